/*
 * A TableIndex variant for MySQL that adds an index type string, expected to be one of the four
 * TYPE constants. isNamed always answers true. For serialization, super writes the base fields
 * first. The type then travels as a single char code and is mapped back to the shared constant on
 * read.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/*
 * This class is implemented for support the MySQL indices
 * 
 */
public class MysqlTableIndex extends TableIndex
{
    private static final long serialVersionUID = 2254033650949181463L;
    
    static final String TYPE_HASH = "HASH";
    static final String TYPE_BTREE = "BTREE";
    static final String TYPE_RTREE = "RTREE";
    static final String TYPE__FULLTEXT = "FULLTEXT";
    
    // This is the new attribute for MySQL indices
    // Index type is associated with the storage
    // e.g. innoDb/MyISAM

    private String m_sIndexType;
    
    /**
     * Default constructor for Externalizable.
     */
    public MysqlTableIndex()
    {
        // For Externalizable serialization
    }
    public MysqlTableIndex( String sName, boolean bPrimary, 
            boolean bUnique, 
            IndexColumn[] arrColumns, 
            String sType)
    {
        super( sName, bPrimary, bUnique, arrColumns);
        m_sIndexType = sType;
    }
    /**
     * Compares with the constant first, so a null type gives false.
     */
    public boolean isHashIndex()
    {
        if ( TYPE_HASH.equals(m_sIndexType))
            return true;
        return false;
    }
       

    public boolean isNamed()
    {
        // Any MySQL index is treated as a named index
        return true;
    }
    public void writeExternal ( ObjectOutput writeOut) throws IOException
    {
        // For e-serialization
        super.writeExternal(writeOut);
        char cType = 'x';
        
        // A null type is switched on as an empty string, because switching on a null String
        // throws. Both null and any unlisted value, say "SPATIAL", keep the default code 'x'.
        switch ( m_sIndexType == null ? "" : m_sIndexType)
        {
        case TYPE_BTREE:
            cType = 'B';
            break;
        case TYPE_HASH:
            cType = 'H';
            break;
        case TYPE_RTREE:
            cType = 'R';
            break;
        case TYPE__FULLTEXT:
            cType = 'F';
            break;
         }
        writeOut.writeChar(cType);  

    }
    /**
     * Reads the fields of this class from an ObjectInput stream.
     * 
     * @param readIn the ObjectInput stream to read the object from
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal ( ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        // The base fields must be read first, mirroring writeExternal, because the char sits right
        // after them.
        super.readExternal(readIn);
        // Example: "HASH" is written as 'H' and read back as TYPE_HASH. The 'x' code matches no
        // case, so the type keeps its prior value, which is null on a freshly constructed object.
        char cType = readIn.readChar();
        switch ( cType)
        {
        case 'B':
            m_sIndexType = TYPE_BTREE;
            break;
        case 'H':
            m_sIndexType = TYPE_HASH;
            break;
        case 'R':
            m_sIndexType = TYPE_RTREE;
            break;
        case 'F':
            m_sIndexType = TYPE__FULLTEXT ;
            break;
         }
    }
    public String toString()
    {
        StringBuffer indexString = new StringBuffer();
        indexString.append(super.toString());
        indexString.append("\nidx type: "+m_sIndexType);
        return indexString.toString();
    }
    
}
