package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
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
    protected Color m_clrForeground;
    protected Color m_clrBackground;
    protected Font m_fntCell;

    public CheckRenderer() {
        setLayout(null);
        add(check);
        add(label);
        check.setBackground(UIManager.getColor("Tree.textBackground"));
        label.setForeground(UIManager.getColor("Tree.textForeground"));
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
        refresh();
        setEnabled(tree.isEnabled());
        label.setFont(tree.getFont());
        label.setText(tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus));
        label.setSelected(isSelected);
        label.setFocus(hasFocus);
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        return new Dimension(dCheck.width + dLabel.width,
                Math.max(dCheck.height, dLabel.height));
    }

    public void doLayout() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        int yCheck = 0;
        int yLabel = 0;
        if (dCheck.height < dLabel.height) {
            yCheck = (dLabel.height - dCheck.height) / 2;
        } else {
            yLabel = (dCheck.height - dLabel.height) / 2;
        }
        check.setLocation(0, yCheck);
        check.setBounds(0, yCheck, dCheck.width, dCheck.height);
        label.setLocation(dCheck.width, yLabel);
        label.setBounds(dCheck.width, yLabel, dLabel.width, dLabel.height);
    }

    public void setBackground(Color color) {
        if (color instanceof javax.swing.plaf.ColorUIResource) {
            color = null;
        }
        super.setBackground(color);
    }

    /**
     * Label that paints the tree's selection and focus marks.
     */
    public class TreeLabel extends JLabel {
        boolean isSelected;
        boolean hasFocus;

        public void setBackground(Color color) {
            if (color instanceof javax.swing.plaf.ColorUIResource) {
                color = null;
            }
            super.setBackground(color);
        }

        public void paint(Graphics g) {
            String str = getText();
            if (str != null && str.length() > 0) {
                if (isSelected) {
                    g.setColor(UIManager.getColor("Tree.selectionBackground"));
                } else {
                    g.setColor(UIManager.getColor("Tree.textBackground"));
                }
                Dimension d = getPreferredSize();
                int imageOffset = 0;
                Icon currentI = getIcon();
                if (currentI != null) {
                    imageOffset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
                }
                g.fillRect(imageOffset, 0, d.width - 1 - imageOffset, d.height);
                if (hasFocus) {
                    g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
                    g.drawRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
                }
            }
            super.paint(g);
        }

        public Dimension getPreferredSize() {
            Dimension retDimension = super.getPreferredSize();
            if (retDimension != null) {
                retDimension = new Dimension(retDimension.width + 3, retDimension.height);
            }
            return retDimension;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }
}
