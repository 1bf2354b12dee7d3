/*
 * Shows a split pane with the process tree on the left and tabbed monitoring pages on the right,
 * and keeps a Process command menu and toolbar in step with the selected tree node. A tree
 * selection rebuilds the command menu text and the toolbar, then sends a ComponentChangedEvent to
 * the status and log pages. A view-change event swaps this panel's menu and toolbar in for the
 * frame's entries named "Request", initializes the mediator and adds the panel to the frame's
 * split pane, or removes the panel when the process view is not wanted. The command menu built for
 * the selected node is held in m_mnuProcessCommands and shared by the popup, toolbar and
 * status-enable code, so it must be rebuilt before the toolbar is refreshed.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.status.AllHostStatus;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.DbmsProcess;

/**
 * This class hosts the components required for monitoring processes.
 * It comprises the process tree, Toolbars
 * for process, Process monitoring component panels and an invisible mediator
 * that interconnects all the components.
 */
public class MonConProcessPanel extends JPanel implements ProcessPanelUpdateListener, Observer
{
  OmniCSHManager m_cshManager;
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane m_pnlHorzProcess = new JSplitPane();
  JPanel m_pnlProcessMain = new JPanel();
  JScrollPane m_spProcess = new JScrollPane();
  JTabbedPane m_tabPaneMonitorProcesses = new JTabbedPane();
  /**
   * Receives the tree, root node, status page and this panel in jbInit; its command handler gives
   * the controller and model used by every menu, toolbar and status lookup below.
   */
  ProcessPanelMediator m_mediator = new ProcessPanelMediator();
  /**
   * Shared with the tree and the mediator; updateMenu enables the command menu only while this
   * root has at least one child.
   */
  DefaultMutableTreeNode m_rootNode = new DefaultMutableTreeNode();
  MonConTree m_treeProcess = new MonConTree( m_rootNode , new MonConProcessTreeRenderer() );
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  ProcessStatusPage m_processStatusPage = new ProcessStatusPage();
  ProcessLogPage m_processLogPage = new ProcessLogPage();
  JMenuBar m_mbTop;
  JToolBar m_tbFrame;
  /**
   * Swapped into the frame toolbar in place of the component named "Request", and emptied and
   * refilled on each selection change.
   */
  JToolBar m_toolbarProcess = new JToolBar();
  /**
   * Its popup menu serves both as the menu-bar drop-down and as the right-click popup on the tree,
   * so its items are cleared and rebuilt for the current node.
   */
  JMenu m_mnuCommands = new JMenu();
  JPopupMenu m_cmdPopupMenu;
  /**
   * Each entry gets reloadProcessingInformation with the controller's model on every view change
   * and model reload.
   */
  ArrayList m_arlProcessingInfoListener = new ArrayList();
  /**
   * ChangeSelectorCommandsMenu instances are added here by updateMenu so that
   * notifyCommandProgress reaches them.
   */
  ArrayList m_arlCommandProgressListener = new ArrayList();
  ArrayList m_arlUpdateInfoListener = new ArrayList();
  /**
   * Each entry is notified on every tree selection; the status and log pages are added in jbInit.
   */
  ArrayList m_arlComponentChangeListeners = new ArrayList();
  ArrayList m_arlMonitoringInfoListener = new ArrayList();
  /**
   * Command menu for the last built node, or null before any build or when the factory returns
   * none; with null, updateProcessToolBar leaves the toolbar empty.
   */
  MenuCommands m_mnuProcessCommands;
  /**
   * A field initializer runs before the constructor body, so a missing bundle throws
   * MissingResourceException outside the constructor's try block.
   */
  private ResourceBundle m_rbProcess = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");

