package norrabex.install.guix;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norrabex.install.GuiInstaller;
import norrabex.install.data.ComponentConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;
import norrabex.install.data.ListenerConstants;
import norrabex.install.data.ListenerData;
import norrabex.oe.ListenerProcess;

/**
 * The family B wizard (norrabex.install.GuiInstaller) opens and is stepped through its pages with
 * its Next button, as a user would, for a local install of this host, up to the install's result.
 * It runs in its own JVM from installer.jar (its manifest gives the product version the wizard
 * records), driven by main below, in a working directory holding the media (installer.jar, omni.zip).
 */
class GuiInstallerWizardTest {

    @TempDir
    Path scratch;
    int port;

    @Test
    void wizardStepsThroughItsPagesAndStartsTheInstall() throws Exception {
        List<String> lines = walk("default");
        List<String> pages = new ArrayList<>();
        for (String l : lines) {
            if (l.startsWith("PAGE ")) {
                pages.add(l.substring(5));
            }
        }
        assertEquals("WelcomePanel", pages.get(0), lines.toString());
        assertTrue(pages.contains("LicenseAgreementPanel"), lines.toString());
        assertTrue(pages.contains("HostInformationPanel"), lines.toString());
        assertEquals("SummaryPanel", pages.get(pages.size() - 2), lines.toString());
        assertEquals("InstallResultPanel", pages.get(pages.size() - 1), lines.toString());
        // The host verification ran family B's verifier in the install's temp dir and completed; the
        // install of the default components (kernel, command line, GUI) copied their files from the
        // media and started the listener, whose class path (the jars DataMovementComponent lists)
        // finds every class it needs in omni.jar: it answers HELP and starts a kernel on a model
        // placed in its directory.
        Path kernel = scratch.resolve("inst/kernel");
        try {
            List<String> log = Files.readAllLines(scratch.resolve("inst/temp/verifier.log"));
            assertTrue(log.get(log.size() - 1).endsWith("--- Ending host verification ---"), log.toString());
            assertTrue(lines.contains("RESULT Installation succeeded."), lines.toString());
            assertTrue(Files.exists(kernel.resolve("omnicert")) && Files.exists(scratch.resolve("inst/jarfiles/omni.jar")));
            Files.writeString(kernel.resolve("demo-network.xml"), Files.readString(Paths.get("example/models/demo-network.xml"))
                    .replaceAll("<listener>\\d+</listener>", "<listener>" + port + "</listener>"));
            Files.copy(Paths.get("example/models/demo-dataflow.xml"), kernel.resolve("demo-dataflow.xml"));
            // omnilistener start returns before the listener's JVM has opened its port
            for (int i = 0; i < 120 && !ListenerProcess.listening(port); i++) {
                Thread.sleep(250);
            }
            try (ListenerProcess.Client c = new ListenerProcess.Client(port)) {
                assertTrue(c.text("HELP").contains("CONNECT"));
                assertTrue(c.text("CONNECT demo --hl:demohost").startsWith("+STARTED"));
                c.send("SHUTDOWN K \"demo\"");
            }
        } finally {
            if (Files.exists(kernel.resolve("omnilistener"))) {
                new ProcessBuilder(kernel.resolve("omnilistener").toString(), "stop").start().waitFor();
            }
        }
        assertTrue(installedConsole(kernel).contains("License file omnilicense not found"));
    }

    /** With Kernel unticked, the wizard goes from the components to the summary and installs the consoles alone. */
    @Test
    void consoleOnlyInstallPassesVerification() throws Exception {
        List<String> lines = walk("consoles");
        assertTrue(lines.contains("RESULT Installation succeeded."), lines.toString());
        Path kernel = scratch.resolve("inst/kernel");
        assertTrue(Files.exists(kernel.resolve("OmniMonCon.sh")) && !Files.exists(kernel.resolve("omnilistener")));
        assertTrue(installedConsole(kernel).contains("License file omnilicense not found"));
    }

