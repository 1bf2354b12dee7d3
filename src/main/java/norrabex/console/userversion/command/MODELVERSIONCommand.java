/*
 * Reports the current model's version by asking the response handler to run it, after parseModel
 * picks one of three outcomes. The model must be loaded first: an empty model name prints the load
 * instructions and nothing else runs. A "?" as the first argument prints the syntax instead, and
 * any other argument, or none, runs the command.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class represents the command line command to
 * perform a MODELVERSION action.
 */
public class MODELVERSIONCommand extends Command 
{
  /**
   * MODEL_NOT_LOADED needs no branch in execute, because parseModel has already printed the load
   * hint.
   */
  private static final int MODEL_NOT_LOADED  = 0;
  private static final int HELP_REQUEST      = 1;
  private static final int PROCESS_COMMAND   = 2;

  public MODELVERSIONCommand( ResponseUpdateIF placeCommand, 
			                  CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "MODELVERSION" command.
   */
  @Override
  public void execute()
  {
    int iRetValue;

    iRetValue = parseModel((String)m_cmdArguments.getArguments());

    //
    // do the requested action if needed
    //
    if (iRetValue == MODELVERSIONCommand.PROCESS_COMMAND)
    {          
      m_placeCommand.executeModelVersion();
    }
    else if (iRetValue == MODELVERSIONCommand.HELP_REQUEST)
    {
      displaySyntax( " ModelVersion -\n     -  Lists the version of the current model at all hosts.\n" );        
    }
  }


  private int parseModel( String strArguments )
  {
    String strModel = m_placeCommand.getModel();
    String strToken = "";

    if ( !strModel.equals( "" ) )
    {
      QuotedStringTokenizer quoteTokenizer =
        new QuotedStringTokenizer( strArguments, '\"' );

      try
      {
        // With no arguments the command runs directly.
        if ( !quoteTokenizer.hasMoreTokens() ) return MODELVERSIONCommand.PROCESS_COMMAND;
      
        strToken = quoteTokenizer.nextToken().trim();

        // Only the first trimmed token counts: "? x" asks for help, while "x ?" runs the command.
        if ( strToken.equals( "?" ) ) 
          return MODELVERSIONCommand.HELP_REQUEST;
        else
          return MODELVERSIONCommand.PROCESS_COMMAND;
      }
      catch ( NoSuchElementException exception )
      {
        // A tokenizer failure falls back to running the command rather than showing help.
        return MODELVERSIONCommand.PROCESS_COMMAND;
      }
    }
    else
    {
      printResponse( "The model should be loaded prior to sending commands.\n" +
                              "The syntax for loading model is as follows: \n" +
                              "LOAD modelname -\n" +    
                              "- This command will load the specified model." );                  
      return MODELVERSIONCommand.MODEL_NOT_LOADED;
    }    
  }  
}
