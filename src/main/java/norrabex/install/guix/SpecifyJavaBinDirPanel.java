/*
 * Builds the wizard page where the user gives the Java binary directory on the target host, and
 * saves the trimmed value in the new install data's Java data. The header names the target host,
 * and its wording depends on whether the old install data holds Java data. populatePanel also
 * pre-fills the field from that old data, while prepareToDisplay refreshes only the header and the
 * browse-button state each time the page is shown. Browsing is enabled only for a local session,
 * and verifyPanel blocks an empty path with an error and refocuses the field.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.JavaData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <code>SpecifyJavaBinDirPanel</code> represents the wizard panel for
 * specifying the Java binary directory.
 */
public class SpecifyJavaBinDirPanel extends WizardPanel {

   private static final OmniMessages omniMessages = MessageLoader.getInstance()
	    .getOmniMessages();
	    
   private static final long serialVersionUID = 4842942288554648315L;

   /**
    * Title and help text are fetched once from the message bundle when the class loads.
    */
   private static String JAVA_BIN_DIR_TITLE = omniMessages.javaBinDirTitle();

   private static String HLP_JAVA_BIN_DIR = omniMessages.javaDirDirHelp();

   JLabel m_lblDetails = new JLabel();
   JLabel m_lblDirectory = new JLabel();
   JTextField m_tfJavaBinDirectory = new JTextField();
   JButton m_pbBrowse = new JButton();

   JPanel m_headerPanel = new JPanel();
   JPanel m_bodyPanel = new JPanel();
   /**
    * Filler that takes the leftover body height so the input row stays at the top.
    */
   JPanel m_dummyPanel = new JPanel();

   GridBagLayout m_gblMain = new GridBagLayout();
   GridBagLayout m_gblHeader = new GridBagLayout();
   GridBagLayout m_gblBody = new GridBagLayout();

   /**
    * Creates an instance of <code>SpecifyJavaBinDirPanel</code>
    */
   public SpecifyJavaBinDirPanel() {

      super(JAVA_BIN_DIR_TITLE);

      // Sets the base-class flag marking this panel as verifiable; verifyPanel supplies the check.
      m_bVerifiable = true;

      try {
	 jbInit();
      }
      catch (Exception ex) {
	 ex.printStackTrace();
      }
   }

   /**
    * Persists the data entered by the user
    */
   public void saveData() {
      InstallData currInstallData = InstallData.getNewInstance();

      JavaData javadata = currInstallData.getJavaData();
      // Java data is created and attached only the first time, so a later save overwrites the path
      // in the same object.
      if (javadata == null) {
	 javadata = new JavaData();
	 currInstallData.setJavaData(javadata);
      }

      // The path is stored trimmed, while verifyPanel checks the raw text.
      javadata.setJavaBinPath(m_tfJavaBinDirectory.getText().trim());

   }

   protected void populatePanel() {
      // Browse is usable only for a local session.
      if (InstallSession.getInstance().isLocal()) {
	 m_pbBrowse.setEnabled(true);
      }
		
      else {
	 m_pbBrowse.setEnabled(false);
      }
      // The header depends on the host name and on whether old Java data exists; see
      // createHeaderText.
      m_lblDetails.setText(createHeaderText());
      m_lblDirectory.setText(omniMessages.javaDirDir());
      m_pbBrowse.setText(omniMessages.javaDirBtnBrowse());

      // pre-fill the previously specified Java binary directory
      // if user was installed before
      InstallData oldInstallData = InstallData.getOldInstance();
      JavaData javadata = oldInstallData.getJavaData();

      // With no old Java data the field is explicitly cleared rather than left with its earlier
      // content.
      if (javadata == null) {	// no previous installation

	 m_tfJavaBinDirectory.setText("");
	 return;
      }

      String sOldJavaBinDir = javadata.getJavaBinPath();

      // A null old path leaves the field as it was, unlike the no-data case above, which clears
      // it.
      if (sOldJavaBinDir != null) {
		// set the retrieved path to text field
	 m_tfJavaBinDirectory.setText(sOldJavaBinDir);
      }

   }

   /**
    * Prepare to display the panel.
    */
   void prepareToDisplay() {
      // Repeats the button and header logic of populatePanel but leaves the field text alone, so
      // what the user typed survives re-display while the header reflects the current host name
      // and old data.
      if (InstallSession.getInstance().isLocal()) {
	 m_pbBrowse.setEnabled(true);
      }
	  else {
	 m_pbBrowse.setEnabled(false);
      }
	  m_lblDetails.setText(createHeaderText());	 	  
	}

   /**
    * Return the help text in relation to the specified component.
    * 
    * @param a_comp
    *           <code>Component</code> which help-text is queried.
    * @return String containing the help text.
    */
   String getHelpText(Component a_comp) {
      // Identity comparison: the field and the browse button share one help text, and all other
      // components get null.
      if (a_comp == m_tfJavaBinDirectory || a_comp == m_pbBrowse) {
	 return HLP_JAVA_BIN_DIR;
      }
		
	  return null;
   }

