/*
 * Shows a modal dialog that asks whether the Change Selector should warm start or cold start, with
 * warm start selected at first. A caller builds the dialog and calls showDialog, which blocks
 * until OK, Cancel or onCancel hides it. The caller then reads the returned button code and, on
 * OK, asks isColdStart for the option. Both buttons and onCancel store their code in
 * m_iButtonClicked before closing, and it starts as CANCEL_BUTTON, so a close that goes through
 * neither button reports Cancel. Help comes from context-sensitive help that is registered while
 * the components are built.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

public class ChangeSelectorStartupDlg extends EscapeDialog
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( ChangeSelectorStartupDlg.class );

    public static int OK_BUTTON = 0;
    public static int CANCEL_BUTTON = 1;
    /**
     * Starts as CANCEL_BUTTON so that any close not routed through the OK button reports a cancel.
     */
    private int m_iButtonClicked = CANCEL_BUTTON;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_pnlMain = new JPanel();
    JPanel m_pnlOptions = new JPanel();
    JRadioButton m_rbWarmStart = new JRadioButton();
    JRadioButton m_rbColdStart = new JRadioButton();
    JLabel m_lblNote = new JLabel();
    JTextArea m_taNote = new JTextArea();
    JButton m_pbOK = new JButton();
    JButton m_pbCancel = new JButton();
    JButton m_pbHelp = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    ButtonGroup m_groupOptions = new ButtonGroup();

    TitledBorder titledBorder1;
    OmniCSHManager m_cshManager;

    /**
     * Any exception from building the components is printed and swallowed, so the dialog can come
     * back partly laid out and not packed.
     */
    public ChangeSelectorStartupDlg( Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a dialog with no owner, an empty title and no modality; showDialog still forces it
     * modal, and jbInit replaces the title.
     */
    public ChangeSelectorStartupDlg()
    {
        this(null, "", false);
    }

       /**
        * Creates the help manager first so m_cshManager exists before the Help button can fire. It
        * then lays out a grid: the titled option box across three columns on row 0, the Note label
        * on row 1, the note area across three columns on row 2, and OK, Cancel and Help in columns
        * 0 to 2 of row 3.
        */
       private void jbInit() throws Exception
    {
        // Displays help related to a dialog when same dialog is launched in Help Mode
        displayCSH();
        titledBorder1 = new TitledBorder( BorderFactory.createEtchedBorder( Color.white,new Color(148, 145, 140) ) ,"Start-up Option");
        panel1.setLayout( borderLayout1 );
    this.setTitle("Start Change Selector");
        m_pnlMain.setLayout( gridBagLayout1 );
        m_pnlOptions.setBorder( titledBorder1 );
        m_pnlOptions.setLayout( gridBagLayout2 );
        m_rbWarmStart.setText("Warm Start");
        m_rbColdStart.setText("Cold Start");
        m_pbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbOK_actionPerformed(e);
            }
        });
        m_pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbCancel_actionPerformed(e);
            }
        });
        m_pbHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbHelp_actionPerformed(e);
            }
        });
        m_taNote.setMinimumSize( new Dimension( 50, 75 ) );
        m_taNote.setPreferredSize( new Dimension( 50, 75 ) );
        // One group makes the two radio buttons exclusive, so isColdStart is true exactly when
        // warm start is not selected.
        m_groupOptions.add( m_rbWarmStart );
        m_groupOptions.add( m_rbColdStart );
        m_rbWarmStart.setSelected( true );
        m_lblNote.setText("Note:");
        // The note area is disabled and empty, so it reserves 75 pixels of height and cannot be
        // edited.
        m_taNote.setEnabled( false );
        m_taNote.setText("");
        m_pbOK.setText("Ok");
        m_pbCancel.setMaximumSize( new Dimension( 67, 25 ) );
        m_pbCancel.setText("Cancel");
        m_pbHelp.setText("Help");
        m_pnlOptions.add( m_rbWarmStart, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 0, 175 ), 0, 0 ) );
        m_pnlOptions.add( m_rbColdStart, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 64 ), 0, 0 ) );
        m_pnlMain.add( m_taNote, new GridBagConstraints( 0, 2, 3, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 11, 0, 11 ), 0, 0 ) );
        m_pnlMain.add( m_lblNote, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 11, 0, 42 ), 13, 1 ) );
        m_pnlMain.add( m_pbOK, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 11, 60, 11, 0 ), 19, 0 ) );
        m_pnlMain.add( m_pbCancel, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 11, 5, 11, 0 ), 10, 0 ) );
        m_pnlMain.add( m_pbHelp, new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 11, 5, 11, 11 ), 20, 0 ) );
        // The grid panel sits in the centre of panel1's BorderLayout, so it fills the dialog.
        getContentPane().add(panel1);
        panel1.add( m_pnlMain, BorderLayout.CENTER );
        m_pnlMain.add( m_pnlOptions, new GridBagConstraints( 0, 0, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 11, 11, 0, 11 ), 0, 0 ) );
    }

    /**
     * Registers the dialog with the help system, shows it modally, then unregisters it and returns
     * OK_BUTTON or CANCEL_BUTTON as set by whatever closed it.
     */
    public int showDialog()
    {

       Help help = OmniHelp.getInstance().getHelp();
        help.registerClientWindow (this);
        LOG.logInfo("************Change Selector start up option dialog displayed.*******************");
        // Setting modal here overrides the constructor argument; without it show would return at
        // once and the cancel default would come back before the user chose.
        setModal(true);
        super.show();

        help=OmniHelp.getInstance().getHelp();
      help.unregisterClientWindow(this);
      LOG.logInfo("************Change Selector start up option dialog Killed.*******************");
     return m_iButtonClicked;
    }

    /**
     * Reads the radio button directly, so it gives the choice after showDialog returns, and is
     * false for the default warm start.
     */
    public boolean isColdStart()
    {
        return m_rbColdStart.isSelected();

    }
    void m_pbOK_actionPerformed(ActionEvent e)
    {
        m_iButtonClicked = OK_BUTTON;
        thisWindowClosing();
    }

    void m_pbCancel_actionPerformed(ActionEvent e)
    {
        m_iButtonClicked = CANCEL_BUTTON;
        thisWindowClosing();
    }

      /**
       * Takes the same path as the Cancel button, storing the cancel code before hiding the
       * dialog.
       */
      public void onCancel()
    {
        m_iButtonClicked = CANCEL_BUTTON;
        thisWindowClosing();
    }

    /**
     * Hiding the dialog releases the blocked show call in showDialog; dispose then frees its
     * window resources.
     */
    void thisWindowClosing()
    {
        setVisible(false);
        dispose();
    }
    void displayCSH()
    {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addStartChangeSelectorDlgCSH(this);
    }

    /**
     * Relies on displayCSH having created m_cshManager during jbInit.
     */
    void m_pbHelp_actionPerformed(ActionEvent e)
    {
        m_cshManager.showHelp(this);
    }
}
