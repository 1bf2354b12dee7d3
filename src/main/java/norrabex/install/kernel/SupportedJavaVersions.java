package norrabex.install.kernel;

public class SupportedJavaVersions 
{
	/**
	 * The Java versions the product runs on (as OmniInstall.properties JavaVersions lists them).
	 */
	public static final String[] SUPPORTEDVERSIONS = new String[]{"1.8", "11", "17", "21"};
}
