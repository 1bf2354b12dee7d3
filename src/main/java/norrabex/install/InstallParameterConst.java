/*
 * Holds, as string constants, the property key names for install parameters: credential repository
 * service, key store and trust store settings, Snowflake classpath, ETL install path and Java
 * home, CDC work directory, TLS configuration file and container mode.
 */
package norrabex.install;

public class InstallParameterConst {

	public static final String CredRepoServiceUrlParm = "CRED_REPO_SERVICE_URL";
	public static final String CredRepoKeyStorePassParm = "CRED_REPO_KEY_STORE_PASS";
	public static final String CredRepoKeyCertAliasParm = "CRED_REPO_KEY_CERT_ALIAS";
	public static final String CredRepoKeyCertFileParm = "CRED_REPO_KEY_CERT_FILE";
	public static final String CredRepoTrustStorePassParm = "CRED_REPO_TRUST_STORE_PASS";
	public static final String CredRepoTrustStoreFileParm = "CRED_REPO_TRUST_STORE_FILE";
	public static final String CredRepoStoreTypeParm = "CRED_REPO_STORE_TYPE";
	
	public static final String ConnectCDCSnowflakeClassPathParm = "CONNECT_CDC_SNOWFLAKE_CLASSPATH";
	public static final String ConnectETLInstallPathParm = "CONNECT_ETL_INSTALL_PATH";
	public static final String ConnectETLJavaHomeParm = "CONNECT_ETL_JAVA_HOME";
	public static final String ConnectCDCWorkDirParm = "CONNECT_CDC_WORKDIR";

	public static final String CertificateConfigFileParm = "CONNECT_CDC_TLS_CONFIG_FILE";
	public static final String ContainerModeParm = "CONTAINER_MODE";
	
	/**
	 * The private constructor stops instances from being created, since the class carries only
	 * static constants.
	 */
	private InstallParameterConst() {
		
	}
}
