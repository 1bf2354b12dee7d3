/*
 * Reads a JDBC ResultSetMetaData once, column by column, into parallel per-column arrays, so later
 * lookups make no further driver calls. The constructor first takes the column count and sizes
 * every array to it. For each column it then records the name, the JDBC and database type,
 * precision, scale and table location, and asks the connection's GdbcDatabaseTypes for the super
 * type and Java type, plus a subtype and best JDBC type for Types.OTHER. A final call passes all
 * the arrays to convertJdbcTypesToJavaSuperTypes. Accessors take the one-based JDBC column number.
 */
package norrabex.gdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import norrabex.msg.OmniLogger;

class JResultSetMetaData implements GdbcResultSetMetaData
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(JResultSetMetaData.class);

    /**
     * Length of every per-column array below; set once in the constructor and never changed.
     */
    private int                         m_nColumnCount     = 0;
    private short[]                     m_nJdbcType        = null;
    /**
     * For Types.OTHER columns this is derived from the subtype; otherwise it is the driver's raw
     * column type. It decides whether precision and scale are read.
     */
    private short[]                     m_nBestJdbcType    = null;
    private short[]                     m_nSuperType       = null;
    private byte[]                      m_byJavaType       = null;
    private short[]                     m_nOtherSubtype    = null;
    private String[]                    m_sDatabaseType     = null;
    private String[]                    m_sColumnName      = null;
    private int[]                       m_nPrecision       = null;
    private int[]                       m_nScale           = null;
    
    private String[]                    m_sTable           = null;
    private String[]                    m_sSchema          = null;
    private String[]                    m_sCatalog         = null;
    // SPECIAL CATALOG OR SCHEMA FOR POSTGRESQL
    private static final String sTABLE_CAT         = "TABLE_CAT";
    /**
     * Column names that get a forced varchar type, together with the PostgreSQL check in the
     * constructor.
     */
    private static final String sINDEX_QUAL        = "INDEX_QUALIFIER";
    private static final String sTABLE_CATALOG     = "TABLE_CATALOG";

    /**
     * Any SQLException from the driver is wrapped in a GdbcSqlException whose message includes the
     * statement's SQL text. The column count has its own try block, so the arrays are never sized
     * from a failed call.
     */
    JResultSetMetaData(ResultSetMetaData jdbcMetaData, JResultSet gdbcRs, 
                       JConnection gdbcConn, boolean bAllowUnsupportedTypes) throws GdbcSqlException
    {		
        int index = 0;
        GdbcDatabaseTypes gdbcTypes = gdbcConn.getDatabaseTypes();
        String sSqlString = gdbcRs.getSqlString();
        try
        {
            m_nColumnCount = jdbcMetaData.getColumnCount();
        }
        catch(SQLException e)
        {
            String sMsg = "Error getting result set metadata "
                + "column count for statement '" + sSqlString + "':"
                + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("JResultSetMetaData(ResultSetMetaData,JStatement)",
                    sMsg, e, gdbcConn.getDatabaseMessageCodes(), gdbcConn);
        }
        // With zero columns all arrays are empty and the loop below does not run.
        m_nJdbcType = new short[ m_nColumnCount ];
        m_nBestJdbcType = new short[ m_nColumnCount ];
        m_nSuperType = new short[ m_nColumnCount ];
        m_byJavaType = new byte[ m_nColumnCount ];
        m_nOtherSubtype = new short[ m_nColumnCount ];
        
        m_sDatabaseType = new String[ m_nColumnCount ];
        m_sColumnName = new String[ m_nColumnCount ];
        
        m_nPrecision = new int[ m_nColumnCount ];
        m_nScale = new int[ m_nColumnCount ];
        
        m_sTable = new String[ m_nColumnCount ];
        m_sSchema = new String[ m_nColumnCount ];
        m_sCatalog = new String[ m_nColumnCount ];
        
        try
        {
            // DBMS type 11 is PostgreSQL
            boolean bIsPostgreSQL = gdbcConn.getDbmsType() == 11;
            // Driver columns are one-based, so every driver call passes index + 1 while the arrays
            // use index.
            for(index = 0;index < m_nColumnCount;index++)
            {
                m_sColumnName[index] = jdbcMetaData.getColumnName(index + 1);
                
                // Applies only on PostgreSQL and matches names in any case. Such a column is
                // recorded as VARCHAR / "varchar" without asking the driver for its type; all
                // other columns use the driver's type code and name.
                if(    (    m_sColumnName[index].equalsIgnoreCase(sTABLE_CAT) 
                         || m_sColumnName[index].equalsIgnoreCase(sINDEX_QUAL)
                         || m_sColumnName[index].equalsIgnoreCase(sTABLE_CATALOG) 
                        )
                    && (bIsPostgreSQL) )
                {
                    m_nJdbcType[index] = Types.VARCHAR; 
                    m_sDatabaseType[index] = "varchar";
                }
                else
                {
                    m_nJdbcType[index] = (short)jdbcMetaData.getColumnType(index+1);
                    m_sDatabaseType[index] = jdbcMetaData.getColumnTypeName(index+1);
                }
                // Computed from the type as possibly overridden above, but before the LONGVARCHAR
                // remap below, so the super type still reflects LONGVARCHAR.
                m_nSuperType[index] = gdbcTypes.getSuperType(m_nJdbcType[index], m_sDatabaseType[index]);
                
                // For OTHER columns the Java type and subtype come from the database type name,
                // and the best JDBC type comes from that subtype.
                if(m_nJdbcType[index] == Types.OTHER)
                {
                    m_byJavaType[index] = gdbcTypes.getOtherJavaType(m_sDatabaseType[index]);
                    m_nOtherSubtype[index] = gdbcTypes.getOtherSubType(m_sDatabaseType[index]);
                    m_nBestJdbcType[index] = gdbcTypes.getBestJdbcTypeForOther(m_nOtherSubtype[index]);
                }
                else
                {
                    m_byJavaType[index] = gdbcTypes.getJavaType(m_nJdbcType[index]);
                    m_nBestJdbcType[index] = (short)jdbcMetaData.getColumnType(index + 1);
                }
                // BLOB and CLOB columns skip the driver's precision and scale calls and keep the
                // array default of 0 for both.
                if(    (m_nBestJdbcType[index] != Types.BLOB)  
                    && (m_nBestJdbcType[index] != Types.CLOB) )
                {
                    m_nPrecision[index] = jdbcMetaData.getPrecision(index + 1);
                    m_nScale[index] = jdbcMetaData.getScale(index + 1);
                }
                
                // Only m_nJdbcType is changed here; the super type and Java type set earlier keep
                // their LONGVARCHAR-based values, while the debug line below shows the remapped
                // code.
                if(m_nJdbcType[index] == Types.LONGVARCHAR)
                {
                    int dbmsType = gdbcConn.getDbmsType();
                    if( (dbmsType == 6) ||
                        (dbmsType == 5) )
                    {
                        m_nJdbcType[index] = Types.VARCHAR;
                    }
                }

                // Per-column debug logging runs only when the connection's catalog debug flag is
                // set.
                if(gdbcConn.m_bIsDebugCatalog) 
                {
                    LOG.debug("column name=" + m_sColumnName[index] + "(" + (index+1) + ")" 
                        + " jdbc type=" + m_nJdbcType[index] + " " 
                        + gdbcTypes.getStringFromJdbcType(m_nJdbcType[index])
                        + " database type=" + m_sDatabaseType[index] 
                        + " length=" + m_nPrecision[index] 
                        + " scale=" + m_nScale[index]);
                }
                // Stored exactly as the driver returns them, nulls included; getFullTablename
                // chooses its format by which of these are null.
                m_sTable[index] = jdbcMetaData.getTableName(index + 1);
                m_sSchema[index] = jdbcMetaData.getSchemaName(index + 1);
                m_sCatalog[index] = jdbcMetaData.getCatalogName(index + 1);
            }
        }
        catch(SQLException e)
        {
            // The column reported here is the zero-based loop index of the column that failed.
            String sMsg = "Error getting result set metadata "
                + "for column '" + index + "' of statement '" + sSqlString + "':"
                + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("JResultSetMetaData(ResultSetMetaData,JStatement)",
                    sMsg, e, gdbcConn.getDatabaseMessageCodes(), gdbcConn);
        }
        //convert from java.sql.Types codes to SuperTypes
        gdbcTypes.convertJdbcTypesToJavaSuperTypes(m_nJdbcType, m_sDatabaseType, m_byJavaType, m_nSuperType, 
            m_nOtherSubtype, bAllowUnsupportedTypes);
    }

    /**
     * Fixed at construction; equals the length of every per-column array.
     */
    public int getColumnCount()
    {
        return m_nColumnCount;
    }
    
    /**
     * Like every accessor below, valueIndex runs from 1 to the column count; 0 or a larger value
     * throws ArrayIndexOutOfBoundsException.
     */
    public short getJdbcType(int valueIndex)
    {
        return this.m_nJdbcType[valueIndex-1];
    }
    
    public short getSuperType(int valueIndex)
    {
        return this.m_nSuperType[valueIndex-1];
    }
    
    public byte getJavaType(int valueIndex)
    {
        return this.m_byJavaType[valueIndex-1];
    }
    
    public String getDatabaseType(int valueIndex)
    {
        return this.m_sDatabaseType[valueIndex-1];
    }
    
    public String getColumnName(int valueIndex)
    {
        return this.m_sColumnName[valueIndex-1];
    }
    
    /**
     * Returns 0 for columns whose best JDBC type is BLOB or CLOB, since the driver is not asked
     * for these.
     */
    public int getPrecision(int valueIndex)
    {
        return this.m_nPrecision[valueIndex-1];
    }
    
    public int getScale(int valueIndex)
    {
        return this.m_nScale[valueIndex-1];
    }
    
    public String getCatalog(int valueIndex)
    {
        return m_sCatalog[valueIndex-1];
    }
    
    public String getSchema(int valueIndex)
    {
        return m_sSchema[valueIndex-1];
    }
    
    public String getTable(int valueIndex)
    {
        return m_sTable[valueIndex-1];
    }
    
    /**
     * Builds a double-quoted name from whichever of catalog and schema are non-null, followed by
     * the table. For example, catalog null, schema "s" and table "t" give "s"."t" with each part
     * in quotes; all three present give "c"."s"."t".
     */
    public String getFullTablename(int valueIndex)
    {           
        if(    (m_sCatalog != null)
            && (m_sCatalog[valueIndex-1] != null) )
        {
            // With a catalog but no schema the result skips the middle part, giving "c"."t".
            if(    (m_sSchema != null)
                && (m_sSchema[valueIndex-1] != null) )
            {
                return "\"" + m_sCatalog[valueIndex-1] 
                    + "\".\"" + m_sSchema[valueIndex-1]
                    + "\".\"" + m_sTable[valueIndex-1] + "\"";
            } 
            else 
            {
                return "\"" + m_sCatalog[valueIndex-1] 
                    + "\".\"" + m_sTable[valueIndex-1] + "\"";
            }
        }
        else
        {
            if(    (m_sSchema != null)
                && (m_sSchema[valueIndex-1] != null) )
            {
                return "\"" + m_sSchema[valueIndex-1]
                    + "\".\"" + m_sTable[valueIndex-1] + "\"";
            } 
            else
            {
                // With neither catalog nor schema only the quoted table name is returned.
                return "\"" + m_sTable[valueIndex-1] + "\"";
            }
        }
    }
}
