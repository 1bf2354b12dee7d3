/*
 * Wizard page that collects the directory of the Informix JDBC driver.
 * populateValuesFromPreviousInstallations copies the stored Informix driver path from
 * InstallData.getOldInstance() into the text field. populatePanel fills in localized texts and
 * enables Browse only for a local session. verifyPanel rejects a field with no text. saveData
 * writes the trimmed field text into the Informix DbmsData entry of that same InstallData object,
 * creating the DBMS containers if they are absent, so the text field is the state these steps
 * share.
 */
package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class InformixJDBCParamPanel extends WizardPanel
{
    private static final OmniMessages            omniMessages    = MessageLoader.getInstance().getOmniMessages();

	/**
	 * This is required by Serializable
	 */
	private static final long serialVersionUID = 2117351926268495080L;

	private static String INFORMIX_JDBC_TITLE = omniMessages.informixTitle();

	private static final String INFORMIX_JDBC_DIR_HELP = omniMessages.informixJdbcDirHelp();
		


    /**
     * The widgets are created at field initialization so jbInit can configure and place them; the
     * three GridBagLayouts belong to this panel, the header panel and the body panel.
     */
    JTextArea m_taTopic        = new JTextArea();
    JLabel m_lblDriverDir      = new JLabel();
    JTextField m_tfDriverDir   = new JTextField();
    JButton m_pbBrowse         = new JButton();
    TitledBorder titledBorder1;
    JPanel m_pnlFiller         = new JPanel();
    GridBagLayout m_gblMain    = new GridBagLayout();
    JPanel m_headerPanel       = new JPanel();
    JPanel m_bodyPanel         = new JPanel();
    GridBagLayout m_gblHeader  = new GridBagLayout();
    GridBagLayout m_gblBody    = new GridBagLayout();

    /**
     * Construct an instance of this class and initializes it.
     */
    public InformixJDBCParamPanel()
    {
    	super(INFORMIX_JDBC_TITLE);
    	
        // Turns on the inherited verifiable flag that goes with verifyPanel below.
        m_bVerifiable = true;
        // A failure in jbInit is only printed, so construction still returns, possibly with a
        // partly laid-out panel.
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


   // pre-populate from a previous installation
    /*package*/ void populateValuesFromPreviousInstallations()
    {
    	// Only reads; when there is no DBMS data or no Informix entry, the field keeps its current
    	// text.
    	InstallData data = InstallData.getOldInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        if(dbms != null)
        {
            DbmsData informix = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_INFORMIX);
            if (informix != null)
            {
                m_tfDriverDir.setText(informix.getJdbcDriverPath());
            }
        }
    }


    public void saveData()
    {
    	InstallData data = InstallData.getOldInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        // Missing containers are created and attached here, so the driver path below always has an
        // entry to be stored in.
        if(dbms == null) { dbms = new DbmsTypesData(); data.setDbmsTypesData(dbms); }

        DbmsData informix = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_INFORMIX);
        if(informix == null) { informix = new DbmsData(DbmsConstants.DBMS_TYPE_INFORMIX); dbms.useDatabaseType(informix); }

        // The path is trimmed before storing, while verifyPanel checks the untrimmed text.
        informix.setJdbcDriverPath(m_tfDriverDir.getText().trim());
    }


    void populatePanel() {
        m_taTopic.setText(omniMessages.informixSubHeader());
        m_lblDriverDir.setText(omniMessages.informixJdbcDir());
        m_pbBrowse.setText(omniMessages.informixBtnBrowse());
        // Browse is usable only when the install session is local; otherwise the directory must be
        // typed into the field.
        if (InstallSession.getInstance().isLocal())
        	m_pbBrowse.setEnabled(true);
        else
        	m_pbBrowse.setEnabled(false);
	}


    boolean verifyPanel()
    {
        // Any text accepted by VerifyInputWidgets.isTextDefined passes; on failure the error
        // message is set and focus moves to the field so it can be corrected.
        String sInstallDir = m_tfDriverDir.getText();
        if (VerifyInputWidgets.isTextDefined(sInstallDir) == true)
            return true;

        setError(omniMessages.informixJdbcDirNoPath());
        setFocusComponent(m_tfDriverDir);
        return false;
    }

    String getHelpText(Component a_comp)
    {
        // Only the driver directory field has help text; every other component gets null.
        if (a_comp == m_tfDriverDir) return INFORMIX_JDBC_DIR_HELP;

        return null;
    }


    Component getInitialFocusComponent()
    {
        return m_tfDriverDir;
    }


    private void jbInit() throws Exception
    {
        setLayout(m_gblMain);
        
        setBackground(SystemColor.control);
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Environment Variables");
        m_taTopic.setBackground(SystemColor.control);
        m_taTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_taTopic.setFocusable(false);
        m_taTopic.setEditable(false);
        // These design-time texts are overwritten with localized messages when populatePanel runs.
        m_taTopic.setText("XEnter the parameters required for the Informix JDBC driver. Click \"Next\" to continue.");
        m_lblDriverDir.setBackground(SystemColor.control);
        m_lblDriverDir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblDriverDir.setText("XJDBC Driver Directory:");
        m_tfDriverDir.setBackground(SystemColor.white);
        m_tfDriverDir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_tfDriverDir.setText("");
        m_tfDriverDir.addFocusListener(FOCUS_HANDLER);
        m_tfDriverDir.addKeyListener(DATA_CHANGE_HANDLER);
        m_pbBrowse.setBackground(SystemColor.control);
        m_pbBrowse.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_pbBrowse.setText("XBrowse...");
        m_pbBrowse.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_pbBrowse_actionPerformed(e);
                }
            });
        m_pnlFiller.setBackground(SystemColor.control);
        // A gridwidth or gridheight of 0 is GridBagConstraints.REMAINDER and -1 is RELATIVE; with
        // weighty 1.0 here against 16.0 for the body, the body receives 16 of every 17 units of
        // extra height.
        add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
        add(m_bodyPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 16.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblDriverDir, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The field has gridwidth 1 and the button ends the row with REMAINDER, so both share the
        // row under the label, and only the field widens because the button has weightx 0 and fill
        // NONE.
        m_bodyPanel.add(m_tfDriverDir, new GridBagConstraints(-1, -1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(-1, -1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The filler spans all remaining columns and rows with weighty 13, taking up spare height
        // so the label, field and button stay at the top of the body.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(-1, -1, 0, 0, 1.0, 13.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }


    private void m_pbBrowse_actionPerformed(ActionEvent e)
    {
        // The trimmed current text is the starting point passed to getPathFromUser, and whatever
        // it returns replaces the field text.
        String sInitialPath = m_tfDriverDir.getText().trim();
        m_tfDriverDir.setText(getPathFromUser(sInitialPath));
    }
}
