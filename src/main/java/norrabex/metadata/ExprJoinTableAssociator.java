/*
 * Links expression keys to the joined tables they use and to an alias for each of those tables.
 * Tables are stored as strings and resolved into JoinedTable objects only on first request,
 * through the MetaDataCollection singleton. The results are cached in a map that is not
 * externalized, so after reading, each key is resolved again on first use.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ExprJoinTableAssociator implements Externalizable {
    static final long serialVersionUID = -3422207300887185623L;

    /*
     * These two maps need to be persisted for caching 
     */
    private HashMap<String, String[]> m_exprJoinedTableMap = null;

    private HashMap<String, String> m_JoinedTableAliasMap = null;

    /*
     * This map is not persisted and is refereshed after the caching
     */
    private HashMap<String, JoinedTable[]> m_exprJoinedTableObjectMap = null;

    private boolean m_bLinked = false;

    public ExprJoinTableAssociator() {

    }

    /**
     * sAlias must have at least as many entries as sJoinedTables. Each alias is stored under key +
     * "." + table entry, so "E1" with {"7"} and {"t"} stores "E1.7" -> "t".
     */
    public void addExprJoinTableLink(String sExprKey, String[] sJoinedTables,
            String[] sAlias) {
        if (m_exprJoinedTableMap == null)
            m_exprJoinedTableMap = new HashMap<String, String[]>();
        m_exprJoinedTableMap.put(sExprKey, sJoinedTables);

        if (m_JoinedTableAliasMap == null)
            m_JoinedTableAliasMap = new HashMap<String, String>();
        int nLength = sJoinedTables.length;
        for (int ni = 0; ni < nLength; ni++)
            m_JoinedTableAliasMap.put(sExprKey + "." + sJoinedTables[ni],
                    sAlias[ni]);
    }

    /**
     * Returns the cached array when one exists. Otherwise it resolves each stored table entry
     * through the metadata collection for sServerID and caches the result. The cache is keyed by
     * sKey alone, so later calls with another server id get the array built on the first call. It
     * returns null when nothing was ever added or the key is unknown.
     */
    public JoinedTable[] getJoinedTables(String sKey, String sServerID) {
        if (m_exprJoinedTableMap == null)
            return null;
        if (m_exprJoinedTableObjectMap != null) {
            if (m_exprJoinedTableObjectMap.containsKey(sKey)) {
                return m_exprJoinedTableObjectMap.get(sKey);
            }
        } else {
            m_exprJoinedTableObjectMap = new HashMap<String, JoinedTable[]>();
        }

        // We have to build the object maps now
        if (m_exprJoinedTableMap.containsKey(sKey)) {
            MetaDataCollection mdCollection = MetaDataCollection.getInstance();
            String[] sJoinedTableArray = m_exprJoinedTableMap
                    .get(sKey);

            JoinedTable[] joinTables = new JoinedTable[sJoinedTableArray.length];

            for (int ni = 0; ni < sJoinedTableArray.length; ni++) {
                joinTables[ni] = mdCollection.getJoinedTable(sServerID,
                        sJoinedTableArray[ni]);
            }
            m_exprJoinedTableObjectMap.put(sKey, joinTables);
            return joinTables;
        }
        return null;
    }

    /**
     * The lookup key uses joinTable.getId(), so a match needs the entries passed to
     * addExprJoinTableLink to be decimal table ids; with id 7 and key "E1", the key is "E1.7".
     */
    public String getAlias(String sKey, JoinedTable joinTable) {
        if (m_JoinedTableAliasMap == null)
            return null;
        return m_JoinedTableAliasMap.get(sKey + "." + joinTable.getId());
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        // The cast is unchecked; the stream must hold the maps in the order writeExternal wrote
        // them.
        m_exprJoinedTableMap = (HashMap) readIn.readObject();
        m_JoinedTableAliasMap = (HashMap) readIn.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_exprJoinedTableMap);
        writeOut.writeObject(m_JoinedTableAliasMap);
    }
}
