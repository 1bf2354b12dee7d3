/*
 * Observer that copies the 3D Objects display item's colours and font into the Swing defaults for
 * buttons whenever preferences change. Any other display item in the map is ignored.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConButtonUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      // Wrapping the values as UI resources lets a later look-and-feel install replace them.
      UIManager.put("Button.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Button.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("Button.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
