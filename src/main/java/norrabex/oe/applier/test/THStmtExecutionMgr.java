package norrabex.oe.applier.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.test.TextRowSource;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.util.Globals;

/**
 * Test statement execution manager.  Reads input from a RowSourceIF.
 * Creates an in-memory pipe and a THStmtExecutionOwner, which communicate on the
 * pipe, for each replication request.
 * <p>
 * CAUTION:  Use for testing only.  Only rows for the target server are passed
 * on to the owners.
 */
class THStmtExecutionMgr {

   public static final OmniLogger LOG = 
                               OmniLogger.getOmniLogger(THStmtExecutionMgr.class);

   private final String m_sModelName;
   private final OmniMetaData m_metaData;
   private final RowSourceIF  m_inRows;
   private final OmniServer m_tgtServer;
   private int m_minNumRows;
   private boolean m_bImmediateClose = false;

   private static final String sDUMMY_SESSION_ID = "1234567890";

   /**
    * Information about the owners of the input rows (each replication
    * request).  One of these objects for each THStmtExecutionOwner thread.
    */
   class THOwnerInfo {
      int m_nSourceServerId;
      String m_sRequestId;
      THStmtExecutionOwner m_owner;
      Thread m_thread;
      List<Row> m_pipe;           // The pipe to the THStmtExecutionOwner
      int m_rowCount = 0;
      DataRow m_lastDataRowSent = null;
      UserTable m_lastDataRowUserTable = null;
      Column m_intKeyColumn = null;
      boolean m_bCommitSent = false;
      boolean m_bEOFSent = false;
      boolean m_bEORSent = false;

      THOwnerInfo(int nSourceId,
                  String sRequestId,
                  THStmtExecutionOwner owner,
                  List<Row> pipe,
                  Thread thread) {
         m_nSourceServerId = nSourceId;
         m_sRequestId = sRequestId;
         m_owner = owner;
         m_pipe = pipe;
         m_thread = thread;
      }

      void setSendingDataRow(DataRow dataRow) {
         int nOperation = dataRow.getRowOperation();
         // Only insert (1), update (2) and delete (3) rows are remembered and counted
         if (nOperation == DataRow.ROWOP_INSERT || 
             nOperation == DataRow.ROWOP_UPDATE ||
             nOperation == DataRow.ROWOP_DELETE) {
            m_lastDataRowSent = dataRow;
            m_rowCount++;
         }
      }

      /**
       * Set the UserTable and col for row generation
       * @param userTable  user table for this request
       * @param keyIntegerColumn  key integer column for this request
       */
      void setRowGenerationInfo(UserTable userTable, Column keyIntegerColumn) {
         m_lastDataRowUserTable = userTable;
         m_intKeyColumn = keyIntegerColumn;
      }

      void setCommitSent() {
         m_bCommitSent = true;
      }

      void setEOFSent() {
         m_bEOFSent = true;
      }

      void setEORSent() {
         m_bEORSent = true;
      }
   }  // end class THOwnerInfo

   /**
    * Generate new rows, based on last row we received.
    * <p>
    * The assumption made is that there is a single key column, 
    * and the value is an integer held in a StringColumnValue.
    */
   class DataRowGenerator {
      private THOwnerInfo[] m_arOwnerInfo;
      private int m_minNumRows;
      private int m_ownerIdx = 0;

      DataRowGenerator(THOwnerInfo[] arOwnerInfo, int minNumRowsToOwners) {
         m_arOwnerInfo = arOwnerInfo;
         m_minNumRows = minNumRowsToOwners;
         LOG.logInfo("Beginning generation of new DataRows");
      }

      /**
       * Round-robin over the owners snapshotted when generation began, returning one row per call.
       * Each owner gets data rows until its count reaches the minimum, then commit, EOF and EOR,
       * in that order. Returns null only when every owner has had its EOR, which ends THRun; with
       * no owners that happens on the first call.
       */
      Row getNextRow() {
         // Try all owners once.  
         for (int cnt = 0; cnt < m_arOwnerInfo.length; cnt++) {
            // The index moves on before this owner is examined, so the next call starts with the
            // following owner even when this one yields a row.
            THOwnerInfo m_currOwner = m_arOwnerInfo[m_ownerIdx++];
            // Point to next one for next time.
            if (m_ownerIdx >= m_arOwnerInfo.length) {
               m_ownerIdx = 0;
            }
            // Create the next row for this owner: data rows, then commit, EOF and EOR.
            if (!m_currOwner.m_bEORSent) {
               if (!m_currOwner.m_bEOFSent) {
                  if (!m_currOwner.m_bCommitSent) {
                     if (m_currOwner.m_rowCount < m_minNumRows) {
                        return generateDataRow(m_currOwner);
                     } else {
                        return generateCommitRow(m_currOwner);
                     }
                  } else {
                     return generateEOFRow(m_currOwner);
                  }
               } else {
                  return generateEORRow(m_currOwner);
               }
            }
         } // next owner

         return null;
      }  // end getNextRow

