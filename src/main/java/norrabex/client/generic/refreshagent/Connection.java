/*
 * Line-based text channel over a transport, with a UTF-8 reader and writer on the transport
 * streams. writeLine sends a line and flushes it at once; readLine returns the next line, or null
 * at end of stream. close releases the reader, writer and transport, ignores errors and clears the
 * fields.
 */
package norrabex.client.generic.refreshagent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import norrabex.protocol.TransportIF;

public class Connection {

    private TransportIF m_transport;
    private BufferedReader m_reader;
    private BufferedWriter m_writer;
    
    /**
     * If either stream cannot be obtained, the transport is disconnected before the exception is
     * rethrown.
     */
    Connection(TransportIF transport) throws IOException {
        
        try {
            m_transport = transport;
            m_reader = new BufferedReader(new InputStreamReader(transport.getInputStream(), "UTF8"));
            m_writer = new BufferedWriter(new OutputStreamWriter(transport.getOutputStream(), "UTF8"));
        } catch (IOException e) {
            transport.disconnect();
            throw e;
        }
            
    }
    
    public String readLine() throws IOException {
        return m_reader.readLine();
    }
    
    
    public void writeLine(String s) throws IOException {
        m_writer.write(s);
        m_writer.newLine();
        // Flushing after every line sends the command without waiting for the buffer to fill.
        m_writer.flush();
    }
    
    
    /**
     * Closes in order reader, writer, transport; an IOException skips the remaining steps, but the
     * fields are still cleared.
     */
    public void close() {
        try {
            if (m_reader   != null) m_reader.close();
            if (m_writer != null) m_writer.close();
            if (m_transport != null) m_transport.disconnect();
        } catch (IOException e) {
            // errors while closing are ignored
        } finally {
            m_transport = null;
            m_reader = null;
            m_writer = null;
        }
     
    }

}
