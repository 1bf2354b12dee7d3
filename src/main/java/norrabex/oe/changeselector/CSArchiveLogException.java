/*
 * Checked exception for archive-log failures that carries the destination and archive name
 * alongside the reason message, for a handler to read back through the two getters.
 */
package norrabex.oe.changeselector;

public class CSArchiveLogException extends Exception {

    static final long serialVersionUID = -2940284951161532755L;

    private String m_sDestination;
    private String m_sArchiveName;
    
    /**
     * Constructor
     * @param sReason
     */
    public CSArchiveLogException(String sReason, String sDestination, String sArchiveName) {
        super(sReason);
        m_sDestination = sDestination;
        m_sArchiveName = sArchiveName;
    }

    public String getDestination() {
        return m_sDestination;
    }

    public String getArchiveName() {
        return m_sArchiveName;
    }

}
