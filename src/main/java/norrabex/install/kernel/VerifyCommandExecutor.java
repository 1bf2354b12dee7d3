/*
 * Builds and runs the platform-specific command that starts the verification program from the
 * installation's temp directory, then returns the output text that the given executor reports. The
 * host type selects one of three command forms, and any type other than the two named ones falls
 * through to the shell-script form.
 */
package norrabex.install.kernel;

import norrabex.install.data.HostConstants;
import norrabex.install.data.InstallData;

public class VerifyCommandExecutor {
    /**
     * This method's purpose is to build the command for the correct platform,
     * execute the verifier there and return the standard out
     */
    public static String execute(CommandExecutorIF a_commandExecutor,
                                 int a_nHostType, String a_sPropFileName,
                                 String a_sClassPath)  throws 
            InstallException {
        InstallData installData = InstallData.getNewInstance();
        // The install path is joined directly to "temp", so it must end with a separator:
        // "/opt/omni/" gives "/opt/omni/temp/verifier.sh".
        String sInstallationPath = installData.getComponentData()
                                              .getInstallPath();
        String sCommand = "";
        if (a_nHostType == HostConstants.HT_AS400) {
            // On this host type a separate command first changes the working directory, and then
            // the Java class is started with the properties file name, "local" and a fixed third
            // argument.
            sCommand = "CHGCURDIR '" + sInstallationPath + "temp" + "'";
            a_commandExecutor.runCommand(sCommand);
            sCommand =
                "RUNJVA CLASS(norrabex.install.kernel.VerificationProcessor) " +
                "PARM('" + a_sPropFileName + "' 'local' 'archive1') " + "CLASSPATH('" + a_sClassPath +
                "')";
        }
        else if (a_nHostType == HostConstants.HT_WIN) {
            sCommand =
                "\"" + sInstallationPath + "temp\\verifier.cmd " + "\" " +
                a_sPropFileName + " local " + installData.getProduct();
        }
        else {
            sCommand = "sh " + sInstallationPath + "temp" +
                "/verifier.sh " + a_sPropFileName + " local " + installData.getProduct();
        }

        // execute it
        a_commandExecutor.runCommand(sCommand);

        // Reached only if no runCommand call above threw an InstallException, since those
        // propagate to the caller.
        return a_commandExecutor.getMessages();
    }
}
