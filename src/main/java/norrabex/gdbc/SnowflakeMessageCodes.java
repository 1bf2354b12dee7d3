/*
 * Keeps one shared instance of these message codes, created at class load and returned by
 * geSnowflakeInstance.
 */
package norrabex.gdbc;

public class SnowflakeMessageCodes extends MessageCodes {
    
    private static final SnowflakeMessageCodes m_gdbSnowflakeCodes = new SnowflakeMessageCodes();
    
    SnowflakeMessageCodes() {
    }
    
    static SnowflakeMessageCodes geSnowflakeInstance() {
        return m_gdbSnowflakeCodes;
    }
}
