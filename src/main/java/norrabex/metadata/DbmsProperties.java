/*
 * Holds per-DBMS capability and naming settings (truncate support, catalog-qualified names,
 * catalog and schema separators, and maximum table and column name lengths) in fifteen prebuilt
 * instances whose private fields are written only by the private factory methods. Each public
 * static method picks one instance from a DbmsType, optionally with a DbmsVersion or an OmniServer
 * supplying both, and returns a single field of it. Sybase is the only type for which the version
 * changes the chosen instance. A null type, and any type without its own branch, gets the Oracle
 * settings.
 */
package norrabex.metadata;

public class DbmsProperties {
	/**
	 * These are built during class initialization. The separator field initializers run inside
	 * each constructor call, so every factory starts from "." separators, false flags and zero
	 * lengths before setting its own values.
	 */
	private static final DbmsProperties ORACLE_PROPERTIES = createOracleProperties();
	private static final DbmsProperties MSSS_PROPERTIES = createMsssProperties();
	private static final DbmsProperties AZURE_PROPERTIES = createAzureProperties();
	private static final DbmsProperties SYBASE_PROPERTIES = createSybaseProperties();
	private static final DbmsProperties SYBASE_15_LESS_PROPERTIES = createSybase15LessProperties();
	private static final DbmsProperties SYBASE_12501_LESS_PROPERTIES = createSybase12501LessProperties();
	private static final DbmsProperties INFORMIX_PROPERTIES = createInformixProperties();
	private static final DbmsProperties DB2_MVS_PROPERTIES = createDb2MvsProperties();
	private static final DbmsProperties DB2_400_PROPERTIES = createDb2400Properties();
	private static final DbmsProperties DB2_UDB_PROPERTIES = createDb2UdbProperties();
	private static final DbmsProperties TERADATA_PROPERTIES = createTeradataProperties();
	private static final DbmsProperties DATASTAGE_PROPERTIES = createDatastageProperties();
	private static final DbmsProperties FILESYSTEM_PROPERTIES = createFileSystemProperties();
	private static final DbmsProperties STREAMING_PROPERTIES = createStreamingProperties();
	private static final DbmsProperties SNOWFLAKE_PROPERTIES = createSnowflakeProperties();

	private boolean m_bSupportsTruncate;

	private boolean m_bCatalogsInNames;

	private String m_sCatalogSeparator = ".";

	private String m_sSchemaSeparator = ".";

	/**
	 * Set only by the three Sybase factories, to 30 or 255; every other instance keeps 0.
	 */
	private int m_maxTableNameLength;

	private int m_maxColumnNameLength;

	private DbmsProperties() {
	}

	//---------------
	// Public methods
	//---------------

	public static boolean supportsTableTruncate(OmniServer server) {
		return getInstance(server.getDbmsType(), server.getDbmsVersion()).m_bSupportsTruncate;
	}

	/**
	 * Version-free lookup: Sybase always resolves to the version-15 instance here, so this returns
	 * true for Sybase whatever version the server runs.
	 */
	public static boolean supportsTableTruncate(DbmsType dbmsType) {
		return getInstance(dbmsType).m_bSupportsTruncate;
	}

	public static boolean usesCatalogsInNames(OmniServer server) {
		return getInstance(server.getDbmsType(), server.getDbmsVersion()).m_bCatalogsInNames;
	}

	public static boolean usesCatalogsInNames(DbmsType dbmsType) {
		return getInstance(dbmsType).m_bCatalogsInNames;
	}

	public static String getCatalogSeparator(OmniServer server) {
		return getInstance(server.getDbmsType(), server.getDbmsVersion()).m_sCatalogSeparator;
	}

	/**
	 * Informix is the only instance with ":"; all others keep ".".
	 */
	public static String getCatalogSeparator(DbmsType dbmsType) {
		return getInstance(dbmsType).m_sCatalogSeparator;
	}
	/**
	 * AS/400 is the only instance with "/"; all others return ".". No version is needed because no
	 * Sybase instance changes this value.
	 */
	public static String getSchemaSeparator(DbmsType dbmsType) {
		return getInstance(dbmsType).m_sSchemaSeparator;
	}

	/**
	 * Non-zero only for Sybase: 255 for version 15 and later, 30 below it.
	 */
	public static int getMaxTableNameLength(DbmsType dbmsType, DbmsVersion dbmsVersion) {
		return getInstance(dbmsType, dbmsVersion).m_maxTableNameLength;
	}

	public static int getMaxColumnNameLength(DbmsType dbmsType, DbmsVersion dbmsVersion) {
		return getInstance(dbmsType, dbmsVersion).m_maxColumnNameLength;
	}

	/**
	 * Reports only two of the six settings.
	 */
	public String toString() {
		return "Truncation=" + m_bSupportsTruncate + "; CatalogSeparator=" + m_sCatalogSeparator;
	}

	//----------------
	// Private methods
	//----------------

