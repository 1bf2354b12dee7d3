package norrabex.install;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.install.kernel.StreamGrounder;
import norrabex.msg.OmniLogger;

/**
 * The UNIXCommandHandler class supports execution of a command line on a UNIX
 * system.
 *
 */
public class UNIXCommandHandler
        implements HostCommandIF {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(UNIXCommandHandler.class);
    /**
     * Text of the last command started, including the " &" added for background runs.
     */
    String m_sCommand = "";
    String m_sMessages = "";
    /**
     * Exit code of the most recent runCommand.
     */
    int m_nExitCode = 0;

    /**
     * Executes a command and logs the result.  Output the command writes to
     * its error stream is kept and returned by getMessages().
     *
     * @param cmdText Text of command to execute.
     * @throws InstallException Thrown if execution failed for any reason.
     */
    public void runCommand(String cmdText)
            throws InstallException {

        m_sCommand = cmdText;
        Process cmp;
        Runtime cmd;
        int rc = 0;

        LOG.info("Executing command (" + cmdText + ").");

        // run the command
        cmd = Runtime.getRuntime();
        try {
            cmp = cmd.exec(cmdText);
            StreamGrounder.startDaemon(cmp.getInputStream(), "OUTPUT");
            // Stderr is read to its end before waitFor, so the child cannot stall on a full error
            // pipe. Only stderr is collected; stdout is read by a grounder thread and not kept here.
            m_sMessages = getCommandOutput(cmp);
            rc = cmp.waitFor();
            m_nExitCode = rc;
            // A nonzero exit code neither throws nor logs. Only a failed start or an interrupt
            // raises InstallException; runCommandMustSucceed also fails on a nonzero exit code.
            if (rc == 0) {
                LOG.info("Command successful.");
            }
        } // process failure (probably didn't start a shell)
        catch (IOException x) {
            LOG.error("Error executing command; reason=" + x, x);
            throw new InstallException("Local command failed.", 0);
        } // process interrupted

        catch (InterruptedException x) {
            LOG.error("The command was interrupted; reason=" + x, x);
            throw new InstallException("Local command failed.", 0);
        }
    }

    public void runCommandMustSucceed(String cmdText)
            throws InstallException {
        runCommand(cmdText);
        if (m_nExitCode != 0) {
            throw new InstallException("Local command failed.", 0);
        }
    }

    /**
     * Executes a command in the background.
     *
     * @param sCommand - Command to execute.
     * @throws InstallException - If error occurs during execution.
     */
    public void runCommandInBackground(String sCommand)
            throws InstallException {

        String cmdText;

        cmdText = sCommand + " &";
        m_sCommand = cmdText;

        LOG.info("Executing command (" + cmdText + ").");

        // run the command
        Runtime runtime = Runtime.getRuntime();
        try {
            // The process is not waited on and its output is read by grounder threads, so the call returns
            // once the process has started. m_sMessages keeps the previous command's text.
            Process proc = runtime.exec(cmdText);
            proc.getOutputStream().close();
            StreamGrounder.startDaemon(proc.getInputStream(), "OUTPUT");
            StreamGrounder.startDaemon(proc.getErrorStream(), "ERROR");
            LOG.info("Process started.");
        } // process failure (probably didn't start a shell)
        catch (IOException x) {
            LOG.error("Command could not be executed; reason=" + x, x);
            throw new InstallException("Local background command failed.", 0);
        }
    }

    /**
     * Gets the command execution messages.
     *
     * @return String - Execution messages.
     */
    public String getMessages() {
        // Stderr of the most recent runCommand, with one "\n" per line, or "" when it wrote
        // nothing.
        return m_sMessages;
    }

    /**
     * Reads the output of command execution from the command error stream.
     * Not all processes return output.  This type of output is extracted
     * so that it can be parsed directly.
     *
     * @param process Command process
     * @return String - The messages extracted.
     */
    private String getCommandOutput(Process process) {
        // Extract the command output from the stderr
        InputStream errs = process.getErrorStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(errs));

        int output_chr = 0;
        StringBuffer sOutput = new StringBuffer();
        String sNextLine;

        try {
            sNextLine = reader.readLine();
            while (sNextLine != null) {
                sOutput.append(sNextLine);
                sOutput.append("\n");
                sNextLine = reader.readLine();
            }
            reader.close();
            errs.close();
        } catch (IOException x) {
            // An I/O error ends the read, and whatever was gathered so far is returned.
            LOG.error("An I/O error was encountered obtaining output from the command.", x);
        }

        return sOutput.toString();
    }
}
