/*
 * Creates the preferences details object for a display item name by choosing one of five
 * MonConCustomizeDetails subclasses. getInstance creates a single factory instance on first use
 * and reuses it; MapPropertiesDetails calls it to obtain default settings.
 */
package norrabex.client.moncon.config;

import java.util.HashMap;

import norrabex.client.moncon.preferences.ApplicationDskTopCustomizeDetails;
import norrabex.client.moncon.preferences.MonConCustomizeDetails;
import norrabex.client.moncon.preferences.Objects3DCustomizeDetails;
import norrabex.client.moncon.preferences.SelItemsCustomizeDetails;
import norrabex.client.moncon.preferences.TooltipCustomizeDetails;
import norrabex.client.moncon.preferences.WindowCustomizeDetails;

/**
 * 
 * <b>Title: </b> MonConCustomizeDIFactory
 * 
 * <br>
 * <b>Description: </b> Factory for creating the CustomizeDetails objects for MonCon
 * Custermize Screen Display Items
 * 
 *  
 */

public class MonConCustomizeDIFactory
{

    private static MonConCustomizeDIFactory m_mcCustomizeDIFactory;
    private HashMap m_hmDisplayItems = new HashMap();

    /**
     * The instance is created on the first call, and the same one is returned afterwards.
     */
    public static MonConCustomizeDIFactory getInstance()
    {
        if (m_mcCustomizeDIFactory == null)
        {
            m_mcCustomizeDIFactory = new MonConCustomizeDIFactory();
        }
        return m_mcCustomizeDIFactory;
    }

    /**
     * Names must match exactly, including case, the five keys also used by MapPropertiesDetails
     * and MapApplicationSettings; each call returns a new object, e.g. "Tooltip" yields a new
     * TooltipCustomizeDetails.
     */
    public MonConCustomizeDetails createCustomizeDetails(String strDisplayItem)
    {
        if (strDisplayItem.equals("Application Desktop"))
        {
            return new ApplicationDskTopCustomizeDetails(strDisplayItem);
        }
        else if (strDisplayItem.equals("3D Objects"))
        {
            return new Objects3DCustomizeDetails(strDisplayItem);
        }
        else if (strDisplayItem.equals("Tooltip"))
        {
            return new TooltipCustomizeDetails(strDisplayItem);
        }
        else if (strDisplayItem.equals("Window"))
        {
            return new WindowCustomizeDetails(strDisplayItem);
        }
        else if (strDisplayItem.equals("Selected Items"))
        {
            return new SelItemsCustomizeDetails(strDisplayItem);
        }
        else
        {
            // Any other name, such as "tooltip", returns null, so callers must pass one of the
            // five names before calling methods on the result.
            return null;
        }
    }
}
// end of class MonConCustomizeDIFactory
