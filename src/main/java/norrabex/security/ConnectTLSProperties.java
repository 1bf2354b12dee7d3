/*
 * JSON holder for the certificate settings read from the connectTLS field of CredentialConfigObj.
 */
package norrabex.security;

public class ConnectTLSProperties {
	
	private CertificateInfoImpl certificateInfo;

	public CertificateInfoImpl getCertificateInfo() {
		return certificateInfo;
	}

	public void setCertificateInfo(CertificateInfoImpl certificateInfo) {
		this.certificateInfo = certificateInfo;
	}
}
