package norrabex.oe.applier.load;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
 * Load control file definition data and methods.
 */
public class TeradataControlFile {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  /** logging instance */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataControlFile.class);
  
  /** message argument array */
  private Object[] m_msgArgs = new Object[5];
 
  /** prefix for control, data and logfile naming */
  private static final String FILE_PREFIX = "tdload_";

  /** root name of control, data and logfile */
  private String  FILE_ROOT_NAME;
  
  /** reference to the output data file */
  private File                   m_fileOutput = null;
  
  /** reference to binary input stream */
  private BufferedOutputStream   m_outputStream = null;
  
  /** size of data input buffer */
  private final int          m_nDataBufferSize = 128000;
  
  /** instance of the output row writer class */
  private FileRowWriter		 m_rowWriter = null;
  
  /** reference to the table on the source server */
  private UserTable	         m_refTable = null;
  
  /** reference to the Teradata load execution plan */
  private TeradataLoadExecutionPlan m_execPlan = null;
  
  /** fully qualified name for the table on the source server */
  private String		         m_sTableName = null;
  
  /** ID of the target server */
  private int			         m_nServerId = 0;
  
  /** ID of the table on the target server */
  private int                    m_nTableNum = 0;
  
  /** ID of the table segment (split) on the target server */
  private int				     m_nSegment = 0;
  
  /** number of rows loaded into the table */
  private long                   m_nLoadedRows = 0;
  
  /** output stream to the control file */
  private FileOutputStream       m_controlStream = null;
  
  /** output stream to the format file */
  private FileOutputStream       m_formatStream = null;
  
   /** array of field definitions for the table */
  private TeradataControlField[] m_arrControlFields = null;
  
   /** reference to the control file writer class */
  private ControlFile            m_controlFile = null;
  
   /** flag to indicate the presence of any load errors */
  private boolean                m_bLoadError = false;
  
  /** flag to indicate no load file of type was specified */
  public static final char       UTILITY_UNKNOWN_FORMAT = 0;
  
  /** flag to indicate the loader control file type is delimited multiload */
  public static final char       MULTILOAD_VARTEXT_FORMAT = 1;
  
  /** flag to indicate the loader control file type is text multiload */
  public static final char       MULTILOAD_TEXT_FORMAT = 2;
  
  /** flag to indicate the loader control file type is delimited fastload */
  public static final char       FASTLOAD_VARTEXT_FORMAT = 3;
  
  /** the current load file type */
  private char                   m_eControlFileType = UTILITY_UNKNOWN_FORMAT;
  
  /** override value for the field delimiter for multiload */
  private String                 m_sFieldDelimiter = null;
  
  /** work database for loader temporary files */
  private String                 m_sTempDatabase = null;

  /** flag to trigger the creation of the load format file */
  private static final boolean   m_bDumpFmt = false;
  
  /**
   * Construct a load control file object for a single table.
   */
  private TeradataControlFile(String requestName, UserTable table, int tableNum, int segment) {
    
    // The table name is captured once here and is used in every generated INSERT, UPDATE and load
    // statement.
    m_sTableName = table.getFullyQualifiedTablename();
    
    m_refTable = table;
    m_nTableNum = tableNum;
    m_nSegment = segment;
    
    LOG.logInfo("Control file for table "+m_nTableNum+" segment "+m_nSegment);
    
    // --
    // Set the internal root name for the control file, data file and logs
    FILE_ROOT_NAME = FILE_PREFIX + Globals.cleanseName(requestName);
  }
  
  /**
   * Prepare to load a table by creating control file structures.
   * @param targetServer OmniServer target server object
   * @param requestName String request name to tag the data files
   * @param userTable UserTable table object to be loaded
   * @param tableNum  int table number
   * @param segment int table segment
   * @return TeradataControlFile new control file object for this table
   */
  static TeradataControlFile initializeLoadTable(OmniServer targetServer, String requestName, UserTable userTable, int tableNum, int segment) {
    
    // --
    // Instantiate new control file for this table
    
    String tableName = userTable.getFullyQualifiedTablename();
    
    // Get new control file structure for this table
    TeradataControlFile controlFile = TeradataControlFile.allocateControlFile(requestName, userTable, tableNum, segment);
    
    // Collect field defs for this table for later use
    TeradataControlField[] arrControlFields = TeradataControlField.constructLoaderFields(userTable);
    
    // Set these into the table structure
    controlFile.setControlFields(arrControlFields);
    
    // Set the target server in the structure
    controlFile.setTargetServer(targetServer);
    
    // Try to open a new data file for this table
    if(controlFile.openDataFile() == false) {	
      return null;
    }
    
    // Return the control file for this table
    return(controlFile);
  }
 
  /**
   * Private method for adding a new control file object to the list for this
   * table.
   * @param requestName String request name to tag the data files
   * @param table UserTable table object to be loaded
   * @param tableNumber int table number
   * @param segment int table segment
   * @return TeradataControlFile control file object for this table
   */
  private static TeradataControlFile allocateControlFile(String requestName, UserTable table, int tableNumber, int segment) {
    
    String tableName = table.getFullyQualifiedTablename();
    
    // Allocate new control file table
    TeradataControlFile controlFile = new TeradataControlFile(requestName, table, tableNumber, segment);
    
    // Return the control file for this table
    return(controlFile);
    
  }
  
  
  /**
   * Retrieve a table control field.
   * @param fieldIndex int number of field to retrieve
   * @return TeradataControlField instance describing the field
   */
  TeradataControlField getControlField(int fieldIndex) {
    return(m_arrControlFields[fieldIndex]);
  }
  
  /**
   * Copy an array of table control fields to the cache for this table.
   * @param controlFields TeradataControlField array describing each field 
   */
  void setControlFields(TeradataControlField[] controlFields) {
    m_arrControlFields = controlFields;
  }
  
  
  /**
   * Set the target server for output data file writing
   * @param targetServer OmniServer target server for output
   */
  void setTargetServer(OmniServer targetServer) {
    // The server id is part of every file and work table name and stays 0 until this is called.
    // initializeLoadTable therefore sets it before opening the data file.
    m_nServerId = targetServer.getServerId();
  }
  
  /**
  * Return the name of the output data file for the current table
  * @return String the output data file name for this table
  */
  String getDataFileName() {
    // The name joins root, server id, table number and segment, so request "req", server 3, table
    // 12, segment 0 gives tdload_req3_12_0.dat, assuming cleanseName leaves "req" as is. There is
    // no separator between the root and the server id.
    return(FILE_ROOT_NAME+m_nServerId+"_"+m_nTableNum+"_"+m_nSegment+".dat");
  }

  /**
   * Return the name of the output control file for the current table
   * @return String name of the current control file
   */
  String getControlFileName() {
    return(FILE_ROOT_NAME+m_nServerId+"_"+m_nTableNum+"_"+m_nSegment+".ctl");
  }
  
  /**
   * Return the name of the output log file for the current table
   * @return String name of the current log file
   */
  String getLogFileName() {
    return(FILE_ROOT_NAME+m_nServerId+"_"+m_nTableNum+"_"+m_nSegment+".log");
  }
  
  
  /**
   * Generate a unique work table name for the current table
   * @param pfxType char indicator for the type of work table
   * @return String name of the requested work table
   */
  String getLoadWorkTablename(char pfxType) {
    
    // pfxType must be one of the four ControlFile constants. m_controlFile is set only by
    // createControlFile, so calling this earlier throws NullPointerException.
    switch(pfxType) {
      
    case ControlFile.LG_LOAD_TABLE:
      return(m_controlFile.getLogTableName());
      
    case ControlFile.WT_LOAD_TABLE:
      return(m_controlFile.getWorkTableName());
      
    case ControlFile.ET_LOAD_TABLE:
      return(m_controlFile.getErrorTable1Name());
      
    case ControlFile.UV_LOAD_TABLE:
      return(m_controlFile.getErrorTable2Name());
      
    default:
      throw new RuntimeException("Invalid load file type encountered");
    }
  }
  
  /**
   * Set the field delimiter for the load.  
   * @param delim override value for the field delimiter
   */
  void setFieldDelimiter(String delim) {
    m_sFieldDelimiter = delim;
  }
  
  /**
   * Set the work database for loader temporary files.
   * @param temp String value for the loader temporary database
   */
  void setTempDatabase(String temp) {
    m_sTempDatabase = temp;
  }
  
  /**
   * Return a reference to the current file writer class.
   * @return FileRowWriter reference to the file writer
   */
  FileRowWriter getRowWriter() {
    return(m_rowWriter);
  }
  
  
  /**
   * Prepare to load a table by creating the loader control file.
   * @param tgtServer OmniServer server connection descriptor
   * @param runUser DBMSUser temporarily modified user login
   * @param table UserTable table to be replicated
   * @param controlFileType char value indicating load control file type to be created 
   * @return boolean TRUE if control file was written  
   */
  boolean createControlFile(OmniServer tgtServer, DBMSUser runUser, UserTable table, char controlFileType) {
    
    String controlFileName = getControlFileName();
    String fileType = "unknown";
    
    // --
    // Open the control file for output
    File fileControl = new File(controlFileName);
    // An already-open stream is reused. closeControlFile nulls the stream, so each call opens a
    // fresh FileOutputStream, which truncates any existing file of that name.
    if(openControlFile(fileControl) == false) {
      return(false);
    }
    
    // --
    // Set the type of control file
    ControlFile controlFile = null;
    
    // Only the three load formats are accepted. UTILITY_UNKNOWN_FORMAT or any other value throws.
    switch(controlFileType) {
    
    case MULTILOAD_VARTEXT_FORMAT:
      fileType = "VARTEXT";
      controlFile = this.new MultiloadDelimitedControlFile(tgtServer, runUser);
      break;
    
      case MULTILOAD_TEXT_FORMAT:
        fileType = "TEXT";
        controlFile = this.new MultiloadTextControlFile(tgtServer, runUser);
        break;
      
      case FASTLOAD_VARTEXT_FORMAT:
        fileType = "VARTEXT";
        controlFile = this.new FastloadControlFile(tgtServer, runUser);
        break;
      
      default:
        throw new RuntimeException("Unknown control file type specified.");
    }
    
    // --
    // Set the work database for loader temporary files
    controlFile.setTempDatabase(m_sTempDatabase);
    
    // -- 
    // Save this as the current control file
    m_eControlFileType = controlFileType;
    // Stored before writing, so getLoadWorkTablename and ifFastLoad reflect the file just built.
    m_controlFile = controlFile;
    
    // --
    // Write the loader control file
    LOG.logInfo("Creating "+fileType+" control file "+getControlFileName());
    // Write failures on single lines are logged inside writeControlFile and not passed up. The
    // true result only means the file was opened and closed.
    controlFile.writeControlFile();
    
    // -- 
    // Close the control file after completion
    closeControlFile();
    
    return(true);
  }
  
  /**
   * Write one line of text to the current control file output stream.
   * @param line String record to be written to the control file 
   */
  private void writeLine(String line) {
    
    // Lines always end in '\n'. getBytes() encodes with the platform default charset.
    StringBuffer ctlLine = new StringBuffer(line);
    
    ctlLine.append('\n');
    
    // Valid only between openControlFile and closeControlFile. Outside that window the stream is
    // null.
    writeControlFile(ctlLine.toString().getBytes());
    
    return;
  }
  
  /**
   * Delete the data file and the control file
   */
  void deleteFiles() {
    // The data file is deleted only if it was opened. The control file is deleted by name in every
    // case.
    deleteDataFile();
    deleteFile(getControlFileName());
  }
  
  /**
   * Retrieve the reference to the table on the source server.
   * @return UserTable table metadata reference
   */
  UserTable getTable() {
    return(m_refTable);
  }
  
  /**
   * Set the number of target rows loaded for the current table.
   * @param rowsLoaded long number of rows loaded for this table segment
   */
  void setLoadedRows(long rowsLoaded) {
    m_nLoadedRows = rowsLoaded;
  }
  
  /**
   * Get the number of rows loaded for the current table.
   * @return long number of rows loaded for this table.
   */
  long getLoadedRows() {
    return(m_nLoadedRows);
  }
  
  /**
   * Sets the current execution plan for the table(s)
   * being loaded into the target DBMS.
   * @param ep LoadExecutionPlan the exec plan for the table(s) being loaded.
   */
  void setExecutionPlan(LoadExecutionPlan ep) {
    // ep must be a TeradataLoadExecutionPlan, or this cast throws ClassCastException.
    m_execPlan = (TeradataLoadExecutionPlan)ep;
  }

  /**
   * Returns the current execution plan for the table(s)
   * being loaded into the target DBMS.
   * @return TeradataLoadExecutionPlan the exec plan for this control file
   */
  TeradataLoadExecutionPlan getExecutionPlan() {
    return(m_execPlan);
  }
  
  
  /**
   * Set the value of the load error found indicator.
   * @param ifError boolean TRUE if load saw errors
   */
  void setLoadError(boolean ifError) {
    m_bLoadError = ifError;
  }
  
  /**
   * Return value of the load error indicator for this table.
   * @return boolean TRUE if load error was seen
   */
  boolean ifLoadError() {
    return(m_bLoadError);
  }
  
  /**
   * Returns TRUE if this is a FastLoad operation
   * @return boolean TRUE this was a FastLoad
   */
  boolean ifFastLoad() {
    
    // True only after createControlFile has built a FastLoad file. Before that the type is
    // UTILITY_UNKNOWN_FORMAT.
    if(m_eControlFileType == FASTLOAD_VARTEXT_FORMAT) {
      return(true);
    }
    
    return(false);
  }
   
  /**
   * Retrieve the fully qualified name for the table being loaded.
   * @return String fully qualified tablename for this table
   */
  private String getTableName() {
    return(m_sTableName);
  }
  
  // Output file stream block operations
  
  /**
   * Append a data line to the control file stream.
   * @param data byte[] data to be written to the file stream
   */
  private boolean writeControlFile(byte[] data) {
    
    boolean bOK = true;
    
    try {
      // try to write the buffer to the file
      m_controlStream.write(data, 0, data.length);
    }
    catch(IOException except) {
      bOK = false;
      m_msgArgs[0] = except.toString();
      LOG.logError(omniMessages.msldControlFileError(m_msgArgs));
    }
    
    return(bOK);
  }
  
  /**
   * Open the control file for output.
   * @param fileObject File control file reference
   */
  private boolean openControlFile(File fileObject) {
    
    boolean rc = true;
    
    try {
      if (m_controlStream == null) {
        // First open the stream as a file
        m_controlStream = new FileOutputStream(fileObject);
        LOG.logDebug("Load file (" + fileObject.getName() + ") opened successfully.");
      }
    }
    catch (IOException except) {
      rc = false;
      m_msgArgs[0] = fileObject.getName();
      m_msgArgs[1] = except.toString();
      LOG.logError(omniMessages.msldOpenFileError(m_msgArgs));
    }
    return(rc);
   }
  
   /**
    * If control file was opened, close it.
    */
  private void closeControlFile() {
    try {
      LOG.logDebug("Closing load control file.");
      m_controlStream.flush();
      m_controlStream.close();
    }
    catch(IOException except) {
      m_msgArgs[0] = except.toString();
      LOG.logError(omniMessages.msldCloseFileError(m_msgArgs));
    }
    finally {
      // The stream is cleared even if flush or close failed, so the next open starts a new stream.
      m_controlStream = null;
    }
    return;
  }
   
  /**
   * Open the data file, if necessary.
   */
  private boolean openDataFile() {
    
    boolean bOK = true;
    
    try {

      // The data file is opened at most once. Later calls keep the existing stream, writer and
      // file.
      if (m_outputStream == null) {
        // The file name is fixed here from the current server, table and segment numbers, and the
        // data is written as US-ASCII through a 128000-byte buffer.
        m_fileOutput = new File(getDataFileName());
        // First open the stream as a file
        m_outputStream =
          new BufferedOutputStream(new FileOutputStream(m_fileOutput), m_nDataBufferSize);
        
        // Everything should be in ASCII format
        m_rowWriter = new TeradataFileRowWriter(new AsyncByteOutput(m_outputStream, "US-ASCII"), "US-ASCII", 1);
        
        m_msgArgs[0] = getDataFileName();
        m_msgArgs[1] = m_sTableName;
        LOG.logInfo(omniMessages.msldOpenDataFile(m_msgArgs));
      }
    }
    catch(IOException except) {
      bOK = false;
      m_msgArgs[0] = getDataFileName();
      m_msgArgs[1] = except.getMessage();
      LOG.logError(omniMessages.msldOpenDataError(m_msgArgs));
      
      // IOException is logged and rethrown. Callers see an exception, and any return from this
      // method is true.
      throw new ApplierRuntimeException("Data file error - "+except.getMessage());
    }
    
    return(bOK);
  }
  
  /**
   * Close the current data file.
   */
  void closeDataFile() {
    
    // Calling this again after a close does nothing. m_fileOutput is kept so deleteDataFile can
    // still remove the file.
    if (m_outputStream == null) {
      return;
    }
    
    Exception closeError = null;
    try {
      // A failure while closing is logged and thrown after the writer and stream references are
      // cleared.
      m_rowWriter.close();
      m_msgArgs[0] = getDataFileName();
      LOG.logInfo(omniMessages.msldCloseDataFile(m_msgArgs));
    }
    catch(Exception except) {
      m_msgArgs[0] = getDataFileName();
      m_msgArgs[1] = except.toString();
      LOG.logError(omniMessages.msldCloseDataError(m_msgArgs));
      closeError = except;
    }
    
    m_outputStream = null;
    m_rowWriter = null;
    if (closeError != null)
      throw new ApplierRuntimeException("Data file error - "+closeError.getMessage());
    
    return;
  }
  
  /**
   * Delete the current data file
   */
  private void deleteDataFile() {
    
    // If not opened yet, return
    if (m_fileOutput == null) {
      return;
    }
    
    // Delete the data file
    String fileName = getDataFileName();
    // m_fileOutput is cleared whether or not the delete succeeded, so a second call does nothing.
    boolean bOK = m_fileOutput.delete();
    if(bOK) {
      // The success message is issued only when debug is enabled, though it is logged at info
      // level.
      if(LOG.isDebugEnabled()) {
        m_msgArgs[0] = fileName;
        LOG.logInfo(omniMessages.msldDeleteDataFile(m_msgArgs));
      }
    }
    else {
      m_msgArgs[0] = fileName;
      LOG.logWarning(omniMessages.msldDeleteDataFileFailed(m_msgArgs));
    }
    
    // Clean up and go away
    m_fileOutput = null;
    
    return;
  }
  
  /**
   * Delete a file presumably after it is processed.
   * @param fileName String name of file to be deleted
   */
  private void deleteFile(String fileName) {
    
    File aFile = new File(fileName);
    // Any failed delete, including a file that never existed, is reported through the "already
    // deleted" warning.
    boolean bOK = aFile.delete();
    if (bOK) {
      if(LOG.isDebugEnabled()) {
        m_msgArgs[0] = fileName;
        LOG.logInfo(omniMessages.msldFileDeleted(m_msgArgs));
      }
    }
    else {
      m_msgArgs[0] = fileName;
      LOG.logWarning(omniMessages.msldFileAlreadyDeleted(m_msgArgs));
    }

    aFile = null;
    
    return;
  }
  
  //
  // ---- All the private subclasses for the Multiload and Fastload types -----
  //
  /**
   * Inner class contains all the control file output methods for
   * specific control file types.
   */
  class ControlFile {
    
    // Value to indicate the type of load table to be created
    public static final char  LG_LOAD_TABLE = 1;     // Logging table indicator
    public static final char  WT_LOAD_TABLE = 2;     // Worktable indicator
    public static final char  ET_LOAD_TABLE = 3;     // Error table indicator
    public static final char  UV_LOAD_TABLE = 4;     // Non-unique primary key error table indicator
    
    String      m_hostId = null;            // DBMS logon host id
    String      m_userName = null;          // DBMS logon username
    String      m_passWord = null;          // DBMS logon password
    String      m_metabaseSchema = null;    // Metabase schema of the target server
    String      m_workSchema = null;	      // Work schema for logging, work and error tables
    String      m_sModelName = null;        // Name of the replication model for this load
    String      m_sModelHash = null;        // Hash code of the replication model name used for unique table naming
    
    private String    m_tempDatabase = null;	// Work db for loader temporary files
    
    // Call on all concrete control file classes
    private ControlFile(OmniServer tgtServer, DBMSUser runUser) {
      
      // Get the host id from the server connect string
      m_hostId = tgtServer.getRegConnectString();
      
      LOG.logInfo("NOTE - getting hostid from server name (SID): "+m_hostId);
      
      // Get operator userName and password
      m_userName = runUser.getUserId();
      m_passWord = runUser.getPassword();
      
      // Get the metabase schema for the server
      m_metabaseSchema = tgtServer.getMetabaseInfo().getSchema();
      
      // Fetch the replication model name and calculate the hash
      m_sModelName = OmniMetaData.getInstance().getModelName();
      // Work, log and error table names embed this hash, so a different model name yields
      // different table names.
      m_sModelHash = StringUtil.hashCode(m_sModelName);
    }
    
    /**
     * Empty default implementation
     */
    void writeControlFile() {
      return;
    }
    
    /**
     * Empty Default implementation
     */
    void outputDefineSpec() throws IOException {
      return;
    }
    
    /**
     * Empty Default implementation
     */
    void outputFieldSpec(TeradataControlField column, int colNum) throws IOException {
      return;
    }
    
    /**
     * Construct the appropriate DML statement for control file
     * @return String style of DML statement needed by control file/load format
     */
    String constructDMLStmt() {
      
      // The column list and the value list both walk m_arrControlFields in order, so the nth
      // column pairs with the nth :field. For columns c1,c2 with fields f1,f2 the result is INSERT
      // INTO t ("c1","c2") VALUES (:f1,:f2);
      StringBuffer sqlStmt = new StringBuffer("INSERT INTO ");
      
      sqlStmt.append(m_sTableName);
      sqlStmt.append(" (");
      sqlStmt.append(getColumnList());
      sqlStmt.append(") VALUES (");
      sqlStmt.append(getValueList());
      sqlStmt.append(")");
      
      sqlStmt.append(";");
      return(sqlStmt.toString());
    }
    
    /**
     * Construct an update statement for control file
     * @return String style of UPDATE statement needed by control file/load format
     */
    String constructUpdateStmt() {
      
      StringBuffer sqlStmt = new StringBuffer("UPDATE ");
      
      sqlStmt.append(m_sTableName);
      sqlStmt.append(constructUpdateSetClause());
      sqlStmt.append(constructUpdateWhereClause());
      
      sqlStmt.append(";");
      
      return(sqlStmt.toString());
    }
    
    /**
     * Construct the SET clause for an UPDATE statement for control file,
     * skipping primary key fields
     * @return String style of UPDATE statement needed by control file/load format
     */
    String constructUpdateSetClause() {
      
      StringBuffer clist = new StringBuffer(" SET ");
      int inSet = 0;
      
      for(int ii=0; ii < m_arrControlFields.length; ii++) {
        
        TeradataControlField column = m_arrControlFields[ii];
        
        // Primary key columns are left out of SET and used only in the WHERE clause. If every
        // column is a key, the result is just " SET " with no assignments.
        if(!column.isPrimary(m_refTable)) {
          
          if(inSet > 0) {
            clist.append(",");
          }
          
          clist.append('"');
          clist.append(column.getColName());
          clist.append('"');
          
          // Add equal sign to SET list and the references to the :field_name
          clist.append("=");
          clist.append(":");
          clist.append(column.getFieldName());
          inSet++;
        }
      }
      
      return(clist.toString());
    }
    
    /**
     * Construct the WHERE clause for an UPDATE statement for control file
     * @return String style of UPDATE statement needed by control file/load format
     */
    String constructUpdateWhereClause() {
      
      StringBuffer wclause = new StringBuffer(" WHERE ");
      int nCols = 0;
      
      // This loop runs up to the table's column count but indexes the control field array. It
      // relies on the array having at least that many entries, in the same order as the table
      // columns. With no primary key columns the clause stays " WHERE ".
      for(int ii=0; ii < m_refTable.getColumnCount(); ii++) {
        
        if(m_arrControlFields[ii].isPrimary(m_refTable)) {
          
          if(nCols > 0) {
            wclause.append(" AND ");
          }
          
          wclause.append('"');
          wclause.append(m_arrControlFields[ii].getColName());
          wclause.append('"');
          wclause.append(" = ");
          // Every field in the delimited layout is declared VARCHAR, so BIGINT key fields are
          // compared as CAST(:field AS BIGINT) rather than as text.
          if (m_arrControlFields[ii].isBigInt()) wclause.append("CAST(");
          wclause.append(":");
          wclause.append(m_arrControlFields[ii].getFieldName());
          if (m_arrControlFields[ii].isBigInt()) wclause.append(" AS BIGINT)");
          nCols++;
        }
      }
      
      return(wclause.toString());
    }
    
    /**
     * Construct the log table name for this table
     * @return String logging table name
     */
    String getLogTableName() {
      // The work schema, model hash, server id, table id and segment form the name. With schema
      // WRK, hash 123, server 2, table 7 and segment 0 this gives WRK.LG_M123_S2_T7_S0.
      // m_workSchema is set only by setTempDatabase, so call that first.
      return(m_workSchema+".LG_M"+m_sModelHash+"_S"+m_nServerId+"_T"+m_refTable.getTableId()+"_S"+m_nSegment);
    }
    
    /**
     * Construct the work table name for this table
     * @return String work table name
     */
    String getWorkTableName() {
      return(m_workSchema+".WT_M"+m_sModelHash+"_S"+m_nServerId+"_T"+m_refTable.getTableId()+"_S"+m_nSegment);
    }
    
    /**
     * Construct the error table 1 name for this table.
     * @return String first error table name
     */
    String getErrorTable1Name() {
      return(m_workSchema+".ET_M"+m_sModelHash+"_S"+m_nServerId+"_T"+m_refTable.getTableId()+"_S"+m_nSegment);
    }
    
    /**
     * Construct the error table 2 name for this table.
     * @return String second error table name
     */
    String getErrorTable2Name() {
      return(m_workSchema+".UV_M"+m_sModelHash+"_S"+m_nServerId+"_T"+m_refTable.getTableId()+"_S"+m_nSegment);
    }
    
    /**
     * Set the work database for loader temporary files.
     */
    void setTempDatabase(String temp) {
      
      m_tempDatabase = temp;
      
      // If the property has no value or is set to 0, use the metabase
      // schema for these temporary objects. Otherwise, a value of
      // 1 will cause the table schema to be used. Any other value
      // is used as the database name
      
      if((m_tempDatabase == null) || (m_tempDatabase.equals("0"))) {
        // The comparisons are exact, so values such as " 0" or "01" are used literally as database
        // names.
        m_workSchema = m_metabaseSchema;
      }
      else if(m_tempDatabase.equals("1")) {
        m_workSchema = m_refTable.getTableSchema();
      }
      else {
        m_workSchema = m_tempDatabase;
      }
      
      LOG.logInfo("Database used for loader temporary files is "+m_workSchema);
      
      return;
    }
    
    /**
     * The override is returned as set, including an empty string. Without one, fields are
     * tab-delimited.
     */
    String getFieldDelimiter() {
      
      // If no override has been set, use the default
      String fieldDelimiter ="\t";
      
      if(m_sFieldDelimiter != null) {
        return(m_sFieldDelimiter);
      }
      
      return(fieldDelimiter);
    }
    
    
    // Construct a column list from all of the inbound fields in the request.
    private String getColumnList() {

      StringBuffer clist = new StringBuffer();
      
      for(int ii=0; ii < m_arrControlFields.length; ii++) {
        
        if(ii > 0) {
          clist.append(",");
        }
        
        TeradataControlField column = m_arrControlFields[ii];
        clist.append('"');
        clist.append(column.getColName());
        clist.append('"');
      }
      return(clist.toString());
    }
    
    /**
     * A values list is made up of field names.
     * @return String value list fields
     */
    private String getValueList() {

      StringBuffer vlist = new StringBuffer();
      
      for(int ii=0; ii < m_arrControlFields.length; ii++) {
        
        // Output delimiter for all but the first field
        if(ii > 0) {
          vlist.append(",");
        }
        
        TeradataControlField column = m_arrControlFields[ii];
        vlist.append(":");
        vlist.append(column.getFieldName());
      }
      
      return(vlist.toString());
    }
  }
  
  /**
   * Create a fastload format control file
   */
  private class FastloadControlFile extends ControlFile {
    
    private FastloadControlFile(OmniServer tgtServer, DBMSUser runUser) {
      super(tgtServer, runUser);
    }
    
    /**
     * Write control file specific to delimited Fastload.
     */
    @Override
    void writeControlFile() {
      
      // FastLoad always gets errlimit 1, whatever the execution plan permits. The MultiLoad
      // writers read the limit from the plan.
      writeLine("errlimit 1;");
      writeLine("dateform ansidate;");
      
      // FastLoad commands carry no leading dot, unlike the MultiLoad scripts.
      String logon = "logon "+m_hostId+"/"+m_userName+","+m_passWord+";";
      writeLine(logon);
      
      String setRecord = "set record vartext \""+getFieldDelimiter()+"\";";
      writeLine(setRecord);
      
      try {
        outputDefineSpec();
      }
      catch (IOException e) {
        String error = "Error occurred writing control file; reason=";
        LOG.logError(error + e.getMessage());
        throw new RuntimeException(error);
      }
      writeLine("show;");
      
      // The two error tables are named in the begin loading statement, so they come from the same
      // work schema as the MultiLoad tables.
      String loading = "begin loading "+m_sTableName+" errorfiles "+getErrorTable1Name()+
      ", "+getErrorTable2Name()+";";
      writeLine(loading);
      writeLine(constructDMLStmt());
      writeLine("end loading;");
      writeLine("logoff;");
    }

    /**
     * Generate a Fastload format control file file field definitions.
     * In addition, position the column definitions properly for fastload.
     */
    @Override
    void outputDefineSpec() throws IOException {
        
      writeLine("define");
      
      for(int ii=0; ii < m_arrControlFields.length; ii++) {
        outputFieldSpec(m_arrControlFields[ii], ii);
      }
      
      // Each field line ends with ','. The define statement is closed by this file= line, which
      // carries the ';'.
      String dataFile = " file="+getDataFileName()+";";
      
      writeLine(dataFile);

      return;
    }
    
    /**
     * Generate a fastload format control file Define specification line.
     */
    @Override
    void outputFieldSpec(TeradataControlField column, int colNum) throws IOException {
      
        // A field f1 with maximum length 20 produces " f1(VARCHAR(20)),".
        StringBuffer field = new StringBuffer( " " );
        field.append(column.getFieldName());
        field.append("(");
        field.append("VARCHAR(");
        field.append(column.getFldMaxLen());
        field.append(")");
        field.append(")");
        field.append(",");
        writeLine(field.toString());
    }
  }
  
  
  /**
   * Writes a MultiLoad script for fixed-width text data, with each field declared as CHAR.
   */
  private class MultiloadTextControlFile extends ControlFile {
    
    private MultiloadTextControlFile(OmniServer tgtServer, DBMSUser runUser) {
      super(tgtServer, runUser);
    }
    
    /**
     * Write control file for regular multiload text control file.
     */
    @Override
    void writeControlFile() {
      
      // -- Begin the control file contents 
      writeLine(".logtable "+getLogTableName()+";");
      writeLine(".dateform ansidate;");
      
      String logon = ".logon "+m_hostId+"/"+m_userName+","+m_passWord+";";
      writeLine(logon);

      String loading = ".begin import mload tables " + m_sTableName;
      writeLine(loading);

      String wrkTab = " worktables "+getWorkTableName();
      writeLine(wrkTab);

      String errTabs = null;
      String errLimit = null;
      // A null execution plan fails here, so setExecutionPlan must be called before
      // createControlFile for either MultiLoad type.
      if(m_execPlan.getErrorsPermitted() == 0) {
        errLimit = " errlimit 1;";
      }
      else {
        errLimit = ";";
      }
      errTabs = " errortables "+getErrorTable1Name()+" "+getErrorTable2Name()+" "+errLimit;
      writeLine(errTabs);
      // The text layout is declared with indicators. The vartext layout is not.
      writeLine(".layout inslayout indicators;");

      // -- Now output the individual field names and data types
      try {
          outputDefineSpec();
      }
      catch (IOException e) {
          String error = "Error occurred writing control file; reason=";
          LOG.logError(error + e.getMessage());
          throw new RuntimeException(error);
      }
      
      writeLine(".dml label insdml;");
      writeLine(constructDMLStmt());
      String importLine = ".import infile "+getDataFileName();
      writeLine(importLine);
      writeLine(" format text");
      writeLine(" layout inslayout");
      writeLine(" apply insdml;");
      writeLine(".end mload;");
      writeLine(".logoff;");
    }

    /**
     * Generate a multiload regular control file field definitions.
     * In addition, position the column definitions properly for multiload.
     */
    @Override
    void outputDefineSpec() throws IOException {
        
        for(int ii=0; ii < m_arrControlFields.length; ii++) {
            outputFieldSpec(m_arrControlFields[ii], ii);
        }

        return;
    }
    
    /**
     * Generate a multiload regular field specification line.
     */
    @Override
    void outputFieldSpec(TeradataControlField column, int colNum) throws IOException {
        
        StringBuffer field = new StringBuffer( ".FIELD " );
        field.append(column.getFieldName());
        field.append(" * ");
        // For example, a VARCHAR column f1 of maximum length 10 yields ".FIELD f1 * CHAR(10) DROP
        // TRAILING BLANKS;".
        field.append(getFieldType(column));
        field.append(";");
        writeLine(field.toString());
    }
    
    private String getFieldType(TeradataControlField column) {
      
        StringBuffer dataDesc = new StringBuffer( "CHAR(" );
        dataDesc.append(column.getFldMaxLen());
        dataDesc.append(")");
        
        // Add drop trailing blanks option if VARCHAR
        if(column.getDbmsDataType().compareTo("VARCHAR") == 0) {
          dataDesc.append(" DROP TRAILING BLANKS");
        }
        
        return(dataDesc.toString());
    }
  }
  
  
  
  
  
  /**
   * Writes a MultiLoad script for delimited (vartext) data. It can emit an update-or-insert DML
   * label for append-only plans.
   */
  private class MultiloadDelimitedControlFile extends ControlFile {
    
    private MultiloadDelimitedControlFile(OmniServer tgtServer, DBMSUser runUser) {
      super(tgtServer, runUser);
    }
    
    /**
     * Write control file for delimited multiload
     */
    @Override
    void writeControlFile() {
      
      // -- Begin the control file contents 
      writeLine(".logtable "+getLogTableName()+";");
      writeLine(".dateform ansidate;");
      
      String logon = ".logon "+m_hostId+"/"+m_userName+","+m_passWord+";";
      writeLine(logon);

      // There is no terminator here. The .begin import statement continues over the worktables and
      // errortables lines and ends at the ';' carried in errLimit.
      String loading = ".begin import mload tables " + m_sTableName;
      writeLine(loading);

      String wrkTab = " worktables "+getWorkTableName();
      writeLine(wrkTab);

      String errTabs = null;
      String errLimit = null;
      // Both branches end in ';' to close the statement. Only a plan that permits zero errors adds
      // errlimit 1.
      if(m_execPlan.getErrorsPermitted() == 0) {
        errLimit = " errlimit 1;";
      }
      else {
        errLimit = ";";
      }
      errTabs = " errortables "+getErrorTable1Name()+" "+getErrorTable2Name()+" "+errLimit;
      writeLine(errTabs);
      writeLine(".layout inslayout;");

      // -- Now output the individual field names and data types
      try {
          outputDefineSpec();
      }
      catch (IOException e) {
          String error = "Error occurred writing control file; reason=";
          LOG.logError(error + e.getMessage());
          throw new RuntimeException(error);
      }
      
      // -- Output the appropriate DML statement type
      
      // Append-only loads update existing rows and insert the missing ones
      if(m_execPlan.isAppendOnly()) {
        writeLine(".dml label insdml DO INSERT FOR MISSING UPDATE ROWS;");
        // The UPDATE must follow the DO INSERT FOR MISSING UPDATE ROWS label and come before the
        // INSERT written below, so both statements belong to the insdml label. The plain branch
        // labels the INSERT alone.
        writeLine(constructUpdateStmt());
      }
      else {
        writeLine(".dml label insdml;");
      }
      writeLine(constructDMLStmt());
      String importLine = ".import infile "+getDataFileName();
      writeLine(importLine);
      
      // Quote the field delimiter for any special characters
      String formatLine = " format vartext '"+getFieldDelimiter()+"'";
      writeLine(formatLine);

      writeLine(" layout inslayout");
      writeLine(" apply insdml;");
      writeLine(".end mload;");
      writeLine(".logoff;");
    }

    /**
     * Generate a multiload regular control file field definitions.
     * In addition, position the column definitions properly for multiload.
     */
    @Override
    void outputDefineSpec() throws IOException {
        
        for(int ii=0; ii < m_arrControlFields.length; ii++) {
            outputFieldSpec(m_arrControlFields[ii], ii);
        }

        return;
    }
    
    /**
     * Generate a Multiload delimited control file field specification line.
     */
    @Override
    void outputFieldSpec(TeradataControlField column, int colNum) throws IOException {

        // Upper bound on declared field precision. The two extra characters are added after the
        // cap.
        int MAX_FLD_SIZE = 32000;
        int fieldLen = 0;
        StringBuffer field = new StringBuffer( ".FIELD " );
        field.append(column.getFieldName());
        field.append(" * ");
        field.append("VARCHAR(");
        fieldLen = column.getFldPrecision();
        // Columns wider than MAX_FLD_SIZE are declared at the capped length, and only a warning is
        // logged. Rows with longer values are not cut here.
        if (fieldLen > MAX_FLD_SIZE) {
          fieldLen = MAX_FLD_SIZE;
          LOG.logWarning("Processing large column " + column.getColName() +
            " and load may fail if record exceeds maximum");
        }
        // The declared length is two more than the column precision, taken after the cap, so
        // precision 50 gives VARCHAR(52) and anything above 32000 gives VARCHAR(32002).
        field.append(fieldLen+1+1);
        field.append(")");
        field.append(";");
        writeLine(field.toString());
    }
    
    private String getFieldType(TeradataControlField column) {
      
        StringBuffer dataDesc = new StringBuffer( "CHAR(" );
        dataDesc.append(column.getFldMaxLen());
        dataDesc.append(")");
        
        // Add drop trailing blanks option if VARCHAR
        if(column.getDbmsDataType().compareTo("VARCHAR") == 0) {
          dataDesc.append(" DROP TRAILING BLANKS");
        }
        
        return(dataDesc.toString());
    }
  }  // end inner class delimited multiload
}
