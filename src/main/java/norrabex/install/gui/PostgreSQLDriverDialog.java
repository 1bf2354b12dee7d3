/*
 * Collects the directory that holds the PostgreSQL JDBC driver as one step of the installation
 * wizard. The two-argument constructor registers this dialog with the Installer and, for a repeat
 * install, prefills the path from the welcome dialog's current properties. The window-activation
 * handler repeats that choice on the first visit only, clearing the field for a first-time
 * install, and shows or hides Browse on every activation. Next validates the path, stores it in a
 * one-entry map read back through getPostgreSQLMap, then positions and shows m_nextDialog, which
 * must already be set. Back shows m_prevDialog; Cancel and closing the window end the process.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

public class PostgreSQLDriverDialog extends DialogBoxVisited {

	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(PostgreSQLDriverDialog.class);

	private static final long serialVersionUID = -2809347427019262027L;

	private JPanel matterPanel = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JLabel indicateLabel = new JLabel();

	private JLabel selectDriverLabel = new JLabel();

	private JButton nextButton = new JButton();

	private JButton cancelButton = new JButton();

	private JLabel moreLabel = new JLabel();

	private JButton backButton = new JButton();

	private JLabel installContLabel = new JLabel();

	private JPanel dbmsPanel = new JPanel();

	/**
	 * Owning wizard, set only by the two-argument constructor; initialize and the
	 * window-activation handler both read the welcome dialog through it.
	 */
	private Installer m_parentInstaller;

	private JTextField pgsqlPathText = new JTextField();

	private JButton pgsqlPathButton = new JButton();

	/**
	 * Stays null until Next accepts a path; afterwards it holds a single entry keyed "PostgreSQL"
	 * whose value is the trimmed path text.
	 */
	private HashMap<String, String> pgsqlMap;

	private GridBagLayout gridBagLayout2 = new GridBagLayout();

	private GridBagLayout gridBagLayout3 = new GridBagLayout();

	private GridBagLayout gridBagLayout4 = new GridBagLayout();

	JLabel jLabel1 = new JLabel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Builds and packs the components; an exception raised while building is logged and swallowed,
	 * so construction always returns, possibly with a partly built dialog.
	 */
	public PostgreSQLDriverDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		try {
			jbInit();
			pack();
		} catch (Exception x) {
			LOG.error(x.toString(), x);
		}
	}

	public PostgreSQLDriverDialog() {
		this(null, "", false);
	}

	/**
	 * Wizard constructor: chaining to this() builds the UI first, so initialize can write into
	 * pgsqlPathText. prevDialog must be a DialogBoxVisited, otherwise the cast throws
	 * ClassCastException.
	 */
	public PostgreSQLDriverDialog(JDialog prevDialog, Installer parentInstaller) {
		this();

		m_prevDialog = (DialogBoxVisited) prevDialog;

		m_parentInstaller = parentInstaller;

		m_parentInstaller.setPgSQLDriverDialog(PostgreSQLDriverDialog.this);

		pgsqlMap = null;

		// Only repeat installs have saved properties, so only they are prefilled here; first-time
		// installs keep an empty field.
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) {
			this.initialize();
		}
	}

	/**
	 * Lays out a content panel (two heading labels plus dbmsPanel holding the path field and
	 * Browse) above a panel of Back, Next and Cancel. Next becomes the root pane's default button,
	 * so Enter triggers it, and the two panels get focus policies that pass focus between each
	 * other.
	 */
	private void jbInit() throws Exception {
		this.setResizable(true);
		this.setTitle("Installation Wizard: PostgreSQL JDBC Driver Information");
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		this.getContentPane().setLayout(gridBagLayout4);
		matterPanel.setLayout(gridBagLayout3);
		matterPanel.setBorder(BorderFactory.createEtchedBorder());
		matterPanel.setMinimumSize(new Dimension(526, 301));
		matterPanel.setPreferredSize(new Dimension(526, 301));
		buttonPanel.setLayout(gridBagLayout2);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		indicateLabel.setText("PostgreSQL JDBC driver directory");
		selectDriverLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		selectDriverLabel
				.setText("Specify the directory where the PostgreSQL JDBC driver is located.");
		nextButton.setMaximumSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setText("Next");
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(80, 27));
		cancelButton.setMinimumSize(new Dimension(80, 27));
		cancelButton.setPreferredSize(new Dimension(80, 27));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		moreLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		backButton.setMaximumSize(new Dimension(80, 27));
		backButton.setMinimumSize(new Dimension(80, 27));
		backButton.setPreferredSize(new Dimension(80, 27));
		backButton.setToolTipText("");
		backButton.setText("Back");
		backButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				backButton_actionPerformed(e);
			}
		});
		installContLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
		dbmsPanel.setLayout(gridBagLayout1);
		pgsqlPathButton.setText("Browse");
		pgsqlPathButton.setVerticalAlignment(SwingConstants.TOP);
		// Browse is wired to mysqlPathButton_actionPerformed, which fills pgsqlPathText from a
		// directory chooser.
		pgsqlPathButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mysqlPathButton_actionPerformed(e);
			}
		});

		jLabel1.setText("JDBC driver directory");
		jLabel1.setVerticalAlignment(SwingConstants.TOP);
		jLabel1.setVerticalTextPosition(SwingConstants.TOP);
		this.getContentPane().add(
				matterPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 0, 11), 2,
						18));
		matterPanel.add(indicateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 188), 157, 2));
		this.getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 6, 11), 0, 0));
		matterPanel.add(selectDriverLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 81), 163, 2));
		matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 6, 0, 6), 509, 0));
		matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 0,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
		matterPanel.add(dbmsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 6, 6, 6), 4, 226));
		dbmsPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(226, 3, 0, 148), 183, 0));
		dbmsPanel.add(pgsqlPathText, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 3, 11, 0), 428, 0));
		dbmsPanel.add(pgsqlPathButton, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 0, 11, 3), 0, 0));
		buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 279, 6, 6), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 6, 6, 6), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 6, 6, 6), 0, 0));
		String NEWLINE = System.getProperty("line.separator");
		this.getRootPane().setDefaultButton(nextButton);
		buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
		dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
		nextButton.setMnemonic('N');
		backButton.setMnemonic('B');
		cancelButton.setMnemonic('e');

	}

	/**
	 * The Back button returns to the previous dialog.
	 * 
	 * @param e
	 */
	void backButton_actionPerformed(ActionEvent e) {

		if (m_prevDialog != null) {
			setVisible(false);
			m_prevDialog.setVisible(true);
		}

	}

	/**
	 * Validates the path and advances. The emptiness test looks at the untrimmed text, so a field
	 * of only spaces gets past it and is stored as "" after trimming.
	 * VerifyParameters.isBackSlashinPath returning true also stops the step before anything is
	 * stored.
	 */
	void nextButton_actionPerformed(ActionEvent e) {
		if (pgsqlPathText.getText() == null ||
				pgsqlPathText.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "PostgreSQL Driver path is not " + "specified");
			return;
		}
		
		if (VerifyParameters.isBackSlashinPath(pgsqlPathText.getText(), this))
			return;
		
		pgsqlMap = new HashMap<String, String>();
		pgsqlMap.put("PostgreSQL", pgsqlPathText.getText().trim());

		// Center it.

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is capped to the screen before centering. For a 1920x1080 screen and a 600x400
		// dialog the corner is (660, 340); the dialog is then resized to 650x450 while keeping
		// that corner.
		Dimension dialogSize = m_nextDialog.getSize();

		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;
		m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
		m_nextDialog.setSize(650, 450);
		m_nextDialog.invalidate();
		m_nextDialog.setVisible(true);

		setVisible(false);
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// Ends the whole JVM with status 0; nothing is saved and no confirmation is asked.
		System.exit(0);

	}

	/**
	 * The superclass handles the event first; a closing window then ends the process, the same as
	 * Cancel.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * This is from the driver directory Browse button. It opens a File
	 * Chooser dialog. This button is hidden during Remote installs.
	 * 
	 * @param e
	 */
	void mysqlPathButton_actionPerformed(ActionEvent e) {

		// The chooser opens in the directory currently typed in the field. Only directories can be
		// chosen, and approving one replaces the field with its absolute path; cancelling leaves
		// the field unchanged.
		JFileChooser chooser = null;
		if (pgsqlPathText.getText() == null)
			chooser = new JFileChooser();
		else
			chooser = new JFileChooser(pgsqlPathText.getText().trim());
		try {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} catch (IllegalArgumentException e1) {
		}
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			pgsqlPathText.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Returns null until Next has accepted a path.
	 */
	public HashMap<String, String> getPostgreSQLMap() {
		return pgsqlMap;
	}

	/**
	 * Initialize the dialog with the driver path from the current properties.
	 */
	private void initialize() {
		// Looks up the stored path under the key "PostgreSQL"; a null result leaves the field as
		// it is.
		String sDriverPath = m_parentInstaller.getWelcomeDialog()
				.getCurrentProperties().getDriverPath("PostgreSQL");
		if (sDriverPath != null) {
			pgsqlPathText.setText(sDriverPath);
		}
	}

	/**
	 * The windowActivated() event occurs when this dialog appears on the
	 * screen. On the first visit the driver path is filled in or cleared, and
	 * the Browse button is hidden during Remote installs.
	 * 
	 * @param e
	 */
	void this_windowActivated(WindowEvent e) {
		// Making dbmsPanel a focus cycle root lets its InputPanelFocusTraversalPolicy govern
		// traversal from the path field, which gets focus first.
		dbmsPanel.setFocusCycleRoot(true);
		pgsqlPathText.requestFocus();

		// Because setVisited runs at the end of this handler, these branches act only on the first
		// activation. Later activations keep whatever the user typed.
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()
				&& isFirstVisit()) {
			initialize();
		} else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()
				&& isFirstVisit()) {
			pgsqlPathText.setText("");
		}
		// Browse visibility is recomputed on every activation, so it follows the remote setting
		// even if that setting changed since the last visit.
		if (m_parentInstaller.getWelcomeDialog().isRemote()) {
			pgsqlPathButton.setVisible(false);
		} else {
			pgsqlPathButton.setVisible(true);
		}

		setVisited();
	}

	/**
	 * This FocusTraversalPolicy sets the appropriate focus behavior for the
	 * button panel in the dialog.
	 */
	private class ButtonFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy {

		/**
		 * Focus enters the button panel at Back; next and previous both lead to dbmsPanel, so
		 * traversal alternates between the two panels.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return backButton;
		}

		public Container getNextContainer() {
			return dbmsPanel;
		}

		public Container getPrevContainer() {
			return dbmsPanel;
		}

		public Container getCurrentContainer() {
			return buttonPanel;
		}
	}

	/**
	 * This FocusTraversalPolicy sets the appropriate focus behavior for the
	 * user input panel in the dialog.
	 */
	private class InputPanelFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy {

		/**
		 * Entering the input panel focuses its first component as chosen by
		 * InstallGuiFocusTraversalPolicy; next and previous both lead back to the button panel.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return getFirstComponent(focusCycleRoot);
		}

		public Container getNextContainer() {
			return buttonPanel;
		}

		public Container getPrevContainer() {
			return buttonPanel;
		}

		public Container getCurrentContainer() {
			return dbmsPanel;
		}
	}

}
