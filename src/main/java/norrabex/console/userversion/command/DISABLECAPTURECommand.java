/*
 * Handles the DisableCapture console command for a whole request. execute reads the argument
 * string, and parseRequest pulls one request name out of it. A name that is neither empty nor "?"
 * is passed to executeRequestDeRegistration on the response target. An empty result shows the
 * command syntax instead, and that result also comes back when no model is loaded or nothing was
 * typed.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles DisableCapture command
 *
 *
 */
public class DISABLECAPTURECommand extends Command
{
    /**
     * Creates new DISABLECAPTURECommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public DISABLECAPTURECommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the DisableCapture command action
     *
     */
    public void execute()
    {
        // The command arguments are read as a single String.
        String strRequest = parseRequest( (String)m_cmdArguments.getArguments() );

        // Both "?" and an empty name show help, so after the model-not-loaded message from
        // parseRequest the syntax is printed as well.
        if ( strRequest.equals("?") || strRequest.equals("") )
        {
            displaySyntax(" DisableCapture requestName -\n     - Deregisters all source tables on this host " +
                            "participating in the given request.\n");
        }
        else
            m_placeCommand.executeRequestDeRegistration( strRequest );

    }

    /**
     * Returns the trimmed first token. It returns "" when no model is loaded, when there is no
     * token, or when the tokenizer throws NoSuchElementException.
     */
    private String parseRequest(String strArguments)
    {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');
		String strModel = m_placeCommand.getModel();
        if(!strModel.equals(""))
        {
		    try
            {
			    // Extra tokens only print a warning; parsing continues with the first token, so
			    // `req1 req2` still yields "req1".
			    if ( quoteTokenizer.countTokens() > 1 )
            	    printResponse( "Too many parameters." );

	    		if ( !quoteTokenizer.hasMoreTokens() )
		    		return "";

			    return quoteTokenizer.nextToken().trim();
		    }
		    catch(NoSuchElementException e)
            { return ""; }
        }
        // Reached only when getModel returns "", because every path inside the if returns.
        printResponse("The model should be loaded prior to sending commands.\n"+
					  "The syntax for loading model is as follows: \n"+
                      "LOAD modelname -\n- This command will load the specified model.");
		return "";
    }
}
