/*
 * Refreshes the client for the currently loaded model by passing its name to the response handler.
 * When no model is loaded, the load instructions are printed and nothing is refreshed. Any typed
 * arguments are ignored.
 */
package norrabex.console.userversion.command;

/**
 * This class represents the command line command to
 * perform a REFRESH action.
 */
public class REFRESHCLIENTCommand extends Command
{
  public REFRESHCLIENTCommand( ResponseUpdateIF placeCommand, 
                               CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "REFRESHCLIENT" command.
   */
  @Override
  public void execute()
  {
    String strModel = parseArguments((String)m_cmdArguments.getArguments());
    
    if (strModel == null)
    {
        return;
    }
    
    m_placeCommand.refreshClient(strModel);
  }

  private String parseArguments( String strArguments )
  {
    String strModel;
    
    strModel = m_placeCommand.getModel();
    // Both null and empty names count as not loaded, so refreshClient always gets a non-empty
    // model name.
    if ( strModel == null || strModel.equals("") )
    {
      printResponse( "The model should be loaded prior to sending commands.\n" +
                           "The syntax for loading model is as follows: \n" +
                           "LOAD modelname -\n" +    
                           "- This command will load the specified model." );                  
      return null;
    }
    
    return strModel;
  }  
}
