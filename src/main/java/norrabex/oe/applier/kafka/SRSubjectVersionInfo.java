/*
 * Carries one subject version's subject, version, id, schema type and schema text, exposed
 * read-only through getters with no setters.
 */
package norrabex.oe.applier.kafka;

public class SRSubjectVersionInfo {

	// Jackson POJO with getters
	
	private String subject;
	private String version;
	private String id;
	/**
	 * Stays AVRO unless a value is populated.
	 */
	private String schemaType = "AVRO";
	private String schema;
	
	public String getSubject() {
		return subject;
	}
	public String getVersion() {
		return version;
	}
	public String getId() {
		return id;
	}
	public String getSchemaType() {
		return schemaType;
	}
	public String getSchema() {
		return schema;
	}

	
}
