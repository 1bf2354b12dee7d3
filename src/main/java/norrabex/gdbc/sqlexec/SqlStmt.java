package norrabex.gdbc.sqlexec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;

import norrabex.gdbc.GdbcTimestamp;
import norrabex.gdbc.SuperTypes;
import norrabex.msg.OmniLogger;

/**
 * Holds one SQL statement with its label, target table and input parameters. Parameter values come
 * inline or from files, and stream values are written out to files. Parameter indexes are 1-based
 * as in JDBC, while the arrays are 0-based.
 */
class SqlStmt {

	// center the logging channel
	private final static OmniLogger LOG = OmniLogger.getOmniLogger( SqlStmt.class );

	String m_sStmtLabel = null; // Sql statement label (identifier)
	String m_sCatalog = null; // database name
	String m_sSchema = null; // name of schema
	String m_sTable = null; // name of table

	String m_sCatalogSeparator = null;

	StringBuffer m_sbStmt = new StringBuffer( DEFAULT_STMT_SIZE ); // Sql statement text
	int m_nStmtType = UNKNOWN;
	boolean m_bAutoCommit = false;

	int m_nInputParamCnt = 0;
	File m_inDirectory = null;
	File m_outDirectory = null;
	File[] m_fileInput = null; // one for each parameter

	short[] m_nSuperType = null; // one for each parameter (8 = binary stream, 9 = character stream)
	boolean[] m_bLobType = null; // one for each parameter (true if Clob or Blob)

	/**
	 * Holds one value per parameter. A null entry means the value comes from m_fileInput instead.
	 * NULL and EMPTY_LOB are recognised here ignoring case.
	 */
	String[] m_sInputValue = null;
	boolean m_bAcquireLobsSelect = false;
	StringBuffer m_sbBuffer = new StringBuffer( DEFAULT_STRING_VALUE_SIZE ); // used for varies conversions not
																				// returned
	char[] m_chBuffer = new char[DEFAULT_STRING_VALUE_SIZE];
	byte[] m_byBuffer = new byte[DEFAULT_BINARY_VALUE_SIZE];

	static final int DEFAULT_STMT_SIZE = 5096;
	static final int DEFAULT_STRING_VALUE_SIZE = 500;
	static final int DEFAULT_BINARY_VALUE_SIZE = 500;
	static final int DEFAULT_LONG_BUFFER_SIZE = 5000;
	static final int FILE_BUFFER_SIZE = 20000;
	static final String NULL_VALUE = "NULL";
	static final String EMPTY_LOB_VALUE = "EMPTY_LOB";
	/**
	 * Both are negative so they can never be taken for a real length. NULL_STREAM also equals EOF,
	 * and the copy loops rely on that.
	 */
	static final int NULL_STREAM = -1;
	static final int EMPTY_LOB_STREAM = -2;

	static final String FILE_EQUALS = "file=";
	static final int EOF = -1;			// the read() method on a stream will return this value to mean end-of-file

	public static final String sINSERT = "insert";
	public static final String sUPDATE = "update";
	public static final String sDELETE = "delete";
	public static final String sSELECT = "select";
	public static final String sCREATE = "create";
	public static final String sCOMMIT = "commit";
	public static final String sROLLBACK = "rollback";
	public static final String sDROP = "drop";
	public static final String sGRANT = "grant";
	public static final String sSET = "set";
	public static final String sAUTOCOMMIT = "autocommit";

	public static final int UNKNOWN = 0;
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	public static final int SELECT = 4;
	public static final int DDL = 5;
	public static final int COMMIT = 6;
	public static final int ROLLBACK = 7;
	public static final int DROP = 8;
	public static final int GRANT = 9;
	public static final int AUTOCOMMIT = 10;
	public static final int OTHER = 11;

	public static final String sFT_UNKNOWN = "unknown";
	public static final String sFT_CHAR = "char";
	public static final String sFT_BINARY = "bin";
	public static final String sFT_LONG = "long";
	public static final String sFT_DECIMAL = "dec";
	public static final String sFT_DOUBLE = "dbl";
	public static final String sFT_BOOLEAN = "bool";
	public static final String sFT_TIMESTAMP = "ts";
	public static final String sFT_CHARSTREAM = "lchar";
	public static final String sFT_BINARYSTREAM = "lbin";
	public static final String sFT_CLOB = "clob";
	public static final String sFT_BLOB = "blob";

	/**
	 * The position of each name must equal its FT_ constant, since getParameterType converts
	 * between them by array index.
	 */
	public static final String m_typesSupported[] = { sFT_UNKNOWN, sFT_CHAR, sFT_BINARY, sFT_LONG, sFT_DECIMAL,
			sFT_DOUBLE, sFT_BOOLEAN, sFT_TIMESTAMP, sFT_CHARSTREAM, sFT_BINARYSTREAM, sFT_CLOB, sFT_BLOB };

	public static final int FT_UNKNOWN = 0;
	public static final int FT_CHAR = 1;
	public static final int FT_BINARY = 2;
	public static final int FT_LONG = 3;
	public static final int FT_DECIMAL = 4;
	public static final int FT_DOUBLE = 5;
	public static final int FT_BOOLEAN = 6;
	public static final int FT_TIMESTAMP = 7;
	public static final int FT_CHARSTREAM = 8;
	public static final int FT_BINARYSTREAM = 9;
	public static final int FT_CLOB = 10;
	public static final int FT_BLOB = 11;

	public SqlStmt() {

	}

	// Note: All the sets and gets on 'this' object do not use synchronized().

	public void setLabel( String sLabel ) {

		m_sStmtLabel = sLabel;
	}

	public void setCatalog( String sCatalog ) {

		m_sCatalog = sCatalog;
	}

	public void setSchema( String sSchema ) {

		m_sSchema = sSchema;
	}

	public void setTable( String sTable ) {

		m_sTable = sTable;
	}

	public void setCatalogSeparator( String sCatalogSeparator ) {

		m_sCatalogSeparator = sCatalogSeparator;
	}

	public void setType( int type ) {

		m_nStmtType = type;
	}

	public void setAutoCommit( boolean bAutoCommit ) {

		m_bAutoCommit = bAutoCommit;
	}

	public String getLabel() {

		return m_sStmtLabel;
	}

	public String getCatalog() {

		return m_sCatalog;
	}

