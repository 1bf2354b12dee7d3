/*
 * Collects the initial and maximum Java heap sizes for one step of the installation wizard.
 * populatePanel sets the localized texts and fills both fields with defaults from a JavaConstraint
 * chosen by the new installation's host type, while populateValuesFromPreviousInstallations copies
 * the values from the previous installation's JavaData. verifyPanel checks the two fields, and
 * saveData writes their trimmed text into the new installation's JavaData. verifyPanel reads
 * m_constraint, which only populatePanel assigns, so populatePanel must run before any
 * verification.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import norrabex.install.data.ConstraintFactory;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaConstraint;
import norrabex.install.data.JavaData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This panel is used to specify the initial and maximum heap size.
 */
public class MemorySettingsPanel extends WizardPanel {

  /**
   * Shared message source: the help strings below and every text set in populatePanel and
   * verifyPanel are read from it.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final long serialVersionUID = 3895360478196050L;

  private static String MEMORY_SETTINGS_TITLE = omniMessages.memTitle();

  private static final String MEM_INITIAL_SIZE_HELP =
    omniMessages.memInitialSizeHelp();

  private static final String MEM_MAX_SIZE_HELP =
    omniMessages.memMaxSizeHelp();

  /**
   * AS400 variants of the two help texts; getHelpText returns these instead when the new
   * installation's host reports isAs400.
   */
  private static final String MEM_INITIAL_SIZE_HELP_AS400 =
    omniMessages.memInitialSizeHelpAs400();

  private static final String MEM_MAX_SIZE_HELP_AS400 =
    omniMessages.memMaxSizeHelpAs400();

  JTextArea m_taTopic = new JTextArea();
  JLabel m_lblInitialSize = new JLabel();
  JTextField m_tfInitialSize = new JTextField();
  JLabel m_lblMaxSize = new JLabel();
  JTextField m_tfMaxSize = new JTextField();
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel jPanel2 = new JPanel();
  GridBagLayout m_gblMain = new GridBagLayout();
  /**
   * Constraint for the current host type; null until populatePanel runs, after which verifyPanel
   * reads its default maximum from it.
   */
  private JavaConstraint m_constraint;

