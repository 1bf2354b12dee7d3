/*
 * Handles ForceVersionUpdate. parseArguments classifies the input into one of three codes, and
 * execute acts on that code. PROCESS_COMMAND calls executeModelVersionUpdate, and HELP_REQUEST
 * shows the syntax. MODEL_NOT_LOADED does nothing more, since parseArguments has already printed
 * the load instructions.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles ForceVersionUpdate command
 *
 */
public class FORCEVERSIONUPDATECommand extends Command
{
    /**
     * Return codes of parseArguments, compared in execute.
     */
    private static final int MODEL_NOT_LOADED = 0;
    private static final int HELP_REQUEST = 1;
    private static final int PROCESS_COMMAND = 2;

    /**
     * Creates new FORCEVERSIONUPDATECommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public FORCEVERSIONUPDATECommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the ForceVersionUpdate command action
     *
     */
    public void execute()
    {
        // The command arguments are read as a single String.
        int iRetValue = parseArguments( (String)m_cmdArguments.getArguments() );

        if ( iRetValue == PROCESS_COMMAND )
            m_placeCommand.executeModelVersionUpdate();
        else
        if ( iRetValue == HELP_REQUEST )
            displaySyntax(" ForceVersionUpdate -\n" +
                "     - Forcibly upgrades model version on all hosts.\n");
    }

    private int parseArguments(String strArguments)
    {
		String strModel = m_placeCommand.getModel();
        if(!strModel.equals(""))
		{
            String strToken = "";

			QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');
			try
			{
				// No arguments means the update runs.
				if(!quoteTokenizer.hasMoreTokens())
					return PROCESS_COMMAND;

                strToken = quoteTokenizer.nextToken().trim();
                // Only an exact "?" asks for help. Any other first token, for example `now`,
                // reaches the final return and the update runs; extra arguments are not rejected.
                if ( strToken.equals("?") )
                    return HELP_REQUEST;
			}
			catch(NoSuchElementException nse)
            { return PROCESS_COMMAND; }
        }
        else
        {
            printResponse("The model should be loaded prior to sending commands.\n" +
                          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n- This command will load the specified model.");
            // execute has no branch for this code, so nothing follows the printed message.
            return MODEL_NOT_LOADED;
        }
		// Reached when the first token is anything other than "?".
		return PROCESS_COMMAND;
    }
}
