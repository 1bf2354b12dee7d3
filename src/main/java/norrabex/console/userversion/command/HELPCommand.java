package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles help command
 *
 *
 */
public class HELPCommand extends Command
{
    /**
     * Creates new HELPCommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public HELPCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the help command action
     *
     */
    public void execute()
    {
        String strValue = parseCommand((String)m_cmdArguments.getArguments());
        if (strValue.equals("")) m_placeCommand.executeHelp();
    }

    /**
     * Always returns "", so execute always runs help. Arguments only add a "Too many parameters."
     * warning before it.
     */
    private String parseCommand( String strArguments )
    {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');
        try
        {
            if(quoteTokenizer.countTokens() > 0)
                printResponse("Too many parameters.");
        }
        catch(NoSuchElementException nse)
        {
            printResponse("OmniConsole commands are:");
            printResponse();
        }
        return "";
    }
}
