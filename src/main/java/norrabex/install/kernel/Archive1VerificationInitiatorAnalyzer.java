package norrabex.install.kernel;

import java.util.Properties;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;

/**
* This is the verification analyzer for the archive 1 install
*/

public class Archive1VerificationInitiatorAnalyzer 
	extends Verifier
{
	/**
	 * Shared by every instance and set once by the first constructor call.
	 */
	private static OmniLogger LOG = null;


    /**
     *  Creates an Archive1VerificationInitiatorAnalyzer for the specified install data
     *
     * @param a_installData       install data to use for verification
     * 
     */		
     Archive1VerificationInitiatorAnalyzer( InstallData a_installData, String a_sInstallType  ) 
	{
		super( a_installData, a_sInstallType );
        
        // set up once for this Class
        if ( LOG == null )
        {
           LOG = OmniLogger.getOmniLogger( VerificationInitiatorAnalyzer.class );
        }
	}


	/**
	 *  Analyzes the results of host verification
	 */
	private void analyzeResults( Properties props )
		throws InstallException
	{
        // JAVA_VERSION must be present, or this throws NullPointerException. Any value other than
        // "OK" counts as incompatible.
        if (props.getProperty( "JAVA_VERSION" ).equals( "OK" ) )
		{
			addMessage( "Java version is OK!" );
			m_bJavaVersion = true;
		}
		else
		{
			addMessage( "WARNING: Java version is not compatible." );
        }
	}



	/**
	 *  Does host verification.
	 * 
	 *  Performs specific verification checks
	 */
	void verifyHost()
		throws InstallException
	{
        boolean bDataMovementInstall = m_installData.getComponentData().getComponent( ComponentConstants.COMP_TYPE_DM ) != null;

        // *SPECIFIC* verifications checks are done here
		if ( verifyJavaVersion() )
		{
			addMessage( "Java version is OK!" );
		}
		else
		{
			addMessage( "ERROR: Java version is not compatible." );
		}

		// Validity is decided by m_bJavaVersion, not directly by the return value of
		// verifyJavaVersion().
		if ( !m_bJavaVersion )
		{
			m_bValid = false;
		}
	}



	
	/**
	 *  Writes results of host verification
	 */
	void writeResults()
    	 throws InstallException
	{		
		Properties sysProps = System.getProperties();

		Properties results = new Properties();
		// Written as "OK" or "ERROR". Readers of the file compare this value to "OK".
		results.setProperty( "JAVA_VERSION", m_bJavaVersion ? "OK" : "ERROR" );
		results.setProperty( "os.name", sysProps.getProperty( "os.name" ) );
		results.setProperty( "os.version", sysProps.getProperty( "os.version" ) );

		// The results file name is derived from the target host name.
		String fileName = getResultsFileName( m_installData.getHostData().getHostName() );
        
		LOG.info( "The results of verification will be written to (" + fileName + ")." );
		writePropertiesFile( results, fileName );

		LOG.info( "--- Ending host verification ---" );
	}
}
