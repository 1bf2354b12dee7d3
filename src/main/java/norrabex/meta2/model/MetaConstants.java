/*
 * Holds shared string codes for platforms and process types, numeric request types with their
 * display names, and role bit flags.
 */
package norrabex.meta2.model;

/**
 * Commonly used constants
 *
 */
public class MetaConstants {

	// Meta commonly used constants
	public static final String PLATFORM_ORACLE = "oracle";
	public static final String PLATFORM_MSSS = "msss";
	public static final String PLATFORM_SYBASE = "sybase";
	public static final String PLATFORM_DB2390 = "db2390";
	public static final String PLATFORM_DB2400 = "db2400";
	public static final String PLATFORM_DB2UDB = "db2udb";
	public static final String PLATFORM_INFORMIX = "informix";
	public static final String PLATFORM_DB2ZDMXCDC = "db2zdmx";
	public static final String PLATFORM_KAFKA = "kafka";
	public static final String PLATFORM_SNOW_FLAKE = "snowflake";
	
	/**
	 * DbmsProcessImpl.isCs compares against the same "CS" literal.
	 */
	public static final String PROCESS_TYPE_CS = "CS";
	public static final String PROCESS_TYPE_LM = "LM";
	public static final String PROCESS_TYPE_JM = "JM";

	public static final int REQ_TYPE_COPY = 0;
	public static final int REQ_TYPE_REP = 1;
	public static final int REQ_TYPE_SYNC = 2;

	/**
	 * Indexed by the REQ_TYPE_* values, so REQ_TYPE[REQ_TYPE_SYNC] is "SYNC"; the order must match
	 * those numbers.
	 */
	public static final String REQ_TYPE[] = { "COPY", "REP", "SYNC" };

	// Role bit flags
	public static final int ROLE_MONITOR = 1;
	/**
	 * Roles are distinct powers of two and combine with bitwise OR; ROLE_MODELER | ROLE_ADMIN is
	 * 10.
	 */
	public static final int ROLE_MODELER = 2;
	public static final int ROLE_USER = 4;
	public static final int ROLE_ADMIN = 8;
}
