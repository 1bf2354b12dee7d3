/*
 * Wizard page that displays the license text and requires the user to accept it before moving on.
 * Two radio buttons in one ButtonGroup hold the choice, jbInit selects the Agree button by
 * default, and verifyPanel passes only while that button is selected. populatePanel replaces the
 * design-time texts with localized messages. Back is disabled and saveData keeps nothing, so the
 * choice lives only in the radio buttons.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class LicenseAgreementPanel extends WizardPanel
{
    private static final OmniMessages            omniMessages    = MessageLoader.getInstance().getOmniMessages();

	/**
	 * This is required by the Serializable
	 */
	private static final long serialVersionUID = -1686106589851340938L;

	private static String LICENSE_AGREEMENT_TITLE = omniMessages.licenseTitle();

    JPanel m_pnlMain           = new JPanel();
    JPanel m_pnlFiller          = new JPanel();
    JTextArea m_taDescription   = new JTextArea();
    JTextPane m_tpAgreement     = new JTextPane();
    JRadioButton m_rbDoNotAgree = new JRadioButton();
    JRadioButton m_rbAgree      = new JRadioButton();
    GridBagLayout m_gblPanel    = new GridBagLayout();
    GridBagLayout m_gblMain     = new GridBagLayout();
    ButtonGroup m_bgAgreementType = new ButtonGroup();


    /**
     * Constructs an instance of this class and initializes fields. 
     */
    public LicenseAgreementPanel()
    {
    	super(LICENSE_AGREEMENT_TITLE);
        // Turns on the inherited verifiable flag that goes with verifyPanel below.
        m_bVerifiable = true;

        // Errors from jbInit are only printed; the constructor still returns.
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public boolean isBackButtonEnabled()
    {
        return false;
    }


    public void saveData()
    {
        // Nothing to do here.
    }


    protected void populatePanel()
    {
        m_taDescription.setText(omniMessages.licSubHeader());
        m_rbAgree.setText(omniMessages.licAgree());
        m_rbDoNotAgree.setText(omniMessages.licDontAgree());
        m_tpAgreement.setText(omniMessages.licText());
    }


    protected boolean verifyPanel()
    {
        // Any state without Agree selected fails; the error is set and focus moves to the Agree
        // button so it can be picked.
        if (m_rbAgree.isSelected() == false)
        {
            setError(omniMessages.licNotAgreed());
            setFocusComponent(m_rbAgree);
            return false;
        }

        return true;
    }


    Component getInitialFocusComponent()
    {
        return m_rbAgree;
    }


    private void jbInit() throws Exception
    {
        setLayout(m_gblMain);
        setBackground(SystemColor.control);

        m_pnlMain.setBorder(BorderFactory.createEtchedBorder());
        m_pnlMain.setLayout(m_gblPanel);
        m_pnlMain.setBackground(SystemColor.control);

        m_taDescription.setBackground(SystemColor.control);
        m_taDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_taDescription.setBorder(null);
        // Word wrapping lets the description fit the panel width instead of running as one long
        // line.
        m_taDescription.setLineWrap(true);
        m_taDescription.setWrapStyleWord(true);
        // The description and the agreement text are read-only and skipped by keyboard focus,
        // leaving the radio buttons as the focusable controls.
        m_taDescription.setEditable(false);
        m_taDescription.setFocusable(false);
        m_taDescription.setText("Please take a moment to read the license agreement now. If you accept the terms below, click \"I Agree\", then \"Next\". Otherwise click \"Cancel\".");

        m_tpAgreement.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_tpAgreement.setBorder(BorderFactory.createLoweredBevelBorder());
        m_tpAgreement.setText("");
        m_tpAgreement.setEditable(false);
        m_tpAgreement.setFocusable(false);
        m_tpAgreement.setBackground(SystemColor.white);

        m_rbDoNotAgree.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbDoNotAgree.setText("I Do Not Agree");
        m_rbDoNotAgree.setBackground(SystemColor.control);
        // Both radio buttons send item changes to the inherited DATA_CHANGE_HANDLER, so each
        // change of the choice reaches that handler.
        m_rbDoNotAgree.addItemListener(DATA_CHANGE_HANDLER);
        m_rbAgree.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_rbAgree.setText("I Agree");
        m_rbAgree.setBackground(SystemColor.control);
        m_rbAgree.addItemListener(DATA_CHANGE_HANDLER);
        m_pnlFiller.setBackground(SystemColor.control);
        add(m_pnlMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        // A gridwidth of 0 is REMAINDER and -1 is RELATIVE, so the description and the agreement
        // each take a whole row; the agreement's weighty 14, against 1 for each of the other two
        // rows, gives it 14 of every 16 units of extra height.
        m_pnlMain.add(m_taDescription, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 0));
        m_pnlMain.add(m_tpAgreement, new GridBagConstraints(-1, -1, 0, 1, 1.0, 14.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 0));
        // On the bottom row the filler's weightx 6, against 1 for each button, gives it 6 of every
        // 8 units of spare width, pushing both radio buttons toward the right.
        m_pnlMain.add(m_pnlFiller, new GridBagConstraints(-1, -1, 1, 1, 6.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 0), 0, 0));
        m_pnlMain.add(m_rbDoNotAgree, new GridBagConstraints(-1, -1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 0), 0, 0));
        m_pnlMain.add(m_rbAgree, new GridBagConstraints(-1, -1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        // The group makes the two buttons mutually exclusive.
        m_bgAgreementType.add(m_rbDoNotAgree);
        m_bgAgreementType.add(m_rbAgree);

        // Agree starts selected, so verifyPanel passes unless the user picks I Do Not Agree.
        m_rbAgree.setSelected(true);
    }
}
