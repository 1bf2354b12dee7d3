/*
 * Defines a fixed set of DBMS type singletons, each keyed by a lowercase string, plus predicates
 * that test this instance by identity against those constants. Outside strings are matched
 * case-insensitively by private string checks and mapped to the canonical key by
 * getDBMSType(String) or to the shared constant by getDbmsTypeObject. A constant maps to an
 * integer code through getDBMSType(). Because the constructor is private and lookups return the
 * shared constants, the instance predicates can use == instead of comparing strings. Each instance
 * fixes at construction whether it counts as a non-database type.
 */
package norrabex.metadata;

public class DbmsType {

	/**
	 * These lowercase keys are matched case-insensitively by the string checks below, and
	 * getDBMSType(String) returns them as the canonical form.
	 */
	public static final String MSSQL = "msss";
	public static final String AZURE = "azure";
	public static final String ORACLE = "oracle";
	public static final String SYBASE = "sybase";
	public static final String OS390 = "db2390";
	public static final String DMXCDCDB2Z = "db2zdmx";
	public static final String AS400 = "db2400";
	public static final String UDB = "db2udb";
	public static final String INFORMIX = "informix";
	public static final String MYSQL = "mysql";
	public static final String TERADATA = "teradata";
	public static final String DATASTAGE = "datastage";
	public static final String FILESYSTEM = "filesystem";
	public static final String POSTGRESQL = "postgresql";
	public static final String KAFKA = "kafka";
	public static final String SNOWFLAKE="snowflake";
	public static final String GCPPUBSUB = "gcppubsub";

	// Singletons
	public static final DbmsType DT_MSSQL = new DbmsType(MSSQL);
	public static final DbmsType DT_AZURE = new DbmsType(AZURE);
	public static final DbmsType DT_ORACLE = new DbmsType(ORACLE);
	public static final DbmsType DT_SYBASE = new DbmsType(SYBASE);
	public static final DbmsType DT_DB2_OS390 = new DbmsType(OS390);
	public static final DbmsType DT_DB2_DMXCDCZ = new DbmsType(DMXCDCDB2Z);
	public static final DbmsType DT_DB2_AS400 = new DbmsType(AS400);
	public static final DbmsType DT_UDB = new DbmsType(UDB);
	public static final DbmsType DT_INFORMIX = new DbmsType(INFORMIX);
	public static final DbmsType DT_TERADATA = new DbmsType(TERADATA);
	public static final DbmsType DT_MYSQL = new DbmsType(MYSQL);
	public static final DbmsType DT_DATASTAGE = new DbmsType(DATASTAGE);
	public static final DbmsType DT_FILESYSTEM = new DbmsType(FILESYSTEM);
	public static final DbmsType DT_POSTGRESQL = new DbmsType(POSTGRESQL);
	public static final DbmsType DT_KAFKA = new DbmsType(KAFKA);
	public static final DbmsType DT_SNOWFLAKE = new DbmsType(SNOWFLAKE);
	public static final DbmsType DT_GCPPUBSUB = new DbmsType(GCPPUBSUB);

	/**
	 * m_bNonDatabase is derived once from the key, so isNonDatabase does no string work.
	 */
	private final String m_sDbmsType;
	private final boolean m_bNonDatabase;

	/**
	 * The constructor is private, so the constants here are the only instances, which is what
	 * makes identity comparison in the predicates correct.
	 */
	private DbmsType(String sDbmsType) {
		m_sDbmsType = sDbmsType;
		// Datastage, file-system, Kafka and GCP Pub/Sub keys mark the type as non-database. The
		// test uses the raw key because the DT_ constants are still being assigned during class
		// initialization, so an identity predicate such as isDatastage() would compare against a
		// null constant here.
		if (isDatastage(sDbmsType) || isFileSystem(sDbmsType) || isStreaming(sDbmsType))
			m_bNonDatabase = true;
		else
			m_bNonDatabase = false;
	}

	//---------------
	//Public methods
	//---------------
	public String getDbmsTypeStr() {
		return m_sDbmsType;
	}

	public String toString() {
		return m_sDbmsType;
	}

