package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Protected Collision Detector: Detects collisions between the source Shadow
 * Row for an update to the Source row, and the target SHADOW row for the Key
 * ROW that currently exists in the target DBMS. 
 */
class ProtectedCollisionDetector {
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ProtectedCollisionDetector.class);
	
	//private constructor so a class instance can never be created
	private ProtectedCollisionDetector() {
		super();
	}
	static void findKeyCollisions (ProtectedRow protRow,
								   ProtectedKey [] tgtProtKeys) throws ApplyInterruptionException {
	
		// This is a static helper only. It marks collisions on the given keys and does not return
		// them.
		int nOperation = protRow.getRowOperation();
		ShadowRow srcShadRow = protRow.getTransactionInfo().getShadowRow();

		// We need to look for a shadow row collision based on both 
		// the existing key ([0]) and possibly the
		// new key if this is an update that alters the key.


		// As we process each key, if resolution final is detected
		// then we don't detect a shadow row collision		
		if (! isKeyAlreadyResolved (protRow, tgtProtKeys[0])) {			
			// Index 0 is the existing key, so tgtProtKeys must hold at least one entry. A second
			// entry is present only for an update that changes the key.
			detectKeyCollision (nOperation, srcShadRow, tgtProtKeys[0]);
		}
		if (tgtProtKeys.length == 2 && ! isKeyAlreadyResolved (protRow, tgtProtKeys[1])) {						
			detectKeyCollision (nOperation, srcShadRow, tgtProtKeys[1]);
		}

	}		

	private static boolean detectKeyCollision (int nOperation, ShadowRow srcShadRow, ProtectedKey protKey) {
		boolean bCSLostCollision;
				
		// A key-changing update uses the source's new-key collision flag. Every other case uses
		// the lost-collision flag.
		if (protKey.isNewUpdateKey()) {
			bCSLostCollision = srcShadRow.isCSNewKeyCollision();
		} else {
			bCSLostCollision = srcShadRow.isCSLostCollision();
		}

		if (LOG.isDebugEnabled()) {
			Object [] args = new Object[]{srcShadRow.getTranId(),
										  new Integer(srcShadRow.getDbid()),
										  new Integer(srcShadRow.getSequence()),
										  srcShadRow.getRowTimestamp(),
										  new Boolean(srcShadRow.isFirstShadow()),
										  new Boolean(bCSLostCollision)};
										   
			LOG.logDebug(omniMessages.displaySourceShadowRow(args));
		}

		String sDescription = "";
		// The checks run in order of precedence. Source shadow flags come first, then row
		// existence by operation, then a comparison of target and source shadows. Each later stage
		// runs only while no collision is set.
		if (bCSLostCollision) {
			OmniMetaData metadata = OmniMetaData.getInstance();
			TransactionRow tranInfo = protKey.getTransactionInfo();
			Object [] args = new Object[]{metadata.getServer(protKey.getSourceServerID()).getLabel(),
										  new Integer(tranInfo.getSequence()),
										  tranInfo.getTranId()};
			sDescription = omniMessages.detectCsUpdateLag(args);
			protKey.setCollision(true, sDescription);

		} else if (srcShadRow.isFirstShadow()) { 
						
			if (protKey.existsShadowRow() && ! protKey.isNewUpdateKey()) {
				//this handles cases: ins,ins or upd,ins or del,ins
				sDescription = omniMessages.detectUnExpectedTargetShadRow(null);
				protKey.setCollision(true, sDescription);
			}

		} else {
			
			// A shadow row that is not the first should find a target shadow for the existing key.
			// Its absence is a collision.
			if (! protKey.existsShadowRow() && ! protKey.isNewUpdateKey()) {				
				sDescription = omniMessages.detectExpectedTargetShadRow(null);
				protKey.setCollision(true, sDescription);				
			}
		}

		if (! protKey.hasCollision()) {
			// operation types: 1 = insert, 2 = update, 3 = delete
			if (nOperation == DataRow.ROWOP_INSERT && protKey.existsTableRow()) {
				sDescription = omniMessages.detectInsertKeyExists(null);
				protKey.setCollision(true, sDescription);								

			} else if (((nOperation == DataRow.ROWOP_UPDATE && ! protKey.isNewUpdateKey()) || 
					   nOperation == DataRow.ROWOP_DELETE) && ! protKey.existsTableRow()) {

				sDescription = omniMessages.detectKeyNotExists(null);
				protKey.setCollision(true, sDescription);	

			} else if (nOperation == DataRow.ROWOP_UPDATE && protKey.isNewUpdateKey() && protKey.existsTableRow()) {

				sDescription = omniMessages.detectNewKeyExists(null);
				protKey.setCollision(true, sDescription);	

			} else if (protKey.existsShadowRow()) {
				// Nothing detected so far, so check for a target
				// shadow row that differs from the source shadow row
				ShadowRow tgtShadRow = protKey.getShadowRow();

				// The comparison is done on strings, so the order is chronological only when both
				// timestamps share one fixed-width format.
				if (protKey.isNewUpdateKey() && tgtShadRow.getRowopType() >= 3) {
					// this is a changing-key-update target with an active shadow row

					// Compare the greatest effective timestamp of the target shadow row and
					// the source shadow row.
					// If the source ts is less, report a collision
					String tgtRowTimestamp = tgtShadRow.getRowTimestamp();
					String srcRowTimestamp = srcShadRow.getRowTimestamp();
					if (srcRowTimestamp.compareTo(tgtRowTimestamp) < 0) {
						sDescription = omniMessages.detectTargetShadRowTsGreater(null);
						protKey.setCollision(true, sDescription);							
					}

				} else {
					// we report a collision if the target shadow row is not exactly identical to the source shadow row
					// because either the DBID or TRANID or both have changed

					if (srcShadRow.getDbid() != tgtShadRow.getDbid() ||
						(! srcShadRow.getTranId().equals(tgtShadRow.getTranId()))) {
						sDescription = omniMessages.detectTargetShadRowDiffers(null);
						protKey.setCollision(true, sDescription);							
					}
				}
			}
		}
		return protKey.hasCollision();
	}

	private static boolean isKeyAlreadyResolved (ProtectedRow protRow, ProtectedKey protKey) {
		if (protKey.isKeyResolutionFinal()) {
			if (LOG.isDebugEnabled()) {
				//If secure logging is enabled don't print key display values
				Object [] args = new Object[]{protKey.getKeyDisplayValues(1)};
				// Under secure logging, key values are replaced by null before the message is
				// built.
				if(OmniLogger.secureLogging()) {
					args[0]=null;
				}
				LOG.logDebug(omniMessages.shadRowAlreadyUpdated(args));
			}
			return true;
		}
		return false;
	}
}
