/*
 * Starts the kernel on the hosts listed in the arguments, or passes an empty list when none are
 * given, which the help text describes as all hosts. getHosts collects tokens only when a model is
 * loaded, and otherwise prints the load syntax. execute then returns silently when no model is
 * loaded, shows the syntax when the first host is "?", and otherwise calls
 * executeStartKernelCommand.
 */
package norrabex.console.userversion.command;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

public class STARTCommand extends Command
{
    /**
     * Filled by getHosts and never cleared, so calling execute twice on one object sends the first
     * call's hosts again.
     */
    private ArrayList<String> m_arlHosts = new ArrayList<String>();
    
    public static OmniLogger LOG = OmniLogger.getOmniLogger(STARTCommand.class);
    
    public STARTCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {        
        getHosts();
        
        if (m_placeCommand.getModel().equals(""))
            return;
        
        if (m_arlHosts.size() > 0 && m_arlHosts.get(0).equals("?"))
        {
            displaySyntax(" Start [hosts] -\n" +
                          "     - Defaults to start the kernel on all the hosts \n"+
                          "       Options:\n"+
                          "         hosts  - Start the kernel on the specified hosts.\n");
            return;
        }

        m_placeCommand.executeStartKernelCommand(m_arlHosts);        
    }
    
    private void getHosts()
    {      
        String strArguments = (String)m_cmdArguments.getArguments();
        String strModel = m_placeCommand.getModel();

        if (!strModel.equals(""))
        {    
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');

            try {

                while(quoteTokenizer.hasMoreTokens())
                  m_arlHosts.add(quoteTokenizer.nextToken().trim());
            }
            catch (NoSuchElementException exp)
            {
                // If the tokenizer throws, the load syntax is printed and the hosts read so far
                // are still sent.
                printResponse("LOAD modelname -\n" +
                              "- This command will load the specified model.");
            }
        }
        else
        {
            printResponse("The model should be loaded prior to sending commands.\n" +
            "The syntax for loading model is as follows: \n" +
            "LOAD modelname -\n" +
            "- This command will load the specified model.");
        }
    }   
}
