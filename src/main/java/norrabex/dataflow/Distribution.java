/*
 * Groups a set of target table mappings (TgtTableMap) under one distribution label, together with
 * a map from server label to a change-selector process name, and answers queries over those
 * mappings by server, host, table and column. Mappings are held by name and resolved lazily: every
 * query first calls link(), which turns the stored names into TgtTableMap objects via the
 * DataFlowCollection and, for AS400 or UDB servers, turns process names into DBMSProcessInfo
 * objects. Serialization writes only the label, the mapping IDs and the label-to-process-name map,
 * so a deserialized instance relinks itself on its first query.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import norrabex.metadata.Column;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;

/**
 * Externalizable, so the public no-arg constructor runs before readExternal, and field
 * initializers such as the process reference map run with it.
 */
public class Distribution implements Externalizable
{
    /**
     * Label passed to the labelled constructor; getLabel returns it and it is the first object
     * written by writeExternal.
     */
    private String m_sDistributionID;

    /**
     * Resolved mappings, built by link() from the mapping names in the same order; null until the
     * first link() and reused, cleared and refilled, on later links.
     */
    private ArrayList<TgtTableMap> m_listTargetTableMappings = null;

    /**
     * Mapping names that link() resolves; set by addTableMappings or readExternal and must be
     * non-null before any query, since link() iterates it.
     */
    private ArrayList<String> m_listTargetTableMappingNames = null;

    /**
     * Volatile so the unsynchronized first check in link() sees a true value only after another
     * thread has finished filling the lists inside the lock.
     */
    private volatile boolean m_bLinked = false;

    /**
     * Server label to process name; null after the no-arg constructor until readExternal sets it,
     * so addServerProcess needs the labelled constructor or a prior readExternal.
     */
    private HashMap<String, String> m_labelNameMap;

    /**
     * Filled by link() only for labels whose server is AS400 or UDB; entries are overwritten per
     * label on relink, not cleared, and the map is not serialized.
     */
    private final HashMap<String, DBMSProcessInfo> m_labelProcessRefMap = new HashMap<String, DBMSProcessInfo>();

    /**
     * Source of mapping objects for link(); after deserialization it is the DataFlowCollection
     * singleton rather than any collection passed in earlier.
     */
    private DataFlowCollection m_dfCollection;

    /**
     * Still checked for class compatibility even though the class controls its own stream format
     * through Externalizable.
     */
    static final long serialVersionUID = 6309926860272718338L;

    /**
     * Required by Externalizable; leaves every field unset until readExternal fills them.
     */
    public Distribution()
    {
    }

    /**
     * Starts with an empty label-to-process map and no mapping names; addTableMappings must be
     * called before any query method.
     */
    public Distribution(String sLabel, DataFlowCollection dfCollection)
    {
        m_sDistributionID = sLabel;
        m_dfCollection = dfCollection;
        m_labelNameMap = new HashMap<String, String>();
    }

    /**
     * The first process registered for a label wins: a later call with the same label is ignored,
     * so registering S1 with P1 then P2 keeps P1.
     */
    public void addServerProcess(String sServerLabel, String sCSProcess)
    {
        if (!m_labelNameMap.containsKey(sServerLabel))
            m_labelNameMap.put(sServerLabel, sCSProcess);
    }

    /**
     * Only AS400 servers get a result; a UDB server whose entry link() resolved still yields null
     * here, as does any label with no entry.
     */
    public DBMSProcessInfo getCSProcess(OmniServer server)
    {
        link();
        if (server.isAS400() && m_labelProcessRefMap.containsKey(server.getLabel()))
            return m_labelProcessRefMap.get(server.getLabel());
        else
            return null;

    }

    /**
     * Keeps the caller's list itself as the names to resolve; link() reads it only while unlinked,
     * so mappings must be set before the first query.
     */
    public void addTableMappings(ArrayList<String> mapList)
    {
        m_listTargetTableMappingNames = mapList;
    }

    public String getLabel()
    {
        return m_sDistributionID;
    }

    /**
     * Collects the distinct target server labels of all mappings; the HashSet drops duplicates and
     * the array order is unspecified.
     */
    String[] getTargetServersArray()
    {
        link();
        HashSet<String> targets = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
            targets.add(ttm.getTargetServerLabel());

        return targets.toArray(new String[0]);
    }

