package norrabex.install.gui;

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
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.AS400InstallProperties;

/**
 * Wizard step that collects the OS400 command library, the FOR BIT binary translation flag and,
 * optionally, an install library for the Delete Journal Receiver Exit Program. The installer reads
 * these back through the getters.
 */
public class AS400CommandDialog extends DialogBoxVisited
{
	private static final long serialVersionUID = -1871690860314507774L;
	
	private JPanel matterPanel = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JLabel destinationLabel = new JLabel();

	private JButton nextButton = new JButton();

	private JButton cancelButton = new JButton();

	private JButton backButton = new JButton();

	private JTextField targetDirText = new JTextField();

	private Installer m_parentInstaller;

	private GridBagLayout gridBagLayout2;

	private GridBagLayout gridBagLayout3;
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JCheckBox binaryCheck = new JCheckBox();
	JLabel jLabel3 = new JLabel();
	JCheckBox installDREChBox = new JCheckBox();
	JLabel jLabel5 = new JLabel();
	JTextField installLibText = new JTextField();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();

	public AS400CommandDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		
		gridBagLayout2 = new GridBagLayout();
		gridBagLayout3 = new GridBagLayout();
		
		// A failure while building the components is only printed, and the dialog is still
		// constructed.
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Leaves m_parentInstaller null. this_windowActivated dereferences it, so a dialog shown in
	 * the wizard needs the (JDialog, Installer) constructor.
	 */
	public AS400CommandDialog()
	{
		this(null, "", false);
	}

