/*
 * Holds one source-table-to-target-table mapping: the source and target tables, a column map, a
 * gate condition, the distribution key columns and per-mapping flags such as journalling, prepared
 * statements and delete suppression. The first constructor takes resolved objects and marks the
 * mapping linked at once. The second takes string references that link() resolves on first use.
 * Externalization writes references and flags, and readExternal leaves the object unlinked, so
 * tables, column map and distribution keys are looked up again in the shared collections when an
 * accessor first calls link().
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.data.DataRow;
import norrabex.expr.ColumnValueEvaluator;
import norrabex.expr.ConditionExpression;
import norrabex.expr.ExprCollection;
import norrabex.metadata.Column;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;

/**
 * Container class for the processing logic for single source -> single target
 * table mapping.
 */
public class TgtTableMap implements Externalizable {
    /**
     * Mapping identifier; written first in the serialized form and printed by toString.
     */
    private String m_sTTMID;

    /**
     * Source table reference in "serverId.tableId" form; link() splits it on dots and parses the
     * first two parts as integers.
     */
    private String m_sSrcTbl;

    private UserTable m_tableSource;

    /**
     * Target table reference in the same "serverId.tableId" form as the source reference.
     */
    private String m_sTgtTbl;

    private UserTable m_tableTarget;

    private String m_sSrcHost;

    private String m_sSrcServer;

    private String m_sTgtHost;

    private String m_sTgtServer;

    /**
     * Column map name that link() looks up in the dataflow collection.
     */
    private String m_sRefColMap;

    /**
     * Resolved column map; if link() finds nothing under the name it stays null and the
     * distribution keys are not rebuilt.
     */
    private ColumnMap m_columnMap;

    /**
     * Gate condition; the first constructor or link() sets its source server and table, and
     * writeExternal saves it as a lookup key built from them.
     */
    private ConditionExpression m_drConditionExp;

    private boolean m_bJournal;

    private boolean m_bBatchJournalInserts;

    private boolean m_bUsePreparedStmts;

    private boolean m_bSrcIsOracle;

    private boolean m_bTgtIsPostgres;

    /**
     * Target column ordinals of the distribution keys, matching m_distributionKeyColumns index by
     * index.
     */
    private int[] m_ndistKeysArray;

    /**
     * Target table columns that the column map names as distribution keys.
     */
    private Column[] m_distributionKeyColumns;

    private int m_nTTMProtection;

    private int m_nSrcServerID;

    private int m_nTgtServerID;

    private boolean m_bDefault;

    private boolean m_bSuppressDelete = false;

    private boolean m_bCaptureClear = false;

    /**
     * Both null and "none" in any letter case count as no delete statement in
     * isSqlDeleteSpecified.
     */
    private String m_sSqlDelete = null;

    private boolean m_bRetransmit;

    /**
     * Volatile so the unsynchronized first check in link() sees the value that another thread
     * wrote inside the synchronized block.
     */
    private volatile boolean m_bLinked = false; // Flag for deferred linkage

    static final long serialVersionUID = -2807914363194320972L;

    /**
     * Metadata collection that link() uses to resolve tables and the source server; readExternal
     * replaces it with the singleton instance.
     */
    private MetaDataCollection m_mdCollection;

    /**
     * Dataflow collection that link() uses to resolve the column map by name.
     */
    private DataFlowCollection m_dfCollection;

    /**
	 * Creates an empty instance of this class, filled in by deserialization.
	 */
    public TgtTableMap()
    {
    }

