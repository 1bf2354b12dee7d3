package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.data.TransRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;

/**
 * 
This class is used to get details columns from the DT2 within the DSR.
 *
 */
public final class DetailsReader extends AbstractDetailsReader
{
    /**
     * Class definition for logging support.
     */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(DetailsReader.class);

    /** Connection used to read the DT2 rows
     */
    private OmniDBMSConnection m_dbmsConn;
    
    /** 
     * Have we initalised.
     */
    private boolean m_bInitDone = false;
    
    /**
     * Retriever component used to execute passed in queries and retrieve
     * Progress Meter objects
     */
    private OeComponentIF m_Retriever = null;

    /**
     * Number of the request that owns the rows we are reading.
     */
    private int m_nRequestId;
        
    /**
     * Source Server to connect to.
     */
    private OmniServer m_sourceServer = null;

    /**
     * Request that owns the rows we are reading.
     */
    private Request m_request = null;
     
    /**
     * Reader for DT2 rows.
     */
    private Dt2Reader m_dt2Reader;

    /**
     * Unused DT2 row saved from previous column
     * details extract.
     */
    private Dt2Row m_dt2SavedRow;
 
    /**
     * Temporary used to hold current rows for next detail extract.
     */
    private ArrayList<Dt2Row> m_arrlDetailRows;

    /**
     * Whether LOB before values are written on any target for current table.
     */
    private Boolean m_bIsAlwaysWriteLob = null;
        
    /**
     * Singleton-like method to get instance of DetailReader.
     * 
     * @param sName
     *        Name of DetailsReader to return
     * 
     * @return a new or shared DetailsReader
     */
    public static synchronized DetailsReader getInstance(String sName) {
        // Readers are shared by name through m_listReader, which this method searches and appends
        // to under the class lock. It never removes an entry, and a null name throws
        // NullPointerException.
        int idx = -1;
        
        int nCount = m_listReader.size();
        for (int i = 0; i < nCount; i++) {
            if (sName.equals(m_listReader.get(i).m_sName)) {
                idx = i;
                break;
            }
        }
        
        if (idx >= 0) {
            return m_listReader
                .get(idx);
        }
        else {
            DetailsReader dtReaderNew = new DetailsReader(sName);
            m_listReader.add(dtReaderNew);
            return dtReaderNew;
        }
    }
    
    /**
     * Initialise with default metadata from src table.
     * 
     * @param currMetaTable
     *    Current Table meta data 
     */
    private void initMetaData(UserTable currMetaTable) {
        // This is recomputed on every getColumnDetails call, because the table can change from one
        // call to the next. fillLongColumn unboxes this Boolean, so this must run first.
        m_bIsAlwaysWriteLob = m_request.
            isWriteLobBeforeValueOnAnyTarget(
                    m_sourceServer.getServerLabel(),currMetaTable.getFullyQualifiedTablename()); 

        m_metaColumns = currMetaTable.getColumnsSortedBySeqNo();
    }
    
    /**
     * Constructor
     * 
     * @param sName
     *        Name of this reader
     */
    private DetailsReader(String sName) {
        super(sName);
        
        m_arrlDetailRows = new ArrayList<Dt2Row>();
        
        // m_dbmsType is set only when a connection is registered under this reader's name.
        m_dbmsConn = OmniDBMSConnection.getInstance(m_sName);
        if (m_dbmsConn != null) {
            m_dbmsType = m_dbmsConn.getConnection().getDbmsType();
        }
    }
    
    /**
     * Initialises the reader, doing single time initialisation
     * of reused objects
     * 
     * @param retriever
     *        Retriever Key Class Used
     * @param server
     *        Server queuing transaction for
     * @param request
     *        Request that owns tables for transactions
     * 
     */
    public void init(OeComponentIF retriever, OmniServer server, 
        Request request) {
        
        // These fields are overwritten on every call, and a Dt2Reader that already exists takes
        // the new retriever, server and request id.
        m_Retriever = retriever;
        m_nRequestId = request.getRequestNumber();
        m_sourceServer = server;
        m_request = request;
        if (m_dt2Reader != null) {
            m_dt2Reader.init(m_Retriever, m_sourceServer, m_nRequestId);
        }
        
        if (m_bInitDone) return;
        
        m_bInitDone = true;
    }
    
    /**
     * Runs the DT2 query for the given transactions, creating the
     * DT2 reader on first use.
     * 
     * @param mapTransList 
     *        Transaction List id=TransRow that identifies which 
     *        transactions are being processed
     * @param lMinTranId
     *        Min Tran Id
     * @param lMaxTranId
     *        Max Tran Id
     * 
     * @exception GdbcSqlException
     *            Thrown on SQL exception
     */
    public void runQuery(HashMap<String,TransRow> mapTransList,
        long lMinTranId, long lMaxTranId) throws GdbcSqlException
    {
        if (m_dt2Reader == null) {
            m_dt2Reader = new Dt2Reader(m_dbmsConn);
            m_dt2Reader.init(m_Retriever, m_sourceServer, m_nRequestId);
        }
        
        // A saved row belongs to the previous query's results and must not start a group in the
        // new one.
        m_dt2SavedRow = null;
        
        m_dt2Reader.runQuery(mapTransList, lMinTranId, lMaxTranId);  
    }
    
