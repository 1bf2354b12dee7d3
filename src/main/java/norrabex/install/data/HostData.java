/*
 * Describes one host: its name, numeric OS type, OS version, the host family derived from the OS
 * type, and remote and root users. The public constructor and readProperties both derive the
 * family through getHostType, so the family checks and separators always follow the stored OS
 * type. writeProperties stores the name, the OS type as text and the version under fixed keys.
 * readProperties reads those keys back through getOsTypeInt and also fills a new remote user from
 * the same properties, while neither user is ever written. getSummary renders the name and OS
 * type.
 */
package norrabex.install.data;

import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Holds information about a single host
 *
 */
public final class HostData implements HostConstants, InstallPropertiesExternalizableIF
{
	// Messages used to build the summary text
	   private static final OmniMessages omniMessages =
			   MessageLoader.getInstance().getOmniMessages();
	   
	private String m_sHostName;
	private int    m_nOsType;
	private String m_sOsVersion = "";
	private int    m_nHostType;	
	private UserData m_remoteUser;
	private UserData m_rootUser;

	HostData()
	{
	}
	public HostData(String a_sHostName, int a_nOsType)
	{
		m_sHostName = a_sHostName;
		m_nOsType = a_nOsType;
		m_nHostType = getHostType(a_nOsType);
	}
	/**
	* get a host name
	*/
	public String getHostName()
	{
		return m_sHostName;
	}
	/**
	* get os type
	*/
	public int getOsType()
	{
		return m_nOsType;
	}
	/**
	* get os version
	*/
	public String getOsVersion()
	{
		return m_sOsVersion;
	}
	public void setOsVersion(String a_sOsVersion)
	{
		// Null becomes an empty string, so the version is never null, which writeProperties relies
		// on because Properties rejects null values.
		m_sOsVersion = (a_sOsVersion == null)? "": a_sOsVersion;
	}
	/**
	* get host type
	*/
	public int getHostType()
	{
		return m_nHostType;
	}
	/**
	* get host type string
	*/
	public String getHostTypeString()
	{
		switch (m_nHostType)
		{
		case HT_UNIX_LINUX: return "UNIX";
		case HT_AS400: return "OS400";
		case HT_MVS: return "MVS";
		case HT_WIN: return "WIN";
		default:
			return "UNIX";
		}
	}
	public String getFileSeparator()
	{
		// Only Windows gets a backslash; AS400 and MVS hosts get the UNIX slash.
		return isWindows()? "\\" : "/";
	}
	public String getPathSeparator()
	{
		//	Get the host's path separator string
		// This is a semicolon for Windows and 
		// a colon for UNIX platforms
		return isWindows()? ";" : ":";
	}
	public boolean isUnix()
	{
		return (m_nHostType == HT_UNIX_LINUX);
	}
	public boolean isAs400()
	{
		return (m_nHostType == HT_AS400);
	}
	public boolean isMvs()
	{
		return (m_nHostType == HT_MVS);
	}
	public boolean isWindows()
	{
		return (m_nHostType == HT_WIN);
	}
	public boolean isSolaris()
	{
		return (m_nOsType == OS_SOLARIS);
	}
	public boolean isHPUX()
	{
		return (m_nOsType == OS_HPUX);
	}
	public boolean isAIX()
	{
		return (m_nOsType == OS_AIX);
	}
	public boolean isLinux()
	{
		return (m_nOsType == OS_LINUX);
	}
	public void setRemoteUser(UserData a_remoteUser)
	{
		m_remoteUser = a_remoteUser;
	}
	public UserData getRemoteUser()
	{
		return m_remoteUser;
	}
	public void setRootUser(UserData a_rootUser)
	{
		m_rootUser = a_rootUser;
	}
	public UserData getRootUser()
	{
		return m_rootUser;
	}
	@Override
   	public void writeProperties(Properties a_outProperties, String a_sPropertiesPrefix)
	{
		// The host name must be set first, since Properties.setProperty throws
		// NullPointerException on a null value.
		a_outProperties.setProperty("HOST_NAME", m_sHostName);
		// The OS type is stored as text, e.g. OS_SOLARIS as "SunOS", which getOsTypeInt maps back
		// on read.
		a_outProperties.setProperty("OS_TYPE", getOsTypeString());
 		a_outProperties.setProperty("OS_VERSION", m_sOsVersion);
     }
	
