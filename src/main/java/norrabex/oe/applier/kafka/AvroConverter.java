package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.DataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.kafka.error.AvroConversionException;
import norrabex.util.StringUtil;

import org.apache.avro.Conversion;
import org.apache.avro.Conversions.DecimalConversion;
import org.apache.avro.LogicalTypes;
import org.apache.avro.Schema;
import org.apache.avro.Schema.Field;
import org.apache.avro.Schema.Type;
import org.apache.avro.SchemaBuilder;
import org.apache.avro.SchemaBuilder.FieldAssembler;
import org.apache.avro.SchemaBuilder.FieldBuilder;
import org.apache.avro.generic.GenericData.Record;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;

/**
 * This class is used to convert Data Rows and Metadata Rows to Avro GenericRecord, also used to
 * convert an Avro GenericRecord to a blob and vice versa.
 */
public class AvroConverter {
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(AvroConverter.class);

  public final static String PAYLOAD_METADATA_TYPE = "PayloadMetadata";
  public final static String PAYLOAD_METADATA_NAME = "metadata";
  public final static String RECORD_IMAGE_TYPE = "RecordImage";
  public final static String IMAGE_NAME_AFTER = "after_image";
  public final static String IMAGE_NAME_BEFORE = "before_image";

  private static final Conversion<BigDecimal> bigDecimalConversion = new DecimalConversion();
  private static final Schema bytesSchema = Schema.create(Type.BYTES);

  /**
   * Keys are java.sql.Types constants. Types not listed here, such as OTHER, map to null.
   */
  private static final HashMap<Integer, Schema.Type> jdbcToSchemaType;

  static {
    // Create the Jdbc type to Schema type map.
    jdbcToSchemaType = new HashMap<>();

    // Character data mapped to avro string:
    jdbcToSchemaType.put(java.sql.Types.CHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.VARCHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.NCHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.NVARCHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.NCLOB, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.LONGNVARCHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.BIGINT, Type.LONG);

    // Integral data mapped to avro int:
    jdbcToSchemaType.put(java.sql.Types.INTEGER, Type.INT);
    jdbcToSchemaType.put(java.sql.Types.TINYINT, Type.INT);
    jdbcToSchemaType.put(java.sql.Types.SMALLINT, Type.INT);

    // Decimal types are mapped to avro string:
    jdbcToSchemaType.put(java.sql.Types.NUMERIC, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.DECIMAL, Type.STRING);

    // Floating point fixed precision types: use Avro Float and Double
    jdbcToSchemaType.put(java.sql.Types.DOUBLE, Type.DOUBLE);
    jdbcToSchemaType.put(java.sql.Types.FLOAT, Type.FLOAT);
    jdbcToSchemaType.put(java.sql.Types.REAL, Type.FLOAT);

    // Date/Time types:
    jdbcToSchemaType.put(java.sql.Types.TIMESTAMP, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.DATE, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.TIME, Type.STRING);

    // Binary data types:
    jdbcToSchemaType.put(java.sql.Types.VARBINARY, Type.BYTES);
    jdbcToSchemaType.put(java.sql.Types.BINARY, Type.BYTES);
    jdbcToSchemaType.put(java.sql.Types.BIT, Type.BYTES);
    jdbcToSchemaType.put(java.sql.Types.BLOB, Type.BYTES);

    // Large object and remaining types:
    jdbcToSchemaType.put(java.sql.Types.CLOB, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.LONGVARBINARY, Type.BYTES);
    jdbcToSchemaType.put(java.sql.Types.LONGVARCHAR, Type.STRING);
    jdbcToSchemaType.put(java.sql.Types.BOOLEAN, Type.BOOLEAN);
    jdbcToSchemaType.put(java.sql.Types.NULL, Type.NULL);
  }

  /**
   * Constructor. Private constructor for a utility class.
   */
  private AvroConverter() {

  }

  /**
   * Determine if the object type is supported by the Avro Converter.
   * 
   * @param type The object type.
   * @return True if the object type is supported, false otherwise.
   */
  static boolean isSupportedAvroType(Type type) {
    // ENUM and FIXED are accepted here, yet avroToConnectorType has no mapping for them and
    // returns null.
    switch (type) {
      case RECORD:
      case ENUM:
      case ARRAY:
      case MAP:
      case UNION:
      case FIXED:
      case NULL:
      case BOOLEAN:
      case STRING:
      case BYTES:
      case INT:
      case LONG:
      case FLOAT:
      case DOUBLE:
        return true;

      default:
        return false;
    }
  }