	private static DbmsProperties getInstance(DbmsType dbmsType, DbmsVersion version) {
		// A null type skips every check and gets the Oracle settings. The version is read only in
		// the Sybase branch, where a null version would throw NullPointerException.
		if (dbmsType != null) {
			if (dbmsType.isAS400()) {
				return DB2_400_PROPERTIES;
			}
			if (dbmsType.isKafka()) {
				return STREAMING_PROPERTIES;
			}
			if (dbmsType.isOS390()) {
				return DB2_MVS_PROPERTIES;
			}
			if (dbmsType.isUDB()) {
				return DB2_UDB_PROPERTIES;
			}
			if (dbmsType.isMSSQL()) {
				return MSSS_PROPERTIES;
			}
			if (dbmsType.isAzure()) {
				return AZURE_PROPERTIES;
			}
			if (dbmsType.isSybase()) {
				if (version.isAtLeast(new int[] { 15 })) {
					return SYBASE_PROPERTIES;
				}
				else if (version.isAtLeast(new int[] { 12, 5, 0, 1 })) {
					return SYBASE_15_LESS_PROPERTIES;
				}
				else {
					return SYBASE_12501_LESS_PROPERTIES;
				}
			}
			if (dbmsType.isInformix()) {
				return INFORMIX_PROPERTIES;
			}
			if (dbmsType.isTeradata()) {
				return TERADATA_PROPERTIES;
			}
			if (dbmsType.isDatastage()) {
				return DATASTAGE_PROPERTIES;
			}
			if (dbmsType.isFileSystem()) {
				return FILESYSTEM_PROPERTIES;
			}
			if(dbmsType.isSnowflake()) {
				return SNOWFLAKE_PROPERTIES;
			}
		}

		// Reached for Oracle and for every type without a branch above, such as MySQL, PostgreSQL,
		// GCP Pub/Sub and DT_DB2_DMXCDCZ. All of these report truncate support, no catalogs in
		// names and zero name lengths.
		return ORACLE_PROPERTIES;
	}

	/**
	 * Mirrors the versioned chain branch for branch, except that Sybase always takes the newest
	 * Sybase instance. A type added to one chain must be added to the other, or it silently falls
	 * back to the Oracle settings there.
	 */
	private static DbmsProperties getInstance(DbmsType dbmsType) {
		if (dbmsType != null) {
			if (dbmsType.isAS400()) {
				return DB2_400_PROPERTIES;
			}
			if (dbmsType.isKafka()) {
				return STREAMING_PROPERTIES;
			}
			if (dbmsType.isOS390()) {
				return DB2_MVS_PROPERTIES;
			}
			if (dbmsType.isUDB()) {
				return DB2_UDB_PROPERTIES;
			}
			if (dbmsType.isMSSQL()) {
				return MSSS_PROPERTIES;
			}
			if (dbmsType.isAzure()) {
				return AZURE_PROPERTIES;
			}
			if (dbmsType.isSybase()) {
				return SYBASE_PROPERTIES;
			}
			if (dbmsType.isInformix()) {
				return INFORMIX_PROPERTIES;
			}
			if (dbmsType.isTeradata()) {
				return TERADATA_PROPERTIES;
			}
			if (dbmsType.isDatastage()) {
				return DATASTAGE_PROPERTIES;
			}
			if (dbmsType.isFileSystem()) {
				return FILESYSTEM_PROPERTIES;
			}
			if(dbmsType.isSnowflake()) {
				return SNOWFLAKE_PROPERTIES;
			}
		}

		return ORACLE_PROPERTIES;
	}

	/**
	 * The Datastage, file-system, streaming and DB2 MVS instances keep every default: no truncate,
	 * no catalogs in names, "." separators and zero lengths.
	 */
	private static DbmsProperties createDatastageProperties() {
		DbmsProperties props = new DbmsProperties();
		return props;
	}

	private static DbmsProperties createFileSystemProperties() {
		DbmsProperties props = new DbmsProperties();
		return props;
	}

	private static DbmsProperties createStreamingProperties() {
		DbmsProperties props = new DbmsProperties();
		return props;
	}

	private static DbmsProperties createOracleProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		return props;
	}

	private static DbmsProperties createSybase12501LessProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = false;
		props.m_bCatalogsInNames = true;
		props.m_maxTableNameLength = 30;
		props.m_maxColumnNameLength = 30;
		return props;
	}

	private static DbmsProperties createSybase15LessProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		props.m_bCatalogsInNames = true;
		props.m_maxTableNameLength = 30;
		props.m_maxColumnNameLength = 30;
		return props;
	}

	private static DbmsProperties createSybaseProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		props.m_bCatalogsInNames = true;
		props.m_maxTableNameLength = 255;
		props.m_maxColumnNameLength = 255;
		return props;
	}

	private static DbmsProperties createMsssProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		props.m_bCatalogsInNames = true;
		return props;
	}

	private static DbmsProperties createAzureProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		props.m_bCatalogsInNames = true;
		return props;
	}

	/**
	 * Catalogs appear in names, but truncate support stays false.
	 */
	private static DbmsProperties createInformixProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bCatalogsInNames = true;
		props.m_sCatalogSeparator = ":";
		return props;
	}

	private static DbmsProperties createDb2MvsProperties() {
		DbmsProperties props = new DbmsProperties();
		return props;
	}

	private static DbmsProperties createDb2400Properties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		props.m_sSchemaSeparator = "/";
		return props;
	}

	private static DbmsProperties createDb2UdbProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		return props;
	}

	private static DbmsProperties createTeradataProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		return props;
	}

	private static  DbmsProperties createSnowflakeProperties() {
		DbmsProperties props = new DbmsProperties();
		props.m_bSupportsTruncate = true;
		return props;
	}
}
