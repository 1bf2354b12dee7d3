package norrabex.console.userversion.command;

/**
 * The Status Change Selector Command used to query change selector status.
 */
public class STATUSCHANGESELECTORCommand extends ChangeSelectorCommand
{
   /**
    * Output Command for this class.
    *
    * @param        placeCommand	The object which executes this command.
    * @param        cmdArguments 	The CommandArgument object.
    */
	public STATUSCHANGESELECTORCommand( ResponseUpdateIF placeCommand,
                       CommandArgument cmdArguments )
   {
	   super(placeCommand, cmdArguments);

   }
   
  /**
    * Checks whether the commands using this class are valid or not.
    * If they are not valid, syntax is displayed otherwise the command
    * in the child class of <code>Command</code> is invoked.
    *
    */
   @Override
   public void execute()
   {
      // Acts only when parseCSCommand accepts the arguments; it also decides whether help is
      // shown.
      if(parseCSCommand( ( String )m_cmdArguments.getArguments()) )
      {
	 if(m_bDisplayHelp)
	    displaySyntax( 
		" StatusChangeSelector [hostname [servername]] -\n" + 
		"     - Defaults to query the status of change selector on all hosts. \n" +
		"       Options:\n" +
		"         hostname - Queries status of change selector on the specified host. \n" +
		"         hostname servername - Queries status of change selector on the specified host and server.\n" );
	 else
	 {
	    // The most specific target wins: a server name is sent with the host, a host alone targets
	    // that host, and neither targets all hosts.
	    if(!m_strServer.equals(""))
	       m_placeCommand.statusChangeSelector(m_strHost, m_strServer);
	    else if(!m_strHost.equals(""))
	       m_placeCommand.statusChangeSelector(m_strHost);
	    else
	       m_placeCommand.statusChangeSelector();
	 }
      }
   }
}