    /**
     * Builds an already linked mapping from resolved objects. The string references m_sSrcTbl,
     * m_sTgtTbl and m_sRefColMap are not set here, and because m_bLinked ends up true, link()
     * never parses them.
     */
    public TgtTableMap(String sTTMID, String sSrcHost, String sSrcServer,
            UserTable tableSource, String sTgtHost, String sTgtServer,
            UserTable tableTarget, ColumnMap colMap,
            ConditionExpression ConditionExp, int nJournal,
            boolean bJournalBatch, boolean bUsePrepStmts, int nTTMProtection,
            MetaDataCollection mdCollection, DataFlowCollection dfCollection)
    {
        m_sSrcHost = sSrcHost;
        m_sSrcServer = sSrcServer;
        m_tableSource = tableSource;
        m_sTgtHost = sTgtHost;
        m_sTgtServer = sTgtServer;
        m_tableTarget = tableTarget;
        m_columnMap = colMap;
        m_drConditionExp = ConditionExp;
        // Any nonzero journal value turns journalling on; for example 2 and -1 both give true.
        m_bJournal = (nJournal != 0);
        m_bUsePreparedStmts = bUsePrepStmts;
        m_bBatchJournalInserts = bJournalBatch;
        m_nTTMProtection = nTTMProtection;
        m_sTTMID = sTTMID;

        // createDistKeys reads m_columnMap and m_tableTarget, so it must run after both are
        // assigned above.
        m_distributionKeyColumns = createDistKeys();
        m_ndistKeysArray = new int[m_distributionKeyColumns.length];
        int nSize = m_distributionKeyColumns.length;
        for (int ni = 0; ni < nSize; ni++)
            m_ndistKeysArray[ni] = m_distributionKeyColumns[ni]
                    .getColumnOrdinal();

        m_mdCollection = mdCollection;
        m_dfCollection = dfCollection;

        // Objects are already resolved, so only the condition needs its source set here.
        m_drConditionExp.setSrcServer(mdCollection
                .getServerFromLabel(sSrcServer));
        m_drConditionExp.setSrcTable(tableSource);
        // Marks the mapping linked, so link() returns at once and leaves the objects passed in
        // untouched.
        m_bLinked = true;

    }

    /**
     * Builds an unlinked mapping from string references. Tables, column map, distribution keys and
     * the condition's source server and table stay unset until the first accessor calls link().
     * tableSource and tableTarget must be "serverId.tableId" strings.
     */
    public TgtTableMap(String sTTMID, String sSrcHost, String sSrcServer,
            String tableSource, String sTgtHost, String sTgtServer,
            String tableTarget, String colMap,
            ConditionExpression ConditionExp, int nJournal,
            boolean bJournalBatch, boolean bUsePrepStmts, int nTTMProtection,
            MetaDataCollection mdCollection, DataFlowCollection dfCollection)
    {
        m_sSrcHost = sSrcHost;
        m_sSrcServer = sSrcServer;
        m_sSrcTbl = tableSource;
        m_sTgtHost = sTgtHost;
        m_sTgtServer = sTgtServer;
        m_sTgtTbl = tableTarget;
        m_sRefColMap = colMap;
        m_drConditionExp = ConditionExp;
        m_bJournal = (nJournal != 0);
        m_bBatchJournalInserts = bJournalBatch;
        m_bUsePreparedStmts = bUsePrepStmts;
        m_nTTMProtection = nTTMProtection;
        m_sTTMID = sTTMID;

        m_mdCollection = mdCollection;
        m_dfCollection = dfCollection;

    }

    public String getTTMID()
    {
        return m_sTTMID;
    }

    public ConditionExpression getConditionExp()
    {
        return m_drConditionExp;
    }

    public void setDefault(boolean bDefault)
    {
        m_bDefault = bDefault;
    }

    public void setSuppressDelete(boolean bOption)
    {
        m_bSuppressDelete = bOption;
    }

    public void setCaptureClear(boolean bClear)
    {
        m_bCaptureClear = bClear;
    }

    public void setSqlDelete(String sSqlDelete)
    {
        m_sSqlDelete = sSqlDelete;
    }

    public void setRetransmit(boolean bRetransmit)
    {
        this.m_bRetransmit = bRetransmit;
    }

    public void setSrcServerID(int nSrcServerID)
    {
        m_nSrcServerID = nSrcServerID;
    }

    public void setSrcServerOracle(boolean bIsOracle)
    {
        m_bSrcIsOracle = bIsOracle;
    }

    public void setTgtServerPostgres(boolean bIsPostgres)
    {
        m_bTgtIsPostgres = bIsPostgres;
    }

    public boolean isTgtServerPostgres()
    {
        return m_bTgtIsPostgres;
    }

    public boolean isSrcServerOracle()
    {
        return m_bSrcIsOracle;
    }

    public void setTgtServerID(int nTgtServerID)
    {
        m_nTgtServerID = nTgtServerID;
    }

    public boolean isDefault()
    {
        return m_bDefault;
    }

