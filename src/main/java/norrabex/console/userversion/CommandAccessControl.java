/*
 * Decides whether a role may run a console command by looking both up in a fixed 4-by-40 boolean
 * table. The single instance from getInstance fills the table once, in its constructor.
 * canAccessCmd turns the role name into a row and the command name into a column by their
 * positions in two lists, then returns one of four int codes. The columns follow the order of
 * ConsoleCommandsIF.CONSOLE_COMMANDS, so that array and this table must stay aligned.
 */
package norrabex.console.userversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norrabex.msg.OmniLogger;

public class CommandAccessControl
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger(CommandAccessControl.class);
	/**
	 * Command names in CONSOLE_COMMANDS order; indexOf on this list gives the table column, so a
	 * name's position in the list, not the AC_ constants, decides its column.
	 */
	private ArrayList<String> m_commandList;
	private ArrayList<String> m_roleList;
	/**
	 * Must equal the length of CONSOLE_COMMANDS, which has 40 entries; a name at a position past
	 * the last column could not be looked up in the table.
	 */
	private static final int NUM_OF_CMNDS = 40;
	private static final int NUM_OF_ROLES = 4;
	/**
	 * Row positions; they match the order of the role names set up in the constructor.
	 */
	private static final int AC_ADMIN = 0;
	private static final int AC_USER = 1;
	private static final int AC_MODELER = 2;
	private static final int AC_MONITOR = 3;
	/**
	 * Column positions; each must equal its command's index in CONSOLE_COMMANDS, for example
	 * SETSECURELOGGING is entry 39.
	 */
	private static final int AC_LOAD_EVENT  = 0;
	private static final int AC_LIST_COMMAND  = 1; 
	private static final int AC_STARTREQUEST_EVENT  = 2;
	private static final int AC_STOPREQUEST_EVENT = 3;
	private static final int AC_STATISTICS_EVENT  = 4;
	private static final int AC_STATUS_EVENT = 5;
	private static final int AC_REGISTERREQUEST_EVENT = 6;
	private static final int AC_DEREGISTERREQUEST_EVENT = 7;
	private static final int AC_REGISTERTABLE_EVENT = 8;
	private static final int AC_DEREGISTERTABLE_EVENT = 9;
	private static final int AC_UNLOAD_EVENT = 10;
	private static final int AC_HELP_EVENT = 11;
	private static final int AC_SLEEP_EVENT = 12;
	private static final int AC_SHUTDOWN_EVENT = 13;
	private static final int AC_STARTCHANGESELECTOR_EVENT = 14;
	private static final int AC_STOPCHANGESELECTOR_EVENT = 15;
	private static final int AC_STATUSCHANGESELECTOR_EVENT = 16;
	private static final int AC_REFRESHSTATUS_EVENT = 17;
	private static final int AC_REFRESHMODEL_EVENT = 18;
	private static final int AC_DELETEQUEUES_EVENT = 19;
	private static final int AC_COMMIT_EVENT = 20;
	private static final int AC_ROLLBACK_EVENT = 21;
	private static final int AC_MODELVERSION_EVENT = 22;
	private static final int AC_EXIT_EVENT = 23;
	private static final int AC_CONTINUEREQUEST_EVENT = 24;
	private static final int AC_CREATEBROKER_CMD = 25;
	private static final int AC_REFRESHCLIENT_EVENT = 26;
	private static final int AC_LOGIN_EVENT = 27;
	private static final int AC_STARTALERTCOLLECT_CMD = 28;
	private static final int AC_STOPALERTCOLLECT_CMD = 29;
	private static final int AC_LOGOUT_CMD = 30;
	private static final int AC_LOG_CMD = 31;
	private static final int AC_SETLOGLEVEL_CMD = 32;
	private static final int AC_SELECTIVESTART_CMD = 33;
	private static final int AC_QUEUESTAT_CMD = 34;
	private static final int AC_QUEUEDEL_CMD = 35;
	private static final int AC_CROPLOG_CMD = 36;
	private static final int AC_FORCEVERSIONUPDATE_CMD = 37;
	private static final int AC_START_EVENT = 38;
	private static final int AC_SETSECURELOGGING_CMD = 39;

	/**
	 * Return codes of canAccessCmd.
	 */
	public static final int HAS_ACCESS = 1;
	public static final int HAS_NO_ACCESS = 0;
	public static final int INVALID_COMMAND = -1;
	public static final int INVALID_ROLE = -2;

	// access table indexed by role and command position
	private boolean[][] m_accessContrlTable = new boolean[NUM_OF_ROLES][NUM_OF_CMNDS];

	private static CommandAccessControl m_accessControl = null;

	private CommandAccessControl()
	{
		String[] arCommands = ConsoleCommandsIF.CONSOLE_COMMANDS;
		List<String> lstCommands = Arrays.asList(arCommands);
		m_commandList = new ArrayList<String>(lstCommands);
		
		// Names are matched with equals, so role lookups are case-sensitive: Admin matches, but
		// admin gives INVALID_ROLE.
		String[] arRoles = { "Admin", "User", "Modeler", "Monitor" };
		m_roleList =  new ArrayList<String>(Arrays.asList(arRoles));

		for( int i=0; i < NUM_OF_CMNDS; i++)
		{
			m_accessContrlTable[AC_ADMIN][i] = true;	//admin has permission to every commands

			// User may run every command except the five listed here.
			m_accessContrlTable[AC_USER][i] = (i == AC_STARTALERTCOLLECT_CMD 
			                                 || i == AC_STOPALERTCOLLECT_CMD 
											 || i == AC_FORCEVERSIONUPDATE_CMD
											 || i == AC_REFRESHMODEL_EVENT 
			                                 || i == AC_SETSECURELOGGING_CMD
											 ) ? false : true ;

			m_accessContrlTable[AC_MODELER][i] = false;	// modeler has no permission to any commands

			// Monitor may run only these 16 commands; every other cell in its row is false.
			m_accessContrlTable[AC_MONITOR][i] = (i == AC_CREATEBROKER_CMD 
													|| i == AC_EXIT_EVENT 
													|| i == AC_HELP_EVENT 
													|| i == AC_LIST_COMMAND 
													|| i == AC_LOAD_EVENT 
													|| i == AC_LOGIN_EVENT
													|| i == AC_LOGOUT_CMD
													|| i == AC_MODELVERSION_EVENT
													|| i == AC_QUEUESTAT_CMD
													|| i == AC_REFRESHSTATUS_EVENT
													|| i == AC_SETLOGLEVEL_CMD
													|| i == AC_SLEEP_EVENT
													|| i == AC_STATISTICS_EVENT
													|| i == AC_STATUSCHANGESELECTOR_EVENT
													|| i == AC_STATUS_EVENT 
													|| i == AC_UNLOAD_EVENT )  ? true : false;
		}

	}
	
	/**
	 * Builds the table on the first call and returns that same instance afterwards.
	 */
	public static CommandAccessControl getInstance()
	{
		if( m_accessControl == null)
		{
			m_accessControl = new CommandAccessControl();
		}
		return m_accessControl;
	}
	
	public int canAccessCmd(String p_command,String p_role)
	{
		int iCommand, iRole;
		
		// Compared case-sensitively; command lookup below is case-sensitive too, and QUIT, which
		// is not in the list, gives INVALID_COMMAND.
		if( p_command.equals("MODELUPDATE") ) // MODELUPDATE is checked as REFRESHMODEL
				p_command = "REFRESHMODEL";
		
		// The role is checked before the command, so an unknown role together with an unknown
		// command gives INVALID_ROLE.
		iRole = m_roleList.indexOf(p_role);
		if( iRole == -1 )
			return INVALID_ROLE;
		
		iCommand = m_commandList.indexOf(p_command);
		if( iCommand == -1 )
		{
			return INVALID_COMMAND;
		}

		// For example, SETSECURELOGGING as User: row 1, column 39, a false cell, so the result is
		// HAS_NO_ACCESS (0).
		return m_accessContrlTable[iRole][iCommand] ? HAS_ACCESS : HAS_NO_ACCESS;
	}

}
