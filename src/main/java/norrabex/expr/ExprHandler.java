package norrabex.expr;

import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;

import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

 /**
 * The methods in this class will validate and generate the code necessary
 * to expose the existing client procedures externally. It also sets up the message
 * system for Expressions and will perform a check on the expression for syntax, semantic,
 * and internal problems.  
 * All validation errors and warnings are returned as a string.
 */

public class ExprHandler
{
	
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   public static OmniLogger  LOG = null;

   // Initialized the first time we validate an expression
   static boolean	 m_bInitialized = false;
   static boolean    m_bReinit = false;
   static boolean    m_bStartedByTest = false;
   static String     m_sModelName = null;
   static StringBuffer m_sMessages = new StringBuffer();

   /**
    * Output stream for messages.
    */
   static PrintStream m_strOutput = null;

   /**
    * The character delimiting the fields of the metadata strings and of the
    * column references appended to the validation messages.
    */
   public static final char DELIMITER = '\t';

   /**
    * This is a marker used for identifying the beginning of purely
    * informational messages in which individual columns are explicitly
    * delimited and should be available if requested, but should
    * not be shown to Omni users by default.
    */
   final static String COLUMN_REFS = DELIMITER + "<_COLUMNS_>";

   static boolean	 m_bDebug = false;


   /**
    * Constructor is private because we want this class to only contain
    * static methods that are accessed via the class name.
    */
   private ExprHandler() { }

   /**
    * This validates and builds code to call existing client procedures directly.
    * @param sModelName The name of the model to which this procedure belongs.
    * @param arrProcedures An array of strings where each string is a full procedure definition.
    * @return Returns an empty string if the code generation was fine, and a string containing
    * all messages otherwise.  (This may just be warnings.)
	*/ 
   public static String generateProcedures(String sModelName, String[] arrProcedures) 
   {
      ArrayList<String> proclist = new ArrayList<String>(); 
      // Do this under a try/catch block to prevent errors from propagating back
      try 
      {
         // Initialize the expression handler
         if (!m_bInitialized) {
            // A non-empty result is an error text and is returned as is. The handler then stays
            // uninitialized, so the next call tries again.
            String sOutput = initializeExprHandlerForDir();
            if (sOutput.length() != 0)
            	return sOutput;
            m_bInitialized = true;
         }

         LOG.logInfo("Generating existing client procedure expressions for model " + sModelName);
         // m_sModelName is static and stays set after this call. validateExpression logs it and
         // passes it to processProcedure for 'C' expressions.
         m_sModelName = sModelName;

		 for(String sExprStr : arrProcedures)
		 {
			// Each procedure is validated on its own as type 'C' with no table metadata, and a
			// failure does not stop the loop.
			String messages = validateExpression(sExprStr, 'C', null, null);
            // A procedure whose validation left only warnings is rejected too. That output starts
            // with the warnings-only flag rather than COLUMN_REFS. Only output that is empty or
            // starts with COLUMN_REFS passes isExprOK.
            if (ExprHandler.isExprOK(messages))
               proclist.add(sExprStr);
			else {
				// Only failing procedures contribute text. Their outputs are concatenated in input
				// order with no separator added here.
				addMessages(messages);
			 	LOG.info("ERROR validating user proc:"+messages);
		   	}
  		 }
		 // The result is "" when every procedure passed. Clearing the buffer makes the next call
		 // start empty.
		 String sOutput = outputMessages();
         clearMessages();
		 return sOutput;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return "Exception in generateProcedures:" +
             e.getMessage();
      }
	}

   /**
    * This deletes a procedure for an existing client procedure that has been 
    * published.
    * @param sModelName The name of the model to which this procedure belongs.
    * @param sProcName The name of the procedure to delete.
    */ 
   public static String deleteProcedure(String sModelName, String sProcName)
   {
	  // The return value is always "".
	  ProcedureExpression.deleteProcedure(sProcName);
      return "";
   }

