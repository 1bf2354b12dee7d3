/*
 * Observer that copies the Application Desktop display item's colours and font into the Swing
 * defaults for scroll panes when preferences change.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConScrollPaneUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_APPLICATION)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_APPLICATION);
      
      // This is the same item the panel observer uses, so both take the same colours and font.
      UIManager.put("ScrollPane.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("ScrollPane.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("ScrollPane.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
