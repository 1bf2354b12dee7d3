package norrabex.oe.test;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.SqlModelCreator;
import norrabex.oe.SqlModelCreatorException;

/*******************************************************************************************/
/**
 * This program is used to test the SqlModelCreator 
 *
 *
 >***************************************************************************
 > * This test harness takes three parameters: model name, server label and 
 > * the location of the model data.
 > * for example:
 > *
 > * model_name    server_label    model_location
 > * modelABC      dbmsXYZ         c:\temp
 >***************************************************************************
 */
class THSqlModelCreator extends OeTester
{
	// private fields from command line 
	private String m_sModelLoc = null;
	private OmniServer m_sourceServer = null;

	// --------------------------------------------------------------------
    public static void main(String[] args)
   // --------------------------------------------------------------------
    {
	  // A null array or fewer than three arguments prints the usage text; arguments after the
	  // third are ignored.
	  if ((args != null) && (args.length >= 3)) {

		  // read the parameters from the command line
		  String sModelName = args[0];
		  String sSourceServerLabel = args[1];
		  String sModelLoc = args[2];

		  // Instantiate the Model Creator test harness
		  THSqlModelCreator testHarness = new THSqlModelCreator(sModelName);

		  // Initialization failure is the only path that ends the process with a non-zero status
		  // (16); the later failures only log and return.
		  if (!testHarness.initializeTestHarness("modelcreator.log")){
			  System.err.println("Error initalizing Model Creator test harness; cannot continue.");
			  System.exit(16);
		  }

		  // Turn on GDBC debug messages for logging.
		  OmniLogger.setSqlDebugLogging(true);
	
		  testHarness.m_sModelLoc = sModelLoc;

		  // use the location and modelname to load the metadata
		  if (!testHarness.loadMetadata(testHarness.m_sModelLoc, testHarness.m_sModelName)) {
			  // Returns without calling THRun or System.exit, so the run ends normally after the
			  // error is logged.
			  LOG.logError("Error locading metadata for model " + testHarness.m_sModelName);
			  return;
		  }

		  // now that we have the metadata, look up the source server using the Omni Meta Data object.
		  OmniMetaData metaData = testHarness.getMetadata(); 
		  OmniServer dbmsServer = null;

		  LOG.logInfo("Looking up server label (" + sSourceServerLabel + ") in the model.");
		  // A null result means the label is not defined in the loaded model.
		  dbmsServer = metaData.getServerFromLabel(sSourceServerLabel);
		  if (dbmsServer == null ) {
			  LOG.logError("Cannot find this server in the model.");
			  return ;
		  }

		  // THRun passes this field straight to SqlModelCreator, so it must be set first; the
		  // constructor leaves it null.
		  testHarness.m_sourceServer = dbmsServer;

		  // OK, we finally have everything together, so run the model creator.
		  testHarness.THRun();
	  }
	  else {
		  THSqlModelCreator.displayCommandFormat();
	  }
    }

	// --------------------------------------------------------------------
	public THSqlModelCreator(String sModelName)
	// --------------------------------------------------------------------
	{
		// The model name is kept in the field inherited from OeTester, which main later passes to
		// loadMetadata.
		m_sModelName = sModelName;
		return;
	}
	
	// --------------------------------------------------------------------
	public void THRun()
	// --------------------------------------------------------------------
	{
		LOG.logInfo("THSqlModelCreator test harness is invoking the SqlModelCreator.");

		// Now create the model creator and run it.
		SqlModelCreator modelCreator = null;

		modelCreator = new SqlModelCreator(this.getMetadata(), this.m_sourceServer);

		// Only SqlModelCreatorException and GdbcSqlException are caught and logged; any other
		// exception propagates out of main and skips the finish message.
		try {
			modelCreator.execute();
			LOG.logInfo("SqlModelCreator succeeded. Updated metabase = " + modelCreator.isSqlMetabaseCreated());
		} catch (SqlModelCreatorException | GdbcSqlException e) {
			LOG.logError("SqlModelCreator failed with error: " + e);
		}
		// Tell folks it's all done 
		LOG.logInfo("THSqlModelCreator test harness has finished processing.");
		return;
	}

  	// Static Methods

	// -----------------------------------------------
	private static void displayCommandFormat()
    // -----------------------------------------------
    {
		System.out.println("Command format is:");
		System.out.println("  java norrabex.oe.test.THSqlModelCreator      modelName  sourceServerLabel  modelLocation");
		return;
    }
}
