/*
 * Observer that copies the 3D Objects display item's colours and font into the Swing defaults for
 * popup menus on each preference notification.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConPopupMenuUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    // A null map is ignored, and if the 3D Objects key is absent nothing changes.
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      UIManager.put("PopupMenu.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("PopupMenu.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("PopupMenu.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
