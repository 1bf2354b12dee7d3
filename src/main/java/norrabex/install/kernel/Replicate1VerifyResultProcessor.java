package norrabex.install.kernel;

import java.util.Properties;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;

/**
 * A failed Java version, listener port or driver check makes the result false; the compiler check
 * only adds a warning. The listener port and driver results are read only when the data-movement
 * component is installed, the same condition under which the verifier writes them.
 */
public class Replicate1VerifyResultProcessor extends VerificationResultProcessor
{
    private static OmniLogger LOG = OmniLogger.getOmniLogger(Replicate1VerifyResultProcessor.class);
    /**
     * Never reset to true within analyzeVerificationResults, so once false it stays false for
     * later calls on the same instance.
     */
    protected boolean m_bVerifyOk = true;

    @Override
    public boolean analyzeVerificationResults(Properties a_props) throws InstallException
    {
        // Process the Java version.
        if ( a_props.getProperty("JAVA_VERSION").equals("OK") )
        {
            addMessage("Java version is OK!");
        }
        else
        {
            addMessage("ERROR: Java version is not compatible.");
            m_bVerifyOk = false;
        }

        // Process the Java compiler information.
        if ( a_props.getProperty("JAVA_COMPILER").equals("OK") )
        {
            addMessage("Java compiler is OK!");
        }
        else
        {
            addMessage("WARNING: Java compiler is not compatible.");
        }

        if ( InstallData.getNewInstance().getComponentData().getComponent(ComponentConstants.COMP_TYPE_DM) == null )
        {
            return m_bVerifyOk;
        }

		//verify port
        if ( a_props.getProperty("LISTENER_PORT").equals("OK") )
        {
            addMessage("Listener port is OK!");
        }
        else
        {
            addMessage("ERROR: Listener port is in use.");
            m_bVerifyOk = false;
        }
		
        //verify drivers
        if ( a_props.getProperty("DRIVERS").equals("OK") )
        {
            addMessage("Driver verified.");
        }
        else
        {
            addMessage("ERROR: Unable to verify driver.");
            m_bVerifyOk = false;
        }
        return m_bVerifyOk;
    }

}
