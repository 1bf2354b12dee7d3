package norrabex.gdbc;

import java.sql.SQLException;

/**
 * MySQL error codes layered on MessageCodes: each check asks the superclass first and consults the
 * MySQL native codes only when that finds nothing.
 */
public class MysqlMessageCodes extends MessageCodes
{
        private static final MysqlMessageCodes m_gdbcMysqlCodes = new MysqlMessageCodes();
        final int NATIVE_DUPLICATE_KEY    = 1022;
        final int NATIVE_UNIQUE_CONSTRAINT= 1169;
        int NATIVE_TIMEOUT         = 1205;
        int NATIVE_LOST_CONNECTION = 2013;

        /**
         * Instance fields initialize in textual order, so these arrays capture the values of the
         * code fields declared above them at construction time.
         */
        final int[] DUPLICATE_KEY_NATIVE_CODES =
        		                                {NATIVE_DUPLICATE_KEY,
        		                                NATIVE_UNIQUE_CONSTRAINT};

        final int[] TIMEOUT_NATIVE_CODES =
                                         {NATIVE_TIMEOUT};
        final int[] CONNECTION_LOST_NATIVE_CODES =
                                         {NATIVE_LOST_CONNECTION};
        /**
         * dummy constructor.
         */
        MysqlMessageCodes()
        {
        }
        
        /**
         * Package-private; returns the one instance created when the class loads.
         */
        static MysqlMessageCodes getMysqlInstance()
        {
                return(m_gdbcMysqlCodes);
        }
        /**
        * Did the JDBC method call timeout.
        *
        * @param    jdbcExceptions  The JDBC exceptions.
        *
        * @return       True if a timeout error is found, else false.
        */
       boolean hasTimeoutError(SQLException[]  jdbcExceptions)
        {
                // The native timeout code is checked only when the generic check finds no timeout.
                if (super.hasTimeoutError(jdbcExceptions) == true)
                {
                      return(true);
                }
                else
                {
                        return(hasNativeCode(jdbcExceptions,TIMEOUT_NATIVE_CODES));
                }
        }

        boolean isLostConnectionError(SQLException sce)
        {
                if (super.isLostConnectionError(sce) == true)
                {
                      return(true);
                }
                else
                {
                        // The single exception is wrapped in a one-element array so that the same
                        // array-based native code lookup can be reused.
                        SQLException ace[]={sce};
                        return(hasNativeCode(ace,CONNECTION_LOST_NATIVE_CODES));
                }
        }

        /***
        * Does a SQL exception have a lost connection error message.
        *
        * @param   jdbcExceptions        SQL exception thrown and returned by the JDBC driver.
        *
        * @return True if the connection has been lost, else false.
        */
       boolean hasLostConnectionError(SQLException[] jdbcExceptions)
       {
               if (super.hasLostConnectionError(jdbcExceptions) == true)
               {
                       return(true);
               }
               else
               {
                       return(hasNativeCode(jdbcExceptions,CONNECTION_LOST_NATIVE_CODES));
               }
       }

}
