/*
 * Gathers the apply settings for one target server and request: apply mode, error mode, protected
 * resolution type, access method, cache size, commit thresholds, statement limits, retry interval,
 * batch size and table mappings. Two static factories differ only in how the apply mode is chosen.
 * The private constructor then derives everything else from the server type, the request and
 * ComponentProperties. No shown method changes a value after construction. checkRequestMappings
 * only logs.
 */
package norrabex.oe.applier;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.base.ProtectedResolutionType;
import norrabex.oe.support.ComponentProperties;

public class ChangeApplyProperties 
{
	public static final OmniLogger LOG=OmniLogger.getOmniLogger(ChangeApplyProperties.class);

	/**
	 * Access method codes held in m_typeAccessMethod and compared by the is...AccessMethod
	 * getters.
	 */
	private final int AM_UNKNOWN=0;
	private final int AM_SQL=1;
	private final int AM_LOAD=2;
	private final int AM_DATASTAGE=3;
	private final int AM_FILESYSTEM=4;			
	private final int AM_STREAMING=5;
	private final int AM_CLOUDDW=6;
	
	/**
	 * Both cache sizes are 5000, so today setCacheSize yields 5000 whichever branch it takes.
	 */
	private final int CACHE_SIZE_SQL_TRANSACTION=5000; 
	private final int CACHE_SIZE_STREAMING_TRANSACTION=5000; 	
	
	private final ChangeApplyMode	m_applyMode; 
	private final ErrorMode			m_errorMode; 
	private final ProtectedResolutionType m_typeResolution;
	/**
	 * Starts at 1 but is overwritten by setCacheSize in the constructor.
	 */
	private int			 m_cacheSize=1;
	private int			 m_typeAccessMethod=AM_UNKNOWN;
	private final int m_cntTransactionCommitThreshold;
	private final int m_cntTransactionCommitTimeoutThreshold; 
	private final boolean m_bProtectEnclosureChar; 	
	private final int m_nMaxOpenUpdateStmts; 
	private final int m_nUpdateStmtsCacheSize; 
	private final int m_nConnectionRetryInterval; 
	private final int m_nBatchSize; 			
	private TgtTableMap[] m_arrMappings=null; 

	/**
	 * Apply mode comes from the request itself, because passing null makes the constructor call
	 * getChangeApplyMode.
	 */
	static ChangeApplyProperties getChangeApplyProperties(OmniServer tgtServer, Request request)
	{
		return new ChangeApplyProperties(tgtServer, request, null); 
	}
	
	/**
	 * The request must be a SyncRequest, or the cast throws ClassCastException. The apply mode
	 * then comes from the sync pre-copy end mode.
	 */
	static ChangeApplyProperties getSyncChangeApplyProperties(OmniServer tgtServer, Request request)
	{
		SyncRequest syncRequest=(SyncRequest)request;				
		return new ChangeApplyProperties(tgtServer, request, 
				ChangeApplyMode.getSyncPreCopyEndApplyMode(syncRequest)); 
	}
	
	/**
	 * A non-null applyMode overrides the one derived from the request.
	 */
	private ChangeApplyProperties(OmniServer tgtServer, Request request, 
			ChangeApplyMode applyMode)
	{
		if (applyMode!=null)
		{
			m_applyMode=applyMode; 
		}
		else //general approach
		{
			m_applyMode=ChangeApplyMode.getChangeApplyMode(request); 
		}
		
		// Branch order sets precedence. For example, a sync request to a streaming server uses the
		// stream error mode, and a sync request to Teradata uses the sync error mode, because both
		// checks come before the Teradata one.
		if (tgtServer.isStreaming())
		{
			m_errorMode=ErrorMode.getChangeErrorMode(request.getRepStreamErrorMode());
		}
		else if (request.getRequestType()==RequestIF.SYNC_REQUEST)
		{
			m_errorMode=ErrorMode.getChangeErrorMode(((SyncRequest)request).getRepErrorMode());						
		}
		else if (tgtServer.isTeradata())
		{
			// Only non-sync requests reach this branch, and the cast assumes they are RepRequests.
			if (((RepRequest)request).isFastRepToBeUsed()) //FastRep used
			{				
				m_errorMode=ErrorMode.getChangeErrorMode(((RepRequest)request).getFastRepErrorMode());
			}
			else
			{
				m_errorMode=ErrorMode.getChangeErrorMode(request.getErrorMode());				
			}
		}
		else
		{
			m_errorMode=ErrorMode.getChangeErrorMode(request.getErrorMode());
		}
		
		m_typeResolution=ProtectedResolutionType.getProtectedResolutionType(request);		
		// setAccessMethod must run before setCacheSize, which reads m_typeAccessMethod.
		setAccessMethod(tgtServer, request);
		setCacheSize(); 
		
		// Some limits are read per server and request, others per server only.
		ComponentProperties props = ComponentProperties.getInstance();
		int nRequestId = request.getRequestNumber(); 
		m_cntTransactionCommitThreshold=props.getTransactionCommitThreshold(tgtServer.getServerId(), nRequestId);
		m_cntTransactionCommitTimeoutThreshold=props.getTransactionCommitTimeoutThreshold(tgtServer.getServerId(), nRequestId);
		m_nMaxOpenUpdateStmts=props.getMaxOpenUpdateStmts(tgtServer.getServerId());
		m_nUpdateStmtsCacheSize=props.getUpdateStmtsCacheSize(tgtServer.getServerId());
		m_nConnectionRetryInterval=props.getApplierConnectionRetryInterval(tgtServer.getServerId(), nRequestId); 
		m_nBatchSize=props.getApplierBatchSize(tgtServer.getServerId(), nRequestId); 
		m_bProtectEnclosureChar = props.getProtectEnclosureChar(tgtServer.getServerId()); 
		// Changes state on the shared tgtServer object, not on these properties.
		if (tgtServer.isPostgres())
		{
			tgtServer.setPostgresAutosave(props.getPostgresAutoSave(tgtServer.getServerId()));
		}
		
		// Null is allowed here; checkRequestMappings then does nothing.
		m_arrMappings=request.getTargetTableMappingForTargetServer(tgtServer.getLabel());
	}	
	