	public String getSchema() {

		return m_sSchema;
	}

	public String getTable() {

		return m_sTable;
	}

	public String getCatalogSeparator() {

		return m_sCatalogSeparator;
	}

	public int getType() {

		return m_nStmtType;
	}

	public boolean getAutoCommit() {

		return m_bAutoCommit;
	}

	public String getFullyQualifiedTable() {

		String sName = null;

		// Each part is wrapped in double quotes: catalog db, separator ".", schema s and table t
		// give "db"."s"."t". Returns null when no name is set.
		if ( m_sCatalog != null )
			sName = "\"" + m_sCatalog + "\"" + m_sCatalogSeparator + "\"" + m_sSchema + "\".\"" + m_sTable + "\"";
		else if ( m_sSchema != null )
			sName = "\"" + m_sSchema + "\".\"" + m_sTable + "\"";
		else if ( m_sTable != null )
			sName = "\"" + m_sTable + "\"";

		return sName;
	}

	public String getStmtString() {

		return m_sbStmt.toString();
	}

	public String getStmtString( boolean bStripNewlines ) {

		return getStmtString();
	}

	public void appendToStmt( char c ) {

		m_sbStmt.append( c );
	}

	public void appendToStmt( String s ) {

		m_sbStmt.append( s );

		// For an AUTOCOMMIT statement each appended piece is also read as the new setting, so the
		// type must be set before the value is appended. Any text other than true or false,
		// ignoring case and surrounding spaces, leaves m_bAutoCommit unchanged.
		if ( m_nStmtType == AUTOCOMMIT ) {
			String ss = s.trim();

			if ( ss.equalsIgnoreCase( "true" ) )
				m_bAutoCommit = true;
			else if ( ss.equalsIgnoreCase( "false" ) )
				m_bAutoCommit = false;
			else {
				LOG.error( "Sql statement 'AUTOCOMMIT' expects a 'true' or 'false' value. Got '" + s
						+ "'.  Autocommit will be reset to whatever its current setting is" );
			}
		}
	}

	public void appendToStmt( char[] carray, int offset, int length ) {

		String s = new String( carray, offset, length );

		m_sbStmt.append( s );

		if ( m_nStmtType == AUTOCOMMIT ) {
			s = s.trim();

			if ( s.equalsIgnoreCase( "true" ) )
				m_bAutoCommit = true;
			else if ( s.equalsIgnoreCase( "false" ) )
				m_bAutoCommit = false;
			else {
				LOG.error( "Sql statement 'AUTOCOMMIT' expects a 'true' or 'false' value. Got '" + s
						+ "'.  Autocommit will be reset to whatever its current setting is" );
			}
		}
	}

	/**
	 * Replaces the text without the AUTOCOMMIT parsing done by appendToStmt.
	 */
	public void setStmt( String s ) {

		m_sbStmt.setLength( 0 );
		m_sbStmt.append( s );
	}

	public void setInOutDirectories( File inDir, File outDir ) {

		m_inDirectory = inDir;
		m_outDirectory = outDir;
	}

	public void setAcquireLobsSelectStmt() throws SqlStmtException {

		// The type must already be SELECT when this is called.
		if ( m_nStmtType != SELECT ) {
			throw new SqlStmtException( "SqlStmt.setAcquireLobsSelectStmt()",
					"Sql statement is not a select statement and can not be used "
							+ "to select lob values for the previous statement.\nThis statement is:" + m_sbStmt.toString()
							+ "'" );
		}

		m_bAcquireLobsSelect = true;
	}

	public boolean isAcquireLobsSelectStmt() {

		return m_bAcquireLobsSelect;
	}

	public void setInputParameterCount( int count ) throws SqlStmtException {

		// Replaces the per-parameter arrays, so any types or files resolved earlier are dropped.
		// m_sInputValue is left as it is.
		m_nInputParamCnt = count;

		m_fileInput = new File[m_nInputParamCnt];

		m_nSuperType = new short[m_nInputParamCnt];

		m_bLobType = new boolean[m_nInputParamCnt];
	}

	public int getInputParameterCount() {

		return m_nInputParamCnt;
	}

	public short getInputParameterType( int parameterIndex ) throws SqlStmtException {

		if ( m_nInputParamCnt == 0 ) {
			String sMsg = "Input parameter count set to zero.  Can not retrieve parameter type for column '"
					+ parameterIndex + "' for '" + m_sbStmt.toString() + "'";
			throw new SqlStmtException( "SqlStmt.getInputParameterType(int)", sMsg );
		}

		// Without a label there is no name to search input files by, and without values there is
		// nothing else to read.
		if ( ( m_sStmtLabel == null ) && ( m_sInputValue == null ) ) {
			throw new SqlStmtException( "SqlStmt.setInputParameterCount(int)",
					"Sql statement has input parameters but no statement label:  '" + m_sbStmt.toString() + "'" );
		}

		// Only set both at the same time so if one isn't set, neither are.
		if ( m_nSuperType[parameterIndex - 1] == UNKNOWN )
			setInputColumnFilenameUsingLabel( parameterIndex );

		return m_nSuperType[parameterIndex - 1];
	}

