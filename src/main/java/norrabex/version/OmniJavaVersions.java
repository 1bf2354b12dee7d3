package norrabex.version;

/**
 * Collection of methods which support the determination of the JVM version. 
 */

public final class OmniJavaVersions {
  
  // regardless which Java version is running following information will be identical.
  private static final String SUPPORTED_OLDEST_VERSION = "1.6";
  /**
   * These properties are read once at class load. Later changes to them are not seen.
   */
  private static final String JRE_SPECIFICATION_VERSION = System.getProperty("java.specification.version");
  private static final String JRE_VERSION               = System.getProperty("java.version");
  private static final String JRE_RUNTIME_VERSION       = System.getProperty("java.runtime.version"); 
  
  // getJRESpecificationVersion
  public static String getJRESpecificationVersion() {
    return JRE_SPECIFICATION_VERSION;
  }

  // getJREVersion
  public static String getJREVersion() {
    return JRE_VERSION;
  }
  
  // getRuntimeVersion
  public static String getRuntimeVersion() {
    return JRE_RUNTIME_VERSION;
  }

  // isSupported
  public static boolean isSupported() {
    // Consider Java version which is running here as the "current" version.
    final Version requiredVersion = new Version(SUPPORTED_OLDEST_VERSION);
    // Only dotted numeric parts count: a part such as "0_12" fails to parse and stays 0, as do all
    // parts after it.
    final Version currentVersion = new Version(JRE_VERSION); 
    
    // Version class will compare versions.
    return currentVersion.isAtLeast(requiredVersion);
  }
  
  public static String getMinimumSupportedVersion() {
    return SUPPORTED_OLDEST_VERSION;
  }
}
