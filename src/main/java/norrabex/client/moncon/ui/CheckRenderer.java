/*
 * Renders a tree node as a check box beside a label on a transparent panel. Each call to
 * getTreeCellRendererComponent rereads the look-and-feel colours and font into the protected
 * fields, then sets the label's text, selection and focus. There is no layout manager, so doLayout
 * places both children by hand and getPreferredSize reports their combined size.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer made of a check box and a label; subclasses fill them per node.
 */
public class CheckRenderer extends JPanel implements TreeCellRenderer {

    protected JCheckBox check = new JCheckBox();
    protected TreeLabel label = new TreeLabel();
    /**
     * Refreshed from UIManager on every render, so subclasses read the current look-and-feel
     * values.
     */
    protected Color m_clrForeground;
    protected Color m_clrBackground;
    protected Font m_fntCell;

    public CheckRenderer() {
        // Without a layout manager, doLayout sets the children's bounds; not being opaque lets the
        // tree's own background show behind the cell.
        setLayout(null);
        setOpaque(false);
        add(check);
        add(label);
        refresh();
    }

    /**
     * Reads the colours and font from the look and feel again.
     */
    protected void refresh() {
        m_clrForeground = UIManager.getColor("Tree.textForeground");
        m_clrBackground = UIManager.getColor("Tree.textBackground");
        m_fntCell = UIManager.getFont("Tree.font");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Rereading on every render keeps the fields current after a look-and-feel change.
        refresh();
        setEnabled(tree.isEnabled());
        label.setFont(tree.getFont());
        // convertValueToText gives the node's text as the tree would show it, by default the
        // value's toString.
        label.setText(tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus));
        label.setSelected(isSelected);
        label.setFocus(hasFocus);
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        // Width is the two side by side and height is the taller one; e.g. an 18x18 box and a
        // 60x16 label give 78x18.
        return new Dimension(dCheck.width + dLabel.width, Math.max(dCheck.height, dLabel.height));
    }

    public void doLayout() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        int height = Math.max(dCheck.height, dLabel.height);
        // Each child is centred vertically in that height; e.g. an 18-pixel box and a 16-pixel
        // label put the label at y = 1.
        check.setBounds(0, (height - dCheck.height) / 2, dCheck.width, dCheck.height);
        label.setBounds(dCheck.width, (height - dLabel.height) / 2, dLabel.width, dLabel.height);
    }

    /**
     * Label that shows the tree's selection and focus.
     */
    public class TreeLabel extends JLabel {

        public void setSelected(boolean isSelected) {
            // Opaque only when selected, so the selection background is painted just behind
            // selected nodes.
            setOpaque(isSelected);
            setBackground(UIManager.getColor("Tree.selectionBackground"));
        }

        public void setFocus(boolean hasFocus) {
            // Uses the list focus border for the focused tree cell; null removes the border when
            // the cell lacks focus.
            setBorder(hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
        }
    }
}
