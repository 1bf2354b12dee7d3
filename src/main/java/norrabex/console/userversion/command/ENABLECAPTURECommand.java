/*
 * Handles EnableCapture, which registers all source tables of one request. parseRequest returns
 * the trimmed first argument, or "" when no model is loaded, nothing was given, or tokenizing
 * fails. execute shows the syntax for "" or "?", and otherwise passes the name to
 * executeRequestRegistration on the response target.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles EnableCapture command
 *
 * 
 */
public class ENABLECAPTURECommand extends Command
{
    /**
     * Creates new ENABLECAPTURECommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public ENABLECAPTURECommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the EnableCapture command action
     *
     */
    public void execute()
    {
        // The command arguments are read as a single String.
        String strRequest = parseRequest( (String)m_cmdArguments.getArguments() );

        // An empty name also covers the no-model case, so the load instructions are followed by
        // this syntax text.
        if ( strRequest.equals( "?" ) || strRequest.equals( "" ) )
            displaySyntax(" EnableCapture requestName -\n" +
                "     - Registers all source tables on this host that participate in the given request.\n");
        else
            m_placeCommand.executeRequestRegistration( strRequest );
    }

    private String parseRequest(String strArguments)
    {
        String strModel = m_placeCommand.getModel();

        if(!strModel.equals(""))
        {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');
            try
            {
                // More than one token prints a warning, but the first token is still used; for
                // example `req1 extra` registers "req1".
                if(quoteTokenizer.countTokens() > 1)
                    printResponse("Too many parameters.");

                // With no tokens the empty string sends execute to the help branch.
                if(!quoteTokenizer.hasMoreTokens())
                    return "";

                return quoteTokenizer.nextToken().trim();
            }
            catch(NoSuchElementException e)
            {
                // Returned if the tokenizer throws NoSuchElementException.
                return "";
            }
        }
        else
            printResponse("The model should be loaded prior to sending commands.\n" +
                          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n- This command will load the specified model.");
        // Reached only when no model is loaded, because every path inside the if branch returns.
        return "";
    }
}
