/*
 * Picks log configuration resource paths from the container.mode system property. In container
 * mode the listener gets the container file, otherwise its own file, while the kernel file never
 * changes.
 */
package norrabex.util;

public class ContainerHelper {

  private ContainerHelper() {}

  public static String CONTAINER_MODE="container.mode";
  
  private static String LOGPROPFILE_CONTAINER = "norrabex/msg/log4jL_C.properties";
  
  private static String LOGPROPFILE_L = "norrabex/msg/log4jL.properties";
  
  private static String LOGPROPFILE_K = "norrabex/msg/log4jK.properties";

  public static String getLogPropertiesFileForListener(){
    if (isContainerMode())
      return LOGPROPFILE_CONTAINER;
    else
      return LOGPROPFILE_L;
  }
  
  public static String getLogPropertiesFileForKernel(){
    return LOGPROPFILE_K;
  }
  
  public static void setLogId(String logId) {
    // Later readers of the "logId" system property in this JVM see this value.
    System.setProperty("logId", logId);
  }
  
  public static boolean isContainerMode(){
    String containerMode = System.getProperty(CONTAINER_MODE);
    // Y, Yes or true in any case count as container mode; an unset property is null, which
    // equalsIgnoreCase treats as no match.
    return "Y".equalsIgnoreCase(containerMode) || "Yes".equalsIgnoreCase(containerMode) || "true".equalsIgnoreCase(containerMode);
  }
}
