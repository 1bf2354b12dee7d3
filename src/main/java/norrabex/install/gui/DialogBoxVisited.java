/*
 * Extends a Swing dialog with a first-visit flag and previous/next links, so dialogs can form a
 * doubly linked wizard chain. The caller sets each direction of a link separately.
 */
package norrabex.install.gui;

import java.awt.Frame;

import javax.swing.JDialog;

class DialogBoxVisited extends JDialog {
	private static final long serialVersionUID = -621460224558788080L;
	/**
	 * True means the dialog has not been visited yet. setVisited clears it and reset restores it.
	 */
	boolean m_visitedInThisSession = true;
    protected DialogBoxVisited m_prevDialog;
    protected DialogBoxVisited m_nextDialog;

    DialogBoxVisited(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }

    boolean isFirstVisit() {
        return m_visitedInThisSession;
    }

    void setVisited() {
        m_visitedInThisSession = false;
    }

    void reset() {
        m_visitedInThisSession = true;
    }

    void setNextDialog(DialogBoxVisited nextDialog) {
        m_nextDialog = nextDialog;
    }

    void setPrevDialog(DialogBoxVisited prevDialog) {
        m_prevDialog = prevDialog;
    }

    DialogBoxVisited getNextDialog() {
        return m_nextDialog;
    }

    DialogBoxVisited getPrevDialog() {
        return m_prevDialog;
    }
}
