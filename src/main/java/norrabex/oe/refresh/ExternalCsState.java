/*
 * Keeps one static, package-wide map from a change selector id to a recorded active flag; clear()
 * empties it for every caller.
 */
package norrabex.oe.refresh;

import java.util.HashMap;

class ExternalCsState
{
	private static final HashMap<String, Boolean> m_csStateMap = new HashMap<String, Boolean>();

	static void clear()
	{
		m_csStateMap.clear();
	}
	
	static void recordState( String sCsId, boolean bActive )
	{
		m_csStateMap.put( sCsId, bActive ? Boolean.TRUE : Boolean.FALSE );
	}
	
	static boolean isMarkedActive( String sCsId )
	{
		// Identity comparison holds because recordState stores only the shared Boolean constants;
		// an id never recorded yields false.
		return m_csStateMap.get( sCsId ) == Boolean.TRUE;
	}
	
	static boolean existsRecord( String sCsId )
	{
		return m_csStateMap.get( sCsId ) != null;
	}
}
