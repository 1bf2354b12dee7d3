/*
 * Keeps a registry of data-flow collections keyed by model name, plus a current collection that
 * the no-argument getInstance returns; createInstance and setCurrentInstance change which one is
 * current. Each collection holds maps of distributions, requests, target table maps, column maps
 * and path groups, which callers install through setters or readExternal before lookups use them.
 * Requests are indexed twice, by label and by request number, and addRequest, removeRequest and
 * readExternal update both indexes. Query methods scan map values one by one and return results in
 * HashMap iteration order, which is not fixed.
 */
package norrabex.dataflow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.metadata.OmniHost;

public class DataFlowCollection
{
	private String m_sModelName;
	
	/**
	 * This map and the request, target table, column and path group maps stay null until a setter
	 * or readExternal supplies them, so lookups on them must come after that.
	 */
	private HashMap<String, Distribution> m_distributionMap;
	
	private HashMap<String, Request> m_requestMap;
	/**
	 * Secondary index of requests by request number; it is not serialized and readExternal
	 * rebuilds it from m_requestMap.
	 */
	private HashMap<Integer, Request> m_requestIDMap;
	
	private HashMap<String, TgtTableMap> m_ttmMap;
	private HashMap<String, ColumnMap> m_columnMap;
	private HashMap<String, String> m_colSrcTblMap;
	private HashMap<String, String> m_colTgtTblMap;
	
	private HashMap<String, PathGroup> m_pathGroupMap;
	/**
	 * Kept free of duplicates by addSourceHostFromPath, in insertion order.
	 */
	private ArrayList<String> m_listSrcHostsFromPaths;
	
	/**
	 * Static registry shared by all threads through the synchronized static methods, with one
	 * collection per model name.
	 */
	private static HashMap<String,DataFlowCollection> m_mapInstances = new HashMap<String,DataFlowCollection>();
	/**
	 * Current collection for getInstance(); null before any createInstance, or after
	 * setCurrentInstance with an unregistered name.
	 */
	private static DataFlowCollection m_singleInstance;
	
	
	/**
	 * Creates only the two column-to-table maps and the source host list; the other maps are
	 * supplied later.
	 */
	private DataFlowCollection(String sModelName)
	{
		m_sModelName = sModelName;
		m_colSrcTblMap = new HashMap<String, String>();
		m_colTgtTblMap = new HashMap<String, String>();
		m_listSrcHostsFromPaths = new ArrayList<String>();
	}
	
	/**
	 * Returns the registered collection for the name if there is one, otherwise registers a new
	 * one; either way it becomes current, so two calls with "A" return the same object both times.
	 */
	public static synchronized DataFlowCollection createInstance (String sModelName)
	{
		DataFlowCollection dfc = null;
		
		if(!m_mapInstances.containsKey(sModelName)){
			dfc = new DataFlowCollection(sModelName);
			m_mapInstances.put(sModelName, dfc);
		} else {
			dfc = m_mapInstances.get(sModelName);
		}
		m_singleInstance = dfc;
		return dfc;
	}
	
	/**
	 * Returns null when nothing is registered under the name and does not change the current
	 * instance.
	 */
	public static synchronized DataFlowCollection getInstance(String sModelName)
	{
		return m_mapInstances.get(sModelName);
	}

	public static synchronized DataFlowCollection getInstance()
	{
		return m_singleInstance;
	}
	
	/**
	 * An unregistered name makes the current instance null.
	 */
	public static synchronized void setCurrentInstance (String sModelName)
	{
		m_singleInstance = m_mapInstances.get(sModelName);
	}
	
	/**
	 * Only unregisters; if the removed collection was current, getInstance() still returns it.
	 */
	public static synchronized void removeInstance (String sModelName)
	{
		m_mapInstances.remove(sModelName);
	}
	
	public void setDistributionMap(HashMap<String, Distribution> distributionMap)
	{
		m_distributionMap = distributionMap;
	}
	
