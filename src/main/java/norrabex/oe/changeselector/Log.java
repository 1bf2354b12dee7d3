package norrabex.oe.changeselector;

import java.util.Calendar;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * The Log class is an abstract class for Redo and Archive logs access.
 */
public abstract class Log
{
   public final static OmniLogger LOG = OmniLogger.getOmniLogger(Log.class);

   // name of the Redo/Archive log file
   protected String m_sLogName;

   // the sequence ID (Redo Log file)
   protected int    m_nLogId;

   // type of the log (either Redo or Archive)
   protected int    m_nLogType;

   // GdbcConnection to use for this log
   protected GdbcConnection m_conn = null;

   // LogBuffer EOF indicator
   protected boolean        m_bEOF     = false;

   // the list of the capture tables
   protected CaptureTableList m_TableList = null;

   // the statement executor
   protected StatementExecutor m_stmtExecutor;

   // the source server information
   protected OmniServer m_sourceServer;

   // the owner of the source server's metabase
   protected String m_sFullyQualifiedMetabaseOwner;

   /**
    * Each log gets its own Calendar with the default time zone and locale, created at
    * construction.
    */
   protected Calendar m_Calendar;

   // parser/logic to handle ALTER TABLE DDL.
   protected AlterTableParser   m_alterTableParser;


   /**
    * Empty constructor.
    */
   public Log() {}     // End constructor Log()


   /**
    * Fully qualifed constructor.
    *
    * @param sLogName
    *    log name
    *
    * @param nLogId
    *    log Id
    *
    * @param nLogType
    *    log Type
    *
    * @param conn
    *    connection to use with the log
    *
    * @param tableList
    *    table list
    *
    * @param sourceServer
    *    source server information
    *
    * @param stmtExecutor
    *    executor for static SQL
    */
   public Log (final String           sLogName,
               final int              nLogId,
               final int              nLogType,
               final GdbcConnection   conn,
               final CaptureTableList tableList,
               final OmniServer       sourceServer,
               final StatementExecutor stmtExecutor) {

      // sourceServer must not be null, because its metabase info is read below.
      m_sLogName        = sLogName;
      m_nLogId          = nLogId;
      m_nLogType        = nLogType;
      m_conn            = conn;
      m_TableList       = tableList;
      m_sourceServer    = sourceServer;
      m_stmtExecutor    = stmtExecutor;

      MetabaseInfo metaInfo = sourceServer.getMetabaseInfo();
      // Without metabase info the owner stays null.
      if (metaInfo != null) {
         m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
      }

      // An ALTER TABLE parser is also created for this log.
      m_alterTableParser   = new AlterTableParser(m_sourceServer);

      m_Calendar  = Calendar.getInstance();

   } // End constructor Log()


   /**
    * Get the Log name.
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
    * Get the Log Type.
    *
    * @return
    *    the log type
    */
   public int getLogType() {
      return m_nLogType;
   } // End getLogType()


   /**
    *  This function is used to check End Of File condition.
    *
    * @return
    *    the status of the EOF
    */
   public boolean isEOF() {
      // Only subclasses change this flag. It stays false until they set it.
      return m_bEOF;
   } // End isEOF()


   /**
    * Check if inLog is the same as this log.
    * Information that defines a unique log : name, sequence ID and type.
    *
    * @param inLog
    *    Object to check for equality.
    *
    * @return boolean
    *    true if both Log object are the same; false otherwise.
    */
   public boolean isTheSameLog(Log inLog) {

      // Only id, name and type are compared. Connection, table list and server are ignored. inLog
      // must not be null, and a log built with the empty constructor has a null name, which fails
      // here.
      boolean bIsEqual = false;
      if ((m_nLogId   == inLog.m_nLogId)   &&
          (m_sLogName.equals(inLog.m_sLogName)) &&
          (m_nLogType == inLog.m_nLogType)) {

          bIsEqual = true;
      }
      return bIsEqual;
   } // End isTheSameLog()


   /**
    * Get the next block out of this Log into the specified LogBuffer.
    *
    * @param logBuf
    *    LogBuffer to be populated with LogCommands
    *
    * @param threads
    *    Object holding active threads for the current Capture run
    *
    * @throws GdbcSqlException
    *    Database access error.
    *
    * @throws CSRuntimeException
    *    Runtime error of the change selector.
    *
    * @throws InterruptedException
    *    Thread was interrupted.
    */
   protected abstract void getNextBlock(final LogBuffer logBuf, final ActiveThreads threads)
      throws GdbcSqlException, CSRuntimeException, InterruptedException, CSLogSwitchException,
           CS_LogOverWriteException;


   /**
    * This function reset this log class members back to their initial state so that it can be used
    * again with a brand new fresh log.
    */
   protected abstract void reset();

} // End class Log
