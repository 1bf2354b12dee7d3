/*
 * Builds a server reply by buffering lines and writing them in one go. Handlers call sendLine for
 * each line and then eom(): no line becomes an internal error line, one line is written as is, and
 * several are each wrapped in the row format with a "+" or "-" sign chosen by setError, then
 * closed by the end format. waitLine reads the next request into mLine, and parse, assertParse and
 * getParen match it and read its groups. eom() empties the buffer and clears the error flag even
 * when writing fails.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import norrabex.msg.OmniLogger;
import norrabex.protocol.CSBase;
import norrabex.protocol.ParseException;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.regex.RE;
import norrabex.util.regex.REProgram;

/**
 * base class for text protocol servers
 */
public abstract class BaseTextServer extends CSBase {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(BaseTextServer.class);

    protected String mLine;
    private RE mMatch;
    /**
     * Lines of the reply being built; created in attach and emptied by eom.
     */
    private List<String> mLineList;
    /**
     * Selects "-" instead of "+" as the sign of each row in a multi-line reply.
     */
    private boolean mIsError;

    protected BaseTextServer(TransportIF aTransport) throws IOException {
        super(aTransport);
    }

    @Override
    public void attach(TransportIF aLayer) throws IOException {
        super.attach(aLayer);
        // attach also runs from the CSBase constructor, before this class's field initializers;
        // the list and flag have no initializers, so the values set here persist.
        mLineList = new LinkedList<String>();
        mIsError = false;
    }

    protected void sendLine(MessageFormat aFormat,
                            Object[] aArgs) {
        mLineList.add(render(aFormat, aArgs));
    }

    protected void sendLine(String msg) {
        mLineList.add(msg);
    }

    protected void setError() {
        // Discards anything buffered so far, so the reply holds only lines added after this call.
        mLineList.clear();
        mIsError = true;
    }

    protected void error(String msg) throws IOException {
        // With exactly one buffered line the error flag does not change the output, so msg is
        // written as is as a single-line reply.
        setError();
        mLineList.add(msg);
        eom();
    }

    private String render(MessageFormat aFormat,
                          Object[] aArgs) {
        StringBuffer buf = new StringBuffer();
        aFormat.format(aArgs, buf, null);
        return buf.toString();
    }

    protected void eom() throws IOException {
        try {
            switch (mLineList.size()) {
                case 0: // empty list, send error
                    mOut.write("-ERR");
                    mOut.write(" ");
                    mOut.write("Internal server error; command produced no response");
                    mOut.newLine();
                    mIsError = true;
                    break;

                case 1: // single line mode
                    String s = mLineList.get(0);
                    LOG.debug("sending response: " + s);
                    mOut.write(s);
                    mOut.newLine();
                    break;

                default: // multi-line mode
                    // Slot 0 is the sign and slot 1 each line in turn; the end format receives the
                    // same array with the last line still in slot 1. Example: three lines and no
                    // error give three rows signed "+" and one end line.
                    String[] args = {mIsError ? "-" : "+", null};
                    Iterator<String> i = mLineList.iterator();
                    while (i.hasNext()) {
                        args[1] = i.next();
                        s = render(ServerTextConstants.FORMAT_LINE_ROW, args);
                        LOG.debug("sending response:" + s);
                        mOut.write(s);
                        mOut.newLine();
                    }
                    s = render(ServerTextConstants.FORMAT_LINE_EOM, args);
                    LOG.debug("sending response:" + s);
                    mOut.write(s);
                    mOut.newLine();
                    break;
            }
            mOut.flush();
        } finally {
            mIsError = false;
            mLineList.clear();
        }
    }

    protected void waitLine() throws IOException {
        String s = mIn.readLine();
        try {
            // End of stream throws IOException, yet the finally still stores null in mLine, so it
            // never keeps the previous request.
            if (s == null) {
                throw new IOException("connection lost");
            }
        } finally {
            mLine = s;
        }
    }

    protected void assertParse(REProgram aProgram) throws ParseException {
        if (!parse(aProgram)) {
            ParseException x = new ParseException();
            // The ParseException carries the line that failed to match.
            x.addLine(mLine);
            throw x;
        }
    }

    protected void assertParse(RE aRe) throws ParseException {
        if (!parse(aRe)) {
            ParseException x = new ParseException();
            x.addLine(mLine);
            throw x;
        }
    }

    /**
     * Compiles a fresh RE from the program on each call.
     */
    protected boolean parse(REProgram aProgram) {
        return parse(new RE(aProgram));
    }

    protected boolean parse(RE aRe) {
        if (aRe.match(mLine)) {
            mMatch = aRe;
            return true;
        } else {
            mMatch = null;
            return false;
        }
    }

    protected String getParen(int i) {
        Assert._assert(mMatch != null);
        return mMatch.getParen(i);
    }

    /**
     * Returns the first non-null group in the inclusive range i1..i2, or null if none matched.
     */
    protected String getParen(int i1,
                              int i2) {
        Assert._assert(mMatch != null);
        String result = null;

        for (int i = i1; i <= i2; i++) {
            result = mMatch.getParen(i);

            if (result != null) {
                break;
            }
        }
        return result;
    }

}
