package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Control row to request that a server or client terminate.
 */
public class TerminateRequestRow extends ControlRow
{


//
// Member variables
//
static final long serialVersionUID = 8514399464679562960L;
private String m_sSessionID;

/**
 * Data row to terminate a server and/or client.
 *  
 * @param sReqID ID of this request
 * @param nSrcServerID ID of the source server for this request
 * @param sSessionID ServerSession ID value for this requesting server session
 */
public TerminateRequestRow( String sReqID, int nSrcServerID, String sSessionID )
{
    super( sReqID, nSrcServerID, 0 );

    m_sSessionID = sSessionID;

    // Only this constructor sets the inherited override flag; the no-argument constructor does not
    // set it itself.
    m_bOverrideDisabledChannel = true;
    return;
}

/**
 * No-argument constructor for TerminateRequestRow, so Object streams can create empty object.
 * 
 * Object is populated by an object reader by calling the readExternal() method.
 */
public TerminateRequestRow( )
{
}

/**
 * Write object data for this object to an ObjectOutput stream.
 * This will call the superclass's writeExternal method and then write
 * all data for the complete object to the open stream.
 */
 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    super.writeExternal( out );

    // Written after the superclass data and read back at the same point in readExternal. A null
    // session ID is written and read back as null.
    out.writeObject( m_sSessionID );
    
    return;
}

/**
 * Read object data for this object from an ObjectInput stream.
 * This will call the superclass's readExternal method and then read
 * all data for the complete object from the open stream.
 */
 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );

    // Must stay in step with writeExternal; a stream holding another type here fails the cast.
    m_sSessionID = (String)in.readObject();
    
    return;
}


/**
 * Retrieve the ServerSession ID for the requesting server.
 *  
 * @return the ServerSession ID value
 */
public String getSessionID( )
{
    return m_sSessionID;
}


 @Override
public String toString()
{
    return "TerminateRequest:\n  " + super.toString() +
           "; Session ID: " + m_sSessionID;
}

};  // End of TerminateRequestRow class
