/*
 * Builds the last wizard page before installation: a read-only summary of the collected settings,
 * with a wrapped intro text above it and a progress bar below. Each time the page is shown,
 * prepareToDisplay joins the session summary with the new install data's summary and clears the
 * shared ExchangeObject slot. The Next button is relabelled as the install action, and getExecutor
 * hands the install run to SummaryPanelExecutor, which calls InstallExecutorBuilder.install and
 * leaves a success or failure message in ExchangeObject.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <code>SummaryPanel</code> represents the wizard panel for the pre-install
 * summary feedback.
 */
public class SummaryPanel extends WizardPanel {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = -6059566211603610676L;
    /**
     * Title text is fetched once when the class loads.
     */
    private static final String SUMMARY_TITLE = omniMessages.summaryTitle();

    JTextArea m_taTopic = new JTextArea();
    JScrollPane m_spSummary = new JScrollPane();
    JTextArea m_summaryText = new JTextArea();
    JProgressBar m_installProgressBar = new JProgressBar();

    GridBagLayout m_gblMain = new GridBagLayout();

    JPanel m_headerPanel = new JPanel();
    JPanel m_bodyPanel = new JPanel();

    GridBagLayout m_gblHeader = new GridBagLayout();
    GridBagLayout m_gblBody = new GridBagLayout();

    /**
     * Creates an instance of SummaryPanel
     */
    public SummaryPanel() {
	super(SUMMARY_TITLE);
	try {
	    jbInit();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Saves data on successful panel verification.
     */
    public void saveData() {
    }

    /**
     * @return a String to display on the Next Button
     */
    public String getNextButtonText() {
	// Relabels the wizard's Next button with the install text from the message bundle.
	return omniMessages.btnTextInstall();
    }

    /**
     * @return the Char for the Mnemonic
     */
    public int getNextButtonMnemonic() {
	// Uses the first character of the mnemonic message, widened to int; the message must be
	// non-empty, or charAt(0) throws.
	return omniMessages.installBtnMnem().charAt(0);
    }

    // the executor of this panel runs the installation
    AbstractExecutor getExecutor(EventProcessor a_eventProcessor) {
	return new SummaryPanelExecutor("SummaryDirPanel", a_eventProcessor);

    }

    /**
     * Populates the panel
     */
    void populatePanel() {
	m_taTopic.setText(omniMessages.summarySubHeader());
    }

    /**
     * Prepare to display the panel.
     */
    void prepareToDisplay() {
	// The session summary comes first, then the install data summary, joined with no separator.
	m_summaryText.setText(InstallSession.getInstance().getSummary() + 
		InstallData.getNewInstance().getSummary());
	// Moves the caret to the start so the scroll pane shows the top of the summary rather than the
	// end.
	m_summaryText.setCaretPosition(0);
	// Clears the slot where SummaryPanelExecutor leaves its result text, so a message from an
	// earlier run is not read as the outcome of the next one.
	ExchangeObject.setObjectToExchange(null);
    }

    /**
     * Returns the component that needs to be focused on as soon as the panel is
     * launched. Description copied from the parent class.
     * 
     * @return Component the component to be focused on.
     */
    Component getInitialFocusComponent() {
	return m_summaryText;
    }

    /**
     * Builds the components once from the constructor; the topic text set here is replaced by
     * populatePanel.
     */
    private void jbInit() throws Exception {

	setLayout(m_gblMain);
	setBackground(SystemColor.control);
	m_headerPanel.setBackground(SystemColor.control);
	m_headerPanel.setLayout(m_gblHeader);
	m_bodyPanel.setBackground(SystemColor.control);
	m_bodyPanel.setLayout(m_gblBody);
	m_taTopic.setBackground(SystemColor.control);
	m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
	// The topic area is a non-focusable, read-only, word-wrapped text area used as a multi-line
	// heading; initial focus goes to the summary text instead.
	m_taTopic.setFocusable(false);
	m_taTopic.setEditable(false);
	m_taTopic
		.setText("XSetup now has information to start installing. If you want to edit the settings, click \"Back\". If you are satisfied with the current settings, click \"Install\".");
	m_taTopic.setLineWrap(true);
	m_taTopic.setWrapStyleWord(true);
	m_spSummary.getViewport().setBackground(SystemColor.control);
	m_spSummary.setFont(new Font("Dialog", Font.PLAIN, 11));
	m_summaryText.setBackground(SystemColor.white);
	m_summaryText.setFont(new Font("Dialog", Font.PLAIN, 11));
	// The summary is read-only but stays focusable, since it is the initial focus component.
	m_summaryText.setEditable(false);
	m_installProgressBar.setBackground(SystemColor.control);

	add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		new Insets(11, 11, 0, 11), 0, 0));
	add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
			11, 11, 11, 11), 0, 0));
	m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0,
		1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 0), 0, 0));
	// The summary scroll pane takes a full row with weighty 10; the progress bar below takes the
	// remaining rows with weighty 1, so the summary gets most of the height.
	m_bodyPanel.add(m_spSummary, new GridBagConstraints(0, 0, 0, 1, 1.0,
		10.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
	m_bodyPanel.add(m_installProgressBar, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
		1.0, 1.0, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	// The text area becomes the scroll pane's view, so long summaries can be scrolled.
	m_spSummary.setViewportView(m_summaryText);
    }
}
