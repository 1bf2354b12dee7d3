/*
 * A modal Swing dialog for choosing a look-and-feel and the font, foreground and background colors
 * of each display item, with a sample label. jbInit builds and lays out every component and wires
 * each button, list and window event to a handler method. The handlers hand nearly all state work
 * to a CustomizeDialogMediator, which receives the combo box, list and four labels through
 * registerComponents. Color and font buttons open chooser dialogs and pass the choice back before
 * asking the mediator to update. Apply calls applySettings and closes, while Cancel and the window
 * close box call restoreSettings and close.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

public class MonConCustomizeDialog extends EscapeDialog {
    private final static OmniLogger LOG = OmniLogger.getOmniLogger(MonConCustomizeDialog.class);
    
    /**
     * Built in the constructor before jbInit runs, because jbInit ends by calling
     * registerComponents, which needs it.
     */
    private final CustomizeDialogMediator m_customizeMediator;
    private final HashMap m_hmValues;
    private final Frame m_frame;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JPanel m_pnlMain = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel m_pnlLAF = new JPanel();
    JComboBox m_cbLAF = new JComboBox();
    TitledBorder titledBorder3;
    JPanel m_pnlFont = new JPanel();
    JPanel m_pnlColor = new JPanel();
    TitledBorder titledBorder4;
    JLabel m_lblForeground = new JLabel();
    JLabel m_lblFGColor = new JLabel();
    JButton m_pbFG = new JButton();
    JButton m_pbBG = new JButton();
    JLabel m_lblBGColor = new JLabel();
    JLabel m_lblBackGround = new JLabel();
    JPanel m_pnlSample = new JPanel();
    JLabel m_lblSampleText = new JLabel();
    JPanel m_pnlButton = new JPanel();
    JButton m_pbOk = new JButton();
    JButton m_pbHelp = new JButton();
    JPanel m_pnlDisplayItems = new JPanel();
    TitledBorder titledBorder5;
    JScrollPane m_spDisplayItems = new JScrollPane();
    JList m_lstDisplayItems = new JList();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    GridBagLayout gridBagLayout8 = new GridBagLayout();
    JLabel m_lblFontProperties = new JLabel();
    JButton m_pbSelectFont = new JButton();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JButton m_pbCancel = new JButton();
    JButton m_pbPreview = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton m_pbDefault = new JButton();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    /**
     * Set by displayCSH at the start of jbInit; the Help button handler calls through it.
     */
    OmniCSHManager m_cshManager;

    /**
     * The mediator is created before jbInit, which relies on it. Any exception from building the
     * UI is logged and not rethrown, so a caller can receive a dialog whose components were only
     * partly set up.
     */
    public MonConCustomizeDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        m_frame = frame;
        m_customizeMediator = new CustomizeDialogMediator(this);
        m_hmValues = new HashMap();

        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            LOG.error(ex.toString(), ex);
        }
    }
    
    /**
     * No owner, an empty title and not modal; showDialog still forces modality before showing.
     */
    public MonConCustomizeDialog() {
        this(null, "", false);
    }

    void jbInit() throws Exception {
        // Runs first so the help manager exists before any handler can use it.
        displayCSH();
        titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                "Display Items:");
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(178, 178, 178)),
                "Look and feel:");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                "Sample:");
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(178, 178, 178)),
                "Font Properties:");
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                "Color:");

        m_pnlMain.setLayout(gridBagLayout8);
        jPanel1.setLayout(gridBagLayout6);
        m_pnlLAF.setBorder(titledBorder1);
        // The explicit focus chain runs: look-and-feel combo, Preview, display item list, font
        // button, foreground button, background button, Default, Apply, Cancel, Help, with each
        // link set at that component's own setup.
        m_pnlLAF.setNextFocusableComponent(m_cbLAF);
        m_pnlLAF.setLayout(gridBagLayout1);
        m_pnlFont.setBorder(titledBorder3);
        m_pnlFont.setMinimumSize(new Dimension(354, 60));
        m_pnlFont.setPreferredSize(new Dimension(354, 60));
        m_pnlFont.setLayout(gridBagLayout3);
        m_pnlColor.setBorder(titledBorder4);
        m_pnlColor.setLayout(gridBagLayout4);
        // Together with setLabelFor, pressing the F mnemonic moves focus to the foreground color
        // button rather than to the label itself.
        m_lblForeground.setDisplayedMnemonic('F');
        m_lblForeground.setLabelFor(m_pbFG);
        m_lblForeground.setText("Foreground:");
        m_lblFGColor.setBorder(BorderFactory.createLineBorder(Color.black));
        // A JLabel is not opaque by default, so without this its background, which serves as the
        // color swatch, would not be painted.
        m_lblFGColor.setOpaque(true);
        m_pbFG.setMaximumSize(new Dimension(115, 24));
        m_pbFG.setMinimumSize(new Dimension(115, 24));
        m_pbFG.setNextFocusableComponent(m_pbBG);
        m_pbFG.setPreferredSize(new Dimension(115, 24));
        m_pbFG.setText("...");
        m_pbFG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbFG_actionPerformed(e);
            }
        });
        m_pbBG.setMaximumSize(new Dimension(115, 24));
        m_pbBG.setMinimumSize(new Dimension(115, 24));
        m_pbBG.setNextFocusableComponent(m_pbDefault);
        m_pbBG.setPreferredSize(new Dimension(115, 24));
        m_pbBG.setMnemonic('0');
        m_pbBG.setText("...");
        m_pbBG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbBG_actionPerformed(e);
            }
        });

        m_lblBGColor.setBorder(BorderFactory.createLineBorder(Color.black));
        m_lblBGColor.setOpaque(true);
        m_lblBackGround.setDisplayedMnemonic('B');
        m_lblBackGround.setLabelFor(m_pbBG);
        m_lblBackGround.setText("Background:");
        m_pnlSample.setBorder(titledBorder2);
        m_pnlSample.setLayout(gridBagLayout5);
        m_lblSampleText.setBorder(BorderFactory.createLineBorder(Color.black));
        m_lblSampleText.setHorizontalAlignment(SwingConstants.CENTER);
        m_lblSampleText.setHorizontalTextPosition(SwingConstants.CENTER);
        m_lblSampleText.setText("Sample Text");
        // Opaque for the same reason as the swatches, so that a background color set on the sample
        // text is actually drawn.
        m_lblSampleText.setOpaque(true);
        m_pnlButton.setLayout(gridBagLayout7);
        m_pbOk.setMaximumSize(new Dimension(79, 24));
        m_pbOk.setMinimumSize(new Dimension(79, 24));
        m_pbOk.setNextFocusableComponent(m_pbCancel);
        m_pbOk.setPreferredSize(new Dimension(79, 24));
        m_pbOk.setMnemonic('A');
        m_pbOk.setText("Apply");

        m_pbHelp.setMaximumSize(new Dimension(79, 24));
        m_pbHelp.setMinimumSize(new Dimension(79, 24));
        m_pbHelp.setPreferredSize(new Dimension(79, 24));
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbHelp_actionPerformed(e);
            }

        });
        m_cbLAF.setMaximumSize(new Dimension(32767, 24));
        m_cbLAF.setMinimumSize(new Dimension(121, 24));
        m_cbLAF.setNextFocusableComponent(m_pbPreview);
        m_cbLAF.setPreferredSize(new Dimension(125, 24));
        this.setResizable(false);
        // Closing from the title bar goes through onCancel, so it restores settings exactly as the
        // Cancel button does.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        m_pnlDisplayItems.setBorder(titledBorder5);
        m_pnlDisplayItems.setLayout(gridBagLayout2);
        m_lstDisplayItems.setNextFocusableComponent(m_pbSelectFont);
        // Handlers read getSelectedValue, which yields only one item, so single selection keeps
        // the list consistent with what they act on.
        m_lstDisplayItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_lstDisplayItems.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstDisplayItems_valueChanged(e);
            }

        });
        // Typing in the list refreshes the display the same way a selection change does, using
        // whatever item is selected afterward.
        m_lstDisplayItems.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                lstDisplayItems_keyTyped(e);
            }
        });

        m_lblFontProperties.setBorder(BorderFactory.createLineBorder(Color.black));
        m_lblFontProperties.setMaximumSize(new Dimension(43, 24));
        m_lblFontProperties.setMinimumSize(new Dimension(43, 24));
        m_lblFontProperties.setPreferredSize(new Dimension(43, 24));
        m_lblFontProperties.setHorizontalAlignment(SwingConstants.CENTER);
        m_lblFontProperties.setHorizontalTextPosition(SwingConstants.CENTER);
        m_pbSelectFont.setMaximumSize(new Dimension(79, 24));
        m_pbSelectFont.setMinimumSize(new Dimension(79, 24));
        m_pbSelectFont.setNextFocusableComponent(m_pbFG);
        m_pbSelectFont.setText("...");
        m_pbSelectFont.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbSelectFont_actionPerformed(e);
            }

        });
        m_spDisplayItems.setMinimumSize(new Dimension(260, 132));
        m_pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbCancel_actionPerformed(e);
            }

        });
        m_pbCancel.setText("Cancel");
        m_pbCancel.setPreferredSize(new Dimension(79, 24));
        m_pbCancel.setMinimumSize(new Dimension(79, 24));
        m_pbCancel.setNextFocusableComponent(m_pbHelp);
        m_pbCancel.setMaximumSize(new Dimension(79, 24));
        m_pbPreview.setDefaultCapable(false);
        m_pbPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbPreview_actionPerformed(e);
            }

        });
        m_pbPreview.setText("Preview");
        m_pbPreview.setPreferredSize(new Dimension(79, 24));
        m_pbPreview.setMnemonic('P');
        m_pbPreview.setNextFocusableComponent(m_lstDisplayItems);
        m_pbPreview.setMinimumSize(new Dimension(79, 24));
        m_pbPreview.setMaximumSize(new Dimension(79, 24));
        m_pbDefault.setDefaultCapable(false);
        m_pbDefault.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    pbDefault_actionPerformed(e);
                }
            });
        m_pbDefault.setText("Default");
        m_pbDefault.setPreferredSize(new Dimension(79, 24));
        m_pbDefault.setMnemonic('D');
        m_pbDefault.setMinimumSize(new Dimension(79, 24));
        m_pbDefault.setNextFocusableComponent(m_pbOk);
        m_pbDefault.setMaximumSize(new Dimension(79, 24));
        this.getContentPane().add(m_pnlMain, BorderLayout.CENTER);
        // The inner panel stacks its sections by gridy: look-and-feel at row 0, display items at
        // row 1 (added further down), font at 2, color at 3 and sample at 4. The button row sits
        // below it in the main panel.
        m_pnlMain.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 5));
        jPanel1.add(m_pnlLAF, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_pnlLAF.add(m_cbLAF, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 11, 11, 0), 135, 0));
        m_pnlLAF.add(m_pbPreview, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 11, 11, 11), 0, 0));
        jPanel1.add(m_pnlFont, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 15, 0));
        jPanel1.add(m_pnlColor, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 10, 0));
        m_pnlColor.add(m_lblForeground, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 11, 11, 0), 0, 0));
        m_pnlColor.add(m_lblFGColor, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 11, 0), 42, 21));
        // A negative ipadx shrinks the cell below the preferred size: with a 115 by 24 preferred
        // size, -80 and -1 give roughly 35 by 23 pixels.
        m_pnlColor.add(m_pbFG, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 0, 11, 0), -80, -1));
        // Columns follow gridx, not the order of the add calls: foreground label, foreground
        // swatch, foreground button, then background label at 3, background swatch at 4 and
        // background button at 5.
        m_pnlColor.add(m_lblBGColor, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 11, 0), 42, 21));
        m_pnlColor.add(m_lblBackGround, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 38, 11, 0), 0, 0));
        m_pnlColor.add(m_pbBG, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 0, 11, 11), -80, -1));
        jPanel1.add(m_pnlSample, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_pnlSample.add(m_lblSampleText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 11, 11, 11), 263, 11));
        jPanel1.add(m_pnlDisplayItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The weights of 1.0 let the list's scroll pane take any spare space inside its bordered
        // section.
        m_pnlDisplayItems.add(m_spDisplayItems, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 11, 11, 11), 83, 22));
        m_spDisplayItems.getViewport().add(m_lstDisplayItems, null);
        m_pnlMain.add(m_pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 5, 0));
        m_pnlButton.add(m_pbHelp, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        m_pnlButton.add(m_pbCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Buttons appear by gridx as Default, Apply, Cancel and Help. The 57-pixel left inset on
        // Apply opens a gap after Default.
        m_pnlButton.add(m_pbOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 57, 0, 0), 0, 0));
        m_pnlButton.add(m_pbDefault, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
        m_pnlFont.add(m_lblFontProperties, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 11, 11, 0), 287, 3));
        m_pnlFont.add(m_pbSelectFont, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 11, 11), -53, 3));
        // Apply commits through the mediator and then closes without calling restoreSettings,
        // unlike the cancel path.
        m_pbOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_customizeMediator.applySettings();
                thisWindowClosing();
            }

        });
        // Runs only after every registered component has been fully configured and placed.
        registerComponents();
        m_pbOk.setDefaultCapable(false);
        m_pbCancel.setDefaultCapable(false);
        m_pbHelp.setDefaultCapable(false);
        m_pbFG.setDefaultCapable(false);
        m_pbSelectFont.setDefaultCapable(false);
        m_pbBG.setDefaultCapable(false);
        // Every other button is made non-default-capable, so Enter in the dialog triggers Apply
        // (apply and close) rather than whichever button holds focus.
        this.getRootPane().setDefaultButton(m_pbOk);
    }

    /**
     * Shared close path for Apply and Cancel: it hides the window and then releases its native
     * resources.
     */
    void thisWindowClosing() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * The dialog is registered as a help client window and the mediator is initialized before
     * showing. Because modality is set before show, the call blocks until the dialog is hidden,
     * and only then is the window unregistered. It returns 0 no matter how the dialog was closed.
     */
    public int showDialog() {
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow(this);
        m_customizeMediator.initialize();
        setModal(true);
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow(this);
        return 0;
    }

    /**
     * The chooser starts from the swatch's current background and is placed relative to the
     * clicked button. The color read back from it is written into the swatch, which is registered
     * with the mediator under FG_LABEL, and only then is updateSettings called.
     */
    void pbFG_actionPerformed(ActionEvent e) {
        LAFColorChooserDlg lafDlg = new LAFColorChooserDlg(m_lblFGColor.getBackground());

        lafDlg.setLocationRelativeTo((JComponent) e.getSource());
        lafDlg.showDialog();
        m_lblFGColor.setBackground(lafDlg.getColor());
        m_customizeMediator.updateSettings();
    }

    /**
     * Same flow as the foreground handler, but it reads and writes the background swatch
     * registered under BG_LABEL.
     */
    void pbBG_actionPerformed(ActionEvent e) {
        LAFColorChooserDlg lafDlg = new LAFColorChooserDlg(m_lblBGColor.getBackground());

        lafDlg.setLocationRelativeTo((JComponent) e.getSource());
        lafDlg.showDialog();
        m_lblBGColor.setBackground(lafDlg.getColor());
        m_customizeMediator.updateSettings();
    }

    /**
     * The combo box and list are registered without a key. Each label gets a MonConConstants key
     * that tells the mediator which role it plays.
     */
    private void registerComponents() {
        m_customizeMediator.registerComponent(m_cbLAF);
        m_customizeMediator.registerComponent(m_lstDisplayItems);
        m_customizeMediator.registerComponent(m_lblFGColor, MonConConstants.FG_LABEL);
        m_customizeMediator.registerComponent(m_lblBGColor, MonConConstants.BG_LABEL);
        m_customizeMediator.registerComponent(m_lblSampleText, MonConConstants.ST_LABEL);
        m_customizeMediator.registerComponent(m_lblFontProperties, MonConConstants.FONT_LABEL);
    }

    /**
     * The selected value is cast to String, so list entries must be Strings. When nothing is
     * selected the null is passed straight on to updateDisplay.
     */
    void lstDisplayItems_keyTyped(KeyEvent e) {
        m_customizeMediator.updateDisplay((String) m_lstDisplayItems.getSelectedValue());
    }

    void pbHelp_actionPerformed(ActionEvent e) {
        m_cshManager.showHelp4CustomizeLook(this);
    }

    void pbDefault_actionPerformed(ActionEvent e) {
        m_customizeMediator.loadDefaultSettings();
    }

    /**
     * The chooser is seeded with the mediator's font for the selected item, which may be null if
     * nothing is selected. setFont receives only the chosen font, not the item name, and it is
     * skipped when the chooser returns no font, leaving settings unchanged.
     */
    void pbSelectFont_actionPerformed(ActionEvent e) {
        String strDisplayItem = (String) m_lstDisplayItems.getSelectedValue();
        FontChooserDlg fntDlg = new FontChooserDlg();

        fntDlg.initialize(m_customizeMediator.getFont(strDisplayItem));
        fntDlg.setLocationRelativeTo((JComponent) e.getSource());
        fntDlg.showDialog();

        Font fntSelect = fntDlg.getSelFont();

        if (fntSelect != null) {
            m_customizeMediator.setFont(fntSelect);
        }
    }

    /**
     * Public so the window-closing listener and the Cancel button share it. Settings are restored
     * through the mediator before the dialog is hidden and disposed.
     */
    public void onCancel() {
        m_customizeMediator.restoreSettings();
        thisWindowClosing();
    }

    void pbCancel_actionPerformed(ActionEvent e) {
        onCancel();
    }

    /**
     * Delegates to the mediator without closing the dialog, so the user can keep editing after a
     * preview.
     */
    void pbPreview_actionPerformed(ActionEvent e) {
        m_customizeMediator.preview();
    }

    /**
     * The selection callback fires for every change, including one that clears the selection; the
     * possibly null value is forwarded unchanged.
     */
    void lstDisplayItems_valueChanged(ListSelectionEvent e) {
        m_customizeMediator.updateDisplay((String) m_lstDisplayItems.getSelectedValue());
    }

    void m_pbDefault_actionPerformed(ActionEvent e) {
    }
    
    /**
     * Creates the help manager from the shared OmniHelp instance and attaches this dialog's
     * context help to it. It must run before the Help button can be used, because
     * pbHelp_actionPerformed dereferences m_cshManager.
     */
    void displayCSH() {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addCustomizeLookCSH(this);
    }
}