      private DataRow generateDataRow(THOwnerInfo ownerInfo) {
         DataRow lastRow = ownerInfo.m_lastDataRowSent;
         if (lastRow == null || ownerInfo.m_lastDataRowUserTable == null) {
            // This either throws or sets the table and key column once per owner. It never returns
            // with lastRow still null, so the lastRow uses below are reached only with a row.
            initialOwnerForGeneration(ownerInfo);
         }
         int keyOrdinal = ownerInfo.m_intKeyColumn.getColumnOrdinal();

         // New row is the last row sent with the key value plus one.
         // Operations: 1 = insert, 2 = update, 3 = delete.  Value types: 1 = old, 2 = new.
         StringColumnValue oldKeyColumnValue = null;
         StringColumnValue newKeyColumnValue = null;
         int nOperation = lastRow.getRowOperation();
         if (nOperation == DataRow.ROWOP_INSERT || 
             nOperation == DataRow.ROWOP_UPDATE) {
            StringColumnValue keyColumnValue = 
               (StringColumnValue)lastRow.getColumnValue(keyOrdinal, 
                                                         DataRow.COL_VALUE_NEW);
            if (keyColumnValue != null) {
               long nValue = keyColumnValue.getColumnValueLong();
               newKeyColumnValue = new StringColumnValue();
               newKeyColumnValue.setColumnValue(++nValue);
            }
         }
         if (nOperation == DataRow.ROWOP_DELETE || 
             nOperation == DataRow.ROWOP_UPDATE) {
            StringColumnValue keyColumnValue = 
               (StringColumnValue)lastRow.getColumnValue(keyOrdinal, 
                                                         DataRow.COL_VALUE_OLD);
            long nValue = keyColumnValue.getColumnValueLong();
            oldKeyColumnValue = new StringColumnValue();
            oldKeyColumnValue.setColumnValue(++nValue);
         }
         DataRow newRow = THStmtExecutionMgr.duplicateDataRow(lastRow);
         if (nOperation == DataRow.ROWOP_INSERT || 
             nOperation == DataRow.ROWOP_UPDATE) {
            newRow.setColumnValue(keyOrdinal, 
                                  DataRow.COL_VALUE_NEW, 
                                  newKeyColumnValue);
         }
         if (nOperation == DataRow.ROWOP_DELETE || 
             nOperation == DataRow.ROWOP_UPDATE) {
            newRow.setColumnValue(keyOrdinal, 
                                  DataRow.COL_VALUE_OLD, 
                                  oldKeyColumnValue);
         }
         return newRow;
      }  // end generateDataRow

      /**
       * Only reached once m_rowCount has reached the minimum. With a positive minimum that means
       * at least one counted data row, so lastRow is set. The generator always sends its own
       * commit, because m_bCommitSent is only set here, whatever the input already held.
       */
      private DataRow generateCommitRow(THOwnerInfo ownerInfo) {
         DataRow lastRow = ownerInfo.m_lastDataRowSent;
         // A commit carries no table name and no columns. It keeps the request, servers, mapping
         // and transaction of the last data row so it reaches the same owner.
         DataRow commitRow = new DataRow(null,
                                         lastRow.getRowType(),
                                         DataRow.ROWOP_COMMIT,  // Commit
                                         0,  // No columns
                                         lastRow.getRequestID(),
                                         lastRow.getSourceServerID(),
                                         lastRow.getTargetServerID(),
                                         lastRow.getTargetTableMappingID());
         commitRow.setTransactionInfo(lastRow.getTransactionInfo());
         ownerInfo.setCommitSent();
         return commitRow;
      }  // end generateCommitRow

