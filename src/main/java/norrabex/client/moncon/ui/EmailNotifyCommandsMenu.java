/*
 * Builds the start and stop commands for email notification, as popup menu items and toolbar
 * buttons, for the process tree node selected when it is constructed. Clicks go to an
 * EmailNotifyCommandMediator made from the same selection. Menu items and buttons are enabled from
 * the email host status: start when no email host is running, stop only when it runs on the
 * selected item's host, and neither when it runs elsewhere. The final enabled state of each
 * control is set through controlAccessPerSecurity, which can veto it using the role masks
 * registered by initializeAccessPerSecurity at the end of the constructor.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.AllHostStatus;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.User;

public class EmailNotifyCommandsMenu implements MenuCommands {

    /**
     * Menu items reach a popup only through populateMenuItems, for an email notification node in a
     * model configured for it.
     */
    JMenuItem m_miStartEmailNotify = new JMenuItem();
    JMenuItem m_miStopEmailNotify = new JMenuItem();
    private final DefaultMutableTreeNode m_nodeSelected;
    private final EmailNotifyCommandMediator m_kernelMediator;
    ArrayList m_arlCommandProgressListener = new ArrayList();
    JButton m_pbStart = new JButton();
    JButton m_pbStop = new JButton();
    ImageIcon m_icnStart;
    ImageIcon m_icnStop;
    /**
     * Maps each command control to the role bit mask a user needs to enable it; controls absent
     * from the map are not filtered by role.
     */
    private HashMap m_hmMap = new HashMap();
    /**
     * Loaded during field initialization, so it is ready before the constructor reads the START
     * and STOP icon paths from it.
     */
    private ResourceBundle m_rbEmailNotify = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");

    /**
     * This is the event driven constructor for the Email Notification
     * commands
     */
    public EmailNotifyCommandsMenu(SelectedProcessDetails selectedProcess) {
        // The selected node is read only after every listener is attached. The listeners read
        // m_nodeSelected only when clicked, and it is set before the constructor returns.
        this.m_kernelMediator = new EmailNotifyCommandMediator(selectedProcess);

        // The bundle gives resource paths, which are resolved through the class loader of
        // MonConFrm rather than as file paths.
        m_icnStart = new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbEmailNotify.getString("START")));
        m_icnStop = new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbEmailNotify.getString("STOP")));

        this.m_pbStart.setIcon(m_icnStart);
        this.m_pbStart.setActionCommand("");
        // Width is 30 in all three sizes; the preferred height of 27 lies below the 50 set as both
        // minimum and maximum.
        this.m_pbStart.setPreferredSize(new Dimension(30, 27));
        this.m_pbStart.setMinimumSize(new Dimension(30, 50));
        this.m_pbStart.setMaximumSize(new Dimension(30, 50));

        this.m_pbStop.setIcon(m_icnStop);
        this.m_pbStop.setActionCommand("");
        this.m_pbStop.setPreferredSize(new Dimension(30, 27));
        this.m_pbStop.setMinimumSize(new Dimension(30, 50));
        this.m_pbStop.setMaximumSize(new Dimension(30, 50));

        this.m_miStartEmailNotify.setText("Start Email Notify");
        // Menu items skip the node type check that the buttons make, since populateMenuItems adds
        // them only for an email notification node.
        this.m_miStartEmailNotify.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                EmailNotifyCommandsMenu.this.m_kernelMediator.startEmailNotify();
            }
        });
        this.m_pbStart.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The toolbar gets these buttons for any node type, so only an email notification
                // node reaches the mediator; other types, such as the email notification root, do
                // nothing.
                ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
                switch (processItem.getType()) {
                    case ProcessItem.NODE_OMNI_EMAILNOTIFY:
                        m_kernelMediator.startEmailNotify();
                        break;
                    default:
                        break;
                }
            }
        });
        this.m_pbStop.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ProcessItem processItem = (ProcessItem) m_nodeSelected.getUserObject();
                switch (processItem.getType()) {
                    case ProcessItem.NODE_OMNI_EMAILNOTIFY:
                        m_kernelMediator.stopEmailNotify();
                        break;
                    default:
                        break;
                }
            }
        });
        this.m_miStopEmailNotify.setToolTipText("");
        this.m_miStopEmailNotify.setText("Stop Email Notify");
        this.m_miStopEmailNotify.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                EmailNotifyCommandsMenu.this.m_kernelMediator.stopEmailNotify();
            }
        });
        // Fixed for the life of this object; populateMenuItems, the button listeners and
        // updateToolTipText read it, whereas the enable methods read the selection from the
        // mediator.
        m_nodeSelected = selectedProcess.getSelectedNode();
        // Must run before any enable request with true, or the controls have no mask and are
        // enabled regardless of role.
        initializeAccessPerSecurity();
    }

    @Override
    public String getCommandMenuText() {
        return "Email Notification";
    }

    @Override
    public void populateMenuItems(JPopupMenu mnuCommands) {
        // The cast requires the selected node to hold a ProcessItem.
        ProcessItem processItem = (ProcessItem) this.m_nodeSelected.getUserObject();
        switch (processItem.getType()) {
            case ProcessItem.NODE_OMNI_EMAILNOTIFY:
                SelectedProcessDetails selDetails = this.m_kernelMediator.getSelectedProcessDetails();
                // When the model is not configured for email notification, no items are added and
                // nothing is enabled.
                if (selDetails.getCommandHandler().isModelConfigured4EmailNotification()) {
                    mnuCommands.add(m_miStartEmailNotify);
                    mnuCommands.add(m_miStopEmailNotify);

                    enableDisableEmailNotificationMenuItem(selDetails);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enable or disable the menu items, subject to the user's role
     */
    public void showMenuItems(boolean bEnable) {
        // Both items get the same requested state; a true request can still end disabled by role.
        controlAccessPerSecurity(m_miStartEmailNotify, bEnable);
        controlAccessPerSecurity(m_miStopEmailNotify, bEnable);
    }

    @Override
    public void populateToolButtons(JToolBar tbProcess) {
        tbProcess.add(this.m_pbStart);
        tbProcess.add(this.m_pbStop);
    }

    /**
     * Sets the menu items from the email host status. No status or not running gives start on and
     * stop off; running on the host equal to this item's host gives start off and stop on; running
     * on another host gives both off. The cast needs the node to hold an EmailNotifyProcessItem.
     */
    public void enableDisableEmailNotificationMenuItem(SelectedProcessDetails selDetails) {
        DefaultMutableTreeNode selNode = selDetails.getSelectedNode();
        AllHostStatus allHstStatus = selDetails.getCommandHandler().getController().getAllHostStatus();

        EmailNotifyProcessItem emailItem = (EmailNotifyProcessItem) selNode.getUserObject();
        HostStatus hstStatus = allHstStatus.getEmailHost();

        // Defaults first, overridden below only when an email host is running.
        this.controlAccessPerSecurity(this.m_miStartEmailNotify,true);
        this.controlAccessPerSecurity(this.m_miStopEmailNotify,false);

        if (hstStatus != null && hstStatus.isEmailRunning()) {
            // Matches by string equality of the item's host and the status host label.
            if (emailItem.getHost().equals(hstStatus.getHostLabel())) {
                this.controlAccessPerSecurity(this.m_miStartEmailNotify,false);
                this.controlAccessPerSecurity(this.m_miStopEmailNotify,true);
            } else {
                this.controlAccessPerSecurity(this.m_miStartEmailNotify,false);
            }
        }
    }

    @Override
    public void enableCommandButtons(Object objStatus) {
        // The work runs on the Swing event thread via invokeLater, so this method may be called
        // from any thread and returns before the buttons change.
        Runnable testRunnable = new Runnable() {

            @Override
            public void run() {
                // A null status disables both buttons outright, without reading host status.
                if (objStatus == null) {
                    EmailNotifyCommandsMenu.this.m_pbStart.setEnabled(false);
                    EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStart, false);
                    EmailNotifyCommandsMenu.this.m_pbStop.setEnabled(false);
                    EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStop, false);
                } else {
                    // The selection comes from the mediator's details, not m_nodeSelected, so it
                    // is whatever those details report when the runnable runs.
                    DefaultMutableTreeNode selNode = EmailNotifyCommandsMenu.this.m_kernelMediator.getSelectedProcessDetails().getSelectedNode();
                    AllHostStatus allHstStatus = EmailNotifyCommandsMenu.this.m_kernelMediator.getSelectedProcessDetails().getCommandHandler().getController().getAllHostStatus();

                    EmailNotifyProcessItem enItem = (EmailNotifyProcessItem) selNode.getUserObject();
                    HostStatus hstStatus = allHstStatus.getEmailHost();

                    EmailNotifyCommandsMenu.this.m_pbStart.setEnabled(true);
                    EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStart, true);
                    EmailNotifyCommandsMenu.this.m_pbStop.setEnabled(false);
                    EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStop, false);

                    // Same three cases as enableDisableEmailNotificationMenuItem: start only when
                    // no email host runs, stop only when it runs on this item's host.
                    if (hstStatus != null && hstStatus.isEmailRunning()) {
                        if (enItem.getHost().equals(hstStatus.getHostLabel())) {
                            EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStart, false);
                            EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStop, true);
                        } else {
                            EmailNotifyCommandsMenu.this.controlAccessPerSecurity(EmailNotifyCommandsMenu.this.m_pbStart, false);
                        }
                    }
                }
            }
        };
        SwingUtilities.invokeLater(testRunnable);
    }

    @Override
    public void updateToolTipText() {
        ProcessItem processItem = (ProcessItem) this.m_nodeSelected.getUserObject();
        switch (processItem.getType()) {
            // The root clears both tooltips; types not listed keep their existing text.
            case ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT:
                this.m_pbStart.setToolTipText("");
                this.m_pbStop.setToolTipText("");
                break;
            case ProcessItem.NODE_OMNI_EMAILNOTIFY:
                // For host "alpha" this gives: Start email notification at "alpha".
                this.m_pbStart.setToolTipText("Start email notification at \"" + processItem.getHost() + "\"");
                this.m_pbStop.setToolTipText("Stop email notification at \"" + processItem.getHost() + "\"");
                break;
            default:
                break;
        }
    }

    /**
     * Purpose         :This is a common method to control access to UI components
     * depending on user's role assigned.
     * @param pComponent :Component which has to be controlled with based on role of the user
     * @param bEnabled   :enabled or disabled
     */
    @Override
    public void controlAccessPerSecurity(JComponent pComponent, boolean bEnabled)
    {
        // A false request always disables; only a true request consults the role mask.
        boolean bRet = bEnabled;
        MonConController mcController = MonConHelper.getInstance().getMonConController();
        if (bEnabled) {
            User userLoggedIn = mcController.getLoggedinUser();
            Object objValue = m_hmMap.get(pComponent);
            // Without a registered mask or a logged-in user, a true request is honoured as is.
            if (objValue != null && userLoggedIn != null) {
                int iValue = ((Integer) objValue).intValue();
                // Enabled when the user's role bits share any bit with the mask: mask 8 and role
                // 12 give 8, so enabled; role 3 gives 0, so disabled.
                int iAccess = iValue & userLoggedIn.getRoleinInt();

                if (iAccess > 0) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }
        }
        pComponent.setEnabled(bRet);
    }

    /**
     * Registers the role mask required to use each command control.
     */
    @Override
    public void initializeAccessPerSecurity() {
        // All four controls need the same role bit, 8, so a user may use either all of them or
        // none.
        m_hmMap.put(m_pbStart, Integer.valueOf(8));
        m_hmMap.put(m_pbStop, Integer.valueOf(8));
        m_hmMap.put(m_miStartEmailNotify, Integer.valueOf(8));
        m_hmMap.put(m_miStopEmailNotify, Integer.valueOf(8));
    }
}
