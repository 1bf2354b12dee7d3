package norrabex.console.userversion;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import norrabex.console.userversion.command.Command;
import norrabex.console.userversion.command.CommandArgument;
import norrabex.console.userversion.command.ResponseUpdateIF;
import norrabex.msg.OmniLogger;

/**
 * This class does the following: 1. Checks a command string against the known
 * commands 2. Forwards the command to the matching Command class for execution
 */
public class ConsoleCommandManager
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger(ConsoleCommandManager.class);
	private ArrayList<String> m_arlCommands;

	/**
	 * Constructor intializes the CommandManager and loads the known commands
	 */
	public ConsoleCommandManager()
	{
		loadCommands();	
	}

	/** *
	 * Creates the command list from the supplied commands interface
	 */

	public void loadCommands()
	{
		m_arlCommands =  new ArrayList<String>(Arrays.asList(ConsoleCommandsIF.CONSOLE_COMMANDS));
	}

	/**
	 * Runs a command
	 *
	 * @param strCompleteCommand the command to be run
	 */
	public void execute(String strCompleteCommand)
	{
		// Aliases that are not in CONSOLE_COMMANDS. Only the whole string is compared (ignoring
		// case), so "quit now" is not mapped.
		if(strCompleteCommand.equalsIgnoreCase("QUIT"))
			    strCompleteCommand = "EXIT";
		else if (strCompleteCommand.equalsIgnoreCase("MODELUPDATE"))
			strCompleteCommand = "REFRESHMODEL";

		// The first word is uppercased, so the lookup ignores case. Blank input gives "", which is
		// not in the list and is logged as unsupported.
		String strCommand = parseCommand(strCompleteCommand);

		if (!m_arlCommands.contains(strCommand))
		{

			LOG.warn("Command \"" + strCommand + "\" is not supported \n");
			return;
		}

		// The full string is passed so the arguments can be parsed again there.
		forwardCommand(strCompleteCommand);

	}

	/**
	 * parses the command from the supplied command string
	 *
	 * @param  strCompleteCommand    the complete command with arguments as one string
	 * @return          the command extracted from the string
	 */
	private String parseCommand(String strCompleteCommand)
	{
		StringTokenizer strTokenizer = new StringTokenizer(strCompleteCommand);
		String strCommand = "";

		// extracting the command from the command argument.

		if (strTokenizer.hasMoreTokens())
		{
			strCommand = strTokenizer.nextToken().trim().toUpperCase();
		}

		return strCommand;
	}
	
	/**
	 * Replaces a surrounding pair of quotes with spaces and keeps the length: "\"abc\"" becomes "
	 * abc ". A lone quote becomes a single blank, and an empty string is returned unchanged.
	 */
	private String replaceStartEndWithBlanks(String strArgs)
	{
		char[] strBuff = new char[strArgs.length()];
		char[] strArgsBuff = strArgs.toCharArray();
		
		System.arraycopy(strArgsBuff,0,strBuff,0,strArgs.length()); //copy the arguments to buff to modify start and end character to blank space
	
		//if the start character of buff is a quote and the end character is a quote ignore the quote and replace the quote to blank
		if( strArgs.startsWith("\"") && strArgs.endsWith("\"") )
		{
			strBuff[0] = (strBuff[0] == '"' )? ' ':strBuff[0];
			strBuff[strArgs.length()-1] = (strBuff[strArgs.length()-1] == '"' )? ' ':strBuff[strArgs.length()-1];
		}

		return new String(strBuff);
	}

	/**
	 * This method parses the command arguments from the supplied complete command
	 * The arguments are the string after the command_name
	 *
	 * @param  strCompleteCommand    the complete command string as one string
	 * @return          the arguments extracted from the string
	 */
	private String parseArguments(String strCompleteCommand)
	{
		StringTokenizer strTokenizer = new StringTokenizer(strCompleteCommand);
		String strArguments = "";

		//extract arguments command from the argument if any.
		if (strTokenizer.countTokens() > 1)
		{
			// Cuts after the end of the first token, leading blanks included. For example, "LOAD m1" gives
			// " m1" with its leading space. A single word gives "".
			String strFirstToken = strTokenizer.nextToken();
			strArguments = strCompleteCommand.substring(strCompleteCommand.indexOf(strFirstToken) + strFirstToken.length());
		}			
		return strArguments;
	}

	/**
	 * This method creates a new CommandArgument object with the supplied argument
	 *
	 * @return CommandArgument    the command argument which is passed to the other objects
	 */
	private CommandArgument getCmdArguments(String strArguments)
	{
		return new CommandArgument(strArguments);
	}

	/**
	 * This method calls the appropriate Command Object's execute method to the forwarded command
	 *
	 */
	private void forwardCommand(String strCompleteCommand)
	{
		String strCommand = parseCommand(strCompleteCommand);
		String strArguments = parseArguments(strCompleteCommand);
		// For example, "load x" loads norrabex.console.userversion.command.LOADCommand,
		// which needs a public constructor taking (ResponseUpdateIF, CommandArgument).
		String strClassName = "norrabex.console.userversion.command." + strCommand + "Command";
		CommandArgument cmdArgument = getCmdArguments(strArguments);        
		try
		{
			Class<?> classObj = Class.forName(strClassName);
			Class<?>[] parameterTypes =
			{
				ResponseUpdateIF.class, CommandArgument.class
			};
			Constructor<?> cmdConstructor = classObj.getConstructor(parameterTypes);
			Object[] arguments =
			{
				ConsoleMediator.getInstance(),
				cmdArgument
			};
			// If construction failed, createObject has logged it and returned null, and the
			// execute call then throws and is logged again below.
			Command objCommand = (Command) createObject(cmdConstructor, arguments);
			objCommand.execute();
		}
		catch (Throwable e)
		{
			printError(e.toString(), e);
		}
	}

	/**
	 * Returns null after logging if the constructor cannot be invoked or throws.
	 */
	private static Object createObject(Constructor<?> cmdConstructor, Object[] argument)
	{
		Object object = null;
		try
		{
			object = cmdConstructor.newInstance(argument);
			return object;
		}
		catch (InstantiationException e)
		{
			printError(e.toString(), e);
		}
		catch (IllegalAccessException e)
		{
			printError(e.toString(), e);
		}
		catch (IllegalArgumentException e)
		{
			printError(e.toString(), e);
		}
		catch (InvocationTargetException e)
		{
			printError(e.toString(), e);
		}
		return object;
	}
	
	private static void printError(String strError, Exception e)
	{
		String strNewLine = "\n";
        LOG.error(strError + strNewLine, e);
	}
	private static void printError(String strError, Throwable e)
	{
		String strNewLine = "\n";
        LOG.error(strError + strNewLine, e);
	}
}
