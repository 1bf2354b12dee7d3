/*
 * Describes what one JDBC driver type can do, as a set of boolean capability flags. The
 * constructor stores the identity values it is given (type name, type number, driver class,
 * implementation type, DBMS type) and then calls setDriverCharacteristics. That method sets every
 * flag to a default and then changes some of them, chosen by the driver type number. The getters
 * only return these stored values and compute nothing, apart from the fallback in getImplType and
 * the type check in isNullValueBoundAsChar. In the code shown, the flags are written only during
 * construction, so their answers stay the same for the life of the instance.
 */
package norrabex.gdbc;

import java.sql.Types;

/**
 * This class controls the driver characteristics which are common to most of the
 * GdbcDriver implementations and therefore does not require a specific implementation.
 */
class GenericDriver
  implements GdbcDriver
{
    /**
     * Identity values are set once in the constructor. Of these, only m_nDriverType is read when
     * choosing the capability flags.
     */
    private  final String  m_sDriverType ;
    private  final int     m_nDriverType;
    private  final int     m_nDbmsType ;
    private  final String  m_sDriverClass ;
    private  final String  m_sImplType ;

    /**
     * Capability flags are written by setDriverCharacteristics and read by the matching interface
     * getters below.
     */
    private  boolean       m_bFetchSizeSupported ;
    private  boolean       m_bSupportsQueryStatements ;
    private  boolean       m_bSupportsDataTypeConversions ;
    private  boolean       m_bSupportsTypeConversionsForKeys ;
    private  boolean       m_bSupportsBatchUpdates ;
    private  boolean       m_bBindTimestampsWithTs ;
    private  boolean       m_bBindUnicodeWithSetBytes ;
    private  boolean       m_bBindUnicodeWithNSet ;
    private  boolean       m_bPadBoundCharColumns ;
    private  boolean       m_bSupportsScrollableCursors ;
    private  boolean       m_bSupportsUpdatableCursors ;
    private  boolean       m_bSupportsExecuteMultipleResults ;
    private  boolean       m_bIgnoreCloseOfLostConnections ;
    private  boolean       m_bNullValueBoundAsChar ;

    GenericDriver( String  sDriverType,
                   int     nDriverType,
                   String  sDriverClass,
                   String  sImplType,
                   int     nDbmsType )
    {
        m_sDriverType = sDriverType ;
        m_nDriverType = nDriverType ;
        m_sDriverClass = sDriverClass ;
        m_sImplType = sImplType ;
        m_nDbmsType = nDbmsType ;

        // This must run after the assignments above, because the switch inside reads
        // m_nDriverType. Run earlier, it would see 0 and pick the wrong overrides.
        setDriverCharacteristics();
    }

    /**
     * Assigns the defaults first, so each case below only lists the flags that differ for that
     * driver. A driver type with no case, handled by the default branch, keeps every default.
     */
    private void setDriverCharacteristics()
    {
        // Defaults
        m_bFetchSizeSupported = true;
        // By default a driver supports query statements, type conversions and batch updates, binds
        // timestamps as timestamps, and uses no special Unicode, padding or null-binding handling.
        m_bSupportsQueryStatements = true;
        m_bSupportsDataTypeConversions = true;
        m_bSupportsTypeConversionsForKeys = true;
        m_bSupportsBatchUpdates = true;
        m_bBindTimestampsWithTs = true ;
        m_bBindUnicodeWithSetBytes = false ;
        m_bBindUnicodeWithNSet = false ;
        m_bPadBoundCharColumns = false ;
        m_bSupportsExecuteMultipleResults = true;
        m_bIgnoreCloseOfLostConnections = false ;
        m_bNullValueBoundAsChar = false;

        // Overrides for some drivers
        switch ( m_nDriverType )
        {
            // Cases with no statements fall through to the next label, so grouped labels share one
            // set of overrides.
            case DRIVER_MSSS :
                m_bSupportsBatchUpdates = false ;
                break ;
            case DRIVER_MSSS_ODBC_JNI :
                m_bSupportsQueryStatements = false;
                m_bBindTimestampsWithTs = false;
                m_bSupportsExecuteMultipleResults = false;
                m_bIgnoreCloseOfLostConnections = true ;
                break ;
            // DRIVER_MSSS_TYPE4 and DRIVER_MSSS_MERANTSPY both turn off data type conversions,
            // including those for keys, and bind Unicode with setBytes.
            case DRIVER_MSSS_TYPE4 :
            case DRIVER_MSSS_MERANTSPY :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bBindUnicodeWithSetBytes = true ;
                break;
            case DRIVER_ORACLE_CS :
            case DRIVER_ORACLE10G :
            case DRIVER_ORACLE11G :
            case DRIVER_ORACLE12C :
                m_bSupportsBatchUpdates = false ;
                m_bPadBoundCharColumns = true ;
                break ;
            case DRIVER_AS400 :
            case DRIVER_SYBASE_MERANT :
            case DRIVER_SYBASE_MERANTSPY :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                break;
            case DRIVER_OS390 :
            case DRIVER_OS390_UNIVERSAL :
                m_bFetchSizeSupported = false;
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bSupportsBatchUpdates = false ;
                m_bBindTimestampsWithTs = false;
                break;
            case DRIVER_OS390_MERANT :
            case DRIVER_OS390_MERANTFIRST :
                m_bFetchSizeSupported = false;
                m_bSupportsBatchUpdates = false ;
                break;
            case DRIVER_SYBASE :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bSupportsBatchUpdates = false ;
                break;
            case DRIVER_UDB_IBM_TYPE2 :
            case DRIVER_UDB_IBM_TYPE4 :
            case DRIVER_UDB_IBM_JDBC4 :
                m_bFetchSizeSupported = false;
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bSupportsBatchUpdates = false ;
                break;
            // Example: an Informix driver ends with fetch size, batch updates, timestamp binding
            // and multiple results turned off. All its other flags keep the defaults above.
            case DRIVER_INFORMIX :
                m_bFetchSizeSupported = false;
                m_bSupportsBatchUpdates = false ;
                m_bBindTimestampsWithTs = false;
                m_bSupportsExecuteMultipleResults = false;
                break;
            case DRIVER_MSSS_2005 :
            case DRIVER_MSSS_V6 :
            case DRIVER_POSTGRESQL :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bBindUnicodeWithNSet = true;
                break;
            // The Teradata types are the only cases that turn on m_bNullValueBoundAsChar. This
            // flag drives isNullValueBoundAsChar.
            case DRIVER_TERADATA :
            case DRIVER_TERADATA_13 :
                m_bSupportsTypeConversionsForKeys = false;
                m_bBindTimestampsWithTs = false;
                m_bIgnoreCloseOfLostConnections = true ;
                m_bNullValueBoundAsChar = true ;
                break;
            // Unlike the other SQL Server types, this one sets both Unicode binding flags, so a
            // caller may see setBytes and the N-setters both enabled at once.
            case DRIVER_MSSS_JDBC4 :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bBindUnicodeWithSetBytes = true ;
                m_bBindUnicodeWithNSet = true;
                break;
            case DRIVER_MYSQL :
                m_bSupportsDataTypeConversions = false;
                m_bSupportsTypeConversionsForKeys = false;
                m_bSupportsBatchUpdates = false ;
                m_bBindUnicodeWithNSet = true;
                break;
            case DBMS_TYPE_SNOWFLAKE :
                m_bSupportsDataTypeConversions = false;
                m_bBindTimestampsWithTs = false;
                m_bSupportsExecuteMultipleResults = false;
                m_bIgnoreCloseOfLostConnections = true ;
                break;
            default :
                break;
        }
    }

    public int        getDriverType()         { return m_nDriverType; }    // interface method
    public String     getDriverTypeString()   { return m_sDriverType; }    // interface method
    public String     getDriverStr()          { return m_sDriverClass; }   // interface method
    /**
     * If the constructor was given null for the implementation type, this returns "J", so callers
     * never get null here.
     */
    public String     getImplType()           { return m_sImplType == null ? "J" : m_sImplType ; } // interface method
    public boolean    isFetchSizeSupported()  { return m_bFetchSizeSupported; }   // interface method
    public boolean    supportsQueryStatements() { return m_bSupportsQueryStatements; }  // interface method
    public boolean    supportsStandardDataTypeConversions() { return m_bSupportsDataTypeConversions; } // interface method
    public boolean    supportsTypeConversionsForKeys() { return m_bSupportsTypeConversionsForKeys; } // interface method
    public boolean    supportsBatchUpdates()  { return m_bSupportsBatchUpdates; }         // interface method
    public boolean    bindTimestampsWithTimestamps()  { return m_bBindTimestampsWithTs; } // interface method
    public boolean    bindUnicodeWithSetBytes() { return m_bBindUnicodeWithSetBytes; } // interface method
    public boolean    bindUnicodeWithNSet()     { return m_bBindUnicodeWithNSet; }     // interface method
    public boolean    isCharPaddingRequiredForBinding() { return m_bPadBoundCharColumns; }// interface method
    public boolean    supportsExecuteMultipleResults() { return m_bSupportsExecuteMultipleResults; }// interface method
    public boolean    ignoreCloseOfLostConnections() { return m_bIgnoreCloseOfLostConnections; }// interface method
    /**
     * Returns true only when the driver flag is on and the column type is neither DECIMAL nor
     * NUMERIC. Example: a Teradata driver with Types.VARCHAR gives true, but with Types.DECIMAL
     * gives false. Every other driver type gives false for any column type.
     */
    public boolean    isNullValueBoundAsChar(short jdbcType) { return jdbcType != Types.DECIMAL && jdbcType != Types.NUMERIC && m_bNullValueBoundAsChar; }// interface method
}
