/*
 * Test helpers that drive a live Swing console. They poll Window.getWindows() for a showing
 * window, walk component trees to collect matches in depth-first order, and pick buttons and menu
 * items by their exact text. Lookups that find nothing throw AssertionError, so a test fails with
 * the missing text in its message. Clicks can be queued on the event dispatch thread instead of
 * run on the caller's thread.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Finds windows and components of the running console and presses its buttons. */
final class SwingDriver {

    private SwingDriver() {
    }

    /** Waits for a showing window of the class. */
    static <T extends Window> T waitForWindow(Class<T> type, long timeoutMillis) throws InterruptedException {
        // Polls every 100 ms until the deadline, returns the first match in Window.getWindows()
        // order, and fails rather than returning null.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed within " + timeoutMillis + " ms");
    }

    static boolean waitUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }

    static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        // A JMenu keeps its items in its popup menu rather than among its own children, so
        // getMenuComponents is walked instead of getComponents. Children are visited even when the
        // component itself matched.
        if (c instanceof JMenu) {
            for (Component child : ((JMenu) c).getMenuComponents()) {
                collect(child, type, test, found);
            }
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, test, found);
            }
        }
    }

    static AbstractButton button(Container root, String text) {
        List<AbstractButton> buttons = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        if (buttons.isEmpty()) {
            throw new AssertionError("no button " + text);
        }
        return buttons.get(0);
    }

    static JMenuItem menuItem(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            List<JMenuItem> items = find(bar.getMenu(i), JMenuItem.class, m -> text.equals(m.getText()));
            if (!items.isEmpty()) {
                return items.get(0);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Presses later on the event thread, so a modal dialog it opens does not block the caller. */
    static void pressLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }
}
