/*
 * Runs SQL through Gdbc statements and connections on behalf of one OeComponentIF, marking the
 * component as waiting on the DBMS for the length of each call. Before a statement runs, the
 * component's active statement is set and its state is switched to STATE_WAIT_DBMS. A finally
 * block then clears the active statement and restores the previous state, even when the call
 * throws. The close helpers swallow close errors other than lost connections and timeouts.
 * executeDynamicViewQuery wraps loggedQuery in a bounded retry loop for all other errors.
 */
package norrabex.oe.support;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class StatementExecutor
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /**
     * Used to write objects to the log file.
     */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(StatementExecutor.class);

    /**
     * The component whose state and active statement are updated around each call. loggedQuery,
     * its timeout overload and resetState tolerate a null component. loggedExecute,
     * loggedBatchExecute, doCommit, doRollBack and executeSQLcommand call it without a check, so
     * it must be non-null for them.
     */
    protected OeComponentIF m_Component;

    public StatementExecutor( OeComponentIF component )
    {
        m_Component = component;
    }

    public OeComponentIF getOwningOeComponent()
    {
        return m_Component;
    }

    /**
     * Returns the update count from executeUpdate. oldState stays null if setComponentState itself
     * throws, so the finally block restores the state only when it was actually changed.
     */
    public int loggedExecute( GdbcStatement gdbcStmt ) throws GdbcSqlException
    {
        State oldState = null;

        try
        {
            if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "About to execute:" + gdbcStmt.getSqlString() );
            m_Component.setComponentActiveStatement( gdbcStmt );
            oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
            return gdbcStmt.executeUpdate();
        }
        finally
        {
            m_Component.setComponentActiveStatement( null );

            if( oldState != null )
                m_Component.setComponentState( oldState );
        }
    }

    /**
     * Clears only the active statement and leaves the component state as it is.
     */
    public void resetState()
    {
        if (m_Component != null)
        {
            m_Component.setComponentActiveStatement( null );
        }
    }
    
    /**
     * closeStatement filters the close errors, so only a lost connection or a timeout from close
     * can escape. If execution has already thrown, an exception thrown by close in the finally
     * block replaces the original one.
     */
    public int loggedExecuteAndClose( GdbcStatement gdbcStmt ) throws GdbcSqlException
    {
        try
        {
            return loggedExecute(gdbcStmt);
        }
        finally
        {
            closeStatement(gdbcStmt);
        }
    }
    
    /**
     * Unlike loggedExecute, this works with a null component: the statement then runs without
     * state tracking. The returned result set is still open, and the caller must close it, for
     * example with closeResultSet.
     */
    public GdbcResultSet loggedQuery( GdbcStatement gdbcStmt ) throws GdbcSqlException
    {
        State oldState = null;

        try
        {
            if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "About to execute:" + gdbcStmt.getSqlString() );
                
            if( m_Component != null )
            {
                m_Component.setComponentActiveStatement( gdbcStmt );
                oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
            }

            return gdbcStmt.executeQuery();
        }
        finally
        {
            if( m_Component != null )
            {
                m_Component.setComponentActiveStatement( null );
                if( oldState != null )
                    m_Component.setComponentState( oldState );
            }
        }
    }

    /**
     * Same as loggedQuery, but sets the query timeout first. The timeout is applied after the
     * component enters STATE_WAIT_DBMS, so a failing setQueryTimeout still has its state restored.
     */
    public GdbcResultSet loggedQuery( GdbcStatement gdbcStmt, int nTimeOut ) throws GdbcSqlException
    {
        State oldState = null;

        try
        {
            if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "About to execute:" + gdbcStmt.getSqlString() );

            if( m_Component != null )
            {
                m_Component.setComponentActiveStatement( gdbcStmt );
                oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
            }

            gdbcStmt.setQueryTimeout( nTimeOut );
            return gdbcStmt.executeQuery();
        }
        finally
        {
            if( m_Component != null )
            {
                m_Component.setComponentActiveStatement( null );
                if( oldState != null )
                    m_Component.setComponentState( oldState );
            }
        }
    }

    /**
     * Runs every row batched on the prepared statement in one executeBatch call. The debug line
     * reports the batched count before execution.
     */
    public void loggedBatchExecute( GdbcPreparedStatement gdbcStmt ) throws GdbcSqlException
    {
        State oldState = null;

        try
        {
            if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "DBG: Executing batch of " + gdbcStmt.getCountBatchedStatements() + " rows:  " + gdbcStmt.getSqlString() );

            m_Component.setComponentActiveStatement( gdbcStmt );
            oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
            gdbcStmt.executeBatch();
        }
        finally
        {
            m_Component.setComponentActiveStatement( null );
            if( oldState != null )
                m_Component.setComponentState( oldState );
        }
    }

    /**
     * Commits under STATE_WAIT_DBMS. oldState is taken before the try, so the finally block
     * restores it whether the commit succeeds or fails.
     */
    public void doCommit( GdbcConnection conn ) throws GdbcSqlException
    {
        if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "committing updates" );

        State oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
        try
        {
            conn.commit();
        }
        finally
        {
            m_Component.setComponentState( oldState );
        }
    }

    public void doRollBack( GdbcConnection conn ) throws GdbcSqlException
    {
	    if (OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug( "Rolling back updates" );

        State oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
        try
        {
            conn.rollback();
        }
        finally
        {
            m_Component.setComponentState( oldState );
        }
    }

    // this will support commit as an option
    public void executeSQLcommand( String sCommand, GdbcConnection gdbcConn, boolean bCommit )
            throws GdbcSqlException
    {
        // Creates a statement for this call only, runs sCommand as SQL_OTHER and, when bCommit is
        // true, commits within the same wait state. bSqlError records that execution failed, so
        // that an error from close cannot hide the original exception.
        GdbcStatement exector = null;
        boolean bSqlError = false;
        State oldState = null;
        try
        {
            exector = gdbcConn.createStatement();
            exector.setSql( sCommand, GdbcStatement.SQL_OTHER );
    	    if (OmniLogger.isSqlDebugLogging())
    	    {
    	    	Object[] args = {sCommand};
                LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
    	    }  
            oldState = m_Component.setComponentState( State.STATE_WAIT_DBMS );
            exector.execute();
            if( bCommit )
            {
                gdbcConn.commit();
            }
        }
        catch( GdbcSqlException e )
        {
            bSqlError = true;
            throw e;
        }
        finally
        {
            // oldState is null when the failure happened before the state switch, for example in
            // createStatement or setSql; the state is then left untouched.
            if( oldState != null )
            {
                m_Component.setComponentState( oldState );
            }
            try
            {
                if( exector != null )
                {
                    exector.close();
                }
            }
            catch( GdbcSqlException e )
            {
                // if an error already occurred, don't throw another exception, the
                // original one is more useful. We do need to ignore these errors
                if( !bSqlError ) // there was no SQL error (as above)
                {
                    // Unlike closeStatement, a timeout on close is not rethrown here; only a lost
                    // connection is.
                    if( e.hasLostConnectionError() )
                    {
                        // propagate out to drop connection / retry
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null result set.
     */
    public void closeResultSet( GdbcResultSet rs ) throws GdbcSqlException
    {
        if( rs != null )
        {
            try
            {
                rs.close();
            }
            catch( GdbcSqlException e )
            {
                // only a lost connection or a timeout is propagated; other close errors are ignored
                if( e.hasLostConnectionError() || e.hasTimeoutError() )
                {
                    throw e;
                }
            }
        }
    }

    public void closeStatement( GdbcStatement stmt ) throws GdbcSqlException
    {
        if( stmt != null )
        {
            try
            {
                stmt.close();
            }
            catch( GdbcSqlException e )
            {
                // only a lost connection or a timeout is propagated; other close errors are ignored
                if( e.hasLostConnectionError() || e.hasTimeoutError() )
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Retries loggedQuery after any error other than a lost connection or a timeout, sleeping
     * 30000 ms between tries. nRetryCount allows 10 retries: the first call plus 10 retries makes
     * 11 attempts and 300 seconds of waiting. The error from the 11th attempt is logged as a busy
     * resource and rethrown.
     */
    public GdbcResultSet executeDynamicViewQuery( GdbcStatement stmt ) throws GdbcSqlException, InterruptedException
    {
        boolean bDone = false;
        GdbcResultSet rs = null;
        int nRetryCount = 0;

        while( !bDone )
        {
            try
            {
                rs = loggedQuery( stmt );
                bDone = true;
            }
            catch( GdbcSqlException se )
            {
                // a lost connection or a timeout is rethrown at once; other errors are retried
                if( !se.hasLostConnectionError() && !se.hasTimeoutError() )
                {
                    String errMsg = se.getMessage();
                    if( nRetryCount < 10 )
                    {
                        LOG.logInfo( "Retrying view query due to error: " + errMsg );
                        ++nRetryCount;
                        // An interrupt during the sleep ends the loop, and the method throws
                        // InterruptedException.
                        Thread.sleep( 30000 );
                    }
                    else
                    {
                        Object[] args = {  stmt.getSqlString() };
                        LOG.logError( omniMessages.systemResourceBusy(args));
                        throw se;
                    }
                }
                else
                {
                    throw se;
                }
            }
        }
        return rs;
    }
}
