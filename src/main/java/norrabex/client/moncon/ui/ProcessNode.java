/*
 * Holds, unchanged after construction, the host, server and process names that identify one
 * monitored process, and can build a lookup key from them.
 */
package norrabex.client.moncon.ui;

public class ProcessNode {
    private final String  m_strHost;
    private final String     m_strServer;
    private final String     m_strProcess;
    
    public ProcessNode(String strHost, String strServer, String strProcess) {
        m_strHost = strHost;
        m_strServer = strServer;
        m_strProcess = strProcess;
    }
    
    public String getHost() {
        return m_strHost;
    }
    
    public String getServer() {
        return m_strServer;
    }
    
    public String getProcess() {
        return m_strProcess;
    }
    
    /**
     * Joins the three names with no separator; for example, host "h1", server "s2" and process
     * "p3" give "h1s2p3".
     */
    public String constructKey() {
        return (m_strHost + m_strServer + m_strProcess);
    }    
}