      private EOFRow generateEOFRow(THOwnerInfo ownerInfo) {
         DataRow lastRow = ownerInfo.m_lastDataRowSent;
         EOFRow eofRow = new EOFRow(lastRow.getRowType(),
                                    lastRow.getTableName(),
                                    lastRow.getRequestID(),
                                    lastRow.getSourceServerID(),
                                    lastRow.getTargetServerID());
         ownerInfo.setEOFSent();
         return eofRow;
      }  // end generateEOFRow

      private EndRequestRow generateEORRow(THOwnerInfo ownerInfo) {
         // The request ID and servers route the EOR to this owner. A fixed session ID is used for
         // every generated end-of-request.
         DataRow lastRow = ownerInfo.m_lastDataRowSent;
         EndRequestRow eorRow = new EndRequestRow(lastRow.getRequestID(),
                                                  lastRow.getSourceServerID(),
                                                  lastRow.getTargetServerID(),
                                                  sDUMMY_SESSION_ID);
         ownerInfo.setEORSent();
         return eorRow;
      }  // end generateEORRow

      private void initialOwnerForGeneration(THOwnerInfo ownerInfo) {
         DataRow lastRow = ownerInfo.m_lastDataRowSent;
         if (lastRow == null) {
            String sMsg = "No DataRow was ever sent to the owner for source server id " +
                          ownerInfo.m_nSourceServerId + " request id " + ownerInfo.m_sRequestId;
            throw new IllegalStateException(sMsg);
         }
         // Commit rows are never remembered, so this guards against a template that cannot be
         // incremented.
         if (lastRow.getRowOperation() != DataRow.ROWOP_INSERT && 
             lastRow.getRowOperation() != DataRow.ROWOP_UPDATE &&
             lastRow.getRowOperation() != DataRow.ROWOP_DELETE) {
            String sMsg = "Last DataRow sent to owner was not an insert, update, " + 
                          "or delete statement for request id " + ownerInfo.m_sRequestId;
            throw new IllegalStateException(sMsg);
         }
         // The table is looked up by the row's table name under the target server's host and
         // server labels, since generated rows are applied to the target.
         UserTable userTable = 
            m_metaData.getTable(m_tgtServer.getParentHost().getLabel(),
                                m_tgtServer.getServerLabel(),
                                lastRow.getTableName());
         if (userTable == null) {
            String sMsg = "UserTable not found for table '" +
                           lastRow.getTableName() +
                           "' on server '" + 
                           m_tgtServer.getServerLabel() + "'";
            throw new IllegalStateException(sMsg);
         }
         Column[] keyCols = userTable.getKeyColumns();
         // Only the first key column is incremented, per the single-key assumption above.
         ownerInfo.setRowGenerationInfo(userTable, keyCols[0]);
      }  // end initialOwnerForGeneration

   }  // end class DataRowGenerator

   /** 
    * The constructor.
    * @param sModelName  the name of the Omni model
    * @param metaData  the loaded Omni model metadata
    * @param inRows  The RowSourceIF with the input rows
    * @param targetServer  the target server
    * @param minNumRows min generated rows per owner before sending commit
    */
   public THStmtExecutionMgr(String sModelName, 
                             OmniMetaData metaData, 
                             RowSourceIF inRows, 
                             OmniServer targetServer, 
                             int minNumRows) {
      m_sModelName = sModelName;
      m_metaData = metaData;
      m_inRows = inRows;
      m_tgtServer = targetServer;
      m_minNumRows = minNumRows;
   }

