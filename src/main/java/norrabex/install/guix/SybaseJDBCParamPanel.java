package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

/**
 * Wizard page that collects the Sybase JDBC driver directory. It reads and writes the value under
 * DbmsData type 3, which must be the same key in populateValuesFromPreviousInstallations and
 * saveData.
 */
public class SybaseJDBCParamPanel extends WizardPanel
  {
    // Message loader instance to load the resource message bundle
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   
    private static final long serialVersionUID = 5393583964759369530L;

    // The panel title
    private static String SYBASE_JDBC_TITLE = omniMessages.syBaseTitle();

    // The help text for the driver directory field
    private static final String SYBASE_JDBC_DIR_HELP = omniMessages.syBaseJdbcDirHelp();

    //
    // UI elements
    //

    JTextArea  m_taTopic              = new JTextArea();
    JLabel     m_lblDriverDir         = new JLabel();
    JTextField m_tfDriverDir          = new JTextField();
    TitledBorder titledBorder1;
    JButton    m_pbBrowse             = new JButton();
    JPanel     m_pnlFiller            = new JPanel();

    //
    // UI infrastructure
    //

    GridBagLayout m_gblMain         = new GridBagLayout();
    JPanel m_headerPanel            = new JPanel();
    JPanel m_bodyPanel              = new JPanel();
    GridBagLayout m_gblHeader       = new GridBagLayout();
    GridBagLayout m_gblBody         = new GridBagLayout();

    public SybaseJDBCParamPanel()
      {
        // The title comes from a static field that is resolved from the message bundle when the
        // class loads, before any instance exists.
        super(SYBASE_JDBC_TITLE);

        m_bVerifiable = true;
        
        try
          {
            // Do UI-builder initialization
            jbInit();
          }
        catch (java.lang.Exception ex)
          {
            // A layout failure is only printed. The constructor still returns, so the panel can
            // appear partly built.
            ex.printStackTrace();
          }
      }
    
    /**
     * Prefills the field from the earlier installation's data. If there is no DBMS data or no type
     * 3 entry, the field keeps whatever text it already has.
     */
    void populateValuesFromPreviousInstallations()
      {
        InstallData installData = InstallData.getOldInstance();
        DbmsTypesData dbmsInfo = installData.getDbmsTypesData();
        if (dbmsInfo != null)
          {
            // Type 3 must match the key used in saveData.
            DbmsData dbmsData = dbmsInfo.getDbmsData(DbmsConstants.DBMS_TYPE_SYBASE);
            if(dbmsData != null)
              {
                m_tfDriverDir.setText(dbmsData.getJdbcDriverPath());
              }
          }
      }
    
    /**
     * Writes into the new installation's data and creates the DBMS container and the type 3 entry
     * if either is missing. Calling this repeatedly reuses the same entry.
     */
    public void saveData()
      {
        InstallData installData = InstallData.getNewInstance();
        DbmsTypesData dbmsInfo = installData.getDbmsTypesData();
        if (dbmsInfo == null)
          {
            dbmsInfo = new DbmsTypesData();
            installData.setDbmsTypesData(dbmsInfo);
          }

        DbmsData dbmsData = dbmsInfo.getDbmsData(DbmsConstants.DBMS_TYPE_SYBASE);
        if(dbmsData == null)
          {
            dbmsData = new DbmsData(DbmsConstants.DBMS_TYPE_SYBASE);
            // Attaches the newly created entry to dbmsInfo. Otherwise the path set below would
            // live only in this local variable.
            dbmsInfo.useDatabaseType(dbmsData);
          }

        // The path is trimmed before it is stored, so "  /opt/jdbc " is saved as "/opt/jdbc". A
        // field holding only spaces is saved as an empty string.
        dbmsData.setJdbcDriverPath(m_tfDriverDir.getText().trim());
      }
    
    /**
     * Populate the panel with the localized texts and enable the Browse
     * button only for a local session.
     */
    void populatePanel()
      {
        // Populate the panel with the appropriate information.
        m_taTopic.setText(omniMessages.syBaseSubHeader());
        m_lblDriverDir.setText(omniMessages.syBaseJdbcDir());
        m_pbBrowse.setText(omniMessages.syBaseBtnBrowse());
        
        // Browse is enabled only for a local session. In any other session the directory has to be
        // typed in.
        if ((InstallSession.getInstance().isLocal() == true)) 
        	m_pbBrowse.setEnabled(true);
        else
          m_pbBrowse.setEnabled(false);
        
      }
    
    /**
     * Called to verify data integrity. In this case, it simply verifies
     * that the user has specified a JDBC driver directory.
     * 
     * @return returns true if data is valid and user is allowed to leave
     * this panel; returns false otherwise.
     */
    boolean verifyPanel()
      {
        String sInstallDir = m_tfDriverDir.getText();
        
        // On failure the error is shown, focus moves to the field and false is returned, which
        // keeps the user on this page.
        if (!VerifyInputWidgets.isTextDefined(sInstallDir))// if blank...
          {
            setError(omniMessages.syBaseJdbcDirNoPath());
            setFocusComponent(m_tfDriverDir);
            return false;
          }
        
        return true;
      }
    
    /**
     * Retrieve help text based on the supplied component. If the component
     * is recognized, this panel will return the associated help text;
     * otherwise a null is returned.
     *  
     * @param a_comp is the Component for which help text should be retrieved.
     * @return the associated help text, or null if no text found.
     */
    String getHelpText(Component a_comp)
      {
        // Components are matched by identity. Only the driver field has help text.
        if (a_comp == m_tfDriverDir)
          return SYBASE_JDBC_DIR_HELP;
        else
          return null;
      }
    
    Component getInitialFocusComponent()
      {
        return m_tfDriverDir;
      }
    
    /**
     * Creates and lays out the panel's components.
     * 
     */
    private void jbInit() throws Exception
      {
        // Establish the main panel's layout.
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);

        // Establish the header panel's layout.
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);

        // Establish the body panel's layout.
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), "Environment Variables");

        // Configure the topic text area component.
        m_taTopic.setBackground(SystemColor.control);
        m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_taTopic.setFocusable(false);
        m_taTopic.setEditable(false);
        // This text is for design time only. populatePanel replaces it and the other button and
        // label texts with localized messages.
        m_taTopic.setText("XEnter the parameters required for the Sybase JDBC driver. Click " +
                "\"Next\" to continue.");

        // Configure the driver directory label component.
        m_lblDriverDir.setBackground(SystemColor.control);
        m_lblDriverDir.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_lblDriverDir.setText("XJDBC Driver Directory:");

        // Configure the driver directory text field component.
        m_tfDriverDir.setBackground(Color.white);
        m_tfDriverDir.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_tfDriverDir.setText("");
        // Connects the field to the inherited focus and data-change handlers.
        m_tfDriverDir.addFocusListener(FOCUS_HANDLER);
        m_tfDriverDir.addKeyListener(DATA_CHANGE_HANDLER);

        // Configure the browse pushbutton component.
        m_pbBrowse.setBackground(SystemColor.control);
        m_pbBrowse.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_pbBrowse.setText("XBrowse...");
        m_pbBrowse.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
              {
                m_pbBrowse_actionPerformed(e);
              }
          });

        // Configure the internal "filler" panel.
        m_pnlFiller.setBackground(SystemColor.control);

        // Add the header and body panel to the main panel, define the
        // constraints under which they'll be put into place.
        this.add(m_headerPanel,new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        		GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
        
        // Because the header closed its row with REMAINDER, RELATIVE places the body on the next
        // row.
        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0,
                16.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11,
                11, 11, 11), 0, 0));

        // Add the topic text area to the header panel.
        m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the driver directory label component to the body panel.
        m_bodyPanel.add(m_lblDriverDir, new GridBagConstraints(0, 0, 0, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the driver directory text field component to the body panel.
        m_bodyPanel.add(m_tfDriverDir, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the browse pushbutton component to the body panel.
        m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));

        // Add the internal "filler" panel to the body panel.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0,
                13.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
                0, 0, 0), 0, 0));
      }

    /**
     * Event handler that is invoked when the Browse button is clicked. This method will
     * set the driver directory field text based on the directory selected from the file
     * selection dialog.
     * 
     * @param e is the ActionEvent object that specifies the button clicked.
     */
    private void m_pbBrowse_actionPerformed(ActionEvent e)
      {
        // The trimmed current text is the dialog's starting directory. Whatever getPathFromUser
        // returns replaces the field's contents.
        String sInitialPath = m_tfDriverDir.getText().trim();

        m_tfDriverDir.setText(getPathFromUser(sInitialPath));
      }
  }
