package norrabex.meta2.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import norrabex.meta2.dataflow.generated.TableDef;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.TableMapping;
import norrabex.meta2.model.generated.User;
import norrabex.meta2.network.generated.DbmsServer;
import norrabex.util.Assert;
import norrabex.util.FilteredCollection;
import norrabex.util.FilteredIterator;

/**
 * Provides additional methods for <code>Model</code>.
 */
public class ModelUtil extends ModelImpl {
    // maps
    //
    //
    /**
     * Returns a map of all <code>Request</code> objects
     * <code>Map(String -> Request)</code>.
     * The methods uses a lazy initialization,
     * i.e. collects informations if neccessary.
     * @return map with all <code>Request</code> objects, if no
     * request exists, the map is empty
     * @see Distribution
     */
    public Map<String, Request> getRequest() {
        return calcRequestMap();
    }

    /**
     * Returns a map of all <code>Request</code> objects of the given distributions
     * <code>Map(String -> Request)</code>.
     * @param aDistCollection <code>Collection</code> of <code>Distribution</code>
     * @return map with all <code>Request</code> objects, if no
     * request exists, the map is empty
     */
    public Map<String, Request> getDistRequest(Collection<Distribution> aDistCollection) {
        return calcRequestMap(aDistCollection);
    }

    /**
     * Finds a <code>Request</code> for a specific label
     * @param aLabel <code>Request</code> name
     * @return the found <code>Request</code> or <code>null</code>
     * if nothing was found
     */
    public Request findInRequest(String aLabel) {
        // Uses the cached map, so the label is matched with RequestComparator.LENIENT_COMPARATOR.
        return calcRequestMap().get(aLabel);
    }

    /**
     * The method returns all <code>Distribution</code> objects for <code>
     * Host</code> as source of <code>Mappings</code>.<br>
     * @param aHost any <code>Host</code>
     * @return an <code>Iterator</code> of {<code>Distribution</code>} objects
     * for the <code>Host</code> object as source
     * @see Host
     * @see Distribution
     * @see Iterator
     */
    public Iterator<Distribution> getDistributionsForSource (Host aHost){
        calcHostAndMappingMap();
        // Precondition: aHost must be the source or target of at least one mapping. Otherwise it
        // has no entry and the call throws NullPointerException. A host that is only ever a target
        // gives an empty iterator.
        return mHostMap.get(aHost).srcDist.iterator();
    }

    // tabledefs
    //
    //
    /**
     * Returns all <code>TableDef</code> objects for the <code>Model</code>.
     *
     * @return a <code>Map<String, TableDef></code><br>
     * <code>String</code> the name of the tabledef<br>
     * <code>TableDef</code> a tabledef object<br>
    */
    public Map<String, TableDef> getAllTableDefinitions(){
        // all elements are picked and stored in mTableDefinitions
        convertTableDefString2Map(getModelDataflow().getTableDef());
        // The map built above is not returned directly; the result is read back through the
        // inherited getter.
        return (getTableDefinitions());
    }
    // tables
    //
    /**
     * Returns a map of all <code>Table</code> objects. The methods uses
     * a lazy initialization, i.e. collects informations if neccessary.
     * <code>Map(Integer -> Table)</code>, keyed by the table's hashCode:
     * @return map of all <code>Table</code> objects
     * @see Table
     * @see Map
     */
    public Map<Integer, Table> getTable (){
        calcServerAndTableMap();
        return mTableMap;
    }
    /**
     * Finds a <code>Table</code> for a specific hashCode value
     * @param aHashCode <code>Table</code> hashCode
     * @return the found <code>Table</code> or <code>null</code>
     * if nothing was found
     */
    public Table findInTable(int aHashCode){
        calcServerAndTableMap();
        return mTableMap.get(aHashCode);
    }

    // tables
    //
    /**
     * Returns an iterator of all <code>Table</code> objects for a
     * <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all <code>Table</code> objects
     * for the distribution, empty if nothing was found
     * @see Distribution
     * @see Table
     */
    public Iterator<Table> getDistTables (Distribution aDist){
        return calcDistEntry(aDist).allTables.iterator();
    }
    /**
     * Returns an collection of all source <code>Table</code> objects
     * for a <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Collection</code> with all source <code>
     * Table</code> objects for the distribution,
     * an empty <code>Collection</code> if nothing was found
     */
    public Collection<Table> getDistSourceTables (Distribution aDist){
        // This is the cached set itself; changing it alters every later result for this
        // distribution.
        return calcDistEntry(aDist).srcTables;
    }
    /**
     * Returns all target <code>Table</code> objects for a
     * <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all target
     * <code>Table</code> objects for the distribution,
     * empty if nothing was found
     * @see Distribution
     * @see Table
     */
    public Iterator<Table> getDistTargetTables (Distribution aDist){
        return calcDistEntry(aDist).tgtTables.iterator();
    }
    /**
     * Returns all source <code>Table</code> objects for a
     * <code>Distribution</code> object at a specific <code>Server</code>.
     * This methods uses a <code>FilteredCollection.Filter</code>.
     * @param aDist a <code>Distribution</code> object
     * @param aSrv a <code>Server</code> object
     * @return an <code>Iterator</code> with all source
     * <code>Table</code> objects for the distribution,
     * empty if nothing was found
     * @see Distribution
     * @see Table
     * @see Server
     * @see FilteredCollection
     */
    public Iterator<Table> getSourceTables (Distribution aDist, Server aSrv){
        // Keeps only source tables whose server is aSrv by identity.
        return new FilteredIterator<Table>(calcDistEntry(aDist).srcTables.iterator(), new ServerFilter(aSrv));
    }

