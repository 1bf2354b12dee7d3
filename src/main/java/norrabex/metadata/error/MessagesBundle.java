/*
 * Loads validation error texts from a properties resource on the classpath when constructed, then
 * looks texts up by key.
 */
package norrabex.metadata.error;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MessagesBundle {
	
	//Translation of errors
	private Properties props;
	
	public MessagesBundle() throws IOException {
		props = new Properties();
        InputStream input = MessagesBundle.class
        		.getClassLoader()
        		.getResourceAsStream("norrabex/msg/validationError/Messages.properties");
        props.load(input);
	}
	
	public String getMessage(String key) {
		// Returns null when the key has no entry in the loaded properties.
		return props.getProperty(key);
	}

}
