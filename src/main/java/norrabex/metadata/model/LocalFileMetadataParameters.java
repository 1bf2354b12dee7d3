/*
 * Serializable parameters for collecting local files of one CDCFileType: a log count or a date
 * range, the project, the listener host and port, and an XML type with a version range. Unlike the
 * AS400 subclass, it exposes the inherited logType through its own getter and setter.
 */
package norrabex.metadata.model;

public class LocalFileMetadataParameters extends FileMetadataParameters {
    private static final long serialVersionUID = 866078983339723121L;
    /**
     * Defaults to 0 like the other int fields; nothing here checks that it is positive.
     */
    private int numLogs;
    /**
     * Both dates are plain strings with no format enforced here.
     */
    private String fromDate;
    private String toDate;
    /**
     * Defaults to false; it is read with isDateRange() and written with setDateRange.
     */
    private boolean isDateRange;
    private String projectName;
    private String listenerHostName;
    /**
     * Accepts any int; no check against the valid port range 0 to 65535 happens here.
     */
    private int listenerPort;
    private String xmlType;
    /**
     * Begin and end are independent ints, and nothing here enforces begin <= end.
     */
    private int xmlVersionBegin;
    private int xmlVersionEnd;
    public CDCFileType getLogType() { return logType; }

    public void setLogType(CDCFileType logType) { this.logType = logType; }

    public int getNumLogs() { return numLogs; }
    public void setNumLogs(int numLogs) { this.numLogs = numLogs; }
    public String getFromDate() { return fromDate; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }

    public String getToDate() { return toDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }

    public boolean isDateRange() { return isDateRange; }
    public void setDateRange(boolean dateRange) { isDateRange = dateRange; }


    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }

    public String getListenerHostName() { return listenerHostName; }
    public void setListenerHostName(String listenerHostName) { this.listenerHostName = listenerHostName; }

    public int getListenerPort() { return listenerPort; }
    public void setListenerPort(int listenerPort) { this.listenerPort = listenerPort; }

    public String getXmlType() { return xmlType; }
    public void setXmlType(String xmlType) { this.xmlType = xmlType; }

    public int getXmlVersionBegin() { return xmlVersionBegin; }
    public void setXmlVersionBegin(int xmlVersionBegin) { this.xmlVersionBegin = xmlVersionBegin; }

    public int getXmlVersionEnd() { return xmlVersionEnd; }
    public void setXmlVersionEnd(int xmlVersionEnd) { this.xmlVersionEnd = xmlVersionEnd; }

}
