package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Communicates loading data into target tables. It performs the
 * following actions:
 * <ul>
 * <li>Drops indexes in target tables prior
 *   to load, and re-creates them after load
 * <li>Creates a control file and data file
 *   from a row or set of rows.
 * <li>Invokes an executor instance to complete the data load
 * </ul>
 * <p>This is an implementation of the interface
 * <code>LoadDriverImplIF</code>
 * 
 */
public class PostgreSQLLoadDriverImpl implements LoadDriverImplIF {
	
	private static final OmniMessages omniMessages = 
				MessageLoader.getInstance().getOmniMessages();

	/** Standard OMNI logging */
	public final  static OmniLogger LOG =
			OmniLogger.getOmniLogger( PostgreSQLLoadDriverImpl.class );
	
	/** Reusable parm list for messages */
	private Object[] m_msgArgs = new Object [5];

	/** The target PostgreSQL server */
	private OmniServer    m_targetServer;
	
	/** Userid for subsequent schema operations - null means use current user */
	private DBMSUser m_loadUser = null;

	/**
	 * Keyed by table name; the value is the control file cache for that table.
	 */
	private HashMap<String, ControlFileCache> m_mapControlFiles = 
			new HashMap<String, ControlFileCache>();
	
	/** Count of tables created so far */
	private int m_nTableNum = 0;

	/** Current control file */
	private PostgreSQLControlFile m_refControlFile = null;

	/** Pointer to shared PostgreSQL dbms processor */
	private PostgreSQLDbProcessor  m_refDbProcessor;

	/** Current target table during load */
	private UserTable m_targetTable         = null;
	
	/** Field delimiter */
	private String  m_sFieldDelimiter       = null;
	
	/** Field enclosure character or null if no quoting necessary */
	private String  m_sFieldEnclosureChar   = null;
	
	/** Subcomponent of row data writer - writes a file of rows */
	PostgreSQLFileRowWriter m_rowWriter = null;
	
	/** Writer object for the current data  transfer */
	private DataRowWriterIF m_dataRowWriter;
	
	/** Execution plan for request */
	private LoadExecutionPlan   m_execPlan            = null;
	
	/**
	 * Buffer size for the streams and readers that openStream and openReader open over temporary
	 * large-value files.
	 */
	private final int LARGE_BUFFER_SIZE = 128000;
	
	/** Set when first load of run or for table */
	private boolean m_bFirstTime = true;
	
	/** Result object for request being submitted for load */
	FinishedResult m_submittedResults = null;
		
	/** Keyed by full pathname of file, value is File ref.
	 * Used for temp files when a row containing a large
	 * LOB is being transformed.
	 * These temp files can be deleted after the target row is inserted. */
	HashMap<String, File> m_mapTempFiles = new HashMap<String, File>();
	
	/** Column tracing switch - always off */
	private final boolean m_bColumnTrace = false;

	/** PostgreSQL host-specific properties Configured per host */
	ComponentProperties m_hostProps;

	/** True if indexes are not to be dropped and re-created */
	private boolean m_bNoIndexProcessing = false;

	/**
	 * Standard constructor.
	 
	 * @param refTargetServer OMNI representation of target server
	 * @param loadUser null if no alternate schema/user is being used
	 */
	public PostgreSQLLoadDriverImpl( OmniServer refTargetServer, DBMSUser loadUser ) {
		m_targetServer = refTargetServer;
		m_loadUser = loadUser;
		m_refDbProcessor = new PostgreSQLDbProcessor( refTargetServer, m_loadUser );

		// Create a writer component that writes PostgreSQL formatted rows
		m_dataRowWriter = new PostgreSQLDataRowWriter( this );

		m_hostProps = ComponentProperties.getInstance();
	}
	
	

	
	/**
	 * Called once at beginning of each run
	 */
	@Override
	public void initialize() throws ApplierRuntimeException {

		// Clearing the current table makes the first applyRow of the run treat its table as new
		// and re-evaluate the index flag.
		LOG.logInfo( omniMessages.msldLoadInitialization() );
		
		m_targetTable = null;
	}
	
