package norrabex.configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SettingsLoader {

	private final static SettingsLoader instance = new SettingsLoader();
	
	private List<SettingsEntry> m_objPropEntryList;
	
	public static SettingsLoader getInstance()
	{
		return instance;
	}
	
	public List<SettingsEntry> getSettings()
	{
		// Cached after a complete read until resetLoader clears it.
		if (m_objPropEntryList == null)
		{
			readSettings();
			if (m_objPropEntryList == null)
			{
				return new ArrayList<SettingsEntry>();
			}
		}
		return m_objPropEntryList;
	}
	
	protected void resetLoader()
	{
		m_objPropEntryList = null;
	}
	
	// private methods ------------------------------------------------------------------

	private void readSettings()
	{
		final String CONFIGURATION_FILE_KEY = "configuration.file";
		String filePath = System.getProperty(CONFIGURATION_FILE_KEY);
		// Without the configuration.file system property, the default is
		// <user.dir>/../conf/cdc_connect.properties. The canonical working directory is used when
		// it can be resolved.
		if (filePath == null)
		{
			StringBuilder buf = new StringBuilder();
			try 
			{
			    File f = new File(System.getProperty("user.dir"));
			    buf.append(f.getCanonicalPath());
			} 
			catch (IOException e) 
			{
			    buf.append(System.getProperty("user.dir"));
			}
			buf.append(File.separator).append("..").append(File.separator)
			   .append("conf").append(File.separator)
			   .append("cdc_connect.properties");
			
			filePath = buf.toString();
		}
		
		// Collected locally and cached only after a complete read, so a missing or bad file is
		// read again on the next call.
		List<SettingsEntry> entries = new ArrayList<SettingsEntry>();

		
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(new File(filePath));
			// InputStreamReader without a charset decodes with the platform default.
			BufferedReader rdr = new BufferedReader(new InputStreamReader(in));
            props.load(rdr);
            // Properties iteration order is unspecified, so entry order does not follow the file.
            // A key failing SettingsEntry validation is reported and skipped; the other entries are kept.
            props.forEach((k,v) ->
            {
                try
                {
                    entries.add(new SettingsEntry((String)k,(String)v));
                }
                catch (IllegalArgumentException e)
                {
                    System.err.println("invalid configuration setting '" + k + "' skipped: " + e.getMessage());
                }
            });
            m_objPropEntryList = entries;
		} 
		catch (FileNotFoundException e) 
		{
			System.err.println("unable to find configuration settings file: " + e.getMessage());
		}
		catch (IOException e)
		{
			System.err.println("unable to read configuration settings file: " + e.getMessage());			
		}
		catch (IllegalArgumentException e)
		{
			System.err.println("unable to parse properties file:" + e.getMessage());
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();					
				}
			}
			catch (IOException e)
			{
				// ignore -- nothing else to do here				
			}
		}
	}
}