   /**
    * This is a public method that will be called to 
    * parse the given expression and log any errors, warnings, or information
    * messages which occur.  Expressions of type 'G' are Expression
    * conditions, 'R' Expression column results, and 'C' Expression client procedures.
	* @param sExpression A string containing the expression to parse.
    * @param type A character specifying the type of expression parsed.
	* @param sTableMetadata An array of strings containing the metadata for the the expression.
	* @param sTrgColMetadata A strings containing the metadata for the target column of an expression of type 'R'.
    * @return Returns an empty string if the validation was fine, and a string containing
    * all messages otherwise.  (This may just be warnings.)
	*/ 
	public static String validateExpression(String sExpression, char type,
                           					String[] sTableMetadata, String sTrgColMetadata)
	{ 
		String sOut;
		String proc_name;
		Expression expression;

     	// Initialize the expression handler
        if (!m_bInitialized) {
     		sOut = initializeExprHandlerForDir();
            if (sOut.length()!= 0)
            	  return sOut;
     		m_bInitialized = true;
        }

        if(m_bDebug) LOG.logInfo("Validating an expression (" + sExpression + 
								") of type (" + type + ") in model " + 
								m_sModelName);
        else LOG.logInfo("Validating an expression of type (" + type + 
								") in model " + m_sModelName);

        // Create the temp expression object on which the parsing routines operate.
		if (type == 'G')
            expression = new ConditionExpression(sExpression);           	
        else if (type == 'R')
        {
			Column trgCol;

			if (sTrgColMetadata != null)
			{
				if (m_bDebug) 
					LOG.logInfo("Target column metadata:"+sTrgColMetadata);
				// The target column uses the same five-field layout as a table column, starting at
				// token 0 and numbered as column 1, e.g. "AMT\t10\t2\tDECIMAL\tY".
				String[] tokens = splitString(sTrgColMetadata, DELIMITER); 
				if (m_bDebug) 
				{
					LOG.logInfo("Target column metadata split into strings:"+tokens.length);
					for(int ii=0;ii<tokens.length;ii++)
						LOG.logInfo("  string["+ii+"]:"+tokens[ii]);
				}
				trgCol = constructColumnObject(tokens, 0, 1);
			}
			else
				trgCol = new Column();

            expression = new ResultExpression(sExpression, trgCol); 
        }
        else if (type == 'C')
        {
            proc_name = ProcedureExpression.parseProcName(sExpression);
            expression = new ProcedureExpression(proc_name, sExpression); 
        }
        else
        {
         	// Any type other than 'G', 'R' or 'C' is rejected here, before parsing, with a message
         	// naming the type.
         	char[] arrtype = new char[1];
        	arrtype[0] = type;
        	String sType = new String(arrtype);
			Object[] argMsg = new Object[1];
			argMsg[0] = sType;
        	sOut = omniMessages.badExpressionType(argMsg);
         	return sOut;
        }

        try
        {
         	UserTable default_table;

                        String[] sColumns;
         
         	// Create the table definition if given.  The table definition
         	// is sent for all expressions other than client procedures.
         	if (type != 'C')
         	{
             
				// Metadata[0] is the base table and every later entry is a joined table. Parse
				// errors stay in the stored messages and are returned by
				// ExprMessage.outputMessages below.
				default_table = constructUserTableObject(sTableMetadata); 
         	}
         	else	// Is a client procedure expression
            	default_table = new DBMSUserTable();

         	expression.setSrcTable(default_table);
         	expression.setSrcServer(new OmniServer());
         	if (expression instanceof ResultExpression)
         	{	// For information only
           		ResultExpression re = (ResultExpression)expression;
           		re.setTgtServer(new OmniServer());
           		re.setTgtTable(new DBMSUserTable());
         	}

                SimpleNode tree;

         	// Validate the expression
         	tree = parseAndValidate(expression, true);
         	// Referenced columns are read only after a successful parse, and before
         	// deleteSymbolTable below clears the validation data. A null array makes
         	// addReferencedColumns add no column section.
         	if (tree != null)
            	sColumns = ASTIdentifier.getReferencedColumns();
         	else
            	sColumns = null; 

         	// Remove all the symbol table information used for the validation.
         	ASTIdentifier.deleteSymbolTable(true);

         	// Output the messages
         	sOut = ExprMessage.outputMessages(expression);
         	// This runs after ExprMessage.outputMessages, so the column section always follows all
         	// messages. With no stored messages the result is only the section, e.g.
         	// "\t<_COLUMNS_>\tCAT\tSCH\tT1\tID".
         	sOut = addReferencedColumns(sOut, sColumns, default_table, expression);

                // Generate the procedure for a valid client procedure expression
                if(type == 'C')
                { // A procedure
                   String procName = expression.getMethodName();
                   // Only a parsed expression is turned into a procedure. If generation fails, the
                   // returned text is replaced by one error message, which drops the earlier
                   // messages and the column section. The model name used is whatever the last
                   // generateProcedures call set, or null if it was never called.
                   if(tree != null && !ProcedureExpression.processProcedure(m_sModelName, (ProcedureExpression)expression, tree))
		   {
					Object[] argMsg = new Object[1];					    
   					argMsg[0] = procName;
			        sOut = omniMessages.errorGeneratingProcedure(argMsg);
		   }
                }
         }
         catch (Exception except)
         {
                    // Any exception during validation becomes the returned text, replacing
                    // whatever messages were gathered.
                    sOut = omniMessages.expressionUnexpectedError(new Object[] { except.toString() } );
				LOG.error(sOut, except);
         }

         return sOut;
	}