	public void setInputParameterTypes( int[] types ) throws SqlStmtException {

		// With a count of zero the count is taken from the array; otherwise the two lengths must
		// match.
		if ( m_nInputParamCnt == 0 )
			setInputParameterCount( types.length );
		else if ( m_nInputParamCnt != types.length ) {
			String sMsg = "The input parameter count in the SqlStmt object (" + m_nInputParamCnt
					+ ") does not match the number of input types provided (" + types.length + ") for '"
					+ m_sbStmt.toString() + "'";
			throw new SqlStmtException( "SqlStmt.setInputParameterTypes(int[])", sMsg );
		}

		// Super types: 8 = binary stream, 9 = character stream; lobs also set m_bLobType
		for ( int ii = 0; ii < types.length; ii++ ) {
			// Each flag is reset, since the array may hold results from earlier resolution.
			m_bLobType[ii] = false;

			switch ( types[ii] ) {
			case FT_CHAR:
				m_nSuperType[ii] = SuperTypes.CHAR;
				break;

			case FT_BINARY:
				m_nSuperType[ii] = SuperTypes.BINARY;
				break;

			case FT_LONG:
				m_nSuperType[ii] = SuperTypes.LONG;
				break;

			case FT_DECIMAL:
				m_nSuperType[ii] = SuperTypes.DECIMAL;
				break;

			case FT_DOUBLE:
				m_nSuperType[ii] = SuperTypes.DOUBLE;
				break;

			case FT_BOOLEAN:
				m_nSuperType[ii] = SuperTypes.BOOLEAN;
				break;

			case FT_TIMESTAMP:
				m_nSuperType[ii] = SuperTypes.TIMESTAMP;
				break;

			// FT_CHARSTREAM is 8 but maps to super type 9, and FT_BINARYSTREAM is 9 but maps to 8.
			// Super types 8 and 9 mean binary and character stream, the reverse of the FT_
			// numbering. Clob and blob share those super types and differ only through m_bLobType.
			case FT_CHARSTREAM:
				m_nSuperType[ii] = SuperTypes.CHARSTREAM;
				break;

			case FT_BINARYSTREAM:
				m_nSuperType[ii] = SuperTypes.BINARYSTREAM;
				break;

			case FT_CLOB:
				m_bLobType[ii] = true;
				m_nSuperType[ii] = SuperTypes.CHARSTREAM;
				break;

			case FT_BLOB:
				m_bLobType[ii] = true;
				m_nSuperType[ii] = SuperTypes.BINARYSTREAM;
				break;

			default:
				throw new SqlStmtException( "SqlStmt.setInputParameterTypes(int[])", "Invalid input column type '"
						+ types[ii] + "' for column #" + ( ii + 1 ) );
			} // end switch()
		} // end for(ii)
	}

	public boolean containsLobColumn() throws SqlStmtException {

		if ( m_nInputParamCnt == 0 )
			return false;

		// Now that we have a type for sure, we can tell if it is a lob
		for ( int ii = 0; ii < m_bLobType.length; ii++ ) {
			// m_bLobType is only filled in once a type is resolved. Unknown types are therefore
			// resolved from the label files before the flag is read.
			if ( m_nSuperType[ii] == UNKNOWN )
				getInputParameterType( ii + 1 );

			if ( m_bLobType[ii] )
				return true;
		}

		return false;
	}

	// And for the empty lob condition, this won't even represent a stream
	public boolean isEmptyLob( int parameterIndex ) throws SqlStmtException {

		Reader rdr = null;
		int index = parameterIndex - 1;

		if ( m_nSuperType[index] == UNKNOWN )
			getInputParameterType( parameterIndex );

		// Only clobs and blobs can be empty lobs. Every other type returns false without touching
		// any file.
		if ( m_bLobType[index] &&
			 ( ( m_nSuperType[index] == SuperTypes.BINARYSTREAM ) || ( m_nSuperType[index] == SuperTypes.CHARSTREAM ) ) ) {

			// An inline EMPTY_LOB matches ignoring case, and then no file is needed.
			if ( ( m_sInputValue != null ) &&
				 ( m_sInputValue[index] != null ) &&
				 ( m_sInputValue[index].compareToIgnoreCase( EMPTY_LOB_VALUE ) == 0 ) )
				return true;

			if ( ( m_sInputValue != null ) &&
				 ( m_sInputValue[index] != null ) &&
				 ( m_sInputValue[index].compareToIgnoreCase( NULL_VALUE ) == 0 ) )
				return false;

			if ( m_fileInput[index] == null ) {
				throw new SqlStmtException( "SqlStmt.isEmptyLob(int)", "No input file named for column #'"
						+ parameterIndex + "' of: '" + m_sbStmt.toString() );
			}

			try {
				rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );

				rdr = new BufferedReader( rdr );// isFileEmtpyLob() expects input stream to be buffered
				LOG.info( "Buffered Reader = " + m_fileInput[index] );
				// isFileEmptyLob() closes the reader
				if ( !isFileEmptyLob( parameterIndex, rdr ) )
					return false;
				else
					return true;

			} catch ( final IOException e ) {
				final String sMsg = "Error opening file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
						+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
				throw new SqlStmtException( "SqlStmt.isEmptyLob(int)", sMsg );
			}
		} // end if(is Blob/isClob)

