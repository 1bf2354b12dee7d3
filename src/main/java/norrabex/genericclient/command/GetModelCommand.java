/*
 * Requests a model from a broker looked up by host and port taken from the command's arguments.
 * The request is sent only when the model information holds a matching broker.
 */
package norrabex.genericclient.command;

import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.data.MonConMonitoringInformation;

public final class GetModelCommand extends TransactionCommand
{
   private final CommandReceiver m_crGMRequest;
   private final CommandArgument m_cmdArgument;
   private final ClientRefreshIF m_getClient;

   public GetModelCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
   {
      m_crGMRequest = new CommandReceiver( cliRefresh );
      m_cmdArgument = cmdArg;
      m_getClient = cliRefresh;
   }

   public void execute( CommandDetails cmdDetails )
   {
      String[] args = cmdDetails.getArguments();
      // Host and port are read from indexes 1 and 2, so fewer than three arguments throw.
      String strHost = args[1];
      // A port that is not a decimal number throws NumberFormatException here.
      int iPort = Integer.parseInt( args[2] );

      MonConMonitoringInformation mcInfo = m_getClient.getModelInformation();
      BrokerDetails brkDetails = mcInfo.getBroker( strHost, iPort );
      // With no matching broker, nothing is sent and nothing is reported.
      if ( brkDetails != null )
      {
         m_crGMRequest.doGetModel( brkDetails, cmdDetails.getArguments() );
      }
   }
}
