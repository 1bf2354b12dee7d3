package norrabex.client.moncon.config;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import norrabex.client.moncon.preferences.MonConCustomizeDetails;
import norrabex.msg.OmniLogger;

/**
 * 
 * <b>Title: </b> MapPropertiesDetails
 * 
 * <br>
 * <b>Description: </b> This is a helper class to map the key used in Properties file with Display
 * Items
 * 
 *  
 */
public class MapPropertiesDetails
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(MapPropertiesDetails.class);

    private static String PERIOD = ".";

    public MapPropertiesDetails()
    {}

    /**
     * Builds one MonConCustomizeDetails per display item, plus the look-and-feel name, from flat
     * "Item.property" keys.
     */
    public HashMap mapSettingsToApplication(Map hmPropSettings)
    {

        HashMap hmSettings = new HashMap();
        mapApplicationSettings(hmSettings, hmPropSettings);
        map3DObjectsSettings(hmSettings, hmPropSettings);
        mapToolTipSettings(hmSettings, hmPropSettings);
        mapWindowSettings(hmSettings, hmPropSettings);
        mapSelItemsSettings(hmSettings, hmPropSettings);
        // Runs last; when no look and feel is stored, getDefaultLookandFeel installs the system
        // one as a side effect.
        mapLookAndFeelSettings(hmSettings, hmPropSettings);

        return hmSettings;

    }

    private void mapLookAndFeelSettings(HashMap hmMap, Map mapPropSettings)
    {
        String strKey = "Look and Feel";
        putLFMappedDetails(strKey, hmMap, mapPropSettings);

    }

    private void mapApplicationSettings(HashMap hmMap, Map mapPropSettings)
    {
        String strKey = "Application Desktop";
        putMappedDetails(strKey, hmMap, mapPropSettings);
    }

    private void map3DObjectsSettings(HashMap hmMap, Map mapPropSettings)
    {
        String strKey = "3D Objects";
        putMappedDetails(strKey, hmMap, mapPropSettings);
    }

    private void mapToolTipSettings(HashMap hmMap, Map mapPropSettings)
    {
        // Map for ToolTip
        String strKey = "Tooltip";
        putMappedDetails(strKey, hmMap, mapPropSettings);
    }

    private void mapWindowSettings(HashMap hmMap, Map mapPropSettings)
    {
        // Map for Window Component
        String strKey = "Window";
        putMappedDetails(strKey, hmMap, mapPropSettings);

    }

    private void mapSelItemsSettings(HashMap hmMap, Map mapPropSettings)
    {
        // Mapping for Selected Items
        String strKey = "Selected Items";
        putMappedDetails(strKey, hmMap, mapPropSettings);
    }

    private void putMappedDetails(String strKey, HashMap hmMap, Map mapPropSettings)
    {
        MonConCustomizeDetails mcCustomizeDetails = new MonConCustomizeDetails(strKey);
        loadCustomizeDetails(mcCustomizeDetails, strKey, mapPropSettings);
        hmMap.put(strKey, mcCustomizeDetails);
    }

    private void putLFMappedDetails(String strKey, HashMap hmMap, Map mapPropSettings)
    {
        // Any value present under the key is kept as is; only an absent key falls back to the
        // system look and feel.
        if (mapPropSettings.containsKey(strKey))
        {
            hmMap.put(strKey, mapPropSettings.get(strKey));
        }
        else
        {
            hmMap.put(strKey, getDefaultLookandFeel());
        }
    }

    /**
     * This method is to load the data in Customize Node from Properties file. If values are not in
     * Properties file, it takes default values.
     */

    private void loadCustomizeDetails(MonConCustomizeDetails mcDetails, String strDisplayItem,
            Map mapPropSettings)
    {
        // for populating customize details default Values
        HashMap hmMap = getDetails(strDisplayItem, mapPropSettings);
        
        // String for getting the key to populate the details
        String[] arProperty = mcDetails.getProperties();

        /**
         * If Properties file have all keys associate with Display Item, use them also key in the
         * Properties file is matched with key in Customize Details
         */

        if (hmMap != null && !hmMap.isEmpty())
        {
            String strKey = strDisplayItem + PERIOD;
            // Each value is read from "Item.property"; getDetails only counted matching keys, it
            // did not check their names.
            for (int iProperties = 0; iProperties < arProperty.length; iProperties++)
            {
                strKey = strDisplayItem + PERIOD + arProperty[iProperties];
                mcDetails.setValue(arProperty[iProperties], ParseDisplayItemProperty
                        .parseValue(( String) mapPropSettings.get(strKey)));
            }
        }
        else
        {
            /**
             * If nothing is there in properties file then use the default values
             */
            MonConCustomizeDetails mcIntialValues = createDefaultSettings(strDisplayItem);
            // Reached when the item has fewer stored keys than properties, so a partly stored item
            // reverts entirely to factory defaults.
            for (int iProperties = 0; iProperties < arProperty.length; iProperties++)
            {
                mcDetails.setValue(arProperty[iProperties], mcIntialValues
                        .getValue(arProperty[iProperties]));
            }

        }
    }

    /**
     * strDisplayItem must be one of the five names the factory knows; any other name gives a null
     * details object and getProperties throws.
     */
    public MonConCustomizeDetails createDefaultSettings(String strDisplayItem)
    {
        // if nothing is there in properties file then take default values
        MonConCustomizeDIFactory mcCustomizeDIFactory = MonConCustomizeDIFactory.getInstance();
        MonConCustomizeDetails mcCustomizeDetails = mcCustomizeDIFactory
                .createCustomizeDetails(strDisplayItem);
        String[] arProperty = mcCustomizeDetails.getProperties();
        for (int iProperties = 0; iProperties < arProperty.length; iProperties++)
        {
            mcCustomizeDetails.getValue(arProperty[iProperties]).toString();
        }
        return mcCustomizeDetails;
    }

    private HashMap getDetails(String strDisplayItem, Map mapPropSettings)
    {

        // Every key in the map must be a String, or toArray into a String[] throws
        // ArrayStoreException.
        String[] arDIKeys = ( String[]) mapPropSettings.keySet().toArray(
                new String[0]);

        MonConCustomizeDetails mcDetails = new MonConCustomizeDetails(strDisplayItem);

        HashMap hmMap = new HashMap();

        // no of keys in Details required for each Display Item. Checks the no of Keys in
        // Properties file as preset in Details

        for (int ni = 0; ni < arDIKeys.length; ni++)
        {
            // Matching is by prefix only, so any key beginning with the item name is counted,
            // including the bare name itself.
            if (arDIKeys[ni].startsWith(strDisplayItem))
            {
                hmMap.put(arDIKeys[ni], mapPropSettings.get(arDIKeys[ni]));
            }
        }

        /**
         * if all the keys are not there, then code assumes that no keys are in Properties file and
         * loads the default values.
         */

        if (hmMap.size() < mcDetails.getProperties().length)
        {
            // An empty map tells loadCustomizeDetails to use defaults; an item with 4 properties
            // but only 3 stored keys gets all defaults.
            return new HashMap();
        }
        else return hmMap;
    }
    
    /**
     * This method is to get the Look and Feel from OS if Properties file don't have Look and Feel
     */

    private String getDefaultLookandFeel()
    {
        /**
         * Sets the system look and feel and returns its name
         */
        try
        {
            // This installs the system look and feel application-wide rather than only reading its
            // name.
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

        // Reached only after a failure has been logged; the caller stores this empty name.
        return "";
    }
}
// end of class MapPropertiesDetails
