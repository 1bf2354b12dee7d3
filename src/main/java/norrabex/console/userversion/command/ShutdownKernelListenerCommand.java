package norrabex.console.userversion.command;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * Parses the shutdown command and executes it if it is addressed to the
 * kernel listener, otherwise passes it on along the command chain.
 */
public final class ShutdownKernelListenerCommand implements CommandChainIF
{
    /**
     * Same token layout as ShutdownKernelCommand: position 0 is the type, and position 1 onward
     * are hosts.
     */
    private final static int DATA_CMDTYPE=0;
    private final static int DATA_HOSTS=1;
    private final static String DATA_KERNELLISTENER="l";

    private CommandChainIF m_nextChain;
    private String m_strCommandType;
    private ArrayList<String> m_arlHosts;
    private final ResponseUpdateIF m_placeCommand;
    /**
     * Output Command for this class.
     *
     */
    public ShutdownKernelListenerCommand(ResponseUpdateIF placeCommand)
    {
	m_placeCommand  = placeCommand;
	m_strCommandType =  "";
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

		// Anything except "l" (any case) goes on to the next link; an "l" command is executed here.
		if(!m_strCommandType.equalsIgnoreCase(DATA_KERNELLISTENER))
	{
		    if(m_nextChain != null)
			m_nextChain.sendToChain(args);
		}
		else
		    m_placeCommand.executeShutdownKernelListenerCommand(m_arlHosts);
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

	QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );

	try {
			// Empty input ends the chain without any message.
			if( quoteTokenizer.countTokens() < 1 )
			   return false;
			else
			{
				if( quoteTokenizer.hasMoreTokens() )
				{
					while( quoteTokenizer.hasMoreTokens() )
			   	{
						strValue = quoteTokenizer.nextToken().trim();
						setValue( iLoopCount, strValue );

						// The counter stays at 1 after the first token, so every later token is
						// added as a host.
						if( iLoopCount < 1 ) iLoopCount++;
					}
			   }
			}
		}
		catch( NoSuchElementException exp)
		{
			return false;
		}
		return true;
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
			m_arlHosts = new ArrayList<String>();
			break;
		case DATA_HOSTS:
			m_arlHosts.add( strValue );
			break;

	}
    }
}
