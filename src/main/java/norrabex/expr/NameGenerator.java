package norrabex.expr;

import norrabex.metadata.OmniHost;
import norrabex.util.Globals;

/**
 * Generate OMNIDB model name algorithms for Java classes from the model, host, and local value.
 */
public class NameGenerator {

	/**
	 * The instance holds the model identity and host. The static name builders do not use these
	 * fields.
	 */
	private OmniHost m_LocalHost = null;
	private String m_sModelName = null;
	private String m_sModelVersion = null;
	private String m_sModelTimestamp = null;
	private boolean m_bLocalFile = true;

	/**
	 * Construct a name generator.
	 * 
	 * @param localHost - OmniHost for this generator.
	 * @param modelName - Model name.
	 * @param modelVersion - Model version.
	 * @param modelTimestamp - Model timestamp.
	 * @param bLocalFile - whether generating local file.
	 */
	public NameGenerator(OmniHost localHost, String modelName, String modelVersion, String modelTimestamp, boolean bLocalFile) {
		// There is no null check. getHostName and areDoubleQuotesNeeded dereference the host and
		// throw NullPointerException when it is null.
		m_LocalHost = localHost;
		m_sModelName = modelName;
		m_sModelVersion = modelVersion;
		m_sModelTimestamp = modelTimestamp;
		m_bLocalFile = bLocalFile;
	}
	
	/**
	 * Check whether this set is local.
	 * 
	 * @return - whether the set is local.
	 */
	boolean isLocalFileWritten() { return m_bLocalFile; }
	
	/**
	 * Return the host object for this set.
	 * 
	 * @return - host object for this set.
	 */
	OmniHost getHost() { return m_LocalHost; }
	
	/**
	 * Return the host name for this set.
	 * 
	 * @return - host name for this set.
	 */
	String getHostName() { return m_LocalHost.getHostName(); }
	
	/**
	 * Return the model name for this set.
	 * 
	 * @return - model name for this set.
	 */
	String getModelName() { return m_sModelName; }
	
	/**
	 * Return the model version for this set.
	 * 
	 * @return - model version.
	 */
	String getModelVersion() { return m_sModelVersion; }
	
	/**
	 * Return the model timestamp.
	 * 
	 * @return - model timestamp.
	 */
	String getModelTimestamp() { return m_sModelTimestamp; }
	
	/**
	 * Whether host requires double quotes around the javac class path - true for Windows hosts,
	 * where the command line is split by the started program. Elsewhere Runtime.exec splits it
	 * on spaces and the quotes would stay part of the first and last class path entries.
	 * 
	 * @return true if host requires double quotes; false otherwise.
	 */
	boolean areDoubleQuotesNeeded() { 
		return m_LocalHost.isWindows();
	}
	
	/**
	 * Return the file name for this generated object.
	 *
	 * The file name is the class name built from the model name, host name
	 * and qualifier, followed by the extension.
	 * 
	 * @param sModelName - model name
	 * @param sHostName - host name
	 * @param sQualifier - qualifier for the generated data object
	 * @param sExt - file extension for the generated object
	 * 
	 * @return - file name for the generated object.
	 */
	static String createFileName(String sModelName, String sHostName, String sQualifier, String sExt) {
		
		// The extension is added after cleansing, so its dot is kept. Model "m", host "h", empty
		// qualifier and "java" give "m_H.java".
		return createClassName(sModelName, sHostName, sQualifier) + "." + sExt;
	}

	/**
	 * Create a Java class name for the model and host.
	 * 
	 * @param sModelName - model name (part of Java class name)
	 * @param sHostName - host name (part of Java class name)
	 * @param sQualifier - qualifier for the generated data object
	 * 
	 * @return - Java class name.
	 */
	static String createClassName(String sModelName, String sHostName, String sQualifier) {
	
		// First strip off the path if there is one.
		String sModel = Globals.getModelFileNameFromURL(sModelName);
		
		// Upper case all letters.
		String sUpperCaseHost = sHostName.toUpperCase();
		
		// Dots are not legal in a Java class name.
		sUpperCaseHost = sUpperCaseHost.replace('.', '_');
		
		// The order is model, optional qualifier, then host, joined by "_". A model name that
		// getModelFileNameFromURL returns as "sales-2", with qualifier "q" and host "db.one",
		// gives "sales-2_q_DB_ONE", cleansed to "sales_2_q_DB_ONE".
		StringBuffer className = new StringBuffer(sModel);
		
		// A null or empty qualifier adds no separator, so no doubled "_" appears.
		if (sQualifier != null && sQualifier.length() > 0) {
			className.append("_").append(sQualifier);
		}
		
		className.append("_").append(sUpperCaseHost);
		
		return cleanseName(className.toString());
	}

	// Cleanse Java name to make it legal.
	private static String cleanseName(String sIdentifier) {
		// Each listed character is replaced with '_' in place, so the length never changes.
		// Characters not listed, including '.', are kept, so only the host's dots become
		// underscores.
		StringBuffer cleansedName = new StringBuffer(sIdentifier);
		
		int len = cleansedName.length();
		
		for (int ii = 0; ii < len; ii++) {
			if (cleansedName.charAt(ii) == '-'  ||
				cleansedName.charAt(ii) == ' '  ||
				cleansedName.charAt(ii) == '~'  ||
				cleansedName.charAt(ii) == '!'  ||
				cleansedName.charAt(ii) == '@'  ||
				cleansedName.charAt(ii) == '#'  ||
				cleansedName.charAt(ii) == '%'  ||
				cleansedName.charAt(ii) == '^'  ||
				cleansedName.charAt(ii) == '$'  ||
				cleansedName.charAt(ii) == '('  ||
				cleansedName.charAt(ii) == ')'  ||
				cleansedName.charAt(ii) == '+'  ||
				cleansedName.charAt(ii) == '['  ||
				cleansedName.charAt(ii) == ']'  ||
				cleansedName.charAt(ii) == '{'  ||
				cleansedName.charAt(ii) == '}')
				cleansedName.setCharAt(ii, '_');
		}
		
		return cleansedName.toString();
	}
}
