package norrabex.meta2.model;

import java.util.Comparator;

import norrabex.meta2.model.generated.Host;
import norrabex.util.Assert;

public class HostComparator {

	public static interface HostIdentityIF {

		public String getHostLabel();

	}

	/**
	 * Compares hosts, host identities and strings by their labels, whatever the type of
	 * each argument.
	 */
	public static final Comparator<Object> LENIENT_COMPARATOR = new Comparator<Object>() {
		@Override
		public int compare(Object o1, Object o2) {
			// Mixed kinds compare on equal footing, so a Host labelled "a" equals the string "a".
			return getLabel(o1).compareTo(getLabel(o2));
		}
	};

	/**
	 * Compares by label; the second argument must be assignable to the class of the first.
	 */
	public static final Comparator<Object> STRICT_COMPARATOR = new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {
			// Argument order matters: a subclass instance first and its superclass second fails
			// the assertion.
			Assert._assert(o1.getClass().isAssignableFrom(o2.getClass()));
			return getLabel(o1).compareTo(getLabel(o2));
		}
	};

	/**
	 * The identity interface is checked first, so an object that is both an identity and a Host
	 * uses getHostLabel. A null argument throws IllegalArgumentException.
	 */
	public static String getLabel(Object o) {
		if (o instanceof HostComparator.HostIdentityIF)
			return ((HostComparator.HostIdentityIF) o).getHostLabel();
		if (o instanceof Host)
			return ((Host) o).getLabel();
		if (o instanceof String)
			return ((String) o);
		String className = o == null ? null : o.getClass().getName();
		throw new IllegalArgumentException("illegal argument type " + className);
	}

}
