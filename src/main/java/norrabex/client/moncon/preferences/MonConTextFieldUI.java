package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * <code>MonConTextFieldUI</code> class extends the <code>MonConComponentUI</code>
 * class. It is intended to specify the UI changes to be done, when any of the UI
 * components appearance of TextField object to be changed.
 * <p>
 * The <code>MonConTextFieldUI</code> calls the put method of UIManager to set
 * the selected UI changes into the TextField components.
 */
public class MonConTextFieldUI extends MonConComponentUI {

        /**
         * The API <code>sendNotify</code> sets the UI properties
         * selected in the Customize dialog into TextField Components by calling the put
         * method of UIManager.
         *
         * @param hmValues custom values selected for UIManager
         */
    public void sendNotify(HashMap hmValues) {
        // A null map carries no choices, so every TextField default is left as it is.
        if (hmValues == null) {
            return;
        }
        // Each key is optional. A missing "Window" or "Selected Items" entry leaves that group of
        // TextField keys untouched.
        if (hmValues.containsKey("Window")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Window");
            // The values are wrapped as UIResource so Swing treats them as look-and-feel defaults.
            // Text fields pick them up when their UI is next installed.
            UIManager.put("TextField.background", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("TextField.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("TextField.font", new FontUIResource(mcCustomDtls.getFont()));
        }
        // This entry sets only the selection colors. Its font is never applied here.
        if (hmValues.containsKey("Selected Items")) {
            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Selected Items");
            UIManager.put("TextField.selectionBackground", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("TextField.selectionForeground", new ColorUIResource(mcCustomDtls.getForeground()));
        }
    }

}
