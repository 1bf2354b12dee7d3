package norrabex.pipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import norrabex.data.ControlRow;
import norrabex.data.EndRequestRow;
import norrabex.data.Row;

/**
 * A pipe to transport database records
 *
 */
public class SimpleDataPipe extends DataPipe
{

  /**
   * The capacity switches between two limits. It starts at 2000; once a write is refused it drops
   * to 800. Writers then stay blocked until a canAccept() succeeds under 800 (799 rows plus 1),
   * which restores 2000.
   */
  private int		m_nMilestone = PIPE_SIZE_HWM;
  private final static int PIPE_SIZE_HWM = 2000;
  private final static int PIPE_SIZE_LWM = 800;
  /**
   * stores data rows in a queue
   */
  private List<Row>		m_rowList = new LinkedList<>();
  private ArrayList<Object> m_arWriters = new ArrayList<>();	//Multiple writers allowed
  private Object m_currRdr;	//Only one reader per pipe


  public SimpleDataPipe( String sName ){ super( sName ); }
  public SimpleDataPipe( String sName, DataPipeOwnerIF pipeOwner ) {
  	super( sName, pipeOwner );
  }

  
  boolean doIsEmpty() {
	  return m_rowList.isEmpty();
  }


/**
 *  <code>destroyPipe</code> removes and destroys all rows in the pipe.
 * if the pipe is already destroyed, the desroyPipe does nothing.
 */
	void doDestroyPipe() {
		  for (Row row : m_rowList) {
			  row.destroy();
		  }
		  m_rowList.clear();
	  } //-------------- end of destroyPipe() method --

    /**
     * <code>getRowCount</code> returns how many rows are in the pipe
     *
     * @return an <code>int</code> value
     */
    int doGetRowCount() {
      return m_rowList.size();
    } //------------ end of doGetRowCount() method ----

    int doGetPercentFull() {
      // The percentage is relative to the current limit. 1000 rows give 50 under 2000, but 125
      // capped to 100 under 800. Under 2000 it can exceed 100, since control rows bypass capacity
      // (2100 rows give 105).
      int nPercentFull = (m_rowList.size() * 100) / m_nMilestone;
      if ((m_nMilestone == PIPE_SIZE_LWM) && (nPercentFull > 100)) {
		  nPercentFull = 100;
	  }
      return nPercentFull;
    } //--------- end of getPercentFull() method - 

  RowReader doGetRowReader() {
    RowReader newRdr = null;
    // Row and packet readers share m_currRdr, so only one reader of either kind exists. Later
    // requests get null.
    if (m_currRdr == null) {
	    newRdr = new RowReader( this );
	    m_currRdr = newRdr;
    }
    return newRdr;
  } //end of doGetRowReader() method --

  /**
   * <code>getRowWriter</code> sets a new Writer. 
   * 
   * @return a <code>RowWriter</code> value
   */
  RowWriter doGetRowWriter() {
    // Writers are not limited in number.
    RowWriter newWriter = new RowWriter( this );
    m_arWriters.add( newWriter );
    return newWriter;
  } //---------- end of getRowWriter() method --

  /**
   * <code>getPacketReader</code> returns the Packet reader
   * @param nPktType the type of packet to read
   * @return a <code>PacketReader</code> value
   */
  PacketReader doGetPacketReader(int nPktType) {
    PacketReader newPktRdr = null;
    if (m_currRdr == null) {
      newPktRdr = new PacketReader( this, nPktType );
      m_currRdr = newPktRdr;
    }
    return newPktRdr;  
  } //---------- end of doGetPacketReader() cmethod ---




  /**
   * <code>getPacketWriter</code> sets a packet writer and returns it
   *
   * @param nPktType an <code>int</code> value
   * @return a <code>PacketWriter</code> value
   */
  PacketWriter doGetPacketWriter(int nPktType) {
    PacketWriter newWriter = new PacketWriter( this, nPktType );
    m_arWriters.add( newWriter );
    return newWriter;
  } //---------- end of doGetPacketWriter() method --

  /**
   * The pipe lock here is the same one readers and writers take with synchronized(pipe). The call
   * returns false when rdr is not the current reader.
   */
  synchronized boolean discardReader(RowReader rdr) {
    boolean bReturn = false;
    if (m_currRdr == rdr) {
	    m_currRdr = null;
	    bReturn = true;
    }
    return bReturn;
  } //-------------- end of discardReader( RowReader ) method --

  synchronized boolean discardReader(PacketReader pktRdr) {
    boolean bReturn = false;
    if (m_currRdr == pktRdr) {
      m_currRdr = null;
      bReturn = true;
    }
    return bReturn;
    } //------------ end of discarReader( PacketReader ) method ---
	
  synchronized boolean discardWriter(RowWriter writer) {
    boolean bReturn = false;
    // indexOf() matches by equals() and only the first match is removed.
    int nIndex = m_arWriters.indexOf( writer );
    if (nIndex >= 0) {
	  m_arWriters.remove( nIndex );
	  bReturn = true;
    }
    return bReturn;
  } //---------- end of discardWriter( RowWriter ) method --

  synchronized boolean discardWriter(PacketWriter writer) {
    boolean bReturn = false;
    int nIndex = m_arWriters.indexOf( writer );
    if (nIndex >= 0) {
	  m_arWriters.remove( nIndex );
	  bReturn = true;
    }
    return bReturn;
  } //--------- end of discardWriter(PacketWriter) method --




