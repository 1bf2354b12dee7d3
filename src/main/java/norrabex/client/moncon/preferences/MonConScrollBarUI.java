/*
 * Observer that copies the 3D Objects display item into the Swing defaults for scroll bars on each
 * preference notification.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConScrollBarUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      UIManager.put("ScrollBar.background", new ColorUIResource(mcCustomDtls.getBackground()));
      // The thumb also takes the background colour, and the item's foreground colour is not used.
      UIManager.put("ScrollBar.thumb", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("ScrollBar.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
