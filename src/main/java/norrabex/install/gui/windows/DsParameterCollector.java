/*
 * Swing dialog in an installer that asks whether DataStage is in use and, if so, for its server
 * and client install directories. Three Yes/No radio pairs drive enableOtherButtons,
 * enableServerFields and enableClientFields, which enable, disable and clear the path fields and
 * their Browse buttons. The two-argument constructor takes the previous dialog and an
 * IniFileCreator, and prefills the fields from the creator when it reports that this is not a
 * fresh install. Verify checks the paths, stores them in the creator, has it write its file and
 * then opens a FinalParameterCollector. Back reshows the previous dialog, and Cancel ends the JVM.
 */
package norrabex.install.gui.windows;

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
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import norrabex.install.VerifyListenerPort;
import norrabex.install.gui.InstallGuiFocusTraversalPolicy;
import norrabex.msg.OmniLogger;

/**
 * <p>Title: DsParameterCollector</p>
 * <p>Description: Collects DataStage parameters required for installation</p>
 */
public class DsParameterCollector extends JDialog {
	private final static long serialVersionUID = 3769076302313086680L;
	/**
	 * Shared by all instances and set only by the two-argument constructor, the first time that
	 * constructor runs.
	 */
	private static OmniLogger LOG = null;
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField clientText = new JTextField();
	JButton clientBrowse = new JButton();
	JButton serverBrowse = new JButton();
	JTextField serverText = new JTextField();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JButton verifyButton = new JButton();
	JButton cancelButton = new JButton();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	/**
	 * Holds the DataStage directories. It is read to prefill the fields, written by
	 * verifyDataStage, and asked to write its file once verification passes.
	 */
	IniFileCreator m_iniFileCreator;
	/**
	 * The previous dialog. Back shows it again, and verifyListenerPort reads the system directory
	 * and listener port from it.
	 */
	ParameterCollector m_parmCollect;
	JButton backButton = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel5 = new JLabel();
	JRadioButton yesDSButton = new JRadioButton();
	JRadioButton noDSButton = new JRadioButton();
	/**
	 * Each of the three groups keeps its Yes/No pair exclusive, so selecting one button deselects
	 * the other.
	 */
	ButtonGroup dsButtonGroup = new ButtonGroup();
	ButtonGroup dsSrvButtonGroup = new ButtonGroup();
	ButtonGroup dsClButtonGroup = new ButtonGroup();
	JRadioButton yesDSSrvButton = new JRadioButton();
	JRadioButton noDSSrvButton = new JRadioButton();
	JLabel jLabel6 = new JLabel();
	JRadioButton noDSClButton = new JRadioButton();
	JRadioButton yesDSClButton = new JRadioButton();
	JLabel jLabel7 = new JLabel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	public DsParameterCollector(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
			m_iniFileCreator.getDirectory();
			enableOtherButtons(false);
			if (!m_iniFileCreator.isFreshInstall())
				populateTextFields();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the layout and stores the collaborators. It then starts with every sub-choice
	 * disabled and, on a non-fresh install, refills the fields from the ini file creator.
	 */
	public DsParameterCollector(ParameterCollector a_parmCollect, IniFileCreator a_iniFileCreator) {
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			LOG.logError(e.getMessage());
		}
		int nCount = 0;
		m_parmCollect = a_parmCollect;
		m_iniFileCreator = a_iniFileCreator;
		if (LOG == null) {
			LOG = OmniLogger.getOmniLogger(DsParameterCollector.class);
		}
		// Must run before populateTextFields. Disabling clears both path fields, so reversing the
		// order would erase the values just loaded.
		enableOtherButtons(false);
		if (!m_iniFileCreator.isFreshInstall())
			populateTextFields();
	}

