/*
 * Lets the user decide, when installing over an existing installation, whether to upgrade it to
 * the version being installed or to remove it. The choice uses two radio buttons in one
 * ButtonGroup, with upgrade preselected in jbInit, and saveData turns it into
 * InstallSession.setModify or setRemove. createHeaderText builds the header from the old
 * installation's version and the new installation's install path and host name. The header is
 * rebuilt in both populatePanel and prepareToDisplay, so it shows the data as it stands when the
 * panel is displayed.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;
import norrabex.version.Version;

/**
 * Panel for choosing install modes when overinstalling.
 */
public class UpgradeToHigherPanel extends WizardPanel {

    private static final OmniMessages omniMessages = MessageLoader.getInstance()
            .getOmniMessages();

    private static final long serialVersionUID = -3530618059940261392L;

    private static final String UPGRADE_TITLE = omniMessages.upgradeTitle();

    public static final String UPGRADE_MODE_UPGRADE_HELP = omniMessages
            .upgradeModeUpgradeHelp();

    public static final String UPGRADE_MODE_REMOVE_HELP = omniMessages
            .upgradeModeRemoveHelp();

    JTextPane m_tpTopic = new JTextPane();

    JLabel m_lblOption = new JLabel();

    JRadioButton m_rbUpgrade = new JRadioButton();

    JRadioButton m_rbRemove = new JRadioButton();

    JPanel m_headerPanel = new JPanel();

    JPanel m_bodyPanel = new JPanel();

    JPanel m_pnlFiller = new JPanel();

    GridBagLayout m_gblMain = new GridBagLayout();

    GridBagLayout m_gblHeader = new GridBagLayout();

    GridBagLayout m_gblBody = new GridBagLayout();

    ButtonGroup m_bgInstallMode = new ButtonGroup();

