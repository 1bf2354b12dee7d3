package norrabex.console.userversion.command;

/**
 *  ListChangeSelectorCommand - the command for concrete handlers
 */
public class ListChangeSelectorCommand extends ProcessListCommand
                                       implements CommandChainIF
{
  private CommandChainIF nextChain;
  
  public ListChangeSelectorCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the change selectors if the change selector token is present,
   * then passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    // "-cs" must match a whole token, ignoring case. "-c" or "-css" do not match.
    if ( isChangeSelector( strMessage ) )
    {
      listChangeSelector();
    } //end if
    
    // The message goes on whether or not it was handled here. A null next link ends the chain.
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
   * Lists the change selectors.
   * 
   */
  public void listChangeSelector()
  {
    m_responseHandle.listChangeSelector();
  }
  
  private boolean isChangeSelector( String strArgs )
  {
    return isCommandToken( strArgs, "-cs" );
  }
}
