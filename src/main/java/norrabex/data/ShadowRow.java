package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * ShadowRow describes a shadowed row: the old transaction ID, DBID and sequence
 * of the row, its replication and local timestamps, its rowop type and the
 * first-shadow and collision flags.
 */
public class ShadowRow extends VersionedObject
{


//
// Public constants
//
public static final int FIRST_SHADOW = 0x01;
public static final int LOST_COLLISION = 0x04;
public static final int LOST_NEWKEY_COLLISION = 0x08;

//
// Protected variables
//
protected String m_sOldTranId;
protected int m_nOldDbid;
protected int m_nOldTranSq;
protected boolean m_bFirstShadow;
protected boolean m_bCSLostCollision;
protected boolean m_bCSLostNewKeyCollision;
protected String m_sRowTimestamp;
protected String m_sLocalTimestamp;
protected int m_nRowopType;

static final long serialVersionUID = -9107559982473294723L;

/**
 * Public constructor for ShadowRow.
 * 
 * @param sTranId the transaction ID of the shadow row
 * @param nDbid the DBID of the shadow row
 * @param nTranSq the transaction sequence of the shadow row
 * @param nRowopType the rowop type for the shadowed row
 * @param sRTstamp the replication timestamp for the shadowed row
 * @param sLocalTstamp the local timestamp for the shadowed (replica table) row
 * @param nFirstShadow flags: first shadow for the row id (0x01 bit), lost
 * 		      collision (0x04 bit) and lost new key collision (0x08 bit)
 */
public ShadowRow( String sTranId, int nDbid, int nTranSq, int nRowopType,
                  String sRTstamp, String sLocalTstamp, int nFirstShadow )
{
    m_sOldTranId = sTranId;
    m_nOldDbid = nDbid;
    m_nOldTranSq = nTranSq;
    m_nRowopType = nRowopType;
    m_sRowTimestamp = sRTstamp;
    m_sLocalTimestamp = sLocalTstamp;
    
    // Each bit is tested on its own and any other bits are ignored. So 0x0D sets all three flags,
    // and 0x05 sets only first shadow and lost collision.
    if ( FIRST_SHADOW == (nFirstShadow & FIRST_SHADOW) ) {
        m_bFirstShadow = true;
    }
    if ( LOST_COLLISION == (nFirstShadow & LOST_COLLISION) ) {
        m_bCSLostCollision = true;
    }
    if ( LOST_NEWKEY_COLLISION == (nFirstShadow & LOST_NEWKEY_COLLISION) ) {
        m_bCSLostNewKeyCollision = true;
    }
}


/**
 * No-argument constructor for ShadowRow, so Object streams can create empty object.
 * 
 * Object is populated by an object reader by calling the readExternal() method.
 */
public ShadowRow( )
{
}

 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    // The field order here must match readExternal exactly. A new field goes at the end, read
    // behind a version check like the one in readExternal.
    super.writeExternal( out );
    out.writeObject( m_sOldTranId );
    out.writeInt( m_nOldDbid );
    out.writeInt( m_nOldTranSq );
    out.writeBoolean( m_bFirstShadow );
    out.writeObject( m_sRowTimestamp );
    out.writeInt( m_nRowopType );
    out.writeObject( m_sLocalTimestamp );
    out.writeBoolean( m_bCSLostCollision );
    out.writeBoolean( m_bCSLostNewKeyCollision );
}

 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );
    m_sOldTranId = ( String ) in.readObject();
    m_nOldDbid = in.readInt();
    m_nOldTranSq = in.readInt();
    m_bFirstShadow = in.readBoolean();
    m_sRowTimestamp = ( String ) in.readObject();
    m_nRowopType = in.readInt();
    // Streams written before version 4.3 end after the rowop type. For them the local timestamp
    // stays null and both collision flags stay false. writeExternal always writes all three
    // fields, in this order.
    if ( isVersionAtLeast( 4, 3) ) {
        m_sLocalTimestamp = (String )in.readObject();
        m_bCSLostCollision = in.readBoolean();
        m_bCSLostNewKeyCollision = in.readBoolean();
    }
}

 @Override
