/*
 * Deletes the queues of a request, optionally narrowed to a server label. The argument string is
 * parsed once into "--" options and kept in m_args, and execute looks up --request and --server
 * from that parse. A null, empty or "?" request value shows the syntax text instead of deleting.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

public class DELETEQUEUECommand extends Command {

    private Arguments m_args;
    
    public DELETEQUEUECommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
        super(placeCommand, cmdArguments);
    }
     
     /**
     * Executes the current command. 
     */
    public void execute() {
        String strRequest = parseCommand("--request");
        String strServer = parseCommand("--server");
        
        if(strRequest != null && !strRequest.equals("?") && !strRequest.equals("")) {
            if(!strRequest.equals("")) {
                m_placeCommand.executeQueueDelete(strRequest, strServer);
            }
        }
        else {
                displaySyntax(
                    CommandSyntax.DELETEQUEUE_SYNTAX
                );
        }
        
    }
    
    private String parseCommand(String sCommand) {
        String strArguments = (String)m_cmdArguments.getArguments();
        // Parsed only on the first call, so the second lookup in execute reuses the same Arguments
        // object.
        if(m_args == null) {
        	m_args = new Arguments(strArguments, "--");
        }
    	
        String strModel = m_placeCommand.getModel();
        
        if(!strModel.equals(""))  {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '\"');
            
            try {
                // More than two options prints a warning and yields null; for --request, that null
                // ends in the syntax text.
                if(m_args.getArgumentCount() > 2)  {
                    printResponse("Too many parameters.");
                    return null;
                }
                 
                return m_args.getArgumentValue(sCommand);
            }
            catch(NoSuchElementException e) {
            	//do nothing
            }
        }
        else {
            // With no model loaded this falls through to return null, so execute shows the syntax
            // text after this hint.
            printResponse("The model should be loaded prior to sending commands.\n"
                            + "The syntax for loading model is as follows: \n"
                            + "LOAD modelname -\n"                                 
                            + "- This command will load the specified model." );
        }
        return null;
        
    }
}
