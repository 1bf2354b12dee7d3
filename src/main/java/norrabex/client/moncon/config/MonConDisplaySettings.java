package norrabex.client.moncon.config;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import norrabex.client.moncon.preferences.MonConCustomizeDetails;
import norrabex.client.moncon.preferences.MonConPreferences;
import norrabex.msg.OmniLogger;

/**
 * MonConDisplaySettings Class
 */
public class MonConDisplaySettings
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConDisplaySettings.class);
	private static String PERIOD = "."; 

	/**
	 * loadDefaultSettings. 
	 * The default settings for fonts and colors are done
	 * @return HashMap 
	 */
	public HashMap loadDefaultSettings()
	{
		// Index 0 is the look-and-feel entry; each later item expands to one key per property,
		// e.g. item "X" with properties "a" and "b" gives "X.a" and "X.b".
		String[] arDisplayItems = MonConPreferences.DISPLAY_ITEMS; // Preference page items
		String strKey = ""; // Keys to the HashMap
		String strValue = ""; // Values to the HashMap
		HashMap hmDisplaySettings = new HashMap();

		MonConCustomizeDIFactory mcCustomizeDIFactory = MonConCustomizeDIFactory.getInstance(); // Fac obj
		// This also switches the running UI to the system look and feel.
		hmDisplaySettings.put(arDisplayItems[0], getDefaultLookandFeel());

		for (int iDisplayItems = 1; iDisplayItems < arDisplayItems.length; iDisplayItems++)
		{
			MonConCustomizeDetails mcCustomizeDetails =
				mcCustomizeDIFactory.createCustomizeDetails(arDisplayItems[iDisplayItems]);
			String[] arDIProperty = mcCustomizeDetails.getProperties();

			for (int iDIProperty = 0; iDIProperty < arDIProperty.length; iDIProperty++)
			{
				strKey = arDisplayItems[iDisplayItems] + PERIOD + arDIProperty[iDIProperty];
				// getValue must return non-null for every listed property, since toString is
				// called on it.
				hmDisplaySettings.put(strKey, mcCustomizeDetails.getValue(arDIProperty[iDIProperty]).toString());
			}
		}
		return hmDisplaySettings;
	}

	/**
	 * Returns the name of the system look and feel, or an empty string after logging when it
	 * cannot be installed.
	 */
	private String getDefaultLookandFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			return UIManager.getLookAndFeel().getName();
		}
		catch (UnsupportedLookAndFeelException exp)
		{
			LOG.error(exp.toString(), exp);
		}
		catch (IllegalAccessException exp)
		{
			LOG.error(exp.toString(), exp);
			
		}
		catch (InstantiationException exp)
		{
			LOG.error(exp.toString(), exp);
			
		}

	   catch (ClassNotFoundException exp)
		{
			LOG.error(exp.toString(), exp);
			
		}
		
		return "";	
	}
	/**
	 * loadSettings.
	 * The properties are mapped to the application . 
	 * We call the logic that does the mapping from properties to the application
	 * @param hmMap
	 * @return HashMap
	 */
	public HashMap loadSettings(Map hmMap)
	{
		MapPropertiesDetails mapSettings = new MapPropertiesDetails();
		return mapSettings.mapSettingsToApplication(hmMap);
	}

	/**
	 * Reverse of loadSettings: application values are turned back into property strings.
	 */
	public HashMap mapSettings(HashMap hmProperties)
	{
		MapApplicationSettings mapSettings = new MapApplicationSettings();
		return mapSettings.mapSettingsToProperties(hmProperties);
	}
}
