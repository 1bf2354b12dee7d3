/*
 * JTree subclass that paints opaque and draws its nodes with a MonConTreeRenderer. The renderer is
 * either created in init or passed to the third constructor, which sets the same state without
 * calling init.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class MonConTree extends JTree {

  private MonConTreeRenderer m_mcTreeRenderer;
    public MonConTree( final DefaultMutableTreeNode dmtRootNode ) {
		super( dmtRootNode );
		this.init();
	}
    
    public MonConTree( final TreeModel tmModel ) {
        super( tmModel );
        this.init();
    }
    
    public MonConTree( final DefaultMutableTreeNode dmtRootNode, final MonConTreeRenderer mcTreeRenderer) {
        super( dmtRootNode );
        this.setOpaque( true );
        m_mcTreeRenderer = mcTreeRenderer;
        this.setCellRenderer( m_mcTreeRenderer );
    }
        
	public void updateUI() {
	  // The current selection path, if any, is set again before JTree reinstalls its UI delegate.
	  TreePath selTreePath = this.getSelectionPath();
	  
	  if ( selTreePath != null ) {
	  	
	  	this.setSelectionPath( selTreePath );
	  }
	  super.updateUI();
	}
		
    
    protected void init() {
		this.setOpaque( true );
		
        m_mcTreeRenderer = new MonConTreeRenderer();
        this.setCellRenderer( m_mcTreeRenderer );
  }
}
