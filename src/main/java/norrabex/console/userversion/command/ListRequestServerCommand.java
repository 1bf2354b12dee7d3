package norrabex.console.userversion.command;

/**
 *  ListRequestServerCommand - the command for concrete handlers
 */
public class ListRequestServerCommand extends ProcessListCommand
                                      implements CommandChainIF
{
  private CommandChainIF nextChain;
  private String m_strRqtSvrToken = "";
  
  public ListRequestServerCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the servers of the given request, then passes the
   * message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    String strRequest;
    
    if ( isReqSvrToken( strMessage ) )
    {
      // Only the token right after "-v" is used, e.g. "-v req1 -t" gives "req1".
      strRequest = parseRequestToken( strMessage );
      
      // Without a request name, or with a command token in its place, only the usage line is
      // printed.
      if ( !strRequest.equals( "" ) )
        listServersOfRequest( strRequest );
      else
        printResponse( "LIST -v requestname -\n         - to list all the servers for the specified request.\n" );
    } //end if
    
    // The message is forwarded whether or not "-v" was handled.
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
   * Lists all the server for the specified request name
   * 
   */
  public void listServersOfRequest( String strRequest )
  {
    m_responseHandle.listServersOfRequest( strRequest );
  }
  
  private boolean isReqSvrToken( String strArgs )
  {
    return isCommandToken( strArgs, "-v" );
  }
  
  private String parseRequestToken( String strMessage )
  {
    return getToken( strMessage, "-v" );    
  }
}
