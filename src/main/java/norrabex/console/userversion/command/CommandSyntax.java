/*
 * Holds the help text printed by the console commands, one constant per command. Each text opens
 * with a space and the command form, with square brackets marking optional parts and | separating
 * alternatives, followed by an indented description. Commands pass a constant to displaySyntax,
 * which logs it and then the general quoting help.
 */
package norrabex.console.userversion.command;

public final class CommandSyntax {

	/**
	 * Both values are shown in quotes, matching the general rule that arguments containing spaces
	 * or special characters must be quoted.
	 */
	public static final String LOGIN_SYNTAX =
				" Login \"loginID\" \"password\" -\n"
					+ "     - Logs in with the specified userid and password.\n";

	public static final String LOGOUT_SYNTAX =
				" Logout -\n"
					+ "     - Logs out current user.\n";

	/**
	 * The optional broker name is in brackets; the text says that when it is left out, the last
	 * broker used to load a model is reused.
	 */
	public static final String LOAD_SYNTAX =
				" Load modelname [brokername] -\n"
					+ "     - Loads the specified model. Defaults to the last broker used to load a model.\n"
					+ "       Options:\n"
					+ "         brokername - name of specific broker to use to load the model.\n";

	public static final String HELP_SYNTAX =
				" Help -\n"
					+ "     - Syntax of all commands supported by OmniConsole.\n";

	public static final String UNLOAD_SYNTAX =
				" Unload -\n"
					+ "     - Unloads the model.\n";

	/**
	 * The text promises a default of 5 seconds when no count is given.
	 */
	public static final String SLEEP_SYNTAX =
				" Sleep seconds -\n"
					+ "     - Console 'sleeps' for the number of seconds specified, defaulting to 5.\n";
					
	public static final String COMMENT_SYNTAX =
				" # -\n"
					+ "     - A pound sign as first non-blank character in a line handles line as a comment.\n";
	                

    /**
     * Uses the --name=value option form, the same style that DELETEQUEUECommand and CROPLOGCommand
     * parse with the "--" delimiter of Arguments.
     */
    public static final String LOG_SYNTAX =
    			" LOG --server=serverlabel --process=processname -\n"
    					+"     - Displays the log of a process (The process can be change selector or journal manager).\n";
    
    /**
     * Shown by CROPLOGCommand when no server was parsed or when the raw arguments contain any "?".
     * Here --server is required and --process is optional.
     */
    public static final String CROPLOG_SYNTAX =
    			" CROPLOG --server=serverlabel [--process=processname] -\n"
    					+"     - Deletes entries more than 24 hours old in a log of a process.\n";

	/**
	 * Unlike the other constants, this name has no _SYNTAX suffix; refer to it by this exact name.
	 */
	public static final String FORCEVERSIONUPDATE =
				" ForceVersionUpdate -\n"
					+ "     - Forcibly upgrades model version on all hosts.\n";
	/**
	 * Lists both command words in one entry, separated by a slash.
	 */
	public static final String EXIT_SYNTAX =
				" Quit/Exit -\n"
					+ "     - Quits out of OmniConsole.\n";

	/**
	 * Shown by DELETEQUEUECommand when the --request value is null, empty or "?". That command
	 * also rejects more than two options.
	 */
	public static final String DELETEQUEUE_SYNTAX =
				" DeleteQueue --request=requestname [--server=server label]-\n"
					+ "     - Deletes queues of the specified request.\n";

