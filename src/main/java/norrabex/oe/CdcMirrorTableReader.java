/*
 * Reads change rows of one capture table in blocks and turns each row into a MirrorRow. Typical
 * use: build or reset the reader for a table, then call getNextBlock until
 * isAllRowsFetchedForTable, then use close, close_eof or init. The first call opens a query over a
 * start-LSN range, and fetchMirrorRows drains the cursor until the block's capacity is reached.
 * The last position taken survives close, so a query rerun later skips rows already delivered;
 * only the end of data, close_eof or init forgets it. getNextBlock returns the same list object
 * each time and clears it on the next call.
 */
package norrabex.oe;

import java.math.BigInteger;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import norrabex.data.TransRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Reads the rows of one SQL Server change data capture table (<code>&lt;db&gt;.cdc.&lt;capture
 * instance&gt;_CT</code>) for a group of transactions, the twin of TriggerMirrorTableReader for
 * CDC sources. Transactions are identified by their start LSN; the trans list holds them under
 * the key "decimal start LSN" + database index, as CdcMirrorReader builds it.
 *
 * The __$operation column gives the row type: 1 delete, 2 insert, 3 update before value, 4 update
 * after value. An after value is attached to the update row read just before it.
 */
public final class CdcMirrorTableReader {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcMirrorTableReader.class);

    // Number of CDC columns selected ahead of the user columns.
    private final int NUM_INTERNAL_COLS = 3;

    private TransReaderStatus m_rowStatus = null;
    private OeComponentIF m_Retriever = null;
    private OmniServer m_sourceServer = null;
    private GdbcConnection m_gdbcConn;
    private GdbcDatabaseTypes m_gdbcTypes = null;
    private Request m_Request;

    private UserTable m_CurMetaTable;
    private String m_sMirrorName;
    private String m_sTableId;
    private String m_sUserTableName;
    private Column[] m_metaColumns;
    private int m_nNumCols;
    /**
     * This array comes from OmniMetaData and is attached unchanged to every row the reader builds.
     */
    private int[] m_narrAlwaysCaptureColumns;

    /**
     * This list is both filled and returned, and it is cleared by getNextBlock, close and init, so
     * the caller must use a block before asking for the next.
     */
    private final ArrayList<MirrorRow> m_arrlMirrorRows;
    private GdbcPreparedStatement m_pStmt = null;
    private GdbcResultSet m_rs = null;

    /**
     * The transaction map is replaced on every getNextBlock. Only rows whose start LSN plus
     * database index is a key in it are kept.
     */
    private HashMap<String, TransRow> m_mapTransList = null;
    private int m_nDbIndex;

    /**
     * Once set, getNextBlock stops running the query and returns empty blocks until init clears
     * the flag.
     */
    private boolean m_bAllRowsFetchedForTable = false;
    private boolean m_bTableLocked = false;

    // Position (start lsn, seqval, operation) of the last row taken; a rerun query skips up to it.
    private BigInteger m_lastLsn = null;
    private BigInteger m_lastSeqVal = null;
    private int m_nLastOperation = 0;

    /**
     * Holds an update before-value row that is still waiting for its operation-4 after value.
     * While this is set, a block may grow past capacity.
     */
    private MirrorRow m_pendingUpdateRow = null;
    private int m_nNumSkippedRows = 0;
    /**
     * A running total across blocks, reset nowhere; getDebugInfo is its only reader.
     */
    private int m_nUnwantedCount = 0;
    private int m_nFetchCount = 0;

    /**
     * The capacity is static, so every reader shares it, and each construction overwrites it with
     * its own server's setting.
     */
    private static int m_nMaxListCapacity;

    public CdcMirrorTableReader(final GdbcConnection gdbcConn,
                                Request request,
                                final UserTable curMetaTable,
                                final OeComponentIF ChgRetriever,
                                final OmniServer sourceServer,
                                final TransReaderStatus rowStatus) {

        LOG.logInfo("Allocating table reader");
        m_sourceServer = sourceServer;
        m_narrAlwaysCaptureColumns = null;
        ComponentProperties serverProps = ComponentProperties.getInstance();
        m_nMaxListCapacity = serverProps.getMaxRowsInMirrTableBuff(sourceServer.getServerId());
        // The capacity also sizes the list, so a full block needs no reallocation.
        m_arrlMirrorRows = new ArrayList<MirrorRow>(m_nMaxListCapacity);
        setTable(gdbcConn, request, curMetaTable, ChgRetriever, rowStatus);
    }

    private void setTable(GdbcConnection gdbcConn, Request request, UserTable curMetaTable,
                          OeComponentIF ChgRetriever, TransReaderStatus rowStatus) {
        m_rowStatus = rowStatus;
        m_gdbcConn = gdbcConn;
        m_gdbcTypes = gdbcConn.getDatabaseTypes();
        m_Retriever = ChgRetriever;
        m_Request = request;
        m_CurMetaTable = curMetaTable;
        // The table id is kept as text for getTableId.
        m_sTableId = Integer.toString(curMetaTable.getTableId());
        m_sMirrorName = curMetaTable.getMirrorTableName();
        m_sUserTableName = curMetaTable.getFullyQualifiedTablename();
        // The column order set here must match buildMirrorQuery and getUserColumnList, because
        // both address columns by this index.
        m_metaColumns = curMetaTable.getColumnsSortedBySeqNo();
        m_nNumCols = m_metaColumns.length;
        m_narrAlwaysCaptureColumns = OmniMetaData.getInstance().getAlwaysCaptureColumns(request, m_sourceServer, curMetaTable, m_metaColumns);
    }

    /**
     * Reads the next block of rows, up to the configured capacity, of the transactions in
     * mapTransList whose start LSN lies between byMinStartLsn and byMaxStartLsn.
     */
    public ArrayList<MirrorRow> getNextBlock(final HashMap<String, TransRow> mapTransList,
                                             final int nDbIndex,
                                             final byte[] byMinStartLsn,
                                             final byte[] byMaxStartLsn) throws GdbcSqlException {
        m_mapTransList = mapTransList;
        m_nDbIndex = nDbIndex;
        // The skipped count is per block and is reset at the start of each call.
        m_nNumSkippedRows = 0;
        m_arrlMirrorRows.clear();

        // The query runs only when no cursor is open and the table has not been exhausted. If it
        // has been exhausted, the method returns the cleared, empty list.
        if (m_rs == null && !m_bAllRowsFetchedForTable) {
            m_rs = runQuery(byMinStartLsn, byMaxStartLsn);
        }
        if (m_rs != null) {
            fetchMirrorRows();
        }
        return m_arrlMirrorRows;
    }

    /**
     * Forgets the saved position and the pending update, so the next getNextBlock reruns the query
     * and starts from the first row in range again.
     */
    public void init() {
        m_arrlMirrorRows.clear();
        close_rs();
        m_bAllRowsFetchedForTable = false;
        m_lastLsn = null;
        m_lastSeqVal = null;
        m_nLastOperation = 0;
        m_pendingUpdateRow = null;
    }

    public void reset(final GdbcConnection gdbcConn,
                      Request request,
                      final UserTable curMetaTable,
                      final OeComponentIF ChgRetriever,
                      final TransReaderStatus rowStatus) {
        // setTable runs first so that init and close work on the new table. The prepared statement
        // is dropped last because its SQL names the old table's columns; the next runQuery builds
        // a new one. An error while closing it is ignored.
        setTable(gdbcConn, request, curMetaTable, ChgRetriever, rowStatus);
        init();
        close();
        try {
            if (m_pStmt != null) {
                m_pStmt.close();
                m_pStmt = null;
            }
        } catch (GdbcSqlException e) {
        }
    }

    /**
     * Marking the table done before calling close makes close also clear the saved position.
     */
    public void close_eof() {
        m_bAllRowsFetchedForTable = true;
        close();
    }

    /**
     * Keeps the saved position unless all rows were fetched. A later getNextBlock then reruns the
     * query and uses isTakenBefore to skip the rows already delivered.
     */
    public void close() {
        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logSqlDebug("executing close() for mirror table = " + m_sMirrorName + " user table = " + m_sUserTableName);
        }
        m_arrlMirrorRows.clear();
        if (m_bAllRowsFetchedForTable) {
            m_lastLsn = null;
            m_lastSeqVal = null;
            m_nLastOperation = 0;
        }
        m_pendingUpdateRow = null;
        close_rs();
    }

    public boolean isCursorOpen() {
        return m_rs != null;
    }

    public boolean isAllRowsFetchedForTable() {
        return m_bAllRowsFetchedForTable;
    }

    public String getTableId() {
        return m_sTableId;
    }

    public boolean isTableLocked() {
        return m_bTableLocked;
    }

    public void setTableLocked(boolean bTableLocked) {
        m_bTableLocked = bTableLocked;
    }

    // Rows of the current block skipped because they were taken before.
    public int getNumSkippedRows() {
        return m_nNumSkippedRows;
    }

    private GdbcResultSet runQuery(byte[] byMinStartLsn, byte[] byMaxStartLsn) throws GdbcSqlException {
        if (m_gdbcConn == null) {
            LOG.logError(omniMessages.retDbmsNotConnected());
            throw new IllegalStateException();
        }
        // The statement is prepared once per table with a fetch size of 100; later calls only
        // rebind the two LSN bounds, which are inclusive.
        if (m_pStmt == null) {
            m_pStmt = m_gdbcConn.createPreparedStatement(buildMirrorQuery(), GdbcStatement.SQL_QUERY);
            m_pStmt.setFetchSize(100);
        }
        m_pStmt.setBinary(1, byMinStartLsn);
        m_pStmt.setBinary(2, byMaxStartLsn);

        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = {m_pStmt.getSqlString()};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }

        State oldState = null;
        try {
            // During execution the statement is registered as active and the component is in
            // STATE_WAIT_DBMS. The finally block always clears the active statement, and it
            // restores the previous state only when one was recorded, even if the query throws.
            m_Retriever.setComponentActiveStatement(m_pStmt);
            oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
            return m_pStmt.executeQuery();
        } finally {
            m_Retriever.setComponentActiveStatement(null);
            if (oldState != null) {
                m_Retriever.setComponentState(oldState);
            }
        }
    }

    /**
     * For columns A and B of catalog db with mirror name dbo_T, this builds: select __$start_lsn,
     * __$seqval, __$operation, A, B from db.cdc.dbo_T_CT where the start LSN lies between the two
     * bounds. Names are quoted by DbmsEntityName. The sort order must match the comparison order
     * in isTakenBefore.
     */
    private String buildMirrorQuery() {
        DbmsEntityName dbmsEntityName = m_CurMetaTable.getDbmsEntityName();
        StringBuilder sb = new StringBuilder(2000);
        sb.append("select __$start_lsn, __$seqval, __$operation");
        for (int i = 0; i < m_nNumCols; i++) {
            sb.append(", ").append(dbmsEntityName.getQuotedColumnName(m_metaColumns[i].getColumnName()));
        }
        sb.append(" from ").append(dbmsEntityName.getQuotedCatalog()).append(".cdc.").append(m_sMirrorName).append("_CT");
        sb.append(" where __$start_lsn >= ? and __$start_lsn <= ? order by __$start_lsn, __$seqval, __$operation");
        return sb.toString();
    }

    // True when the row is at or before the last row taken.
    private boolean isTakenBefore(BigInteger lsn, BigInteger seqVal, int nOperation) {
        if (m_lastLsn == null) {
            return false;
        }
        int nCmp = lsn.compareTo(m_lastLsn);
        if (nCmp == 0) {
            nCmp = seqVal.compareTo(m_lastSeqVal);
        }
        if (nCmp == 0) {
            nCmp = Integer.compare(nOperation, m_nLastOperation);
        }
        return nCmp <= 0;
    }

    private void fetchMirrorRows() throws GdbcSqlException {
        m_nFetchCount = 0;
        while (true) {
            // A block ends at capacity, but not between the before and after value of an update.
            if (m_arrlMirrorRows.size() >= m_nMaxListCapacity && m_pendingUpdateRow == null) {
                return;
            }
            // At the end of the result set the table is marked done and the cursor is closed, so
            // later calls return empty blocks.
            if (!m_rs.next()) {
                m_bAllRowsFetchedForTable = true;
                close_rs();
                return;
            }
            m_nFetchCount++;
            byte[] byStartLsn = m_rs.getBinary(1);
            byte[] bySeqVal = m_rs.getBinary(2);
            int nOperation = m_rs.getInt(3);
            // The LSN and seqval bytes become BigIntegers both for ordering and for building the
            // map key.
            BigInteger lsn = new BigInteger(byStartLsn);
            BigInteger seqVal = new BigInteger(bySeqVal);

            // Skipped rows do not move the saved position.
            if (isTakenBefore(lsn, seqVal, nOperation)) {
                m_nNumSkippedRows++;
                continue;
            }

            // The key is the decimal LSN followed by the database index: LSN 12345 with index 2
            // gives "123452".
            TransRow transRow = m_mapTransList.get(lsn.toString() + m_nDbIndex);
            // A row whose transaction is not in the map is counted and dropped without moving the
            // position.
            if (transRow == null) {
                m_nUnwantedCount++;
                continue;
            }
            // The position is updated before an after value is attached, so on a rerun the after
            // value also counts as taken.
            m_lastLsn = lsn;
            m_lastSeqVal = seqVal;
            m_nLastOperation = nOperation;

            // An after value adds no row of its own. Its columns join the pending before-value
            // row. If no before value is pending, the method logs the debug state and throws.
            if (nOperation == 4) {
                if (m_pendingUpdateRow == null) {
                    LOG.logInfo(getDebugInfo());
                    throw new IllegalStateException("Internal error, unable to match after value row, start lsn = " + lsn);
                }
                // The after-value columns reuse the before row's TransactionRow, so both value
                // sets share one sequence.
                m_pendingUpdateRow.addColumnList(getUserColumnList(true, m_pendingUpdateRow.getTransactionRow()));
                m_pendingUpdateRow = null;
                continue;
            }

            // Operations map to row types as follows: 1 becomes 3, 2 becomes 1, and 3 or any other
            // value becomes 2. A delete therefore gives type 3 and an insert gives type 1.
            int nType = (nOperation == 1) ? 3 : (nOperation == 2) ? 1 : 2;
            // The raw seqval bytes become the row's sequence within its transaction.
            TransactionRow tranRow = new TransactionRow(transRow.getTransaction(), bySeqVal, transRow.getCaptureTimestamp());
            MirrorRow row = new MirrorRow(tranRow, nType, m_sUserTableName, transRow.getStartTimestamp(), QtblRow.DATA_ROW);
            row.setAlwaysCaptureList(m_narrAlwaysCaptureColumns);
            // Inserts carry after values, deletes and updates before values.
            row.addColumnList(getUserColumnList(nOperation == 2, tranRow));
            m_arrlMirrorRows.add(row);
            // Only an update before value waits for a partner, and it is held until the next
            // operation-4 row.
            if (nOperation == 3) {
                m_pendingUpdateRow = row;
            }
        }
    }

    /**
     * Reads the user columns of the current cursor row. Column n of the table is result column n +
     * 3, so table column 1 is read from result column 4.
     */
    private ColumnList getUserColumnList(boolean bNew, TransactionRow tranRow) throws GdbcSqlException {
        MirrorColumnList colList = new MirrorColumnList();
        colList.setSequence(tranRow);

        for (int nColIndex = 1; nColIndex <= m_nNumCols; nColIndex++) {
            Column metaColumn = m_metaColumns[nColIndex - 1];
            // Columns of JDBC type OTHER take their super type from the database type name; all
            // others take it from the JDBC type.
            short jdbcType = metaColumn.getJDBCType();
            short superType = (jdbcType == Types.OTHER) ? m_gdbcTypes.getOtherSuperType(metaColumn.getDBDataType())
                                                        : m_gdbcTypes.getSuperType(jdbcType);
            MirrorColumn mirrorCol = new MirrorColumn(nColIndex, bNew);
            // super type 2 is read as binary
            if (superType == 2) {
                mirrorCol.setByteValue(m_rs.getBinary(nColIndex + NUM_INTERNAL_COLS));
            } else {
                String sValue = m_rs.getCharacter(nColIndex + NUM_INTERNAL_COLS);
                // For CHAR columns, trailing spaces are trimmed; other character values are kept
                // as returned.
                mirrorCol.setValue(jdbcType == Types.CHAR ? StringUtil.trimTrailingSpaces(sValue) : sValue);
            }
            // super types 8 and 9 are long (lob) columns; CDC holds their values in the row
            if (superType == 8 || superType == 9) {
                mirrorCol.setLong(true);
            }
            colList.addColumn(mirrorCol);
        }
        return colList;
    }

    /**
     * Errors while closing are ignored. The active statement is cleared and m_rs is set to null,
     * so isCursorOpen reports false afterwards.
     */
    private void close_rs() {
        try {
            if (m_rs != null) {
                m_rs.close();
            }
        } catch (GdbcSqlException e) {
        }
        if (m_Retriever != null) {
            m_Retriever.setComponentActiveStatement(null);
        }
        m_rs = null;
    }

    /**
     * Captures the position, the counters and the pending state. fetchMirrorRows logs this before
     * throwing on an unmatched after value.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(" m_sMirrorName = ").append(m_sMirrorName);
        sb.append(" m_lastLsn = ").append(m_lastLsn);
        sb.append(" m_lastSeqVal = ").append(m_lastSeqVal);
        sb.append(" m_nLastOperation = ").append(m_nLastOperation);
        sb.append(" m_nNumSkippedRows = ").append(m_nNumSkippedRows);
        sb.append(" m_nUnwantedCount = ").append(m_nUnwantedCount);
        sb.append(" m_nFetchCount = ").append(m_nFetchCount);
        sb.append(" m_arrlMirrorRows size = ").append(m_arrlMirrorRows.size());
        sb.append(" update pending = ").append(m_pendingUpdateRow != null);
        return sb.toString();
    }
}
