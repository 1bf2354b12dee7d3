package norrabex.gdbc;

import java.sql.Types;
import java.util.ArrayList;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

/**
 * Holds one table's name parts and its column and primary-key metadata. The metadata is fetched
 * once, on the first call to getTableMetaData() or to any column getter.
 */
public class JTable implements GdbcTable
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(JTable.class);

	private JDatabaseMetadata m_gdbcMetadata;
	private String m_sCatalog = null;
	private String m_sSchema = null;
	private String m_sTable = null;
	private String m_sCatalogSeparator = "";
	private String m_sFullTablename;
	private String m_sTableType = null;
	/**
	 * This is set before the fetch starts and cleared again if the fetch throws, so a later call
	 * retries it.
	 */
	private boolean m_bMetadataAcquired = false;
	private int m_nNumPrimaryKeys = 0;

	/**
	 * m_bAllowsNulls comes from NULLABLE and m_bNotAllowsNulls from IS_NULLABLE. They are kept
	 * separately, so unknown nullability leaves both false.
	 */
	private class JColumn
	{
		String m_sColumnName = "";
		short m_nJdbcType = 0;
		String m_sDatabaseType = "";
		int m_nLength = 0;
		int m_nScale = 0;
		boolean m_bAllowsNulls = false;
		boolean m_bNotAllowsNulls = false;
		/**
		 * 0 means the column is not in the primary key; otherwise this is its 1-based position in
		 * the key.
		 */
		int m_nPrimaryKeyOrdinal = 0;
		short m_nSuperType = 0;
		byte m_byJavaType = 0;
		short m_nOtherSubtype = 0;
	}
	/**
	 * Null until the fetch. Afterwards it is trimmed so its length equals the column count, and
	 * slot i holds column i+1.
	 */
	private JColumn[] m_arrayColumns = null;

	private class JIndex
	{
		boolean m_bUnique = false;
		String m_sIndexQualifier = null;
		String m_sIndexName = null;
		short m_nIndexType = 0;
		short m_nIndexOrdinal = 0;
		String m_sColumnName = null;
		String m_sSortSequence = null;

		JIndex(boolean bUnique, String sQualifier, String sName, short nType,
			short nOrdinal, String sColumnName, String sSortSequence)
		{
			m_bUnique = bUnique;
			m_sIndexQualifier = sQualifier;
			m_sIndexName = sName;
			m_nIndexType = nType;
			m_nIndexOrdinal = nOrdinal;
			m_sColumnName = sColumnName;
			m_sSortSequence = sSortSequence;
		}
	}
	/**
	 * Left null unless saveIndexInfo() runs; toString() then reports that no indexes exist.
	 */
	private JIndex[] m_gdbcIndexes = null;

	/**
	 * Starting capacity. The array is doubled when full and trimmed to the exact count at the end.
	 */
	private static final int INITIAL_COLUMN_COUNT = 20;

	// JDBC Catalog column numbers
	private static final int RS_COLUMNS_COLUMN_NAME = 4;
	/**
	 * These are 1-based positions fixed by JDBC: getColumns has COLUMN_NAME at 4, DATA_TYPE at 5
	 * and so on. Position 8 (BUFFER_LENGTH) is skipped on purpose.
	 */
	private static final int RS_COLUMNS_JDBC_TYPE = 5;
	private static final int RS_COLUMNS_DATABASE_TYPE = 6;
	private static final int RS_COLUMNS_LENGTH = 7;
	private static final int RS_COLUMNS_SCALE = 9;
	private static final int RS_COLUMNS_NULLABLE = 11;
	private static final int RS_COLUMNS_ORDINAL = 17;
	private static final int RS_COLUMNS_IS_NULLABLE = 18;
	private static final int RS_PRIMKEYS_COLUMN_NAME = 4;
	private static final int RS_PRIMKEYS_KEY_ORDINAL = 5;
	private static final int RS_INDEX_NONUNIQUE = 4;
	private static final int RS_INDEX_QUALIFIER = 5;
	private static final int RS_INDEX_NAME = 6;
	private static final int RS_INDEX_TYPE = 7;
	private static final int RS_INDEX_ORDINAL = 8;
	private static final int RS_INDEX_COLUMN_NAME = 9;
	private static final int RS_INDEX_SORT_SEQ = 10;

	/**
	 * Indexes into the array returned by parseTableNameComponents().
	 */
	static final int CATALOG_PART = 0;
	static final int SCHEMA_PART = 1;
	static final int TABLE_PART = 2;

	// Constructor with Fully Qualified Table Name
	JTable(String sFullTablename, JDatabaseMetadata gdbcMetadata)
	{
		// The name is kept as given. Catalog, schema and table stay null until getTableMetaData()
		// parses it.
		m_sFullTablename = sFullTablename;
		m_gdbcMetadata = gdbcMetadata;
	}

	// Constructor with Catalog, Schema, and Table
	JTable(String sCatalog, String sSchema, String sTable,
			JDatabaseMetadata gdbcMetadata) throws GdbcSqlException
	{
		m_sCatalog = sCatalog;
		m_sSchema = sSchema;
		m_sTable = sTable;

		// Every part is wrapped in double quotes. The catalog is joined with the driver's catalog
		// separator; schema and table are joined with '.'. For example, C, S, T with separator "."
		// gives "C"."S"."T".
		if (m_sCatalog != null && m_sCatalog.length() > 0)
		{
			m_sCatalogSeparator = gdbcMetadata.getCatalogSeparator();
			if (m_sSchema != null && m_sSchema.length() > 0) {
				m_sFullTablename = '"' + m_sCatalog + "\"" + m_sCatalogSeparator
					+ "\"" + m_sSchema + "\".\"" + m_sTable + '"';
			}
			else {
				m_sFullTablename = '"' + m_sCatalog + "\"" + m_sCatalogSeparator
					+ "\"" + m_sTable + '"';
			}
		}
		else if (m_sSchema != null && m_sSchema.length() > 0) {
			m_sFullTablename = '"' + m_sSchema + "\".\"" + m_sTable + '"';
		}
		else {
			m_sFullTablename = '"' + m_sTable + '"';
		}

		m_gdbcMetadata = gdbcMetadata;
	}

	// Constructor with Schema and Table
	JTable(String sSchema, String sTable, JDatabaseMetadata gdbcMetadata)
			throws GdbcSqlException
	{
		m_sSchema = sSchema;
		m_sTable = sTable;

		if (m_sSchema != null && m_sSchema.length() > 0) {
			m_sFullTablename = '"' + m_sSchema + "\".\"" + m_sTable + '"';
		}
		else {
			m_sFullTablename = '"' + m_sTable + '"';
		}

		m_gdbcMetadata = gdbcMetadata;
	}

	// Sets the table type
	void setTableType(String sTableType)
	{
		m_sTableType = sTableType;
	}

	// Retrieves and saves the metadata for this table
	void getTableMetaData() throws GdbcSqlException
	{
		// Should only be done once
		//------------------------------
		if (m_bMetadataAcquired) {
			return;
		}

		// Marked before any work is done, so a recursive call returns at once.
		m_bMetadataAcquired = true;
		boolean bDone = false;

		try {
			// Get the catalog, schema and table names if not already known
			//-------------------------------------------------------------
			if (m_sTable == null) {
				String[] sTableParts
					= parseTableNameComponents(m_sFullTablename,
					m_gdbcMetadata.getJConnection());
				m_sCatalog = sTableParts[CATALOG_PART];
				m_sSchema = sTableParts[SCHEMA_PART];
				m_sTable = sTableParts[TABLE_PART];
			}

			// Columns must be loaded first, because the primary-key step matches key rows against
			// m_arrayColumns and the type mapping walks the same array.
			saveColumnMetadata();
			savePrimaryKeyInfo();

			convertJdbcTypesToJavaSuperTypes();
			bDone = true;
		}
		finally {
			if (!bDone) {
				m_bMetadataAcquired = false;
				m_arrayColumns = null;
				m_nNumPrimaryKeys = 0;
			}
		}

		// Conditionally output the table metadata
		JConnection gdbcConn = m_gdbcMetadata.getJConnection();
		if (gdbcConn.m_bIsDebugCatalog) {
			LOG.debug(toString());
		}
		return;
	}

	// This routine accepts a fully qualified table specification
	// and parses it into its catalog, schema and table name.
	// To handle special names in table and schema identifiers, the
	// schema/table name MUST be quoted with double quotes.
	//
	// Upon successful return, the return string will contain the
	// individual parts: index 0: catalog
	//                   index 1: schema
	//                   index 2: table
	//
	// A SQL Exception is thrown if there was a parsing error.
	static String[] parseTableNameComponents(String sFullTablename,
	  JConnection gdbcConn)
	  throws GdbcSqlException
	{
		JDatabaseMetadata gdbcMetadata = gdbcConn.getJDatabaseMetadata();
		String[] sTableParts = new String[3];	// Return value

		boolean bCatalog = gdbcMetadata.supportsCatalogsInDataManipulation();
		boolean bSchema  = gdbcMetadata.supportsSchemasInDataManipulation();

		// This should not happen.  But perform sanity check.
		//---------------------------------------------------
		if (sFullTablename == null) {
			String sMsg = "Error parsing fully qualified table name.  " +
				"No tablename provided.";
			throw GdbcSqlException.createGdbcSqlException(
				"JTable.parseTableNameComponents()",
				sMsg, null, null, null);
		}

		// Setup to parse the fully qualified table name for the schema, table
		//--------------------------------------------------------------------
		String sCatalogSeparator = gdbcConn.getDatabaseMetadata().getCatalogSeparator();
		// returnDelims is true, so '.', '"' and each character of the catalog separator come back
		// as separate tokens. For example, "S"."T" yields the tokens " S " . " T ".
		StringTokenizer st = new StringTokenizer(sFullTablename, ".\"" + sCatalogSeparator, true);

		// The first part is assumed to be the table. If more tokens remain, it is shifted into the
		// catalog or schema slot below.
		sTableParts[TABLE_PART] = JTable.getUnquotedToken(st);

		// Check for additional parts only if the count is > 0.
		// Note that the getUnquotedToken() call above would have
		// consumed the '.' delimiter if one was there.
		//--------------------------------------
		if (st.countTokens() > 0) {
			// When catalogs are supported, the first part is the catalog. A two-part "S"."T" then
			// becomes catalog=S, schema=T, table=null, which the check below rejects.
			if (bCatalog) {
				sTableParts[CATALOG_PART] = sTableParts[TABLE_PART];
				if (bSchema) {
					sTableParts[SCHEMA_PART] = JTable.getUnquotedToken(st);
				}
			}
			else if (bSchema) {
				sTableParts[SCHEMA_PART] = sTableParts[TABLE_PART];
			}

			sTableParts[TABLE_PART] = JTable.getUnquotedToken(st);
		}

		if (gdbcConn.m_bIsDebugCatalog) {
			LOG.debug("Parsed 'sFullTablename' as catalog='" +
				sTableParts[CATALOG_PART] + "' schema='" + sTableParts[SCHEMA_PART] +
				"' table='" + sTableParts[TABLE_PART] +
				"'  Database has a catalog = '" + bCatalog +
				"' and has a schema = '" + bSchema + '\'');
		}

		// Perform error checking
		//-----------------------------------
		if (sTableParts[CATALOG_PART] != null || sTableParts[SCHEMA_PART] != null) {
			if (bCatalog) {
				if (sTableParts[CATALOG_PART] == null ||
				 (bSchema && sTableParts[SCHEMA_PART] == null) ||
				 sTableParts[TABLE_PART] == null) {
					String sMsg = "Error parsing fully qualified table name '" +
						sFullTablename + "'.  Expecting catalog.schema.table.  " +
						"Found catalog='" + sTableParts[CATALOG_PART] +
						"' schema='" + sTableParts[SCHEMA_PART] +
						"' table='" + sTableParts[TABLE_PART] + '\'';
					throw GdbcSqlException.createGdbcSqlException(
						"JTable.parseTableNameComponents()",
						sMsg, null, null, null);
				}
			}
			else if (bSchema) {
				if (sTableParts[SCHEMA_PART] == null || sTableParts[TABLE_PART] == null) {
					String sMsg = "Error parsing fully qualified table name '" +
						sFullTablename + "'.  Expecting schema.table.  " +
						"Found schema='" + sTableParts[SCHEMA_PART] +
						"' table='" + sTableParts[TABLE_PART] + '\'';
					throw GdbcSqlException.createGdbcSqlException(
						"JTable.parseTableNameComponents()",
						sMsg, null, null, null);
				}
			}
		}
		else {
			if (sTableParts[TABLE_PART] == null) {
				String sMsg = "Error parsing fully qualified table name '" +
					sFullTablename +
					"'.  Could not find a table name.";
				throw GdbcSqlException.createGdbcSqlException(
					"JTable.parseTableNameComponents()",
					sMsg, null, null, null);
			}
		}

		return sTableParts;
	}

	// Please note that this method assumes only delimiters on the outside
	// of quoted strings.  Quotes (single or double) inside of a table or
	// schema identifier are not supported.
	//
	// Returns the text between quotes if quotes found; else
	// returns the next token if no quotes were found.
	private static String getUnquotedToken(StringTokenizer st)
	{
	 // cnt is the number of tokens left before this call; it decides whether a trailing delimiter
	 // may be consumed.
	 int cnt = st.countTokens();

		// Null is returned only when no tokens are left. A quoted empty name ("") returns an empty
		// string.
		if (cnt == 0) {
			return null;
		}
		String sToken = st.nextToken();
		if (sToken.compareTo("\"") != 0)
		{
			// The next token is consumed without checking that it is '.'.
			if (cnt != 1) st.nextToken();	// Consume the "." delimiter
			return sToken;
		}

		// Open quote found: collect tokens up to the closing quote,
		// then consume the "." delimiter that may follow it.
		//
		cnt--;
		// Delimiters inside the quotes are appended as text, so "a.b" yields a.b. With no closing
		// quote, everything up to the end is taken.
		StringBuffer sBuffer = new StringBuffer();
		while (cnt > 0)
		{
			sToken = st.nextToken();
			cnt--;

			// token MUST equal the quote delimiter
			//-------------------------------------
			if (sToken.compareTo("\"") == 0)
			{
				// Successfully consumed enclosing "quotes"
				break;
			}

			sBuffer.append(sToken);		// Add the token
		}

		// Only consume the "." delimiter if we have enough
		// tokens left
		//----------------------------------------------
		if (cnt > 1) st.nextToken();	// Consume the "." delimiter

		return sBuffer.toString();
	}

	// Uses JDatabaseMetadata to get the column metadata info
	//-------------------------------------------------------
	private void saveColumnMetadata() throws GdbcSqlException
	{
		// Ends equal to the number of rows read; 0 means getColumns returned nothing.
		int nHighOrdinal = 0;

		JConnection gdbcConn = m_gdbcMetadata.getJConnection();

		m_arrayColumns = new JColumn[INITIAL_COLUMN_COUNT];

		// Call DatabaseMetaData.getColumns() to find column names
		//--------------------------------------------------------
		if (gdbcConn.m_bIsDebugCatalog) {
			LOG.debug("Calling getColumns(): catalog='" + m_sCatalog +
				"' schema='" + m_sSchema + "' table='" + m_sTable + '\'');
		}
		GdbcResultSet gdbcRs = m_gdbcMetadata.getColumns(m_sCatalog, m_sSchema, m_sTable, "%");
		try {
			int nOrd;
			// Columns are stored in result-set order, which JDBC defines as ORDINAL_POSITION for a
			// single table.
			for (nOrd = 0; gdbcRs.next(); nOrd++)
			{
				if (nOrd + 1 > nHighOrdinal)
					nHighOrdinal = nOrd + 1;

				if (nOrd + 1 > m_arrayColumns.length) {
					// The array is full when nOrd equals its length. For example, the 21st row
					// (nOrd 20) grows it from 20 to 40.
					resizeJColumnArray(nOrd * 2);		// expand the array
				}
				m_arrayColumns[nOrd] = new JColumn();

				JColumn column = m_arrayColumns[nOrd];

				// Parse the returned column info
				//-------------------------------
				column.m_sColumnName = gdbcRs.getCharacter(RS_COLUMNS_COLUMN_NAME);
				column.m_nJdbcType = gdbcRs.getShort(RS_COLUMNS_JDBC_TYPE);
				column.m_sDatabaseType = gdbcRs.getCharacter(RS_COLUMNS_DATABASE_TYPE);
				column.m_nLength = gdbcRs.getInt(RS_COLUMNS_LENGTH);
				column.m_nScale = gdbcRs.getInt(RS_COLUMNS_SCALE);

				// Determine nullable
				//-------------------
				int nNullable = gdbcRs.getInt(RS_COLUMNS_NULLABLE);
				// Unknown nullability is treated as not allowing nulls.
				switch (nNullable) {
					case java.sql.DatabaseMetaData.columnNullable:
						column.m_bAllowsNulls = true;
						break;
					case java.sql.DatabaseMetaData.columnNoNulls:
						column.m_bAllowsNulls = false;
						break;
					case java.sql.DatabaseMetaData.columnNullableUnknown:
					default:
						column.m_bAllowsNulls = false;
				}

				// IS_NULLABLE may be an empty string when nullability is unknown
				String sIsNullable = gdbcRs.getCharacter(RS_COLUMNS_IS_NULLABLE);
				// Only a value starting with "NO", in any case, sets the flag. "YES", an empty
				// string or a one-character value leave it false.
				column.m_bNotAllowsNulls = (sIsNullable.length() >= 2
					&& "NO".compareToIgnoreCase(sIsNullable.substring(0,2)) == 0);
			}
		}
		finally {
			// Closed even when reading a row throws.
			gdbcRs.close();
		}

		// Error:  No columns found; the table may not exist
		//--------------------------------------------------
		if (nHighOrdinal == 0) {
			// No rows usually means the table name did not match anything visible to this
			// connection.
			String sMsg = "Error obtaining database metadata for " +
				m_sFullTablename + "; is table defined?";
			throw GdbcSqlException.createGdbcSqlException(
				"JTable.saveColumnMetadata()",
				sMsg, null, null, null);
		}
		// After this, getColumnCount() can simply return the array length.
		resizeJColumnArray(nHighOrdinal);	// shrink array to actual size
	}

	// Uses JDatabaseMetadata to get the primary key column metadata info
	//-------------------------------------------------------------------
	private void savePrimaryKeyInfo() throws GdbcSqlException
	{
		// Call DatabaseMetaData.getPrimaryKeys() to find any primary keys
		//----------------------------------------------------------------
		GdbcResultSet gdbcRs = m_gdbcMetadata.getPrimaryKeys(m_sCatalog, m_sSchema, m_sTable);

		try {
			while (gdbcRs.next()) {
				String sColumnName = gdbcRs.getCharacter(RS_PRIMKEYS_COLUMN_NAME);
				// KEY_SEQ is read as a long and narrowed to short, then widened to int.
				int nKeyNum = (short)gdbcRs.getLong(RS_PRIMKEYS_KEY_ORDINAL);

				// Set the primary key ordinal in the column object
				//-------------------------------------------------
				for (JColumn column : m_arrayColumns) {
					if (sColumnName.equals(column.m_sColumnName)) {
						column.m_nPrimaryKeyOrdinal = nKeyNum;
						break;
					}
				}
				// Counts every key row returned, whether or not it matched a column.
				m_nNumPrimaryKeys++;
			}
		}
		finally {
			gdbcRs.close();
		}
	}

	// Uses JDatabaseMetadata to get indexes, if any, on the table
	//------------------------------------------------------------
	private void saveIndexInfo() throws GdbcSqlException
	{
		GdbcResultSet gdbcRs = null;

		ArrayList<JIndex> listIndexes = new ArrayList<JIndex>();

		try {
			gdbcRs = m_gdbcMetadata.getIndexInfo(m_sCatalog, m_sSchema, m_sTable);
			// Ignore the metadata returned.
			// Rather than convert it, just reference it.
			//------------------------------------------------
			gdbcRs.getMetaData();
			while (gdbcRs.next()) {
				boolean bUnique = gdbcRs.getBoolean(RS_INDEX_NONUNIQUE);
				String sIndexQualifier = gdbcRs.getCharacter(RS_INDEX_QUALIFIER);
				String sIndexName = gdbcRs.getCharacter(RS_INDEX_NAME);
				short nIndexType = (short)gdbcRs.getInt(RS_INDEX_TYPE);
				short nIndexOrdinal = (short)gdbcRs.getInt(RS_INDEX_ORDINAL);
				String sColumnName = gdbcRs.getCharacter(RS_INDEX_COLUMN_NAME);
				String sSortSequence = gdbcRs.getCharacter(RS_INDEX_SORT_SEQ);

				JIndex gdbcIndex = new JIndex(bUnique, sIndexQualifier, sIndexName,
					nIndexType, nIndexOrdinal, sColumnName, sSortSequence);
				listIndexes.add(gdbcIndex);
			}

			int numIndexes = listIndexes.size();
			m_gdbcIndexes = new JIndex[numIndexes];

			// Set the values in the list
			//---------------------------
			for (int index = 0; index < numIndexes; index++) {
				m_gdbcIndexes[index] = listIndexes.get(index);
			}
		}
		finally {
			// gdbcRs stays null if getIndexInfo() throws, so there is nothing to close.
			if (gdbcRs != null) gdbcRs.close();
		}
	}

	// Resize the JColumn array to the passed in size
	//-----------------------------------------------
	private void resizeJColumnArray(int size)
	{
		// Growing leaves the new tail slots null; shrinking drops the tail entries.
		if (size == m_arrayColumns.length) {
			return;
		}

		JColumn[] newJColumns = new JColumn[size];

		int copysize = m_arrayColumns.length;
		if (size < m_arrayColumns.length) {
			copysize = size;
		}

		System.arraycopy(m_arrayColumns, 0, newJColumns, 0, copysize);
		m_arrayColumns = newJColumns;
	}

	// Returns the fully qualified table name
	//---------------------------------------
	public String getFullyQualifiedTablename()
	{
		return m_sFullTablename;
	}

	// Returns the saved catalog name
	//-------------------------------
	public String getCatalogName()
	{
		return m_sCatalog;
	}

	// Returns the saved schema name
	//------------------------------
	public String getSchemaName()
	{
		return m_sSchema;
	}

	// Returns the saved table name
	//-----------------------------
	public String getTableName()
	{
		return m_sTable;
	}

	// Returns the saved table type, if set.
	//--------------------------------------
	public String getTableType()
	{
		return m_sTableType;
	}

	// Returns the saved database type description
	//--------------------------------------------
	public String getDatabaseType(int columnIndex) throws GdbcSqlException
	{
		// Every column getter triggers the one-time fetch, so it can throw GdbcSqlException.
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		// columnIndex is 1-based as in JDBC. A value of 0 or one above the column count throws
		// ArrayIndexOutOfBoundsException.
		return m_arrayColumns[columnIndex - 1].m_sDatabaseType;
	}

	// Returns the saved other database subtype
	//-----------------------------------------
	public short getOtherSubtype(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_nOtherSubtype;
	}

	// Returns the saved mapped JDBC type
	//-----------------------------------
	public short getJdbcType(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_nJdbcType;
	}

	// Returns the saved java super type
	//----------------------------------
	public short getSuperType(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_nSuperType;
	}

	// Returns the saved java type
	//----------------------------
	public byte getJavaType(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_byJavaType;
	}

	// Returns the saved column name
	//------------------------------
	public String getColumnName(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_sColumnName;
	}

	// Returns the saved number of columns
	//------------------------------------
	public int getColumnCount() throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		// This is the real column count only because saveColumnMetadata() trims the array.
		return m_arrayColumns.length;
	}

	// Returns the saved column length
	//--------------------------------
	public int getColumnLength(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_nLength;
	}

	// Returns the saved column scale
	//-------------------------------
	public int getColumnScale(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_nScale;
	}

	// Returns 'true' if the column can contain NULL values
	//-----------------------------------------------------
	public boolean isColumnNullable(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_bAllowsNulls;
	}

	// Returns 'true' if the column has the NOT NULL attribute
	//--------------------------------------------------------
	public boolean isColumnNotNullable(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return m_arrayColumns[columnIndex - 1].m_bNotAllowsNulls;
	}

	// Returns the number of columns defined as the primary key of this table
	//-----------------------------------------------------------------------
	public int getColumnPrimaryKeyCount() throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		// Counts key rows from the driver, including any that matched no stored column.
		return m_nNumPrimaryKeys;
	}

	// If the column is a primary key, returns the ordinal in the
	// key in which the column appears (first is 1).  If the column
	// is not a primary key, 0 is returned.
	//-----------------------------------------------------------
	public int getColumnPrimaryKeyNumber(int columnIndex) throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}

		return m_arrayColumns[columnIndex - 1].m_nPrimaryKeyOrdinal;
	}

	// Returns a string describing the table metadata
	//-----------------------------------------------
	public String getDisplayMetadata() throws GdbcSqlException
	{
		if (!m_bMetadataAcquired) {
			getTableMetaData();
		}
		return toString();
	}

	// Returns a string describing the table metadata
	//-----------------------------------------------
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("Full name='").append(m_sFullTablename).append("' Catalog='")
			.append(m_sCatalog).append("' schema='").append(m_sSchema)
			.append("' table='").append(m_sTable).append("' type='")
			.append(m_sTableType).append('\'')
			.append(GdbcConnectionFactory.m_sNewline);
		// Null before the fetch, so toString() is safe to call at any time.
		if (m_arrayColumns == null)
		{
			sb.append("  No column and primary key info acquired")
				.append(GdbcConnectionFactory.m_sNewline);
		}
		else
		{
			GdbcDatabaseTypes databaseTypes
				= m_gdbcMetadata.getJConnection().getDatabaseTypes();
			String sJdbcTypeString;
			for (int index = 0; index < m_arrayColumns.length; index++)
			{
				// A type with no name only changes this line of output; it does not abort the
				// whole listing.
				try {
					sJdbcTypeString
						= databaseTypes.getStringFromJdbcType(
						m_arrayColumns[index].m_nJdbcType);
				}
				catch (GdbcSqlException e) {
					// If could not find the JDBC type name, just say it's bad.
					//---------------------------------------------------------
					sJdbcTypeString = "Bad jdbc type";
				}
				sb.append("  ").append(index + 1).append(" Name='")
					.append(m_arrayColumns[index].m_sColumnName)
					.append("' DbmsType='")
					.append(m_arrayColumns[index].m_sDatabaseType)
					.append("' JdbcType='")
					.append(sJdbcTypeString).append('(')
					.append(m_arrayColumns[index].m_nJdbcType).append(')')
					.append("' SuperType='")
					.append(m_arrayColumns[index].m_nSuperType)
					.append("' JavaType='")
					.append(m_arrayColumns[index].m_byJavaType)
					.append("' Length=")
					.append(m_arrayColumns[index].m_nLength)
					.append("' Scale=")
					.append(m_arrayColumns[index].m_nScale)
					.append("' AllowsNulls=")
					.append(m_arrayColumns[index].m_bAllowsNulls)
					.append(" NotAllowsNull=")
					.append(m_arrayColumns[index].m_bNotAllowsNulls)
					.append(" Primary Key='");

				if (m_arrayColumns[index].m_nPrimaryKeyOrdinal > 0) {
					sb.append("YES(")
						.append(m_arrayColumns[index].m_nPrimaryKeyOrdinal)
						.append(')').append(GdbcConnectionFactory.m_sNewline);
				}
				else {
					sb.append("NO").append(GdbcConnectionFactory.m_sNewline);
				}
			}
		}

		if (m_gdbcIndexes == null)
		{
			sb.append("  No indexes exist")
				.append(GdbcConnectionFactory.m_sNewline);
		}
		else
		{
			for (int index = 0; index < m_gdbcIndexes.length; index++)
			{
				sb.append("  Index name='")
					.append(m_gdbcIndexes[index].m_sIndexName)
					.append("' Index qualifier='")
					.append(m_gdbcIndexes[index].m_sIndexQualifier)
					.append("' Column name='")
					.append(m_gdbcIndexes[index].m_sColumnName)
					.append("' isUnique=")
					.append(m_gdbcIndexes[index].m_bUnique)
					.append(" Index ordinal=")
					.append(m_gdbcIndexes[index].m_nIndexOrdinal)
					.append(" Sort sequence='")
					.append(m_gdbcIndexes[index].m_sSortSequence).append('\'')
					.append(GdbcConnectionFactory.m_sNewline);
			}
		}

		return sb.toString();
	}

	// Maps the column JDBC types to the super types and java types
	// we handle.  Columns that cannot be mapped are marked unsupported.
	//---------------------------------------------------------
	private void convertJdbcTypesToJavaSuperTypes()
	{
		JConnection gdbcConn = m_gdbcMetadata.getJConnection();
		GdbcDatabaseTypes databaseTypes = gdbcConn.getDatabaseTypes();

		// Any lookup failure marks the column unsupported instead of failing the fetch.
		for (JColumn column : m_arrayColumns)
		{
			// Handle unsupported types
			//-------------------------
			try {
				// Support is checked first, so the type lookups below only run for supported
				// types.
				if (!databaseTypes.isSupported(column.m_nJdbcType, column.m_sDatabaseType))
				{
					column.m_nSuperType = JavaTypes.UNSUPPORTED;
					column.m_byJavaType = JavaTypes.UNKNOWN;
				}
				else if (column.m_nJdbcType == Types.OTHER)
				{
					column.m_nSuperType
						= databaseTypes.getOtherSuperType(column.m_sDatabaseType);
					column.m_byJavaType = databaseTypes.getOtherJavaType(column.m_sDatabaseType);
					column.m_nOtherSubtype = databaseTypes.getOtherSubType(column.m_sDatabaseType);
				}
				else
				{
					column.m_nSuperType = databaseTypes.getSuperType(column.m_nJdbcType);
					column.m_byJavaType = databaseTypes.getJavaType(column.m_nJdbcType);
				}
			}
			catch (GdbcSqlException e) {
				column.m_nSuperType = JavaTypes.UNSUPPORTED;
				column.m_byJavaType = JavaTypes.UNKNOWN;
			}
		}
	}
}
