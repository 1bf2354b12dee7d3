/*
 * Collects the JVM minimum and maximum memory, in megabytes, as one step of the installer wizard.
 * The three-argument constructor builds the widgets through jbInit. The installer-facing
 * constructor registers the dialog with the Installer and may prefill the fields from the current
 * properties. Each time the window is activated, this_windowActivated fills the fields on the
 * first visit and applies the OS400 "*NOMAX" rule. Next checks the two numbers and then shows
 * m_nextDialog, Back reshows m_prevDialog, and Cancel or closing the window ends the JVM. The
 * Installer later reads the raw text through getMinMemory and getMaxMemory.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.msg.OmniLogger;

/**
 * The Back, Next and Cancel handlers, and the window events, move the wizard between m_prevDialog
 * and m_nextDialog, which are inherited from DialogBoxVisited.
 */
public class MemoryDialog extends DialogBoxVisited {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( MemoryDialog.class );

    private static final long serialVersionUID = -6600129163459497521L;
    private JPanel         matterPanel  = new JPanel( );
    private JPanel         buttonPanel  = new JPanel( );
    private JLabel         memLabel = new JLabel( );
    private JLabel         promptmemLabel = new JLabel( );
    private JButton        nextButton   = new JButton( );
    private JButton        cancelButton = new JButton( );
    private JButton        backButton   = new JButton( );
    private JLabel         promptLabel = new JLabel( );
	/**
	 * Only the two-argument constructor sets this. On dialogs made by the other constructors it
	 * stays null, yet both Next and window activation dereference it.
	 */
	private Installer      m_parentInstaller;
    private GridBagLayout  gridBagLayout2    = new GridBagLayout( );
    private GridBagLayout  gridBagLayout3    = new GridBagLayout( );
    /**
     * The same default is used for both the minimum and the maximum field, so a fresh dialog shows
     * 512 in each.
     */
    private String         m_sDefaultMinMaxMemory = "512";
    JPanel           jPanel1    = new JPanel( );
    JLabel           maxLabel   = new JLabel( );
    JLabel           minLabel     = new JLabel( );
    JTextField       maxText    = new JTextField( );
    JLabel           jLabel1      = new JLabel( );
    JTextField       minText     = new JTextField( );
    GridBagLayout    gridBagLayout4   = new GridBagLayout( );
    GridBagLayout    gridBagLayout1   = new GridBagLayout( );

    /**
     * Failures in jbInit are logged and swallowed, so construction still returns, possibly with
     * the layout only partly built and pack never called.
     */
    public MemoryDialog( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );

