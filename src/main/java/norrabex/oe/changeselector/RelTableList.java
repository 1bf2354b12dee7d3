/*
 * Keeps the known tables in a map keyed by owner and table name joined with a dot, and answers the
 * capture filter's questions about them. It reports whether a table is captured or protected,
 * which request owns it, and which tables and requests are currently registered. Registration
 * changes are passed on to the RelTable held in the map. A table must therefore be added with
 * addTable before setRegistered, setDeregistered or setPartitionStatus can reach it. For an
 * unknown name those calls do nothing, and the queries return false or null.
 */
package norrabex.oe.changeselector;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;

public class RelTableList
{
    final static OmniLogger LOG = OmniLogger.getOmniLogger(RelTableList.class);
    
    // tables keyed by "owner.table"
    private HashMap<String,RelTable> m_TableMap  = new HashMap<String,RelTable>(100);

    /**
     * A table with the same owner and name replaces the earlier entry, so the earlier registration
     * state is lost.
     */
    void addTable(RelTable relTable)
    {        
        String sKey = getKey(relTable.getOwnerName(), relTable.getTableName());
        m_TableMap.put(sKey, relTable);     
    }

    
    boolean removeTable(String sOwner, String sTable)
    {
        String sKey = getKey(sOwner, sTable);
        RelTable relTable = m_TableMap.remove(sKey);
        return (relTable != null) ;
    }

    
    /**
     * Returns false and changes nothing when the table was never added. Otherwise the table's
     * capture flag is set even if the timestamp given is empty.
     */
    boolean setRegistered(String sOwner, String sTable, String sRegistrationTimestamp, String sChangedTimestamp, Request request, long lRegScn)
    {
        String sKey = getKey(sOwner, sTable);
        RelTable relTable = m_TableMap.get(sKey);
        
        if (relTable != null)
            relTable.setRegistered(sRegistrationTimestamp, sChangedTimestamp, request, lRegScn);
        
        return (relTable != null);
    }

    
    void setPartitionStatus(String sOwner, String sTable, boolean bPartitionStatus)
    {
        String sKey = getKey(sOwner, sTable);
        RelTable relTable = m_TableMap.get(sKey);
        
        if (relTable != null)
            relTable.setPartitioned(bPartitionStatus);
    }
    
    
    boolean isTableInList(String sOwner, String sTable)
    {
        String sKey = getKey(sOwner, sTable);
        return m_TableMap.containsKey(sKey);
    }
    

    // switch value in the registered field for metdata table
    boolean setDeregistered(String sOwner, String sTable, String sChangedTimestamp)
    {
        String sKey = getKey(sOwner, sTable);
        RelTable relTable = m_TableMap.get(sKey);
        // An unregistered table is left untouched. The return value is true for any table present,
        // so it tells the caller whether the table is known, not whether its state changed.
        if (relTable != null  &&  relTable.isRegistered())
        {
            relTable.setDeregistered(sChangedTimestamp);
        }
        
        return (relTable != null);
    }
    
    // use this method to discover if the filter should care about the table or not
    boolean isCaptureEnabledForTable(String sOwner, String sTable)
    {
        // A table absent from the map is reported as not captured; the state of a present table is
        // written to the debug log before its flag is returned.
        String sKey = getKey(sOwner, sTable);
        if (m_TableMap.containsKey(sKey)) {
            RelTable relTable = m_TableMap.get(sKey);
            
            LOG.logDebug( relTable.toString() );
        
            return relTable.isRegistered();
        }

        if (LOG.isDebugEnabled())
            LOG.logDebug(sOwner + "." + sTable + " does not exist in map (isCaptureEnabledForTable).");
        
        return false;
    }
    

//  use this method to discover if the table is protected or not
    boolean isTableProtected(String sOwner, String sTable)
    {
        String sKey = getKey(sOwner, sTable);
        if (m_TableMap.containsKey(sKey)) {
            
            RelTable relTable = m_TableMap.get(sKey);

            LOG.logDebug( relTable.toString() );
        
            return relTable.isProtected();
        }

        if (LOG.isDebugEnabled()) {
            LOG.logDebug(sOwner + "." + sTable + " does not exist in map (isTableProtected).");
        }
        return false;
    }
    
    
    Request getRequest(String sOwner, String sTable)                             
    {
        String sKey = getKey(sOwner, sTable);
        RelTable relTable = m_TableMap.get(sKey);

        Request request = null;
        // A request still held by an unregistered table is not returned. Both that case and a
        // missing table yield null and a debug message.
        if (relTable != null && relTable.isRegistered() )
        {
            request =  relTable.getRequest();
        }

        if (request == null) {
        // LOG the case that we get a request = null  at this point
            if (LOG.isDebugEnabled())
                LOG.logDebug(sOwner + "." + sTable + " is not registered. Request is null");
        }
        
        return request;
    }
    

    Set<Request> getSetRegisteredRequests()
    {
        // Several tables can share one request, and the set collapses them. A registered table
        // whose request is null contributes a null element.
        Set<Request> setRequests = new HashSet<Request>(m_TableMap.size());
        Collection<RelTable> coll = m_TableMap.values();
        
        for(RelTable table : coll)
        {
            if (table != null && table.isRegistered()) {
                Request request = table.getRequest();
                setRequests.add(request);
            }
        }
        
        return setRequests;
    }

    Set<RelTable> getSetRegisteredTables()
    {
        // Holds the same RelTable objects as the map, so changes made through them also show in
        // this list.
        Set<RelTable> setTables = new HashSet<RelTable>(m_TableMap.size());
        Collection<RelTable> coll = m_TableMap.values();
        
        for(RelTable table : coll)
        {
            if (table != null && table.isRegistered()) {
                setTables.add(table);
            }
        }
        
        return setTables;
    }

    
    @Override
    public String toString()
    {
        // Null values are skipped. Entries appear in the map's iteration order, which HashMap does
        // not define.
        StringBuilder str = new StringBuilder();
        for (RelTable relTable : m_TableMap.values()) {
            if (relTable != null)
                str.append(" owner=" + relTable.toString() + "; ");                
        }
        
        return str.toString();
    }

    private String getKey(String sOwner, String sTable)
    {
        // Joins with a dot, the same form getfullyQualifiedTableName builds; for example, owner
        // "SALES" and table "ORDERS" give the key "SALES.ORDERS".
        return sOwner + "." + sTable;
    }

}
