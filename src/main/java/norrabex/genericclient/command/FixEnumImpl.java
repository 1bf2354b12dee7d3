/*
 * Fixed-size enumeration where addMember writes at count and nextElement reads at next, so members
 * come out in the order they were added.
 */
package norrabex.genericclient.command;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration over a fixed number of members, filled in order with addMember.
 */
class FixEnumImpl implements Enumeration<Object> {

    private final Object[] members;
    private int count;
    private int next;

    FixEnumImpl(int size) {
        members = new Object[size];
    }

    void addMember(Object member) {
        // The array never grows, so adding more than size members throws
        // ArrayIndexOutOfBoundsException.
        members[count++] = member;
    }

    public boolean hasMoreElements() {
        return next < count;
    }

    public Object nextElement() {
        if (next >= count) {
            throw new NoSuchElementException();
        }
        return members[next++];
    }
}
