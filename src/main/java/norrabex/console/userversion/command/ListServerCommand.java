package norrabex.console.userversion.command;

/**
 *  ListServerCommand - the command for concrete handlers
 */
public class ListServerCommand extends ProcessListCommand
                                    implements CommandChainIF
{
  private CommandChainIF nextChain;
  
  public ListServerCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Prints the server list marker if the message contains an 's',
   * then passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    // This matches any 's' character anywhere in the message, not only a "-s" token, e.g.
    // "-hosts".
    if ( strMessage.indexOf( 's' ) != -1 )
    {
      printResponse( "server list" );
    } //end if
    
    // The message is forwarded whether or not the marker was printed.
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
}