    /**
     * Default constructor.
     */
    public UpgradeToHigherPanel() {
        super(UPGRADE_TITLE);
        // Set so that verifyPanel is consulted, although for this panel it accepts every state.
        m_bVerifiable = true;
        try {
            // Exceptions from building the widgets are only printed, so construction still
            // completes.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save the selected install mode in the session.
     * 
     * @see norrabex.install.guix.WizardPanel#saveData()
     */
    @Override
    public void saveData() {
        InstallSession session = InstallSession.getInstance();

        // The two buttons share m_bgInstallMode and upgrade starts selected, so when upgrade is
        // not selected the remove button is the selected one.
        if (m_rbUpgrade.isSelected())
            session.setModify();
        else
            session.setRemove();
    }

    /**
     * Set the text of the widgets, including version numbers.
     */
    @Override
    void populatePanel() {

        // get the version being installed
        String sCurrentVersion = OmniReplicatorVersion.getVersion();
        // The version being installed is the only format argument of the upgrade option's text.
        Object[] upgradeArgs = { sCurrentVersion };
        String sUpgrade = omniMessages.upgradeModeUpgrade(upgradeArgs);

        // set the subheader
        m_tpTopic.setText(createHeaderText());

        m_lblOption.setText(omniMessages.upgradeModes());

        m_rbUpgrade.setText(sUpgrade);

        m_rbRemove.setText(omniMessages.upgradeModeRemove());
    }

    /**
     * Called on panel display to initialize (or restore) display.
     */
    @Override
    void prepareToDisplay() {

        // get the version information
        m_tpTopic.setText(createHeaderText());
    }

    /**
     * Always verifies.
     * 
     * @see norrabex.install.guix.WizardPanel#verifyPanel()
     */
    @Override
    boolean verifyPanel() {
        // There is nothing to check here: the radio group keeps one mode selected, and saveData
        // reads it.
        return true;
    }

    /**
     * Return the help text.
     * 
     * @see norrabex.install.guix.WizardPanel#getHelpText(java.awt.Component)
     */
    @Override
    String getHelpText(Component a_comp) {

        // Only the two radio buttons have help text; any other component gets null.
        if (a_comp == m_rbUpgrade) {
            return UPGRADE_MODE_UPGRADE_HELP;
        } else if (a_comp == m_rbRemove) {
            return UPGRADE_MODE_REMOVE_HELP;
        }
        return null;
    }

    /**
     * Return the initial focus component.
     * 
     * @see norrabex.install.guix.WizardPanel#getInitialFocusComponent()
     */
    @Override
    Component getInitialFocusComponent() {
        return m_rbUpgrade;
    }

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);
        m_tpTopic.setBackground(SystemColor.control);
        m_tpTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Placeholder text, replaced by createHeaderText's result in populatePanel and
        // prepareToDisplay.
        m_tpTopic
                .setText("XVersion on hostname target machine is n.n.n.n and the newer version is m.m.m.m");
        m_tpTopic.setFocusable(false);
        m_tpTopic.setEditable(false);
        m_lblOption.setBackground(SystemColor.control);
        m_lblOption.setEnabled(true);
        m_lblOption.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblOption.setText("XFollowing are the installation modes available:");
        m_rbUpgrade.setBackground(SystemColor.control);
        m_rbUpgrade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbUpgrade.setAlignmentY((float) 0.5);
        m_rbUpgrade.setText("XUpgrade to version m.m.m.m");
        m_rbUpgrade.addFocusListener(FOCUS_HANDLER);
        m_rbRemove.setBackground(SystemColor.control);
        m_rbRemove.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbRemove.setText("XRemove the existing installation");
        m_rbRemove.addFocusListener(FOCUS_HANDLER);
        m_pnlFiller.setBackground(SystemColor.control);
        // A gridwidth of 0 (REMAINDER) gives the header and the body a full row each; weights 1.0
        // and 16.0 give the body 16/17 of the spare height.
        this.add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(11, 11, 0, 11), 0, 0));
        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        11, 11, 11, 11), 0, 0));
        m_headerPanel.add(m_tpTopic, new GridBagConstraints(0, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblOption, new GridBagConstraints(0, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // A RELATIVE position with REMAINDER width puts each component in its own row below the
        // previous one: option label, upgrade, remove, filler.
        m_bodyPanel.add(m_rbUpgrade, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_rbRemove, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // The filler's weighty of 13.0 against the label's 1.0 gives it 13/14 of the spare body
        // height, which keeps the label and buttons together at the top.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
                1.0, 13.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // Grouping makes the buttons mutually exclusive, and preselecting upgrade means a mode is
        // set even if the user never clicks.
        m_bgInstallMode.add(m_rbUpgrade);
        m_bgInstallMode.add(m_rbRemove);

        m_rbUpgrade.setSelected(true);
    }

    /**
     * Create the header text for this panel.
     * 
     * @return header text
     */
    private String createHeaderText() {

        // get the data we'll need
        InstallData oldInstallData = InstallData.getOldInstance();
        InstallData newInstallData = InstallData.getNewInstance();

        // setup the args
        String sCurrentVersion = OmniReplicatorVersion.getVersion();
        // The old installation supplies the installed version, and the new installation supplies
        // the path and host name.
        Version oldVersion = oldInstallData.getInstalledVersion();
        String sInstallPath = newInstallData.getComponentData()
                .getInstallPath();
        String sHostName = newInstallData.getHostData().getHostName();
        // A missing old version becomes an empty string, so the argument array still has three
        // entries; the no-version message is then the one used.
        String sOldVersion = (oldVersion != null) ? oldVersion.toString() : "";

        // The argument order is install path, host name, old version, and both message variants
        // receive this same array.
        Object[] subheaderArgs =

        { sInstallPath, sHostName, sOldVersion };

        // The no-version text is the default, replaced only when an old version is known.
        String versionStr = omniMessages.upgradeSubHeaderNover(subheaderArgs);

        if (oldVersion != null)
            versionStr = omniMessages.upgradeSubHeaderVer(subheaderArgs);

        return versionStr;
    }
}
