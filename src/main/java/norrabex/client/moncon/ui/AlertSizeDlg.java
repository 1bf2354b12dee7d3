package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import norrabex.client.moncon.config.AlertMessageCfg;
import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * This is the dialog box where we can specify the maximum number of messages to
 * be shown in the alert panel.
 */

public class AlertSizeDlg extends JDialog {

	// Logger for debug messages.
	public static OmniLogger LOG = OmniLogger.getOmniLogger(AlertSizeDlg.class);

	/**
	 * These ids are the values showDialog returns.
	 */
	public static int OK_BUTTON = 0; // Identifies Ok button.

	public static int CANCEL_BUTTON = 1; // Identifies Cancel button.

	// The id of the button that was clicked.
	private int m_iButtonClicked = CANCEL_BUTTON;

	JPanel panel1 = new JPanel();

	JPanel m_pnlSize = new JPanel();

	JButton m_pbOk = new JButton();

	JButton m_pbCancel = new JButton();

	JButton m_pbHelp = new JButton();

	JLabel m_lblSize = new JLabel();

	WholeNumberField m_tfSize = new WholeNumberField();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	OmniCSHManager m_cshManager;

	private AlertMessageCfg m_alertcfgOptions;

	JPanel jPanel1 = new JPanel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Constructor that creates a <code>AlertSizeDlg</code> with the specified
	 * parent, title and modal option and initializes the dialog components.
	 * 
	 * @param frame
	 *            the parent of the dialog
	 * @param title
	 *            the title for the dialog
	 * @param modal
	 *            whether the dialog is modal
	 */
	public AlertSizeDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		// Failures in building or packing are logged, so the dialog may still be shown partly
		// built.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			LOG.error(ex.toString(), ex);
		}
	}

	/**
	 * Constructor that initializes the dialog components.
	 * 
	 */
	public AlertSizeDlg() {
		this(null, "", false);
	}

	/**
	 * The method that creates the AlertSizeDlg components.
	 * 
	 */
	void jbInit() throws Exception {

		// This runs first so m_cshManager exists before the Help button can be clicked.
		displayCSH();

		panel1.setLayout(gridBagLayout1);
		m_pnlSize.setBorder(BorderFactory.createEtchedBorder());
		m_pnlSize.setMinimumSize(new Dimension(180, 58));
		m_pnlSize.setPreferredSize(new Dimension(180, 58));
		m_pnlSize.setLayout(gridBagLayout2);

		m_pbOk.setMaximumSize(new Dimension(70, 24));
		m_pbOk.setMinimumSize(new Dimension(70, 24));
		m_pbOk.setPreferredSize(new Dimension(70, 24));
		m_pbOk.setText("Ok");
		m_pbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbOk_actionPerformed(e);
			}
		});

		m_pbCancel.setMaximumSize(new Dimension(80, 24));
		m_pbCancel.setMinimumSize(new Dimension(80, 24));
		m_pbCancel.setPreferredSize(new Dimension(80, 24));
		m_pbCancel.setText("Cancel");
		m_pbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbCancel_actionPerformed(e);
			}
		});

		m_pbHelp.setMaximumSize(new Dimension(70, 24));
		m_pbHelp.setMinimumSize(new Dimension(70, 24));
		m_pbHelp.setPreferredSize(new Dimension(70, 24));
		m_pbHelp.setText("Help");
		m_pbHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbHelp_actionPerformed(e);
			}
		});

		m_lblSize.setText("Set the number of alert messages to be displayed:");
		setTitle("Configure Alerts");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		panel1.setMinimumSize(new Dimension(539, 104));
		panel1.setOpaque(true);
		panel1.setPreferredSize(new Dimension(539, 104));
		jPanel1.setMinimumSize(new Dimension(55, 10));
		jPanel1.setPreferredSize(new Dimension(55, 10));
		m_pnlSize.add(m_lblSize, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						11, 9, 19, 0), 8, 9));
		m_pnlSize.add(m_tfSize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(11, 0, 11, 11), 0, 0));
		// The empty spacer in column 0 takes all spare width, which pushes the three buttons to
		// the right edge.
		panel1.add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(18, 0, 4, 0), 155, 15));
		panel1.add(m_pbOk, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						11, 5, 11, 0), 0, 0));
		panel1.add(m_pbCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						11, 5, 11, 0), 0, 0));
		panel1.add(m_pbHelp, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						11, 5, 11, 11), 0, 0));
		// The size panel spans all four columns of the button row beneath it.
		panel1.add(m_pnlSize, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(11, 11, 0, 11), 0, 0));
		this.getContentPane().add(panel1, BorderLayout.CENTER);

		// None of the buttons can become the root pane's default button.
		m_pbCancel.setDefaultCapable(false);
		m_pbOk.setDefaultCapable(false);
		m_pbHelp.setDefaultCapable(false);
	}

	/**
	 * Displays the dialog.
	 * 
	 * @return the Id of the pressed button.
	 */
	public int showDialog() {

		OmniHelp.getInstance().getHelp();
		Help.registerClientWindow(this);

		// The limit is reloaded on every showing, so the field shows the stored value rather than
		// text typed in an earlier showing.
		m_alertcfgOptions = MonConHelper.getInstance().getMonConOptions()
				.getAlertCfgOptions();
		LOG
				.logInfo("************Set no of. alert messages to be displayed dialog displayed.*******************");
		m_tfSize.setText(m_alertcfgOptions.getLimit() + "");
		m_iButtonClicked = CANCEL_BUTTON;

		// A modal dialog makes show() block until Ok or Cancel hides and disposes it. Only then is
		// the clicked id read.
		setModal(true);
		super.show();

		OmniHelp.getInstance().getHelp();
		Help.unregisterClientWindow(this);
		LOG
				.logInfo("************Set no of. alert messages to be displayed dialog Killed.*******************");

		// Closing from the title bar leaves the id unchanged, so a showing closed that way returns
		// CANCEL_BUTTON.
		return m_iButtonClicked;
	}

	/**
	 * @return maximum number of alert messages.
	 */
	public int getAlertSize() {
		// Integer.parseInt throws NumberFormatException if the field is empty or not an integer.
		return Integer.parseInt(m_tfSize.getText());
	}

	/**
	 * Handles event generated on clicking ok button.
	 * 
	 * @param e
	 *            the <code>ActionEvent</code> to be handled.
	 */
	void m_pbOk_actionPerformed(ActionEvent e) {

		m_iButtonClicked = OK_BUTTON;

		int iSize;
		try {
			iSize = Integer.parseInt(m_tfSize.getText());
		} catch (NumberFormatException ex) {
			// An empty field is reported like a value below the minimum
			iSize = -1;
		}
		// Values below DEFAULT_NUMBER_MESSAGES prompt the user. Yes replaces the value with the
		// minimum and closes the dialog. No keeps the dialog open for editing. Cancel closes it
		// without saving.
		if (iSize < AlertMessageCfg.DEFAULT_NUMBER_MESSAGES) {
			int iValue = JOptionPane.showConfirmDialog(this,
					"The number of alert messages to be displayed should be at least "
							+ AlertMessageCfg.DEFAULT_NUMBER_MESSAGES
							+ ".\n"
							+ "If you want to set the number to "
							+ AlertMessageCfg.DEFAULT_NUMBER_MESSAGES
							+ ", click \"Yes\" "
							+ "else click \"No\".\n"
							+ "Click \"Cancel\" to close this dialog box without saving changes.",
					"Configuration Error", JOptionPane.YES_NO_CANCEL_OPTION);

			if (iValue == JOptionPane.YES_OPTION) {
				m_tfSize
						.setText(AlertMessageCfg.DEFAULT_NUMBER_MESSAGES + "");
			} else if (iValue == JOptionPane.NO_OPTION) {
				return;
			} else {
				m_iButtonClicked = CANCEL_BUTTON;
			}
		}
		thisWindowClosing();
	}

	/**
	 * Handles event generated on clicking cancel button.
	 * 
	 * @param e
	 *            the <code>ActionEvent</code> to be handled.
	 */
	void m_pbCancel_actionPerformed(ActionEvent e) {
		m_iButtonClicked = CANCEL_BUTTON;
		thisWindowClosing();
	}

	/**
	 * Handles window closing event.
	 * 
	 * @param e
	 *            <code>WindowEvent</code> instance to be handled.
	 */
	void this_windowClosing(WindowEvent e) {
	}

	/**
	 * Invoked when a dialog is about to be closed.
	 */
	void thisWindowClosing() {

		setVisible(false);
		dispose();
	}

	/**
	 * Handles event generated on clicking help button.
	 * 
	 * @param e
	 *            the <code>ActionEvent</code> to be handled.
	 */
	void m_pbHelp_actionPerformed(ActionEvent e) {

		// m_cshManager was created in displayCSH during jbInit.
		m_cshManager.showHelp(this);
	}

	/**
	 * Adds context sensitive help tags to the components.
	 */
	void displayCSH() {

		m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
		m_cshManager.addConfigureAlertsCSH(this);
	}

	/**
	 * Saves alert messages display size.
	 */
	public void saveAlertCfg() {
		// This uses the options loaded in showDialog. If it is called before showDialog,
		// m_alertcfgOptions is null and the call throws NullPointerException.
		m_alertcfgOptions.setLimit(getAlertSize());
	}
}