	public Distribution getDistribution(String sDistLabel)
	{
		return m_distributionMap.get(sDistLabel);
	}
	
	/**
	 * A null distribution is stored as a null value, so the label stays a key while
	 * getDistribution returns null for it.
	 */
	public void addDistribution(String sDistrib, Distribution distribution)
	{
		if(distribution == null){
			m_distributionMap.put(sDistrib, null);
		} else {
			m_distributionMap.put(sDistrib, distribution);
		}
	}
	
	public void setModelName(String sModelName)
	{
		m_sModelName = sModelName;
	}
	
	public void setRequestMap(HashMap<String, Request> requestMap)
	{
		m_requestMap = requestMap;
	}
	
	public void setRequestIDMap(HashMap<Integer, Request> requestIDMap)
	{
		m_requestIDMap = requestIDMap;
	}
	
	public void setPathGroupMap(HashMap<String, PathGroup> pathGroupMap)
	{
		m_pathGroupMap = pathGroupMap;
	}
	
	public HashMap<String, PathGroup> getPathGroupMap()
	{
		return m_pathGroupMap;
	}
	
	public PathGroup getPathGroup(String sPathGroupLabel)
	{
		return m_pathGroupMap.get(sPathGroupLabel);
	}
	
	/**
	 * Searches the path groups in HashMap order and returns the first match; if two groups hold
	 * the same ID, which one wins is not fixed. Returns null when none matches.
	 */
	public Path getPath (String sPathID)
	{
		PathGroup pathGroup;
		Path path;
		
		Iterator<PathGroup> iter = m_pathGroupMap.values().iterator();
		while(iter.hasNext()){
			pathGroup = iter.next();
			path = pathGroup.getPath(sPathID);
			if(path != null){
				return path;
			}
		}
		return null;
	}
	
	/**
	 * Searches only path groups that report a gateway and returns the first path found for the
	 * host pair, otherwise null.
	 */
	public Path getPathForClient(OmniHost srcHost, OmniHost tgtHost)
	{
		PathGroup pathGroup;
		Path path;
		
		Iterator<PathGroup> iter = m_pathGroupMap.values().iterator();
		while(iter.hasNext()){
			pathGroup = iter.next();
			if(pathGroup.hasGateway()){
				path = pathGroup.getPath(srcHost, tgtHost);
				if(path != null){
					return path;
				}
			}
		}
		return null;
	}

	/**
	 * Read-only view backed by the live list, so later additions show through it.
	 */
	public List<String> getSourceHostsFromPaths()
	{
		return Collections.unmodifiableList(m_listSrcHostsFromPaths);
	}

	/**
	 * The linear contains check keeps each label once: adding "h1" twice leaves one entry.
	 */
	public void addSourceHostFromPath(String sHostLabel)
	{
		if (!m_listSrcHostsFromPaths.contains(sHostLabel)) 
			m_listSrcHostsFromPaths.add(sHostLabel);			
	}


	public void setTTMMap(HashMap<String, TgtTableMap> ttmMap)
	{
		m_ttmMap = ttmMap;
	}
	
	public HashMap<String, TgtTableMap> getTTMMap()
	{
		return m_ttmMap;
	}
	
	/**
	 * Same null handling as addDistribution: the ID stays a key mapped to null.
	 */
	public void addTTMID(String sTTMID, TgtTableMap TTM)
	{
		if(TTM == null){
			m_ttmMap.put(sTTMID, null);
		} else {
			m_ttmMap.put(sTTMID, TTM);
		}
	}
	
	public TgtTableMap getTTM(String sTTMID){
		return m_ttmMap.get(sTTMID);
	}

	
	public void setColumnMap(HashMap<String, ColumnMap> colValEvalMap){
		m_columnMap = colValEvalMap;
	}

	public ColumnMap getColumnMap(String sColMapLabel){
		return m_columnMap.get(sColMapLabel);
	}
	