    // server
    //
    /**
     * Checks whether or not a the <code>Host</code> object is used
     * as source for a <code>Distribution</code> object.
     * @param aHost a <code>Host</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Host</code> is used for
     * the source otherwise <code>false</code>
     * @see Host
     * @see Distribution
     */
    public boolean isSource (Host aHost, Distribution aDist){
        return calcDistEntry(aDist).srcHosts.contains(aHost);
    }
    /**
     * Checks whether or not a the <code>Host</code> object is used
     * as target for a <code>Distribution</code> object.
     * @param aHost a <code>Host</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Host</code> is used for
     * the target otherwise <code>false</code>
     * @see Host
     * @see Distribution
     */
    public boolean isTarget (Host aHost, Distribution aDist){
        return calcDistEntry(aDist).tgtHosts.contains(aHost);
    }
    /**
     * Checks whether or not a the <code>Server</code> object is used
     * as source for a <code>Distribution</code> object.
     * @param aServer a <code>Server</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Server</code> is used for
     * the source otherwise <code>false</code>
     * @see Server
     * @see Distribution
     */
    public boolean isSource (Server aServer, Distribution aDist){
        return calcDistEntry(aDist).srcServers.contains(aServer);
    }
    /**
     * Checks whether or not a the <code>Server</code> object is used
     * as target for a <code>Distribution</code> object.
     * @param aServer a <code>Server</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Server</code> is used for
     * the target otherwise <code>false</code>
     * @see Server
     * @see Distribution
     */
    public boolean isTarget (Server aServer, Distribution aDist){
        return calcDistEntry(aDist).tgtServers.contains(aServer);
    }
    /**
     * Checks whether or not a the <code>Table</code> object is used
     * as source for a <code>Distribution</code> object.
     * @param aTable a <code>Table</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Table</code> is used for
     * the source otherwise <code>false</code>
     * @see Table
     * @see Distribution
     */
    public boolean isSource (Table aTable, Distribution aDist){
        return calcDistEntry(aDist).srcTables.contains(aTable);
    }
    /**
     * Checks whether or not a the <code>Table</code> object is used
     * as target for a <code>Distribution</code> object.
     * @param aTable a <code>Table</code> object
     * @param aDist a <code>Distribution</code> object
     * @return <code>true</code> if the <code>Table</code> is used for
     * the target otherwise <code>false</code>
     * @see Table
     * @see Distribution
     */
    public boolean isTarget (Table aTable, Distribution aDist){
        return calcDistEntry(aDist).tgtTables.contains(aTable);
    }
    
    /**
     * Change log scanning and capture for change Selector(Host/DB2UDB CS)
     * 
     * @param dbmsProcess
     * @return Collection<Distribution>
     */
    public Collection<Distribution> getDistributions4ChangeSelector(DbmsProcess dbmsProcess){
        /*
         * The process may be a DB2UDB or AS400 CS
         */
        Collection<Distribution> collDistributions = new ArrayList<Distribution>();
        if (dbmsProcess.getServer().isDB2UDB()){
            calcHostAndMappingMap();
            // Precondition: the server must take part in at least one mapping, or get returns null
            // and this line throws. The cached set itself is returned, so changing it alters what
            // later calls see until the map is rebuilt.
            return (mDistServerMap.get(dbmsProcess.getServer()).srcDist);   
        }else if (dbmsProcess.getServer().isAs400()){
            Distribution dist = null;
            Map<String, Distribution> mapDist = getDistributions();
            Iterator<Distribution> i1 = mapDist.values().iterator();
            while (i1.hasNext()) {
                dist = i1.next();
                // The AS400 branch matches the CS process name case-insensitively across all
                // distributions, whatever server the process runs on. A server of any other type
                // gets an empty list.
                if (dist.getCSProcess() != null) {
                    if (dist.getCSProcess().getName().compareToIgnoreCase(dbmsProcess.getName()) == 0) {
                        collDistributions.add(dist);
                    }
                }
            }
        }
        return collDistributions;
    }
    
    
    
