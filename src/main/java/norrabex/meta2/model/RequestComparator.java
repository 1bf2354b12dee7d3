package norrabex.meta2.model;

import java.util.Comparator;

import norrabex.meta2.model.generated.Request;
import norrabex.util.Assert;

/**
 * Comparators ordering requests by their label.
 * Objects implementing RequestIdentityIF, requests and strings are accepted;
 * any other argument type, including null, raises an IllegalArgumentException.
 * The strict comparator additionally asserts that the first argument's class
 * is assignable from the second argument's class.
 */
public class RequestComparator
{
	/**
	 * implemented by objects that supply their own request label
	 */
	public interface RequestIdentityIF
	{
		public String getRequestLabel();
	}
	
	/**
	 * (strict) compares by label, requiring compatible argument classes
	 */
	public static final Comparator<Object> STRICT_COMPARATOR = new Comparator<Object>()
	{
		public int compare(Object aL1, Object aL2)
		{
			// The check is one-way: a subclass instance passes as the second argument but fails as
			// the first. The result can therefore depend on argument order.
			Assert._assert(aL1.getClass().isAssignableFrom(aL2.getClass()));
			return getLabel(aL1).compareTo(getLabel(aL2));
		}
	};

	/**
	 * (lenient) compares by label regardless of argument classes
	 */
	public static final Comparator<Object> LENIENT_COMPARATOR = new Comparator<Object>()
	{
		// This allows a String label to be compared with a Request or a RequestIdentityIF object.
		public int compare(Object aL1, Object aL2)
		{
			return getLabel(aL1).compareTo(getLabel(aL2));
		}
	};
	
	public static String getLabel(Object aRequest)
	{
		// The order of the checks matters: an object that is both a RequestIdentityIF and a
		// Request is labelled by getRequestLabel().
		if (aRequest instanceof RequestIdentityIF)	return(((RequestIdentityIF)aRequest).getRequestLabel());
		if (aRequest instanceof Request)			return(	(	(Request)aRequest).getLabel());
		if (aRequest instanceof String)				return(		(String)aRequest);
		else {
			String c = 
				aRequest == null ?
					null : 
					aRequest.getClass().getName();
			throw new IllegalArgumentException("illegal argument type " + c);
		}
	}
}
