/*
 * Command-line harness that either parses an XML model file into metadata and writes its text form
 * to a base file, or compares two text files line by line. main sets up logging and checks the
 * arguments, then calls createBaseFile when there are two arguments, or compareResults when a
 * third argument equals "1". All results and errors go to debug logging only, and the exits made
 * here use status 0.
 */
package norrabex.model.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniCore;

public class ModelTest
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(ModelTest.class);

	/**
	 * Set only by createBaseFile, from the host.label system property.
	 */
	private String m_localHost = null;
	/** input: the xml model file */
	private String m_sFirstArg = null;
	/** input: the "base file" used to compare contents against */
	private String m_sSecondArg = null;
	/** Instance of the metadata for the loaded model. */
	private OmniMetaData m_MetaData;

	ModelTest( String sFirstArg, String sSecondArg )
	{
		m_sFirstArg  = sFirstArg;
		m_sSecondArg = sSecondArg;
	}

	public static void main( String[] args )
	{
		OmniLogger.initializeLogger("modelTest.log",
				"norrabex/msg/log4jK.properties");
		// Replaces the class-initialised logger after logging is set up, and keys it to OmniCore
		// rather than this class.
		LOG = OmniLogger.getOmniLogger(OmniCore.class);
		OmniLogger.setDebugLogging();
		// Expect the given arguments -  first arg xml model file
		//                               second arg  basefile
		// with two args the basefile will be generated; if a third arg
		// '1' is given comparison will be done.
		if ( args.length > 3 || args.length < 2 )
		{
			LOG.getLogger().debug("Usage: to create basefile -> " +
					"ModelTest <path\\XMLfilename> <output file>" );
			LOG.getLogger().debug("Usage: to compare         -> " +
					"ModelTest <input file> <output file> <1>");
			return;
		}
		else
		{
			String sFirst = args[0];
			String sSecond = args[1];

			ModelTest modelTest = new ModelTest( sFirst, sSecond );

			if ( args.length == 2 )
			{
				modelTest.createBaseFile();
			}
			if ( args.length == 3 )
			{
				// Any third argument other than "1" only logs usage and does nothing else.
				if ( args[2].equals("1") )
					modelTest.compareResults();
				else
				{
					LOG.getLogger().debug("Usage: to compare         -> " +
							"ModelTest <path\\XMLfilename> <input file> <1>");
					return;
				}
			}
		}
	}

	public void createBaseFile( )
	{
		try
		{
			LOG.getLogger().debug("Began parsing at " +
					new Date(System.currentTimeMillis()).toString());

			LOG.getLogger().debug("Looking for 'host.label' property in " +
					"order to set local host." );

			// host.label must be supplied as a JVM system property; without it the method exits
			// before any parsing.
			m_localHost = System.getProperty("host.label");

			if( m_localHost == null)
			{
			    	LOG.getLogger().debug("Required 'host.label' property has not been set." );
				System.exit(0);
			}

			LOG.getLogger().debug("'host.label' property set to " +
					m_localHost );
			// The first argument is used as the path of the model file, which is read locally for
			// a single host with this host label.
			m_MetaData = OmniMetaData.createInstance( m_sFirstArg, OmniMetaData.RD_LOCALFILE, OmniMetaData.WD_SINGLEHOST, OmniMetaData.DP_ALL, m_localHost );



			LOG.getLogger().debug("End parsing at " +
					new Date(System.currentTimeMillis()).toString());

			// Make the output results for checking

			FileWriter fw = new FileWriter( m_sSecondArg );
			PrintWriter pw = new PrintWriter( fw );

			// The base file is the metadata's toString output, so later comparisons only pass
			// while that output stays the same from run to run.
			pw.write ( m_MetaData.toString() );
			pw.close();
		// Any error is logged and followed by a system exit.
		}
		catch ( Throwable t )
		{
			LOG.getLogger().debug("Error testing model "
					+ m_sFirstArg
					+ ": caught exception: <"
					+ t.getMessage()
					+ ">" , t);

			System.exit(0);
		}
	}

	public void compareResults()
	{
		try
		{
			File fReadRowFile1 = new File( m_sFirstArg );
			FileReader fr1 = new FileReader(fReadRowFile1);

			File fReadRowFile2 = new File( m_sSecondArg );
			FileReader fr2 = new FileReader(fReadRowFile2);

			BufferedReader in1 = new BufferedReader( fr1 );
			BufferedReader in2 = new BufferedReader( fr2 );
			String sLine1 = "";
			String sLine2 = "";
			int nCount = 1;
			// Reads both files in lockstep, and nCount holds the 1-based number of the line being
			// compared; the loop also stops early if file two runs out first.
			while ((sLine1 = in1.readLine()) != null)
			{
				sLine2 = in2.readLine();
				if ( sLine2 == null ) break;

				if (!sLine1.equals( sLine2 ))
				{
					LOG.getLogger().debug("\n Test Failed at line number: "+ nCount);
					LOG.getLogger().debug("\n Line one ->> " + sLine1);
					LOG.getLogger().debug("\n Line two ->> " + sLine2);

					fr1.close();
					fr2.close();
					System.exit(0);
				}
				nCount++;
			}
			if (sLine1 == null) sLine2 = in2.readLine();
			if (sLine1 == null && sLine2 != null ||
					sLine2 == null && sLine1 != null )
			{
				LOG.getLogger().debug("One file has more data than other. " +
				"Test Failed");
			}
			else
			{
				LOG.getLogger().debug("Models match. No functionality is broken");
			}

			fr1.close();
			fr2.close();
		}
		catch( Exception except )
		{
			LOG.getLogger().debug("Error operating on the input and output files");
			LOG.getLogger().debug("ERROR: " + except.getMessage());
			return;
		}
	}
}
