package norrabex.meta2.model;

import java.util.Comparator;

import norrabex.meta2.model.generated.Server;
import norrabex.util.Assert;

/**
 * Comparators ordering servers by their label.
 * Objects implementing ServerIdentityIF, servers and strings are accepted;
 * any other argument type, including null, raises an IllegalArgumentException.
 * The strict comparator additionally asserts that the first argument's class
 * is assignable from the second argument's class.
 */
public class ServerComparator
{
	
	/**
	 * implemented by objects that supply their own server label
	 */
	public interface ServerIdentityIF
	{
		public String getServerLabel();
	}
	
	/**
	 * (strict) compares by label, requiring compatible argument classes
	 */
	public static final Comparator<Object> STRICT_COMPARATOR = new Comparator<Object>()
	{
		// The check is one-way: a subclass instance passes as the second argument but fails as the
		// first. The result can therefore depend on argument order.
		public int compare(Object aL1, Object aL2)
		{
			Assert._assert(aL1.getClass().isAssignableFrom(aL2.getClass()));
			return getLabel(aL1).compareTo(getLabel(aL2));
		}
	};

	/**
	 * (lenient) compares by label regardless of argument classes
	 */
	public static final Comparator<Object> LENIENT_COMPARATOR = new Comparator<Object>()
	{
		// This allows a String label to be compared with a Server or a ServerIdentityIF object.
		public int compare(Object aL1, Object aL2)
		{
			return getLabel(aL1).compareTo(getLabel(aL2));
		}
	};
	
	public static String getLabel(Object aL)
	{
		// The order of the checks matters: an object that is both a ServerIdentityIF and a Server
		// is labelled by getServerLabel().
		if (aL instanceof ServerIdentityIF)	return(((ServerIdentityIF)aL).getServerLabel());
		if (aL instanceof Server)			return(	(	(Server)aL).getLabel());
		if (aL instanceof String)			return(		(String)aL);
		else {
			String c = 	
				aL == null ? 
					null : 
					aL.getClass().getName();
			throw new IllegalArgumentException("illegal argument type " + c);
		}
	}
}
