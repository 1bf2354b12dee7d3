/*
 * Builds the Swing panel that drives a model update. It has an update button, a tabbed area with
 * per-host model versions and advanced settings, a read-only table of update options with a button
 * to edit them, and a scrolling list of messages. Filling the tables and the list is handed to a
 * ModelRefreshMediator, which receives those components and their models at the end of jbInit.
 * Button clicks are passed on to MonConHelper. addHosts fills the version table from the
 * controller and then enables the update controls only when some host reports a newer version and
 * the logged-in user is an admin.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ModelVersionResult;

/**
 * Implementing AlertMessageIF lets this panel receive alert lines through postMessage, which
 * appends them to the same list model the mediator writes into.
 */
public class ModelRefreshPanel extends JPanel implements AlertMessageIF {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelRefreshPanel.class);

	JTabbedPane m_tabVersion = new JTabbedPane();
  JPanel m_pnlModelRefresh = new JPanel();
  JPanel m_pnlModelVersion = new JPanel();
  JButton m_pbVersionRefresh = new JButton();
  JScrollPane m_spModelVersion = new JScrollPane();
  DefaultTableModel m_defTableModel = new DefaultTableModel();
  JTable m_tblModelVersion = new JTable(m_defTableModel);
  JPanel m_pnlInformation = new JPanel();
  TitledBorder titledBorder1;
  JScrollPane m_spInformation = new JScrollPane();
  /**
   * Created in jbInit rather than here; the mediator and postMessage then both use this single
   * instance.
   */
  DefaultListModel m_lbOutputListModel = null;
  JList m_lstInformation;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  ModelRefreshMediator m_mdlrefMediator = new ModelRefreshMediator();
  MonConHelper m_mcHelper = MonConHelper.getInstance();
  JButton m_pbModelRefresh = new JButton();
  AdvancedPanel m_pnlAdvanced = new AdvancedPanel();
  JPanel m_pnlOptions = new JPanel();
  TitledBorder titledBorder2;
  JScrollPane m_spModelUpdateOptions = new JScrollPane();
  /**
   * The columns of the options table come from MonConConstants.ARRAY_MODEL_UPDATE; its rows are
   * filled by the mediator in showModelUpdateOptions.
   */
  MonConTableModel m_defTableModelOption = new MonConTableModel(MonConConstants.ARRAY_MODEL_UPDATE);
  JTable m_tblOptions = new JTable(m_defTableModelOption);
  JButton m_pbChange = new JButton();

  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();

  /**
   * Any exception from jbInit is only logged, so the panel can still be created with the steps
   * after the failing one left undone.
   */
  public ModelRefreshPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      LOG.error(ex.toString(), ex);
    }
  }

  void jbInit() throws Exception {
  	m_tabVersion.addTab("Model Version",null, m_pnlModelVersion);
  	m_tabVersion.addTab("Advanced", null, m_pnlAdvanced);
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Model Update Options");
    m_defTableModel.setColumnIdentifiers(MonConConstants.ARRAY_MODEL_VERSION);
    m_lbOutputListModel = new DefaultListModel();
    m_lstInformation = new JList(m_lbOutputListModel);
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Model Update Information:");
    this.setLayout(gridBagLayout3);
    m_pnlModelRefresh.setBorder(BorderFactory.createEtchedBorder());
    m_pnlModelRefresh.setLayout(gridBagLayout5);
    m_pnlModelVersion.setLayout(gridBagLayout2);
  	m_pbVersionRefresh.setMaximumSize(new Dimension(16, 21));
    m_pbVersionRefresh.setMinimumSize(new Dimension(16, 21));
    m_pbVersionRefresh.setPreferredSize(new Dimension(16, 21));
    m_pbVersionRefresh.setToolTipText("Retrieve model version");
    m_pbVersionRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbVersionRefresh_actionPerformed(e);
      }
    });
    m_pbVersionRefresh.setText("Get");
    m_pnlInformation.setBorder(titledBorder1);
    m_pnlInformation.setLayout(gridBagLayout1);
    m_pbModelRefresh.setText("Model Update");
    m_pbModelRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbModelRefresh_actionPerformed(e);
      }
    });

    m_pnlOptions.setBorder(titledBorder2);
    m_pnlOptions.setLayout(gridBagLayout4);

    m_pbChange.setMaximumSize(new Dimension(73, 21));
    m_pbChange.setMinimumSize(new Dimension(73, 21));
    m_pbChange.setPreferredSize(new Dimension(73, 21));
    m_pbChange.setActionCommand("Change...");
    m_pbChange.setText("Change...");
    m_pbChange.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbChange_actionPerformed(e);
      }
  });
    
    
  	// The Get button sits in column 1 of row 0, and the version table below it spans both columns
  	// of row 1.
  	m_pnlModelVersion.add(m_pbVersionRefresh, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
    		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 215), 75, 0));
    m_pnlModelVersion.add(m_spModelVersion, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
      	GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), -121, -237));
    // Rows of m_pnlModelRefresh from top to bottom: 0 update button, 1 options, 2 version and
    // advanced tabs, 3 information list.
    m_pnlModelRefresh.add(m_pnlOptions, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 9, 0, 13), 0, 0));
    m_spModelVersion.getViewport().add(m_tblModelVersion, null);
    this.add(m_pnlModelRefresh, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 13, 11), 13, 13));

    
    m_pnlModelRefresh.add(m_pbModelRefresh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 18, 0, 19), 238, -3));
    m_pnlModelRefresh.add(m_pnlInformation, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 9, 13, 13), -11, -111));
    m_pnlInformation.add(m_spInformation, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 11, 11, 11), 69, 57));
    m_pnlModelRefresh.add(m_tabVersion, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 9, 0, 13), -10, -180));
    m_spInformation.getViewport().add(m_lstInformation, null);
    m_pnlOptions.add(m_spModelUpdateOptions, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 11, 0, 10), -135, -373));
    m_spModelUpdateOptions.getViewport().add(m_tblOptions, null);

    // Both tables are disabled so they only display data and cannot be edited or selected by the
    // user.
    m_tblOptions.setEnabled(false);
    m_tblModelVersion.setEnabled(false);
    // These registrations must come before any insert or show call, because the mediator writes
    // straight into these components and models.
    m_mdlrefMediator.registerList(m_lstInformation);
    m_mdlrefMediator.registerListModel(m_lbOutputListModel);
    m_mdlrefMediator.registerModelVersionTable(m_tblModelVersion);
    m_mdlrefMediator.registerModelVersionTableModel(m_defTableModel);

    m_mdlrefMediator.registerModelOptionTable(m_tblOptions);
    m_mdlrefMediator.registerModelOptionTableModel(m_defTableModelOption);

    // A button that is not default-capable cannot become the root pane's default button, so
    // pressing Enter never starts an update or a version query.
    m_pbModelRefresh.setDefaultCapable(false);

    m_pbVersionRefresh.setDefaultCapable(false);
    
    m_pnlOptions.add(m_pbChange, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 11, 6, 234), 22, 2));
  }

  public void insertInformation(String strText) {
    m_mdlrefMediator.insertInformation(strText);
  }

  public void insertInformation(ArrayList arlList) {
    m_mdlrefMediator.insertInformation(arlList);
  }
  
  /**
   * Fills the options table first, then the host version rows, and finally sets the state of the
   * update buttons.
   */
  public void initializeRefreshPanel(MonConController mcController) {
  	showModelUpdateOptions();
  	addHosts(mcController);
  }

  public void showModelUpdateOptions() {
  	m_mdlrefMediator.showModelUpdateOptions();
  }

  /**
   * Fills the host list, then adds one version row per entry in the controller's version map. A
   * null result for a host is still passed to the mediator.
   */
  public void addHosts(MonConController mcController) {
  	m_mdlrefMediator.addHosts(mcController.getHostList());
  	// update the model version of hosts
  	HashMap hmVersion = mcController.getModelVersion();
  	String strHost = "";
  	// The hosts come out in HashMap iteration order, not sorted, so the rows follow that order.
  	String[] arHosts = (String[])hmVersion.keySet().toArray(new String[0]);

  	for (int iCount = 0; iCount < arHosts.length; iCount++) {
  			strHost = arHosts[iCount];
			  ModelVersionResult mvResult = (ModelVersionResult)hmVersion.get(strHost);
			  insertModelVersionInformation(strHost, mvResult);
  	}
  	verifyIfAllHostsareatSameVersion(hmVersion);
  }
  
  /**
   * Stops at the first host whose result reports a newer version other than -1 and enables the
   * update. For example, if host A reports -1 and host B reports 3, the result is enabled. An
   * empty map, or one with only null or -1 entries, disables it.
   */
  private void verifyIfAllHostsareatSameVersion(HashMap hmVersion) {
  	String strHost = "";
  	String[] arHosts = (String[])hmVersion.keySet().toArray(new String[0]);

  	for (int iCount = 0; iCount < arHosts.length; iCount++) {
  			strHost = arHosts[iCount];
			  ModelVersionResult mvResult = (ModelVersionResult)hmVersion.get(strHost);
			  if (mvResult != null && mvResult.getNewerVersion() != -1)  {
			  	// if a newer version exists on the CAS then we assume that there is
			  	// a version difference on respective hosts. 
			  	setModelUpdateEnabled(true);
			  	return;
			  } 
  	}
  	// reached only if no host reported a newer version
  	setModelUpdateEnabled(false);
  }
  
  void m_pbModelRefresh_actionPerformed(ActionEvent e) {
  	m_mcHelper.executeModelRefresh();
  }

	void m_pbVersionRefresh_actionPerformed(ActionEvent e) {
		m_mcHelper.executeModelVersion();
  }


 /**
  * Opens the modal options dialog centred on this panel. The options table is reloaded only when
  * the dialog returns OK_BUTTON.
  */
 void m_pbChange_actionPerformed(ActionEvent e) {
    MonConModelUpdateOptionsDlg mcMdlUpOptionsDlg = new MonConModelUpdateOptionsDlg(MonConFrm.getInstance(), "", true);
    mcMdlUpOptionsDlg.setLocationRelativeTo(this);
    if (mcMdlUpOptionsDlg.showDialog() == MonConModelUpdateOptionsDlg.OK_BUTTON) showModelUpdateOptions();
  }
  
  public void insertModelVersionInformation(String strHost, ModelVersionResult objResult) {
  	m_mdlrefMediator.insertModelVersionInformation(strHost, objResult);
  }

  public void insertModelVersionInformation(String strHost, String strValue) {
    m_mdlrefMediator.insertModelVersionInformation(strHost, strValue);
  }


  public void setModelName(String strModel) {
  }
  
  /**
   * Toggles the update button, the forced update in the Advanced tab and the Change button, but
   * leaves Get unchanged.
   */
  public void setRefresh(boolean bEnabled) {
  	m_pbModelRefresh.setEnabled(bEnabled);
  	m_pnlAdvanced.setForcedUpdateEnabled(bEnabled);
  	m_pbChange.setEnabled(bEnabled);
  }
  
  /**
   * Same as setRefresh, plus the Get button, so every action button follows bEnabled.
   */
  public void updateComponent(boolean bEnabled) {
  	setRefresh(bEnabled);
  	m_pbVersionRefresh.setEnabled(bEnabled);
  }

	/**
	 * May be called from any thread, because the list change is queued to run on the event
	 * dispatch thread.
	 */
	public void postMessage(Date aDate, String aModelName, String aHostLabel, String aLevel, String aMsg) {
	
		Runnable testRunnable = new Runnable() {
				public void run() {
					int nIndex = 0;
					// When the list already holds exactly 100 entries, the oldest is dropped
					// before the new one is added.
					if(m_lbOutputListModel.size() == 100) m_lbOutputListModel.remove(0);
					// A null host label shows only the message text. The log line below is built
					// without that check, so it includes the null label.
					m_lbOutputListModel.addElement((aHostLabel == null ? "" : aHostLabel+": ["+aLevel+"] ")+aMsg);
					LOG.logInfo(aHostLabel+": ["+aLevel+"] "+aMsg);
					// The index of the entry just added; it is selected and scrolled into view so
					// the newest message stays visible.
					nIndex = m_lbOutputListModel.getSize() - 1 ;
					if (nIndex >= 0) {
						/*
						 * Deselect the currently selected cell in the JList, select the 
						 * specified cell and place it in view. 
						 */ 
						m_lstInformation.setSelectedIndex(nIndex);
						m_lstInformation.scrollRectToVisible(m_lstInformation.getCellBounds(nIndex, nIndex));
						/* 
						 * Make sure that the cell specified by index is completely visible.
						 */
						m_lstInformation.ensureIndexIsVisible(nIndex);
					}
						}};
			// the list is updated on the event dispatch thread
		    SwingUtilities.invokeLater(testRunnable);
	}

	/**
	 *  For initial setting of model update button.
	 *  @param bEnable
	 */
	public void setModelUpdateBtnEnabled(boolean bEnable) {
		// for restricting access as admin account
		updateComponent(m_mcHelper.getMonConController().isLoggedinUserAdmin() ? bEnable : false);
	}
	
	/**
	 * Non-admin users always get the update controls disabled, whatever bEnable is. The Get button
	 * is enabled in every case.
	 */
	public void setModelUpdateEnabled(boolean bEnable) {
		setRefresh(m_mcHelper.getMonConController().isLoggedinUserAdmin() ? bEnable : false);
		m_pbVersionRefresh.setEnabled(true);
	}
}
