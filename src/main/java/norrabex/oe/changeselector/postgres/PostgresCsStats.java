/*
 * Process-wide holder of change-selector counters: an idle flag, the running total of change rows
 * read and the number of rows pending in the slot. getInstance creates the single shared object on
 * its first call and returns it afterwards.
 */
package norrabex.oe.changeselector.postgres;

import norrabex.msg.OmniLogger;

public class PostgresCsStats {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCsStats.class);

    public static PostgresCsStats instance;
    private boolean isCsIdle = true;
    private long changeRowsRead = 0;
    private long pendingSlotRows = 0;

    private PostgresCsStats() {
    }

    public static PostgresCsStats getInstance() {
        if (instance == null) {
            instance = new PostgresCsStats();
        }
        return instance;
    }

    public boolean isCsIdle() {
        return isCsIdle;
    }

    public void setCsIdle(boolean csIdle) {
        isCsIdle = csIdle;
    }

    public long getChangeRowsRead() {
        return changeRowsRead;
    }

    public void setChangeRowsRead(long changeRowsRead) {
        this.changeRowsRead = changeRowsRead;
    }

    /**
     * Adds to the running total and logs it, whereas setChangeRowsRead overwrites the value.
     */
    public void addChangeRowsRead(long changeRowsRead) {
        this.changeRowsRead += changeRowsRead;
        LOG.logInfo("total change rows read and processed in this session : "+ this.changeRowsRead);
    }

    public long getPendingSlotRows() {
        return pendingSlotRows;
    }

    public void setPendingSlotRows(long pendingSlotRows) {
        this.pendingSlotRows = pendingSlotRows;
    }
}