    /**
     * Returns all AS400 source <code>Server</code> objects for a
     * <code>Distribution</code> object.
     * 
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Collection</code> with all AS400 source
     * <code>Server</code> objects for the distribution,
     * an empty <code>Collection</code> if nothing was found
     */
    public Collection<Server> getDisti5SourceServers(Distribution aDist)
    {
        // A new set on every call, so callers may change it. Servers are ordered and deduplicated
        // by ServerComparator.STRICT_COMPARATOR.
        Collection<Server> srcServers = new TreeSet<Server>(ServerComparator.STRICT_COMPARATOR); 
        Server objServer = null;
        boolean bRetValue = false;
        
        Iterator<Server> iterServer = getDistSourceServers(aDist).iterator(); 
        while(iterServer.hasNext())
        {
            objServer = iterServer.next();
            if(objServer.isAs400())
            {
                srcServers.add(objServer);
            } 
        }
        return srcServers;
    }
    
    /**
     * Returns all AS400 source <code>Server</code> objects for the distribution of a
     * <code>Request</code> object.
     * 
     * @param objRequest a <code>Request</code> object
     * @return an <code>Collection</code> with all AS400 source
     * <code>Server</code> objects
     */
    public Collection<Server> getDisti5SourceServers(Request objRequest)
    {
        return (getDisti5SourceServers(objRequest.getDistribution()));  
    }
    
    /**
     * This method returns true if found at least one of the source server from the distribution that are
     * DMXCDCDB2Z type server.
     * 
     * @param aDist a <code>Distribution</code> object
     * @return boolean true if found at least one of the source server from the distribution that are
     * DMXCDCDB2Z type server, otherwise false
     */
    public boolean isAnyDistSourceServerDMXCDCDB2Z(Distribution aDist)
    {
        Server objServer = null;
        boolean bRetValue = false;
        
        if(aDist != null){
            Iterator<Server> iterServer = getDistSourceServers(aDist).iterator();
            
            // An exhausted iterator returns false from inside the loop. Leaving the loop normally
            // means a DMXCDCDB2Z server was found. A null distribution also gives false.
            do
            {
                if(!iterServer.hasNext())
                    return bRetValue;
                
                objServer = iterServer.next();
            }while(!objServer.isDMXCDCDB2Z());
            
            bRetValue = true;
        }
        return bRetValue;
    }
    
    /**
     * This method returns set of table mappings whose source table is srcTable and
     * target table's server is tgtServer.
     * 
     * @param srcTable a <code>Table</code> object
     * @param tgtServer a <code>Server</code> object
     * @param dist a <code>Distribution</code> object
     * @return Set of table mappings whose source table is srcTable and
     * target table's server is tgtServer
     */
    public Set<TableMapping> getMappings(Table srcTable, Server tgtServer, Distribution dist){
        
        Set<TableMapping> setMappings = new HashSet<TableMapping>();
        Set<TableMapping> allMappings = dist.getMappings();
        for(TableMapping tblMap : allMappings){
            // Identity comparison: a table or server that is equal but a different instance does
            // not match. Every mapping's target must have a server.
            if((tblMap.getSource() == srcTable) && (tblMap.getTarget().getServer() == tgtServer))
                setMappings.add(tblMap);
        }
        return setMappings;
    }
    
    /**
     * This method returns true if found at least one of the source server from the distribution that are
     * MSSSQL type server and having log has capture enabled.
     * 
     * @param aDist a <code>Distribution</code> object
     * @return boolean true if found at least one of the source server from the distribution that are
     * MSSSQL type server and having log has capture enabled, otherwise false
     */
    public boolean isAnyDistSourceServerMSSSwithCDCEnabled(Distribution aDist)
    {
        Server objServer = null;
        boolean bRetValue = false;
        Iterator<Server> iterServer = getDistSourceServers(aDist).iterator(); 
        while(iterServer.hasNext()){
            objServer = iterServer.next();
            // Exact, case-sensitive match on "msss"; a server whose type is null makes this throw.
            if((objServer.getType().compareTo("msss") == 0) && objServer.isLogBasedCapture())
            {
                bRetValue = true;
                break;
            }
        }
        return bRetValue;
    }
    
    /**
     * This method returns true if found at least one of the source server from the distribution that are
     * MSSSQL type server and having log has capture enabled.
     * 
     * @param objRequest a <code>Request</code> object
     * @return boolean true if found at least one of the source server from the distribution that are
     * MSSSQL type server and having log has capture enabled, otherwise false
     */
    public boolean isAnyDistSourceServerMSSSwithCDCEnabled(Request objRequest){
        Distribution objDistribution = objRequest.getDistribution();
        return(isAnyDistSourceServerMSSSwithCDCEnabled(objDistribution));
    }
    
    /**
     * This method returns true if found at least one of the source server from the host is serving the distribution
     * and is MSSSQL and having log has capture enabled.
     * 
     * @param aDist a <code>Distribution</code> object
     * @param aHost <code>Host</code> object
     * @return boolean true if found at least one of the source server from the host is serving the distribution
     * and is MSSSQL ad having log has capture enabled, otherwise false
     */
    public boolean isAnyDistSourceServerMSSSwithCDCEnabled(Distribution aDist, Host aHost)
    {
        Server objServer = null;
        boolean bRetValue = false;
        
        // Only source servers of aDist that sit on aHost, matched by host identity.
        Iterator<Server> iterServer = getSourceServers(aDist, aHost);
        while(iterServer.hasNext())
        {
            objServer = iterServer.next();
            if((objServer.getType().compareTo("msss") == 0) && objServer.isLogBasedCapture())
            {
                bRetValue = true;
                break;
            }
        }
        return bRetValue;
    }
    
