/*
 * Bundles a selected tree node, the controller that getCommandHandler hands out for it and a
 * parent component into one holder; the three final fields are set once in the constructor and
 * only read back.
 */
package norrabex.client.moncon.ui;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.moncon.genericclient.process.MonConController;

public class SelectedProcessDetails
{
  private final DefaultMutableTreeNode m_treeNode;
  private final MonConController m_mcController;
  private final JComponent m_compParent;

  public SelectedProcessDetails(DefaultMutableTreeNode treeNode,
          MonConController mcController,
          JComponent compParent) {
    m_treeNode = treeNode;
    m_mcController = mcController;
    m_compParent = compParent;
  }

  public DefaultMutableTreeNode getSelectedNode()
  {
    return(m_treeNode);
  }

  public MonConController getCommandHandler()
  {
    return(m_mcController);
  }

  public JComponent getComponent()
  {
    return(m_compParent);
  }
}
