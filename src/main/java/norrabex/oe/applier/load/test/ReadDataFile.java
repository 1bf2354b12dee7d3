package norrabex.oe.applier.load.test;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.oe.test.GenTestException;
import norrabex.oe.test.OeTestParameters;
import norrabex.oe.test.OeTester;

/**
 * ReadDataFile for reading and parsing the contents of a data load file.
 * 
 * Character fields are preceded by a little-endian length (four bytes for
 * text, two bytes for char and varchar); all other fields are terminated
 * by a tab, and each row is terminated by a carriage return and line feed.
 * 
 *  This is by no means a general purpose load file parsing utility.
 */
public class ReadDataFile extends OeTester {

	private ReadDataFileParameters m_Parameters;
	
	private String m_sHost = null;
	
	private String m_sServer = null;
	
	// The record number (1-based) requested for display/validation.
	private int m_record = 0;
	
	// The RUNNING count of records that have actually been parsed, to this point.
	private int m_nRecords = 0;
	
	// Running count of columns processed.
	private int m_nColumn = 0;
	
	/**
	 * Set when the last column of a row, if it is not a character column, has already consumed the
	 * CR LF itself. parseEOR then returns true without reading and clears the flag.
	 */
	private boolean m_bEOREncountered = false;
	
	/**
	 * Turned on when the requested record is reached and never turned off; the scan stops after
	 * that record, so only that record is displayed.
	 */
	private boolean m_bDisplay = false;

	// The number of imbedded EOR occurrences, reported in the summary.
	private int m_nRecEOF = 0;
	
	private OmniServer m_Server = null;
	
	private UserTable m_table = null;
	
	private File m_fileInput = null;
	
	// The running count of bytes read.
	private int m_bytes = 0;
	private BufferedInputStream m_inputStream = null;
	
	private boolean m_bDebug = false;
	
	// Data record and field terminating delimeters.
	// For rows, both the carriage return and line feed are used to terminate the row.
	private static final byte[] m_bytesRowTerm = {0x0d,0x0a};
	private static final byte[] m_bytesFieldTerm = {(byte) 0x09};
	

	/**
	 * Basic constructor.
	 */
	private ReadDataFile() {
		super();
		m_Parameters = new ReadDataFileParameters();
	}
	  
	/**
	 * This method drives the data file parsing.
	 * @param args
	 */
	public static void main(String[] args) {

	    String sTableName = null;
	    String sFileName = null;
	    
	    final ReadDataFile tester = new ReadDataFile();
	    tester.initializeTestHarness("loaddata.log");
	    
	    LOG.logInfo("----- START ReadDataFile ----- " + new Date().toString());
	    String testName = "readdat.properties";
	    // Parameters must be processed before any of the fields below are copied from
	    // m_Parameters.
	    if (!tester.m_Parameters.processParameters(testName))
	    {
	      throw new GenTestException("Properties file (" + testName + ") is required.");
	    }
	    tester.m_sHost = tester.m_Parameters.m_sHostLabel;
	    tester.m_sServer = tester.m_Parameters.m_sServerLabel;
	    tester.m_record = tester.m_Parameters.m_nRecordNumber;
	    
	    String sModelLoc = tester.m_Parameters.m_sModelLoc;
	    String sModelName = tester.m_Parameters.m_sModelName;
	    sTableName = tester.m_Parameters.m_sTableName;
	    sFileName = tester.m_Parameters.m_sInputFileName;
	    
	    // Metadata must be loaded before findTable, and findTable must run before readDataFile,
	    // which takes its columns from m_table.
	    tester.loadMetadata(sModelLoc, sModelName);
	    
	    // Locate the table, then parse the data file.
	    tester.findTable(sTableName);
	    tester.openDataFile(sFileName);
	    tester.readDataFile();
	    tester.closeDataFile();
	    LOG.logInfo("----- END   ReadDataFile ----- " + new Date().toString());
	    return;
	}
	
	
	/**
	 * Locate the server and the table in the model, and log the table's columns.
	 */
	private void findTable(String tableName)
	{
		
	    LOG.logInfo("Looking for server " + m_sServer + " in model " + this.getModelName());
	    this.m_Server = this.getMetadata().getServerFromLabel(m_sServer);
	    // A server label that is not in the model is fatal.
	    if(m_Server == null)
	    {
	      LOG.logError("Server could not be located in the model!");
	      throw new GenTestException("fatal error");
	    }

		LOG.logInfo("Looking for table " + tableName + " in the model.");
	    UserTable table = getTableObject(tableName);
	    this.m_table = table;
	    LOG.logInfo("Table has a total of " + table.getColumnCount() + " columns.");
		// Columns are numbered from 1 through getColumnCount.
		for(int ii = 1 ; ii <= table.getColumnCount() ; ii++)
		{
			Column column = table.getColumn(ii);
		    String colName = column.getColumnName();
		    String nullsAllow = column.isNullAllowed() ? "Y" : "N";
		    String dbType = column.getDBDataType();
			GdbcDatabaseTypes srcTypes = GdbcDatabaseInfo.getInstance(m_Server.getDbmsType().getDBMSType()).getDatabaseTypes();
		  	LOG.logInfo("---> Column name(" + colName + ") "
		  				+ "nulls(" + nullsAllow + ") "
		  				+ "dbtype(" + dbType + ") "
		  				+ "len(" + column.getColumnLength() + ") "
		  				+ "scale(" + column.getScale() + ") "
		  				+ "jdbctype (" + srcTypes.getJDBCDataTypeString(column.getJDBCType()) + ")."
		 				);
			
		}
		
		return;
	}
	
	
	/**
	 * getTableObject returns the table of the given fully qualified name at the host and server.
	 * @param  tableName Fully qualified name of the table
	 * @return The matching table
	 **/
	private UserTable getTableObject(String tableName) 
	{
		List<Table> tables = m_omniMetaData.getTables(m_sHost, m_sServer);
		int nSize = tables.size();
		Table[] arrTables = new Table[nSize];
		arrTables = tables.toArray(arrTables);
		for (int ii = 0;ii<nSize;ii++)
		{
		    // Exact, case-sensitive match on the fully qualified name; the first match wins.
		    if(arrTables[ii].getFullyQualifiedTablename().equals(tableName))
		    {
		        return (UserTable) arrTables[ii];
		    }
		}
		// Table not found
	    LOG.logError("Could NOT find table (" + tableName + ") at host (" + this.m_sHost + ") in server (" + this.m_sServer + ").");
	    LOG.logWarning("Model was loaded at version (" + this.m_sModelVersion + ") - make sure this is the latest version!");
	   	// This method never returns null; a missing table always ends the run.
	   	throw new GenTestException("fatal error");
	}
	
