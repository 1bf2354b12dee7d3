package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.LinkedList;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;

public class CaptureStateVerifier {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CaptureStateVerifier.class);
		
	/**
	 * This method checks to see if capture is enabled for any of the passed tables for the passed request.
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param sSrcTables - array of table names
	 * @return true if capture for the request is enabled for at least one of the passed tables, 
	 *         false otherwise.
	 */
	public static boolean isCaptureEnabled(CaptureStateCache cache,
	                                       Request           request,
	                                       String[]          sSrcTables)
	{
		// An empty array returns false and a null array throws. The first enabled table ends the
		// scan.
		for(String sSrcTable : sSrcTables)
		{
			if(isCaptureEnabled(cache, request, sSrcTable))
				return true;
		}
		return false;
	}
	/**
	 * This method checks to see if capture on the source table is enabled for the passed request.  
	 * A table is in the enabled state for a request when the request being tested
	 * is the request that the table is captured for.  
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param srcTable - table name
	 * @return true if capture was enabled on the passed table for the passed request,
	 *         false otherwise.
	 */
	public static boolean isCaptureEnabled(CaptureStateCache cache,
	                                       Request           request,
	                                       String            srcTable)
	{
		String sRequestLabel = request.getLabel();
		// equals is called on the request label, so a null from the cache (no request captured)
		// gives false. A null request label throws instead.
		return sRequestLabel.equals(cache.getRequestCaptured(srcTable));
	}
	/**
	 * This method returns a count of the number of tables in the array that are captured for the passed request.
	 */
	public static int getCapturingTableCount(CaptureStateCache cache,
	                                         Request           request,
	                                         String[]          sSrcTables)
	{
		// The label is read once for the whole loop. The result runs from 0 to sSrcTables.length,
		// and a table listed twice is counted twice.
		String sRequestLabel = request.getLabel();
		int nCount = 0;
		for(String sSrcTable : sSrcTables)
		{
			if(sRequestLabel.equals(cache.getRequestCaptured(sSrcTable)))
				nCount++;
		}
		return nCount;
	}
	/**
	 * This method checks to see if at least one of the tables has capture error.
	 * @param cache - CaptureStateCache instance
	 * @param sSrcTables - array of table names
	 * @return true if capture for atleast one of the passed tables is in the error state, 
	 *         false otherwise.
	 */
	public static boolean existsCaptureError(CaptureStateCache cache,
	                                     String[]          sSrcTables)
	{
		for(String sSrcTable : sSrcTables)
		{
			// The first failed table ends the scan. An empty array returns false.
			if(cache.isFailedCapture(sSrcTable))
				return true;
		}
		return false;
	}
	/**
	 * This method checks to see if any of the tables are in pending enable capture state
	 * and the pending enable capture for the table was attempted for the passed request.
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param sSrcTables - array of table names
	 * @return true if enable capture for the request is pending for at least one of the passed tables, 
	 *         false otherwise.
	 */
	public static boolean existsPendingEnableCapture(CaptureStateCache cache,
	                                          			 Request           request,
	                                          			 String[]          sSrcTables)
	{
		String sRequestLabel = request.getLabel();
		for(String sSrcTable : sSrcTables)
		{
			// Both tests are needed because the pending-state request label is shared by pending
			// enable and pending disable. isCapturePendingOn keeps pending-disable tables out.
			if(cache.isCapturePendingOn(sSrcTable) && sRequestLabel.equals(cache.getRequestInCapturePendingState(sSrcTable)))
				return true;
		}
		return false;
	}
	/**
	 * This method checks to see if any of the tables are in pending disable capture state
	 * for the passed request.
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param sSrcTables - array of table names
	 * @return true if disable capture for the request is pending for at least one of the passed tables, 
	 *         false otherwise.
	 */
	public static boolean existsPendingDisableCapture(CaptureStateCache cache,
													  Request           request,
													  String[]          sSrcTables)
	{
		String sRequestLabel = request.getLabel();
		for(String sSrcTable : sSrcTables)
		{
			// The mirror image of existsPendingEnableCapture: isCapturePendingOff keeps
			// pending-enable tables with the same request label out.
			if(cache.isCapturePendingOff(sSrcTable) && sRequestLabel.equals(cache.getRequestInCapturePendingState(sSrcTable)))
				return true;
		}
		return false;
	}
	/**
	 * This method returns a list of the tables that are in pending enable capture state
	 * and the pending enable capture for the listed tables was attempted for the passed request.
	 */
	public static String[] getCapturePendingEnableTables(CaptureStateCache cache,
	                                               				    Request           request,
	                                               				    String[]          sSrcTables)
	{
        // Tables keep their input order. When none match, an empty array is returned, never null.
        LinkedList<String> listPendings = new LinkedList<String>();
        String sRequestLabel = request.getLabel();
		for(String sSrcTable : sSrcTables)
		{
			if(cache.isCapturePendingOn(sSrcTable) && sRequestLabel.equals(cache.getRequestInCapturePendingState(sSrcTable)))
				listPendings.add(sSrcTable);
		}
		return listPendings.toArray(new String[0]);
	}
	/**
	 * This method checks to see if any of the tables is associated with one or more
	 * other requests (and therefore conflicts with the passed request).
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param sSrcTables - array of table names
	 * @return true if any of the tables are associated with one or more other requests
	 *         (thus creating a conflict for the current request), false otherwise.
	 */
	public static boolean existsCaptureConflict(CaptureStateCache cache,
												Request           request,
												String[]          sSrcTables)
	{
		String sRequestLabel = request.getLabel();
		// test all tables in table set for capture state 1 or 4
		// to determine if one of them is associated with a request
		// other than our request, thus creating a conflict with our request.
		for(String sSrcTable : sSrcTables)
		{
			// Reset for every table so the previous table's request cannot carry over. States
			// other than 1 and 4 leave it null, so they never conflict.
			String sCurrentRequest = null;
			int nCaptureState = cache.getCaptureState(sSrcTable);
			if(1 == nCaptureState)
			{
				sCurrentRequest = cache.getRequestCaptured(sSrcTable);
			}
			else if(4 == nCaptureState)
			{
				sCurrentRequest = cache.getRequestInCapturePendingState(sSrcTable);
			}
			// A null owner, or our own label, is not a conflict. Only a different non-null label
			// returns true.
			if(sCurrentRequest != null && !sRequestLabel.equals(sCurrentRequest))
			{
				// found a table that is in this group and is being captured by a request other than our request
				return true;
			}
		}
		return false;
	}
	/**
	 * This method returns a list of the tables that conflict with passed request.  The 
	 * return array contains the name of a table and the label of the request it conflicts with.
	 * @param cache - CaptureStateCache instance
	 * @param request - request to test capture for
	 * @param sSrcTables - array of table names
	 * @return array of strings, where each pair of entries represents a table that conflicts 
	 *         with the current request and the request it conflicts with: entry n contains a table, 
	 *         entry n+1 contain the label of the request that the table conflicts with.
	 */
	public static String[] getCaptureConflictTables(CaptureStateCache cache,
	                                         				Request           request,
	                                         				String[]          sSrcTables)
	{
		ArrayList<String> conflictList = new ArrayList<String>();
        String sRequestLabel = request.getLabel();
		for(String sSrcTable : sSrcTables)
		{
			String sCurrentRequest = null;
			int nCaptureState = cache.getCaptureState(sSrcTable);
			if(1 == nCaptureState)
			{
				sCurrentRequest = cache.getRequestCaptured(sSrcTable);
			}
			else if(4 == nCaptureState)
			{
				sCurrentRequest = cache.getRequestInCapturePendingState(sSrcTable);
			}
			if(sCurrentRequest != null && !sRequestLabel.equals(sCurrentRequest))
			{
				// found a table that is associated with this request but currently is being captured by another request
				conflictList.add(sSrcTable);
				// Table and request are always added together, so the array length is even. For
				// example, with tables A and B where only B is held by request R, the result is
				// [B, R].
				conflictList.add(sCurrentRequest);
			}
		}
		return conflictList.toArray(new String[0]);
	}
	/**
	 * This method returns a list of the tables whose capture state is 2 or 4.
	 * @param cache - CaptureStateCache instance
	 * @param sSrcTables - array of table names
	 * @return list of tables that are in capture state 2 or 4
	 */
	public static String[] getCaptureDisabledTables(CaptureStateCache cache, String[] sSrcTables)
	{
		LinkedList<String> disabledList = new LinkedList<String>();
		
		for(String sSrcTable : sSrcTables)
		{
			// State 4 counts as disabled here, and it also counts as holding a request in the
			// conflict checks above.
			switch(cache.getCaptureState(sSrcTable))
			{
				case CaptureStateConstants.CAPTURE_OFF:
				case CaptureStateConstants.PENDING_CAPTURE_ON:
					disabledList.add(sSrcTable);
					break;
				default:
					// not disabled, just continue
					break;
			}
		}
		
		return disabledList.toArray(new String[0]);
	}

}