	/**
	 * Returns a new list, so changing it does not touch the map; its order follows the HashMap.
	 */
	public List<String> getValidColumnMapLabels(){
		return new ArrayList<String>(m_columnMap.keySet());
	}

	public void addColumnMap(String sKey, ColumnMap columnMap){
		if(columnMap == null){
			m_columnMap.put(sKey, null);
		} else {
			m_columnMap.put(sKey, columnMap);
		}
	}
	
	public void putColMapSrcTable(String sColMapLbl, String sSrcTblName){
		m_colSrcTblMap.put(sColMapLbl, sSrcTblName);
	}

	public void putColMapTgtTable(String sColMapLbl, String sTgtTblName){
		m_colTgtTblMap.put(sColMapLbl, sTgtTblName);
	}

	/**
	 * Returns null both for an unknown label and for a label mapped to null.
	 */
	public String getSrcTblKeyFromColumnMap(String sColMapLbl){
		if(m_colSrcTblMap.containsKey(sColMapLbl)){
			return  m_colSrcTblMap.get(sColMapLbl);
		}
		return null;
	}
	
	public String getTgtTblKeyFromColumnMap(String sColMapLbl){
		if(m_colTgtTblMap.containsKey(sColMapLbl)){
			return  m_colTgtTblMap.get(sColMapLbl);
		}
		return null;
	}

	/**
	 * Checks every target table map against the source host and server labels; the list is empty
	 * when none match.
	 */
	public List<TgtTableMap> getTgtTableMap(String sHost, String sServer)
	{
		ArrayList<TgtTableMap> tgtTableMapList = new ArrayList<TgtTableMap>();
		Iterator<TgtTableMap> iter = m_ttmMap.values().iterator();
	    while (iter.hasNext()) {
	    	TgtTableMap ttm = iter.next();
	        if (ttm.getSourceHostLabel().equals(sHost) && ttm.getSourceServerLabel().equals(sServer)) {
	        	tgtTableMapList.add(ttm);
	        }
	    }

	    return tgtTableMapList;
	}

	/**
	 * Adds the source table name to the match, so all three values must be equal.
	 */
	public List<TgtTableMap> getTgtTableMap(String sHost, String sServer, String sTableName)
	{
		ArrayList<TgtTableMap> tgtTableMapList = new ArrayList<TgtTableMap>();
		Iterator<TgtTableMap> iter = m_ttmMap.values().iterator();
	    while (iter.hasNext()) {
	    	TgtTableMap ttm = iter.next();
	        if (ttm.getSourceHostLabel().equals(sHost) 
	        		&& ttm.getSourceServerLabel().equals(sServer)
	        		&& ttm.getSourceTableName().equals(sTableName)){
	        	tgtTableMapList.add(ttm);
	        }
	    }

	    return tgtTableMapList;
	}
	
	public TgtTableMap getTgtTableMap(String sTTMID)
	{
		return m_ttmMap.get(sTTMID);
	}


	/**
	 * Same scan as the source-side variant, but it compares the target host and server labels.
	 */
	public List<TgtTableMap> getTgtTableMapForTarget(String sHost, String sServer)
	{
		ArrayList<TgtTableMap> tgtTableMapList = new ArrayList<TgtTableMap>();
		Iterator<TgtTableMap> iter = m_ttmMap.values().iterator();
	    while (iter.hasNext()) {
	    	TgtTableMap ttm = iter.next();
	        if (ttm.getTargetHostLabel().equals(sHost) && ttm.getTargetServerLabel().equals(sServer)) {
	        	tgtTableMapList.add(ttm);
	        }
	    }

	    return tgtTableMapList;
	}