   /** 
    * Run the THStmtExecutionMgr manager.  Reads the Row classes from the
    * input RowSourceIF.  Starts a THStmtExecutionOwner for each request and
    * passes it the rows for the request.
    * This completes when no more rows are available, or when a
    * RowSourceException occurs.
    */
   public void THRun()  throws RowSourceException {
      boolean bEOJ = false;
      try {
         while (!bEOJ) {
            Row row;
            // If a "generate new rows" request in effect, get a row from it.  Otherwise,
            // get a row from input RowSourceIF
            if (m_rowGenerator == null) {
               row = m_inRows.getNextRow();
            } else {
               row = m_rowGenerator.getNextRow();
            }
            // If no more input rows:  either start generating rows, or get the
            // last row from the input row source.  Stop when no row is left.
            if (row == null) {
               // Switch into 'generate synthetic rows' mode.
               if (m_rowGenerator == null) {
                  if (m_minNumRows > 0) {
                     // Generate more rows for the owners
                     Collection<THOwnerInfo> coll = m_mapOwners.values();
                     // Owners are snapshotted once. Generated rows reuse known request IDs, so no
                     // new owner can appear after this point.
                     THOwnerInfo[] arOwnerInfo = coll.toArray(new THOwnerInfo[0]);
                     m_rowGenerator = new DataRowGenerator(arOwnerInfo, m_minNumRows); 
                  }
                  // Generation is used only when m_minNumRows is above zero. Otherwise the input
                  // source is asked for its last row.
                  if (m_rowGenerator == null) {
                     // Get the last row from the input row source
                     row = m_inRows.getLastRow();
                  } else {
                     // Start getting rows from the generator
                     row = m_rowGenerator.getNextRow();
                  }
               } 
               if (row == null) {
                  bEOJ = true;
                  continue;
               }
            } else {
               // Skip Resync rows
               if (row instanceof ResyncRow) {
                  continue;
               }
            }
            // Generated rows copy their target from rows that already passed this check, so they
            // are never dropped here.
            if (row.getTargetServerID() != m_tgtServer.getServerId()) {
               continue;
            }
            THOwnerInfo ownerInfo = getOwnerInfo(row);
            // Remember the last data row sent, used as the template for generated rows.
            if (row instanceof DataRow) {
               // The copy, not the row put on the pipe, becomes the generator's template, so the
               // owner thread and the generator never share one DataRow object. Generated rows
               // also pass through here, so each one becomes the template for the next.
               ownerInfo.setSendingDataRow(duplicateDataRow((DataRow)row));
            }
            // Send the row to the appropriate THStmtExecutionOwner
            ownerInfo.m_pipe.add(row);
         }
      } catch (RowSourceException e) {
         LOG.logError("RowSourceException:  " + e);
         // Set before the finally block runs, so cleanup does not wait for pipes to drain after a
         // source failure.
         m_bImmediateClose = true;
         throw e;
      } finally {
         cleanupOwners();
         m_inRows.close();
      }
   }  // end THRun

   /**
    * Get the owner info structure for the specified row.  If the row is the first
    * for the request ID, the structure is created.  Otherwise, return the existing
    * structure for this request ID.
    * @param row  Row whose owner info is being requested
    * @return the associated OwnerInfo structure, never null
    */
   private THOwnerInfo getOwnerInfo(Row row) {
      String sKey = getKeyForOwnerInfo(row);
      THOwnerInfo ownerInfo = m_mapOwners.get(sKey);
      if (ownerInfo == null) {
         ownerInfo = createOwner(row);
      }
      return ownerInfo;
   }

   /**
    * Create a new owner:  row source pipe, THStmtExecutionOwner object, new Thread.
    * The OwnerInfo structure is added to m_mapOwners Map.
    */
   private THOwnerInfo createOwner(Row row) {
      if (row instanceof EOFRow) {
         EOFRow eofRow = (EOFRow)row;
         String sType = "Content";
         // Row type 1 is reported as Change, anything else as Content.
         if (eofRow.getRowType() == Row.ROW_TYPE_CHANGE) {
            sType = "Change";
         }
         String sMsg = "First row to Owner is EOF Row:  Type=" + sType + 
                       " Tablename='" + eofRow.getTableName() + 
                       "' Request='" + eofRow.getRequestID() + 
                       "' SourceServerID=" + row.getSourceServerID() + 
                       " TargetServerID=" + row.getTargetServerID();
         throw new IllegalArgumentException(sMsg);
      }
      if (row instanceof EndRequestRow) {
         String sMsg = "First row to Owner is EndRequestRow:  Request='" +
                       row.getRequestID() +
                       "' SourceServerID=" + row.getSourceServerID() + 
                       " TargetServerID=" + row.getTargetServerID();
         throw new IllegalArgumentException(sMsg);
      }

      // EOF and EOR rows were rejected above, and Resync rows never reach here, so the first row
      // of a request is expected to be a DataRow. Any other Row class fails this cast.
      DataRow dataRow = (DataRow)row;
      m_metaData.getServer(dataRow.getSourceServerID());

      // The manager thread adds rows while the owner thread consumes them, so the list must be
      // synchronized.
      List<Row> pipe = Collections.synchronizedList(new ArrayList<Row>());
      THStmtExecutionOwner owner = 
         new THStmtExecutionOwner(m_tgtServer,
                                       pipe, 
                                       dataRow.getRequestID());
      Thread thread = new Thread(owner);
      thread.start();
      THOwnerInfo ownerInfo = new THOwnerInfo(row.getSourceServerID(),
                                              row.getRequestID(),
                                              owner, 
                                              pipe,
                                              thread);
      // Stored under the request ID only, so rows from different source servers with the same
      // request ID share one owner.
      m_mapOwners.put(getKeyForOwnerInfo(row), ownerInfo);
      return ownerInfo;
   }  // end createOwner

