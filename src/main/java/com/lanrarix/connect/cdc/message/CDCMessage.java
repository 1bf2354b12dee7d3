/*
 * Holds one CDC message as an Avro specific record whose schema nests the full Header and Payload
 * schemas, and turns it into single-object encoded bytes and back. toByteBuffer and fromByteBuffer
 * share the static ENCODER and DECODER, both built on one SpecificData model. Avro's own readers
 * and writers reach the fields through get and put by position, where 0, 1 and 2 follow the order
 * of the schema's fields.
 */
package com.lanrarix.connect.cdc.message;

/**
 * One CDC message as written to a staging topic: a version, a Header and a Payload. Serialized in
 * Avro single-object encoding.
 */
@org.apache.avro.specific.AvroGenerated
public class CDCMessage extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 1L;
  /**
   * The nested schemas are pasted in as their JSON, so Header and Payload are initialized before
   * this class. The avro.java.string property makes version decode as a java.lang.String instead
   * of Avro's Utf8.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"CDCMessage\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"fields\":["
      + "{\"name\":\"version\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},"
      + "{\"name\":\"header\",\"type\":" + Header.SCHEMA$.toString() + "},"
      + "{\"name\":\"payload\",\"type\":" + Payload.SCHEMA$.toString() + "}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  private static final org.apache.avro.specific.SpecificData MODEL$ = new org.apache.avro.specific.SpecificData();

  /**
   * Single-object encoding puts a marker and the schema's fingerprint before the binary record.
   * The decoder rejects a buffer whose fingerprint does not match a schema it knows.
   */
  private static final org.apache.avro.message.BinaryMessageEncoder<CDCMessage> ENCODER =
      new org.apache.avro.message.BinaryMessageEncoder<CDCMessage>(MODEL$, SCHEMA$);

  private static final org.apache.avro.message.BinaryMessageDecoder<CDCMessage> DECODER =
      new org.apache.avro.message.BinaryMessageDecoder<CDCMessage>(MODEL$, SCHEMA$);

  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  public static CDCMessage fromByteBuffer(java.nio.ByteBuffer b) throws java.io.IOException {
    return DECODER.decode(b);
  }

  private java.lang.String version;
  private Header header;
  private Payload payload;

  public CDCMessage() {}

  public org.apache.avro.specific.SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return version;
    case 1: return header;
    case 2: return payload;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // toString turns the Utf8 or other CharSequence a reader may hand in into a String; null stays
    // null.
    case 0: version = value$ != null ? value$.toString() : null; break;
    case 1: header = (Header)value$; break;
    case 2: payload = (Payload)value$; break;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  public java.lang.String getVersion() { return version; }
  public void setVersion(java.lang.String value) { this.version = value; }
  public Header getHeader() { return header; }
  public void setHeader(Header value) { this.header = value; }
  public Payload getPayload() { return payload; }
  public void setPayload(Payload value) { this.payload = value; }
}
