/*
 * Wizard page that collects the target host: its name, its operating system, a remote user ID and
 * password, and an optional root password. jbInit builds and lays out the widgets with placeholder
 * text, and populatePanel then sets localized labels, the OS list and a starting host constraint.
 * Two listeners keep the form consistent: leaving the host name field decides whether the host is
 * remote, and changing the OS fetches a new HostConstraint. Both end in refreshPanel, which
 * enables or greys out the credential fields. verifyPanel checks the entries, saveData writes them
 * into InstallData and InstallSession, and getExecutor supplies the follow-up task.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import norrabex.install.data.ConstraintFactory;
import norrabex.install.data.HostConstants;
import norrabex.install.data.HostConstraint;
import norrabex.install.data.HostData;
import norrabex.install.data.HostName;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.UserData;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;
import norrabex.version.Version;

/**
 * Panel to get the host information
 * 
 */
public class HostInformationPanel extends WizardPanel
{

    /**
     * The localized texts in the static fields below are read once from this object, when the
     * class loads.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = 6284558289518424855L;

    /**
     * i18n Strings
     */
    private static String HOST_INFORMATION_TITLE = omniMessages.hostInfoTitle();

    private static String HELP_HOST_NAME = omniMessages.helpHostName();
    private static String HELP_OS_TYPE = omniMessages.helpOsType();
    private static String HELP_USER_ID = omniMessages.helpUserId();
    private static String HELP_PASSWORD = omniMessages.helpPassword();
    private static String HELP_ROOT_PASSWORD = omniMessages.helpRootPassword();

    /**
     * The same strings fill the combo box and are compared with its selection in getOsType, so
     * both uses must change together.
     */
    private static String OS_AIX = omniMessages.osAix();
    private static String OS_HPUX = omniMessages.osHpux();
    private static String OS_SOLARIS = omniMessages.osSolaris();
    private static String OS_LINUX = omniMessages.osLinux();
    private static String OS_OS400 = omniMessages.osOs400();
    private static String OS_ZOS = omniMessages.osZos();

    /**
     * Items of the OS type combo box
     */
    private static String[] COMBO_TEXT = new String[]{OS_AIX, OS_HPUX, OS_LINUX, OS_OS400, OS_SOLARIS, OS_ZOS};

    JLabel m_lblName = new JLabel();
    JComboBox<String> m_cbOSType = new JComboBox<String>();
    JLabel m_lblOSType = new JLabel();
    JTextField m_tfHostName = new JTextField();
    JLabel m_lblRemoteID = new JLabel();
    JTextField m_tfRemoteID = new JTextField();
    JLabel m_lblRemotePassword = new JLabel();
    JPasswordField m_pfRemotePassword = new JPasswordField();
    JPasswordField m_pfRootPassword = new JPasswordField();
    JLabel m_lblRootPassword = new JLabel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel m_lblHostInfo = new JLabel();
    JLabel m_lblRemoteUser = new JLabel();
    JSeparator m_sepRemoteUser = new JSeparator();
    JSeparator m_sepHostInfo = new JSeparator();
    JLabel m_lblRootPwd = new JLabel();
    JSeparator m_sepRootPwd = new JSeparator();
    JLabel m_lblNote = new JLabel();
    JLabel m_lblOptional = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Decides whether the root password field can be used. refreshPanel dereferences it, so it
     * must be set before the first refresh.
     */
    private HostConstraint m_hostConstraint;

    // Set to true until the hostname is set and it is determined otherwise.
    private boolean m_bHostIsRemote = true;

