/*
 * Observer that copies the 3D Objects display item's colours and font into the Swing defaults for
 * menu bars on each preference notification.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConMenuBarUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      // These defaults reach a menu bar only when its UI delegate is installed or updated
      // afterwards.
      UIManager.put("MenuBar.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("MenuBar.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("MenuBar.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
