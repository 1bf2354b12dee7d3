/*
 * Wizard page that collects the UDB JDBC driver directory, the DBMS version, and a DB2 instance
 * name and library path. Next insists on the directory and the version, refuses a directory
 * containing a backslash, and only then builds udbMap. The other getters read the text fields
 * directly, so they reflect the page whether or not Next has succeeded. On an upgrade, the fields
 * are loaded from the current installation at construction and again on the first activation.
 * Back, Cancel and closing the window behave as on the other wizard pages.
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
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.InstallProperties;
import norrabex.install.UNIXInstallProperties;
import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * Installation wizard dialog asking for the UDB (DB2) JDBC driver directory, the DBMS version
 * and, for a source install, the DB2 instance name and library path.
 */
public class UDBDriverDialog extends DialogBoxVisited {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( UDBDriverDialog.class );

    private static final long serialVersionUID = 1L;
    private JPanel         matterPanel  = new JPanel( );
    private JPanel         buttonPanel  = new JPanel( );
    private JLabel         udbLabel = new JLabel( );
    private JLabel         promptUdbLabel = new JLabel( );
    private JButton        nextButton   = new JButton( );
    private JButton        cancelButton = new JButton( );
    private JButton        backButton   = new JButton( );
    private Installer      m_parentInstaller;
    /**
     * Built anew by each successful Next. A Next that fails a check returns before this is
     * touched, so any earlier map stays.
     */
    private HashMap<String, String> udbMap;
    JPanel           jPanel1    = new JPanel( );
    JTextField       udbPathText = new JTextField( );
    JTextField       versionText = new JTextField( );
    JTextField       instanceText = new JTextField( );
    JTextField       libPathText = new JTextField( );

