/*
 * Observer that copies the 3D Objects display item's colours and font into the Swing defaults for
 * tabbed panes on each preference notification.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConTabbedPaneUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_3DOBJECTS)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_3DOBJECTS);
      
      // These values take effect only for tabbed panes whose UI delegate is installed or updated
      // after this call.
      UIManager.put("TabbedPane.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("TabbedPane.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("TabbedPane.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
