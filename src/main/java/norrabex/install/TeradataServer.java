/*
 * Static helpers that turn the Teradata version settings from the localized message resources into
 * a list of supported versions, a default version, exact-match version checks and a driver id; the
 * class keeps no state of its own.
 */
package norrabex.install;

import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *  This class represents the Teradata Database to install.
 */
public class TeradataServer {
 private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
 private static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataServer.class);

 /**
  * Splits the comma-separated resource text as it stands, so "13,14" gives {"13","14"} and spaces
  * around commas stay in the items.
  */
 public static String[] getSupportedVersion() {
  String strVersion = omniMessages.teraDataVersions();
  new StringTokenizer(strVersion);
  return strVersion.split(",");

 }

 public static String getDefaultVersionSupported() {

  return omniMessages.defaultTeraVersion();
 }

 public static boolean isVersion16(String strVersion) {
  return strVersion.compareTo("16") == 0;
 }

 public static boolean isVersion15(String strVersion) {
  return strVersion.compareTo("15") == 0;
 }
 public static boolean isVersion14(String strVersion) {
  return strVersion.compareTo("14") == 0;
 }
 public static boolean isVersion13(String strVersion) {
  return strVersion.compareTo("13") == 0;
 }
 /**
  * Both "2.6.2" and "12" count as version 12.
  */
 public static boolean isVersion12(String strVersion) {
  return strVersion.compareTo("2.6.2") == 0 ||
         strVersion.compareTo("12")    == 0;
 }

 /**
  * Any string not exactly "13" to "16", such as "12" or "17", falls through to "Teradata17".
  */
 public static String getDriverId(String strVersion) {
  return isVersion13(strVersion) ? "Teradata13":
         isVersion14(strVersion) ? "Teradata14":
         isVersion15(strVersion) ? "Teradata15":
         isVersion16(strVersion) ? "Teradata16" : "Teradata17";
 }


}