	/**
	 * Unlike most constants, this text has no closing newline; printResponse appends one when the
	 * text is logged, so the output still ends its line.
	 */
	public static final String LIST_SYNTAX =
				" List [options]\n"
					+ "     - Defaults to list all the requests for a model.\n"
					+ "\n"
					+ "       Options:\n"
					+ "         -brokers       - Lists all brokers.\n"
					+ "         -h             - Defaults to list all the hosts for a model.\n"
					+ "         -h requestname - Lists all the hosts for the specified request.\n"
					+ "         -m requestname - Lists all the target table mappings for the specified request.\n"
					+ "         -r             - Lists all the requests in a model.\n"
					+ "         -s             - Defaults to list all the servers for a model.\n"
					+ "         -s hostname    - Lists all the servers for the specified host.\n"
					+ "         -t servername  - Lists all the tables for the specified server.\n"
					+ "         -cs            - Lists all the change selectors";
    
	/**
	 * The slash lists two command names under one entry.
	 */
	public static final String REFRESHMODEL_SYNTAX =
				" RefreshModel/ModelUpdate -\n"
					+ "     - Updates the model on all hosts.\n";

	public static final String STARTALERTCOLLECT_SYNTAX =
				" StartAlertCollect hostname -\n"
					+ "     - Starts email collection at the specified host.\n";

	/**
	 * The hostname may be left out only when collection was started in the same session; in that
	 * case the text describes falling back to the host of the latest StartAlertCollect.
	 */
	public static final String STOPALERTCOLLECT_SYNTAX =
				" StopAlertCollect [hostname] -\n"
					+ "     - Stops email collection at a host.\n"
					+ "       Hostname can be omitted if email alert collection was started in the current session:\n"
					+ "       When hostname is omitted, StopAlertCollect applies to the host specified in the most recent StartAlertCollect command.\n"
					+ "       If email alert collection was started in a prior session, the host name must be provided.\n";
	                
	/**
	 * Same text that CONTINUEREQUESTCommand passes to displaySyntax inline; if either copy
	 * changes, change the other to match.
	 */
	public static final String CONTINUEREQUEST_SYNTAX =
				" ContinueRequest requestname -\n"
                        + "     - This command is available only for synchronization requests.\n"
                        + "       It will skip the copy phase of the specified request,\n"
                        + "       and will continue to replicate. If the request \n"
                        + "       is started for the first time then it will ignore the continue \n"
                        + "       command and will proceed to copy first and then replicate.\n"; 

	/**
	 * The -s and -t options follow the request name and take a server label and a table name. Like
	 * LIST_SYNTAX, this text has no closing newline.
	 */
	public static final String SELECTIVECONTINUE_SYNTAX =
				" SelectiveContinue requestname -s servername -t tablename - \n"
                        + "      - This command is available only for synchronized requests.\n"
                        + "        It will selectively synchronize specified tables in a given request.\n"
                        + "        Options:\n"
                        + "        requestname - Name of the request.\n"
                        + "        -s serverlabel - Server label.\n"
                        + "        -t tablename - table name.";          

	/**
	 * Same option layout as SELECTIVECONTINUE_SYNTAX, but this text names copy requests as well as
	 * synchronization requests.
	 */
	public static final String SELECTIVESTART_SYNTAX =
				" SelectiveStart requestname -s servername -t tablename - \n"
                        + "      - This command is available only for copy and synchronization type of requests.\n"
                        + "        It will selectively copy/synchronize specified tables in a given request.\n"
                        + "        Options:\n"
                        + "        requestname - Name of the request.\n"
                        + "        -s serverlabel - Server label.\n"
                        + "        -t tablename - table name.";                        
	
	/**
	 * StartRequest and StopRequest both document "*" as meaning every request in the current
	 * model.
	 */
	public static final String STARTREQUEST_SYNTAX =
				" StartRequest requestname -\n"
					+ "     - Starts the given request on all the source hosts.\n"
					+ "       Use \"*\" to start all the requests in the current model.\n";

	public static final String STOPREQUEST_SYNTAX =
				" StopRequest requestName -\n"
					+ "     - Stops the given request on all source hosts.\n"
					+ "       Use \"*\" to stop all the requests in the current model.\n";

	public static final String ENABLECAPTURE_SYNTAX =
				" EnableCapture requestName -\n"
					+ "     - Registers all source tables on this host that participate in the given request.\n";

