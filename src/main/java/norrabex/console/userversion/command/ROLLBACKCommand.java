/*
 * Rolls back data deleted from the queues by calling the response handler's rollback, then resets
 * the prompt to the current model name. Arguments never change the outcome: parseArgument only
 * prints a notice when a token is present, and it returns an empty string.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class represents the command line command to
 * roll back the deleted data from the queues.
 */
public class ROLLBACKCommand extends Command 
{
  public ROLLBACKCommand( ResponseUpdateIF placeCommand, 
			                  CommandArgument cmdArguments )
  {
    super( placeCommand, cmdArguments );
  }
	 
  /**
   * Executes a "ROLLBACK" command.
   */
  @Override
  public void execute()
  {
    String strPrompt = parseArgument((String)m_cmdArguments.getArguments());
    strPrompt.trim();
    // The rollback runs whether or not a model is loaded and whether or not arguments were given.
    m_placeCommand.executeRollback();
    m_placeCommand.setPrompt(m_placeCommand.getModel());

  }


    private String parseArgument(String strArgument)
    {
        String strPrompt="";
        QuotedStringTokenizer quoteTokenizer =
                new QuotedStringTokenizer (strArgument, '\"');

        try
        {
        if (quoteTokenizer.countTokens() > 0)
        {
            printResponse ("The data deleted from the queues will be rollback.");
        }
        }
        catch (NoSuchElementException exp)
        {
            printResponse ("The data deleted from the queues will be rollback.");
        }
        return strPrompt;
    }
}
