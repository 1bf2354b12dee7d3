package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

/**
 * Factory to support a dummy table load approach.
 */
public class DummyLoadDriverImplFactory extends LoadDriverImplFactory {
    
    /** Device information for target apply server */
    private OmniServer m_refServer = null;
    /** Connection information for target apply server */
    private DBMSUser m_refUser = null;
    
    /**
     * Default private constructor
     */
    @SuppressWarnings("unused")
	private DummyLoadDriverImplFactory() {
    }
    
    /**
     * Constructor
     * 
     * @param refServer OmniServer descriptor for SQL apply server
     * @param refUser DBMSUser descriptor for SQL apply server
     */
    public DummyLoadDriverImplFactory(OmniServer refServer, DBMSUser refUser) {
    	// Both descriptors are passed unchanged to every implementor this factory creates.
    	m_refServer = refServer;
    	m_refUser = refUser;
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplFactory#createLoadDriverImplementor()
     */
    @Override
    LoadDriverImplIF createLoadDriverImplementor() {
        // Returns a new instance on each call; implementors share no state.
        return new DummyLoadDriverImpl(m_refServer, m_refUser);
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplFactory#createLoadExecImplementor()
     */
	@Override
	LoadExecutorImplIF createLoadExecImplementor() {
		// The executor also receives the descriptors but never connects.
		return new DummyLoadExecutorImpl(m_refServer, m_refUser);
	}

}
