package norrabex.data;

import java.util.Arrays;

/**
 * Object that contains information about a Transaction.
 */
public class TransRow
	implements Comparable< TransRow >
{

private String m_sStartTimestamp;
private String m_sCommitTimestamp;
private int m_nNumRows;
private long m_lTranId;
private String m_sTranId;
private int m_nDbid;
private String mCaptureTimeStamp;
private String m_sTableIdList;

/* Underlying Transaction object */
private Transaction m_Tran;


// Creates the row without a table ID list.
public TransRow(String sTranId, int nDbid, String sCommitTimestamp, String sStartTimestamp, int nNumRows) 
{
    // Commit timestamp and numeric ID are read back from the Transaction, so this row's fields
    // match getTransaction().
    this.m_Tran = new Transaction(sTranId, nDbid, sCommitTimestamp);
    this.m_Tran.setNumRows(nNumRows);

    this.m_sTranId = sTranId;
    this.m_nDbid = nDbid;
    this.m_sCommitTimestamp = m_Tran.getCommitTimestamp();
    this.m_lTranId = m_Tran.getNumTranId();
    this.m_sStartTimestamp = sStartTimestamp;
    this.m_nNumRows = nNumRows;
    // This constructor sets no table ID list and no capture timestamp; both getters return null.
    m_sTableIdList = null;
}


// Creates the row with a table ID list and RP uid.
public TransRow(String sTranId, int nDbid, String sCommitTimestamp, String sStartTimestamp, int nNumRows, String sTableIdList, int nRpUid)
{
    this.m_Tran = new Transaction(sTranId, nDbid, sCommitTimestamp);
    this.m_Tran.setNumRows(nNumRows);
    this.m_Tran.setTableIdList( sTableIdList );
    this.m_Tran.setRpUid(nRpUid);

    this.m_sCommitTimestamp = m_Tran.getCommitTimestamp();
    this.m_lTranId = m_Tran.getNumTranId();
    this.m_sTranId = sTranId;
    this.m_nDbid = nDbid;
    this.m_sStartTimestamp = sStartTimestamp;
    this.m_nNumRows = nNumRows;
    this.m_sTableIdList = sTableIdList;
}

/**
 * Creates the row with a table ID list, start LSN and capture timestamp.
 */
public TransRow(String sTranId, int nDbid, String sCommitTimestamp, String sStartTimestamp, int nNumRows, String sTableIdList, byte[] byStartLsn, String sCaptureTimeStamp)
{
    this.m_Tran = new Transaction(sTranId, nDbid, sCommitTimestamp);
    this.m_Tran.setNumRows(nNumRows);
    this.m_Tran.setTableIdList( sTableIdList );
    this.m_Tran.setStartLsn( byStartLsn );

    this.m_sCommitTimestamp = m_Tran.getCommitTimestamp();
    this.m_lTranId = m_Tran.getNumTranId();
    this.m_sTranId = sTranId;
    this.m_nDbid = nDbid;
    this.m_sStartTimestamp = sStartTimestamp;
    this.m_nNumRows = nNumRows;
    this.m_sTableIdList = sTableIdList;
    this.mCaptureTimeStamp = sCaptureTimeStamp;
}


/**
 * Leaves every field null or zero. compareTo, isSameTran and getStartLsn then throw
 * NullPointerException.
 */
public TransRow( ) 
{
    return;
}


public String getTableIdList() {
    return m_sTableIdList;
}


public Transaction getTransaction() {
    return m_Tran;
}


public String getTranId() 
{
    return m_sTranId;
}


public long getNumTranId() 
{
    return m_lTranId;
}


public int getDbid() 
{
    return m_nDbid;
}


public String getStartTimestamp() 
{
    return m_sStartTimestamp;
}


public String getCommitTimestamp() 
{
    return m_sCommitTimestamp;
}


public String getCaptureTimestamp() 
{
    return mCaptureTimeStamp;
}


public int getNumRows() 
{
    return m_nNumRows;
}



/**
 * Public method to compare this Tran against another.
 * 
 * @param sTranId transaction ID of transaction to compare with
 * @param nDbid DBID of transaction to compare with
 * 
 * @return true if transactions match, false otherwise
 */
public boolean isSameTran( String sTranId, int nDbid )
{
    return m_Tran.isSameTran( sTranId, nDbid );
}

public byte[] getStartLsn( )
{
	return m_Tran.getStartLsn();
}


/**
 * Method to compare this Tran against another by its starting  lsn
 * 
 * @param byStartLsn starting lsn of transaction to compare with
 * 
 * @return true if the start lsn matches.  Otherwise false.
 */
public boolean isSameStartLsn( byte[] byStartLsn )
{
    boolean same = true;
	// Arrays.equals compares contents. Two null arrays count as the same; a null and a non-null
	// array do not.
	if (!Arrays.equals( byStartLsn, m_Tran.getStartLsn()))
	{
		same = false;
	}
	return same;
}


/**
 * Compares two TransRow Objects for order.
 *
 * @param tran - reference to object to be compared
 *
 * @return <PRE>Returns:
 * 	negative: the current row is lower in sequence than "tran"
 * 	0: the current row is the same as "tran"
 *  positive: the current row is higher in sequence than "tran"</PRE>
 *
 */
 @Override
public int compareTo( TransRow tran )
{
    // Primary sort is the commit timestamp for the tran
    int nResult = m_sCommitTimestamp.compareTo( tran.m_sCommitTimestamp );
    // Rows that tie on all three keys compare as 0, although equals, which TransRow does not
    // override, tells them apart. A sorted set would keep only one of them.
    if ( nResult != 0 ) {
	    return nResult;
	}

    // Secondary sort is the start timestamp for the tran
    nResult = m_sStartTimestamp.compareTo( tran.m_sStartTimestamp );
    // Ties fall to the numeric transaction ID, so ID 7 sorts before ID 12 even though "12" < "7"
    // as text. Long.compare avoids the overflow a subtraction could give.
    if ( nResult != 0 ) {
	    return nResult;
	}

    // Final sort is the tran id
    return Long.compare( m_lTranId, tran.m_lTranId );
}

};