  /**
   * Convert an Avro data type to a connector data type.
   * 
   * @param type The Avro type.
   * @return The connector data type.
   */
  static DataType avroToConnectorType(Type type) {
    DataType dataType = null;

    switch (type) {
      // NULL and BOOLEAN have no connector type of their own and are treated as binary.
      case NULL:
      case BOOLEAN:
      case BYTES:
        dataType = DataType.DATA_TYPE_BINARY;
        break;

      case STRING:
        dataType = DataType.DATA_TYPE_TEXT;
        break;

      case INT:
        dataType = DataType.DATA_TYPE_INT;
        break;

      case LONG:
        dataType = DataType.DATA_TYPE_INT64;
        break;

      case FLOAT:
        dataType = DataType.DATA_TYPE_FLOAT;
        break;

      case DOUBLE:
        dataType = DataType.DATA_TYPE_DOUBLE;
        break;

      // Complex types, ENUM and FIXED return null, so callers must check for it.
      default:
        break;
    }

    return dataType;
  }

  /**
   * Convert a connector data type to Avro type.
   * 
   * @param type The connector type.
   * @return The Avro data type.
   */
  static Type connectorTypeToAvro(DataType type) {
    Type avro = null;

    switch (type) {
      case DATA_TYPE_BINARY:
        avro = Type.BYTES;
        break;

      case DATA_TYPE_TEXT:
        avro = Type.STRING;
        break;

      case DATA_TYPE_INT:
        avro = Type.INT;
        break;

      case DATA_TYPE_INT64:
        avro = Type.LONG;
        break;

      case DATA_TYPE_FLOAT:
        avro = Type.FLOAT;
        break;

      case DATA_TYPE_DOUBLE:
        avro = Type.DOUBLE;
        break;

      // Connector types other than the six listed return null.
      default:
        break;
    }

    return avro;
  }

  /**
   * Determine if the Avro schema type is complex or not.
   * 
   * @param type The Avro schema type.
   * @return True if the Avro schema type is complex, false otherwise.
   */
  static boolean isComplexAvroType(Type type) {
    boolean isComplexType = false;

    // ENUM and FIXED are not counted as complex, so isPrimitiveAvroType reports them as primitive.
    switch (type) {
      case RECORD:
      case ARRAY:
      case MAP:
      case UNION:
        isComplexType = true;
        break;

      default:
        break;
    }

    return isComplexType;
  }

  /**
   * Determine if the Avro schema type is primitive or not.
   * 
   * @param type The Avro schema type.
   * @return True if the schema type is primitive, false otherwise.
   */
  static boolean isPrimitiveAvroType(Type type) {
    return !isComplexAvroType(type);
  }

  /**
   * Get the Schema type mapped to the jdbc data type.
   *
   * @param jdbcType JDBC field type to convert.
   * @return Schema type mapped.
   */
  public static Type getSchemaTypeFromJdbcType(int jdbcType) {
    return jdbcToSchemaType.get(jdbcType);
  }

  /**
   * Create an Avro Schema using the table metadata.
   * 
   * @param dataColumns The data column definitions from the table metadata.
   * @param metadataColumns The metadata column definitions from the table metadata.
   * @param name The name of the record.
   * @param namespace The namespace of the record, also used for the namespaces of child records.
   * @param description The documentation of the record.
   * @param useParentMetadata Indicates if the metadata fields are placed in their own child record.
   * @return The Schema which reflects the structure of table metadata.
   */
  public static Schema createSchema(List<Column> dataColumns, List<Column> metadataColumns, String name, String namespace,
      String description, boolean useParentMetadata) {
    LOG.debug("Creating Avro schema for given columns.");
    SchemaBuilder.FieldAssembler<Schema> payloadSchemaFields =
        SchemaBuilder.record(name).namespace(namespace).doc(description).fields();

    // Metadata fields are assembled before data fields. Field order fixes the binary layout, so
    // readers need exactly the schema the writer used.
    createMetadataSchemaFields(metadataColumns, namespace, useParentMetadata, payloadSchemaFields);

    createDataSchemaFields(dataColumns, namespace, payloadSchemaFields);

    return payloadSchemaFields.endRecord();
  }

