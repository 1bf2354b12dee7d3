/*
 * Connects by handing the command's string arguments to the receiver's doConnect.
 */
package norrabex.genericclient.command;

public final class ConnectCommand extends GenericCommand
{
   public ConnectCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      super( cmdArg, cliRefresh );
   }

   @Override
   public void execute( CommandDetails cmdDetails )
   {
      // Skipping this leaves m_crCmdReceiver null on first use.
      super.execute( cmdDetails );
      m_crCmdReceiver.doConnect( m_cmdArgument, cmdDetails.getArguments() );

   }
}
