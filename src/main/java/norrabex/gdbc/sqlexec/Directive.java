/*
 * Holds one parsed line of a SQL script as a directive record. A new instance starts as
 * TYPE_UNKNOWN, and one of the filling methods (connect, isolation, declareSql, execStmt,
 * batchAdd, catListTables and the rest) then sets the type and subtype codes and the fields that
 * kind uses. Runtime directives keep references to earlier directives (the connect line, the
 * declared SQL, types and values), and getters such as getConnectionNumber follow those references
 * back. Static helpers turn keyword strings into codes by their position in the name arrays.
 * getNextTokenType acts as a state table that tells a parser which token may follow the last one,
 * and throws SqlExecException on a bad sequence.
 */
package norrabex.gdbc.sqlexec;

import java.io.File;

import norrabex.msg.OmniLogger;

/**
* A Directive represents the variables and actions needed
* to track the content of each line in the input 'sqlfile'.  Each
* line can be broken down into its pieces (e.g. directive, subdirective,
* sql statement, etc).
*/
public class Directive
{

	/**
	 * Used only for debug tracing, when one of the debug flags is set.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Directive.class);

	/**
	 * Directive code, an index into m_sDirectiveName; stays 0 (TYPE_UNKNOWN) until a filling
	 * method runs.
	 */
	int m_type;
	/**
	 * Index into the subdirective name array that belongs to m_type; 0 when the directive has no
	 * subdirective.
	 */
	int m_subtype;
	/**
	 * Connection entry number, set only by connect; -1 means not set, and getConnectionNumber
	 * returns it once the reference chain ends.
	 */
	int m_entryOfConnection;
	String m_sConnectionLabel;
	String m_sUserid;
	/**
	 * Defaults to ISOLATION_DBMS_DEFAULT and changes only through isolation().
	 */
	int m_nIsolation;
	boolean m_bAutoCommit;
	int m_entryOfStatement;
	int m_entryOfTypes;
	int m_entryOfValues;
	int m_entryOfParams;
	/**
	 * Statement pieces kept by 'dcl' directives; exec and batch directives reach them through the
	 * m_dir* references instead of holding copies.
	 */
	SqlStmt m_stmtSql;
	int[] m_stmtTypes;
	String[] m_stmtValues;
	File m_stmtParamsFile;
	/**
	 * Statement number given on exec and batch lines, kept apart from m_entryOfStatement, which
	 * numbers declared SQL.
	 */
	int m_entryOfGdbcStatement;
	boolean m_bPrepared;
	File m_fileSql;
	/**
	 * Index into m_sExecStmtCommandName for 'exec stmt'; -1 until execStmt sets it.
	 */
	int m_nCommand;
	/**
	 * Catalog filters; null means no filter, and catListTables turns the literal "null" into null.
	 */
	String m_sCatalogPattern;
	String m_sSchemaPattern;
	String m_sTablePattern;
	String m_sTableType;
	/**
	 * References to earlier directives; getters delegate to them before falling back to this
	 * object's own fields.
	 */
	Directive m_dirConnection;
	Directive m_dirStatementSql;
	Directive m_dirStatementTypes;
	Directive m_dirStatementValues;
	Directive m_dirStatementParams;

	// isolation levels of the isolation directive
	public static final int ISOLATION_DBMS_DEFAULT = 1;
	public static final int ISOLATION_READ_UNCOMMITTED = 2;
	public static final int ISOLATION_READ_COMMITTED = 3;
	public static final int ISOLATION_REPEATABLE_READ = 4;
	public static final int ISOLATION_SERIALIZABLE = 5;

	// different possible directive types
	public static final int TYPE_UNKNOWN = 0;
	/**
	 * Each code equals the position of its keyword in m_sDirectiveName, e.g. "exec" sits at index
	 * 9 == EXEC, and determineDirectiveType depends on this.
	 */
	public static final int CONNECT = 1;
	public static final int DISCONNECT = 2;
	public static final int RECONNECT = 3;
	public static final int ISOLATION = 4;
	public static final int AUTOCOMMIT = 5;
	public static final int COMMIT = 6;
	public static final int ROLLBACK = 7;
	public static final int DECLARE = 8;
	public static final int EXEC = 9;
	public static final int BATCH = 10;
	public static final int TIME = 11;
	public static final int CATALOG = 12;
	/**
	 * Order must match the constants above, because the position of a match becomes the directive
	 * code and toString indexes by m_type.
	 */
	public static final String[] m_sDirectiveName = new String[]
	{
		"TYPE_UNKNOWN", "conn", "disc", "reconn", "iso", "ac", "commit", "rollbk", "dcl", "exec", "batch", "time", "cat"
	};

	// different possible types of directive 'dcl xxxx'
	public static final int DCL_SQL = 1;
	/**
	 * Like the directive codes, these equal positions in m_sDclSubdirectiveName, e.g. "val" is at
	 * index 3 == DCL_VALUES.
	 */
	public static final int DCL_TYPES = 2;
	public static final int DCL_VALUES = 3;
	public static final int DCL_PARAMS = 4;
	public static final String[] m_sDclSubdirectiveName = new String[]
	{
		"TYPE_UNKNOWN", "sql", "typ", "val", "param"
	};

	// different possible types of directive 'exec xxxx'
	public static final int EXEC_STMT = 1;
	/**
	 * "stmt" is at index 1 and "file" at index 2 of the array below, matching these codes.
	 */
	public static final int EXEC_FILE = 2;
	public static final String[] m_sExecSubdirectiveName = new String[]
	{
		"TYPE_UNKNOWN", "stmt", "file"
	};

