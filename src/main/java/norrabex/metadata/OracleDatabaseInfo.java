package norrabex.metadata;

import norrabex.oe.appproperties.ApplicationProp;

/**
 * Database related properties, specifically oracle related.
 */
public class OracleDatabaseInfo extends DatabaseInfo
{
    /**
     * Changing this UID makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 9158734179483670074L;
    // delete processed logs ? default to 0 (do not delete)
    private int m_nDeleteArchivedLogs = 0;
    // should we ignore corrupt archive log files?
    private boolean m_bIgnoreCorruptLogs = false;
    // prefix used when renaming processed log files
    private String m_sRenamedLogPrefix = null;

    /**
     * Populated constructor.
     *
     * @param nDeleteArchivedLogs Flag indicating whether archive log files
     *            should be deleted after completely processed.
     * @param bIgnoreCorruptLogs Flag indicating whether archived log files
     *            which are corrupt should be ignored (processing should
     *            continue).
     * @param sRenamedLogPrefix String used as prefix for renaming a log file
     *            which is being deleted.
     */
    public OracleDatabaseInfo(int nDeleteArchivedLogs, boolean bIgnoreCorruptLogs, String sRenamedLogPrefix)
    {
        m_nDeleteArchivedLogs = nDeleteArchivedLogs;
        m_bIgnoreCorruptLogs = bIgnoreCorruptLogs;
        m_sRenamedLogPrefix = sRenamedLogPrefix;
    }

    /**
     * Populated constructor.
     *
     * @param sServerName Oracle server name to lookup in properties.
     *
     */
    public OracleDatabaseInfo(String sServerName)
    {
        // When the application has no server configured, all three settings take their defaults
        // and sServerName is not consulted.
        int nDelArchivedLog = 0;
        boolean bIgnoreLogCorruption = false;
        String sPrefix = null;

        ApplicationProp appProperties = null;
        boolean bError = false;

        appProperties = ApplicationProp.getInstance();
        if (!appProperties.isServerConfigured())
        {
            m_nDeleteArchivedLogs = 0;
            m_bIgnoreCorruptLogs = false;
            m_sRenamedLogPrefix = null;
        }
        else
        {
            m_nDeleteArchivedLogs = appProperties.getDeleteProcessedLogs(sServerName);
            m_bIgnoreCorruptLogs = appProperties.shouldIgnoreLogCorruption(sServerName);
            sPrefix = appProperties.getRenameLogPrefix(sServerName);
            // An empty prefix is stored as null. Callers and toString then only test for null, and
            // toString prints -not specified-.
            if (sPrefix != null && sPrefix.length() == 0)
            {
                sPrefix = null;
            }
            m_sRenamedLogPrefix = sPrefix;
        }

    }

    /**
     * Checks whether delete archived logs is enabled.
     *
     * @return True if delete archived logs is enabled, or false otherwise.
     */
    public boolean isDeleteArchivedLogs()
    {
        // Any value above 0 enables deletion, so 2 (all destinations) also makes this true.
        return m_nDeleteArchivedLogs > 0;
    }

    /**
     * Checks whether delete archived logs at all destinations is enabled.
     *
     * @return True if delete archived logs at all destinations is enabled, or
     *         false otherwise.
     */
    public boolean isDeleteArchivedLogsAtAllDest()
    {
        // Only the value 2 selects deletion at all destinations. A value of 1 deletes without it.
        return m_nDeleteArchivedLogs == 2;
    }

    /**
     * Checks delete archived log attribute.
     *
     * @return Delete archived log attribute. 0 = do not delete, 1 = delete, 2 = Delete at ALL destinations.
     */
    public int getDeleteArchivedLogs()
    {
        return m_nDeleteArchivedLogs;
    }

    /**
     * Checks whether Ignore corrupt archived logs is enabled.
     *
     * @return True if Ignore corrupt archived logs is enabled, or false
     *         otherwise.
     */
    public boolean ignoreCorruptLogs()
    {
        return m_bIgnoreCorruptLogs;
    }

    /**
     * Retrieves the prefix for renamed archived log files.
     *
     * @return Renamed archived log file prefix, or null if not specified.
     */
    public String getRenamedLogPrefix()
    {
        return m_sRenamedLogPrefix;
    }

    /**
     * Describes this DatabaseInfo object.
     *
     * @return This object logging information.
     */
    @Override
    public String toString()
    {
        return "Oracle database Info : \n" + "  Delete archived logs ? : " + m_nDeleteArchivedLogs
                + " Ignore corrupt logs ? : " + m_bIgnoreCorruptLogs + " Archived log prefix : "
                + (m_sRenamedLogPrefix == null ? "-not specified-" : m_sRenamedLogPrefix) + " \n";
    }

}
