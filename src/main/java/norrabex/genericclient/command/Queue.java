/*
 * Declares a double-ended queue of objects: read, insert and remove at either end, count,
 * enumerate and clone. The inspection and removal methods declare NoSuchElementException for the
 * empty case.
 */
package norrabex.genericclient.command;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public interface Queue extends Cloneable {
    
// Inspection

    public Object lastElement() throws NoSuchElementException;

    public Object firstElement() throws NoSuchElementException;

// Change Values

    public void insertFirst(Object elem);

    public void insertLast(Object elem);

    public Object removeFirst() throws NoSuchElementException;

    public Object removeLast() throws NoSuchElementException;


// Other

    public int size();

    public Enumeration<Object> elements();

    public Object clone();
}
