package norrabex.oe;

import java.util.Collection;
import java.util.HashMap;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.dataflow.Path;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentArguments;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;
import norrabex.util.AutoIncrement;
import norrabex.util.RowTimer;

/**
 * Reads Rows from its input pipe and sends them downstream to the output
 * channel named by each row, or to all known channels when a row names none.<BR>
 * <BR>
 * A row writer is created on demand for every output channel. When a row
 * writer has been closed and a Row is sent through the channel again, a new
 * row writer will be created.
 */
public final class RowRouter extends DataMovementComponent {

    private static final OmniMessages omniMessages = MessageLoader
                    .getInstance().getOmniMessages();

	//*****************************************************************************
	// Constants
	//*****************************************************************************

	/** The logger for this component */
	public static final OmniLogger LOG = OmniLogger
                    .getOmniLogger(RowRouter.class);

	/** Timeout used when reading from the input pipe and when waiting for an
	 * output pipe to become ready. <BR> */
	private static final long ROW_ROUTER_READ_TIMEOUT = 0L;

	/** Initial size of the mapping of output channels and selected row writers */
	private static final int ROW_WRITERS_INITIAL_SIZE = 16;

	/** A channel can be in one of the two states enabled or disabled. <BR> */
	private static final Boolean CHANNEL_ENABLED = Boolean.TRUE;
	private static final Boolean CHANNEL_DISABLED = Boolean.FALSE;


	//*****************************************************************************
	// Member Variables
	//*****************************************************************************

	/** This detailed description of this row router */
	private final String m_description;

	/** a pointer to the upstream host; used when matching templates */
	private OmniHost m_upstreamHost;

	/** A pointer to the host this JVM is running on; used to identify the next
	 * host on the way to the target server */
	private final OmniHost m_localHost;

	/** A pointer to the model's metadata */
	private final OmniMetaData m_metadata;

	/** A map containing the output channels and their associated row writers. <BR> */
	private final HashMap<String,RowWriter> m_mapRowWriters;

	/** The reader uses this field to avoid creating an array for each row
	 * that names its channel ID. <BR> */
    private final String[] m_singleOutChannel = new String[1];

    /** A mapping of channels and their state , i.e. enabled or disabled. <BR> */
    private final HashMap<String,Boolean> m_mapChannelStates;

    /** A timer to give some info on the in bound Rows */
    private final RowTimer m_inTimer;

    /** A timer to give some info on the out bound Rows */
    private final RowTimer m_outTimer;

	//*****************************************************************************
	// Member Methods
	//*****************************************************************************

    /** CONSTRUCTOR FOR USAGE AS A TEMPLATE; DON'T USE AS REGULAR CONSTRUCTOR!
     * @return a row router template
     */
    public static RowRouter createTemplate () {
        return new RowRouter();
    }

    /**
	 * Creates a row router for the given upstream host.
	 *
	 * @param nShutdownPriority the shutdown priority of this component
	 * @param upstreamHost the upstream host to identify all upstream servers
	 */
	public RowRouter (int nShutdownPriority, OmniHost upstreamHost) {
		// Always call the super class constructor
		super ("RowRouter" + AutoIncrement.getNext(), nShutdownPriority);

		this.m_upstreamHost = upstreamHost;
		// A router without an upstream host gets an empty description.
		if (upstreamHost == null) {
		    this.m_description = "";
		} else {
		    final Object[] descArg = {this.m_upstreamHost.getLabel()};
		    this.m_description = omniMessages.descRowRouter(descArg);
		}
		this.m_localHost = RequestManager.getLocalHost ();
		this.m_metadata = OmniMetaData.getInstance ();

		this.m_mapRowWriters = new HashMap<String,RowWriter> (ROW_WRITERS_INITIAL_SIZE);
        this.m_mapChannelStates = new HashMap<String,Boolean> (ROW_WRITERS_INITIAL_SIZE);

		this.createInputPipe ();

        this.m_inTimer = new RowTimer (1);
        this.m_outTimer = new RowTimer (2);
	}

