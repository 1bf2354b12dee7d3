/*
 * Holds key store and trust store settings that Jackson binds from JSON, with fallback rules for
 * the store types. keyStoreType and trustStoreType fall back to the shared storeType, and only
 * getStoreType falls back further to JKS. Example: with only storeType "PKCS12" set, both specific
 * getters return PKCS12. With nothing set, getStoreType returns JKS while the other two return
 * null.
 */
package norrabex.security;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class CertificateInfoBase {
    private static final String DefaultStoreType = AbstractCredentialConfig.DefaultKeyStoreType;	

	/**
	 * Stays enabled unless the configuration sets it to false.
	 */
	protected boolean enable = true;
	protected String m_strKeyCertificateAlias;
	
	protected String m_strKeyStoreFile;
	protected String m_strStoreType;
	protected String keyStoreType;
    
	protected String m_strTrustStoreFile;
	protected String trustStoreType;
	
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getKeyCertAlias() {
		return m_strKeyCertificateAlias;
	}
	/**
	 * Binds the JSON field keyCertificateAlias, not a name derived from the setter.
	 */
	@JsonProperty("keyCertificateAlias")
	public void setKeyCertAlias(String keyCertificateAlias) {
		this.m_strKeyCertificateAlias = keyCertificateAlias;
	}
	
	public String getKeyStoreFile() {
		return m_strKeyStoreFile;
	}
	public void setKeyStoreFile(String keyStoreFile) {
		this.m_strKeyStoreFile =  keyStoreFile;
	}

	public String getStoreType() {
		return m_strStoreType != null ? m_strStoreType : DefaultStoreType;
	}
	public void setStoreType(String storeType) {
		this.m_strStoreType = storeType;
	}
	public String getTrustStoreFile() {
		return m_strTrustStoreFile;
	}
	public void setTrustStoreFile(String trustStoreFile) {
		this.m_strTrustStoreFile = trustStoreFile;
	}
	
	public String getKeyStoreType() {
		return keyStoreType != null ? keyStoreType : m_strStoreType;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public String getTrustStoreType() {
		return trustStoreType != null ? trustStoreType : m_strStoreType;
	}

	public void setTrustStoreType(String trustStoreType) {
		this.trustStoreType = trustStoreType;
	}
}
