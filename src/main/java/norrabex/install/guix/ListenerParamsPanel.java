package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.install.data.ConstraintFactory;
import norrabex.install.data.InstallData;
import norrabex.install.data.ListenerConstants;
import norrabex.install.data.ListenerConstraint;
import norrabex.install.data.ListenerData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This Panel lets the user enter the port number for the listener and the SSL
 * protocol used for connections.
 */
public class ListenerParamsPanel extends WizardPanel {
	/** The message factory instance which will be used to load messages. */
	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();

	/** Serial version UID. */
	private static final long serialVersionUID = 7825868508890593587L;

	/** The text used for the title string of this panel. */
	private static String LISTENER_PARAM_TITLE = omniMessages.listenerTitle();

	/** The Help line description to be set for the Port Number field. */
	private static final String LISTNR_PORTNO_HELP = omniMessages
			.listenerPortNoHelp();

	/** The Help line description to be set for the SSL None radio button. */
	private static final String LISTNR_SSL_NONE_HELP = omniMessages
			.listenerSslNoneHelp();

	/** The Help line description to be set for the SSL Authentication radio button. */
	private static final String LISTNR_SSL_AUTH_HELP = omniMessages
			.listenerSslAuthHelp();

	/**
	 * The Help line description to be set for the SSL Authentication and
	 * Encryption radio button.
	 */
	private static final String LISTNR_SSL_AUTH_ENCR_HELP = omniMessages
			.listenerSslAuthEncrHelp();

	/** TextArea which contains topic description. These will be read only */
	JTextArea m_taTopic = new JTextArea();

	/** Label for the Port Number field. */
	JLabel m_lblPortNumber = new JLabel();

	/** TextField Port Number. This will contain the Port Number of the listener */
	JTextField m_tfPortNo = new JTextField();

	/** Panel containing radio buttons of SSL protocols */
	JPanel m_PanelSSLOptions = new JPanel();

	/** Graphical Border of m_PanelSSLOptions */
	TitledBorder titledBorder1;

	/** Radio button for SSL Authentication Connection Mode */
	JRadioButton m_rbAuthenticate = new JRadioButton();

	/** Radio button for SSL Authentication and Encryption Connection Mode */
	JRadioButton m_rbAuthenticateEncrypt = new JRadioButton();

	/** Radio button for None Connection Mode */
	JRadioButton m_rbNone = new JRadioButton();

	/** Used for placement in m_PanelSSLOptions */
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	/** Used for Padding */
	JPanel m_pnlPaddingSouth = new JPanel();

	/** Used for Padding */
	JPanel m_pnlPaddingTop = new JPanel();

	/**
	 * Button group to ensure that only one SSL protocol option is selected at
	 * any time
	 */
	ButtonGroup m_bgSSL = new ButtonGroup();

	/** Used for Padding */
	JPanel m_pnlPaddingEast = new JPanel();

	GridBagLayout m_gblMain = new GridBagLayout();

	JPanel m_headerPanel = new JPanel();

	JPanel m_bodyPanel = new JPanel();

	GridBagLayout m_gblHeader = new GridBagLayout();

	GridBagLayout m_gblBody = new GridBagLayout();

	/** Contains the contraint that should be applied to listener data. */
	private ListenerConstraint m_constraint;

	/**
	 * Constructs a new ListenerParamsPanel Object. Main function is to set the
	 * title of this panel.
	 */
	public ListenerParamsPanel() {
		super(LISTENER_PARAM_TITLE);
		// Marks this panel for verification; verifyPanel below does the check.
		m_bVerifiable = true;
		try {
			jbInit();
		} catch (Exception ex) {
			// A failure in jbInit is only printed. The panel is still built, possibly without its
			// full layout.
			ex.printStackTrace();
		}
	}

	/**
	 * Method to store the current values of listener data into the install data
	 * object.
	 */
	@Override
	public void saveData() {

		// Connection type codes written to ListenerData: 1 for None, 2 for authentication, 3 for
		// authentication and encryption. The value stays 0 only if no radio button is selected.
		int nConnectionType = 0;

		if (m_rbNone.isSelected()) {
			nConnectionType = ListenerConstants.CONNECT_NORMAL;
		} else if (m_rbAuthenticate.isSelected()) {
			nConnectionType = ListenerConstants.CONNECT_AUTH;
		} else if (m_rbAuthenticateEncrypt.isSelected()) {
			nConnectionType = ListenerConstants.CONNECT_ENCRYPT_AUTHENTICATE;
		}

		// Save the results as the new listener data.
		ListenerData data = new ListenerData(m_tfPortNo.getText().trim(),
				nConnectionType);
		// Results go to the new install data; earlier values are read from the old instance.
		InstallData.getNewInstance().setListenerData(data);
	}

