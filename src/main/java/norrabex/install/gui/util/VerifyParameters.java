/*
 * Static check that warns about a backslash in a typed path and reports whether it found one, so
 * the calling page can stop.
 */
package norrabex.install.gui.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checks of the paths typed into the installer's pages.
 */
public class VerifyParameters {

    /**
     * Warns when a path holds a backslash, which a UNIX or OS400 host does not take as a
     * separator.
     *
     * @param sPath the path as typed
     * @param parent the page that shows the warning
     * @return true if the path holds a backslash
     */
    public static boolean isBackSlashinPath(String sPath, Component parent) {
        // A null path, or one without a backslash, returns false and shows nothing.
        if (sPath == null || sPath.indexOf('\\') < 0) {
            return false;
        }
        // The message box is modal, so this returns true only after the user dismisses it.
        JOptionPane.showMessageDialog(parent,
                "The path '" + sPath + "' contains a backslash (\\); use '/' as the separator.",
                "WARNING", JOptionPane.WARNING_MESSAGE);
        return true;
    }
}
