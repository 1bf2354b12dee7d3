/*
 * Shows the installer step where the user picks the components to install: the Data Movement
 * Kernel, the Monitoring and Control tools and a target-only option. The check boxes start from
 * the installer's welcome dialog: both main boxes are checked on a first-time install; otherwise
 * they mirror the current install properties. Next requires the kernel or the tools, tells
 * DialogSequencer whether the database dialog is needed, then centres and shows the next dialog;
 * Back returns to the previous one, and Cancel or closing the window ends the JVM. Handlers reach
 * the welcome dialog through m_parentInstaller, which only the two-argument constructor sets. Two
 * inner focus policies pass keyboard focus between the check box panel and the button row.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import norrabex.brand.BrandResource;
import norrabex.install.InstallProperties;
import norrabex.msg.OmniLogger;

/**
 * Installation Wizard Components Selection Dialog.
 * 
 */
public class InstallComponentDialog extends DialogBoxVisited
{
	/**
	 * Used only to report an exception thrown while the dialog's components are being built.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( InstallComponentDialog.class );

    /**
     * The serial version UID.
     */
	private static final long serialVersionUID = 7305444559846141723L;
	
    /**
     * The main panel.
     */
	private JPanel matterPanel = new JPanel();
	
    /**
     * The button panel.
     */
	private JPanel buttonPanel = new JPanel();
	
    /**
     * The title label.
     */
	private JLabel indicateLabel = new JLabel();	
	
    /**
     * The selection label.
     */
	private JLabel selectSSLLabel = new JLabel();
	
	/**
	 * The next button.
	 */
	private JButton nextButton = new JButton();
	
	/**
	 * The exit button.
	 */
	private JButton cancelButton = new JButton();
	
	/**
	 * The back button.
	 */
	private JButton backButton = new JButton();
		
	
	/**
	 * Additional label of the main panel.
	 */
	private JLabel installContLabel = new JLabel();
    
    /**
     * The panel containing the components check boxes.
     */
	private JPanel dbmsPanel = new JPanel();	
	
    /**
     * Gives access to the welcome dialog's state (first-time flag, current properties, host type)
     * that the constructor, window activation and kernel check box handler read.
     */
    private Installer m_parentInstaller;
        
	/**
	 * Layout managers...
	 */
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * gridBagLayout2 lays out matterPanel, gridBagLayout3 the button row, and gridBagLayout4 the
     * content pane, which stacks matterPanel above buttonPanel.
     */
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * The SSL options toggle buttons.
     */    
    ButtonGroup sslOptionGroup = new ButtonGroup();

    /**
     * The components check boxes.
     */
    JCheckBox jKernelCBox = new JCheckBox();
    JCheckBox jClientsCBox = new JCheckBox();
    /**
     * The target-only box has no listener of its own; its enabled state is set by the kernel box
     * handler and on first activation, depending on host type and existing properties.
     */
    JCheckBox targetCheckBox = new JCheckBox();
     
    /**
     * The layout manager for the components panel.
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();


    /**
     * Constructor
     * @param   frame    the frame
     * @param   title    the dialog title
     * @param   modal    true to force a modal dialog
     */
    public InstallComponentDialog(Frame frame, String title, boolean modal)
    {
        super( frame, title, modal );
        
        // A failure while building or packing is logged and not rethrown, so the caller still gets
        // a dialog object, possibly only partly built.
        try {
            jbInit();
            pack();
            }
        catch (Exception x) {
            LOG.error( x.toString(), x );
            }
        }

    /**
     * Constructor - not modal
     */
    public InstallComponentDialog()
    {
        // No owner frame, an empty title (jbInit replaces it) and non-modal.
        this(null, "", false);
    }

