package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * @brief This implements a DB2 shadow table. The subclass extends the ShadowTable with
 * database specific properties for the table. 
 * 
 */
public class DB2ShadowTable extends ShadowTable implements Externalizable  {
	
	// DB2Shadow table properties
	private String m_sTableSpace;   // This is the table's tablespace
	private String m_sIndex;        // This is the default index setting
	private long   m_lPrimaryQty;   // This is the "primary quantity" for the table
	private long   m_lSecondaryQty; // This is the "secondary quantity" for the table
	private String m_sBuffPool;     // This is the "buffer pool" for the table
	static final long serialVersionUID = -8022071555368498108L;
	
	/**
	 * The default constructor for a DB2ShadowTable. To be used by the
	 * deserialization processes.
	 */
	public DB2ShadowTable() {
	}
	
	/**
	 * The constructor to be used when building a new DB2ShadowTable instance.
	 * 
	 * @param sFullyQualifiedTableName The user table name that the shadow table is based on
	 */
	public DB2ShadowTable( String sFullyQualifiedTableName, String sTableDef, String[] sShadowKeyArray, MetaDataCollection mdCollection, int nServerID) {
       // Call the super class constructor
		super( sFullyQualifiedTableName, sTableDef, sShadowKeyArray, mdCollection, nServerID);
		
		//Initialize the DB2 specific properties for the table
		m_sTableSpace = "";
		// The main constructor sets empty strings and zero quantities. The no-arg constructor
		// leaves the strings null until readExternal.
		m_sIndex   = "";
		m_lPrimaryQty = 0;
		m_lSecondaryQty = 0;
		m_sBuffPool = "";
	}
	
	/**
	 * This method sets the TableSpace property for the shadow table
	 * @param sTableSpace
	 */
	public void setTableSpace(String sTableSpace) {
		m_sTableSpace = sTableSpace;
	}
	
	/**
	 * This method returns the TableSpace property for the shadow table 
	 */
	public String getTableSpace() {
		return m_sTableSpace;
	}
	
	/**
	 * This method sets the BufferPool property for the shadow table
	 * @param sBuffPool
	 */
	public void setBufferPool(String sBuffPool) {
		m_sBuffPool = sBuffPool;
	}
	
	/**
	 * This method gets the BufferPool property for the shadow table
	 */
	public String getBufferPool() {
		return m_sBuffPool;
	}
	
    /**
     * This method sets the Index property for the shadow table
     * @param sIndex
     */
	public void setIndex(String sIndex) {
		m_sIndex = sIndex;
	}
	
	/**
	 * This method gets the Index property for the shadow table
	 */
    public String getIndex() {
    	return m_sIndex;
    }
    
    /**
     * This method sets the primary quantity for the shadow table
     * @param lPrimaryQty
     */
	public void setPrimaryQty(long lPrimaryQty) {
		m_lPrimaryQty = lPrimaryQty;
	}
	
	/**
	 * This method gets the primary quantity for the shadow table
	 */
    public long getPrimaryQty() {
    	return m_lPrimaryQty;
    }

    /**
     * This method sets the secondary quantity for the shadow table
     * @param lSecondaryQty
     */
	public void setSecondaryQty(long lSecondaryQty) {
		m_lSecondaryQty = lSecondaryQty;
	}

	/**
	 * This method gets the secondary quantity for the shadow table
	 */
    public long getSecondaryQty() {
		return m_lSecondaryQty;
	}
    
    ///////// Externalizable Interface
    
    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
      // Parent data comes first, then tablespace, index and buffer pool as objects, then the two
      // quantities as longs. This differs from the field declaration order, and readExternal must
      // mirror it exactly.
      super.writeExternal(writeOut);
      writeOut.writeObject(m_sTableSpace);
      writeOut.writeObject(m_sIndex);
      writeOut.writeObject(m_sBuffPool);
      writeOut.writeLong(m_lPrimaryQty);
      writeOut.writeLong(m_lSecondaryQty);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
    	// The parent part must be read before these fields, in the same order writeExternal used.
    	super.readExternal(readIn);
    	m_sTableSpace = (String)readIn.readObject();
    	m_sIndex = (String)readIn.readObject();
    	m_sBuffPool = (String)readIn.readObject();
    	m_lPrimaryQty = readIn.readLong();
    	m_lSecondaryQty = readIn.readLong();
	}
  
    /**
     * There are no null checks, so a null property prints as "null" through string concatenation.
     */
    @Override
    public String toString() {
    	String sSuper = super.toString();
	    StringBuffer tempBuff = new StringBuffer(512);
	    // There is no separator, so the parent text follows "DB2ShadowTable" directly.
	    tempBuff.append("DB2ShadowTable");
	    tempBuff.append(sSuper);
	    tempBuff.append("\n TableSpace: " + m_sTableSpace);
	    tempBuff.append("\n Index: " + m_sIndex);
	    tempBuff.append("\n Buffer pool: " + m_sBuffPool);
	    tempBuff.append("\n Primary Qty: " + m_lPrimaryQty);
	    tempBuff.append("\n Secondary Qty: " + m_lSecondaryQty);
	    return tempBuff.toString();
    }
  
}
