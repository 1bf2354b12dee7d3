/*
 * Manages one CLiP listener connection to a host and runs database and metabase requests over it
 * as commands on a private CommandQueue. startup creates the queue and opens the transport and
 * listener session. It records each phase and each failure in a HostStatus rather than throwing.
 * shutdown stops the queue, sends bye on an attached session and drops the transport. The inner
 * command classes share the controller's transport, listener and status fields: BaseCommand wraps
 * each execution so that an IOException drops the connection and marks the host CONNECTION_ERROR,
 * and ListenerCommand first reconnects using the certificate path saved at startup.
 */
package norrabex.client.generic.controller;

import java.io.IOException;
import java.util.ArrayList;

import norrabex.client.generic.status.HostStatus;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.network.generated.DbmsServer;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.ListenerTextClient;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.protocol.CLiP.generated.MetabaseStatus;
import norrabex.protocol.CLiP.generated.impl.DbCommandResultImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ParseException;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;

/**
 * The host controller serializes all access to the associated <code>Host</code> instance, and
 * maintains associated status (e.g. CLiP connected, etc.).
 */
public class ListenerHostController
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( ListenerHostController.class );
	
	// host being managed
	private Host mHost;

	// current status
    private HostStatus mStatus;

    // command queue
    private CommandQueue mQueue;
    
    // network transport
    private TransportIF mTransport;
	
    // CLiP listener session
    private ListenerTextClient mListener;
    
    /**
     * Handed to each ListenerTextClient when connectListener creates it; assigning this field
     * later does not reach a session that already exists.
     */
    private HostController.CommandTracer mTracer;
    
    // certificate path given at startup, used again when reconnecting
    private String mCertificatePath;
    
    /**
	 * Constructor.
	 */
	public ListenerHostController( Host aHost )
	{
		// Every connection field starts out null until startup builds the queue and session, but
		// the status object exists at once so getStatus works before startup.
		mHost = aHost;
		mQueue = null;
		mTransport = null;
		mListener = null;
		mStatus = null;
		mTracer = null;
		mStatus = new HostStatus( mHost );
	}

	/**
	 * Prepare to receive commands.
	 */
	public synchronized void startup( String certificatePath )
	{
		LOG.info( "initiating startup sequence for host \"" + mHost.getLabel() + "\"" );
		
		// startup may run only once per shutdown: shutdown resets mQueue to null, and a second
		// startup without it fails this assertion.
		Assert._assertState( mQueue == null );
		mQueue = new CommandQueue( "ListenerHostContoller[" + mHost.getLabel() + "]" );
		mQueue.startup();
		
		// Saved so that ListenerCommand can reconnect with the same certificate after the session
		// has been dropped.
		mCertificatePath = certificatePath;
		// Connection failures do not propagate from here; check getStatus afterwards for
		// ESTABLISHED_L or an error code.
		connectListener( certificatePath );

		LOG.info( "completed startup sequence for host \"" + mHost.getLabel() + "\"" );
	}
	
	public synchronized void startup()
	{
		// Clearing the path makes later reconnects from ListenerCommand use the certificate-less
		// transport.
		mCertificatePath = null;
		LOG.info( "initiating startup sequence for host \"" + mHost.getLabel() + "\"" );
		
		Assert._assertState( mQueue == null );
		mQueue = new CommandQueue( "ListenerHostContoller[" + mHost.getLabel() + "]" );
		mQueue.startup();
		
		connectListener();

		LOG.info( "completed startup sequence for host \"" + mHost.getLabel() + "\"" );
	}

    /**
     * Get the status of the associated <code>Host</code>.
     */
    public HostStatus getStatus()
    {
    	return mStatus;
    }

    /**
     * Prepare to discontinue use of this host controller instance.
     */
    public synchronized void shutdown()
    {
        String action = "shutdown";
        
        LOG.info( "initiating " + action + " sequence for host \"" + mHost.getLabel() + "\"" );
        
        if ( mQueue != null )
        {
            try
            {
                mQueue.shutdown( false, 1000L );
            }
            catch ( InterruptedException x )
            {
                // just let it go
            }            
            // Cleared so that a later startup passes its mQueue == null check.
            mQueue = null;
        }

        // true asks for a bye on an attached session before the transport is dropped.
        disconnectTransport( true );

        // Set last, so it overwrites any error code left by a failed connect.
        mStatus.setCode( HostStatus.DISCONNECTED );

        LOG.info( "completed " + action + " sequence for host \"" + mHost.getLabel() + "\"" );
    }

    private void connectListener( String certificatePath )
    {
        // Nothing happens when a session exists and is attached. If the session exists but is
        // detached, only connectTransport runs below; the existing ListenerTextClient is kept
        // rather than replaced.
        if ( mListener == null || !mListener.isAttached() )
        {
            if ( mListener == null )
            {
                // CONNECTING_L is reported only for a brand-new session, not when a detached one
                // is revisited.
                mStatus.setCode( HostStatus.CONNECTING_L );
            }
            
            try
            {                
                // Reuses mTransport when it is already open, so repeated calls open at most one
                // transport.
                connectTransport( certificatePath );
                
                if ( mListener == null )
                {
                    // The session is built, given the tracer and greeted with hello before
                    // ESTABLISHED_L is set, so that status means the handshake succeeded.
                    mListener = new ListenerTextClient( mTransport );
                    mListener.setTracer( mTracer );
                    mListener.hello();
                    mStatus.setCode( HostStatus.ESTABLISHED_L );
                }
            }
            catch ( CommandError x )
            {
                // Drops the half-open transport and any listener, so the next connect starts with
                // a new transport and session.
                disconnectTransport( false );
                mStatus.setCode( HostStatus.KERNEL_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
            catch ( IOException x )
            {
                disconnectTransport( false );
                mStatus.setCode( HostStatus.CONNECTION_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
            catch ( ServerError x )
            {
            	// Unlike the two branches above, this one leaves the transport and listener fields
            	// as they are and only records the status.
            	mStatus.setCode( HostStatus.CONNECTION_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
        }
    }
    
    private void connectListener()
    {
        if ( mListener == null || !mListener.isAttached() )
        {
            if ( mListener == null )
            {
                mStatus.setCode( HostStatus.CONNECTING_L );
            }
            
            try
            {                
                connectTransport();
                
                if ( mListener == null )
                {
                    mListener = new ListenerTextClient( mTransport );
                    mListener.setTracer( mTracer );
                    mListener.hello();
                    mStatus.setCode( HostStatus.ESTABLISHED_L );
                }
            }
            catch ( CommandError x )
            {
                disconnectTransport( false );
                mStatus.setCode( HostStatus.KERNEL_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
            catch ( IOException x )
            {
                disconnectTransport( false );
                mStatus.setCode( HostStatus.CONNECTION_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
            catch ( ServerError x )
            {
            	mStatus.setCode( HostStatus.CONNECTION_ERROR );
                // don't rethrow - exception gets propagated via host status
            }
        }
    }

    private void connectTransport( String certificatePath )
        throws IOException, CommandError, ServerError
    {
        if ( mTransport == null )
        {
            try
            {
                // mTransport stays null if creation throws, so the next call tries again.
                mTransport = TextTransportFactory.createTransport( mHost, 0, certificatePath );
            }
            catch ( IOException x )
            {
                mStatus.setCode( HostStatus.CONNECTION_ERROR );
                throw x;
            }
        }
    }
    private void connectTransport()
        throws IOException, CommandError, ServerError
    {
        if ( mTransport == null )
        {
            try
            {
                mTransport = TextTransportFactory.createTransport( mHost, 0 );
            }
            catch ( IOException x )
            {
                mStatus.setCode( HostStatus.CONNECTION_ERROR );
                throw x;
            }
        }
    }
    
    private void disconnectTransport( boolean aActive )
    {
        // Works on local copies and nulls the fields afterwards, so the next connectListener
        // builds a fresh transport and session.
        ListenerTextClient l = mListener;
        if ( l != null )
        {
            // bye is sent only on an orderly shutdown (aActive true) with a live session; after an
            // I/O failure callers pass false and the client is just detached.
            if ( aActive && l.isAttached() )
            {
                // shutdown gracefully if client is active
                try
                {
                    // Errors from bye are ignored because the session is being discarded either
                    // way.
                    l.bye( false );
                }
                catch ( CommandError | ServerError | IOException error )
                {
                    // don't care -- just hanging up
                }
            }

            // detach the client, punt the client pointer from the cached instance
            l.detach();
            mListener = null;
        }

        TransportIF t = mTransport;
        if ( t != null )
        {
            t.disconnect();
            mTransport = null;            
        }
    }

    public abstract class BaseCommand extends AbstractCommand
    {
    	protected BaseCommand()
    	{
    		// Binds the command to the controller's current queue; a command constructed before
    		// startup or after shutdown receives null.
    		super( mQueue );
    	}
    	
    	/**
    	 * Runs doBaseExec and, on failure, records the exception with flagError and logs it before
    	 * rethrowing it to the caller.
    	 */
    	protected Object doExec()
    			throws IOException, CommandError, ServerError
    		{
    			try
    			{
    				return doBaseExec();
    			}
    			catch ( CommandError x )
    			{
    				flagError( x );
    				LOG.error( x.toString(), x );
    				throw x;
    			}
    			catch ( ParseException x )
    			{
    				flagError( x );
    				LOG.error( x.toString(), x );
    				throw x;
    			}
    			catch ( IOException x )
    			{
    		        // An I/O failure is taken to mean the connection is unusable: the transport
    		        // and listener are dropped and the host is marked CONNECTION_ERROR, so the
    		        // next ListenerCommand reconnects from scratch.
    		        flagError( x );
    		        LOG.error( x.toString(), x );
    		        disconnectTransport( false );
    		        mStatus.setCode( HostStatus.CONNECTION_ERROR );
    		        throw x;
    			}
    		}

    	public boolean getResultOrError()
	        throws IOException, CommandError, ServerError
	    {
		    // Turns a stored failure back into the checked exception it came from; otherwise the
		    // command must have finished, and its outcome is returned as a Boolean.
		    if ( status == ERROR )
		    {
                if ( outcome instanceof IOException )
                {
                    throw (IOException) outcome;
                }
                else if ( outcome instanceof CommandError )
                {
                    throw (CommandError) outcome;
                }
                else if ( outcome instanceof ServerError )
                {
                	throw (ServerError) outcome;                	
                }
            }
		    else
		    {
		        Assert._assert( status == FINISHED );
		    } // if
		    return (Boolean) outcome;
	    }
    	
    	protected abstract Object doBaseExec()
    		throws IOException, CommandError, ServerError;
    }
	
	public abstract class ListenerCommand extends BaseCommand
	{
		public ListenerCommand()
		{
			super();
		}
		
		protected Object doBaseExec()
		throws IOException, CommandError, ServerError
		{
			// Reconnects on demand, using the same transport kind as the last startup.
			if ( mCertificatePath != null )
			{
				connectListener( mCertificatePath );
			}
			else
			{
				connectListener();
			}
			// connectListener reports failure only through mStatus, so a null session here becomes
			// an IOException. BaseCommand.doExec then disconnects and sets CONNECTION_ERROR,
			// replacing a KERNEL_ERROR that connectListener may have set.
			if ( mListener == null )
			{
				throw new IOException( "no listener connection to host \"" + mHost.getLabel() + "\"" );
			}
            return doListenerExec();
		}
    	    	
		protected abstract Object doListenerExec()
			throws IOException, CommandError, ServerError;
	}
	
	/**
     * Command for getting metabase version from server
     */
	public class GetLatestMetabaseVersionCommand extends ListenerCommand
	{  
		String dbType;
		
        public GetLatestMetabaseVersionCommand( String dbType )
        {
            super();
            this.dbType = dbType;
        }

        protected Object doListenerExec()
            throws IOException, CommandError, ServerError
        {
        	// PROCESSING is set on the executing thread before the request goes out; setCompleted
        	// follows only when the call returns normally.
        	status = this.PROCESSING;
            
            LOG.debug( "entering getLatestMetabaseVersion()" );
            MetabaseStatus result = mListener.getMetabaseStatus( dbType );
            LOG.debug( "leaving getLatestMetabaseVersion(): result=" + result );
            
            setCompleted();
            return result;
        }
	}
	
	/**
     * Command for logging on to host
     */
	public class LogonDbCommand extends BaseCommand
	{  
		DbmsServer mDbmsServer;

        public LogonDbCommand( DbmsServer dbmsServer )
        {
            super();
            mDbmsServer = dbmsServer;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        /**
         * Extends BaseCommand directly, so no connectListener call precedes this; it uses the
         * session already set up by startup or by an earlier ListenerCommand.
         */
        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            
            LOG.debug( "entering LogonDb():" );
            DbCommandResultImpl dbResultSet = mListener.logonDb( mDbmsServer );
            LOG.debug( "leaving LogonDbCommand(): session id=" 
            		+ dbResultSet.toString() );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	/**
     * Command for requesting allocation of database statement 
     * handle for host command.
     */
	public class AllocateStmtCommand extends BaseCommand
	{  
		int sessionId;

        public AllocateStmtCommand( int sessionId )
        {
            super();
            this.sessionId = sessionId;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            
            LOG.debug( "entering doBaseExec() for AllocateStmtCommand:" );
            DbCommandResultImpl dbResultSet = mListener.allocateStmt( sessionId );
            LOG.debug( "leaving doBaseExec(): session id=" + sessionId );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	/**
     * Command for running an SQL statement on a statement handle.
     */
	public class RunSQLCommand extends BaseCommand
	{  
		int sessionId;
		int statementHandle;
		String sqlStatement;

        public RunSQLCommand( int sessionId, int statementHandle, String sqlStatement )
        {
            super();
            this.sessionId = sessionId;
            this.statementHandle = statementHandle;
            this.sqlStatement = sqlStatement;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            LOG.debug( "entering doBaseExec() for RunSQLCommand:" );
            DbCommandResultImpl dbResultSet = mListener.runsqlStatement( sessionId, statementHandle, sqlStatement );
            LOG.debug( "leaving doBaseExec(): session id=" + sessionId + 
            		" statementHandle=" + statementHandle );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	/**
     * Command for requesting record count of specified dbms table.
     */
	public class RetrieveFetchCountCommand extends RunSQLCommand
	{  
		public RetrieveFetchCountCommand( int sessionId, int statementHandle, String sqlStatement )
        {
            super( sessionId, statementHandle, sqlStatement );
        }

        public void setQueued()
        {
            super.setQueued();
        }

        /**
         * Runs the SQL as RunSQLCommand does, then reduces the RUNSQL rows to a single integer
         * stored under RETRIEVECOUNT in the same result object.
         */
        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            LOG.debug( "entering doBaseExec() for RetrieveFetchCountCommand:" );
            DbCommandResultImpl dbResultSet = mListener.runsqlStatement( sessionId, statementHandle, sqlStatement );
            
            // The first row with at least one column supplies the count. For rows [] and ["42"],
            // the empty row is skipped and "42" becomes 42; with no non-empty row the default "-1"
            // gives -1.
            String fetchValue = "-1";
            ArrayList<String[]> resultSet = ( ArrayList<String[]> ) dbResultSet.findInCommandResultSet( "RUNSQL" );
            for ( String[] responses : resultSet )
	        {
	        	if ( responses.length > 0 )
				{
	        		fetchValue = responses[ 0 ];
					break;
				}
	        }
            
            // a missing value yields a count of -1
            int fetchCountValue;
            if ( fetchValue == null )
            {
            	fetchCountValue = -1;
            }
            else
            {
            	// A non-numeric first column makes Integer.parseInt throw NumberFormatException,
            	// which is unchecked and so bypasses the catch blocks in BaseCommand.doExec.
            	fetchCountValue = Integer.parseInt( fetchValue );
            }
            dbResultSet.addToCommandResultSet( "RETRIEVECOUNT", new Integer( fetchCountValue ) );
            
            LOG.debug( "leaving doBaseExec(): session id=" + sessionId + 
            		" statementHandle=" + statementHandle );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	/**
     * Command for requesting free of statement resources.
     */
	public class FreeStmtCommand extends BaseCommand
	{  
		int sessionId;
		int statementHandle;

        public FreeStmtCommand( int sessionId, int statementHandle )
        {
            super();
            this.sessionId = sessionId;
            this.statementHandle = statementHandle;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
            LOG.debug( "entering doBaseExec() for FreeStmtCommand:" );
            // Unlike most commands above, FreeStmtCommand and LogoffDbCommand do not set
            // PROCESSING before calling the listener.
            DbCommandResultImpl dbResultSet = mListener.freeStatement( sessionId, statementHandle );
            LOG.debug( "leaving doBaseExec(): session id=" + sessionId + 
            		" statementHandle=" + statementHandle );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	/**
     * Command for requesting that DB session is closed.
     */
	public class LogoffDbCommand extends BaseCommand
	{  
		int sessionId;

        public LogoffDbCommand( int sessionId )
        {
            super();
            this.sessionId = sessionId;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
            LOG.debug( "entering doBaseExec() for LogoffDbCommand:" );
            DbCommandResultImpl dbResultSet = mListener.logoffdbStatement( sessionId );
            LOG.debug( "leaving doBaseExec(): session id=" + sessionId );
            
            setCompleted();
            return dbResultSet;
        }
	}
	
	
	/**
     * Command for logging on to a DB2/400 server for running commands.
     */
	public class LogonDB2400ForCommand extends BaseCommand
	{  
		DbmsServer dbmsServer;

        public LogonDB2400ForCommand( DbmsServer aDbmsServer )
        {
            super();
            this.dbmsServer = aDbmsServer;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            
            LOG.debug( "entering doBaseExec() for LogonDB2400ForCommand:" );
            DbCommandResultImpl logonResultSet = mListener.logonDB2400ForCommand( dbmsServer );
            LOG.debug( "leaving doBaseExec()" );
            
            setCompleted();
            return logonResultSet;
        }
	}

	
	/**
     * Command for running a command on a DB2/400 server.
     */
	public class RunDB2400Command extends BaseCommand
	{  
		String command;

        public RunDB2400Command( String aCommand )
        {
            super();
            this.command = aCommand;
        }

        public void setQueued()
        {
            super.setQueued();
        }

        protected Object doBaseExec()
            throws IOException, CommandError, ServerError
        {
        	status = this.PROCESSING;
            
            LOG.debug( "entering doBaseExec() for RunDB2400Command:" );
            DbCommandResultImpl cmdResultSet = mListener.runDB2400Command( command );
            LOG.debug( "leaving doBaseExec()" );
            
            setCompleted();
            return cmdResultSet;
        }
	}
}