	public AS400CommandDialog(JDialog prevDialog, Installer parentInstaller)
	{
		// this() runs jbInit first, which checks the binary box by default. The stored value set
		// below therefore replaces that default on reinstalls.
		this();
		// prevDialog must be a DialogBoxVisited or the cast throws ClassCastException.
		// parentInstaller must be non-null because it is dereferenced immediately.
		super.setPrevDialog((DialogBoxVisited)prevDialog);
		m_parentInstaller = parentInstaller;
		m_parentInstaller.setAS400CommandDialog(this);

		/**
		 * If it's not an initial install, fill this screen with the previously stored properties
		 */
		if(!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
		{
			// On a reinstall the welcome dialog's current properties must be
			// AS400InstallProperties, or this cast throws.
			AS400InstallProperties as400InstallProp = (AS400InstallProperties)m_parentInstaller.getWelcomeDialog().getCurrentProperties();
			targetDirText.setText(as400InstallProp.getCommandLib());
			binaryCheck.setSelected(as400InstallProp.isTranslationBinary());
		}
	}

	private void jbInit() throws Exception
	{
		this.setResizable(true);
		this.setTitle("Installation Wizard: OS400 Installation Parameters");
		getContentPane().setLayout(gridBagLayout3);
		matterPanel.setLayout(gridBagLayout1);
		matterPanel.setBorder(BorderFactory.createEtchedBorder());
		matterPanel.setMinimumSize(new Dimension(526, 301));
		matterPanel.setPreferredSize(new Dimension(526, 301));
		buttonPanel.setLayout(gridBagLayout2);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		destinationLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		destinationLabel.setText("Specify the options below for OS400 systems.");

		nextButton.setMaximumSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setText("Next");
		nextButton.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					nextButton_actionPerformed(e);
				}

			});

		cancelButton.setMaximumSize(new Dimension(80, 27));
		cancelButton.setMinimumSize(new Dimension(80, 27));
		cancelButton.setPreferredSize(new Dimension(80, 27));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					cancelButton_actionPerformed(e);
				}

			});
		backButton.setMaximumSize(new Dimension(80, 27));
		backButton.setMinimumSize(new Dimension(80, 27));
		backButton.setPreferredSize(new Dimension(80, 27));
		backButton.setToolTipText("");
		backButton.setText("Back");
		backButton.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					backButton_actionPerformed(e);
				}

			});
		this.addWindowListener(new java.awt.event.WindowAdapter()
			{
				@Override
				public void windowActivated(WindowEvent e)
				{
					this_windowActivated(e);
				}

			});
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(gridBagLayout4);
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel1.setText("Install Library (Library where Change Selector Component is installed)");
		jLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabel2.setText("OS400 Installation parameters");
		binaryCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
		binaryCheck.setToolTipText("");
		binaryCheck.setText("Treat FOR BIT binary data values as character");
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel3
			.setText("Note: DO NOT CHECK this box unless your support/services engineer has advised you to do so.");
		installDREChBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		installDREChBox.setText("Install Delete Journal Receiver Exit Program");
		installDREChBox.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					installDREChBox_actionPerformed(e);
				}

			});
		jLabel5.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel5.setText("Install Library name where the Change Selector Component is installed.");
		// Starts read-only and disabled. Only the exit program checkbox enables it.
		installLibText.setEditable(false);
		installLibText.setEnabled(false);
		installLibText.setText("");
		getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 3));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 3, 0, 262), 229, 6));
		jPanel1.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 0, 26), 36, 6));
		matterPanel.add(destinationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 277), 53, 3));
		matterPanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 4, 0, 339), 71, 2));
		matterPanel.add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 4, 5, 4), 8, 45));
		jPanel1.add(targetDirText, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 2), 564,
			2));
		jPanel1.add(binaryCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(58, 3, 0, 18), 309, 1));
		jPanel1.add(installDREChBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(42, 3, 0, 19), 318, 1));

		buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
		buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));

		System.getProperty("line.separator");

		// Establishment the traversal chain
		// Set the default button on this window
		this.getRootPane().setDefaultButton(nextButton);

		// Get traversal group that contains the buttons in button panel, set the policy
		buttonPanel.setFocusTraversalPolicy((new ButtonFocusTraversalPolicy()));

		// Get traversal group that contains input fields, set the policy
		jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());

		// Set Mnemonics
		nextButton.setMnemonic('N');
		backButton.setMnemonic('B');
		cancelButton.setMnemonic('e');

		//default value for the binary check box is true when this scrren displayed for the first time.
		binaryCheck.setSelected(true);
	}

	void backButton_actionPerformed(ActionEvent e)
	{
		//the screen preceding this one in the sequence is obtained
		if(m_prevDialog != null)
		{
			this.setVisible(false);
			m_prevDialog.setVisible(true);
		}
	}

	/**
	 * The trimmed command library must be non-blank and at most 10 characters. For example, "
	 * MYLIB  " trims to 5 characters and passes, while "ABCDEFGHIJK" (11) is rejected and the
	 * dialog stays open.
	 */
	void nextButton_actionPerformed(ActionEvent e)
	{
		//if libraries are not specified or left blank, an error message is given to the user.
		if(targetDirText.getText() == null || targetDirText.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,
				"Install library is blank or not specified");
			return;
		}

		//the name of the library has to be 10 chars or less.
		if(targetDirText.getText().trim().length() > 10)
		{
			JOptionPane.showMessageDialog(this,
				"Library name must be 10 characters or less");
			return;
		}

		// When the box is checked and the install library is blank, it takes the untrimmed command
		// library text; a typed install library is kept. getInstallLib trims it later.
		if (installDREChBox.isSelected() && installLibText.getText().trim().equals(""))
			installLibText.setText(targetDirText.getText());

		// Positions the next dialog before it becomes visible. m_nextDialog must already be set,
		// since it is dereferenced here.
		centerWindow();
		//the next screen in the sequence is obtained.
		m_nextDialog.setVisible(true);
		this.setVisible(false);
	}

	/**
	 * Cancel ends the whole JVM with status 0, not just this dialog.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// super runs first so registered window listeners see the closing event before the JVM
		// exits.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			System.exit(0);
		}
	}

	/**
	 * Returns the command library. Used by <code>Installer</code> to get the
	 * command library
	 * 
	 * @return the command library entered by the user.
	 */
	public  String getCommandLib()
	{
		// Returns the trimmed value, matching the trimmed length check in
		// nextButton_actionPerformed.
		return targetDirText.getText().trim();
	}

	public String getInstallLib()
	{
		// Never returns null; an absent value becomes "".
		return (installLibText.getText() == null ? "" : installLibText.getText().trim());
	}

	/**
	 * Returns the status of the check box "Treat FOR BIT binary data values as
	 * character" Used by <code>Installer</code> to get the value.
	 * 
	 * @return value specifing whether to treat the Bit binary value as character or not.
	 */
	public boolean isBinaryTranslation()
	{
		return binaryCheck.isSelected();
	}

	/**
	 * Brings the next dialog to the center of the screen and resizes it
	 */
	private void centerWindow()
	{
		// getSize() returns a new Dimension, so clamping it to the screen does not resize the
		// dialog. The location is derived from the size before the 650x450 resize below. For
		// example, a 500x400 dialog on a 1280x1024 screen is placed at (390, 312).
		Dimension       screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension       dialogSize = m_nextDialog.getSize();
		
		if(dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if(dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;
		m_nextDialog.setLocation(
			(screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
			
		m_nextDialog.setSize(650,450);
			
		m_nextDialog.invalidate();
	}

	/**
	 * Runs on every activation, so the prefill and reset below are guarded by isFirstVisit().
	 * setVisited() at the end makes later activations keep whatever the user typed.
	 */
	void this_windowActivated(WindowEvent e)
	{

		//the input panel is a focus cycle root and the command library field gets the focus
		jPanel1.setFocusCycleRoot(true);
		targetDirText.requestFocus();

		/**
		* Initial values are picked up from the previously stored values
		*/
		if(!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && this.isFirstVisit())
		{
			AS400InstallProperties as400InstallProp = (AS400InstallProperties)m_parentInstaller.getWelcomeDialog().getCurrentProperties();
			targetDirText.setText(as400InstallProp.getCommandLib());
			binaryCheck.setSelected(as400InstallProp.isTranslationBinary());
			String sInstallLib = as400InstallProp.getInstallLib();
			installLibText.setText(sInstallLib == null? "": sInstallLib);
			// An empty stored install library counts the same as null. When a library is already
			// stored, the box is shown checked and disabled, so it cannot be unchecked on a
			// reinstall.
			installDREChBox.setEnabled(sInstallLib == null || sInstallLib.length() <= 0);
			installDREChBox.setSelected(sInstallLib != null &&  sInstallLib.length() > 0);
			installLibText.setEditable(false);
			installLibText.setEnabled(false);
		}
		/**
		* first time install on the first visit: the command library starts blank
		*/
		else if(m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && this.isFirstVisit())
		{
		  // Only on the first visit of a first install, so returning via Back keeps the entered
		  // value.
		  targetDirText.setText("");
		}

		this.setVisited();
	}


	/**
	 * enableInstallText runs first, so unchecking always clears the install library. The copy
	 * below happens only while the dialog still counts as first visited.
	 */
	void installDREChBox_actionPerformed(ActionEvent e)
	{
		//can't edit if the install library check box is not selected.
		this.enableInstallText();
		
		if (this.isFirstVisit() && installDREChBox.isSelected())
		{
			this.setVisited();
			installLibText.setText(this.getCommandLib());
		}		
	}
	
	/**
	 * The install library field is editable only while the exit program box is checked. Unchecking
	 * it discards the typed value.
	 */
	void enableInstallText()
	{
		if(!installDREChBox.isSelected())
		{
			installLibText.setText("");
			installLibText.setEditable(false);
			installLibText.setEnabled(false);
		}
		else
		{
			installLibText.setEditable(true);
			installLibText.setEnabled(true);
		}
	}

	/**
	 * Traversal Policy for the input panel
	 */
	private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
	{

		/*
		 * The command field in the panel should be in focus when the screen is shown the first time
		 * @see InstallGuiFocusTraversalPolicy#getDefaultComponent(Container)
		 */
		@Override
		public Component getDefaultComponent(Container focusCycleRoot)
		{
			return targetDirText;
		}

		/*
		 * The next container should be the button Panel
		 * @see InstallGuiFocusTraversalPolicy#getNextContainer()
		 */
		@Override
		public Container getNextContainer()
		{
			// Next and previous both lead to the button panel. Tab and Shift+Tab therefore
			// alternate between the input panel and the buttons, mirrored by
			// ButtonFocusTraversalPolicy.
			return buttonPanel;
		}

		/*
		 * The previous container should be the button Panel
		 * @see InstallGuiFocusTraversalPolicy#getPrevContainer()
		 */
		@Override
		public Container getPrevContainer()
		{
			return buttonPanel;
		}

		/*
		 * This policy belongs to the input panel
		 * @see InstallGuiFocusTraversalPolicy#getCurrentContainer()
		 */
		@Override
		public Container getCurrentContainer()
		{
			return jPanel1;
		}
	}

	/**
	 * Traversal Policy for the panel with the options
	 */
	private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
	{

		/*
		 * Back button should be in focus when the user comes to this panel for the first time
		 * @see InstallGuiFocusTraversalPolicy#getDefaultComponent(Container)
		 */
		@Override
		public Component getDefaultComponent(Container focusCycleRoot)
		{
			// Focus enters the button panel on Back, not on Next, even though Next is the root
			// pane's default button.
			return backButton;
		}

		/*
		 * The next container should be the input panel
		 * @see InstallGuiFocusTraversalPolicy#getNextContainer()
		 */
		@Override
		public Container getNextContainer()
		{
			return jPanel1;
		}

		/*
		 * The previous container should be the input panel
		 * @see InstallGuiFocusTraversalPolicy#getPrevContainer()
		 */
		@Override
		public Container getPrevContainer()
		{
			return jPanel1;
		}

		/*
		 * The policy belongs to the the button panel
		 * @see InstallGuiFocusTraversalPolicy#getCurrentContainer()
		 */
		@Override
		public Container getCurrentContainer()
		{
			return buttonPanel;
		}
	}

}
