package norrabex.oe;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import norrabex.data.OmniLoggedException;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *  The base class used to represent a tables "DDL" for a component.
 */
public class TableDDL
{
	private static final OmniMessages omniMessages =
			MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG =
            OmniLogger.getOmniLogger(TableDDL.class);

    // Various constraint types
    public final static byte PRIMAY_KEY = 1;
    public final static byte NULLABLE = 2;
    public final static byte NON_NULLABLE = 3;
    public final static byte IDENTITY = 4;
    public final static byte INDEX_COLUMN = 5;
    public final static byte INDEX2_COLUMN = 6;
    public final static byte INCLUDE_COLUMN = 7;

    public final static int INDEX1 = 1;
    public final static int INDEX2 = 2;
    
    public final static String sINDEX_NAME_SUFFIX = "IX";
    public final static String sINDEX2_NAME_SUFFIX = "IX2";
    protected final GdbcDatabaseTypes m_gdbcTypes;
    
    protected DbmsEntityName m_dbmsEntityName;
    protected DbmsType m_dbmsType;
    protected DbmsVersion m_dbmsVersion;
    /**
     * True until the first column opens the create table statement. Every later column is preceded
     * by a comma.
     */
    protected boolean m_bFirstColumn = true;
    /**
     * Holds only the column definitions. The primary key clause, closing parenthesis and options
     * are added by getCreateTableSql on a copy.
     */
    protected StringBuffer m_sbCreateTableStmt = new StringBuffer();
    /**
     * Filled with column names as passed to appendColumnConstraintsText: quoted for user columns,
     * unquoted for metadata columns.
     */
    protected List<String> m_listPrimaryKeys = new ArrayList<String>();
    protected List<String> m_listIndexColumns = new ArrayList<String>();
    protected List<String> m_listIndex2Columns = new ArrayList<String>();
    protected List<String> m_listIndexIncludeColumns = new ArrayList<String>();
    protected List<String> m_listCreateOptions = new ArrayList<String>();
    protected String m_sTableSeperator = ".";

    protected TableDDL(
            GdbcDatabaseTypes gdbcTypes,
            DbmsEntityName dbmsEntityName,
            DbmsType dbmsType,
            DbmsVersion dbmsVersion)
    {
        m_gdbcTypes = gdbcTypes;
        m_dbmsEntityName = dbmsEntityName;
        m_dbmsType = dbmsType;
        m_dbmsVersion = dbmsVersion;
    }

    /**
     *  Return the name of the index on the table.
     *  @param nIndexNumber The index number (INDEX1 or INDEX2).
     *  @return Name of the index.  Any number other than INDEX2
     *  yields the name of INDEX1.
     */
    public final String getIndexName(int nIndexNumber) {
        String sIndexName = "";
        String sNameSuffix = null;

        if (nIndexNumber == INDEX2) {
            sNameSuffix = sINDEX2_NAME_SUFFIX;
        }
        else {
            // Default to INDEX1
            sNameSuffix = sINDEX_NAME_SUFFIX;
        }
        // Always strips the length of sINDEX_NAME_SUFFIX, two characters, even for INDEX2. For
        // table ABCDTB this gives ABCDIX and ABCDIX2. A name shorter than two characters makes
        // substring throw.
        String sTableName = m_dbmsEntityName.getName();

        // Start with the table name without the default two letters
        sIndexName = sTableName.substring(0, sTableName.length() -
                sINDEX_NAME_SUFFIX.length()) + sNameSuffix;
        return sIndexName;
    }

    public final String getDropTableSql()
    {
        String sDropSql = "";
        //Drop the table
        if (useExactCase()) {
            sDropSql = "drop table "+m_dbmsEntityName.getQuotedFullName();
        }
        else {
            // Some DBMS don't allow the name to be quoted in a drop/create
            sDropSql = "drop table "+m_dbmsEntityName.getFullName();
        }
        return sDropSql;
    }

