package norrabex.oe.applier.sql;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * ProtectedKey represents a distributing key for protected table data
 * applied to a cluster server target database.
 *
 */
class ProtectedKey {

    /*
     * Class Variables
     */
    //  Obtain OmniMessages bundle
    private static final OmniMessages omniMessages =
            MessageLoader.getInstance().getOmniMessages();

    /** Logger for messages. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ProtectedKey.class);

    /*
     * Instance Variables
     */
    //  TableRow for this given ProtectedKey.
    private final KeyRow m_keyRow;

    // this is the Distribution Key for this table.
    private final SqlTableKey m_distKey;
    
    // True if this represents the new update key, false otherwise;
    private final boolean m_bNewUpdateKey;

    // Locks obtained on base table row & shadow table row
    private KeyLock m_lockBaseRow = null;
    /**
     * A lock counts only when it is set and still reports isLocked(); a released lock may remain
     * referenced here.
     */
    private KeyLock m_lockShadRow = null;
    
    // Shadow row in the target shadow table 
    private ShadowRow m_tgtShadowRow = null;

    // Base Table & Shadow table changes are saved
    private boolean m_bShadRowUpdated = false;

    // Base table contains duplicate key
    private boolean m_bDupKeyBaseRow = false;

    // Collision is detected
    private boolean m_bShadowCollision = false;
    // Source wins in case of collision
    private boolean m_bSoureWonCollision = false;

    // Information to report to the user of the detection engine's logic
    private String m_sCollisionDetectionText = "";
    /**
     * Explanation texts start empty, so the getters return "" until a setter runs. A setter stores
     * whatever it is given.
     */
    private String m_sCollisionWinnerText = "";
    private String m_sCollisionResolutionText = "";

    // Value constants
    public static final boolean DEFAULT_DIST_KEY_VALUE = false;
    /**
     * Values for the constructor's bUpdateNewDistKey argument: false selects the original
     * distribution key, true the new key of a key-changing update.
     */
    public static final boolean UPDATE_NEW_DIST_KEY_VALUE = true;

    
    /*
     * Inner Class for TableRow of the Distributing key
     */
    private class KeyRow implements TableRow {
        
        /*
         * Instance Variables
         */
        private final DataRow m_origDataRow;
        /**
         * KeyRow is the TableRow view passed to SqlTableKey. Every call goes to the original
         * DataRow, except the target shadow row, which comes from the enclosing key.
         */
        private final BasicTargetTable m_targetTable;

        /**
         * Construct a new KeyRow from the original DataRow.
         *
         * @param origDataRow DataRow that contains the values of the distributing
         * keys values.
         * @param targetTable Target table to which this KeyRow will be applied
         */
        KeyRow(DataRow origDataRow, BasicTargetTable targetTable) {
            m_origDataRow = origDataRow;
            m_targetTable = targetTable;
        }

       /**
        * Get the destination target table name for the row.
        *
        * @return returns the target table name.
        */
        @Override
        public String getTableName() {
            return m_origDataRow.getTableName();
        }
        
        /**
         * Get the operation type of the row.
         *
         * @return int containing the operation type of the row.
         */
        @Override
        public int getRowOperation() {
            return m_origDataRow.getRowOperation();
        }

        /**
         * Is this a key change update row.
         *
         * @return true if this is a key change update row, false otherwise.
         */
        @Override
        public boolean isKeyChangeUpdateRow() {
            // The distribution key is looked up on every call by the row's mapping ID rather than
            // taken from m_distKey. The cast requires the target table to also be a TargetTable.
            TableKey distKey = ((TargetTable)m_targetTable).getDistributionKey(
                    m_origDataRow.getTargetTableMappingID());
            return distKey.isUpdateKeyChangeRow(this);
        }

        /**
         * Get column value of the given column ordinal for the row.
         * For update rows, this would return the before values. 
         *
         * @param colOrdinal ordinal of the column requested in the version.
         * @return ColumnValue contains the columns information of the requested version.
         */
        @Override
        public ColumnValue getOldColumnValue(int colOrdinal) {
            return m_origDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
        }

        /**
         * Get column value of the given column ordinal for the row.
         * For update rows, this would return the after values. 
         *
         * @param colOrdinal ordinal of the column requested in the version.
         * @return ColumnValue contains the columns information of the requested version.
         */
        @Override
        public ColumnValue getNewColumnValue(int colOrdinal) {
            return m_origDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
        }

