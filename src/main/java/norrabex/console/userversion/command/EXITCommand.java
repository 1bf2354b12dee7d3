/*
 * Handles Quit/Exit. parseRequest returns null when no model is loaded, in which case execute does
 * nothing. Otherwise it returns the first token, or "" when there is none. A "?" shows the syntax.
 * An empty value makes execute capture the model name, call exit on the response target, and
 * report that model as unloaded.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles exit command
 *
 *
 */
public class EXITCommand extends Command
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger(EXITCommand.class);
    /**
     * Creates new EXITCommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public EXITCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the exit command action
     *
     */
    public void execute()
    {
        // A null value means no model was loaded; in that case the command prints nothing at all.
        String strValue = parseRequest((String)m_cmdArguments.getArguments());
        if(strValue != null)
        {
            // Any token other than "?", for example `exit now`, matches neither branch and nothing
            // happens.
            if ( strValue.equals( "?" ))
                displaySyntax(" Quit/Exit -\n" +
                "     - Quits out of OmniConsole.\n");
            else if(strValue.equals(""))
            {
                // The model name is read before exit() is called and is used in the message
                // afterwards.
                String strModel = m_placeCommand.getModel();
                m_placeCommand.exit();
                printResponse( "Model \"" + strModel + "\" is unloaded." );
            }
        }
    }

    private String parseRequest(String strArguments)
    {
        String strModel = m_placeCommand.getModel();
        if(!strModel.equals(""))
        {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments ,'\"');
            try
            {
                // The first token is returned untrimmed, unlike in the other commands here.
                if(quoteTokenizer.countTokens() > 0)
                    return quoteTokenizer.nextToken();
                else
                    return "";
            }
            catch(NoSuchElementException exp)
            {
                if(!strModel.equals(""))
                    printResponse( "You are exiting out of model:" + strModel );
                else
                    printResponse( "No model was loaded." );
                // After the message "" is returned, so execute still goes on to call exit.
                return "";
            }
        }
        // Signals "no model loaded" to execute.
        return null;
    }
}