    /**
     * Adds a create table option.  Options are appended as given after
     * the end of the table specification in the create SQL statement.
     *
     * @param sOption The option to be added.
     */
    public final void addCreateOption(String sOption) 
        throws OmniLoggedException 
    {
        // Options are stored unchanged and appended with no separator, so each must carry its own
        // leading space. A duplicate is appended twice.
        m_listCreateOptions.add(sOption);
    }

    /**
     * The column name is used as given rather than quoted, and the scale is always 0, so a decimal
     * metadata column gets (length,0).
     */
    public final void addMetadataColumnDesc(
    	MetadataColumn metaColumn, 
        boolean bDefaultValue)
		throws OmniLoggedException
    {
        beginColumnDefinition();
        appendColumnDatatypeText(
                metaColumn.m_sColumnName ,
                metaColumn.m_sDataType,
                metaColumn.m_nLength, 0);
        appendColumnConstraintsText(metaColumn.m_sColumnName, metaColumn.m_baConstraints);
        if (bDefaultValue)
            appendDefaultValue(
                    metaColumn.m_sDataType, 
                    metaColumn.m_sDefaultValue, 
                    metaColumn.m_jdbcType);
        return;
    }

    /**
     * Adds a column that is part of the given index, keeping its
     * nullable or non-nullable constraint.
     */
    public final void addColumnDescWithIndexConstraint(
        Column column,
        GdbcConnection gdbcConn,
        GdbcDatabaseTypes gdbcTypes,
        int nIndexNumber) throws OmniLoggedException, GdbcSqlException 
    {
        // Any index number other than INDEX2 is treated as INDEX1. The nullability of the source
        // column is kept either way.
        byte[] baConstraints = null;

        if (!column.isNullAllowed()) {
            if (nIndexNumber == INDEX2) {
                baConstraints = SqlModelCreator.INDEX2_NON_NULLABLE_CONSTRAINT;
            } else {
                baConstraints = SqlModelCreator.INDEXED_NON_NULLABLE_CONSTRAINT;
            }
        }
        else {
            if (nIndexNumber == INDEX2) {
                baConstraints = SqlModelCreator.INDEX2_NULLABLE_CONSTRAINT;
            } else {
                baConstraints = SqlModelCreator.INDEXED_NULLABLE_CONSTRAINT;
            }
        }
        appendUserColumnDesc(column, gdbcConn, gdbcTypes, baConstraints);
    }

    /**
     * Builds the text to describe a column in the user's schema
     *
     *  @param column the column to add.
     */
    public final void addColumnDesc(
        Column column,
        GdbcConnection gdbcConn,
        GdbcDatabaseTypes gdbcTypes)
        throws OmniLoggedException, GdbcSqlException {
        byte[] baConstraints = null;

        if ( !column.isNullAllowed() ) {
            baConstraints = SqlModelCreator.NON_NULLABLE_CONSTRAINT;
        }
        else {
            baConstraints = SqlModelCreator.NULLABLE_CONSTRAINT;
        }
        appendUserColumnDesc(column, gdbcConn, gdbcTypes, baConstraints);
    }

    /**
     * Whether or not this DBMS supports the use of a database name
     *
     * @return True if this DBMS supports the use of a database name
     */
    public boolean supportsDatabaseName()
    {
        return false;
    }

    /**
     * Returns the name of the database that will be
     * used to create the tables in.
     * 
     * The default here is an empty string; subclasses may override it.
     */
    public String getDatabaseName() {
        return "";
    }
  /**
   * Whether or not this DBMS supports the use of a tablespace
   *
   * @return True if this DBMS supports the use of a tablespace
   */
  public boolean supportsTablespaceName()
  {
      return false;
  }
  /**
   * Returns the name of the tablespace that will be
   * used to create the tables in.
   * The default here is an empty string; subclasses may override it.
   */
  public String getTablespaceName() {
      return "";
  }
  
  /**
   *  Whether or not this DBMS requires a commit after dropping
   *  tables & views.  True for OS/390 and UDB.
   * 
   */
  public boolean isCommitAfterDropRequired() {
      if ( m_dbmsType.isOS390() || m_dbmsType.isUDB() )
          return true;
      return false;
  }


