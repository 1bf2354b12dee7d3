package norrabex.client.moncon.preferences;

import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * <code>MonConViewportUI</code> class extends the <code>MonConComponentUI</code>
 * class. It is intended to specify the UI changes to be done, when any of the UI
 * components appearance of JViewport object to be changed.
 * <p>
 * The <code>MonConViewportUI</code> calls the put method of UIManager to set
 * the selected UI changes into the viewport components.
 */
public class MonConViewportUI extends MonConComponentUI {

        /**
         * The API <code>sendNotify</code> sets the UI properties
         * selected in the Customize dialog into Viewport Components by calling the put
         * method of UIManager.
         *
         * @param hmValues custom values selected for UIManager
         */

    public void sendNotify(HashMap hmValues) {
        // A null map leaves the Viewport defaults unchanged.
        if (hmValues == null) {
            return;
        }
        // Viewports follow only the "Application Desktop" entry. Keys for windows, selections or
        // tooltips are ignored here.
        if (hmValues.containsKey("Application Desktop")) {

            MonConCustomizeDetails mcCustomDtls = (MonConCustomizeDetails) hmValues.get("Application Desktop");
            // These are UIResource values, so they reach a viewport only when its UI is next
            // installed.
            UIManager.put("Viewport.background", new ColorUIResource(mcCustomDtls.getBackground()));
            UIManager.put("Viewport.foreground", new ColorUIResource(mcCustomDtls.getForeground()));
            UIManager.put("Viewport.font", new FontUIResource(mcCustomDtls.getFont()));

        }

    }
}
