/*
 * Builds and runs a modal host-selection dialog: a titled panel holds one combo box, with OK,
 * Cancel and Help buttons in a row below it. A caller constructs it, calls initialize with the
 * list of entries so an EmailDlgMediator fills and tracks the combo box, then calls showDialog,
 * which blocks until the dialog is hidden and returns the code of the button that closed it.
 * getUser then reads the chosen entry from the mediator. Each close path stores a code in
 * m_iButtonClicked before onCancel hides and disposes the window. Help comes from the context-help
 * manager that is created when layout starts.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;

/**
 * This class is used to display a list of users to select from
 */
public class MonConEmailDlg extends EscapeDialog 
{
    private final static OmniLogger LOG = OmniLogger.getOmniLogger (MonConEmailDlg.class);

    public static int OK_BUTTON     = 0;
    public static int CANCEL_BUTTON = 1;

    /**
     * Result read by showDialog; the OK, Cancel and window-closing handlers each set it just
     * before the window is hidden.
     */
    private int m_iButtonClicked;

    JPanel m_pnlMain = new JPanel ();
    JPanel m_pnlEmailAlerts = new JPanel ();

    JButton m_pbOK = new JButton ();
    JButton m_pbCancel = new JButton ();
    JButton m_pbHelp = new JButton ();

    TitledBorder titledBorder1;

    JComboBox m_cbUser = new JComboBox ();

    private EmailDlgMediator m_edMediator;

    GridBagLayout gridBagLayout1 = new GridBagLayout ();
    GridBagLayout gridBagLayout2 = new GridBagLayout ();
    GridBagLayout gridBagLayout3 = new GridBagLayout ();

    OmniCSHManager m_cshManager;

    public MonConEmailDlg (Frame frame, String title, boolean modal)
    {
        super (frame, title, modal);

        // Layout errors are logged rather than thrown, so a failed jbInit still leaves a
        // constructed, possibly partly built dialog.
        try
        {
            jbInit ();
            pack ();
        }
        catch (Exception ex)
        {
            LOG.error(ex.toString(), ex);
        }
    }

    public MonConEmailDlg ()
    {
        // No owner, an empty title and non-modal here; jbInit replaces the title and showDialog
        // makes the dialog modal before showing it.
        this (null, "", false);
    }

    void jbInit () throws Exception 
    {
        // Runs first so that m_cshManager exists before the Help listener can use it.
        displayCSH ();

        titledBorder1 = new TitledBorder (BorderFactory.createEtchedBorder (Color.white,
                                                                            new Color (148, 145, 140)),
                                                                                       "Select Host:");
        m_pnlMain.setLayout (gridBagLayout3);

        getContentPane ().setLayout (gridBagLayout2);

        m_pnlEmailAlerts.setBorder (titledBorder1);
        m_pnlEmailAlerts.setLayout (gridBagLayout1);
        m_pbOK.setText ("OK");
        m_pbOK.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed (ActionEvent e) 
            {
                m_pbOK_actionPerformed (e);
            }    
        });
        m_pbCancel.setText ("Cancel");
        m_pbCancel.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed (ActionEvent e) 
            {
                m_pbCancel_actionPerformed (e);
            }
        });
        m_pbHelp.setText ("Help");
        m_pbHelp.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed (ActionEvent e) 
            {
                m_pbHelp_actionPerformed (e);
            }
        });
        addWindowListener (new java.awt.event.WindowAdapter() 
        {
            public void windowClosing (WindowEvent e) 
            {
                this_windowClosing (e);
            }
        });

        this.setTitle ("Host Selection ");
        // The content pane is a two-row grid: this panel spans all three columns of row 0, and OK,
        // Cancel and Help take columns 0, 1 and 2 of row 1. Only the panels have non-zero weights,
        // so extra space on resize goes to them and not to the buttons.
        getContentPane ().add (m_pnlMain,  
                              new GridBagConstraints (0, 0, 3, 1, 1.0, 1.0
                                                     ,GridBagConstraints.CENTER
                                                     ,GridBagConstraints.BOTH
                                                     ,new Insets (7, -5, 0, 12), 0, 0));
        m_pnlMain.add (m_pnlEmailAlerts, 
                      new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0
                                             ,GridBagConstraints.CENTER
                                             ,GridBagConstraints.BOTH
                                             ,new Insets (0, 11, 0, 11), 0, 0));
        // The internal x padding of 151 pixels widens the combo box beyond its preferred width,
        // and horizontal fill stretches it across the titled panel.
        m_pnlEmailAlerts.add (m_cbUser,  
                             new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0
                                                    ,GridBagConstraints.CENTER
                                                    ,GridBagConstraints.HORIZONTAL
                                                    ,new Insets (5, 8, 9, 8), 151, 3));

        getContentPane ().add (m_pbHelp, 
                               new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0
                                                      ,GridBagConstraints.CENTER
                                                      ,GridBagConstraints.NONE
                                                      ,new Insets (9, 11, 11, 11), 22, 1));
        getContentPane ().add (m_pbOK, 
                               new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0
                                                      ,GridBagConstraints.CENTER
                                                      ,GridBagConstraints.NONE
                                                      ,new Insets (9, 42, 14, 0), 32, 1));
        getContentPane ().add (m_pbCancel, 
                               new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0
                                                      ,GridBagConstraints.CENTER
                                                      ,GridBagConstraints.NONE
                                                      ,new Insets (9, 11, 14, 0), 10, 1));
    }

    public int showDialog ()
    {
        // Forcing modality makes show block until one of the handlers hides the dialog, so the
        // value returned is the code that handler stored.
        this.setModal (true);
        super.show ();
        return m_iButtonClicked;
    }

    public void initialize (ArrayList arlUsers)
    {
        // Must run before getUser, which reads this mediator; calling it again replaces the
        // mediator with one built from the new list.
        m_edMediator = new EmailDlgMediator (arlUsers);
        m_edMediator.registerComboBox (m_cbUser);
    }

    public String getUser ()
    {
       return m_edMediator.getUser ();
    }

    void m_pbOK_actionPerformed (ActionEvent e) 
    {
        m_iButtonClicked = OK_BUTTON;
        // OK shares the hide-and-dispose path with Cancel; only the stored code differs.
        onCancel ();
    }

    void m_pbCancel_actionPerformed (ActionEvent e) 
    {
        m_iButtonClicked = CANCEL_BUTTON;
        onCancel ();
    }

    void this_windowClosing (WindowEvent e) 
    {
        // Closing the window from its frame counts as Cancel.
        m_iButtonClicked = CANCEL_BUTTON;
        onCancel ();
    }

    public void onCancel ()
    {
        this.setVisible (false);
        // Hiding ends the blocking show in showDialog; dispose then releases the window's native
        // resources.
        this.dispose ();
    }

    void m_pbHelp_actionPerformed (ActionEvent e) 
    {
        // Depends on displayCSH having run at the start of jbInit.
        m_cshManager.showHelp4EmailAlerts (this);
    }

    void displayCSH ()
    {
        m_cshManager = new OmniCSHManager (OmniHelp.getInstance ());
        m_cshManager.addEmailAlertsCSH (this);
    }
}