		return false;
	}

	// Convenience method which can save some processing later if we know for sure this is a blob type.
	// This will always be infile so doesn't look at the value.
	public boolean isBlob( int parameterIndex ) throws SqlStmtException {

		if ( m_nInputParamCnt == 0 )
			return false;

		if ( m_nSuperType[parameterIndex - 1] == UNKNOWN )
			getInputParameterType( parameterIndex );

		if ( ( m_nSuperType[parameterIndex - 1] == SuperTypes.BINARYSTREAM ) && m_bLobType[parameterIndex - 1] )
			return true;
		else
			return false;
	}

	public boolean isClob( int parameterIndex ) throws SqlStmtException {

		if ( m_nInputParamCnt == 0 ) // shouldn't happen, but will happen
			return false;

		if ( m_nSuperType[parameterIndex - 1] == UNKNOWN )
			getInputParameterType( parameterIndex );

		if ( ( m_nSuperType[parameterIndex - 1] == SuperTypes.CHARSTREAM ) && m_bLobType[parameterIndex - 1] )
			return true;
		else
			return false;
	}

	public void setInputParameterValues( String[] values ) throws SqlStmtException {

		if ( m_nInputParamCnt == 0 )
			setInputParameterCount( values.length );
		else if ( m_nInputParamCnt != values.length ) {
			String sMsg = "The input parameter count in the SqlStmt object (" + m_nInputParamCnt
					+ ") does not match the number of input values provided (" + values.length + ") for '"
					+ m_sbStmt.toString() + "'";
			throw new SqlStmtException( "SqlStmt.setInputParameterValues(String[])", sMsg );
		}

		// Keep a copy of the caller's values.
		if ( values == null )
			m_sInputValue = null;
		else {
			m_sInputValue = new String[values.length];
			System.arraycopy( values, 0, m_sInputValue, 0, values.length );
		}

		// Check for any file references.
		for ( int ii = 0; ii < m_sInputValue.length; ii++ ) {
			// A value such as "file=data/c1.txt" names the input file "data/c1.txt". The file must
			// already exist and be a regular file when the values are set.
			if ( m_sInputValue[ii].startsWith( FILE_EQUALS ) ) {
				m_fileInput[ii] = new File( m_sInputValue[ii].substring( FILE_EQUALS.length(),
						m_sInputValue[ii].length() ) );
				if ( !m_fileInput[ii].exists() || !m_fileInput[ii].isFile() ) {
					throw new SqlStmtException( "SqlStmt.setInputParameterValues(String[])", "File '"
							+ m_fileInput[ii].getAbsolutePath()
							+ "' does not exist or is not a normal file.  No value found for input column #" + ( ii + 1 )
							+ " for:  '" + m_sbStmt.toString() + "'" );
				}

				m_sInputValue[ii] = null; // Clear the value since a file was specified
			}
		}
	}

	public String getInputParameterValue( int parameterIndex ) {

		if ( m_sInputValue == null )
			return null;
		else
			// Note: if is null, it may be an infile so let the called handle error since it knows what is and isn't ok
			return m_sInputValue[parameterIndex - 1];
	}

	public String getCharacter( int parameterIndex ) throws SqlStmtException {

		Reader rdr = null;
		boolean bValueInFile = true;
		int cntRead = 0;
		String sValue = null;

		// m_sbBuffer and m_chBuffer are shared by all calls on this object. The returned value is
		// a separate String.
		m_sbBuffer.setLength( 0 );
		int index = parameterIndex - 1;

		// Note: if is null, it may be an infile
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			bValueInFile = false;
			sValue = m_sInputValue[index];
		}

		if ( bValueInFile ) {
			if ( m_fileInput[index] == null ) {
				throw new SqlStmtException( "SqlStmt.getNonStreamValue(int)", "No input file named for column #'"
						+ parameterIndex + "' of: '" + m_sbStmt.toString() );
			}

			try {
				rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );
				rdr = new BufferedReader( rdr );

				// Read the whole file as the value
				while ( cntRead != EOF ) {
					cntRead = rdr.read( m_chBuffer, 0, m_chBuffer.length );
					if ( cntRead != EOF )
						m_sbBuffer.append( m_chBuffer, 0, cntRead );
				}

				sValue = m_sbBuffer.toString();
				if ( sValue.compareToIgnoreCase( NULL_VALUE ) == 0 )
					sValue = null;
			} catch ( final IOException e ) {
				final String sMsg = "Error reading file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
						+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
				throw new SqlStmtException( "SqlStmt.getCharacter(int)", sMsg );
			} finally {
				try {
					if ( rdr != null )
						rdr.close();
				} catch ( final IOException e ) {
				} // don't care
			}
		}

		if ( ( sValue != null ) && ( sValue.compareToIgnoreCase( NULL_VALUE ) == 0 ) )
			sValue = null;

		return sValue;
	}

	public byte[] getBinary( int parameterIndex ) throws SqlStmtException {

		byte[] baReturn = null;

		Reader rdr = null;
		BufferedInputStream is = null;
		int cntRead = 0;
		int totalRead = 0;
		boolean bValueInFile = true;

		String sValue = null;
		int index = parameterIndex - 1; // translate between jdbc parameters (index from 1) to array element position
										// (index from 0)

		// Note: if is null, it may be an infile
		// Also:  For binary, the string must be hex specified, such as '0xabc12f' or '0Xabc12f'
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			bValueInFile = false;
			sValue = m_sInputValue[index];

			// An inline value other than NULL must be hex starting with 0x, or convertHexToBytes
			// throws.
			if ( sValue.compareToIgnoreCase( NULL_VALUE ) == 0 )
				sValue = null;
			else
				baReturn = convertHexToBytes( m_sInputValue[index] );
		}

		if ( bValueInFile ) { // then a file
			if ( m_fileInput[index] == null ) {
				throw new SqlStmtException( "SqlStmt.getBinary(int)", "No input file named for column #'"
						+ parameterIndex + "' of: '" + m_sbStmt.toString() );
			}

			try {
				rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );

				rdr = new BufferedReader( rdr );// isFileNull() expects input stream to be buffered
				LOG.info( "Buffered Reader = " + m_fileInput[index] );
				// the reader closes itself
				if ( isFileNull( parameterIndex, rdr ) )
					return null;

				is = new BufferedInputStream( new FileInputStream( m_fileInput[index] ) );

				// If the buffer being used is not large enough, dynamically get more
				while ( cntRead != NULL_STREAM ) {
					// Reads fill m_byBuffer from totalRead onward. Whenever it is full it is
					// doubled (500, 1000, 2000 ...), and the larger buffer is kept for later
					// calls. NULL_STREAM equals EOF (-1), which ends the loop.
					cntRead = is.read( m_byBuffer, totalRead, ( m_byBuffer.length - totalRead ) );
					if ( cntRead != NULL_STREAM )
						totalRead += cntRead;

					if ( totalRead == m_byBuffer.length ) // then allocate a bigger one and
					{
						final byte[] new_array = new byte[m_byBuffer.length * 2];
						System.arraycopy( m_byBuffer, 0, new_array, 0, m_byBuffer.length );
						m_byBuffer = new_array;
					}
				} // end while (not end of stream)
			} catch ( final IOException e ) {
				final String sMsg = "Error reading file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
						+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
				throw new SqlStmtException( "SqlStmt.getBinary(int)", sMsg );
			} finally {
				try {
					if ( is != null )
						is.close();
				} catch ( final IOException e ) {
				} // don't care
			}

			// The result is a trimmed copy, so callers never hold the shared buffer.
			baReturn = new byte[totalRead];
			System.arraycopy( m_byBuffer, 0, baReturn, 0, totalRead );
		} // end if(file)

		return baReturn;
	}

	public Long getLong( int parameterIndex ) throws SqlStmtException {

		String sLong = null;
		Long lValue = null;

		sLong = getNonStreamValue( parameterIndex );

		try {
			if ( sLong != null )
				lValue = Long.valueOf( sLong );
		} catch ( final NumberFormatException e ) {
			final String sMsg = "Error parsing string '" + sLong + "' into a long for column '" + parameterIndex
					+ "' for statement '" + m_sbStmt.toString() + "' in file '"
					+ inputFileName( parameterIndex ) + "'";
			throw new SqlStmtException( "SqlStmt.getLong(int)", sMsg );
		}

		return lValue;
	}

	public Double getDouble( int parameterIndex ) throws SqlStmtException {

		String sDouble = null;
		Double dblValue = null;

		sDouble = getNonStreamValue( parameterIndex );

		try {
			if ( sDouble != null )
				dblValue = Double.valueOf( sDouble );
		} catch ( final NumberFormatException e ) {
			final String sMsg = "Error parsing string '" + sDouble + "' into a double for column '" + parameterIndex
					+ "' for statement '" + m_sbStmt.toString() + "' in file '"
					+ inputFileName( parameterIndex ) + "'";
			throw new SqlStmtException( "SqlStmt.getDouble(int)", sMsg );
		}

		return dblValue;
	}

	public BigDecimal getDecimal( int parameterIndex ) throws SqlStmtException {

		String sDecimal = null;
		BigDecimal bdValue = null;

		sDecimal = getNonStreamValue( parameterIndex );

		if ( sDecimal != null )
			bdValue = new BigDecimal( sDecimal );

		return bdValue;
	}

	public Boolean getBoolean( int parameterIndex ) throws SqlStmtException {

		String sBoolean = null;
		Boolean bValue = null;

		sBoolean = getNonStreamValue( parameterIndex );

		// Any text other than "true", ignoring case, gives false.
		if ( sBoolean != null )
			bValue = Boolean.valueOf( sBoolean );

		return bValue;
	}

	public GdbcTimestamp getTimestamp( int parameterIndex ) throws SqlStmtException {

		String sTimestamp = null;
		GdbcTimestamp tsValue = null;

		sTimestamp = getNonStreamValue( parameterIndex );

		try {
			if ( sTimestamp != null )
				tsValue = GdbcTimestamp.parseGdbcTimestamp( sTimestamp );
		} catch ( final IllegalArgumentException e ) {
			final String sMsg = "Error parsing string '" + sTimestamp + "' into a GdbcTimestamp for column '"
					+ parameterIndex + "' for statement '" + m_sbStmt.toString() + "' in file '"
					+ inputFileName( parameterIndex ) + "'";
			throw new SqlStmtException( "SqlStmt.getTimestamp(int)", sMsg );
		}

		return tsValue;
	}

	// Path of the input file for a parameter, or an empty string when the value was given inline
	private String inputFileName( int parameterIndex ) {

		final File f = m_fileInput[parameterIndex - 1];
		return ( f == null ) ? "" : f.getAbsolutePath();
	}

	// Returns NULL_STREAM for a NULL value and EMPTY_LOB_STREAM for an empty lob,
	// whether given as the value or held in the file.
	public long getCharacterStreamLength( int parameterIndex ) throws SqlStmtException {

		Reader rdr = null;
		int cntRead = 0;
		long totalRead = 0;
		int ii = 0;

		final int index = parameterIndex - 1;
		char[] chArray = new char[DEFAULT_LONG_BUFFER_SIZE]; // We want enough so that we are reasonably sure the file
																// is the empty lob or NULL value

		// Note: if is null, it may be an infile
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			if ( m_sInputValue[index].compareToIgnoreCase( NULL_VALUE ) == 0 )
				return NULL_STREAM;

			if ( m_sInputValue[index].compareToIgnoreCase( EMPTY_LOB_VALUE ) == 0 )
				return EMPTY_LOB_STREAM;
		}

		if ( m_fileInput[index] == null ) {
			throw new SqlStmtException( "SqlStmt.getCharacterStreamLength(int)", "No input file named for column #'"
					+ parameterIndex + "' of: '" + m_sbStmt.toString() );
		}

		try {
			rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );

			rdr = new BufferedReader( rdr );

			while ( cntRead != NULL_STREAM ) {
				cntRead = rdr.read( chArray, 0, chArray.length );
				if ( cntRead != NULL_STREAM )
					totalRead += cntRead;
			}
		} catch ( final IOException e ) {
			final String sMsg = "Error reading file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
					+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
			throw new SqlStmtException( "SqlStmt.getCharacterStreamLength(int)", sMsg );
		} finally {
			try {
				if ( rdr != null )
					rdr.close();
			} catch ( final IOException e ) {
			} // don't care
		}

		// Now make sure the file isn't just a file containing NULL or EMPTY_LOB values
		if ( totalRead == NULL_VALUE.length() ) {
			for ( ii = 0; ( ii < totalRead ) && ( chArray[ii] == NULL_VALUE.charAt( ii ) ); ii++ );
			if ( ii == totalRead ) // then is the null keyword
				totalRead = NULL_STREAM;
		} else if ( totalRead == EMPTY_LOB_VALUE.length() ) {
			for ( ii = 0; ( ii < totalRead ) && ( chArray[ii] == EMPTY_LOB_VALUE.charAt( ii ) ); ii++ );
			if ( ii == totalRead ) // then is the empty_lob keyword
				totalRead = EMPTY_LOB_STREAM;
		}

		return totalRead;
	}

	public Reader getCharacterStream( int parameterIndex ) throws SqlStmtException {

		Reader rdr = null;

		int index = parameterIndex - 1; // translate between jdbc parameters (index from 1) to array element position
										// (index from 0)

		// Note: if is null, it may be an infile
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			if ( ( m_sInputValue[index].compareToIgnoreCase( NULL_VALUE ) == 0 ) ||
				 ( m_sInputValue[index].compareToIgnoreCase( EMPTY_LOB_VALUE ) == 0 ) )
				return null;
		}

		if ( m_fileInput[index] == null ) {
			throw new SqlStmtException( "SqlStmt.getCharacterStream(int)", "No input file named for column #'"
					+ parameterIndex + "' of: '" + m_sbStmt.toString() );
		}

		try {
			rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );
			rdr = new BufferedReader( rdr ); // isFileNull() expects input stream to be buffered
			LOG.info( "Buffered Reader = " + m_fileInput[index] );
			// Each check closes its reader, so the file is opened three times: for the NULL test,
			// for the EMPTY_LOB test, and for the reader handed back.
			if ( isFileNull( parameterIndex, rdr ) )
				return null;

			// Since the isFileNull() above "closed" the buffered reader, we had to read from the file again
			rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );

			rdr = new BufferedReader( rdr ); // isFileEmptyLob() expects input stream to be buffered
			if ( isFileEmptyLob( parameterIndex, rdr ) )
				return null;

			// Since the isFileEmptyLob()/isFileNull() above "closed" the buffered reader, we had to read from the file
			// again
			rdr = new InputStreamReader( new FileInputStream( m_fileInput[index] ), "UTF-8" );
			rdr = new BufferedReader( rdr );
		} catch ( final IOException e ) {
			final String sMsg = "Error opening file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
					+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
			throw new SqlStmtException( "SqlStmt.getCharacterStream(int)", sMsg );
		}

		// The returned reader is newly opened and the caller must close it. Null covers both NULL
		// and EMPTY_LOB; getCharacterStreamLength tells them apart.
		return rdr;
	}

	// Returns NULL_STREAM for a NULL value and EMPTY_LOB_STREAM for an empty lob,
	// whether given as the value or held in the file.
	public long getBinaryStreamLength( int parameterIndex ) throws SqlStmtException {

		final int index = parameterIndex - 1;

		// Note: if is null, it may be an infile
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			if ( m_sInputValue[index].compareToIgnoreCase( NULL_VALUE ) == 0 )
				return NULL_STREAM;

			if ( m_sInputValue[index].compareToIgnoreCase( EMPTY_LOB_VALUE ) == 0 )
				return EMPTY_LOB_STREAM;
		}

		if ( m_fileInput[index] == null ) {
			throw new SqlStmtException( "SqlStmt.getBinaryStreamLength(int)", "No input file named for column #'"
					+ parameterIndex + "' of: '" + m_sbStmt.toString() );
		}

		// Now check in the file in case there is a null/empty_lob there
		try {
			Reader rdr = new BufferedReader( new FileReader( m_fileInput[index] ) );

			if ( isFileNull( parameterIndex, rdr ) )
				return NULL_STREAM;

			rdr = new BufferedReader( new FileReader( m_fileInput[index] ) );

			if ( isFileEmptyLob( parameterIndex, rdr ) )
				return EMPTY_LOB_STREAM;
		} catch ( final IOException e ) {
			final String sMsg = "Error opening file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
					+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
			throw new SqlStmtException( "SqlStmt.getBinaryStreamLength(int)", sMsg );
		}

		// This is the length of the file in bytes. Negative results come only from the keyword
		// cases above.
		return m_fileInput[parameterIndex - 1].length();
	}

	// Returns null for a NULL or empty lob value
	public InputStream getBinaryStream( int parameterIndex ) throws SqlStmtException {

		InputStream is = null;

		final int index = parameterIndex - 1;

		// Note: if is null, it may be an infile
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			if ( ( m_sInputValue[index].compareToIgnoreCase( NULL_VALUE ) == 0 ) ||
				 ( m_sInputValue[index].compareToIgnoreCase( EMPTY_LOB_VALUE ) == 0 ) )
				return null;
		}

		if ( m_fileInput[index] == null ) {
			throw new SqlStmtException( "SqlStmt.getBinaryStream(int)", "No input file named for column #'"
					+ parameterIndex + "' of: '" + m_sbStmt.toString() );
		}

		try {
			LOG.info( "Buffered Reader = " + m_fileInput[index] );
			Reader rdr = new BufferedReader( new FileReader( m_fileInput[index] ) );

			if ( isFileNull( parameterIndex, rdr ) )
				return null;

			rdr = new BufferedReader( new FileReader( m_fileInput[index] ) );

			if ( isFileEmptyLob( parameterIndex, rdr ) )
				return null;
		} catch ( final IOException e ) {
			final String sMsg = "Error opening reader file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
					+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
			throw new SqlStmtException( "SqlStmt.getBinaryStreamLength(int)", sMsg );
		}

		try {
			is = new BufferedInputStream( new FileInputStream( m_fileInput[index] ) );
		} catch ( final IOException e ) {
			final String sMsg = "Error opening file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
					+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
			throw new SqlStmtException( "SqlStmt.getBinaryStream(int)", sMsg );
		}

		// The caller owns the returned stream and must close it.
		return is;
	}

	// True if the file holds only the EMPTY_LOB keyword; always closes the reader
	boolean isFileEmptyLob( int parameterIndex, Reader rdr ) throws SqlStmtException {

		boolean isEmptyLob = false;
		long count = 0;
		int ii = 0;
		final int lenEmpty = EMPTY_LOB_VALUE.length();

		count = m_fileInput[parameterIndex - 1].length();

		try {
			// The byte length of the file must equal the 9 characters of EMPTY_LOB before anything
			// is read, so a trailing newline or any other extra byte makes this false. The match
			// is case sensitive, unlike the inline value check in isEmptyLob.
			if ( count != lenEmpty ) // Then how in the world....
				return false;

			count = rdr.read( m_chBuffer, 0, lenEmpty );

			if ( count != lenEmpty ) // Then how in the world....
				return false;
			else { // must check....
				for ( ii = 0; ( ii < count ) && ( m_chBuffer[ii] == EMPTY_LOB_VALUE.charAt( ii ) ); ii++ );
				if ( ii == count ) // then is the empty_lob keyword
				{
					// Let's get one more character.... let it get eof and return -1
					count = rdr.read( m_chBuffer, 0, 2 );
					// Only end of stream right after the keyword confirms the match; any further
					// character rejects it.
					if ( count == EOF )
						isEmptyLob = true;
				}
			}
		} catch ( final IOException e ) {
			throw new SqlStmtException( "SqlStmt.isFileEmptyLob(int,rdr)",
					"IO error reading file '" + m_fileInput[parameterIndex - 1].getAbsolutePath() + "' for column '"
							+ parameterIndex + "': " + e );
		} finally {
			try {
				rdr.close();
			} catch ( final IOException e ) {
			} // don't care
		}

		return isEmptyLob;
	}

	// True if the file holds only the NULL keyword; always closes the reader
	boolean isFileNull( int parameterIndex, Reader rdr ) throws SqlStmtException {

		boolean isNull = false;
		long count = 0;
		int ii = 0;
		final int lenNull = NULL_VALUE.length();

		count = m_fileInput[parameterIndex - 1].length();

		try {
			// The file must be exactly the 4 bytes of NULL, so "NULL" followed by a newline is not
			// a null value here. The match is case sensitive.
			if ( count != lenNull ) // Then how in the world....
				return false;

			count = rdr.read( m_chBuffer, 0, lenNull );

			if ( count != lenNull ) // Then how in the world....
				return false;
			else { // must check....
				for ( ii = 0; ( ii < count ) && ( m_chBuffer[ii] == NULL_VALUE.charAt( ii ) ); ii++ );
				if ( ii == count ) // then is the null keyword
				{
					// Let's get one more character.... let it get eof and return -1
					count = rdr.read( m_chBuffer, 0, 2 );
					if ( count == EOF )
						isNull = true;
				}
			}
		} catch ( final IOException e ) {
			throw new SqlStmtException( "SqlStmt.isFileNull(int,rdr)",
					"IO error reading file '" + m_fileInput[parameterIndex - 1].getAbsolutePath() + "' for column '"
							+ parameterIndex + "': " + e );
		} finally {
			try {
				rdr.close();
			} catch ( final IOException e ) {
			} // don't care
		}

		return isNull;
	}

	// Convenience method used to get types less than a stream, which includes those up to Long
	String getNonStreamValue( int parameterIndex ) throws SqlStmtException {

		final int index = parameterIndex - 1; // translate between jdbc parameters (index from 1) to array element
												// position (index from 0)

		String sValue = null;
		boolean bValueInFile = true;
		BufferedReader rdr = null;

		// Note: If not null, not an INFILE
		if ( ( m_sInputValue != null ) && ( m_sInputValue[index] != null ) ) {
			bValueInFile = false;
			sValue = m_sInputValue[index];
		}

		// If found a value, we are done
		if ( bValueInFile ) // Then must be in a file at this point
		{
			// Since it wasn't passed in as a value, there needs to be a file
			if ( m_fileInput[index] == null ) {
				throw new SqlStmtException( "SqlStmt.getNonStreamValue(int)", "No input file named for column #'"
						+ parameterIndex + "' of: '" + m_sbStmt.toString() );
			}

			try {
				rdr = new BufferedReader( new FileReader( m_fileInput[index] ) );

				// Only the first line is used, with its line terminator dropped. So "null" plus a
				// newline counts as NULL here, while isFileNull rejects the same file for its
				// extra byte. getCharacter instead keeps the whole file.
				sValue = rdr.readLine();
			} catch ( final IOException e ) {
				final String sMsg = "Error reading file '" + m_fileInput[index].getAbsolutePath() + "' for column '"
						+ parameterIndex + "' in statement '" + m_sbStmt.toString() + "':  " + e;
				throw new SqlStmtException( "SqlStmt.getNonStreamValue(int)", sMsg );
			} finally {
				try {
					if ( rdr != null )
						rdr.close();
				} catch ( final IOException e ) {
				} // don't care
			}
		}

		// An empty file yields no line
		if ( ( sValue != null ) && ( sValue.compareToIgnoreCase( NULL_VALUE ) == 0 ) )
			sValue = null;

		return sValue;
	}

	void setInputColumnFilenameUsingLabel( int parameterIndex ) throws SqlStmtException {

		// Input files are found by name. Label "ins1" and parameter 2 give "ins1_c2." plus a type
		// suffix, such as "ins1_c2.char" or "ins1_c2.clob". The file is looked up in
		// m_inDirectory, or else in the working directory.
		final String sPrefix = m_sStmtLabel + "_c" + parameterIndex + ".";
		final StringBuffer sbFilename = new StringBuffer();
		int nFiletype = 0;
		File inFilename = null;

		int ii = 0;
		// Every suffix in m_typesSupported is tried, with no early exit. When several candidate
		// files exist, the one latest in the array decides both the file and the super type. If
		// none exists, the super type stays UNKNOWN and the caller gets 0 back.
		for ( ii = 0; ii < m_typesSupported.length; ii++ ) {
			sbFilename.setLength( 0 ); // Reset from the previous iteration

			// Note:  The filename format doesn't change until the user changes it.
			sbFilename.append( sPrefix + m_typesSupported[ii] );
			if ( m_inDirectory == null )
				inFilename = new File( sbFilename.toString() );
			else
				inFilename = new File( m_inDirectory, sbFilename.toString() );

			if ( !inFilename.exists() || !inFilename.isFile() )
				continue; // Then keep looking...
			// else found it (or it exists where the user didn't expect it to exist...)

			m_fileInput[parameterIndex - 1] = inFilename;

			// And set the reference to superset type:
			if ( m_typesSupported[ii].compareTo( sFT_CHAR ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.CHAR;
			else if ( m_typesSupported[ii].compareTo( sFT_BINARY ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.BINARY;
			else if ( m_typesSupported[ii].compareTo( sFT_LONG ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.LONG;
			else if ( m_typesSupported[ii].compareTo( sFT_DECIMAL ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.DECIMAL;
			else if ( m_typesSupported[ii].compareTo( sFT_DOUBLE ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.DOUBLE;
			else if ( m_typesSupported[ii].compareTo( sFT_BOOLEAN ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.BOOLEAN;
			else if ( m_typesSupported[ii].compareTo( sFT_TIMESTAMP ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.TIMESTAMP;
			else if ( m_typesSupported[ii].compareTo( sFT_BINARYSTREAM ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.BINARYSTREAM;
			else if ( m_typesSupported[ii].compareTo( sFT_CHARSTREAM ) == 0 )
				m_nSuperType[parameterIndex - 1] = SuperTypes.CHARSTREAM;
			else if ( m_typesSupported[ii].compareTo( sFT_CLOB ) == 0 ) {
				m_bLobType[parameterIndex - 1] = true;
				m_nSuperType[parameterIndex - 1] = SuperTypes.CHARSTREAM;
			} else if ( m_typesSupported[ii].compareTo( sFT_BLOB ) == 0 ) {
				m_bLobType[parameterIndex - 1] = true;
				m_nSuperType[parameterIndex - 1] = SuperTypes.BINARYSTREAM;
			}
		} // end for (ii)
	}

	public String setCharacterStream( int rowIndex, int valueIndex, Reader rdr ) throws SqlStmtException {

		Writer outWriter = null;
		File outFile = null;
		// Output names also carry the row: label "ins1", row 3 and column 2 give
		// "ins1_r3_c2.lchar". An existing file of that name is overwritten.
		final String sFilename = m_sStmtLabel + "_r" + rowIndex + "_c" + valueIndex + "." + sFT_CHARSTREAM;
		Exception ee = null;
		try {
			if ( m_outDirectory == null )
				outFile = new File( sFilename );
			else {
				m_outDirectory.mkdirs(); // The directory might not have been created yet
				outFile = new File( m_outDirectory, sFilename );
			}

			int cntRead = 0;
			char[] buffer = new char[FILE_BUFFER_SIZE];

			outWriter = new OutputStreamWriter( new FileOutputStream( outFile ), "UTF-8" );
			outWriter = new BufferedWriter( outWriter );

			if ( rdr == null ) {
				outWriter.write( "NULL" );
				cntRead = NULL_STREAM; // Skip the copy loop below
			}

			// NULL_STREAM and EOF are both -1, and that shared value is what lets a null reader
			// skip this loop.
			while ( cntRead != EOF ) {
				cntRead = rdr.read( buffer, 0, FILE_BUFFER_SIZE );
				if ( cntRead != EOF )
					outWriter.write( buffer, 0, cntRead );
			}
		} catch ( final IOException e ) {
			ee = e;
			final StringWriter sw = new StringWriter();
			e.printStackTrace( new PrintWriter( sw ) );
			throw new SqlStmtException( "SqlStmt.setCharacterStream(int,int,Reader)", sw.toString() );
		} finally {
			try {
				if ( outWriter != null )
					outWriter.close();
				if ( rdr != null )
					rdr.close();
			} catch ( final IOException e ) {
				// A close failure is reported only when the copy itself succeeded, so the caller
				// sees the first error.
				if ( ee == null ) {
					final StringWriter sw = new StringWriter();
					e.printStackTrace( new PrintWriter( sw ) );
					throw new SqlStmtException( "SqlStmt.setCharacterStream(int,int,Reader)", sw.toString() );
				}
			}
		}

		// A null reader leaves the text NULL in the file, which the isFileNull checks later read
		// back as a NULL value. The given reader is closed here, so the caller must not reuse it.
		return outFile.getAbsolutePath();
	}

	public String setBinaryStream( int rowIndex, int valueIndex, InputStream is ) throws SqlStmtException {

		BufferedOutputStream outStream = null;
		BufferedWriter outWriter = null;

		File outFile = null;
		final String sFilename = m_sStmtLabel + "_r" + rowIndex + "_c" + valueIndex + "." + sFT_BINARYSTREAM;
		Exception ee = null;
		try {
			if ( m_outDirectory == null )
				outFile = new File( sFilename );
			else {
				m_outDirectory.mkdirs(); // The directory might not have been created yet
				outFile = new File( m_outDirectory, sFilename );
			}

			// A null stream is stored as the text NULL, so getBinaryStreamLength and
			// getBinaryStream later report it as NULL.
			if ( is == null ) {
				outWriter = new BufferedWriter( new FileWriter( outFile ) );
				outWriter.write( NULL_VALUE );
			} else {
				int cntRead = 0;
				byte[] buffer = new byte[FILE_BUFFER_SIZE];

				outStream = new BufferedOutputStream( new FileOutputStream( outFile ) );

				while ( cntRead != EOF ) {
					cntRead = is.read( buffer, 0, FILE_BUFFER_SIZE );
					if ( cntRead != EOF )
						outStream.write( buffer, 0, cntRead );
				}
			}
		} catch ( final IOException e ) {
			ee = e;
			final StringWriter sw = new StringWriter();
			e.printStackTrace( new PrintWriter( sw ) );
			throw new SqlStmtException( "SqlStmt.setBinaryStream(int,int,InputStream)", sw.toString() );
		} finally {
			try {
				if ( outWriter != null )
					outWriter.close();
				if ( outStream != null )
					outStream.close();
				// The caller's input stream is closed here, whether or not the copy succeeded.
				if ( is != null )
					is.close();
			} catch ( final IOException e ) {
				if ( ee == null ) {
					final StringWriter sw = new StringWriter();
					e.printStackTrace( new PrintWriter( sw ) );
					throw new SqlStmtException( "SqlStmt.setBinaryStream(int,int,InputStream)", sw.toString() );
				}
			}
		}

		return outFile.getAbsolutePath();
	}

	public static int getParameterType( String sType ) {

		int ii = 0;
		for ( ii = 0; ii < m_typesSupported.length; ii++ ) {
			// The match is case sensitive. An unknown name gives 0, which is FT_UNKNOWN.
			if ( m_typesSupported[ii].compareTo( sType ) == 0 )
				return ii;
		}

		return FT_UNKNOWN;
	}

	public static String getParameterType( int type ) {

		return m_typesSupported[type];// Assumes type is valid
	}

	// Converts a '0x' prefixed hex string into bytes.
	public static byte[] convertHexToBytes( String sHex ) throws SqlStmtException {

		final int slength = sHex.length();
		int blength = 0;
		byte[] ba = null;
		int chNext = 0;

		// Must be a modulo 2 value to get a length in bytes (2 hex digits per char)
		// Not checking for max length .....
		if ( ( ( slength % 2 ) != 0 ) ||
			 ( slength < 2 ) ||
			 ( sHex.charAt( 0 ) != '0' ) ||
			 ( ( sHex.charAt( 1 ) != 'x' ) && ( sHex.charAt( 1 ) != 'X' ) ) )
			throw new SqlStmtException( "SqlStmt.convertHexToBytes(String)", "'" + sHex
					+ "' does not contain a valid hexadecimal value starting with a '0x'.  Ex:  0xc1c2c3..." );

		// "0xc1c2" has length 6 and gives 2 bytes. Each pair is the high digit shifted left by 4
		// plus the low digit, so "c1" is 12*16+1 = 193, stored as the byte -63. "0x" alone yields
		// an empty array.
		blength = ( slength - 2 ) / 2;
		ba = new byte[blength];

		for ( int ii = 0; ii < blength; ii++ ) {
			chNext = 2 + ( ii * 2 );
			int i = Character.getNumericValue( sHex.charAt( chNext ) );
			i <<= 4; // first, high-order number
			i += Character.getNumericValue( sHex.charAt( chNext + 1 ) ); // second, low-order number
			final Integer I = Integer.valueOf( i );

			ba[ii] = I.byteValue();
		}

		return ba;
	}

} // end class
