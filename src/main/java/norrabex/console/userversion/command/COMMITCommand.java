/*
 * Commits the queued data through the response handler and then resets the prompt from the loaded
 * model. Before that, the argument string is tokenized only to choose a notice: the commit notice
 * when any token is present, or the deletion notice if tokenizing throws NoSuchElementException.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

public class COMMITCommand extends Command {
	public COMMITCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
        super(placeCommand, cmdArguments); 
    }
     
     /**
     * Executes the current command. 
     */
    public void execute() {
        parseArgument((String)m_cmdArguments.getArguments()).trim();
        // Runs whether or not any argument was given, because the parse step only prints a notice.
        m_placeCommand.executeCommits();
        m_placeCommand.setPrompt(m_placeCommand.getModel());
    }
    
    private String parseArgument(String strArguments) {
        
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '\"');
            try {
    			if(quoteTokenizer.countTokens() > 0) {
    				printResponse(" The data in the queues will be committed.");
    			}
    		}
    		catch(NoSuchElementException exp) {
    			printResponse(" The data in the queues will be deleted.");
    		}
            return "";
        
    }
}
