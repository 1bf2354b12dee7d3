/*
 * Describes one index of a table: its name, primary and unique flags, and the columns it covers.
 * Fields are written and read in one fixed order: name, primary, unique, then columns. Subclasses
 * extend the stream by appending their own fields after calling these methods.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TableIndex implements Externalizable {

    static final long serialVersionUID = 5329270853910251639L;
    /**
     * These defaults hold for a no-arg instance until readExternal fills the fields.
     */
    private String m_sName = "";
    private boolean m_bPrimary = false;
    private boolean m_bUnique = false;
    /**
     * Package-private, so other classes in this package can reach the array directly.
     */
    IndexColumn[] m_arrColumns;

    public TableIndex() {
    }

    public TableIndex(String sName, boolean bPrimary, boolean bUnique, IndexColumn[] arrColumns) {
        m_sName = sName;
        m_bPrimary = bPrimary;
        m_bUnique = bUnique;
        m_arrColumns = arrColumns;
    }

    public IndexColumn[] getIndexColumns() {
        return m_arrColumns;
    }

    public String getName() {
        return m_sName;
    }

    public boolean isPrimary() {
        return m_bPrimary;
    }

    public boolean isUnique() {
        return m_bUnique;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_sName);
        writeOut.writeBoolean(m_bPrimary);
        writeOut.writeBoolean(m_bUnique);
        writeOut.writeObject(m_arrColumns);

    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        m_sName = (String) readIn.readObject();
        m_bPrimary = readIn.readBoolean();
        m_bUnique = readIn.readBoolean();
        m_arrColumns = (IndexColumn[]) readIn.readObject();
    }

    @Override
    public String toString() {
        StringBuffer indexString = new StringBuffer();
        indexString.append("\nIndex Name: " + m_sName);
        indexString.append("\nis Primary: " + m_bPrimary);
        indexString.append("\nis Unique: " + m_bUnique);
        // Expects the column array to be set; each column's text goes on its own line after the
        // three header lines.
        int nLen = m_arrColumns.length;
        for (int ni = 0; ni < nLen; ni++){
            indexString.append("\n" + m_arrColumns[ni].toString());
        }
        return indexString.toString();
    }
}