	ChangeApplyMode getApplyMode()
	{
		return m_applyMode;
	}
	
	ErrorMode getErrorMode()
	{
		return m_errorMode;
	}
	
	int getCacheSize()
	{
		return m_cacheSize;
	}

	ProtectedResolutionType getProtectedResolutionType()
	{
		return m_typeResolution; 
	}
	
	int getTransactionCommitTimeoutThreshold()
	{
		return m_cntTransactionCommitTimeoutThreshold; 
	}
	
	boolean getProtectEnclosureChar()
	{
		return m_bProtectEnclosureChar;
	}
	
	int getTransactionCommitThresholdCount()
	{
		return m_cntTransactionCommitThreshold;
	}
	
	int getMaxOpenUpdateStmts()
	{
		return m_nMaxOpenUpdateStmts; 
	}
	
	int getUpdateStmtsCacheSize()
	{
		return m_nUpdateStmtsCacheSize; 
	}
	
	int getConnectionRetryInterval()
	{
		return m_nConnectionRetryInterval;
	}
	
	int getApplierBatchSize()
	{
		return m_nBatchSize;
	}
	
	/**
	 * Logs one warning for each mapping with suppress delete set. Nothing is changed or rejected.
	 */
	void checkRequestMappings()
	{
		if (m_arrMappings==null) return;
		TgtTableMap mapping;
		for (int ii=0; ii<m_arrMappings.length; ++ii)
		{
			mapping=m_arrMappings[ii];
			if (mapping.isSuppressDelete()) // warn only
			{
				LOG.logWarning("The mapping "+mapping.getTTMID()+" from source table "+mapping.getSourceTableName()+
					" to target table "+mapping.getTargetTableName()+" has 'suppress delete' option set."); 
			}
		}
	}
	
	boolean isSqlAccessMethod()
	{
		return m_typeAccessMethod==AM_SQL;
	}
	
	boolean isLoadAccessMethod()
	{
		return m_typeAccessMethod==AM_LOAD;
	}
	
	boolean isDataStageAccessMethod()
	{
		return m_typeAccessMethod==AM_DATASTAGE;
	}
	
	boolean isFileSystemAccessMethod()
	{
		return m_typeAccessMethod==AM_FILESYSTEM;
	}
	
	boolean isStreamingAccessMethod()
	{
		return m_typeAccessMethod==AM_STREAMING;
	}

	boolean isCloudDWAccessMethod()
	{
		return m_typeAccessMethod==AM_CLOUDDW;
	}
	
	
	
	/**
	 * The first match wins. FastRep on a Teradata target yields AM_FILESYSTEM ahead of every
	 * server-type check, and a server matching none of the checks falls back to AM_SQL.
	 */
	private void setAccessMethod(OmniServer tgtServer, Request request)
	{
		boolean bUseLoad=false;
		RepRequest repRequest=null;
		if (request.isRepRequest())
		{
			repRequest=(RepRequest)request;
			if (repRequest.isFastRepToBeUsed())
			{
				if (tgtServer.isTeradata())
				{
					bUseLoad=true;
				}				
			}
		}
		if (bUseLoad)
		{
			m_typeAccessMethod=AM_FILESYSTEM;
		}
		else if (tgtServer.isDatastage())
		{
			m_typeAccessMethod=AM_DATASTAGE;
		}
		else if (tgtServer.isFileSystem())
		{
			m_typeAccessMethod=AM_FILESYSTEM;
		}
		else if (tgtServer.isStreaming())
		{
			m_typeAccessMethod=AM_STREAMING;
		}
		else if (tgtServer.isCloudDW())
		{
			m_typeAccessMethod=AM_CLOUDDW;
		}
		else
		{
			m_typeAccessMethod=AM_SQL;
		}
	}
	
	
	/**
	 * Reads the access method, so it must be called after setAccessMethod.
	 */
	private void setCacheSize()
	{
		if (m_typeAccessMethod==AM_STREAMING)
		{
			m_cacheSize=CACHE_SIZE_STREAMING_TRANSACTION;
		}
		else
		{
			m_cacheSize=CACHE_SIZE_SQL_TRANSACTION;
		}
	}
	
}
