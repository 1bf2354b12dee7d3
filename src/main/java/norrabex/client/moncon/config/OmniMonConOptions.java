package norrabex.client.moncon.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Keeps one OmniMonConCfg per option key and persists each as its toString form in
 * OmniMonConCfg.config in the working directory.
 */
public class OmniMonConOptions
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniMonConOptions.class);
	public static String OPTION_STATISTICS_REPORTING = "Statistics_Reporting";
	public static String OPTION_STARTUPDLG = "Startup";
	public static String OPTION_ALERT_MESSAGES = "NoOfAlertMessages";
	private static String OPTION_RETRIEVE_CS_LOGS = "Retrieve_CS_Logs";
    private static String OPTION_MODELUPDATE_QUEUEDRAIN = "";
	/**
	 * Fixed options built by loadDefaults; model-update keys come from ModelUpdateTimeoutCfg,
	 * request keys are added on demand.
	 */
	private static String[] OMNIMONCON_OPTIONS =
		{
			OPTION_STATISTICS_REPORTING,
			OPTION_STARTUPDLG,
			OPTION_ALERT_MESSAGES,
			OPTION_RETRIEVE_CS_LOGS };

	private Properties m_property = new Properties();

	// Hashmap of the default Objects of Statistics Reporting, etc.
	private HashMap m_hmOptions = new HashMap();

	/**
	 * The constructor may write the file when reading fails.
	 */
	public OmniMonConOptions()
	{
		// Read all of the options stored in the persisted store, or create default settings
		readOptions();
	}
	/**
	 * Method readOptions.
	 * This method is to read the options stored in the file
	 * In case it could not be found, the default settings are loaded and written to the file
	 */
	public void readOptions()
	{

		try
		{
			// A missing or unreadable file goes to the catch, which builds defaults and writes
			// them, so later runs find the file if writing succeeded.
			m_property.load(new FileInputStream("OmniMonCon.config")); // Load the properties that has been persisted
			Map map = m_property;
			// Keys createDefaults does not recognise are not kept in m_hmOptions, but they stay in
			// m_property and are written back by writeOptions.
			loadOptions(map); // Load the properties and read the configuration information.
		}
		catch (IOException exp)
		{
			loadDefaults(); // Load all the default configuration information( for statistical reporting)
			writeOptions(); // Write the configuration options into the file
		}

	}

	/**
	 * Method loadDefaults.
	 * Creates the default configuration information. For eg: Statistics information contains Reporting type, duration, and units
	 * Default reporting type is Manual, duration = 10, Units = Minutes
	 * Similarly there are configuration information for Startup Dialog, etc. 
	 */
	private void loadDefaults()
	{
		String[] arOptions = OMNIMONCON_OPTIONS;
		String strConfig = "";
		LOG.logInfo("Load default configuration( for statistical reporting)");
		for(int iCntOptions = 0; iCntOptions < arOptions.length; iCntOptions++)
		{
			strConfig = arOptions[iCntOptions];
			m_hmOptions.put(strConfig, getOptions(strConfig));
		}

        // Creating default objects for model update queue drain and request timeout 
        Collection colOptions = ModelUpdateTimeoutCfg.getPredefinedOptions().values();
        Iterator i = colOptions.iterator();
        
        while(i.hasNext())
        {
            // The option names are the values of the predefined map, not its keys.
            strConfig = (String)i.next();
            m_hmOptions.put(strConfig, getOptions(strConfig));
        }
	}
	/**
	 * Method writeOptions.
	 * Writes the configuration options into the file 
	 */
	public void writeOptions()
	{
		try
		{
			LOG.logInfo("Write configuration information( for statistical reporting)");

			// The file is truncated as soon as the stream opens, before saveOptions runs.
			FileOutputStream output = new FileOutputStream("OmniMonCon.config");
			HashMap hmSave = saveOptions();

			// Merged into m_property, so keys read from the file earlier remain in the output.
			m_property.putAll(hmSave);
			m_property.store(output,
				"OmniMonCon options");
			output.flush();

			output.close();
		}
		catch (IOException exp)
		{
			LOG.logInfo("Writing configuration information to a file failed.");
		}
	}
	/**
	 * Method getOptions.
	 * Returns the specific configuration informationbased on the configuration flag(strConfig)
	 * @param strConfig
	 * @return OmniMonConCfg
	 */
	public OmniMonConCfg getOptions(String strConfig)
	{
		if (m_hmOptions.containsKey(strConfig))
		{
			return(OmniMonConCfg)m_hmOptions.get(strConfig);
		}
		// Only request options are cached by createDefaults; other new objects are returned
		// without being stored.
		return createDefaults(strConfig);
	}

	/**
	 * Method createDefaults.
	 * Create new object containing the default configuration information for configuration option (strConfig)
	 * and returns the object.
	 * If the option is invalid, returns null.
	 * @param strConfig
	 * @return OmniMonConCfg
	 */
	private OmniMonConCfg createDefaults(String strConfig)
	{
		OmniMonConCfg monconCfg = null;

		// The order of tests decides the class; a key passing both the model-update and request
		// tests becomes a ModelUpdateTimeoutCfg. Unknown keys give null.
		if (strConfig.equals(OPTION_STATISTICS_REPORTING))
		{
			monconCfg = new OmniMonConStatisticsCfg(strConfig);

		}

		else if (strConfig.equals(OPTION_STARTUPDLG))
		{
			monconCfg = new OmniMonConStartupDlgOptions(strConfig);

		}

		
		else if (strConfig.equals(OPTION_ALERT_MESSAGES))
		{
			monconCfg = new AlertMessageCfg(strConfig);

		}

		else if (strConfig.equals(OPTION_RETRIEVE_CS_LOGS))
		{
			monconCfg = new OmniMonConProcessViewOptions(strConfig);

		}

        else if(ModelUpdateTimeoutCfg.isModelUpdateOption(strConfig))
        {
            monconCfg = new ModelUpdateTimeoutCfg(strConfig);
        }
        else if(RequestOptionsCfg.isRequestOptions(strConfig))
        {
            monconCfg = new RequestOptionsCfg(strConfig);
            // This branch alone stores the new object, so later getOptions calls return the same
            // instance.
            m_hmOptions.put(strConfig, monconCfg);
        }
		return monconCfg;
	}
	/**
	 * Method loadOptions.
	 * Load all the configuration information from the Map.   
	 * @param mapOptions
	 */
	private void loadOptions(Map mapOptions)
	{
		// Keys loaded by Properties.load are Strings, which the String array requires.
		String[] arKeys = (String[])mapOptions.keySet().toArray(new String[0]);
		String strKey = "";
		LOG.logInfo("Load configuration information from the file");
		for (int iKeyCount = 0; iKeyCount < arKeys.length; iKeyCount++)
		{
			strKey = arKeys[iKeyCount];
			// A fresh default object is built, then parseandAssign overwrites only the fields
			// present in the stored string.
			OmniMonConCfg monconCfg = createDefaults(strKey);
			if (monconCfg != null)
			{
				monconCfg.parseandAssign((String)mapOptions.get(strKey));

				m_hmOptions.put(strKey, monconCfg);
			}
		}
	}
	/**
	 * Method saveOptions.
	 * Saves the configuration information in a hashmap.
	 * Returns the hashmap.
	 * @return HashMap
	 */
	private HashMap saveOptions()
	{
		String[] arKeys = (String[])m_hmOptions.keySet().toArray(new String[0]);
		String strKey = "";
		HashMap hmSave = new HashMap();
		LOG.logInfo("Save configuration information to the file.");
		for (int iKeyCount = 0; iKeyCount < arKeys.length; iKeyCount++)
		{
			strKey = arKeys[iKeyCount];
			OmniMonConCfg monconCfg = (OmniMonConCfg)m_hmOptions.get(strKey);
			if (monconCfg != null)
			{
				// Each value is the option's toString form, which parseandAssign reads back on the
				// next start.
				hmSave.put(strKey, monconCfg.toString());
			}

		}
		return hmSave;
	}

	/**
	 * Each getter creates and caches a default when the key is absent, so it never returns null
	 * and callers share the stored object; nothing is written until writeOptions runs.
	 */
	public OmniMonConStatisticsCfg getStatisticsConfiguration()
	{
		OmniMonConStatisticsCfg startupOptions =
			(OmniMonConStatisticsCfg)m_hmOptions.get(OPTION_STATISTICS_REPORTING);

		if (startupOptions == null)
		{
			startupOptions = new OmniMonConStatisticsCfg(OPTION_STATISTICS_REPORTING);

			m_hmOptions.put(OPTION_STATISTICS_REPORTING, startupOptions);
		}
		return startupOptions;
	}

    public ModelUpdateTimeoutCfg getModelUpdateOptions(String strOption)
    {
        ModelUpdateTimeoutCfg startupOptions = (ModelUpdateTimeoutCfg) m_hmOptions.get(strOption);

        if (startupOptions == null)
        {
            startupOptions = new ModelUpdateTimeoutCfg(strOption);

            m_hmOptions.put(strOption, startupOptions);
        }
        return startupOptions;
    }

	public OmniMonConStartupDlgOptions getStartupOptions()
	{
		OmniMonConStartupDlgOptions startupOptions = (OmniMonConStartupDlgOptions)m_hmOptions.get(OPTION_STARTUPDLG);
		if (startupOptions == null)
		{
			startupOptions = new OmniMonConStartupDlgOptions(OPTION_STARTUPDLG);

			m_hmOptions.put(OPTION_STARTUPDLG, startupOptions);
		}
		return startupOptions;
	}

	public OmniMonConProcessViewOptions getProcessViewOptions()
	{
		OmniMonConProcessViewOptions processviewOptions =
			(OmniMonConProcessViewOptions)m_hmOptions.get(OPTION_RETRIEVE_CS_LOGS);
		if (processviewOptions == null)
		{
			processviewOptions = new OmniMonConProcessViewOptions(OPTION_RETRIEVE_CS_LOGS);
			m_hmOptions.put(OPTION_RETRIEVE_CS_LOGS, processviewOptions);
		}
		return processviewOptions;
	}

	public AlertMessageCfg getAlertCfgOptions()
	{
		AlertMessageCfg noofalertmessagesOptions = (AlertMessageCfg)m_hmOptions.get(OPTION_ALERT_MESSAGES);
		if (noofalertmessagesOptions == null)
		{
			noofalertmessagesOptions = new AlertMessageCfg(OPTION_ALERT_MESSAGES);
			m_hmOptions.put(OPTION_ALERT_MESSAGES, noofalertmessagesOptions);
		}

		return noofalertmessagesOptions;
	}

    public RequestOptionsCfg getRequestOptions(String strModel,String strRequest)
    {
        // The same model and request pair always maps to the same key and so to the same cached
        // object.
        String strTimeoutKey = RequestOptionsCfg.getQueueDrainKey(strModel,strRequest);
        
        RequestOptionsCfg reqOptionCfg = (RequestOptionsCfg)m_hmOptions.get(strTimeoutKey);
        
        if(reqOptionCfg == null)
        {
            reqOptionCfg = new RequestOptionsCfg(strTimeoutKey);
            m_hmOptions.put(strTimeoutKey, reqOptionCfg);
        }
        return reqOptionCfg;
    }
}
