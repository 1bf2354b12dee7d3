/*
 * Commits a queue delete by handing the command's string arguments to the receiver's
 * doCommitQueueDelete.
 */
package norrabex.genericclient.command;

public final class CommitQueueDeleteCommand extends GenericCommand
{
   public CommitQueueDeleteCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      super( cmdArg, cliRefresh );
   }

   @Override
   public void execute( CommandDetails cmdDetails )
   {
      // Must run first: it creates the receiver and sets model and host.
      super.execute( cmdDetails );
      m_crCmdReceiver.doCommitQueueDelete( m_cmdArgument, cmdDetails.getArguments() );
   }
}
