/*
 * Creates the MySQL load driver and executor implementors, passing both the server and login user
 * given at construction; with the no-argument constructor both are null.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

public class MysqlLoadDriverImplFactory extends LoadDriverImplFactory {
	private OmniServer m_refServer = null;
	private DBMSUser m_refUser = null;
	/**
	 * Request holds information about the components
	 */
	private Request m_request = null;
	
	/**
	 * Constructor for use with Abstract Factory
	 */
	public MysqlLoadDriverImplFactory() {
	}

	public MysqlLoadDriverImplFactory(OmniServer target, DBMSUser loginUser, Request req) {
		m_refServer = target;
		m_refUser = loginUser;
		m_request = req;
	}

	@Override
	LoadDriverImplIF createLoadDriverImplementor() {
		return new MysqlLoadDriverImpl(m_refServer, m_refUser);
	}

	@Override
	LoadExecutorImplIF createLoadExecImplementor() {
		return new MysqlLoadExecutorImpl(m_refServer, m_refUser);
	}
}
