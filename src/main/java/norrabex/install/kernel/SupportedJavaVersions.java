package norrabex.install.kernel;

public class SupportedJavaVersions 
{
	/**
	 * The only supported version listed is "1.4".
	 */
	public static final String[] SUPPORTEDVERSIONS = new String[]{"1.4"};
}
