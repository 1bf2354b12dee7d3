/*
 * Shows the first wizard screen, where the user picks a target host and operating system and, for
 * a remote host, gives login credentials. Pressing Next runs validateEntries and then
 * getInstallInformation. The first decides local versus remote and stores it in m_bRemote; the
 * second reads m_bRemote while it builds, initializes and possibly connects the InstallHost. It
 * then detects an existing installation and loads its properties. Only after both succeed does
 * control pass to the next dialog, which is positioned and shown while this one hides. The parent
 * Installer's configurator mode changes the title, the OS choices and whether the root password
 * field can appear.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import norrabex.brand.BrandResource;
import norrabex.install.Configurator;
import norrabex.install.InstallException;
import norrabex.install.InstallHost;
import norrabex.install.InstallProperties;
import norrabex.install.PropertyParseException;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

public class WelcomeDialog extends DialogBoxVisited
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(WelcomeDialog.class);
    private static final long serialVersionUID = 397135620155519445L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel welcomeLabel = new JLabel();
    private JLabel continueLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel hostLabel = new JLabel();
    private JLabel osLabel = new JLabel();
    private JTextField hostText = new JTextField();
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Stays true unless getInstallInformation finds an existing installation on the chosen host.
     */
    private boolean m_bFirstTimeInstall = true;
    /**
     * Set only by validateEntries and read through isRemote. Its value is therefore only
     * meaningful after a Next press has passed validation.
     */
    private boolean m_bRemote = false;
    /**
     * Properties of the existing installation; null for a first-time install or before Next
     * succeeds.
     */
    private InstallProperties m_props;
    private JLabel rootLabel = new JLabel();
    private JLabel userLabel = new JLabel();
    private JLabel passLabel = new JLabel();
    private JTextField userIDText = new JTextField();
    private JPasswordField rootPasswordText = new JPasswordField();
    private JPasswordField userPasswordText = new JPasswordField();
    /**
     * Host name resolved once in jbInit and used by isLocal. It stays null if resolution failed,
     * in which case every host entry is treated as remote.
     */
    private String m_sLocalHost = null;

    /**
     * The leading empty entry is the initial selection; getHostType returns it unchanged, so
     * validateEntries rejects it as "no operating system selected".
     */
    String[] sOSTypes = {"", "Unix (HP,AIX,Sun)", "Linux", "OS400"};
    JComboBox<String> osText = new JComboBox<String>(sOSTypes);
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private InstallHost m_installHost;

    public WelcomeDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // Layout errors are only logged, so the dialog can still be returned in a partly built
        // state.
        try
        {
            jbInit();
            pack();
        }
        catch (Exception x)
        {
            LOG.error(x.toString(), x);
        }
    }
    
    public WelcomeDialog()
    {
        this(null, "", false);
    }

    /**
     * this() builds the whole UI first, so the configurator-specific changes below override the
     * installer defaults that jbInit set, such as the welcome text.
     */
    public WelcomeDialog(Installer parentInstaller)
    {
        this();
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setWelcomeDialog ( this );
        if ( m_parentInstaller.isStartedByConfigurator()) //is initiated from configurator
        {
            setTitle("Configurator Wizard: Configure Database Parameters");
            welcomeLabel.setText("Welcome to the Configurator Wizard for "+ BrandResource.PRODUCT + " " + OmniReplicatorVersion.getVersion());
            LOG.info ( "***** Starting " + BrandResource.PRODUCT + " GUI Configurator  *****");
            // Configurator mode never asks for a root password; osText_actionPerformed also keeps
            // the field hidden in this mode.
            rootPasswordText.setVisible(false);
            rootLabel.setVisible(false);
            
            // add Windows options to combo box
            osText.addItem("Windows");
            
            // remove unsupported operating systems from combo box
            osText.removeItem("OS400");
            osText.removeItem("MVS");

            repaint();
        }
        else
        {
            setTitle("Welcome to the " + BrandResource.PRODUCT  + " Installation");
            LOG.info ( "***** Starting " + BrandResource.PRODUCT + " GUI Installer  *****");
        }
        LOG.info(OmniReplicatorVersion.getString());
    }

    /**
     * Builds two etched panels in a grid. The matter panel holds the labels and fields (column 0
     * labels, column 1 inputs, rows 2 to 6), and the button panel holds Next and Cancel below it.
     */
    private void jbInit() throws Exception
    {
        this.setSize(new Dimension(591, 402));
        this.setTitle("Installation Wizard");
        this.getContentPane().setLayout(gridBagLayout3);
        this.addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                this_windowActivated(e);
            }
        });
        matterPanel.setLayout(gridBagLayout1);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        welcomeLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        welcomeLabel.setText("Welcome to the Installation Wizard for "+ BrandResource.PRODUCT + " " + OmniReplicatorVersion.getVersion());
        continueLabel.setText(" ");
        nextButton
                .setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80,
                27));
        nextButton.setPreferredSize(new Dimension(80,
                27));
        nextButton.setText("Next");
        nextButton.setMnemonic('N');
        nextButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                nextButton_actionPerformed(e);
            }
        });
        cancelButton
                .setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80,
                27));
        cancelButton.setPreferredSize(new Dimension(80,
                27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        hostLabel.setText("Host");
        osLabel.setText("Operating System");
        rootLabel.setText("Root Password");
        userLabel.setText("User id");
        passLabel.setText("User Password");
        hostText.addFocusListener(new java.awt.event.FocusListener()
        {
            public void focusLost(FocusEvent e)
            {
                hostText_lostFocus(e);
            }
            public void focusGained(FocusEvent e){}
        });
        osText.setBackground(hostText.getBackground());
        osText.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                osText_actionPerformed(e);
            }
        });
        this.getContentPane().add(
                matterPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(11, 11, 0, 11), 0, 4));
        matterPanel.add(welcomeLabel, new GridBagConstraints(0, 0, 2, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(39, 5, 0, 11), 233, 2));
        this.getContentPane().add(
                buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(continueLabel, new GridBagConstraints(0, 1, 2, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 5, 0, 360), 197, 2));
        matterPanel.add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        11, 5, 0, 64), 0, 0));
        matterPanel.add(osLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17,
                        5, 0, 0), 0, 0));
        matterPanel.add(rootLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14,
                        5, 0, 0), 8, 0));
        matterPanel.add(userLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17,
                        5, 0, 0), 53, 0));
        matterPanel.add(passLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12,
                        5, 56, 0), 9, 0));
        matterPanel.add(hostText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 16, 0, 100), 295, 0));
        matterPanel.add(osText, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(12, 16, 0, 100), 219, 0));
        matterPanel.add(rootPasswordText, new GridBagConstraints(1, 4, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(9, 16, 0, 100), 354, 0));
        matterPanel.add(userIDText, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 16, 0, 100), 352, 0));
        matterPanel.add(userPasswordText, new GridBagConstraints(1, 6, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 16, 50, 100), 354, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 360, 6, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 6, 6, 9), 0, 0));
        // Prefills the host field with this machine's name, so by default the install is local and
        // the credential fields stay disabled.
        try
        {
            InetAddress netAddress = InetAddress.getLocalHost();
            m_sLocalHost = netAddress.getHostName();
            hostText.setText(m_sLocalHost);
        }
        catch (UnknownHostException x)
        {
            LOG.error(x.toString(), x);
        }
        // Initial state matches a local host: no root password, and the remote user id and
        // password are disabled until toggleUserIdPass sees a different host.
        rootPasswordText.setVisible(false);
        rootLabel.setVisible(false);
        userIDText.setEditable(false);
        userIDText.setEnabled(false);
        userPasswordText.setEditable(false);
        userPasswordText.setEnabled(false);
        // Enter triggers Next, which runs the full validation path.
        this.getRootPane().setDefaultButton(nextButton);
        ButtonFocusTraversalPolicy buttonPolicy = new ButtonFocusTraversalPolicy();
        buttonPanel.setFocusTraversalPolicy(buttonPolicy);
        WelcomeDialogFocusTraversalPolicy newPolicy = new WelcomeDialogFocusTraversalPolicy();
        matterPanel.setFocusTraversalPolicy(newPolicy);
        nextButton.setMnemonic('N');
        cancelButton.setMnemonic('e');
    }

    /**
     * Order matters: validateEntries sets m_bRemote, which getInstallInformation and the sequencer
     * read through isRemote. If either step fails, an error has already been shown and the dialog
     * stays open for correction.
     */
    void nextButton_actionPerformed(ActionEvent e)
    {
        if (!validateEntries())
        {
            return;
        }
        if (!getInstallInformation())
        {
            return;
        }
        // Dialogs are reset and the sequence adjusted for remote versus local before the next
        // dialog is displayed.
        m_parentInstaller.resetAllDialogs();
        DialogSequencer ds = DialogSequencer.getInstance();
        ds.adjustCyberArkSequence(isRemote());
        centerWindow(m_nextDialog);
        m_nextDialog.setVisible(true);
        m_nextDialog.setVisible(true);
        this.setVisible(false);
    }

    /**
     * Closing the window ends the whole JVM after normal event handling, just as Cancel does.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }
    void cancelButton_actionPerformed(ActionEvent e)
    {
        System.exit(0);
    }
    public String getHostName()
    {
        return hostText.getText();
    }
    public String getHostTypeSelected()
    {
        return ( String ) osText.getSelectedItem();
    }
    /**
     * Maps the displayed OS label to a host type code using case-sensitive substring checks in a
     * fixed order, where the first match wins. "Windows" contains W and gives WIN. "Linux"
     * contains L and gives UNIX. "Unix (HP,AIX,Sun)" has no W or L but contains U, so it gives
     * UNIX. "OS400" matches none of the earlier checks and gives OS400. Any unmatched label,
     * including the empty first entry, is returned unchanged.
     */
    public String getHostType()
    {
        String sSelectedText = ( String ) osText.getSelectedItem();
        if ( sSelectedText.indexOf ( "W" ) > -1)
            return "WIN";
        if ( sSelectedText.indexOf ( "L" ) > -1)
            return "UNIX";
        if ( sSelectedText.indexOf ( "U" ) > -1)
            return "UNIX";
        if ( sSelectedText.indexOf ( "Sun" ) > -1)
            return "UNIX";
        if ( sSelectedText.indexOf ( "HP" ) > -1)
            return "UNIX";
        if ( sSelectedText.indexOf ( "AIX" ) > -1)
            return "UNIX";
        if ( sSelectedText.indexOf ( "OS400" ) > -1)
            return "OS400";
        return sSelectedText;
    }
    /**
     * Same mapping, applied to a value such as the os.name system property, with an extra Mac
     * case. For example, "Windows 10" gives WIN, "SunOS" misses the uppercase U check but matches
     * Sun and gives UNIX, and "Mac OS X" falls through to Mac and gives UNIX. Unmatched strings
     * are returned unchanged, so they will not equal any selected type code.
     */
    public String getHostTypeFromString (String sOSType)
    {
        if ( sOSType.indexOf ( "W" ) > -1)
            return "WIN";
        if ( sOSType.indexOf ( "L" ) > -1)
            return "UNIX";
        if ( sOSType.indexOf ( "U" ) > -1)
            return "UNIX";
        if ( sOSType.indexOf ( "Sun" ) > -1)
            return "UNIX";
        if ( sOSType.indexOf ( "HP" ) > -1)
            return "UNIX";
        if ( sOSType.indexOf ( "AIX" ) > -1)
            return "UNIX";
        if ( sOSType.indexOf ( "OS400" ) > -1)
            return "OS400";
        if ( sOSType.indexOf ( "Mac" ) > -1)
            return "UNIX";
        return sOSType;
    }
    /**
     * Matches only the "Linux" entry among the listed choices, since no other label contains "Li".
     */
    public boolean isLinux()
    {
          String sSelectedText = ( String ) osText.getSelectedItem();
          return sSelectedText.indexOf ( "Li" ) > -1;
    }
    public boolean isFirstTimeInstall()
    {
        return m_bFirstTimeInstall;
    }
    public InstallProperties getCurrentProperties()
    {
        return m_props;
    }
    /**
     * Creates the InstallHost from the selected type and entered name, marks it remote or local
     * and initializes it. For remote hosts it also puts the entered credentials on properties
     * created for that host before connecting. Failures show a dialog and return false so Next
     * aborts.
     */
    private boolean getInstallInformation()
    {
        String hostType = getHostType();
        String hostName = getHostName();
        m_installHost = InstallHost.createHost ( hostType, hostName );
        try
        {
            boolean bRemote = false;
            bRemote = isRemote();
            m_installHost.setRemoteFlag ( bRemote );
            m_installHost.initialize ( );

            if (bRemote)
            {
                InstallProperties props = InstallProperties.createProperties(m_installHost);
                // set the going-in installation user credentials
                props.setUser(getInstallationUser());
                props.setPass(getInstallationUserPassword());
                // and connect to the remote host.
                m_installHost.connect();
            }
        }
        catch (InstallException except)
        {
            JOptionPane.showMessageDialog(this,
                    "Error initializing host:Exiting installation:"
                            + except.getMessage(), "ERROR",
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        catch (PropertyParseException except)
        {
            JOptionPane.showMessageDialog(this, 
                    "Error initializing host:Exiting installation:"
                            + except.getMessage(), "ERROR",
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Second phase: if an installation already exists, it loads its properties, marks the host
        // for reconfiguration and registers its drivers. Otherwise the configurator refuses to
        // continue, except on Windows hosts, and the installer proceeds as a fresh install.
        try
        {
            if (m_installHost.installationExists())
            {
                m_bFirstTimeInstall = false;
                m_props = Configurator.getCurrentProperties(m_installHost,
                        (  m_parentInstaller.isStartedByConfigurator() && !m_installHost.isRemote()) );
                m_installHost.setReconfigureFlag ( true );
                populateDriverInformationRepository();
                return true;
            }

            // The configurator needs an existing installation on non-Windows hosts; a Windows host
            // without one falls through to the first-time path.
            if ( m_parentInstaller.isStartedByConfigurator() && !m_installHost.isWindows())
            {
                JOptionPane.showMessageDialog ( this, "No installation detected on this host." + System.getProperty("line.separator") +
                        " Please run installation successfully before running the Configurator" );
                return false;
            }
            else
            {
                m_bFirstTimeInstall = true;
                m_props = null;
                return true;
            }
        }
        catch (InstallException except)
        {
            JOptionPane.showMessageDialog(this,
                    "Installation detected but properties cannot be read.\n The link pointing to installation exist, but the physical\n" +
                    "file cannot be found. \nReason:" + except.getMessage(),"ERROR", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    public InstallHost getInstallHost()
    {
        if ( m_installHost != null )
            return m_installHost;
        return null;
    }
    public String getInstallationUser()
    {
        return userIDText.getText();
    }
    public String getInstallationUserPassword()
    {
        return new String(userPasswordText.getPassword());
    }
    /**
     * Returns null whenever the root field is hidden, which is every case except a Unix or Linux
     * selection in installer mode.
     */
    public String getRootPassword()
    {
        if ( rootPasswordText.isVisible() )
        {
            return new String(rootPasswordText.getPassword());
        }
        return null;
    }
    public boolean isRemote()
    {
        return m_bRemote;
    }
    public boolean isJavaTargetRequired()
    {
        return true;
    }

    /**
     * Checks run in order and stop at the first failure. The host must be non-empty, the local
     * name must resolve, and an OS must be selected. If the host equals this machine's name,
     * ignoring case, the install is local, and the selected type must match the type mapped from
     * os.name. For example, choosing "Linux" while running on Windows gives UNIX versus WIN and is
     * rejected. Any other host is remote and needs a user id and password.
     */
    private boolean validateEntries()
    {
        if ((hostText.getText() == null) || hostText.getText().equals(""))
        {
            JOptionPane.showMessageDialog(this, "Please enter host name",
                    "ERROR", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The local name is looked up again here rather than reusing m_sLocalHost, so this check
        // and isLocal can disagree if the first lookup failed.
        InetAddress netAddress = null;
        try
        {
            netAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException except)
        {
            JOptionPane.showMessageDialog(this, "Problems detecting host name"
                    + except.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String sSelectedOS = getHostType();
        if ((sSelectedOS == null) || sSelectedOS.equals(""))
        {
            JOptionPane.showMessageDialog(this,
                    "Please select operating system of the host.");
            return false;
        }
        if (hostText.getText().equalsIgnoreCase(netAddress.getHostName()))
        {
            m_bRemote = false;
            String sOs = getHostTypeFromString(System.getProperty("os.name"));
            if (!sOs.equals(sSelectedOS))
            {
                JOptionPane
                        .showMessageDialog(this,
                        "Operating system of the host does not match the selected operating system.");
                return false;
            }
            return true;
        }
        if ((userIDText.getText() == null)
                || userIDText.getText().equalsIgnoreCase(""))
        {
            JOptionPane.showMessageDialog(this,
                    "User ID needed for remote install", "ERROR",
                    JOptionPane.ERROR_MESSAGE);
            // Remote is recorded even on failure, so isRemote reflects the last host type entered.
            m_bRemote = true;
            return false;
        }
        if ((getInstallationUserPassword() == null)
                || getInstallationUserPassword().equalsIgnoreCase(""))
        {
            JOptionPane.showMessageDialog(this,
                    "Password needed for remote install", "ERROR",
                    JOptionPane.ERROR_MESSAGE);
            m_bRemote = true;
            return false;
        }
        m_bRemote = true;
        return true;

    }

    /**
     * Shows the root password only for the Unix or Linux choices, and only when running as the
     * installer; any other selection hides it again.
     */
    void osText_actionPerformed(ActionEvent e)
    {
        JComboBox<String> jCb = (JComboBox<String>) e.getSource();
        String sOsSelected = (String) jCb.getSelectedItem();
        if ((sOsSelected.equals("Unix (HP,AIX,Sun)") || sOsSelected.equals("Linux"))
                && ( !m_parentInstaller.isStartedByConfigurator()))
        {
            rootPasswordText.setVisible(true);
            rootLabel.setVisible(true);
        }
        else
        {
            rootPasswordText.setVisible(false);
            rootLabel.setVisible(false);
        }
    }

    void hostText_lostFocus(FocusEvent e)
    {
        toggleUserIdPass();
    }

    /**
     * Runs on every activation, including returning to this dialog, so the credential fields
     * always match the current host text. Focus then goes to the host field.
     */
    void this_windowActivated(WindowEvent e)
    {
        toggleUserIdPass();
        matterPanel.setFocusCycleRoot(true);
        hostText.requestFocus();
    }
    /**
     * A local host clears and disables the user id and password; any other host enables them.
     * isLocal compares case-insensitively against the name captured at startup.
     */
    void toggleUserIdPass()
    {
        boolean bRemote = !isLocal();
        if (!bRemote)
        {
            userIDText.setText("");
            userPasswordText.setText("");
        }
        userIDText.setEditable(bRemote);
        userPasswordText.setEditable(bRemote);
        userIDText.setEnabled(bRemote);
        userPasswordText.setEnabled(bRemote);
    }

    /**
     * Requires m_props to be loaded; it is called only right after getCurrentProperties succeeds
     * for an existing installation.
     */
    private void populateDriverInformationRepository()
    {
        DriverInformationRepository driverRepository = DriverInformationRepository
                .getInstance();
        driverRepository.addDrivers(m_props.getDrivers());
    }

    private boolean isLocal()
    {
        return hostText.getText().equalsIgnoreCase(m_sLocalHost);
    }

    /**
     * Positions the dialog using its current size, limited to the screen, then resizes it to 650
     * by 450. For example, on a 1920 by 1080 screen with a 600 by 400 dialog, the location becomes
     * (660, 340) before the resize.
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
        centerWindow.setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
        centerWindow.setSize(650, 450);
        centerWindow.invalidate();
    }
    /**
     * Focus policy for the fields panel. Its default component is the host field, and both its
     * next and previous containers are the button panel.
     */
    private class WelcomeDialogFocusTraversalPolicy extends
            InstallGuiFocusTraversalPolicy
    {
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return hostText;
        }
        public Container getNextContainer()
        {
            return buttonPanel;
        }
        public Container getPrevContainer()
        {
            return buttonPanel;
        }
        public Container getCurrentContainer()
        {
            return matterPanel;
        }
    }
    /**
     * Mirror policy for the buttons. Next is the default, and both neighbouring containers are the
     * fields panel, so the two policies point focus at each other.
     */
    private class ButtonFocusTraversalPolicy extends
            InstallGuiFocusTraversalPolicy
    {
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return nextButton;
        }
        public Container getNextContainer()
        {
            return matterPanel;
        }
        public Container getPrevContainer()
        {
            return matterPanel;
        }
        public Container getCurrentContainer()
        {
            return buttonPanel;
        }
    }
}
