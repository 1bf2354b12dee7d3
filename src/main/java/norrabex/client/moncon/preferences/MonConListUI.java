/*
 * Observer that copies preference values into the Swing defaults for lists. The Window item sets
 * the list colours and font, and the Selected Items item sets the selection colours. A null map
 * does nothing, and any missing key is skipped.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConListUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    // The map value must be a non-null MonConCustomizeDetails, or the cast or the getter call
    // throws.
    if(hmValues.containsKey(MonConPreferences.DI_WINDOW)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_WINDOW);
      
      UIManager.put("List.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("List.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("List.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      UIManager.put("List.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("List.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