	public boolean isMSSQL() {
		// An identity test. A type obtained from getDbmsTypeObject matches whatever case the input
		// string had, since it is the shared constant.
		return this == DT_MSSQL;
	}

	public boolean isAzure() {
		return this == DT_AZURE;
	}

	public boolean isDatastage() {
		return this == DT_DATASTAGE;
	}

	public boolean isOracle() {
		return this == DT_ORACLE;
	}

	public boolean isSybase() {
		return this == DT_SYBASE;
	}

	public boolean isInformix() {
		return this == DT_INFORMIX;
	}

	public boolean isOS390() {
		return this == DT_DB2_OS390;
	}

	public boolean isDMXCDCDB2Z() {
		return this == DT_DB2_DMXCDCZ;
	}

	public boolean isAS400() {
		return this == DT_DB2_AS400;
	}

	public boolean isUDB() {
		return this == DT_UDB;
	}

	public boolean isTeradata() {
		return this == DT_TERADATA;
	}

	public boolean isMySQL() {
		return this == DT_MYSQL;
	}

	/**
	 * True for exactly four types: AS/400, OS/390, UDB and DT_DB2_DMXCDCZ.
	 */
	public boolean isDB2() {
		return (isAS400() || isOS390() || isUDB() || isDMXCDCDB2Z());
	}

	public boolean isFileSystem() {
		return this == DT_FILESYSTEM;
	}


	public boolean isPostgreSQL() {
		return this == DT_POSTGRESQL;
	}

	public boolean isKafka() {
		return this == DT_KAFKA;
	}

	public boolean isSnowflake() {
		return this == DT_SNOWFLAKE;
	}

	public boolean isGcpPubSub() {
		return this == DT_GCPPUBSUB;
	}

	/**
	 * True for DT_DATASTAGE, DT_FILESYSTEM, DT_KAFKA and DT_GCPPUBSUB.
	 */
	public boolean isNonDatabase() {
		return m_bNonDatabase;
	}

	/**
	 * Both streaming types are also non-database types.
	 */
	public boolean isStreaming() {
		return isKafka() || isGcpPubSub();
	}
	//-------------------
	//String-based checks
	//-------------------
	private static boolean isMSSQL(String sDBMSType) {
		// Each private string check calls equalsIgnoreCase on its argument, so "MSSS" matches
		// here, and a null argument throws NullPointerException.
		return sDBMSType.equalsIgnoreCase(MSSQL);
	}

	private static boolean isAzure(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(AZURE);
	}

	private static boolean isDatastage(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(DATASTAGE);
	}

	private static boolean isOracle(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(ORACLE);
	}

	private static boolean isSybase(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(SYBASE);
	}

	private static boolean isInformix(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(INFORMIX);
	}

	private static boolean isOS390(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(OS390);
	}

	private static boolean isDMXCDCDB2Z(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(DMXCDCDB2Z);
	}

	private static boolean isAS400(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(AS400);
	}

	private static boolean isUDB(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(UDB);
	}

	private static boolean isTeradata(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(TERADATA);
	}

	private static boolean isMySQL(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(MYSQL);
	}

	private static boolean isPostgreSQL(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(POSTGRESQL);
	}

	private static boolean isKafka(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(KAFKA);
	}

	private static boolean isGcpPubSub(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(GCPPUBSUB);
	}

	private static boolean isDB2(String sDBMSType) {
		return (isOS390(sDBMSType) || isAS400(sDBMSType) || isUDB(sDBMSType) || isDMXCDCDB2Z(sDBMSType));
	}

	private static boolean isFileSystem(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(FILESYSTEM);
	}

	private static boolean isStreaming(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(KAFKA) || sDBMSType.equals(GCPPUBSUB);
	}

	private static boolean isSnowflake(String sDBMSType) {
		return sDBMSType.equalsIgnoreCase(SNOWFLAKE);
	}

	/**
	 * Guards null itself, so unlike the private checks it returns false for null. Snowflake is the
	 * only key it accepts.
	 */
	public static boolean isCloudDW (String sDBMSType) {
		return sDBMSType != null && isSnowflake(sDBMSType);
	}

