package norrabex.oe.test;

import java.util.Collection;
import java.util.HashMap;

import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetException;
import norrabex.pipe.test.RowTargetIF;

/**
 * A channel-sensitive component to test channel enabling & disabling.
 */
class ChannelSavvySourceSink extends SourceSink
{
    /**
     * Logger
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChannelSavvySourceSink.class);

    /*
     * Constants to represent the state of a channel
     */
    static final Boolean ENABLED = Boolean.TRUE;
    /**
     * Channel states are compared by identity in isChannelDisabled, so the map must only ever hold
     * these two constants.
     */
    static final Boolean DISABLED = Boolean.FALSE;

    DataPipe m_outputPipe;
    long m_lSleepTime;
    final boolean m_bGenerateResync;
    HashMap<String, Boolean> m_mapChannelStates;

    /**
     * To indicate that source has been reset and we can restart generating source rows
     */
    boolean m_bIsReset = false;

    /**
     * Lock on the reset flag.
     */
    Object m_objLockResetFlag = new Object();

    /**
     * Constructor for SINK side (role 2).
     */
    ChannelSavvySourceSink(String sName, RowSourceIF dataSource, RowTargetIF dataTarget,
                        long lSleepTime)
    throws IllegalArgumentException
    {
        // Role 2 makes run take the sink path. A negative sleep time is rejected here, before any
        // field is set.
        super(sName, 2, dataSource, dataTarget);

        if (lSleepTime < 0)
        {
            throw new IllegalArgumentException("Invalid sleep time " + lSleepTime);
        }
        m_lSleepTime = lSleepTime;
        m_bGenerateResync = false;

        m_mapChannelStates = new HashMap<String, Boolean>(10);
    }


    /**
     * Constructor for SOURCE side (role 1).
     */
    ChannelSavvySourceSink(String sName, RowSourceIF dataSource, RowTargetIF dataTarget,
                        long lSleepTime, boolean bGenerateResync)
    {
        // Role 1 selects the source path. bGenerateResync decides whether resets are honoured and
        // whether the end of the source waits for a reset instead of finishing.
        super(sName, 1, dataSource, dataTarget);
        m_lSleepTime = lSleepTime;
        m_bGenerateResync = bGenerateResync;

        m_mapChannelStates = new HashMap<String, Boolean>(10);
    }

    /**
     * Set the output pipe
     */
    synchronized void setOutputPipe(DataPipe pipe)
    {
        // Detaching from the old pipe first keeps the component a user of at most one pipe. A null
        // pipe only detaches.
        if (m_outputPipe != null)
        {
            m_outputPipe.removeDataPipeUser(this);
        }
        m_outputPipe = pipe;
        if (pipe != null)
        {
            pipe.addDataPipeUser(this);
        }
    }

    /**
     * Retrieve the output pipe
     */
    synchronized DataPipe getOutputPipe()
    {
        return m_outputPipe;
    }

    /**
     * Notify component that DataPipe has been destroyed
     *
     * @param pipe The data pipe
     */
    @Override
    public void notifyDestroy(DataPipe pipe)
    {
        // Both loops check the shutdown flag at the top of each pass, so the thread stops after
        // its current row and sleep.
        this.setShutdown();
    }

