/*
 * Holds a TTM label and an ID, set only in the constructor and read back through the two getters.
 */
package norrabex.client.moncon.ui;

public class MonConTTMap {
    private String m_strTTM;
    private String m_strID;

    public MonConTTMap(String strTTM, String strID) {
        m_strTTM = strTTM;
        m_strID = strID;
    }
    
    public String getTTMLabel() {
        return m_strTTM;
    }
    
    public String getID() {
        return m_strID;
    }
}
