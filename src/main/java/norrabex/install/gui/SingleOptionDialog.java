/*
 * Runs one installer wizard step that shows a bold title, a subtitle and a single checkbox, with
 * Back, Next and Cancel buttons below. The public constructor chains to a private one that builds
 * the layout in jbInit. It then checks whether the title contains "encrypt" to choose whether the
 * checkbox stands for the SSL encryption setting or the translation binary setting, and registers
 * itself with the installer under that role. On an install that is not the first, the checkbox is
 * seeded from the welcome dialog's current properties both at construction and on the first window
 * activation. Next centers and shows m_nextDialog, Back shows m_prevDialog, and Cancel or closing
 * the window ends the JVM.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import norrabex.msg.OmniLogger;

/**
 * One wizard page whose only answer is the boolean returned by isSingleOption.
 */
public class SingleOptionDialog extends DialogBoxVisited
{
        /**
         * Used only to report an exception thrown while building the layout.
         */
        private static final OmniLogger LOG =
                OmniLogger.getOmniLogger(SingleOptionDialog.class);

	private static final long serialVersionUID = 2109392972711504787L;
	/**
	 * Shown in the window title as "Installation Wizard: " followed by this text.
	 */
	private String m_sBanner;
    private String m_sTitle;
    private String m_sSubTitle;
    /**
     * Becomes the checkbox's own label text.
     */
    private String m_sPromptText;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    /**
     * Displays m_sTitle in bold 12-point type at the top of the content panel.
     */
    private JLabel portLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton backButton = new JButton();
    private JLabel promptLabel = new JLabel();
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    /**
     * The sole input on the page; its selected state is the page's result.
     */
    JCheckBox singleOptionCheckBox = new JCheckBox();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Stores the four texts and builds no components; the chained constructors rely on these fields
   * being set before jbInit reads them.
   */
  private SingleOptionDialog(Frame frame, String title, boolean modal,
  		String sTitle,  String sSubTitle, String sPromptText,
  		String sBanner)
  {
    super(frame, title, modal);
    m_sTitle = sTitle;
    m_sSubTitle = sSubTitle;
    m_sPromptText = sPromptText;
    m_sBanner = sBanner;
  }

  private SingleOptionDialog(String sTitle, String sSubTitle, 
  	String sPromptText, String sBanner)
  {
    // Passes no owner frame and a non-modal flag; sTitle goes both to the JDialog title and to
    // m_sTitle, and jbInit later replaces the window title with the banner text.
    this(null, sTitle, false, sTitle, sSubTitle, sPromptText, sBanner);
    m_sTitle = sTitle;
    m_sSubTitle = sSubTitle;
    m_sPromptText = sPromptText;

    // An exception from jbInit or pack is logged rather than rethrown, so construction still
    // completes with whatever layout had been built.
    try
    {
      jbInit();
      pack();
    }
    catch(Exception x)
    {
        LOG.error(x.toString(),x);
    }
  }
  
  /**
   * prevDialog must be a DialogBoxVisited or the cast throws ClassCastException; a null prevDialog
   * passes the cast and makes Back do nothing.
   */
  public SingleOptionDialog(JDialog prevDialog, Installer parentInstaller, String sTitle, String sSubTitle,
                            String sPromptText, String sBanner)
    {
     this(sTitle, sSubTitle, sPromptText, sBanner);
     m_prevDialog = (DialogBoxVisited)prevDialog;

    m_parentInstaller = parentInstaller;
    
    // The match is case-sensitive, so "Enable encryption" takes the SSL branch while "Encrypt
    // traffic" takes the translation branch.
    if (m_sTitle.contains("encrypt"))
     {
        m_parentInstaller.setSSLDialog(this);
        // On a repeat install, the stored setting replaces the default that jbInit chose.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
        {
           boolean bSingleOption = m_parentInstaller.getWelcomeDialog().getCurrentProperties()
                                                                        .isSSLEncryption();
           singleOptionCheckBox.setSelected(bSingleOption);
        }
     }
    else
     {
        m_parentInstaller.setTranslateBinaryOffBoxDialog(this);
    
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
         {
            boolean bSingleOption = m_parentInstaller.getWelcomeDialog().getCurrentProperties()
                                                                         .isTranslationBinary();
            singleOptionCheckBox.setSelected(bSingleOption);
         }
     }

   }