	/**
	 * This checks the string containing the messages returned from
	 * validating an expression and determines if the expression was OK.
	 * @param sValOutput is the output string returned from validating an expression.
	 * @return True is returned if the expression is OK, and false otherwise.
	 */
	public static boolean isExprOK(String sValOutput)
	{
		// If nothing was returned or the returned string starts with
		// the column references marker then no errors or warnings occurred.
		if (sValOutput.length()==0 ||
			sValOutput.startsWith(COLUMN_REFS))
			return true;
		else
			return false;
	}

	/**
	 * This operation should always be called once before validating any
	 * expressions.  It logs the class path and tells the system classes
	 * to register all of their expression-related methods.
	 */
        public static void initializeExprHandler() throws ExprCodeGenException
	{
       	// A logger set earlier is kept here, whereas initializeExprHandlerForDir always replaces
       	// it. Resources and the logger configuration are not set up by this method.
       	if (ExprHandler.LOG == null)
       		ExprHandler.LOG = OmniLogger.getOmniLogger(ExprHandler.class);
		
       	LOG.logInfo(omniMessages.expressionHandlerInitializing());
        String prop = "java.class.path";
		String classPath = System.getProperty( prop );
		
		Object[] argMsg = new Object[2];
		argMsg[0] = prop;
		argMsg[1] = classPath;
		LOG.logInfo(omniMessages.sessionClassPath(argMsg));
       
        // If the system methods fail to load, ExprCodeGenException propagates and m_bInitialized
        // is left unchanged.
        DEMethod.loadAllSystemMethods();

        m_bInitialized = true;
	}

	public static void terminateExprHandler()
	{
		// Delete all messages, procedures, functions
		ExprMessage.deleteAllMessages();
		ProcedureExpression.deleteAllProcedures();
		DEMethod.deleteAllMethods();
	}

        /**
         * This method is called to initialize the Expression handler for tests.
         * It just calls the main initializeExprHandlerForDir method and stores
         * the fact that the handler is being run as part of the test program.
         * @param bForTest Set to true if running as part of tests.
         * @return Returns an empty string if the initialization was successful,
         * and an error message otherwise.
         */
	public static String initializeExprHandlerForDir(boolean bForTest)
	{
		m_bStartedByTest = bForTest;
    	return initializeExprHandlerForDir();
	}

        /**
         * This method initializes the resources and the logger (with the test
         * configuration if started by the tests) and then loads the system
         * methods registered for use in expressions.
         * @return Returns an empty string unless an error occurred.  If an error
         * occurred an appropriate error message is returned.
         */
        public static String initializeExprHandlerForDir()
        {
         	// Resources are set up before the logger, and the logger before anything is logged.
         	// The logger configuration depends on m_bStartedByTest, which only the boolean
         	// overload sets, so that overload must run first to take effect.
         	Globals.initializeResources();
     	 
         	// Initialize the logger
         	if (!m_bStartedByTest)
         		OmniLogger.initializeLogger("omnijvm.log", "norrabex/msg/log4jK.properties");
         	else
         		OmniLogger.initializeLogger("omnijvm.log", "norrabex/msg/log4jC.properties");
         	LOG = OmniLogger.getOmniLogger(ExprHandler.class);
     	 	
         	LOG.logInfo("Omni Expression Handler is being initialized for model ("+m_sModelName+").");
     
            // Call the System classes to register all methods for use in expressions
            try {
    			DEMethod.loadAllSystemMethods();
            }
            catch (ExprCodeGenException e)
            {
            	// m_bInitialized stays false on this path, so the next validation retries the
            	// whole initialization.
            	return "ERROR: the system data enhancement methods could not be loaded.";
            }
   
     		m_bInitialized = true;
     		return "";
        }

