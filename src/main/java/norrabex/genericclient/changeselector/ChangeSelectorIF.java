/*
 * Declares the callback that ChangeSelector hands to each MVS and AS400 change selector it
 * creates.
 */
package norrabex.genericclient.changeselector;

public interface ChangeSelectorIF {

	public void insertInfo(String strArea);

	public void insertStatus();

	public void insertAlert();

	public void setMonitoringInfo(String strArea);

	public void setOS390CSStatus(String strOS390CSStatus, int iStopWarmColdFlag);
	
}
