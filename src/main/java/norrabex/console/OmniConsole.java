package norrabex.console;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import norrabex.oe.support.SysPropertyKeys;
import norrabex.security.LicenseInfo;
import norrabex.util.Arguments;
import norrabex.util.WhoAmI;

/**
 * Main class for console.
 * At the time this comment is written, there are two command
 * processors.
 * They are the OmniDeveloperConsole (--developer) and
 * OmniUserConsole (no args).
 * Depending upon the arguments passed in the appropriate command(chain)
 * is added to the 'Chain of Responsibility'.
 *
 */

public class OmniConsole {

    /**
     * Empty constructor.
     * Default {@link OmniDeveloperConsole}.
     */
    public OmniConsole() {
        super();
    }


    private OmniDeveloperConsole m_devConsole     = new OmniDeveloperConsole();     // Developer command console object.
    private OmniUserConsole      m_userConsole    = new OmniUserConsole();          // User command console object.


    /**
     * This command file input flag.
     * User can specify a file name as in the below examples:
     * <p> 
     *  --cmdinputfile <filename>
     *  <li> --cmdinputfile "/tmp/cmdinputfile.txt" </li>
     *  <li> --developer --cmdinputfile "/tmp/cmdinputfile.txt" </li>
     * </p>
     */
    private static final String COMMAND_INPUT_FILE = "--cmdinputfile";

    /**
     * This alert file name flag.
     * User can specify the file name as shown below and the alert will be saved on that file.
     *  <p>
     *  Example:  --alertfile "/tmp/alert.txt"
     *           <li> "OmniUserConsole --alertfile /tmp/alert.txt" </li>
     *           <li> "OmniUserConsole" </li>
     *  </p>
     */
    public static final String ALERT_FILE = "--alertfile";



    /**
     *  This method creates the OmniConsole object.
     *  The constructor {@link #OmniConsole()} builds the framework for a chain of development
     *  and user (non-development) console.
     *
     *  @param args
     */
    public static void main(String[] args) {

        // This runs first, before discoverLocalHostName reads host.name.
        SysPropertyKeys.loadProperties();
        
        String sLocalHost = discoverLocalHostName();
        
        // discoverLocalHostName has already printed the reason, so startup just stops without
        // opening a console.
        if (sLocalHost == null)
            return;

        String s;
        try {
            // A licensing failure ends startup before any console link is built or run.
            s = LicenseInfo.getLicenseInfo("omnilicense");
        } catch (Exception x) {
            System.err.println("Licensing Error: " + x.getMessage());
            return;
        }

        OmniConsole objConsole = new OmniConsole();

        // The identity is set before sendToChain, so it is in place before either console starts.
        WhoAmI.setId(sLocalHost, "OmniConsole");

        // The order is user console, then developer console. The user console sees the arguments
        // first and forwards them only when --developer is present.
        objConsole.m_userConsole.addChain(objConsole.m_devConsole);
        // The developer console is the end of the chain.
        objConsole.m_devConsole.addChain(null);

        objConsole.m_userConsole.sendToChain(args);

    }



     /**
      *  This method returns the input stream. It either gives the file stream
      *  or gives System.in (Console keyboard enter(input)).
      *
      * @return returns the input stream.
      * @exception UnknownHostException, IOException
      */
    static InputStream getInputStream(Arguments argument) throws UnknownHostException, IOException {

        // A missing or unreadable file surfaces here as an IOException, and both callers treat
        // that as the end of the session.
        String sInputFileName = argument.getArgumentValue(COMMAND_INPUT_FILE);
        if (sInputFileName != null)
          return new FileInputStream(sInputFileName);
        else
          return System.in;
	}


    
    private static String discoverLocalHostName() {

        // The empty default makes an unset property and an empty one behave the same way.
        String sLocalHost = System.getProperty("host.name", "");
        
        if ("".equals(sLocalHost)) {
            System.err.println("Unable to determine local host name. Java system property host.name is not set.");
            return null;
        }
        
        return sLocalHost;
    }
}