	/**
	 * Constructs parser and does syntax, semantic, symbol table validation.
	 * @param pExpression an Expression object which contains the expression 
	 * and metadata information to validate.
	 * @param bIfDebugging true to log the expression and dump the parse tree.
	 * @return Returns the root node of the Expression parse tree if the
	 * parsing completed successfully, and returns null if an error occurred.
	 */
	public static SimpleNode parseAndValidate(Expression pExpression,
											  boolean bIfDebugging) 
	{
		ASTStart root = null;
		boolean ret = true;
		ExprParser parser = null;
		String expr_str;
        
		// Make sure the expression is not empty.
		expr_str = pExpression.getExprString();
		// Null and "" both count as empty. An all-space string passes this check and reaches the
		// parser with no ';' added.
		if (expr_str == null || expr_str.length() == 0)	// Empty expression 
		{
			ExprMessage.storeMessage(omniMessages.expressionIsEmpty(),
									 ExprMessage.ERROR_MSGLVL);
			return null;
		}

		// Add a semi-colon to the end of the expression if there isn't one already.
		try {
			StringBuilder expr = new StringBuilder(pExpression.getExprString());
			int len = expr.length();
			int ii = len-1;

			// Walks back over trailing spaces only. If a ';' is found first, the string is left as
			// is. Any other character, including a tab or newline, gets ';' appended after the
			// whole string. Example: "a+b  " becomes "a+b  ;", "a+b ;" is unchanged, and an
			// all-space string gets nothing appended.
			while(ii>=0 && expr.charAt(ii)!=';'){
				if(expr.charAt(ii) == ' ')
					ii -=1;
				else{
					expr.append(";");
					break;
				}
			}

			expr_str = expr.toString();
		}
		catch (IndexOutOfBoundsException except)
		{
			throw new RuntimeException("Indexing error adding semi-colon to " +
				"end of expression string.");
		}

		if (bIfDebugging)
		{
			LOG.logDebug("======================================================");
			Object[] argMsg = new Object[1];
			argMsg[0] = expr_str;
			LOG.logDebug(omniMessages.processingEXPR(argMsg));
		}

    	StringReader input = new StringReader(expr_str);
   
   		// Reinitialize the ExprParser for this expression.
        if (m_bReinit)
	    	ExprParser.ReInit(input);
	    else 
     	{
      		parser = new ExprParser(input);
          	m_bReinit = true;
      	}
     	
     	// If parsing finds a syntax error, it throws a ParseException.

        try 
        {
			// Parse the expression
            root = ExprParser.Start();
            
            if (bIfDebugging) 
            {				
				LOG.logDebug( omniMessages.dumpingParseTree() );
				root.dump("");				
            }				

            // It is now time to traverse tree, identifiying nodes and building symbol table
            ExprValVisitor pVal = new ExprValVisitor(pExpression,bIfDebugging);

            root.jjtAccept(pVal,null);

            // The visitor has already stored its own messages. setGenerated records whether the
            // expression passed.
            if (!pVal.isParseValid())
            {
            	pExpression.setGenerated(false);
            	return null;	// No need to store message as value visitor stored them.
            }
            else
            {
            	pExpression.setGenerated(true);
				return root;
            }
         
        }
		catch (ParseException except)
		{
			// Syntax and token errors each store two messages: a general one, and one carrying the
			// parser's detail text.
			ExprMessage.storeMessage(omniMessages.parsingGrammarError(),
									 ExprMessage.ERROR_MSGLVL);
			Object[] args = new Object[1];
			args[0] = except.getMessage();
			ExprMessage.storeMessage(omniMessages.expressionMessageDetail(args),
									 ExprMessage.ERROR_MSGLVL);
			pExpression.setGenerated(false);
			ret = false;
		}
		catch (TokenMgrError except)
		{
			ExprMessage.storeMessage(omniMessages.parsingTokenError(),
									 ExprMessage.ERROR_MSGLVL);
			Object[] args = new Object[1];
			args[0] = except.getMessage();
			ExprMessage.storeMessage(omniMessages.expressionMessageDetail(args),
									 ExprMessage.ERROR_MSGLVL);
			pExpression.setGenerated(false);
			ret = false;
		}
     
     	if (ret)
       	return root;
       	else
       	return null;
	}

