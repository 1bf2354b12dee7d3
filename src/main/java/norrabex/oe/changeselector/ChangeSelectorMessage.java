/*
 * Carries one command code with optional arguments or a request id. It also holds a response
 * string and an error flag, which a handler fills in while another thread polls them through
 * getResponse and isErrorSet.
 */
package norrabex.oe.changeselector;

import norrabex.oe.support.AbstractMessage;

public class ChangeSelectorMessage extends AbstractMessage {

    static final long serialVersionUID = 752967469832106354L;

    /**
     * ChangeSelectorManager.processRequest dispatches only codes 4, 5 and 9; code 1 and codes 10
     * to 15 are not routed there.
     */
    public final static int CS_STOPPED = 1;

    public static final int  CS_STOP  = 4;
    public static final int  CS_START = 5;
    public static final int CS_STATUS = 9;

    public static final int CS_PIPE_TERMINATED = 10;
    public static final int CS_LOST_CONNECTION = 11;     

    public static final int CS_NOT_RESTARTABLE = 12;
    public static final int CS_LOCK_TIMEOUT    = 13;
    public static final int CS_UPDATE_CHANNEL  = 14;
    public static final int CS_RESTART_ERROR   = 15;

	private final int m_nMsgCode;
    private final String      [] m_sArguments;
    /**
     * Volatile, like m_bError, so a response set by one thread is seen by a thread looping in
     * waitForEvent. It starts empty, which matches neither "+OK" nor "-OK".
     */
    private volatile String    m_sResponse = "";
    private String    m_sRequestId;
    private volatile boolean m_bError;

    public ChangeSelectorMessage(String sOriginator, int nMsgCode) {
    	m_nMsgCode = nMsgCode;
        m_sArguments = null;
        setDispatcher( sOriginator );
    }

    public ChangeSelectorMessage(String sOriginator, int nMsgCode, String [] sArguments) {
    	m_nMsgCode = nMsgCode;
        m_sArguments = sArguments;
        setDispatcher( sOriginator );
    }
   
    public ChangeSelectorMessage(String sOriginator, int nMsgCode, String iRequestId) {
    	m_nMsgCode = nMsgCode;
        m_sArguments = null;
        m_sRequestId = iRequestId;
        setDispatcher( sOriginator );
    }
   
    public int getMessageCode() {
        return m_nMsgCode;
    }
    
    public void setResponse(String sResponse) { m_sResponse = sResponse; }
    public String getResponse(){ return m_sResponse; }

    public String getRequestId(){ return m_sRequestId; }
    /**
     * Returns the array given to the constructor itself, or null when one of the two constructors
     * without arguments was used.
     */
    public String []getArguments() { return m_sArguments; }

    public boolean isErrorSet() { return m_bError; }

    /**
     * Sets the flag before the text. A message without the prefix gets it added, so "disk full"
     * becomes "-ERR disk full", while "-ERR disk full" is kept as is.
     */
    public void setErrorResponse(String sError) {
    	m_bError = true;
    	m_sResponse = sError.startsWith("-ERR ") ? sError : "-ERR " + sError;
    }

    /**
     * Prints the code in brackets followed by each argument, so code 4 with arguments a and b
     * gives "(4) a b". The response and request id are left out.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append("(").append(String.valueOf(m_nMsgCode)).append(")");
        if (m_sArguments != null) {
            for(int i =0;i<m_sArguments.length;i++)
                buffer.append(" ").append(m_sArguments[i]);
        }
        return buffer.toString();
    }
}
