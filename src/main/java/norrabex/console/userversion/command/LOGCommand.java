/*
 * Handles LOG, which displays the log of one process on one server. parseArguments fills the
 * server label and process name through the Arguments helper. execute calls executeLog only when
 * both are set and no help is asked for, and otherwise shows the syntax. Input that contains "--"
 * is parsed with "--" as the separator. Other input is split on spaces, with the names server and
 * process given to Arguments.
 */
package norrabex.console.userversion.command;

import norrabex.util.Arguments;

/**
 * This class handles Log command
 *
 *
 */
public class LOGCommand extends Command {

	/**
	 * Both stay null until parseArguments sets them, and a null value makes execute show the
	 * syntax.
	 */
	private String m_strServer;
	private String m_strProcess;

	/**
	 * Creates new LOGCommand
	 *
	 * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
	 * @param   cmdArguments    arguments for command
	 */
	public LOGCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
		super(placeCommand, cmdArguments);
	}

	/**
	 * executes the Log command action
	 */
	public void execute() {
		// The command arguments are read as a single String.
		parseArguments ((String)m_cmdArguments.getArguments());
		// Must have --server and --process
		if ((m_strServer==null) || (m_strProcess==null) || (isHelpRequested()))
			displaySyntax(" LOG --server=serverlabel --process=processname -\n" +
				"     - Displays the log of a process (The process can be change selector or journal manager).\n");
		else
			m_placeCommand.executeLog(m_strServer, m_strProcess);
    }

    public void parseArguments(String strArguments)
    {
		String strModel = m_placeCommand.getModel();
        if(!strModel.equals(""))
        {
			if( !strModel.equals("") )
			{
				Arguments arguments = null;
				// With no "--" in the input, Arguments receives a space separator and the two
				// names. An ArrayIndexOutOfBoundsException from it leaves both fields null, so
				// execute shows the syntax.
				if (strArguments.indexOf("--")<0)
				{
					try
					{
						arguments = new Arguments(strArguments, " ", new String[] {"server", "process"});
					}
					catch(ArrayIndexOutOfBoundsException e) // Bad argument name
					{
						return;
					}
				}
				else
				{
					arguments = new Arguments(strArguments,"--");
				}
				// Both values are read only when exactly two arguments are found.
				if (arguments.getArgumentCount()==2)
				{
					m_strServer = arguments.getArgumentValue("--server");
					m_strProcess = arguments.getArgumentValue("--process");
				}
				else if (arguments.getArgumentCount() == 1)
				{
					// With a single argument only the server is read; the process stays null, so
					// execute still shows the syntax.
					m_strServer = arguments.getArgumentValue("--server");
				}
			}
        }
        else
            printResponse("The model should be loaded prior to sending commands.\n" +
                          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n- This command will load the specified model.");
    }

	private boolean isHelpRequested()
	{
		// Checks the raw, untrimmed argument string for a "?" at index 1 or later.
		String args = (String)m_cmdArguments.getArguments();
        if (args.indexOf("?") > 0) return true;
		else return false;
	}
}
