package norrabex.oe.applier.load;

import norrabex.data.DataRow;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.TargetTable;

/**
 * Load-side ApplierRow; beyond the base class it only exposes the source DataRow.
 */
class LoadApplierRow extends ApplierRow {

    /**
     * Constructor.  The table name is taken from the source DataRow.
     * 
     * @param dataRow data row to be converted
     * @param targetTable target table
     */
    LoadApplierRow(DataRow dataRow, TargetTable targetTable) {
        // The row takes its table name from the DataRow, not from targetTable.
        super(dataRow.getTableName(),dataRow,targetTable); 
    }
    
    /**
     * Return a the data row used as the source for this load row.
     * 
     * @return the source data for this load row
     */
    @Override
    public DataRow getDataRow() {
        return m_origDataRow;
    }

}
