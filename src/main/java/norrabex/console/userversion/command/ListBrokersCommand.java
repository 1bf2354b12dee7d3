package norrabex.console.userversion.command;

/**
 *  ListBrokersCommand - the command for concrete handlers
 */
public class ListBrokersCommand extends ProcessListCommand
                                implements CommandChainIF
{
  private CommandChainIF nextChain;
  
  public ListBrokersCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the brokers if the brokers token is present, then
   * passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
      // The flag may sit anywhere in the message and matches ignoring case, so "-BROKERS" also
      // lists brokers.
      if (isBrokerToken(strMessage))
      {
          listBrokers();
      } //end if
  
      // The message is always forwarded, even after it was handled here, so several flags in one
      // LIST line are each handled in chain order.
      if (nextChain != null)
      {
          nextChain.sendToChain(strMessage);
      } //end if        
  } //end sendToChain

  @Override
  public CommandChainIF getChain()
  {
    return nextChain;
  }
  
  /**
   * Lists all the brokers
   * 
   */
  public void listBrokers()
  {
      m_responseHandle.listBrokers();
  }
  
  private boolean isBrokerToken( String strArgs )
  {
    return isCommandToken( strArgs, "-brokers" );
  }
}