  /**
   * Reads m_sBanner, m_sTitle, m_sSubTitle and m_sPromptText, so those fields must already be
   * assigned when this runs.
   */
  private void jbInit() throws Exception
  {
    setResizable(true);
    setTitle("Installation Wizard: " + m_sBanner);
    addWindowListener(new WindowAdapter()
    {
      public void windowActivated(WindowEvent e)
      {
        this_windowActivated(e);
      }
    });
    getContentPane().setLayout(gridBagLayout3);
    matterPanel.setLayout(gridBagLayout4);
    matterPanel.setBorder(BorderFactory.createEtchedBorder());
    // Equal minimum and preferred sizes keep the content panel at 526 by 301 when pack() sizes the
    // dialog.
    matterPanel.setMinimumSize(new Dimension(526, 301));
    matterPanel.setPreferredSize(new Dimension(526, 301));
    buttonPanel.setLayout(gridBagLayout2);
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    portLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    portLabel.setText(m_sTitle);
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
    promptLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    promptLabel.setOpaque(false);
    promptLabel.setText(m_sSubTitle);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setDebugGraphicsOptions(0);
    jPanel1.setLayout(gridBagLayout1);
    singleOptionCheckBox.setText(m_sPromptText);
    singleOptionCheckBox.setVerticalAlignment(SwingConstants.CENTER);
    // The content pane is a two-row grid, with the content panel in row 0 and the button panel in
    // row 1, and both fill their cells.
    getContentPane().add(matterPanel,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 4));
    getContentPane().add(buttonPanel,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
    // The 279-pixel left inset on Back pushes the three buttons toward the right edge of the
    // button panel.
    buttonPanel.add(backButton,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
    buttonPanel.add(nextButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
    buttonPanel.add(cancelButton,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
    String sLineSep = System.getProperty("line.separator");
    matterPanel.add(portLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 2, 0, 194), 93, 2));
    // The checkbox panel takes row 2 under the title and subtitle labels and is the only row that
    // grows.
    matterPanel.add(jPanel1,
                    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 6, 1), 0, 0));
    jPanel1.add(singleOptionCheckBox,
    			new GridBagConstraints(0, 0, 1, 1, 2.0, 275.0
    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    matterPanel.add(promptLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 1), 11, 4));
    // Pressing Enter anywhere in the dialog triggers Next.
    this.getRootPane().setDefaultButton(nextButton);
    
    buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
    jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());

    nextButton.setMnemonic('N');
    backButton.setMnemonic('B');
    cancelButton.setMnemonic('e');
    
    // Default choices are unchecked for the encryption page and checked for any other page; the
    // constructor may overwrite them afterwards.
    if (m_sTitle.contains("encrypt"))
      singleOptionCheckBox.setSelected(false);
    else
      singleOptionCheckBox.setSelected(true);
  }

  /**
   * Swaps visibility with the previous page, and does nothing when no previous page was given.
   */
  void backButton_actionPerformed(ActionEvent e)
    {
    if (m_prevDialog != null)
    {
        this.setVisible(false);
        m_prevDialog.setVisible(true);
    }
    }

  /**
   * Positions and sizes m_nextDialog before showing it, then hides this page, so m_nextDialog must
   * be set before Next is pressed.
   */
  void nextButton_actionPerformed(ActionEvent e)
    {
        centerWindow();
    m_nextDialog.setVisible(true);
    this.setVisible(false);
    }

  /**
   * Cancel ends the whole JVM with status 0 rather than just closing the dialog.
   */
  void cancelButton_actionPerformed(ActionEvent e)
    {
    System.exit(0);
    }

  /**
   * The superclass handles the event first, and then a window closing also exits with status 0, as
   * Cancel does.
   */
  protected void processWindowEvent(WindowEvent e)
    {
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING)
    {
        System.exit(0);
    }
    }

    public boolean isSingleOption()
    {
        return singleOptionCheckBox.isSelected();
    }
    
    /**
     * Focus moves to the checkbox on every activation, but stored settings are reloaded only on
     * the first visit, so a choice made before going Back and returning is kept. setVisited runs
     * after the check, so the check sees the state from before this activation.
     */
    void this_windowActivated(WindowEvent e)
    {
        jPanel1.setFocusCycleRoot(true);
        singleOptionCheckBox.requestFocus();

        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() &&
                                                            isFirstVisit())
         {
           if (m_sTitle.contains("encrypt"))
            {
                boolean bSingleOption = m_parentInstaller.getWelcomeDialog()
                                                                .getCurrentProperties()
                                                                .isSSLEncryption();
                singleOptionCheckBox.setSelected(bSingleOption);
            }
           else
            {
                boolean bSingleOption = m_parentInstaller.getWelcomeDialog()
                                                                .getCurrentProperties()
                                                                .isTranslationBinary();
                singleOptionCheckBox.setSelected(bSingleOption);
            }
         }
        
        setVisited();
}

    /**
     * Centers m_nextDialog using its current size, clamped to the screen; for example, on a 1920
     * by 1080 screen a 650 by 450 dialog goes to (635, 315). The size is forced to 650 by 450 only
     * after the location has been computed.
     */
    private void centerWindow()
    {
        // Get the size of the screen
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = m_nextDialog.getSize();
        
        // Clamping keeps the computed offsets from going negative when the dialog is larger than
        // the screen.
        if (dialogSize.height > screenSize.height)
        {
            dialogSize.height = screenSize.height;
        }
        
        if (dialogSize.width > screenSize.width)
        {
            dialogSize.width = screenSize.width;
        }
        
        m_nextDialog.setLocation(
                (screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
        
        m_nextDialog.setSize(650, 450);
        m_nextDialog.invalidate();
    }
    
    /**
     * Focus rules for the button row: Back gets focus first, and leaving the row in either
     * direction goes to the checkbox panel.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        
        public Component getDefaultComponent(Container aContainer)
        {
            return backButton;
        }
        
        public Container getNextContainer()
        {
            return jPanel1;
        }
        
        public Container getPrevContainer()
        {
            return jPanel1;
        }
        
        public Container getCurrentContainer()
        {
            return buttonPanel;
        }
    }

    /**
     * Focus rules for the checkbox panel: its first component gets focus by default, and leaving
     * it in either direction goes to the button row, so Tab alternates between the two panels.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        
        public Component getDefaultComponent(Container aContainer)
        {
            return getFirstComponent(aContainer);
        }
        
        public Container getNextContainer()
        {
            return buttonPanel;
        }
        
        public Container getPrevContainer()
        {
            return buttonPanel;
        }
        
        public Container getCurrentContainer()
        {
            return jPanel1;
        }
    }

 }
