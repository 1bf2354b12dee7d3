package norrabex.protocol;

import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * ParseException -- thrown if an unexpected line is received
 * in a server response.
 * <p>
 * This class also implements {@link norrabex.protocol.MultilineException}
 *
 */
public class ParseException extends IOException implements MultilineException {

    /**
     * generated serial version UID.
     */
    private static final long serialVersionUID = 6328636049983895909L;

    /**
     * storage for the received response lines.
     */
    private LinkedList<String> mLine;

    /**
     * creates the list for the response lines.
     */
    public ParseException() {
        // Extends IOException so it can leave methods that declare only IOException. With no lines
        // added, toString() prints only its prefix.
        mLine = new LinkedList<String>();
    }

    /**
     * add one response line to an exception container.
     *
     * @param    aLine            a line of the response
     */
    @Override
    public void addLine(String aLine) {
        mLine.add(aLine);
    }

    /**
     * returns a linked list with all add response lines.
     *
     * @return    the linked list with all add response lines
     */
    public LinkedList<String> getLines() {
        // Returns the stored list itself, so changes made by the caller also appear in toString().
        return mLine;
    }

    /**
     * retrieve a string representation of all response lines.
     *
     * @return string with all response lines
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("ParseException: Unable  to  parse responses");
        ListIterator<String> i = mLine.listIterator();
        while (i.hasNext()) {
            // Lines follow the prefix directly with no separator; a line "x" prints as
            // "ParseException: Unable  to  parse responsesx".
            buf.append(i.next());
        }
        return buf.toString();
    }
}
