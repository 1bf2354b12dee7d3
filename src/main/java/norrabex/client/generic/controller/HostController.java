package norrabex.client.generic.controller;

import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import norrabex.client.generic.api.AlertClientIF;
import norrabex.client.generic.api.AlertIF;
import norrabex.client.generic.api.AlertKernelIF;
import norrabex.client.generic.api.AlertModelRefreshIF;
import norrabex.client.generic.api.AlertSessionIF;
import norrabex.client.generic.api.CommandTraceIF;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.client.generic.status.RStatAggregator;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ModelException;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Server;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.CLiPCommandTraceIF;
import norrabex.protocol.CLiP.ClientTextConstants;
import norrabex.protocol.CLiP.KernelTextClient;
import norrabex.protocol.CLiP.ListenerAlertTextClient;
import norrabex.protocol.CLiP.ListenerTextClient;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.protocol.CLiP.generated.CaptureStatusResult;
import norrabex.protocol.CLiP.generated.ComponentStatus;
import norrabex.protocol.CLiP.generated.KernelState;
import norrabex.protocol.CLiP.generated.KernelStatus;
import norrabex.protocol.CLiP.generated.LogResult;
import norrabex.protocol.CLiP.generated.ModelVersionResult;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;
import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.QueueStatisticsResult;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.protocol.CommandError;
import norrabex.protocol.ParseException;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.regex.RE;

import org.apache.logging.log4j.Level;

/**
 * A HostController class manages a model's host connection and interrogation,
 * including the sending of commands to the host's kernel, and the reception of
 * asynchronous host events. A HostController class focuses on a single model
 * host, and provides commands that are queued to keep the client responsive
 * while correctly serializing actions which cannot be performed in a
 * concurrent fashion.
 */
