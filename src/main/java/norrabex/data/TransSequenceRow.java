package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Control row used to indicate the sequence number of a transaction.
 * 
 * A flag marks whether the sequence number represents the true High Water Mark.
 */
public class TransSequenceRow extends ControlRow
{


//
// Member variables
//

static final long serialVersionUID = 3980840866261929278L;

/**
 * False by default, also for instances from the no-argument constructor until readExternal runs.
 */
private boolean m_bTrueHWM;
private long m_lTransSeq;

/**
 * Constructor for row containing sequence number for a transaction
 *  
 * @param sReqID the request ID for this batch being sent
 * @param nSrcServerID the DBID of the source server
 * @param lTransSeq the sequence number of the transaction being sent
 */
public TransSequenceRow( String sReqID, int nSrcServerID, long lTransSeq )
{
    super( sReqID, nSrcServerID, 1 );

    // New rows never start as the true HWM; a caller must call setTrueHWM.
    m_bTrueHWM = false;
    m_lTransSeq = lTransSeq;
    return;
}

/**
 * Constructor for row containing sequence number for a transaction.
 *  
 * @param sReqID the request ID for this batch being sent
 * @param nSrcServerID the DBID of the source server
 * @param nTgtServerID the DBID of the target server
 * @param lTransSeq the sequence number of the transaction being sent
 */
public TransSequenceRow( String sReqID, int nSrcServerID, int nTgtServerID, long lTransSeq )
{
    // Also passes the target server DBID; both constructors pass 1 to ControlRow.
    super( sReqID, nSrcServerID, nTgtServerID, 1 );

    m_bTrueHWM = false;
    m_lTransSeq = lTransSeq;
    return;
}

/**
 * No-argument constructor for TransSequenceRow, so Object streams can create empty object.
 * 
 * Object is populated by an object reader by calling the readExternal() method.
 */
public TransSequenceRow( )
{
}

 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    super.writeExternal( out );
    // The sequence is written before the flag, after the superclass data. readExternal reads in
    // the same order, so both must change together.
    out.writeLong( m_lTransSeq );
    out.writeBoolean( m_bTrueHWM );
    return;
}

 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );
    m_lTransSeq = in.readLong();
    m_bTrueHWM = in.readBoolean();
    return;
}


/**
 * Simple method to retrieve the transaction sequence number
 *
 * @return	Sequence number
 */
public long getTransSequence( )
{
	return m_lTransSeq;
}

/**
 * Method to set flag indicating the sequence number included in a row
 * actually represents our High Water Mark
 */
public void setTrueHWM( )
{
	// One-way: nothing but readExternal clears the flag.
	m_bTrueHWM = true;
}

/**
 * Method to test whether flag indicating the sequence number included in a row
 * actually represents our High Water Mark.
 * 
 * @return true if the sequence number may be used for HighWaterMark purposes
 */
public boolean isTrueHWM( )
{
	return m_bTrueHWM;
}


/**
 * Returns a human-readable representation of this TransSequenceRow.
 *
 * @return	A String representation of this TransSequenceRow object
 */
 @Override
public String toString()
{
    return "TransSequenceRow:\n" + super.toString() +
	   "\n  Sequence number: " + m_lTransSeq +
	   "; True HWM: " + (m_bTrueHWM ? "true" : "false");
}

};  // End of TransSequenceRow class
