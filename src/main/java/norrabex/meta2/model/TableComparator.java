/*
 * Orders tables by their name-with-server string. getNameWithServer turns a TableIdentityIF, a
 * Table or a plain String into that key, so table objects and raw names can be compared in one
 * sorted collection or search. The lenient comparator mixes these types freely, while the strict
 * one first asserts that o2's class is assignable to o1's.
 */
package norrabex.meta2.model;

import java.util.Comparator;

import norrabex.meta2.model.generated.Table;
import norrabex.util.Assert;

public class TableComparator
{
    public static final Comparator<Object> LENIENT_COMPARATOR = new Comparator<Object>()
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            return getNameWithServer(o1).compareTo(getNameWithServer(o2));
        }
    };

    public static final Comparator<Object> STRICT_COMPARATOR = new Comparator<Object>()
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            Assert._assert(o1.getClass().isAssignableFrom(o2.getClass()));
            return getNameWithServer(o1).compareTo(getNameWithServer(o2));
        }
    };

    public static String getNameWithServer(Object o)
    {
        if (o instanceof TableIdentityIF)
        {
            return ((TableIdentityIF)o).getNameWithServer();
        }
        else if (o instanceof Table)
        {
            return ((Table)o).getNameWithServer();
        }
        else if (o instanceof String)
        {
            return (String)o;
        }
        else
        {
            // A null argument also ends here, because instanceof is false for null, so the message
            // reads "illegal argument type null".
            String c = (o == null) ? null : o.getClass().getName();
            throw new IllegalArgumentException("illegal argument type " + c);
        }
    }

    public interface TableIdentityIF
    {
        String getNameWithServer();
    }
}
