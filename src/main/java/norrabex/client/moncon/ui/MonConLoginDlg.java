/*
 * Modal login dialog that collects a login ID and password beside a brand logo. The fields and
 * buttons are registered with a LoginDialogMediator, which handles enabling, metadata validation
 * and cancellation. Each close path records OK_BUTTON or CANCEL_BUTTON in m_iButtonClicked.
 * showDialog registers the window with the help system, blocks in the modal show, unregisters it
 * and returns that code. Callers then use isValidLogin, getLoginID and getPassword. jbInit leaves
 * the mediator disabled until a key is typed in the login ID field, and clear() disables it again.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import oracle.help.Help;

/**
 * <p>Description: Display a dialog to login using login ID/password, with MonCon logo</p>
 */
public class MonConLoginDlg extends EscapeDialog {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static OmniLogger LOG = OmniLogger.getOmniLogger(MonConLoginDlg.class);
    /**
     * Created with the dialog; jbInit registers the dialog and its components here before any
     * listener can fire.
     */
    private final LoginDialogMediator m_loginDlgMediator = new LoginDialogMediator();

	/**
	 * Holds OK_BUTTON or CANCEL_BUTTON. Its initial int value of 0 equals OK_BUTTON until a close
	 * path sets it.
	 */
	private int m_iButtonClicked;
	/**
	 * These are the codes stored in m_iButtonClicked and returned by showDialog.
	 */
	public static int OK_BUTTON = 0;
	public static int CANCEL_BUTTON = 1;

	// UI components
	JPanel m_pnlMain = new JPanel();
	JLabel m_lblInformation = new JLabel();
	JLabel m_lblLogo = new JLabel();
	JButton m_pbLogin = new JButton();
	JButton m_pbCancel = new JButton();
	JButton m_pbHelp = new JButton();
	JLabel m_lblLoginID = new JLabel();
	JTextField m_tfLoginID = new JTextField();
	JLabel m_lblPassword = new JLabel();
	JPasswordField m_pfPassword = new JPasswordField();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	OmniCSHManager m_cshManager;

