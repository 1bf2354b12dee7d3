/*
 * Runs the delta parser from the command line against settings read from
 * DeltaParserTest.properties in the working directory. It loads the model metadata for the
 * configured host, builds a DeltaParser for the model and delta version, and logs the servers the
 * delta XML lists. It then logs the affected tables for each server label named in server.labels.
 * The helper methods log through LOG, so main must set it before they run.
 */
package norrabex.oe.refresh.test;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.DeltaParser;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
* This class allows us to test the DeltaParser class.
*/
public class DeltaParserTest {

	/**
	 * Stays null until main assigns it after logger initialization, and displayTables depends on
	 * it.
	 */
	private static OmniLogger LOG = null;

   public static void main(String args[]) {
   	try {
   	   // A resource loading failure is only reported on stderr, and the run continues.
   	   Globals.initializeResources();
   	} catch (MissingResourceException e) {
   	   // write the error to stderr and keep going
   	   System.err.println("Error: " + e);
   	}
   	OmniLogger.initializeLogger("dummy.log", "norrabex/msg/log4jC.properties");
   	LOG = OmniLogger.getOmniLogger(DeltaParserTest.class);

   	try {
   		Properties testEnv = loadTestEnvironment();
   		String sHostName = testEnv.getProperty("host.name","");
   		String sHostLabel = testEnv.getProperty("host.label","");
   		String sModelName = testEnv.getProperty("model.name","");
   		String sDeltaVersion = testEnv.getProperty("delta.version","");
   		// When delta.version is absent its default is "", so parseInt throws
   		// NumberFormatException, and the outer catch logs it.
   		int nVersion = Integer.parseInt(sDeltaVersion);
   		String[] sTestServers = getTestServers(testEnv);

   		// expose the test host name and label as system properties
   		System.setProperty("host.name", sHostName);
   		System.setProperty("host.label", sHostLabel);

   		OmniMetaData metadata = OmniMetaData.createInstance(sModelName,
   		   OmniMetaData.RD_XML, OmniMetaData.WD_SINGLEHOST, OmniMetaData.DP_NETWORK, sHostName);
   		OmniHost host = metadata.getHost(sHostLabel);

   		LOG.logInfo("Processing delta XML version " +
   		   nVersion + " for model " + sModelName +
   		   " for host " + host.getLabel() + "...");

   		DeltaParser parser = new DeltaParser(host, sModelName, nVersion);

   		LOG.logInfo("");
   		LOG.logInfo("Servers listed in this XML:");

   		OmniServer[] servers = parser.getListedServers();
   		for(OmniServer server :servers) {
   			LOG.logInfo(server.getLabel());
   		}
   		LOG.logInfo("");

   		for(String sTestServer:sTestServers) {
   			// displayTables returns without output when a label matches no server of the host.
   			displayTables(parser, host.getServer(sTestServer));
   		}

   	} catch (Exception e) {
   		// Any failure, such as a missing properties file or an unparsable version, ends the run
   		// after logging only its toString.
   		LOG.logError(e.toString());
   	}
   }

   private static Properties loadTestEnvironment() throws IOException {
   	Properties pr = new Properties();
   	// The relative name resolves against the process working directory.
   	FileInputStream fis = new FileInputStream("DeltaParserTest.properties");
   	pr.load(fis);
   	return (pr);
   }

   private static String[] getTestServers(Properties testEnv) {
   	String sValue = testEnv.getProperty("server.labels","");
   	// StringTokenizer drops empty tokens and keeps whitespace, so "a,,b" yields a and b, while "a,
   	// b" yields "a" and " b".
   	StringTokenizer strtok = new StringTokenizer(sValue,",");
   	ArrayList<String> list = new ArrayList<String>();
   	while (strtok.hasMoreTokens()) {
   		list.add(strtok.nextToken());
   	}
   	return list.toArray(new String[] {});
   }

   private static void displayTables(DeltaParser parser, OmniServer server) {
   	if (server == null) {
   		return;
   	}
   	try {
	      // A parse failure is caught per server, so the loop in main goes on to the next label.
	      DbmsEntityName[] sTables = parser.getAffectedTables(server);

	  		LOG.logInfo("List of tables for server " + server.getServerLabel() + ":");
	  		for (DbmsEntityName sTable : sTables) {
	  			LOG.logInfo(sTable.toString());
	  		}
	  		LOG.logInfo("");
   	} catch (OmniModelParseException e) {
   		LOG.logError("Error processing server " + server.getLabel() + ": " + e.toString());
   	}
   }


}
