/*
 * A transparent glass pane that blocks user input while it is shown. Mouse input stops at the pane
 * because of an empty mouse listener. Keyboard input is caught by an application-wide AWT
 * listener, which consumes key events aimed at the owning window and beeps. block(true) and
 * block(false) register and remove that listener and toggle visibility together.
 */
package norrabex.client.moncon.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BlockingGlassPane extends JPanel implements AWTEventListener {

    Window myParentWindow;

    public BlockingGlassPane() {
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            // intercepts mouse events so they don't reach the components below
        });
    }

    public void block(boolean bBlock) {
        if (bBlock) {
            if (myParentWindow == null) {
                // The owning window is looked up on the first block and cached, so the pane must
                // already be in a window by then.
                myParentWindow = SwingUtilities.windowForComponent(this);
            }
            Toolkit.getDefaultToolkit().addAWTEventListener(this,
                    AWTEvent.KEY_EVENT_MASK);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            // The key listener is global, so unblocking must remove it or keystrokes stay
            // swallowed.
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            this.setCursor(Cursor.getDefaultCursor());
        }
        // Showing the pane is what puts its empty mouse listener above the components below.
        super.setVisible(bBlock);
    }

    public void eventDispatched(AWTEvent anEvent) {
        if (((anEvent instanceof KeyEvent)
                && (anEvent.getSource() instanceof Component))
                && (SwingUtilities
                        .windowForComponent((Component) anEvent.getSource()) == myParentWindow)) {
            // Swallow keyboard input aimed at the blocked window
            ((KeyEvent) anEvent).consume();
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
