package norrabex.oe.applier.datastage;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.BasicTargetTable;

/**
 * Wraps a CDC row and also builds a second row laid out in target-column order. The second row
 * holds only the images that the row's operation needs.
 */
class DsApplierRow extends ApplierRow
{
    // Omni Equivalent DataRow 
    private DataRow      m_dsDataRow = null;

    DsApplierRow(String sOwner, DataRow dataRow, BasicTargetTable targetTable)
    {
        // The send row is built only after super() returns, because createDataRowToSend reads
        // getTgtTableMap() from the base class.
        super(sOwner, dataRow, targetTable);

        // set the dslink alike DataRow
        m_dsDataRow = createDataRowToSend(dataRow);
    }

    /**
     * Retrieves the target CDC row
     *
     * @return DataRow a reference to the CDC row
     */
    @Override
    public DataRow getDataRow()
    {
        // Returns the original CDC row, not the target-ordered row built in the constructor.
        return m_origDataRow;
    }

    /**
     * Retrieves the dslink alike row that it will be sent to target.
     * 
     * @return the dslink alike row
     */
    DataRow getSendingDataRow()
    {
        return m_dsDataRow;
    }
    
    /**
     * Creates the DataStage/Qualifier alike row.  
     * 
     * @param dataRow The CDC row
     * @return The DS Row.
     */
    private DataRow createDataRowToSend(DataRow dataRow)
    {
        int rowOperation = dataRow.getRowOperation();

        // Create a DataRow for the applied row
        TgtTableMap tgtMap = getTgtTableMap();
        int numTgtCols = tgtMap.getTgtColumnCount();
        Column metaColumn = null;
        ColumnValue colValue = null;

        // The new row keeps the source row's identifiers, but it is sized to the target column
        // count, not the source count.
        DataRow newRow = new DataRow(dataRow.getTableName(), 
                                     dataRow.getRowType(), 
                                     rowOperation,
                                     numTgtCols, 
                                     dataRow.getRequestID(), 
                                     dataRow.getSourceServerID(), 
                                     dataRow.getTargetServerID(),
                                     dataRow.getTargetTableMappingID());
        
        newRow.assignChannel(dataRow.getChannelID());
        newRow.setTransactionInfo(dataRow.getTransactionInfo());
        if (dataRow.hasLongCol())
        {
            newRow.setHasLongCol();
        }
        

        // Populate the applied row with the column values that need to be sent to target
        // (image 1 is the before image, image 2 the after image)
        for (int tgtCol=1; tgtCol <= numTgtCols; tgtCol++)
        {
            // tgtCol is 1-based. The metadata column gives the source ordinal to read from, so
            // target column 1 may come from source ordinal 4.
            metaColumn = tgtMap.getTgtColumn(tgtCol);
            // Operation 1 copies only the after image (2), operation 2 copies both images, and
            // operations 3 and 6 copy only the before image (1). A null source value leaves that
            // target column unset.
            switch(rowOperation)
            {
                case DataRow.ROWOP_INSERT:
                    colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);
                    if (colValue != null)
                    {
                        newRow.setColumnValue(tgtCol, DataRow.COL_VALUE_NEW, colValue);
                    }
                    break;
                case DataRow.ROWOP_UPDATE:
                    colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
                    if (colValue != null)
                    {
                        newRow.setColumnValue(tgtCol, DataRow.COL_VALUE_OLD, colValue);
                    }
                    colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);
                    if (colValue != null)
                    {
                        newRow.setColumnValue(tgtCol, DataRow.COL_VALUE_NEW, colValue);
                    }
                    break;
                case DataRow.ROWOP_DELETE:
                    colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
                    if (colValue != null)
                    {
                        newRow.setColumnValue(tgtCol, DataRow.COL_VALUE_OLD, colValue);
                    }
                    break;
                case DataRow.ROWOP_TRUNCATE:
                    colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
                    if (colValue != null)
                    {
                        newRow.setColumnValue(tgtCol, DataRow.COL_VALUE_OLD, colValue);
                    }
                    break;
                // Any other operation yields a row with numTgtCols columns and no values set.
                default:
                    // Nothing to populate for other operations
                    break;
            }
        }

        return newRow;
    }
}
