/*
 * Requests a model version through a receiver built once at construction, adding model and host to
 * the shared argument list beforehand.
 */
package norrabex.genericclient.command;

/**
 * This class is used for Model Version.
 */
public final class ModelVersionCommand extends TransactionCommand
{
   private final CommandReceiver m_crModelVersion;
   private final CommandArgument m_cmdArgument;

   public ModelVersionCommand( CommandArgument cmdargs, ClientRefreshIF objRefresh )
   {
      m_crModelVersion = new CommandReceiver( objRefresh );
      m_cmdArgument = cmdargs;
   }

   public void execute( CommandDetails cmdDetails )
   {
      // The list is filled only while empty, so an argument object that already holds entries is
      // sent unchanged.
      if ( m_cmdArgument.getArguments().size() == 0 )
      {
         m_cmdArgument.addArgument( cmdDetails.getModel() );
         m_cmdArgument.addArgument( cmdDetails.getHost() );
      }
      m_crModelVersion.doModelVersion( m_cmdArgument, cmdDetails.getArguments() );
   }
}