	private boolean openDataFile(String sFileName)
	{
		boolean bOK = true;
		try
		{
		    // A second call leaves an already open stream in place.
		    if(m_inputStream == null)
		    {        	
		        m_fileInput = new File(sFileName);
		        m_inputStream = new BufferedInputStream(new FileInputStream(m_fileInput), 64000);
		        LOG.logInfo("File " + sFileName + " successfully opened!");
		    }
		}
		catch(java.io.IOException except)
		{
		    bOK = false;
		    LOG.logError("Open of file " + sFileName + " FAILED!");
		    throw new GenTestException("fatal error");
		}
		// Always true here; a failed open throws instead.
		return bOK;
	}
	
	
	/**
	 * Read data file for the targeted record, display, and validate.
	 * 
	 * For char and varchar fields the length is given by two little-endian
	 * bytes, for text fields by four. All other fields are read up to the
	 * field delimiter (tab), or the row delimiter after the last column.
	 * 
	 * The data types validated are int, smallint, bit, decimal, datetime,
	 * timestamp and the character types.
	 */
	private void readDataFile()
	{
		LOG.logInfo("Begin reading the data file . . . ");
		LOG.logInfo("SCANNING for record (" + m_record + ") . . .");
		int ii = 1;
		m_nColumn = 0;
		String colName = null;
		String colType = null;
		try 
		{
			while(true) // Process row
			{
				// If m_record is 0 or negative this never matches, and the loop stops after the
				// first row without displaying anything.
				if(ii == m_record)	// in display mode
				{
					this.m_bDisplay = true;
					LOG.logInfo("Start parsing record " + m_record);
				}
				for(int cc = 1 ; cc <= this.m_table.getColumnCount(); cc++) // for each column
				{
					// Running total across all rows, not reset per row; getFieldValue compares it
					// with the column count to decide when CR LF may end a field.
					m_nColumn++;
					Column column = this.m_table.getColumn(cc);
					colName = column.getColumnName();
					colType = column.getDBDataType();
					if(m_bDebug) LOG.logInfo("Getting field value for COLUMN (" + colName + ") . . .");
					String colData = getFieldValue(column);
					boolean OK = validateFieldValue(column, colData);
					if(!OK)
					{
						LOG.logError("Validation error detected...scan ending.");
						// Thrown as IOException so that the catch below ends the scan; main still
						// goes on to close the file.
						throw new IOException("validation error");
					}
					if(this.m_bDisplay)
					{
					  LOG.logInfo("COLUMN (" + cc + ") name(" + colName + ") type(" + colType + ") value(" + colDisplayValue(colData) + ").");
					  if(cc == 5)
					  {
						  LOG.logWarning("-----> Complete dump of value in hex follows:");
						  hexDisplayValue(colData);
					  }
					}
				}
				boolean EOR = parseEOR();
				// GenTestException escapes the IOException handler, but the finally block still
				// logs the summary.
				if(!EOR) throw new GenTestException("EOR expected but not encountered!");
				m_nRecords++;
				// With m_record of 3, the loop stops right after the third row's CR LF.
				if(m_nRecords >= m_record)
				{
					LOG.logInfo("Reached last record");
					break;
				}
				ii++;
			}
		} 
		catch (IOException except) 
		{
			LOG.logError("Error reading file; reason=" + except.getMessage());
		}
		finally
		{
		// Logged whether the scan ends normally, on a validation error, or at end of file.
		LOG.logInfo("Bytes read from the file = " + m_bytes);
		LOG.logInfo("Data records actually parsed and processed = " + m_nRecords);
		LOG.logWarning("Number of occurrences of an imbedded EOR = " + m_nRecEOF);
		}
	}
	 
