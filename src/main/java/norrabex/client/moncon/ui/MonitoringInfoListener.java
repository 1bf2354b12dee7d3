/*
 * Callback that receives an UpdateStatusEvent when monitoring info changes; implementations may
 * throw FunctionalityException.
 */
package norrabex.client.moncon.ui;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

public interface MonitoringInfoListener {
	
	public void notifyMonitoringInfoChange( final UpdateStatusEvent evStatusChange )  throws FunctionalityException;
	
}
