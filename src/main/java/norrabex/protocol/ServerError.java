package norrabex.protocol;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A ServerError is thrown, if the server responds with a timeout.
 * <p>
 * ServerError implements {@link norrabex.protocol.MultilineException}
 */
public class ServerError extends Exception implements MultilineException {

    /**
     * generated serial version UID
     */
    private static final long serialVersionUID = -9200653377021651836L;

    /**
     * storage for the received response lines
     */
    private LinkedList<String> mLine;

    /**
     * creates the list for the response lines
     */
    public ServerError() {
        // The list starts empty, so an exception with no added lines prints only its prefix.
        mLine = new LinkedList<String>();
    }

    /**
     * add one response line to an exception container
     *
     * @param    aLine            a line of the response
     */
    @Override
    public void addLine(String aLine) {
        mLine.add(aLine);
    }

    /**
     * return a linked list with all add response lines
     *
     * @return    the linked list with all add response lines
     */
    public LinkedList<String> getLines() {
        // Returns the stored list itself, so changes made by the caller also appear in toString().
        return mLine;
    }

    /**
     * retrieve a string representation of all response lines
     *
     * @return string with all response lines
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("ServerError: ");
        ListIterator<String> i = mLine.listIterator();
        while (i.hasNext()) {
            // Lines are joined with no separator; lines "a" and "b" print as "ServerError: ab".
            buf.append(i.next());
        }
        return buf.toString();
    }
}
