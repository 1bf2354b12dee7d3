package norrabex.util;

/**
 * A FilteredCollection is a generic interface to a collection (like a List or a Set)
 * whose values are filtered. Only values that 'accept' okay are returned by iterators.
 */
public class FilteredCollection {
	
	/** An object interface representing a filter. */
	public static interface Filter {
	  
	  /** @param aObject An object to check.
	    * @return True if the filter will accept this object, else false. */
	  boolean accept (Object aObject);
	}
}
