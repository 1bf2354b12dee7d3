package norrabex.install.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Moves the InstallData instances from getNewInstance and getOldInstance to and from properties
 * files.
 */
public class PropertiesReaderWriter {

	/** install.properties. This file contains all the informations required for the installation.
	 * this file should not be modified or changed unless instructed by Support.
	 */
	public static final String INSTALLPROPERTIES = "install.properties";

	private InstallData m_newInstallData;
	private InstallData m_oldInstallData;

	/**
	  *   constructor
	  */
	public PropertiesReaderWriter() {
		// Both instances are fetched once here, and every later call works on these references.
		m_newInstallData = InstallData.getNewInstance();
		m_oldInstallData = InstallData.getOldInstance();
	}

	/**
	 * This method writes the installation properties into INSTALLPROPERTIES file,
	 * prefixed with the host name.
	 */
	public void writeInstallationProperties() throws IOException {

		Properties installProperties = new Properties();

		// With an empty prefix, top-level keys carry no differentiator; ServerDataList adds its
		// own numeric suffixes.
		m_newInstallData.writeProperties(installProperties, "");

		// The file name depends on the host name held by the new instance, so host data must be
		// filled in first.
		FileOutputStream fos = new FileOutputStream(getPropertiesFileName(INSTALLPROPERTIES));

		try {
			installProperties.store(fos,
				"#Please do not modify this file unless instructed by Support.");
		} finally {
			fos.close();
		}
	}

	/**
	  * This method reads the Installation Properties from INSTALLPROPERTIES file
	  */
	public void readInstallationProperties() throws IOException {

		Properties installProperties = new Properties();

		installProperties.load(new FileInputStream(getPropertiesFileName(INSTALLPROPERTIES)));

		// Both instances are filled from the same properties; this overload reads the old instance
		// first, and the file-name overload reads the new one first.
		m_oldInstallData.readProperties(installProperties, "");
		m_newInstallData.readProperties(installProperties, "");
	}

	/**
	  * This method reads the Installation Properties from given <code>sFileName</code>
	  * @param sFileName The File to be read properties from
	  */
	public void readInstallationProperties(String sFileName) throws IOException {

		Properties installProperties = new Properties();

		installProperties.load(new FileInputStream(sFileName));

		m_newInstallData.readProperties(installProperties, "");

		m_oldInstallData.readProperties(installProperties, "");
	}

	/**
	  * This method reads the Installation Properties from given <code>sFileName</code>
	  * @param sFileName The File to be read properties from
	  */
	public void readOldInstallationProperties(String sFileName) throws IOException {

		// The old data is cleared first so values missing from this file do not linger from an
		// earlier read.
		m_oldInstallData.clearOldInstallData();

		Properties installProperties = new Properties();

		installProperties.load(new FileInputStream(sFileName));

		m_oldInstallData.readProperties(installProperties,"");
		m_newInstallData.readNewProperties(installProperties,"");
	}

	public void readVerifyProperties(String sFileName) throws IOException {

		Properties installProperties = new Properties();

		installProperties.load(new FileInputStream(sFileName));

		m_oldInstallData.readVerifyProperties(installProperties,"");
		m_newInstallData.readArchive1Properties(installProperties,"");
	}

	public void readArchive1Properties(String sFileName) throws IOException {

		Properties installProperties = new Properties();

		installProperties.load(new FileInputStream(sFileName));

		m_oldInstallData.readVerifyProperties(installProperties,"");
		m_newInstallData.readArchive1Properties(installProperties,"");
	}


	/**
	 * Example: host "alpha" gives "alpha_install.properties", and a null host name gives
	 * "_install.properties".
	 */
	public String getPropertiesFileName(String a_sPropertiesFileName) {
		String sHostName = m_newInstallData.getHostData().getHostName();

		if(sHostName == null)
			sHostName = "";

		return sHostName + "_" + a_sPropertiesFileName;
	}

	public String getPropertiesFileName(String a_sPropertiesFileName, String a_sHostName) {
		String sHostName = a_sHostName;

		if(sHostName == null)
			sHostName = "";

		return sHostName + "_" + a_sPropertiesFileName;
	}

}
