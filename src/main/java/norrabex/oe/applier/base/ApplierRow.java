/*
 * Wraps one DataRow bound for a target table and resolves its target table map once, from the
 * row's mapping ID. Table name, operation, old and new column values and transaction info are all
 * read from the original row. The applier records per-row state here as it goes: applied, error
 * and reapply. getRowDisplayString builds a localized debug line of column values, reading the row
 * from the subclass's getDataRow rather than from the original row.
 */
package norrabex.oe.applier.base;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.msg.OmniLogger;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Defines an abstract representation of a DataRow to be applied to a target Table.
 */
public abstract class ApplierRow implements TableRow
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ApplierRow.class);
     
    protected String             m_sOwnerName;               // Cached owner name
    protected BasicTargetTable   m_targetTable;               // Target table for this applier row
    protected TgtTableMap        m_TgtTableMap;               // Cached target table map

    protected DataRow            m_origDataRow;               // Original data row
    /**
     * Only setApplied changes this, and nothing here resets it to false.
     */
    protected boolean            m_bRowApplied           = false;   // True once data row is applied
    /**
     * wasApplyError is derived from this being non-null rather than from a separate flag.
     */
    protected ApplyError         m_applyError            = null;    // Non-null if an error occurred on apply
    /**
     * Never set in this class; subclasses must set it for isRowProcessingComplete to report true.
     */
    protected boolean            m_bProcessingComplete   = false;   // True if row considered done
    protected boolean            m_bUseMultiKeyIndexInWhere = false;
    protected boolean            m_bUpdateDupeKey           = false;
    protected boolean            m_bIgnoreRowCountError     = false;
    protected boolean            m_bReapply              = false;
    protected boolean            m_bKeyChangeUpdate      = false;
    /**
     * Starts true, so isUseOldKeyForUpsert reports true unless a subclass clears it.
     */
    protected boolean            m_bOldKeyExists         = true;
    protected boolean            m_bNewKeyExists         = false;
    protected boolean            m_bPostgresUpsert       = false;


    public ApplierRow(String sOwnerName, DataRow dataRow, BasicTargetTable targetTable)
    {
        m_sOwnerName  = sOwnerName;
        m_origDataRow = dataRow;
        m_targetTable = targetTable;
        // getRowDisplayString uses this map without a null check, so the row's mapping ID must
        // resolve on the target table.
        m_TgtTableMap = m_targetTable.getTgtTableMap(m_origDataRow.getTargetTableMappingID());
    }

    public String getTableName() {
        return m_origDataRow.getTableName();
    }

    public int getRowOperation() {
        return m_origDataRow.getRowOperation();
    }

    public DataRow getOriginalDataRow() { return m_origDataRow; }


    public boolean isKeyChange() { return m_bKeyChangeUpdate; }

    public boolean isPostgresUpsert() { return m_bPostgresUpsert; }

    public boolean isUseOldKeyForUpsert() { return m_bOldKeyExists; }

    public boolean isKeyChangeUpdateRow()
    {
        // The cast requires the target to be a TargetTable. The distribution key for this row's
        // mapping then decides whether the row is an update that changes the key.
        TableKey distKey = ((TargetTable)m_targetTable).getDistributionKey(m_origDataRow.getTargetTableMappingID());
        return distKey.isUpdateKeyChangeRow(this);
    }

    // 1 selects the before value
    public ColumnValue getOldColumnValue(int colOrdinal)
    {
        return m_origDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
    }

    // 2 selects the after value
    public ColumnValue getNewColumnValue(int colOrdinal)
    {
        return m_origDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
    }

    @Override
    public ShadowRow getSourceShadowRow()
    {
        return m_origDataRow.getTransactionInfo().getShadowRow();
    }

    /*
     *  No target shadow row is available at this level.
     */
    @Override
    public ShadowRow getTargetShadowRow(boolean bUseUpdateNewKey)
    {
        // Callers must handle null here unless a subclass overrides this.
        return null;
    }

    public TransactionRow getTransactionInfo() {
        return m_origDataRow.getTransactionInfo();
    }

    public BasicTargetTable getTargetTable()
    {
        return m_targetTable;
    }

    public TgtTableMap getTgtTableMap()
    {
        return m_TgtTableMap;
    }

    public ApplyError getApplyError()
    {
        return m_applyError;
    }

    public void setApplyError(ApplyError applyError) {
        m_applyError = applyError;
    }

    public boolean isRowProcessingComplete()
    {
        return m_bProcessingComplete;
    }

    public void setApplied()
    {
        m_bRowApplied = true;
    }

    public boolean wasApplied()
    {
        return m_bRowApplied;
    }

    public boolean isUseMultiKeyInWhere() {
        return m_bUseMultiKeyIndexInWhere;
    }

    public boolean wasApplyError()
    {
        return m_applyError != null;
    }

    public void setReapplyState()
    {
        m_bReapply = true;
    }

    public boolean isReapplyState()
    {
        return m_bReapply;
    }

    public String getOwnerName() {
        return m_sOwnerName;
    }

    /**
     * Format the current row for showing by applier's debug message.
     * @return String representing the working data row
     */
    public String getRowDisplayString()
    {
        StringBuffer sbValues       = new StringBuffer();
        StringBuffer sbUpdateNewValues = new StringBuffer();
        TgtTableMap  tgtMap         = getTgtTableMap();
        TableColumn[] tableColumns  = m_targetTable.getTableColumns();
        TableColumn   tableColumn   = null;
        DataRow      dataRow        = getDataRow();
        int          cntTgtColumns  = tgtMap.getTgtColumnCount();
        ColumnValue currColValue    = null;
        // Slots are [operation label, table name, column text]; slot 1 is set now and slots 0 and
        // 2 are filled below. If the operation matches none of the four cases, slot 0 keeps its
        // initial value.
        Object[]    args            = { "", dataRow.getTableName(), "" };
            
        // Operations: 1 insert, 2 update, 3 delete, 6 truncate
        switch(dataRow.getRowOperation())
        {
            case DataRow.ROWOP_INSERT:
                args[0] = omniMessages.insert(null);
                break;
              
            case DataRow.ROWOP_UPDATE:
                args[0] = omniMessages.updateOldValues();
                break;
                
            case DataRow.ROWOP_DELETE:
                args[0] = omniMessages.delete(null);
                break;
        
            case DataRow.ROWOP_TRUNCATE:
                args[0] = omniMessages.truncate();
                break;
        }
        
        // Column values: 1 before value, 2 after value
        for(int tgtCol=1; tgtCol<=cntTgtColumns; tgtCol++)
        {
            int colOrdinal = tgtMap.getTgtColumn(tgtCol).getColumnOrdinal();
            // Column ordinals are 1-based but the array is 0-based; for example, ordinal 3 reads
            // tableColumns[2].
            tableColumn    = tableColumns[colOrdinal-1];
            String sColumnName = tableColumn.getColumnMetadata().getColumnName();
            
            switch(dataRow.getRowOperation())
            {
                case DataRow.ROWOP_INSERT:
                    currColValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);    
                    if ( currColValue != null )
                        sbValues.append(" " + sColumnName + "='" + tableColumn.getDisplayValue(currColValue) + "'");
                    break;
                  
                case DataRow.ROWOP_UPDATE:
                    // Updates build two lists: new values go to sbUpdateNewValues and old values
                    // to sbValues, so the old image prints first.
                    currColValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
                    if ( currColValue != null )
                        sbUpdateNewValues.append(" " + sColumnName + "='" + tableColumn.getDisplayValue(currColValue) + "'");
                    currColValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
                    if ( currColValue != null )
                        sbValues.append(" " + sColumnName + "='" + tableColumn.getDisplayValue(currColValue) + "'");
                    break;
                    
                case DataRow.ROWOP_DELETE:
                    currColValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
                    if ( currColValue != null )
                        sbValues.append(" " + sColumnName + "='" + tableColumn.getDisplayValue(currColValue) + "'");
                    break;
    
                case DataRow.ROWOP_TRUNCATE:
                    currColValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD); 
                    if ( currColValue != null )
                        sbValues.append(" " + sColumnName + "='" + tableColumn.getDisplayValue(currColValue) + "'");
                    break;
            }
        }
        // Only updates fill sbUpdateNewValues, so the line-separated new-values section appears
        // only for an update with at least one non-null new value. For example, an update yields
        // old " ID='7'" followed by a new line and the new-values label with " ID='8'".
        if (sbUpdateNewValues.length() > 0) {
            sbValues.append(System.getProperties().getProperty("line.separator"));
            sbValues.append(omniMessages.updateNewValues());
            sbValues.append(sbUpdateNewValues.toString());
        }
        args[2] = sbValues.toString();
        String sMsg = omniMessages.applierDebugRow(args); 
    
        return sMsg;
    }


    /**
     * Dump the contents of this row with all its columns (useful for dumping info for a failed row).
     */
    @Override
    public String toString()
    {
        // 2000 only presizes the buffer; longer row dumps still fit.
        StringBuffer sb = new StringBuffer(2000);
        sb.append ( "[ApplierRow] "
                + "OwnerName=" + m_sOwnerName
                + " RowApplied=" + m_bRowApplied 
                + " ProcessingComplete=" + m_bProcessingComplete 
                + " Reapply=" + m_bReapply
                + " ApplyError=" + ((m_applyError==null) ? "None" : m_applyError.toString())
                + " OriginalDataRow=" + m_origDataRow.toString()
                );
        return sb.toString();
    }

    protected boolean isSameDataRow(Row rowToCompare)
    {
        // Identity comparison, not equals: a distinct but equal row returns false.
        if (m_origDataRow == rowToCompare)
            return true;
        else
            return false;
    }
    
    protected void releaseColumnValues()
    {
        // ApplierRowCache calls this when it overwrites a slot after wrapping and when it empties
        // its uncommitted rows.
        m_origDataRow.destroy();
    }
    
    /**
     * Supplies the row that getRowDisplayString reads, which may differ from the original row.
     */
    public abstract DataRow getDataRow();
}