	/**
	 * Apply one row to the target by writing it to the data file
	 */
	@Override
	public void applyRow( LoadApplierRow loadRow, LoadExecutionPlan execPlan ) throws ApplyInterruptionException {
		m_execPlan = execPlan;
		
		UserTable userTable = loadRow.getTargetTable().getUserTable();
		
		// Tables are compared by name, so the index flag is looked up only when the row's table
		// differs from the previous row's.
		if( ((m_targetTable == null) ||
		 	 (userTable.getTableName().compareTo( m_targetTable.getTableName() ) != 0)) )
	       {
	           // New table so reset index drop flag
	    	m_bNoIndexProcessing  = getIgnoreIndexFlag( userTable );
	       }
		
		// Delimiter and enclosure are set on every row, so any values left from an earlier table
		// are overwritten.
		m_sFieldDelimiter     = "\t";
		m_dataRowWriter.setFieldDelimiter( m_sFieldDelimiter );
		// hard code for now
		m_dataRowWriter.setFieldEnclosure( "'" );
		m_targetTable         = userTable;
	
		m_dataRowWriter.writeDataRow( userTable, loadRow );
		
	}
	


	/**
	 * Prepare a segment of rows for loading and hand its control file
	 * to the executor
	 */
	@Override
	public void submitLoad( String sTableName, LoadExecutor loadExec,
							FinishedResult resultsObject )
			throws ApplyInterruptionException, InterruptedException {

		// This must run before the first-load check. setupLoad sets m_targetTable from the control
		// file, and preLoadProcessing drops indexes on that table.
		setupLoad( sTableName );

		// With no cached rows for the table, setupLoad builds no control file, so nothing is loaded.
		if( getRowCount( sTableName ) == 0 ) {
			return;
		}

		if( isFirstLoad( sTableName ) ) {
			// drop indexes before the first load of the table

			preLoadProcessing( m_targetTable );
		}

		// After endTable no further segment follows. Otherwise the switch makes the next
		// getControlFile(UserTable) start a new segment file for this table.
		if( isEndTable( sTableName ) ) {
			setSegmentSwitch( sTableName,false);
		} else {
			setSegmentSwitch( sTableName, true );
		}
		
		// Only one load is outstanding at a time. The earlier result must be complete before it is
		// replaced by this one.
		if( m_submittedResults != null ) {	
			if( m_submittedResults.hasResult() == false ) {
				
				m_msgArgs[0] = sTableName;
				LOG.logInfo( "A prior load was submitted for table "
								+ sTableName
								+ " - waiting until that load is finished." );
								
				m_submittedResults.waitForResult();
				
			}
		}

		// Save the info necessary to confirm this load later
		m_submittedResults = resultsObject;

		// The executor's implementor must be a PostgreSQLLoadExecutorImpl, or this cast throws
		// ClassCastException.
		PostgreSQLLoadExecutorImpl pgLoadImpl =
			(PostgreSQLLoadExecutorImpl) loadExec.getImplementor();

		pgLoadImpl.setControlFile( m_refControlFile );
	}

	
	/**
	 * This call indicates that all rows for a particular table have been
	 * output.
	 * 
	 * Marks the table as ended, then submits the load.
	 * @param loadExec instance of an executor subclass
	 * @param resultsObject place to store results of load
	 */
	@Override
	public void endTable( String sTableName, LoadExecutor loadExec, FinishedResult resultsObject )
		throws ApplyInterruptionException, InterruptedException {
		
		// The end flag must be set before submitLoad, because submitLoad reads it to decide
		// whether another segment follows.
		setEndTable( sTableName );			
	
		submitLoad( sTableName, loadExec, resultsObject );	
	
	}
	
	
	/**
	 * Perform any operations that take place at termination
	 * of load - rebuilds indexes and closes files.
	 */
	@Override
	public void finishLoad() throws ApplyInterruptionException {
		
		LOG.logInfo( omniMessages.msldLoadTermination() );

		// Rebuild indexes, run checks.
		postLoadProcessing();

	}
	
	
	/**
	 * Perform any rollback actions after a failure on a single table.
	 * 
	 */
	@Override
	public void abort( String sTableName ) {
		// This only logs. Indexes dropped for the table are restored later by finishLoad or
		// abort().
		m_msgArgs[0]     = sTableName;
		LOG.logInfo( omniMessages.msldLoadAbortTable( m_msgArgs ) );
		
	}

