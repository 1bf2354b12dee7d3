/*
 * A serializable bean describing one file. Size and time are stored exactly as the caller supplies
 * them.
 */
package norrabex.metadata.model;

import java.io.Serializable;

/**
 * Name, size in bytes (-1 when unknown) and ISO-8601 last modified time of one file.
 */
public class FileMetadataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileName;
    /**
     * Because fileSize is a primitive long it starts at 0, not -1, so the caller must set -1
     * explicitly when the size is unknown.
     */
    private long fileSize;
    /**
     * The time is kept as text, so this class does not check that it is valid ISO-8601.
     */
    private String lastModifiedTime;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public String getLastModifiedTime() { return lastModifiedTime; }
    public void setLastModifiedTime(String lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
}