	/**
	 * Parse for the End Of Row (EOR) marker, which is the Carriage Return (CR) and Line Feed (LF).
	 * While it is technically possible for the row data values to contain the EOR markers,
	 * the algorithm implemented here only scans for EOR after the last column of a row,
	 * so the resulting file to be parsed *should* contain column data
	 * constraints (in size and content) that will not come close to triggering this issue.
	 * 
	 * @return Return true if the next character scanned in the stream indicates EOR.
	 * @throws IOException
	 */
	private boolean parseEOR() throws IOException {
		if(this.m_bEOREncountered)	// Data length caused advance read to EOR.
		{
			this.m_bEOREncountered = false;
			return true;	// No assertion that the prior column length was exactly equal to the calculated value. 
		}
		boolean bEOR = false;
		byte[] eor = readByte();
		// A byte that is not CR is consumed and lost; the caller then aborts the scan.
		if(eor[0] == m_bytesRowTerm[0])
		{
			eor = readByte();
			if(eor[0] == m_bytesRowTerm[1])
			{
				bEOR = true;
			}
		}
		return bEOR;
	}
	 
	 
	private String getFieldValue(Column column)
			throws IOException 
	{
		if(column.getDBDataType().equalsIgnoreCase("char")
				|| column.getDBDataType().equalsIgnoreCase("varchar")
				|| column.getDBDataType().equalsIgnoreCase("text"))	// character data type
		{
			boolean bText = false;
			if(column.getDBDataType().equalsIgnoreCase("text"))
			{
				bText = true;	// text has a four-byte length; all other character types a two-byte length.
			}
			if(m_bDebug) LOG.logInfo("Scanning for a character value . . .");
			int nLength;
			byte[] valueByte = null;
			int nBufferIndex = 0;
			if(!bText)
			{
				byte valueLength[] = new byte[2];
				ByteBuffer byteLength; 				
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				byteLength = ByteBuffer.allocate(2); 
				// put leaves the position at the end of the buffer.
				byteLength.put(valueLength,0,2);
				byteLength.order(ByteOrder.LITTLE_ENDIAN);
				if(m_bDebug) LOG.logInfo("BUFFER capacitiy=" + byteLength.capacity() + " positions=" + byteLength.position() + " remaining=" + byteLength.remaining());
				// Without this rewind getShort would find no bytes remaining and throw
				// BufferUnderflowException.
				byteLength.position(0);
				// getShort is signed, so a length of 0x8000 or more comes out negative and the
				// loop below reads no bytes.
				nLength = (int) byteLength.getShort();
			}
			else
			{
				byte valueLength[] = new byte[4];
				ByteBuffer byteLength; 				
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				valueByte = readByte();
				valueLength[nBufferIndex] = valueByte[0];
				nBufferIndex++;
				byteLength = ByteBuffer.allocate(4); 
				byteLength.put(valueLength,0,4);
				byteLength.order(ByteOrder.LITTLE_ENDIAN);
				if(m_bDebug) LOG.logInfo("BUFFER capacitiy=" + byteLength.capacity() + " positions=" + byteLength.position() + " remaining=" + byteLength.remaining());
				byteLength.position(0);
				// getInt is signed as well; a negative length reads nothing.
				nLength = byteLength.getInt();				
			}
			
			if(m_bDisplay) LOG.logInfo("-> Length of next character value detected is " + nLength);
			StringBuilder value = new StringBuilder();
			String valueString = null;
			// The whole value is read; only about the first 8000 bytes are kept.
			int nDispLen = 8000;	// total number of bytes to keep before text presentation abbreviates.
			boolean bAbbrevDisp = false;
			// For a length of 10000, bytes 0 through 8001 are kept, the remaining 1998 are read
			// and dropped, and "....." is appended.
			for(int ii = 0 ; ii < nLength ; ii++)
			{
				valueByte = readByte();
				// Each byte is decoded alone with the platform default charset, so multi-byte
				// characters are split.
				valueString = new String(valueByte);
				if(!bAbbrevDisp)
				{
					value.append(valueString);
				}
				if(ii > nDispLen)
				{
					bAbbrevDisp = true;
				}
			}
			if(bAbbrevDisp)
			{
				value.append(".....");
			}
			return value.toString();
		}
		else	// non-character
		{
			int nIndex = 0;
			String valueString = null;
			boolean bFieldEnd = false;
			if(m_bDebug) LOG.logInfo("Scanning for a non-character value . . .");
			StringBuilder fieldValue = new StringBuilder();
			while(!bFieldEnd)
			{
				byte[] valueByte = readByte();
				// nIndex is always 0; readByte returns a one-byte array.
				if(valueByte[nIndex] == m_bytesFieldTerm[0])
				{
					bFieldEnd = true;
					if(m_bDebug) LOG.logInfo("FIELD DELIMITER detected...");
					return fieldValue.toString();
				}
				// CR LF counts as end of field only once m_nColumn has reached the column count;
				// before that, CR and LF bytes become part of the value.
				if(m_nColumn >= this.m_table.getColumnCount())
				{
					if(valueByte[nIndex] == m_bytesRowTerm[0])
					{
						valueByte = readByte();
						if(valueByte[nIndex] == m_bytesRowTerm[1])
						{
							if(m_bDebug) LOG.logInfo("RECORD DELIMITER detected...");
							m_bEOREncountered = true;
							bFieldEnd = true;
							return fieldValue.toString();
						}
					}
				}
				
				valueString = new String(valueByte);
				fieldValue.append(valueString);
			}
			return fieldValue.toString();
		}
	}
	 
