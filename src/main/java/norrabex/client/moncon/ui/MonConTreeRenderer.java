/*
 * Tree cell renderer built as a panel holding three labels: two icon labels followed by
 * m_lblReqDtls, which carries the node text. The same panel instance is returned for every node,
 * so each call to getTreeCellRendererComponent resets colours, font, text and icons before
 * painting. With a null layout, getPreferredSize and doLayout place the labels side by side and
 * centre the text label vertically against the first icon label.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class MonConTreeRenderer extends JPanel implements TreeCellRenderer {
	
    protected JLabel m_lblHostType;
    protected JLabel m_lblHostTypeII;
    protected JLabel m_lblReqDtls;

	protected Color m_clrForeground;
	protected Color m_clrBackground;
	protected Color m_clrSelForeground;
	protected Color m_clrSelBackground;
	
	protected Font m_fntCell;
	
	protected String m_strToolTip = "";
	
    public MonConTreeRenderer() {
        super();
        setOpaque( true );
        setLayout( null );
        this.add( m_lblHostType = new JLabel() );
        this.add( m_lblHostTypeII = new JLabel() );
		this.add( m_lblReqDtls = new JLabel() );

		this.m_lblReqDtls.setOpaque( true );  
		
        this.m_lblReqDtls.setFont( UIManager.getFont( "Tree.font" ) );
        
		// Loads the Tree colours and font from UIManager so the fields are set before the first
		// render.
		this.refresh();
    }
    

    public Component getTreeCellRendererComponent( final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus ) {
    	
        getBounds();
 		// Colours and font are read again on each render, so a look-and-feel change shows up on
 		// the next painted node.
 		refresh();
		this.m_lblReqDtls.setFont( m_fntCell );

		if ( value != null ) {
            
            this.m_lblReqDtls.setText( value.toString() );
        }
        else {
            
            this.m_lblReqDtls.setText( "null" );
        }

		this.m_lblReqDtls.setForeground( selected ? this.m_clrSelForeground : this.m_clrForeground );
		this.m_lblReqDtls.setBackground( selected ? this.m_clrSelBackground : this.m_clrBackground );
		
		// The default icon comes from this file path; nodes holding a MonConCollectionItem replace
		// it below.
		ImageIcon icoTargetTable = new ImageIcon("TARGET_TABLE_MAPPING"); 
		  
		this.m_lblReqDtls.setIcon(icoTargetTable);
	
		// Cleared on every call, because the shared panel may still hold an icon from the previous
		// node.
		this.m_lblHostTypeII.setIcon(null);
	
		if ( value instanceof DefaultMutableTreeNode ) {

			final DefaultMutableTreeNode dmtCurrent = ( DefaultMutableTreeNode )value;
			final Object userObject = dmtCurrent.getUserObject();
			
			if ( userObject instanceof MonConCollectionItem ) {

				MonConCollectionItem treeItem = ( MonConCollectionItem )userObject;
				
				
				// An item without its own icon gets the look-and-feel folder icon for its expanded
				// state; otherwise its own icon is shown and the first icon label is cleared.
				if ( treeItem.getIcon() == null ) {
				
					if ( expanded ) {
						
						this.m_lblReqDtls.setIcon( UIManager.getIcon( "Tree.openIcon" ) );
					}
					else {
						
						this.m_lblReqDtls.setIcon( UIManager.getIcon( "Tree.closedIcon" ) );
					}
				}
				else {
					this.m_lblReqDtls.setIcon( treeItem.getIcon() );
					this.m_lblHostType.setIcon(null);
				}	
				// The tooltip is set only for MonConCollectionItem nodes and shows the item's
				// name.
				setToolTipText( treeItem.getName() );
			}

		}
		return this;
    }
    

 
    protected void refresh() {
        
		this.m_clrBackground = ( Color )UIManager.get( "Tree.background" );
        this.m_clrForeground = ( Color )UIManager.get( "Tree.foreground" );

		this.m_clrSelForeground = ( Color )UIManager.get( "Tree.selectionForeground" );
		this.m_clrSelBackground = ( Color )UIManager.get( "Tree.selectionBackground" );
		
        this.m_fntCell = UIManager.getFont( "Tree.font" );
    }
    
    public void setToolTipText( final String strText ) {
        super.setToolTipText( strText );
    }

    public Dimension getPreferredSize() {
    	final Dimension d_typeI = this.m_lblHostType.getPreferredSize();
    	final Dimension d_typeII = this.m_lblHostTypeII.getPreferredSize();
        final Dimension d_label = this.m_lblReqDtls.getPreferredSize();

		// Width is the sum of all three labels, while height takes the taller of the first icon
		// label and the text label; icon labels of 16x16 with text of 80x18 give 112x18.
		return new Dimension( d_typeI.width + d_typeII.width + d_label.width, ( ( d_typeI.height < d_label.height ) ? d_label.height : d_typeI.height ) );
    }
    
    public void doLayout() {
    	final Dimension d_typeI = this.m_lblHostType.getPreferredSize();
    	final Dimension d_typeII = this.m_lblHostTypeII.getPreferredSize();
        final Dimension d_label = this.m_lblReqDtls.getPreferredSize();

		int y_check = 0, y_label = 0;

		// Only the shorter of the two labels is offset: a 16-pixel icon beside 20-pixel text gets
		// y_check 2, and the text stays at 0.
		if ( d_typeI.height < d_label.height ) {

			y_check = ( d_label.height - d_typeI.height ) / 2;
		}
		else {

			y_label = ( d_typeI.height - d_label.height ) / 2;
		}

		this.m_lblHostType.setLocation( 0, y_check );
		this.m_lblHostType.setBounds( 0, y_check, d_typeI.width, d_typeI.height );
		
		this.m_lblHostTypeII.setLocation( d_typeI.width, y_check );
		// The second icon label is given the first label's size, not its own.
		this.m_lblHostTypeII.setBounds( d_typeI.width, y_check, d_typeI.width, d_typeI.height );

		this.m_lblReqDtls.setLocation( d_typeI.width + d_typeII.width, y_label );
		this.m_lblReqDtls.setBounds( d_typeI.width + d_typeII.width, y_label, d_label.width, d_label.height );
    }
}
