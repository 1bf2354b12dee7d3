package norrabex.oe.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;

/**
 * Routes copy transactions to a copy meter and all others to a change meter, creating each on
 * first use, and listens to this request's message center for transaction feedback.
 */
public final class SyncProgressMeter extends ProgressMeter implements Observer
{
    private final OmniServer                    m_srcServer;
    private final Request                       m_request;

    private CopyProgressMeter                   m_copyPm = null;
    private ChangeProgressMeter                 m_chgPm  = null;
    private ComponentCoupler                    m_coupler = null;

    // this list will save from repeatedly allocating these objects
    // when there are no entries
    private ArrayList<Transaction>              m_listEmpty = new ArrayList<>();

    //--------------------------------------------------------------------------
    protected SyncProgressMeter(OmniServer dbmsServer, Request request)
    {
        super(dbmsServer, request);

        m_srcServer = dbmsServer;
        m_request = request;

        // Subscribe for the TRAN_FEEBACK_MESSAGE & TRAN_HWM_FEEDBACK_MESSAGE
        Integer iReqId = request.getRequestNumber();
        // The message center is looked up by request number; destroy removes this observer through
        // the same number, so destroy must run or the meter stays registered.
        OmniMessageCenter.getInstance(iReqId).addObserver(this);

    }

    /**
     * Checks the validity of this progress meter
     *
     * @return True if the progress meter is valid; false if it is not
     */
    public synchronized boolean isValid()
    {
        // A child meter that was never created does not make this meter invalid; only an existing
        // child that is invalid does.
        return m_bValid && (m_copyPm == null || m_copyPm.isValid()) && (m_chgPm == null || m_chgPm.isValid());
    }

    //--------------------------------------------------------------------------
    // Determine if this Progress Meter has all of its override info
    //--------------------------------------------------------------------------
    public synchronized boolean isInitialized()
    {
        // The session ID is set by restart, so this stays false until restart has been called with
        // a non-empty ID.
        return m_sSessionID.length() > 0;
    }

    /**
     * Always returns -1; this meter does not track servers itself.
     */
    protected int addServer(int nServerId) { return -1; }

    //--------------------------------------------------------------------------
    // Restarts this meter and any copy and change meters it holds
    //--------------------------------------------------------------------------
    public synchronized void restart(String sSessionID, long nRestartID)
    {
        // Child meters created later are restarted in addTransaction with the stored session and
        // restart IDs, so every child ends up on the same session.
        super.restart(sSessionID, nRestartID);

        if (m_copyPm != null)
            m_copyPm.restart(sSessionID, nRestartID);

        if (m_chgPm != null)
            m_chgPm.restart(sSessionID, nRestartID);
    }

    //--------------------------------------------------------------------------
    public synchronized TransactionStatus addTransaction(Transaction tran, int nSrcServerId)
    {
        verifyValidProgressMeter("SyncProgressMeter", true);

        // Determine what meter it is for and add it there
        TransactionStatus ts;
        
        if (tran.isCopyTransaction())
        {
            if (m_copyPm == null)
            {
                // A new child copies the current session, restart ID and coupler so it matches the
                // state this meter already has.
                m_copyPm = new CopyProgressMeter(m_srcServer, m_request, false);
                m_copyPm.restart(m_sSessionID, m_nRestartID);
                if (m_coupler != null)
                    m_copyPm.addCoupler(m_coupler);
            }

            ts = m_copyPm.addTransaction(tran, nSrcServerId);
        }
        else
        {
            // Make sure to remove the old model and build the new model
            m_copyPm = null;

            // The change meter is kept across calls, but the copy meter is dropped, so a later
            // copy transaction starts a new copy meter with none of the earlier copy state.
            if (m_chgPm == null)
            {
                m_chgPm = new ChangeProgressMeter(m_srcServer, m_request, false);
                m_chgPm.restart(m_sSessionID, m_nRestartID);
            }

            ts = m_chgPm.addTransaction(tran, nSrcServerId);
        }

        return ts;
    }

    //--------------------------------------------------------------------------
    public synchronized void completeTransaction(TransactionStatus tsComplete)
    {
        verifyValidProgressMeter("SyncProgressMeter", true);

        // A copy transaction whose copy meter was dropped by a later change transaction has no
        // meter left to complete it in.
        if (tsComplete.getTransaction().isCopyTransaction())
        {
            if (m_copyPm != null)
                m_copyPm.completeTransaction(tsComplete);
        }
        else
            m_chgPm.completeTransaction(tsComplete);
    }