public long getSize()
{
    // ShadowRows are not counted toward size
    return 0L;
}


/**
 * @see java.lang.Object#equals(Object)
 */
 @Override
public boolean equals( Object obj )
{
    if ( obj == this ) {
	    return true;
	}
    // Equality uses only the old transaction ID, DBID and sequence. Timestamps, rowop type and
    // flags are ignored. This row's transaction ID must be non-null.
    if ( !(obj instanceof ShadowRow ) ) {
		return false;
    }

    ShadowRow row = (ShadowRow)obj;

    // if ids don't match, not equal
    if ( ! (m_sOldTranId.equals( row.m_sOldTranId )) )
		return false;

    // if dbids don't match, not equal
    if ( ! (m_nOldDbid == row.m_nOldDbid ) )
		return false;

    // if tran sequences don't match, not equal
    if ( ! (m_nOldTranSq == row.m_nOldTranSq ) )
		return false;

    // return true
    return true;
}


/**
 *  Return hash code based on transaction id, dbid, and sequence
 */
 @Override
public int hashCode()
{
    // Uses the same three fields as equals, so equal rows get equal hashes. With a transaction ID
    // hash h, DBID 2 and sequence 5, the result is 1369*h + 79.
    int result = m_sOldTranId.hashCode();
    result = 37*result + m_nOldDbid;
    result = 37*result + m_nOldTranSq;
    return result;
}

/**
 * Orders by String.compareTo on the replication timestamps, character by character, not by parsed
 * time. A null argument ranks this row higher, and any object that is not a ShadowRow fails the
 * cast.
 */
public int compareTstamp( Object obj )
{
    if ( obj == null ) {
        return 1;
    }

    ShadowRow row = (ShadowRow)obj;
    int nResult = m_sRowTimestamp.compareTo( row.m_sRowTimestamp );
    return nResult;
}


public String getTranId()
{
    return m_sOldTranId;
}

public int getDbid()
{
    return m_nOldDbid;
}

public boolean isFirstShadow()
{
    return m_bFirstShadow;
}

public boolean isCSLostCollision()
{
    return m_bCSLostCollision;
}

public boolean isCSNewKeyCollision()
{
    return m_bCSLostNewKeyCollision;
}

/**
 * Can only set the flag; nothing but readExternal clears it.
 */
public void setCSNewKeyCollision()
{
    m_bCSLostNewKeyCollision = true;
}

public String getRowTimestamp()
{
    return m_sRowTimestamp;
}

public String getLocalTimestamp()
{
    return m_sLocalTimestamp;
}

public int getSequence()
{
    return m_nOldTranSq;
}

public int getRowopType()
{
    return m_nRowopType;
}

/**
 * Return a human-readable dump of the contents of ShadowRow.
 * 
 * @return text with contents of row fields
 */
 @Override
public String toString()
{
    StringBuffer sbShadowRow = new StringBuffer(64);

    sbShadowRow.append( "OldTranId = " + m_sOldTranId );
    sbShadowRow.append( "; OldDbid = " + m_nOldDbid );
    sbShadowRow.append( "; OldTranSq = " + m_nOldTranSq );
    sbShadowRow.append( "; First shadow = " );
    if ( m_bFirstShadow ) {
        sbShadowRow.append( "TRUE" );
    } else {
        sbShadowRow.append( "FALSE" );
    }
    sbShadowRow.append( "; CS lost collision = " );
    if ( m_bCSLostCollision ) {
        sbShadowRow.append( "TRUE" );
    } else {
        sbShadowRow.append( "FALSE" );
    }
    sbShadowRow.append( "; RowTimestamp = " + m_sRowTimestamp );
    sbShadowRow.append( "; RowopType = " + m_nRowopType );

    return sbShadowRow.toString();
}


};