	/**
	 * Method to populate the Listener panel. Here the various components see
	 * their data displayed.
	 */
	@Override
	void populatePanel() {

		int nHostType = InstallData.getNewInstance().getHostData()
				.getHostType();

		// The constraint depends on the host type chosen earlier.
		// populateValuesFromPreviousInstallations reads m_constraint, so this method must run
		// before it, or that call throws a NullPointerException.
		m_constraint = ConstraintFactory
				.getListenerConstraint(nHostType);

		m_taTopic.setText(omniMessages.listenerSubHeader());
		m_lblPortNumber.setText(omniMessages.listenerPortNo());
		titledBorder1.setTitle(omniMessages.listenerSslOptions());
		m_rbAuthenticate.setText(omniMessages.listenerSslAuth());
		m_rbAuthenticateEncrypt.setText(omniMessages.listenerSslAuthEncr());
		m_rbNone.setText(omniMessages.listenerSslNone());
		m_constraint.getDefaultValue("di.listen.port");
	}

	/**
	 * Method to populate panel with values from previous installations. If
	 * Previous values are not available, the default values will be picked
	 */
	@Override
	void populateValuesFromPreviousInstallations() {

		/** Default listener port taken from the constraint. */
		String sListenerPort = m_constraint
				.getDefaultValue("di.listen.port");

		InstallData oldInstallData = InstallData.getOldInstance();
		ListenerData listenerData = oldInstallData.getListenerData();

		// With no earlier listener data, the port comes from the constraint default and the
		// connection mode falls back to None.
		if (listenerData == null) {
			m_tfPortNo.setText(sListenerPort);
			m_rbNone.setSelected(true);
			return;
		}

		String sOldPortNumber = listenerData.getPort();
		// A null earlier port leaves the field's current text unchanged rather than falling back
		// to the default.
		if (sOldPortNumber != null)
			m_tfPortNo.setText(sOldPortNumber);

		// If none of these modes matches, the earlier selection stays, which is None after jbInit.
		if (listenerData.isNormalConnection())
			m_rbNone.setSelected(true);
		else if (listenerData.isAuthenticatedConnection())
			m_rbAuthenticate.setSelected(true);
		else if (listenerData.isEncryptedAuthenticatedConnection())
			m_rbAuthenticateEncrypt.setSelected(true);

	}

	/**
	 * Associates the Help text to the component <code>a_comp</code> in the
	 * wizard
	 * 
	 * @param a_comp
	 *            The component, for which one wants the help text description.
	 */
	@Override
	String getHelpText(Component a_comp) {

		// Components are matched by identity. Any other component gets null.
		if (a_comp == m_tfPortNo)
			return LISTNR_PORTNO_HELP;

		if (a_comp == m_rbNone)
			return (LISTNR_SSL_NONE_HELP);

		if (a_comp == m_rbAuthenticate)
			return (LISTNR_SSL_AUTH_HELP);

		if (a_comp == m_rbAuthenticateEncrypt)
			return (LISTNR_SSL_AUTH_ENCR_HELP);

		return null;
	}

	/**
	 * Method which returns the value of m_tfPortNo, This is on which component
	 * the initial focus is expected to lie. Required by WizardPanel class
	 * 
	 * @return Returns the component (which is always m_tfPortNo) on which focus
	 *         is expected initially.
	 */
	@Override
	Component getInitialFocusComponent() {
		// Focus starts on the port field, the same field verifyPanel returns focus to on error.
		return m_tfPortNo;
	}

	/**
	 * Method to check if the Data entered by the user on this panel is valid or
	 * not Validation consists of the port number part only
	 * 
	 * @return Whether the verification is successfull or not
	 */
	@Override
	boolean verifyPanel() {

		/**
		 * Check if the port number is numeric
		 */
		String sListenerPort = m_tfPortNo.getText();

		// Only the text's form is checked here. Any numeric value passes, and the text is not
		// trimmed, unlike in saveData.
		boolean bIsPortInt = VerifyInputWidgets.isTextNumeric(sListenerPort);

		if (!bIsPortInt) {
			setError(omniMessages.listenerNoPort());
			setFocusComponent(m_tfPortNo);
			return false;
		}

		return true;
	}

