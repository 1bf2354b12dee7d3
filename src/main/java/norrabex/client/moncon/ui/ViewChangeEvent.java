/*
 * Immutable carrier for a requested view change. It holds a code for the view or model state it
 * signals, plus the menu bar, tool bar, component to add, model name and controller the receiver
 * needs to act on it.
 */
package norrabex.client.moncon.ui;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import norrabex.client.moncon.genericclient.process.MonConController;

/**
 * Container for components and flags to process
 * a view change
 *
 */
public class ViewChangeEvent {
    
    /**
     * The is-predicates compare m_iShowView with these codes, so exactly one of them is true for
     * values 0 to 3 and none for any other value.
     */
    public static final int SHOW_REQUEST = 0;
    public static final int SHOW_PROCESS = 1;
    public static final int RELOAD_MODEL = 2;
    public static final int UPDATING_MODEL = 3;
    
    private final int m_iShowView;
    private final JMenuBar m_mbTop;
    private final JToolBar m_tbFrame;
    private final JComponent m_compAddView;
    private final MonConController m_mcController;
    private final String m_strModel;
    
    /**
     * Arguments are stored as given without checks, so null components reach the getters
     * unchanged.
     */
    public ViewChangeEvent(int iShowView, JMenuBar mbTop, JToolBar tbFrame, JComponent compAddView,
    String strModel, MonConController mcController) {
        
        m_iShowView = iShowView;
        m_mbTop = mbTop;
        m_compAddView = compAddView;
        m_strModel = strModel;
        m_mcController =mcController;
        m_tbFrame = tbFrame;
    }
    
    public boolean isRequestView() {
        return m_iShowView == SHOW_REQUEST;
    }
    
    public boolean isProcessView() {
        return m_iShowView == SHOW_PROCESS;
    }
    
    public boolean isModelReload() {
        return m_iShowView == RELOAD_MODEL;
    }
    
    public boolean isModelUpdateInProgress() {
        return m_iShowView == UPDATING_MODEL;
    }
    
    public JMenuBar getMenuBar() {
        return m_mbTop;
    }
    
    public JToolBar getToolBar() {
        return m_tbFrame;
    }
    
    public JComponent getComponent2AddView() {
        return m_compAddView;
    }
    
    public MonConController getCommandHandler() {
        return m_mcController;
    }
    
    public String getModel() {
        return m_strModel;
    }
    
    
}
