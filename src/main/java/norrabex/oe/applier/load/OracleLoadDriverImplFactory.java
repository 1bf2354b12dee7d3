/*
 * Builds Oracle load driver and executor implementations for one server and user, handing every
 * instance this factory creates the same lock object.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

public class OracleLoadDriverImplFactory extends LoadDriverImplFactory
{
	private final OmniServer m_server;
	private final DBMSUser m_user;
	private final Object m_gdbcLock = new Object();

	OracleLoadDriverImplFactory(OmniServer server,DBMSUser user)
	{
		m_server = server;
		m_user = user;
	}

	@Override
	LoadDriverImplIF createLoadDriverImplementor()
	{
		return new OracleLoadDriverImpl(m_server,m_user,m_gdbcLock);
	}

	@Override
	LoadExecutorImplIF createLoadExecImplementor()
	{
		return new OracleLoadExecutorImpl(m_server,m_user,m_gdbcLock);
	}
}
