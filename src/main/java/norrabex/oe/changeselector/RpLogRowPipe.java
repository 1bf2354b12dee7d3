package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;

/**
 * <p>Data pipe capability for communication between the Data Mining Thread
 * and worker threads.  Writers and a reader can be created and additional
 * methods allow for the attachment and detachment of request channels.</p>
 *  
 */
public class RpLogRowPipe implements LogMinerConstants
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RpLogRowPipe.class);

    /**
     * Guarded by this object's monitor. notifyAll calls wake threads waiting on the pipe itself.
     */
    private List<LogRow> m_rpLogList;

    // enabled/disabled state of each attached channel
    static final Boolean ENABLED = Boolean.TRUE;
    static final Boolean DISABLED = Boolean.FALSE;
    HashMap<String, Boolean> m_mapChannelPasses;

    ArrayList<RpLogPipeUserIF> m_arUsers;
    // current high tide mark; switches between 10000 and 4000
    private int m_nMilestone = 10000;
    private Object m_currRdr = null;
    private ArrayList<CsPipeWriter> m_arWriters;
    private boolean m_bValid;

    /**
     * <p>Creates an empty, valid RpLogRowPipe.</p>
     */
    public RpLogRowPipe()
    {
        m_rpLogList = new LinkedList<LogRow>();
        m_arWriters = new ArrayList<CsPipeWriter>(10);
        m_arUsers = new ArrayList<RpLogPipeUserIF>(10);
        m_mapChannelPasses = new HashMap<String, Boolean>(10);
        m_bValid = true;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Methods to read rows from the pipe
    // ///////////////////////////////////////////////////////////////////////

    /**
     * <p>Removes a row unconditionally, returning null if there is no row
     * at the specified index.  Throws a CSRuntimeException if the pipe
     * is invalid.
     *
     * @param nIndex Index of the row to remove.
     * @return LogRow if found, null otherwise.
     */
    public synchronized LogRow readRow(int nIndex)
    {
        LogRow rowToReturn = null;

        checkValidity();

        // An index at or past the end returns null. A negative index throws
        // IndexOutOfBoundsException from the list.
        if (m_rpLogList.size() > nIndex)
        {
            rowToReturn = m_rpLogList.remove(nIndex);
        }

        // Writers are woken only in low-water mode once one row would fit. This check goes through
        // doCanAccept and may switch the mark back to 10000.
        if (needsWriterNotify())
            notifyAll();

        return rowToReturn;
    }

    /**
     * <p>Removes all rows from the pipe and returns them in a list, returning
     * null if the pipe is empty.</p>
     *
     * @return List of rows cleared from the pipe, or null if it was empty.
     */
    public synchronized List<LogRow> readAllRows()
    {
        checkValidity();
        
        List<LogRow> arrlLogRows = null;
        
        if (!m_rpLogList.isEmpty())
        {
            // The list itself is handed to the caller and replaced, so the caller owns it. An
            // empty pipe returns null, not an empty list.
            arrlLogRows = m_rpLogList;
            m_rpLogList = new LinkedList<LogRow>();
        }

        if (needsWriterNotify())
            notifyAll();

        return arrlLogRows;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Methods used by CsPipeWriter objects to add rows
    // ///////////////////////////////////////////////////////////////////////

    /**
     * <p>Attempts to write a single row to the pipe and
     * returns a boolean flag indicating whether or not the operation
     * was successful.</p>
     *
     * @param row Row to be added to the pipe.
     * @return true if the attempt was successful, false otherwise.
     */
    synchronized boolean writeRow(LogRow row)
    {
        checkValidity();
        // Emptiness is sampled before adding, so notifyAll fires only on the empty-to-non-empty
        // transition.
        boolean bPipeEmpty = isEmpty();
        boolean bRowAdded = false;
        
        // doCanAccept may move the mark as a side effect. A refused row is not added and false is
        // returned.
        if (doCanAccept(1))
        {
            bRowAdded = m_rpLogList.add(row);
        }

        if (bPipeEmpty && bRowAdded)
            notifyAll();  
        
        return bRowAdded;
    }

    /**
     * <p>Attempts to write the rows in an array to the pipe and
     * returns a boolean flag indicating whether or not the operation
     * was "successful".</p>
     *
     * @param arRows Rows to be added to the pipe.
     * @return true if the attempt was successful, false otherwise.
     */
    synchronized boolean writeRows(LogRow[] arRows)
    {
        checkValidity();
        boolean bPipeEmpty = isEmpty();
        boolean bRowsAdded = false;

        // Rows are logged before the capacity check, so refused batches are logged too.
        if (OmniLogger.isSqlDebugLogging()) {
            for (LogRow row : arRows){
                LOG.logSqlDebug("DBG: adding array row to pipe " + row.toString());              
            }
        }

        // All or nothing: the whole array is added or none of it. A batch larger than 10000 rows
        // is never accepted.
        if (doCanAccept(arRows.length))
        {
            bRowsAdded = m_rpLogList.addAll(Arrays.asList(arRows));
        }

        if (bPipeEmpty && bRowsAdded)
        {
            notifyAll();
        }

        return bRowsAdded;
    }

    /**
     * <p>Returns true if the Rows in this pipe is empty, false otherwise.</p>
     *
     * @return true if Rows in this pipe is empty, false otherwise.
     */
    public synchronized boolean isEmpty()
    {
        return m_rpLogList.isEmpty();
    }

    /**
     * <p>Clears a RpLogRowPipe.</p>
     */
    public synchronized void clear()
    {
        // Does not notify waiting threads or change the mark.
        m_rpLogList.clear();
    }

    // ///////////////////////////////////////////////////////////////////////
    // Internal methods used by writers to modify the high tide mark
    // ///////////////////////////////////////////////////////////////////////

    public synchronized boolean doCanAccept(int nNumRows)
    {
        // Serves both as a capacity query and as the state change of the high tide mark.
        int nNewValue = m_nMilestone;
        int nCurrentSize = m_rpLogList.size();
        boolean bAccept = ((nCurrentSize + nNumRows) <= m_nMilestone);
        
        if (m_nMilestone == 10000  && !bAccept)
            nNewValue = 4000;

        if (m_nMilestone == 4000 && bAccept)
            nNewValue = 10000;

        if (m_nMilestone != nNewValue)
        {
            m_nMilestone = nNewValue;
        }

        return bAccept;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Methods to retrieve/return writers and readers
    // ///////////////////////////////////////////////////////////////////////

    /**
     * <p>Returns a new CsPipeWriter which can be used to write to this
     * RpLogRowPipe.</p>
     *
     * @return A CsPipeWriter object to write to this pipe.
     */
    public synchronized CsPipeWriter getPipeWriter()
    {
        // Each call creates a new writer, tracked until discardWriter removes it.
        CsPipeWriter newWriter = new CsPipeWriter(this);
        m_arWriters.add(newWriter);
        return newWriter;
    }

    /**
     * <p>Returns the CsPipeReader which can be used to read from this
     * RpLogRowPipe, creating it if none exists yet.</p>
     *
     * @return A CsPipeReader object to read from this pipe.
     */
    public synchronized CsPipeReader getPipeReader()
    {
        // One shared reader: repeated calls return the same instance until discardReader clears
        // it.
        if (m_currRdr == null )
        {
            CsPipeReader newRdr = new CsPipeReader(this);
            m_currRdr = newRdr;
        }
        return (CsPipeReader) m_currRdr;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Methods dealing with the pipes suspension, continuation
    // ///////////////////////////////////////////////////////////////////////

    /**
     * <p>Sets the passing of pipe for a specific channel to true.</p>
     */
    public synchronized void enableChannel(String sChannelID, String sSessionID)
    {
        checkValidity();

        // Channels must already exist through addChannel. Unknown ids are logged and no user is
        // notified.
        if ( !m_mapChannelPasses.containsKey(sChannelID) )
        {
            LOG.logInfo("Channel not found for channelId " +sChannelID);
            return;
        }

        m_mapChannelPasses.put(sChannelID, ENABLED);

        // Notify the users listening to the data pipe
        // that the channel has been restored.
        for (RpLogPipeUserIF currUser : m_arUsers)
        {
            currUser.notifyRestoredChannel(this, sChannelID, sSessionID);
        }
    }

    /**
     * <p>Sets the passing of pipe for a specific channel to false.
     */
    public synchronized void disableChannel(String sChannelID, String sSessionID)
    {
        checkValidity();

        if ( !m_mapChannelPasses.containsKey(sChannelID) )
        {
            LOG.logInfo("Channel not found for channelId " +sChannelID);
            return;
        }

        m_mapChannelPasses.put(sChannelID, DISABLED);

        // Notify the users listening to the data pipe
        // that the channel has been broken.
        for (RpLogPipeUserIF currUser : m_arUsers)
        {
            currUser.notifyBrokenChannel(this, sChannelID, sSessionID);
        }
    }

    /**
     * <p>Sets the passing of pipe for a specific channel to false.
     */
    public synchronized void disableStopRequest(String sChannelID, String sSessionID)
    {
        checkValidity();

        if ( !m_mapChannelPasses.containsKey(sChannelID) )
        {
            LOG.logInfo("Channel not found for channelId " +sChannelID);
            return;
        }

        // Same DISABLED state as disableChannel, but users receive notifyStopRequest instead of
        // notifyBrokenChannel.
        m_mapChannelPasses.put(sChannelID, DISABLED);

        // Notify the users listening to the data pipe
        // that a stop was requested for the channel.
        for (RpLogPipeUserIF currUser : m_arUsers)
        {
            currUser.notifyStopRequest(this, sChannelID, sSessionID);
        }
    }

    /**
     * @param sChannelID
     * @param bChannelOverride
     */
    synchronized void addChannel(String sChannelID, boolean bChannelOverride)
    {
        // A null id is ignored. An existing channel is re-enabled only with the override;
        // otherwise it keeps its state, possibly DISABLED. No users are notified here.
        if (sChannelID != null)
        {
            boolean bChannelEnabled = false;

            // If we don't have this channel already in the list to be
            // checked, then add it and setup to enable the channel.
            if ( ! m_mapChannelPasses.containsKey(sChannelID) )
            {
                m_mapChannelPasses.put(sChannelID, ENABLED);
                bChannelEnabled = true;
            }
            // If we have already added this channel then check whether
            // or not we are overriding, in which case we will do an
            // explicit put of the enabled value.
            else if (bChannelOverride)
            {
                m_mapChannelPasses.put(sChannelID, ENABLED);
                bChannelEnabled = true;
            }

        }
    }

    /**
     * <p>Terminates the passing of pipe for a specific channel.  This will
     * notify all registered users in case it is required that some thread
     * clears their RpLogRowPipe etc.</p>
     */
    public synchronized void terminateChannel(String sChannelID, String sSessionID)
    {
        checkValidity();

        // Stored values are never null, so a null return means the channel was unknown.
        if ( m_mapChannelPasses.remove(sChannelID) == null )
        {
            LOG.logInfo("Channel not found for channelId " +sChannelID);            
            return;
        }

        // Notify the users listening to the data pipe
        // that the channel has been terminated.
        for (RpLogPipeUserIF currUser : m_arUsers)
        {
            currUser.notifyTerminatedChannel(this, sChannelID, sSessionID);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // Methods for adding/removing Pipe Users/Writers and destroying the pipe
    // ///////////////////////////////////////////////////////////////////////

    /**
     * <p>Adds the RpLogPipeUserIF listed in the argument to the list of
     * users which will be notified if any state change happens in the
     * pipe such as breaking or completion.</p>
     *
     * @param pipeUser
     */
    public synchronized void addDataPipeUser(RpLogPipeUserIF pipeUser)
    {
        checkValidity();

        // A user already in the list, by equals, is not added twice.
        if (!m_arUsers.contains(pipeUser))
        {
            m_arUsers.add(pipeUser);
        }
    }

    /**
     * <p>Removes the RpLogPipeUserIF listed in the argument from the list
     * of users which will be notified if any state change happens to the
     * pipe.</p>
     *
     * @param pipeUser RpLogPipeUserIF to be removed from the list.
     */
    public synchronized void removeDataPipeUser(RpLogPipeUserIF pipeUser)
    {
        int nIndex = m_arUsers.indexOf(pipeUser);
        if (nIndex >= 0)
        {
            m_arUsers.remove(nIndex);
        }
    }

    /**
     * <p>Discards a writer previously returned by getPipeWriter().</p>
     *
     * @param writer writer to discard
     * @return true if the writer was found and removed
     */
    synchronized boolean discardWriter(CsPipeWriter writer)
    {
        boolean bReturn = false;
        int nIndex = m_arWriters.indexOf(writer);
        if (nIndex >= 0)
        {
            m_arWriters.remove(nIndex);
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * <p>Discards a reader
     *
     * @param rdr reader to discard
     * @return true if it was the current reader
     */
    synchronized boolean discardReader(CsPipeReader rdr)
    {
        boolean bReturn = false;
        // Identity comparison: discarding a reader that is not current returns false and leaves
        // the current one.
        if ( m_currRdr == rdr)
        {
            m_currRdr = null;
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * <p>Notifies the users of the destruction, clears users and channels
     * and wakes up all waiting threads.</p>
     */
    public synchronized void destroy()
    {
        // users are notified with the first attached channel ID
        int nNumChannels = m_mapChannelPasses.size();
        String[] arChannelIDs = null;
        // Users are notified only if at least one channel exists, and they get the first id in
        // HashMap key order, which is unspecified.
        if(nNumChannels > 0){
            arChannelIDs = m_mapChannelPasses.keySet().toArray(new String[nNumChannels]);
        }

        for (RpLogPipeUserIF currUser : m_arUsers)
        {
            if (currUser != null && arChannelIDs != null)
                currUser.notifyDestroy(this, arChannelIDs[0]);
        }

        // Buffered rows stay in the pipe. Only users and channels are cleared.
        m_arUsers.clear();
        m_mapChannelPasses.clear();
        m_bValid = false;
        // Wakes every thread waiting on the pipe, readers and writers alike.
        notifyAll();
    }

    // ///////////////////////////////////////////////////////////////////////
    // Miscellaneous methods for internal use within class
    // ///////////////////////////////////////////////////////////////////////

    private boolean needsWriterNotify()
    {
        // While the mark is 10000, writers are never waiting on the low-water condition.
        if (m_nMilestone == 10000)
            return false;
        else
            return  doCanAccept(1);
    }

    private void checkValidity()
    {
        if (! m_bValid)
        {
            // Every read, write and channel-change method calls this first, so the exception
            // surfaces before any state changes.
            CSRuntimeException csre = new CSRuntimeException("Data pipe is broken.");
            csre.setBrokenPipe();
            throw csre;
        }
    }
}