	/**
	 * This adds messages stored in various methods to the message StringBuffer
	 * @param messages a string containing already formatted messages information.
	 */
	private static void addMessages(String messages)
	{
		m_sMessages.append(messages);
	}

	/**
	 * This returns the stored messages in the module
	 */
	private static String outputMessages()
	{
		return m_sMessages.toString();
	}

	/**
	 * This method removes all stored messages in the module
	 */
	private static void clearMessages()
	{
		m_sMessages = null;
		m_sMessages = new StringBuffer();
	}

	/**
	 * The informational message about columns referenced
	 * in the expression is generated and added.
	 * @param sMessages A string containing all messages returned from the parsing.
	 * @param sColumns An array of strings containing the names of all columns referenced.
	 * @param parent_table The base table, with all of its joined tables, of the expression.
	 * @param expression the expression which was parsed
	 * @return Returns the string with the column information appended to the end.  The final
	 * format of the string is:
	 *   <full message>\t<_COLUMNS_>(\t<catalog>\t<schema>\t<table>\t<column>)*
	 * 		Note: The column portion is only appended if referenced columns were returned.
	 */
	private static String addReferencedColumns(String sMessages, String[] sColumns, 
											   UserTable parent_table,
                                               Expression expression)
	{
		StringBuilder sOutput;

        // If we didn't get any referenced columns, don't return any
		if(sColumns==null) return sMessages;
		
		// A non-null but empty column array still gets the marker. With no stored messages,
		// isExprOK then accepts the output.
		sOutput = new StringBuilder(sMessages);
		sOutput.append(COLUMN_REFS);
		
		for(String full_name : sColumns)
		{ 
			int[] join_index = new int[1];
			Column col = parent_table.getQualifiedColumn(full_name, join_index);
			Table col_table;
			// A join index of -1 means the column belongs to the base table. Any other value
			// selects the joined table that supplies the catalog, schema and table name.
			if (join_index[0] == -1)
				col_table = parent_table;	// The base table
			else
				col_table = parent_table.getJoinedTable(join_index[0]);
			
			String table_name = col_table.getTableName();
			String table_schema= col_table.getTableSchema();
			String table_catalog = col_table.getTableCatalog();

			// Four fields per column, each preceded by DELIMITER, so the section after the marker
			// is read in groups of four.
			sOutput.append(DELIMITER);
			sOutput.append(table_catalog);
			sOutput.append(DELIMITER);
			sOutput.append(table_schema);
			sOutput.append(DELIMITER);
			sOutput.append(table_name);
			sOutput.append(DELIMITER);
			sOutput.append(col.getColumnName());

			Object[] argMsg = new Object[1];
			argMsg[0] = full_name;
			LOG.logDebug(omniMessages.referencedColumns(argMsg));
		}

		return sOutput.toString();
	}

