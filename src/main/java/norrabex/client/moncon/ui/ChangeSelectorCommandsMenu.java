/*
 * Builds the popup menu items and toolbar start/stop buttons for a change-selector tree node, and
 * wires each one to a ChangeSelectorCommandMediator. The node selected at construction decides
 * what is offered. A root node gets the "all" commands; a single change selector gets start, stop
 * and the log commands. Enabling goes through controlAccessPerSecurity, which ANDs a per-component
 * bitmask with the logged-in user's role value. Start commands first show a modal startup dialog,
 * and only an OK result reaches the mediator. For AS400 nodes, that dialog also supplies receiver
 * and sequence values and is registered to receive command progress events.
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.User;

public class ChangeSelectorCommandsMenu implements MenuCommands, CommandProgressListener
{
	JMenuItem								m_miStartChangeSelector			= new JMenuItem();
	JMenuItem								m_miStatusChangeSelector		= new JMenuItem();
	JMenuItem								m_miStopChangeSelector			= new JMenuItem();
	JMenuItem								m_miViewLogChangeSelector		= new JMenuItem();
	JMenuItem								m_miDeleteCSLogs				= new JMenuItem();
	JMenuItem								m_miStartAllChangeSelector		= new JMenuItem();
	JMenuItem								m_miStatusAllChangeSelector		= new JMenuItem();
	JMenuItem								m_miStopAllChangeSelector		= new JMenuItem();

	/**
	 * Fixed at construction; the menu, toolbar, tooltips and button dispatch are all decided by
	 * this node's item type.
	 */
	private final DefaultMutableTreeNode	m_nodeCS;
	private final ChangeSelectorCommandMediator m_cscMediator;
	/**
	 * Receives forwarded CommandProgressEvents. It is refilled, with at most one dialog, each time
	 * an AS400 single start is requested.
	 */
	ArrayList								m_arlCommandProgressListener 	= new ArrayList();

	ImageIcon								m_icnStart;
	ImageIcon								m_icnStop;
	JButton 								m_pbStart						= new JButton();
	JButton 								m_pbStop						= new JButton();
	
	/**
	 * Role bitmask per component; components absent from this map fall back to the plain enabled
	 * flag in controlAccessPerSecurity.
	 */
	HashMap<Object, Integer>				m_hmMap				= new HashMap<Object, Integer>();
	private ResourceBundle m_rbALLProcess = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");
	
	
	public ChangeSelectorCommandsMenu(final SelectedProcessDetails selectedProcess)
	{
        m_cscMediator = new ChangeSelectorCommandMediator(selectedProcess);
		m_icnStart	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbALLProcess.getString("START")));
		m_icnStop	= new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbALLProcess.getString("STOP")));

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
		
		// Initialize Menu Items
		m_miStartAllChangeSelector.setMnemonic('S');
		m_miStartAllChangeSelector.setText("Start All");
		m_miStatusAllChangeSelector.setMnemonic('A');
		m_miStatusAllChangeSelector.setText("Status All");
		m_miStopAllChangeSelector.setMnemonic('T');
		m_miStopAllChangeSelector.setText("Stop All");
		m_miStartChangeSelector.setMnemonic('S');
		m_miStartChangeSelector.setText("Start");
		m_miStatusChangeSelector.setMnemonic('A');
		m_miStatusChangeSelector.setText("Status");
		m_miStopChangeSelector.setMnemonic('T');
		m_miStopChangeSelector.setText("Stop");
		m_miViewLogChangeSelector.setMnemonic('V');
		m_miViewLogChangeSelector.setText("View Logs");
		m_miDeleteCSLogs.setMnemonic('C');
		m_miDeleteCSLogs.setText("Crop Logs");

		// Must run before any populateMenuItems call, otherwise the map is empty and items are
		// enabled without a role check.
		initializeAccessPerSecurity();
		m_miDeleteCSLogs.addActionListener(new java.awt.event.ActionListener() 
		{
            public void actionPerformed(ActionEvent e)
            {
                // Only an explicit Yes crops the log; No, Cancel or closing the dialog leaves it
                // untouched.
                if (JOptionPane.showConfirmDialog(selectedProcess.getComponent(),
					"This will delete entries more than 24 hours old in a log of a process.\nDo you want to continue?",
					"Crop Logs", JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION)
                    m_cscMediator.cropLogs();
            }
		});
 
		// Assigned after the crop listener is created; the listeners read this field only when an
		// event fires, by which time it is set.
		m_nodeCS = selectedProcess.getSelectedNode();
		m_miStartAllChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				executeStartAllChangeSelectors();
			}
		});

		m_miStatusAllChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_cscMediator.statusAllChangeSelectors();
			}
		});

		m_miStopAllChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_cscMediator.stopAllChangeSelectors();
			}
		});

		m_miStartChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				executeStartChangeSelector();
			}
		});

		m_pbStart.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The buttons dispatch on the node type at click time; node types other than the
				// two change-selector types make the click do nothing.
				ProcessItem processItem = (ProcessItem)m_nodeCS.getUserObject();
				switch (processItem.getType())
				{
					case ProcessItem.NODE_CHANGESELECTOR_ROOT:
						executeStartAllChangeSelectors();
						break;
					case ProcessItem.NODE_CHANGESELECTOR:
						executeStartChangeSelector();
						break;
				}
			}
		});

		m_pbStop.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ProcessItem processItem = (ProcessItem)m_nodeCS.getUserObject();
				switch (processItem.getType())
				{
					case ProcessItem.NODE_CHANGESELECTOR_ROOT:
						m_cscMediator.stopAllChangeSelectors();
						break;
					case ProcessItem.NODE_CHANGESELECTOR:
						m_cscMediator.stopChangeSelectors();
						break;
				}
			}
		});

		m_miStatusChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_cscMediator.statusChangeSelectors();
			}
		});

		m_miStopChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_cscMediator.stopChangeSelectors();
			}
		});
		
		m_miViewLogChangeSelector.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_cscMediator.viewLogs();
			}
		});
	}

	public String getCommandMenuText()
	{
		return "ChangeSelector";
	}

	/**
	 * Each menu build re-applies the security check, so a change of logged-in user is reflected
	 * the next time the menu opens.
	 */
	public void populateMenuItems(JPopupMenu mnuCommands)
	{
		ProcessItem processItem = (ProcessItem) m_nodeCS.getUserObject();
		switch (processItem.getType())
		{
			case ProcessItem.NODE_CHANGESELECTOR_ROOT:
				mnuCommands.add(m_miStartAllChangeSelector);
				mnuCommands.add(m_miStopAllChangeSelector);
				controlAccessPerSecurity(m_miStartAllChangeSelector, true);
				controlAccessPerSecurity(m_miStopAllChangeSelector, true);
				break;
			case ProcessItem.NODE_CHANGESELECTOR:
				mnuCommands.add(m_miStartChangeSelector);
				mnuCommands.add(m_miStopChangeSelector);
				mnuCommands.addSeparator();
				mnuCommands.add(m_miViewLogChangeSelector);
				mnuCommands.add(m_miDeleteCSLogs);
				controlAccessPerSecurity(m_miStartChangeSelector, true);
				controlAccessPerSecurity(m_miStopChangeSelector, true);
				controlAccessPerSecurity(m_miViewLogChangeSelector, true);
				controlAccessPerSecurity(m_miDeleteCSLogs, true);
				break;
		}
	}
	
	/**
	 * bEnabled false always disables. When true, the component is enabled only if its mask shares
	 * a bit with the user's role. Example: mask 12 (1100) with role 4 gives 4 and enables; with
	 * role 1 it gives 0 and disables, while the View Logs mask 13 gives 1 and enables. With no map
	 * entry or no logged-in user, the component stays enabled.
	 */
	public void controlAccessPerSecurity(JComponent pComponent, boolean bEnabled)
	{
		boolean bRet = bEnabled;
		MonConController mcController = MonConHelper.getInstance().getMonConController();

		if(bEnabled)
		{
			User userLoggedIn = mcController.getLoggedinUser();
			Object objValue = m_hmMap.get(pComponent);
			if (objValue != null && userLoggedIn != null)
			{
				int iValue = ((Integer)objValue).intValue();
				int iAccess = iValue & userLoggedIn.getRoleinInt();
				if(iAccess > 0)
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
	
	public void initializeAccessPerSecurity()
	{
		m_hmMap.put(m_miStartAllChangeSelector, new Integer(12));
		m_hmMap.put(m_miStopAllChangeSelector,  new Integer(12));
		m_hmMap.put(m_miStartChangeSelector, new Integer(12));
		m_hmMap.put(m_miStopChangeSelector,  new Integer(12));
		m_hmMap.put(m_miViewLogChangeSelector,  new Integer(13));
		m_hmMap.put(m_miDeleteCSLogs,  new Integer(12));
	}
	
	/**
	 * Only CommandProgressEvents are forwarded; other response events are dropped. Listeners are
	 * called in the order they were added.
	 */
	public void notifyCommandProgress(ResponseEvent evt)
	{
		if(evt instanceof CommandProgressEvent)
		{
			for (int iListenerCount = 0; iListenerCount < m_arlCommandProgressListener.size(); iListenerCount++)
				((CommandProgressListener)m_arlCommandProgressListener.get(iListenerCount)).notifyCommandProgress(evt);
		}
	}

	/**
	 * A STOPPED status disables the Stop item outright. Any other status enables it, subject to
	 * the role check.
	 */
	public void enableDisableProcessMenuItem(ProcessStatus proStatus)
	{
		int iStatusCode = proStatus.getCode();
		if (iStatusCode == ProcessStatus.STOPPED)
		{
			controlAccessPerSecurity(m_miStopChangeSelector, false);
		}
		else
		{
			controlAccessPerSecurity(m_miStopChangeSelector, true);
		}
	}
	
	public void populateToolButtons(JToolBar tbProcess)
	{
		ProcessItem processItem = (ProcessItem) m_nodeCS.getUserObject();
		switch (processItem.getType())
		{
			case ProcessItem.NODE_CHANGESELECTOR_ROOT:
			case ProcessItem.NODE_CHANGESELECTOR:
				tbProcess.add(m_pbStart, null);
				tbProcess.add(m_pbStop, null);
		}
	}
	
	/**
	 * The update is posted with invokeLater so the widgets are changed on the event dispatch
	 * thread, whatever thread reports the status. A null status disables both buttons. A non-null
	 * status enables Start directly, without the role check. Stop then follows STOPPED or not, but
	 * only for a ProcessStatus; any other object leaves Stop as it was.
	 */
	public void enableCommandButtons(final Object objStatus)
	{
		Runnable testRunnable = new Runnable(){
			public void run() {
				if(objStatus == null)
				{
					controlAccessPerSecurity(m_pbStart, false);
					controlAccessPerSecurity(m_pbStop, false);	
				}
				else
				{
					m_pbStart.setEnabled(true);
					if(objStatus instanceof ProcessStatus)
					{
						int iStatusCode = ((ProcessStatus)objStatus).getCode();
						if (iStatusCode == ProcessStatus.STOPPED)
						{
							controlAccessPerSecurity(m_pbStop, false);
						}
						else
						{
							controlAccessPerSecurity(m_pbStop, true);	
						}
					}
				}
			}			
	    };		
	    SwingUtilities.invokeLater(testRunnable);		
	}
	
	public void updateToolTipText()
	{
		ProcessItem processItem = (ProcessItem) m_nodeCS.getUserObject();
		switch (processItem.getType())
		{
			case ProcessItem.NODE_CHANGESELECTOR_ROOT:
				m_pbStart.setToolTipText("Start All ChangeSelectors");
				m_pbStop.setToolTipText("Stop All ChangeSelectors");
				break;
			case ProcessItem.NODE_CHANGESELECTOR:
				m_pbStart.setToolTipText("Start the \"" + processItem.m_strProcess + "\" ChangeSelector");
				m_pbStop.setToolTipText("Stop the \"" + processItem.m_strProcess + "\" ChangeSelector");
				break;
		}
	}

	/**
	 * For an AS400 item, the listener list is cleared before the new dialog is registered, so
	 * progress events go only to the dialog now shown. The dialog's OK button value is compared
	 * with the ChangeSelectorStartupDlg constant.
	 */
	private void executeStartChangeSelector()
	{
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) m_nodeCS.getUserObject();
		if( csItem.isAS400()) {
			m_arlCommandProgressListener.clear();
			AS400ChangeSelectorStartupDlg startupDlg = new AS400ChangeSelectorStartupDlg(MonConFrm.getInstance(), "", true);
			m_arlCommandProgressListener.add(startupDlg);
			// The dialog is placed relative to the Start menu item even when the toolbar button
			// triggered the start.
			startupDlg.setLocationRelativeTo(m_miStartChangeSelector);
			if (startupDlg.showDialog(m_cscMediator.getSelectedProcessDetails()) == ChangeSelectorStartupDlg.OK_BUTTON)				
				m_cscMediator.startAS400ChangeSelectors(startupDlg.getRecvValue(), startupDlg.getSequenceNo(), 
					startupDlg.isColdStart());			
		} else {
			ChangeSelectorStartupDlg startupDlg = new ChangeSelectorStartupDlg(MonConFrm.getInstance(), "", true);
			startupDlg.setLocationRelativeTo(m_miStartChangeSelector);
			if (startupDlg.showDialog() == ChangeSelectorStartupDlg.OK_BUTTON)				
				m_cscMediator.startChangeSelectors(startupDlg.isColdStart());
		}
	}

	/**
	 * One generic dialog serves every node under the root. Its cold-start choice is applied per
	 * node by the mediator, which also supplies the AS400 receiver and sequence values for a cold
	 * start.
	 */
	private void executeStartAllChangeSelectors()
	{
		ChangeSelectorStartupDlg startupDlg = new ChangeSelectorStartupDlg(MonConFrm.getInstance(), "", true);
		startupDlg.setLocationRelativeTo(m_miStartChangeSelector);
		if (startupDlg.showDialog() == ChangeSelectorStartupDlg.OK_BUTTON)				
		       m_cscMediator.startAllChangeSelectors(startupDlg.isColdStart());
	}
}
