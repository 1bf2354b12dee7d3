package norrabex.oe.applier.file;

import norrabex.data.DataRow;
import norrabex.oe.applier.base.ApplierRow;

/**
 * A wrapper class used to encapsulate a data row for the purpose of appending
 * it to a specific flat file.
 */
public final class FileApplierRow extends ApplierRow {

    private final LogicalFile m_tgtFile;

    /**
     * createApplierRow passes the row's transaction id as sOwnerName.
     */
    public FileApplierRow(String sOwnerName, DataRow dataRow, LogicalFile tgtFile) {
        // The target table is the file's CSVTargetFileProperties, which applyRow casts back.
        super(sOwnerName, dataRow, tgtFile.getFileProperties());
        m_tgtFile = tgtFile;
    }

    /** Returns the original data row */
    @Override
    public DataRow getDataRow() {
        return m_origDataRow;
    }
}
