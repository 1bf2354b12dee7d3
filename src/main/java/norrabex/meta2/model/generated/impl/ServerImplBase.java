/*
 * Holds the shared state of a server model object: its host, label, type, log-capture flag and
 * three string-keyed maps of tables, processes and DmxcdcOnZ entries, with getters, setters, keyed
 * lookups and a text dump. Subclasses supply the database-kind checks and the two separator
 * characters. The maps are held by reference, so getters, lookups and addTo calls all read and
 * change the same map objects.
 */
package norrabex.meta2.model.generated.impl;

import java.util.HashMap;
import java.util.Map;

import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.DmxcdcOnZ;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;

public abstract class ServerImplBase
    implements Server
{
    protected Host mHost;
    protected String mLabel;
    protected String mType;
    protected boolean mLogCapture;
    protected Map<String, Table> mTables;
    protected Map<String, DbmsProcess> mProcesses;
    protected Map<String, DmxcdcOnZ> mDmxcdcOnZProperties;
    
    @Override
    public Host getHost() { return mHost; }
    
    @Override
    public String getLabel() { return mLabel; }
    
    @Override
    public String getType() { return mType; }
    
    @Override
    public boolean getLogCapture() { return mLogCapture; }
    
    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up in this
     * server.
     */
    @Override
    public Map<String, Table> getTables() { return mTables; }
    
    /**
     * HashMap.get yields null when the key is absent; if the map field is null, as after passing
     * null to the full constructor, this throws NullPointerException.
     */
    @Override
    public Table findInTables(String aKey) { return mTables.get(aKey); }
    
    @Override
    public Map<String, DbmsProcess> getProcesses() { return mProcesses; }
    
    @Override
    public DbmsProcess findInProcesses(String aKey) { return mProcesses.get(aKey); }
    
    @Override
    public Map<String, DmxcdcOnZ> getDmxcdcOnZProperties() { return mDmxcdcOnZProperties; }
    
    @Override
    public DmxcdcOnZ findInDmxcdcOnZProperties(String aKey) { return mDmxcdcOnZProperties.get(aKey); }
    
    @Override
    public String toString()
    {
        // Builds text such as { Host Host = null; String Label = "db1"; ... }, quoting set strings
        // and writing bare null for unset ones.
        final StringBuffer result = new StringBuffer("{ ");
        
        // The host is shown only by class name and identity hash, so its own contents are not
        // printed.
        result.append("Host Host = " + ( mHost == null ? "null" : mHost.getClass().getName() + "@" + System.identityHashCode(mHost) ) + "; ");
        result.append("String Label = " + ( mLabel == null ? "null" : "\"" + mLabel + "\"" ) + "; ");
        result.append("String Type = " + ( mType == null ? "null" : "\"" + mType + "\"" ) + "; ");
        result.append("boolean LogCapture = " + mLogCapture + "; ");
        // String.valueOf writes null for a null map and otherwise calls toString on each entry;
        // TableImplBase prints its server only by identity, so a table does not print this server
        // back.
        result.append("Map<Table> Tables = " + String.valueOf(mTables) + "; ");
        result.append("Map<DbmsProcess> Processes = " + String.valueOf(mProcesses) + "; ");
        result.append("Map<DmxcdcOnZ> DmxcdcOnZProperties = " + String.valueOf(mDmxcdcOnZProperties) + "; ");
        result.append("}");
        
        return result.toString();
    }
    
    /**
     * Starts with empty maps so lookups and addTo calls work at once; mLogCapture is left at the
     * Java default of false.
     */
    protected ServerImplBase()
    {
        mHost = null;
        mLabel = null;
        mType = null;
        mTables = new HashMap<String, Table>();
        mProcesses = new HashMap<String, DbmsProcess>();
        mDmxcdcOnZProperties = new HashMap<String, DmxcdcOnZ>();
    }
	
    /**
     * Stores the given maps as they are, without copying, and accepts null maps.
     */
    protected ServerImplBase(
            Host aHost,
            String aLabel,
            String aType,
            boolean aLogCapture,
            Map<String, Table> aTables,
            Map<String, DbmsProcess> aProcesses,
            Map<String, DmxcdcOnZ> aDmxcdcOnZProperties
        )
    {
    	mHost = aHost;
    	mLabel = aLabel;
    	mType = aType;
    	mLogCapture = aLogCapture;
    	mTables = aTables;
    	mProcesses = aProcesses;
    	mDmxcdcOnZProperties = aDmxcdcOnZProperties;
    }
    
    // Mutators
    
    public void setHost(Host aHost) { mHost = aHost; }
    public void setLabel(String aLabel) { mLabel = aLabel; }
    public void setType(String aType) { mType = aType; }
    public void setLogCapture(boolean aLogCapture) { mLogCapture = aLogCapture; }
    
    /**
     * Creates the map on first use if it is null, then puts the entry, overwriting any value
     * already under the same key.
     */
    public void addToTables(String aKey, Table aValue)
    {
        if ( mTables == null ) mTables = new HashMap<String, Table>();
        mTables.put(aKey, aValue);
    }
    
    public void addToProcesses(String aKey, DbmsProcess aValue)
    {
        if ( mProcesses == null ) mProcesses = new HashMap<String, DbmsProcess>();
        mProcesses.put(aKey, aValue);
    }
    
    public void addToDmxcdcOnZProperties(String aKey, DmxcdcOnZ aValue)
    {
        if ( mDmxcdcOnZProperties == null ) mDmxcdcOnZProperties = new HashMap<String, DmxcdcOnZ>();
        mDmxcdcOnZProperties.put(aKey, aValue);
    }

    /**
     * The kind checks and separators below are left to subclasses.
     */
    @Override
    public abstract boolean isInformix();
    @Override
    public abstract boolean isAs400();
    @Override
    public abstract boolean isDMXCDCDB2Z();
    @Override
    public abstract boolean isLogBasedCapture();
    @Override
    public abstract boolean isOracle();
    @Override
    public abstract boolean isKafka();
    @Override
    public abstract boolean isMSSQLServer();
    @Override
    public abstract boolean isDB2UDB();
    @Override
    public abstract boolean isSnowflake();
    @Override
    public abstract char getCatalogSep();
    @Override
    public abstract char getSchemaSep();
}
