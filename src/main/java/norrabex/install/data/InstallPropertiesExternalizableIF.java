package norrabex.install.data;

import java.util.Properties;

/**
 * this interface is for install data object that can be written/read to/from
 * a property list
 *
 */
public interface InstallPropertiesExternalizableIF
{

	/**
	* write the content of the installable object to a property list
	*/
	public void writeProperties(Properties a_outProperties, String a_sPropertiesPrefix);

	/**
	* read data from property list into the installable object
	*/
	public void readProperties(Properties a_inProperties, String a_sPrefix);

	/*
	 * This abstract function retrieves the data for this class in a string
	 * format suitable for a system administrator to use to review the install 
	 * parameters that were chosen before the changes are made to the system
	 */
	public abstract String getSummary();

}
