/*
 * Hides and shows a ModelRefreshPanel inside a JSplitPane and forwards text and version data to
 * it. registerSplitPane and registerModelRefreshPanel must both be called first, because every
 * other method uses those fields directly. hide remembers the divider location and sets the
 * divider size to 0; show restores that location, or 350 if hide has not run yet.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * ModelRefreshSplitMediator
 * for hiding and showing the ModelRefresh Panel
 */
public class ModelRefreshSplitMediator {
  /**
   * Starts at 350 and is overwritten by each hide, so show puts the divider back where the user
   * left it.
   */
  private int m_iDividerLocation = 350;
  private int m_iDividerSize = 10;
  private JSplitPane m_sptMdlRefresh;
  private ModelRefreshPanel m_pnlModelRefresh;
  

  public void registerSplitPane(JSplitPane sptPane) {
    m_sptMdlRefresh= sptPane;
  }

  public void registerModelRefreshPanel(ModelRefreshPanel pnlModelRefresh) {
  	m_pnlModelRefresh = pnlModelRefresh;
  }

  public void show() {
    m_sptMdlRefresh.setDividerLocation(m_iDividerLocation);
    // The divider size is read from the look and feel each time, because hide sets it to 0.
    m_iDividerSize = UIManager.getInt("SplitPane.dividerSize");
    m_sptMdlRefresh.setDividerSize(m_iDividerSize);
    m_pnlModelRefresh.setVisible(true);
    m_pnlModelRefresh.invalidate();
    m_pnlModelRefresh.validate();
    String strModelName = MonConHelper.getInstance().getModel();
    // A null model name is turned into an empty string before it is handed to the panel.
    if (strModelName == null || strModelName.equals("")) {
      strModelName = "";
    }
    m_pnlModelRefresh.setModelName(strModelName);
  }

  public void hide() {
    m_iDividerLocation = m_sptMdlRefresh.getDividerLocation();
    m_sptMdlRefresh.setDividerSize(0);
    m_pnlModelRefresh.setVisible(false);
    m_pnlModelRefresh.invalidate();
    m_pnlModelRefresh.validate();
  }

  public void insertInformation(String strText) {
    m_pnlModelRefresh.insertInformation(strText);
  }

  /**
   * Forwards the whole list to the panel, then calls addHosts.
   */
  public void insertInformation(ArrayList arlInformation) {
    m_pnlModelRefresh.insertInformation(arlInformation);
    addHosts();
  }
  
  public void setModelName(String strModelName) {
    m_pnlModelRefresh.setModelName(strModelName);
  }
  
  public void addHosts() {
    MonConHelper mcHelper = MonConHelper.getInstance();
    mcHelper.getModel();
  }
  
  public void insertModelVersionInformation(String strHost, String strValue) {
  	m_pnlModelRefresh.insertModelVersionInformation(strHost, strValue);
  }
}
