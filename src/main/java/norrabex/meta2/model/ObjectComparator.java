/*
 * STRICT_COMPARATOR checks class compatibility and then delegates to compareIdentity.
 * compareIdentity orders by identity hash code and falls back to the shared mCollisions numbers
 * only when two distinct objects share a code.
 */
package norrabex.meta2.model;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

import norrabex.util.Assert;

/**
 * Comparator ordering arbitrary objects by identity, so that sorted sets and maps hold objects
 * that are not Comparable and treat only the same instance as a duplicate.
 * The strict comparator asserts, as the other strict comparators here do, that the first
 * argument's class is assignable from the second argument's class.
 */
public class ObjectComparator
{
	/**
	 * Tie-breaking numbers for distinct objects that share an identity hash code.
	 */
	private static final Map<Object, Integer> mCollisions = new IdentityHashMap<Object, Integer>();

	/**
	 * (strict) compares by identity, requiring compatible argument classes
	 */
	public static final Comparator<Object> STRICT_COMPARATOR = new Comparator<Object>()
	{
		public int compare(Object aL1, Object aL2)
		{
			Assert._assert(aL1.getClass().isAssignableFrom(aL2.getClass()));
			return compareIdentity(aL1, aL2);
		}
	};

	/**
	 * The order is arbitrary but stays fixed for each pair while the objects live.
	 */
	static int compareIdentity(Object aL1, Object aL2)
	{
		if (aL1 == aL2) return 0;
		int h1 = System.identityHashCode(aL1);
		int h2 = System.identityHashCode(aL2);
		if (h1 != h2) return h1 < h2 ? -1 : 1;
		// The lock keeps two threads from giving the same number to different objects.
		synchronized (mCollisions) {
			// Each number is the map size at insertion, and entries are never removed. If a and b
			// collide, a gets 0 and b gets 1, so compare(a, b) is -1 now and later, and compare(b,
			// a) is 1.
			Integer n1 = mCollisions.computeIfAbsent(aL1, k -> mCollisions.size());
			Integer n2 = mCollisions.computeIfAbsent(aL2, k -> mCollisions.size());
			return n1.compareTo(n2);
		}
	}
}
