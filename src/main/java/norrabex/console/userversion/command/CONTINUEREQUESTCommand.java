/*
 * Sends a continue request for one named request. The argument string is split with quote
 * handling, and only the first token is used as the request name. An empty name or a literal "?"
 * shows the syntax help instead of sending anything. An empty name comes from having no arguments,
 * having no model loaded, or the tokenizer throwing.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

public class CONTINUEREQUESTCommand extends Command {
    public CONTINUEREQUESTCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
        super(placeCommand, cmdArguments); 
    }
     
     /**
     * Executes the current command. 
     */
    public void execute() {
        String strRequest = parseRequest((String)m_cmdArguments.getArguments());
         
        // With no model loaded, parseRequest has already printed the load hint and returned "", so
        // the syntax text is printed after that hint.
        if(strRequest.equals("?") || strRequest.equals("")) {
                displaySyntax(
                    " ContinueRequest requestname -\n"
                    + "     - This command is available only for synchronization requests.\n"
                    + "       It will skip the copy phase of the specified request,\n"
                    + "       and will continue to replicate. If the request \n"
                    + "       is started for the first time then it will ignore the continue \n"
                    + "       command and will proceed to copy first and then replicate.\n"
                );
        }
        else {
            m_placeCommand.executeContinueRequest(strRequest);
        }
    }
    
    private String parseRequest(String strArguments) {
        String strModel = m_placeCommand.getModel();
        
        if(!strModel.equals(""))  {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '\"');
            
            try {
                // Extra tokens only print a warning. For example, the arguments R1 R2 still
                // continue R1.
                if(quoteTokenizer.countTokens() > 1)
                    printResponse("Too many parameters.");
                    
                if(!quoteTokenizer.hasMoreTokens())
                    return "";
                    
                return quoteTokenizer.nextToken().trim();
            }
            catch(NoSuchElementException e) { return "";
            }
        }
        else
        {
            // Returning "" here sends execute down the syntax branch rather than the continue
            // call.
            printResponse("The model should be loaded prior to sending commands.\n"
                            + "The syntax for loading model is as follows: \n"
                            + "LOAD modelname -\n"                                 
                            + "- This command will load the specified model." );
            return "";
        }
    }
}
