/*
 * A modal Swing dialog that edits three whole-number timeout values: queue draining, table capture
 * and stop requests. jbInit builds the layout, hands the three fields to a ModelUpdateDlgMediator
 * and asks it to load the current options. showDialog then blocks until a button handler hides the
 * window, and returns the code that handler stored in m_iButtonClicked. The OK handler
 * range-checks every field before the mediator saves, Default calls the mediator's loadDefaults
 * while leaving the dialog open, and Cancel closes without saving.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * "Customize model update" dialog.
 *
 */
public class MonConModelUpdateOptionsDlg extends JDialog
{
	/**
	 * Class-wide logger; showDialog writes one info line before the dialog opens and another after
	 * it closes.
	 */
	public static OmniLogger LOG = OmniLogger.getOmniLogger( MonConModelUpdateOptionsDlg.class );
	
	//Button codes returned from showDialog
	public	static int	OK_BUTTON 			= 0;
	public        static int        CANCEL_BUTTON 	= 1;
	public        static int        DEFAULT_BUTTON 	= 2;
	public        static int        HELP_BUTTON 		= 3;

    //button clicked:
    private int	 m_iButtonClicked	        = CANCEL_BUTTON;
    //Main panel
    JPanel 				m_pnlMain              	    = new JPanel();
    TitledBorder 			titledBorder1;
    DefaultTableModel               m_defTableModel;
    JButton 			m_pbRestoreDefaults         = new JButton();
    JButton 			m_pbOK                      = new JButton();
    JButton 			m_pbCancel                  = new JButton();
    JButton 			m_pbHelp                    = new JButton();
    GridBagLayout 		gridBagLayout1              = new GridBagLayout();
    ButtonGroup 			m_bgStatisticsReporting     = new ButtonGroup();
    /**
     * Holds the load, save and default logic for the three timeout fields. It is given the fields
     * in jbInit and is called again from the OK and Default handlers.
     */
    ModelUpdateDlgMediator 			m_mcOptionsMediator         = new ModelUpdateDlgMediator();
    /**
     * Stays null until displayCSH runs at the start of jbInit; the Help handler dereferences it.
     */
    OmniCSHManager   m_cshManager;
    JPanel 				m_pnlOptions              	= new JPanel();
    TitledBorder 			titledBorder2;
    GridBagLayout 		gridBagLayout2              = new GridBagLayout();
    JLabel 				m_lblQueueDraining          = new JLabel();
    WholeNumberField 		m_ftfQueueDraining          = new WholeNumberField(3);
    JLabel 				m_lblTableCapture           = new JLabel();
    WholeNumberField 		m_ftfTableCapture           = new WholeNumberField(3);
    JLabel 				m_lblStopRequests           = new JLabel();
    WholeNumberField 		m_ftfStopRequests           = new WholeNumberField(3);
    GridBagLayout 		gridBagLayout3              = new GridBagLayout();

    /**
     * Create "Customize model update" dialog.
     *
     * @param frame parent frame
     * @param title dialog title
     * @param modal true - modal, false - not modal
     */
    public MonConModelUpdateOptionsDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            // pack runs only when jbInit finishes without throwing. On failure the stack trace is
            // printed and the dialog is left partly built and unpacked.
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     *  Create "Customize model update" dialog.
     */
    public MonConModelUpdateOptionsDlg()
    {
        // Passes no owner frame, an empty title and modeless. jbInit overwrites the title and
        // showDialog forces modal anyway, so only the missing owner differs from the other
        // constructor.
        this(null, "", false);
    }

