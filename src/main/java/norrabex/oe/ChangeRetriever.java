package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Provides the capture process, responsible for the 1st half of replication.
 * 
 * This class is responsible for acting as a retriever and reading data from the source
 * system. The logic for handling the actual retrieval process
 * is provided by the ChangeRetrieveProcessor.
 *
 */
public final class ChangeRetriever extends Retriever implements
        OeComponentIF, ComponentRequestIF {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ChangeRetriever.class);

	// passed on to the ChangeRetrieveProcessor; whether it runs once or forever
	private boolean m_bRunOnce = false;

	/**
	 * Create a template retriever
	 */
	static public ChangeRetriever createTemplate() {
		// This uses the private constructor, so the template skips the base setup and the restart
		// setting.
		return new ChangeRetriever();
	}

	/**
	 * Constructs a ready-to-run template.
	 */
	private ChangeRetriever() {
	}

	/**
	 * Constructs a ChangeRetriever.
	 * @param nShutdownPriority shutdown priority for this component
	 * @param sRequestId Request ID
	 * @param srcServer source system for the data
	 * @param coupler the ComponentCoupler used to tie together this retriever's pipelines
	 */
	public ChangeRetriever(int nShutdownPriority, String sRequestId, OmniServer srcServer, ComponentCoupler coupler) {
		
		// Creates a unique name for this specific request
		super(ComponentCreator.getUniqueRequestThreadName("ChangeRetriever", sRequestId),
				nShutdownPriority,
				sRequestId, 
				srcServer,
				coupler);
		
		// Set the description for this thread
		Object[] args = {m_sourceServer.getServerLabel()};
		// Only this constructor marks the component restartable. The run-once constructor leaves
		// the base setting unchanged.
		m_sDescription = omniMessages.descChangeRetriever(args);

		// change retrievers are designed to run over and over. If something goes wrong and this
		// particular retriever shuts down, we want to start it again. 
		setRestartable(true);
	}


	/**
	 * Constructs a ChangeRetriever which can be run once or forever
	 * 
	 * @param nShutdownPriority
	 *            shutdown priority for this component
	 * @param sRequestId
	 *            Request ID
	 * @param srcServer
	 *            source system for the data
	 * @param bRunOnce
	 *            if true, this component runs once rather than forever
	 * @param coupler the ComponentCoupler used to tie together this retriever's pipelines
	 */
	public ChangeRetriever(int nShutdownPriority, String sRequestId, OmniServer srcServer, boolean bRunOnce,
			ComponentCoupler coupler) {
		
		// Creates a unique name for this specific request
		super(ComponentCreator.getUniqueRequestThreadName("ChangeRetriever", sRequestId),
				nShutdownPriority, 
				sRequestId, 
				srcServer,
				coupler);
		
		// Set the description for this thread
		Object[] args = {m_sourceServer.getServerLabel()};
		// The description takes only the source server label.
		m_sDescription = omniMessages.descChangeRetriever(args);
		
		// Passed to each processor built in runRetriever.
		m_bRunOnce = bRunOnce;
	}

	/**
	 * Runs the Retriever, streaming change data found in the request's DataSource
	 */
	protected void runRetriever() throws InterruptedException,
			RetrieverRuntimeException {

		// A new processor is built on every run, so each restart starts from fresh processor state
		// with the current request and pipes.
		m_chgProcessor = new ChangeRetrieveProcessor(this, 
				                                     m_Request,
				                                     m_sourceServer,
				                                     m_RetrieverStatistics, 
				                                     m_sSessionID, 
				                                     m_bRunOnce,
				                                     m_fatalErrorCounter,
				                                     getCSInputPipe(),
				                                     m_csCoupler,
				                                     m_bAlwaysUseRpLog,
				                                     mLatencyStatistics);
		
		// The processor does all the work required to parse the input stream
		// and format change messages
		m_chgProcessor.runRetrieve();
	}

	/**
	 * Being asked before runRetriever has created a processor counts as a setup failure. The error
	 * is logged and restarting is switched off, so the component is not started again.
	 */
	public boolean isReady() {
		
		if (m_chgProcessor == null) {
			LOG.logError(omniMessages.retNoChgProcessor(), null);
			setRestartable(false);
			return false;
		}
		
		// The base readiness check runs first, and the processor is asked only after it passes.
		if (!super.isReady()) {
			return false;
		}
		if (!m_chgProcessor.isReady()) {
			return false;
		}
		return true;
	}

    /**
     * Destroys and frees up all resources 
     */
    public void destroy() {
    	// The base resources are released before the processor.
    	super.destroy();
		if (m_chgProcessor != null) {
			m_chgProcessor.destroy();
		}
    }	

	/**
	 * Sends an instruction to this component
	 */
	public void sendInstruction(ControlRow control) {
		// Pass the control to the underlying ChangeRetrieveProcessor
		m_chgProcessor.sendInstruction(control);
	}

	/**
	 * A template of any other type fails here, before the base comparison runs.
	 */
	public boolean matchesTemplate(AbstractComponent template) {
		if (!(template instanceof ChangeRetriever)) {
			return false;
		}
		return super.matchesTemplate(template);
	}

}
