/*
 * Adds SQL Server cases to the Sybase message codes for detecting a lost connection. Each check
 * first asks the superclass; only if that finds nothing does it match the exceptions against the
 * sets in LOST_CONNECTION_SETS through hasSqlStateNativeCodeText.
 */
package norrabex.gdbc;

import java.sql.SQLException;

class MssMessageCodes extends SybaseMessageCodes {
    /**
     * Shared instance, built in the static block and returned by getMssInstance.
     */
    final static MssMessageCodes m_gdbcMssCodes;
    final static String SQLSTATE_INVALID_HANDLE = "HY000";
    final static Object[] LOST_CONN_SET_1;
    final static Object[] LOST_CONN_SET_2;
    final static Object[] LOST_CONN_SET_3;
    final static Object[][] LOST_CONNECTION_SETS;

    static MssMessageCodes getMssInstance() {
        return MssMessageCodes.m_gdbcMssCodes;
    }
    
    @Override
    boolean hasLostConnectionError(final SQLException[] jdbcExceptions) {
        if (super.hasLostConnectionError(jdbcExceptions)) {
            return true;
        }
        return this.hasSqlStateNativeCodeText(jdbcExceptions, MssMessageCodes.LOST_CONNECTION_SETS, 3);
    }
    
    @Override
    boolean isLostConnectionError(final SQLException jdbcException) {
        if (super.isLostConnectionError(jdbcException)) {
            return true;
        }
        // Wraps the single exception in a one-element array so the same set matcher used for
        // arrays applies.
        final SQLException[] singleEx = { jdbcException };
        return this.hasSqlStateNativeCodeText(singleEx, MssMessageCodes.LOST_CONNECTION_SETS, 3);
    }
    
    static {
        m_gdbcMssCodes = new MssMessageCodes();
        // Each set holds three entries, with null where a set leaves an entry unset.
        LOST_CONN_SET_1 = new Object[] { "00000", new Integer(0), null };
        LOST_CONN_SET_2 = new Object[] { "01000", null, "[ODBC SQL Server Driver][Shared Memory]" };
        LOST_CONN_SET_3 = new Object[] { null, null, "The connection is closed." };
        LOST_CONNECTION_SETS = new Object[][] { MssMessageCodes.LOST_CONN_SET_1, MssMessageCodes.LOST_CONN_SET_2, MssMessageCodes.LOST_CONN_SET_3 };
    }
}
