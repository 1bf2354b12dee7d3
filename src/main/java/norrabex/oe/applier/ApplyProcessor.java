package norrabex.oe.applier;

import java.util.Observable;
import java.util.Observer;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.RowDumper;
import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.base.ShutdownInterruptionException;
import norrabex.oe.base.State;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;

/**
 * The class <code>ApplyProcessor</code> is an abstract class which provides high level logic for applying
 * changes from source to target.
 */
public abstract class ApplyProcessor implements Observer
{
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * Log to use for messages.
	 */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ApplyProcessor.class);

    /**
	 * Owning instance of an OeComponentIF.
	 */
    protected OeComponentIF m_applier = null;
    
    /**
	 * Input pipe to read from.
	 */
    protected DataPipe      m_inputPipe = null;

    /**
	 * Instance of Request.
	 */
    protected Request       m_request = null;

    /**
	 * Instance of target OmniServer.
	 */
    protected OmniServer    m_tgtServer = null;

    /**
	 * Instance of source OmniServer.
	 */
    protected OmniServer    m_srcServer = null;

    /**
	 * Instance of RowReader.
	 */
    protected RowReader     m_rowReader = null;

    /**
	 * Instance of RequestState.
	 */
    protected RequestState  m_requestState = RequestState.REQ_STATE_INACTIVE;

    /**
	 * The statistics of the applier.
	 */
    protected ApplierStatistics m_ApplierStatistics = null; 
    
    /**
	 * The statistics object used track timing info for the applier.
	 */
    protected ApplierLatencyStatistics mLatencyStatistics;
    
    /**
	 * The flag indicating when the Applier is to wait for a resync.
	 */
    protected boolean       m_bWaitForResync = true;

    /**
	 * The flag indicating whether the Applier disabled the channel.
	 */
    protected boolean       m_bApplierDisabledChannel = false;

    /**
	 * The flag indicating whether got end of request row.
	 */
    protected boolean       m_bGotEndRequestRow = false;

	/**
	 * The flag indicating whether processing row after resync. It is set when a resync row
	 * has been processed, so the next row to be processed is the first row after the resync.
	 */
    protected boolean       m_bFirstRowAfterSync = false;

	/**
	 * Instance of AccessMethodManager responsible for all DBMS access.
	 */
    protected AccessMethodManager m_accessMethodManager = null;

	/**
	 * The session name displayed in the error message when showing failed SQL.
	 * It identifies the thread.
	 */
    protected String	    m_sSessionID = null;

	/**
	 * The id of the resync row that is causing the resync cycle.
	 */
    protected long          m_nResyncID = 0; 

	/**
	 * The flag indicating if the current thread ended normally so as not to log unwanted error.
	 */
    protected boolean       m_bDiedNormally = false;

	/**
	 * The ErrorMode reference to the highest level ErrorMode instance.
	 */
    protected ErrorMode     m_errorMode = null;
    
    /**
	 * The current instance of data row.
	 */
    protected DataRow		m_currDataRow = null;
    
    /**
	 * The pending tasks received from observed objects.
	 */
    protected ApplierTasks 	m_applierTasks = null;
    
    // guards m_applierTasks
    protected Object            	m_lockApplierTasks = new Object();
    ////////////////////////////
    // constants
    ////////////////////////////
    
    // for backoutUnitOfWork() clearCache parm
    protected static boolean CLEAR_CACHE = true;
    protected static boolean KEEP_CACHE  = false;

    // for backoutUnitOfWork() immedReapplyFollows parm
    protected static boolean IMMED_REAPPLY_FOLLOWS    = true;
    protected static boolean NO_IMMED_REAPPLY_FOLLOWS = false;

    // pipe fill level at which the channel is disabled while waiting for a connection
    private int MAX_PERCENTAGE_PIPE_FULL = 85;  // 85%
    private long PIPE_READ_SLEEP_TIME = 120000; // 120 seconds

    // number of tries to do a connection while waiting for it to open.  After
    // this number of attempts the applier disables the channel
    private static final int CONNECT_ATTEMPTS_ALLOWED = 3;
    
    // the row dumper
    private RowDumper m_rowDumper = null;
    
    /**
	 * The commit timeout threshold in seconds used while the data flow is idle.
	 * When greater than zero, a commit timeout and periodic keep alive are performed.
	 */
    protected int                m_nTransactionCommitTimeoutThreshold = 0;

	protected int                m_bTargetIdleCount = 0;
    
        
    ///////////////////////////
    // methods - construction
    ///////////////////////////

	/**
	 * Constructs a <code>ApplyProcessor</code>.
	 * @param owningApplier the owning <code>OeComponentIF</code> instance
	 * @param inputPipe the input <code>DataPipe</code> instance
	 * @param request the <code>Request</code> instance
	 * @param sourceServer the source <code>OmniServer</code> instance
	 * @param targetServer the target <code>OmniServer</code> instance
	 * @param appStats the <code>ApplierStatistics</code> instance
	 * @param sSessionId the <code>String</code> identifying the thread
	 * @param latencyStatistics the <code>ApplierLatencyStatistics</code> instance
	 */
    public ApplyProcessor(OeComponentIF owningApplier,
			  DataPipe inputPipe,
			  Request request,
			  OmniServer sourceServer,
			  OmniServer targetServer,
			  ApplierStatistics appStats,
			  String sSessionId,
			  ApplierLatencyStatistics latencyStatistics)
    {
		super();
		
		// this instance's state (also import)
		m_applier    	= owningApplier;
		m_inputPipe  	= inputPipe;
		m_request     	= request;
        m_srcServer   	= sourceServer;
		m_tgtServer 	= targetServer;
        
		// export this instance's state
		m_ApplierStatistics = appStats;
		m_sSessionID        = sSessionId;
		
		mLatencyStatistics	= latencyStatistics;
		
		m_rowDumper = RowDumper.getInstance('\u0003', m_request.getRequestNumber());
	}

	/*************************************************************************************************
	 * Constructs a <code>ApplyProcessor</code>[default].
	 *************************************************************************************************/
	public ApplyProcessor()
	{
		super();	}

	/***************************************************************************************************
	 * The method <code>runApply</code> initializes the component and, unless the
	 * request is to be stopped, processes the rows of the input pipe.
	 * @throws ApplyInterruptionException upon applier interruption.
	 **************************************************************************************************/
	public void runApply() throws
								ApplyInterruptionException
	{
		// initialize
		boolean bStopRequest = initializeComponent();

		// check to see if stop applying request
		if(bStopRequest == false)
			// start reading the pipe
			processPipe();
	}
    ///////////////////////////
    // methods
    ///////////////////////////
	/**
	 * Sets the session id for logging.
	 *
	 * @param sSessionID the session id for logging.
	 */
	public void setSessionID(String sSessionID)
    { m_sSessionID = sSessionID;
    }

	/**
	 * Reads and processes the rows of the input pipe until the component is shut down
	 * or applying is to stop.  Apply errors are handled to decide whether to continue.
	 *
	 * @throws ApplyInterruptionException when an error stops the applier.
	 */
	void processPipe() throws ApplyInterruptionException
	{ // initialize
		Row row = null;
		boolean bStopApply = false;
		while(!m_applier.isComponentShutdownSet() && !bStopApply)
		{
			try
			{
				row = getNextRow();
				// run any pending tasks
				if(m_applierTasks != null)
					executeApplierTasks();
				if(row == null)
					continue;
				// skip filtered rows
				if(!doProcessRow(row))
				{
					row.destroy();
					row = null;
					continue;
				}
				bStopApply = processRow(row);
				endProcessRow(row);
			}
			catch(ApplyInterruptionException aie)
			{
				ApplyError applyError = aie.getApplyError();
				if(LOG.isDebugEnabled())
				{ Object[] args = new Object[]{applyError.getDescription()};
				  LOG.logDebug(omniMessages.caughtApplyInterruption(args));
				}
				bStopApply = !canApplyContinue(applyError);
				if(bStopApply)
				{
					if(row != null)
					{
						row.destroy();
						row = null;
					}
					// error stop when not shutting down or at end of request
					if(!m_applier.isComponentShutdownSet() && !m_bGotEndRequestRow)
					{
						LOG.logError(omniMessages.applierEndingDueToError());
						throw aie;
					}
				}
				else if(!bStopApply && applyError.wasErrorOnApplyingTransaction())
					endProcessRow(row);
				if(!bStopApply && row instanceof EndRequestRow)
					bStopApply = true;
				if(!bStopApply && m_bWaitForResync)
					m_applier.setComponentRequestErrorState(m_request.getLabel(),
															true,
															applyError.getDescription());
			}
			catch(ShutdownInterruptionException e)
			{ // the shutdown flag ends the loop
			}
		}
	}

	/**<hr>
	 * Reads the next row from the pipe.  While no row is read, the commit timeout
	 * and keep alive processing is performed as needed.  Returns null when the
	 * component is shut down or applier tasks are pending.
	 *
	 * @return a <code>Row</code> object.
	 */
    Row getNextRow() throws ApplyInterruptionException
    { // initialize
		Row row = null;
		State oldState = null;
		long lTimeout = ((m_tgtServer.isRemote())?(PIPE_READ_SLEEP_TIME):(0));
		// try to prevent a timeout happening with a Teradata target
		if (m_nTransactionCommitTimeoutThreshold > 0)
			lTimeout = m_nTransactionCommitTimeoutThreshold * 1000;
		while(row == null && !m_applier.isComponentShutdownSet() && m_applierTasks == null)
        { if(m_bApplierDisabledChannel)
				enableChannel();
        // read the next row
			try
			{
				oldState = m_applier.setComponentState(State.STATE_WAIT_PIPE_READ);
	    		row = m_rowReader.readRow(lTimeout);
	    		if(m_rowDumper!=null && row!=null)
	    			m_rowDumper.dumpRow(row);
	    		if (row == null && !m_applier.isComponentShutdownSet() && m_applierTasks == null && m_nTransactionCommitTimeoutThreshold > 0)
	    		{
					// try to prevent a timeout happening with a Teradata target
					executeCommitTimeout();
					if (m_bTargetIdleCount > 0)
	    			{
	    				int nTotalIdleTime = m_bTargetIdleCount * m_nTransactionCommitTimeoutThreshold * 1000;
	    				if (nTotalIdleTime >= PIPE_READ_SLEEP_TIME)
	    				{
	    					// keep the connection alive
	    					executeKeepAlive();
	    					m_bTargetIdleCount = 0;
	    				}
	    			}
	    		}
	    		// keep a connection alive after the PIPE_READ_SLEEP_TIME time out occurs
	    		else if (row == null && !m_applier.isComponentShutdownSet() && m_applierTasks == null && m_tgtServer.isRemote())
	    		{ 
	    			executeKeepAlive();
	    		}
			}
			catch(InterruptedException e)
			{ if (LOG.isDebugEnabled()) LOG.logDebug(omniMessages.applierInterrupted(null));
			}
			finally
			{
				m_applier.setComponentState(oldState);
            }
        }
		return(row);
	}

    /***************************************************************************************************
	 * Processes a row from the data flow according to its type.  While waiting for a
	 * resync, rows other than resync and end request rows are ignored.
	 * @param row the     Row object to process
	 * @return whether the request ends
	 * @throws ApplyInterruptionException upon applier interruption.
	 **************************************************************************************************/
	boolean processRow(Row row) throws ApplyInterruptionException, ShutdownInterruptionException
	{ // initialize
	  boolean bEndRequest = false;
	  if(row instanceof EndRequestRow)
		{ processEndRequestRow((EndRequestRow)row);
		  bEndRequest = true;
        }
	  else if(m_bWaitForResync &&
		      !(row instanceof ResyncRow))
		{ bEndRequest = false;
		}
	  else if(row instanceof ResyncRow)
		bEndRequest = processResyncRow((ResyncRow)row);
	  else if(row instanceof BrokenChannelRow)
		processBrokenChannelRow((BrokenChannelRow)row);
	  else if(row instanceof DataRow)
		{ DataRow dataRow = (DataRow)row;
		  processDataRow(dataRow);
        }
	  else if(row instanceof EOFRow)
		{ // process the end of file row
		  EOFRow eofRow = (EOFRow)row;
		  processEOFRow(eofRow);
 	    }
	   else
		{ // unknown row type
		  bEndRequest = processOtherRow(row);
		}
	  return(bEndRequest);
    }

	/**
	 * Processes a resync row: the request becomes active, the unit of work is
	 * backed out and waiting for a resync ends.
	 * @param  resyncRow  the resync row for this resyncing
	 * @throws ApplyInterruptionException upon applier interruption.
	 */
	protected boolean processResyncRow(ResyncRow resyncRow)
		throws ApplyInterruptionException, ShutdownInterruptionException
    {
		// initialize
		m_applier.setComponentRequestState(m_request.getLabel(),
										   RequestState.REQ_STATE_ACTIVE,
										   "");
		try
		{
			if (LOG.isDebugEnabled())
	    	{
	    		// log the session and resync ids
	    		Object[] args = {m_sSessionID,
	    						 new Long(m_nResyncID)};
	    		LOG.logDebug(omniMessages.reSyncSessReSyncIds(args));
	    	}
	    	backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
		}
		finally
		{
	 	   // the next row processed is the first row after the resync
		   m_bFirstRowAfterSync = true;
		   // resync received, stop waiting for it
		   m_bWaitForResync = false;
		   // store active resync id
		   m_nResyncID = resyncRow.getResyncRowID();
		}
		return(false);
    }

	/***************************************************************************************************
	 * The method processBrokenChannelRow processes the Broken Channel element
	 * of the data flow.  The partial transaction is saved and backed out, and the
	 * applier waits for a resync.
	 *
	 * @param brokeRow the broken channel row.
	 * @throws ApplyInterruptionException upon applier interruption.
	 **************************************************************************************************/
	void processBrokenChannelRow(BrokenChannelRow brokeRow)
		throws ApplyInterruptionException
    { // initialize
		Object[] args = new Object[]{m_applier.getComponentName()};
		String sMsg = omniMessages.applierBrokenChannel(args);
		LOG.logWarning(sMsg);
		m_applier.setComponentRequestErrorState(m_request.getLabel(),
												true,
												sMsg);

	try
	{
		// save any old data
		savePartialTransaction();
		// back out the partial transaction
		backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
		}
	 	finally
		{
			// wait for a resync
			m_bWaitForResync = true;
		}
	}

	/**<hr>
	 * Processes the <code>EndRequestRow</code> and terminates the request.
	 *
	 * @param eor the <code>EndRequestRow</code>
	 * @throws ApplyInterruptionException upon applier interruption.
	 */
	void processEndRequestRow(EndRequestRow eor)
		throws ApplyInterruptionException
    { // perform processing
		performEORProcessing(eor);
		// indicate processing of EOR
		terminateFromEndRequest();
	}

	/***************************************************************************************************
	 * The method processOtherRow processes the other row type element
	 * of the data flow.
	 * An IllegalStateException is thrown when an unknown row type occurs.
	 * The objective is to catch unknown row type that can result from a badly formated input file.
	 *
	 * @param row the other Row type
	 ***************************************************************************************************/
	protected boolean processOtherRow(Row row)
		throws ApplyInterruptionException
    { // initialize
	    Object[] args = new Object[]{m_request.getRequestID(),
	    							 new Integer(row.getSourceServerID()),
	    							 new Integer(row.getTargetServerID())};
	    String sMsg = omniMessages.applierBadRowType(args);
	    LOG.logError(sMsg);
	    throw(new IllegalStateException(sMsg));
    }

	/**
	 * Shuts down applying: disables the channel on an abnormal end, terminates the
	 * request if an end request row is waiting, closes the row reader and saves
	 * and backs out the partial transaction.
	 *
	 * @param bDiedNormally whether the applier ended normally
	 */
	public void shutdownApply(boolean bDiedNormally)
	{
		if(!bDiedNormally && !m_applier.isComponentShutdownSet())
			disableChannel();
		if(m_bApplierDisabledChannel && !m_bGotEndRequestRow &&
		   !m_applier.isComponentRestartable() && existsEndRequestRowInPipe())
			terminateFromEndRequest();
		m_rowReader.close();
		m_rowReader = null;
		try
		{
			savePartialTransaction();
		}
		catch(ApplyInterruptionException aie)
		{ if(LOG.isDebugEnabled())
			{ Object[] args = new Object[]{aie.getApplyError().toString()};
			  LOG.logDebug(omniMessages.caughtApplyInterruption(args));
			}
		}
		try
		{
			backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
		}
		catch(ApplyInterruptionException aie)
		{ if(LOG.isDebugEnabled())
			{ Object[] args = new Object[]{aie.getApplyError().toString()};
			  LOG.logDebug(omniMessages.caughtApplyInterruption(args));
			}
		}
		catch(ApplierRuntimeException e)
		{ // ignored on shutdown
		}
		if(m_accessMethodManager != null)
			m_accessMethodManager.setState(AccessMethodManager.STATE_TERMINATING);
	}

	/***************************************************************************************************
	 * Called to finish processing a row.
	 * @param row the     Row object to process
	 * @throws ApplyInterruptionException upon applier interruption.
	 **************************************************************************************************/
	protected abstract void endProcessRow(Row row)
		throws ApplyInterruptionException;

	/***************************************************************************************************
	 * This method processes a {@link DataRow}.
	 * @param datarow the     {@link DataRow}
	 **************************************************************************************************/
	abstract void processDataRow(DataRow datarow)
		throws ApplyInterruptionException, ShutdownInterruptionException;

	/***************************************************************************************************
	 * The method <code>processEOFRow</code> processes the
	 * {@link EOFRow}.
	 * @param eofRow the <code>EOFRow</code> to process.
	 **************************************************************************************************/
	protected abstract void processEOFRow(EOFRow eofRow)
		throws ApplyInterruptionException, ShutdownInterruptionException;

	/***************************************************************************************************
	 * Performs the processing of the end of request row before the request is terminated.
	 *
	 * @param  endReqRow  	the endReqRow
	 **************************************************************************************************/
	protected abstract void performEORProcessing(EndRequestRow endReqRow)
		throws ApplyInterruptionException;

    /**************************************************************************************************
	 * When an apply error occurs, this method decides whether to keep going or not
	 * based on the specific apply error.
	 *
	 * @param applyError   the ApplyError error
	 * @return whether to continue applying
	 **************************************************************************************************/
    boolean canApplyContinue(ApplyError applyError)
	{ // initialize
		boolean bStopApply = false;
		boolean bContinueApply = false;
		// create the error handler state object to hold values
		ErrorHandlerState errorState =
			new ErrorHandlerState(applyError, m_accessMethodManager);
		ApplyError origApplyError = null;
		while(bStopApply == false &&
			  bContinueApply == false)
		{ try
			{ if(applyError.hasErrorMessageBeenDisplayed() == false)
				applyError.displayErrorMessage();

			  // check if there is another apply error to handle
			  if(origApplyError != null)
				// set another apply error into the error state object
				errorState.setNewApplyError(applyError);

			  // handle the apply error
			  bStopApply = handleApplyError(errorState);
			  if(bStopApply)
				{ // notify message when not intentionally stopping the applier
				  if(!m_bGotEndRequestRow &&
	 			     !m_applier.isComponentShutdownSet())
					{ LOG.logError(omniMessages.applierStoppingErrors());
					// check if error requires a new init
					  if(errorState.isNonRestartableError())
						// set restartable for error requiring a new init
						m_applier.setComponentRestartable(false);
	 			    }
    		    }
			  else
				bContinueApply = true;
		 	}
			catch(ApplyInterruptionException e)
			{ // check if points to original apply error
			  if(origApplyError == null)
				origApplyError = applyError;
			  // now get the new error from the exception
			  applyError = e.getApplyError();
			  if(LOG.isDebugEnabled())
			  { Object[] args = new Object[]{applyError.getDescription()};
				LOG.logDebug(omniMessages.caughtApplyInterruption(args));
			  }
			  // check for option to stop applying
			  if(errorState.isStopApply())
				{ bStopApply = true;
				  LOG.logError(omniMessages.applierStoppingErrors());
 			    }
			}
		}
		if(LOG.isDebugEnabled())
		{ Object[] args = new Object[]{new Boolean(bContinueApply)};
		  LOG.logDebug(omniMessages.continueWithApply(args));
		}
	return(bContinueApply);
}

	/***************************************************************************************************
	 * This method handles the actual determination of what action to take
	 * when evaluating every apply error.  Once the action is determined, all required
	 * actions may be taken.  Each decision is determined based on
	 * the information visible by the error handler state object.
	 * @param  errorState the {@link ErrorHandlerState} state handling
	 * @return whether to stop applying
	 * @throws ApplyInterruptionException upon applier interruption.
	 **************************************************************************************************/
	boolean handleApplyError(ErrorHandlerState errorState)
		throws ApplyInterruptionException
	{ // displays entering ...
		if(LOG.isDebugEnabled())
		{ // show error for debugging purposes
		  Object[] msgArgs = new Object[]{errorState.toString()};
		  LOG.logDebug(omniMessages.enteringHandleApplyError(msgArgs));
 		}
	  // initialize for the remainder of the checks ...
	  boolean bAllCachedRowsRecoverable = false;

	  // make decisions from evaluating the apply error and various
	  // conditions that need checking before deciding what to do ...

	  // 1. check if too many errors (reentering the handler too often)
	  if(errorState.isTooManyErrrors())
		{ errorState.setStopApply();
		  String sMsg = omniMessages.tooManyErrorsInErrors();
		  LOG.logError(sMsg);
		}
	  // 2. check if the error is fatal and needs to stop applying
	  else if(errorState.isFatalError())
		{ errorState.setStopApply();

		  // at least set channel to disabled
		  disableChannel();
		  m_applier.setComponentRequestErrorState(m_request.getLabel(),
												  true,
												  errorState.getErrorDescription());
	    }
	  // 3. check if error is neither retryable nor skipping to the next transaction
	  else if(errorState.isRetryable() == false &&
	          errorState.isSkipUOWContinueNext() == false)
		{ errorState.setStopApply();
		  if(errorState.isShutdownErrorMode())
			LOG.logError(omniMessages.shuttingDownErrorMode());
		  disableChannel();
		  m_applier.setComponentRequestErrorState(m_request.getLabel(),
												  true,
												  errorState.getErrorDescription());
	    }
	  // 4. check whether all cached pipe messages are recoverable before possible reapply
	  else if(errorState.isSkipUOWContinueNext() == false &&
		 	  errorState.requiresReapply() == true)
		{ bAllCachedRowsRecoverable = areAllCachedRowsRecoverable();
		  if(bAllCachedRowsRecoverable == false)
			{ // stop the applier if the channel cannot be enabled and restarted
			  if(canApplyEnableChannelAndRestart() == false)
				errorState.setStopApply();
			  String sReason = omniMessages.disablingChannelUnCachedRows();
			  LOG.logInfo(sReason);
			  // now disable the channel
			  disableChannel();
			  m_applier.setComponentRequestErrorState(m_request.getLabel(),
													  true,
													  sReason);
			}
	    }

	  // back out the UOW when the channel is disabled or a backout is required
	  if(m_bApplierDisabledChannel == true ||
	  	 (errorState.requiresBackout() == true &&
	  	  errorState.wasErrorOnBackoutUOW() == false))
		{ // skipping the UOW and continuing with the next UOW
		  if(errorState.isSkipUOWContinueNext() == true)
			// back out UOW keeping cache and no immediate reapply
			backoutUnitOfWork(KEEP_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
		  // reapply immediately when all cached rows are recoverable
		  // and the channel is not disabled
		  else if(errorState.isFatalError() == false &&
			      errorState.requiresReapply() == true &&
				  bAllCachedRowsRecoverable == true &&
				  m_bApplierDisabledChannel == false)
			// back out UOW but keeping cache and indicate immediate reapply
			backoutUnitOfWork(KEEP_CACHE, IMMED_REAPPLY_FOLLOWS);
		  else if(m_tgtServer.isStreaming() == false)
			// clearing cache and no immediate reapply
			backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
		}
	  errorState.setBackoutComplete();

	  // handle as a separate step as could have been disabled above
	  if(errorState.requiresReopen() == true)
		{ // handle reopen conditions for backout using current values
		  boolean bDisabledBeforeOpen = m_bApplierDisabledChannel;

		  // handle any connections that were lost
		  ApplyConnection[] applyConns = m_accessMethodManager.getLostConnections();
		  for(int connIdx=0;connIdx<applyConns.length &&
						    !errorState.isStopApply();connIdx++)
			{ applyConns[connIdx].close();
			  // if open failed, indicate should stop
			  if(openConnection(applyConns[connIdx]) == false)
				errorState.setStopApply();
			  // if stopping or the channel got disabled while opening then
			  // force recovery by backing out uow
			  if(errorState.isStopApply() ||
				 m_bApplierDisabledChannel == true &&
				 bDisabledBeforeOpen == false)
				{ if(m_tgtServer.isStreaming() == false)
					backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
				  bDisabledBeforeOpen = true;
				}
		    }
		}

	  // save partial transaction when the channel is disabled or must stop now
	  if((m_bApplierDisabledChannel == true) ||
	      errorState.isStopApply())
		// save partial transaction
		savePartialTransaction();

	  errorState.setReopenComplete();

      // check for possible continuing after backout/reopen
      if(errorState.isStopApply() == false &&
         errorState.isFatalError() == false)
         {
         // 5. check if error is to skip this transaction for the next one
		  if(errorState.isSkipUOWContinueNext() == true &&
			 errorState.wasErrorOnBackoutUOW() == false)
			{ // check if error on complete UOW processing
			  if(errorState.wasErrorOnCompleteUOW() == true)
				completeUnitOfWork();
 			}
	   else if(errorState.requiresReapply() == true)
		   {
  		   // 6. check if sleep needed before reapplying
  		   if(errorState.isSleepBeforeReapply() == true)
  			 {
  			   try
  			   { Thread.sleep(15000);
  			   }
  			   catch(InterruptedException e)
  			   { ;
  			   }
  		   }
  		   // 7. if disabled the channel
  		   if(m_bApplierDisabledChannel == true)
  			 { // try to enable the channel
  			   enableChannel();
  		      }
  	    // 8. check if was error on applying transaction
  	   else if(errorState.wasErrorOnApplyingTransaction() == true)
  			{ // 8a). check if the error wasn't on backing out the uow
  			  if(errorState.wasErrorOnBackoutUOW() == false)
  				// 8b). reapply the uncommitted rows from the cache
  				reapplyUncommittedRows();
  			  // 8c). check if finishing UOW was the problem and retry that
  			  if(errorState.wasErrorOnCompleteUOW() == true)
  				completeUnitOfWork();
  			  // 8d). backing out failed, so back out again
  			  if(errorState.wasErrorOnBackoutUOW() == true)
  				// keeping cache and retry uow
  				backoutUnitOfWork(KEEP_CACHE, IMMED_REAPPLY_FOLLOWS);
  			   // 8e). check if there is special handling for whatever error occurred
  			   if(errorState.errorRequiresSpecialHandling() == true)
  				 // handle the special error
  			   handleSpecialError(errorState);
  		    }
  		   // 9. special processing (if not in the middle of a transaction)
  		   else if(errorState.errorRequiresSpecialHandling() == true)
  			 // handle the special error
  		   handleSpecialError(errorState);
  	    }
          // 10. unhandled error conditions
       else if(errorState.errorRequiresSpecialHandling() == true)
           // handle the special error
         handleSpecialError(errorState);
         // 11. error handler cannot determine how to proceed
       else
          errorState.setStopApply();
		}
	  // indicated that the error handling step has been completed
	  errorState.setErrorHandlingComplete();
	  if(!errorState.isStopApply())
	  {
		  String sSuccess = omniMessages.applyContinuing();
		  LOG.logInfo(sSuccess);
		  m_applier.notifyAlert(sSuccess);
	  }
	  return(errorState.isStopApply());
	}

	/**
	 * Disables all input channels, empties the pipe and waits for a resync.
	 */
    void disableChannel()
    {
      if(!m_bApplierDisabledChannel)
      {
          // disable all channels
          m_inputPipe.disableAllChannels(m_sSessionID);
          // indicate now disabled applier channel vs. manual disable
          m_bApplierDisabledChannel = true;

            // clear the pipe so it can't cause more errors
          m_inputPipe.emptyDataPipe();
          LOG.logInfo(omniMessages.applierErrorChannelDisabled());
      }
      
   		// force wait for a resync now
   		m_bWaitForResync = true;
      }

	/**
	 * Enables all input channels.
	 */
    void enableChannel()
    {
      // enable all channels if needed
	  if(m_bApplierDisabledChannel)
		{ Object[] args = new Object[]{m_applier.getComponentName()};
		  LOG.logInfo(omniMessages.applierChannelsEnabled(args));
		  // reset flag indicating that applier disabled the channel
		  m_bApplierDisabledChannel = false;
		}
	m_inputPipe.enableAllChannels(m_sSessionID);
	  // if still waiting for a resync
	  if(m_bWaitForResync)
		{ Object[] args = new Object[]{m_applier.getComponentName()};
		  LOG.logInfo(omniMessages.applierReSyncWait(args));
		}
	}

	/***************************************************************************************************
     * Opens the connection, waiting for it to open if the first attempt fails.
     * For Teradata targets the date format is set to ANSI.
     * @param applyConn   the connection to open
     * @return whether opened
     **************************************************************************************************/
    boolean openConnection(ApplyConnection applyConn)
    { boolean bOpen = applyConn.open();
      // wait for connection to open if failed ...
      if(bOpen == false)
      	bOpen = waitForConnectionToOpen(applyConn);
      
        if (m_tgtServer.isTeradata())
        {
            boolean isLoad = false;
            boolean isTpt  = false;
            if (m_request.isCopyRequest())
            {
                CopyRequest copyReq = (CopyRequest)m_request;
                isLoad = copyReq.isFastLoad();
            }
            if (m_request.isRepRequest())
            {
                RepRequest repReq = (RepRequest)m_request;
                isTpt = repReq.isFastRepToBeUsed();
            }

            if(!isLoad && !isTpt && bOpen)
            {
                boolean bOK = false;
                try
                {
    				// ensure connection ready
                    GdbcConnection conn = m_accessMethodManager.getSqlApplyConnection().getSqlConnection().getGdbcConnection();
                    if(conn != null &&
                       conn.isConnected())
                    	bOK = processStmt(conn, "SET SESSION DATEFORM=ANSIDATE");
                }
                catch(GdbcSqlException e)
                {
                    LOG.logError("An error occurred trying to set Teradata date format to ANSI; error=" + e.getMessage());
                    // log dump stack trace for configuration debugging
                    e.printStackTrace();
                }
            }
        }
      
      return bOpen;
    }

    private boolean processStmt(GdbcConnection connection, String sSql)
    { // initialize
        boolean bOK = false;
        
        // create and execute the statement
        GdbcConnection gdbcConn = connection;
        GdbcStatement gdbcStmt = null;

        try
    	{ // prepare the statement
    	  	gdbcStmt = gdbcConn.createStatement();
	    	Object[] msgArgs = new Object[]{sSql};
	    	LOG.logInfo(omniMessages.msldExecutingDdl(msgArgs));
	    	gdbcStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
	    	
    	  	// execute the statement
    	  	gdbcStmt.executeUpdate();
            // close it as it's no longer needed
            gdbcStmt.close();
            gdbcStmt = null;
            // force commit
            gdbcConn.commit();
            bOK = true;
        }
    	catch(GdbcSqlException except)
	    {
            LOG.logError(except.getMessage());
            bOK = false;
        }
    	finally
	    {
    	    try
	        { // close statement if it was not closed within the try block
	            if(gdbcStmt != null)
	            	gdbcStmt.close();
	        }
    	    catch(GdbcSqlException e)
	        { // ignore the close error
	    	  LOG.logWarning("Statement error occurred but is ignored; reason=" + e.getMessage());
	        }
	        // guaranteed cleanup
	        gdbcStmt = null;
	    }
    	return(bOK);
    }

    /**
	 * Waits for the connection to open, retrying periodically.  The channel is disabled
	 * when the pipe fills up or too many connect attempts failed.
	 *
	 * @param applyConn the connection to open.
	 * @return whether connected.
	 */
    private boolean waitForConnectionToOpen(ApplyConnection applyConn)
    { Thread.currentThread();
      // initialize loop variables and flags
      boolean bConnected = false;
      boolean bPartialTranSaved = false;

      // determine how long to wait between connect attempts
	  int nConnectionRetrySleep = getConnectionRetryInterval();
	  if(nConnectionRetrySleep == -1)
	    nConnectionRetrySleep = 30;

      // initialize loop variable
      int nConnectAttempts = 1;
		
      // no waiting when shutting down
      if(m_applier.isComponentShutdownSet())
         return(false);

	  State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS_CONN);

	  try
		 {  Object[] args = new Object[1];
		 while(bConnected == false)
			 {  // loop while waiting here for connection, but check if:
			    // - disabled channel
			    // - exceeded attempts to connect
			    // - shutting down this applier thread
			    int percentFull = m_inputPipe.getPercentFull();
			    if(LOG.isDebugEnabled())
				   { args[0] = new Integer(m_inputPipe.getPercentFull());
				    LOG.logDebug(omniMessages.pipePercentFull(args));
				   }

			    // check if this wait can result in disabling the channel
	       if(m_bApplierDisabledChannel == false)
				   { String sReason;
					  // check if exceed amount of space in pipe
					 if(percentFull >= MAX_PERCENTAGE_PIPE_FULL)
						{ args[0] = new Integer(m_inputPipe.getPercentFull());
						    sReason = omniMessages.disablingChannelPipeFilling(args);
					      LOG.logInfo(sReason);
					      m_applier.notifyAlert(sReason);
					      disableChannel();
							m_applier.setComponentRequestErrorState(m_request.getLabel(),
																	true,
																	sReason);
						   }
					// check if exceeded number of connect attempts
					 else if(nConnectAttempts >= CONNECT_ATTEMPTS_ALLOWED)
						{ args[0] = new Integer(nConnectAttempts);
						  sReason = omniMessages.disableChannelMaxAttempt(args);
						  LOG.logInfo(sReason);
						  m_applier.notifyAlert(sReason);
						  disableChannel();
						  m_applier.setComponentRequestErrorState(m_request.getLabel(),
																  true,
																  sReason);
						}
				// check whether channel disabled now and whether can continue
				if(m_bApplierDisabledChannel == true &&
				   canApplyEnableChannelAndRestart() == false)
					return(bConnected);
			}
		// stop waiting if the request has ended
		if(m_bApplierDisabledChannel == true &&
				existsEndRequestRowInPipe() == true)
			{ // finish processing this EOR row
			  terminateFromEndRequest();
			   return(bConnected);
			}
				
			try
			   { // save the partial transaction once the channel is disabled
			     if(m_bApplierDisabledChannel == true &&
				    bPartialTranSaved == false)
				    {
				      bPartialTranSaved = true;
       		      savePartialTransaction();
				    }
			   }
			catch(ApplyInterruptionException e)
			   { // trouble saving the partial transaction
			     String sError = "Unable to save partial transaction " + e.getMessage();
			     LOG.error(sError);
			     return(bConnected);
			   }
			
			  // sleep for the number of seconds converted to ms before attempting to reconnect
			  try
			 	{ Thread.sleep(nConnectionRetrySleep * 1000);
				} // catch and log but keep trying
				catch(InterruptedException e)
				{ if(m_applier.isComponentShutdownSet() == false && LOG.isDebugEnabled())
 					{ LOG.logDebug(omniMessages.applierInterrupted(null)); }
				}
    			if(m_applier.isComponentShutdownSet())
    				 return(bConnected);

				// indicate number of attempts (including first one)
				nConnectAttempts++;
				bConnected = applyConn.open();
			}
		}
	 finally
			{
		    m_applier.setComponentState(oldState);
		  }
	 return(bConnected);
		}

    /**
	 * Receives a notification from the Observable object and adds it to the
	 * applier tasks.  Interrupts the applier unless it is waiting on the DBMS.
	 */
    @Override
    public void update(Observable o, Object arg)
	{
    	synchronized(m_lockApplierTasks)
		{
    		if(m_applierTasks == null)
    			m_applierTasks = new ApplierTasks();
    		m_applierTasks.addToTaskList(o);
    	}
    	
		if(m_applier.getComponentState()!=State.STATE_WAIT_DBMS)
			m_applier.interruptComponent();
	}
    
    /**
	 * Marks the end of request as received, logs and alerts the end of the
	 * request and makes the component not restartable.
     */
    private void terminateFromEndRequest()
	{
	  // indicate that ready for a healthy request stop
	  // even for a disabled channel

	m_bGotEndRequestRow = true;
      Object[] args1 = new Object[]{m_request.getRequestID()};
      LOG.logInfo(omniMessages.applierEor(args1));

	//	success messages
	Object[] args2 = new Object[]{ m_request.getRequestID(),
									m_srcServer.getServerLabel(),
									m_tgtServer.getServerLabel()};
	  String sAlert = omniMessages.applierAlertAndRequest(args2);
	  LOG.logInfo(sAlert);
	  m_applier.notifyAlert(sAlert);
	
	  m_applier.setComponentRestartable(false);

	}

    ////////////////////////////////
    // abstract methods
    ////////////////////////////////
    /**<hr>
     * Initializes the component.
     * No rows should be read before it is called.
     * @return true if the request is to be stopped.
     */
    protected abstract boolean initializeComponent();

    /**
     * Called to destroy the component and all the associated objects including all apply connections
     */
    public abstract void destroy();
    
    /***************************************************************************************************
     * Saves the partial transaction.
     *
     * @throws ApplyInterruptionException upon applier interruption.
     **************************************************************************************************/
    protected abstract void savePartialTransaction()
        throws ApplyInterruptionException;
    
    /**
	 * Computes the time to wait between retry attempts to connect
	 * once the connection goes down.  Returns value in seconds, or -1 for the default.
	 * @return time (seconds).
	 */
	public abstract int getConnectionRetryInterval();

	/**
	 * Does preliminary checks to see whether or not to process a row.
	 *
	 * @return whether to process the row (boolean)
	 */
	protected abstract boolean doProcessRow(Row row);
		
	/**
	 * Verifies that the uncommitted data has been saved recoverably.
	 *
	 * @return whether can be recovered
	 */
	protected abstract boolean areAllCachedRowsRecoverable();   
	
	/**
	 * @return the number of rows that are uncommitted
	 */
	protected abstract int getCountUncommittedAppliedRows();
	
    /***************************************************************************************************
	 * Reapplies the uncommitted rows cached locally.
	 *
	 * @exception <code>ApplyInterruptionException</code> if applier interruption.
	 **************************************************************************************************/
	protected abstract void reapplyUncommittedRows()
		throws ApplyInterruptionException;

	/**
	 * Completes the unit of work.
	 * @throws ApplyInterruptionException upon applier interruption.
	 */
	protected abstract void completeUnitOfWork() throws
		ApplyInterruptionException;

	/**
	 * Specifies whether or not to allow errors to disable channel and restart from
	 * the next resync point.
	 *
	 * @return whether can disable channel and restart
	 */
	protected abstract boolean canApplyEnableChannelAndRestart();	

    protected abstract void executeKeepAlive() throws ApplyInterruptionException;
    
    protected abstract void backoutUnitOfWork(boolean clearCache, boolean immedReapplyFollows) throws ApplyInterruptionException;	
	protected abstract void handleSpecialError(ErrorHandlerState errorState) throws ApplyInterruptionException;
	
	/**
	 * Checks whether the next row in the pipe is an end request row.
	 * @return whether an eor was found
	 */
	public boolean existsEndRequestRowInPipe()
	{ // no reason to check if not created
		if((m_inputPipe != null) && (m_rowReader != null))
			{ // check if the next row is an end request row
			Row row = m_rowReader.peekRow();
	    		return(row instanceof EndRequestRow);
		}
		else
			return(false);
   	}

	protected abstract void executeApplierTasks() throws ApplyInterruptionException;
	protected abstract void executeCommitTimeout() throws ApplyInterruptionException;

} // class ApplyProcessor
