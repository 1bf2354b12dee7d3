/*
 * Binds the Esc key to onCancel() for the whole dialog by registering it in the root pane that
 * JDialog creates while it is being constructed.
 */
package norrabex.client.moncon.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Dialog that calls onCancel() when Esc is pressed.
 */
public abstract class EscapeDialog extends JDialog {

    public EscapeDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }

    protected JRootPane createRootPane() {
        JRootPane rootPane = super.createRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever component inside the dialog has the
        // focus.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        // The ESCAPE name links the input map entry to this action; each subclass decides in
        // onCancel whether the dialog closes.
        rootPane.getActionMap().put("ESCAPE", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        return rootPane;
    }

    public abstract void onCancel();
}
