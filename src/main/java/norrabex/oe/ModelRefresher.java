package norrabex.oe;

import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.refresh.RefreshResult;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

/**
 * ModelRefresher runs one stage of a model refresh ("stage1", "stage2" or
 * "stage3"); any other command runs the rollback stage.
 * 
 * At the end, ModelRefresher posts the result message to all threads
 * waiting on its event.
 *  
 */
public class ModelRefresher extends AbstractComponent
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger( ModelRefresher.class );
	
	private final String m_sCommand;
	private final OmniHost m_host;
	private final String m_sDescription;
	private final ThreadSyncEvent m_event;
	private final AbstractRefreshProcessor m_refreshProcessor;
	
	/*
	 * Constructors
	 */

	public ModelRefresher( OmniMessage msgRequest, OmniHost omniHost )
	{
		// AutoIncrement gives each instance a distinct name, which also names the event below.
		super( "ModelRefresher" + AutoIncrement.getNext(), 1 );
		
		m_sCommand = msgRequest.getParm( 0 );
		m_host = omniHost;
		
		//
		// create description
		//
		
		m_sDescription = omniMessages.descModelRefresher();
		setRestartable( false );
		m_event = new ThreadSyncEvent(m_sName);
				
		//
		// create the refresh handler for the requested command
		//
		if ( "stage1".equalsIgnoreCase( m_sCommand ) )
			m_refreshProcessor = new Stage1Processor( msgRequest, m_host );
		else if ( "stage2".equalsIgnoreCase( m_sCommand ) )
			m_refreshProcessor = new Stage2Processor( msgRequest, m_host );
		else if ( "stage3".equalsIgnoreCase( m_sCommand ) )
			m_refreshProcessor = new Stage3Processor( msgRequest, m_host );
		else
			m_refreshProcessor = new RollbackProcessor( m_host );
	}
	
	
	/**
	 * Get description.
	 * 
	 * @return description
	 */
	@Override
	public String getDescription()
	{
		return m_sDescription;
	}

	/**
	 * Test this thread for equality with a template of the same class.
	 * This is a dummy method to satisfy the abstract superclass.
	 * 
	 * @param absCompTemplate
	 */
	@Override
	public boolean matchesTemplate( AbstractComponent absCompTemplate)
	{
		// This never matches, so no template lookup ever finds this component.
		return false;
	}

	/**
	 * Destroy this thread. This is a dummy method to satisfy the abstract
	 * superclass.
	 */
	@Override
	public void destroy()
	{
		//
		// return so we don't mess up the state
		//
		return;
	}
	
	/**
	 * @return Returns the event.
	 */
	public ThreadSyncEvent getEvent()
	{
		return m_event;
	}
	
	
	 //
	 // Thread methods
	 //
	 
	 /**
	  * Run the thread
	  */
	 @Override
	 public void run()
	 {
		 setState( State.STATE_RUNNING );
		 
		 // One array is reused for every message; slot 0 is overwritten before each use.
		 Object[] arg = { m_sName };
		 LOG.logInfo( omniMessages.componentRunning( arg ) );
		 
		 arg[ 0 ] = m_sCommand;
		 LOG.logInfo( omniMessages.mrProcessingStage( arg ) );
		 
		 // This stays false only on the Throwable path, so only that path exits in the error
		 // state.
		 boolean bDiedNormally = false;
		 String sError = null;
		 // An interrupt leaves this empty, so waiters then receive an empty string rather than
		 // "+OK" or "-ERR".
		 String sMessage = "";
	
		 try
		 {
			//
			// process the refresh
			//
			boolean bSuccess = m_refreshProcessor.execute();
		 
		 	//
		 	//	if the command was not successful, record an error.
		 	//
		 	if ( bSuccess )
			{
				// Waiters read the "+OK" or "-ERR " prefix from the posted message.
				sMessage = "+OK";
			
				arg[ 0 ] = m_sCommand;
				LOG.logInfo( omniMessages.mrRefreshStageSuccess( arg ) );
			}
			else
			{
				// This sets the error on RefreshResult as a whole, not on this instance.
				RefreshResult.setError();
			
				arg[ 0 ] = m_refreshProcessor.getError();
				String sDetails = omniMessages.mrRefreshFailDetails( arg );
			
				sMessage = "-ERR " + sDetails;
			
				arg[ 0 ] = m_sCommand;
				LOG.logError( omniMessages.mrRefreshStageFail( arg ) );
			}
				
			//
			// if we made it this far, then exit normally
			//
			bDiedNormally = true;
		 }
		 catch ( InterruptedException ie )
		 {			
			//
			// an interrupt is treated as a normal exit
			//
			bDiedNormally = true;
		 } 
		 catch ( Throwable e )
		 {
		 	RefreshResult.setError();
		 
		 	sError = omniMessages.unexpectedInternalError();
		 
		 	arg[ 0 ] = sError;
        	String sDetails = omniMessages.mrRefreshFailDetails( arg );
        	
        	sMessage = "-ERR " + sDetails;
        	
        	// The finally block runs before this propagates, so waiters are still woken and the
        	// thread still exits in the error state.
        	throw new RuntimeException( sError, e );
		 }
		 finally
		 {
		 	//
		 	// wake up any other threads that may be waiting on successful refresh
		 	//
		 	wakeUpOthers( sMessage );
		 
		 	//
		 	// exit this thread
		 	//
		 	shutdownThread( bDiedNormally, sError );
		 }
	}
	
	private void wakeUpOthers( String sMessage )
	{
		if ( m_event != null )
		{
			//
			// Update the event with the message so all threads have the message.
			//
			
			m_event.postAll( sMessage );	
		}
	}
	
	private void shutdownThread( boolean bDiedNormally, String sError )
    {
		// Stopping is always set before either final state.
		setState( State.STATE_STOPPING );
        
        //
        // indicate that we have stopped normally and exit
        //
        if ( bDiedNormally )
        {
            exitThread( State.STATE_STOPPED_NORMAL );
        }
        
        else
        {
        	// An unexpected error is logged even when no message was given.
        	if ( sError == null )
        	{
        		sError = omniMessages.unexpectedInternalError();
        	}
        	
        	LOG.logError( sError );
        	
        	exitThread( State.STATE_STOPPED_ERROR, sError );
        }
    }
}
