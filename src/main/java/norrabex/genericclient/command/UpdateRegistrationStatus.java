/*
 * Provides an updateStatus method that takes a status and a table name and does nothing.
 */
package norrabex.genericclient.command;

public final class UpdateRegistrationStatus {
	
	public void updateStatus(String strStatus, String strTable) {
	}

}
