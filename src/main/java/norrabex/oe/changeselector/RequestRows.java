package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;

/**
 * Buffers the log rows of one request. m_nRowCount counts every row added. m_nTotalDataRows counts
 * only counted data rows. Both start from the count given at creation.
 */
public final class RequestRows
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestRows.class);
    
    private final Request m_request;    
    private int m_nRowCount = 0;
    private int m_nTotalDataRows = 0;
    private ArrayList<LogRow> m_arrlLogRows = null; 

    /**
     * Creates an instance with a row count of 0
     * @param request Request reference
     */
    public static RequestRows createInstance(Request request)
    {
        return new RequestRows(request, 0);
    }

    public static RequestRows createInstance(Request request, int nRowCount)
    {
    	RequestRows reqTrans = new RequestRows(request, nRowCount);
        return reqTrans;
    }

    private RequestRows(Request request, int nRowCount)
    {
        m_arrlLogRows = new ArrayList<LogRow>(10); 
        m_request = request;
        m_nRowCount = nRowCount;
        // Both counters are seeded with the initial count, so a non-zero start makes isEmptyTran
        // false with nothing buffered.
        m_nTotalDataRows = nRowCount;
    }
    
    /**
     * get the transaction id. (Number)
     * @return int
     */
    public int getRequestId()
    {
        // A null request gives id 0 here and label "" in getRequestLabel.
        if (m_request == null)
            return 0;
        
        return m_request.getRequestNumber();
        
    }

    /**
     * get the transaction label.
     * @return unique tran id text
     */
    public String getRequestLabel()
    {
        if (m_request == null)
            return "";
        
        return m_request.getLabel();
    }

    public Request getRequest()
    {
        return m_request;
    }
    
    /**
     * add data to arrlLogRows
     * @param row the log row to be added to this transaction
     */
    public void add(LogRow row)
    {
    	// The row is stamped with this request before buffering, replacing any request it carried.
    	row.setRequest(m_request);
        m_arrlLogRows.add(row);
                
        // only data operations (types 1..3) that are neither backouts nor continuations are counted
        if (row.getOpType() <= 3 &&  row.getOpType() > 0 && ! row.isBackoutRow() && ! row.isContinued())
            ++m_nTotalDataRows; 
        
        ++m_nRowCount;
    }

    
    public LogRow getLastLogRow()
    {
        LogRow lastRow = null;
        int numRows =  getCountBufferedRows();

        if (numRows > 0)
        {
            lastRow = m_arrlLogRows.get(numRows-1);
        }

        return lastRow;    
    }

    /**
     * The caller says whether the removed row had been counted as data. The data total is clamped
     * at 0. Does nothing when the buffer is empty.
     */
    public void removeLastLogRow(boolean bAdjustTotalDataRows)
    {
        int numRows =  getCountBufferedRows();

        if (numRows > 0)
        {
            m_arrlLogRows.remove(numRows-1);
            --m_nRowCount;

            if (bAdjustTotalDataRows) {
                --m_nTotalDataRows;
            }
            
            if (m_nTotalDataRows < 0)
            	m_nTotalDataRows = 0;

        }
    }

    /**
     * move buffered rows into the given list and clear transaction buffer
     * @param listSendRows list receiving the buffered rows
     */
    public void getRowsForSending(ArrayList<LogRow> listSendRows)
    {
        // Rows are moved, not copied, and the counters are untouched, so isEmptyTran still
        // reflects rows already sent.
        listSendRows.addAll(m_arrlLogRows);
    	m_arrlLogRows.clear();
    }

    /**
     * clears buffered rows and resets the counters
     */
    public void clearBuffer()
    {
        m_arrlLogRows.clear();
        m_nTotalDataRows = 0;
        m_nRowCount = 0;
    }
    
    /**
     * get buffered rows
     * @return list of log rows
     */
    public List<LogRow> getRequestRowsList()
    {
        // Read-only view backed by the buffer, so later adds and clears show through it.
        return Collections.unmodifiableList( m_arrlLogRows );
    }

    public boolean isEmptyTran()
    {
        return (m_nTotalDataRows == 0);
    }
    
    public void adjustRowCountForNonBufferedBackoutRow(LogRow row)
    {
        // Called for backout rows that are not buffered.
        if (m_nTotalDataRows > 0 && m_arrlLogRows.size() == 0)
            --m_nTotalDataRows;
    }

    
    private int getCountBufferedRows()
    {
        return m_arrlLogRows.size();
    }
}
