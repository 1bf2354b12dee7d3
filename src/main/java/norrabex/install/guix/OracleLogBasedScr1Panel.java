/*
 * Wizard screen that shows the server names in the new InstallData's server list and lets the user
 * add, edit or delete servers with buttons or with the Insert and Delete keys.
 * populateValuesFromPreviousInstallations seeds that list from the old installation data.
 * refreshPanel rebuilds the list from InstallData each time the panel is displayed and after each
 * delete, then picks a selection and enables or disables Edit and Delete. Add and Edit set
 * ExchangeObject first (null for a new server, otherwise the selected entry) and then call the
 * event processor's loop event, so the exchange object must be set before that call. Small adapter
 * classes forward button and key events to this panel's handler methods.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;

import norrabex.install.data.InstallData;
import norrabex.install.data.ServerData;
import norrabex.install.data.ServerDataList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class OracleLogBasedScr1Panel extends WizardPanel
{
    /**
     * Message source shared by every instance; the constants below take their texts from it once,
     * when the class is loaded.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final long serialVersionUID = -5876189210487491386L;
    private static final String SERVER_OPERATION_TITLE = omniMessages.dbmsServerTitle();
    private static final String DBMS_SERVER_ADD_HELP = omniMessages.dbmsServerAddHelp();
    private static final String DBMS_SERVER_EDIT_HELP = omniMessages.dbmsServerEditHelp();
    private static final String DBMS_SERVER_DELETE_HELP = omniMessages.dbmsServerDeleteHelp();
    private static final String DBMS_SERVER_LIST_HELP = omniMessages.dbmsServerListHelp();
    JTextArea m_taTopic = new JTextArea();
    JScrollPane m_spServers = new JScrollPane();
    JList<String> m_listServers = new JList<>();
    JButton m_pbAdd = new JButton();
    JButton m_pbEdit = new JButton();
    JButton m_pbDelete = new JButton();
    JPanel m_pnlFiller = new JPanel();
    GridBagLayout m_gblMain = new GridBagLayout();
    JPanel m_headerPanel = new JPanel();
    JPanel m_bodyPanel = new JPanel();
    GridBagLayout m_gblHeader = new GridBagLayout();
    GridBagLayout m_gblBody = new GridBagLayout();

    /**
     * Default Constructor
     */
    public OracleLogBasedScr1Panel() {
        super(SERVER_OPERATION_TITLE);
        // Errors while building the layout are printed and swallowed, so the panel is still
        // constructed, possibly only partly laid out.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see norrabex.install.guix.WizardPanel#saveData()
     */
    @Override
    public void saveData()
    {
        // Nothing is read back from the widgets here: delete changes the new InstallData server
        // list directly, and add and edit pass their data through ExchangeObject and the loop
        // event.
        return;
    }
 
    /*
     * (non-Javadoc)
     * @see norrabex.install.guix.WizardPanel#populatePanel()
     */
    @Override
    void populatePanel() {
    	
        // Set the topic
        m_taTopic.setText(omniMessages.dbmsServerSubHeader());

        // Set add button text
        m_pbAdd.setText(omniMessages.dbmsServerAdd());

        // Set edit button text
        m_pbEdit.setText(omniMessages.dbmsServerEdit());

        // Set delete button text
        m_pbDelete.setText(omniMessages.dbmsServerDelete());
    }

    /**
     * Seeds the new installation's server list from the old one; when the old data has no server
     * list, the new data is left untouched.
     */
    @Override
    void populateValuesFromPreviousInstallations() {
    	ServerDataList oldServerList = InstallData.getOldInstance().getServerList();
        if (oldServerList == null) {
        	return;
        }
        InstallData newInstallData = InstallData.getNewInstance();
        // A fresh list replaces whatever server list the new data held, so a second call starts
        // again from the old entries instead of appending to them.
        ServerDataList newServerList = new ServerDataList();
        newInstallData.setServerList(newServerList);
        Iterator<ServerData> iter = oldServerList.getServerList().iterator();
        while (iter.hasNext()) {
        	// The same ServerData reference from the old list is handed to the new list.
        	newServerList.addServerData(iter.next());
        }
    }

    /*
     * (non-Javadoc)
     * @see norrabex.install.guix.WizardPanel#getHelpText(java.awt.Component)
     */
    @Override
    String getHelpText(Component comp)
    {
        // Comparison is by identity: only the list and the three buttons have help text, and any
        // other component gets null.
        if (comp == m_listServers) {
            return DBMS_SERVER_LIST_HELP;
        }
        if (comp == m_pbAdd) {
            return DBMS_SERVER_ADD_HELP;
        }
        if (comp == m_pbEdit) {
            return DBMS_SERVER_EDIT_HELP;
        }
        if (comp == m_pbDelete) {
            return DBMS_SERVER_DELETE_HELP;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see norrabex.install.guix.WizardPanel#prepareToDisplay()
     */
    @Override
    void prepareToDisplay() {
        // If this screen is being re-visited, refresh it
        refreshPanel();
    }

    /*
     * (non-Javadoc)
     * @see norrabex.install.guix.WizardPanel#getInitialFocusComponent()
     */
    @Override
    Component getInitialFocusComponent() {
        // The list gets focus when it has entries, so Insert and Delete work at once; otherwise
        // focus starts on Add.
        if (m_listServers.getModel().getSize() > 0) {
            return m_listServers;
        }
        return m_pbAdd;
    }

    /**
     * Handles the click of the Add button.
     */
    void processAddButtonClick() {
        // Indicate that we are doing a new server
        ExchangeObject.setObjectToExchange(null);

        // Show the Edit server screen and handle the processing
        m_eventProcessor.processLoopButtonEvent();
    }

    /**
     * Handles the click of the Edit button.
     */
    void processEditButtonClick() {
    	// Unlike Add, which passes null to mean a new server, Edit looks up the entry whose name
    	// matches the selection in the new installation's list and passes that entry instead.
    	String sServerName = this.m_listServers.getSelectedValue();
    	ServerDataList serverList = InstallData.getNewInstance().getServerList();
    	// Find the server data
		ServerData server = serverList.getServerData(sServerName);
        // Pass the selected server to the exchange object
        ExchangeObject.setObjectToExchange(server);

        // Show the Edit server screen and handle the processing
        m_eventProcessor.processLoopButtonEvent();
    }

    /**
     * Handles the click of the Delete button.
     */
    void processDeleteButtonClick()
    {
    	// Get selected server name
        String sSelectedValue = m_listServers.getSelectedValue();
        // A null selection or a missing list means there is nothing to remove, so the list and
        // buttons stay as they are.
        ServerDataList serverList = InstallData.getNewInstance().getServerList();
        if (sSelectedValue == null || serverList == null) {
            return;
        }
        // Removes by name from the shared InstallData list; refreshPanel then rebuilds the display
        // and chooses the next selection.
        serverList.removeServerData(sSelectedValue);

        // Set display to reflect deleted server
        refreshPanel();
    }

    /**
     * Processes keys typed into the list.  If the user presses INSERT,
     * handle the same as if they clicked the Add button; DELETE is
     * handled the same as the Delete button.
     * @param e KeyEvent object
     */
    void m_listServers_keyReleased(KeyEvent e)
    {
        // Called on key release, through the list's key adapter.
        int keyCode = e.getKeyCode();

        // Check for insert key
        if (keyCode == KeyEvent.VK_INSERT) {
            processAddButtonClick();
        } else if (keyCode == KeyEvent.VK_DELETE) {
            processDeleteButtonClick();
        }
    }

    /**
     * Builds GUI display.
     * @throws Exception an unspecified exception
     */
    private void jbInit() throws Exception
    {
        // The layout has two rows: a header holding the wrapped topic text, and a body holding the
        // server list above a row of buttons.
        setLayout(this.m_gblMain);
        setBackground(SystemColor.control);
        this.m_headerPanel.setBackground(SystemColor.control);
        this.m_headerPanel.setLayout(this.m_gblHeader);
        this.m_bodyPanel.setBackground(SystemColor.control);
        this.m_bodyPanel.setLayout(this.m_gblBody);
        this.m_taTopic.setBackground(SystemColor.control);
        this.m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_taTopic.setFocusable(false); // Prevents cursor from focusing in text area
        this.m_taTopic.setEditable(false); // Prevents typing into text area
        // populatePanel replaces this text and the button texts below with localized messages when
        // it runs.
        this.m_taTopic.setText("XTo add, edit or delete a particular server click on the appropriate button. Click \"Next\" to continue.");
        this.m_taTopic.setLineWrap(true); // Wraps text to next line when it reaches end of text area.
        this.m_taTopic.setWrapStyleWord(true); // Indicates that text will be wrapped by word, not character.
        this.m_pbAdd.setBackground(SystemColor.control);
        this.m_pbAdd.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_pbAdd.setText("XAdd");
        // Not default-capable, so none of these buttons can become the window's default button
        // that Enter activates.
        this.m_pbAdd.setDefaultCapable(false);
        // The same FOCUS_HANDLER is added to the list and to all three buttons, the four
        // components that getHelpText answers for.
        this.m_pbAdd.addFocusListener(FOCUS_HANDLER);
        this.m_pbAdd.addActionListener(new OracleLogBasedScr1Panel_m_pbAdd_actionAdapter(
                this));
        this.m_pbEdit.setBackground(SystemColor.control);
        this.m_pbEdit.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_pbEdit.setText("XEdit");
        this.m_pbEdit.setDefaultCapable(false);
        this.m_pbEdit.addFocusListener(FOCUS_HANDLER);
        this.m_pbEdit.addActionListener(new OracleLogBasedScr1Panel_m_pbEdit_actionAdapter(
                this));
        this.m_pbDelete.setBackground(SystemColor.control);
        this.m_pbDelete.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_pbDelete.setText("XDelete");
        this.m_pbDelete.setDefaultCapable(false);
        this.m_pbDelete.addFocusListener(FOCUS_HANDLER);
        this.m_pbDelete.addActionListener(new OracleLogBasedScr1Panel_m_pbDelete_actionAdapter(
                this));
        this.m_spServers.getViewport().setBackground(SystemColor.control);
        this.m_spServers.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_listServers.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.m_listServers.addKeyListener(new OracleLogBasedScr1Panel_m_listServers_keyAdapter(
                this));
        this.m_listServers.setBackground(SystemColor.white);
        this.m_listServers.addFocusListener(FOCUS_HANDLER);
        this.m_pnlFiller.setBackground(SystemColor.control);
        
        // A gridwidth of 0 is REMAINDER, so the header fills its whole row and the body, placed
        // with RELATIVE (-1) coordinates, starts the next row.
        this.add(this.m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(11, 11, 0, 11), 0, 0));
        // A vertical weight of 16 against the header's 1 gives the body 16 of every 17 extra
        // pixels of height, e.g. 170 extra pixels become 160 for the body and 10 for the header.
        this.add(this.m_bodyPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0,
                16.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0,
                0));
        this.m_headerPanel.add(this.m_taTopic, new GridBagConstraints(0, 0, 0,
                1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The scroll pane spans the body's first row, and its weighty of 10 against 1 for the
        // button row gives the list most of the height.
        this.m_bodyPanel.add(this.m_spServers, new GridBagConstraints(0, 0, 0, 1,
                1.0, 10.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // On the button row the filler's weightx of 8 against 1 for each button pushes the buttons
        // to the right: with 110 extra pixels of width the filler gets 80 and each button gets 10.
        this.m_bodyPanel.add(this.m_pnlFiller, new GridBagConstraints(-1, -1, 1,
                1, 8.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Top and left insets of 5 separate the buttons from the list and from each other.
        this.m_bodyPanel.add(this.m_pbAdd, new GridBagConstraints(-1, -1, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        this.m_bodyPanel.add(this.m_pbEdit, new GridBagConstraints(-1, -1, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        this.m_bodyPanel.add(this.m_pbDelete, new GridBagConstraints(-1, -1, 1,
                1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        // Adding the list to the viewport makes it the view that scrolls inside m_spServers.
        this.m_spServers.getViewport().add(this.m_listServers, null);
        
    }

    /**
     * Refreshes the panel display
     */
    private void refreshPanel() {
       // The old size and selection are captured before the data is replaced, because the
       // selection rule below compares them with the new count.
       ListModel<String> model = m_listServers.getModel();
        int nOldCount = model.getSize();
        int nSelectedIdx = -1;

        nSelectedIdx = this.m_listServers.getSelectedIndex();
        m_listServers.removeAll();
        int nNewCount = 0;

        InstallData newInstallData = InstallData.getNewInstance();
        // A missing server list counts as zero servers.
        ServerDataList serverList = newInstallData.getServerList();
        if (serverList != null) {
            nNewCount = serverList.getServerCount();
            // Update the list
            String[] data = new String[nNewCount];

            // The array is sized by getServerCount, so the iterator must yield exactly that many
            // entries.
            int i = 0;
            Iterator<ServerData> iter = serverList.getServerList().iterator();
            while (iter.hasNext()) {
                data[i++] = iter.next().getServerName();
            }
            // The list shows only server names; Edit and Delete later find the entry again by this
            // name.
            m_listServers.setListData(data);
        }

        // With no servers, Edit and Delete have nothing to act on, so only Add stays usable and
        // takes focus.
        if (nNewCount == 0) {
            // Disable delete and edit buttons
            this.m_pbDelete.setEnabled(false);
            this.m_pbEdit.setEnabled(false);
            this.m_pbAdd.requestFocusInWindow();
        } else {
            int nNewIdx = 0;
            // If the list did not grow and the old selection is still in range, that selection is
            // kept (index 0 if nothing was selected); otherwise the last entry is selected. For
            // example, with 3 servers and index 2 selected, deleting one makes 2 < 2 fail, so
            // index 1 is selected; with index 1 selected it stays 1. Growing from 2 servers to 3
            // selects index 2.
            if (nNewCount <= nOldCount && nSelectedIdx < nNewCount) {
                nNewIdx = (nSelectedIdx >= 0) ? nSelectedIdx : 0;
            } else {
                nNewIdx = nNewCount - 1;
            }

            // Selecting an entry gives Edit and Delete, enabled below, a selection to act on.
            this.m_listServers.setSelectedIndex(nNewIdx);
            this.m_pbDelete.setEnabled(true);
            this.m_pbEdit.setEnabled(true);
            this.m_listServers.requestFocusInWindow();
        }
    }
}
