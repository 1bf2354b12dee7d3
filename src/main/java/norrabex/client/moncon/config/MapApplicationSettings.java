/*
 * Flattens the in-memory application settings, keyed by display item name, into a map of string
 * properties. mapSettingsToProperties runs one mapper per display item, and all of them write into
 * the same new map. Five of them expand a MonConCustomizeDetails into one "Item.property" entry
 * per property, and the look-and-feel mapper copies its string value unchanged. The key names
 * match those MapPropertiesDetails reads back, so the two classes convert the settings in both
 * directions.
 */
package norrabex.client.moncon.config;

import java.util.HashMap;

import norrabex.client.moncon.preferences.MonConCustomizeDetails;

/**
 * 
 * <b>Title: </b> MapApplicationSettings
 * 
 * <br>
 * <b>Description: </b> This is a helper class to map the key used in Properties file with Display
 * Items
 * 
 *  
 */
public class MapApplicationSettings
{
    public MapApplicationSettings()
    {

    }

    /**
     * hmAppSettings must hold a MonConCustomizeDetails with non-null values under each of the five
     * display item names, or putMappedProperties throws; the input map is only read and the result
     * is a new map.
     */
    public HashMap mapSettingsToProperties(HashMap hmAppSettings)
    {

        HashMap hmSettings = new HashMap();
        mapApplicationProperties(hmSettings, hmAppSettings);
        map3DObjectsProperties(hmSettings, hmAppSettings);
        mapToolTipProperties(hmSettings, hmAppSettings);
        mapWindowProperties(hmSettings, hmAppSettings);
        mapSelItemsProperties(hmSettings, hmAppSettings);
        mapLookAndFeel(hmSettings, hmAppSettings);

        return hmSettings;
    }

    public void mapLookAndFeel(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "Look and Feel";
        putLFMappedProperties(strKey, hmMap, hmAppSettings);
    }

    public void mapApplicationProperties(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "Application Desktop";
        putMappedProperties(strKey, hmMap, hmAppSettings);
    }

    public void map3DObjectsProperties(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "3D Objects";
        putMappedProperties(strKey, hmMap, hmAppSettings);
    }

    /**
     * The look-and-feel entry is a plain string, so it is copied under the same key; if the input
     * lacks it, null is stored.
     */
    private void putLFMappedProperties(String strKey, HashMap hmMap, HashMap hmAppSettings)
    {
        hmMap.put(strKey, ( String) hmAppSettings.get(strKey));

    }

    /**
     * Each key joins the display item and property name, e.g. item "Window" with a property p
     * gives "Window.p", and the value is stored in its toString form.
     */
    private void putMappedProperties(String strKey, HashMap hmMap, HashMap hmAppSettings)
    {
        MonConCustomizeDetails mcCustomizeDetails = ( MonConCustomizeDetails) hmAppSettings
                .get(strKey);
        String[] arProperty = mcCustomizeDetails.getProperties();
        String strPropKey = "";
        for (int iDIProperty = 0; iDIProperty < arProperty.length; iDIProperty++)
        {
            strPropKey = strKey + "." + arProperty[iDIProperty];
            hmMap.put(strPropKey, mcCustomizeDetails.getValue(arProperty[iDIProperty]).toString());
        }
    }

    public void mapToolTipProperties(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "Tooltip";
        putMappedProperties(strKey, hmMap, hmAppSettings);
    }

    public void mapWindowProperties(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "Window";
        putMappedProperties(strKey, hmMap, hmAppSettings);
    }

    public void mapSelItemsProperties(HashMap hmMap, HashMap hmAppSettings)
    {
        String strKey = "Selected Items";
        putMappedProperties(strKey, hmMap, hmAppSettings);
    }

}