	/**
	 * Keeps requests whose source server has this ID and whose type is replication or sync; the
	 * temporary map keeps the first request seen for each label, so the array holds one request
	 * per label, in no fixed order.
	 */
	public Request[] getReplRequestsForSourceServer(int nSrcServerID)
	{
	    Request[] reqArray = m_requestMap.values().toArray(new Request[0]);
	    Request request;
	    HashMap<String, Request> reqMap = new HashMap<String, Request>();

	    for (int i = 0; i < reqArray.length; i++) 
	    {
	        request=reqArray[i];
	        if((request.isServerSource(nSrcServerID))
	            &&(request.getRequestType()==RequestIF.REP_REQUEST 
	                    || request.getRequestType()==RequestIF.SYNC_REQUEST)
	            &&(!reqMap.containsKey(request.getLabel()))) {
	            reqMap.put(request.getLabel(), request);
	        } 
	    }

	    return reqMap.values().toArray(new Request[0]);
	}


	public Request[] getReplRequestsForSourceServerAndTable(String sServerLabel, String sTableName)
	{
	    Request[] reqArray = m_requestMap.values().toArray(new Request[0]);
	    Request request;
	    HashMap<String, Request> reqMap = new HashMap<String, Request>();

	    for (int i = 0; i < reqArray.length; i++) 
	    {
	        request = reqArray[i];

	        if((request.isSourceTable(sServerLabel, sTableName))
	            &&(request.getRequestType() == RequestIF.REP_REQUEST || request.getRequestType() == RequestIF.SYNC_REQUEST)
	            &&(!reqMap.containsKey(request.getLabel())))
	            reqMap.put(request.getLabel(), request);
	    }

	    return reqMap.values().toArray(new Request[0]);
	}


	/**
	 * Unlike the replication variants, this applies no type filter and no label de-duplication.
	 */
	public Request[] getRequestsForSourceServer(int nSrcServerID)
	{	
		Request[] arAllRequests = m_requestMap.values().toArray(new Request[0]);
		Request currRequest;
		
		ArrayList<Request> arRequests = new ArrayList<Request>();
		
		int nNumRequests = 0;
		
		for(int i = 0; i < arAllRequests.length; ++i){
			currRequest = arAllRequests[i];	
			if(currRequest.isServerSource(nSrcServerID)){
				arRequests.add(currRequest);
			}				
		}
		
		return arRequests.toArray(new Request[nNumRequests]);
	}


	/**
	 * Requests whose source host has this label, one per request label.
	 */
	public Request[] getRequestWhereHostIsSource(String sSrcHostLabel)
	{
	    Request[] reqArray = m_requestMap.values().toArray(new Request[0]);
	    Request request;
	    HashMap<String, Request> reqMap = new HashMap<String, Request>();

	    for (int i = 0; i < reqArray.length; i++) 
	    {
	        request = reqArray[i];
	        if((request.isHostSource(sSrcHostLabel))&&(reqMap.containsKey(request.getLabel())==false))
	            reqMap.put(request.getLabel(), request);
	    }

	    return reqMap.values().toArray(new Request[0]);
	}
	
	
	public Request[] getRequestWhereHostIsTarget(String sTgtHostLabel)
	{
	    Request[] reqArray = m_requestMap.values().toArray(new Request[0]);
	    Request request;
	    HashMap<String, Request> reqMap = new HashMap<String, Request>();

	    for (int i = 0; i < reqArray.length; i++) 
	    {
	        request = reqArray[i];
	        if((request.isHostTarget(sTgtHostLabel))&&(reqMap.containsKey(request.getLabel())==false))
	            reqMap.put(request.getLabel(), request);
	    }

	    return reqMap.values().toArray(new Request[0]);
	}
	
	
	/**
	 * Includes a request when the host is its source or its target; a request with both ends on
	 * the host appears once.
	 */
	public Request[] getRequestsForHost(String sHostLabel)
	{
	    Request[] reqArray = m_requestMap.values().toArray(new Request[0]);
	    Request request;
	    HashMap<String, Request> reqMap = new HashMap<String, Request>();

	    for (int i = 0; i < reqArray.length; i++) 
	    {
	        request = reqArray[i];
	        if((request.isHostSource(sHostLabel)||request.isHostTarget(sHostLabel))&&(reqMap.containsKey(request.getLabel())==false))
	            reqMap.put(request.getLabel(), request);
	    }

	    return reqMap.values().toArray(new Request[0]);
	}
	
	

