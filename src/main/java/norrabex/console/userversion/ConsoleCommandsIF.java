/*
 * Holds the command names the console accepts and, in CONSOLE_COMMANDS, the ordered list that
 * ConsoleCommandManager and CommandAccessControl both load. ConsoleCommandManager accepts input
 * only if its upper-cased first word is in that list, then loads the class named after it.
 * CommandAccessControl uses each name's position in the list as its column in the access table, so
 * the 40 entries must keep the count and order of its AC_ constants. Adding, removing or moving an
 * entry shifts those positions.
 */
package norrabex.console.userversion;

/**
 * Constants for the commands defined for consumption by the Command Manager
 */

public interface ConsoleCommandsIF
{
	public static final String LIST_COMMAND = "LIST";

	public static final String LOAD_EVENT = "LOAD";

	public static final String UNLOAD_EVENT = "UNLOAD";

	public static final String STARTREQUEST_EVENT = "STARTREQUEST";

	public static final String STOPREQUEST_EVENT = "STOPREQUEST";

	public static final String STATISTICS_EVENT = "STATISTICS";

	public static final String STATUS_EVENT = "STATUS";

	/**
	 * The string, not the constant name, is what users type and what is looked up: ENABLECAPTURE
	 * is run by class ENABLECAPTURECommand and sits at position 6 of CONSOLE_COMMANDS.
	 */
	public static final String REGISTERREQUEST_EVENT = "ENABLECAPTURE";

	public static final String DEREGISTERREQUEST_EVENT = "DISABLECAPTURE";

	public static final String REGISTERTABLE_EVENT = "ENABLETABLECAPTURE";
	
	public static final String DEREGISTERTABLE_EVENT= "DISABLETABLECAPTURE";

	public static final String EXIT_EVENT = "EXIT";

	/**
	 * Not in CONSOLE_COMMANDS; ConsoleCommandManager rewrites input that is exactly QUIT, in any
	 * letter case, to EXIT before the list check.
	 */
	public static final String QUIT_EVENT = "QUIT";

	public static final String HELP_EVENT = "HELP";

	public static final String SLEEP_EVENT = "SLEEP";

	public static final String SHUTDOWN_EVENT = "SHUTDOWN";

	/**
	 * START sits near the end of the list, at position 38, matching AC_START_EVENT rather than the
	 * other START-prefixed commands.
	 */
	public static final String START_EVENT = "START";

	/**
	 * Not in CONSOLE_COMMANDS, so neither the command manager nor the access check accepts it as
	 * typed.
	 */
	public static final String CHANGESELECTOR_EVENT = "CHANGESELECTOR";
	
	public static final String STARTCHANGESELECTOR_EVENT = "STARTCHANGESELECTOR";
	
	public static final String STOPCHANGESELECTOR_EVENT = "STOPCHANGESELECTOR";
	
	public static final String STATUSCHANGESELECTOR_EVENT = "STATUSCHANGESELECTOR";
	
	public static final String REFRESHSTATUS_EVENT = "REFRESHSTATUS";
	
	public static final String REFRESHMODEL_EVENT = "REFRESHMODEL";
	
	/**
	 * Not in CONSOLE_COMMANDS: ConsoleCommandManager maps input equal to MODELUPDATE, ignoring
	 * case, to REFRESHMODEL, and CommandAccessControl maps exactly MODELUPDATE to REFRESHMODEL, so
	 * both run and check it as REFRESHMODEL.
	 */
	public static final String MODELUPDATE_EVENT = "MODELUPDATE";
	
	public static final String MODELVERSION_EVENT = "MODELVERSION";
	
	/**
	 * The string is singular, so users type DELETEQUEUE and the class looked up is
	 * DELETEQUEUECommand.
	 */
	public static final String DELETEQUEUES_EVENT = "DELETEQUEUE";
    
    public static final String COMMIT_EVENT = "COMMIT";

	public static final String ROLLBACK_EVENT = "ROLLBACK";

	public static final String CONTINUEREQUEST_EVENT = "CONTINUEREQUEST";
    
    public static final String REFRESHCLIENT_EVENT = "REFRESHCLIENT";
	
	public static final String LOGIN_EVENT = "LOGIN";
	
	public static final String CREATEBROKER_CMD = "CREATEBROKER";
	
	public static final String STARTALERTCOLLECT_CMD = "STARTALERTCOLLECT";

	public static final String STOPALERTCOLLECT_CMD = "STOPALERTCOLLECT";
		
	public static final String LOGOUT_CMD = "LOGOUT";
	
	public static final String LOG_CMD = "LOG";

	public static final String SETLOGLEVEL_CMD = "SETLOGLEVEL";
	
	public static final String SELECTIVESTART_CMD = "SELECTIVESTART";
	
	public static final String QUEUESTAT_CMD = "QUEUESTAT";
	
	public static final String QUEUEDEL_CMD = "QUEUEDEL";
	
	public static final String CROPLOG_CMD = "CROPLOG";
    
	public static final String FORCEVERSIONUPDATE_CMD = "FORCEVERSIONUPDATE";
	
	public static final String SETSECURELOGGING_CMD = "SETSECURELOGGING";

	//Contains the command list
	public static final String[] CONSOLE_COMMANDS =
	{
		LOAD_EVENT,
		LIST_COMMAND,
		STARTREQUEST_EVENT,
		STOPREQUEST_EVENT,
		STATISTICS_EVENT,
		STATUS_EVENT,
		REGISTERREQUEST_EVENT,
		DEREGISTERREQUEST_EVENT,
		REGISTERTABLE_EVENT,
		DEREGISTERTABLE_EVENT,
		UNLOAD_EVENT,
		HELP_EVENT,
		SLEEP_EVENT,
		SHUTDOWN_EVENT,
		STARTCHANGESELECTOR_EVENT,
		STOPCHANGESELECTOR_EVENT,
		STATUSCHANGESELECTOR_EVENT,
		REFRESHSTATUS_EVENT,
		REFRESHMODEL_EVENT,
		DELETEQUEUES_EVENT,
        COMMIT_EVENT,
                ROLLBACK_EVENT,
		MODELVERSION_EVENT,
		EXIT_EVENT,
		CONTINUEREQUEST_EVENT,
		CREATEBROKER_CMD,
		REFRESHCLIENT_EVENT,
		LOGIN_EVENT,
		STARTALERTCOLLECT_CMD,
		STOPALERTCOLLECT_CMD,		
		LOGOUT_CMD,
		LOG_CMD,
		SETLOGLEVEL_CMD,
		SELECTIVESTART_CMD,
		QUEUESTAT_CMD,
		QUEUEDEL_CMD,
		CROPLOG_CMD,
		FORCEVERSIONUPDATE_CMD,
		START_EVENT,
		SETSECURELOGGING_CMD
	};
}
