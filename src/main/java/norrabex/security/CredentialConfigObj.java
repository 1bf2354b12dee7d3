/*
 * Root object of the credential JSON file, read and written by AbstractCredentialConfig. It has
 * one property per provider connection plus the shared TLS settings.
 */
package norrabex.security;

import norrabex.security.cyberark.ConnectCyberArkObj;

public class CredentialConfigObj {
	private ConnectCyberArkObj connectCyberArk;
	private ConnectTLSProperties connectTLS;
	
	public CredentialConfigObj() {}
	
	public CredentialConfigObj(ConnectCyberArkObj connectCyberArk) {
		this.connectCyberArk = connectCyberArk;
	}

	public ConnectCyberArkObj getConnectCyberArk() {
		return connectCyberArk;
	}

	public ConnectTLSProperties getConnectTLS() {
		return connectTLS;
	}

	public void setConnectTLS(ConnectTLSProperties connectTLS) {
		this.connectTLS = connectTLS;
	}
}
