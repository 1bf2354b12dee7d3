package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.ChangeApplyProcessor;
import norrabex.oe.applier.TbChangeApplyProcessor;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Provides application of accumulated changes to a target destination.
 * 
 * It is responsible for taking change data from a source server and
 * applying it on a target server.
 *
 * The logic for handling replication is actually provided by a
 * ChangeApplyProcessor, or by a TbChangeApplyProcessor when bundling.
 * 
 */
public final class ChangeApplier extends Applier implements OeComponentIF,
		ComponentRequestIF {

	/**
	 * Messages and logger are shared by every instance, including templates.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ChangeApplier.class);

	// Determines what sort of processor reads the input stream
	boolean m_bBundling = false;

	// classes which manage the actual application process
	private ChangeApplyProcessor m_chgProcessor = null;
	private TbChangeApplyProcessor m_tbChgProcessor = null;

	/**
	 * Create a template ChangeApplier
	 */
	static public ChangeApplier createTemplate() {
		return new ChangeApplier();
	}

	/** Creates a new Apply instance. 
	 * @param nShutdownPriority shutdown priority for this component
	 * @param sRequestId Request ID
	 * @param sourceServer
	 * @param targetServer
	 * @param sSessionId unique session ID for the whole session
	 * @param bIsBundling if true, use a bundling applier. If false, use a change applier.
	 */
	public ChangeApplier(int nShutdownPriority, String sRequestId, OmniServer sourceServer, 
			OmniServer targetServer, String sSessionId, boolean bIsBundling) {
		super (
				ComponentCreator.getUniqueRequestThreadName("ChangeApplier", sRequestId),
				nShutdownPriority,
				sRequestId,
				sourceServer,
				targetServer,
				sSessionId);

			// Both servers must be non-null, because their labels are read here. The description
			// arguments are ordered source label, target label, request id.
			Object[] args = {sourceServer.getServerLabel(),
							 targetServer.getServerLabel(),
							 sRequestId};
			m_sDescription = omniMessages.descChangeApplier(args);
			m_bBundling = bIsBundling;
	}

	/**
	 * Constructs a ready-to-run template.
	 */
	private ChangeApplier() { }

	/**
	 * This depends on initializeApplier having created the processor that matches m_bBundling.
	 */
	protected void runApply() throws ApplyInterruptionException {
		if (m_bBundling) {
			m_tbChgProcessor.runApply();
		} else {
			m_chgProcessor.runApply();
		}
	}
	
	/**
	 * The request must exist in the metadata before any processor is built. When it is missing,
	 * the error is logged and then thrown as an IllegalStateException.
	 */
	protected void initializeApplier() {
		m_request = OmniMetaData.getInstance(). getRequest(m_sRequestId);
		
		if (m_request == null) {
			Object[] args = {m_sRequestId};
			String sMsg = omniMessages.applierReqNotFound(args);
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}
		
		// A processor is created only while neither exists, so repeated calls keep the first one.
		// At most one of the two fields is ever set.
		if (m_chgProcessor == null && m_tbChgProcessor == null) {
			if (m_bBundling) {
				m_tbChgProcessor = new TbChangeApplyProcessor(this,
															  m_inputPipe,
				        									  m_request, 
				        									  m_srcServer,
				        									  m_tgtServer,
				        									  m_ApplierStatistics,
				        									  m_sSessionID,
				        									  mApplierLatencyStatistics);
			} else {
				m_chgProcessor = new ChangeApplyProcessor(this,
														  m_inputPipe,
				        								  m_request, 
				        								  m_srcServer,
				        								  m_tgtServer,
				        								  m_ApplierStatistics,
				        								  m_sSessionID,
				        								  mApplierLatencyStatistics);
			}
		}
	}

	/**
	 * Only the processor that was created is shut down. Nothing happens if neither was built.
	 */
	protected void shutdownApplier(boolean bDiedNormally) {
		if (m_chgProcessor != null) {
			m_chgProcessor.shutdownApply(bDiedNormally);
		} else if (m_tbChgProcessor != null){
			m_tbChgProcessor.shutdownApply(bDiedNormally);
		}
	}
	
	protected void destroyApplyProcessor() {
		if (m_chgProcessor != null) {
			m_chgProcessor.destroy();
			m_chgProcessor = null;
		} else if (m_tbChgProcessor != null) {
			m_tbChgProcessor.destroy();
			m_tbChgProcessor = null;
		}
	}
	
	/**
	 * Determines if this component matches a template component.
	 * 
	 * @param template The template to compare against.
	 * @return true if this component matches the template, false if not.
	 */
	public boolean matchesTemplate(AbstractComponent template) {
		// A template of any other type fails here, before the base comparison runs.
		if (!(template instanceof ChangeApplier)) { return false; }
		return super.matchesTemplate(template);
	}
	
}
