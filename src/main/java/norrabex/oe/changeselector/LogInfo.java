package norrabex.oe.changeselector;

import norrabex.msg.OmniLogger;

/**
 * The LogInfo class encapsulates information about a Server Redo/Archive Log. As of now, we have
 * the name of the log, the First SCN and the Status.
 */
public class LogInfo
{
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogInfo.class);

   // define some log types for easier recognition during the capture process.
   public static final int REDO_LOG    = 1;
   /**
    * A LogInfo made with the empty constructor has type 0, which matches neither constant.
    */
   public static final int ARCHIVE_LOG = 2;


   // the name of the captured log
   private String m_sLogName = "";

   // the first SCN of the captured log
   private long   m_lFirstSCN = 0;

   // the log Id
   private int    m_nLogId = 0;

   // the status of the log
   private String m_sStatus = "";

   // the log type
   // REDO_LOG     : 1
   // ARCHIVE_LOG  : 2
   private int    m_nLogType = 0;

   // the global log group number where this log belongs to
   private int    m_nGroupNumber = 0;

   /**
    * Empty constructor.
    */
   public LogInfo() {}


   /**
    * Fully qualifed constructor.
    *
    * @param sLogName
    *    the log name
    *
    * @param lSCN
    *    the log first SCN
    *
    * @param nLogId
    *    the log id
    *
    * @param sStatus
    *    the log status
    *
    * @param nGroupNumber
    *    the log group number inside the global list of logs to capture
    */
   public LogInfo(final String   sLogName,
                  final long     lSCN,
                  final int      nLogId,
                  final String   sStatus,
                  final int      nGroupNumber) {

      m_sLogName        = sLogName;
      m_lFirstSCN       = lSCN;
      m_nLogId          = nLogId;
      m_sStatus         = sStatus;
      // The full constructor always sets REDO_LOG, and no member of this class sets ARCHIVE_LOG.
      m_nLogType        = REDO_LOG;
      m_nGroupNumber    = nGroupNumber;
   } // End Class Constructor LogInfo()


   /**
    * Set the Log Id
    *
    * @param nLogId
    *    input log id to the class member
    */
   public void setLogId(final int nLogId) {
      // The log id is the only field that can change after construction.
      m_nLogId = nLogId;
   } // End setLogId()


   /**
    * Get the first SCN in the Log.
    *
    * @return
    *    the log first SCN
    */
   public long getFirstSCN() {
      return m_lFirstSCN;
   } // End getFirstSCN()


   /**
    * Get the Log Name.
    *
    * @return
    *    the log name
    */
   public String getLogName() {
      return m_sLogName;
   } // End getLogName()


   /**
    * Get the Log Id.
    *
    * @return
    *    the log id
    */
   public int getLogId() {
      return m_nLogId;
   } // End getLogId()


   /**
    * Get the log group number.
    *
    * @return
    *    the log group number inside the global list of logs to capture
    */
   public int getGroupNumber() {
      return m_nGroupNumber;
   } // End getGroupNumber()


   /**
    * Get the Log Status.
    *
    * @return
    *    the log status
    */
   public String getStatus() {
      return m_sStatus;
   } // End public String getStatus()


   /**
    * Return a string representation of the most important logging information
    *
    * @return
    *    String text representation of the most important logging information
    */
   public String toString() {
      // For example, the name "redo01", SCN 1000, id 3, status "ACTIVE" and a redo type give
      // "redo01,1000,3,ACTIVE,1". The type is printed as its number, and the group number is not
      // printed.
      return m_sLogName + "," + m_lFirstSCN + "," + m_nLogId + "," + m_sStatus + "," + m_nLogType;
   } // End toString()

} // End class LogInfo
