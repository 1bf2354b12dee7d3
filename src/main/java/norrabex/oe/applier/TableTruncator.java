package norrabex.oe.applier;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlApplyError;
import norrabex.oe.applier.sql.SqlConnection;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Clears target tables through the apply connection's GDBC connection. doClear never commits;
 * persistTruncates commits on that same connection.
 */
public class TableTruncator
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TableTruncator.class);

    private final OeComponentIF m_applier;
    private final SqlApplyConnection m_applyConn;

    protected GdbcConnection m_sqlConnection = null;
    protected final boolean m_bSupportsTruncateStatements;
    protected UserTable m_Table = null;

    TableTruncator(SqlApplyConnection applyConn,
                   OeComponentIF applier,
                   boolean bSupportsTruncateStatements)
    {
        m_applyConn = applyConn;
        SqlConnection sqlConn = m_applyConn.getSqlConnection();
        m_sqlConnection = sqlConn.getGdbcConnection();
        m_applier = applier;
        m_bSupportsTruncateStatements = bSupportsTruncateStatements;
    }

    /**
     * Used without an applier or apply connection. Truncate support is always assumed.
     */
    TableTruncator(GdbcConnection conn)
    {
        m_sqlConnection = conn;
        m_applyConn = null;
        m_applier = null;
        m_bSupportsTruncateStatements = true;
    }

   /**
     * Clear a table - try to use truncate statement first, if that fails, use
     * a delete all rows statement.
     * 
     * @param tgtTable
     * @throws ApplyInterruptionException
    */
    public void clearTable(UserTable tgtTable) throws ApplyInterruptionException
    {
        boolean bSuccess = false;

        m_Table = tgtTable;
        //Determine the table name
        String sQuotedName = tgtTable.getQuotedFullName();

        String sTablename = tgtTable.getFullyQualifiedTablename();

        // Falls back to deleting all rows when truncate is unsupported or fails without a lost
        // connection. A failed delete throws.
        if (m_bSupportsTruncateStatements)
        {
            String sSql = constructTruncateStatement(sQuotedName);
            //construct and run the truncate statement
            //do not throw an exception if it fails; just try to delete rows instead
            bSuccess = doClear(sSql, sTablename, true);
            if (!bSuccess)
            {
                Object[] args =
                {
                    sTablename
                };
                LOG.logInfo(omniMessages.usingDeleteStatement(args));
            }
        }

        //Check if truncate was successful, if not, delete all rows
        if (!bSuccess)
        {
            String sSql = "delete from " + sQuotedName;
            doClear(sSql, sTablename, false);
        }
    }

    /**
     * Clear a table - execute the given special SQL
     * 
     * @param tgtTable - the target table to clear (used for messages only)
     * @param sqlStmt - special SQL to execute 
     * @throws ApplyInterruptionException
    */
    public void clearTable(UserTable tgtTable, String sqlStmt) 
                                         throws ApplyInterruptionException
    {
        m_Table = tgtTable;

        String sTablename = tgtTable.getFullyQualifiedTablename();
        
        LOG.logInfo("Executing special SQL:" + sqlStmt);
        doClear(sqlStmt, sTablename, false);
    }
    /**
     * Actually run SQL that clears the table
     * 
     * @param sSql - statement to run
     * @param sTablename
     * @param bTruncate - indicates truncate statement
     * @return true/false - true means success
     * @throws ApplyInterruptionException
     */
    protected boolean doClear(String sSql, String sTablename, boolean bTruncate) 
                           throws ApplyInterruptionException
    {
        // Returns true only if executeUpdate completed. A failed truncate returns false with a
        // warning unless the connection was lost. A failed delete or a lost connection throws
        // ApplyInterruptionException.
        GdbcConnection gdbcConn = m_sqlConnection;
        GdbcStatement gdbcStmt = null;
        int cntDeleted = 0;
        boolean bSuccess = false;

        if (OmniLogger.isSqlDebugLogging())
        {
            String sLineSeparator = System.getProperty("line.separator");
            
            Object[] args =
            {
                sSql,
                sLineSeparator
            };
            LOG.logSqlDebug(omniMessages.applierExecutingStatement(args));
        }

        // The component shows it is waiting on the DBMS for the whole call. The saved state is put
        // back in the finally block.
        State savedState = (m_applier != null) ? m_applier.setComponentState( State.STATE_WAIT_DBMS ) : null;

        try
        {
            try
            {
                gdbcStmt = gdbcConn.createStatement();
                if (m_applier != null)
                {
                    m_applier.setComponentActiveStatement(gdbcStmt);
                }
                gdbcStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
                cntDeleted = gdbcStmt.executeUpdate();
                bSuccess = true;
            }
            finally
            {
                // The active statement is cleared whether or not the update threw.
                if (m_applier != null)
                {
                    m_applier.setComponentActiveStatement(null);
                }
            }
            // The returned row count is reported only for a delete.
            if (bTruncate)
            {
                Object[] args =
                {
                    sTablename
                };
                LOG.logInfo(omniMessages.truncatedTable(args));
            }
            else
            {
                Object[] args =
                {
                    new Integer(cntDeleted), sTablename
                };
                LOG.logInfo(omniMessages.deletedRowsTable(args));
            }
        }
        catch (GdbcSqlException e)
        {
            if (!bTruncate || e.hasLostConnectionError() )  
            {
                //if it is a delete or an exception due to lost connection it is an error
                ApplyError applyError = new SqlApplyError(e);
                throw new ApplyInterruptionException(applyError);
            }
            else //warn and continue
            {
                Object[] args =
                {
                  e.getMessage()
                };
                LOG.logWarning(omniMessages.truncationFailed(args));
            }
        }
        finally
        {
            try
            {
                // A failure to close the statement is ignored unless the connection was lost.
                if (gdbcStmt != null)
                {
                    gdbcStmt.close();
                }
            }
            catch (GdbcSqlException e)
            {
                if ( e.hasLostConnectionError() )
                {
                    ApplyError applyError = new SqlApplyError(e);
                    throw new ApplyInterruptionException(applyError);
                }
            }
           if (m_applier != null)
           {
               m_applier.setComponentState( savedState );
           }
        }

        return bSuccess;
    }

    /**
     * Commits the clear operations on the connection.
     * @throws ApplyInterruptionException
     */
    public void persistTruncates() throws ApplyInterruptionException
    {
        GdbcConnection gdbcConn = m_sqlConnection;
        try
        {
            gdbcConn.commit();
        }
        catch (GdbcSqlException e)
        {
            ApplyError applyError = new SqlApplyError(e);
            throw new ApplyInterruptionException(applyError);
        }
    }

    /**
     * Overridden where the DBMS uses other syntax. clearTable calls it only when truncate is
     * supported.
     */
    protected String constructTruncateStatement(String quotedName) throws ApplyInterruptionException
    {
      //default implementation, if there are any differences, override
      return "truncate table " + quotedName;
    }    
}