  /**
   * Any exception from jbInit is printed and swallowed, so the constructor returns even if the
   * layout was only partly built.
   */
  public MonConProcessPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Initializes PJB Container View components.
   */
  void jbInit() throws Exception
  {
    displayCSH();
    this.setLayout(borderLayout1);
    m_toolbarProcess.setBorder(BorderFactory.createEtchedBorder());
    m_toolbarProcess.setFloatable(false);
    m_toolbarProcess.setName("Process"); //$NON-NLS-1$
    m_pnlProcessMain.setLayout(gridBagLayout1);
    // Popups are handled on mouse release and routed through m_treeProcess_mouseReleased.
    m_treeProcess.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        m_treeProcess_mouseReleased(e);
      }
    });
    // Each selection change drives the menu text, toolbar and monitoring pages through
    // m_treeProcess_valueChanged.
    m_treeProcess.addTreeSelectionListener(new TreeSelectionListener(){
      public void valueChanged(TreeSelectionEvent e)
      {
        m_treeProcess_valueChanged(e);
      }
    });
    m_tabPaneMonitorProcesses.addChangeListener(new MonConProcessPanel_m_tabPaneMonitorProcesses_changeAdapter(this));
    this.setBackground(SystemColor.control);
    this.setPreferredSize(new Dimension(365, 398));
    m_mnuCommands.addMenuListener(new MonConProcessPanel_m_mnuCommands_menuAdapter(this));
    m_mnuCommands.setBackground(SystemColor.control);
    m_mnuCommands.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.add(m_pnlHorzProcess, java.awt.BorderLayout.CENTER);
    m_pnlHorzProcess.add(m_pnlProcessMain, "left");
    // The tree's scroll pane takes all spare space in both directions of the left panel's single
    // grid cell.
    m_pnlProcessMain.add(m_spProcess, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 8, 1, 5), 113, -187));
    m_spProcess.getViewport().add(m_treeProcess, null);
    m_pnlHorzProcess.add(m_tabPaneMonitorProcesses, "right");
    // Places the divider 350 pixels from the left edge, giving the tree that width at first.
    m_pnlHorzProcess.setDividerLocation(350);
    // The mediator gets the tree and its root node together, so it works on the same nodes the
    // menu code reads.
    m_mediator.registerProcessTree(m_treeProcess, m_rootNode);
    m_mediator.registerStatusPage(m_processStatusPage);
    m_mediator.registerProcessPanel(this);
    // Both pages follow selection changes and also receive monitoring information.
    m_arlComponentChangeListeners.add(m_processStatusPage);
    m_arlComponentChangeListeners.add(m_processLogPage);
    m_arlMonitoringInfoListener.add(m_processStatusPage);
    m_arlMonitoringInfoListener.add(m_processLogPage);
    // A JTree shows tooltips only after it is registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(m_treeProcess);
  }

  /**
   * Hides Container View from user's sight.
   */
  private void hideProcessView(ViewChangeEvent evt)
  {
    ((JSplitPane)evt.getComponent2AddView()).remove(this);
  }

  /**
   * Handles only pop up menu events
   */
  void m_treeProcess_mouseReleased(MouseEvent e)
  {
    // Without focus the event is neither handled nor consumed here.
    if(m_treeProcess.hasFocus())
    {
      maybeShowPopup(e);
      e.consume();
    }
  }

  /**
   * Enables pop up menu
   */
  private void maybeShowPopup(MouseEvent e)
  {
    int selRow;
    Object component = e.getComponent();
    if(component == m_treeProcess)
    {
      // getRowForLocation returns -1 when the click is not on a row, so clicks on empty tree space
      // show no menu.
      selRow = m_treeProcess.getRowForLocation(e.getX(), e.getY());

      if(selRow != -1)
      {
        //Set the selection path so to ensure last selected item
        //or current selection
        m_treeProcess.setSelectionRow(selRow);

        // The clicked row was selected just above, so updateMenu builds commands for that node;
        // the selection also fires m_treeProcess_valueChanged.
        if(e.isPopupTrigger() && (m_mnuCommands != null))
        {
          updateMenu();

          // show makes the tree the popup's invoker, so setInvoker afterwards hands ownership back
          // to the Process menu.
          m_cmdPopupMenu = m_mnuCommands.getPopupMenu();
          m_cmdPopupMenu.show(e.getComponent(),e.getX(), e.getY());
          m_cmdPopupMenu.setInvoker(m_mnuCommands);
        }
      }
    }
    e.consume();
  }

  /**
   * Notification by the tree when a selection is modified.
   */
  void m_treeProcess_valueChanged(TreeSelectionEvent e)
  {
    int iListenerCount;
    Object selObj = e.getPath().getLastPathComponent();
    // Returns before any cast when the event path ends in null.
    if(null == selObj )
    {
      return;
    }
    // The menu text is rebuilt before the toolbar because updateProcessToolBar reads the
    // m_mnuProcessCommands that updateProcessMenuText has just set.
    if (m_mnuCommands != null)
    {
      updateProcessMenuText();
    }
    updateProcessToolBar((DefaultMutableTreeNode)selObj);
    // Every tree node must hold a ProcessItem user object, or this cast throws ClassCastException.
    ProcessItem mcProcess = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
    // The try wraps the whole loop, so a FunctionalityException from getModelController skips
    // every listener that has not yet been notified.
    try
    {
      for(iListenerCount = 0; iListenerCount < m_arlComponentChangeListeners.size(); iListenerCount++)
      {
        ((ComponentChangeListener)m_arlComponentChangeListeners.get(iListenerCount)).notifyChange(
            new ComponentChangedEvent(mcProcess.getModelController(), (DefaultMutableTreeNode)selObj, m_tabPaneMonitorProcesses));
      }
    }
    catch(FunctionalityException fex)
    {
      //Will be not from here for sure
    }
  }

  /**
   * Update menu text
   */
  private void updateProcessMenuText()
  {
    Object selObj = m_treeProcess.getLastSelectedPathComponent();
    if(null == selObj)
    {
      return;
    }
    ProcessItem colItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
    //to get the popup menu
    m_cmdPopupMenu = m_mnuCommands.getPopupMenu();
    // Only the menu text is set below, so the popup stays empty until updateMenu fills it, for
    // example when the menu is opened.
    m_cmdPopupMenu.removeAll();
    ProcessCommandMenuFactory cmdFactory = new ProcessCommandMenuFactory();
    // The factory gets the node, the mediator's command handler and this panel; if it returns
    // null, the menu text is left as it was.
    m_mnuProcessCommands = cmdFactory.getCommandMenu4Process(new SelectedProcessDetails((DefaultMutableTreeNode)selObj, m_mediator.getCommandHandler(), this));
    if (m_mnuProcessCommands != null)
    {
      m_mnuCommands.setText(m_mnuProcessCommands.getCommandMenuText());
    }
  }

  /**
   * Builds menu with command items based on selected node's info.
   */
  private void updateMenu()
  {
    Object selObj = m_treeProcess.getLastSelectedPathComponent();
    if(null == selObj)
    {
      return;
    }
    ProcessItem colItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
    //to get the popup menu
    m_cmdPopupMenu = m_mnuCommands.getPopupMenu();
    // Old items are removed first so that items for different node types never pile up across
    // rebuilds.
    m_cmdPopupMenu.removeAll();
    ProcessCommandMenuFactory cmdFactory = new ProcessCommandMenuFactory();
    m_mnuProcessCommands = cmdFactory.getCommandMenu4Process(new SelectedProcessDetails((DefaultMutableTreeNode)selObj, m_mediator.getCommandHandler(), this));
    if (m_mnuProcessCommands != null)
    {
      try
      {
        m_mnuCommands.setText(m_mnuProcessCommands.getCommandMenuText());
        m_mnuProcessCommands.populateMenuItems(m_cmdPopupMenu);
        // Change-selector menus also need command progress, which notifyCommandProgress forwards
        // to them.
        if (m_mnuProcessCommands instanceof ChangeSelectorCommandsMenu)
        {
          m_arlCommandProgressListener.add((ChangeSelectorCommandsMenu)m_mnuProcessCommands);
        }
        m_cmdPopupMenu.setInvoker(m_mnuCommands);
      }
      catch(FunctionalityException ex)
      {
        //NEVER SHOULD HAPPEN from here
      }
    }
    // enableMenuItems still runs after a FunctionalityException above, using whatever items were
    // added.
    if (m_rootNode.getChildCount() > 0)
    {
      m_mnuCommands.setEnabled(true);
      enableMenuItems(colItem);
    }
    else
    {
      m_mnuCommands.setEnabled(false);
    }
  }

  /**
   * Updates the popup menu items from the status of the given process item.
   */
  private void enableMenuItems(ProcessItem proItem)
  {
    // Each case looks up the node's host controller and skips the update when that host has none.
    Controller objController = m_mediator.getCommandHandler().getController();
    switch (proItem.getType())
    {
      case ProcessItem.NODE_CHANGESELECTOR:
      {
        ChangeSelectorProcessItem csProcessItem = (ChangeSelectorProcessItem) proItem;
        if(objController.getHostController(csProcessItem.getHost()) != null)
        {
          // The process is found by server label, then process name, in the controller's model,
          // and that process's status on its host sets the item states.
          updatePopupMenu(objController.getHostController(csProcessItem.getHost()).getProcessStatus(
                          objController.getModel().findInServer(csProcessItem.getServer()).
                          findInProcesses(csProcessItem.getProcess())));
        }
        break;
      }
      case ProcessItem.NODE_OMNIKERNEL:
      {
        KernelProcessItem kernelProcessItem = (KernelProcessItem) proItem;
        if(objController.getHostController(kernelProcessItem.getHost()) != null)
        {
          updatePopupMenu(objController.getHostController(kernelProcessItem.getHost()).getStatus());
        }
        break;
      }
      default:
      {
        // With a null status, updatePopupMenu changes nothing unless a model update is in
        // progress.
        updatePopupMenu(null);
        break;
      }
    }
  }

  /**
   * Receive notification from the view manager to 'Expose' Process View in
   * NorraBex client.
   * @see ProcessPanelUpdateListener
   */
  public void notifyViewChange(ViewChangeEvent evt)
  {
    int iListenerCount, iMenuCounter = 0;
    m_mbTop = evt.getMenuBar();
    m_tbFrame = evt.getToolBar();
    int iMnuCount = m_mbTop.getMenuCount(), iTBCounter;
    Component[] arComponent = m_tbFrame.getComponents();
    // When the process view is chosen, the frame's menu and toolbar are taken from the event,
    // searched, and patched.
    if(evt.isProcessView())
    {
      iMenuCounter = 0;
      while (iMenuCounter < iMnuCount)
      {
        // The menu is matched by text, but the toolbar component further down is matched by name.
        if (m_mbTop.getMenu(iMenuCounter).getText().equals("Request")) //$NON-NLS-1$
        {
          m_mnuCommands.setText("Process");
          // Removing and then inserting at the same index keeps the Process menu in the old
          // Request menu's place.
          m_mbTop.remove(iMenuCounter);
          m_mbTop.add(m_mnuCommands, iMenuCounter);
          m_mnuCommands.setVisible(true);
          m_mbTop.updateUI();
          break;
        }
        iMenuCounter++;
      }
      // The component array is a snapshot taken before any change, which stays index-aligned
      // because the loop stops at its first removal.
      for(iTBCounter = 0; iTBCounter < arComponent.length; iTBCounter++)
      {
        String strName = arComponent[iTBCounter].getName();
        if(strName != null && strName.equals("Request")) //$NON-NLS-1$
        {
          m_tbFrame.remove(iTBCounter);
          m_tbFrame.add(m_toolbarProcess, iTBCounter);
          m_tbFrame.updateUI();
          break;
        }
      }
      // Runs before updateMenu, which reads m_mediator.getCommandHandler().
      m_mediator.initialize(evt);
      updateMenu();
      // Resets the title, since updateMenu may have set it from the selected node's command menu.
      m_mnuCommands.setText("Process");
      m_cmdPopupMenu = m_mnuCommands.getPopupMenu();
      m_cmdPopupMenu.setInvoker(m_mnuCommands);
      for(iListenerCount = 0; iListenerCount < m_arlProcessingInfoListener.size(); iListenerCount++)
      {
        ((UpdateProcessingInfoListener)m_arlProcessingInfoListener.get(iListenerCount)).reloadProcessingInformation(evt.getCommandHandler().getController().getModel());
      }
      ((JSplitPane)evt.getComponent2AddView()).add(this, "top");
      // Sets the system look and feel in UIManager for the whole application, then refreshes only
      // this panel; failures are ignored and the current look stays.
      try
      {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        SwingUtilities.updateComponentTreeUI(this);
      }
      catch (Exception ex)
      {
      }
    }
    else
    {
      // Any event that is not for the process view removes the panel from the event's split pane.
      hideProcessView(evt);
    }
  }

  /**
   * Receive notification from Model parser that the Model tree has to be reloaded
   * @see ProcessPanelUpdateListener
   */
  public void notifyModelChange(ViewChangeEvent evt)
  {
    int iListenerCount;

    //refresh menu only for model update
    if (evt.isModelReload())
    {
      m_mbTop = evt.getMenuBar();
      int iMnuCount = m_mbTop.getMenuCount();
      //look for the Request menu in the Frame's menu bar
      for (int iCount = 0; iCount < iMnuCount; iCount++)
      {
        if ("Request".equals(m_mbTop.getMenu(iCount).getName())) //$NON-NLS-1$
        {
          break;
        }
      }

      // Repeats the view-change refresh, but does not swap the menu or toolbar or re-add the panel
      // to the frame.
      m_mediator.initialize(evt);
      updateMenu();
      m_cmdPopupMenu = m_mnuCommands.getPopupMenu();
      m_cmdPopupMenu.setInvoker(m_mnuCommands);
      for(iListenerCount = 0; iListenerCount < m_arlProcessingInfoListener.size(); iListenerCount++)
      {
        ((UpdateProcessingInfoListener)m_arlProcessingInfoListener.get(iListenerCount)).reloadProcessingInformation(evt.getCommandHandler().getController().getModel());
      }
    }
  }

  /**
   * Forwards the progress of a command to the registered listeners
   * @param evt ResponseEvent
   */
  public void notifyCommandProgress(ResponseEvent evt)
  {
    // Progress goes to listeners in the order they were added.
    for(int iListenerCount = 0; iListenerCount < m_arlCommandProgressListener.size(); iListenerCount++)
    {
      ((CommandProgressListener)m_arlCommandProgressListener.get(iListenerCount)).notifyCommandProgress(evt);
    }
  }

  void displayCSH()
  {
  }

  /**
   * This method adds various MonitoringInfo objects to monitor process
   * reader in MonCon FW.
   */
  public void addProcessObservers(MonConController mcController)
  {
    // Monitoring setup is handed entirely to the mediator.
    m_mediator.addProcessObservers(mcController);
  }

  /**
   * Exposes Process status page of PJB Panel
   */
  public ProcessStatusPage getStatusPage()
  {
    return m_processStatusPage;
  }
  
  /**
   * Exposes Process Log page of PJB Panel
   */
  public ProcessLogPage getLogPage()
  {
    return m_processLogPage;
  }

  void m_mnuCommands_menuSelected(MenuEvent e)
  {
    // Rebuilds the popup each time the menu is selected, so items and their states follow the
    // current node and status.
    updateMenu();
  }
  /**
   * Listens for change in active tab in Process monitoring container 
   */
  void m_tabPaneMonitorProcesses_stateChanged(ChangeEvent e)
  {
    int iChange=0;
  }
  
  /**
   * Implementation of the Observer interface. 
   * Refreshes the process tool bar for the selected node.
   * @param aObservable Observable
   * @param aObject Object
   * @see Observer
   */  
  public void update(Observable aObservable, Object aObject)
  {
    // Observer callback that refreshes only the toolbar, with the command menu built last; the
    // menu itself is not rebuilt here.
    Object selObj = m_treeProcess.getLastSelectedPathComponent();
    if(null == selObj)
    {
      return;
    }
    updateProcessToolBar((DefaultMutableTreeNode)selObj);    
  }
  
  /**
   * Enable/disable menu based on selected node object's type
   */
  private void enabledisableMenu()
  {
 
    AllHostStatus objStatus;
    HostStatus objHostStatus;
    Object selObj = m_treeProcess.getLastSelectedPathComponent();
    if(null == selObj)
    {
      return;
    }
    MonConController mcController = m_mediator.getCommandHandler();

    ProcessItem processItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
    // The root kernel node uses status for all hosts and a kernel node uses its own host's status;
    // other node types change nothing.
    switch(processItem.getType())
    {
      case ProcessItem.NODE_OMNIKERNEL_ROOT:
        objStatus = mcController.getController().getAllHostStatus();
        updatemenu(objStatus);
        break;
      case ProcessItem.NODE_OMNIKERNEL:
        objHostStatus = mcController.getController().getHostController(processItem.getHost()).getStatus();
        updatemenu(objHostStatus);
        break;
      default:
        break;
    }
  }
  
  /**
   * Enable/disable start all if not enabled
   */
  private void updatemenu(AllHostStatus objStatus)
  {
    // Items are found by component name, not by their shown text.
    Component[] arMenuItems = m_cmdPopupMenu.getComponents();
    for(int iCount = 0; iCount < arMenuItems.length; iCount++)
    {
      if(arMenuItems[iCount] instanceof JMenuItem)
      {
        if(((JMenuItem)arMenuItems[iCount]).getName().equals("Start All"))
        {
          // Start All stays enabled while getAreKernelsRunning() returns less than 2; for example
          // 1 enables it and 2 disables it.
          boolean bEnable = objStatus.getAreKernelsRunning() < 2;
          ((JMenuItem)arMenuItems[iCount]).setEnabled(bEnable);
        }
      }
    }
  }
  
  /**
   * Enable/disable start if not enabled
   */
  private void updatemenu(HostStatus objHostStatus)
  {
    Component[] arMenuItems = m_cmdPopupMenu.getComponents();
    for(int iCount = 0; iCount < arMenuItems.length; iCount++)
    {
      if(arMenuItems[iCount] instanceof JMenuItem)
      {
        if(((JMenuItem)arMenuItems[iCount]).getName().equals("Start"))
        {
          int iCode = objHostStatus.getCode();
          // Start is disabled while the host is starting or running; any other code, such as a
          // stopped host, enables it.
          boolean bEnable = iCode != HostStatus.STARTING_K && iCode != HostStatus.RUNNING_K;
          ((JMenuItem)arMenuItems[iCount]).setEnabled(bEnable);
        }
      }
    }
  }
  
  private DefaultMutableTreeNode getSelectedNode()
  {
    // Returns null when nothing is selected, and getSelectedProcess then also returns null.
    TreePath selPath = m_treeProcess.getSelectionPath();    
    DefaultMutableTreeNode defNode = null;
    if (selPath != null)
    {
      Object selObj = selPath.getLastPathComponent();
      defNode = (DefaultMutableTreeNode) selObj;
    }
    return defNode;     
  }
  
  public ProcessItem getSelectedProcess(DefaultMutableTreeNode selNode)
  {
    if (selNode != null)
    {
      return (ProcessItem) selNode.getUserObject();    
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Updates state of Process commands menu items 
   */
  private void updatePopupMenu(Object objStatus)
  {
    // While a model update runs, the mediator sets the whole command menu from that flag and the
    // given status is ignored.
    if (m_mediator.getCommandHandler().isModelUpdateInProgress())
    {
      m_mediator.enableMenuItems(m_mnuCommands, m_mediator.getCommandHandler().isModelUpdateInProgress());
    }
    else
    {
      DefaultMutableTreeNode defNode = getSelectedNode();
      ProcessItem objProcess = getSelectedProcess(defNode);
      // A process status is applied only when its process name and server label match the selected
      // change-selector node, so updates for other processes leave the menu alone.
      if (objStatus instanceof ProcessStatus)
      {
        ProcessStatus objProcessStatus = (ProcessStatus)objStatus;
        if (objProcess != null)
        {
          DbmsProcess objDbmsProcess = objProcessStatus.getProcess();
          //If the status belongs to the selected process
          if ((objDbmsProcess.getName().equals(objProcess.getProcess())) &&
              (objProcess instanceof ChangeSelectorProcessItem) &&
              (objDbmsProcess.getServer().getLabel().equals(((ChangeSelectorProcessItem)objProcess).getServer())))
          {
            if (m_mnuProcessCommands instanceof ChangeSelectorCommandsMenu)
            {
              ((ChangeSelectorCommandsMenu)m_mnuProcessCommands).enableDisableProcessMenuItem(objProcessStatus);
            }
          }
        }
      }
      else if (objStatus instanceof HostStatus)
      {
        HostStatus objHostStatus = (HostStatus)objStatus;
        // A host status is applied only when the selected node is a kernel node on the same host
        // label.
        if ((objProcess != null) && (objHostStatus.getHost().getLabel().equals(objProcess.getHost())) &&
            (objProcess instanceof KernelProcessItem))
        {
          if (m_mnuProcessCommands instanceof KernelCommandsMenu)
          {
            ((KernelCommandsMenu)m_mnuProcessCommands).enableDisableKernelMenuItem(objHostStatus);
          }
        }
      }
    }
  }
  
  /**
   * Populate process tool bar based on current selected process item info.
   */
  void updateProcessToolBar(DefaultMutableTreeNode selNode)
  {
    // Clears the toolbar first so that old buttons go away even when there is no command menu.
    m_toolbarProcess.removeAll();
    if (m_mnuProcessCommands == null)
    {
      return;
    }
    // Buttons are added before their enabled states are set by updateToolBar.
    m_mnuProcessCommands.populateToolButtons(m_toolbarProcess);
    m_mnuProcessCommands.updateToolTipText();
    updateToolBar();
  }
  
  private void updateToolBar()
  {
    Object selObj = m_treeProcess.getLastSelectedPathComponent();
    if(null == selObj)
    {
      return;
    }
    ProcessItem proItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
    Controller objController = m_mediator.getCommandHandler().getController();
    // Follows the same node-type lookup as enableMenuItems, but sends the status to
    // enableCommandButtons; other node types get null.
    switch (proItem.getType())
    {
      case ProcessItem.NODE_CHANGESELECTOR:
      {
        ChangeSelectorProcessItem csProcessItem = (ChangeSelectorProcessItem) proItem;
        if(objController.getHostController(csProcessItem.getHost()) != null)
        {
          m_mnuProcessCommands.enableCommandButtons(objController.getHostController(csProcessItem.getHost()).getProcessStatus(
                                                    objController.getModel().findInServer(csProcessItem.getServer()).
                                              findInProcesses(csProcessItem.getProcess())));
        }
        break;
      }
      case ProcessItem.NODE_OMNIKERNEL:
      {
        KernelProcessItem kernelProcessItem = (KernelProcessItem) proItem;
        if(objController.getHostController(kernelProcessItem.getHost()) != null)
        {
          m_mnuProcessCommands.enableCommandButtons(objController.getHostController(kernelProcessItem.getHost()).getStatus());
        }
        break;
      }
      default:
      {
        m_mnuProcessCommands.enableCommandButtons(null);
        break;
      }
    }
  }
}
