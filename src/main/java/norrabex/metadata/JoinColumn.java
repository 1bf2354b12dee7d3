/*
 * Pairs a column name in a joined table with a column name in the source table. The matching
 * Column objects are filled in later through the setters, as JoinedTable.link does. Only the two
 * names are externalized, so both Column references are null after readExternal until they are set
 * again.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class JoinColumn implements Externalizable {
    static final long serialVersionUID = -2339832597508259276L;

    private Column m_JoinColumn = null;

    private String m_sJoinColumn = null;

    private Column m_SourceColumn = null;

    private String m_sSourceColumn = null;

    public JoinColumn() {
    }

    /**
     * The join column name comes first and the source name second; JoinedTable.AddJoinColumn
     * passes them in swapped order to match.
     */
    public JoinColumn(String sJoinCol, String sSourceCol) {
        m_sJoinColumn = sJoinCol;
        m_sSourceColumn = sSourceCol;
    }

    /**
     * Null until setJoinColumn has been called, for example by JoinedTable.link.
     */
    public Column getJoinColumn() {
        return m_JoinColumn;
    }

    public Column getSourceColumn() {
        return m_SourceColumn;
    }

    public String getJoinColumnName() {
        return m_sJoinColumn;
    }

    public String getSourceColumnName() {
        return m_sSourceColumn;
    }

    public void setSourceColumn(Column column) {
        m_SourceColumn = column;
    }

    public void setJoinColumn(Column column) {
        m_JoinColumn = column;
    }

    /**
     * Reads the join name before the source name, in the same order writeExternal writes them.
     */
    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        m_sJoinColumn = (String) readIn.readObject();
        m_sSourceColumn = (String) readIn.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_sJoinColumn);
        writeOut.writeObject(m_sSourceColumn);
    }

    @Override
    public String toString() {
        StringBuffer tempBuffer = new StringBuffer("\nJoinColumn");
        tempBuffer.append("\n  SourceColumn: " + m_sSourceColumn);
        tempBuffer.append("\n  JoinColumn: " + m_sJoinColumn);
        return tempBuffer.toString();
    }
}
