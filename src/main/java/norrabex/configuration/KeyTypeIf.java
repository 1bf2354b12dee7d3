package norrabex.configuration;

import java.io.File;
import java.util.function.Predicate;

public interface KeyTypeIf<E extends Enum<E>> 
{
	/**
	 * Only the given values are searched; the constant this is called on plays no part.
	 */
	default E fromString(String text, E...values) 
	{
	        E result = null;
	        if (text != null)
	        {
	        	// Dots become underscores and case is ignored, so "log.dir" would match a constant
	        	// named LOG_DIR. The result is null when nothing matches or text is null.
	        	text = text.replace('.', '_');
	            for (E e : values) 
	            {
	                if (text.equalsIgnoreCase(e.name())) 
	                {
	                    result = e;
	                    break;
	                }
	            }
	        }
	        return result;
	}

	String getText();
	
	default String getPropertyKey()
	{
		return getBaseKey() + getText();
	}

	default String getBaseKey() 
	{
		return ""; // default base key is empty
	}
	
	default String getAlternateKey()
	{
		return ""; // default alternate key is empty
	}
	
	default String getDefaultValue()
	{
		return null;  // default value is null; override in derived classes as needed
	}
	
	default Predicate<String> getValidator()
	{
		return null; // default validator is "accept all", override in derived classes as needed
	}
	
	default Predicate<String> getDefaultDirPathValidator()
	{
		// Accepts only a path naming an existing directory.
		return dirPath -> 
		{
			File f = new File(dirPath);
			if (f.isDirectory()) 
			{
				return true;
			}
			return false;
		};
	}
	
	default String getDefaultDirKey()
	{
		String id = getText();
		// Only the text "unknown" maps to "global.unknown"; every other type uses "global.dir".
		switch (id)
		{
		case "unknown":
			return GlobalType.UNKNOWN.getPropertyKey();
		default:
			return GlobalType.DIR.getPropertyKey();
		}
	}
	
	default String getDefaultDirValue()
	{
		return System.getProperty("user.dir");
	}
}
