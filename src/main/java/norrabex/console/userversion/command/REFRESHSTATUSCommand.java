/*
 * Refreshes the status of every request in the current model by calling the response handler once
 * parseArguments has approved the command. That method returns not-loaded when the model name is
 * empty, after printing the load instructions. It returns help when the first argument is "?" and
 * process otherwise. execute acts on process and help, and ends without output on not-loaded.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class represents the command line command to
 * perform a REFRESHSTATUS action.
 */
public class REFRESHSTATUSCommand extends Command 
{
  private static final int MODEL_NOT_LOADED  = 0;
  private static final int HELP_REQUEST      = 1;
  private static final int PROCESS_COMMAND   = 2;

  public REFRESHSTATUSCommand( ResponseUpdateIF placeCommand, 
			                  CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "REFRESHSTATUS" command.
   */
  @Override
  public void execute()
  {
    int iRetValue;

    iRetValue = parseArguments((String)m_cmdArguments.getArguments());

    //
    // do the requested action if needed
    //
    if (iRetValue == REFRESHSTATUSCommand.PROCESS_COMMAND)
    {
      m_placeCommand.executeRefreshStatus();
    }
    else if ( iRetValue == REFRESHSTATUSCommand.HELP_REQUEST )
    {
      displaySyntax( " RefreshStatus -\n     -  Refreshes the status of all the requests in the current model.\n" );        
    }
  }


  private int parseArguments( String strArguments )
  {
    // The model check comes before any argument parsing, so with nothing loaded even "?" gets the
    // load hint rather than the syntax.
    String strModel = m_placeCommand.getModel();
    String strToken = "";

    if ( !strModel.equals( "" ) )
    {
      QuotedStringTokenizer quoteTokenizer =
        new QuotedStringTokenizer( strArguments, '\"' );

      try
      {
        if ( !quoteTokenizer.hasMoreTokens() ) return REFRESHSTATUSCommand.PROCESS_COMMAND;
      
        strToken = quoteTokenizer.nextToken().trim();

        // "?" must be the whole first token after trimming; a second token is never read.
        if ( strToken.equals( "?" ) ) 
          return REFRESHSTATUSCommand.HELP_REQUEST;
        else
          return REFRESHSTATUSCommand.PROCESS_COMMAND;
      }
      catch ( NoSuchElementException exception )
      {
        // A tokenizer exception is treated as no arguments, and the refresh runs.
        return REFRESHSTATUSCommand.PROCESS_COMMAND;
      }
    }
    else
    {
      printResponse( "The model should be loaded prior to sending commands.\n" +
                                "The syntax for loading model is as follows: \n" +
                                "LOAD modelname -\n" +    
                                "- This command will load the specified model." );                  
      return REFRESHSTATUSCommand.MODEL_NOT_LOADED;
    }    
  }  
}