    //--------------------------------------------------------------------------
    public synchronized List<Transaction> getAppliedTranList()
    {
        // if the progress meter hasn't been initialized yet then return
        // an empty list
        //
        if (!isInitialized())
            return m_listEmpty;

        verifyValidProgressMeter("SyncProgressMeter", true);

        // Prefer the change meter, then the copy meter.
        //
        if (m_chgPm != null)
            return m_chgPm.getAppliedTranList();

        if (m_copyPm != null)
            return m_copyPm.getAppliedTranList();

        // The same empty list instance is returned every time, so callers must not add to it.
        return m_listEmpty;
    }

    //--------------------------------------------------------------------------
    public synchronized List<Transaction> getApplyErrorTranList()
    {
        // if the progress meter hasn't been initialized yet then return
        // an empty list
        //
        if (!isInitialized())
            return m_listEmpty;

        verifyValidProgressMeter("SyncProgressMeter", true);

        // Only the change meter is asked for apply errors.
        //
        if (m_chgPm != null)
            return m_chgPm.getApplyErrorTranList();

        return m_listEmpty;
    }

    //--------------------------------------------------------------------------
    public synchronized void cleanupAppliedTransactions(List<Transaction> listTrans)
    {
        verifyValidProgressMeter("SyncProgressMeter", true);

        // Only the change meter is cleaned up.
        //
        if (m_chgPm != null)
            m_chgPm.cleanupAppliedTransactions(listTrans);
    }

    //--------------------------------------------------------------------------
    public synchronized void resetTargetState(int nServerId)
    {
        // reset the target state for the change meter if it exists...
        if (m_chgPm != null)
            m_chgPm.resetTargetState(nServerId);
        // reset the target state for the copy meter if it exists...
        else if (m_copyPm != null)
            m_copyPm.resetTargetState(nServerId);
    }

    //--------------------------------------------------------------------------
    public synchronized void addCoupler(ComponentCoupler coupler)
    {
        // Kept so a copy meter created later also gets it; the change meter never receives the
        // coupler.
        m_coupler = coupler;

        if (m_copyPm != null)
            m_copyPm.addCoupler(coupler);
    }
    //--------------------------------------------------------------------------
    // A copy progress meter can only be drained if it is in its
    // entirety.  If this is a copy progress meter, then only
    // drained  if ALL (copy and app transactions) are done loading
    // and processing.
    //--------------------------------------------------------------------------
    public synchronized boolean isDrained()
    {

        // Drained when the copy meter, if any, is drained and the change meter, if any, is
        // drained too; with neither meter this returns false.
        boolean bDrained = (m_copyPm == null && m_chgPm != null);

        if (m_copyPm != null)
            bDrained = m_copyPm.isDrained();

        // Only need to check app transactions if copy transactions are complete
        //
        if (m_chgPm != null && bDrained)
            bDrained = m_chgPm.isDrained();

        return bDrained;
    }
    //--------------------------------------------------------------------------
    public synchronized String toString()
    {
        StringBuffer buffer = new StringBuffer(1024);

        buffer.append("[SyncProgressMeter Start] Server: ").append(m_sServerLabel);

        // Write the unique portion of this progress meter
        buffer.append(super.toString());

        // Add the tostring for each progress meter
        if (m_copyPm != null)
            buffer.append(m_copyPm.toString());

        if (m_chgPm != null)
            buffer.append(m_chgPm.toString());

        // Finish the message and add to the buffer
        buffer.append("\n[SyncProgressMeter End]");

        return buffer.toString();
    }

    //--------------------------------------------------------------------------
    public void update(Observable src, Object objMessage)
    {
        if (objMessage instanceof TranFeedbackMessage ||
            objMessage instanceof TranHwmFeedbackMessage)
        {
            CopyProgressMeter copyPm = null;
            ChangeProgressMeter changePm = null;

            // References are taken under the lock and the children are called outside it, so this
            // meter's lock is not held while a child handles the message.
            synchronized(this)
            {
                copyPm = m_copyPm;
                changePm = m_chgPm;
            }

            // Feedback goes to the copy meter while one exists; the change meter gets it only when
            // there is no copy meter.
            if (copyPm != null)
                copyPm.update(src, objMessage);
            else if (changePm != null)
                changePm.update(src, objMessage);
        }
    }

    public void destroy()
    {
        CopyProgressMeter copyPm = null;
        ChangeProgressMeter changePm = null;

        // Children are cleared under the lock so concurrent calls see null, then destroyed outside
        // the lock.
        synchronized(this)
        {
            copyPm = m_copyPm;
            changePm = m_chgPm;

            super.destroy();
            m_copyPm = null;
            m_chgPm = null;
            m_coupler = null;
        }

        if (copyPm != null)
            copyPm.destroy();

        if (changePm != null)
            changePm.destroy();

        // Unsubscribe from the TRAN_FEEBACK_MESSAGE & TRAN_HWM_FEEDBACK_MESSAGE
        //
        OmniMessageCenter.getInstance(m_request.getRequestNumber()).deleteObserver(this);
    }
}