	 private String colDisplayValue(String colValue)
	 {
		 // Values longer than 100 characters are cut to their first 100, followed by "...".
		 if(colValue.length() > 100)
		 {
			 String abbrevValue = colValue.substring(0, 100);
			 return abbrevValue + "...";
		 }
		 return colValue;
	 }

	 private void hexDisplayValue(String value)
	 {
		 // Each line holds 50 hex tokens, unpadded and without separators, so a token can be one
		 // to four hex digits.
		 short lineLen = 50;
		 short cc = 0;
		 StringBuffer line = new StringBuffer(lineLen);
		 int intChar = 0;
		 String hexChar = null;
		 int nChars = 0;
		 for(int ii = 0 ; ii < value.length() ; ii++)
		 {
			 intChar = value.charAt(ii);
			 hexChar = Integer.toHexString(intChar);
			 line.append(hexChar);
			 // Tab (9) and other control characters except LF and CR also trigger the warning.
			 if( (intChar < 32 || intChar > 127) && (intChar != 10 && intChar != 13) )
			 {
				 LOG.logWarning("Character (" + intChar + ") hex(" + hexChar + ") is not a basic ASCII characters!");
			 }
			 cc++;
			 nChars++;
			 if(cc>=lineLen)
			 {
				LOG.logInfo("(" + nChars + ")" + line.toString());
				 cc = 0;
				 line = new StringBuffer(lineLen);
			 }
		 }
		 // The last partial line is always logged, even when it is empty.
		 LOG.logInfo("(" + nChars + ")" + line.toString());
		 return;
	 }
	 
	 
	 /**
	  * Validate the extracted column value against its defined data type.
	  * @param column
	  * @param colData
	  * @return Return TRUE if the value is OK.  Return FALSE if validation of value fails.
	  * @throws IOException
	  */
	 private boolean validateFieldValue(Column column, String colData) throws IOException
	 {
		boolean OK = true;
		// An empty value passes for every column type, including unsupported ones.
		if(colData == null || colData.length() == 0)
		{
			// Skip validation OK
			return true;
		}
		// Prefix checks are case-sensitive; "int" also matches any type name beginning with "int".
		if(column.getDBDataType().startsWith("int") || column.getDBDataType().startsWith("smallint") || column.getDBDataType().startsWith("bit"))
		{
		    try
			{
				// Only the long range is checked, so 70000 passes for a smallint column. A leading
				// sign is accepted.
				long intValue = Long.parseLong(colData);
				// Bit data type is a very special case.
				if(column.getDBDataType().startsWith("bit") && (intValue != 0 && intValue != 1))
				{
					LOG.logError("Value (" + colData + ") for column " + column.getColumnName() + " is not valid!");
					return false;
				}
			}
			catch (NumberFormatException ex)
			{
				LOG.logError("Value (" + colData + ") for column " + column.getColumnName() + " is not valid!");
				return false;
			}

		}
		else if(column.getDBDataType().startsWith("decimal"))
		{
			try
			{
				new BigDecimal(colData);
			}
			catch (Exception ex)
			{
				LOG.logError("Value (" + colData + ") for column " + column.getColumnName() + " is not valid!");
				return false;
			}
		}
		else if(column.getDBDataType().startsWith("datetime"))
		{
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. parse(String) also ignores text after the milliseconds.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try
			{
				dateFormat.parse(colData);
			}
			catch (ParseException e)
			{
				LOG.logError("Value (" + colData + ") for column " + column.getColumnName() + " is not valid!");
				return false;
			}

		}
		else if(column.getDBDataType().equalsIgnoreCase("char") || column.getDBDataType().equalsIgnoreCase("varchar") || column.getDBDataType().equalsIgnoreCase("text"))
		{
			// Any character value is accepted.
		}
		else if(column.getDBDataType().startsWith("timestamp")) 
		{
			// Timestamp values are not checked.
		}
		else
		{
			// An unsupported type fails validation and ends the scan.
			LOG.logError(" Column " + column.getColumnName() + " with data type " + column.getDBDataType() + " is not currently supported!");
			return false;			
		}
		return OK;
	 }
	 
	 
	/**
	 * Read the next byte from the input stream and count it.
	 * 
	 * @return A one-byte array holding the byte read.
	 * @throws IOException
	 * @throws GenTestException when the end of the file is reached.
	 */
	private byte[] readByte() throws IOException 
	{
		byte data[] = new byte[1];
		int rc;
		rc = m_inputStream.read(data, 0, 1);
		// Counted before the end-of-file check, so the reported total includes the read that hit
		// end of file.
		this.m_bytes++;
		if(rc == -1)
		{
			LOG.logInfo("End of file encountered!");
			// Unchecked, so it passes through the IOException handler in readDataFile.
			throw new GenTestException("EOF");
		}
 		return data;
	 }

