/*
 * Updates the loaded model on all hosts through the response handler's model-refresh call.
 * parseArguments returns one of three codes: not loaded when the model name is empty, after it has
 * printed the load instructions; help when the first argument is "?"; and process otherwise, which
 * execute turns into the refresh. Help only prints the syntax, and not loaded does nothing more.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class represents the command line command to
 * perform a REFRESHMODEL action.
 */
public class REFRESHMODELCommand extends Command 
{
  /**
   * The codes are only compared with ==, so their values just need to differ.
   */
  private static final int MODEL_NOT_LOADED  = 0;
  private static final int HELP_REQUEST      = 1;
  private static final int PROCESS_COMMAND   = 2;

  public REFRESHMODELCommand( ResponseUpdateIF placeCommand, 
			                  CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "REFRESHMODEL" command.
   */
  @Override
  public void execute()
  {
    int iRetValue = parseArguments((String)m_cmdArguments.getArguments());

    if (iRetValue == REFRESHMODELCommand.PROCESS_COMMAND)
    {
      // Call an API in the command executor to update the model
      m_placeCommand.executeModelRefresh();
    }
    else if ( iRetValue == REFRESHMODELCommand.HELP_REQUEST )
    {
      displaySyntax( " RefreshModel/ModelUpdate -\n     - Updates the model on all hosts.\n" );        
    }
  }


  private int parseArguments( String strArguments )
  {
    String strModel = m_placeCommand.getModel();
    String strToken = "";

    if ( !strModel.equals( "" ) )
    {
      QuotedStringTokenizer quoteTokenizer =
        new QuotedStringTokenizer( strArguments, '\"' );

      try
      {
        // An empty argument string goes straight to the refresh.
        if ( !quoteTokenizer.hasMoreTokens() ) return REFRESHMODELCommand.PROCESS_COMMAND;
      
        strToken = quoteTokenizer.nextToken().trim();

        // Only the first trimmed token is compared, so "? more" shows help and "more ?" refreshes
        // the model.
        if ( strToken.equals( "?" ) ) 
          return REFRESHMODELCommand.HELP_REQUEST;
        else
          return REFRESHMODELCommand.PROCESS_COMMAND;
      }
      catch ( NoSuchElementException exception )
      {
        // If tokenizing throws, the refresh still runs.
        return REFRESHMODELCommand.PROCESS_COMMAND;
      }
    }
    else
    {
      printResponse( "The model should be loaded prior to sending commands.\n" +
                                "The syntax for loading model is as follows: \n" +
                                "LOAD modelname -\n" +    
                                "- This command will load the specified model." );                  
      return REFRESHMODELCommand.MODEL_NOT_LOADED;
    }    
  }  
}
