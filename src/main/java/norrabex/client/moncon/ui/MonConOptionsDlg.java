/*
 * A modal Swing dialog that sets how statistics are reported: manually, or automatically after an
 * interval given as a whole number plus a unit from a combo box. jbInit lays out the controls,
 * groups the two radio buttons so only one can be selected, registers each control with a
 * MonConOptionsMediator and has it load the stored options. Changing the radio selection asks the
 * mediator to show or hide the interval details. OK saves through the mediator with no range
 * check, Default calls loadDefaults while the dialog stays open, and showDialog blocks until a
 * handler closes the window, then returns the stored button code.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * "Customize statistics report" dialog.
 *
 */
public class MonConOptionsDlg extends EscapeDialog
{
	/**
	 * Class-wide logger; showDialog logs once when the dialog opens and once after it is closed.
	 */
	public static OmniLogger LOG = OmniLogger.getOmniLogger( MonConOptionsDlg.class );
	
	//Button codes returned from showDialog
	public	static int	OK_BUTTON 			= 0;
	public        static int        CANCEL_BUTTON 	= 1;
	public        static int        DEFAULT_BUTTON 	= 2;
	public        static int        HELP_BUTTON 		= 3;

    //button clicked:
    private int	 m_iButtonClicked	        = CANCEL_BUTTON;
    //Main panel
    JPanel 				m_pnlMain              	    = new JPanel();
    JPanel 				m_pnlReportingMode     	    = new JPanel();
    TitledBorder 			titledBorder1;
    JLabel 				m_lblReportingMode          = new JLabel();
    JRadioButton 			m_rbManual                  = new JRadioButton();
    JRadioButton 			m_rbAutomatic               = new JRadioButton();
    JPanel 				m_pnlInterval              	= new JPanel();
    TitledBorder 			titledBorder2;
    /**
     * Holds the numeric part of the interval. Its unit comes from m_cbUnits, and both sit inside
     * m_pnlInterval.
     */
    WholeNumberField 		m_tfDurationValue           = new WholeNumberField();
    /**
     * No items are added to this combo in this class; it is handed to the mediator in jbInit.
     */
    JComboBox 				m_cbUnits                   = new JComboBox<>();
    JLabel 				m_lblValue                  = new JLabel();
    JLabel 				m_lblUnits                  = new JLabel();
    JButton 			m_pbRestoreDefaults         = new JButton();
    JButton 			m_pbOK                      = new JButton();
    JButton 			m_pbCancel                  = new JButton();
    JButton 			m_pbHelp                    = new JButton();
    GridBagLayout 		gridBagLayout1              = new GridBagLayout();
    GridBagLayout 		gridBagLayout2              = new GridBagLayout();
    GridBagLayout 		gridBagLayout3              = new GridBagLayout();
    /**
     * Makes Manual and Automatic mutually exclusive once both are added in jbInit.
     */
    ButtonGroup 			m_bgStatisticsReporting     = new ButtonGroup();
    /**
     * Holds the load, save, default and show/hide logic for the registered controls. Every handler
     * except Cancel and Help delegates to it.
     */
    MonConOptionsMediator 			m_mcOptionsMediator         = new MonConOptionsMediator();
    /**
     * Null until displayCSH runs first in jbInit; the Help handler needs it.
     */
    OmniCSHManager   m_cshManager;

    /**
     * Create "Customize statistics report" dialog.
     *
     * @param frame parent frame
     * @param title dialog title
     * @param modal true - modal, false - not modal
     */
    public MonConOptionsDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            // pack only runs if jbInit completes. An exception is printed and leaves the dialog
            // partly built.
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     *  Create "Customize statistics report" dialog.
     */
    public MonConOptionsDlg()
    {
        // No owner, empty title, modeless. jbInit sets the title and showDialog forces modal, so
        // only the owner differs from the other constructor.
        this(null, "", false);
    }

