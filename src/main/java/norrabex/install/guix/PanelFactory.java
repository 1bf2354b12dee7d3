/*
 * Creates wizard panels by state id and caches them, so each id maps to one panel instance that
 * keeps its state across visits. getInstance lazily builds the single factory. getPanel calls
 * createPanel on the first request for an id and returns the cached panel afterwards.
 * setAllNotVisited resets every cached panel, and containsKey reports whether an id has been
 * requested before.
 */
package norrabex.install.guix;

import java.util.HashMap;

import norrabex.install.control.StateIdConstants;

public class PanelFactory
{
  /**
   * Keys are the state strings exactly as passed to getPanel, so "welcome" and "WELCOME" get
   * separate panels even though createPanel matches both to the same type.
   */
  private HashMap<String, WizardPanel> m_stateIdPanelMap;
  private static PanelFactory m_panelFactory;

  private PanelFactory()
  {
    m_stateIdPanelMap = new HashMap<String, WizardPanel>();
  }

  public static PanelFactory getInstance()
  {
    if (m_panelFactory == null)
    {
      m_panelFactory = new PanelFactory();
    }

    return m_panelFactory;
  }

  /**
   * For an id that createPanel does not recognize, null is stored. Because containsKey is then
   * true, every later call returns that stored null without calling createPanel again.
   */
  public WizardPanel getPanel(String a_sState)
  {
    if (!m_stateIdPanelMap.containsKey(a_sState))
    {
      WizardPanel panel = createPanel(a_sState);
      m_stateIdPanelMap.put(a_sState, panel);

      return panel;
    }

    return m_stateIdPanelMap.get(a_sState);
  }

  public void setAllNotVisited()
  {
    // Resets the visited mark on every panel created so far; ids that were never requested have no
    // panel and are unaffected.
    WizardPanel[] panels = m_stateIdPanelMap.values().toArray(new WizardPanel[0]);

    for (int ni = 0; ni < panels.length; ni++)
    {
      panels[ni].setNotVisited();
    }
  }

  /**
   * True once getPanel has been called with this exact string, even if that call produced null.
   */
  public boolean containsKey(String a_sStateId)
  {
    return m_stateIdPanelMap.containsKey(a_sStateId);
  }

  /**
   * Compares the id, ignoring case, against each StateIdConstants value in turn and returns a new
   * panel of the first matching type; an unknown id gives null. A null id throws
   * NullPointerException at the first equalsIgnoreCase.
   */
  private WizardPanel createPanel(String a_sState)
  {
    if (a_sState.equalsIgnoreCase(StateIdConstants.WELCOME))
    {
      return new WelcomePanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.LICENSE))
    {
      return new LicenseAgreementPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.HOSTINFO))
    {
      return new HostInformationPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.INSTALLDIR))
    {
      return new SpecifyInstallationDirPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.JAVABINDIR))
    {
      return new SpecifyJavaBinDirPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.INSTALLCOMP))
    {
      return new SelectComponentsPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.LISTENER))
    {
      return new ListenerParamsPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.MEMORY))
    {
      return new MemorySettingsPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.DBMSSELECT))
    {
      return new DatabasePanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.ORACLE9ILOGBASEDSCR1))
    {
      return new OracleLogBasedScr1Panel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.DB2OS400))
    {
      return new AS400InstallParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.DATASTAGE))
    {
      return new DatastageInstallParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.UPGRADEHIGHER))
    {
      return new UpgradeToHigherPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.RESULT))
    {
      return new InstallResultPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.SUMMARY))
    {
      return new SummaryPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.DB2ZOS))
    {
      return new MVSJDBCPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.UPGRADESAME))
    {
      return new ReconfigurePanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.REMOVEOPTION))
    {
      return new RemoveInstallationPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.ORACLE9ILOGBASEDSCR2))
    {
      return new OracleLogBasedScr2Panel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.SYBASE))
    {
      return new SybaseJDBCParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.INFORMIX))
    {
      return new InformixJDBCParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.UDB))
    {
      return new UDBJDBCParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.ORACLEJDBC))
    {
      return new OracleJDBCParamPanel();
    }
    else if (a_sState.equalsIgnoreCase(StateIdConstants.OS400OFFBOX))
    {
      return new TranslateBinDataAS400Panel();
    }

    return null;
  }
}
