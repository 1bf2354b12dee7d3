package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

/**
 * Factory pattern - used to allow subclasses of existing
 * abstract classes and interfaces to be created
 */

public class PostgreSQLLoadDriverImplFactory extends LoadDriverImplFactory {

	private OmniServer m_refServer = null;
	private DBMSUser   m_refUser   = null;
	private Request    m_request = null;
	
	/**
	 * Standard constructor
	 */
	public PostgreSQLLoadDriverImplFactory() {
		// do nothing
	}
	
	public PostgreSQLLoadDriverImplFactory( OmniServer refServer, DBMSUser refUser, Request request) {
		m_refServer = refServer;
		m_refUser   = refUser;
		m_request   = request;
}
	
	/**
	 * @inheritDoc
	 */
	@Override
	LoadDriverImplIF createLoadDriverImplementor() {
		// The no-argument constructor leaves server and user null. Both create methods pass them
		// on as they stand.
		return new PostgreSQLLoadDriverImpl( m_refServer, m_refUser );
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	LoadExecutorImplIF createLoadExecImplementor() {
		// The executor receives the same server and user as the driver.
		return new PostgreSQLLoadExecutorImpl( m_refServer, m_refUser );
	}
	
}
