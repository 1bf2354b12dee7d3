/*
 * Modal tabbed dialog that edits two groups of client options: a Startup page and a Process View
 * page. Callers use showDialog, which loads each page's current values, registers the window with
 * the help system, blocks in the modal show, and then reports which button closed it. Ok and Apply
 * both push the pages' values back through saveSettings, while Ok and Cancel also record the
 * choice and then hide and dispose the window. The button listeners, the help manager and the two
 * pages all share this instance's fields, so jbInit must have run before any of them is used.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * Tabbed Dialog that contains Startup Dialog Options and Process View settings
 * @see OptionsViewPage
 * @see ProcessViewOptionPage
 */
public class OptionsDialog extends JDialog
{
    /**
     * Return codes of showDialog; the value returned is whatever m_iButtonClicked holds when the
     * modal show ends.
     */
    public static int  OK_BUTTON = 0;
    public static int  CANCEL_BUTTON = 1;
    public static int  APPLY_BUTTON = 1;
    /**
     * Starts as CANCEL_BUTTON, so closing through the window frame rather than a button reports
     * cancel unless Ok set it first.
     */
    private int   m_iButtonClicked = CANCEL_BUTTON;
    public static OmniLogger LOG = OmniLogger.getOmniLogger(OptionsDialog.class);

    JPanel                 m_pnlMain = new JPanel();
    JTabbedPane            m_tabpabeOptions = new JTabbedPane();
    JButton                m_pbOk = new JButton();
    JButton                m_pbCancel = new JButton();
    JButton                m_pbHelp = new JButton();
    JButton                m_pbApply = new JButton();
    GridBagLayout          gridBagLayout1 = new GridBagLayout();
    /**
     * Both pages become tabs in jbInit, and showDialog calls initialize on each before showing;
     * the Startup page saves into the options object its initialize fetched, so initialize must
     * run before saveSettings.
     */
    OptionsViewPage        m_pageOptionsView = new OptionsViewPage();
    ProcessViewOptionPage  m_displayPage = new ProcessViewOptionPage();
    
    /**
     * Created by displayCSH at the start of jbInit and used by the Help button.
     */
    OmniCSHManager         m_cshManager;

    /**
       Creates the OptionsDialog.
       @param frame Parent Frame.
       @param title Dialog title
       @param modal Dialog behavior.
     */
    public OptionsDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // Any exception from building or packing is printed and swallowed, so the constructor
        // always returns, even when the layout is only partly built.
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a dialog with empty parameters.
     */
    public OptionsDialog()
    {
        this(null, "", false);
    }

