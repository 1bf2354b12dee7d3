package norrabex.console.userversion.command;

import norrabex.util.QuotedStringTokenizer;

/**
 * The class that stops collecting message alerts.
 */
public class STOPALERTCOLLECTCommand extends Command
{
    /**
     * Null when no host was typed; the help text says the host of the latest StartAlertCollect
     * then applies.
     */
    private String m_strHost=null;

    /**
     * Output Command for this class.
     *
     * @param     placeCommand     The object that executes this command.
     * @param     cmdArguments     The CommandArgument object.
     */
    public STOPALERTCOLLECTCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
	super(placeCommand, cmdArguments);
    }

    /**
     * Checks whether the commands using this class are valid or not.
     *
     *     - if parseInformation( ) returns true command is executed.
     *
     */
    @Override
    public void execute( )
    {
    	if(parseInformation((String)m_cmdArguments.getArguments()))
	{
		// The null check comes first because omitting the host leaves the field null.
		if(m_strHost != null && m_strHost.equals( "?" ) )
		       	{
			   displaySyntax(
			   		" StopAlertCollect [hostname] -\n" +
			   		"     - Stops email collection at a host.\n" +
			   		"       Hostname can be omitted if email alert collection was started in the current session:\n" +
			   		"       When hostname is omitted, StopAlertCollect applies to the host specified in the most recent StartAlertCollect command.\n" +
			   		"       If email alert collection was started in a prior session, the host name must be provided.\n");
			   return;
		       }
	  		// Checked after the help test, so "?" shows the syntax even when email is not
	  		// configured.
	  		if(!m_placeCommand.isEmailConfigured())
			{
				printResponse( "This model is not configured to receive emails." );
				return;
			}
	    	m_placeCommand.executeStopEmailAlerts(m_strHost);
	}
    }

    /**
     * Parses the commands, gets the hostname Name.
     *
     * @param	strArguments	The commands given as input from the console.
     * @return	true if command is valid and could be parsed.
     */
   private boolean parseInformation(String strArguments)
   {
      	String strModel = m_placeCommand.getModel();
        if (! strModel.equals(""))
	{
      		QuotedStringTokenizer quoteTokenizer =  new QuotedStringTokenizer(strArguments, '"');
		// Only the first token is read; any further tokens are ignored.
		int iCount  = quoteTokenizer.countTokens( );

		if(iCount > 0)
		{
           		m_strHost = quoteTokenizer.nextToken().trim();
		}
		else
        	{
           		// Reset so that a host from an earlier run of this command is not reused.
           		m_strHost = null;
        	}
		return true;
	}
        else
        {
   	   printResponse(
		"The model should be loaded prior to sending commands.\nThe syntax for loading model is as follows: \nLOAD modelname -\n- This command will load the specified model."
			);
	     return false;
	}
    }

}
