/*
 * Builds and runs a modal dialog that asks for a model name and a source to fetch it from: either
 * an HTTP server and directory, or a host and port with a security option. It reports whether the
 * user loaded or cancelled. jbInit lays out the widgets and hands them to a NewModelDlgMediator.
 * The radio-button handlers use that mediator to switch which group of fields is shown, and the Ok
 * handler uses it to validate and load. showDialog registers the window with the help system,
 * blocks until the dialog is hidden, and returns m_iButtonClicked, which Ok and Cancel set before
 * closing through onCancel.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.help.Help;

public class NewLoadModelDlg extends JDialog {

    /**
     * Result codes returned by showDialog to tell the caller which way the dialog closed.
     */
    public static int LOAD_BUTTON = 0;
    public static int CANCEL_BUTTON = 1;
    /**
     * Starts as CANCEL_BUTTON, so closing the window any way other than Ok still reports a cancel;
     * only a successful load in the Ok handler changes it to LOAD_BUTTON.
     */
    private int m_iButtonClicked = CANCEL_BUTTON;
    
    JPanel m_pnlMain = new JPanel();
    JPanel m_pnlAddModel = new JPanel();
    JLabel m_lblAddModel = new JLabel();
    JTextField m_tfModel = new JTextField();
    JComboBox m_cbModelList = new JComboBox();
    JPanel m_pnlGetDetails = new JPanel();
    TitledBorder titledBorder1;
    JRadioButton m_rbHttp = new JRadioButton();
    JLabel m_lblServer = new JLabel();
    JTextField m_tfServer = new JTextField();
    JLabel m_lblDirectory = new JLabel();
    JTextField m_tfDirectory = new JTextField();
    JRadioButton m_rbRemoteHost = new JRadioButton();
    JLabel m_lblHost = new JLabel();
    JTextField m_tfHost = new JTextField();
    JLabel m_lblPort = new JLabel();
    WholeNumberField m_tfPort = new WholeNumberField();
    JPanel m_pnlOptions = new JPanel();
    TitledBorder titledBorder2;
    JRadioButton m_rbNone = new JRadioButton();
    JRadioButton m_rbAuthenticationEncryption = new JRadioButton();
    JRadioButton m_rbAuthenticationOnly = new JRadioButton();
    JButton m_pbOk = new JButton();
    JButton m_pbCancel = new JButton();
    JButton m_pbHelp = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * Each group makes its radio buttons mutually exclusive: one group for the two source choices,
     * one for the security choices.
     */
    ButtonGroup m_bgSelectType = new ButtonGroup();
    ButtonGroup m_bgSecurityOptions = new ButtonGroup();
    
    
    /**
     * Created by displayCSH at the very start of jbInit and used by the Help button to show
     * context help for this dialog.
     */
    OmniCSHManager m_cshManager;



/**
 * Builds a dialog with no owner, an empty title and no modality; showDialog makes it modal before
 * showing it.
 */
public NewLoadModelDlg()
{
    this(null, "", false);
}

/**
 * Any exception from building the layout is printed and swallowed, so the caller can still get
 * back a partly built dialog.
 */
public NewLoadModelDlg(Frame frame, String title, boolean modal)
{
    super(frame, title, modal);
    try{
        jbInit();
        pack();
    }catch(Exception ex)
    {
        ex.printStackTrace();
    }
}

/**
 * Configures the widgets and places them in nested grid-bag panels: the main panel holds the model
 * panel and the button row, the model panel holds the name combo and the source panel, and the
 * source panel holds the HTTP rows, the host rows and the security panel. It then hands the
 * widgets to the mediator and sets the initial selections.
 */
