package norrabex.oe.preparer;

import java.util.HashMap;

import norrabex.data.ControlRow;
import norrabex.data.DataRow;
import norrabex.data.Row;

/**
 * Disables all mappings for control rows not in active requests list
 *
 * Multiple ActiveRequestFilters are nested by each using the reference to
 * the others.
 */
public class ActiveRequestsFilter extends TargetFilter
{
	private HashMap<String, String> m_activeRequests;
	
	/**
	 * Default constructor
	 * @param activeRequests
	 */
	public ActiveRequestsFilter(HashMap<String, String> activeRequests)
	{
		// "top of stack" only
		m_activeRequests = activeRequests;
	}
	
	public ActiveRequestsFilter(HashMap<String, String> activeRequests, TargetFilter innerFilter)
	{
		super(innerFilter);
		m_activeRequests = activeRequests;
	}

	@Override
	public RowMapping filterTargets(RowMapping rowMapping)
	{
		// Inner filters run first, so this filter only narrows what they left enabled.
		if (m_innerFilter != null)
		{
			rowMapping = m_innerFilter.filterTargets(rowMapping);
		}
		
		// if the request is not active, disable all mappings for control rows
		// other than those that activate a request
		Row inRow = rowMapping.getRow();
		if (inRow instanceof DataRow) return rowMapping;

		// Every non-DataRow is cast to ControlRow, so any other Row subtype would throw
		// ClassCastException here.
		ControlRow controlRow = (ControlRow)inRow;
		// Request activators keep their mappings even while their request is absent from the
		// active list.
		if (controlRow.isRequestActivator()) return rowMapping;
		
		String sRequestId = inRow.getRequestID(); 
		// Only the key matters; the map's values are never read.
		if (!m_activeRequests.containsKey(sRequestId))
		{
			rowMapping.disableAllTgtTableMappings(1);
		}
		
		return rowMapping;
	}
	
	public void destroy()
	{
		super.destroy();
		m_activeRequests = null;
	}

}
