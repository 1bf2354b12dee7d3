package norrabex.install.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import norrabex.msg.OmniLogger;

/**
 * This is a static utility class helping to verify the driver
 * class path.
 */
public class VerifyDriverHelper
{

	/** Logger instance. LOG is a logger for this class. */
	private static OmniLogger LOG = OmniLogger.getOmniLogger(VerifyDriverHelper.class);

	/**
	 * Constructs the class path for the specified database type.  It does this
	 * by consulting the driver properties file.<br><br>
	 *
	 * @param sDriverId identifies the desired database driver.<br><br>
	 * @param sDriverPath is the directory where the driver sources reside.<br><br>
	 * @param sPropertiesFileName is the name of the properties file holding driver properties information.<br><br>
	 * @return a <tt>String</tt> array of class path elements.<br><br>
	 */
	public static String[] getDriverClassPath(String sDriverId, String sDriverPath, String sPropertiesFileName, String sPathSeperator, String sFileSeperator)
	{
		// A null stream means neither the current directory nor installer.jar supplied the file.
		// That has already been logged, so the caller just gets an empty array.
		Properties props = null;
        PrintStream propStream = null;
        boolean bRet = true;
        ArrayList<String> sClassPathList = new ArrayList<>();

		LOG.info("Constructing the full driver class path.");

        try
        {
			props = new Properties();
			InputStream inputStream = getPropertiesFile(sPropertiesFileName);
			if (inputStream == null)
				return new String[] {};
            props.load(inputStream);
        }
        catch (IOException except)
        {
			LOG.error("Error reading driver properties file; reason=" + except.toString(), except);
			return new String[] {};
        }

        // DRIVER_FILES holds the driver's file names separated by ';'.
        String sDriverFiles = props.getProperty("DRIVER_FILES");
		if (sDriverFiles == null)
		{
			LOG.warn("Driver properties file is missing DRIVER_FILES parameter.");
			return new String[] {};
		}

		LOG.info("This driver consists of these files (" + sDriverFiles + ").");
		ArrayList<String> driverFileNames = getFileNames(sDriverFiles);
		int nCount = driverFileNames.size();
		for (int i = 0; i < nCount; i++)
		{
			// Each name is prefixed with the driver directory. Example: path "/opt/drv", separator
			// "/" and "a.jar;b.jar" give "/opt/drv/a.jar" and "/opt/drv/b.jar", in the order of
			// the property value.
			sClassPathList.add(sDriverPath + sFileSeperator + driverFileNames.get(i));
		}

		// Every early exit above returns an empty array rather than null, so callers can always
		// iterate the result.
		return sClassPathList.toArray(new String[] {});
	}

	/**
	 * Opens the driver properties file. The file is first looked for in
	 * the current directory; failing that, it is looked for in installer.jar
	 * under the path implied by the package.<br><br>
	 *
	 * @param sFileName specifies the file name which holds the properties.<br><br>
	 * @return <tt>InputStream</tt> object used to read the file, or <tt>null</tt> if it could not be opened.<br><br>
	 */
	public static InputStream getPropertiesFile(String sFileName)
	{
		File file = null;
        InputStream stream = null;
        String sFileSeperator = System.getProperty("file.separator");
        // The local lookup is relative to user.dir, the working directory of the JVM.
        String fileName = System.getProperty("user.dir") + sFileSeperator + sFileName;

        try
        {
			LOG.info("Opening file (" + fileName + ") to obtain driver properties.");
			file = new File(fileName);
            if (file.exists()&& file.isFile())
			{
				stream = new FileInputStream(fileName);
			}
			else
				LOG.info("File (" + fileName + ") does not exist in current directory.");
        }
		catch (IOException except)
		{
			LOG.warn("File (" + fileName + ") in the current directory could not be opened.", except);
		}

		// A file in the current directory takes precedence over the copy packed in installer.jar.
		if (stream != null)
			return stream;

		// Couldn't find the file. Try to open it in the JAR file.
		fileName = "norrabex/install/kernel/" + sFileName;
		String sJarfileName = System.getProperty("user.dir") + sFileSeperator + "installer.jar";
		JarFile jarfile = null;
		try
		{
			LOG.info("Opening file (" + sJarfileName + ") to look for properties file.");
			jarfile = new JarFile(sJarfileName);
		}
		catch (IOException except)
		{
			LOG.error("Jar file (" + sJarfileName + ") containing driver properties file " + fileName + " not located.", except);
			return null;
		}


		// getEntry returns null when no entry has exactly this name, and the match is case
		// sensitive.
		ZipEntry entry = jarfile.getEntry(fileName);
		if (entry == null)
		{
			LOG.info("File (" + fileName + ") not found in jar " + sJarfileName);
			return null;
		}

		LOG.info("Opening file (" + fileName + ") to obtain driver properties.");

		try
		{
			stream = jarfile.getInputStream(entry);
		}
		catch (ZipException except)
		{
			LOG.error("Error encountered in format of properties file in the jar file; reason:" + except.toString(), except);
			return null;
		}
		catch (IOException except)
		{
			LOG.error("I/O error occurred accessing properties file; reason:" + except.toString(), except);
			return null;
		}

		LOG.info("Properties file (" + fileName + ") successfully opened.");
		return stream;
	}

	/**
	 * Breaks up the designated list of files into their component parts and returns an array holding all the files.
	 *
	 * @param sDriverFiles comprises the driver files separated by ';'.<br><br>
	 * @return An <tt>ArrayList</tt> object containing the driver file names.<br><br>
	 */
	private static ArrayList<String> getFileNames(String sDriverFiles)
	{
		ArrayList<String> driverFileNames = new ArrayList<>();

        // StringTokenizer merges consecutive ';' and drops empty tokens, so "a.jar;;b.jar;" yields
        // two names. Spaces around names are kept.
        StringTokenizer strTok = new StringTokenizer(sDriverFiles, ";");
		int nCount = strTok.countTokens();
		// An empty value, or one of only ';', gives zero tokens and so an empty class path.
		if (nCount > 0)
		{
			for (int ni = 0; ni < nCount; ni++)
			{
				String fileName = strTok.nextToken();
				driverFileNames.add(fileName);
				LOG.info("Driver file name encountered = " + fileName);
			}
		}
		else
		{
			LOG.error("The set of driver files (" + sDriverFiles + ") could not be parsed.");
		}

		return driverFileNames;
	}

}