        try {
            jbInit( );
            pack( );
        } catch( Exception x ) {
            LOG.error(x.toString(),x);
        }
    }

    /**
     * Builds a non-modal dialog with no owner and an empty title; jbInit replaces the title right
     * away.
     */
    public MemoryDialog( ) {
        this( null, "", false );
    }

    /**
     * this() has already run jbInit, which put 512 in both fields, so this prefill overwrites
     * those defaults. The cast throws ClassCastException if prevDialog is not a DialogBoxVisited.
     */
    public MemoryDialog( JDialog prevDialog, Installer parentInstaller ) {
        this( );
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        // Registers this dialog with the installer before reading the welcome dialog's state.
        m_parentInstaller.setMemoryDialog( this );
        if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() ) {
        	String sMinMem = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getInitMemory();
			String sMaxMem = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getMaxMemory();
			
			// A stored value of null or "0" falls back to the default. For example, a saved
			// maximum of "0" is shown as 512 here, not as "*NOMAX".
			if(sMinMem == null || sMinMem.equals("0"))
				sMinMem = m_sDefaultMinMaxMemory;
			
			if(sMaxMem == null || sMaxMem.equals("0"))
				sMaxMem = m_sDefaultMinMaxMemory;
			
			minText.setText( sMinMem );
			maxText.setText( sMaxMem );
        }
    }

    /**
     * Builds the dialog in three nested GridBagLayouts: the content pane holds matterPanel above
     * buttonPanel, and jPanel1 inside matterPanel holds the two label and field rows and the
     * footnote.
     */
    private void jbInit( ) throws Exception {
        setResizable( true );
        setTitle( "Installation Wizard: JVM Memory Specifications" );
        // The handler runs on every activation, not only on the first show, so anything it does is
        // repeated whenever the user returns to this window.
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
        getContentPane( ).setLayout( gridBagLayout3 );

        matterPanel.setLayout( gridBagLayout4 );
        matterPanel.setBorder( BorderFactory.createEtchedBorder( ) );
        matterPanel.setMinimumSize( new Dimension( 526, 301 ) );
        matterPanel.setPreferredSize( new Dimension( 526, 301 ) );
        buttonPanel.setLayout( gridBagLayout2 );
        buttonPanel.setBorder( BorderFactory.createEtchedBorder( ) );
        
        // In these Font constructors, style 1 is Font.BOLD and 0 is Font.PLAIN.
        memLabel.setFont( new Font( "Dialog", 1, 12 ) );
        memLabel.setText( "Memory options" );

        promptmemLabel.setFont( new Font( "Dialog", 1, 11 ) );
        promptmemLabel.setText( "Enter the amount of memory in megabytes to allocate for data movement." );

        nextButton.setMaximumSize( new Dimension( 80, 27 ) );
        nextButton.setMinimumSize( new Dimension( 80, 27 ) );
        nextButton.setPreferredSize( new Dimension( 80, 27 ) );
        nextButton.setText( "Next" );
        nextButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                nextButton_actionPerformed( e );
            }
        } );
        
        cancelButton.setMaximumSize( new Dimension( 80, 27 ) );
        cancelButton.setMinimumSize( new Dimension( 80, 27 ) );
        cancelButton.setPreferredSize( new Dimension( 80, 27 ) );
        cancelButton.setText( "Cancel" );
        cancelButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                cancelButton_actionPerformed( e );
            }
        } );
        backButton.setMaximumSize( new Dimension( 80, 27 ) );
        backButton.setMinimumSize( new Dimension( 80, 27 ) );
        backButton.setPreferredSize( new Dimension( 80, 27 ) );
        backButton.setToolTipText( "" );
        backButton.setText( "Back" );
        backButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                backButton_actionPerformed( e );
            }
        } );
        
        promptLabel.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
        jPanel1.setBorder( BorderFactory.createEtchedBorder( ) );
        jPanel1.setLayout( gridBagLayout1 );
        maxLabel.setText( "Max. Memory" );
        minLabel.setText( "Min. Memory*" );
        maxText.setFont( new Font( "Dialog", 0, 10 ) );
        // Provisional defaults; the constructor or this_windowActivated may replace them before
        // the user sees the dialog.
        maxText.setText( m_sDefaultMinMaxMemory );
        jLabel1.setText( "* On OS400 minimum memory is the threshold at which garbage collection begins." );
        minText.setFont( new Font( "Dialog", 0, 10 ) );
        minText.setText( m_sDefaultMinMaxMemory );

        getContentPane( ).add( matterPanel,
                        new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets( 11, 11, 0, 11 ), -2, 3 ) );

        getContentPane( ).add( buttonPanel,
                        new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets( 6, 11, 6, 11 ), 0, 0 ) );

        buttonPanel.add( backButton,
                         new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets( 10, 279, 6, 6 )
                                               , 0, 0 ) );

        buttonPanel.add( nextButton,
                         new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets( 10, 12, 6, 6 )
                                               , 0, 0 ) );

        buttonPanel.add( cancelButton,
                         new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets( 10, 6, 6, 6 ), 0
                                               , 0 ) );

        System.getProperty( "line.separator" );
         
        matterPanel.add( promptLabel,
        new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets( 103, 89, 168, 362 ), 125, 20 ) );
        matterPanel.add( memLabel,
                         new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets( 15, 3, 0, 363 ), 119, 2 ) );
        matterPanel.add( promptmemLabel,
        new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets( 0, 3, 0, 72 ), 94, 2 ) );
        matterPanel.add( jPanel1,
                         new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets( 0, 3, 3, 5 ), 0, 0 ) );
        // The 181-pixel top inset on the minimum label, with the 171-pixel inset on its field,
        // pushes both input rows down inside jPanel1.
        jPanel1.add( minLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
        		                       GridBagConstraints.WEST, GridBagConstraints.NONE, 
        		                       new Insets( 181, 6, 0, 0 ), 0, 0 ) );
        jPanel1.add( maxLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE, new Insets( 12, 6, 7, 0 ),
                                                 0, 0 ) );
        // The footnote spans both columns (gridwidth 2) under the two input rows.
        jPanel1.add( jLabel1, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets( 0, 6, 1, 6 ),
                                                130, 21 ) );
        jPanel1.add( minText, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets( 171, 14, 0, 116 ), 310, 6 ) );
        jPanel1.add( maxText, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets( 8, 14, 0, 116 ), 310, 6 ) );
                                                
        // Pressing Enter anywhere in the dialog triggers Next, with the same validation as a
        // click.
        getRootPane( ).setDefaultButton( nextButton );
        // Each panel gets its own policy, and the two policies point at each other, so keyboard
        // traversal alternates between the input fields and the buttons.
        jPanel1.setFocusTraversalPolicy( new InputPanelFocusTraversalPolicy( ) );
        buttonPanel.setFocusTraversalPolicy( new ButtonFocusTraversalPolicy( ) );
        // The mnemonics are Alt+N for Next, Alt+B for Back and Alt+E for Cancel.
        nextButton.setMnemonic('N');		
    	backButton.setMnemonic('B');
    	cancelButton.setMnemonic('e');
    }

    /**
     * With no previous dialog, the click does nothing and this dialog stays visible.
     */
    void backButton_actionPerformed( ActionEvent e ) {
        if( m_prevDialog != null ) {
            setVisible( false );
            m_prevDialog.setVisible( true );
        }
    }

    /**
     * Nothing moves forward unless both values parse as integers and the minimum does not exceed a
     * nonzero maximum. A maximum of 0 means no upper limit.
     */
    void nextButton_actionPerformed( ActionEvent e ) {
        int nMinMem = 0;
        int nMaxMem = 0;

        try {
            // parseInt does not trim, so " 512" or an empty field throws and brings up the error
            // box. Negative numbers are accepted.
            nMinMem = Integer.parseInt( minText.getText( ) );
            if ( m_parentInstaller.getWelcomeDialog().getHostType().equals( "OS400" )) {
            	// Only on OS400 hosts is "*NOMAX" allowed; it is trimmed, matched without regard
            	// to case, and mapped to 0. On other hosts the same text fails parseInt.
            	if ( maxText.getText().trim().equalsIgnoreCase("*NOMAX") ) {
            		nMaxMem = 0;
            	} else {
            		nMaxMem = Integer.parseInt( maxText.getText( ) );
            	}
            } else {
            	nMaxMem = Integer.parseInt( maxText.getText( ) );
            }
        } catch( NumberFormatException except ) {
            JOptionPane.showMessageDialog( this
                , "Non-numeric minumum or maximum memory value", "ERROR"
                , JOptionPane.ERROR_MESSAGE );
            return;
        }

        // For example, min 1024 with max 512 is rejected, while min 1024 with max 0 (or "*NOMAX"
        // on OS400) passes.
        if( (nMinMem > nMaxMem) && (nMaxMem != 0) ) {
            JOptionPane.showMessageDialog( this
                , "Minimum memory value greater than maximum memory value", "ERROR"
                , JOptionPane.ERROR_MESSAGE );
            return;
        }

        Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
        // Component.getSize returns a new Dimension, so clamping it here changes only the numbers
        // used for centering, not the dialog's size.
        Dimension dialogSize = m_nextDialog.getSize( );
        if( dialogSize.height > screenSize.height ) {
            dialogSize.height = screenSize.height;
        }
        if( dialogSize.width > screenSize.width ) {
            dialogSize.width = screenSize.width;
        }
        // The position is worked out from the next dialog's size before it is set to 650x450. For
        // example, with a 1280x1024 screen and a current size of 650x450, it lands at (315, 287).
        m_nextDialog.setLocation( (screenSize.width - dialogSize.width) / 2,
                                  (screenSize.height - dialogSize.height) / 2 );
        m_nextDialog.setSize( 650, 450 );
        m_nextDialog.invalidate( );
        m_nextDialog.setVisible( true );
        // The next dialog is shown before this one is hidden, so at least one wizard window is
        // always on screen.
        setVisible( false );
    }

    /**
     * Ends the whole JVM with status 0 and asks for no confirmation.
     */
    void cancelButton_actionPerformed( ActionEvent e ) {
        System.exit( 0 );
    }

    /**
     * The superclass handles the event first; a closing event then ends the whole installer, just
     * like Cancel.
     */
    protected void processWindowEvent( WindowEvent e ) {
        super.processWindowEvent( e );
        if( e.getID( ) == WindowEvent.WINDOW_CLOSING ) {
            System.exit( 0 );
        }
    }
    
    /**
     * Both getters return the field text as it stands: it may be "*NOMAX" on OS400, and it is
     * unchecked if Next has never passed validation.
     */
    public String getMinMemory( ) {
        return minText.getText( );
    }
    
    public String getMaxMemory( ) {
        return maxText.getText( );
    }
    
	/**
	 * Runs on every activation. Making jPanel1 a focus cycle root puts its traversal policy in
	 * charge, and focus starts in the minimum field.
	 */
	void this_windowActivated(WindowEvent e) {

		jPanel1.setFocusCycleRoot( true );
		minText.requestFocus();
		
		// Load in the default values if we're doing an upgrade or modify,
		// or previous entries if we're returning to the page
		if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() &&
			isFirstVisit() ) {
			
			// Same fallback as in the constructor: null or "0" becomes the 512 default.
			String sMinMem = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getInitMemory();
			String sMaxMem = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getMaxMemory();
			
			if(sMinMem == null || sMinMem.equals("0"))
				sMinMem = m_sDefaultMinMaxMemory;
			
			if(sMaxMem == null || sMaxMem.equals("0"))
				sMaxMem = m_sDefaultMinMaxMemory;
			
			minText.setText( sMinMem );
			maxText.setText( sMaxMem );

		} else if ( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() &&
				isFirstVisit() ) {
			minText.setText( m_sDefaultMinMaxMemory );
			maxText.setText( m_sDefaultMinMaxMemory );
			
	        // A first install on OS400 overrides the 512 defaults with 32 and "*NOMAX".
	        if ( m_parentInstaller.getWelcomeDialog().getHostType().equals( "OS400" )) {
		        minText.setText( "32" );
		        maxText.setText( "*NOMAX" );
	        }
		}
        // Applied on every activation, not just the first. On OS400, a maximum left as a literal
        // "0" is shown as "*NOMAX", which Next maps back to 0.
        if ( m_parentInstaller.getWelcomeDialog().getHostType().equals( "OS400" )) {
        	if ( maxText.getText().trim().equalsIgnoreCase("0") )
        		maxText.setText( "*NOMAX" );
        }

		// Both fill branches above run only while isFirstVisit() is true; setVisited() is called
		// last, after they have had their chance.
		setVisited();
	}
	
	/**
	 * The traversal policy for the input panel: both the next and previous containers are the
	 * button panel, and the default focus is the panel's first component.
	 */
	private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent( Container focusCycleRoot ) {
			return getFirstComponent( focusCycleRoot );
		}
		
		public Container getNextContainer( ) {
			return buttonPanel;
		}
		
		public Container getPrevContainer( ) {
			return buttonPanel;
		}
		
		public Container getCurrentContainer( ) {
			return jPanel1;
		}
		
	}
	
	/**
	 * The mirror of the input policy: focus leaving the button panel goes to jPanel1 in either
	 * direction, and Back gets focus by default.
	 */
	private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

		public Component getDefaultComponent( Container focusCycleRoot ) {
			return backButton;
		}
		
		public Container getNextContainer( ) {
			return jPanel1;
		}
		
		public Container getPrevContainer( ) {
			return jPanel1;
		}
		
		public Container getCurrentContainer( ) {
			return buttonPanel;
		}
		
	}


}
