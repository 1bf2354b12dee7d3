package norrabex.oe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The Dt2Reader is responsible for nexting through a group of logical Dt2Rows <br>
 * A logical Dt2Row may have multiple Physical Detail Rows, each of
 * which has old and new details. <br>
 * <br>
 * The Dt2Reader interacts with the DBMS to retrieve the rows.
 *
 */
final class Dt2Reader
{
	private static final OmniMessages omniMessages =  MessageLoader.getInstance().getOmniMessages();

	/**
	 * Class level LOG
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(Dt2Reader.class);

	/**
	 * Maximum logical rows per block loaded by getNextBlock. A logical row is a run of rows with
	 * the same rp_m_tran_sq, so one block can hold many more physical rows than this.
	 */
	private final int  LIST_CAPACITY = 500;

	// Database connection used here to run the queries
	private final OmniDBMSConnection  m_dbmsConn;

	// Result set from the dt2 query
	private GdbcResultSet  m_rs;

	// indicates if this reader has been set up or not
	private boolean   m_bInitialized = false;

	// The number of logical Dt2Rows, each of which may have multiple detail rows.
	private int	      m_nNumRows = 0;

	// Index in the list of the next row to be retrieved
	private int       m_nCurrentRow = 0;

	// The list of logical Dt2Rows
	private ArrayList<Dt2Row> m_arrlDt2;

	/**
	 *  The Prepared Statement to get the DT2 details for a single transaction.
	 */
	private GdbcPreparedStatement  m_rpdt2QueryStmt = null;

	/**
	 * The Prepared Statement to retrieve DT2 details for a range of transactions
	 * at one shot.
	 */
	private GdbcPreparedStatement  m_rpdt2RangeQueryStmt = null;

	/**
	 * The Retriever component creating this Dt2Reader
	 */
	private OeComponentIF  		   m_Retriever;

	/**
	 * Id of the request in process
	 */
	private int           		   m_nRequestId;

	private OmniServer             m_sourceServer = null;

	/**
	 * Owner of the metabase tables on the source server.
	 */
	private String                 m_sFullyQualifiedMetabaseOwner = null;

	/**
	 * Contains the tran id and the TransRow
	 */
	private HashMap<String, TransRow>		m_mapTransList = null;

	/**
	 * The last row retrieved when we had to stop because of number of
	 * logical transactions collected exceeds LIST_CAPACITY.
	 */
	private Dt2Row		m_dt2SavedRow = null;

	/*-----------------------------------------------------------------------*
	 * Constructor
	 *-----------------------------------------------------------------------*/
	/**
	 * Constructs the Dt2Reader with the DBMS connection.
	 * @param dbmsConn - the DBMS connection to use for queries
	 */
	public Dt2Reader (OmniDBMSConnection  dbmsConn)
	{
		m_dbmsConn = dbmsConn;
		m_arrlDt2 = new ArrayList<Dt2Row>(LIST_CAPACITY);
	}

	/*-----------------------------------------------------------------------*
	 * public Methods
	 *-----------------------------------------------------------------------*/
	/**
	 * Initializes the Dt2Reader.  Drops any prepared statements so they are
	 * created again by the next query.
	 * @param  r  OeComponentIF object used to get the transactions.
	 */
	public void init (OeComponentIF  r, OmniServer sourceServer, int nRequestId)
	{
		// Keep the parts we will need
		m_Retriever = r;
		m_nRequestId = nRequestId;
		m_sourceServer = sourceServer;
		// Closed and dropped so the next runQuery prepares new ones. The request id and metabase owner are
		// written into the SQL text, so a statement kept from an earlier init would still query
		// the old ones.
		try
		{
			if (m_rpdt2QueryStmt != null)
			{
				m_rpdt2QueryStmt.close();
			}
			if (m_rpdt2RangeQueryStmt != null)
			{
				m_rpdt2RangeQueryStmt.close();
			}
		}
		catch (GdbcSqlException e)
		{
			// ignore
		}
		m_rpdt2QueryStmt = null;
		m_rpdt2RangeQueryStmt = null;


		// sourceServer must not be null. When it has no MetabaseInfo, the owner keeps the value
		// from any earlier init, and is null on first use.
		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null)
		{
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}

