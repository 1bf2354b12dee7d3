package norrabex.console.userversion.command;

/**
 *  ListHostServersCommand - the command for concrete handlers
 */
public class ListHostServersCommand extends ProcessListCommand
                                    implements CommandChainIF
{
  private CommandChainIF nextChain;
  private String m_strHostSvrToken = "";
  
  public ListHostServersCommand( ResponseUpdateIF placeCommand )
  {
    super(placeCommand);
  }

  @Override
  public void addChain( CommandChainIF objChain )
  {
    nextChain = objChain;
  }

  /**
   * Lists the servers of a host if one is given, otherwise all servers,
   * then passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain( String strMessage )
  {
    String strHost;
    
    if ( isHostSvrToken( strMessage ) )
    {
      // Only the token directly after "-s" counts, e.g. "-s hostA" gives "hostA". Later tokens are
      // ignored here.
      strHost = parseHostToken( strMessage );
      
      // With no host name, or a command token in its place, every server is listed instead.
      if (!strHost.equals( "" ) )
        listServersOfHosts( strHost );
      else
        listAllServers();
    } //end if
    
    // The message is forwarded whether or not "-s" was present.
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
   * Lists servers and their hosts and all the other hosts
   * where a server is available.
   * 
   */
  public void listAllServers()
  {
    m_responseHandle.listAllServers();
  }

  public void listServersOfHosts( String strHost )
  {
    m_responseHandle.listServersOfHosts( strHost );    
  }
  
  private boolean isHostSvrToken( String strArgs )
  {
    return isCommandToken( strArgs, "-s" );
  }
  
  private String parseHostToken( String strMessage )
  {
    return getToken( strMessage, "-s" );    
  }
}
