package norrabex.expr.tests;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.expr.ConditionExpression;
import norrabex.expr.ConversionTable;
import norrabex.expr.ConversionTableMap;
import norrabex.expr.DEMethod;
import norrabex.expr.ExprCodeGen;
import norrabex.expr.ExprCodeGenException;
import norrabex.expr.ExprConnection;
import norrabex.expr.ExprException;
import norrabex.expr.ExprHandler;
import norrabex.expr.ExprMessage;
import norrabex.expr.ExprMetadata;
import norrabex.expr.Expression;
import norrabex.expr.NameGenerator;
import norrabex.expr.ResultExpression;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.test.TextRowSource;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.util.Globals;

/** ExprTest is a test harness that allows as simulation of expression processing. At a high
 *  level, this is what is accomplished:
 *	1) Construct a table definition, maybe some joined tables, and servers in which they reside.
 *	2) Generate row data for the pipe using the above setup information.
 *	3) Create expressions (actually, strings become expressions); set the base table into the 
 *	   expression.
 *	4) Code generate the expressions.
 *	5) Using an expression handler, execute the expressions against the data, outputting
 *	   the values returned.
 *	
 */

public class ExprTest
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprTest.class);

	/**
	 * Used when no arguments are given; a single test-name argument replaces all three.
	 */
	private String m_sConditionFile = "ExprTestc.in";
	private String m_sResultFile 	= "ExprTestr.in";
	private String m_sDataFile 		= "ExprTestd.in";
	private String[]			m_arrCondStr = null;
	private String[]			m_arrResultStr = null;
	private int					m_nCurrentResult = 0;

	/**
	 * Keyed by the zero-based position of a result expression among the non-procedure entries of
	 * the result file, so key jj belongs to m_arrResultStr[jj].
	 */
	private HashMap<Integer, Column>	m_pTargetColumnList; 	// separately capture optional target column

	/**
	 * Number of DataRow objects loaded; it sizes m_arrRows and bounds the evaluation loop in main.
	 */
	private int					m_nRows = 0;
	private DataRow[]			m_arrRows = null;
	private ArrayList<String>	m_pProcList;
	private ArrayList<String>	m_ExprList;

	 // various metadata required to run the expression handler
	private final String	m_sModelName = "MyModel";
	private final String	m_sHostName = "LAKEVIEW";
	private final String	m_sServerName = "MyServer";
	private final String	m_sSchemaName = "DVTIM";
	private final String	m_sTableName = "FooBar";

	private OmniHost			m_Host = null;
	private int					m_nServerId = 0;
	private OmniServer			m_Server = null;

	private GdbcDatabaseTypes	m_dbmsTypes = null;
	private UserTable 			m_UserTable = null;
	private OmniMetaData		m_omniMetaData = null;

	/**
	 * Opened only when a single test name is given on the command line; null otherwise.
	 */
	BufferedWriter				m_fOutputTextFile = null;

	public ExprTest()
	{
		m_pTargetColumnList = new HashMap<Integer, Column>();
		m_pProcList			= new ArrayList<String>();
		m_ExprList			= new ArrayList<String>();
	}

	/** This method is the main driver for the test harness. All basic functions are executed,
	 *  including reading expression strings, generating and executing them, testing the Director
	 *  api, etc.
	 *  @param: args - unbounded strings passed into the request
	 *  @return: nothing
	 */
	public static void main(final String[] args)
	{	  
		final ExprTest tester = new ExprTest();

		// initialize expression test harness, all resources, etc.
		if (!tester.initializeTestHarness())
			return;

		LOG.info("Begin Expression Test Harness - ExprTest.");

		// process any runtime optional args
		if (!tester.processArgs(args))
			return;

		// fabricate a table construction typical of GDBC sources, as well as the associated
		// server metadata
		if (!tester.constructMetadata())
			return;

		// only allow expressions from a user to be read from external input files;
		// procedures are pulled out of the list and stored separately
		if (!tester.readExpressionStrings())
		{
			LOG.error("Reading expression strings input files failed.");
			return;
		}

		// get our source table and source server referenced by the pipe records
		final UserTable pUserTable = tester.getSourceTable();
		tester.getSourceServer();

		// create the number and type of expressions we will be evaluating from the condition
		// and result expression strings read from the input files
		final Expression[] arrExpr = tester.createExpressions();

		// define and implant the expression test harness conversion table
		tester.createConversionTable();

		// create the data rows used to evaluate the expressions; if loadDataRows fails,
		// then it has already written an error message
		if (!tester.loadDataRows(tester.m_sDataFile))
			return;

		// collect any procedures that were separated out while reading the expression files
		final String[] arrProcExprs = tester.getProcedures();

		// generate code for both the procedures and expressions
		if (!tester.generateExpressions(arrExpr, arrProcExprs))
			return;

		String retValue = null;
		String rowType;

		final ExprConnection server = null;

		// evaluate each expression passing it the current record operating against
		LOG.info("Evaluating " + arrExpr.length + " expressions for each of " + tester.m_nRows + " data rows.");

		for (int rr = 0; rr < tester.m_nRows; rr++)
		{
			rowType = "<UNSUPPORTED>"; // just initalize

			// The checks are not exclusive; if more than one flag were set, the last match names
			// the row.
			if (tester.m_arrRows[rr].isInsert())
				rowType = "INSERT";
			if (tester.m_arrRows[rr].isUpdate())
				rowType = "UPDATE";
			if (tester.m_arrRows[rr].isDelete())
				rowType = "DELETE";

			LOG.debug("PROCESSING ROW number " + (rr + 1) + " - type is " + rowType + " . . .");

			// evaluate all expressions using the provided single row
			for (Expression expression : arrExpr)
			{
				// For UPDATE rows the value returned is the one computed for the NEW image.
				retValue = tester.executeExpression(expression, tester.m_arrRows[rr]);
				tester.outputExpressionData(expression.getExprString(), tester.m_arrRows[rr], retValue);
			}
		}

		// terminate writing to output text file
		tester.closeOutputFile();

		LOG.info("Construct metadata to be used by the Director API . . .");

		// generate our table metadata for the row source used to test the Director API
		final String[] tableMetadata = pUserTable.constructUserTableStringArray('\t');
		tester.testDirectorAPI(tableMetadata);

		LOG.info("End ExprTest.");
	}

	/** Process input arguments from the command line.
	 *  @param: args - unbounded strings passed into the request
	 *  @return: boolean status
	 */
	private boolean processArgs(final String[] args)
	{
		// no arguments: just use the defaults
		if (args.length == 0)
			return true;

		// args[0] exists here because the empty case returned above. More than three arguments, or
		// "?" first, prints usage and ends the run.
		if (args.length > 3 || args[0].compareTo("?") == 0)
		{
			System.out.println("TO RUN, ENTER: java omni.ExprTest <conditions file> <result expressions file>  <row data file>");
			return false;
		}

		// determine the expression data file names given on the command line
		// --- if 3 arg's are given, all three files are specified; with 2 arg's, the condition
		//     and result files are specified
		//     - if 1 arg is given, then a single test name is provided named like "ExprTest_join"
		//       which then is suffixed with "c", "r", and "d" to form a complete filename
		final String test;
		if (args.length == 3)
		{
			m_sConditionFile = args[0];
			m_sResultFile = args[1];
			m_sDataFile = args[2];
		}
		else if (args.length == 2)
		{
			m_sConditionFile = args[0];
			m_sResultFile = args[1];
		}
		else
		{
			// Example: "ExprTest_join" yields ExprTest_joinc.in, ExprTest_joinr.in,
			// ExprTest_joind.in and output file ExprTest_join.txt.
			test = args[0];
			LOG.info("Processing expression test named (" + test + ").");
			m_sConditionFile = test + "c.in";
			m_sResultFile = test + "r.in";
			m_sDataFile = test + "d.in";
			// openOutputFile throws on failure, which ends main.
			openOutputFile(test);
		}

		return true;
	}

	/** Perform the setup of the expression test program including logging via log4j and 
	 *  initializing Omni's resources.
	 */
	public boolean initializeTestHarness()
	{
		// initialize Omni's logging facility
		OmniLogger.initializeLogger("exprtest.log", "norrabex/msg/log4jET.properties");
		// Debug logging is on so per-row and per-expression debug output reaches the log.
		OmniLogger.setDebugLogging();

		// initialize Omni's ResourceManager
		return (Globals.initializeResources());
	}
	
	/** Create metadata for a table from a fixed set of in-memory column definitions.
	 *  @param: schema_name - schema of the table
	 *  @param: table_name - name of the table
	 *  @return: new created UserTable
	 */

	private UserTable createTable(
			final String schema_name,
			final String table_name)
	{
		// define columns for the table
		ArrayList<Column>	columns = new ArrayList<Column>();
		Column 				column;
		
		// Column numbers run 1 to 13 in list order; createTestRow assigns values by this same
		// position.
		column = new Column("C1", 1, (short) 4, 4,    5,  0, false, "", false);
		columns.add(column);
		column = new Column("C2", 2, (short) 5, 2,    4,  0, true, "", false);
		columns.add(column);
		column = new Column("C3", 3, (short) 1, 6, 	  3,  0, true, "", false);
		columns.add(column);
		column = new Column("C4", 4, (short) 2004, 32000, -1, 0, true, "", false);
		columns.add(column);
		column = new Column("C5", 5, (short) 12,20,     2,  0, false, "", false);
		columns.add(column);
		column = new Column("C6", 6, (short) 3, 5,     1,  2, false, "", false);
		columns.add(column);
		column = new Column("C7", 7, (short) 6, 32,    0,  0, false, "", false);
		columns.add(column);

		column = new Column("Ctime",       8,  (short) 92,  8,     0,  0, true, "", false);
		columns.add(column);
		column = new Column("Cdate",       9,  (short) 91,  10,    0,  0, true, "", false);
		columns.add(column);
		column = new Column("Ctimestamp", 10, (short) 93, 26,      0,  0, true, "", false);
		columns.add(column);
		column = new Column("Cbinary",    11, (short) -2, 10,      0,  0, true, "", false);
		columns.add(column);
		// A column name made of non-ASCII characters, the kind of text \i escapes produce.
		String dblByte = "\u3050\u3051\u3052\u3053";
		column = new Column(dblByte, 12, (short) 12, 30, 0,  0, true, "", false);
		columns.add(column);

		column = new Column("Cdec",        13, (short) 3, 9, 0,  2, true, "", false);
		columns.add(column);

		// create table definition from this column list
		final TableDefinition tableDef = new TableDefinition("", columns);

		// create table object from this table definition
		final UserTable table = new DBMSUserTable(null, schema_name, table_name, tableDef, "", 
									"", 0, 1, null, 0);

		// return the newly created table object to caller
		return(table);
	}

	/** Create a joined table and add it to the given table.
	 *  @param: the table to create a joined table for
	 */
	private void addJoinTable(final UserTable table)
	{
		// construct join table
		final ArrayList<Column> join_columns = new ArrayList<Column>();
		// part_no has the same type code and length as C3, the base column it is joined on below.
		Column column = new Column("part_no", 1, (short) 1, 6, 1, 0, true, "", false);
		join_columns.add(column);
		column = new Column("part_desc", 2, (short) 12, 40, 2, 0, false, "", false);
		join_columns.add(column);
		column = new Column("part_qty", 3, (short) 4, 4,    3, 0, true, "", false);
		join_columns.add(column);		
		final TableDefinition JoinTableDef = new TableDefinition("", join_columns);		
		final JoinedTable join_table = new JoinedTable("", "dvtim", "parts", JoinTableDef, "CorrId");

	   	// Add join columns
		join_table.AddJoinColumn("C3", "part_no");

		// add join table to main table
		table.AddJoinedTable(join_table);
	}


	/** 
	 * Implant/synthesize a conversion table and register it for use by the expressions.
	 */

	private void createConversionTable()   
	{
		// Expressions reach this table through ConversionTableMap under the name "State Codes".
		final String sTableName = "State Codes";
		final ConversionTable mapStateTable = new ConversionTable(sTableName, 1, 1, false);
		mapStateTable.add("MA", "Massachusetts");
		mapStateTable.add("NY", "New York");
		mapStateTable.add("ME", "Maine");
		mapStateTable.add("RI", "Rhode Island");
		mapStateTable.add("NH", "New Hampshilre");
		ConversionTableMap.addConversionTable(sTableName, mapStateTable);
	}


	/** 
	 * Manually construct a host, server and table; in a nutshell, we make something up.
	 */

	public boolean constructMetadata()
	{

		// fabricate a server object
		m_Host = new OmniHost("LakeviewL", m_sHostName, "LakeviewID", "127.0.0.0", 2000);
		// Server id 99 is also stamped on created rows and transactions, and loadMetadata uses it
		// to look up the server.
		m_nServerId = 99;
		m_Server = new OmniServer(m_sServerName, 1, "type", "sSID", null, "sRegConnect", "sASPGrpName", "sVersion", "sDriver");
		m_dbmsTypes = GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();

		// construct the table object and its columns
		m_UserTable = createTable(m_sSchemaName, m_sTableName);

		return(true);
	}

	/**
	 * Total number of condition and result expressions requested of the test harness.
	 */

	private int getNumberOfExprs()
	{
		// Both arrays must be non-null; readExpressionStrings, setResultExpression and
		// setGateExpression each leave both set.
		return(m_arrCondStr.length+m_arrResultStr.length);
	}

	/** 
	 *  Return the source table already constructed for use in expressions. 
	 */

	private UserTable getSourceTable()
	{
		return(m_UserTable);
	}

	/** 
	 *  Return the server on which the table above resides. 
	 */

	private OmniServer getSourceServer()
	{
		return(m_Server);
	}

	/** Create array of expressions given the condition and result expression strings
	 *  read by this test framework.
	 *  @return: initialized array of Expressions, all with their table reference set
	 */

	public Expression[] createExpressions()
	{
		final int	num_strs = getNumberOfExprs();
		final Expression[] arrExpr = new Expression[num_strs];

		// create the same number of expressions as there were strings
		int mm = 0;
		// mm keeps running across both loops, so result expression jj lands at
		// arrExpr[m_arrCondStr.length + jj]. With 3 conditions, result 0 is at index 3.
		for (int jj = 0; jj < m_arrCondStr.length; jj++, mm++)
{
  
			arrExpr[mm] = new ConditionExpression(m_arrCondStr[jj]);

			// set table reference in each expression
			arrExpr[mm].setSrcTable(m_UserTable);
			
			// set the server relative to the table
			arrExpr[mm].setSrcServer(m_Server);
			
			// tell the expression to treat everything as a pure expression 
			// rather than an actual pipe expression (aid with unit testing)
			arrExpr[mm].setTestHarness(true);
			
		}
		for (int jj = 0; jj < m_arrResultStr.length; jj++, mm++)
		{
			// The key is jj, not mm, because target columns are keyed by position within the
			// result strings.
			final Column target = m_pTargetColumnList.get(jj);
			if(target == null)
			{	
				// An empty Column is set when no target was given, so executeExpression always
				// finds a non-null target column to read.
				arrExpr[mm] = new ResultExpression(m_arrResultStr[jj]);
				((ResultExpression) arrExpr[mm]).setTargetColumn(new Column());
			}
			else
			{
				LOG.debug("TargetColumn="+target.getColumnName()+"("+jj+")");
				arrExpr[mm] = new ResultExpression(m_arrResultStr[jj], target);
			}
			
			((ResultExpression) arrExpr[mm]).setTgtTable(new DBMSUserTable());
			((ResultExpression) arrExpr[mm]).setTgtServer(m_Server);
			arrExpr[mm].setSrcTable(m_UserTable);
			arrExpr[mm].setSrcServer(m_Server);
			arrExpr[mm].setTestHarness(true);
		}
		return (arrExpr);
	}
	
	/**
	 * Collects result strings one call at a time. The call with last set builds m_arrResultStr and
	 * empties m_arrCondStr, so getNumberOfExprs has two arrays to add. Both setters append to the
	 * same list, so mixing them puts both kinds into one array.
	 */
	public void setResultExpression(final String expr,final boolean last)
	{
    	m_ExprList.add(expr);
		if(last)
		{
    		final int nSize = m_ExprList.size();
    		m_arrResultStr = new String[nSize];
    		m_arrResultStr = m_ExprList.toArray(m_arrResultStr);
    		m_arrCondStr=new String[0];
		}
	}
	
	/**
	 * Mirror of setResultExpression: the last call builds m_arrCondStr and empties m_arrResultStr.
	 */
	public void setGateExpression(final String expr,final boolean last)
	{
    	m_ExprList.add(expr);
    	if(last)
    	{
			final int nSize = m_ExprList.size();
			m_arrCondStr = new String[nSize];
			m_arrCondStr = m_ExprList.toArray(m_arrCondStr);
			m_arrResultStr=new String[0];
    	}
	}
	
	private String[] getProcedures()
	{
		// Null, not an empty array, when no procedures were read.
		String[] arrProcExprs = null;
		
		if (m_pProcList.size() != 0)
		{
			arrProcExprs = new String[m_pProcList.size()];
			arrProcExprs = m_pProcList.toArray(arrProcExprs);
		}
		return arrProcExprs;
	}

	/** Generate code for all stored procedures and expressions provided.
	 *	@param: arrExpr		- array of expressions
	 *	@param: arrProcExprs- array of procedures
	 *  @return: boolean - generation status (new method called within)
	 */

	public boolean generateExpressions(final Expression[] arrExpr, 
										  final String[] arrProcExprs)
	{
		final NameGenerator	 helper = new NameGenerator(m_Host, m_sModelName, "10", "2004-01-01 01:01:01", true);
		final ExprCodeGen generator = new ExprCodeGen(helper, true);
		// generate Java code for the procedures (only if they existed from above check)
		try
		{
			// The handler must be initialized before either generation step. A failure here is the
			// only path that returns false.
			ExprHandler.initializeExprHandler();
		}
		catch (final ExprCodeGenException e1)
		{
			LOG.fatal("Expression handler failed to initialize.");
			return(false);
		}
		try
		{
			// A generation failure is only a warning; main still evaluates every expression
			// afterward.
			generator.generateProcs(arrProcExprs);
		}
		catch (final ExprCodeGenException e)
		{
			LOG.warn("Not all procedures were generated, but we will continue anyway.");
		}
		// Load the generated procedures into the VM memory
		loadProcClass();
	
		// generate Java code for the given expressions
		try
		{
			// Expression code is generated after the procedures class has been loaded into memory.
			generator.generateExprs(arrExpr);
		}
		catch (final ExprCodeGenException e)
		{
			LOG.warn("Not all expressions were generated, but we will continue anyway.");
		}

		// we no longer need the expression handler now that code has been generated
		ExprHandler.terminateExprHandler();

		// Returns true even when some procedures or expressions failed to generate.
		return (true);
	}
	/*
	 * Load the generated procedures class and its methods into memory.
	 */
	
	private boolean loadProcClass()
	{
		boolean bOK = false;
		LOG.logInfo("Loading the generated procedures class into memory.");
		try
		{
			// Example: model MyModel on host LAKEVIEW gives MyModel_Procs_LAKEVIEW.
			final String className = m_sModelName + "_Procs_" + m_sHostName;
			
			final Class<?> classObj = DEMethod.loadClass(className);
			DEMethod.loadClassMethods(className, classObj);
			bOK = true;
		}
		catch (final Exception except)
		{
			// Any exception, including a missing class, becomes this warning and a false return,
			// which generateExpressions does not check.
			LOG.logWarning("Procedures class not found; this is OK if no procedures were generated.");
		}
	
		return (bOK);
	}
	/** Execute an expression associated with the request per data row provided. The given data 
	 *	row contain columns set accordingly to emulate a "real" event.
	 *	@param: exprObj			- expression object (type condition or result)
	 *	@param: dataRow			- row being processed by the expression
	 *  @return: String value - result of method evaluation; indicates value or UNDEFINED
	 */

	public String executeExpression(final Expression exprObj, 
							 	    final DataRow    dataRow)
	{
		String strResult = null;
		// Operation codes compared here are 1 insert, 2 update and 3 delete. Any other code
		// evaluates nothing and returns null.
		final boolean isDELETE = (dataRow.getRowOperation() == DataRow.ROWOP_DELETE);
		final boolean isUPDATE = (dataRow.getRowOperation() == DataRow.ROWOP_UPDATE);
		final boolean isINSERT = (dataRow.getRowOperation() == DataRow.ROWOP_INSERT);
		String methodName = exprObj.getMethodName();
		if (methodName == null)
			methodName = "<UNDEFINED>";

		String rowValues;
		int nOLDorNEWvalue;

		// Pass 0 evaluates the OLD image (value 1) and pass 1 the NEW image (value 2).
		for (int image = 0; image < 2; image++)
		{
		    // image 0 = current/old, image 1 = new
		    if (image == 0)
		    {
		        // OLD value in dataRow for Updates/Deletes
				nOLDorNEWvalue = 1;
			    rowValues = "OLD";
		    }
		    else
		    {
		        // NEW value in dataRow for Updates/Inserts
		        nOLDorNEWvalue = 2;
			    rowValues = "NEW";
		    }

			if (exprObj.getExprType() == 1)
			{
				 // we have either a gate or WHERE clause expression to process
				final ConditionExpression expr = (ConditionExpression) exprObj;
		        // DELETE uses only the OLD image, INSERT only the NEW image, and UPDATE both. For
		        // UPDATE the NEW pass overwrites strResult, so the NEW result is returned.
		        if ((isDELETE && nOLDorNEWvalue == 1) ||
                    (isINSERT && nOLDorNEWvalue == 2) ||
 		    	    (isUPDATE && nOLDorNEWvalue == 1) ||
  		    	    (isUPDATE && nOLDorNEWvalue == 2))
 		        {
		            LOG.logInfo("=====> Processing "+rowValues+" values for method "+methodName);
					strResult = getConditionExprResult(expr, dataRow, nOLDorNEWvalue);
		        }				
			}
			else
			{
				// we have either a value-returning expression to process
				final ResultExpression expr = (ResultExpression) exprObj;
		        if ((isDELETE && nOLDorNEWvalue == 1) ||
                    (isINSERT && nOLDorNEWvalue == 2) ||
		    	    (isUPDATE && nOLDorNEWvalue == 1) ||
		    	    (isUPDATE && nOLDorNEWvalue == 2))
				{
		            LOG.logInfo("=====> Processing "+rowValues+" values for method "+methodName);
					final Column trgCol = expr.getTargetColumn();
					// Target metadata is logged only when the target column carries a name.
					if (trgCol.getColumnName() != null)	    		
					{
						try
						{
							LOG.logInfo("Target column was specified: type("+
									m_dbmsTypes.getStringFromJdbcType(trgCol.getJDBCType())+
									") len("+trgCol.getColumnLength()+") scale("+trgCol.getScale()+
									") nulls allowed("+trgCol.isNullAllowed()+
									")");
						}
						catch (final GdbcSqlException e)
						{
							e.printStackTrace();
						}
					}

					strResult = getResultExprResult(expr, dataRow, nOLDorNEWvalue);
				}								
			}
		}

		// Null when the row operation matched neither pass.
		return (strResult);
	}

	/** 
	 *  Execute a Condition expression; evaluate true/false/UNDEFINED 
	 */
	public String getConditionExprResult(final ConditionExpression exprObj, 
			                               final DataRow dataRow,
 								  		   int nOLDorNEWvalue)
	{
		boolean result = false;
		// invoke condition method
		try
		{
			// An ExprException is logged and result stays false; the reported value then depends
			// on isUndefined.
			result = exprObj.getResult(dataRow, nOLDorNEWvalue);
		}
		catch (final ExprException except)
		{
			LOG.debug("Error occurred:" + except.toString());
		}
		
		String strResult;
		// UNDEFINED takes precedence over the boolean value.
		if (exprObj.isUndefined())
		{
			LOG.logDebug("==> Calling condition method  for string: " + exprObj.getExprString());
			LOG.debug("Condition is UNDEFINED.");
			strResult = "UNDEFINED";
		}
		else
		{
			LOG.debug("Condition value = " + result);
 			strResult = (result) ? "true" : "false";
		}
	
		return (strResult);
	}

	/** 
	 *  Execute a Result expression; 
	 */
	public String getResultExprResult(final ResultExpression exprObj, 
            						final DataRow dataRow,
	  								int nOLDorNEWvalue)
	{
		ColumnValue   cresult = null;
		// invoke result method
		try
		{
			cresult = exprObj.getResult(dataRow, nOLDorNEWvalue);
		}
		catch (final ExprException except)
		{
			LOG.debug("Error occurred:" + except.toString());
		}
				// the value to output is either a value meaning successful execution
		// or UNDEFINED, meaning some problem occurred
		String out_str;
		// The cast requires a StringColumnValue or null; any other ColumnValue subclass throws
		// ClassCastException.
		final StringColumnValue result = (StringColumnValue)cresult;
		// A null result, from an exception or a skipped evaluation, reports <SKIPPED> unless the
		// expression is UNDEFINED.
		if (result != null)
		     out_str = result.getColumnValueString();
		else
			out_str = "<SKIPPED>";

		String strResult;
		if (exprObj.isUndefined())
		{
			LOG.debug("Result is UNDEFINED.");
			strResult = "UNDEFINED";
		}
		else
		{
			LOG.debug("Result Value = " + out_str);
			strResult = out_str;
		}	

		return (strResult);
	}

	/** 
	 *  With no SQL Refiner to produce DataRow objects, this will construct one based on the test
	 *  data on our input file
	 */
	public DataRow createTestRow(final String[] dataValues)
	{
		final String sReqName = "dumbReq";
		final DataRow dataRow = new DataRow("FooBar", 2, 
						1, dataValues.length, "dumbReq", m_nServerId);

		// set values into the row for column 2 ...
		StringColumnValue colValue;
		for (int ii = 0; ii < dataValues.length; ii++)
		{
			colValue = new StringColumnValue();
			// Only the exact lowercase text null makes a SQL null; any other text is stored as
			// given.
			if (dataValues[ii].equals("null"))
		    	colValue.setNull(true);
			else
				colValue.setColumnValue(dataValues[ii]);
			// Columns are 1-based, and values go under image 2, the same value executeExpression
			// passes for NEW.
			dataRow.setColumnValue(ii + 1, 2, colValue);
		}

		return(dataRow);
	}

	private void openOutputFile(final String testName)
	{
		final String fileName = testName + ".txt";
		// open output TEXT file for writing
		LOG.info("Open expression output file = " + fileName);
		try
		{
			m_fOutputTextFile = new BufferedWriter(new FileWriter(fileName));
		}
		catch (final IOException e)
		{
			LOG.error("Failed to open expression output file.", e);
			// A failed open ends the run through an unchecked exception rather than a false
			// return.
			throw new RuntimeException("Fatal error.");
		}
	}
	
	private void closeOutputFile()
	{
		try
		{
			if (m_fOutputTextFile != null)
			{
				LOG.info("Closing expression output file.");
				m_fOutputTextFile.close();
				// Nulling the field makes a second close a no-op.
				m_fOutputTextFile = null;
			}
		}
		catch (final IOException e)
		{
			LOG.error("Close of expression output file failed.", e);
		}
	}
		
	// write the expression, the row and its result to the output file, if one was opened
	private void outputExpressionData(final String exprText, final DataRow row, final String result)
	{
		if (m_fOutputTextFile == null)
			return;
		try
		{
			m_fOutputTextFile.write("Expression = " + exprText + "\n" + row + "\nResult = " + result + "\n\n");
		}
		catch (final IOException e)
		{
			LOG.error("Write to expression output file failed.", e);
		}
	}

	/**
     *  Load model metadata from the ModelRepository.
	 * 
	 *  Returns:
	 *      true:  Model successfully loaded and expression processing completed
	 *      false: Not loaded successfully or expression generation ERROR encountered.
	 *
     */

	private boolean loadMetadata()
	{
		boolean bSucceed = false;

		// instantiate the OmniMetaData singleton for this model
		try
		{
			m_omniMetaData = OmniMetaData.createInstance(m_sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
			final ModelInfo modelInfo = m_omniMetaData.getModelInfo();
			final Object[] model_info = new Object[3];
			model_info[0] = modelInfo.getModelName();
			model_info[1] = modelInfo.getModelVersion();
			model_info[2] = modelInfo.getModelTimeStamp();

			LOG.logInfo(omniMessages.validationDone(model_info));

			// Generate all the fully qualified 'catalog.schema.table' on which
			// expressions exist applied for poll definitions enabled in this model.
			m_omniMetaData.generateExpression();

			System.out.println("Expression processing completed.");
			bSucceed = true;
		}
		catch (final DupeInstanceException except)
		{
		    //-- can ignore as this test harness creates multiple instances
		    bSucceed = true;
			// A duplicate instance counts as success, and the existing singleton is used instead.
			System.out.println("Metadata instance of this model already exists (why?).");

			m_omniMetaData = OmniMetaData.getInstance();
		}
		catch (final OmniModelParseException | IOException modelExcept)
		{
			System.out.println("ERROR encountered processing the model. Reason="+modelExcept.toString());
		}
		catch (final DirectoryException e)
		{
			System.out.println("ERROR locating model. Reason: "+e.getMessage());
		}
		catch (final InterruptedException e)
		{
			System.out.println("INTERRUPTED while loading model");
		}
		catch (final ExprGenerateException e)
		{
			System.out.println("Error generating expressions. "+e.getMessage());
		}

		if (!bSucceed)
			return (false);

		// Replaces the server built by constructMetadata with the one the model holds for this id.
		m_Server = m_omniMetaData.getServer(m_nServerId);
		return (true);
	}

	/** Loads the data row array based on the data file given at startup; each record read is
	 *  used individually so long as they can be parsed and loaded.
	 *  @param: sFileName - data file
	 *  @return: boolean status - true if data file was parsed completely error-free
	 */

	private boolean loadDataRows(final String sFileName)
	{
		int nNumRows = 0;
		int nWritten = 0;
		LOG.info("Loading data from test file (" + sFileName + ").");
		final DataPipe refPipe = new SimpleDataPipe("exprPipe");
		boolean bOK = true;

		try
		{
			final TextRowSource parser = TextRowSource.getInstance(sFileName);
			
			boolean bEOF = false;
			RowWriter rowWriter = null;
			// When initialization fails, bOK is false, the loop never runs, and the null rowWriter
			// is never used.
			bOK = parser.initialize();
			if (!bOK)
			{
				LOG.error("Error initializing TextRowSource for the file " + sFileName);
			}
			else
			{
				// retrieve row writer of the pipe
				rowWriter = refPipe.getRowWriter();
			}

			while (bOK && !bEOF)
			{
				// read next row
				final Row row = parser.getNextRow();
				// Incremented before the null check, so the count includes the final null read; a
				// file of 4 rows logs 5.
				nNumRows++;
				if (row == null)
					break;

				// data row?
				if (row instanceof DataRow)
				{
					TextRowSource.displayDataRow((DataRow) row, nNumRows);

					// Only DataRow objects are counted, but every recognized row type is written
					// to the pipe.
					m_nRows++;
				}
				// EOF row?
				else if (row instanceof EOFRow)
				{
					TextRowSource.displayEOFRow((EOFRow) row, nNumRows);
				}
				// EOR row?
				else if (row instanceof EndRequestRow)
				{
					TextRowSource.displayEORRow((EndRequestRow) row, nNumRows);
				}
				// Resync row?
				else if (row instanceof ResyncRow)
				{
					TextRowSource.displayResyncRow((ResyncRow) row, nNumRows);
				}
				// broken channel row?
				else if (row instanceof BrokenChannelRow)
				{
					TextRowSource.displayBrokenChannelRow((BrokenChannelRow) row, nNumRows);
				}
				else
				{   
					// An unknown row type stops reading and fails the whole load.
					LOG.warn("Unrecognized Row object read from the file.");
					bOK = false;
					break;
				}
				
				// A refused write also stops reading and fails the load.
				if (!rowWriter.writeRow(row))
				{
					bOK = false;
					break;
				}

				nWritten++;
			} // end while
			
			// close text file
			parser.close();
			LOG.debug("Test records successfully parsed = " + nNumRows + '.');
			LOG.debug("Test data rows successfully loaded = " + m_nRows + '.');

			// allocate array to hold all the DataRow's from the file
			m_arrRows = new DataRow[m_nRows];
			// retrieve the data rows from the reader of the pipe
			final RowReader rowReader = refPipe.getRowReader();
			for(int ii=0; ii < m_nRows; ii++)
			{
				// These reads take the first m_nRows rows of the pipe as DataRows. In the data
				// file, every data row must therefore come before any EOF, end-request, resync or
				// broken-channel row.
				m_arrRows[ii] = (DataRow) rowReader.readRow(0L);
				LOG.logInfo("--- DUMP DATA ROW --- " + m_arrRows[ii].toString());
			}

			LOG.info("Test data rows successfully set into memory.");

		}
		catch (final RowSourceException | BrokenChannelException | InterruptedException e)
		{
			LOG.error(e.toString(), e);
			bOK = false;
		}
		// Any parse or pipe error is fatal; main stops on a false return.
		if (!bOK)
			LOG.fatal("Error in test data; program will end.");
		return(bOK);
	}

	/** Mock up a transaction header for the DataRow passed to this method.
	 *  @param: an instantiated DataRow
	 *  @param: the sequence order number of this transaction
	 */

	private void setTransInfo(final DataRow row, int seq)
	{
		final String timeStamp = "20020315120101";
		final String commitTime = timeStamp + "200100";
		// Example: seq 7 appends "123", "7" and "00" to the timestamp. A two-digit seq makes the
		// string one character longer, so row times have a fixed width only for single-digit seq.
		final String rowTime = timeStamp + "123" + seq + "00";
		final Transaction trans = new Transaction("987654321", m_nServerId, commitTime);
		trans.setTransactionUserName("MRUSER");
		final TransactionRow tranInfo = new TransactionRow(trans, seq, null, rowTime, rowTime);
		row.setTransactionInfo(tranInfo);
	}

	/** Open and read (into memory) all records from the condition and result expression files.
	 *  @return: boolean status - true if any expressions were read successfully
	 */

	private boolean readExpressionStrings()
	{
		BufferedReader conditionFile = null;
		BufferedReader resultFile = null;
		boolean bOK = true;

		// open expression data text file for reading
		LOG.info("Open condition strings file = " + m_sConditionFile);
		try
		{
			conditionFile = new BufferedReader(new FileReader(m_sConditionFile));
		}
		catch (final IOException e)
		{
			LOG.error("Failed to open condition expressions file.", e);
			bOK = false;
		}
		if (!bOK)
			return (false);

		LOG.info("Open result expressions file = " + m_sResultFile);
		try
		{
			resultFile = new BufferedReader(new FileReader(m_sResultFile));
		}
		catch (final IOException e)
		{
			LOG.error("Failed to open result expressions file.", e);
			bOK = false;
		}
		if (!bOK)
			return (false);

		LOG.info("Both files opened OK!");

		// traverse condition expressions input file reading in one condition expression
		// each time, including any spanning multiple lines (i.e. procedures)
		final ArrayList<String> pStringsList = new ArrayList<String>(300);

		try
		{
			String expression;
			while (true)
			{
			    expression = readExpression(conditionFile);
				if (expression == null)
				{
					conditionFile.close();
					break;
				}
				else
				{
				    // not a procedure?
				    if (!isProcedure(expression))
					{
				        pStringsList.add(expression);
					}
				}
			}
		}
		catch (final IOException e)
		{
			LOG.error("Error while reading condition expressions file.", e);
			bOK = false;
		}
		if (!bOK)
			return (false);

		// convert collection to an array
		int nSize = pStringsList.size();
		LOG.debug("Condition strings read = " + nSize);
		m_arrCondStr = new String[nSize];
		m_arrCondStr = pStringsList.toArray(m_arrCondStr);
		if (m_arrCondStr.length == 0)
			LOG.warn("Condition expressions input file contain no data.");
		pStringsList.clear();

		// Sadly, a replication of code above for result string file :( 

		// traverse result expressions input file reading in one result expression
		// each time, including any spanning multiple lines (i.e. procedures)
		try
		{
			String expression;
			while (true)
			{
			    expression = readExpression(resultFile);
				if (expression == null)
				{
					resultFile.close();
					break;
				}
				else
				{
					// Counted before isProcedure and undone for procedures, so m_nCurrentResult
					// always equals the number of result expressions kept so far. A '#' target
					// read during the next readExpression call is stored under that value, which
					// is the zero-based index that expression gets in m_arrResultStr.
					m_nCurrentResult++;
				    // not a procedure?
				    if (!isProcedure(expression))
					{
				        pStringsList.add(expression);
					}
				    else
				    	m_nCurrentResult--;
				}
			}
		}
		catch (final IOException e)
		{
			LOG.error("Error reading result expressions file.", e);
			bOK = false;
		}
		if (!bOK)
			return (false);

		// convert collection to an array
		nSize = pStringsList.size();
	    LOG.debug("Result    strings read = " + nSize);
	    LOG.debug("Associated target cols = " + m_pTargetColumnList.size());

		m_arrResultStr = new String[nSize];
		m_arrResultStr = pStringsList.toArray(m_arrResultStr);
		if (m_arrResultStr.length == 0)
			LOG.warn("Result expressions input file contain no data.");
		// Both files empty is the only content condition that fails; one empty file is just a
		// warning.
		if ((m_arrCondStr.length == 0) && (m_arrResultStr.length == 0))
		{
			LOG.info("No input data to process.");
			return (false);
		}
		LOG.info("Both files processed successfully!");

		pStringsList.clear();
		return (true);
	}

	/** 
     * Read and return either completely the next single row expression or an entire procedure
	 */
	private String readExpression(final BufferedReader pInputFile)
	{
		// An expression ends at a line containing ';'. Once "begin" or "procedure" appears, in all
		// lower or all upper case, lines are joined with single spaces until one contains "end;"
		// or "END;". Example: "procedure p", "begin", "x := 1;", "end;" become one string, because
		// the ';' on the third line does not end a procedure.
		boolean bComplex = false, bEnd = false;
		StringBuffer sExpr = null;
		String line = null;

		do
		{
			try
			{
				 // read one line from existing file
			    line = pInputFile.readLine();
			    // bEnd can only be true here after a read error, and the line just read is then
			    // discarded.
			    if (bEnd)
			    	break;

			    if (line == null)
			    	break;
    
			    // Blank lines are skipped; continue goes to the loop test, which holds because the
			    // line is non-null.
			    if (line.length() == 0)
			    	continue;

			    // check for a target column associated with the expression
			    if (line.charAt(0) == '#')
			    	line = extractTargetColumn(line);
			}
			catch (final IOException e)
			{
				LOG.error("Error reading expressions data file.", e);
			    bEnd = true;
			}
			catch (final IndexOutOfBoundsException except)
			{
				LOG.error("Error indexing into a expression data line.", except);
			    bEnd = true;
			}

		    // search for beginning and ending of a procedure to determine whether to
		    // continue concatenating lines into a single expression
		    line = parseUnicodeCharacters(line);
    
			// Matching is by substring, so any word containing begin or procedure also starts a
			// procedure, while mixed case such as "Begin" does not.
			if (line.contains("begin") || line.contains("procedure"))
		    	bComplex = true;
			if (line.contains("BEGIN") || line.contains("PROCEDURE"))
		    	bComplex = true;

		    if (bComplex)
		    {
				if (line.contains("end;"))
		    		bEnd = true;
				if (line.contains("END;"))
		    		bEnd = true;
		    }
		    else
		    {
			if (line.contains(";"))
			    bEnd = true;
		    }

		    // check if we have seen a procedure/expression already
			if (sExpr == null)
		    	sExpr = new StringBuffer(line);
		    else
	     	{
			    // concatenate current line to complete expression
		    	sExpr.append(" ");
			    sExpr.append(line);
	     	}
    
			if (bEnd)
		    	return (sExpr.toString());
		}
		while (line != null);
    
		// If end of file comes before a terminating line, the method returns null and drops any
		// partial text. The caller treats null as end of input.
		if (line == null)
			return (null);

		return (sExpr.toString());
	}

	// Replace escaped Unicode characters; each wide character is written as a backslash and
	// a lowercase letter i followed by its 16-bit value as 4 hex digits
	private String parseUnicodeCharacters(final String exprLine)
	{
		int nIx;
		StringBuffer converted = new StringBuffer(exprLine);

		// parse out Unicode values from the string; the escape sequence looks like:
		//      \innnn
		// where n is a value between 0 and 9 or A-F in hex value
		while ((nIx = converted.indexOf("\\i")) >= 0)

		{
			// Example: "C5 = '\i0041';" becomes "C5 = 'A';".
			LOG.logInfo("Located an escaped Unicode character=" +
				converted.substring(nIx, nIx + 6));

			String uniValue = null;
			try
			{
				// convert 4 characters into a Unicode value
				uniValue = converted.substring(nIx + 2, nIx + 2 + 4);
				// A non-hex character among the four digits ends the run with an unchecked
				// exception.
				final int codepoint = Integer.parseInt(uniValue, 16);
				char cCodepoint = (char) codepoint; // from int representation to char
    
				// delete the escaped sequence and modify the string buffer
				converted.delete(nIx, nIx + 2 + 4);
				// Each pass searches from the start again, so a replacement character that forms a
				// new \i escape with its neighbours is expanded too.
				converted.insert(nIx, cCodepoint);
			}
			catch (final NumberFormatException e)
			{
				LOG.logError("Invalid Unicode character (" + uniValue + "); " + e.getMessage());
				throw new RuntimeException("Fatal error.");
			}

			// look for another unicode string character
			converted = new StringBuffer(converted.toString());
		}

		return converted.toString();
	}
	
	/** 
     * Extract optional (and possibly ignored) column metadata from an optimized result 
	 * expression data line read in from file.
	 */
	private String extractTargetColumn(final String line)
	{
		// use '#' as the token to separate the expression from column metadata
		// (expression does not contain the '#')
		String expr_line = null;

		StringBuffer trg_data;
		// StringTokenizer drops empty tokens, so "#data#expr" yields the column data as the first
		// token and the expression as the second.
		final StringTokenizer parse = new StringTokenizer(line, "#");

		// need 2 tokens, the column data and the expression
		String target = null;
		// Tokens are consumed in pairs. With an odd count the second nextToken throws and parsing
		// fails; with more than two, only the last pair is kept.
		while (parse.hasMoreTokens())
		{
			try
			{
				target = parse.nextToken();
				expr_line = parse.nextToken();
			}
			catch (final NoSuchElementException except)
			{
				throw new RuntimeException("ERROR parsing target column metadata.");
			}
		}

		// replace each backslash with a tab and parse out prepared column data string
		final int len = target.length();
		 trg_data = new StringBuffer(target);
		for (int ii=0; ii<len; ii++)
		{
			try
			{
				// Backslashes separate column fields in the file. They become tabs so the split
				// below, on char 9 (tab), yields the fields: "C9\12\30" gives "C9", "12" and "30".
				if (trg_data.charAt(ii) == '\\')
					trg_data.setCharAt(ii, '\t');
			}
			catch (final IndexOutOfBoundsException except)
			{
				throw new RuntimeException("ERROR preparing target column metadata.");
			}
		}

		// construct a column object from this parsed data
		final String[] tokens = new String(trg_data).split(new String(new char[]{9}));
		final Column column = ExprHandler.constructColumnObject(tokens, 0, 1);
		if (column != null)
		{
			// Stored under the index of the result expression being read. This matches jj in
			// createExpressions and testDirectorAPI; while the condition file is read the counter
			// is still zero.
			m_pTargetColumnList.put(m_nCurrentResult, column);
		}
		else
		{
			LOG.error("Parsing error reading optional ('#') target column metadata: " + line);
			// A column that cannot be built ends the run through an unchecked exception.
			throw new RuntimeException("ERROR: column construction failed.");
		}

		// return the single expression remaining after parsing out the data
		return (expr_line);
	}
	
	/**
	 * Check if the expression read by readExpression is a Procedure.
	 * If yes store it in a seperate list.
	 */
	
	private boolean isProcedure(final String expression)
	{
		// Ten characters or fewer is never a procedure, not even "procedure" alone. Otherwise the
		// first nine characters are compared case-insensitively, so "PROCEDURE p1;" qualifies.
		if (expression.length() <= 10)
		    return false;
	    try
		{
		    if (!expression.substring(0, 9).equalsIgnoreCase("procedure"))
	            return false;
	        LOG.info("Detected a Procedure and saving in a separate list!");
		    // Kept out of the expression arrays; generateExpressions and testDirectorAPI take
		    // procedures from this list.
		    m_pProcList.add(expression);
		    return true;
		}
		catch (final IndexOutOfBoundsException except)
		{
			LOG.error("Indexing into an expression to check for a procedure.", except);
		    return false;
		}
	}

	/** Test the Director's API by validating the procedures, condition and result expressions
	 *  against the given table metadata.
	 *  @param: DirectorMetadata - table metadata used to validate the expressions
	 *  @return: nothing currently..
	 */

	private void testDirectorAPI(final String[] DirectorMetadata)
	{
		LOG.info("***************************************************************");
		LOG.info("Test Director's API . . .");

		// A non-empty return holds the error text; an empty one means the handler initialized.
		String out = ExprHandler.initializeExprHandlerForDir(true);
		if (out.length() != 0)
		{
			LOG.error("The expression handler did not initialize; errors follow:" + out);
			return;
		}

		// check the list to see if any procedures exist; if not, then save work by
		// not calling procedure-oriented code 
		final int numProcs = m_pProcList.size();
		if (numProcs > 0)
		{
			LOG.debug("Procedures defined in this test = " + numProcs);

			String[] procs = new String[numProcs];
			procs = m_pProcList.toArray(procs);
			out = ExprHandler.generateProcedures(m_sModelName, procs);
			if (out.length() > 0)
				LOG.debug("Messages issued during procedure processing follow:" + out);

			LOG.info("End generating existing procedures");
		}

		// test gate condition expressions 
		LOG.info("Test gate condition expressions . . .");

		for (final String s : m_arrCondStr)
		{
			// 'G' validates a gate condition, with no target column metadata.
			out = ExprHandler.validateExpression(s, 'G', DirectorMetadata, null);
			if (ExprHandler.isExprOK(out))
				LOG.info("No errors encountered!");
			else
			{
				// Output that is not OK is logged as a warning when it holds only warnings,
				// otherwise as an error; neither stops the loop.
				final String warnings = ExprMessage.isWarningsOnly(out);
				if (warnings != null)
					LOG.warn(warnings);
				else
				    LOG.error(out);
			}
		}

		// test result column expressions
		LOG.info("Test result column expressions . . .");

		// get any target column associated with the result expression if this is an optimized set
		for(int jj = 0; jj < m_arrResultStr.length; jj++)
		{
			String colMetadata   = null;
			// colMetadata stays null unless isColumnValid accepts the column stored for this
			// result index.
			final Column trgCol = m_pTargetColumnList.get(jj);
			if (ExprMetadata.isColumnValid(trgCol))
			{
				LOG.debug("Found associated target column object = " + trgCol.getColumnName());
				final StringBuffer sColumn = new StringBuffer();
				trgCol.constructColumnString(sColumn, '\t');
				colMetadata = sColumn.toString();
			}

			out = ExprHandler.validateExpression(m_arrResultStr[jj], 'R', DirectorMetadata, colMetadata);
			if (ExprHandler.isExprOK(out))
				LOG.info("No errors encountered!");
			else 
			{
				final String warnings = ExprMessage.isWarningsOnly(out);
				if (warnings != null)
					LOG.warn(warnings);
				else
				    LOG.error(out);
			}
		}

		ExprHandler.terminateExprHandler();
	}

}