	/** Initializes the GUI components. */
	private void jbInit() throws Exception {

		setLayout(m_gblMain);
		setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		setBackground(SystemColor.control);
		m_headerPanel.setBackground(SystemColor.control);
		m_headerPanel.setLayout(m_gblHeader);
		m_bodyPanel.setBackground(SystemColor.control);
		m_bodyPanel.setLayout(m_gblBody);

		// The titles and texts set in jbInit are replaced by loaded messages in populatePanel.
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)),
				"XSSL Protocol Options");
		m_taTopic.setBackground(SystemColor.control);
		m_taTopic.setEnabled(true);
		m_taTopic.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		// Read-only description text, kept out of the focus cycle so tabbing reaches the port
		// field.
		m_taTopic.setFocusable(false);
		m_taTopic.setEditable(false);
		m_taTopic
				.setText("XEnter the port number and choose the SSL protocol to startup the listener. Click \"Next\" to continue.");
		m_taTopic.setLineWrap(true);
		m_taTopic.setWrapStyleWord(true);
		m_lblPortNumber.setBackground(SystemColor.control);
		m_lblPortNumber.setText("XPort Number:");
		m_lblPortNumber.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		m_tfPortNo.setBackground(SystemColor.white);
		m_tfPortNo.setText("");
		m_tfPortNo.addFocusListener(this.FOCUS_HANDLER);
		m_tfPortNo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		m_tfPortNo.addKeyListener(this.DATA_CHANGE_HANDLER);
		m_PanelSSLOptions.setBackground(SystemColor.control);
		m_PanelSSLOptions.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		m_PanelSSLOptions.setBorder(titledBorder1);
		m_PanelSSLOptions.setLayout(gridBagLayout2);
		m_rbNone.setText("XNone");
		m_rbNone.setBackground(SystemColor.control);
		m_rbNone.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		m_rbNone.addFocusListener(this.FOCUS_HANDLER);
		m_rbAuthenticate.setBackground(SystemColor.control);
		m_rbAuthenticate.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		m_rbAuthenticate.setText("XEncryption");
		m_rbAuthenticate.addFocusListener(this.FOCUS_HANDLER);
		m_rbAuthenticateEncrypt.setText("XEncryption and Authentication");
		m_rbAuthenticateEncrypt.setBackground(SystemColor.control);
		m_rbAuthenticateEncrypt.setFont(new java.awt.Font("Dialog", Font.PLAIN,
				11));
		m_rbAuthenticateEncrypt.addFocusListener(this.FOCUS_HANDLER);
		m_pnlPaddingTop.setBackground(SystemColor.control);
		m_pnlPaddingSouth.setBackground(SystemColor.control);
		m_pnlPaddingEast.setBackground(SystemColor.control);
		m_PanelSSLOptions.add(m_rbNone, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 11, 0, 11), 0, 0));
		m_PanelSSLOptions.add(m_rbAuthenticate, new GridBagConstraints(0, 1, 1,
				1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 11, 0, 11), 0, 0));
		m_PanelSSLOptions.add(m_rbAuthenticateEncrypt, new GridBagConstraints(
				0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 11, 9, 11), 0, 0));
		// Gridwidth 0 is REMAINDER, so the header takes the whole first row.
		this.add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(11, 11, 0, 11), 0, 0));

		// Grid position -1 is RELATIVE, so the body goes below the header. Its weighty of 16.0
		// against the header's 1.0 gives it 16/17 of any extra height.
		this.add(m_bodyPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 16.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						11, 11, 11, 11), 0, 0));

		m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		m_bodyPanel.add(m_lblPortNumber, new GridBagConstraints(0, 0, 1, 1,
				0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		m_bodyPanel.add(m_tfPortNo, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 11, 0, 0), 0, 0));

		m_bodyPanel.add(m_pnlPaddingTop, new GridBagConstraints(2, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 0), 0, 0));

		// Spans both body rows. Its weightx of 5.0 against 1.0 for the field and the top padding
		// takes most spare width, keeping the inputs at the left.
		m_bodyPanel.add(m_pnlPaddingEast, new GridBagConstraints(3, 0, 1, 2,
				5.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		m_bodyPanel.add(m_PanelSSLOptions, new GridBagConstraints(0, 1, 3, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(11, 0, 0, 0), 0, 0));

		// Width and height 0 are REMAINDER, so this filler takes the rest of the grid. Its weighty
		// of 5.0 pushes the content upward.
		m_bodyPanel.add(m_pnlPaddingSouth, new GridBagConstraints(0, 2, 0, 0,
				1.0, 5.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// All three buttons must be in the group before the default is set, so that exactly one
		// stays selected.
		m_bgSSL.add(m_rbNone);
		m_bgSSL.add(m_rbAuthenticate);
		m_bgSSL.add(m_rbAuthenticateEncrypt);
		// Default mode until populateValuesFromPreviousInstallations picks another.
		m_rbNone.setSelected(true);
	}
}
