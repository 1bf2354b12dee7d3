package norrabex.oe.applier.load;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Control File is the controlling mechanism between the ByteBuffer and the BCP or BULK INSERT execution.
 * 
 */
public class MsssControlFile
{
    private static final OmniMessages omniMessages   = MessageLoader.getInstance().
    	getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssControlFile.class);

    /**
     * Common message arguments
     */
    private Object[] m_msgArgs = new Object[5];

    private static final String       FILE_PREFIX             = "msload_";
    private static final long         CONTROL_FILE_SLEEP_SECS = 0;
    private static final int          MAX_FIELD_SIZE          = Integer.MAX_VALUE;

    private String                    FILE_ROOT_NAME          = null;
    
    private File                      m_fileOutput            = null;
    private BufferedOutputStream      m_outputStream          = null;
    /**
     * Size in bytes of the BufferedOutputStream that sits under the row writer.
     */
    private final int                 m_nDataBufferSize       = 128000;
    private MsssFileRowWriter         m_rowWriter             = null;

    private UserTable                 m_refTable              = null;
    private MsssLoadExecutionPlan     m_execPlan              = null;
    private String                    m_sTableName            = null;
    private int                       m_nServerNum            = 0;
    private int                       m_nTableNum             = 0;
    private int                       m_nSegment              = 0;
    private long                      m_nLoadedRows           = 0;
    private FileOutputStream          m_controlStream         = null;
    private FileOutputStream          m_formatStream          = null;
    private MsssControlField[]        m_arrControlFields      = null;
    private boolean                   m_bLoadError            = false;
    private boolean                   m_bIdentityNotMapped    = true;
    private OmniServer                m_Server                = null;
    private String                    m_CodePage;

    /** 
     * The delimiters for the file
     */
    private static final byte[]       m_bytesFieldTerm        = { 0x09 };        // TAB
    /**
     * These strings hold a backslash followed by a letter, which is the escape text and not the
     * control character itself. They must describe the same bytes as the byte arrays that go into
     * the data file.
     */
    private static final String       m_sFieldTerm            = "\\t";           // TAB
    private static final byte[]       m_bytesRowTerm          = { 0x0D, 0x0A };  // CR-LF
    private static final String       m_sRowTerm              = "\\r\\n";        // CR-LF

    /** Indicates if the reporting of the Format file is needed. */
    private static final boolean m_bDumpFmt = false;

    /**
     * Private constructor.
     * 
     * @param requestName - The load-request prefix for this table
     * @param table - The mirrored table
     * @param tableNum - The number for this load table
     * @param segmentNum - The segment number within this table that we are loading
     * @param server - The OmniServer we are operating against
     */
    private MsssControlFile(String requestName, UserTable table, int tableNum, int segmentNum, final OmniServer server)
    {
        m_sTableName = table.getFullyQualifiedTablename();
        m_refTable = table;
        m_nServerNum = server.getServerId();
        m_nTableNum = tableNum;
        m_nSegment = segmentNum;
        m_Server = server;

        // Every file name is this root plus "_server_table_segment" and an extension. For example,
        // server 2, table 5, segment 0 gives root + "_2_5_0.dat", so each segment of each table
        // gets its own files.
        FILE_ROOT_NAME = FILE_PREFIX + Globals.cleanseName(requestName);
    }

    /**
     * Initialize the loading process for a given table. All internal buffers are
     * allocated and prepared for data entry. Setup the row writer for this data file.
     * 
     * @param requestName - The load-request name
     * @param userTable - The target table we are mirroring
     * @param tableNum - The number for this load table
     * @param segmentNum - The segment number within this table
     * @param server - The server we are loading against
     * @param sCodePage - The code page to use for this load
     * @return The object that can start performing loads against the table buffer
     */
    static MsssControlFile initializeLoadTable(String requestName, UserTable userTable, 
    													int tableNum, int segmentNum, 
    													OmniServer server, String sCodePage)
    {
    	userTable.getFullyQualifiedTablename();
        MsssControlFile controlFile = allocateControlFile(requestName, userTable, tableNum, segmentNum, server);
        controlFile.setCodePage(sCodePage);
        
        // Get ready to fill the control fields array
        MsssControlField[] arrControlFields = MsssControlField.constructLoaderFields(controlFile, userTable);
        controlFile.setControlFields(arrControlFields);

        // Write the rows to a temporary file. Later we can execute against that file.
        if (controlFile.openDataFile() == false) return null;

        // Control file is not created here

        return controlFile;
    }

    /**
     * Allocate attributes of the control file and data file
     * 
     * @param requestName - The load-request name
     * @param table - The target table we are mirroring
     * @param tableNum - The number for this load table
     * @param segmentNum - The segment number within this table
     * @param server - Server supporting this load
     * @return The allocated control file
     */
    private static MsssControlFile allocateControlFile(String requestName, UserTable table, int tableNum, int segmentNum,
        final OmniServer server)
    {
        table.getFullyQualifiedTablename();
        MsssControlFile controlFile = new MsssControlFile(requestName, table, tableNum, segmentNum, server);
        return controlFile;
    }

    /**
     * Retrieve the Field Terminator
     * 
     * @return The Field Terminator
     */
    static String getFieldTerminatorAsString()
    {
        return m_sFieldTerm;
    }

    /**
     * Retrieve the Row Terminator
     * 
     * @return The row terminator
     */
    static String getRowTerminatorAsString()
    {
        return m_sRowTerm;
    }

    /**
     * Return the description of this field
     * 
     * @param num The field index
     * @return Bcp Field Descriptor
     */
    MsssControlField getControlField(int num)
    {
        return m_arrControlFields[num];
    }

    /**
     * Array of control field descriptors for this load.
     * 
     * @param fields - The fields to manage with this row
     */
    void setControlFields(MsssControlField[] fields)
    {
        m_arrControlFields = fields;
    }

    /**
     * Save the code page to use for this load process
     * 
     * @param sCodePage The code page
     */
    void setCodePage(String sCodePage)
    {
        m_CodePage = sCodePage;
        return;
    }

    /**
     * Return the code page in use with this load process
     * 
     * @return The code page
     */
    String getCodePage()
    {
        return m_CodePage;
    }

    /**
     * Unique name of the data file
     * 
     * @return The name of the data file
     */
    String getDataFileName()
    {
        StringBuilder sName = new StringBuilder();

        sName.append(FILE_ROOT_NAME);
        sName.append("_");
        sName.append(m_nServerNum);
        sName.append("_");
        sName.append(m_nTableNum);
        sName.append("_");
        sName.append(m_nSegment);
        sName.append(".dat");

        return sName.toString();
    }

    /**
     * Unique name of the control file
     * 
     * @return The name of the control file
     */
    String getControlFileName()
    {
        StringBuilder sName = new StringBuilder();

        sName.append(FILE_ROOT_NAME);
        sName.append("_");
        sName.append(m_nServerNum);
        sName.append("_");
        sName.append(m_nTableNum);
        sName.append("_");
        sName.append(m_nSegment);
        sName.append(".ctl");

        return sName.toString();
    }

    /**
     * Unique name of the format file
     * 
     * @return The name of the format file
     */
    String getFormatFileName()
    {
        StringBuilder sName = new StringBuilder();

        sName.append(FILE_ROOT_NAME);
        sName.append("_");
        sName.append(m_nServerNum);
        sName.append("_");
        sName.append(m_nTableNum);
        sName.append("_");
        sName.append(m_nSegment);
        sName.append(".fmt");

        return sName.toString();
    }

    /**
     * Unique name of the log file
     * 
     * @return The name of the log file
     */
    String getLogFileName()
    {
        StringBuilder sName = new StringBuilder();

        sName.append(FILE_ROOT_NAME);
        sName.append("_");
        sName.append(m_nServerNum);
        sName.append("_");
        sName.append(m_nTableNum);
        sName.append("_");
        sName.append(m_nSegment);
        sName.append(".log");

        return sName.toString();
    }

    /**
     * The Bcp field delimiters to use
     * 
     * @return The tab character
     */
    byte[] getFieldTerminator()
    {
        return m_bytesFieldTerm;
    }

    /**
     * The Bcp row delimiters to use
     * 
     * @return Carriage Return / Line Feed byte characters
     */
    byte[] getRowTerminator()
    {
        return m_bytesRowTerm;
    }

    /**
     * Access the internal row writer
     * 
     * @return Row writer
     */
    MsssFileRowWriter getRowWriter()
    {
        return m_rowWriter;
    }

    /**
     * Writes the BULK INSERT statement to the Control file
     * 
     * @param table - The table we are creating a control file for
     * @return status of control file creation
     */
    boolean createControlFile(UserTable table)
    {
        boolean bOK = true;
        
        String encoding = "UTF-16LE";
        // The control file names the data and format files by absolute path: user.dir, a
        // backslash, then the file name. Those files are created relative to the working
        // directory, so both point at the same place only while the working directory equals
        // user.dir.
        String path = System.getProperty("user.dir");

        if (LOG.isDebugEnabled())
        {
            m_msgArgs[0] = getControlFileName();
            m_msgArgs[1] = path;
            m_msgArgs[2] = table.getFullyQualifiedTablename();
            LOG.logInfo(omniMessages.msldCreatingControlFile(m_msgArgs));
        }

        // Create and open the control file
        File fileControl = new File(getControlFileName());
        // The stream is opened only while m_controlStream is null. closeControlFile resets it to
        // null, so the file can be created again.
        if (openControlFile(fileControl) == false) return false;

        // Write the byte order mark
        char initialCharValue = (char) 0xFEFF;
        char[] initialChar = new char[1];
        initialChar[0] = initialCharValue;
        String initialFlag = new String(initialChar);
        try
        {
            writeControlFile(initialFlag.getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.logError("Error writing control file(1); reason=" + e.getMessage());
            bOK = false;
        }
        if (bOK == false) return false;

        // Write the command line to control file
        StringBuffer line = new StringBuffer("BULK INSERT ");
        line.append(getDelimitedTableName(table));
        line.append('\n');
        try
        {
            writeControlFile(line.toString().getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.logError("Error writing control file(2); reason=" + e.getMessage());
            bOK = false;
        }
        if (bOK == false) return false;

        // Where is the input file; get the current directory
        line = new StringBuffer(" from '");
        line.append(path);
        line.append("\\");
        line.append(getDataFileName());
        line.append("'");
        line.append('\n');
        try
        {
            writeControlFile(line.toString().getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.logError("Error writing control file(3); reason=" + e.getMessage());
            bOK = false;
        }
        if (bOK == false) return false;

        // Format file name
        line = new StringBuffer("  with (FORMATFILE='");
        line.append(path);
        line.append("\\");
        line.append(getFormatFileName());
        line.append("'");
        
        // BATCHSIZE: Number of rows per batch; only written when non-zero
        int batch = m_execPlan.getBatchSize();
        if (batch != 0)
        {
	        line.append(",BATCHSIZE=");
	        line.append(batch);        
        }
        
        //did we keep identity values or no?
        if (hasIdentityColumn(table) && !m_bIdentityNotMapped)
        	line.append(",KEEPIDENTITY");
        
        // MAXERRORS is always written, even when the permitted count is 0.
        int maxerrors = m_execPlan.getErrorsPermitted();
        line.append(",MAXERRORS=");
        line.append(maxerrors);
                
        line.append(",TABLOCK)");
        line.append('\n');
        
        try
        {
            writeControlFile(line.toString().getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.logError("Error writing control file(4); reason=" + e.getMessage());
            bOK = false;
        }
        if (bOK == false) return false;
        
        // close output file terminator
        line = new StringBuffer("go");
        line.append('\n');
        try
        {
            writeControlFile(line.toString().getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.logError("Error writing control file(5); reason=" + e.getMessage());
            bOK = false;
        }
        if (bOK == false) return false;

        // Close the controlStream (flushes/closes the file)
        closeControlFile();

        if (LOG.isDebugEnabled())
        {
            m_msgArgs[0] = getControlFileName();
            LOG.logInfo(omniMessages.msldCreatedControlFile(m_msgArgs));
        }

        return true;
    }

    /**
     * Writes the column metadata to the Format file
     * 
     * @param table - The table we are creating a format file for
     * @return status of format file creation
     */
    boolean createFormatFile(UserTable table)
    {
    	StringBuffer bcpLine = null;
        // The format file layout is a version line "8.0", then the column count, then one line per
        // field in array order. m_arrControlFields must hold at least getColumnCount() entries,
        // where array index ii matches table column ii + 1.
        String bcpRelease = "8.0";
        int nColumns = 0;
        String path = System.getProperty("user.dir");

        if (LOG.isDebugEnabled())
        {
            m_msgArgs[0] = getFormatFileName();
            m_msgArgs[1] = path;
            m_msgArgs[2] = table.getFullyQualifiedTablename();
            LOG.logInfo(omniMessages.msldCreatingControlFile(m_msgArgs));
        }

        // Create and open the format file
        File fileFormat = new File(getFormatFileName());
        if (openFormatFile(fileFormat) == false) return false;

        // Create the bcpRelease line and write it to file
        bcpLine = new StringBuffer(bcpRelease);
        bcpLine.append('\n');
        writeFormatFile(bcpLine.toString().getBytes());
        
        // Get the count of columns and write them as the next line
        nColumns = table.getColumnCount();
        LOG.logDebug("Processing " + nColumns + " columns for this table.");

        String numColumns = String.valueOf(nColumns);
        bcpLine = new StringBuffer(numColumns);
        bcpLine.append('\n');
        writeFormatFile(bcpLine.toString().getBytes());
        
        // Now loop through the columns and write out their information
        // here.

        for (int ii = 0; ii < nColumns; ii++)
        {
            // This column is used only for the debug log; the format line comes entirely from the
            // control field.
            Column column = table.getColumn(ii + 1);
            
            LOG.logDebug("Processing column = " + column.getColumnName());

            if (createFormatField(m_arrControlFields[ii]) == false) return false;
        }

        // Close the formatStream (flushes/closes the file)
        closeFormatFile();

        if (LOG.isDebugEnabled())
        {
            m_msgArgs[0] = getFormatFileName();
            LOG.logInfo(omniMessages.msldCreatingControlFile(m_msgArgs));
        }

        return true;
    }

    /**
     * Cleanup all files created by the loader
     */
    void deleteFiles()
    {
        // deleteDataFile does not close the stream, so call closeDataFile first. When the server
        // is remote, the control file is kept and only the data and format files are removed.
        deleteDataFile();
        if (!m_Server.isRemote()) {
            deleteFile(getControlFileName());
        }
        deleteFile(getFormatFileName());
    }

    /**
     * Access the table we are loading
     * 
     * @return The table for this control file
     */
    UserTable getTable()
    {
        return m_refTable;
    }

    /**
     * Set the number of rows loaded by the last bcp session
     * 
     * @param rows - The number of rows loaded for this table
     */
    void setLoadedRows(long rows)
    {
        m_nLoadedRows = rows;
    }

    /**
     * Retrieve the number of rows loaded for this table
     * 
     * @return Number of rows loaded
     */
    long getLoadedRows()
    {
        return m_nLoadedRows;
    }

    /**
     * Save the execution plan related to this load
     * 
     * @param ep - The most recently calculated load plan
     */
    void setExecutionPlan(LoadExecutionPlan ep)
    {
        // Any plan that is not an MsssLoadExecutionPlan throws ClassCastException here.
        m_execPlan = (MsssLoadExecutionPlan) ep;
    }

    /**
     * Return the most recently calculated execution plan
     * 
     * @return Execution plan
     */
    MsssLoadExecutionPlan getExecutionPlan()
    {
        return m_execPlan;
    }

    /**
     * Set the status of a data-file related error.
     * 
     * @param err Whether an error occurred on the last write to the datafile
     */
    void setLoadError(boolean err)
    {
        m_bLoadError = err;
    }

    /**
     * Determine if a potential error on the data file was found
     * 
     * @return Whether an error occurred on the last Load operation
     */
    boolean ifLoadError()
    {
        return m_bLoadError;
    }
    
    void setIdentityNotMapped(boolean flag)
    {
    	m_bIdentityNotMapped = flag;
    }
    
    boolean getIdentityNotMapped()
    {
    	return m_bIdentityNotMapped;
    }
    
    boolean hasIdentityColumn(UserTable table)
    {
        // Table columns are numbered from 1.
        int nColumns = table.getColumnCount();
        for (int ii = 0; ii < nColumns; ii++)
        {
            Column column = table.getColumn(ii + 1);
            if (column.isIdentity()) return true;
        }
	
    	return false;
    }
    
    String getDelimitedTableName(UserTable table)
    {
        // Each part is wrapped in square brackets, for example [sales].[dbo].[orders].
        StringBuffer name = new StringBuffer("[");
        name.append(table.getTableCatalog());
        name.append("].[");
        name.append(table.getTableSchema());
        name.append("].[");
        name.append(table.getTableName());
        name.append(']');
        return name.toString();
    }
    //
    //
    // PRIVATE METHODS
    //
    //

    /**
     * Simply access the table name associated with this load file
     * 
     * @return Table name
     */
    private String getTableName()
    {
        return m_sTableName;
    }

    /**
     * Write the field description to the format file, described using
     * the bcp metadata format.
     * 
     * @param field - The field to describe
     * @return Produce the format statements.
     */
	private boolean createFormatField(MsssControlField field)
	{
    	StringBuffer bcpLine = null;
        int fldNum = field.getFldNum();
        String fldType = field.getFldType();  
        int fldPfx = field.getFldLenPfx();
        int fldLen = field.getFldMaxLen();
        String fldTerm = field.getFldTerm();
        field.getColNum();
        String colName = field.getColName();
        String asciiCodePage = "SQL_Latin1_General_CP1_CI_AS";
        String fldCode = field.getFldCodePage();
        
        // Only on a remote server is a large field's maximum length written as 0 instead of its
        // own maximum. Local servers always get the field's reported length.
        if (m_Server.isRemote())
        	//means we are talking from conv agent side
        {
        	if (field.isLarge())
        	{
        		fldLen = 0;
        	}
        	
        }

        // Create the bcpLine field description and write it to file
        bcpLine = new StringBuffer(String.valueOf(fldNum));
        bcpLine.append("  ");
        bcpLine.append(fldType);
        bcpLine.append("  ");
        bcpLine.append(String.valueOf(fldPfx));
        bcpLine.append("  ");
        
        //unicode fields take two bytes per character,
        //so they are going to be twice as long
        if (field.isUnicode() && fldLen <= Integer.MAX_VALUE/2)
        	fldLen = fldLen * 2;
        
        bcpLine.append(String.valueOf(fldLen));
        bcpLine.append("  ");
        bcpLine.append('\"');
        bcpLine.append(fldTerm);
        bcpLine.append('\"');
        bcpLine.append("  ");
        bcpLine.append(String.valueOf(fldNum));
        bcpLine.append("  ");
        bcpLine.append(Globals.cleanseName(colName));
        bcpLine.append("  ");
        bcpLine.append(fldCode);
        bcpLine.append('\n');
        // getBytes() here uses the platform default charset, unlike the UTF-16LE control file.
        writeFormatFile(bcpLine.toString().getBytes());

        return true;
	}
	
    /**
     * Write the data to the Control file
     * 
     * @param data - Bytes generated by providing the control file
     * @return The file is physically being written to
     */
    private boolean writeControlFile(byte[] data)
    {
        boolean bOK = true;

        try
        {
            m_controlStream.write(data, 0, data.length);
        }
        catch (IOException except)
        {
            bOK = false;
            m_msgArgs[0] = except.toString();
            LOG.logError(omniMessages.msldControlFileError(m_msgArgs));
        }

        return bOK;
    }

    /**
     * Control file allocation - get ready for writing
     * 
     * @param fileObject - File name
     * @return File opened
     */
    private boolean openControlFile(File fileObject)
    {
        boolean rc = true;

        try
        {
            if (m_controlStream == null)
            {
                m_controlStream = new FileOutputStream(fileObject);
                LOG.logDebug("Load file (" + fileObject.getName() + ") opened successfully.");
            }
        }
        catch (IOException except)
        {
            rc = false;
            m_msgArgs[0] = fileObject.getName();
            m_msgArgs[1] = except.toString();
            LOG.logError(omniMessages.msldOpenFileError(m_msgArgs));
        }

        return rc;
    }

    /**
     * Close down the control file.
     */
    private void closeControlFile()
    {
        try
        {
            LOG.logDebug("Closing load control file.");
            m_controlStream.flush();
            m_controlStream.close();
        }
        catch (IOException except)
        {
        	m_msgArgs[0] = except.toString();
            LOG.logError(omniMessages.msldCloseFileError(m_msgArgs));
        }
        finally
        {
            m_controlStream = null;
        }
    }
    
    /**
     * Write the column metadata to the Format file
     * 
     * @param data - Bytes generated by providing the format file
     * @return The file is physically being written to
     */
    private boolean writeFormatFile(byte[] data)
    {
        boolean bOK = true;

        try
        {
            m_formatStream.write(data, 0, data.length);
        }
        catch (IOException except)
        {
            bOK = false;
            m_msgArgs[0] = except.toString();
            LOG.logError(omniMessages.msldControlFileError(m_msgArgs));
        }

        return bOK;
    }

    /**
     * Format file allocation - get ready for writing
     * 
     * @param fileObject - File name
     * @return File opened
     */
    private boolean openFormatFile(File fileObject)
    {
        boolean rc = true;

        try
        {
            if (m_formatStream == null)
            {
                m_formatStream = new FileOutputStream(fileObject);
                LOG.logDebug("Load file (" + fileObject.getName() + ") opened successfully.");
            }
        }
        catch (IOException except)
        {
            rc = false;
            m_msgArgs[0] = fileObject.getName();
            m_msgArgs[1] = except.toString();
            LOG.logError(omniMessages.msldOpenFileError(m_msgArgs));
        }

        return rc;
    }

    /**
     * Close down the format file.
     */
    private void closeFormatFile()
    {
        try
        {
            LOG.logDebug("Closing load format file.");
            m_formatStream.flush();
            m_formatStream.close();
        }
        catch (IOException except)
        {
        	m_msgArgs[0] = except.toString();
            LOG.logError(omniMessages.msldCloseFileError(m_msgArgs));
        }
        finally
        {
            m_formatStream = null;
        }
    }

    /**
     * The data file is where the row buffers are written.
     * 
     * @return Data file is open
     */
    private boolean openDataFile()
    {
        boolean bOK = true;

        try
        {
            // Calling this while the data file is already open does nothing. An IOException is
            // logged and rethrown as ApplierRuntimeException rather than returned as false.
            if (m_outputStream == null)
            {
                m_fileOutput = new File(getDataFileName());

                m_outputStream = new BufferedOutputStream(new FileOutputStream(m_fileOutput), m_nDataBufferSize);
                AbstractByteOutput byteOutput = null;

                LOG.logInfo("Using AsyncByteOutput data buffer.");
                // The byte output wraps the buffered stream, and the row writer wraps the byte
                // output. From here on, the file is closed only through the row writer.
                byteOutput = new AsyncByteOutput(m_outputStream, "US-ASCII");

                m_rowWriter = new MsssFileRowWriter(byteOutput, "UTF-16LE", 1);

                m_msgArgs[0] = getDataFileName();
                m_msgArgs[1] = m_sTableName;
                
                LOG.logInfo(omniMessages.msldOpenDataFile(m_msgArgs));
            }
        }
        catch (IOException except)
        {
            bOK = false;
            m_msgArgs[0] = getDataFileName();
            m_msgArgs[1] = except.getMessage();
            LOG.logError(omniMessages.msldOpenDataError(m_msgArgs));
            throw new ApplierRuntimeException("Data file error - " + except.getMessage());
        }

        return bOK;
    }

    /**
     * Close the data file used in the loading process
     */
    void closeDataFile()
    {
        // Nothing happens if the data file was never opened or is already closed. A close failure
        // is logged and thrown after the writer fields are cleared. m_fileOutput is kept so
        // deleteDataFile can still remove the file.
        if (m_outputStream == null) return;

        Exception closeError = null;
        try
        {
            m_rowWriter.close();
            m_msgArgs[0] = getDataFileName();
            LOG.logInfo(omniMessages.msldCloseDataFile(m_msgArgs));
        }
        catch (Exception except)
        {
        	m_msgArgs[0] = getDataFileName();
        	m_msgArgs[1] = except.toString();
            LOG.logError(omniMessages.msldCloseDataError(m_msgArgs));
            closeError = except;
        }
        m_outputStream = null;
        m_rowWriter = null;
        if (closeError != null)
            throw new ApplierRuntimeException("Data file error - " + closeError.getMessage());
    }

    /**
     * Cleanup - discard the data file loaded
     */
    private void deleteDataFile()
    {
        // Returns early if the data file was never opened, or was already deleted by an earlier
        // call.
        if (m_fileOutput == null) return;

        String fileName = getDataFileName();
        boolean bOK = m_fileOutput.delete();

        if (bOK)
        {
            if (LOG.isDebugEnabled())
            {
                m_msgArgs[0] = fileName;
                
                LOG.logInfo(omniMessages.msldDeleteDataFile(m_msgArgs));
            }
        }
        else
        {
        	m_msgArgs[0] = fileName;
            LOG.logWarning(omniMessages.msldDeleteDataFileFailed(m_msgArgs));
        }

        m_fileOutput = null;
    }

    /**
     * Delete the specified file.
     * 
     * @param fileName - Name of the file to delete.
     */
    private void deleteFile(String fileName)
    {

    	File aFile = new File(fileName);
        boolean bOK = aFile.delete();

        if (bOK)
        {
            if (LOG.isDebugEnabled())
            {
                m_msgArgs[0] = fileName;
                LOG.logInfo(omniMessages.msldFileDeleted(m_msgArgs));
            }
        }
        else
        {
            m_msgArgs[0] = fileName;
            LOG.logWarning(omniMessages.msldFileAlreadyDeleted(m_msgArgs));
        }

        aFile = null;
    }
}