  /**
   * Creates the complex avro fields associated with the actual user data columns.
   * 
   * @param dataColumns The list of DataColumn objects to be processed.
   * @param namespace The namespace used to create any complex avro data types.
   * @param payloadSchemaFields The avro fields assembler that is building the avro schema.
   */
  private static void createDataSchemaFields(List<Column> dataColumns, String namespace,
      FieldAssembler<Schema> payloadSchemaFields) {
    if (dataColumns != null) {
      // The data fields go into a child record called RecordImage, used for both
      // the after and the before image.
      FieldAssembler<Schema> recordImageFields =
          SchemaBuilder.record(RECORD_IMAGE_TYPE).namespace(namespace).fields();

      StringBuilder docInfo = new StringBuilder(512);

      for (Column column : dataColumns) {
        docInfo.setLength(0);
        generateDocInfo(column, docInfo);

        String columnName = column.getColumnName();
        FieldBuilder<Schema> schemaField = recordImageFields.name(columnName).doc(docInfo.toString());

        createSchemaField(column, schemaField);
      }

      // Add the RecordImage record to the payload.
      Schema recordImageSchema = recordImageFields.endRecord();
      // The RecordImage schema is defined at its first use. The second field refers to the same
      // named type.
      payloadSchemaFields.name(IMAGE_NAME_AFTER).type().optional().type(recordImageSchema);
      payloadSchemaFields.name(IMAGE_NAME_BEFORE).type().optional().type(recordImageSchema);
    }
  }

  /**
   * Create an avro or avro logical schema type to the payload schema.
   * 
   * @param column The column to use as the source of the schema type.
   * @param schemaField The builder for the payload schema that will create field entries.
   */
  private static void createSchemaField(Column column, FieldBuilder<Schema> schemaField) {
    // Decimal columns bypass the JDBC map, which lists NUMERIC and DECIMAL as string, and use the
    // decimal logical type on bytes instead.
    if (column.isDecimal()) {
      Schema decimalSchema = LogicalTypes.decimal(column.getColumnLength(), column.getScale())
          .addToSchema(Schema.create(Type.BYTES));
      if (column.isNullAllowed()) {
        // optional() gives a union of null and the type with a default of null. Non-nullable
        // fields get no default, so readers must find them present.
        schemaField.type().optional().type(decimalSchema);
      } else {
        schemaField.type(decimalSchema).noDefault();
      }
    } else {
      // The JDBC type must be present in jdbcToSchemaType. An unmapped type returns null and fails
      // here.
      String avroType = getSchemaTypeFromJdbcType(column.getJDBCType()).getName();
      if (column.isNullAllowed()) {
        schemaField.type().optional().type(avroType);
      } else {
        schemaField.type(avroType).noDefault();
      }
    }
  }

  /**
   * Creates the complex avro fields associated with the metadata columns.
   * 
   * @param metadataColumns The list of MetaColumn objects to be processed.
   * @param namespace The namespace used to create any complex avro data types.
   * @param useParentMetadata Boolean flag indicating if the metadata fields should be encapsulated in their own child record.
   * @param payloadSchemaFields The avro fields assembler that is building the avro schema.
   */
  private static void createMetadataSchemaFields(List<Column> metadataColumns, String namespace, boolean useParentMetadata,
      FieldAssembler<Schema> payloadSchemaFields) {
    if (metadataColumns != null) {
      // Depending on useParentMetadata the metadata fields go into an optional child
      // record or directly into the parent record.
      FieldAssembler<Schema> metadataFields;

      if (useParentMetadata) {
        // The child record is named PayloadMetadata and sits under the field "metadata". Otherwise
        // the metadata fields sit beside after_image and before_image, so their column names must
        // not repeat those names, since Avro rejects duplicate field names in a record.
        metadataFields = SchemaBuilder.record(PAYLOAD_METADATA_TYPE).namespace(namespace).fields();
      } else {
        metadataFields = payloadSchemaFields;
      }

      StringBuilder docInfo = new StringBuilder(512);

      for (Column c : metadataColumns) {
        docInfo.setLength(0);
        generateDocInfo(c, docInfo);

        String columnName = c.getColumnName();
        FieldBuilder<Schema> schemaField = metadataFields.name(columnName).doc(docInfo.toString());

        createSchemaField(c, schemaField);
      }

      if (useParentMetadata) {
        Schema metadataSchema = metadataFields.endRecord();
        payloadSchemaFields.name(PAYLOAD_METADATA_NAME).type().optional().type(metadataSchema);
      }
    }
  }