	@Override
	public void readProperties(Properties a_inProperties,String a_sPrefix)
	{
		m_sHostName = a_inProperties.getProperty("HOST_NAME");
		// OS_TYPE must be present, because getOsTypeInt calls a method on the string; the family
		// is then recomputed from the parsed type.
		m_nOsType = getOsTypeInt(a_inProperties.getProperty("OS_TYPE"));
		m_nHostType = getHostType(m_nOsType);
		// Each read replaces any earlier remote user, while the root user keeps its value.
		m_remoteUser = new UserData();
		m_remoteUser.readProperties(a_inProperties,a_sPrefix);
		setOsVersion(a_inProperties.getProperty("OS_VERSION"));
	}
	/**
	* static functions
	*/
	public static int getHostType(int a_nOsType)
	{
		// Only OS_OS400, OS_ZOS and OS_WIN get their own families; AIX, HPUX, Solaris, Linux and
		// any unknown value map to HT_UNIX_LINUX.
		switch (a_nOsType)
		{
		case OS_OS400: return HT_AS400;
		case OS_ZOS: return HT_MVS;
		case OS_WIN: return HT_WIN;
		default: return HT_UNIX_LINUX;
		}
	}
	/**
	* get os type string
	*/
	public String getOsTypeString()
	{
		switch (m_nOsType)
		{
		case OS_AIX: return "AIX";
		case OS_HPUX: return "HPUX";
		case OS_SOLARIS: return "SunOS";
		case OS_LINUX: return "Linux";
		case OS_OS400: return "db2400";
		case OS_ZOS: return "zOS";
		case OS_WIN: return "Win";
		default:
			// An unknown type is written as "Linux", so it reads back as OS_LINUX rather than its
			// original value.
			return "Linux";
		}
	}
	/**
	* get os type
	*/
	public static int getOsTypeInt(String a_sOsType)
	{
		// Matching ignores case, e.g. "sunos" gives OS_SOLARIS; text that matches no name falls
		// through to OS_LINUX.
		if (a_sOsType.equalsIgnoreCase("db2400"))
			return OS_OS400;
		if (a_sOsType.equalsIgnoreCase("zOS"))
			return OS_ZOS;
		if (a_sOsType.equalsIgnoreCase("AIX"))
			return OS_AIX;
		if (a_sOsType.equalsIgnoreCase("HPUX"))
			return OS_HPUX;
		if (a_sOsType.equalsIgnoreCase("SunOS"))
			return OS_SOLARIS;
		if (a_sOsType.equalsIgnoreCase("Linux"))
			return OS_LINUX;
		if (a_sOsType.equalsIgnoreCase("Win"))
			return OS_WIN;

		return OS_LINUX;
	}
	@Override
	public String getSummary() {
	    StringBuffer strBuff = new StringBuffer();

	    // Separator lines frame only the host name and OS type; version and users are left out.
	    strBuff.append(SummaryStringFormatter.addLineSeperator(
		     omniMessages.misDecoratedDoubleLineSeparator()));
	    strBuff.append(SummaryStringFormatter.formatString(
		     omniMessages.hostName(),this.getHostName()));
	    strBuff.append(SummaryStringFormatter.formatString(
		     omniMessages.osType(),this.getOsTypeString()));

	    strBuff.append(SummaryStringFormatter.addLineSeperator(
		     omniMessages.misDecoratedDoubleLineSeparator()));
	    return strBuff.toString();
	}
}
