package norrabex.install.guix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Wizard page with one option, whether FOR BIT data is treated as characters. It reads and writes
 * the value under DbmsData type 7.
 */
public class TranslateBinDataAS400Panel extends WizardPanel
  {
    // Message loader instance to load the resource message bundle
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final long serialVersionUID = 3574703940973029284L;

    // The panel title
    private static String AS400_OFFBOX_TITLE = omniMessages.as400OffBoxTitle();

    // Help text for the "treat for bit data as characters" option.
    private static final String AS400_OFFBOX_FORBIT_HELP = omniMessages.as400OffBoxForBitHelp();
    
    //
    // UI elements
    //

    JTextArea     m_taTopic         = new JTextArea();
    JCheckBox     m_chkbTreatForBit = new JCheckBox();
    JPanel        m_pnlFiller       = new JPanel();

    //
    // UI infrastructure
    //

    GridBagLayout m_gblMain         = new GridBagLayout();
    JPanel        m_headerPanel     = new JPanel();
    JPanel        m_bodyPanel       = new JPanel();
    GridBagLayout m_gblHeader       = new GridBagLayout();
    GridBagLayout m_gblBody         = new GridBagLayout();

    
    /**
     * Create new TranslateBinDataAS400Panel
     */
    public TranslateBinDataAS400Panel()
      {
        // The title is resolved from the message bundle when the class loads.
        super(AS400_OFFBOX_TITLE);
        
        m_bVerifiable = true;

        try
          {
            jbInit();
          }
        catch (java.lang.Exception ex)
          {
            // A layout failure is only printed, and the panel may be partly built.
            ex.printStackTrace();
          }
      }
    
    /**
     * Restores the checkbox from the earlier installation. If there is no DBMS data or no type 7
     * entry, the checkbox keeps its current state.
     */
    void populateValuesFromPreviousInstallations()
      {
        InstallData installData = InstallData.getOldInstance();
        DbmsTypesData dbmsInfo = installData.getDbmsTypesData();
        if (dbmsInfo != null)
          {
            // Type 7 must match the key used in saveData.
            DbmsData dbmsData = dbmsInfo.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX);
            if(dbmsData != null)
              {
            	m_chkbTreatForBit.setSelected(dbmsData.isForBitDataTreatedAsChar());
              }
          }
      }

    /**
     * Writes into the new installation's data and creates the container and the type 7 entry if
     * they are missing.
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

        DbmsData dbmsData = dbmsInfo.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX);
        if(dbmsData == null)
          {
            dbmsData = new DbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX);
            // Attaches the new entry to dbmsInfo so that the setting below is kept.
            dbmsInfo.useDatabaseType(dbmsData);
          }
        // The checkbox state is written whether it is checked or unchecked.
        dbmsData.treatForBitDataAsChar(m_chkbTreatForBit.isSelected());

      }
    
    /**
     * Populate the panel with the localized texts.
     */
    void populatePanel()
      {
        // Populate the panel with the appropriate information.
        m_taTopic.setText(omniMessages.as400OffBoxSubHeader());
        m_chkbTreatForBit.setText(omniMessages.as400OffBoxForBit());    
      }
    
    /**
     * Retrieve help text based on the supplied component. If the component is
     * recognized, this panel will return the associated help text; otherwise a
     * null is returned.
     * 
     * @param a_comp
     *          is the Component for which help text should be retrieved.
     * @return the associated help text, or null if no text found.
     */
    String getHelpText(Component a_comp)
      {
        if (a_comp == m_chkbTreatForBit)
          return AS400_OFFBOX_FORBIT_HELP;
        else
          return null;
      }
    
    Component getInitialFocusComponent()
      {
        // The checkbox is the only input, so it takes the initial focus.
        return m_chkbTreatForBit;
      }
    
    /**
     * Called to verify data integrity. Since there is always a default selection for this
     * panel, we will always return true.
     * 
     * @return returns true if data is valid and user is allowed to leave
     *         this panel.
     */
    boolean verifyPanel()
      {
        // A checkbox always has a state, so there is nothing to reject.
        return true;        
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

        // Configure the topic text area component.
        m_taTopic.setBackground(SystemColor.control);
        m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_taTopic.setFocusable(false);
        m_taTopic.setEditable(false);
        m_taTopic.setText("XChoose the following option that translates the binary data " +
                "values as characters. Click \"Next\" to continue.");
        // Word wrapping keeps the long localized text inside the header width.
        m_taTopic.setLineWrap(true);
        m_taTopic.setWrapStyleWord(true);

        // Configure the "treat for bit data...as characters" option.
        m_chkbTreatForBit.setBackground(SystemColor.control);
        m_chkbTreatForBit.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbTreatForBit.setText("XTreat FOR BIT data binary data values as character");
        m_chkbTreatForBit.addFocusListener(FOCUS_HANDLER);

        // Configure the internal "filler" panel.
        m_pnlFiller.setBackground(SystemColor.control);

        // Add the header and body panel to the main panel, define the
        // constraints under which they'll be put into place.
        this.add(m_headerPanel,new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
        		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 11,
                0, 11), 0, 0));
        
        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0,
                16.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11,
                11, 11, 11), 0, 0));

        // Add the topic text area to the header panel.
        m_headerPanel.add(m_taTopic, 
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Add the check box component to the body panel.
        m_bodyPanel.add(m_chkbTreatForBit, 
                new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // Add the internal "filler" panel to the body panel.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
                1.0, 15.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
      }  
  }
