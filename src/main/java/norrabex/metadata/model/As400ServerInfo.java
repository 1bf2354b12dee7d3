/*
 * Serializable description of one server target: its connection info, a metabase library name, a
 * list of csNums and the CDCFileType values that apply to it.
 */
package norrabex.metadata.model;

import java.io.Serializable;
import java.util.List;

public class As400ServerInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3261777438756611424L;
    private As400ConnectionInfo connectionInfo;
    private String metabaseLibrary;
    /**
     * Kept as plain strings; no parsing or checking of the entries happens here.
     */
    private List<String> csNums;
    /**
     * Any CDCFileType may appear, and nothing here rejects duplicates, nulls or an empty list.
     */
    private List<CDCFileType> logTypes;

    public As400ConnectionInfo getConnectionInfo() { return connectionInfo; }
    public void setConnectionInfo(As400ConnectionInfo connectionInfo) { this.connectionInfo = connectionInfo; }

    public String getMetabaseLibrary() { return metabaseLibrary; }
    public void setMetabaseLibrary(String metabaseLibrary) { this.metabaseLibrary = metabaseLibrary; }

    public List<String> getCsNums() { return csNums; }
    public void setCsNums(List<String> csNums) { this.csNums = csNums; }

    public List<CDCFileType> getLogTypes() { return logTypes; }
    public void setLogTypes(List<CDCFileType> logTypes) { this.logTypes = logTypes; }
}