	/**
	 * Returns an empty array instead of failing when no request map has been set yet.
	 */
	public Request[] getRequests()
	{
	    if(m_requestMap==null)
	        return new Request[0];
	    Request[] tempArray = new Request[m_requestMap.size()];
	    tempArray = m_requestMap.values().toArray(tempArray);

	    return tempArray;
	}

	public Request getRequest(String sRequestLabel)
	{
		return m_requestMap.get(sRequestLabel);
	}

	/**
	 * A non-null request is indexed both by label and by its request number; a null one is stored
	 * only under the label, so getRequest(int) cannot reach it.
	 */
	public void addRequest(String sReqLabel, Request request)
	{
		if(request == null){
			m_requestMap.put(sReqLabel, null);
		} else {
			m_requestMap.put(sReqLabel, request);
			m_requestIDMap.put(request.getRequestNumber(), request);
		}
	}
	
	
	/**
	 * Looks the request up before removing it so that its number can also be dropped from the ID
	 * index.
	 */
	public void removeRequest(String sReqLabel)
	{
		Request request = m_requestMap.get(sReqLabel);
		m_requestMap.remove(sReqLabel);
		if(request != null) {
			m_requestIDMap.remove(request.getRequestNumber());
		}
	}
	
	
	public Request getRequest(int nRequestID)
	{
		return m_requestIDMap.get(nRequestID);
	}
	
	/**
	 * Writes six objects in a fixed order that readExternal reads back in the same order; the ID
	 * index, the column-to-table maps and the source host list are not written.
	 */
	public void writeExternal(ObjectOutput writeOut)
	throws IOException
	{
		writeOut.writeObject(m_sModelName);
		writeOut.writeObject(m_columnMap);
		writeOut.writeObject(m_ttmMap);
		writeOut.writeObject(m_distributionMap);
		writeOut.writeObject(m_requestMap);
		writeOut.writeObject(m_pathGroupMap);
	}


	/**
	 * Starts a fresh ID index, reads the maps in writeExternal order, then rebuilds the index from
	 * the request map; the column-to-table maps and source host list keep their current contents.
	 */
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput readIn)
	throws IOException, ClassNotFoundException
	{
		m_requestIDMap = new HashMap<Integer, Request>();
		
		m_sModelName = (String) readIn.readObject();
		m_columnMap = (HashMap<String, ColumnMap>) readIn.readObject();
		m_ttmMap = (HashMap<String, TgtTableMap>) readIn.readObject();
		m_distributionMap = (HashMap<String, Distribution>) readIn.readObject();
		m_requestMap = (HashMap<String, Request>) readIn.readObject();
		m_pathGroupMap = (HashMap<String, PathGroup>) readIn.readObject();
		
		createRequestIDMap();
	}
	
	/**
	 * Concatenates the text of every request, then of every target table map, with no separators.
	 */
	public String toString()
	{
		Request request;
		StringBuilder tempBuffer = new StringBuilder(512);
		
		for(Iterator<Request> iter = m_requestMap.values().iterator(); iter.hasNext();){
			request = iter.next();
			tempBuffer.append(request.toString());
		}
		
		for(Iterator<TgtTableMap> iter = m_ttmMap.values().iterator(); iter.hasNext();){
			tempBuffer.append(iter.next().toString());
		}
		
		return (tempBuffer.toString());
	}
	
	/**
	 * Skips null request values, which addRequest can store under a label.
	 */
	private void createRequestIDMap()
	{
		Request request;
		
		for(Iterator<Request> iter = m_requestMap.values().iterator(); iter.hasNext();){
			request = iter.next();
			if(request != null)
				m_requestIDMap.put(request.getRequestNumber(), request);
		}
	}
}
