/*
 * Shows a modal dialog for choosing a font's name, style and size, with a label that previews the
 * choice. jbInit builds three columns, each with a label, a read-only text field and a list, and
 * adds a sample panel and OK, Cancel and Help buttons. registerComponents hands these widgets to a
 * FontChooserMediator, and each list selection goes through it to refresh the text fields and
 * rebuild the preview font. After construction, callers must call initialize with the current
 * font, then showDialog, and then read the chosen font from getSelFont. Cancel and closing the
 * window put the initial font back on the preview; OK keeps the preview font.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/** This class displays the font settings for the console. You can change the font
 * family, style, and size in this dialog. Sample text shows the effect of the
 * properties that you change.
 */

// Font preferences

public class FontChooserDlg extends EscapeDialog 
{
  /** Omni's Logger. */

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(FontChooserDlg.class);
  
  /**
   * Holds the widget references and the backup font. It is created as a field initializer, so it
   * already exists when jbInit calls registerComponents from the constructor.
   */
  private FontChooserMediator m_fcMediator = new FontChooserMediator();
  TitledBorder titledBorder1;
  JPanel m_pnlMain = new JPanel();
  JPanel m_pnlFont = new JPanel();
  TitledBorder titledBorder2;
  JLabel m_lblName = new JLabel();
  JTextField m_tfFont = new JTextField();
  JList m_lstName = new JList();
  JScrollPane m_spNames = new JScrollPane();
  JLabel m_lblStyle = new JLabel();
  JTextField m_tfStyle = new JTextField();
  JScrollPane m_spStyles = new JScrollPane();
  /**
   * The order of the style names matters: previewFont uses a style's position in this array as the
   * java.awt.Font style value. For example, Font.BOLD is 1, so entry 1 must be the bold name.
   */
  JList m_lstStyle = new JList(MonConConstants.FONT_STYLE);
  JLabel m_lblSize = new JLabel();
  JScrollPane m_spSize = new JScrollPane();
  /**
   * lstSize_valueChanged casts each selected element to Integer, so the size array must hold
   * Integer objects.
   */
  JList m_lstSize = new JList(MonConConstants.FONT_SIZE);
  JTextField m_tfSize = new JTextField();
  JPanel m_pnlSample = new JPanel();
  JLabel m_lblSampleText = new JLabel();
  JButton m_pbOk = new JButton();
  JButton m_pbCancel = new JButton();
  JButton m_pbHelp = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  
  /** Reference to the Context Sensitive Help Manager. */
  OmniCSHManager m_cshManager;  

  /** Constructor.
    * @param frame Owner frame of the dialog.
    * @param title the title for the dialog.
    * @param modal true for a modal dialog
  */

  public FontChooserDlg(Frame frame, String title, boolean modal) 
  {
    // Builds the widgets and sizes the window. If jbInit throws, the error is only logged and the
    // caller still gets a partly built dialog.
    super(frame, title, modal);
    
    try 
    {
      jbInit();
      pack();
    }
    catch(Exception ex) 
    {
      LOG.error(ex.toString(), ex);
    }
  }

  /** No Argument Constructor. */

  public FontChooserDlg() 
  {
    // Uses the MonConFrm singleton as owner, with an empty title that jbInit later replaces with
    // "Font".
    this(MonConFrm.getInstance(), "", true);
  }

