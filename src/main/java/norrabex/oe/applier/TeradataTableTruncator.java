package norrabex.oe.applier;

import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The first attempt uses a DELETE ... ALL statement. If that fails without a lost connection, a
 * plain delete of all rows follows.
 */
public final class TeradataTableTruncator extends TableTruncator
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    TeradataTableTruncator( SqlApplyConnection applyConn,
                            OeComponentIF applier,
                            boolean bSupportsTruncateStatements)
    {
        super(applyConn, applier, bSupportsTruncateStatements);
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

        //Determine the table name
        String sQuotedName = tgtTable.getQuotedFullName();

        String sTablename = tgtTable.getFullyQualifiedTablename();

        // Same fallback rules as the base class. Only the first statement differs.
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
     * On success this statement is logged as a truncation, not as deleted rows, and no row count
     * is reported.
     */
    protected String constructTruncateStatement(String quotedName) throws ApplyInterruptionException
    {
      //constructs a Teradata statement
        String sSql = "DELETE FROM " + quotedName + " ALL";
        return sSql;
    }    
    
}
