/*
 * Builds the wizard page where the user types or browses for the installation directory, and
 * stores the trimmed path in the new install data's component data when the page is saved. jbInit
 * lays out a header label over a body holding a label, a text field, a browse button and a filler
 * panel, and populatePanel then sets the localized texts and enables browsing only for a local
 * session. verifyPanel rejects a blank field before anything is saved. getExecutor supplies
 * SpecifyInstallationDirPanelExecutor, which reads the install path from the new install data, so
 * it only sees the user's choice once saveData has run.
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

import norrabex.install.data.ComponentData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <code>SpecifyInstallationdirPanel</code> represents the wizard panel for
 * specifying the installation directory.
 */
public class SpecifyInstallationDirPanel extends WizardPanel {

   private static final OmniMessages omniMessages = MessageLoader.getInstance()
	    .getOmniMessages();

   private static final long serialVersionUID = -7761080618863088077L;
   /**
    * Title and help text are read once from the shared message bundle when the class loads.
    */
   private static String INSTALL_DIR_TITLE = omniMessages.installDirTitle();
   JLabel m_lblDetails = new JLabel();
   JLabel m_lblDirectory = new JLabel();
   JTextField m_tfDirectory = new JTextField();
   JButton m_pbBrowse = new JButton();
   /**
    * Empty filler placed last in the body grid with a large vertical weight, so it takes up spare
    * height and keeps the directory row near the top.
    */
   JPanel m_dummyPanel = new JPanel();

   GridBagLayout m_gblMain = new GridBagLayout();

   JPanel m_headerPanel = new JPanel();
   JPanel m_bodyPanel = new JPanel();

   GridBagLayout m_gblHeader = new GridBagLayout();
   GridBagLayout m_gblBody = new GridBagLayout();

   private static String HLP_INSTALLDIR = omniMessages.instDirDirHelp();

   /**
    * Creates an instance of <code>SpecifyInstallationdirPanel</code>
    */
   public SpecifyInstallationDirPanel() {

      super(INSTALL_DIR_TITLE);

      // Sets the base-class flag for a verifiable panel; verifyPanel below supplies the actual
      // check.
      m_bVerifiable = true;

      // Layout failures are only printed, so the panel is still constructed even if it may be
      // incomplete.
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
      // dependencies are to be verified for this panel
      PanelFactory.getInstance().setAllNotVisited();
      // setVisited comes after the reset so this panel ends up marked visited whatever the reset
      // cleared; swapping the two calls would leave it unmarked if the reset covers it.
      setVisited();
      InstallData currInstallData = InstallData.getNewInstance();
      
      ComponentData compData = currInstallData.getComponentData();
      // Component data is created and attached only on the first save, so the path always has a
      // holder and later saves reuse the same object.
      if (compData == null) {
	 compData = new ComponentData();
	 currInstallData.setComponentData(compData);
      }
      
      // Surrounding whitespace is dropped, so "  /opt/app " is stored as "/opt/app".
      compData.setInstallPath(m_tfDirectory.getText().trim());
   }

   /**
    * Populates the panel texts and enables browsing only for a local
    * <code>InstallSession</code>.
    */
   void populatePanel() {
      InstallData.getNewInstance();

      m_lblDetails.setText(omniMessages.instDirSubHeader());
      m_lblDirectory.setText(omniMessages.instDirDir());
      m_pbBrowse.setText(omniMessages.instDirBinBrowse());
      // Browse is offered only when the session is local; for any other session the path has to be
      // typed.
      if (InstallSession.getInstance().isLocal()) {
	    m_pbBrowse.setEnabled(true);
	  }
	  else {
	    m_pbBrowse.setEnabled(false);
	  }
   }

   /**
    * @sgraph.resume </p>
    *               Inspects the data for the panel and returns the result of
    *               the inspection.
    *               </p>
    */
   boolean verifyPanel() {
      String sInstallDir = m_tfDirectory.getText();

      // When isTextDefined rejects the raw, untrimmed field text, the error is set, focus is sent
      // back to the field and the page does not pass.
      if (VerifyInputWidgets.isTextDefined(sInstallDir) == true) {
	 return true;
      }
      else {
	 setError(omniMessages.instDirNoPath());
	 setFocusComponent(m_tfDirectory);
	 return false;
      }
   }

   /**
    * Returns the component that needs to be focused on as soon as the panel is
    * launched. Description copied from the parent class.
    * 
    * @return Component the component to be focused on.
    */
   Component getInitialFocusComponent() {
      return m_tfDirectory;
   }

   /**
    * Returns the help text in relation to the specified component.
    * 
    * @param a_comp
    *           <code>Component</code> which help-text is queried
    * @return help topic as a <code>String</code> object.
    */
   String getHelpText(Component a_comp) {
      // Components are compared by identity; the field and the browse button share one help text,
      // and every other component gets null.
      if (a_comp == m_tfDirectory || a_comp == m_pbBrowse) {
	 return HLP_INSTALLDIR;
      }

      return null;
   }

   /**
    * Builds the component tree once from the constructor; populatePanel later sets the label and
    * button texts from the message bundle, replacing the texts set here.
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
	    .setText("XEnter the installation directory and then click \"Next\".");
      m_lblDirectory.setBackground(SystemColor.control);
      m_lblDirectory.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_lblDirectory.setText("XDirectory:");
      m_tfDirectory.setBackground(SystemColor.white);
      m_tfDirectory.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_tfDirectory.setText("");
      // Hooks the field into the base class's shared focus and data-change handlers.
      m_tfDirectory.addFocusListener(FOCUS_HANDLER);
      m_tfDirectory.addKeyListener(DATA_CHANGE_HANDLER);

      m_pbBrowse.setBackground(SystemColor.control);
      m_pbBrowse.setFont(new Font("Dialog", Font.PLAIN, 11));
      m_pbBrowse.setText("XBrowse...");
      m_pbBrowse.addFocusListener(FOCUS_HANDLER);
      m_pbBrowse.addActionListener(new ActionListener() {

	 public void actionPerformed(ActionEvent e) {

	    m_pbBrowse_actionPerformed(e);
	 }
      });

      // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header spans the full row; its
      // weighty of 1 against the body's 16 gives the body about 16/17 of any extra height.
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
      // The label takes a whole body row; the field (width 1, weightx 1) and the button
      // (REMAINDER, weightx 0) then share the next row, so only the field stretches horizontally.
      m_bodyPanel.add(m_lblDirectory, new GridBagConstraints(0, 0, 0, 1, 1.0,
		0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 0), 0, 0));
      m_bodyPanel.add(m_tfDirectory, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
		1.0, 1.0, GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
		0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
		new Insets(0, 0, 0, 0), 0, 0));
      // A gridheight of 0 makes the filler take all remaining rows; its weighty of 13 against the
      // field row's 1 pushes the field row upward.
      m_bodyPanel.add(m_dummyPanel, new GridBagConstraints(
		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
		1.0, 13.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
   }

   private void m_pbBrowse_actionPerformed(ActionEvent e) {

      // The trimmed current text seeds the chooser, and whatever getPathFromUser returns replaces
      // the field content.
      String sInitialPath = m_tfDirectory.getText().trim();
      m_tfDirectory.setText(getPathFromUser(sInitialPath));
   }

   /**
    * The returned executor reads install.properties from the saved install path; if that fails, it
    * clears the old install data and marks the session as a first-time install.
    */
   AbstractExecutor getExecutor(EventProcessor a_eventProcessor) {
      return new SpecifyInstallationDirPanelExecutor(
		"SpecifyInstallationDirPanel", a_eventProcessor);
   }

}
