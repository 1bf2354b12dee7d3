/*
 * Wizard page that collects the listener's TCP port and hands control to the neighbouring pages.
 * The three-argument constructor gives the page to the Installer. Back shows m_prevDialog, and
 * Next validates the port and then centres and shows m_nextDialog, which this class never assigns
 * and so must be set before Next is pressed. The field is filled once, on the first activation as
 * tracked by the inherited isFirstVisit and setVisited: from the current installation on an
 * upgrade, or from the default otherwise. Cancel and closing the window both end the JVM.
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
 * Installation wizard dialog asking for the TCP port the listener accepts connections on.
 */
public class ListenerPortDialog extends DialogBoxVisited {
    /**
     * Used only to log an exception thrown while the components are laid out.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( ListenerPortDialog.class );

    private static final long serialVersionUID = 1L;
    private JPanel         matterPanel  = new JPanel( );
    private JPanel         buttonPanel  = new JPanel( );
    private JLabel         portLabel = new JLabel( );
    private JLabel         promptPortLabel = new JLabel( );
    private JButton        nextButton   = new JButton( );
    private JButton        cancelButton = new JButton( );
    private JButton        backButton   = new JButton( );
    private Installer      m_parentInstaller;
    private String         m_sDefaultPort = "51701";
    JPanel           jPanel1    = new JPanel( );
    JLabel           listenerPortLabel = new JLabel( );
    JTextField       portText    = new JTextField( );

    /**
     * An exception from jbInit is logged and swallowed, so the dialog can come up with only part
     * of its layout.
     */
    public ListenerPortDialog( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );
        try {
            jbInit( );
            pack( );
        } catch( Exception x ) {
            LOG.error(x.toString(),x);
        }
    }

    /**
     * The empty title is replaced by the one jbInit sets.
     */
    public ListenerPortDialog( ) {
        this( null, "", false );
    }

    /**
     * Runs the no-argument constructor first so portText exists before initialize writes to it.
     * prevDialog must be a DialogBoxVisited, and the installer's welcome dialog must already exist
     * because it is read here.
     */
    public ListenerPortDialog( JDialog prevDialog, Installer parentInstaller ) {
        this( );
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setListenerPortDialog( this );
        if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() ) {
            initialize();
        }
    }

    private void jbInit( ) throws Exception {
        setResizable( true );
        setTitle( "Installation Wizard: Listener Port" );
        // Every activation goes through this_windowActivated, which fills the field only on the
        // first visit.
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
        getContentPane( ).setLayout( new GridBagLayout( ) );
        matterPanel.setLayout( new GridBagLayout( ) );
        matterPanel.setBorder( BorderFactory.createEtchedBorder( ) );
        matterPanel.setMinimumSize( new Dimension( 526, 301 ) );
        matterPanel.setPreferredSize( new Dimension( 526, 301 ) );
        buttonPanel.setLayout( new GridBagLayout( ) );
        buttonPanel.setBorder( BorderFactory.createEtchedBorder( ) );
        jPanel1.setLayout( new GridBagLayout( ) );
        jPanel1.setBorder( BorderFactory.createEtchedBorder( ) );

        portLabel.setFont( new Font( "Dialog", 1, 12 ) );
        portLabel.setText( "Listener port" );
        promptPortLabel.setFont( new Font( "Dialog", 1, 11 ) );
        promptPortLabel.setText( "Enter the TCP port number the listener accepts connections on." );
        listenerPortLabel.setText( "Port number" );
        portText.setFont( new Font( "Dialog", 0, 10 ) );
        portText.setText( m_sDefaultPort );

        // Back, Next and Cancel take columns 0 to 2 of the button row, and the 279-pixel left
        // inset on Back shifts the group toward the right.
        addButton( backButton, "Back", 0, new Insets( 10, 279, 6, 6 ) );
        addButton( nextButton, "Next", 1, new Insets( 10, 12, 6, 6 ) );
        addButton( cancelButton, "Cancel", 2, new Insets( 10, 6, 6, 6 ) );
        backButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                backButton_actionPerformed( e );
            }
        } );
        nextButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                nextButton_actionPerformed( e );
            }
        } );
        cancelButton.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e ) {
                cancelButton_actionPerformed( e );
            }
        } );

        // matterPanel takes row 0 and buttonPanel row 1, and both have weight 1.0, so they share
        // extra height when the dialog is resized.
        getContentPane( ).add( matterPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 11, 11, 0, 11 ), -2, 3 ) );
        getContentPane( ).add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 11, 6, 11 ), 0, 0 ) );
        matterPanel.add( portLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 15, 3, 0, 0 ), 0, 2 ) );
        matterPanel.add( promptPortLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 3, 0, 0 ), 0, 2 ) );
        matterPanel.add( jPanel1, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 3, 3, 5 ), 0, 0 ) );
        jPanel1.add( listenerPortLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 12, 6, 7, 0 ), 0, 0 ) );
        // Weight 1.0 with horizontal fill lets the field widen with the dialog beyond its
        // 100-pixel internal padding, while the 116-pixel right inset keeps it short of the panel
        // edge.
        jPanel1.add( portText, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 8, 14, 0, 116 ), 100, 6 ) );

        // Pressing Enter runs the Next handler, validation included.
        getRootPane( ).setDefaultButton( nextButton );
        // The two policies pass focus back and forth, so Tab cycles between the port field and the
        // buttons.
        jPanel1.setFocusTraversalPolicy( new InputPanelFocusTraversalPolicy( ) );
        buttonPanel.setFocusTraversalPolicy( new ButtonFocusTraversalPolicy( ) );
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }

    /**
     * Giving the same 80 by 27 as minimum, preferred and maximum size keeps GridBagLayout from
     * resizing the button.
     */
    private void addButton( JButton button, String sText, int nColumn, Insets insets ) {
        button.setMaximumSize( new Dimension( 80, 27 ) );
        button.setMinimumSize( new Dimension( 80, 27 ) );
        button.setPreferredSize( new Dimension( 80, 27 ) );
        button.setText( sText );
        buttonPanel.add( button, new GridBagConstraints( nColumn, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0 ) );
    }

    /**
     * Without a previous page, Back does nothing and this page stays visible.
     */
    void backButton_actionPerformed( ActionEvent e ) {
        if( m_prevDialog != null ) {
            setVisible( false );
            m_prevDialog.setVisible( true );
        }
    }

    /**
     * Accepts a port number from 1 to 65535; anything else shows a message and leaves this
     * dialog open. Whether the port is free is checked on the host during the install.
     */
    void nextButton_actionPerformed( ActionEvent e ) {
        int nPort;
        try {
            // Trimming lets ' 8080 ' through. Empty text, text that is not a number, or a value
            // beyond int range becomes 0, which the range check rejects.
            nPort = Integer.parseInt( portText.getText( ).trim( ) );
        } catch( NumberFormatException except ) {
            nPort = 0;
        }
        // For example, 65535 passes, while 0 and 70000 show the error and leave the page open.
        if( nPort < 1 || nPort > 65535 ) {
            JOptionPane.showMessageDialog( this, "The listener port must be a number from 1 to 65535",
                    "ERROR", JOptionPane.ERROR_MESSAGE );
            return;
        }

        // Centring uses the next page's current size, clamped to the screen so the offsets never
        // go negative, and only then is the page resized to 650 by 450. With a 1280 by 1024 screen
        // and a 650 by 450 page, the corner lands at (315, 287).
        Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
        Dimension dialogSize = m_nextDialog.getSize( );
        if( dialogSize.height > screenSize.height ) {
            dialogSize.height = screenSize.height;
        }
        if( dialogSize.width > screenSize.width ) {
            dialogSize.width = screenSize.width;
        }
        m_nextDialog.setLocation( (screenSize.width - dialogSize.width) / 2,
                                  (screenSize.height - dialogSize.height) / 2 );
        m_nextDialog.setSize( 650, 450 );
        m_nextDialog.invalidate( );
        m_nextDialog.setVisible( true );
        setVisible( false );
    }

    void cancelButton_actionPerformed( ActionEvent e ) {
        // Ends the whole JVM with status 0, and nothing on this page is kept.
        System.exit( 0 );
    }

    protected void processWindowEvent( WindowEvent e ) {
        // The superclass handles the event first, and then a close request ends the JVM just as
        // Cancel does.
        super.processWindowEvent( e );
        if( e.getID( ) == WindowEvent.WINDOW_CLOSING ) {
            System.exit( 0 );
        }
    }

    /**
     * Returns the trimmed text rather than the parsed number, so '08080' keeps its leading zero.
     * Before Next succeeds, the text has not been checked.
     */
    public String getListenerPortNumber( ) {
        return portText.getText( ).trim( );
    }

    /**
     * Loads the port of the current installation, unless it has none.
     */
    private void initialize( ) {
        // getCurrentProperties must return an object. A port that is null, or equals 'NONE' in any
        // case, leaves the field as it is.
        String sPort = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getListenerPort();
        if( sPort != null && !sPort.equalsIgnoreCase( "NONE" ) ) {
            portText.setText( sPort );
        }
    }

    void this_windowActivated( WindowEvent e ) {
        // Making the input panel a focus cycle root lets its policy apply before the cursor is put
        // in the port field.
        jPanel1.setFocusCycleRoot( true );
        portText.requestFocus();
        // setVisited comes last, so both checks see only the first activation. On an upgrade, that
        // activation repeats the constructor's load; on a first-time install it restores the
        // default. Later activations keep what the user typed.
        if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() ) {
            initialize();
        } else if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() ) {
            portText.setText( m_sDefaultPort );
        }
        setVisited();
    }

    /**
     * Focus starts at the input panel's first component, and leaving the panel in either direction
     * goes to the buttons.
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
     * Focus starts on Back, and leaving the buttons in either direction returns to the input
     * panel.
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
