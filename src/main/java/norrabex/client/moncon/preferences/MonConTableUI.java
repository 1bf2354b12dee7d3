/*
 * Writes window and selected-item preferences into the look-and-feel defaults for tables.
 * sendNotify reads the details stored under each preference key and puts their colours and font
 * into UIManager, where tables read them when they are created or their UI is updated.
 */
package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class MonConTableUI extends MonConComponentUI {

  @Override
  public void sendNotify(HashMap hmValues) {
    // A null map changes nothing.
    if(hmValues == null) {
      return;
    }
    
    // The UIResource wrappers mark the values as look-and-feel defaults, which a UI delegate may
    // replace, unlike values set directly on a component.
    if(hmValues.containsKey(MonConPreferences.DI_WINDOW)) {
      MonConCustomizeDetails mcCustomDtls = 
                     (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_WINDOW);
      
      UIManager.put("Table.background", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Table.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
      UIManager.put("Table.font", new FontUIResource(mcCustomDtls.getFont()));
    }
    
    // Each key is handled on its own, so a map that holds only one of them updates only that
    // group.
    if(hmValues.containsKey(MonConPreferences.DI_SELITEMS)) {
      MonConCustomizeDetails mcCustomDtls = 
                   (MonConCustomizeDetails)hmValues.get(MonConPreferences.DI_SELITEMS);
      
      UIManager.put("Table.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
      UIManager.put("Table.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
    }
  }
}
