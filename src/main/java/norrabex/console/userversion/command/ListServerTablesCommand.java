package norrabex.console.userversion.command;

/**
 *  ListServerTablesCommand - the command for concrete handlers
 */
public class ListServerTablesCommand extends ProcessListCommand
                                     implements CommandChainIF
{
  private CommandChainIF nextChain;
  private String m_strTableToken = "";

  public ListServerTablesCommand( ResponseUpdateIF placeCommand )
  {
    super(placeCommand);
  }
  
  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the tables of the given server, then passes the
   * message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    String strServer;
    
    if ( isTableToken( strMessage ) )
    {
      // Only the token right after "-t" is used, e.g. "-t srv1" gives "srv1".
      strServer = parseServerToken( strMessage );
      
      // Without a server name, or with a command token in its place, only the usage line is
      // printed and no tables are listed.
      if ( !strServer.equals( "" ) )
        listTables( strServer );
      else
        printResponse( "LIST -t servername\n         - to list all the tables for the specified server.\n" );
    } //end if
    
    // The message is forwarded whether or not "-t" was handled.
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
   * Lists all the tables for the
   * specified server name. 
   * 
   */
  public void listTables( String strServer )
  {
    m_responseHandle.listTables( strServer );
  }
  
  private boolean isTableToken( String strArgs )
  {
     return isCommandToken( strArgs, 
                            "-t" );    
  }

  private String parseServerToken( String strMessage )
  {
    return getToken( strMessage, 
                     "-t" );    
  }
}
