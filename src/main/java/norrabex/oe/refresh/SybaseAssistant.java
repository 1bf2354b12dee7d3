package norrabex.oe.refresh;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.oe.registration.CaptureStateCache;

/**
 * DBMS helper methods for blocking capture on Sybase.
 */
public class SybaseAssistant extends AbstractDbmsAssistant {

    public SybaseAssistant(OmniServer server) {
        super(server);
    }

    @Override
    public boolean blockCapture(CaptureStateCache captureCache)
    throws GdbcSqlException {
        // Uses the owner in the non Oracle case
        String sOwner = m_server.getMetabaseInfo().getOwner();

        try {
            // Remove any existing capture block triggers
            String sDropSql = getReleasingSql();
            executeSql(m_dbmsConn, sDropSql);

        } catch (GdbcSqlException e) {
            // Ignore the error if the trigger didn't exist
        }

        // Execute the query that will create the special CAPTURE_BLOCK trigger
        String sSql = getBlockingSql(sOwner, m_server.getReplicationUser());
        executeSql(m_dbmsConn, sSql);

        return true;
    }

    @Override
    public boolean blockCapture(CaptureStateCache captureCache, DbmsEntityName[] tablesToBlock)
    throws GdbcSqlException {
        // Uses the owner in the non Oracle case
        String sOwner = m_server.getMetabaseInfo().getOwner();

        // Create a hash from the passed in array so the strings can be looked up quickly
        HashMap<String, String> tablesToBlockMap = new HashMap<String, String>();
        // Only the keys are used. They must match getFullyQualifiedTablename for the same table.
        // Names matching no known table are left out without notice.
        for (DbmsEntityName dbmsEntityName : tablesToBlock) {
            tablesToBlockMap.put(dbmsEntityName.getFullName(), "");
        }

        // Convert the TableNames to TableObjects

        LinkedList<UserTable> tableObjectList = new LinkedList<UserTable>();
        String sHostLabel = m_server.getParentHost().getLabel();
        String sServerLabel = m_server.getLabel();
        List<Table> allTables = OmniMetaData.getInstance().getTables(sHostLabel, sServerLabel);
        for (Table table : allTables) {
            // Only add tables that are listed (based on the hash above)
            if (tablesToBlockMap.containsKey(table.getFullyQualifiedTablename())) {
                // Every matched table is assumed to be a UserTable; any other kind throws
                // ClassCastException.
                tableObjectList.add((UserTable) table);
            }
        }

        // Convert the list to an array
        UserTable[] userTables = tableObjectList.toArray(new UserTable[0]);

        try {
            // Remove any existing capture block triggers
            executeSql(m_dbmsConn, getReleasingSql());

        } catch (GdbcSqlException e) {
            // Ignore the error if the trigger didn't exist
        }

        // Execute the query that will create the special CAPTURE_BLOCK trigger
        String sSql = getTableBlockingSql(sOwner, m_server.getReplicationUser(), userTables);
        executeSql(m_dbmsConn, sSql);

        return true;
    }

    @Override
    public boolean removeCaptureBlock() throws GdbcSqlException {
        m_server.getMetabaseInfo().getOwner();

        // Execute the query that will drop the CAPTURE_BLOCK trigger
        String sSql = getReleasingSql();
        executeSql(m_dbmsConn, sSql);

        return true;
    }

    @Override
    public boolean verifyEmptyCaptureQueue(Request[] activeRequests)
    throws GdbcSqlException {

        // First get the query that can be run to determine the size of the
        // capture queue. This method will differ between Sybase and SQL Server
        String sOwner = m_server.getMetabaseInfo().getOwner();
        String sQuery = getQueueLengthQuery(sOwner, m_server);

        // Execute it, and get back the count of the remaining rows in the
        // queue.
        String[] sCount = querySingleColumn(m_dbmsConn, sQuery);

        return "0".equals(sCount[0]);
    }

    @Override
    public String getCapturedRequestsQuery() {
        String sOwner = m_server.getMetabaseInfo().getOwner();

        return "select distinct( rp_request_id ) from " + sOwner +
            ".rp_trans (index trans_index2) where rp_m_dbid > 0";
    }


    @Override
    public void setTablesCaptureEnabled() {
    }

    /**
     * Verify capture is actually disabled.  This is not implemented for
     * Sybase.
     */
    @Override
    public boolean verifyCaptureDisabled(long lEndTime)
        throws InterruptedException {
        return true;
    }

    @Override
    void initializeConnection(GdbcConnection conn) throws GdbcSqlException {
        conn.setIsolationLevel(2);
    }

    private static String getBlockingSql(String sOwner,
                                         DBMSUser repUser) {
        StringBuffer buffer = new StringBuffer(1024);

        buffer.append(indentText(0, "create trigger CAPTURE_BLOCK on \n"));
        buffer.append(sOwner + ".rp_trans \n");
        // Every insert or update on rp_trans fails with error 20300 unless it comes from the
        // replication login.
        buffer.append(indentText(1, "for insert, update as \n"));

        buffer.append(indentText(0, "begin \n"));
        buffer.append(indentText(1, "if (suser_name() = '" +
            repUser.getUserId() + "') return \n"));
        buffer.append(indentText(1, "raiserror 20300 " +
            "'Capture is currently disabled' \n"));
        buffer.append(indentText(0, "end"));

        return buffer.toString();
    }

    private String getTableBlockingSql(String sOwner,
                                       DBMSUser repUser,
                                       UserTable[] tableList) {
        StringBuilder buffer = new StringBuilder(1024);

        buffer.append(indentText(0, "create trigger CAPTURE_BLOCK on \n"));
        buffer.append(sOwner).append(".rp_trans \n");
        buffer.append(indentText(0, "for insert, update as \n"));

        buffer.append(indentText(0, "begin \n"));
        buffer.append(indentText(1, "declare @tableMatch smallint \n"));
        buffer.append(indentText(1, "if suser_name() = '" +
            repUser.getUserId() + "' return \n"));
        buffer.append(indentText(1, "select @tableMatch = 0 \n"));

        // Every inserted row's list is tested. Example: list ";12;34;" contains ";34;" and matches
        // table 34. The surrounding semicolons keep table 3 from matching.
        // With an empty table list, no test is emitted, @tableMatch stays 0 and nothing is
        // blocked.
        for (int i = 0; i < tableList.length; i++) {
            buffer.append(indentText(1, i == 0 ? "if " : "else if "));
            buffer.append("exists (select 1 from inserted where charindex( ';").
                append(tableList[i].getTableId()).
                    append(";', rp_table_list ) > 0) \n");
            buffer.append(indentText(2, "select @tableMatch = 1 \n"));
        }

        buffer.append(indentText(1, "if @tableMatch = 1 \n"));
        buffer.append(indentText(2, "raiserror 20300 " +
            "'Capture is currently disabled' \n"));
        buffer.append(indentText(0, "end"));

        return buffer.toString();
    }

    /**
     * @return the query that drops the CAPTURE_BLOCK trigger
     */
    private static String getReleasingSql() {
        return "drop trigger CAPTURE_BLOCK";
    }

    private static String getQueueLengthQuery(String sOwner,
                                              OmniServer server) {
        return "select count(*) from " + sOwner + ".rp_trans where rp_m_dbid > 0";
    }
}
