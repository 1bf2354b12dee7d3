package norrabex.install.guix;

import norrabex.install.kernel.CommandExecutorFactory;
import norrabex.install.kernel.CommandExecutorIF;
import norrabex.install.kernel.FileHandlerFactory;
import norrabex.install.kernel.FileHandlerIF;
import norrabex.install.kernel.InstallException;

/**
 * Execute tasks involved in the HostInformationPanel Pane
 * 
 */
public class HostInformationPanelExecutor extends AbstractExecutor
{

    /**
     * @param a_sTaskName
     * @param a_eventProcessor
     */
    public HostInformationPanelExecutor(String a_sTaskName, EventProcessor a_eventProcessor)
    {
        super(a_sTaskName, a_eventProcessor);
    }

    /**
     * Check that a command can be run on the host and that the file handler can connect.
     */
    @Override
    void executeTask()
    {

        // Running "ls" probes whether a command can be run on the host.
        CommandExecutorIF commandExecutor = CommandExecutorFactory.getExecutor();
        // Could throw an exception ...
        try
        {
            commandExecutor.runCommand("ls");
        }
        catch (Exception e)
        {
            // On failure the factory is reset and the error recorded; the file-handler check is
            // then skipped.
            CommandExecutorFactory.reset();
            setError(e.getMessage());
            return;
        }

        FileHandlerIF fileHandler = FileHandlerFactory.getHandler();
        try
        {
            boolean bOK = fileHandler.connect();
            if (!bOK)
            {
                // A false result becomes an exception, so both failures share one catch that
                // removes the handler and records the message.
                throw new InstallException("Unable to connect", 0);
            }
        }
        catch (Exception e)
        {
            FileHandlerFactory.removeHandler();
            setError(e.getMessage());
        }
    }

}
