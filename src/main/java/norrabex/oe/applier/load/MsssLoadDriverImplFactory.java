/*
 * Builds the load driver and load executor implementors, handing each the server, user and request
 * captured at construction; with the no-argument constructor all three stay null and are passed on
 * as null.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

/** LoadDriverImpl factory for MSSS */
public class MsssLoadDriverImplFactory extends LoadDriverImplFactory
    {

    private OmniServer m_refServer = null;
    private DBMSUser m_refUser = null;
    private Request m_request = null;

    public MsssLoadDriverImplFactory() {}
    public MsssLoadDriverImplFactory( OmniServer server, DBMSUser user, Request request ){

        m_refServer = server;
        m_refUser   = user;
        m_request   = request;
    }

    @Override
    LoadDriverImplIF createLoadDriverImplementor()
        {
        return new MsssLoadDriverImpl(m_refServer, m_refUser, m_request);
        }

    @Override
    LoadExecutorImplIF createLoadExecImplementor()
        {
        // Unlike the driver, the executor receives only the server and user, not the request.
        return new MsssLoadExecutorImpl(m_refServer, m_refUser);
        }

    };