   /**
    * Return the component that needs to be focused on as soon as the panel is
    * launched. Description copied from the parent class.
    * 
    * @return Component the component to be focused on.
    */
   Component getInitialFocusComponent() {
      return m_tfJavaBinDirectory;
   }

   /**
    * @sgraph.resume </p>
    *                Inspect the data for the panel and return the result of the
    *                inspection.
    *                </p>
    */
   protected boolean verifyPanel() {
      String sInstallDir = m_tfJavaBinDirectory.getText();

      // Fails when isTextDefined rejects the untrimmed text; it then sets the error, moves focus
      // to the field and returns false.
      if (VerifyInputWidgets.isTextDefined(sInstallDir) == true) {
	 return true;
      }

      setError(omniMessages.javaDirNoPath());
      setFocusComponent(m_tfJavaBinDirectory);

      return false;
   }

   /**
    * Builds the components once; the label and button texts set here are replaced by populatePanel
    * and prepareToDisplay.
    */
   private void jbInit() throws Exception {

      setLayout(m_gblMain);
      setFont(new Font("Dialog", Font.PLAIN, 11));
      setBackground(SystemColor.control);
	  m_dummyPanel.setBackground(SystemColor.control);
      m_headerPanel.setBackground(SystemColor.control);
      m_headerPanel.setLayout(m_gblHeader);
      m_bodyPanel.setBackground(SystemColor.control);
      m_bodyPanel.setLayout(m_gblBody);
      m_lblDetails.setBackground(SystemColor.control);
      m_lblDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_lblDetails
	    .setText("XEnter the Java binary directory located on \"xxx\" host and then click \"Next\".");
      m_lblDirectory.setBackground(SystemColor.control);
      m_lblDirectory.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_lblDirectory.setText("XJava Binary Directory:");
      m_tfJavaBinDirectory.setBackground(SystemColor.white);
      m_tfJavaBinDirectory.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_tfJavaBinDirectory.setText("");
      m_tfJavaBinDirectory.addFocusListener(FOCUS_HANDLER);
      m_tfJavaBinDirectory.addKeyListener(DATA_CHANGE_HANDLER);
      m_pbBrowse.setBackground(SystemColor.control);
      m_pbBrowse.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_pbBrowse.setText("XBrowse...");
      m_pbBrowse.addFocusListener(FOCUS_HANDLER);
      m_pbBrowse.addActionListener(new ActionListener() {

	 public void actionPerformed(ActionEvent e) {

	    m_pbBrowse_actionPerformed(e);
	 }
      });

      // Widths of 0 (REMAINDER) make full rows, and weighty 1 against 16 gives the body most of
      // the extra height.
      add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		new Insets(11, 11, 0, 11), 0, 0));
      add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11,
			11, 11, 11), 0, 0));
      m_headerPanel.add(m_lblDetails, new GridBagConstraints(0, 0, 0, 1, 1.0,
		1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
      m_bodyPanel.add(m_lblDirectory, new GridBagConstraints(0, 0, 0, 1, 1.0,
		0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 0), 0, 0));
      // The field gets width 1 and weightx 1 so it stretches, while the button ends the row with
      // weightx 0 and keeps its natural size.
      m_bodyPanel.add(m_tfJavaBinDirectory, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
		1.0, 1.0, GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
		0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
		new Insets(0, 0, 0, 0), 0, 0));
      // A gridheight of REMAINDER and a weighty of 13 let the filler absorb the vertical slack
      // below the input row.
      m_bodyPanel.add(m_dummyPanel, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
		1.0, 13.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
   }

   private void m_pbBrowse_actionPerformed(ActionEvent e) {

      // Seeds the chooser with the trimmed current text; the returned path replaces the field
      // text.
      String sInitialPath = m_tfJavaBinDirectory.getText().trim();
      m_tfJavaBinDirectory.setText(getPathFromUser(sInitialPath));
   }

   /**
    * Create the header text
    */
   private String createHeaderText() {
      // Requires host data on the new install data; the host name becomes the message's single
      // argument.
      InstallData newInstallData = InstallData.getNewInstance();
      String sHostName = newInstallData.getHostData().getHostName();
		Object subheaderArgs[] = {sHostName};
		
	  // Old Java data selects javaDirSubHeader, and its absence selects javaDirSubHeaderNew; both
	  // get the same argument, e.g. {"build01"}.
	  if (InstallData.getOldInstance().getJavaData() != null) {
	    return omniMessages.javaDirSubHeader(subheaderArgs);
	  }
	  
	return omniMessages.javaDirSubHeaderNew(subheaderArgs);
   }

}
