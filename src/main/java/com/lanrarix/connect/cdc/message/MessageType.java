/*
 * Lists the kinds of CDC message as an Avro enum, with the same symbols in the same order in its
 * schema.
 */
package com.lanrarix.connect.cdc.message;

/**
 * Kind of a CDC message: a data record, a commit, or one of the control messages.
 */
@org.apache.avro.specific.AvroGenerated
public enum MessageType implements org.apache.avro.generic.GenericEnumSymbol<MessageType> {
  Record, Commit, EOF, Schema, Sync, TransHwm, Truncate, EndReplication, EndSyncCopy, BrokenChannel;
  /**
   * Avro writes an enum as its symbol's position in this list, so new symbols go at the end to
   * keep old messages readable.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"MessageType\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"symbols\":[\"Record\",\"Commit\",\"EOF\",\"Schema\",\"Sync\",\"TransHwm\",\"Truncate\",\"EndReplication\",\"EndSyncCopy\",\"BrokenChannel\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
}
