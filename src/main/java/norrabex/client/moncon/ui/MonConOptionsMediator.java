package norrabex.client.moncon.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import norrabex.client.moncon.config.OmniMonConStatisticsCfg;

/**
 * This class involves in implementing 
 * the interaction between the various components
 * in the Statistics panel of the Options dialog.
 */
public class MonConOptionsMediator
{
  private JRadioButton m_rbManual;
  private JRadioButton m_rbAutomatic;
  private JPanel m_pnlAutoSetting;
  private WholeNumberField m_tfDurationvalue;
  private JComboBox m_cbUnits;
  /**
   * Bound once per instance to the configuration held by the MonConHelper singleton. Saves and
   * loads below read and write this same object.
   */
  private OmniMonConStatisticsCfg m_mcStatCfg = MonConHelper.getInstance().getMonConOptions().getStatisticsConfiguration();

  /**
   * Registers JRadioButton which corresponds to the Manual mode of reporting.
   * The value passed will be used for all future interactions.
   * @param rbManual - JRadioButton which corresponds to the Manual mode of reporting
   */
  public void registerStatisticsModeManualComp(JRadioButton rbManual)
  {
    m_rbManual = rbManual;
  }
  
  /**
   * Registers JRadioButton which corresponds to the Automatic mode of reporting.
   * The value passed will be used for all future interactions.
   * @param rbAutomatic - JRadioButton which corresponds to the Automatic mode of reporting
   */
  public void registerStatisticsModeAutoComp(JRadioButton rbAutomatic)
  {
    m_rbAutomatic = rbAutomatic;
  }
  
  /**
   * Registers Automatic settings options Panel.
   * The value passed will be used for all future interactions.
   * @param pnlAutoSetting - Panel holding the layout of the Automatic settings
   */
  public void registerStatisticsAutoPanelComp(JPanel pnlAutoSetting)
  {
    m_pnlAutoSetting = pnlAutoSetting;
  }
  
  /**
   * Registers text field corresponding to the duration value.
   * The value passed will be used for all future interactions.
   * @param tfDurationvalue WholeNumberField corresponding to the duration value
   */
  public void registerStatisticsDurationValueComp(WholeNumberField tfDurationvalue)
  {
    m_tfDurationvalue = tfDurationvalue;
    // Starts the field at 10. With Minutes preselected in loadUnits, this shows a 10-minute
    // interval until a configuration is loaded.
    m_tfDurationvalue.setText("10");
  }
  
  /**
   * Registers ComboBox corresponding to the Units.
   * The value passed will be used for all future interactions.
   * @param cbUnits JComboBox corresponding to the Units
   */
  public void registerStatisticsUnitsComp(JComboBox cbUnits)
  {
    m_cbUnits = cbUnits;
    // Must follow the assignment above, since loadUnits reads m_cbUnits. Units are appended, so
    // registering the same combo box twice lists each unit twice.
    loadUnits();
  }
  
  /**
   * Loads all the units.
   */
  private void loadUnits()
  {
    String[] arUnits = m_mcStatCfg.getAllUnits();
    // The combo box must use a DefaultComboBoxModel, or this cast throws ClassCastException.
    DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_cbUnits.getModel();
    for(int iCntUnit = 0; iCntUnit < arUnits.length; iCntUnit++)
    {
      cbModel.addElement(arUnits[iCntUnit]);
    }
    cbModel.setSelectedItem("Minutes");
  }
  
  /**
   * Saves the current Statistics options.
   */
  public void saveStatisticsOptions()
  {
    MonConHelper mcHelper = MonConHelper.getInstance();
    if(m_rbManual.isSelected())
    {
      mcHelper.setManualReporting();
      // Only the mode changes, and the stored duration and units keep their values.
      m_mcStatCfg.setManualReportingType();
    }
    else
    {
      // An empty or non-numeric field keeps the stored duration.
      int iDuration;
      try
      {
        iDuration = Integer.parseInt(m_tfDurationvalue.getText());
      }
      catch (NumberFormatException ex)
      {
        iDuration = m_mcStatCfg.getDurationValue();
      }
      m_mcStatCfg.setDurationValue(iDuration);
      m_mcStatCfg.setUnits((String) m_cbUnits.getSelectedItem());
      m_mcStatCfg.setAutoReportingType();
      // The interval passed is in seconds; for example, 10 Minutes gives 600.
      mcHelper.setAutomaticReportingInterval(computeWaitPeriod((String) m_cbUnits.getSelectedItem(), iDuration));
    }
  }
  
  /**
   * Loads the Statistics options from the statistics configuration.
   */
  public void loadStatisticsOptions()
  {
    m_rbManual.setSelected(m_mcStatCfg.isManual());
    m_rbAutomatic.setSelected(m_mcStatCfg.isAutomatic());
    m_tfDurationvalue.setText(m_mcStatCfg.getDurationValue() + "");
    m_cbUnits.setSelectedItem(m_mcStatCfg.getUnits());
  }
  
  /**
   * Loads Defaults for the Statistics options.
   */
  public void loadDefaults()
  {
    m_mcStatCfg.setDefaults();
    // Reloaded after the reset so the controls show the default values.
    loadStatisticsOptions();
  }
  
  /**
   * Disables the options for Automatic reporting settings.
   */
  public void hideAutomaticDetails()
  {
    enableComponents(false);
  }
  
  /**
   * Reveals the various Automatic settings options, 
   * like Duration value and units to specify trigger 
   * or logging of statistical information.
   */
  public void showAutomaticDetails()
  {
    enableComponents(true);
  }
  
  /**
   * This method can toggle between two views for the Statistics
   * options dialog, ie Automatic reporting or manual reporting.
   * Once a particular setting is not required it under this switch
   * is disabled.
   * @param bEnable - A boolean flag to indicate whether the Automatic
   * panel should be enabled or disabled.
   */
  private void enableComponents(boolean bEnable)
  {
    // Disabling a JPanel does not disable its children in Swing, so the field and combo box are
    // switched individually.
    m_pnlAutoSetting.setEnabled(bEnable);
    m_tfDurationvalue.setEnabled(bEnable);
    m_cbUnits.setEnabled(bEnable);
  }
  
  /**
   * This method calculates the time (in seconds), which is to be
   * made available to the Statistics thread of MonCon Client PJB.
   * @param strUnits unit of the duration ("Hours", "Minutes" or "Seconds")
   * @param iDurationValue duration in the given unit
   * @return the wait period in seconds, 0 for an unknown unit
   */
  public synchronized long computeWaitPeriod(String strUnits, int iDurationValue)
  {
    // Units are matched case-sensitively, and any other string yields 0. For example, Hours with 2
    // gives 7200 and Minutes with 10 gives 600. A null unit throws NullPointerException.
    long lWaitPeriod = 0;
    if(strUnits.equals("Hours"))
    {
      lWaitPeriod = (iDurationValue * 60 * 60);
    }
    else if(strUnits.equals("Minutes"))
    {
      lWaitPeriod = (iDurationValue * 60);
    }
    else if(strUnits.equals("Seconds"))
    {
      lWaitPeriod = iDurationValue;
    }
    return lWaitPeriod;
  }
}
