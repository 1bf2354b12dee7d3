/*
 * Supplies the Process command menu, toolbar buttons and menu items for a monitoring tree. On
 * construction it builds two mediators from the same selected process details, loads start and
 * stop icons, and wires each menu item to a mediator call. populateMenuItems only adds items when
 * the selected node is the root, and it adds the change selector group only if a change selector
 * node sits below it. controlAccessPerSecurity enables a component by matching a stored bitmask
 * against the logged-in user's role.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.User;

public class ProcessesCommandMenu implements MenuCommands
{
    JMenuItem m_miStartAllChangeSelector = new JMenuItem();
    JMenuItem m_miStatusAllChangeSelector = new JMenuItem();
    JMenuItem m_miStopAllChangeSelector = new JMenuItem();
    JMenuItem m_miStartAll = new JMenuItem();
    JMenuItem m_miShutdownAll = new JMenuItem();
    JMenuItem m_miStatusAll = new JMenuItem();

	/**
	 * Captured once at construction, so the popup content follows the node selected then, not any
	 * later tree selection.
	 */
	private final DefaultMutableTreeNode m_nodeSelected;

    private final ChangeSelectorCommandMediator m_cscMediator;
    private final OmniKernelCommandMediator m_kernelMediator;

    ArrayList m_arlCommandProgressListener = new ArrayList();

    JButton m_pbStart = new JButton();
    JButton m_pbStop = new JButton();

    ImageIcon m_icnStart;
	ImageIcon m_icnStop;

	/**
	 * Maps a component to an Integer role bitmask for controlAccessPerSecurity; a component with
	 * no entry keeps the enabled flag it is given.
	 */
	private HashMap m_hmMap = new HashMap();
    /**
     * Keys START and STOP hold resource paths for the icons, which are resolved through the class
     * loader of MonConFrm.
     */
    private ResourceBundle m_rbEmailNotify =
        ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");


    public ProcessesCommandMenu(SelectedProcessDetails selectedProcess)
    {
        m_kernelMediator= new OmniKernelCommandMediator(selectedProcess);
        m_cscMediator= new ChangeSelectorCommandMediator(selectedProcess);

        m_icnStart = new ImageIcon(
                MonConFrm.class.getClassLoader().
                getResource(m_rbEmailNotify.getString("START")));

        m_icnStop = new ImageIcon(
                MonConFrm.class.getClassLoader().
                getResource(m_rbEmailNotify.getString("STOP")));

        m_pbStart.setIcon(m_icnStart);
        m_pbStart.setActionCommand("");
        m_pbStart.setIcon(m_icnStart);
        m_pbStart.setActionCommand("");
        m_pbStart.setPreferredSize(new Dimension(30, 27));
        m_pbStart.setMinimumSize(new Dimension(30, 50));
        m_pbStart.setMaximumSize(new Dimension(30, 50));
        m_pbStop.setIcon(m_icnStop);
        m_pbStop.setActionCommand("");
        m_pbStop.setPreferredSize(new Dimension(30, 27));
        m_pbStop.setMinimumSize(new Dimension(30, 50));
        m_pbStop.setMaximumSize(new Dimension(30, 50));

        m_miStartAll.setMnemonic('r');
        m_miStartAll.setText("Start All Kernels");

        m_miShutdownAll.setMnemonic('S');
        m_miShutdownAll.setText("Shutdown All Kernels");

        m_miStatusAll.setMnemonic('A');
        m_miStatusAll.setText("Status All Kernels");

        m_miStartAllChangeSelector.setMnemonic('T');
        m_miStartAllChangeSelector.setText("Start All Change Selectors");

        m_miStatusAllChangeSelector.setMnemonic('U');
        m_miStatusAllChangeSelector.setText("Status All Change Selectors");

        m_miStopAllChangeSelector.setMnemonic('P');
        m_miStopAllChangeSelector.setText("Stop All Change Selectors");

		m_nodeSelected = selectedProcess.getSelectedNode();

        // Each listener only forwards to a mediator, so the behavior of these commands is decided
        // by the mediators.
        m_miStartAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_kernelMediator.startAllKernels();
            }
        });
        m_miShutdownAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_kernelMediator.shutdownAllKernels();
            }
        });
        m_miStatusAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_kernelMediator.statusAllKernels();
            }
        });
        m_miStartAllChangeSelector.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // The start command is sent only when the dialog returns OK_BUTTON, and the
                // dialog's cold start choice is passed through; any other result sends nothing.
                ChangeSelectorStartupDlg m_startupDlg =new ChangeSelectorStartupDlg();
                m_startupDlg.setLocationRelativeTo(m_miStartAllChangeSelector);
                if(m_startupDlg.showDialog()==ChangeSelectorStartupDlg.OK_BUTTON)
                m_cscMediator.startAllChangeSelectors(m_startupDlg.isColdStart());
            }
        });
        m_miStatusAllChangeSelector.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_cscMediator.statusAllChangeSelectors();
            }
        });
        m_miStopAllChangeSelector.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_cscMediator.stopAllChangeSelectors();
            }
        });

    }

    public String getCommandMenuText()
    {
        return "Process";
    }

    public void populateMenuItems(JPopupMenu mnuCommands)
    {
		// The node's user object must be a ProcessItem or the cast throws. Only the root type adds
		// items, every other type leaves the popup unchanged, and neither status item is added
		// here.
		ProcessItem processItem = (ProcessItem)m_nodeSelected.getUserObject();
        switch(processItem.getType())
        {
            case ProcessItem.NODE_ROOT:
                mnuCommands.add(m_miStartAll);
                mnuCommands.add(m_miShutdownAll);
                // The separator is added inside this branch, so it appears only together with the
                // change selector items.
                if(hasChangeSelectors())
                {
                    mnuCommands.addSeparator();
                    mnuCommands.add(m_miStartAllChangeSelector);
                    mnuCommands.add(m_miStopAllChangeSelector);
                }
                break;
            default:
                break;
        }
    }
    private boolean hasChangeSelectors()
    {
        boolean bHasChangeSelectors = false;

        // The search starts from the selected node held by the mediator's process details, which
        // is the root when called from populateMenuItems. Breadth-first enumeration includes that
        // start node itself, and the loop stops at the first match.
        DefaultMutableTreeNode rootNode=m_cscMediator.getSelectedProcessDetails().getSelectedNode();
        Enumeration e = rootNode.breadthFirstEnumeration();
        Object selObj = null;
        while (e.hasMoreElements())
        {
            selObj=e.nextElement();
            ProcessItem colItem = (ProcessItem) ((DefaultMutableTreeNode) selObj).getUserObject();
            // type 1 marks a change selector node
            if (colItem.getType() == ProcessItem.NODE_CHANGESELECTOR_ROOT)
            {
                bHasChangeSelectors=true;
                break;
            }
        }
        return bHasChangeSelectors;
    }
    public void populateToolButtons(JToolBar tbProcess)
    {
        tbProcess.add(m_pbStart);
        tbProcess.add(m_pbStop);
    }
    public void updateToolTipText()
    {
    }
    public void enableCommandButtons(Object objStatus)
    {
        // objStatus is not consulted: both buttons are disabled on every call.
        m_pbStart.setEnabled(false);
        m_pbStop.setEnabled(false);
    }
    public void initializeAccessPerSecurity()
    {
    }
    /**
     * A false bEnabled always disables the component. A true one is kept unless the component has
     * a mask in m_hmMap, in which case that mask decides.
     */
    public void controlAccessPerSecurity(JComponent pComponent, boolean bEnabled)
    {
        boolean bRet = bEnabled;

        MonConController
            mcController = MonConHelper.getInstance().getMonConController();

        if (bEnabled)
        {
            User userLoggedIn = mcController.getLoggedinUser();

            Object objValue = m_hmMap.get(pComponent);

            if (objValue != null)
            {
                int iValue = ((Integer) objValue).intValue();

                // For example, mask 6 with role 4 gives 4, which is above zero, so the component
                // is enabled; with role 1 it gives 0 and the component is disabled.
                int iAccess = iValue & userLoggedIn.getRoleinInt();

                if (iAccess > 0)
                {
                    bRet = true;
                }
                else
                {
                    bRet = false;
                }
            }
        }

        pComponent.setEnabled(bRet);
    }

}
