package norrabex.util;

import java.util.Comparator;
import java.util.TreeMap;
import java.util.TreeSet;

public class CollectionUtil {

  /** get treeset sorted by hash code */
  public static <E> TreeSet<E> getHashTreeSet() {
    return new TreeSet<E>(new HashComparator());
  }
  
  /** get treemap map sorted by hash code */
  public static <K, V> TreeMap<K, V> getHashTreeMap() {
    return new TreeMap<K, V>(new HashComparator());
  }
  
  /** Compare to objects by hash code - avoid any {@link Comparable} interface. */
  static class HashComparator implements Comparator<Object>
  {
    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    @Override
    public int compare(Object o1, Object o2)
    {
      int h1 = (o1 == null) ? 0 : o1.hashCode();
      int h2 = (o2 == null) ? 0 : o2.hashCode();

      // Order is by hash code, not by value. Objects with equal hash codes compare as equal, so a
      // set keeps one of them and a map overwrites. Null ranks as hash 0.
      return (h1 < h2) ? -1 : ((h1 == h2) ? 0 : 1);
    }
  }
}
