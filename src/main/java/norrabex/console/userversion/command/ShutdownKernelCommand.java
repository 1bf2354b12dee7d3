package norrabex.console.userversion.command;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 * If the command is valid then sets the values to the respective
 * Fields and executes the command to shutdown the kernel
 * otherwise displays error message and actual syntax.
 */
public final class ShutdownKernelCommand implements CommandChainIF
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger( ShutdownKernelCommand.class );
    /**
     * Token positions: the first token is the command type, and every later one is a host.
     */
    private final static int DATA_CMDTYPE=0;
    private final static int DATA_HOSTS=1;

    /**
     * Command types are compared ignoring case; "k" is handled here, and "l" is handled by the
     * next link in the chain.
     */
    private final static String DATA_KERNEL="k";
    private final static String DATA_KERNELLISTENER="l";

    private CommandChainIF m_nextChain;
    private String m_strCommandType;
    private ArrayList<String> m_arlHosts;
    private final ResponseUpdateIF m_placeCommand;
    /**
     * Output Command for this class.
     *
     * @param     placeCommand      The object that executes this command.
     */
    public ShutdownKernelCommand(ResponseUpdateIF placeCommand)
    {
	m_placeCommand  = placeCommand;
	m_strCommandType =  "";
	// Hosts are appended by setValue; the usage text says that with none given, all hosts are shut
	// down.
	m_arlHosts=new ArrayList<String>();
    }

    /**
     * Entry point for the command chain
     *
     */
    @Override
    public void addChain(CommandChainIF objChain)
    {
	m_nextChain = objChain;
    }

    /**
     * Entry point for the command chain
     *
     */
    @Override
    public void sendToChain(String args)
    {
	if(!parseCommand(args))
		    return;

	// Any type other than "k" or "l" is dropped without a message.
	if(m_strCommandType.equalsIgnoreCase(DATA_KERNEL))
	    m_placeCommand.executeShutdownKernelCommand(m_arlHosts);
	else if(m_nextChain != null)
	{
	    // The raw arguments are forwarded so that the next link parses them itself.
	    if(m_strCommandType.equalsIgnoreCase(DATA_KERNELLISTENER))
		m_nextChain.sendToChain(args);
	}
    }

    /**
     * Entry point for the command chain
     *
     */
    @Override
    public CommandChainIF getChain()
    {
	return m_nextChain;
    }

    /**
     * Parses the input command and checks it is valid or not. If command
     * is valid then returns <code>true</code> otherwise returns <code>false</code>.
     *
     * @param	strArguments	SHUTDOWN [K | L] [HOST1] [HOST2]...
     * @return	<code>true</code>	        if the command is valid.
     */
    public boolean parseCommand( String strArguments )
    {
	String strValue = "";
	int iLoopCount = 0;
	String strModel = m_placeCommand.getModel();

	if( !strModel.equals( "" ) )
	{

		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );

		try
		{
				// An empty argument list prints the kernel usage and ends the chain.
				if( quoteTokenizer.countTokens() < 1 )
				{
					printResponse( "SHUTDOWN K <HOST1> <HOST2> <HOST3>... -\n" +
						 "         - if no host specified then shutdown kernel on all the hosts else -\n" +
						 "         - shutdown kernel on the specified hosts.\n" );
					return false;
				}
				else
				{
					m_arlHosts = new ArrayList<String>();
					while( quoteTokenizer.hasMoreTokens() )
			   		{
						strValue = quoteTokenizer.nextToken().trim();
						setValue( iLoopCount, strValue );
						// The counter stops at 1, so token 0 sets the type and all later tokens
						// become hosts: "k h1 h2" gives type k and hosts h1, h2.
						if( iLoopCount < 1 ) iLoopCount++;
					}

				}

		}
		catch( NoSuchElementException exp )
		{
			printResponse( "LOAD modelname -\n" +
			   			 "- This command will load the specified model." );
			return false;
		}

		return true;
	}
	else
	{
		printResponse(
		    "The model should be loaded prior to sending commands.\nThe syntax for loading model is as follows: \nLOAD modelname -\n" +
		    "- This command will load the specified model." );
		return false;
	}

   }

    /**
     * Sets the variables using the data parsed from the command.
     *
     * @param	iType           The index of the variable to be set.
     * @param	strValue        The variable to be set.
     */
    private void setValue(int iType, String strValue)
    {
	switch(iType)
	{
		case DATA_CMDTYPE:
			m_strCommandType = strValue;
			break;
		case DATA_HOSTS:
			m_arlHosts.add( strValue );
			break;

	}
    }

    /**
     * Responses go to the logger at info level, with a trailing newline.
     */
    protected void printResponse()
    {
    	String NEWLINE = "\n";
	LOG.logInfo(NEWLINE);
    }

    protected void printResponse( String strMessage )
    {
    	String NEWLINE = "\n";
	LOG.logInfo(strMessage + NEWLINE);
    }

}