    /**
     * Initialization of components.
     */
    private void jbInit() throws Exception
    {
        // Called before the layout is built, so the help manager exists before any button can be
        // pressed.
        displayCSH();
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Report statistics automatically after every");
        m_pnlMain.setLayout(gridBagLayout3);
        m_pnlReportingMode.setBorder(titledBorder1);
        m_pnlReportingMode.setLayout(gridBagLayout2);
        setResizable(true);
        // Overrides the title given to the constructor.
        setTitle("Statistics Option");
        m_lblReportingMode.setText("Statistics Reporting Mode is:");
        m_rbManual.setText("Manual");
        // These item listeners ignore e.getStateChange, so each handler runs on both selection and
        // deselection. Switching between Manual and Automatic therefore fires both a hide call and
        // a show call.
        m_rbManual.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent e)
                {
                m_rbManual_itemStateChanged(e);
                }
            });
        m_rbAutomatic.setText("Automatic");
        m_rbAutomatic.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent e)
                {
                m_rbAutomatic_itemStateChanged(e);
                }
            });
        m_pnlInterval.setBorder(titledBorder2);
        m_pnlInterval.setMaximumSize(new Dimension(32767, 32767));
        m_pnlInterval.setLayout(gridBagLayout1);
        m_tfDurationValue.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        m_tfDurationValue.setMinimumSize(new Dimension(6, 21));
        m_tfDurationValue.setPreferredSize(new Dimension(6, 21));
        m_tfDurationValue.setText("");
        m_lblValue.setHorizontalAlignment(SwingConstants.CENTER);
        m_lblValue.setText("Duration Value:");
        m_lblUnits.setHorizontalAlignment(SwingConstants.CENTER);
        m_lblUnits.setText("Units");
        m_pbRestoreDefaults.setMaximumSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setMinimumSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setPreferredSize(new Dimension(75, 24));
        m_pbRestoreDefaults.setToolTipText("\"Default\" will switch the statistics reporting mode to \"Manual\".");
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
        m_cbUnits.setMaximumSize(new Dimension(32767, 22));
        m_cbUnits.setMinimumSize(new Dimension(30, 22));
        m_cbUnits.setPreferredSize(new Dimension(30, 22));
        getContentPane().add(m_pnlMain, BorderLayout.CENTER);
        // Row 0 holds the reporting-mode panel across four columns. Row 1 holds Default, OK,
        // Cancel and Help in columns 0 to 3, with a 60-pixel left inset separating OK from
        // Default.
        m_pnlMain.add(m_pnlReportingMode, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 9, 0, 11), 0, 0));
        m_pnlReportingMode.add(m_lblReportingMode, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 142), 3, 7));
        // The negative ipady of -5 shrinks each radio button's cell below its natural height. The
        // uneven right insets and ipadx values set their widths.
        m_pnlReportingMode.add(m_rbManual, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 11, 0, 183), 63, -5));
        m_pnlReportingMode.add(m_rbAutomatic, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 11, 0, 199), 29, -5));
        // The interval panel sits in row 3 under the radio buttons. It is registered below as the
        // automatic panel, which the radio handlers show or hide through the mediator.
        m_pnlReportingMode.add(m_pnlInterval, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 11, 7), 0, 0));
        // Labels go in row 0, and the duration field and units combo go in row 1. Each of the two
        // gets equal horizontal weight, so both stretch when the dialog is resized.
        m_pnlInterval.add(m_tfDurationValue, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 11, 11, 0), 162, 2));
        m_pnlInterval.add(m_cbUnits, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 11, 11), 73, 0));
        m_pnlInterval.add(m_lblUnits, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 68, -1));
        m_pnlInterval.add(m_lblValue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 76, 0));
        m_pnlMain.add(m_pbRestoreDefaults, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 11, 0), 0, 0));
        m_pnlMain.add(m_pbHelp, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 11), 0, 0));
        m_pnlMain.add(m_pbCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 0), 0, 0));
        m_pnlMain.add(m_pbOK, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 60, 11, 0), 0, 0));
        // Grouping and registration both come before loadStatisticsOptions, so the mediator loads
        // into controls that are already grouped and wired to their listeners.
        m_bgStatisticsReporting.add(m_rbManual);
        m_bgStatisticsReporting.add(m_rbAutomatic);
        m_mcOptionsMediator.registerStatisticsModeManualComp(m_rbManual);
        m_mcOptionsMediator.registerStatisticsModeAutoComp(m_rbAutomatic);
        m_mcOptionsMediator.registerStatisticsAutoPanelComp(m_pnlInterval);
        m_mcOptionsMediator.registerStatisticsDurationValueComp(m_tfDurationValue);
        m_mcOptionsMediator.registerStatisticsUnitsComp(m_cbUnits);
        m_mcOptionsMediator.loadStatisticsOptions();
        // Turned off for all four buttons, so none can become the root pane's default button
        // triggered by Enter.
        m_pbCancel.setDefaultCapable(false);
        m_pbOK.setDefaultCapable(false);
        m_pbHelp.setDefaultCapable(false);
        m_pbRestoreDefaults.setDefaultCapable(false);
    }

    /**
     * OnCancel function.
     * Hide and delete dialog.
     *
     */
    public void onCancel()
    {
        // Hiding ends the blocking show in showDialog, and dispose frees the native window. OK and
        // Cancel both close through here.
        setVisible(false);
        dispose();
    }

    /**
     * Display dialog.
     */
    public int showDialog()
    {
        // Help registration lasts only while the dialog is visible; it is undone after show
        // returns.
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow( this );

        LOG.logInfo( "************Customize statistics reporting dialog displayed.*******************" );

        // Modal is forced whatever the constructor flag was. show blocks until a handler hides the
        // dialog, so the return below sees the code that handler set.
        setModal( true );
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow( this );

        LOG.logInfo( "************Customize statistics reporting dialog Killed.*******************" );

        // If the window is closed from its frame, no handler runs. The code is then CANCEL_BUTTON,
        // unless Default was pressed before.
        return m_iButtonClicked;
    }

    /**
     * OK button handler.
     */
    void m_pbOK_actionPerformed(ActionEvent e)
    {
        m_iButtonClicked = OK_BUTTON;
        // No value check runs before the save. Whatever the registered controls hold goes straight
        // to saveStatisticsOptions, and the dialog then closes.
        m_mcOptionsMediator.saveStatisticsOptions();
        onCancel();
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
        // The dialog stays open after loadDefaults, and nothing is saved until OK. Closing the
        // window afterwards makes showDialog return DEFAULT_BUTTON.
        m_iButtonClicked = DEFAULT_BUTTON;
        m_mcOptionsMediator.loadDefaults();
    }

    /**
     * Statistics Reporting Mode: Manual radio button handler.
     */
    void m_rbManual_itemStateChanged(ItemEvent e)
    {
        // Runs on any state change of Manual, including its deselection when Automatic is picked.
        m_mcOptionsMediator.hideAutomaticDetails();
    }

    /**
     * Statistics Reporting Mode: Automatic radio button handler.
     */
    void m_rbAutomatic_itemStateChanged(ItemEvent e)
    {
        // Also runs when Automatic is deselected, so the mediator receives a show call in that
        // case as well.
        m_mcOptionsMediator.showAutomaticDetails();
    }

    /**
     * Help button handler.
     */
    void m_pbHelp_actionPerformed(ActionEvent e)
    {
        // Depends on m_cshManager having been set by displayCSH during jbInit.
        m_cshManager.showHelp(this);
    }

    /**
     * Add CSH mapping on dialog.
     */
    void displayCSH()
    {
        // Builds the help manager on the shared OmniHelp instance and adds this dialog's
        // periodic-statistics CSH mapping to it.
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addPeriodicStatisticsCSH(this);
    }

}
