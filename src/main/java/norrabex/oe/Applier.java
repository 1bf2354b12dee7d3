package norrabex.oe;

import java.io.PrintWriter;
import java.io.StringWriter;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRestartMonitor;
import norrabex.oe.base.State;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.StagedApplierStatisticsImpl;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

//The Applier defines the basic thread and state behavior that we want applier threads 
//to have.  It is extended to give various specific Applier behaviors.  
public abstract class Applier extends DbmsSavvyComponent implements RequestSessionIF
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(Applier.class);

   protected String m_sRequestId;                                  // The request identifier
   protected OmniServer m_tgtServer;                               // The target description.
   protected OmniServer m_srcServer;                               // The source description.
   protected Request  m_request = null;
   protected ApplierStatistics m_ApplierStatistics;
   protected ApplierLatencyStatistics mApplierLatencyStatistics;
   protected RequestState m_requestState = RequestState.REQ_STATE_INACTIVE;
   protected String m_sDescription = "";

   // The identifier of the session that controls this applier.
   protected final String m_sSessionID;

   // Tracks failures and the earliest allowed restart time.
   private final ComponentRestartMonitor  m_restartMonitor   = new ComponentRestartMonitor();

   public Applier()
   {
      m_sSessionID = "";
   }

   public Applier(String sName, int nShutdownPriority, String sRequestId, OmniServer sourceServer,
		   OmniServer targetServer, String sSessionId)
   {
    
	  super( sName, nShutdownPriority);

      m_sRequestId = sRequestId;
      m_srcServer = sourceServer;
      m_tgtServer = targetServer;
      m_sSessionID = sSessionId;
      createInputPipe();
      // A null target is not supported here: the statistics below call getServerId on both
      // servers, so source and target must be non-null.
      if(m_tgtServer != null && m_tgtServer.isCloudDW()) {
    	  // A cloud data warehouse target gets the staged statistics variant; every other target
    	  // gets plain ApplierStatistics.
    	  m_ApplierStatistics = new StagedApplierStatisticsImpl(m_sRequestId,m_sName,
	    		  m_srcServer.getServerId(), m_tgtServer.getServerId(), 20);
      }else {
    	  m_ApplierStatistics = new ApplierStatistics(m_sRequestId,m_sName,
    			  m_srcServer.getServerId(), m_tgtServer.getServerId(), 20);
      }
      mApplierLatencyStatistics=new ApplierLatencyStatistics(m_sRequestId,m_sName, m_srcServer.getServerId(), m_tgtServer.getServerId());
      // The base-class statistics fields point at the same objects, so component-level readers see
      // this applier's counts.
      this.mComponentLatencyStats = mApplierLatencyStatistics;
      this.m_ComponentStats = m_ApplierStatistics;      
   }
   
   public void setComponentBlockStmtCancel() {
  	 blockStmtCancel();
   }
   
   public void setComponentAllowStmtCancel() {
  	 allowStmtCancel();
   }
   
   
   public void destroy()
   {
	  super.destroy(); 
	  
	  // The request is marked inactive only if one was attached, and only after base-class
	  // teardown.
	  if (m_request != null)
		      setRequestActiveState(m_request.getLabel(), m_sSessionID, false);

   }
   

   //Start the thread
   public void run()
   {

      boolean bDiedNormally = false;
      String sErrorMsgString = "";
      // Running and active are set before initialization, so a failure in initializeApplier still
      // reaches the finally block and records an error state.
      setState(State.STATE_RUNNING);  // Set the state to running.
      setComponentRequestState(m_sRequestId, RequestState.REQ_STATE_ACTIVE, "");

      // This array is reused in the finally block, where its only slot is overwritten with the
      // error text.
      Object[] args = new Object[] { m_sRequestId };
      LOG.logInfo(omniMessages.applierThreadStarting(args));

      try
      {
         //
         // Each of the derived class does what it needs to initialize the applier
         // before it gets started.
         // 
         initializeApplier();

         runApply();

         /* If we reach here, we got a normal termination.
          * We require only that the shutdownThread method complete.
          */
         bDiedNormally = true;
      }
      catch (ApplierRuntimeException are)
      {
   	     sErrorMsgString = are.toString();
         Object[] msgArgs = new Object[] { m_sRequestId, are.getMessage() };
         LOG.logError(omniMessages.applierStopFatalError(msgArgs));
      }
      catch (ApplyInterruptionException aie)
      {
         sErrorMsgString = aie.getApplyError().toString();
         Object[] msgArgs = new Object[] { m_sRequestId, aie.getApplyError().getDescription() };
         LOG.logError(omniMessages.applierStopFatalError(msgArgs));
      }
      catch (OutOfMemoryError e)
      {
         // This catch must stay ahead of the Throwable catch because OutOfMemoryError is a
         // Throwable.
         sErrorMsgString = handleOutOfMemory(e);
         LOG.logError(sErrorMsgString);
      }
      catch (Throwable e)
      {
		// The full stack trace goes into the message, so it also reaches the request's error text.
		StringWriter strWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strWriter);
		e.printStackTrace(printWriter);		  
		sErrorMsgString = omniMessages.componentCaughtThrowable(new Object[] {getName(),strWriter.toString()});
        LOG.logError(sErrorMsgString);
      }
      finally
      {
        try{
         // Only Exception is swallowed here, so the request state and exitThread below still run;
         // an Error would escape.
         shutdownThread(bDiedNormally);
        }catch(Exception e)
        {
        	//log and ignore this exception
        	LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
        }
         LOG.logInfo(omniMessages.applierThreadExiting());

         if (bDiedNormally)
         {
        	// A normal finish requires m_request to be set. Copy requests end as completed; others
        	// only become inactive.
        	if(m_request.isCopyRequest()){
      	      setComponentRequestCompletedState(m_sRequestId, true);
        	}else{
        	   setComponentRequestActiveState(m_sRequestId, false);        		
        	}
            exitThread( State.STATE_STOPPED_NORMAL );

         }
         else
         {
        	 RequestState requestState = RequestState.REQ_STATE_INACTIVE_ERROR;
        	 
		    // If the thread ended with an error, combine the request Id with the error 
		    // message string, prefixing it with ": " if grammar is required.
		    
        	 args[0] = sErrorMsgString;
		    if (sErrorMsgString.length() > 0)
		       args = new Object[] { ": " + sErrorMsgString };
		    String sMsg = omniMessages.applierEndedWithError(args);

        	 setComponentRequestState(m_sRequestId, requestState,  sMsg);
        	 exitThread( State.STATE_STOPPED_ERROR, sErrorMsgString);
         }
      }
   }
   
   
   //////////////////////////////////////////////////////////////////
   //// Implement the Component Activity methods
   //////////////////////////////////////////////////////////////////

   // Stop an applier if it is running.
   void shutdownThread(boolean bDiedNormally)
   {
 	   // Restart is disabled after a commanded shutdown or a normal end. An error without a
 	   // shutdown command keeps the current restartable flag.
 	   setState(State.STATE_STOPPING);
       if (isShutdownSet())
       {
        	// If shutdown was commanded, previous restartable state was ignored.
          	LOG.logInfo(omniMessages.applierHonoringShutdown());
          	setRestartable(false);
       }  
       else if(!bDiedNormally)
       {
    	    LOG.logInfo(omniMessages.stoppingDueToError());
       }else
       {
           	LOG.logInfo(omniMessages.applierStopping());
           	setRestartable(false);
       }
       // Restartability is checked only after shutdownApplier, so anything it sets is honoured.
       shutdownApplier(bDiedNormally);
 	   
       // The failure is recorded only for a restartable applier, and it may turn restart off.
       if (isRestartable()){setNextStartTime();}

       // Terminate all of the channels in the input pipe.
       if (!isRestartable())
       {  
          // Mark all of the channels in the input pipe as terminated.
          // If is is not being restarted ...
          m_inputPipe.terminateAllChannels(m_sSessionID);
 
          destroyApplyProcessor();

       }
   }
   
   // Record a failure with the restart monitor and cancel restarting
   // if there have been too many failures.
   //
   void setNextStartTime()
   {
      // The failure is counted before the limit check, so the current failure can already cancel
      // the restart.
      m_restartMonitor.setNewFailure();
      if (isRestartable() && m_restartMonitor.isTooManyFailures())
      {
         setRestartable(false);
         LOG.logError(omniMessages.componentCancelRestart(), null);
      }
      if (isRestartable())
      {
         // The logged interval is the constant 60 and is not read from the restart monitor.
         Object[] args = new Object[] { 60L }; 
         LOG.logInfo(omniMessages.componentRestartInterval(args));
      }
   }


   public void setNextStartTime(long lInterval)
   {

   }

   // Determine if we are "ready".  This is the same as the base class definition,
   // but it is overridden here so that we can add the additional definition that
   // we are not ready before the restart time has been reached.
   //
   public boolean isReady()
   {
      // This check is in addition to the base readiness test. A restarting applier stays not ready
      // until the monitor's restart time passes.
      if (!super.isReady())
      {
         return false;
      }
      
      return (System.currentTimeMillis() >= m_restartMonitor.getRestartTime());
   }
 
   // Get the text description of this component.
   //
   public String getDescription()
   {
      return m_sDescription;
   }

   // Get the component name.
   public String getComponentName()
   {
      return m_sName;
   }

   // Get the component restartable attribute.
   // Public interface to the isRestartable attribute.
   // Just a wrapper for the isRestartable method.
   //
   public boolean isComponentRestartable()
   {
      return isRestartable();
   }

   // Set the component restartable attribute.
   // Public interface to the restartable attribute.
   // Just a wrapper for the setRestartable method.
   //
   public void setComponentRestartable(boolean bRestartable)
   {
      setRestartable(bRestartable);
   }

   // Get the component shutdown attribute.
   // Public interface to the shutdown attribute.
   // Just a wrapper for the isShutdownSet method.
   //
   public boolean isComponentShutdownSet()
   {
      return isShutdownSet();
   }

   // Set the component shutdown attribute.
   // Public interface to the shutdown attribute.
   // Just a wrapper for the setShutdown method.
   //
   public void setComponentShutdown()
   {
      setShutdown();
   }

   // Set the component state.
   // Public interface .  Wrapper to setState.
   //
   public State setComponentState(State stateNew)
   {
      return setState(stateNew);
   }
   
   // Get the component state.
   // Public interface .  Wrapper to getState.
   //
   public State getComponentState()
   {
      return getState();
   }

   // Tell the component which statement is currently active.
   //
   public void setComponentActiveStatement(GdbcStatement gdbcStmt)
   {
      setActiveStatement(gdbcStmt);
   }

   // Present an error to the alert manager.
   //
   public void notifyAlert(String sAlertMsg)
   {
      // Alert our alert handler object (AlertHandler instance)
      AlertHandler.getInstance().notifyAlert(sAlertMsg);
   }

   /**
    * Update the Component and Request states.
    * 
    * NOTE that this sets both the request's active state and its error state.
    * 
    */
   public void setComponentRequestState(String sRequestId, RequestState requestState, String sError)
   {
	   // The cached state is kept so that later error-only or active-only updates can preserve the
	   // other flags.
	   m_requestState = requestState;
	   setRequestState(sRequestId, m_sSessionID, m_requestState, (sError));
   }

   /**
    * Update the Component and Request states to reflect the error aspect.
    * 
    */
   public void setComponentRequestErrorState(String sRequestId, boolean bError, String sError)
   {
	   // This keeps the current active flag and clears completed.
	   m_requestState = RequestState.getRequestState(m_requestState.isActive(), bError,
			   false);

	   setRequestState(sRequestId, m_sSessionID, m_requestState, (sError));
   }

   
   /* Update the Component and Request state to reflect the active state.
    * 
    */
   public void setComponentRequestActiveState(String sRequestId, boolean bActive)
   {
	   // This keeps the current error flag, clears completed and passes no error text.
	   m_requestState = RequestState.getRequestState(bActive, m_requestState.hasErrors(),
			   false);
	   setRequestState(sRequestId, m_sSessionID, m_requestState, null);
   }

   
   /* Update the Component and Request state to reflect the completed state.
    */
   public void setComponentRequestCompletedState(String sRequestId, boolean bCompleted)
   {
	   // Completion clears both active and error.
	   m_requestState = RequestState.getRequestState(false, false, bCompleted);
	   setRequestState(sRequestId, m_sSessionID, m_requestState, null);
   }
   
   /**
    * Public interface to the stop() method.
    */
   public void stopComponent()
   {
      super.stop();
   }
   
   /**
    * Public interface to the interrupt() method.
    */
   public void interruptComponent()
   {
      super.interrupt();
   }
   
   ////////////////////////////////////////////////////
   // Implement RequestSessionIF interface
   ////////////////////////////////////////////////////
   
   /* Get the sessionID.
    */
   public String getSessionID()
   {
	   return m_sSessionID;
   }
	
   // Get the source server for this session.
   public OmniServer getSourceServer()
   {
      return m_srcServer;
   }

   // Get the target server for this session.
   public OmniServer getTargetServer()
   {
      return m_tgtServer;
   }

   /* The session matching method.
    * For a given sessionID, we are exactly matched if they are the same string, and
    * we are weakly matched if either is null.  Falsehood otherwise.
    */
   public boolean matchesSession(String sSessionID)
   {
	   // Null on either side acts as a wildcard; otherwise the ids must be string-equal.
	   return (m_sSessionID == null || sSessionID == null)? true : m_sSessionID.equals(sSessionID);
   }
   
   // Get the Request object.
   // THis method gets the request object, or null if there is no request.
   public Request getRequest()
   {
      return m_request;
   }



   /* Interface for templating capability.
    * Interface required by Component class for component template objects.
    * A template may leave any of the source server, target server,
    * or request id NULL.
    */
   public boolean matchesTemplate(AbstractComponent template)
   {
      /* If the types do not match, then we have an instant failure */
      if (!(template instanceof Applier))
         return false;
      
      Applier applierTemplate = (Applier)template;
      
      // A null template field matches anything. The request id is compared by equals, but servers
      // are compared by reference identity, so an equal but distinct OmniServer does not match.
      if ((applierTemplate.m_sRequestId != null) &&
          !applierTemplate.m_sRequestId.equals(m_sRequestId))
         return false;

      if ((applierTemplate.m_tgtServer != null) &&
          (applierTemplate.m_tgtServer != m_tgtServer))
         return false;

      if ((applierTemplate.m_srcServer != null) &&
          (applierTemplate.m_srcServer != m_srcServer))
         return false;

       return true;
   }

   
   ////////////////////////////////////////////////////
   // Implement AbstractComponent template methods
   ////////////////////////////////////////////////////
   
   /* Method to set the request Id for an instance of a template component.
    * Note that this has no effect if this component is not a template.
    */
   void setTemplateRequestId(String sRequestId)
   {
      // Calls on a non-template component are silently ignored.
      if (!m_bTemplate)
         return;

      m_sRequestId = sRequestId;
   }
   
   /* Method to set the source server for an instance of a template component.
    * Note that this has no effect if this component is not a template.
    */
   void setTemplateSourceServer(OmniServer sourceServer)
   {
      if (!m_bTemplate)
         return;

      m_srcServer = sourceServer;
   }
   
   /* Method to set the target server for an instance of a template component.
    * Note that this has no effect if this component is not a template.
    */
   void setTemplateTargetServer(OmniServer targetServer)
   {
      if (!m_bTemplate)
         return;

      m_tgtServer = targetServer;
   }
   
   /////////////////////////////////////////
   // Applier statistics support.
   /////////////////////////////////////////
   
   /* Public method to give access to the applier's distribution statistics.
    */
   public ApplierStatistics getApplierStatistics()
   {
      return m_ApplierStatistics;
   }
   
   /////////////////////////////////////////
   // Abstract methods
   /////////////////////////////////////////

   abstract protected void initializeApplier() throws ApplyInterruptionException;

   abstract protected void runApply() throws ApplyInterruptionException;

   abstract protected void shutdownApplier(boolean bDiedNormally);

   abstract protected void destroyApplyProcessor();
   
}
