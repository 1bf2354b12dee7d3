package norrabex.gdbc.sqlexec;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

import norrabex.gdbc.GdbcBlob;
import norrabex.gdbc.GdbcClob;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcReader;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcResultSetMetaData;
import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTable;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.gdbc.JavaTypes;
import norrabex.gdbc.SuperTypes;
import norrabex.gdbc.URLItf;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.test.OeTester;

public class SqlExec extends OeTester {
	// Database connection parameters (read from the sids file)
	DbmsParameters m_parmsConnection = null;
	String         m_sConnParmsFile  = "sids";	// if model parms, then override this value
	String         m_sConnParmsLabel = null;	// specifies label to use in the xml to use to connect to server

	// Note: If file not specified, then output goes to the log
	String         m_sOutFile        = null;	// name of file for results, optional
	
	// Directives that describe the test scenario
	String         m_sDirectivesFile = null;	// name of the xml file containing directives

	boolean        m_bUsePreparedStmts     = false;
	int            m_nNumBatchedStmts      = 5;
	boolean        m_bTimingInProgress     = false;
	boolean        m_bBatchExecuted        = false;

	/**
	 * Tables whose metadata has already been displayed, so each is fetched at most once per run.
	 */
	HashMap<String,Integer> m_mapTableCatalog = new HashMap<String,Integer>();
	StringBuffer m_sbQueryResults = new StringBuffer(2000);
	/**
	 * Shared scratch buffer, reset with setLength(0) before each use.
	 */
	StringBuffer m_sbReusable     = new StringBuffer(1000);

	/**
	 * 50 connection slots, each with 200 unprepared and 200 prepared statement slots. The sql-file
	 * path uses slot 0 only.
	 */
	GdbcConnection          [] m_gdbcConn = new GdbcConnection[50];
	GdbcStatement         [][] m_gdbcStmtUnprepared = new GdbcStatement[50][200];
	GdbcPreparedStatement [][] m_gdbcStmtPrepared   = new GdbcPreparedStatement[50][200];
	long m_milliCurrent = 0;
	static final int DEFAULT_ENTRY = 0;		// default entry holds default connection

	/**
	 * Filled by a lob-acquiring select and drained in column order by the following update's
	 * binds.
	 */
	Object [] m_lobsLastRetrieved = null;	// holds blob or clob value when a select statement was
											// just retrieved that selects lobs that may be bound in
											// next update statement

	String        m_sPropertiesFile       = null;	// name of properties file to use if not using defaults
	String        m_sConnectionLabel      = null;
	String        m_sNonDefaultUserid     = null;	// Non-default userid if given
	String        m_sDbmsType             = null;
	String        m_sHost                 = null;
	String        m_sPort                 = null;
	String        m_sServer               = null;
	String        m_sDbmsUserid           = null;
	String        m_sDbmsPassword         = null;
	String        m_sDbmsDatabase         = null;

	static final String      m_sLineSeparator  = System.getProperty("line.separator");

	static final String      sOUTDIR           = "fileout";	// name of directory to write output to if
															// sql file being processed
	static final String      sINDIR            = "filein";	// name of directory to look for input in
															// if sql file being processed
	static final String      m_sCurrentDir     = System.getProperty("user.dir");
	static final String      m_sFileSeparator  = System.getProperty("file.separator");

	// Passed to verifyConnectionDirective() to tell a connect directive from the others
	static final boolean     isCONNECT         = true;
	static final boolean     isNOTCONNECT      = false;

	static final int       UNSET_ENTRY = -1;
	static final boolean   isPROCESSING_FILE      = true;
	static final boolean   isPROCESSING_DIRECTIVE = false;

	//--------------------------------------------------------
	// Debugging settings
	//--------------------------------------------------------
	public     boolean m_bDebugSql     = false;
	boolean    m_bGdbcDebugConn        = false;
	boolean    m_bGdbcDebugStmt        = false;
	boolean    m_bGdbcDebugCatalog     = false;
	boolean    m_bGdbcDebugResults     = false;
	boolean    m_bGdbcDebugResultValues= false;
	boolean    m_bGdbcDebugWarnings    = false;
	boolean    m_bSqlParserDebugParsing= false;
	boolean    m_bSqldirDebugParsing   = false;
	boolean    m_bDirDebugParsing      = false;
	boolean    m_bDirDebugDirectives   = false;

	BufferedWriter m_fSQLOutput = null;

	public static void main(String[] args)
	{
		// The constructor sets up logging before getArgs runs, since getArgs logs and may exit
		// with -1.
		SqlExec exe = new SqlExec(args);

		// Set input data and parameters
		exe.getArgs(args);

		// Run test
		int rc = exe.go();

		// The exit code is 0 on success and -1 on a run-level failure.
		System.exit(rc);
	}

	/**
	 * Constructor method
	 * 
	 */
	SqlExec(String[] args)
	{
		// The environment is logged once at startup.
		initializeTestHarness("sqlexec.log");
		OmniLogger.setAlertObserver(AlertHandler.getInstance());

		LOG.logInfo("Display the settings of some properties:");
		LOG.logInfo("Java Version = " + System.getProperty("java.version"));
		LOG.logInfo("Java vendor = " + System.getProperty("java.vendor"));
		LOG.logInfo("Java home = " + System.getProperty("java.home"));
		LOG.logInfo("OS name = " + System.getProperty("os.name"));
		LOG.logInfo("OS architecture = " + System.getProperty("os.arch"));
		LOG.logInfo("OS version = " + System.getProperty("os.version"));
		LOG.logInfo("java.library.path = " + System.getProperty("java.library.path"));
		LOG.logInfo("java.class.path = " + System.getProperty("java.class.path"));
	}

	int go( )
	{
		int            rc        = 0;
		SqlFileReader  fileRdr   = null;
		SqlDirectives  drv       = null;
		SqlParser      parser    = null;

		// Look for properties file and see if a default model location is given
		if(m_sPropertiesFile!=null)
		{
			getDefaultParameters(m_sPropertiesFile);
			String modelLoc = getDefaultModelLoc();
			if(modelLoc != null)
			{
				// The model location is prefixed to the connection parameters file name before
				// DbmsParameters reads it.
				m_sConnParmsFile = modelLoc + "/" + m_sConnParmsFile;
				LOG.logInfo("Model specification set to " + m_sConnParmsFile);
			}
		}

		// Read in database connection parameters
		m_parmsConnection = new DbmsParameters( m_sConnParmsFile );

		// The writer is closed in finally, so buffered output rows reach the file even when
		// processing fails.
		try {
			fileRdr  = new SqlFileReader( m_sDirectivesFile );
			parser   = new SqlParser( fileRdr );
			parser.setDebug( m_bSqlParserDebugParsing );
			drv      = new SqlDirectives( fileRdr, parser );
			drv.setDebug( m_bSqldirDebugParsing
						, m_bDirDebugDirectives
						, m_bDirDebugParsing
						);

			// File only containing sql statements?
			if(drv.isSqlFileOnly())
			{
				File inDirectory  = new File( m_sCurrentDir + m_sFileSeparator + sINDIR );
	 			File outDirectory = new File( m_sCurrentDir + m_sFileSeparator + sOUTDIR );

				rc = executeSql(fileRdr, parser, inDirectory, outDirectory);
			}

			// Else sql statements should have associated directives
			else
			{
				rc = executeDirectives(drv);
			}
		} catch(SqlExecException e) {
			rc = -1;
			LOG.error(e.toString(), e);
		} catch(IOException e) {
			rc = -1;
			LOG.error(e.toString(), e);
		} finally {
			// close the Writer if applicable
			closeFile();
		}

		return rc;
	}

	/**
	 * Execute scenario comprised of directives. 
	 * 
	 * @param drv SqlDirectives
	 * 
	 * @return int return code.
	 */
	int executeDirectives(SqlDirectives drv)
	{
		Directive    dir      = null;
		int          rc       = 0;
		boolean      bDone    = false;

		// Only a non-zero rc from a SqlExecException, or the end of the directives, stops the
		// loop. Directive, statement and Gdbc errors are logged and the next directive still runs.
		while(rc==0 && bDone==false)
		{
			try {
				dir = drv.getNextDirective();
				if(dir == null)
				{
					bDone = true;
				}
				else
				{
					// Process any directive that is runnable
					// (directive not runnable means it only made sense to the parser
					// but has already been acted upon and set up accordingly)
					if(dir.isRuntimeDirective())
					{
						// Non-runtime directives were already applied while parsing and are only
						// logged when sql debugging is on.
						rc = processDirective(dir);
					}

					// If log sql, log the directive
					else
					{
						if(this.m_bDebugSql)
						{
						LOG.info("Processed non-runtime directive:  " + dir.toString());
						}
					}
				}
			} catch(SqlExecException e) {
				rc = -1;
				LOG.error(e.toString(), e);
			} catch(DirectiveException e) {
				LOG.error(e.toString()
							+ "Invalid directive:  " + (dir==null ? "null" : dir.toString())
					     , e
					     );
			} catch(SqlStmtException e) {
				// does not prevent executing any subsequent directives
				LOG.error(e.toString(), e);
			} catch(GdbcSqlBatchException e) {
				LOG.error(e.toString(), e);
			} catch(GdbcSqlException e) {
				LOG.error(e.toString(), e);
			}
		}
		return rc;
	}

	//---------------------------------------------------------------
	// Process a runtime directive according to its type
	//---------------------------------------------------------------
	int processDirective(Directive dir)
		throws SqlExecException
		     , DirectiveException
		     , SqlStmtException
		     , GdbcSqlException
		     , GdbcSqlBatchException
	{
		int        rc         = 0;
		int        entryConn  = -1;
		int        subtype    = 0;
		Directive  dirConn    = null;
		int        nIsolation;

		nIsolation = 1;
		// Cleared at the start of every directive.
		m_bBatchExecuted = false;

		switch(dir.getDirectiveType())
		{
		//----------------------------------------------------------
		// Verify connection and connect to the database
		//----------------------------------------------------------
		case Directive.CONNECT:
			// Also loads the label's connection parameters into the m_s fields used on the next
			// line.
			entryConn = verifyConnectionDirective( dir, isCONNECT);
			// Passing the slot's current connection lets the helper connect an existing object. An
			// empty slot gets a new connection.
			m_gdbcConn[entryConn] = connectToDatabase( m_sDbmsType
										 , m_sHost
										 , m_sPort
										 , m_sServer
										 , m_sDbmsDatabase
										 , m_sDbmsUserid
										 , m_sDbmsPassword
										 , m_gdbcConn[entryConn]
										 );
			break;

		//----------------------------------------------------------
		// Verify connection and disconnect from the database
		//----------------------------------------------------------
		case Directive.DISCONNECT:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);
			disconnectFromDatabase( m_gdbcConn[entryConn], true );	// commit
			break;

		//----------------------------------------------------------
		// Force a disconnect and then reconnect
		//----------------------------------------------------------
		case Directive.RECONNECT:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);
			// The connection is committed and closed, then the same object is connected again with
			// freshly loaded parameters.
			disconnectFromDatabase( m_gdbcConn[entryConn], true );	// true means commit
			m_gdbcConn[entryConn] = connectToDatabase( m_sDbmsType
										 , m_sHost
										 , m_sPort
										 , m_sServer
										 , m_sDbmsDatabase
										 , m_sDbmsUserid
										 , m_sDbmsPassword
										 , m_gdbcConn[entryConn]
										 );
			break;