    /**
     * Distinct source server labels across all mappings, in unspecified order.
     */
    String[] getSourceServersArray()
    {
        link();
        HashSet<String> sources = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
            sources.add(ttm.getSourceServerLabel());
        return sources.toArray(new String[0]);
    }

    /**
     * Target servers restricted to mappings whose target host label equals the given host.
     */
    String[] getTargetServersArray(String sHostLabel)
    {
        link();
        HashSet<String> targets = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.getTargetHostLabel().equals(sHostLabel))
                targets.add(ttm.getTargetServerLabel());
        }

        return targets.toArray(new String[0]);
    }

    /**
     * Source servers restricted to mappings whose source host label equals the given host.
     */
    String[] getSourceServersArray(String sHostLabel)
    {
        link();
        HashSet<String> sources = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.getSourceHostLabel().equals(sHostLabel))
                sources.add(ttm.getSourceServerLabel());
        }

        return sources.toArray(new String[0]);

    }

    /**
     * Union of source servers on the host and target servers on the host; a mapping with both ends
     * on the host contributes both its servers.
     */
    String[] getParticipatingServers(String sHostLabel)
    {
        link();
        HashSet<String> servers = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.getSourceHostLabel().equals(sHostLabel))
                servers.add(ttm.getSourceServerLabel());
            if (ttm.getTargetHostLabel().equals(sHostLabel))
                servers.add(ttm.getTargetServerLabel());
        }
        return servers.toArray(new String[0]);
    }
    
    

    /**
     * Distinct source host labels in unspecified order.
     */
    String[] getSourceHostsArray()
    {
        link();
        HashSet<String> sources = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
            sources.add(ttm.getSourceHostLabel());
        return sources.toArray(new String[0]);

    }

    /**
     * Distinct target host labels in unspecified order.
     */
    String[] getTargetHostsArray()
    {
        link();
        HashSet<String> targets = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
            targets.add(ttm.getTargetHostLabel());
        return targets.toArray(new String[0]);
    }

    /**
     * Every host that appears at either end of any mapping, each listed once.
     */
    String[] getHostsArray()
    {
        link();
        HashSet<String> hosts = new HashSet<String>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            hosts.add(ttm.getTargetHostLabel());
            hosts.add(ttm.getSourceHostLabel());
        }

        return hosts.toArray(new String[0]);
    }

    /**
     * Source table names for the given server, deduplicated while keeping the order in which
     * mappings first name them.
     */
    String[] getSourceTablesArray(String sServerLabel)
    {
        link();
        // A LinkedHashMap is used as an ordered set: keys keep insertion order and a repeated put
        // does not move a key.
        HashMap<String, Boolean> sources = new LinkedHashMap<String, Boolean>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sServerLabel.equals(ttm.getSourceServerLabel()))
                sources.put(ttm.getSourceTableName(), true);
        }

        return sources.keySet().toArray(new String[0]);
    }

    /**
     * Maps table ID (as a string) to fully qualified table name for every distinct source table on
     * the given server.
     */
    HashMap<String, String> getSourceServerTableIds(String sServerLabel)
    {
        link();
        HashMap<String, String> tableIdMap = new HashMap<String, String>(100);
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            String sSrcLabel = ttm.getSourceServerLabel();
            if (sServerLabel.equals(sSrcLabel))
            {
                UserTable userTable = ttm.getSourceTable();
                String sTableId = String.valueOf(userTable.getTableId());
                // Several mappings can share one source table; only the first one seen for a table
                // ID is recorded.
                if (!tableIdMap.containsKey(sTableId))
                {
                    tableIdMap.put(sTableId, userTable.getFullyQualifiedTablename());
                }
            }
        }
        return tableIdMap;
    }

    /**
     * Maps fully qualified source table name to its entity name for source tables on the given
     * server.
     */
    HashMap<String, DbmsEntityName> getSourceServerTableMap(String sServerLabel)
    {
        link();
        HashMap<String, DbmsEntityName> tableMap = new HashMap<String, DbmsEntityName>(100);
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            String sSrcLabel = ttm.getSourceServerLabel();
            if (sServerLabel.equals(sSrcLabel))
            {
                UserTable userTable = ttm.getSourceTable();
                String sTableId = String.valueOf(userTable.getTableId());
                if (!tableMap.containsKey(sTableId))
                {
                    tableMap.put(userTable.getFullyQualifiedTablename(), userTable.getDbmsEntityName());
                }
            }
        }
        return tableMap;
    }

    // Return the entity name of the source table whose full name matches the given name
    DbmsEntityName getSourceServerTableEntity(String sServerLabel, String sTablename, boolean bSysName)
    {
        // Scans mappings in list order and returns the first source table on the server whose full
        // name, in system or regular form per bSysName, equals sTablename; null when none matches.
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            String sSrcLabel = ttm.getSourceServerLabel();
            if (sServerLabel.equals(sSrcLabel))
            {
                UserTable userTable = ttm.getSourceTable();
                if (userTable.getDbmsEntityName().getFullName(bSysName).equals(sTablename))
                    return userTable.getDbmsEntityName();
            }
        }
        return null;
    }

    /**
     * True when any mapping with journalling on has exactly this source server and source table
     * name.
     */
    boolean isSourceTableJournalled(String sServerLabel, String sTableName)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.isJournallingOn())
            {
                String sSrcLabel = ttm.getSourceServerLabel();
                String sSrcTable = ttm.getSourceTableName();
                if (sTableName.equals(sSrcTable) && sServerLabel.equals(sSrcLabel))
                    return true;
            }
        }
        return false;
    }

    /**
     * True if any mapping from this source server and table goes to a server that the metadata
     * collection reports as Teradata.
     */
    public boolean isTargetTeradata(String sServerLabel, String sTableName)
    {
        link();
        MetaDataCollection mdCollection = MetaDataCollection.getInstance();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
                if (!sServerLabel.equals(ttm.getSourceServerLabel()) || !sTableName.equals(ttm.getSourceTableName()))
                    continue;
                // Target servers are looked up by label in the MetaDataCollection singleton, not
                // stored on the mapping.
                OmniServer server = mdCollection.getServerFromLabel(ttm.getTargetServerLabel());
                if (server.isTeradata())
                    return true;
        }
        return false;
    }

    /**
     * True as soon as one mapping targets a server that is streaming or a cloud data warehouse,
     * whatever its source.
     */
    public boolean hasStreamingTarget()
    {
        link();
        MetaDataCollection mdCollection = MetaDataCollection.getInstance();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            OmniServer server = mdCollection.getServerFromLabel(ttm.getTargetServerLabel());
            if (server.isStreaming() || server.isCloudDW())
                return true;
        }
        return false;
    }

    /**
     * Needs both a prepared mapping for this source server and table and a target server that
     * allows prepared statements, that is a maximum above zero.
     */
    boolean isAnyMappingPreparedOnTarget(String sServerLabel, String sTableName)
    {
        link();
        MetaDataCollection mdCollection = MetaDataCollection.getInstance();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.isPrepared())
            {
                String sSrcLabel = ttm.getSourceServerLabel();
                String sSrcTable = ttm.getSourceTableName();
                if (sTableName.equals(sSrcTable) && sServerLabel.equals(sSrcLabel))
                {
                    OmniServer server = mdCollection.getServerFromLabel(ttm.getTargetServerLabel());
                    if (server.getMaxPreparedStmts() > 0)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any mapping from this source server and table is set to write LOB before values.
     */
    boolean isWriteLobBeforeValueOnAnyTarget(String sServerLabel, String sTableName)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.isWriteLobForBeforeValue())
            {
                String sSrcLabel = ttm.getSourceServerLabel();
                String sSrcTable = ttm.getSourceTableName();
                if (sTableName.equals(sSrcTable) && sServerLabel.equals(sSrcLabel))
                    return true;
            }
        }
        return false;
    }

    /**
     * Matches the table by fully qualified name and server ID rather than by label, then asks each
     * mapping whether the column feeds a distribution key.
     */
    boolean isColumnMappedToDistributionKey(UserTable userTable, Column srcColumn)
    {
        link();
        String sSrcTable = userTable.getFullyQualifiedTablename();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.isColumnMappedToDistributionKey(srcColumn))
            {
                if (sSrcTable.equals(ttm.getSourceTableName()) && ttm.getSrcServerID() == userTable.getServerID())
                    return true;
            }
        }
        return false;
    }

    /**
     * Same table matching as isColumnMappedToDistributionKey, asking instead whether the source
     * column appears in a mapping expression.
     */
    boolean isColumnInExpression(UserTable userTable, Column srcColumn)
    {
        link();
        String sSrcTable = userTable.getFullyQualifiedTablename();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.isSourceColumnInExpression(srcColumn))
            {
                if (sSrcTable.equals(ttm.getSourceTableName()) && ttm.getSrcServerID() == userTable.getServerID())
                    return true;
            }
        }
        return false;
    }

    /**
     * Merges the mapped source columns of every mapping from this table, keyed by column sequence
     * number, and returns them in ascending sequence order, or an empty array when none are
     * mapped.
     */
    Column[] getMappedColumnsForTable(UserTable srcTable)
    {
        link();
        TreeMap<Integer, Column> mappedColumns = new TreeMap<Integer, Column>();
        String sSrcTable = srcTable.getFullyQualifiedTablename();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.getSrcServerID() == srcTable.getServerID() && sSrcTable.equals(ttm.getSourceTableName()))
            {
                List<Column> columnList = ttm.getMappedSourceColumns();
                if (columnList == null)
                    continue;
                for (Column column : columnList)
                    mappedColumns.put(column.getSequenceNo(), column);
            }
        }
        if (mappedColumns.size() > 0)
        {
            return mappedColumns.values().toArray(new Column[0]);
        }
        return new Column[0];
    }

    boolean doesTableHaveGateCondition(String sServerLabel, String sTableName)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            // there can be multiple table mappings from a table, to a table
            if (ttm.hasGateCondition() && sServerLabel.equals(ttm.getSourceServerLabel()) && sTableName.equals(ttm.getSourceTableName()))
                return true;

        }
        return false;
    }

    /**
     * Target table names on the given target server, deduplicated in first-seen order.
     */
    String[] getTargetTablesArray(String sServerLabel)
    {
        link();
        HashMap<String, Boolean> targets = new LinkedHashMap<String, Boolean>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sServerLabel.equals(ttm.getTargetServerLabel()))
                targets.put(ttm.getTargetTableName(), true);
        }

        return targets.keySet().toArray(new String[0]);
    }

    /**
     * True if any mapping's source server ID equals the given ID.
     */
    boolean isServerSource(int nSrcServerID)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            int nSrcID = ttm.getSrcServerID();
            if (nSrcID == nSrcServerID)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any mapping's source host label equals the given host.
     */
    boolean isHostSource(String sSrcHostLabel)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sSrcHostLabel.equals(ttm.getSourceHostLabel()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any mapping's target host label equals the given host.
     */
    boolean isHostTarget(String sTgtHostLabel)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sTgtHostLabel.equals(ttm.getTargetHostLabel()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Mappings whose source server label matches; returns null rather than an empty array when
     * nothing matches, as do the other array-returning mapping lookups below.
     */
    TgtTableMap[] getTargetTableMappingForServer(String sSrcServerLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sSrcServerLabel.equals(ttm.getSourceServerLabel()))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Mappings whose target server label matches, or null.
     */
    TgtTableMap[] getTargetTableMappingForTargetServer(String sTgtServerLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sTgtServerLabel.equals(ttm.getTargetServerLabel()))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Same as the label-based overload but matched on source server ID.
     */
    TgtTableMap[] getTargetTableMappingForServer(int nSrcServerID)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (ttm.getSrcServerID() == nSrcServerID)
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Mappings that go from the given source server to the given target server, matched by label,
     * or null.
     */
    TgtTableMap[] getTargetTableMappingForServerToTarget(String sSrcServerLabel, String sTgtServerLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sSrcServerLabel.equals(ttm.getSourceServerLabel()) && sTgtServerLabel.equals(ttm.getTargetServerLabel()))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * ID-based counterpart of the label-based source-to-target lookup;
     * getTargetTableMappingForServerAndTgtTable falls back to it when no table name is given.
     */
    TgtTableMap[] getTargetTableMappingForServerToTarget(int nSrcServerID, int nTgtServerID)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (nSrcServerID == ttm.getSrcServerID() && nTgtServerID == ttm.getTgtServerID())
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Label-based existence test matching the same mappings as the label-based source-to-target
     * lookup, without building an array.
     */
    boolean doesMappingExistFromSrcToTgt(String sSrcSrvLabel, String sTgtSrvLabel)
    {
        link();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sSrcSrvLabel.equals(ttm.getSourceServerLabel()) && sTgtSrvLabel.equals(ttm.getTargetServerLabel()))
                return true;
        }
        return false;
    }

    /**
     * Mappings whose source host matches, or null.
     */
    TgtTableMap[] getTargetTableMappingForSrcHost(String sSrcHostLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sSrcHostLabel.equals(ttm.getSourceHostLabel()))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Mappings whose target host matches, or null.
     */
    TgtTableMap[] getTargetTableMappingForTgtHost(String sTgtHostLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sTgtHostLabel.equals(ttm.getTargetHostLabel()))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Collects mapped source columns for one source table across its mappings, ordered by sequence
     * number; unlike getMappedColumnsForTable it keeps the first column seen per sequence and
     * returns null when there are none.
     */
    Column[] getTargetTableMappingForServerToTarget(UserTable srcTable)
    {
        // Linking happens inside this lookup, which calls link() before reading the mappings.
        TgtTableMap[] tgtTableArray = getTargetTableMappingForServerAndTable(srcTable.getServerID(), srcTable
            .getFullyQualifiedTablename());
        TreeMap<Integer, Column> columnMap = new TreeMap<Integer, Column>();
        if (tgtTableArray != null)
        {
            for (TgtTableMap ttm : tgtTableArray)
            {
                List<Column> columnValues = ttm.getMappedSourceColumns();
                if (columnValues != null)
                {
                    for (Column column : columnValues)
                    {
                        Integer nMappedSequence = column.getSequenceNo();
                        if (!columnMap.containsKey(nMappedSequence))
                            columnMap.put(nMappedSequence, column);
                    }
                }
            }
        }
        if (columnMap.size() > 0)
        {
            return columnMap.values().toArray(new Column[0]);
        }
        return null;
    }

    // Get table maps whose source or target host matches the given host
    TgtTableMap[] getTargetTableMappingForHost(String sHostLabel)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            // A mapping matching at either end is taken once per list entry; the contains check,
            // by equals, also skips a mapping that appears in the list more than once.
            String sSrcLabel = ttm.getSourceHostLabel();
            String sTgtLabel = ttm.getTargetHostLabel();
            if (sHostLabel.equals(sSrcLabel) || sHostLabel.equals(sTgtLabel))
            {
                if (!tempList.contains(ttm))
                    tempList.add(ttm);
            }
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * All resolved mappings as a new array, or null when the distribution has none.
     */
    TgtTableMap[] getTargetTableMapping()
    {
        link();
        TgtTableMap[] TTMArray = m_listTargetTableMappings.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Mappings from the given source server label and source table name; a null table name means
     * all mappings for that server.
     */
    TgtTableMap[] getTargetTableMappingForServerAndTable(String sSrcServerLabel, String sTableName)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        // get all TTMs for this server if table name is not provided.
        if (sTableName == null)
            return getTargetTableMappingForServer(sSrcServerLabel);

        for (TgtTableMap ttm : m_listTargetTableMappings)
        {

            String sSrcLabel = ttm.getSourceServerLabel();
            String sTblName = ttm.getSourceTableName();
            if (sSrcServerLabel.equals(sSrcLabel) && sTableName.equals(sTblName))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * ID-based variant; a null table name falls back to every mapping from that source server ID.
     */
    TgtTableMap[] getTargetTableMappingForServerAndTable(int nSrcServerID, String sTableName)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
        if (sTableName == null)
            return getTargetTableMappingForServer(nSrcServerID);

        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            int nSrcID = ttm.getSrcServerID();
            String sTblName = ttm.getSourceTableName();
            if (nSrcID == nSrcServerID && sTableName.equals(sTblName))
                tempList.add(ttm);
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Matches on the target table name, not the source one, plus source and target server IDs; a
     * null name returns all mappings between the two servers.
     */
    TgtTableMap[] getTargetTableMappingForServerAndTgtTable(int nSrcServerID, int nTgtServerID, String sTableName)
    {
        link();
        ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();

        if (sTableName == null)
            return getTargetTableMappingForServerToTarget(nSrcServerID, nTgtServerID);

        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            if (sTableName.equals(ttm.getTargetTableName()))
            {
                if (ttm.getSrcServerID() == nSrcServerID && ttm.getTgtServerID() == nTgtServerID)
                    tempList.add(ttm);
            }
        }
        TgtTableMap[] TTMArray = tempList.toArray(new TgtTableMap[0]);
        if (TTMArray.length > 0)
            return TTMArray;
        else
            return null;
    }

    /**
     * Two distributions overlap when some source table, compared by table ID and source server ID,
     * is mapped in both; every pair is compared, so cost grows with the product of the two mapping
     * counts.
     */
    boolean overlap(Distribution distribution)
    {
        link();
        TgtTableMap[] oriTTMArray = m_listTargetTableMappings.toArray(new TgtTableMap[0]);
        // This also links the other distribution; a null result means it has no mappings.
        TgtTableMap[] compTTMArray = distribution.getTargetTableMapping();
        // the other distribution has no table mappings
        if (compTTMArray == null)
            return false;

        for (TgtTableMap original : oriTTMArray)
        {
            for (TgtTableMap comparedTo : compTTMArray)
            {
                if (original.getSourceTable().getTableId() == comparedTo.getSourceTable().getTableId()
                    && original.getSrcServerID() == comparedTo.getSrcServerID())
                    return true;
            }
        }

        return false;
    }

    /**
     * Linking first makes sure the written IDs come from resolved mappings, so the mapping list is
     * never null here.
     */
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        link();
        writeOut.writeObject(m_sDistributionID);
        ArrayList<String> sTTMIDs = new ArrayList<String>(m_listTargetTableMappings.size());
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            sTTMIDs.add(ttm.getTTMID());
        }
        // Order of writes is ID, mapping IDs, label-to-process map; readExternal must read in
        // exactly this order.
        writeOut.writeObject(sTTMIDs);
        writeOut.writeObject(m_labelNameMap);
    }

    /**
     * Restores the fields writeExternal wrote, in the same order, and binds to the
     * DataFlowCollection singleton.
     */
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        m_dfCollection = DataFlowCollection.getInstance();
        m_sDistributionID = (String)readIn.readObject();
        ArrayList<String> ttmIds = (ArrayList)readIn.readObject();
        m_listTargetTableMappingNames = ttmIds;
        HashMap<String, String> nameMap = (HashMap)readIn.readObject();
        m_labelNameMap = nameMap;
        // Forces the next query to relink, rebuilding the mapping objects and process references,
        // which were not serialized.
        m_bLinked = false;
    }

    @Override
    public String toString()
    {
        // Linking is needed because the mapping IDs are read from the resolved mappings.
        link();
        StringBuilder sbDisplay = new StringBuilder("Distribution = ");
        sbDisplay.append(m_sDistributionID);
        for (TgtTableMap ttm : m_listTargetTableMappings)
        {
            sbDisplay.append("\nTTMID: ").append(ttm.getTTMID());
        }
        if (m_labelNameMap != null)
        {
            sbDisplay.append("\nServer and Change Selector information");
            for (String serverName : m_labelNameMap.keySet())
            {
                sbDisplay.append("\n\tServer= ").append(serverName).append("\t Process= ").append(
                    m_labelNameMap.get(serverName));
            }
        }
        return sbDisplay.toString();
    }

    /**
     * Double-checked lazy initialization: resolves each mapping name through the collection, then
     * resolves process names for AS400 and UDB servers; other server types get no process entry.
     */
    private void link()
    {
        if (!m_bLinked)
        {
            // The lock serializes concurrent first linking so the mapping list is cleared and
            // filled by one thread only.
            synchronized (this)
            {
                if (!m_bLinked)
                {
                    // On a relink the existing list object is cleared and refilled, and list order
                    // follows the order of the names.
                    if (m_listTargetTableMappings != null)
                        m_listTargetTableMappings.clear();
                    else
                        m_listTargetTableMappings = new ArrayList<TgtTableMap>(m_listTargetTableMappingNames.size());
                    for (String ttmName : m_listTargetTableMappingNames)
                    {
                        m_listTargetTableMappings.add(m_dfCollection.getTTM(ttmName));
                    }

                    if (m_labelNameMap != null && m_labelNameMap.size() > 0)
                    {
                        MetaDataCollection mdCollection = MetaDataCollection.getInstance();
                        for (String serverName : m_labelNameMap.keySet())
                        {
                            OmniServer server = mdCollection.getServerFromLabel(serverName);
                            String sDBMSProcess = m_labelNameMap.get(serverName);
                            // Only these two server types have their database info cast to
                            // Db2DatabaseInfo to look up the process by name.
                            if (server.isAS400() || server.isUDB())
                            {
                                DBMSProcessInfo dbmsInfo = ((Db2DatabaseInfo)server.getDatabaseInfo())
                                    .getDBMSProcessInfo(sDBMSProcess);
                                m_labelProcessRefMap.put(serverName, dbmsInfo);
                            }
                        }
                    }
                }
                else
                {
                    // Another thread finished linking while this one waited for the lock, so there
                    // is nothing left to do.
                    return;
                }
                // Set last, so a thread passing the unsynchronized check only sees true once both
                // maps and the list are filled.
                m_bLinked = true;
            }
        }
    }
}
