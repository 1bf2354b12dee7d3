/*
 * Builds, in the constructor, one DriverInformation for each entry in the used database type list
 * of a new InstallData instance. Each entry pairs that type's JDBC driver type with its driver
 * path. The install data and the resulting array are kept in fields.
 */
package norrabex.install.kernel;

import java.util.List;

import norrabex.install.DriverInformation;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;

/**
 * Translates the used Jdbc Driver to our needs.
 *
 *
 */
public class JdbcDriverHelper {



	InstallData m_installData;

	DriverInformation[] m_driverInformationForHost;

	public JdbcDriverHelper() {
		m_installData = InstallData.getNewInstance();
		DbmsTypesData data = m_installData.getDbmsTypesData();
		List<DbmsData> dbmsTypesForHost = data.getUsedDatabaseTypeList();
		DbmsData driverData = null;
		// The array is sized to the list, so slot i holds the driver of list entry i; an empty
		// list gives an empty array.
		m_driverInformationForHost = new DriverInformation[dbmsTypesForHost
				.size()];
		for (int i = 0; i < dbmsTypesForHost.size(); i++) {
			driverData = dbmsTypesForHost.get(i);
			m_driverInformationForHost[i] = new DriverInformation(
					driverData.getJdbcDriverType(), driverData
							.getJdbcDriverPath());
		}

	}

}