    /**
     * Constructor.
     * @param prevDialog     the previous dialog
     * @param parentInstaller the parent installer
    */
    public InstallComponentDialog(JDialog prevDialog, Installer parentInstaller)
    {
        this();
        // The cast throws ClassCastException unless the previous dialog is a DialogBoxVisited,
        // which supplies m_prevDialog for the Back button.
        super.setPrevDialog( (DialogBoxVisited)prevDialog );
        m_parentInstaller = parentInstaller;

        //makes it possible to retrieve the dialog implementation
        m_parentInstaller.setInstallComponentDialog( this );

        // A first-time install checks the kernel and tools boxes and leaves target-only unchecked;
        // an upgrade copies all three flags from the stored properties.
        if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() == true )
        {
            jKernelCBox.setSelected( true );
            jClientsCBox.setSelected( true );
        }
        else
        {
            /**
             * If we have existing installation, then sets up the fields based on
             * the properties file
            */
            InstallProperties installProperties = m_parentInstaller.getWelcomeDialog().getCurrentProperties();

            jKernelCBox.setSelected( installProperties.isDataMovementInstall() );
            jClientsCBox.setSelected( installProperties.isClientInstall() );
            targetCheckBox.setSelected( installProperties.isTargetInstall() );
        }
    }

    /**
     * Initialize the dialog components.
     */
    private void jbInit() throws Exception
    {
        setResizable( true );
        setTitle( "Installation Wizard: Installation Components Selection" );
        // Activation fires each time the dialog gains focus, but the handler reloads selections
        // only on the first visit.
        addWindowListener(new WindowAdapter() 
		{
	        public void windowActivated(WindowEvent e) 
	        {
                this_windowActivated(e);               
            }
        });
        
        getContentPane().setLayout( gridBagLayout4 );
        matterPanel.setLayout( gridBagLayout2 );
        matterPanel.setBorder( BorderFactory.createEtchedBorder() );
        // Minimum and preferred sizes are equal, so pack() gives the main panel exactly 526 by 301
        // pixels.
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout( gridBagLayout3 );
        buttonPanel.setBorder( BorderFactory.createEtchedBorder() );

        indicateLabel.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
        indicateLabel.setText( "Installation Components" );

        selectSSLLabel.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
        selectSSLLabel.setText( "Select the " + BrandResource.PRODUCT + " components to install." );

        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText( "Next" );
        // Each listener only forwards to a package-private handler method, so the behaviour lives
        // in those methods.
        nextButton.addActionListener( new ActionListener()  
                        {
                            public void actionPerformed(ActionEvent e) 
                            {
                                nextButton_actionPerformed(e);
                            }
                        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText( "Cancel" );
        cancelButton.addActionListener( new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        cancelButton_actionPerformed(e);
                    }
                });

        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText( "" );
        backButton.setText( "Back" );
        backButton.addActionListener( new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        backButton_actionPerformed(e);
                    }
                });

        installContLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        dbmsPanel.setBorder( BorderFactory.createEtchedBorder() );
        dbmsPanel.setLayout( gridBagLayout1 );
        jKernelCBox.setText( "Data Movement Kernel" );
        jKernelCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jKernelCBox_actionPerformed(e);
            }
        });
        jClientsCBox.setText( "Monitoring and Control tools" );
        jClientsCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jClientsCBox_actionPerformed(e);
            }
        });
        targetCheckBox.setText( "Target-only installation" );

        // The content pane has two rows, the main panel at row 0 and the button panel at row 1;
        // both have weight 1.0, so resizing shares extra space between them.
        getContentPane().add( matterPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new java.awt.Insets( 6, 11, 0, 11 ), 2, 9 ) );
        matterPanel.add( indicateLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new java.awt.Insets( 6, 6, 0, 188 ), 134, 2 ) );
        getContentPane().add( buttonPanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new java.awt.Insets( 6, 11, 6, 11 ), 0, 0 ) );
        matterPanel.add( selectSSLLabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 6, 6, 0, 81 ), 199, 2 ) );

        // The label and dbmsPanel are both given cell (0,3); a gridheight of 0 is
        // GridBagConstraints.REMAINDER, and the 509-pixel internal padding widens the column.
        matterPanel.add( installContLabel, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 6, 0, 6 ), 509, 0 ) );
        matterPanel.add( dbmsPanel,  new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 6, 6, 6, 6 ), 0, 5 ) );

        // The shared 35-pixel left inset lines the three check boxes up in one column; the uneven
        // right insets and padding keep their rows roughly the same width.
        dbmsPanel.add( jKernelCBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 42, 35, 0, 222 ), 171, 4 ) );
        dbmsPanel.add( jClientsCBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 11, 35, 0, 125 ), 242, 9 ) );
        dbmsPanel.add( targetCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 14, 35, 100, 186 ), 207, 2 ) );

        // The 279-pixel left inset on Back pushes the Back, Next and Cancel row toward the right
        // edge.
        buttonPanel.add( backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 10, 279, 6, 6 ), 0, 0 ) );
        buttonPanel.add( nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 10, 6, 6, 6 ), 0, 0 ) );
        buttonPanel.add( cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 10, 6, 6, 6 ), 0, 0 ) );

        String br = System.getProperty( "line.separator" );

        // Pressing Enter anywhere in the dialog triggers Next.
        getRootPane().setDefaultButton( nextButton );
        // Each panel's policy hands focus to the other panel at its ends, so Tab cycles check
        // boxes, then buttons, then back to the check boxes.
        dbmsPanel.setFocusTraversalPolicy( new InputPanelFocusTraversalPolicy() );
        buttonPanel.setFocusTraversalPolicy( new ButtonFocusTraversalPolicy() );
        
        /**
         * Just setup the mnemonics for the buttons
         */
        nextButton.setMnemonic( 'N' );
        backButton.setMnemonic( 'B' );
        // Alt+N, Alt+B and Alt+E press Next, Back and Cancel.
        cancelButton.setMnemonic( 'e' );
    }

    /**
     * Go to the previous dialog.
     */
    void backButton_actionPerformed(ActionEvent e) 
    {
        // Without a previous dialog (for example after the no-argument constructor) Back does
        // nothing and this dialog stays visible.
        if( m_prevDialog != null )
        {
            setVisible(false);
            m_prevDialog.setVisible( true );
        }
    }

    /**
     * Go to the next dialog.
     */
    void nextButton_actionPerformed(ActionEvent e) 
    {
        // Only the kernel and tools boxes count: target-only alone fails and keeps the user on
        // this step after the error box.
        if( !validateEntries() )
        {
        	JOptionPane.showMessageDialog( this,
                "Select at least one installation component:", 
                 "ERROR",
                 JOptionPane.ERROR_MESSAGE );

             return;
         }                
        // Tells the dialog sequencer if we will install components 
        // which needs configuration parameters. 
        DialogSequencer.getInstance().includeDatabaseDialog( isKernelSelected() );
        
        // m_nextDialog must already be set, since both centring and showing dereference it.
        centerDialog();
        
        // The next dialog is shown before this one is hidden, so one wizard window stays on screen
        // throughout.
        m_nextDialog.setVisible( true );
        
        setVisible( false );                
    }

    /**
     * Cancel the installation and exit the application.
     */
    void cancelButton_actionPerformed(ActionEvent e) 
    {
        // Status 0 ends the whole installer at once, with no confirmation.
        System.exit(0);
    }

    /**
     * Processes window events.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass runs first so normal window handling and listeners see the event before
        // the JVM exits on a close request.
        super.processWindowEvent(e);

        /**
         * When the dialog is closed, terminate the application
         */
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
        {
            System.exit(0);
        }
    }
    
    /**
     * Checks if data mover has been selected.
     * @return true if data mover is selected
     */
    public boolean isKernelSelected()
    {
        return jKernelCBox.isSelected();
    }
    
    /**
     * Checks if client tools has been selected.
     * @return true if client tools is selected
     */
    public boolean isClientSelected()
    {
        return jClientsCBox.isSelected();
    }
    
    /**
     * Checks if target-only is selected.
     * @return true if target-only is selected
     */
    public boolean isTargetInstallation()
    {
        return targetCheckBox.isSelected();
    }

   /**
    * Validate the entries in the GUI.  
    * Checks if at least one component is selected.
    * @return <code>true</code> if at least one component is selected.
    */
    private boolean validateEntries() 
    {
    	// Equivalent to returning isKernelSelected() || isClientSelected().
    	if( !isKernelSelected() && !isClientSelected() )
    		return false;
    	else
    		return true;
    }
    
    
    /**
     * Centers the next dialog on the screen.
     */
    private void centerDialog()
    {
        // The position is worked out from the next dialog's current size, clamped to the screen,
        // and only then is it resized to 650 by 450. Example: screen 1280x1024 and dialog 400x300
        // give location (440, 362); after resizing, its centre is at (765, 587).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = m_nextDialog.getSize();
        
        if (frameSize.height > screenSize.height)  frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)  frameSize.width = screenSize.width;
        
        m_nextDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        m_nextDialog.setSize( 650, 450 );
        m_nextDialog.invalidate();        
    }
    
    void this_windowActivated(WindowEvent e) 
    {      
    	// Making dbmsPanel the focus cycle root hands traversal to InputPanelFocusTraversalPolicy,
    	// and the kernel box gets initial focus.
    	dbmsPanel.setFocusCycleRoot( true );
    	jKernelCBox.requestFocus();
    	
    	InstallProperties installProperties = m_parentInstaller.getWelcomeDialog().getCurrentProperties();  
    	boolean bIsMainFrame = m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "OS400" ) ||
                               m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "MVS" );
    	
    	// OS400 hosts never get the target-only option; the checks below disable it there.
    	boolean bIsAS400 = m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "OS400" );
    	    
        // isFirstVisit() is true only until setVisited() below runs, so later activations (for
        // example returning via Back) keep whatever the user changed.
        if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() == false && isFirstVisit() )
        {
            jKernelCBox.setSelected( installProperties.isDataMovementInstall() );
            jClientsCBox.setSelected( installProperties.isClientInstall() );
            // On an upgrade, target-only is enabled only off OS400 and only if a data movement
            // kernel is already installed.
            targetCheckBox.setSelected( installProperties.isTargetInstall() );
            
            // Activate the targetCheckBox only if the datamovement component has been installed
            targetCheckBox.setEnabled( !bIsAS400 && installProperties.isDataMovementInstall() ); 

        }
        else if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() == true && isFirstVisit() )
        {
            // First-time defaults again; target-only is enabled on any host other than OS400.
            jKernelCBox.setSelected( true );
            jClientsCBox.setSelected( true );            
            targetCheckBox.setEnabled( !bIsAS400 );            
        }
        
        // Marks the dialog visited after the first-visit branches have run, so they cannot fire
        // again.
        setVisited();
    }

    /**
     * Handle the behavior of the targetCheckBox button accordingly to the selected components
     * @param e the action event
     */
    void jKernelCBox_actionPerformed(ActionEvent e) 
    {
        // Off OS400, target-only is enabled only while the kernel is checked, and, when properties
        // exist, only if the current install is not already target-only. Example: kernel checked
        // with an existing target install leaves the box disabled. Only the enabled state changes;
        // a checked box stays checked when disabled.
        InstallProperties installProperties = m_parentInstaller.getWelcomeDialog().getCurrentProperties();   	
    	boolean bIsAS400 = m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "OS400" );
    	
    	if( !bIsAS400 )
    	{
    	    // Without stored properties, the kernel box alone decides.
    	    if (installProperties == null)
    	    {
    	        targetCheckBox.setEnabled(jKernelCBox.isSelected());
    	    }
    	    else
    	    {
    	        //  You may use the target_only only for distributed data movement kernels, 
    	        //  so if it is already a target kernel installed at the current 
    	        //  machine, then the target_only option should NOT be available.
    	        targetCheckBox.setEnabled(jKernelCBox.isSelected() && 
    	                !(m_parentInstaller.getWelcomeDialog().getCurrentProperties().isTargetInstall()));
    	    }
    	}
    }
    
    void jClientsCBox_actionPerformed(ActionEvent e) 
    {
    	InstallProperties installProperties = m_parentInstaller.getWelcomeDialog().getCurrentProperties();  
    	boolean bIsMainFrame = m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "OS400" ) ||
                               m_parentInstaller.getWelcomeDialog().getHostType().equalsIgnoreCase( "MVS" );
    }
    
    //////////////////////////////////////
    // Panel Focus Support
    //////////////////////////////////////
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {    	
		/**
		 * Focus entering the check box panel goes to its first enabled, visible, non-label
		 * component, as found by the base class.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) 
		{
			return getFirstComponent( focusCycleRoot );
		}

		/**
		 * Next and previous are both the button panel, since the dialog has only these two focus
		 * areas.
		 */
		public Container getNextContainer() {
			return buttonPanel;
		}
		
		public Container getPrevContainer() {
			return buttonPanel;
		}
		
		public Container getCurrentContainer() {
			return dbmsPanel;
		}					
    }
    
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {    	
		public Component getDefaultComponent(Container focusCycleRoot) 
		{
			// Focus entering the button row starts on Back.
			return (Component)backButton;
		}

		/**
		 * Leaving the button row in either direction returns to the check box panel.
		 */
		public Container getNextContainer() {
			return dbmsPanel;
		}
		
		public Container getPrevContainer() {
			return dbmsPanel;
		}
		
		public Container getCurrentContainer() {
			return buttonPanel;
		}					
    }
}
