package norrabex.console.userversion.command;

import norrabex.msg.OmniLogger;

/** 
 * OmniConsole Command (Command Design Pattern).
*/
public abstract class Command {
	/**
	 * Shared by every command; all printResponse output goes to this logger at info level.
	 */
	public static OmniLogger LOG = OmniLogger.getOmniLogger(Command.class);
	
    protected final ResponseUpdateIF m_placeCommand; 
    protected final CommandArgument m_cmdArguments; 
    
    public Command(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
        m_placeCommand = placeCommand;
        m_cmdArguments = cmdArguments;            
    }
     
    /**
	 * Executes the current command.
	 */
    public abstract void execute();
    
    /**
     * Replaces the double quotes (") at the first and last 
     * positions of the given string by a blank character.
     * This method does not check for quotes embedded within the 
     * given string.
     */
    protected String replaceStartEndWithBlanks(String strArgs) {
        // Works on a copy of the same length, so quotes become spaces rather than being removed:
        // "\"abc\"" becomes " abc ". Callers trim afterwards.
        char[] strBuff        = new char[strArgs.length()];
        char[] strArgsBuff    = strArgs.toCharArray();
        
        for(int iArgCount = 0; iArgCount < strArgs.length(); iArgCount++)
            strBuff[iArgCount] = strArgsBuff[iArgCount];
            
        // Both ends must be quotes. A lone leading quote is kept, "" is returned unchanged, and a
        // single "\"" becomes " ".
        if(strArgs.startsWith("\"") && strArgs.endsWith("\"")) {
            strBuff[0] = strBuff[0] == '\"'?' ':strBuff[0];
            strBuff[strArgs.length() - 1] = strBuff[strArgs.length() - 1] == '\"'?' ':strBuff[strArgs.length() - 1];
        }
         
        return new String(strBuff);
    }
     
    /**
    * Quickly displays the syntax for the current command
    */      
    protected void displaySyntax(String strSyntax) {
        printResponse(strSyntax);
        // This general help follows every command's own syntax; CSCMDHELP_SYNTAX holds the same
        // text, so change both together.
        printResponse(" commandname ? = \n"
                        + "     - Displays the syntax of the specified command name.\n\n"
                        + "       If the argument has a space or any special characters, then it should be\n"
                        + "       embedded in quotes. For example,\n"
                        + "           STARTREQUEST \"Copy Employee_SRC\" : The request name has space.\n"
                        + "           STARTREQUEST \"Replicate \\\"AS400\\\" to \\\"OS390\\\"\" : \n"
                        + "              The request name has quotes embedded in it.\n"
                        + "           STARTREQUEST REPREQUEST : This request does not have any special characters.\n"
                        + "       Please follow the above guidelines for specifying command parameters.\n"
                        );        
    }
    
    
    /**
     * Logs an empty line.
     */
    protected void printResponse() {
	
		// Sent as a message of its own, so an empty line appears in the log.
		final String NEWLINE = "\n";
		
        LOG.logInfo(NEWLINE);
	
    }
    
    /**
     * Logs the given message at info level.
     */
    protected void printResponse(String strMessage) {
	
        final String NEWLINE = "\n";
        LOG.logInfo(strMessage+NEWLINE);
	
    }
}
