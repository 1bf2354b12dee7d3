package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.SyncChangeApplyProcessor;
import norrabex.oe.applier.SyncCopyApplyProcessor;
import norrabex.oe.applier.TbSyncChangeApplyProcessor;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.SyncRequestState;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This implements an ApplyComponent using the <code>SyncCopyApplyProcessor</code> and <code>SyncChangeApplyProcessor</code>
 * (or <code>TbSyncChangeApplyProcessor</code> when bundling) to apply the synchronization "copy" and "change" phases.
 */
public final class SyncApplier extends Applier implements OeComponentIF, ComponentRequestIF
{
    /** Localized messages for the NorraBex project. */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /** The Logger used by this class. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SyncApplier.class);
    /** Bundling flag. When true the change phase uses the <code>TbSyncChangeApplyProcessor</code>. */
    boolean m_bBundling = false;
    /** This is the instance of the <code>SyncCopyApplyProcessor</code>. */
    protected SyncCopyApplyProcessor m_copyProcessor = null;
    /** This is the instance of the <code>SyncChangeApplyProcessor</code>. */
    protected SyncChangeApplyProcessor m_chgProcessor = null;
    /** This is the instance of the <code>TbSyncChangeApplyProcessor</code>. */
    private TbSyncChangeApplyProcessor m_tbChgProcessor = null;
    /** Set to true when the "copy" phase of synchronization completes. */
    private boolean m_bCopyComplete = false;

    /**
     * Factory method to create a template object that can be used to find matching components.
     *
     * @return a new template object with no defined templatePredicates.
     */
    public static SyncApplier createTemplate()
    {
        // The private constructor leaves the request, servers and state unset, so this object is
        // only fit for matchesTemplate comparisons.
        return new SyncApplier();
    }

    /**
     * Instantiate a template object
     */
    private SyncApplier()
    {
    }

    /**
     * This constructor is used to create an <code>SyncApplier</code> that can apply a synchronization request.
     *
     * @param nShutdownPriority the component's execution shutdown group (priority).
     * @param sRequestId        the ID of the synchronize request.
     * @param sourceServer      the source server.
     * @param targetServer       the target server.
     * @param sSessionId        the session ID of the source server.
     * @param bundling          the flag selecting the bundling change processor.
     */
    public SyncApplier(int nShutdownPriority, String sRequestId, OmniServer sourceServer, OmniServer targetServer, final String sSessionId, boolean bundling)
    {
        // The thread name is built from the request ID, so each request's applier runs under its
        // own name.
        super(ComponentCreator.getUniqueRequestThreadName("SyncApplier", sRequestId), nShutdownPriority, sRequestId, sourceServer, targetServer, sSessionId);

        Object[] args = new Object[]{sourceServer.getServerLabel(), targetServer.getServerLabel(), sRequestId};
        m_sDescription = omniMessages.descSyncApplier(args);
        // Start in the inactive copy state. The setComponentRequest* methods cast m_requestState
        // to SyncRequestState, so it must hold one before any of them runs.
        m_requestState = SyncRequestState.REQ_COPY_STATE_INACTIVE;
        // The copy phase is not restartable; runChange switches this to true once the change phase
        // begins.
        setRestartable(false);
        m_bBundling = bundling;          // Save Bundling flag
    }

    // -------------------------------------------------------------------------------------------------
    // |                             The following override the ApplyComponent                         |
    // -------------------------------------------------------------------------------------------------

