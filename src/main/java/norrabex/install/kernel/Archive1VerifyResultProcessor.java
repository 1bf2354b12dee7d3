/*
 * Reads the JAVA_VERSION entry of a verification results property set, adds an OK or warning
 * message, and returns whether the entry equals OK.
 */
package norrabex.install.kernel;

import java.util.Properties;

import norrabex.msg.OmniLogger;

public class Archive1VerifyResultProcessor extends VerificationResultProcessor
{
    private static OmniLogger LOG = OmniLogger.getOmniLogger( Archive1VerifyResultProcessor.class );
    protected boolean m_bJavaVersion = false;


    public boolean analyzeVerificationResults( Properties a_props )
		throws InstallException
	{
        if (a_props.getProperty( "JAVA_VERSION" ).equals( "OK" ) )
		{
			addMessage( "Java version is OK!" );
			m_bJavaVersion = true;
		}
		else
		{
			addMessage( "WARNING: Java version is not compatible." );
        }
        
        // The flag is only ever set to true, so after one OK result later calls on the same
        // instance also return true.
        return m_bJavaVersion;        
    }
}