    public boolean isSuppressDelete()
    {
        return m_bSuppressDelete;
    }

    public boolean isCaptureClear()
    {
        return m_bCaptureClear;
    }

    /**
     * Returns false when no delete statement was set or when it is "none" in any letter case, such
     * as "NONE"; any other value counts as specified.
     */
    public boolean isSqlDeleteSpecified()
    {
        if (m_sSqlDelete == null)
            return false;
        else
            return !m_sSqlDelete.equalsIgnoreCase("none");
    }

    public boolean isRetransmit()
    {
        return this.m_bRetransmit;
    }

    /**
     * @return Returns the m_bJournal.
     */
    public boolean isJournallingOn()
    {
        return m_bJournal;
    }

    public boolean isPrepared()
    {
        return m_bUsePreparedStmts;
    }

    /**
     * @return Returns the m_bBatchJournalInserts.
     */
    public boolean isJournalBatchingOn()
    {
        return m_bBatchJournalInserts;
    }

    /**
     * Does not call link(), so the target table must already be resolved, which for an unlinked
     * mapping means a linking accessor has already run.
     */
    public boolean isWriteLobForBeforeValue()
    {
        return m_tableTarget.isWriteLobForBeforeValue();
    }

    public int getSrcServerID()
    {
        return m_nSrcServerID;
    }

    public int getTgtServerID()
    {
        return m_nTgtServerID;
    }

    /**
     * Links first so the condition has its source server and table set before it is evaluated
     * against the row.
     */
    public boolean getConditionResult(DataRow calRow, int nColumnSet)
    {
        link();

        return m_drConditionExp.getResult(calRow, nColumnSet);
    }

    /**
     * Returns the expression string of the condition expression.
     * 
     * @return java.lang.String
     */
    public String getExprString()
    {
        return m_drConditionExp.getExprString();
    }

    /**
	 * Returns the list of mapped columns.
	 * 
	 * @return the list of column value evaluators.
	 */
    public List<ColumnValueEvaluator> getResultColumns()
    {
        link();
        return m_columnMap.getColumnValueEvaluators();
    }

    /**
	 * Returns the list of columns of the source table that are used in
	 * generating the result columns.
	 * 
	 * @return source columns used in generating the result columns.
	 */
    public List<Column> getMappedSourceColumns()
    {
        link();

        // Passes the resolved source table to the column map, which picks out the source columns
        // its mappings use.
        return m_columnMap.getMappedSourceColumns(m_tableSource);
    }

    /**
     * Returns the Source Table mapping
     * 
     * @return the source table.
     */
    public UserTable getSourceTable()
    {
        link();

        return m_tableSource;
    }

    /**
	 * Returns the indication as to whether all the columns of the source table
	 * are 'on'.
	 * 
	 * @return indication as to whether all the columns of the source table are
	 *         'on'.
	 */
    public boolean isAllColumnsCaptured()
    {
        link();

        // True only when prepared statements are enabled and the source table has not exceeded its
        // prepared-statement size; with prepared statements off the result is false for any table.
        return (m_bUsePreparedStmts && !m_tableSource
                .isPrepstmtSizeExceeded());
    }

    /**
     * Returns the Target Table mapping
     * 
     * @return the target table.
     */
    public UserTable getTargetTable()
    {
        link();

        return m_tableTarget;
    }

    public String getSourceTableName()
    {
        link();

        // Returns null instead of dereferencing when no source table is held.
        if (m_tableSource == null)
        {
            return null;
        }

        return m_tableSource.getFullyQualifiedTablename();
    }

    public String getTargetTableName()
    {
        link();

        // Returns null instead of dereferencing when no target table is held.
        if (m_tableTarget == null)
        {
            return null;
        }

        return m_tableTarget.getFullyQualifiedTablename();
    }

    public String getSourceHostLabel()
    {
        return m_sSrcHost;
    }

    public String getTargetHostLabel()
    {
        return m_sTgtHost;
    }

    public String getSourceServerLabel()
    {
        return m_sSrcServer;
    }

    public String getTargetServerLabel()
    {
        return m_sTgtServer;
    }

    public int[] getDistKeys()
    {
        link();

        // Returns the internal array itself, so a caller that writes into it changes this
        // mapping's keys.
        return m_ndistKeysArray;
    }

