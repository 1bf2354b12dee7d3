package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * <code>MonConTreeUI</code> class extends the <code>MonConComponentUI</code>
 * class. It is intended to specify the UI changes to be done, when any of the UI
 * components appearance of  Tree object to be changed.
 * <p>
 * The <code>MonConTreeUI</code> calls the put method of UIManager to set
 * the selected UI changes into the Tree components.
 */
public class MonConTreeUI extends MonConComponentUI {

        /**
         * The API <code>sendNotify</code> sets the UI properties
         * selected in the Customize dialog into Tree Components by calling the put
         * method of UIManager.
         *
         * @param hmValues custom values selected for UIManager
         */
        public void sendNotify(HashMap hmValues) {
        // A null map leaves every Tree default as it is.
        if (hmValues == null) {
            return;
        }
        // The "Window" colors go to the tree itself and to the Tree.text* keys used for unselected
        // cells. This keeps rows and the empty tree area the same color.
        if (hmValues.containsKey("Window")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Window");
            UIManager.put("Tree.background", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("Tree.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("Tree.textBackground", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("Tree.textForeground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("Tree.font", new FontUIResource(mcCustomDtls.getFont()));
        }
        // The same "Selected Items" entry also drives TextField selection. Changing it recolors
        // selections in both kinds of component.
        if (hmValues.containsKey("Selected Items")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Selected Items");
            UIManager.put("Tree.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("Tree.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
        }
    }
}