  /**
   * Generates a JSON description of the column, used as the documentation of its schema field.
   * Optional attributes are only included when they are set.
   * 
   * @param column The column object containing the information to be included in the JSON payload.
   * @param docInfo The StringBuilder instance used to build the JSON representation of the information in the object
   */
  private static void generateDocInfo(Column column, StringBuilder docInfo) {
    // The output is a single JSON object per column, for example {"name":"ID","length":10,...}.
    // The buffer is cleared by the caller before each column.
    docInfo.append("{\"name\":").append(StringUtil.doubleQuote(column.getColumnName()));
    docInfo.append(",\"length\":").append(column.getColumnLength());
    docInfo.append(",\"ordinal\":").append(column.getColumnOrdinal());
    docInfo.append(",\"seq\":").append(column.getSequenceNo());
    docInfo.append(",\"dbmsType\":").append(StringUtil.doubleQuote(column.getDBDataType()));
    try {
      docInfo.append(",\"jdbcType\":")
          .append(StringUtil.doubleQuote(GdbcDatabaseTypes.getJdbcTypeText(column.getJDBCType())));
    } catch (GdbcSqlException e) {
      // A JDBC type with no known text still yields a valid document, with "Unknown" as its
      // jdbcType.
      docInfo.append(",\"jdbcType\":").append(StringUtil.doubleQuote("Unknown"));
    }
    // Attributes that are zero or false are left out, so a scale of 0 or a ccsid of 0 never
    // appears, while a scale of 2 adds ,"scale":2.
    if (column.getScale() != 0) {
      docInfo.append(",\"scale\":").append(column.getScale());
    }
    if (column.isNullAllowed()) {
      docInfo.append(",\"nullable\":").append(column.isNullAllowed());
    }
    if (column.isRRN()) {
      docInfo.append(",\"isRRN\":").append(column.isRRN());
    }
    if (column.isIdentity()) {
      docInfo.append(",\"isIdentity\":").append(column.isIdentity());
    }
    if (column.isForBitDatatype()) {
      docInfo.append(",\"isForBit\":").append(column.isForBitDatatype());
    }
    if (column.isUnicode()) {
      docInfo.append(",\"isUnicode\":").append(column.isUnicode());
    }
    if (column.getCCSID() != 0) {
      docInfo.append(",\"ccsid\":").append(column.getCCSID());
    }
    docInfo.append("}");
  }

