package norrabex.console.userversion.command;

/**
 *  ListRequestCommand - the command for concrete handlers
 */
public class ListRequestCommand extends ProcessListCommand
                                implements CommandChainIF
{
  private CommandChainIF nextChain;
  
  public ListRequestCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the requests if the request token is present, then
   * passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    // "-r" may appear anywhere in the message and matches ignoring case. It takes no argument.
    if ( isRequestToken( strMessage ) )
    {
      listRequests();
    } //end if
    
    // The message is always passed on, so other flags in the same line are still handled.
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
   * Lists all the requests for the model
   * 
   */
  public void listRequests()
  {
      m_responseHandle.listRequests();
  }
  
  private boolean isRequestToken( String strArgs )
  {
    return isCommandToken( strArgs, "-r" );
  }
}