    /**
     * Returns ColumntList object for entire UPDATE operation or
     * a DELETE operation and before values for an INSERT.
     * 
     * @param currMetaTable
     *    Current Table info from metadata
     * @param nOperation
     *        INS, UPD, DEL 
     * @return ColumnList object
     * 
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception in query detected
     * @exception LoggedParseException
     *            Thrown when details row parsing fails
     */
    public ColumnList getColumnDetails(UserTable currMetaTable,
        int nOperation) throws GdbcSqlException, LoggedParseException {
        
        TransactionRow trLast = null;
        ColumnList collCols = null;
        boolean bError = false;
        
        initMetaData(currMetaTable);
        
        m_arrlDetailRows.clear();
        
        // The first row of a new transaction, held back by the previous call, starts this group.
        if (m_dt2SavedRow != null) {
            m_arrlDetailRows.add(m_dt2SavedRow);
            trLast = m_dt2SavedRow.getTranRow();
            m_dt2SavedRow = null;
        }
        
        try {
            // Read next row
            // A row of a different transaction than the previous one is
            // saved for the next extract instead of being added
            Dt2Row dt2Row = m_dt2Reader.getNextRow();
            
            // Consecutive rows are grouped by transaction row. The first row of the next
            // transaction is held back, so each transaction's rows must arrive together to form a
            // single group.
            while (dt2Row != null) {
                // Only add DT2 rows for the same Transaction
                if (trLast != null && 
                    !dt2Row.getTranRow().equals(trLast)) {
                    // Save row for next extract
                    m_dt2SavedRow = dt2Row;
                    break;
                }

                m_arrlDetailRows.add(dt2Row);
                
                trLast = dt2Row.getTranRow();
                
                // Read next row
                dt2Row = m_dt2Reader.getNextRow();
            }
            
            // Pick out column info
            if (m_arrlDetailRows.size() > 0) {
                collCols = extractColumnInfo(nOperation, m_arrlDetailRows);
                // The sequence is taken from the last transaction row in the group.
                collCols.setSequence(trLast);
                
                // Reset collection
                m_arrlDetailRows.clear();
            }
        }
        catch (GdbcSqlException e) {
            bError = true;
            throw e;
        }
        catch (OmniParseException e) {
            bError = true;
            throw new LoggedParseException(e.getMessage());
        } finally {
	    // On an error, the partial group and the held row are both discarded, so the next call
	    // starts from the reader's next row.
	    if (bError) {
		collCols = null;
		m_arrlDetailRows.clear();
		m_dt2SavedRow = null;
	    }  
	}
        
        return collCols;
    }
    
    /**
     * @inheritDoc
     */
    public int getDt2NumRows() {
        // Returns 0 before the first query has run.
        if (m_dt2Reader == null) return 0;
        return m_dt2Reader.getDt2NumRows();    
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void reset() {
        super.reset();
        
        m_dt2SavedRow = null;
        if (m_arrlDetailRows != null) {
            m_arrlDetailRows.clear();
        }
        
        if (m_dt2Reader == null) return;
        m_dt2Reader.reset();
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void close() {
        super.close();
        
        m_dt2SavedRow = null;
        if (m_arrlDetailRows != null) {
            m_arrlDetailRows.clear();
        }
        
        if (m_dt2Reader == null) return;
        m_dt2Reader.close();
    }

    /**
     * Extract column value from DETAILS datastream for long column and
     * determines if the the datastream should be skipped
     * 
     * @param pair
     *        state/value pair populated with state from DT1 row to
     *        be populated with value from Details
     * @param bIsAfterValue
     *    whether we want to construct an after- or a before- value
     * @param bIsLob
     *    Is this a lob column type
     */
    @Override
    protected void fillLongColumn(StateValuePair pair, boolean bIsAfterValue, boolean bIsLob) {
        if (bIsAfterValue) {
            // State '6' marks a skipped value.
            if (pair.getStateValue() == '6') {
                pair.setValue("1");
            }            
            else {
               if (m_bIsAlwaysWriteLob && bIsLob) {
                   pair.setValue("1");
                   pair.setToNotSkipForLob();
               }
               else {
                   pair.setValue(null);
               }
            }
        }
        else {
            // State '6' marks a skipped value.
            if (pair.getStateValue() == '6') {
                // A skipped before value becomes "<NO_CHANGE>" only for a LOB that is always
                // written, and null in every other case.
                if (m_bIsAlwaysWriteLob && bIsLob) {
                    pair.setValue("<NO_CHANGE>");
                }
                else {
                    pair.setValue(null);
                }
            }
            else {
                // An Empty string is due to the NULL
                // handling inside the code and will result in NULL when tested
                // We don't skip if we set an empty string so make sure the LOB is 
                // not skipped otherwise it won't get set to NULL
                pair.setValue("");
                pair.setToNotSkipForLob();
            }
        }
    }
}
