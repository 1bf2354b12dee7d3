/*
 * Shuts down kernels and then kernel listeners by passing the argument string along a two-link
 * chain.
 */
package norrabex.console.userversion.command;

/**
 * This class is used to execute SHUTDOWNCommand.
 * 
 * @see ShutdownKernelCommand
 * @see ShutdownKernelListenerCommand
 */
public class SHUTDOWNCommand extends Command
{
   private ShutdownKernelCommand m_kCommand;
   private ShutdownKernelListenerCommand m_klCommand; 
   
    public SHUTDOWNCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
        m_kCommand = new ShutdownKernelCommand(m_placeCommand);
        m_klCommand = new ShutdownKernelListenerCommand(m_placeCommand);
    }

    public void execute()
    {
        // Links the kernel command to the listener command and ends the chain with null before
        // sending the arguments down it.
        m_kCommand.addChain(m_klCommand);
        m_klCommand.addChain(null);
        m_kCommand.sendToChain((String)m_cmdArguments.getArguments());
    }

}
