/*
 * Modal dialog that wraps a MonConColorPickerPanel seeded with a starting color and offers OK,
 * Cancel and Help buttons. OK only hides and disposes the window, leaving the picked color in the
 * panel. Cancel and closing the window first set the panel to what its restoreColor returns, so
 * getColor after showDialog gives either the new color or that restored one. Help opens the
 * customize-look topic through a context help manager that is built while the layout is set up.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

public class LAFColorChooserDlg extends EscapeDialog {
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  MonConColorPickerPanel m_pnlMain = new MonConColorPickerPanel();
  JButton m_pbOk = new JButton();
  JButton m_pbHelp = new JButton();
  JButton m_pbCancel = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  OmniCSHManager m_cshManager;
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(LAFColorChooserDlg.class);
  /**
   * The color is set on the panel before jbInit builds the layout; any exception is only logged,
   * so the caller may get back a partly built dialog.
   */
  public LAFColorChooserDlg(Frame frame, String title, boolean modal, Color clrDisplayItem) {
    super(frame, title, modal);
    try {
      m_pnlMain.setColor(clrDisplayItem);
      jbInit();
      pack();
    }
    catch(Exception ex) {
      LOG.error(ex.toString(), ex);
    }
  }

  /**
   * Uses the main frame as owner and an empty title, which jbInit then replaces with Color.
   */
  public LAFColorChooserDlg(Color clrDisplayItem) {
    this(MonConFrm.getInstance(), "", true, clrDisplayItem);
  }

  void jbInit() throws Exception {
  	// Runs first so that m_cshManager already exists by the time the Help button's listener can
  	// use it.
  	displayCSH();
    getContentPane().setLayout(gridBagLayout3);
    m_pnlMain.setLayout(gridBagLayout1);
    m_pnlMain.setBackground(Color.white);
    m_pnlMain.setBorder(BorderFactory.createLineBorder(Color.black));
    m_pnlMain.setMinimumSize(new Dimension(200, 180));
    m_pnlMain.setPreferredSize(new Dimension(200, 180));
    m_pbOk.setMaximumSize(new Dimension(49, 24));
    m_pbOk.setMinimumSize(new Dimension(49, 24));
    m_pbOk.setPreferredSize(new Dimension(49, 24));
    m_pbOk.setText("OK");
    m_pbHelp.setMaximumSize(new Dimension(49, 24));
    m_pbHelp.setMinimumSize(new Dimension(49, 24));
    m_pbHelp.setPreferredSize(new Dimension(49, 24));
    m_pbHelp.setText("Help");
    m_pbHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbHelp_actionPerformed(e);
      }
    });
    this.setResizable(false);
    this.setTitle("Color");
    m_pbCancel.setMaximumSize(new Dimension(79, 24));
    m_pbCancel.setMinimumSize(new Dimension(79, 24));
    m_pbCancel.setPreferredSize(new Dimension(73, 24));
    m_pbCancel.setText("Cancel");
    m_pbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel();
      }
    });
    // The picker panel spans all three columns of row 0, and OK, Cancel and Help share row 1.
    getContentPane().add(m_pnlMain, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 7, 11, 5), 0, -4));
    getContentPane().add(m_pbOk, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 75, 11, 0), 28, 0));
    getContentPane().add(m_pbCancel, new GridBagConstraints(1, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 5, 11, 0), 5, 0));
    getContentPane().add(m_pbHelp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 5, 11, 11), 28, 0));
    m_pnlMain.setSize(341,298);
    m_pbOk.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        m_pbOK_actionPerformed(e);
      }
    });
    // Closing the window goes through the same path as Cancel, so the panel color is reset either
    // way.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        onCancel();
      }
    });
    // Only OK is made the root pane's default button, so pressing Enter triggers OK.
    m_pbOk.setDefaultCapable(false);
    m_pbCancel.setDefaultCapable(false);
    m_pbHelp.setDefaultCapable(false);
    getRootPane().setDefaultButton(m_pbOk);
  }
  
  public void m_pbOK_actionPerformed(ActionEvent e) {
    thisWindowClosing();
  }
  
  /**
   * Registers the dialog with the help system for as long as it is shown. Because the dialog is
   * modal, show blocks until OK or Cancel hides it; the fixed 0 carries no result, so callers read
   * getColor afterwards.
   */
  public int showDialog() {
  	OmniHelp.getInstance().getHelp();
  	Help.registerClientWindow(this);
  	setModal(true);
    super.show();
    OmniHelp.getInstance().getHelp();
  	Help.unregisterClientWindow(this);
  	return 0;
  }

  void thisWindowClosing() {
    this.setVisible(false);
    this.dispose();
  }

  public Color getColor() {
    return m_pnlMain.getColor();
  }

  @Override
  public void onCancel() {
    // Resetting before closing makes getColor report the restored color instead of the one picked
    // before Cancel.
    m_pnlMain.setColor(m_pnlMain.restoreColor());
    this.thisWindowClosing();
  }

  void m_pbHelp_actionPerformed(ActionEvent e) {
  	m_cshManager.showHelp4CustomizeLook(this);
  }
  void displayCSH() {
		m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
		m_cshManager.addCustomizeLookCSH(this);
  }
}