   /**
    * For each entry in m_mapOwners Map, dereference the object, wait for the 
    * THStmtExecutionOwner to stop.
    */
   private void cleanupOwners() {
      Collection<THOwnerInfo> collOwnerInfo = m_mapOwners.values();
      Iterator<THOwnerInfo> iterator = collOwnerInfo.iterator();
      while (iterator.hasNext()) {
         THOwnerInfo ownerInfo = iterator.next();
         LOG.logInfo("Shutting down owner for request " + ownerInfo.m_sRequestId);
         cleanupThisOwner(ownerInfo);
         // Removing through the iterator of the values view deletes the map entry without a
         // ConcurrentModificationException.
         iterator.remove();
      }
   }  // end cleanupOwners

   /**
    * Give ownerInfo.m_owner a chance to finish.  Wait for it to stop, for an
    * immediate close to be requested, or for up to 100 seconds.
    */
   private void cleanupThisOwner(THOwnerInfo ownerInfo) {
      // Worst case after draining is 10 seconds of grace plus 20 checks at 5 seconds, so 110
      // seconds. Draining itself has no limit while the owner runs and its pipe is non-empty.
      try {
         // First wait until any remaining pipe data is processed, or immediate close
         // is requested.
         while (!m_bImmediateClose && 
                !ownerInfo.m_pipe.isEmpty() && 
                !ownerInfo.m_owner.isStopped()) {
            Thread.sleep(5000);
         }
         // Now give it another 10 seconds to finish up, then immediately terminate it.
         if (!ownerInfo.m_owner.isStopped()) {
            Thread.sleep(10000);
            ownerInfo.m_owner.shutdownImmediately();
            ownerInfo.m_thread.interrupt();
         }
         // wait another 100 seconds, checking every 5 seconds to see if it stopped.
         for (int cnt = 0; !ownerInfo.m_owner.isStopped() && cnt < 20; cnt++) {
            Thread.sleep(5000);
         }
      } catch (InterruptedException e) {
         LOG.logError("Received Interrupted exception while waiting for ownerr " + 
                      "(name = '" + ownerInfo.m_sRequestId + "') to stop");
         // Later owners then skip the drain wait, but still get the grace period and the stop
         // checks.
         m_bImmediateClose = true;
      }

      if (!ownerInfo.m_owner.isStopped()) {
         LOG.logError("Owner (name = '" + ownerInfo.m_sRequestId + 
                      "') did not stop when requested");
      } else {
         LOG.logInfo("Owner (name = '" + ownerInfo.m_sRequestId + 
                     "') has stopped");
      }
   }

   /**
    * Return key for this row, used for accessing m_mapOwners.
    * @param row  Row whose key is desired
    * @return the key for the row
    */
   private static String getKeyForOwnerInfo(Row row) {
      return row.getRequestID();
   }

