/*
 * Runs a COPY request on the applier side by handing the work to a CopyApplyProcessor.
 * initializeApplier looks up the request by its id in OmniMetaData and builds the processor from
 * the input pipe, both servers, the statistics and the session id. runApply, shutdownApplier and
 * destroyApplyProcessor then forward to that processor, so initializeApplier must run before
 * runApply. The private constructor builds templates, which matchesTemplate compares by class
 * first.
 */
package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.CopyApplyProcessor;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * NorraBex "Applier" - executes a COPY instruction.
 */

public class CopyApplier extends Applier implements OeComponentIF
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyApplier.class);
	
	/**
	 * Stays null until initializeApplier runs, and goes back to null after destroyApplyProcessor.
	 */
	protected CopyApplyProcessor		m_copyProcessor = null;
	
	
	public static CopyApplier createTemplate()
	{
		return new CopyApplier();
	}

	
	
	private CopyApplier()
	{
		// for creation of templates only
		
	}
	
	
	public CopyApplier(
		int			nShutdownPriority,
		String		sRequestId,
		OmniServer	sourceServer,
		OmniServer	targetServer,
		String		sSessionId)
	{
		// The thread name is made unique from the "CopyApplier" prefix and the request id.
		super(	ComponentCreator.getUniqueRequestThreadName("CopyApplier", sRequestId),
				nShutdownPriority,
				sRequestId,
				sourceServer,
				targetServer,
				sSessionId);
		
		Object args[] =
		{
			sourceServer.getServerLabel(),
			targetServer.getServerLabel(),
			sRequestId
		};
			
		m_sDescription = omniMessages.descCopyApplier(args);

		setRestartable(false);
	}

	

	
	protected void runApply()
	throws ApplyInterruptionException
	{
		// execute the COPY request
		m_copyProcessor.runApply();
	}
	
	

	protected void initializeApplier()
	{
		m_request = OmniMetaData.getInstance().getRequest(m_sRequestId);
		// A missing request is logged and then thrown as IllegalStateException, so no processor is
		// created for it.
		if ( m_request == null )
		{
			Object args[] =
			{
				m_sRequestId
			};
			
			String sMsg = omniMessages.applierReqNotFound(args);
			LOG.logError(sMsg);
			
			throw new IllegalStateException(sMsg);
		}
		
		// Calling initializeApplier again keeps the existing processor and its state instead of
		// replacing it.
		if ( m_copyProcessor == null )
		{
			m_copyProcessor =
				new CopyApplyProcessor(
					this,
					m_inputPipe,
					m_request,
					m_srcServer,
					m_tgtServer,
					m_ApplierStatistics,
					m_sSessionID);
		}
	}
	
	
	
	protected void shutdownApplier(boolean bDiedNormally)
	{
		// The null check covers a shutdown that comes before initialization or after the processor
		// was destroyed.
		if ( m_copyProcessor != null )
		{
			m_copyProcessor.shutdownApply(bDiedNormally);
		}
	}
	
	
	
	/**
	 * Subclass can override
	 */
	protected void destroyApplyProcessor()
	{
		if ( m_copyProcessor != null )
		{
			m_copyProcessor.destroy();
			// Clearing the field makes a later shutdownApplier do nothing and lets a later
			// initializeApplier build a new processor.
			m_copyProcessor = null;
		}
	}


	public boolean matchesTemplate(AbstractComponent template)
	{
		// first check for class
		if ( (template instanceof CopyApplier ) == false )
		{
			return false;
		}
		return super.matchesTemplate(template);
	}
}
