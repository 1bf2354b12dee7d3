/*
 * Wraps a chain of JDBC SQLExceptions into one checked exception whose message carries a line of
 * error code, SQL state and text for each link in the chain. The static factory flattens the chain
 * into an array and builds the message text. When it is given a connection, it also updates that
 * connection's lost-connection flag. The query methods pass the stored array to the MessageCodes
 * classifier held alongside it. A null array marks an error raised by this layer rather than by
 * the driver.
 */
package norrabex.gdbc;

import java.sql.SQLException;

import norrabex.msg.OmniLogger;

public class GdbcSqlException extends Exception {

   static final long serialVersionUID = -5588277656741385612L;

   /**
    * Creator tag that toString prints in square brackets before the standard exception text; when
    * null, toString adds nothing.
    */
   protected String m_sContext = null;
   /**
    * Driver exceptions in chain order. Null means no driver chain was supplied: isGdbcError then
    * returns true, getJdbcMessageCount returns 0 and every has* query returns false.
    */
   protected SQLException[] m_jdbcMessages = null;
   /**
    * Classifier for driver error codes; when it is null, every is* and has* query returns false.
    */
   protected MessageCodes 	m_gdbcMessageCodes = null;
   
   /**
    * The connection flag is only written when the chain holds a lost-connection error. A chain
    * without one leaves the connection's current flag untouched, and a null gdbcConn skips the
    * check entirely.
    */
   static GdbcSqlException createGdbcSqlException(String sCreator, String sExceptionMsg, SQLException eSql, MessageCodes msgCodes, GdbcConnection gdbcConn) {
      SQLException[] eaSql   = getArrayOfSQLExceptions(eSql);
      String sCompleteText   = generateExceptionCompleteText(sExceptionMsg, eaSql);
      GdbcSqlException gdbcEx = new GdbcSqlException(sCreator, sCompleteText, eaSql, msgCodes );
      if (gdbcConn != null) {
	      if (gdbcEx.hasLostConnectionError()) {
	        // The connection is marked lost if the error is classed as inoperable or if the driver
	        // is set to ignore the close of lost connections; otherwise the flag is explicitly
	        // reset to false.
	        if ( gdbcEx.hasInoperableLostConnection() || gdbcConn.getGdbcDriver().ignoreCloseOfLostConnections()) {
	           gdbcConn.setLostConnection(true);
	        } else {
	           gdbcConn.setLostConnection(false);
	        }
	     }
      
      }
      return gdbcEx;
   }
   
   /**
    * Walks getNextException twice: once to count the links and once to fill an array of that size.
    * For example, a chain A then B gives count 2 and the array [A, B]. A null head returns null,
    * which the instance later treats as a non-database error.
    */
   static SQLException[] getArrayOfSQLExceptions(SQLException first) {
      if (first == null) {
         return null;
      }
         
      int count = 0;
      SQLException e = first;
      while (e != null) {
         e = e.getNextException();
         count++;
      }
      
      SQLException[] eArray = null;
      if (count > 0) {
         eArray = new SQLException[count];
         e = first; int index = 0;
         while (e != null) {
            eArray[index] = e;
            e = e.getNextException();
            index++;
         }
      }
      return eArray;
   }

   /**
    * The result is the message followed by one "ERROR DETAILS" line per exception, each preceded
    * by the factory's newline string. With secure logging on, the message first passes through
    * cleanMessage; the driver messages themselves are appended as they are.
    */
   static String generateExceptionCompleteText(String sExceptionMsg, SQLException[] eaMessages) {
      StringBuffer sb;
      if (OmniLogger.secureLogging()) {
          sb = new StringBuffer(cleanMessage(sExceptionMsg));

      } else {
          sb = new StringBuffer(sExceptionMsg);
      }
      // The null check in the loop condition lets a null array yield only the leading message.
      for (int index=0; eaMessages != null && index < eaMessages.length; index++) {
         sb.append(GdbcConnectionFactory.m_sNewline 
                     + "ERROR DETAILS >>> [Error:" + eaMessages[index].getErrorCode() 
                     + "] [State:" + eaMessages[index].getSQLState() 
                     + "] Message: " + eaMessages[index].getMessage());
      }
      
      return sb.toString();
   }

   GdbcSqlException(String sCreator, String sMessage, SQLException[] eArray, MessageCodes msgCodes) {
      super(sMessage);
      m_sContext = sCreator;
      m_jdbcMessages = eArray;
      m_gdbcMessageCodes = msgCodes;
   }
   
   public String getMessage() {
      return super.getMessage();
   }
   
