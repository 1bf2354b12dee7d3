/*
 * Holds the header of a CDC message as an Avro specific record with four fields, read and written
 * by position: the segment number and segment count as ints, then the PayloadFormat and
 * MessageType enums. Its schema embeds the two enums' schemas, and CDCMessage in turn embeds this
 * schema. Field indexes 0 to 3 in get and put follow the schema's order.
 */
package com.lanrarix.connect.cdc.message;

/**
 * Header of a CDC message: which segment of how many, the payload format and the message type.
 */
@org.apache.avro.specific.AvroGenerated
public class Header extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 1L;
  /**
   * Field order sets the binary layout, two zig-zag varints followed by two enum indexes, so
   * reordering fields breaks messages already written.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Header\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"fields\":["
      + "{\"name\":\"segment_number\",\"type\":\"int\"},"
      + "{\"name\":\"total_segments\",\"type\":\"int\"},"
      + "{\"name\":\"payload_format\",\"type\":" + PayloadFormat.SCHEMA$.toString() + "},"
      + "{\"name\":\"message_type\",\"type\":" + MessageType.SCHEMA$.toString() + "}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  private static final org.apache.avro.specific.SpecificData MODEL$ = new org.apache.avro.specific.SpecificData();

  private int segment_number;
  private int total_segments;
  private PayloadFormat payload_format;
  private MessageType message_type;

  public Header() {}

  public org.apache.avro.specific.SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  public java.lang.Object get(int field$) {
    switch (field$) {
    // The int fields are boxed as Integer on the way out.
    case 0: return segment_number;
    case 1: return total_segments;
    case 2: return payload_format;
    case 3: return message_type;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The cast and unboxing mean a null or non-Integer value throws here instead of being stored.
    case 0: segment_number = (java.lang.Integer)value$; break;
    case 1: total_segments = (java.lang.Integer)value$; break;
    case 2: payload_format = (PayloadFormat)value$; break;
    case 3: message_type = (MessageType)value$; break;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public int getSegmentNumber() { return segment_number; }
  public void setSegmentNumber(int value) { this.segment_number = value; }
  public int getTotalSegments() { return total_segments; }
  public void setTotalSegments(int value) { this.total_segments = value; }
  public PayloadFormat getPayloadFormat() { return payload_format; }
  public void setPayloadFormat(PayloadFormat value) { this.payload_format = value; }
  public MessageType getMessageType() { return message_type; }
  public void setMessageType(MessageType value) { this.message_type = value; }
}
