/*
 * Wraps a socket as a line-oriented UTF-8 text channel: each written line gets a newline and is
 * flushed at once, and reads return one line at a time.
 */
package norrabex.refreshagent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class Connection {
	private Socket m_socket;
	private BufferedReader m_reader;
	private BufferedWriter m_writer;
	
	Connection(Socket socket) throws IOException {
		try {
			m_socket = socket;		
			m_reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF8"));	
			m_writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF8"));
		}
		catch (IOException e) {
			// The socket is closed here because a failed stream setup leaves the caller no
			// Connection to close it through.
			socket.close();
			throw e;
		}
	}
	
	public String readLine() throws IOException {
		return m_reader.readLine();
	}
	
	public void writeLine(String s) throws IOException {
		m_writer.write(s);
		m_writer.newLine();
		m_writer.flush();
	}
	
	public void close() {
		try {
			if (m_reader != null)
				m_reader.close();

			if (m_writer != null)
				m_writer.close();

			if (m_socket != null)
				m_socket.close();
		} catch (IOException e) {
			// This condition shouldn't happen when closing a socket.

		} finally {
			// Nulling the fields lets close be called again harmlessly; any later read or write
			// then fails with a NullPointerException.
			m_socket = null;
			m_reader = null;
			m_writer = null;
		}
	}
}
