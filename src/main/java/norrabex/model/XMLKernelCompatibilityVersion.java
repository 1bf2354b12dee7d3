package norrabex.model;

/**
 *
 * This class holds an XML kernel compatibility version.
 */

class XMLKernelCompatibilityVersion {

	/** The compatibility version. */
	private String m_sCompatibilityVersion = "1";


	/**
	 * Instantiates a new XML kernel compatibility version.
	 */
	public XMLKernelCompatibilityVersion() {
	}


	/**
	 * Instantiates a new XML kernel compatibility version.
	 *
	 * @param sXMLVersion the XML version
	 */
	public XMLKernelCompatibilityVersion(String sXMLVersion) {
		// A null or empty version falls back to "1", the same as the no-argument constructor.
		if ((sXMLVersion == null) || (sXMLVersion.equals("")))
			m_sCompatibilityVersion = "1";
		else
			m_sCompatibilityVersion = sXMLVersion;		
	}


	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public String getVersion() {
		return m_sCompatibilityVersion;
	}


	/**
	 * Equals.
	 *
	 * @param extVersion the ext version
	 * @return true, if successful
	 */
	public boolean equals(XMLKernelCompatibilityVersion extVersion) {
		// This overloads rather than overrides Object.equals, so equals(Object) and hash-based
		// collections do not use this comparison.
		if (this.m_sCompatibilityVersion.equals(extVersion.getVersion())){
			return true;
		}
		else {
			return false;
		}
	}


}