    /**
     * Maps each target distribution key ordinal to the source column ordinals that feed it and
     * flattens them in key order, skipping keys that have no source mapping. Example: keys [2, 5],
     * where 2 maps to [0, 3] and 5 maps to null, give [0, 3].
     */
    public int[] getSourceColumnDistKeys()
    {
        link();

        int nLength = m_ndistKeysArray.length;
        ArrayList<Integer> sourceDistKeys = new ArrayList<Integer>();
        for (int i = 0; i < nLength; i++)
        {
            int[] srcColumnOrdinals = m_columnMap
                    .getSrcColumnOrdinal(m_ndistKeysArray[i]);
            if (srcColumnOrdinals == null)
                continue;
            for (int srcColumnOrdinal : srcColumnOrdinals)
            {
                sourceDistKeys.add(srcColumnOrdinal);
            }
        }

        // Unboxes the collected Integers into a primitive array; the result is empty when no key
        // has a source mapping.
        Integer intArr[] = new Integer[sourceDistKeys.size()];
        intArr = sourceDistKeys.toArray(intArr);
        int srcColumn[] = new int[intArr.length];

        nLength = srcColumn.length;
        for (int k = 0; k < nLength; k++)
            srcColumn[k] = intArr[k];

        return srcColumn;

    }

    /**
     * Compares Column objects by identity, so srcColumn must be the very instance held by the
     * resolved source table, not an equal copy.
     */
    public boolean isColumnMappedToDistributionKey(Column srcColumn)
    {
        link();

        for (int value : m_ndistKeysArray)
        {
            int[] srcColumnOrdinals = m_columnMap.getSrcColumnOrdinal(value);
            if (srcColumnOrdinals == null)
                continue;
            for (int srcColumnOrdinal : srcColumnOrdinals)
            {
                if (srcColumn == m_tableSource.getColumn(srcColumnOrdinal))
                    return true;
            }
        }
        return false;
    }

    public boolean isSourceColumnInExpression(Column column)
    {
        link();

        return m_columnMap.isSourceColumnInExpression(column);
    }

    public Column[] getDistKeyColumns()
    {
        link();

        return m_distributionKeyColumns;
    }

    public int getProtection()
    {
        return m_nTTMProtection;
    }

    /**
     * Reads only the first source ordinal mapped to the target column, so that target column needs
     * a source mapping.
     */
    public int getSrcTableSrid(int nTgtColumnOrdinal)
    {
        link();

        int[] srcOrdinal = m_columnMap.getSrcColumnOrdinal(nTgtColumnOrdinal);
        Column mappedColumn = m_tableSource.getColumn(srcOrdinal[0]);

        return mappedColumn.getSrid();
    }

    public boolean isLongColumn(int nTgtColumnOrdinal)
    {
        link();

        // Target columns with no source mapping report false; otherwise only the first mapped
        // source column is checked.
        int[] srcOrdinal = m_columnMap.getSrcColumnOrdinal(nTgtColumnOrdinal);
        if (srcOrdinal == null)
            return false;
        Column mappedColumn = m_tableSource.getColumn(srcOrdinal[0]);

        return mappedColumn.isLongColumn();
    }

    public boolean isLobColumn(int nTgtColumnOrdinal)
    {
        link();

        // Same rule as isLongColumn: unmapped target columns give false, and only the first mapped
        // source column decides.
        int[] srcOrdinal = m_columnMap.getSrcColumnOrdinal(nTgtColumnOrdinal);
        if (srcOrdinal == null)
            return false;
        Column mappedColumn = m_tableSource.getColumn(srcOrdinal[0]);

        return mappedColumn.isLobColumn();
    }

    public int getTgtColumnCount()
    {
        link();

        return m_columnMap.getCountTgtColumns();
    }

    /**
     * True when the condition's expression string is non-empty; only that string is read, so no
     * linking is needed.
     */
    public boolean hasGateCondition()
    {
        return !m_drConditionExp.getExprString().equals("");
    }

    public String getSqlDelete()
    {
        return m_sSqlDelete;
    }

    /**
     * nListIndex is one-based: index 1 reads position 0 of the column map's target ordinal list,
     * and that ordinal is then looked up in the target table.
     */
    public Column getTgtColumn(int nListIndex)
    {
        link();

        return m_tableTarget.getColumn(m_columnMap
                .getTgtColumnOrdinal(nListIndex - 1));
    }

