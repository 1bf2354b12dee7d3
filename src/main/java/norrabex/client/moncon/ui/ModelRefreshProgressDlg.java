/*
 * A dialog that shows the progress of a model update, with a progress bar whose maximum is the
 * number of hosts and a list of hosts. The OK button starts disabled, and updateDialog enables it
 * with a beep. OK records OK_BUTTON and Close records -1; both then hide and dispose the dialog,
 * and showDialog returns that value after its blocking show ends. Clicking the window frame's
 * close button does nothing.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;

/**
 * ModelRefresh progress dialog
 */
public class ModelRefreshProgressDlg extends EscapeDialog {
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelRefreshProgressDlg.class);
  public static int OK_BUTTON = 0;
  /**
   * Holds the value showDialog returns. It starts at 0, the same value as OK_BUTTON, until a
   * button handler sets it.
   */
  private int m_iButtonClicked;
  JPanel m_pnlMain = new JPanel();
  JPanel jPanel1 = new JPanel();
  JButton m_pbOk = new JButton();
  JProgressBar m_pbrModelRefresh = new JProgressBar();
  JScrollPane m_spRefreshHosts = new JScrollPane();
  JList m_lstHostsRefreshed = new JList();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  TitledBorder titledBorder1;
  private Timer timer;
  private DefaultListModel m_defListModel = new DefaultListModel();
  JButton m_pbClose = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Runs the full setup first, then sizes the bar to the host count, for example 4 hosts gives a
   * range of 0 to 4. It then switches the bar to horizontal, overriding the vertical setting made
   * in jbInit, and turns on the percentage text.
   */
  public ModelRefreshProgressDlg(Frame frame, String title, boolean modal, int iHosts) {
    this(frame, title, modal);
    setMaxonProgressBar(iHosts);
    m_pbrModelRefresh.setOrientation(JProgressBar.HORIZONTAL);
    m_pbrModelRefresh.setStringPainted(true);
  }

  /**
   * pack sizes the dialog only after jbInit has added every component. Any exception is logged and
   * the dialog is still returned.
   */
  public ModelRefreshProgressDlg(Frame  frame, String title, boolean modal) {
    super(frame, title, modal);
    try  {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      LOG.error(ex.toString(), ex);
    }
  }

  public ModelRefreshProgressDlg() {
    this(null, "", false);
  }
  
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Progress of model update:");
    m_pnlMain.setLayout(gridBagLayout1);
    jPanel1.setLayout(gridBagLayout2);
    jPanel1.setBorder(titledBorder1);
    m_pbOk.setText("OK");
    m_lstHostsRefreshed.setModel(m_defListModel);
    m_pbOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbOk_actionPerformed(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    // Only dialogs built with the host-count constructor switch this to horizontal afterwards.
    m_pbrModelRefresh.setOrientation(JProgressBar.VERTICAL);
    m_pbrModelRefresh.setMaximumSize(new Dimension(32767, 30));
    m_pbrModelRefresh.setMinimumSize(new Dimension(10, 30));
    m_pbrModelRefresh.setPreferredSize(new Dimension(150, 30));
    m_pbClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbClose_actionPerformed(e);
      }
    });
    m_pbClose.setText("Close");
    this.getContentPane().add(m_pnlMain);
    m_pnlMain.add(jPanel1, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), -11, -9));
    jPanel1.add(m_pbrModelRefresh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 205, 0));
    jPanel1.add(m_spRefreshHosts, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 11, 10, 10), 94, 24));
    m_pnlMain.add(m_pbOk, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 172, 11, 0), 49, 0));
    m_pnlMain.add(m_pbClose, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 11), 33, 0));
    m_spRefreshHosts.getViewport().add(m_lstHostsRefreshed, null);
    
    // OK stays disabled until updateDialog is called, so before then only Close can end the
    // dialog.
    m_pbOk.setEnabled(false);
    
    // Together with the empty windowClosing handler, this makes the frame's close button do
    // nothing.
    setDefaultCloseOperation(EscapeDialog.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Beeps and enables OK to show that the update has finished and the dialog can be acknowledged.
   */
  public void updateDialog() {
    Toolkit.getDefaultToolkit().beep();
    m_pbOk.setEnabled(true);
  }

  public void onCancel() {
    setVisible(false);
    dispose();
  }

  void m_pbOk_actionPerformed(ActionEvent e) {
    m_iButtonClicked = OK_BUTTON;
    onCancel();
  }

  void this_windowClosing(WindowEvent e) {
    // closing via the window frame is ignored; the buttons close the dialog
  }

  /**
   * Forcing modal makes show block until a button hides the dialog; only then is the recorded
   * button value read and returned.
   */
  public int showDialog() {
    setModal(true);
    super.show();
    return m_iButtonClicked;
  }
  
  void m_pbClose_actionPerformed(ActionEvent e) {
    m_iButtonClicked = -1;
    onCancel();
  }
  
  /**
   * setMaxonProgressBar
   * sets the maximum value of the progressbar
   */
	public void setMaxonProgressBar(int iMax) {
    // Resets the bar to the range 0 to iMax with the value at 0. updateUI then reapplies the
    // look-and-feel delegate so the new range is painted.
    m_pbrModelRefresh.setMinimum(0);
    m_pbrModelRefresh.setMaximum(iMax);
    m_pbrModelRefresh.setValue(0);
    m_pbrModelRefresh.invalidate();
    m_pbrModelRefresh.updateUI();
  }
}
