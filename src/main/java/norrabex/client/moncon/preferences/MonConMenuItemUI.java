/*
 * Observer that sets the Swing defaults for menu items from preferences. 3D Objects gives the item
 * colours and font, and Selected Items gives the colours of the highlighted item. Each key is
 * handled on its own, so a map with only one of them updates only that part.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConMenuItemUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      UIManager.put("MenuItem.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("MenuItem.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("MenuItem.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    // Only the two colours of Selected Items are used here, and its font is ignored.
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      UIManager.put("MenuItem.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("MenuItem.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
