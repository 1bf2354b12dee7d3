/*
 * Swing wizard step that lists the configured database servers in a table and lets the user add,
 * edit, delete and save them, or exit the configurator. On its first activation it picks and
 * connects an install host, clears and recreates a local "configtemp" staging folder, may fetch
 * the host's kernel properties file into it, and loads the table model from either the default
 * location or that folder. Add and Edit hide this dialog and open a following wizard dialog;
 * Delete updates both the table model and the shared ApplicationProp singleton. Apply and Exit
 * write the server configuration through ApplicationProp and, for non-Windows hosts, place it in
 * the host's kernel directory. Deletions and calls to parameterChanged set the pending-change flag
 * that Apply and Exit check before writing.
 */
package norrabex.install.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import norrabex.install.FileHandlerIF;
import norrabex.install.InstallException;
import norrabex.install.InstallHost;
import norrabex.install.InstallProperties;
import norrabex.install.LocalFileHandler;
import norrabex.install.PropertyParseException;
import norrabex.install.gui.model.ServerInformationModel;
import norrabex.install.gui.util.MultiLineToolTip;
import norrabex.msg.OmniLogger;
import norrabex.oe.appproperties.ApplicationConst;
import norrabex.oe.appproperties.ApplicationProp;

/**
 * Wizard dialog holding the server table, the five action buttons and the install host that the
 * load and save steps share.
 */
