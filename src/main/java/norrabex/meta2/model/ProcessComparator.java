package norrabex.meta2.model;

import java.util.Comparator;

import norrabex.meta2.model.generated.DbmsProcess;

/**
 * Comparator ordering processes by their label (name with server).
 * Strings are accepted and compared as labels; any other argument type,
 * including null, raises an IllegalArgumentException.
 */
public class ProcessComparator
{
	/**
	 * (lenient) compares processes and strings by label
	 */
	public static final Comparator<Object> LENIENT_COMPARATOR = new Comparator<Object>()
	{
		// Because labels are compared, a String can serve as the lookup key for a process in a
		// sorted collection.
		public int compare(Object aL1, Object aL2)
		{
			return getLabel(aL1).compareTo(getLabel(aL2));
		}
	};
	
	public static String getLabel(Object aProcess)
	{
		if (aProcess instanceof DbmsProcess)		return(((DbmsProcess)aProcess).getNameWithServer());
		else if (aProcess instanceof String)		return(		(String)aProcess);
		else {
			// The class name goes into the message; for a null argument it reads "null".
			String c = 
				aProcess == null ? 
					null :
					aProcess.getClass().getName();
			throw new IllegalArgumentException("illegal argument type " + c);
		}
	}
}
