/*
 * Observer that sets Swing defaults for password fields from preferences. The Window item gives
 * the field colours and font, and the Selected Items item gives the colours of selected text.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConPasswordFieldUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    // It uses the same Window item as the list and combo box observers, so these inputs share
    // background, text colour and font.
    if(hmValues.containsKey(MonConPreferences.DI_WINDOW)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_WINDOW);
      
      UIManager.put("PasswordField.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("PasswordField.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("PasswordField.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    // The map value is cast without a check and must be a MonConCustomizeDetails.
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      UIManager.put("PasswordField.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("PasswordField.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