  /**
   * Whether or not this DBMS supports a null valued column constraint.
   * 
   * DB2 and Informix will return false
   */
  public boolean isNullColumnValid() {
     if ( m_dbmsType.isDB2() || m_dbmsType.isInformix() )
         return false;
     return true;
  }
  
  /**
   *  Whether or not this DBMS requires a commit after creating
   *  tables & views.  True for AS/400 and UDB.
   * 
   */
  public boolean isCommitAfterCreateRequired() {
      if ( m_dbmsType.isAS400() || m_dbmsType.isUDB() )
          return true;
      return false;
  }

    /**
     * Whether or not this DBMS supports the case of a quoted table name
     * or if the short version of the name should be used.
     *
     * @return True if this DBMS supports the case of a quoted table name
     */
    public boolean useExactCase() {
        return true;
    }

    /**
     *  Whether the index name has to be qualified with the schema.
     *
     *  @return true if this is Oracle, AS/400 or Informix
     */
    protected boolean isSchemaRequiredOnIndexName() {
        if ( m_dbmsType.isOracle() 
        		|| m_dbmsType.isAS400() 
                || m_dbmsType.isInformix())
            return true;
        return false;
    }

    /**
     * Forms a create table SQL statement from the column descriptions
     * added so far
     *
     * @return The complete text of the create table SQL statement
     */
    public String getCreateTableSql() {
        // Works on a copy so the method can be called repeatedly. If no column was added the copy
        // is empty and the result is just " )". With primary key columns A and B and the option "
        // in TS", the tail reads ", primary key(A, B) ) in TS".
        StringBuffer sb = new StringBuffer(m_sbCreateTableStmt.toString());
        int numPrimaryKeys = m_listPrimaryKeys.size();
        int numCreateOptions = m_listCreateOptions.size();

        // Primary key columns should be added at the end of the table definition
        if (numPrimaryKeys > 0) {
            for (int idx=0; idx<numPrimaryKeys; idx++) {
                if (idx==0){
                    sb.append(", primary key(");
                }else {
                    sb.append(", ");
                }
                String sColumnName = m_listPrimaryKeys.get(idx);
                sb.append(sColumnName);
            }

            sb.append(")");
        }
        sb.append(" )");    // End the table specification

        if (numCreateOptions > 0) {
            for (int idx=0; idx<numCreateOptions; idx++) {
                String sOption = m_listCreateOptions.get(idx);
                sb.append(sOption);
            }
        }

        LOG.logInfo(sb.toString());

        return sb.toString();
    }
    
    /**
     * Forms a create index SQL statement for the given index from the
     *     index columns added so far
     */
    public String getCreateIndexSql(
    		int nIndexNumber, boolean bClustered, boolean bUnique) 
    {
        // The index name is quoted on its own, or qualified with the table's schema where
        // isSchemaRequiredOnIndexName says so. With bUnique and bClustered both set, the text
        // begins "create unique clustered index".
        String sClustered = "";
        String sUnique = bUnique? "unique " : "";

        if (bClustered){
            sClustered="clustered ";
        }
        StringBuilder sb = new StringBuilder();

        if (!isSchemaRequiredOnIndexName()) {
            sb.append("create ").append(sUnique).append(sClustered)
                .append("index ")
                .append(DbmsEntityName.getQuotedName(
                        getIndexName(nIndexNumber),
                        m_dbmsType, 
                        m_dbmsVersion))
                .append(" on ")
                .append(m_dbmsEntityName.getQuotedFullName()).append(" (");
        }
        else {
        	DbmsEntityName shadowIndexEntity = null;
        	shadowIndexEntity = new DbmsEntityName(
        			m_dbmsEntityName.getSchema(), 
        			getIndexName(nIndexNumber), 
        			m_dbmsType, m_dbmsVersion);
            sb.append("create ").append(sUnique).append(sClustered)
                .append("index ")
                .append(shadowIndexEntity.getQuotedFullName())
                .append(" on ")
                .append(m_dbmsEntityName.getQuotedFullName()).append(" (");
        }

        // Any number other than INDEX2 selects the first index's columns. With none added, the
        // column list is just ().
        List<String> listIndexCols;
        if (nIndexNumber == INDEX2)
            listIndexCols = m_listIndex2Columns;
        else
            listIndexCols = m_listIndexColumns;

        int numIndexCols = listIndexCols.size();
        for (int idx=0; idx<numIndexCols; idx++) {
            if (idx==0) {
                sb.append(listIndexCols.get(idx));
            }
            else {
                sb.append(", ")
                  .append(listIndexCols.get(idx));
            }
        }
        sb.append(")");

        int nIncludeColumns = this.m_listIndexIncludeColumns.size();
        // Include columns are written only when the DBMS version is at least 9; otherwise they are
        // left out without notice. The same include list is used for both indexes.
        if ( nIncludeColumns > 0 
        		&& m_dbmsVersion.isAtLeast(new int[] { 9 }) )
        {
	        sb.append(" include ( ");
	        for (int idx=0; idx<nIncludeColumns; idx++) {
	            if (idx==0) {
	                sb.append(m_listIndexIncludeColumns.get(idx));
	            }
	            else {
	                sb.append(", ")
	                  .append(m_listIndexIncludeColumns.get(idx));
	            }
	        }
	        sb.append(")");
        }

        LOG.logInfo(sb.toString());

        return sb.toString();
    }