	public static final String DISABLECAPTURE_SYNTAX =
				" DisableCapture requestName -\n"
					+ "     - Deregisters all source tables on this host participating in the given request.\n";

	/**
	 * Arguments come in a fixed order: request, then server label, then fully qualified table
	 * names. ENABLETABLECAPTURE_SYNTAX uses the same order.
	 */
	public static final String DISABLETABLECAPTURE_SYNTAX =
				" DisableTableCapture requestName serverLabel fullyQualifiedTableNames -\n"
					+ "     - Deregisters specified tables on the given server for specified request on this host.\n";
    
	public static final String ENABLETABLECAPTURE_SYNTAX =
				" EnableTableCapture requestName serverLabel fullyQualifiedTableNames -\n"
					+ "     - Registers specified tables on the given server for specified request on this host.\n";
    
	/**
	 * The options are alternatives separated by |, and any number of hosts may follow. Naming no
	 * host, or "*", means every host in the model; SETSECURELOGGING_SYNTAX follows the same host
	 * rule.
	 */
	public static final String SETLOGLEVEL_SYNTAX =
				" SetLogLevel [SQLDEBUG|NOSQLDEBUG] [DEBUG|INFO|WARN] [host] [host] ... -\n"
					+ "     - Sets the level of verbosity for logging.\n"
					+ "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n";

	public static final String SETSECURELOGGING_SYNTAX =
				" SetSecureLogging [ON|OFF] [host] [host] ... -\n"
					+ "     - Sets the logging of user data to ON or OFF.\n"
					+ "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n";

	/**
	 * Start defaults to all hosts when none are named. SHUTDOWN_SYNTAX has the same default but
	 * needs the K token before any hosts.
	 */
	public static final String START_SYNTAX =
				" Start [hosts] -\n"
					+ "     - Defaults to start the kernel on all the hosts \n"
					+ "       Options:\n"
					+ "         hosts  - Start the kernel on the specified hosts.\n";

	public static final String SHUTDOWN_SYNTAX =
				" Shutdown K [hosts] -\n"
					+ "     - Defaults to shut down kernel on all the hosts \n"
					+ "       Options:\n"
					+ "         hosts  - Shutdown kernel on the specified hosts.\n";

	/**
	 * The nested brackets mean -recv and -seq are given only together with -ws, -s only after -h,
	 * and -p only after -s. The asterisks and x characters mark where the receiver and sequence
	 * values go.
	 */
	public static final String STARTCHANGESELECTOR_SYNTAX =
				" StartChangeSelector [-ws=1|0 [-recv **** -seq xxxx]] [-h hostname [-s servername [-p processname]]] -\n"
					+ "     - Starts one or more change selectors.\n"
					+ "       Options:\n"
					+ "         -ws=1|0 -\n"
					+ "             - Starts change selector on all hosts.\n"
					+ "               To do cold start, use -ws=0. To do warm start, use -ws=1.\n"
					+ "         [-ws=1|0] hostname -\n"
					+ "             - Starts change selector on the specified host.\n"
					+ "               The value of warm start can be 0 or 1.\n"
					+ "         [-ws=1|0] hostname servername -\n"
					+ "             - Starts change selector on the specified host and server.\n"
					+ "               The value of warm start can be 0 or 1.\n"
					+ "         -recv **** -seq xxxx -\n"
					+ "             - These parameters are applicable for AS400 change selector only.\n"
					+ "             - recv is the receiver library name. The predefined values for this parameter are\n"
					+ "               *CURRENT and *CURCHAIN. If the value for this parameter is not defined then it is *CURRENT by default\n"
					+ "             - seq is the sequence no. The predefined values for this parameter are\n"
					+ "               *FIRST and *LAST. If the value for this parameter is not defined, then it is *LAST by default";
    
