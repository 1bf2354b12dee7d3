/*
 * Serializable request parameters that add a list of As400ServerInfo entries to the logType
 * inherited from FileMetadataParameters, storing and returning the list as given.
 */
package norrabex.metadata.model;

import java.util.List;

public class As400MetadataParameters extends FileMetadataParameters {
    private static final long serialVersionUID = -4703215612739500521L;
    private List<As400ServerInfo> serverInfoList;

    public List<As400ServerInfo> getServerInfoList() { return serverInfoList; }
    public void setServerInfoList(List<As400ServerInfo> serverInfoList) { this.serverInfoList = serverInfoList; }
}