	//Component initialization
	private void jbInit() throws Exception {
		// Two panels are stacked: jPanel1 holds the questions and path fields, and jPanel2 holds
		// Back, Verify and Cancel in columns 0 to 2.
		this.getContentPane().setLayout(gridBagLayout3);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setMinimumSize(new Dimension(605, 400));
		jPanel1.setPreferredSize(new Dimension(605, 400));
		jPanel1.setLayout(gridBagLayout2);
		jLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabel1.setText("Ascential's DataStage parameter collection");
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel3.setText("DataStage client path");
		clientBrowse.setFont(new Font("Dialog", Font.PLAIN, 10));
		clientBrowse.setText("Browse");
		// Each Browse button reaches getDirectory through an adapter that calls
		// clientBrowse_actionPerformed or serverBrowse_actionPerformed.
		clientBrowse.addActionListener(new DsParameterCollector_OraBrowse_actionAdapter(this));
		serverBrowse.setFont(new Font("Dialog", Font.PLAIN, 10));
		serverBrowse.setFocusPainted(true);
		serverBrowse.setText("Browse");
		serverBrowse.addActionListener(new DsParameterCollector_MSSBrowse_actionAdapter(this));
		jLabel4.setText("DataStage server path");
		jLabel4.setFont(new Font("Dialog", Font.PLAIN, 10));
		clientText.setFont(new Font("Dialog", Font.PLAIN, 10));
		clientText.setText("");
		serverText.setFont(new Font("Dialog", Font.PLAIN, 10));
		serverText.setText("");
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setMinimumSize(new Dimension(605, 50));
		jPanel2.setOpaque(true);
		jPanel2.setPreferredSize(new Dimension(605, 50));
		jPanel2.setLayout(gridBagLayout1);
		verifyButton.setText("Verify");
		verifyButton.addActionListener(new DsParameterCollector_okButton_actionAdapter(this));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new DsParameterCollector_cancelButton_actionAdapter(this));
		// Closing the window only hides the dialog. Unlike Cancel, it does not end the process.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setTitle("Ascential's DataStage Parameter Collection");
		this.setResizable(true);
		backButton.setText("Back");
		backButton.addActionListener(new DsParameterCollector_backButton_actionAdapter(this));
		jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel5.setText("Are you using Ascential's DataStage?");
		yesDSButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		yesDSButton.setText("Yes");
		yesDSButton.addActionListener(new DsParameterCollector_yesDSButton_actionAdapter(this));
		noDSButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		// No is preselected in all three groups, which matches the disabled start state that
		// enableOtherButtons(false) sets.
		noDSButton.setSelected(true);
		noDSButton.setText("No");
		noDSButton.addActionListener(new DsParameterCollector_noDSButton_actionAdapter(this));
		yesDSSrvButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		yesDSSrvButton.setText("Yes");
		yesDSSrvButton.addActionListener(new DsParameterCollector_yesDSSrvButton_actionAdapter(this));
		noDSSrvButton.setText("No");
		noDSSrvButton.addActionListener(new DsParameterCollector_noDSSrvButton_actionAdapter(this));
		noDSSrvButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		noDSSrvButton.setSelected(true);
		jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel6.setText("Is there a DataStage server on this host that will participate in data movement?");
		noDSClButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		noDSClButton.setSelected(true);
		noDSClButton.setText("No");
		noDSClButton.addActionListener(new DsParameterCollector_noDSClButton_actionAdapter(this));
		yesDSClButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		yesDSClButton.setText("Yes");
		yesDSClButton.addActionListener(new DsParameterCollector_yesDSClButton_actionAdapter(this));
		jLabel7.setAlignmentY(Component.CENTER_ALIGNMENT);
		jLabel7.setIconTextGap(0);
		dsButtonGroup.add(yesDSButton);
		dsButtonGroup.add(noDSButton);
		dsSrvButtonGroup.add(yesDSSrvButton);
		dsSrvButtonGroup.add(noDSSrvButton);
		dsClButtonGroup.add(yesDSClButton);
		dsClButtonGroup.add(noDSClButton);
		jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel7.setText(" Will this host be used for modelling data movement (using Replicate1 Director)?");
		jPanel2.add(
			backButton,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(7, 30, 10, 0),
				49,
				4));
		jPanel2.add(
			verifyButton,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(7, 69, 10, 0),
				43,
				4));
		jPanel2.add(
			cancelButton,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(7, 92, 10, 19),
				41,
				4));
		this.getContentPane().add(
			jPanel1,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(6, 7, 0, 13),
				0,
				-34));
		// jPanel1 rows: 0 title, 1 DataStage question, 2 server question, 3 server label, 4 server
		// path with Browse, 5 client question, 6 client label, 7 client path with Browse. The Yes
		// and No buttons sit in columns 1 and 2.
		jPanel1.add(
			jLabel1,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(12, 4, 0, 146),
				103,
				1));
		jPanel1.add(
			jLabel5,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(34, 4, 0, 272),
				41,
				4));
		jPanel1.add(
			jLabel6,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(24, 4, 0, 5),
				3,
				4));
		jPanel1.add(
			jLabel4,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 4, 0, 90),
				42,
				4));
		jPanel1.add(
			jLabel7,
			new GridBagConstraints(
				0,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(18, 3, 0, 5),
				0,
				4));
		jPanel1.add(
			jLabel3,
			new GridBagConstraints(
				0,
				6,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 4, 0, 66),
				65,
				4));
		jPanel1.add(
			yesDSButton,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(37, 0, 0, 0),
				2,
				-5));
		jPanel1.add(
			noDSButton,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(37, 0, 0, 9),
				1,
				-5));
		jPanel1.add(
			yesDSSrvButton,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(25, 0, 0, 0),
				2,
				-5));
		jPanel1.add(
			noDSSrvButton,
			new GridBagConstraints(
				2,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(25, 0, 0, 9),
				1,
				-5));
		// The path field takes all extra width (weightx 1.0), while its Browse button spans both
		// radio columns.
		jPanel1.add(
			serverText,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 0, 0),
				489,
				0));
		jPanel1.add(
			serverBrowse,
			new GridBagConstraints(
				1,
				4,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 9),
				25,
				-3));
		jPanel1.add(
			yesDSClButton,
			new GridBagConstraints(
				1,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(18, 0, 0, 0),
				2,
				-5));
		jPanel1.add(
			noDSClButton,
			new GridBagConstraints(
				2,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(18, 0, 0, 9),
				1,
				-5));
		jPanel1.add(
			clientBrowse,
			new GridBagConstraints(
				1,
				7,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 124, 9),
				25,
				-3));
		// The 124-pixel bottom inset on row 7 pads the panel below the last field.
		jPanel1.add(
			clientText,
			new GridBagConstraints(
				0,
				7,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 124, 0),
				489,
				-1));
		this.getContentPane().add(
			jPanel2,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 7, 12, 12),
				0,
				0));
		// Pressing Enter in the dialog fires Verify. The mnemonics B, V and e reach Back, Verify
		// and Cancel.
		this.getRootPane().setDefaultButton(verifyButton);
		backButton.setMnemonic('B');
		cancelButton.setMnemonic('e');
		verifyButton.setMnemonic('V');
	}

	/**
	 * getDirectory performs the task of displaying the Directory selection dialog
	 * @param a_sTitle Title for directory selection
	 * @param a_sDirectory Directory preselected in the dialog, if any
	 * @return String absolute path of Directory chosen by user, or null if none was chosen
	 */
	public String getDirectory(String a_sTitle, String a_sDirectory) {
		JFileChooser chooser = new JFileChooser();
		// A null or empty preset leaves the chooser at its default directory.
		if (a_sDirectory != null && a_sDirectory.length() > 0)
			chooser.setSelectedFile(new File(a_sDirectory));
		try {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} catch (IllegalArgumentException e) {
		}
		chooser.setDialogTitle(a_sTitle);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Approval returns the absolute, trimmed path. Cancelling or closing the chooser
			// returns null, so callers keep their old text.
			return (chooser.getSelectedFile().getAbsolutePath().trim());
		}
		return null;
	}

	void clientBrowse_actionPerformed(ActionEvent e) {
		// The current field text preselects the chooser, and a null result leaves the field
		// unchanged.
		String sDirectory = getDirectory("Select DataStage client installation path", clientText.getText());
		if (sDirectory != null)
			clientText.setText(sDirectory);
	}

	void serverBrowse_actionPerformed(ActionEvent e) {
		String sDirectory = getDirectory("Select DataStage server installation path", serverText.getText());
		if (sDirectory != null)
			serverText.setText(sDirectory);
	}
	void cancelButton_actionPerformed(ActionEvent e) {
		// Cancel ends the whole JVM with status 0, not just this dialog.
		System.exit(0);
	}

	void verifyButton_actionPerformed(ActionEvent e) {
		performValidation();
	}
	/**
	 * On success, the creator writes its file before this dialog hides, and the final dialog then
	 * opens centred on screen.
	 */
	public void performValidation() {
		boolean bVerified = verifyParameters();
		if (bVerified) {
			LOG.logInfo("Verification succeeded");
			m_iniFileCreator.createAndWriteToFile();
			setVisible(false);
			FinalParameterCollector parmCollect = new FinalParameterCollector();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dialogSize = parmCollect.getSize();
			// Clamping to the screen size keeps the centring offsets from going negative. For
			// example, a 605x500 dialog on a 1024x768 screen lands at (209, 134), while a
			// 1200-wide dialog is treated as 1024 wide and lands at x 0.
			if (dialogSize.height > screenSize.height)
				dialogSize.height = screenSize.height;
			if (dialogSize.width > screenSize.width)
				dialogSize.width = screenSize.width;
			parmCollect.setLocation(
				(screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
			parmCollect.invalidate();
			parmCollect.setVisible(true);
		} else {
			// Nothing is written and the dialog stays open, so the user can correct the paths and
			// press Verify again.
			JOptionPane.showMessageDialog(
				this,
				"Verification failed for DataStage parameters. Please check the directory names and try again OR \nOption button is selected and path is not specified.");
		}
	}

	/**
	 * populateTextFields: This method populates the text fields with the DataStage
	 * directories already known to the ini file creator
	 */
	private void populateTextFields() {
		String sClientDir = m_iniFileCreator.getDsClientDir();
		String sServerDir = m_iniFileCreator.getDsServerDir();
		// The text is set first. isAnyValueFound then enables each field, or disables and clears a
		// field whose stored value is null or empty.
		clientText.setText(sClientDir);
		serverText.setText(sServerDir);

		// The client check must come first: the first check that finds a value enables the
		// sub-choices and resets both to No, so the server's Yes chosen afterwards is kept.
		boolean bClientFieldValueFound = isAnyValueFound(sClientDir, true, true);
		boolean bServerFieldValueFound = isAnyValueFound(sServerDir, false, !bClientFieldValueFound);

		// setSelected does not fire the top Yes button's action listener, which is why the
		// sub-choices were already enabled inside isAnyValueFound.
		if (bClientFieldValueFound || bServerFieldValueFound)
			yesDSButton.setSelected(true);
	}

	/**
	 * Returns true for a non-null, non-empty value, after enabling that side's field and selecting
	 * its Yes. Otherwise it disables that side, which also clears the field. a_bEnableAllButtons
	 * lets the caller enable the sub-choices only once.
	 */
	private boolean isAnyValueFound(String a_sValue, boolean a_bClient, boolean a_bEnableAllButtons) {
		if (a_sValue != null && !(a_sValue.equals(""))) {
			if (a_bEnableAllButtons)
				enableOtherButtons(true);
			if (a_bClient) {
				enableClientFields(true);
				yesDSClButton.setSelected(true);
			} else {
				enableServerFields(true);
				yesDSSrvButton.setSelected(true);
			}
			return true;
		} else {
			if (a_bClient)
				enableClientFields(false);
			else
				enableServerFields(false);
			return false;
		}
	}

	/**
	 * verify(): 	This method verifies
	 * 				1) the DataStage parameters specified by the user
	 */
	private boolean verifyParameters() {
		if (!verifyDataStage())
			return false;
		return true;
	}

	/**
	 * Checks the client and then the server, storing each accepted value in the ini file creator
	 * as it goes. The first failure returns false, so a failing client leaves the server value
	 * unstored.
	 */
	private boolean verifyDataStage() {
		String sClientDir = clientText.getText();
		String sServerDir = serverText.getText();
		// An empty field passes only when its No is selected, and it is stored as an empty path.
		if (sClientDir == null || sClientDir.length() == 0) {
			if (yesDSClButton.isSelected()) {
				return false;
			} else
				m_iniFileCreator.setDsClientDir("");
		} else {
			// A non-empty path must exist on disk. If it does not, the stored value is cleared and
			// verification fails, for example a mistyped client path fails before the server value
			// is checked.
			if (!new File(sClientDir).exists()) {
				m_iniFileCreator.setDsClientDir("");
				return false;
			} else
				m_iniFileCreator.setDsClientDir(sClientDir);
		}
		if (sServerDir == null || sServerDir.length() == 0) {
			if (yesDSSrvButton.isSelected()) {
				return false;
			} else
				m_iniFileCreator.setDsServerDir("");
		} else {
			if (!new File(sServerDir).exists()) {
				m_iniFileCreator.setDsServerDir("");
				return false;
			} else {
				m_iniFileCreator.setDsServerDir(sServerDir);
			}
		}
		return true;
	}

	/**
	 * Checks, in order, that the system directory is set, that drivers\etc\services exists under
	 * it, and that the listener port is a free number. Each failure shows a message, logs the same
	 * text and returns false. The port and system directory are stored only after every check
	 * passes.
	 */
	private boolean verifyListenerPort() {
		String sSysPath = m_parmCollect.getSysDir().trim();
		if (sSysPath == null || sSysPath.length() == 0) {
			JOptionPane.showMessageDialog(this, "Verification failed: No path specified for system directory");
			LOG.logError("Verification failed: No path specified for system directory");
			return false;
		}
		// The services path is built from the system directory, the separator and then
		// drivers\etc\services with backslashes. For example, system directory S gives S, the
		// separator, then drivers\etc\services.
		String sServicesDir = sSysPath + IniFileCreator.FILE_SEPARATOR + "drivers\\etc";
		String sServicesFile = sSysPath + IniFileCreator.FILE_SEPARATOR + "drivers\\etc\\services";
		File servicesFile = new File(sServicesFile);
		if (!servicesFile.exists()) {
			JOptionPane.showMessageDialog(
				this,
				"Verification failed: Unable to find services file in the system directory");
			LOG.logError("Verification failed: Unable to find services file in the system directory");
			return false;
		}
		String sListenerPort = m_parmCollect.getListenerPort();
		if (sListenerPort == null || sListenerPort.length() == 0) {
			JOptionPane.showMessageDialog(this, "Verification failed: No listener port specified");
			LOG.logError("Verification failed: No listener port specified");
			return false;
		}
		int nListenerPort = 0;
		try {
			// parseInt does not trim, so a port such as " 80" or "80a" is reported as non-numeric.
			nListenerPort = Integer.parseInt(sListenerPort);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Verification failed: Non-numeric listener port specified");
			LOG.logError("Verification failed: Non-numeric listener port specified");
			return false;
		}
		// The port check receives the directory that holds the services file, not the file itself.
		boolean bListenerPort = VerifyListenerPort.isListenerPortFree(nListenerPort, sServicesDir);
		if (!bListenerPort) {
			JOptionPane.showMessageDialog(this, "Verification failed: Port specified is in use");
			LOG.logError("Verification failed: Port specified is in use");
			return false;
		}
		m_iniFileCreator.setListenerPort(sListenerPort);
		m_iniFileCreator.setSysDir(sSysPath);
		return true;
	}

	/**
	 * Focus policy for the button panel: Verify gets default focus, and focus moves to the input
	 * panel in both directions.
	 */
	private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent(Container focusCycleRoot) {
			return verifyButton;
		}

		public Container getNextContainer() {
			return jPanel1;
		}

		public Container getPrevContainer() {
			return jPanel1;
		}

		public Container getCurrentContainer() {
			return jPanel2;
		}
	}

	/**
	 * Mirror of the button policy for the input panel. It defaults to the top Yes button and moves
	 * to the button panel in either direction.
	 */
	private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent(Container focusCycleRoot) {
			return yesDSButton;
		}

		public Container getNextContainer() {
			return jPanel2;
		}

		public Container getPrevContainer() {
			return jPanel2;
		}

		public Container getCurrentContainer() {
			return jPanel1;
		}
	}

	/**
	 * Hides this dialog and shows the previous one, centred with the same screen clamp as
	 * performValidation. Nothing entered here is stored in the ini file creator.
	 */
	void backButton_actionPerformed(ActionEvent e) {
		setVisible(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = m_parmCollect.getSize();
		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;
		m_parmCollect.setLocation(
			(screenSize.width - dialogSize.width) / 2,
			(screenSize.height - dialogSize.height) / 2);
		m_parmCollect.invalidate();
		m_parmCollect.setVisible(true);
	}
	/**
	 * Top Yes enables the sub-choices and resets both to No. Top No disables them and clears both
	 * paths.
	 */
	void yesDSButton_actionPerformed(ActionEvent e) {
		enableOtherButtons(true);
	}

	void noDSButton_actionPerformed(ActionEvent e) {
		enableOtherButtons(false);
	}
	/**
	 * A sub-choice Yes enables its path field and Browse button, and its No disables them and
	 * clears the field.
	 */
	void yesDSSrvButton_actionPerformed(ActionEvent e) {
		enableServerFields(true);
	}

	void noDSSrvButton_actionPerformed(ActionEvent e) {
		enableServerFields(false);
	}

	void yesDSClButton_actionPerformed(ActionEvent e) {
		enableClientFields(true);
	}

	void noDSClButton_actionPerformed(ActionEvent e) {
		enableClientFields(false);
	}
	/**
	 * Editability is toggled as well, so a disabled field cannot take typed text. Disabling also
	 * clears the path, so a No answer verifies as an empty directory.
	 */
	private void enableClientFields(boolean a_bEnableClButtons) {
		clientText.setEnabled(a_bEnableClButtons);
		clientBrowse.setEnabled(a_bEnableClButtons);
		clientText.setEditable(a_bEnableClButtons);
		if (!a_bEnableClButtons)
			clientText.setText("");
	}
	private void enableServerFields(boolean a_bEnableSrvButtons) {
		serverText.setEnabled(a_bEnableSrvButtons);
		serverBrowse.setEnabled(a_bEnableSrvButtons);
		serverText.setEditable(a_bEnableSrvButtons);
		if (!a_bEnableSrvButtons)
			serverText.setText("");
	}
	/**
	 * Disabling clears and locks both path fields and Browse buttons. Enabling only unlocks the
	 * radio pairs and selects No in each, leaving the path fields as they were until a Yes is
	 * chosen.
	 */
	private void enableOtherButtons(boolean a_bEnableButtons) {
		yesDSSrvButton.setEnabled(a_bEnableButtons);
		noDSSrvButton.setEnabled(a_bEnableButtons);
		yesDSClButton.setEnabled(a_bEnableButtons);
		noDSClButton.setEnabled(a_bEnableButtons);
		if (!a_bEnableButtons) {
			serverText.setText("");
			clientText.setText("");
			serverText.setEnabled(a_bEnableButtons);
			serverBrowse.setEnabled(a_bEnableButtons);
			clientText.setEnabled(a_bEnableButtons);
			clientBrowse.setEnabled(a_bEnableButtons);
			serverText.setEditable(a_bEnableButtons);
			clientText.setEditable(a_bEnableButtons);
		} else {
			noDSClButton.setSelected(true);
			noDSSrvButton.setSelected(true);
		}
	}
}
