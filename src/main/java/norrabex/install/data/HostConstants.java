/*
 * Declares numeric operating-system codes with their names, a coarser host-type family with its
 * names, and property keys for host settings. The OS codes and host-type codes both start at 1 and
 * overlap in value, so a number means nothing without knowing which set it came from.
 */
package norrabex.install.data;

public interface HostConstants {

	int OS_AIX = 1;

	int OS_HPUX = 2;
	
	int OS_SOLARIS = 3;
	
	int OS_LINUX = 4;

	int OS_OS400 = 5;

	int OS_ZOS = 6;
	
	int OS_WIN = 7 ;

	
	
	String STR_OS_AIX = "AIX";

	String STR_OS_HPUX = "HPUX";

	String STR_OS_SOLARIS = "SunOS";

	String STR_OS_LINUX = "Linux";

	String STR_OS_OS400 = "db2400";
	
	String STR_OS_ZOS = "zOS";
	
	String STR_OS_WIN = "Win";
	
	

	/**
	 * Host-type family codes; HostConstraint compares its stored type against these.
	 */
	int HT_UNIX_LINUX = 1;

	int HT_AS400 = 2;
	
	int HT_MVS = 3;
	
	int HT_WIN = 4;

	String STR_HT_UNIX_LINUX = "UNIX";

	String STR_HT_AS400 = "OS400";
	
	String STR_HT_MVS = "MVS";
	
	String STR_HT_WIN = "WIN";

	/**
	 * These five keys are registered as constraints by every HostConstraint constructor.
	 */
	String HOST_DI_HOST_NAME = "di.host.name";

	String HOST_DI_HOST_TYPE = "di.host.type";

	String HOST_DI_REMOTE_USER_ID = "di.remote.user.id";

	String HOST_DI_REMOTE_USER_PASSWORD = "di.remote.user.password";

	String HOST_DI_ROOT_PASSWORD = "di.root.password";

	String HOST_NAME = "HOST_NAME";

	String OS_TYPE = "OS_TYPE";

	String OS_VERSION = "OS_VERSION";

	
}
