/*
 * Modal startup dialog that chooses between loading a new model and a cached one picked from a
 * list, with a check box to stop showing the dialog. jbInit builds the layout and wires listeners
 * whose handlers pass radio and check box changes to StartupDlgMediator, which writes them into
 * the startup options. showDialog registers the window with the help system, lets the mediator
 * preselect a radio button and fill the list, blocks while modal and returns OK_BUTTON or
 * CANCEL_BUTTON. After it returns, isNewModeltobeLoaded and getSelectedModel read the choice from
 * the components, which keep their state after dispose.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norrabex.client.generic.model.CacheModelLocator;
import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * This Dialog lets the user choose at startup whether to load a new
 * model or a cached one, and whether to show this dialog again.
 */
public class StartupDialog extends JDialog {
	
	/**
	 * Logs when the dialog opens and closes.
	 */
	public static OmniLogger LOG = OmniLogger.getOmniLogger(LoadCachedModelDialog.class);
	
	/**
	 * Values returned by showDialog.
	 */
	public static int OK_BUTTON		= 0;
	public static int CANCEL_BUTTON = 1;
	/**
	 * Starts as cancel, so closing the window by its frame, which only hides a JDialog by default,
	 * makes showDialog report cancel.
	 */
	private int m_iButtonClicked	= CANCEL_BUTTON;
	
	JPanel m_pnlMain					= new JPanel();
	JPanel jPanel1						= new JPanel();
	TitledBorder titledBorder1;
	JRadioButton m_rbNew				= new JRadioButton();
	JRadioButton m_rbCached				= new JRadioButton();
	JScrollPane m_spModel				= new JScrollPane();
	JList m_lstModel					= new JList();
	JCheckBox m_chkbShow				= new JCheckBox();
	JButton m_pbOk						= new JButton();
	JButton m_pbCancel					= new JButton();
	JButton m_pbHelp					= new JButton();

	GridBagLayout gridBagLayout1		= new GridBagLayout();
	GridBagLayout gridBagLayout2		= new GridBagLayout();
	ButtonGroup m_bgSelectType			= new ButtonGroup();
	/**
	 * Holds the radio buttons, list and check box once they are registered at the end of jbInit,
	 * and stores the user's choices in the startup options.
	 */
	StartupDlgMediator m_dlgMediator	= new StartupDlgMediator();
	
	/**
	 * Created by displayCSH at the start of jbInit; the Help button relies on it.
	 */
	OmniCSHManager m_cshManager;
	
	public StartupDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			// An exception in jbInit is only printed, so the dialog can open partly built.
			jbInit();
			pack();
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public StartupDialog() {
		// No owner, empty title and not modal; showDialog sets modal before showing anyway.
		this(null, "", false);
	}
	