  /**
   * Constructor.
   */
  public MemorySettingsPanel() {
    super(MEMORY_SETTINGS_TITLE);
    m_bVerifiable = true;
    // Exceptions from jbInit are printed, not thrown, so the constructor still returns a panel if
    // layout setup fails part way.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * saves the panel information
   */
  public void saveData() {
    InstallData installData = InstallData.getNewInstance();
    JavaData javaData = installData.getJavaData();
    // The new installation may have no Java settings yet, so a JavaData is created and attached
    // before the two values are stored.
    if (javaData == null) {
      javaData = new JavaData();
      installData.setJavaData(javaData);
    }
    // Surrounding spaces are trimmed before storing, so " 512 " is saved as "512".
    javaData.setMaxMemory(m_tfMaxSize.getText().trim());
    javaData.setMinMemory(m_tfInitialSize.getText().trim());
  }

  void populateValuesFromPreviousInstallations() {
      // Unlike saveData, the JavaData is used without a null check, so the old instance must
      // already carry one.
      JavaData javaData = InstallData.getOldInstance().getJavaData();
      m_tfInitialSize.setText(javaData.getMinMemory());
      m_tfMaxSize.setText(javaData.getMaxMemory());
  }

  void populatePanel() {
    m_taTopic.setText(omniMessages.memSubHeader());
    m_lblInitialSize.setText(omniMessages.memInitialSize());
    m_lblMaxSize.setText(omniMessages.memMaxSize());
    // The host type of the new installation selects which JavaConstraint supplies the default
    // sizes.
    int nHostType = InstallData.getNewInstance().getHostData().getHostType();
    // Retrieve default values from the JavaConstraint cached
    // from which various constraints (default etc.) would be retrievable.
    m_constraint = ConstraintFactory.getJavaConstraint(nHostType);
    // The keys di.min.memory and di.max.memory give the default sizes, and any text already in the
    // fields is replaced by them.
    String sMinMem = m_constraint.getDefaultValue("di.min.memory") ;
    String sMaxMem = m_constraint.getDefaultValue("di.max.memory") ;
    m_tfInitialSize.setText(sMinMem);
    m_tfMaxSize.setText(sMaxMem);

  }

  String getHelpText(Component a_comp) {
    boolean bAs400 =
      InstallData.getNewInstance().getHostData().isAs400();
    // The help text depends on both the focused field and the host: an AS400 host gets the AS400
    // wording for the same field.
    if (a_comp == m_tfInitialSize) {
      return (bAs400 ? MEM_INITIAL_SIZE_HELP_AS400 : MEM_INITIAL_SIZE_HELP);
    }
    else if (a_comp == m_tfMaxSize) {
      return (bAs400 ? MEM_MAX_SIZE_HELP_AS400 : MEM_MAX_SIZE_HELP);
    }
    else {
      // Components other than the two fields, such as the labels, have no help text and yield
      // null.
      return null;
    }
  }

  Component getInitialFocusComponent() {
    return m_tfInitialSize;
  }

  /**
   * Checks run in order and stop at the first failure, which sets the error message and moves
   * focus to the field at fault.
   */
  boolean verifyPanel() {
    // Verify that the minimum heap size value has been supplied
    // and that its numeric.
    String sMinMemory = m_tfInitialSize.getText();
    if (!VerifyInputWidgets.isTextNumeric(sMinMemory)) {
      setError(omniMessages.memNoMinMem());
      setFocusComponent(m_tfInitialSize);
      return false;
    }
    // Check to see if the maximum heap size has been supplied
    // if yes then check if that is numeric
    boolean bAs400 = InstallData.getNewInstance().getHostData().isAs400();
    String sDefault = m_constraint.getDefaultValue("di.max.memory") ;
    String sMaxMemory = m_tfMaxSize.getText();
    // The maximum passes when numeric or when it equals the constraint's default ignoring case, so
    // the default text passes this check even if it is not a number.
    if (!VerifyInputWidgets.isTextNumeric(sMaxMemory) &&
        !sMaxMemory.equalsIgnoreCase(sDefault)) {
      String keyStr = (bAs400 ?
                       omniMessages.memNoMaxMemAs400() :
                       omniMessages.memNoMaxMem());
      setError(keyStr);
      setFocusComponent(m_tfMaxSize);
      return false;
    }
    // On AS400 hosts the ordering check is skipped. Example: min 256 with max 1024 passes since
    // 256 <= 1024; min 2048 with max 1024 fails and focus returns to the initial size field.
    if (!bAs400) {
      // The Initial heap size should be lesser than or equal to
      // maximum heap size
      int nMin = Integer.parseInt(sMinMemory);
      int nMax = Integer.parseInt(sMaxMemory);
      if (nMin > nMax) {
        String keyStr = omniMessages.memMinGrtMemAs400();
        setError(keyStr);
        setFocusComponent(m_tfInitialSize);
        return false;
      }
    }
    return true;
  }

  void jbInit() throws Exception {
    this.setLayout(m_gblMain);
    this.setBackground(SystemColor.control);
    m_taTopic.setBackground(SystemColor.control);
    m_taTopic.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_taTopic.setFocusable(false);
    // populatePanel later replaces these label and topic texts with localized messages.
    m_taTopic.setText("XEnter the initial and maximum heap size to allocate for data movement. Click \"Next\" to continue.");
    m_taTopic.setLineWrap(true);
    m_taTopic.setWrapStyleWord(true);
    m_lblInitialSize.setBackground(SystemColor.control);
    m_lblInitialSize.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_lblInitialSize.setText("XInitial Heap Size(MB):");
    m_tfInitialSize.setBackground(SystemColor.white);
    m_tfInitialSize.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_tfInitialSize.setText("");
    m_tfInitialSize.addFocusListener(FOCUS_HANDLER);
    m_tfInitialSize.addKeyListener(DATA_CHANGE_HANDLER);
    m_lblMaxSize.setBackground(SystemColor.control);
    m_lblMaxSize.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_lblMaxSize.setText("XMaximum Heap Size(MB):");
    m_tfMaxSize.setBackground(SystemColor.white);
    m_tfMaxSize.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_tfMaxSize.setText("");
    m_tfMaxSize.addFocusListener(FOCUS_HANDLER);
    m_tfMaxSize.addKeyListener(DATA_CHANGE_HANDLER);
    jPanel1.setLayout(gridBagLayout2);
    jPanel2.setBackground(SystemColor.control);
    jPanel2.setBorder(null);
    // jPanel2 is an empty spacer of fixed 200x12 size, placed beside the two fields.
    jPanel2.setMinimumSize(new Dimension(200, 12));
    jPanel2.setPreferredSize(new Dimension(200, 12));
    jPanel1.setBackground(SystemColor.control);
    // Grid: row 0 holds the topic across three columns; rows 1 and 2 hold a label in column 0 and
    // its field in column 1; jPanel2 sits in column 2 across both rows; jPanel1 spans row 3 with
    // 361x161 internal padding and weight so it takes the spare space below.
    this.add(m_taTopic, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
    this.add(m_lblMaxSize, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 10, 0), 5, 6));
    this.add(m_lblInitialSize, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 20), 6, 6));
    this.add(m_tfInitialSize, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 0), 0, 0));
    this.add(m_tfMaxSize, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 11, 0), 0, 0));
    this.add(jPanel1, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 11, 11), 361, 161));
    this.add(jPanel2, new GridBagConstraints(2, 1, 1, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 0, 0, 11), 0, 0));
  }
}
