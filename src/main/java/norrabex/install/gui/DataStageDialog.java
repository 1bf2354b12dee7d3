/*
 * Runs one step of an installer wizard that collects a DataStage server path in a text field, with
 * a Browse button that opens a directory chooser. The constructor that takes an Installer
 * registers this dialog with it and, on an upgrade, prefills the field. Each time the window is
 * activated it shows or hides Browse and, on the first visit only, seeds the field from the
 * welcome dialog's state. Next checks the path and then shows the inherited m_nextDialog, so that
 * field must be set before Next is pressed. Back shows m_prevDialog, and Cancel or closing the
 * window ends the JVM.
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
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.UNIXInstallProperties;
import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

public class DataStageDialog extends DialogBoxVisited
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( DataStageDialog.class );
    private static final long serialVersionUID = -8904895794654411411L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel destinationLabel = new JLabel();
    private JLabel selectLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton backButton = new JButton();
    /**
     * Assigned only by the two-argument constructor, yet this_windowActivated reads the welcome
     * dialog through it on every activation.
     */
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    /**
     * The dialog's only input; getDSServerPath returns its trimmed text and both the Next check
     * and Browse read it.
     */
    JTextField dsServerPathText = new JTextField();
    JButton browseDSJob = new JButton();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    public DataStageDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // A failure while building the layout is logged, not rethrown, so the constructor still
        // returns a dialog.
        try
        {
            jbInit();
            pack();
        }
        catch (Exception x)
        {
           LOG.error(x.toString(),x);
        }
    }
    
    public DataStageDialog()
    {
        // Null owner, empty title and non-modal; jbInit later replaces the empty title.
        this(null, "", false);
    }
    public DataStageDialog( JDialog prevDialog, Installer parentInstaller )
    {
        this();
        // The cast fails with ClassCastException unless prevDialog is a DialogBoxVisited; null
        // passes the cast and makes Back do nothing.
        m_prevDialog = (DialogBoxVisited)prevDialog;
        m_parentInstaller = parentInstaller;
        // Registration happens before the welcome dialog is read, so the installer already holds
        // this instance if that read throws.
        m_parentInstaller.setDataStageDialog(this);
        
        // On an upgrade the field starts with the current install directory; the first activation
        // can then overwrite it with the stored DataStage server path.
        if ( ! (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() ) )
        {
            dsServerPathText.setText(m_parentInstaller.getWelcomeDialog().getCurrentProperties().getInstallDir());
        }
    }
    
    private void jbInit() throws Exception
    {
        this.setResizable(true);
        this.setTitle("Installation Wizard: DataStage Installation Parameters");
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                this_windowActivated(e);
            }
        });
        this.addFocusListener(new java.awt.event.FocusAdapter()
        {
        });
        // The content pane is a two-row grid: the input area at row 0 and the button bar at row 1,
        // both stretching to fill space.
        this.getContentPane().setLayout(gridBagLayout3);
        matterPanel.setLayout(gridBagLayout4);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        destinationLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        destinationLabel.setText("DataStage Installation Parameters");
        selectLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        selectLabel.setText("Specify the parameters required for DataStage support");
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new ActionListener()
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
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                backButton_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        browseDSJob.setText("Browse");
        browseDSJob.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    browseDSJob_actionPerformed(e);
                }
            });
        jLabel1.setText("Server Path");
       
        this.getContentPane().add(matterPanel,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(11, 11, 0, 11), 0, 3));
        matterPanel.add(destinationLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(15, 4, 0, 280), 104, 2));
        this.getContentPane().add(buttonPanel,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(selectLabel,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(6, 4, 0, 242), 34, 2));
        buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE,
                                                       new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE,
                                                       new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE,
                                                         new Insets(10, 6, 6, 6), 0, 0));
        matterPanel.add(jPanel1,
                        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 4, 5, 4), 3, 0));
        // The large top inset of 196 pushes the label and field toward the bottom of the input
        // area, below the two heading labels.
        jPanel1.add(jLabel1,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(196, 2, 0, 204), 234, 12));
        // The field takes column 0 with weightx 1.0 so it widens with the dialog, while Browse
        // sits beside it in column 1 at its natural size.
        jPanel1.add(dsServerPathText,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 2, 6, 0), 489, 6));
        
        jPanel1.add(browseDSJob, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 6, 1), 0, 0));
        
        String tab = System.getProperty("line.separator"); //$NON-NLS-1$

        // Pressing Enter anywhere in the dialog fires Next.
        this.getRootPane().setDefaultButton(nextButton);
        // The two policies point at each other as next and previous container, so focus moves
        // between the input panel and the button bar as a pair.
        jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }
    
    void backButton_actionPerformed(ActionEvent e)
    {
        // With no previous dialog the click is ignored; otherwise this dialog is hidden before the
        // previous one is shown.
        if (m_prevDialog!=null)
        {
            this.setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }
    
    void nextButton_actionPerformed(ActionEvent e)
    {
        // The emptiness test uses the untrimmed text, so a field holding only spaces passes here
        // even though getDSServerPath would return "".
        if((dsServerPathText.getText()!= null) && !dsServerPathText.getText().equals("")) {
            // The wizard advances only when isBackSlashinPath returns false; on true the dialog
            // stays where it is.
            if (!VerifyParameters.isBackSlashinPath(dsServerPathText.getText(),this))
                {
                    // The next dialog is positioned and resized before it is shown, and this one
                    // is hidden only after it appears.
                    centerWindow();
                    m_nextDialog.setVisible(true);
                    this.setVisible(false);
                }

        }else
        {
            JOptionPane.showMessageDialog(this,
                                              "DS server location not specified");
        }
    }
    
    void cancelButton_actionPerformed(ActionEvent e)
    {
        // Ends the whole process with status 0 at once, with no confirmation.
        System.exit(0);
    }
    
    protected void processWindowEvent(WindowEvent e)
    {
        // Default window handling runs first, then a closing event ends the process just as Cancel
        // does.
        super.processWindowEvent(e);
        
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            System.exit(0);
        }        
    }
    
    public String getDSServerPath()
    {
        // Leading and trailing blanks are dropped, so "  /opt/ds  " is returned as "/opt/ds".
        return dsServerPathText.getText().trim();
    }

    void browseDSJob_actionPerformed(ActionEvent e)
    {
        JFileChooser chooser ;
        
        // The chooser opens at the trimmed current path when the field is non-empty, otherwise at
        // the chooser's default directory.
        if( ( dsServerPathText.getText() != null) &&
            !dsServerPathText.getText().equals("")  ){          
            chooser = new JFileChooser(dsServerPathText.getText().trim());
        }else{
            chooser = new JFileChooser();
        }        
        
        try
        {
            chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        }
        catch( IllegalArgumentException x )
        {
            
        }

        // Blocks until the user approves or cancels the chooser, which is parented to this dialog.
        int returnVal = chooser.showOpenDialog( this );

        // Only an approved choice replaces the field; cancelling leaves the typed path as it was.
        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            dsServerPathText.setText( chooser.getSelectedFile().getAbsolutePath() );
        }
    }
    
    /**
     * Runs on every activation, including the return from the file chooser or from a later wizard
     * step, so the seeding below is guarded by the first-visit flag.
     */
    void this_windowActivated( WindowEvent e )
    {
        // Making the input panel a focus cycle root lets InputPanelFocusTraversalPolicy govern
        // focus inside it, and the text field then gets initial focus.
        jPanel1.setFocusCycleRoot( true );
        dsServerPathText.requestFocus();
        
        // Browse is hidden for remote installs and shown otherwise, and this is decided again on
        // each activation.
        if ( m_parentInstaller.getWelcomeDialog().isRemote() )
        {
            browseDSJob.setVisible( false );
        }
        else
        {
            browseDSJob.setVisible( true );
        }
        
        // On the first visit an upgrade fills the field from the stored properties and a
        // first-time install clears it; later visits keep whatever the user typed. The cast throws
        // unless the current properties object is a UNIXInstallProperties.
        if ( !m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() )
        {
            // Get the properties file from the parent installer then
            // disply the default path from that.
            UNIXInstallProperties properties = 
                (UNIXInstallProperties)m_parentInstaller.getWelcomeDialog().getCurrentProperties();
            
            dsServerPathText.setText( properties.getDSServerPath() );
        }
        else if( m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit() ){
            dsServerPathText.setText("");
        }
        // Marking the visit after seeding is what stops later activations from overwriting the
        // user's entry.
        setVisited();
    }
    
    private void centerWindow()
    {
        // For example, with a 1920x1080 screen and an 800x600 next dialog the location becomes
        // (560, 240); the dialog is then resized to 650x450 while keeping that top-left corner.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        
        Dimension size = m_nextDialog.getSize();
        
        // Clamping a dialog larger than the screen keeps the computed location at zero or above
        // rather than negative.
        if ( size.height > screen.height )
        {
            size.height = screen.height;
        }
        
        if ( size.width > screen.width )
        {
            size.width = screen.width;
        }
        
        //center the window
        m_nextDialog.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        m_nextDialog.setSize(650,450);
        m_nextDialog.invalidate();
    }
    
    /**
     * Keeps focus order within the input panel; Tab past either end of it leads to the button bar.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        public InputPanelFocusTraversalPolicy()
        {
            super();
        }
        
        public Component getDefaultComponent( Container focusCycleRoot )
        {
            // The first component in the panel's order gets focus when the panel is entered.
            return getFirstComponent( focusCycleRoot );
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
            return jPanel1;
        }
    }
    
    /**
     * Keeps focus order within the button bar, leaving it in either direction for the input panel,
     * and puts default focus on Back rather than Next.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        public ButtonFocusTraversalPolicy()
        {
            super();
        }
        
        public Component getDefaultComponent( Container focusCycleRoot )
        {
            return backButton;
        }
        
        public Container getNextContainer()
        {
            return jPanel1;
        }
        
        public Container getPrevContainer()
        {
            return jPanel1;
        }
        
        public Container getCurrentContainer()
        {
            return buttonPanel;
        }
    }
    

}
