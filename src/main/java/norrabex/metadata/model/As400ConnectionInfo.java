/*
 * A serializable holder for the name of one AS/400 server, filled through its setter.
 */
package norrabex.metadata.model;

import java.io.Serializable;

/**
 * The AS/400 server a file metadata request is about.
 */
public class As400ConnectionInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String server;

    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
}
