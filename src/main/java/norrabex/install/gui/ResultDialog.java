/*
 * Shows the final results page of the installation wizard. The text area holds a heading with the
 * product name and version, a blank line, and then the summary dialog's result text. It is built
 * in the constructor and rebuilt on every activation, so it reflects the latest summary.
 * Activation also decides whether Next appears: only when the database dialog reports Oracle
 * selected and the summary's current host installed successfully. Back and Next hide this dialog
 * and center and show a neighbour; Finish and closing the window exit the process.
 */
package norrabex.install.gui;

import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

public class ResultDialog extends DialogBoxVisited {

	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(ResultDialog.class);

	private static final long serialVersionUID = -720606746456052928L;

	private JPanel matterPanel = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JLabel indicateLabel = new JLabel();

	private JLabel sumLabel = new JLabel();

	private JButton finishButton = new JButton();

	private JLabel moreLabel = new JLabel();

	private JButton backButton = new JButton();

	private JLabel installContLabel = new JLabel();

	private JScrollPane resultScrollPane = new JScrollPane();

	/**
	 * Used to reach the summary dialog for result text and the database dialog for the Oracle
	 * check.
	 */
	private Installer m_parentInstaller;

	private JTextArea resultText = new JTextArea();

	/**
	 * Raised etched border with a white highlight and grey shadow, applied to the results text
	 * area.
	 */
	private Border border1;

	private GridBagLayout gridBagLayout3 = new GridBagLayout();

	JLabel extraLabel = new JLabel();

