/*
 * Shows alerts as text lines in a scrolling list. The list, its model and the capacity are static,
 * so every instance and the static insertMessageText share them. Each new message drops the oldest
 * entry once the capacity is reached, then the newest line is selected and scrolled into view.
 * postMessage formats an alert and queues the update on the Swing event thread.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.msg.OmniLogger;

/** MonConAlertPage class is used to display Alerts in AlertPage.
 *
 */
public 
class MonConAlertPage
extends JPanel
implements AlertMessageIF
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConAlertPage.class);
  /**
   * layout components
   */  
  BorderLayout   borderLayout1 = new BorderLayout();
  JScrollPane    m_sclAlert = new JScrollPane();    
  /**
   * private members
   */
  private static JList           m_lstAlert = new JList();
  /**
   * Stays null until an instance's jbInit runs, so insertMessageText needs at least one
   * constructed page first.
   */
  private static DefaultListModel m_lbOutputListModel = null;
  /**
   * A static value, so setMaximumCapacity on any instance changes the limit for all of them.
   */
  private static int             m_iMaxCapacity  = 100;
  
  public MonConAlertPage()
  {
    try 
    {   
      jbInit();
    } catch (Exception ex) {
      LOG.error(ex.toString(),ex); 
    } 
  }

  /**
   *
   * Lays out the alert list and creates its list model
   *
   */
  void jbInit() throws Exception
  {
    displayCSH();
    this.setLayout(borderLayout1);
    this.setMinimumSize(new Dimension(0, 0));
    this.add(m_sclAlert, BorderLayout.CENTER);
    m_sclAlert.getViewport().add(m_lstAlert, null);    
    // Each construction puts a fresh, empty model on the shared list, dropping any entries held
    // before.
    m_lbOutputListModel = new DefaultListModel();
    m_lstAlert.setModel(m_lbOutputListModel);
    this.setToolTipText("Alert Information");
  }

  public void setMaximumCapacity(int iSize)
  {
    m_iMaxCapacity = iSize;
  }

  public static
  void insertMessageText(String sString, boolean bScroll)
  {    
    int nIndex = 0;
    
    // At capacity the oldest entry goes first: with a capacity of 100, the 101st message removes
    // index 0 and then appends, so the size stays 100.
    if (m_lbOutputListModel.size() == m_iMaxCapacity)
      m_lbOutputListModel.remove(0);
    
    m_lbOutputListModel.addElement(sString);
    nIndex = m_lbOutputListModel.getSize()-1;
    
    // Selects and scrolls to the newest line only when bScroll is set; after an append, nIndex is
    // at least 0.
    if (nIndex >= 0 && bScroll)
    {
      m_lstAlert.setSelectedIndex(nIndex);
      m_lstAlert.scrollRectToVisible(m_lstAlert.getCellBounds(nIndex, nIndex));        
      m_lstAlert.ensureIndexIsVisible(nIndex);   
    }
  }
  
  public 
  void clear()
  {
   m_lbOutputListModel.clear();
  }
  
  public 
  void addElements(ArrayList arList)
  {
    // Appends every element in order, then selects and reveals the last one; if the model is still
    // empty afterwards, the scroll step is skipped.
    for (int nCount = 0; nCount < arList.size(); nCount++)
    {
      m_lbOutputListModel.addElement(arList.get(nCount));
    }
    int nIndex = m_lbOutputListModel.getSize()-1;    
    if (nIndex >= 0)
    {
        m_lstAlert.setSelectedIndex(nIndex);
        m_lstAlert.scrollRectToVisible(m_lstAlert.getCellBounds(nIndex, nIndex));        
        m_lstAlert.ensureIndexIsVisible(nIndex);    
    }
  }
  void displayCSH()
  {
    new OmniCSHManager(OmniHelp.getInstance()).addAlertsPageCSH(m_lstAlert);
  }    

  /**
   * Adds the formatted alert to the list and scrolls to it.
   * Implemented thusly so that all Swing interactions happen
   * on the Event queue.  Uses an anonymous inner class which
   * accesses the member variables.  
   */
   public void postMessage(Date aDate, String aModelName, String aHostLabel, String aLevel, String aMsg) {
       // Builds a line such as "hostA: <date text> [WARN] Disk full", applies the same capacity
       // trimming as insertMessageText, and scrolls to it; invokeLater runs this on the event
       // thread, whatever thread calls postMessage.
       Runnable testRunnable = new Runnable() {
       public void run() {
        int nIndex = 0;
          
        if (m_lbOutputListModel.size() == m_iMaxCapacity)
             m_lbOutputListModel.remove(0);
            
        m_lbOutputListModel.addElement(aHostLabel + ": " + aDate.toString() + " [" + aLevel + "] " + aMsg);
        nIndex = m_lbOutputListModel.getSize()-1;
            
        if (nIndex >= 0)
        {
            m_lstAlert.setSelectedIndex(nIndex);
            m_lstAlert.scrollRectToVisible(m_lstAlert.getCellBounds(nIndex, nIndex));        
            m_lstAlert.ensureIndexIsVisible(nIndex);   
        }
        
       } //end run
       };
       SwingUtilities.invokeLater(testRunnable);
  }

} // End of MonConAlertPage class