		// Only this flag is set once; the assignments above run on every call.
		if (m_bInitialized)
		{
			return;
		}

		m_bInitialized = true;
	}

	/**
	 * Runs the selected query, passing in the tran-min and tran-max to
	 * use as range values for the query.
	 *
	 * @param mapTransList
	 * @param lMinTranId
	 * @param lMaxTranId
	 * @throws GdbcSqlException
	 */
	public void runQuery (HashMap<String, TransRow> mapTransList, long lMinTranId, long lMaxTranId) throws GdbcSqlException
	{
		State	oldState = null;
		String		 	sSql = null;
		String			sDt2IndexHint = "";
		String			sWhereClause = null;
		GdbcPreparedStatement prepStmt;

		m_mapTransList = mapTransList;

		// One transaction in the map uses the equality query. More than one uses a range from
		// lMinTranId to lMaxTranId, which can return rows of ids not in the map; getNextBlock
		// skips those.
		boolean bUseRange = m_mapTransList.size() > 1;
		if (bUseRange)
		{
			prepStmt = m_rpdt2RangeQueryStmt;
		}
		else
		{
			prepStmt = m_rpdt2QueryStmt;
		}


		// Make sure any cursors from earlier uses are closed
		close ();

		// Each of the two statements is built once, on first use after init or reset, and then
		// reused.
		if (prepStmt == null)
		{

			if(m_sourceServer.isInformix()){
				// Informix optimizer hint directing the query to the zrp_dt2 index on rp_dt2.
				sDt2IndexHint =  "{+INDEX("+ m_sFullyQualifiedMetabaseOwner +".rp_dt2 zrp_dt2)}";
			}


			/*
			 * Build the where clause
			 */
			if (bUseRange)
			{
				// The query orders rows by tran id and then rp_m_tran_sq. getNextBlock finds
				// transaction and logical row boundaries by comparing each row with the one
				// before, so it needs that order.
				sWhereClause = " where rp_m_tran_id between ? and ? ";
			}
			else
			{
				sWhereClause = " where rp_m_tran_id = ? ";
			}

			/*
			 * Build the query and create the prepared statement
			 */
			sSql = "select " + sDt2IndexHint
				+ " rp_m_dbid, rp_m_tran_id, rp_m_tran_sq,"
				+ " rp_row_seq, rp_old_states, rp_new_states,"
				+ " rp_old_value, rp_new_value from " + m_sFullyQualifiedMetabaseOwner + ".rp_dt2 "
				+ sWhereClause + " and rp_request_id = " + m_nRequestId
				+ " order by rp_m_tran_id, rp_m_tran_sq";

			GdbcConnection conn = m_dbmsConn.getConnection();
			// With no connection nothing is cached or executed. m_rs stays null from close(), so
			// getNextRow returns null.
			if (conn == null)
			{
				LOG.logError(omniMessages.retDbmsNotConnected());
				return;
			}

			LOG.logInfo("RPDT2 query used = " + sSql);
			prepStmt = conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
			
			prepStmt.setFetchSize(100);

			// save the prepared statement to be reused next time
			if (bUseRange)
			{
				m_rpdt2RangeQueryStmt = prepStmt;
			}
			else
			{
				m_rpdt2QueryStmt = prepStmt;
			}
		}
		else
		{
			// Only used for the debug log below.
			sSql = prepStmt.getSqlString();
		}

		if (OmniLogger.isSqlDebugLogging())
		{
			Object[] args = new Object[1];
			args[0] = sSql;
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}

		try
		{
			/*
			 * Set the active SqlStatement for the Retriever and set the
			 * state to waitdbms, indicating it is next talking to the dbms.
			 */
			if (m_Retriever != null)
			{
				m_Retriever.setComponentActiveStatement(prepStmt);

				// The previous state is restored in the finally block, even when binding or
				// execution throws.
				oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
			}

			// Parameter 1 is the single tran id or the low end of the range; lMaxTranId is only
			// bound in range mode.
			prepStmt.setLong(1, lMinTranId);
			if (bUseRange)
			{
				prepStmt.setLong(2, lMaxTranId);
			}
			// The cursor stays open here. getNextBlock reads it block by block and closes it once
			// exhausted; close() and reset() also close it.
			m_rs = prepStmt.executeQuery();
		}
		finally
		{
			if (m_Retriever != null)
			{
				m_Retriever.setComponentActiveStatement(null);
				if (oldState != null)
					m_Retriever.setComponentState(oldState);
			}
		}
	}

	/**
	 * Gets the next logical row from the list.  If there are no more rows left,
	 * attempts to refetch .
	 *
	 * @return a Dt2Row object - a
	 *           logical row, or null if no more rows.
	 * @throws GdbcSqlException
	 */
	public Dt2Row getNextRow () throws GdbcSqlException
	{
		Dt2Row    row = null;

		// Also true on the first call after runQuery, because close() emptied the list. If the new
		// block is empty, null is returned.
		if ( m_nCurrentRow >= m_nNumRows)
		{
			// No more left in the list - try getting more first.
			getNextBlock();
		}
		if ( m_nCurrentRow < m_nNumRows)
		{
			row = m_arrlDt2.get(m_nCurrentRow);
			++m_nCurrentRow;
		}

		return row;
	}

	/**
	 * Returns the number of logical rows in the list
	 * @return the logical row count
	 */
	public int getDt2NumRows()
	{
		return m_nNumRows;
	}

	/**
	 * Loads the next block of rows into the list, covering up to
	 * LIST_CAPACITY logical rows.
	 *
	 * @throws GdbcSqlException
	 */
	private void getNextBlock() throws GdbcSqlException
	{
		int    nNumLogical = 0;   // number of logical rows read so far
		boolean  bDone = false;      // Flag for when to stop
		String   sTranId;	           // rp_trans.tran_id
		int      nTranSq;          // rp_tran.sequence
		int      nRowSeq;          // rp_dt.row_seq from table
		String   sOldStates;       // rp_dt.old_states from table
		String   sOldValues;     // rp_dt.old_values from table
		String   sNewStates;	   // rp_dt.new_states from table
		String   sNewValues;     // rp_dt.new_values from table
		int	     nPrevTranSq = 0;  // prev rp_tran.tran_sequence
		String sSkipTranId = null; // tran id to skip (not sync'd yet)
		String sCurTranId = "";
		Transaction  curTransaction = null;
		TransactionRow tranRow;
		Dt2Row    row;

		// Clear out any existing rows and prepare for this load
		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_arrlDt2.clear();

		// The row held back by the previous block opens this one and counts as its first logical
		// row. nPrevTranSq is set so its remaining detail rows are not counted again.
		if (m_dt2SavedRow != null)
		{
			// Start the logical row list with the saved row
			m_arrlDt2.add(m_dt2SavedRow);
			++nNumLogical;
			nPrevTranSq = m_dt2SavedRow.getTranRow().getSequence();
			m_dt2SavedRow = null;
		}

		// Getting the next block from a previous query?
		if ( m_rs == null)
		{
			// Without an open cursor the block holds only the saved row, if there was one.
			bDone = true;
		}
		while(!bDone)
		{
			if ( m_rs.next() == false)
			{
				// We are finished
				closeResultSet();
				break;
			}

			// Column 1 is read but not used.
			m_rs.getInt (1);                    // m_dbid (column 1)
			sTranId = m_rs.getCharacter (2);    // m_tran_id
			nTranSq = m_rs.getInt (3);          // m_tran_sq

			// Rows come ordered by tran id, so remembering only the last skipped id is enough to
			// skip every row of that transaction.
			if (sTranId.equals(sSkipTranId))
			{
				// Skip this, it's not in our list
				continue;
			}

			if ( !sTranId.equals(sCurTranId))
			{
				// The map is only consulted when the tran id changes. The Transaction found is
				// reused for the following rows of the same id.
				TransRow rpTransRow = m_mapTransList.get(sTranId);
				if (rpTransRow == null)
				{
					// Don't have this one - maybe it was not synchronized yet
					sSkipTranId = sTranId;
					continue;
				}
				sCurTranId = rpTransRow.getTranId();
				curTransaction = rpTransRow.getTransaction();
			}

			nRowSeq = m_rs.getInt (4);  // rp_row_seq
			sOldStates = m_rs.getCharacter(5);
			sNewStates = m_rs.getCharacter(6);
			sOldValues = m_rs.getCharacter(7);
			sNewValues = m_rs.getCharacter(8);

			if (OmniLogger.isSqlDebugLogging())
			{
				Object[] argDetails = new Object[3];
				argDetails[0] = sTranId;
				argDetails[1] = nTranSq;
				argDetails[2] = nRowSeq;
				LOG.logSqlDebug(omniMessages.retFetchedDt2Details(argDetails));

				Object[] argStates = new Object[2];
				argStates[0] = sOldStates;
				argStates[1] = sOldValues;
				LOG.logSqlDebug(omniMessages.retFetchedDt2Old(argStates));

				argStates[0] = sNewStates;
				argStates[1] = sNewValues;
				LOG.logSqlDebug(omniMessages.retFetchedDt2New(argStates));
			}

			// Create the appropriate rows
			tranRow = new TransactionRow(curTransaction, nTranSq, null, null, (String) null);
			row = new Dt2Row(tranRow, nRowSeq, sOldStates, sOldValues,
							 sNewStates, sNewValues);

			// A change of rp_m_tran_sq starts a new logical row. Example: sequences 4, 4, 5 give
			// two logical rows and three physical rows.
			if (nPrevTranSq != nTranSq)
			{
				++nNumLogical;
				nPrevTranSq = nTranSq;
			}


			// When the 501st logical row starts, its first row is kept in m_dt2SavedRow and
			// reading stops, so a block never splits a logical row. The logged logical count then
			// includes that held-back row.
			if (nNumLogical > LIST_CAPACITY)
			{
				// We have the requested number of logical rows, so save
				// this one for next time and exit.
				m_dt2SavedRow  =  row;
				bDone = true;
			}
			else
			{
				// Add it to the list
				m_arrlDt2.add(row);
			}
		}

		// This counts physical rows, which is also what getDt2NumRows returns.
		m_nNumRows = m_arrlDt2.size();

		/* Sort in whatever order is needed */
		if ( m_nNumRows > 0)
		{
			// Dt2Row.compareTo orders by transaction row and then row_seq. The query does not
			// order by row_seq, so this sort supplies that order.
			Collections.sort(m_arrlDt2);

			Object[] args = new Object[2];
			args[0] = m_nNumRows;
			args[1] = nNumLogical;
			LOG.logInfo(omniMessages.retDt2ReadCount(args));
		}
	}

	/**
	 * Cleans up the Reader and frees up the queries.
	 * Closes the cursor but does not close the database connection
	 */
	public void reset()
	{
		// Close out the cursor and clear out both statements.
		try
		{
			closeResultSet();
			if (m_rpdt2QueryStmt != null)
			{
				m_rpdt2QueryStmt.close();
			}
			if (m_rpdt2RangeQueryStmt != null)
			{
				m_rpdt2RangeQueryStmt.close();
			}
		}
		catch (GdbcSqlException e)
		{
			// ignore
		}

		if (m_Retriever != null)
		{
			m_Retriever.setComponentActiveStatement(null);
		}
		// Cleared even when a close above throws, so the next runQuery prepares new statements.
		m_rpdt2QueryStmt = null;
		m_rpdt2RangeQueryStmt = null;
		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_dt2SavedRow = null;
		m_arrlDt2.clear();

	}

	/**
	 * Closes the cursor and clears the rows read so far.
	 * The prepared statements and the database connection stay open.
	 */
	public void close ()
	{
		// The prepared statements stay cached. Any held-back saved row is discarded, so the next
		// block starts only from the current cursor.
		closeResultSet();
		if (m_Retriever != null)
		{
			m_Retriever.setComponentActiveStatement(null);
		}

		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_dt2SavedRow = null;
		m_arrlDt2.clear();
	}

	/****************************************************************************
	 ************  Private Methods
	 ****************************************************************************/

	/**
	 * Closes the cursor result set
	 */
	private	void closeResultSet()
	{
		try
		{
			// The field is cleared before closing, so a failing close still leaves the reader with
			// no cursor.
			GdbcResultSet rs = m_rs;
			m_rs = null;
			if (rs != null)
				rs.close();
		}
		catch (GdbcSqlException e)
		{
			// ignore
		}

	}

}
