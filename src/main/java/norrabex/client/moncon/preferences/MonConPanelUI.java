/*
 * Observer that copies the Application Desktop display item's colours and font into the Swing
 * defaults for panels when preferences change.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConPanelUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    // Application Desktop also drives the scroll pane defaults, so both change together. Any other
    // key in the map is ignored here.
    if(hmValues.containsKey(MonConPreferences.DI_APPLICATION)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_APPLICATION);
      
      UIManager.put("Panel.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Panel.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("Panel.font", new FontUIResource(mcCustomDtls.getFont()));
    }
  }
}
