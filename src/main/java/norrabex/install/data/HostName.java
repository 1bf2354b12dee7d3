/*
 * Splits a host name at its first dot into a short name and a domain, and compares such names
 * loosely, ignoring case. A static slot holds the local machine's name, filled once by
 * createLocalHostName and then read by getLocalHostName.
 */
package norrabex.install.data;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Objects;

public final class HostName
{
   private static HostName LOCALHOSTNAME;
   
    public static HostName createLocalHostName() throws UnknownHostException {
        // A second call throws IllegalStateException; before the first call, getLocalHostName
        // returns null.
        if (LOCALHOSTNAME != null)
            throw new IllegalStateException("createLocalHostName cannot be called twice.");
        LOCALHOSTNAME = new HostName(InetAddress.getLocalHost().getHostName());
        return LOCALHOSTNAME;
    }
    
    public static HostName getLocalHostName()
    {
       return LOCALHOSTNAME;
    }
    
    private final String m_sQualifiedHostName;
    private final String m_sHostName;
    private final String m_sDomain;
    private final boolean m_bNoDomain;

    /**
     * Creates a new <code>HostName</code> object.
     *
     * @param a_sQualifiedHostName
     */
    public HostName (String a_sQualifiedHostName)
    {
	m_sQualifiedHostName = a_sQualifiedHostName;
	// Only the first dot splits, e.g. "a.b.c" gives host "a" and domain "b.c".
	int nPos = a_sQualifiedHostName.indexOf('.');
	if (nPos >= 0)
	{
	    m_sHostName = a_sQualifiedHostName.substring(0,nPos);
	    int nStartPos = nPos + 1;

	    // A trailing dot, as in "a.", means an explicitly empty domain.
	    if (nStartPos == a_sQualifiedHostName.length())
	    {
		m_bNoDomain = true;
		m_sDomain = "";
	    }
	    else
	    {
		m_bNoDomain = false;
		m_sDomain = a_sQualifiedHostName.substring(nStartPos);
	    }
	}
	else
	{
	    m_sHostName = a_sQualifiedHostName;
	    // A dotless name has a null domain and a false flag, which keeps it apart from a
	    // trailing-dot name in equals.
	    m_sDomain = null;
	    m_bNoDomain = false;
	}
    }

    public String getHostName()
    {
      return m_sHostName;
    }

    public String getDomain()
    {
      return m_sDomain;
    }

    public String getFullHostName()
    {
      return m_sQualifiedHostName;
    }

    @Override
    public boolean equals(Object a_obj)
    {
	if(!(a_obj instanceof HostName))
	{
	    return false;
	}

	HostName argHostName = (HostName)a_obj;

	if(!m_sHostName.equalsIgnoreCase(argHostName.m_sHostName))
	{
	    return false;
	}

	if(m_bNoDomain != argHostName.m_bNoDomain)
	{
	    return false;
	}

	if(m_bNoDomain)
	{
	    return true;
	}

	// A null domain on either side matches any domain, e.g. "a" equals both "a.b" and "a.c".
	if((m_sDomain == null) || (argHostName.m_sDomain == null))
	{
	    return true;
	}

	return m_sDomain.equalsIgnoreCase(argHostName.m_sDomain);
    }

    @Override
    public int hashCode()
    {
	// Only the parts that equals() always compares, case-insensitively
	return Objects.hash(m_sHostName.toLowerCase(Locale.ROOT),m_bNoDomain);
    }
}
