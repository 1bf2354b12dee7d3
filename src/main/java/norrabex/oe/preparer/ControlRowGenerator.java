package norrabex.oe.preparer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ControlRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.SyncResyncRow;
import norrabex.data.TransHwmRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Produces one copy of an incoming control row per target table mapping, each addressed to that
 * mapping's target server.
 */
public class ControlRowGenerator
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ControlRowGenerator.class);
	
	public ControlRowGenerator()
	{
	}
	
	public Row[] generateRows(RowMapping rowMapping)
	{
		int nOutRowCount = rowMapping.getTtmCount();
		TgtTableMap tblMap;
		// Sized from getTtmCount, so the iterator must yield no more mappings than that; slots are
		// filled in iteration order.
		ControlRow outRows[] = new ControlRow[nOutRowCount];
		ControlRow inRow = (ControlRow)rowMapping.getRow();
		
		TtmIterator iter = rowMapping.getTtmIterator();
		int i = 0;
		while (iter.hasNext())
		{
			tblMap = iter.next();
			// A null from createRow, for an unknown row type, stays in the array as a null entry.
			outRows[i] = createRow(inRow, tblMap);
			++i;
		}
		
		return outRows;
	}
	
	private ControlRow createRow(ControlRow inRow, TgtTableMap ttm)
	{
		int nDestServerId = ttm.getTgtServerID(); 
			
		ControlRow outRow = null;
		// SyncResyncRow is passed where a ResyncRow is expected, so it is a subtype and must be
		// tested before ResyncRow or it would take the ResyncRow branch.
		if (inRow instanceof EOFRow)
		{
			outRow = getEOFRow(inRow, nDestServerId, ttm);
		}
		else if (inRow instanceof EndRequestRow)
		{
			outRow = getEndRequestRow(inRow, nDestServerId);
		}
		else if (inRow instanceof EndSyncCopyRow)
		{
			outRow = getEndSyncCopyRow(inRow, nDestServerId);
		}
		else if (inRow instanceof SyncResyncRow)
		{
			outRow = getSyncResyncRow(inRow, nDestServerId);
		}
		else if (inRow instanceof ResyncRow)
		{
			outRow = getResyncRow(inRow, nDestServerId);
		}
		else if (inRow instanceof BrokenChannelRow)
		{
			outRow = getBrokenChannelRow(inRow, nDestServerId);
		}
		else if (inRow instanceof TransHwmRow)
		{
			outRow = getTransHwmRow(inRow, nDestServerId);
		}
		else
		{
			// Unknown types are logged and yield null rather than throwing.
			Object[] args =
			{
				inRow.getClass().getName()
			};
			LOG.logWarning(omniMessages.prepUnknownControlRowType(args));
		}

		return outRow;
	}

	/**
	 * Create an output control row (EOF) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the EOF to
	 * @return
	 */
	private static ControlRow getEOFRow(ControlRow inRow, int nDestServerId, TgtTableMap ttm)
	{
		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
				nDestServerId, ttm.getTTMID()
			};
			LOG.logDebug(omniMessages.prepCreatedEofRow(args));
		}

		int nRowType = inRow.getRowType();
		// Only the EOF row takes data from the mapping itself: the target table name and the row
		// type of the input.
		return new EOFRow(nRowType, ttm.getTargetTableName(), inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId);
	}

	/**
	 * Create an output control row (EOR) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the EOR to
	 * @return
	 */
	private static ControlRow getEndRequestRow(ControlRow inRow, int nDestServerId)
	{
		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
				nDestServerId
			};
			LOG.logDebug(omniMessages.prepCreatedEorRow(args));
		}

		EndRequestRow inEOR = (EndRequestRow) inRow;
		
		// The session id is carried over to each copy.
		return new EndRequestRow(inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId, inEOR.getSessionID());
	}

	/**
	 * Create an output control row (ESC) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the ESC to
	 * @return
	 */
	private static ControlRow getEndSyncCopyRow(ControlRow inRow, int nDestServerId)
	{
		EndSyncCopyRow inSyncRow = (EndSyncCopyRow) inRow;
		
		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
					nDestServerId, inSyncRow.getCopyEndTimestamp()
			};
			LOG.logDebug(omniMessages.prepCreatedEscRow(args));
		}
		
		return new EndSyncCopyRow(inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId, inSyncRow.getCopyEndTimestamp());
	}

	/**
	 * Create an output control row (ReSync) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the ReSync to
	 * @return
	 */
	private static ControlRow getResyncRow(ControlRow inRow, int nDestServerId)
	{
		ResyncRow inResyncRow = (ResyncRow) inRow;

		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
				nDestServerId, inResyncRow.getSessionID(), inResyncRow.getResyncRowID()
			};
			LOG.logDebug(omniMessages.prepCreatedReSyncRow(args));
		}
		// The input row type is copied; the sync variant instead carries its continuation flag.
		ResyncRow outRow = new ResyncRow(inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId, inRow.getRowType(), inResyncRow
				.getSessionID(), inResyncRow.getResyncRowID());

		// The copy gets only the mappings aimed at its own destination server.
		addTtmsToResyncRow(inResyncRow, outRow, nDestServerId);

		return outRow;
	}

	/**
	 * Create an output control row (Sync ReSync) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the Sync ReSync to
	 * @return
	 */
	private static ControlRow getSyncResyncRow(ControlRow inRow, int nDestServerId)
	{
		SyncResyncRow inResyncRow = (SyncResyncRow) inRow;

		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
					nDestServerId, inResyncRow.getSessionID(), inResyncRow.getResyncRowID()
			};
			LOG.logDebug(omniMessages.prepCreatedSyncReSyncRow(args));
		}
		
		SyncResyncRow outRow = new SyncResyncRow(inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId, inResyncRow.getSessionID(), inResyncRow.getResyncRowID(), inResyncRow.isContinuation());

		addTtmsToResyncRow(inResyncRow, outRow, nDestServerId);

		return outRow;
	}

	/**
	 * Create an output control row (Broken Channel) to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the Broken Channel to
	 * @return
	 */
	private static ControlRow getBrokenChannelRow(ControlRow inRow, int nDestServerId)
	{
		if (LOG.isDebugEnabled())
		{
			LOG.logDebug(omniMessages.prepCreatedBcRow());
		}

		BrokenChannelRow bcr = (BrokenChannelRow) inRow;
		// The network error flag is preserved on each copy.
		return new BrokenChannelRow(bcr.isNetworkError(), bcr.getRequestID(), bcr.getSourceServerID(), nDestServerId);
	}

	/**
	 * Create an output control row (TransHwm) Indicating the transaction high water mark to be routed to the given server
	 * 
	 * @param inRow
	 * @param nDestServerId -
	 *            server to send the TransHwm to
	 * @return
	 */
	private static ControlRow getTransHwmRow(ControlRow inRow, int nDestServerId)
	{
		TransHwmRow inHwmRow = (TransHwmRow) inRow;
		String sHwmTs = inHwmRow.getHwmTimestamp();
		
		if (LOG.isDebugEnabled())
		{
			Object[] args =
			{
					((TransHwmRow) inRow).getHwmTimestamp(), nDestServerId
			};
			LOG.logDebug(omniMessages.prepCreatedHwmRow(args));
		}

		TransHwmRow outHwmRow = new TransHwmRow(inRow.getRequestID(), inRow.getSourceServerID(), nDestServerId, sHwmTs);
		return outHwmRow;
	}

	private static void addTtmsToResyncRow(ResyncRow inRow, ResyncRow outRow, int nDestServerId)
	{
		// add the ttm list to the row. All mappings in this list are targeting nDestServerId
		List<TgtTableMap> listTTMs = inRow.getTtmList();
		// With a null list, setTtmList is never called and the output row keeps whatever its
		// constructor set. An empty list yields an empty filtered list.
		if (listTTMs == null)
		{
			return;
		}
		// A fresh list per output row, so the input row's list is left unchanged.
		ArrayList<TgtTableMap> listTargetTTMs = new ArrayList<TgtTableMap>();
		
		for (Iterator<TgtTableMap> i = listTTMs.iterator(); i.hasNext();)
		{
			TgtTableMap tgtMap = i.next(); 
			// Example: mappings for servers 3, 5 and 3 with destination 3 give a list of two.
			if (tgtMap.getTgtServerID() == nDestServerId)
			{
				listTargetTTMs.add(tgtMap);
			}
		}
		
		outRow.setTtmList(listTargetTTMs);
	}
}
