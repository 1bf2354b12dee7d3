package norrabex.oe;

import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;

/**
 * Keeps track of the progress of individual Oracle Log reader processes. One
 * meter is cached for each source server and request, and it holds the
 * LogReaderStatus and LogTransStatus of that reader.
 * 
 */
class OracleLogRetrieverProgressMeter extends RetrieveProgressMeter
{

    /**
     * Logger
     */
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(OracleLogRetrieverProgressMeter.class);

    // cache of meters by key

    static HashMap<String,OracleLogRetrieverProgressMeter> m_mapOracleLogRetrieverProgressMeter = new HashMap<String,OracleLogRetrieverProgressMeter>(
            10);

    /**
     * Final and created with the meter, so every caller of the getters shares the same status
     * objects for the meter's lifetime.
     */
    final LogReaderStatus m_LogReaderStatus = new LogReaderStatus();

    final LogTransStatus m_LogTransStatus = new LogTransStatus();

    /**
     * Construct a meter for the given source server and request.
     */
    private OracleLogRetrieverProgressMeter(OmniServer srcServer, Request req)
    {
        super(srcServer, req);
    }

    /*
     * Meters are cached, uniquely identified by the key of source server and
     * request.
     */
    static RetrieveProgressMeter createInstance(OmniServer srcServer, Request req)
    {
        String sKey = getKey(srcServer, req);
        OracleLogRetrieverProgressMeter retrProgressMeter;
        // Locks the base-class map, not this class's own map, so both maps change under one lock.
        // Any other access to m_mapOracleLogRetrieverProgressMeter needs the same lock.
        synchronized (m_mapRetrieveProgressMeters)
        {
            // Looked up in this class's own map so the cached meter keeps its Oracle type.
            // Repeated calls with the same key return the same instance.
            retrProgressMeter = m_mapOracleLogRetrieverProgressMeter.get(sKey);
            if (retrProgressMeter == null)
            {
                retrProgressMeter = new OracleLogRetrieverProgressMeter(srcServer, req);
                m_mapOracleLogRetrieverProgressMeter.put(sKey, retrProgressMeter);
                // Registered under the same key in the base map too, keeping both caches in step.
                m_mapRetrieveProgressMeters.put(sKey, retrProgressMeter);
            } // if no existing meter
        }
        return retrProgressMeter;
    }

    /**
     * @return the LogReaderStatus object for this reader.
     */
    LogReaderStatus getLogReaderStatus()
    {
        return m_LogReaderStatus;
    }

    /**
     * @return the LogTransStatus object for this reader.
     */
    LogTransStatus getLogTransStatus()
    {
        return m_LogTransStatus;
    }

    /**
     * @see norrabex.oe.RetrieveProgressMeter#init(norrabex.gdbc.GdbcConnection,
     *      norrabex.oe.support.OeComponentIF)
     */
    @Override
    void init(GdbcConnection dbmsConn, OeComponentIF callingComponent) throws GdbcSqlException
    {
        super.init(dbmsConn, callingComponent);
    }
}
