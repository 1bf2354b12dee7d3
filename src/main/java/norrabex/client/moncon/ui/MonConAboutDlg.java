package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import norrabex.brand.BrandResource;
import norrabex.client.generic.Version;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *  This is the MonCon About box.
 *
 */

public class MonConAboutDlg extends JDialog
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  /**
   * The bundle is loaded while the instance is created, before the constructor body, so a missing
   * bundle throws out of construction instead of reaching the logging catch below.
   */
  private final ResourceBundle m_rbAboutDlg = 
      ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");
  
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConAboutDlg.class);
    
/**  
 * instance variables
 */    
ImageIcon    m_icnMonCon; 
JPanel       m_pnlMainAbout = new JPanel();
JPanel       m_pnlMonConDetails = new JPanel();
JPanel       m_pnlCopyright = new JPanel();
TitledBorder titledBorder1;
JTextArea       m_pnlMCVersion = new JTextArea();
JButton      m_pbOk = new JButton();
GridBagLayout gridBagLayout1 = new GridBagLayout();
GridBagLayout gridBagLayout3 = new GridBagLayout();
JLabel m_lblProductName = new JLabel();
JLabel m_lblLTCopyright = new JLabel();
JLabel m_lblRightsReserved = new JLabel();
JLabel m_mcIcon = new JLabel();
GridBagLayout gridBagLayout2 = new GridBagLayout(); 


/**  
 * MonConAboutDlg.
 * @param frame
 * @param title
 * @param modal
 */
public MonConAboutDlg(Frame frame, String title, boolean modal)
{
  super(frame, title, modal);
  try
  {
    // If any step of jbInit throws, for example when the icon key is missing, the rest of jbInit
    // and the pack call are skipped and the exception is only logged.
    jbInit();
    pack();
  }
  catch(Exception ex)
  {
    LOG.error(ex.toString(),ex);
  }
}


/**  
* MonConAboutDlg.
*/
public MonConAboutDlg()
{
  // No owner frame, an empty title and not modal; showDialog later switches the dialog to modal.
  this(null, "", false);
}

