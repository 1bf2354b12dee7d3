/*
 * Runs one step of an installer wizard that asks for the directory holding the Sybase JDBC driver.
 * The three-argument constructor builds and packs the layout. The installer-aware constructor then
 * registers the dialog with the Installer and, on a repeat install, prefills the path from the
 * current properties under the key "Sybase3". Next checks the text field, stores the trimmed path
 * under that same key, and centres and shows m_nextDialog before hiding itself. Back returns to
 * m_prevDialog. Window activation resets focus, repeats the prefill on a first visit and hides
 * Browse for remote installs. Cancel and window close both end the JVM.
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
import java.awt.event.ActionListener;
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

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

public class SybaseDriverDialog extends DialogBoxVisited {
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(SybaseDriverDialog.class);
	private static final long serialVersionUID = 2553622431498269100L;
	private JPanel matterPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JLabel indicateLabel = new JLabel();
	private JButton nextButton = new JButton();
	private JButton cancelButton = new JButton();
	private JLabel moreLabel = new JLabel();

	private JButton backButton = new JButton();

	private JLabel installContLabel = new JLabel();

	private JPanel dbmsPanel = new JPanel();
	/**
	 * Set to null by the installer-aware constructor and replaced with a new map on each Next that
	 * passes the empty check. It gains its single "Sybase3" entry only if the backslash check also
	 * passes.
	 */
	private HashMap<String, String> sybaseMap;

	/**
	 * Assigned only by the installer-aware constructor, and dereferenced by initialize and by
	 * window activation.
	 */
	private Installer m_parentInstaller;

	private JLabel sybaseSelectDriverLabel = new JLabel();

	private JButton sybase15PathButton = new JButton();

	private JLabel sybase15DriverLabel = new JLabel();

	/**
	 * The only place the driver path lives: Next, Browse and isSybaseSelected all read or write
	 * this field.
	 */
	private JTextField sybase15PathText = new JTextField();

	private GridBagLayout gridBagLayout2 = new GridBagLayout();

	private GridBagLayout gridBagLayout3 = new GridBagLayout();

	private GridBagLayout gridBagLayout4 = new GridBagLayout();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	// Creates new SybaseDriverDialog
	public SybaseDriverDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		try {
			jbInit();
			pack();
		} catch (Exception x) {
			LOG.error(x.toString(), x);
		}
	}

	/**
	 * The empty title passed here is overwritten by the setTitle call in jbInit.
	 */
	public SybaseDriverDialog() {
		this(null, "", false);

	}

	/**
	 * The cast throws ClassCastException unless prevDialog is a DialogBoxVisited. The prefill runs
	 * only when the welcome dialog reports that this is not a first-time install.
	 */
	public SybaseDriverDialog(JDialog prevDialog, Installer parentInstaller) {
		this();
		m_prevDialog = (DialogBoxVisited) prevDialog;
		m_parentInstaller = parentInstaller;
		m_parentInstaller.setSybaseDriverDialog(this);
		sybaseMap = null;
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
			initialize();

	}

	/**
	 * Builds a two-row content pane: matterPanel with the labels and the driver input panel in row
	 * 0, and buttonPanel with Back, Next and Cancel in row 1. Both rows get weight 1.0 and BOTH
	 * fill.
	 */
	private void jbInit() throws Exception {
		setResizable(true);
		setTitle("Installation Wizard: Sybase JDBC Driver Information");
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
		indicateLabel.setText("Sybase JDBC driver directory");
		sybaseSelectDriverLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		sybaseSelectDriverLabel
				.setText("Specify the directory where the Sybase JDBC driver is located.");
		nextButton.setMaximumSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setText("Next");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(80, 27));
		cancelButton.setMinimumSize(new Dimension(80, 27));
		cancelButton.setPreferredSize(new Dimension(80, 27));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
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
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backButton_actionPerformed(e);
			}
		});
		installContLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
		dbmsPanel.setLayout(gridBagLayout1);
	
		sybase15PathButton.setText("Browse");
		sybase15PathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sybase15PathButton_actionPerformed(e);
			}
		});
		sybase15DriverLabel
				.setText("Sybase JDBC driver directory");

		
		sybase15PathText.setDoubleBuffered(false);
		// The constraint arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
		// anchor, fill, insets, ipadx and ipady. For example, matterPanel sits at column 0, row 0
		// and is padded 2 px wider and 18 px taller than its minimum.
		getContentPane().add(
				matterPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 0, 11), 2, 18));
		matterPanel.add(indicateLabel, new GridBagConstraints(0, 0, 2, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 187), 153, 2));
		getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 6, 11), 0, 0));
		matterPanel.add(sybaseSelectDriverLabel, new GridBagConstraints(0, 1,
				2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 80), 163, 2));
		
		matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 2, 0, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						6, 0, 5), 509, 0));
		matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 2, 0,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 6, 0, 5), 509, 0));
		matterPanel.add(dbmsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 6, 6, 6), 0, -3));
		buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 279, 6, 6), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 6, 6, 6), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 6, 6, 6), 0, 0));
	
		dbmsPanel.add(sybase15DriverLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), 183, 0));
		
		// A weightx of 1.0 with HORIZONTAL fill lets the text field take any extra width, while
		// Browse in column 1 keeps its preferred size anchored east.
		dbmsPanel.add(sybase15PathText, new GridBagConstraints(0, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 3, 11, 0), 428, 0));
		dbmsPanel.add(sybase15PathButton, new GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(8, 0, 11, 3), 0, 0));
		System.getProperty("line.separator");

		// Pressing Enter anywhere in the dialog fires Next, including its validation.
		this.getRootPane().setDefaultButton(nextButton);

		// The two policies point at each other's panel, so Tab moves focus back and forth between
		// the input panel and the buttons.
		dbmsPanel
				.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
		buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
		nextButton.setMnemonic('N');
		backButton.setMnemonic('B');
		cancelButton.setMnemonic('e');

	}

	/**
	 * Ends the whole process at once, with no confirmation and no cleanup of other wizard dialogs.
	 */
	void cancelButton_actionPerformed(ActionEvent e) {
		System.exit(0);
	}

	/**
	 * super runs first so normal window handling still happens before the exit on WINDOW_CLOSING.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * Does nothing when no previous dialog was supplied, as with the owner-only constructors.
	 */
	void backButton_actionPerformed(ActionEvent e) {
		if (m_prevDialog != null) {
			setVisible(false);
			m_prevDialog.setVisible(true);
		}
	}

	/**
	 * An empty field shows "Please specify the JDBC Driver path for Sybase and try again." and
	 * returns with sybaseMap unchanged. A field of only spaces passes, because only "" is
	 * rejected, and is then stored trimmed as "". Input such as "  /opt/drv " is stored as
	 * "/opt/drv".
	 */
	void nextButton_actionPerformed(ActionEvent e) {

		String strMessage = "";
		String strprependMessage = "Please specify the JDBC Driver path for ";

		{
			if ((sybase15PathText.getText() == null)
					|| sybase15PathText.getText().equals(""))
				strMessage += "Sybase";
		}

		if (strMessage.length() > 0) {
			JOptionPane.showMessageDialog(this, strprependMessage + strMessage
					+ " and try again.");
			return;
		}

		// The map is replaced before the backslash check, so a path rejected there leaves
		// getSybaseMap returning an empty map rather than the previous one.
		sybaseMap = new HashMap<String, String>();
		{

			if (sybase15PathText.getText() != null
					&& !sybase15PathText.getText().equals("")) {

				if (VerifyParameters.isBackSlashinPath(
						sybase15PathText.getText(), this))
					return;
			sybaseMap.put("Sybase3",sybase15PathText.getText().trim());
				
			}
		}
	
		centerWindow();

		// m_nextDialog must already be set, or this line throws NullPointerException after the map
		// has been stored.
		m_nextDialog.setVisible(true);
		this.setVisible(false);

	}

	void sybase125PathButton_actionPerformed(ActionEvent e) {

	}

	/**
	 * Opens the chooser at the trimmed current text and allows only directories. On approval it
	 * writes back the absolute path; cancelling leaves the field as it was.
	 */
	void sybase15PathButton_actionPerformed(ActionEvent e) {
		JFileChooser chooser;
		if (sybase15PathText.getText() == null)
			chooser = new JFileChooser();
		else
			chooser = new JFileChooser(sybase15PathText.getText().trim());
		try {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} catch (IllegalArgumentException e1) {

		}
		int returnVal = chooser.showOpenDialog(SybaseDriverDialog.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			sybase15PathText.setText(chooser.getSelectedFile().getAbsolutePath()
					.trim());
		}
	}

	/**
	 * Returns null until Next has passed the empty check at least once.
	 */
	public HashMap<String, String> getSybaseMap() {
		return sybaseMap;
	}

	/**
	 * Returns true for any non-empty text, including whitespace only.
	 */
	public boolean isSybaseSelected() {
			return ((sybase15PathText.getText().length() > 0) && (sybase15PathText
					.getText() != null));

	}

	/**
	 * Reads the key "Sybase3", the same key Next writes, so a saved path reappears in the field. A
	 * null result leaves the field untouched.
	 */
	private void initialize() {
		String sDriverPath ="";
		sDriverPath = m_parentInstaller.getWelcomeDialog()
		.getCurrentProperties().getDriverPath("Sybase3");
		if (sDriverPath != null)
			sybase15PathText.setText(sDriverPath);

	}

	/**
	 * Runs on every activation, including a return through Back. isFirstVisit is read before
	 * setVisited at the end, so the properties prefill happens only on the first activation and
	 * later edits are not overwritten.
	 */
	void this_windowActivated(WindowEvent e) {
		dbmsPanel.setFocusCycleRoot(true);
		sybase15PathText.requestFocus();
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
			if (isFirstVisit())
				initialize();

		if (m_parentInstaller.getWelcomeDialog().isRemote())
			sybase15PathButton.setVisible(false);
		else
			sybase15PathButton.setVisible(true);

		setVisited();
	}

	/**
	 * Centres using the next dialog's current size, clamped to the screen, and only then resizes
	 * it to 650x450. On a 1920x1080 screen with a 600x400 dialog, the location becomes (660, 340),
	 * and the resize then extends the dialog 50 px further right and down.
	 */
	private void centerWindow() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = m_nextDialog.getSize();
		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;
		m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
		m_nextDialog.setSize(650, 450);
		m_nextDialog.invalidate();
	}

	/**
	 * Focus enters the button row on Back. Tabbing either forward or backward out of the row lands
	 * in the input panel.
	 */
	private class ButtonFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent(Container focusCycleRoot) {
			return backButton;
		}

		public Container getCurrentContainer() {
			return buttonPanel;
		}

		public Container getNextContainer() {
			return dbmsPanel;
		}

		public Container getPrevContainer() {
			return dbmsPanel;
		}

	}

	/**
	 * Focus enters the input panel on whichever component the superclass reports as first. Tabbing
	 * either way out of it leads to the button panel.
	 */
	private class InputPanelFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent(Container focusCycleRoot) {
			return getFirstComponent(focusCycleRoot);
		}

		public Container getCurrentContainer() {
			return dbmsPanel;
		}

		public Container getNextContainer() {
			return buttonPanel;
		}

		public Container getPrevContainer() {
			return buttonPanel;
		}

	}
}
