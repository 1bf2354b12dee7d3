package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;

import norrabex.msg.OmniLogger;

/**
 * This static class verifies that a port is valid for the OmniBackup
 * listener component by verifying that it can open a socket on the
 * indicated port and, where a system directory is given, by consulting
 * the services file.
 */
public class VerifyListenerPort
{

	/** Logger instance. */
	private static final OmniLogger LOG =
	    OmniLogger.getOmniLogger(VerifyListenerPort.class);

	/**
	 * @param listenerPort specifies the listener port.
	 * @return <tt>true</tt> if the designated port can be acquired by the
	 * listener component.
	 */
	public static boolean isListenerPortFree(final int listenerPort)
	{
		ServerSocket socket = null;

		try
		{
			// Binding the port is the test itself: if the bind succeeds, nothing else holds the
			// port. Port 0 binds any free port, so it always reports free.
			socket = new ServerSocket(listenerPort);
		}
		catch (IOException except)
		{
			// Any bind failure, such as the port being in use or needing privileges, counts as not
			// free.
			return false;
		}
		catch (IllegalArgumentException except)
		{
			// ServerSocket rejects ports outside 0 to 65535 with IllegalArgumentException,
			// negative ones included.
			LOG.info("Port number is too large for verification."
			    + " Try smaller values.");

			return false;
		}
		finally
		{
			try
			{
				if (socket != null)
				{
					// The socket is released before returning so the listener can bind the port
					// later.
					socket.close();
				}
			}
			catch (IOException except)
			{
				// Ignore, this should never be run
			}
		}

		return true;
	}

	/**
	 * @param listenerPort specifies the listener port.
	 * @param sSystemDir specifies the System directory containing the services
	 * file.
	 * @return <tt>true</tt> if the designated port is free for the listener
	 * component and is not reserved for a different service, as found in the
	 * services file.
	 */
	public static boolean isListenerPortFree(final int listenerPort,
	    final String sSystemDir)
	{
		LOG.info("Checking to see if port (" + listenerPort
		    + ") is currently active.");

		boolean bListenerPort = isListenerPortFree(listenerPort);

		if (!bListenerPort)
		{
			// Port is in active use!
			return false;
		}

		if ((sSystemDir == null) || (sSystemDir.length() == 0))
		{
			// We won't check the services file on this host.
			LOG.info("Check of services file is bypassed for this host.");

			return true;
		}

		LOG.info("Checking to see if port (" + listenerPort
		    + ") is assigned in the services file.");

		String sFileName = sSystemDir + "//services";
		java.io.BufferedReader fileReader = null;
		// A match needs a space or tab before the port and '/' after it, as in "name 80/tcp". So
		// 80 does not match "8080/tcp".
		final  String sListenerSearch = " " + listenerPort + "/";
		final  String sTabListenerSearch = "\t" + listenerPort + "/";

		try
		{
			fileReader = new java.io.BufferedReader(new java.io.FileReader(sFileName));
			String sPortInfo = "";

			while (sPortInfo != null)
			{
				sPortInfo = fileReader.readLine();

				if (sPortInfo == null)
				{
					break;
				}

				// Only lines whose first non-blank character is '#' are skipped. Text after a '#'
				// on a service line is still searched.
				if (sPortInfo.trim().indexOf('#') == 0)
				{
					// Skip comments. These are just information.
					continue;
				}

				if ((sPortInfo.indexOf(sListenerSearch) > -1)
				    || (sPortInfo.indexOf(sTabListenerSearch) > -1))
				{
					LOG.info("The port seems to be assigned to the service ("
					    + sPortInfo + ").");

					return false;
				}
			}
			return true;
		}
		catch (IOException x)
		{
			LOG.warn("An error occurred reading the services file, but this"
			    + " will be ignored.", x);

			// A missing or unreadable services file does not reject the port, so only the socket
			// test decides.
			return true;
		}
		finally
		{
			try
			{
				if (fileReader != null)
				{
					fileReader.close();
				}
			}
			catch (IOException e)
			{
				// Ignore, this should never be run
			}
		}
	}

}