		//----------------------------------------------------------
		// Modify database connection isolation level
		//----------------------------------------------------------
		case Directive.ISOLATION:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);

			switch( dir.getIsolationLevel() )
			{
				case Directive.ISOLATION_READ_UNCOMMITTED:
					nIsolation = 2;
					break;
				case Directive.ISOLATION_READ_COMMITTED:
					nIsolation = 3;
					break;
				case Directive.ISOLATION_REPEATABLE_READ:
					nIsolation = 4;
					break;
				case Directive.ISOLATION_SERIALIZABLE:
					nIsolation = 5;
					break;
				default:
					break;
			}

			// nIsolation keeps its starting value of 1 for any level not listed above, and in that
			// case the isolation level is left untouched.
			if(nIsolation != 1)
			{
				LOG.info("Setting Isolation level to " + nIsolation);
				m_gdbcConn[entryConn].setIsolationLevel(nIsolation);
			}
			break;

		//----------------------------------------------------------
		// Modify database connection autocommit setting
		//----------------------------------------------------------
		case Directive.AUTOCOMMIT:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);
			LOG.info("Setting AutoCommit to " + dir.getAutocommit());
			m_gdbcConn[entryConn].setAutoCommit( dir.getAutocommit() );
			break;

		//----------------------------------------------------------
		// Commit changes to the database
		//----------------------------------------------------------
		case Directive.COMMIT:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);
			LOG.info("Committing transaction on connection " + entryConn);
			m_gdbcConn[entryConn].commit();
			break;

		//----------------------------------------------------------
		// Roll back changes to the database
		//----------------------------------------------------------
		case Directive.ROLLBACK:
			dirConn   = dir.getConnectionDirective();
			entryConn = verifyConnectionDirective( dirConn, isNOTCONNECT);
			LOG.info("Rolling back transaction on connection " + entryConn);
			m_gdbcConn[entryConn].rollback();
			break;

		//----------------------------------------------------------
		// Execute statement (prepared or unprepared)
		//----------------------------------------------------------
		case Directive.EXEC:
			dirConn    = dir.getConnectionDirective();
			entryConn  = verifyConnectionDirective( dirConn, isNOTCONNECT);
			subtype    = dir.getDirectiveSubtype( ); // STANDARD=1, ABBREV=2
			doExecDirective(dir, entryConn, subtype);
			break;

		//----------------------------------------------------------
		// Batch statement (prepared or unprepared)
		//----------------------------------------------------------
		case Directive.BATCH:
			dirConn    = dir.getConnectionDirective();
			entryConn  = verifyConnectionDirective( dirConn, isNOTCONNECT);
			subtype    = dir.getDirectiveSubtype( ); // ADD=1, EXECUTE=2, CLEAR=3
			doBatchDirective(dir, entryConn, subtype);
			break;

		case Directive.TIME:

			// Only the start time is recorded here and logged.
			m_bTimingInProgress = true;

			// Start or restart clock
			m_milliCurrent = System.currentTimeMillis();
			LOG.info("Time is " + m_milliCurrent + " milliseconds");
			break;

		//----------------------------------------------------------
		// Catalog query
		//----------------------------------------------------------
		case Directive.CATALOG:
			dirConn    = dir.getConnectionDirective();
			entryConn  = verifyConnectionDirective( dirConn, isNOTCONNECT);
			subtype    = dir.getDirectiveSubtype( );
			doCatalogDirective(dir, entryConn, subtype);
			break;

		default:
				throw new DirectiveException( 
						  "SqlExec.processDirective(Directive)"
						, "Invalid directive type for Directive object:  "
								+ dir.toString()
						);
		}
		return rc;
	}

	//-----------------------------------------------------------------
	// Perform a catalog directive
	//-----------------------------------------------------------------
	// Currently supported catalog directives:
	// - List catalogs
	// - List schemas
	// - List tables
	// - Display a table's metadata
	//-----------------------------------------------------------------
	void doCatalogDirective(Directive dir
			    , int          entryConn
			    , int          subtype
			    )
	throws DirectiveException
         , SqlExecException
         , GdbcSqlException
         , SqlStmtException
	{
		GdbcDatabaseMetadata gdbcMetadata = m_gdbcConn[entryConn].getDatabaseMetadata();
		String []            sResults     = null;
		GdbcTable []         tableResults = null;
		GdbcTable            gdbcTable    = null;
		String []            sTableTypes  = new String[1];
		int                  index        = 0;

		switch(subtype)
		{
		case Directive.CAT_CATALOG_LIST:
			sResults = gdbcMetadata.getDatabaseCatalogs(); 
			LOG.info("List of Catalogs on connection #" + entryConn + ":");
			for(index=0; index<sResults.length; index++)
			{
				LOG.info("   '" + sResults[index] + "'");
			}
			break;

		case Directive.CAT_SCHEMA_LIST:
			sResults = gdbcMetadata.getDatabaseSchemas(); 
			LOG.info("List of Schemas on connection #" + entryConn + ":");
			for(index=0; index<sResults.length; index++)
			{
				LOG.info("   '" + sResults[index] + "'");
			}
			break;

		case Directive.CAT_TABLE_LIST:
			// A null table type becomes a null type array, which asks for tables of every type.
			sTableTypes[0] = dir.getTableType();

			// If no table type given, looking for all types of tables
			if(sTableTypes[0] == null)
			{
				sTableTypes = null;
			}

			tableResults = gdbcMetadata.getDatabaseTables( dir.getCatalog()
			                                       , dir.getSchema()
			                                       , dir.getTable()
			                                       , sTableTypes
			                                       );

			LOG.info("List of Tables: on connection #" + entryConn + ":");
			for(index=0; index<tableResults.length; index++)
			{
				LOG.info("   catalog='" + tableResults[index].getCatalogName()
				          + "' schema='"   + tableResults[index].getSchemaName()
				          + "' table='"    + tableResults[index].getTableName()
				          + "' table type='"    + tableResults[index].getTableType()
				          + "' full name='"+ tableResults[index].getFullyQualifiedTablename()
						);
			}
			break;

		case Directive.CAT_COLUMNS_LIST:
			gdbcTable = gdbcMetadata.getGdbcTable( dir.getTable() );
			LOG.info("Table '"
					   + dir.getTable() + "' info:");
			LOG.info(gdbcTable.getDisplayMetadata());
			break;

		default:
			throw new DirectiveException( 
					  "SqlExec.doCatalogDirecive(Directive,Directive,int,int)"
					, "Invalid directive subtype for Directive object:  "
							+ dir.toString()
					);
		}
	}

	//-----------------------------------------------------------------
	// Execute a statement (prepared or unprepared)
	//-----------------------------------------------------------------
	void doExecDirective(Directive dir
			    , int          entryConn
			    , int          subtype
			    )
	throws DirectiveException
         , SqlExecException
         , GdbcSqlException
         , SqlStmtException
	{
		Directive          dirStmt    = null;
		Directive          dirTypes   = null;
		Directive          dirValues  = null;
		SqlStmt            sqlStmt    = null;
		int                entryStmt  = -1;
		int                entryGdbcStmt = -1;
		int                command    = 0;

		File               fileSql    = null;
		SqlFileReader      rdrSql     = null;
		SqlParser          parserSql  = null;

		int []          stmtTypes   = null;
		String []       stmtValues  = null;

		switch(subtype)
		{
		case Directive.EXEC_STMT:
			command = dir.getCommand();
			if(command==Directive.EXEC_STMT_SQL)
			{
				entryGdbcStmt = verifyGdbcStatementDirective( dir, entryConn, true );

				// All but the clear command should have a statement directive
				dirStmt = dir.getStatementDirective();
				entryStmt = verifyStatementDirective( dirStmt, entryConn, true );

				sqlStmt = dirStmt.getSqlStmt( );
				if( dir.isPrepared() == false )
				{
					LOG.info("Executing unprepared statement #" + entryStmt +
							" on connection #" + entryConn +
							" GDBC Statement #" + entryGdbcStmt +
							" '" + sqlStmt.getStmtString() + "'\n"
							+ sqlStmt
							);
					// The returned handle is stored back in its slot, so a later execute, close or
					// batch directive naming the same slot reuses it.
					m_gdbcStmtUnprepared[entryConn][entryGdbcStmt] = executeUnpreparedStatement(
							m_gdbcConn[entryConn]
				  			, m_gdbcStmtUnprepared[entryConn][entryGdbcStmt]
				  			, sqlStmt
				  			);
				}
				else
				{
					dirTypes = dir.getStatementTypesDirective();
					stmtTypes = dirTypes.getStatementTypes();

					dirValues = dir.getStatementValuesDirective();
					if(dirValues==null)
					{
						throw new DirectiveException( 
								  "SqlExec.doExecDirective(Directive,Directive,int,int)"
								,   "Invalid directive: No values provided for types #= "
								  + dirTypes.getTypesNumber()
								  + m_sLineSeparator
								  + "Directive object:  "
								  + dir.toString()
								);
					}
					stmtValues = dirValues.getStatementValues();

					sqlStmt.setInputParameterTypes(stmtTypes);
					sqlStmt.setInputParameterValues(stmtValues);
					LOG.info("Executing prepared statement #" + entryStmt +
							" on connection #" + entryConn +
							" GDBC Statement #" + entryGdbcStmt +
							" '" + sqlStmt.getStmtString() + "'"
							);
					// Reached only after dirValues was checked non-null above.
					if(dirTypes!=null)
					{
						LOG.info(dirTypes.toString());
						LOG.info(dirValues.toString());
					}
					m_gdbcStmtPrepared[entryConn][entryGdbcStmt] = executePreparedStatement(
										m_gdbcConn[entryConn]
									  , m_gdbcStmtPrepared[entryConn][entryGdbcStmt]
									  , sqlStmt
									  );
				}
			}
			else if(command==Directive.EXEC_STMT_CLOSE)
			{
				// Close commands require an existing gdbc statement
				entryGdbcStmt = verifyGdbcStatementDirective( dir, entryConn, false );

				LOG.info("Closing Gdbc statement #" + entryGdbcStmt +
						" on connection #" + entryConn +
						" '" + ( dir.isPrepared() ?
								 m_gdbcStmtPrepared[entryConn][entryGdbcStmt].getSqlString() :
								 m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].getSqlString()
							   ) + "'"
						);
				if( dir.isPrepared() )
				{
					m_gdbcStmtPrepared[entryConn][entryGdbcStmt].close();
					// The slot is cleared after closing, so a later directive expecting an
					// existing statement in this slot is rejected by verifyGdbcStatementDirective.
					m_gdbcStmtPrepared[entryConn][entryGdbcStmt] = null;
				}
				else
				{
					m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].close();
					m_gdbcStmtUnprepared[entryConn][entryGdbcStmt] = null;
				}
			}
			else if(command==Directive.EXEC_STMT_CLEAR)
			{
				// Clear commands should be valid gdbc statement handles
				entryGdbcStmt = verifyGdbcStatementDirective( dir, entryConn, false );
				// Clearing parameters applies only to prepared statements.
				if(dir.isPrepared()==false)
				{
					throw new DirectiveException( 
							  "SqlExec.doExecDirective(Directive,Directive,int,int)"
							, "Invalid directive 'Unprepared' type of clear command for Directive object:  "
									+ dir.toString()
							);
				}
				LOG.info("Clearing input parameters for GDBC statement #" + entryGdbcStmt +
					  " on connection #" + entryConn +
					  " '" + m_gdbcStmtPrepared[entryConn][entryGdbcStmt].getSqlString()
					  );
				m_gdbcStmtPrepared[entryConn][entryGdbcStmt].clearParameters();
			}
			break;

		case Directive.EXEC_FILE:

			fileSql = dir.getSqlFile( );
			try {
				rdrSql = new SqlFileReader( fileSql.getAbsolutePath() );
			} catch(IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				throw new SqlExecException(sw.toString());
			}
			parserSql = new SqlParser(rdrSql);
			parserSql.setDebug(m_bSqlParserDebugParsing);

			File inDirectory  = new File( m_sCurrentDir + m_sFileSeparator + sINDIR );
 			File outDirectory = new File( m_sCurrentDir + m_sFileSeparator + sOUTDIR );

 			LOG.info("Executing sql file " + fileSql.getAbsolutePath() +
			    " on connection #" + entryConn +
			    " GDBC Statement #" + entryGdbcStmt
			    );
			// Runs with directive semantics, so autocommit is not toggled around catalog queries
			// or ddl in this file.
			processSql(parserSql, m_gdbcConn[entryConn], inDirectory, outDirectory, isPROCESSING_DIRECTIVE);
			break;

		default:
			throw new DirectiveException( 
					  "SqlExec.doExecDirective(Directive,Directive,int,int)"
					, "Invalid directive subtype for Directive object:  "
							+ dir.toString()
					);
		}
	}

	//-----------------------------------------------------------------
	// Batch a statement (prepared or unprepared)
	//-----------------------------------------------------------------
	// On a batch failure, the statement's batch return codes are
	// retrieved and logged before the exception is rethrown.
	//-----------------------------------------------------------------
	void doBatchDirective(Directive dirBatch
			    , int       entryConn
			    , int       subtype
			    )
	throws DirectiveException
         , SqlExecException
         , SqlStmtException
         , GdbcSqlException
         , GdbcSqlBatchException
	{
		SqlStmt          sqlStmt    = null;
		Directive        dirStmt    = null;
		int              entryStmt  = -1;
		// Starts empty so the finally block logs nothing unless return codes were actually
		// obtained.
		int [] batchRc = new int[0];
		int ii = 0;
		Directive        dirTypes   = null;
		Directive        dirValues  = null;
		int []        stmtTypes   = null;
		String []     stmtValues  = null;

		int                entryGdbcStmt  = -1;

		try {
			switch(subtype)
			{
			case Directive.BATCH_ADD:
				 entryGdbcStmt = verifyGdbcStatementDirective( dirBatch, entryConn, true );
				 dirStmt = dirBatch.getStatementDirective();
				 entryStmt = verifyStatementDirective( dirStmt, entryConn, true );
				 sqlStmt = dirStmt.getSqlStmt( );

				 if( dirBatch.isPrepared() == false )
				 {
					 LOG.info("Batching unprepared statement #" + entryStmt +
							  " on connection #" + entryConn +
							  " GDBC statement #" + entryGdbcStmt +
							  " '" + sqlStmt.getStmtString() + "'"
							  );
					 m_gdbcStmtUnprepared[entryConn][entryGdbcStmt] = batchUnpreparedStatement(
							m_gdbcConn[entryConn]
				  		  , m_gdbcStmtUnprepared[entryConn][entryGdbcStmt]
				  		  , sqlStmt
				  		  );
				 }
				 else
				 {
					 LOG.info("Batching prepared statement #" + entryStmt +
							  " on connection #" + entryConn +
							  " GDBC statement #" + entryGdbcStmt +
							  " '" + sqlStmt.getStmtString() + "'"
							  );
					 dirTypes = dirBatch.getStatementTypesDirective();

					 // Without a types directive, the statement's previously set parameter types
					 // and values are bound again as they stand.
					 if(dirTypes!=null)
					 {
						 dirValues = dirBatch.getStatementValuesDirective();
						 stmtTypes = dirBatch.getStatementTypes();
						 stmtValues = dirBatch.getStatementValues();

						  sqlStmt.setInputParameterTypes(stmtTypes);
						  sqlStmt.setInputParameterValues(stmtValues);
					 }

					 if(dirTypes!=null)
					 {
						 LOG.info(dirTypes.toString());
						 LOG.info(dirValues.toString());
					 }
					 m_gdbcStmtPrepared[entryConn][entryGdbcStmt] = batchPreparedStatement(
							 m_gdbcConn[entryConn]
							, m_gdbcStmtPrepared[entryConn][entryGdbcStmt], sqlStmt);
				 }
				 break;

			case Directive.BATCH_EXEC:
				 entryGdbcStmt = verifyGdbcStatementDirective( dirBatch, entryConn, false );

				 if( dirBatch.isPrepared() == false )
				 {
					 LOG.info("Executing batched unprepared statements" +
							   " on connection #" + entryConn +
							   " GDBC statement # " + entryGdbcStmt
							 );
					 batchRc = m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].executeBatch( );

					 LOG.info("Successfully executed batch of " + batchRc.length);
				 }
				 else
				 {
					 LOG.info("Executing batched prepared statements" +
							   " on connection #" + entryConn +
							   " GDBC statement # " + entryGdbcStmt
							 );
					 batchRc = m_gdbcStmtPrepared[entryConn][entryGdbcStmt].executeBatch( );

					 LOG.info("Successfully executed batch of " + batchRc.length);
				 }

				break;

			case Directive.BATCH_CLEAR:
				 entryGdbcStmt  = verifyGdbcStatementDirective( dirBatch, entryConn, false );
				 if( dirBatch.isPrepared() == false )
				 {
					 LOG.info("Clearing " +
							  m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].getCountBatchedStatements() +
							  " batched statements for GDBC unprepared statement #" + entryGdbcStmt +
							  " on connection #" + entryConn
							  );
					 m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].clearBatch();
				 }
				 else
				 {
					 LOG.info("Clearing " +
							  m_gdbcStmtPrepared[entryConn][entryGdbcStmt].getCountBatchedStatements()+
							  " batched statements for GDBC prepared statement #" + entryGdbcStmt +
							  " on connection #" + entryConn
							  );
					 m_gdbcStmtPrepared[entryConn][entryGdbcStmt].clearBatch();
				 }
				break;
			}
		} catch(GdbcSqlBatchException e) {

			// Return codes are fetched before rethrowing, so the finally block can log how far the
			// batch got.
			if(dirBatch.isPrepared()==false)
			{
				batchRc = m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].getBatchReturnCodes();
			}
			else
			{
				batchRc = m_gdbcStmtPrepared[entryConn][entryGdbcStmt].getBatchReturnCodes();
			}
			throw e;
		} catch(GdbcSqlException e) {
			// Will only have batch return code values when exception after batch executed
			if(subtype==Directive.BATCH_EXEC)
			{
				if(dirBatch.isPrepared()==false)
				{
					batchRc = m_gdbcStmtUnprepared[entryConn][entryGdbcStmt].getBatchReturnCodes();
				}
				else
				{
					batchRc = m_gdbcStmtPrepared[entryConn][entryGdbcStmt].getBatchReturnCodes();
				}
			}
			throw e;
		} finally {
			// Example: return codes {1,1,-1} produce "3 rows … c1=1 c2=1 c3=-1". The codes are
			// logged whether the batch succeeded or threw.
			if(batchRc.length > 0)
			{
				m_sbReusable.setLength(0);
				m_sbReusable.append( m_sLineSeparator + batchRc.length +
						  " rows were of a batch were executed . Rc's (1=success, 0=not executed, -1=failed) : " + m_sLineSeparator +
						  "  "
						);
				for(ii=0; ii<batchRc.length; ii++)
				{
					m_sbReusable.append( "c" + (ii+1) + "=" + batchRc[ii] + " " );
				}
				LOG.info(m_sbReusable.toString());
			}
		}
	}

	//-----------------------------------------
	// Execute a sql file
	//-----------------------------------------
	int executeSql(SqlFileReader rdrInput, SqlParser parser, File inDirectory, File outDirectory)
	{
		int rc = 0;

		try {
			// If db label entered, connects to that database
			if(m_sConnParmsLabel==null)
			{
				rc = -1;
				LOG.error("No label specifying connection parameters provided for processing sql file");
			}
			else
			{
				// Get parameters for the given label and default userid of the label
				getConnectionParameters(m_sConnParmsLabel, m_sNonDefaultUserid);

				// Connect to the database
				m_gdbcConn[0] = connectToDatabase(m_sDbmsType, m_sHost, m_sPort, m_sServer
												, m_sDbmsDatabase, m_sDbmsUserid, m_sDbmsPassword);
	 
				processSql(parser, m_gdbcConn[0], inDirectory, outDirectory, isPROCESSING_FILE);
			}
		} catch(SqlExecException e) {
			rc = -1;
			LOG.error(e.toString(), e);
			try {
				// On failure the connection is rolled back and its slot cleared. The
				// commit-disconnect below then sees null and returns at once, so a failed run is
				// never committed.
				disconnectFromDatabase( m_gdbcConn[0], false );	// false means rollback
			} catch(SqlExecException x) {
				LOG.error(x.toString(), x);
			} finally {
				m_gdbcConn[0] = null;
			}
		}

		try {
			// Reached on both paths: on success it commits and closes slot 0, and after a failure
			// the slot is already null and this call does nothing. Either way slot 0 ends up null.
			disconnectFromDatabase( m_gdbcConn[0], true );	// true means commit
		} catch(SqlExecException e) {
			rc = -1;
			LOG.error(e.toString(), e);
		} finally {
			m_gdbcConn[0] = null;
		}
		return rc;
	}

	//-----------------------------------------------------------------
	// Process statements found in the sql file
	//-----------------------------------------------------------------
	// - Handle sleep, commit, rollback and autocommit statements
	// - If catalog debugging, display the table metadata once per table
	// - Statement types 5, 8 and 9 are executed unprepared, with
	//   autocommit switched on if required when processing a file
	// - Other statements are executed through doExecuteStatement; an update
	//   containing lobs is preceded by the select that follows it
	//-----------------------------------------------------------------
	void processSql(SqlParser       parser
				  , GdbcConnection  gdbcConn
				  , File            inDirectory
				  , File            outDirectory
				  , boolean         processingType
				  )
	throws SqlExecException
	{
		SqlStmt       sqlStmt  = null;
		GdbcTable     gdbcTable= null;
		GdbcDatabaseMetadata gdbcMetadata = null;
		String        sTablename  = null;
		int           stmtType    = 0;
		boolean       bAutoCommitSetOn = false;

		try {
			// Get metadata in order to handle catalogs
			gdbcMetadata = gdbcConn.getDatabaseMetadata();

			// Driver type 2 uses the standard separator (.)
			if(gdbcConn.getDriverType() == GdbcDriver.DRIVER_MSSS_ODBC_JNI)
			{
				parser.setCatalogSeparator(".");
			}
			else
			{
				// Parser separates the catalog (or database) and table
				// using this separator value: catalog.table
				parser.setCatalogSeparator( gdbcMetadata.getCatalogSeparator() );
			}

			while( (sqlStmt = parser.getNextStatement()) != null )
			{
				try {
					LOG.info("Statement name: '" 
							+ sqlStmt.getLabel()
							+ "' Statement: '"
							+ sqlStmt.getStmtString() + "'"
							); 

					//---------------------------------------
					// Sleep command
					//---------------------------------------
					if(sqlStmt.getStmtString().startsWith("sleep"))
					{
						executeSleep(sqlStmt.getStmtString());
					}
					else
					{
						//---------------------------------------
						// Assume that the first table listed is the query table
						//---------------------------------------
						sTablename = sqlStmt.getFullyQualifiedTable();
		
						//---------------------------------------
						// If need a catalog & haven't gotten yet for this table, do so
						//---------------------------------------
						if(sTablename != null
							&& m_bGdbcDebugCatalog
							)
						{
							if(m_mapTableCatalog.get(sTablename) == null)
							{
								// If working with a driver that needs to be in autocommit mode to
								// execute catalog queries, then turn autocommit mode on then back
								// off when processing a file
								if(processingType==isPROCESSING_FILE)
								{
									// Only sql-file mode toggles autocommit. Under a directive,
									// autocommit is left as the directives set it.
									bAutoCommitSetOn = setAutoCommitIfRequired(true, gdbcConn);
								}
								
								gdbcTable = gdbcMetadata.getGdbcTable( sTablename );
					
								if(m_bDebugSql)
								{
									LOG.info("" + gdbcTable.getDisplayMetadata());
								}
				
								// The stored value is only a marker. Any non-null entry means this
								// table's metadata was already fetched and is not fetched again.
								m_mapTableCatalog.put(sTablename, 1);
				
								if(processingType==isPROCESSING_FILE)
								{
									if(bAutoCommitSetOn)
									{
										setAutoCommitIfRequired(false, gdbcConn);
									}
								}
							}
						}
		
						//-----------------------------------------------
						// Execute the statement
						//-----------------------------------------------
						stmtType = sqlStmt.getType();
						// Commit, rollback and autocommit statements act on the connection
						// directly and execute no SQL.
						if(stmtType==SqlStmt.COMMIT)
						{
							gdbcConn.commit();
						}

						// Otherwise, if a rollback statement, then roll it back and next statement.
						else if(stmtType==SqlStmt.ROLLBACK)
						{
							gdbcConn.rollback();
						}

						// Otherwise, if a autocommit statement, then process & go to next statement.
						else if(stmtType==SqlStmt.AUTOCOMMIT)
						{
							gdbcConn.setAutoCommit(sqlStmt.getAutoCommit());
						}

						else if( stmtType == SqlStmt.DDL ||
							   stmtType == SqlStmt.GRANT ||
							   stmtType == SqlStmt.DROP
							) 
						{
							// Turn autocommit on if the driver requires it when processing a file
							if(processingType==isPROCESSING_FILE)
							{
								// The same toggle-and-restore pairing as for catalog queries,
								// wrapped around statements of types 5, 8 and 9.
								bAutoCommitSetOn = setAutoCommitIfRequired(true, gdbcConn);
							}
							GdbcStatement gdbcStmt = executeUnpreparedStatement(gdbcConn, null, sqlStmt);
							// A fresh statement is created per execution and closed at once, so
							// nothing is reused between statements from a file.
							gdbcStmt.close();
							if(processingType==isPROCESSING_FILE && bAutoCommitSetOn)
							{
								setAutoCommitIfRequired(false, gdbcConn);
							}
						}
						else
						{
							//-----------------------------------
							// Add the directory information needed by statement for input/output
							//-----------------------------------
							sqlStmt.setInOutDirectories( inDirectory, outDirectory );
		
							//---------------------------------------
							// Clob or blob column update?
							// Then need to have a select statement following
							// in the next statement
							//---------------------------------------
							if(sqlStmt.containsLobColumn()
								&& stmtType==SqlStmt.UPDATE
								)
							{
								LOG.info("Update statement contains a clob or blob column. Select required in next statement");
		
								// Execute the next statement
								SqlStmt queryStmt = parser.getNextStatement();
								if(queryStmt==null)
								{
									// If the file ends here, the exception is caught by the
									// per-statement handler below. The next getNextStatement then
									// returns null and ends the loop.
									sqlStmt = null;
									throw new SqlStmtException(
											"processSql(SqlParser,GdbcConnection,File,File,boolean)"
										  , "End of statements - no select statement found after update statement containing a clob or blob column"
										  );
								}
								else
								{
									LOG.info("Statement name: '" 
											+ queryStmt.getLabel()
											+ "' Statement: '"
											+ queryStmt.getStmtString() + "'"
											); 
									queryStmt.setAcquireLobsSelectStmt();
									doExecuteStatement(queryStmt
													  , gdbcConn
													  , inDirectory, outDirectory
													 );
								}
							}
		
							doExecuteStatement(sqlStmt
									, gdbcConn
									, inDirectory
									, outDirectory
									);
						}
					}
				} catch(SqlStmtException e) {
					// A failing statement is logged and processing moves on to the next one.
					// Errors from getNextStatement itself escape to the outer handlers and stop
					// processing.
					LOG.error(e.toString(), e);
					// continue to next statement
				} catch(GdbcSqlException e) {
					LOG.error(e.toString(), e);
				}
			}
		} catch(SqlParserException e) {
			// Parser and statement errors outside the per-statement try end file processing. They
			// are rethrown as SqlExecException carrying the full stack trace text.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new SqlExecException(sw.toString());
		} catch(SqlStmtException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new SqlExecException(sw.toString());
		} catch(GdbcSqlException e) {
			// A Gdbc error here, such as one from fetching the metadata, ends processing with only
			// a log entry. The caller gets no exception.
			LOG.error(e.toString(), e);
		}
	}


	void doExecuteStatement(SqlStmt      sqlStmt
			              , GdbcConnection  gdbcConn
			              , File            inDirectory
			              , File            outDirectory
			              )
			              throws GdbcSqlException
			              , SqlStmtException
			              , SqlExecException
			              {
		sqlStmt.setInOutDirectories( inDirectory, outDirectory );

		// Prepared?
		if(m_bUsePreparedStmts==true || sqlStmt.getInputParameterCount()>0)
		{
			 // Prepared execution is used when forced by m_bUsePreparedStmts or whenever the
			 // statement has input parameters. Either way the handle is closed right after
			 // execution.
			 GdbcPreparedStatement gdbcPStmt = executePreparedStatement( gdbcConn
						    					                  , null
							                                      , sqlStmt
							                                      );
			 gdbcPStmt.close();
		}

		// Else unprepared
		else
		{
			 GdbcStatement gdbcStmt = executeUnpreparedStatement( gdbcConn
					                                      , null
					                                      , sqlStmt
					                                      );
			 gdbcStmt.close();
		}
              }

	boolean setAutoCommitIfRequired(boolean bOn, GdbcConnection gdbcConn)
			throws GdbcSqlException
	{
		// Autocommit is switched only when this metadata flag is true. For any other connection
		// the method changes nothing and returns false. Per the log lines below, the switch serves
		// catalog queries and ddl statements.
		boolean bAutoCommitRequired = gdbcConn.getDatabaseMetadata().supportsDataManipulationTransactionsOnly();
		boolean bAutoCommitOn = gdbcConn.getAutoCommit();
		boolean bWasChanged = false;

		// If turning autocommit on and no statements are pending in the
		// transaction, roll back to end it first
		if(bAutoCommitRequired==true
				&& bAutoCommitOn == false
				&& bOn == true)
		{
			// A rollback is issued only when the transaction has no statements. With pending
			// statements, autocommit is switched on without a rollback here.
			if(gdbcConn.getTransactionStatementCount() == 0)
			{
				gdbcConn.rollback();
			}

			LOG.info("Setting autocommit on for executing catalog queries or ddl statements");
			gdbcConn.setAutoCommit(true);	// true means turn on
			bWasChanged = true;
		}
		else if( bAutoCommitRequired == true
				&& bAutoCommitOn == true
				&& bOn == false)
		{
			LOG.info("Setting autocommit off after executing catalog queries or ddl statements");
			gdbcConn.setAutoCommit(false);	// false means turn off
			bWasChanged = true;
		}
		// true only when this call changed the setting. Callers turn autocommit back off only in
		// that case, so a connection already in autocommit mode is left in it.
		return bWasChanged;
	}

	/**
	 * Connects to the database.
	 * 
	 * @param sDbmsType String dbms type (i.e. Oracle9i, Mssql2005,...)
	 * @param sHost String
	 * @param sPort String
	 * @param sServer String
	 * @param sInitialDatabase String
	 * @param sUserid String
	 * @param sPassword String
	 * 
	 * @return GdbcConnection 
	 * 
	 * @throws SqlExecException
	 */
	GdbcConnection connectToDatabase(String sDbmsType
	    		              , String sHost
	    		              , String sPort
	    		              , String sServer
	    		              , String sInitialDatabase
	    		              , String sUserid
	    		              , String sPassword
	    		              )
	throws SqlExecException
	{
		GdbcConnection conn = null;
		Properties props = null;

		// The sys user on Oracle logs on as sysdba
		if( sUserid.compareTo("sys")==0 &&
			 sDbmsType.compareTo("Oracle9i")==0
			)
		{
			props = new Properties();
			props.setProperty("internal_logon", "sysdba");
		}

		try {
			// Mssql through ODBC?
			if(sDbmsType.compareTo("MSSS_Odbc")==0)
			{
				props = new Properties();
				props.setProperty("dsn", "SqlServerDsn_EXAMPLE_3");
				URLItf url = GdbcConnectionFactory.getMsssOdbcJniConnectionURL(sHost
						, sPort, sServer, sInitialDatabase, props);
				conn = GdbcConnectionFactory.getNewConnection(url);
			}
			else
			{
				conn = GdbcConnectionFactory.getNewConnection( sDbmsType
														, sHost
														, sPort
														, sServer
														, sInitialDatabase
    		 												, props /* use default -- need for sys/oracle */
    		 												);
			}

			conn.setDebugConnection(m_bGdbcDebugConn);
			conn.setDebugConnection(m_bGdbcDebugCatalog);
			// Delegates to the overload with a non-null connection, which performs the actual
			// connect. The recursion is therefore at most one level deep.
			connectToDatabase( sDbmsType
			    		 , sHost
			    		 , sPort
			    		 , sServer
			    		 , sInitialDatabase
			    		 , sUserid
			    		 , sPassword
			    		 , conn
			    		 );
			return conn;
		} catch(GdbcSqlException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new SqlExecException(sw.toString());
		}
	}

	/**
	 * Connects to the database.
	 * 
	 * @param sDbmsType String dbms type (i.e. Oracle9i, Mssql2005,...)
	 * @param sHost String
	 * @param sPort String
	 * @param sServer String
	 * @param sInitialDatabase String
	 * @param sUserid String
	 * @param sPassword String
	 * @param conn GdbcConnection - connection to connect
	 * 
	 * @return GdbcConnection 
	 * 
	 * @throws SqlExecException
	 */
	GdbcConnection connectToDatabase(String sDbmsType
	    		              , String sHost
	    		              , String sPort
	    		              , String sServer
	    		              , String sInitialDatabase
	    		              , String sUserid
	    		              , String sPassword
		        			  , GdbcConnection conn
	    		              )
	throws SqlExecException
	{
		if(conn==null)
		{
			// A null connection is created by the seven-argument overload, which calls back into
			// this one with the new object.
			return connectToDatabase( sDbmsType
	    		             , sHost
	    		             , sPort
	    		             , sServer
	    		             , sInitialDatabase
	    		             , sUserid
	    		             , sPassword
	    		             );
		}
		else
		{
			try {
				conn.setDebugConnection(m_bGdbcDebugConn);
				conn.setDebugConnection(m_bGdbcDebugCatalog);
				conn.setDebugResultsValues(m_bGdbcDebugWarnings);
				conn.connect(sUserid, sPassword);

				LOG.info("Connected to " + sDbmsType
		        		+ " " + sHost
		        		+ " " + sPort
		        		+ " " + sServer
		        		+ " " + sInitialDatabase
		        		+ " " + sUserid
		        		);
				LOG.info("Database name='" + conn.getDatabaseMetadata().getDatabaseProductName()
			  	        	+ "' Database version='" + conn.getDatabaseMetadata().getDatabaseProductVersion()
			  	        	+ "'");
				LOG.info("Driver URL='" + conn.getConnectStr()
			  	        + "', Driver version=" + conn.getDatabaseMetadata().getDriverVersion());

				// Only display isolation level if not MSSS_Odbc and if in manual commit
				if(sDbmsType.compareTo("MSSS_Odbc")!=0
					&& conn.getAutoCommit()==false
					)
				{
					int iso = conn.getIsolationLevel();
					switch(iso)
					{
					case 1:
						LOG.info("Isolation level not set");										
						break;
					case 2:
						LOG.info("Isolation level is read uncommitted");										
						break;
					case 3:
						LOG.info("Isolation level is read committed");										
						break;
					case 4:
						LOG.info("Isolation level is repeatable read");										
						break;
					case 5:
						LOG.info("Isolation level is serializable");										
						break;
					case 6:
						LOG.info("Isolation level is none");										
						break;
					default:
						break;
					}
				}
			} catch(GdbcSqlException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				throw new SqlExecException(sw.toString());
			}

		    //------------------------------------------------------
		    // Verify database supports updateable result sets & scrollable
			//------------------------------------------------------
		    boolean bSupported = false;
		    // The result of this capability check is only logged. A failure is logged as an error
		    // but the connection is still returned.
		    try {
		    	 // If not connected to MSSS_Odbc, check what it supports
		    	 if( sDbmsType.compareTo("MSSS_Odbc")!=0
		    	     )
		    	 {
		    		 GdbcDatabaseMetadata gdbcMeta = conn.getDatabaseMetadata();
		    		 bSupported = gdbcMeta.supportsResultSetConcurrency( 3
		    		    		            						   , 2
		    		    		            						   );
		    	 }
		     } catch(GdbcSqlException e) {
		    	 LOG.error(e.toString());
		     } finally {
		    	 LOG.info("Updatable, scrolling sensitive result sets supported = " 
		    		            				+ bSupported);
		     }

			// The remaining debug flags are applied after connecting and after the checks above.
			conn.setDebugCatalog(m_bGdbcDebugCatalog);
			conn.setDebugStatements(m_bGdbcDebugStmt);
			conn.setDebugResults(m_bGdbcDebugResults);
			conn.setDebugResultsValues(m_bGdbcDebugResultValues);

			return conn;
		}
	}

	/**
	 * Disconnects from database.
	 * 
	 * @param conn GdbcConnection object representing connection to DBMS server.
	 * @param bCommit boolean true to commit, false to roll back.
	 * 
	 * @throws SqlExecException
	 */
	void disconnectFromDatabase( GdbcConnection  conn
					           , boolean         bCommit
					           )
	throws SqlExecException
	{
		// A null connection is a no-op. executeSql relies on this after clearing the slot on
		// failure.
		if(conn==null)
		{
			return;
		}

		try {
			if( bCommit )
			{
				// true commits and false rolls back as part of closing, so the same call serves
				// both the commit and rollback endings.
				conn.close(true);
			}
			else
			{
				conn.close(false);
			}
	
	  		 LOG.info("Disconnected from " + conn.getDbmsType()
	  	        		+ " " + conn.getHost()
	  	        		+ " " + conn.getPort()
	  	        		+ " " + conn.getServer()
	  	        		+ " " + conn.getUserid()
	  	        		);
		} catch(GdbcSqlException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new SqlExecException(sw.toString());
		}
	}

	/**
	 * Executes statement - assumes contains input parameters and must be a prepared statement.
	 * 
	 * @param gdbcStmt GdbcStatement
	 * @param sqlStmt SqlStmt
	 * 
	 * @return GdbcPreparedStatement
	 * 
	 * @throws SqlExecException,  GdbcSqlException, SqlStmtException
	 */
	GdbcPreparedStatement executePreparedStatement(GdbcConnection gdbcConn
										, GdbcPreparedStatement gdbcStmt
										, SqlStmt sqlStmt
		                                )
	throws SqlExecException
         , GdbcSqlException
         , SqlStmtException
	{
		int stmtType = sqlStmt.getType();

		gdbcStmt = preparePreparedStatement(gdbcConn, gdbcStmt, sqlStmt);

		// if a select statement
		if( stmtType == SqlStmt.SELECT )
		{
			GdbcResultSet gdbcRs = gdbcStmt.executeQuery( );
			processResultSet( gdbcRs, sqlStmt );
		}

		// Else an update statement
		else
		{
			gdbcStmt.executeUpdate( );
		}
		return gdbcStmt;
	}

	/**
	 * Batches statement - assumes contains input parameters and must be a prepared statement.
	 * 
	 * @param gdbcStmt GdbcStatement
	 * @param sqlStmt SqlStmt
	 * 
	 * @return GdbcPreparedStatement
	 * 
	 * @throws SqlExecException,  GdbcSqlException, SqlStmtException
	 */
	GdbcPreparedStatement batchPreparedStatement(GdbcConnection gdbcConn
										, GdbcPreparedStatement gdbcStmt
										, SqlStmt sqlStmt
		                                )
	throws SqlExecException
         , GdbcSqlException
         , GdbcSqlBatchException
         , DirectiveException
         , SqlStmtException
	{
		int stmtType = sqlStmt.getType();

		 // if a select statement, then error
		 if( stmtType == SqlStmt.SELECT )
		 {
			 throw new SqlExecException(
					 "SqlExec.batchPreparedStatement(GdbcConnection,GdbcPreparedStatement,SqlStmt)"
					, "Attempting to batch a select statement:  '" + sqlStmt.getStmtString() + "'"
					);
		 }
		gdbcStmt = preparePreparedStatement(gdbcConn, gdbcStmt, sqlStmt);
		gdbcStmt.addBatch();
		return gdbcStmt;
	}

	/**
	 * Prepares statement - assumes contains input parameters and must be a prepared statement.
	 * 
	 * @param gdbcStmt GdbcStatement - can pass in null for one to be created.
	 * @param sqlStmt SqlStmt
	 * 
	 * @return GdbcPreparedStatement
	 * 
	 * @throws SqlExecException,  GdbcSqlException, SqlStmtException
	 */
	GdbcPreparedStatement preparePreparedStatement(GdbcConnection gdbcConn
										, GdbcPreparedStatement gdbcStmt
										, SqlStmt sqlStmt
		                                )
	throws SqlExecException
         , GdbcSqlException
         , SqlStmtException
	{
		// newStmt is non-null only when this method created the statement. The finally block
		// closes it if binding fails, but a statement passed in by the caller is never closed
		// here.
		GdbcPreparedStatement newStmt = null;

		// Open a prepared statement
		if(gdbcStmt==null)
		{
             // With driver type 19, the SqlStmt is asked for its alternate statement text through
             // getStmtString(true).
             boolean bUDB = (gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_UDB_IBM_TYPE4);
			String sSqlStr = sqlStmt.getStmtString(bUDB);

			switch(sqlStmt.getType())
			{
			case SqlStmt.INSERT:
				gdbcStmt = gdbcConn.createPreparedStatement(sSqlStr, GdbcStatement.SQL_INSERT);
				break;

			case SqlStmt.UPDATE:
				gdbcStmt = gdbcConn.createPreparedStatement(sSqlStr, GdbcStatement.SQL_UPDATE);
				break;

			case SqlStmt.DELETE:
				gdbcStmt = gdbcConn.createPreparedStatement(sSqlStr, GdbcStatement.SQL_DELETE);
				break;

			case SqlStmt.SELECT:
				gdbcStmt = gdbcConn.createPreparedStatement(sSqlStr, GdbcStatement.SQL_QUERY);
				break;

			case SqlStmt.DDL:
			case SqlStmt.DROP:
			case SqlStmt.GRANT:
			case SqlStmt.OTHER:
				gdbcStmt = gdbcConn.createPreparedStatement(sSqlStr, GdbcStatement.SQL_OTHER);
				break;

			default:
				throw new SqlExecException(
						"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
					, "Unknown statement type '"
					  + sqlStmt.getStmtString()
					  );
			}

			newStmt = gdbcStmt;
		}

		//---------------------------------------------
		// Bind the values
		//---------------------------------------------
		String        sValue     = null;
		byte []       byValue    = null;
		char []       chValue	 = null;
		Long          lValue     = null;
		BigDecimal    bdValue    = null;
		Boolean       bValue     = null;
		Reader        rdrValue   = null;
		Writer        wrtValue   = null;
		InputStream   isValue    = null;
		OutputStream  osValue    = null;
		Double        dblValue   = null;
		GdbcTimestamp tsValue    = null;
		GdbcBlob      gdbcBlob   = null;
		GdbcClob      gdbcClob   = null;
		long          lenStream  = 0;
		int           lobIndex   = 0;
		int           lenBuffer  = 0;

		int          numParameters = sqlStmt.getInputParameterCount();
		short        paramSuperType = 0;

		try {
			for(int ii=0; ii<numParameters; ii++)
			{
				// Parameter positions are 1-based, so loop index ii binds parameter ii+1.
				paramSuperType = sqlStmt.getInputParameterType(ii+1);

				switch(paramSuperType)
				{
				case SuperTypes.CHAR:
					sValue = sqlStmt.getCharacter(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as CHAR with value '"
								+ sValue + "'"
								);
					}
					if(sValue==null)
					{
						gdbcStmt.setNull(ii+1, 1);
					}
					else
					{
						gdbcStmt.setCharacter(ii+1, sValue);
					}
					break;

				case SuperTypes.BINARY:
					byValue = sqlStmt.getBinary(ii+1);
					if(m_bDebugSql)
					{
						m_sbReusable.setLength(0);
						if(byValue != null)
						{
							GdbcDatabaseTypes.convertBytesToHex(byValue, m_sbReusable);
						}

						LOG.info("Binding column '" + (ii+1)
								+ "' as BINARY with value '"
								+ m_sbReusable.toString() + "'"
								);
					}
					if(byValue==null)
					{
						gdbcStmt.setNull(ii+1, -2);
					}
					else
					{
						gdbcStmt.setBinary(ii+1, byValue);
					}
					break;

				case SuperTypes.LONG:
					lValue = sqlStmt.getLong(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as LONG with value '"
								+ lValue + "'"
								);
					}
					if(lValue==null)
					{
						gdbcStmt.setNull(ii+1, 4);
					}
					else
					{
						gdbcStmt.setLong(ii+1, lValue);
					}
					break;

				case SuperTypes.DECIMAL:
					bdValue = sqlStmt.getDecimal(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as DECIMAL with value '"
								+ bdValue + "'"
								);
					}
					if(bdValue==null)
					{
						gdbcStmt.setNull(ii+1, 3);
					}
					else
					{
						gdbcStmt.setDecimal(ii+1, bdValue);
					}
					break;

				case SuperTypes.DOUBLE:
					dblValue = sqlStmt.getDouble(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as DOUBLE with value '"
								+ dblValue + "'"
								);
					}
					if(dblValue==null)
					{
						gdbcStmt.setNull(ii+1, 8);
					}
					else
					{
						gdbcStmt.setDouble(ii+1, dblValue);
					}
					break;

				case SuperTypes.BOOLEAN:
					bValue = sqlStmt.getBoolean(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as BOOLEAN with value '"
								+ bValue + "'"
								);
					}
					if(bValue==null)
					{
						gdbcStmt.setNull(ii+1, 1);
					}
					else
					{
						// Booleans are bound as the character strings "true" or "false", and a
						// null boolean uses the same null type as a character value.
						gdbcStmt.setCharacter(ii+1, bValue.toString());
					}
					break;

				case SuperTypes.TIMESTAMP:
					tsValue = sqlStmt.getTimestamp(ii+1);
					if(m_bDebugSql)
					{
						LOG.info("Binding column '" + (ii+1)
								+ "' as TIMESTAMP with value '"
								+ tsValue + "'"
								);
					}
					if(tsValue==null)
					{
						gdbcStmt.setNull(ii+1, 93);
					}
					else
					{
						// Time-only or date-only values are bound as characters
						sValue = tsValue.toString();
						// The timestamp's text decides the binding. A value containing
						// "0000-00-00" binds its time part as characters, one containing
						// "00:00:00" binds its date part as characters, and anything else binds as
						// a timestamp. A value holding both patterns takes the first branch.
						if(sValue.indexOf("0000-00-00")!=-1)
						{
							gdbcStmt.setCharacter(ii+1, GdbcTimestamp.extractTime(sValue));
						}
						else if(sValue.indexOf("00:00:00")!=-1)
						{
							gdbcStmt.setCharacter(ii+1, GdbcTimestamp.extractDate(sValue));
						}
						else
						{
							gdbcStmt.setTimestamp(ii+1, tsValue);
						}
					}
					break;

				case SuperTypes.BINARYSTREAM:
					// Stream lengths use -1 for null and -2 for an empty lob; any other value is
					// the real length.
					lenStream = sqlStmt.getBinaryStreamLength(ii+1);

					// Null?
					if(lenStream==SqlStmt.NULL_STREAM)
					{
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as a NULL binary stream"
									);
						}
						gdbcStmt.setNull(ii+1, -4);
					}

					// Empty?
					else if(lenStream==SqlStmt.EMPTY_LOB_STREAM)
					{
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as a EMPTY blob"
									);
						}
						gdbcBlob = gdbcStmt.getEmptyBlob();
						gdbcStmt.setBlob(ii+1, gdbcBlob);
					}

					// Non-empty blob?
					else if(sqlStmt.isBlob(ii+1))
					{
						// Allow only in updates
						if(sqlStmt.getType()!= SqlStmt.UPDATE)
						{
							throw new SqlStmtException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "It is not legal to bind a non-empty blob value in any statement type other than an update, "
								+ (ii+1)
								);
						}

						if(m_lobsLastRetrieved==null
							|| m_lobsLastRetrieved.length <= lobIndex
							|| m_lobsLastRetrieved[lobIndex]==null
							|| (m_lobsLastRetrieved[lobIndex] instanceof GdbcBlob==false)
							)
						{
							throw new SqlStmtException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "No blob value available to bind for column #"
								+ (ii+1) + " of statement '" + sqlStmt.getStmtString() + "'"
								);
						}
						isValue = sqlStmt.getBinaryStream(ii+1);
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as BLOB"
									);
						}
						// lobIndex walks m_lobsLastRetrieved in the order the preceding select
						// returned its lob columns, and blob and clob parameters share that one
						// counter. With a select that yielded {blob, clob}, the update must bind
						// its blob parameter before its clob parameter; in the other order the
						// instanceof check above fails and a SqlStmtException is thrown.
						gdbcBlob = (GdbcBlob) m_lobsLastRetrieved[lobIndex++];
						// The parameter's content is written into the lob taken from the select,
						// starting at offset 0, in chunks the size of that lob's buffer. That lob
						// is then what gets bound, not the parameter's stream.
						osValue  = gdbcBlob.setBinaryStream(0L);
						byValue = new byte[gdbcBlob.getBufferSize()];
						lenBuffer = -1;
						try {
							while((lenBuffer = isValue.read(byValue))!=-1)
							{
								osValue.write(byValue, 0, lenBuffer);
							}
							isValue.close();
							osValue.close();
						} catch(IOException e) {
							throw new SqlExecException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "Error binding blob column #" 
								  + (ii+1) + ":  "
								  + e.toString()
								);
						}
						gdbcStmt.setBlob(ii+1, gdbcBlob);

						// Close the Blob handle to return the content
						gdbcBlob.close();

						// Null it in case there are more columns of the same type
						m_lobsLastRetrieved[lobIndex-1]=null;
					}

					// Binary stream
					else
					{
						isValue = sqlStmt.getBinaryStream(ii+1);
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as BINARY STREAM"
									);
						}
						gdbcStmt.setBinaryStream(ii+1, isValue, (int) lenStream); 
					}
					break;

				case SuperTypes.CHARSTREAM:
					lenStream = sqlStmt.getCharacterStreamLength(ii+1);

					// Null?
					if(lenStream==SqlStmt.NULL_STREAM)
					{
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as a NULL character stream"
									);
						}
						gdbcStmt.setNull(ii+1, -1);
					}

					// Empty?
					else if(lenStream==SqlStmt.EMPTY_LOB_STREAM)
					{
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as a EMPTY clob"
									);
						}

						gdbcClob = gdbcStmt.getEmptyClob();
						gdbcStmt.setClob(ii+1, gdbcClob);
					}

					// Non-empty clob?
					else if(sqlStmt.isClob(ii+1))
					{
						// Allow only in updates
						if(sqlStmt.getType()!= SqlStmt.UPDATE)
						{
							throw new SqlStmtException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "It is not legal to bind a non-empty clob value in any statement type other than an update, "
								+ (ii+1)
								);
						}

						if(m_lobsLastRetrieved==null
							|| m_lobsLastRetrieved.length <= lobIndex
							|| m_lobsLastRetrieved[lobIndex]==null
							|| (m_lobsLastRetrieved[lobIndex] instanceof GdbcClob==false)
							)
						{
							throw new SqlStmtException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "No clob value available to bind for column #"
								+ (ii+1) + " of statement '" + sqlStmt.getStmtString() + "'"
								);
						}
						rdrValue = sqlStmt.getCharacterStream(ii+1);
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as CLOB"
									);
						}
						// Same shared counter as the blob branch: the next unused entry must be a
						// GdbcClob, or the check above rejects the bind.
						gdbcClob = (GdbcClob) m_lobsLastRetrieved[lobIndex++];
						wrtValue  = gdbcClob.setCharacterStream(0L);
						chValue = new char[gdbcClob.getBufferSize()];
						lenBuffer = -1;
						try {
							while((lenBuffer = rdrValue.read(chValue))!=-1)
							{
								wrtValue.write(chValue, 0, lenBuffer);
							}
							rdrValue.close();
							wrtValue.close();
						} catch(IOException e) {
							throw new SqlExecException(
									"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
								, "Error binding clob column #" 
								  + (ii+1) + ":  "
								  + e.toString()
								);
						}
						gdbcStmt.setClob(ii+1, gdbcClob);

						// Close the Clob handle to return the content
						gdbcClob.close();

						// Null it in case there are more columns of the same type
						m_lobsLastRetrieved[lobIndex-1]=null;
					}

					// Character stream
					else
					{
						rdrValue = sqlStmt.getCharacterStream(ii+1);
						if(m_bDebugSql)
						{
							LOG.info("Binding column '" + (ii+1)
									+ "' as CHARACTER STREAM"
									);
						}
					gdbcStmt.setCharacterStream(ii+1, rdrValue, (int) lenStream); 
				}
					break;

				default:
					throw new SqlExecException(
							"SqlExec.preparePreparedStatement(GdbcPreparedStatement,SqlStmt,boolean)"
						, "Unknown super type '"
						  + paramSuperType + "' for input parm #" + (ii+1)
						);
				}
			}
			     
			// Reached only when every parameter bound, so the statement created here is handed to
			// the caller open. The caller then owns it.
			newStmt = null;	// so won't close the statement in finally block
		} finally {
			if(newStmt != null)
			{
				try { newStmt.close(); } catch(GdbcSqlException e) {}
			}
		}
		return gdbcStmt;
	}

	/**
	 * Executes statement - cannot contain input parameters and must be
	 * an unprepared statement object.
	 * 
	 * @param gdbcStmt GdbcStatement
	 * @param sqlStmt SqlStmt
	 * 
	 * @return GdbcStatement
	 * 
	 * @throws SqlExecException,  GdbcSqlException, SqlStmtException
	 */
	GdbcStatement executeUnpreparedStatement(GdbcConnection gdbcConn
									, GdbcStatement gdbcStmt
									, SqlStmt sqlStmt
									)
	throws SqlExecException
	      , GdbcSqlException
	      , SqlStmtException
	{
		int stmtType = 0;
		GdbcResultSet gdbcRs = null;
		GdbcStatement newStmt = null;

		// Open a statement handle
		if(gdbcStmt==null)
		{
			gdbcStmt = gdbcConn.createStatement();
			// The same ownership rule as preparePreparedStatement: only a handle created here is
			// closed on failure. A statement passed in from a directive slot stays open for the
			// caller.
			newStmt = gdbcStmt;
		}

		try {
		  	stmtType = sqlStmt.getType();
		 	boolean bUDB = (gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_UDB_IBM_TYPE4);

	// Execute the statement
		  	switch(stmtType)
		  	{
			case SqlStmt.INSERT:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_INSERT);
				gdbcStmt.executeUpdate( );
				break;

			case SqlStmt.UPDATE:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_UPDATE);
				gdbcStmt.executeUpdate( );
				break;

			case SqlStmt.DELETE:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_DELETE);
				gdbcStmt.executeUpdate( );
				break;

		  	case SqlStmt.SELECT:
				gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_QUERY);
				gdbcRs = gdbcStmt.executeQuery( );
				processResultSet( gdbcRs, sqlStmt );
				break;

			case SqlStmt.DDL :
			case SqlStmt.DROP :
			case SqlStmt.GRANT :
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_OTHER);
				  gdbcStmt.executeUpdate( );
				 break;

			case SqlStmt.OTHER :
				 gdbcStmt.setSql( sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_OTHER);

				 // The stored procedure may return one or more result sets
				 // and/or one or more update counts
				 boolean bMoreResults = true;

				 // execute returns true if the next result is a result set
				 // and false if it is an update count
				 boolean bNextResultIsRS = gdbcStmt.execute( );

				 // getUpdateCount returns -1 when all the results are exhausted
				 int updateCnt = 0;

				 int idxResults=0;

				 while(bMoreResults)
				 {
				  	// If the next result is not a result set, then
				  	// assume it is an update count
				  	if(bNextResultIsRS==false)
				  	{
				  		// Only a non-result-set outcome can end the loop, either through an update
				  		// count of -1 or, on driver type 8, after the first update count. A run of
				  		// result sets keeps the loop going until getMoreResults reports a count.
				  		updateCnt = gdbcStmt.getUpdateCount();

				  		// Done if update count is -1 (no more results) or
				  		// if driver type 8
				  		if(updateCnt==-1 || gdbcConn.getDriverType()==GdbcDriver.DRIVER_OS390)
				  		{
				  			bMoreResults = false;
				  		}
				  	}

				  	if(bNextResultIsRS)
				  	{
				  		LOG.info("Processing results #" + (idxResults+1) + " which is a result set");
						gdbcRs = gdbcStmt.getResultSet( );
						processResultSet( gdbcRs, sqlStmt );
				  	}
				  	else
				  	{
				  		LOG.info("Processing results #" + (idxResults+1)
				  				+ " which is an update count of " + updateCnt
				  				);
				  	}

				  	// Only get the next result if haven't exhausted them
				  	if(bMoreResults)
				  	{
				  		// Not called once the loop is ending, so the statement is not advanced
				  		// past the final result.
				  		bNextResultIsRS = gdbcStmt.getMoreResults();
				  	}
				  	// Numbers the results 1, 2, 3… in the log lines above.
				  	idxResults++;

				  	// Reset so the next pass does not log an update count left over from an
				  	// earlier result.
				  	updateCnt = 0;
				 }
				 break;

			default:
				throw new SqlExecException(
						"SqlExec.executeUnpreparedStatement(GdbcConnection,GdbcStatement,SqlStmt)"
					, "Unknown statement type '"
					  + stmtType
					  );
		  }
		  // Success path: the caller now owns the handle, whether it was passed in or created
		  // here.
		  newStmt = null;	// so won't close the statement in finally block
		} finally {
			if(newStmt != null)
			{
				try { newStmt.close(); } catch(GdbcSqlException e) {}
			}
		}
		return gdbcStmt;
	}

	/**
	 * Batches statement - cannot contain input parameters and must be
	 * an unprepared statement object.
	 * 
	 * @param gdbcStmt GdbcStatement
	 * @param sqlStmt SqlStmt
	 * 
	 * @return GdbcStatement
	 * 
	 * @throws SqlExecException,  GdbcSqlException, SqlStmtException
	 */
	GdbcStatement batchUnpreparedStatement(GdbcConnection gdbcConn
									, GdbcStatement gdbcStmt
									, SqlStmt sqlStmt
									)
	throws SqlExecException
	      , GdbcSqlException
         , GdbcSqlBatchException
         , DirectiveException
	{
		int stmtType = 0;
		GdbcStatement newStmt = null;

		// Open a statement handle
		if(gdbcStmt==null)
		{
			gdbcStmt = gdbcConn.createStatement();
			newStmt = gdbcStmt;
		}

		try {
	// Add the statement to the batch
		  	stmtType = sqlStmt.getType();
		  	boolean bUDB = (gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_UDB_IBM_TYPE4);

		  	switch(stmtType)
		  	{
			case SqlStmt.INSERT:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_INSERT);
				gdbcStmt.addBatch( );
				break;

			case SqlStmt.UPDATE:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_UPDATE);
				gdbcStmt.addBatch( );
				break;

			case SqlStmt.DELETE:
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_DELETE);
				gdbcStmt.addBatch( );
				break;

			case SqlStmt.SELECT:
				// The throw ends the case, so no break follows. Selects cannot be batched.
				throw new SqlExecException( 
						  "SqlExec.batchUnpreparedStatement(GdbcConnection,GdbcStatement,SqlStmt)"
						, "Attempting to batch a select statement:  '"
			                + sqlStmt.getStmtString() + "'"
			            );

			case SqlStmt.DDL :
			case SqlStmt.DROP :
			case SqlStmt.GRANT :
			// Type 11 can be batched here, though execution handles it separately with its
			// multiple-results loop.
			case SqlStmt.OTHER :
					  gdbcStmt.setSql(sqlStmt.getStmtString(bUDB), GdbcStatement.SQL_OTHER);
					  gdbcStmt.addBatch( );
				 break;

			default:
				throw new SqlExecException(
						"SqlExec.batchUnpreparedStatement(GdbcConnection,GdbcStatement,SqlStmt)"
					, "Unknown statement type '" + stmtType
					);
		  	}
		  	// Success path: the handle, now holding the added batch entry, goes back to the caller
		  	// and stays open.
		  	newStmt = null;	// so won't close the statement in finally block
		} finally {
			if(newStmt != null)
			{
				try { newStmt.close(); } catch(GdbcSqlException e) {}
			}
		}
		return gdbcStmt;
	}

	//-----------------------------------------------------------------
	// Display contents of a result set
	//-----------------------------------------------------------------
	void processResultSet(GdbcResultSet gdbcRs, SqlStmt sqlStmt)
	throws GdbcSqlException
         , SqlExecException
         , SqlStmtException
	{
		byte []   javaType = null;
		short []  jdbcType = null;
		int       index    = 0;
		int       lobIndex = 0;

		String         sValue  = null;
		byte   []      baValue = null;
		GdbcTimestamp  gdbcTs  = null;

		GdbcReader          rdrValue   = null;
		GdbcInputStream     isValue    = null;
		String              sOutFilename   = null;

		int rowCnt     = 0;
		int cntColumns = 0;
		int cntLobs    = 0;
		StringBuffer sbHex      = null;

		try {
			GdbcResultSetMetaData rsMeta = gdbcRs.getMetaData(true);
			// The database types are needed to sort "other" columns and timestamps stored as
			// characters.
			GdbcDatabaseTypes gdbcTypes  = gdbcRs.getGdbcStatement().getGdbcConnection().getDatabaseTypes();

			cntColumns = rsMeta.getColumnCount( );

			// Copy the metadata needed (java and jdbc types) locally
			javaType  = new byte[cntColumns];

			// jdbc types are needed to process certain columns differently
			jdbcType  = new short[cntColumns];
			// The same buffer first holds the column-name header, then is reused for each row.
			m_sbQueryResults.setLength(0);
			m_sbQueryResults.append("SQL:");
			for(index=1; index<=cntColumns; index++)
			{
				// Save what the java type of this column
				javaType[index-1] = rsMeta.getJavaType(index);

				m_sbQueryResults.append( rsMeta.getColumnName(index) + "," );

				// Save what the jdbc type of this column
				jdbcType[index-1] = rsMeta.getJdbcType(index);

				// If acquiring lobs and this column is a clob or blob, then
				// keep in mind to hold pointer to lob in a buffer
				if( sqlStmt.isAcquireLobsSelectStmt() 
					&& (   jdbcType[index-1]==Types.CLOB
					    || jdbcType[index-1]==Types.BLOB
					   )
					)
				{
					cntLobs++;
				}
			}
			// A new array is allocated only when this select has lob columns to acquire. Otherwise
			// the array left by the previous acquiring select, including any slots already
			// cleared, stays in place.
			if(cntLobs>0)
			{
				m_lobsLastRetrieved = new Object[cntLobs];
			}
			// The header and the rows of a lob-acquiring select are suppressed. That select only
			// collects lobs.
			if( sqlStmt.isAcquireLobsSelectStmt() == false )
			{
				LOG.info(m_sbQueryResults.toString());
			}

			while(gdbcRs.next( ))
			{
				rowCnt++;
				lobIndex = 0;
				m_sbQueryResults.setLength(0);
				m_sbQueryResults.append("SQL:");
				for(index=1; index<=cntColumns; index++)
				{
					switch(javaType[index-1])
					{
					 case JavaTypes.UNSUPPORTED:
						 m_sbQueryResults.append( "'*UNSUPPORTED*'," );
						 break;
					 case JavaTypes.STRING:
					 	  // For DBMS type 8, a time column is read as a timestamp
					 	  // and only its time part is kept
					 	  if( gdbcRs.getGdbcStatement().getGdbcConnection().getDbmsType()==8 &&
					 		    jdbcType[index-1]==Types.TIME
					 		)
					 	  {
					 		  GdbcTimestamp timeValue = gdbcRs.getTimestamp(index);
					 		  if(timeValue!=null)
					 		  {
					 			 // Drops the first 11 characters of the timestamp text so only the
					 			 // time part remains.
					 			 sValue = timeValue.toString().substring(11);
					 		  }
					 		  else
					 		  {
					 			  sValue = null;
					 		  }
					 	  }

					 	  // Retrieve value as a character
					 	  else
						  {
					 		  sValue = gdbcRs.getCharacter(index);
						  }
						  if(sValue==null)
						  {
							  m_sbQueryResults.append( "NULL," );
						  }
						  else
						  {
							  m_sbQueryResults.append( "'" + sValue + "'," );
						  }
						  break;
					 case JavaTypes.BYTEARRAY:
						  baValue = gdbcRs.getBinary(index);
						  if(baValue==null)
						  {
							  m_sbQueryResults.append( "NULL," );
						  }
						  else
						  {
							  // The hex buffer is allocated once, sized from the first binary
							  // value, then cleared and reused for every later value.
							  if(sbHex==null)
							  {
								  sbHex = new StringBuffer(2*baValue.length);
							  }
							  else
							  {
								  sbHex.setLength(0);
							  }

					 		  GdbcDatabaseTypes.convertBytesToHex(baValue, sbHex);
							  m_sbQueryResults.append( "'0x"
									                  + sbHex.toString()
									                  + "'," );
						  }
						  break;
					 // Under a lob-acquiring select, the lob handle itself is kept for the next
					 // update to bind into. Otherwise the stream is written out by the SqlStmt and
					 // only the returned file name appears in the row.
					 case JavaTypes.BINARYSTREAM:
						// Lobs to hold onto?
						if(sqlStmt.isAcquireLobsSelectStmt()
							&& (   jdbcType[index-1] == Types.BLOB
								|| jdbcType[index-1] == Types.OTHER
								   && (
										 gdbcTypes.getBestJdbcTypeForOther( 
												 	gdbcTypes.getOtherSubType(rsMeta.getDatabaseType(index))
												 )
									   ) == Types.BLOB
								)	   	
							)
						{
							// lobIndex is reset for each row. Each stored handle fills the
							// next slot of the array sized from the column count above.
							m_lobsLastRetrieved[lobIndex++] = gdbcRs.getBlob(index);
						}
						else
						{
							isValue = gdbcRs.getBinaryStream(index);
					    	// rowCnt is 1 for the first row, so the SqlStmt receives 1-based row
					    	// and column numbers for naming the output.
					    	sOutFilename = sqlStmt.setBinaryStream(rowCnt, index, isValue);
							m_sbQueryResults.append( "'file=" + sOutFilename + "'," );
						 }
						 break;
					 case JavaTypes.CHARSTREAM:

							if(sqlStmt.isAcquireLobsSelectStmt()
									&& (   jdbcType[index-1] == Types.CLOB
										|| jdbcType[index-1] == Types.OTHER
											   && (
													 gdbcTypes.getBestJdbcTypeForOther( 
															gdbcTypes.getOtherSubType(rsMeta.getDatabaseType(index))
															 )
												   ) == Types.CLOB
										)	   	
									)
							{
								m_lobsLastRetrieved[lobIndex++] = gdbcRs.getClob(index);
							}
							else
							{
								rdrValue  = gdbcRs.getCharacterStream( index);
						    	sOutFilename = sqlStmt.setCharacterStream(rowCnt, index, rdrValue);
								m_sbQueryResults.append( "'file=" + sOutFilename + "'," );
							}
						  break;
					case JavaTypes.TIMESTAMP:
						// Some database types have their timestamps read as characters
						if(gdbcTypes.processTimestampAsCharacter( rsMeta.getDatabaseType(index) ))
						{
							sValue = gdbcRs.getCharacter(index);
							if(sValue==null)
							{
								m_sbQueryResults.append( "NULL," );
							}
							else
							{
								m_sbQueryResults.append( "'" + sValue + "'," );
							}
						}
						else
						{
							gdbcTs = gdbcRs.getTimestamp(index);		
							if(gdbcTs==null)
							{
								m_sbQueryResults.append( "NULL," );
							}
							else
							{
								m_sbQueryResults.append( "'" + gdbcTs.toString() + "'," );
							 }
						}
						  break;
					default:
							 throw new SqlExecException(
									 "SqlExec.processResultSet(GdbcResultSet, SqlStmt)"
								, "Invalid java type found '"
								+ javaType[index-1]
								+ "' for column '" + index + "'"
								);
					}
				}

				// Don't output rows of a select acquiring lobs
				if(sqlStmt.isAcquireLobsSelectStmt()==false)
				{
					// Rows go to the -o file when one was given, otherwise to the log.
					if(m_sOutFile!=null)
					{
						writeOutput(m_sbQueryResults.toString());
					}
					else
					{
						LOG.info(m_sbQueryResults.toString());
					}	
				}
			}
		} finally {
			// close the result set before we go
			try { gdbcRs.close(); } catch(GdbcSqlException e)
			{
				LOG.error("Error closing result set for '"
						+ sqlStmt.getStmtString() + "':  " + e
						, e
						);
			}
		}
	}

	/**
	 * Writes row of output for query.
	 * 
	 * @param rowLine String
	 *  
	 * @throws GdbcSqlException
	 */
	void writeOutput( String rowLine )
		throws GdbcSqlException
	{
		try {
			if(m_fSQLOutput==null )
			{
		    	LOG.logInfo("SQL output will be written to file " +  m_sOutFile);
				// Opened lazily on the first row, with a 256000-character buffer. FileWriter
				// replaces any existing file of that name.
				m_fSQLOutput = new BufferedWriter( new FileWriter(m_sOutFile), 256000 );
			}
			m_fSQLOutput.write(rowLine, 0, rowLine.length());
			m_fSQLOutput.newLine();
		} catch (IOException e) {
			// Write errors are logged, not thrown, so query processing continues without that row.
			LOG.logError("Error occurred writing output file; reason=" 
			        + e.getMessage());
		}
	}

	/**
	 * Closes output file to write query data to if that
	 * has been specified by user.
	 */
	void closeFile( )
	{
		if(m_fSQLOutput==null)
		{
			return;
		}
		try {
			m_fSQLOutput.flush();
			m_fSQLOutput.close();
			// Cleared so that a second closeFile call does nothing.
			m_fSQLOutput = null;
		} catch (IOException e) {
			LOG.warn("Error closing SQL output file.", e);
		}
	}

	//-----------------------------------------------------------------
	// Verify connection
	//-----------------------------------------------------------------
	// A connect directive needs only a valid connection number; other
	// directives need an existing, connected connection.
	// Loads the connection parameters for the directive's label and user
	// and returns the connection number.
	//-----------------------------------------------------------------
	int verifyConnectionDirective( Directive dir, boolean isConnectDirective )
	throws DirectiveException
	      , GdbcSqlException
	      , SqlExecException
	{
		int     entryConn = -1;
		String  sLabel    = null;
		String  sUserid   = null;

		if(dir==null)
		{
			throw new DirectiveException( 
					  "SqlExec.verifyConnection(Directive)"
					, "Connection directive is null.  Was a valid connection # specified in the directive?"
					);
		}
		entryConn = dir.getConnectionNumber();

		// If not in any of the connection entries
		if(    entryConn < 0 
			|| entryConn >= 50
			|| ( isConnectDirective==false &&
			     ( m_gdbcConn[entryConn]==null ||
				   m_gdbcConn[entryConn].isConnected()==false
				 )
			   )
			)
		{
			throw new DirectiveException( 
					  "SqlExec.verifyConnectionDirective(Directive)"
					, "Invalid connection # in directive:  "
							+ dir.toString()
					);
		}

		// Get connection parameters for the given connection {label, user}
		sLabel  = dir.getConnectionLabel();
		sUserid = dir.getConnectionUserid();

		// Side effect: every connection directive overwrites the m_sDbmsType…m_sDbmsPassword
		// fields. connect and reconnect in processDirective read those fields right after this
		// call, so the order of the two calls matters.
		getConnectionParameters(sLabel, sUserid);

		return entryConn;
	}

	int verifyStatementDirective( Directive dir, int entryConn, boolean bCanBeNull )
	throws DirectiveException
	{
		int     entryStmt = -1;

		if(dir==null)
		{
		  	throw new DirectiveException( 
		  			  "SqlExec.verifyStatement(Directive)"
		  			, "Statement directive is null.  Was a valid declare sql statement number specified in the directive?"
			  		);
		}

		// Only the number's range is checked here.
		entryStmt = dir.getStatementNumber();

		// If not in any of the statement entries
		if( entryStmt < 0
	 	    || entryStmt > 200
	 	  )
		{
			throw new DirectiveException( 
					  "SqlExec.verifyStatement(Directive)"
					, "Invalid statement # in Directive object:  "
							+ dir.toString()
					);
		}

		return entryStmt;
	}

	int verifyGdbcStatementDirective( Directive dir, int entryConn, boolean bCanBeNull )
	throws DirectiveException
	{
		int entryGdbcStmt = dir.getGdbcStatementNumber();
		boolean bPrepared = dir.isPrepared();

		// Slots run from 0 to 199 per connection, matching the second dimension of the statement
		// arrays.
		if( entryGdbcStmt < 0
		 	|| entryGdbcStmt >= 200
		 	)
		{
			throw new DirectiveException( 
					  "SqlExec.verifyGdbcStatement(Directive,boolean)"
					, "Invalid gdbc statement # in Directive object:  "
							+ dir.toString()
					);
		}

		// If valid gdbc statement # but not a valid statement, then error
		if(bCanBeNull==false)
		{
			// If not an unprepared statement
			if(bPrepared == false)
			{
				if(   m_gdbcStmtUnprepared[entryConn]==null 
				   || m_gdbcStmtUnprepared[entryConn][entryGdbcStmt]==null
				   )
				{
					throw new DirectiveException( 
							  "SqlExec.verifyGdbcStatement(Directive,boolean)"
							, "Invalid unprepared statement # in Directive object:  "
									+ dir.toString()
							);
				}
			}

			// Else prepared statement
			else
			{
				if(   m_gdbcStmtPrepared[entryConn]==null 
				   || m_gdbcStmtPrepared[entryConn][entryGdbcStmt]==null
				   )
				{
					throw new DirectiveException( 
							  "SqlExec.verifyGdbcStatement(Directive, boolean)"
							, "Invalid prepared statement # in Directive object:  "
							        + dir.toString()
							);
				}
			}
		}

		return entryGdbcStmt;
	}

	//-----------------------------------------
	// Get the parameters for given connection & user
	//-----------------------------------------
	void getConnectionParameters( String sLabel
							    , String sNonDefaultUserid
							    )
	throws SqlExecException
	{
		// Get parameters for the given label and default userid of the label
		try {
			// DBMS type
			m_sDbmsType  = m_parmsConnection.getDbmsType( sLabel );

			// Host name
			m_sHost      = m_parmsConnection.getHost( sLabel );

			// SID Port number for DBMS service
			m_sPort      = m_parmsConnection.getDbmsPort( sLabel );

			// SID DBMS name
			m_sServer    = m_parmsConnection.getDbmsSid( sLabel );

			// Initial database if applicable & provided
			m_sDbmsDatabase = m_parmsConnection.getDbmsDatabaseName( sLabel
					 											   , sNonDefaultUserid
					 											   );

			// Name of userid to connect as to the DBMS
			m_sDbmsUserid= m_parmsConnection.getDbmsUserid( sLabel
														  , sNonDefaultUserid
														  );

			// Password of aforementioned userid to connect as to the DBMS
			m_sDbmsPassword              = m_parmsConnection.getDbmsPassword( sLabel
	                                                                        , sNonDefaultUserid
	                                                                        );
		} catch(DbmsParametersException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new SqlExecException(
				"SqlExec.getConnectionParameters(String,String)", sw.toString()
				);
		}

	}

	/**
	 * Parses command line arguments specified with associated flag.
	 *
	 * @param args String[]
	 * 
	 */
	void getArgs(String[] args)
	{
		int ii;
		boolean bError = false;

		LOG.logInfo("Parsing input arguments . . .");
		for(ii=0; bError==false && ii < args.length; ii++)
		{
			// Two-character switches take the next argument as their value. A longer switch
			// carries its value inline: "-uNAME" sets the userid, and any other letter, as in
			// "-fFILE", sets the connection parameters file.
			if (args[ii].charAt(0) == '-')
			{
				if (args[ii].length() == 2)
				{
					// Switch without arguments?
					if (ii + 1 >= args.length)
					{
						// A two-character switch given as the last argument has no value and is an
						// error.
						bError = true;
					}

					else
					if (args[ii].charAt(1) == 'f')
					{
						// file containing connection
						// parameters
						m_sConnParmsFile = args[ii + 1];
						LOG.logInfo("Found '-f' file argument set to '"
								 + m_sConnParmsFile + "'");
					}
					else if (args[ii].charAt(1) == 'p')
					{
						m_sPropertiesFile = args[ii + 1];
						LOG.logInfo("Found '-p' properties argument set to '"
								 + m_sPropertiesFile + "'");
					}
					else if (args[ii].charAt(1) == 'o')
					{
						m_sOutFile = args[ii + 1];
						LOG.logInfo("Found '-o' output file argument set to '"
								 + m_sOutFile + "'");
					}
					else if (args[ii].charAt(1) == 'c')
					{
						m_sConnParmsLabel = args[ii + 1];
						LOG.logInfo("Found '-c' connection label argument set to '"
								 + m_sConnParmsLabel + "'");
					}
					else if (args[ii].charAt(1) == 'u')
					{
						m_sNonDefaultUserid = args[ii + 1];
						LOG.logInfo("Found '-u' user name argument set to '"
								 + m_sNonDefaultUserid + "'");
					}
					else if (args[ii].charAt(1) == 'd')
					{
						ii = getDebugArgs(args, ii);
						if(ii < 0)
						{
							bError = true;
						}
					}
					else
					{
						bError = true;
					}

					// Skips the value just consumed. After -d, ii has already been repositioned by
					// getDebugArgs.
					ii++;
				}
				// else (switch with no space before arguments)
				else if (args[ii].length() < 2)
				{
					bError = true;
				}
				else
				if (args[ii].charAt(1) == 'u')
				{
					m_sNonDefaultUserid = args[ii].substring( 2
					                                        , args[ii].length()
					                                        );
				}
				else
				{
					m_sConnParmsFile = args[ii].substring( 2, args[ii].length() );
				}
			}
			// else need one arg; means its the file name
			else if(m_sDirectivesFile==null)
			{
				m_sDirectivesFile = args[ii];
				LOG.logInfo("Input file has been determined to be '"
						 + m_sDirectivesFile + "'");
			}
			else
			{
				bError = true;
			}
		}

		// Any error, or a missing file argument, logs the command line and the usage text, then
		// exits with -1.
		if(bError || m_sDirectivesFile==null)
		{
			m_sbReusable.setLength(0);
			for(ii=0; ii<args.length; ii++)
			{
				m_sbReusable.append(args[ii] + " ");
			}
			LOG.info("Command = '" + m_sbReusable.toString() + "'");
			displayCommandFormat( );
			System.exit(-1);
		}
	}

	/**
	 * Gets debugging arguments.
	 * 
	 * @param args String[]
	 * @param ii int offset pointing to '-d'.
	 */
	int getDebugArgs(String[] args, int ii)
	{
		final int    gdbcType      = 1;
		final int    sqlexecType   = 2;
		final int    dirType       = 3;
		final int    sqldirType    = 4;
		int    type          = 0;
		boolean bError       = false;

		LOG.logInfo("Parsing '-d' debug arguments . . .");
		ii++;
		// Stops at the next switch or one short of the last argument, so the debug options can
		// never swallow the trailing file name. Within a group such as "g conn stmt", every word
		// after the group name is read as an option of that group until another group name
		// appears.
		for(; bError==false
			  && ii < args.length 
			  && args[ii].charAt(0) != '-' 
			  && ii+1 != args.length
			  ; ii++)
		{
			if(args[ii].compareToIgnoreCase("se")==0)
			{
				type = sqlexecType;
			}
			else if(args[ii].compareToIgnoreCase("g")==0)
			{
				type = gdbcType;
			}
			else if(args[ii].compareToIgnoreCase("d")==0)
			{
				type = dirType;
			}
			else if(args[ii].compareToIgnoreCase("sd")==0)
			{
				type = sqldirType;
			}

			// If don't know what type, then this is a bad command input
			else if(type==0)
			{
				bError = true;
			}

			// Else set the various debugging options
			else
			{
				switch(type)
				{
				// Gdbc
				case gdbcType:
							if(args[ii].compareToIgnoreCase("conn")==0)
							{
								m_bGdbcDebugConn = true;
							}
							else if(args[ii].compareToIgnoreCase("stmt")==0)
							{
								m_bGdbcDebugStmt = true;
							}
							else if(args[ii].compareToIgnoreCase("cat")==0)
							{
								m_bGdbcDebugCatalog = true;
							}
							else if(args[ii].compareToIgnoreCase("res")==0)
							{
								m_bGdbcDebugResults = true;
							}
							else if(args[ii].compareToIgnoreCase("resvals")==0)
							{
								m_bGdbcDebugResultValues = true;
							}
							else if(args[ii].compareToIgnoreCase("warn")==0)
							{
								m_bGdbcDebugWarnings = true;
							}
							else
							{
								bError = true;
							}
							break;

				// SqlExec
				case sqlexecType:
							if(args[ii].compareToIgnoreCase("sql")==0)
							{
								m_bDebugSql = true;
							}
							else if(args[ii].compareToIgnoreCase("par")==0)
							{
								m_bSqlParserDebugParsing = true;
							}
							else
							{
								bError = true;
							}
							break;

				// Directives
				case dirType:
							if(args[ii].compareToIgnoreCase("dir")==0)
							{
								m_bDirDebugDirectives = true;
							}
							else if(args[ii].compareToIgnoreCase("par")==0)
							{
								m_bDirDebugParsing = true;
							}
							else
							{
								bError = true;
							}
							break;

				// SqlDirectives
				case sqldirType:
							if(args[ii].compareToIgnoreCase("par")==0)
							{
								m_bSqldirDebugParsing = true;
							}
							else
							{
								bError = true;
							}
							break;

				default:
							break;
				}
			}
		}

		if(bError)
		{
			return -1;
		}
		// Steps back two so the caller's own two increments land on the first argument not
		// consumed here. For args {"-d","se","sql","dirs.xml"} called with ii=0, the loop stops at
		// ii=3 because the last argument is kept back as the directives file. ii becomes 1, then
		// getArgs' ii++ and the for-loop's ii++ bring it to 3, which is "dirs.xml". With "-d" at
		// index 0 and no options, ii comes out as -1 and is reported as an error.
		ii -= 2;

		// return offset set so that the caller's increments land on the next argument
		return ii;
	}

	private void executeSleep(String sleepStmt) throws SqlExecException {
			int   seconds = 0;
			StringBuffer line      = new StringBuffer(sleepStmt);
			String editStmt = line.toString();

			// Parse off the arguments
			editStmt = editStmt.trim();
			// Split on single spaces, so "sleep 10" sleeps 10 seconds (10000 ms). Extra spaces
			// between the words yield an empty second token, which fails to parse.
			String[] tokens = editStmt.split(" ");
			LOG.logInfo("Parsing 'sleep' command (" + sleepStmt + ") - number of tokens: " + tokens.length);

			try {
				// Just a 'sleep' intended?
				if(tokens.length == 1)
				{
					// A bare "sleep" waits 5 seconds.
					seconds = 5;
				}
				else
				{
					seconds = Integer.parseInt(tokens[1]);
				}
				LOG.logWarning("SLEEPING for " + seconds + " seconds . . .");
				Thread.sleep(seconds*1000);	
			} catch ( NumberFormatException e ) {
				throw new SqlExecException("Argument to 'sleep' command should be numeric.");
			} catch ( InterruptedException except ) {
				throw new SqlExecException("Sleep was interrupted; reason=" + except.getMessage());
			}
       }

	//---------------------------------------------------------------------
	// Display how to run this program (since invalid parameters detected)
	//---------------------------------------------------------------------
	static void displayCommandFormat( )
	{
	  	LOG.info(" ");
	  	LOG.info("Invalid command input.  Command format is:");
	  	LOG.info(" ");
	  	LOG.info("  SqlExec [-f xml] ( -d debug-opts) ( directives | -c label [-u userid] sqlfile )");
		LOG.info("     where");
		LOG.info("        'xml'          file containing connection parameters for ");
	  	LOG.info("                       one or more sids. Optional. Default is 'sids' requiring");
	  	LOG.info("                       a file named sids-network.xml in the current directory.");
	  	LOG.info("        'debug-opts'   'se sql par'  or");
	  	LOG.info("                       'g  conn cat stmt res resvals warn'");
	  	LOG.info("                       'd  dir par'");
	  	LOG.info("                       'sd par'");
	  	LOG.info("        'directives'   file containing directives");
	  	LOG.info("        'label'        server label name in the xml file to use for ");
	  	LOG.info("                       connecting when executing a sql file");
	  	LOG.info("        'userid'       database userid defined in server label entry ");
	  	LOG.info("                       in xml file.  Default is 1st dbms userid specified.");
	  	LOG.info("                       Override if userid other than the default");
	  	LOG.info("        'sqlfile'      file containing sql statements");
	}
}
