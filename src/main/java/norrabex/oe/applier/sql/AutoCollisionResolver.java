package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.RowConverter;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Automatically resolves collisions by "looking for obvious errors".
 */
class AutoCollisionResolver extends ProtectedCollisionResolver {

  /*----------------------------------------------------------------------*
   *                   Private static data
   *----------------------------------------------------------------------*/
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  // Logger for this class
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(AutoCollisionResolver.class);

  /*----------------------------------------------------------------------*
   *                   Constructors
   *----------------------------------------------------------------------*/

  AutoCollisionResolver(SqlDriverOwner driverOwner) {
    
    super(driverOwner);
    
  }
  
  /*----------------------------------------------------------------------*
   *                   Instance methods.
   *----------------------------------------------------------------------*/

  @Override
  DataRow[] resolveKeyCollisions(ProtectedRow protRow, ProtectedKey[] tgtProtKeys) {
    // Check for rowKey collisions with shadow/ target rows..
    DataRow           dataRow = protRow.getDataRow();
    // Operation codes here are 1 INSERT, 2 UPDATE and 3 DELETE. tgtProtKeys holds one key, or two
    // when an UPDATE changes the key, with index 1 being the new key.
    int              nOperation = dataRow.getRowOperation();
    ShadowRow        srcShadRow = protRow.getTransactionInfo().getShadowRow();
    boolean           bCSLostCollision       = srcShadRow.isCSLostCollision();
    // The new-key flag only matters with a second key. With one key it is forced false so it
    // cannot affect the outcome.
    boolean           bCSLostNewKeyCollision = 
                      (tgtProtKeys.length == 1) ? false : srcShadRow.isCSNewKeyCollision();
    

    // Pick the winners
    AutoCollisionResolver.pickKeyWinner(nOperation, tgtProtKeys[0], bCSLostCollision);
    // Winners are picked before the collision check below because getDataRowsToApply reads
    // sourceWonCollision from each key.
    if (tgtProtKeys.length == 2) {
      AutoCollisionResolver.pickKeyWinner(nOperation, tgtProtKeys[1], bCSLostNewKeyCollision);
    }

    // Resolve the collisions, if any
    DataRow[] arrRowsToApply = null;
    // With no collision on any key the source row is applied unchanged. The result can be null
    // when the row is skipped, or two rows when a delete must precede the key change.
    if (tgtProtKeys[0].hasCollision() || (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision())) {
      // We have SOME sort of collision
      arrRowsToApply = getDataRowsToApply(dataRow,tgtProtKeys,bCSLostCollision,bCSLostNewKeyCollision);
      
    } else {
      // No collision at all, we can just use the original...
      arrRowsToApply = new DataRow[] {dataRow};
    }
    
    return(arrRowsToApply);
  }

  /*----------------------------------------------------------------------*
   *                   Private static methods.
   *----------------------------------------------------------------------*/

