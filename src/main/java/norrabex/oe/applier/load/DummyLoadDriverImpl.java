package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;

/**
 * Load driver implementation that accepts load rows and ignores them.  Submitting,
 * ending, and aborting a load are no-ops; only lifecycle messages are logged.
 * 
 * Class implementing the LoadDriverImplIF interface.
 * 
 */
public final class DummyLoadDriverImpl implements LoadDriverImplIF {

    /** The logger for this class */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadDriverImpl.class);
    
    /**
     * Holds the plan from the most recent applyRow call; each call replaces it.
     */
    private LoadExecutionPlan m_execPlan = null;
    
    /**
     * The server and user arguments are ignored; this driver never connects.
     */
    public DummyLoadDriverImpl(OmniServer server, DBMSUser user) {
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#initialize()
     */
    @Override
    public void initialize() throws ApplierRuntimeException {
    	// Initialize, finish and close only log; no other state changes.
    	LOG.logInfo("Dummy load is initializing.");
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#applyRow(norrabex.oe.applier.load.LoadApplierRow, norrabex.oe.applier.load.LoadExecutionPlan)
     */
    @Override
    public void applyRow(LoadApplierRow loadRow, LoadExecutionPlan executionPlan) throws ApplyInterruptionException {
    	// The row is dropped; only the execution plan is kept.
    	m_execPlan = executionPlan;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#submitLoad(java.lang.String, norrabex.oe.applier.load.LoadExecutor, norrabex.oe.applier.load.FinishedResult)
     */
    @Override
	public void submitLoad(String sTableName, LoadExecutor executor, FinishedResult result) throws ApplyInterruptionException, InterruptedException {
		// do nothing
	}
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#endTable(java.lang.String, norrabex.oe.applier.load.LoadExecutor, norrabex.oe.applier.load.FinishedResult)
     */
    @Override
	public void endTable(String sTableName, LoadExecutor executor, FinishedResult result) throws ApplyInterruptionException, InterruptedException {
		// do nothing
	}
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#finishLoad()
     */
    @Override
    public void finishLoad() throws ApplyInterruptionException {
		LOG.logInfo("Dummy load is terminating.");
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#abort(java.lang.String)
     */
    @Override
	public void abort(String sTableName) {
		// do nothing
	}
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#abort()
     */
    @Override
    public void abort() {
		// do nothing
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverImplIF#close()
     */
    @Override
    public void close() {
		LOG.logInfo("Dummy load is finished.");
    }
}
