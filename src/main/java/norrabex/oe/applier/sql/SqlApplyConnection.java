package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.TableTruncator;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Target connection to a SQL database.  Observers are notified when the connection is
 * opened or closed.
 */
public final class SqlApplyConnection extends ApplyConnection {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	/** class reference for logging */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlApplyConnection.class);

  /** the sql connection represented by this object */
  private final SqlConnection m_sqlConn;

  /** the user id and password used to access the dbms */
  private final DBMSUser m_dbmsUser;
  
   /**
   * Create a single Target Connection.
   * @param sqlConn the sql connection wrapper
   * @param dbmsUser the user used to access the dbms
   */
  public SqlApplyConnection(SqlConnection sqlConn, DBMSUser dbmsUser) {
    super();
    m_sqlConn = sqlConn;
    m_dbmsUser = dbmsUser;
  }

  /**
   * returns the Sql wrapper for the connection
   * @return reference to the connection wrapper
   */
  public SqlConnection getSqlConnection() {
  	return m_sqlConn;
  }

  /**
   * determines if the applier connection is open
   */
  @Override
  public boolean isOpen() {
  	// check open status
    return m_sqlConn.isOpen();
  }

  /**
   * Opens the connection to the Target.  If opening fails with an error other than a lost
   * connection, an ApplierRuntimeException is thrown.  Observers are notified of the
   * resulting state.
   * 
   * @return boolean whether opened
   * 
   */
  @Override
  public boolean open() {
    // An already open connection returns without notifying observers.
    if (m_sqlConn.isOpen()) return true;

    boolean bOpen = false;
    try {
    	// bOpen is set only after open returns normally, so any exception leaves it false.
    	m_sqlConn.open(m_dbmsUser.getUserId(), m_dbmsUser.getPassword());
    	bOpen = true;
    } catch (InterruptedException e) {
    	// An interrupted open is treated as a failed open: false is returned and observers see
    	// STATE_CLOSED.
    	; // ignore this
    } catch (GdbcSqlException e) {
      Object[] args = { e.getMessage() };
      String sMsg = omniMessages.applierOpenConnError(args);
    	LOG.logError(sMsg);
			// A lost-connection error only logs and falls through to report STATE_CLOSED. Any
			// other error throws, so observers are not notified.
			if (!e.hasLostConnectionError()) throw new ApplierRuntimeException(sMsg);
    }

    // Observers are only notified after setChanged has marked the change, so this must come before
    // notifyObservers.
    setChanged();
    if (bOpen) {
      notifyObservers(ApplyConnection.STATE_OPEN);
    } else {
      notifyObservers(ApplyConnection.STATE_CLOSED);
    }

    return bOpen;
  }

  /**
   * closes the connection
   */
  @Override
  public void close() {
  	// Observers are told STATE_CLOSED on every call, even if the connection was already closed.
  	m_sqlConn.close();
    setChanged();
    notifyObservers(ApplyConnection.STATE_CLOSED);
  }

  /**
   * sets the reference to the table truncator on the sql connection
   * @param truncator - the reference to table truncator utility
   */
  public void setTableTruncator(TableTruncator truncator) {
  	m_sqlConn.setTableTruncator(truncator);
  }
  
  
}
