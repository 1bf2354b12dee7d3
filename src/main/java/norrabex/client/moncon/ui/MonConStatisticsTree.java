/*
 * Tree used for statistics: both constructors call init after the superclass constructor, which
 * makes the tree opaque and installs a MonConTTCellRenderer as its cell renderer.
 */
package norrabex.client.moncon.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class MonConStatisticsTree extends MonConTree {
    
    private MonConTTCellRenderer m_mcTTCellRenderer;
    
    public MonConStatisticsTree(DefaultMutableTreeNode node) {
        super(node);
        init();
    }

    public MonConStatisticsTree(TreeModel model) {
        super(model);
        init();
    }

    /**
     * Protected and called from both constructors, so an override in a subclass runs during
     * construction.
     */
    protected void init() {
        this.setOpaque(true);
        this.m_mcTTCellRenderer = new MonConTTCellRenderer();
        setCellRenderer(m_mcTTCellRenderer);
    }
}
