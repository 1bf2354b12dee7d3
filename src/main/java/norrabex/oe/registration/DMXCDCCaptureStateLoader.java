/*
 * Fills a CaptureStateCache with capture on/off states for one source server's tables, using the
 * DMXCDC source list rather than a database query. Both overridden query methods load that list
 * through getDMXCDCTableList, which turns any connector message into a CaptureStateLoadException.
 * For each source entry, the replication request is the first request for that server and table
 * whose distribution label equals the entry's target. The entry's state then either sets capture
 * on under that request's label or sets it off. The connection argument is never read.
 */
package norrabex.oe.registration;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.DMXCDCCaptureHelper;
import norrabex.oe.DMXCDCSourceInfo;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DMXCDCCaptureStateLoader extends CaptureStateLoader {
  /**
   * The catalog of messages.
   */
  private final static OmniMessages    omniMessages  = MessageLoader.getInstance()
      .getOmniMessages();
  private static final OmniLogger      LOG           = OmniLogger
      .getOmniLogger(DMXCDCCaptureStateLoader.class);


  /**
   * Protected constructor.
   * 
   * @param server
   */
  protected DMXCDCCaptureStateLoader(OmniServer server) {
    super(server);
  }

  
  /**
   * The helper reports problems by adding them to messageList, and any message at all counts as
   * failure, even if a source list came back. Each message is logged and appended with a trailing
   * newline, so messages "x" and "y" give the exception text "x\ny\n", tagged with the server
   * label.
   */
  private List<DMXCDCSourceInfo> getDMXCDCTableList() throws CaptureStateLoadException{   
	  List<ConnectorMessage> messageList = new ArrayList<>();
	  List<DMXCDCSourceInfo> sourceInfoList = DMXCDCCaptureHelper.getDMXCDCSourceList(m_server, messageList);
	  if(!messageList.isEmpty()) {
		  StringBuilder errors = new StringBuilder();
		  for(ConnectorMessage msg : messageList) {
			  LOG.logError(msg.getMessage());
			  errors.append(msg.getMessage()+"\n");
		  }
		  throw  new CaptureStateLoadException(m_server.getServerLabel(), errors.toString());
	  }
	  return sourceInfoList;
  }

	
  /**
   * Private overload that does the work for the overridden all-tables query. If the source list
   * cannot be loaded, every table already in the cache is set off before the exception is
   * rethrown, so no known table is left in its previous state.
   */
  private void queryAllTables(CaptureStateCache cache) throws CaptureStateLoadException {	  
	List<DMXCDCSourceInfo> sourceList = null;
	try {
		sourceList = getDMXCDCTableList();
	}catch(CaptureStateLoadException e){
    	for (String tableName : cache.getAllTables()) { 
    		cache.setCaptureOff(tableName, true, true);
    	}
    	throw e;
    }	
    if(sourceList != null) {
	    for (DMXCDCSourceInfo sourceInfo : sourceList) {
	    	Request request = null;
	    	// Only the first request whose distribution label equals the entry's target is used. A
	    	// null array or no match leaves request null and sends the entry to the warning
	    	// branch.
	    	Request[] replRequests = OmniMetaData.getInstance().getReplRequestsForSourceServerAndTable(m_server.getServerLabel(), sourceInfo.getSourceName());
	        if(replRequests != null) {
	        	for(Request req:replRequests) {
		        	if(req.getDistribution().getLabel().equals(sourceInfo.getTarget())) {
		        		request = req;
		        		break;
		        	}
		        }
	        }
	        if(request != null) {
	        	// States are lower-cased before comparing, so "ACTIVE" sets capture on under the
	        	// request's label, while "pending" and "inactive" both set it off. A null state or
	        	// any other value leaves the cache entry as it was.
	        	if(sourceInfo.getState() != null) {
			        String tableState = sourceInfo.getState().toLowerCase();
			        if(tableState.equals("active")) {
		        		cache.setCaptureOn(sourceInfo.getSourceName(),request.getLabel(), false);
		        	}else if(tableState.equals("pending")) {
		        		cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
		        	}else if(tableState.equals("inactive")) {
		        		cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
		        	}
		        }
	        }else {
	        	// A source entry with no matching request is logged as a warning naming the
	        	// target, the table and the state, and the table is still set off.
	        	String publisherame = sourceInfo.getTarget();	  
	            Object[] msgArgs = { publisherame,sourceInfo.getSourceName(),sourceInfo.getState() };
	            String response = omniMessages.rmDmxCdcRequestForPublisherTable(msgArgs);
	            LOG.logWarning (response, true);
	        	cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
	        }
	      }
    }
  }

  /**
   * Query all tables
   * 
   * @param conn
   * @param cache
   * @throws CaptureStateLoadException
   */
  @Override
  protected void queryAllTables(GdbcConnection conn, CaptureStateCache cache)
      throws CaptureStateLoadException {
    queryAllTables(cache);
  }

  /**
   * Query a given table
   * 
   * @param tableName
   * @throws CaptureStateLoadException
   */
  @Override
  protected void queryTable(DbmsEntityName tableName, GdbcConnection conn, CaptureStateCache cache)
      throws CaptureStateLoadException {
		// Unlike the all-tables path, a load failure here propagates without changing the cache.
		// The whole list is fetched and scanned for entries whose source name exactly equals the
		// table's full name.
		List<DMXCDCSourceInfo> sourceList = getDMXCDCTableList();
	    if(sourceList != null) {
		    for (DMXCDCSourceInfo sourceInfo : sourceList) {
		    	if(sourceInfo.getSourceName().equals(tableName.getFullName())) {
		    		// The target is compared with the distribution label as it is.
		    		String targerPublisherName = sourceInfo.getTarget();
		    		// An entry with a null target cannot be matched to any request, so the table
		    		// is set off directly in the else branch.
		    		if( targerPublisherName != null) {
						Request request = null;
						Request[] replRequests = OmniMetaData.getInstance().getReplRequestsForSourceServerAndTable(m_server.getServerLabel(), tableName.getFullName());
				        if(replRequests != null) {
				        	for(Request req:replRequests) {
					        	if(req.getDistribution().getLabel().equals(targerPublisherName)) {
					        		request = req;
					        		break;
					        	}
					        }
				        }
				        if(request != null) {
				        	String tableState = sourceInfo.getState() != null ? sourceInfo.getState().toLowerCase() : null;
					        if( tableState != null) {
					        	if(tableState.equals("active")) {
					        		cache.setCaptureOn(tableName.getFullName(),request.getLabel(), false);
					        	}else if(tableState.equals("pending")) {
					        		cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
					        	}else if(tableState.equals("inactive")) {
					        		cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
					        	}
					        }
				        }else {
				        	String publisherame = sourceInfo.getTarget();	  
					        Object[] msgArgs = { publisherame,sourceInfo.getSourceName(),sourceInfo.getState() };
					        String response = omniMessages.rmDmxCdcRequestForPublisherTable(msgArgs);
					        LOG.logWarning (response, true);
				        	cache.setCaptureOff(sourceInfo.getSourceName(), true, false);
				        	// Returning stops the scan, so no later entry for the same table is
				        	// examined once a request is missing. When a request is found, the
				        	// loop continues and a later entry may overwrite the state.
				        	return;
				       }
				      }else {
				    	  cache.setCaptureOff(tableName.getFullName(), true, false);
						}
		            }
		      }
	    }
  }

/**
 * Returns null, and neither query method here uses the connection it is given.
 */
@Override
protected GdbcConnection getDbmsConnection() throws GdbcSqlException {
		return null;
}
}
