/*
 * Adapts the REST client to the credential service interface. The app id and query string are set
 * separately and passed unchanged to every getPassword call.
 */
package norrabex.security.cyberark;

import norrabex.security.CredentialServiceIf;

public class CyberArkService implements CredentialServiceIf {
    private CyberArkRestClient m_objRestClient = null;
    /**
     * Null until setAppId is called; the query string below follows the same rule.
     */
    private String             m_strAppId = null;
    private String             m_strQueryString = null;

    public CyberArkService(ConnectCyberArkObj connectCyberArkObj) {
        m_objRestClient = new CyberArkRestClient(connectCyberArkObj);
    }

    @Override
    public String getPassword() {
        return (m_objRestClient.getPassword(m_strAppId, m_strQueryString));
    }

    public void setAppId(String appId) {
        m_strAppId = appId;
    }

    public void setQueryString(String queryString) {
        m_strQueryString = queryString;
    }
}
