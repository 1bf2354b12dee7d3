/*
 * Maps a format string case-insensitively to a schema format, falling back to NONE, and reports
 * whether a format counts as Avro.
 */
package norrabex.oe.applier.kafka;

public enum SchemaFormat {
	NONE, AVRO, JSON, PROTOBUF;
	
	public static SchemaFormat getSchemaFormat(String format) {
		SchemaFormat schemaFormat = NONE;
		if ("AVRO".equalsIgnoreCase(format)) {
			schemaFormat = AVRO;
		} else if ("JSON".equalsIgnoreCase(format)) {
			schemaFormat = JSON;
		} else if ("PROTOBUF".equalsIgnoreCase(format)) {
			schemaFormat = PROTOBUF;
		}
		return schemaFormat;
	}
	
	public static boolean isAvroSchema(String format) {
		SchemaFormat schemaFormat = getSchemaFormat(format);
		// NONE counts as Avro, so null, empty or unrecognised strings such as "xml" also yield
		// true.
		return (schemaFormat == AVRO || schemaFormat == NONE);
	}
	
}
