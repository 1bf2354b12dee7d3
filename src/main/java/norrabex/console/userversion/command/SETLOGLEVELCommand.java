/*
 * Parses SetLogLevel arguments into an optional SQL-debug switch, an optional level and a host
 * list, then calls executeSetLogLevel. The variable token holds the one token that has been read
 * but not yet consumed. Each optional slot takes it only if it matches, and otherwise leaves it
 * for the next slot, so words may be left out but not reordered.
 */
package norrabex.console.userversion.command;

import java.util.LinkedList;

import norrabex.util.QuotedStringTokenizer;

/**
 * SETLOGLEVEL [SQLDEBUG|NOSQLDEBUG] [DEBUG|INFO|WARN] [HOSTS]
 *
 *  level specifies verbosity of logging.
 */
public class SETLOGLEVELCommand extends Command
{
    public SETLOGLEVELCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {
        QuotedStringTokenizer tokenizer = new QuotedStringTokenizer((String)m_cmdArguments.getArguments(), '"');

        String token = null;

        if (tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        // Help is shown when the first token ends with "?" or contains HELP after its first
        // character; this check runs before the model check.
        if ((token != null) && (token.endsWith("?") || token.toUpperCase().indexOf("HELP") > 0))
        {
            displaySyntax(" SetLogLevel [SQLDEBUG|NOSQLDEBUG] [DEBUG|INFO|WARN] [host] [host] ... -\n" +
                "     - Sets the level of verbosity for logging.\n" +
                "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n");
            return;
        }

        String strModel = m_placeCommand.getModel();

        if ("".equals(strModel))
        {
            printResponse("Model must be loaded first.");
            return;
        }


        String sqlDebug = null;

        if ((token == null) && tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        if ("SQLDEBUG".equalsIgnoreCase(token) || "NOSQLDEBUG".equalsIgnoreCase(token))
        {
            sqlDebug = token;
            token = null;
        }



        String level = null;

        if ((token == null) && tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        // For "INFO hostA hostB", the SQL slot leaves INFO unconsumed, so level becomes INFO and
        // the loop collects hostA and hostB.
        if ("WARN".equalsIgnoreCase(token) || "INFO".equalsIgnoreCase(token) || "DEBUG".equalsIgnoreCase(token))
        {
            level = token;
            token = null;
        }



        if ((token == null) && tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        LinkedList<String> ll = new LinkedList<String>();

        while (token != null)
        {
            // A "*" empties the list and stops the loop, so hosts becomes null and the call covers
            // every host, as the help text says.
            if ("*".equals(token))
            {
                ll.clear();
                break;
            }

            ll.add(token);

            token = tokenizer.hasMoreTokens() ? tokenizer.nextToken().trim() : null;
        }

        String[] hosts = null;

        if (ll.size() > 0)
        {
            hosts = new String[ll.size()];
            ll.toArray(hosts);
        }



        m_placeCommand.executeSetLogLevel(hosts, level, sqlDebug);
    }
}
