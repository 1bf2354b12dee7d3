/*
 * Wizard step that lets the user choose between removing all files and removing only installed
 * files, and records that as one boolean in InstallSession. The constructor lays out a header
 * label and a body with an option label, two exclusive radio buttons and a filler. It uses literal
 * texts that populatePanel replaces with localized ones. saveData passes whether the all-files
 * button is selected, so the installed-files-only choice maps to false.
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

import norrabex.install.data.InstallSession;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class RemoveInstallationPanel
extends WizardPanel
{
    /**
    * Used for i18n. All Strings like Labels and messages should come from here.
    */
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = -44234035256003323L;

    /**
     * Static initializers run in textual order, so these constants need omniMessages declared
     * above them; each is fetched once at class initialization.
     */
    private final static String REMOVE_INSTALL_TITLE = omniMessages.removeInstallTitle();

    private final static String REMOVE_INSTALL_ALLFILES_HELP = omniMessages.removeInstallAllFilesHelp();

    private final static String REMOVE_INSTALL_INSTALLEDFILES_HELP = omniMessages.removeInstallInstalledFilesHelp();

    JLabel m_lblTopic = new JLabel();
    JLabel m_lblRemoveOption = new JLabel();
    JRadioButton m_rbRemoveAllFiles = new JRadioButton();
    JRadioButton m_rbRemoveInstalledFiles = new JRadioButton();
    JPanel m_pnlFiller = new JPanel();
    GridBagLayout m_gblMain = new GridBagLayout();
    ButtonGroup m_bgRemove = new ButtonGroup();
    JPanel m_headerPanel = new JPanel();
    JPanel m_bodyPanel = new JPanel();
    GridBagLayout m_gblHeader = new GridBagLayout();
    GridBagLayout m_gblBody = new GridBagLayout();


    public RemoveInstallationPanel()
    {
        super(REMOVE_INSTALL_TITLE);
        
        // A failure in jbInit is only printed, so construction still completes, possibly with a
        // partial layout.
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
     * Only the all-files button is read. It gives true when that button is selected and false
     * otherwise, which covers installed-files-only and also a state with neither button selected.
     */
    public void saveData()
    {
        InstallSession session = InstallSession.getInstance();
        session.setRemoveAll(m_rbRemoveAllFiles.isSelected());
    }


    /**
     * Overwrites the four literal texts set by jbInit. The header message takes no arguments, so
     * nothing here reads InstallData.
     */
    void populatePanel()
    {
        m_lblTopic.setText( omniMessages.removeInstallSubHeader());
        m_lblRemoveOption.setText(omniMessages.removeInstallOptions());
        m_rbRemoveAllFiles.setText( omniMessages.removeInstallAllFiles());
        m_rbRemoveInstalledFiles.setText( omniMessages.removeInstallInstalledFiles());
    }


    /**
     * Matches by reference against the two radio buttons; any other component, including null,
     * gets null back.
     */
    String getHelpText(Component a_comp)
    {
        if (a_comp == m_rbRemoveAllFiles)
        {
            return REMOVE_INSTALL_ALLFILES_HELP;
        }
        else if (a_comp == m_rbRemoveInstalledFiles)
        {
            return REMOVE_INSTALL_INSTALLEDFILES_HELP;
        }

        return null;
    }


    /**
     * The first focus target is the same button jbInit preselects.
     */
    Component getInitialFocusComponent()
    {
        return m_rbRemoveAllFiles;
    }


    /**
     * Builds the fixed layout: a header row and a body row, with the body stacking the option
     * label, two radio buttons and a filler.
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
        m_lblTopic.setText("XSelect the option to remove the installation. Click \"Next\" to continue.");
        m_lblRemoveOption.setBackground(SystemColor.control);
        m_lblRemoveOption.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblRemoveOption.setText("XRemove");
        m_rbRemoveAllFiles.setBackground(SystemColor.control);
        m_rbRemoveAllFiles.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbRemoveAllFiles.setText("XAll Files");
        m_rbRemoveAllFiles.addFocusListener(FOCUS_HANDLER);

        m_rbRemoveInstalledFiles.setBackground(SystemColor.control);
        m_rbRemoveInstalledFiles.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbRemoveInstalledFiles.setText("XInstalled files only");
        m_rbRemoveInstalledFiles.addFocusListener(FOCUS_HANDLER);
        m_pnlFiller.setBackground(SystemColor.control);
        // A gridwidth of 0 is REMAINDER, so the header ends its row and the body moves to the next
        // row. Weighty 1.0 against 16.0 gives the body 16/17 of spare height, for example 160 of
        // 170 pixels.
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
        // filler, so spare height splits 1:5. With 60 spare pixels the label row gets 10 and the
        // filler 50.
        m_bodyPanel.add(m_lblRemoveOption, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0,
                0));

        m_bodyPanel.add(m_rbRemoveAllFiles, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 11, 0, 0), 0, 0));


        m_bodyPanel.add(m_rbRemoveInstalledFiles, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 11, 0, 0), 0, 0));

        // A gridheight of 0 (REMAINDER) makes the filler take the last row, which keeps the
        // buttons near the top.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0, 0, 1.0, 5.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Grouping makes the two buttons exclusive, so saveData needs to read only one of them.
        m_bgRemove.add(m_rbRemoveAllFiles);
        m_bgRemove.add(m_rbRemoveInstalledFiles);

        // With all files preselected, saveData yields true unless the user picks the other option.
        m_rbRemoveAllFiles.setSelected(true);
    }
}
