package norrabex.model;

import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniHost;

/**
 * Locates the host entry for the running server. The cached id is static, so it is shared by every
 * model and collection. Both lookups synchronize on the class, so the cache is read and updated
 * atomically.
 */
final class LocalHostLocator
{

  private static final String HOST_LABEL_KEY = "host.label";

  /**
   * The ID of the host the OmniServer is running on.
   */
  private static String m_sHostId = null;

  /**
   * The default constructor (made private to prevent instantiation).
   */
  private LocalHostLocator()
  {
  }

  /**
   * Find the host the OmniServer is running on. Note that hosts could be added and removed and names changed. Because
   * of this:
   * <ul>
   * <li>The host identifier is stored in memory. If host is found with the stored identifier, we assume that it is the
   * same host that was in memory and return it.</li>
   * <li>If a metadata entry with the given identifier is not found, we look for a host with the name stored in the
   * <code>host.label</code> system property. If found, update the host id in memory and return that host's definition.</li>
   * <li>If the host cannot be found by either of the above, <code>null</code> is returned.</li>
   * </ul>
   * 
   * @param ometa
   *          The model of interest.
   * @return The host the toolkit is running on, or <code>null</code> if it cannot be found.
   */
  static synchronized OmniHost findLocalHost(OmniMetaData ometa)
  {
    return findLocalHost(ometa.getMDCollection());
  }

  /**
   * Find the host the OmniServer is running on. Note that hosts could be added and removed and names changed. Because
   * of this:
   * <ul>
   * <li>The host identifier is stored in memory. If host is found with the stored identifier, we assume that it is the
   * same host that was in memory and return it.</li>
   * <li>If a metadata entry with the given identifier is not found, we look for a host with the name stored in the
   * <code>host.label</code> system property. If found, update the host id in memory and return that host's definition.</li>
   * <li>If the host cannot be found by either of the above, <code>null</code> is returned.</li>
   * </ul>
   * 
   * @param mdcol
   *          The MetaDataCollection of interest.
   * @return The host the toolkit is running on, or <code>null</code> if it cannot be found.
   */
  static synchronized OmniHost findLocalHost(MetaDataCollection mdcol)
  {
    OmniHost host = null;
    // First, if the static identifier is set, then check to see if
    // the host exists with that Id. If so, go ahead and return it
    // with no further checking.
    if (m_sHostId != null && !"".equals(m_sHostId))
    {
      // An id cached while searching one collection is also tried first against any other
      // collection passed in later.
      host = mdcol.getHostFromId(m_sHostId);
    }
    // Now, make sure that host was found. If not, the host is either not
    // referenced by Id in the metadata file, or the host was removed. In
    // either situation, find the host using the host.label property value.
    if (host == null)
    {
      // When host.label is unset, the lookup falls back to an empty label.
      String sHostLabel = System.getProperty(HOST_LABEL_KEY, "");
      host = mdcol.getHost(sHostLabel);
      // Now, remember the host's ID for future accesses to this method.
      if (host != null)
      {
        String sHostId = host.getId();
        if (sHostId != null)
        {
          // The id is cached only when the found host has one. Otherwise the cache keeps its old
          // value, and the next call falls back to the label again.
          m_sHostId = sHostId;
        }
      }
    }
    return host;
  }

  /**
   * Updates the "host.label" system property with the name of the local host that was previously found.
   * 
   * @param host
   *          The local host.
   */
  public synchronized static void updateLocalHostLabel(OmniHost host)
  {
    if (host != null)
    {
      // This changes the property only inside the running JVM. Later label fallbacks will look for
      // this host's label. A null host leaves the property unchanged.
      System.setProperty(HOST_LABEL_KEY, host.getLabel());
    }
  }
}
