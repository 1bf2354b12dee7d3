/*
 * Adds two transaction-pool sizes, an allocation size and a maximum, to the general metabase
 * information. The four-argument constructor sets them to 144 and 400000, while the no-arg
 * constructor leaves both at 0 until readExternal runs. Both values are externalized after the
 * superclass state, maximum first.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Meta base information for MSSS, with the transaction pool sizes.
 */
public class MSSSMetabaseInfo extends MetabaseInfo implements Externalizable {
    private int m_nAllocTransPool;

    private int m_nMaxTransPool;

    static final long serialVersionUID = -8243022980604145009L;

    public MSSSMetabaseInfo() {
    }

    public MSSSMetabaseInfo(String sCatalog, String sSchema, DbmsType dbmsType,
            DbmsVersion dbmsVersion) {
        super(sCatalog, sSchema, dbmsType, dbmsVersion);
        // These defaults come only from this constructor, and the setters can replace them.
        m_nAllocTransPool = 144;
        m_nMaxTransPool = 400000;
    }

    public void setAllocTransPool(int nAllocTransPool) {
        m_nAllocTransPool = nAllocTransPool;
    }

    public int getAllocTransPool() {
        return m_nAllocTransPool;
    }

    public void setMaxTransPool(int nMaxTransPool) {
        m_nMaxTransPool = nMaxTransPool;
    }

    public int getMaxTransPool() {
        return m_nMaxTransPool;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        // The superclass state goes first, then the maximum, then the allocation size;
        // readExternal must read them in the same order.
        super.writeExternal(writeOut);
        writeOut.writeInt(m_nMaxTransPool);
        writeOut.writeInt(m_nAllocTransPool);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        super.readExternal(readIn);
        m_nMaxTransPool = readIn.readInt();
        m_nAllocTransPool = readIn.readInt();
    }

    /**
     * Prefixes the superclass text with a heading and appends the two pool sizes, for example
     * "\n\tAllocTransPool: 144" and "\n\tMaxTransPool: 400000".
     */
    @Override
    public String toString() {
        String dispString = super.toString();

        StringBuffer dispBuffer = new StringBuffer(512);
        dispBuffer.append("\nMSSSmetabaseInfo: ");
        dispBuffer.append(dispString);
        dispBuffer.append("\n\tAllocTransPool: " + m_nAllocTransPool);
        dispBuffer.append("\n\tMaxTransPool: " + m_nMaxTransPool);

        return dispBuffer.toString();
    }
}
