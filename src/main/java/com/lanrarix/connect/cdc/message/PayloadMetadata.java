package com.lanrarix.connect.cdc.message;

import org.apache.avro.message.SchemaStore;

@org.apache.avro.specific.AvroGenerated
public class PayloadMetadata extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 545674007159739967L;
  /**
   * Fields are encoded by position, not by name. The numeric indexes in get, put, fields()[n],
   * fieldSetFlags()[n] and build() all follow the field order written here, from source_name at 0
   * to extra_properties at 20. Adding, removing or reordering a field means moving every one of
   * those indexes with it, or values land in the wrong member. Every field except row_seq is a
   * union whose first branch is null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"PayloadMetadata\",\"namespace\":\"com.lanrarix.connect.cdc.message\",\"fields\":[{\"name\":\"source_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"target_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"commit_time_stamp\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"commit_id\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"change_op\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"},{\"type\":\"enum\",\"name\":\"ChangeOperation\",\"symbols\":[\"I\",\"B\",\"D\",\"U\"]}]},{\"name\":\"user_id\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"row_time_stamp\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"row_seq\",\"type\":\"int\"},{\"name\":\"dbms_type\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"dbms_version\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"server_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"program_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"job_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"job_user\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"job_number\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"file_member\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"receiver_library\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"receiver_name\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"journal_seqno\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"trans_commit_seqno\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}]},{\"name\":\"extra_properties\",\"type\":[\"null\",{\"type\":\"map\",\"values\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"avro.java.string\":\"String\"}],\"doc\":\"This field can be used to include any property that might be application specific\"}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /**
   * A private SpecificData instance rather than the shared default one. Builder deep copies, the
   * message encoder and decoder, and the datum reader and writer below all use it.
   */
  private static final org.apache.avro.specific.SpecificData MODEL$ = new org.apache.avro.specific.SpecificData();

  /**
   * Single-object encoding: each message starts with a header carrying the fingerprint of SCHEMA$,
   * followed by the binary body. This lets a decoder tell which writer schema produced it.
   */
  private static final org.apache.avro.message.BinaryMessageEncoder<PayloadMetadata> ENCODER =
      new org.apache.avro.message.BinaryMessageEncoder<PayloadMetadata>(MODEL$, SCHEMA$);

  /**
   * Without a SchemaStore this decoder recognizes only messages written with SCHEMA$ itself. A
   * message carrying an unknown fingerprint makes decode fail. createDecoder is the way to read
   * messages written with other writer schemas.
   */
  private static final org.apache.avro.message.BinaryMessageDecoder<PayloadMetadata> DECODER =
      new org.apache.avro.message.BinaryMessageDecoder<PayloadMetadata>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageEncoder instance used by this class.
   * @return the message encoder used by this class
   */
  public static org.apache.avro.message.BinaryMessageEncoder<PayloadMetadata> getEncoder() {
    return ENCODER;
  }

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static org.apache.avro.message.BinaryMessageDecoder<PayloadMetadata> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static org.apache.avro.message.BinaryMessageDecoder<PayloadMetadata> createDecoder(org.apache.avro.message.SchemaStore resolver) {
    // Each call builds a fresh decoder. Writer schemas are looked up in resolver by the
    // fingerprint in the message header and resolved against SCHEMA$ as the reader schema.
    return new org.apache.avro.message.BinaryMessageDecoder<PayloadMetadata>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this PayloadMetadata to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    // The result begins with the single-object header, so it is not raw Avro binary. It must be
    // read back with fromByteBuffer or a decoder for the same format.
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a PayloadMetadata from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a PayloadMetadata instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static PayloadMetadata fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    // Accepts only bytes in the single-object format that ENCODER produces. A buffer without the
    // header is rejected rather than read as plain binary.
    return DECODER.decode(b);
  }

  private java.lang.String source_name;
  private java.lang.String target_name;
  private java.lang.String commit_time_stamp;
  private java.lang.String commit_id;
  /**
   * Holds one branch of a three-way union: null, a string, or a ChangeOperation value with symbols
   * I, B, D and U. Nothing converts between the two non-null forms, so code reading this field
   * must test the runtime type before using it.
   */
  private java.lang.Object change_op;
  private java.lang.String user_id;
  private java.lang.String row_time_stamp;
  /**
   * The only field without a null branch. On a record made by the no-arg constructor it reads 0,
   * and it can never hold null.
   */
  private int row_seq;
  private java.lang.String dbms_type;
  private java.lang.String dbms_version;
  private java.lang.String server_name;
  private java.lang.String program_name;
  private java.lang.String job_name;
  private java.lang.String job_user;
  private java.lang.String job_number;
  private java.lang.String file_member;
  private java.lang.String receiver_library;
  private java.lang.String receiver_name;
  private java.lang.String journal_seqno;
  private java.lang.String trans_commit_seqno;
  /**
   * put stores whatever map the reader supplies, and the accessors hand back that same map object.
   * Changes made through getExtraProperties therefore show up in the record and in anything
   * encoded from it.
   */
  private java.util.Map<java.lang.String,java.lang.String> extra_properties;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public PayloadMetadata() {}

  /**
   * All-args constructor.
   * @param source_name The new value for source_name
   * @param target_name The new value for target_name
   * @param commit_time_stamp The new value for commit_time_stamp
   * @param commit_id The new value for commit_id
   * @param change_op The new value for change_op
   * @param user_id The new value for user_id
   * @param row_time_stamp The new value for row_time_stamp
   * @param row_seq The new value for row_seq
   * @param dbms_type The new value for dbms_type
   * @param dbms_version The new value for dbms_version
   * @param server_name The new value for server_name
   * @param program_name The new value for program_name
   * @param job_name The new value for job_name
   * @param job_user The new value for job_user
   * @param job_number The new value for job_number
   * @param file_member The new value for file_member
   * @param receiver_library The new value for receiver_library
   * @param receiver_name The new value for receiver_name
   * @param journal_seqno The new value for journal_seqno
   * @param trans_commit_seqno The new value for trans_commit_seqno
   * @param extra_properties This field can be used to include any property that might be application specific
   */
  public PayloadMetadata(java.lang.String source_name, java.lang.String target_name, java.lang.String commit_time_stamp, java.lang.String commit_id, java.lang.Object change_op, java.lang.String user_id, java.lang.String row_time_stamp, java.lang.Integer row_seq, java.lang.String dbms_type, java.lang.String dbms_version, java.lang.String server_name, java.lang.String program_name, java.lang.String job_name, java.lang.String job_user, java.lang.String job_number, java.lang.String file_member, java.lang.String receiver_library, java.lang.String receiver_name, java.lang.String journal_seqno, java.lang.String trans_commit_seqno, java.util.Map<java.lang.String,java.lang.String> extra_properties) {
    // Values are stored as given, with no validation and no copying. Unlike the Builder setters,
    // nothing here checks them against SCHEMA$.
    this.source_name = source_name;
    this.target_name = target_name;
    this.commit_time_stamp = commit_time_stamp;
    this.commit_id = commit_id;
    this.change_op = change_op;
    this.user_id = user_id;
    this.row_time_stamp = row_time_stamp;
    // row_seq arrives as Integer and is unboxed here, so passing null to this constructor throws
    // NullPointerException.
    this.row_seq = row_seq;
    this.dbms_type = dbms_type;
    this.dbms_version = dbms_version;
    this.server_name = server_name;
    this.program_name = program_name;
    this.job_name = job_name;
    this.job_user = job_user;
    this.job_number = job_number;
    this.file_member = file_member;
    this.receiver_library = receiver_library;
    this.receiver_name = receiver_name;
    this.journal_seqno = journal_seqno;
    this.trans_commit_seqno = trans_commit_seqno;
    this.extra_properties = extra_properties;
  }

  /**
   * Returns MODEL$, so anything that copies or reads this record through its model uses the same
   * instance as the class itself.
   */
  public org.apache.avro.specific.SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // The index must match the field's position in SCHEMA$. row_seq comes back boxed as an
    // Integer.
    switch (field$) {
    case 0: return source_name;
    case 1: return target_name;
    case 2: return commit_time_stamp;
    case 3: return commit_id;
    case 4: return change_op;
    case 5: return user_id;
    case 6: return row_time_stamp;
    case 7: return row_seq;
    case 8: return dbms_type;
    case 9: return dbms_version;
    case 10: return server_name;
    case 11: return program_name;
    case 12: return job_name;
    case 13: return job_user;
    case 14: return job_number;
    case 15: return file_member;
    case 16: return receiver_library;
    case 17: return receiver_name;
    case 18: return journal_seqno;
    case 19: return trans_commit_seqno;
    case 20: return extra_properties;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // String fields go through toString, so any decoded CharSequence is stored as
    // java.lang.String. A null stays null.
    case 0: source_name = value$ != null ? value$.toString() : null; break;
    case 1: target_name = value$ != null ? value$.toString() : null; break;
    case 2: commit_time_stamp = value$ != null ? value$.toString() : null; break;
    case 3: commit_id = value$ != null ? value$.toString() : null; break;
    // The reader's object is kept as is. A toString here would erase the difference between the
    // string branch and the ChangeOperation branch.
    case 4: change_op = value$; break;
    case 5: user_id = value$ != null ? value$.toString() : null; break;
    case 6: row_time_stamp = value$ != null ? value$.toString() : null; break;
    // Unboxing a null here throws NullPointerException. The schema gives row_seq no null branch,
    // so decoded data always supplies an Integer.
    case 7: row_seq = (java.lang.Integer)value$; break;
    case 8: dbms_type = value$ != null ? value$.toString() : null; break;
    case 9: dbms_version = value$ != null ? value$.toString() : null; break;
    case 10: server_name = value$ != null ? value$.toString() : null; break;
    case 11: program_name = value$ != null ? value$.toString() : null; break;
    case 12: job_name = value$ != null ? value$.toString() : null; break;
    case 13: job_user = value$ != null ? value$.toString() : null; break;
    case 14: job_number = value$ != null ? value$.toString() : null; break;
    case 15: file_member = value$ != null ? value$.toString() : null; break;
    case 16: receiver_library = value$ != null ? value$.toString() : null; break;
    case 17: receiver_name = value$ != null ? value$.toString() : null; break;
    case 18: journal_seqno = value$ != null ? value$.toString() : null; break;
    case 19: trans_commit_seqno = value$ != null ? value$.toString() : null; break;
    // Unchecked cast: the map is taken without copying it or checking its key and value types.
    case 20: extra_properties = (java.util.Map<java.lang.String,java.lang.String>)value$; break;
    default: throw new IndexOutOfBoundsException("Invalid index: " + field$);
    }
  }

  /**
   * Gets the value of the 'source_name' field.
   * @return The value of the 'source_name' field.
   */
  public java.lang.String getSourceName() {
    return source_name;
  }

  /**
   * Sets the value of the 'source_name' field.
   * @param value the value to set.
   */
  public void setSourceName(java.lang.String value) {
    this.source_name = value;
  }

  /**
   * Gets the value of the 'target_name' field.
   * @return The value of the 'target_name' field.
   */
  public java.lang.String getTargetName() {
    return target_name;
  }

  /**
   * Sets the value of the 'target_name' field.
   * @param value the value to set.
   */
  public void setTargetName(java.lang.String value) {
    this.target_name = value;
  }

  /**
   * Gets the value of the 'commit_time_stamp' field.
   * @return The value of the 'commit_time_stamp' field.
   */
  public java.lang.String getCommitTimeStamp() {
    return commit_time_stamp;
  }

  /**
   * Sets the value of the 'commit_time_stamp' field.
   * @param value the value to set.
   */
  public void setCommitTimeStamp(java.lang.String value) {
    this.commit_time_stamp = value;
  }

  /**
   * Gets the value of the 'commit_id' field.
   * @return The value of the 'commit_id' field.
   */
  public java.lang.String getCommitId() {
    return commit_id;
  }

  /**
   * Sets the value of the 'commit_id' field.
   * @param value the value to set.
   */
  public void setCommitId(java.lang.String value) {
    this.commit_id = value;
  }

  /**
   * Gets the value of the 'change_op' field.
   * @return The value of the 'change_op' field.
   */
  public java.lang.Object getChangeOp() {
    return change_op;
  }

  /**
   * Sets the value of the 'change_op' field.
   * @param value the value to set.
   */
  public void setChangeOp(java.lang.Object value) {
    this.change_op = value;
  }

  /**
   * Gets the value of the 'user_id' field.
   * @return The value of the 'user_id' field.
   */
  public java.lang.String getUserId() {
    return user_id;
  }

  /**
   * Sets the value of the 'user_id' field.
   * @param value the value to set.
   */
  public void setUserId(java.lang.String value) {
    this.user_id = value;
  }

  /**
   * Gets the value of the 'row_time_stamp' field.
   * @return The value of the 'row_time_stamp' field.
   */
  public java.lang.String getRowTimeStamp() {
    return row_time_stamp;
  }

  /**
   * Sets the value of the 'row_time_stamp' field.
   * @param value the value to set.
   */
  public void setRowTimeStamp(java.lang.String value) {
    this.row_time_stamp = value;
  }

  /**
   * Gets the value of the 'row_seq' field.
   * @return The value of the 'row_seq' field.
   */
  public int getRowSeq() {
    return row_seq;
  }

  /**
   * Sets the value of the 'row_seq' field.
   * @param value the value to set.
   */
  public void setRowSeq(int value) {
    this.row_seq = value;
  }

  /**
   * Gets the value of the 'dbms_type' field.
   * @return The value of the 'dbms_type' field.
   */
  public java.lang.String getDbmsType() {
    return dbms_type;
  }

  /**
   * Sets the value of the 'dbms_type' field.
   * @param value the value to set.
   */
  public void setDbmsType(java.lang.String value) {
    this.dbms_type = value;
  }

  /**
   * Gets the value of the 'dbms_version' field.
   * @return The value of the 'dbms_version' field.
   */
  public java.lang.String getDbmsVersion() {
    return dbms_version;
  }

  /**
   * Sets the value of the 'dbms_version' field.
   * @param value the value to set.
   */
  public void setDbmsVersion(java.lang.String value) {
    this.dbms_version = value;
  }

  /**
   * Gets the value of the 'server_name' field.
   * @return The value of the 'server_name' field.
   */
  public java.lang.String getServerName() {
    return server_name;
  }

  /**
   * Sets the value of the 'server_name' field.
   * @param value the value to set.
   */
  public void setServerName(java.lang.String value) {
    this.server_name = value;
  }

  /**
   * Gets the value of the 'program_name' field.
   * @return The value of the 'program_name' field.
   */
  public java.lang.String getProgramName() {
    return program_name;
  }

  /**
   * Sets the value of the 'program_name' field.
   * @param value the value to set.
   */
  public void setProgramName(java.lang.String value) {
    this.program_name = value;
  }

  /**
   * Gets the value of the 'job_name' field.
   * @return The value of the 'job_name' field.
   */
  public java.lang.String getJobName() {
    return job_name;
  }

  /**
   * Sets the value of the 'job_name' field.
   * @param value the value to set.
   */
  public void setJobName(java.lang.String value) {
    this.job_name = value;
  }

  /**
   * Gets the value of the 'job_user' field.
   * @return The value of the 'job_user' field.
   */
  public java.lang.String getJobUser() {
    return job_user;
  }

  /**
   * Sets the value of the 'job_user' field.
   * @param value the value to set.
   */
  public void setJobUser(java.lang.String value) {
    this.job_user = value;
  }

  /**
   * Gets the value of the 'job_number' field.
   * @return The value of the 'job_number' field.
   */
  public java.lang.String getJobNumber() {
    return job_number;
  }

  /**
   * Sets the value of the 'job_number' field.
   * @param value the value to set.
   */
  public void setJobNumber(java.lang.String value) {
    this.job_number = value;
  }

  /**
   * Gets the value of the 'file_member' field.
   * @return The value of the 'file_member' field.
   */
  public java.lang.String getFileMember() {
    return file_member;
  }

  /**
   * Sets the value of the 'file_member' field.
   * @param value the value to set.
   */
  public void setFileMember(java.lang.String value) {
    this.file_member = value;
  }

  /**
   * Gets the value of the 'receiver_library' field.
   * @return The value of the 'receiver_library' field.
   */
  public java.lang.String getReceiverLibrary() {
    return receiver_library;
  }

  /**
   * Sets the value of the 'receiver_library' field.
   * @param value the value to set.
   */
  public void setReceiverLibrary(java.lang.String value) {
    this.receiver_library = value;
  }

  /**
   * Gets the value of the 'receiver_name' field.
   * @return The value of the 'receiver_name' field.
   */
  public java.lang.String getReceiverName() {
    return receiver_name;
  }

  /**
   * Sets the value of the 'receiver_name' field.
   * @param value the value to set.
   */
  public void setReceiverName(java.lang.String value) {
    this.receiver_name = value;
  }

  /**
   * Gets the value of the 'journal_seqno' field.
   * @return The value of the 'journal_seqno' field.
   */
  public java.lang.String getJournalSeqno() {
    return journal_seqno;
  }

  /**
   * Sets the value of the 'journal_seqno' field.
   * @param value the value to set.
   */
  public void setJournalSeqno(java.lang.String value) {
    this.journal_seqno = value;
  }

  /**
   * Gets the value of the 'trans_commit_seqno' field.
   * @return The value of the 'trans_commit_seqno' field.
   */
  public java.lang.String getTransCommitSeqno() {
    return trans_commit_seqno;
  }

  /**
   * Sets the value of the 'trans_commit_seqno' field.
   * @param value the value to set.
   */
  public void setTransCommitSeqno(java.lang.String value) {
    this.trans_commit_seqno = value;
  }

  /**
   * Gets the value of the 'extra_properties' field.
   * This field can be used to include any property that might be application specific
   * @return The value of the 'extra_properties' field.
   */
  public java.util.Map<java.lang.String,java.lang.String> getExtraProperties() {
    return extra_properties;
  }

  /**
   * Sets the value of the 'extra_properties' field.
   * This field can be used to include any property that might be application specific
   * @param value the value to set.
   */
  public void setExtraProperties(java.util.Map<java.lang.String,java.lang.String> value) {
    this.extra_properties = value;
  }

  /**
   * Creates a new PayloadMetadata RecordBuilder.
   * @return A new PayloadMetadata RecordBuilder
   */
  public static PayloadMetadata.Builder newBuilder() {
    return new PayloadMetadata.Builder();
  }

  /**
   * Creates a new PayloadMetadata RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new PayloadMetadata RecordBuilder
   */
  public static PayloadMetadata.Builder newBuilder(PayloadMetadata.Builder other) {
    // A null source gives an empty builder with every field unset, instead of throwing.
    if (other == null) {
      return new PayloadMetadata.Builder();
    } else {
      return new PayloadMetadata.Builder(other);
    }
  }

  /**
   * Creates a new PayloadMetadata RecordBuilder by copying an existing PayloadMetadata instance.
   * @param other The existing instance to copy.
   * @return A new PayloadMetadata RecordBuilder
   */
  public static PayloadMetadata.Builder newBuilder(PayloadMetadata other) {
    // A null source gives an empty builder with every field unset, instead of throwing.
    if (other == null) {
      return new PayloadMetadata.Builder();
    } else {
      return new PayloadMetadata.Builder(other);
    }
  }

  /**
   * RecordBuilder for PayloadMetadata instances.
   */
  @org.apache.avro.specific.AvroGenerated
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<PayloadMetadata>
    implements org.apache.avro.data.RecordBuilder<PayloadMetadata> {

    /**
     * The builder keeps its own field values and a set-flag per index in fieldSetFlags(). Whether
     * a field counts as present depends only on its flag, never on its value.
     */
    private java.lang.String source_name;
    private java.lang.String target_name;
    private java.lang.String commit_time_stamp;
    private java.lang.String commit_id;
    private java.lang.Object change_op;
    private java.lang.String user_id;
    private java.lang.String row_time_stamp;
    private int row_seq;
    private java.lang.String dbms_type;
    private java.lang.String dbms_version;
    private java.lang.String server_name;
    private java.lang.String program_name;
    private java.lang.String job_name;
    private java.lang.String job_user;
    private java.lang.String job_number;
    private java.lang.String file_member;
    private java.lang.String receiver_library;
    private java.lang.String receiver_name;
    private java.lang.String journal_seqno;
    private java.lang.String trans_commit_seqno;
    private java.util.Map<java.lang.String,java.lang.String> extra_properties;

    /** Creates a new Builder */
    private Builder() {
      // A new builder starts with every set-flag false.
      super(SCHEMA$, MODEL$);
    }

    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(PayloadMetadata.Builder other) {
      super(other);
      // super(other) copies the schema and model. Each field below is deep-copied, so the new
      // builder shares no mutable value, such as the extra_properties map, with other. The
      // set-flag is carried over as it was, so a field left unset in other stays unset here and
      // still has to be set before build().
      if (isValidValue(fields()[0], other.source_name)) {
        this.source_name = data().deepCopy(fields()[0].schema(), other.source_name);
        fieldSetFlags()[0] = other.fieldSetFlags()[0];
      }
      if (isValidValue(fields()[1], other.target_name)) {
        this.target_name = data().deepCopy(fields()[1].schema(), other.target_name);
        fieldSetFlags()[1] = other.fieldSetFlags()[1];
      }
      if (isValidValue(fields()[2], other.commit_time_stamp)) {
        this.commit_time_stamp = data().deepCopy(fields()[2].schema(), other.commit_time_stamp);
        fieldSetFlags()[2] = other.fieldSetFlags()[2];
      }
      if (isValidValue(fields()[3], other.commit_id)) {
        this.commit_id = data().deepCopy(fields()[3].schema(), other.commit_id);
        fieldSetFlags()[3] = other.fieldSetFlags()[3];
      }
      if (isValidValue(fields()[4], other.change_op)) {
        this.change_op = data().deepCopy(fields()[4].schema(), other.change_op);
        fieldSetFlags()[4] = other.fieldSetFlags()[4];
      }
      if (isValidValue(fields()[5], other.user_id)) {
        this.user_id = data().deepCopy(fields()[5].schema(), other.user_id);
        fieldSetFlags()[5] = other.fieldSetFlags()[5];
      }
      if (isValidValue(fields()[6], other.row_time_stamp)) {
        this.row_time_stamp = data().deepCopy(fields()[6].schema(), other.row_time_stamp);
        fieldSetFlags()[6] = other.fieldSetFlags()[6];
      }
      // isValidValue is true for any non-null value, and for null when the field's schema has a
      // null branch. Every field here meets that, so every field of other is copied.
      if (isValidValue(fields()[7], other.row_seq)) {
        this.row_seq = data().deepCopy(fields()[7].schema(), other.row_seq);
        fieldSetFlags()[7] = other.fieldSetFlags()[7];
      }
      if (isValidValue(fields()[8], other.dbms_type)) {
        this.dbms_type = data().deepCopy(fields()[8].schema(), other.dbms_type);
        fieldSetFlags()[8] = other.fieldSetFlags()[8];
      }
      if (isValidValue(fields()[9], other.dbms_version)) {
        this.dbms_version = data().deepCopy(fields()[9].schema(), other.dbms_version);
        fieldSetFlags()[9] = other.fieldSetFlags()[9];
      }
      if (isValidValue(fields()[10], other.server_name)) {
        this.server_name = data().deepCopy(fields()[10].schema(), other.server_name);
        fieldSetFlags()[10] = other.fieldSetFlags()[10];
      }
      if (isValidValue(fields()[11], other.program_name)) {
        this.program_name = data().deepCopy(fields()[11].schema(), other.program_name);
        fieldSetFlags()[11] = other.fieldSetFlags()[11];
      }
      if (isValidValue(fields()[12], other.job_name)) {
        this.job_name = data().deepCopy(fields()[12].schema(), other.job_name);
        fieldSetFlags()[12] = other.fieldSetFlags()[12];
      }
      if (isValidValue(fields()[13], other.job_user)) {
        this.job_user = data().deepCopy(fields()[13].schema(), other.job_user);
        fieldSetFlags()[13] = other.fieldSetFlags()[13];
      }
      if (isValidValue(fields()[14], other.job_number)) {
        this.job_number = data().deepCopy(fields()[14].schema(), other.job_number);
        fieldSetFlags()[14] = other.fieldSetFlags()[14];
      }
      if (isValidValue(fields()[15], other.file_member)) {
        this.file_member = data().deepCopy(fields()[15].schema(), other.file_member);
        fieldSetFlags()[15] = other.fieldSetFlags()[15];
      }
      if (isValidValue(fields()[16], other.receiver_library)) {
        this.receiver_library = data().deepCopy(fields()[16].schema(), other.receiver_library);
        fieldSetFlags()[16] = other.fieldSetFlags()[16];
      }
      if (isValidValue(fields()[17], other.receiver_name)) {
        this.receiver_name = data().deepCopy(fields()[17].schema(), other.receiver_name);
        fieldSetFlags()[17] = other.fieldSetFlags()[17];
      }
      if (isValidValue(fields()[18], other.journal_seqno)) {
        this.journal_seqno = data().deepCopy(fields()[18].schema(), other.journal_seqno);
        fieldSetFlags()[18] = other.fieldSetFlags()[18];
      }
      if (isValidValue(fields()[19], other.trans_commit_seqno)) {
        this.trans_commit_seqno = data().deepCopy(fields()[19].schema(), other.trans_commit_seqno);
        fieldSetFlags()[19] = other.fieldSetFlags()[19];
      }
      if (isValidValue(fields()[20], other.extra_properties)) {
        // deepCopy of a map yields a new map, so later changes to other's extra_properties do not
        // reach this builder.
        this.extra_properties = data().deepCopy(fields()[20].schema(), other.extra_properties);
        fieldSetFlags()[20] = other.fieldSetFlags()[20];
      }
    }

    /**
     * Creates a Builder by copying an existing PayloadMetadata instance
     * @param other The existing instance to copy.
     */
    private Builder(PayloadMetadata other) {
            super(SCHEMA$, MODEL$);
      // Copying from a record marks every copied field as set, including null ones. So build() on
      // an untouched copy never falls back to defaults and reproduces the record's values.
      if (isValidValue(fields()[0], other.source_name)) {
        this.source_name = data().deepCopy(fields()[0].schema(), other.source_name);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.target_name)) {
        this.target_name = data().deepCopy(fields()[1].schema(), other.target_name);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.commit_time_stamp)) {
        this.commit_time_stamp = data().deepCopy(fields()[2].schema(), other.commit_time_stamp);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.commit_id)) {
        this.commit_id = data().deepCopy(fields()[3].schema(), other.commit_id);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.change_op)) {
        this.change_op = data().deepCopy(fields()[4].schema(), other.change_op);
        fieldSetFlags()[4] = true;
      }
      if (isValidValue(fields()[5], other.user_id)) {
        this.user_id = data().deepCopy(fields()[5].schema(), other.user_id);
        fieldSetFlags()[5] = true;
      }
      if (isValidValue(fields()[6], other.row_time_stamp)) {
        this.row_time_stamp = data().deepCopy(fields()[6].schema(), other.row_time_stamp);
        fieldSetFlags()[6] = true;
      }
      // row_seq is boxed to pass through isValidValue and deepCopy, then unboxed again on
      // assignment.
      if (isValidValue(fields()[7], other.row_seq)) {
        this.row_seq = data().deepCopy(fields()[7].schema(), other.row_seq);
        fieldSetFlags()[7] = true;
      }
      if (isValidValue(fields()[8], other.dbms_type)) {
        this.dbms_type = data().deepCopy(fields()[8].schema(), other.dbms_type);
        fieldSetFlags()[8] = true;
      }
      if (isValidValue(fields()[9], other.dbms_version)) {
        this.dbms_version = data().deepCopy(fields()[9].schema(), other.dbms_version);
        fieldSetFlags()[9] = true;
      }
      if (isValidValue(fields()[10], other.server_name)) {
        this.server_name = data().deepCopy(fields()[10].schema(), other.server_name);
        fieldSetFlags()[10] = true;
      }
      if (isValidValue(fields()[11], other.program_name)) {
        this.program_name = data().deepCopy(fields()[11].schema(), other.program_name);
        fieldSetFlags()[11] = true;
      }
      if (isValidValue(fields()[12], other.job_name)) {
        this.job_name = data().deepCopy(fields()[12].schema(), other.job_name);
        fieldSetFlags()[12] = true;
      }
      if (isValidValue(fields()[13], other.job_user)) {
        this.job_user = data().deepCopy(fields()[13].schema(), other.job_user);
        fieldSetFlags()[13] = true;
      }
      if (isValidValue(fields()[14], other.job_number)) {
        this.job_number = data().deepCopy(fields()[14].schema(), other.job_number);
        fieldSetFlags()[14] = true;
      }
      if (isValidValue(fields()[15], other.file_member)) {
        this.file_member = data().deepCopy(fields()[15].schema(), other.file_member);
        fieldSetFlags()[15] = true;
      }
      if (isValidValue(fields()[16], other.receiver_library)) {
        this.receiver_library = data().deepCopy(fields()[16].schema(), other.receiver_library);
        fieldSetFlags()[16] = true;
      }
      if (isValidValue(fields()[17], other.receiver_name)) {
        this.receiver_name = data().deepCopy(fields()[17].schema(), other.receiver_name);
        fieldSetFlags()[17] = true;
      }
      if (isValidValue(fields()[18], other.journal_seqno)) {
        this.journal_seqno = data().deepCopy(fields()[18].schema(), other.journal_seqno);
        fieldSetFlags()[18] = true;
      }
      if (isValidValue(fields()[19], other.trans_commit_seqno)) {
        this.trans_commit_seqno = data().deepCopy(fields()[19].schema(), other.trans_commit_seqno);
        fieldSetFlags()[19] = true;
      }
      if (isValidValue(fields()[20], other.extra_properties)) {
        // deepCopy of a map yields a new map, so later changes to the record's extra_properties do
        // not reach this builder.
        this.extra_properties = data().deepCopy(fields()[20].schema(), other.extra_properties);
        fieldSetFlags()[20] = true;
      }
    }

    /**
      * Gets the value of the 'source_name' field.
      * @return The value.
      */
    public java.lang.String getSourceName() {
      return source_name;
    }

    /**
      * Sets the value of the 'source_name' field.
      * @param value The value of 'source_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setSourceName(java.lang.String value) {
      // validate rejects a null only for a field whose schema has no null branch, and source_name
      // allows null. Either way the field is marked set, and an explicit null is kept by build()
      // rather than replaced.
      validate(fields()[0], value);
      this.source_name = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    /**
      * Checks whether the 'source_name' field has been set.
      * @return True if the 'source_name' field has been set, false otherwise.
      */
    public boolean hasSourceName() {
      // Reports only the set-flag. It is true after setSourceName(null) and false after
      // clearSourceName, whatever value is stored.
      return fieldSetFlags()[0];
    }


    /**
      * Clears the value of the 'source_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearSourceName() {
      // Clearing sets the value to null and drops the set-flag. build() then looks for a default,
      // which this field does not have.
      source_name = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'target_name' field.
      * @return The value.
      */
    public java.lang.String getTargetName() {
      return target_name;
    }

    /**
      * Sets the value of the 'target_name' field.
      * @param value The value of 'target_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setTargetName(java.lang.String value) {
      validate(fields()[1], value);
      this.target_name = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    /**
      * Checks whether the 'target_name' field has been set.
      * @return True if the 'target_name' field has been set, false otherwise.
      */
    public boolean hasTargetName() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'target_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearTargetName() {
      target_name = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'commit_time_stamp' field.
      * @return The value.
      */
    public java.lang.String getCommitTimeStamp() {
      return commit_time_stamp;
    }

    /**
      * Sets the value of the 'commit_time_stamp' field.
      * @param value The value of 'commit_time_stamp'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setCommitTimeStamp(java.lang.String value) {
      validate(fields()[2], value);
      this.commit_time_stamp = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Checks whether the 'commit_time_stamp' field has been set.
      * @return True if the 'commit_time_stamp' field has been set, false otherwise.
      */
    public boolean hasCommitTimeStamp() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'commit_time_stamp' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearCommitTimeStamp() {
      commit_time_stamp = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'commit_id' field.
      * @return The value.
      */
    public java.lang.String getCommitId() {
      return commit_id;
    }

    /**
      * Sets the value of the 'commit_id' field.
      * @param value The value of 'commit_id'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setCommitId(java.lang.String value) {
      validate(fields()[3], value);
      this.commit_id = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Checks whether the 'commit_id' field has been set.
      * @return True if the 'commit_id' field has been set, false otherwise.
      */
    public boolean hasCommitId() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'commit_id' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearCommitId() {
      commit_id = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /**
      * Gets the value of the 'change_op' field.
      * @return The value.
      */
    public java.lang.Object getChangeOp() {
      return change_op;
    }

    /**
      * Sets the value of the 'change_op' field.
      * @param value The value of 'change_op'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setChangeOp(java.lang.Object value) {
      // Accepts any Object. validate only checks a null against the union, so a value that is
      // neither a string nor a ChangeOperation passes here and fails only when the record is
      // written.
      validate(fields()[4], value);
      this.change_op = value;
      fieldSetFlags()[4] = true;
      return this;
    }

    /**
      * Checks whether the 'change_op' field has been set.
      * @return True if the 'change_op' field has been set, false otherwise.
      */
    public boolean hasChangeOp() {
      return fieldSetFlags()[4];
    }


    /**
      * Clears the value of the 'change_op' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearChangeOp() {
      change_op = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    /**
      * Gets the value of the 'user_id' field.
      * @return The value.
      */
    public java.lang.String getUserId() {
      return user_id;
    }

    /**
      * Sets the value of the 'user_id' field.
      * @param value The value of 'user_id'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setUserId(java.lang.String value) {
      validate(fields()[5], value);
      this.user_id = value;
      fieldSetFlags()[5] = true;
      return this;
    }

    /**
      * Checks whether the 'user_id' field has been set.
      * @return True if the 'user_id' field has been set, false otherwise.
      */
    public boolean hasUserId() {
      return fieldSetFlags()[5];
    }


    /**
      * Clears the value of the 'user_id' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearUserId() {
      user_id = null;
      fieldSetFlags()[5] = false;
      return this;
    }

    /**
      * Gets the value of the 'row_time_stamp' field.
      * @return The value.
      */
    public java.lang.String getRowTimeStamp() {
      return row_time_stamp;
    }

    /**
      * Sets the value of the 'row_time_stamp' field.
      * @param value The value of 'row_time_stamp'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setRowTimeStamp(java.lang.String value) {
      validate(fields()[6], value);
      this.row_time_stamp = value;
      fieldSetFlags()[6] = true;
      return this;
    }

    /**
      * Checks whether the 'row_time_stamp' field has been set.
      * @return True if the 'row_time_stamp' field has been set, false otherwise.
      */
    public boolean hasRowTimeStamp() {
      return fieldSetFlags()[6];
    }


    /**
      * Clears the value of the 'row_time_stamp' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearRowTimeStamp() {
      row_time_stamp = null;
      fieldSetFlags()[6] = false;
      return this;
    }

    /**
      * Gets the value of the 'row_seq' field.
      * @return The value.
      */
    public int getRowSeq() {
      return row_seq;
    }

    /**
      * Sets the value of the 'row_seq' field.
      * @param value The value of 'row_seq'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setRowSeq(int value) {
      // validate has nothing to reject for a primitive value, so any int is accepted and marked
      // set.
      validate(fields()[7], value);
      this.row_seq = value;
      fieldSetFlags()[7] = true;
      return this;
    }

    /**
      * Checks whether the 'row_seq' field has been set.
      * @return True if the 'row_seq' field has been set, false otherwise.
      */
    public boolean hasRowSeq() {
      return fieldSetFlags()[7];
    }


    /**
      * Clears the value of the 'row_seq' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearRowSeq() {
      // row_seq is a primitive, so clearing only drops the set-flag. The old number stays in the
      // builder, but build() ignores it and looks for a schema default, which this field does not
      // have.
      fieldSetFlags()[7] = false;
      return this;
    }

    /**
      * Gets the value of the 'dbms_type' field.
      * @return The value.
      */
    public java.lang.String getDbmsType() {
      return dbms_type;
    }

    /**
      * Sets the value of the 'dbms_type' field.
      * @param value The value of 'dbms_type'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setDbmsType(java.lang.String value) {
      validate(fields()[8], value);
      this.dbms_type = value;
      fieldSetFlags()[8] = true;
      return this;
    }

    /**
      * Checks whether the 'dbms_type' field has been set.
      * @return True if the 'dbms_type' field has been set, false otherwise.
      */
    public boolean hasDbmsType() {
      return fieldSetFlags()[8];
    }


    /**
      * Clears the value of the 'dbms_type' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearDbmsType() {
      dbms_type = null;
      fieldSetFlags()[8] = false;
      return this;
    }

    /**
      * Gets the value of the 'dbms_version' field.
      * @return The value.
      */
    public java.lang.String getDbmsVersion() {
      return dbms_version;
    }

    /**
      * Sets the value of the 'dbms_version' field.
      * @param value The value of 'dbms_version'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setDbmsVersion(java.lang.String value) {
      validate(fields()[9], value);
      this.dbms_version = value;
      fieldSetFlags()[9] = true;
      return this;
    }

    /**
      * Checks whether the 'dbms_version' field has been set.
      * @return True if the 'dbms_version' field has been set, false otherwise.
      */
    public boolean hasDbmsVersion() {
      return fieldSetFlags()[9];
    }


    /**
      * Clears the value of the 'dbms_version' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearDbmsVersion() {
      dbms_version = null;
      fieldSetFlags()[9] = false;
      return this;
    }

    /**
      * Gets the value of the 'server_name' field.
      * @return The value.
      */
    public java.lang.String getServerName() {
      return server_name;
    }

    /**
      * Sets the value of the 'server_name' field.
      * @param value The value of 'server_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setServerName(java.lang.String value) {
      validate(fields()[10], value);
      this.server_name = value;
      fieldSetFlags()[10] = true;
      return this;
    }

    /**
      * Checks whether the 'server_name' field has been set.
      * @return True if the 'server_name' field has been set, false otherwise.
      */
    public boolean hasServerName() {
      return fieldSetFlags()[10];
    }


    /**
      * Clears the value of the 'server_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearServerName() {
      server_name = null;
      fieldSetFlags()[10] = false;
      return this;
    }

    /**
      * Gets the value of the 'program_name' field.
      * @return The value.
      */
    public java.lang.String getProgramName() {
      return program_name;
    }

    /**
      * Sets the value of the 'program_name' field.
      * @param value The value of 'program_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setProgramName(java.lang.String value) {
      validate(fields()[11], value);
      this.program_name = value;
      fieldSetFlags()[11] = true;
      return this;
    }

    /**
      * Checks whether the 'program_name' field has been set.
      * @return True if the 'program_name' field has been set, false otherwise.
      */
    public boolean hasProgramName() {
      return fieldSetFlags()[11];
    }


    /**
      * Clears the value of the 'program_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearProgramName() {
      program_name = null;
      fieldSetFlags()[11] = false;
      return this;
    }

    /**
      * Gets the value of the 'job_name' field.
      * @return The value.
      */
    public java.lang.String getJobName() {
      return job_name;
    }

    /**
      * Sets the value of the 'job_name' field.
      * @param value The value of 'job_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setJobName(java.lang.String value) {
      validate(fields()[12], value);
      this.job_name = value;
      fieldSetFlags()[12] = true;
      return this;
    }

    /**
      * Checks whether the 'job_name' field has been set.
      * @return True if the 'job_name' field has been set, false otherwise.
      */
    public boolean hasJobName() {
      return fieldSetFlags()[12];
    }


    /**
      * Clears the value of the 'job_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearJobName() {
      job_name = null;
      fieldSetFlags()[12] = false;
      return this;
    }

    /**
      * Gets the value of the 'job_user' field.
      * @return The value.
      */
    public java.lang.String getJobUser() {
      return job_user;
    }

    /**
      * Sets the value of the 'job_user' field.
      * @param value The value of 'job_user'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setJobUser(java.lang.String value) {
      validate(fields()[13], value);
      this.job_user = value;
      fieldSetFlags()[13] = true;
      return this;
    }

    /**
      * Checks whether the 'job_user' field has been set.
      * @return True if the 'job_user' field has been set, false otherwise.
      */
    public boolean hasJobUser() {
      return fieldSetFlags()[13];
    }


    /**
      * Clears the value of the 'job_user' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearJobUser() {
      job_user = null;
      fieldSetFlags()[13] = false;
      return this;
    }

    /**
      * Gets the value of the 'job_number' field.
      * @return The value.
      */
    public java.lang.String getJobNumber() {
      return job_number;
    }

    /**
      * Sets the value of the 'job_number' field.
      * @param value The value of 'job_number'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setJobNumber(java.lang.String value) {
      validate(fields()[14], value);
      this.job_number = value;
      fieldSetFlags()[14] = true;
      return this;
    }

    /**
      * Checks whether the 'job_number' field has been set.
      * @return True if the 'job_number' field has been set, false otherwise.
      */
    public boolean hasJobNumber() {
      return fieldSetFlags()[14];
    }


    /**
      * Clears the value of the 'job_number' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearJobNumber() {
      job_number = null;
      fieldSetFlags()[14] = false;
      return this;
    }

    /**
      * Gets the value of the 'file_member' field.
      * @return The value.
      */
    public java.lang.String getFileMember() {
      return file_member;
    }

    /**
      * Sets the value of the 'file_member' field.
      * @param value The value of 'file_member'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setFileMember(java.lang.String value) {
      validate(fields()[15], value);
      this.file_member = value;
      fieldSetFlags()[15] = true;
      return this;
    }

    /**
      * Checks whether the 'file_member' field has been set.
      * @return True if the 'file_member' field has been set, false otherwise.
      */
    public boolean hasFileMember() {
      return fieldSetFlags()[15];
    }


    /**
      * Clears the value of the 'file_member' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearFileMember() {
      file_member = null;
      fieldSetFlags()[15] = false;
      return this;
    }

    /**
      * Gets the value of the 'receiver_library' field.
      * @return The value.
      */
    public java.lang.String getReceiverLibrary() {
      return receiver_library;
    }

    /**
      * Sets the value of the 'receiver_library' field.
      * @param value The value of 'receiver_library'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setReceiverLibrary(java.lang.String value) {
      validate(fields()[16], value);
      this.receiver_library = value;
      fieldSetFlags()[16] = true;
      return this;
    }

    /**
      * Checks whether the 'receiver_library' field has been set.
      * @return True if the 'receiver_library' field has been set, false otherwise.
      */
    public boolean hasReceiverLibrary() {
      return fieldSetFlags()[16];
    }


    /**
      * Clears the value of the 'receiver_library' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearReceiverLibrary() {
      receiver_library = null;
      fieldSetFlags()[16] = false;
      return this;
    }

    /**
      * Gets the value of the 'receiver_name' field.
      * @return The value.
      */
    public java.lang.String getReceiverName() {
      return receiver_name;
    }

    /**
      * Sets the value of the 'receiver_name' field.
      * @param value The value of 'receiver_name'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setReceiverName(java.lang.String value) {
      validate(fields()[17], value);
      this.receiver_name = value;
      fieldSetFlags()[17] = true;
      return this;
    }

    /**
      * Checks whether the 'receiver_name' field has been set.
      * @return True if the 'receiver_name' field has been set, false otherwise.
      */
    public boolean hasReceiverName() {
      return fieldSetFlags()[17];
    }


    /**
      * Clears the value of the 'receiver_name' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearReceiverName() {
      receiver_name = null;
      fieldSetFlags()[17] = false;
      return this;
    }

    /**
      * Gets the value of the 'journal_seqno' field.
      * @return The value.
      */
    public java.lang.String getJournalSeqno() {
      return journal_seqno;
    }

    /**
      * Sets the value of the 'journal_seqno' field.
      * @param value The value of 'journal_seqno'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setJournalSeqno(java.lang.String value) {
      validate(fields()[18], value);
      this.journal_seqno = value;
      fieldSetFlags()[18] = true;
      return this;
    }

    /**
      * Checks whether the 'journal_seqno' field has been set.
      * @return True if the 'journal_seqno' field has been set, false otherwise.
      */
    public boolean hasJournalSeqno() {
      return fieldSetFlags()[18];
    }


    /**
      * Clears the value of the 'journal_seqno' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearJournalSeqno() {
      journal_seqno = null;
      fieldSetFlags()[18] = false;
      return this;
    }

    /**
      * Gets the value of the 'trans_commit_seqno' field.
      * @return The value.
      */
    public java.lang.String getTransCommitSeqno() {
      return trans_commit_seqno;
    }

    /**
      * Sets the value of the 'trans_commit_seqno' field.
      * @param value The value of 'trans_commit_seqno'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setTransCommitSeqno(java.lang.String value) {
      validate(fields()[19], value);
      this.trans_commit_seqno = value;
      fieldSetFlags()[19] = true;
      return this;
    }

    /**
      * Checks whether the 'trans_commit_seqno' field has been set.
      * @return True if the 'trans_commit_seqno' field has been set, false otherwise.
      */
    public boolean hasTransCommitSeqno() {
      return fieldSetFlags()[19];
    }


    /**
      * Clears the value of the 'trans_commit_seqno' field.
      * @return This builder.
      */
    public PayloadMetadata.Builder clearTransCommitSeqno() {
      trans_commit_seqno = null;
      fieldSetFlags()[19] = false;
      return this;
    }

    /**
      * Gets the value of the 'extra_properties' field.
      * This field can be used to include any property that might be application specific
      * @return The value.
      */
    public java.util.Map<java.lang.String,java.lang.String> getExtraProperties() {
      return extra_properties;
    }

    /**
      * Sets the value of the 'extra_properties' field.
      * This field can be used to include any property that might be application specific
      * @param value The value of 'extra_properties'.
      * @return This builder.
      */
    public PayloadMetadata.Builder setExtraProperties(java.util.Map<java.lang.String,java.lang.String> value) {
      // The map is stored without a copy. Changes made to it before build() show up in the built
      // record.
      validate(fields()[20], value);
      this.extra_properties = value;
      fieldSetFlags()[20] = true;
      return this;
    }

    /**
      * Checks whether the 'extra_properties' field has been set.
      * This field can be used to include any property that might be application specific
      * @return True if the 'extra_properties' field has been set, false otherwise.
      */
    public boolean hasExtraProperties() {
      return fieldSetFlags()[20];
    }


    /**
      * Clears the value of the 'extra_properties' field.
      * This field can be used to include any property that might be application specific
      * @return This builder.
      */
    public PayloadMetadata.Builder clearExtraProperties() {
      extra_properties = null;
      fieldSetFlags()[20] = false;
      return this;
    }

    @Override
    public PayloadMetadata build() {
      // No field in SCHEMA$ declares a default value. So any field whose set-flag is false falls
      // through to defaultValue with nothing to supply, and build() fails unless every field has
      // been set. Setting a field to null explicitly counts as set and avoids the fallback.
      try {
        // Starts from a record whose reference fields are null and whose row_seq is 0. Each slot
        // is then filled from the builder if its flag is set, or else from the schema default.
        PayloadMetadata record = new PayloadMetadata();
        record.source_name = fieldSetFlags()[0] ? this.source_name : (java.lang.String) defaultValue(fields()[0]);
        record.target_name = fieldSetFlags()[1] ? this.target_name : (java.lang.String) defaultValue(fields()[1]);
        record.commit_time_stamp = fieldSetFlags()[2] ? this.commit_time_stamp : (java.lang.String) defaultValue(fields()[2]);
        record.commit_id = fieldSetFlags()[3] ? this.commit_id : (java.lang.String) defaultValue(fields()[3]);
        record.change_op = fieldSetFlags()[4] ? this.change_op : (java.lang.Object) defaultValue(fields()[4]);
        record.user_id = fieldSetFlags()[5] ? this.user_id : (java.lang.String) defaultValue(fields()[5]);
        record.row_time_stamp = fieldSetFlags()[6] ? this.row_time_stamp : (java.lang.String) defaultValue(fields()[6]);
        // Only the set-flag decides here. After clearRowSeq the old int is still held but ignored.
        record.row_seq = fieldSetFlags()[7] ? this.row_seq : (java.lang.Integer) defaultValue(fields()[7]);
        record.dbms_type = fieldSetFlags()[8] ? this.dbms_type : (java.lang.String) defaultValue(fields()[8]);
        record.dbms_version = fieldSetFlags()[9] ? this.dbms_version : (java.lang.String) defaultValue(fields()[9]);
        record.server_name = fieldSetFlags()[10] ? this.server_name : (java.lang.String) defaultValue(fields()[10]);
        record.program_name = fieldSetFlags()[11] ? this.program_name : (java.lang.String) defaultValue(fields()[11]);
        record.job_name = fieldSetFlags()[12] ? this.job_name : (java.lang.String) defaultValue(fields()[12]);
        record.job_user = fieldSetFlags()[13] ? this.job_user : (java.lang.String) defaultValue(fields()[13]);
        record.job_number = fieldSetFlags()[14] ? this.job_number : (java.lang.String) defaultValue(fields()[14]);
        record.file_member = fieldSetFlags()[15] ? this.file_member : (java.lang.String) defaultValue(fields()[15]);
        record.receiver_library = fieldSetFlags()[16] ? this.receiver_library : (java.lang.String) defaultValue(fields()[16]);
        record.receiver_name = fieldSetFlags()[17] ? this.receiver_name : (java.lang.String) defaultValue(fields()[17]);
        record.journal_seqno = fieldSetFlags()[18] ? this.journal_seqno : (java.lang.String) defaultValue(fields()[18]);
        record.trans_commit_seqno = fieldSetFlags()[19] ? this.trans_commit_seqno : (java.lang.String) defaultValue(fields()[19]);
        // The builder's map goes into the record without a copy. Building twice from one builder
        // gives records that share a single extra_properties map.
        record.extra_properties = fieldSetFlags()[20] ? this.extra_properties : (java.util.Map<java.lang.String,java.lang.String>) defaultValue(fields()[20]);
        return record;
      } catch (org.apache.avro.AvroMissingFieldException e) {
        // Rethrown unchanged so callers can catch it by type and still see which field was
        // missing.
        throw e;
      } catch (java.lang.Exception e) {
        // Any other failure, including a ClassCastException from a default of the wrong type, is
        // wrapped in AvroRuntimeException.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  /**
   * Java serialization of this class goes through writeExternal and readExternal. Those write
   * plain Avro binary for SCHEMA$ with no schema and no header, so the reading side must have
   * exactly the same field order and types.
   */
  private static final org.apache.avro.io.DatumWriter<PayloadMetadata>
    WRITER$ = (org.apache.avro.io.DatumWriter<PayloadMetadata>)MODEL$.createDatumWriter(SCHEMA$);

  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    // Plain binary encoding with no header or schema, unlike toByteBuffer. The bytes can only be
    // decoded with SCHEMA$ as the writer schema.
    WRITER$.write(this, org.apache.avro.specific.SpecificData.getEncoder(out));
  }

  private static final org.apache.avro.io.DatumReader<PayloadMetadata>
    READER$ = (org.apache.avro.io.DatumReader<PayloadMetadata>)MODEL$.createDatumReader(SCHEMA$);

  /**
   * Reads into this instance, replacing every field with the decoded values.
   */
  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    // The decoder reads straight from the stream. A stream shorter than one full record ends in an
    // IOException, with this instance partly overwritten.
    READER$.read(this, org.apache.avro.specific.SpecificData.getDecoder(in));
  }

}