        /**
         * Returns the source shadow row information for the row.
         *
         * @return ShadowRow is the shadow information for the row.
         */
        @Override
        public ShadowRow getSourceShadowRow() {
            // The source shadow row is taken from the row's transaction info, which must be
            // present.
            return m_origDataRow.getTransactionInfo().getShadowRow();
        }
        
        /**
         * Returns the target shadow row for the current row.
         *
         * @param bUseUpdateNewKey Value denotes that the values used 
         * for the request must be from the new column values in an update row.
         * @return ShadowRow is the target shadow table information.
         */
        @Override
        public ShadowRow getTargetShadowRow(boolean bUseUpdateNewKey) {
            // bUseUpdateNewKey is ignored here. Each ProtectedKey has its own KeyRow, so the
            // enclosing key has already decided between the original key and the new update key.
            return ProtectedKey.this.getShadowRow();
        }

        /**
         * Returns the source transaction information for the row.
         *
         * @return TransactionRow for the row.
         */
        @Override
        public TransactionRow getTransactionInfo() {
            return m_origDataRow.getTransactionInfo();
        }
        
        
        /**
         * Get number of columns in the row/table.
         *
         * @return maximum number of columns in the row.
         */
        public int getColumnCount() {
            return m_origDataRow.getColumnCount();
        }
    }
    
    /*
     * Constructor
     */

    /**
     * Constructor to create a protected key instance of the given
     * distribution key from a table row.  
     * 
     * @param bUpdateNewDistKey Boolean value that determined if the row contains
     * values for a distribution key or for a new distribution key.
     * @param protRow ProtectedRow UPDATE values to be applied for this distribution key.
     * @param distKey Distribition key to be used for the construction of the
     * ProtectedKey instance.
     */
    ProtectedKey(boolean bUpdateNewDistKey, ProtectedRow protRow, SqlTableKey distKey) {
        // Key values come from the ProtectedRow's original DataRow, not its current row, so they
        // stay the source values while resolution rows are being applied.
        m_keyRow = new KeyRow(protRow.getOriginalDataRow(), protRow.getTargetTable());
        m_distKey = distKey;
        m_bNewUpdateKey = bUpdateNewDistKey;
    }

    /**
     * Returns an indication if this protected key is for the new update
     * key or not.
     * 
     * @return true if this is for an update new key, false otherwise.
     */
    boolean isNewUpdateKey() {
    	return m_bNewUpdateKey;
    }
    
    
    /**
     * Return the distribution key, as the table key for this instance of
     * the protected key.
     * 
     * @return SqlTableKey for this protected key.
     */
    SqlTableKey getDistributionKey() {
    	return m_distKey;
    }

    /**
     * Return the table row object that contains the key values.
     * 
     * @return TableRow containing the key values.
     */
    TableRow getKeyValues() {
        return m_keyRow; 
    }

    /**
     * Return the transaction information for the distribution key.
     * 
     * @return TransactionRow instance for this key.
     */
    TransactionRow getTransactionInfo() {
        return m_keyRow.getTransactionInfo();
    }
    
    /**
     * Get the source server id for this distribution key.
     *
     * @return int source server id that this ProtectedKey request 
     * is part of.
     */
    int getSourceServerID() {
        return m_keyRow.m_origDataRow.getSourceServerID();
    }
   
    /**
     * Get the target server id for this distribution key.
     *
     * @return int representing the ID of the target database server.
     */
    int getTargetServerID() {
        return m_keyRow.m_origDataRow.getTargetServerID();
    }
    

    /** 
     * Set the lock for the Target Table row.
     *
     * @param rowLock KeyLock instance containing the SQL that is used for 
     * locking the row.
     */
    void setTableRowLock(KeyLock rowLock) {
        m_lockBaseRow = rowLock;    
    }
    
    /**
     * Return the existing row lock or NULL is none is set.
     *
     * @return KeyLock that contains the SQL to use to delete the lock of the 
     * target table row, or NULL if the lock is never used or has been deleted.
     */
    KeyLock getTableRowLock() { 
        return m_lockBaseRow; 
    }

    /** 
     * Does the protected key have a lock on the protected row.
     *
     * @return true if the protected key is locking on the row, false 
     * otherwise.
     */
    boolean isTableRowLocked() {
        return (m_lockBaseRow != null) && m_lockBaseRow.isLocked();
    }