    public UDBDriverDialog( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );
        try {
            jbInit( );
            pack( );
        } catch( Exception x ) {
            LOG.error(x.toString(),x);
        }
    }

    public UDBDriverDialog( ) {
        this( null, "", false );
    }

    /**
     * Runs the no-argument constructor first so the text fields exist before initialize fills
     * them. prevDialog must be a DialogBoxVisited, and the welcome dialog must already exist.
     */
    public UDBDriverDialog( JDialog prevDialog, Installer parentInstaller ) {
        this( );
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setUDBDriverDialog( this );
        // Cleared here so getUDBMap reports null until Next first succeeds.
        udbMap = null;
        if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() ) {
            initialize();
        }
    }

    private void jbInit( ) throws Exception {
        setResizable( true );
        setTitle( "Installation Wizard: UDB JDBC Driver Information" );
        // Activation events drive the one-time loading in this_windowActivated.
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

        udbLabel.setFont( new Font( "Dialog", 1, 12 ) );
        udbLabel.setText( "UDB JDBC driver directory" );
        promptUdbLabel.setFont( new Font( "Dialog", 1, 11 ) );
        promptUdbLabel.setText( "Specify the UDB JDBC driver directory and the DB2 version and instance." );

        // The buttons fill columns 0 to 2, and the 279-pixel left inset on Back shifts the group
        // right.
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

        getContentPane( ).add( matterPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 11, 11, 0, 11 ), -2, 3 ) );
        getContentPane( ).add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 11, 6, 11 ), 0, 0 ) );
        matterPanel.add( udbLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 15, 3, 0, 0 ), 0, 2 ) );
        matterPanel.add( promptUdbLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 3, 0, 0 ), 0, 2 ) );
        matterPanel.add( jPanel1, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 3, 3, 5 ), 0, 0 ) );
        // Rows 0 to 3 of the input panel, each holding one label and one field.
        addField( "Driver directory", udbPathText, 0 );
        addField( "DBMS version", versionText, 1 );
        addField( "DB2 instance name", instanceText, 2 );
        addField( "DB2 library path", libPathText, 3 );

        getRootPane( ).setDefaultButton( nextButton );
        jPanel1.setFocusTraversalPolicy( new InputPanelFocusTraversalPolicy( ) );
        buttonPanel.setFocusTraversalPolicy( new ButtonFocusTraversalPolicy( ) );
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }

    /**
     * The label keeps its natural size in column 0. The field in column 1 has weight 1.0 and
     * horizontal fill, so it widens with the dialog beyond its 250-pixel internal padding.
     */
    private void addField( String sLabel, JTextField field, int nRow ) {
        field.setFont( new Font( "Dialog", 0, 10 ) );
        jPanel1.add( new JLabel( sLabel ), new GridBagConstraints( 0, nRow, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 12, 6, 7, 0 ), 0, 0 ) );
        jPanel1.add( field, new GridBagConstraints( 1, nRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 8, 14, 0, 16 ), 250, 6 ) );
    }

    /**
     * Equal minimum, preferred and maximum sizes pin each button at 80 by 27 in row 0.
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
     * With no previous page, Back does nothing.
     */
    void backButton_actionPerformed( ActionEvent e ) {
        if( m_prevDialog != null ) {
            setVisible( false );
            m_prevDialog.setVisible( true );
        }
    }

    /**
     * Needs the driver directory and the DBMS version; the directory is kept under both UDB
     * driver ids, and the summary picks the one that suits the version.
     */
    void nextButton_actionPerformed( ActionEvent e ) {
        // Text made only of spaces counts as missing. Each failed check shows a message and keeps
        // the page open.
        if( udbPathText.getText( ).trim( ).equals( "" ) ) {
            JOptionPane.showMessageDialog( this, "UDB Driver path is not specified" );
            return;
        }
        if( versionText.getText( ).trim( ).equals( "" ) ) {
            JOptionPane.showMessageDialog( this, "UDB DBMS version is not specified" );
            return;
        }
        // Checks the untrimmed directory text, and VerifyParameters has already shown its warning
        // when this returns true. The library path gets no such check, and the instance name and
        // library path may be left empty.
        if( VerifyParameters.isBackSlashinPath( udbPathText.getText( ), this ) ) {
            return;
        }
        // Both keys get the same trimmed directory, for example '/opt/db2/java' under 'UDB' and
        // under 'UDBType4'.
        udbMap = new HashMap<String, String>( );
        udbMap.put( "UDB", udbPathText.getText( ).trim( ) );
        udbMap.put( "UDBType4", udbPathText.getText( ).trim( ) );

        // Centring uses the next page's current size clamped to the screen, which keeps the
        // offsets non-negative. The page is resized to 650 by 450 only afterwards.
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
        // Ends the JVM with status 0 without keeping anything entered here.
        System.exit( 0 );
    }

    protected void processWindowEvent( WindowEvent e ) {
        // After normal processing, a close request ends the JVM just as Cancel does.
        super.processWindowEvent( e );
        if( e.getID( ) == WindowEvent.WINDOW_CLOSING ) {
            System.exit( 0 );
        }
    }

    /**
     * Null until Next first succeeds. The returned map is the field itself, so changes made
     * through it show in later calls.
     */
    public HashMap<String, String> getUDBMap( ) {
        return udbMap;
    }

    /**
     * Returns the raw text with its spaces, although Next checked it after trimming, so ' 9.7 '
     * comes back as typed.
     */
    public String getDBMSVersion( ) {
        return versionText.getText( );
    }

    /**
     * Trimmed, unlike the version and the library path, so an empty result means no instance was
     * given.
     */
    public String getInstanceName( ) {
        return instanceText.getText( ).trim( );
    }

    public String getLibraryPath( ) {
        return libPathText.getText( );
    }

    /**
     * Loads the driver directory, version, instance and library path of the current
     * installation; a value it lacks leaves its field as it is.
     */
    private void initialize( ) {
        // getCurrentProperties must return an object. The UDBType4 path wins, and the UDB path is
        // used only when UDBType4 has none; when both are null, the field keeps its text.
        InstallProperties current = m_parentInstaller.getWelcomeDialog().getCurrentProperties();
        String sPath = current.getDriverPath( "UDBType4" );
        setIfPresent( udbPathText, sPath != null ? sPath : current.getDriverPath( "UDB" ) );
        // Version, instance and library path are read only from UNIXInstallProperties, and with
        // any other properties type those three fields are left alone.
        if( current instanceof UNIXInstallProperties ) {
            UNIXInstallProperties props = (UNIXInstallProperties) current;
            setIfPresent( versionText, props.getDbmsVersion() );
            setIfPresent( instanceText, props.getDb2Instance() );
            setIfPresent( libPathText, props.getLibPath() );
        }
    }

    /**
     * Only null is skipped, so an empty string does clear the field.
     */
    private static void setIfPresent( JTextField field, String sValue ) {
        if( sValue != null ) {
            field.setText( sValue );
        }
    }

    void this_windowActivated( WindowEvent e ) {
        // The input panel becomes a focus cycle root so its policy applies, and the cursor starts
        // in the driver directory.
        jPanel1.setFocusCycleRoot( true );
        udbPathText.requestFocus();
        // Because setVisited comes last, this runs only on the first activation. An upgrade
        // reloads the current values, repeating the constructor's load, while a first-time install
        // clears just the directory field. Later activations keep the user's edits.
        if( ! m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() ) {
            initialize();
        } else if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() ) {
            udbPathText.setText( "" );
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