  /**
   * Sets the key winner field. 
   * <pre>
   * The winner is chosen in these phases:
   *    1. If the collision could not be detected (bCSLostCollision is true), 
   *       the source LOSES.
   *    2. If a target shadow row exists, the timestamp rules pick the winner.
   *    3. Without a target shadow row, the source wins, unless all columns of 
   *       the table are keys and no winner can be picked.
   * </pre>
   * 
   * @param nOperation  Row operation of the source row.
   * @param tgtProtKey  The target key to pick the winner for.
   * @param bCSLostCollision  Whether the collision could not be detected.
   */
  private static void pickKeyWinner(int nOperation, ProtectedKey tgtProtKey, boolean bCSLostCollision) {
    // If no key collision, just return
    if (!tgtProtKey.hasCollision()) {
      return;
    }
    
    // Assume no winner, then go looking for it, depending on the operation type...
    String sDescription = "";
    
    // Use the source timestamp if possible. 
    // We no longer send a targetTimestamp to the applier
    if (bCSLostCollision) {
      sDescription = omniMessages.winnerCsLagged(null);
      tgtProtKey.setSourceWonCollision(false,sDescription);
      
      
      // Must have either an UPDATE operation with NO new rowKey, or a DELETE
    } else if (nOperation != DataRow.ROWOP_INSERT &&
        (nOperation != DataRow.ROWOP_UPDATE || !tgtProtKey.isNewUpdateKey())) {
      
      // Pick up if there is a target row or not
      if (!tgtProtKey.existsTableRow()) {
        // No actual table row exists. Check for a shadow row.
        if (!tgtProtKey.existsShadowRow()) {
          // No row and no shadow row. Check for key/ unique index columns
          AutoCollisionResolver.pickNoShadowWinner(tgtProtKey);
        } else {
          // No row, but a shadow row. Look at the timestamp info
          AutoCollisionResolver.setTimestampWinner(tgtProtKey);
        }
        
      } else if (tgtProtKey.existsShadowRow()) {
        // Table row and shadow row exist. Row winner rules will apply.
        AutoCollisionResolver.setTimestampWinner(tgtProtKey);
       
      } else {
        // Row exists but no shadow row. Assume the source wins.
        sDescription = omniMessages.winnerNoTargetShadRow(null);
        // Unlike the INSERT branch, an existing table row without a shadow row makes the source
        // win even when all columns are keys.
        tgtProtKey.setSourceWonCollision(true,sDescription);
      }
      

      // An INSERT, or an UPDATE with a new rowKey
    } else {

      // If we have a target row...
      if (tgtProtKey.existsTableRow()) {
        // If there is a corresponding shadow row, look at the timestamps.
        // Else , just audit the case correctly.
        if (tgtProtKey.existsShadowRow()) {
          AutoCollisionResolver.setTimestampWinner(tgtProtKey);
        } else {
          // Without a shadow row, an existing and a missing table row are handled the same way,
          // and only the all-keys check decides.
          AutoCollisionResolver.pickNoShadowWinner(tgtProtKey);
        }

      } else {
        // NO match exists. Determine the winner accordingly
        if (tgtProtKey.existsShadowRow()) {
          AutoCollisionResolver.setTimestampWinner(tgtProtKey);
        } else {
          AutoCollisionResolver.pickNoShadowWinner(tgtProtKey);
        }
      }
    }
  }
  
