/*
 * Installer wizard step that asks for the directories holding the Oracle 11g and 12c-and-later
 * JDBC drivers and turns them into a map for later steps. The constructors build the Swing layout
 * in jbInit, register the dialog with the Installer, and preload saved paths when the run is not a
 * first-time install. Each window activation refreshes the fields on the first visit only and
 * shows or hides the Browse buttons depending on whether the install is remote. Next requires at
 * least one path, builds oracleMap and hands control to m_nextDialog, Back returns to
 * m_prevDialog, and Cancel or closing the window exits the JVM.
 */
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
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

public class OracleDriverDialog extends DialogBoxVisited
{
  /**
   * Records any exception thrown while jbInit builds the components.
   */
  private static final OmniLogger LOG = OmniLogger
      .getOmniLogger(OracleDriverDialog.class);

  private static final long serialVersionUID = -8227093724036048891L;

  private JPanel matterPanel = new JPanel();

  private JPanel buttonPanel = new JPanel();

  private JLabel indicateLabel = new JLabel();

  private JLabel selectDriverLabel = new JLabel();

  private JButton nextButton = new JButton();

  private JButton cancelButton = new JButton();

  private JLabel moreLabel = new JLabel();

  private JButton backButton = new JButton();

  private JLabel installContLabel = new JLabel();

  private JPanel dbmsPanel = new JPanel();

  /**
   * Only the Installer-taking constructor assigns this; window activation reads it, so a dialog
   * built through the other constructors has no installer to consult.
   */
  private Installer m_parentInstaller;

  JLabel lblOracle11gDriverLabel = new JLabel();

  private JTextField oracle11GPathText = new JTextField();

  private JButton oracle11GPathButton = new JButton();

  JLabel lblOracle12cDriverLabel = new JLabel();

  private JTextField oracle12cPathText = new JTextField();

  private JButton oracle12cPathButton = new JButton();

  /**
   * Stays null until Next passes validation, then maps "Oracle11g" and/or "Oracle12c" to trimmed
   * directory paths, with an entry only for each non-empty field.
   */
  private HashMap<String, String> oracleMap;

  private GridBagLayout gridBagLayout2 = new GridBagLayout();

  private GridBagLayout gridBagLayout3 = new GridBagLayout();