    /**
     * Initialization of components.
     */
    private void jbInit() throws Exception
    {
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Timeout Options:");
        // Runs before the layout is built, so m_cshManager exists by the time the Help button can
        // be pressed.
        displayCSH();

        m_defTableModel = new DefaultTableModel()
           	{
               	public boolean isCellEditable(int row, int col)
                {
                	// allow editing cells in columns other than 0
                    if (col==0)
						return false;
                    return true;
                }
            };
        titledBorder1 = new TitledBorder("");
        m_pnlMain.setLayout(gridBagLayout2);
        setResizable(true);
        // Replaces whatever title the constructor was given.
        setTitle("Model Update Options");
        m_pbRestoreDefaults.setMaximumSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setMinimumSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setPreferredSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setToolTipText("\"Default\" will switch the tasks value to default.");
        m_pbRestoreDefaults.setText("Default");
        m_pbRestoreDefaults.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                m_pbRestoreDefaults_actionPerformed(e);
                }
            });
        m_pbOK.setMaximumSize(new Dimension(51, 24));
        m_pbOK.setMinimumSize(new Dimension(51, 24));
        m_pbOK.setPreferredSize(new Dimension(51, 24));
        m_pbOK.setText("Ok");
        m_pbOK.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                m_pbOK_actionPerformed(e);
                }
            });
        m_pbCancel.setMaximumSize(new Dimension(75, 24));
        m_pbCancel.setMinimumSize(new Dimension(75, 24));
        m_pbCancel.setPreferredSize(new Dimension(75, 24));
        m_pbCancel.setText("Cancel");
        m_pbCancel.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                m_pbCancel_actionPerformed(e);
                }
            });
        m_pbHelp.setMaximumSize(new Dimension(61, 24));
        m_pbHelp.setMinimumSize(new Dimension(61, 24));
        m_pbHelp.setPreferredSize(new Dimension(61, 24));
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                m_pbHelp_actionPerformed(e);
                }
            });
        m_pnlOptions.setBorder(titledBorder2);
        m_pnlOptions.setLayout(gridBagLayout3);
        m_lblQueueDraining.setText("Queue Draining:");
        // Fields start empty. A field still empty at OK is reported out of range, because
        // parseField turns "" into -1.
        m_ftfQueueDraining.setText("");
        m_lblTableCapture.setText("Table Capture:");
        m_ftfTableCapture.setText("");
        m_lblStopRequests.setText("Stop Requests:");
        m_ftfStopRequests.setText("");
        // Row 0 of the main grid holds the options panel across all four columns. Row 1 holds
        // Default, OK, Cancel and Help in columns 0 to 3.
        getContentPane().add( m_pnlMain, BorderLayout.CENTER );
        m_pnlMain.setMinimumSize( new Dimension( 355, 233 ) );
        m_pnlMain.setPreferredSize( new Dimension( 355, 233 ) );
	m_pnlMain.add( m_pbHelp, new GridBagConstraints( 3, 1, 1, 1, 0.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.NONE, 
		new Insets( 0, 5, 5, 5 ), 0, 0 ) );
        m_pnlMain.add( m_pbRestoreDefaults, new GridBagConstraints( 0, 1, 1, 1, 
		0.0, 0.0, GridBagConstraints.CENTER, 
		GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );
        m_pnlMain.add( m_pbOK, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, 
		GridBagConstraints.EAST, GridBagConstraints.NONE, 
		new Insets( 0, 50, 5, 0 ), 0, 0 ) );
        m_pnlMain.add( m_pbCancel, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, 
		GridBagConstraints.EAST, GridBagConstraints.NONE, 
		new Insets( 0, 5, 5, 0 ), 0, 0 ) );
        // Weights of 1.0 and BOTH fill let the options panel take all extra space when the
        // resizable dialog grows, while the button row keeps its preferred size.
        m_pnlMain.add( m_pnlOptions, new GridBagConstraints( 0, 0, 4, 1, 1.0, 
		1.0, GridBagConstraints.CENTER, 
		GridBagConstraints.BOTH, 
		new Insets( 5, 5, 15, 5 ), 347, 208 ) );
        // Inside the options panel each timeout gets its own row, 0 to 2, with the label in column
        // 0 and the field in column 1. The fields carry the horizontal weight, so they stretch
        // with the panel.
        m_pnlOptions.add( m_lblQueueDraining, new GridBagConstraints( 0, 0, 2, 
		1, 0.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.NONE, new Insets( 4, 4, 0, 100 ), 0, 0 ) );
        m_pnlOptions.add( m_ftfQueueDraining, new GridBagConstraints( 1, 0, 1, 
		1, 1.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.HORIZONTAL, 
		new Insets( 4, 4, 0, 5 ), 0, 0 ) );
        m_pnlOptions.add( m_lblTableCapture, new GridBagConstraints( 0, 1, 2, 
		1, 0.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.NONE, new Insets( 4, 4, 0, 100 ), 0, 0 ) );
        m_pnlOptions.add( m_ftfTableCapture, new GridBagConstraints( 1, 1, 1, 
		1, 1.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.HORIZONTAL, 
		new Insets( 4, 4, 0, 4 ), 0, 0 ) );
        m_pnlOptions.add( m_lblStopRequests, new GridBagConstraints( 0, 2, 1, 
		1, 0.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.NONE, 
		new Insets( 4, 4, 100, 0 ), 0, 0 ) );
        m_pnlOptions.add( m_ftfStopRequests, new GridBagConstraints( 1, 2, 1, 
		1, 1.0, 0.0, GridBagConstraints.WEST, 
		GridBagConstraints.HORIZONTAL, 
		new Insets( 4, 4, 100, 4 ), 0, 0 ) );
        // With none of the four buttons default-capable, none can become the root pane's default
        // button that Enter would trigger.
        m_pbCancel.setDefaultCapable(false);
        m_pbOK.setDefaultCapable(false);
        m_pbHelp.setDefaultCapable(false);
        m_pbRestoreDefaults.setDefaultCapable(false);
        
	// The three fields are registered before loadModelUpdateOptions, so all of them are known to
	// the mediator when it loads. The later save and loadDefaults calls go through the same
	// mediator.
	m_mcOptionsMediator.registerQueueDraining( m_ftfQueueDraining );
	m_mcOptionsMediator.registerTableCapture( m_ftfTableCapture );
	m_mcOptionsMediator.registerStopRequests( m_ftfStopRequests );
		
        m_mcOptionsMediator.loadModelUpdateOptions();
    }

    /**
     * OnCancel function.
     * Hide and delete dialog.
     *
     */
    public void onCancel()
    {
        // Hiding first ends the blocking show call in showDialog, and dispose then releases the
        // window's native resources. OK on success, OK with the error prompt cancelled, and Cancel
        // all close through here.
        setVisible(false);
        dispose();
    }

    /**
     * Display dialog.
     */
    public int showDialog()
    {
        // The window is registered with the help system only while it is on screen, and it is
        // unregistered after show returns.
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow( this );

        LOG.logInfo( "************Customize modelupdate option dialog displayed.*******************" );

        // Forcing modal makes show block here until a handler hides the dialog, whatever modal
        // flag the constructor got. The return below therefore reads the code set by the last
        // handler that ran.
        setModal( true );
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow( this );

        LOG.logInfo( "************Customize modelupdate option dialog displayed.*******************" );

        // Closing the window from its frame runs no handler. The result is then CANCEL_BUTTON,
        // unless Default or OK was pressed earlier.
        return m_iButtonClicked;
    }

    /**
     * OK button handler.
     */
    void m_pbOK_actionPerformed(ActionEvent e)
    {
        // Set before validation. Once OK has been pressed, showDialog reports OK_BUTTON even if
        // the user then leaves through the error prompt's Cancel without saving.
        m_iButtonClicked = OK_BUTTON;

	String strMessage = "";
	boolean bQueueDrainFail = false;
	boolean bTableCaptureFail = false;
	boolean bStopRequestsFail = false;
		
	// Each field is parsed and checked against its own inclusive range, and the message lines
	// accumulate in strMessage. Example: Queue Draining "2", Table Capture "abc" and Stop Requests
	// "10" give 2 (below 4) and -1 (not a number). The prompt lists the queue and table lines, and
	// those two flags are set.
	int iSize = parseField( m_ftfQueueDraining.getText() );
	if ( iSize < 4 || iSize > 999 )
	{
		strMessage = "The range of \"Queue draining\" is from 4 " 
			+ "to 999.\n";
		bQueueDrainFail = true;
	}
	
	iSize = parseField( m_ftfTableCapture.getText() );
	// Table capture has a floor of 8; the other two fields start at 4.
	if ( iSize < 8 || iSize > 999 )
	{
		strMessage = strMessage + "The range of \"Table capture\" "
			+ "is from 8 to 999.\n";
		bTableCaptureFail = true;
	}

	iSize = parseField( m_ftfStopRequests.getText() );
	if ( iSize < 4 || iSize > 999 )
	{
		strMessage = strMessage + "The range of \"Stop requests\" "
			+ "is from 4 to 999.\n";
		bStopRequestsFail = true;
	}

	boolean isError = bQueueDrainFail || bTableCaptureFail
		|| bStopRequestsFail;

	if ( isError )
	{
		// OK_OPTION keeps the dialog open for correction. Any other answer, including closing the
		// prompt (CLOSED_OPTION), takes the else branch and closes the dialog without saving.
		int iValue = JOptionPane.showConfirmDialog( this, 
			strMessage + "\nClick \"OK\" to correct the value."
			+ " Click \"Cancel\" to close this dialog box " 
			+ "without saving changes.",
			"Configuration Error", JOptionPane.OK_CANCEL_OPTION );

		if ( iValue == JOptionPane.OK_OPTION )
		{
			// Focus goes to the first failed field in top-to-bottom order; in the example above
			// that is Queue Draining.
			if ( bQueueDrainFail )
			{
				m_ftfQueueDraining.grabFocus();
			}
			else if ( bTableCaptureFail )
			{
				m_ftfTableCapture.grabFocus();
			}
			else
			{
				m_ftfStopRequests.grabFocus();
			}
			
		}
		else
		{
			onCancel();
		}
    	}
	else
	{
		// Saving happens only when all three values are in range, and the dialog closes right
		// after.
		m_mcOptionsMediator.saveModelUpdateOptions();
		onCancel();
	}

    }

    /**
     * Parses a field value. Text that is not a number gives -1, which is out of range.
     */
    private int parseField(String strText)
    {
        // Integer.parseInt throws NumberFormatException for empty text, spaces, non-digits and
        // values beyond int range, e.g. "" or "5000000000". Each of these becomes -1, which is
        // below every minimum and is reported as out of range.
        try
        {
            return Integer.parseInt( strText );
        }
        catch ( NumberFormatException ex )
        {
            return -1;
        }
    }

    /**
     * Cancel button handler.
     */
    void m_pbCancel_actionPerformed(ActionEvent e)
    {
        m_iButtonClicked = CANCEL_BUTTON;
        onCancel();
    }

    /**
     * Restore Defaults button handler.
     */
    void m_pbRestoreDefaults_actionPerformed(ActionEvent e)
    {
        // The dialog stays open after loadDefaults, and nothing is saved until OK passes
        // validation. If the user then closes the window, showDialog returns DEFAULT_BUTTON.
        m_iButtonClicked = DEFAULT_BUTTON;
        m_mcOptionsMediator.loadDefaults();
    }

    /**
     * Help button handler.
     */
    void m_pbHelp_actionPerformed(ActionEvent e)
    {
        // Relies on displayCSH having set m_cshManager during jbInit.
        m_cshManager.showHelp(this);
    }

    /**
     * Add CSH mapping on dialog.
     */
    void displayCSH()
    {
        // Builds the help manager on the shared OmniHelp instance and adds this dialog's
        // model-update CSH mapping to it.
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addModelUpdateOptionsCSH(this);
    }

}
