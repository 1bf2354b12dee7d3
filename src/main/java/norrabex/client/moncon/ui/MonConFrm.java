/*
 * Builds the main monitoring window: a tree of data-movement requests on the left, statistics and
 * status tabs on the right, command-trace and alert tabs below, and menus and toolbars around
 * them. The constructor calls jbInit, which wires every control and registers most of them with
 * the shared MonConHelper singleton. Commands stay disabled until loadModel fills the tree from
 * the controller's model through buildRequestTree. Tree selection changes go through valueChanged
 * to the helper. Right-clicks and the Request menu both rebuild one popup in updateProcessMenu,
 * based on the types of the selected nodes. The command handlers turn the selection into request,
 * server and table names and pass them to the helper's execute methods.
 */
package norrabex.client.moncon.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import norrabex.brand.BrandResource;
import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.moncon.config.FileHistory;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.impl.TableMappingImpl;
import norrabex.msg.OmniLogger;

/**
 * It is the main Monitoring and Control frame
 */
public class MonConFrm extends JFrame
	implements MouseListener, TreeSelectionListener, SearchIF, 
	  FileHistory.IFileHistory
{    
    /**
     * Shared logger for this class; the constructor and showStartupDialog write to it.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConFrm.class);
        
    /**
     * Holds the single frame that getInstance creates on its first call and returns on every later
     * call.
     */
    private static MonConFrm m_mcFrame;
    
    static String strTable = "";
    /**
     * Helper that runs the commands and switches views. jbInit registers this frame's widgets with
     * it, so most handlers here only gather names from the tree and delegate to it.
     */
    private MonConHelper m_instMonCon							= MonConHelper.getInstance();
    
    /**
     * Created first in jbInit, because refreshCachedMenu, called near the end of jbInit, fills the
     * Cached submenu through it.
     */
    private FileHistory fileHistory;
    
    // Host and Request node strings
    private String m_strHost				= "";
    private String m_strCurrModel			= "";
    private String m_strHostCurr			= "";
    private String m_strRequest			    = "";	
    private String m_strCurrRequest			= "";	
    /**
     * Maps icon keys such as TREE or START to resource paths. initializeIcons reads each key, and
     * ResourceBundle.getString throws MissingResourceException for an absent key, which ends
     * jbInit early.
     */
    private ResourceBundle m_rbMonConFrm 	= ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");
    /**
     * Toolbar, tab and tree icons. They are assigned in initializeIcons, which jbInit calls before
     * any button or tab takes an icon.
     */
    ImageIcon m_icnInfo, m_icnStat, m_icnAlert, m_icnSave, m_icnPurge, m_icnCollapse, m_icnOptions, 
              m_icnHelp, m_icnFind, m_icnFirst, m_icnPrevious, m_icnnext, m_icnLast, m_icnExpand,
              m_icnGraphics, m_icnStart, m_icnStop, m_icnRefreshStat, m_icnRefresh;
    /**
     * Panel on the left side of m_sptMRVert. The helper shows or hides it according to the Model
     * Update check item.
     */
    ModelRefreshPanel m_mdlRefreshPanel = new ModelRefreshPanel();
    JPanel contentPane;
    JMenuBar m_mbMonCon			= new JMenuBar();
    JMenu m_mnuFile					 = new JMenu();
    JMenuItem jMenuFileExit             = new JMenuItem();
    JMenu m_mnuHelp					 = new JMenu();
    JMenuItem m_mnuHelpAbout            = new JMenuItem();
    /**
     * Main toolbar. m_toolbarRequest, which holds Start, Stop and Refresh Statistics, is nested
     * inside it as one item.
     */
    JToolBar m_tbOmniMon		= new JToolBar();
    JToolBar m_toolbarRequest	= new JToolBar();
    JLabel statusBar                    = new JLabel();
    BorderLayout m_blFrame                 = new BorderLayout();
    public JMenuItem m_miLogoutUser     = new JMenuItem();
    JMenu m_mnuView                     = new JMenu();
    JCheckBoxMenuItem m_cbmiToolbar		= new JCheckBoxMenuItem();
    JCheckBoxMenuItem m_cbmiStatusbar   = new JCheckBoxMenuItem();
    JMenuItem m_miExpandAll             = new JMenuItem();
    JMenuItem m_miCollapseAll           = new JMenuItem();
    JMenu m_mnuTools                    = new JMenu();
    JMenuItem m_miCustomize             = new JMenuItem();
    JMenuItem m_mnuContents             = new JMenuItem();
    /**
     * m_sptMRVert splits the model-refresh panel from m_sptVert. m_sptVert puts the request area
     * above the info tabs. m_sptHorz puts the tree panel to the left of the statistics and status
     * tabs.
     */
    JSplitPane m_sptVert                = new JSplitPane();
    JSplitPane m_sptHorz                = new JSplitPane();
    JSplitPane m_sptMRVert              = new JSplitPane();
    /**
     * Static, so the command-trace and alert tabs are shared by every frame this class creates.
     * The helper also receives it as the monitor tab pane.
     */
    static JTabbedPane m_tabInfo                = new JTabbedPane();
    MonConStatisticsPage m_statPage       = new MonConStatisticsPage();
    ProcessCommandTracePage m_infoPage              = new ProcessCommandTracePage();
    ProcessAlertPage m_alertPage            = new ProcessAlertPage();
    MonConStatusPage m_statusPage= new MonConStatusPage(); 

    JPanel m_pnlLeft  = new JPanel();
    JPanel m_pnlModel = new JPanel();
    /**
     * Static root of the request tree. buildRequestTree and resetMonCon clear and refill its
     * children in place, so the tree built on it keeps the same model object throughout.
     */
    private static DefaultMutableTreeNode m_rootNode        = new DefaultMutableTreeNode();

    JPanel m_pnlRight  = new JPanel();
    JPanel m_pnlStatus = new JPanel();
    JButton m_pbCollapse 	= new JButton();
    JButton m_pbCustomize 	= new JButton();
    JButton m_pbHelp 		= new JButton();
    JButton m_pbExpand 		= new JButton();
    JButton m_pbStart 		= new JButton();
    JButton m_pbStop 		= new JButton();
    JButton m_pbRefreshStat = new JButton();
       
    /**
     * Starts as a prompt text. loadModel replaces it with the loaded model's name, and resetMonCon
     * sets it to an empty string. The properties and request-options dialogs receive it as the
     * model name.
     */
    private String m_strModel       = "Please enter the Model name";
    private ImageIcon m_icnTree              = null;
    private ImageIcon m_icnDistrib           = null;
    private ImageIcon m_icnServer            = null;
    private ImageIcon m_icnTable             = null;
    private ImageIcon m_icnTTM               = null;
    private ImageIcon m_icnMonCon            = null;
    
    /**
     * Not created here. updateProcessMenu sets it to the Request menu's own popup, so the menu bar
     * and the tree's context menu show the same items. It is null until updateProcessMenu first
     * runs.
     */
    private JPopupMenu m_reqPopUpMnu;
	/**
	 * Created in jbInit before setCommands(false) and the helper registrations that use them.
	 * updateProcessMenu adds a subset of these items each time, depending on the selected nodes.
	 */
	private JMenuItem m_popupMnuItmSelectiveStart;	
	private JMenuItem m_popupMnuItmStartReq; 
	private JMenuItem m_popupMnuItmStopReq   ;
	private JMenuItem m_popupMnuItmShtDown  ;
	private JMenuItem m_popupMnuItmProperties ;
	private JMenuItem m_popupMnuItmRegisterReq ;
	private JMenuItem m_popupMnuItmDeRegisterReq;
	private JMenuItem m_popupMnuItmRegisterTables;
	private JMenuItem m_popupMnuItmDeRegisterTables ;
	private JMenuItem m_popupMnuItmStatus;
	private JMenuItem m_popupMnuItmStatistics;
	private JMenuItem m_popupMnuItmQueueCleanUp;
    private JMenuItem m_popupMnuItmStartFromCopy;
    
    ButtonGroup m_bgStatus                 = new ButtonGroup();
    JPanel m_pnlModelDetails = new JPanel();
    JComboBox jComboBox1            = new JComboBox();
    JPanel m_pnlDetails         = new JPanel();
    /**
     * Tree component that shows the requests. It is static and built on m_rootNode. This frame
     * listens to its mouse and selection events, and the helper receives it through registerTree.
     */
    static MonConRequestTree m_treeModel = new MonConRequestTree(m_rootNode);
    JScrollPane m_sclTree = new JScrollPane();
    JButton m_pbRefresh = new JButton();
    GridBagLayout gridBagLayout3       = new GridBagLayout();
    GridBagLayout gridBagLayout4         = new GridBagLayout();
    JTabbedPane m_tabRight                    = new JTabbedPane();
    /**
     * Instance shown in the right-hand Statistics tab. m_statPage is a separate instance, and that
     * one is registered with the helper as the statistics page.
     */
    MonConStatisticsPage m_mcStatPage           = new MonConStatisticsPage();
    JMenu m_mnuRequest                  = new JMenu();
    JMenuItem m_popupMnuItmShutdownKAll = new JMenuItem();
    JMenuItem m_miClearAlerts           = new JMenuItem();
    JMenuItem m_miClearInfo             = new JMenuItem();
    JLabel m_lblRequestFind     = new JLabel();
    JTextField m_tfRequestSearch   = new JTextField();
    TitledBorder titledBorder1;
    JButton m_pbClear           = new JButton();
    GridBagLayout gridBagLayout1       = new GridBagLayout();
    ButtonGroup buttonGroup1       = new ButtonGroup();
    GridBagLayout gridBagLayout5       = new GridBagLayout();
    GridBagLayout gridBagLayout6       = new GridBagLayout();
    /**
     * Toggling this item shows or hides m_mdlRefreshPanel through handleModelRefreshDisplay.
     * resetMonCon sets its state back to false.
     */
    JCheckBoxMenuItem m_cmiModelRefresh     = new JCheckBoxMenuItem();
    /**
     * Installed as the frame's glass pane in jbInit.
     */
    BlockingGlassPane m_blockGlassPane; 
    GridBagLayout gridBagLayout2       = new GridBagLayout();
    
    JMenu            m_grphs_menu     = new JMenu();
    JMenuItem     m_miFit2Window      = new JMenuItem();
    JCheckBoxMenuItem m_miShowHideGrid= new JCheckBoxMenuItem();
    JMenuItem      m_miActualSize      = new JMenuItem();
    JMenuItem m_miAlertSize             = new JMenuItem();
    JMenuItem m_miSaveStatistics        = new JMenuItem();
    JMenuItem m_miStatisticsReporting   = new JMenuItem();
    JMenuItem m_miConfigureModelUpdate  = new JMenuItem();
    JMenuItem m_miConfigureRequestOptions = new JMenuItem();
    
    MonConProcessPanel m_pnlProcess = new MonConProcessPanel();
    
    /**
     * The View menu radio items and the toolbar toggles belong to separate button groups. Their
     * handlers copy a selection from one pair to the other, so the menu and the toolbar stay in
     * step.
     */
    JRadioButtonMenuItem m_rbmiProcess = new JRadioButtonMenuItem();
    JRadioButtonMenuItem m_rbmiRequest = new JRadioButtonMenuItem();
    ButtonGroup m_viewGroup = new ButtonGroup();
                
    JToggleButton m_tbRequest = new JToggleButton();
    JToggleButton m_tbProcess = new JToggleButton();
    ButtonGroup m_viewToggleGroup = new ButtonGroup();    
    JMenuItem m_miNewModelLoad = new JMenuItem();
    JMenu m_mnuCache = new JMenu();
    JMenuItem m_miRemove = new JMenuItem();
    JMenuItem m_miOptions = new JMenuItem();
    /**
     * Registered with the helper as its status-notify component, and placed at the end of the main
     * toolbar.
     */
    JLabel m_lblStatusNotify = new JLabel();
    
    /**Construct the frame*/
    public MonConFrm() 
    {        
        // Enabling window events makes processWindowEvent run on close even when no window
        // listener is attached.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        try
        {
            // If setup fails, the error is logged and the cursor is reset. The frame keeps
            // whatever jbInit had built before the failure.
            jbInit();
        }
        catch(Exception ex)
        { 
            LOG.error(ex.toString(),ex);
            m_instMonCon.setNormalCursor();
            return;
        }
    }
    
    /**Component initialization*/
    private void jbInit() throws Exception
    {              
        // Must come before refreshCachedMenu further down, which uses fileHistory.
        fileHistory = new FileHistory(this,
            m_instMonCon.getMonConController().getModelCache());          
        // Discontiguous selection lets the user pick several requests or tables at once. The
        // multi-request popup branch, selective start and table capture all depend on this.
        m_treeModel.getSelectionModel().setSelectionMode
            (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Requests:");
        
        // Icons must be loaded before the buttons, tabs and tree nodes below take them.
        initializeIcons();        
        m_tbRequest.setToolTipText("Show Request View");
        m_tbProcess.setToolTipText("Show Process View");
        
        m_sptMRVert.setOneTouchExpandable(false);
        m_sptVert.setOneTouchExpandable(false);
        
        m_pnlLeft.setBorder(BorderFactory.createEtchedBorder());
        
        m_miNewModelLoad.setText("New...");
        m_miNewModelLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miNewModelLoad_actionPerformed(e);
            }
        });
        m_mnuCache.setText("Cached");
        m_miRemove.setText("Remove...");
        m_miRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miRemove_actionPerformed(e);
            }
        });
        m_miOptions.setText("Options...");
        m_miOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miOptions_actionPerformed(e);
            }
        });
        // Opening the Request menu rebuilds its items from the current tree selection, the same
        // way a right-click on the tree does.
        m_mnuRequest.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuSelected(MenuEvent e) {
                m_mnuRequest_menuSelected(e);
            }

            public void menuDeselected(MenuEvent e) { }

            public void menuCanceled(MenuEvent e) { }
        });
        m_pbStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbStart_actionPerformed(e);
            }
        });
        m_pbStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbStop_actionPerformed(e);
            }
        });
        m_pbRefreshStat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbRefreshStat_actionPerformed(e);
            }
        });
        // The Request view starts selected in both the menu group and the toolbar group, so the
        // two agree from the start.
        m_viewGroup.add(m_rbmiProcess);
        m_viewGroup.add(m_rbmiRequest);        
        m_rbmiRequest.setSelected(true);
        m_viewToggleGroup.add(m_tbRequest);
        m_viewToggleGroup.add(m_tbProcess);       
        m_tbRequest.setSelected(true);
        m_pnlLeft.setMinimumSize(new Dimension(0,0));
        if(m_icnMonCon != null)
            setIconImage(m_icnMonCon.getImage());
        contentPane = (JPanel) this.getContentPane();
        // The blocking glass pane is stored in m_blockGlassPane and installed at the same time.
        setGlassPane(m_blockGlassPane = new BlockingGlassPane());
        contentPane.setLayout(m_blFrame);
        contentPane.setPreferredSize(new Dimension(900, 620));
        this.setSize(new Dimension(854, 680));
        this.setTitle(BrandResource.MONCON + "- Monitoring and Control");
        statusBar.setText(" ");
        m_mnuFile.setMnemonic('F');
        m_mnuFile.setText("Model");
        jMenuFileExit.setMnemonic('X');
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuFileExit_actionPerformed(e);
            }
        });
        m_mnuHelp.setBorder(null);
        m_mnuHelp.setMnemonic('H');
        m_mnuHelp.setText("Help");
        m_mnuHelpAbout.setMnemonic('A');
        m_mnuHelpAbout.setText("About...");
        m_mnuHelpAbout.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_mnuHelpAbout_actionPerformed(e);
            }
        });
        m_miLogoutUser.setMnemonic('L');
        m_miLogoutUser.setText("Logout user");
        m_miLogoutUser.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                miLogoutUser_actionPerformed(e);
            }
        });
        m_mnuView.setBorder(null);
        m_mnuView.setMnemonic('V');
        m_mnuView.setText("View");
        m_cbmiToolbar.setEnabled(false);
        m_cbmiToolbar.setMnemonic('T');
        m_cbmiToolbar.setText("Toolbar");
        m_cbmiStatusbar.setEnabled(false);
        m_cbmiStatusbar.setMnemonic('S');
        m_cbmiStatusbar.setText("Statusbar");
        m_miExpandAll.setMnemonic('E');
        m_miExpandAll.setText("Expand All");
        m_miCollapseAll.setMnemonic('C');
        m_miCollapseAll.setText("Collapse All");
        m_mnuTools.setBorder(null);
        m_mnuTools.setMnemonic('T');
        m_mnuTools.setText("Tools");
        m_miCustomize.setMnemonic('O');
        m_miCustomize.setText("Customize...");
        m_mnuContents.setMnemonic('C');
        m_mnuContents.setText("Contents");
        m_mnuContents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnuContents_actionPerformed(e);
            }
        });
        m_pbHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OmniHelp.getInstance().displayHelp();
            }
        });
        m_sptVert.setOrientation(JSplitPane.VERTICAL_SPLIT);
        m_sptVert.setBorder(BorderFactory.createEtchedBorder());
        m_sptVert.setDividerSize(10);
        m_pnlLeft.setLayout(gridBagLayout5);
        // Integer.MAX_VALUE as the width leaves the maximum width unlimited and caps only the
        // height, at 24.
        m_pnlModel.setMaximumSize(new Dimension(2147483647, 24));
        m_pnlModel.setMinimumSize(new Dimension(0,0));
        m_pnlModel.setLayout(gridBagLayout2);
        m_pnlRight.setLayout(gridBagLayout3);
        m_pnlStatus.setBorder(BorderFactory.createEtchedBorder());
        m_pnlStatus.setLayout(gridBagLayout4);
        contentPane.setBorder(BorderFactory.createLineBorder(Color.black));
        m_mbMonCon.setBorder(BorderFactory.createEtchedBorder());
        m_tbOmniMon.setBorder(BorderFactory.createEtchedBorder());
        m_tbOmniMon.setFloatable(false);
        m_toolbarRequest.setBorder(BorderFactory.createEtchedBorder());
        m_toolbarRequest.setFloatable(false);
        m_toolbarRequest.setName("Request");
        m_infoPage.setMinimumSize(new Dimension(0,0));
        m_infoPage.setToolTipText("Information");
        m_statPage.setToolTipText("Statistics");
        m_alertPage.setToolTipText("Alert");
        m_statusPage.setToolTipText("Status");
        m_pbCollapse.setMaximumSize(new Dimension(30, 50));
        m_pbCollapse.setMinimumSize(new Dimension(30, 50));
        m_pbCollapse.setPreferredSize(new Dimension(30, 27));
        m_pbCollapse.setToolTipText("Collapse");
        m_pbCollapse.setActionCommand("");
        m_pbCollapse.setIcon(m_icnCollapse);
        m_pbCustomize.setMaximumSize(new Dimension(30, 50));
        m_pbCustomize.setMinimumSize(new Dimension(30, 50));
        m_pbCustomize.setPreferredSize(new Dimension(30, 27));
        m_pbCustomize.setToolTipText("Customize...");
        m_pbCustomize.setActionCommand("");
        m_pbCustomize.setIcon(m_icnOptions);
        m_pbHelp.setMaximumSize(new Dimension(30, 50));
        m_pbHelp.setMinimumSize(new Dimension(30, 50));
        m_pbHelp.setPreferredSize(new Dimension(30, 27));
        m_pbHelp.setToolTipText("Help");
        m_pbHelp.setIcon(m_icnHelp);
        m_sptHorz.setBackground(UIManager.getColor("control"));
        m_sptHorz.setBorder(BorderFactory.createEtchedBorder());
        m_sptHorz.setDividerSize(10);
        m_sptMRVert.setBackground(UIManager.getColor("control"));
        m_sptMRVert.setBorder(BorderFactory.createEtchedBorder());
        m_sptMRVert.setDividerSize(10);
        m_pbExpand.setIcon(m_icnExpand);
        m_pbExpand.setActionCommand("");
        m_pbExpand.setToolTipText("Expand");
        m_pbExpand.setPreferredSize(new Dimension(30, 27));
        m_pbExpand.setMinimumSize(new Dimension(30, 50));
        m_pbExpand.setMaximumSize(new Dimension(30, 50));
        m_pbStart.setIcon(m_icnStart);
        m_pbStart.setActionCommand("");
        m_pbStart.setToolTipText("Start");
        m_pbStart.setPreferredSize(new Dimension(30, 27));
        m_pbStart.setMinimumSize(new Dimension(30, 50));
        m_pbStart.setMaximumSize(new Dimension(30, 50));
        m_pbStop.setIcon(m_icnStop);
        m_pbStop.setActionCommand("");
        m_pbStop.setToolTipText("Stop");
        m_pbStop.setPreferredSize(new Dimension(30, 27));
        m_pbStop.setMinimumSize(new Dimension(30, 50));
        m_pbStop.setMaximumSize(new Dimension(30, 50));
        m_pbRefreshStat.setIcon(m_icnRefreshStat);
        m_pbRefreshStat.setActionCommand("");
        m_pbRefreshStat.setToolTipText("Refresh Statistics");
        m_pbRefreshStat.setPreferredSize(new Dimension(30, 27));
        m_pbRefreshStat.setMinimumSize(new Dimension(30, 50));
        m_pbRefreshStat.setMaximumSize(new Dimension(30, 50));
        // These registrations let the helper reach the widgets when commands run. valueChanged
        // later calls enableRequestToolbar with the selected request's name, which works on the
        // three buttons passed here.
        m_instMonCon.registerToolBar(m_tbOmniMon);
        m_instMonCon.registerRequestToolBar(m_toolbarRequest, m_pbStart, m_pbStop, m_pbRefreshStat);
        m_instMonCon.registerStatusNotifyComponent(m_lblStatusNotify);
        m_instMonCon.registerMonitorTabPane(m_tabInfo);
        m_instMonCon.registerInfoPage(m_infoPage);
        m_instMonCon.registerStatusPage(m_statusPage);
        m_instMonCon.registerTree(m_treeModel);
        m_instMonCon.registerAlertPage(m_alertPage);
        m_instMonCon.registerStatisticsPage(m_statPage);
        m_instMonCon.registerMRSplitPane(m_sptMRVert);
        m_instMonCon.registerRequestProcessSplitPane(m_sptVert);
        m_instMonCon.registerMRPanel(m_mdlRefreshPanel);
        m_instMonCon.registerProcessPanel(m_pnlProcess);
        m_instMonCon.registerRequestPanel(m_sptHorz);
        m_instMonCon.registerCommandMenu(m_mnuRequest);
        m_instMonCon.registerLoginMenuItem(m_miLogoutUser);
        m_instMonCon.registerModelRefreshMenuItem(m_cmiModelRefresh);
        m_pnlModelDetails.setBorder(titledBorder1);
        m_pnlModelDetails.setLayout(gridBagLayout6);
        m_pnlDetails.setLayout(gridBagLayout1);
        m_sclTree.setViewportBorder(BorderFactory.createEtchedBorder());
        m_sclTree.setAutoscrolls(true);
        m_sclTree.setBorder(BorderFactory.createLineBorder(Color.black));
        m_pbRefresh.setMaximumSize(new Dimension(79, 24));
        m_pbRefresh.setMinimumSize(new Dimension(79, 24));
        m_pbRefresh.setMnemonic('R');
        m_pbRefresh.setText("Refresh");
        m_mnuRequest.setMnemonic('R');
        m_mnuRequest.setText("Request");
        m_popupMnuItmShutdownKAll.setMnemonic('K');
        m_popupMnuItmShutdownKAll.setText("Shutdown kernel");
        m_miClearAlerts.setMnemonic('A');
        m_miClearAlerts.setText("Clear Alerts");
        m_miClearAlerts.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                miClearAlerts_actionPerformed(e);
            }
        });
        m_miClearInfo.setMnemonic('I');
        m_miClearInfo.setText("Clear Information");
        m_miClearInfo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                miClearInfo_actionPerformed(e);
            }
        });
        m_lblRequestFind.setMaximumSize(new Dimension(100, 17));
        m_lblRequestFind.setMinimumSize(new Dimension(100, 17));
        m_lblRequestFind.setPreferredSize(new Dimension(100, 17));
        m_lblRequestFind.setDisplayedMnemonic('S');
        m_lblRequestFind.setText("Search request:");
        m_lblRequestFind.setIcon(m_icnFind);
        // The search runs on every key release, using the trimmed text of the field.
        m_tfRequestSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                m_tfRequestSearch_keyReleased(e);
            }
        });
        m_pbClear.setMaximumSize(new Dimension(65, 24));
        m_pbClear.setMinimumSize(new Dimension(65, 24));
        m_pbClear.setPreferredSize(new Dimension(65, 24));
        m_pbClear.setText("Clear");
        m_pbClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSearchField();
            }
        });
        // Pressing Enter in the search field clears it and returns focus to the tree, the same as
        // the Clear button.
        m_tfRequestSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSearchField();
            }
        });
        m_cmiModelRefresh.setMnemonic('M');
        m_cmiModelRefresh.setText("Model Update");
        m_cmiModelRefresh.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_cmiModelRefresh_itemStateChanged(e);
            }
        });
        m_grphs_menu.setText("Graphic");      
        m_miFit2Window.setText("Fit To Window");
        m_miFit2Window.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    m_miFit2Window_actionPerformed(e);
                }
                catch (FunctionalityException e1)
                {
                }
            }
        });        
        m_miShowHideGrid.setText("Show Grid");
        m_miShowHideGrid.addItemListener(new java.awt.event.ItemListener() { 
            public void itemStateChanged(ItemEvent e) {              
                try
                {
                    m_miShowHideGrid_itemStateChanged(e);
                }
                catch (FunctionalityException e1)
                {
                }
            }
        });
        m_miActualSize.setText("Actual Size");     
        m_miActualSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    m_miActualSize_actionPerformed(e);
                }
                catch (FunctionalityException e1)
                {
                }
            }
        });        
        m_miAlertSize.setText("Configure Alerts...");
        m_miAlertSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                    m_miAlertSize_actionPerformed(e);                        
            }
        });
        
        m_tabInfo.setMinimumSize(new Dimension(0,0));
        m_miSaveStatistics.setText("Save Statistics...");
        m_miSaveStatistics.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miSaveStatistics_actionPerformed(e);
            }
        });
        m_miStatisticsReporting.setText("Configure Statistics Reporting ...");
        m_miStatisticsReporting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miStatisticsReporting_actionPerformed(e);
            }
        });
        m_miConfigureModelUpdate.setText("Configure Model Update ...");
        m_miConfigureModelUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miConfigureModelUpdate_actionPerformed(e);
            }
        });
        m_miConfigureRequestOptions.setText("Options ...");
        m_miConfigureRequestOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_miRequestOptions_actionPerformed(e);
            }
        });
        m_rbmiProcess.setText("Process");
        m_tbProcess.setText("Process");
        // Item listeners run on any state change of the radio item, whether it is being selected
        // or deselected.
        m_rbmiProcess.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {              
                m_rbmiProcess_actionPerformed(e);
            }
        });
        // The toolbar toggle only selects the matching radio item. The radio item's listener then
        // switches the view.
        m_tbProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_tbProcess_actionPerformed(e);
            }
        });
        m_rbmiRequest.setText("Request");
        m_tbRequest.setText("Request");
        m_rbmiRequest.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_rbmiRequest_actionPerformed(e);
            }
        });
        m_tbRequest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_tbRequest_actionPerformed(e);
            }
        });
        // The tree goes into the scroll pane's viewport. This frame handles the tree's mouse
        // events, for the popup, and its selection events, for valueChanged.
        m_sclTree.getViewport().add(m_treeModel);
        m_treeModel.addMouseListener(this);
        m_treeModel.addTreeSelectionListener(this);
        // Registering with the tooltip manager lets the tree show per-node tooltips.
        ToolTipManager.sharedInstance().registerComponent(m_treeModel);
        
        m_pnlLeft.add(m_pnlModel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 5, 11), 15, 23));

        m_pnlModel.add(m_pnlModelDetails, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 28));
        m_pnlModelDetails.add(m_pnlDetails, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 12, 11), 0, 19));
        
        // The nesting is: m_sptMRVert holds the refresh panel and m_sptVert; m_sptVert holds
        // m_sptHorz above m_tabInfo; m_sptHorz holds the tree panel and m_tabRight.
        contentPane.add(m_sptMRVert, BorderLayout.CENTER);
        m_sptMRVert.add(m_mdlRefreshPanel, JSplitPane.LEFT);
        m_sptMRVert.add(m_sptVert, JSplitPane.RIGHT);
        m_sptVert.add(m_sptHorz, JSplitPane.TOP);
        m_sptVert.add(m_tabInfo, JSplitPane.BOTTOM);
        m_sptVert.setDividerLocation(350);
        
        m_sptHorz.add(m_pnlLeft,  JSplitPane.LEFT);
        m_sptHorz.add(m_tabRight, JSplitPane.RIGHT);
        m_sptHorz.setDividerLocation(350);
        
        m_pnlRight.add(m_pnlStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 12, 11), 11, 12));
        m_pnlStatus.add(m_pbRefresh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 245), 0, 0));
        ToolTipManager.sharedInstance().registerComponent(m_tabInfo);
        m_tabInfo.addTab("Command Trace", m_icnInfo, m_infoPage);
        m_tabInfo.addTab("Alert Messages", m_icnAlert, m_alertPage);
        // Index 1 is Alert Messages, so the alert tab is shown first. Index 0 is Command Trace.
        m_tabInfo.setSelectedIndex(1);
        m_mnuFile.add(m_miNewModelLoad);
        m_mnuFile.add(m_mnuCache);
        m_mnuFile.add(m_miRemove);
        m_mnuFile.addSeparator();
        m_mnuFile.add(m_miLogoutUser);
        m_mnuFile.addSeparator();
        m_mnuFile.add(jMenuFileExit);
        m_mnuView.add(m_cbmiToolbar);
        m_mnuView.add(m_cbmiStatusbar);
        m_mnuView.addSeparator();
        m_mnuView.add(m_cmiModelRefresh);
        m_mnuView.addSeparator();
        m_mnuView.add(m_rbmiRequest);
        m_mnuView.add(m_rbmiProcess);
        m_mnuView.addSeparator();
        m_mnuView.add(m_miExpandAll);
        m_mnuView.add(m_miCollapseAll);
        m_mnuTools.add(m_miClearAlerts);
        m_mnuTools.addSeparator();
        m_mnuTools.add(m_miAlertSize);
        m_mnuTools.add(m_miConfigureModelUpdate);
        m_mnuTools.add(m_miStatisticsReporting);
        m_mnuTools.addSeparator();
        m_mnuTools.add(m_miCustomize);
        m_mnuTools.add(m_miOptions);
        m_mnuHelp.add(m_mnuContents);
        m_mnuHelp.addSeparator();
        m_mnuHelp.add(m_mnuHelpAbout);
        m_mbMonCon.add(m_mnuFile);
        m_mbMonCon.add(m_mnuView);
        m_mbMonCon.add(m_mnuRequest);
        m_mbMonCon.add(m_mnuTools);
        m_mbMonCon.add(m_mnuHelp);
        setJMenuBar(m_mbMonCon);
        m_toolbarRequest.add(m_pbStart, null);
        m_toolbarRequest.add(m_pbStop, null);
        m_toolbarRequest.addSeparator();
        m_toolbarRequest.add(m_pbRefreshStat, null);
        m_tbOmniMon.add(m_pbExpand, null);
        m_tbOmniMon.add(m_pbCollapse, null);
        m_tbOmniMon.addSeparator();
        m_tbOmniMon.add(m_tbRequest, null);
        m_tbOmniMon.add(m_tbProcess, null);
        m_tbOmniMon.addSeparator();
        // The request toolbar sits inside the main toolbar, between the view toggles and
        // Customize.
        m_tbOmniMon.add(m_toolbarRequest, null);
        m_tbOmniMon.addSeparator();
        m_tbOmniMon.add(m_pbCustomize, null);
        m_tbOmniMon.addSeparator();
        m_tbOmniMon.add(m_pbHelp, null);
        m_tbOmniMon.add(m_lblStatusNotify, null);  
        
        // Both right-hand tabs use the statistics icon.
        m_tabRight.addTab("Statistics", m_icnStat, m_mcStatPage);
        m_tabRight.addTab("Status", m_icnStat, m_statusPage);
        contentPane.add(m_tbOmniMon, BorderLayout.NORTH);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        // The tree scroll pane takes row 1 across four columns, above the search row. ipadx 125
        // widens it, and ipady -113 subtracts from its minimum height.
        m_pnlDetails.add(m_sclTree, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(16, -1, 0, 0), 125, -113));
        
        // Search row: the label spans columns 0 and 1, the text field in column 2 takes all extra
        // width, and Clear sits in column 3.
        m_pnlDetails.add(m_lblRequestFind, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 0, 1, 0), 12, 10));
        
        m_pnlDetails.add(m_tfRequestSearch, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 5, 1, 0), 100, 0));
        
        m_pnlDetails.add(m_pbClear, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 1, 0), 0, 0));
        
        //Graphic Menu
        m_grphs_menu.add(m_miFit2Window); 
        m_grphs_menu.add(m_miShowHideGrid);
        m_grphs_menu.add(m_miActualSize);
                
        // root node: type 0 (all requests), no state (-1)
        m_rootNode.setUserObject(new MonConCollectionItem("Data Movement Requests", m_icnTree,
            MonConConstants.ROOT, -1));
        
        // Creating the items for the popup menu
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		// The heavyweight setting just above is global. It applies to every JPopupMenu created
		// after it anywhere in the application, including this one.
		m_popupMnuItmSelectiveStart = new JMenuItem("Selective Start");		
		m_popupMnuItmSelectiveStart.setMnemonic('S');
        m_popupMnuItmStartFromCopy = new JMenuItem("Start from Copy");
        m_popupMnuItmStartFromCopy.setMnemonic('C');
		m_popupMnuItmStartReq =    new JMenuItem("Start");
		m_popupMnuItmStartReq.setMnemonic('S');
 		m_popupMnuItmStopReq      =  new JMenuItem("Stop");
		m_popupMnuItmStopReq.setMnemonic('t');
		m_popupMnuItmShtDown  = new JMenuItem("Shutdown");
		m_popupMnuItmProperties    = new JMenuItem("Properties...");
		m_popupMnuItmRegisterReq   = new JMenuItem("Enable Capture");
		m_popupMnuItmDeRegisterReq = new JMenuItem("Disable Capture");
		m_popupMnuItmDeRegisterTables = new JMenuItem("Disable Table Capture");
		m_popupMnuItmRegisterTables   = new JMenuItem("Enable Table Capture");
		m_popupMnuItmStatus    	   = new JMenuItem("Refresh Status");
		m_popupMnuItmStatistics	   = new JMenuItem("Refresh Statistics");
		m_popupMnuItmQueueCleanUp  = new JMenuItem("Delete Queues");
        // Fills the Cached submenu through the fileHistory created at the start of jbInit.
        refreshCachedMenu();
		m_instMonCon.registerMenuBar(m_mbMonCon);
		m_instMonCon.registerRequestStartMenuItem(m_popupMnuItmStartReq);
		m_instMonCon.registerRequestStopMenuItem(m_popupMnuItmStopReq);
		m_instMonCon.registerCaptureRequestMenuItem(m_popupMnuItmRegisterReq, m_popupMnuItmDeRegisterReq);
		m_instMonCon.registerSelectiveStartMenuItem(m_popupMnuItmSelectiveStart);		
		m_instMonCon.registeCaptureTableMenuItem(m_popupMnuItmRegisterTables,m_popupMnuItmDeRegisterTables);		
		m_instMonCon.registerQueueDeleteMenuItem(m_popupMnuItmQueueCleanUp);		 
		m_instMonCon.registerContinueRequestMenuItem(m_popupMnuItmStartFromCopy);		 
		m_instMonCon.registerConfigureModelUpdateMenuItem(m_miConfigureModelUpdate);
        // The check item starts unselected, so this call asks the helper to hide the refresh panel
        // at startup.
        handleModelRefreshDisplay();
        // Turns the commands off until a model is loaded. It must run after the popup items above
        // exist, because it calls setEnabled on them.
        setCommands(false);

        // Neither button can become the root pane's default button, so Enter cannot trigger them.
        m_pbClear.setDefaultCapable(false);
        m_pbRefresh.setDefaultCapable(false);
        m_instMonCon.registerRequestViewMenuItem(m_rbmiRequest);
         
		m_pbCollapse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                collapseNodes();
            }
        });
		
		m_pbExpand.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Expands from the root path down through every descendant.
                expandNode(m_rootNode, new TreePath(m_rootNode));
            }
        });
        
        m_miExpandAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                expandNode(m_rootNode, new TreePath(m_rootNode));
            }
        });
        
        m_miCollapseAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                collapseNodes();
            }
        });

      
		// Refresh Statistics runs the same code as the toolbar's Refresh Statistics button.
		m_popupMnuItmStatistics.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
				reportStatistics();
							
			}
			
		});
		
		 //Used For Refresh Status
		m_popupMnuItmStatus.addActionListener(new ActionListener() {		
			// With the root selected, every request in the tree is targeted; otherwise only the
			// requests on the selected paths. A separate executeStatus call goes to the helper for
			// each name.
			public void actionPerformed(ActionEvent e) {					
				if (m_instMonCon != null) {					 
					ArrayList arlRequest = null;
					Object selObj = m_treeModel.getLastSelectedPathComponent();
		            if (null == selObj)
		                return;
		            if (((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() == MonConConstants.ROOT) {
						arlRequest = getAllRequests();					
					} else {
						arlRequest = getSelectedRequests();						
					}
					for(int iReqCount = 0; iReqCount < arlRequest.size(); iReqCount++) {
						m_instMonCon.executeStatus((String)arlRequest.get(iReqCount));
					}
				}
			}
		});		
        
        
        // Uses the same root-or-selection rule as the other request commands, but passes the whole
        // list to the helper in one call.
        m_popupMnuItmStartFromCopy.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {    
                if (m_instMonCon != null) {                  
                    ArrayList arlRequest = null;
                    Object selObj = m_treeModel.getLastSelectedPathComponent();
                    if (null == selObj)
                        return;
                    if (((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() == MonConConstants.ROOT) {
                        arlRequest = getAllRequests();                   
                    } else {
                        arlRequest = getSelectedRequests();                       
                    }                                           
                    m_instMonCon.executeStartFromCopyRequest(arlRequest);
                }
            }           
        });   		
		
		m_popupMnuItmSelectiveStart.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				if(m_instMonCon!= null) {					
					// request name -> (server name -> selected table paths)
					HashMap hmRequest = new HashMap();
					// Groups the selected table paths by request and then by server, so the helper
					// gets one call per request and server pair. For example, R1/S1/T1, R1/S1/T2
					// and R1/S2/T3 give R1 -> {S1: [p1, p2], S2: [p3]}, which leads to two calls.
					TreePath[] arTreePath = m_treeModel.getSelectionPaths();	
					String   strRequest  = "";
					String   strServer   = "";
					for(int iSelPath = 0; iSelPath < arTreePath.length; iSelPath++) {
						// Request and server names come from the helper, which reads them from
						// each path.
						strRequest = m_instMonCon.getNameOfSelNode(MonConConstants.REQUEST, arTreePath[iSelPath]);
						strServer  = m_instMonCon.getNameOfServerNode(arTreePath[iSelPath]);	
					
						if(!hmRequest.containsKey(strRequest))
					     	hmRequest.put(strRequest, new HashMap());
					    HashMap hmServer = (HashMap)hmRequest.get(strRequest);
					    
					    if(!hmServer.containsKey(strServer))
					        hmServer.put(strServer, new ArrayList());
					    ArrayList arlTablePaths = (ArrayList)hmServer.get(strServer);
					    arlTablePaths.add(arTreePath[iSelPath]);
				    } 
					// The maps are HashMaps, so requests and servers are visited in hash order,
					// not in selection order.
					String[] arRequests = (String[])hmRequest.keySet().toArray(new String[]{});					
					for(int iReqCount = 0; iReqCount < arRequests.length; iReqCount++) {
					   strRequest = arRequests[iReqCount];
					   HashMap hmServer = (HashMap)hmRequest.get(strRequest);
					   String[] arServers = (String[])hmServer.keySet().toArray(new String[]{});
					   for(int iSvrCount = 0; iSvrCount < arServers.length; iSvrCount++) {
					       strServer = arServers[iSvrCount];
					       ArrayList arlTablePaths = (ArrayList)hmServer.get(strServer);
					       // getTablesFromPaths turns that server's paths into table names. In the
					       // example, S1 with [p1, p2] gives [T1, T2].
					       m_instMonCon.executeSelectiveStart(strRequest, strServer, getTablesFromPaths(strServer, arlTablePaths));					 			
					   }
					}
				}
			}	
		});

		
		// Popup Start and toolbar Start both go through startRequest.
		m_popupMnuItmStartReq.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
               startRequest();
			}
		});
		
		
		m_popupMnuItmStopReq.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
                stopRequest();
			}
		});
		
		
		// Opens the properties dialog for m_strModel and m_strRequest, which setDisplayMode last
		// updated.
		m_popupMnuItmProperties.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
				miProperties_actionPerformed(e);
			}		 
		});
		
		// The toolbar button and the Tools menu item open the same customize dialog.
		m_pbCustomize.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e)
            {
		        showCustomizeDialog();
            }
		});
		m_miCustomize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showCustomizeDialog();
            }
        });
		
		m_popupMnuItmDeRegisterTables.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Runs only when the selection covers exactly one request. Then each server that
                // appears in the selected table paths gets one deregistration call with its own
                // tables. For example, R1/S1/T1, R1/S1/T2 and R1/S2/T3 give calls for S1 with [T1,
                // T2] and for S2 with [T3].
                ArrayList arlRequests = getSelectedRequests();
                ArrayList arlSelPaths = getSelectedNodes(MonConConstants.TABLE);
                ArrayList arlServers  = getServersFromPaths(arlSelPaths);
                ArrayList arlTables   = null;
                String strServer = "";
		        if(arlRequests.size() == 1) {
		            for(int iSvrCount = 0; iSvrCount < arlServers.size(); iSvrCount++) {
		                strServer = (String)arlServers.get(iSvrCount);
		                arlTables = getTablesFromPaths(strServer, arlSelPaths);
                        m_instMonCon.executeDeRegisterTable((String)arlRequests.get(0), strServer, arlTables);
		            }
		        }
            }
        });
		
		m_popupMnuItmRegisterTables.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Same grouping as Disable Table Capture above, but each call registers the
                // tables.
                ArrayList arlRequests = getSelectedRequests();
                ArrayList arlSelPaths = getSelectedNodes(MonConConstants.TABLE);
                ArrayList arlServers  = getServersFromPaths(arlSelPaths);
                ArrayList arlTables   = null;
                String strServer = "";
                if(arlRequests.size() == 1) {
                    for(int iSvrCount = 0; iSvrCount < arlServers.size(); iSvrCount++) {
                        strServer = (String)arlServers.get(iSvrCount);
                        arlTables = getTablesFromPaths(strServer, arlSelPaths);
                        m_instMonCon.executeRegisterTable((String)arlRequests.get(0), strServer, arlTables);
                    }
                }
            }
        });
		
		
		m_popupMnuItmQueueCleanUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {                      
                if (m_instMonCon != null) {                                     
                    ArrayList arlRequest = null;
                    Object selObj = m_treeModel.getLastSelectedPathComponent();
                    if (null == selObj)
                        return;
                    if (((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() == MonConConstants.ROOT) {
                        arlRequest = getAllRequests();                   
                    } else {
                        arlRequest = getSelectedRequests();                       
                    }
                    // Joins the request names with commas for the confirmation text. For example,
                    // R1 and R2 give "R1, R2".
                    String strRequestList = "";
                    for(int iReqCount = 0; iReqCount < arlRequest.size(); iReqCount++) {
                        if (!strRequestList.equals(""))
                            strRequestList += ", ";                         
                        strRequestList += (String)arlRequest.get(iReqCount);                         
                    }
                    // The confirmation dialog has no parent component. A queue clean-up runs for
                    // each request only if the user answers Yes.
                    int iSelect 
                    = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete queues for request " + strRequestList + "?\nIf you choose \"Yes\" the data in the queues will be deleted. This action cannot be undone. ",
                        "Queue Delete Confirmation Dialog", JOptionPane.YES_NO_OPTION);                     
                    if(iSelect == JOptionPane.YES_OPTION) {                                         
                        for(int iReqCount = 0; iReqCount < arlRequest.size(); iReqCount++) {
                            m_instMonCon.executeQueueCleanUp((String)arlRequest.get(iReqCount));
                        }
                    }
                }           
            }
        });
		
		m_popupMnuItmDeRegisterReq.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){                      
                if (m_instMonCon != null) {                 
                    ArrayList arlRequest = null;
                    // With the root selected, capture is disabled for every request in the tree;
                    // otherwise for the selected requests. The whole list goes to the helper in
                    // one call.
                    Object selObj = m_treeModel.getLastSelectedPathComponent();                    
                    if (null == selObj)
                        return;
                    if (((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() == MonConConstants.ROOT) {
                      arlRequest = getAllRequests();                   
                    } else {
                      arlRequest = getSelectedRequests();                       
                    }
                  m_instMonCon.executeRequestDeRegistration(arlRequest);
                }           
            }
		});
		
		m_popupMnuItmRegisterReq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {                      
                if (m_instMonCon != null) {                 
                    ArrayList arlRequest = null;
                    // Mirrors Disable Capture: the same target list goes in one call to
                    // executeRequestRegistration.
                    Object selObj = m_treeModel.getLastSelectedPathComponent();                    
                    if (null == selObj)
                        return;
                    if (((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() == MonConConstants.ROOT) {
                        arlRequest = getAllRequests();                   
                    } else {
                        arlRequest = getSelectedRequests();                       
                    }
                    m_instMonCon.executeRequestRegistration(arlRequest);
                }           
            }
		});

    }
    
    /**
     * The source component of the event is used as the anchor for placing the dialog. The model
     * object comes from the controller at the moment the dialog opens.
     */
    public void miProperties_actionPerformed(ActionEvent e) {
        MonConPropertiesDlg mcPropertiesDlg = new MonConPropertiesDlg(this,"Properties",true);
		mcPropertiesDlg.showProperties(m_strModel, m_strRequest, 
		    m_instMonCon.getMonConController().getController().getModel()); 
		mcPropertiesDlg.setLocationRelativeTo((JComponent)e.getSource());
		mcPropertiesDlg.showDialog();
    }

    /**Show the CustomizeDlg*/
    public void showCustomizeDialog()
    {
        MonConCustomizeDialog mcCustomizeDlg = new MonConCustomizeDialog(this,"Customize",true);
        Dimension dlgSize = mcCustomizeDlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the dialog on the frame. For example, a 854x680 frame at (100, 50) and a 400x300
        // dialog give x = (854-400)/2+100 = 327 and y = (680-300)/2+50 = 240.
        mcCustomizeDlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y);
        mcCustomizeDlg.showDialog();
    }

    /**Show the Startup Dialog*/
    public void showStartupDialog()
    {
        // When the startup options say not to show the dialog, nothing happens.
        if(!m_instMonCon.getMonConOptions().getStartupOptions().showStartupDlg())
            return;           
        StartupDialog dlgStartup = new StartupDialog(this,BrandResource.MONCON,true);
        Dimension dlgSize = dlgStartup.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlgStartup.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y);
        // Only OK leads anywhere. A new-model request wins over a chosen cached model; otherwise a
        // cached model, if one was chosen, replaces the current one.
        if(dlgStartup.showDialog() == StartupDialog.OK_BUTTON)
        {
            CacheModelLocator cacheModelLocator = dlgStartup.getSelectedModel(); 
            boolean newModelToBeLoaded = dlgStartup.isNewModeltobeLoaded();
            LOG.getLogger().debug("showStartupDialog: dlgStartup.getSelectedModel()=" + 
                cacheModelLocator + " dlgStartup.isNewModeltobeLoaded()=" +
                newModelToBeLoaded);
            if (newModelToBeLoaded)
            {
                LOG.getLogger().debug("showStartupDialog: follow new model path");
                // Centred on the frame with the same formula as the startup dialog.
                NewLoadModelDlg newDlg = new NewLoadModelDlg(this,"Load New Model Dialog",true);  
                Dimension newdlgSize = newDlg.getPreferredSize();
                newDlg.setLocation((frmSize.width - newdlgSize.width) / 2 + loc.x,
                    (frmSize.height - newdlgSize.height) / 2 + loc.y);
                newDlg.showDialog();
            }
            else if(cacheModelLocator != null)
            {               
                LOG.getLogger().debug("showStartupDialog: follow cached model path");
                // The current model is unloaded before the cached one is loaded.
                m_instMonCon.unload(); 
                m_instMonCon.loadCachedModel(cacheModelLocator);
            }
            else
            { 
                LOG.getLogger().debug("showStartupDialog: user clicked OK for cached model, but there are none");
            }
        }    
    }
    
    /**File | Exit action performed*/
    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
    	// The helper is stopped before the JVM exits with status 0.
    	if (m_instMonCon != null)
    		m_instMonCon.stop();
        System.exit(0);
    }
    
    /**Help | About action performed*/
    public void m_mnuHelpAbout_actionPerformed(ActionEvent e)
    {
    	MonConAboutDlg dlg = new MonConAboutDlg(this, "About " + BrandResource.MONCON + "- Monitoring and Control", true);
        dlg.setLocationRelativeTo(this);
        dlg.showDialog();
    }
    
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass handles the event first. A closing event then goes through the same exit
        // path as Model > Exit.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
    }
    
    //Loads the given model and builds the request tree
    public boolean loadModel(String strModel)
    {
        // Returns true only when the helper exists and the name is non-empty. An empty name resets
        // the frame and returns false.
        m_statusPage.clear();
        
        boolean bChangeSelectorNeeded = false;
        
        if(m_instMonCon != null) {
			m_strModel = strModel;
		    // The name is handed to the helper before the title reads the model version back
		    // through the controller.
		    m_instMonCon.setModel(m_strModel);//sets the model name
		
		    if(!m_strModel.equals("")) {
		        setTitle(m_strModel + " [Version:"
		            + m_instMonCon.getMonConController().getController().getModel().getVersion()
                    + "] " + BrandResource.MONCON + "- Monitoring and Control");
                // Order: enable commands, apply admin rights, fill the tree, then show the
                // right-hand view.
                setCommands(true);
                updateAdminMenuItems();
                buildRequestTree();
                m_instMonCon.showRHSView();
                return true;        
		    }
		    else
		    	resetMonCon();
		}
        
        return false;
    }
    
    public void resetMonCon()
    {
        // Puts the frame back into its no-model state: base title, empty model name, commands and
        // Model Update off, empty tree, cleared trace and alert pages.
        this.setTitle(BrandResource.MONCON + "- Monitoring and Control");
	    m_strModel = "";
		m_instMonCon.setModel("");
		setCommands(false);
		m_cmiModelRefresh.setState(false);
		// Removing the children does not notify the tree, so reload is needed to repaint it empty.
		m_rootNode.removeAllChildren();
	 	DefaultTreeModel dfModel = (DefaultTreeModel) m_treeModel.getModel();
		dfModel.reload();
		m_infoPage.clear();
		m_alertPage.clear();
		// Shows whichever view the View menu's radio items currently select.
		if(m_rbmiRequest.isSelected())
		    m_instMonCon.showRequestView();
		else
		    m_instMonCon.showProcessView();
		// Row 0 is the root, so the root ends up selected.
		m_treeModel.setSelectionRow(0);
    }
        
    public void updateHostList()
    { 
       //Do nothing 	   
    }
    
      
    /**
     * Tree layout: root -> request -> {one distribution node holding table-mapping nodes, one
     * server node per source server holding that server's source tables}. Path index 1 is
     * therefore the request, and a table path has its server at index 2, which the later getters
     * rely on.
     */
    private void buildRequestTree() 
    {
        String strRequest = "";
        String strTTM = "";
        Icon icnNode = null;
        DefaultTreeModel dfModel = (DefaultTreeModel) m_treeModel.getModel();
        
        ModelUtil m_exModel = m_instMonCon.getMonConController().getController().getModel();        
                
        m_exModel.getDistributions();
        // Old request nodes are dropped before the model's requests are added again in map
        // iteration order.
        m_rootNode.removeAllChildren();
        Map mapRequests = m_exModel.getRequest();       
        for(Iterator iterReqController = mapRequests.values().iterator(); iterReqController.hasNext(); )
        {
            Request objRequest = (Request) iterReqController.next();//get eRequest object            
            strRequest = objRequest.getLabel();
            // type code 0 = copy, 1 = replicate, otherwise synchronize
            int iState = (objRequest.getTypeCode()
    		== MetaConstants.REQ_TYPE_COPY)?FetchIcon.getCopyRequestState(null)
    		:(objRequest.getTypeCode() == MetaConstants.REQ_TYPE_REP)?
        	FetchIcon.getRepRequestState(null):
            FetchIcon.getSyncRequestState(null);//Synchronize
            icnNode = FetchIcon.getIcon(iState);            
            DefaultMutableTreeNode reqNode 
            	= new DefaultMutableTreeNode(new MonConCollectionItem(strRequest, icnNode, MonConConstants.REQUEST, -1));                            	           	
            m_rootNode.add(reqNode);//adding the request node under the root            
            // Each request gets exactly one distribution node, labelled with its distribution's
            // label.
            DefaultMutableTreeNode distribNode 
            	= new DefaultMutableTreeNode(new MonConCollectionItem(objRequest.getDistribution().getLabel(), m_icnDistrib, MonConConstants.DISTRIBUTION, -1));            
            reqNode.add(distribNode);
            Set ttmList = objRequest.getDistribution().getMappings();            
            Iterator iterTTM = ttmList.iterator();
            while(iterTTM.hasNext()) 
            {
            	TableMappingImpl ttMapping = (TableMappingImpl)iterTTM.next();	
            	Table objSrcTable = ttMapping.getSource();
            	Table objTgtTable = ttMapping.getTarget();
				objSrcTable.getServer();
				String schemaSep = ".";
				// Label form: server.[catalog+catalogSep]schema+schemaSep+table, then ">", then
				// the same for the target. For example, with a null catalog and "." as schema
				// separator, source S1 dbo.T and target S2 dbo.U give "S1.dbo.T>S2.dbo.U".
				DefaultMutableTreeNode ttmNode 
					= new DefaultMutableTreeNode(new MonConCollectionItem(objSrcTable.getServer().getLabel()
							+ "." + (objSrcTable.getCatalog() != null ? objSrcTable.getCatalog()
									+ objSrcTable.getServer().getCatalogSep() : "")
											+ objSrcTable.getSchema() + objSrcTable.getServer().getSchemaSep()
												+ objSrcTable.getTable() + ">"
														+ objTgtTable.getServer().getLabel() + "."
															+ (objTgtTable.getCatalog() != null ?
																	objTgtTable.getCatalog() 
																		+ objTgtTable.getServer().getCatalogSep() : "")
																			+ objTgtTable.getSchema() + objTgtTable.getServer().getSchemaSep()
																				+ objTgtTable.getTable(), 
																				m_icnTTM, MonConConstants.TGT_TBL_MAP, -1));
				distribNode.add(ttmNode);
            }
                        
            // Server nodes come from the distribution's source servers, not from the mappings
            // above.
            Iterator iterServer = m_exModel.getDistSourceServers(objRequest.getDistribution()).iterator();
            while(iterServer.hasNext()) {		      		         		        		      		         		       
				Server objServer = (Server)iterServer.next();
				DefaultMutableTreeNode serverNode 
					= new DefaultMutableTreeNode(new MonConCollectionItem(objServer.getLabel(), m_icnServer, MonConConstants.SERVER, -1));
				reqNode.add(serverNode);				
				Iterator iterTable = m_exModel.getSourceTables(objRequest.getDistribution(), objServer);
				
				while(iterTable.hasNext()) {
			        Table objSrcTable = (Table)iterTable.next();     				       				       
	        		// Copy requests use the copy table state. Every other type, synchronization
	        		// included, uses the replication table state.
	        		int iCapState = (objRequest.getTypeCode() 
	        				== MetaConstants.REQ_TYPE_COPY) ?
	        				FetchIcon.getCopyRequestStateofTable(strRequest, objServer.getLabel(),
	        		                objSrcTable.getName(), null)
	        		        : FetchIcon.getRepRequestStateofTable(strRequest, objServer.getLabel(), 
	        				        objSrcTable.getName(), null);
	        		// m_icnTable is reused as a scratch field, so after the build it holds the
	        		// icon of the last table added.
	        		m_icnTable = FetchIcon.getTableIcon(iCapState);			        		
					DefaultMutableTreeNode tableNode 
							= new DefaultMutableTreeNode(new MonConCollectionItem(objSrcTable.getName(),
									m_icnTable,	MonConConstants.TABLE, -1));
	        		serverNode.add(tableNode);	        										                    
                }
            }             
        }
        // Notifies the tree of the new structure, selects the root and refreshes the tree's UI.
        dfModel.reload();
        m_treeModel.setSelectionRow(0);
        m_treeModel.updateUI();
    }
    
    /**
     * Adds one TABLE node per name under serverNode. The icon comes from getTableIcon, which
     * ignores its arguments.
     */
    private void addReplicationTables(String[] arTables, String strRequest, DefaultMutableTreeNode serverNode)
    {
    	String strServer = "";
        String strTable = "";
        String strKey = "";        
        MonConCollectionItem colItem = (MonConCollectionItem) serverNode.getUserObject();
        strServer = colItem.getName();
        for(int tblCount = 0;tblCount < arTables.length;tblCount++) 
        {	 
        	DefaultMutableTreeNode tableNode = null;
            strKey = strServer+","+arTables[tblCount];
            strTable = arTables[tblCount];            
            MonConCollectionItem objMCColItem = new MonConCollectionItem(arTables[tblCount],
                        getTableIcon(strRequest, strServer, arTables[tblCount]), MonConConstants.TABLE, -1);	        		
            tableNode = new DefaultMutableTreeNode(objMCColItem);
            serverNode.add(tableNode);						
        }
    }
    
    /**
     * Adds one TABLE node per name under serverNode, each with the helper's icon for the
     * "DEREGISTRATION_SUCCEEDED" registration state.
     */
    private void addCopyTables(String[] arTables, DefaultMutableTreeNode serverNode)
    {
    	String strServer = "";        
        MonConCollectionItem colItem = (MonConCollectionItem) serverNode.getUserObject();
        strServer = colItem.getName();
        for(int tblCount = 0;tblCount < arTables.length;tblCount++) 
        {	 
        	DefaultMutableTreeNode tableNode = null;                        
            MonConCollectionItem objMCColItem = new MonConCollectionItem(arTables[tblCount],
                        m_instMonCon.getTableRegistrationIcon("DEREGISTRATION_SUCCEEDED"), MonConConstants.TABLE, -1);	        		
            tableNode = new DefaultMutableTreeNode(objMCColItem);
            serverNode.add(tableNode);						
        }
    }
    
    public void mouseClicked(MouseEvent e)
    {
    }
    
    public void mouseEntered(MouseEvent e)
    {
    }
    
    public void mouseExited(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    { 
    }    
    
    /**
     * Only the release is handled, and only while the tree has focus. mousePressed does nothing,
     * so a popup appears only where the platform treats the release as the popup trigger.
     */
    public void mouseReleased(MouseEvent e)
    {       
        if(m_treeModel.hasFocus()){
            maybeShowPopup(e);
            e.consume();
        }
    }   
       	
	/**
	 * This method is used to show the popup menu for the Tree Nodes
	 * @param e   - Mouse event object.
	 */
    private void maybeShowPopup(MouseEvent e)
    {
    	// If exactly one path is selected, the selection moves to the row under the cursor. A
    	// click beside every row returns without a menu. With several paths selected, the
    	// selection is kept, so a multi-request menu can be opened.
    	Object component = e.getComponent();
    	 if(component == m_treeModel) {
    		 int     selRow = -1;
		     TreePath[] arSelPath = m_treeModel.getSelectionPaths();
		     if(arSelPath != null)
		       if(arSelPath.length == 1) {
		     	 selRow    = m_treeModel.getRowForLocation(e.getX(), e.getY());	
		     	 if(selRow == -1)
		     	   return;
		     	 m_treeModel.setSelectionRow(selRow);
		       }
		     if(e.isPopupTrigger()) {		       
		         // The popup items are rebuilt from the selection before the menu is shown.
		         updateProcessMenu();
		        m_reqPopUpMnu.show(e.getComponent(), e.getX(),e.getY());
		        m_reqPopUpMnu.setInvoker(m_mnuRequest);//setting in order to display on proper location
		     }
    	 }
    	 e.consume();
    }
	
	private void doShutdown()	{
	}
    
    /**
     *Get the Current Selected Paths 
     */
    public void valueChanged(TreeSelectionEvent e) {
            // The request name is read from the helper before update(e) sees the event. The same
            // name is later passed to enableRequestToolbar.
            TreePath[] arPaths = e.getPaths(); //get the currently selected tree nodes       
            if(arPaths == null)
                return;            
            String strRequest = m_instMonCon.getNameOfNode(MonConConstants.REQUEST);
            m_statusPage.clear();
            m_instMonCon.update(e);
            // setDisplayMode reads the request name again, after update(e), and stores it in
            // m_strRequest.
            setDisplayMode();  
            m_instMonCon.enableRequestToolbar(strRequest);
     }    
	   
	public static void refreshRequestStatus() {
	}
	    
	
    /**
     *Gets the node icon
     */
     private Icon getNodeIcon(String strRequest) {
        int iState = -1;
     	return FetchIcon.getTypeIcon(iState); 	
     }   
    
     /**
      * All three arguments are ignored; the result is always the type icon for state -1.
      */
     private Icon getTableIcon(String strRequest, String strServer, String strTable) {
     	int iStatus = -1;
     	return FetchIcon.getTypeIcon(iStatus);
     }
    
    //Called to set the current request
	private void setDisplayMode()
	{		
        // m_strRequest feeds the properties dialog and the request-options dialog.
        m_strRequest = m_instMonCon.getNameOfNode(MonConConstants.REQUEST);
        m_instMonCon.setRequest(m_strRequest);	   
	}

    private void setMonitoringTabCaption()
    {
        // With m_strRequest set to R1, the captions become Command Trace for "R1" and Status of
        // "R1". With an empty request name they stay plain.
        String strInfoCaption   = "Command Trace";
        String strStatusCaption = "Status";

        if (!m_strRequest.equals(""))
        {
            strInfoCaption   += (" for \"" + m_strRequest + "\"");
            strStatusCaption += (" of \"" + m_strRequest + "\"");
        }
    }
    
    //Get the icons from the image file
    public void initializeIcons()
    {
        // Each icon is resolved in two steps: the key is looked up in m_rbMonConFrm, then the path
        // is loaded through this class's class loader.
        m_icnMonCon 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("MONCON_ICON")));
        m_icnTree 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("TREE")));
        m_icnDistrib 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("DISTRIBUTION")));
        m_icnServer 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("SERVER")));
        m_icnTable 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("TABLE")));
        m_icnTTM 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("TARGET_TABLE_MAPPING")));                                            
        m_icnRefresh    = new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("Refresh")));
        m_icnInfo 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("INFO")));
        m_icnStat 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("STATISTICS")));
        m_icnGraphics 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("GRAPHICS")));
        m_icnAlert 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("ALERT")));        
        m_icnSave 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("SAVE")));
        m_icnPurge 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("PURGE")));
        m_icnCollapse 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("COLLAPSE")));
        m_icnOptions 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("OPTIONS")));
        m_icnHelp 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("HELP")));
        m_icnFind 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("FIND")));
        m_icnFirst 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("FIRST")));
        m_icnPrevious 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("PREVIOUS")));
        m_icnnext 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("NEXT")));
        m_icnLast 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("LAST")));
        m_icnExpand 	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("EXPAND")));
        m_icnStart 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("START")));
        m_icnStop 		= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("STOP")));
        m_icnRefreshStat= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConFrm.getString("REFRESH STATISTICS")));
    }
    
    public static void displayErrorMessage(String s) {        
    }
    
    /**
     * Every selected path below the root counts, and its request is taken from path index 1.
     * Duplicates are dropped. For example, R1/S1/T1, R1/S1/T2 and R2 give [R1, R2].
     */
    public ArrayList getSelectedRequests() {
   	    ArrayList arlSelRequestPaths = getSelectedNodes(MonConConstants.REQUEST);    			
    	ArrayList arlRequest = new ArrayList();
    	for(int iCount = 0; iCount < arlSelRequestPaths.size(); iCount++) {
   	        // path component 1 is the request node
   	        Object selObj = ((TreePath)arlSelRequestPaths.get(iCount)).getPathComponent(1);
   		    String strRequest = ((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getName(); 
   		    if(!arlRequest.contains(strRequest))
   		        arlRequest.add(strRequest);
    	}
    	return arlRequest;    	
    }
        
	/**
	 * Same as getSelectedRequests, but keeps only names whose model request has the copy type
	 * code. Names the model cannot find are skipped.
	 */
	public ArrayList getSelectedCopyRequests() {
	    ArrayList arlSelRequestPaths = getSelectedNodes(MonConConstants.REQUEST);    			
		ArrayList arlRequest = new ArrayList();
        MonConCollectionItem objColl = null;
		for(int iCount = 0; iCount < arlSelRequestPaths.size(); iCount++) {
	        Object selObj = ((TreePath)arlSelRequestPaths.get(iCount)).getPathComponent(1);
		    objColl = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();
            String strRequest = objColl.getName(); 

		    Request objRequest = 
		        m_instMonCon.getMonConController().getController().getModel().findInRequest(strRequest);
		    if(objRequest != null) {
		        if(objRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY) {
		            if(!arlRequest.contains(strRequest))
		                arlRequest.add(strRequest);
		        }
		    }		    	
		}
		return arlRequest;    	
    }
	
	/**
	 * Keeps only the selected requests that the model reports with the replication type code.
	 */
	public ArrayList getSelectedReplicationRequests() {
	    ArrayList arlSelRequestPaths = getSelectedNodes(MonConConstants.REQUEST);    			
		ArrayList arlRequest = new ArrayList();
        MonConCollectionItem objColl = null;
		for(int iCount = 0; iCount < arlSelRequestPaths.size(); iCount++) {
	        Object selObj = ((TreePath)arlSelRequestPaths.get(iCount)).getPathComponent(1);
		    objColl = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();
            String strRequest = objColl.getName(); 

		    Request objRequest = 
		        m_instMonCon.getMonConController().getController().getModel().findInRequest(strRequest);
		    if(objRequest != null) {
		        if(objRequest.getTypeCode() == MetaConstants.REQ_TYPE_REP) {
		            if(!arlRequest.contains(strRequest))
		                arlRequest.add(strRequest);
		        }
		    }		    	
		}
		return arlRequest;    	
    }
	
	/**
	 * Keeps only the selected requests that the model reports with the synchronization type code.
	 */
	public ArrayList getSelectedSynchronizationRequests() {
	    ArrayList arlSelRequestPaths = getSelectedNodes(MonConConstants.REQUEST);    			
		ArrayList arlRequest = new ArrayList();
        MonConCollectionItem objColl = null;
		for(int iCount = 0; iCount < arlSelRequestPaths.size(); iCount++) {
	        Object selObj = ((TreePath)arlSelRequestPaths.get(iCount)).getPathComponent(1);
		    objColl = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();
            String strRequest = objColl.getName(); 

		    Request objRequest = 
		        m_instMonCon.getMonConController().getController().getModel().findInRequest(strRequest);
		    if(objRequest != null) {
		        if(objRequest.getTypeCode() == MetaConstants.REQ_TYPE_SYNC) {
		            if(!arlRequest.contains(strRequest))
		                arlRequest.add(strRequest);
		        }		    
		    }		    	
		}
		return arlRequest;    	
    }
	
    /**
     * Gets the user selected paths in the Tree.
     * @return Array containing the user selected paths.
     */
    private ArrayList getSelectedNodes(int iType) {
		// Returns once, in selection order, every selected path that holds a node of type iType.
		TreePath[] arTreePath = m_treeModel.getSelectionPaths();
		ArrayList arlSelPath = new ArrayList();
		if(arTreePath.length > 0) {
		    for(int nCount = 0;nCount < arTreePath.length;nCount++) {
		        TreePath selTreePath = arTreePath[nCount];
		        Object[] arNodes = selTreePath.getPath();
		        for(int iNode = 0; iNode < arNodes.length; iNode++) {
		            // Every node on the path is checked, not only the last one. With REQUEST, any
		            // path below the root matches, a table path R1/S1/T1 included.
		            if(((MonConCollectionItem)((DefaultMutableTreeNode)arNodes[iNode]).getUserObject()).getType() == iType) {
                        if(!arlSelPath.contains(selTreePath))
                        	arlSelPath.add(selTreePath);
                        break;
		            }
		        }
		    }
		}		
		return arlSelPath;
    }
   
    /**
     * Walks the whole tree breadth-first and collects each REQUEST node's name once, in tree
     * order.
     */
    private ArrayList getAllRequests() {
		ArrayList arlRequest = new ArrayList();
		Enumeration e = m_rootNode.breadthFirstEnumeration();
        Object selObj = null;
        while(e.hasMoreElements()) {
            selObj = e.nextElement();        
            MonConCollectionItem colItem = (MonConCollectionItem) ((DefaultMutableTreeNode) selObj).getUserObject();
            if(colItem.getType() == MonConConstants.REQUEST)
                if(!arlRequest.contains(colItem.getName()))
            	arlRequest.add(colItem.getName());
        }
		return arlRequest;
    }    
    
    /**
     * Depth-first: the path is expanded first, then each child is handled with the path extended
     * by that child. Expanding a leaf's path has no effect.
     */
    private void expandNode(TreeNode node, TreePath path)
    {
        m_treeModel.expandPath(path);
        for(int iNodeCount = 0; iNodeCount < (node.getChildCount()); iNodeCount++)
        {
           TreeNode child = node.getChildAt(iNodeCount);
           expandNode (child, path.pathByAddingChild(child));
        }
    }
    
    /**
     * Starts at row 1, so the root stays open. Collapsing a row hides its descendants, so the rows
     * that follow are its siblings. For example, root, R1 (open, two children), R2 collapses R1 at
     * row 1 and then R2 at row 2.
     */
    private void collapseNodes()
    {
        for (int iRow = 1; iRow < (m_treeModel.getRowCount()); iRow++)
        {
            m_treeModel.collapseRow(iRow);
        }
    }
    
    /**
     * Lazy creation: the first call builds the frame and later calls return the same one. The
     * constructor stays public, so the caller chooses which to use.
     */
    public static MonConFrm getInstance()
    {
        if(m_mcFrame == null)
        {
            m_mcFrame = new MonConFrm();
        }        
        return m_mcFrame;
    }

    void mnuContents_actionPerformed(ActionEvent e) {
        
        OmniHelp.getInstance().displayHelp();
    }


    /**
     * Returns the Cached submenu, not the Model menu that holds it.
     */
    public JMenu getFileMenu()
    {
        return m_mnuCache;
    }

    public JFrame getFrame()
    {
        return this;
    }

    public void loadCachedModel(CacheModelLocator aLocator)
    {
        // The current model is unloaded first, matching the cached path in showStartupDialog.
        m_instMonCon.unload(); 
        m_instMonCon.loadCachedModel(aLocator);
    }

    public void showMoreModels(ActionEvent e)
    {
        LoadCachedModelDialog loadModelDlg = new LoadCachedModelDialog(this,"Load Cached Model",true);
		// The dialog is placed relative to the component that fired the event.
		loadModelDlg.setLocationRelativeTo((JComponent)e.getSource());
		loadModelDlg.showDialog();
    }
    
    void miLogoutUser_actionPerformed(ActionEvent e)
    {
        // After logout, a failed security check resets the frame. The admin-only items are
        // recomputed in both cases.
        m_instMonCon.logoutUser();
        if(!m_instMonCon.performSecurityCheck())      
            resetMonCon();
        updateAdminMenuItems();
    }
    
    private void enableRequestMenuItems(String strRequest, 
        boolean bModelUpdateInProgress)
    {
        // While the model is being updated, loading, removing and logging out are blocked. The
        // helper then refreshes the request's own command states.
        m_miNewModelLoad.setEnabled(!bModelUpdateInProgress);
        m_mnuCache.setEnabled(!bModelUpdateInProgress);
        m_miRemove.setEnabled(!bModelUpdateInProgress);
        m_miLogoutUser.setEnabled(!bModelUpdateInProgress);
        m_instMonCon.updateRequestStatus(strRequest);
    }    
          
    public void updateProcessMenu()
    {
        Object selObj = m_treeModel.getLastSelectedPathComponent();
        // The Request menu's popup is reused and emptied first, so an empty selection leaves it
        // with no items.
        m_reqPopUpMnu = m_mnuRequest.getPopupMenu();
        
        // clearing previous menu items
        m_reqPopUpMnu.removeAll();
        
        if(null == selObj)
            return;
        
        MonConCollectionItem colItem = (MonConCollectionItem) ((DefaultMutableTreeNode) selObj).getUserObject();
        String strRequest = m_instMonCon.getNameOfNode(MonConConstants.REQUEST);        
        // Menu enabling depends on whether the controller reports a model update in progress.
        enableRequestMenuItems(strRequest,m_instMonCon.getMonConController().isModelUpdateInProgress());
                
        // type 0 = root of all requests, 5 = table
        if(colItem.getType() == MonConConstants.ROOT)
        {                      
            // On the root, Start and Stop are relabelled to apply to all requests.
            m_popupMnuItmStartReq.setText("Start All");
            m_popupMnuItmStopReq.setText("Stop All");
            m_reqPopUpMnu.add(m_popupMnuItmStatistics);
            m_reqPopUpMnu.add(m_popupMnuItmStatus);
            m_reqPopUpMnu.addSeparator();
            m_reqPopUpMnu.add(m_popupMnuItmStartReq); 
            m_reqPopUpMnu.add(m_popupMnuItmStopReq);
        }
        else if(colItem.getType() == MonConConstants.TABLE)
        {
            // Table nodes get capture and selective-start items instead of request items.
            showTableMenuItems(strRequest, colItem.getName());
        }
        else if(getSelectedRequests().size()>1)
        {
            // With several requests selected: if all are synchronization, they get Start from Copy
            // plus the capture items; if all are replication or synchronization, they get the
            // capture items; any other mix gets only Start and Stop. For example, two copy
            // requests and one synchronization request get only Start and Stop.
            int iCopyRequests         = getSelectedCopyRequests().size();
            int iRepRequests          = getSelectedReplicationRequests().size();
            int iSyncRequests         = getSelectedSynchronizationRequests().size();
            int iSelRequests   = getSelectedRequests().size();
            m_popupMnuItmStartReq.setText("Start");
            m_popupMnuItmStopReq.setText("Stop");
            m_reqPopUpMnu.add(m_popupMnuItmStatus);
            m_reqPopUpMnu.addSeparator();
            if(iSyncRequests == iSelRequests){
                m_reqPopUpMnu.add(m_popupMnuItmStartReq);
                m_reqPopUpMnu.add(m_popupMnuItmStartFromCopy);
                m_reqPopUpMnu.add(m_popupMnuItmStopReq);                       
                m_reqPopUpMnu.add(m_popupMnuItmDeRegisterReq);
                m_reqPopUpMnu.add(m_popupMnuItmRegisterReq);
            }else if(iRepRequests + iSyncRequests == iSelRequests){
                m_reqPopUpMnu.add(m_popupMnuItmStartReq);
                m_reqPopUpMnu.add(m_popupMnuItmStopReq);                       
                m_reqPopUpMnu.add(m_popupMnuItmDeRegisterReq);
                m_reqPopUpMnu.add(m_popupMnuItmRegisterReq);                
            }else{                  
                m_reqPopUpMnu.add(m_popupMnuItmStartReq);
                m_reqPopUpMnu.add(m_popupMnuItmStopReq);
            }
        }        
        
        else if(getSelectedRequests().size()==1)
        {
            // A single request, including distribution, server or mapping nodes beneath it, gets
            // the full set. Start from Copy is added only for synchronization; the capture and
            // queue items only for replication or synchronization.
            m_popupMnuItmStatistics.setText("Refresh Statistics");
            m_reqPopUpMnu.add(m_popupMnuItmStatistics);
            m_reqPopUpMnu.add(m_popupMnuItmStatus);
            m_reqPopUpMnu.addSeparator();
            m_popupMnuItmStopReq.setText("Stop");
            m_popupMnuItmStartReq.setText("Start");  
            m_popupMnuItmStartReq.setMnemonic('S');
            m_reqPopUpMnu.add(m_popupMnuItmStartReq);
            if(m_instMonCon.isSynchronizationRequest(strRequest)){
               m_reqPopUpMnu.add(m_popupMnuItmStartFromCopy);                
            }
            m_reqPopUpMnu.add(m_popupMnuItmStopReq);         
            if(m_instMonCon.isReplicationRequest(strRequest) 
                    || m_instMonCon.isSynchronizationRequest(strRequest)){
                m_reqPopUpMnu.add(m_popupMnuItmDeRegisterReq);
                m_reqPopUpMnu.add(m_popupMnuItmRegisterReq);
                m_reqPopUpMnu.add(m_popupMnuItmQueueCleanUp);
            }
            m_reqPopUpMnu.addSeparator();
            // Request Options is added only when the helper says the request has options to show.
            if(m_instMonCon.isDisplayRequestOptions(strRequest))
                m_reqPopUpMnu.add(m_miConfigureRequestOptions);
            m_reqPopUpMnu.add(m_popupMnuItmProperties);
        }        
        // Re-applies the current look and feel to the popup and its items after they are rebuilt.
        SwingUtilities.updateComponentTreeUI(m_reqPopUpMnu);
    }
    
    public void showTableMenuItems(String strRequest, String strTable)
    {
        // Only copy requests give Selective Start. Only replication requests give the table
        // capture items. Any other mix gets all three.
        ArrayList arlRequests = getSelectedRequests();
        if(m_instMonCon.hasOnlyCopyRequest(arlRequests))
            m_reqPopUpMnu.add(m_popupMnuItmSelectiveStart);
        else if(m_instMonCon.hasOnlyReplicationRequest(arlRequests)){
            m_reqPopUpMnu.add(m_popupMnuItmDeRegisterTables);
            m_reqPopUpMnu.add(m_popupMnuItmRegisterTables);
        }else{
            m_reqPopUpMnu.add(m_popupMnuItmSelectiveStart);
            m_reqPopUpMnu.add(m_popupMnuItmDeRegisterTables);
            m_reqPopUpMnu.add(m_popupMnuItmRegisterTables);
        }                 
        // The helper then enables or disables the items for this request and table.
        m_instMonCon.updateRequestTableStatus(strRequest,strTable);        
    }    
    
    /**
     * Takes the server name from path index 2, which is valid for table paths. A name is added
     * only when it differs from the previous path's server. For example, A, A, B, A gives [A, B,
     * A].
     */
    public ArrayList getServersFromPaths(ArrayList arlSelPaths) {
        ArrayList arlServer = new ArrayList();
        String strServer = "";
        TreePath treePath = null;
        for(int iCount = 0; iCount < arlSelPaths.size(); iCount++)
        {
            treePath = (TreePath)arlSelPaths.get(iCount);
            Object[] arObject = treePath.getPath();
            DefaultMutableTreeNode svrNode = (DefaultMutableTreeNode)arObject[2];
            if(!strServer.equals(((MonConCollectionItem)svrNode.getUserObject()).getName())) {
                strServer = ((MonConCollectionItem)svrNode.getUserObject()).getName();
                arlServer.add(strServer);
            }                
        }
        return arlServer;
    }
    
    /**
     * Keeps the last node name of each path whose index-2 server equals strServer, in the order
     * given.
     */
    public ArrayList getTablesFromPaths(String strServer, ArrayList arlSelPaths) {
        ArrayList arlTables = new ArrayList();
        String strCmpServer = "";
        TreePath treePath = null;
        for(int iCount = 0; iCount < arlSelPaths.size(); iCount++)
        {
            treePath = (TreePath)arlSelPaths.get(iCount);
            Object[] arObject = treePath.getPath();
            DefaultMutableTreeNode svrNode = (DefaultMutableTreeNode)arObject[2];
            strCmpServer = ((MonConCollectionItem)svrNode.getUserObject()).getName();
            if(strCmpServer.equals(strServer)) {
                DefaultMutableTreeNode tblNode = (DefaultMutableTreeNode)arObject[arObject.length - 1];
                arlTables.add(((MonConCollectionItem)tblNode.getUserObject()).getName());
            }                
        }
        return arlTables;
    }
    
    public void setLookandFeel(String strLAF)
    {
        // Delegates the look-and-feel change to the helper.
        m_instMonCon.setLookandFeel(strLAF); 
    }

    void miClearAlerts_actionPerformed(ActionEvent e)
    {
        m_instMonCon.clearAlerts();
    }

    void miClearInfo_actionPerformed(ActionEvent e)
    {

    }
    
    public void search(String strText) {
       // Delegates the search to the helper with the given text.
       m_instMonCon.search(strText);
    }
      
    public void showDeleteQueueErrorMessage(String strMessage) {
        JOptionPane.showMessageDialog(this, strMessage, "Monitoring and Control",
                JOptionPane.ERROR_MESSAGE);    
    }

    void clearSearchField() {
        // Emptying the field does not trigger a new search, since searches run only on key
        // release.
        m_tfRequestSearch.setText("");
        m_treeModel.grabFocus();
    }
    
    void showModelRefresh(){                
        // Selecting the item fires its item listener, which shows the refresh panel.
        m_cmiModelRefresh.setSelected(true);               
    }

    void m_cmiModelRefresh_itemStateChanged(ItemEvent e) {
      handleModelRefreshDisplay();
    }
    
    void handleModelRefreshDisplay() {
        // Asks the helper to show or hide the model-refresh panel to match the check item.
        if(m_cmiModelRefresh.isSelected())
            m_instMonCon.showModelRefreshPanel();
        else m_instMonCon.hideModelRefreshPanel();
    }

    void m_tfRequestSearch_keyReleased(KeyEvent e) {
        search(m_tfRequestSearch.getText().trim());
    }    
    
    /**
     * Turns the request toolbar buttons, the Request menu, the popup request items and the
     * model-related items on or off together. It runs with false at startup and on reset, and with
     * true on model load.
     */
    public void setCommands(boolean bEnabled)
    {        
		m_pbStart.setEnabled(bEnabled);
		m_pbStop.setEnabled(bEnabled);
		m_pbRefreshStat.setEnabled(bEnabled);
		m_mnuRequest.setEnabled(bEnabled);
		m_popupMnuItmStartReq.setEnabled(bEnabled);
		m_popupMnuItmStopReq.setEnabled(bEnabled);
		m_popupMnuItmStatus.setEnabled(bEnabled);
		m_popupMnuItmDeRegisterReq.setEnabled(bEnabled);
		m_popupMnuItmRegisterReq.setEnabled(bEnabled);
		m_popupMnuItmQueueCleanUp.setEnabled(bEnabled);
		m_popupMnuItmProperties.setEnabled(bEnabled);
		m_popupMnuItmDeRegisterTables.setEnabled(bEnabled);
		m_popupMnuItmRegisterTables.setEnabled(bEnabled);
		m_miAlertSize.setEnabled(bEnabled);
		m_popupMnuItmShutdownKAll.setEnabled(bEnabled);
		m_cmiModelRefresh.setEnabled(bEnabled);
        m_miLogoutUser.setEnabled(bEnabled);
    }
    
    public void updateAdminMenuItems(){              
        // Only an admin user gets model refresh in the panel and the Configure Model Update item.
        m_mdlRefreshPanel.setRefresh(m_instMonCon.getMonConController().isLoggedinUserAdmin());
        m_miConfigureModelUpdate.setEnabled(m_instMonCon.getMonConController().isLoggedinUserAdmin());
    }
    
    // Graphic Feature Menu Items 
    void m_miFit2Window_actionPerformed(ActionEvent e) throws FunctionalityException{       
        throw new FunctionalityException
            ("m_miFit2Window_actionPerformed is not yet implemented.");       
    }
    
    void m_miShowHideGrid_itemStateChanged(ItemEvent e) throws FunctionalityException{       
        throw new FunctionalityException
            ("m_miShowHideGrid_itemStateChanged is not yet implemented.");       
    }
    
    void m_miActualSize_actionPerformed(ActionEvent e) throws FunctionalityException{       
        throw new FunctionalityException
            ("m_miActualSize_actionPerformed is not yet implemented.");       
    }                         
              
    void m_miAlertSize_actionPerformed(ActionEvent e) 
    {      
        AlertSizeDlg alertDlg = new AlertSizeDlg(this,"Configure Alerts",true);
        alertDlg.setLocationRelativeTo((JComponent)e.getSource());
        
        // On OK the new alert size goes to the helper first; the configuration is saved only if
        // that step throws nothing.
        if(alertDlg.showDialog() == AlertSizeDlg.OK_BUTTON)
        {   
            try
            {
                m_instMonCon.setAlertSize(alertDlg.getAlertSize());
                alertDlg.saveAlertCfg();
            }
            catch (FunctionalityException e1)
            {
            }
         }    

    }
    
    public  boolean isJVM14() {                
        // A prefix check on the VM version. For example, "1.4.2_05" gives true, "1.5.0" gives
        // false.
        String strVersion = System.getProperty("java.vm.version");
        if(strVersion.startsWith("1.4."))
            return true;
        return false;
    }
    void m_miSaveStatistics_actionPerformed(ActionEvent e) {                  
         doSave();       
    } 
    
    void doSave()
    {       
       // A request must be selected first; otherwise an error dialog asks the user to choose one.
       if(m_instMonCon.isRequestSelected())
       {         
           FileDialog fd = new FileDialog(this,"Save statistics to file",FileDialog.SAVE);
           // The modal file dialog blocks until closed. getFile returns null on cancel, and then
           // nothing is written.
           fd.show();
           String file=fd.getFile();
           if (file != null)
           {
               String dir=fd.getDirectory();
               try
               {
                   File f = new File(dir,file);
                   FileOutputStream out=new FileOutputStream(f);
                   PrintStream p=new PrintStream(out);                 
                   // The helper writes the statistics into the chosen file through the
                   // PrintStream, which is closed afterwards.
                   m_instMonCon.saveStatistics2File(p);
                   p.close();
               }
               catch(IOException e)
               {
               }
           }         
       }
       else
       {
           JOptionPane.showMessageDialog(this,
                 "Please select a request from \"Data Movement Requests.\"",
                 "Missing Request Error", JOptionPane.ERROR_MESSAGE);
       }   
    }
    
    void m_miStatisticsReporting_actionPerformed(ActionEvent e) {       
        MonConOptionsDlg m_mcOptionsDlg = new MonConOptionsDlg(this,"",true);
        m_mcOptionsDlg.setLocationRelativeTo(this);
        // On OK, automatic statistics reporting is run with the options the dialog set.
        if(m_mcOptionsDlg.showDialog() == MonConOptionsDlg.OK_BUTTON) {
            try {               
                m_instMonCon.executeAutomaticStatisticsReporting();                
            } catch (FunctionalityException e1) {            
            }
        }
    }
    
    void m_miConfigureModelUpdate_actionPerformed(ActionEvent e) {
        MonConModelUpdateOptionsDlg mcMdlUpOptionsDlg = new MonConModelUpdateOptionsDlg(this,"",true);
        mcMdlUpOptionsDlg.setLocationRelativeTo(this);
        if(mcMdlUpOptionsDlg.showDialog() == MonConModelUpdateOptionsDlg.OK_BUTTON) {
        }
    }
    
    void m_miRequestOptions_actionPerformed(ActionEvent e) {
        // Opened for m_strModel and the request last stored by setDisplayMode.
        MonConRequestOptionsDlg mcMdlUpOptionsDlg = new MonConRequestOptionsDlg(m_strModel, m_strRequest, this,"",true);
        mcMdlUpOptionsDlg.setLocationRelativeTo(this);
        if(mcMdlUpOptionsDlg.showDialog() == MonConRequestOptionsDlg.OK_BUTTON) {
        }
    }
    
    /**
	 * @return Returns the m_mbMonCon.
	 */
    public JMenuBar getOmniMenuBar()
    {
        return m_mbMonCon;
    }

    void m_rbmiRequest_actionPerformed(ItemEvent e)
    {
        // Switches the helper to the request view, then selects the toolbar toggle to match.
        m_instMonCon.showRequestView();
        if(!m_tbRequest.isSelected())
            m_tbRequest.setSelected(true);
    }

    void m_rbmiProcess_actionPerformed(ItemEvent e)
    {
        // Switches the helper to the process view, then selects the toolbar toggle to match.
        m_instMonCon.showProcessView();
        if(!m_tbProcess.isSelected())
            m_tbProcess.setSelected(true);
    }

    void m_tbProcess_actionPerformed(ActionEvent e)
    {
        // Selecting the radio item fires its item listener, which does the actual view switch.
        if(!m_rbmiProcess.isSelected())
            m_rbmiProcess.setSelected(true);
    }

    void m_tbRequest_actionPerformed(ActionEvent e)
    {
        // Selecting the radio item fires its item listener, which does the actual view switch.
        if(!m_rbmiRequest.isSelected())
            m_rbmiRequest.setSelected(true);
    }

    void m_miNewModelLoad_actionPerformed(ActionEvent e)
    {
        NewLoadModelDlg newDlg = new NewLoadModelDlg(this,"Load New Model Dialog",true);  
        // Same dialog the startup path opens for a new model, placed by the menu item here.
        newDlg.setLocationRelativeTo((JComponent)e.getSource());
        newDlg.showDialog();
    }
    
    public void refreshCachedMenu()
    {   
        // Rebuilds the Cached submenu from the file history.
        fileHistory.initFileMenuHistory();      
    }

    void m_miRemove_actionPerformed(ActionEvent e)
    {
        // Opens the dialog for removing cached models, placed relative to the menu item.
        RemoveCachedModelDialog removeModelDlg = 
            new RemoveCachedModelDialog(this,"Remove Cached Model(s)",true);  
        removeModelDlg.setLocationRelativeTo((JComponent)e.getSource());
        removeModelDlg.showDialog();
    }

    void m_miOptions_actionPerformed(ActionEvent e)
    {
        // Opens the general options dialog, placed relative to the menu item.
        OptionsDialog optionsDlg = new OptionsDialog(this,"Options",true);
        optionsDlg.setLocationRelativeTo((JComponent)e.getSource());
        optionsDlg.showDialog();
    }

    void m_mnuRequest_menuSelected(MenuEvent e)
    {
         // Keeps the menu bar's Request menu in step with the tree selection each time it opens.
         updateProcessMenu();
    }
    
    void startRequest() {
        if (m_instMonCon != null) {
            ArrayList arlRequest = null;
            // With no selection nothing starts. The root means every request in the tree, and any
            // other node means the selected requests. The list goes to the helper in one call.
            Object selObj = m_treeModel.getLastSelectedPathComponent();
            if(null == selObj)
                return;
            if(((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() 
                    == MonConConstants.ROOT){
                arlRequest = getAllRequests();                   
            } else {
                arlRequest = getSelectedRequests();                       
            }                                               
            m_instMonCon.executeStartRequest(arlRequest);
        }
   }           
   
   void stopRequest() {
       if (m_instMonCon != null) {
           ArrayList arlRequest = null;
           // Same target rule as startRequest, passed to executeStopRequest.
           Object selObj = m_treeModel.getLastSelectedPathComponent();
           if(null == selObj)
               return;
           if(((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() 
                   == MonConConstants.ROOT){
               arlRequest = getAllRequests();                   
           } else {
               arlRequest = getSelectedRequests();                       
           }                                               
           m_instMonCon.executeStopRequest(arlRequest);
       }
   }
   
   public  void reportStatistics() {
       if (m_instMonCon != null) {
           ArrayList arlRequest = null;
           // Same target rule as startRequest, passed to executeStatistics. The popup item and the
           // toolbar button both call this.
           Object selObj = m_treeModel.getLastSelectedPathComponent();
           if(null == selObj)
               return;
           if(((MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject()).getType() 
                   == MonConConstants.ROOT){
               arlRequest = getAllRequests();                   
           } else {
               arlRequest = getSelectedRequests();                       
           }                                             
           m_instMonCon.executeStatistics(arlRequest);
       }     
   }
     
   void m_pbStart_actionPerformed(ActionEvent e)
   {
       // Toolbar Start shares startRequest with the popup Start item.
       startRequest();
   }

   void m_pbStop_actionPerformed(ActionEvent e)
   {
       // Toolbar Stop shares stopRequest with the popup Stop item.
       stopRequest();
   }

   void m_pbRefreshStat_actionPerformed(ActionEvent e)
   {
       // Toolbar Refresh Statistics shares reportStatistics with the popup item.
       reportStatistics();      
   }    
}
