/*
 * Final wizard page that shows the installation result text. prepareToDisplay takes that text from
 * ExchangeObject, places it in a text area inside a scroll pane and returns the view to its start.
 * Back and Cancel are disabled, so Next is the only button left enabled, and saveData stores
 * nothing.
 */
package norrabex.install.guix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class InstallResultPanel extends WizardPanel
{
    private static final OmniMessages            omniMessages    = MessageLoader.getInstance().getOmniMessages();

	/**
	 * This is required by Serializable
	 */
	private static final long serialVersionUID = -7461524804295456625L;

	private static final String INSTALL_RESULT_TITLE = omniMessages.installResultTitle();



    JLabel m_lblTopic       = new JLabel();
    JScrollPane m_spResult  = new JScrollPane();
    JTextArea m_resultText      = new JTextArea();
    GridBagLayout m_gblMain = new GridBagLayout();


    /**
     * Constructs instance of the class.
     */
    public InstallResultPanel()
    {
    	super(INSTALL_RESULT_TITLE);

        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void saveData()
    {
        // Nothing to do here.
    }

    public boolean isBackButtonEnabled()
    {
        return false;
    }


    public String getNextButtonText()
    {
        return omniMessages.btnTextNext();
    }


    /**
     * Uses the first character of the finish mnemonic message, so that message must not be empty
     * or charAt throws StringIndexOutOfBoundsException; the button text comes from a different
     * message, btnTextNext.
     */
    public int getNextButtonMnemonic()
    {
        return omniMessages.finishBtnMnem().charAt(0);
    }


    public boolean isCancelButtonEnabled()
    {
        return false;
    }


    void populatePanel() {
        m_lblTopic.setText(omniMessages.installResultSubHeader());
	}


    void prepareToDisplay()
    {
        // The cast throws ClassCastException if the exchanged object is not a String; a null
        // clears the area.
        m_resultText.setText((String) ExchangeObject.getObjectToExchange());
        // Putting the caret at offset 0 makes the view start at the top of the result text.
        m_resultText.setCaretPosition(0);
    }


    private void jbInit() throws Exception
    {
        setLayout(m_gblMain);
        setBackground(SystemColor.control);
        m_lblTopic.setBackground(SystemColor.control);
        m_lblTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblTopic.setText("XInstallation Results.");
        m_spResult.getViewport().setBackground(SystemColor.control);
        m_spResult.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_resultText.setBackground(SystemColor.white);
        m_resultText.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Not focusable, so keyboard focus skips the result area.
        m_resultText.setFocusable(false);
        add(m_lblTopic, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 11), 9, 2));
        // The scroll pane takes all extra space with weights 1.0 and fill BOTH, while the label in
        // row 0 keeps its preferred size; the internal padding of 122 by 121 pixels enlarges the
        // minimum size of the scroll pane.
        add(m_spResult, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 122, 121));
        m_spResult.setViewportView(m_resultText);
    }
}
