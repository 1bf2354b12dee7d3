/*
 * Immutable log line tagged as info, warning or error. Instances come only from the three factory
 * methods, and a null text is stored as an empty string, so getText never returns null.
 */
package norrabex.client.generic.refreshagent;

class LogEntry {
    /**
     * The category codes are private, so callers test the kind only through isInfo, isWarning and
     * isError.
     */
    private static final int CATEGORY_INFO = 1;
    private static final int CATEGORY_WARN = 2;
    private static final int CATEGORY_ERROR = 3;

    private final int m_nLogCategory;
    private final String m_sText;
    
    static LogEntry createInfo(String sText) {
    	return new LogEntry (CATEGORY_INFO, sText);
    }

    static LogEntry createWarning(String sText) {
    	return new LogEntry (CATEGORY_WARN, sText);
    }

    static LogEntry createError(String sText) {
    	return new LogEntry (CATEGORY_ERROR, sText);
    }

    private LogEntry(int nCategory, String sText) {
        m_nLogCategory = nCategory;
        m_sText = sText == null ? "" : sText;
    }

    String getText() {
        return m_sText;
    }

    boolean isInfo() {
        return m_nLogCategory == CATEGORY_INFO;
    }

    boolean isWarning() {
        return m_nLogCategory == CATEGORY_WARN;
    }

    boolean isError() {
        return m_nLogCategory == CATEGORY_ERROR;
    }

}
