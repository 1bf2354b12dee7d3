package norrabex.oe;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.postgres.PostgresChangeRow;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The PostgresDataRowBuilder class is responsible for providing SourceTable subscribers 
 * with the next DataRow object in the database journal.
 */
public class PostgresDataRowBuilder extends DataRowBuilder {
	/** Static Logger class */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresDataRowBuilder.class);

    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	/** 
	 * Reader of log records and converter of data types
	 */
	private PostgresDataRowReader m_dataReader = null;
	
	/** Last row data read from the queue, and the current row */
	private PostgresChangeRow m_prevRow = null;
	private PostgresChangeRow m_curRow = null;
	
		
	/**
	 * Construction method for DataRowBuilder objects. 
	 * 
	 * @param retriever - Component using this class.
	 * @param sChannelID - ChannelID is just a string used to track the instance of PostgresDataRowBuilder
	 * @param request - Request class representing info in the OMNI_REQUESTS table
	 * @param srcHost - OmniHost object representing host database server.
	 * @param srcServer - Source server metadata
	 * @param nRowCacheSize - Size of the row cache
	 */	
	public PostgresDataRowBuilder(OeComponentIF retriever, String sChannelID, Request request, OmniHost srcHost, OmniServer srcServer, int nRowCacheSize) {
		// The base constructor assigns a progress meter, which is replaced just after with the
		// shared Postgres instance for this server and request.
		super(retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);	// constructor for base class does most of the work
		
		// replace the progress meter that was just assigned
		m_progressMeter = PostgresRetrieveProgressMeter.createInstance(srcServer, request);

	}
	
	/**
	 * Reset the internal state of the object. To be used by the caller when
	 * the change data capture process pauses.
	 */
	@Override
	public void reset() {	
		super.reset();
		
		// Meter and reader are reset before the reader is dropped; afterwards getNextRow throws
		// IllegalStateException until init runs again.
		if(m_progressMeter != null) m_progressMeter.reset();
		if(m_dataReader != null) m_dataReader.reset();	// clear out the data buffer

		m_dataReader=null;
		m_curRow = null;
		m_prevRow = null;
	}	
	
	/**
	 * init
	 * Initialize the class for fetching rows: runs the base initialization
	 * and sets up the reader/converter.
	 * 
	 * @return boolean - false if successful, true if error.
	 */	    
    @Override
    public boolean init(){
    	boolean bError = false;
		// Returns true on error, so the reader is set up only when base init succeeded.
		bError = super.init();
		if(bError)
			return (bError);
		
		// Setup the data row reader/converter
		m_dataReader=PostgresDataRowReader.getInstance(m_Retriever.getComponentName(), m_nRowCacheSize);		
		m_dataReader.init(m_sourceServer,m_sourceHost,m_Retriever,m_Request);
    	
    	return bError;
    }
    

    
    
	/**
	 * getNextRow
	 * The method returns the next row in the journal queue if available.  The queue
	 * is read and the row is converted into a DataRow before it is returned.
	 * A commit record is returned as a commit row.
	 * 
	 * @return DataRow Next DataRow in the database journal that still needs to be sent to subscriber.
	 * @throws -  OmniLoggedException, GdbcSqlException, InterruptedException
	 */			
	@Override
	public DataRow getNextRow() throws OmniLoggedException, GdbcSqlException, InterruptedException, RetrieverRuntimeException, DataChannelTerminatedException {

		if(m_dataReader == null) {
			String sError = omniMessages.retInitFailNullReader();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}
		
		DataRow nextRow = null;
		boolean bSkipped;
		do
		{
		bSkipped = false;
		boolean bError=false;
		try {

			m_curRow = m_dataReader.getNextRow();	// goes to change queue
			// Row type 1 is row data and 2 a commit record; any other type yields null.
			if(m_curRow.getRowType() == QtblRow.DATA_ROW) {	// it's row data
				
				TransactionRow transRowCurrent = m_curRow.getTransRow();
				// The last data row is kept so a following commit record can take its transaction
				// info.
				m_prevRow = m_curRow;	// save the transaction row in case this xs has insufficient data to be published
				
				// if the log record is row "physical" data
				ColumnList colList = m_curRow.getColumnList();
				// A data row without a column list is rejected; the message gets a null id and
				// dbid -1 when there is no transaction row.
				if(colList==null) {
					String sTranId = null;
					int nDbid = -1;
					int nTranSq = -1;
					if(transRowCurrent != null) {
						sTranId = transRowCurrent.getTranId();
						nDbid = transRowCurrent.getDbid();
					}
					long lTranSeq = m_curRow.getTranSeq();

                    Object[] args = {m_curRow.getTable(), sTranId, nDbid, lTranSeq};
                    String sError = omniMessages.retInvalidDataRow(args);

					LOG.logError(sError);
					throw new IllegalStateException(sError);
				}
				
				/* Only rows with sendable data are published. */
				bSkipped = !colList.hasSendableData(m_dataReader.getOpType(m_curRow.getOperation()));
				if (!bSkipped) {
					
					String sCurrentTable = m_curRow.getTable();
					// The table definition is fetched only when the table differs from the
					// previous row's, so a run of rows from one table reuses it.
					if(m_sPrevTable==null || !(sCurrentTable.equals(m_sPrevTable))) m_currMetaTable=getTableDefinition(sCurrentTable);
					m_sPrevTable=sCurrentTable;
				
					int nNumTableCols = m_currMetaTable.getColumnCount();
				
					// The DataRow takes this class's operation code, while the sendable check
					// above uses the reader's mapping.
					DataRow row = new DataRow(sCurrentTable,1, getOpType(m_curRow.getOperation()), nNumTableCols, m_sRequestId, m_nServerId);
			    	
					row.assignChannel(m_sChannelID);
					row.setTransactionInfo(transRowCurrent);
					
					// completes the Datarow 
					populateRow(row, colList);
					// Rows without sendable data leave nextRow null, so the caller receives null
					// for them.
					nextRow=row;
				}
				
			} else if (m_curRow.getRowType() == QtblRow.COMMIT_ROW) {	// commit record

				TransactionRow transRowCompleted = null;
				// Takes the transaction row of the last data row seen since reset; with none, the
				// commit's own transaction row is used.
				if(m_prevRow != null) {
					transRowCompleted = m_prevRow.getTransRow();
				} else {
					// we only got a commit record -- no idea what preceded it in the queue
					transRowCompleted = m_curRow.getTransRow();
				}
				
				nextRow = getCommitRow(transRowCompleted);
				
			} else {	// this should never happen
				nextRow = null;
			}
			
		// If the schema change capture hit an incompatible change,
		//   proceed no more but throw the error.
		} catch(InvalidTableInQueueException e) {
				// A schema change that cannot be handled becomes a fatal
				// RetrieverRuntimeException, so retrieval stops.
				RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
				rre.setFatalError();
				throw rre;
		} finally {		
			// On error, clean up reader and such.
			if(bError) {
				// close the reader in case that will alleviate any situation
				if(m_dataReader != null) m_dataReader.close();
				// Indicate fatal err
				LOG.logError( omniMessages.retDataRowFetchFail());
			}
		}
		} while (bSkipped);
		return nextRow;
	}

	/** 
	 * Get the op type from the raw data
	 */
	private int getOpType(char operation) {
		// I=1, U=2, D=3, C=4, T=6; any other code gives -1.
		switch(operation) {
			case('I'):
				return 1;
			case('D'):
				return 3;
			case('U'):
				return 2;
			case('T'):
				return 6;
			case('C'):
				return 4;
			default:
				return -1;
		}
	}
	/** 
	 * Not used for Postgres.
	 */
	String getHwmTimestamp() {

		// Always null here.
		return null; 
	}

}
