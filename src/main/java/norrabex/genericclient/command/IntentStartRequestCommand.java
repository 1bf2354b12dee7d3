/*
 * Starts an intent request by handing the command's string arguments to the receiver's
 * doIntentStartRequest.
 */
package norrabex.genericclient.command;

public final class IntentStartRequestCommand extends GenericCommand
{
   public IntentStartRequestCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      super( cmdArg, cliRefresh );
   }

   @Override
   public void execute( CommandDetails cmdDetails )
   {
      // Must run first: it creates the receiver and sets model and host.
      super.execute( cmdDetails );
      m_crCmdReceiver.doIntentStartRequest( m_cmdArgument, cmdDetails.getArguments() );
   }
}
