/*
 * Builds the statistics page: a tree table in a scroll pane, two toggle buttons (Data Movement and
 * Queues) that choose which view is shown and what the search looks for, a host/server search
 * field and a "Refreshed At" time label. Nearly all data work goes to one static
 * StatisticsMediator. jbInit registers the tree table, its model, the time label and the toggles
 * with it, and later updates, searches and view switches are forwarded to it. As an Observer,
 * update sends each kind of status or aggregator object to the matching mediator method, and the
 * aggregator cases also stamp the refresh time. The mediator, model, tree table, search label,
 * toggles and time label are static, so every instance shares them.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.controller.RequestController;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.client.generic.status.RStatAggregator;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestStatus;
import norrabex.client.generic.status.RequestTableStatus;
import norrabex.msg.OmniLogger;

public class MonConStatisticsPage extends JPanel implements SearchIF,
        ComponentChangeListener, Observer {

    private static final OmniLogger LOG =
            OmniLogger.getOmniLogger(MonConStatisticsPage.class);

    // ////////////////////////////////////////
    // DATAMEMBERS

    JPanel m_pnlStat = new JPanel();

    JScrollPane m_spStatistics = new JScrollPane();

    ButtonGroup m_bgStatistics = new ButtonGroup();

    /**
     * Static and shared by all instances; each run of jbInit replaces it with a new model, and the
     * date formatting in update and updateStatistics reads whichever model was created last.
     */
    static MonConStatisticsModel m_treetableModel;

    static MonConTreeTable m_treeTable;

    /**
     * Created once when the class loads and never replaced, so every page instance registers with
     * and forwards to this same mediator.
     */
    private static StatisticsMediator m_statMediator = new StatisticsMediator();

    JPanel jPanel1 = new JPanel();

    TitledBorder titledBorder1;

    ButtonGroup buttonGroup1 = new ButtonGroup();

    GridBagLayout gridBagLayout3 = new GridBagLayout();

    static JLabel m_lblSearch = new JLabel();

    JTextField m_tfSearchHost = new JTextField();

    ButtonGroup buttonGroup2 = new ButtonGroup();

    static JToggleButton m_tbQueues = new JToggleButton();

    static JToggleButton m_tbRequest = new JToggleButton();

    JButton m_pbClear = new JButton();

    GridBagLayout gridBagLayout2 = new GridBagLayout();

    JLabel m_lblRefresh = new JLabel();

    static JLabel m_lblDateTime = new JLabel();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    DefaultMutableTreeNode m_selNode;

    // ////////////////////////////////////////

    // CONSTRUCTOR

    public MonConStatisticsPage() {
        // Exceptions from jbInit are logged and not rethrown, so the constructor always returns,
        // even with a panel that is only partly built.
        try {
            jbInit();
        }
        catch (Exception ex) {
            LOG.error(ex.toString(), ex);
        }
    }

    // ////////////////////////////////////////
    // PACKAGE PRIVATE/PRIVATE METHODS

    /**
     * jbInit() for configuring the UI.
     * 
     * @throws java.lang.Exception
     */
    void jbInit() throws Exception {
        // ************************************************************
        //
        // START : Initialization code for Tree.
        //
        // ************************************************************

        m_treetableModel = new MonConStatisticsModel();

        titledBorder1 =
                new TitledBorder(BorderFactory.createEtchedBorder(
                        Color.white, new Color(148, 145, 140)),
                        "View statistics:");
        // The model is first given the queue statistics headers and the matching column class
        // types.
        m_treetableModel
                .setHeaders(MonConConstants.ARRAY_QUEUES_STATISTICS_HEADER);
        m_treetableModel.setType(MonConConstants.ARRY_QUEUES_CLASS_TYPES);

        m_treeTable = new MonConTreeTable(m_treetableModel);
        // These registrations hand the mediator the same static table, model, time label and
        // toggles this page uses, so both act on the same components; the table and model must
        // exist before this point.
        m_statMediator.registerTreeTable(m_treeTable);
        m_statMediator.registerTreeTableModel(m_treetableModel);
        m_statMediator.registerrefreshComponent(m_lblDateTime);
        m_statMediator.registerToggleButton(m_tbRequest, m_tbQueues);

        // ************************************************************
        //
        // END : Initialization code for Tree.
        //
        // ************************************************************

        // Set layout.
        this.setLayout(gridBagLayout3);

        m_pnlStat.setBorder(BorderFactory.createEtchedBorder());
        m_pnlStat.setMinimumSize(new Dimension(550, 692));
        m_pnlStat.setLayout(gridBagLayout1);
        this.setEnabled(true);
        this.setMinimumSize(new Dimension(0, 0));
        jPanel1.setBorder(titledBorder1);
        jPanel1.setMaximumSize(new Dimension(205, 55));
        jPanel1.setMinimumSize(new Dimension(253, 60));
        jPanel1.setPreferredSize(new Dimension(253, 60));
        jPanel1.setLayout(gridBagLayout2);
        m_treeTable
                .setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        m_treeTable.setCellSelectionEnabled(false);
        m_treeTable.setColumnSelectionAllowed(false);
        m_treeTable.getTableHeader().setResizingAllowed(false);
        m_lblSearch.setDisplayedMnemonic('S');
        m_lblSearch.setText("Search host:");
        m_lblSearch.setIcon(FetchIcon.getIcon("FIND"));
        m_tbQueues.setMaximumSize(new Dimension(115, 24));
        m_tbQueues.setMinimumSize(new Dimension(115, 24));
        m_tbQueues.setPreferredSize(new Dimension(115, 24));
        m_tbQueues.setText("Queues");
        m_tbQueues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_tbQueues_actionPerformed(e);
            }
        });
        m_tbRequest.setText("Data Movement");
        m_tbRequest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_tbRequest_actionPerformed(e);
            }
        });
        m_tbRequest.setPreferredSize(new Dimension(120, 24));
        m_tbRequest.setContentAreaFilled(false);
        m_tbRequest.setMargin(new Insets(0, 0, 0, 0));
        // Data Movement starts selected, so addNodeToTreeTable forwards nodes and search looks up
        // hosts until Queues is chosen.
        m_tbRequest.setSelected(true);
        m_tbRequest.setMinimumSize(new Dimension(120, 24));
        m_tbRequest.setMaximumSize(new Dimension(120, 24));

        m_pbClear.setMaximumSize(new Dimension(65, 24));
        m_pbClear.setMinimumSize(new Dimension(65, 24));
        m_pbClear.setPreferredSize(new Dimension(65, 24));
        m_pbClear.setMnemonic('L');
        m_pbClear.setText("Clear");
        m_pbClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSearchField();
            }
        });
        m_tfSearchHost.setMaximumSize(new Dimension(200, 21));
        m_tfSearchHost.setMinimumSize(new Dimension(200, 21));
        m_tfSearchHost.setPreferredSize(new Dimension(200, 21));
        // keyReleased is used because by then the typed character is already in the field's text,
        // so each search sees the current contents; the hasFocus check limits searching to keys
        // typed while the field has focus.
        m_tfSearchHost.addKeyListener(new KeyAdapter() {
            // capture each key press for searching.
            public void keyReleased(KeyEvent e) {
                if (m_tfSearchHost.hasFocus()) {
                    m_tfSearchHost_keyReleased(e);
                }
            }
        });

        // Pressing Enter in the field fires this action, which empties the field instead of
        // searching.
        m_tfSearchHost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSearchField();
            }
        });
        m_lblRefresh.setIconTextGap(0);
        m_lblRefresh.setText("Refreshed At:");
        m_lblRefresh.setVerticalAlignment(SwingConstants.TOP);
        m_lblRefresh.setVerticalTextPosition(SwingConstants.TOP);
        m_lblDateTime.setMaximumSize(new Dimension(200, 17));
        m_lblDateTime.setMinimumSize(new Dimension(200, 17));
        m_lblDateTime.setPreferredSize(new Dimension(200, 17));
        // Grid rows: 0 holds the view chooser, 1 the refresh caption and time, 2 the scroll pane,
        // which takes all spare space through weights 1.0, and 3 the search label, field and Clear
        // button.
        this.add(m_pnlStat, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(11, 11, 11, 11), -37, -6));
        m_pnlStat.add(jPanel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 10, 0, 11), 0, 0));
        jPanel1.add(m_tbRequest, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 11, 8, 0), 10, 0));
        jPanel1.add(m_tbQueues, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 8, 11), 0, 0));
        m_pnlStat.add(m_lblSearch, new GridBagConstraints(0, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(13, 11, 10, 0), 0, 7));
        m_pnlStat.add(m_spStatistics, new GridBagConstraints(0, 2, 4, 1, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(9, 11, 0, 11), 50, 100));
        m_pnlStat.add(m_pbClear, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(11, 0, 10, 11), 0, 0));
        m_pnlStat.add(m_tfSearchHost, new GridBagConstraints(1, 3, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(13, 10, 10, 0), -12,
                0));
        m_pnlStat.add(m_lblRefresh, new GridBagConstraints(0, 1, 3, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,

        new Insets(0, 11, 0, 175), 0, 0));
        // Shares row 1 with the caption; the 92-pixel left inset puts the time to the right of the
        // "Refreshed At:" text instead of over it.
        m_pnlStat.add(m_lblDateTime, new GridBagConstraints(0, 1, 4, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,

        new Insets(0, 92, 0, 18), 0, 0));

        m_spStatistics.getViewport().add(m_treeTable, null);
        // In one ButtonGroup only one toggle can be selected, so m_tbRequest.isSelected() alone
        // tells which view is active.
        m_bgStatistics.add(m_tbRequest);
        m_bgStatistics.add(m_tbQueues);
        // Not default-capable, so it can't become the root pane's default button and Enter doesn't
        // trigger it.
        m_pbClear.setDefaultCapable(false);
    }

    /**
     * Nodes are passed on only while Data Movement is selected; in the Queues view they are
     * dropped.
     */
    public void addNodeToTreeTable(String strParent, String strNode,
            Controller mcController) {
        if (m_tbRequest.isSelected()) {
            m_statMediator.updateDisplay(strParent, strNode, mcController);
        }
    }

    /**
     * Blanks the refresh time, then lets the mediator clear its own state.
     */
    public synchronized void clear() {
        this.setRefreshDate("");
        m_statMediator.clear();
    }

    public synchronized void refreshDisplay() {
        if (m_tbRequest.isSelected()) {
        }
    }

    public synchronized void refreshDisplay(ArrayList arlExpandedPaths) {
    }

    public synchronized StatisticsMediator getMediator() {
        return m_statMediator;
    }

    /**
     * setSelected doesn't fire an ActionEvent, so m_tbRequest_actionPerformed and
     * refreshRequestDisplay don't run here; disabling Queues keeps the user in the request view.
     */
    public synchronized void switchToRequestStatistics() {
        m_tbRequest.setSelected(true);
        m_tbQueues.setEnabled(false);
        updateLabel();
    }

    /**
     * Sets the search caption from the selected toggle and empties the search field each time, so
     * the next search starts from an empty field.
     */
    private void updateLabel() {
        boolean bRequest = m_tbRequest.isSelected();
        if (bRequest) {
            m_lblSearch.setText("Search Host:");
        }
        else {
            m_lblSearch.setText("Search Server:");
        }
        clearSearchField();
    }

    /**
     * Like switchToRequestStatistics, but enables Queues again so the user can pick either view.
     */
    public synchronized void showBothStatistics() {
        m_tbRequest.setSelected(true);
        m_tbQueues.setEnabled(true);
        updateLabel();
        refreshDisplay();
    }

    void treeTable_keyTyped(KeyEvent e) {
    }

    // activate the textfield (search field) if the pressed key can be
    // shown in it.
    void treeTable_keyPressed(KeyEvent e) {
        // DisplaySearchField decides whether the character can be typed into the field; only then
        // does the search field take focus.
        DisplaySearchField objCheck = new DisplaySearchField();
        if (objCheck.isSearchFieldDisplayable(e.getKeyChar())) {
            m_tfSearchHost.grabFocus();
        }
    }

    // @see norrabex.client.moncon.ui.SearchIF#search(String)
    // search in treetable with given String for search.
    public void search(String strText) {
        // The search text goes to the host search in the Data Movement view and to the server
        // search in the Queues view.
        boolean bRequest = m_tbRequest.isSelected();
        if (bRequest) {
            m_statMediator.searchHost(strText);
        }
        else {
            m_statMediator.searchServer(strText);
        }

    }

    /**
     * Each toggle press relabels the search, empties the field, then has the mediator redraw the
     * view for that toggle.
     */
    void m_tbRequest_actionPerformed(ActionEvent e) {
        updateLabel();
        m_statMediator.refreshRequestDisplay();
    }

    void m_tbQueues_actionPerformed(ActionEvent e) {
        updateLabel();
        m_statMediator.refreshQueueDisplay();
    }

    void clearSearchField() {
        m_tfSearchHost.setText("");
    }

    // This will be called when a key is released on the textfield.
    // incremental search of host/server string in treetable
    void m_tfSearchHost_keyReleased(KeyEvent e) {

        // The text is trimmed, so spaces at either end are ignored; an empty field searches with
        // "".
        search(m_tfSearchHost.getText().trim());

    }

    public void setRefreshDate(String strDate) {
        m_lblDateTime.setText(strDate);
    }

    /**
     * Registers the statistics entry of the help manager on the tree table.
     */
    void displayCSH() {
        OmniCSHManager csh =
                new OmniCSHManager(OmniHelp.getInstance());
        csh.addStatisticsCSH(m_treeTable);
    }

    //  begin: ComponentChangeListener Implementation
    
    
    public void notifyChange(ComponentChangedEvent evt) {
        // Change events go straight to the mediator; this page keeps no state of its own for them.
        m_statMediator.itemChanged(evt);
    }

    // end: ComponentChangeListener Implementation

    //  begin: observer Implementation

    public void update(Observable aObservable, Object aObject) {
  
      // Picks the handler by the runtime type of the observable; the second argument is never
      // read, and observables of none of these types are ignored.
      if(aObservable instanceof RequestStatus){
        m_statMediator.updateRequestStatus((RequestStatus)aObservable);
      }
      else if(aObservable instanceof RequestHostStatus){
        m_statMediator.updateRequestHostStatus((RequestHostStatus)aObservable);
      }
      else if(aObservable instanceof RStatAggregator){
        // The aggregated timestamp is passed to Date(long), so it is used as milliseconds since
        // the epoch, then shown as GMT text through the model's date2GMTString.
        Date dt = new Date(((RStatAggregator)aObservable).getAggregatedStats().getTimestamp());   
        setRefreshDate(m_treetableModel.date2GMTString(dt));
        m_statMediator.updateReqHostStatistics((RStatAggregator)aObservable);
      }
      else if(aObservable instanceof QStatAggregator){
        Date dt = new Date(((QStatAggregator)aObservable).getAggregatedStats().getTimestamp());   
        setRefreshDate(m_treetableModel.date2GMTString(dt));
        m_statMediator.updateQueueServerStatistics((QStatAggregator)aObservable);
      }
      else if(aObservable instanceof RequestTableStatus){
        // A table status is unwrapped to its host status and handled like a RequestHostStatus.
        m_statMediator.updateRequestHostStatus(((RequestTableStatus)aObservable).getRequestHostStatus());        
      }
  
      
    }
    
    
    // end: observer Implementation

    public void updateStatistics(String strRequest,
            RequestController reqStatistics) {

        //Now get the refresh date from reqStatistics
        //Set the refresh date
        
        Date dt = new Date(reqStatistics.getRequestStatAggregator().getAggregatedStats().getTimestamp());   
        // The refresh time is set before the mediator gets the new statistics.
        setRefreshDate(m_treetableModel.date2GMTString(dt));
        
        m_statMediator.updateStatistics(strRequest, reqStatistics);
    }

}