	/**
	 * This parses one of the table metadata strings into its parts and gets
     * the individual columns.  
     * This is used to parse the joined and base tables. 
     * This form is used to hold the table metadata.
	 * <catalog>\t<schema>\t<tabname>\t<column metadata>
	 *
	 * (V2\t<correlation name>\t)<catalog>\t<schema>\t<tabname>\t<column metadata>
	 * @param Metadata A string containing the table metadata in the above
     * format, with the individual components separated by the DELIMITER character.
	 * @param parsedObjects An array of Objects where the following components of the metadata in
	 * the Metadata string are stored (element 0 stays null if the parsing failed):
     *     0:  catalog name (String)
     *     1:  schema name (String)
     *     2:  table name (String)
     *     3:  TableDefinition object describing columns in table
     *     4:  correlation name (String, empty if none)
	 */
	private static void parseTableString(String Metadata, Object[] parsedObjects)
	{
		String catalog_name, schema_name, table_name;
		ArrayList<Column> columns;
		Column column;
		int array_index, ii;
		String CorrelationName;

		// Callers test only element 0. It is set last, after every column has parsed, so any early
		// return leaves the whole result marked as failed.
		parsedObjects[0] = null;	// Initialize catalog name to indicate no valid data yet.
		
		// If we did not get any data, then somehow we ended up with a 
        // table with no valid table and column data.
		if(Metadata==null || Metadata.length()==0){
			parsingTableError("non-null value");
			return;
		}
		if(m_bDebug)LOG.logInfo("Table metadata:"+Metadata);
		String[] tokens = splitString(Metadata, DELIMITER); 
		if(m_bDebug)
		{
			LOG.logInfo("Table metadata split into strings:"+tokens.length);
			for(ii=0;ii<tokens.length;ii++)
				LOG.logInfo("  string["+ii+"]:"+tokens[ii]);
		}
		
		// Parse catalog, schema, table, and correlation name if we have them.
		array_index = 0;
		CorrelationName = "";

		// V2 marks a string that starts with a correlation name.
		if( tokens[array_index].equals("V2") )
		{
			// With the V2 prefix, token 1 is the correlation name and the catalog moves to token
			// 2. Example: "V2\tA\tCAT\tSCH\tT1\tID\t10\t0\tINTEGER\tN" gives correlation "A",
			// table T1 and one column ID. Without the prefix the correlation name stays "".
			array_index = 2;
			CorrelationName = tokens[1];
		}

		if(tokens.length<=array_index){
			parsingTableError("catalog name");
			return;
		}
		catalog_name = tokens[array_index++];

		if(tokens.length<=array_index){
			parsingTableError("schema name");
			return;
		}
		schema_name = tokens[array_index++];

		if(tokens.length<=array_index){
			parsingTableError("table name");
			return;
		}
		table_name = tokens[array_index++];
        Object[] argMsg = new Object[3];
        argMsg[0] = schema_name;
        argMsg[1] = table_name;
        argMsg[2] = catalog_name;
		LOG.logDebug(omniMessages.constructEXPRTable(argMsg));
		
		// Parse the columns
		if(tokens.length<=array_index){
			parsingColumnError("column name");
			return;
		}

		columns = new ArrayList<Column>();

		ii = 1;
		// Each column takes five tokens and columns are numbered from 1. A group with any field
		// missing fails the whole table. Example: 3 header tokens plus 6 column tokens give one
		// column, then a "column length" error for the second.
		while (tokens.length>array_index)
		{
		    column = constructColumnObject(tokens, array_index, ii);
			if(column==null) 
				return;
			columns.add(column);
			array_index+=5;
			ii++;
		}
		
		TableDefinition tableDef;
		tableDef = new TableDefinition("", columns);
		parsedObjects[0] = catalog_name;
                parsedObjects[1] = schema_name;
        		parsedObjects[2] = table_name;
         		parsedObjects[3] = tableDef;
        		parsedObjects[4] = CorrelationName;
	}

    /**
     * This creates the base UserTable object from a table metadata string.
     * @param Metadata A string containing the following ASCII encoded, tab-delimited:
     *  <catalog name>\t<schema name>\t<table name>\t{<column metadata>\t}*
     * @return Returns the new UserTable object, or null if the metadata could not be parsed.
     */
	private static UserTable constructUserTableBaseObject(String Metadata)
	{
		// Element 4, the correlation name, is not used for the base table, so a V2 prefix there is
		// parsed and then dropped.
		Object[] table_components = new Object[5];
		parseTableString(Metadata, table_components);
		if(table_components[0]==null) return null;
		return new DBMSUserTable((String)table_components[0], 
								 (String)table_components[1], 
								 (String)table_components[2], 
								 (TableDefinition)table_components[3],
								 "", "", 0, 
                                                                 1, null, 0);
	}

	/**
	 * This creates a JoinedTable object (from a table metadata string) to be
	 * added to the base UserTable.
	 * @param Metadata A string containing the table metadata in the following format:
	 * (V2\t<correlation name>\t)<catalog>\t<schema>\t<tabname>\t<column metadata>
	 * @return Returns the new JoinedTable object.
	 */
	private static JoinedTable constructJoinTableObject(String Metadata)
	{
		Object[] table_components = new Object[5];

		parseTableString(Metadata, table_components);
		if(table_components[0]==null) return null;
		return new JoinedTable((String)table_components[0], 
							   (String)table_components[1], 
							   (String)table_components[2], 
							   (TableDefinition)table_components[3],
							   (String)table_components[4]);
	}
    	
