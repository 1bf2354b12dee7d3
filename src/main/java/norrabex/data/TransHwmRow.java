package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Control row used to report a High Water Mark.
 * 
 * Contains a transaction timestamp for the High Water Mark.
 */
public class TransHwmRow extends ControlRow
{

//
// Member variables
//
static final long serialVersionUID = 3981527713815569966L;
private String m_sHwmTimestamp;

/**
 * Constructor for a High Water Mark row.
 *  
 * @param sReqID the request ID for this batch being sent
 * @param nSrcServerID the DBID of the source server
 * @param sHwmTimestamp a String containing the HWM timestamp
 */
public TransHwmRow( String sReqID, int nSrcServerID, String sHwmTimestamp )
{
    super( sReqID, nSrcServerID, 1 );

    // Stored as given, with no format or null check.
    m_sHwmTimestamp = sHwmTimestamp;
    return;
}

/**
 * Constructor for a High Water Mark row.
 *  
 * @param sReqID the request ID for this batch being sent
 * @param nSrcServerID the DBID of the source server
 * @param nTgtServerID the DBID of the target server
 * @param sHwmTimestamp a String containing the HWM timestamp
 */
public TransHwmRow( String sReqID, int nSrcServerID, int nTgtServerID, String sHwmTimestamp )
{
    // Unlike the three-argument constructor, this one also passes a target server DBID to
    // ControlRow. Both pass 1.
    super( sReqID, nSrcServerID, nTgtServerID, 1 );

    m_sHwmTimestamp = sHwmTimestamp;
    return;
}

/**
 * No-argument constructor for TransHwmRow, so Object streams can create empty object.
 * 
 * Object is populated by an object reader by calling the readExternal() method.
 */
public TransHwmRow( )
{
}

 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    super.writeExternal( out );

    // The timestamp follows the superclass data, and readExternal must read it at the same point.
    // A null timestamp is written and read back as null.
    out.writeObject( m_sHwmTimestamp );
}

 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );

    m_sHwmTimestamp = ( String ) in.readObject();
}


/**
 * This method returns the HWM timestamp.
 * 
 * @return a String object containing the HWM timestamp for this row 
 */
public String getHwmTimestamp()
{
    return m_sHwmTimestamp;
}


/**
 * Returns a human-readable representation of this TransHwmRow.
 *
 * @return	A String representation of this TransHwmRow object
 */
 @Override
public String toString()
{
    return "TransHWMRow:\n" + super.toString() +
	   "\n  HWM Timestamp = " + m_sHwmTimestamp;
}

};  // End of TransHwmRow class
