/*
 * Provides the installer window: a fixed-size frame with a white title strip and logo at the top,
 * a CardLayout area in the center holding the wizard pages, and a bottom area with a help box,
 * Back/Next/Cancel buttons and a one-line status bar. The constructor loads the warning icon,
 * turns on window events, then runs jbInit to build and wire the components and setTextAndIcons to
 * apply localized texts, icons and the default button. Button clicks reach the frame through three
 * adapter classes and are forwarded to the EventProcessor given to setEventProcessor. Closing the
 * window or pressing Cancel first asks the user to confirm.
 */
package norrabex.install.guix;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Description: Wizard Frame , Frame work around
 *
 */

public class WizardFrame extends JFrame {

  /**
   * Must stay above MAIN_TITLE, which reads it during static initialization in textual order.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private static final long serialVersionUID = -4054715407011443084L;
  final OmniLogger LOG = OmniLogger.getOmniLogger(WizardFrame.class);
  private static final String PRODUCT_NAME = BrandResource.PRODUCT;
  /**
   * Built once at class load from the product name; setTextAndIcons applies it as the window
   * title.
   */
  private static final String MAIN_TITLE = omniMessages.mainTitle(new Object[] { PRODUCT_NAME });
  JPanel m_contentPane;
  BorderLayout m_blContentPane = new BorderLayout();
  JPanel m_pnlTop = new JPanel();
  JPanel m_pnlInstallComp = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel m_pnlBottom = new JPanel();
  BorderLayout m_blBottomPanel = new BorderLayout();
  JPanel m_pnlHelp = new JPanel();
  TitledBorder m_descriptionBorder ;
  JPanel m_pnlButton = new JPanel();
  BorderLayout m_blTopPanel = new BorderLayout();
    JLabel m_lblOmniImage = new JLabel();
  JTextField m_tfTitle = new JTextField();
  JButton m_pbBack = new JButton();
  JButton m_pbNext = new JButton();
  JButton m_pbCancel = new JButton();
  JPanel m_pnlDescribe = new JPanel();
  GridBagLayout m_gblHelpPanel = new GridBagLayout();
  GridBagLayout m_gblButtonPanel = new GridBagLayout();
  JPanel m_dummyPanel = new JPanel();
  JLabel m_lblHelpIcon = new JLabel();
  JTextArea m_taHelp = new JTextArea();
  GridBagLayout m_gblDescribePanel = new GridBagLayout();

  // consistent GUI message reporting via a single 'status bar'

  JPanel m_statusPanel = new JPanel();
  /**
   * One label carries both info and warning messages, so a new message always replaces the
   * previous one.
   */
  JLabel m_statusBar = new JLabel();
  /**
   * True once showInfoStatus or showWarningStatus has run since the last reset; resetStatusBar
   * uses it to skip work when the bar is already clear.
   */
  private boolean m_bStatusTextSet;
  /**
   * Final, so it is assigned exactly once in the constructor, before the try block, and an
   * exception there is not caught.
   */
  private final Icon WARN_ICON;

  // The CardLayout manager used for the wizard pages
  private CardLayout m_cardLayout;

  // The event processor that receives events from the wizard's buttons
  private EventProcessor m_eventProcessor;

