/*
 * Drives the Swing install wizard inside this JVM. A daemon thread runs Installer.main, and the
 * test loop picks up each newly shown dialog, fills its fields on the event thread and clicks Next
 * or I Accept. It records page titles and any message box text until the Summary page. A second
 * test builds one page directly and calls its Next handler. Both tests skip without a display, and
 * private page fields are reached by reflection through their declared names.
 */
package norrabex.install.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The family A wizard (norrabex.install.gui.Installer) opens and is stepped through its pages, as
 * a user would click, for a local install of this host with the PostgreSQL driver, up to the
 * summary page.
 */
class InstallerWizardTest {

    @TempDir
    Path scratch;

    @Test
    @Timeout(120)
    void wizardStepsFromWelcomeToSummary() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        // Sends the installer's log into scratch; it is cleared in finally so the property does
        // not carry over to other tests.
        System.setProperty("logFile.name", scratch.resolve("install.log").toString());
        String host = InetAddress.getLocalHost().getHostName();
        String javaBin = System.getProperty("java.home") + "/bin";
        java.nio.file.Files.createDirectories(scratch.resolve("inst"));

        // A daemon thread, so a wizard left waiting cannot keep the test JVM alive.
        Thread main = new Thread(() -> Installer.main(new String[0]), "installer-main");
        main.setDaemon(true);
        main.start();

        List<String> pages = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        Set<Window> done = new HashSet<>();
        try {
            // At most 30 dialogs are handled; the loop leaves early at Summary, and a walk that
            // never reaches it fails the last assertion.
            for (int step = 0; step < 30; step++) {
                JDialog page;
                try {
                    page = nextDialog(done);
                } catch (AssertionError x) {
                    // The timeout is rethrown with the pages and messages seen so far, so the
                    // failure shows how far the walk got.
                    throw new AssertionError(x.getMessage() + "; pages " + pages + "; messages " + messages);
                }
                JOptionPane pane = find(page, JOptionPane.class);
                if (pane != null) {
                    // A message box: note it and close it with its first button.
                    messages.add(page.getTitle() + ": " + pane.getMessage());
                    // The message box is marked done before the click, so the next search skips it
                    // even if it is still showing.
                    done.add(page);
                    click(page, find(page, AbstractButton.class));
                    continue;
                }
                String title = page.getTitle();
                pages.add(title);
                if (title.contains("Summary")) {
                    break;
                }
                // invokeAndWait sets the fields on the event thread and finishes before the click
                // is queued, so Next sees the values.
                SwingUtilities.invokeAndWait(() -> {
                    if (page instanceof WelcomeDialog) {
                        setText(page, "hostText", host);
                        setText(page, "userIDText", System.getProperty("user.name"));
                        setText(page, "userPasswordText", "secret");
                        ((WelcomeDialog) page).osText.setSelectedItem("Linux");
                    } else if (page instanceof JavaPathDialog) {
                        setText(page, "targetDirText", javaBin);
                    } else if (page instanceof PathDialog) {
                        setText(page, "targetDirText", scratch.resolve("inst").toString());
                    } else if (page instanceof DatabaseDialog) {
                        button(page, "PostgreSQL").setSelected(true);
                    } else if (page instanceof PostgreSQLDriverDialog) {
                        setText(page, "pgsqlPathText", scratch.toString());
                    }
                });
                done.add(page);
                AbstractButton next = button(page, "Next");
                // The license page offers I Accept instead of Next.
                click(page, next != null ? next : button(page, "I Accept"));
            }
        } finally {
            System.clearProperty("logFile.name");
            // Every window is disposed on the event thread even when the walk failed, so no dialog
            // outlives the test.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
        }
        // Any message box on the way counts as a complaint.
        assertEquals(List.of(), messages, "no complaint on the way; pages: " + pages);
        assertTrue(pages.get(0).contains("Welcome"), pages.toString());
        assertTrue(pages.stream().anyMatch(t -> t.contains("License")), pages.toString());
        assertTrue(pages.stream().anyMatch(t -> t.contains("PostgreSQL")), pages.toString());
        assertTrue(pages.stream().anyMatch(t -> t.contains("Listener Port")), pages.toString());
        assertTrue(pages.get(pages.size() - 1).contains("Summary"), pages.toString());
    }

    /** With the exit program box ticked, Next keeps the install library the user typed. */
    @Test
    void as400PageKeepsTheTypedInstallLibrary() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        // The page is built alone; next stands in as the dialog that Next moves to, and the action
        // handler is called directly with a null event.
        AS400CommandDialog page = new AS400CommandDialog();
        DialogBoxVisited next = new DialogBoxVisited(null, "next", false);
        try {
            SwingUtilities.invokeAndWait(() -> {
                page.setNextDialog(next);
                setText(page, "targetDirText", "CMDLIB");
                page.installDREChBox.setSelected(true);
                page.installLibText.setText("DRELIB");
                page.nextButton_actionPerformed(null);
            });
            assertEquals("CMDLIB", page.getCommandLib());
            assertEquals("DRELIB", page.getInstallLib());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                next.dispose();
                page.dispose();
            });
        }
    }

    /** The showing dialog not handled yet (pages stay shown under the ones they open). */
    private static JDialog nextDialog(Set<Window> done) throws InterruptedException {
        // Polls up to 200 times, 100 ms apart, for a showing JDialog that is not yet in done, and
        // pauses 200 ms before returning it. On timeout it lists each window's class with + for
        // showing, - for hidden and d for done.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !done.contains(w)) {
                    Thread.sleep(200); // let it finish laying out
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        StringBuilder sb = new StringBuilder("no page came up; windows:");
        for (Window w : Window.getWindows()) {
            sb.append(' ').append(w.getClass().getSimpleName()).append(w.isShowing() ? "+" : "-")
                    .append(done.contains(w) ? "d" : "");
        }
        throw new AssertionError(sb.toString());
    }

    private static void click(Window w, AbstractButton b) {
        assertNotNull(b, "button on " + w);
        // invokeLater rather than invokeAndWait, so a page that opens a modal dialog does not
        // block the test thread, which must find and answer that dialog.
        SwingUtilities.invokeLater(b::doClick);
    }

    private static AbstractButton button(Container c, String text) {
        // A depth-first search that takes only showing buttons whose text matches exactly,
        // returning the first in component order, or null.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing()) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static <T> T find(Container c, Class<T> type) {
        // A depth-first search for the first component of the type in component order, showing or
        // not, or null.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void setText(Object page, String field, String value) {
        try {
            // getDeclaredField looks only at the page's own class, so a field declared in a
            // superclass raises NoSuchFieldException, which is turned into an AssertionError.
            java.lang.reflect.Field f = page.getClass().getDeclaredField(field);
            f.setAccessible(true);
            ((JTextComponent) f.get(page)).setText(value);
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
    }
}
