/*
 * Drives the real monitor console end to end on a visible display: it starts a listener process
 * and the console, then performs user actions through Swing components. The single test instance
 * and the @Order annotations make the tests one session, so state carries forward. The model
 * loaded in test 2 and the request view it restores are used by later tests, and the look-and-feel
 * switches feed the error-dialog test. All component reads and writes go through the event thread,
 * via invokeAndWait or onEventThread. Waits poll with waitUntil, and pressLater clicks without
 * blocking on the modal dialogs that clicks open.
 */
package norrabex.client.moncon.ui;

import static norrabex.client.moncon.ui.SwingDriver.button;
import static norrabex.client.moncon.ui.SwingDriver.find;
import static norrabex.client.moncon.ui.SwingDriver.menuItem;
import static norrabex.client.moncon.ui.SwingDriver.pressLater;
import static norrabex.client.moncon.ui.SwingDriver.waitForWindow;
import static norrabex.client.moncon.ui.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import norrabex.client.generic.alert.AlertIterator;
import norrabex.client.generic.alert.AlertStore;
import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.status.RequestStatus;
import norrabex.client.moncon.MonConApp;
import norrabex.oe.ListenerProcess;
import norrabex.protocol.CLiP.generated.impl.RequestStatusResultImpl;

/**
 * The monitor console as a user runs it, on the display of DISPLAY (Xvfb in CI), against the
 * listener and the example model on 127.0.0.1. It starts with the class that MonConApp.main builds
 * once the licence check has passed.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
class MonConAppTest {

    /** What the console keeps in the working directory; removed afterwards if the test made it. */
    private static final String[] WORK_FILES = {"OmniMonCon.config", "Test.properties", "remotemodels"};
    /**
     * Only work files absent before the run are recorded, so stopConsole never deletes a user's
     * existing configuration.
     */
    private final List<File> created = new ArrayList<>();
    private ListenerProcess listener;
    private MonConFrm frame;

    @BeforeAll
    void startConsole() throws Exception {
        // On a headless JVM, the whole class is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY, e.g. Xvfb)");
        for (String name : WORK_FILES) {
            if (!new File(name).exists()) {
                created.add(new File(name));
            }
        }
        listener = new ListenerProcess();
        // The console runs on a daemon thread so that, if it blocks, it cannot keep the JVM alive
        // after the tests.
        Thread app = new Thread(MonConApp::new, "moncon");
        app.setDaemon(true);
        app.start();
        frame = waitForWindow(MonConFrm.class, 30000);
    }

    @AfterAll
    void stopConsole() throws Exception {
        // Resets the JVM-wide default handler so later code in the same JVM no longer reports into
        // this console's dialogs.
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        if (listener != null) {
            listener.close();
        }
        for (File f : created) {
            if (f.exists()) {
                try (Stream<Path> paths = Files.walk(f.toPath())) {
                    // Paths are deleted deepest first, so each directory is empty by the time it
                    // is deleted; a plain file is simply deleted.
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    /**
     * Runs the call on the event thread and waits for it. The list carries the result out of the
     * lambda, and a thrown Exception is rethrown on the calling thread. An Error, such as the
     * AssertionError in requestMenuItem, surfaces as the InvocationTargetException from
     * invokeAndWait.
     */
    private static <T> T onEventThread(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<>();
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return result.get(0);
    }

    private static List<String> rows(JTree tree) throws Exception {
        return onEventThread(() -> {
            List<String> rows = new ArrayList<>();
            // getRowCount is re-read on each pass, so rows added by an expansion are themselves
            // expanded, and the whole tree is listed.
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
            for (int i = 0; i < tree.getRowCount(); i++) {
                rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
            }
            return rows;
        });
    }

    /** The command trace page's lines, as "host message". */
    private List<String> commandTrace() throws Exception {
        return onEventThread(() -> {
            TableModel model = frame.m_infoPage.m_tblCommandTrace.getModel();
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < model.getRowCount(); i++) {
                // Column 1 is the host and column 2 the response text. A row reads, for example,
                // "demohost Sent: STARTREQUEST "copy1"".
                lines.add(model.getValueAt(i, 1) + " " + ((CommandResponseText) model.getValueAt(i, 2)).getMessage().trim());
            }
            return lines;
        });
    }

    /** The Request menu's item, as the menu shows it for the selected tree node. */
    private JMenuItem requestMenuItem(String text) throws Exception {
        return onEventThread(() -> {
            // The menu's items and their enabled state depend on the current tree selection, so
            // the menu is rebuilt before the search.
            frame.updateProcessMenu();
            for (Component c : frame.m_mnuRequest.getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
            throw new AssertionError("no Request menu item " + text);
        });
    }

    @Test
    @Order(1)
    void windowOpensWithItsMenusAndTheStartupDialog() throws Exception {
        // The startup dialog stays open. Test 2 continues from it.
        waitForWindow(StartupDialog.class, 30000);
        JMenuBar bar = frame.getJMenuBar();
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus.add(bar.getMenu(i).getText());
        }
        assertTrue(menus.containsAll(List.of("Model", "View", "Request", "Tools", "Help")), menus.toString());
        assertTrue(frame.isShowing());
    }

    @Test
    @Order(2)
    void newModelLoadsTheExampleModelFromTheListener() throws Exception {
        StartupDialog startup = waitForWindow(StartupDialog.class, 30000);
        assertTrue(startup.m_rbNew.isSelected());
        pressLater(button(startup, "Ok"));
        NewLoadModelDlg load = waitForWindow(NewLoadModelDlg.class, 10000);
        SwingUtilities.invokeAndWait(() -> {
            load.m_rbRemoteHost.setSelected(true);
            load.m_tfHost.setText("127.0.0.1");
            // The port is the one the listener process started on. The "demo" model is then
            // requested from that listener.
            load.m_tfPort.setText("" + listener.port);
            load.m_cbModelList.setSelectedItem("demo");
        });
        pressLater(load.m_pbOk);
        assertTrue(waitUntil(() -> !load.isShowing(), 60000), "model not loaded");
        // Tree rows appear only after the model arrives. Any exception during a poll counts as
        // "not yet", so the wait continues.
        assertTrue(waitUntil(() -> {
            try {
                return rows(frame.m_treeModel).contains("copy1");
            } catch (Exception e) {
                return false;
            }
        }, 30000), "request copy1 not shown");
        List<String> requests = rows(frame.m_treeModel);
        assertTrue(requests.containsAll(List.of("copy1", "pgsrc", "public.demo_src")), requests.toString());
        // the hosts: the process view
        pressLater(frame.m_tbProcess);
        assertTrue(waitUntil(() -> {
            try {
                return find(frame, JTree.class, t -> t.isShowing()).stream().anyMatch(t -> {
                    try {
                        return rows(t).contains("demohost at " + listener.port);
                    } catch (Exception e) {
                        return false;
                    }
                });
            } catch (Exception e) {
                return false;
            }
        }, 30000), "host demohost not shown");
        // Switches back to the request view so later tests find the request tree showing.
        pressLater(frame.m_tbRequest);
    }

    @Test
    @Order(3)
    void startStopAndRefreshStatusReachTheKernel() throws Exception {
        // Selecting by label only works because test 2 fully expanded the tree, which makes copy1
        // a visible row.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = frame.m_treeModel;
            for (int i = 0; i < tree.getRowCount(); i++) {
                if ("copy1".equals(String.valueOf(tree.getPathForRow(i).getLastPathComponent()))) {
                    tree.setSelectionRow(i);
                }
            }
        });
        pressLater(requestMenuItem("Start"));
        // The reply must appear at or after the sent line in the trace, so an earlier +OK does not
        // satisfy the check.
        assertTrue(waitUntil(() -> traceHas("demohost Received: +OK", "STARTREQUEST \"copy1\""), 60000),
                commandTrace().toString());

        // the copy request of the example model ends at once, so the menu disables its Stop: the
        // test runs the item's action
        SwingUtilities.invokeLater(frame::stopRequest);
        assertTrue(waitUntil(() -> traceHas("demohost Received: +OK", "STOPREQUEST \"copy1\""), 60000),
                commandTrace().toString());

        pressLater(requestMenuItem("Refresh Status"));
        // the status reply shows on the status page: the request's state on demohost
        assertTrue(waitUntil(() -> statusOf("demohost") != null, 60000), "no status for demohost");
    }

    /**
     * Only the first occurrence of the sent line is considered. Failures to read the trace return
     * false so that waitUntil keeps polling.
     */
    private boolean traceHas(String reply, String sent) {
        try {
            List<String> trace = commandTrace();
            int i = trace.indexOf("demohost Sent: " + sent);
            return i >= 0 && trace.subList(i, trace.size()).contains(reply);
        } catch (Exception e) {
            return false;
        }
    }

    private String statusOf(String host) {
        try {
            return onEventThread(() -> {
                // Scans every status table in the window. The first row whose column 0 equals the
                // host and whose column 1 is non-null gives the state.
                for (ToolTipEnhancedTable table : find(frame, ToolTipEnhancedTable.class, t -> true)) {
                    TableModel model = table.getModel();
                    for (int i = 0; i < model.getRowCount(); i++) {
                        if (host.equals(model.getValueAt(i, 0)) && model.getColumnCount() > 1
                                && model.getValueAt(i, 1) != null) {
                            return String.valueOf(model.getValueAt(i, 1));
                        }
                    }
                }
                return null;
            });
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    @Order(4)
    void optionsDialogSavesTheStartupChoice() throws Exception {
        pressLater(menuItem(frame.getJMenuBar(), "Options..."));
        OptionsDialog options = waitForWindow(OptionsDialog.class, 10000);
        // The checkbox is expected to start checked, which is true on a first run where this test
        // created the config file.
        JCheckBox showStartup = (JCheckBox) button(options, "Startup Dialog");
        assertTrue(showStartup.isSelected());
        SwingUtilities.invokeAndWait(() -> showStartup.setSelected(false));
        pressLater(button(options, "Ok"));
        assertTrue(waitUntil(() -> !options.isShowing(), 10000));
        // what Model > Exit writes before the program ends
        MonConHelper.getInstance().getMonConOptions().writeOptions();
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream("OmniMonCon.config")) {
            saved.load(in);
        }
        // Reads the file back rather than the dialog, checking that the saved value is what a
        // restart would use.
        assertTrue(saved.getProperty("Startup").startsWith("HIDE"), saved.toString());
    }

    @Test
    @Order(5)
    void customizeDialogSavesTheLookAndFeel() throws Exception {
        File settings = new File("Test.properties");
        pressLater(menuItem(frame.getJMenuBar(), "Customize..."));
        MonConCustomizeDialog customize = waitForWindow(MonConCustomizeDialog.class, 10000);
        // a look and feel this JDK has besides the current one
        JComboBox<?> lafs = find(customize, JComboBox.class, c -> hasItem(c, "CDE/Motif")).get(0);
        SwingUtilities.invokeAndWait(() -> lafs.setSelectedItem("CDE/Motif"));
        pressLater(button(customize, "Apply"));
        assertTrue(waitUntil(() -> !customize.isShowing(), 10000));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(settings)) {
            saved.load(in);
        }
        // Checks that both the persisted setting and the live UIManager state changed.
        assertEquals("CDE/Motif", saved.getProperty("Look and Feel"));
        assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
    }

    @Test
    @Order(6)
    void helpContentsOpensTheHelpWindow() throws Exception {
        pressLater(menuItem(frame.getJMenuBar(), "Contents"));
        assertTrue(waitUntil(() -> helpWindow() != null, 10000), "no help window");
        JFrame help = helpWindow();
        assertEquals("Monitoring and Control Help", help.getTitle());
        JEditorPane page = find(help, JEditorPane.class, p -> true).get(0);
        assertTrue(waitUntil(() -> page.getPage() != null, 10000));
        // The help page is loaded asynchronously, so the URL is polled before checking where it
        // points.
        assertTrue(page.getPage().toString().endsWith("norrabex/moncon/help/OmniMonCon.html"), page.getPage().toString());
    }

    @Test
    @Order(7)
    void anUncaughtErrorShowsTheErrorDialog() throws Exception {
        SwingUtilities.invokeLater(() -> {
            // Thrown on the event thread so that it goes to the uncaught-exception path, not to
            // this test.
            throw new IllegalStateException("thrown by the test");
        });
        // an error that the look-and-feel switches before raised may show first: its dialog is closed
        UncaughtExceptionDlg dialog = waitForWindow(UncaughtExceptionDlg.class, 10000);
        // At most five earlier dialogs are closed while looking for the one whose stack trace
        // holds this test's exception.
        for (int i = 0; i < 5 && !dialog.getStackTraceString().contains("IllegalStateException: thrown by the test"); i++) {
            UncaughtExceptionDlg other = dialog;
            pressLater(button(other, "OK"));
            assertTrue(waitUntil(() -> !other.isShowing(), 10000));
            dialog = waitForWindow(UncaughtExceptionDlg.class, 10000);
        }
        assertTrue(dialog.getStackTraceString().contains("IllegalStateException: thrown by the test"), dialog.getStackTraceString());
        UncaughtExceptionDlg shown = dialog;
        pressLater(button(shown, "OK"));
        assertTrue(waitUntil(() -> !shown.isShowing(), 10000));
    }

    @Test
    @Order(8)
    void customizeDialogAppliesAnInstalledLookAndFeel() throws Exception {
        pressLater(menuItem(frame.getJMenuBar(), "Customize..."));
        MonConCustomizeDialog customize = waitForWindow(MonConCustomizeDialog.class, 10000);
        JComboBox<?> lafs = find(customize, JComboBox.class, c -> hasItem(c, "Nimbus")).get(0);
        SwingUtilities.invokeAndWait(() -> lafs.setSelectedItem("Nimbus"));
        pressLater(button(customize, "Apply"));
        assertTrue(waitUntil(() -> !customize.isShowing(), 10000));
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    }

    @Test
    @Order(9)
    void requestMenuServesARequestAndTheRootSelectedTogether() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = frame.m_treeModel;
            for (int i = 0; i < tree.getRowCount(); i++) {
                if ("copy1".equals(String.valueOf(tree.getPathForRow(i).getLastPathComponent()))) {
                    tree.setSelectionRow(i);
                }
            }
            tree.addSelectionPath(new TreePath(((DefaultMutableTreeNode) tree.getModel().getRoot()).getPath()));
        });
        assertEquals("Start", requestMenuItem("Start").getText());
        // Only copy1 counts as a selected request, even though the root is selected as well.
        assertEquals(List.of("copy1"), frame.getSelectedRequests());
    }

    @Test
    @Order(10)
    void combinedStatusCountsAnActiveRequestAsRunning() throws Exception {
        Controller controller = MonConHelper.getInstance().getMonConController().getController();
        RequestStatus copy1 = controller.getRequestController("copy1").getStatus();
        // the status reply of a running copy1 on demohost
        copy1.updateStatus("demohost", new RequestStatusResultImpl(false, true, true, false, null));
        // The finally block restores the earlier status, so later tests and the shared controller
        // do not see a running request.
        try {
            assertEquals(2, controller.getAllRequestStatus().getAreRequestsRunning());
        } finally {
            copy1.updateStatus("demohost", new RequestStatusResultImpl(false, false, true, false, null));
        }
    }

    @Test
    @Order(11)
    void searchFieldSearchesTheTextWithTheTypedCharacter() throws Exception {
        List<String> searched = new ArrayList<>();
        JPanel panel = new JPanel(null);
        JFrame window = onEventThread(() -> {
            JFrame f = new JFrame("search");
            JTable table = new JTable();
            table.setBounds(10, 40, 200, 100);
            panel.add(table);
            f.setContentPane(panel);
            f.setSize(300, 200);
            f.setVisible(true);
            // The callback records each search string, so the assertion can check exactly which
            // text was searched.
            new SearchField(panel, table, searched::add);
            return f;
        });
        try {
            JTextField box = find(panel, JTextField.class, t -> true).get(0);
            SwingUtilities.invokeAndWait(() -> box.dispatchEvent(
                    new KeyEvent(box, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'a')));
            // An empty task queued behind the key event lets any work the handler posted run
            // before the check.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(List.of("a"), searched);
        } finally {
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }

    @Test
    @Order(12)
    void logDialogListsTheRowsItIsGiven() throws Exception {
        MonConLogDlg dialog = onEventThread(() -> new MonConLogDlg(frame, "Log", true));
        ArrayList<Object[]> rows = new ArrayList<>();
        rows.add(new Object[] {"2026-01-02 10:00:00", "INFO", "started"});
        // showDialog is modal, so it is started with invokeLater; the test thread stays free to
        // inspect and close the dialog.
        SwingUtilities.invokeLater(() -> dialog.showDialog(rows));
        waitForWindow(MonConLogDlg.class, 10000);
        try {
            assertEquals("started", onEventThread(() -> dialog.m_tbLog.getRowCount() == 1 ? dialog.m_tbLog.getValueAt(0, 2) : null));
        } finally {
            pressLater(button(dialog, "OK"));
            assertTrue(waitUntil(() -> !dialog.isShowing(), 10000));
        }
    }

    @Test
    @Order(13)
    void alertSizeDialogClosedFromTheTitleBarAfterAnEarlierOkIsCancelled() throws Exception {
        AlertSizeDlg dialog = onEventThread(() -> new AlertSizeDlg(frame, "Configure Alerts", true));
        // A thread-safe list is needed because it is written on the event thread and read on the
        // test thread.
        List<Integer> ids = new CopyOnWriteArrayList<>();
        SwingUtilities.invokeLater(() -> ids.add(dialog.showDialog()));
        waitForWindow(AlertSizeDlg.class, 10000);
        pressLater(button(dialog, "Ok"));
        assertTrue(waitUntil(() -> ids.size() == 1, 10000));
        SwingUtilities.invokeLater(() -> ids.add(dialog.showDialog()));
        waitForWindow(AlertSizeDlg.class, 10000);
        // Closing from the title bar must report Cancel even though the same dialog returned OK
        // the previous time.
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertTrue(waitUntil(() -> ids.size() == 2, 10000));
        assertEquals(List.of(AlertSizeDlg.OK_BUTTON, AlertSizeDlg.CANCEL_BUTTON), ids);
    }

    @Test
    @Order(14)
    void alertStoreListsAPostedAlert() throws Exception {
        AlertStore store = MonConHelper.getInstance().getMonConController().getController().getAlertStore();
        store.postMessage(new Date(), "demo", "alerthost", "ERROR", "disk full");
        AlertIterator alerts = store.getAlertsForHost("alerthost");
        assertTrue(alerts.hasNext());
        assertEquals("disk full", alerts.next().getMessage());
    }

    @Test
    @Order(15)
    void alertStoreListsTheNewestAlertFirst() throws Exception {
        AlertStore store = MonConHelper.getInstance().getMonConController().getController().getAlertStore();
        store.postMessage(new Date(), "demo", "otherhost", "ERROR", "first");
        // The pause keeps the two posting times apart, so the order check does not depend on equal
        // timestamps.
        Thread.sleep(20);
        store.postMessage(new Date(), "demo", "otherhost", "ERROR", "second");
        AlertIterator alerts = store.getAlertsForHost("otherhost");
        assertTrue(alerts.hasNext());
        assertEquals("second", alerts.next().getMessage());
    }

    /**
     * Items are compared by their String form, since combo entries may be objects rather than
     * strings.
     */
    private static boolean hasItem(JComboBox<?> combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                return true;
            }
        }
        return false;
    }

    private static JFrame helpWindow() {
        for (Frame f : Frame.getFrames()) {
            // The help window is taken to be any other showing JFrame. This relies on the main
            // frame being the only other showing JFrame at that point.
            if (f instanceof JFrame && f.isShowing() && !(f instanceof MonConFrm)) {
                return (JFrame) f;
            }
        }
        return null;
    }
}