    /**
     * Returns an indication if the row exist in the target table.  This
     * value is used to determine whether it is feasible to perform an
     * insert into the base table, or if it should be done as an update.
     *
     * @return true if the row exists, false otherwise.
     */
    boolean existsTableRow() {
        // A base row counts as existing only while its lock is held. A lock that is set but no
        // longer locked reports the row as absent, which leads to an insert.
        return isTableRowLocked();
    }
    
    /** 
     * Set the lock for the Shadow Table row.
     *
     * @param rowLock KeyLock instance containing the SQL that is used for 
     * locking the row.
     */
    void setShadowRowLock(KeyLock rowLock) {
        m_lockShadRow = rowLock;    
    }
    
    /**
     * Return the existing shadow row lock or NULL is none is set.
     *
     * @return KeyLock that contains the SQL to use to delete the lock of the 
     * shadow table row, or NULL if the lock is never used or has been deleted.
     */
    KeyLock getShadowRowLock() { 
        return m_lockShadRow; 
    }

    /** 
     * Does the protected key have a lock on the protected shadow row.
     *
     * @return true if the protected key is locking on the row, false 
     * otherwise.
     */
    boolean isShadowRowLocked() {
        return (m_lockShadRow != null) && m_lockShadRow.isLocked();
    }
    
    /** 
     * Does the protected key have a booked shadow row.
     *
     * @return true if the protected key is has a booked shadow row, false 
     * otherwise.
     */
    boolean existsShadowRow() {
        // This stays true after setKeyResolutionFinal even when no shadow row was ever read. A
        // second shadow write for the same key, as in the duplicate-key pass of
        // ProtectedRow.apply, is therefore an update rather than an insert.
        return (m_tgtShadowRow != null) || m_bShadRowUpdated;
    }
    
    /**
     * Set a shadow row when one is read from the database.
     *
     * @param shadRow Contains the ShadowRow that is read from the target 
     * shadow table.
     */
    void setShadowRow(ShadowRow shadRow) {
    	// Passing null drops the read shadow row, but existsShadowRow stays true once the key
    	// resolution is final.
    	m_tgtShadowRow = shadRow;
    }
    
    /**
     * Returns the target shadow row for this protected key.
     *
     * @return ShadowRow containing the booked shadow row, or NULL if none 
     * is booked or used.
     */
    ShadowRow getShadowRow() { 
        return m_tgtShadowRow;
    }
    
    /**
     * Set an indication if the target table in the database contains a row
     * that has a duplicate key.
     *
     * @param b boolean value representing if a duplicate key exists in the
     * target table or not.
     */
    void setTableDupKey(boolean b) {
        m_bDupKeyBaseRow = b;
    }
    
    /**
     * Returns an indication if this key contains a duplicate key value in
     * the target table or not.
     *
     * @return boolean value representing that target table contains a row 
     * with the same key value as that of this protected key.
     */
    boolean isTableDupKey() { 
        return m_bDupKeyBaseRow;
    }

    /**
     * Sets an indication that the shadow row for this key has been
     * written and the key resolution is final.
     */
    void setKeyResolutionFinal() {
        // This is a one-way flag; nothing in this class sets it back to false.
        m_bShadRowUpdated = true;
    }

    /**
     * Get an indication if the resolution of this protected key has been
     * applied to the shadow table.
     *
     * @return true if the key resolution is final, false otherwise.
     */
    boolean isKeyResolutionFinal() { 
        return m_bShadRowUpdated;
    }

    /**
     * Set an indication whether or not a detected collisions exists for 
     * this given protected key.
     * 
     * @param bCollision boolean value representing whether or not a collision
     * has been detected on this given key.
     * @param sExplanation explanation of the reasons for the detection of
     * a collision.  This detection explanation is used to generate 
     * information in the case of a conflict error message.
     */
    void setCollision(boolean bCollision, String sExplanation) {
        m_bShadowCollision = bCollision;
        // Clearing the collision empties the detection text but leaves the source-won flag and
        // winner text as they were.
        if (!bCollision)
            m_sCollisionDetectionText = "";
        else m_sCollisionDetectionText = sExplanation;
    }
    
    /**
     * Get an indication whether or not a collision exists for this
     * key vs the target shadow table.
     * 
     * @return true if the key has a collision, false otherwise.
     */
    boolean hasCollision() {
        return m_bShadowCollision;
    }
    