private void jbInit() throws Exception {
        displayCSH();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Using:");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Security Options:");
        m_pnlMain.setLayout(gridBagLayout4);
        m_pnlAddModel.setLayout(gridBagLayout3);
        m_lblAddModel.setText("Add to the local cache a model named:");
        m_tfModel.setMinimumSize(new Dimension(6, 25));
        m_tfModel.setPreferredSize(new Dimension(6, 25));
        m_tfModel.setText("");
        m_tfModel.addKeyListener(new NewLoadModelDlg_m_tfModel_keyAdapter(this));
        m_cbModelList.setMinimumSize(new Dimension(6, 25));
        m_cbModelList.setPreferredSize(new Dimension(6, 25));
        // Editable, so a model name can be typed as well as picked from the list.
        m_cbModelList.setEditable(true);
        m_pnlGetDetails.setLayout(gridBagLayout2);
        m_pnlGetDetails.setBorder(titledBorder1);
        m_rbHttp.setText("HTTP Protocol");
        m_rbHttp.addItemListener(new NewLoadModelDlg_m_rbHttp_itemAdapter(this));
        m_lblServer.setText("Server:");
        m_tfServer.setText("");
        m_lblDirectory.setText("Directory:");
        m_tfDirectory.setText("");
        m_rbRemoteHost.setText("Host");
        m_rbRemoteHost.addItemListener(new NewLoadModelDlg_m_rbRemoteHost_itemAdapter(this));
        m_lblHost.setText("Host Name:");
        m_tfHost.setText("");
        m_lblPort.setText("Port Number:");
        m_tfPort.setText("");
        m_pnlOptions.setBorder(titledBorder2);
        m_pnlOptions.setLayout(gridBagLayout1);
        m_rbNone.setText("None");
        m_rbAuthenticationEncryption.setText("Encryption");
        m_pbOk.setMaximumSize(new Dimension(47, 24));
        m_pbOk.setMinimumSize(new Dimension(47, 24));
        m_pbOk.setPreferredSize(new Dimension(47, 24));
        m_pbOk.setText("Ok");
        m_pbOk.addActionListener(new NewLoadModelDlg_m_pbOk_actionAdapter(this));
        m_pbCancel.setMaximumSize(new Dimension(67, 24));
        m_pbCancel.setMinimumSize(new Dimension(67, 24));
        m_pbCancel.setPreferredSize(new Dimension(67, 24));
        m_pbCancel.setText("Cancel");
        m_pbCancel.addActionListener(new NewLoadModelDlg_m_pbCancel_actionAdapter(this));
        m_pbHelp.setMaximumSize(new Dimension(55, 24));
        m_pbHelp.setMinimumSize(new Dimension(55, 24));
        m_pbHelp.setPreferredSize(new Dimension(55, 24));
        m_pbHelp.setText("Help");
        // Help uses an inline listener, while the other buttons and fields use the separate
        // adapter classes; both kinds forward to the handler methods below.
        m_pbHelp.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            m_pbHelp_actionPerformed(e);
          }
        });
        m_pnlAddModel.setBorder(null);
        setResizable(false);
        setTitle("Add & Load New Model");
        m_pnlMain.setMinimumSize(new Dimension(450, 340));
        m_pnlMain.setPreferredSize(new Dimension(450, 340));
        getContentPane().add(m_pnlMain);
        m_pnlMain.add(m_pnlAddModel,
              new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 2, 1));
        m_pnlAddModel.add(m_lblAddModel,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST
                                                 , GridBagConstraints.NONE,new Insets(0, -1, 0, 0), 5, 3));
        m_pnlAddModel.add(m_cbModelList,
                          new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 246, -1));
        m_pnlAddModel.add(m_pnlGetDetails,
                          new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 0, 0, 0), -3, 7));
        m_pnlGetDetails.add(m_tfServer,
                            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                                   , GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 11), 326, 1));
        m_pnlGetDetails.add(m_lblServer,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 22), 0, 0));
        m_pnlGetDetails.add(m_lblDirectory,
                            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(5, 11, 7, 0), 0, 0));
        m_pnlGetDetails.add(m_tfDirectory,
                            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 11), 326, 1));
        m_pnlGetDetails.add(m_rbRemoteHost,
                            new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 311), 5, -4));
        m_pnlGetDetails.add(m_lblHost,
                            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 29), 0, 0));
        m_pnlGetDetails.add(m_tfHost,
                            new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                                                   , GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 11), 326, 1));
        m_pnlGetDetails.add(m_rbHttp,
                            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 101), 207, -8));
        m_pnlGetDetails.add(m_lblPort,
                            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 11, 10, 30), 0, 0));
        m_pnlGetDetails.add(m_tfPort,
                            new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
                                                   , GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 11), 326, 1));
        m_pnlGetDetails.add(m_pnlOptions,
                            new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 6, 11), -3, -5));
        m_pnlOptions.add(m_rbNone,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(1, 11, 0, 334), 5, -7));
        m_pnlOptions.add(m_rbAuthenticationEncryption,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 234), 7, -7));
        m_pnlMain.add(m_pbHelp,
                      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE, new Insets(11, 9, 15, 11), 23, -2));
        m_pnlMain.add(m_pbCancel,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE, new Insets(12, 11, 15, 0), 11, -2));
        // Ok sits in column 0 of the button row, and its 197-pixel left inset pushes the three
        // buttons toward the right edge.
        m_pnlMain.add(m_pbOk,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(13, 197, 15, 0), 31, -2));
        // The mediator receives the components here so its show, check and load calls can act on
        // them; this must happen before the selections below fire the item listeners, which call
        // into the mediator.
        m_dlgMediator.registerModelComponent(m_cbModelList);
        m_dlgMediator.registerHTTPComponents(m_rbHttp,
                                             m_lblServer, m_tfServer, m_lblDirectory, m_tfDirectory);
        m_dlgMediator.registerRemoteServerComponents(m_rbRemoteHost,
                                                     m_lblHost, m_tfHost, m_lblPort, m_tfPort,
                                                     m_pnlOptions, m_rbNone, m_rbAuthenticationEncryption,
                                                     m_rbAuthenticationOnly);
        m_bgSelectType.add(m_rbHttp);
        m_bgSelectType.add(m_rbRemoteHost);
        // The item listener is already attached, so this selection fires it, and the dialog opens
        // with the host fields shown and the HTTP fields hidden.
        m_rbRemoteHost.setSelected(true);
        m_bgSecurityOptions.add(m_rbNone);
        m_bgSecurityOptions.add(m_rbAuthenticationEncryption);
        // None is the starting security option.
        m_rbNone.setSelected(true);
        
        // Keeps all three buttons from being made the root pane's default button.
        m_pbCancel.setDefaultCapable(false);
        m_pbOk.setDefaultCapable(false);
        m_pbHelp.setDefaultCapable(false);
  }

