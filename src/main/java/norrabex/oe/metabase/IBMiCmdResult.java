/*
 * Read-only view over a result map built by IBMiCmdExecutor, keyed by oeruncmd column names or by
 * host message keys. Every getter returns an empty string instead of null when its key is absent.
 */
package norrabex.oe.metabase;

import java.util.HashMap;

public final class IBMiCmdResult 
{
    private static final String EXEC_RESULT_KEY         = "msgid";
    private static final String EXEC_RESULT_DETAILS_KEY = "msgdata";
    private static final String EXEC_ERROR_TEXT         = "text1";
    
    /**
     * The constructor keeps the given map by reference, so later changes by its creator show
     * through.
     */
    private final HashMap<String, String> m_resultMap;
    
    IBMiCmdResult(HashMap<String, String> resultMap)
    {
        m_resultMap = resultMap;
    }
    
    public String getCompletionCode()
    {
        String sCode = m_resultMap.get(EXEC_RESULT_KEY);
        return (sCode == null)? "" : sCode;
    }
    
    public String getDetails()
    {
        String sDetails = m_resultMap.get(EXEC_RESULT_DETAILS_KEY);
        return (sDetails == null)? "" : sDetails;
    }
    
    public String getError()
    {
        String sError = m_resultMap.get(EXEC_ERROR_TEXT);
        return (sError == null)? "" : sError;
    }
    
    /**
     * Looks up the raw key; for direct runs, the keys are the message keys added by
     * fetchDirectExecResults.
     */
    public String getErrorbyMsgID(String msgId)
    {
        String sError = m_resultMap.get(msgId);
        return (sError == null)? "" : sError;
    }
}