	 /**
	  * Close the file.
	  */
	 void closeDataFile()
	 {
		 if(m_inputStream == null)
		 {
			 return;
		 }
		 try
		 {
			 m_inputStream.close();
			 LOG.logInfo("Data file successfully closed.");
		 }
		 catch(Exception except)
		 {
			 LOG.logError("Close of data file FAILED!");
		 }
		 // Cleared even if close failed, so a second call returns at once.
		 m_inputStream = null;
		 return;
	 }
	 
	 private class ReadDataFileParameters extends OeTestParameters
	 {
		 
		String m_sModelName = null;
		String m_sModelLoc = null;
		String m_sHostLabel = null;
		String m_sServerLabel = null;
		String m_sTableName = null;
		String m_sInputFileName = null;
		int  m_nRecordNumber = 0;
		
		
		/**
		 * Reads the properties file data and populates the member
		 * variables of this class.
		 */
		@Override
		protected void readParameters()
		{
			// File and model parameters
			m_sModelName = readParmDefn("ModelName", null, "The name of the model used in the test.");
			m_sModelLoc = readParmDefn("ModelLoc", "", "The location of the model used in the test.");
			m_sHostLabel = readParmDefn("HostLabel", null, "The label of the host containing the server of interest.");
			m_sServerLabel = readParmDefn("ServerLabel", null, "The label of the server in the model that is to be acted on.");
			m_sTableName = readParmDefn("TableName", null, "The command to be executed by this utility.");
			m_sInputFileName = readParmDefn("InputFileName", null, "Load input file name.");
			String sValue = readParmDefn("RecordNumber",null,"Record number to be dumped.");
			// A value that is not an integer makes parseInt throw NumberFormatException.
			m_nRecordNumber = Integer.parseInt(sValue);
			
		}
	 }

}