	/**
	 * This parses the string array containing the base table definition and all associated
	 * joined tables.  
     * The base table must be the first entry, followed by all joined tables.
	 * @param Metadata Strings containing the table metadata for the base and all joined
     * tables.  The string is in the following format:
	 * 	 <catalog>\t<schema>\t<tabname>\t<column metadata>[0]
	 *   (<catalog>\t<schema>\t<tabname>\t<column metadata>)[1]*
	 */
	private static UserTable constructUserTableObject(String[] Metadata)
	{
		UserTable table;
		JoinedTable join_table;
		int i;

		// First construct the base table
		table = constructUserTableBaseObject(Metadata[0]);
		if(table==null)
			return null;

		// For each joined table, add it to the base table
		
		for (i=1;i<Metadata.length;i++)
		{
		    join_table = constructJoinTableObject(Metadata[i]);
		    table.AddJoinedTable(join_table);
		}

		return table;
	}

	/**
	 * This parses the strings containing metadata for a single column
	 * @param ColumnStrings Strings containing the column metadata in a flat format (delimited by DELIMITER)
     * @param ArrayIndex The starting index for the column metadata in the ColumnStrings string.
     * The location of metadata for subsequent columns should be
     * identified by adding 5 to this starting index.  The column metadata 
     * consists of the following components (separated by DELIMITER characters):
     *    - column name (String)
     *    - column length (int)
     *    - column scale (int)
     *    - column type as string name e.g., "INTEGER" (String)
     *    - column null flag (boolean represented by "N" or "Y" (String))
     * @param colnum A number indicating which column in a table this is.
	 * @return Returns the Column object constructed from the Metadata, or null on error.
	 */
	public static Column constructColumnObject(String[] ColumnStrings, int ArrayIndex, int colnum)
	{
		String column_name, sLength, sScale, sType, sFlag;
		int nLength, nScale;
		short nType;
		boolean nulls;

		
                // Each field is checked for presence before it is read. A short array therefore
                // stores a message naming the missing field instead of throwing.
                if(ColumnStrings.length<=ArrayIndex){
			parsingColumnError("column name");
			return null;
		}
		column_name = ColumnStrings[ArrayIndex++];

                if(ColumnStrings.length<=ArrayIndex){
			parsingColumnError("column length");
			return null;
		}
		sLength = ColumnStrings[ArrayIndex++];
		try
		{
			// Length and scale must be plain decimal integers. Integer.parseInt rejects blanks and
			// surrounding spaces such as " 10".
			nLength = Integer.parseInt(sLength);
		}
		catch (NumberFormatException except)
		{
			generalParsingError();
			Object[] argMsg1 = new Object[1];
			argMsg1[0] = sLength;
			ExprMessage.storeMessage(omniMessages.invalidColumnLength(argMsg1), 
									 ExprMessage.ERROR_MSGLVL);
			return null;
		}

                if(ColumnStrings.length<=ArrayIndex){
			parsingColumnError("column scale");
			return null;
		}
		sScale = ColumnStrings[ArrayIndex++];
		try
		{
			nScale = Integer.parseInt(sScale);
		}
		catch (NumberFormatException except)
		{
			generalParsingError();
			Object[] argMsg1 = new Object[1];
			argMsg1[0] = sScale;
			ExprMessage.storeMessage(omniMessages.invalidColumnScale(argMsg1), 
									 ExprMessage.ERROR_MSGLVL);
			return null;
		}
		
                if(ColumnStrings.length<=ArrayIndex){
			parsingColumnError("column data type");
			return null;
		}
		sType = ColumnStrings[ArrayIndex++];

                // The type is resolved after length and scale because a NUMERIC with scale 0 is
                // mapped to INTEGER. A result of 0 means the type was not recognized, and its
                // message is already stored.
                nType = getColumnDataType(sType, nLength, nScale);
		if (nType == 0) return null;

                if(ColumnStrings.length<=ArrayIndex){
			parsingColumnError("column flags");
			return null;
		}
		sFlag = ColumnStrings[ArrayIndex++];
		// Only an exact "Y" allows nulls. "N", "y", "" or anything else means not nullable.
		if(sFlag.equals("Y")) nulls=true;
		else nulls=false;

		return new Column(column_name, colnum, nType, nLength, 
                                  colnum, nScale, nulls, "", false);
	}
	
