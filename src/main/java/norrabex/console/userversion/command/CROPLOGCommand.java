package norrabex.console.userversion.command;

import norrabex.util.Arguments;

public class CROPLOGCommand extends Command {

	private String m_strServer;
	private String m_strProcess;
	
	public CROPLOGCommand(ResponseUpdateIF placeCommand,
								CommandArgument cmdArguments){
		super(placeCommand, cmdArguments);
	}
	
	/**
	 * Implementation of abstract method execute of super class.
	 * Call to this method results in deleting entries of a process log
	 * that are more than 24 hours old.
	 */
	public void execute(){
		// m_strServer stays null when no model is loaded or the arguments cannot be parsed, so the
		// syntax is shown instead.
		parseArguments((String)m_cmdArguments.getArguments());
		//display help text incase if no argumens are specified
		if(m_strServer == null || isHelpRequested())
		{
			displaySyntax(
		CommandSyntax.CROPLOG_SYNTAX );
		}
		else//otherwise execute croplog command
		{
			m_placeCommand.executeDeleteLog(m_strServer,m_strProcess);
		}
	}
	
	/**
	 * Parses CROPLOG command arguments into the server and process fields.
	 */
	public void parseArguments(String strArguments){			
		
		final String strModel = m_placeCommand.getModel();
		
		//parse only if a model is loaded
		if (!strModel.equals(""))  {
			//parse option string into individual arguments
			Arguments arguments  = null;
			// Without "--" the words are taken by position as server then process. They are still
			// read below under the "--server" and "--process" keys.
			if(strArguments.indexOf("--") < 0)
			{
				try{
					arguments  = new Arguments(strArguments, " ", 
						new String[]{"server", "process"});
				}
				catch(ArrayIndexOutOfBoundsException err)
				{
					// Leaves both fields null, which makes execute show the syntax.
					return;
				}
			}
			else
				arguments = new Arguments(strArguments, "--");
			// Two arguments set server and process, one sets only server, and any other count
			// leaves both null.
			if(arguments.getArgumentCount() == 2 )
			{
				m_strServer  = arguments.getArgumentValue("--server");
				m_strProcess = arguments.getArgumentValue("--process");
			}
			else if(arguments.getArgumentCount() == 1 )
			{
				m_strServer  = arguments.getArgumentValue("--server");			
			}
		}
		else
			 printResponse("The model should be loaded prior to sending commands.\n"
			 						+ "The syntax for loading model is as follows: \n"
			 						+ "LOAD modelname -\n"                                 
			 						+ "- This command will load the specified model." );
	}
	
	/**
	 * Checks whether help text is requested for CROPLOG
	 *
	 */
	private boolean isHelpRequested(){
		
		String args =	(String)m_cmdArguments.getArguments();
		
		if(args.indexOf("?") >= 0)
			return true;
		else
			return false;
	}
}//end of class CROPLOGCommand