	// different possible commands of directive 'exec stmt'
	public static final int EXEC_STMT_SQL = 1;
	/**
	 * These codes are positions in m_sExecStmtCommandName, e.g. "close" is at index 2, and
	 * determineDirectiveCommand returns that position.
	 */
	public static final int EXEC_STMT_CLOSE = 2;
	public static final int EXEC_STMT_CLEAR = 3;

	public static final String[] m_sExecStmtCommandName =
	{
		"UNKNOWN", "sql", "close", "clear"
	};

	// different possible types of directive 'batch xxxx'
	public static final int BATCH_ADD = 1;
	/**
	 * Codes match positions in m_sBatchSubdirectiveName, e.g. "exec" is at index 2 == BATCH_EXEC.
	 */
	public static final int BATCH_EXEC = 2;
	public static final int BATCH_CLEAR = 3;
	public static final String[] m_sBatchSubdirectiveName =
	{
		"UNKNOWN", "add", "exec", "clear"
	};

	// different possible types of directive 'cat xxxx'
	public static final int CAT_CATALOG_LIST = 1;
	/**
	 * Codes match positions in m_sCatSubdirectiveName, e.g. "ltab" is at index 3 ==
	 * CAT_TABLE_LIST.
	 */
	public static final int CAT_SCHEMA_LIST = 2;
	public static final int CAT_TABLE_LIST = 3;
	public static final int CAT_COLUMNS_LIST = 4;
	public static final String[] m_sCatSubdirectiveName =
	{
		"TYPE_UNKNOWN", "lcat", "lsch", "ltab", "lcol"
	};

	// Token types parsed in a directive; they also index the descriptions used in error messages
	public static final int ENTRY_NUMBER = 1;
	/**
	 * getNextTokenType returns these codes, and issueWrongTokenErrorMessage indexes the array
	 * below with them, e.g. STATEMENT_NUMBER (9) reads as "sql statement number".
	 */
	public static final int DIRECTIVE = 2;
	public static final int SUBDIRECTIVE = 3;
	public static final int SQL_STMT = 4;
	public static final int SQL_TYPES = 5;
	public static final int SQL_VALUES = 6;
	public static final int FILENAME = 7;
	public static final int NUMBER = 8;
	public static final int STATEMENT_NUMBER = 9;
	public static final int GDBC_STATEMENT_NUMBER = 10;
	public static final int STATEMENT_COMMAND = 11;
	public static final int PREPARATION = 12;
	public static final int OPTIONAL_TOKEN = 13;
	public static final int TYPES_NUMBER = 14;
	public static final int CONNECTION_LABEL = 15;
	public static final int CONNECTION_USERID = 16;
	public static final int CATALOG_NAME = 17;
	public static final int SCHEMA_NAME = 18;
	public static final int TABLE_NAME = 19;
	public static final int TABLE_TYPE = 20;
	public static final int EOD = 21;
	/**
	 * The description at position n belongs to token code n, so new tokens must be added here at
	 * the matching index.
	 */
	public static final String[] m_sMessagingDescriptionTokens =
	{
		"Unknown", "Connection number", "directive", "subdirective", "sql statement", "types", "values", "filename", "number", "sql statement number", "gdbc statement number", "statement command", "p / u", "some optional parameter", "types number", "connection label", "connection userid", "catalog name/pattern", "schema name/pattern", "table name/pattern", "table type", "end of directive (';')"
	};

	/**
	 * Same text as the command names at index 3 and index 2 of m_sExecStmtCommandName.
	 */
	public static final String m_sClear = "clear";
	public static final String m_sClose = "close";

	// flags for additional tracing
	boolean m_bDebugDirectives = false;
	/**
	 * m_bDebugDirectives logs toString() at the end of each filling method; m_bDebugParsing logs
	 * the result of isRuntimeDirective.
	 */
	boolean m_bDebugParsing = false;

	/**
	 * Platform line separator; toString starts each summary with it, so summaries nested in
	 * toString begin on a new line.
	 */
	static final String m_sLineSeparator = System.getProperty("line.separator");

	/**
	 * The -1 entry numbers mean "not set" to getters that fall back to own fields, such as
	 * getConnectionNumber and getStatementNumber; the catalog patterns are not set here and stay
	 * null by Java default.
	 */
	public Directive()
	{
		m_type = 0;
		m_subtype = 0;
		m_entryOfConnection = -1;
		m_sConnectionLabel = null;
		m_sUserid = null;
		m_nIsolation = ISOLATION_DBMS_DEFAULT;
		m_bAutoCommit = false;
		m_entryOfStatement = -1;
		m_entryOfTypes = -1;
		m_entryOfValues = -1;
		m_entryOfParams = -1;
		m_stmtSql = null;
		m_stmtTypes = null;
		m_stmtValues = null;
		m_stmtParamsFile = null;
		m_entryOfGdbcStatement = -1;
		m_bPrepared = false;
		m_fileSql = null;
		m_nCommand = -1;
		m_dirConnection = null;
		m_dirStatementSql = null;
		m_dirStatementTypes = null;
		m_dirStatementValues = null;
		m_dirStatementParams = null;
	}

	/**
	 * Call this before the filling method, because the filling methods log at the moment they are
	 * called.
	 */
	public void setDebug( boolean bDebugDirectives, boolean bDebugParsing )
	{
		m_bDebugDirectives = bDebugDirectives;
		m_bDebugParsing = bDebugParsing;
	}

