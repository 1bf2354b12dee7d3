package norrabex.client.moncon.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import norrabex.client.moncon.preferences.MonConObserver;
import norrabex.client.moncon.preferences.MonConRegisterUI;
import norrabex.client.moncon.preferences.MonConSubject;

/*
 * Loads, creates and saves the display item properties of the application.
 */
public class MonConDIProperty implements MonConSubject
{
	protected MonConObserver        m_mcObserver;
	private Properties              m_property = new Properties();
	private HashMap                 m_hmApplication;
	private HashMap	                m_hmProperties;
	/**
	 * Created when the class loads, so getInstance normally returns this object without reaching
	 * its null branch.
	 */
	private static MonConDIProperty	m_mcDIProperty = new MonConDIProperty();

	/**
	 * Each instance registers itself with the MonConRegisterUI singleton as its observer, so every
	 * construction repeats that registration.
	 */
	public MonConDIProperty()
	{
		MonConRegisterUI mcRegisterUI = MonConRegisterUI.getInstance();
		mcRegisterUI.setObserver(this);
	}

	// Implements the singleton pattern
	public static MonConDIProperty getInstance()
	{
		if (m_mcDIProperty == null)
		{
			m_mcDIProperty = new MonConDIProperty();
		}
		return m_mcDIProperty;
	}
	/**
	 * Method loadProperties.
	 * It loads the previously saved settings if any.
	 * If not, it will load the default settings.
	 */
	public void loadProperties()
	{
		try
		{
			MonConDisplaySettings mcDispSettings = new MonConDisplaySettings();
			// Any IOException, including a missing file, goes to createProperties, which writes
			// defaults under the same name relative to the working directory.
			m_property.load(new FileInputStream("Test.properties")); // Load the properties from the file
			// Properties is a Map, so the loaded entries pass straight to the mapping.
			Map map = m_property;
			m_hmApplication = mcDispSettings.loadSettings(map); // Map the properties to the application
		}
		catch (IOException exp)
		{
		 createProperties();
		}
	}
 
	/**
	 * Method createProperties.
	 * In case the user didnt save any settings or if the file could not be opened the default settings are loaded
	 * and the new file with the default settings is created
	 */
	private void createProperties()
	{
		try
		{
			// Opening the stream creates or truncates the file before the defaults are computed;
			// any IOException is ignored and leaves the defaults already set in memory.
			FileOutputStream output = new FileOutputStream("Test.properties");

			loadDefaultSettings(); // Load the default settings incase the user didnt change anything

			// m_hmProperties is only filled by loadDefaultSettings on the line above, so that call
			// must come first.
			m_property.putAll(m_hmProperties);
			m_property.store(output, "my testproperties");
			output.flush();
			output.close();
		}
		catch (java.io.IOException e)
		{
		}
	}
	/**
	 * Method loadDefaultSettings.
	 * Load the default settings and maps the properties to the application 
	 */
	public void loadDefaultSettings()
	{
		MonConDisplaySettings mcDispSettings = new MonConDisplaySettings();
		m_hmProperties = mcDispSettings.loadDefaultSettings(); // Shd be called only once. Subsequently use the
		// getValue of Display items
		m_hmApplication = mcDispSettings.loadSettings(m_hmProperties);
	}

	// -----------------------------------------------------------
	public void saveProperties(HashMap hmProperties)
	{
		MonConDisplaySettings mcDispSettings = new MonConDisplaySettings();

		try
		{
			// Map the application with the properties and then
			// put it into the file. get the appropriate values of font/color
			FileOutputStream output = new FileOutputStream("Test.properties");

			// Merged into m_property, which still holds earlier loaded keys, so keys absent from
			// hmProperties are written back unchanged.
			m_property.putAll(mcDispSettings.mapSettings(hmProperties));

			m_property.store(output, "my testproperties");
			output.flush();
			output.close();
		}
		catch (java.io.IOException e)
		{
		}
	}
	/**
	 * Method getApplicationDisplayProperties.
	 * @return HashMap
	 */
	public HashMap getApplicationDisplayProperties()
	{
		// Null until loadProperties or loadDefaultSettings has run.
		return m_hmApplication;
	}

	/**
	 * Method registerInterest.
	 * Registers the observer.
	 * @param obs
	 */
	@Override
	public void registerInterest(MonConObserver obs)
	{
		// Holds a single observer; a later call replaces the earlier one.
		m_mcObserver = obs;
	}

	/**
	 * Method notifyObservers.
	 * Notifies the observers
	 * @param hmValues
	 */
	@Override
	public void notifyObservers(HashMap hmValues)
	{
		// Requires registerInterest to have been called first.
		m_mcObserver.sendNotify(hmValues);
	}

}