    /**
     * Notification method for various components to indicate that channels
     * are broken.
     *
     * @param pipe data pipe
     * @param arChannelIDs Array of channels that are broken
     */
    public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs)
    {
        // A null list is ignored entirely and nothing is forwarded to the data source.
        if (arChannelIDs == null)
        {
            return;
        }

        for (String arChannelID : arChannelIDs)
        {
            LOG.logInfo("Component " + getName() + " notified of broken channel: " + arChannelID);
        }

        disableChannels(arChannelIDs);
    }

    /**
     * Notification method for various components to indicate that channels
     * that were previously broken have been restored.
     *
     * @param pipe data pipe
     * @param arChannelIDs Array of channels that are being restored
     */
    public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs)
    {
        if (arChannelIDs == null)
        {
            return;
        }

        for (String arChannelID : arChannelIDs)
        {
            LOG.logInfo("Component " + getName() + " notified of restored channel: " + arChannelID);
        }

        enableChannels(arChannelIDs);
    }

    /**
     * Send a source-sink command to the component
     */
    void sendSourceSinkCommand(SourceSinkCommand cmd)
    {
        // Values 1 to 4 change the component's channel state first and then log the command to the
        // target. Any other value is ignored.
        int nCmd = cmd.getCommandValue();
        String[] args = cmd.getParams();

        LOG.logInfo("Sending the command " + cmd.toString() + " to the component " + getName());
        switch(nCmd)
        {
        case 1: // enable channels
            // Notify the component
            enableChannels(args);

            // Log the command to the target
            m_dataTarget.logEnableChannels(args);

            break;

        case 2: // enable all channels
            // Notify the component
            enableAllChannels();

            // Log the command to the target
            m_dataTarget.logEnableAllChannels();

            break;

        case 3: // disable channels
            // Notify the component
            disableChannels(args);

            // Log the command to the target
            m_dataTarget.logDisableChannels(args);

            break;

        case 4: // disable all channels
            // Notify the component
            disableAllChannels();

            // Log the command to the target
            m_dataTarget.logDisableAllChannels();

            break;

        case 5: // wait for the given time
            try
            {
                // args[0] must hold a millisecond count. An unparsable value skips the wait, and
                // an interrupt ends it early and is consumed here.
                long lSleepTime = Long.parseLong(args[0]);
                Thread.sleep(lSleepTime);
            }
            catch(NumberFormatException n) {}
            catch(InterruptedException i) {}
            break;
        }
    }


    /**
     * Execution for the Source-Sink component
     */
    @Override
    public void run()
    {
        boolean bError = true;
        String sError = null;

        setState(State.STATE_RUNNING);
        setRestartable(false);

        // Registered before any work and deregistered in the finally block, whatever the outcome.
        ChannelTestDirector.getInstance().registerComponent(this);

        LOG.logInfo("I am running");

        try
        {
            // A failed initialization is only logged; the loop still runs against the source and
            // target.
            if (!m_dataSource.initialize())
            {
                LOG.logError("Failed to initialize data source");
            }

            if (!m_dataTarget.initialize())
            {
                LOG.logError("Failed to initialize data target");
            }

            if (m_role == 1)
            {
                // I am a source. I will generate the rows
                runSource();
            }
            else
            // I am a sink. I will write the received rows to the target
            {
                runSink();
            }

            bError = false;
        }
        catch(InterruptedException e)
        {
            // An interrupt counts as a normal stop only when shutdown was requested first, as
            // notifyDestroy does.
            if (isShutdownSet())
            {
                bError = false;
            }
            else
            {
                bError = true;
                sError = "Thread has been interrupted without being shutdown";
            }
        }
        catch(RowSourceException srcError)
        {
            bError = true;
            sError = "Error reading row from source: " + srcError.getMessage();
        }
        catch(RowTargetException targetError)
        {
            bError = true;
            sError = "Error writing row to target: " + targetError.getMessage();
        }
        finally
        {
            m_dataSource.close();
            m_dataTarget.close();

            ChannelTestDirector.getInstance().deregisterComponent(this);

            // A runtime exception also arrives here with bError still true. The thread then
            // reports Unknown error before the exception propagates.
            if (bError)
            {
                if (sError==null) sError = "Unknown error";
                exitThread(State.STATE_STOPPED_ERROR, sError);
            }
            else
            {
                exitThread(State.STATE_STOPPED_NORMAL);
            }
        }
    }


    /**
     * Code to run as a Source
     */
    private void runSource()
    throws RowSourceException, RowTargetException, InterruptedException
    {
        int nRowCount = 0;
        int nSendCount = 0;
        HashMap<String, ResyncRow> mapResyncRows = new HashMap<String, ResyncRow>(10);
        long nLastResyncRowId = 0;
        Row nextRow;
        ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

        try
        {
            while (!isShutdownSet())
            {
                // Should we force generate a Resync row for all channels?
                // This is solely for testing channel reset functionality
                if (isSourceReset() && m_bGenerateResync)
                {
                    LOG.logInfo("I have been asked to send Resync rows.");
                    LOG.logInfo("Since last resync. Rows read: " + nRowCount + "; Rows sent: " + nSendCount);

                    // There is one Resync row per channel seen since the last reset, built from
                    // that channel's first row.
                    Collection<ResyncRow> collResyncRows = mapResyncRows.values();
                    int nNumRows = collResyncRows.size();
                    ResyncRow[] arRows = collResyncRows.toArray(new ResyncRow[nNumRows]);

                    LOG.logInfo("Sending " + nNumRows + " Resync rows...");
                    int nResyncSendCount = 0;

                    for (int i = 0; i < nNumRows; i++)
                    {
                        if (!isChannelDisabled(arRows[i].getChannelID()))
                        {
                            try
                            {
                                m_dataTarget.writeRow(arRows[i]);
                                ++nResyncSendCount;
                            }
                            catch(BrokenChannelException bce)
                            {
                                synchronized(m_mapChannelStates)
                                {
                                    m_mapChannelStates.put(arRows[i].getChannelID(), DISABLED);
                                }
                            }
                        }
                    }

                    LOG.logInfo("Added " + nResyncSendCount + " Resync rows to pipe.");
                    // Cleared even for rows skipped because their channel was disabled, so those
                    // channels get no Resync row this round.
                    mapResyncRows.clear();

                    // Restart reading the row source
                    m_dataSource.reinitialize();

                    // Reset counters
                    nRowCount = 0;
                    nSendCount = 0;
                }

                // WAIT_WORK is shown only while blocking on the source; the previous state is
                // restored afterwards.
                State oldState = setState(State.STATE_WAIT_WORK);
                nextRow = m_dataSource.getNextRow();
                setState(oldState);

                if (nextRow == null)
                {
                    if (m_bGenerateResync)
                    {
                        // We will continue generating rows when a data pipe notification is received
                        LOG.logInfo("Reached end of row source. Will wait for reset");
                        // Blocks until enableChannels or enableAllChannels calls resetSource. The
                        // next pass then sends Resync rows and rereads the source.
                        waitForReset();
                        LOG.logInfo("Component has been reset");
                        continue;
                    }
                    else
                    {
                        // There are no more rows. Finish.
                        break;
                    }
                }

                // Counts every row read, including rows of disabled channels that are not sent.
                ++nRowCount;

                String sChannelID = nextRow.getChannelID();

                if (!isChannelDisabled(sChannelID))
                {
                    // The channel is enabled. Send the row
                    try
                    {
                        m_dataTarget.writeRow(nextRow);
                        // A channel enters the map as enabled only after its first successful
                        // write. A channel never seen is treated as enabled anyway.
                        addChannel(sChannelID);
                        ++nSendCount;
                    }
                    catch (BrokenChannelException bce)
                    {
                        LOG.logInfo("The channel " + sChannelID + " is BROKEN. It will be DISABLED.");
                        synchronized(m_mapChannelStates)
                        {
                            // The channel stays disabled until enableChannels or enableAllChannels
                            // marks it enabled again.
                            m_mapChannelStates.put(sChannelID, DISABLED);
                        }
                    }
                }

                // Progress is logged at 100, 200, 300 rows read, counted since the last reset.
                if ((nRowCount % 100) == 0)
                {
                    LOG.logInfo("Saw " + nRowCount + " rows from row source");
                }

                // Recorded whether or not the row was sent. A disabled channel therefore still
                // gets a Resync row once it is enabled and the source is reset.
                if (!mapResyncRows.containsKey(sChannelID))
                {
                    // Resync row ids keep rising across resets: the first is 1, the next 2, and so
                    // on. The timestamp is the creation time in milliseconds.
                    ResyncRow resyncRow = new ResyncRow(nextRow.getRequestID(), nextRow.getSourceServerID(),
                               nextRow.getTargetServerID(), nextRow.getRowType(),
                               Long.toString(System.currentTimeMillis()), ++nLastResyncRowId);
                    resyncRow.assignChannel(sChannelID);
                    mapResyncRows.put(sChannelID, resyncRow);
                }

                // The director's row count rises for every row read, sent or not.
                testDirector.updateRowCount();
                Thread.sleep(m_lSleepTime);
            }
       }
       finally
       {
            LOG.logInfo("Final Statistics. Rows read: " + nRowCount + "; Rows sent: " + nSendCount);
       }
    }

    /**
     * Code to run as a Sink
     */
    private void runSink()
    throws RowSourceException, RowTargetException, InterruptedException
    {
        int nRowCount = 0;
        int nDiscardCount = 0;
        Row nextRow;
        ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

        try
        {
            while (!isShutdownSet())
            {
                State oldState = setState(State.STATE_WAIT_WORK);
                nextRow = m_dataSource.getNextRow();
                setState(oldState);

                if (nextRow == null)
                {
                    // There are no more rows. Finish.
                    break;
                }

                boolean bUpdateRowCount = false;
                String sChannelID = nextRow.getChannelID();

                // A Resync row re-enables its channel and restarts the counters. It is then
                // written itself, since the channel is now enabled.
                if (nextRow instanceof ResyncRow)
                {
                    LOG.logInfo("Got ResyncRow. Enabling channel " + sChannelID);
                    LOG.logInfo("Since last resync. Rows Applied: " + nRowCount + "; Rows discarded: " + nDiscardCount);

                    synchronized(m_mapChannelStates)
                    {
                        // Enable the channel
                        m_mapChannelStates.put(sChannelID, ENABLED);
                        nRowCount = 0;
                        nDiscardCount = 0;
                    }
                }

                // A channel absent from the map counts as enabled.
                if (!isChannelDisabled(sChannelID))
                {
                    // The channel is enabled. Send the row
                    try
                    {
                        m_dataTarget.writeRow(nextRow);
                        addChannel(sChannelID);
                        // Resync rows are written but not counted, and they do not update the
                        // director's row count.
                        if (!(nextRow instanceof ResyncRow))
                        {
                            // Increment row count only if this row is not a Resync row
                            bUpdateRowCount = true;
                            ++nRowCount;
                        }
                      }
                    catch(BrokenChannelException bce)
                    {
                        synchronized(m_mapChannelStates)
                        {
                            // The channel stays disabled until the next Resync row for it arrives.
                            m_mapChannelStates.put(sChannelID, DISABLED);
                        }
                    }
                }
                else
                {
                    // Rows of a disabled channel are dropped until a Resync row arrives.
                    ++nDiscardCount;
                }

                if (bUpdateRowCount)
                {
                    if ((nRowCount % 100) == 0)
                    {
                        LOG.logInfo("Applied " + nRowCount + " rows to target");
                    }

                    testDirector.updateRowCount();
                }

                Thread.sleep(m_lSleepTime);
            }
        }
        finally
        {
            LOG.logInfo("Final Statistics. Row Applied: " + nRowCount + "; Rows discarded: " + nDiscardCount);
        }
    }


    // ===============START RESET-RELATED PRIVATE HELPER METHODS====================
    /**
     * Is the source reset? Clears the reset flag.
     */
    private boolean isSourceReset()
    {
        synchronized(m_objLockResetFlag)
        {
            // Read and clear happen under one lock, so a reset set between them cannot be lost.
            boolean bFlagCopy = m_bIsReset;
            m_bIsReset = false;
            return bFlagCopy;
        }
    }

    /**
     * Reset the source. This will cause it to send Resync rows
     * on the next iteration.
     */
    private void resetSource()
    {
        // Without Resync generation the flag is never set, so this method never wakes
        // waitForReset.
        if (!m_bGenerateResync)
        {
            // This component generates no Resync rows
            return;
        }

        synchronized(m_objLockResetFlag)
        {
            m_bIsReset = true;
            LOG.logInfo("Resetting component " + getName());
            m_objLockResetFlag.notifyAll();
        }
    }

    /**
     * Wait for a reset of the source
     */
    private void waitForReset()
    throws InterruptedException
    {
        synchronized(m_objLockResetFlag)
        {
            // Checked under the lock before waiting, so a reset made before this call does not
            // leave the thread waiting. The flag is left set for the check at the top of the
            // source loop.
            if (m_bIsReset)
            {
                return;
            }
            // Woken by notifyAll in resetSource, which leaves the flag set for the check at the
            // top of the source loop.
            m_objLockResetFlag.wait();
        }
    }

    // ===============END RESET-RELATED PRIVATE HELPER METHODS====================

    // =========START CHANNEL ENABLE-DISABLE RELATED PRIVATE HELPER METHODS=======

    /**
     * Is the channel disabled?
     */
    private boolean isChannelDisabled(String sChannelID)
    {
        boolean bDisabled = false;

        synchronized(m_mapChannelStates)
        {
            Boolean bChannelState = m_mapChannelStates.get(sChannelID);

            if (bChannelState != null)
            {
                // Identity comparison, which relies on the map holding only the ENABLED and
                // DISABLED constants.
                bDisabled = (bChannelState == DISABLED);
            }
        }

        return bDisabled;
    }

    /**
     * Add a channel to the list of all channels. The initial state is enabled
     */
    private void addChannel(String sChannelID)
    {
        synchronized(m_mapChannelStates)
        {
            if (!m_mapChannelStates.containsKey(sChannelID))
            {
                m_mapChannelStates.put(sChannelID, ENABLED);
            }
        }
    }

    /**
     * Disable list of channels
     */
    private void disableChannels(String[] arChannelIDs)
    {
        if ((arChannelIDs != null) && (arChannelIDs.length > 0))
        {
            StringBuilder sbChannels = new StringBuilder(128);

            for (int i = 0; i < arChannelIDs.length; i++)
            {
                if (i > 0) sbChannels.append(", ");
                sbChannels.append(arChannelIDs[i]);
            }
            String sChannelList = sbChannels.toString();

            // A source ignores this and disables a channel only when the pipe throws
            // BrokenChannelException.
            if (m_role == 1)
            {
                //  We are a source. Channels will disabled when we get BrokenChannelException from the pipe
                LOG.logInfo(getName() + ": IGNORING the DISABLE CHANNEL notification for the channel(s) " +
                                         sChannelList + ". These channels will be disabled on getting BrokenChannelException from the pipe.");
            }
            else
            {
                // We are a sink. Disable the known channels
                synchronized(m_mapChannelStates)
                {
                    for (String arChannelID : arChannelIDs)
                    {
                        // Only channels already in the map are disabled. An unknown channel stays
                        // absent and is therefore still treated as enabled.
                        if (m_mapChannelStates.containsKey(arChannelID))
                        {
                            m_mapChannelStates.put(arChannelID, DISABLED);
                        }
                    }
                }
                LOG.logInfo(getName() + ": DISABLED the channel(s) " + sChannelList);
            }
        }

        // Disable the channels in the source
        m_dataSource.disableChannels(arChannelIDs);
    }

    /**
     * Disable all known channels. This operation is valid for sink only
     */
    private void disableAllChannels()
    {
        if (m_role == 1)
        {
            //  We are a source. Channels will disabled when we get BrokenChannelException from the pipe
            LOG.logInfo(getName() + ": IGNORING the DISABLEALLCHANNELs notification." +
                                     "These channels will be disabled on getting BrokenChannelException from the pipe.");
        }
        else
        {
            // We are a sink. Disable all the channels
            synchronized(m_mapChannelStates)
            {
                // Keys are copied to an array before the puts, and only channels already known are
                // changed.
                Collection<String> collChannels = m_mapChannelStates.keySet();
                String[] arChannelIDs = collChannels.toArray(new String[0]);

                for (int i = 0; i < arChannelIDs.length; i++)
                {
                    m_mapChannelStates.put(arChannelIDs[i], DISABLED);
                }
            }
            LOG.logInfo(getName() + ": DISABLED ALL channels");
        }

        // Disable all the channnels in the source
        m_dataSource.disableAllChannels();
    }

    /**
     * Enable list of channels.
     */
    private void enableChannels(String[] arChannelIDs)
    {
        if ((arChannelIDs != null) && (arChannelIDs.length > 0))
        {
            StringBuilder sbChannels = new StringBuilder(128);
            int i;

            for (i = 0; i < arChannelIDs.length; i++)
            {
                if (i > 0) sbChannels.append(", ");
                sbChannels.append(arChannelIDs[i]);
            }

            String sChannelList = sbChannels.toString();

            // A sink ignores this and re-enables a channel when its Resync row arrives.
            if (m_role == 2)
            {
                // We are a sink. Enable the channels when we get Resync rows from the source
                LOG.logInfo(getName() + ": IGNORING the ENABLE channel notification for the channel(s) " +
                                         sChannelList + ". The channels will be enabled by Resync rows.");
            }
            else
            {
                // We are a source. Enable the channels and reset source to generate Resync rows
                LOG.logInfo(getName() + ": ENABLING the channel(s) " + sChannelList);

                synchronized(m_mapChannelStates)
                {
                    for (i = 0; i < arChannelIDs.length; i++)
                    {
                        // Unlike disabling, channels not yet in the map are added here as enabled.
                        m_mapChannelStates.put(arChannelIDs[i], ENABLED);
                    }
                }

                // Reset the source to force Resync row generation for enabled channels
                resetSource();
             }
        }

        // Enable the channels in the source
        m_dataSource.enableChannels(arChannelIDs);
    }

    /**
     * Enable all known channels. This operation is valid for source only
     */
    private void enableAllChannels()
    {
        if (m_role == 2)
        {
            // We are a sink. Enable all the channels when we get Resync rows from the source
            LOG.logInfo(getName() + ": IGNORING the ENABLEALLCHANNELS notification. The channels will be enable by Resync rows.");
        }
        else
        {
            // We are a source. Enable all the channels and reset source to generate Resync rows
            synchronized(m_mapChannelStates)
            {
                // Only channels already in the map are enabled.
                Collection<String> collChannels = m_mapChannelStates.keySet();
                String[] arChannelIDs = collChannels.toArray(new String[0]);

               for (int i = 0; i < arChannelIDs.length; i++)
                {
                    m_mapChannelStates.put(arChannelIDs[i], ENABLED);
                }
            }

            LOG.logInfo(getName() + ": ENABLED ALL channels");

            // Reset  source to generate Resync rows
            resetSource();
        }

        // Enable the channels in the source
        m_dataSource.enableAllChannels();
    }

    // =======END CHANNEL ENABLE-DISABLE RELATED PRIVATE HELPER METHODS==========

}
