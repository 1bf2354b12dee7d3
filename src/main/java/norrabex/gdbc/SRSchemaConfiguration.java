/*
 * Plain bean with no checks: both fields stay null until their setters run, and any string, empty
 * or not, is stored as given.
 */
package norrabex.gdbc;

/**
 * One schema to register in the schema registry, as read from the client's JSON list: the
 * caller's id for the entry and the registry subject.
 */
public class SRSchemaConfiguration {
    private String id;
    private String subject;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
}