	JButton nextButton = new JButton();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	public ResultDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		try {
			jbInit();
			pack();
		} catch (Exception x) {
			LOG.error(x.toString(), x);
		}
	}

	public ResultDialog() {
		this(null, "", false);
	}

	/**
	 * Wizard constructor. prevDialog must be a DialogBoxVisited for the cast to succeed, and the
	 * installer's summary dialog must already exist because its result text is read here.
	 */
	public ResultDialog(JDialog prevDialog, Installer parentInstaller) {
		this();

		m_prevDialog = (DialogBoxVisited) prevDialog;

		m_parentInstaller = parentInstaller;

		String sLineSeparator = System.getProperty("line.separator");
		resultText.setText(BrandResource.PRODUCT + " "
				+ OmniReplicatorVersion.getVersion()
				+ " Installation Results" + sLineSeparator
				+ sLineSeparator);
		resultText.append(m_parentInstaller.getSummaryDialog().getResultText());

	}

	/**
	 * Lays out a content panel (heading labels over a scrolling results area) above Back, Finish
	 * and Next. The root pane's default button is Next, and the button panel gets a focus policy
	 * that keeps traversal inside it.
	 */
	private void jbInit() throws Exception {
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(178, 178, 178));
		this.setResizable(true);
		this.setTitle("Installation Wizard: Installation Results");
		this.addWindowListener(new WindowAdapter() {

			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		this.getContentPane().setLayout(gridBagLayout3);
		matterPanel.setLayout(gridBagLayout1);
		matterPanel.setBorder(BorderFactory.createEtchedBorder());
		matterPanel.setMinimumSize(new Dimension(526, 301));
		matterPanel.setPreferredSize(new Dimension(526, 301));
		buttonPanel.setLayout(gridBagLayout2);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		indicateLabel.setText("Installation Results");
		sumLabel.setText(" ");
		finishButton.setMaximumSize(new Dimension(80, 27));
		finishButton.setMinimumSize(new Dimension(80, 27));
		finishButton.setPreferredSize(new Dimension(80, 27));
		finishButton.setText("Finish");
		finishButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				finishButton_actionPerformed(e);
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
		// Disabling the area stops the user from editing the results; line wrapping breaks long
		// result lines inside the area.
		resultText.setEnabled(false);
		resultText.setFont(new Font("Dialog", Font.PLAIN, 10));
		resultText.setBorder(border1);
		resultText.setLineWrap(true);
		extraLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		extraLabel.setText("Click Finish to exit the application.");
		nextButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				nextButton_actionPerformed(e);
			}
		});
		nextButton.setText("Next");
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setMaximumSize(new Dimension(80, 27));
		this.getContentPane().add(
				matterPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 0, 11), 0, 7));
		matterPanel
				.add(indicateLabel, new GridBagConstraints(1, 1, 1, 1, 0.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 458, 2));
		this.getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 11, 6, 11), 0, 0));
		matterPanel
				.add(sumLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(6, 0, 0, 499), 68, 2));
		matterPanel.add(moreLabel, new GridBagConstraints(1, 1, 0, 0, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		matterPanel.add(installContLabel, new GridBagConstraints(0, 0, 0, 0,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		matterPanel.add(resultScrollPane, new GridBagConstraints(1, 3, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 0, 14, 4), 0, 231));
		matterPanel.add(extraLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(7, 0, 0, 4), 568, 18));
		// The text area becomes the scroll pane's view, so long results scroll instead of growing
		// the dialog.
		resultScrollPane.getViewport().add(resultText, null);
		buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(18, 267, 16, 0), 0, 0));
		buttonPanel.add(finishButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(18, 15, 16, 0), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(18, 15, 16, 41), 0, 0));
		this.getRootPane().setDefaultButton(nextButton);
		buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
		nextButton.setMnemonic('N');
		backButton.setMnemonic('B');
		finishButton.setMnemonic('F');

	}

	/**
	 * The Back button returns to the previous dialog.
	 * 
	 * @param e
	 */
	void backButton_actionPerformed(ActionEvent e) {

		// The previous dialog is centered and resized by centerWindow before it is shown.
		if (m_prevDialog != null) {
			setVisible(false);
			centerWindow(m_prevDialog);
			m_prevDialog.setVisible(true);
		}

	}

	void finishButton_actionPerformed(ActionEvent e) {

		// Ends the JVM with status 0; this is the normal way out of the wizard.
		System.exit(0);
	}

	/**
	 * After the superclass handles the event, closing the window exits the same way as Finish.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * The windowActivated() event occurs when this dialog appears on the
	 * screen. The installation results are refreshed and the Next button is
	 * shown or hidden.
	 * 
	 * @param e
	 */
	void this_windowActivated(WindowEvent e) {
		// Making buttonPanel the focus cycle root applies ButtonFocusTraversalPolicy, and Back
		// takes focus first.
		buttonPanel.setFocusCycleRoot(true);
		backButton.requestFocus();
		String sLineSeparator = System.getProperty("line.separator");
		// setText replaces the old content, so repeated activations never accumulate duplicate
		// copies of the results.
		resultText.setText(BrandResource.PRODUCT + " "
				+ OmniReplicatorVersion.getVersion()
				+ " Installation Results" + sLineSeparator
				+ sLineSeparator);
		resultText.append(m_parentInstaller.getSummaryDialog().getResultText());

		//Show the Next button and some instructional text under the
		//right conditions.

		if (m_parentInstaller.getDatabaseDialog().isOracleSelected() &&
				m_parentInstaller.getSummaryDialog().getCurrentHost().isInstallSuccessful()) {
			// The heading and extraLabel together read as one sentence split across two lines.
			indicateLabel.setText("Select the Next button to configure replication parameters for ," );
			nextButton.setVisible(true);
			extraLabel.setText("Oracle servers, or select Finish to exit the application");
		}
		else {
			indicateLabel.setText("Select Finish to exit the application");
			nextButton.setVisible(false);
			// A single space rather than an empty string keeps the label's height in the layout.
			extraLabel.setText(" ");
		}
	}

	/**
	 * Caps the dialog's current size to the screen, centers it from that size, then forces
	 * 650x450. For a 1280x800 screen and a 700x500 dialog the corner is (290, 150). It does not
	 * make the dialog visible.
	 */
	private void centerWindow(JDialog centerWindow) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = centerWindow.getSize();

		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;
		centerWindow.setLocation((screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
		centerWindow.setSize(650, 450);
		centerWindow.invalidate();
		
	}

	void nextButton_actionPerformed(ActionEvent e) {

		// Without a next dialog the click does nothing and this dialog stays visible.
		if (m_nextDialog != null) {

			setVisible(false);
			this.centerWindow(m_nextDialog);
			m_nextDialog.setVisible(true);
		}
	}

	/**
	 * This FocusTraversalPolicy sets the appropriate focus behavior for the
	 * button panel in the dialog.
	 */
	private class ButtonFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy {

		/**
		 * Every container method returns buttonPanel, so focus traversal cycles within the buttons
		 * and enters at Back.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return backButton;
		}

		public Container getNextContainer() {
			return buttonPanel;
		}

		public Container getPrevContainer() {
			return buttonPanel;
		}

		public Container getCurrentContainer() {
			return buttonPanel;
		}
	}
}
