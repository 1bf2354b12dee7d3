package norrabex.gdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import norrabex.msg.OmniLogger;

/**
 * OResultSetMetaData is an implementation of the
 * GdbcResultSetMetaData interface for the Omni Gdbc driver.
 * This class contains metadata information for the results
 * of a particular select statement.
 */
class OResultSetMetaData implements GdbcResultSetMetaData
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OResultSetMetaData.class);

    /**
     * All arrays below are parallel, one slot per column, and indexed from 0. The public getters
     * take the 1-based JDBC column number and subtract one.
     */
    private int m_nColumnCount     = 0;     //number of columns in the result set
    private short[] m_nJdbcType          = null;  //jdbc type for each column returned
    //   Note: as a precaution, this is not a Gdbc type!!
    private short[] m_nBestJdbcType      = null;  //best jdbc type for each column returned
    //   Note: as a precaution, this is not a Gdbc type!!
    private short[] m_nSuperType         = null;  //super type for each column returned
    private byte[]  m_byJavaType        = null;  //platform-specific java type for each column returned (see GdbcDatabaseTypes.java)
    private short[] m_nOtherSubtype       = null;  //Gdbc subtype for columns with Types.OTHER
    private String[] m_sDatabaseType      = null;  //database type for each column returned
    private String[] m_sColumnName        = null;  //name for each column returned
    private int[] m_nPrecision           = null;  //width of each column returned
    private int[] m_nScale               = null;  //number of decimal places for numeric fields
    private String[] m_sTable            = null;  //table name for each column, null if underlying table name is not known
    private String[] m_sSchema           = null;  //schema name for each column, null if underlying schema name is not known
    private String[] m_sCatalog          = null;  //catalog name for each column.  null if underlying catalog name is not known


    //################################################################################
    //
    //                 C L A S S   C O N S T R U C T O R
    //
    //################################################################################
    /**
     * Implementation-specific constructor.
     * @param jdbcMetaData  The Jdbc metadata object whose parameters
     *                      we want to retrieve and return
     * @param gdbcRs        The Gdbc ResultSet on which to operate
     * @param gdbcConn      The Gdbc connection that was used to create this object
     * @param bAllowUnsupportedTypes  Whether unsupported types are allowed when
     *        converting JDBC types to Java super types.
     * @exception GdbcSqlException  if reading the JDBC metadata fails
     */
    OResultSetMetaData(ResultSetMetaData jdbcMetaData, OResultSet gdbcRs, 
        OConnection gdbcConn, boolean bAllowUnsupportedTypes) throws GdbcSqlException
    {
        // The index is declared outside the try so the catch can report the column that failed. It
        // is 0-based, one less than the JDBC column number.
        int index = 0;
        GdbcDatabaseTypes gdbcTypes = gdbcConn.getDatabaseTypes();
        String sSqlString = gdbcRs.getSqlString();

        // The count is read first because it sizes every array. A count of zero gives empty
        // arrays, and the loop below does not run.
        try{ m_nColumnCount = jdbcMetaData.getColumnCount(); }
        catch(SQLException e)
        {
            String sMsg = "Error getting result set metadata column count for statement " +
                "'" + sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSetMetaData(ResultSetMetaData,OStatement)",
                                                          sMsg, e, gdbcConn.getDatabaseMessageCodes(), gdbcConn);
        }

        //Set the array sizes to store metadata for all columns
        m_nJdbcType      = new short[m_nColumnCount];
        m_nBestJdbcType  = new short[m_nColumnCount];
        m_nSuperType     = new short[m_nColumnCount];
        m_byJavaType    = new byte[m_nColumnCount];
        m_nOtherSubtype   = new short[m_nColumnCount];
        m_sDatabaseType  = new String[m_nColumnCount];
        m_sColumnName    = new String[m_nColumnCount];
        m_nPrecision     = new int[m_nColumnCount];
        m_nScale         = new int[m_nColumnCount];
        m_sTable         = new String[m_nColumnCount];
        m_sSchema        = new String[m_nColumnCount];
        m_sCatalog       = new String[m_nColumnCount];

        //loop through all columns and get their metadata
        index = 0;
        try
        {
          for(; index < m_nColumnCount; ++index)
          {
             // JDBC column numbers start at 1, hence index+1. Narrowing to short wraps any driver
             // code outside -32768..32767.
             m_nJdbcType[index]         = (short) (jdbcMetaData.getColumnType(index+1));
             m_sDatabaseType[index]     = jdbcMetaData.getColumnTypeName(index + 1);
             m_sColumnName[index]       = jdbcMetaData.getColumnName(index + 1);

             //NOTE: When converting from jdbc types to super types, we must supply the
             //      database type also because there are different super types for
             //      jdbc type OTHER.
             m_nSuperType[index]     = gdbcTypes.getSuperType(m_nJdbcType[index], 
                          m_sDatabaseType[index]);

             //  Set the "other" sub-type and java type
             if(m_nJdbcType[index] == Types.OTHER)
             {
               // For OTHER, the Java type and subtype come from the database type name. The best
               // JDBC type comes from that subtype, so it can differ from the reported type.
               m_byJavaType[index] = gdbcTypes.getOtherJavaType(m_sDatabaseType[index]);
               m_nOtherSubtype[index] = gdbcTypes.getOtherSubType(m_sDatabaseType[index]);
               m_nBestJdbcType[index] = gdbcTypes.getBestJdbcTypeForOther(m_nOtherSubtype[index]);
             }
             else
             {
                 m_byJavaType[index] = gdbcTypes.getJavaType(m_nJdbcType[index]);
                 // This re-reads the raw column type instead of copying m_nJdbcType. It runs
                 // before the LONGVARCHAR rewrite below, so the best type keeps LONGVARCHAR even
                 // when the reported type becomes VARCHAR.
                 m_nBestJdbcType[index] = (short) (jdbcMetaData.getColumnType(index+1));
             }

             //If this column is a blob or clob (which use streams for writing),
             //  we will not bother getting its precision or scale
             if((m_nBestJdbcType[index] != Types.BLOB) &&
                     (m_nBestJdbcType[index] != Types.CLOB))
             {
               // The test uses the best type, so an OTHER column whose best type is BLOB or CLOB
               // is skipped too. Skipped columns keep the array default of 0 for precision and
               // scale.
               m_nPrecision[index]    = jdbcMetaData.getPrecision(index + 1);
               m_nScale[index]        = jdbcMetaData.getScale(index + 1);
             }

             //For DBMS types 6 and 5, report a LONGVARCHAR column as VARCHAR
             if(m_nJdbcType[index] == Types.LONGVARCHAR)
             {
                // The rewrite changes only m_nJdbcType. Super and Java types were already set
                // above from LONGVARCHAR, but the final convertJdbcTypesToJavaSuperTypes call
                // after the loop receives the rewritten VARCHAR.
                int dbmsType = gdbcConn.getDbmsType();
                if(dbmsType == 6 ||
                   dbmsType == 5)   
                {
                   m_nJdbcType[index] = Types.VARCHAR;
                }
             }
             // This logs after the rewrite, so it shows VARCHAR for rewritten columns. For BLOB
             // and CLOB columns it shows a length and scale of 0.
             if(gdbcConn.m_bDebugCatalogFlag)
             {
                LOG.debug("column name=" + m_sColumnName[index] +
                          "(" + (index + 1) + ") jdbc type=" + m_nJdbcType[index] + " " + 
                          gdbcTypes.getStringFromJdbcType(m_nJdbcType[index]) + " database type=" +
                          m_sDatabaseType[index] + " length=" + m_nPrecision[index] + 
                          " scale=" + m_nScale[index]);
             }
             // Table, schema and catalog are read last. A failure here still leaves the type
             // fields of this column filled in before the exception is thrown.
             m_sTable[index]         = jdbcMetaData.getTableName(index + 1);
             m_sSchema[index]        = jdbcMetaData.getSchemaName(index + 1);
             m_sCatalog[index]       = jdbcMetaData.getCatalogName(index + 1);
          }
        }
        catch(SQLException e)
        {
          // The column number in this text is the 0-based index.
          String sMsg = "Error getting result set metadata for column '" +
              index + "' of statement '" + sSqlString + "':" +
              GdbcConnectionFactory.m_sNewline;
          throw GdbcSqlException.createGdbcSqlException("OResultSetMetaData(ResultSetMetaData,OStatement)",
                                     sMsg, e, gdbcConn.getDatabaseMessageCodes(), gdbcConn);
        }
        //Now that we have the database types (see m_sDatabaseType[] above), go back
        //   and convert JDBC types to Java super types
        gdbcTypes.convertJdbcTypesToJavaSuperTypes(m_nJdbcType, m_sDatabaseType, 
               m_byJavaType, m_nSuperType, m_nOtherSubtype, bAllowUnsupportedTypes);

    }   //OResultSetMetaData()

    //################################################################################
    //
    //                      I N T E R F A C E   M E T H O D S
    //
    //################################################################################
    /**
     * @return the number of columns corresponding to this ResultSet's
     * metadata.
     */
    @Override
    public int getColumnCount()
    {
        return(m_nColumnCount);
    }


    /**
     * @return the jdbc type of the data retrieved from
     * the column at the given index.
     */
    @Override
    public short getJdbcType(int valueIndex)
    {
        // valueIndex is 1-based like JDBC. A value of 0 or a value above the column count throws
        // ArrayIndexOutOfBoundsException. The same holds for every getter below.
        return(m_nJdbcType[valueIndex-1]);
    }


    /**
     * @return the super type of the data retrieved from
     * the column at the given index.
     */
    @Override
    public short getSuperType(int valueIndex)
    {
        return(m_nSuperType[valueIndex-1]);
    }


    /**
     * @return the java type of the data retrieved from
     * the column at the given index.
     */
    @Override
    public byte getJavaType(int valueIndex)
    {
        return(m_byJavaType[valueIndex-1]);
    }

    /**
     * @return the database type of the data retrieved from
     * the column at the given index.
     */
    @Override
    public String getDatabaseType(int valueIndex)
    {
        return(m_sDatabaseType[valueIndex-1]);
    }

    /**
     * @return the column name corresponding
     * to the data at the given index.
     */
    @Override
    public String getColumnName(int valueIndex)
    {
        return(m_sColumnName[valueIndex-1]);
    }


    /**
     * @return the precision of the data retrieved from
     * the column at the given index.
     */
    @Override
    public int getPrecision(int valueIndex)
    {
        return(m_nPrecision[valueIndex-1]);
    }


    /**
     * @return the scale of the data retrieved from
     * the column at the given index.
     */
    @Override
    public int getScale(int valueIndex)
    {
        return(m_nScale[valueIndex-1]);
    }


    /**
     * @return the underlying catalog name of the table
     * referenced by the column at the given index.
     */
    @Override
    public String getCatalog(int valueIndex)
    {
        return(m_sCatalog[valueIndex-1]);
    }


    /**
     * @return the underlying schema name of the table
     * referenced by the column at the given index.
     */
    @Override
    public String getSchema(int valueIndex)
    {
        return(m_sSchema[valueIndex-1]);
    }


    /**
     * @return the underlying table name of the table
     * referenced by the column at the given index.
     */
    @Override
    public String getTable(int valueIndex)
    {
        return(m_sTable[valueIndex-1]);
    }

    /** Builds the quoted table name for the ResultSet column at the given index,
     *  prefixed by the quoted catalog and/or schema name when they are known.
     * @return the full qualified table name corresponding
     * to the data at the given index.
     */
    @Override
    public String getFullTablename(int valueIndex)
    {
        // Each known part is wrapped in double quotes and joined with dots; a null catalog or
        // schema is omitted. For example, catalog null, schema HR and table EMP give "HR"."EMP".
        // With all three known the result is "C"."HR"."EMP".
        if((m_sCatalog != null) && (m_sCatalog[valueIndex-1] != null))
        {
           if((m_sSchema != null) && (m_sSchema[valueIndex-1] != null))
           {
              return("\"" + m_sCatalog[valueIndex-1] + "\".\"" + m_sSchema[valueIndex-1] + 
                   "\".\"" + m_sTable[valueIndex-1] + "\"");
           }
           return("\"" + m_sCatalog[valueIndex-1] + "\".\"" + m_sTable[valueIndex-1] + "\"");
        }
        if((m_sSchema != null) && (m_sSchema[valueIndex-1] != null))
        {
           return("\"" + m_sSchema[valueIndex-1] + "\".\"" + m_sTable[valueIndex-1] + "\"");
        }
        // With neither catalog nor schema known, only the quoted table name is returned.
        return("\"" + m_sTable[valueIndex-1] + "\"");
    }

}   //END:   class OResultSetMetaData