void jbInit() throws Exception
{
  m_pnlMainAbout.setLayout(gridBagLayout3);
  m_pnlMonConDetails.setMaximumSize(new Dimension(450, 130));
  m_pnlMonConDetails.setMinimumSize(new Dimension(450, 130));
  m_pnlMonConDetails.setPreferredSize(new Dimension(450, 130));
  m_pnlMonConDetails.setRequestFocusEnabled(true);
  m_pnlMonConDetails.setLayout(gridBagLayout2);
  m_pnlCopyright.setLayout(gridBagLayout1);
  // Disabled, not editable and painted in the "control" colour so that the version text reads as
  // static text; line wrap is turned on below.
  m_pnlMCVersion.setBackground(UIManager.getColor("control"));
  m_pnlMCVersion.setEnabled(false);
  m_pnlMCVersion.setFont(new Font("Dialog", Font.PLAIN, 12));
  m_pnlMCVersion.setMaximumSize(new Dimension(255, 51));
  m_pnlMCVersion.setMinimumSize(new Dimension(255, 51));
  m_pnlMCVersion.setOpaque(true);
  m_pnlMCVersion.setPreferredSize(new Dimension(255, 51));
  m_pnlMCVersion.setEditable(false);
  // The version string is on the first line and the brand additional info on the next.
  m_pnlMCVersion.setText(Version.VERSION + "\n" + omniMessages.brandAdditionalInfo());
  m_pnlMCVersion.setLineWrap(true);
  m_pbOk.setMaximumSize(new Dimension(60, 24));
  m_pbOk.setMinimumSize(new Dimension(60, 24));
  m_pbOk.setPreferredSize(new Dimension(60, 24));
  m_pbOk.setText("Ok");
  m_pbOk.addActionListener(new ActionListener()
                           {
  public void actionPerformed(ActionEvent e)
  {
    m_pbOk_actionPerformed(e);
  }
 });
  m_lblProductName.setFont(new Font("Dialog", Font.PLAIN, 20));
  m_lblProductName.setHorizontalAlignment(SwingConstants.CENTER);
  m_lblProductName.setText(BrandResource.MONCON);
  m_lblLTCopyright.setFont(new Font("Dialog", Font.PLAIN, 11));
  m_lblLTCopyright.setMaximumSize(new Dimension(280, 17));
  m_lblLTCopyright.setMinimumSize(new Dimension(280, 17));
  m_lblLTCopyright.setPreferredSize(new Dimension(280, 17));
  m_lblLTCopyright.setRequestFocusEnabled(true);
  m_lblLTCopyright.setHorizontalAlignment(SwingConstants.LEFT);
  String sCompany = omniMessages.brandCompany();
  String sYears = omniMessages.brandYears();
  // The arguments go to brandCopyRight in the order years, then company, and the result gets the
  // reserved-rights suffix added below.
  Object[] copyrightArgs = {sYears, sCompany};
  String sCopyright = omniMessages.brandCopyRight(copyrightArgs);

  m_lblLTCopyright.setText(sCopyright + ". All rights reserved.");
  m_lblRightsReserved.setHorizontalAlignment(SwingConstants.LEFT);
  m_lblRightsReserved.setMaximumSize(new Dimension(260, 34));
  m_lblRightsReserved.setMinimumSize(new Dimension(260, 34));
  m_lblRightsReserved.setPreferredSize(new Dimension(260, 34));
  String sAdditionalInfo = "";
  // HTML content lets the label wrap within its 260-pixel width; with the empty info string the
  // label shows nothing.
  m_lblRightsReserved.setText("<html>" + sAdditionalInfo + "</html>");
  addWindowListener(new java.awt.event.WindowAdapter()
 {
  public void windowClosing(WindowEvent e)
  {
    this_windowClosing(e);
  }
 });
  m_mcIcon.setMaximumSize(new Dimension(150, 109));
  m_mcIcon.setMinimumSize(new Dimension(150, 109));
  m_mcIcon.setPreferredSize(new Dimension(150, 109));
  m_pnlMainAbout.setMinimumSize(new Dimension(474, 200));
  m_pnlMainAbout.setPreferredSize(new Dimension(474, 200));
  this.setResizable(false);
  getContentPane().add(m_pnlMainAbout);
  
  // The details panel sits in row 0 of the main panel and the OK button in row 2, with nothing
  // placed in row 1.
  m_pnlMainAbout.add(m_pnlMonConDetails,
    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 0, 11), 0, 0));
  m_pnlMonConDetails.add(m_lblProductName,
    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  m_pnlMonConDetails.add(m_pnlMCVersion,
    new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  m_pnlMonConDetails.add(m_lblLTCopyright,
    new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  m_pnlMonConDetails.add(m_lblRightsReserved,
    new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  // The 300-pixel left inset together with the EAST anchor pushes the button to the right edge
  // under the details panel.
  m_pnlMainAbout.add(m_pbOk,
    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(11, 300, 19, 11), 0, 0));
  m_pnlMonConDetails.add(m_mcIcon,
    new GridBagConstraints(0, 0, 1, 4, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  m_pbOk.setDefaultCapable(false);
  // Makes Enter anywhere in the dialog activate OK through the root pane.
  getRootPane().setDefaultButton(m_pbOk);

  // The image path comes from the MONCONABOUT_ICON key and is found through the class loader; a
  // missing key throws MissingResourceException, which the constructor logs.
  m_icnMonCon = 
      new ImageIcon(MonConAboutDlg.class.getClassLoader().getResource(m_rbAboutDlg.getString("MONCONABOUT_ICON")));
  m_mcIcon.setIcon(m_icnMonCon);
}




/**
 * This is the AboutDialog box's show method.
 * It displays the AboutDialog box.
 */
public int showDialog()
{
  // Showing a modal dialog blocks here until OK or the close box hides it; the result is always 0.
  this.setModal(true);
  super.show();
  return 0;
}

/**  
 * m_pbOk_actionPerformed
 * @param e
 */
void m_pbOk_actionPerformed(ActionEvent e)
{
  thisWindowClosing();
}


/**  
 * thisWindowClosing
 */
private void thisWindowClosing()
{
  // Hiding comes first, then dispose frees the window's native resources; the button path and the
  // close-box path both arrive here.
  this.setVisible(false);
  this.dispose();
}


/**  
 * this_windowClosing
 * @param e
 */
void this_windowClosing(WindowEvent e)
{
  thisWindowClosing();
}


}
