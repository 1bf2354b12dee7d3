/*
 * Links the startup dialog's components to the stored startup options. initialize preselects a
 * radio button from the saved load option and fills the list from the model cache, while
 * enableCachedList and hideStartupDlg write user changes back. The register methods must run
 * before initialize or enableCachedList, since both use the stored components.
 */
package norrabex.client.moncon.ui;

import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;

import norrabex.client.generic.model.ModelLocatorIF;
import norrabex.client.moncon.config.OmniMonConStartupDlgOptions;

public class StartupDlgMediator {
	
	private JRadioButton	m_rbNew;
	private JRadioButton	m_rbCached;
	private JList			m_listCachedModel;
	private JCheckBox		m_chkbxShow;
	/**
	 * Read once at construction; initialize tolerates null here, but enableCachedList and
	 * hideStartupDlg dereference it.
	 */
	private OmniMonConStartupDlgOptions m_startupOptions = MonConHelper.getInstance().getMonConOptions().getStartupOptions();
	
	public void initialize() {
		if(m_startupOptions != null && m_startupOptions.selectNewModelLoad()) {
			m_rbNew.setSelected(true);
		}
		else {
			m_rbCached.setSelected(true);
		}
		addModels();
		
	}
	
	public void registerNew(JRadioButton rbNew) {
		m_rbNew = rbNew;
	}
	public void registerShowChkBx(JCheckBox chkbxShow) {
		m_chkbxShow = chkbxShow;
	}
	
	public void registerCachedComponent(JRadioButton rbCached,  JList listCachedModel) {
		m_rbCached = rbCached;
		m_listCachedModel = listCachedModel;
	}

	public void enableCachedList(boolean bEnabled) {
		m_listCachedModel.setEnabled(bEnabled);
		// An enabled list means cached loading, so the option stores the inverse: true for a new
		// model.
		m_startupOptions.setLoadOption(!bEnabled);
	}
	
	public void hideStartupDlg(boolean bHide) {
		// The check box means "hide", so the stored show option is its inverse.
		m_startupOptions.setShowOption(!bHide);
	}
	
	private void addModels() {
		DefaultListModel defLstModel = new DefaultListModel();
		for(Iterator i = MonConHelper.getInstance().getMonConController().getModelCache().getModelList().iterator(); i.hasNext();) {
			defLstModel.addElement((ModelLocatorIF)i.next());
		}
		m_listCachedModel.setModel(defLstModel);
		
		// With an empty cache, index 0 is out of range and JList ignores it, so nothing is
		// selected and getSelectedModel returns null.
		m_listCachedModel.setSelectedIndex(0);
	}
	

	
}
