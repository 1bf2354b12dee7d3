/*
 * A double-ended queue held in a doubly linked chain of QNodeImpl nodes. Every public method
 * synchronizes on the queue, so inserts and removes at either end, size, enumeration and cloning
 * all see a consistent chain. When the queue is empty, head_node and tail_node are both null. When
 * it holds one element, they are the same node. num_elem counts the nodes.
 */
package norrabex.genericclient.command;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class QImpl implements Queue {

    protected int num_elem = 0;
    protected QNodeImpl head_node = null;
    protected QNodeImpl tail_node = null;

    @Override
    public synchronized Object lastElement() throws NoSuchElementException {
	if (tail_node == null)
	    throw new NoSuchElementException();
	return tail_node.elem;
    }

    @Override
    public synchronized Object firstElement() throws NoSuchElementException {
	if (head_node == null)
	    throw new NoSuchElementException();
	return head_node.elem;
    }

    @Override
    public synchronized void insertFirst(Object elem) {
	// An empty queue gets a single node that is both head and tail.
	if (head_node == null)
	    head_node = tail_node = new QNodeImpl(elem);
	else {
	    QNodeImpl temp = new QNodeImpl(elem, null, head_node);
	    head_node.prev = temp;
	    head_node = temp;
	}
	num_elem++;
    }

    @Override
    public synchronized void insertLast(Object elem) {
        if (head_node == null)
	    head_node = tail_node = new QNodeImpl(elem);
        else {
	    QNodeImpl temp = new QNodeImpl(elem, tail_node, null);
	    tail_node.next = temp;
	    tail_node = temp;
	}
        num_elem++;
    }

    @Override
    public synchronized Object removeFirst() throws NoSuchElementException {
	if (head_node == null)
	    throw new NoSuchElementException();

	Object result = head_node.elem;
	num_elem--;
	// Head equal to tail means this was the last element, so both ends are cleared; otherwise the
	// next node becomes head and its back link is cut.
	if (head_node == tail_node) {
	    tail_node = null;
	    head_node = null;
	} else {
	    QNodeImpl newhead = head_node.next;
	    newhead.prev = null;
	    head_node = newhead;
	}
	return result;
    }

    @Override
    public synchronized Object removeLast() throws NoSuchElementException {
	if (head_node == null)
	    throw new NoSuchElementException();
	
	Object result = tail_node.elem;
	num_elem--;
	if (head_node == tail_node) {
	    tail_node = null;
	    head_node = null;
	} else {
	    QNodeImpl newtail = tail_node.prev;
	    newtail.next = null;
	    tail_node = newtail;
	}
	return result;
    }

    @Override
    public synchronized int size() {
	return num_elem;
    }

    @Override
    public synchronized Enumeration<Object> elements() {
        // Element references are copied head to tail into a FixEnumImpl sized to the count while
        // the lock is held, so the enumeration is filled before any later change to the queue.
        int len = num_elem;
	FixEnumImpl the_enum = new FixEnumImpl(len);
        QNodeImpl cur_node = head_node;
	for (int indx = 0; indx < len; indx++) {
	    the_enum.addMember(cur_node.elem);
	    cur_node = cur_node.next;
	}
	return the_enum;
    }

    @Override
    public synchronized Object clone()  {
	// The copy has new nodes in the same order but shares the element objects, so changes to a
	// stored element show in both queues.
	QImpl result = new QImpl();
	int len = num_elem;
	QNodeImpl cur_node = head_node;
	for (int indx = 0; indx < len; indx++) {
	    result.insertLast(cur_node.elem);
	    cur_node = cur_node.next;
	}
	return result;
    }
}
