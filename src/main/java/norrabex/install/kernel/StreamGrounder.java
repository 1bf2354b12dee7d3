/*
 * Thread that drains a process output or error stream line by line, logging each line under a type
 * prefix and collecting the text for later reading.
 */
package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.msg.OmniLogger;

/**
 * Reads a process stream to its end so the process never blocks on a full pipe, and keeps what
 * it read.
 */
public class StreamGrounder extends Thread {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(StreamGrounder.class);

    private final InputStream m_stream;
    private final String m_sType;
    /**
     * StringBuffer is synchronized, so toString may be called from another thread while run is
     * still appending.
     */
    private final StringBuffer m_sbText = new StringBuffer();

    public StreamGrounder(InputStream stream, String sType) {
        m_stream = stream;
        m_sType = sType;
    }

    /**
     * Starts a daemon grounder on the stream, for a process that nobody waits on.
     */
    public static StreamGrounder startDaemon(InputStream stream, String sType) {
        StreamGrounder grounder = new StreamGrounder(stream, sType);
        // A daemon thread does not keep the JVM alive, so reading may stop at exit before the
        // stream ends.
        grounder.setDaemon(true);
        grounder.start();
        return grounder;
    }

    public void run() {
        // Try-with-resources closes the reader, and the stream with it, at end of stream or after
        // an error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(m_stream))) {
            String sLine;
            while ((sLine = reader.readLine()) != null) {
                // Every line gets this platform's separator, including a last line that had none.
                m_sbText.append(sLine).append(System.getProperty("line.separator"));
                LOG.debug(m_sType + ">" + sLine);
            }
        } catch (IOException x) {
            // A read failure is logged, and the text read before it stays available.
            LOG.error(m_sType + " stream read failed: " + x.getMessage());
        }
    }

    /**
     * The text read so far.
     */
    public String toString() {
        // Complete only once run has returned, for example after join.
        return m_sbText.toString();
    }
}
