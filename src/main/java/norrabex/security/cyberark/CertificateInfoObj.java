/*
 * Certificate settings for the credential service connection, adding key store and trust store
 * passwords held as byte arrays; the client unscrambles each one before loading its store.
 */
package norrabex.security.cyberark;

import norrabex.security.CertificateInfoBase;

public class CertificateInfoObj extends CertificateInfoBase {

    /**
     * Setters store the array they are given and getters return that same array, so callers share
     * it.
     */
    private byte[] m_bKeyStorePassword;
    private byte[] m_bTrustStorePassword;

    public byte[] getKeyStorePassword() {
        return m_bKeyStorePassword;
    }

    public void setKeyStorePassword(byte[] keyStorePassword) {
        m_bKeyStorePassword = keyStorePassword;
    }

    public byte[] getTrustStorePassword() {
        return m_bTrustStorePassword;
    }

    public void setTrustStorePassword(byte[] trustStorePassword) {
        m_bTrustStorePassword = trustStorePassword;
    }
}
