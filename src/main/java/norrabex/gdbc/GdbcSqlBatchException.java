package norrabex.gdbc;

import java.sql.BatchUpdateException;
import java.sql.SQLException;

/**
 * An instance of the class GdbcSqlBatchException is thrown only if there was a problem executing a
 * batch of insert/update statements.
 *
 */


public class GdbcSqlBatchException extends GdbcSqlException {

    // serialVersionUID
    static final long serialVersionUID = -1033111188649725726L;

    // an array of integer return codes
    private int[] m_naBatchRc = null;

    private int m_nSuccessCnt = 0;

    private int m_nFailedCnt = 0;

    private int m_nUnexecutedCnt = 0;
    

    // package local function for inner driver code!
    static GdbcSqlBatchException createGdbcSqlBatchException(String sCreator, String sExceptionMsg, 
    		BatchUpdateException eSql, 
            int[] gdbcBatchRc, 
            MessageCodes msgCodes, GdbcConnection gdbcConn) {

    	int cntSuccess = 0;
    	int cntFailed = 0;
    	int cntUnexecuted = 0;
    	
    	// The chained SQLExceptions are flattened into an array and each message goes into the
    	// text.
    	SQLException[] eaSql = getArrayOfSQLExceptions(eSql);
    	String sMessage = generateExceptionCompleteText(sExceptionMsg, eaSql);

    	StringBuffer sbCompleteMsg = new StringBuffer(sMessage);
        // gdbcBatchRc must not be null. Rows are numbered from 1 in the text, so rc index 0 is
        // "Batched row #1".
        for (int ii = 0; ii < gdbcBatchRc.length; ii++) {
            // write each batch job return code on a single line so that the caller can see which batched job caused the error
            sbCompleteMsg.append("Batched row #" + (ii + 1) + ", rc=" + gdbcBatchRc[ii] + "" + GdbcConnectionFactory.m_sNewline);
            // -1: unexecuted, -3: failed, anything else: successful
            if (gdbcBatchRc[ii] == -1) {
				cntUnexecuted++;
			} else if (gdbcBatchRc[ii] == -3) {
				cntFailed++;
			} else {
				cntSuccess++;				
			}
        }
        sbCompleteMsg.append(cntSuccess + " statements were successful. " + cntFailed
        				+ " statements failed. " + cntUnexecuted + " statements were unexecuted." + GdbcConnectionFactory.m_sNewline);
        
        // The counts appear only in the message text. The exception keeps the raw codes.
        GdbcSqlBatchException gdbcEx = new GdbcSqlBatchException(sCreator, sbCompleteMsg.toString(), eaSql, gdbcBatchRc, msgCodes);

        // a lost connection error may be reported as a batch error
        if (gdbcEx.hasLostConnectionError()) {
        	if (gdbcEx.hasInoperableLostConnection() || 
        			gdbcConn.getGdbcDriver().ignoreCloseOfLostConnections()) {
        		// The connection is flagged as lost when the loss is inoperable or the driver
        		// ignores close of lost connections.
        		gdbcConn.setLostConnection(true);
        	} else {
        		// Otherwise the flag is reset to false.
        		gdbcConn.setLostConnection(false);
        	}
        }
        
        return gdbcEx;
    }
    
    /**
     * Private, so instances come only from createGdbcSqlBatchException.
     */
    private GdbcSqlBatchException(String sCreator, String sMessage, SQLException[] eArray, int[] naBatchRc, MessageCodes msgCodes) {
    	super(sCreator, sMessage, eArray, msgCodes);
    	m_naBatchRc = naBatchRc;
    }


    public int[] getReturnCodes() {
        // Returns the array that was passed to the factory, so changes to it are seen by every
        // holder.
        return m_naBatchRc;
    }

}
