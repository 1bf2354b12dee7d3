/*
 * Builds JDBC connection Properties that turn on transport encryption, chosen by an integer DBMS
 * type. getInstance picks a factory for types 3, 8 and 1 and returns null for every other type.
 * setAuthentication then adds trust-store keys to that same Properties object, for types 1 and 3
 * only. The type, the authentication flag and the properties are externalized so an equal instance
 * can be rebuilt from a stream.
 */
package norrabex.oe.support;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Properties;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

public class JdbcEncryptionProperties implements Externalizable {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(JdbcEncryptionProperties.class);

    
    /**
     * DBMS type code given to getInstance. It decides which keys setAuthentication writes; it
     * stays 0 after the no-arg constructor until readExternal runs.
     */
    private int m_nDbmsType;
	/**
	 * Null after the public no-arg constructor until readExternal fills it. The factories always
	 * set it.
	 */
	private Properties m_Encryp_prop = null ;
	private boolean m_bAuthentication = false;
	
	static final long serialVersionUID = 543867573429725999L;
	
	/**
	 * Public no-arg constructor required by Externalizable; readExternal supplies all state
	 * afterwards.
	 */
	public JdbcEncryptionProperties() {
		
	}
	
	private JdbcEncryptionProperties(int dbmsType, Properties prop) {
		m_nDbmsType = dbmsType;
		m_Encryp_prop = prop;
	}

	
	/**
	 * Returns the held Properties reference itself, so changes made by the caller show up in this
	 * instance and in what writeExternal writes.
	 */
	public Properties getEncryptionProperties() {
		LOG.logInfo("get properties to enable JDBC Encryption");
		return m_Encryp_prop;
	}

	public boolean isAuthentication() {
		return m_bAuthentication;
	}
	
	
	/**
	 * Mutates and returns the same Properties. Type 1 sets the javax.net.ssl trust-store keys and
	 * ignores sCertificateName. Type 3 sets its trust-store keys, overrides the "true"
	 * trustServerCertificate from createMsssProperties with "false", and adds the host name to
	 * check. Any other type, e.g. 8, leaves the flag false and returns the properties unchanged. A
	 * null argument for types 1 or 3 makes Properties.setProperty throw NullPointerException.
	 */
	public Properties setAuthentication (String sTrustStore, String sTrustStorePassword, String sTrustStoreType, String sCertificateName) {
		switch(m_nDbmsType) {
			case 1:{
					m_bAuthentication = true;
					m_Encryp_prop.setProperty("javax.net.ssl.trustStore", sTrustStore);
					m_Encryp_prop.setProperty("javax.net.ssl.trustStorePassword", sTrustStorePassword);
					m_Encryp_prop.setProperty("javax.net.ssl.trustStoreType", sTrustStoreType);
					break;
				}
			 case 3 : {
				m_bAuthentication = true;
				m_Encryp_prop.setProperty("trustStore", sTrustStore);
				m_Encryp_prop.setProperty("trustStorePassword", sTrustStorePassword);
				m_Encryp_prop.setProperty("trustServerCertificate", "false");
				m_Encryp_prop.setProperty("hostNameInCertificate", sCertificateName);
				break;
			}
			default : {
				break;
			}
		}
		return m_Encryp_prop;
	}

	/**
	 * Only types 3, 8 and 1 get an instance; any other type returns null, so callers must check
	 * before use.
	 */
	public static JdbcEncryptionProperties getInstance(int dbmsType) {
		
		JdbcEncryptionProperties encryptionProps = null;
		switch(dbmsType) {
			case 3: {
				encryptionProps = createMsssProperties(dbmsType);
				break;
			}
			
			case 8: {
				encryptionProps = createTeradataProperties(dbmsType);
				break;
			}
			case 1: {
				encryptionProps = createOracleProperties(dbmsType);
				break;
			}
			default: {
				break;
			}
		}
		return encryptionProps;
	}
	
	public static JdbcEncryptionProperties getInstance(OmniServer server) {
		// Resolves the server's DBMS type code and delegates to the int overload, so the same null
		// result applies to unsupported types.
		return getInstance(server.getDbmsType().getDBMSType()); 
	}
	
	private static JdbcEncryptionProperties createMsssProperties(int dbmsType) {
		Properties prop = new Properties();
		prop.setProperty("selectMethod", "cursor");
		prop.setProperty("encrypt", "true");
		prop.setProperty("trustServerCertificate", "true");
		JdbcEncryptionProperties encryptionProps = new JdbcEncryptionProperties(dbmsType, prop) ;
		return encryptionProps;
	}

	private static JdbcEncryptionProperties createTeradataProperties(int dbmsType) {
		Properties prop = new Properties();
		prop.setProperty("ENCRYPTDATA", "ON");
		 JdbcEncryptionProperties encryptionProps = new JdbcEncryptionProperties(dbmsType, prop) ;
		 return encryptionProps;
	}

	private static JdbcEncryptionProperties createOracleProperties(int dbmsType) {
		Properties prop = new Properties();

		prop.setProperty("oracle.net.encryption_client", "REQUIRED");
		prop.setProperty("oracle.net.encryption_types_client", "( AES256, AES192, AES128 )");

		prop.setProperty("oracle.net.crypto_checksum_client", "REQUIRED");
		prop.setProperty("oracle.net.crypto_checksum_types_client", "( SHA512,SHA384,SHA256,SHA1,MD5 )");			

		JdbcEncryptionProperties encryptionProps = new JdbcEncryptionProperties(dbmsType, prop) ;
		return encryptionProps;
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes the flag, the type and the properties in this order; readExternal reads them back
		// in the same order.
		out.writeBoolean(m_bAuthentication);
		out.writeInt(m_nDbmsType);
		out.writeObject(m_Encryp_prop);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		m_bAuthentication = in.readBoolean();
		m_nDbmsType = in.readInt();
		m_Encryp_prop = (Properties) in.readObject();

	}
	
}