  private GridBagLayout gridBagLayout4 = new GridBagLayout();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Failures in jbInit or pack are logged rather than rethrown, so the caller always gets an
   * instance, possibly only partly laid out.
   */
  public OracleDriverDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception x)
    {
      LOG.error(x.toString(), x);
    }
  }

  public OracleDriverDialog()
  {
    // No owner frame, an empty title (jbInit replaces it) and non-modal.
    this(null, "", false);
  }

  public OracleDriverDialog(JDialog prevDialog, Installer parentInstaller)
  {
    this();
    // The cast requires the previous dialog to be a DialogBoxVisited; any other JDialog throws
    // ClassCastException here.
    m_prevDialog = (DialogBoxVisited) prevDialog;
    m_parentInstaller = parentInstaller;
    // Registration must follow the assignment above, because the installer and its welcome dialog
    // are read immediately afterwards.
    m_parentInstaller.setOracleDriverDialog(this);
    oracleMap = null;
    if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
    {
      // On a reinstall or upgrade the fields start out with the driver paths from the current
      // properties.
      initialize();
    }
  }

  // Component initialization
  private void jbInit() throws Exception
  {
    setResizable(true);
    this.setTitle("Installation Wizard: Oracle JDBC Driver Information");
    // Activation is where first-visit refilling and the remote-mode button visibility are applied,
    // so both are re-evaluated each time the dialog comes to the front.
    this.addWindowListener(new WindowAdapter()
    {

      public void windowActivated(WindowEvent e)
      {
        this_windowActivated(e);
      }
    });
    this.getContentPane().setLayout(gridBagLayout4);
    matterPanel.setLayout(gridBagLayout3);
    matterPanel.setBorder(BorderFactory.createEtchedBorder());
    matterPanel.setMinimumSize(new Dimension(526, 301));
    matterPanel.setPreferredSize(new Dimension(526, 301));
    buttonPanel.setLayout(gridBagLayout2);
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    indicateLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    indicateLabel.setText("Oracle JDBC driver directory");
    selectDriverLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
    selectDriverLabel
        .setText("Specify the directory where the Oracle JDBC driver is located.");
    nextButton.setMaximumSize(new Dimension(80, 27));
    nextButton.setMinimumSize(new Dimension(80, 27));
    nextButton.setPreferredSize(new Dimension(80, 27));
    nextButton.setText("Next");
    nextButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        nextButton_actionPerformed(e);
      }
    });
    cancelButton.setMaximumSize(new Dimension(80, 27));
    cancelButton.setMinimumSize(new Dimension(80, 27));
    cancelButton.setPreferredSize(new Dimension(80, 27));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        cancelButton_actionPerformed(e);
      }
    });
    moreLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    backButton.setMaximumSize(new Dimension(80, 27));
    backButton.setMinimumSize(new Dimension(80, 27));
    backButton.setPreferredSize(new Dimension(80, 27));
    backButton.setToolTipText("");
    backButton.setText("Back");
    backButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        backButton_actionPerformed(e);
      }
    });
    installContLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
    dbmsPanel.setLayout(gridBagLayout1);

    oracle11GPathButton.setText("Browse");
    oracle11GPathButton.setVerticalAlignment(SwingConstants.TOP);
    oracle11GPathButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        oracle11GPathButton_actionPerformed(e);
      }
    });
    oracle12cPathButton.setText("Browse");
    oracle12cPathButton.setVerticalAlignment(SwingConstants.TOP);
    oracle12cPathButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        oracle12cPathButton_actionPerformed(e);
      }
    });
    lblOracle11gDriverLabel.setText("Oracle11G JDBC driver directory");
    lblOracle11gDriverLabel.setVerticalAlignment(SwingConstants.TOP);
    lblOracle11gDriverLabel.setVerticalTextPosition(SwingConstants.TOP);
    lblOracle12cDriverLabel.setText("Oracle12C & above JDBC driver directory");
    lblOracle12cDriverLabel.setVerticalAlignment(SwingConstants.TOP);
    lblOracle12cDriverLabel.setVerticalTextPosition(SwingConstants.TOP);
    // The content pane stacks the input area in row 0 over the button strip in row 1; both have
    // weight 1.0 and fill BOTH, so they share any extra space when resized.
    this.getContentPane().add(
        matterPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 2, 18));
    matterPanel.add(indicateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6,
            0, 188), 157, 2));
    this.getContentPane().add(
        buttonPanel,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
    matterPanel.add(selectDriverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6,
            0, 81), 163, 2));
    matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 6, 0, 6), 509, 0));
    matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 0, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6,
            0, 6), 509, 0));
    matterPanel.add(dbmsPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(6, 6, 6, 6), 6, 100));
    // Oracle 11G
    dbmsPanel.add(lblOracle11gDriverLabel, new GridBagConstraints(0, 2, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            0, 3, 0, 0), 183, 0));
    dbmsPanel.add(oracle11GPathText, new GridBagConstraints(0, 3, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 3, 11, 0), 0, 0));
    dbmsPanel.add(oracle11GPathButton, new GridBagConstraints(1, 3, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 11, 3), 0,
        0));
    // Oracle 12C & above
    dbmsPanel.add(lblOracle12cDriverLabel, new GridBagConstraints(0, 4, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            0, 3, 0, 0), 183, 0));
    dbmsPanel.add(oracle12cPathText, new GridBagConstraints(0, 5, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 3, 11, 0), 0, 0));
    dbmsPanel.add(oracle12cPathButton, new GridBagConstraints(1, 5, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 11, 3), 0,
        0));
    // The 279-pixel left inset pushes Back, Next and Cancel toward the right edge of the strip.
    buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10,
            279, 6, 6), 0, 0));
    buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(10, 6, 6, 6), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6,
            6, 6), 0, 0));

    System.getProperty("line.separator");
    // Pressing Enter anywhere in the dialog runs the Next handler.
    this.getRootPane().setDefaultButton(nextButton);

    // The two policies link the panels so that focus moving out of the input panel goes to the
    // button panel and back again.
    dbmsPanel
        .setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
    buttonPanel
        .setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());

    nextButton.setMnemonic('N');
    backButton.setMnemonic('B');
    cancelButton.setMnemonic('e');

  }

  void backButton_actionPerformed(ActionEvent e)
  {
    // With no previous dialog, Back does nothing and this dialog stays visible.
    if (m_prevDialog != null)
    {
      setVisible(false);
      m_prevDialog.setVisible(true);
    }
  }

  void nextButton_actionPerformed(ActionEvent e)

  {
    String strMessage = "";
    String strprependMessage = "The JDBC Driver path for ";
    String strappendMessage = " is not specified";
    // The warning appears only when both fields are empty; one filled field is enough. The check
    // does not trim, so a field holding only spaces counts as filled and is stored as an empty
    // string.
    if ((oracle11GPathText.getText() == null ||  oracle11GPathText.getText().equals(""))
    		&&(oracle12cPathText.getText() == null || oracle12cPathText.getText().equals("")))
    {
      strMessage = strMessage + "Oracle11G and Oracle12c";
    }
    if (strMessage.length() > 0)
    {
      javax.swing.JOptionPane.showMessageDialog(this, strprependMessage
          + strMessage + strappendMessage);
      return;
    }
    // A fresh map on each Next drops entries left over from an earlier pass, for example a path
    // the user has since cleared.
    oracleMap = new HashMap<String, String>();
    if (oracle11GPathText.getText() != null && !oracle11GPathText.getText().equals(""))
    {
    	// When the check returns true for the untrimmed text, the handler returns and this dialog
    	// stays open without moving on.
    	if (VerifyParameters.isBackSlashinPath(oracle11GPathText.getText(), this))
    		return;
        oracleMap.put("Oracle11g", oracle11GPathText.getText().trim());	
	}
    if (oracle12cPathText.getText() != null && !oracle12cPathText.getText().equals(""))
    {
    	if (VerifyParameters.isBackSlashinPath(oracle12cPathText.getText(), this))
    		return;
        oracleMap.put("Oracle12c", oracle12cPathText.getText().trim());
	}
    
    // Component.getSize returns a copy, so clamping only affects the centering arithmetic.
    // Example: on a 1920x1080 screen with a 600x400 dialog the location is (660, 340); the later
    // resize to 650x450 keeps that top-left corner, so the final window sits 25 pixels right of
    // and 25 pixels below true center. m_nextDialog must be set before Next is pressed.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = m_nextDialog.getSize();
    if (dialogSize.height > screenSize.height)
      dialogSize.height = screenSize.height;
    if (dialogSize.width > screenSize.width)
      dialogSize.width = screenSize.width;
    m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
        (screenSize.height - dialogSize.height) / 2);
    m_nextDialog.setSize(650, 450);
    m_nextDialog.invalidate();
    m_nextDialog.setVisible(true);
    // The next step is shown before this one is hidden, so the wizard always has a visible window.
    this.setVisible(false);
  }

  void cancelButton_actionPerformed(ActionEvent e)
  {
    // Cancel ends the whole installer at once with status 0 and shows no confirmation.
    System.exit(0);
  }

  protected void processWindowEvent(WindowEvent e)
  {
    // Calling super first lets registered window listeners see the event before the JVM exits on a
    // close request.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      System.exit(0);
    }
  }

  /**
   * The chooser opens at the directory currently typed in the field, so repeated browsing starts
   * where the user left off.
   */
  void oracle12cPathButton_actionPerformed(ActionEvent e)
  {

    JFileChooser chooser = null;
    if (oracle12cPathText.getText() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(oracle12cPathText.getText().trim());

    try
    {
      // Only directories can be picked, since the field holds a driver directory and not a jar
      // file.
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    catch (IllegalArgumentException exception)
    {

    }

    int returnVal = chooser.showOpenDialog(this);
    // The field changes only on approval; cancelling the chooser keeps whatever text was there,
    // and an approved choice is written as an absolute path.
    if (returnVal == JFileChooser.APPROVE_OPTION)
      oracle12cPathText.setText(chooser.getSelectedFile().getAbsolutePath());

  }

  /**
   * Same flow as the 12c browser, applied to the 11G field.
   */
  void oracle11GPathButton_actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = null;
    if (oracle11GPathText.getText() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(oracle11GPathText.getText().trim());

    try
    {
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    catch (IllegalArgumentException exception)
    {

    }

    int returnVal = chooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
      oracle11GPathText.setText(chooser.getSelectedFile().getAbsolutePath());

  }

  /**
   * Returns null until Next has succeeded at least once; later steps should read it only after
   * this dialog has been left forward.
   */
  public HashMap<String, String> getOracleMap()
  {
    return oracleMap;
  }

  /**
   * Each field is overwritten only when the current properties hold a path for that driver key; a
   * null leaves the field as it is.
   */
  private void initialize()
  {
    String s11GDriverPath = m_parentInstaller.getWelcomeDialog()
        .getCurrentProperties().getDriverPath("Oracle11g");
    if (s11GDriverPath != null)
      oracle11GPathText.setText(s11GDriverPath);
    
    String s12cDriverPath = m_parentInstaller.getWelcomeDialog()
            .getCurrentProperties().getDriverPath("Oracle12c");
        if (s12cDriverPath != null)
          oracle12cPathText.setText(s12cDriverPath);
  }

  void this_windowActivated(WindowEvent e)
  {

    // Making the input panel a focus cycle root lets its InputPanelFocusTraversalPolicy govern
    // tabbing among the fields and Browse buttons.
    dbmsPanel.setFocusCycleRoot(true);

    // Because setVisited runs at the end, these branches act only on the first activation, so
    // edits survive later returns through Back. A first-time install clears both fields; otherwise
    // they are reloaded from the saved properties.
    if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()
        && isFirstVisit())
    {
      initialize();
    }
    else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()
        && isFirstVisit())
    {
      oracle11GPathText.setText("");
      oracle12cPathText.setText("");
    }

    // In remote mode the Browse buttons are hidden and the paths can only be typed; the check
    // repeats on each activation, so the visibility follows the current mode.
    if (m_parentInstaller.getWelcomeDialog().isRemote())
    {
      oracle11GPathButton.setVisible(false);
      oracle12cPathButton.setVisible(false);
    }
    else
    {
      oracle11GPathButton.setVisible(true);
      oracle12cPathButton.setVisible(true);
    }
    setVisited();
  }

  /**
   * Focus policy for the button strip: initial focus lands on Back, and moving past either end of
   * the strip goes to the input panel.
   */
  private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
  {

    public Component getDefaultComponent(Container focusCycleRoot)
    {
      return backButton;
    }

    public Container getNextContainer()
    {
      return dbmsPanel;
    }

    public Container getPrevContainer()
    {
      return dbmsPanel;
    }

    public Container getCurrentContainer()
    {
      return buttonPanel;
    }

  }

  /**
   * Focus policy for the input panel: initial focus is its first component, and leaving it in
   * either direction goes to the button strip.
   */
  private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
  {
    public Component getDefaultComponent(Container focusCycleRoot)
    {
      return getFirstComponent(focusCycleRoot);
    }

    public Container getCurrentContainer()
    {
      return dbmsPanel;
    }

    public Container getPrevContainer()
    {
      return buttonPanel;
    }

    public Container getNextContainer()
    {
      return buttonPanel;
    }
  }

}