  /**
   * Constructs the wizard frame that shows the pages and buttons.
   */
  public WizardFrame() {
    ClassLoader loader = WizardFrame.class.getClassLoader();
    // Loaded before jbInit because showWarningStatus reads it and a final field cannot be assigned
    // later.
    WARN_ICON = new ImageIcon(loader.getResource(omniMessages.warnStatusIcon()));

    // Enabling window events makes processWindowEvent receive WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // setTextAndIcons must follow jbInit because it sets the title on m_descriptionBorder, which
      // jbInit creates, and it overrides texts that jbInit sets. An exception from either call is
      // printed, and the remaining setup is skipped.
      jbInit();
      setTextAndIcons();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every page is added as a card under the same empty name. The title strip shows the title of
   * the most recently added panel, with a leading space as a margin.
   */
  public void addPanel(WizardPanel panel) {
    // add the panel to the cardlayout container
    m_pnlInstallComp.add(panel, "");
    // update the title bar/top panel
    m_tfTitle.setText(" " + panel.getTitle());
  }

  public void enableBackButton(boolean bEnabled) {
    m_pbBack.setEnabled(bEnabled);
  }

  public void enableNextButton(boolean bEnabled) {
    m_pbNext.setEnabled(bEnabled);
  }

  public void enableCancelButton(boolean bEnabled) {
    m_pbCancel.setEnabled(bEnabled);
  }

  /**
   * Text and mnemonic are set together so that a relabelled button keeps a matching keyboard
   * shortcut.
   */
  public void setBackButtonText(String strText,  int nMnemonic) {
    m_pbBack.setText(strText);
    m_pbBack.setMnemonic(nMnemonic);
  }

  public void setNextButtonText(String strText,  int nMnemonic) {
    m_pbNext.setText(strText);
    m_pbNext.setMnemonic(nMnemonic);
  }

  // status bar message methods
  public void showInfoStatus(String sMessage) {
    m_bStatusTextSet = true;
        m_statusBar.setText(sMessage);
        m_statusBar.setIcon(null);
        m_statusBar.setForeground( SystemColor.controlText );
        m_statusPanel.setBackground( SystemColor.control );
  }

  /**
   * A red background, white text and the warning icon set warnings apart from the plain info
   * style.
   */
  public void showWarningStatus(String sMessage) {
    m_bStatusTextSet = true;
        m_statusBar.setText(sMessage);
        m_statusBar.setIcon(WARN_ICON);
        m_statusBar.setForeground(Color.white);
        m_statusPanel.setBackground(Color.red );
  }

  public void resetStatusBar() {
    // If no message has been shown since the last reset there is nothing to undo, so repeated
    // resets do no repaint work.
    if (!m_bStatusTextSet) {
      return;
    }
    m_bStatusTextSet = false;

        m_statusBar.setText( "" );
        m_statusBar.setIcon(null);
        m_statusBar.setForeground( SystemColor.controlText );
        m_statusPanel.setBackground( SystemColor.control );
  }

  public void setHelpText(String sText) {
    // Null is mapped to an empty string, so callers can clear the help box by passing null.
    if ( sText == null ) {
      m_taHelp.setText("");
    } else {
      m_taHelp.setText(sText);
    }
  }

  /**
   * Must be called before any button is pressed: the Back, Next and Cancel handlers call the
   * processor without a null check.
   */
  public void setEventProcessor(EventProcessor a_eventProcessor) {
    m_eventProcessor = a_eventProcessor;
  }

  public void setDefaultFocus() {
    // Puts keyboard focus on Next so the user can advance the wizard directly.
    m_pbNext.requestFocusInWindow();
  }

  /**
   * Process window events to allow the window close event to be intercepted.
   *
   * @param a_event
   *            the window event to allow/restrict
   */
  @Override
  protected void processWindowEvent(WindowEvent a_event) {
    // if this is a window close event, then process it
    if (a_event.getID() == WindowEvent.WINDOW_CLOSING) {
      // Returning before super.processWindowEvent drops the closing event, so the frame's default
      // close operation never runs and the window stays open.
      if (isExitConfirmed() == false) {
        return;
      }
    }
    // call parent method to allow the event to be processed
    super.processWindowEvent(a_event);

    // if this is a window close event, then perform any close cleanup
    if (a_event.getID() == WindowEvent.WINDOW_CLOSING) {
            LOG.logInfo("Installation process stopped at: "+ new Date(System.currentTimeMillis()).toString());
            LOG.info("*********************************************************");        
      // A confirmed close logs the stop time and ends the JVM with status 0. Unlike Cancel, this
      // path never calls the EventProcessor.
      System.exit(0);
    }
  }

  void m_pbBack_actionPerformed(ActionEvent a_event) {
    // Back and Next forward without any confirmation; moving between pages is left to the
    // EventProcessor.
    m_eventProcessor.processBackButtonEvent();
  }

  void m_pbNext_actionPerformed(ActionEvent a_event) {
    m_eventProcessor.processNextButtonEvent();
  }

  void m_pbCancel_actionPerformed(ActionEvent a_event) {
    // Cancel asks the same Yes/No question as closing the window. On Yes it logs the stop time and
    // leaves the exit to processCancelButtonEvent instead of calling System.exit here.
    if (isExitConfirmed() == false) {
      return;
    }
        LOG.logInfo("Installation process stopped at: "+ new Date(System.currentTimeMillis()).toString());
        LOG.info("*********************************************************");      
    m_eventProcessor.processCancelButtonEvent();
  }

  /**
   * Component initialization.
   */
  private void jbInit() throws Exception {
    m_contentPane = (JPanel) getContentPane();
    m_contentPane.setLayout(m_blContentPane);
    // The title given here is replaced by the localized group title in setTextAndIcons.
    m_descriptionBorder =
        new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
                140)), "XDescription");
    // The window is fixed at 640 by 520 pixels, and setResizable(false) keeps the page layout at
    // that size.
    this.setResizable(false);
    this.setSize(new Dimension(640, 520));
    this.setTitle("XFrame Title");
        m_pnlTop.setBackground(Color.white);
    m_pnlTop.setBorder(BorderFactory.createEtchedBorder());
    // Minimum, preferred and maximum heights are all 70, so the top strip never grows or shrinks
    // vertically.
    m_pnlTop.setMaximumSize(new Dimension(32767, 70));
    m_pnlTop.setMinimumSize(new Dimension(10, 70));
    m_pnlTop.setPreferredSize(new Dimension(10, 70));
    m_pnlTop.setLayout(m_blTopPanel);
    m_pnlInstallComp.setBackground(SystemColor.control);
    m_pnlInstallComp.setMinimumSize(new Dimension(10, 50));
    m_pnlInstallComp.setPreferredSize(new Dimension(10, 50));
    m_pnlBottom.setBackground(SystemColor.control);
    m_pnlBottom.setLayout(m_blBottomPanel);
    // The 140-pixel bottom area is split between the help box, the button row and the 21-pixel
    // status bar.
    m_pnlBottom.setMinimumSize(new Dimension(0, 140));
    m_pnlBottom.setPreferredSize(new Dimension(0, 140));
    m_pnlHelp.setBackground( SystemColor.control );
    m_pnlHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_pnlHelp.setBorder(null);
    m_pnlHelp.setMinimumSize(new Dimension(10, 60));
    m_pnlHelp.setPreferredSize(new Dimension(10, 60));
    m_pnlHelp.setLayout(m_gblHelpPanel);
    m_pnlButton.setBackground( SystemColor.control );
    m_pnlButton.setLayout(m_gblButtonPanel);
    m_tfTitle.setText("");
    m_tfTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20));
    m_tfTitle.setBackground(Color.white);
    m_tfTitle.setBorder(null);
    m_tfTitle.setEditable(false);
    m_tfTitle.setFocusable(false);
    m_contentPane.setBackground(SystemColor.control);
    m_contentPane.setMaximumSize(new Dimension(800, 600));
    m_contentPane.setMinimumSize(new Dimension(800, 600));
    m_contentPane.setPreferredSize(new Dimension(640, 480));
    m_dummyPanel.setBackground( SystemColor.control );
    m_pbBack.setText("< XBack");
    m_pbBack.setBackground( SystemColor.control );
    m_pbBack.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_pbBack.setDefaultCapable(false);
 // Each button gets its own adapter, which calls back into the matching m_pb..._actionPerformed
 // method on this frame.
 m_pbBack.addActionListener(new WizardFrame_m_pbBack_actionAdapter(this));
    m_pbNext.setText("XNext >");
    m_pbNext.setBackground( SystemColor.control );
    m_pbNext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_pbNext.setDefaultCapable(false);
 m_pbNext.addActionListener(new WizardFrame_m_pbNext_actionAdapter(this));
    m_pbCancel.setText("XCancel");
    m_pbCancel.setBackground( SystemColor.control );
    m_pbCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_pbCancel.setDefaultCapable(false);
