/*
 * Converts between Avro record schemas and connector field descriptions. buildSchema turns field
 * properties into an Avro record schema string. An instance wraps a parsed schema and fills a
 * caller's list with field properties in one of two ways: one field per mappable top-level field,
 * or flattened across nested records, maps, arrays, unions, enums and fixed types by the recursive
 * getColumnProperties. Flattened names are dotted paths, native type names carry the chain of
 * enclosing containers, and usageIndicator bits mark key, default, union and map context.
 */
package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.DataType;
import com.syncsort.dmx.connector.Encoding;
import com.syncsort.dmx.connector.FieldProperties;

import java.util.List;
import java.util.function.Function;

import org.apache.avro.LogicalType;
import org.apache.avro.LogicalTypes;
import org.apache.avro.Schema;
import org.apache.avro.Schema.Type;
import org.apache.avro.SchemaBuilder;
import org.apache.avro.SchemaBuilder.BaseTypeBuilder;
import org.apache.avro.SchemaBuilder.FieldAssembler;
import org.apache.avro.SchemaBuilder.NullDefault;
import org.apache.avro.SchemaBuilder.UnionAccumulator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class AvroSchemaProcessor {

	private static final Logger logger = LogManager.getLogger(AvroSchemaProcessor.class);
	/**
	 * avro schema for processing.
	 */
	final Schema schema;
	/**
	 * When true, the constructor sets bit 1 of usageIndicator, which every field built by this
	 * instance then carries.
	 */
	final boolean isKey; 
	
	/**
	 * Prepended unchanged to every generated field name, ahead of any dotted or bracketed path.
	 */
	final String fieldPrefix;
	/**
	 * Usage indicator bit flags.
	 */
	int usageIndicator = 0;
	
	public AvroSchemaProcessor(Schema schema, final boolean isKey, String fieldPrefix) {
		this.schema = schema;
		this.isKey = isKey;
		this.fieldPrefix = fieldPrefix;
		// key field flag
		if(isKey)
			usageIndicator |= 1;
	}
	
	/**
	 * Returns the record schema as JSON text. Decimal fields always become a union of null and
	 * bytes with the decimal logical type, whatever isNullable says. Other fields map through
	 * AvroConverter by type name: optional() makes a nullable field a null union with a null
	 * default, and a non-nullable field is a required field with no default.
	 */
	public static String buildSchema(String schemaName, List<FieldProperties> fields) {
		FieldAssembler<Schema> fieldAssembler = SchemaBuilder.record(schemaName).fields();
		for(FieldProperties field:fields) {
			if(field.getDataType() == DataType.DATA_TYPE_DECIMAL) {
				// Precision comes from getSize and scale from getScale, so a field of size 10 and
				// scale 2 becomes bytes with decimal(10,2).
				final LogicalTypes.Decimal decimal = LogicalTypes.decimal(field.getSize(), field.getScale());
				addNullableField(fieldAssembler, field.getName(), u -> u.type(decimal.addToSchema(SchemaBuilder.builder().bytesType())));
			}
			else {
				String avroType = AvroConverter.connectorTypeToAvro(field.getDataType()).getName();
				if(field.isNullable()) {
					fieldAssembler
				      .name(field.getName()).type().optional()
				      .type(avroType);
				}
				else {
					fieldAssembler
				      .name(field.getName()).type(avroType)
				      .noDefault();
				}
			}
		}
		
		Schema avroSchema = fieldAssembler.endRecord();
		return avroSchema.toString();
	}
	
	/**
	 * Null is always the first union branch and func supplies the second; the field is declared
	 * without a default value.
	 */
	private static void addNullableField(final FieldAssembler<Schema> builder, final String columnName, final Function<BaseTypeBuilder<UnionAccumulator<NullDefault<Schema>>>, UnionAccumulator<NullDefault<Schema>>> func) {
		final BaseTypeBuilder<UnionAccumulator<NullDefault<Schema>>> and = builder.name(columnName).type().unionOf().nullBuilder().endNull()
				.and();
		func.apply(and).endUnion().noDefault();
	}
	
	/**
	 * A union is kept only if it is exactly null plus a supported type, and it then becomes a
	 * nullable field typed by its non-null branch. Other unions, and types the converter can't
	 * map, add no field. Size -1 keeps lengths variable unless a decimal logical type fixes them.
	 */
	public void getSchemaFields(List<FieldProperties> fields, List<ConnectorMessage> messages) {
		
		List<Schema.Field> schemaFields = schema.getFields();
		for(Schema.Field field: schemaFields) {
			boolean isNullable = false;
			
			DataType type = null;
			Type avroType = field.schema().getType();
			// For a union field this is the union schema's own name, not its branch's.
			String avroTypeName = field.schema().getName();
			if(avroType == Type.UNION) {
				List<Schema> unionTypes = field.schema().getTypes();
				if(isUnionSupported(field.name(), unionTypes, messages)) {
					isNullable = true;
					avroType = getUnionType(unionTypes);
					type = AvroConverter.avroToConnectorType(avroType);
				}
			}
			else {
				type = AvroConverter.avroToConnectorType(avroType);
			}
			
			if(type != null) {
				FieldProperties fieldProperties = getPrimitiveTypeProperties(fieldPrefix, field.schema(), field.name(), avroTypeName, null, type, -1 , isNullable, usageIndicator);				
				fields.add(fieldProperties);
			}
		}
	}
	
	/**
	 * Accepts exactly [null, X] in either order, with X primitive per AvroConverter;
	 * getColumnProperties uses this to decide nullability. Two non-null branches leave
	 * nullFieldAvailable false, and two null branches leave the supported flag false, so both
	 * cases return false.
	 */
	private static boolean isUnionSupported(List<Schema> schemas) {
		boolean isUnionSupported = false;
		if(schemas.size() == 2) {
			boolean nullFieldAvailable = false;
			boolean supportedTypeFieldAvailable = false;
			for(Schema schema: schemas) {
				if(schema.getType() == Type.NULL) {
					nullFieldAvailable = true;
				}
				else {
					supportedTypeFieldAvailable = AvroConverter.isPrimitiveAvroType(schema.getType());
				}
			}
			if(nullFieldAvailable && supportedTypeFieldAvailable)
				isUnionSupported = true;
		}
		
		return isUnionSupported;
	}
	
	/**
	 * Same two-branch test as above, but X may be any type AvroConverter supports, and every
	 * rejection, including a branch count other than two, logs an error.
	 */
	private static boolean isUnionSupported(String fieldName, List<Schema> schemas, List<ConnectorMessage> messages) {
		boolean isUnionSupported = false;
		logger.debug("schemas.size()=" + schemas.size());
		if(schemas.size() == 2) {
			boolean nullFieldAvailable = false;
			boolean supportedTypeFieldAvailable = false;
			for(Schema schema: schemas) {
				if(schema.getType() == Type.NULL) {
					nullFieldAvailable = true;
				}
				else {
					supportedTypeFieldAvailable = AvroConverter.isSupportedAvroType(schema.getType());
				}
			}
			if(nullFieldAvailable && supportedTypeFieldAvailable)
				isUnionSupported = true;
			else {
				logger.error("unionNotSupported");
			}
		}
		else {
			logger.error("unionNotSupported");
		}
		
		return isUnionSupported;
	}
	
	/**
	 * Gives NULL when every branch is null or the list is empty.
	 */
	public static Schema.Type getUnionType(List<Schema> schemas) {
		Schema.Type avroType = Type.NULL;
		Schema notNullUnionSchema = getUnionSchema(schemas);
		if(notNullUnionSchema != null) {
			avroType = notNullUnionSchema.getType();
		}
		
		return avroType;
	}
	
	/**
	 * Picks the first non-null branch in declaration order, so [null, long] and [long, null] both
	 * give the long schema.
	 */
	public static Schema getUnionSchema(List<Schema> schemas) {
		Schema notNullUnionSchema = null;
		for(Schema schema: schemas) {
			if(schema.getType() != Type.NULL) {
				notNullUnionSchema = schema;
				break;
			}
		}
		
		return notNullUnionSchema;
	}
	
	
	/**
	 * A positive size makes the field fixed length. The logical type comes from the schema or, for
	 * a union, from the first branch that has one. A decimal logical type forces the decimal type,
	 * fixed length and its scale, and it sets size to the precision only when no size was given;
	 * otherwise the size is kept and the name becomes decimalasfixed. Any logical type replaces
	 * the native name with its own name, followed by | and the parent name when one is given.
	 */
	private static FieldProperties getPrimitiveTypeProperties(String fieldPrefix, Schema schema, String columnName
			, String avroTypeName, String parentAvroTypeName, DataType type, int size, boolean isNullable, int usageIndicator) {
		FieldProperties fieldProperties = null;
		boolean isVariableLength = true;
		if(size > 0)
			isVariableLength = false;
		
		int scale = -1;
		LogicalType lt = schema.getLogicalType();
		if(lt == null && schema.isUnion()) {
			for(Schema sch: schema.getTypes()) {
				lt = sch.getLogicalType();
				if(lt != null) {
					break;
				}
			}
		}
		
		if(lt != null) {
			String ltName = lt.getName();
			logger.debug("LogicalTypeName=" + ltName);
			// Example: bytes with decimal(12,3) and size -1 gives size 12, scale 3 and native name
			// decimal.
			if(lt instanceof LogicalTypes.Decimal) {
				final LogicalTypes.Decimal dtType = (LogicalTypes.Decimal) lt;
				type = DataType.DATA_TYPE_DECIMAL;
				if(size <= 0)
					size = dtType.getPrecision();
				else
					ltName = "decimalasfixed";
				scale = dtType.getScale();
				logger.debug("scale=" + scale);
				logger.debug("size=" + size);
				isVariableLength = false;
			}
			
			if(parentAvroTypeName != null)
				avroTypeName = ltName + "|" + parentAvroTypeName;
			else
				avroTypeName = ltName;
		}
		
		
		// A decimal with scale 0 takes the constructor without a scale, as does every non-decimal
		// field, whose scale stays -1.
		if(scale > 0) {
			fieldProperties = new FieldProperties(fieldPrefix+columnName, type, size
					, isNullable, Encoding.ENCODING_UTF8
					, null, null, null, usageIndicator, scale, isVariableLength);
		}
		else  {
			fieldProperties = new FieldProperties(fieldPrefix+columnName, type, size
					, isNullable, Encoding.ENCODING_UTF8
					, null, null, null, usageIndicator, isVariableLength);
		}

		fieldProperties.setNativeTypeName(avroTypeName);
		
		return fieldProperties;
	}
	
	/**
	 * Recursively flattens one schema node. columnName is the path so far, and avroTypeName
	 * gathers the enclosing containers that become the parent part of each leaf's native name.
	 * Defaults make a field nullable only below the root record. usageIndicator is passed by
	 * value, so bits set here reach only this node's descendants.
	 */
	private static void getColumnProperties(boolean isTopLevelField, List<FieldProperties> fieldPropertyList, String fieldPrefix,
			String columnName, String avroTypeName, Schema schema, boolean isNullable, int usageIndicator) {
		
		Type avroType = schema.getType();
		DataType type = AvroConverter.avroToConnectorType(avroType);
		logger.debug("avroType = " + avroType + " ConnectorType = " + type);
		if(type != null) {
			String parentAvroTypeName = avroTypeName;
			// Example: a mapped int at top level arrives with an empty chain and is named int|
			// with an empty parent.
			avroTypeName = schema.getName() + "|" + avroTypeName;
			logger.debug("Adding columnName = " + columnName + " with primitiveType = " + avroTypeName);
			
			FieldProperties fieldProperties = getPrimitiveTypeProperties(fieldPrefix, schema, columnName
					, avroTypeName, parentAvroTypeName, type, -1, isNullable, usageIndicator);
			
			fieldPropertyList.add(fieldProperties);
		}
		else {
			String newColumnName = null;
			// A nested enum with a declared default becomes nullable and gets bit 0x10, the same
			// as nested record fields with defaults.
			if(avroType == Type.ENUM) {
				String parentAvroTypeName = avroTypeName;
				avroTypeName = "enum" + "|" + avroTypeName;
				logger.debug("Adding columnName = " + columnName + " with complexType = " + schema.getName());
				
				String enumDefaultValue = schema.getEnumDefault();
				if(!isTopLevelField && enumDefaultValue != null) {
					isNullable = true;
					// field has a default value
					usageIndicator |= 0x10;
				}
				
				FieldProperties fieldProperties = getPrimitiveTypeProperties(fieldPrefix, schema, columnName
						, avroTypeName, parentAvroTypeName, DataType.DATA_TYPE_TEXT, -1, isNullable, usageIndicator);
				
				fieldPropertyList.add(fieldProperties);
			}
			else if(avroType == Type.FIXED) {
				String parentAvroTypeName = avroTypeName;
				avroTypeName = "fixed" + "|" + avroTypeName;
				logger.debug("Adding columnName = " + columnName + " with complexType = " + schema.getName());
				
				FieldProperties fieldProperties = getPrimitiveTypeProperties(fieldPrefix, schema, columnName
						, avroTypeName, parentAvroTypeName, DataType.DATA_TYPE_BINARY, schema.getFixedSize(), isNullable, usageIndicator);
				
				fieldPropertyList.add(fieldProperties);
			}
			else if(avroType == Type.UNION) {
				logger.debug("Adding columnName = " + columnName + " with complexType = " + avroType);

				// inside a union
				usageIndicator |= 0x40;
				
				if(isUnionSupported(schema.getTypes())) {
					isNullable = true;
				}
				else {
					isNullable = false;
				}
				
				List<Schema> unionTypes = schema.getTypes();
				int unionTypesSize = unionTypes.size();
				avroTypeName = avroTypeName + ":" + columnName + "=" + "union";
				
				for(Schema unionSchema: unionTypes) {
					if(unionSchema.getType() != Type.NULL) {
						// [null, int] keeps name col and stays nullable; [int, string] and [null,
						// int, string] are not nullable, so mapped branches get names such as
						// col\.string.
						getColumnProperties(false, fieldPropertyList, fieldPrefix, escapeUnionColumnName(unionTypesSize, isNullable, columnName, unionSchema), avroTypeName, unionSchema, isNullable, usageIndicator);
					}
				}
			}
			else if(avroType == Type.RECORD) {
				newColumnName = columnName + ".";
				logger.debug("Adding newColumnName = " + newColumnName + " with complexType = " + avroType);
				
				if( (usageIndicator & 0x40) != 0) {
					usageIndicator = usageIndicator ^ 0x40;
					newColumnName = newColumnName + escapeColumnName(schema.getFullName(), ".", '\\') + ".";
				}
				
				List<Schema.Field> schemaFields = schema.getFields();
				for(Schema.Field field: schemaFields) {
					// 0x10 is set on a per-field copy, so it does not reach later sibling fields.
					int fieldUsageIndicator = usageIndicator;
					if(!isTopLevelField && field.hasDefaultValue()) {
						isNullable = true;
						fieldUsageIndicator |= 0x10;
					}
					else
						isNullable = false;
					getColumnProperties(false, fieldPropertyList, fieldPrefix, newColumnName + field.name(), avroTypeName, field.schema(), isNullable, fieldUsageIndicator);
				}
			}
			else if(avroType == Type.MAP) {
				// Maps give a non-nullable text column path.key and then recurse into the value
				// type at path.value, both with bit 0x80. A map that is a union branch gets its
				// name inserted as a record does.
				newColumnName = columnName + ".";
				logger.debug("Adding newColumnName = " + newColumnName + " with complexType = " + avroType);
				
				// inside a map
				usageIndicator |= 0x80;
				
				if( (usageIndicator & 0x40) != 0) {
					usageIndicator = usageIndicator ^ 0x40;
					newColumnName = newColumnName + escapeColumnName(schema.getFullName(), ".", '\\') + ".";
				}
				
				FieldProperties fieldProperties = getPrimitiveTypeProperties(fieldPrefix, schema, newColumnName + "key" // key string type 
						, "string|" + avroTypeName, avroTypeName, DataType.DATA_TYPE_TEXT, -1, false, usageIndicator);
				
				fieldPropertyList.add(fieldProperties);
				
				getColumnProperties(false, fieldPropertyList, fieldPrefix, newColumnName + "value", avroTypeName, schema.getValueType(), isNullable, usageIndicator);
			}
			else if(avroType == Type.ARRAY) {
				newColumnName = columnName + "[]";
				logger.debug("Adding newColumnName = " + newColumnName + " with complexType = " + avroType);
				
				if( (usageIndicator & 0x40) != 0) {
					
					usageIndicator = usageIndicator ^ 0x40;
				}
				
				getColumnProperties(false, fieldPropertyList, fieldPrefix, newColumnName, avroTypeName, schema.getElementType(), isNullable, usageIndicator);
			}
			else {
				logger.error("unsupportedType");
			}
			
		}
	}
	
	/**
	 * Each top-level field starts with an empty type chain, not nullable, and this instance's
	 * flags; resulting fields are appended in schema order.
	 */
	public void getSchemaFieldsWithComplexTypes(List<FieldProperties> fields, List<ConnectorMessage> messages) {
		
		List<Schema.Field> schemaFields = schema.getFields();
		String avroTypeName = "";
		boolean isNullable = false;
		for(Schema.Field field: schemaFields) {
			getColumnProperties(true, fields, fieldPrefix, field.name(), avroTypeName, field.schema(), isNullable, usageIndicator);
		}
	}
	
	/**
	 * Only top-level field types are checked; the loop stops at the first one the converter can't
	 * map.
	 */
	public static boolean hasComplexTypes(Schema schema) {
		boolean hasComplexType = false;
		
		List<Schema.Field> schemaFields = schema.getFields();
		for(Schema.Field field: schemaFields) {
			Schema.Type avroType = field.schema().getType();
			if(AvroConverter.avroToConnectorType(avroType) == null) {
				hasComplexType = true;
				break;
				
			}
		}
		
		return hasComplexType;
	}
	
	/**
	 * Suffix added only for unions with more than one non-null branch (any union but [null, type])
	 * and only for mapped branches, e.g. "col" with int gives "col\.int".
	 */
	private static String escapeUnionColumnName(int numItems, boolean isNullable, String columnName, Schema unionSchema) {
		if(numItems > 1 && !isNullable && AvroConverter.avroToConnectorType(unionSchema.getType()) != null) {
			return columnName + escapeColumnName("." + unionSchema.getName(), ".", '\\');
		}
	
		return columnName;
	}
	
	/**
	 * Puts escapeChar before each character listed in charsToEscape, so ns.Rec with "." and
	 * backslash becomes ns\.Rec; an empty name returns empty.
	 */
	public static String escapeColumnName(String columnName, String charsToEscape, char escapeChar) {
		StringBuilder sb = new StringBuilder();
		int columnNameLength = columnName.length();
		for(int i = 0; i < columnNameLength; i++) {
			char ch = columnName.charAt(i);
			if(charsToEscape.indexOf(ch) != -1)
				sb.append(escapeChar);
			
			sb.append(ch);
		}
		
		String escapedColumnName = sb.toString();
		
		logger.debug("escapeColumnName - column name = " + columnName + " escaped column name = " + escapedColumnName);
	
		return escapedColumnName;
	}
}
