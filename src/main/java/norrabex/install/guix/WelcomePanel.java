package norrabex.install.guix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;

/**
 * Description: Welcome Panel
 * 
 */
public final class WelcomePanel extends WizardPanel {

  /**
   * Declared before the title constants below because static initializers run in textual order and
   * WELCOME_TITLE reads this field.
   */
  private static final OmniMessages omniMessages = MessageLoader
      .getInstance().getOmniMessages();
  private static final long serialVersionUID = -1587953688679904715L;
  private static final OmniLogger LOG = OmniLogger
      .getOmniLogger(WelcomePanel.class);
  /**
   * Resolved once at class load; createTextPane wraps it in tabs on the heading line.
   */
  private static String PRODUCT_NAME = BrandResource.PRODUCT;
  private static String WELCOME_TITLE = omniMessages.welcomeTitle();

  JTextPane m_tpTopic = new JTextPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public WelcomePanel() {
    super(WELCOME_TITLE);
    try {
      // Any exception during layout is printed and swallowed, so the panel is still created,
      // possibly with only some of its components added.
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Tells if the back button is enabled.
   * 
   * @return false since we're on the first screen and this button should never
   *         be enabled.
   */
  @Override
  public boolean isBackButtonEnabled() {
    return false;
  }

  @Override
  public void saveData() {
    // this class doesn't have data to save.
  }

  /**
   * Populate the panel with data. This panel takes no user input, so only the
   * topic text is set.
   * 
   */
  @Override
  protected void populatePanel() {
    // Overwrites the English sentence set in jbInit, so once the panel has been populated the
    // intro always comes from the message bundle.
    m_tpTopic.setText(omniMessages.welcomeSubHeader());
  }

  /**
   * The three names registered here are the keys createTextPane passes to doc.getStyle. Each new
   * style has the shared default style as its parent, so any attribute it does not set itself,
   * such as the font family, is resolved from that parent.
   */
  protected void addStylesToDocument(StyledDocument doc) {
    // Initialize some styles.
    Style def = StyleContext.getDefaultStyleContext().getStyle(
        StyleContext.DEFAULT_STYLE);

    Style styleHeading = doc.addStyle("Heading", def);
    StyleConstants.setFontFamily(def, "Dialog");
    StyleConstants.setFontSize(styleHeading, 20);
    StyleConstants.setBold(styleHeading, true);

    Style styleSubHeading = doc.addStyle("Subheading", def);
    StyleConstants.setFontSize(styleSubHeading, 15);
    StyleConstants.setBold(styleSubHeading, true);

    Style styleNormal = doc.addStyle("Normal", def);
    StyleConstants.setBold(styleNormal, false);
    StyleConstants.setFontSize(styleNormal, 10);

    // Applied at offset 0 with replace set to true while the document is still empty, so its only
    // paragraph is centered before createTextPane inserts any text.
    MutableAttributeSet standard = new SimpleAttributeSet();
    StyleConstants.setAlignment(standard, StyleConstants.ALIGN_CENTER);
    doc.setParagraphAttributes(0, 0, standard, true);
  }

  /**
   * Component initialization.
   */
  private void jbInit() throws Exception {
    setLayout(gridBagLayout1);
    setBackground(SystemColor.control);
    m_tpTopic.setBackground(SystemColor.control);
    m_tpTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    m_tpTopic.setEditable(false);
    m_tpTopic.setFocusable(false);
    m_tpTopic
        .setText("XThis wizard will guide you through the steps required to install Omnireplicator. Click \"Next\" to continue this setup program.");
    JTextPane tpProductInfo = createTextPane();
    tpProductInfo.setFocusable(false);
    tpProductInfo.setEditable(false);
    tpProductInfo.setBackground(Color.white);
    jPanel1.setMinimumSize(new Dimension(10, 10));
    jPanel1.setPreferredSize(new Dimension(10, 10));
    jPanel1.setBackground(SystemColor.control);
    jPanel2.setBackground(SystemColor.control);
    jPanel3.setBackground(SystemColor.control);

    // Row 0 holds the intro across all three columns. Row 1 puts the product box in the middle
    // column between two filler panels. Row 2 is a filler across the full width. Every cell has
    // weight 1.0, so spare space is shared evenly and the box stays centered at roughly a third of
    // the width.
    add(m_tpTopic, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(11,
            11, 0, 11), 0, 0));
    add(tpProductInfo, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            22, 0, 22, 0), 0, 0));
    add(jPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            14, 1, 8, 6), 0, 0));
    add(jPanel2, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            22, 6, 0, 6), 0, 0));
    add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            24, 1, 0, 0), 0, 0));
    tpProductInfo.setBorder(BorderFactory.createLoweredBevelBorder());

  }

  private JTextPane createTextPane() {
    // The version goes into the localized productVersion message as a one-element argument array.
    Object[] versionArg = { OmniReplicatorVersion.getVersion() };
    String sVersion = omniMessages.productVersion(versionArg);
    String sCopyright = BrandResource.COPYRIGHT;
    String[] initString = { "\n\t" + PRODUCT_NAME + "\t\n",
        sVersion + "\n\n\n\n", sCopyright };

    String[] initStyles = { "Heading", "Subheading", "Normal" };

    JTextPane textPane = new JTextPane();
    StyledDocument doc = textPane.getStyledDocument();
    addStylesToDocument(doc);

    try {
      // Inserting at doc.getLength() appends each part, which keeps the three parts in array
      // order.
      for (int i = 0; i < initString.length; i++) {
        doc.insertString(doc.getLength(), initString[i], doc
            .getStyle(initStyles[i]));
      }
    } catch (BadLocationException ble) {
      // On failure only a log line is written, and the pane is returned with whatever text was
      // inserted before the error.
      LOG.logError("Couldn't insert initial text into text pane.");
    }
    return textPane;
  }

}