   /**
    * msgIdx must lie in 0 to getJdbcMessageCount()-1. Unlike the has* methods, this method does no
    * null check on the array.
    */
   public String getMessage(int msgIdx) {
      return m_jdbcMessages[msgIdx].getMessage();
   }
   /**
    * logging sensitive information is a security risk
    * So if it is a DML statement the message is cut off after the table name
    */
   
   private static String cleanMessage(String sUnCleanMsg)
   {
      String sCleanMsg;
      // The message is cut only when "update ", "insert " or "delete " first occurs at exactly
      // index 27. What remains runs up to and including the first double-quote-plus-space pair
      // after that point.
      if (sUnCleanMsg.indexOf("update ")==27 || sUnCleanMsg.indexOf("insert ")==27 || sUnCleanMsg.indexOf("delete ")==27) {
        int endOfTableName = sUnCleanMsg.indexOf("\" ");
        sCleanMsg = sUnCleanMsg.substring(0, endOfTableName+2);
      }else{
        sCleanMsg = sUnCleanMsg;   
      }
      return sCleanMsg;
   }
   
   public String getSqlMessage() {
      // Passing an empty prefix makes the result consist solely of the per-exception detail lines,
      // each starting with the newline string.
      return generateExceptionCompleteText("", m_jdbcMessages);
   }
   
   /**
    * Reads the first exception in the chain, so the array must be non-null and non-empty; the same
    * holds for getSQLState.
    */
   public int getNativeErrorCode() {
      return m_jdbcMessages[0].getErrorCode();
   }

   public String getSQLState() {
      return m_jdbcMessages[0].getSQLState();
   }
   
   public String toString() {
      if (m_sContext != null) {
         return "[" + m_sContext + "] " + super.toString();
      }
      return super.toString();
   }
   
   /**
    * isDatabaseError and isGdbcError are exact opposites, and both are decided only by whether a
    * driver chain was stored.
    */
   public boolean isDatabaseError() {
      if (m_jdbcMessages == null) {
         return false;
      }
      return true;
   }
   
   public boolean isGdbcError () {
      if (m_jdbcMessages == null) {
         return true;
      }
      return false;
   }
   
   public int getJdbcMessageCount() {
      if (m_jdbcMessages == null) {
         return 0;
      }
      return m_jdbcMessages.length;
   }
   
   /**
    * The has* form asks the classifier about the whole chain, while the matching is* form tests
    * the single exception at a given index.
    */
   public boolean hasDuplicateKeyError() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasDuplicateKeyError(m_jdbcMessages);
   }

   /**
    * The index form checks only the classifier for null, so the index must be valid for a non-null
    * array.
    */
   public boolean isDuplicateKeyError(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isDuplicateKeyError(m_jdbcMessages[index]);
   }

   public boolean hasTimeoutError() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasTimeoutError(m_jdbcMessages);
   }
   
   public boolean isTimeoutError(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isTimeoutError(m_jdbcMessages[index]);
   }
   
   public boolean hasNonRetryableError() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasNonRetryableError(m_jdbcMessages);
   }
   
   public boolean isNonRetryableError(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isNonRetryableError(m_jdbcMessages[index]);
   }

   public boolean hasLostConnectionError() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasLostConnectionError(m_jdbcMessages);
   }

   public boolean isLostConnectionError(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isLostConnectionError(m_jdbcMessages[index]);
   }

   /**
    * This check is package-private because the factory uses it to decide whether a lost connection
    * should stay marked as lost.
    */
   boolean hasInoperableLostConnection() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasInoperableLostConnection(m_jdbcMessages);
   }

   public boolean hasTransactionRollback() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasTransactionRollback(m_jdbcMessages);
   }
   
   public boolean isTransactionRollback(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isTransactionRollback(m_jdbcMessages[index]);
   }
   
   public boolean hasCancelledOperation() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasCancelledOperation(m_jdbcMessages);
   }
   

   public boolean isCancelledOperation(int index) {
      if (m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.isCancelledOperation(m_jdbcMessages[index]);
   }
   
   public boolean hasObjectNotFoundError() {
      if (m_jdbcMessages == null || m_gdbcMessageCodes == null) {
         return false;
      }
      return m_gdbcMessageCodes.hasObjectNotFoundError(m_jdbcMessages);
   }

    public boolean isOracleFatalLogMinerError(){
      // instanceof is false for null, so an exception with no classifier, or with a classifier of
      // another type, returns false here.
      if (!(m_gdbcMessageCodes instanceof OracleMessageCodes)) {
         return false;
      }
      return((OracleMessageCodes)m_gdbcMessageCodes).isFatalLogMinerError(m_jdbcMessages);
    }
   
}
