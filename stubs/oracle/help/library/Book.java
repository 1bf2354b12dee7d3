// Stand-in for the Oracle Help for Java library (oracle.help.library.Book), which cannot be had:
// a book of help topics, each topic id leading to a page.
package oracle.help.library;

import java.net.URL;
import java.util.List;

public interface Book {

    /** Title shown on the help window. */
    String getTitle();

    /** First page shown by the navigator. */
    URL getHomeURL();

    /** Page of the topic, or null if the book does not hold it. */
    URL getTopicURL(String topicId);

    /** Topic ids in the order of the book. */
    List<String> getTopicIds();
}
