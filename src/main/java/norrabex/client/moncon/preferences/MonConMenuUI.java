/*
 * Observer that sets Swing defaults for menus from preference changes. It uses 3D Objects for the
 * menu colours and font, and Selected Items for the selection colours.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConMenuUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    // This is the same display item the menu bar, popup menu and menu item observers use, so one
    // preference change restyles all of them.
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      UIManager.put("Menu.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Menu.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("Menu.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      // Selection colours come from Selected Items, as in the list and combo box observers.
      UIManager.put("Menu.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Menu.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
