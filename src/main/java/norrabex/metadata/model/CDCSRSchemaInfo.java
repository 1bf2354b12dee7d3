/*
 * Read-only record of one schema entry, with subject, version, id, compatibility, type and schema
 * text all kept as strings.
 */
package norrabex.metadata.model;

public class CDCSRSchemaInfo {
    private String subject;
    private String version;
    private String id;
    private String compatibility;
    private String type;
    private String schema;

    /**
     * Stores each argument as given, with no null or format checks; because version and id are
     * strings, comparing versions numerically means parsing them first.
     */
    public CDCSRSchemaInfo(String subject, String version, String id, String compatibility, String type, String schema) {
        this.subject = subject;
        this.version = version;
        this.id = id;
        this.compatibility = compatibility;
        this.type = type;
        this.schema = schema;
    }

    public String getSubject() { return subject; }
    public String getVersion() { return version; }
    public String getId() { return id; }
    public String getCompatibility() { return compatibility; }
    public String getType() { return type; }
    public String getSchema() { return schema; }
}
