/*
 * Holds the state shared by sync meters, which track whether a request's copy phase has finished
 * and when it ended, using a sync point table on a source or target server. Subclasses supply the
 * three steps in order: initial when the request is first activated, setBeginCopyPhase on the
 * producer or loader side, and setEndCopyPhase when the copy phase completes. The getters only
 * read the public fields, so what they return depends entirely on what the subclass stores. Every
 * field starts empty, false or null.
 */
package norrabex.oe.support;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.ApplyInterruptionException;

public abstract class AbstractSyncMeter
{
    public static final String SYNC_METER_NAME = "SyncMeter"; //$NON-NLS-1$

    /**
     * Name of the sync point table as a constant; the table name actually used is kept separately
     * in m_sSyncTablename.
     */
    public static final String SYNC_TABLENAME = "req_syncpoint"; //$NON-NLS-1$

    /**
     * The two server kinds use different bits, 1 and 2.
     */
    public static final short SRC_SERVER = 0x0001;

    public static final short TGT_SERVER = 0x0002;

    /** The end of copy phase timestamp */
    public String m_sEndTime = ""; //$NON-NLS-1$

    /**
     * Stays false until a subclass records the end of the copy phase; isCopyPhaseComplete returns
     * it unchanged.
     */
    public boolean m_bCopyComplete = false;

    public boolean m_bRequestInTable = false;

    /**
     * Null until a subclass assigns a connection, so getSyncMeterConnection can return null.
     */
    public SyncMeterConnection m_meterConn = null;

    public OmniServer m_server;

    public Request m_request;

    public String m_sSyncTablename;

    public int m_nTypeServer;

    public OeComponentIF m_owningComponent;

    public AbstractSyncMeter()
    {
        super();
    }

    /**
     * @return TRUE if copy phase is considered complete
     */
    public boolean isCopyPhaseComplete()
    {
        return m_bCopyComplete;
    }

    /**
     * @return Return the copy phase timestamp
     */
    public String getCopyPhaseEndingTimestamp()
    {
        return m_sEndTime;
    }

    /**
     * @return The active connection to sync point table
     **/
    public SyncMeterConnection getSyncMeterConnection()
    {
        return this.m_meterConn;
    }

    /**
     * Find out if sync point row exists in sync point table. Create it if it does not. Obtain the
     * completion status of copy phase and timestamp. <BR>
     * <BR>
     * This method should be called when request is initially activated.
     *
     * @throws GdbcSqlException
     */
    public abstract void initial() throws GdbcSqlException, ApplyInterruptionException;

    /**
     * This method should be called to set things right at producer/loader side (if applicable).
     *
     * @throws GdbcSqlException
     */
    public abstract void setBeginCopyPhase() throws GdbcSqlException, ApplyInterruptionException;

    /**
     * This method should be called in response to copy phase completion message.
     *
     * @param sEndTimestamp
     *            Timestamp when copy phase ends
     * @throws GdbcSqlException
     */
    public abstract void setEndCopyPhase(String sEndTimestamp) throws GdbcSqlException, ApplyInterruptionException;
}