    /**
     * This method returns true if found at mappings from srcServer to tgtServer.
     * 
     * @param srcServer a <code>Server</code> object
     * @param tgtServer a <code>Server</code> object
     * @param dist a <code>Distribution</code> object
     * @return boolean true if found at mappings from srcServer to tgtServer
     */
    public boolean isMappingsExists(Server srcServer, Server tgtServer, Distribution dist) {
        boolean bExists = false;
        
        Set<TableMapping> allMappings = dist.getMappings();
        for (TableMapping tblMap : allMappings) {
            // Identity comparison on both servers; the loop stops at the first match.
            if ((tblMap.getSource().getServer() == srcServer) && (tblMap.getTarget().getServer() == tgtServer)) {
                bExists = true;
                break;
            }
        }
        return bExists;
    }
    
    // server
    //
    /**
     * Returns a map of all <code>Server</code> objects. The methods uses
     * a lazy initialization, i.e. collects informations if neccessary.
     * The key is the server label.
     * @return a map with all <code>Server</code> objects
     */
    public Map<String, Server> getServer (){
        calcServerAndTableMap();
        return mServerMap;
    }
    /**
     * Finds a <code>Server</code> for a specific name
     * @param aLabel <code>Server</code> name
     * @return the found <code>Server</code> or <code>null</code>
     * if nothing was found
     */
    public Server findInServer(String aLabel){
        calcServerAndTableMap();
        return (mServerMap.get(aLabel));
    }
    /**
     * Returns all <code>Server</code> objects for a
     * <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all <code>Server</code>
     * objects for the distribution
     * @see Distribution
     * @see Server
     * @see Iterator
     */
    public Iterator<Server> getDistServers (Distribution aDist){
        return calcDistEntry(aDist).allServers.iterator();
    }
    /**
     * Returns all source <code>Server</code> objects for a
     * <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Collection</code> with all source
     * <code>Server</code> objects for the distribution,
     * an empty <code>Collection</code> if nothing was found
     */
    public Collection<Server> getDistSourceServers (Distribution aDist){
        // This is the cached set itself; changing it alters every later result for this
        // distribution, including the isSource checks.
        return calcDistEntry(aDist).srcServers;
    }
    /**
     * Returns all target <code>Server</code> objects for a
     * <code>Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all target
     * <code>Server</code> objects for the distribution,
     * empty if nothing was found
     */
    public Iterator<Server> getDistTargetServers (Distribution aDist){
        return calcDistEntry(aDist).tgtServers.iterator();
    }
    /**
     * Returns all <code>Server</code> objects for a
     * <code>Distribution</code> object at a specific <code>Host</code>.
     * This methods uses a <code>FilteredCollection.Filter</code>.
     * @param aDist a <code>Distribution</code> object
     * @param aHost a <code>Host</code> object
     * @return an <code>Iterator</code> with all <code>Server</code>
     * objects for the distribution, empty if nothing was found
     */
    public Iterator<Server> getServers (Distribution aDist, Host aHost){
        // Keeps only servers whose host is aHost by identity.
        return new FilteredIterator<Server>(calcDistEntry(aDist).allServers.iterator(), new HostFilter(aHost));
    }
    /**
     * Returns all source <code>Server</code> objects for a
     * <code>Distribution</code> object at a specific <code>Host</code>.
     * This methods uses a <code>FilteredCollection.Filter</code>.
     * @param aDist a <code>Distribution</code> object
     * @param aHost a <code>Host</code> object
     * @return an <code>Iterator</code> with all source
     * <code>Server</code> objects for the distribution,
     * empty if nothing was found
     */
    public Iterator<Server> getSourceServers (Distribution aDist, Host aHost){
        return new FilteredIterator<Server>(calcDistEntry(aDist).srcServers.iterator(), new HostFilter(aHost));
    }
    /**
     * Returns all target <code>Server</code> objects for a
     * <code>Distribution</code> object at a specific <code>Host</code>.
     * This methods uses a <code>FilteredCollection.Filter</code>.
     * @param aDist a <code>Distribution</code> object
     * @param aHost a <code>Host</code> object
     * @return an <code>Iterator</code> with all target
     * <code>Server</code> objects for the distribution,
     * empty if nothing was found
     */
    public Iterator<Server> getTargetServers (Distribution aDist, Host aHost){
        return new FilteredIterator<Server>(calcDistEntry(aDist).tgtServers.iterator(), new HostFilter(aHost));
    }