   /**
    * Given a DataRow, make a physically distinct but identical copy.
    * @param templRow  the row to duplicate
    * @return distinct but identical copy of templRow
    */
   static DataRow duplicateDataRow(DataRow templRow) {
      DataRow newRow = new DataRow(templRow.getTableName(),
                                   templRow.getRowType(),
                                   templRow.getRowOperation(),
                                   templRow.getColumnCount(),
                                   templRow.getRequestID(),
                                   templRow.getSourceServerID(),
                                   templRow.getTargetServerID(),
                                   templRow.getTargetTableMappingID());

      newRow.setTransactionInfo(templRow.getTransactionInfo());

      int numColumns = templRow.getColumnCount();
      // Each slot is reassigned for every column when the operation uses it, so no value leaks
      // into the next column. A slot the operation never uses stays null and is skipped.
      ColumnValue templColumnValueOld = null;
      ColumnValue templColumnValueNew = null;
      // Column ordinals are 1-based. Value type 1 is the old value and 2 the new one. Inserts
      // carry only new values, deletes only old ones, and updates both.
      for (int colIdx = 1; colIdx <= numColumns; colIdx++) {
         // For Insert and Update, we get the new values.  For Update and Delete,
         // we get the old values.
         int nOperation = templRow.getRowOperation();
         if (nOperation == DataRow.ROWOP_INSERT || nOperation == DataRow.ROWOP_UPDATE) {
            templColumnValueNew = templRow.getColumnValue(colIdx, DataRow.COL_VALUE_NEW);
         }
         if (nOperation == DataRow.ROWOP_DELETE || nOperation == DataRow.ROWOP_UPDATE) {
            templColumnValueOld = templRow.getColumnValue(colIdx, DataRow.COL_VALUE_OLD);
         }
         // Put the column value in the correct entry in the new row:  first old (1), then new (2).
         int typeOldOrNew = 1;
         ColumnValue currColumnValue = templColumnValueOld;
         // Two passes: the old value into type 1, then the new value into type 2. Each copy is a
         // new ColumnValue object, so later changes to one row's key values leave the other row
         // alone.
         for (int cnt=0; cnt < 2; cnt++) {    
            if (currColumnValue != null) {
               if (currColumnValue instanceof StringColumnValue) {
                  StringColumnValue newColumnValue = new StringColumnValue();
                  newColumnValue
                      .setColumnValue(((StringColumnValue)currColumnValue).getColumnValueString());
                  newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
               } else if (currColumnValue instanceof ByteArrayColumnValue) {
                  ByteArrayColumnValue newColumnValue = new ByteArrayColumnValue();
                  newColumnValue
                      .setColumnValue(((ByteArrayColumnValue)currColumnValue).getColumnValue());
                  newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
               } else if (currColumnValue instanceof ReaderColumnValue) {
                  ReaderColumnValue newColumnValue = new ReaderColumnValue();
                  newColumnValue
                      .setColumnValue(((ReaderColumnValue)currColumnValue).getColumnValue(),
                                      currColumnValue.getSize());
                  newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
               } else if (currColumnValue instanceof InputStreamColumnValue) {
                  InputStreamColumnValue newColumnValue = new InputStreamColumnValue();
                  newColumnValue
                      .setColumnValue(((InputStreamColumnValue)currColumnValue).getColumnValue(),
                                      currColumnValue.getSize());
                  newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
               }
            }
            typeOldOrNew = 2;
            currColumnValue = templColumnValueNew;
         }  // end for loop
      }
      return newRow;
  }

   // key is the request ID
   private HashMap<String,THOwnerInfo> m_mapOwners = new HashMap<String,THOwnerInfo>();
   private DataRowGenerator m_rowGenerator = null;

   /**
    * Command line run.
    * @param args  modelName inputFilename targetServerID [minNumRows]
    */
   public static void main(String[] args) {
      if (args == null || args.length < 3) {
         displayCommandFormat();
         return;
      }
      String sModelName = args[0];
      String sInputFilename = args[1];
      int nTargetServerID = Integer.parseInt(args[2]);
      int minNumRows = 0;
      // Any fourth argument is taken as minNumRows and extra arguments are ignored. Without it
      // minNumRows stays 0, which turns generation off.
      if (args.length != 3) {
         minNumRows = Integer.parseInt(args[3]);
      }

      TextRowSource inRows = null;
      OmniServer sourceServer = null;
      OmniServer targetServer = null;
      OmniMetaData metaData;

      try {
         Globals.initializeResources();
         metaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
         inRows = TextRowSource.getInstance(sInputFilename);
         inRows.initialize();  // Opens the file
         targetServer = metaData.getServer(nTargetServerID);
      } catch (NumberFormatException | OmniModelParseException | IOException
         | DupeInstanceException | MissingResourceException | DirectoryException 
         | InterruptedException e) {
         System.out.println(e.toString());
         return;
      }
      try {
         THStmtExecutionMgr th = 
            new THStmtExecutionMgr(sModelName, 
                                   metaData, 
                                   inRows, 
                                   targetServer, 
                                   minNumRows);
         th.THRun();
      } catch (RowSourceException e) {
         System.out.println(e.toString());
      }
   }  // end main

   private static void displayCommandFormat() {
      System.out.println("Command format is:");
      System.out.println("      java norrabex.oe.applier.test.THStmtExecutionMgr " +
                         "modelName inputFilename targetServerID  { minNumRows }");
   }

}  // end class THStmtExecutionMgr
