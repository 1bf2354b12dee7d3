/*
 * Holds a CDC payload as an Avro specific record of two nullable fields: metadata as a
 * PayloadMetadata record and data as raw bytes, either of which may be absent. get and put reach
 * them at positions 0 and 1 for Avro's readers and writers. The two-argument constructor fills
 * both fields at once.
 */
package com.lanrarix.connect.cdc.message;

/**
 * Payload of a CDC message: the optional row metadata and the optional data bytes, in the format
 * the header names.
 */
@org.apache.avro.specific.AvroGenerated
public class Payload extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 1L;
  /**
   * Each field is a union with null first, so null is written as branch 0. The null default lets a
   * reader fill the field when the writer's schema lacks it.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Payload\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"fields\":["
      + "{\"name\":\"metadata\",\"type\":[\"null\"," + PayloadMetadata.SCHEMA$.toString() + "],\"default\":null},"
      + "{\"name\":\"data\",\"type\":[\"null\",\"bytes\"],\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  private static final org.apache.avro.specific.SpecificData MODEL$ = new org.apache.avro.specific.SpecificData();

  private PayloadMetadata metadata;
  private java.nio.ByteBuffer data;

  public Payload() {}

  /**
   * Both values are stored as given; the ByteBuffer is not copied, so later changes to it show
   * through.
   */
  public Payload(PayloadMetadata metadata, java.nio.ByteBuffer data) {
    this.metadata = metadata;
    this.data = data;
  }

  public org.apache.avro.specific.SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return metadata;
    case 1: return data;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: metadata = (PayloadMetadata)value$; break;
    case 1: data = (java.nio.ByteBuffer)value$; break;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public PayloadMetadata getMetadata() { return metadata; }
  public void setMetadata(PayloadMetadata value) { this.metadata = value; }
  public java.nio.ByteBuffer getData() { return data; }
  public void setData(java.nio.ByteBuffer value) { this.data = value; }
}
