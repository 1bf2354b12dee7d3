package norrabex.client.generic.alert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import norrabex.msg.OmniLogger;
import norrabex.util.Assert;

/**
 * This class provides a helper for sortable table views, for example, in Swing or in web JSP form.<p>
 * 
 * It maintains state on sort direction (ascending vs. desc), and also caches values for order by clause and drawing icons.
 */
public class SortHelper {
  /** OmniLogger instances associated with this class */
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(norrabex.client.generic.alert.SortHelper.class);
      
	/**
	 * Per-column sort state; mIsContinuous decides whether selecting this column discards the
	 * other sort keys.
	 */
	class Entry {
		String mColName;
		boolean mIsContinuous;
		boolean mIsReverse;
		
		Entry(String aColName, boolean aIsContinuous) {
			mColName = aColName;
			mIsContinuous = aIsContinuous;
			mIsReverse = false;
		}
	}
	
  /**
   * The first entry is the primary sort key; later entries break ties in order.
   */
  private LinkedList<Entry> mStack;
  private HashMap<String, Entry> mMap;
  private String mOrderClause;
  private HashMap<String, String> mIconMap;
  
  // Constructor -------------------------------------------------------------
  public SortHelper( String[] aColName, boolean[] aIsContinuous )
  {
  	Assert._assertArg(aColName != null, "aColName must not be null");
  	Assert._assertArg(aIsContinuous != null, "aIsContinuous must not be null");
  	Assert._assertArg(aColName.length == aIsContinuous.length, "parameter arrays must be of the same length");

  	mStack = new LinkedList<Entry>();
  	mMap = new HashMap<String, Entry>();
  	for (int i=0; i<aColName.length; i++) {
  		// If a column name appears twice, the later entry replaces the earlier one.
  		mMap.put(aColName[i], new Entry(aColName[i], aIsContinuous[i]));
  	}

  	mIconMap = new HashMap<String,String>();
  	invalidate();
  }
  
  /**
   * Select the column to sort by; selecting the current first column again flips its direction.
   * @param aColName
   */
  public void setColumn(String aColName) {
  	Entry e = mMap.get(aColName);
  	
  	// Only columns given to the constructor may be selected.
  	Assert._assert(e != null);

  	// invalidate all stored display icons and the clause
  	invalidate();
  	
  	if (!mStack.isEmpty()) {
	  	// Reselecting the primary column only flips its direction; the order of the stack is kept.
	  	if (mStack.getFirst() == e) {
	  		// flip the sort direction
	  		e.mIsReverse = !e.mIsReverse;
	  		return;
	  	}
	  	
	  	// A continuous column becomes the only key. For example, stack [host, alert.localtime]
	  	// followed by setColumn("ilevel") gives [ilevel, host, alert.localtime], then
	  	// setColumn("alert.localtime") gives [alert.localtime].
	  	if (e.mIsContinuous) {
	  		mStack.clear();
	  	}
	  	else {
		  	// remove the element from the stack only if it is present
		  	mStack.remove(e);
	  	}
  	}
  	
  	// A newly promoted column always starts ascending.
  	e.mIsReverse = false;
  	mStack.addFirst(e);
  	
  	if (LOG.isDebugEnabled()) {
  		LOG.debug("setColumn(): order clause is now \""+getOrderClause()+"\"");
  	}
  }
  
  /**
   * Retrieve the order by clause for the sort helper.
   * @return  string value of the order by clause. never null.
   */
  public String getOrderClause() {
  	recalcOrderClause();
    return mOrderClause;
  }
  
  /**
   * 
   * @param aColName
   * @return the sort direction icon for the column
   */
  public String renderIcon(String aColName) {
  	recalcIcons();
  	return mIconMap.get(aColName);
  }
  
  /**
   * Invalidate all cached fields.
   */
  private void invalidate() {
  	mOrderClause = null;
  	mIconMap.clear();
  }
  
  /**
   * Rebuild cached field of icon map
   */
  private void recalcIcons() {
  	// An empty map means the cache is stale and must be rebuilt.
  	if (!mIconMap.isEmpty()) {
  		return;
  	}
  	
  	Iterator<Entry> i = mMap.values().iterator(); 
  	while (i.hasNext()) {
  		Entry e = i.next();
  		
  		int index = mStack.indexOf(e);
  		
  		// use HTML entities for the sort direction arrows
  		String icon = index < 0 ? "" :
  			e.mIsReverse ? "&uarr;" : 
  				"&darr;";
  			
  		mIconMap.put(e.mColName, icon);
  	}
  }
  
  /**
   * Rebuild cached field of order by clause
   */
  private void recalcOrderClause() {
  	if (mOrderClause != null) {
  		return;
  	}
  	
  	if (mStack.isEmpty()) {
  		// Returns an empty string rather than null, so callers can append the result directly.
  		mOrderClause = "";
  		return;
  	}
  	
  	StringBuffer buf = null;
  	
  	Iterator<Entry> i = mStack.iterator();
  	while (i.hasNext()) {
  		if (buf == null) {
  			// The leading space lets the clause follow a where clause directly.
  			buf = new StringBuffer(" order by ");
  		}
  		else {
  			buf.append(",");
  		}
  		Entry e = i.next();
  		buf.append(e.mColName);
  		buf.append(e.mIsReverse ? " desc" : " asc");
  	}
  	
  	mOrderClause = buf.toString();
  }
}
