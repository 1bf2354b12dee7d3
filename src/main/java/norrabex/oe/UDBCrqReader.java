package norrabex.oe;

import norrabex.data.AS400RowInfo;
import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcSqlException;

/**
 * <p>Title: UDBCrqReader</p>
 * <p>Description: Reads rows from the rp_crq table for a UDB source server</p>
 *
 */

public class UDBCrqReader extends CrqReader
{

    protected UDBCrqReader(String name)
    {
		super(name);
    }
    
    /**
     * The index hint goes directly after "select". The column order must match the positions read
     * elsewhere, for example capture time at position 12.
     */
    protected String getSelectStmt(String sCrqIndexHint)
    {
		return "select "+sCrqIndexHint+" rp_m_dbid, rp_m_tran_id, rp_m_tran_sq, rp_m_type, rp_m_owner, rp_m_table, rp_o_dbid, rp_o_tran_id, rp_o_tran_sq, rp_r_tstamp, rp_1st_shdw, rp_capture_time from " + m_sFullyQualifiedMetabaseOwner + ".rp_crq ";
    }    
    
    // Capture time is the twelfth column of the select statement
    //
    protected String getCaptureTime() throws GdbcSqlException
    {
		return m_rs.getCharacter(12);
    }

    protected TransactionRow createTransRow(Transaction tran, int nTranSq, ShadowRow shadow, String rowTimeStamp, String sCaptureTimestamp, AS400RowInfo i5Info)
    {
	// The AS400RowInfo argument is not used, and null is always passed instead.
	return new TransactionRow(tran, nTranSq, shadow, rowTimeStamp, sCaptureTimestamp, null);
    }


}