    /**
     * Sets an indication whether or not the source has won the collision 
     * detection.  Note that this function may only be used after 
     * setCollision() has been used to set that a collision has occurred
     * on this protected key.  Should an attempt be made to set that the source
     * has won a collision while no collision has been set, an error
     * is logged and an IllegalStateException is thrown.
     *
     * @param bSourceWon boolean value representing whether or not the 
     * source has won the collision evaluation.
     * @param sExplanation text that contains what the rule used is to 
     * determine that the source won the collision.
     */
    void setSourceWonCollision(boolean bSourceWon, String sExplanation) {
        // Only claiming a source win without a recorded collision is rejected; setting false is
        // always accepted. Call setCollision(true, ...) before setting a win.
        if (!m_bShadowCollision && bSourceWon) {
            String sMsg = omniMessages.settingWinnerNoCollision(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        m_bSoureWonCollision = bSourceWon;
        // The winner text is stored even when bSourceWon is false.
        m_sCollisionWinnerText = sExplanation;
    }

    /**
     * Get an indication whether or not the source row won the detected
     * collision or not.
     * 
     * @return true if the source won the collision, false otherwise.
     */
    boolean sourceWonCollision() {
        return m_bSoureWonCollision;
    }
    
    /**
     * Set the resolution explanation as to what resolution
     * was used to resolve the row.
     *
     * @param sExplanation explanation as to why the resolution is used for 
     * purpose of propagation.
     */
    void setResolutionExplanation(String sExplanation) {
        m_sCollisionResolutionText = sExplanation;
    }

    /**
     * Returns the current resolution explanation text.
     * 
     * @return String containing what reconcilation rule was used to modify
     * the source row.
     */
    String getResolutionExplanation() {
        return m_sCollisionResolutionText;
    }
    
    /**
     * Returns if all source columns are part of the distribution key.
     * 
     * @return true if all columns are part of the distribution key.
     */
    boolean allColumnsAreKeys() {
        // Only the counts are compared. For example, 3 key columns in a 3-column row gives true,
        // and 2 key columns in a 3-column row gives false.
        if (m_distKey.getCountKeyColumns() == m_keyRow.getColumnCount())
            return true;
        return false;
    }
    
    /**
     * Get a description of how the collision was handled.
     *
     * @return String containing the description, as last set for the
     * collision winner.
     */
    String getWinnerExplanation() {
        return m_sCollisionWinnerText;
    }
    
    
    /**
     * Get any text explanation why the base row collides vs the target shadow row.
     *
     * @return String value containing the text used for the detection of the
     * collision.
     */
    String getDetectionExplanation() {
    	return m_sCollisionDetectionText;
    }

   
    /**
     * Get the key display values for this key for logging purpose.
     * 
     * @param stmtIdx statement index.
     * @return String containing column and values that are part of the
     * distribution key for this table row.
     */
    String getKeyDisplayValues(int stmtIdx) {
        // m_bNewUpdateKey makes the display use the new column values for the update new key and
        // the old ones otherwise.
        return m_distKey.getKeyDisplayValues(m_keyRow, stmtIdx, m_bNewUpdateKey);
    }
    
    /** 
     * Return this object as a string to be used for debugging but also for info.
     * 
     * @return String containing the details of a key being represent.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ProtectedKey] m_bNewUpdateKey=" + m_bNewUpdateKey);
        sb.append(" keyValues=" + this.getKeyDisplayValues(1));
        sb.append(" existsTableRow=" + existsTableRow());
        sb.append(" TableRowLocked=" + isTableRowLocked());        
        sb.append(" existsShadowRow=" + existsShadowRow());
        sb.append(" ShadowRowLocked=" + isShadowRowLocked());
        sb.append(" m_bShadRowUpdated=" + m_bShadRowUpdated);
        sb.append(" m_bDupKeyBaseRow=" + m_bDupKeyBaseRow);
        sb.append(" m_bShadowCollision=" + m_bShadowCollision);
        sb.append(" m_bSoureWonCollision=" + m_bSoureWonCollision);
        sb.append(" isKeyResolutionFinal=" + isKeyResolutionFinal());
        sb.append(" TargetShadowRow=" + ((m_tgtShadowRow==null)?"NULL":m_tgtShadowRow.toString()));
        sb.append(" [End ProtectedKey]");
        return sb.toString();
    }

}
