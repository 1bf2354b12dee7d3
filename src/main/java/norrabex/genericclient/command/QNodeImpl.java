/*
 * A node of a doubly linked list holding one element and links to its neighbours; QImpl builds its
 * queue from these.
 */
package norrabex.genericclient.command;

public class QNodeImpl {
    public Object elem;
    public QNodeImpl prev;
    public QNodeImpl next;
    
    public QNodeImpl(Object content) {
	elem = content;
	prev = null;
	next = null;
    }
    
    public QNodeImpl(Object content, QNodeImpl p, QNodeImpl n) {
	elem = content;
	prev = p;
	next = n;
    }
    
    /**
     * Both neighbours must be non-null, so this cannot unlink a chain's first or last node.
     */
    public void remove() {
	next.prev = prev;
	prev.next = next;
	next = null;
	prev = null;
    }
    
    public void insert(QNodeImpl prevnode, QNodeImpl nextnode) {
	nextnode.prev = this;
	prevnode.next = this;
	prev = prevnode;
	next = nextnode;
    }
}
