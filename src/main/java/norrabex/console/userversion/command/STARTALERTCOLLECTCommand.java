/*
 * Starts email alert collection on one host, named by the first argument token. parseInformation
 * needs a loaded model and stores that token, or an empty string, in m_strHost. execute then
 * answers "?" or an empty host with the syntax text, and checks isEmailConfigured before calling
 * executeStartEmailAlerts.
 */
package norrabex.console.userversion.command;

import norrabex.util.QuotedStringTokenizer;

public class STARTALERTCOLLECTCommand extends Command
{
    /**
     * Reset on each parse, so it reflects the latest argument line.
     */
    private String m_strHost = "";
    
    public STARTALERTCOLLECTCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {
        if (parseInformation((String)m_cmdArguments.getArguments()))
        {
            if (m_strHost == null)
            {
                displaySyntax(" StartAlertCollect hostname -\n" +
                              "     - Starts email collection at the specified host.\n");
                return;
            }
            
            // An empty argument line arrives here as "" and shows the syntax instead of starting
            // collection.
            if (m_strHost.equals("?") || m_strHost.equals(""))
            {
                displaySyntax(" StartAlertCollect hostname -\n" +
                              "     - Starts email collection at the specified host.\n");
                return;
            }
            
            if (m_strHost != null)
            {
                // When the model has no email configuration, a message is printed and no start
                // request is sent.
                if (!m_placeCommand.isEmailConfigured())
                {
                    printResponse("This model is not configured to receive emails.");
                    return;
                }
                m_placeCommand.executeStartEmailAlerts(m_strHost);
            }
        }        
    }
    
    private boolean parseInformation(String strArguments)
    {
        String strModel = m_placeCommand.getModel();

        if (!strModel.equals(""))
        {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');
            int iCount = quoteTokenizer.countTokens();
            
            // Only the first token is used; for "hostA hostB", collection starts on hostA alone.
            if (iCount > 0)
                m_strHost = quoteTokenizer.nextToken().trim();
            else
                m_strHost = "";
            
            return true;
        }
        else
        {
            printResponse("The model should be loaded prior to sending commands.\n" +
                          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n" +
                          "- This command will load the specified model.");
            return false;
        }
    }
}