    /** DON'T USE AS REGULAR CONSTRUCTOR!<BR> */
    private RowRouter () {
        // A template has no maps, timers or hosts. It serves only as the argument to
        // matchesTemplate and setTemplateRemoteHost.
        this.m_description= "";
        this.m_mapRowWriters = null;
        this.m_mapChannelStates = null;

        this.m_upstreamHost = null;
        this.m_localHost = null;
        this.m_metadata = null;

        this.m_inTimer = null;
        this.m_outTimer = null;
    }

    /**
     * Returns the upstream host of this row router.
     * @return the upstream host, may be null
     */
    public OmniHost getUpstreamHost () {
	    return this.m_upstreamHost;
	}

	/** 
	 * {@inheritDoc} 
	 * @return a detailed description of this row router
	 */
	@Override
    public String getDescription () {
	    return this.m_description;
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public boolean matchesTemplate (AbstractComponent template) {
	    boolean bMatch = true;

	    if (!(template instanceof RowRouter)) {
	        return false;
	    }
	    final RowRouter rowRouterTemplate = (RowRouter) template;

	    // A template without an upstream host matches every router. Otherwise this router needs a
	    // host with the same label.
	    if (rowRouterTemplate.getUpstreamHost () != null) {
	        // If no upstream host has been set in the template then unknown upstream
	        // hosts are allowed
	        final String sTemplateHostLabel
	            = rowRouterTemplate.getUpstreamHost ().getLabel ();
	        bMatch = this.m_upstreamHost != null
	            && sTemplateHostLabel.equals (this.m_upstreamHost.getLabel ());
	    }

	    return bMatch;
	}

	/**
	 * Reads rows from the input pipe until the thread has been shut down or
	 * there is an unexpected error. If no row arrives, the row router checks
	 * the shutdown flag and listens again.<BR>
	 * <BR>
	 * Shutdown and interruption end the thread normally, any other error ends
	 * it with an error state.
	 */
	@Override
    public void run () {
		boolean bDiedNormally = false;

		this.setState (State.STATE_RUNNING);
		boolean bNotImplDisplayed = false;

		final String sError = omniMessages.unexpectedInternalError();
        try {
            final RowReader rowReader = this.getInputPipe ().getRowReader();

            // 1. Loop while running
            while (!this.isShutdownSet ()) {

                // 2. Read first or next row from input pipe
                final State oldState = this.setState (State.STATE_WAIT_PIPE_READ);
                // A null row means nothing arrived. The loop rechecks the shutdown flag instead of
                // treating it as the end of input.
                final Row nextRow
                    = rowReader.readRow (ROW_ROUTER_READ_TIMEOUT);
                this.setState (oldState);
                if (nextRow == null) {
                    // Nothing arrived in time; check shutdown flag again
                    continue;
                }

                try {
                    // 3. Process the row according to its type and subtype
                    this.processRow (nextRow);
                } catch (final UnsupportedOperationException uoe) {
                    // The message is logged only once per run, while every unprepared row is still
                    // skipped.
                    if (!bNotImplDisplayed) {
                        LOG.logError(omniMessages.rrNoImplUnpreparedRow());
                    }
                    bNotImplDisplayed = true;
                    // Forget the rest of the row and continue with next row
                }
            }

            // 4. Die normally when set to shutdown
            bDiedNormally = true;

            } catch (final InterruptedException intr) {
                // Interruption counts as a normal end. Any other exception leaves bDiedNormally
                // false and ends the thread in the error state.
                bDiedNormally = true;
            } finally {
                this.setState (State.STATE_STOPPING);
                if (bDiedNormally) {
                    // A normally stopped router is marked not restartable.
                    this.setRestartable (false);
                    this.exitThread (State.STATE_STOPPED_NORMAL);
                } else {
                    // Any other termination is an error
                    LOG.logError (sError);
                    this.exitThread (State.STATE_STOPPED_ERROR, sError);
                }
            }
    }

    /**
     * When a channel is broken, the row router disables it and forwards the
     * notification to its input pipe. <BR>
     * @param pipe {@inheritDoc}
     * @param arChannelIDs {@inheritDoc}
     * @param sSessionID {@inheritDoc}
     */
    @Override
    public void notifyBrokenChannels (DataPipe pipe, String[] arChannelIDs, String sSessionID) {
        // Null or empty lists are ignored. Otherwise each channel is disabled locally before the
        // input pipe is told.
        if (arChannelIDs == null || arChannelIDs.length == 0) {
            return;
        }

        final Object[] msgArgs = new Object[2];
        msgArgs[0] = this.m_sName;
        for (int i = 0; i < arChannelIDs.length; i++) {
            msgArgs[1] = arChannelIDs[i];
            LOG.logInfo (omniMessages.componentNotifiedBrokenChannel(msgArgs));
            LOG.logDebug (omniMessages.componentDisablingInputChannel(msgArgs));
            this.disableChannel (arChannelIDs[i]);
        }
        this.m_inputPipe.disableChannels (arChannelIDs, sSessionID);
    }

    /**
     * When a channel is restored, the row router enables it again and forwards
     * the notification to its input pipe. <BR>
     * @param pipe {@inheritDoc}
     * @param arChannelIDs {@inheritDoc}
     * @param sSessionID {@inheritDoc}
     */
    @Override
    public void notifyRestoredChannels (DataPipe pipe, String[] arChannelIDs, String sSessionID) {
        // Null or empty lists are ignored. Otherwise each channel is enabled locally before the
        // input pipe is told.
        if (arChannelIDs == null || arChannelIDs.length == 0) {
            return;
        }

        final Object[] msgArgs = new Object[2];
        msgArgs[0] = this.m_sName;
        for (int i = 0; i < arChannelIDs.length; i++) {
            msgArgs[1] = arChannelIDs[i];
            LOG.logInfo (omniMessages.componentNotifiedRestoredChannel(msgArgs));
            LOG.logDebug (omniMessages.componentEnablingInputChannel(msgArgs));
            this.enableChannel (arChannelIDs[i]);
        }
        this.m_inputPipe.enableChannels (arChannelIDs, sSessionID);
    }

    /**
     * When a channel has been terminated, the row router disables it and
     * terminates the channel on its input pipe.<BR>
     * @param pipe {@inheritDoc}
     * @param arChannelIDs {@inheritDoc}
     * @param sSessionID {@inheritDoc}
     */
    @Override
    public void notifyTerminatedChannels (DataPipe pipe, String[] arChannelIDs, String sSessionID) {
        // Terminated channels are only disabled locally, not removed, so they stay in the
        // broadcast set but receive nothing.
        if (arChannelIDs == null || arChannelIDs.length == 0) {
            return;
        }

        final Object[] msgArgs = new Object[2];
        msgArgs[0] = this.m_sName;
        for (int i = 0; i < arChannelIDs.length; i++) {
            msgArgs[1] = arChannelIDs[i];
            LOG.logInfo (omniMessages.componentNotifiedTerminatedChannel(msgArgs));
            LOG.logDebug (omniMessages.componentTerminatingInputChannel(msgArgs));
            this.disableChannel (arChannelIDs[i]);
        }
        this.m_inputPipe.terminateChannels (arChannelIDs, sSessionID);
    }

    /**
     * Nuke all RowWriters as well.
     */
    @Override
    public void destroy () {
        // Every remembered writer is unregistered and closed, and the map is cleared. A later row
        // on a channel then needs a new writer.
        super.destroy ();
        synchronized (this.m_mapRowWriters) {
            for (final RowWriter writer : this.m_mapRowWriters.values()) {
                if (writer != null) {
                    writer.getDataPipe().removeDataPipeUser(this);
                    writer.close ();
                }
            }
            this.m_mapRowWriters.clear ();
        }
    }

	/**
	 * DON'T USE, PACKAGE ACCESS ONLY<BR>
	 * <BR>
	 * Sets the upstream host of a template. A call to the method only has an
	 * effect when the row router is a template.
	 * @param remoteHost the <CODE>OmniHost</CODE> of the remote server
	 */
	void setTemplateRemoteHost (OmniHost remoteHost) {
		// m_bTemplate is false for regular routers, so their upstream host can only be set by the
		// constructor.
		if (!this.m_bTemplate) {
		    return;
		}

	    this.m_upstreamHost = remoteHost;
	}

// Private methods **********************************************************

    /**
     * Processes <B>ONE</B> row and sends it to the approriate out channel(s).
     * Both timers start ticking when a row arrives.
     * @param row the row to process
     * @throws InterruptedException if the thread has been interrupted while
     * waiting for write success with a timeout or without
     * @throws UnsupportedOperationException when a non-prepared row is to be
     * forwarded to a new RowWriter
     */
    private void processRow (Row row)
                    throws InterruptedException, UnsupportedOperationException {
        this.m_inTimer.start ();
        this.m_outTimer.start ();

        boolean bRowSent = false;
        if (row instanceof DataRow) {
            // Only DataRows are counted. Other rows still start the timers.
            this.m_inTimer.updateCount (1, row.getSize ());
        }

        String[] arOutChannelIDs;
        arOutChannelIDs = this.getOutChannels (row);

        if (arOutChannelIDs == null || arOutChannelIDs.length == 0) {
            // Nothing to do without an out channel
            row.destroy ();
            return;
        }

        // When overriding a channel, it has to be explicitly (re-)enabled.
        if (row.canOverrideDisabledChannel ()) {
            this.addChannel (arOutChannelIDs[0]);
        }

        try {
            for (final String arOutChannelID : arOutChannelIDs) {
                // The row counts as sent if at least one channel accepted it. Ownership then
                // passes to the writers and it must not be destroyed here.
                bRowSent |= this.forwardRow (row, arOutChannelID);
            }

            // write the metrics
            if (row instanceof EOFRow) {

                if (this.m_inTimer.hasStatistics ()) {
                    LOG.logInfo (this.m_inTimer.toString ());
                }
                if (this.m_outTimer.hasStatistics ()) {
                    LOG.logInfo (this.m_outTimer.toString ());
                }

                // Reset for the next transfer
                this.m_inTimer.reset ();
                this.m_outTimer.reset ();
            }
        } finally {
            // A row that has been sent is owned by the RowWriter; otherwise it
            // is destroyed here.
            if (!bRowSent) {
                row.destroy ();
            }
        }
    }

    /**
     * If the ChannelID of the input row is null, the row is sent to all
     * known out channels.
     * @param row the row to determine the out channel(s) for
     * @return the out channel(s)
     */
    private String[] getOutChannels (Row row) {
        String[] arOutChannelIDs;

        final String sInChannelID = row.getChannelID ();
        if (sInChannelID == null) {
            // The broadcast list is a copy taken under the lock, so channels added or disabled
            // while forwarding do not affect this row. Disabled channels are still listed, and
            // forwardRow skips them.
            synchronized (this.m_mapChannelStates) {
                // Broadcast to all known output channels
                final Collection<String> collChannelIDs = this.m_mapChannelStates.keySet ();
                final int nNumChannels = collChannelIDs.size();
                // With no known channels this yields an empty array, and processRow destroys the
                // row.
                arOutChannelIDs = collChannelIDs.toArray (new String[nNumChannels]);
            }
        } else {
            // The shared one-element array is overwritten on every call, so a caller must be done
            // with the result before the next row is routed.
            arOutChannelIDs = this.m_singleOutChannel;
            arOutChannelIDs[0] = sInChannelID;
        }
        return arOutChannelIDs;
    }

    /**
     * Forwards a row to an output channel.
     * @param row the row to be processed
     * @param sChannelID the name of the outgoing channel
     * @return true, if the row has been sent
     * @throws InterruptedException if the thread has been interrupted while
     * waiting for write success with a timeout or without
     * @throws UnsupportedOperationException if no valid RowWriter
     * for forwarding the row is available and the row was not prepared
     */
    private boolean forwardRow (Row row, String sChannelID)
                    throws InterruptedException, UnsupportedOperationException {
        final Object[] msgArgs = new Object[] { sChannelID };
        RowWriter rowWriter;
        boolean bSuccess;

        // The writer is looked up or created before the enabled check below. getNewRowWriter
        // enables the channel only when it finds a next pipe, so a first row on a new channel
        // passes the check only in that case.
        synchronized (this.m_mapRowWriters) {
            // Get the row writer of the downstream channel
            rowWriter = this.m_mapRowWriters.get(sChannelID);
            if (rowWriter == null) {
                // Create and remember a row writer for a new channel
                rowWriter = this.getNewRowWriter(row);
                if (rowWriter != null) {
                    this.m_mapRowWriters.put(sChannelID, rowWriter);
                }
            }
            bSuccess = false;
        }

        try {
            // A disabled or unknown channel sends nothing and returns false. The caller then
            // destroys the row unless another channel took it.
            if (this.isChannelEnabled(sChannelID)) {
                // No next pipe could be found for this channel. It is disabled here and terminated
                // upstream, so later rows on it are dropped instead of retrying the lookup.
                if (rowWriter == null) {
                    LOG.logError(omniMessages.rrNoOutPipe(msgArgs));
                    // No output pipe: disable the channel locally and on the input pipe
                    this.disableChannel(sChannelID);
                    this.m_inputPipe.disableChannel(sChannelID, null);
                    // and terminate it on the input pipe
                    this.m_inputPipe.terminateChannel(sChannelID, null);
                } else {
                    // Send the row
                    bSuccess = this.writeRowWithRetry(rowWriter, row, sChannelID);
                    
                    // write out timer
                    if (bSuccess && row instanceof DataRow) {
                        this.m_outTimer.updateCount (1, row.getSize ());
                    }
                }
            }
        } catch (final BrokenChannelException e) {
            LOG.logError(omniMessages.componentBrokenChannel(msgArgs));
            this.disableChannel(sChannelID);
        } catch (final IllegalStateException e) {
            // The output pipe has been destroyed; drop the row writer so that a
            // new one is created for the next row on this channel
            LOG.logError(omniMessages.componentOutputPipeDestroyed(msgArgs));
            // rowWriter is never null here, because only writeRowWithRetry raises this exception.
            // Removing the entry makes the next row on this channel build a new writer.
            rowWriter.close();
            synchronized (this.m_mapRowWriters) {
                this.m_mapRowWriters.remove(sChannelID);
            }
        }
        return bSuccess;
    }

    /**
     * Creates a row writer based on the row's request, source and target.
     * @param row the row to send to the new writer; it's meta data define
     * the path to take
     * @return the new writer or null when the row writer could not be created
     * @throws UnsupportedOperationException when the row has not been prepared
     * and therefore is lacking the required meta data
     */
    private RowWriter getNewRowWriter (Row row) throws UnsupportedOperationException {
        // The check comes before any metadata lookup, because an unprepared row lacks the IDs
        // needed for the path.
        if (!row.isPrepared ()) {
            throw new UnsupportedOperationException ();
        }
        final String sChannelID = row.getChannelID();
        final String sReqID = row.getRequestID ();
        final int nSrcID = row.getSourceServerID ();
        final int nTgtID = row.getTargetServerID ();

        RowWriter rowWriter = null;

        final OmniServer srcServer = this.m_metadata.getServer (nSrcID);
        final OmniServer tgtServer = this.m_metadata.getServer (nTgtID);
        final OmniHost srcHost = srcServer.getParentHost ();
        final OmniHost tgtHost = tgtServer.getParentHost ();

        // Send to the target host unless the request's path names another next host
        OmniHost nextHost = tgtHost;
        Path reqPath;
        // The request path is consulted only when the target is on another host. A local target is
        // sent to directly.
        if (!this.m_localHost.getLabel ().equals (tgtHost.getLabel ())) {
            final Request req = this.m_metadata.getRequest (sReqID);
            if (req == null) {
                reqPath = null;
            } else {
                reqPath = req.getPath (srcHost, tgtHost);
            }

            // With no request or no path, nextHost stays the target host. A path without a next
            // host from here only logs a warning and also keeps the target host.
            if (reqPath != null) {
                final OmniHost tempHost = reqPath.getNextHost (this.m_localHost, tgtHost);
                if (tempHost != null) {
                    final Object[] msgArgs = new Object[] {
                                    sReqID, tgtHost.getLabel(), reqPath.getID()
                                    };
                    LOG.logInfo(omniMessages.componentSendDataViaPath(msgArgs));
                    nextHost = tempHost;
                } else {
                    final Object[] msgArgs = new Object[] { reqPath.getID () };
                    LOG.logWarning(omniMessages.componentNoNextHostInPath(msgArgs));
                }
            }
        }

        final ComponentArguments arguments = new ComponentArguments ();
        // The source host passed on is this router's upstream host, not the source server's parent
        // host.
        arguments.setSourceHost (this.m_upstreamHost).setTargetHost (nextHost);
        arguments.setSourceServer (srcServer).setTargetServer (tgtServer);
        arguments.setRequest (sReqID);
        final RequestManager requestManager = RequestManager.getInstance ();
        final DataPipe nextPipe = requestManager.getNextComponentPipe (arguments);
        if (nextPipe != null) {
            // Registering as a pipe user here is undone in destroy, which removes this router from
            // the pipe of every remembered writer.
            nextPipe.addDataPipeUser(this);
            rowWriter = nextPipe.getRowWriter ();

            // Unless a RowWriter has been created the channel is not known and
            // therefore can't be enabled now
            this.enableChannel (sChannelID);
        }

        return rowWriter;
    }

    /**
     * Writes a row to a channel, waiting for the row writer and retrying
     * until the row has been written.<BR>
     * @param rowWriter the row writer to take for the transfer
     * @param row the row to send
     * @param sChannelID the identifier of the channel to sent the row to
     * @return true, once the row has been written
     * @throws InterruptedException if the thread has been interrupted while
     * waiting for write success with a timeout or without.
     * @throws BrokenChannelException if the channel is broken
     * @throws IllegalStateException if the output pipe has been destroyed
     */
    private boolean writeRowWithRetry (RowWriter rowWriter, Row row, String sChannelID)
                    throws InterruptedException, BrokenChannelException, IllegalStateException {
        boolean bSuccess = false;
        final State oldState = this.setState (State.STATE_WAIT_PIPE_WRITE);
        try {
            // Try to send row to stream. If it fails, wait and retry again.
            int nCounter = 0;
            // There is no retry limit. The loop ends only on success or when writeRow or
            // waitTillReady throws.
            while (!bSuccess) {
                bSuccess = rowWriter.writeRow(row);
                // nCounter counts attempts, so the success message is logged only after at least
                // one failed attempt.
                if (bSuccess && nCounter > 0) {
                    LOG.logInfo(omniMessages.componentRetrySuccessful());
                }
                if (!bSuccess) {
                    LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
                    rowWriter.waitTillReady (ROW_ROUTER_READ_TIMEOUT);
                }
                ++nCounter;
            }
        } finally {
            // The state shown before waiting is restored on every exit, including exceptions.
            this.setState (oldState);
        }
        return bSuccess;
    }

	/**
     * Adds a channel to this routing operation.
     * @param sChannelID the channel ID to add
     */
    private void addChannel (String sChannelID) {
            synchronized (this.m_mapChannelStates) {
                this.m_mapChannelStates.put (sChannelID, RowRouter.CHANNEL_ENABLED);
            }
    }

    /**
     * Checks if a channel is enabled.
     * @param sChannelID the channel ID to check
     * @return true, if the channel is mapped to the enabled state
     */
    private boolean isChannelEnabled (String sChannelID) {
        synchronized (this.m_mapChannelStates) {
            // Identity comparison works because the map only ever holds the CHANNEL_ENABLED or
            // CHANNEL_DISABLED constants. An unknown channel yields null and so counts as not
            // enabled.
            return this.m_mapChannelStates.get (sChannelID) == RowRouter.CHANNEL_ENABLED;
        }
    }

    /**
     * Enables a channel.
     * @param sChannelID the channel ID to enable
     */
    private void enableChannel (String sChannelID) {
            synchronized (this.m_mapChannelStates) {
                this.m_mapChannelStates.put (sChannelID, RowRouter.CHANNEL_ENABLED);
            }
    }

    /**
     * Disables a channel.
     * @param sChannelID the channel ID to disable
     */
    private void disableChannel (String sChannelID) {
            synchronized (this.m_mapChannelStates) {
                this.m_mapChannelStates.put (sChannelID, RowRouter.CHANNEL_DISABLED);
            }
    }
}