	/**
	 * Perform any rollback actions after a failure.
	 */
	@Override
	public void abort() {
		
		LOG.logInfo( omniMessages.msldLoadAbort() );
		
		// Check output files, close them, rebuild indexes
		postLoadProcessing();
	}


	
	/**
	 * Perform any final actions required when closing a connection.
	 */
	@Override
	public void close() {
		
		LOG.logInfo( omniMessages.msldLoadClose() );

	}


	public PostgreSQLDbProcessor getDbProcessor() {
		return m_refDbProcessor;
	}
	
	
	// ----------------------- private/package-level methods --------------------

	private void setupLoad( String sTableName ) {

		m_refControlFile = getControlFile( sTableName );
				
		// No cache entry exists for this name, so there is nothing to load.
		if( m_refControlFile == null ) {

					m_msgArgs[0] = sTableName;
					
					LOG.logWarning( omniMessages.msldNoLoadRows( m_msgArgs ) );
					
					return;
		}

		m_refControlFile.setFieldDelimiter( m_sFieldDelimiter );
		m_refControlFile.setFieldEnclosureChar( m_sFieldEnclosureChar );

		long rowCount = getRowCount( sTableName );
		
		// The data file is closed before the control file is built, so every row counted so far is
		// in the file the executor reads.
		closeDataFile();

		// nonzero is okay
		
		m_msgArgs[0] = rowCount;
		LOG.logInfo( omniMessages.msldRowsProcessed( m_msgArgs ) );
		
		// A zero row count returns before the control file is created.
		if( rowCount == 0 ) {
			m_msgArgs[0] = sTableName;
			LOG.logWarning( omniMessages.msldNoLoadRows( m_msgArgs ) );
			return;
		}
		
		m_refControlFile.setExecutionPlan( m_execPlan );

		m_targetTable = m_refControlFile.getTable();
		if( m_refControlFile.createControlFile( m_targetTable ) == false ) {
			throw new ApplierRuntimeException(
				"Could not create the load control file.");
		}
		
		m_refDbProcessor.connectToServer();
		
		m_refDbProcessor.disconnectFromServer();
	}
	
	private boolean isFirstLoad( String sTableName ) {
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );

		if( cache == null ) {
			return true;
		}
		
