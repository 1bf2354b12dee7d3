/*
 * Shows queue statistics for a request, optionally limited to one server label, by passing the
 * "--request" and "--server" values to the response handler's queue-stat call. parseCommand builds
 * an Arguments object from the raw text on its first call and keeps it in m_args, so the request
 * and server lookups read the same parse. A null, empty or "?" request prints the syntax text
 * instead.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

/**
 *  This class represents the command line command to
 *  perform a QUEUESTAT action.
 */
public class QUEUESTATCommand extends Command 
{
  private Arguments m_args;
  public QUEUESTATCommand( ResponseUpdateIF placeCommand, 
	                      CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "QUEUESTAT" command.
   */
  @Override
  public void execute()
  {
    String strRequest = parseCommand("--request");
    String strServer = parseCommand("--server");
    // Null comes back when the model is not loaded, when more than two arguments were given, or
    // when NoSuchElementException was raised.
    if(strRequest == null || strRequest.equals("?") || strRequest.equals ("")) 
    {
        displaySyntax( " QueueStat --request=requestname [--server=server label]-\n     - Displays the queue statistics for the request name. If the server label \n       is specified, then the combination of the server label and request name will \n       be used to get the queue statistics." );
    }
    else if (!strRequest.equals ("")) 
    {
        // now to the command
        m_placeCommand.executeQueueStat(strRequest, strServer);
    }
  }


  private String parseCommand( String sCommand ) 
  {
    String strArguments = (String)m_cmdArguments.getArguments();
    if(m_args == null) m_args = new Arguments (strArguments, "--");
    String strModel = m_placeCommand.getModel();

    // Without a loaded model no argument is read, and the load hint is printed on each call.
    if ( !strModel.equals( "" ) )
    {
      QuotedStringTokenizer quoteTokenizer =
        new QuotedStringTokenizer( strArguments, '\"' );

      try
      {
        if ( m_args.getArgumentCount() > 2 )
        {
          printResponse( "Too many parameters." );
          return null;
        }
        else return m_args.getArgumentValue(sCommand);
      }
      catch ( NoSuchElementException exception )
      {
        return null;
      }
    }
    else
    {
      printResponse( "The model should be loaded prior to sending commands.\n" +
                     "The syntax for loading model is as follows: \n" +
                     "LOAD modelname -\n" +
                     "- This command will load the specified model." );
      return null;
    }
  }
}