    /** On a first install (no data yet) the components and OS/400 pages keep what they save. */
    @Test
    void pagesSaveIntoEmptyNewInstallData() throws Exception {
        InstallData data = InstallData.getNewInstance();
        data.clearNewInstallData();
        try {
            SwingUtilities.invokeAndWait(() -> {
                SelectComponentsPanel components = new SelectComponentsPanel();
                components.m_eventProcessor = (EventProcessor) Proxy.newProxyInstance(
                        EventProcessor.class.getClassLoader(), new Class<?>[] { EventProcessor.class }, (o, m, a) -> null);
                components.m_cbKernel.setSelected(true);
                components.saveData();
                AS400InstallParamPanel os400 = new AS400InstallParamPanel();
                os400.m_eventProcessor = components.m_eventProcessor;
                os400.m_tfCommandLibrary.setText("CMDLIB");
                os400.m_cbFORBIT.setSelected(true);
                os400.m_cbInstallDJREP.setSelected(true);
                os400.m_tfParam.setText("DRELIB");
                os400.saveData();
                assertNotNull(data.getComponentData().getComponent(ComponentConstants.COMP_TYPE_DM));
                DbmsData saved = data.getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400);
                assertEquals("CMDLIB", saved.getDb2LibPath());
                assertEquals("DRELIB", saved.getJournalReceiverInstallLib());
                // Back on the page, both boxes unticked and saved again.
                os400.m_cbFORBIT.setSelected(false);
                os400.m_cbInstallDJREP.setSelected(false);
                os400.saveData();
                assertFalse(saved.isForBitDataTreatedAsChar());
                assertNull(saved.getJournalReceiverInstallLib());
            });
        } finally {
            data.clearNewInstallData();
        }
    }

    /** A listener saved as authenticate-only reads back as such. */
    @Test
    void authenticateOnlyListenerReadsBack() {
        Properties saved = new Properties();
        new ListenerData("1701", ListenerConstants.CONNECT_AUTH).writeProperties(saved, "");
        ListenerData read = new ListenerData(null, 0);
        read.readProperties(saved, "");
        assertTrue(read.isAuthenticatedConnection(), saved.toString());
    }

    /** The installed typed console's start script, run to its end: its output. */
    private static String installedConsole(Path kernel) throws Exception {
        Process console = new ProcessBuilder("sh", kernel.resolve("OmniConsole.sh").toString())
                .redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        String out = new String(console.getInputStream().readAllBytes());
        console.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    /** Runs the wizard walk (main below) in its own JVM; returns what it reports. */
    private List<String> walk(String components) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        Files.copy(Paths.get("target/install/omni.zip"), scratch.resolve("omni.zip"));
        Files.copy(Paths.get("target/install/installer.jar"), scratch.resolve("installer.jar"));
        Path report = scratch.resolve("pages.txt");
        port = ListenerProcess.freePort();
        String cp = scratch.resolve("installer.jar") + File.pathSeparator
                + System.getProperty("java.class.path");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                GuiInstallerWizardTest.class.getName(), report.toString(), String.valueOf(port), components)
                .directory(scratch.toFile()).redirectErrorStream(true)
                .redirectOutput(scratch.resolve("out.txt").toFile()).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the wizard walk did not end");
        }
        List<String> lines = Files.readAllLines(report);
        assertTrue(lines.contains("END"), lines.toString());
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("MESSAGE") || l.startsWith("CRASH")), lines.toString());
        return lines;
    }

    /**
     * Opens the wizard and clicks Next on each page up to the install result, filling in what a page
     * asks for; writes the pages seen, the result (and any message box, status-bar warning or crash)
     * to args[0]. args[1] is the listener port, args[2] the components: "default" keeps the wizard's
     * ticks, "consoles" unticks Kernel.
     */
    public static void main(String[] args) throws Exception {
        List<String> out = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> out.add("CRASH " + e));
        String host = InetAddress.getLocalHost().getHostName();
        Path dir = Paths.get("").toAbsolutePath();
        try {
            GuiInstaller.main(new String[0]);
            WizardFrame frame = waitForFrame();
            WizardPanel last = null;
            int idle = 0;
            for (int step = 0; step < 300 && idle < 100; step++) {
                JDialog box = messageBox();
                if (box != null) {
                    out.add("MESSAGE " + ((JOptionPane) find(box, JOptionPane.class)).getMessage());
                    SwingUtilities.invokeAndWait(box::dispose);
                    continue;
                }
                WizardPanel panel = current(frame);
                if (panel == null || panel == last || !frame.m_pbNext.isEnabled()) {
                    idle++;
                    Thread.sleep(200);
                    continue;
                }
                idle = 0;
                last = panel;
                out.add("PAGE " + panel.getClass().getSimpleName());
                if (panel instanceof InstallResultPanel) {
                    out.add("RESULT " + ((InstallResultPanel) panel).m_resultText.getText());
                    break;
                }
                SwingUtilities.invokeAndWait(() -> fill(panel, host, dir, args[1], args[2]));
                SwingUtilities.invokeLater(frame.m_pbNext::doClick);
                Thread.sleep(300);
            }
            if (idle >= 100) {
                out.add("MESSAGE stuck; status bar: " + frame.m_statusBar.getText());
            }
        } catch (Throwable t) {
            out.add("CRASH " + t);
        }
        out.add("END");
        Files.write(Paths.get(args[0]), out);
        Runtime.getRuntime().halt(0);
    }

    private static void fill(WizardPanel panel, String host, Path dir, String port, String components) {
        if (panel instanceof LicenseAgreementPanel) {
            ((LicenseAgreementPanel) panel).m_rbAgree.doClick();
        } else if (panel instanceof HostInformationPanel) {
            HostInformationPanel p = (HostInformationPanel) panel;
            p.m_tfHostName.setText(host);
            p.m_tfRemoteID.setText(System.getProperty("user.name"));
            p.m_pfRemotePassword.setText("secret");
        } else if (panel instanceof SpecifyInstallationDirPanel) {
            ((SpecifyInstallationDirPanel) panel).m_tfDirectory.setText(dir.resolve("inst").toString());
        } else if (panel instanceof SpecifyJavaBinDirPanel) {
            ((SpecifyJavaBinDirPanel) panel).m_tfJavaBinDirectory.setText(System.getProperty("java.home") + "/bin");
        } else if (panel instanceof ListenerParamsPanel) {
            ((ListenerParamsPanel) panel).m_tfPortNo.setText(port);
        } else if (panel instanceof SelectComponentsPanel) {
            ((SelectComponentsPanel) panel).m_cbKernel.setSelected(!components.equals("consoles"));
        } else if (panel instanceof DatabasePanel) {
            ((DatabasePanel) panel).m_chkbNone.setSelected(true);
        }
    }

    private static WizardFrame waitForFrame() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof WizardFrame && f.isShowing()) {
                    return (WizardFrame) f;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the wizard frame did not come up");
    }

    private static JDialog messageBox() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static WizardPanel current(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof WizardPanel && k.isShowing()) {
                return (WizardPanel) k;
            }
            if (k instanceof Container) {
                WizardPanel p = current((Container) k);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Object find(Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return k;
            }
            if (k instanceof Container) {
                Object t = find((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
