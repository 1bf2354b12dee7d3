/*
 * Hands the command's string arguments to the receiver's doDeRegisterTable once the base execute
 * has prepared the receiver.
 */
package norrabex.genericclient.command;

/**
 *  This class is for doing Deregister Table.
 */
public class DeRegisterTableCommand extends GenericCommand
{
   public DeRegisterTableCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      super( cmdArg, cliRefresh );
   }

   @Override
   public void execute( CommandDetails cmdDetails )
   {
      // Builds a path receiver when a path host is set, else a plain one.
      super.execute( cmdDetails );
      m_crCmdReceiver.doDeRegisterTable( m_cmdArgument, cmdDetails.getArguments() );
   }
}
