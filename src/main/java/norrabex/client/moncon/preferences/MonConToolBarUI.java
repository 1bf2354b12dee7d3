package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * <code>MonConToolBarUI</code> class extends the <code>MonConComponentUI</code>
 * class. It is intended to specify the UI changes to be done, when any of the UI
 * components appearance of JToolBar object to be changed.
 * <p>
 * The <code>MonConToolBarUI</code> calls the put method of UIManager to set
 * the selected UI changes into the Toolbar components.
 */
public class MonConToolBarUI extends MonConComponentUI {

        /**
         * The API <code>sendNotify</code> sets the UI properties
         * selected in the Customize dialog into Toolbar Components by calling the put
         * method of UIManager.
         *
         * @param hmValues custom values selected for UIManager
         */
    public void sendNotify(HashMap hmValues) {
        // A null map means no change to any ToolBar default.
        if (hmValues == null) {
            return;
        }
        // Toolbars follow only the "3D Objects" entry. Every other key in the map is ignored here.
        if (hmValues.containsKey("3D Objects")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("3D Objects");
            // These are UIResource values, so a toolbar takes them on its next UI install or
            // update. Toolbars already on screen keep their old values until then.
            UIManager.put("ToolBar.background", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("ToolBar.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("ToolBar.font", new FontUIResource(mcCustomDtls.getFont()));

        }
    }
}