    /**
     * Construct
     */
    public HostInformationPanel()
    {
        super(HOST_INFORMATION_TITLE);

        // Inherited flag from WizardPanel. This panel supplies verifyPanel to check its entries.
        m_bVerifiable = true;

        try
        {
            // A failure while building the widgets is only printed. The panel is still
            // constructed, possibly with some widgets not set up.
            jbInit();
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Back button is disabled on this panel.
     */
    @Override
    public boolean isBackButtonEnabled()
    {
        return false;
    }

    /**
     * On Next, store the host data in a new InstallData.
     */
    @Override
    public void saveData()
    {
        // The host name is trimmed, so surrounding spaces never reach HostData.
        String sHostName = getHostName();
        int nOsType = getOsType();
        // The host type is derived from the OS type and selects the HostConstraint used below.
        int nHostType = HostData.getHostType(nOsType);

        HostName localHostName = HostName.getLocalHostName();
        HostName currentHostName = new HostName(sHostName);
        // The host counts as remote when the typed name does not equal the local host name under
        // HostName.equals. verifyPanel and hostNameFocusLost use the same test.
        boolean bRemote = !localHostName.equals(currentHostName);

        HostData hostdata = new HostData(sHostName, nOsType);

        HostConstraint constraint = ConstraintFactory.getHostConstraint(nHostType);
        // Remote credentials are stored only when the constraint permits a remote user ID and the
        // host is remote. Otherwise the user ID and password fields are ignored, even if they are
        // filled in.
        if (constraint.isPermitted("di.remote.user.id") && true == bRemote)
        {
            String sRemoteUser = getRemoteUser();
            String sRemotePass = getRemotePassword();
            hostdata.setRemoteUser(new UserData(sRemoteUser, sRemotePass));
        }

        if (constraint.isPermitted("di.root.password"))
        {
            String sRootPassword = getRootPassword();
            // A null or empty root password leaves the root user unset on HostData. That is what
            // makes the field optional, as its label says.
            if (sRootPassword != null && sRootPassword.length() > 0)
            {
                hostdata.setRootUser(new UserData("root", sRootPassword));
            }
        }

        // The host data and the product version are stored on the InstallData returned by
        // getNewInstance.
        InstallData currInstallData = InstallData.getNewInstance();

        currInstallData.setHostData(hostdata);

        currInstallData.setVersion(new Version(OmniReplicatorVersion.getVersion()));

        InstallSession session = InstallSession.getInstance();
        // The session's local flag is the inverse of the remote test above. For example, a name
        // equal to the local host gives setLocal(true).
        session.setLocal(!bRemote);
    }

    @Override
    void populatePanel()
    {

        // Replaces the X-prefixed placeholder texts set in jbInit with localized ones.
        m_lblHostInfo.setText(omniMessages.hostGroup());
        m_lblName.setText(omniMessages.hostName());
        m_lblOSType.setText(omniMessages.osType());

        DefaultComboBoxModel<String> defModel = (DefaultComboBoxModel<String>) m_cbOSType.getModel();
        // Clearing the list first means a repeated call does not add the OS entries twice.
        defModel.removeAllElements();
        for (int i = 0; i < COMBO_TEXT.length; i++)
        {
            defModel.addElement(COMBO_TEXT[i]);
        }
        m_cbOSType.setSelectedItem(COMBO_TEXT[0]);

        m_lblRemoteUser.setText(omniMessages.remoteUserGroup());
        m_lblNote.setText(omniMessages.note());
        m_lblRemoteID.setText(omniMessages.userId());
        m_lblRemotePassword.setText(omniMessages.password());

        m_lblRootPwd.setText(omniMessages.rootPasswordGroup());
        m_lblRootPassword.setText(omniMessages.rootPassword());
        m_lblOptional.setText(omniMessages.optional());

        // A starting constraint is assigned here because refreshPanel, called next, reads
        // m_hostConstraint without a null check.
        m_hostConstraint = ConstraintFactory.getHostConstraint(HostConstants.HT_UNIX_LINUX);

        refreshPanel();
    }

    /**
     * Set the Hostname related Data
     * 
     * @param e
     */
    @Override
    void panelFocusLost(FocusEvent e)
    {

        // Only the host name field is handled; focus loss on any other field does nothing here.
        if (e.getComponent() == m_tfHostName)
        {
            hostNameFocusLost();
        }
    }

    @Override
    String getHelpText(Component a_comp)
    {

        if (a_comp == m_tfHostName)
        {
            return HELP_HOST_NAME;
        }
        else if (a_comp == m_cbOSType)
        {
            return HELP_OS_TYPE;
        }
        else if (a_comp == m_tfRemoteID)
        {
            return HELP_USER_ID;
        }
        else if (a_comp == m_pfRemotePassword)
        {
            return HELP_PASSWORD;
        }
        else if (a_comp == m_pfRootPassword)
        {
            return HELP_ROOT_PASSWORD;
        }

        return null; // Return null for default ...
    }

    @Override
    Component getInitialFocusComponent()
    {

        return m_tfHostName;
    }

    @Override
    boolean verifyPanel()
    {
        // The trimmed name is used, so a name made only of spaces counts as empty and fails.
        String sHostName = getHostName();
        /*
         * Host Name ...
         */
        if (sHostName.length() == 0)
        {
            // On each failure the error text is set, focus moves to the field at fault, and false
            // is returned before any later check runs.
            setError(omniMessages.hostNoHostName());

            setFocusComponent(m_tfHostName);

            return false;
        }

        HostName localHostName = HostName.getLocalHostName();
        HostName currentHostName = new HostName(sHostName);
        boolean bRemote = !localHostName.equals(currentHostName);

        // Check remote-user only if remote host name.
        if (true == bRemote)
        {
            // For a remote host only the user ID is required; the remote password may be left
            // empty.
            String sRemoteUser = getRemoteUser();
            if (sRemoteUser.length() == 0)
            {
                setError(omniMessages.hostNoRemoteUser());

                setFocusComponent(m_tfRemoteID);

                return false;
            }
        }

        return true;
    }

    /**
     * Initialize UI components
     */
    private void jbInit() throws Exception
    {
        // The panel's minimum, maximum and preferred sizes are all 350 by 264.
        setLayout(gridBagLayout1);
        setMaximumSize(new Dimension(350, 264));
        setMinimumSize(new Dimension(350, 264));
        setPreferredSize(new Dimension(350, 264));
        setSize(new Dimension(459, 357));
        setBackground(SystemColor.control);
        // Texts starting with X are placeholders that populatePanel overwrites.
        m_lblName.setText("XName:");
        m_lblName.setBackground(SystemColor.control);
        m_lblName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_lblOSType.setRequestFocusEnabled(true);
        m_lblOSType.setText("XOS Type:");
        m_lblOSType.setBackground(SystemColor.control);
        m_lblOSType.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_tfHostName.setMinimumSize(new Dimension(300, 21));
        m_tfHostName.setPreferredSize(new Dimension(300, 21));
        m_tfHostName.setText("");
        // FOCUS_HANDLER and DATA_CHANGE_HANDLER are inherited from WizardPanel and are attached to
        // each input field.
        m_tfHostName.addFocusListener(FOCUS_HANDLER);
        m_tfHostName.addKeyListener(DATA_CHANGE_HANDLER);
        m_tfHostName.setBackground(SystemColor.white);
        m_tfHostName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_lblRemoteID.setText("XUser ID:");
        m_lblRemoteID.setBackground(SystemColor.control);
        m_lblRemoteID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_lblRemotePassword.setText("XPassword:");
        m_lblRemotePassword.setBackground(SystemColor.control);
        m_lblRemotePassword.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_tfRemoteID.setMinimumSize(new Dimension(300, 21));
        m_tfRemoteID.setPreferredSize(new Dimension(300, 21));
        m_tfRemoteID.setText("");
        m_tfRemoteID.setBackground(SystemColor.white);
        m_tfRemoteID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_tfRemoteID.addFocusListener(FOCUS_HANDLER);
        m_tfRemoteID.addKeyListener(DATA_CHANGE_HANDLER);
        m_pfRemotePassword.setMinimumSize(new Dimension(300, 21));
        m_pfRemotePassword.setPreferredSize(new Dimension(300, 21));
        m_pfRemotePassword.setText("");
        m_pfRemotePassword.setBackground(SystemColor.white);
        m_pfRemotePassword.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_pfRemotePassword.addFocusListener(FOCUS_HANDLER);
        m_pfRemotePassword.addKeyListener(DATA_CHANGE_HANDLER);
        m_pfRootPassword.setMinimumSize(new Dimension(300, 21));
        m_pfRootPassword.setPreferredSize(new Dimension(300, 21));
        m_pfRootPassword.setText("");
        m_pfRootPassword.setBackground(SystemColor.white);
        m_pfRootPassword.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_pfRootPassword.addFocusListener(FOCUS_HANDLER);
        m_pfRootPassword.addKeyListener(DATA_CHANGE_HANDLER);
        m_lblRootPassword.setText("XPassword:");
        m_lblRootPassword.setBackground(SystemColor.control);
        m_lblRootPassword.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_cbOSType.setBackground(SystemColor.white);
        m_cbOSType.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_cbOSType.setMinimumSize(new Dimension(300, 21));
        m_cbOSType.setPreferredSize(new Dimension(300, 21));
        m_cbOSType.addFocusListener(FOCUS_HANDLER);
        // Each OS change fetches a new host constraint and refreshes the root password field
        // through m_cbOSType_actionPerformed.
        m_cbOSType.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_cbOSType_actionPerformed(e);
            }
        });
        m_cbOSType.addKeyListener(DATA_CHANGE_HANDLER);
        m_lblHostInfo.setText("Host Information");
        m_lblHostInfo.setBackground(SystemColor.control);
        m_lblHostInfo.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        m_lblRemoteUser.setText("Remote User Information");
        m_lblRemoteUser.setBackground(SystemColor.control);
        m_lblRemoteUser.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        m_lblRootPwd.setText("Root Password");
        m_lblRootPwd.setBackground(SystemColor.control);
        m_lblRootPwd.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        m_lblNote.setText("Note:");
        m_lblNote.setBackground(SystemColor.control);
        m_lblNote.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_lblOptional.setText("[Optional]");
        m_lblOptional.setBackground(SystemColor.control);
        m_lblOptional.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jPanel1.setBackground(SystemColor.control);
        jPanel2.setBackground(SystemColor.control);
        m_sepRootPwd.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_sepRemoteUser.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // jPanel1 is an empty filler in column 2 that spans rows 0 to 13. With weights of 1.0 it
        // takes a share of any spare width and height.
        add(jPanel1, new GridBagConstraints(2, 0, 1, 14, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(11, 9, 10, 5), 46, 325));
        // Rows from the top: 0 host header, 1 separator, 2 host name, 3 OS type, 4 remote user
        // header, 5 separator, 6 note, 7 user ID, 8 password, 9 root header, 10 separator, 11 root
        // password label, 12 the optional note. The root password field starts at row 10 and is
        // three rows high.
        add(m_pfRootPassword, new GridBagConstraints(1, 10, 1, 3, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 0, 11, 11), 15, 0));
        add(m_lblRootPwd, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 10, 0, 11), 0, 0));
        add(m_sepRootPwd, new GridBagConstraints(0, 10, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
        add(m_pfRemotePassword, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 11), 0, 0));
        add(m_lblRemoteUser, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
        add(m_sepRemoteUser, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
        add(m_lblRemoteID, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 0), 0, 0));
        add(m_tfRemoteID, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 11), 0, 0));
        add(m_lblRemotePassword, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 6, 0), 1, 0));
        add(m_cbOSType, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 11), 15, 0));
        add(m_lblHostInfo, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
        add(m_lblOSType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(11, 11, 0, 9), 0, 0));
        add(m_tfHostName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 11), 0, 0));
        add(m_lblName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 7), 0, 0));
        add(m_sepHostInfo, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
        add(m_lblNote, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 11), 0, 0));
        add(m_lblOptional, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 11, 11, 0), 0, 0));
        add(m_lblRootPassword, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 0), 0, 0));
    }

    /**
     * Enable or disable the fields
     */
    private void refreshPanel()
    {

        // The remote user fields are usable only for a remote host. Disabled fields get the
        // control background so they look greyed out.
        if (m_bHostIsRemote)
        {
            m_tfRemoteID.setEnabled(true);
            m_pfRemotePassword.setEnabled(true);
            m_tfRemoteID.setBackground(SystemColor.white);
            m_pfRemotePassword.setBackground(SystemColor.white);
        }
        else
        {
            m_tfRemoteID.setEnabled(false);
            m_pfRemotePassword.setEnabled(false);
            m_tfRemoteID.setBackground(SystemColor.control);
            m_pfRemotePassword.setBackground(SystemColor.control);
        }

        // Whether the root password can be entered follows the current host constraint, not the
        // remote flag.
        if (m_hostConstraint.isPermitted("di.root.password"))
        {
            m_pfRootPassword.setEnabled(true);
            m_pfRootPassword.setBackground(SystemColor.white);
        }
        else
        {
            m_pfRootPassword.setEnabled(false);
            m_pfRootPassword.setBackground(SystemColor.control);
        }
    }

    /**
     * If OSType changes, enable or disable the root password field.
     * 
     * @param e
     */
    private void m_cbOSType_actionPerformed(ActionEvent e)
    {

        // The constraint follows the host type derived from the newly selected OS.
        m_hostConstraint = ConstraintFactory.getHostConstraint(getHostType());

        refreshPanel();
    }

    /**
     * Determine whether the host is remote and refresh the fields.
     */
    private void hostNameFocusLost()
    {

        String sHostName = m_tfHostName.getText();
        // An empty field counts as remote, which matches the initial value of m_bHostIsRemote.
        if (sHostName.length() > 0)
        {

            HostName localHostName = HostName.getLocalHostName();
            HostName currentHostName = new HostName(sHostName);
            m_bHostIsRemote = !localHostName.equals(currentHostName);
        }
        else
        {
            m_bHostIsRemote = true;
        }

        refreshPanel();
    }

    /**
     * Hostname
     * 
     * @return
     */
    private String getHostName()
    {

        // All callers get the trimmed text.
        return m_tfHostName.getText().trim();
    }

    /**
     * Get Host Type
     * 
     * @return
     */
    private int getHostType()
    {
        // Uses the same OS-to-host-type mapping as saveData, through HostData.getHostType.
        return HostData.getHostType(getOsType());
    }

    /**
     * Get OS Type
     * 
     * @return
     */
    private int getOsType()
    {
        // Maps the displayed label back to a HostConstants value by matching the same localized
        // strings. For example, selecting the Linux label returns HostConstants.OS_LINUX.
        String sText = (String) m_cbOSType.getSelectedItem();
        if (sText.equals(OS_AIX))
        {
            return HostConstants.OS_AIX;
        }
        else if (sText.equals(OS_HPUX))
        {
            return HostConstants.OS_HPUX;
        }
        else if (sText.equals(OS_LINUX))
        {
            return HostConstants.OS_LINUX;
        }
        else if (sText.equals(OS_OS400))
        {
            return HostConstants.OS_OS400;
        }
        else if (sText.equals(OS_SOLARIS))
        {
            return HostConstants.OS_SOLARIS;
        }
        else if (sText.equals(OS_ZOS))
        {
            return HostConstants.OS_ZOS;
        }
        else
        {
            // Default to AIX
            return HostConstants.OS_AIX;
        }
    }

    /**
     * Get Remote User
     * 
     * @return
     */
    private String getRemoteUser()
    {

        // Trimmed, so a user ID made only of spaces fails verifyPanel for a remote host.
        return m_tfRemoteID.getText().trim();
    }

    /**
     * Get Remote Password
     * 
     * @return
     */
    private String getRemotePassword()
    {

        // The password field's char array is turned into a String for UserData.
        return new String(m_pfRemotePassword.getPassword());
    }

    /**
     * Get Root Password
     * 
     * @return
     */
    private String getRootPassword()
    {

        return new String(m_pfRootPassword.getPassword());
    }

    /**
     * Get Executor
     */
    @Override
    AbstractExecutor getExecutor(EventProcessor a_eventProcessor)
    {
        // Each call returns a new executor with a fixed task name.
        return new HostInformationPanelExecutor("HostInformationPanelExecutor", a_eventProcessor);
    }
}
