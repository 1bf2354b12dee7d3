/*
 * Writes new CLOB and BLOB column values for an applier row by first selecting the row's LOB
 * locators with a SELECT ... FOR UPDATE keyed on the distribution key. setApplierRow builds the
 * query from the first row it sees, then binds key values; resetApplierRow rebinds for the same
 * row, switching to new key values on a key-change update. The result set handed to setLobResults
 * fills m_arrayGdbcLobs, which parallels m_arrayColumns by select-list position, and clears
 * m_bExpectingLobValues. updateLobsInTable then finds each column's locator by ordinal and streams
 * the value into it, so it needs setLobResults to have succeeded for the current row.
 */
package norrabex.oe.applier.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Types;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcBlob;
import norrabex.gdbc.GdbcClob;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.TempFile;

class SqlLobStatement extends SqlPreparedStatement {
    
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlLobStatement.class);
    
    /**
     * Select-list columns in order: entry i is the column whose locator is m_arrayGdbcLobs[i] and
     * whose value is result column i+1. Starting empty means a lookup before any query finds
     * nothing.
     */
    private SqlTableColumn[] m_arrayColumns = new SqlTableColumn[0];
    /**
     * Holds a GdbcClob or GdbcBlob per position, or null where the driver returned none; replaced
     * by an empty array for each row so no locator from the previous row is reused.
     */
    private Object[] m_arrayGdbcLobs = new Object[0];
    /**
     * Stays true until setLobResults has consumed a result set; setApplierRow and resetApplierRow
     * set it back.
     * While it is true, hasLobValues is false, so no locator is handed out.
     */
    private boolean m_bExpectingLobValues = true;

    SqlLobStatement(GdbcConnection gdbcConn) {
        super(gdbcConn);
    }
    
    // ========================================================================
    // Public methods
    // ========================================================================

    /* Setup LOBs via select for update */
    @Override
    public void setApplierRow(SqlApplierRow applierRow) throws GdbcSqlException {

        // Per-row state is cleared first so an error, display flag or locators from the prior row
        // do not carry over.
        m_applierRow = applierRow;
        m_bUpdateUseNewKeys = applierRow.isUsingUpdateNewKeys();
        m_applyError = null;
        m_bDisplaySqlString = false;
        m_arrayGdbcLobs = new Object[0];
        m_bExpectingLobValues = true;

        m_applierRow.getDataRow();

        // Create the Select for update statement if needed
        if (m_gdbcPStmt == null) {
            // Key and statement type are fixed on first use; later rows reuse this SQL text and
            // only rebind keys, so the select list reflects which LOB columns had a new value in
            // the row that built it.
            TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
            String sTTMId = m_applierRow.getDataRow().getTargetTableMappingID();
            m_distKey = (SqlTableKey) tgtTable.getDistributionKey(sTTMId);
            m_nStmtType = GdbcStatement.SQL_QUERY;
            buildLobQueryStatement();
        } else if (!m_gdbcPStmt.isOpen()) {
            // A closed statement is prepared again from the saved SQL text rather than rebuilt,
            // keeping the original select list.
            m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_QUERY);
        }

        // If logging is enabled, display the statement and bind values
        if (OmniLogger.isSqlDebugLogging()) {
            String lineSeparator = System.getProperty("line.separator");
            // Key values start at bind position 1 because the only placeholders are those of the
            // key where clause.
            Object[] args = {m_sSqlString, lineSeparator, m_distKey.getKeyDisplayValues(m_applierRow, 1, m_bUpdateUseNewKeys)};
            LOG.logSqlDebug(omniMessages.applierBindingValues(args));
        }

        // Bind the key values
        boolean bValuesTruncated = m_distKey.bindTableKey(m_applierRow, m_gdbcPStmt, 1, m_bUpdateUseNewKeys);

        // Truncated bind values are recorded in m_bDisplaySqlString rather than raised.
        if (bValuesTruncated)
            m_bDisplaySqlString = true;
    }

    
    /* Setup LOBs via select for update */
    public void resetApplierRow() throws GdbcSqlException {

        // Same per-row clearing as setApplierRow, while the row, key and SQL text are kept.
        m_applyError = null;
        m_bDisplaySqlString = false;
        m_arrayGdbcLobs = new Object[0];
        m_bExpectingLobValues = true;

        boolean bKeyChangeUpdate = m_applierRow.isKeyChangeUpdateRow();
        // A local copy lets a key change bind with new keys for this call only, leaving
        // m_bUpdateUseNewKeys unchanged.
        boolean bUpdateUseNewKeys = m_bUpdateUseNewKeys;

        // If this is a key change update, we need to build the prepared
        // statement with the new key values of the row
        if (bKeyChangeUpdate && m_gdbcPStmt != null) {
            LOG.logSqlDebug("Closing previous LOB locator statement" + m_sSqlString);
            // Closing makes the isOpen check below fail, which forces a fresh prepare and bind
            // with the new key values.
            m_gdbcPStmt.close();
            bUpdateUseNewKeys = true; // build select for update with new key values
        }

        // An open statement keeps its earlier bindings and is not rebound; only a closed one is
        // recreated and bound here.
        if (!m_gdbcPStmt.isOpen()) {
            m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_QUERY);

            // If logging is enabled, display the statement and bind values
            if (OmniLogger.isSqlDebugLogging()) {
                String lineSeparator = System.getProperty("line.separator");
                Object[] args = {m_sSqlString, lineSeparator, m_distKey.getKeyDisplayValues(m_applierRow, 1, bUpdateUseNewKeys)};
                LOG.logSqlDebug(omniMessages.applierBindingValues(args));
            }

            // Bind the key values
            boolean bValuesTruncated = m_distKey.bindTableKey(m_applierRow, m_gdbcPStmt, 1, bUpdateUseNewKeys);
            if (bValuesTruncated)
                m_bDisplaySqlString = true;
        }
    }

    
    void setLobResults(GdbcResultSet gdbcRs) throws GdbcSqlException {

        // Locators are stored before the flag is cleared, so if retrieval throws, the statement
        // still reports it expects query results and hasLobValues stays false.
        retrieveLobsFromResultSet(gdbcRs);
        m_bExpectingLobValues = false;
    }

    
    boolean isExpectingQueryResults() {
        return m_bExpectingLobValues;
    }
    
    
    /**
     * False after a query that found no row: retrieveLobsFromResultSet then leaves the empty array
     * from setApplierRow in place, so length is 0.
     */
    boolean hasLobValues() {
    	return !m_bExpectingLobValues && m_arrayGdbcLobs != null && m_arrayGdbcLobs.length > 0;
    }
    
    boolean hasNullLobValues() {
    	// Counts as null when there are no locators at all, or when any single locator came back
    	// null from getClob or getBlob.
    	if (!hasLobValues())
    		return true;
    	
    	for (Object m_arrayGdbcLob : m_arrayGdbcLobs) {
    		if (m_arrayGdbcLob == null)
    			return true;
    	}
    	
    	return false;
    }
    
    
    /**
     * Walks target columns 1..count, reads each new value by its ordinal and writes CLOB and BLOB
     * columns through the locator found by that ordinal; columns of other JDBC types are left
     * alone.
     */
    void updateLobsInTable() throws GdbcSqlException {

        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        int numTgtCols = tgtMap.getTgtColumnCount();
        tgtMap.getTargetTableName();
        DataRow dataRow = m_applierRow.getDataRow();
        TableColumn[] tableColumns = m_applierRow.getTargetTable().getTableColumns();
        for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++) {
            Column metaColumn = tgtMap.getTgtColumn(tgtCol);
            int rowCol = metaColumn.getColumnOrdinal();
            ColumnValue columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
            // Column ordinals are 1-based while tableColumns is 0-based, so ordinal 3 maps to
            // tableColumns[2].
            SqlTableColumn tableColumn = (SqlTableColumn) tableColumns[rowCol-1];
            // Skip NULL or empty values
            if (columnValue == null || columnValue.isNull() || columnValue.getSize() == 0) {
                // A skipped column keeps its stored content; a size-0 value does not truncate the
                // existing LOB.
                continue;
            }

            // The column's best JDBC type, not the value's class, chooses the CLOB or BLOB path.
            short jdbcType = tableColumn.getBestJdbcType();
            try {
                if (jdbcType == java.sql.Types.CLOB) {
                    storeClobValue(columnValue, getGdbcClob(metaColumn), metaColumn);
                } else if (jdbcType == java.sql.Types.BLOB) {
                    storeBlobValue(columnValue, getGdbcBlob(metaColumn), metaColumn);
                }
            } catch (IOException ioExcept) {
                // IOException from reading the staged value or writing the locator stream becomes
                // an unchecked IllegalStateException; under secure logging the SQL text is left
                // out of the message.
                Object[] args = {metaColumn.getColumnName(), m_sSqlString, ioExcept};
                if (OmniLogger.secureLogging()) { args[1] = null; }
                String sMsg = omniMessages.streamBindIoError(args);
                LOG.logError(sMsg);
                throw new IllegalStateException(sMsg);
            }
        }
    }

    
    // ========================================================================
    // package level methods
    // ========================================================================

    GdbcClob getGdbcClob(Column metaColumn) {
        // Linear search by ordinal; idx ends equal to the array length when nothing matches, e.g.
        // ordinals {2,5} searched for 7 leave idx at 2, which the check below reports as no LOB
        // value.
        int clobOrdinal = metaColumn.getColumnOrdinal();
        int idx = 0;
        if (hasLobValues()) {
            for (; idx < m_arrayGdbcLobs.length; idx++) {
                if (m_arrayColumns[idx].getColumnMetadata().getColumnOrdinal() == clobOrdinal)
                    break; // break out of loop when the ordinal matches
            }
        }
        if (!hasLobValues() || idx >= m_arrayGdbcLobs.length) {
            Object[] args = {metaColumn.getColumnName(), m_applierRow.getSQLStatement().getSqlString()};
            if (OmniLogger.secureLogging()) { args[1] = null; }
            String sMsg = omniMessages.queryHasNoLobValue(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        // A null locator passes through and is returned as null, to be rejected by storeClobValue;
        // only a non-null locator of the other LOB kind is an error here.
        if (m_arrayGdbcLobs[idx] != null && (!(m_arrayGdbcLobs[idx] instanceof GdbcClob))) {
            Object[] args = {metaColumn.getColumnName(), m_applierRow.getSQLStatement().getSqlString(), m_arrayGdbcLobs[idx].toString()};
            if (OmniLogger.secureLogging()) { args[1] = null; args[2] = null; }
            String sMsg = omniMessages.queryClobNotFound(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        return (GdbcClob) m_arrayGdbcLobs[idx];
    }

    /**
     * Same lookup as getGdbcClob but requires a GdbcBlob; a null locator is likewise returned and
     * rejected later by storeBlobValue.
     */
    GdbcBlob getGdbcBlob(Column metaColumn) {
        int blobOrdinal = metaColumn.getColumnOrdinal();
        int idx = 0;
        if (hasLobValues()) {
            for(; idx < m_arrayGdbcLobs.length; idx++) {
                if (m_arrayColumns[idx].getColumnMetadata().getColumnOrdinal() == blobOrdinal)
                    break; // break out of loop when the ordinal matches
            }
        }
        if (!hasLobValues() || idx >= m_arrayGdbcLobs.length) {
            Object[] args = {metaColumn.getColumnName(), m_applierRow.getSQLStatement().getSqlString()};
            if (OmniLogger.secureLogging()) { args[1] = null; }
            String sMsg = omniMessages.queryHasNoLobValue(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        if (m_arrayGdbcLobs[idx] != null && (!(m_arrayGdbcLobs[idx] instanceof GdbcBlob))) {
            Object[] args = {metaColumn.getColumnName(), m_applierRow.getSQLStatement().getSqlString(), m_arrayGdbcLobs[idx].toString()};
            if (OmniLogger.secureLogging()) { args[1] = null; args[2] = null; }
            String sMsg = omniMessages.queryBlobNotFound(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        return (GdbcBlob) m_arrayGdbcLobs[idx];
    }

    
    // ========================================================================
    // Pre and post statement hooks; this statement has none, so they
    // return null or false.
    // ========================================================================
    
    @Override
    public Object[] getPreStatementSql() {
        return null;
    }

    
    @Override
    public boolean setPreStatementResults(Object[] stmtResults) throws GdbcSqlException {
        return false;
    }

    
    @Override
    public Object[] getPostStatementSql() throws GdbcSqlException {
        return null;
    }

    
    @Override
    public boolean setPostStatementResults(Object[] stmtResults) throws GdbcSqlException {
        return false;
    }
   
    
    // ========================================================================
    // private methods
    // ========================================================================

    /* Build the statement for clob/blob objects */
    private void buildLobQueryStatement() throws GdbcSqlException {

        // Get the target table
        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        int numTgtCols = tgtMap.getTgtColumnCount();
        UserTable targetTable = tgtMap.getTargetTable();
        DataRow dataRow = m_applierRow.getDataRow();
        TableColumn[] tableColumns = m_applierRow.getTargetTable().getTableColumns();
        StringBuilder sbQuerySql = new StringBuilder(300);

        // Set up the sql expression
        sbQuerySql.append("select ");
        // Sized one less than the target column count and trimmed after the loop to the number of
        // LOB columns found.
        m_arrayColumns = new SqlTableColumn[numTgtCols-1];

        // We know we have no more than what's in the target map
        for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++) {
            Column metaColumn = tgtMap.getTgtColumn(tgtCol);
            int rowCol = metaColumn.getColumnOrdinal();
            SqlTableColumn tableColumn = (SqlTableColumn) tableColumns[rowCol-1];
            ColumnValue columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
            
            // XMLType will be converted to clob and need to be included in the query
            if (columnValue != null) {
                // Only columns whose new value object exists are selected, so the select list
                // depends on which columns this row carries.
                short jdbcType = tableColumn.getBestJdbcType();
                if (jdbcType == Types.CLOB || jdbcType == Types.BLOB) {
                    // Add it to the array and continue
                    m_arrayColumns[m_nCntStmtLobColumns] = tableColumn;
                    if (m_nCntStmtLobColumns > 0) {
                        sbQuerySql.append(", ");
                    }
                    // Check for XMLTYPE which has to be accessed in a special way
                    String dbDataType = metaColumn.getDBDataType();
                    // XMLTYPE detection is an exact, case-sensitive match on the metadata type
                    // name, and applies only when the best JDBC type is CLOB.
                    if (jdbcType == Types.CLOB && "XMLTYPE".equals(dbDataType)) {
                        sbQuerySql.append("(").append(tableColumn.getQuotedName()).append(")").append(".getCLobVal()");
                    } else {
                        sbQuerySql.append(tableColumn.getQuotedName());
                    }
                    m_nCntStmtLobColumns++;
                }
            }
        }

        // Store the lobs information
        m_arrayGdbcLobs = new Object[m_nCntStmtLobColumns];
        // Trim when fewer LOB columns were found: with 5 target columns and 2 LOBs, the 4-slot
        // array is copied down to 2 so its length matches the locator array.
        if (m_nCntStmtLobColumns != numTgtCols - 1) {
            SqlTableColumn[] arrayColumns = m_arrayColumns;
            m_arrayColumns = new SqlTableColumn[m_nCntStmtLobColumns];
            System.arraycopy(arrayColumns, 0, m_arrayColumns, 0, m_nCntStmtLobColumns);
        }

        // Setup from table
        sbQuerySql.append(" from ").append(targetTable.getQuotedFullName()).append(" where ");

        // Finish up the prepared statement.
        String sWhereClause = m_distKey.getKeyWhereClause(m_applierRow, m_bUpdateUseNewKeys);
        // The key where clause supplies the placeholders that setApplierRow and resetApplierRow
        // bind from position 1; FOR UPDATE locks the matched row for the current transaction.
        sbQuerySql.append(sWhereClause).append(" for update");
        m_bBatchable = false;	// never will be batched

        // Finish up
        m_sSqlString = sbQuerySql.toString();
        // Only prepared here; key values are bound afterwards by the caller, setApplierRow.
        m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_QUERY);
    }

    /**
     * Fills a fresh array and assigns it to m_arrayGdbcLobs only after confirming there is exactly
     * one row, so any failure leaves the empty array set for this row.
     */
    private void retrieveLobsFromResultSet(GdbcResultSet gdbcRs) {
        // Allocated array of the gdbc objects
        Object[] arrayGdbcLobs = new Object[m_nCntStmtLobColumns];
        // Declared outside the try so the error message can report the 0-based position where
        // retrieval stopped.
        int lobCol = 0;
        
        try {
            // Retrieve the lobs
            if (gdbcRs.next()) {
                for (; lobCol < m_nCntStmtLobColumns; lobCol++) {
                    // Position lobCol+1 is read as a CLOB when the column's best type is CLOB;
                    // every other type goes through getBlob.
                    if (m_arrayColumns[lobCol].getBestJdbcType() == Types.CLOB) {
                        arrayGdbcLobs[lobCol] = gdbcRs.getClob(lobCol+1);// 1-base
                    } else {
                        arrayGdbcLobs[lobCol] = gdbcRs.getBlob(lobCol+1);// 1-base
                    }
                }
                // A second matching row raises ApplierRuntimeException and no locators are kept.
                if (gdbcRs.next()) {
                    Object[] args = {m_sSqlString, m_distKey.getKeyDisplayValues(m_applierRow, 1, m_bUpdateUseNewKeys)};
                    if (OmniLogger.secureLogging()) { args[0] = null; args[1] = null; }
                    String sMsg = omniMessages.tooManyLobRows(args);
                    LOG.logError(sMsg);
                    throw new ApplierRuntimeException(sMsg);
                }
                m_arrayGdbcLobs = arrayGdbcLobs;
            } else {
                // No row is only a warning: m_arrayGdbcLobs stays empty, so after setLobResults
                // hasLobValues is false and hasNullLobValues is true.
                Object[] args = {m_applierRow.getTgtTableMap().getTargetTableName(), m_distKey.getKeyDisplayValues(m_applierRow, 1, m_bUpdateUseNewKeys)};
                if (OmniLogger.secureLogging()) { args[1] = null; }
                LOG.logWarning(omniMessages.tooFewLobRowsUpdated(args));
            }
        } catch (GdbcSqlException e) {
            // Driver errors are rethrown as unchecked ApplierRuntimeException naming the position
            // reached; the SQL text is dropped under secure logging.
            Object[] args = {lobCol, m_sSqlString};
            if (OmniLogger.secureLogging()) { args[1] = null; }
            String sMsg = omniMessages.errorRetrieveLob(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
    }

    /**
     * Writes colValue into the locator from offset 0, reading a staged temp file when the data
     * type code is 3 (cast to ReaderColumnValue) and otherwise the value's String (cast to
     * StringColumnValue), then flushes and closes the writer and the locator.
     */
    private void storeClobValue(ColumnValue colValue, GdbcClob gdbcClob, Column metaColumn) throws GdbcSqlException, IOException {

        Reader rdrFile = null;

        // A null locator, as returned when getClob gave null, is rejected with
        // IllegalArgumentException before anything is written.
        if (gdbcClob == null) {
            Object[] args = {metaColumn.getColumnName(), m_sSqlString};
            if (OmniLogger.secureLogging()) { args[1] = null; }
            String sMsg = omniMessages.storeUsingNullClob(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException(sMsg);
        }
        
        // Requires ReaderColumnValue or StringColumnValue objects
        long sizeClob = colValue.getSize();
        Object[] args = {metaColumn.getColumnName(), sizeClob };
        LOG.logSqlDebug(omniMessages.logClobUpdate(args));

        if (colValue.getDataType() == 3) {
            TempFile tmpFile = ((ReaderColumnValue) colValue).getColumnValue();
            rdrFile = tmpFile.getReader();
        }

        // truncate clob value if required
        if (gdbcClob.length() > sizeClob)
            gdbcClob.truncate(sizeClob);

        // Truncation runs first so a shorter value leaves no trailing old content: an existing
        // 100-char CLOB written with a 40-char value is cut to 40 before the write.
        Writer writerClob = gdbcClob.setCharacterStream(0L);
        // The locator's own buffer size sets the chunk size for both copy paths below.
        int recommendedBufferSize = gdbcClob.getBufferSize();
        
        // finally, write the clob value
        if (rdrFile != null) {
            char[] chBuffer = new char[recommendedBufferSize];
            int lenBuffer;

            while ((lenBuffer = rdrFile.read(chBuffer)) != -1) {
                writerClob.write(chBuffer, 0, lenBuffer);
            }
            rdrFile.close();
        } else {
            // Write the string value in chunks of the recommended buffer size
            String sValue = ((StringColumnValue) colValue).getColumnValueString();
            char[] charInput = sValue.toCharArray();

            // With a buffer of 8, a 20-char string is written as 8, 8 and 4 chars.
            for (int next = 0, sizeLeft, size; next < charInput.length; next += size) {
                sizeLeft = charInput.length - next;
                size = (sizeLeft >= recommendedBufferSize) ? recommendedBufferSize : sizeLeft;
                writerClob.write(charInput, next, size);
            }
        }
        writerClob.flush();
        writerClob.close();
        // The locator is closed after its write, so each locator serves one value per row; the
        // next row gets new locators through setLobResults.
        gdbcClob.close();
    }

    /**
     * Same steps as storeClobValue for a BLOB: data type code 4 is cast to InputStreamColumnValue
     * and read from its temp file, while any other type is cast to ByteArrayColumnValue.
     */
    private void storeBlobValue(ColumnValue colValue, GdbcBlob gdbcBlob, Column metaColumn) throws GdbcSqlException, IOException {

        InputStream inStream = null;

        if (gdbcBlob == null) {
            Object[] args = {metaColumn.getColumnName(), m_sSqlString};
            if (OmniLogger.secureLogging()) { args[1] = null; }
            String sMsg = omniMessages.storeUsingNullBlob(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException(sMsg);
        }
        
        // Requires InputStreamColumnValue or ByteArrayColumnValue objects
        long sizeBlob = colValue.getSize();
        Object[] args = {metaColumn.getColumnName(), sizeBlob };
        LOG.logSqlDebug(omniMessages.logBlobUpdate(args));

        if (colValue.getDataType() == 4) {
            InputStreamColumnValue inStreamColValue = (InputStreamColumnValue) colValue;
            TempFile tmpFile = inStreamColValue.getColumnValue();
            inStream = tmpFile.getInputStream();
        }

        // truncate blob value if required
        if (gdbcBlob.length() > sizeBlob)
            gdbcBlob.truncate(sizeBlob);

        OutputStream osBlob = gdbcBlob.setBinaryStream(0L);
        // Both copy paths use this fixed block size rather than one from the locator; a 25-byte
        // array is written as 10, 10 and 5 bytes.
        int recommendedBufferSize = 10;
        if (inStream != null) {
            byte[] baBuffer = new byte[recommendedBufferSize];
            int lenBuffer;
            // read/write blob value to stream 
            while ((lenBuffer = inStream.read(baBuffer)) != -1) {
                osBlob.write(baBuffer, 0, lenBuffer);
            }
            inStream.close();
        } else {
        	// Write the byte array value in chunks of the buffer size
            byte[] baInput = ((ByteArrayColumnValue) colValue).getColumnValue();

            for (int next = 0, sizeLeft, size; next < baInput.length; next += size) {
                sizeLeft = baInput.length - next;
                size = (sizeLeft >= recommendedBufferSize) ? recommendedBufferSize : sizeLeft;
                osBlob.write(baInput, next, size);
            }
        }
        osBlob.flush();
        osBlob.close();
        gdbcBlob.close();
    }
}