    // hosts
    //
    /**
     * Returns all <code>Host</code> objects (source and target)
     * of the <code>Distribution</code>.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all <code>Host</code> objects
     * for the distribution
     * @see Distribution
     * @see Host
     * @see Iterator
     */
    public Iterator<Host> getDistHosts (Distribution aDist){
        return calcDistEntry(aDist).allHosts.iterator();
    }
    /**
     * Returns all source <code>Host</code> objects for a <code>
     * Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all source <code>Host</code>
     * objects for the distribution, empty if nothing was found
     */
    public Iterator<Host> getDistSourceHosts (Distribution aDist){
        return calcDistEntry(aDist).srcHosts.iterator();
    }
    /**
     * Returns all target <code>Host</code> objects for a <code>
     * Distribution</code> object.
     * @param aDist a <code>Distribution</code> object
     * @return an <code>Iterator</code> with all target <code>Host</code>
     * objects for the distribution, empty if nothing was found
     */
    public Iterator<Host> getDistTargetHosts (Distribution aDist){
        return calcDistEntry(aDist).tgtHosts.iterator();
    }

    // change selector
    //
    /**
     * Returns a <code>Map</code> of all <code>Change Selector</code>
     * objects of the source servers of all distributions, keyed by
     * "serverLabel.processName".
     * @return an <code>Map</code> with all <code>Change Selector</code>
     * objects for the model, an empty <code>Map</code> object if nothing was found
     * @see Map
     */
    public Map<String, DbmsProcess> getAllCs(){
        Map<String, DbmsProcess> dbmsProcesses = new HashMap<String, DbmsProcess>();
        
        Map<String, Distribution> distributions = getDistributions(); 
            
        for(Distribution dist : distributions.values()){
            Collection<Server> distSourceServers = getDistSourceServers(dist);
            
            for (Server server : distSourceServers) {
                Map<String, DbmsProcess> processes = server.getProcesses();
                
                for(Object process : processes.values()) {
                    // Assumes every process is a DbmsProcessImpl; any other implementation throws
                    // ClassCastException.
                    if (((DbmsProcessImpl) process).isCs()) {
                        // A key looks like "SRV1.CS1". A server that is a source in several
                        // distributions adds each process once, and the first process stored under
                        // a key is kept.
                        String processName = server.getLabel() + "." +  ((DbmsProcessImpl) process).getName();
                        if (!dbmsProcesses.containsKey(processName)) {
                            dbmsProcesses.put(processName, (DbmsProcessImpl) process);
                        }
                    }
                }
            }
        }
        return(dbmsProcesses);
    }