    /**
       Initialize the controls(layout wise).
     */
    private void jbInit() throws Exception
    {
        // Help setup runs before any button is wired, so m_cshManager is set before a Help click
        // can reach it.
        displayCSH();
        m_tabpabeOptions.addTab("Startup", m_pageOptionsView);
        m_tabpabeOptions.addTab("Process View", m_displayPage);
        m_pnlMain.setLayout(gridBagLayout1);
        // Every button gets the same fixed 73 by 24 size as its minimum, preferred and maximum.
        m_pbOk.setMaximumSize(new Dimension(73, 24));
        m_pbOk.setMinimumSize(new Dimension(73, 24));
        m_pbOk.setPreferredSize(new Dimension(73, 24));
        m_pbOk.setText("Ok");
        m_pbOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_pbOk_actionPerformed(e);
            }
        });
        m_pbCancel.setText("Cancel");
        m_pbCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_pbCancel_actionPerformed(e);
            }
        });
        m_pbCancel.setPreferredSize(new Dimension(73, 24));
        m_pbCancel.setMinimumSize(new Dimension(73, 24));
        m_pbCancel.setMaximumSize(new Dimension(73, 24));
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_pbHelp_actionPerformed(e);
            }
        });
        m_pbHelp.setPreferredSize(new Dimension(73, 24));
        m_pbHelp.setMinimumSize(new Dimension(73, 24));
        m_pbHelp.setMaximumSize(new Dimension(73, 24));
        m_pbApply.setText("Apply");
        m_pbApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_pbApply_actionPerformed(e);
            }
        });
        m_pbApply.setPreferredSize(new Dimension(73, 24));
        m_pbApply.setMinimumSize(new Dimension(73, 24));
        m_pbApply.setMaximumSize(new Dimension(73, 24));
        m_pnlMain.setMinimumSize(new Dimension(400, 350));
        m_pnlMain.setPreferredSize(new Dimension(400, 350));
        getContentPane().add(m_pnlMain);
        // Row 0: the tab pane spans all four button columns and carries the only nonzero weights,
        // so it absorbs all extra space on resize; internal padding of 379 by 245 enlarges it
        // beyond its own preferred size.
        m_pnlMain.add(m_tabpabeOptions,
                      new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(11, 11, 0, 11), 379,
                                             245));
        // Row 1 holds the buttons from right to left: Help in column 3, then Apply, Cancel and Ok.
        // Each has a 5 pixel gap on its left, only Help has an 11 pixel right margin, and the
        // negative internal padding shrinks each button below its 73 by 24 size.
        m_pnlMain.add(m_pbHelp,
                      new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(11, 5, 11, 11), -5, -2));
        m_pnlMain.add(m_pbApply,
                      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(11, 5, 11, 0), -5, -2));
        m_pnlMain.add(m_pbCancel,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(11, 5, 11, 0), -5, -2));
        // The 100 pixel left inset on Ok pushes the whole button row toward the right edge.
        m_pnlMain.add(m_pbOk,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(11, 100, 11, 0), -5, -2));

    }

    /**
     * Saves first, then records OK_BUTTON before hiding, because showDialog reads the field only
     * after the window is hidden.
     */
    void m_pbOk_actionPerformed(ActionEvent e)
    {
        saveSettings();
        m_iButtonClicked = OK_BUTTON;
        onCancel();
    }

    /**
     * Closes without saving, so edits made since the last Apply are dropped.
     */
    void m_pbCancel_actionPerformed(ActionEvent e)
    {
        m_iButtonClicked = CANCEL_BUTTON;
        onCancel();
    }

    /**
     * Saves without closing, so the pages stay open and can be saved again.
     */
    void m_pbApply_actionPerformed(ActionEvent e)
    {
        saveSettings();
    }
    
    void m_pbHelp_actionPerformed(ActionEvent e)
    {
        m_cshManager.displayHelp(this);
    }    

    /**
     * Shared by Ok and Apply; each page writes its current control state into its own option
     * objects.
     */
    private void saveSettings()
    {
          m_pageOptionsView.saveShowStartupOptions();
         m_displayPage.saveShowCSLogOptions();
    }
    
    /**
     * Hiding the dialog ends the blocking modal show in showDialog, and dispose then releases the
     * window's native resources.
     */
    public void onCancel()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Sets up context-sensitive help for this dialog.
     */
    void displayCSH()
    {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addToolsOptionsCSH(this);
   }
    
    /**
     * Shows Dialog
     * @return Int Identifies what button on the Dialog that was hit - ok or cancel.
     */
    public int showDialog()
    {
        // Marks the start of one modal session in the log; the matching line is written after the
        // show returns.
        LOG.logInfo("************Options Model dialog displayed.*******************");
        OmniHelp.getInstance().getHelp();
        // The window is registered with the Help system only while it is shown and is unregistered
        // once the modal show returns.
        Help.registerClientWindow(this);        
        // Pages reload the stored settings on every show, so unsaved edits from an earlier Cancel
        // do not reappear.
        m_pageOptionsView.initialize();
        m_displayPage.initialize();

        // The dialog is made modal whatever the constructor flag was, so super.show() blocks here
        // until onCancel or the window frame hides it.
        setModal(true);
        super.show();

        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow(this);
        LOG.logInfo("************Options Model dialog Killed.*******************");
        return m_iButtonClicked;
    }
}
