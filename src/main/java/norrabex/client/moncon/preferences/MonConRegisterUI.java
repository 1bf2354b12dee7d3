/*
 * Holds one observer per Swing component type and registers each one with itself as the subject,
 * so a single preference notification updates the defaults of all of them. getInstance creates one
 * shared instance on first use. The constructor is public, though, and each direct call builds and
 * registers another full set of observers.
 */
package norrabex.client.moncon.preferences;

public class MonConRegisterUI extends MonConUI {
  
  private static MonConRegisterUI m_mcRegisterUI;
  
  /**
   * Field initialisers run before the constructor body, so these observers already exist when the
   * remaining ones are created below.
   */
  private MonConComboBoxUI m_mcComboBoxUI = new MonConComboBoxUI();
  private MonConTextFieldUI m_mcTextFieldUI = new MonConTextFieldUI();
  private MonConTreeUI m_mcTreeUI = new MonConTreeUI();
  private MonConListUI m_mcListUI = new MonConListUI();
  private MonConTableUI m_mcTableUI = new MonConTableUI();
  private MonConButtonUI m_mcButtonUI = new MonConButtonUI();
  private MonConPanelUI m_mcPanelUI = new MonConPanelUI();
  private MonConMenuBarUI m_mcMenuBarUI = new MonConMenuBarUI();
  private MonConMenuUI m_mcMenuUI = new MonConMenuUI();
  private MonConMenuItemUI m_mcMenuItemUI;
  private MonConPopupMenuUI m_mcPopupMenuUI = new MonConPopupMenuUI();
  private MonConToolBarUI m_mcToolBarUI;
  private MonConTabbedPaneUI m_mcTabbedPaneUI;
  private MonConScrollPaneUI m_mcScrollPaneUI;
  private MonConScrollBarUI m_mcScrollBarUI;
  private MonConSpliPaneUI m_mcSplitPaneUI;
  private MonConViewportUI m_mcViewportUI;
  private MonConPasswordFieldUI m_mcPwdFieldUI;
  private MonConToolTipUI m_mcToolTipUI;

  public MonConRegisterUI() {
    m_mcMenuItemUI = new MonConMenuItemUI();
    m_mcToolBarUI = new MonConToolBarUI();
    m_mcTabbedPaneUI = new MonConTabbedPaneUI();
    m_mcScrollPaneUI = new MonConScrollPaneUI();
    m_mcScrollBarUI = new MonConScrollBarUI();
    m_mcSplitPaneUI = new MonConSpliPaneUI();
    m_mcViewportUI = new MonConViewportUI();
    m_mcPwdFieldUI = new MonConPasswordFieldUI();
    m_mcToolTipUI = new MonConToolTipUI();
    // registerUI must run last, because it calls setObserver on all nineteen fields and any field
    // still null would throw.
    registerUI();
  }
  
  /** Shared instance of MonConRegisterUI, created on first use */
  public static MonConRegisterUI getInstance() {
    if (m_mcRegisterUI == null) {
      m_mcRegisterUI = new MonConRegisterUI();
    }
    return m_mcRegisterUI;
  }
  
  private void registerUI() {
    // setObserver passes each observer to this instance's registerInterest, so this class must be
    // a MonConSubject through MonConUI. Every field is registered exactly once.
    m_mcComboBoxUI.setObserver(this);
    m_mcTextFieldUI.setObserver(this);
    m_mcTreeUI.setObserver(this);
    m_mcListUI.setObserver(this);
    m_mcTableUI.setObserver(this);
    m_mcButtonUI.setObserver(this);
    m_mcPanelUI.setObserver(this);
    m_mcMenuBarUI.setObserver(this);
    m_mcMenuUI.setObserver(this);
    m_mcPopupMenuUI.setObserver(this);
    m_mcMenuItemUI.setObserver(this);
    m_mcToolBarUI.setObserver(this);
    m_mcTabbedPaneUI.setObserver(this);
    m_mcScrollPaneUI.setObserver(this);
    m_mcScrollBarUI.setObserver(this);
    m_mcSplitPaneUI.setObserver(this);
    m_mcViewportUI.setObserver(this);
    m_mcPwdFieldUI.setObserver(this);
    m_mcToolTipUI.setObserver(this);
  }
}
