/*
 * Immutable bundle passed with a change notification, carrying the controller, the selected tree
 * node and a container component. Its getters return the same references given to the constructor,
 * with no null checks.
 */
package norrabex.client.moncon.ui;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.moncon.genericclient.process.MonConController;

public class ComponentChangedEvent {
    private final MonConController m_mcController;
    private final DefaultMutableTreeNode m_selectedNode;
    private final JComponent m_compContainer4Pages;
    
    public ComponentChangedEvent(MonConController mcController, DefaultMutableTreeNode selectedNode, JComponent compContainer4Pages){
        m_mcController = mcController;
        m_selectedNode = selectedNode;
        m_compContainer4Pages = compContainer4Pages;
    }
    
    public MonConController getController(){
        return m_mcController;
    }
    
    public DefaultMutableTreeNode getSelectedNode(){
        return m_selectedNode;
    }
    
    public JComponent getContainer(){
        return m_compContainer4Pages;
    }
}
