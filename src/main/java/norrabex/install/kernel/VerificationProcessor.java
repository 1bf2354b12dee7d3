/*
 * Runs a local host verification from the command line: it reads installation properties from the
 * named file, picks an analyzer by product name, verifies the host and writes the results file.
 * Both branches read the properties before building the analyzer from InstallData.getOldInstance,
 * always with install type "local".
 */
package norrabex.install.kernel;

import java.util.Date;

import norrabex.install.data.InstallData;
import norrabex.install.data.PropertiesReaderWriter;
import norrabex.msg.OmniLogger;
import norrabex.util.Globals;

public class VerificationProcessor {

	/* Static member variables. */
	private static OmniLogger LOG = null;	
	
	/**
	 * @param argv properties file, install type and product
	 */
	public static void main(String[] argv)
	{
		// argv needs at least three entries; fewer throws ArrayIndexOutOfBoundsException before
		// logging exists, since nothing checks the length.
		String fileName     = argv[0];
		String installType  = argv[1];
		String product      = argv[2];
		
		// Resources and logging are set up only on the first call in this JVM, while LOG is still
		// null.
		if (LOG == null)
		{
			Globals.initializeResources();
			
			OmniLogger.initializeLogger("verifier.log", "norrabex/msg/log4jI.properties");
			// Log lines from here appear under InstallExecutorBuilder's logger name.
			LOG = OmniLogger.getOmniLogger(InstallExecutorBuilder.class);
						
			LOG.info("*********************************************************");
			LOG.info("*       A C M E  S O F T W A R E  P R E S E N T S       *");
			LOG.info("*                    V E R I F I E R                    *");
			LOG.info("*********************************************************");			
			LOG.info("Installation started at: " + new Date(System.currentTimeMillis()).toString());
			LOG.info("The source system has Java Runtime Environment version " +
					System.getProperty("java.version"));
		}
		
		try
		{
			PropertiesReaderWriter readerWriter = new PropertiesReaderWriter();
            Verifier v = null;
            // The match ignores case, so "ARCHIVE1" also selects the archive1 analyzer.
            if(product != null && product.equalsIgnoreCase("archive1"))
			{
            	
    			// read installation properties
                readerWriter.readInstallationProperties(fileName);
    			InstallData installData = InstallData.getOldInstance();
    			v = new Archive1VerificationInitiatorAnalyzer(installData, "local");
    			v.verifyHost();
    			((Archive1VerificationInitiatorAnalyzer)v).writeResults();
            	
			}
			else
			{
				// read installation properties
                readerWriter.readInstallationProperties(fileName);
				InstallData installData = InstallData.getOldInstance();
				v = new VerificationInitiatorAnalyzer(installData, "local");
				v.verifyHost();
				((VerificationInitiatorAnalyzer)v).writeResults();
			}
		}
		catch(Exception ex)
		{
			// Exceptions are logged and printed here; main still returns normally.
			LOG.logError(ex.getMessage());
			ex.printStackTrace(OmniLogger.out);
		}
	}

}
