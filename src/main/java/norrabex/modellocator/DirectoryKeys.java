package norrabex.modellocator;

/**
 * This class provides utility methods for generating and parsing ModelLocator
 * directory keys.
 */
class DirectoryKeys
{
    /**
     * Key separator string.
     */
    private static final String KEY_SEPARATOR = "\t";

    /**
     * Location key.
     */
    private static final String KEY_LOCATION = "Location";

    /**
     * Version key.
     */
    private static final String KEY_VERSION = "Version";

    /**
     * New Location key.
     */
    private static final String KEY_NEW_LOCATION = "NewLocation";

    /**
     * New Version key.
     */
    private static final String KEY_NEW_VERSION = "NewVersion";

    /**
     * ProjectId key.
     */
    private static final String KEY_PROJECT_ID = "ProjectId";

    /**
     *
     * Given a model name in a host, construct a version key.
     * @param sModelName model name
     * @param sHostName host name
     * @return String version key for this model in that host
     */
    static String
    getVersionKey(final String sModelName, final String sHostName)
    {
        // Keys have the form model TAB host TAB suffix; model "m1" on host "h1" gives
        // "m1\th1\tVersion". A tab inside either name would misplace the split done by the extract
        // methods.
        return sModelName + KEY_SEPARATOR + sHostName + KEY_SEPARATOR + KEY_VERSION;
    }

    /**
     *
     * Given a model name in a host, construct a new
     * version key for the case when model files are
     * being updated for this model in that host.
     * @param sModelName model name
     * @param sHostName host name
     * @return String new version key for this model in that host
     */
    static String
    getNewVersionKey(final String sModelName, final String sHostName)
    {
        return sModelName + KEY_SEPARATOR + sHostName + KEY_SEPARATOR
                + KEY_NEW_VERSION;
    }

    /**
     *
     * Given a model name in a host, construct a location key.
     * @param sModelName model name
     * @param sHostName host name
     * @return String location key for this model in that host
     */
    static String
    getLocationKey(final String sModelName, final String sHostName)
    {
        return sModelName + KEY_SEPARATOR
                + sHostName + KEY_SEPARATOR + KEY_LOCATION;
    }

    /**
     *
     * Given a model name in a host, construct a new
     * location key for the case when model files are
     * being updated for this model in that host.
     * @param sModelName model name
     * @param sHostName host name
     * @return String new location key for this model in that host
     */
    static String
    getNewLocationKey(final String sModelName, final String sHostName)
    {
        return sModelName + KEY_SEPARATOR
                + sHostName + KEY_SEPARATOR + KEY_NEW_LOCATION;
    }

    /**
     *
     * Given a model name in a host, construct a projectId key.
     * @param sModelName model name
     * @param sHostName host name
     * @return String projectId key for this model in that host
     */
    static String
    getProjectIdKey(final String sModelName, final String sHostName)
    {
        return sModelName + KEY_SEPARATOR
                + sHostName + KEY_SEPARATOR + KEY_PROJECT_ID;
    }

    /**
     *
     * Determines if the specified key is a version key
     * @param sKey key to be tested
     * @return true if and only if the specified key is a version key
     */
    static boolean
    isVersionKey(final String sKey)
    {
        // Only the suffix is tested, so the model and host parts are never checked. The tab must
        // sit just before "Version", so a NewVersion key does not match here.
        final String testStr = KEY_SEPARATOR + KEY_VERSION;

        return (sKey != null) && sKey.endsWith(testStr);
    }

    /**
     *
     * Determines if the specified key is a new version key
     * @param sKey key to be tested
     * @return true if and only if the specified key is a new version key
     */
    static boolean
    isNewVersionKey(final String sKey)
    {
        final String testStr = KEY_SEPARATOR + KEY_NEW_VERSION;

        return (sKey != null) && sKey.endsWith(testStr);
    }

    /**
     *
     * Determines if the specified key is a location key
     * @param sKey key to be tested
     * @return true if and only if the specified key is a location key
     */
    static boolean
    isLocationKey(final String sKey)
    {
        // As with versions, the leading tab keeps a NewLocation key from matching.
        final String testStr = KEY_SEPARATOR + KEY_LOCATION;

        return (sKey != null) && sKey.endsWith(testStr);
    }

    /**
     *
     * Determines if the specified key is a new location key
     * @param sKey key to be tested
     * @return true if and only if the specified key is a new location key
     */
    static boolean
    isNewLocationKey(final String sKey)
    {
        final String testStr = KEY_SEPARATOR + KEY_NEW_LOCATION;

        return (sKey != null) && sKey.endsWith(testStr);
    }

    /**
     *
     * Given a key generated by this class to represent either a version or
     * location it extracts the model part of the key.
     * @param sKey  String.
     * @return  String.
     */
    static String
    extractModelFromKey(final String sKey)
    {
        String sModel = sKey;
        // A null key is not accepted; it fails on indexOf.
        int nSepPos = sKey.indexOf(DirectoryKeys.KEY_SEPARATOR);

        // A key with no tab, or one starting with a tab, is returned whole.
        if (nSepPos > 0)
        {
            sModel = sKey.substring(0, nSepPos);
        }
        return sModel;
    }

    /**
     *
     * Given a key generated by this class to represent either a version or
     * location it extracts the host part of the key.
     * @param sKey  String.
     * @return  String.
     */
    static String
    extractHostFromKey(final String sKey)
    {
        String sHost = sKey;
        int nSepPos1 = sKey.indexOf(DirectoryKeys.KEY_SEPARATOR);
        // Example: "m1\th1\tVersion" yields "h1". A key with one tab yields everything after it;
        // with no tab or a leading tab the whole key is returned.
        if (nSepPos1 > 0)
        {
            int nSepPos2 = sKey.indexOf(DirectoryKeys.KEY_SEPARATOR,
                                        nSepPos1 + 1);
            if (nSepPos2 > 0)
            {
                // The key may have a suffix after the host, so make sure
                // we just return the host.
                sHost = sKey.substring(nSepPos1 + 1, nSepPos2);
            }
            else
            {
                sHost = sKey.substring(nSepPos1 + 1);
            }
        }
        return sHost;
    }
}
