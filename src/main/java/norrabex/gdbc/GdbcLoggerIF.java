/*
 * Declares a logging callback with one method each for info, warning and debug messages.
 */
package norrabex.gdbc;

public interface GdbcLoggerIF
{
	public void writeGdbcInfoMessage(String strMessage);

	public void writeGdbcWarnMessage(String strMessage);

	public void writeGdbcDebugMessage(String strMessage);
	
}