  /**
   * Create a new Avro Record based on the table schema and it's metadata.
   * 
   * @param row The data row to use to create the Avro record.
   * @param table The table object to use to create the Avro record.
   * @param schema The schema of the Avro record.
   * @param includeMetadata Is the message meant to include aggregate metadata.
   * @param forJournalling If true, the before image of an update is not added.
   * @return The GenericRecord object which contains the Avro representation of the UserTable object.
   */
  public static GenericRecord createAvroRecord(DataRow row, UserTable table, Schema schema, boolean includeMetadata,
      boolean forJournalling) {
    GenericRecord genericRecord = null;

    // A null row or table returns null rather than an empty record.
    if (row != null && table != null) {
      ColumnValue[] after = row.getImageOrNull(2);
      ColumnValue[] before = row.getImageOrNull(1);

      ColumnValue[] metaImage = after;
      // The schema must contain both after_image and before_image fields, as built by createSchema
      // with data columns; getField returns null otherwise.
      Schema afterImageSchema = schema.getField(IMAGE_NAME_AFTER).schema();
      Schema beforeImageSchema = schema.getField(IMAGE_NAME_BEFORE).schema();
      // The optional() builder makes a union of null and the record with null first, so index 1 is
      // the RecordImage record.
      if (afterImageSchema.isUnion()) {
        afterImageSchema = afterImageSchema.getTypes().get(1);
      }

      if (beforeImageSchema.isUnion()) {
        beforeImageSchema = beforeImageSchema.getTypes().get(1);
      }

      genericRecord = new Record(schema);

      // Add the payload data based on the type of row change captured.
      int changeOp = row.getRowOperation();

      List<Column> dataColumns = table.getDataColumns();

      switch (changeOp) {
        case DataRow.ROWOP_INSERT:
          GenericRecord afterImageRecord = new Record(afterImageSchema);
          addRowValues(afterImageRecord, dataColumns, after, null, table);
          genericRecord.put(IMAGE_NAME_AFTER, afterImageRecord);
          break;

        case DataRow.ROWOP_UPDATE:
          afterImageRecord = new Record(afterImageSchema);
          // Each column takes its after value and falls back to the before value when the after
          // value is null.
          addRowValues(afterImageRecord, dataColumns, after, before, table);
          genericRecord.put(IMAGE_NAME_AFTER, afterImageRecord);

          // The before image is not added for journalling.
          if (!forJournalling) {
            GenericRecord beforeImageRecord = new Record(beforeImageSchema);
            // The order is reversed here, so the before image prefers before values and falls back
            // to after values.
            addRowValues(beforeImageRecord, dataColumns, before, after, table);
            genericRecord.put(IMAGE_NAME_BEFORE, beforeImageRecord);
          }
          break;

        case DataRow.ROWOP_DELETE:
          GenericRecord beforeImageRecord = new Record(beforeImageSchema);
          addRowValues(beforeImageRecord, dataColumns, before, null, table);
          genericRecord.put(IMAGE_NAME_BEFORE, beforeImageRecord);
          // With only a before image present, metadata is read from that image instead of the
          // after image.
          metaImage = before;
          break;

        default:
          break;
      }

      if (includeMetadata) {
        addAvroRecordMetadata(table, schema, genericRecord, metaImage);
      }
    }


    return genericRecord;
  }

  /**
   * Converts the metadata columns of a row into a flat GenericRecord of the given schema.
   * @param row the table row that the metadata is being generated from.
   * @param table the UserTable or table schema used to interpret the row values.
   * @param schema the schema of the metadata record.
   * @return a GenericRecord instance representing the metadata.
   */
  public static GenericRecord createAvroRecordMetadata(DataRow row, UserTable table, Schema schema) {
    GenericRecord metadataRecord = null;
    // A null row or table returns null. An operation other than 1, 2 or 3 returns a record with no
    // values set.
    if (row != null && table != null) {
      ColumnValue[] after = row.getImageOrNull(2);
      ColumnValue[] before = row.getImageOrNull(1);
      metadataRecord = new Record(schema);

      int changeOp = row.getRowOperation();

      switch (changeOp) {
        case DataRow.ROWOP_INSERT:
          addRowValues(metadataRecord, table.getMetaColumns(), after, null, table);
          break;
        case DataRow.ROWOP_DELETE:
          addRowValues(metadataRecord, table.getMetaColumns(), before, null, table);
          break;
        case DataRow.ROWOP_UPDATE:
          addRowValues(metadataRecord, table.getMetaColumns(), after, before, table);
          break;
        default:
          break;
      }
    }

    return metadataRecord;
  }

  /**
   * Adds the metadata values to the GenericRecord which can be one of two possible implementations.
   * @param table The table that represents the source of the metadata column definitions.
   * @param schema The schema that represents the structure of the GenericRecord object.
   * @param genericRecord Represents the GenericRecord that will be modified to include the metadata values.
   * @param metaImage The raw DataRow values used to create values for the metadata columns.
   */
  private static void addAvroRecordMetadata(UserTable table, Schema schema, GenericRecord genericRecord,
      ColumnValue[] metaImage) {
    // Placement is detected from the schema itself, matching the useParentMetadata choice made
    // when the schema was built.
    Field metadataField = schema.getField(PAYLOAD_METADATA_NAME);

    // We check to see if we need to pull metadata from a record or not.
    if (metadataField != null) {
      Schema metadataSchema = metadataField.schema();
      // A metadata field that is not a union gets no values at all.
      if (metadataSchema.isUnion()) {
        // The record schema is the second type of the optional union.
        metadataSchema = metadataSchema.getTypes().get(1);
        GenericRecord metadataRecord = new Record(metadataSchema);

        addRowValues(metadataRecord, table.getMetaColumns(), metaImage, null, table);

        genericRecord.put(PAYLOAD_METADATA_NAME, metadataRecord);
      }
    }
    else {
      // Without a metadata field, the metadata columns are written straight into the payload
      // record.
      addRowValues(genericRecord, table.getMetaColumns(), metaImage, null, table);
    }
  }

