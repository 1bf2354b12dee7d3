/*
 * Loads the system properties, links a user console to a developer console that ends the chain,
 * tags the process with the host.name property and the name OmniConsole, and hands the
 * command-line arguments to the head of the chain.
 */
package norrabex.console;

import norrabex.oe.support.SysPropertyKeys;
import norrabex.util.WhoAmI;

/** What OmniConsole.main runs once the licence check has passed. */
public class ConsoleAfterLicence {
    public static void main(String[] args) {
        SysPropertyKeys.loadProperties();
        OmniUserConsole user = new OmniUserConsole();
        OmniDeveloperConsole developer = new OmniDeveloperConsole();
        WhoAmI.setId(System.getProperty("host.name"), "OmniConsole");
        user.addChain(developer);
        developer.addChain(null);
        user.sendToChain(args);
    }
}
