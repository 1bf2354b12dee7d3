/*
 * Runs a single shared, non-modal progress dialog that shows a status message for the running
 * command plus two lists: a command trace and alert messages. showDialog creates the instance only
 * if none exists. The static methods addCommandandResponse, addAlerts, updateStatus and endDialog
 * then act on that instance and do nothing if it is absent. The status moves from info to warning
 * through updateStatus(String) or to error through updateStatus(). The Close button stays disabled
 * until endDialog; if no warning or error was recorded, endDialog writes a completion message and
 * closes the dialog itself.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class OmniMonConProgressDlg extends EscapeDialog
{
    /**
     * These status codes are stored in m_iStatusUpdate and only compared with one another; they
     * are separate from JOptionPane's message-type constants.
     */
    private static final int INFO_MESSAGE = 0;
    private static final int WARN_MESSAGE = 1;
    private static final int ERROR_MESSAGE = 3;

    private ResourceBundle m_rbMonConProgressDlg = ResourceBundle.getBundle(
                                                           "norrabex.client.moncon.ui.ImageResources");


    JPanel m_pnlMain = new JPanel();
    JPanel m_pnlContainer = new JPanel();
    JPanel m_pnlTop = new JPanel();
    JPanel m_pnlBottom = new JPanel();
    JPanel m_pnlMessage = new JPanel();

    JSplitPane m_sptHistory = new JSplitPane();
    JButton m_pbOk = new JButton();

    private JComponent m_compInfo;


    JLabel m_lblCmdHistory = new JLabel();
    JScrollPane m_spCmdHistory = new JScrollPane();
    JList m_lstCmdHistory = new JList();

    JLabel m_lblAlerts = new JLabel();
    JScrollPane m_spAlerts = new JScrollPane();
    JList m_lstAlerts = new JList();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * This is the single open dialog. Null means none is open, and every static entry point checks
     * for that.
     */
    private static OmniMonConProgressDlg m_dlgProgress;
    private DefaultListModel m_lbCmdHistoryListModel = null;
    private DefaultListModel m_lbAlertListModel = null;
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    /**
     * The command title is put in front of every status text; for example, "Start" plus " command
     * completed." gives "Start command completed."
     */
    private String m_strCommand;
    /**
     * This starts as INFO in jbInit and is changed only to WARN or ERROR, so an instance never
     * goes back to INFO.
     */
    int m_iStatusUpdate;

    /**
     * The window title gets " Progress" appended, while jbInit gets the bare title as the command
     * name. A failure while building the layout is printed, and a possibly partial dialog is still
     * created.
     */
    public OmniMonConProgressDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title + " Progress", modal);
        try
        {
            jbInit(title);
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public OmniMonConProgressDlg()
    {
        this(null, "", false);
    }

    private void jbInit(String title) throws Exception
    {
        m_iStatusUpdate = INFO_MESSAGE ;

        m_strCommand = title;
        String[] msg = {m_strCommand + " command is being processed. ", "It might take a while. Please wait...."};
        m_lbCmdHistoryListModel = new DefaultListModel();
        m_lstCmdHistory.setModel(m_lbCmdHistoryListModel);

        m_lbAlertListModel = new DefaultListModel();
        m_lstAlerts.setModel(m_lbAlertListModel);
        // The options array is empty, so the pane shows its message and icon without any buttons
        // of its own.
        m_compInfo = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION, null, new Object[] {});

        m_sptHistory.setBorder(null);
        m_sptHistory.setOneTouchExpandable(true);
        m_pnlTop.setLayout(gridBagLayout3);

        m_pnlTop.setBorder(BorderFactory.createEtchedBorder());
        m_pnlTop.setMinimumSize(new Dimension(369, 30));
        m_pnlTop.setPreferredSize(new Dimension(414, 90));
        m_pnlBottom.setBorder(BorderFactory.createEtchedBorder());
        m_pnlBottom.setMinimumSize(new Dimension(418, 30));
        m_pnlBottom.setPreferredSize(new Dimension(419, 150));
        m_pnlBottom.setLayout(gridBagLayout4);

        m_lblCmdHistory.setMaximumSize(new Dimension(354, 18));
        // The icon paths come from the ImageResources bundle under the keys INFO and ALERT and are
        // resolved through the class loader. A missing key throws MissingResourceException, which
        // the constructor catches and prints.
        m_lblCmdHistory.setIcon(new ImageIcon(
            OmniMonConProgressDlg.class.getClassLoader().getResource(
                m_rbMonConProgressDlg.getString("INFO"))));
        m_lblCmdHistory.setText("Command Trace");
        m_lblAlerts.setIcon(new ImageIcon(
            OmniMonConProgressDlg.class.getClassLoader().getResource(
                m_rbMonConProgressDlg.getString("ALERT"))));
        m_lblAlerts.setText("Alert Messages");



        m_compInfo.setFont(new Font("Tahoma", Font.PLAIN, 14));
        m_compInfo.setMaximumSize(new Dimension(397, 60));
        m_compInfo.setMinimumSize(new Dimension(397, 60));
        m_compInfo.setPreferredSize(new Dimension(397, 60));



        m_spAlerts.setMinimumSize(new Dimension(24, 90));
        m_pnlMessage.setLayout(gridBagLayout5);
        m_pnlMessage.setMaximumSize(new Dimension(2147483647, 2147483647));
        m_pnlMessage.setMinimumSize(new Dimension(400, 60));
        m_pnlMessage.setPreferredSize(new Dimension(407, 60));
        m_pnlMessage.setToolTipText("");
        this.setResizable(true);
        // The "top" and "bottom" constraints place the two panels on either side of the divider,
        // and the vertical orientation set further down stacks them above and below.
        m_sptHistory.add(m_pnlTop, "top");
        m_pnlTop.add(m_lblCmdHistory, new GridBagConstraints(0, 0, 1, 1, 0.0,
             0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            11, 11, 0, 0), 0, 0));
        m_sptHistory.add(m_pnlBottom, "bottom");
        m_pnlBottom.add(m_lblAlerts, new GridBagConstraints(0, 0, 1, 1, 0.0,
             0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            11, 11, 0, 11), 10, 0));

        m_pnlMain.setLayout(gridBagLayout1);
        m_pnlContainer.setBorder(BorderFactory.createEtchedBorder());
        m_pnlContainer.setDebugGraphicsOptions(0);
        m_pnlContainer.setLayout(gridBagLayout2);
        m_sptHistory.setOrientation(JSplitPane.VERTICAL_SPLIT);
        m_pbOk.setActionCommand("jButton1");
        m_pbOk.setText("Close");
        m_compInfo.setLayout(flowLayout1);
        this.getContentPane().add(m_pnlMain);
        m_pnlMain.add(m_pnlContainer, new GridBagConstraints(0, 0, 2, 1, 1.0,
             1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(7, 8, 0, 12), 10, 10));
        m_pnlContainer.add(m_pnlMessage, new GridBagConstraints(0, 0, 1, 1, 1.0,
             0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        m_pnlMessage.add(m_compInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                            GridBagConstraints.SOUTHWEST,
                                                            GridBagConstraints.VERTICAL,
                                                            new Insets(5, -2, 0,
            12), 160, 0));
        m_pnlMessage.add(m_compInfo,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 11, 8, 12), 528, 31));
        m_pnlContainer.add(m_sptHistory,
                           new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(13, 7, 10, 10), 9, 14));
        m_pnlTop.add(m_spCmdHistory,
                     new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 11, 11, 11), 135, -101));
        m_spCmdHistory.getViewport().add(m_lstCmdHistory, null);
        m_pnlBottom.add(m_spAlerts,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 11, 11, 11), 133, -36));
        m_pnlMain.add(m_pbOk,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(11, 0, 11, 11), 25, -3));
        m_spAlerts.getViewport().add(m_lstAlerts, null);
        // This puts the divider 100 pixels from the top, which sets the first height of the
        // command-trace pane.
        m_sptHistory.setDividerLocation(100);
        // The Close button and the window's close box both go to onCancel, so both tear down the
        // shared instance in the same way.
        m_pbOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_pbOK_actionPerformed(e);
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                onCancel();
            }
        });

    }




    /**
     * If a dialog is already open, the call is ignored and the first command's title stays. The
     * dialog is non-modal, so showing it returns at once and the caller can go on sending
     * messages.
     */
    public static void showDialog(String strTitle)
    {
        if (m_dlgProgress == null)
        {
            m_dlgProgress = new OmniMonConProgressDlg(MonConFrm.getInstance(), strTitle, false);
            m_dlgProgress.setLocationRelativeTo(MonConFrm.getInstance());
            m_dlgProgress.showProgressDialog();
        }
    }

    /**
     * Close is disabled before the dialog is shown, so the user cannot dismiss it until endDialog
     * enables it; the return value is always -1.
     */
    public int showProgressDialog()
    {
        setDialogClosable(false);
        super.show();
        return -1;
    }

    private void setDialogClosable(boolean bCloseable)
    {
        m_pbOk.setEnabled(bCloseable);
    }

    /**
     * Each entry becomes the selected row and is scrolled into view, so the newest trace line
     * stays visible.
     */
    private void addMessage2CmdHistory(String strMessage)
    {
        m_lbCmdHistoryListModel.addElement(strMessage  + "\n");

         int nIndex = m_lbCmdHistoryListModel.getSize() - 1;
         if (nIndex >= 0)
         {
             m_lstCmdHistory.setSelectedIndex(nIndex);
             m_lstCmdHistory.scrollRectToVisible(m_lstCmdHistory.getCellBounds(nIndex, nIndex));
             m_lstCmdHistory.ensureIndexIsVisible(nIndex);
         }

    }

    /**
     * Messages that arrive when no dialog is open are dropped.
     */
    public static void addCommandandResponse(String strMessage)
    {
        if(m_dlgProgress != null)
        {
            m_dlgProgress.addMessage2CmdHistory(strMessage);
        }
    }

    /**
     * This works like the command-trace helper, but on the alert list.
     */
    private void addMessage2Alert(String strMessage)
    {
        m_lbAlertListModel.addElement(strMessage  + "\n");

         int nIndex = m_lbAlertListModel.getSize() - 1;
         if (nIndex >= 0)
         {
             m_lstAlerts.setSelectedIndex(nIndex);
             m_lstAlerts.scrollRectToVisible(m_lstAlerts.getCellBounds(nIndex, nIndex));
             m_lstAlerts.ensureIndexIsVisible(nIndex);
         }

    }

    public static void addAlerts(String strMessage)
    {
        if(m_dlgProgress != null)
        {
            m_dlgProgress.addMessage2Alert(strMessage);
        }
    }

    /**
     * After a warning or error, only Close is enabled and the failure or warning text stays for
     * the user to read. Otherwise the completion text is shown, Close is enabled, and closing is
     * queued on the event thread after a one-second pause.
     */
    public static void endDialog(boolean bCloseDlgAutomatically)
    {
        if(m_dlgProgress != null)
        {
            boolean bErrResponseReceived = m_dlgProgress.isErrorWarnResponseReceived();
            if(bErrResponseReceived)
            {
                m_dlgProgress.setDialogClosable(true);
            }
            else
            {
                m_dlgProgress.updateCmdStatus(" command completed.");
                m_dlgProgress.setDialogClosable(true);
                Runnable testRunnable = new Runnable() {
                    public void run() {
                       try
                       {
                           Thread.sleep(1000);
                       }
                       catch(InterruptedException ie)
                       {}
                       m_dlgProgress.onCancel();
                    }
                };
                SwingUtilities.invokeLater(testRunnable);

            }
        }
    }

    /**
     * This is the Close button's action; it shares onCancel with the window's close box.
     */
    void m_pbOK_actionPerformed(ActionEvent e)
    {
        onCancel();
    }


    /**
     * This acts on the shared instance, not on this object. It clears the static reference so the
     * next showDialog builds a fresh dialog, and a second call does nothing.
     */
    public void onCancel()
    {
        if(m_dlgProgress != null)
        {
            m_dlgProgress.setVisible(false);
            m_dlgProgress.dispose();
            m_dlgProgress = null;
        }
    }

    /**
     * The error state is set first, so updateCmdStatus writes the failure text even after earlier
     * warnings; for "Shutdown" the message becomes "Shutdown failed. Please check..." with an
     * error icon.
     */
    public static void updateStatus()
    {
        if(m_dlgProgress != null)
        {
            m_dlgProgress.setErrorMessage();
            String strMessage = " failed. Please check \"Command Trace\" " +
                                "\nand \"Alert Messages\" for more details.";
            m_dlgProgress.updateCmdStatus(strMessage);
        }
    }

    /**
     * The warning state is set just before the text update, so every call through this method
     * replaces the message with the command title followed by strInfo.
     */
    public static void updateStatus(String strInfo)
    {
        if(m_dlgProgress != null)
        {
            m_dlgProgress.setWarningMessage();
            m_dlgProgress.updateProgressiveCmdStatus(strInfo);
        }
    }

    private void setErrorMessage()
    {
        // ERROR also makes isErrorWarnResponseReceived return true, which keeps endDialog from
        // closing automatically.
        m_iStatusUpdate = ERROR_MESSAGE;
        ((JOptionPane)m_compInfo).setMessageType(JOptionPane.ERROR_MESSAGE);
    }

    private void setWarningMessage()
    {
        // WARN blocks updateCmdStatus from overwriting the message and lets
        // updateProgressiveCmdStatus write it.
        m_iStatusUpdate = WARN_MESSAGE;
        ((JOptionPane)m_compInfo).setMessageType(JOptionPane.WARNING_MESSAGE);
    }

    /**
     * This returns true for WARN or ERROR and false only for the initial INFO state.
     */
    private boolean isErrorWarnResponseReceived()
    {
        return m_iStatusUpdate == INFO_MESSAGE ? false : true;
    }

    /**
     * In the WARN state the latest warning text is kept; from INFO or ERROR the message is
     * replaced, and updateUI redraws the pane with the new text.
     */
    private void updateCmdStatus(String strStatus)
    {
        if(m_iStatusUpdate != WARN_MESSAGE)
        {//warning messages might be still coming through
            ((JOptionPane)m_compInfo).setMessage(m_strCommand + strStatus);
            ((JOptionPane)m_compInfo).updateUI();
        }
    }

    /**
     * This writes only in the WARN state, so a later error message is not replaced by a progress
     * text.
     */
    private void updateProgressiveCmdStatus(String strStatus)
    {
        if(m_iStatusUpdate == WARN_MESSAGE)
        {//update the status progressively only for warnings and not errors
            ((JOptionPane)m_compInfo).setMessage(m_strCommand + strStatus);
            ((JOptionPane)m_compInfo).updateUI();
        }
    }




}
