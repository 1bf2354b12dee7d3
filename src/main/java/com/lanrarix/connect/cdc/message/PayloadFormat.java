/*
 * Lists the formats a CDC payload's data can take, as an Avro enum mirrored in its schema.
 */
package com.lanrarix.connect.cdc.message;

/**
 * Format of the data carried in a CDC message payload.
 */
@org.apache.avro.specific.AvroGenerated
public enum PayloadFormat implements org.apache.avro.generic.GenericEnumSymbol<PayloadFormat> {
  Avro, Json, CSV, UTS, None;
  /**
   * Symbol order is the encoded value, so new formats belong at the end.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"PayloadFormat\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"symbols\":[\"Avro\",\"Json\",\"CSV\",\"UTS\",\"None\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
}
