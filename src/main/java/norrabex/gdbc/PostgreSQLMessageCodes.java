package norrabex.gdbc;

/** 
 * Message codes used for the errors and warnings encountered using the
 * PostgreSQL JDBC driver.
 */
public class PostgreSQLMessageCodes extends MessageCodes {
    
    /**
     * Created once at class load; getPostgreSQLInstance always returns this same object.
     */
    private static final PostgreSQLMessageCodes m_gdbcPostgreSQLCodes = new PostgreSQLMessageCodes();
    
    PostgreSQLMessageCodes() {
    }
    
    static PostgreSQLMessageCodes getPostgreSQLInstance() {
        return m_gdbcPostgreSQLCodes;
    }
}
