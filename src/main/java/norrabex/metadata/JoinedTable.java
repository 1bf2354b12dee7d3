/*
 * Extends Table with join data: join column pairs, names of mapped columns, the id of the related
 * user table, an alias and an outer-join flag. link() resolves these names into Column objects and
 * a UserTable through the metadata collection, only once per instance. Getters that need resolved
 * data call link() first. writeExternal also links first, so mapped column names fetched from the
 * collection are written out. The alias and the resolved objects are not externalized.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The JoinedTable class represents a table as it is defined within a join in a
 * userquery object.
 */
public class JoinedTable extends Table implements Externalizable {
    static final long serialVersionUID = -7757818047738415890L;

    /**
     * Table id returned by getId and used to fetch mapped column names during linking.
     */
    private int m_nTableId;

    private ArrayList<JoinColumn> m_joinColumns;

    private ArrayList<String> m_sMappedColumns;

    private Column[] m_mappedColumns;

    private int m_nUserTableId;

    private UserTable m_userTable;

    private String m_sAlias;

    private boolean m_bAllowOuterJoin = false;

    /**
     * Volatile so the unlocked check in link() sees the flag only after a linking thread has
     * finished.
     */
    private volatile boolean m_bLinked = false;

    /**
     * Creates a new JoinedTable object.
     */
    public JoinedTable() {
    }

    /**
     * Creates a new JoinedTable object.
     */
    public JoinedTable(String CatalogName, String SchemaName, String TableName,
            TableDefinition TableDef, String Alias) {
        // This constructor passes 0 as the last superclass argument and leaves the table id and
        // the user-table id at 0.
        super(CatalogName, SchemaName, TableName, TableDef, 0);

        m_joinColumns = new ArrayList<JoinColumn>();
        m_sMappedColumns = new ArrayList<String>();
        m_sAlias = Alias;
    }

    /**
     * Creates a new JoinedTable object bound to a metadata collection.
     */
    public JoinedTable(String sCatalog, String sSchema, String sName,
            int nServerId, int nTableId, String sTableDef,
            JoinColumn[] joinColumns, int nUserTableId,
            boolean bAllowOuterJoin, MetaDataCollection mdCollection) {

        super(sCatalog, sSchema, sName, sTableDef, mdCollection, nServerId);
        m_nTableId = nTableId;
        m_nUserTableId = nUserTableId;
        m_bAllowOuterJoin = bAllowOuterJoin;

        m_joinColumns = new ArrayList<JoinColumn>();
        m_sMappedColumns = new ArrayList<String>();
        // joinColumns must be non-null; its entries are added to a new list.
        Collections.addAll(m_joinColumns, joinColumns);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        super.readExternal(readIn);
        m_nTableId = readIn.readInt();
        // After the superclass state, this class reads its own fields in exactly the order
        // writeExternal writes them.
        m_sTableDef = (String) readIn.readObject();
        m_joinColumns = (ArrayList) readIn.readObject();
        m_sMappedColumns = (ArrayList) readIn.readObject();
        m_nUserTableId = readIn.readInt();
        m_bAllowOuterJoin = readIn.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        // Resolve mapped columns before writing
        link();

        // The write order below is the stream format that readExternal follows.
        super.writeExternal(writeOut);
        writeOut.writeInt(m_nTableId);
        writeOut.writeObject(m_sTableDef);
        writeOut.writeObject(m_joinColumns);
        writeOut.writeObject(m_sMappedColumns);
        writeOut.writeInt(m_nUserTableId);
        writeOut.writeBoolean(m_bAllowOuterJoin);
    }

    public boolean isOuterJoinAllowed() {
        return m_bAllowOuterJoin;
    }

    /**
     * A null or empty argument never matches, even when no alias is set.
     */
    public boolean isAlias(String sAlias) {
        if (sAlias == null || sAlias.length() == 0)
            return false;
        return sAlias.equals(m_sAlias);
    }

    public void setAlias(String sAlias) {
        m_sAlias = sAlias;
    }

    /**
     * Links first so that each returned JoinColumn has its Column objects set; the result is a new
     * array on every call.
     */
    public JoinColumn[] getJoinColumns() {
        link();
        if (m_joinColumns.size() == 0)
            return new JoinColumn[0];
        return m_joinColumns.toArray(new JoinColumn[0]);
    }

    public int getNumberMappedColumns() {
        link();
        // The mapped names can still be null after linking if the metadata collection returned
        // null for this table id.
        if (m_sMappedColumns == null)
            return 0;
        return m_sMappedColumns.size();
    }

    public Column[] getMappedColumns() {
        link();

        // After linking, this holds either the explicitly mapped columns or every column of the
        // table definition.
        return m_mappedColumns;
    }

    /**
     * Compares source column names exactly, so the check is case-sensitive.
     */
    public boolean isJoinSrcColumn(String sColumn) {
        JoinColumn[] jCol = getJoinColumns();
        for (int ni = 0; ni < jCol.length; ni++)
            if (jCol[ni].getSourceColumnName().equals(sColumn))
                return true;

        return false;
    }

    public int getId() {
        return m_nTableId;
    }

    public UserTable getUserTable() {
        link();
        return m_userTable;
    }

    /**
     * Double-checked locking: the flag is tested without the lock, then again inside it, so two
     * threads cannot both resolve. The superclass link runs first, inside the same lock.
     */
    @Override
    protected void link() {
        if (!m_bLinked) {
            synchronized (this) {
                if (m_bLinked)
                    return;
                super.link();

                TableDefinition m_tableDef =

                m_mdCollection.getTableDef(m_sTableDef);

                m_userTable = m_mdCollection.getTable(this.m_nTblServerID,

                m_nUserTableId);
                // Each join column name is looked up in this table's definition, and each source
                // column name in the user table.
                for (JoinColumn jc : m_joinColumns) {
                    jc.setJoinColumn(m_tableDef.getColumn(jc
                            .getJoinColumnName()));
                    jc.setSourceColumn(m_userTable.getColumn(jc
                            .getSourceColumnName()));
                }

                // With no stored names, it asks the metadata collection for the mapped columns of
                // this table id.
                if ((m_sMappedColumns == null) || (m_sMappedColumns.size() < 1)) {
                    m_sMappedColumns = m_mdCollection
                            .getMappedColumnForJoinTable(m_nTableId);
                }

                // For example, names ["A","B"] give a two-element array, with each entry looked up
                // in the table definition.
                if ((m_sMappedColumns != null) && (m_sMappedColumns.size() >= 1)) {
                    int nSize = m_sMappedColumns.size();
                    m_mappedColumns = new Column[nSize];

                    for (int ni = 0; ni < nSize; ni++) {
                        m_mappedColumns[ni] = m_tableDef
                                .getColumn(m_sMappedColumns.get(ni));
                    }
                } else {
                    // No explicit mapping: all columns of the table definition
                    m_mappedColumns = m_tableDef.getColumns().toArray(
                            new Column[0]);
                }
                // The flag is set last, so callers see a linked table only after every field above
                // has been assigned.
                m_bLinked = true;
            }
        }
    }

    /**
     * Col is the source column and TargetCol the join column. A column added after linking gets no
     * Column objects, because link() does not run again.
     */
    public void AddJoinColumn(String Col, String TargetCol) {
        JoinColumn join_col = new JoinColumn(TargetCol, Col);
        m_joinColumns.add(join_col);
    }

    @Override
    public String Identifier() {
        return m_sAlias;
    }
}
