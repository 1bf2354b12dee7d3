/*
 * Empties a target table for the applier. When the superclass flag m_bSupportsTruncateStatements
 * is set, it first runs an ALTER TABLE ... WITH EMPTY TABLE statement through the inherited
 * doClear. If that returns false, or the flag is off, it deletes every row with an unqualified
 * delete instead.
 */
package norrabex.oe.applier;

import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class UDBTableTruncator extends TableTruncator {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    UDBTableTruncator(SqlApplyConnection applyConn, OeComponentIF applier, boolean bSupportsTruncateStatements) {
        super(applyConn, applier, bSupportsTruncateStatements);
    }

    @Override
    public void clearTable(UserTable tgtTable) throws ApplyInterruptionException
    {
        boolean bSuccess = false;
        String sQuotedName = tgtTable.getQuotedFullName();
        String sTablename  = tgtTable.getFullyQualifiedTablename();
        String sSql;
        if(m_bSupportsTruncateStatements) {
            sSql = constructTruncateStatement(sQuotedName);
            // The boolean result decides whether the delete below runs; a false return is also
            // logged at info level with the table name.
            bSuccess = doClear(sSql, sTablename, true);
            if(! bSuccess) {
                Object[] args = {sTablename};
                LOG.logInfo(omniMessages.usingDeleteStatement(args));
            }
        }
        // bSuccess is still false both when truncation is unsupported and when it failed, so one
        // branch covers both; the delete's own result is not checked.
        if(!bSuccess) {
            //  lack of truncate or unsupported -- just issue a delete
            sSql = "delete from " + sQuotedName;
            doClear(sSql, sTablename, false);
        }
    }

    @Override
    protected  String constructTruncateStatement(String quotedName) throws ApplyInterruptionException {
        // The name is spliced in as given, so it must already be quoted, as clearTable does by
        // passing getQuotedFullName().
        String sSql = "ALTER TABLE "+quotedName+" ACTIVATE NOT LOGGED INITIALLY WITH EMPTY TABLE";
        return sSql;
    }
}
