/*
 * Creates Teradata load driver and executor implementors, handing each new instance the server and
 * user held by this factory.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

public class TeradataLoadDriverImplFactory extends LoadDriverImplFactory
{
    /**
     * Both stay null with the no-argument constructor and are then passed on as null.
     */
    private OmniServer m_refServer = null;
    private DBMSUser m_refUser = null;
    
    /**
     * Constructor.
     */
    public TeradataLoadDriverImplFactory()
    {
    }
    
    
    /**
     * Constructor, we need to know the target server.
     */
    public TeradataLoadDriverImplFactory(OmniServer server, DBMSUser user)
    {
        m_refServer = server;
        m_refUser = user;
    }
    

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplFactory#createLoadDriverImplementor()
     */
    @Override
    LoadDriverImplIF createLoadDriverImplementor()
    {
        // Each call returns a new driver with its own DB processor, row writer and control file
        // cache.
        return(new TeradataLoadDriverImpl(m_refServer, m_refUser));
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplFactory#createLoadExecImplementor()
     */
    @Override
    LoadExecutorImplIF createLoadExecImplementor()
    {
        // The driver's submitLoad() casts the executor's implementor to this type to give it the
        // control file.
        return(new TeradataLoadExecutorImpl(m_refServer, m_refUser));
    }
}