  /**
   * <code>canAccept</code> returns true if the <code>DataPipe</code> can
   * accept more rows (the current number is below it's predefined capacity).
   * Note that there is only two predefined capacity HWM and LWM for this dataPipe
   * A DataPipe can always accept a row if the pipe is empty, regardless
   * of how many rows are specified.
   *
   * @param nNumRows an <code>int</code> value
   * @return a <code>boolean</code> value
   */
  boolean doCanAccept(int nNumRows) {
    int nNewValue = m_nMilestone;
    int nCurrentSize = m_rowList.size();
    // An empty pipe accepts any count, for example 5000 rows at once. This call also moves
    // m_nMilestone, so it is not a pure query.
    boolean bAccept = ((nCurrentSize + nNumRows) <= m_nMilestone) || (m_rowList.isEmpty());
    //Check for state change
    if ((m_nMilestone == PIPE_SIZE_HWM) && !bAccept) {
		  nNewValue = PIPE_SIZE_LWM;
	  }
    if (	(m_nMilestone == PIPE_SIZE_LWM) && bAccept) {
		  nNewValue = PIPE_SIZE_HWM;
	  }
    if (m_nMilestone != nNewValue) m_nMilestone = nNewValue;
    return bAccept;
  } //--------------------- end of canAccept() method --

  /**
   * writes a Row to the DataPipe. The Row is added to the end of the DataPipe.
   * the pipe can accept the row if the pipe is not full or if the pipe is empty.
   * Control rows are always accepted.
   * @param row a <code>Row</code> value
   * @return a <code>boolean</code> value
   */
  boolean doWriteRow(Row row) {
    boolean bRowAdded = false;
    boolean bControlRow = (row instanceof ControlRow);
    // Control rows skip the capacity check and, by short-circuit, leave m_nMilestone unchanged.
    if (bControlRow || doCanAccept( 1 )) {
       bRowAdded = m_rowList.add( row );
       if( bRowAdded ) {
          addChannel(row.getChannelID(), row.canOverrideDisabledChannel());
       }
    }
    return bRowAdded;
  } //----------------- end of writeRow() method --

  /** writes an array of rows to the pipe if it can accept all of them. The rows
   *  are added to the end of the pipe in the same order as they are in the array.
   */
  boolean doWriteRows(Row[] arRows){
    boolean bRowsAdded = false;
    // Rows are added all or none. An empty array passes the check, but addAll() returns false, so
    // the method returns false.
    if (doCanAccept(arRows.length)){
      bRowsAdded = m_rowList.addAll(Arrays.asList(arRows));
      if(bRowsAdded){
      	for(Row arRow:arRows){
      	  addChannel(arRow.getChannelID(), arRow.canOverrideDisabledChannel());	
      	}
      }
    }
    return bRowsAdded;
  }

  /** 
   * <code>readRow</code> removes a row from the DataPipe. The Row will
   * be removed starting from the beginning of the DataPipe. If there is
   * less than <code>nIndex</code> of items in the Pipe, returns null.
   * If nIndex is >= 0, <code>readRow</code>
   * will always return the item at position <code>nIndex</code> and remove
   * it from the <code>DataPipe</code>. If the item at <code>nIndex</code>
   * does not exists, return <code>null</code>. If <code>nIndex</code> is zero,
   * <code>readRow</code> acts as a FIFO and returns the item currently at
   * the beginning of the <code>DataPipe</code> and removes it from the
   * <code>DataPipe</code>
   *
   * <strong>NOTE:</strong> If many <code>readRow</code>s are called using a
   * positive <code>nIndex</code> value, the behavior would be like reading
   * the second item, next reading the third item, next reading the forth item
   * in the <code>DataPipe</code>.
   *
   */
  Row doReadRow(int nIndex) {

    Row rowToReturn = null;
    // A negative nIndex passes this check, and LinkedList.remove() then throws
    // IndexOutOfBoundsException.
    if (m_rowList.size() > nIndex){
      rowToReturn = m_rowList.remove(nIndex);
    }
    return rowToReturn;
  } //------------------- end of doReadRow() method --


  Row doPeekRow(int nIndex){
    Row rowToReturn = null;
    if (m_rowList.size() > nIndex){
      rowToReturn = m_rowList.get( nIndex );
    }
    return rowToReturn;
  }

  /**
   * <code>doEmptyDataPipe</code> removes and destroys all rows, while keeping
   * all "End Of Request" rows in their proper orders
   */
  void doEmptyDataPipe() {
    LinkedList<Row> eorList = new LinkedList<>();
    // EndRequestRow entries survive in their relative order and are not destroyed; every other row
    // is destroyed.
    for (Row row : m_rowList) {
      if (row instanceof EndRequestRow) {
        eorList.add( row );
      }
      else {
        row.destroy();
      }
    }
    m_rowList.clear();
    if (!eorList.isEmpty()) {
      m_rowList.addAll( eorList );
    }
  } //------------- end of doEmptyDataPipe() method --

	/**
	 * Returns false while the limit is 2000. Under 800 it is true once a row fits, and that call
	 * also restores the 2000 limit.
	 */
	boolean needsWriterNotify() {
		if (m_nMilestone == PIPE_SIZE_HWM) {
			return false;
		}
		else {
			return doCanAccept( 1 );
		}
	} // end of needed( notify )
}