	/**
	 * StopChangeSelector and StatusChangeSelector share the same form: an optional hostname, then
	 * a servername that may be given only after a hostname.
	 */
	public static final String STOPCHANGESELECTOR_SYNTAX =
				" StopChangeSelector [hostname [servername]] -\n"
					+ "     - Defaults to stop change selector on all the hosts. \n"
					+ "       Options:\n"
					+ "         hostname            - Stops change selector on the specified host. \n"
					+ "         hostname servername - Stops change selector on the specified host and server.\n";

	public static final String STATUSCHANGESELECTOR_SYNTAX =
				" StatusChangeSelector [hostname [servername]] -\n"
					+ "     - Defaults to query the status of change selector on all hosts. \n"
					+ "       Options:\n"
					+ "         hostname - Queries status of change selector on the specified host. \n"
					+ "         hostname servername - Queries status of change selector on the specified host and server.\n";
	
	public static final String STATUS_SYNTAX =
				" Status requestName -\n"
					+ "     - Queries the status of the specified request.\n";

	public static final String STATISTICS_SYNTAX =
				" Statistics requestName -\n"
					+ "     - Retrieves statistics for the specified request.\n";

	public static final String REFRESHSTATUS_SYNTAX =
				" RefreshStatus -\n"
					+ "     -  Refreshes the status of all the requests in the current model.\n";

	public static final String MODELVERSION_SYNTAX =
				" ModelVersion -\n"
					+ "     -  Lists the version of the current model at all hosts.\n";

	/**
	 * Shown by CREATEBROKERCommand on a non-integer port or on a missing or "?" host. The parser
	 * matches the flag ignoring case, so -ssle and -SSLE behave alike, and it also recognises
	 * -ssla.
	 */
	public static final String CREATEBROKER_SYNTAX =
				" CreateBroker hostname portnumber [broker name] [-ssle]-\n"
					+ "     - Creates a broker to load models from remote machines.\n"
					+ "       Options:\n"
					+ "         hostname    - name of host to contact to load a model.\n"
					+ "         portnumber  - the port number of the remote OmniListener.\n"
					+ "         broker name - specify a broker name .\n"
					+ "         -SSLE - an optional parameter to specify encryption.\n";
					
	/**
	 * Same text that Command.displaySyntax appends after every command's syntax; keep the two
	 * copies matching.
	 */
	public static final String CSCMDHELP_SYNTAX =
                    " commandname ? = \n"
                    + "     - Displays the syntax of the specified command name.\n\n"
                    + "       If the argument has a space or any special characters, then it should be\n"
                    + "       embedded in quotes. For example,\n"
                    + "           STARTREQUEST \"Copy Employee_SRC\" : The request name has space.\n"
                    + "           STARTREQUEST \"Replicate \\\"AS400\\\" to \\\"OS390\\\"\" : \n"
                    + "              The request name has quotes embedded in it.\n"
                    + "           STARTREQUEST REPREQUEST : This request does not have any special characters.\n"
                    + "       Please follow the above guidelines for specifying command parameters.\n";
	   	
	/**
	 * Uses the same --request and optional --server option form as DELETEQUEUE_SYNTAX, and has no
	 * closing newline.
	 */
	public static final String QUEUESTAT_SYNTAX =
	            " QueueStat --request=requestname [--server=server label]-\n"
          + "     - Displays the queue statistics for the request name. If the server label \n"
          + "       is specified, then the combination of the server label and request name will \n"
          + "       be used to get the queue statistics.";
	/**
	 * Same layout as QUEUESTAT_SYNTAX, with the server label narrowing which queue data is
	 * deleted.
	 */
	public static final String QUEUEDEL_SYNTAX =
                " QueueDel --request=requestname [--server=server label]-\n"
        + "     - Deletes the queues for the request name. If the server label \n"
        + "       is specified, then the combination of server label and request name will \n"
        + "       be used to delete data from the queues.";
	
}
