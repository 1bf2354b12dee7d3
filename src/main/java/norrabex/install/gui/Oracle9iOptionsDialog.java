/*
 * Collects how an Oracle server's archived log files are handled after replication: whether log
 * corruption is ignored, whether processed logs are kept or deleted at the primary or at all
 * destinations, and an optional rename prefix. On its first activation, this_windowActivated fills
 * the controls with defaults in add mode, or otherwise with the stored ApplicationProp values for
 * the server selected in ServerOperationDialog. Next validates the prefix, and processServer then
 * writes every choice to ApplicationProp and updates the server table model before m_nextDialog is
 * shown. Back and Cancel hide this dialog and show an earlier one, which centerWindow positions
 * and resizes. Every handler reaches the other wizard dialogs through m_parentInstaller, which
 * only the constructor taking an Installer sets.
 */
package norrabex.install.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.install.gui.model.ServerInformationModel;
import norrabex.msg.OmniLogger;
import norrabex.oe.appproperties.ApplicationConst;
import norrabex.oe.appproperties.ApplicationProp;

/**
 * Relies on DialogBoxVisited for m_prevDialog, m_nextDialog and the first-visit flag read by
 * isFirstVisit and set by setVisited.
 */
public class Oracle9iOptionsDialog extends DialogBoxVisited {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Oracle9iOptionsDialog.class);

	private static final long serialVersionUID = 8984994845396474133L;
	private JPanel          	matterPanel         = new JPanel();
	private JPanel          	buttonPanel         = new JPanel();
	private JLabel          	destinationLabel    = new JLabel();
	private JButton         	nextButton          = new JButton();
	private JButton         	cancelButton        = new JButton();
	private JButton         	backButton          = new JButton();
	/**
	 * Installer that owns every wizard dialog; the handlers call it to reach ServerOperationDialog
	 * and ServerExtraInfoDialog.
	 */
	private Installer       	m_parentInstaller; 
	private GridBagLayout 		gridBagLayout2      = new GridBagLayout();
	private GridBagLayout       gridBagLayout3      = new GridBagLayout();
    JPanel 						jPanel1             = new JPanel();
    GridBagLayout gridBagLayout4                    = new GridBagLayout();
    JCheckBox     logCorruptionChBox                = new JCheckBox();
    JPanel        jPanel2                           = new JPanel();
    TitledBorder  titledBorder1;
    TitledBorder  titledBorder2;
    /**
     * These three radio buttons share buttonGroup1, so one choice is selected at a time;
     * getDeleteProcessedLogValue maps that choice to 0, 1 or 2.
     */
    JRadioButton  retainChBox                       = new JRadioButton();
    JRadioButton  delPriChBox                       = new JRadioButton();
    JRadioButton  delAllDestChBox                   = new JRadioButton();
    ButtonGroup   buttonGroup1                      = new ButtonGroup();
    GridBagLayout gridBagLayout1                    = new GridBagLayout();
    JCheckBox     arcLogPrefixChBox                 = new JCheckBox();
    JTextField    arcLogPrefix                      = new JTextField();
    GridBagLayout gridBagLayout5                    = new GridBagLayout();

    /**
     * An exception from jbInit or pack is logged here and not rethrown, so construction always
     * returns a dialog.
     */
    public Oracle9iOptionsDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch(Exception x){
			LOG.error(x.toString(), x);
		}
	}

	// Construct a modeless Dialog without a title
	public Oracle9iOptionsDialog() {
		this(null, "", false);
	}

	/**
	 * prevDialog must be a DialogBoxVisited or the cast throws; registering with the installer
	 * lets other steps look this dialog up.
	 */
	public Oracle9iOptionsDialog(JDialog prevDialog, Installer parentInstaller){
		this();
		m_prevDialog = (DialogBoxVisited) prevDialog;
		m_parentInstaller = parentInstaller;
		m_parentInstaller.setOralce9iOptionsDialog(this);
	}

	/** 
	 * Component initialization 
	 */
	private void jbInit()  throws Exception {
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"How to treat archive log files after the replicator has processed the data?");
		setResizable(true);
		setTitle("Configurator Wizard: Options for Oracle DBMS server");
		// Activation, not construction, loads the stored settings, because the server being edited
		// is known only when the dialog is shown.
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		this.addFocusListener(new FocusAdapter() {
		});
		getContentPane().setLayout(gridBagLayout3);
		matterPanel.setLayout(gridBagLayout4);
		matterPanel.setBorder(BorderFactory.createEtchedBorder());
		matterPanel.setMinimumSize(new Dimension(526, 301));
		matterPanel.setPreferredSize(new Dimension(526, 301));
		buttonPanel.setLayout(gridBagLayout2);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		destinationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		destinationLabel.setText("Parameters for processing archived logs");
		nextButton.setMaximumSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setText("Next");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(80, 27));
		cancelButton.setMinimumSize(new Dimension(80, 27));
		cancelButton.setPreferredSize(new Dimension(80, 27));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		backButton.setMaximumSize(new Dimension(80, 27));
		backButton.setMinimumSize(new Dimension(80, 27));
		backButton.setPreferredSize(new Dimension(80, 27));
		backButton.setToolTipText("");
		backButton.setText("Back");
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backButton_actionPerformed(e);
			}
		});
		jPanel1.setLayout(gridBagLayout5);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		logCorruptionChBox.setText("Ignore log corruption");
		jPanel2.setBorder(titledBorder2);
		jPanel2.setLayout(gridBagLayout1);
		retainChBox.setSelected(true);
		retainChBox.setText("Retain archive log files");
		delPriChBox.setText("Delete archive log files at primary destination only");
		delAllDestChBox.setText("Delete archive log files at all destinations");
		arcLogPrefixChBox.setText("After backup, processed archive logs are renamed with a prefix");
		arcLogPrefixChBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				arcLogPrefixChBox_actionPerformed(e);
			}
		});
		// The prefix field stays disabled until arcLogPrefixChBox is ticked;
		// arcLogPrefixChBox_actionPerformed keeps the two in step.
		arcLogPrefix.setEnabled(false);
		arcLogPrefix.setText("");
		// Content pane has two rows: the options panel in row 0 and the button bar in row 1, with
		// both stretching to fill.
		getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 3));
		matterPanel.add(destinationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 4, 0, 280), 104, 2));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
		buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
		matterPanel.add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 5, 4), 3, 0));
		// jPanel1 rows: corruption checkbox in row 0, the radio group spanning both columns in row
		// 1, and the prefix checkbox with its text field in row 2; weightx 1.0 makes the field
		// take the spare width.
		jPanel1.add(jPanel2, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(14, 8, 0, 11), 5, 33));
		jPanel1.add(logCorruptionChBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 8, 0, 200), 27, -5));
		jPanel2.add(retainChBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 45, 0, 11), 318, 10));
		jPanel2.add(delPriChBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 45, 0, 12), 191, 10));
		jPanel2.add(delAllDestChBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 45, 35, 1), 242, 10));
		jPanel1.add(arcLogPrefixChBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 8, 10, 0), 27, -5));
		jPanel1.add(arcLogPrefix, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 15, 10, 11), 153, 2));
        System.getProperty("line.separator");
        buttonGroup1.add(retainChBox);
        buttonGroup1.add(delPriChBox);
        buttonGroup1.add(delAllDestChBox);
        
        // Pressing Enter anywhere in the dialog triggers Next.
        this.getRootPane().setDefaultButton(nextButton);
        // Tab moves between jPanel1 and the button bar according to the two inner policy classes
        // below.
        jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
	}

	public boolean isIgnoreLogCorruption(){
		return logCorruptionChBox.isSelected();
	}

	public String getArchiveLogPrefix(){
		// Trimmed, so a prefix typed with surrounding spaces is returned without them.
		return arcLogPrefix.getText().trim();
	}

	public boolean isDeleteArchivedLog(){
		// True whenever either delete option is chosen, because the radio group allows only one
		// selection.
		return !retainChBox.isSelected();
	}

	public boolean isDeleteLogPrimaryDest(){
		return delPriChBox.isSelected();
	}

	public boolean isDeleteLogAllDest(){
		return delAllDestChBox.isSelected();
	}


	/**
	 * In add mode Back returns to m_prevDialog. When editing an existing server it skips that
	 * dialog and opens the one before it via getPrevDialog. Nothing happens if no previous dialog
	 * was set.
	 */
	void backButton_actionPerformed(ActionEvent e){
		if(m_prevDialog!=null){
			ServerOperationDialog  serverSelectionDialog = m_parentInstaller.getServerOperationDialog();
			boolean bAddMode = serverSelectionDialog.isAddServerMode();
			setVisible(false);
			DialogBoxVisited prevDialog = m_prevDialog;
			if(!bAddMode)
				prevDialog = m_prevDialog.getPrevDialog();
			centerWindow(prevDialog);
			prevDialog.setVisible(true);
		}
	}
	
	/**
	 * The prefix is checked only when its checkbox is ticked. A blank prefix or one failing
	 * validateEntries shows a message and keeps this dialog open. Otherwise the settings are saved
	 * before the next dialog is shown, and this one is hidden afterwards.
	 */
	void nextButton_actionPerformed(ActionEvent e) {
    	if(arcLogPrefixChBox.isSelected()){
    		String sPrefix = arcLogPrefix.getText();
    		if (sPrefix==null || sPrefix.trim().length() < 1) {
                JOptionPane.showMessageDialog(this, "Please enter the archive log prefix");
                return;
            }

    		String sValidError = this.validateEntries();
            if(sValidError != null){
    			JOptionPane.showMessageDialog(this, sValidError);
    			return;
    		}
    	}
    	processServer();
    	centerWindow(m_nextDialog);
    	m_nextDialog.setVisible(true);
    	setVisible(false);
    }

	/**
	 * Returns to the server operation dialog without saving this dialog's choices to
	 * ApplicationProp.
	 */
	void cancelButton_actionPerformed(ActionEvent e) {
		setVisible(false);
		JDialog homeDialog = m_parentInstaller.getServerOperationDialog();
		centerWindow(homeDialog);
		homeDialog.setVisible(true);
	}

	//  Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	void this_windowActivated(WindowEvent e) {
    	// Focus starts on the corruption checkbox every time the window is activated, not only on
    	// the first visit.
    	jPanel1.setFocusCycleRoot(true);
    	logCorruptionChBox.requestFocus();

    	ServerOperationDialog  serverSelectionDialog = m_parentInstaller.getServerOperationDialog();
    	boolean bAddMode = serverSelectionDialog.isAddServerMode();
    	// Controls are filled only on the first visit, so edits made before Back and then Next are
    	// kept on later activations.
    	if(isFirstVisit()){
    		// Adding a server starts from defaults: keep logs, do not ignore corruption, no
    		// prefix.
    		if(bAddMode){
    			arcLogPrefixChBox.setSelected(false);
    			retainChBox.setSelected(true);
    			logCorruptionChBox.setSelected(false);
    			arcLogPrefix.setEditable(arcLogPrefixChBox.isSelected());
		    	arcLogPrefix.setEnabled(arcLogPrefixChBox.isSelected());
		    	arcLogPrefix.setText("");
    		} else {
    			String sServerName = serverSelectionDialog.getServerName();
    			ApplicationProp appProp = ApplicationProp.getInstance();
    			logCorruptionChBox.setSelected(appProp.shouldIgnoreLogCorruption(sServerName));
    			// The stored value maps 0 to retain, 1 to primary only and 2 to all destinations;
    			// any other value, such as 5, falls back to retain.
    			int nDelArchLogs = appProp.getDeleteProcessedLogs(sServerName);
    			if(nDelArchLogs==0){
    				retainChBox.setSelected(true);
    			} else if(nDelArchLogs==1){
    				delPriChBox.setSelected(true);
    			} else if(nDelArchLogs==2){
    				delAllDestChBox.setSelected(true);
    			} else
    				retainChBox.setSelected(true);    				
    			String sPrefix = appProp.getRenameLogPrefix(sServerName);
    			// A null or blank prefix counts as "no renaming". Any other stored string ticks the
    			// checkbox and is shown as is.
    			if(sPrefix==null || sPrefix.trim().length() < 1){
    				arcLogPrefixChBox.setSelected(false);
    				// Editable and enabled follow the checkbox just set, so the field is locked
    				// while renaming is off.
    				arcLogPrefix.setEditable(arcLogPrefixChBox.isSelected());
    		    	arcLogPrefix.setEnabled(arcLogPrefixChBox.isSelected());
    		    	arcLogPrefix.setText("");
    			} else {
    				arcLogPrefixChBox.setSelected(true);
    				arcLogPrefix.setEditable(arcLogPrefixChBox.isSelected());
    		    	arcLogPrefix.setEnabled(arcLogPrefixChBox.isSelected());
    		    	arcLogPrefix.setText(sPrefix);
    			}
    		}
    		setVisited();
    	}

	}

	/**
	 * Writes the dialog's choices under the server name taken from ServerExtraInfoDialog. With the
	 * checkbox unticked, an empty prefix is stored, which this_windowActivated later reads back as
	 * no renaming. The DBMS type and version from ServerExtraInfoDialog are also saved here.
	 */
	private void processServer(){
		ServerOperationDialog    serverSelectionDialog = m_parentInstaller.getServerOperationDialog();
		ServerExtraInfoDialog 	 serverExtraDialog =  m_parentInstaller.getServerExtraInfoDialog();
    	boolean bAddMode = serverSelectionDialog.isAddServerMode();
    	ApplicationProp appProperties = ApplicationProp.getInstance();
    	String sServerName = serverExtraDialog.getServerName();
    	// set values
    	appProperties.setIgnoreLogCorruption(sServerName, logCorruptionChBox.isSelected());
    	if(arcLogPrefixChBox.isSelected()){
    		appProperties.setRenameLogPrefix(sServerName, arcLogPrefix.getText().trim());
    	} else {
    		appProperties.setRenameLogPrefix(sServerName, "");
    	}
    	appProperties.setDeleteProcessedLogs(sServerName, getDeleteProcessedLogValue());	
    	appProperties.setSvrProperty(sServerName, ApplicationConst.OMNI_DBMS_TYPE, serverExtraDialog.getDbmsType());
    	appProperties.setSvrProperty(sServerName, ApplicationConst.OMNI_DBMS_VERSION, serverExtraDialog.getDbmsVersion());

    	// update table models
    	ServerInformationModel serverModel = serverSelectionDialog.getTableModel();
    	// Add mode appends a row of name, type and version. Edit mode overwrites columns 1 and 2
    	// of the row at the selected server index, leaving the name in column 0 unchanged.
    	if(bAddMode)
    		serverModel.addRow(new String[]{sServerName, serverExtraDialog.getDbmsType(), serverExtraDialog.getDbmsVersion()});
    	else {
    		// column 1 holds the DBMS type, column 2 the DBMS version
    		serverModel.setValueAt(serverExtraDialog.getDbmsType(), 
    							serverSelectionDialog.getServerIndex(),
    							1);
    		serverModel.setValueAt(serverExtraDialog.getDbmsVersion(), 
					serverSelectionDialog.getServerIndex(),
					2);    		
    	}
    	// Flags the server list as modified, then tells the table's listeners that its data
    	// changed so the view redraws.
    	serverSelectionDialog.parameterChanged(true);
    	serverModel.fireTableDataChanged();
    }

    // 0 = retain, 1 = delete at primary destination only, 2 = delete at all destinations
    private int getDeleteProcessedLogValue(){
    	// Depends on the radio group: anything other than retain or primary is reported as 2,
    	// which means delete at all destinations.
    	if(retainChBox.isSelected())
    		return 0;
    	if(delPriChBox.isSelected())
    		return 1;
    	
    	return 2;
    }

	/**
	 * Clamps the dialog's current size to the screen and centres it using that size, then sets a
	 * fixed 650x450 size. For example, on a 1280x1024 screen a 600x400 dialog is placed at (340,
	 * 312) and then grown to 650x450 from that corner.
	 */
	private void centerWindow(JDialog centerWindow) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = centerWindow.getSize();

		if (frameSize.height > dim.height)
			frameSize.height = dim.height;

		if (frameSize.width > dim.width)
			frameSize.width = dim.width;
		centerWindow.setLocation((dim.width - frameSize.width)/2,
                           (dim.height -frameSize.height)/2 );		
		centerWindow.setSize(650, 450);
		centerWindow.invalidate();
	}
    
    /**
     * Keeps the prefix field's editable and enabled states equal to the checkbox state.
     */
    void arcLogPrefixChBox_actionPerformed(ActionEvent e) {
    	arcLogPrefix.setEditable(arcLogPrefixChBox.isSelected());
    	arcLogPrefix.setEnabled(arcLogPrefixChBox.isSelected());
    }

	/**
	 * Returns null when the trimmed prefix passes ServerExtraInfoDialog.checkValidEntry; otherwise
	 * returns the message that Next shows to the user.
	 */
	private String validateEntries(){
		if(!ServerExtraInfoDialog.checkValidEntry(arcLogPrefix.getText().trim()))
			return "Illegal characters are entered for archive log prefix";
		return null;
	}

	/**
	 * Focus policy for the options panel: focus starts on its first component, and both the next
	 * and the previous container are the button bar, so Tab and Shift-Tab both leave to the
	 * buttons.
	 */
	private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
		   public Component getDefaultComponent(Container focusCycleRoot) {
		     return getFirstComponent(focusCycleRoot);
		    }
		   public Container getNextContainer(){
		     return buttonPanel;
		   }
		   public Container getPrevContainer(){
		     return buttonPanel;
		   }
		   public Container getCurrentContainer(){
		     return jPanel1;
		   }
		}

	  /**
	   * Focus policy for the button bar: focus starts on Back, and both neighbouring containers
	   * are the options panel, so focus alternates between the two panels.
	   */
	  private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
		  public Component getDefaultComponent(Container focusCycleRoot) {
		     return backButton;
		   }
		   public Container getNextContainer(){
		     return jPanel1;
		   }
		   public Container getPrevContainer(){
		     return jPanel1;
		   }
		   public Container getCurrentContainer(){
		     return buttonPanel;
		   }
 	}  
}