	/**
	 * DECLARE is the only type that yields false, since declarations just record data that later
	 * directives reference. Code 0 throws as unknown, and any value above CATALOG throws as
	 * invalid. The debug log line is reached only when no exception was thrown.
	 */
	public boolean isRuntimeDirective()
			throws DirectiveException
	{
		boolean bRuntime;
		switch(m_type)
		{
			case TYPE_UNKNOWN:
				throw new DirectiveException("Directive.isRuntimeDirective()", "Directive type is unknown");

			case DECLARE:
				bRuntime = false;
				break;

			case CONNECT:
			case DISCONNECT:
			case RECONNECT:
			case ISOLATION:
			case AUTOCOMMIT:
			case COMMIT:
			case ROLLBACK:
			case EXEC:
			case BATCH:
			case TIME:
			case CATALOG:
				bRuntime = true;
				break;
			default:
				throw new DirectiveException("Directive.isRuntimeDirective()", "Directive type is invalid");
		}
		if (m_bDebugParsing)
		{
			LOG.info("'" + m_sDirectiveName[m_type] + "' is a " + bRuntime + " runtime directive");
		}
		return bRuntime;
	}

	/**
	 * This directive becomes the connection record itself; later directives point to it, and their
	 * connection getters finish on its number, label and userid. sNonDefaultUserid may be null,
	 * and toString then prints "null".
	 */
	public void connect( int numConn, String sConnectionLabel, String sNonDefaultUserid )
	{
		m_type = CONNECT;
		m_entryOfConnection = numConn;
		m_sConnectionLabel = sConnectionLabel;
		m_sUserid = sNonDefaultUserid;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * The fields are assigned before validation, so a rejected level (anything outside 1..5) still
	 * leaves m_type set to ISOLATION and m_nIsolation set to the bad value when the exception is
	 * thrown.
	 */
	public void isolation( Directive conn, int iso )
			throws DirectiveException
	{
		m_type = ISOLATION;
		m_dirConnection = conn;
		m_nIsolation = iso;
		switch(m_nIsolation)
		{
			case ISOLATION_DBMS_DEFAULT:
			case ISOLATION_READ_UNCOMMITTED:
			case ISOLATION_READ_COMMITTED:
			case ISOLATION_REPEATABLE_READ:
			case ISOLATION_SERIALIZABLE:
				if (m_bDebugDirectives)
				{
					LOG.info(this.toString());
				}
				break;
			default:
				throw new DirectiveException("Directive.isolation(Directive,int)", "Invalid isolation type.  Must be a number from 0 to 4");
		}
	}

	/**
	 * Keeps only the connect directive reference; the connection number is read through it when
	 * needed.
	 */
	public void disconnect( Directive conn )
	{
		m_type = DISCONNECT;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Like disconnect, this stores only the target connection directive.
	 */
	public void reconnect( Directive conn )
	{
		m_type = RECONNECT;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * The flag is stored as given; getAutocommit returns it to the executor.
	 */
	public void autocommit( Directive conn, boolean auto )
	{
		m_type = AUTOCOMMIT;
		m_dirConnection = conn;
		m_bAutoCommit = auto;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Commit and rollback both name a connection directive and take no other operand.
	 */
	public void commit( Directive conn )
	{
		m_type = COMMIT;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	public void rollback( Directive conn )
	{
		m_type = ROLLBACK;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Has no operand; getNextTokenType also expects EOD right away for this type.
	 */
	public void time()
	{
		m_type = TIME;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Later 'exec stmt' and 'batch add' directives pass this object as dirSql, and
	 * getStatementNumber and getSqlString on them resolve through it.
	 */
	public void declareSql( int numEntry, SqlStmt sqlStmt )
	{
		m_type = DECLARE;
		m_subtype = DCL_SQL;
		m_entryOfStatement = numEntry;
		m_stmtSql = sqlStmt;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Keeps the caller's array reference; getStatementTypes hands out copies of it.
	 */
	public void declareTypes( int numEntry, int[] types )
	{
		m_type = DECLARE;
		m_subtype = DCL_TYPES;
		m_entryOfTypes = numEntry;
		m_stmtTypes = types;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Keeps the caller's array reference; getStatementValues hands out copies of it.
	 */
	public void declareValues( int numEntry, String[] values )
	{
		m_type = DECLARE;
		m_subtype = DCL_VALUES;
		m_entryOfValues = numEntry;
		m_stmtValues = values;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Only the File is kept; nothing here reads or checks it.
	 */
	public void declareParams( int numEntry, File file )
	{
		m_type = DECLARE;
		m_subtype = DCL_PARAMS;
		m_entryOfParams = numEntry;
		m_stmtParamsFile = file;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Variant with a SQL reference but no types or values; those references stay null, so
	 * getStatementTypes falls back to this object's own m_stmtTypes, which is null.
	 */
	public void execStmt( Directive conn, int numGdbcStmt, int nCommand, boolean bPrepared, Directive dirSql )
	{
		m_type = EXEC;
		m_subtype = EXEC_STMT;
		m_dirConnection = conn;
		m_dirStatementSql = dirSql;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_nCommand = nCommand;
		m_bPrepared = bPrepared;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Full variant for parameterized statements; getStatementTypes and getStatementValues will
	 * delegate to dirTypes and dirValues.
	 */
	public void execStmt( Directive conn, int numGdbcStmt, int nCommand, boolean bPrepared, Directive dirSql, Directive dirTypes, Directive dirValues )
	{
		m_type = EXEC;
		m_subtype = EXEC_STMT;
		m_dirConnection = conn;
		m_dirStatementSql = dirSql;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_nCommand = nCommand;
		m_bPrepared = bPrepared;
		m_dirStatementTypes = dirTypes;
		m_dirStatementValues = dirValues;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Leaves m_dirStatementSql null, so getStatementNumber returns -1 and toString prints
	 * "Statement#=-1 ... statement=null".
	 */
	public void execStmt( Directive conn, int numGdbcStmt, int nCommand, boolean bPrepared )
	{
		m_type = EXEC;
		m_subtype = EXEC_STMT;
		m_dirConnection = conn;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_nCommand = nCommand;
		m_bPrepared = bPrepared;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * m_fileSql may be null; toString handles that case by printing null.
	 */
	public void execFile( Directive conn, File fileSql, int numGdbcStmt )
	{
		m_type = EXEC;
		m_subtype = EXEC_FILE;
		m_dirConnection = conn;
		m_fileSql = fileSql;
		m_entryOfGdbcStatement = numGdbcStmt;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Same reference pattern as execStmt, except that no command code is recorded for batch
	 * directives.
	 */
	public void batchAdd( Directive conn, int numGdbcStmt, boolean bPrepared, Directive dirSql )
	{
		m_type = BATCH;
		m_subtype = BATCH_ADD;
		m_dirConnection = conn;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_bPrepared = bPrepared;
		m_dirStatementSql = dirSql;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Full variant; the types and values directives are stored for getStatementTypes and
	 * getStatementValues to delegate to.
	 */
	public void batchAdd( Directive conn, int numGdbcStmt, boolean bPrepared, Directive dirSql, Directive dirTypes, Directive dirValues )
	{
		m_type = BATCH;
		m_subtype = BATCH_ADD;
		m_dirConnection = conn;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_bPrepared = bPrepared;
		m_dirStatementSql = dirSql;
		m_dirStatementTypes = dirTypes;
		m_dirStatementValues = dirValues;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Executes the batch gathered under numGdbcStmt; it holds no SQL reference.
	 */
	public void batchExec( Directive conn, int numGdbcStmt, boolean bPrepared )
	{
		m_type = BATCH;
		m_subtype = BATCH_EXEC;
		m_dirConnection = conn;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_bPrepared = bPrepared;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Same fields as batchExec; only the subtype differs.
	 */
	public void batchClear( Directive conn, int numGdbcStmt, boolean bPrepared )
	{
		m_type = BATCH;
		m_subtype = BATCH_CLEAR;
		m_dirConnection = conn;
		m_entryOfGdbcStatement = numGdbcStmt;
		m_bPrepared = bPrepared;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Lists catalogs, so no pattern fields are set.
	 */
	public void catListCatalog( Directive conn )
	{
		m_type = CATALOG;
		m_subtype = CAT_CATALOG_LIST;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Lists schemas; like catListCatalog, it takes no patterns.
	 */
	public void catListSchema( Directive conn )
	{
		m_type = CATALOG;
		m_subtype = CAT_SCHEMA_LIST;
		m_dirConnection = conn;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * Each argument that is null or reads "null" in any case is stored as null, e.g. "NULL"
	 * becomes null while "%" is kept, so a script can leave out a filter by writing null.
	 */
	public void catListTables( Directive conn, String sCatalogPattern, String sSchemaPattern, String sTablePattern, String sTableType )
	{
		m_type = CATALOG;
		m_subtype = CAT_TABLE_LIST;
		m_dirConnection = conn;
		m_sCatalogPattern = sCatalogPattern;
		m_sSchemaPattern = sSchemaPattern;
		m_sTablePattern = sTablePattern;
		m_sTableType = sTableType;

		// The literal string "null" (any case) means no pattern
		if ((m_sCatalogPattern == null) || (m_sCatalogPattern.compareToIgnoreCase("null") == 0))
		{
			m_sCatalogPattern = null;
		}
		if ((m_sSchemaPattern == null) || (m_sSchemaPattern.compareToIgnoreCase("null") == 0))
		{
			m_sSchemaPattern = null;
		}
		if ((m_sTablePattern == null) || (m_sTablePattern.compareToIgnoreCase("null") == 0))
		{
			m_sTablePattern = null;
		}
		if ((m_sTableType == null) || (m_sTableType.compareToIgnoreCase("null") == 0))
		{
			m_sTableType = null;
		}
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	/**
	 * The whole table name goes into m_sTablePattern, which getTable returns. No "null" conversion
	 * is done here, unlike catListTables.
	 */
	public void catListColumns( Directive conn, String sFullTablename )
	{
		m_type = CATALOG;
		m_subtype = CAT_COLUMNS_LIST;
		m_dirConnection = conn;
		m_sTablePattern = sFullTablename;
		if (m_bDebugDirectives)
		{
			LOG.info(this.toString());
		}
	}

	public int getDirectiveType()
	{
		return m_type;
	}

	public int getDirectiveSubtype()
	{
		return m_subtype;
	}

	/**
	 * Linear, case-sensitive search of m_sDirectiveName; the loop stops at the first match, e.g.
	 * "rollbk" gives 7 and "Exec" gives 0 (TYPE_UNKNOWN).
	 */
	public static int determineDirectiveType( String sDirective )
	{
		int dirType = TYPE_UNKNOWN;
		for (int index = 0; index < m_sDirectiveName.length && dirType == TYPE_UNKNOWN; index++)
		{
			if (m_sDirectiveName[index].compareTo(sDirective) == 0)
			{
				dirType = index;
			}
		}
		return dirType;
	}

	/**
	 * The subdirective array searched depends on dirType; for types without subdirectives the
	 * result is always 0. Example: ("lcol", CATALOG) gives 4 == CAT_COLUMNS_LIST, while ("lcol",
	 * EXEC) gives 0.
	 */
	public static int determineDirectiveSubtype( String sSubtype, int dirType )
	{
		int subType = TYPE_UNKNOWN;
		switch(dirType)
		{
			case BATCH:
				for (int index = 0; index < m_sBatchSubdirectiveName.length && subType == TYPE_UNKNOWN; index++)
				{
					if (m_sBatchSubdirectiveName[index].compareTo(sSubtype) == 0)
					{
						subType = index;
					}
				}
				break;
			case CATALOG:
				for (int index = 0; index < m_sCatSubdirectiveName.length && subType == TYPE_UNKNOWN; index++)
				{
					if (m_sCatSubdirectiveName[index].compareTo(sSubtype) == 0)
					{
						subType = index;
					}
				}
				break;
			case DECLARE:
				for (int index = 0; index < m_sDclSubdirectiveName.length && subType == TYPE_UNKNOWN; index++)
				{
					if (m_sDclSubdirectiveName[index].compareTo(sSubtype) == 0)
					{
						subType = index;
					}
				}
				break;
			case EXEC:
				for (int index = 0; index < m_sExecSubdirectiveName.length && subType == TYPE_UNKNOWN; index++)
				{
					if (m_sExecSubdirectiveName[index].compareTo(sSubtype) == 0)
					{
						subType = index;
					}
				}
				break;
			default:
				// N/A
				break;
		}
		return subType;
	}

	/**
	 * Only 'exec stmt' has commands; any other type or subtype returns 0 without looking at
	 * sCommand. Example: "clear" gives 3.
	 */
	public static int determineDirectiveCommand( String sCommand, int dirType, int dirSubtype )
	{
		int commandType = TYPE_UNKNOWN;
		if ((dirType == EXEC) && (dirSubtype == EXEC_STMT))
		{
			for (int index = 0; index < m_sExecStmtCommandName.length && commandType == TYPE_UNKNOWN; index++)
			{
				if (m_sExecStmtCommandName[index].compareTo(sCommand) == 0)
				{
					commandType = index;
				}
			}
		}
		return commandType;
	}

	/**
	 * Assumes the fields for the current subtype were set by the matching filling method; for
	 * instance, the DCL_TYPES branch reads m_stmtTypes.length.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(2056);
		sb.append(m_sLineSeparator).append("Directive:  ").append(m_sDirectiveName[m_type]);
		switch(m_type)
		{
			case CONNECT:
				sb.append(", Connection#=").append(m_entryOfConnection).append(", ConnectionLabel=").append(m_sConnectionLabel).append(", Non-default Userid=").append(m_sUserid);
				break;

			case DISCONNECT:
			case RECONNECT:
			case COMMIT:
			case ROLLBACK:
				// -1 stands in the output when no connection directive was given.
				sb.append(", Connection#=").append((m_dirConnection != null) ? m_dirConnection.getConnectionNumber() : -1);
				break;

			case ISOLATION:
				sb.append(", Connection#=").append((m_dirConnection
						!= null) ? m_dirConnection.getConnectionNumber() : -1);
				switch(m_nIsolation)
				{
					case ISOLATION_DBMS_DEFAULT:
						sb.append(", isolation = ISOLATION_DBMS_DEFAULT");
						break;
					case ISOLATION_READ_UNCOMMITTED:
						sb.append(", isolation = ISOLATION_READ_UNCOMMITTED");
						break;
					case ISOLATION_READ_COMMITTED:
						sb.append(", isolation = ISOLATION_READ_COMMITTED");
						break;
					case ISOLATION_REPEATABLE_READ:
						sb.append(", isolation = ISOLATION_REPEATABLE_READ");
						break;
					case ISOLATION_SERIALIZABLE:
						sb.append(", isolation = ISOLATION_SERIALIZABLE");
						break;
					default:
						sb.append(", isolation = unknown?");
						break;
				}
				// The numeric level follows the name, e.g. ", isolation = ISOLATION_READ_COMMITTED
				// (3)".
				sb.append(" (").append(m_nIsolation).append(")");
				break;

			case AUTOCOMMIT:
				sb.append(", autocommit = ").append(m_bAutoCommit);
				break;

			case DECLARE:
				sb.append(" ").append(m_sDclSubdirectiveName[m_subtype]);
				switch(m_subtype)
				{
					case DCL_SQL:
						sb.append(", Statement#=").append(m_entryOfStatement).append(", statement='").append(m_stmtSql.getStmtString()).append("'");
						break;

					case DCL_TYPES:
						sb.append(", entry#=").append(m_entryOfTypes).append(", types=");
						for (int ii = 0; ii < m_stmtTypes.length; ii++)
						{
							// Columns are numbered from 1, e.g. two types print as " (c1)...
							// (c2)...".
							sb.append(" (c").append(ii + 1).append(")").append(SqlStmt.getParameterType(
									m_stmtTypes[ii]));
						}
						break;

					case DCL_VALUES:
						sb.append(", entry#=").append(m_entryOfValues).append(", values=");
						for (int ii = 0; ii < m_stmtValues.length; ii++)
						{
							sb.append(" (c").append(ii + 1).append(")'").append(m_stmtValues[ii]).append("'");
						}
						break;

					case DCL_PARAMS:
						// param file
						sb.append(", entry#=").append(m_entryOfParams).append(", file=").append(m_stmtParamsFile.getAbsolutePath());
						break;

					default:
						// no such type
						break;
				}
				break;

			case EXEC:
				sb.append(" ").append(m_sExecSubdirectiveName[m_subtype]);
				sb.append(", Connection#=").append((m_dirConnection != null) ? m_dirConnection.getConnectionNumber() : -1);
				sb.append(" Gdbc Statement#=").append(m_entryOfGdbcStatement);
				switch(m_subtype)
				{
					case EXEC_STMT:
						if (m_dirStatementSql != null)
						{
							// 'P' marks a prepared statement and 'U' an unprepared one. The
							// statement number and SQL text come from the referenced 'dcl sql'
							// directive.
							sb.append(" Statement#=").append(m_dirStatementSql.getStatementNumber()).append(", type=").append(m_bPrepared
									? 'P' : 'U').append(", command=").append(m_sExecStmtCommandName[m_nCommand]).append(", statement='").append(m_dirStatementSql.getSqlString()).append("'");
						}
						else
						{
							sb.append(" Statement#=-1, type=").append(m_bPrepared ? 'P' : 'U').append(", command=").append(m_sExecStmtCommandName[m_nCommand]).append(", statement=null");
						}
						if (m_dirStatementTypes != null)
						{
							// Appends the nested directive's own toString, which starts with a
							// line separator, so the types print on a new line.
							sb.append(", types=").append(m_dirStatementTypes);
						}
						if (m_dirStatementValues != null)
						{
							sb.append(", values=").append(m_dirStatementValues);
						}
						break;

					case EXEC_FILE:
						// file
						sb.append(", file=").append((m_fileSql == null) ? null : m_fileSql.getAbsolutePath());
						break;

					default:
						// invalid
						break;
				}
				break;

			case BATCH:
				sb.append(" ").append(m_sBatchSubdirectiveName[m_subtype]);
				sb.append(", Connection#=").append((m_dirConnection != null) ? m_dirConnection.getConnectionNumber() : -1);
				sb.append(" Gdbc Statement#=").append(m_entryOfGdbcStatement).append(", type=").append(m_bPrepared
						? 'P' : 'U');
				// Only 'add' carries SQL, types and values; 'exec' and 'clear' stop after the P/U
				// flag.
				if (m_subtype == BATCH_ADD)
				{
					if (m_dirStatementSql != null)
					{
						sb.append(" Statement#=").append(m_dirStatementSql.getStatementNumber()).append(", statement='").append(m_dirStatementSql.getSqlString()).append("'");
					}
					else
					{
						sb.append(" Statement#=-1, statement=null");
					}
					if (m_dirStatementTypes != null)
					{
						sb.append(", types=").append(m_dirStatementTypes);
					}
					if (m_dirStatementValues != null)
					{
						sb.append(", values=").append(m_dirStatementValues);
					}
				}
				break;

			case CATALOG:
				sb.append(" ").append(m_sCatSubdirectiveName[m_subtype]);
				sb.append(", Connection#=").append((m_dirConnection
						!= null) ? m_dirConnection.getConnectionNumber() : -1);
				switch(m_subtype)
				{
					case CAT_TABLE_LIST:
						// Patterns that were turned from "null" print as null inside the quotes.
						sb.append(" Catalog pattern='").append(m_sCatalogPattern).append("' Schema pattern='").append(m_sSchemaPattern).append("' Table pattern='").append(m_sTablePattern).append("' + Table type=").append(m_sTableType).append("'");
						break;

					case CAT_COLUMNS_LIST:
						sb.append(" Full tablename='").append(m_sTablePattern).append("'");
						break;

					case CAT_CATALOG_LIST:
					case CAT_SCHEMA_LIST:
					default:
						break;
				}
				break;

			case TYPE_UNKNOWN:
			default:
				break;
		}
		return sb.toString();
	}

	/**
	 * The parser calls this repeatedly, first with TYPE_UNKNOWN and ENTRY_NUMBER, then with the
	 * detected type and each token it consumed. Example for 'dcl sql': DIRECTIVE, SUBDIRECTIVE,
	 * STATEMENT_NUMBER, SQL_STMT, then EOD. Unexpected tokens go to issueWrongTokenErrorMessage,
	 * which always throws.
	 */
	public static int getNextTokenType( int dirType, int dirSubtype, int lastToken )
			throws SqlExecException
	{
		// determine which token may follow lastToken for this dirType and dirSubtype
		int nextToken = 0;
		switch(dirType)
		{
			// Before the directive keyword is known, the only token accepted is the leading entry
			// number.
			case TYPE_UNKNOWN:
				// First being checked; location=1
				if (lastToken == ENTRY_NUMBER)
					nextToken = DIRECTIVE;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 1);
				break;
			// Sequence: keyword, label, userid, ';'.
			case CONNECT:
				// each of these directives must end in the EOD (;)
				if (lastToken == DIRECTIVE)
				{
					nextToken = CONNECTION_LABEL;
				}
				else if (lastToken == CONNECTION_LABEL)
				{
					nextToken = CONNECTION_USERID;
				}
				else if (lastToken == CONNECTION_USERID)
				{
					nextToken = EOD;
				}
				else
				{
					// 'conn' directive error; location=2
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 2);
				}
				break;

			case DISCONNECT:
				// each of these directives must end in the EOD (;)
				if (lastToken == DIRECTIVE)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 3);
				break;

			case RECONNECT:
				if (lastToken == DIRECTIVE)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 4);
				break;

			case COMMIT:
				if (lastToken == DIRECTIVE)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 7);
				break;

			case ROLLBACK:
				if (lastToken == DIRECTIVE)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 8);
				break;

			// Accepts any lastToken and always asks for the end of the directive.
			case TIME:
				nextToken = EOD;
				break;

			// Both 'iso' and 'ac' take a single number and then ';'.
			case ISOLATION:
				// each of these directives must end in a NUM, then EOD (;)
				if (lastToken == DIRECTIVE)
					nextToken = NUMBER;
				else if (lastToken == NUMBER)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 5);
				break;

			case AUTOCOMMIT:
				if (lastToken == DIRECTIVE)
					nextToken = NUMBER;
				else if (lastToken == NUMBER)
					nextToken = EOD;
				else
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 6);
				break;

			case DECLARE:
				if (lastToken == DIRECTIVE)
					nextToken = SUBDIRECTIVE;
				else if (lastToken == SUBDIRECTIVE)
				{
					// Types, values and params all take a TYPES_NUMBER entry next; only 'sql' uses
					// STATEMENT_NUMBER.
					if (dirSubtype == DCL_SQL)
						nextToken = STATEMENT_NUMBER;
					else
						nextToken = TYPES_NUMBER;
				}
				else if (lastToken == STATEMENT_NUMBER)
					nextToken = SQL_STMT;
				else if (lastToken == TYPES_NUMBER)
				{
					switch(dirSubtype)
					{
						case DCL_TYPES:
							nextToken = SQL_TYPES;
							break;
						case DCL_VALUES:
							nextToken = SQL_VALUES;
							break;
						case DCL_PARAMS:
							nextToken = FILENAME;
							break;

						default:
							// 'declare' error; location=9
							issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 9);
							break;
					}
				}
				else if ((lastToken == SQL_STMT)
						|| (lastToken == SQL_TYPES)
						|| (lastToken == SQL_VALUES)
						|| (lastToken == FILENAME))
					nextToken = EOD;
				else
				{
					// 'declare' error; location=10
					issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 10);
				}
				break;

			case EXEC:
				if (lastToken == DIRECTIVE)
				{
					nextToken = SUBDIRECTIVE;
				}
				else
				{
					switch(dirSubtype)
					{
						// Sequence: command, gdbc statement number, P/U, statement number, one
						// optional token, ';'.
						case EXEC_STMT:
							if (lastToken == SUBDIRECTIVE)
								nextToken = STATEMENT_COMMAND;
							else if (lastToken == STATEMENT_COMMAND)
								nextToken = GDBC_STATEMENT_NUMBER;
							else if (lastToken == GDBC_STATEMENT_NUMBER)
								nextToken = PREPARATION;
							else if (lastToken == PREPARATION)
								nextToken = STATEMENT_NUMBER;
							else if (lastToken == STATEMENT_NUMBER)
								nextToken = OPTIONAL_TOKEN;
							else if (lastToken == OPTIONAL_TOKEN)
								nextToken = EOD;
							else
							{
								// 'exec stmt' error; location=11
								issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 11);
							}
							break;
						// Every token after the subdirective, whatever it is, leads to EOD, so no
						// error is raised here.
						case EXEC_FILE:
							// file
							if (lastToken == SUBDIRECTIVE)
								nextToken = FILENAME;
							else
								nextToken = EOD;
							break;

						default:
							// invalid; location=12
							issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 12);
							break;
					}
				}
				break;

			case BATCH:
				// The first three tokens after the keyword are shared by all batch subdirectives;
				// the subtype matters only after the P/U flag.
				if (lastToken == DIRECTIVE)
					nextToken = SUBDIRECTIVE;
				else if (lastToken == SUBDIRECTIVE)
					nextToken = GDBC_STATEMENT_NUMBER;
				else if (lastToken == GDBC_STATEMENT_NUMBER)
					nextToken = PREPARATION;
				else
				{
					switch(dirSubtype)
					{
						case BATCH_ADD:
							if (lastToken == PREPARATION)
								nextToken = STATEMENT_NUMBER;
							else if (lastToken == STATEMENT_NUMBER)
								nextToken = OPTIONAL_TOKEN;
							else if (lastToken == OPTIONAL_TOKEN)
								nextToken = EOD;
							else
							{
								// 'batch add' error; location=13
								issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 13);
							}
							break;
						// 'exec' and 'clear' end right after the P/U flag.
						case BATCH_EXEC:
						case BATCH_CLEAR:
							// case 'exec' and 'clear'
							nextToken = EOD;
							break;
						default:
							// Unknown case; location=14
							issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 14);
					}
				}
				break;

			case CATALOG:
				if (lastToken == DIRECTIVE)
					nextToken = SUBDIRECTIVE;
				else
				{
					switch(dirSubtype)
					{
						// 'lcat' and 'lsch' take no arguments after the subdirective.
						case CAT_CATALOG_LIST:
						case CAT_SCHEMA_LIST:
							nextToken = EOD;
							break;

						// Sequence: catalog, schema, table, type; any other lastToken gives EOD.
						case CAT_TABLE_LIST:
							if (lastToken == SUBDIRECTIVE)
								nextToken = CATALOG_NAME;
							else if (lastToken == CATALOG_NAME)
								nextToken = SCHEMA_NAME;
							else if (lastToken == SCHEMA_NAME)
								nextToken = TABLE_NAME;
							else if (lastToken == TABLE_NAME)
								nextToken = TABLE_TYPE;
							else
								nextToken = EOD;
							break;

						case CAT_COLUMNS_LIST:
							if (lastToken == SUBDIRECTIVE)
								nextToken = TABLE_NAME;
							else
								nextToken = EOD;
							break;

						default:
							// invalid; location=15
							issueWrongTokenErrorMessage(dirType, dirSubtype, lastToken, 15);
							break;
					}
				}
				break;

			// Unrecognised dirType returns 0 without raising an error.
			default:
				// catch-all invalid
				break;
		}

		return nextToken;
	}

	/**
	 * Always throws. The location number in the message shows which branch of getNextTokenType
	 * found the error. Types without subdirectives print "TYPE_UNKNOWN" as the subdirective name,
	 * and both dirType and lastToken must be valid indexes into their name arrays.
	 */
	static void issueWrongTokenErrorMessage( int dirType, int dirSubtype, int lastToken, int location )
			throws SqlExecException
	{
		String sSubdir = null;
		switch(dirType)
		{
			case DECLARE:
				sSubdir = m_sDclSubdirectiveName[dirSubtype];
				break;
			case EXEC:
				sSubdir = m_sExecSubdirectiveName[dirSubtype];
				break;
			case BATCH:
				sSubdir = m_sBatchSubdirectiveName[dirSubtype];
				break;
			case CATALOG:
				sSubdir = m_sCatSubdirectiveName[dirSubtype];
				break;
			default:
				sSubdir = m_sDclSubdirectiveName[0];
		}
		throw new SqlExecException("Directive.getNextTokenType(int,int,int) (" + location + ")Error found in '" + m_sDirectiveName[dirType] + "' directive, '" + sSubdir + "' subdirective. Last token successfully parsed was '" + m_sMessagingDescriptionTokens[lastToken] + "'");
	}

	/**
	 * Walks the chain of connection references back to a directive without one, normally the
	 * 'conn' directive, and returns its number; -1 if that directive never ran connect.
	 */
	public int getConnectionNumber()
	{
		if (m_dirConnection != null)
		{
			return m_dirConnection.getConnectionNumber();
		}
		else
		{
			return m_entryOfConnection;
		}
	}

	/**
	 * Resolves through the chain in the same way as getConnectionNumber, ending at the connect
	 * directive's label.
	 */
	public String getConnectionLabel()
	{
		if (m_dirConnection != null)
		{
			return m_dirConnection.getConnectionLabel();
		}
		else
		{
			return m_sConnectionLabel;
		}
	}

	/**
	 * The userid may be null when the connect line gave none.
	 */
	public String getConnectionUserid()
	{
		if (m_dirConnection != null)
		{
			return m_dirConnection.getConnectionUserid();
		}
		else
		{
			return m_sUserid;
		}
	}

	public Directive getConnectionDirective()
	{
		return m_dirConnection;
	}

	public int getGdbcStatementNumber()
	{
		return m_entryOfGdbcStatement;
	}

	/**
	 * For exec and batch directives, the number of the referenced 'dcl sql'; for a 'dcl sql'
	 * directive, its own number; otherwise -1.
	 */
	public int getStatementNumber()
	{
		if (m_dirStatementSql != null)
		{
			return m_dirStatementSql.getStatementNumber();
		}
		else
		{
			return m_entryOfStatement;
		}
	}

	public Directive getStatementDirective()
	{
		return m_dirStatementSql;
	}

	public boolean isPrepared()
	{
		return m_bPrepared;
	}

	/**
	 * Reads m_stmtSql directly, so it gives a result only on a 'dcl sql' directive; exec
	 * directives reach it through getStatementDirective().
	 */
	public String getSqlString()
	{
		return m_stmtSql.getStmtString();
	}

	public SqlStmt getSqlStmt()
	{
		return m_stmtSql;
	}

	public int getIsolationLevel()
	{
		return m_nIsolation;
	}

	public boolean getAutocommit()
	{
		return m_bAutoCommit;
	}

	public File getSqlFile()
	{
		return m_fileSql;
	}

	public int getCommand()
	{
		return m_nCommand;
	}

	/**
	 * Delegates to the referenced types directive when there is one. Otherwise it returns a fresh
	 * copy of the stored array, so callers cannot change it; null stays null.
	 */
	public int[] getStatementTypes()
	{
		if (m_dirStatementTypes != null)
		{
			return m_dirStatementTypes.getStatementTypes();
		}
		else
		{
			if (m_stmtTypes == null)
			{
				return m_stmtTypes;
			}
			else
			{
				int[] stmtTypes = new int[m_stmtTypes.length];
				System.arraycopy(m_stmtTypes, 0, stmtTypes, 0, m_stmtTypes.length);
				return stmtTypes;
			}
		}
	}

	/**
	 * Same resolution and copying as getStatementTypes, for the value strings.
	 */
	public String[] getStatementValues()
	{
		if (m_dirStatementValues != null)
		{
			return m_dirStatementValues.getStatementValues();
		}
		else
		{
			if (m_stmtValues == null)
			{
				return m_stmtValues;
			}
			else
			{
				String[] stmtValues = new String[m_stmtValues.length];
				System.arraycopy(m_stmtValues, 0, stmtValues, 0, m_stmtValues.length);
				return stmtValues;
			}
		}
	}

	public String getCatalog()
	{
		return m_sCatalogPattern;
	}

	public String getSchema()
	{
		return m_sSchemaPattern;
	}

	public String getTable()
	{
		return m_sTablePattern;
	}

	public String getTableType()
	{
		return m_sTableType;
	}

	public Directive getStatementTypesDirective()
	{
		return m_dirStatementTypes;
	}

	public Directive getStatementValuesDirective()
	{
		return m_dirStatementValues;
	}

	/**
	 * Returns this object's own 'dcl typ' entry number without delegating; -1 for other
	 * directives.
	 */
	public int getTypesNumber()
	{
		return m_entryOfTypes;
	}
}