	public static String getDBMSType (String sInputString){
		// Normalises user text to its canonical key, e.g. "Oracle" becomes "oracle" and "DB2400"
		// becomes "db2400". Each key matches at most one check, so the order only sets how many
		// comparisons run. A null input throws from the first check.
		if (isAS400(sInputString))
			return "db2400";
		else if (isMSSQL(sInputString))
			return "msss";
		else if (isAzure(sInputString))
			return "azure";
		else if (isKafka(sInputString))
			return "kafka";
		else if (isGcpPubSub(sInputString))
			return "gcppubsub";
		else if (isOracle(sInputString))
			return "oracle";
		else if (isUDB(sInputString))
			return "db2udb";
		else if (isTeradata(sInputString))
			return "teradata";
		else if (isSnowflake(sInputString))
			return SNOWFLAKE;
		else if (isMySQL(sInputString))
			return "mysql";
		else if (isPostgreSQL(sInputString))
			return "postgresql";
		else if (isSybase(sInputString))
			return "sybase";
		else if (isInformix(sInputString))
			return "informix";
		else if (isOS390(sInputString))
			return "db2390";
		else if (isDMXCDCDB2Z(sInputString))
			return "db2zdmx";
		else if (isDatastage(sInputString))
			return "datastage";
		else if (isFileSystem(sInputString))
			return "filesystem";
		// Text matching none of the seventeen keys returns null, so callers must check the result.
		return null;
	}

	// Numeric code of this DBMS type, 0 if unknown
	public int getDBMSType () {
		// These checks run in a different order from the string mappings, but the identity tests
		// are mutually exclusive, so the order does not change the result. DT_DATASTAGE and
		// DT_FILESYSTEM have no branch here.
		if (isAS400())
			return 5;
		else if (isMSSQL())
			return 3;
		else if (isOracle())
			return 1;
		else if (isUDB())
			return 7;
		else if (isTeradata())
			return 8;
		else if (isMySQL())
			return 9;
		else if (isAzure())
			return 10;
		else if (isPostgreSQL())
			return 11;
		else if (isKafka())
			return 12;
		else if (isSybase())
			return 2;
		else if (isInformix())
			return 4;
		else if (isOS390())
			return 6;
		else if (isDMXCDCDB2Z())
			return 13;
		else if (isSnowflake())
			return 14;
		else if (isGcpPubSub())
			return 15;
		return 0;
	}

	public static DbmsType getDbmsTypeObject (String sDbmsTypeStr) {
		// Maps text case-insensitively to its shared constant, so "KAFKA" returns DT_KAFKA and
		// isKafka() then holds. Every one of the seventeen keys has a branch.
		if (isAS400(sDbmsTypeStr))
			return DT_DB2_AS400;
		else if (isMSSQL(sDbmsTypeStr))
			return DT_MSSQL;
		else if (isAzure(sDbmsTypeStr))
			return DT_AZURE;
		else if (isKafka(sDbmsTypeStr))
			return DT_KAFKA;
		else if (isOracle(sDbmsTypeStr))
			return DT_ORACLE;
		else if (isUDB(sDbmsTypeStr))
			return DT_UDB;
		else if (isTeradata(sDbmsTypeStr))
			return DT_TERADATA;
		else if (isMySQL(sDbmsTypeStr))
			return DT_MYSQL;
		else if (isPostgreSQL(sDbmsTypeStr))
			return DT_POSTGRESQL;
		else if (isSybase(sDbmsTypeStr))
			return DT_SYBASE;
		else if (isInformix(sDbmsTypeStr))
			return DT_INFORMIX;
		else if (isOS390(sDbmsTypeStr))
			return DT_DB2_OS390;
		else if (isDMXCDCDB2Z(sDbmsTypeStr))
			return DT_DB2_DMXCDCZ;
		else if (isDatastage(sDbmsTypeStr))
			return DT_DATASTAGE;
		else if (isFileSystem(sDbmsTypeStr))
			return DT_FILESYSTEM;
		else if (isSnowflake(sDbmsTypeStr))
			return DT_SNOWFLAKE;
		else if (isGcpPubSub(sDbmsTypeStr))
			return DT_GCPPUBSUB;

		// Unknown text yields null; DbmsProperties treats a null type as Oracle.
		return null;
	}
}
