/*
 * Converts multi-line plain text to HTML line breaks before JToolTip stores it.
 */
package norrabex.install.gui.util;

import javax.swing.JToolTip;

/**
 * A tool tip that shows each line of its text on a line of its own.
 */
public class MultiLineToolTip extends JToolTip {

    private static final long serialVersionUID = 1L;

    @Override
    public void setTipText(String sTipText) {
        // Text without a newline, or already starting with <html>, passes through unchanged. & is
        // escaped before <, so the &lt; produced is not escaped again: 'a<b', newline, 'c' becomes
        // '<html>a&lt;b<br>c</html>'.
        if (sTipText != null && sTipText.indexOf('\n') >= 0 && !sTipText.startsWith("<html>")) {
            sTipText = "<html>" + sTipText.replace("&", "&amp;").replace("<", "&lt;")
                    .replace("\n", "<br>") + "</html>";
        }
        super.setTipText(sTipText);
    }
}