public class ServerOperationDialog extends DialogBoxVisited
{
    private static final String[] DBMSSERVERS = {"Oracle"};
    private static final String[] DBMSSERVERVERSION = {"10g and above"};
    private static final String[] COLHEADER = {"Server Name", "DBMS Type", "Version"};
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ServerOperationDialog.class);
    private static final long serialVersionUID = -1030555644392590711L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel destinationLabel = new JLabel();
    private JButton delButton = new JButton();
    private JButton exitButton = new JButton();
    private JButton editButton = new JButton();
    /**
     * Owning installer; it supplies the sibling dialogs and says whether the run was started by
     * the configurator, which picks where the configuration is read and written.
     */
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JLabel destinationLabel1 = new JLabel();
    /**
     * Table whose tooltips show the full stored properties of the server on the hovered row.
     */
    JTable serverTable = new JTable()
    {
        private static final long serialVersionUID = -1030555644392590711L;

        @Override
        public JToolTip createToolTip()
        {
            // A multi-line tooltip is used because the server properties text can run over several
            // lines.
            MultiLineToolTip tip = new MultiLineToolTip();
            tip.setComponent(this);
            return tip;
        }

        @Override
        public String getToolTipText(MouseEvent e)
        {
            String sTipText = "No data"; //default text
            Point p = e.getPoint();
            // rowAtPoint gives -1 when the pointer is below the last row, so "No data" is kept in
            // that case.
            int nRowIndex = rowAtPoint(p);
            if (nRowIndex >= 0)
            {
                // Column 0 holds the server name, which is the key for looking up that server's
                // properties in ApplicationProp.
                String sServerName = (String) m_svrInfoModel.getValueAt(nRowIndex, 0);
                ApplicationProp prop = ApplicationProp.getInstance();
                sTipText = prop.getServerProps(sServerName).toString();
            }
            return sTipText;
        }
    };

    GridBagLayout gridBagLayout4 = new GridBagLayout();
    /**
     * Created on the first activation; it is null until the dialog has been activated once.
     */
    ServerInformationModel m_svrInfoModel;
    JButton addButton = new JButton();
    /**
     * True only between a click on Add and the next activation of this dialog; the next dialogs
     * read it through isAddServerMode.
     */
    private boolean m_bIsAddServerMode;
    /**
     * Pending-change flag: set by deletions and parameterChanged, cleared by a successful Apply,
     * and checked by Apply and Exit before writing.
     */
    private boolean m_bIsParameterChanged;
    /**
     * Host picked and connected on the first activation, then reused for writing and
     * disconnecting.
     */
    private InstallHost m_installHost;
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton applyButton = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * If building the layout throws, the error is only logged and the dialog is still created,
     * with no pending changes.
     */
    public ServerOperationDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception x)
        {
            LOG.error(x.toString(), x);
        }
        m_bIsParameterChanged = false;
    }

    public ServerOperationDialog()
    {
        this(null, "", false);
    }

    /**
     * prevDialog must be a DialogBoxVisited or the cast throws. Registering with the installer
     * lets the other dialogs reach this one.
     */
    public ServerOperationDialog(JDialog prevDialog, Installer parentInstaller)
    {
        this();
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setServerOperationDialog(this);
    }

    /**
     * Builds the layout: a content panel holding the two instruction labels and the scrolled table
     * above a row of five fixed 80x27 buttons. It wires every listener to the handler methods
     * below.
     */
    private void jbInit()  throws Exception
    {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"How to treat archive log files after the replicator has processed the data?");
        setResizable(true);
        setTitle("Configurator Wizard: Server operations");
        // The first-visit loading in this_windowActivated runs from this activation listener, so
        // it happens only once the dialog is shown.
        addWindowListener(new java.awt.event.WindowAdapter()
            {
                public void windowActivated(WindowEvent e)
                {
                    ServerOperationDialog.this.this_windowActivated(e);
                }
            });
        addFocusListener(new java.awt.event.FocusAdapter()
            {
            });
        getContentPane().setLayout(gridBagLayout3);
        matterPanel.setLayout(gridBagLayout4);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        destinationLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        destinationLabel.setText("Click Add to configure parameters for a new server, Edit to edit existing server parameters,");
        delButton.setMaximumSize(new Dimension(80, 27));
        delButton.setMinimumSize(new Dimension(80, 27));
        delButton.setPreferredSize(new Dimension(80, 27));
        delButton.setActionCommand("Next");
        delButton.setText("Delete");
        delButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerOperationDialog.this.delButton_actionPerformed(e);
                }
            });
        exitButton.setMaximumSize(new Dimension(80, 27));
        exitButton.setMinimumSize(new Dimension(80, 27));
        exitButton.setPreferredSize(new Dimension(80, 27));
        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerOperationDialog.this.exitButton_actionPerformed(e);
                }
            });
        editButton.setMaximumSize(new Dimension(80, 27));
        editButton.setMinimumSize(new Dimension(80, 27));
        editButton.setPreferredSize(new Dimension(80, 27));
        editButton.setToolTipText("");
        editButton.setText("Edit");
        editButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerOperationDialog.this.editButton_actionPerformed(e);
                }
            });
        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        destinationLabel1.setText("Delete to delete server, Apply to save pending changes, or Exit to exit configurator.");
        destinationLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        serverTable.setAlignmentX((float) 0.5);
        serverTable.setBorder(BorderFactory.createEtchedBorder());
        serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        serverTable.setIntercellSpacing(new Dimension(2, 2));
        serverTable.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    ServerOperationDialog.this.serverTable_keyReleased(e);
                }
            });
        serverTable.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    ServerOperationDialog.this.serverTable_mouseClicked(e);
                }
            });
        addButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerOperationDialog.this.addButton_actionPerformed(e);
                }
            });
        addButton.setText("Add");
        addButton.setToolTipText("");
        addButton.setPreferredSize(new Dimension(80, 27));
        addButton.setMinimumSize(new Dimension(80, 27));
        addButton.setMaximumSize(new Dimension(80, 27));
        applyButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerOperationDialog.this.applyButton_actionPerformed(e);
                }
            });
        applyButton.setText("Apply");
        applyButton.setPreferredSize(new Dimension(80, 27));
        applyButton.setMinimumSize(new Dimension(80, 27));
        applyButton.setMaximumSize(new Dimension(80, 27));
        getContentPane().add(matterPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 3));
        getContentPane().add(buttonPanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 5, 4), 0, 0));
        jPanel1.add(jScrollPane1,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 2, 4, 5), 127, -152));
        jScrollPane1.getViewport().add(serverTable, null);
        matterPanel.add(destinationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 19, 4), 2, 11));
        // Both labels sit in cell (0,0); the top inset of 22, against 3 for the first label, draws
        // this second instruction line below the first.
        matterPanel.add(destinationLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 3, 0, 4), 6, 11));
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 30, 35, 0), 25, 2));
        buttonPanel.add(editButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 8, 35, 0), 25, 2));
        buttonPanel.add(delButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 7, 35, 0), 25, 2));
        buttonPanel.add(applyButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 8, 35, 0), 25, 2));
        buttonPanel.add(exitButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 7, 35, 14), 25, 2));
        // Multiple-interval selection lets several servers be deleted at once, while Edit is
        // enabled only for a single row.
        serverTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Enter triggers Apply because it is the root pane's default button.
        getRootPane().setDefaultButton(applyButton);
        // The two policies send focus back and forth between the button row and the table.
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        jScrollPane1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        addButton.setMnemonic('A');
        // Edit takes 'i' and Apply takes 'p' because 'E' and 'A' are already used by Exit and Add.
        editButton.setMnemonic('i');
        delButton.setMnemonic('D');
        applyButton.setMnemonic('p');
        exitButton.setMnemonic('E');
    }

    /**
     * Lets other dialogs report an edit or a new server, so that Apply and Exit know there is
     * something to save.
     */
    public void parameterChanged(boolean a_bParameterChanged)
    {
        m_bIsParameterChanged = a_bParameterChanged;
    }

    /**
     * Needs exactly one selected row. It copies that row's type, version and name into the server
     * info dialog, then opens the dialog that follows the next one.
     */
    void editButton_actionPerformed(ActionEvent e)
    {
        int[] nSelected = serverTable.getSelectedRows();
        if (nSelected.length < 1)
        {
            JOptionPane.showMessageDialog(this, "Please select the server before Clicking the Edit button.");
            return;
        }
        if (nSelected.length > 1)
        {
            JOptionPane.showMessageDialog(this, "Edit operation is not permitted on multiple servers.");
            return;
        }
        ServerExtraInfoDialog serverDialog = m_parentInstaller.getServerExtraInfoDialog();
        // getServerIndex returns the first selected row; here the only one, because more than one
        // was rejected above.
        int nServerIndex = getServerIndex();
        serverDialog.setDbmsType((String) serverTable.getValueAt(nServerIndex, 1));
        serverDialog.setDbmsVersion((String) serverTable.getValueAt(nServerIndex, 2));
        serverDialog.setServerName((String) serverTable.getValueAt(nServerIndex, 0));
        m_bIsAddServerMode = false;
        // Resets the server info and Oracle options dialogs, and clears add mode so the next
        // dialogs treat the server as an existing one.
        clear();
        if (m_nextDialog != null)
        {
            setVisible(false);
            // Edit skips the immediate next dialog and shows the one after it.
            centerWindow(m_nextDialog.getNextDialog());
            m_nextDialog.getNextDialog().setVisible(true);
        }
        setVisited();
    }

    /**
     * Asks to confirm deleting every selected server, then removes each from ApplicationProp and
     * from the table model and marks the session as changed.
     */
    void delButton_actionPerformed(ActionEvent e)
    {
        setVisited();
        int[] nSelected = serverTable.getSelectedRows();
        ApplicationProp appProp = ApplicationProp.getInstance();
        String sSelectedServers = "";
        for (int ni = 0; ni < nSelected.length; ++ni)
        {
            // Joins the names with commas and no trailing separator, e.g. rows named "alpha" and
            // "beta" give "alpha,beta".
            sSelectedServers += m_svrInfoModel.getValueAt(nSelected[ni], 0) + (ni == (nSelected.length - 1) ? "" : ",");
        }
        int nAnswer = JOptionPane.showConfirmDialog(this, "Do you want to delete server(s) " + sSelectedServers + " ?"
               , "Configurator Wizard", JOptionPane.YES_NO_OPTION);
        if (nAnswer == JOptionPane.YES_OPTION)
        {
            m_bIsParameterChanged = true;
            // Rows are removed from the highest index down so each removal leaves the lower
            // indexes unchanged. For selected rows [1,3], row 3 goes first and row 1 still points
            // at the same server.
            for (int ni = nSelected.length - 1; ni >= 0; --ni)
            {
                // ApplicationProp is the store that writeConfigFile saves, so it has to lose the
                // server as well as the table.
                appProp.removeServer((String) m_svrInfoModel.getValueAt(nSelected[ni], 0));
                m_svrInfoModel.removeRow(nSelected[ni]);
            }
            m_svrInfoModel.fireTableDataChanged();
            serverTable.repaint();
        }
        else
        {
            return;
        }
    }

    /**
     * Ends the configurator. With no pending changes it disconnects and exits at once. Otherwise
     * the user can save and exit, discard and exit, or cancel and stay.
     */
    void exitButton_actionPerformed(ActionEvent e)
    {
        String sError = null;
        boolean bError = false;
        try
        {
            if (m_bIsParameterChanged == false)
            {
                m_installHost.disconnect();
                cleanAndExit();
                return;
            }
            // The two-argument confirm dialog offers Yes, No and Cancel. Yes, and also closing the
            // prompt, fall to the default branch, which saves.
            int nAnswer = JOptionPane.showConfirmDialog(this, "Servers were changed in this session, "
                    + System.getProperty("line.separator")
                    + "Choose Yes to save and exit, choose No to discard changes and exit, choose Cancel to return back to the configurator."
                    );
            switch (nAnswer)
            {
                // Discarding skips writeConfigFile; the changes held in ApplicationProp are lost
                // when the process exits.
                case JOptionPane.NO_OPTION:
                    m_installHost.disconnect();
                    cleanAndExit();
                    return;

                case JOptionPane.CANCEL_OPTION:
                    return;

                default:
                    writeConfigFile();
            }
        }
        catch (InstallException except)
        {
            bError = true;
            sError = except.getMessage();
        }
        catch (IOException except)
        {
            bError = true;
            sError = except.getMessage();
        }
        // If saving failed, the user chooses between exiting without the save and going back to
        // the dialog with the changes still pending.
        if (bError == true)
        {
            int nAnswer = JOptionPane.showConfirmDialog(this, "Unable to save the changes to the file, "
                    + "continue with Exit? Reason: " + sError);
            if (nAnswer == JOptionPane.YES_OPTION)
            {
                // cleanAndExit is reached here only if disconnect returns normally.
                try
                {
                    m_installHost.disconnect();
                    cleanAndExit();
                }
                catch (InstallException e1)
                {
                }
            }
            return;
        }
        // After a successful save, a disconnect failure is ignored so that the exit still happens.
        try
        {
            m_installHost.disconnect();
        }
        catch (InstallException e1)
        {
        }
        cleanAndExit();
    }

    /**
     * Read by the following wizard dialogs to tell a new server from an edited one.
     */
    public boolean isAddServerMode()
    {
        return m_bIsAddServerMode;
    }

    /**
     * Takes the name from column 0 of the first selected row; with no selection the row index is
     * -1.
     */
    public String getServerName()
    {
        return (String) serverTable.getValueAt(serverTable.getSelectedRow(), 0);
    }

    public int getServerIndex()
    {
        return serverTable.getSelectedRow();
    }

    public ServerInformationModel getTableModel()
    {
        return m_svrInfoModel;
    }

    /**
     * Closing the window exits the process at once, without asking to save and without
     * disconnecting the host.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            cleanAndExit();
        }
    }

    /**
     * Runs on every activation. On the first visit it connects the host, prepares the staging
     * folder and loads the table. On later visits it only disables Edit and Delete when nothing is
     * selected.
     */
    void this_windowActivated(WindowEvent e)
    {
        String sTargetPath = "";
        // Making the scroll pane a focus cycle root lets its InputPanelFocusTraversalPolicy take
        // effect.
        jScrollPane1.setFocusCycleRoot(true);
        serverTable.requestFocus();
        if (isFirstVisit() == true)
        {
            // The host is kept in the field for later saving and disconnecting; the local name is
            // kept for the rest of this method.
            InstallHost host = m_installHost = getCurrentInstallHost();
            // Deleting and then recreating configtemp starts each session with an empty staging
            // folder.
            performHouseCleaning(m_installHost);
            createConfigTemp(m_installHost);
            try
            {
                InstallProperties props = host.getProperties();
                // The working directory is used as the install directory only when the host has no
                // properties.
                String sDir = System.getProperty("user.dir");
                if (props != null)
                {
                    sDir = props.getInstallDir();
                }
                FileHandlerIF fileHandler = host.getFileHandler();
                // This is the exact negation of the local-read test at the model creation below.
                // Remote hosts, and non-Windows hosts in an installer run, stage the file under
                // configtemp; local Windows or configurator runs use the bare file name.
                if (host.isRemote() || (host.isWindows() == false
                        && m_parentInstaller.isStartedByConfigurator() == false))
                {
                    sTargetPath = "configtemp" + System.getProperty("file.separator") + ApplicationConst.PROP_FILE;
                }
                else
                {
                    sTargetPath = ApplicationConst.PROP_FILE;
                }

                // The host's kernel copy is fetched only for a non-Windows reconfigure, and only
                // when the host has one (none exists before servers were first saved). If the
                // fetch throws InstallException, the error is reported and the configurator
                // exits.
                String sHostFile = sDir + host.getFileSeparator() + "kernel" + host.getFileSeparator()
                        + ApplicationConst.PROP_FILE;
                if (fileHandler != null && host.isWindows() == false && host.isReconfigure() == true
                        && fileHandler.doesFileExist(sHostFile))
                {
                    fileHandler.getFileFromHost(sHostFile, sTargetPath);
                }
            }
            catch (InstallException e1)
            {
                JOptionPane.showMessageDialog(this, "Problem reading the server configuration from the host, rectify and retry"
                        + " Reason: " + e1.getMessage());
                // cleanAndExit calls System.exit, so loading the table is never reached after this
                // error.
                cleanAndExit();
            }
            // Local Windows or configurator runs read from the model's default location; every
            // other case reads the staged copy in configtemp.
            if (host.isRemote() == false && (host.isWindows() == true
                    || m_parentInstaller.isStartedByConfigurator() == true))
            {
                m_svrInfoModel = new ServerInformationModel();
            }
            else
            {
                m_svrInfoModel = new ServerInformationModel("configtemp");
            }
            m_svrInfoModel.populateTable();
            serverTable.setModel(m_svrInfoModel);
            serverTable.repaint();
            // Nothing is selected in the freshly loaded table, so Edit and Delete start disabled
            // until buttonStatus runs.
            editButton.setEnabled(false);
            delButton.setEnabled(false);
        }
        else
        {
            int[] selectedRows = serverTable.getSelectedRows();
            if (selectedRows == null || selectedRows.length == 0)
            {
                editButton.setEnabled(false);
                delButton.setEnabled(false);
            }
        }
        // Coming back to this dialog ends any add operation started earlier.
        m_bIsAddServerMode = false;
        serverTable.repaint();
        setVisited();
    }

    /**
     * Picks the host to work on and connects it. An installer run takes the summary dialog's
     * current host. A configurator run builds the host from the welcome dialog: its properties, or
     * new ones with the working directory as install dir, plus the user credentials, the remote
     * flag and initialize.
     */
    private InstallHost getCurrentInstallHost()
    {
        InstallHost host = null;
        if (m_parentInstaller.isStartedByConfigurator() == false)
        {
            host = m_parentInstaller.getSummaryDialog().getCurrentHost();
        }
        else
        {
            WelcomeDialog welcomeDlg = m_parentInstaller.getWelcomeDialog();
            String hostType = welcomeDlg.getHostType();
            String hostName = welcomeDlg.getHostName();
            host = welcomeDlg.getInstallHost();
            if (host == null)
            {
                // The welcome dialog may not have built a host yet, so one is created from the
                // chosen type and name.
                host = InstallHost.createHost(hostType, hostName);
            }
            InstallProperties properties = welcomeDlg.getCurrentProperties();
            if (properties != null)
            {
                host.setProperties(properties);
                setUserPass(properties);
            }
            else
            {
                InstallProperties prop = InstallProperties.createProperties(host);
                host.setProperties(prop);
                host.getProperties().setInstallDir(System.getProperty("user.dir"));
                setUserPass(prop);
            }
            host.setRemoteFlag(welcomeDlg.isRemote());
            try
            {
                host.initialize();
            }
            catch (InstallException except)
            {
                JOptionPane.showMessageDialog(this, "Problem initializing host, rectify and retry"
                        + " Reason: " + except.getMessage());
                // Any init failure ends the process, so connect is only tried on a host that
                // initialized.
                cleanAndExit();
            }
        }
        // Both the installer and the configurator paths end here, so every returned host has been
        // connected.
        try
        {
            host.connect();
        }
        catch (InstallException except)
        {
            JOptionPane.showMessageDialog(this, "Problem initializing host, rectify and retry"
                    + " Reason: " + except.getMessage());
            cleanAndExit();
        }
        return host;
    }

    /**
     * Resets the server info and Oracle options dialogs so that values from an earlier add or edit
     * are not carried over.
     */
    private void clear()
    {
        ServerExtraInfoDialog serverDialog = m_parentInstaller.getServerExtraInfoDialog();
        Oracle9iOptionsDialog oracle9iDialog = m_parentInstaller.getOracle9iOptionsDialog();
        //initialize dialogs
        serverDialog.reset();
        oracle9iDialog.reset();
    }

    /**
     * Centres the dialog using its current size, clamped to the screen, and then sets it to
     * 650x450. For a 1920x1080 screen and a 650x450 dialog, the location is ((1920-650)/2,
     * (1080-450)/2) = (635, 315).
     */
    private void centerWindow(JDialog centerWindow)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = centerWindow.getSize();
        if (dialogSize.height > screenSize.height)
        {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width)
        {
            dialogSize.width = screenSize.width;
        }
        centerWindow.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        centerWindow.setSize(650, 450);
        centerWindow.invalidate();
    }

    /**
     * Enters add mode and opens the next wizard dialog. Add mode stays on until this dialog is
     * activated again.
     */
    void addButton_actionPerformed(ActionEvent e)
    {
        m_bIsAddServerMode = true;
        if ( m_nextDialog != null )
        {
            setVisible( false);
            centerWindow(m_nextDialog);
            m_nextDialog.setVisible(true);
        }
        clear();
        setVisited();
    }

    @SuppressWarnings("unused")
    private static void setPasswordProperty(String sPassword, boolean bRootPassword, InstallProperties parms)
            throws InstallException
    {
        try
        {
            if (bRootPassword == true)
            {
                parms.setRootPassword(sPassword);
            }
            else
            {
                parms.setPass(sPassword);
            }
        }
        catch (PropertyParseException e)
        {
            throw new InstallException(e.toString(), 0);
        }
    }


    /**
     * Within the button row, Apply gets default focus, and focus leaves to the table scroll pane
     * in both directions.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        @Override
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return applyButton;
        }

        @Override
        public Container getNextContainer()
        {
            return jScrollPane1;
        }

        @Override
        public Container getPrevContainer()
        {
            return jScrollPane1;
        }

        @Override
        public Container getCurrentContainer()
        {
            return buttonPanel;
        }
    }


    /**
     * Within the table area, the table gets default focus, and focus leaves to the button row in
     * both directions.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        @Override
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return serverTable;
        }

        @Override
        public Container getNextContainer()
        {
            return buttonPanel;
        }

        @Override
        public Container getPrevContainer()
        {
            return buttonPanel;
        }

        @Override
        public Container getCurrentContainer()
        {
            return jScrollPane1;
        }
    }

    /**
     * Copies the installation user and password from the welcome dialog into the properties. If
     * the password cannot be parsed, the error is dropped and the user is still set.
     */
    private void setUserPass(InstallProperties a_props)
    {
        a_props.setUser(m_parentInstaller.getWelcomeDialog().getInstallationUser());
        try
        {
            a_props.setPass(m_parentInstaller.getWelcomeDialog().getInstallationUserPassword());
        }
        catch (PropertyParseException e)
        {
            //ignore
        }
    }

    void serverTable_mouseClicked(MouseEvent e)
    {
        buttonStatus();
    }

    void serverTable_keyReleased(KeyEvent e)
    {
        buttonStatus();
    }

    /**
     * Enables buttons by selection count. With 0 rows both Edit and Delete are off, with 1 both
     * are on, and with 2 or more only Delete is on, because Edit refuses multiple rows.
     */
    private void buttonStatus()
    {
        int nRowSelected = serverTable.getSelectedRowCount();
        if (nRowSelected == 0)
        {
            editButton.setEnabled(false);
            delButton.setEnabled(false);
        }
        else if (nRowSelected == 1)
        {
            editButton.setEnabled(true);
            delButton.setEnabled(true);
        }
        else
        {
            editButton.setEnabled(false);
            delButton.setEnabled(true);
        }
        repaint();
    }

    /**
     * Saves pending changes and keeps the dialog open. Without pending changes it only tells the
     * user so.
     */
    void applyButton_actionPerformed(ActionEvent e)
    {
        String sError = null;
        boolean bError = false;
        try
        {
            if ( m_bIsParameterChanged == false )
            {
                JOptionPane.showMessageDialog(this, "No changes to server parameters. Returning back to the configurator");
                return;
            }
            int nAnswer = JOptionPane.showConfirmDialog(this, "Servers were changed in this session, "
                    + System.getProperty("line.separator")
                    + "Choose Yes to save and return, choose No to return back to the configurator. "
                    , "Configurator Wizard", JOptionPane.YES_NO_OPTION);
            // Yes, and also closing the prompt, take the default branch. The flag is cleared only
            // after writeConfigFile returns without throwing.
            switch(nAnswer)
            {
                case JOptionPane.NO_OPTION :
                    return;
                default:
                    writeConfigFile();
                    m_bIsParameterChanged = false;
            }
        }
        catch (InstallException except)
        {
            bError = true;
            sError = except.getMessage();
        }
        catch (IOException except)
        {
            bError = true;
            sError = except.getMessage();
        }
        // On failure the flag stays set, so a later Apply or Exit will try the save again.
        if (bError == true)
        {
            JOptionPane.showMessageDialog(this, "Unable to save the changes to the file, returning back to configurator. Reason: " + sError);
            return;
        }
    }

    /**
     * Writes the server configuration held in ApplicationProp. Local Windows or configurator runs
     * write to its default target; other runs write into configtemp. For non-Windows hosts the
     * file also goes to <installDir>/kernel on the host, e.g. "/opt/app/kernel/" followed by the
     * file name.
     */
    private void writeConfigFile()
        throws InstallException, IOException
    {
        ApplicationProp appProperties = ApplicationProp.getInstance();
        InstallHost installHost = m_installHost;
        //Make sure the directory exists.
        if (new File("configtemp").exists() == false)
        {
            createConfigTemp(m_installHost);
        }
        if (installHost.isRemote() == false && (installHost.isWindows()
                == true || m_parentInstaller.isStartedByConfigurator() == true))
        {
            appProperties.writeServerConfigFile(null);
        }
        else
        {
            appProperties.writeServerConfigFile("configtemp" + System.getProperty("file.separator")
                    + ApplicationConst.PROP_FILE);
        }
        if (installHost.isWindows() == false)
        {
            String sTargetFile = installHost.getProperties().getInstallDir() + installHost.getFileSeparator()
                    + "kernel" + installHost.getFileSeparator() + ApplicationConst.PROP_FILE;
            FileHandlerIF fileHandler = installHost.getFileHandler();
            // Inside this non-Windows branch the test comes down to a local configurator run. It
            // writes straight to the kernel path; otherwise the staged file is copied to the host.
            if (installHost.isRemote() == false && (installHost.isWindows() == true
                    || m_parentInstaller.isStartedByConfigurator() == true))
            {
                 appProperties.writeServerConfigFile(sTargetFile);
            }
            else
            {
                fileHandler.copyFileToHost("configtemp" + System.getProperty("file.separator")
                        + ApplicationConst.PROP_FILE, sTargetFile);
            }
        }
        LOG.logInfo("Written config.properties successfully");
        LOG.logInfo("---------------completed reconfiguration--------------");
    }

    /**
     * Removes the staging folder and ends the JVM with status 0; control never returns to the
     * caller.
     */
    private void cleanAndExit()
    {
        performHouseCleaning(m_installHost);
        System.exit(0);
    }

    /**
     * Removes the configtemp folder under the working directory. A failure is logged as a warning
     * and not passed on, so exiting still proceeds.
     */
    static void performHouseCleaning(InstallHost installHost)
    {
        LocalFileHandler fileHandler = new LocalFileHandler(installHost);
        try
        {
            fileHandler.deleteDirectory(System.getProperty("user.dir") + System.getProperty("file.separator")
                 + "configtemp");
        }
        catch (Exception e)
        {
            LOG.logWarning("Unable to delete configtemp directory. Reason: " + e.getMessage());
        }
    }

    /**
     * Creates the configtemp folder under the working directory. A failure is only logged; a later
     * read or write into the folder is where it would surface.
     */
    static void createConfigTemp(InstallHost installHost)
    {
        LocalFileHandler fileHandler = new LocalFileHandler(installHost);
        try
        {
            fileHandler.makeDirectory(System.getProperty("user.dir") + System.getProperty("file.separator")
                 + "configtemp");
        }
        catch (Exception e)
        {
            LOG.logError("Unable to create configtemp directory. Reason: " + e.getMessage());
        }
    }
}
