/*
 * Observer that copies the 3D Objects display item's colours and font into the Swing defaults for
 * split panes on each preference notification.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConSpliPaneUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    // Other keys, such as Window or Selected Items, are ignored by this observer.
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      UIManager.put("SplitPane.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("SplitPane.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("SplitPane.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
