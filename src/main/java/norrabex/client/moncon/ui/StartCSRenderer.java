/*
 * Renders nodes of a check-box tree: the check box is hidden on row 0, ticked from the node's
 * selection, and the label shows the icon and name of a MonConCollectionItem user object. It fills
 * the check, label and style fields inherited from CheckRenderer and returns itself as the
 * component.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTree;

public class StartCSRenderer extends CheckRenderer {

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);

         refresh();
         setEnabled(tree.isEnabled());

         // Row 0 is the top row of the tree, which gets no check box.
         check.setVisible(row != 0);
         // The cast requires every value in this tree to be a CheckNode.
         check.setSelected(((CheckNode) value).isSelected());

         // This tree font is overwritten by m_fntCell a few lines later, so the renderer's own
         // cell font is what shows.
         label.setFont(tree.getFont());
         label.setSelected(isSelected);
         label.setFocus(hasFocus);
         label.setForeground(m_clrForeground);
         label.setBackground(m_clrBackground);
         label.setFont(m_fntCell);

         //set the icon
         CheckNode node = (CheckNode) value;
         Object o = node.getUserObject();
         // For other user objects this method sets no icon or text.
         if (o instanceof MonConCollectionItem) 
         {
             MonConCollectionItem treeItem  = (MonConCollectionItem)o;
             label.setIcon(treeItem.getIcon());
             label.setText(treeItem.getName());
         }
         return this;
     }
    
}