  /**
   * Can be used to add user data or metadata columns to a generic record.
   * @param genericRecord the generic record to be modified.
   * @param columnDefinitions the column definitions to search and use for conversion.
   * @param after the after image
   * @param before the before image
   * @param table the UserTable object.
   */
  public static void addRowValues(GenericRecord genericRecord, List<Column> columnDefinitions, ColumnValue[] after,
      ColumnValue[] before, UserTable table) {
    // When both images are null, nothing is added.
    if (after != null || before != null) {
      for (Column col : columnDefinitions) {
        // Ordinals are 1-based, so ordinal 1 reads index 0. Each image array must be at least as
        // long as the highest ordinal in columnDefinitions.
        int i = col.getColumnOrdinal() - 1;
        ColumnValue columnValue = null;
        if (after != null) {
          columnValue = after[i];
        }

        if (columnValue == null && before != null) {
          columnValue = before[i];
        }

        // A column that is null in both images is never put, so the field keeps whatever the
        // record already held.
        if (columnValue != null) {
          addFieldToRecord(genericRecord, col, columnValue, table);
        }
      }
    }
  }

  /**
   * Add a field to the record.
   * 
   * @param genericRecord The record to add the field to.
   * @param col The column definition.
   * @param columnValue The column value to add as a field.
   * @param table the UserTable or table definition object.
   */
  static void addFieldToRecord(GenericRecord genericRecord, Column col, ColumnValue columnValue, UserTable table) {
    // Data type 1 values are cast to StringColumnValue, 2 to ByteArrayColumnValue, 3 are read as
    // CLOB text and 4 as BLOB bytes. Any other data type adds nothing to the record.
    if (columnValue.getDataType() == 1) {
      String columnName = col.getColumnName();
      String value = ((StringColumnValue) columnValue).getColumnValueString();
      if (value == null) {
        genericRecord.put(columnName, null);
      } else {

        switch (col.getJDBCType()) {
          case java.sql.Types.BIT:
            genericRecord.put(columnName, ByteBuffer.wrap(new byte[] {Byte.valueOf(value)}));
            break;

          case java.sql.Types.TINYINT:
          case java.sql.Types.INTEGER:
          case java.sql.Types.SMALLINT:
            genericRecord.put(columnName, Integer.valueOf(value));
            break;

          case java.sql.Types.BIGINT:
            genericRecord.put(columnName, Long.valueOf(value));
            break;

          case java.sql.Types.NUMERIC:
          case java.sql.Types.DECIMAL:
            // The unscaled value is written as big-endian bytes, with precision and scale taken
            // from the column. For example, "12.34" with scale 2 stores the unscaled value 1234.
            BigDecimal decimal = new BigDecimal(value);
            ByteBuffer byteBuffer = bigDecimalConversion.toBytes(decimal, bytesSchema,
                LogicalTypes.decimal(col.getColumnLength(), col.getScale()));
            genericRecord.put(columnName, byteBuffer);
            break;

          case java.sql.Types.REAL:
          case java.sql.Types.FLOAT:
            genericRecord.put(columnName, Float.parseFloat(value));
            break;

          case java.sql.Types.DOUBLE:
            genericRecord.put(columnName, Double.parseDouble(value));
            break;

          case java.sql.Types.BOOLEAN:
            // Every value except exactly "0" becomes true, so "1" and "false" both give true, and
            // only "0" gives false.
            genericRecord.put(columnName, !"0".equals(value));
            break;

          default:
            genericRecord.put(columnName, value);
        }
      }
    } else if (columnValue.getDataType() == 2) {
      String columnName = col.getColumnName();
      byte[] value = ((ByteArrayColumnValue) columnValue).getColumnValue();
      if (value == null) {
        genericRecord.put(columnName, null);
      } else {
        genericRecord.put(columnName, ByteBuffer.wrap(value));
      }
    } else if (columnValue.getDataType() == 3) {
      String columnName = col.getColumnName();
      String value = null;
      // The CLOB is read with the table's maximum LOB size.
      try {
        value = DataRow.getClobValue(col, columnValue, table.getMaxLobSize(), table.getTableName());
      } catch (ApplyInterruptionException e) {
        // The interruption is rethrown unchecked so callers of the record builders need no checked
        // exception.
        throw new AvroConversionException(e);
      }
      genericRecord.put(columnName, value);
    } else if (columnValue.getDataType() == 4) {
      String columnName = col.getColumnName();
      byte[] value = null;
      try {
        value = DataRow.getBlobValue(col, columnValue, table.getMaxLobSize(), table.getTableName());
      } catch (ApplyInterruptionException e) {
        throw new AvroConversionException(e);
      }

      genericRecord.put(columnName, value == null ? null : ByteBuffer.wrap(value));
    }
  }