    /**
     * Returns the number of columns in the index
     *
     * @return The number of columns in the index
     */
    public int getIndexColumnCount(int nIndexNumber) {
        if (nIndexNumber == INDEX2) {
            return m_listIndex2Columns.size();
        }
        else {
            return m_listIndexColumns.size();
        }
    }

    /**
     * Forms a SQL grant statement for granting the given privilege on a table
     * to the given user.
     *
     * @param sPrivilege The privilege to grant 
     * @param sUser The user to grant the privilege to
     *
     * @return the appropriate Grant SQL statement
     */
    public String getGrantSql(String sPrivilege, String sUser){
        // Privilege and user are inserted verbatim; only the table name is quoted.
        return "grant " + sPrivilege + " on " + m_dbmsEntityName.getQuotedFullName() +
          " to " + sUser;
    }

    ////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////
    ///// Methods to assist in creating create table column descriptions
    protected void beginColumnDefinition() {
        if (m_bFirstColumn) {
            m_sbCreateTableStmt.append("create table "+m_dbmsEntityName.getQuotedFullName()+" ( ");
            m_bFirstColumn = false;
        }
        else {
            m_sbCreateTableStmt.append(", ");
        }
    }

    /**
     *  Creates a SQL column description based on a retriever DBMS-specific
     *  Omni metadata Column instance.
     */
    protected void appendUserColumnDesc(
    	Column column, 
        GdbcConnection gdbcConn, 
        GdbcDatabaseTypes gdbcTypes,
        byte[] baConstraints) 
        throws OmniLoggedException, GdbcSqlException 
    {
        short jdbcType = column.getJDBCType();
        int nLength=0;
        int nScale=0;
        String sNativeDataType = column.getDBDataType();
        
        // A negative sequence number replaces the column's own type with char(1), whatever the
        // source type.
        if (column.getSequenceNo() < 0) {
            sNativeDataType = "char";
            nLength = 1;
        }
        else if (gdbcConn.getDatabaseTypes()
        		.isLengthRequiredInCreateTableDDL(
        				jdbcType, sNativeDataType))
        {
            // Scale is taken only for the types tested below. Elsewhere it stays 0, so only the
            // length is written unless the type is decimal.
            nLength = column.getColumnLength();
            if (jdbcType != Types.OTHER
                && gdbcTypes.getSuperType(jdbcType) == 4) {
                nScale = column.getScale();
            }
        }
        // Quoted here for the constraint lists. The overload of appendColumnDatatypeText quotes
        // the name again from the column itself.
        String  sColumnName = m_dbmsEntityName.getQuotedColumnName(column.getColumnName());
        beginColumnDefinition();
        appendColumnDatatypeText(column, sNativeDataType, nLength, nScale);
        appendColumnConstraintsText(sColumnName, baConstraints);
    }

