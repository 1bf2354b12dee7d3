/*
 * Runs one step of an installation wizard: a Swing dialog where the user gives JDBC driver
 * directories for Teradata 14, 15, 16 and 17. The constructors build the widgets through jbInit,
 * and the installer-linked constructor registers the dialog with the Installer and, on a non-first
 * install, prefills the fields from the welcome dialog's current properties. Each window
 * activation prefills or clears the fields on the first visit, and hides or shows the Browse
 * buttons according to remote mode. Next turns the filled fields into a version-keyed map that
 * getTeradataMap exposes, then shows m_nextDialog; Back shows m_prevDialog, and Cancel or closing
 * the window ends the JVM.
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
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * Extends DialogBoxVisited, whose m_prevDialog, m_nextDialog, isFirstVisit and setVisited this
 * class uses to link wizard steps and to tell the first activation from later ones.
 */
public class TeradataDriverDialog extends DialogBoxVisited
{
    /**
     * Used only to log an exception thrown while the main constructor builds the layout.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger ( TeradataDriverDialog.class );
    private static final long serialVersionUID = -313105003014823269L;
    /**
     * matterPanel holds the two headings and dbmsPanel; buttonPanel holds the Back, Next and
     * Cancel buttons.
     */
    private JPanel matterPanel = new JPanel ();
    private JPanel buttonPanel = new JPanel ();
    private JLabel indicateLabel = new JLabel ();
    private JLabel selectDriverLabel = new JLabel ();
    private JButton nextButton = new JButton ();
    private JButton cancelButton = new JButton ();
    private JLabel moreLabel = new JLabel ();
    private JButton backButton = new JButton ();
    private JLabel installContLabel = new JLabel ();
    private JPanel dbmsPanel = new JPanel ();
    /**
     * Must be non-null before the window is first activated, because this_windowActivated
     * dereferences it on every activation.
     */
    private Installer m_parentInstaller;
    /**
     * Driver directories keyed "Teradata14" to "Teradata17", holding only the versions whose field
     * was filled; null until Next passes the all-empty check, and replaced by a new map on each
     * such press.
     */
    private java.util.HashMap<String, String> teradataMap;
    /**
     * Layout managers: 4 for the content pane, 3 for matterPanel, 2 for buttonPanel and 1
     * (declared below) for dbmsPanel.
     */
    private GridBagLayout gridBagLayout2 = new GridBagLayout ();
    private GridBagLayout gridBagLayout3 = new GridBagLayout ();
    private GridBagLayout gridBagLayout4 = new GridBagLayout ();
    JLabel lblTeradata14DriverDir = new JLabel ();
    private JTextField teradata14PathText = new JTextField ();
    private JButton teradata14PathButton = new JButton ();
    JLabel lblTeradata15DriverDir = new JLabel ();
    private JTextField teradata15PathText = new JTextField ();
    private JButton teradata15PathButton = new JButton ();
    JLabel lblTeradata16DriverDir = new JLabel ();
    private JTextField teradata16PathText = new JTextField ();
    private JButton teradata16PathButton = new JButton ();
    JLabel lblTeradata17DriverDir = new JLabel ();
    private JTextField teradata17PathText = new JTextField ();
    private JButton teradata17PathButton = new JButton ();
    GridBagLayout gridBagLayout1 = new GridBagLayout ();

    /**
     * Builds the widgets and sizes the dialog with pack; if jbInit throws, the exception is
     * logged, pack is skipped and the constructor still returns normally.
     */
    public TeradataDriverDialog ( Frame frame, String title, boolean modal )
    {
        super ( frame, title, modal );

        try
        {
            jbInit ();
            pack ();
        }
        catch ( Exception x )
        {
            LOG.error ( x.toString (), x );
        }

    }


    /**
     * No owner frame, empty title, non-modal; the installer link stays null until the two-argument
     * constructor sets it.
     */
    public TeradataDriverDialog ()
    {

        this ( null, "", false );

    }


