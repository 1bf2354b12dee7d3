// Stand-in for the Oracle Help for Java library (oracle.help.library.helpset.HelpSet), which
// cannot be had. Reads a help set file of this form, page locations relative to the file:
//   <helpset><title>..</title><home>page.html</home><topic id=".." target="page.html#a"/>..</helpset>
package oracle.help.library.helpset;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.help.library.Book;

public class HelpSet implements Book {

    private final String title;
    private final URL home;
    private final Map<String, URL> topics = new LinkedHashMap<>();

    /**
     * Reads only this stub's flat title, home and topic format, unlike Oracle Help for Java's
     * HelpSet, which takes its topic ids from a referenced map file and its navigators from view
     * entries.
     */
    public HelpSet(URL url) throws Exception {
        if (url == null) {
            throw new IllegalArgumentException("no help set");
        }
        Document doc;
        try (InputStream in = url.openStream()) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        Element root = doc.getDocumentElement();
        title = text(root, "title");
        home = new URL(url, text(root, "home"));
        NodeList list = root.getElementsByTagName("topic");
        for (int i = 0; i < list.getLength(); i++) {
            Element topic = (Element) list.item(i);
            topics.put(topic.getAttribute("id"), new URL(url, topic.getAttribute("target")));
        }
    }

    private static String text(Element root, String tag) {
        NodeList list = root.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    public String getTitle() {
        return title;
    }

    public URL getHomeURL() {
        return home;
    }

    public URL getTopicURL(String topicId) {
        return topics.get(topicId);
    }

    public List<String> getTopicIds() {
        return new ArrayList<>(topics.keySet());
    }
}
