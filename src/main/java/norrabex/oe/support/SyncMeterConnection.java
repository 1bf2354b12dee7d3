package norrabex.oe.support;

import norrabex.gdbc.GdbcConnection;

/**
 * Simple holder for the GdbcConnection used by a sync meter.
 */
public class SyncMeterConnection
{
    private GdbcConnection m_gdbcConn = null;

    public SyncMeterConnection( GdbcConnection gdbcConn )
    {
        m_gdbcConn = gdbcConn;
    }
    
    public GdbcConnection getGdbcConnection()
    {
        return m_gdbcConn;
    }

    /**
     * SyncMeter fetches the connection on every call, so a replacement applies to its next
     * statement.
     */
    public void setGdbcConnection( GdbcConnection gdbcConn )
    {
        this.m_gdbcConn = gdbcConn;
    }
}