    /**
     * Writes the fields in a fixed order that readExternal reads back one for one, so adding,
     * removing or reordering a write needs the same change there. Linking first gives the
     * condition the source server and table that the key below uses.
     */
    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        link();

        writeOut.writeObject(m_sTTMID);
        writeOut.writeInt(m_nSrcServerID);
        writeOut.writeInt(m_nTgtServerID);
        writeOut.writeObject(m_sSrcTbl);
        writeOut.writeObject(m_sTgtTbl);
        writeOut.writeObject(m_sSrcHost);
        writeOut.writeObject(m_sTgtHost);
        writeOut.writeObject(m_sSrcServer);
        writeOut.writeObject(m_sTgtServer);
        writeOut.writeInt(m_nTTMProtection);
        writeOut.writeObject(m_sRefColMap);
        writeOut.writeBoolean(m_bJournal);

        // The condition is written as a lookup key: serverId.tableId.expression
        OmniServer tempServer = m_drConditionExp.getSrcServer();
        // An empty expression is written as "", so readExternal builds a fresh empty condition
        // instead of looking one up. Example key: server 3, table 17 and expression "A > 0" give
        // "3.17.A > 0".
        if (!m_drConditionExp.getExprString().equals(""))
        {
            String sKeyName = tempServer.getServerId()
                    + "."
                    + m_drConditionExp.getSrcTable().getTableId()
                    + "."
                    + m_drConditionExp
                            .getExprString();
            writeOut.writeObject(sKeyName);
        }
        else
        {
            writeOut.writeObject("");
        }

        writeOut.writeBoolean(m_bDefault);

