/*
 * Wizard step that asks whether an existing installation should be modified, repaired or removed,
 * and records the choice in the shared InstallSession. The constructor builds a header label and a
 * body of three mutually exclusive radio buttons with literal texts. populatePanel then swaps in
 * localized texts, and prepareToDisplay rebuilds the header from the current InstallData. saveData
 * reads which button is selected and calls one of the session's mode setters. getHelpText and
 * getInitialFocusComponent give the wizard per-button help strings and the first focus target.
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

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ReconfigurePanel
extends WizardPanel
{
    /**
    * Used for i18n. All Strings like Labels and messages should come from here.
    */
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = 6307080138922556378L;

    /**
     * Static initializers run in textual order, so these message constants need omniMessages
     * declared above them. They are fetched once at class initialization, unlike the label texts
     * that populatePanel re-reads.
     */
    private final static String MODIFY_INSTALL_TITLE = omniMessages.reConfigTitle();

    private final static String RECONFIG_MODIFY_HELP = omniMessages.reConfigModifyHelp();

    private final static String RECONFIG_REPAIR_HELP = omniMessages.reConfigRepairHelp();

    private final static String RECONFIG_REMOVE_HELP = omniMessages.reConfigRemoveHelp();

    JLabel m_lblTopic = new JLabel();
    JLabel m_lblInstallationMode = new JLabel();
    JRadioButton m_rbModify = new JRadioButton();
    JRadioButton m_rbRepair = new JRadioButton();
    JRadioButton m_rbRemove = new JRadioButton();
    JPanel m_pnlFiller = new JPanel();
    GridBagLayout m_gblMain = new GridBagLayout();
    /**
     * Grouping the three buttons makes their selection exclusive; jbInit adds them to the group
     * and preselects modify.
     */
    ButtonGroup m_bgMode = new ButtonGroup();
    JPanel m_headerPanel = new JPanel();
    JPanel m_bodyPanel = new JPanel();
    GridBagLayout m_gblHeader = new GridBagLayout();
    GridBagLayout m_gblBody = new GridBagLayout();

    public ReconfigurePanel()
    {
        super(MODIFY_INSTALL_TITLE);
        m_bVerifiable = true;
        // A failure in jbInit is only printed, so the panel is still constructed, possibly with an
        // incomplete layout.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces every literal text set in jbInit with its localized message; the header text comes
     * from createHeaderText and so depends on the new InstallData.
     */
    void populatePanel()
    {
        m_lblTopic.setText(createHeaderText());
        m_lblInstallationMode.setText(omniMessages.reConfigModifyOptions());
        m_rbModify.setText( omniMessages.reConfigModify());
        m_rbRepair.setText(omniMessages.reConfigRepair());
        m_rbRemove.setText(omniMessages.reConfigRemove());
    }


    /**
     * Rebuilds only the header, so it shows whatever install path and host name the new
     * InstallData holds at that moment; the other texts take no arguments.
     */
    void prepareToDisplay()
    {
        m_lblTopic.setText(createHeaderText());
    }

    /**
     * Tests modify, then repair; any other state, including no selection at all, falls through to
     * setRemove. Because modify is preselected in jbInit, a user who never touches the panel gets
     * setModify.
     */
    public void saveData()
    {
        InstallSession session = InstallSession.getInstance();
        if (m_rbModify.isSelected())
        {
            session.setModify();
        }
        else if (m_rbRepair.isSelected())
        {
            session.setRepair();
        }
        else
        {
            session.setRemove();
        }
    }


    /**
     * Matches by reference against the three radio buttons; any other component, including null,
     * gets null back.
     */
    String getHelpText(Component a_comp)
    {
        if (a_comp == m_rbModify)
        {
            return RECONFIG_MODIFY_HELP;
        }
        else if (a_comp == m_rbRepair)
        {
            return RECONFIG_REPAIR_HELP;
        }
        else if (a_comp == m_rbRemove)
        {
            return RECONFIG_REMOVE_HELP;
        }

        return null;
    }

    /**
     * Modify is both the preselected button and the first focus target.
     */
    Component getInitialFocusComponent()
    {
        return m_rbModify;
    }


    /**
     * Builds the fixed layout: a header row and a body row, with the body stacking the mode label,
     * three radio buttons and a filler. Every literal text set here is replaced when populatePanel
     * runs.
     */
    private void jbInit()
    throws Exception
    {
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);

        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);

        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);

        m_lblTopic.setBackground(SystemColor.control);
        m_lblTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblTopic.setText("XSame version of installation is detected on the hostname target machine.");
        m_lblInstallationMode.setBackground(SystemColor.control);
        m_lblInstallationMode.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblInstallationMode.setText("XChoose from the following installation mode and click \"Next\" to continue.");
        m_rbModify.setBackground(SystemColor.control);
        m_rbModify.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbModify.setText("XModify Install");
        m_rbModify.addFocusListener(FOCUS_HANDLER);

        m_rbRepair.setBackground(SystemColor.control);
        m_rbRepair.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbRepair.setText("XRepair");
        m_rbRepair.addFocusListener(FOCUS_HANDLER);

        m_rbRemove.setBackground(SystemColor.control);
        m_rbRemove.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbRemove.setText("XRemove the existing installation");
        m_rbRemove.addFocusListener(FOCUS_HANDLER);
        m_pnlFiller.setBackground(SystemColor.control);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header ends its row and the
        // body, placed RELATIVE, lands on the next row. Header weighty 1.0 against body 16.0 gives
        // the body 16/17 of spare height: with 170 spare pixels the header gets 10 and the body
        // 160.
        this.add(m_headerPanel,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new
                        Insets(11, 11, 0, 11), 0, 0));

        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 16.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(11, 11, 11, 11),
                0, 0));

        m_headerPanel.add(m_lblTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Body row weights are 1.0 for this label, 0.0 for each radio button and 5.0 for the
        // filler, so spare height splits 1:5. With 60 spare pixels the label row gets 10, the
        // filler 50, and the buttons keep their preferred height.
        m_bodyPanel.add(m_lblInstallationMode, new GridBagConstraints(0, 0, 0, 1,
                1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0,
                0));

        // The 11-pixel left inset indents each radio button under the label.
        m_bodyPanel.add(m_rbModify, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 11, 0, 0), 0, 0));


        m_bodyPanel.add(m_rbRepair, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 11, 0, 0), 0, 0));


        m_bodyPanel.add(m_rbRemove, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 11, 0, 0), 0, 0));


        // A gridheight of 0 (REMAINDER) makes the filler take the last row and most leftover
        // height, which keeps the buttons near the top.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 0, 1.0, 5.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 11, 0, 0), 0, 0));

        // One group for all three buttons is what lets saveData treat the first selected button it
        // finds as the only one.
        m_bgMode.add(m_rbModify);
        m_bgMode.add(m_rbRepair);
        m_bgMode.add(m_rbRemove);

        // Preselects modify so a selection exists before the user acts.
        m_rbModify.setSelected(true);
    }


    /**
     * A descriptive help text to be displayed on the top panel.
     */
    private String createHeaderText()
    {
        // Reads the install path from the component data and the host name from the host data of
        // the new InstallData instance. It passes them as the first and second message arguments:
        // for path /opt/app on host alpha, reConfigSubHeader receives {"/opt/app", "alpha"}.
        InstallData newInstallData = InstallData.getNewInstance();

        String sInstallPath =
            newInstallData.getComponentData().getInstallPath();
        String sHostName = newInstallData.getHostData().getHostName();

        Object[] subheaderArgs = {sInstallPath, sHostName
        };

        return omniMessages.reConfigSubHeader(subheaderArgs);
    }
}