	private void jbInit() throws Exception {
		// Runs first so the help manager exists before any button is wired.
		displayCSH();
		titledBorder1 = new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
			"Load" );
		m_pnlMain.setLayout(gridBagLayout2);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setLayout(gridBagLayout1);
		m_rbNew.setText("New Model");
		// Change events fire on press and rollover as well as on selection, and this handler
		// reacts to each in the same way.
		m_rbNew.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				m_rbNew_stateChanged(e);
			}

			
		});
		m_rbCached.setText("Cached Model");
		m_rbCached.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				m_rbCached_stateChanged(e);
				
			}
			
		});
		
		m_chkbShow.setText("Don't show this dialog again.");
		m_chkbShow.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				m_chkbShow_stateChanged(e);
			}
		});
		
		// All three buttons are fixed at 73 by 24 pixels.
		m_pbOk.setMaximumSize(new Dimension(73, 24));
		m_pbOk.setMinimumSize(new Dimension(73, 24));
		m_pbOk.setPreferredSize(new Dimension(73, 24));
		m_pbOk.setText("Ok");
		// OK goes through a separate adapter class, while Cancel and Help use inline listeners.
		m_pbOk.addActionListener(new StartupDialog_m_pbOk_actionAdapter(this));

		m_pbCancel.setText("Cancel");
		m_pbCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				m_pbCancel_actionPerformed(e);
			}

			
		});
		
		m_pbCancel.setPreferredSize(new Dimension(73, 24));
		m_pbCancel.setMinimumSize(new Dimension(73, 24));
		m_pbCancel.setMaximumSize(new Dimension(73, 24));
		m_pbHelp.setText("Help");
		m_pbHelp.addActionListener(new ActionListener()	{
		
							public void actionPerformed(ActionEvent e) {
								m_pbHelp_actionPerformed(e);
							}

			
		});
		m_pbHelp.setPreferredSize(new Dimension(73, 24));
		m_pbHelp.setMinimumSize(new Dimension(73, 24));
		m_pbHelp.setMaximumSize(new Dimension(73, 24));
		this.getContentPane().add(m_pnlMain);
		// The load panel spans three columns in row 0 and takes the extra space; the check box
		// spans row 1; OK, Cancel and Help fill columns 0 to 2 of row 2, with a left inset of 130
		// pushing OK to the right.
		m_pnlMain.add(jPanel1, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), -4, 8));
		jPanel1.add(m_rbNew, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 11, 0, 83), 173, 0));
		jPanel1.add(m_rbCached, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 11, 0, 86), 155, 1));
		// The list is indented 31 pixels under the radio buttons and takes the panel's extra
		// space.
		jPanel1.add(m_spModel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 31, 11, 11), 40, 25));
		m_spModel.getViewport().add(m_lstModel, null);
		m_pnlMain.add(m_chkbShow, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 0, 11), 188, -3));
		m_pnlMain.add(m_pbOk, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 130, 11, 0), 3, 0));
		m_pnlMain.add(m_pbCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 0), 3, 0));
		m_pnlMain.add(m_pbHelp, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 14, 11), 3, 0));
		// These registrations must precede showDialog, because the mediator's initialize uses the
		// radio buttons and the list.
		m_dlgMediator.registerShowChkBx(m_chkbShow);
		m_dlgMediator.registerNew(m_rbNew);
		m_dlgMediator.registerCachedComponent(m_rbCached, m_lstModel);
		// The group makes the two radio buttons mutually exclusive.
		m_bgSelectType.add(m_rbNew);
		m_bgSelectType.add(m_rbCached);
		m_lstModel.setCellRenderer(new ModelLocatorRenderer());
		// None of the buttons can become the default, so Enter triggers none of them.
		m_pbOk.setDefaultCapable(false);
		m_pbCancel.setDefaultCapable(false);
		m_pbHelp.setDefaultCapable(false);	

	}

	/**
	 * OK and Cancel both close through onCancel; only the recorded button code differs.
	 */
	void m_pbOk_actionPerformed(ActionEvent e) {
		m_iButtonClicked = OK_BUTTON;
		onCancel();
	}
	
	void m_pbCancel_actionPerformed(ActionEvent e) {
		m_iButtonClicked = CANCEL_BUTTON;
		onCancel();
	}
	
	public void onCancel() {
		setVisible(false);
		// dispose frees the native window, but the component state stays readable for the getters.
		dispose();
	}

	
	public int showDialog() {
		LOG.logInfo("************Startup dialog displayed.*******************");
         OmniHelp.getInstance().getHelp();
         // The window is registered with the help system only while shown, and unregistered after
         // the modal show returns.
         Help.registerClientWindow(this);
		// Selecting a radio button here fires its change listener, which calls enableCachedList
		// and writes the load option back.
		m_dlgMediator.initialize();
		// Set before show so that show blocks until the dialog is hidden.
		setModal(true);
		
		// Returns only after OK, Cancel or closing the window hides the dialog.
		super.show();
				OmniHelp.getInstance().getHelp();
				Help.unregisterClientWindow(this);
		LOG.logInfo("************Startup dialog Killed.*******************");
		return m_iButtonClicked;
		
	}

	void m_rbNew_stateChanged(ChangeEvent e) {
		m_dlgMediator.enableCachedList(false);
		
	}

	
	void m_rbCached_stateChanged(ChangeEvent e) {
		m_dlgMediator.enableCachedList(true);
		
	}

	
	public boolean isNewModeltobeLoaded() {
		// True only while the New Model radio button is selected.
		return (m_rbNew.isSelected());
	}
	
	public CacheModelLocator getSelectedModel() {
		
		// Returns null when nothing is selected; the cast requires list entries to be
		// CacheModelLocator instances.
		return (CacheModelLocator)m_lstModel.getSelectedValue();
	}
	

	void m_chkbShow_stateChanged(ChangeEvent e) {
		// A ticked box means "don't show", which the mediator inverts.
		m_dlgMediator.hideStartupDlg(m_chkbShow.isSelected());
	}

	
	void m_pbHelp_actionPerformed(ActionEvent e) {
		m_cshManager.displayHelp(this);
		
		
	}
	
	void displayCSH() {
			// Builds the help manager and adds this dialog's context help before any component is
			// set up.
			m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
			m_cshManager.addStartupDlgCSH(this);
	}
}
