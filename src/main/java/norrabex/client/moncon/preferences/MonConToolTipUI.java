package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * <code>MonConToolTipUI</code> class extends the <code>MonConComponentUI</code>
 * class. It is intended to specify the UI changes to be done, when any of the UI
 * components appearance of JToolTip object to be changed.
 * <p>
 * The <code>MonConToolTipUI</code> calls the put method of UIManager to set
 * the selected UI changes into the Tooltip components.
 */
public class MonConToolTipUI extends MonConComponentUI {

        /**
         * The API <code>sendNotify</code> sets the UI properties
         * selected from the Customize dialog into Tooltip Components by calling the put
         * method of UIManager.
         *
         * @param hmValues custom values selected for UIManager
         */
    public void sendNotify(HashMap hmValues) {
        // A null map means no change to any ToolTip default.
        if (hmValues == null) {
            return;
        }
        // Tooltips follow only the "Tooltip" entry. Other keys in the same map are ignored here.
        if (hmValues.containsKey("Tooltip")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Tooltip");
            // The wrapped values act as look-and-feel defaults. They take effect for tooltips
            // whose UI is installed after this call.
            UIManager.put("ToolTip.background", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("ToolTip.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("ToolTip.font", new FontUIResource(mcCustomDtls.getFont()));
        }
    }
}
