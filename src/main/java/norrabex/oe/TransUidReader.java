/*
 * Loads transaction records from the rp_trans metabase table into a sorted in-memory list and
 * hands them out one at a time through getNextRow. Readers live in a static registry keyed by
 * name. Callers run init, which sets the uid window width from the server's metabase info, and
 * then call getNextRow repeatedly. When the list runs out, it is rebuilt from one of two sources,
 * chosen by a property read at construction: one query per uid window for each spid the
 * LockerReader reports, or a single query for all unprocessed rows. Fetched rows that the status
 * tracker calls already processed are dropped. Kept rows get a high watermark or a sequence number
 * and are sorted. The fetch path shares the result set, row counters and cached statement held in
 * the base class.
 */
package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;

import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MSSSMetabaseInfo;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.SybaseMetabaseInfo;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *
 * This class is responsible for retrieving the transaction records
 * from RP_TRANS table.
 *
 */
public final class TransUidReader extends AbstractTransReader {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TransUidReader.class);

    /**
     * SimpleDateFormat treats the trailing digit as a literal, so a formatted value is 18
     * characters: 17 digits from year to millisecond plus a final 0, rendered in GMT by the
     * constructor.
     */
    static final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS0";

    /**
     * Registered readers, one per name.
     */
    private static TransUidReader[] m_transReaders = null;

    /**
     * Initial capacity of the transaction list.
     */
    private final int LIST_CAPACITY = 5000;

    /** Reference to LockerReader class */
    private LockerReader	m_LockerReader = null;

    /**
     * Width of each uid window; this default stays unless init finds metabase info. With 400000,
     * spid 6 (or 7) gives 6/2 = 3, so the window is 1,200,000 through 1,599,999.
     */
    private int m_transPoolSize = 400000;

    /** Unpooled transactions switch */
    private boolean			m_bNoRowPooling = false;

    /**
     * Returns the reader registered under the given name, creating and
     * registering a new one if none exists yet.
     */
    public synchronized static TransUidReader getInstance(String sName) {
        // The lookup is a linear scan by name, and the class-level lock stops two threads from
        // creating two readers for the same name.
        if ( m_transReaders != null ) {
            for(int i=0;i<m_transReaders.length; i++) {
                if ( m_transReaders[i].m_sName.equals(sName) ) {
                    return(m_transReaders[i]);
                }
            }
        }
        if ( m_transReaders == null ) {
            m_transReaders = new TransUidReader[1];
        } else {
            // The registry grows by exactly one slot for each new name, copying the old entries
            // across, so registered readers are never dropped.
            TransUidReader[] copy = m_transReaders;
            m_transReaders = new TransUidReader[ m_transReaders.length+1 ];
            System.arraycopy(copy, 0, m_transReaders, 0, copy.length);
        }
        TransUidReader rpTransNew = new TransUidReader(sName);
        m_transReaders[m_transReaders.length-1] = rpTransNew;

        return(rpTransNew);
    }

    /**
     * TransReader constructor.
     */
    private TransUidReader(String sName) {
        super(sName);
        // One formatter per reader, fixed to GMT so formatted timestamps do not depend on the
        // JVM's default zone.
        m_gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
        m_gmtDateFormatter.setTimeZone(TimeZone.getTimeZone( "GMT" ) );

        // create my transaction list
        m_arrlTransRows = new ArrayList<TransRow>(LIST_CAPACITY);

        // get a LockerReader instance
        m_LockerReader = LockerReader.getInstance(sName);

        // The pooling switch is read once here, so each reader uses only one of the two
        // list-building paths for its whole life.
        ComponentProperties componentProperties = ComponentProperties.getInstance();
        m_bNoRowPooling = componentProperties.getNoMsssTransRowPooling();
    }

    /**
     * run query based on the passed parms
     */
    public void runQuery( int nSpid ) throws GdbcSqlException {

        State oldState = null;
        long lMinUid = 0;
        long lMaxUid = 0;
        String sIndexHint = "";

        initQuery();

        // The statement is prepared once and reused for every window. The request id is
        // concatenated into the SQL text, so the cached statement keeps the id present at first
        // build.
        if (m_rptransQueryStmt == null) {
            if ( m_gdbcConn.getDbmsType() == 3 ) {
                sIndexHint = "WITH (INDEX=index1)" ;
            }
            // Column order must match fetchTransRows: in this pooled form rp_uid is column 7 and
            // the user name is column 8.
            m_sTransQuery = "select rp_m_tran_id,rp_m_dbid,rp_t_tstamp,rp_t_sstamp,rp_num_recs, "
                + "rtrim(rp_table_list), rp_uid, rtrim(rp_user_name) from "
                + m_sFullyQualifiedMetabaseOwner + ".rp_trans " + sIndexHint
                + "where rp_uid between ? and ? and "
                + "rp_m_dbid > 0 and "
                + "rp_t_tstamp >= ? and rp_t_tstamp < ? and rp_request_id = "+ m_nRequestId;

            m_rptransQueryStmt = m_gdbcConn.createPreparedStatement(m_sTransQuery, GdbcStatement.SQL_QUERY);
            m_rptransQueryStmt.setFetchSize(100);
        }

        // execute query with value(s)
        lMinUid = (nSpid / 2) * m_transPoolSize;
        // Integer division pairs adjacent spids into one inclusive window. For example, spid 5
        // with width 400000 gives 2, so the range is 800000 through 1199999.
        lMaxUid = lMinUid + m_transPoolSize -1 ;

        m_rptransQueryStmt.setLong(1, lMinUid);
        m_rptransQueryStmt.setLong(2, lMaxUid);
        // The two LockerReader values bound a half-open range on rp_t_tstamp: false supplies the
        // inclusive lower bound and true the exclusive upper bound.
        m_rptransQueryStmt.setCharacter(3, m_LockerReader.getQueryDateTime(false));
        m_rptransQueryStmt.setCharacter(4, m_LockerReader.getQueryDateTime(true));

        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = {m_sTransQuery};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }

        try {

            // While the query runs, the retriever exposes the active statement and the DBMS-wait
            // state. The finally block clears the statement and restores the prior state even if
            // executeQuery throws.
            m_Retriever.setComponentActiveStatement(m_rptransQueryStmt);
            oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

            m_rs = m_rptransQueryStmt.executeQuery();

        } finally {

            m_Retriever.setComponentActiveStatement(null);
            if ( oldState != null ) {
                m_Retriever.setComponentState(oldState);
            }

        }

    }

    /**
     * Unlike runQuery, this form takes no bind parameters and selects every row still marked
     * unprocessed. It returns seven columns, with the user name at column 7 and no rp_uid.
     */
    private void runNoPoolQuery() throws GdbcSqlException {

    	State oldState = null;
        String sIndexHint = "";

    	initQuery();

		if (m_rptransQueryStmt == null) {
			if ( m_gdbcConn.getDbmsType() == 3 ) {
				sIndexHint = "WITH (INDEX=index1)" ;
            }
				m_sTransQuery = "select rp_m_tran_id,rp_m_dbid,rp_t_tstamp,rp_t_sstamp,rp_num_recs, "
					+ "rtrim(rp_table_list), rtrim(rp_user_name) from "
					+ m_sFullyQualifiedMetabaseOwner + ".rp_trans " + sIndexHint
					+ "where rp_processed = 0 and rp_request_id = " + m_nRequestId ;

				m_rptransQueryStmt = m_gdbcConn.createPreparedStatement(m_sTransQuery, GdbcStatement.SQL_QUERY);
            m_rptransQueryStmt.setFetchSize(100);
        }

        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = {m_sTransQuery};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }

        try {
        	m_Retriever.setComponentActiveStatement(m_rptransQueryStmt);
        	oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

        	m_rs = m_rptransQueryStmt.executeQuery();

        } finally {

            m_Retriever.setComponentActiveStatement(null);
            if ( oldState != null ) {
            	m_Retriever.setComponentState(oldState);
            }
        }
    }

    /**
     * get the next transRow. Return null when no more rows.
     */
    public TransRow getNextRow() throws GdbcSqlException {

        TransRow row = null;

        // m_bInitialized is kept by the base class; reading rows before it is set is treated as a
        // programming error.
        if ( !m_bInitialized ) {
            LOG.logError(omniMessages.retTransReaderNotInit());
            throw new IllegalStateException();
        }

        // if there are no more commit/abort records, try to read in some more
        if ( m_nCurrentRow >= m_nNumRows )  {
            // A rebuild is tried only once the current batch has been fully handed out.
            if (m_bNoRowPooling) {
            	buildNoPoolTransList();
            } else {
            	buildTransList();
            }
        }

        // if there are rows, return the next one
        if ( m_nNumRows > 0 && m_nCurrentRow < m_nNumRows ) {
            row = m_arrlTransRows.get(m_nCurrentRow);
            m_nCurrentRow++;
            // Counts rows handed out since the last rebuild cleared it.
            m_nTotalRowsQuery++;
        }

        return row;
    }

    @Override
    public boolean equals( Object obj ) {

        if ( obj == this ) {
            return true;
        } else if ( !(obj instanceof TransUidReader) ) {
            return false;
        } else {
            // Equality rests only on the name, matching the registry's one-reader-per-name rule
            // and hashCode below.
            return m_sName.equals( ((TransUidReader)obj).m_sName );
        }
    }

    @Override
    public int hashCode() {
        return m_sName.hashCode();
    }

    @Override
    public void init(OeComponentIF retriever, OmniServer server, TransReaderStatus rowStatus, Request request) {
        super.init(retriever, server, rowStatus, request);

        // If the server has no metabase info, the window width keeps its current value. Otherwise
        // the cast depends on isMSSQL, so any non-MSSQL server is expected to supply Sybase
        // metabase info.
        MetabaseInfo metabaseInfo = server.getMetabaseInfo();
        if ( metabaseInfo != null ) {
        	if ( server.isMSSQL() ) {
        		m_transPoolSize = ((MSSSMetabaseInfo)metabaseInfo).getMaxTransPool();
        	} else {
        		m_transPoolSize = ((SybaseMetabaseInfo)metabaseInfo).getMaxTransPool();
        	}
        }
    }

    /**
     * keeps fetching rows until there's no more rows to
     * be added. They will be added to the ArrayList of TransRows
     */
    private void buildTransList() throws GdbcSqlException {

        ArrayList<Integer>   arrlSpidList = null;
        int           nCurSpid = 0;
        HashSet<Integer> setUidWindows = new HashSet<Integer>();

        // if there are any rows available, reinit to be sure
        if ( m_nNumRows > 0 )
        {
            // Reaching here with rows means the batch was just exhausted. The counters reset and
            // the method returns without querying, so that getNextRow call yields null. For
            // example, with a batch of 3, the fourth call returns null and the fifth runs new
            // queries. The old list is cleared only on that next rebuild.
            m_nNumRows = 0;
            m_nCurrentRow = 0;
            return;
        }
        else
        {
            // this cleans out the list
            m_nNumRows = 0;
            m_nCurrentRow = 0;
            m_nTotalRowsQuery = 0;
            m_arrlTransRows.clear();
        }

        // Check to see whether there are any eligible transactions in the Locker tree.
        arrlSpidList = m_LockerReader.getSpidList();

        // Exit method if there are no spids.
        if ( arrlSpidList == null || arrlSpidList.size() == 0 ) {
            // With no spids the list stays empty, and getNextRow returns null.
            return;
        }

        // Begin building the transaction list.
        for (int i = 0; i < arrlSpidList.size(); i++) {

            nCurSpid = arrlSpidList.get(i).intValue();

            // Spids 6 and 7 share one uid window, which is read once.
            if ( !setUidWindows.add(nCurSpid / 2) ) {
                // Because the window depends only on spid/2, querying the second spid of a pair
                // would read the same rows again and add duplicates to the list.
                continue;
            }

            // Each query leaves its result set in m_rs. fetchTransRows appends to the shared list
            // and closes the result set, so rows from all windows build up before the single sort
            // below.
            runQuery( nCurSpid );

            if ( m_rs != null ) {
                fetchTransRows();
            }

        }

        // Sort the array if there are any rows.
        if ( m_nNumRows > 0 ) {
            // Sorting uses TransRow's natural ordering across every window read in this pass.
            Collections.sort(m_arrlTransRows);
            Object[] args = { m_nNumRows};
            LOG.logInfo(omniMessages.retRpTransReadCount(args));
        }
    }

    private void buildNoPoolTransList() throws GdbcSqlException {

        // if there are any rows available, reinit to be sure
        if ( m_nNumRows > 0 )
        {
            m_nNumRows = 0;
            m_nCurrentRow = 0;
            return;
        }
        else
        {
            // this cleans out the list
            m_nNumRows = 0;
            m_nCurrentRow = 0;
            m_nTotalRowsQuery = 0;
            m_arrlTransRows.clear();
        }

        // This path commits after fetching, as the comment below says; the per-window path never
        // calls doCommit.
        runNoPoolQuery();

        if ( m_rs != null ) {
            fetchTransRows();
        }

        // Commit to free resources held by the query
        doCommit();

        // Sort the array if there are any rows
        if ( m_nNumRows > 0 ) {
            Collections.sort(m_arrlTransRows);
            Object[] args = { m_nNumRows};
            LOG.logInfo(omniMessages.retRpTransReadCount(args));
        }

	}

    /**
     * fetch the rows. Fetches and builds up the internal array of TransRows
     */
    private void fetchTransRows() throws GdbcSqlException {

        String sTranId  = null;
        String sCommitTimestamp  = null;
        String sStartTimestamp  = null;
        String sUsername = null;
        String sTableList = null;
        int   nNumRecords  = 0;
        int   nDbid = 0;
        TransRow tranRow = null;
        Transaction tran = null;
        boolean  bDone = false;

        if ( m_rs == null ) {
            return;
        }

        while ( ! bDone ) {
            if ( m_rs.next() ) {

                // Columns 1 to 6 have the same positions in both query forms; only the positions
                // of the uid and user name differ.
                sTranId = m_rs.getCharacter( 1 );
                nDbid = m_rs.getInt( 2 );
                sCommitTimestamp = m_rs.getCharacter( 3 );
                sStartTimestamp = m_rs.getCharacter( 4 );
                nNumRecords = m_rs.getInt( 5 );
                sTableList = m_rs.getCharacter(6);

                if (m_bNoRowPooling) {
                	sUsername = m_rs.getCharacter(7);
                    // The unpooled query has no rp_uid column, so the row is built with uid 0.
                    tranRow = new TransRow( sTranId, nDbid, sCommitTimestamp, sStartTimestamp, nNumRecords, sTableList, 0);
                } else {
                	int nRpUid = m_rs.getInt(7);
                	sUsername = m_rs.getCharacter(8);
                    tranRow = new TransRow( sTranId, nDbid, sCommitTimestamp, sStartTimestamp, nNumRecords, sTableList, nRpUid);
                }

                tran = tranRow.getTransaction();

                // Rows the status tracker reports as processed are skipped entirely: they are not
                // counted, not given a sequence and not logged.
                if ( !m_rowStatus.isProcessedTran( tran, nNumRecords + 1)) {
                    tran.setTransactionUserName(sUsername);

                    if (OmniLogger.isSqlDebugLogging()) {
                        Object[] args = { sTranId, nDbid, sCommitTimestamp, sStartTimestamp, nNumRecords};
                        LOG.logSqlDebug(omniMessages.retFetchedRpTranDetails(args));
                    }
                    // Each kept row gets either a high watermark or a fresh sequence number. The
                    // sequence path calls getNextTransactionSequence once per kept row on the
                    // connection.
                    if ( m_bSupportsRealHwmTimestamp )
                        tran.setHighWatermark();
                    else
                        tran.setTranSequence( getNextTransactionSequence(m_gdbcConn) );

                    m_arrlTransRows.add( tranRow );
                    m_nNumRows++;

                }

            } else {
                // done with this batch - kickout
                if (OmniLogger.isSqlDebugLogging()) {
                    Object[] args = {m_arrlTransRows.size(), m_nNumRows};
                    LOG.logSqlDebug(omniMessages.retEndResultSet(args));
                }
                bDone = true;

                // close out the rs
                m_rs.close();
                m_rs = null;
            }
        }
    }

	protected void doCommit() throws GdbcSqlException {
		State oldState = null;

		LOG.logDebug("Committing to free resource from rp_trans query");
		// The DBMS-wait state covers the commit, and the finally block restores the previous state
		// whether or not commit throws.
		oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

		try {
			m_gdbcConn.commit();

		} finally {
			m_Retriever.setComponentState(oldState);
			oldState = null;
		}
	}
}
