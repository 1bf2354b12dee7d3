/*
 * Presents one installer wizard page that gathers the z/OS DB2 JDBC settings: the driver type, the
 * driver directory, LIBPATH, STEPLIB, DB2SQLJPROPERTIES and an optional procedure library. The
 * constructor that takes a previous dialog registers the page with the parent Installer and, when
 * this is not a first-time install, fills the fields from the shared DriverInformationRepository
 * and the welcome dialog's OS390InstallProperties. Every window activation seeds the fields on the
 * first visit, re-syncs the driver-type combo with the repository and marks the page visited. Next
 * validates the driver path, stores a DriverInformation under the OS390 slot and shows the
 * inherited m_nextDialog, while the getters let other code read the entered values. Cancel or
 * closing the window ends the JVM.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.DriverInformation;
import norrabex.install.OS390InstallProperties;
import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 *  
 *  MvsDb2DriverDialog
 *
 *  MVS-DB2 driver parameter dialog box
 *  for the Mainframe Installer.
 */
public class MvsDb2DriverDialog extends DialogBoxVisited 
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(MvsDb2DriverDialog.class);	
	private static final long serialVersionUID = -5465994185169638680L;
	private JPanel matterPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JLabel indicateLabel = new JLabel();    
	private JLabel selectDriverLabel = new JLabel();
	
	private JButton nextButton    = new JButton();
	private JButton cancelButton  = new JButton();
	private JLabel  moreLabel = new JLabel();
	private JButton backButton = new JButton();
	private JLabel  installContLabel = new JLabel();    
	private JPanel dbmsPanel = new JPanel();
	
	/**
	 * Owning installer, set only by the two-argument constructor; the Back, Next and activation
	 * handlers and initialize() all reach the welcome dialog through it, so the other constructors
	 * leave it null.
	 */
	private Installer m_parentInstaller;
	private JTextField mvsPathText = new JTextField();
	private JButton mvsPathButton = new JButton();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private GridBagLayout gridBagLayout4 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel sqljLabel = new JLabel();
	/**
	 * Holds the LIBPATH value for the DB2 dynamic load libraries; it is read by getLibPath() and
	 * seeded from OS390InstallProperties.getLibPath().
	 */
	JTextField db2LibPath = new JTextField();
	JLabel libLabel = new JLabel();
	JTextField sqljText = new JTextField();
	/**
	 * Holds the STEPLIB dataset list despite its name; it is read by getEnvLib() and seeded from
	 * getStepLib().
	 */
	JTextField envVar = new JTextField();
	JLabel optionalLabel = new JLabel();
	/**
	 * Confirms the driver path. It starts selected and is hidden on every activation, yet
	 * nextButton_actionPerformed and isMvsSelected() still test its state.
	 */
	JCheckBox mvsCheckBox = new JCheckBox();
	JLabel envLabel2 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JTextField procedureLibraryText = new JTextField();
	JLabel jLabel5 = new JLabel();
	/**
	 * Index 0 maps to driver id "MVS" and index 1 to "OS390Uni"; the same mapping is repeated in
	 * nextButton_actionPerformed, getDriverID and this_windowActivated, so any new entry must be
	 * added in all three.
	 */
	JComboBox<String> driverTypeCombo = new JComboBox<String>();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel3 = new JLabel();

    GridBagLayout gridBagLayout3 = new GridBagLayout();
	
	public MvsDb2DriverDialog(Frame frame, String title, boolean modal) 
	{
		// Any exception from building the layout is logged rather than rethrown, so the
		// constructor always returns; pack() is skipped in that case.
		super(frame, title, modal);
		try 
		{
			jbInit(); // initialization code
			pack();
		}
		catch(Exception x) 
		{
			LOG.error(x.toString(), x);
		}
	}
	
	public MvsDb2DriverDialog() 
	{
		this(null, "", false);
	}
	
	/**
	 * Constructor
	 *
	 *@param prevDialog the previous dialogbox
	 *@param parentInstaller the parent installer
	 */
	public MvsDb2DriverDialog(JDialog prevDialog, Installer parentInstaller) 
	{
		// Delegates to the no-argument constructor, which builds an ownerless, untitled, non-modal
		// dialog before the wizard links are set.
		this();
		// The cast requires the previous page to be a DialogBoxVisited; any other JDialog throws
		// ClassCastException here.
		m_prevDialog = (DialogBoxVisited)prevDialog;
		m_parentInstaller = parentInstaller;
		//Set this dialogbox in the parent installer
		m_parentInstaller.setMvsDb2DriverDialog(this);
		
		// If not first time install start now
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) 
		{
			// For a repeat install the fields are filled at once; the first activation calls
			// initialize() again, because isFirstVisit() is still true until setVisited() runs.
			initialize();
		}
	}
	
	private void jbInit() throws Exception
	{
        this.setResizable(true);
        this.setTitle("Installation Wizard: zOS JDBC and Installation Parameters");
        // The activation listener is the hook that reseeds the fields and re-syncs the combo each
        // time the page is brought to the front, including when returning from the next page.
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {
        	public void windowActivated(WindowEvent e)
            {
            	this_windowActivated(e);
            }
        });
        
        getContentPane().setLayout(gridBagLayout4);
                
        matterPanel.setLayout(gridBagLayout3);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        
        // Button panel
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());        

        indicateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        indicateLabel.setText("zOS & JDBC parameters");
        selectDriverLabel.setText(" ");

        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		nextButton_actionPerformed(e);
        	}
        });
        
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                cancelButton_actionPerformed(e);
            }
        });
        moreLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                backButton_actionPerformed(e);
            }
        });
        installContLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));        
        
        dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
        dbmsPanel.setMinimumSize(new Dimension(588, 313));
        dbmsPanel.setPreferredSize(new Dimension(588, 313));
        dbmsPanel.setLayout(gridBagLayout1);
        
        
        mvsPathButton.setText("Browse");
        mvsPathButton.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		mvsPathButton_actionPerformed(e);
        	}
        });
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel1.setText("JDBC driver directory");
        
        libLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        libLabel.setText("LIBPATH environment variable for DB2 dynamic load libraries");
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel2.setText("STEPLIB environment variable for DB2 datasets");
        
        sqljLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        sqljLabel.setText("DB2SQLJPROPERTIES environment variable");
        
        envVar.setText("");
        optionalLabel.setOpaque(false);
        optionalLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        optionalLabel.setText("(optional if using default of ./db2sqljjdbc.properties)");
        mvsCheckBox.setActionCommand("MVS-DB2");
        
        mvsCheckBox.setText("MVS-DB2");
        mvsCheckBox.setSelected(true);
        envLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        envLabel2.setText("( include the SDSNEXIT, SDSNLOAD and SDSNLOD2 datasets )");
        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel4.setText("Procedure library (optional)");
        
        procedureLibraryText.setText("");
        jLabel5.setText("Type of JDBC driver");
        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel5.setRequestFocusEnabled(true);
        // Two fixed entries, with index 1, the Universal Type 4 driver, selected by default until
        // a stored driver id overrides it on activation.
        driverTypeCombo.addItem("OS390 Native Type 2");
        driverTypeCombo.addItem("OS390 Universal Type 4");
        driverTypeCombo.setSelectedIndex(1);
        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel3.setText("Enter the parameters required by the JDBC driver");
        getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 2, 18));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(moreLabel, new GridBagConstraints(2, 2, 0, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        matterPanel.add(installContLabel, new GridBagConstraints(1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // dbmsPanel places each caption on an even row (0, 2, 4, 6, 8, 10) and its input on the
        // following odd row; column 2 holds the Browse button on row 3 and the check box on row
        // 10.
        dbmsPanel.add(jLabel5,new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 2, 0, 13), 461, 7));
        dbmsPanel.add(jLabel1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 17), 364, 8));
        dbmsPanel.add(libLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 97), 69, 6));
        dbmsPanel.add(jLabel2, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 6, 5));
        dbmsPanel.add(envLabel2, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 0, 4), 3, 4));
        dbmsPanel.add(optionalLabel, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 56, 2));
        dbmsPanel.add(sqljLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 20), 10, 4));
        dbmsPanel.add(jLabel4, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 175), 227, 7));
        matterPanel.add(jLabel3, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 141), 176, 3));
        matterPanel.add(selectDriverLabel,new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 485), 103, 2));
        matterPanel.add(indicateLabel,new GridBagConstraints(0, 0, 3, 2, 0.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 325), 97, 2));
        //Add run time parameters panel
        matterPanel.add(dbmsPanel,new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 6, 2), 1, 0));
        dbmsPanel.add(driverTypeCombo, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 472, 1));
        dbmsPanel.add(mvsPathText, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 492, 1));
        dbmsPanel.add(mvsPathButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 7, 0, 4), 0, 0));        
        dbmsPanel.add(db2LibPath, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 492, 1));        
        dbmsPanel.add(envVar, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 492, 1));
        dbmsPanel.add(sqljText, new GridBagConstraints(0, 9, 2, 1, 1.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 492, 2));
        dbmsPanel.add(procedureLibraryText, new GridBagConstraints(0, 11, 2, 1, 1.0, 0.0
        		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 16, 0), 492, 1));
        dbmsPanel.add(mvsCheckBox, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 7, 0, 68), -64, 0));
        
        //Add the buttons
        buttonPanel.add(backButton,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
       
        System.getProperty("line.separator");
        
        //Set the focus
        getRootPane().setDefaultButton(nextButton);
        // Each panel gets its own policy so focus can move between the input fields and the
        // buttons as two separate cycles.
        dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
	}
		
    /**
     * Back button pressed
     *
     *@param e action event
     */
    void backButton_actionPerformed(ActionEvent e) 
    {    	
    	//Invoked when backButton is pressed
    	if (m_prevDialog != null) 
        {
        	// Hides this page before showing the previous one so only one wizard page is visible;
        	// with no previous dialog the click does nothing.
        	setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }
    
    /**
     * Next button pressed
     *
     *@param e action event
     */
    void nextButton_actionPerformed(ActionEvent e) 
    {    	
    	//Invoked when nextButton is pressed
    	boolean bValid = false;
    	
    	// Rejects a typed path while the box is cleared. For example, a cleared box with path
    	// "/usr/lpp/db2" shows the confirm message and stays on this page.
    	if (! (this.mvsCheckBox.isSelected()) && mvsPathText.getText().length() > 0)
    	{
    		// If text exists, but the select flag is not ON
    		JOptionPane.showMessageDialog(this, "Please check the box to confirm the path selection");
    		return;
    	}
        
    	// Only a selected box can set bValid, so a cleared box with an empty path falls through to
    	// the message at the bValid check below.
    	if (this.mvsCheckBox.isSelected()) {
    		if (mvsPathText.getText() == null || mvsPathText.getText().equals(""))
    		{
    			JOptionPane.showMessageDialog(this, "MVS-DB2 Driver path is not specified");
    			return;
    		}
    		bValid = true;
    		// VerifyParameters decides whether the path contains a backslash; when it returns true
    		// the page stays open without storing anything.
    		if (VerifyParameters.isBackSlashinPath(mvsPathText.getText(), this))
    			return;
    		DriverInformationRepository driverInfoRep = DriverInformationRepository.getInstance();
    		DriverInformation driverInfo = null;
    		
    		// The same index-to-id mapping as getDriverID(): index 1 gives "OS390Uni" and any
    		// other index gives "MVS".
    		String sDriverId = "MVS";
    		if (driverTypeCombo.getSelectedIndex() == 1) {
    			sDriverId = "OS390Uni";
    		}
            
            // slot 4 of the repository holds the MVS driver
            if (!driverInfoRep.isDriverDefined(DriverInformationRepository.OS390)) {
            	driverInfo = new DriverInformation(sDriverId, mvsPathText.getText().trim());
            }
            else {
            	// An existing OS390 entry is updated in place rather than replaced, so any other
            	// data it already holds is kept; both branches then pass the entry to
            	// addDriverInfo.
            	driverInfo = driverInfoRep.getDriverInfo(DriverInformationRepository.OS390);
            	driverInfo.setDriverId(sDriverId);
            	driverInfo.setDriverPath(mvsPathText.getText().trim());
            }
    		// add the defined driver info to the repository
    		driverInfoRep.addDriverInfo(driverInfo);
    	}

    	if (!bValid)
    	{
    		JOptionPane.showMessageDialog(this, "MVS-DB2 was selected on earlier screens, but no selection for driver information is made on this screen");
    		return;
    	}
    	// Centers the next page on screen, clamping its current size to the screen first. For
    	// example, a 1920x1080 screen and an 800x600 dialog give a location of (560, 240); the
    	// position uses the size from before setSize(650,450) is applied.
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = m_nextDialog.getSize();
		if (dialogSize.height > screenSize.height) 
		{
    		dialogSize.height = screenSize.height;
		}
		if (dialogSize.width > screenSize.width) 
		{
			dialogSize.width = screenSize.width;
		}
		m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
    	m_nextDialog.setSize(650,450);
    	m_nextDialog.invalidate();
    	m_nextDialog.setVisible(true);
    	// This page is hidden only after the next one is shown, and only on a successful path
    	// through the checks above.
    	setVisible(false);
    }
         
    /**
     * Cancel button pressed
     *
     *@param e action event
     */
    void cancelButton_actionPerformed(ActionEvent e) 
    {
        //Invoked when cancelButton is pressed
        System.exit(0);
    }
        
    /**
     * Process window event
     *
     *@param e window event
     */
   protected void processWindowEvent(WindowEvent e) 
   {
       // The superclass runs first so registered window listeners still receive the event before
       // the process exits on WINDOW_CLOSING.
       super.processWindowEvent(e);
       if (e.getID() == WindowEvent.WINDOW_CLOSING) 
       {
           System.exit(0);
       }
   }
	
   /**
    * Invoked when mvsPathButton is pressed
    *
    *@param e action event
    */
   	void mvsPathButton_actionPerformed(ActionEvent e) 
   	{
       //Invoked when mvsPathButton is pressed
       JFileChooser chooser;
       // Opens the chooser at the current path text, trimmed, so Browse starts from the directory
       // the user already typed.
       if (mvsPathText.getText() == null)
       {
    	   chooser = new JFileChooser();
       }
       else
       {
    	   chooser = new JFileChooser(mvsPathText.getText().trim());
       }       
       // Since we need to retrieve directory, just set selection mode to be directory.
       try
       {
    	   // Limits selection to directories, since the field expects the driver directory rather
    	   // than a file.
    	   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       }
       catch(IllegalArgumentException ex)
       {
    	   // ignored; the chooser keeps its default selection mode
       }
       
       int returnVal = chooser.showOpenDialog(this);
       if(returnVal == JFileChooser.APPROVE_OPTION) 
       {
    	   // Only an approved choice changes the field; cancelling the chooser leaves the typed
    	   // path unchanged.
    	   mvsPathText.setText(chooser.getSelectedFile().getAbsolutePath().trim());
       }
   }


   /**
    * return the proc lib
    * 
    *@return string
    */
   public String getProcLib()
   {
	   // Trimmed, so surrounding blanks in the optional procedure library are dropped and a blank
	   // entry yields an empty string.
	   return procedureLibraryText.getText().trim();
   }

   /**
    * return the driver id
    * 
    *@return string
    */
   public String getDriverID()
   {
	   // Reads the combo index and returns "MVS" for index 0 and for any unexpected index, and
	   // "OS390Uni" only for index 1.
	   int ni = this.driverTypeCombo.getSelectedIndex();
	   switch(ni)
	   {
	   case 0: // OS390 Native type 2
		   return "MVS";
	   case 1: // OS390 Universal type 4
		   return "OS390Uni";
	   default:
		   return "MVS";
	   }

   }
   
   /**
    * return the lib path
    * 
    *@return string
    */
   public String getLibPath()
   {
	   return db2LibPath.getText().trim();
   }
   
   /**
    * return the env lib
    * 
    *@return string
    */
   public String getEnvLib()
   {
	   // Unlike the other getters, the STEPLIB text is returned as typed, without trimming.
	   return envVar.getText();
   }
   
   /**
    * 
    * @return the string of 'DB2SQLJPROPERTIES' env variable
    */
   public String getDb2SqljProperties()
   {
	   String sqljProperties = this.sqljText.getText();
	   // Maps a null text to an empty string, so callers never receive null for DB2SQLJPROPERTIES.
	   return sqljProperties == null ? "" : sqljProperties;
   }
   
   /**
    * return mvs selected
    * 
    *@return bool 
    */
   public boolean isMvsSelected()
   {
	   // True only when the box is selected and the path text is non-empty; a path of only spaces
	   // counts as non-empty here.
	   return mvsCheckBox.isSelected() && (mvsPathText.getText() != null && mvsPathText.getText().length() > 0);
   }
      
   /* Initialize everything from input values
    */
   private void initialize()
   {
       // The entry returned for OS390 is dereferenced directly, so this method relies on the
       // repository holding an entry in that slot.
       DriverInformation driverInfo = DriverInformationRepository.getInstance().getDriverInfo(DriverInformationRepository.OS390);
       String sDriverPath = driverInfo.getDriverPath();
       // "UNKNOWN", in any letter case, acts as the not-set marker both for the driver path here
       // and for every property below; a marker or null value clears the field rather than showing
       // the marker.
       if (sDriverPath != null && !sDriverPath.equalsIgnoreCase("UNKNOWN"))
       {
    	   mvsCheckBox.setSelected(true);
    	   mvsPathText.setText(sDriverPath);
       }
       
       // The cast requires the welcome dialog's current properties to be an OS390InstallProperties
       // instance.
       OS390InstallProperties osProp = (OS390InstallProperties)m_parentInstaller.getWelcomeDialog().
       		getCurrentProperties();
       
       // procedure library
       String sProcLib = osProp.getProcLib();
       if (sProcLib != null && !sProcLib.equalsIgnoreCase("UNKNOWN"))
       {
    	   procedureLibraryText.setText(sProcLib);
       }
       else
       {
    	   procedureLibraryText.setText("");
       }
       
       // path for shared library
       String sLibPath = osProp.getLibPath();
       if (sLibPath != null && !sLibPath.equalsIgnoreCase("UNKNOWN"))
       {
    	   db2LibPath.setText(sLibPath);
       }
       else
       {
    	   db2LibPath.setText("");
       }
       
       // path for STEPLIB
       String sStepLib = osProp.getStepLib();
       if (sStepLib != null && !sStepLib.equalsIgnoreCase("UNKNOWN"))
       {
    	   envVar.setText(sStepLib);    	   
       }
       else
       {
    	   envVar.setText("");    	   
       }
       
       // DB2SQLJPROPERTIES
       String sSqlProp = osProp.getDb2SqljProperties();
       if (sSqlProp != null && !sSqlProp.equalsIgnoreCase("UNKNOWN"))
       {
    	   sqljText.setText(sSqlProp);
       }
       else
       {
    	   sqljText.setText("");
       }
   }
   
   // In case of first time install, set all blank or default values
   private void resetFirstTimeInstall()
   {
	   // Clears every input and reselects the box, but leaves the driver-type combo at whatever
	   // index it already holds.
	   mvsCheckBox.setSelected(true);
	   mvsPathText.setText("");
	   db2LibPath.setText("");
	   envVar.setText("");
	   sqljText.setText("");
	   procedureLibraryText.setText("");   
   }
   
   void this_windowActivated(WindowEvent e)
   {
	   // Making dbmsPanel a focus cycle root lets its own traversal policy take over, and the
	   // combo receives the initial focus.
	   this.dbmsPanel.setFocusCycleRoot(true);
	   this.driverTypeCombo.requestFocus();
	   // Seeding happens only on the first visit, so edits made before going to the next page and
	   // coming back are kept; a repeat install loads stored values, while a first-time install
	   // blanks the fields.
	   if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit())
       {
		   initialize();
       }
	   else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit())
	   {
		   resetFirstTimeInstall();
	   }
	   DriverInformationRepository driverRep = DriverInformationRepository.getInstance();
	   int nSelectIndex = 0;
	   // Runs on every activation. Any stored id other than "MVS", compared ignoring case, selects
	   // index 1; for example, a stored id of "OS390Uni" selects the Universal Type 4 entry.
	   if (driverRep.isDriverDefined(DriverInformationRepository.OS390))
	   {
		   DriverInformation driverInfo = DriverInformationRepository.getInstance().getDriverInfo(DriverInformationRepository.OS390);
		   if (driverInfo.getDriverId().equalsIgnoreCase("MVS"))
		   {
			   nSelectIndex = 0;
		   }
		   else
		   {
			   nSelectIndex = 1;
		   }
		   driverTypeCombo.setSelectedIndex(nSelectIndex);
	   }
	   
	   // The check box is always hidden, so its selected state comes only from its initial value,
	   // initialize() or resetFirstTimeInstall().
	   mvsCheckBox.setVisible(false);
	   
	   // Browse is hidden for a remote install, leaving the path to be typed by hand.
	   if (this.m_parentInstaller.getWelcomeDialog().isRemote())
	   {
		   this.mvsPathButton.setVisible(false);
	   }
	   else
	   {
		   this.mvsPathButton.setVisible(true);
	   }
	   // Marking the page visited last makes isFirstVisit() false for every later activation,
	   // which stops the reseeding above.
	   setVisited();
   }

   /**
    * Focus policy for the button row: Back is the default component, and dbmsPanel is returned as
    * both the next and the previous container.
    */
   private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
   {    	
		  public Component getDefaultComponent(Container focusCycleRoot)
		  {
			      return backButton; 
		  }        
		  
		  public Container getNextContainer()
		  {
			      return dbmsPanel;
		  }
          
		  public Container getPrevContainer()
		  {
		      return dbmsPanel;
		  }
          
		  public Container getCurrentContainer()
		  {
			  return buttonPanel;
		  }
   }
      
   /**
    * Focus policy for the input panel: the default is its first component, and buttonPanel is
    * returned as both the next and the previous container, the mirror of
    * ButtonFocusTraversalPolicy.
    */
   private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
   {    	
		  public Component getDefaultComponent(Container focusCycleRoot)
		  {
			      return getFirstComponent(focusCycleRoot); 
		  }
        
		  public Container getNextContainer()
		  {
			  return buttonPanel;
		  }
        
		  public Container getPrevContainer()
		  {
			  return buttonPanel;
		  }
        
		  public Container getCurrentContainer()
		  {
			  return dbmsPanel;
		  }
   }
    
}
