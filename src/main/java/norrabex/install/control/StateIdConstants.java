/*
 * String ids shared by nodes and the registry: each node passes one to its constructor as its
 * name, StateCollection uses it as a map key, and PanelStateManager hands that name to
 * PanelFactory to get the panel.
 */
package norrabex.install.control;

public class StateIdConstants
{
	/**
	 * All values differ; two equal ids would leave the registry's map holding only the later node.
	 */
	public static String DB2OS400 = "DB2OS400PARMSCREEN";
	public static String DB2ZOS = "DB2ZOSPARMSCREEN";
	public static String DBMSSELECT = "DBMSSELECTION";
	public static String HOSTINFO = "HOSTINFORMATION";
	public static String INFORMIX = "INFORMIXJDBC";
	public static String INSTALLDIR = "INSTALLDIRECTORY";
	public static String INSTALLCOMP = "INSTALLCOMPONENT";
	public static String JAVABINDIR = "JAVABINDIR";
	public static String LICENSE = "LICENSEAGREEMENT";
	public static String MEMORY = "MEMORYPARMS";
	public static String LISTENER = "LISTENERPROP";
	public static String ORACLE9ILOGBASEDSCR1 = "ORACLE9ILOGBASESCR1";
	public static String ORACLE9ILOGBASEDSCR2 = "ORACLE9ILOGBASESCR2";
	public static String ORACLEJDBC = "ORACLEJDBC";
	public static String OS400OFFBOX = "OS400OFFBOXOPTION";
	public static String REMOVEOPTION = "REMOVEOPTIONS";
	public static String RESULT = "RESULT";
	public static String SUMMARY = "SUMMARY";
	public static String SYBASE = "SYBASEJDBC";
	public static String UDB = "UDBJDBC";
	public static String UPGRADESAME = "UPGRADESAME";
	public static String UPGRADEHIGHER = "UPGRADEHIGHER";
	public static String WELCOME = "WELCOME";
	public static String DATASTAGE = "DATASTAGE";
}