    /**
     * Returns a <code>CS</code> object for a
     * <code>Server</code> object.
     * @param aServer a <code>Server</code> object
     * @return a <code>CS</code> object for the server object
     * or <code>NULL</code> if nothing was found
     * @see Server
     */
    public DbmsProcess getCs(Server aServer) {
        // Returns the first CS the iteration yields. With several CS processes, the result depends
        // on the iteration order of the process map.
        Iterator<DbmsProcess> i = aServer.getProcesses().values().iterator();
        while (i.hasNext()) {
            DbmsProcess p = i.next();
            if (p.isCs()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Returns dbmsProcess object for a server and name of the dbmsProcess
     * @param server
     * @param csName
     * @return
     */
    public DbmsProcess getCsFromName(String server, String csName){
        DbmsProcess dbmsCS = null;
        // Exact label lookup. A missing label, or a server that is neither AS400 nor DB2UDB, gives
        // null.
        Server s = getServer().get(server);

        if(s!= null){
            if(s.isAs400()){
                dbmsCS = getAs400CSFromName(s, csName);
            }
            else if(s.isDB2UDB()){
                dbmsCS = getUDBCSFromName(s, csName);
            }
        }
        return dbmsCS;

    }
    private DbmsProcess getAs400CSFromName(Server server, String csName) {

        Map<String, DbmsProcess> mapProcesses = null;
        DbmsProcess dbmsCS = null;
        boolean bFound = false;

        if(server.isAs400()){
            mapProcesses = server.getProcesses();
            for (Iterator<DbmsProcess> iterProcess = mapProcesses.values().iterator(); iterProcess.hasNext();){
                dbmsCS = iterProcess.next();
                // Case-insensitive name match. bFound is needed because dbmsCS still holds the
                // last process visited when nothing matched.
                if(dbmsCS.getName().compareToIgnoreCase(csName) == 0){
                    bFound = true;
                    break;
                }
            }
        }
        return bFound ? dbmsCS: null;
    }
    private DbmsProcess getUDBCSFromName(Server server, String csName) {

        Map<String, DbmsProcess> mapProcesses = null;
        DbmsProcess dbmsCS = null;
        boolean bFound = false;

        if(server.isDB2UDB()){
            mapProcesses = server.getProcesses();
            for (Iterator<DbmsProcess> iterProcess = mapProcesses.values().iterator(); iterProcess.hasNext();){
                dbmsCS = iterProcess.next();
                // Case-insensitive name match. bFound is needed because dbmsCS still holds the
                // last process visited when nothing matched.
                if(dbmsCS.getName().compareToIgnoreCase(csName) == 0){
                    bFound = true;
                    break;
                }
            }
        }
        return bFound ? dbmsCS: null;
    }

    /**
     * Method to obtain all User objects in a model object.
     * @return An iterator to all User objects
     */
    public Iterator<User> getUserList() {
        return getUsers().values().iterator();
    }
    /**
     * Method to obtain the loadable User objects in the model.
     *
     * @return An iterator to the User objects in the model that are loadable
     */
    public Iterator<User> getLoginUserList() {
        // The list is a snapshot taken at call time; the returned iterator does not follow later
        // changes to the users.
        Collection<User> srcUserLogins = new ArrayList<User>();

        User objUser = null;

        Iterator<User> iterUser = getUserList();
        while(iterUser.hasNext()){
            objUser = iterUser.next();
            if(objUser.isLoadable()){
                srcUserLogins.add(objUser);
            }
        }
        return srcUserLogins.iterator();

    }
    /**
     * Method to obtain all Host objects in a model object.
     * @return An iterator to all Host objects
     */
    public Iterator<Host> getHostList() {
        return getHosts().values().iterator();
    }

    /**
     * Method to obtain the Host of a dbms server object.
     * @param dbmsServer
     * @return the host object that has the dbms server
     * or null if the dbms server is not found
     */
    public Host getHostForServer(DbmsServer dbmsServer) {
        Iterator<Host> hosts = getHostList();
        Host objHost = null;
        Server objServer = null;

        while(hosts.hasNext()){
            objHost = hosts.next();

            // Picks the first host with a server of that label. The break keeps objHost; without a
            // match objServer stays null and null is returned.
            objServer = objHost.findInServers(dbmsServer.getDbmsLabel());
            if(objServer != null){
                break;
            }
        }

        return (objServer != null ? objHost : null);
    }

    /**
     * Method to obtain the server with the given label on the host.
     * @param objHost
     * @param serverLabel
     * @return
     */
    public Server getServer4Label(Host objHost, String serverLabel) {
        return objHost.findInServers(serverLabel);
    }

  public String getModelName() {
    return getName();
  }

  public String getModelId() {
    return getProjectId();
  }

    // private stuff below
    //
    // map: Request ->
    //
    private TreeMap<String, Request> mRequestMap=null;
    @SuppressWarnings("unchecked")
    private Map<String, Request> calcRequestMap () {
        if (mRequestMap==null) {
            // Key matching uses RequestComparator.LENIENT_COMPARATOR. Labels it treats as equal
            // share one entry holding the request put last. The map is built once and never
            // refreshed.
            mRequestMap=new TreeMap<String, Request>(RequestComparator.LENIENT_COMPARATOR);
            Request req=null;
            Iterator<Distribution> i1=getDistributions().values().iterator();
            while (i1.hasNext()) {
                Distribution dist=i1.next();
                Iterator<Request> i2=dist.getRequests().values().iterator();
                while (i2.hasNext()) {
                    req=i2.next();
                    mRequestMap.put(req.getLabel(), req);

                }
            }
        }
        return mRequestMap;
    }

    /**
     * Method to obtain the requests which belong to the specified distributions.
     *
     * @param aDistCollection collection of distributions
     * @return map of requests
     */
    @SuppressWarnings("unchecked")
    private Map<String, Request> calcRequestMap (Collection<Distribution> aDistCollection) {
        HashMap<String, Request> requests = new HashMap<String, Request>();
        Request req = null;
        // Iterates the model's distributions, not the argument, so a distribution missing from the
        // model adds nothing. Each call builds a new HashMap with exact label keys.
        Iterator<Distribution> i1 = getDistributions().values().iterator();

        while(i1.hasNext()){
            Distribution dist=i1.next();
            if(aDistCollection.contains(dist)){
                Iterator<Request> i2 = dist.getRequests().values().iterator();
                while(i2.hasNext()){
                    req = i2.next();
                    requests.put(req.getLabel(), req);
                }
            }
        }
        return requests;
    }
    // map: server ->
    //
    private TreeMap<String, Server> mServerMap=null;
    private HashMap<Integer, Table> mTableMap=null;
    private void calcServerAndTableMap () {
        // Both maps are built together, and only on the first call; the assertion checks that they
        // stay paired.
        if (mServerMap==null) {
            mServerMap=new TreeMap<String,Server>();
            mTableMap=new HashMap<Integer, Table>();
            Host host=null;
            Iterator<Host> i1=getHosts().values().iterator();
            while (i1.hasNext()) {
                host=i1.next();
                Iterator<Server> i2=host.getServers().values().iterator();
                while (i2.hasNext()) {
                    Server s=i2.next();
                    // Labels are collected from all hosts; if two servers share a label, the one
                    // iterated later replaces the earlier.
                    mServerMap.put(s.getLabel(), s);
                    Table t=null;
                    Iterator<Table> i3=s.getTables().values().iterator();
                    while (i3.hasNext()) {
                        t=i3.next();
                        // The key is the table's hashCode, so two tables with the same hash keep
                        // only the one iterated later. findInTable must be given that same hash
                        // value.
                        mTableMap.put(t.hashCode(), t);
                    }
                }
            }
        } else {
            Assert._assertState(mTableMap!=null);
        }
    }

    /**
     * Map working data for getDistributionsForSource()
     */
    private TreeMap<Host, HostEntry> mHostMap=null;
    /**
     * Map working data: source host label + target host label -> mappings
     */
    private HashMap<String, TreeSet<TableMapping>> mMappingMap=null;

    /**
     * Map working data for getDistributions4ChangeSelector()
     */
    private TreeMap<Server, ServerEntry> mDistServerMap=null;

    /**
     * (String)Tabledef name -> TableDef
     */
    @SuppressWarnings("unchecked")
    private Map<String, TableDef> convertTableDefString2Map(List<TableDef> tableDefs){

        TableDef tableDef = null;
        //use the one from parent
        mTableDefinitions = new HashMap();
        Iterator<TableDef> i = tableDefs.iterator();
        while (i.hasNext()) {
            tableDef = i.next();
            // A later definition with the same label replaces the earlier one.
            mTableDefinitions.put(tableDef.getLabel(), tableDef);
        }

        return mTableDefinitions;
    }
    @SuppressWarnings("unchecked")
    private void retrieveTableDefinitions() {
        TableDef tableDef = null;
        //use the one from parent

        ListIterator<TableDef> i = getModelDataflow().getTableDef().listIterator();
        while (i.hasNext()) {
            tableDef = i.next();
            // Adds to the existing definitions without clearing them first.
            addToTableDefinitions(tableDef.getLabel(), tableDef);
        }
    }

    /**
     * Helper method to obtain the user database names from a specific source db server.
     *
     * @param srcDBMSServer Source db server
     * @return
     */
    public List<String> GetUserDatabasesAtSource(DbmsServer srcDBMSServer){
        Host srcHost = getHostForServer(srcDBMSServer);
        Set<String> listUserDatabases = new HashSet<String>();
        if(srcHost != null){
            // Same precondition as getDistributionsForSource: the host must take part in at least
            // one mapping.
            Iterator<Distribution> iterDistribution = getDistributionsForSource(srcHost);
            while(iterDistribution.hasNext()){
                Distribution objDistribution = iterDistribution.next();
                // Only source tables whose server is this exact server instance are kept.
                Iterator<Table> iterSrcTables = getSourceTables(objDistribution, getServer4Label(srcHost, srcDBMSServer.getDbmsLabel()));
                while(iterSrcTables.hasNext()){
                    Table srcTable = iterSrcTables.next();
                    // Uses the catalog, falling back to the schema when the catalog is null; for
                    // example, catalog null and schema "S" give "S". The set removes duplicates,
                    // and the list order is unspecified because it comes from a HashSet.
                    listUserDatabases.add((srcTable.getCatalog() == null) ? srcTable.getSchema() : srcTable.getCatalog());
                }

            }
        }
        return (new ArrayList<String>(listUserDatabases));

    }

    @SuppressWarnings("unchecked")
    private void calcHostAndMappingMap () {
        // After the first call mHostMap is kept, because mMappingMap is non-null from then on;
        // only mMappingMap and mDistServerMap below are replaced on every call. Adding a
        // distribution that is already in a host entry again changes nothing, since the entry sets
        // drop duplicates under their comparator.
        if (mHostMap==null || mMappingMap==null) {
            mHostMap=new TreeMap<Host,HostEntry>(HostComparator.STRICT_COMPARATOR);
        }
        // Rebuilt from scratch on every call, so each call walks every mapping of every
        // distribution in the model.
        mMappingMap=new HashMap<String, TreeSet<TableMapping>>();
        mDistServerMap = new TreeMap<Server, ServerEntry>(ServerComparator.STRICT_COMPARATOR);

        Iterator<Distribution> d=getDistributions().values().iterator();
        HostEntry e;
        ServerEntry se;
        while (d.hasNext()) {
            Distribution dist=d.next();
            Iterator<TableMapping> m=dist.getMappings().iterator();
            while (m.hasNext()) {
                TableMapping di=m.next();
                Host h=di.getSource().getServer().getHost();
                e=mHostMap.get(h);
                if (e==null) {
                    e=new HostEntry();
                    mHostMap.put(h,e);
                }
                e.srcDist.add(dist);

                se = mDistServerMap.get(di.getSource().getServer());
                if(se == null){
                    se = new ServerEntry();
                    mDistServerMap.put(di.getSource().getServer(), se);
                }
                se.srcDist.add(dist);

                h=di.getTarget().getServer().getHost();
                e=mHostMap.get(h);
                if (e==null) {
                    e=new HostEntry();
                    mHostMap.put(h,e);
                }
                e.tgtDist.add(dist);

                se = mDistServerMap.get(di.getTarget().getServer());
                if(se == null){
                    se = new ServerEntry();
                    mDistServerMap.put(di.getTarget().getServer(), se);
                }

                se.tgtDist.add(dist);

                // The key is the source host label followed directly by the target host label with
                // no separator. For example, "ab" + "c" and "a" + "bc" both give the key "abc".
                String s=di.getSource().getServer().getHost().getLabel()
                                +di.getTarget().getServer().getHost().getLabel();
                TreeSet<TableMapping> ts=mMappingMap.get(s);
                if (ts==null) {
                    // Mappings are ordered and deduplicated by ObjectComparator.STRICT_COMPARATOR,
                    // not by equals.
                    ts=new TreeSet<TableMapping>(ObjectComparator.STRICT_COMPARATOR);
                    mMappingMap.put(s, ts);
                }

                ts.add(di);
            }
        }
    }

    /**
     * Distributions in which a host is the source or the target of some mapping, deduplicated by
     * ObjectComparator.STRICT_COMPARATOR.
     */
    private class HostEntry {
        @SuppressWarnings("unchecked")
        Collection<Distribution> srcDist=new TreeSet<Distribution>(ObjectComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Distribution> tgtDist=new TreeSet<Distribution>(ObjectComparator.STRICT_COMPARATOR);
    }

    /**
     * Distributions in which a server is the source or the target of some mapping, deduplicated by
     * ObjectComparator.STRICT_COMPARATOR.
     */
    private class ServerEntry {
        @SuppressWarnings("unchecked")
        Collection<Distribution> srcDist = new TreeSet<Distribution>(ObjectComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Distribution> tgtDist = new TreeSet<Distribution>(ObjectComparator.STRICT_COMPARATOR);
    }

    /**
     * Cached tables, servers and hosts of one distribution's mappings, split into source, target
     * and all. Each set is deduplicated by its comparator, not by equals.
     */
    private class DistEntry {
        @SuppressWarnings("unchecked")
        Collection<Table> allTables=new TreeSet<Table>(TableComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Table> srcTables=new TreeSet<Table>(TableComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Table> tgtTables=new TreeSet<Table>(TableComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Server> allServers=new TreeSet<Server>(ServerComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Server> srcServers=new TreeSet<Server>(ServerComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Server> tgtServers=new TreeSet<Server>(ServerComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Host> allHosts=new TreeSet<Host>(HostComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Host> srcHosts=new TreeSet<Host>(HostComparator.STRICT_COMPARATOR);
        @SuppressWarnings("unchecked")
        Collection<Host> tgtHosts=new TreeSet<Host>(HostComparator.STRICT_COMPARATOR);
    }
    // map: Distribution ->
    //
    @SuppressWarnings("unchecked")
    private TreeMap<Distribution, DistEntry> mDistMap=new TreeMap<Distribution, DistEntry>(ObjectComparator.STRICT_COMPARATOR);
    /**
     * An entry is computed once per distribution and never invalidated, so later changes to that
     * distribution's mappings are not reflected. Keys are matched with
     * ObjectComparator.STRICT_COMPARATOR.
     */
    @SuppressWarnings("unchecked")
    private DistEntry calcDistEntry (Distribution aDist) {
        DistEntry result=null;
        result=mDistMap.get(aDist);
        if (result==null) {
            result=new DistEntry();
            Iterator<TableMapping> i=aDist.getMappings().iterator();
            while (i.hasNext()) {
                TableMapping  di=i.next();
                // tabellen
                result.srcTables.add(di.getSource());
                result.tgtTables.add(di.getTarget());
                // server
                result.srcServers.add(di.getSource().getServer());
                result.tgtServers.add(di.getTarget().getServer());
                // host
                result.srcHosts.add(di.getSource().getServer().getHost());
                result.tgtHosts.add(di.getTarget().getServer().getHost());
            }
            // alles tabellen
            result.allTables.addAll(result.srcTables);
            result.allTables.addAll(result.tgtTables);
            // alles server
            result.allServers.addAll(result.srcServers);
            result.allServers.addAll(result.tgtServers);
            // alles hosts
            result.allHosts.addAll(result.srcHosts);
            result.allHosts.addAll(result.tgtHosts);

            mDistMap.put(aDist, result);
        }
        return result;
    }

    // private class for server List test
    private class HostFilter implements FilteredCollection.Filter {
        private Host mHost;
        HostFilter (Host aHost) {
            mHost=aHost;
        }
        public boolean accept(Object o) {
            Host h=null;
            if (o instanceof Table) {
                h=((Table)o).getServer().getHost();
            } else if (o instanceof Server) {
                h=((Server)o).getHost();
            }  else if (o instanceof Host) {
                h=(Host)o;
            }else if (o instanceof DbmsProcess) {
                h=((DbmsProcess)o).getServer().getHost();
            }
            // Identity comparison. Objects of other types resolve to a null host and are accepted
            // only by a filter built with a null host.
            return mHost==h;
        }
    }
    // private class for table List test
    private class ServerFilter implements FilteredCollection.Filter {
        private Server mServer;
        ServerFilter (Server aServer) {
            mServer=aServer;
        }

        public boolean accept(Object o) {
            Server s=null;
            if (o instanceof Table) {
                s=((Table)o).getServer();
            } else if (o instanceof Server) {
                s=(Server)o;
            }else if (o instanceof DbmsProcess) {
                s=((DbmsProcess)o).getServer();
            }
            // Identity comparison. Objects of other types resolve to a null server and are
            // accepted only by a filter built with a null server.
            return mServer==s;
        }
    }
}
