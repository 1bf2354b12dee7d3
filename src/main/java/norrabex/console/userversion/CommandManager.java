/*
 * Passes each command's details to the inherited command object and execute, and forwards resource
 * clean-up calls to that same object.
 */
package norrabex.console.userversion;

import norrabex.genericclient.command.ClientRefreshIF;
import norrabex.genericclient.command.CommandDetails;
import norrabex.genericclient.command.CommandManagerIF;

/**
 * The CommandManager sets the supplied command and executes it.
 */
public class CommandManager extends CommandManagerIF
{
	private String m_strCommand = "";

	public CommandManager(ClientRefreshIF objRefresh)
	{
		super(objRefresh);
	}

	@Override
	public void addCommand(CommandDetails cmdDetails)
	{
		// The command name is stored on the inherited m_objCommand first, then the full details go
		// to the inherited execute.
		m_objCommand.setCommand(cmdDetails.getCommand());
		execute(cmdDetails);
	}

    public void clearResources()
    {
        m_objCommand.clearResources();
    }

    public void clearResources(String strModel, String strHost, int iType)
    {
        m_objCommand.clearResources(strModel, strHost, iType);
    }
}
