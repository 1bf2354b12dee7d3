package norrabex.install;

import java.util.Properties;

import norrabex.security.AbstractCredentialConfig;
import norrabex.security.CredentialConfigFactory;
import norrabex.security.CredentialConfigObj;
import norrabex.security.CredentialProviderType;
import norrabex.security.Scramble;
import norrabex.security.ScrambleException;
import norrabex.security.cyberark.CertificateInfoObj;
import norrabex.security.cyberark.ConnectCyberArkObj;

/**
 * CredentialConfigWriter writes the credential config file with the CyberArk configuration information
 * based in the properties passed in.
 */
public final class CredentialConfigWriter {

	/**
	 * Not instantiable; only the static methods are used.
	 */
	private CredentialConfigWriter(){
	
	}

	/* saveConfig calls saveConfig(props, filePath) with props.getProperties()
	 * Addition steps were needed to add the password to properties
	 * from the InstallProperties parameter. */
	public static void saveConfig(InstallProperties configuration, String filePath)
			throws InstallException {
		
		Properties props = configuration.getProperties();
		// Properties.setProperty rejects null values, so a null password from either getter throws
		// NullPointerException here.
		props.setProperty("CRED_REPO_KEY_STORE_PASS", configuration.getKeyStorePassword());
		props.setProperty("CRED_REPO_TRUST_STORE_PASS", configuration.getTrustStorePassword());
		// The passwords are now under the keys that the overload below reads and scrambles.
		saveConfig(props, filePath);
		
	}

	/**
	 * saveConfig writes a file with the credential config information
	 * based on the properties passed in. If the serviceURL property is not
	 * specified, the method returns. 
	 * Passwords are scrambled before they are written. 
	 */
	public static void saveConfig(Properties props, String filePath)
			throws InstallException
	{
		

		
		String serviceUrl = props.getProperty("CRED_REPO_SERVICE_URL");
		// With no service URL the method returns, nothing is written, and the other properties are
		// ignored.
		if (serviceUrl == null) {
			return;
		}
		
		// Get AbstractCredentialConfig object for CyberArk provider.
		AbstractCredentialConfig credentialConfig = CredentialConfigFactory.getInstance().getCredentialConfig(CredentialProviderType.CyberArk);

		// Build the certificate info from the properties.
		CertificateInfoObj certificateInfo = new CertificateInfoObj();
		certificateInfo.setKeyCertAlias(props.getProperty("CRED_REPO_KEY_CERT_ALIAS"));
		certificateInfo.setKeyStoreFile(props.getProperty("CRED_REPO_KEY_CERT_FILE"));
			
		// Trust store may not be specified.
		String trustStoreFile = props.getProperty("CRED_REPO_TRUST_STORE_FILE");
		// An empty trust store file name is treated the same as an unset one.
		if (trustStoreFile != null && ! trustStoreFile.isEmpty()) {
			certificateInfo.setTrustStoreFile(trustStoreFile);
		}
			
		// Get scrambled password for the key store and set it in the CertificateInfoObj.
		// Trust store password may not be specified.
		byte[] keyPassword = null;			
		byte[] trustPassword = null;
		try {
			// Unlike the trust store password, the key store password is scrambled without a null
			// or empty check.
			keyPassword = Scramble.enScrambleToBA(props.getProperty("CRED_REPO_KEY_STORE_PASS"));
			certificateInfo.setKeyStorePassword(keyPassword);
            String trustStorePassVal = props.getProperty("CRED_REPO_TRUST_STORE_PASS");
            if (trustStorePassVal != null && !trustStorePassVal.isEmpty()) {
            	trustPassword = Scramble.enScrambleToBA(trustStorePassVal);
            	certificateInfo.setTrustStorePassword(trustPassword);
            }
		} catch (ScrambleException e) {
			// Only the scramble error message is kept, with code 0.
			throw new InstallException(e.getMessage(), 0);
		}
		
		String storeType = props.getProperty("CRED_REPO_STORE_TYPE");
		if (storeType != null && ! storeType.isEmpty()) {
			certificateInfo.setStoreType(storeType);
		}
		
		ConnectCyberArkObj connectCyberArkObj = new ConnectCyberArkObj();
		connectCyberArkObj.setServiceURL(serviceUrl);
		connectCyberArkObj.setCertificateInfo(certificateInfo);

		CredentialConfigObj credentialConfigObj = new CredentialConfigObj(connectCyberArkObj);
		
		// This writes the assembled configuration to filePath.
		credentialConfig.storeConnectCyberArk(credentialConfigObj, filePath);		
	}

}
