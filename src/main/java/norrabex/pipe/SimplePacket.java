package norrabex.pipe;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.LinkedList;

import norrabex.data.Row;

/** A Packet that holds database rows.
 *
 */
final class SimplePacket extends Packet
//---------------------------------------------------------------------
{
	
	// serializable long id
  static final long serialVersionUID = 307695300730765178L;


	// End of Variables
  //---------------------------------------------------------------------
  // Begin Constructors

  // this signature is used by java.io.Externalizable interface
  // to read data from stream
  public SimplePacket(){
    // writeExternal() does not carry m_nMaxSize, so a packet read back has a limit of 0.
    // isPacketFull() is then always true, and addRow() accepts a row only while the packet is
    // empty.
    m_rowList = null;
    m_nSize = 0;
    m_nMaxSize = 0;
  }
  // nMaxSize limits the packet's capacity; a single row may exceed it
  SimplePacket(long nMaxSize){
    super(PacketFactory.PKT_TYPE_SIMPLE);
    m_nMaxSize = nMaxSize;
    m_rowList = new LinkedList<>();
  }  
	//---------------------------------------------------------------------
//---------------------------------------------------------------------
// Begin Java Externalizable interface
//---------------------------------------------------------------------
  
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    super.writeExternal(out);
    
    // The field order here must match readExternal(): size, host label, row count, then rows.
    out.writeLong(m_nSize);
    out.writeObject(m_sHostLabel);
    
    out.writeInt(m_rowList.size());
    for(Row row:m_rowList){
      out.writeObject(row);
    }
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    super.readExternal(in);
    
    m_rowList = new LinkedList<>();
    m_nSize  = in.readLong();
    m_sHostLabel = (String)in.readObject();
    
    int nRowCount = in.readInt();
    for(int i = 0; i < nRowCount; i++){
      try{
        // Rows whose class cannot be loaded are skipped. The list can then be shorter than
        // nRowCount while m_nSize still includes their bytes.
        Row row = (Row)in.readObject();
        m_rowList.add(row);
      }
      catch(ClassNotFoundException e){
        // unable to deserialize a row -- just skip it
      }
    }
  }
	//---------------------------------------------------------------------
// // End Java Externalizable interface
//---------------------------------------------------------------------


  //---------------------------------------------------------------------
  // Begin implementation of abstract methods


  /**
   * <code>getSize</code> returns <code>long</code> which
   * is the total size of the rows it holds
   *
   * @return a <code>long</code> value
   */
  public synchronized long getSize() {
    return m_nSize;
  } //------------- end of getSize() method --

  /** Cleans up the memory in this Packet by destroying up all
   * rows in it.
   *
   */
  public synchronized void destroy() {
    for( Row currRow : m_rowList) {
      if (currRow != null) {
        currRow.destroy();
      }
    }
    m_rowList.clear();
    m_nSize = 0;
  } //--------- end of destroy() method --	  

  /**
   * Sets the Host label
   * @param sSenderHostLabel
   */ 
  public void setHostLabel(String sSenderHostLabel) {
	  // A null label is ignored and the previous label is kept.
	  if (sSenderHostLabel != null){
		  m_sHostLabel = sSenderHostLabel;
	  }
  }
  
  /**
   * Returns the Host label
   */ 
  public String getHostLabel() {
	  return m_sHostLabel;
  }
  
  // End of abstract methods implementation.
  //---------------------------------------------------------------------

  // End of public interface implementation.
  //---------------------------------------------------------------------
  // Begin package interface
 
  public synchronized int getRowCount() { return m_rowList.size(); }
  
  /** Adds a new Row to the packet. Packet capacity is accounted in bytes
   * and is exceed after a row was added (this accomodates long rows).
   */
  synchronized boolean addRow( Row row ) {
      // Packet capacity is measured in row bytes, not row count.
      long nThisRowSize = row.getSize();
      // Check if this row would fit within the packet boundaries
      if (canAddRow( nThisRowSize )) {
        m_rowList.add( row );
        m_nSize += nThisRowSize;
				return true;
      }			
      return false;
  } // end of addRow() method


  
  /** Returns one of the rows in this packet. Zero-based indexing is used.
   * BUG: No validation for array bound is performed.
   */
  synchronized Row getRow(int nIndex) { return m_rowList.get( nIndex ); }
  
  synchronized Row[] getRows() {
    // The returned array is new, so changing it does not alter the packet.
    return m_rowList.toArray(new Row[0]);
  } // end of getRows() method ---
  
  // Check if this Packet exceeded its size.
  // Packet size is exceeded after a new row whose addition makes the total
  // size of rows in it greater than the set number of bytes configured for this
  // packet is added.
  synchronized boolean isPacketFull() { return (m_nSize >= m_nMaxSize); }
  
  // End of package interface
  //---------------------------------------------------------------------
  // Begin private methods
  
  /** Verifies that a row is allowed in this packet. Prevents the packet from
      overflowing with lengthy rows.
  */  
  private boolean canAddRow( long nSize ) {
      // The first row is always accepted. With a limit of 1000, a 1500-byte first row makes the
      // packet full, and every further row is refused.
      return (m_nSize + nSize <= m_nMaxSize || m_rowList.isEmpty());
  } // end of canAddRow() method


  // End of private methods
  //---------------------------------------------------------------------
  // Begin instance variables 
  private LinkedList<Row> m_rowList = null;	
  private long m_nSize = 0;                     // the size of the packet (how many bytes it really occupies)
  private final long m_nMaxSize;                // how many bytes the packet will store
  private String  m_sHostLabel = "";

}
