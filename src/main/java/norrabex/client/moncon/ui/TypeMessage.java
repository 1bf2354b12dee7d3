/*
 * Immutable pairing of a log4j level with message text; toString returns only the text, so list
 * displays show just the message.
 */
package norrabex.client.moncon.ui;

import org.apache.logging.log4j.Level;

 class TypeMessage {
	private final Level m_level;
	private final String m_strMessage;
	public TypeMessage(Level aLevel, String strMessage) {
		m_level   = aLevel;
		m_strMessage = strMessage;
	}
	public Level getLevel() {
		return m_level;
	}
	public String getMessage() {
		return m_strMessage;
	}
	public String toString() {
		return m_strMessage;
	}
}
