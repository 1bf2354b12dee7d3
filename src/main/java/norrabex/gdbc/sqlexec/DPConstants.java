/*
 * Holds the element and attribute names that DbmsParameters registers with its parser and matches
 * while reading the network XML file.
 */
package norrabex.gdbc.sqlexec;

/**
 * <p>Title: DPConstants</p>
 * <p>Description: Constant string used in the network XML files
 * </p>
 *
 */
class DPConstants {

	// XML DATA HANDLER
	static final String DP_ELEM_SIDS               = "sids"        ;
	static final String DP_ELEM_SERVER             = "server"      ;
	static final String DP_ELEM_HOST               = "host"        ;
	/**
	 * Only user children of the host element become OS identities; other children are skipped.
	 */
	static final String DP_ELEM_USER               = "user"        ;
	static final String DP_ELEM_DBMS_SERVER        = "dbmsServer"  ;
	static final String DP_ELEM_DBMS_TYPE          = "dbmsType"    ;
	static final String DP_ELEM_DBMS_VERSION       = "dbmsVersion" ;
	static final String DP_ELEM_DBMS_URL           = "dbmsURL"     ;
	/**
	 * dbmsUser children of dbmsServer become DBMS identities, read with the same login, pass and
	 * database attributes as user.
	 */
	static final String DP_ELEM_DBMS_USER          = "dbmsUser"    ;
		
	/**
	 * The label value keys the parameter map, so a repeated label replaces the earlier server
	 * entry.
	 */
	static final String DP_ATTR_LABEL              = "label"    ;
	static final String DP_ATTR_HOST_NAME          = "hostName" ;
	static final String DP_ATTR_LOGIN              = "login"    ;
	static final String DP_ATTR_PASSWORD           = "pass"     ;
	static final String DP_ATTR_DATABASE           = "database" ;
	/**
	 * dbmsSID and dbmsPort are read from the dbmsURL element.
	 */
	static final String DP_ATTR_DBMS_SID           = "dbmsSID"  ;
	static final String DP_ATTR_DBMS_HOST          = "dbmsHost" ;
	static final String DP_ATTR_DBMS_PORT          = "dbmsPort" ;
}
