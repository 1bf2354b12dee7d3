/*
 * Extends ResyncRow with one boolean continuation flag, which callers read through isContinuation.
 * The flag is set by a constructor or restored by readExternal, and both constructors pass the
 * fixed value 2 to the superclass alongside the caller's arguments.
 */
package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * SyncResyncRow is a ResyncRow of the sync type. It adds an
 * "is continuation" flag.
 */
public class SyncResyncRow extends ResyncRow
{


//
// Member variables
//


static final long serialVersionUID = 6121993032438472342L;

private boolean m_bContinue;


//
// SyncResyncRow constructor
//
public SyncResyncRow( )
{
    // Leaves the flag false until readExternal fills it from a stream.
    return;
}

public SyncResyncRow( String sReqID, int nSrcServerID, String sSessionID, boolean bContinue )
{
    super( sReqID, nSrcServerID, 2, sSessionID );
    m_bContinue = bContinue;
    return;
}

public SyncResyncRow( String sReqID, int nSrcServerID, int nTrgServerID, String sSessionID,
                      long nResyncRowId, boolean bContinue )
{
    super( sReqID, nSrcServerID, nTrgServerID, 2, sSessionID, nResyncRowId );
    m_bContinue = bContinue;
    return;
}

 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    super.writeExternal( out );

    // Written after all superclass data, so readExternal must read it last to stay aligned with
    // the stream.
    out.writeBoolean( m_bContinue );
}

 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );

    m_bContinue = in.readBoolean();
}

public boolean isContinuation()
{
    return m_bContinue;
}


 @Override
public String toString()
{
    return "SyncResyncRow:\n" +
        "  " + super.toString() +
        " isContinuation=" + m_bContinue;
}


};  // End of SyncResyncRow class
