/*
 * Runs one step of an installation wizard: a dialog that asks for the target directory and moves
 * on to the previous or next dialog. The two-argument constructor links it to the previous dialog
 * and the owning Installer, registers it with that installer, and may prefill the path from the
 * welcome dialog's current properties. Each window activation refreshes the field, the Browse
 * button and the focus. Next checks the text, verifies or creates the directory, updates the
 * DialogSequencer, then positions and shows m_nextDialog, so that field must be set before Next is
 * pressed. Cancel and closing the window both end the JVM.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.brand.BrandResource;
import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * Relies on DialogBoxVisited for m_prevDialog, m_nextDialog, isFirstVisit() and setVisited(),
 * which are used here but not declared in this class.
 */
public class PathDialog extends DialogBoxVisited {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(PathDialog.class);

	private static final long serialVersionUID = 230930778946635956L;

    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel destinationLabel = new JLabel();
    private JLabel selectLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel installLabel = new JLabel();
    private JButton backButton = new JButton();
    private JLabel installContLabel = new JLabel();
    private JLabel folderLabel = new JLabel();
    private JTextField targetDirText = new JTextField();
    private JButton browseButton = new JButton();
    /**
     * Stays null when only the no-argument constructor is used, while Next, Browse and window
     * activation all dereference it, so a working instance needs the two-argument constructor.
     */
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    //Construct the dialog
    public PathDialog(Frame frame, String title, boolean modal) {
    	super(frame, title, modal);
        // Any exception from building the components is logged and swallowed, so construction
        // still returns and leaves the dialog only partly laid out.
        try {
            jbInit();
            pack();
        } catch (Exception x) {
        	LOG.error(x.toString(), x);
        }

    }

    //Construct the dialog
    public PathDialog() {
        // Makes a non-modal dialog with no owner frame and an empty title; jbInit then replaces
        // the title.
        this(null, "", false);
    }

