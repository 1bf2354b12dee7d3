/*
 * Immutable progress report for a command, holding a status code, a message returned by
 * getResponse and a busy flag. The status tests compare against TIMEOUT, FAILED and SUCCESS, so
 * any other code makes all three false; FAILED shares the value 0 with CMD_VERIFYRECV_EVENT.
 */
package norrabex.client.moncon.ui;

public class CommandProgressEvent implements ResponseEvent {
    public static final int CMD_VERIFYRECV_EVENT = 0;
    public static final int TIMEOUT = -1;
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;
    
    private final boolean m_bBusy;
    private final int m_CommandStatus;
    private final String m_strMessage;
    
    public CommandProgressEvent(int CommandStatus, String strMessage, boolean bBusy) {
        m_CommandStatus = CommandStatus;
        m_strMessage = strMessage;
        m_bBusy = bBusy;
    }

    public Object getResponse() {
        return m_strMessage;
    }
    
    public boolean isBusy(){
        return m_bBusy;
    }
    
    public boolean isPass(){
        return (m_CommandStatus == CommandProgressEvent.SUCCESS);
    }
    
    public boolean isFailed(){
        return (m_CommandStatus == CommandProgressEvent.FAILED);
    }
    
    public boolean isTimeOut(){
        return (m_CommandStatus == CommandProgressEvent.TIMEOUT);
    }
}