    /**
     * Links this step into the wizard. prevDialog must be a DialogBoxVisited or the cast throws
     * ClassCastException, and parentInstaller must be non-null since it is dereferenced at once.
     * Registration with the installer comes before the optional prefill.
     */
    public TeradataDriverDialog ( JDialog prevDialog, Installer parentInstaller )
    {
        this ();
        m_prevDialog = ( DialogBoxVisited ) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setTeradataDriverDialog ( this );
        teradataMap = null;

        // On a re-install the saved driver paths are loaded here, and again on the first
        // activation.
        if ( ! m_parentInstaller.getWelcomeDialog ().isFirstTimeInstall () )
        {
            initialize ();
        }

    }


    /**
     * Sets texts, sizes and listeners first, then places every component with GridBagConstraints,
     * whose arguments are column, row, width, height, x and y weight, anchor, fill, insets, and x
     * and y internal padding.
     */
    private void jbInit () throws Exception
    {
        setResizable ( true );
        setTitle ( "Installation Wizard: Teradata JDBC Driver Information" );
        // Every activation, not only the first, runs this_windowActivated; that method decides for
        // itself whether to reset the fields.
        addWindowListener ( new java.awt.event.WindowAdapter ()
        {
            @Override
            public void windowActivated ( WindowEvent e )
            {
                this_windowActivated ( e );
            }
        } );
        getContentPane ().setLayout ( gridBagLayout4 );
        matterPanel.setLayout ( gridBagLayout3 );
        matterPanel.setBorder ( BorderFactory.createEtchedBorder () );
        // Equal minimum and preferred sizes ask the layout for a content panel of 526 by 301
        // pixels when pack sizes the dialog.
        matterPanel.setMinimumSize ( new Dimension ( 526, 301 ) );
        matterPanel.setPreferredSize ( new Dimension ( 526, 301 ) );
        buttonPanel.setLayout ( gridBagLayout2 );
        buttonPanel.setBorder ( BorderFactory.createEtchedBorder () );
        indicateLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
        indicateLabel.setText ( "Teradata JDBC driver directory" );
        selectDriverLabel.setFont ( new Font ( "Dialog", Font.BOLD, 11 ) );
        selectDriverLabel.setText ( "Specify the directory where the Teradata JDBC driver is located." );
        // The three navigation buttons share a fixed 80 by 27 size so the button row stays even.
        nextButton.setMaximumSize ( new Dimension ( 80, 27 ) );
        nextButton.setMinimumSize ( new Dimension ( 80, 27 ) );
        nextButton.setPreferredSize ( new Dimension ( 80, 27 ) );
        nextButton.setText ( "Next" );
        nextButton.addActionListener ( new java.awt.event.ActionListener ()
        {
            @Override
            public void actionPerformed ( ActionEvent e )
            {
                nextButton_actionPerformed ( e );
            }
        } );
        cancelButton.setMaximumSize ( new Dimension ( 80, 27 ) );
        cancelButton.setMinimumSize ( new Dimension ( 80, 27 ) );
        cancelButton.setPreferredSize ( new Dimension ( 80, 27 ) );
        cancelButton.setText ( "Cancel" );
        cancelButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                cancelButton_actionPerformed ( e );
            }
        } );
        moreLabel.setFont ( new Font ( "Dialog", Font.PLAIN, 10 ) );
        backButton.setMaximumSize ( new Dimension ( 80, 27 ) );
        backButton.setMinimumSize ( new Dimension ( 80, 27 ) );
        backButton.setPreferredSize ( new Dimension ( 80, 27 ) );
        backButton.setToolTipText ( "" );
        backButton.setText ( "Back" );
        backButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                backButton_actionPerformed ( e );
            }
        } );
        installContLabel.setFont ( new Font ( "Dialog", Font.PLAIN, 10 ) );
        dbmsPanel.setBorder ( BorderFactory.createEtchedBorder () );
        dbmsPanel.setLayout ( gridBagLayout1 );
        lblTeradata14DriverDir.setText ( "Teradata 14 JDBC driver directory" );
        lblTeradata14DriverDir.setVerticalAlignment ( SwingConstants.TOP );
        lblTeradata14DriverDir.setVerticalTextPosition ( SwingConstants.TOP );
        teradata14PathButton.setText ( "Browse" );
        teradata14PathButton.setVerticalAlignment ( SwingConstants.TOP );
        teradata14PathButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                Teradata14PathButton_actionPerformed ( e );
            }
        } );
        lblTeradata15DriverDir.setText ( "Teradata 15 JDBC driver directory" );
        lblTeradata15DriverDir.setVerticalAlignment ( SwingConstants.TOP );
        lblTeradata15DriverDir.setVerticalTextPosition ( SwingConstants.TOP );
        teradata15PathButton.setText ( "Browse" );
        teradata15PathButton.setVerticalAlignment ( SwingConstants.TOP );
        teradata15PathButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                Teradata15PathButton_actionPerformed ( e );
            }
        } );
        lblTeradata16DriverDir.setText ( "Teradata 16 JDBC driver directory" );
        lblTeradata16DriverDir.setVerticalAlignment ( SwingConstants.TOP );
        lblTeradata16DriverDir.setVerticalTextPosition ( SwingConstants.TOP );
        teradata16PathButton.setText ( "Browse" );
        teradata16PathButton.setVerticalAlignment ( SwingConstants.TOP );
        teradata16PathButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                Teradata16PathButton_actionPerformed ( e );
            }
        } );
        lblTeradata17DriverDir.setText ( "Teradata 17 JDBC driver directory" );
        lblTeradata17DriverDir.setVerticalAlignment ( SwingConstants.TOP );
        lblTeradata17DriverDir.setVerticalTextPosition ( SwingConstants.TOP );
        teradata17PathButton.setText ( "Browse" );
        teradata17PathButton.setVerticalAlignment ( SwingConstants.TOP );
        teradata17PathButton.addActionListener ( new java.awt.event.ActionListener ()
        {

            @Override
            public void actionPerformed ( ActionEvent e )
            {
                Teradata17PathButton_actionPerformed ( e );
            }
        } );
        // matterPanel takes row 0 and buttonPanel row 1; both have weight 1.0 in each direction,
        // so extra height from resizing is split between them, and ipady 18 adds 18 pixels to
        // matterPanel's height.
        this.getContentPane ().add ( matterPanel, new GridBagConstraints ( 0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets ( 6, 11, 0, 11 )
            , 2, 18 ) );
        matterPanel.add ( indicateLabel, new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 6, 6, 0, 188 ), 157, 2 ) );
        this.getContentPane ().add ( buttonPanel, new GridBagConstraints ( 0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets ( 6, 11, 6, 11 ), 0, 0 ) );
        matterPanel.add ( selectDriverLabel, new GridBagConstraints ( 0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 6, 6, 0, 81 ), 163, 2 ) );
        matterPanel.add ( moreLabel, new GridBagConstraints ( 0, 2, 1, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 0, 6, 0, 6 ), 509, 0 ) );
        // dbmsPanel is anchored top-left and fills only horizontally; ipady 100 adds 100 pixels to
        // its height, leaving room below the four driver rows.
        matterPanel.add ( dbmsPanel, new GridBagConstraints ( 0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets ( 6, 6, 6, 6 ), 4, 100 ) );
        // Each version takes two rows of dbmsPanel, its label and then its text field with Browse
        // button: 14 uses rows 3 and 4, 15 rows 5 and 6, 16 rows 7 and 8, 17 rows 9 and 10, so a
        // further version would go in rows 11 and 12. Empty rows 0 to 2 take no height.
        dbmsPanel.add ( lblTeradata14DriverDir, new GridBagConstraints ( 0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 0, 3, 0, 0 ), 183, 0 ) );
        // Only the text field has x weight, so it absorbs the panel's extra width while the Browse
        // button in column 1 keeps its own size.
        dbmsPanel.add ( teradata14PathText, new GridBagConstraints ( 0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets ( 10, 3, 11, 0 ), 0, 0 ) );
        dbmsPanel.add ( teradata14PathButton, new GridBagConstraints ( 1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets ( 8, 0, 11, 3 ), 0, 0 ) );
        dbmsPanel.add ( lblTeradata15DriverDir, new GridBagConstraints ( 0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 0, 3, 0, 0 ), 183, 0 ) );
        dbmsPanel.add ( teradata15PathText, new GridBagConstraints ( 0, 6, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets ( 10, 3, 11, 0 ), 0, 0 ) );
        dbmsPanel.add ( teradata15PathButton, new GridBagConstraints ( 1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets ( 8, 0, 11, 3 ), 0, 0 ) );
        dbmsPanel.add ( lblTeradata16DriverDir, new GridBagConstraints ( 0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 0, 3, 0, 0 ), 183, 0 ) );
        dbmsPanel.add ( teradata16PathText, new GridBagConstraints ( 0, 8, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets ( 10, 3, 11, 0 ), 0, 0 ) );
        dbmsPanel.add ( teradata16PathButton, new GridBagConstraints ( 1, 8, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets ( 8, 0, 11, 3 ), 0, 0 ) );
        dbmsPanel.add ( lblTeradata17DriverDir, new GridBagConstraints ( 0, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets ( 0, 3, 0, 0 ), 183, 0 ) );
        dbmsPanel.add ( teradata17PathText, new GridBagConstraints ( 0, 10, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets ( 10, 3, 11, 0 ), 0, 0 ) );
        dbmsPanel.add ( teradata17PathButton, new GridBagConstraints ( 1, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets ( 8, 0, 11, 3 ), 0, 0 ) );
        // The 279-pixel left inset on Back pushes the Back, Next and Cancel group toward the right
        // edge.
        buttonPanel.add ( backButton, new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets ( 10, 279, 6, 6 ), 0, 0 ) );
        buttonPanel.add ( nextButton, new GridBagConstraints ( 1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets ( 10, 6, 6, 6 ), 0, 0 ) );
        buttonPanel.add ( cancelButton, new GridBagConstraints ( 2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets ( 10, 6, 6, 6 ), 0, 0 ) );
        System.getProperty ( "line.separator" );
        // Pressing Enter triggers Next, and with it the validation below.
        getRootPane ().setDefaultButton ( nextButton );
        // Each panel gets a policy naming the other panel as its next and previous container, so
        // focus moves between the input rows and the buttons.
        dbmsPanel.setFocusTraversalPolicy ( new InputPanelFocusTraversalPolicy () );
        buttonPanel.setFocusTraversalPolicy ( new ButtonFocusTraversalPolicy () );
        nextButton.setMnemonic ( 'N' );
        backButton.setMnemonic ( 'B' );
        // Mnemonic 'e' makes Alt+E trigger Cancel, which exits the application.
        cancelButton.setMnemonic ( 'e' );

    }


    /**
     * Hides this dialog and shows the previous step without touching the fields or the map; with
     * no previous dialog the press does nothing.
     */
    void backButton_actionPerformed ( ActionEvent e )
    {
        if ( m_prevDialog != null )
        {
            this.setVisible ( false );
            m_prevDialog.setVisible ( true );
        }
    }


    /**
     * Validates and collects the paths, then moves to the next step; m_nextDialog must be set,
     * because it is sized and shown once the map is built.
     */
    void nextButton_actionPerformed ( ActionEvent e )
    {
        String strMessage = "";
        String strprependMessage = "Please specify the JDBC Driver path for ";

        // Next is blocked only when all four fields are empty; one filled field is enough. A field
        // holding only spaces counts as filled here.
        if ( ( ( teradata14PathText.getText () == null ) || teradata14PathText.getText ().equals ( "" ) )
            && ( ( teradata15PathText.getText () == null ) || teradata15PathText.getText ().equals ( "" ) )
            && ( ( teradata16PathText.getText () == null ) || teradata16PathText.getText ().equals ( "" ) )
            && ( ( teradata17PathText.getText () == null ) || teradata17PathText.getText ().equals ( "" ) ) )
        {
            strMessage = strMessage + "Teradata 13,14,15,16 or 17";
        }

        if ( strMessage.length () > 0 )
        {
            // The return leaves teradataMap as it was, so an earlier map, or null, survives.
            JOptionPane.showMessageDialog ( this, strprependMessage + strMessage + " and try again.");
            return;
        }

        // The new map is made before the per-field checks, so a backslash stop below leaves
        // getTeradataMap returning only the entries put before the rejected field.
        teradataMap = new HashMap<String, String> ();

        if ( ( teradata14PathText.getText () != null ) && ! teradata14PathText.getText ().equals ( "" ) )
        {
            // When the check reports a backslash the handler returns at once: later fields are not
            // read and the dialog stays on screen. The untrimmed text is checked and the trimmed
            // text is stored, so "  /opt/td  " is saved as "/opt/td".
            if ( VerifyParameters.isBackSlashinPath ( teradata14PathText.getText (), this ) )
                return;
            teradataMap.put ( "Teradata14", teradata14PathText.getText ().trim () );
        }

        if ( ( teradata15PathText.getText () != null ) && ! teradata15PathText.getText ().equals ( "" ) )
        {
            if ( VerifyParameters.isBackSlashinPath ( teradata15PathText.getText (), this ) )
                return;
            teradataMap.put ( "Teradata15", teradata15PathText.getText ().trim () );
        }

        if ( ( teradata16PathText.getText () != null ) && ! teradata16PathText.getText ().equals ( "" ) )
        {
            if ( VerifyParameters.isBackSlashinPath ( teradata16PathText.getText (), this ) )
                return;
            teradataMap.put ( "Teradata16", teradata16PathText.getText ().trim () );
        }

        if ( ( teradata17PathText.getText () != null ) && ! teradata17PathText.getText ().equals ( "" ) )
        {
            if ( VerifyParameters.isBackSlashinPath ( teradata17PathText.getText (), this ) )
                return;
            teradataMap.put ( "Teradata17", teradata17PathText.getText ().trim () );
        }
        // Centres m_nextDialog using the size it has before setSize, clamped to the screen: on a
        // 1920 by 1080 screen an 800 by 600 dialog goes to (560, 240), and a dialog 1200 high is
        // treated as 1080 high, giving y 0. The later resize to 650 by 450 keeps that top-left
        // corner.
        Dimension screenSize = Toolkit.getDefaultToolkit ()
                                      .getScreenSize ();
        Dimension dialogSize = m_nextDialog.getSize ();

        if ( dialogSize.height > screenSize.height )
        {
            dialogSize.height = screenSize.height;
        }

        if ( dialogSize.width > screenSize.width )
        {
            dialogSize.width = screenSize.width;
        }

        m_nextDialog.setLocation ( ( screenSize.width - dialogSize.width ) / 2
            , ( screenSize.height - dialogSize.height ) / 2 );
        m_nextDialog.setSize ( 650, 450 );
        m_nextDialog.invalidate ();
        m_nextDialog.setVisible ( true );
        this.setVisible ( false );
    }


    /**
     * Ends the whole JVM with status 0 at once, with no confirmation prompt.
     */
    void cancelButton_actionPerformed ( ActionEvent e )
    {
        System.exit ( 0 );
    }


    /**
     * The superclass call runs first so registered window listeners still get the event; closing
     * the window then exits the JVM just as Cancel does.
     */
    @Override
    protected void processWindowEvent ( WindowEvent e )
    {
        super.processWindowEvent ( e );

        if ( e.getID () == WindowEvent.WINDOW_CLOSING )
        {
            System.exit ( 0 );
        }
    }


    /**
     * Opens a directory-only chooser starting at the trimmed text of the Teradata 17 field; on
     * Approve the field gets the chosen directory's absolute path, and on cancel it is left
     * unchanged. The 16, 15 and 14 handlers below repeat these steps for their own fields.
     */
    void Teradata17PathButton_actionPerformed ( ActionEvent e )
    {
        JFileChooser chooser;

        if ( teradata17PathText.getText () == null )
        {
            chooser = new JFileChooser ();
        }
        else
        {
            chooser = new JFileChooser ( teradata17PathText.getText ().trim () );
        }

        try
        {
            chooser.setFileSelectionMode ( JFileChooser.DIRECTORIES_ONLY );
        }
        catch ( IllegalArgumentException e1 )
        {

        }

        int returnVal = chooser.showOpenDialog ( this );

        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            teradata17PathText.setText ( chooser.getSelectedFile ().getAbsolutePath () );
        }
    }


    /**
     * Same steps as the Teradata 17 handler, applied to the Teradata 16 field.
     */
    void Teradata16PathButton_actionPerformed ( ActionEvent e )
    {
        JFileChooser chooser;

        if ( teradata16PathText.getText () == null )
        {
            chooser = new JFileChooser ();
        }
        else
        {
            chooser = new JFileChooser ( teradata16PathText.getText ().trim () );
        }

        try
        {
            chooser.setFileSelectionMode ( JFileChooser.DIRECTORIES_ONLY );
        }
        catch ( IllegalArgumentException e1 )
        {

        }

        int returnVal = chooser.showOpenDialog ( this );

        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            teradata16PathText.setText ( chooser.getSelectedFile ().getAbsolutePath () );
        }
    }


    /**
     * Same steps as the Teradata 17 handler, applied to the Teradata 15 field.
     */
    void Teradata15PathButton_actionPerformed ( ActionEvent e )
    {
        JFileChooser chooser;

        if ( teradata15PathText.getText () == null )
        {
            chooser = new JFileChooser ();
        }
        else
        {
            chooser = new JFileChooser ( teradata15PathText.getText ().trim () );
        }

        try
        {
            chooser.setFileSelectionMode ( JFileChooser.DIRECTORIES_ONLY );
        }
        catch ( IllegalArgumentException e1 )
        {

        }

        int returnVal = chooser.showOpenDialog ( this );

        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            teradata15PathText.setText ( chooser.getSelectedFile ().getAbsolutePath () );
        }
    }


    /**
     * Same steps as the Teradata 17 handler, applied to the Teradata 14 field.
     */
    void Teradata14PathButton_actionPerformed ( ActionEvent e )
    {
        JFileChooser chooser;

        if ( teradata14PathText.getText () == null )
        {
            chooser = new JFileChooser ();
        }
        else
        {
            chooser = new JFileChooser ( teradata14PathText.getText ().trim () );
        }

        try
        {
            chooser.setFileSelectionMode ( JFileChooser.DIRECTORIES_ONLY );
        }
        catch ( IllegalArgumentException e1 )
        {

        }

        int returnVal = chooser.showOpenDialog ( this );

        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            teradata14PathText.setText ( chooser.getSelectedFile ().getAbsolutePath () );
        }
    }


    void Teradata12PathButton_actionPerformed ( ActionEvent e )
    {

    }


    /**
     * Returns the field itself, not a copy: null before the first Next that passes the all-empty
     * check, otherwise the map built by the latest such press.
     */
    public HashMap<String, String> getTeradataMap ()
    {
        return teradataMap;
    }


    /**
     * Loads the saved driver path for each version from the welcome dialog's current properties
     * into its field; a version with no saved path (null) keeps whatever its field already holds.
     */
    private void initialize ()
    {
        String sDriverPath = m_parentInstaller.getWelcomeDialog ()
                                              .getCurrentProperties ()
                                              .getDriverPath ( "Teradata13" );
        sDriverPath = m_parentInstaller.getWelcomeDialog ()
                                       .getCurrentProperties ()
                                       .getDriverPath ( "Teradata14" );

        if ( sDriverPath != null )
        {
            teradata14PathText.setText ( sDriverPath );
        }

        sDriverPath = m_parentInstaller.getWelcomeDialog ()
                                       .getCurrentProperties ()
                                       .getDriverPath ( "Teradata15" );

        if ( sDriverPath != null )
        {
            teradata15PathText.setText ( sDriverPath );
        }

        sDriverPath = m_parentInstaller.getWelcomeDialog ()
                                       .getCurrentProperties ()
                                       .getDriverPath ( "Teradata16" );

        if ( sDriverPath != null )
        {
            teradata16PathText.setText ( sDriverPath );
        }

        sDriverPath = m_parentInstaller.getWelcomeDialog ()
                                       .getCurrentProperties ()
                                       .getDriverPath ( "Teradata17" );

        if ( sDriverPath != null )
        {
            teradata17PathText.setText ( sDriverPath );
        }
    }


    /**
     * Runs on every activation. On the first visit it prefills from saved properties on a
     * re-install, or clears all four fields on a first install; setVisited comes last, so
     * isFirstVisit is read before this activation is recorded.
     */
    void this_windowActivated ( WindowEvent e )
    {
        // A focus traversal policy only takes effect on a focus cycle root, so dbmsPanel is made
        // one here.
        dbmsPanel.setFocusCycleRoot ( true );

        if ( ! m_parentInstaller.getWelcomeDialog ().isFirstTimeInstall () && isFirstVisit () )
        {
            initialize ();
        }
        else if ( m_parentInstaller.getWelcomeDialog ().isFirstTimeInstall () && isFirstVisit () )
        {
            teradata14PathText.setText ( "" );
            teradata15PathText.setText ( "" );
            teradata16PathText.setText ( "" );
            teradata17PathText.setText ( "" );
        }
        // In remote mode the Browse buttons are hidden and paths must be typed; the check repeats
        // on each activation, so the buttons follow the current mode.
        if ( m_parentInstaller.getWelcomeDialog ().isRemote () )
        {
            teradata14PathButton.setVisible ( false );
            teradata15PathButton.setVisible ( false );
            teradata16PathButton.setVisible ( false );
            teradata17PathButton.setVisible ( false );
        }
        else
        {
            teradata14PathButton.setVisible ( true );
            teradata15PathButton.setVisible ( true );
            teradata16PathButton.setVisible ( true );
            teradata17PathButton.setVisible ( true );
        }
        setVisited ();
    }

    /**
     * Policy for the input panel: the default component is the first in the cycle, and both next
     * and previous containers are buttonPanel, so leaving the panel in either direction lands in
     * the button row.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {

        InputPanelFocusTraversalPolicy ()
        {

        }


        @Override
        public Component getDefaultComponent ( Container focusCycleRoot )
        {
            return getFirstComponent ( focusCycleRoot );
        }


        @Override
        public Container getNextContainer ()
        {
            return buttonPanel;
        }


        @Override
        public Container getPrevContainer ()
        {
            return buttonPanel;
        }


        @Override
        public Container getCurrentContainer ()
        {
            return dbmsPanel;
        }
    }

    /**
     * Policy for the button row: Back gets focus by default, and leaving the row in either
     * direction returns to dbmsPanel.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {

        ButtonFocusTraversalPolicy ()
        {

        }


        @Override
        public Component getDefaultComponent ( Container focusCycleRoot )
        {
            return backButton;
        }


        @Override
        public Container getNextContainer ()
        {
            return dbmsPanel;
        }


        @Override
        public Container getPrevContainer ()
        {
            return dbmsPanel;
        }


        @Override
        public Container getCurrentContainer ()
        {
            return buttonPanel;
        }
    }
}