  /** Builds the UI. */
  void jbInit() throws Exception 
  {
    // display cxt sensitive help
    displayCSH();
    
    // The etched titled borders label the two boxes, which group the font properties and the
    // sample text.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder
      (Color.white,new Color(148, 145, 140)),"Sample Text:");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder
      (Color.white,new Color(148, 145, 140)),"Font Properties:");
    getContentPane().setLayout(gridBagLayout4);
    m_pnlMain.setLayout(gridBagLayout2);
    m_pnlFont.setBorder(titledBorder2);
    m_pnlFont.setMinimumSize(new Dimension(524, 229));
    // Tab order is set explicitly as a cycle: name list, style list, size list, OK, Cancel, Help,
    // and back to the name list.
    m_pnlFont.setNextFocusableComponent(m_lstName);
    m_pnlFont.setRequestFocusEnabled(false);
    m_pnlFont.setLayout(gridBagLayout1);
    m_lblName.setMaximumSize(new Dimension(50, 20));
    m_lblName.setMinimumSize(new Dimension(50, 20));
    m_lblName.setPreferredSize(new Dimension(50, 20));
    // setLabelFor makes Alt plus the mnemonic move focus to the paired list. Size uses 'I' because
    // 'S' is already taken by Style.
    m_lblName.setDisplayedMnemonic('N');
    m_lblName.setLabelFor(m_lstName);
    m_lblName.setText("Name:");
    m_tfStyle.setPreferredSize(new Dimension(4, 24));
    m_tfStyle.setRequestFocusEnabled(false);
    // The three text fields are display-only. The mediator writes to them, and previewFont reads
    // them back to build the sample font.
    m_tfStyle.setEditable(false);
    m_tfStyle.setBorder(BorderFactory.createLineBorder(Color.black));
    m_tfStyle.setMinimumSize(new Dimension(4, 24));
    m_lblStyle.setText("Style:");
    m_lblStyle.setMaximumSize(new Dimension(50, 20));
    m_lblStyle.setMinimumSize(new Dimension(50, 20));
    m_lblStyle.setPreferredSize(new Dimension(50, 20));
    m_lblStyle.setDisplayedMnemonic('S');
    m_lblStyle.setLabelFor(m_lstStyle);
    m_lblSize.setMaximumSize(new Dimension(50, 20));
    m_lblSize.setMinimumSize(new Dimension(50, 20));
    m_lblSize.setPreferredSize(new Dimension(50, 20));
    m_lblSize.setDisplayedMnemonic('I');
    m_lblSize.setLabelFor(m_lstSize);
    m_lblSize.setText("Size:");
    m_tfSize.setBorder(BorderFactory.createLineBorder(Color.black));
    m_tfSize.setMinimumSize(new Dimension(4, 24));
    m_tfSize.setPreferredSize(new Dimension(4, 24));
    m_tfSize.setRequestFocusEnabled(false);
    m_tfSize.setEditable(false);
    m_pnlSample.setBorder(titledBorder1);
    m_pnlSample.setRequestFocusEnabled(false);
    m_pnlSample.setLayout(gridBagLayout3);
    m_lblSampleText.setBorder(BorderFactory.createEtchedBorder());
    m_lblSampleText.setMaximumSize(new Dimension(430, 41));
    m_lblSampleText.setMinimumSize(new Dimension(430, 41));
    m_lblSampleText.setPreferredSize(new Dimension(430, 31));
    m_lblSampleText.setRequestFocusEnabled(false);
    m_lblSampleText.setHorizontalAlignment(SwingConstants.CENTER);
    m_lblSampleText.setHorizontalTextPosition(SwingConstants.CENTER);
    m_lblSampleText.setText("Sample Text");
    m_pbOk.setMaximumSize(new Dimension(49, 24));
    m_pbOk.setMinimumSize(new Dimension(49, 24));
    m_pbOk.setNextFocusableComponent(m_pbCancel);
    m_pbOk.setPreferredSize(new Dimension(49, 24));
    m_pbOk.setSelected(true);
    m_pbOk.setText("OK");
    m_pbCancel.setText("Cancel");
    m_pbCancel.setPreferredSize(new Dimension(49, 24));
    m_pbCancel.setMinimumSize(new Dimension(49, 24));
    m_pbCancel.setNextFocusableComponent(m_pbHelp);
    m_pbCancel.setMaximumSize(new Dimension(49, 24));
    // A fixed size keeps the absolute GridBag padding and insets below valid.
    this.setResizable(false);
    this.setTitle("Font");
    m_lstStyle.setNextFocusableComponent(m_lstSize);
    m_lstStyle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // These listeners also fire when initialize selects values programmatically, so the preview
    // follows both user and initial selections.
    m_lstStyle.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent e) 
      {
        lstStyle_valueChanged(e);
      }
    });
    m_lstName.setNextFocusableComponent(m_lstStyle);
    m_lstName.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_lstName.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent e) 
      {
        lstName_valueChanged(e);
      }
    });
    m_lstSize.setNextFocusableComponent(m_pbOk);
    m_lstSize.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_lstSize.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent e) 
      {
        lstSize_valueChanged(e);
      }
    });
    m_spNames.setMinimumSize(new Dimension(260, 132));
    m_spNames.setNextFocusableComponent(m_lstStyle);
    m_spStyles.setMinimumSize(new Dimension(59, 156));
    m_spStyles.setNextFocusableComponent(m_lstSize);
    m_spSize.setMinimumSize(new Dimension(20, 156));
    m_tfFont.setBorder(BorderFactory.createLineBorder(Color.black));
    m_tfFont.setMaximumSize(new Dimension(4, 24));
    m_tfFont.setMinimumSize(new Dimension(4, 24));
    m_tfFont.setNextFocusableComponent(m_lstName);
    m_tfFont.setPreferredSize(new Dimension(4, 24));
    m_tfFont.setRequestFocusEnabled(false);
    m_tfFont.setEditable(false);
    m_pnlMain.setNextFocusableComponent(m_lstName);
    m_pnlMain.setPreferredSize(new Dimension(460, 342));
    m_pbHelp.setMaximumSize(new Dimension(49, 24));
    m_pbHelp.setMinimumSize(new Dimension(49, 24));
    m_pbHelp.setNextFocusableComponent(m_lstName);
    m_pbHelp.setPreferredSize(new Dimension(49, 24));
    m_pbHelp.setText("Help");
    m_pbHelp.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        m_pbHelp_actionPerformed(e);
      }
    });
    m_spNames.getViewport().add(m_lstName, null);
    // The font panel uses column 0 for name, 1 for style and 2 for size, with row 0 for the label,
    // row 1 for the text field and row 2 for the list. Only the list row gets vertical weight.
    m_pnlFont.add(m_lblName, 
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(0, 11, 0, 110), -10, 0));
    m_pnlFont.add(m_spNames, 
      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, 22, 11, 0), -121, -24));
    m_pnlFont.add(m_tfFont, 
      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets(0, 11, 0, 0), 146, 0));
    m_spStyles.getViewport().add(m_lstStyle, null);
    m_pnlFont.add(m_lblStyle, 
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(0, 11, 0, 50), -12, 0));
    m_pnlFont.add(m_spStyles, 
      new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, 22, 11, 0), 18, -48));
    m_pnlFont.add(m_tfStyle, 
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets(0, 11, 0, 0), 84, 0));
    m_spSize.getViewport().add(m_lstSize, null);
    m_pnlFont.add(m_lblSize, 
      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(0, 11, 0, 60), -15, 0));
    m_pnlFont.add(m_spSize, 
      new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, 22, 11, 11), 57, -48));
    m_pnlFont.add(m_tfSize, 
      new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets(0, 11, 0, 11), 84, 0));
    // The main panel puts the font box in row 0 and the sample in row 1, both spanning all three
    // columns. Row 2 holds OK, Cancel and Help; OK's 149-pixel left inset pushes the buttons
    // toward the right.
    m_pnlMain.add(m_pnlFont, 
      new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(11, 11, 0, 11), -1, 5));
    m_pnlSample.add(m_lblSampleText, 
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, 11, 11, 11), 0, 0));
    m_pnlMain.add(m_pnlSample, 
      new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, 11, 0, 11), -83, -1));
    m_pnlMain.add(m_pbCancel, 
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(11, 5, 11, 0), 28, 0));
    m_pnlMain.add(m_pbOk, 
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(11, 149, 11, 0), 28, 0));
    m_pnlMain.add(m_pbHelp, 
      new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(11, 5, 11, 11), 28, 0));
    getContentPane().add(m_pnlMain, 
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets(0, -3, 0, 0), -61, 4));
    
    // OK only hides the dialog and leaves the preview font in place, so getSelFont returns the
    // user's choice.
    m_pbOk.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        thisWindowClosing();
      }
    });
    // Closing from the title bar counts as Cancel.
    this.addWindowListener(new WindowAdapter() 
    {
      public void windowClosing(WindowEvent e) 
      {
        this_windowClosing(e);
      }
    });
    m_pbCancel.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        onCancel();
      }
    });
    
    // Must run after every widget exists. It must also run before initialize, because the
    // mediator's list-filling and update methods use the registered references.
    registerComponents();
    m_pbOk.setDefaultCapable(false);
    m_pbCancel.setDefaultCapable(false);
    m_pbHelp.setDefaultCapable(false);
    // With OK as the root pane's default button, Enter confirms the dialog.
    getRootPane().setDefaultButton(m_pbOk);
  }

  void this_windowClosing(WindowEvent e) 
  {
    onCancel();
  }

  /** Event handler for the escape key. Restores the initial font setting
   * to the sample text.
  */

  @Override
  public void onCancel() {
    // The backup font is set only by initialize. Restoring it first makes getSelFont report the
    // original font after a cancel.
    m_fcMediator.restoreSettings();
    thisWindowClosing();
  }

  void thisWindowClosing() {
    setVisible(false);
    dispose();
  }

  /** Displays this dialog with context sensitive help.
   * @return always returns 0.
  */
  
  public int showDialog() 
  {
    // Registers the window with the help system for the whole modal session. show blocks until OK,
    // Cancel or close hides the dialog, and only then is the window unregistered.
    OmniHelp.getInstance().getHelp();
    Help.registerClientWindow(this);
    this.setModal(true);
    super.show();
    OmniHelp.getInstance().getHelp();
    Help.unregisterClientWindow(this);
    // The return value carries no outcome. Callers compare getSelFont with the font they passed in
    // to see the result.
    return 0;
  }

  private void registerComponents() 
  {
    // The mediator picks a field by the key "Name", "Style" or "Size" and ignores any other key. A
    // misspelled key leaves that reference null.
    m_fcMediator.registerComponent(m_tfFont, "Name");
    m_fcMediator.registerComponent(m_tfStyle, "Style");
    m_fcMediator.registerComponent(m_tfSize, "Size");
    m_fcMediator.registerComponent(m_lstName, "Name");
    m_fcMediator.registerComponent(m_lstSize, "Size");
    m_fcMediator.registerComponent(m_lstStyle, "Style");
    m_fcMediator.registerComponent(m_lblSampleText);
  }

  void lstName_valueChanged(ListSelectionEvent e) 
  {
    // Copies the selected name into the name text field and rebuilds the preview from all three
    // text fields.
    m_fcMediator.updateFont((String)m_lstName.getSelectedValue());
  }

  /** Returns the font selected by the user.
   * @return selected font.
  */

  public Font getSelFont() {
    // Returns whatever font the sample label holds: the preview after OK, or the backup after
    // Cancel.
    return m_lblSampleText.getFont();
  }

  /** To Initialize the components.
   * @param fntDisplayItem is the current font being used to display notes.
  */
  public void initialize(Font fntDisplayItem) {
    // Fills the name list with the distinct face names of all local fonts, then selects the given
    // font's family, style and size. It previews the font and stores it as the backup for Cancel.
    m_fcMediator.initialize(fntDisplayItem);
  }

  void lstStyle_valueChanged(ListSelectionEvent e) 
  {
    // The preview's style is the position of this name in the style array. If the style field's
    // text matches no entry, the search stops at the array length.
    m_fcMediator.updateStyle((String)m_lstStyle.getSelectedValue());
  }

  void lstSize_valueChanged(ListSelectionEvent e) 
  {
    // For example, selecting 12 writes "12" to the size field, and previewFont parses it back to
    // 12. An empty size field falls back to the size of the name field's own font.
    m_fcMediator.updateSize((Integer)m_lstSize.getSelectedValue());
  }

  void m_pbHelp_actionPerformed(ActionEvent e) 
  {
    // m_cshManager is always set here, because displayCSH runs at the start of jbInit.
    m_cshManager.displayHelp(this); 
  }
  
/** for context-sensitive help */
  void displayCSH () 
  {
    // Attaches the dialog's context-sensitive help entries through a manager built on the shared
    // OmniHelp instance.
    m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
    m_cshManager.addFontDlgCSH(this);  
  }

}