m_pbCancel.addActionListener(new
 WizardFrame_m_pbCancel_actionAdapter(this));
    m_pnlDescribe.setBackground( SystemColor.control );
    m_pnlDescribe.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_pnlDescribe.setBorder(m_descriptionBorder);
    m_pnlDescribe.setLayout(m_gblDescribePanel);

    // status bar for GUI message reporting

    m_statusPanel.setLayout(new BorderLayout());
    m_statusPanel.setBackground(SystemColor.control);
        m_statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // The equal minimum, preferred and maximum sizes pin the status line at 21 pixels high,
    // whether or not it holds text.
    m_statusBar.setMaximumSize(new Dimension(4, 21));
    m_statusBar.setMinimumSize(new Dimension(4, 21));
    m_statusBar.setPreferredSize(new Dimension(4, 21));
    m_statusBar.setIconTextGap(4);
    m_statusBar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    m_lblHelpIcon.setText("");
    m_lblHelpIcon.setBackground( SystemColor.control );
    m_lblHelpIcon.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_taHelp.setText("");
    m_taHelp.setBackground( SystemColor.control );
    m_taHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_taHelp.setLineWrap(true);
    m_taHelp.setWrapStyleWord(true);
    m_taHelp.setBorder(null);
    m_taHelp.setEditable(false);
    m_taHelp.setFocusable(false);

    // Setup the pnlInstallComp panel as a CardLayout
    m_cardLayout = new CardLayout();
    // Pages added later through addPanel become cards of this layout, and CardLayout shows the
    // first card added until it is told otherwise.
    m_pnlInstallComp.setLayout(m_cardLayout);
    m_pnlInstallComp.setBackground(SystemColor.control);

    m_contentPane.add(m_pnlTop, BorderLayout.NORTH);
    m_contentPane.add(m_pnlInstallComp, BorderLayout.CENTER);
    m_contentPane.add(m_pnlBottom, BorderLayout.SOUTH);
    m_pnlTop.add(m_lblOmniImage, BorderLayout.EAST);
    m_pnlTop.add(m_tfTitle, BorderLayout.CENTER);
    m_statusPanel.add(m_statusBar);

    m_pnlBottom.add(m_pnlHelp, BorderLayout.NORTH);
    m_pnlBottom.add(m_pnlButton, BorderLayout.CENTER);

    m_pnlBottom.add(m_statusPanel, BorderLayout.SOUTH);
    // The large internal padding of 609 by 52 pixels makes the description box fill the help area.
    m_pnlHelp.add(m_pnlDescribe, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 11, 0, 11), 609, 52));
    // The filler panel has weight 9.0 and each of the three buttons has 1.0, so the filler gets 9
    // of every 12 pixels of spare width, which pushes the buttons toward the right edge.
    m_pnlButton.add(m_dummyPanel, new GridBagConstraints(0, 0, 1, 1, 9.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
    m_pnlButton.add(m_pbBack, new GridBagConstraints(GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(15, 0, 15, 0), 0, 0));
    m_pnlButton.add(m_pbNext, new GridBagConstraints(GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(15, 0, 15, 0), 0, 0));
    // The extra 10-pixel left inset separates Cancel from the Back/Next pair.
    m_pnlButton.add(m_pbCancel, new GridBagConstraints(GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(15, 10, 15, 11), 0, 0));
    // The icon and the text area share cell (0,0); the text area's 36-pixel left inset keeps its
    // text clear of the icon drawn at the left.
    m_pnlDescribe.add(m_lblHelpIcon, new GridBagConstraints(0, 0,
        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(1, 5, 5, 0), 0, 27));
    m_pnlDescribe.add(m_taHelp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST , GridBagConstraints.BOTH
            , new Insets(0, 36, 2, 0), 0, 0));
  }

  private void setTextAndIcons() throws Exception {
    setTitle(MAIN_TITLE);
    ClassLoader classLoader = WizardFrame.class.getClassLoader(); 
    String sIconPath = BrandResource.LOGO_ICON; 
    m_lblOmniImage.setIcon(new ImageIcon(classLoader.getResource(sIconPath)));
    sIconPath = omniMessages.compHelpIcon();
    m_lblHelpIcon.setIcon(new ImageIcon(classLoader.getResource(sIconPath)));
    m_pbCancel.setText(omniMessages.btnTextCancel());
    // The mnemonic is the first character of the localized message, taken as its int code. An
    // empty message throws here, and the constructor's catch then skips the default-button line
    // below.
    int nMnemonic = omniMessages.cancelBtnMnem().charAt(0);
    m_pbCancel.setMnemonic(nMnemonic);
    m_descriptionBorder.setTitle(omniMessages.descGroup());

    getRootPane().setDefaultButton(m_pbNext);
  }
  /**
   * Shows a modal Yes/No question with a localized title and text. Only an explicit Yes returns
   * true; No, or closing the dialog, returns false.
   */
  private boolean isExitConfirmed() {
    String sTitle = omniMessages.exitConfirmTitle();
    String sText = omniMessages.exitConfirmText();
    int nResponse = JOptionPane.showConfirmDialog(this, sText, sTitle, JOptionPane.YES_NO_OPTION,
 JOptionPane.QUESTION_MESSAGE );
    return ( nResponse == JOptionPane.YES_OPTION ) ;
  }
}