		return cache.isFirstSegment();
	}
	
	private boolean isEndTable( String sTableName ) {
		
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );
		
		if( cache == null ) {
			return false;
		}
		
		return cache.isEndTable();
	}
	
	private void setEndTable( String sTableName ) {
		
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );
		
		if( cache == null ) {
			return;
		}
		
		cache.setEndTable( true );
		
	}
	
	private void setSegmentSwitch( String sTableName, boolean bFlag ) {

		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );
		
		if( cache == null ) {
			return;
		}
		
		cache.setSegmentSwitch( bFlag );
	}


	/**
	 * Perform actions just before load: drop indexes on tables.
	 * Note any error settings in the execution plan.
	 */
	private void preLoadProcessing( UserTable table ) {

		
		PostgreSQLIndexDDL indexProcessor;
		boolean                errorsPermitted;
		
		// getIgnoreIndexFlag always returns false, so this branch is never taken at present.
		if( m_bNoIndexProcessing ) {
			// do not drop or recreate any indexes.
			LOG.logInfo( "Indexes will not be dropped for table "
							+ table.getTableName() );
			return;
		}
		String sTableName = table.getFullyQualifiedTablename();


		// Drop all indexes
		m_refDbProcessor.connectToServer();
		
		// Any positive allowance counts as permitting errors. For example, 1 permits errors and 0
		// does not.
		errorsPermitted = (m_execPlan.getErrorsPermitted() > 0);
		
		if( errorsPermitted == true ) {
			LOG.logWarning( "Note that errors will be tolerated during this load." );
		}
		
		indexProcessor = new PostgreSQLIndexDDL( m_refDbProcessor, table );
		indexProcessor.dropAllIndexes();
			
		// save away for restoring after load is finished
		saveIndexProcessor( sTableName, indexProcessor );
		
		m_refDbProcessor.disconnectFromServer();
	}

	/**
	 * Perform any operations required upon termination of load
	 * - files can be closed and the indexes
	 * on the tables can be re-established.
	 */
	private void postLoadProcessing() {
		
		// Data files are closed first, even if the connection below fails.
		checkDataFiles();

		// Without a connection, indexes are not re-created and counts are not checked.
		if( m_refDbProcessor.connectToServer() == null ) {
			return;
		}
		
		createAllIndexes();

		// Compare rows written to rows loaded
		checkRowCounts();

		m_refDbProcessor.disconnectFromServer();

	}
	
	public PostgreSQLControlFile getControlFile( String sTableName ) {
		
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );

		if( cache == null ) {
			return null;
		}
		
		return cache.getCurrentControlFile();	
	}


	/**
	 * Reads the field terminator and enclosure character from the host
	 * properties, defaulting to a comma and a double quote.
	 */
	 
	private String getFieldTerm( UserTable targetTable ) {
		// Side effect: sets m_sFieldEnclosureChar. The execution plan must be a
		// PostgreSQLLoadExecutionPlan.
		String sTerminator;
		
		sTerminator = m_hostProps.getMysqlLoadDelimiter( m_targetServer.getServerId(),
								((PostgreSQLLoadExecutionPlan)m_execPlan).getRequestNumber(),
								targetTable.getTableId() );

		if( sTerminator == null ) {
			sTerminator = ",";
		}
		
		m_sFieldEnclosureChar = m_hostProps.getMysqlLoadEnclosureChr( m_targetServer.getServerId(),
						((PostgreSQLLoadExecutionPlan)m_execPlan).getRequestNumber(),
						targetTable.getTableId() );

		if( m_sFieldEnclosureChar == null ) {
			// this has not been specified in the properties file
			m_sFieldEnclosureChar = "\"";
		}
		return sTerminator;
	}
	/**
	 * This always returns false, so indexes are always dropped and re-created.
	 */
	private boolean getIgnoreIndexFlag( UserTable targetTable ) {
	

		return false;
	}

	/**
	 * If a PostgreSQLControlFile for a table exists in the cache then return its reference;
	 * otherwise,initialize it and return it.
	 * @return the current control file
	 */
	PostgreSQLControlFile getControlFile( UserTable table ) {
	
		String sTablename = table.getFullyQualifiedTablename();
		ControlFileCache cache;
		PostgreSQLControlFile controlFile;

		cache = m_mapControlFiles.get( sTablename );

		// A new table gets the next table number and its first segment, numbered 0. The cache
		// never exists without at least one control file.
		if( cache == null ) {

				m_nTableNum++;
				cache = new ControlFileCache( sTablename, m_nTableNum );
				
				// This cannot trigger from the get above, because the key was absent a moment
				// earlier.
				if( m_mapControlFiles.put( sTablename, cache ) != null ) {
					throw new ApplierRuntimeException(
						"Control file cache for table already exists: "
							+ sTablename );
				}
		
				// Create a control file for the new table
				PostgreSQLLoadExecutionPlan postgreSQLExecPlan = (PostgreSQLLoadExecutionPlan)this.m_execPlan;
				
				controlFile = PostgreSQLControlFile.initializeLoadTable(
									m_targetServer,
									postgreSQLExecPlan.getRequestName(),
									postgreSQLExecPlan.getRequestNumber(),
									table,
									m_nTableNum,
									cache.getNextSegmentNumber() );
				
				cache.addControlFile( controlFile );

		} else {
			// Must allow for the possibility of a new file for this table getting created since the last call

			if( cache.isSegmentSwitch() ) {
				// Keep the table number already assigned to this table
				int tableNum = cache.getTableNum();				
				
				// Switch files, update the cache
				cache.setSegmentSwitch( false );
								
				PostgreSQLLoadExecutionPlan postgreSQLExecPlan = (PostgreSQLLoadExecutionPlan)this.m_execPlan;
				
				controlFile = PostgreSQLControlFile.initializeLoadTable(
							m_targetServer,
							postgreSQLExecPlan.getRequestName(),
							postgreSQLExecPlan.getRequestNumber(),
							table,
							tableNum,
							cache.getNextSegmentNumber() );
							
				cache.addControlFile( controlFile );
			} else {
				
				// Just return current control file
				controlFile = cache.getCurrentControlFile();
			}
			
		}
		
		return controlFile;
	}

	
	
	/**
	 * Track number of rows being output to a data file
	 */
	void incrementRows( String sTablename ) {
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTablename );

		if( cache == null ) {
			return;
		}

		cache.incrementRows();
	}
	
	/**
	 *  Reports whether the target server's host is a UNIX host.
	 */
	boolean isUNIX() {
	
		OmniHost host;
		
		host = m_targetServer.getParentHost();
		// This logs on every call.
		LOG.logInfo( "Running on host " + host.getHostName()
							+ " of type " + host.getOSType() );
		return host.isUNIX();
	}
	
	private long getRowCount( String sTableName ) {
		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );

		if( cache == null ) {
			return 0L;
		}
		
		return cache.getRowCount();
	}

	/**
	 * Write out counts collected during the run . Checks for
	 * differences.
	 */
	private void checkRowCounts() {
	
		long  rowsLoaded;
		if( m_execPlan == null ) {
			// Prior error
			return;
		}
				
		boolean errorsPermitted = (m_execPlan.getErrorsPermitted() > 0);
		
		LOG.logInfo( omniMessages.msldSummaryFollows() );

		// write out also the number of tables loaded
		
		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray( tableCache );
			
		for( int ii = 0; ii < num; ii++ ) {
			ControlFileCache table = tableCache[ii];
			long written = table.getRowCount();

			// For example, 100 rows written with 3 not loaded gives 97 loaded. getRowsNotLoaded
			// also sets the load-error flag, so it must run before ifLoadError.
			rowsLoaded = written - table.getRowsNotLoaded();

			//checking the case where the load fails completely

			if( table.ifLoadError() ) {
				// On a load error, the count is COUNT(*) of the whole table rather than rows from
				// this run.
				rowsLoaded = getSQLRowCount( table.getTableName() );
								
			}	
				
			m_msgArgs[0] = table.getTableName();
			m_msgArgs[1] = written;
			m_msgArgs[2] = rowsLoaded;
						
			LOG.logInfo( omniMessages.msldLoadStatistics( m_msgArgs ) );

			if( rowsLoaded != written ) {

					if( errorsPermitted == false ) {
						LOG.logError( omniMessages.msldCountMisMatch() );
					} else {
						// Don't insist they match; errors were permitted

						LOG.logWarning( "Rows loaded is not equal to rows written, but load errors were permitted." );

					}// if( errorsPermitted... )

			}// if( written != rowsLoaded )

				
		}// end table loop
		
		
		m_msgArgs[0] = ((PostgreSQLLoadExecutionPlan)m_execPlan).getRequestName();
		m_msgArgs[1] = String.valueOf( num );

		LOG.logInfo( omniMessages.msldLoadSummary( m_msgArgs ) );

				
		// Clearing the map means a later check or index rebuild sees no tables.
		m_mapControlFiles.clear();
	}
	
	//method required to check the number of rows loaded in case the load fails or aborted
	
	private int getSQLRowCount( String sTableName ) {
		
		
			return m_refDbProcessor.selectIntegerResult(
				"SELECT COUNT(*) FROM " + 
				 sTableName );
						
		
	}
	

	private void checkDataFiles() {

		// Confirm data files are closed
		LOG.logInfo( omniMessages.msldCheckingOpenFiles() );

		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray( tableCache );
			
		for( int ii = 0; ii < num; ii++ ) {
			ControlFileCache table = tableCache[ii];
			
			m_msgArgs[0] = table.getTableName();
			LOG.logInfo( omniMessages.msldCheckingTable( m_msgArgs ) );
			
			PostgreSQLControlFile[] controlFiles = table.getControlFiles();
			
			for( PostgreSQLControlFile controlFile : controlFiles ) {
			
				// Report number of datafile rows not loaded to the dbms
				m_msgArgs[0] = controlFile.getDataFileName();
				m_msgArgs[1] = String.valueOf( controlFile.getRowsNotLoaded() );
					
				LOG.logInfo( omniMessages.msldRowsNotLoaded( m_msgArgs ) );
					
				// A file closed here is not loaded, so a close failure (already logged) must not
				// stop the index re-creation that follows.
				try {
					controlFile.closeDataFile();
				} catch( ApplierRuntimeException e ) {
				}
					
			}
		}
		
	}
	
	
	/**
	 * Save the table's indexes for restoring after load is finished
	 */
	private void saveIndexProcessor( String sTableName, PostgreSQLIndexDDL indexProcessor ) {

		ControlFileCache cache;
		
		cache = m_mapControlFiles.get( sTableName );

		if( cache == null ) {
			throw new ApplierRuntimeException(
				"Could not find file cache for table " + sTableName );
		}
		
		m_msgArgs[0] = sTableName;
		LOG.logInfo( omniMessages.msldSavingIndexInfo( m_msgArgs ) );
		
		cache.setIndexProcessor( indexProcessor );

	}

	/**
	 * Only tables whose indexes were dropped have an index processor. Others are skipped.
	 */
	private void createAllIndexes() {
	
		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		LOG.logInfo( omniMessages.msldReCreatingIndexes() );

		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray( tableCache );
			
		for( int ii = 0; ii < num; ii++ ) {	
			PostgreSQLIndexDDL tableIndexes = tableCache[ii].getIndexProcessor();
			if( tableIndexes != null ) {
				tableIndexes.createAllIndexes();
			}
			
		}
		
	}




	/**
	 * Attempt to delete the "large" temporary files, logging a warning message for
	 * any file that cannot be immediately deleted.
	 * This hash map in the application
	 * is cleared to allow objects to be de-referenced.
	 */
	private void removeTempFiles() {

		if( m_mapTempFiles.size() == 0 ) {
			return;
		}
		
		if( LOG.isDebugEnabled() == true ) {
			LOG.logDebug( "Deleting temp files associated with this row:" );
		}
		
		// A file that cannot be deleted is only logged. The map is cleared regardless, so it will
		// not be retried.
		for( String name : m_mapTempFiles.keySet() ) {
			
			File tempFile = m_mapTempFiles.get( name );
			boolean rc = tempFile.delete();
			
			if( rc == false ) {
				m_msgArgs[0] = tempFile.getName();
				LOG.logWarning( omniMessages.msldLargeCharError( m_msgArgs ) );
			} else {
				if( LOG.isDebugEnabled() == true ) {
					LOG.logDebug( "File deleted: "
									+ (tempFile.getName() ) );
				}
			}
			
		}

		m_mapTempFiles.clear();
	}


	InputStream openStream( File tempFile ) throws IOException {
		return( new BufferedInputStream(
		            new FileInputStream( tempFile ),
		                                LARGE_BUFFER_SIZE ) );
	}

	Reader openReader( File tempFile ) throws IOException {
		Reader rdr;

		// Temporary files are decoded as UTF-8.
		rdr = new InputStreamReader( new FileInputStream( tempFile ),
					     StandardCharsets.UTF_8 );

		return( new BufferedReader( rdr, LARGE_BUFFER_SIZE ) );
	}

	void closeStream( InputStream fileReader ) throws IOException {
		// Null is accepted, so callers can close a reader that never opened.
		if( fileReader != null ) {
			fileReader.close();
		}
	}
	
	void closeReader( Reader fileReader ) throws IOException {
		if( fileReader != null ) {
			fileReader.close();
		}
	}
	
	private void closeDataFile() {
		if( m_refControlFile != null ) {
		    m_refControlFile.closeDataFile();
		}
	}	
	
	
	/**
	 * Holder for control file references on a segment-by-segment basis
	 */
	private static class ControlFileCache {

		/** Counter for allocated segments */
		private int m_nSegment = 0;

		/** Current target table */
		private String m_sTableName;

		/** Current table number - used as sequence number in file name */
		private int m_nTableNum;	

		/** Control files for the table, one per segment */
		private List<PostgreSQLControlFile> m_arrControlFiles = new ArrayList<PostgreSQLControlFile>();

		/** Object that remembers index meta-data */
		private PostgreSQLIndexDDL m_refIndexProcessor = null;

		/** Rows written for the table - used for final check after load */
		private long m_nRowCount = 0L;
		
		private boolean m_bLoadError = false;

		/** True iff a "CloseTable" was received */
		private boolean m_bEndTable = false;

		/** True iff a "table changed" was received */
		private boolean m_bSegmentSwitch = false;
		
			
		private ControlFileCache( String tableName, int tableNum ) {
			m_sTableName = tableName;
			m_nTableNum = tableNum;
		}
		
		private void addControlFile( PostgreSQLControlFile controlFile ) {
			m_arrControlFiles.add( controlFile );
		}
		
		
		/**
		 * Returns the newest segment's file. The list must not be empty, or get(-1) throws.
		 */
		private PostgreSQLControlFile getCurrentControlFile() {
			
			int num = m_arrControlFiles.size() - 1;
			return m_arrControlFiles.get( num );
		}

		private void setIndexProcessor( PostgreSQLIndexDDL ip ) {
			m_refIndexProcessor = ip;
		}
		
		private String getTableName() {
			return m_sTableName;
		}

		private int getTableNum() {
			return m_nTableNum;
		}

		private long getRowsNotLoaded() {

			long total = 0L;

			Iterator<PostgreSQLControlFile> iter = m_arrControlFiles.iterator();
			
			while( iter.hasNext() ) {
				PostgreSQLControlFile controlFile =
					iter.next();

				total += controlFile.getRowsNotLoaded();
				//set the loaderror flag to true if it is true in any of them
				if( controlFile.ifLoadError() ) {

					// Sticky: once set, the flag stays true even if later calls find no error.
					m_bLoadError = true;
				}
			}

			return total;
		}
		
		private PostgreSQLIndexDDL getIndexProcessor() {
			return m_refIndexProcessor;
		}
		
		private long getRowCount() {
			return m_nRowCount;
		}

		private void incrementRows() {
			m_nRowCount++;
		}
		
		private boolean isFirstSegment() {
			// True only after exactly one segment has been allocated, since getNextSegmentNumber
			// post-increments.
			return( m_nSegment == 1 );
		}

		private boolean isEndTable() {
			return( m_bEndTable );
		}

		private void setEndTable( boolean b ) {
			m_bEndTable = b;
		}
		
		private boolean isSegmentSwitch() {
			return( m_bSegmentSwitch );
		}
		
		private void setSegmentSwitch( boolean b ) {
			m_bSegmentSwitch = b;
		}
		
	private int getNextSegmentNumber() {

			// Post-increment: the first call returns 0 and leaves the counter at 1.
			return( m_nSegment++ );

		}

	private PostgreSQLControlFile[] getControlFiles() {
			int size = m_arrControlFiles.size();
			PostgreSQLControlFile[] controlFiles = new PostgreSQLControlFile[size];
			return m_arrControlFiles.toArray( controlFiles );
		}
	
	private boolean ifLoadError() {
		return m_bLoadError;
		
	}
	}// class ControlFileCache

}