public class HostController
		implements
			AlertSessionIF,
			AlertKernelIF,
			AlertModelRefreshIF,
			HostComparator.HostIdentityIF,
			StatRefreshIF,
			Observer
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( HostController.class );
	private   Host                  mHost;              //! the model host
	private   AlertClientIF         mAlertSource;       //! the server alert manager
	private   AlertIF               mAlertSink;         //! the client alert manager
	private   CommandTracer         mTracer;            //! the host command tracer
	private   HostStatus            mStatus;            //! the host extended status
	/**
	 * Null until the first host statistics command completes.
	 */
	private   StatisticsResult      mHostStats;
	private   ListenerAlertTextClient     mAlertClient;       //! the alert client
	private   Thread                mAlertThread;       //! the alert client thread
	private   CommandQueue          mQueue;             //! the host-specific command queue
	private   TransportIF           mTransport;         //! the host transport
	private   ListenerTextClient          mListener;          //! the host connection listener
	private   KernelTextClient            mKernel;            //! the host connection kernel
	private   String                certificatePath = null;; //! path to SSL certificate, if any


	/**
	 * Construct a host controller proxy for the given host and using the given
	 * alert client and alert sink.
	 *
	 * @param aHost a {@link Host} object.
	 * @param aAlertSource an {@link AlertClientIF} client alert manager.
	 * @param aAlertSink
	 *            an {@link AlertIF} alert handler.
	 */
	public HostController( Host aHost, AlertClientIF aAlertSource, AlertIF aAlertSink )
	{
		this(aHost, aAlertSource, aAlertSink, TextTransportFactory.getTlsConfigOrCertificatePath() );
	}

	/**
	 * Construct a host controller proxy for the given host and using the given
	 * alert client and alert sink.
	 *
	 * @param aHost a {@link Host} object.
	 * @param aAlertSource an {@link AlertClientIF} client alert manager.
	 * @param aAlertSink an {@link AlertIF} alert handler.
	 * @param certificatePath the certificate path must be used to 
	 * connect host if the connection is SSL type,
	 * 
	 */
	public HostController(Host aHost, AlertClientIF aAlertSource, AlertIF aAlertSink, String certificatePath) {
	    // All three collaborators are required. The certificate path may be null.
	    Assert._assertArg(aHost != null, "host cannot be null");
        Assert._assertArg(aAlertSource != null, "alert client interface cannot be null");
        Assert._assertArg(aAlertSink != null, "alert sink interface cannot be null");

        mHost = aHost;
        mAlertSource = aAlertSource;
        mAlertSink = aAlertSink;
        this.certificatePath = certificatePath;

        // The status object lives as long as the controller. Queue, transport and clients start
        // null and are created lazily by startup and the connect methods.
        mStatus = new HostStatus(mHost);
        mHostStats = null;

        mAlertClient = null;
        mAlertThread = null;
        mQueue = null;
        mTransport = null;
        mListener = null;
        mKernel = null;
    }

	/**
	 * Start up the host controller. Spawn the command queue thread and register
	 * the controller as an alert listener.
	 *
	 * @param aMakePassive make the controller observe the host instead of waking it
	 */
	public synchronized void startup(boolean aMakePassive)
	{
		LOG.info( "initiating startup sequence for host \"" + mHost.getLabel() + "\"" );
		// In passive mode no queue is created. Commands then get a null queue, getCommand() fails
		// its assertion and isBusy() is always false.
		if (!aMakePassive)
		{
			// Controller is fully active, its command queue is started
			// and it actively establishes transport connections as
			// required.
			Assert._assertState( mQueue == null );
			mQueue = new CommandQueue( "HostContoller[" + mHost.getLabel() + "]" );
			mQueue.startup();
		}
		mAlertSource.add( this );
		mStatus.addObserver( this );
		try
		{
			// Only starts the kernel if it already reports state code 5; otherwise the status is
			// left at 2. Checked errors are swallowed because the connect path has already set the
			// status code and reported the error.
			connectKernel( false );
		}
		catch( CommandError x )
		{
			// Ignore, status has already been flagged and error reported
		}
		catch( ServerError x )
		{
			// Ignore, status has already been flagged and error reported
		}
		catch( IOException x )
		{
			// Ignore, status has already been flagged and error reported
		}
		LOG.info( "completed startup sequence for host \"" + mHost.getLabel() + "\"" );
	}

	/**
	 * Shut down the controller. Stop the command queue thread, flush any
	 * pending commands and disconnect from the host.
	 *
	 * @param aMakePassive make the controller observe the host instead of waking it
	 */
	public synchronized void shutdown(boolean aMakePassive)
	{
		String action = aMakePassive ? "passivating" : "shutdown";
		LOG.info( "initiating " + action + " sequence for host \"" + mHost.getLabel() + "\"" );
		mAlertSource.remove( this, aMakePassive );
		mStatus.deleteObserver( this );
		if( mQueue != null )
		{
			try
			{
				// Waits up to 1000 ms for the queue thread to stop. An interrupt is ignored and
				// the queue is dropped regardless.
				mQueue.shutdown( false, 1000L );
			}
			catch( InterruptedException x )
			{
				// Ignore
			}
			mQueue = null;
		}
		// Active disconnect: bye is sent to a connected kernel and an attached listener before
		// they are detached.
		disconnectTransport( true );
		// Passivating keeps the alert client and thread running, so host alerts keep arriving
		// while no commands are sent.
		if (!aMakePassive)
			disconnectAlert();
		// Passivated controllers end with code 3, fully shut down ones with 0.
		mStatus.setCode( aMakePassive ? 3 : 0 );
		LOG.info( "completed " + action + " sequence for host \"" + mHost.getLabel() + "\"" );
	}

	/**
	 * Make sure the queue worker thread is terminated.
	 */
	@Override
	public void finalize()
	{
		// Reuses the full synchronized shutdown, so the queue thread and alert thread are stopped
		// as well.
		shutdown( false );
	}

	/**
	 * Register the given command tracer instance with this host and decorate it
	 * with a {@link CommandTracer}. Null may be passed to disable tracing.
	 *
	 * @param aTracer
	 *            the trace destination.
	 */
	public void setTracer( CommandTraceIF aTracer )
	{
		// Only clients created afterwards get this tracer, because the listener and kernel receive
		// it when they are constructed.
		mTracer = ( aTracer == null ) ? null : new CommandTracer( aTracer );
	}

	/**
	 * Return true if the host is busy executing a command.
	 *
	 * @return true if the host is busy executing a command.
	 */
	public boolean isBusy()
	{
		// Queue state 2: a command is being executed
		return( ( mQueue != null ) && ( mQueue.getState() == CommandQueue.STATE_RUNNING ) );
	}

	/**
	 * Get the {@link Host} this controller is restricted to.
	 *
	 * @return the managed {@link Host}.
	 */
	public Host getHost()
	{
		return ( mHost );
	}

	/**
	 * Get the extended status of the host.
	 *
	 * @return the {@link HostStatus} instance defining the status of the host.
	 */
	public HostStatus getStatus()
	{
		return ( mStatus );
	}

	private void setStatus( int aStatus )
	{
		mStatus.setCode( aStatus );
	}

	/**
	 * Get a controller command queued for this host.
	 *
	 * @param aComp the comparator to match the command
	 * @param aObj  the command descriptor (see supported matchers)
	 * @return the scheduled command or null
	 */
	public AbstractCommand getCommand( Comparator<Object> aComp, Object aObj )
	{
		Assert._assertState( mQueue != null );
		return( (AbstractCommand)mQueue.getCommand( aComp, aObj ) );
	}

	public StatisticsResult getStatistics()
	{
		return mHostStats;
	}

	/**
	 * Get an extended status for a DBMS process managed on this host.
	 *
	 * @param aProcess a {@link DbmsProcess} object or a process specification.
	 * @return a {@link ProcessStatus} object.
	 */
	public ProcessStatus getProcessStatus( Object aProcess )
	{
		return ( mStatus.getProcessStatus( aProcess ) );
	}

	// Create command for each status to acquire, and queue then through
	private void acquireStatus()
	{
		// GetStatusCommand is queued only when the model has email info. One process status
		// command is queued for every process of every server on the host.
		ModelUtil mu = (ModelUtil)mHost.getModel();
		if( mu.getEmailInfo() != null )
			(new GetStatusCommand()).queueBack();
		for( Iterator<Server> i = mHost.getServers().values().iterator(); i.hasNext(); )
		{
			Server srv = i.next();
			for( Iterator<DbmsProcess> j = srv.getProcesses().values().iterator(); j.hasNext(); )
			{
				DbmsProcess proc = j.next();
				(new GetProcessStatusCommand( getProcessStatus( proc ) )).queueBack();
			}
		}
	}

	//-------------------------------------------------------------------------
	// Implementation: AlertSessionIF
	//-------------------------------------------------------------------------

	public void connect( String aLabel )
	{
		if( aLabel.equals( mHost.getLabel() ) )
		{
			;
		}
	}

	public void disconnect( String aHostLabel, boolean aIsClientDisconnect )
	{
		// Alerts for other hosts are ignored. The disconnect goes to the front of the queue.
		if( !aHostLabel.equals( mHost.getLabel() ) )
			return;
		(new DisconnectFromAlert( false )).queueFirst();
	}

	public void error( String aHostLabel, Throwable aError )
	{
		if( !aHostLabel.equals( mHost.getLabel() ) )
			return;
		(new DisconnectFromAlert( true )).queueFirst();
	}

	public String getHostLabel()
	{
		return ( mHost.getLabel() );
	}


	//-------------------------------------------------------------------------
	// Implementation: AlertKernelIF
	//-------------------------------------------------------------------------

	public void postKernelState( Date aDate, String aHostLabel, int aState )
	{
		if( !aHostLabel.equals( mHost.getLabel() ) )
			return;

		// Kernel states 2 and 3 flush the queue and disconnect only if the local code is higher.
		// State 5 reconnects only if the local code is lower. Other states are only recorded or
		// ignored.
		switch( aState )
		{
		  case HostStatus.ESTABLISHED_L:
		  	// Flush command queue and disconnect the kernel
		  	if( mStatus.getCode() > aState )
				(new StopKernelFromAlert( HostStatus.ESTABLISHED_L )).queueFirst();
			break;
		  case HostStatus.PASSIVE:
		  	// Flush command queue and disconnect the kernel
		  	if( mStatus.getCode() > aState )
				(new StopKernelFromAlert( HostStatus.PASSIVE )).queueFirst();
		  	else
		  		mStatus.setCode( HostStatus.PASSIVE );
			break;
		  case HostStatus.STARTING_K:
			mStatus.setCode( HostStatus.STARTING_K );
			break;
		  case HostStatus.RUNNING_K:
		  	// Connect to the running kernel
		  	if( mStatus.getCode() < aState )
				(new StartKernelFromAlert()).queue();
			break;
		  case HostStatus.STOPPING_K:
			mStatus.setCode( HostStatus.STOPPING_K );
			break;
		  default:
			break;
		}
	}

	//-------------------------------------------------------------------------
	// Implementation: AlertKernelIF, state updates
	//-------------------------------------------------------------------------

	public void postEmailState( Date aDate, String aHostLabel, boolean aState )
	{
		if( !aHostLabel.equals( mHost.getLabel() ) )
			return;
		getStatus().setEmailRunning( aState );
	}

	/**
	 * No host-label check is made here. The update goes to the process status matched by server
	 * label and process name.
	 */
	public void postProcessState( Date aDate, String aHostLabel, String aType, String aPlatform,
							  	  String aServerLabel, String aProcessName,
								  ProcessStatusResult aState )
	{
		// DbmsProcess state updated asynchronously, no command mechanism required
		mStatus.getProcessStatus( aServerLabel, aProcessName ).update( aState );
	}

	//-------------------------------------------------------------------------
	// Utilities: Connection handling
	//-------------------------------------------------------------------------

	private void connectTransport() throws IOException, CommandError, ServerError
	{
		// The alert connection is set up first. If it fails, no command transport is created.
		connectAlert();

		// Nothing more to do if we already have a transport
		if( mTransport == null )
		{
			// Otherwise, connect to the host
			try
			{
				mTransport = TextTransportFactory.createTransport( mHost.getPathTo(), mHost, 0, certificatePath );
			}
			catch( IOException x )
			{
				mStatus.setCode( HostStatus.CONNECTION_ERROR );
				throw x;
			}
		}
	}

	// Create the listener if it doesn't exist; use mTransport if it does.
	private void connectListener() throws IOException, CommandError, ServerError
	{
		// Do nothing if we already have an attached listener
		if( ( mListener == null ) || !mListener.isAttached() )
		{
			// Code 1 is set only when a new listener is about to be created, not on reattach.
			if( mListener == null )
				mStatus.setCode( HostStatus.CONNECTING_L );
			connectTransport();
			try
			{
				if( mListener == null )
				{
					mListener = new ListenerTextClient( mTransport );
					mListener.setTracer( mTracer );
					mListener.hello();
					mStatus.setCode( HostStatus.ESTABLISHED_L );
				}
				else
				{
					// Reattaching the listener to the shared transport requires the kernel to be
					// detached first.
					if( mKernel != null )
						mKernel.detach(); 
					mListener.attach( mTransport );
				}
			}
			catch( CommandError x )
			{
				// Disconnecting the transport also drops the kernel, and no bye is sent because
				// the connection failed.
				disconnectTransport( false );
				mStatus.setCode( HostStatus.KERNEL_ERROR );
				throw x;
			}
			catch( IOException x )
			{
				disconnectTransport( false );
				mStatus.setCode( HostStatus.CONNECTION_ERROR );
				throw x;
			}
		}
	}

	// Create the kernel if it doesn't exist; use mTransport if it does.
	// The listener is detached so that the kernel can use the transport;
	// it must be attached again if listener commands need to be executed.
	private void initializeKernelConnection() throws IOException, CommandError, ServerError
	{
		// Do nothing if we already have an attached kernel
		if( ( mKernel == null ) || !mKernel.isAttached() )
		{
			// Will raise an error if connection failed
			connectListener();
			// Listener and kernel share mTransport and only one of them is attached at a time. The
			// listener is detached here so the kernel can own the transport.
			mListener.detach();
		}
		try
		{
			if( mKernel == null )
			{
				// A new kernel client is built directly on the shared transport. An existing
				// detached one is reattached instead.
				mKernel = new KernelTextClient( mTransport, mHost.getModel().getName(), mHost.getLabel() );
				mKernel.setTracer( mTracer );
			}
			else if( !mKernel.isAttached() )
			{
				mKernel.attach( mTransport );
			}
		}
		catch( IOException x )
		{
			disconnectTransport( false );
			mStatus.setCode( HostStatus.CONNECTION_ERROR );
			throw x;
		}
	}
	
	/**
	 * Unlike connectKernel(), this never queries the kernel state and starts whenever the kernel
	 * is not connected.
	 */
	private boolean connectKernelwithExternalCS(boolean bStartExternalCS) throws IOException, CommandError, ServerError{
		// Don't try to reconnect within retry wait time
		if( !mStatus.isRetryable() )
			throw new IllegalStateException( "re-connecting too soon after kernel error, retry later" );
		// Will raise an error if connection failed
		initializeKernelConnection();
		try
		{
	        boolean result = false;
			if( !mKernel.isConnected() )
			{
				mStatus.setCode( HostStatus.STARTING_K );
				result = mKernel.start( bStartExternalCS );
				mStatus.setCode( HostStatus.RUNNING_K );
			}
			return result;
		}
		catch( CommandError x )
		{
			disconnectKernel( false );
			mStatus.setCode( HostStatus.KERNEL_ERROR );
			throw x;
		}
	}

	// Connect the kernel; start it if requested, otherwise only if the
	// kernel reports itself as running.
	private boolean connectKernel( boolean aDoStart ) throws IOException, CommandError, ServerError
	{
		// Don't try to reconnect within retry wait time
		if( !mStatus.isRetryable() )
			throw new IllegalStateException( "re-connecting too soon after kernel error, retry later" );
		// Will raise an error if connection failed
		initializeKernelConnection();
		try
		{
	        boolean result = false;
			// An already connected kernel is left alone and false is returned, so false does not
			// by itself mean the start failed.
			if( !mKernel.isConnected() )
			{
				// Kernel state is unknown at this point
				boolean bStart = true;
				if( !aDoStart )
				{
					// The running state is queried only for passive connects. The kernel is
					// started only when it reports code 5.
					KernelState ks = mKernel.getState();
					bStart = ks.getCode() == 5;
				}
				if( bStart )
				{
					// Code 4 is held while start() is in progress and replaced by 5 once it
					// returns.
					mStatus.setCode( HostStatus.STARTING_K );
					result = mKernel.start();
					mStatus.setCode( HostStatus.RUNNING_K );
				}
				else
				{
					result = false;
					mStatus.setCode( HostStatus.ESTABLISHED_L );
				}
			}
			return( result );
		}
		catch( CommandError x )
		{
			// A command error during start drops only the kernel client; listener and transport
			// stay open. IOExceptions pass through without cleanup here; BaseCommand tears the
			// transport down for them.
			disconnectKernel( false );
			mStatus.setCode( HostStatus.KERNEL_ERROR );
			throw x;
		}
	}

	private void connectAlert() throws IOException, CommandError, ServerError
	{
		// Don't do anything if we're already properly connected
		if( ( mAlertClient != null ) && ( mAlertThread != null ) )
			return;

		// The alert client must not exist yet
		Assert._assert( mAlertClient == null );
		final Model m = mHost.getModel();

		// Connect to the host and stuff the transport into the alert client
		TransportIF t = null;
		boolean bHandedOver = false;
		try
		{
			t = TextTransportFactory.createTransport( mHost.getPathTo(), mHost, 0, certificatePath );
			ListenerTextClient ltc = new ListenerTextClient( t );
			ltc.hello();
			ModelVersionResult mvr = ltc.getModelVersion( m.getName() );
			if( mvr != null )
			{
				mStatus.setCurrentVersion( mvr.getCurrentVersion() );
				mStatus.setNewVersion( mvr.getNewerVersion() );
				// Commit is signalled only for a non-negative newer version above the local model
				// version. Refresh is signalled for any non-negative current version that differs
				// from the local one.
				if( ( mvr.getNewerVersion() > m.getVersion() ) && ( mvr.getNewerVersion() >= 0 ) )
					mAlertSink.commit( mHost.getLabel(), m.getName(), mvr.getNewerVersion() );
				if( ( mvr.getCurrentVersion() != m.getVersion() ) && ( mvr.getCurrentVersion() >= 0 ) )
					mAlertSink.refresh( mHost.getLabel(), m.getName(), mvr.getCurrentVersion() );
			}
			// The alert client gets its own transport, created above and handed over by detach();
			// it is separate from mTransport.
			mAlertClient = new ListenerAlertTextClient( ltc.detach() );
			bHandedOver = true;
		}
		catch( IOException x )
		{
			mAlertSink.error( mHost.getLabel(), x );
			mStatus.setCode( HostStatus.CONNECTION_ERROR );
			throw x;
		}
		catch( CommandError x )
		{
			mAlertSink.error( mHost.getLabel(), x );
			mStatus.setCode( HostStatus.CONNECTION_ERROR );
			throw x;
		}
		finally
		{
			// Close the transport if it was not handed over to the alert client
			if( !bHandedOver && ( t != null ) )
				t.disconnect();
		}

		// Start the thread for alert delivery
		Assert._assert( mAlertThread == null );
		Runnable r = new Runnable()
			{
				public void run()
				{
					mAlertClient.register( mAlertSink, m.getName(), mHost.getLabel() );
					// Local copies are taken because disconnectAlert() and this thread may clear
					// the shared fields concurrently.
					ListenerAlertTextClient c = mAlertClient;
					if( c != null )
						c.disconnect();
					mAlertClient = null;
					mAlertThread = null;
				}
			};
		mAlertThread = new Thread( r, "AlertThread"
							+ " [host=" + mHost.getLabel() + ",model=" + mHost.getModel().getName() + "]" );
		mAlertThread.setDaemon( true );
		mAlertThread.start();
	}

	private void disconnectAlert()
	{
		// Tell the alert sink to go away, let the alert client destroy itself
		if( mAlertClient != null )
			mAlertClient.unregister();

		// Give the alert thread half a second to end, then disconnect the
		// client, wait again and interrupt whatever is still alive
		Thread t = mAlertThread;
		if( t != null )
		{
			try
			{
				t.join( 500 );
			}
			catch( InterruptedException x )
			{
				// Ignore and break from join
			}
		}
		ListenerAlertTextClient c = mAlertClient;
		if( c != null )
			c.disconnect();
		t = mAlertThread;
		if( t != null )
		{
			try
			{
				t.join( 500 );
			}
			catch( InterruptedException x )
			{
				// Ignore
			}
		}
		t = mAlertThread;
		if( ( t != null ) && t.isAlive() )
			t.interrupt();
		mAlertClient = null;
		mAlertThread = null;
	}

	private void disconnectTransport( boolean aActive )
	{
		// Teardown order is kernel, listener, transport, so neither client is left attached to a
		// closed transport.
		disconnectKernel( aActive );

		// Then shutdown and detach the listener
		ListenerTextClient l = mListener;
		if( l != null )
		{
			// Bye is sent only on active teardown and only over an attached listener. Its errors
			// are ignored so that detach and the field reset always follow.
			if( aActive && l.isAttached() )
			{
				try
				{
					l.bye( false );
				}
				catch( CommandError x )
				{
					// Ignore cleanup exceptions
				}
				catch( ServerError x )
				{
					// Ignore cleanup exceptions
				}
				catch( IOException x )
				{
					// Ignore cleanup exceptions
				}
			}
			l.detach();
			mListener = null;
		}
		// Finally disconnect the transport
		TransportIF t = mTransport;
		if( t != null )
		{
			t.disconnect();
			mTransport = null;
		}
	}

	private void disconnectKernel( boolean aActive )
	{
		KernelTextClient k = mKernel;
		if( k != null )
		{
			if( k.isAttached() )
			{
				if( aActive && k.isConnected() )
				{
					try
					{
						k.bye( false );
					}
					catch( CommandError x )
					{
						// Ignore cleanup exceptions
					}
					catch( ServerError x )
					{
						// Ignore cleanup exceptions
					}
					catch( IOException x )
					{
						// Ignore cleanup exceptions
					}
				}
				k.detach();
			}
			// The kernel reference is dropped even when it was not attached, so the next connect
			// builds a fresh client.
			mKernel = null;
		}
	}

	//-------------------------------------------------------------------------
	// Implementation: StatRefreshIF
	//-------------------------------------------------------------------------

	public void refreshStats()
	{
		// Statistics are requested only while the host status reports ready.
		if( mStatus.getIsReady() )
			(new GetHostStatisticsCommand()).queueBack();
	}

	//-------------------------------------------------------------------------
	// Implementation: Observer
	//-------------------------------------------------------------------------

	public void update( Observable aObservable, Object aArg )
	{
		// Create commands for all desired host status
		if( ( aObservable == mStatus ) && mStatus.getIsReady() )
		{
			acquireStatus();
			refreshStats();
		}
	}

	//-------------------------------------------------------------------------
	// Implementation: AlertModelRefreshIF
	//-------------------------------------------------------------------------

	public void commit( String aHostLabel, String aModelName, int aModelVersion )
	{
		// Model refresh events apply only when both host label and model name match this
		// controller.
		if( aHostLabel.equals( mHost.getLabel() )
			&& aModelName.equals( mHost.getModel().getName() ) )
		{
			mStatus.setNewVersion( aModelVersion );
		}
	}

	public void beginRefresh( String aHostLabel, String aModelName )
	{
		// Nothing to do
	}

	public void refresh( String aHostLabel, String aModelName, int aModelVersion )
	{
		if( aHostLabel.equals( mHost.getLabel() )
			&& aModelName.equals( mHost.getModel().getName() ) )
		{
			mStatus.setCurrentVersion( aModelVersion );
		}
	}

	public void refreshFailed( String aHostLabel, String aModelName )
	{
		// Nothing to do
	}

	public void recover( String aHostLabel, String aModelName, int aModelVersion )
	{
		if( aHostLabel.equals( mHost.getLabel() )
			&& aModelName.equals( mHost.getModel().getName() ) )
		{
			mStatus.setCurrentVersion( aModelVersion );
		}
	}

	public String getCertificatePath()
	{
		return certificatePath;
	}

	public void setCertificatePath( String certificatePath )
	{
		this.certificatePath = certificatePath;
	}

	//-------------------------------------------------------------------------

	/**
	 * Base command reporting and rethrowing execution errors.
	 */
	public abstract class BaseCommand extends AbstractCommand
	{
		protected BaseCommand()
		{
			super( mQueue );
		}

		/**
		 * CommandError, ParseException and IOException are flagged, logged, posted to the alert
		 * sink and rethrown. ServerError and ModelException propagate without being reported here.
		 */
		protected Object doExec() throws IOException, CommandError, ServerError, ModelException
		{
			try
			{
				return( doBaseExec() );
			}
			catch( CommandError x )
			{
				flagError( x );
				LOG.error( x.toString(), x );
				mAlertSink.postMessage( new Date(), mHost.getModel().getName(),
										mHost.getLabel(), Level.ERROR.toString(), x.toString() );
				throw x;
			}
			catch( ParseException x )
			{
				flagError( x );
				LOG.error( x.toString(), x );
				mAlertSink.postMessage( new Date(), mHost.getModel().getName(),
										mHost.getLabel(), Level.ERROR.toString(), x.toString() );
				throw x;
			}
			catch( IOException x )
			{
				flagError( x );
				LOG.error( x.toString(), x );
				mAlertSink.postMessage( new Date(), mHost.getModel().getName(),
										mHost.getLabel(), Level.ERROR.toString(), x.toString() );
				// An IO failure leaves the transport unusable, so all connections are dropped
				// without goodbye messages before the status is set to -1.
				disconnectTransport( false );
				mStatus.setCode( HostStatus.CONNECTION_ERROR );
				throw x;
			}
		}

		protected abstract Object doBaseExec() throws IOException, CommandError, ServerError, ModelException;
	}

	//-------------------------------------------------------------------------

	/**
	 * Command executed over the listener connection.
	 */
	public abstract class ListenerCommand extends BaseCommand
	{
		public ListenerCommand()
		{
		}

		protected Object doBaseExec() throws IOException, CommandError, ServerError, ModelException
		{
			connectListener();
			return( doListenerExec() );
		}

		protected abstract Object doListenerExec() throws IOException, CommandError, ServerError, ModelException;
	}

	//-------------------------------------------------------------------------
	// Listener Commands
	//-------------------------------------------------------------------------

	//-------------------------------------------------------------------------

	public class GetModelVersionCommand extends ListenerCommand
	{
		private String mModelName;

		public GetModelVersionCommand( String aModelName )
		{
			mModelName = aModelName;
		}

		protected Object doListenerExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getModelVersion(): modelName=" + mModelName );
			ModelVersionResult result = mListener.getModelVersion( mModelName );
			mStatus.setCurrentVersion( result.getCurrentVersion() );
			mStatus.setNewVersion( result.getNewerVersion() );
			LOG.debug( "leaving getModelVersion(): result=" + result );
			return ( result );
		}

		/**
		 * Rethrows an IO or command error recorded by the queue. Any other outcome must be a
		 * finished command holding a ModelVersionResult.
		 */
		public ModelVersionResult getResultOrError() throws IOException, CommandError
		{
			if( status == ERROR )
			{
				if( outcome instanceof IOException )
					throw( (IOException)outcome );
				else if( outcome instanceof CommandError )
					throw( (CommandError)outcome );
			}
			else
				Assert._assert( status == FINISHED );
			return( (ModelVersionResult)outcome );
		}
	}

	//-------------------------------------------------------------------------

	public class SetLoggingCommand extends ListenerCommand
	{
		private String mCategory;
		private Level  mLevel;
		private int    mSqlDebug;

		public SetLoggingCommand( String aCategory, Level aLevel, int aSqlDebug )
		{
			mCategory = aCategory;
			mLevel    = aLevel;
			mSqlDebug = aSqlDebug;
		}

		protected Object doListenerExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering setLogging(): cat=" + mCategory + ", level=" + mLevel
				+ ", sqlDebug=" + mSqlDebug );
			mListener.setLogging( mCategory, mLevel.toString(), mSqlDebug );
			LOG.debug( "leaving setLogging()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------
	// Enable/Disable/Log Sending Debugging Messages Commands
	//-------------------------------------------------------------------------

	public class enableDebugCommand extends KernelCommand
	{
		public enableDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.enableDebugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class sqlDebugCommand extends KernelCommand
	{
		public sqlDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.sqlDebugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class noSqlDebugCommand extends KernelCommand
	{
		public noSqlDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.noSqlDebugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class bothNoSqlDebugCommand extends KernelCommand
	{
		public bothNoSqlDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.bothNoSqlDebugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class debugCommand extends KernelCommand
	{
		public debugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.debugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class debugOffCommand extends KernelCommand
	{
		public debugOffCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.debugOffSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class disableDebugCommand extends KernelCommand
	{
		public disableDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.disableDebugSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------
	
	public class enableAllDebugCommand extends KernelCommand
	{
		public enableAllDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.enableDebugAllSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class disableAllDebugCommand extends KernelCommand
	{
		public disableAllDebugCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			mKernel.disableDebugAllSend();
			return null;
		}
	}

	//-------------------------------------------------------------------------
	// Metacommands
	//-------------------------------------------------------------------------

	//-------------------------------------------------------------------------

	public class StartCommand extends BaseCommand
	{
		private boolean mStartExternalCS;

		public StartCommand()
		{
			this( true );
		}

		public StartCommand( boolean aStartExternalCS )
		{
			mStartExternalCS = aStartExternalCS;
		}

		/**
		 * Shows the pending start as code 4 at queue time, unless a previous error's retry wait is
		 * still running.
		 */
		public void setQueued()
		{
			super.setQueued();
			// Update status if previous error has expired
			if( mStatus.isRetryable() )
				mStatus.setCode( HostStatus.STARTING_K );
		}

		protected Object doBaseExec() throws IOException, CommandError, ServerError
		{
			// The default constructor takes the first branch, connectKernel(true). The second
			// branch is reached only with false, which is passed straight to
			// mKernel.start(boolean) and skips the kernel state query.
			boolean result = mStartExternalCS ? connectKernel( true ) : connectKernelwithExternalCS( mStartExternalCS );
			// Return the result of the kernel start
			return ( new Boolean( result ) );
		}

		/**
		 * Rethrows an IO, command or server error recorded by the queue. Otherwise the command
		 * must have finished with a Boolean outcome.
		 */
		public boolean getResultOrError() throws IOException, CommandError, ServerError
		{
			if( status == ERROR )
			{
				if( outcome instanceof IOException )
					throw( (IOException)outcome );
				else if( outcome instanceof CommandError )
					throw( (CommandError)outcome );
				else if( outcome instanceof ServerError )
					throw( (ServerError)outcome );
			}
			else
				Assert._assert( status == FINISHED );
			return( ( (Boolean)outcome ).booleanValue() );
		}
	}

	//-------------------------------------------------------------------------

	public abstract class KernelCommand extends BaseCommand
	{
		public KernelCommand()
		{
		}

		protected Object doBaseExec() throws IOException, CommandError, ServerError
		{
			// Every kernel command first runs a nested StartCommand inline, not through the queue.
			// getResultOrError() rethrows any failure of that start, so doKernelExec() only runs
			// once the kernel connection is up.
			StartCommand sc = new StartCommand();
			sc.exec();
			sc.getResultOrError();
			return( doKernelExec() );
		}

		protected abstract Object doKernelExec() throws IOException, CommandError, ServerError;
	}

	//-------------------------------------------------------------------------

	public class StopCommand extends BaseCommand
	{
		public StopCommand()
		{
		}

		/**
		 * Code 6 is shown as soon as the stop is queued, before it runs.
		 */
		public void setQueued()
		{
			super.setQueued();
			mStatus.setCode( HostStatus.STOPPING_K );
		}

		protected Object doBaseExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering stop()" );
			mStatus.setCode( HostStatus.STOPPING_K );
			// StopCommand extends BaseCommand directly, so no start is attempted before stopping.
			// When needed it builds or reattaches the kernel client itself, detaching the listener
			// so the kernel can use the shared transport.
			if( mKernel == null )
			{
				connectListener();
				mListener.detach();
				mKernel = new KernelTextClient( mTransport, mHost.getModel().getName(), mHost.getLabel() );
				mKernel.setTracer( mTracer );
			}
			else if( !mKernel.isAttached() )
			{
				connectListener();
				mListener.detach();
				mKernel.attach( mTransport );
			}
			boolean result = mKernel.stop();
			LOG.debug( "leaving stop(). result=" + result );
			// Code 2 follows a completed stop whatever the Boolean result; an exception leaves 6
			// to be overwritten by BaseCommand's error handling.
			mStatus.setCode( HostStatus.ESTABLISHED_L );
			return( new Boolean( result ) );
		}
	}

	//-------------------------------------------------------------------------
	// Kernel Commands
	//-------------------------------------------------------------------------
	
	//-------------------------------------------------------------------------

	public class GetStatusCommand extends KernelCommand
	{
		public GetStatusCommand()
		{
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getStatus()" );
			KernelStatus ksr = mKernel.getStatus();

			boolean result = false;
			for( Iterator<ComponentStatus> i = ksr.getComponentStatus().iterator(); i.hasNext(); )
			{
				ComponentStatus cs = i.next();
				// Email is reported running if any component name starts with "AlertReceiver". An
				// empty component list gives false.
				if( cs.getName().startsWith( "AlertReceiver" ) )
				{
					result = true;
					break;
				}
			}
			mStatus.setEmailRunning( result );
			LOG.debug( "leaving getStatus(), email running = " + result );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class IntentRequestCommand extends KernelCommand
	{
		private String mLabel;

		public IntentRequestCommand( String aLabel )
		{
			mLabel = aLabel;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering intentRequest(): label=" + mLabel );
			mKernel.intentRequest( mLabel );
			LOG.debug( "leaving intentRequest()" );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class StartRequestCommand extends KernelCommand
	{
		private String     mLabel;
		private String[]   mServer;
		private String[]   mTableName;
		private boolean    mContinue;

		public StartRequestCommand( String aLabel, String[] aServer, String[] aTableName, boolean aContinue )
		{
			mLabel     = aLabel;
			mServer    = aServer;
			mTableName = aTableName;
			mContinue  = aContinue;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			if( mContinue )
			{
				// Continue mode takes no servers or tables. Without servers no tables may be
				// given. Otherwise both arrays must be non-empty and of equal length, server[i]
				// paired with table[i]. Example: servers {"a","b"} and tables {"t1","t2"} log
				// "table={t1@a, t2@b}".
				Assert._assertArg( ( mServer == null ) && ( mTableName == null ) );
				LOG.debug( "entering startRequest(): label=" + mLabel + ", continue=" + mContinue );
			}
			else if( mServer == null )
			{
				Assert._assertArg( mTableName == null );
				LOG.debug( "entering startRequest(): label=" + mLabel );
			}
			else
			{
				Assert._assertArg( ( ( mServer.length > 0 ) && ( mTableName != null ) )
					&& ( mServer.length == mTableName.length ) );
				if( LOG.isDebugEnabled() )
				{
					StringBuffer buf = new StringBuffer();
					buf.append( "entering startRequest(): label=" );
					buf.append( mLabel );
					buf.append( ", table={" );
					for( int i = 0; i < mServer.length; ++i )
					{
						if( i > 0 )
							buf.append( ", " );
						buf.append( mTableName[i] );
						buf.append( '@' );
						buf.append( mServer[i] );
					}
					buf.append( "}" );
					LOG.debug( buf.toString() );
				}
			}
			mKernel.startRequest( mLabel, mServer, mTableName, mContinue );
			LOG.debug( "leaving startRequest()" );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class StopRequestCommand extends KernelCommand
	{
		private String mLabel;

		public StopRequestCommand( String aLabel )
		{
			mLabel = aLabel;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering stopRequest(): label=" + mLabel );
			mKernel.stopRequest( mLabel );
			LOG.debug( "leaving stopRequest()" );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class GetRequestStatusCommand extends KernelCommand
	{
		private RequestHostStatus mTarget;

		public GetRequestStatusCommand( RequestHostStatus aTarget )
		{
			mTarget = aTarget;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getRequestStatus(): request=" + mTarget.getRequest().getLabel() );
			RequestStatusResult result = mKernel.getRequestStatus( mTarget.getRequest().getLabel() );
			mTarget.initStatus( result );
			LOG.debug( "leaving getRequestStatus(): result=" + result );
			return result;
		}
	}

	//-------------------------------------------------------------------------

	public class GetCaptureStatusCommand extends KernelCommand
	{
		private RequestHostStatus mTarget;

		public GetCaptureStatusCommand( RequestHostStatus aTarget )
		{
			mTarget = aTarget;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getCaptureStatus(): request=" + mTarget.getRequest().getLabel() );
			CaptureStatusResult result = mKernel.getCaptureStatus( mTarget.getRequest().getLabel() );
			mTarget.initCapture( result );
			LOG.debug( "leaving getCaptureStatus(): result=" + result );
			return result;
		}
	}

	//-------------------------------------------------------------------------

	public class GetHostStatisticsCommand extends KernelCommand
	{
		public GetHostStatisticsCommand()
		{
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getHostStatistics()" );
			// Kept for getStatistics(), which returns the last fetched result, or null before the
			// first fetch.
			mHostStats = mKernel.getHostStatistics();
			LOG.debug( "leaving getHostStatistics(): result=" + mHostStats );
			return mHostStats;
		}
	}

	//-------------------------------------------------------------------------

	public class GetRequestStatisticsCommand extends KernelCommand
	{
		private RStatAggregator mTarget;

		public GetRequestStatisticsCommand( RStatAggregator aTarget )
		{
			mTarget = aTarget;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getRequestStatistics(): request=" + mTarget.getRequest().getLabel() );
			StatisticsResult result = mKernel.getRequestStatistics( mTarget.getRequest().getLabel() );
			mTarget.updateStatistics( result );
			LOG.debug( "leaving getRequestStatistics(): result=" + result );
			return result;
		}
	}

	//-------------------------------------------------------------------------

	public class GetQueueStatisticsCommand extends KernelCommand
	{
		private QStatAggregator mTarget;
		private String          mServer;

		public GetQueueStatisticsCommand( QStatAggregator aTarget, String aServer )
		{
			mTarget = aTarget;
			mServer = aServer;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering getQueueStatistics():"
				+ " request=" + mTarget.getRequest().getLabel()
				+ ", server=" + mServer );
			QueueStatisticsResult result = mKernel.getQueueStatistics( mTarget.getRequest().getLabel(), mServer );
			// Each queue's statistics are passed to the aggregator separately. An empty result
			// leaves it untouched.
			for( Iterator<QueueStatistics> i = result.getQueueStatistics().iterator(); i.hasNext(); )
			{
				QueueStatistics qs = i.next();
				mTarget.updateStatistics( qs );
			}
			LOG.debug( "leaving getQueueStatistics(): result=" + result );
			return result;
		}
	}

	//-------------------------------------------------------------------------

	public class DeleteQueuesCommand extends KernelCommand
	{
		private String mLabel;
		private String mServer;

		public DeleteQueuesCommand( String aLabel, String aServer )
		{
			mLabel = aLabel;
			mServer = aServer;
		}

		public String getServer()
		{
			return mServer;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering deleteQueues():"
				+ " request=" + mLabel
				+ ", server=" + mServer );
			mKernel.deleteQueues( mLabel, mServer );
			LOG.debug( "leaving deleteQueues()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class EnableCaptureCommand extends KernelCommand
	{
		private String mRequestLabel;
		private String mServerLabel;
		private String[] mTableName;
		private String[] mExtraArgs;

		public EnableCaptureCommand( String aRequestLabel, String[] aExtraArgs )
		{
			this( aRequestLabel, null, null, aExtraArgs );
		}
		
		public EnableCaptureCommand( String aRequestLabel, String aServerLabel, String[] aTableName, String[] aExtraArgs )
		{
			mRequestLabel = aRequestLabel;
			mServerLabel = aServerLabel;
			mTableName = aTableName;
			mExtraArgs = aExtraArgs;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering enableCapture():"
				+ " requestLabel=" + mRequestLabel
				+ ", serverLabel=" + mServerLabel
				+ ", tableName=" + mTableName );
			// With no server label the request-wide overload is used and mTableName is not sent.
			if(mServerLabel == null)
				mKernel.enableCapture( mRequestLabel, mExtraArgs );
			else
				mKernel.enableCapture( mRequestLabel, mServerLabel, mTableName, mExtraArgs );
			LOG.debug( "leaving enableCapture()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class DisableCaptureCommand extends KernelCommand
	{
		private String mRequestLabel;
		private String mServerLabel;
		private String[] mTableName;
		private String[] mExtraArgs;

		public DisableCaptureCommand( String aRequestLabel, String[] aExtraArgs )
		{
			this( aRequestLabel, null, null, aExtraArgs );
		}
		
		public DisableCaptureCommand( String aRequestLabel, String aServerLabel, String[] aTableName, String[] aExtraArgs )
		{
			mRequestLabel = aRequestLabel;
			mServerLabel = aServerLabel;
			mTableName = aTableName;
			mExtraArgs = aExtraArgs;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering disableCapture():"
				+ " requestLabel=" + mRequestLabel
				+ ", serverLabel=" + mServerLabel
				+ ", tableName=" + mTableName);
			// With no server label the request-wide overload is used and mTableName is not sent.
			if(mServerLabel == null)
				mKernel.disableCapture( mRequestLabel, mExtraArgs  );
			else
				mKernel.disableCapture( mRequestLabel, mServerLabel, mTableName, mExtraArgs );
			LOG.debug( "leaving disableCapture()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public abstract class ProcessCommand extends KernelCommand
	{
		protected ProcessStatus mProcStatus;

		public ProcessCommand( ProcessStatus aProcStatus )
		{
			mProcStatus = aProcStatus;
		}

		public ProcessStatus getProcessStatus()
		{
			return( mProcStatus );
		}
	}

	//-------------------------------------------------------------------------

	public class StartProcessCommand extends ProcessCommand
	{
		private String[] mExtraArgs;

		public StartProcessCommand( ProcessStatus aProcStatus, String[] aExtraArgs )
		{
			super( aProcStatus );
			mExtraArgs = aExtraArgs;
		}

		public boolean isCold()
		{
			// Non-null extra arguments mark a cold start, including an empty array.
			return( mExtraArgs != null );
		}

		public void setQueued()
		{
			super.setQueued();
			// The process shows code 1 at queue time. doKernelExec sets it again just before the
			// kernel call.
			mProcStatus.setCode( ProcessStatus.STARTING );
		}

		protected Object doBaseExec() throws IOException, CommandError, ServerError
		{
			// A cold start on a host whose kernel isn't running
			if( ( mExtraArgs != null ) && !mProcStatus.getHostStatus().getIsRunning() )
			{
				// Start the kernel without the external capture service
				StartCommand sc = new StartCommand( false );
				sc.exec();
				// Rethrow any error of the start
				sc.getResultOrError();
				return doKernelExec();
			}
			// All other cases use the regular kernel start
			return super.doBaseExec();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			DbmsProcess proc = mProcStatus.getProcess();
			Server srv = proc.getServer();
			LOG.debug( "entering startProcess(): proc=" + proc );
			// Assume we're starting before the kernel returns
			mProcStatus.setCode( ProcessStatus.STARTING );
			mKernel.startProcess(proc.getType(), srv.getType(),srv.getLabel(), proc.getName(), mExtraArgs );
			LOG.debug( "leaving startProcess()" );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class StopProcessCommand extends ProcessCommand
	{
		public StopProcessCommand( ProcessStatus aProcStatus )
		{
			super( aProcStatus );
		}

		public void setQueued()
		{
			super.setQueued();
			// The process shows code 3 at queue time. doKernelExec sets it again just before the
			// kernel call.
			mProcStatus.setCode( ProcessStatus.STOPPING );
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			DbmsProcess proc = mProcStatus.getProcess();
			Server srv = proc.getServer();
			LOG.debug( "entering stopProcess(): proc=" + proc );
			// Assume we're stopping before the kernel returns
			mProcStatus.setCode( ProcessStatus.STOPPING );
			mKernel.stopProcess( proc.getType(), srv.getType(), srv.getLabel(), proc.getName() );
			LOG.debug( "leaving stopProcess()" );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class GetProcessStatusCommand extends ProcessCommand
	{
		public GetProcessStatusCommand( ProcessStatus aProcStatus )
		{
			super( aProcStatus );
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			DbmsProcess proc = mProcStatus.getProcess();
			Server srv = proc.getServer();
			LOG.debug( "entering getProcessStatus(): proc=" + proc );
			ProcessStatusResult result =
				mKernel.getProcessStatus( proc.getType(), srv.getType(), srv.getLabel(), proc.getName() );
			mProcStatus.init( result );
			LOG.debug( "leaving getProcessStatus(), result=" + result );
			return( null );
		}
	}

	//-------------------------------------------------------------------------

	public class ViewLogCommand extends ProcessCommand
	{
		private int mLogEntries;

		public ViewLogCommand( ProcessStatus aProcStatus, int aLogEntries )
		{
			super( aProcStatus );
			mLogEntries = aLogEntries;
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			DbmsProcess proc = mProcStatus.getProcess();
			Server srv = proc.getServer();
			LOG.debug( "entering viewLog(): proc=" + proc );
			LogResult result = mKernel.viewLog( srv.getLabel(), proc.getName(), mLogEntries );
			LOG.debug( "leaving viewLog(), result=" + result );
			return result;
		}
	}

	//-------------------------------------------------------------------------

	public class CropLogCommand extends ProcessCommand
	{
		public CropLogCommand( ProcessStatus aProcStatus )
		{
			super( aProcStatus );
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			DbmsProcess proc = mProcStatus.getProcess();
			Server srv = proc.getServer();
			LOG.debug( "entering cropLog(): proc=" + proc );
			mKernel.cropLog( srv.getLabel(), proc.getName() );
			LOG.debug( "leaving cropLog()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class StartEmailCommand extends KernelCommand
	{
		public StartEmailCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering startEmail()" );
			// The flag is set before the start call, while stopEmail clears it only after its call
			// returns.
			mStatus.setEmailRunning( true );
			mKernel.startEmail();
			LOG.debug( "leaving startEmail()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	public class StopEmailCommand extends KernelCommand
	{
		public StopEmailCommand()
		{
			super();
		}

		protected Object doKernelExec() throws IOException, CommandError, ServerError
		{
			LOG.debug( "entering stopEmail()" );
			mKernel.stopEmail();
			mStatus.setEmailRunning( false );
			LOG.debug( "leaving stopEmail()" );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	class StopKernelFromAlert extends AbstractCommand
	{
		/**
		 * This field hides the inherited command status that the queue tracks. Inside this class
		 * 'status' is the host status code to set once the kernel is disconnected.
		 */
		private int status;

		protected StopKernelFromAlert( int aStatus )
		{
			super( mQueue );
			status = aStatus;
		}

		protected Object doExec()
		{
			// Pending commands are cancelled and the kernel is detached without bye.
			mQueue.cancelAll();
			disconnectKernel( false );
			mStatus.setCode( status );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	class StartKernelFromAlert extends AbstractCommand
	{
		/**
		 * The alert-driven commands extend AbstractCommand directly, so their errors skip
		 * BaseCommand's reporting and status handling.
		 */
		protected StartKernelFromAlert()
		{
			super( mQueue );
		}

		protected Object doExec() throws IOException, CommandError, ServerError
		{
			connectKernel( false );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	class DisconnectFromAlert extends AbstractCommand
	{
		private boolean mIsError;

		protected DisconnectFromAlert( boolean aIsError )
		{
			super( mQueue );
			mIsError = aIsError;
		}

		protected Object doExec() throws IOException, CommandError, ServerError
		{
			mQueue.cancelAll();
			// An orderly alert disconnect sends bye; an alert error skips it. The status ends at 0
			// or -1 accordingly.
			disconnectTransport( !mIsError );
			mStatus.setCode( mIsError ? -1 : 0 );
			return null;
		}
	}

	//-------------------------------------------------------------------------

	/**
	 * Class <b>HostController.CommandTracer</b> implements
	 * {@link CLiPCommandTraceIF} to both forward command traces and direct
	 * them to the host associated with the {@link HostController} on which it
	 * is registered.
	 */
	public class CommandTracer implements CLiPCommandTraceIF
	{
		/** Trace event constant: a data line was sent. */
		public static final int COMMAND_SENT = -1;

		/** Trace event constant: the command execution succeeded. */
		public static final int RESPONSE_OK      = 0;
		/** Trace event constant: the command execution encountered an error. */
		public static final int RESPONSE_ERROR   = 1;
		/** Trace event constant: the command execution encountered a timeout. */
		public static final int RESPONSE_TIMEOUT = 2;
		/** Trace event constant: the command result type cannot be determined. */
		public static final int RESPONSE_UNKNOWN = 3;

		private String             mCommand;
		private CommandTraceIF     mTraceIF;

		/**
		 * Construct a command tracer forwarding incoming traces and annotating
		 * them with the host identifier.
		 *
		 * @param aTraceIF a command trace destination.
		 */
		public CommandTracer( CommandTraceIF aTraceIF )
		{
			mTraceIF  = aTraceIF;
		}

		/**
		 * Set the command whose data lines are traced to the trace destination.
		 *
		 * @param aCommand the command to trace.
		 */
		public void setCommand( String aCommand )
		{
			mCommand  = aCommand;
		}

		/**
		 * Send a data line to a trace destination with the type
		 * {@link #COMMAND_SENT}.
		 *
		 * @param aLine the data line to trace.
		 */
		public void send( String aLine )
		{
			// Lines are traced only between setCommand() and eom(). Outside that window they are
			// dropped.
			if( mCommand != null )
				mTraceIF.postCommand( mHost, mCommand, false, COMMAND_SENT, aLine );
		}

		/**
		 * Receive a data line to a trace destination with a type matching
		 * the error event matched from the received data.
		 *
		 * @param aLine the data line to trace.
		 */
		public void receive( String aLine )
		{
			if( mCommand != null )
			{
				int iType = RESPONSE_UNKNOWN;
				RE RE_OK   = new RE( ClientTextConstants.REGEX_LINE_OK );
				RE RE_ERR  = new RE( ClientTextConstants.REGEX_LINE_ERR );
				RE RE_TO   = new RE( ClientTextConstants.REGEX_LINE_TIMEOUT );
				// Error is tested before timeout, and timeout before OK, so a line matching
				// several patterns takes the first of these. All three patterns are compiled again
				// for every received line.
				iType = parse( RE_ERR, aLine ) ? RESPONSE_ERROR
						: parse( RE_TO, aLine ) ? RESPONSE_TIMEOUT
						: parse( RE_OK, aLine ) ? RESPONSE_OK
						:                 RESPONSE_UNKNOWN;
				mTraceIF.postCommand( mHost, mCommand, true, iType, aLine );
			}
		}

		/**
		 * Signal the end of the command execution data.
		 */
		public void eom()
		{
			mCommand = null;
		}

		protected boolean parse( RE aRe, String aLine )
		{
			return aRe.match(aLine);
		}
	}
}
