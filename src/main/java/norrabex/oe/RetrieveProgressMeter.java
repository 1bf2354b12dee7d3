package norrabex.oe;

import java.util.HashMap;

import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.oe.support.OeComponentIF;

/**
 * This is a base class that keeps track of where we are in retrieving from
 * a source database.  Meters are kept per source server and request.
 */
public class RetrieveProgressMeter
{
	/**
	 * One meter per source server and request, keyed by getKey(). Every access synchronizes on the
	 * map itself.
	 */
	static HashMap<String, RetrieveProgressMeter> m_mapRetrieveProgressMeters = 
		new HashMap<String, RetrieveProgressMeter>(10);
	
	// Store the server id
   	final int m_nServerId;
   	final int m_nRequestId;
	
    /**
     * A data structure to support the basic management functions of this
     *  retriever component.
     */
    final TransReaderStatus m_tranStatus;
    
    /**
     * A lock object guarding reset of the transaction status.
     */
    Object m_objResetLock;
    
    protected String m_sFullyQualifiedMetabaseOwner = null;

    /**
     * The Constructor, records the metabase owner and ids and creates our
     * TransReaderStatus instance.  It is package-private so that only
     * routines in this package can create an instance.
     */
    RetrieveProgressMeter(OmniServer srcServer, Request req)
    {
    	MetabaseInfo metaInfo = srcServer.getMetabaseInfo();
    	if (metaInfo != null)
    		m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner(); 
    	
    	m_nServerId = srcServer.getServerId();
    	m_nRequestId = req.getRequestNumber();  
    	m_tranStatus = new TransReaderStatus();
    	// Only reset() takes this lock; the other transaction status calls here go through without
    	// it.
    	m_objResetLock = new Object();
    }
    
    static RetrieveProgressMeter
    	getInstance(OmniServer srcServer, Request req)
    {
    	RetrieveProgressMeter meter;
    	String sKey;
    	
    	sKey = getKey(srcServer,req);
    	
    	synchronized(m_mapRetrieveProgressMeters)
    	{
    		// Returns null when createInstance() has not yet run for this server and request.
    		meter = m_mapRetrieveProgressMeters.get(sKey);
    	}
    	
    	return meter;
    }

    static RetrieveProgressMeter
    	createInstance(OmniServer srcServer, Request req)
    {
    	RetrieveProgressMeter retrProgressMeter;
    	String sKey;

    	sKey = getKey(srcServer,req);

    	synchronized(m_mapRetrieveProgressMeters)
    	{
    		// The lookup and the insert happen under one lock, so concurrent callers for the same
    		// key all receive the same meter.
    		retrProgressMeter = m_mapRetrieveProgressMeters.get(sKey);
    		if( retrProgressMeter == null)
    		{
    			retrProgressMeter = new RetrieveProgressMeter(srcServer, req);

    			m_mapRetrieveProgressMeters.put(sKey, retrProgressMeter);
    		}
    	}
    	return retrProgressMeter;
    }

    /**
     * Returns the status object kept by this meter.
     * @return TransReaderStatus
     */
    TransReaderStatus getTransReaderStatus()
    {   
    	return m_tranStatus;
    }

    void addTran(Transaction tran)
    {	
		m_tranStatus.addTran(tran);
    }
    
    void addPartialTran(TransactionRow tranRow)
    {
    	m_tranStatus.addPartialTran(tranRow);
    }

    boolean isProcessedTran(Transaction tran, int nSeq)
    {   
    	return m_tranStatus.isProcessedTran(tran, nSeq);
    }

    String getTimestampHWM()
    {
    	return m_tranStatus.getTimestampHWM();
    }
    
    /**
     * Hook for subclasses to write the transactions seen so far to the
     *  database indicated by the passed dbmsConn.  The base implementation
     *  does nothing.
     * @param dbmsConn    the dbmsConn of the interface associated with us.
     * @throws GdbcSqlException
     */
    void updateProcessedTransactions(GdbcConnection dbmsConn, OeComponentIF callingComponent)
    throws GdbcSqlException
    {
    	// The base meter keeps nothing in the database, so this hook and
    	// removeProcessedTransactions() do nothing.
    	return;
    }

    void removeProcessedTransactions()
    {
    	return;
    }


    /**
     * Initializes the meter; the base implementation only resets the
     * transaction status.
     * 
     * @param dbmsConn    the dbmsConn of the interface associated with us.
     * @throws GdbcSqlException
     */
    void init(GdbcConnection dbmsConn, OeComponentIF callingComponent)
    throws GdbcSqlException
    {
    	// The base class only resets the status and does not use dbmsConn or the calling
    	// component.
    	reset();
    	// just do the updateProcessedTransactions call in the derived classes
    }

    void reset()
    {
    	synchronized(m_objResetLock)
    	{
    		m_tranStatus.reset();
    	}
    }

    static String getKey(OmniServer srcServer, Request req)
    {
    	// The key joins server label and request label with a dot; server "SRC" and request "REQ9"
    	// give "SRC.REQ9". Two pairs whose labels join to the same string share one meter.
    	return srcServer.getServerLabel() + "." + req.getLabel();
    }
}
