/*
 * Describes one column of an index by its name and sort direction, where isDescending is simply
 * the negation of the ascending flag. It is externalized as the name followed by the flag.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class IndexColumn implements Externalizable {
    static final long serialVersionUID = 3118975456221114272L;

    private String m_sName;

    private boolean m_bAscending;

    public IndexColumn() {
    }

    public IndexColumn(String sName, boolean bAscending) {
        m_sName = sName;
        m_bAscending = bAscending;
    }

    public String getName() {
        return m_sName;
    }

    public boolean isAscending() {
        return m_bAscending;
    }

    public boolean isDescending() {
        return !m_bAscending;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_sName);
        writeOut.writeBoolean(m_bAscending);
    }

    /**
     * Must read in the same order writeExternal writes: name, then flag.
     */
    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        m_sName = (String) readIn.readObject();
        m_bAscending = readIn.readBoolean();
    }

    @Override
    public String toString() {
        StringBuffer indexString = new StringBuffer();
        indexString.append("\nColumn Name: " + m_sName);
        indexString.append("\nis Ascending: " + m_bAscending);

        return indexString.toString();
    }
}
