/*
 * Extends a table index with a one-character index type and a named flag. Each of the four type
 * checks accepts one letter in either case: P, S, J or N. Any other character, including the zero
 * char a no-arg instance holds before reading, answers false to all four. Serialization appends
 * the type and then the named flag after the base fields, so super must run first on both sides.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TeradataTableIndex extends TableIndex {

    private static final long serialVersionUID = 6148699053393294214L;
    private char m_cIndexType;
    private boolean m_bIsNamed;

    public TeradataTableIndex() {
        super();
    }

    public TeradataTableIndex(String sName, boolean bPrimary, boolean bUnique, boolean bIsNamed, IndexColumn[] arrColumns, char cType) {
        super(sName, bPrimary, bUnique, arrColumns);
        // The type letter is stored independently of bPrimary, so isPrimary and isPrimaryIndex can
        // give different answers.
        m_cIndexType = cType;
        m_bIsNamed = bIsNamed;
    }

    public boolean isPrimaryIndex() {
        if (m_cIndexType == 'P' || m_cIndexType == 'p') {
            return true;
        }
        return false;
    }

    public boolean isSecondaryIndex() {
        if (m_cIndexType == 'S' || m_cIndexType == 's') {
            return true;
        }
        return false;
    }

    public boolean isJoinIndex() {
        if (m_cIndexType == 'J' || m_cIndexType == 'j') {
            return true;
        }
        return false;
    }

    public boolean isHashIndex() {
        if (m_cIndexType == 'N' || m_cIndexType == 'n') {
            return true;
        }
        return false;
    }

    public boolean isNamed() {
        return m_bIsNamed;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        super.writeExternal(writeOut);
        writeOut.writeChar(m_cIndexType);
        writeOut.writeBoolean(m_bIsNamed);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {

        super.readExternal(readIn);
        m_cIndexType = readIn.readChar();
        m_bIsNamed = readIn.readBoolean();
    }

    @Override
    public String toString() {
        StringBuffer indexString = new StringBuffer();
        indexString.append(super.toString());
        indexString.append("\nidx type: " + m_cIndexType);
        indexString.append("\nis named?: " + m_bIsNamed);
        return indexString.toString();
    }
}
