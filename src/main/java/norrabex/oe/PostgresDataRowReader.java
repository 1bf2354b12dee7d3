package norrabex.oe;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.postgres.PostgresChangeRow;
import norrabex.oe.changeselector.postgres.PostgresColumn;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * public class PostgresDataRowReader
 * 
 * Description: This class handles querying the PostgreSQL shadow tables (rp_data and rp_trans) and 
 *				ensures all data is correctly retrieved.
 *              It takes data plugin data directly and places it into the MirrorColumns data structures.
 * Overall, this handles the results of runQuery and gathering metadata for the rows.
 *    
 * Methods: list of methods and what they do
 *    getNextRow             - Reads through a cached block of records queried from the Rp_Data and Rp_Trans 
 *                             shadow tables and handles processing AlwaysCapture columns, and the 
 *                             ChangedColumn/AlwaysCaptureColumn lists, then returning the processed data.
 *    runQuery               - Runs the query on the shadow tables to obtain change row data.
 *    reset                  - Resets the change row reader, allowing for another query to be performed.
 */
public final class PostgresDataRowReader
{
    /** Logger */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresDataRowReader.class);

	// Get the OmniMessages
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// Define the default cache size and its max size
	public final int                 DEFAULT_CAPACITY     = 5000;
	public final int                 MAX_ROWS             = 100000;
	
	// Cache of data to read
	private int                      m_nRowCacheSize;
    private PostgresRpDataTable      m_rpDataTable;
    private PostgresRpTransTable     m_rpTransTable;
	private static PostgresDataRowReader			 m_DataReaders[]   = null;
	private final String			 m_sName;				// Name of the change row reader

	private long					 m_lMinDataSeq        = 0;			// change min log_seq
	private long					 m_lMaxDataSeq        = 0;			// dynamic change data seq
	private long					 m_lEOFDataSeq        = 0;			// max data seq for the request
	
	/** SQL Connection */
	private GdbcConnection           m_gdbcConn;
	
	// Is this initialized?
	private boolean					 m_bInitialized       = false;
	
	private GdbcResultSet            m_rs                 = null;
	private OeComponentIF            m_Retriever          = null;
	private OmniServer               m_sourceServer       = null;
	private OmniHost                 m_sourceHost         = null;
	private OmniMetaData             m_metadata           = null;
	private GdbcDatabaseTypes        m_gdbcTypes          = null;
	private String                   m_sFullyQualifiedMetabaseOwner = null;
	private long				        m_lCurTranId         = 0;
	private Transaction              m_Transaction        = null;
	private int                      m_ntotalRows		 = 0;
	private int                      m_ntotalRowsQuery	 = 0;
	protected int							m_nRequestId;
	protected Request						m_Request;
	
	// Maps to get metadata
	/** Stores the Always Capture columns for a given table, owner is prepended */
	private Map<String, int[]>      m_mapAlwaysCaptureCols;

    /** Cached table metadata */
	private HashMap<String, UserTable>  m_mapMetadata;

	/** Caches all capture Columns */
    private HashMap<String, Column[]>  m_mapAllCaptureCols;

	/** Stores the status for reading of records */
	private TransReaderStatus        m_rowStatus          = null;

	/** Active data to process */
	private boolean                  m_bEofRowPending     = false;
	private int                      m_nCurrentRow        = 0;
	private int                      m_nNumRows           = 0;
	private ArrayList<PostgresChangeRow>	 m_arrlDataRows;
	private String                   sBoolOid = "16";
    private String                   sMoneyOid = "790";
	
	/**
	 * One reader is kept per name. A later call with an existing name returns that reader and
	 * ignores nRowCacheSize. The registry array grows by one slot for each new name.
	 */
	public static synchronized PostgresDataRowReader getInstance(String sName, int nRowCacheSize)
	{
		PostgresDataRowReader[] copy = null;
		
		if (m_DataReaders != null)
		{
			for (PostgresDataRowReader m_DataReader : m_DataReaders)
			{
			    if (m_DataReader.m_sName.equals(sName))
				{
					return m_DataReader;
				}
			}
		}
			
		if (m_DataReaders == null)
		{
			m_DataReaders = new PostgresDataRowReader[1];
		}
		else
		{
			copy = m_DataReaders;
			m_DataReaders = new PostgresDataRowReader[m_DataReaders.length + 1];
			System.arraycopy(copy, 0, m_DataReaders, 0, copy.length);
		}
		PostgresDataRowReader newReader = new PostgresDataRowReader(sName, nRowCacheSize);
		m_DataReaders[m_DataReaders.length - 1] = newReader;
		
		return newReader;
	}
	
	private PostgresDataRowReader(String sName, int nRowCacheSize) 
	{
		
		m_sName = sName;
		// -1 selects DEFAULT_CAPACITY; any other value is used as given for the block size.
		if (nRowCacheSize != -1)
		{
			m_nRowCacheSize = nRowCacheSize;
		}
		else
		{
			m_nRowCacheSize = DEFAULT_CAPACITY;
		}
		LOG.logInfo("Postgres Change Row Reader instantiated with name " + sName);
		LOG.logInfo("Retriever cache size is set to " + m_nRowCacheSize);
		m_arrlDataRows     = new ArrayList<>(m_nRowCacheSize);
		m_mapAlwaysCaptureCols       = new HashMap<>(200);
		m_mapMetadata                = new HashMap<>(200);
		m_mapAllCaptureCols          = new HashMap<>(200);
	}

	/* 
	 * Methods
	 */

	/***************************************************************************
	*    init                - internal use to init class
	*                          also clears the following metadata maps:
	*                               m_mapAlwaysCaptureCols
	*                               m_mapMetadata
	*                               m_mapAllCaptureCols
	*    INPUTS        source server, source host, retriever component and request
	***************************************************************************/
	public void init(OmniServer        		server, 
					 OmniHost               host, 
                     OeComponentIF          retriever, 
                     Request           request)
	{
		// Log all calls to the init at debug level
		LOG.logSqlDebug("Entering postgresChangeRowReader init()");
		
		m_sourceHost = host;
		m_sourceServer = server;
		m_Retriever = retriever;
		m_lMaxDataSeq = 0;
		m_lMinDataSeq = 0;
		m_lEOFDataSeq = 0;
		m_lCurTranId = 0;
		m_metadata = OmniMetaData.getInstance();
		m_nRequestId = request.getRequestNumber();
		m_Request = request;

		MetabaseInfo	metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null)
		{
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}

		// The caches are cleared because they hold per-request always capture lists and per-server
		// metadata. Entries left over from an earlier request would be reused otherwise.
		m_mapMetadata.clear();
		m_mapAlwaysCaptureCols.clear();
		m_mapAllCaptureCols.clear();		
		m_arrlDataRows.clear();


		m_gdbcConn = OmniDBMSConnection.getInstance(m_sName).getConnection();
		
		// Without a connection the reader stays uninitialized, so getNextRow and runQuery throw
		// IllegalStateException until init succeeds.
		if (m_gdbcConn == null)
		{
			LOG.logError(omniMessages.retDbmsNotConnected());
			return;
		}
		
		m_gdbcTypes = m_gdbcConn.getDatabaseTypes();
		m_rpDataTable = PostgresRpDataTable.createInstance(m_gdbcConn, m_sFullyQualifiedMetabaseOwner, m_Retriever);
		m_rpTransTable = PostgresRpTransTable.createInstance(m_gdbcConn, m_sFullyQualifiedMetabaseOwner, m_Retriever);
		
		// A failed oid lookup only logs a warning. The default oid strings stay in use and init
		// still completes.
		try
		{
		    setDataTypeOid("bool");
			setDataTypeOid("money");
        }
		catch (GdbcSqlException e)
		{
            LOG.logWarning("Error occurred in setting data type oid");
            e.printStackTrace();
        }
		
		// Set this to be initialized
		m_bInitialized = true;
	}

	/*
	 * Looks up the oid of the given data type in pg_type and stores it
	 */
	private void setDataTypeOid(String dataType) throws GdbcSqlException
	{
	    GdbcResultSet rs = null;
	    String sql = "select oid from pg_type where typname= '" + dataType + "'";
	    try
		{
	        GdbcPreparedStatement stmt = m_gdbcConn.createPreparedStatement(sql, GdbcStatement.SQL_QUERY);
	        rs = stmt.executeQuery();
	        if (rs.next())
			{
	            if (dataType.equals("bool"))
				{
	                sBoolOid = rs.getCharacter(1);
	            }
				else if(dataType.equals("money"))
				{
					sMoneyOid = rs.getCharacter(1);
				}
	        }
	    }
		finally
		{
			if (rs != null)
			{
	            rs.close();
			}
	    }
	}
	/***************************************************************************
	*    getNextRow  - return the next row of data, or an EOF Row. Uses metadata 
	*                 cache SQL to retrieve data and populate the data into the 
	*                 ChangeRows.
	*                  
	*                  
	*                  Handles AlwaysCapture columns and the Changed/AlwayCapture COLUMN lists.
	*                  
	*    RETURNS       a change row
	*    
	*    THROWS:       - GdbcSqlException if db error occurs
	*                  - InterruptedException is thread is interrupted, shutdown in progress
	* 
	***************************************************************************/
	public PostgresChangeRow getNextRow()
		throws
			GdbcSqlException,
			InvalidTableInQueueException,
			InterruptedException,
			DataChannelTerminatedException
	{
		PostgresChangeRow  row    = null;
		boolean            bFoundRow = false;

		if(!m_bInitialized)
		{
			// Set up the error message
			String     sError = omniMessages.retDataReaderNotInit();

			// Write the message and throw the exception
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}
		
		// Have we run out of rows?  If so, get the next block
		if(m_nCurrentRow >= m_nNumRows)
		{
			// Run the method to get the next block
			getNextBlock();
		}
		
		// Keep getting rows until we get a valid one
		while(!bFoundRow)
		{
			// Get the next row or an EOF row
			if (m_nCurrentRow < m_nNumRows && m_nNumRows > 0)
			{
				row = m_arrlDataRows.get(m_nCurrentRow);
				
				// We need ot handle some additional column work if its a data row
				if(row.getRowType() == QtblRow.DATA_ROW)
				{
					// Handle the always capture columns
					setAlwaysCaptureColumns(row, row.getTable());				
					
					// Handle the processing of the Changed/AlwaysCapture COLUMN lists
					populateColumnList(row);
				}
				
				m_nCurrentRow++;
				bFoundRow = true;
			}
			else
			{
				// This is the EOF marker
				row = PostgresChangeRow.createEofRow();
				
				m_bEofRowPending = false;

				bFoundRow = true;

				if(OmniLogger.isSqlDebugLogging())
				{
					LOG.logSqlDebug("Created EOF row.");
				}
			}
		}
			
		return row;
	}
	/*-*************************************************************************
	*
	*   runQuery() - run a query against the Shadow tables to return all the 
	*                data.  When EOF is encountered, the close() should be called
	*
	*                At most 100,000 data sequence numbers are read per run.
	*
	**************************************************************************/
	public void runQuery()
		throws
			GdbcSqlException
	{
		// Was this initialized?
		if(!m_bInitialized)
		{
			// Set up the error message
			String     sError = omniMessages.retDataReaderNotInit();

			// Write the message and throw the exception
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}

		// Close current result set if open
		closeResultSet();

    	prepareToReadFromRpData();
	}  
	
	/***************************************************************************
	 *    prepareToReadFromRpData - queries rp_data from the sequence after the
	 *                              previous max sequence up to the new max sequence.
	 *                              If there is nothing new to read, no result set
	 *                              is opened.
	 */
	private void prepareToReadFromRpData() throws GdbcSqlException {
	    long lPrevDataSeq = m_lMaxDataSeq;
	    // Determine the new max sequence from rp_data
	    getRpDataCount(m_nRequestId);

		if (OmniLogger.isSqlDebugLogging())
		{
	        LOG.logSqlDebug("setting previous log seq to " + (lPrevDataSeq + 1)); 
	        LOG.logSqlDebug("setting max log seq to " + m_lMaxDataSeq);
		}
		// When the window has not grown, m_rs stays null; runQuery has already cleared it.
		// getNextBlock then sees no rows and stops once max has reached EOF.
		if (lPrevDataSeq >= m_lMaxDataSeq){
			// nothing to look for in shadows, return EOF row
			return;
		}
		// The lower bound is exclusive of the previous max. For example, previous max 100000 and
		// new max 200000 reads sequences 100001 through 200000.
		m_rs = m_rpDataTable.queryCommittedTransactions(lPrevDataSeq + 1, m_lMaxDataSeq, m_nRequestId);
	}

	/*-*************************************************************************
	*
	*   reset() - Closes and resets the change row reader for another query
	*
	**************************************************************************/
	public void reset()
	{
		LOG.logSqlDebug("Entering data row Reader reset()");
		
		// Close to initialize things
		close();
		
		try
		{
			if(m_rpDataTable != null)
			{
				m_rpDataTable.reset();
			}
			
			if(m_rpTransTable != null)
			{
				m_rpTransTable.reset();
			}
		}
		catch (GdbcSqlException e)
		{
			// We can do nothing here
		}
	}  
	
	/**************************************************************************
	 *
	 *    close() - close the datarow reader and reset.
	 *
	 *
	 *************************************************************************/
	public void close()
	{
		// Close any result sets
		closeResultSet();
		
		// Reset all the processing values for searching and reading rows
		m_nNumRows               = 0;
		m_ntotalRows             = 0;
		m_nCurrentRow            = 0;

		if(m_arrlDataRows != null)
		{
			m_arrlDataRows.clear();
		}
	}

	/**************************************************************************
	 *
	 *     equals() - object comparison to expose instances of the
	 *                PostgresDataRowReader
	 *
	 *     INPUT:  obj - object to compare
	 *
	 *     RETURNS: true or false
	 *
	 ***************************************************************************/
	@Override
    public boolean equals(Object obj)
	{
		if(obj == this)
		{
			return true;
		}
		
		if(!(obj instanceof PostgresDataRowReader))
		{
			return false;
		}
		
		// Equality and hash use only the name, matching the per-name lookup in getInstance.
		return (m_sName.equals(((PostgresDataRowReader)obj).m_sName));
	}
	
	@Override
    public int hashCode()
	{
		return m_sName.hashCode();
	}
	/* 
	 * Private methods
	 */
	private void getNextBlock()
		throws
			GdbcSqlException,
			InterruptedException

	{
		// Did we enter?
		if(OmniLogger.isSqlDebugLogging())
		{
			LOG.logSqlDebug("Entering getNextBlock()");
		}
		
		// Null the counter of active rows
		m_nNumRows     = 0;
		m_nCurrentRow  = 0;
		
		// Clear out the array of Data Rows
		m_arrlDataRows.clear();

	    // Keep running a query and reading from the cursor until we have items or there is an exception
		// We can stop if shutdown is requested
	    boolean bDone = false;
	    // A shutdown request ends the loop with zero rows, so getNextRow hands back an EOF row.
	    while(!bDone && !m_Retriever.isComponentShutdownSet())
	    {
	    	// Log that we are working on this round of rows
	        LOG.logInfo("Reading data rows from rp_data.");

	        if (m_rs == null)
			{
	            runQuery();
	        }

	        if (m_rs != null)
	        {
	        	fetchDataRows();
			}
	        if (m_nNumRows > 0)
			{
	            //We have some rows
	            m_ntotalRows += m_nNumRows;
	            
	            bDone = true;
	            
	            // Write out that we have found some rows
	            Object[] args = new Object[1];

	            // Set the number of rows processed in the current round of searching
	            args[0] = m_nNumRows;

	            // Write the message
	            LOG.logInfo(omniMessages.retRpDataReadCount(args));
			}
		    else
			{
	            // With no rows and max still below EOF, the loop repeats. m_rs is null again, so
	            // runQuery moves to the next window, which skips ranges of sequence numbers that
	            // hold no committed rows.
	            if (m_lMaxDataSeq >= m_lEOFDataSeq)
                {
	                bDone = true;
	            }
	        }
	    }
	}
	
	private String getCommitTimestampFromTrans(Long l_TranId, int m_nRequestId) throws GdbcSqlException
	{
		String tStamp = "";
		
		// A null id yields an empty timestamp without a query. At the call above the id is never
		// null.
		if (l_TranId == null){
			return tStamp; 
		}
		tStamp = m_rpTransTable.queryCommitTimeStamp(l_TranId, m_nRequestId);
		
		return tStamp;
	}
	
	/********************************************************************
	 * fetchDataRows() - Performs fetch for the current query resultset
	 */
	private void fetchDataRows() throws GdbcSqlException
	{
	    // Create a reference to use below here
		ShadowRow            shadRow = null;
		String               commitTstamp = null;
		
		// Keep looping until the block is full or there are no more rows
		boolean bDone = false;
		while(!bDone && !m_Retriever.isComponentShutdownSet())
		{
			// Are we going to be able to retrieve any more rows?

	        if (m_rs.next()) {

	        	// Get tranIds of the tuples inserted into RP_DATA table by capture process
	        	int tranId = 0;
	        	Long l_TranId = null;
	        	tranId = m_rs.getInt(2);
				l_TranId = (long)tranId;
	        	
	        	Long tranSeq = m_rs.getLong(3);
	        	String tran_owner = m_rs.getCharacter(4);
	        	char operation = m_rs.getCharacter(5).charAt(0);
	        	String table_name = m_rs.getCharacter(6);
	        	String schema_name = m_rs.getCharacter(7);
	        	int col_count = m_rs.getInt(8);
	        	String old_values = m_rs.getCharacter(9);
	        	String new_values = m_rs.getCharacter(10);
	        	int request_id = m_rs.getInt(11);
	        	// Column 1 and column 12 of the result set are not read.
	        	String sCaptureTstamp= m_rs.getCharacter(13);

	        	ArrayList<PostgresColumn> lo_values = getValueFromJson(old_values);
	        	ArrayList<PostgresColumn> ln_values = getValueFromJson(new_values);

	        	
		        if (OmniLogger.isSqlDebugLogging())
		        {
		        	Object args2[] = {
		        			tranId, 
		        			tranSeq,
		        			tran_owner,
		        			operation,
		        			table_name, 
		        			schema_name, 
		        			col_count, 
		        			old_values, 
		        			new_values,
		        			request_id};
		        	LOG.logInfo(omniMessages.retReadRpDataRow(args2));
		        }
	            m_ntotalRowsQuery++;

	            // Now create a change row with the corresponding values
                PostgresChangeRow row = new PostgresChangeRow();

	            // Store the triggering owner
                row.setTran_owner(tran_owner);
	            // Store the column count
	            row.setColCount(col_count);

	            // Store the operation type (1-byte value)
	            row.setOperation(operation);

	            // Store the table name
				if(operation == 'C')
				{
					row.setTable(table_name);
				}
				else
				{
					row.setTable(schema_name + "." + table_name);
				}

	            row.setSchema(schema_name);

	            // Store the transaction ID
	            row.setTransactionId(tranId);

	            // Store the trans sequence
	            row.setTranSeq(tranSeq.intValue());

	            row.setRowType(getRowType(operation));
	            
	            row.setRequestId(request_id);

	            
	            if(lo_values != null)
				{
		            row.setOldValues(lo_values);
				}
	            if(ln_values != null)
				{
	            	row.setNewValues(ln_values);
				}

	            // Long unboxes here, so the comparison is by value. Consecutive rows of the same
	            // transaction share one Transaction object, and the commit timestamp is queried
	            // when the transaction id changes, and again when a block starts mid-transaction.
	            if(m_lCurTranId != l_TranId)
		        {
		             m_lCurTranId = l_TranId;
		             commitTstamp = getCommitTimestampFromTrans(l_TranId, request_id);
		             // A missing commit timestamp becomes an empty string, so Transaction and
		             // TransactionRow never get a null timestamp from this method.
		             if(commitTstamp != null)
					 {
						 commitTstamp = commitTstamp.trim();
					 }
					 else
					 {
			             commitTstamp = "";
					 }
		             m_Transaction  = new Transaction(Integer.toString(tranId), 
		                                                        m_sourceServer.getServerId(), commitTstamp);
		             m_Transaction.setHighWatermark();
					 if(tran_owner != null)
					 {
						 m_Transaction.setTransactionUserName(tran_owner);
					 }
		        }
		        else if(commitTstamp == null)
		        {
		             commitTstamp = getCommitTimestampFromTrans(l_TranId, request_id);
		             commitTstamp = (commitTstamp != null) ? commitTstamp.trim() : "";
		        }
		        
		        TransactionRow tranRow     = new TransactionRow(m_Transaction, tranSeq.intValue(),
                                                                    shadRow, commitTstamp, sCaptureTstamp);
		        row.setTransRow(tranRow);
	            
		        // Add this row to our list
				m_arrlDataRows.add(row);
		            
	            m_nNumRows++;

	            // If we have reached the block size, we can stop
	            if(m_arrlDataRows.size() >= m_nRowCacheSize) {
	                // Break and get out
	                bDone = true;
	            }
	            // Reaching MAX_ROWS closes the result set even though rows may remain in it. The
	            // next block then calls runQuery, which starts after the current max sequence.
	            if (m_ntotalRowsQuery >= MAX_ROWS) {
	            	bDone = true;
	            	closeResultSet();
	            }
	        }
	        else
	        {
	            if (OmniLogger.isSqlDebugLogging())
				{
	                // POSSIBLE LOG OCCURRENCE: This logs the end of a data query and returns the total rows and the last block size
		        	Object args[] = {m_ntotalRows + m_nNumRows, m_nNumRows};
	                LOG.logSqlDebug(omniMessages.retEndResultSet(args));
	            }
	            // Closing at the end of the result set sets m_rs to null. That is what makes the
	            // next getNextBlock run a new query instead of fetching again.
	            closeResultSet();
	            bDone = true;
	        }
	    }
	}

	private ArrayList<PostgresColumn> getValueFromJson(String value)
	{
		ArrayList<PostgresColumn> lValue = new ArrayList<>();
		
		// A null JSON column, for example no old image on an insert, yields an empty list.
		if(value == null)
		{
			return lValue;
		}

        try
		{
	        ObjectMapper objectMapper = new ObjectMapper();
			// On a parse failure the exception is logged and the empty list created above is
			// returned, so callers always get a list rather than an exception.
			lValue = objectMapper.readValue(value, new TypeReference<ArrayList<PostgresColumn>>() {});
		}
		catch (JsonProcessingException jex)
		{
			LOG.error(jex);
		}

		return lValue;
	}
	
	/*-*************************************************************************
	 *
	 *  getRowType() - Returns the type of the row given the SQL operation
	 *
     * @return type of the row
     */
    private int getRowType(char operation)
	{
        // An operation other than I, U, D, T or C keeps -1, so the row gets no column processing.
        int nRowType = -1;
        switch(operation)
		{
	            case 'I': // Insert
	                nRowType = QtblRow.DATA_ROW;
	                break;

	            case 'U': // Update
	                nRowType = QtblRow.DATA_ROW;
	                break;

	            case 'D': // Delete
	                nRowType = QtblRow.DATA_ROW;
	                break;

	            case 'T': // Truncate
	                nRowType = QtblRow.DATA_ROW;
	                break;

	            case 'C':
	                nRowType = QtblRow.COMMIT_ROW;
	                break;
        }
        return nRowType;
    }

    /*-*************************************************************************
     *
     *  getOpType() - Accepts the operation type from the Postgres data table
     *                and converts it to the common type used in ChangeRow.
     *
     */

	protected int getOpType(char operation)
	{
        int nOpType = -1;
        switch(operation)
		{
	            case 'I': // Insert
	                nOpType = 1;
	                break;

	            case 'U': // Update
	                nOpType = 2;
	                break;

	            case 'D': // Delete
	                nOpType = 3;
	                break;

	            case 'T': // Truncate
	                nOpType = 6;
	                break;

	            case 'C':
					nOpType = 4;
	                break;
        }
        return nOpType;		
	}

    /**************************************************************************
     *
     * closeResultSet() - close the result set cursor
     *
     *************************************************************************/
    private void closeResultSet()
	{
		
		// Set the active statement to null
		if (m_Retriever != null)
		{
			// The retriever's active statement is cleared first, so it does not keep referring to
			// a cursor that is about to close.
			m_Retriever.setComponentActiveStatement(null);
		}
		
		try
		{
			// m_rs is cleared before the close, so a failing close still leaves no open cursor
			// referenced. Errors from the close are ignored.
			GdbcResultSet rs = m_rs;
			
			m_rs = null;
			m_ntotalRowsQuery = 0;

			if(rs != null)
			{
				rs.close();
			}
		}
		catch (GdbcSqlException e)
		{
			// We can ignore close errors
		}
	}

        /**
         * Looks up the metadata for the requested table. It caches all metadata so only one lookup will be required per
         * table.
         * 
         * @param sTableName - table name for the table
         * 
         * @return table metadata for the table
         * 
         * @throws InvalidTableInQueueException exception thrown if table is not found
         */
        private UserTable getTableMetadata(String sTableName)
        		throws 
        			InvalidTableInQueueException
    	{
        	// Do we have a table name specified?
    		if(sTableName == null)
    		{
    			// Set up the error message
    			String     sError = "Internal error: null table specified for getTableMetadata.";
    			
    			// Write the message and throw the exception
    			LOG.logError(sError);
		    	throw new IllegalStateException(sError);    			
    		}
    		
    		// Try to get this from the cache
			UserTable    curTable = m_mapMetadata.get(sTableName);
    		
			//  Did we find this?
			if(curTable == null)
			{
				// Get the table
				curTable = m_metadata.getTable(m_sourceHost.getLabel(), 
											   m_sourceServer.getServerLabel(), 
											   sTableName);
				// A null lookup result is stored as well. Because get returns null again, the
				// lookup is retried on every call and the exception is thrown each time.
				m_mapMetadata.put(sTableName, curTable);
			}
			
			// Do we have metadata?
			if(curTable == null)
			{
	        	InvalidTableInQueueException e = new InvalidTableInQueueException(sTableName,
	        			                                                          m_sourceServer.getLabel());
	        	
				LOG.logError(e.getMessage());
				
				throw e;
			}
			
			return curTable;
    	}   

    /**************************************************************************
     *
     *  setAlwaysCaptureColumns - sets the always capture columns for the
     *                            current change row
     *      
     * @param row - change row to process
     * 
     * @param sCurrentTable - current table from the change row
     *  
     * @throws InvalidTableInQueueException exception thrown if the table is not in the queue 
     * 
     *************************************************************************/
    private void setAlwaysCaptureColumns(PostgresChangeRow   row, String               sCurrentTable)
        	throws
        		InvalidTableInQueueException
        {
			int[]                    narrAlwaysCaptureColumns = null;
    		
    		// Try to obtain always capture column names from the hash
			narrAlwaysCaptureColumns = m_mapAlwaysCaptureCols.get(sCurrentTable);

			if(narrAlwaysCaptureColumns == null)
			{
				// row.getTable() equals sCurrentTable at the only call site, so both caches are
				// keyed by the same schema.table string.
				UserTable   curTable = getTableMetadata(row.getTable());
				Column[]         colList = getAllCaptureColumns(sCurrentTable);

				narrAlwaysCaptureColumns = m_metadata.getAlwaysCaptureColumns(m_Request, m_sourceServer, curTable, colList);
				
				// Put the data in the map
				m_mapAlwaysCaptureCols.put(sCurrentTable, narrAlwaysCaptureColumns);
			}
			
    		// Set the always capture column list for this change row
			row.setAlwaysCaptureList(narrAlwaysCaptureColumns);
        }
	    
    /**************************************************************************
     *
     *  populateColumnList - populates the column list/supportlist for the
     *                       current change row
     * 
     * @param row - change row to process
     * 
     * @throws InvalidTableInQueueException exception thrown if the table is not in the queue 
     * @throws GdbcSqlException 
     * 
     *************************************************************************/
    private void populateColumnList(PostgresChangeRow   row)
       	throws
       		GdbcSqlException,
       		InvalidTableInQueueException
    {
        int         nOpType = getOpType(row.getOperation());
        HashMap<String, String> mapNewColValues = null;
        HashMap<String, String> mapOldColValues = null;
        boolean     bError = true;
        boolean     bLogRowOnError = true;

        try
		{
    		String	    sTableName = row.getTable();       	
        	Column[]         allColumns = getAllCaptureColumns(sTableName);

           	// We need to keep track of both the old and new values
            ArrayList<PostgresColumn> oldValues = row.getOldValues();

            ArrayList<PostgresColumn> newValues = row.getNewValues();

			// This is a DATA row, so we can parse the column values
        	if(row.getRowType() == QtblRow.DATA_ROW)
        	{
                if(oldValues != null)
				{
		            mapOldColValues = parsePostgresColumn(oldValues);
				}
                if(newValues != null)
				{
		            mapNewColValues = parsePostgresColumn(newValues);
				}
        	}

        	// Do we have deletes or updates to process?  If so, get the old values.  
        	// New values are not integrated because the values are not pertinent 
        	// in the delete case.
        	if((nOpType == QtblRow.OP_UPDATE) ||
		           (nOpType == QtblRow.OP_DELETE))
		    {
				// Add the list of ColumnList Values to Row ColumnLists
				row.addColumnList(getColumnList(false, allColumns, mapOldColValues, null));
		    }

			// Should we do insert and update processing?
			if ((nOpType == QtblRow.OP_INSERT) ||
				(nOpType == QtblRow.OP_UPDATE))
			{
				// Add the list of ColumnList Values to Row ColumnLists
				ColumnList changedColList = getColumnList(true, allColumns, null, mapNewColValues);
				row.addColumnList(changedColList);
			}
			bError = false;
        }
        catch(GdbcSqlException | RuntimeException e)
		{
        	LOG.logError(e.getMessage());
        	throw e;
        }
        catch(Error e)
		{
        	/** We don't want to log the row if we have any errors */
        	bLogRowOnError = false;
        	throw e;
        }
        finally
		{
        	// bError stays true for any exception that escapes, including
        	// InvalidTableInQueueException from the metadata lookup, so the row is logged. An
        	// Error skips the logging.
        	if(bError && bLogRowOnError && row != null)
			{
        		// Log the row
	        	Object[] args = new Object[1];
	        	args[0] = row.toString();
	        
	            // POSSIBLE LOG OCCURRENCE: This logs the occurrence of an error in the change row
		        LOG.logInfo(omniMessages.retRpDataRowInError(args));
        	}
        }
    }

    /**************************************************************************
     *
     *   getColumnList() - generates a List Column List for the change row  
     *      
     * @param bNew - use the new value
     * 
     * @param mappedColumns - columns to process
     * 
     * @param mapOldColValues - old column values by column name
     * 
     * @param mapNewColValues - new column values by column name
     * 
     * @return an array of columns with values set
     *
     * @throws GdbcSqlException 
     *
     *************************************************************************/
    private ColumnList getColumnList(boolean                bNew,
                             	 	 Column[]            	mappedColumns,
                                     HashMap<String, String> mapOldColValues,
                                     HashMap<String, String> mapNewColValues)
    		throws GdbcSqlException
    {
        int                 nColIndex = 1;
        MirrorColumnList    colList = new MirrorColumnList();
        short               superType = 0;
        short               jdbcType = 0;
        MirrorColumn        mirrorCol = null;
        int                 nNumCol = mappedColumns.length;
		String              sDatabaseType = null;
        String 		        sColName;
        String 		        sColValue;

        // Go through all the columns in our list
        for(int j = 0; j < nNumCol; j++)
		{
        	
			// nColIndex is always j + 1, so this reads the same column as mappedColumns[j] below.
			// MirrorColumn positions are therefore 1-based.
			Column        metaColumn = mappedColumns[nColIndex-1];
            jdbcType = metaColumn.getJDBCType();
			if (jdbcType == Types.OTHER)
		    {
				sDatabaseType = (metaColumn).getDBDataType();
		        superType = m_gdbcTypes.getOtherSuperType(sDatabaseType);
		    }
			else
			{
			    superType = m_gdbcTypes.getSuperType(jdbcType);
			}

		    sColName    = mappedColumns[j].getColumnName();
		    if (bNew)
			{
		        sColValue   = mapNewColValues.get(sColName);		        
		    }
			else
			{
		    	sColValue = mapOldColValues.get(sColName);
		    }
                                
	        // See if we need to create a standard or long column value
	        mirrorCol = new MirrorColumn(nColIndex, bNew);
		    // A column missing from the value map is marked null. This includes one that
		    // parsePostgresColumn dropped because of a null name or value.
		    if (sColValue == null)
			{
		    	mirrorCol.setNull(true);
		    }
			else if(superType == 8 || superType == 9) 
		    {
		    	mirrorCol.setLong(true);
		    	if (!bNew)
				{
			    	mirrorCol.setValue(sColValue);
		    	}
		    }
			else if ( jdbcType == Types.CHAR)
            {
            		// CHAR values lose their trailing padding. Other types, OTHER included, keep
            		// the text exactly as parsed.
            		mirrorCol.setValue( StringUtil.trimTrailingSpaces(sColValue));
            }
			else
			{
			    mirrorCol.setValue(sColValue);
		    }
		        
		    // Add the column
		    colList.addColumn(mirrorCol);
		        
           nColIndex++;      
           
    	} // end for all user table columns loop

        return colList;
    } // end getColumnList()

	private HashMap<String, String> parsePostgresColumn(ArrayList<PostgresColumn> columns)
	{
		HashMap<String, String> map = new HashMap<>();

		if(columns == null || columns.size() < 1)
		{
			return map;
		}

		for(PostgresColumn column : columns)
		{
		    // Entries with a null name or value are skipped. getColumnList then treats that column
		    // as null.
		    if(column != null && column.getValue() != null && column.getName() != null)
			{
		        // The type is compared with the oid looked up in init, or with the fallback string
		        // when the lookup failed or found no row.
		        if( column.getType() == Integer.parseInt(sBoolOid))
				{
					// Boolean text is normalised without regard to case: "t" or "true" becomes
					// "1", and "f" or "false" becomes "0". Any other text passes through
					// unchanged.
					if(column.getValue().equalsIgnoreCase("t") || column.getValue().equalsIgnoreCase("true"))
					{
						map.put(column.getName(), "1");
					}
					else if( column.getValue().equalsIgnoreCase("f") || column.getValue().equalsIgnoreCase("false"))
					{
	                    map.put(column.getName(), "0");
					}
					else
					{
					    map.put(column.getName(), column.getValue());
                    }
                }
				else if(column.getType() == Integer.parseInt(sMoneyOid))
				{
					// Strip a leading currency symbol and the grouping separators
					if (Character.isDigit(column.getValue().charAt(0)))
					{
                        map.put(column.getName(), column.getValue().replaceAll(",", ""));
                    }
					else if (column.getValue().startsWith("-"))
					{
						String sAmount = column.getValue().substring(1);
						if (!sAmount.isEmpty() && !Character.isDigit(sAmount.charAt(0)))
						{
							sAmount = sAmount.substring(1);
						}
						map.put(column.getName(), "-" + sAmount.replaceAll(",", ""));
					}
				    else
					{
						map.put(column.getName(), column.getValue().substring(1).replaceAll(",", ""));
					}
                }
			    else
				{
				    // Entries with duplicate column names overwrite each other, so the last one in
				    // the list wins.
				    map.put(column.getName(), column.getValue());
                }
			}
                    
		}
		
		return map;
	}
        
    /**************************************************************************
     *      
     *    getAllCaptureColumns() - returns a Column array with the requested
     *                             table's columns, with Non-CAPTURE_COLUMN columns
     *                             filtered out
     *     
     * @param sTableName - table name
     * 
     * @return sorted Column[] with ALL_CAPTURE columns present
     * 
     * @throws InvalidTableInQueueException exception thrown if the table is not in the queue 
     * 
     *************************************************************************/
    private Column[] getAllCaptureColumns(String sTableName)
    		throws InvalidTableInQueueException
	{
		Column[]         arColumns = null;

		// Get the columns from the map
		arColumns = m_mapAllCaptureCols.get(sTableName);
		
		// Do we have columns?
		if(arColumns == null)
		{
    		UserTable   srcTable = getTableMetadata(sTableName);
			
			// Columns are taken in sequence-number order. That order fixes the MirrorColumn
			// positions built in getColumnList.
			arColumns = srcTable.getColumnsSortedBySeqNo();
	
			// Create an array list of the all capture columns
			ArrayList<Column>         arrlCaptureColumns = new ArrayList<>(100);
		
			// Loop through all the columns and add only the capture columns
			int         		     nColIndex = 0;
			Column        currCol = null;
			
			for(nColIndex = 0; nColIndex < arColumns.length; nColIndex++)
			{
				// Get the current column
				currCol = arColumns[nColIndex];
						
				// Is this column a captured column?
				if(currCol.isCapturedColumn())
				{
					// Add the column
					arrlCaptureColumns.add(currCol);
				}
			}
			
			// Get the column to pass back
			arColumns = arrlCaptureColumns.toArray(new Column[0]);
			
			// Store the columns to the array
			m_mapAllCaptureCols.put(sTableName, arColumns);
		}
		
		return arColumns;
	}

    /*-*************************************************************************
     *
     *  getRpDataCount() - advances the max data sequence of the rp_data table
     *                     by at most 100,000 for the next query
     *
     ***************************************************************************/
	public void getRpDataCount(int nRequestId) throws GdbcSqlException
	{
		// While the last window has not reached the EOF sequence, the window moves forward by
		// MAX_ROWS without querying rp_data again, and is capped at EOF. The min and max are only
		// queried again once max has caught up with EOF.
		if (m_lMaxDataSeq < m_lEOFDataSeq)
		{
            if (OmniLogger.isSqlDebugLogging())
			{
		    	LOG.logSqlDebug("Processed " + MAX_ROWS + " rows. ");	
			}
			    m_lMaxDataSeq += MAX_ROWS;
			    if (m_lMaxDataSeq > m_lEOFDataSeq)
				{
			    	m_lMaxDataSeq = m_lEOFDataSeq;
				}
				return;
		}
		m_lMinDataSeq = m_rpDataTable.queryMinSeqForReq(nRequestId);
		m_lEOFDataSeq = m_rpDataTable.queryMaxSeqForReq(nRequestId);

		// On the first pass of a new window the max sequence is recomputed from the minimum and
		// maximum sequences for the request. For example, with min 1, EOF 250000 and max 0, the
		// span of 249999 exceeds 100000, so max becomes 100000. Later calls take the early branch
		// and move max to 200000, then to 250000, since 300000 is capped at EOF.
		long lRowCount = m_lEOFDataSeq - m_lMinDataSeq;
		if (lRowCount <= MAX_ROWS)
		{
			m_lMaxDataSeq = m_lEOFDataSeq;
		}
		else if ((m_lEOFDataSeq - m_lMaxDataSeq) > MAX_ROWS){
			m_lMaxDataSeq = m_lMaxDataSeq + MAX_ROWS;
		} else {
			if (m_lEOFDataSeq > m_lMaxDataSeq){
				m_lMaxDataSeq = m_lEOFDataSeq;
			}
		}
	}

}  // end PostgresDataRowReader
