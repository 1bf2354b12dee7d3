/*
 * Builds and backs a small options panel where the user picks how many change selector log entries
 * to display. The layout is built once in the constructor. initialize loads the process view
 * options from the MonConHelper singleton and fills and selects the combo box.
 * saveShowCSLogOptions later writes the chosen entry back to that same options object, so it
 * depends on initialize having run first.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import norrabex.client.moncon.config.OmniMonConProcessViewOptions;
import norrabex.msg.OmniLogger;

public class ProcessViewOptionPage extends JPanel
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger(ProcessViewOptionPage.class);

    JPanel m_pnlMain = new JPanel();
    TitledBorder titledBorder1;
    JLabel m_lblDisplay = new JLabel();
    JComboBox m_cbRetrieveOptions = new JComboBox();
    JLabel m_lblEntries = new JLabel();
    JPanel m_pnlBtmDummy = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel m_pnlCSDummy = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Options object that holds both the list of choices and the current choice; it is only
     * assigned in initialize and stays null until then.
     */
    private OmniMonConProcessViewOptions m_processviewOptions;

    public ProcessViewOptionPage()
    {
        // Any exception from building the layout is only printed, so the panel can be shown partly
        // assembled.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
         titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Change Selector Logs:");
       this.setLayout(gridBagLayout1);
        m_pnlMain.setBorder(titledBorder1);
        m_pnlMain.setMaximumSize(new Dimension(2147483647, 43));
        m_pnlMain.setMinimumSize(new Dimension(261, 43));
        m_pnlMain.setPreferredSize(new Dimension(261, 43));
        m_pnlMain.setLayout(gridBagLayout2);
        m_lblDisplay.setMaximumSize(new Dimension(35, 21));
        m_lblDisplay.setMinimumSize(new Dimension(35, 21));
        m_lblDisplay.setPreferredSize(new Dimension(35, 21));
        m_lblDisplay.setText("Display");
        m_lblEntries.setMaximumSize(new Dimension(50, 21));
        m_lblEntries.setMinimumSize(new Dimension(50, 21));
        m_lblEntries.setPreferredSize(new Dimension(50, 21));
        m_lblEntries.setText("log entries");
        m_cbRetrieveOptions.setMaximumSize(new Dimension(32767, 21));
        m_pnlCSDummy.setMaximumSize(new Dimension(32767, 10));
        m_pnlBtmDummy.setMaximumSize(new Dimension(32767, 150));
        m_pnlBtmDummy.setMinimumSize(new Dimension(10, 150));
        m_pnlBtmDummy.setPreferredSize(new Dimension(10, 150));
        m_pnlBtmDummy.setRequestFocusEnabled(true);
        // Both rows have weighty 1.0, so spare height is split between the titled panel and the
        // bottom filler panel, and insets of 11 keep each off the page edges.
        this.add(m_pnlMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        m_pnlMain.add(m_lblDisplay, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 11, 0), 0, 0));
        // The combo and the trailing filler in column 3 both have weightx 1.0 and share any extra
        // width; ipadx 121 adds 121 pixels to the combo's minimum width.
        m_pnlMain.add(m_cbRetrieveOptions, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 11, 11, 0), 121, 0));
        m_pnlMain.add(m_lblEntries, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 11, 11), 0, 0));
        m_pnlMain.add(m_pnlCSDummy, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 11, 11), 82, 12));
        this.add(m_pnlBtmDummy, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
    }


    public void initialize()
    {
        m_processviewOptions =
            MonConHelper.getInstance().getMonConOptions().getProcessViewOptions();

        String [] arRetrieveOptions = m_processviewOptions.getRetrieveOptions();

        // Clearing first stops repeated initialize calls from stacking duplicate entries; with the
        // default model, the first item added also becomes the selection.
        m_cbRetrieveOptions.removeAllItems();

        for (int iOptions = 0 ; iOptions < arRetrieveOptions.length ; iOptions++)
        {
            m_cbRetrieveOptions.addItem(arRetrieveOptions[iOptions]);
        }

        // If the stored option is not among the entries, the non-editable combo keeps the first
        // entry selected; an empty array leaves it with no selection at all.
        m_cbRetrieveOptions.setSelectedItem(m_processviewOptions.getRetrieveOption());

    }
    public void saveShowCSLogOptions()
    {
        // Stores whatever is selected, which is null when the combo has no entries; initialize
        // must run first or m_processviewOptions is still null here.
        m_processviewOptions.setRetrieveOption((String) m_cbRetrieveOptions.getSelectedItem());
    }


}
