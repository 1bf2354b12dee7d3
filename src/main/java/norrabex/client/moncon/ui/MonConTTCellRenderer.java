/*
 * Renders tree cells with the current look-and-feel table colors and font. Each call rereads them
 * through refresh, sets the text, colors and a default icon on m_lblReqDtls, and uses the node's
 * own icon when the value is a StatisticsNode with statistics details. The renderer returns itself
 * as the component to paint.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

public class MonConTTCellRenderer
    extends MonConTreeRenderer {

    public MonConTTCellRenderer() {
        refresh();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        // The colors and font are reread on every call, so a look-and-feel change takes effect
        // without creating a new renderer.
        this.refresh();
        m_lblReqDtls.setFont(m_fntCell);
        if (value != null) {
            m_lblReqDtls.setText(value.toString());
        }
        else {
            // A null value shows as the text "null" instead of an empty cell.
            m_lblReqDtls.setText("null");
        }
        // The selected flag chooses the table selection colors or the normal ones.
        m_lblReqDtls.setForeground(selected ? m_clrSelForeground : m_clrForeground);
        m_lblReqDtls.setBackground(selected ? m_clrSelBackground : m_clrBackground);
        m_lblReqDtls.setIcon(new ImageIcon("STAT_HOST_INACTIVE"));
        m_lblHostTypeII.setIcon(null);
      
        
        // Only a StatisticsNode with non-null details replaces the default icon; any other value
        // keeps the one set above.
        if (value instanceof StatisticsNode) {
            StatisticsNode node = (StatisticsNode) value;
            MonConStatisticsCollItem treeItem = node.getStatisticsDetails();
            // If tree item is not null, then use its icon
            if (treeItem != null) {

                m_lblReqDtls.setIcon(treeItem.getIcon());
                m_lblHostType.setIcon(null);
                
                
            }
        }

        return this;
    }

    public void paint(Graphics g) {
        super.paint(g);

    }

    protected void refresh() {
        // These keys are read through UIManager and cast to Color; all colors and the font come
        // from the current table settings.
        m_clrBackground = (Color) UIManager.get("Table.background");
        m_clrForeground = (Color) UIManager.get("Table.foreground");
        m_clrSelForeground = (Color) UIManager.get("Table.selectionForeground");
        m_clrSelBackground = (Color) UIManager.get("Table.selectionBackground");
        m_fntCell = UIManager.getFont("Table.font");
    }

}
