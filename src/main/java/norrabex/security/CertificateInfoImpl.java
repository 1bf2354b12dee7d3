/*
 * Adds the key store and trust store passwords, held as plain settable strings, to the certificate
 * settings from CertificateInfoBase.
 */
package norrabex.security;

/**
 * The certificate settings of the TLS configuration file (connectTLS.certificateInfo), with the
 * key store and trust store passwords.
 */
public class CertificateInfoImpl extends CertificateInfoBase {

	/**
	 * Both passwords stay null until their setters are called; nothing here checks them.
	 */
	private String keyStorePassword;
	private String trustStorePassword;

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}
}
