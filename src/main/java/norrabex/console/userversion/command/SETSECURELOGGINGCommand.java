/*
 * Parses SetSecureLogging arguments into a required ON or OFF word and an optional host list, then
 * calls executeSetSecureLogging. It uses the same one-token lookahead and host collection as
 * SetLogLevel, except that the switch is mandatory.
 */
package norrabex.console.userversion.command;

import java.util.LinkedList;

import norrabex.util.QuotedStringTokenizer;

public class SETSECURELOGGINGCommand extends Command
{
    public SETSECURELOGGINGCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {
        QuotedStringTokenizer tokenizer = new QuotedStringTokenizer((String)m_cmdArguments.getArguments(), '"');

        String token = null;

        if (tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        if ((token != null) && (token.endsWith("?") || token.toUpperCase().indexOf("HELP") > 0))
        {
            displaySyntax(" SetSecureLogging [ON|OFF] [host] [host] ... -\n" +
                "     - Sets the logging of user data to ON or OFF.\n" +
                "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n");
            return;
        }

        String strModel = m_placeCommand.getModel();

        if ("".equals(strModel))
        {
            printResponse("Model must be loaded first.");
            return;
        }


        String sSLOnOrOff = null;

        if ((token == null) && tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        // Any first token other than ON or OFF, including no token at all, prints the syntax and
        // sends nothing; the word is passed on in the user's casing.
        if ("ON".equalsIgnoreCase(token) || "OFF".equalsIgnoreCase(token))
        {
            sSLOnOrOff = token;
            token = null;
        }
        else
        {
            displaySyntax(" SetSecureLogging [ON|OFF] [host] [host] ... -\n" +
                "     - Sets the logging of user data to ON or OFF.\n" +
                "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n");
            return;
        }




        // token is null here because the switch was consumed, so this reads the first host, if
        // there is one.
        if (tokenizer.hasMoreTokens())
            token = tokenizer.nextToken().trim();

        LinkedList<String> ll = new LinkedList<String>();

        while (token != null)
        {
            // A "*" clears any hosts already collected and ends the loop, leaving hosts null; for
            // "OFF h1 *" the call gets null.
            if ("*".equals(token))
            {
                ll.clear();
                break;
            }

            ll.add(token);

            token = tokenizer.hasMoreTokens() ? tokenizer.nextToken().trim() : null;
        }

        // null, not an empty array, marks the all-hosts case.
        String[] hosts = null;

        if (ll.size() > 0)
        {
            hosts = new String[ll.size()];
            ll.toArray(hosts);
        }



        m_placeCommand.executeSetSecureLogging(hosts, sSLOnOrOff);
    }
}