	/**
	 * Constructor.
	 */
	public MonConLoginDlg(Frame frame, String title, boolean modal) {
		// Builds the components and packs them. Setup exceptions are logged rather than thrown to
		// the caller.
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			LOG.error( ex.toString(), ex );
		}
	}

	/**
	 * Default Constructor
	 */
	public MonConLoginDlg() {
		// Owned by the MonConFrm singleton and modal.
		this(MonConFrm.getInstance(), "", true);
	}

	/**
	 * Initialize all UI components
	 * @throws Exception
	 */
	void jbInit() throws Exception{
    // Creates the m_cshManager that the Help button's handler uses, and attaches the login context
    // help to this dialog.
    displayCSH();

    // Register Mediator to ViewComponent
    m_loginDlgMediator.registerLoginDlg( this );
    m_loginDlgMediator.registerLoginTextField( m_tfLoginID );
    m_loginDlgMediator.registerPasswordField( m_pfPassword );
    m_loginDlgMediator.registerLoginButton( m_pbLogin );
    m_loginDlgMediator.registerCancelButton( m_pbCancel );
    m_loginDlgMediator.registerHelpButton(m_pbHelp);
    // The icon path comes from omniMessages.brandIcon() and is resolved through this class's class
    // loader.
    m_lblLogo.setIcon( new ImageIcon(MonConLoginDlg.class.getClassLoader().getResource(omniMessages.brandIcon())));

		getContentPane().setLayout( gridBagLayout1 );
		m_pnlMain.setBorder( BorderFactory.createEtchedBorder() );
		m_pnlMain.setMinimumSize( new Dimension(200, 140) );
		m_pnlMain.setPreferredSize( new Dimension(200, 140) );
		m_pnlMain.setRequestFocusEnabled( false );
		m_pnlMain.setLayout( gridBagLayout2 );
		m_lblInformation.setBorder( BorderFactory.createLoweredBevelBorder() );
		m_lblInformation.setRequestFocusEnabled( false );
		m_lblInformation.setVerifyInputWhenFocusTarget( false );
    m_lblInformation.setHorizontalAlignment( SwingConstants.CENTER );
		m_lblInformation.setHorizontalTextPosition( SwingConstants.CENTER );
		m_lblInformation.setText( "Login to gain secure access for monitoring and control." );
		m_lblLogo.setBackground( Color.white );
		m_lblLogo.setBorder( BorderFactory.createEtchedBorder() );
		m_lblLogo.setOpaque( true );
		m_lblLogo.setRequestFocusEnabled( false );
    m_lblLogo.setHorizontalAlignment( SwingConstants.CENTER );
		m_lblLogo.setHorizontalTextPosition( SwingConstants.CENTER );
		m_lblLogo.setIconTextGap( 0 );
		m_pbLogin.setMaximumSize( new Dimension(61, 24) );
		m_pbLogin.setMinimumSize( new Dimension(61, 24) );
		// Explicit focus order: login ID, password, Login, Cancel, Help.
		m_pbLogin.setNextFocusableComponent( m_pbCancel );
		m_pbLogin.setPreferredSize( new Dimension(61, 24) );
		m_pbLogin.setText( "Login" );
		m_pbLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbLogin_actionPerformed(e);
			}
		});
		m_pbCancel.setMaximumSize( new Dimension(61, 24) );
		m_pbCancel.setMinimumSize( new Dimension(61, 24) );
		m_pbCancel.setNextFocusableComponent( m_pbHelp );
		m_pbCancel.setPreferredSize( new Dimension(61, 24) );
		m_pbCancel.setText( "Cancel" );
		m_pbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		m_pbHelp.setMaximumSize( new Dimension(61, 24) );
		m_pbHelp.setMinimumSize( new Dimension(61, 24) );
		m_pbHelp.setPreferredSize( new Dimension(61, 24) );
		m_pbHelp.setText( "Help" );
		m_pbHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbHelp_actionPerformed(e);
			}
		});
		m_lblLoginID.setNextFocusableComponent( m_tfLoginID );
		// Pressing the mnemonic (L or P) moves focus to the field set by setLabelFor.
		m_lblLoginID.setDisplayedMnemonic( KeyEvent.VK_L );
		m_lblLoginID.setLabelFor( m_tfLoginID );
		m_lblLoginID.setText( "Login ID:" );
		m_tfLoginID.setMaximumSize( new Dimension(63, 21) );
		m_tfLoginID.setMinimumSize( new Dimension(63, 21) );
		m_tfLoginID.setNextFocusableComponent( m_pfPassword );
		m_tfLoginID.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				tfLoginID_keyTyped(e);
			}
		});
		m_lblPassword.setVerifyInputWhenFocusTarget( false );
		m_lblPassword.setDisplayedMnemonic( KeyEvent.VK_P );
		m_lblPassword.setLabelFor( m_pfPassword );
		m_lblPassword.setText( "Password:" );
		m_pfPassword.setMaximumSize( new Dimension(63, 21) );
		m_pfPassword.setMinimumSize( new Dimension(63, 21) );
		m_pfPassword.setNextFocusableComponent( m_pbLogin );
		m_pfPassword.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				pfPassword_keyTyped(e);
			}
		});
		// Sets the dialog modal and fixed in size. The window's close box is routed to onCancel,
		// so it counts as a cancel.
		setModal( true );
		setResizable( false );
		setTitle( "Login" );
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
		getContentPane().add(m_pnlMain, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 0));
		m_pnlMain.add(m_lblInformation, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 11), 263, 0));
		m_pnlMain.add(m_lblLogo, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 11, 0), 0, 0));
		getContentPane().add(m_pbHelp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 11), 28, 0));
		getContentPane().add(m_pbCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 0), 28, 0));
		// Login sits in column 0 with a 270-pixel left inset, which pushes all three buttons to
		// the right.
		getContentPane().add(m_pbLogin, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 270, 11, 0), 28, 0));
		m_pnlMain.add(m_lblLoginID, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 5, 0, 0), 4, 6));
		m_pnlMain.add(m_tfLoginID, new GridBagConstraints(3, 1, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(25, 5, 0, 11), 106, 2));
		m_pnlMain.add(m_lblPassword, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 16, 0), 4, 2));
		m_pnlMain.add(m_pfPassword, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 11, 11), 106, 3));

	    m_pbCancel.setDefaultCapable(false);
	    m_pbLogin.setDefaultCapable(false);
      m_pbHelp.setDefaultCapable(false);
	    // Enter in the dialog activates Login through the root pane's default button.
	    getRootPane().setDefaultButton(m_pbLogin);
		// Starts disabled; tfLoginID_keyTyped enables the mediator on the first key typed in the
		// login ID field.
		m_loginDlgMediator.setEnabled(false);
	}

	/**
	 * Displays the login dialog.
	 * Caller should call <code>isValidLogin()</code> to check whether the user clicked
	 * 'Cancel' or 'Login'.
	 */
	public int showDialog() {
    // The window is registered with the help system only while the modal show blocks. It is
    // unregistered once a close path has disposed the dialog.
    OmniHelp.getInstance().getHelp();
    Help.registerClientWindow(this);
    LOG.logInfo("************Login dialog displayed.*******************");
    setModal(true);
    super.show();
    OmniHelp.getInstance().getHelp();
    Help.unregisterClientWindow(this);
    LOG.logInfo("************Login dialog Killed.*******************");

    // Returns the code set by whichever path closed the dialog.
    return m_iButtonClicked;
	}

	/**
	 * Clean up and close the window.
	 */
	private void thisWindowClosing() {
		setVisible(false);
		dispose();
	}

	/**
	 * Clean up and close the window.
	 */
	public void disposeValidation()
	{
		// Closes as a successful login without calling validateLoginfromMetadata.
		m_iButtonClicked = OK_BUTTON;
		thisWindowClosing();
	}

	/**
	 * Invoked when "Login" button is clicked.
	 * @param e Action Event
	 */
	void m_pbLogin_actionPerformed(ActionEvent e)
	{
		verifyLogin();
	}

	/**
	 * Verify the login information against the metadata.
	 */
	private void verifyLogin() {
		// Closes only on success. On failure the dialog stays open and m_iButtonClicked is
		// unchanged, so any feedback comes from the mediator.
		if ( m_loginDlgMediator.validateLoginfromMetadata() ) {
			m_iButtonClicked = OK_BUTTON;
			thisWindowClosing();
		}
	}

	/**
	 * Verify login ID has an value.
	 */
	private void initialLogin() {
		if (!m_loginDlgMediator.validateLogin()) {
			JOptionPane.showMessageDialog(this,
								"The login ID should not be blank. " +
								"Please enter login ID to proceed.",
								"Incomplete Login Information",
								JOptionPane.ERROR_MESSAGE);
			LOG.logInfo("The login ID should not be blank. " +
												  "Please enter login ID to proceed");
		}
		else {
			LOG.logInfo("A user have provided login information");
			m_iButtonClicked = OK_BUTTON;
			thisWindowClosing();
		}
	}

	/**
	 * Invoked when "Cancel" button is clicked or the window is closed.
	 */
	public void onCancel() {
		LOG.logInfo("User have choosen to cancel login");
		// Set before cancelLogin so isValidLogin returns false. The dialog still closes if
		// cancelLogin throws FunctionalityException.
		m_iButtonClicked = CANCEL_BUTTON;

    try {
      m_loginDlgMediator.cancelLogin();
    }
    catch( FunctionalityException functionalityException ) {
    }

		thisWindowClosing();
	}

	/**
	 * Close the dialog without any verification.
	 * @param e Event
	 */
	void this_windowClosing( WindowEvent e ) {
		m_iButtonClicked = CANCEL_BUTTON;
		thisWindowClosing();
	}

	void tfLoginID_keyTyped(KeyEvent e) {
		// Any typed key enables the mediator, and emptying the field does not disable it again;
		// only clear() does.
		m_loginDlgMediator.setEnabled(true);
	}

	void pfPassword_keyTyped(KeyEvent e){
	}

	public String getLoginID() {
		// Surrounding whitespace is trimmed, so "  ops1 " becomes "ops1".
		return m_tfLoginID.getText() == null ? "" : m_tfLoginID.getText().trim();
	}

	public String getPassword()	{
		// Copies the field's char array into a String, untrimmed.
		return m_pfPassword.getPassword() == null ? "" : new String( m_pfPassword.getPassword() );
	}

	/**
	 * Resets only the login ID and the mediator's enabled state; the password field keeps its
	 * content.
	 */
	public void clear() {
		m_tfLoginID.setText("");
		m_loginDlgMediator.setEnabled(false);
	}

	/**
	 * A cancelled dialog is reported invalid without asking the mediator; otherwise the mediator's
	 * own result decides.
	 */
	public boolean isValidLogin() {
		if (m_iButtonClicked == CANCEL_BUTTON)
			return false;

		return m_loginDlgMediator.isValidLogin();
	}

  void displayCSH() {
    m_cshManager = new OmniCSHManager(OmniHelp.getInstance());

    m_cshManager.addLoginCSH(this);
  }

  /**
   * Shows the login help through the manager created in displayCSH.
   */
  void m_pbHelp_actionPerformed(ActionEvent e) {
    // CSH help
    m_cshManager.showHelp4Login(this);
  }
}