    ///// Methods to assist in creating column descriptions 
    protected void appendColumnDatatypeText(
    	Column column, 
        String sDataType,
        int nLength,
        int nScale) 
        throws OmniLoggedException 
    {
        String  sColumnName = m_dbmsEntityName.getQuotedColumnName(
                column.getColumnName());
        appendColumnDatatypeText(sColumnName, sDataType, nLength, nScale);
    }

    protected void appendColumnDatatypeText(
    	String sColumnName, 
        String sDataType,
        int nLength,
        int nScale) 
    {
    	// User defined data types get no length or scale
        boolean bUdt= !m_gdbcTypes.isSystemDataType(sDataType);
        m_sbCreateTableStmt.append(sColumnName+" "+sDataType);
        if (!bUdt)
        {
            // Decimal with length 10 and scale 0 gives decimal(10,0). Varchar with length 20 gives
            // varchar(20). A length of 0 adds nothing. A trailing space follows the parentheses.
            if (nScale>0 || "decimal".equalsIgnoreCase(sDataType))
                m_sbCreateTableStmt.append("("+nLength+","+nScale+") ");
            else if (nLength>0)
                m_sbCreateTableStmt.append("("+nLength+") ");
        }
    }

    protected void appendColumnConstraintsText(
        String sColumnName,
        byte[] baConstraints)
        throws OmniLoggedException 
    {
        // A null array adds no constraints. Key, index and include codes only record the column
        // name; their text is written later by getCreateTableSql and getCreateIndexSql.
        for (int idx=0; baConstraints!=null&&idx<baConstraints.length; idx++) {
            switch(baConstraints[idx]) {
                case PRIMAY_KEY:            m_listPrimaryKeys.add(sColumnName); break;
                case NULLABLE:
                    // Where the DBMS does not accept an explicit null constraint, nothing is
                    // written.
                    if (isNullColumnValid()) {
                        m_sbCreateTableStmt.append(" null");
                    }
                    break;
                case NON_NULLABLE:          m_sbCreateTableStmt.append(" not null"); break;
                case IDENTITY:              m_sbCreateTableStmt.append(" identity");
                    break;
                case INDEX_COLUMN:          m_listIndexColumns.add(sColumnName); break;
                case INDEX2_COLUMN:         m_listIndex2Columns.add(sColumnName); break;
                case INCLUDE_COLUMN:        m_listIndexIncludeColumns.add(sColumnName); break;
                // Constraints earlier in the array have already been applied when an unknown code
                // is raised.
                default:
                    Object[] args = {
                        baConstraints[idx],
                        sColumnName,
                        m_dbmsEntityName.getQuotedFullName()
                    };
                        
                    String sError = omniMessages.smcInvalidConstraintType(args);
                    LOG.logError(sError);
                    throw new OmniLoggedException(sError);
            }
        }
    }

    ///// Methods to assist in adding column defaults
    protected void appendDefaultValue(String sDataType, String sDefaultValue, short jdbcType) throws OmniLoggedException
    {
        // A null default is written as default null, not omitted.
        if (sDefaultValue == null) {
            m_sbCreateTableStmt.append(" default "+"null");
        }
        else {
            // If the type lookup fails, only a warning is logged and superType stays 0, so the
            // value is written unquoted.
            short superType = 0;
            try {
                if (jdbcType == Types.OTHER) {
                    superType = m_gdbcTypes.getOtherSuperType(sDataType);
                }
                else {
                    superType = m_gdbcTypes.getSuperType(jdbcType);
                }
            }
            catch(GdbcSqlException e) {
                Object[] args = { e.toString() };
                LOG.logWarning(omniMessages.smcGenericGdbcError(args));
            }
            switch (superType) {
                // A default of abc is written as default "abc" for these super types and as
                // default abc for any other.
                case 1:
                case 7:
                case 9:
                    // these super types get a quoted default value
                    m_sbCreateTableStmt.append(" default").append(" \"").append(sDefaultValue).append("\"");
                    break;
                default:
                    m_sbCreateTableStmt.append(" default").append(" ").append(sDefaultValue);
            }
        }
    }
}
