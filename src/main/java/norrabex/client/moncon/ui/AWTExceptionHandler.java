/*
 * Logs an uncaught throwable and shows it in a dialog owned by the frame given to setFrame. The
 * dialog is always built on the event dispatch thread: directly when handle already runs there,
 * otherwise through invokeLater.
 */
package norrabex.client.moncon.ui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import norrabex.msg.OmniLogger;

/**
 * Reports a throwable nobody caught in the "Unexpected Error" dialog over the main window.
 */
public class AWTExceptionHandler {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(AWTExceptionHandler.class);
    /**
     * Shared by all instances; until setFrame is called it is null when the dialog is built.
     */
    private static JFrame m_frame;

    public AWTExceptionHandler() {
    }

    public static void setFrame(JFrame frame) {
        m_frame = frame;
    }

    public void handle(final Throwable t) {
        // Logged before the dialog is built, so the error is recorded even if showing it fails.
        LOG.error(t.toString(), t);
        Runnable show = new Runnable() {
            public void run() {
                UncaughtExceptionDlg dlg = new UncaughtExceptionDlg(m_frame, t);
                dlg.setLocationRelativeTo(m_frame);
                dlg.setVisible(true);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
