/*
 * Serializable wrapper around a list of FileMetadataResults.
 */
package norrabex.metadata.model;

import java.io.Serializable;
import java.util.List;

public class FileMetadataResultsList implements Serializable {
    private static final long serialVersionUID = -3392910775453514404L;
    /**
     * Java serialization records this field as metadataResultsList, while the accessors use the
     * name fileMetadataResultsList.
     */
    private List<FileMetadataResults> metadataResultsList;

    public List<FileMetadataResults> getFileMetadataResultsList() { return metadataResultsList; }
    public void setFileMetadataResultsList(List<FileMetadataResults> metadataResultsList) {
        this.metadataResultsList = metadataResultsList;
    }

}
