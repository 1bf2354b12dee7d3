package norrabex.install.kernel;

import norrabex.msg.OmniLogger;

/**
 * Boot installation for Windows hosts; boot configuration is not performed here.
 */
public class WindowsBootInstall extends BootInstall
{
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(WindowsBootInstall.class);
	
	WindowsBootInstall()
	{
	}

	/*
	* OVERRIDDEN METHODS FOR IMPLEMENTATION OF ABSTRACT PARENT METHODS
	***************************************************************** */
	@Override
	public String installBootScript() throws InstallException
	{
		LOG.info("Note: boot configuration is not done here for this type of host!");
		// An empty string is returned and nothing is thrown, so the install carries on without a
		// boot script.
		return "";
	}
	
}