    /**
     * Initialize the applier.  This method must obtain the the request that in the synchronization
     *  request to be applied.  An '<code>IllegalStateException</code>' is thrown if no request is
     *  found for the the request ID.
     * @see norrabex.oe.applier.base.ApplyComponent#initializeApplier()
     */
    @Override
    protected void initializeApplier()
    {
        // Get synchronization request that is to be applied by this component.
        m_request = OmniMetaData.getInstance().getRequest(m_sRequestId);
        // A missing request is fatal because runCopy and runChange both read m_request. Failing
        // here stops the applier before either phase starts.
        if (m_request == null)
        {
            Object[] args = new Object[]{m_sRequestId};
            String sMsg = omniMessages.applierReqNotFound(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
    }

    /**
     * Apply all changes/messages received from the data source to the target system. In the synchronization request
     *  this applies the copy phase if it isn't complete then it drops into the change phase when the copy phase
     *  completes.
     * @throws ApplyInterruptionException
     * @see norrabex.oe.applier.base.ApplyComponent#runApply()
     */
    @Override
    protected void runApply() throws ApplyInterruptionException
    {
        boolean bContinue = true;   // true to process the copy row AND change phase

        // After a successful copy this flag stays set, so a later runApply goes straight to the
        // change phase without rerunning the copy.
        if (!m_bCopyComplete)
        {
            // runCopy returns false when the copy did not complete or the request ended during it.
            // In both cases the change phase is skipped.
            bContinue = runCopy();
        }

        if (bContinue)
        {
            runChange();
        }

    }

    // -------------------------------------------------------------------------------------------------
    // |                             The following override the ApplyComponent                         |
    // -------------------------------------------------------------------------------------------------

    /**
     * This method notifies all processors of the shutdown request.
     * @param bDiedNormally - set to false if the method is called because an error has occurred.  True  when
     *                        method is called during the normal shutdown sequence.
     * @see norrabex.oe.applier.base.ApplyComponent#shutdownApplier(boolean)
     */
    @Override
    protected void shutdownApplier(boolean bDiedNormally)
    {
        // Shut down whichever change processor exists; runChange creates the one chosen by the
        // bundling flag.
        if (m_chgProcessor != null)
        {
            m_chgProcessor.shutdownApply(bDiedNormally);
        }
        if (m_tbChgProcessor != null)
        {
            m_tbChgProcessor.shutdownApply(bDiedNormally);
        }
        // After a completed copy, runCopy has already shut down and released the copy processor,
        // so it is shut down here only while the copy phase is unfinished.
        if (!m_bCopyComplete && m_copyProcessor != null)
        {
            m_copyProcessor.shutdownApply(bDiedNormally);
        }
    }

    // -------------------------------------------------------------------------------------------------
    // |                             The following override the ApplyComponent                         |
    // -------------------------------------------------------------------------------------------------

    /**
     * Destroy the apply processors that were created by this applier.
     * @see norrabex.oe.applier.base.ApplyComponent#destroyApplyProcessor()
     */
    @Override
    protected void destroyApplyProcessor()
    {
        // If the CopyApplyProcessor is not null then destroy it.
        if (m_copyProcessor != null)
        {
            m_copyProcessor.destroy();
            // Reset the object's instance so it will be created the next time runCopy is entered...
            m_copyProcessor = null;
        }

        // If the ChangeApplyProcessor is not null then destroy it.
        if (m_chgProcessor != null)
        {
            m_chgProcessor.destroy();
            // Reset the object's instance so it will be created the next time runApply is entered...
            m_chgProcessor = null;
        }
        if (m_tbChgProcessor != null) {
            m_tbChgProcessor.destroy();
            m_tbChgProcessor = null;
        }

    }

    // -------------------------------------------------------------------------------------------------
    // |                             The following are NOT overridden                                  |
    // -------------------------------------------------------------------------------------------------
    /**
     * This runs the 'Copy' phase of a synchronization request using the <code>SyncCopyApplyProcessor</code> object.
     * @return continue processing flag.  If false the request is complete.
     * @throws ApplyInterruptionException
     */
    private boolean runCopy() throws ApplyInterruptionException
    {
        // Stays false if runApply throws, so the finally block passes an abnormal shutdown to the
        // processor.
        boolean bDiedNormally = false;
        boolean bContinue = false;

        //--------------------------------------------------------------------------------------------
        // Set the request state to the copy phase, ComponentInterface is this applier.
        //--------------------------------------------------------------------------------------------
        setComponentRequestPhase(m_request.getRequestID(), false);

        //--------------------------------------------------------------------------------------------
        // Create and execute the 'applyProcessor' to manage the apply phase.
        //--------------------------------------------------------------------------------------------
        try
        {
            // The processor is reused across runCopy calls while the copy is incomplete. It is
            // dropped only when the copy succeeds or destroyApplyProcessor runs.
            if (m_copyProcessor == null)
            {
                m_copyProcessor = new SyncCopyApplyProcessor(this, m_inputPipe, m_request, m_srcServer, m_tgtServer, m_ApplierStatistics, m_sSessionID);
            }

            //----------------------------------------------------------------------------------------
            // Run the copy apply processor.
            //----------------------------------------------------------------------------------------
            m_copyProcessor.runApply();
            // Reached only when runApply returned without throwing.
            bDiedNormally = true;
        } finally
        {
            // The reference can still be null here if the processor constructor threw.
            if (m_copyProcessor != null)
            {
                //------------------------------------------------------------------------------------
                // The CopyApply phase is complete if the 'EndCopyRow' is received and the target apply was successful.
                //------------------------------------------------------------------------------------
                m_bCopyComplete = m_copyProcessor.wasCopySuccessfull();
                // On an incomplete copy the processor is kept, so the next runCopy resumes with
                // the same instance and m_bCopyComplete remains false.
                if (m_bCopyComplete)
                {
                    m_copyProcessor.shutdownApply(bDiedNormally);

                    // A request that ended during the copy phase leaves bContinue false, so
                    // runApply skips the change phase.
                    if (!m_copyProcessor.hasRequestEnded())
                    {
                        bContinue = true;
                    }

                    m_copyProcessor = null;  // the "copy" phase is complete, so the processor is no longer needed.
                } //end if copy completed successfully
            } // end if copy processor was created.
        } //end finally

        // Returns false when the copy failed or was interrupted. An ApplyInterruptionException
        // still propagates after the finally block runs.
        return bContinue;
    }

    /**
     * This runs the 'Change' phase of a synchronization request using the <code>SyncChangeApplyProcessor</code> object.
     * @throws ApplyInterruptionException
     */
    private void runChange() throws ApplyInterruptionException
    {
        boolean bDiedNormally = false;

        //--------------------------------------------------------------------------------------------
        // Set the request state to the change phase, ComponentInterface is this applier.
        //--------------------------------------------------------------------------------------------
        setComponentRequestPhase(m_request.getRequestID(), true);

        // From the change phase onward the component may be restarted, unlike during the copy
        // phase.
        setRestartable(true);

        //--------------------------------------------------------------------------------------------
        // Create and execute the 'applyProcessor' to manage the apply phase.
        //--------------------------------------------------------------------------------------------
        if (!m_bBundling)
        {
            // Created once and kept across calls. destroyApplyProcessor clears it, so a later
            // runChange builds a fresh one.
            if (m_chgProcessor == null)
            {
                m_chgProcessor = new SyncChangeApplyProcessor(this, m_inputPipe, m_request, m_srcServer, m_tgtServer, m_ApplierStatistics, m_sSessionID, mApplierLatencyStatistics);
            }

            m_chgProcessor.runApply();
            bDiedNormally = true;
        }
        else
        {
            if (m_tbChgProcessor == null)
            {
                m_tbChgProcessor = new TbSyncChangeApplyProcessor(this, m_inputPipe, m_request, m_srcServer, m_tgtServer, m_ApplierStatistics, m_sSessionID, mApplierLatencyStatistics);
            }

            m_tbChgProcessor.runApply();
            bDiedNormally = true;
        }

    } //end runChange


    /**
    * This sets the state of the synchronization request.  The state is a combination of its error status, it's activity, and
    * the phase it is currently processing.
    *
    * @param sRequestId : The name of the request information is has changed for.
    * @param requestState : The current state for the reported request.
    * @param sError : If the state is an error state then this is the text for the error.
    */
   @Override
   public void setComponentRequestState(String sRequestId, RequestState requestState, String sError)
   {
      // A state that is not already a SyncRequestState is converted: its active and error flags
      // are kept and the phase is added. A SyncRequestState is stored as given.
      if (!(requestState instanceof SyncRequestState))
      {
         boolean bChgProcessorNotNull = false;
         if (m_bBundling) {
             bChgProcessorNotNull = (m_tbChgProcessor != null);
         }
         else {
             bChgProcessorNotNull = (m_chgProcessor != null);
         }
         // phase 2 is the change phase, phase 1 the copy phase
         int nPhase = (bChgProcessorNotNull)? 2 : 1;
         requestState = SyncRequestState.getSyncRequestState(requestState.isActive(), requestState.hasErrors(), nPhase);
      }
      m_requestState = requestState;

      setRequestState(sRequestId, m_sSessionID, m_requestState, sError);
   }

   /**
    * This sets the error state of the synchronization request.  The state is a combination of its error status, it's activity, and
    * the phase its'.
    * @param sRequestId : The name of the request information is has changed for.
    * @param bError : If true, then an error has occurred.
    * @param sError : If the state is an error state then this is the text for the error.
    */
   @Override
   public void setComponentRequestErrorState(String sRequestId, boolean bError, String sError)
   {
      // The cast relies on m_requestState holding a SyncRequestState; the constructor and each
      // setter in this class store only that type.
      SyncRequestState syncState = (SyncRequestState) m_requestState;
      boolean bActive = syncState.isActive();
      // Only the error flag changes; activity and phase carry over from the current state.
      int nPhase = (syncState.isChangePhase())? 2 : 1;
      m_requestState = SyncRequestState.getSyncRequestState(bActive, bError, nPhase);
      setRequestState(sRequestId, m_sSessionID, m_requestState, sError);
   }

   /**
    * This sets the activity state of the synchronization request.  The state is a combination of its error status, it's activity, and
    * the phase its processing.
    * @param sRequestId : The name of the request information is has changed for.
    * @param bActive : If true, then a message has been received and is being processed.  Otherwise the component is waiting
    *                  for a message.
    */
   @Override
   public void setComponentRequestActiveState(String sRequestId, boolean bActive)
   {
      SyncRequestState syncState = (SyncRequestState) m_requestState;
      boolean bError = syncState.hasErrors();
      // Only the activity flag changes; the error flag and phase carry over, and no error text is
      // passed.
      int nPhase = (syncState.isChangePhase())? 2 : 1;
      m_requestState =SyncRequestState.getSyncRequestState(bActive, bError, nPhase);
      setRequestState(sRequestId, m_sSessionID, m_requestState, null);
   }

   /**
    * This sets the phase of the synchronization request.  The state is a combination of its error status, it's activity, and
    * the phase its processing.
    * @param sRequestId            the name of the request information is has changed for.
    * @param bChange               If <code>true</code>, the request is in the change phase; otherwise it is in the copy phase.
    */
   public void setComponentRequestPhase(String sRequestId, boolean bChange)
   {
      SyncRequestState syncState = (SyncRequestState) m_requestState;
      boolean bError = syncState.hasErrors();
      boolean bActive = syncState.isActive();
      // Only the phase changes; the active and error flags carry over. runCopy passes false and
      // runChange passes true.
      int nPhase = (bChange)? 2 : 1;
      m_requestState =SyncRequestState.getSyncRequestState(bActive, bError, nPhase);
      setRequestState(sRequestId, m_sSessionID, m_requestState, null);
   }

   /**
    * Determines whether this applier matches the specified template.
    *
    * @param template the matching template. May <em>not</em> be <code>null</code>.
    *
    * @return <code>true</code> if this applier matches the specified template; <code>false</code> otherwise.
    */
   @Override
   public boolean matchesTemplate(AbstractComponent template)
   {
      // Templates of other component types are rejected before the inherited comparison, so a
      // SyncApplier only matches SyncApplier templates.
      if (!(template instanceof SyncApplier))
      {
         return false;
      }

      return super.matchesTemplate(template);
   }
}
