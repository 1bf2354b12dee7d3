/*
 * Observer that sets Swing defaults for combo boxes. It sets keyboard bindings once when it is
 * built. Then, on each preference notification, it applies the Window item's colours and font to
 * the box and the Selected Items colours to its selection. Either item may be missing from the
 * map, and only the keys present are applied.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConComboBoxUI extends MonConComponentUI {

  /**
   * The array alternates key stroke and action name, so it must keep an even length. Swing builds
   * the map only when it first asks for it, and each new instance replaces the bindings again.
   */
  public MonConComboBoxUI() {
    // Key bindings for combo boxes
    UIManager.put("ComboBox.ancestorInputMap",
      new UIDefaults.LazyInputMap(new Object[] {
                                  "PAGE_UP", "pageUpPassThrough",
                                  "PAGE_DOWN", "pageDownPassThrough",
                                  "HOME", "homePassThrough",
                                  "END", "endPassThrough",
                                  "DOWN", "selectNext",
                                  "KP_DOWN", "selectNext",
                                  "alt DOWN", "togglePopup",
                                  "alt KP_DOWN", "togglePopup",
                                  "alt UP", "togglePopup",
                                  "alt KP_UP", "togglePopup",
                                  "SPACE", "spacePopup",
                                  "UP", "selectPrevious",
                                  "KP_UP", "selectPrevious"
    }));
 }
  
  @Override
  public void sendNotify(HashMap hmValues) {
    if(hmValues == null) {
      return;
    }
    
    if(hmValues.containsKey(MonConPreferences.DI_WINDOW)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_WINDOW);
      
      UIManager.put("ComboBox.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("ComboBox.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("ComboBox.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    // Only the background and foreground of Selected Items are used here; its font is not used.
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      UIManager.put("ComboBox.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("ComboBox.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