    public PathDialog(JDialog prevDialog, Installer parentInstaller) {
        // Calls this() first so targetDirText exists before the prefill below writes to it.
        this();
        // The cast requires prevDialog to be a DialogBoxVisited or null; any other JDialog throws
        // ClassCastException here.
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setPathDialog(this);
        // For a repeat install, fills in the install directory from the welcome dialog's current
        // properties; this_windowActivated does the same again on the first activation.
        if (!(m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())) {
            targetDirText.setText(
            		m_parentInstaller.getWelcomeDialog().getCurrentProperties().getInstallDir());
        }
    }
    //Component initialization
    private void jbInit() throws Exception {
        this.setResizable(true);
        this.setTitle("Installation Wizard: Installation Target Directory");
		// Window activation is the hook that resets the field, the Browse button and the prefill
		// each time this dialog comes to the front.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		this.addFocusListener(new java.awt.event.FocusAdapter() {
		});
        getContentPane().setLayout(gridBagLayout3);
        matterPanel.setLayout(gridBagLayout4);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        // The fixed 526x301 minimum and preferred sizes mostly set the size pack() gives the
        // dialog.
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        destinationLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        destinationLabel.setText("Installation directory");
        selectLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        selectLabel.setText("Specify the directory to which " + BrandResource.PRODUCT + " is to be installed.");
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        installLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        installLabel.setText(" ");
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                backButton_actionPerformed(e);
            }
        });
        installContLabel.setText(" ");
        installContLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        folderLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        folderLabel.setText("Installation directory");
        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browseButton_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // The content pane has two rows, the content panel in row 0 and the button row in row 1;
        // both have weight 1.0, so extra height is split between them.
        getContentPane().add(matterPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(11, 11, 0, 11),
                0, 3));
        matterPanel.add(destinationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 4, 0, 280), 170, 2));
        getContentPane().add(buttonPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(6, 11, 6, 11),
                0, 0));
        matterPanel.add(selectLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 0, 184), 34, 2));
        matterPanel.add(installLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 0, 507), 56, 0));
        matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 224, 120), 443, 0));
        // jPanel1 spans rows 2 and 3 with gridheight 2, the same cells that installLabel and
        // installContLabel hold.
        matterPanel.add(jPanel1,
            new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 4, 5, 4),
                5, 0));
        jPanel1.add(folderLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(183, 4, 0, 368),
                10, 5));
        // weightx 1.0 with HORIZONTAL fill lets the text field take the spare width, which keeps
        // the Browse button at the right in column 1.
        jPanel1.add(targetDirText,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(6, 4, 16, 0),
                468, 6));
        jPanel1.add(browseButton,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(6, 0, 16, 4), 0, 0));
        // The 279-pixel left inset on the first button pushes Back, Next and Cancel to the right
        // side of the button panel.
        buttonPanel.add(backButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(10, 6, 6, 6), 0, 0));
        System.getProperty("line.separator");
        // Pressing Enter anywhere in the dialog fires Next.
        this.getRootPane().setDefaultButton(nextButton);

        // The two policies point at each other, so Tab and Shift+Tab move focus between the input
        // panel and the button panel.
        jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }

    /**
     * Does nothing if there is no previous dialog; otherwise it hides this dialog and then shows
     * the previous one.
     */
    void backButton_actionPerformed(ActionEvent e) {
        if (m_prevDialog != null) {
            this.setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

    void nextButton_actionPerformed(ActionEvent e) {
        // Whitespace-only text counts as blank and gets the message below instead of a directory
        // check.
        if (targetDirText.getText() != null &&
           !targetDirText.getText().trim().equals("")) {

        	//Check for the backslash
        	if (VerifyParameters.isBackSlashinPath(targetDirText.getText(), this))
        		return;

            // Validation may create the directory; the wizard advances only if it returns true.
            if (validatePath(targetDirText.getText().trim())) {
            	// Passes the welcome dialog's host type to the sequencer before the next dialog is
            	// positioned and shown.
            	DialogSequencer.getInstance().includeAS400CommandDialog(
            			m_parentInstaller.getWelcomeDialog().getHostType());
                centerWindow();
                // The next dialog is shown before this one is hidden.
                m_nextDialog.setVisible(true);
                this.setVisible(false);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Path is blank or was not specified");
        }
    }

    void cancelButton_actionPerformed(ActionEvent e) {
    	// Ends the whole JVM with status 0 rather than just closing the dialog.
    	System.exit(0);
    }

    //Overridden so we can exit when window is closed
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so registered window listeners still get the event before the
        // JVM exits.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        	System.exit(0);
        }
    }

    public String getPath() {
        // Returns the trimmed text, the same form validatePath checks on Next.
        return targetDirText.getText().trim();
    }

    void browseButton_actionPerformed(ActionEvent e) {
        JFileChooser chooser;

        // If a path is typed, it is validated first so the chooser can open in it; answering No to
        // the create prompt, or a failed create, cancels browsing.
        if (targetDirText.getText() != null && !targetDirText.getText().equals("")) {
            if (!validatePath(targetDirText.getText().trim())) {
                return;
            }
            chooser = new JFileChooser(targetDirText.getText().trim());
        } else {
          chooser = new JFileChooser();
        }
        try {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch (IllegalArgumentException exception) {
            // ignored
        }
        // The field changes only when the user approves a selection, and the absolute path is
        // stored.
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            targetDirText.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }



    /**
     * For a remote install every path passes with no local check.
     */
    private boolean validatePath(String sPath) {
        if (m_parentInstaller.getWelcomeDialog().isRemote()) {
            return true;
        }

        File existFile = new File(sPath);

        // Any existing entry passes, whether it is a file or a directory.
        if (existFile.exists() ) {
            return true;
        }
        // NO returns false, YES tries to create the directory, and closing the prompt
        // (CLOSED_OPTION) matches neither branch and falls through to true.
        int nResult = JOptionPane.showConfirmDialog(this, "Directory does not exist. Do you want to create it?", "ERROR", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        if (nResult == JOptionPane.NO_OPTION) {
            return false;
        } else if (nResult == JOptionPane.YES_OPTION) {
            // mkdir creates only the last path element, so for /opt/a/b it fails when /opt/a is
            // missing, and the user gets the error and false.
            if (!existFile.mkdir()) {
                JOptionPane.showMessageDialog(this, "Cannot create the directory", "ERROR", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on every activation, including a return to this dialog from later steps.
     */
    void this_windowActivated(WindowEvent e) {
        targetDirText.setEnabled(true);
        jPanel1.setFocusCycleRoot(true);
        targetDirText.requestFocus();
        // The local directory chooser is hidden for remote installs and shown otherwise.
        if (m_parentInstaller.getWelcomeDialog().isRemote()) {
            this.browseButton.setVisible(false);
        } else {
            this.browseButton.setVisible(true);
        }

        // Prefills only while isFirstVisit() holds: the stored directory for a repeat install, an
        // empty field for a first install. setVisited() at the end of each activation keeps later
        // activations from overwriting what the user typed.
        if (!(m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) && isFirstVisit()) {
            targetDirText.setText(
            		m_parentInstaller.getWelcomeDialog().getCurrentProperties().getInstallDir());
        } else if ((m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) && isFirstVisit()) {
        	targetDirText.setText("");
        }
        setVisited();
    }

    /**
     * Focus policy for the button panel: Back gets focus first, and the next and previous
     * containers are both the input panel.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        @Override
		public Component getDefaultComponent(Container top) {
            return backButton;
        }

        @Override
        public Container getNextContainer() {
            return jPanel1;
        }

        @Override
        public Container getPrevContainer() {
            return jPanel1;
        }

        @Override
        public Container getCurrentContainer() {
            return buttonPanel;
        }
    }

    /**
     * Mirror of the button policy: the text field gets focus first, and both neighbours are the
     * button panel.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        @Override
		public Component getDefaultComponent(Container top) {
            return targetDirText;
        }

        @Override
        public Container getNextContainer() {
            return buttonPanel;
        }

        @Override
        public Container getPrevContainer() {
            return buttonPanel;
        }

        @Override
        public Container getCurrentContainer() {
            return jPanel1;
        }
    }

    /*
     * Centers the next dialog on screen
     * and sets its size.
     */
    private void centerWindow()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension dialogSize = m_nextDialog.getSize();

        // Clamps the size used for centering to the screen, so an oversized dialog gets location 0
        // on that axis instead of a negative one.
        if (dialogSize.height > screenSize.height)
            dialogSize.height = screenSize.height;

        if (dialogSize.width > screenSize.width)
            dialogSize.width = screenSize.width;

        // The location comes from the size before the resize below; on a 1920x1080 screen a
        // 400x300 dialog goes to (760,390), and after becoming 650x450 its top-left corner stays
        // at (760,390).
        m_nextDialog.setLocation(( screenSize.width - dialogSize.width)/2, ( screenSize.height - dialogSize.height )/2);
        m_nextDialog.setSize(650, 450);
        // Marks the resized dialog's layout as invalid so it is laid out again at the new size.
        m_nextDialog.invalidate();

}
}