  /**
   * Encode a generic avro record into a binary blob value written to a stream.
   * 
   * @param genericRecord The record to encode into an Avro binary blob.
   * @param outStream The stream to write the binary blob to.
   * @throws IOException Thrown if an errors occurs while writing the record to the byte stream.
   */
  public static void encodeGenericBlob(GenericRecord genericRecord, final ByteArrayOutputStream outStream) throws IOException {
    encodeGenericBlob(genericRecord, outStream, false);
  }

  /**
   * Encode a generic avro record into a binary or JSON blob value written to a stream.
   * 
   * @param genericRecord The record to encode into an Avro blob.
   * @param outStream The stream to write the blob to.
   * @param jsonEncoding True to use the JSON encoding, false for the binary encoding.
   * @throws IOException Thrown if an errors occurs while writing the record to the byte stream.
   */
  public static void encodeGenericBlob(GenericRecord genericRecord, final ByteArrayOutputStream outStream,
      boolean jsonEncoding) throws IOException {
    if (outStream != null) {
      // The stream is emptied first so that it holds only this record afterwards. A null stream
      // makes the call do nothing.
      outStream.reset();

      DatumWriter<GenericRecord> writer = new GenericDatumWriter<>(genericRecord.getSchema());
      Encoder encoder = jsonEncoding ? EncoderFactory.get().jsonEncoder(genericRecord.getSchema(), outStream)
          : EncoderFactory.get().binaryEncoder(outStream, null);
      writer.write(genericRecord, encoder);
      // Both encoders buffer their output, and without the flush the stream can stay short or
      // empty.
      encoder.flush();
    }
  }

  /**
   * Decode a binary blob into an Avro generic record.
   * 
   * @param schemaOfBlob The schema of the blob, as the message is never self-describing.
   * @param blob The binary blob containing an Avro generic record.
   * @return The record that was contained in the binary blob.
   * @throws IOException Thrown if an errors occurs while reading the record from the byte stream.
   */
  public static Record decodeGenericBlob(Schema schemaOfBlob, byte[] blob) throws IOException {
    return decodeGenericBlob(schemaOfBlob, blob, false);
  }

  /**
   * Decode a binary or JSON blob into an Avro generic record.
   * 
   * @param schemaOfBlob The schema of the blob, as the message is never self-describing.
   * @param blob The blob containing an Avro generic record.
   * @param jsonEncoding True if the blob uses the JSON encoding, false for the binary encoding.
   * @return The record that was contained in the blob.
   * @throws IOException Thrown if an errors occurs while reading the record from the byte stream.
   */
  public static Record decodeGenericBlob(Schema schemaOfBlob, byte[] blob, boolean jsonEncoding) throws IOException {
    // A null blob yields null rather than an empty record.
    if (blob == null) {
      return null;
    }

    GenericDatumReader<Record> reader = new GenericDatumReader<>();
    // The message carries no schema, so schemaOfBlob must match the writer's schema field for
    // field and in the same order.
    reader.setSchema(schemaOfBlob);
    // Passing null as the reuse argument gives a new record on every call.
    return reader.read(null,
        !jsonEncoding ? DecoderFactory.get().binaryDecoder(blob, null)
            : DecoderFactory.get().jsonDecoder(schemaOfBlob, new ByteArrayInputStream(blob)));
  }
}
