/*
 * Builds the popup menu entries and the two toolbar buttons that send OmniKernel commands for one
 * selected tree node, and hands each click to an OmniKernelCommandMediator created from the same
 * selection. The node's ProcessItem type decides which set is used: the kernel root node gets the
 * all-kernel start, shutdown and debug entries, and a single kernel node gets the per-kernel ones.
 * The Start and Stop buttons choose between the same two cases when they are clicked. Every enable
 * goes through controlAccessPerSecurity, which ANDs a per-component role mask from m_hmMap with
 * the logged-in user's role, so the constructor fills that map before any populate or enable call.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.HostStatus;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.User;

/**
 * One instance is tied to the node selected at construction, so the menus and buttons it fills
 * always act on that node, not on any later selection.
 */
public class KernelCommandsMenu implements MenuCommands{
	
	JMenu opSubm;
    JMenu om;
    JMenuItem mi;

    /**
     * The field initializers for the menu items, buttons, map and resource bundle run before this
     * body even though they are declared at the bottom, so every member used here already exists.
     */
    public KernelCommandsMenu(SelectedProcessDetails selectedProcess){
        m_kernelMediator = new OmniKernelCommandMediator(selectedProcess);
        // Set Icons for button
        m_icnStart = new ImageIcon(
                                      MonConFrm.class.getClassLoader()
                                                     .getResource(m_rbKernel.
                                              getString("START")));
        // Both icons are found through the class loader, using paths stored under the START and
        // STOP keys of the ImageResources bundle; a missing key makes getString throw, and
        // construction stops.
        m_icnStop = new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbKernel.getString("STOP")));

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

        m_miStartAll.setMnemonic('t');
        m_miStartAll.setText("Start All");
        m_miStartAll.setName("Start All");


        m_miStartKernel.setMnemonic('t');
        m_miStartKernel.setText("Start");
        m_miStartKernel.setName("Start");


        m_miShutdownAll.setMnemonic('S');
        m_miShutdownAll.setText("Shutdown All");
        m_miShutdownAll.setName("Shutdown All");



        m_miStatusAll.setMnemonic('A');
        m_miStatusAll.setText("Status All");


        m_miShutdownKernel.setMnemonic('S');
        m_miShutdownKernel.setText("Shutdown");
        m_miShutdownKernel.setName("Shutdown");


        m_miStatus.setMnemonic('A');
        m_miStatus.setText("Status");
        m_miStatus.setName("Status");

        m_miEnableDebug.setMnemonic('d');
        // The Enable Debug submenu groups the SQL debug, debug and both choices for a single
        // kernel; the All submenus below hold the matching entries for the root node.
        m_miEnableDebug.add(m_miSqldebug);
        m_miEnableDebug.add(m_miDebug);
        m_miEnableDebug.add(m_miBoth);


        m_miShutdownKernel.setMnemonic('S');
        m_miShutdownKernel.setText("Shutdown");
        m_miShutdownKernel.setName("Shutdown");


        m_miDisableDebug.setMnemonic('d');
        m_miDisableDebug.add(m_miNoSqldebug);
        m_miDisableDebug.add(m_miReset);
        m_miDisableDebug.add(m_miBothNoSqlDebug);

        m_miEnableAllDebug.setMnemonic('d');
        m_miEnableAllDebug.add(m_miSqldebugAll);
        m_miEnableAllDebug.add(m_miDebugAll);
        m_miEnableAllDebug.add(m_miBothAll);

        m_miDisableAllDebug.setMnemonic('d');
        m_miDisableAllDebug.add(m_miNoSqldebugAll);
        m_miDisableAllDebug.add(m_miResetAll);
        m_miDisableAllDebug.add(m_miBothNoSqlDebugAll);
        
        // The node is read once here and never reassigned, so the button listeners and
        // populateMenuItems always look at this node's user object.
        m_nodeSelected = selectedProcess.getSelectedNode();

        // Each listener only forwards to the mediator; no kernel or node state is read inside
        // these handlers.
        m_miStartAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_kernelMediator.startAllKernels();
            }
        });

        m_miSqldebug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.sqlDebug();
            }
        });

        m_miDebug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.debug();
            }
        });
        m_miBoth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_kernelMediator.enableDebug();
            }
        });


        m_miSqldebugAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.sqlDebug();
            }
        });

        m_miDebugAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.debug();
            }
        });
        m_miBothAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_kernelMediator.enableDebug();
            }
        });



        m_miNoSqldebug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.noSqlDebug();
            }
        });

        m_miReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.debugOff();
            }
        });
        m_miBothNoSqlDebug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.bothNoSqlDebug();

            }
        });


        m_miNoSqldebugAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.noSqlDebug();
            }
        });

        m_miResetAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.debugOff();
            }
        });
        m_miBothNoSqlDebugAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.bothNoSqlDebug();
            }
        });



        m_miShutdownAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_kernelMediator.shutdownAllKernels();
            }
        });

        m_miStatusAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {


                m_kernelMediator.statusAllKernels();
            }
        });


        m_miShutdownKernel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {


                m_kernelMediator.shutdownKernel();
            }
        });

        m_miStartKernel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.startKernel();
            }
        });

        m_miStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                m_kernelMediator.statusKernel();
            }
        });



        m_pbStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The user object is read at click time and must be a ProcessItem; the root node
            	// starts every kernel, a kernel node starts just its own, and any other type does
            	// nothing.
            	ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
            	switch (processItem.getType()) {
                case ProcessItem.NODE_OMNIKERNEL_ROOT:
                    m_kernelMediator.startAllKernels();
                    break;
                case ProcessItem.NODE_OMNIKERNEL:
                    m_kernelMediator.startKernel();
                    break;
                default:
                    break;
            	}
            }
        });

        m_pbStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Uses the same type switch as Start: the root node shuts down all kernels, a
            	// kernel node shuts down one, and other types are ignored.
            	ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
            	switch (processItem.getType()) {
                case ProcessItem.NODE_OMNIKERNEL_ROOT:
                	 m_kernelMediator.shutdownAllKernels();
                    break;
                case ProcessItem.NODE_OMNIKERNEL:
                	m_kernelMediator.shutdownKernel();
                    break;
                default:
                    break;
            	}
            	
            }
        });
        // Runs last so the masks are in place before populateMenuItems or
        // enableDisableKernelMenuItem enable anything; an item with no mask is enabled for any
        // user.
        initializeAccessPerSecurity();
    }
	
	@Override
	public String getCommandMenuText() {
		return "OmniKernel";
	}

	@Override
	public void populateMenuItems(JPopupMenu mnuCommands) {
		
		// Adds four entries for each known node type and enables each one subject to its role
		// mask; the Status items set up in the constructor are not added here, and other node
		// types leave the menu as it was.
		ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
    	switch (processItem.getType()) {
        case ProcessItem.NODE_OMNIKERNEL_ROOT:
        	mnuCommands.add(m_miStartAll);
			mnuCommands.add(m_miShutdownAll);
			mnuCommands.add(m_miEnableAllDebug);
			mnuCommands.add(m_miDisableAllDebug);
			controlAccessPerSecurity(m_miStartAll, true);
		    controlAccessPerSecurity(m_miShutdownAll, true);
		    controlAccessPerSecurity(m_miEnableAllDebug, true);
		    controlAccessPerSecurity(m_miDisableAllDebug, true);
            break;
        case ProcessItem.NODE_OMNIKERNEL:
        	mnuCommands.add(m_miStartKernel);
			mnuCommands.add(m_miShutdownKernel);
			mnuCommands.add(m_miEnableDebug);
			mnuCommands.add(m_miDisableDebug);
			controlAccessPerSecurity(m_miStartKernel, true);
			controlAccessPerSecurity(m_miShutdownKernel, true);
			controlAccessPerSecurity(m_miEnableDebug, true);
			controlAccessPerSecurity(m_miDisableDebug, true);
            break;
        default:
            break;
    	}
		
	}
	
	 /**
     * Enables the shutdown and debug menu items only if the kernel status
     * code is 4 or 5 and secure logging is turned off; otherwise they are
     * disabled.
     * 
     * @param hstStatus the HostStatus of the kernel
     */
	public void enableDisableKernelMenuItem(HostStatus hstStatus)
    {
        int iStatusCode = hstStatus.getCode();

        // If the secure logging feature is turned on in the kernel's model...
        Model preferences = hstStatus.getHost().getModel();
        // The per-kernel shutdown and debug entries may be enabled only while the kernel is
        // starting or running and its model has secure logging off; passing true still defers to
        // the role mask, so an allowed state can stay disabled for a user who lacks the role. The
        // Start entry is not touched here.
        if (((iStatusCode == HostStatus.STARTING_K) || 
            (iStatusCode == HostStatus.RUNNING_K)) && 
            (!preferences.getSecureLogging()))
        {
        	controlAccessPerSecurity(m_miShutdownKernel, true);
            controlAccessPerSecurity(m_miEnableDebug, true);
            controlAccessPerSecurity(m_miDisableDebug, true);
        }
        else
        {
        	controlAccessPerSecurity(m_miShutdownKernel, false);
            controlAccessPerSecurity(m_miEnableDebug, false);
            controlAccessPerSecurity(m_miDisableDebug, false);
        }
    }


	@Override
	public void populateToolButtons(JToolBar tbProcess) {
		// The same two button instances are added on every call; Swing removes a component from
		// its previous container when it is added to another, so they show in only one toolbar at
		// a time.
		tbProcess.add(m_pbStart);
		tbProcess.add(m_pbStop);
		
	}

	@Override
	public void enableCommandButtons(final Object objStatus) {
		
		// The update is queued on the event dispatch thread, so a status can be passed in from any
		// thread; objStatus is final so that the Runnable can capture it.
		Runnable testRunnable = new Runnable() {
			
			@Override
			public void run() {
				// A null status disables both buttons. A host status enables Start and sets the
				// Stop button from the status code.
				if (objStatus == null) {
		    		m_pbStart.setEnabled(false);
		    		m_pbStop.setEnabled(false);
		    		return;
		    	}
				// Any other non-null object leaves both buttons in their current state.
				if (objStatus instanceof HostStatus)// kernel or kernel root Node is selected.
		    	{
		    		int iStatusCode = ((HostStatus)objStatus).getCode();
		    		// Start is enabled for every host status, limited only by the role mask, while
		    		// Stop is enabled only when the kernel is starting or running.
		    		controlAccessPerSecurity(m_pbStart, true);
		    		
		    		if ((iStatusCode == HostStatus.STARTING_K) ||
		    				(iStatusCode == HostStatus.RUNNING_K))
		    		{
		    			controlAccessPerSecurity(m_pbStop, true);
		    		}
		    		else
		    		{
		    			controlAccessPerSecurity(m_pbStop, false);
		    		}
		    		
		    	}
			}
		};
		SwingUtilities.invokeLater(testRunnable);
	}
	
	@Override
	public void updateToolTipText() {
		// The tooltips follow the node type; a kernel node puts its host in quotes inside the
		// text, and other node types keep the current tooltips.
		ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
    	switch (processItem.getType()) {
        case ProcessItem.NODE_OMNIKERNEL_ROOT:
        	m_pbStart.setToolTipText("Start All Kernels");
        	m_pbStop.setToolTipText("Shutdown All Kernels");
            break;
        case ProcessItem.NODE_OMNIKERNEL:
        	m_pbStart.setToolTipText("Start Kernel at \"" + processItem.getHost() + "\"");
        	m_pbStop.setToolTipText("Shutdown Kernel at \"" + processItem.getHost() + "\"");
            break;
        default:
            break;
    	}
	}

	/**
	 * Disabling always happens; enabling is granted when the component has a mask and the user's
	 * role shares a bit with it. For example, mask 12 with role 4 gives 12 & 4 = 4, which enables,
	 * while role 3 gives 12 & 3 = 0, which disables. A component with no mask, such as either
	 * toolbar button, or a session with no logged-in user keeps the requested true.
	 */
	@Override
	public void controlAccessPerSecurity(JComponent pComponent,
			boolean bEnabled) {
		
		boolean bRet = bEnabled;
		MonConController mcController = MonConHelper.getInstance().getMonConController();
		if (bEnabled)
		{
			User userLoggedIn = mcController.getLoggedinUser();
			
			Object objValue =  m_hmMap.get(pComponent);
			
			if (objValue != null && userLoggedIn != null)
			{
				// The cast relies on every map value being an Integer, which is what
				// initializeAccessPerSecurity stores.
				int iValue = ((Integer)objValue).intValue();
				int iAccess = iValue & userLoggedIn.getRoleinInt();
				if (iAccess > 0)
				{
					bRet = true;
				}
				else
					bRet = false;
			}
		}
		pComponent.setEnabled(bRet);
		
	}

	/**
	 * Gives the eight start, shutdown and debug entries the same mask, 12; the Status items, the
	 * debug sub-items and the toolbar buttons get none, so their role check always passes, though
	 * a sub-item is still reached only through its submenu.
	 */
	@Override
	public void initializeAccessPerSecurity() {

		// start kernels, shutdown kernels, enable debug on/off
		m_hmMap.put(m_miStartAll, Integer.valueOf(12));
		m_hmMap.put(m_miShutdownAll, Integer.valueOf(12));
		m_hmMap.put(m_miEnableDebug, Integer.valueOf(12));
		m_hmMap.put(m_miEnableAllDebug, Integer.valueOf(12));
		m_hmMap.put(m_miDisableDebug, Integer.valueOf(12));
		m_hmMap.put(m_miDisableAllDebug, Integer.valueOf(12));
		m_hmMap.put(m_miStartKernel, Integer.valueOf(12));
		m_hmMap.put(m_miShutdownKernel, Integer.valueOf(12));
		
	}

	/** PopUpMenu item */

    JMenuItem m_miStartKernel = new JMenuItem();

    JMenuItem m_miShutdownKernel = new JMenuItem();

    JMenu m_miEnableDebug = new JMenu("Enable Debug",true);

    /**
     * Declared as a JMenuItem but built as a JMenu, so the add calls in the constructor dispatch
     * to JMenu and put the sub-items in its popup.
     */
    JMenuItem m_miDisableDebug = new JMenu("Disable Debug",true);

    JMenu m_miEnableAllDebug = new JMenu("Enable Debug All",true);

    JMenuItem m_miDisableAllDebug = new JMenu("Disable Debug All",true);

    JMenuItem m_miStatus = new JMenuItem();

    JMenuItem m_miStartAll = new JMenuItem();

    JMenuItem m_miShutdownAll = new JMenuItem();

    JMenuItem m_miStatusAll = new JMenuItem();


    /** Enable Debug menuItems */

    JMenuItem m_miSqldebug = new JMenuItem("Sqldebug");

    JMenuItem m_miDebug = new JMenuItem("Debug");

    JMenuItem m_miBoth = new JMenuItem("Both");


    /** Enable Debug for All Menu items */

    JMenuItem m_miSqldebugAll = new JMenuItem("Sqldebug");

    JMenuItem m_miDebugAll = new JMenuItem("Debug");

    JMenuItem m_miBothAll = new JMenuItem("Both");


    /** Disable Debug Menu Items */

    JMenuItem m_miNoSqldebug = new JMenuItem("NoSqldebug");

    JMenuItem m_miReset = new JMenuItem("Debug");

    JMenuItem m_miBothNoSqlDebug = new JMenuItem("Both");


    /** Disable Debug for All Menu items */

    JMenuItem m_miNoSqldebugAll = new JMenuItem("NoSqldebug");

    JMenuItem m_miResetAll = new JMenuItem("Debug");

    JMenuItem m_miBothNoSqlDebugAll = new JMenuItem("Both");
    /** The selected node */

    private final DefaultMutableTreeNode m_nodeSelected;

    /** Kernel mediator */

    private final OmniKernelCommandMediator
    m_kernelMediator;

    /** ArrayList to store all the  listeners */

    ArrayList m_arlCommandProgressListener = new ArrayList();
    
    ImageIcon m_icnStart;

    ImageIcon m_icnStop;
    /**
     * The toolbar buttons have no entry in m_hmMap, so only node status and the requested flag
     * decide whether they are enabled.
     */
    JButton m_pbStart = new JButton();

    JButton m_pbStop = new JButton();
    
    /**
     * Maps a component to its Integer role mask; because the map is a raw type, the cast in
     * controlAccessPerSecurity is the only check on the value's type.
     */
    private HashMap     m_hmMap = new HashMap();
    
    /**
     * Resource Bundle
     */
    private ResourceBundle                    m_rbKernel =
        ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");

}
