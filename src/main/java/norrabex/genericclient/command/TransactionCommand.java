/*
 * Runs a named command by reflection. setCommand stores a name, and each execute overload builds
 * the class norrabex.genericclient.command.<name>Command through its (CommandArgument,
 * ClientRefreshIF) constructor, then forwards the same call to it. A CommandArgument is cached per
 * "model,host" key, so later commands for that pair share it. The clearResources methods build a
 * ClearResourceCommand over cached arguments. setCommand must run before any execute. The built
 * command lives in one field that every call overwrites.
 */
package norrabex.genericclient.command;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import norrabex.msg.OmniLogger;

public class TransactionCommand implements Command {
		
	private final static OmniLogger LOG = OmniLogger.getOmniLogger(TransactionCommand.class);

	private final String COMMA = ",";

	private String m_strCommand;
	
	/**
	 * Most recently built delegate. It is null when the class was not found or could not be
	 * constructed, and then the execute overloads do nothing.
	 */
	private Command command;

	/**
	 * Maps each "model,host" key to its CommandArgument. The no-argument constructor leaves it
	 * null, which clearResources() checks for.
	 */
	private HashMap<String, CommandArgument> m_hmArguments;
	
	private ClientRefreshIF m_RefreshClient;

	public TransactionCommand(ClientRefreshIF objRefresh) {
		m_hmArguments = new HashMap<String, CommandArgument>();
		m_RefreshClient = objRefresh;
	}

	/**
	 * Leaves the argument map and refresh client unset. Subclasses built by reflection reach this
	 * constructor through their implicit super call.
	 */
	public TransactionCommand() {
	}

	public void setCommand(String strCommand) {
		m_strCommand = strCommand.trim();
	}

	private void createCommand(String strModel, String strHost) {
		// For example, "VerifySocket" resolves to
		// norrabex.genericclient.command.VerifySocketCommand. The class must have a
		// (CommandArgument, ClientRefreshIF) constructor.
		String strClassName = "norrabex.genericclient.command." + m_strCommand + "Command";
		
		// Model "M1" and host "h2" give the key "M1,h2"; a null model gives "null,h2".
		String strKey = strModel + COMMA + strHost;

		CommandArgument cmdArgument = m_hmArguments.get(strKey);

		if (cmdArgument == null) {
			cmdArgument = new CommandArgument();

			// An argument is cached only for a non-empty model. Otherwise each call gets a fresh
			// CommandArgument that no later call or clearResources will see.
			if (strModel != null && !strModel.equals("")) m_hmArguments.put(strKey, cmdArgument);
		}

		try {
			@SuppressWarnings("rawtypes")
			Constructor cmdConstructor = Class.forName(strClassName).getConstructor(new Class[] { CommandArgument.class, ClientRefreshIF.class });
			command = (Command) createObject(cmdConstructor, new Object[] { cmdArgument, m_RefreshClient });
		} catch (Throwable e) {
			command = null;
			LOG.error(e.toString(), e);
		}

	}

	@Override
	public void execute() {
	}

	@Override
	public void execute(String strRequest, String strModel, String strHost, String strParams) {
		createCommand(strModel, strHost);
		if (command != null) command.execute(strRequest, strModel, strHost, strParams);
	}

	@Override
	public void execute(String strRequest, String strModel, String strHost, String strData, int iWarmStart) {
		createCommand(strModel, strHost);
		if (command != null) command.execute(strRequest, strModel, strHost, strData, iWarmStart);
	}

	@Override
	public void execute(String strRequest, String strModel, String strHost, String strServer, String strProcess, String strArgs, int iWarmStart) {
		createCommand(strModel, strHost);
		if (command != null) command.execute(strRequest, strModel, strHost, strServer, strProcess, strArgs, iWarmStart);
	}

	@Override
	public void execute(CommandDetails cmdDetails) {

		String strModel = cmdDetails.getModel();
		String strHost = cmdDetails.getHost();

		createCommand(strModel, strHost);

		if (command != null) command.execute(cmdDetails);
	}

	@SuppressWarnings("rawtypes")
	private static Object createObject(Constructor cmdConstructor, Object[] argument) {

		Object object = null;

		try {
			// Construction errors are logged and give null, which the caller's cast keeps as null.
			object = cmdConstructor.newInstance(argument);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			LOG.error(e.toString(), e);
		}

		return object;
	}

	public void clearResources(String strModel, String strHost, int iType) {
		String strClassName = "norrabex.genericclient.command.ClearResourceCommand";

		String strKey = strModel + COMMA + strHost;

		// Looked up without creating one, so a pair never seen by createCommand passes null to the
		// ClearResourceCommand.
		CommandArgument cmdArgument = m_hmArguments.get(strKey);

		try {
			@SuppressWarnings("rawtypes")
			Constructor cmdConstructor = Class.forName(strClassName).getConstructor(new Class[] { CommandArgument.class, ClientRefreshIF.class });
			command = (Command) createObject(cmdConstructor, new Object[] { cmdArgument, m_RefreshClient });

			// iType 0 selects the listener handler; every other value selects the kernel handler.
			if (iType == 0)
				((ClearResourceCommand) command).handleLostConnectionWithListener(cmdArgument);
			else
				((ClearResourceCommand) command).handleLostConnectionWithKernel(cmdArgument);
		} catch (Throwable e) {
			LOG.error(e.toString(), e);
		}
	}

	public void clearResources() {

		String strClassName = "norrabex.genericclient.command.ClearResourceCommand";

		if (m_hmArguments != null) {

			// Each cached argument gets its own ClearResourceCommand. A failure on one is logged,
			// and the loop goes on with the rest.
			for (CommandArgument cmdArgument : m_hmArguments.values()) {
				try {
					@SuppressWarnings("rawtypes")
					Constructor cmdConstructor = Class.forName(strClassName).getConstructor(new Class[] { CommandArgument.class, ClientRefreshIF.class });
					command = (Command) createObject(cmdConstructor, new Object[] { cmdArgument, m_RefreshClient });

					command.execute();
				} catch (Throwable e) {
					LOG.error(e.toString(), e);
				}
			}

			// Emptying the cache makes the next createCommand start with new arguments for every
			// model and host.
			m_hmArguments.clear();
		}
	}
}
