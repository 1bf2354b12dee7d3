/*
 * Sets up install-time logging by passing a fixed log file name and properties resource to
 * OmniLogger.
 */
package norrabex.install.resource;

import norrabex.msg.OmniLogger;

public final class InstallText {

	private static final String LOG_FILENAME = "install.log";
	
	private InstallText(){
		// "noninstantiable" class
	}
	
	public static void initialize() {
		OmniLogger.initializeLogger(LOG_FILENAME,"norrabex/msg/log4jI.properties");
	}

}
