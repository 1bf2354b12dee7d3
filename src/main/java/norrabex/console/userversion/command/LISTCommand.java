/*
 * Handles the List command by passing a selector string down a chain of list handlers, one per
 * option. The constructor creates eight handlers on the same response target and links them, with
 * the requests handler at the head. execute normalises the input with parseArgs, then either shows
 * the syntax or sends the string to the head of the chain. With no model loaded, only the brokers
 * option is accepted, and it is sent straight to the brokers handler. The option strings, the
 * LISTCMDS array and the chain order together decide which input is valid and which handler sees
 * it first.
 */
package norrabex.console.userversion.command;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class handles list command
 */
public final class LISTCommand extends Command
{
	/**
	 * Option flags matched exactly against the first token of the arguments.
	 */
	public static String LIST_HOSTS = "-h";
	public static String LIST_HOST_SERVERS = "-s";
    public static String LIST_MAPPING = "-m";
    public static String LIST_REQUESTS = "-r";
    public static String LIST_REQUEST_SERVER = "-v";
    public static String LIST_SERVER_TABLES = "-t";
    public static String LIST_CHANGESELECTOR = "-cs";
	public static String LIST_BROKERS = "-brokers";
	
    /**
     * Whitelist used by isValidArgs. An option that is not listed here is turned into "?" by
     * parseArgs, even if a handler for it exists in the chain.
     */
    public static String[] LISTCMDS = 
	{
        LISTCommand.LIST_HOSTS,
        LISTCommand.LIST_HOST_SERVERS,
        LISTCommand.LIST_MAPPING,
        LISTCommand.LIST_REQUESTS,
        LISTCommand.LIST_REQUEST_SERVER,
        LISTCommand.LIST_CHANGESELECTOR,
        LISTCommand.LIST_SERVER_TABLES,
        LISTCommand.LIST_BROKERS
    };

    /**
     * The eight handlers are created once for each LISTCommand and linked in createChain.
     */
    private final ListRequestCommand m_lstRequests;
    private final ListHostCommand m_lstHosts;
    private final ListMappingsCommand m_lstMapping;
    private final ListHostServersCommand m_lstServers;
    private final ListRequestServerCommand m_lstReqServers;
    private final ListServerTablesCommand m_lstTables;
	private final ListBrokersCommand m_lstBrokers;
    private final ListChangeSelectorCommand m_lstCS;

    /**
     * Creates new LISTCommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public LISTCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );

        m_lstRequests = new ListRequestCommand( placeCommand );
        m_lstHosts = new ListHostCommand( placeCommand );
        m_lstServers = new ListHostServersCommand( placeCommand );
        m_lstMapping = new ListMappingsCommand( placeCommand );
        m_lstReqServers = new ListRequestServerCommand( placeCommand );
        m_lstTables = new ListServerTablesCommand( placeCommand );
        m_lstBrokers = new ListBrokersCommand ( placeCommand );
        m_lstCS = new ListChangeSelectorCommand(placeCommand);

        // Runs only after every handler field has been assigned, because it links those fields to
        // each other.
        createChain();
    }

    private void createChain()
    {
        // Chain order: requests, brokers, hosts, host servers, request servers, tables, mappings,
        // change selectors; the null ends the chain after the change-selector handler.
        m_lstRequests.addChain( m_lstBrokers );
        m_lstBrokers.addChain ( m_lstHosts );
        m_lstHosts.addChain( m_lstServers );
        m_lstServers.addChain( m_lstReqServers );
        m_lstReqServers.addChain( m_lstTables );
        m_lstTables.addChain( m_lstMapping );
        m_lstMapping.addChain( m_lstCS );
        m_lstCS.addChain( null );
    }

    /**
     * executes the list command action
     *
     */
    public void execute()
    {
        // parseArgs yields the whole trimmed argument string, "-r" for empty input, or "?".
        String strText = parseArgs();
        String strModel = m_placeCommand.getModel();
        if ( !strModel.equals( "" ))
        { 
			// The syntax help is shown only while a model is loaded.
			if ( strText.equals( "?" ) )
				displaySyntax(" List [options]\n" +
					"     - Defaults to list all the requests for a model.\n\n" +
					"       Options:\n" +
					"         -brokers       - Lists all brokers.\n" +
					"         -h             - Defaults to list all the hosts for a model.\n" +
					"         -h requestname - Lists all the hosts for the specified request.\n" +
					"         -m requestname - Lists all the target table mappings for the specified request.\n" +
					"         -r             - Lists all the requests in a model.\n" +
					"         -s             - Defaults to list all the servers for a model.\n" +
					"         -s hostname    - Lists all the servers for the specified host.\n" +
					"         -t servername  - Lists all the tables for the specified server.\n" +
                    "         -cs            - Lists all the change selectors"
					);
			else
				m_lstRequests.sendToChain( strText );
		}
		else { // Model is not loaded
			// Without a model the whole string must equal "-brokers". For `-brokers x`, parseArgs
			// returns "-brokers x" because the first token is valid, this check fails, and the
			// messages are printed instead.
			if (isBrokerArg(strText))
				m_lstBrokers.sendToChain( strText );
			else {
				printResponse("The model is not loaded. Hence you can only issue \n" +
							  " List -brokers\n" +
							  "       Options:\n" +
							  "         -brokers       - Lists all brokers.\n");
				printResponse("The model should be loaded prior to sending other commands.\n"+
							  "The syntax for loading model is as follows: \n"+
							  "LOAD modelname -\n- This command will load the specified model.");
			}
		}
	}

    private String parseArgs()
    {
        // Trimmed so that blank input counts as empty and leading spaces do not affect the option
        // match.
        String strArgs = ((String)m_cmdArguments.getArguments()).trim();
        int iIndex = -1;

        if ( isValidArgs( strArgs ) )
        {
            // Every entry in LISTCMDS starts with '-', so any string whose first token is a valid
            // option passes this test.
            iIndex = strArgs.indexOf( '-' );

            // The full string, including any name after the option, goes to the chain; for example
            // `-h req1` stays `-h req1`.
            if ( iIndex != -1 )
                return strArgs;
        }

        // Empty input becomes "-r" and lists the requests. Anything else unrecognised, for example
        // `-x` or `req1`, becomes "?" and shows help.
        return strArgs.equals( "" ) ? LIST_REQUESTS : "?";
    }

    private boolean isValidArgs( String strArgs )
    {
        String[] arArgs = LISTCMDS;
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArgs,'\"' );
        quoteTokenizer.countTokens();
        String strToken = "";

        // Only the first token is checked; with no tokens strToken stays "" and matches no option.
        if ( quoteTokenizer.hasMoreTokens() )
            strToken = quoteTokenizer.nextToken();


        for( int iArgCount = 0; iArgCount < arArgs.length; iArgCount++ )
            if ( arArgs[iArgCount].equals( strToken ) )
                return true;

        return false;
    }
	
	/**
	 * Exact, case-sensitive comparison against the whole trimmed argument string.
	 */
	private boolean isBrokerArg(String strArgs)
	{
		if ( strArgs.equals( LIST_BROKERS ) )
			return true;

		return false;
	}
}
