// Stand-in for the Oracle Help for Java context-sensitive help manager (oracle.help.CSHManager),
// which cannot be had: remembers a topic per component and opens it in the Help window, on F1
// where asked.
package oracle.help;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

import oracle.help.library.Book;

public class CSHManager {

    private final Help help;
    private Book defaultBook;
    private final Map<Component, Object[]> topics = new WeakHashMap<>();

    public CSHManager(Help help) {
        this.help = help;
    }

    public void addBook(Book book, boolean isDefault) {
        if (book == null) {
            return;
        }
        help.addBook(book);
        if (isDefault || defaultBook == null) {
            defaultBook = book;
        }
    }

    public void addComponent(Component component, String topicId, boolean keyEnabled, boolean helpButton) {
        addComponent(component, null, topicId, keyEnabled, helpButton);
    }

    public void addComponent(Component component, Book book, String topicId, boolean keyEnabled,
            boolean helpButton) {
        topics.put(component, new Object[] {book, topicId});
        JComponent target = component instanceof RootPaneContainer
                ? ((RootPaneContainer) component).getRootPane()
                : component instanceof JComponent ? (JComponent) component : null;
        if (keyEnabled && target != null) {
            target.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "oracle.help");
            target.getActionMap().put("oracle.help", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    showHelpForComponent(component);
                }
            });
        }
    }

    /** Opens the topic of the component, or of its nearest registered parent. */
    public void showHelpForComponent(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            Object[] entry = topics.get(c);
            if (entry != null) {
                Book book = entry[0] != null ? (Book) entry[0] : defaultBook;
                help.showTopic(book, (String) entry[1]);
                return;
            }
        }
        help.showNavigatorWindow();
    }
}
