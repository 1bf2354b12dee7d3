package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * The super class for all the Change Selector related command objects.
 *  
 */
public class ChangeSelectorCommand extends Command {
		
	/**
	 * Token positions for setValue; tokens beyond the second are ignored.
	 */
	private static final int DATA_HOST   = 0;
	private static final int DATA_SERVER   = 1;

	// default values for host and server
	// so that commands caan be executed even if associate host and 
	// server names are not given  
	protected String m_strHost        = "";
	/**
	 * Empty rather than null, so callers can use these when the user omits host or server.
	 */
	protected String m_strServer      = "";
	
	protected boolean m_bDisplayHelp = false;
	
	
	public ChangeSelectorCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
		super(placeCommand, cmdArguments);
	}
	
	/**
	 * Does nothing by default.
	 */
	public void execute() {
	}
	
	/**
	 * Fills host and server by token position. Returns false only when no model is loaded; any
	 * parsed input, even none, returns true.
	 */
	protected boolean parseCSCommand(String strArguments) {
		String strModel = m_placeCommand.getModel();
		int iLoopCount = 0;
		String strToken = "";
	
		if(!strModel.equals(""))  {
			QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '\"');
		
			if(quoteTokenizer.countTokens() > 0) {
				try {
					while(quoteTokenizer.hasMoreTokens()) {
					strToken = quoteTokenizer.nextToken().trim();
						// "?" stops parsing and asks for help; tokens before it have already been
						// stored.
						if(strToken.equals("?")) {
							m_bDisplayHelp = true;
							return true;
						}
					setValue(iLoopCount, strToken);
					iLoopCount++;
					}
					return true;
				}
				catch(NoSuchElementException e)
				{	 }
			}
			// Reached with no tokens or after NoSuchElementException; host and server keep
			// whatever was already set.
			return true;
		}
		printResponse("The model should be loaded prior to sending commands.\n"
		+ "The syntax for loading model is as follows: \n"
		+ "LOAD modelname -\n"                                 
		+ "- This command will load the specified model." );
		return false;
	}
	
		
	private void setValue(int iType, String strValue) {
		switch(iType) {
			case DATA_HOST:
				m_strHost = strValue;
				break;
			case DATA_SERVER:
				m_strServer = strValue;
				break;
			default:
				break;
		}
	}
}
