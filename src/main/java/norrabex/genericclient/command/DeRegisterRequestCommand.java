/*
 * Deregisters a request by handing the command's string arguments to the receiver's
 * doDeregisterRequest.
 */
package norrabex.genericclient.command;

public final class DeRegisterRequestCommand extends GenericCommand
{
   public DeRegisterRequestCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      super( cmdArg, cliRefresh );
   }

   @Override
   public void execute( CommandDetails cmdDetails )
   {
      // Must run first: it creates the receiver and sets model and host.
      super.execute( cmdDetails );
      m_crCmdReceiver.doDeregisterRequest( m_cmdArgument, cmdDetails.getArguments() );
   }
}
