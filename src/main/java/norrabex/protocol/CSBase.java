/*
 * Holds a transport and the UTF-8 buffered reader and writer built on its streams, used by
 * subclasses as mIn and mOut. attach builds them and undoes itself on failure, detach drops all
 * three without closing anything, and disconnect asks the transport to disconnect.
 */
package norrabex.protocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import norrabex.msg.OmniLogger;

public abstract class CSBase {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CSBase.class);

    protected TransportIF mTransport;
    protected BufferedReader mIn;

    protected BufferedWriter mOut;

    protected CSBase(TransportIF aTransport) throws IOException {
        // attach is overridable, so a subclass's attach runs here before that subclass's field
        // initializers.
        attach(aTransport);
    }

    public boolean isAttached() {
        return mTransport != null;
    }

    public void attach(TransportIF aLayer) throws IOException {
        // Refuses if any of the three fields is still set, so detach must come before attaching
        // again.
        if (mTransport != null || mIn != null || mOut != null)
            throw new IllegalStateException("already attached");
        mTransport = aLayer;
        try {
            mIn = new BufferedReader(new InputStreamReader(aLayer.getInputStream(), "UTF8"));
            mOut = new BufferedWriter(new OutputStreamWriter(aLayer.getOutputStream(), "UTF8"));
        } catch (IOException x) {
            // Clears the partly set fields so a later attach is not refused.
            detach();
            throw x;
        } catch (RuntimeException x) {
            detach();
            throw x;
        }
    }

    public TransportIF detach() {
        mOut = null;
        mIn = null;
        TransportIF result = mTransport;
        mTransport = null;
        return result;
    }

    public void disconnect() {
        if (mTransport != null) {
            mTransport.disconnect();
            // Only mTransport is cleared; mIn and mOut stay set, so attach is still refused until
            // detach is called.
            mTransport = null;
        }
    }

}
