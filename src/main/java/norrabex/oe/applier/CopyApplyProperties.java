/*
 * Derives the apply settings for a copy or sync request against one target server: apply mode,
 * error mode, access method, cache size and commit cycle. The constructor reads the apply mode and
 * the requested commit cycle from the request. It then picks an access method from the fast-load
 * flag, the target type and the apply mode. Cache size and commit cycle both follow from that
 * access method, so the three setters must run in that order. For Postgres targets it also pushes
 * the configured autosave setting onto the server object.
 */
package norrabex.oe.applier;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.CommitCycle;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.support.ComponentProperties;

public class CopyApplyProperties {

    /**
     * Access-method codes held in m_typeAccessMethod; setAccessMethod picks exactly one, and
     * AM_UNKNOWN lasts only until it runs.
     */
    private final int AM_UNKNOWN                = 0;
    private final int AM_SQL                    = 1;
    private final int AM_LOAD                   = 2;
    private final int AM_STREAMING              = 5;
    private final int AM_CLOUDDW                = 6;
    
    /**
     * Rows cached per table: setCacheSize gives streaming 5000, load 1 and every other method
     * 1000.
     */
    private final int CACHE_SIZE_STREAM_TABLE   = 5000;
    private final int CACHE_SIZE_SQL_TABLE      = 1000;
    private final int CACHE_SIZE_LOAD_TABLE     = 1;
    
    private final CopyApplyMode m_applyMode;
    private final ErrorMode     m_errorMode;
    
    private CommitCycle m_commitCycle;
    
    private int m_cacheSize = CACHE_SIZE_LOAD_TABLE;
    
    private int m_typeAccessMethod = AM_UNKNOWN;
    
    CopyApplyProperties(OmniServer tgtServer, Request request) {
        
        CommitCycle reqCycle = null;
        
        // Any request that is not a copy request is cast to SyncRequest, so another request type
        // would fail here with ClassCastException.
        if (request.isCopyRequest()) {
            
            CopyRequest cpyRequest = (CopyRequest)request;
            m_applyMode = CopyApplyMode.getCopyApplyMode(cpyRequest.getTargetApplyMode());
            reqCycle = CommitCycle.getCommitCycle(cpyRequest);
        }
        else {
            
            SyncRequest syncRequest = (SyncRequest)request;
            m_applyMode = CopyApplyMode.getCopyApplyMode(syncRequest.getTargetApplyMode());
            reqCycle = CommitCycle.getCommitCycle(syncRequest);    
            
        }
        
        
        m_errorMode = ErrorMode.getCopyErrorMode(request.getErrorMode());
        
        if(tgtServer.isPostgres()) {
            ComponentProperties props = ComponentProperties.getInstance();
            tgtServer.setPostgresAutosave(props.getPostgresAutoSave(tgtServer.getServerId()));
        }
        
        // setAccessMethod reads m_applyMode, so it must follow the assignments above; setCacheSize
        // and setCommitCycle read the chosen method, so they must follow it.
        setAccessMethod(tgtServer, request);
        setCacheSize();
        setCommitCycle(reqCycle);
    }
    
    CopyApplyMode getApplyMode() { return m_applyMode; }
    ErrorMode getErrorMode() { return m_errorMode; }
    
    CommitCycle getCommitCycle() { return m_commitCycle; }
    
    int getCacheSize() { return m_cacheSize; }
    
    boolean isSqlAccessMethod() {
        return (m_typeAccessMethod == AM_SQL); 
    }
    
    boolean isLoadAccessMethod() {
        return (m_typeAccessMethod == AM_LOAD);
    }
    
    boolean isStreamingAccessMethod() {
    	
    	return (m_typeAccessMethod == AM_STREAMING);
    }
    
    boolean isCloudDWAccessMethod() {

    	return (m_typeAccessMethod == AM_CLOUDDW);
    }
    
    /**
     * Works through fast load, target type and apply mode in turn. Example: a fast-load,
     * append-only copy to Oracle reaches AM_LOAD, while the same request to MSSQL ends as AM_SQL
     * because it does not delete on target.
     */
    private void setAccessMethod(OmniServer tgtServer, Request request) {
    	
        boolean bFastLoad = false;
        
        if (request instanceof CopyRequest) {
            bFastLoad = ((CopyRequest)request).isFastLoad();
        }
        else if (request instanceof SyncRequest) {
            bFastLoad = ((SyncRequest)request).isFastLoad();
        }
        
        // not fast load
        if (!bFastLoad) {
        	// Without fast load, streaming and cloud DW targets keep their own methods and every
        	// other target uses SQL.
        	if(tgtServer.isStreaming()) {
        		m_typeAccessMethod = AM_STREAMING;
        	} else if (tgtServer.isCloudDW()) {
            	m_typeAccessMethod = AM_CLOUDDW;
        	} else {
            	m_typeAccessMethod = AM_SQL;
            }
            return;
        }
        
        if (tgtServer.isStreaming()) {
            m_typeAccessMethod = AM_STREAMING;
            return;
        }
        else if (tgtServer.isCloudDW()) {
        	m_typeAccessMethod = AM_CLOUDDW;
            return;
       }

        // Fast load can only become load for these six target types; any other target falls back
        // to SQL.
        if ( !tgtServer.isOracle() &&
             !tgtServer.isMSSQL()  &&
             !tgtServer.isTeradata() && 
             !tgtServer.isMySQL()  && 
             !tgtServer.isAzure() &&
             !tgtServer.isPostgres()) {
            m_typeAccessMethod = AM_SQL;
            return;
        }

        // not insert or delete on target
        if (!m_applyMode.isAppendOnly() && !m_applyMode.isDeleteOnTarget()) {
            m_typeAccessMethod = AM_SQL;
            return;
        }
        
        // MSSQL and Postgres targets use sql unless deleting on target
        if ((tgtServer.isMSSQL() || tgtServer.isPostgres()) && !m_applyMode.isDeleteOnTarget()) {
            m_typeAccessMethod = AM_SQL;
            return;
        }
        


        m_typeAccessMethod = AM_LOAD;
    }
    
    private void setCacheSize() {
        
        if (m_typeAccessMethod == AM_LOAD)
            m_cacheSize = CACHE_SIZE_LOAD_TABLE;
        else if (m_typeAccessMethod == AM_STREAMING)
            m_cacheSize = CACHE_SIZE_STREAM_TABLE;
        else
            m_cacheSize = CACHE_SIZE_SQL_TABLE;
    }
    
    
    private void setCommitCycle(CommitCycle commitCycle) {

    	// Load ignores the requested cycle and commits all tables together; every other method
    	// keeps the cycle taken from the request.
    	if (m_typeAccessMethod == AM_LOAD) {
            m_commitCycle = CommitCycle.getCommitCycleCommitAllTables();
    	} else {
    	    m_commitCycle = commitCycle;
    	}

    }
}
