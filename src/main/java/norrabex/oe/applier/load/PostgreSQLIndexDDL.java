package norrabex.oe.applier.load;

import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.PostgreSQLTableIndex;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PostgreSQLIndexDDL {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLIndexDDL.class);

    private Object[] m_msgArgs = new Object[5];
    private UserTable m_refTable;
    private DbmsEntityName m_refEntityName;
    private PostgreSQLDbProcessor m_refDbProcessor;

    private List<PostgreSQLLoadIndex> m_listIndexes = new ArrayList<PostgreSQLLoadIndex>();

    PostgreSQLIndexDDL(PostgreSQLDbProcessor dbProcessor, UserTable table) {
        m_refDbProcessor = dbProcessor;
        m_refTable = table;
        m_refEntityName = table.getDbmsEntityName();
    }

    void dropAllIndexes() {
        if (! getIndexList())
            return;  // No indexes

        m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
        LOG.logInfo(omniMessages.msldDroppingIndexes(m_msgArgs));

        for (PostgreSQLLoadIndex loadIndex : m_listIndexes) {
            // get the index DDL first
            String sQueryForCreateIdxStmt = processGetCreateIndexStmt(loadIndex);

            if (! processDropIndex(loadIndex)) {
                LOG.logWarning(omniMessages.msldLoadContinuing());
                loadIndex.setDropped(false);
                continue;
            }

            loadIndex.setCreateText(sQueryForCreateIdxStmt);
            loadIndex.setDropped(true);
        }
    }

    void createAllIndexes() {
        m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
        LOG.logInfo(omniMessages.msldCreatingIndexes(m_msgArgs));

        int num = m_listIndexes.size();
        m_msgArgs[0] = num;
        LOG.logInfo(omniMessages.msldNumberOfIndexes(m_msgArgs));

        // create the constraint/indexes from the bottom-up order
        for (int jj = num - 1; jj >= 0; jj--) {
            PostgreSQLLoadIndex loadIndex = m_listIndexes.get(jj);

            if (loadIndex.wasDropped()) {
                if (! processCreateIndex(loadIndex))
                    LOG.logWarning(omniMessages.msldLoadContinuing2());
            }
            else {
                m_msgArgs[0] = loadIndex.getIndex().getName();
                LOG.logWarning(omniMessages.msldIndexNotDropped(m_msgArgs));
            }
        }
        m_listIndexes.clear();
    }

    private boolean getIndexList() {
        TableIndex[] indexList = m_refTable.getTableIndex();

        if (indexList == null || indexList.length == 0) {
            m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
            LOG.logWarning(omniMessages.msldNoDefinedIndexes(m_msgArgs));
            return false;
        }

        LOG.logInfo("Total number of indexes encountered is " + indexList.length);

        for (TableIndex tableIndex : indexList) {
            PostgreSQLTableIndex index = (PostgreSQLTableIndex) tableIndex;
        	String indexName = index.getName();

            m_msgArgs[0] = indexName;
        	LOG.logInfo(omniMessages.msldEncounteredIndex(m_msgArgs));

        	PostgreSQLLoadIndex loadIndex = new PostgreSQLLoadIndex(index);
        	m_listIndexes.add(loadIndex);
        }
        return (m_listIndexes.size() != 0);
    }

    private boolean processDropIndex(PostgreSQLLoadIndex loadIndex) {
        String sqlStmt = loadIndex.getDropStmt();
        return m_refDbProcessor.executeDDL(sqlStmt, '\u0003');
    }

    private String processGetCreateIndexStmt(PostgreSQLLoadIndex loadIndex) {
        String sQueryForCreateIdxStmt = loadIndex.getQueryForCreateIdxStmt();
        return m_refDbProcessor.selectStringResult(sQueryForCreateIdxStmt);
    }

    private boolean processCreateIndex(PostgreSQLLoadIndex loadIndex) {
        String sqlStmt = loadIndex.getCreateText();
        boolean success = m_refDbProcessor.executeDDL(sqlStmt);
        if (! success) {
            if (m_refDbProcessor.wasConnectionLostDuringExe()) {
                m_refDbProcessor.connectToServer();               // reconnect
                success = m_refDbProcessor.executeDDL(sqlStmt);
            }
        }
        if (loadIndex.isPrimary() || loadIndex.isUnique()) {
        	sqlStmt = constructCreatePrmKey(loadIndex);
        	success = m_refDbProcessor.executeDDL(sqlStmt);
        }
        return success;
    }

    private String constructCreatePrmKey(PostgreSQLLoadIndex loadIndex) {
        PostgreSQLTableIndex index = (PostgreSQLTableIndex) loadIndex.getIndex();
        String indexName = getIndexName(index.getName());

        StringBuffer ddlStmt = new StringBuffer("ALTER TABLE ");
        ddlStmt.append(getFullTableName());
        ddlStmt.append(" ADD ");
        if (index.isPrimary()) {
            ddlStmt.append(" PRIMARY KEY ");
        }
        else {
            ddlStmt.append(" UNIQUE ");
        }
        ddlStmt.append("USING INDEX ");
        ddlStmt.append(indexName);

        return ddlStmt.toString();
    }

    private String constructColumnList(IndexColumn[] columns) {
        StringBuilder ddlStmt = new StringBuilder("(");
        int num = columns.length;
        for (int ii=0; ii<num; ii++) {
            String colName = getColumnName(columns[ii].getName());
            ddlStmt.append(colName);

            if (ii == num -1)
                ddlStmt.append(')');
            else
                ddlStmt.append(',');
        }
        return ddlStmt.toString();
    }

    private String getFullTableName() {
        return m_refEntityName.getQuotedFullName();
    }

    private String getIndexName(String indexName) {
        return '"' + escapeQuote(indexName, "\"") + '"';
    }

    private String getColumnName(String colName) {
        return '"' + escapeQuote(colName, "\"") + '"';
    }

    // Doubles every quote character so the text stays inside its quoted SQL literal or identifier
    private static String escapeQuote(String text, String quote) {
        return text == null ? null : text.replace(quote, quote + quote);
    }

    private class PostgreSQLLoadIndex {
        private PostgreSQLTableIndex m_refIndex;
        private boolean m_bDropped = false;
        private String m_sCreateText = null;

        private PostgreSQLLoadIndex(TableIndex index) {
            m_refIndex = (PostgreSQLTableIndex) index;
        }

        private TableIndex getIndex() {
            return m_refIndex;
        }

        private boolean isPrimary() {
            return m_refIndex.isPrimary();
        }

        private boolean isUnique() {
            return m_refIndex.isUnique();
        }

        private void setDropped(boolean b) {
            m_bDropped = b;
        }

        private void setCreateText(String text) {
            m_sCreateText = text;
        }

        private String getCreateText() {
            return m_sCreateText;
        }

        private boolean wasDropped() {
            return m_bDropped;
        }

        private String getDropStmt() {
            String sIndexName = escapeQuote(m_refIndex.getName(), "\"");
            StringBuffer ddlStmt;
            if (isPrimary() || isUnique()) {
                ddlStmt = new StringBuffer("ALTER TABLE ");
            	ddlStmt.append(getFullTableName());
            	ddlStmt.append(" DROP CONSTRAINT ");
                ddlStmt.append('"');
            	ddlStmt.append(sIndexName);
                ddlStmt.append('"');
            }
            else {
            	ddlStmt = new StringBuffer("DROP INDEX IF EXISTS ");
                ddlStmt.append('"').append(escapeQuote(m_refTable.getTableSchema(), "\"")).append("\".\"")
                       .append(sIndexName).append('"');
            }
            return ddlStmt.toString();
        }

        private String getQueryForCreateIdxStmt() {
            String sIndexName = m_refIndex.getName();
            StringBuffer sStmt = new StringBuffer("SELECT indexdef FROM pg_indexes WHERE indexname='");
            sStmt.append(escapeQuote(sIndexName, "'"));
            sStmt.append("' AND schemaname ='");
            sStmt.append(escapeQuote(m_refTable.getTableSchema(), "'"));
            sStmt.append("'");
            return sStmt.toString();
        }
    }
}
