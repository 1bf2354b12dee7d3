/*
 * Shows a Swing dialog that collects JDBC driver directories for several database servers, a
 * listener port and the Windows system directory. It checks them and records them in an
 * IniFileCreator. Each constructor builds the layout in jbInit, asks the IniFileCreator to locate
 * its directory and fills the UDB and Teradata version lists; unless this is a fresh install, it
 * then reloads the stored values into the fields. Each Browse button reaches its handler through a
 * small adapter class, and each handler opens a directory chooser through getDirectory. Pressing
 * Next runs the UDB pair check and then verifyParameters; only when every check passes does it
 * write the file, hide the dialog and call DsParameterCollector.performValidation.
 */
package norrabex.install.gui.windows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Time;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.TeradataServer;
import norrabex.install.UDBServer;
import norrabex.install.VerifyDriver;
import norrabex.install.VerifyListenerPort;
import norrabex.install.gui.InstallGuiFocusTraversalPolicy;
import norrabex.msg.OmniLogger;

/**************************************************************************** 
 * FILE DESCRIPTION 
 * Collects the JDBC driver directories, the listener port and the Windows
 * system directory for the pre-setup. The verified parameters are written
 * into an ini file using the IniFileCreator, then the class for DS Server
 * parameters(details) is called.
 ***************************************************************************/
public class ParameterCollector extends JDialog
{
    /** Serial Version ID */
	private static final long serialVersionUID = 8932302930255770548L;
	
	/**
     * The reference to the ParameterCollector's logger
     */
    private static OmniLogger LOG = null;    
    
    /**
     * Input panel; every label, text field and Browse button sits in one column-0/column-1 grid
     * row here.
     */
    JPanel jPanel1 = new JPanel();
    JLabel m_lblPresetupParmInfo = new JLabel();
    JLabel m_lblInfoBrowseBtn = new JLabel();
    JLabel m_lblLEOracle10g = new JLabel();
    JTextField m_txtLEOra10g = new JTextField();
    JButton m_pbLEOracle10g = new JButton();
    JLabel m_lblOra11g = new JLabel();
    JTextField m_txtOra11g = new JTextField();
    JButton m_pbOra11g = new JButton();
    
    JButton m_pbMSSSBrowse = new JButton();
    JTextField m_txtMSSS = new JTextField();
    JLabel m_lblMSSS2000 = new JLabel();
    JLabel m_lblPortInInfo = new JLabel();
    JLabel m_lblPort = new JLabel();
    JTextField m_txtPortNumber = new JTextField();
    /**
     * Button panel holding only Next and Cancel, in its own focus cycle paired with jPanel1.
     */
    JPanel jPanel2 = new JPanel();
    JButton m_pbOK = new JButton();
    JButton m_pbCancel = new JButton();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Built on the first Next press and reused on later presses, so a retry after a failed check
     * keeps the same instance.
     */
    DsParameterCollector m_dSParameterCollector;
    private String m_sOraDriverPath;
    private String m_sMssDriverPath;
    private String m_sListenerPort;
    JLabel m_lblWinSysfolder = new JLabel();

    JTextField m_txtSysDir = new JTextField();
    JButton m_pbSysDir = new JButton();
    /**
     * State shared by the whole dialog: populateTextFields reads stored values from it, the verify
     * methods write checked values into it, Next writes it to disk, and it is handed to
     * DsParameterCollector.
     */
    IniFileCreator m_iniFileCreator = new IniFileCreator();
    JPanel pnlUDB = new JPanel();
    JLabel m_lblUDB = new JLabel();
    JTextField m_txtUDBPath = new JTextField();
    JButton m_btnUDB = new JButton();
    JLabel m_lblUDBBin = new JLabel();
    JTextField m_txtUDBBinPath = new JTextField();
    JButton m_btnUDBPath = new JButton();    
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel m_lblMSSS2005 = new JLabel();
    JButton m_btnMSS2005 = new JButton();
    JTextField m_txtMsss2005 = new JTextField();
    
    JPanel pnlTeradata = new JPanel();
    JLabel m_lblTeradata = new JLabel();
    JTextField m_txtTeradata = new JTextField();
    JButton m_pbTeradataPath = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    /**
     * Items come from UDBServer and TeradataServer in fillVersionComboBoxes; the selected item
     * decides the driver type used during verification.
     */
    JComboBox<String> m_cbUDBVersions = new JComboBox<String>();
    JComboBox<String> m_cbTeradataVersions = new JComboBox<String>();