   /**
    * This converts an ASCII string representing a column data type to JDBC code. 
    * It also performs validation on the data type sent.
    * @param dtype A string containing the name of the data type
    * (see GdbcDatabaseTypes.getJdbcTypeFromString for possible values).
    * @param length The length of the column in bytes.
    * @param scale The scale (number of digits to the right of the decimal place)
    * of the column.
    * @return The SQL type (JDBC code for the type), or 0 if the type is not recognized.
    */
    private static short getColumnDataType(String dtype, int length, int scale)
   {
      String sType = dtype;
      short nType;

      // If a NUMERIC type with no scale, convert it to an INTEGER type
      if (sType.equals("NUMERIC") && scale == 0)
     		sType = "INTEGER";

      // Example: NUMERIC with length 10 and scale 0 is looked up as INTEGER, while NUMERIC 10,2
      // stays NUMERIC. The match is case-sensitive, so "numeric" is not mapped.
      try
      {
      		GdbcDatabaseInfo gdbcDbInfo = GdbcDatabaseInfo.getInstance(0);
            GdbcDatabaseTypes gdbcTypes = gdbcDbInfo.getDatabaseTypes();
            nType = gdbcTypes.getJdbcTypeFromString( sType );
         }
         catch (GdbcSqlException except)
         {
            generalParsingError();
			Object[] argMsg2 = new Object[1];
			argMsg2[0] = sType;
            ExprMessage.storeMessage(omniMessages.unrecognizedDatatype( argMsg2 ),
                                        ExprMessage.ERROR_MSGLVL);
            // 0 tells the caller that the column cannot be built.
            nType = 0;
         }

         return nType;
    }

	/**
	 * The Java StringTokenizer class does not easily support empty
	 * tokens.  (Specifically it does not support *returning* empty
	 * tokens.)  This is a replacement for string tokenizer which
	 * does support empty tokens.
	 * @param sInput A string that contains the strings to be separated
     * by the delimiter characters.
	 * @param delimiter A character which is used to separate the strings
	 * passed.
	 * @return Returns an array of strings containing the delimited strings
	 * from the input string.
	 */
	private static String[] splitString(String sInput, char delimiter)
	{
		String input;
		String[] tokens;
		ArrayList<String> lstTokens;
		String token;
		int ii, start;
		
		// Appending one delimiter makes the last field end on a delimiter as well, so the loop
		// adds every field, empty ones included. Examples: "a\t\tb" gives ["a","","b"], "" gives
		// [""], and "a\t" gives ["a",""]. The result always has at least one element.
		input = sInput + delimiter;
		lstTokens = new ArrayList<String>(48);

		start = 0;
		for(ii=0;ii<input.length(); ii++)
		{
			if (input.charAt(ii) == delimiter)
			{
				token = input.substring(start, ii);
				lstTokens.add(token);
				start = ii+1;
			}
		}

		tokens = new String[lstTokens.size()];
		tokens = (lstTokens.toArray(tokens)); 

		return tokens;
	}

	/**
	 * This routine stores a general message indicating that there
	 * is something wrong with the format of some metadata 
	 * (table or column) we got for parsing.
	 */
	private static void generalParsingError()
	{
		ExprMessage.storeMessage(omniMessages.expressionMetadataImplementationError(),
								 ExprMessage.ERROR_MSGLVL);
	}

	/**
	 * This routine stores an error message indicating that there
	 * is something wrong with the table or joined table 
	 * metadata we got for parsing.
	 * @param token A string containing the description of the data which
	 * should have been there but was not in the string we were trying
	 * to parse as a table definition.
	 */
	private static void parsingTableError(String token)
	{
		generalParsingError();
		Object[] argMsg = new Object[1];
		argMsg[0] = token;
		ExprMessage.storeMessage(omniMessages.tableParsingError(argMsg),
								 ExprMessage.ERROR_MSGLVL);
	}

	/**
	 * This routine stores an error message indicating that there
	 * is something wrong with the column metadata we got for parsing.
	 * @param token  A description of the data which should have been there
	 * but was not in the string we were trying to parse as a table definition.
	 */
	private static void parsingColumnError(String token)
	{
		generalParsingError();
		Object[] argMsg = new Object[1];
		argMsg[0] = token;
		ExprMessage.storeMessage(omniMessages.columnParsingError(argMsg),
								 ExprMessage.ERROR_MSGLVL);
	}

}
