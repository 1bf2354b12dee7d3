/*
 * Shared base for change-selector writers that push change-log rows onward from one source server.
 * The constructor caches the server, its id and its metabase owner. The source connections live in
 * m_conn and m_pendingTransConn, and subclasses implement the row-handling hooks. connect opens a
 * fresh connection as the replication user, terminateWriter resets the subclass state and then
 * closes both connections, and getUserTable caches table metadata per owner and table.
 */
package norrabex.oe.changeselector;

import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.StatementExecutor;

public abstract class CsWriteQueue {
	
	  public static final OmniLogger LOG = OmniLogger.getOmniLogger(CsWriteQueue.class);
	  
	  protected String m_sDescription;
	  protected OmniServer   m_sourceServer;
	  protected int			m_nServerId; 
	  /**
	   * Stays null when the source server has no metabase info.
	   */
	  protected String     m_sFullyQualifiedMetabaseOwner = null;
	  protected GdbcConnection m_conn = null;
	  /**
	   * Second source connection, closed and cleared together with m_conn in disconnectFromDbms.
	   */
	  protected GdbcConnection m_pendingTransConn = null;	  
	  
	  protected CsQueueWriter 	   m_logWriter;
	  protected ComponentCoupler   m_CsCoupler;
	  /**
	   * Keyed by "owner.table" and filled lazily by getUserTable; 100 is only the initial
	   * capacity.
	   */
	  protected HashMap<String, UserTable>	m_userTableMap = new HashMap<String, UserTable>(100);
	 
	  protected StatementExecutor  m_stmtExecutor;
	  protected CaptureTableList   m_captureTableList;
		
	  // Constructor
	  
	  public CsWriteQueue (CsQueueWriter logWriter, OmniServer sourceServer, CaptureTableList captureTableList,
			 ComponentCoupler CsCoupler) {
		   
	     m_logWriter = logWriter;
	     m_sourceServer = sourceServer;
	     m_captureTableList = captureTableList;
	     m_CsCoupler = CsCoupler;
	     // Get fully qualified Metabase Table Owner for the server
	     MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
	     if (metaInfo != null)
	    	 m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
	     m_nServerId = m_sourceServer.getServerId();
	  } // CsWriteQueue Constructor
	 
	  public String getDescription() {
	    return m_sDescription;
	  } // end getDescription
	  
	  
	  // Connect to Source Server (database)
	  /*****************************************************
	   * Method: connect
	   * 
	   * This method opens a new connection to the source database
	   * as the replication user and returns it.
	   *****************************************************/
	  protected GdbcConnection connect() throws GdbcSqlException {

		// The new connection is returned, not stored, so the caller decides whether it becomes
		// m_conn or m_pendingTransConn.
		GdbcConnection conn;
		
		// Get New connection
		conn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL(),
				m_sourceServer.getEncryptionProperties()); 
		// A null connection from the factory is reported as an IllegalStateException rather than a
		// GdbcSqlException.
		if (conn == null){
			String s = "Not connected to DBMS";
			throw new IllegalStateException(s);
		}
		// Connect 
		DBMSUser user = m_sourceServer.getReplicationUser();
		LOG.logInfo("Connecting to server " + m_sourceServer.getServerLabel() +
			" as user " + user.getUserId() + "...");
		conn.connect(user.getUserId(), user.getPassword());
		LOG.logInfo("Successfully connected to server");
	    LOG.logInfo("Jdbc driver version is " + conn.getDatabaseMetadata().getDriverVersion());
	    LOG.logInfo("Database version is " + conn.getDatabaseMetadata().getDatabaseProductVersion());
	    return conn;
	} // end connect

	  
	  /*****************************************************
	   * 
	   * terminateWriter
	   *
	   * resets the writer and disconnects from the database
	   *****************************************************/
	  protected void terminateWriter() {	   
		  // reset runs first, so the subclass can clear its state while both connections are still
		  // open.
		  reset();
	   
		  
	  
		  disconnectFromDbms();

	  }  // end terminateWriter

	  
	/**************************************
	 * Method: disconnectFromDbms
	 * 
	 * This method disconnects from the source database and provides an error message 
	 * if a problem occurs
	 **************************************/	  
	protected void disconnectFromDbms() {
		try{
			LOG.logInfo("Disconnecting from database " + m_sourceServer.getServerLabel() );
			// Each close is skipped when its field is null; if the first close throws, the second
			// is not attempted, but the finally block still clears both fields.
			if (m_conn != null)
				m_conn.close(false);
			if (m_pendingTransConn != null)
				m_pendingTransConn.close(false);
		}
		catch (GdbcSqlException ge)
		{
			// Disconnect errors are only logged, so terminateWriter does not throw.
			LOG.logError("Error disconnecting from DBMS: " + ge.getMessage());
		}
		finally
		{	m_conn = null;
			m_pendingTransConn = null;
		}
	}

	
	/**
	 * Returns table metadata from the cache, or looks it up on a miss; for example owner SALES and
	 * table ORDERS use the key "SALES.ORDERS".
	 */
	protected UserTable getUserTable(String sOwner, String sTable)
	{
		UserTable usrTable;

		// Check if we have UserTable in Map
		String sKey = sOwner + "." + sTable;
		usrTable = m_userTableMap.get(sKey);
		if (usrTable != null)
			return usrTable;
		
		// Did not find UserTable in Map so try to Get it from metadata
		DbmsEntityName dbmsEntityName = new DbmsEntityName(sOwner,
				sTable,
				m_sourceServer.getDbmsType(),
				m_sourceServer.getDbmsVersion());
		// Looked up by the server's host label, the server label and the entity's full name; a
		// null result is cached too, but because a null map hit falls through, the lookup is
		// repeated next time.
		usrTable = OmniMetaData.getInstance().getTable(m_sourceServer.getParentHost().getLabel(),
				m_sourceServer.getLabel(), dbmsEntityName.getFullName()); 
		
		// Save in map
		m_userTableMap.put(sKey, usrTable);
		LOG.logInfo("Added new metadata for table " + sKey );
		return usrTable;
	} // end getUserTable 
	 
	// Abstract Methods
	  protected abstract void reset();	  
	  /**
	   * Subclass hooks; terminateWriter calls reset, and none of the other hooks is called from
	   * this class.
	   */
	  protected abstract void updateChannelInfo(String sChannelInfo);
	  protected abstract void init() throws GdbcSqlException;
	  protected abstract boolean writeRow(LogRow row) throws GdbcSqlException,CSRuntimeException, InterruptedException;
	  protected abstract void processRestartSavepoint(LogRow row)
		throws GdbcSqlException, InterruptedException;
	  protected abstract void processThreadStatusRow(LogRow row) throws GdbcSqlException;
	  protected abstract void processRollBackRow(LogRow row) throws GdbcSqlException;
	  protected abstract void processBackOutRow(LogRow row) throws GdbcSqlException;
	  protected abstract void processBackOutStartRow(LogRow row) throws GdbcSqlException;
	  protected abstract void updateRpUserCache(LogRow rpUserRow) throws GdbcSqlException;
	  protected abstract void processRegistrationRow(LogRow row) throws GdbcSqlException;
	  protected abstract void sendTempTableRows() throws GdbcSqlException, InterruptedException;

}
