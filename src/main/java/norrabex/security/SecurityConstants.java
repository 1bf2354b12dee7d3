/*
 * Holds property keys: two short names plus the standard system property keys for OS architecture,
 * Java version and OS name.
 */
package norrabex.security;

public class SecurityConstants {

	public final static String sPROPSSLA     = "ssla";
	public final static String sPROPSSLE     = "ssle";
	
	public final static String sPROPOSARCH     = "os.arch";
	public final static String sJAVAVERSION     = "java.version";
	public final static String sPROPOSNAME     = "os.name";
}
