/*
 * Loads a table into PostgreSQL over JDBC by streaming the control file's data file through the
 * driver's COPY support, inside this process. setControlFile and setDbProcessor must be called
 * first. The control file supplies the COPY command, data file name, execution plan and files to
 * delete, and the db processor opens and closes the connection around each load. executeLoad
 * connects, runs the copy, cleans up on success and then disconnects whether or not the copy
 * worked. isError combines a return code with the success flag and the plan's error allowance.
 */
package norrabex.oe.applier.load;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import norrabex.gdbc.GdbcConnection;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

import org.postgresql.copy.CopyManager;
import org.postgresql.core.BaseConnection;

public class PostgreSQLLoadExecutorImpl implements LoadExecutorImplIF
{
  // Define the instance of Omni logger
  public static final OmniLogger LOG = OmniLogger.getOmniLogger (PostgreSQLLoadExecutorImpl.class);
  
  private final OmniServer m_server;
  private final DBMSUser   m_user;

  private final String ERROR_COUNT          = "@@session.error_count";
  private final int    m_nErrorCountPosition = ERROR_COUNT.length() + 1;
  private       int    m_nErrorCount;
  private final String QUERY_OK             = "Query OK";              

  private final String WARNING_COUNT          = "@@session.warning_count";
  private final String SKIPPED                = "Skipped:";              
  private final String WARNING                = "Warnings:";
  private final int    m_nWarningCountPosition = WARNING_COUNT.length() + 1;
  private       int    m_nWarningCount;
  private       long   m_nRowsSkipped;

  
  private PostgreSQLControlFile   m_controlFile;

  private boolean m_bSuccess       = false;
  private boolean m_bRecoverable   = false;
  private boolean m_bLoadOK        = false;

  private final int m_nLoginTimeout = 90;

  String m_sShellScriptName;
      
  PostgreSQLDbProcessor m_refDbProcessor=null; 
  private Object[] m_msgArgs = new Object[5];
  
  private static final String LINE_SEPARATOR = "\n";
  

  PostgreSQLLoadExecutorImpl( OmniServer server, DBMSUser user)
  {
	m_server = server;
    m_user   = user;
    m_sShellScriptName = null;
  }

  public String createCommand()
  {
    return createCommand( false );  // false means, "not for display"
  }
  
  public String createDisplayableCommand()
  {
    return createCommand( true );  // true means, "yes for display"
  }
  
  /**
   * Returns false only when the return code is 0 and the success flag is set; once set here, the
   * flag stays true until setStdOutput overwrites it.
   */
  public boolean isError(int nReturnCode,  String sStdErr)
  {
    // a plan that permits errors counts as successful
    if (m_controlFile.getExecutionPlan().getErrorsPermitted() > 0)
      m_bSuccess = true;

    return (nReturnCode != 0 || !m_bSuccess);
  }

  public boolean isRecoverable()
  {
    return m_bRecoverable;
  }
  
  /**
   * No external loader runs, so there is no log or process to return.
   */
  public String getLog()
  {
    return null;
  }

  public Process getProcess()
    throws IOException
  {
    return null;
  }

  /**
   * Deletes the control file's files unless debug logging is enabled. executeLoad calls this only
   * after a successful copy, so a failed load leaves its files in place.
   */
  public void cleanup()
  {
     if (!LOG.isDebugEnabled())
     {
       m_controlFile.deleteFiles();
     }
  }

  public boolean executeLoad()
  {
	boolean bsuccess = false;
	
    m_refDbProcessor.connectToServer();	 
    
    GdbcConnection gdbcCon = m_refDbProcessor.m_gdbcConnection;
    Connection con = gdbcCon.getJdbcConnection();
    
    long rowsLoaded = 0;
    try {
    // CopyManager needs the driver's BaseConnection, so the connection from the db processor must
    // be a PostgreSQL driver connection; otherwise the cast throws and the load is reported as
    // failed.
    CopyManager copyManager = new CopyManager((BaseConnection)con);
    FileInputStream fileReader = new FileInputStream(m_controlFile.getDataFileName());
    // The data file is decoded as UTF-8 before being sent, regardless of the platform default
    // charset.
    InputStreamReader StreamReader = new InputStreamReader(fileReader, StandardCharsets.UTF_8);
    String sCopyCmnd = m_controlFile.getCopyCommand();
    LOG.logInfo(" The copy command is: " + sCopyCmnd);
    // copyIn runs the COPY statement and streams the reader's contents as its input, returning the
    // number of rows the server reports as copied.
    rowsLoaded = copyManager.copyIn(sCopyCmnd, StreamReader );
    
    StreamReader.close();
    fileReader.close();
    
    LOG.logInfo("The number of rows loaded: " + rowsLoaded);
       
    bsuccess = true;
    cleanup();
   }
   catch (Exception e)
   {
     // Any failure, from opening the file to the copy itself, is logged at info level and leaves
     // the result false; the exception is not rethrown.
     LOG.logInfo("Could not run CopyManager because: " + e.getMessage());
   }
    
    m_refDbProcessor.disconnectFromServer();
	
	return bsuccess;
  }
  
  
  /**
   * Sets the success flag that isError reads, from the analysed loader output; the table name is
   * not used.
   */
  public void setStdOutput(String tableName, String stdout )
  {
    m_bSuccess    = analyzeOutput(stdout);
    m_bLoadOK     = m_bSuccess;
  }
  
  public long getRowsSkipped() {
    return m_nRowsSkipped;
  }
  
  public void readCommandInput(OutputStream processStream)
        throws InterruptedException
  {
  }

  void setControlFile(PostgreSQLControlFile controlFile)
  {
    m_controlFile = controlFile;
  }
  
  public void setDbProcessor(PostgreSQLDbProcessor dbProcessor) {
	  m_refDbProcessor = dbProcessor;
  }

  private boolean analyzeOutput(String loaderOutput)
  {
    boolean results = false;

    return (results);
  }

  /**
   * The display flag makes no difference; both forms are the control file's COPY command.
   */
  private String createCommand(boolean bForDisplay )
  {
    StringBuffer line = null;
    
    line = new StringBuffer(m_controlFile.getCopyCommand());
         
    return( line.toString() );
  }
}