        writeOut.writeBoolean(m_bRetransmit);
        writeOut.writeBoolean(m_bSuppressDelete);
        writeOut.writeBoolean(m_bBatchJournalInserts);
        writeOut.writeBoolean(m_bUsePreparedStmts);
        writeOut.writeBoolean(m_bCaptureClear);
        writeOut.writeObject(m_sSqlDelete);
        writeOut.writeBoolean(m_bSrcIsOracle);
        writeOut.writeBoolean(m_bTgtIsPostgres);

    }

    @Override
    @SuppressWarnings("cast")
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException
    {
        // Rebinds to the process-wide singleton collections, because the serialized form holds
        // only references and not the collections.
        m_mdCollection = norrabex.metadata.MetaDataCollection
                .getInstance();
        m_dfCollection = norrabex.dataflow.DataFlowCollection
                .getInstance();
        ExprCollection expCollection = ExprCollection.getInstance();

        this.m_sTTMID = (String) readIn.readObject();
        m_nSrcServerID = readIn.readInt();
        m_nTgtServerID = readIn.readInt();
        this.m_sSrcTbl = (String) readIn.readObject();
        this.m_sTgtTbl = (String) readIn.readObject();
        this.m_sSrcHost = (String) readIn.readObject();
        this.m_sTgtHost = (String) readIn.readObject();
        this.m_sSrcServer = (String) readIn.readObject();
        this.m_sTgtServer = (String) readIn.readObject();
        m_nTTMProtection = readIn.readInt();
        this.m_sRefColMap = (String) readIn.readObject();
        m_bJournal = readIn.readBoolean();

        String sCondition = (String) readIn.readObject();
        // Resolves the condition through the shared ExprCollection by the same
        // "serverId.tableId.expression" key that writeExternal produced; its source server and
        // table are set later by link().
        if (!sCondition.equals(""))
        {
            m_drConditionExp = (ConditionExpression) expCollection
                    .getExpression(sCondition);
        }
        else
        {
            m_drConditionExp = new ConditionExpression("");
        }

        m_bDefault = readIn.readBoolean();

        m_bRetransmit = readIn.readBoolean();
        m_bSuppressDelete = readIn.readBoolean();
        m_bBatchJournalInserts = readIn.readBoolean();
        m_bUsePreparedStmts = readIn.readBoolean();
        m_bCaptureClear = readIn.readBoolean();
        m_sSqlDelete = (String) readIn.readObject();
        m_bSrcIsOracle = readIn.readBoolean();
        m_bTgtIsPostgres = readIn.readBoolean();

        m_bLinked = false; // Enforce deferred reconnects
    }

    @Override
    public String toString()
    {
        link(); // Resolves the tables and column map printed below

        return "\nTarget Table Mapping: " + m_sTTMID + "\nSource:" + m_sSrcHost
                + "." + m_sSrcServer + "."
                + m_tableSource.getFullyQualifiedTablename() + "\nTarget:"
                + m_sTgtHost + "." + m_sTgtServer + "."
                + m_tableTarget.getFullyQualifiedTablename() + "\nJournal: "
                + (m_bJournal ? "true" : "false") + "\nSuppressDelete: "
                + m_bSuppressDelete + "\nJournalBatching: "
                + m_bBatchJournalInserts + "\nUsePreparedStatements: "
                + m_bUsePreparedStmts + "\nCaptureClear: " + m_bCaptureClear
                + "\nSQL delete: " + m_sSqlDelete + "\nProtection: "
                + m_nTTMProtection + m_columnMap.toString()
                + "\nCondition Expression: "
                + m_drConditionExp.getExprString();
    }

    /**
	 * Returns the group of the distribution key columns for this TTM.
	 * 
	 * @return the group of Column objects representing the distribution
	 *         keys.
	 */
    private Column[] createDistKeys()
    {
        // Looks up each distribution key name from the column map as a column of the target table,
        // keeping the column map's order, so both m_columnMap and m_tableTarget must already be
        // resolved.
        String[] columnNames = m_columnMap.getDistributionKeys();
        Column[] columns = new Column[columnNames.length];
        for (int ni = 0; ni < columns.length; ni++)
        {
            columns[ni] = m_tableTarget
                    .getColumn(columnNames[ni]);
        }

        return columns;
    }

    // Resolves the table, column map and condition references from their
    // "serverId.tableId" keys; throws runtime exceptions on malformed keys.
    private void link()
    {
        // Double-checked locking: the outer test avoids taking the lock once linked, and the inner
        // test keeps two threads that both saw false from resolving twice.
        if (!m_bLinked)
        {
            synchronized (this)
            {
                if (!m_bLinked)
                {

                    // Each reference needs at least two dot-separated numeric parts. For example
                    // "4.12" gives server 4 and table 12, and "4.12.9" ignores the 9. Fewer tokens
                    // throw NoSuchElementException and non-numeric ones throw
                    // NumberFormatException, which leaves m_bLinked false, so the next call tries
                    // again.
                    StringTokenizer strTok = new StringTokenizer(m_sSrcTbl, ".");
                    String sSrcServerID = strTok.nextToken();
                    String sSrcTableID = strTok.nextToken();
                    strTok = new StringTokenizer(m_sTgtTbl, ".");
                    String sTgtServerID = strTok.nextToken();
                    String sTgtTableID = strTok.nextToken();
                    m_tableSource = m_mdCollection.getTable(Integer
                            .parseInt(sSrcServerID), Integer
                            .parseInt(sSrcTableID));
                    m_tableTarget = m_mdCollection.getTable(Integer
                            .parseInt(sTgtServerID), Integer
                            .parseInt(sTgtTableID));
                    // May give null; the check below then skips the distribution key rebuild.
                    m_columnMap = m_dfCollection.getColumnMap(m_sRefColMap);

                    m_drConditionExp.setSrcServer(m_mdCollection
                            .getServerFromLabel(m_sSrcServer));
                    m_drConditionExp.setSrcTable(m_tableSource);

                    // Distribution keys come from the column map, so they are rebuilt only when
                    // the map was found; otherwise the earlier arrays are kept, which are null on
                    // a freshly deserialized mapping.
                    if (m_columnMap != null)
                    {
                        m_distributionKeyColumns = createDistKeys();
                        m_ndistKeysArray = new int[m_distributionKeyColumns.length];
                        int nSize = m_distributionKeyColumns.length;
                        for (int ni = 0; ni < nSize; ni++)
                            m_ndistKeysArray[ni] = m_distributionKeyColumns[ni]
                                    .getColumnOrdinal();
                    }

                    // Set last, so another thread's unsynchronized check sees true only after
                    // every field above has been assigned.
                    m_bLinked = true;
                }
            }
        }
    }

}
