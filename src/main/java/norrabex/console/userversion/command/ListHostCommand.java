package norrabex.console.userversion.command;

/**
 *  ListHostCommand - the command for concrete handlers
 */
public class ListHostCommand extends ProcessListCommand
                              implements CommandChainIF
{
  private CommandChainIF nextChain;
  private String m_strHostToken = "";
  
  public ListHostCommand( ResponseUpdateIF placeCommand )
  {
    super( placeCommand );
  }

  @Override
  public void addChain( CommandChainIF objChain )
  {
    nextChain = objChain;
  }

  /**
   * Lists the hosts of a request if one is given, otherwise all hosts,
   * then passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain( String strMessage )
  {
    String strRequest = "";
      
    if ( isHostToken( strMessage ) )
    {
      // Only the token right after "-h" is taken. It is empty when "-h" is last or is followed by
      // another command token.
      strRequest = parseRequestToken( strMessage );
      
      // An empty request falls back to listing all hosts, e.g. for "-h" alone.
      if ( !strRequest.equals( "" ) )
        listRequestHosts( strRequest );
      else
        listHosts();
    } //end if
    
    // The message is forwarded regardless, so "-h -s" in one line is handled by both handlers.
    if ( nextChain != null )
    {
        nextChain.sendToChain( strMessage );
    } //end if        
  } //end sendToChain

  @Override
  public CommandChainIF getChain()
  {
    return nextChain;
  }
  
  /**
   * Lists all the default hosts
   * 
   */
  public void listHosts()
  {
    String strModel = m_responseHandle.getModel();
    
    // An empty model name means nothing is loaded, so only the LOAD syntax is printed and no hosts
    // are listed.
    if ( !strModel.equals( "" ) )
      m_responseHandle.listHosts();
    else
      printResponse( "The model should be loaded prior to sending commands.\n" +
                                "The syntax for loading model is as follows: \n" +
                                "LOAD modelname -\n" +    
                                "- This command will load the specified model." );      
  }
  
  public void listRequestHosts( String strRequest )
  {
    m_responseHandle.listRequestHosts( strRequest );
  }
  
  private boolean isHostToken( String strArgs )
  {
    return isCommandToken( strArgs, "-h" );
  }
  
  private String parseRequestToken( String strMessage )
  {
    return getToken( strMessage, "-h" );
  }
}
