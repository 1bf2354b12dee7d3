/*
 * Renders a tree node as a label that shows the node's text, selection colours and an icon. Nodes
 * whose user object is a ProcessItem get that item's icon, or the look-and-feel open or closed
 * folder icon when it has none, plus a tooltip from the item. Other nodes keep the default process
 * icon. The renderer returns itself, so each call first resets the label's font, text, colours and
 * icons.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class MonConProcessTreeRenderer extends MonConTreeRenderer 
{
   public Component getTreeCellRendererComponent(JTree tree, Object value,
         boolean sel, boolean expanded, boolean leaf, int row, 
         boolean hasFocus) 
   {
      getBounds();
      
      refresh();

      m_lblReqDtls.setFont(m_fntCell);

      if (value != null)
      {
         m_lblReqDtls.setText(value.toString());
      }
      else
      {
         // A null value is shown as the literal text "null" rather than left blank.
         m_lblReqDtls.setText("null");
      }

      // Set whether the node is selected or not
      m_lblReqDtls.setForeground(sel ? m_clrSelForeground : m_clrForeground);
      m_lblReqDtls.setBackground(sel ? m_clrSelBackground : m_clrBackground);

      // Default process icon
      m_lblReqDtls.setIcon(new ImageIcon("PROCESS"));
      // Clears the second label's icon, so nothing is shown there for nodes drawn by this
      // renderer.
      m_lblHostTypeII.setIcon(null);

      // Use the icon of the process item, if the node holds one
      if (value instanceof DefaultMutableTreeNode)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         Object o = node.getUserObject();

         if (o instanceof ProcessItem)
         {
            ProcessItem treeItem = (ProcessItem)o;

            // Without an item icon, the folder icon follows the expansion state: an expanded node
            // gets Tree.openIcon and a collapsed one gets Tree.closedIcon.
            if (treeItem.getIcon() == null)
            {
               if (expanded)
               {
                  m_lblReqDtls.setIcon(UIManager.getIcon("Tree.openIcon"));
               }
               else
               {
                  m_lblReqDtls.setIcon(UIManager.getIcon("Tree.closedIcon"));
               }
            }
            else
            {
               m_lblReqDtls.setIcon(treeItem.getIcon());
            }

            // Set the tooltip
            setToolTipText(treeItem.toString());
         }
      }

      return this;
   }
}
