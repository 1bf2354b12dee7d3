// Stand-in for the Oracle Help for Java viewer (oracle.help.Help), which cannot be had: shows the
// pages of its books in a plain Swing window with a list of topics and an HTML pane.
package oracle.help;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;

import oracle.help.library.Book;

public class Help {

    private static final List<Window> clientWindows = new ArrayList<>();

    private final List<Book> books = new ArrayList<>();
    private JFrame window;
    private JEditorPane page;
    private DefaultListModel<String> topicList;

    public Help() {
    }

    /** A window (often a modal dialog) from which help is asked; the help window opens over it. */
    public static synchronized void registerClientWindow(Window w) {
        clientWindows.add(w);
    }

    public static synchronized void unregisterClientWindow(Window w) {
        clientWindows.remove(w);
    }

    private static synchronized Window lastClientWindow() {
        return clientWindows.isEmpty() ? null : clientWindows.get(clientWindows.size() - 1);
    }

    public void addBook(Book book) {
        if (book != null && !books.contains(book)) {
            books.add(book);
            if (topicList != null) {
                book.getTopicIds().forEach(topicList::addElement);
            }
        }
    }

    /** Opens the help window on the first book's home page. */
    public void showNavigatorWindow() {
        showPage(books.isEmpty() ? null : books.get(0).getHomeURL());
    }

    /** Opens the help window on a topic of a book. */
    public void showTopic(Book book, String topicId) {
        URL url = book == null ? null : book.getTopicURL(topicId);
        showPage(url != null ? url : book == null ? null : book.getHomeURL());
    }

    private void showPage(URL url) {
        if (window == null) {
            createWindow();
        }
        if (url != null) {
            try {
                page.setPage(url);
            } catch (IOException e) {
                page.setText("Page not found: " + url);
            }
        }
        window.setLocationRelativeTo(lastClientWindow());
        window.setVisible(true);
        window.toFront();
    }

    private void createWindow() {
        window = new JFrame(books.isEmpty() ? "Help" : books.get(0).getTitle());
        // usable while a modal dialog of the application is open
        window.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        page = new JEditorPane();
        page.setEditable(false);
        page.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                showPage(e.getURL());
            }
        });
        topicList = new DefaultListModel<>();
        for (Book book : books) {
            book.getTopicIds().forEach(topicList::addElement);
        }
        JList<String> topics = new JList<>(topicList);
        topics.addListSelectionListener(e -> {
            String id = topics.getSelectedValue();
            if (!e.getValueIsAdjusting() && id != null) {
                for (Book book : books) {
                    if (book.getTopicURL(id) != null) {
                        showTopic(book, id);
                        break;
                    }
                }
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(topics),
                new JScrollPane(page));
        split.setDividerLocation(220);
        window.getContentPane().add(split, BorderLayout.CENTER);
        window.setSize(800, 560);
    }
}