    /**
     * Builds the same dialog as the no-arg constructor but sets up no log file and logs no banner;
     * any exception during setup is discarded, so a half-built dialog can still be returned.
     */
    public ParameterCollector(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try 
        {
            jbInit();            
            pack();            
            // Unlike the no-arg constructor, this one makes a single attempt to locate the
            // directory.
            m_iniFileCreator.getDirectory();
            fillVersionComboBoxes();
            // On a repeat install the fields show the values stored earlier, which the user can
            // then edit.
            if(!m_iniFileCreator.isFreshInstall())
            {
                populateTextFields();                
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Main entry for the pre-setup dialog; the log file can only be opened after the
     * IniFileCreator has found its directory, which is why logging starts after the retry loop.
     */
    public ParameterCollector() throws IOException
    {
        try {
            jbInit();            
            pack();            
        }
        catch (Exception e) 
        {
            LOG.logError(e.getMessage());
        }
        // Retry loop: getDirectory is called until it succeeds; after three failed calls (nCount
        // reaches 1, 2, then 3) a message is shown and IOException aborts construction.
        int nCount = 0;
        while(!m_iniFileCreator.getDirectory())
        {
            nCount++;            
            if(nCount == 3)
            {
                JOptionPane.showMessageDialog( this, "Maximum retries exceeded");
                throw new IOException("Maximum retries exceeded");               
            }
        }
        // The log file is pre-setup.log inside the pre-setup directory found above, configured
        // from the log4jI.properties resource on the classpath.
        OmniLogger.initializeLogger( m_iniFileCreator.getPreSetupDirectory() + IniFileCreator.FILE_SEPARATOR + "pre-setup.log", "norrabex/msg/log4jI.properties" );        
        // LOG is static, so the first instance to get here creates it and later instances reuse
        // it.
        if(LOG == null)
        {
            LOG = OmniLogger.getOmniLogger( ParameterCollector.class );
        }
        // Both values come from the same clock reading pattern; Date.toString gives the full date
        // and time, Time.toString gives hh:mm:ss.
        Date date = new Date( System.currentTimeMillis() );
        Time time = new Time( System.currentTimeMillis() );
        LOG.logInfo( "Example Software Pre-Setup Utility" + IniFileCreator.LINE_SEPARATOR );
        LOG.logInfo( "Date/Time: " + date.toString() + "/" + time.toString() + IniFileCreator.LINE_SEPARATOR );
        
        // The combo boxes are filled before populateTextFields so that a stored version can be
        // selected.
        fillVersionComboBoxes();
        if(!m_iniFileCreator.isFreshInstall())
        {
            populateTextFields();
        }
        // Making jPanel1 a focus cycle root lets its InputPanelFocusTraversalPolicy control Tab
        // order inside the panel.
        jPanel1.setFocusCycleRoot(true);
        // Starts focus on the SQL Server 2000 field, the same component the input panel's policy
        // reports as its default.
        m_txtMSSS.requestFocus();        
    }
    /**
     * Fills the UDB and Teradata version combo boxes and selects each default. The first addItem
     * also fires the version listener set in jbInit, which updates the UDB bin label.
     */
    private void fillVersionComboBoxes()
    {
        // List order follows the array from UDBServer; the combos are never cleared, so calling
        // this twice would list each version twice.
        String arVersion[] = UDBServer.getSupportedVersion();
        for(int iCount = 0; iCount < arVersion.length; iCount++)
        {
            m_cbUDBVersions.addItem(arVersion[iCount]);
        }
        // For a non-editable JComboBox, selecting an item that is not in the list leaves the
        // current selection unchanged, so the first version added would stay selected.
        m_cbUDBVersions.setSelectedItem(UDBServer.getDefaultVersionSupported());
        
        
        // The Teradata combo has no listener attached, so changing it only matters when
        // verifyDrivers reads it.
        String arTeradataVersion[] = TeradataServer.getSupportedVersion();
        for(int iCount = 0; iCount < arTeradataVersion.length; iCount++)
        {
            m_cbTeradataVersions.addItem(arTeradataVersion[iCount]);
        }
        m_cbTeradataVersions.setSelectedItem(TeradataServer.getDefaultVersionSupported());
    }
    /**
     * Sets fonts, texts and listeners on every component, then places them with
     * GridBagConstraints; the UDB version listener is attached last, after the layout is built.
     */
    private void jbInit() throws Exception {
        getContentPane().setLayout(gridBagLayout3);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setMinimumSize(new Dimension(605, 450));
        jPanel1.setPreferredSize(new Dimension(605, 450));
        jPanel1.setLayout(gridBagLayout2);
        m_lblPresetupParmInfo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        m_lblPresetupParmInfo.setText("Pre-setup parameter collection");
        m_lblInfoBrowseBtn.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        m_lblInfoBrowseBtn.setText("Click Browse button of the DBMS server to select the JDBC driver directory");

        // The numeric styles 1 and 0 are java.awt.Font.BOLD and Font.PLAIN, the same constants
        // used by name elsewhere in this method.
        m_lblLEOracle10g.setFont( new java.awt.Font( "Dialog", 1, 10 ) );
        m_lblLEOracle10g.setText( "Oracle 10g,9i or 8i" );
        
        m_pbLEOracle10g.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_pbLEOracle10g.setText( "Browse" );
        
        m_pbLEOracle10g.addActionListener( new ParameterCollector_OraBrowse_actionAdapter( this ) );
        
        m_lblOra11g.setFont( new java.awt.Font( "Dialog", 1, 10 ) );
        m_lblOra11g.setText( "Oracle 11g" );
        m_pbOra11g.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        
        m_pbOra11g.setText( "Browse" );
        m_pbOra11g.addActionListener( new ParameterCollector_Ora11Browse_actionAdapter( this ) );

        m_pbMSSSBrowse.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_pbMSSSBrowse.setText("Browse");
        
        m_lblMSSS2000.setText("Microsoft SQL Server 2000 (Microsoft SQL Server Type 4 driver only)");
        m_lblMSSS2000.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        m_txtLEOra10g.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_txtLEOra10g.setText( "" );
        m_txtOra11g.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_txtOra11g.setText( "" );
        m_txtMSSS.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_txtMSSS.setText("");
        
        m_pbMSSSBrowse.addActionListener(new ParameterCollector_MSSBrowse_actionAdapter(this));
        
        m_lblPortInInfo.setFont( new java.awt.Font( "Dialog", 1, 11 ) );
        m_lblPortInInfo.setText( "Type the port number for the Double-Take SHARE Listener and specify the Windows system directory" );
        m_lblPort.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_lblPort.setText( "Port #" );
        m_txtPortNumber.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_txtPortNumber.setText( "" );
        
        jPanel2.setBorder( BorderFactory.createEtchedBorder() );
        jPanel2.setMinimumSize( new Dimension( 605, 75 ) );
        jPanel2.setOpaque( true );
        jPanel2.setPreferredSize( new Dimension( 605, 75 ) );
        jPanel2.setLayout( gridBagLayout1 );
        m_pbOK.setText( "Next" );
        
        m_pbOK.addActionListener( new ParameterCollector_okButton_actionAdapter( this ) );
        
        m_pbCancel.setText( "Cancel" );
        
        m_pbCancel.addActionListener( new ParameterCollector_cancelButton_actionAdapter( this ) );
        
        m_lblWinSysfolder.setFont( new java.awt.Font( "Dialog", 1, 10 ) );
        m_lblWinSysfolder.setText( "Windows system directory eg. c:\\winnt\\system32" );
        
        m_txtSysDir.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
                
        m_txtSysDir.setText( "" );
        m_pbSysDir.setFont( new java.awt.Font( "Dialog", 0, 10 ) );        
        m_pbSysDir.setText( "Browse" );        
        m_pbSysDir.addActionListener( new ParameterCollector_sysDirBrowse_actionAdapter( this ) );
        
        m_lblUDB.setFont( new java.awt.Font( "Dialog", 1, 10 ) );
        m_lblUDB.setText( "UDB" );
        
        m_txtUDBPath.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_txtUDBPath.setText( "" );
        
        m_btnUDB.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_btnUDB.setText( "Browse" );
        
        m_btnUDB.addActionListener( new ParameterCollector_udbBrowse_actionAdapter( this ) );
        
        m_lblUDBBin.setFont( new java.awt.Font( "Dialog", 1, 10 ) );
        m_lblUDBBin.setText( "UDB bin directory eg. c:\\program files\\IBM\\sqllib\\bin" );
        
        m_txtUDBBinPath.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        m_txtUDBBinPath.setText( "" );
        
        m_btnUDBPath.addActionListener( new ParameterCollector_udbPathBrowse_actionAdapter( this ) );
        m_btnUDBPath.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        
        m_btnUDBPath.setText( "Browse" );
        
        // Closing the window only hides the dialog, whereas Cancel ends the JVM.
        this.setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
        this.setTitle( "Parameter Collection For Windows Installation" );
        this.setResizable( true );
        m_lblMSSS2005.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        m_lblMSSS2005.setText("Microsoft SQL Server 2005 & 2008 (Microsoft SQL Server 2005 driver only)");
        m_btnMSS2005.addActionListener(new ParameterCollector_MSS2005Browse_actionAdapter(this));
        m_btnMSS2005.setText("Browse");
        m_btnMSS2005.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_txtMsss2005.setText("");
        m_txtMsss2005.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_lblTeradata.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_lblTeradata.setText("Teradata");
        m_txtTeradata.setText("");
        m_txtTeradata.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        m_pbTeradataPath.setText("Browse");
        m_pbTeradataPath.addActionListener(new ParameterCollector_m_pbTeradataPath_actionAdapter(this));
        m_pbTeradataPath.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        
        
        // Next and Cancel share row 0 of jPanel2; the last two arguments are internal padding that
        // widens the buttons.
        jPanel2.add(m_pbOK,        new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 87, 0, 0 ), 43, 4 ) );
        jPanel2.add(m_pbCancel,        new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 101, 0, 123 ), 26, 4 ) );
        // jPanel1 rows in order: 0 title, 1 hint, 2-3 SQL Server 2000, 4-5 SQL Server 2005/2008,
        // 6-7 Oracle 10g, 8-9 Oracle 11g, 10 UDB label and version combo, 11 UDB path, 12-13 UDB
        // bin, 14 Teradata label and version combo, 15 Teradata path, 16-18 port, 19-20 system
        // directory.
        getContentPane().add( jPanel1, new GridBagConstraints( 0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets( 6, 7, 0, 13 ), 0, -34 ) );
        // Negative internal padding such as -38 or -1 shrinks the component below its preferred
        // size; the 345 on text fields keeps them wide next to the Browse buttons.
        jPanel1.add( m_lblWinSysfolder,         new GridBagConstraints( 0, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 150 ), -38, 2 ) );
        jPanel1.add( m_txtSysDir,     new GridBagConstraints( 0, 20, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 3, 0 ), 345, -1 ) );
        jPanel1.add( m_pbSysDir,     new GridBagConstraints( 1, 20, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 3, 3 ), 18, -5 ) );
        jPanel1.add( m_txtPortNumber,     new GridBagConstraints( 0, 18, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 232 ), 113, -1 ) );
        jPanel1.add( m_lblPortInInfo,    new GridBagConstraints( 0, 16, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 3 ), -41, 4 ) );
        jPanel1.add( m_lblPort,             new GridBagConstraints( 0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 2, 0, 278 ), 45, 5 ) );
        jPanel1.add(m_txtMsss2005,      new GridBagConstraints( 0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add( m_lblPresetupParmInfo,             new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 2, 0, 151 ), 21, 1 ) );
        jPanel1.add( m_lblInfoBrowseBtn,    new GridBagConstraints( 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), -68, 7 ) );
        jPanel1.add(m_lblMSSS2000,        new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 2, 0, 0 ), 11, 4 ) );
        jPanel1.add(m_txtMSSS,      new GridBagConstraints( 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add(m_pbMSSSBrowse,           new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 19, -5 ) );
        jPanel1.add(m_lblMSSS2005,      new GridBagConstraints( 0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 2, 0, 0 ), 18, 4 ) );
        jPanel1.add(m_btnMSS2005,      new GridBagConstraints( 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 19, -5 ) );        
        jPanel1.add(m_lblLEOracle10g,            new GridBagConstraints( 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 2, 0, 286 ), 31, 0 ) );
        jPanel1.add(m_txtLEOra10g,      new GridBagConstraints( 0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add(m_pbLEOracle10g,           new GridBagConstraints( 1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 19, -5 ) );
        jPanel1.add( m_lblOra11g,               new GridBagConstraints( 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 2, 0, 286 ), 31, 0 ) );
        jPanel1.add( m_txtOra11g,  new GridBagConstraints( 0, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add( m_pbOra11g,     new GridBagConstraints( 1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 19, -5 ) );
        // The UDB label and combo share one grid cell through this nested panel, so the combo sits
        // beside the label instead of in the Browse column.
        jPanel1.add(pnlUDB,      new GridBagConstraints( 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 2, 0, 0 ), 0, 0  ));
        pnlUDB.setLayout(gridBagLayout4);
        pnlUDB.add(m_lblUDB,      new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        pnlUDB.add(m_cbUDBVersions,      new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets( 0,5, 0, 0), 0, 0  ));        
        jPanel1.add(m_txtUDBPath,      new GridBagConstraints( 0, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add(m_btnUDB,           new GridBagConstraints( 1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 19, -5 ) );
        jPanel1.add( m_lblUDBBin,             new GridBagConstraints( 0,12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 2, 0, 77 ), 20, 7 ) );
        jPanel1.add( m_txtUDBBinPath,      new GridBagConstraints( 0, 13, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
        jPanel1.add(m_btnUDBPath,           new GridBagConstraints( 1, 13, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 18, -5 ) );
        jPanel1.add(pnlTeradata,      new GridBagConstraints( 0, 14, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 2, 0, 0 ), 0, 0  ));
        pnlTeradata.setLayout(gridBagLayout5);
        pnlTeradata.add(m_lblTeradata,      new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        pnlTeradata.add(m_cbTeradataVersions,      new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets( 0,5, 0, 0), 0, 0  ));   
        
        getContentPane().add(jPanel2,     new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 0, 7, 12, 12 ), 0, -34 ) );        
	    jPanel1.add( m_txtTeradata,      new GridBagConstraints( 0, 15, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 2, 0, 0 ), 345, -1 ) );
	    jPanel1.add(m_pbTeradataPath,           new GridBagConstraints( 1, 15, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 3 ), 18, -5 ) );
	    // Each panel gets a policy that hands Tab focus to the other panel at its edges, tying the
	    // two focus cycles together.
	    jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
	    jPanel2.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
	    // Pressing Enter anywhere in the dialog triggers Next, which starts the full verification.
	    getRootPane().setDefaultButton(m_pbOK);
	    // Alt+N presses Next and Alt+E presses Cancel; 'e' matches the second letter of Cancel.
	    m_pbOK.setMnemonic('N');
	    m_pbCancel.setMnemonic('e');
	    // Attached only after the combo is built and before any item exists, so filling the list
	    // later already updates the bin label.
	    m_cbUDBVersions.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            cbVersion_actionPerformed(e);
	        }
	    });	 
    }    
    /**
     * Puts the selected version into the bin-directory prompt, for example selecting "9" gives
     * "UDB 9 bin directory eg. ...".
     */
    private void cbVersion_actionPerformed(ActionEvent e)
    {
        m_lblUDBBin.setText("UDB " +  m_cbUDBVersions.getSelectedItem()+ " bin directory eg. c:\\program files\\IBM\\sqllib\\bin"); 
    }
    /**
     * Opens a modal directory-only chooser that starts in sDirectory when it is non-empty. It
     * returns the chosen folder's absolute path trimmed, or null when the user does not approve,
     * so callers can keep their field unchanged on cancel.
     */
    public String getDirectory(String sTitle,  String sDirectory)
    {
        JFileChooser chooser;
        if(sDirectory != null && sDirectory.length() > 0)
        {
            chooser = new JFileChooser(sDirectory);
        }
        else
        {
            chooser = new JFileChooser();
        }
        try
        {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        catch(IllegalArgumentException exc)
        {
            
        }        
        // showOpenDialog blocks until the chooser closes and returns APPROVE_OPTION only when a
        // folder was chosen.
        int returnVal = chooser.showOpenDialog(this);
        
        chooser.setDialogTitle(sTitle);
        if(returnVal == JFileChooser.APPROVE_OPTION) 
        {
            return chooser.getSelectedFile().getAbsolutePath().trim();
        }        
        return null;
    }
    
    /**
     * Each getter returns the field's current text as typed, untrimmed; emptiness is what the
     * checks use to decide whether a server was configured.
     */
    String getOraclePath()
    {
        return m_txtLEOra10g.getText();    
    }
    
    String getMSSSPath()
    {
        return m_txtMSSS.getText();    
    }
    
    String getMSSS2005Path()
    {
        return m_txtMsss2005.getText();    
    }
    
    String getUDBPath()
    {
        return m_txtUDBPath.getText();    
    }
    
    String getUDBBinDir()
    {
        return m_txtUDBBinPath.getText();    
    }
    
    String getTeradataPath()
    {
        return m_txtTeradata.getText();    
    }
    
    String getListenerPort()
    {
        return m_txtPortNumber.getText();            
    } 
    
    String getSysDir()
    {
        return m_txtSysDir.getText();          
    }
    
    /**
     * Each Browse handler seeds the chooser with the field's current text and overwrites the field
     * only when getDirectory returns a path.
     */
    void OraBrowse_actionPerformed( ActionEvent e )
    {
       String sDirectory = getDirectory( "Select Oracle10gdriver", m_txtLEOra10g.getText());
       if(sDirectory != null)
       {
            m_txtLEOra10g.setText(sDirectory);
       }
    }
    
    void OraBrowse11g_actionPerformed( ActionEvent e )
    {
       String sDirectory = getDirectory( "Select Oracle11gdriver", m_txtOra11g.getText());
       if(sDirectory != null)
       {
          m_txtOra11g.setText(sDirectory);
       }
    }
        
    void MSSBrowse_actionPerformed( ActionEvent e )
    {
        String sDirectory = getDirectory( "Select MSSSType4driver", m_txtMSSS.getText());
        if(sDirectory != null)
        {
            m_txtMSSS.setText(sDirectory);
        }
    }
    
    void MSS2005Browse_actionPerformed( ActionEvent e )
    {
        String sDirectory = getDirectory( "Select MSSS2005driver", m_txtMsss2005.getText());
        if(sDirectory != null)
        {
            m_txtMsss2005.setText(sDirectory);
        }
    }

    /**
     * Ends the whole JVM with status 0 and writes nothing; any values typed so far are lost.
     */
    void cancelButton_actionPerformed( ActionEvent e )
    {
        System.exit( 0 );
    }
    
    /**
     * Handles Next: checks that the UDB fields are set as a pair, runs every verification, and
     * only then writes the file and moves on to the DS server step.
     */
    void okButton_actionPerformed( ActionEvent e )
    {
        if(m_dSParameterCollector == null)
        {
            m_dSParameterCollector = new DsParameterCollector( this, m_iniFileCreator);           
        }        
        String sUDB         = getUDBPath();
        String sUDBBin      = getUDBBinDir();  
        String strMessage   = "Please enter";
        String strUDB       = "";        
        // UDB counts as configured when either UDB field has text. For example, a filled path with
        // an empty bin field gives "Please enter the UDB bin path and try again", and both empty
        // skips UDB entirely.
        boolean bUDB        = ((sUDB != null && sUDB.length() > 0) || (sUDBBin != null && sUDBBin.length() > 0)); 
        if(bUDB && (sUDB != null && sUDB.length() == 0))
        {
            strUDB += " the UDB path";            
        }
        if(bUDB && (sUDBBin != null && sUDBBin.length() == 0))
        {
            strUDB += " the UDB bin path";            
        }
        if(strUDB.length() > 0)
        {
            JOptionPane.showMessageDialog( this, strMessage + strUDB + " and try again");
            return;
        }
        // Any failed check has already shown its own message, so the dialog simply stays open for
        // correction.
        boolean bVerified = verifyParameters();
        if(bVerified)
        {
            // The file is written before the dialog hides, so the next step works with the values
            // just checked.
            m_iniFileCreator.createAndWriteToFile();          
            setVisible(false);
            m_dSParameterCollector.performValidation();
        }
        else
        {
            return;
        }
    }  
    // For populating the values.
    private void populateTextFields()
    {
		// Every field, including the port and system directory, is overwritten with the stored
		// value; the version combos only change if the stored version is one of their items.
		m_txtLEOra10g.setText( m_iniFileCreator.getOracle10gDriverDir() );
		m_txtOra11g.setText( m_iniFileCreator.getOracle11gDriverDir() );
		m_txtMSSS.setText( m_iniFileCreator.getMsssDriverDir() );
		m_txtMsss2005.setText( m_iniFileCreator.getAppropriateMsssDriverDir() );
		m_txtUDBPath.setText( m_iniFileCreator.getUDBDriverDir() );
		m_txtUDBBinPath.setText( m_iniFileCreator.getUDBBinDir() );
		m_txtTeradata.setText( m_iniFileCreator.getTeradataDriverDir() );
		m_txtPortNumber.setText( m_iniFileCreator.getListenerPort() );
		m_txtSysDir.setText( m_iniFileCreator.getSystemDir() );
		m_cbUDBVersions.setSelectedItem( m_iniFileCreator.getUDBVersion() );
		m_cbTeradataVersions.setSelectedItem( m_iniFileCreator.getTeradataVersion() );
    }
    
    /**
     * The creator is reset before any checks run, then the port and system directory are checked,
     * then the drivers. The first failure stops the chain, so driver checks run only after the
     * port is accepted.
     */
    private boolean verifyParameters()
    {
        m_iniFileCreator.reset();
        if(!verifyListenerPort() )
        {            
            return false;
        }
        return verifyDrivers();
    }
    
    /**
     * Checks each non-empty driver field in a fixed order, and the first invalid one shows a
     * warning, logs it and returns false. An empty field is skipped, so its setters are never
     * called. On success the class path is read from VerifyDriver right after the matching
     * isDriverValid call, which keeps each setter paired with the check just made.
     */
    private boolean verifyDrivers()
    {
        String sOra10gDir = m_txtLEOra10g.getText();
        String sOra11gDir = m_txtOra11g.getText();
        String sMssDir = m_txtMSSS.getText();
        String sMss2005Dir = m_txtMsss2005.getText();
        String sUDBDir = m_txtUDBPath.getText();
        String sUDBPathDir = m_txtUDBBinPath.getText();
        String sTeradataPath = getTeradataPath();
        if(sOra10gDir != null && sOra10gDir.length() != 0)
        {
            if(!VerifyDriver.isDriverValid("Oracle10g",sOra10gDir,""))
            {
                JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Oracle 10g driver path is incorrect");
                LOG.logWarning("Verification incomplete: [Warning] Oracle 10g driver path is incorrect");
                return false;
            }
            else
            {
                m_iniFileCreator.setOracle10gDriverPath( VerifyDriver.getClassPath() );
                m_iniFileCreator.setOracle10gDriverDir( sOra10gDir );                
            }            
        }
        
        // Oracle 11g uses the same steps as 10g but fills the 11g path and directory in the
        // creator.
        if(sOra11gDir != null && sOra11gDir.length() != 0)
        {
            if(!VerifyDriver.isDriverValid( "Oracle11g", sOra11gDir,""))
            {
                JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Oracle 11g driver path is incorrect" );
                LOG.logWarning( "Verification incomplete: [Warning] Oracle 11g driver path is incorrect" );
                return false;
            }
            else
            {
                m_iniFileCreator.setOracle11gDriverPath( VerifyDriver.getClassPath() );
				m_iniFileCreator.setOracle11gDriverDir( sOra11gDir );
            }
        }

        if( sMssDir != null && sMssDir.length() != 0 )
        {
            if( !VerifyDriver.isDriverValid( "MSSSType4",
					sMssDir, "" ) )
			{
                JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Microsoft SQL Server 2000 driver path is incorrect" );
                LOG.logWarning("Verification incomplete: [Warning] Microsoft SQL Server 2000 driver path is incorrect");
                return false;
            }
            else
            {
                m_iniFileCreator.setMsssDriverPath( VerifyDriver.getClassPath() );
                m_iniFileCreator.setMsssDriverDir( sMssDir );                
			}
        }
        // One text field serves both SQL Server 2005 and 2008; the running JVM decides which
        // driver id is checked and which pair of setters receives the result.
        if(sMss2005Dir != null && sMss2005Dir.length() != 0)
        {
            String strVersion = System.getProperty( "java.version" );
            // A java.version such as "1.5.0_22" selects the MSSS2005 id and the 2005 setters; any
            // other value, for example "1.6.0_45", selects MSSS2008 and the 2008 setters.
            if(strVersion.startsWith("1.5"))
            {
                if(!VerifyDriver.isDriverValid("MSSS2005", sMss2005Dir,""))
                {
                    JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Microsoft SQL Server driver path is incorrect" );
                    LOG.logWarning("Verification incomplete: [Warning] Microsoft SQL Server driver path is incorrect");
                    return false;
                }
                else
                {
                    m_iniFileCreator.setMsss2005DriverPath(VerifyDriver.getClassPath());
                    m_iniFileCreator.setMsss2005DriverDir(sMss2005Dir);
                }
            }
            else
            {
                if(!VerifyDriver.isDriverValid("MSSS2008", sMss2005Dir,""))
                {
                    JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Microsoft SQL Server driver path is incorrect" );
                    LOG.logWarning("Verification incomplete: [Warning] Microsoft SQL Server driver path is incorrect");
                    return false;
                }                
                else
                {
                    m_iniFileCreator.setMsss2008DriverPath(VerifyDriver.getClassPath());
                    m_iniFileCreator.setMsss2008DriverDir(sMss2005Dir);
                }
            }
            
        }
        // Reaching this block means the UDB bin field is also non-empty, because
        // okButton_actionPerformed rejects a UDB path without a bin path.
        if(sUDBDir != null && sUDBDir.length() != 0)
        {
            String strUDBVersion = (String)m_cbUDBVersions.getSelectedItem();
            String sUDBDriverType = "UDBType4";
            // Versions whose text starts with "8" are checked as driver type "UDB"; all others as
            // "UDBType4". The version string is also passed as the third argument, unlike every
            // other check.
            if(strUDBVersion.startsWith("8"))
            {
                sUDBDriverType = "UDB";
            }            
            // The UDB bin directory is appended to the java.ext.dirs system property before the
            // driver check, for example "<ext dirs><PATH_SEPARATOR><bin dir>". The property keeps
            // this change for the rest of the JVM and gains another copy on each Next press; when
            // the property is unset nothing is appended.
            String sLib = System.getProperty("java.ext.dirs");
            if(sLib != null)
            {
                sLib += IniFileCreator.PATH_SEPARATOR + sUDBPathDir;
                System.setProperty("java.ext.dirs",sLib);
            }
            if(!VerifyDriver.isDriverValid(sUDBDriverType,sUDBDir, strUDBVersion))
            {
                JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] UDB " + strUDBVersion + " driver path is incorrect");
                LOG.logWarning("Verification incomplete: [Warning] UDB " + strUDBVersion + " driver path is incorrect");
                return false;
            }
            else
            {
                // The selected version is stored alongside the paths so populateTextFields can
                // reselect it on the next run.
                m_iniFileCreator.setUDBVersion(strUDBVersion);
                m_iniFileCreator.setUDBDriverPath( VerifyDriver.getClassPath() );
                m_iniFileCreator.setUDBDriverDir( sUDBDir );
                m_iniFileCreator.setUDBBinDir(sUDBPathDir);
            }
        }
        
        if(sTeradataPath != null && sTeradataPath.length() != 0)
        {
            // The driver id is looked up from TeradataServer for the selected version instead of
            // being a fixed string.
            String strTeradataVersion = (String) m_cbTeradataVersions.getSelectedItem();
            String strDriverID = TeradataServer.getDriverId(strTeradataVersion);
            if(!VerifyDriver.isDriverValid(strDriverID,sTeradataPath,""))
            {
                JOptionPane.showMessageDialog( this, "Verification incomplete: [Warning] Teradata driver path is incorrect" ); 
                LOG.logWarning("Verification incomplete: [Warning] Teradata driver path is incorrect");
                return false;                
            }
            else
            {
                m_iniFileCreator.setTeradataVersion( strTeradataVersion );
                m_iniFileCreator.setTeradataDriverPath( VerifyDriver.getClassPath() );
                m_iniFileCreator.setTeradata12DriverDir( sTeradataPath );
            }
        }
        return true;        
    }

    /**
     * Checks the system directory as well as the port, because the services file that the port
     * check reads lives under that directory. The creator is updated only after every check
     * passes, so a failure leaves the port and system directory unset there.
     */
    private boolean verifyListenerPort()
    {
        // The system path is trimmed but the port text is not, so a port typed as " 8080" with a
        // leading space fails parseInt and is reported as non-numeric.
        String sSysPath = m_txtSysDir.getText().trim();
        if(sSysPath == null || sSysPath.length() == 0)
        {
            JOptionPane.showMessageDialog( this, "Verification failed: No path specified for system directory" );
            LOG.logError( "Verification failed: No path specified for system directory" );
            return false;
        }
        
        // Paths are built from the trimmed system directory plus a fixed drivers\etc suffix, for
        // example C:\winnt\system32 gives C:\winnt\system32<FILE_SEPARATOR>drivers\etc\services.
        String sServicesDir = sSysPath + IniFileCreator.FILE_SEPARATOR + "drivers\\etc";        
        String sServicesFile = sSysPath + IniFileCreator.FILE_SEPARATOR + "drivers\\etc\\services";
        File servicesFile = new File(sServicesFile);
        // A missing services file stops verification before the port is even read.
        if(!servicesFile.exists())
        {
            JOptionPane.showMessageDialog( this, "Verification failed: Unable to find services file in the system directory" );
            LOG.logError( "Verification failed: Unable to find services file in the system directory" );
            return false;            
        }
        String sListenerPort = m_txtPortNumber.getText();
        if(sListenerPort == null || sListenerPort.length() == 0)
        {
            JOptionPane.showMessageDialog( this, "Verification failed: No listener port specified" );
            LOG.logError("Verification failed: No listener port specified" );
            return false;
        }
        int nListenerPort = 0;
        try
        {
            // parseInt accepts an optional sign and digits only, so "80a" or an empty suffix like
            // "8080 " land in the catch below.
            nListenerPort = Integer.parseInt( sListenerPort );            
        }
        catch(NumberFormatException e)
        {
            JOptionPane.showMessageDialog( this, "Verification failed: Non-numeric listener port specified" );
            LOG.logError( "Verification failed: Non-numeric listener port specified" );
            return false;
        }
        // The port check gets the etc directory, not the services file path built above.
        boolean bListenerPort = VerifyListenerPort.isListenerPortFree(nListenerPort,sServicesDir);
        if(!bListenerPort)
        {
            JOptionPane.showMessageDialog( this, "Verification failed: Port specified is in use" );
            LOG.logError(  "Verification failed: Port specified is in use" );
            return false;
        }
        
        m_iniFileCreator.setListenerPort( sListenerPort );
        m_iniFileCreator.setSysDir(sSysPath);
        return true;
    }
    
    void sysDirBrowse_actionPerformed( ActionEvent e )
    {
       String sDirectory = getDirectory("Select windows system directory", m_txtSysDir.getText());
       if(sDirectory != null)
       {
            m_txtSysDir.setText(sDirectory);
       }
    }
    void udbBrowse_actionPerformed( ActionEvent e )
    {
       String sDirectory = getDirectory("Select UDBdriver", m_txtUDBPath.getText());       
       if(sDirectory != null)
       {
           m_txtUDBPath.setText(sDirectory);
       }
    }
    
    void udbPathBrowse_actionPerformed( ActionEvent e )
    {
        String sDirectory = getDirectory("Select UDB bin path", m_txtUDBBinPath.getText());
        if(sDirectory != null)
        {
            m_txtUDBBinPath.setText(sDirectory);
        }
    }
    
    /**
     * Focus policy for the button panel: Tab past either end moves into the input panel, and Next
     * is the default component.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {        
        public Container getNextContainer()
        {
            return jPanel1;
        }
        
        public Container getPrevContainer()
        {
            return jPanel1;
        }
            
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return m_pbOK;
        }
        
        public Container getCurrentContainer()
        {
            return jPanel2;
        }
    }
    /**
     * Focus policy for the input panel: Tab past either end moves to the button panel, and the SQL
     * Server 2000 field is the default component, matching the field focused in the constructor.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        public Container getNextContainer()
        {
            return jPanel2;
        }
        
        public Container getPrevContainer()
        {
            return jPanel2;
        }
            
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return m_txtMSSS;
        }
        
        public Container getCurrentContainer()
        {
            return jPanel1;
        }
        
    }

    /**
     * Each adapter below holds the dialog and forwards actionPerformed to one handler; jbInit
     * registers one per button.
     */
    class ParameterCollector_udbPathBrowse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;
        ParameterCollector_udbPathBrowse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.udbPathBrowse_actionPerformed( e );
        }
    }
    class ParameterCollector_OraBrowse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_OraBrowse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.OraBrowse_actionPerformed( e );
        }
    }

    class ParameterCollector_Ora11Browse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_Ora11Browse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
           adaptee.OraBrowse11g_actionPerformed( e );
        }
    }

    class ParameterCollector_MSS2005Browse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_MSS2005Browse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.MSS2005Browse_actionPerformed( e );
        }
    }
    class ParameterCollector_MSSBrowse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_MSSBrowse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.MSSBrowse_actionPerformed( e );
        }
    }


    class ParameterCollector_cancelButton_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_cancelButton_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.cancelButton_actionPerformed( e );
        }
    }

    /**
     * Routes Next and the default-button Enter key to okButton_actionPerformed.
     */
    class ParameterCollector_okButton_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_okButton_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.okButton_actionPerformed( e );
        }
    }

    class ParameterCollector_sysDirBrowse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_sysDirBrowse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.sysDirBrowse_actionPerformed( e );
        }
    }


    class ParameterCollector_udbBrowse_actionAdapter implements ActionListener
    {
        ParameterCollector adaptee;

        ParameterCollector_udbBrowse_actionAdapter( ParameterCollector adaptee )
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
            adaptee.udbBrowse_actionPerformed( e );
        }
    }

    /**
     * Teradata Browse handler; like the others it keeps the field unchanged when the chooser is
     * cancelled.
     */
    void teradataBrowse_actionPerformed( ActionEvent e )
    {
       String sDirectory = getDirectory( "Select Teradata12driver", m_txtTeradata.getText());       
       if(sDirectory != null)
       {
           m_txtTeradata.setText(sDirectory);
       }
    }
}
