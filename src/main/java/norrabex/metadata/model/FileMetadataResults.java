/*
 * Serializable result for one file kind in one directory: the server it came from, a list of
 * FileMetadataInfo entries and a total size.
 */
package norrabex.metadata.model;

import java.io.Serializable;
import java.util.List;

public class FileMetadataResults implements Serializable {
    private static final long serialVersionUID = 3958840219014157987L;
    /**
     * Null unless set, so readers must allow for a missing server.
     */
    private As400ServerInfo serverInfo;

    private CDCFileType fileType;
    private String directory;
    private List<FileMetadataInfo> fileMetadataInfoList;
    /**
     * Defaults to 0; the setter stores whatever value it is given, so nothing here keeps it equal
     * to the sum of the sizes in the info list.
     */
    private long totalSize;

    public CDCFileType getFileType() { return fileType; }
    public void setFileType(CDCFileType fileType) { this.fileType = fileType; }

    public String getDirectory() { return directory; }
    public void setDirectory(String directory) { this.directory = directory; }

    public List<FileMetadataInfo> getFileMetadataInfoList() { return fileMetadataInfoList; }
    /**
     * Stores the caller's list reference without copying it.
     */
    public void setFileMetadataInfoList(List<FileMetadataInfo> fileMetadataInfoList) {
        this.fileMetadataInfoList = fileMetadataInfoList;
    }

    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    public As400ServerInfo getServerInfo(){ return serverInfo; }
    public void setServerInfo(As400ServerInfo serverInfo){ this.serverInfo = serverInfo; }
}
