/*
 * Holds the service URL and optional certificate info for reaching the credential service. Jackson
 * omits null fields when serializing it, and when certificate info is present the client uses
 * client-certificate TLS.
 */
package norrabex.security.cyberark;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConnectCyberArkObj {

    private String m_strServiceURL;
    private CertificateInfoObj m_objCertficateInfo;

    public String getServiceURL() {
        return m_strServiceURL;
    }

    public CertificateInfoObj getCertificateInfo() {
        return m_objCertficateInfo;
    }

    public void setServiceURL(String serviceURL) {
        m_strServiceURL = serviceURL;
    }

    public void setCertificateInfo(CertificateInfoObj certificateInfo) {
        m_objCertficateInfo = certificateInfo;
    }

}
