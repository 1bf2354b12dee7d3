package norrabex.oe;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * CrqDataRowBuilder traverses the DPE CD <crq> and <dt2> and builds DataRows
 * 
 */

public class CrqDataRowBuilder extends DataRowBuilder
{
	// Logger instance
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CrqDataRowBuilder.class);
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/** CD queue table <crq> reader */
	private CrqReader m_crqReader = null;
	/** DPE <dt2> queue table rows reader */
	private DetailsReader m_detailsReader = null;
	/** DPE <trn> queue table rows reader */
	private TransReader m_transReader = null;
	
	/** Previous row from the qtbl queue table */
	private CrqRow m_crqPrevRow = null;
	/** Current row available from the qtbl queue table */
	private CrqRow m_crqCurrentRow = null;
	
	// Set in init() to m_dbmsConn.getConnection().
	/** EE DBMS connection */
	private GdbcConnection m_gdbcConn = null;

	// Creates a CrqDataRowBuilder instance.
	public CrqDataRowBuilder(OeComponentIF retriever, String sChannelID, Request request,
		   					 OmniHost srcHost, OmniServer srcServer, int nRowCacheSize)
	{
		// The progress meter is chosen here because init() reads its TransReaderStatus, so it must
		// exist before init() runs.
		super(retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);
		
		// Selection of retrieve progress meter is based on source server type
		if (srcServer.isOracle() || srcServer.isInformix())
			m_progressMeter = OracleRetrieveProgressMeter.createInstance(srcServer, request);
		else
			m_progressMeter = RetrieveProgressMeter.createInstance(srcServer, request);
	}

 	/**
     * Initialize DataRowBuilder processing to construct row object.
     * Obtains the EE DBMS connection and initializes the queue table readers.
	 * @return boolean error flag. True indicates an error occurred, false 
 	 * indicates successful initialization.
     */
	@Override
	public boolean init()
	{
        boolean bError = false;
    	// super.init() returns true on error. Returning early leaves the readers null, so
    	// getNextRow() then throws IllegalStateException.
    	bError = super.init();
        if (bError)	return bError;
    
        m_gdbcConn  = m_dbmsConn.getConnection();
     
        // The same status object goes to both the trans reader and the crq reader.
        TransReaderStatus rowStatus = m_progressMeter.getTransReaderStatus();
		
		m_transReader = TransReader.getInstance(m_Retriever.getComponentName());
		m_transReader.init(m_Retriever, m_sourceServer, rowStatus, m_Request);
		
        m_detailsReader = DetailsReader.getInstance(m_Retriever.getComponentName());
		m_detailsReader.init(m_Retriever, m_sourceServer, m_Request);
	        
        m_crqReader = CrqReader.getInstance(m_Retriever.getComponentName(), m_sourceServer);
        m_crqReader.init(m_Retriever, m_sourceHost, m_sourceServer, rowStatus, m_Request);

        return bError;		
	}
	
	/**
	 * Used to reset DataRowBuilder class to its initial state.
	 *
	 */
	@Override
	public void reset()
	{
		// Readers are reset and then dropped. After reset(), getNextRow() throws
		// IllegalStateException until init() runs again.
		super.reset();
        if (m_crqReader != null)
        	m_crqReader.reset();
        if (m_progressMeter != null)
        	m_progressMeter.reset();
        if (m_transReader != null)
        	m_transReader.reset();
        if (m_detailsReader != null)
        	m_detailsReader.reset();

		m_crqReader = null;
		m_transReader = null;
		m_detailsReader = null;
		m_crqPrevRow = null;
		m_crqCurrentRow = null;
	}

	/**
	 * Retrieve the next datarow from the queue table
	 * @return DataRow from source CD, or null when there are no more rows.
	 * @throws OmniLoggedException
	 * @throws GdbcSqlException
	 * @throws RetrieverRuntimeException
	 */
	@Override
    public DataRow getNextRow()
    	throws OmniLoggedException, GdbcSqlException, RetrieverRuntimeException
    {
        // Guards against use before init() or after reset().
        if ( m_crqReader == null || m_detailsReader == null || m_transReader == null )
        {
        	String sError = omniMessages.retInitFailNullReader();
        	LOG.logError(sError);
        	throw new IllegalStateException(sError);
        }
        DataRow nextRow = null;
		// bError stays true until the end of the try block, so any exception makes the finally
		// block close all three readers.
		boolean bSkipped;
		do
		{
		bSkipped = false;
		boolean bError = true;
		boolean bFoundDt2Row = false;;

		try
		{
			// The result is used without a null check, so the crq reader must always return a row.
			// A row type other than 1 or 2 marks the end of the queue.
			m_crqCurrentRow = m_crqReader.getNextRow();
			
			// Row type 1: data row
			if (m_crqCurrentRow.getRowType() == QtblRow.DATA_ROW)
	        {
				CrqRow crqRow = m_crqCurrentRow;
        		String    sCurrentTable   = crqRow.getSourceTableName();

				// Get the table metadata
	        	m_currMetaTable  = getTableDefinition(sCurrentTable);

        		TransactionRow transRowCurrent = crqRow.getTransactionRow();
	
        		// Get the details
        		ColumnList colList = null;
        		
        		int nOpType = crqRow.getOpType();
				// Save the accepted crq row
				m_crqPrevRow = crqRow;
		
        		// Each pass reads the next dt2 details. A dt2 row from the same transaction with a
        		// lower sequence is skipped, and any other mismatch is fatal. For example, with
        		// crq sequence 5, a dt2 sequence of 3 is skipped, while a dt2 sequence of 7
        		// throws.
        		while (!bFoundDt2Row)
        		{
	        		// Operation type 6: truncate
	        		if (nOpType == QtblRow.OP_TRUNCATE)
	        		{
	               		LOG.logInfo("Processing truncate operation (" + transRowCurrent.getTranId() + ") for source table " + 
	               					  m_currMetaTable.getFullyQualifiedTablename() + " with " + m_currMetaTable.getColumnCount() + " columns.");
	               		colList = m_detailsReader.getTruncateDetails(m_currMetaTable, transRowCurrent);
	       			}	
	       			else
	       			{
						colList = m_detailsReader.getColumnDetails(m_currMetaTable, nOpType);
					}
					
					// A null list means no dt2 row was available for this crq row. That is treated
					// as fatal.
					if (colList == null)
					{
	               		Object[] args = {transRowCurrent.toString()};
					    String sError = omniMessages.retDt2RowNull(args);
	               		LOG.logError(sError);
	               		throw new IllegalStateException(sError);
					}
					
					if (!(transRowCurrent.equals(colList.getSequence())))
					{
						// Test if the current crq row & dt2 row have a different sequence value, but
						// the same transaction
						Transaction crqTran = transRowCurrent.getTransaction();
						Transaction dt2Tran = colList.getSequence().getTransaction();
						
						if (crqTran.equals(dt2Tran))
						{
							int nCrqSequence = transRowCurrent.getSequence();
							int nDt2Sequence = colList.getSequence().getSequence();
							if (nDt2Sequence < nCrqSequence)
								continue;
						}
						
						// the sequence numbers for the crq and dt2 rows do not match -- fatal error
	               		Object[] args = {transRowCurrent.toString(), colList.getSequence().toString()};
	               		String sError = omniMessages.retCrqDt2Mismatch(args);
	               		
	               		LOG.logError(sError);
	               		throw new IllegalStateException(sError);
					}
					
					bFoundDt2Row = true;
        		}

				// With nothing sendable, no DataRow is built and the next crq row is read
				// instead.
				bSkipped = !colList.hasSendableData(nOpType);
				if (!bSkipped)
				{
        			sCurrentTable   = crqRow.getSourceTableName();

					// On a table change, the metadata is reloaded and the longs query statement is
					// dropped, so the next one is prepared for the new table.
					if (m_sPrevTable == null || !sCurrentTable.equals(m_sPrevTable))
					{
						// Changing tables. Clean up.
						m_currMetaTable = getTableDefinition(sCurrentTable);
						
						// close last used gdbc longs qry stmt and 
						// flag to create a new one
						if (m_gdbcLongsQueryStmt != null)
						{
							m_gdbcLongsQueryStmt.close();
							m_gdbcLongsQueryStmt = null;
						}
					}
					
					m_sPrevTable = sCurrentTable;
				
            		// Create a new data DataRow
                    int nNumTableCols = m_currMetaTable.getColumnCount();
            		DataRow row = new DataRow (sCurrentTable, 1,
                	                           nOpType, nNumTableCols, m_sRequestId, m_nServerId);
	
                	row.setTransactionInfo(transRowCurrent);

                	row.assignChannel(m_sChannelID);
                	if (m_currMetaTable.hasLongColumn())
                		row.setHasLongCol();

               		setSkipCols(crqRow, colList);
               		                        
               		populateRow(row, colList);
	        
	        		// Operation type 2: update; mark the row as skipped when the crq row says so
        			if (nOpType == QtblRow.OP_UPDATE && crqRow.isSkipRow())
        				row.setSkipRow();

    		    	nextRow = row;        		
				}
	        }
	        // Row type 2: commit row
	        else if (m_crqCurrentRow.getRowType() == QtblRow.COMMIT_ROW)
	        {
	        	// Get the transaction row of the last data row
	        	TransactionRow transRowCompleted = m_crqPrevRow.getTransactionRow();
        		
	           	// Build an EndTran datarow
            	nextRow = getCommitRow(transRowCompleted);
	        	
				// reset the previous row for the next transaction
				m_crqPrevRow = null; 
	        }
	        else
	        {
	        	// End of queue: the readers are closed, the connection is committed, and null is
	        	// returned.
	        	nextRow = null;
		        m_crqReader.close();
        		m_transReader.close();
        		m_detailsReader.close();

				// Commit to end any existing transaction...
				m_gdbcConn.commit();
	        }

	        bError = false;
		} 
        catch (InvalidTableInQueueException e)
        {
        	// The invalid-table case is raised as a fatal runtime error. bError is still true
        	// here, so the readers are closed in the finally block.
        	RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
        	rre.setFatalError();
        	throw rre;
        }
		finally
		{
			if (bError)
			{
				if (m_crqReader != null)
					m_crqReader.close();
				if (m_detailsReader != null)
					m_detailsReader.close();
				if (m_transReader != null)
					m_transReader.close();
				LOG.logSqlDebug(omniMessages.retChgRowFetchFail());
			}
		}
		} while (bSkipped);
		
    	return nextRow;     	
    }
}
