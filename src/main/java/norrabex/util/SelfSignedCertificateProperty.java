/*
 * Static helpers for a TLS configuration file: one reads its name from a system property, the
 * other checks that name's extension.
 */
package norrabex.util;

/**
 * Helpers for locating the TLS configuration file used for self-signed certificates.
 */
public class SelfSignedCertificateProperty
{
	
	public static final String OMNICERT_RESOURCE = "resource:/omnicert";
	public static final String CONNECT_CDC_TLS_CONFIG_FILE = "connect.cdc.tls.config_file";
	
	private SelfSignedCertificateProperty()
	{
		// Not instantiable.
	}

	public static boolean useSelfSignedCertificate(String aFileName)
	{
		// Null or empty names give false, and the suffix check ignores case, so CONFIG.YML
		// matches.
		return (!StringUtil.isNullOrEmpty(aFileName)
				&& (aFileName.toLowerCase().endsWith(".json")
				|| aFileName.toLowerCase().endsWith(".yml")
				|| aFileName.toLowerCase().endsWith(".yaml")));
	
	}
	
	public static String getSelfSignedCertificate()
	{
		return System.getProperty(CONNECT_CDC_TLS_CONFIG_FILE);
	}
	
}
