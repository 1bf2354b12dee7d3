/*
 * Tool tip whose UI delegate splits the tip text at line breaks, paints one line per font height
 * and sizes itself to the widest line. The delegate is set in the constructor and again in
 * updateUI, so a look-and-feel change does not bring back the single-line UI.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tool tip that shows each line of its text on a line of its own.
 */
public class JMultiLineToolTip extends JToolTip {

    public JMultiLineToolTip() {
        setUI(new MultiLineToolTipUI());
    }

    public void updateUI() {
        setUI(new MultiLineToolTipUI());
    }

    static class MultiLineToolTipUI extends BasicToolTipUI {

        private static String[] lines(JComponent c) {
            String text = ((JToolTip) c).getTipText();
            // Splits on CRLF, CR or LF, with CRLF tried first so that it counts as one break; null
            // text gives no lines.
            return text == null ? new String[0] : text.split("\r\n|\r|\n");
        }

        public void paint(Graphics g, JComponent c) {
            FontMetrics metrics = c.getFontMetrics(c.getFont());
            Insets insets = c.getInsets();
            g.setColor(c.getForeground());
            g.setFont(c.getFont());
            // The first baseline is the top inset plus the font ascent, and each following line
            // moves down one font height.
            int y = insets.top + metrics.getAscent();
            for (String line : lines(c)) {
                // The 3-pixel left margin is half of the 6 pixels added to the width in
                // getPreferredSize.
                g.drawString(line, insets.left + 3, y);
                y += metrics.getHeight();
            }
        }

        public Dimension getPreferredSize(JComponent c) {
            FontMetrics metrics = c.getFontMetrics(c.getFont());
            Insets insets = c.getInsets();
            String[] lines = lines(c);
            int width = 0;
            for (String line : lines) {
                width = Math.max(width, metrics.stringWidth(line));
            }
            return new Dimension(width + insets.left + insets.right + 6,
                    lines.length * metrics.getHeight() + insets.top + insets.bottom + 2);
        }
    }
}
