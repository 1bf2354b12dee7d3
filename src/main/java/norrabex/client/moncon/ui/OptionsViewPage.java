/*
 * Panel with one checkbox that edits whether the startup dialog is shown. initialize fetches the
 * startup options object from the MonConHelper singleton and copies its flag into the checkbox.
 * saveShowStartupOptions later writes the checkbox state back into that same object, so initialize
 * must run before saving or m_startupOptions is still null.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import norrabex.client.moncon.config.OmniMonConStartupDlgOptions;

/**
 *
 * Options configuration page. Controls whether or not the startup dialog should be shown.
 */

public class OptionsViewPage extends JPanel
{
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    JCheckBox m_chkbxShowStartup = new JCheckBox();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Set only by initialize; this is the object that saveShowStartupOptions writes to.
     */
    private OmniMonConStartupDlgOptions m_startupOptions;


    public OptionsViewPage()
    {
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Show");
        this.setLayout(gridBagLayout2);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setLayout(gridBagLayout1);
        m_chkbxShowStartup.setText("Startup Dialog");
        this.setMinimumSize(new Dimension(350, 244));
        this.setPreferredSize(new Dimension(350, 244));
        // The titled inner panel fills the whole page inside insets of 8, 9, 14 and 9 pixels.
        this.add(jPanel1,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(8, 9, 14, 9), 0, 0));
        // Large bottom and right insets (186 and 174) with no fill keep the checkbox near the top
        // left of the bordered panel, and the 96 pixel internal padding widens it.
        jPanel1.add(m_chkbxShowStartup,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 22, 186, 174), 96, -2));
    }

    public void initialize()
    {
        m_startupOptions = MonConHelper.getInstance().getMonConOptions().getStartupOptions();
        // Reads the stored flag each time, overwriting any unsaved checkbox change.
        m_chkbxShowStartup.setSelected(m_startupOptions.showStartupDlg());
    }

    public boolean isShowStartupDialog()
    {
      // Reports the live checkbox state, which may differ from the stored option until it is
      // saved.
      return m_chkbxShowStartup.isSelected();
    }

    public void saveShowStartupOptions()
    {
      m_startupOptions.setShowOption(isShowStartupDialog());
    }

}
