package norrabex.oe;

import java.math.BigDecimal;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ControlRow;
import norrabex.data.DataRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.data.TerminateRequestRow;
import norrabex.dataflow.Request;
import norrabex.metadata.Column;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.RetrieverLatencyStatistics;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeUserIF;
import norrabex.pipe.RowWriter;
import norrabex.util.Counter;
import norrabex.util.RowTimer;

/**
 * This class handles the retrieval of data from a source database on behalf of a Request.
 * This class must be subclassed to retrieve data from a specific type of source data store (i.e., a
 * specific type of RDBMS or other type of database).
 */
public abstract class RetrieveProcessor implements DataPipeUserIF
{
	// Resources for translated messages
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RetrieveProcessor.class);

    /**
     * The number of fatal errors that will cause the retriever instance to terminate itself.
     */
    protected static final int MAX_FATAL_ERRORS = 3;
    
    /**
     * A reference to the OmniHost for the source database server now being processed by this
     * instance.
     */
    protected OmniHost m_sourceHost = null;
    
    /**
     * A reference to the OmniServer object for the source database server now being processed by
     * this instance.
     */
    protected OmniServer m_sourceServer = null;
    
    /**
     * The server id of the source database server now being processed by this instance.
     */
    protected int m_nServerId;
    
    /**
     * A reference to the {@link RetrieverStatistics} instance for the source database server now
     * being processed by this instance.  This instance is used to step the retrieval statistics
     * for this particular server.  This should <b>never</b> be null!
     */
    protected RetrieverStatistics  m_RetrieverStatistics;
    
    /**
     * A reference to the {@link RetrieverLatencyStatistics} instance for the source database server 
     * now being processed by this instance.
     */
    protected RetrieverLatencyStatistics mLatencyStatistics;
    
    /**
     * The retriever component that owns this processor.
     */
    protected OeComponentIF m_retriever = null;

    /**
     * The currently active preparer data pipe that will receive any rows sent by this
     * RetrieveProcessor (also called the RetrieveProcessor's output pipe).
     */
    protected DataPipe m_preparerDataPipe;
    
    /**
     * A quick reference to the RequestManager object so we don't have to keep retrieving it.
     */
    protected RequestManager m_ReqManager;
    
    /**
     * The RowWriter instance used by this RetrieveProcessor to write rows to its output pipe.
     */
    protected RowWriter m_RowWriter;

    /**
     * The request id of the request now being processed by this instance.
     * @see Request
     */
    protected String m_sRequestId = null;
    
    /**
     * The request number of the request now being processed by this instance.
     * @see Request
     */
    protected int m_nRequestId;
    
    /**
     * A reference to the request itself which is now being processed by this instance.
     */
    protected Request m_Request = null;
    
    /**
     * The channel id to use when writing Transactions, TriggerRows, and control rows to the input
     * channel of the preparer data pipe for this retriever.
     */
    protected String m_sChannelID = null;
    
    /**
     * The session id to use when writing Transactions, TriggerRows, and control rows to the input
     * channel of the preparer data pipe for this retriever.
     */
    protected final String m_sSessionID;
    
    /**
     * Flagged internally as soon as we are asked to stop the request, so we can distinguish
     * between the request being stopped and the retriever being stopped.  True means we were
     * asked to stop the request.  False means we did not receive a stop request from anyone.
     */
    protected volatile boolean m_bStopRequestFlagged = false;
    
    /**
     * This is an indicator that the DataPipe we output rows to currently has available channels for
     * us to write to.  If this goes false, we are either in suspended mode, are getting terminated,
     * or simply have to disabled it until such time it activates on us again.
     */
    protected volatile boolean m_bOutputChannelAvailable = true;
    
    /**
     * This is an indicator that our output channel has been TERMINATED.  This is drastically
     * different from the "available" indicator.
     */
    protected volatile boolean m_bOutputChannelTerminated = false;

    /**
     * This flag indicates if we are being asked to reset the retriever.
     */
    protected volatile boolean m_bResetRetriever = false;

    /**
     * This flag indicates whether we sent a resync row or not last time.
     * It indicates whether we have an open work cycle that needs EORing or not.
     */
    protected boolean m_bResyncSent = false;

    /**
     * This is a fatal error counter, shared with the containing base retriever component.  If our
     * local counter reaches the MAX_FATAL_ERRORS, we set the counter for our base retriever, and
     * that is how we avoid re-starting forever, but a reasonable number of times.
     */
    protected Counter m_fatalErrorCounter;

    /**
     * This instance is used to time interval after EOR was sent. The interval is
     * used to limit the rate of metadata collection.
     */
    protected RowTimer m_timer = new RowTimer(2);

    /**
     * Indicates whether pipe 'notify' routines should interrupt the component.
     */
    private volatile boolean m_bPermitPipeInterrupt = true;

    /**
     * Indicates whether CopyRetriever needs to retry request from scratch or it needs recovery. 
     */
    protected volatile boolean m_bCSRestartError = false;
    
    /**
     * The number of milliseconds to wait between attempts to recover from retrieval errors.
     */
    private static final long CR_ERROR_RECOVERY_INTERVAL = 60000;

    /**
     * Indicates whether this Retrieve Processor is handled by RequestThreadManager.
     */
    protected boolean m_bMultiThread = false;

    /**
     * Construct an instance to do retrieval of data in order to serve a Request from a source
     * database.  Subclasses should extend this constructor as needed for any special requirements.
     */
    public RetrieveProcessor( OeComponentIF owningRetriever,
                              Request request, 
                              OmniServer sourceServer, 
                              RetrieverStatistics retStats,
                              String sSessionId,
                              Counter fatalErrorCounter,
                              boolean        bMultiThread,
                              RetrieverLatencyStatistics latencyStats)
    {
        // The server and the request are dereferenced below, so both must be non-null. The
        // statistics, counter and session id are stored as given and are not checked here.
        m_retriever = owningRetriever;
        m_Request = request;
        m_sourceServer = sourceServer;
        m_RetrieverStatistics = retStats;
        mLatencyStatistics = latencyStats;
        m_sSessionID = sSessionId;
        m_fatalErrorCounter = fatalErrorCounter;
        m_bMultiThread = bMultiThread;
        
        m_sourceHost = m_sourceServer.getParentHost();
        m_nServerId = m_sourceServer.getServerId();
        
        m_ReqManager = RequestManager.getInstance();
        m_sRequestId = m_Request.getRequestID();
        m_nRequestId = m_Request.getRequestNumber();
        // The channel id joins request id and server id with a dot, so request "R1" on server 7
        // gives "R1.7". The pipe notifications match on this exact string, and every control row
        // created here is assigned to it.
        m_sChannelID = m_sRequestId + "." + m_nServerId;
    }
    
    /**
     * Runs the retrieval for the request until it is interrupted, shut down or its output channel
     * is terminated.  Non-fatal errors during retrieval cause a wait before retrying.  If the
     * exception is labeled a "fatal error", it is rethrown to the caller.
     * Also, this will make sure it sends an EOR when it is due, as far as is possible in
     * whatever internal state of execution it happens to be in at that moment. 
     * @throws InterruptedException
     * @throws RetrieverRuntimeException
     */
    public void runRetrieve() throws InterruptedException, RetrieverRuntimeException
    {
    	// this is true if we failed once, and want to wait before
    	//   trying to retrieve again...	
    	boolean bSuspend = false; 
    	// this is true if died for some known or recognized reason.
    	//   it is false if died with an unanticipated exception;
    	//   we need to know this for deciding to process a fatal error.
    	boolean bDiedNormally = false;
    	// Only a normal loop exit, a cancelled or user-interrupted operation, or an
    	// InterruptedException sets bDiedNormally. Any other exception, whether a fatal
    	// RetrieverRuntimeException or an unchecked one, reaches the finally block with it false
    	// and triggers processFatalError().
    	try
    	{
            // First, initialize the retrieval for the Request.
            initializeRetrieval();
            // Posted once per runRetrieve() call, after initialization and before the first
            // retrieval cycle.
            postRequestActiveEvent();
            // Now loop until we are interrupted or forced to shutdown...  
            while( shouldRequestContinue() )  
            {  
                // If our output channel is active, we will try to retrieve; else,we wait until it 
            	//	     isReady again
                if ( (isReady() == false) || (bSuspend == true) )
                {
                	// Cleared before waiting, so one non-fatal error costs exactly one recovery
                	// wait. The next pass retries if the channel is ready.
                	bSuspend = false;
                    // Returns early if the thread is interrupted, for example by a pipe
                    // notification. The loop then rechecks shutdown and channel state.
                    waitForRecovery();
                }
                // we need our output channel to be eligible before we can
                //   proceed on this path...
                else
                {
                	try
                	{
                		// reset() is intended to do whatever is needed each time we retrieve.
                		resetRetrieval();                    	
                    	// Retrieve data for this Request and exit when complete, or barfs...
                    	executeRequest();
                	}
                	catch (RetrieverRuntimeException rre)
                	{
                		// A fatal error leaves bDiedNormally false, so the finally block runs
                		// processFatalError() before the exception propagates.
                		if(rre.isFatalError()) 
                		{
                    		throw rre;
                    	}	
                        else if( rre.isCancelledOperation() || rre.isUserInterrupt() )
                    	{
                    		// we tell this in order to keep our "finally" block in the code below
                    		//   from processing a fatal error in this case...
                    		bDiedNormally = true;
                    		throw rre;
                    	}	
                    	else
                    	{
                    		// for all other non-fatal errors during retrieval, we wait and try again.
                    		//   If the error condition continues, we log another set of errors when we
                    		//   fail here again.
                    		bSuspend = true;
                    		// Retried only while shouldRequestContinue() holds, and bSuspend
                    		// forces a recovery wait first.
                    		continue;
                    	}
                	}
                	catch( InterruptedException e)
                	{
                		// for CopyRetrieveProcessor an interrupted exception
                		//  coming from executeRequest() is rethrown; all other
                		//  processors go on with the loop.
                		if(this instanceof CopyRetrieveProcessor)
                		{
                			// For other processors the interruption is swallowed and the loop
                			// re-evaluates shouldRequestContinue(). A shutdown or a terminated
                			// channel therefore still ends the loop.
                			throw e;
                		}	
                	}
                }
            }
            
            // if we made it this far, and did not exit abnormally up the stack, then we should 
        	//  treat the death of this retriever thread as though it were a normal death.
        	bDiedNormally = true;  
    	}
    	catch( InterruptedException e)
    	{
    		// we set this flag to tell the finally block below not to process a fatal error...
    		bDiedNormally = true;
    		// An interruption counts as a normal end: no fatal error processing, but the EOR check
    		// and terminateRetrieval() still run.
    		throw e;
    	}
    	finally
    	{
    		// The order matters: fatal error handling first, then the EOR, then
    		// terminateRetrieval(). That last call runs on every exit, even when
    		// initializeRetrieval() throws.
    		if( !bDiedNormally )
    		// if we barf with a RuntimeException, let's preserve the state of the system so that
    		//   A SYS engineer can diagnose the cause...
    		{
    			processFatalError();
    		}
    		// An EOR is due only when a resync opened a work cycle and the component is shutting
    		// down without restart.
    		if ( isEndRequestRowDue() )
    		{
    			// This will send an EOR if it is apropos to send one.
     			sendEndRequestRow();
    		}
    		// prepare this instance for a possible next execution
    		terminateRetrieval();
    	}
    }

    /**
     * Destroys this RetrieveProcessor instance by disconnecting it from the Preparer<->Retriever
     * pipe.
     */
    public void destroy()
    {
        // Does nothing when no pipe was ever attached.
        if (m_preparerDataPipe != null)
            m_preparerDataPipe.removeDataPipeUser(this);
    }
    
    /**
     * For any OE request Retriever, this means the request has been stopped manually 
     */
    public void sendInstruction(ControlRow control)
    {
    	// only an EndRequestRow is handled here.
    	if(control instanceof EndRequestRow ==false)
    	{
    		// nothing to do...
    		return;
    	}	
    	// Any control row other than an EndRequestRow has already been ignored above.
    	Object args[] =
    		{
	    		m_retriever.getComponentName(),
	    		m_sRequestId
    		};
	    LOG.logInfo(omniMessages.retIntStopReq(args));
	    // Set before stopComponent(), so isNotInterrupted() reports this as a request stop rather
	    // than a retriever stop.
	    m_bStopRequestFlagged = true;
	    // if the component is already stopped, it won't send the EOR itself,
	    //  so we send it here
    	State compState = m_retriever.getComponentState();
    	// The state is read before stopComponent(), so it shows whether the component was already
    	// stopped. Only in that case are the EOR and the termination sent from here, because a
    	// stopped component's loop will not send them.
    	boolean bSendEndRequest = compState.isStopped();
	    // The component is marked not restartable before it is stopped. This makes
	    // isEndRequestRowDue() true when the running loop exits.
	    m_retriever.setComponentRestartable(false);
	    m_retriever.stopComponent();
    	if (bSendEndRequest)
    	{
	        sendEndRequestRow();
	        // sendEndRequestRow() writes nothing when no resync was sent, but the terminate row is
	        // written whenever a pipe exists.
	        sendTerminateRequestRow();
    	}
    }
    
    /**
     * Sets the internal error flag after a failed attempt to recover $cs_rpl DBC database.
     * Notifies CopyRetriever that it should not sleep and retry the request from scratch.
     */
    public final void setCSRestartError()
    {
    	// Volatile, so the retrieving thread sees the flag without further locking.
    	m_bCSRestartError = true;
    }


	/**
     * Part of the DataPipeUserIF - when we get this, we simply turn ourselves off, as if we had
     * gotten a setComponentRestartable or a stopComponent from the Component Manager.
     * 
     * @param pipe
     */
    @Override
    public void notifyDestroy(DataPipe pipe) 
    {
        Object args[] = {m_retriever.getComponentName()};
        LOG.logInfo(omniMessages.retSignalPipeDestroyed(args));
        // As in sendInstruction(), restartable is cleared before the stop, so a pending EOR is
        // sent when the loop exits.
        m_retriever.setComponentRestartable(false);
        m_retriever.stopComponent();
    }

    /**
     * Part of the DataPipeUserIF.  When this is hit, we will disable ourselves until the pipe
     * shows up again with this channel active.  <b>NOTE:</b> This is NOT EOR or any
     * other state!  We're still processing, though "stalled" because nowhere to write results!
     * @see DataPipeUserIF
     */
    @Override
    public void notifyBrokenChannels( DataPipe pipe, 
                                      String[] arChannelIDs,
                                      String sSessionID )  
    {
        Object args[] = {m_retriever.getComponentName()};
        boolean bFoundMyChannel = false;
        // The match is an exact string comparison with our channel id. Notifications for other
        // channels are only logged at debug level.
        for( int i = 0; i < arChannelIDs.length; ++i )
        {
            if( arChannelIDs[i].equals(m_sChannelID) )
            {
                bFoundMyChannel = true;
                break;
            }
        }
        if( bFoundMyChannel == false )
        {
            Object args1[] = 
            	{
            		m_retriever.getComponentName(), 
            		m_sChannelID
            	};
            LOG.logDebug(omniMessages.retIgnoringBrokenChannel(args1));
            return;
        }
        // At this point, we found our channel is marked broken
        if( ((sSessionID != null) && (m_sSessionID != null)) && 
            (sSessionID.equals(m_sSessionID) == false) )
        {
            // Reached only when both session ids are non-null and differ. A null id on either side
            // lets the notification through as ours.
            LOG.logDebug(omniMessages.retIgnoringBrokChannelSessionId(args));
            return;
        }
        LOG.logInfo(omniMessages.retSignalBrokenChannel(args));
        // Retrieval stalls rather than ends. While this is false, runRetrieve() waits for recovery
        // and isNotInterrupted() throws "Output channel disabled".
        m_bOutputChannelAvailable = false;
        if (isPipeInterruptPermitted())
        {
            // The interrupt breaks a blocked retrieval or a recovery sleep so the new flag takes
            // effect promptly. When interrupts are blocked, the flag is still set and is seen at
            // the next check.
            m_retriever.interruptComponent();
        }
    }
    
    /**
     * Part of the DataPipeUserIF.  When this is hit, we will switch to being enabled so that we
     * can be active on the next spin through runRetrieve().
     * @see DataPipeUserIF
     */
    @Override
    public void notifyRestoredChannels( DataPipe pipe, 
                                        String[] arChannelIDs, 
                                        String sSessionID )  
    {
        Object args[] = {m_retriever.getComponentName()};
        boolean bFoundMyChannel = false;
        for( int i = 0; i < arChannelIDs.length; ++i )
        {
            if( arChannelIDs[i].equals(m_sChannelID) )
            {
                bFoundMyChannel = true;
                break;
            }
        }
        if( bFoundMyChannel == false )
        {
            Object args1[] = 
            	{
            		m_retriever.getComponentName(), 
            		m_sChannelID
            	};
            LOG.logDebug(omniMessages.retIgnoringRestoredChannel(args1));
            return;
        }

        // If we got to here, we know we found our channel
        if( ((sSessionID != null) && (m_sSessionID != null)) &&
            (sSessionID.equals(m_sSessionID) == false) )
        {
            // Same session rule as for broken channels: only two non-null, differing ids cause the
            // notification to be ignored.
            LOG.logDebug(omniMessages.retIgnoringRstrChannelSessionId(args));
            return;
        }
        LOG.logInfo(omniMessages.retSignalRestoredChannel(args));
        
        // signals isNotInterrupted() that the output channel was restored
        m_bResetRetriever = true;
    	// we are feeling active again!
    	m_bOutputChannelAvailable = true;
    	// Both flags are written before the interrupt, so the woken thread sees them.
    	// isNotInterrupted() checks the reset flag before availability, so a restore throws
    	// "Output channel restored" and the current cycle starts over.
    	if (isPipeInterruptPermitted())
        {
            m_retriever.interruptComponent();
        }
    }

    /**
     * Part of the DataPipeUserIF.  When this is hit, we will try to shutdown and give diagnostic
     * messages, since this channel has been terminated.
     *
     * @see DataPipeUserIF
     */
    @Override
    public void notifyTerminatedChannels( DataPipe pipe, 
                                          String[] arChannelIDs, 
                                          String sSessionID )  
    {
        Object args[] = {m_retriever.getComponentName()};
        boolean bFoundMyChannel = false;
        for( int i = 0; i < arChannelIDs.length; ++i )
        {
            if( arChannelIDs[i].equals(m_sChannelID) )
            {
                bFoundMyChannel = true;
                break;
            }
        }
        if( bFoundMyChannel == false )
        {
            Object args1[] = 
            	{
            		m_retriever.getComponentName(), 
            		m_sChannelID
            	};
            LOG.logDebug(omniMessages.retIgnoringTerminatedChannel(args1));
            return;
        }

        // If we got to here, we know we found our channel
        if( ((sSessionID != null) && (m_sSessionID != null)) &&
            (sSessionID.equals(m_sSessionID) == false) )
        {
            LOG.logDebug(omniMessages.retIgnoringTermChannelSessionId(args));
            return;
        }  
        LOG.logInfo(omniMessages.retSignalTerminatedChannel(args));
        // don't have a channel now, and never will again...
        m_bOutputChannelAvailable = false;
        // This indicates that a notification came through to 
    	//   tell us to terminate.
        m_bOutputChannelTerminated = true;
        // Unlike a broken channel, this is permanent. isUsable() turns false,
        // shouldRequestContinue() fails, runRetrieve() leaves its loop, and sendEndRequestRow() no
        // longer writes.
        if (isPipeInterruptPermitted())
        {
            m_retriever.interruptComponent();
        }
    }

    /**
     * Returns true if we don't have an indication from our channel notification callbacks that
     * our output channel has been TERMINATED.
     * @return
     */
    public boolean isUsable()
    {
    	return (m_bOutputChannelTerminated == false);
    }
    
    /**
     * Returns true if the output channel is currently available for writing.
     * @return
     */
    public boolean isReady()
    {
    	return m_bOutputChannelAvailable;
    }

    /**
     * This routine Verifies if a value is numeric in form.  If the return passes, you can call any
     * of the BigDecimal class methods appropriately in order to manipulate it.
     * @param sValue
     */
    static void verifyNumericValue(String sValue)
    throws NumberFormatException
    {
        // The result is discarded; only the NumberFormatException thrown for non-numeric text
        // matters. For example, "12.5" and "-3E2" pass, while "12a" throws.
        new BigDecimal(sValue);
    }

    /**
     * This routine simply prints 'all' key columns from a given row.
     * @param dataRow
     * @param baseTable
     */
    static void displayRowKeys( DataRow dataRow, UserTable baseTable )
    {
        // A table with no key columns logs nothing.
        if( baseTable.getColumnKeyCount() == 0 )
        {
            return;
        }
        // At this point, we have key columns to see
        Column[] keyColumns = baseTable.getKeyColumns();
        StringBuffer rowKeys = new StringBuffer("Key values for this row are: ");

        // Columns are walked by 1-based ordinal in table order, so keys are listed in column
        // order, not in key order.
        for(int ii=0; ii<baseTable.getColumnCount(); ii++)
        {
        	int ordinal =ii+1;
            for( int jj = 0; jj < keyColumns.length; ++jj )
            {
            	// If this is the column,  then append the key columns
        		if( ordinal == keyColumns[jj].getColumnOrdinal() ) 
        		{
        			StringColumnValue columnValue = null;
        			// row image 2 for operation 1, image 1 otherwise
        			int rowImage = 2;
        			// Operation 1 takes its key values from image 2; every other operation uses
        			// image 1.
        			if( dataRow.getRowOperation() != 1 )
        			{
        				rowImage = 1;
        			}
        			columnValue = (StringColumnValue)dataRow.getColumnValue(ordinal, rowImage);
        			rowKeys.append(keyColumns[jj].getColumnName());
        			rowKeys.append('=');
        			// Every pair ends with ", ", so the logged text carries a trailing separator.
        			rowKeys.append(columnValue.getColumnValueString());
        			rowKeys.append(", ");
        		}
            }
        }
        LOG.logInfo(rowKeys.toString());
    }
   
    /**
     * This is a support routine which allows any subclass of RetrieveProcessor to handle errors
     * which occur while converting numeric information.  This method attempts to recover from 
     * the numeric error by modifying the characters contained in the original string.  The string
     * is only changed when a conversion error will be prevented by changing an illegal character
     * to a legal character.  For example, a leading space in a number will either be eliminated
     * or changed to a 0.  In all cases, it should be assumed that the original value of the field
     * was invalid wrt its specified datatype or it would not have caused an error.
     * 
     * @param   sValue       The value being converted.  Since strings are passed in immutable, we 
     *                       cannot change its actual contents but we CAN return the new value.
     * @param   metaTable    The UserTable in which the error column resides.
     * @param   metaColumn   The Column which has the error
     * @param   except       The exception encountered.
     * @return  String       The new corrected value.
     */
    static String handleNumericError( String sValue, 
                                      UserTable metaTable, 
                                      Column metaColumn, 
                                      Exception except )
    {
        final String DEFAULT_VALUE = "0";
        String sNewValue = null;
        // The correction works on a copy, so sValue keeps the original text for the log messages.
        StringBuffer correctable = new StringBuffer(sValue);
        boolean bCorrectable = false;
        String secondLine;
        String firstLine;
        
        // First, see if it's correctable.
        try
        {
            bCorrectable = correctNumericError(correctable);
        }
        catch (Exception errorExcept)
        {
            LOG.logError("Unexpected error occurred; reason=" + errorExcept.getMessage());
            // A failure inside the correction is treated like an uncorrectable value, so the
            // default is used.
            bCorrectable = false;
        }
        // With secure logging, the column value is kept out of every message.
        if( !OmniLogger.secureLogging() ) 
        {
        	secondLine = ") occurred retrieving value (" + sValue + ")";
        	firstLine = "Setting value to default of " + DEFAULT_VALUE;
        }
        else 
        {
        	secondLine = ") occurred retrieving value";
        	firstLine = "Setting value to default";
        }
        // At this point, the string value has been MODIFIED if needed!
        if (bCorrectable == false)
        {
            LOG.logWarning("An error (" + except.toString() + secondLine +
                                 " for column (" + metaColumn.getColumnName() + ") in table (" +
                                 metaTable.getFullyQualifiedTablename() + ")", true);
            // For example, "12" has nothing to correct, so correctNumericError() returns false and
            // the result is "0", just as it is for "1x2".
            sNewValue = DEFAULT_VALUE;
            LOG.logInfo(firstLine +
                              ", ignoring error, and continuing.", true);
        }
        else    // We corrected it
        {
            LOG.logWarning("An error (" + except.toString() + secondLine +
                                 " for column (" + metaColumn.getColumnName() + ") in table (" +
                                 metaTable.getFullyQualifiedTablename() + ")");
            sNewValue = correctable.toString();
            if( !OmniLogger.secureLogging() )
            {
            	LOG.logInfo("The column value (" + sValue + ") " +
                        "in error was corrected to (" + sNewValue + ")");
            }
            else
            {
            	LOG.logInfo("The column value in error was corrected");
            }
        }
        return sNewValue;
    }

    /**
     * This support routine is used to correct leading spaces in a numeric value.  We
     * won't attempt to remove any exponent since errors in exponent syntax shouldn't be trapped by
     * this class anyway, those are SQL coding issues.
     * @param sValue    The value being converted.
     * @return boolean  Returns true if the string was corrected.
     */
    private static boolean correctNumericError( StringBuffer sValue )
    {
        boolean corrected = false;
        // we hang onto this so we don't have to call it all the time...
        int currLen = sValue.length();
        // Leading spaces are deleted in place. The index and the cached length step back, so the
        // character shifted into position ll is examined next; for example, "  -1" becomes "-1".
        for (int ll = 0; ll < currLen; ll++)
        {
            if (sValue.charAt(ll) != ' ')
            {
                break;
            }
            // else - we eliminate the leading space character
            sValue.deleteCharAt(ll);
            currLen--;
            ll--;
            corrected = true;
        }
        // Are we now down to an empty string?
        if (sValue.length() == 0)
        {
            // we turn the whole thing into the digit zero!
            sValue.insert(0, '0');
            // An all-space or empty input becomes "0" and counts as corrected.
            return true;
        }
        // Now loop until an illegal character is seen.  Spaces before the first digit
        // are turned into zeros; any character other than a digit, sign or decimal
        // point makes the value uncorrectable.
        boolean spacesValid = true;
        // Once a digit is seen, spacesValid is false and any later space is rejected, so "- 5"
        // becomes "-05" but "1 2" is uncorrectable. Signs and decimal points pass at any position
        // and in any count.
        for ( int ii = 0; ii < sValue.length(); ++ii )
        {
            boolean allowed = false;
            boolean isdigit = false;
            char currChar = sValue.charAt(ii);
            if ( (currChar == ' ') && spacesValid )
            {
                sValue.setCharAt(ii, '0');
                currChar = '0';
                corrected = true;
            }
            else
            {
                if (currChar == '+' || currChar == '-' || currChar == '.')
                {
                    allowed = true;
                }
                isdigit = Character.isDigit(currChar);
                if (!isdigit && !allowed)
                {
                    return false;
                }
                if( isdigit == true )
                {
                    spacesValid = false;
                }
            }
        }
        // Returns false when nothing had to change, even though every character was legal.
        return corrected;
    }
    
    /**
     * This routine is called to initiate actions and/or messages viewed by other agents who may
     * care about activity on the request.
     */
    protected void postRequestActiveEvent()
    {
        OmniEvent event = OmniEvent.getEvent(m_sRequestId);
        // Multi-threaded processors never post the token.
        if ((event != null) && (m_bMultiThread == false))
        {
            // Now that we are retrieving, some token needs to be put to the OmniEvent queue
            // to keep the Dataflow ProgressMonitor happy.
            event.postAll("");
        }
    }
    
    /**
     * Returns true if retrieval for the request should continue, i.e. the owning retriever is
     * not being shut down and the output channel has not been terminated.
     */
    protected boolean shouldRequestContinue()
    {
        return ((m_retriever.isComponentShutdownSet() == false) &&
                	(isUsable()== true)
               );
    }

    /**
     * Returns true when a resync was sent and the retriever is being shut down for good,
     * so an EOR has to be sent.
     */
    protected final boolean isEndRequestRowDue()
    {
    	// need be open to write EOR
    	return ( m_bResyncSent == true &&
    				 // the retriever is shutting down
                     m_retriever.isComponentShutdownSet() == true && 
                     // and it will not be restarted
                     m_retriever.isComponentRestartable() == false);
    }

    /**
     * This routine is called periodically and is used as a globally safe point to throw signals
     * that retrieval processing should be stopped temporarily, or terminated.  Note that this
     * method should only be called at places where it is safe to throw an exception!  At the
     * moment, the states are:
     * 	(1) Component has been shutdown, OR
     * 	(2) Because of a pipe event, the output channel was restored or disabled.
     * 
     * @return  true (throws exception if it is time to exit)
     * @throws  RetrieverInterruptionException
     */
    protected final boolean isNotInterrupted()
    throws RetrieverInterruptionException
    {
        // Determine if we should READ ANY more records (or operations)
        String sReason = null;
        // Checked in this order: a shutdown wins over a channel restore, and a restore wins over
        // an unavailable channel.
        if( m_retriever.isComponentShutdownSet() == true )  
        {
            // Distinguishes a request stop, set by sendInstruction(), from a stop of the whole
            // retriever.
            if( m_bStopRequestFlagged == true )
            {
                sReason = "Request asked to stop";
            }
            else
            {
                sReason = "Retriever asked to stop";
            }
        }
        else if( m_bResetRetriever == true )
        {
            sReason = "Output channel restored";
        }
        else if( m_bOutputChannelAvailable == false )
        {
            sReason = "Output channel disabled";
        }
        if( sReason != null )
        {
            // Callers must be at a point where unwinding through this exception is acceptable. The
            // only outcome without an exception is true.
            throw new RetrieverInterruptionException(sReason);
        }
        return true;
    }
    
    /**
     * Creates a BrokenChannelRow assigned to our channel.
     */
    protected final BrokenChannelRow createBrokenChannelRow()
    {
        BrokenChannelRow row = new BrokenChannelRow(false, m_sRequestId, m_nServerId);
        row.assignChannel(m_sChannelID);
        return row;
    }
    
    /**
     * These create a completely initialized EndRequestRow object.
     * @return
     */
    protected final EndRequestRow createEndRequestRow()
    {
        EndRequestRow row = new EndRequestRow(m_sRequestId, m_nServerId, m_sSessionID);
        row.assignChannel(m_sChannelID);
        return row;
    }

    /**
     * Creates a new TerminateRequestRow and fills it in as much as possible.
     * @return
     */
    protected final TerminateRequestRow createTerminateRequestRow()
    {
        TerminateRequestRow row = 
        	new TerminateRequestRow(m_sRequestId, m_nServerId, m_sSessionID);
        row.assignChannel(m_sChannelID);
        return row;
    }
    
    /**
     * Combines creating and writing a ResyncRow
     * @exception InterruptedException
     */
    protected final void sendResync()
    throws InterruptedException
    {
        Object args[] =
        	{
        		m_retriever.getComponentName(),
        		m_sRequestId
        	};
        LOG.logInfo(omniMessages.retSendResync(args));
 
        // The row timer restarts with every resync, before the write is attempted.
        m_timer.reset();
        m_timer.start();

        m_retriever.setComponentRequestState(m_sRequestId, RequestState.REQ_STATE_ACTIVE, "");
        ResyncRow resyncRow = createResyncRow();
        try
        {
            m_RowWriter.writeRow(resyncRow);
	        // a work cycle is now open and needs an EOR
            m_bResyncSent = true;
            LOG.logDebug(omniMessages.retWriteReSync());
        }
        catch( BrokenChannelException e )
        {
            // ignore this exception here, since we are already reacting to pipeevents, but next 
        	//   iteration will try to verify we have a valid channel
        }
    }

    /**
     * Sends an EndRequestRow if a resync was sent and the output channel is still usable.
     * A temporary RowWriter is used and closed if we have none of our own.
     *
     * @return the EndRequestRow created, or null if none was sent
     */
    protected final EndRequestRow sendEndRequestRow()
    {
        // Are we open for business and live?
        if( (m_bOutputChannelTerminated == false) && 
             (m_preparerDataPipe != null) && (m_bMultiThread == false) )
        {
            // no resync sent means there is no open work cycle to end
            if( (m_bResyncSent == false) )
            {
                return null;
            }
            Object args[] = {m_sRequestId};
            LOG.logInfo(omniMessages.retSendingEor(args));
            EndRequestRow endRequestRow = null;
            RowWriter rowWriter = m_RowWriter;
            if( rowWriter == null )
            {
                // Without our own writer, a temporary one is taken from the pipe and closed in the
                // finally block.
                rowWriter = m_preparerDataPipe.getRowWriter();
            }
            try
            {
                endRequestRow = createEndRequestRow();      
                rowWriter.writeRow(endRequestRow);
            }
            catch( BrokenChannelException e )
            {
                // The row is returned even though the write failed, so the result alone does not
                // show whether it was delivered.
                return endRequestRow;
            }
            catch( IllegalStateException e1 )
            {
            	return endRequestRow;
            }
            finally
            {
            	// Cleared on success and on failure alike, so at most one EOR attempt follows each
            	// resync.
            	m_bResyncSent = false;
            	// if we opened a new rowwriter, due to not having
            	//   our main one, this will be true
                if( rowWriter != m_RowWriter )
                {
                    rowWriter.close();
                }
            }
            return endRequestRow;
        }
        return null;
    }

    /**
     * Send the termination signal, without EOR.
     */
    protected final void sendTerminateRequestRow()
    {
        // Are we open for business and live?
        if( m_preparerDataPipe == null )
        {
            return;
        }
        Object args[] = {m_sRequestId};
        LOG.logInfo(omniMessages.retSendingTermRequest(args));
        RowWriter rowWriter = m_RowWriter;
        if( rowWriter == null )
        {
            rowWriter = m_preparerDataPipe.getRowWriter();
        }
        try
        {
            // Written whenever a pipe exists, with no check of the resync flag or of channel
            // termination. Write failures are ignored.
            rowWriter.writeRow(createTerminateRequestRow());
        }
        catch( BrokenChannelException e )
        {
            // do nothing
        }
        catch ( IllegalStateException e1 )
        {
        	// do nothing in this case too
        }
        finally
        {
            if( rowWriter != m_RowWriter )
            {
                rowWriter.close();
            }
        }
    }

    /**
     * Handles creation of BrokenChannelRow whenever we get an IOException or SQLException that
     * could be a result of the dbms cursor dying in some way.
     */
    protected final void sendBrokenChannelRow()
    {
        // Skipped while the channel is already known to be unavailable; a failed write also marks
        // it unavailable.
        if( m_bOutputChannelAvailable == false ) return;
        Object args[] = {m_retriever.getComponentName()};
        LOG.logInfo(omniMessages.retTermDbmsConn(args));
        try
        {
            Row row = createBrokenChannelRow();
            // write the row
            m_RowWriter.writeRow(row);
        }
        catch( BrokenChannelException e1 )
        {
            // the output channel has become non-functional
        	m_bOutputChannelAvailable = false;
        }
    }

    /**
     * This helper method puts our base retriever into suspend mode, then sleeps
     * for the interval defined by CR_ERROR_RECOVERY_INTERVAL. After that the original
     * state of the retriever is restored.
     */
    protected final void waitForRecovery()
    {
        State oldState = null;
        try
        {
            oldState = m_retriever.setComponentState(State.STATE_SUSPENDED);
            // Sleeps 60000 ms, one minute, in the suspended state unless interrupted earlier.
            Thread.sleep(CR_ERROR_RECOVERY_INTERVAL);
        }
        catch( InterruptedException  ie )
        {
            // An interrupt ends the wait early, and the finally block still restores the previous
            // state.
            return;
        }
        finally
        {
            m_retriever.setComponentState(oldState);
        }
    }

    /**
     * This helper method keeps the pipe callbacks from interrupting the
     * retriever thread when a pipe event has come in.
     */
    protected final void blockPipeInterrupt()
    {
        // Only the interrupt call is suppressed; the pipe callbacks still update the channel
        // flags.
        m_bPermitPipeInterrupt = false;
    }

    /**
     * This helper method lets the pipe callbacks interrupt the retriever
     * thread when a pipe event has come in.
     */
    protected final void permitPipeInterrupt()
    {
        m_bPermitPipeInterrupt = true;
    }

    /**
     * This helper method returns true if the pipe callbacks may interrupt
     * the retriever thread.  By default the interrupt is permitted.
     * @return boolean
     */
    protected final boolean isPipeInterruptPermitted()
    {
        return m_bPermitPipeInterrupt;
    }

    /**
     * This hook is called from the start of each (possibly repeated for recoverable errors)
     * request retrieval cycle, allowing a subclass to clear any internal state as required for it
     * to run another retrieval cycle.
     */
    protected void resetRetrieval()
    {   
        // Base class implementation intentionally blank
    }
    
    /**
     * This hook is used to prepare the internal state of the RetrieveProcessor subclass to
     * starting processing a Request after the ctor is completely finished.
     * PLEASE NOTE: this method can be called repeatedly if the top level method runRetrieve() is
     * called repeatedly!  Repeatedly trying to initialize should not hurt anything as long as
     * this only initializes something, has no "side effect" - like writing something somewhere!
     */
    protected abstract void initializeRetrieval();

    /**
     * All subclasses need to figure out how to do this!
     * @exception InterruptedException
     */
    protected abstract void executeRequest()
    throws InterruptedException;

    /**
     * Gives subclasses a hook to do any cleanup work necessary when they are done retrieving data
     * for a Request.   NOTE:  This call is made each time runRetrieve() terminates!  So if an
     * exception repeatedly causes runRetrieve() to fail, terminateRetrieval() will be called with
     * EACH failure!  (It will be called even if the initializeRetrieval() routine barfs.)
     */
    protected abstract void terminateRetrieval();
    
    // each subclass needs to implement this...
    protected abstract ResyncRow createResyncRow();
    
    // Each subclass needs to take the appropriate action on a fatal error...
    protected abstract void processFatalError();
}