/**
 * Initialised as a field, so it already exists when the constructor calls jbInit, even though it
 * is declared after that method.
 */
NewModelDlgMediator m_dlgMediator = new NewModelDlgMediator();


/**
 * setModal(true) makes show block until the dialog is hidden. The returned value is therefore the
 * one set by Ok or Cancel, or CANCEL_BUTTON if the window was closed another way. The window is
 * registered with the help system only while it is open.
 */
public int showDialog()
{
    OmniHelp.getInstance().getHelp();
    Help.registerClientWindow(this);
    this.setModal(true);
    super.show();
    OmniHelp.getInstance().getHelp();
    Help.unregisterClientWindow(this);
    return m_iButtonClicked;
}

/**
 * Item events fire on both selection and deselection, and this handler ignores which one occurred.
 * When the group switches, the old button's deselection fires before the new button's selection,
 * so the newly selected button's handler runs last and decides what is shown.
 */
void m_rbHttp_itemStateChanged(ItemEvent e) {
    m_dlgMediator.showHTTPComponents(true);
    m_dlgMediator.showRemoteHostComponents(false);
}

/**
 * Same as the HTTP handler with the groups swapped; for example, selecting Host after HTTP ends
 * with the host fields visible.
 */
void m_rbRemoteHost_itemStateChanged(ItemEvent e) {
    m_dlgMediator.showHTTPComponents(false);
    m_dlgMediator.showRemoteHostComponents(true);
}

/**
 * Runs once for each typed character. Consuming the event keeps a character such as '/' or '*' out
 * of the field, with a beep as feedback; any other character goes through.
 */
void m_tfModel_keyTyped(KeyEvent e) {
    // reject characters that are not allowed in a model name
    String strCompare = ".\\/:*?<>|";
    if(strCompare.indexOf(e.getKeyChar())!=-1)
    {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }
}

/**
 * The dialog closes only when the mediator reports that the required fields are filled and that
 * the load succeeded; otherwise it stays open and the result is left unchanged.
 */
void m_pbOk_actionPerformed(ActionEvent e) {
    if(m_dlgMediator.check4RequiredFields())
    {
        if(m_dlgMediator.loadModel())
        {
            m_iButtonClicked = LOAD_BUTTON;
            onCancel();
        }
    }
}

void m_pbCancel_actionPerformed(ActionEvent e) {
    m_iButtonClicked = CANCEL_BUTTON;
    onCancel();
}

/**
 * Hides and disposes the dialog, which ends the blocking show in showDialog; Ok also closes
 * through here after setting the result.
 */
public void onCancel() {
    this.setVisible(false);
    this.dispose();
}

/**
 * Shows the context help that displayCSH registered for this dialog.
 */
void m_pbHelp_actionPerformed(ActionEvent e) {
    m_cshManager.displayHelp(this);
}

/**
 * Creates the help manager from the shared help instance and registers this dialog's
 * context-sensitive help with it.
 */
void displayCSH()
{
    m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
    m_cshManager.addLoadNewModelCSH(this);
       
}
}
