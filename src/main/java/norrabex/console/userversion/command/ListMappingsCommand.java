package norrabex.console.userversion.command;

/**
 *  ListMappingsCommand - the command for concrete handlers
 */
public class ListMappingsCommand extends ProcessListCommand
                                 implements CommandChainIF
{
  private CommandChainIF nextChain;
  private String m_strMappingToken = "";
  
  public ListMappingsCommand(ResponseUpdateIF placeCommand)
  {
    super(placeCommand);
  }

  @Override
  public void addChain(CommandChainIF objChain)
  {
    nextChain = objChain;
  }

  /**
   * Lists the target table mappings of the given request, then
   * passes the message on to the next handler in the chain.
   */
  @Override
  public void sendToChain(String strMessage)
  {
    String strRequest;
    
    if ( isMappingToken( strMessage ) )
    {
      strRequest = parseRequestToken( strMessage );
      
      // A request name is required. Without one only the usage line for "-m" is printed and
      // nothing is listed.
      if ( !strRequest.equals( "" ) )
        listMappings( strRequest );
      else
        printResponse( "LIST -m requestname -\n         - to list all the target table mappings for the specified request.\n" );
    } //end if
    
    // The message is forwarded whether or not "-m" was handled.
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
   * Lists all the target table mappings for the
   * specified request name. 
   * 
   */
  public void listMappings( String strRequest )
  {
    // The empty check is repeated here, so a direct caller with an empty name gets no listing and
    // no message.
    if ( !strRequest.equals( "" ) )
      m_responseHandle.listMappings( strRequest );
  }
  
  private boolean isMappingToken( String strArgs )
  {
    return isCommandToken( strArgs, 
                           "-m" );
  }

  private String parseRequestToken( String strMessage )
  {
    return getToken( strMessage, 
                     "-m" );    
  }
}
