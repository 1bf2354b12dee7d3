/*
 * Handles Load. parseModel reads a model name and an optional broker name into fields, and execute
 * either shows the syntax or loads the model through the response target. When no broker is given,
 * one is looked up for that model with getBroker before loading. After a successful load, the
 * prompt is set to the model name only if isModelAccess confirms access.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class handles load command
 *
 *
 */
public class LOADCommand extends Command
{
    /**
     * Stays null when no token is given, and execute then shows the syntax, the same as for "?" or
     * "".
     */
    private String m_strModel;
    /**
     * Optional second token; null means the broker is obtained from getBroker.
     */
    private String m_strBroker;
    
    /**
     * Creates new LOADCommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public LOADCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    /**
     * executes the load command action
     *
     */
    public void execute()
    {
        parseModel( (String)m_cmdArguments.getArguments() );
        if ( m_strModel == null )
            displaySyntax(" Load modelname [brokername] -\n" +
                "     - Loads the specified model. Defaults to the last broker used to load a model.\n" +
                "       Options:\n" +
                "         brokername - name of specific broker to use to load the model.\n");
        else if ( m_strModel.equals( "?" ) || m_strModel.equals( "" ) )
            displaySyntax(" Load modelname [brokername] -\n" +
                "     - Loads the specified model. Defaults to the last broker used to load a model.\n" +
                "       Options:\n" +
                "         brokername - name of specific broker to use to load the model.\n");
        else
		{
			if (m_strBroker!=null) loadModel();
			else
			{
				// For example, `load sales` leaves the broker null, so the broker comes from
				// getBroker("sales") before the load.
				m_strBroker = m_placeCommand.getBroker(m_strModel);
				loadModel();
			}
		}
    }
	private void loadModel()
	{
		// processAfterLoadModel runs only when loadModel returns true.
		if (m_placeCommand.loadModel(m_strModel,m_strBroker)) processAfterLoadModel(m_strModel);
	}
    private void processAfterLoadModel(String strModel)
    {
		// Uses the field m_strModel; the strModel parameter carries the same value passed in from
		// loadModel.
		if ( m_placeCommand.isModelAccess(m_strModel))
			m_placeCommand.setPrompt(m_strModel);
    }

    private void parseModel(String strArguments)
    {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');

        try
        {
	        // The token count is read once and decides how many tokens are consumed.
	        int iCount = quoteTokenizer.countTokens();

            if(iCount >= 1)
                m_strModel = quoteTokenizer.nextToken().trim();
			// Tokens beyond the second are ignored; for example `load sales b1 extra` loads
			// "sales" through broker "b1".
			if (iCount > 1)
				m_strBroker = quoteTokenizer.nextToken().trim();
        }
        catch (NoSuchElementException exp)
        {
            // Printed if the tokenizer throws NoSuchElementException; any field already read
            // before the failure keeps its value.
            printResponse("LOAD modelname -\n" +
                          "- This command will load the specified model.");

        }
    }
	

}
