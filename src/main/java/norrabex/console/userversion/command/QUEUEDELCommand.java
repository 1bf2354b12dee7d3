/*
 * Deletes queue data for a request, optionally narrowed to a server label. It reads the
 * "--request" and "--server" values from the arguments and passes them to the response handler.
 * Both values come from one Arguments object, parsed on the first parseCommand call and reused for
 * the second. A missing, empty or "?" request, an unloaded model or too many arguments leads to
 * the syntax text instead of a delete.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

/**
 *  This class represents the command line command to
 *  perform a QUEUEDEL action.
 */
public class QUEUEDELCommand extends Command 
{
  private Arguments m_args;

  public QUEUEDELCommand( ResponseUpdateIF placeCommand, 
	                      CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "QUEUEDEL" command.
   */
  @Override
  public void execute()
  {
    String strRequest = parseCommand("--request");
    // The server lookup repeats the model and count checks, so an unloaded model prints its hint
    // once for each of the two calls.
    String strServer = parseCommand("--server");
    if(strRequest == null || strRequest.equals("?") || strRequest.equals ("")) 
    {
        displaySyntax( " QueueDel --request=requestname [--server=server label]-\n     - Deletes the queues for the request name. If the server label \n       is specified, then the combination of server label and request name will \n       be used to delete data from the queues." );
    }
    else if (!strRequest.equals ("")) 
    {
        // now to the command
        m_placeCommand.executeQueueDelete(strRequest, strServer);  
    }
  }


  private String parseCommand( String sCommand ) 
  {
    String strArguments = (String)m_cmdArguments.getArguments();
    if(m_args == null) m_args = new Arguments (strArguments, "--");
    String strModel = m_placeCommand.getModel();

    if ( !strModel.equals( "" ) )
    {
      QuotedStringTokenizer quoteTokenizer =
        new QuotedStringTokenizer( strArguments, '\"' );

      try
      {
        // Up to two arguments are accepted, matching --request and --server. A third makes both
        // lookups return null, so the syntax is shown.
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
