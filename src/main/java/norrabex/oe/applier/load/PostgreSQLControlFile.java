package norrabex.oe.applier.load;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Writes one table segment's rows to a local data file and holds the COPY ... FROM STDIN command
 * that loads it.
 */
public class PostgreSQLControlFile {
	

	private final static OmniMessages		omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLControlFile.class);
    private  Object[] m_msgArgs = new Object[5];// arguments for messages
	
    // prefix of the data file names
    private static final String FILE_PREFIX = "postgreSQLload_";
    
	// data file root name
    private String FILE_ROOT_NAME;
	private File m_fileOutput = null;				// handle to data file
    private BufferedOutputStream m_outputStream = null;

    private final int m_nDataBufferSize = 128000;
	
    private FileRowWriter m_rowWriter = null;
    
	// identifiers
	private UserTable m_refTable;
	private String m_sTableName;
	private int m_nServerNum;
	private int m_nTableNum;
	private int m_nSegment;
	private long m_nRowsNotLoaded = 0;
	
	// fields
	private PostgreSQLControlField[] m_arrControlFields = null;

	
	// exception, warning flags
	private boolean m_bLoadError = false;
	
	private String m_sFieldDelimiter = null;
	private final static boolean m_bDumpFmt = true;
	private PostgreSQLLoadExecutionPlan m_execPlan = null;

	void setFieldDelimiter(String fd) { }
	void setFieldEnclosureChar(String fdc) { }

	// server id of the target server
	private int m_nServerId = 0;

    private String m_sCopyCommand = null;
	
	// ---------------------------------------------------
	// static initializers
	// ---------------------------------------------------
	
	/**
	 * @return loader object initialized and fields built
	 */
	static PostgreSQLControlFile initializeLoadTable(OmniServer targetServer,
				String requestName, int requestNo,
				UserTable userTable, int tableNum, int segmentNum) {

		
		// Fields are built before the data file is opened, so an unsupported column type fails
		// before any file is created.
		PostgreSQLControlFile controlFile = allocateControlFile(requestName, requestNo,
						userTable, tableNum, segmentNum, targetServer);
		
		// build the control fields from the target table
		PostgreSQLControlField[] arrControlFields =
			PostgreSQLControlField.constructLoaderFields(controlFile,
								userTable);
		
		controlFile.setControlFields(arrControlFields);
		controlFile.setTargetServer(targetServer);
		
		// open file of data; if unsuccessful
		// return null
		if (!controlFile.openDataFile()) 
			return null;
		
		// openDataFile throws ApplierRuntimeException on an I/O failure, so that case reaches the
		// caller as an exception.
		return controlFile;
	}

	
	/**
	 * @return loader object with identifiers set
	 */
	private static PostgreSQLControlFile allocateControlFile(String requestName, 
			int requestNo,
			UserTable table, 
			int tableNum, int segmentNum, OmniServer targetServer) {

		table.getFullyQualifiedTablename();
		
		// create contained loader
		PostgreSQLControlFile loader = new PostgreSQLControlFile(requestName, requestNo,
				table, tableNum, segmentNum, targetServer);
		
		return loader;
	}
	
	void setTargetServer(OmniServer targetServer) {
		m_nServerId = targetServer.getServerId ();
	}

	
	PostgreSQLControlField getControlField(int i) {
		return this.m_arrControlFields[i];
	}
	void setControlFields(PostgreSQLControlField[] ctlFlds) {
		m_arrControlFields = ctlFlds;
	}	
	
	String getDataFileName() {
		// With server 3, table 7 and segment 0 this gives FILE_ROOT_NAME + "_3_7_0.dat". The log
		// name uses the same stem with ".log".
		return (FILE_ROOT_NAME + "_" + m_nServerNum +
				"_"+ m_nTableNum + "_" + m_nSegment + ".dat");
	}
		

	String getLogFileName() {
		// match format used for file name components above
		return (FILE_ROOT_NAME + "_" + m_nServerNum + "_" + m_nTableNum + "_" +
				m_nSegment + ".log");
	}
	
	String getFieldDelimiter() {
		return m_sFieldDelimiter;
	}
	
	// ---------------------------------------------------
	// constructor
	// ---------------------------------------------------
	
	private PostgreSQLControlFile(String requestName, int requestNo,
			UserTable table, int tableNum, int segmentNum, OmniServer targetServer) {

		m_sTableName = table.getFullyQualifiedTablename();
		m_refTable = table;
		// This is the server number used in file names. setTargetServer later stores the same id
		// in m_nServerId.
		m_nServerNum = targetServer.getServerId();
		m_nTableNum = tableNum;
		m_nSegment = segmentNum;
				
		// dependent on this
		FILE_ROOT_NAME = FILE_PREFIX+Globals.cleanseName(requestName);
	}
	
	/**
	 * Must run before getCopyCommand, which returns null until then. Schema and table name are
	 * each wrapped in double quotes with inner quotes doubled, so a schema my"s becomes "my""s".
	 */
	boolean createControlFile(UserTable table) {
		// COPY command for the target table
		m_sCopyCommand = "COPY \""+escapeIdentifier(table.getTableSchema())+"\".\"" +escapeIdentifier(table.getTableName())+"\""+" FROM STDIN ";
		return true;
	}
	
	// double embedded quotes so the name stays a single quoted identifier
	private static String escapeIdentifier(String name) {
		return name == null ? null : name.replace("\"", "\"\"");
	}

	public String getCopyCommand() {
		return this.m_sCopyCommand;
	}
	// ---------------------------------------------------
	// accessors
	// ---------------------------------------------------
	
	/**
	 * @param lep the new execution plan
	 */
	void setExecutionPlan(LoadExecutionPlan lep) {
		
		// Throws ClassCastException for any plan that is not a PostgreSQLLoadExecutionPlan.
		m_execPlan = (PostgreSQLLoadExecutionPlan) lep;
	}
	
	/**
	 * @return execution plan for this table and action
	 */
	PostgreSQLLoadExecutionPlan getExecutionPlan() {
		return m_execPlan;
	}
	
	// get target table
	UserTable getTable() { return m_refTable; }
	
	void setRowsNotLoaded(long rowsNotLoaded) { m_nRowsNotLoaded = rowsNotLoaded; }
	long getRowsNotLoaded() { return m_nRowsNotLoaded; }
	
	public FileRowWriter getRowWriter(){
		 return m_rowWriter;
	}
	// ---------------------------------------------------
	// file interfaces
	// ---------------------------------------------------

	// open the data file here
	private boolean openDataFile() {
		
		// return value
		boolean bOK = true;

		// The null check makes a second open a no-op while a stream is open. FileOutputStream
		// replaces any existing file of the same name. Rows go through the row writer over a
		// 128000-byte buffer, with UTF-8 passed to AsyncByteOutput.
		try {
			// open data file, with buffer size
			if (m_outputStream == null){
				m_fileOutput = new File(getDataFileName());
                m_outputStream = new BufferedOutputStream(
                    new FileOutputStream(m_fileOutput), m_nDataBufferSize);
                m_rowWriter = new PostgreSQLFileRowWriter(new AsyncByteOutput(m_outputStream,"UTF-8"));
				m_msgArgs[0] = getDataFileName();
				m_msgArgs[1] = m_sTableName;
				LOG.logInfo(omniMessages.msldOpenDataFile(m_msgArgs));
			}
		}
		catch (IOException e) {
			bOK = false;
			m_msgArgs[0] = getDataFileName();
			m_msgArgs[1] = e.getMessage();
			LOG.logError(omniMessages.msldOpenDataError(m_msgArgs));
			throw new ApplierRuntimeException("Data file error - "+e.getMessage());
		}
		
		return bOK;
	}
	
	// close the data file here
	void closeDataFile() {
		
		if (m_outputStream == null) return;
		
		// The stream is closed through the row writer. Failures are logged and then thrown as
		// ApplierRuntimeException; both references are cleared first, so a second call returns at
		// once. m_fileOutput is kept so the file can still be deleted afterwards.
		Exception closeError = null;
		try {
			m_rowWriter.close();
			m_msgArgs[0] = getDataFileName();
			LOG.logInfo(omniMessages.msldCloseDataFile(m_msgArgs));
		}
		catch (Exception ex) {
			m_msgArgs[0] = getDataFileName();
			m_msgArgs[1] = ex.toString();
			LOG.logError(omniMessages.msldCloseDataError(m_msgArgs));
			closeError = ex;
		}
		
		m_outputStream = null;
		m_rowWriter = null;
		if (closeError != null)
			throw new ApplierRuntimeException("Data file error - "+closeError.getMessage());
	}
	
	void setLoadError(boolean exception) { 
		m_bLoadError = exception; 
	}
	
	boolean ifLoadError() { 
		return m_bLoadError; 
	}
	
	void deleteFiles() {
		
		deleteDataFile();
	}
	
	/**
	 * File.delete reports failure by returning false rather than throwing. The handle is dropped
	 * either way, so a later call does not retry.
	 */
	private void deleteDataFile() {
		// cannot delete if not opened
		if (m_fileOutput == null)
			return;
		
		// for logging
		String fileName = getDataFileName();
		
		// delete it
		boolean isDeleted = m_fileOutput.delete();
		
		// message
		if (isDeleted) {
			m_msgArgs[0] = fileName;
			LOG.logInfo(omniMessages.msldDeleteDataFile(m_msgArgs));
		}
		else {
			m_msgArgs[0] = fileName;
			LOG.logWarning(omniMessages.msldDeleteDataFileFailed (m_msgArgs));
		}
		
		// drop the file handle
		m_fileOutput = null;
	}
}
