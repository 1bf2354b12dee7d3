/*
 * Maps a server's DBMS type to fixed lock settings: a table-lock SQL template, an optional prefix
 * for the lock-timeout statement, and two integer cursor options. Four instances are built once at
 * class load, one each for Oracle, SQL Server, Sybase and Informix. The static methods pick one by
 * asking the server's DbmsType. For any other type getInstance returns null, and the public
 * methods then throw NullPointerException.
 */
package norrabex.oe;

import java.text.MessageFormat;

import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;

public  class DbmsLockProperties
{
  //-- definitions
  private boolean    m_bSupportLockTimeout;
  /**
   * A MessageFormat template whose placeholder {0} is replaced by the metabase owner.
   */
  private String     m_sLockStatement;
  /**
   * A prefix to which the timeout is appended. It is null for Oracle and Informix.
   */
  private String     m_sLockTimeout;
  /**
   * Returned unchanged by getScrollOption and getConcurrency. Oracle and Informix use 0; SQL
   * Server and Sybase use 3 and 2.
   */
  private int        m_nScrollability;
  private int        m_nConcurrency;
  
  //--static singleton instances
  private static final DbmsLockProperties ORACLE_PROPS     = createOracleProperties();
  private static final DbmsLockProperties MSSS_PROPS       = createMsssProperties();
  private static final DbmsLockProperties SYBASE_PROPS     = createSybaseProperties();
  private static final DbmsLockProperties INFORMIX_PROPS   = createInformixProperties();
  
  //--static statements
  private static final String SQL_ORACLE_TABLE_LOCK  = "lock table {0}.RP_DT2 in EXCLUSIVE mode";
  private static final String SQL_INFORMIX_TABLE_LOCK= "lock table {0}.RP_DT2 in EXCLUSIVE mode";
  private static final String SQL_MSSS_TABLE_LOCK    = "select * from {0}.rp_locker WITH (TABLOCKX, HOLDLOCK)";
  private static final String SQL_SYBASE_TABLE_LOCK  = "lock table {0}.rp_locker in exclusive mode";

  private static final String SQL_MSS_LOCK_TIMEOUT   = "set lock_timeout ";
  private static final String SQL_SYBASE_LOCK_TIMEOUT= "set lock wait ";
  
  //--ctor
  private DbmsLockProperties()
  {
  }
  
  //--public service
  public static boolean  isLockTimeOutSupported(OmniServer server)
  {
    return getInstance(server).m_bSupportLockTimeout;
  }
  
  public static int getScrollOption(OmniServer server)
  {
    return getInstance(server).m_nScrollability;
  }
  
  public static int getConcurrency(OmniServer server)
  {
    return getInstance(server).m_nConcurrency;
  }
  
  /**
   * For example, owner "dbo" on SQL Server gives "select * from dbo.rp_locker WITH (TABLOCKX,
   * HOLDLOCK)". On Oracle the same owner gives "lock table dbo.RP_DT2 in EXCLUSIVE mode".
   */
  public static String getLockSqlStatement(OmniServer server, String sMetabaseOwner)
  {
    DbmsLockProperties props = getInstance(server);

    Object[] args = {sMetabaseOwner};
    String sUpdate = MessageFormat.format(props.m_sLockStatement, args);
    return sUpdate;
  }
  
  /**
   * Call this only where isLockTimeOutSupported is true. Every type that is not Sybase takes the
   * SQL Server branch, and Oracle and Informix have no prefix. The timeout arrives in seconds.
   */
  public static String getLockTimeoutSqlStatement(OmniServer server, long lTimeout)
  {
    DbmsLockProperties props = getInstance(server);
    DbmsType dbmsType = server.getDbmsType();
    String sSql = props.m_sLockTimeout;
    if (dbmsType.isSybase())
    {
      // On Sybase a timeout of -1 gives the bare "set lock wait " with no number. Any other
      // timeout is appended unchanged, so 5 gives "set lock wait 5".
      if (lTimeout == -1)
        sSql = props.m_sLockTimeout;
      else  
        sSql = props.m_sLockTimeout + lTimeout;
    }
    else//MSS
    {
      // SQL Server's lock_timeout is in milliseconds, so 5 seconds becomes "set lock_timeout
      // 5000". A value of -1 stays -1, SQL Server's wait without limit.
      if (lTimeout == -1)
        sSql = props.m_sLockTimeout + lTimeout;
      else
        sSql = props.m_sLockTimeout + lTimeout*1000;
    }
    
    return sSql;
  }
  
  private static DbmsLockProperties getInstance(OmniServer server)
  {
    DbmsType dbmsType = server.getDbmsType();
    // The checks run in order and the first matching type wins.
    if (dbmsType.isOracle()) return ORACLE_PROPS;
    if (dbmsType.isMSSQL()) return MSSS_PROPS;
    if (dbmsType.isSybase()) return SYBASE_PROPS;
    if (dbmsType.isInformix()) return INFORMIX_PROPS;
    return null;
  }
  
  private static DbmsLockProperties createOracleProperties()
  {
    DbmsLockProperties props = new DbmsLockProperties();
    // Oracle and Informix have no timeout statement and leave both cursor options at 0.
    props.m_bSupportLockTimeout = false;
    props.m_sLockStatement = SQL_ORACLE_TABLE_LOCK;
    props.m_sLockTimeout = null;
    props.m_nScrollability = 0;
    props.m_nConcurrency = 0;
    return props; 
  }
  
  private static DbmsLockProperties createSybaseProperties()
  {
    DbmsLockProperties props = new DbmsLockProperties();
    props.m_bSupportLockTimeout = true;
    props.m_sLockStatement = SQL_SYBASE_TABLE_LOCK;
    props.m_sLockTimeout = SQL_SYBASE_LOCK_TIMEOUT;
    props.m_nScrollability = 3;
    props.m_nConcurrency = 2;
    return props; 
  }
  
  private static DbmsLockProperties createMsssProperties()
  {
    DbmsLockProperties props = new DbmsLockProperties();
    props.m_bSupportLockTimeout = true;
    props.m_sLockStatement = SQL_MSSS_TABLE_LOCK;
    props.m_sLockTimeout = SQL_MSS_LOCK_TIMEOUT;
    props.m_nScrollability = 3;
    props.m_nConcurrency = 2;
    return props; 
  }
  
  private static DbmsLockProperties createInformixProperties()
  {
    DbmsLockProperties props = new DbmsLockProperties();
    props.m_bSupportLockTimeout = false;
    props.m_sLockStatement = SQL_INFORMIX_TABLE_LOCK;
    props.m_sLockTimeout = null;
    props.m_nScrollability = 0;
    props.m_nConcurrency = 0;
    return props; 
  }

}
