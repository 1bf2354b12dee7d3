/*
 * Collects the settings for reaching DB2 on z/OS from Java as one page of the installer wizard:
 * the JDBC driver type and directory, the DB2 load library path, and the STEPLIB,
 * DB2SQLJPROPERTIES and PROCLIB environment values. The constructor builds the widgets and layout
 * through jbInit, and populatePanel then replaces the placeholder texts with localized messages.
 * populateValuesFromPreviousInstallations fills the fields from the old install data. verifyPanel
 * requires the three mandatory fields, and saveData writes all values into the DB2 MVS entry of
 * the new install data. Help texts are chosen by identity of the focused component.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MVSJDBCPanel extends WizardPanel {
	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();
	private static final long serialVersionUID = -526600402056868074L;

	/**
	 * Resolved once when the class loads and handed to the superclass constructor as the page
	 * title.
	 */
	private static String JDBC_DB2ZOS_TITLE = omniMessages.db2ZOSTitle();

	/**
	 * Help Topics
	 */
	private static final String DB2ZOS_DRV_TYPE_HELP = omniMessages
			.db2ZOSDrvTypeHelp();
	private static final String DB2ZOS_DRV_DIR_HELP = omniMessages
			.db2ZOSDrvTypeHelp();
	private static final String DB2ZOS_LIBPATH_HELP = omniMessages
			.db2ZOSLibPathHelp();
	private static final String DB2ZOS_STEPLIB_HELP = omniMessages
			.db2ZOSStepLibHelp();
	private static final String DB2ZOS_DB2SQLPROPERTIES_HELP = omniMessages
			.db2ZOSDb2SqlPropertiesHelp();
	private static final String DB2ZOS_PROC_LIB_HELP = omniMessages
			.db2ZOSProcLibHelp();

	/**
	 * Every widget is created at field initialization, so jbInit, populatePanel and the data
	 * methods can all use these references without null checks.
	 */
	JTextArea m_taTopic = new JTextArea();
	JLabel m_lblLibpath = new JLabel();
	JTextField m_tfLibpath = new JTextField();
	JLabel m_lblSteplib = new JLabel();
	JTextField m_tfSteplib = new JTextField();
	JLabel m_lblDb2sqlproperties = new JLabel();
	JTextField m_tfDb2sqlproperties = new JTextField();
	JLabel m_lblTypeJDBCDrv = new JLabel();
	JComboBox<String> m_cbTypeJDBCDrv = new JComboBox<String>();
	JLabel m_lblJDBCDrvDir = new JLabel();
	JTextField m_tfJDBCDrvDir = new JTextField();
	JButton m_pbBrowse = new JButton();
	JLabel m_envLabel = new JLabel();
	JSeparator m_envSeparator = new JSeparator();
	JLabel m_lblProceduralLib = new JLabel();
	JTextField m_tfProcedurelLib = new JTextField();

	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout m_gblMain = new GridBagLayout();
	JPanel m_headerPanel = new JPanel();
	JPanel m_bodyPanel = new JPanel();
	GridBagLayout m_gblHeader = new GridBagLayout();
	GridBagLayout m_gblBody = new GridBagLayout();

	/**
	 * Any exception from jbInit is only printed, so the panel is still constructed, possibly with
	 * an incomplete layout.
	 */
	public MVSJDBCPanel() {
		super(JDBC_DB2ZOS_TITLE);
		m_bVerifiable = true;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void populateValuesFromPreviousInstallations() {
		// Reads from the old install data, and writes to nothing there, so loading earlier values
		// never changes what saveData later stores until the user's fields are saved.
		InstallData data = InstallData.getOldInstance();
		DbmsTypesData dbms = data.getDbmsTypesData();
		// Each level may be absent: with no DBMS data or no DB2 MVS entry the fields keep the
		// empty text that jbInit gave them.
		if (dbms != null) {
			DbmsData mvs = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS);
			if (mvs != null) {
				m_tfJDBCDrvDir.setText(mvs.getJdbcDriverPath());
				m_tfLibpath.setText(mvs.getDb2LibPath());
				m_tfSteplib.setText(mvs.getEnvironment("STEPLIB"));
				// The combo box is not editable, so in Swing a stored type that is not among its
				// items leaves the current selection unchanged.
				m_cbTypeJDBCDrv.setSelectedItem(mvs.getJdbcDriverType());
				m_tfDb2sqlproperties.setText(mvs.getEnvironment(
						"DB2SQLJPROPERTIES"));
				m_tfProcedurelLib.setText(mvs.getEnvironment("PROCLIB"));
			}
		}
	}

	/**
	 * Used to signal that we need to save our data.
	 */
	@Override
	public void saveData() {
		// Get the new instance of our install data.
		InstallData data = InstallData.getNewInstance();

		// get our dbms type data
		DbmsTypesData dbms = data.getDbmsTypesData();
		// Creates and attaches any missing container before filling it, so a first save on a fresh
		// install still yields a DB2 MVS entry that later lookups find.
		if (dbms == null) {
			dbms = new DbmsTypesData();
			data.setDbmsTypesData(dbms);
		}
		// get our MVS data
		DbmsData mvs = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS);
		if (mvs == null) {
			mvs = new DbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS);
			dbms.useDatabaseType(mvs);
		}
		// populate it from our field values
		mvs.setJdbcDriverPath(m_tfJDBCDrvDir.getText().trim());
		mvs.setDb2LibPath(m_tfLibpath.getText().trim());
		mvs.setEnvironment("STEPLIB", m_tfSteplib.getText().trim());
		// Stored as the selected object cast to String, which is null when nothing is selected.
		mvs.setJdbcDriverType((String) m_cbTypeJDBCDrv.getSelectedItem());

		// Optional values are written only when the check passes; otherwise setEnvironment is not
		// called and whatever the entry already holds for that key is left as it was.
		if (VerifyInputWidgets.isTextDefined(m_tfDb2sqlproperties.getText())) {
			mvs.setEnvironment("DB2SQLJPROPERTIES",
					m_tfDb2sqlproperties.getText().trim());
		}

		if (VerifyInputWidgets.isTextDefined(m_tfProcedurelLib.getText())) {
			mvs.setEnvironment("PROCLIB", m_tfProcedurelLib.getText().trim());
		}

	}

	/**
	 * This method is responsible for initializing the texts of this panel
	 * from our message table.
	 */
	@Override
	void populatePanel() {
		// Overwrites the placeholder texts set in jbInit, so any label added to the layout needs a
		// matching line here or it keeps its placeholder.
		m_taTopic.setText(omniMessages.db2ZOSSubHeader());
		m_lblLibpath.setText(omniMessages.db2ZOSLibPath());
		m_lblSteplib.setText(omniMessages.db2ZOSStepLib());
		m_lblDb2sqlproperties.setText(omniMessages.db2ZOSDb2SqlProperties());
		m_lblTypeJDBCDrv.setText(omniMessages.db2ZOSDrvType());
		m_lblJDBCDrvDir.setText(omniMessages.db2ZOSDrvDir());
		m_envLabel.setText(omniMessages.db2ZOSEnvVar());
		m_lblProceduralLib.setText(omniMessages.db2ZOSProcLib());

		m_pbBrowse.setText(omniMessages.db2ZOSBtnBrowse());
	}

	/**
	 * This method is responsible for validating the values of the data fields for the current panel.
	 *
	 * @return true if all required fields are filled in.
	 */
	@Override
	protected boolean verifyPanel() {
		// verify that JDBC Driver path entered
		String sInstallDir = m_tfJDBCDrvDir.getText();
		// Checks run in screen order and stop at the first failure, so only one error message is
		// shown and focus moves to that field; the two optional fields are never checked.
		if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
			setError(omniMessages.mvsJdbcDirNoPath());
			setFocusComponent(m_tfJDBCDrvDir);
			return false;
		}

		// verify that Lib path is entered
		sInstallDir = m_tfLibpath.getText();
		if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
			setError(omniMessages.mvsLibNoPath());
			setFocusComponent(m_tfLibpath);
			return false;
		}

		// verify that StepLib is entered
		sInstallDir = m_tfSteplib.getText();
		if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
			setError(omniMessages.mvsStepLibNoPath());
			setFocusComponent(m_tfSteplib);
			return false;
		}

		// Reached only when the driver directory, LIBPATH and STEPLIB all pass the check.
		return true;
	}

	/**
	 * Retrieves the help text from our message table for the given component.
	 *
	 * @param comp
	 *            Component that help is being requested on.
	 * @return Help text.
	 */
	@Override
	String getHelpText(Component comp) {
		// Compares references, not values, so only these exact widget instances get help text.
		if (comp == m_cbTypeJDBCDrv) {
			return DB2ZOS_DRV_TYPE_HELP;
		} else if (comp == m_tfJDBCDrvDir) {
			return DB2ZOS_DRV_DIR_HELP;
		} else if (comp == m_tfLibpath) {
			return DB2ZOS_LIBPATH_HELP;
		} else if (comp == m_tfSteplib) {
			return DB2ZOS_STEPLIB_HELP;
		} else if (comp == m_tfDb2sqlproperties) {
			return DB2ZOS_DB2SQLPROPERTIES_HELP;
		} else if (comp == m_tfProcedurelLib) {
			return DB2ZOS_PROC_LIB_HELP;
		}
		// We don't know what component this was
		return null;
	}

	/**
	 * Tell the framework what component should have the focus when the panel is first visible.
	 *
	 * @return The component that should have focus.
	 */
	@Override
	Component getInitialFocusComponent() {
		return m_cbTypeJDBCDrv;
	}

	/**
	 * Sets fonts, colours, listeners and placeholder texts, then places widgets with
	 * GridBagLayout; the order of the add calls decides the rows, because most constraints use
	 * RELATIVE positions.
	 */
	void jbInit() throws Exception {
		this.setLayout(m_gblMain);
		this.setBackground(SystemColor.control);
		m_headerPanel.setBackground(SystemColor.control);
		m_headerPanel.setLayout(m_gblHeader);
		m_bodyPanel.setBackground(SystemColor.control);
		m_bodyPanel.setLayout(m_gblBody);
		m_taTopic.setBackground(SystemColor.control);
		m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_taTopic.setFocusable(false);
		m_taTopic.setEditable(false);
		m_taTopic.setText("XEnter the parameters for MVS JDBC driver. Click \"Next\" to continue.");
		m_lblLibpath.setBackground(SystemColor.control);
		m_lblLibpath.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblLibpath.setText("LIBPATH for DB2 Dynamic Load Libraries:");
		m_tfLibpath.setBackground(SystemColor.white);
		m_tfLibpath.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_tfLibpath.setText("");
		// Each editable text field gets the shared focus and key handlers, while the combo box
		// gets only the focus handler because typing into it is disabled.
		m_tfLibpath.addFocusListener(FOCUS_HANDLER);
		m_tfLibpath.addKeyListener(DATA_CHANGE_HANDLER);
		m_envLabel.setText("XEnvironment Variables");
		m_envLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblSteplib.setBackground(SystemColor.control);
		m_lblSteplib.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblSteplib.setText(
				"STEPLIB for DB2 Datasets (Must include the SDSNEXT, SDSNLOAD and SDSNLOD2 datasets):");
		m_tfSteplib.setBackground(SystemColor.white);
		m_tfSteplib.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_tfSteplib.setText("");
		m_tfSteplib.addFocusListener(FOCUS_HANDLER);
		m_tfSteplib.addKeyListener(DATA_CHANGE_HANDLER);
		m_lblDb2sqlproperties.setBackground(SystemColor.control);
		m_lblDb2sqlproperties.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblDb2sqlproperties.setText("DB2SQLJPROPERTIES [Optional]:");
		m_tfDb2sqlproperties.setBackground(SystemColor.white);
		m_tfDb2sqlproperties.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_tfDb2sqlproperties.setText("");
		m_tfDb2sqlproperties.addFocusListener(FOCUS_HANDLER);
		m_tfDb2sqlproperties.addKeyListener(DATA_CHANGE_HANDLER);
		m_lblTypeJDBCDrv.setBackground(SystemColor.control);
		m_lblTypeJDBCDrv.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblTypeJDBCDrv.setText("XType of JDBC Driver:");
		m_cbTypeJDBCDrv.setBackground(SystemColor.white);
		m_cbTypeJDBCDrv.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_cbTypeJDBCDrv.setEditable(false);
		m_cbTypeJDBCDrv.addFocusListener(FOCUS_HANDLER);
		m_lblJDBCDrvDir.setBackground(SystemColor.control);
		m_lblJDBCDrvDir.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblJDBCDrvDir.setText("XJDBC Driver Directory:");
		m_tfJDBCDrvDir.setBackground(SystemColor.white);
		m_tfJDBCDrvDir.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_tfJDBCDrvDir.setText("");
		m_tfJDBCDrvDir.addFocusListener(FOCUS_HANDLER);
		m_tfJDBCDrvDir.addKeyListener(DATA_CHANGE_HANDLER);
		m_pbBrowse.setBackground(SystemColor.control);
		m_pbBrowse.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_pbBrowse.setMaximumSize(new Dimension(89, 24));
		m_pbBrowse.setMinimumSize(new Dimension(89, 24));
		m_pbBrowse.setText("XBrowse...");
		// Forwards clicks to a private method so that the browse logic can use the panel's fields
		// directly.
		m_pbBrowse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				m_pbBrowse_actionPerformed(e);
			}
		});
		m_lblProceduralLib.setBackground(SystemColor.control);
		m_lblProceduralLib.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_lblProceduralLib.setText("XProcedural Library [Optional]:");
		m_tfProcedurelLib.setBackground(SystemColor.white);
		m_tfProcedurelLib.setFont(new Font("Dialog", Font.PLAIN, 11));
		m_tfProcedurelLib.setText("");
		m_tfProcedurelLib.addFocusListener(FOCUS_HANDLER);
		m_tfProcedurelLib.addKeyListener(DATA_CHANGE_HANDLER);

		// A gridwidth of 0 equals REMAINDER, so the header fills the whole first row.
		add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
		// With weighty 16 against the header's 1, extra vertical space is split 16 to 1, giving
		// the body about 94 percent of it.
		add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
				1.0, 16.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0,
				0));
		m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Row one: the type label at column 0, then the combo box with gridwidth REMAINDER, which
		// ends the row.
		m_bodyPanel.add(m_lblTypeJDBCDrv, new GridBagConstraints(0, 0, 1, 1, 0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_bodyPanel.add(m_cbTypeJDBCDrv, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 0), 0, 0));
		m_bodyPanel.add(m_lblJDBCDrvDir,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Row two: the directory label and the field each take one cell, and the Browse button's
		// REMAINDER closes the row.
		m_bodyPanel.add(m_tfJDBCDrvDir,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 0), 0, 0));
		m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				0, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The environment label and the separator each span a full row of their own, heading the
		// environment fields below them.
		m_bodyPanel.add(m_envLabel,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
		m_bodyPanel.add(m_envSeparator, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The left cell of each remaining row: default gridwidth 1, no horizontal growth, so
		// labels keep their natural width.
		GridBagConstraints gcLeft = new GridBagConstraints();
		gcLeft.anchor = GridBagConstraints.WEST;
		gcLeft.weightx = 0;
		gcLeft.weighty = 1.0;

		// The right cell of each remaining row: REMAINDER ends the row after the field, and
		// weightx 1.0 with horizontal fill lets the field take the spare width.
		GridBagConstraints gcRight = new GridBagConstraints();
		gcRight.anchor = GridBagConstraints.WEST;
		gcRight.weightx = 1.0;
		gcRight.weighty = 1.0;
		gcRight.fill = GridBagConstraints.HORIZONTAL;
		gcRight.gridwidth = GridBagConstraints.REMAINDER;
		gcRight.insets = new Insets(0, 11, 0, 0);

		// Reusing the same two constraint objects is possible because GridBagLayout stores a copy
		// of the constraints on each add.
		m_bodyPanel.add(m_lblLibpath, gcLeft);
		m_bodyPanel.add(m_tfLibpath, gcRight);

		m_bodyPanel.add(m_lblSteplib, gcLeft);
		m_bodyPanel.add(m_tfSteplib, gcRight);

		m_bodyPanel.add(m_lblDb2sqlproperties, gcLeft);
		m_bodyPanel.add(m_tfDb2sqlproperties, gcRight);

		m_bodyPanel.add(m_lblProceduralLib, gcLeft);
		m_bodyPanel.add(m_tfProcedurelLib, gcRight);
	}

	/**
	 * The current text, trimmed, is the starting point for the path chooser, and whatever
	 * getPathFromUser returns replaces the field text.
	 */
	private void m_pbBrowse_actionPerformed(ActionEvent e) {
		String sInitialPath = m_tfJDBCDrvDir.getText().trim();
		m_tfJDBCDrvDir.setText(getPathFromUser(sInitialPath));
	}
}
