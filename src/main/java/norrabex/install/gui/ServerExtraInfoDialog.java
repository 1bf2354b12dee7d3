/*
 * A wizard step that collects a server instance name, with the DBMS type and version shown in two
 * disabled combo boxes. The constructor taking a previous dialog and an Installer links this step
 * into the wizard and registers it with the installer. Back, Next and Cancel each centre and show
 * another dialog: the previous step, the inherited next step, or the installer's server operation
 * dialog. On the first activation, the add or edit mode of the server operation dialog decides
 * whether the name field starts empty and editable or filled and read-only. Next moves on only
 * when verifyParameters returns null, and closing the window ends the whole process.
 */
package norrabex.install.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;
import norrabex.oe.appproperties.ApplicationProp;

public class ServerExtraInfoDialog extends DialogBoxVisited
{
    /**
     * Each array holds one entry, and both combo boxes are disabled, so these are the only values
     * the user can see or pick.
     */
    private final static String[] DBMSSERVERS = {"Oracle"};
    private final static String[] DBMSSERVERVERSION = {"10g and above"};

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ServerExtraInfoDialog.class);

    private static final long serialVersionUID = -3227049118856168387L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel destinationLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton backButton = new JButton();
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextField serverNameTxt = new JTextField();
    JComboBox<String> dbmsServerCmboBox = new JComboBox<String>();
    JComboBox<String> dbmsVerCmboBox = new JComboBox<String>();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Builds and packs the components; an exception from jbInit is only logged, so the dialog can
     * still be returned partly built.
     */
    public ServerExtraInfoDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception x)
        {
            LOG.error(x.toString(), x);
        }
    }

    public ServerExtraInfoDialog()
    {
        this(null, "", false);
    }

    /**
     * prevDialog must be a DialogBoxVisited or the cast throws. m_parentInstaller must be set
     * here, because the Cancel handler, the activation handler and verifyParameters all call it
     * without a null check.
     */
    public ServerExtraInfoDialog(JDialog prevDialog,Installer parentInstaller)
    {
        this();
        m_prevDialog = (DialogBoxVisited)prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setServerExtraInfoDialog(this);
    }

    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"How to treat archive log files after the replicator has processed the data?");
        setResizable(true);
        setTitle("Configurator Wizard: Server information");

        // Activation, not construction, drives the mode-dependent setup in this_windowActivated,
        // because the add/edit choice is made in another dialog after this one is built.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                this_windowActivated(e);
            }
        });

        addFocusListener( new FocusAdapter()
        {

        });
        getContentPane().setLayout(gridBagLayout3);
        matterPanel.setLayout(gridBagLayout4);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        // Minimum and preferred sizes are fixed, so pack() gives the content area at least 526x301
        // whatever the labels measure.
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        destinationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        destinationLabel.setText("Enter information for the server");

        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
                                         public void actionPerformed(ActionEvent e) {
                                             nextButton_actionPerformed(e);
                                         }
                                     });

        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                               cancelButton_actionPerformed(e);
                                           }
                                       });

        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() {
                                         public void actionPerformed(ActionEvent e) {
                                             backButton_actionPerformed(e);
                                         }
                                     });

        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setText("Server instance name");
        jLabel2.setText("DBMS Type");
        jLabel3.setText("Version");
        // The combos are disabled and filled from the constant arrays; the first addItem also
        // selects that entry, so the getters never see an empty selection.
        dbmsServerCmboBox.setEnabled(false);
        dbmsServerCmboBox.setAutoscrolls(true);
        for(int ni=0; ni<DBMSSERVERS.length; ni++)
        {
            dbmsServerCmboBox.addItem(DBMSSERVERS[ni]);
        }
        dbmsVerCmboBox.setEnabled(false);
        for(int ni=0; ni<DBMSSERVERVERSION.length; ni++)
        {
            dbmsVerCmboBox.addItem(DBMSSERVERVERSION[ni]);
        }

        // The content pane is a one-column grid: matterPanel in row 0 and buttonPanel in row 1,
        // both filling their cells.
        getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 3));
        matterPanel.add(destinationLabel,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 4, 0, 280), 104, 2));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        // The 279-pixel left inset on Back pushes the three buttons toward the right edge of the
        // button panel.
        buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        matterPanel.add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 5, 4), 3, 0));
        // Inside jPanel1, labels sit in column 0 and inputs in column 1 across rows 0 to 2. The
        // large right and bottom insets keep the fields narrow and leave space under the last row.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 8, 0, 354), 80, 10));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 8, 0, 0), 84, 10));
        jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 8, 132, 364), 138, 10));
        jPanel1.add(serverNameTxt, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(25, 27, 0, 154), 162, 4));
        jPanel1.add(dbmsServerCmboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 27, 0, 154), 193, 4));
        jPanel1.add(dbmsVerCmboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 27, 132, 154), 193, 4));
        String sNewline = System.getProperty ("line.separator");
        // Pressing Enter anywhere in the dialog fires Next, and so runs validation.
        getRootPane().setDefaultButton(nextButton);
        // Each panel gets its own traversal policy that names the other panel as its neighbour, so
        // focus can move between the input fields and the buttons.
        jPanel1.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        // Cancel uses 'e' as its mnemonic rather than 'C'.
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }

    /**
     * With no previous dialog set, Back does nothing and this dialog stays on screen.
     */
    void backButton_actionPerformed(ActionEvent e)
    {
        if (m_prevDialog != null)
        {
            setVisible(false);
            centerWindow(m_prevDialog);
            m_prevDialog.setVisible(true);
        }
    }

    /**
     * Any validation message is shown in a modal box and the dialog stays open. The next dialog is
     * shown before this one is hidden, and centerWindow also resizes it to 650x450.
     */
    void nextButton_actionPerformed(ActionEvent e)
    {
        String sError = verifyParameters();

        if (sError != null)
        {
            JOptionPane.showMessageDialog(this, sError);
            return;
        }
        centerWindow(m_nextDialog);

        m_nextDialog.setVisible(true);

        setVisible(false);

    }

    /**
     * Cancel returns to the installer's server operation dialog, not to the previous step, and
     * keeps whatever was typed here.
     */
    void cancelButton_actionPerformed(ActionEvent e)
    {
        setVisible(false);

        JDialog homeDialog = m_parentInstaller.getServerOperationDialog();
        centerWindow(homeDialog);
        homeDialog.setVisible(true);
    }

    /**
     * Returns the field text with surrounding whitespace removed, e.g. "  srv1 " gives "srv1", so
     * verifyParameters sees a blank entry as empty.
     */
    public String getServerName()
    {
        String sServerName = serverNameTxt.getText();
        if (null != sServerName)
        {
            return sServerName.trim();
        }
        return null;
    }

    /**
     * Stores the value verbatim; trimming happens only when it is read back.
     */
    public void setServerName(String a_sServer)
    {
        serverNameTxt.setText(a_sServer);
    }

    /**
     * Set the DBMS type in dialog
     */
    public void setDbmsType(String a_sDbmsType)
    {
        // The combo is not editable, so a value that is not in its single-entry list leaves the
        // current selection unchanged.
        dbmsServerCmboBox.setSelectedItem(a_sDbmsType);
    }

    /**
     * Set the DBMS version in dialog
     */
    public void setDbmsVersion(String a_sDbmsVer)
    {
        // As with the type, a value not in the list leaves the version selection unchanged.
        dbmsVerCmboBox.setSelectedItem(a_sDbmsVer);
    }

    /**
     * Get the DBMS type being set.
     */
    public String getDbmsType()
    {
        // The list only ever holds "Oracle", so this returns that value.
        return (String)dbmsServerCmboBox.getSelectedItem();
    }

    /**
     * Get the DBMS version being set.
     */
    public String getDbmsVersion()
    {
        return (String)dbmsVerCmboBox.getSelectedItem();
    }


    /**
     * Closing this window with the frame control exits the JVM, after the normal window-event
     * handling has run.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            System.exit(0);
        }
    }

    /**
     * Runs on every activation: focus returns to the name field first, but the mode setup below
     * runs only until setVisited marks the dialog. Returning later via Back from the next step
     * therefore keeps the typed name.
     */
    void this_windowActivated(WindowEvent e)
    {
        jPanel1.setFocusCycleRoot(true);
        serverNameTxt.requestFocus();

        if (isFirstVisit())
        {
            ServerOperationDialog serverSelectionDialog = m_parentInstaller.getServerOperationDialog();
            boolean bAddMode = serverSelectionDialog.isAddServerMode();
            // Add mode starts with a blank editable name. Edit mode shows the selected server's
            // name read-only and moves focus to Back, since the name can't be typed into.
            if (bAddMode)
            {
                serverNameTxt.setText("");
                serverNameTxt.setEditable(true);
            }
            else
            {

                serverNameTxt.setText(serverSelectionDialog.getServerName());
                serverNameTxt.setEditable(false);
                buttonPanel.setFocusCycleRoot(true);
                backButton.requestFocus();
            }
            setVisited();
        }
    }

    /**
     * The location is computed from the dialog's current size, clamped to the screen, before the
     * size is set to 650x450. For example, on a 1920x1080 screen a 500x400 dialog is placed at
     * (710, 340) and is then given its 650x450 size from that corner.
     */
    private void centerWindow(JDialog centerWindow)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = centerWindow.getSize();
        if (dialogSize.height > screenSize.height)
        {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width)
        {
            dialogSize.width = screenSize.width;
        }
        centerWindow.setLocation((screenSize.width  - dialogSize.width)  / 2,(screenSize.height - dialogSize.height) / 2);
        centerWindow.setSize(650,450);

        centerWindow.invalidate();
    }

    /**
     * Checks run in order: blank name, forbidden characters, then duplicates. The first failure's
     * message is returned, and null means the input is acceptable.
     */
    private String verifyParameters()
    {
        String sServerName = getServerName();
        if (sServerName == null || sServerName.length() <= 0)
        {
            return "Please enter the server name.";
        }

        if(checkValidEntry(sServerName) == false)
        {
            return "Illegal characters entered in server name .";
        }

        ServerOperationDialog serverSelectionDialog = m_parentInstaller.getServerOperationDialog();
        boolean bAddMode = serverSelectionDialog.isAddServerMode();

        ApplicationProp appProperties = ApplicationProp.getInstance();
        // The duplicate check applies only in add mode, because in edit mode the name comes from
        // the server already chosen and would always match itself.
        if (appProperties.isServerInSession(sServerName) && bAddMode)
        {
             return "Server with same name already exists.";
        }
        return null;
    }

    /**
     * Returns false if the name contains a colon, backslash, equals sign, space, tab, form feed,
     * single quote, double quote or slash; indexOf gives -1 only when the character is absent. For
     * example "db:1" is rejected and "db_1" is accepted.
     */
    static boolean checkValidEntry(String a_sServerName)
    {
        if(a_sServerName.indexOf(":") <= -1 &&
                  a_sServerName.indexOf("\\") <= -1 &&
                  a_sServerName.indexOf("=") <= -1 &&
                  a_sServerName.indexOf(" ") <= -1 &&
                  a_sServerName.indexOf("\t") <= -1 &&
                  a_sServerName.indexOf("\f") <= -1 &&
                  a_sServerName.indexOf("'") <= -1 &&
                  a_sServerName.indexOf("\"") <= -1 &&
                  a_sServerName.indexOf("/") <= -1)
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Focus policy for the button row: Back is the default component, and jPanel1 is reported as
     * both the next and the previous container.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return backButton;
        }

        public Container getNextContainer()
        {
            return jPanel1;
        }

        public Container getPrevContainer()
        {
            return jPanel1;
        }

        public Container getCurrentContainer()
        {
            return buttonPanel;
        }
    }

    /**
     * Focus policy for the input panel: its default is the first component in its focus cycle, and
     * buttonPanel is reported as both neighbours.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
    {
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return getFirstComponent(focusCycleRoot);
        }

        public Container getNextContainer()
        {
            return buttonPanel;
        }

        public Container getPrevContainer()
        {
            return buttonPanel;
        }

        public Container getCurrentContainer()
        {
            return jPanel1;
        }
    }
}
