/*
 * An immutable outcome of one schema registration, fixed by the constructor.
 */
package norrabex.metadata.model;

/**
 * Outcome of registering one schema: on success message holds the registry's schema id, on
 * failure the error text.
 */
public class SRCreateSchemaMessage {
    private String subject;
    /**
     * Success is a Boolean object rather than a primitive, so it can be null if the constructor
     * receives null.
     */
    private Boolean success;
    private String message;
    private String version;
    private String id;

    public SRCreateSchemaMessage(String subject, Boolean success, String message, String version, String id) {
        this.subject = subject;
        this.success = success;
        this.message = message;
        this.version = version;
        this.id = id;
    }

    public String getSubject() { return subject; }
    public Boolean getSuccess() { return success; }
    public String getMessage() { return message; }
    public String getVersion() { return version; }
    public String getId() { return id; }
}