  /**
   * Picks the winner when no target shadow row exists.
   * 
   * @param tgtProtKey  The target key to pick the winner for.
   */
  private static void pickNoShadowWinner(ProtectedKey tgtProtKey) {
    // Assume nothing since no shadow row exists.                 
    String sDescription = "";
    
    // We show no winner when all columns of the table are keys. Trying to deal
    // with reversals of inserts on such a shadowless table is too much guesswork.
    if (!tgtProtKey.allColumnsAreKeys()) {
      // Assume source wins
      sDescription = omniMessages.winnerNoTargetShadRow(null);
      tgtProtKey.setSourceWonCollision(true,sDescription);
    }               
  }

  
  /**
   * Sets the timestamp winner for a ProtectedKey object, using the target shadow 
   * row and the source transaction info.
   * 
   * @param tgtProtKey  The target key to pick the winner for.
   */
  private static void setTimestampWinner(ProtectedKey tgtProtKey) {
    
    // Pick up target info 
    boolean         bTargetRowExists = tgtProtKey.existsTableRow();
    // This method is only called after existsShadowRow() returned true, so the shadow row is
    // present here.
    ShadowRow       tgtShadRow       = tgtProtKey.getShadowRow();
    int             tgtRowType       = tgtShadRow.getRowopType();
    String          tgtRowTimestamp  = tgtShadRow.getRowTimestamp();
 
    
    // Pick up source info 
    TransactionRow  transRow         = tgtProtKey.getTransactionInfo();
    String          srcRowTimestamp  = transRow.getRowTimeStamp();

    // Set what we need.     
    boolean bSourceWinner = false;
    String sDescription = "";
    
    
    // The target row exists although the shadow row shows a delete: 
    // the shadow row is not in sync, so the source wins.
    if (bTargetRowExists && tgtRowType >= 3) {
      // Type 3 or higher counts as a delete, and 2 or lower as an insert or update. A shadow row
      // that contradicts the table row's existence is out of sync, so the source wins without
      // comparing timestamps.
      sDescription = omniMessages.winnerDeleteNotSyncShadRow(null);
      bSourceWinner = true;
      
      // No target row exists although the shadow row shows an insert or update    
    } else if (!bTargetRowExists && tgtRowType <= 2) {
      sDescription = omniMessages.winnerUpdateNotSyncShadRow(null);
      bSourceWinner = true;
      
    } else {
      // Start looking a bit more carefully.
      int compareTs = srcRowTimestamp.compareTo(tgtRowTimestamp);
      
      
      // Source string timestamp greater      
      if (compareTs > 0) {
        // Timestamps are compared as strings, so the order is only right when both share one
        // fixed-width, zero-padded format. "09" sorts before "10", but "9" sorts after it. Both
        // strings must be non-null.
        sDescription = omniMessages.winnerSourceTsGreater(null);
        bSourceWinner = true;

        // Target string timestamp greater      
      } else if (compareTs < 0) {
        sDescription = omniMessages.winnerTargetTsGreater(null);
      

      
      // Same string timestamp. The lower database id wins.                                              
      } else if (compareTs == 0 && transRow.getDbid() < tgtShadRow.getDbid()) {
          // On equal timestamps the lower dbid wins. Equal ids fall through to the last branch,
          // where the source wins. Example: source dbid 2 against target 5 gives the source.
          sDescription = omniMessages.winnerEqualTsSourceIdLower(null);
          bSourceWinner = true;
        
          
      // Same string timestamp, target database id lower                            
      } else if (compareTs == 0 && transRow.getDbid() > tgtShadRow.getDbid()) {
        sDescription = omniMessages.winnerEqualTsTargetIdLower(null);
        
      // Database ids are equal. The source wins.
      } else {
        sDescription = omniMessages.winnerEqualTsServerIdEqual(null);
        bSourceWinner = true;
      }
    }
    // Finally set the winner
    tgtProtKey.setSourceWonCollision(bSourceWinner,  sDescription);
  }

  
  /**
   *  Creates and returns the new data rows, if any, that represent the 
   *  resolution of the collision between the source and target.
   * <pre>                                                                        
   *  OPERATION                 CONDITION              RESULTING ACTION                 
   *  -------------         ----------------------     ----------------------------
   *  one key              source lost / CS lost       skip
   *  INSERT               row exists                  convert to update
   *  INSERT               row does not exist          apply insert
   *  DELETE               row exists                  apply delete
   *  DELETE               row does not exist          skip
   *  UPDATE (one key)     row exists                  convert to update all
   *  UPDATE (one key)     row does not exist          convert to insert
   *  KEY CHANGE           both CS lost                skip
   *  KEY CHANGE           old key CS lost             update all / insert on new key
   *  KEY CHANGE           new key CS lost             delete old row / skip
   *  KEY CHANGE           both keys lose              skip
   *  KEY CHANGE           new key loses               delete old row / skip
   *  KEY CHANGE           old key loses               update all / insert on new key
   *  KEY CHANGE           both keys win               delete new row and apply, 
   *                                                   update all, apply, or insert
   * </pre>
   *  
   *  Returns null when the row is skipped.
   */
  private static DataRow[] getDataRowsToApply(DataRow origDataRow, ProtectedKey[] tgtProtKeys, 
          boolean bCSLostCollision, boolean bCSLostNewKeyCollision) {
    // Called only when at least one key collides. The description chosen below is stored on every
    // key that has a collision.
    int         nOperation  = origDataRow.getRowOperation();
    boolean     bRowExists  = tgtProtKeys[0].existsTableRow();
    boolean     bSourceWon  = tgtProtKeys[0].sourceWonCollision();
    
    
    DataRow newDataRow = null; 
    DataRow[] arrNewDataRows = null;
    String sDescription = "";

    
    // The initial case of EXACTLY one keys to consider
    if ((tgtProtKeys.length == 1) &&  
        (!bSourceWon || bCSLostCollision)) {
      
      // With one key the winner alone decides. A loss or a lost collision skips the row whatever
      // the operation, so this check must come before the INSERT and DELETE branches.
      sDescription = omniMessages.resolveSkipRow(null);

    } else if (nOperation == DataRow.ROWOP_INSERT) {
      // Insert. Did the row exist?                 
      if (bRowExists) {
        sDescription = omniMessages.resolveConvertInsToUpd(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionConvertInsToUpload(null));
        }
        
        // Build a new row from the distribution key columns.
        TableColumn[] keyColumns = tgtProtKeys[0].getDistributionKey().getKeyColumns();
        // The existing row is overwritten by turning the insert into an update keyed on the
        // distribution key columns.
        newDataRow = RowConverter.convertInsertToUpdate(origDataRow,keyColumns);
        
      } else {
        sDescription = omniMessages.resolveApplyInsert(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionUseInsert(null));
        }
        newDataRow = origDataRow;
      }

