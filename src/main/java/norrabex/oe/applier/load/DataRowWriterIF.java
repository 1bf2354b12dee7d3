package norrabex.oe.applier.load;

import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.ApplyInterruptionException;

/**
 * Turns each load row into one record for the target table, using the configured delimiter and
 * enclosure to separate and quote fields.
 */
interface DataRowWriterIF {

    // processes the data for a given load row
    // and write a row to the writer object.
    public void writeDataRow(
        UserTable targetTable, LoadApplierRow loadRow )
      throws ApplyInterruptionException;

    /**
     * Do not include the field delimiter at the end of a row.
     * Note that this delimiter does not need to be a single character.
     */
    public void setFieldDelimiter( String sDelimiter );

    /**
     * Character sequence to quote a field containing the field
     * or line delimiter.  Note that this quotation sequence
     * does not need to be a single character.
     */
    public void setFieldEnclosure( String sEnclosure );
}
