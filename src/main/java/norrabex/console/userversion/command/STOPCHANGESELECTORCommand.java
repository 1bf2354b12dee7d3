package norrabex.console.userversion.command;

/**
 * The Stop Change Selector Command used to stop change selector at server.
 */
public class STOPCHANGESELECTORCommand extends ChangeSelectorCommand
{
   /**
    * Output Command for this class.
    *
    * @param        placeCommand	The object which executes this command.
    * @param        cmdArguments 	The CommandArgument object.
    */
	public STOPCHANGESELECTORCommand( ResponseUpdateIF placeCommand,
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
		" StopChangeSelector [hostname [servername]] -\n" + 
		"     - Defaults to stop change selector on all the hosts. \n" +
		"       Options:\n" +
		"         hostname            - Stops change selector on the specified host. \n" +
		"         hostname servername - Stops change selector on the specified host and server.\n");
	 else
	 {
	    // The most specific target wins: a server name is sent with the host, a host alone targets
	    // that host, and neither targets all hosts.
	    if(!m_strServer.equals(""))
	       m_placeCommand.stopChangeSelector(m_strHost, m_strServer);
	    else if(!m_strHost.equals(""))
	       m_placeCommand.stopChangeSelector(m_strHost);
	    else
	       m_placeCommand.stopChangeSelector();
	 }
      }
   }
}
