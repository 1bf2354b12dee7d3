/*
 * Serializable base for metadata request parameters that holds only the protected logType, which
 * each subclass may expose or not.
 */
package norrabex.metadata.model;

import java.io.Serializable;

public abstract class FileMetadataParameters implements Serializable {
    private static final long serialVersionUID = 5245698034539097700L;

    protected CDCFileType logType;

}
