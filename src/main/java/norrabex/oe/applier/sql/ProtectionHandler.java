package norrabex.oe.applier.sql;

import java.util.Calendar;

import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.RowConverter;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * APPLY handler for update key protection.
 */

final class ProtectionHandler
{
   private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();

   public static final OmniLogger LOG = OmniLogger.getOmniLogger(ProtectionHandler.class);

   private final OmniServer m_server;           // Server label used in collision summaries.
   private final Request m_Request;             // Request label used in collision summaries.
   private final ProtectedCollisionResolver m_collisionResolver;  // Independent collision evaluation/resolution.
   private final DistributionKeyLocker m_keyLocker; // Interface to implementation which controls key locking.
   /**
    * The count is shared by both reporting paths and resets only when a summary interval ends.
    */
   private int m_nCollisionCount;  // Number of collisions since last collision alert summary.
   private double m_lCollisionIntervalStartTime = 0.0; // Start time of the current summary interval.
   /**
    * The interval is measured in milliseconds: 120000 ms is 2 minutes.
    */
   private final double COLLISION_SUMMARY_INTERVAL = 120000.0; // 2 minutes in ms between summary messages.
   private final int MAX_COLLISION_ALERTS = 25; // Maximum number of collision report alerts per interval.

/**
 * ProtectionHandler constructor.
 */
ProtectionHandler(OmniServer server, Request request,
   ProtectedCollisionResolver resolver, OeComponentIF applier)
{
   // Save applier's server, Request levels.
   m_server = server;
   m_Request = request;
   m_collisionResolver = resolver;

   // Get the distribution key locking handler for this request.
   m_keyLocker = DistributionKeyLockerFactory.getInstance(server, request, applier);
}


/**
 * Returns true if the key locker for this request type acquires locks
 * for updates to shadow tables.
 * @return boolean true if locks are acquired on shadow rows, false otherwise.
 */
boolean locksShadowRows()
{
   return m_keyLocker.locksShadowRows();
}


/**
 * Returns true if the base table is applied before the shadow table,
 * which is the case when the key locker does not lock shadow rows.
 * @return boolean true if the base table is applied first, false otherwise.
 */
boolean isBaseTableAppliedFirst()
{
   // This is the exact negation of locksShadowRows; the two cannot both be true.
   return !locksShadowRows();
}


/**
 * Returns true if the possibility of duplicate keys is expected in shadow tables,
 * or false if the shadow tables in this configuration are expected to enforce
 * uniqueness.
 * @return boolean true if dup keys may occur while applying to shadow tables.
 */
boolean areDupKeysOnShadowExpected()
{
   return m_keyLocker.areDupKeysOnShadowExpected();
}


/**
 * Determines which distribution key or keys of the given row need to be protected,
 * and returns an array of all the keys that need to be so protected.  If the row is
 * an update to a distribution key, there will be two keys to protect.  If keys from
 * a previous attempt are passed in, they are reset and reused.
 */
ProtectedKey[] createProtectedKeys(ProtectedRow protRow, ProtectedKey[] dupkeyProtKeys)
{
   TargetTable tgtTable = (TargetTable)protRow.getTargetTable();

   DataRow dataRow = protRow.getDataRow();
   SqlTableKey distKey = (SqlTableKey)tgtTable.getDistributionKey(dataRow.getTargetTableMappingID());

   ProtectedKey[] arrProtKeys = null;

   if (dupkeyProtKeys != null) {
      // If this is a retry of rows already handled, the array of protected keys
      // that were returned with the previous try is passed as a parameter here,
      // so just reset some of the flags and use it for the new try.
      for (int keyIdx = 0; keyIdx < dupkeyProtKeys.length; ++keyIdx) {
         // Keys whose resolution is already final keep their collision and winner flags across
         // retries. Only undecided keys are cleared for the new attempt.
         if (!dupkeyProtKeys[keyIdx].isKeyResolutionFinal()) {
            // These must be reset for the new attempt:
            dupkeyProtKeys[keyIdx].setSourceWonCollision(false, "");
            dupkeyProtKeys[keyIdx].setCollision(false, "");
         }
      }
      // The reused array keeps its original length, so a retry never changes between one and two
      // keys.
      arrProtKeys = dupkeyProtKeys;
   }
   else {
      // Index 0 always holds the old (or only) key and index 1 the new key. Other methods rely on
      // this order when they test tgtProtKeys[1].
      if (distKey.isUpdateKeyChangeRow(protRow)) {
         // This is an update to the distribution key, so we need to protect both the old and new keys.
         arrProtKeys = new ProtectedKey[2];
         arrProtKeys[1] = new ProtectedKey(true, protRow, distKey);
      }
      else if (arrProtKeys == null) {
         arrProtKeys = new ProtectedKey[1];
      }
      arrProtKeys[0] = new ProtectedKey(false, protRow, distKey);
   }
   return arrProtKeys;
}


/**
 * Lock the distribution keys as needed, and then check the keys for collisions.
 * @param protRow The row currently under consideration.
 * @param tgtProtKeys Array of keys which need to be checked for collisions.
 *    At a minimum there is always one key, which is the key upon which the
 *    row operates, and for an update to a distribution key, there are two keys.
 */
void lockKeysDetectCollisions(ProtectedRow protRow, ProtectedKey[] tgtProtKeys,
   SqlConnection sqlConn) throws ApplyInterruptionException
{
   // First lock the distribution key(s).
   acquireLocksAndShadowInfo(protRow, sqlConn, tgtProtKeys);

   // Having got the locks, check each ProtectedKey as needed for collisions.
   ProtectedCollisionDetector.findKeyCollisions(protRow, tgtProtKeys);
}


/**
 * After keys have been locked and evaluated for collisions, this method looks at the rows
 * and the keys, resolves and reports any collisions, and returns an array of rows that
 * should actually be applied.
 * @param protRow The row currently under consideration.
 * @param tgtProtKeys Array of keys which need to be checked for collisions.
 *    At a minimum there is always one key, which is the key upon which the
 *    row operates.  For an update to a distribution key, there are two keys.
 * @return The row or rows that should be applied.
 */
DataRow[] getRowsToApply(DataRow[] priorRows, ProtectedRow protRow, ProtectedKey[] tgtProtKeys,
   SqlConnection sqlConn) throws ApplyInterruptionException
{
   DataRow[] rowsToApply = priorRows;
   // This check must come before the hasCollision check. A final Dup Key resolution may not have
   // its collision flag set yet, because convertDupKeyBaseRows sets it.
   if (tgtProtKeys[0].isKeyResolutionFinal() &&
      (tgtProtKeys[0].isTableDupKey() ||
         (tgtProtKeys.length == 2 && tgtProtKeys[1].isTableDupKey()))) {
      // The Dup Key collision was already resolved; the rows still need to be
      // restructured and the collision reported.
      rowsToApply = handleDupKeysOnResolvedRows(priorRows, protRow, tgtProtKeys, sqlConn);
   }
   else if (tgtProtKeys[0].hasCollision() ||
      (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision())) {
      try {
         // Some sort of collision has been detected that will require
         // special resolution handling.
         rowsToApply = m_collisionResolver.resolveKeyCollisions(protRow, tgtProtKeys);
         // This runs only if resolution succeeded. The collision itself is reported in the finally
         // block either way.
         displayResolutionResults(protRow, tgtProtKeys);
      }
      finally {
         // Even if resolveKeyCollisions throws an exception, we still need to report the collision.
         ProtectedCollisionLogger logger = ProtectedCollisionLogger.getInstance();
         // The count is incremented in the finally block, so a collision whose resolution threw
         // still counts toward the alert limit and the summary.
         ++m_nCollisionCount;
         // Only the first MAX_COLLISION_ALERTS collisions in an interval post alerts; later ones
         // are still reported, just without an alert. For example, the 26th collision is reported
         // with bPostAlert false.
         boolean bPostAlert = (m_nCollisionCount <= MAX_COLLISION_ALERTS);
         logger.reportCollision(protRow, tgtProtKeys, false, sqlConn, bPostAlert);
      }
   }
   else if (rowsToApply == null) {
      // No collision: apply the original row.
      rowsToApply = new DataRow[] { protRow.getOriginalDataRow() };
   }

   // Send a summary alert if appropriate.
   sendCollisionAlertSummary();
   return rowsToApply;
}


/**
 * Verifies that the incoming row and key combinations match one of the
 * legal situations for base table Dup Key collisions.  If it is not one of
 * these, throw an exception.  If it is, set the flag in the appropriate
 * protected key and return.
 */
void evaluateBaseTableDupKey(DataRow[] dataRows, ProtectedKey[] tgtProtKeys)
{
   // Only these three row/key shapes are accepted. Any other combination is an internal error and
   // throws rather than marking a key.
   if (dataRows.length == 1 && tgtProtKeys.length == 1 &&
      dataRows[0].getRowOperation() == DataRow.ROWOP_INSERT) {
      // Duplicate key -- set flags to prepare for collision handling.
      tgtProtKeys[0].setTableDupKey(true);
   }
   else if (dataRows.length == 1 && tgtProtKeys.length == 2 &&
      (dataRows[0].getRowOperation() == DataRow.ROWOP_UPDATE ||
         dataRows[0].getRowOperation() == DataRow.ROWOP_INSERT)) {
      // Single row with both keys; the dup key is on the new key.
      tgtProtKeys[1].setTableDupKey(true);
   }
   else if (dataRows.length == 2 && tgtProtKeys.length == 2 &&
      dataRows[1].getRowOperation() == DataRow.ROWOP_INSERT) {
      // Pair of rows applying to both keys; the dup key is on the new key.
      tgtProtKeys[1].setTableDupKey(true);
   }
   else {
      // If it doesn't exactly match one of the cases described above, we have a problem.
      Object[] args = { dataRows[0].toString(),
         dataRows.length == 2 ? System.getProperty("line.separator") : "",
         (dataRows.length == 2) ? dataRows[1].toString() : "" };
      String sMsg = omniMessages.intErrorDupKeyProthndl(args);
      throw new ApplierRuntimeException(sMsg);
   }
}


/**
 * Unlocks (releases) the key locks acquired for the given ProtectedKeys.
 * @param protRow The ProtectedRow being processed.
 * @param tgtProtKeys The ProtectedKeys for which locks were acquired.
 * @throws ApplyInterruptionException If the key locker fails to release the locks.
 */
void releaseKeys(ProtectedRow protRow, ProtectedKey[] tgtProtKeys) throws ApplyInterruptionException
{
   m_keyLocker.unlockAll(protRow, tgtProtKeys);
}   // end releaseKeys


/**
 * Acquire locks on the keys that still need them.  Then, if the locker does not
 * acquire the target shadow rows itself, read the target shadow row(s) and save
 * them in the corresponding ProtectedKey object(s).
 */
private void acquireLocksAndShadowInfo(ProtectedRow protRow, SqlConnection sqlConn,
   ProtectedKey[] tgtProtKeys) throws ApplyInterruptionException
{
   ShadowRow srcShadRow = protRow.getTransactionInfo().getShadowRow();
   boolean bCSLostCollision = srcShadRow.isCSLostCollision();
   // The new-key collision flag is meaningful only for a two-key row; for a single key it is
   // forced to false.
   boolean bCSLostNewKeyCollision =
      (tgtProtKeys.length == 1) ? false : srcShadRow.isCSNewKeyCollision();

   // If the source already lost the collision on a key, that key need not be locked.
   ProtectedKey[] keysToLock = tgtProtKeys;
   if (bCSLostCollision || bCSLostNewKeyCollision) {
      // A single-key row whose only key was lost needs no lock. When nothing is locked, no target
      // shadow rows are read either, and the keys keep whatever shadow rows they already had.
      if ((bCSLostCollision && bCSLostNewKeyCollision) || tgtProtKeys.length == 1) {
         // We lose on all our keys.
         keysToLock = null;
      }
      else {
         // Exactly one of the two keys was lost, so lock only the other one.
         keysToLock = new ProtectedKey[1];
         if (bCSLostNewKeyCollision) {
            // We lost for the new key collision, so we need only lock the old key.
            keysToLock[0] = tgtProtKeys[0];
         }
         else {  // bCSLostCollision
            // We lost for the old key, so we need only lock the new key.
            keysToLock[0] = tgtProtKeys[1];
         }
      }
   }

   if (keysToLock != null) {
      // Only the keys not already lost are locked. A lost key is neither locked nor read again.
      m_keyLocker.lockAll(protRow, keysToLock, sqlConn);

      // If this locker doesn't acquire the target shadow rows, read them here,
      // skipping keys that were lost or whose resolution is already final.
      if (m_keyLocker.acquiresTargetShadowRow() == false) {
         // Indexing uses tgtProtKeys, not keysToLock, so shadow rows are stored on the original
         // key objects even when only one key was locked.
         if (bCSLostCollision == false && !tgtProtKeys[0].isKeyResolutionFinal()) {
            ShadowRow tgtShadRow = getTargetShadowRow(protRow, false /* getting old key */);
            tgtProtKeys[0].setShadowRow(tgtShadRow);
         }
         if (tgtProtKeys.length == 2 && bCSLostNewKeyCollision == false && !tgtProtKeys[1].isKeyResolutionFinal()) {
            ShadowRow tgtShadRow = getTargetShadowRow(protRow, true /* getting new key */);
            tgtProtKeys[1].setShadowRow(tgtShadRow);
         }
      }
   }

   return;
}   // end acquireLocksAndShadowInfo


/**
 * This creates a ShadowRow object by reading the target shadow table row.
 * @param protRow The protected row used to locate the shadow row to read.
 * @param bUpdateNewKey If true, get the shadow row with a matching new key,
 * otherwise, get the one with the matching old key.
 * @return A ShadowRow containing the information read from the target shadow table.
 * @exception ApplyInterruptionException If a database error or a timeout occurs while reading.
 */
private static ShadowRow getTargetShadowRow(ProtectedRow protRow, boolean bUpdateNewKey)
   throws ApplyInterruptionException
{
   ShadowRow tgtShadRow = null;

   ShadowSqlTable tgtShadowTable = protRow.getTargetShadowTable();
   try
   {
      tgtShadRow = tgtShadowTable.getShadowRow(protRow, bUpdateNewKey);
   }
   catch (SqlException e)
   {
      // Database errors and timeouts become ApplyInterruptionException with an ApplyError naming
      // the owner. Any other SqlException becomes an unchecked ApplierRuntimeException.
      if (e.isGdbcException()) {
         ApplyError applyError = new SqlApplyError(e.getGdbcException(), e.getGdbcStatement(), protRow);
         applyError.setObjectNameInError(protRow.getOwnerName());
         throw new ApplyInterruptionException(applyError);
      }
      else if (e.isTimeout()) {
         ApplyError applyError = new SqlApplyError(protRow, e.getMessage(), 9);
         applyError.setObjectNameInError(protRow.getOwnerName());
         throw new ApplyInterruptionException(applyError);
      }
      else {
         // Something else came along -- make sure we're aware!
         throw new ApplierRuntimeException(e.getMessage());
      }
   }
   return tgtShadRow;
}


/**
 * Restructures the rows for a Dup Key collision whose resolution is already
 * final, then displays and reports the collision.
 */
private DataRow[] handleDupKeysOnResolvedRows(DataRow[] dupkeyRows,
   ProtectedRow protRow, ProtectedKey[] tgtProtKeys, SqlConnection sqlConn)
{
   // The rows are converted before the results are displayed, because the conversion sets the
   // collision, winner and resolution texts that displayResolutionResults logs.
   DataRow[] rowsToApply = convertDupKeyBaseRows(dupkeyRows, tgtProtKeys);
   // Having restructured the row list, the resolution can be reported.
   displayResolutionResults(protRow, tgtProtKeys);

   ProtectedCollisionLogger logger = ProtectedCollisionLogger.getInstance();
   ++m_nCollisionCount;
   boolean bPostAlert = (m_nCollisionCount <= MAX_COLLISION_ALERTS);

   logger.reportCollision(protRow, tgtProtKeys, false, sqlConn, bPostAlert);
   return rowsToApply;
}


/**
 * Marks the dup key as a collision won by the source, validates the row list and
 * restructures it to handle the base table Dup Key.  The rows and keys must match
 * exactly one of the handled cases; otherwise an exception is thrown.
 */
private DataRow[] convertDupKeyBaseRows(DataRow[] dupkeyRows, ProtectedKey[] tgtProtKeys)
{
   DataRow[] rowsToApply = null;
   String sDescription = "";
   ProtectedKey dupKey;

   if (tgtProtKeys.length == 1) {
      // The detected collision was on the only key in the row.
      dupKey = tgtProtKeys[0];
   }
   else {
      // The detected collision was on the new key (keyChange update).
      dupKey = tgtProtKeys[1];
   }
   sDescription = omniMessages.detectDuplicateKey(null);
   // Setting the collision flag is what lets displayResolutionResults report this Dup Key, since
   // it logs nothing unless hasCollision is true.
   dupKey.setCollision(true, sDescription);
   sDescription = omniMessages.winnerSourceResolutionFinal(null);
   dupKey.setSourceWonCollision(true, sDescription);

   if (dupkeyRows.length == 1 && tgtProtKeys.length == 1 && tgtProtKeys[0].isTableDupKey()) {
      // Single key dup: convert the insert to an update.
      sDescription = omniMessages.resolveConvertInsToUpd(null);
      tgtProtKeys[0].setResolutionExplanation(sDescription);

      if (LOG.isDebugEnabled())
         LOG.logDebug(omniMessages.resolutionConvertInsToUpload(null));
      TableColumn[] keyColumns = tgtProtKeys[0].getDistributionKey().getKeyColumns();

      rowsToApply = new DataRow[1];
      rowsToApply[0] = RowConverter.convertInsertToUpdate(dupkeyRows[0], keyColumns);
   }

   else if (dupkeyRows.length == 1 && tgtProtKeys.length == 2 &&
      tgtProtKeys[1].isTableDupKey() && dupkeyRows[0].getRowOperation() == DataRow.ROWOP_UPDATE) {
      // New key dup on a single row: delete the row at the new key, then apply the row.
      sDescription = omniMessages.resolveDeleteNewApplyKc(null);
      // The old key's explanation is set only if that key also collided, so an old key without a
      // collision shows no resolution text.
      if (tgtProtKeys[0].hasCollision()) {
         tgtProtKeys[0].setResolutionExplanation(sDescription);
      }
      tgtProtKeys[1].setResolutionExplanation(sDescription);

      if (LOG.isDebugEnabled())
         LOG.logDebug(omniMessages.resolutionBothWinDeleteNewUseUpdate(null));
      rowsToApply = new DataRow[2];
      // First a delete built from the row, then the row itself.
      rowsToApply[0] = RowConverter.convertUpdateToDelete(dupkeyRows[0], true);
      rowsToApply[1] = dupkeyRows[0];
   }

   else if (dupkeyRows.length == 1 && tgtProtKeys.length == 2 &&
      tgtProtKeys[1].isTableDupKey() && dupkeyRows[0].getRowOperation() == DataRow.ROWOP_INSERT) {
      // New key dup on a single insert: convert the insert to an update using the new key.
      sDescription = omniMessages.resolveConvertInsToUpdUsingNewKey(null);
      tgtProtKeys[1].setResolutionExplanation(sDescription);

      if (LOG.isDebugEnabled())
         LOG.logDebug(omniMessages.resolutionResolvedInsertCnvUpdate(null));
      TableColumn[] keyColumns = tgtProtKeys[1].getDistributionKey().getKeyColumns();

      rowsToApply = new DataRow[1];
      rowsToApply[0] = RowConverter.convertInsertToUpdate(dupkeyRows[0], keyColumns);
   }

   else if (dupkeyRows.length == 2 && tgtProtKeys.length == 2 &&
      dupkeyRows[1].getRowOperation() == DataRow.ROWOP_INSERT) {
      // Two rows with an insert second: discard the first row and convert the
      // insert to an update using the new key.
      sDescription = omniMessages.resolveConvertInsToUpdUsingNewKey(null);
      tgtProtKeys[1].setResolutionExplanation(sDescription);

      TableColumn[] keyColumns = tgtProtKeys[1].getDistributionKey().getKeyColumns();

      rowsToApply = new DataRow[1];
      // Only the second row is kept; the first row of the pair is dropped from the rows to apply.
      rowsToApply[0] = RowConverter.convertInsertToUpdate(dupkeyRows[1], keyColumns);
   }

   else {
      // If it doesn't exactly match one of the cases described above, we have a problem.
      Object[] args = { dupkeyRows[0].toString(),
         dupkeyRows.length == 2 ? System.getProperty("line.separator") : "",
         (dupkeyRows.length == 2) ? dupkeyRows[1].toString() : "" };
      String sMsg = omniMessages.intErrorCnvDupKeyProthndl(args);
      throw new ApplierRuntimeException(sMsg);
   }

   return rowsToApply;
}


/**
 * After the keys have been processed and rows constructed, this method logs
 * the found collisions, their explanations, the collided SQL statement and the
 * resolution explanation.  When no collision is found it does nothing.
 */
private void displayResolutionResults(ProtectedRow protRow, ProtectedKey[] tgtProtKeys)
{
   DataRow dataRow = protRow.getDataRow();

   // If there is nothing to report, don't display it.
   if (tgtProtKeys[0].hasCollision() ||
       (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision()) ) {

      // This one args array is shared by every message below. Slots 3 to 6 stay fixed, while slots
      // 0 to 2 are overwritten between messages, so the order of these assignments decides what
      // each message shows.
      Object[] args = new Object[7];
      args[3] = dataRow.getTableName();
      // In secure logging mode the SQL text and key values are replaced by null before they reach
      // the log.
      if (OmniLogger.secureLogging()) {
         // In secure mode, don't log the SQL.
         args[4] = null;
      }
      else {
         args[4] = protRow.getSqlStatementDisplayString();
      }
      args[5] = dataRow.getTransactionInfo().getTranId();
      args[6] = new Integer(dataRow.getTransactionInfo().getSequence());

      TableKey distKey = null;
      boolean bKeyChangeDupKey = false;
      // For a key-change Dup Key only the new key's collision is logged, and its resolution text
      // is used.
      if (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision() &&
            tgtProtKeys[1].isTableDupKey()) {
         bKeyChangeDupKey = true;
      }

      if (tgtProtKeys[0].hasCollision() && bKeyChangeDupKey == false) {
         if (OmniLogger.secureLogging()) {
            // In secure mode, don't log the key values.
            args[0] = null;
         }
         else {
            args[0] = tgtProtKeys[0].getKeyDisplayValues(1);
         }
         LOG.logInfo(omniMessages.foundCollision(args));

         args[0] = tgtProtKeys[0].getDetectionExplanation();
         args[1] = tgtProtKeys[0].getWinnerExplanation();
         LOG.logInfo(omniMessages.collisionExplanation(args));
      }

      if (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision() ) {
         if (OmniLogger.secureLogging()) {
            // In secure mode, don't log the key values.
            args[0] = null;
         }
         else {
            args[0] = tgtProtKeys[1].getKeyDisplayValues(1);
         }
         LOG.logInfo(omniMessages.foundCollision(args));

         args[0] = tgtProtKeys[1].getDetectionExplanation();
         args[1] = tgtProtKeys[1].getWinnerExplanation();
         LOG.logInfo(omniMessages.collisionExplanation(args));
      }

      LOG.logInfo(omniMessages.collidedSqlStatement(args));

      // Only one resolution explanation is displayed: the old key's, unless this is
      // a key change dup key or the old key has none, in which case the new key's.
      if (bKeyChangeDupKey == false) {
         args[2] = tgtProtKeys[0].getResolutionExplanation();
      }
      // An old key with a null or empty resolution explanation falls back to the new key's
      // explanation.
      if (bKeyChangeDupKey || args[2] == null || ((String)args[2]).length() == 0 ) {
         args[2] = tgtProtKeys[1].getResolutionExplanation();
      }

      LOG.logInfo(omniMessages.resolutionExplanation(args));
   }
   return;
}


/**
 * Once COLLISION_SUMMARY_INTERVAL has elapsed since the start of the current interval,
 * if more than MAX_COLLISION_ALERTS collisions occurred, logs a summary with the number
 * of collisions beyond that maximum.  Then starts a new interval and resets the count.
 */
private void sendCollisionAlertSummary()
{
   // With no collisions counted, the interval start is left unchanged. An idle stretch therefore
   // does not start a new interval; the next counted collision is measured against the old start
   // time.
   if (m_nCollisionCount == 0) {
      return;
   }
   double dblCurTime = Calendar.getInstance().getTimeInMillis();

   // The start time begins at 0.0, so the first call with a nonzero count always closes the
   // interval. If fewer than MAX_COLLISION_ALERTS collisions were counted, nothing is logged. The
   // count then resets, so the first real interval starts at that call.
   if ((dblCurTime - m_lCollisionIntervalStartTime) > COLLISION_SUMMARY_INTERVAL) {
      if (m_nCollisionCount > MAX_COLLISION_ALERTS) {
         LOG.logInfo(omniMessages.multipleCollisions());
         // Only the collisions beyond the per-interval alert limit are summarized. For example, 40
         // collisions in one interval report "15", because the first 25 were already posted as
         // alerts.
         Object[] args = { String.valueOf(m_nCollisionCount - MAX_COLLISION_ALERTS),
            m_Request.getLabel(), m_server.getLabel() };
         LOG.logInfo(omniMessages.collisionSummary(args));
      }
      // This is the beginning of a new interval.
      m_lCollisionIntervalStartTime = dblCurTime;
      m_nCollisionCount = 0;
   }
}
}