      // Another simple case: delete
    } else if (nOperation == DataRow.ROWOP_DELETE) {
      if (bRowExists) {
        sDescription = omniMessages.resolveApplyDelete(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionUseDelete(null));
        }
        newDataRow = origDataRow;
        
      } else {
        // The row is already gone, so the delete is skipped and null is returned.
        sDescription = omniMessages.resolveSkipDeletedAlready(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionSkipDelete(null));
        }
      }


      // Must be an UPDATE with one key OR multiple keys.
    } else if (tgtProtKeys.length == 1) {
      // Only UPDATEs remain from here. This is the single-key case: update all columns if the row
      // exists, or insert it otherwise.
      if (bRowExists) {
        sDescription = omniMessages.resolveApplyUpdateAll(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionConvUpdToUpdAll(null));
        }
        TableColumn[] keyColumns = tgtProtKeys[0].getDistributionKey().getKeyColumns();
        newDataRow = RowConverter.convertUpdateToUpdateAll(origDataRow,keyColumns,false);
      } else {
        sDescription = omniMessages.resolveConvertUpdToIns(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionConvertUpdToIns(null));
        }
        newDataRow = RowConverter.convertUpdateToInsert(origDataRow);
      }

      // Have two keys, both collisions lost
    } else if (bCSLostCollision && bCSLostNewKeyCollision) {
        // From here there are two keys, so this is a key-changing UPDATE.
        sDescription = omniMessages.resolveSkipRow(null);


        // The old key collision was lost
    } else if (bCSLostCollision) {
      // See if the new key row exists
      boolean bNewRowExists = tgtProtKeys[1].existsTableRow();

      if (bNewRowExists) {
        sDescription = omniMessages.resolveConvertKcToUpdateAll(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionNewWinUpdateAll(null));
        }
        // The update-all is keyed on the new key's (index 1) distribution columns, not the old
        // key's.
        TableColumn[] keyColumns = tgtProtKeys[1].getDistributionKey().getKeyColumns();
        newDataRow = RowConverter.convertUpdateToUpdateAll(origDataRow,keyColumns,true);
      } else {
        sDescription = omniMessages.resolveConvertKcToInsert(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionNewWinInsert(null));
        }
        newDataRow = RowConverter.convertUpdateToInsert(origDataRow);
      }

      
    // The new key collision was lost
    } else if (bCSLostNewKeyCollision) {
      
      if (bRowExists) {
        sDescription = omniMessages.resolveConvertKcToDelete(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionOldWinDelete(null));
        }
        // With the new key lost, only the old row is removed, and nothing is written at the new
        // key.
        newDataRow = RowConverter.convertUpdateToDelete(origDataRow,false);
      } else {
        sDescription = omniMessages.resolveSkipRow(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionOldWinSkip(null));
        }
      }

      
    // Now either one or both lose
    } else if (!tgtProtKeys[0].sourceWonCollision() && tgtProtKeys[0].hasCollision() ||
               !tgtProtKeys[1].sourceWonCollision() && tgtProtKeys[1].hasCollision()) {
      
      // One key lost without a lost collision. If the new key lost, the old row is at most
      // deleted. If only the old key lost, the row is written at the new key.
      if (!tgtProtKeys[1].sourceWonCollision() && tgtProtKeys[1].hasCollision()) {
        // The new key loses. First check both sides losing
        if (!tgtProtKeys[0].sourceWonCollision() && tgtProtKeys[0].hasCollision()) {
          sDescription = omniMessages.resolveSkipRow(null);
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.resolutionBothLoseSkip(null));
          }
          
        } else if (bRowExists) {
          sDescription = omniMessages.resolveConvertKcToDelete(null);
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.resolutionOldWinDelete(null));
          }
          newDataRow = RowConverter.convertUpdateToDelete(origDataRow,false);
        } else {
          sDescription = omniMessages.resolveSkipRow(null);
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.resolutionOldWinSkip(null));
          }
        }
      } else {
        if (tgtProtKeys[1].existsTableRow()) {
          sDescription = omniMessages.resolveConvertKcToUpdateAll(null);
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.resolutionNewWinUpdateAll(null));
          }
          TableColumn[] keyColumns = tgtProtKeys[1].getDistributionKey().getKeyColumns();
          newDataRow = RowConverter.convertUpdateToUpdateAll(origDataRow,keyColumns,true);
        } else {
          sDescription = omniMessages.resolveConvertKcToInsert(null);
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.resolutionNewWinInsert(null));
          }
          newDataRow = RowConverter.convertUpdateToInsert(origDataRow);
        }
      }

    // Consider a pure key change, or considering changing both keys
    } else {
      
      // We now know BOTH values are source winners.  See if either or both
      // keys exist.
      boolean bNewRowExists = tgtProtKeys[1].existsTableRow();

      // Both rows exist. Delete the new row, then apply the key change 
      if (bRowExists && bNewRowExists) {
        sDescription = omniMessages.resolveDeleteNewApplyKc(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionBothWinDeleteNewUseUpdate(null));
        }
        // The delete at the new key must come first, so the key change does not collide with the
        // row already there.
        arrNewDataRows = new DataRow[2];
        arrNewDataRows[0] = RowConverter.convertUpdateToDelete(origDataRow,true);
        arrNewDataRows[1] = origDataRow;  
        
        
      } else if (bNewRowExists) {
        sDescription = omniMessages.resolveConvertKcToUpdateAll(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionBothWinUpdateAll(null));
        }
        // Keyed on the old key's columns here, whereas the lost old-key branch above uses the new
        // key's.
        TableColumn[] keyColumns = tgtProtKeys[0].getDistributionKey().getKeyColumns();
        newDataRow = RowConverter.convertUpdateToUpdateAll(origDataRow,keyColumns,true);

        
      } else if (bRowExists) {
        sDescription = omniMessages.resolveApplyKc(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionBothWinUseUpdate(null));
        }
        newDataRow = origDataRow;

        
      } else {
        sDescription = omniMessages.resolveConvertKcToInsert(null);
        if (LOG.isDebugEnabled()) {
          LOG.logDebug(omniMessages.resolutionBothWinUpdToInsert(null));
        }
        newDataRow = RowConverter.convertUpdateToInsert(origDataRow);
      }
    }
    
    // First, see if we resolved the first tuple
    if (tgtProtKeys[0].hasCollision()) {
      tgtProtKeys[0].setResolutionExplanation(sDescription);
    }

    // If we have two tuples and the second tuple has a collision, set it too
    if (tgtProtKeys.length == 2 && tgtProtKeys[1].hasCollision()) {
      tgtProtKeys[1].setResolutionExplanation(sDescription);

    }

    // If no array is set, wrap the single new row
    if (arrNewDataRows == null && newDataRow != null) {
      // A skip leaves both variables null, so null is returned and callers must treat it as no
      // rows to apply.
      arrNewDataRows = new DataRow[] {newDataRow};
    }

    
    // And we are done                                                          
    return (arrNewDataRows);
  }
}
