package norrabex.expr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;

/**
 * ExprCodeGen is the class that generates the compiled Java code for source table expressions and
 * join expressions.
 *
 * ExprCodeGen is essentially a Visitor over the Expression Parse 'Tree' for the
 * source table/join expression.&nbsp;
 * <br>&nbsp; 
 * The generated code for all Expressions is written into a single Java class, which is then
 * compiled by running javac.
 *
 */

public class ExprCodeGen implements ExprParserVisitor 
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprCodeGen.class);  

    private NameGenerator m_Helper;
    private String m_sClName=null;
    /**
     * The name printed in the closing marker of the current method.
     */
    private String m_sCurrentMethod;
    /**
     * The expression whose method is being generated. The visitors read its data type, expression
     * type and null columns.
     */
    private Expression m_pCurrentExpr;
    private int m_nLineLen;
    /**
     * Lines of the class currently being built. writeTo and writeLn fill it; writeCode, or a
     * version match, empties it.
     */
    private ArrayList<String> m_pJavaCode;

    private boolean m_bTest;           // true if in test mode
    /**
     * Trace logging in isDecimal and visit(ASTName) runs only when this is true.
     */
    private boolean m_bTrace=false;

    /**
     * The standard constructor for class ExprCodeGen.
     * 
     * @param helper 	contains a NameGenerator object 
     * @param isTest	indicates whether the test flag is set
     */
    public ExprCodeGen(NameGenerator helper, boolean isTest)
    {
        m_nLineLen=0;                 // used for creating each line of Java
        m_bTest=isTest;               // true if we are in test mode
        // This sets only the initial capacity; the list grows with the class.
        m_pJavaCode = new ArrayList<String>(300);
        m_Helper=helper;
    }  // end of ctor

    /**
     * generateExprs generates the ExprRuntime code for all Expressions
     * 
     * @param arrExpr passed in an array of Expressions
     * @exception ExprCodeGenException if an Expression cannot be compiled
     * @see norrabex.expr.Expression
     *
     */
    public void generateExprs(Expression [] arrExpr) throws ExprCodeGenException
    {
        // set up the name of the class that represents the generated runtime code
        // this follows the same convention as procedures but with 'Runtime' replacing
        // 'Procs'.

        String sModelName = m_Helper.getModelName();
        String sHostName = m_Helper.getHostName();
        String sExprClass = NameGenerator.createClassName(sModelName,sHostName,"Runtime");

        Object[] argMsg = new Object[1];
        argMsg[0] = sModelName;
        LOG.logInfo(omniMessages.loadExpressionHandler(argMsg));

        // Expression code may call into the procedures class, so that class file name is handed to
        // compileCode as an extra class path entry.
        String sProcClass = NameGenerator.createClassName(sModelName,sHostName,"Procs");

        // In test mode a generation failure is held here so that method loading still runs.
        // Outside test mode the failure propagates at once and nothing is loaded. The finally
        // block clears expression messages on both paths.
        ExprCodeGenException savedException = null;

        try
        {
            // generate then compile the code for expressions
            generateRuntime(sExprClass,arrExpr,sProcClass+".class");
        }
        catch (ExprCodeGenException ece)
        {
            // Outside of test mode the exception is fatal
            if (!m_bTest)
            {
                throw ece;
            }
            
            // Hold onto the exception for later on 
            savedException = ece;
        }
        finally
        {
            // Discard all expression messages.
            ExprMessage.deleteAllMessages();
        }
        
        // load all the expression methods; this must be done after all
        // Expression objects have passed through code generation 
        
        loadAllMethods(arrExpr, sExprClass);
        
        // Test mode: re-throw the held exception now
        
        if (savedException != null)
        {
            // Loading has already been tried for every expression before a held test-mode failure
            // surfaces here.
            throw savedException;
        }

        return;
    } // end of generateExprs

 
    /**
     * generateProcs generates the ExprRuntime code for all stored procedures and then loads
     * the class that represents all procedures.
     * 
     * @param arrProcExprs		an array of procedure expression strings
     * @exception ExprCodeGenException	if an Expression cannot be compiled
     * @see norrabex.expr.Expression
     * @see norrabex.expr.ProcedureExpression
     */
    public void generateProcs(String[]  arrProcExprs) throws ExprCodeGenException
    {
        // A null or empty list generates, compiles and loads nothing.
        if ( arrProcExprs == null || arrProcExprs.length == 0) 
        {
            return;
        }

        int num = arrProcExprs.length;

        String sModelName = m_Helper.getModelName();
        String sHostName = m_Helper.getHostName();
        String sProcClass = NameGenerator.createClassName(sModelName,sHostName,"Procs");        
        
        ProcedureExpression[] arrProcs = new ProcedureExpression[num];

        // create Expression objects here to represent procedures defined;
        // all procedures are attached to dummy source table/server

        for (int ii=0; ii<num; ii++)
        {
            // parse the proc name out of the procedure text
            String procName = ProcedureExpression.parseProcName(arrProcExprs[ii]);
            
            // create the ProcedureExpression object            
            arrProcs[ii] = new ProcedureExpression(procName, arrProcExprs[ii]);                                                            
            // Each procedure gets an empty source table and server, so that generateRuntime's
            // server id lookup finds an object.
            arrProcs[ii].setSrcTable(new DBMSUserTable());
            arrProcs[ii].setSrcServer(new OmniServer());
            if (m_bTest)
            {
                arrProcs[ii].setTestHarness(true);
            }
                
        } // end of for

        // An empty string tells compileCode to add nothing to the class path.
        generateRuntime(sProcClass,arrProcs,"");

        LOG.logInfo("Loading changed class for procedures contained in " + sProcClass);        

        Class<?> procClass;
        
        try
        {
            // The class is loaded even when generateRuntime skipped compiling because the version
            // matched. In that case the class from the earlier build is the one found.
            procClass = ExprClassLoader.findUserClass(sProcClass);
        }
        catch (ClassNotFoundException exc)
        {   
            LOG.logError("Load of changed procedure class failed - could not be found:"+sProcClass); 
            throw new ExprCodeGenException(exc.getMessage());
        }

        // need to load all methods of this runtime class 

        DEMethod.loadClassMethods(sProcClass,procClass);

        return;
    } // end of generateProcs


    // generateRuntime builds the ExprRuntime class for all expressions in arrExpr;
    // the code is written and compiled only if the class is new for this model version

    private void generateRuntime(String sClassName, Expression[] arrExpr, String sProcClassName) throws ExprCodeGenException
    {
        ExprCodeGenException parseException = null;
        
        // Must be set before openClass, which writes this name into the class declaration and
        // closing marker.
        m_sClName=sClassName;                   // name of the class to generate

        Object[] arrParms = new Object[2];
        arrParms[0]= arrExpr.length;
        arrParms[1]=m_sClName;

        LOG.logInfo(omniMessages.beginProcessingClass(arrParms));

        // The header lines are accumulated even when the version check finds the class current.
        // They are then discarded together with the method lines.
        openClass();                 // write out outer class declaration

        // determine whether the class has to be (re)created for this model version and timestamp

        boolean bIsClassNew = ExprClassVersion.createNewClass(sClassName,m_Helper.getModelVersion(),m_Helper.getModelTimestamp());

        // code is written and compiled only if the class is new; otherwise the
        // generated lines are discarded below

        MetaDataCollection metadata = MetaDataCollection.getInstance();

        for (int method_num=0; method_num < arrExpr.length; method_num++)
        {
            // set the alias of each joined table so that the code generation
            // "knows" what alias to use

            String expression_key = arrExpr[method_num].getKey();
            OmniServer expression_server = arrExpr[method_num].getSrcServer();
            // The numeric server id is turned into the string key that getJoinedTables and the
            // alias lookup expect.
            String server_id = expression_server.getServerId()+"";  

            if (arrExpr[method_num].doesInvolvesJoinColumns())
            {
                // The joined-table aliases must be set before parseAndValidate, so that
                // join-column code generated for this expression uses them.
                JoinedTable[] joined_tables = metadata.getJoinedTables(expression_key, server_id);
 
                for (JoinedTable joined_table: joined_tables)
                {
                    String alias = metadata.getAlias(expression_key,joined_table);
                    joined_table.setAlias(alias);
                }
            }

            
            SimpleNode root = ExprHandler.parseAndValidate(arrExpr[method_num], m_bTest);

            // Display all expression messages.
            ExprMessage.printMessages(arrExpr[method_num]);
            
            // A null root marks a parse or validation failure, and its messages have already been
            // printed above. The referenced columns come from the shared symbol table, so they
            // must be read before deleteSymbolTable clears it at the end of this iteration.
            if (root != null) 
            {
                // save the list of referenced columns off of the Expression object
                // before the method generation

                arrExpr[method_num].setSourceTableReferencedColumns(ASTIdentifier.getReferencedColumns());

                // remember which runtime class holds the method of this expression

                arrExpr[method_num].setRuntimeClass(m_sClName);

                processMethod(arrExpr[method_num],root,method_num);

            }
            else if (parseException == null)
            {
                   // Only the first parse failure is kept. The loop goes on so that every
                   // expression's messages are printed and, in test mode, every valid expression
                   // still gets a method.
                   parseException = new ExprCodeGenException(omniMessages.expressionSummaryParseError());
            }

            // Empty the method-specific symbol table
            
            ASTIdentifier.deleteSymbolTable(m_bTest);

        }  // end of loop over all expressions

        // The class is closed even after parse errors, so a test-mode build still yields a
        // complete class containing the methods that did parse.
        closeClass();  // close the source table specific runtime class

        if (parseException != null && !m_bTest)
        {
            // parse errors.  fatal : abort building expressions for this table/server combo if not testing.
            // if testing, continue and re-throw this exception to the user at the end.
            throw parseException;
        }

        Object[] objarr = new Object[1];
        objarr[0]=sClassName;

        // writeCode empties the line buffer and the else branch clears it directly, so the next
        // class always starts from an empty buffer.
        if (bIsClassNew)
        {
            LOG.logInfo(omniMessages.versionMismatch(objarr));
            writeCode();
            compileCode(sProcClassName);
        }
        else   // version match; skip code gen and compile altogether
        {
            m_pJavaCode.clear();
            LOG.logInfo(omniMessages.versionMatch(objarr));
        }

        // In test mode the class is written and compiled first, and the parse failure surfaces
        // only afterwards.
        if (parseException != null) {
            throw parseException;
        }
 
        return;

    }   // end of generateRuntime

    // processMethod generates the method for the expression with index method_num in
    // the class we're building

    private void processMethod(Expression expression, SimpleNode root, int method_num) throws ExprCodeGenException
    {
        if (m_bTest)
        {
            LOG.logDebug(omniMessages.generatingEXPRCode());
        }

        // Used now for all methods to generate code (expressions and procedures)
        m_pCurrentExpr = expression;

        try
        {
        	// Named procedures skip openMethod. visit(ASTProcHeader) writes their declaration and
        	// sets m_sCurrentMethod, which closeMethod then reads.
        	if ( expression.isNamedProc())
        	{
        		generateMethod(root);
        	}
        	else
        	{
                m_sCurrentMethod = expression.getMethodName();
               
                if (m_sCurrentMethod==null)
                {
                    if (!m_bTest) 
                    {
                        throw new ExprCodeGenException("Expression method ("+method_num +") for (" + m_pCurrentExpr.getExprString() +") is not named.");
                    } 
                    else   // test harness sets parser-assigned method name
                    {
                        // For example, the expression at index 2 becomes Method2. The name is also
                        // stored on the expression.
                        m_sCurrentMethod = "Method"+method_num;
                        expression.setMethodName(m_sCurrentMethod);
                    }          
                }

                // begin the method

                if (LOG.isDebugEnabled()) 
                {
                    LOG.logDebug("Loading method="+m_sCurrentMethod+" for expr="+expression.getExprString());
                }

                openMethod(m_sCurrentMethod,expression);      // write out method declaration.

                // Run through the AST and generate the internal Java method that
                // represents this expression

                generateMethod(root);
        	}
           

            // Now close the method that holds internal representation of this expression

            closeMethod();

        }
        catch (RuntimeException e)
        {
            // Runtime failures raised by the visitors are converted here, so callers only see the
            // declared ExprCodeGenException.
            LOG.logError("Method processing failed; reason="+e.toString());
            throw new ExprCodeGenException(e.getMessage());
        }

        return;
    } // end of processMethod

    // openClass emits the imports, the class declaration and the version methods
    // for a new ExprRuntime

    private void openClass()
    {
        writeLn("import java.math.BigDecimal;");
        writeLn("import norrabex.expr.ExprRuntime;");
        writeLn("import norrabex.expr.ExprException;");
        writeLn("import norrabex.data.DataRow;");
        writeLn("import norrabex.data.ColumnValue;");
        writeLn("public class "+ m_sClName + " extends ExprRuntime {");

        // generate a function to embed version of model

        writeLn("/** Returns version of model which created this class */");
        writeLn(" static public String getVersion(){" );
        writeLn("   return \""+m_Helper.getModelVersion()+"\";" );
        writeLn("}");

        // generate function to embed timestamp of model

        writeLn("/** Returns timestamp of model which created this class */");
        writeLn(" static public String getTimestamp(){" );
        writeLn("   return \""+m_Helper.getModelTimestamp()+"\";" );
        writeLn("}");

        // generate function to embed kernel version
        
        writeLn("/** Returns the version of the kernel which created this class */");
        writeLn(" static public String getKernelVersion(){" );
        writeLn("   return \""+OmniReplicatorVersion.getVersion()+"\";" );
        writeLn("}");

    } // end of openClass

    // closeClass adds the closing line of the class

    private void closeClass()
    {   
        writeLn("}  // end of class "+ m_sClName); 
    }

    // writeTo appends a fragment of generated code (text) as a new element of m_pJavaCode

    private void writeTo(String text)
    {
        // Every fragment becomes its own list element, and writeCode puts a line break after each
        // element. The generated Java is therefore split across lines at fragment boundaries.
        // Unlike writeLn, this leaves m_nLineLen unchanged.
        m_pJavaCode.add(text);
        return;
    } // end of writeTo

    // writeLn appends text as a new element of m_pJavaCode and resets the
    // m_nLineLen variable to 0

    private void writeLn(String text)
    {
        m_nLineLen=0;               // new line
        m_pJavaCode.add(text);

        return;
    } // end of writeLn

    // writeCode dumps the contents of m_pJavaCode to the file
    // named m_sClName+".java" and then clears m_pJavaCode

    private void writeCode() throws ExprCodeGenException
    {
        // Get the name of the directory for creating the generated source code files
        SettingsEntry entry = SettingsFactory.getInstance().getKernelSourceSettings().getSetting(KernelSourceType.RUNTIME_EXPRESSION);
        
        // compileCode rebuilds this same directory and file name. Both must stay in step, or javac
        // compiles a different file.
        String sFile = entry.getValue() + File.separator + m_sClName + ".java";
       
        // FileWriter truncates an existing file, so the previous source for this class is
        // replaced.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(sFile)))
        {        	
            for (String s : m_pJavaCode)
            {
            	writer.write(s);
            	writer.newLine();
            }
        }
        catch (IOException exc)
        {
        	Object[] argMsg = new Object[2];
            argMsg[0]=sFile;
            argMsg[1]=exc.toString();

            String sError = omniMessages.expressionFileWriteError(argMsg);

            LOG.logError(sError);

            throw new ExprCodeGenException(sError);
        }
        finally
        {
            // The buffer is cleared even when writing fails, so a later class never inherits these
            // lines.
            m_pJavaCode.clear();
        }
 
        return;
    } //end of writeCode

    // generateMethod generates the internal Java method for a single expression in the class
    // currently being built

    private void generateMethod(SimpleNode leaf) throws ExprCodeGenException
    {
        try
        {
            leaf.jjtAccept(this, null);
        }
        catch (RuntimeException e)
        {
            throw new ExprCodeGenException(e.getMessage());
        }

        return;
    }  // end of generateMethod

    // compileCode compiles the generated source file into a single ExprRuntime class
    // by running javac

    private void compileCode(String sExtraClassPath) throws ExprCodeGenException
    {
        boolean bSuccess  = false;
        String sError = "";

        Runtime cmd    = Runtime.getRuntime();

        String sPathSeperator = System.getProperty("path.separator");
        String sFileSeperator = System.getProperty("file.separator");

        try
        {
                   
            // Get the full directory name where java source files are written to
            SettingsEntry entry = SettingsFactory.getInstance().getKernelSourceSettings().getSetting(KernelSourceType.RUNTIME_EXPRESSION);
        
            String javaFile = entry.getValue() + File.separator + m_sClName + ".java";

            Object[] argMsg = new Object[1];
            argMsg[0]=m_sClName;

            LOG.logInfo(omniMessages.compilingClassNode(argMsg));

            // The classpath needed to compile is obtained from the system property
            // java.class.path, extended by the extra class path in the source directory

            String prop = "java.class.path";
            String classPath = System.getProperty(prop);

            // For example, with ':' as the separator the class path gains ":<source dir>", where
            // the extra class file lies (a class path entry names a directory, not a class file).
            // An empty extra entry adds nothing.
            if (!sExtraClassPath.equals(""))
            {
                classPath += sPathSeperator + entry.getValue();
            }


            // The -J options set the heap size of the JVM that javac runs in.
            StringBuilder cmdBuffer = new StringBuilder("javac -J-Xms512M -J-Xmx512M ");
            cmdBuffer.append("-classpath ");

            if (m_Helper.areDoubleQuotesNeeded())
            {
                cmdBuffer.append("\"");
            }
            
            cmdBuffer.append(classPath);
            if (m_Helper.areDoubleQuotesNeeded())
            {
                cmdBuffer.append("\"");    
            }
            
            cmdBuffer.append(" ");
            if (m_Helper.getHost().isWindows())
            {
                cmdBuffer.append("\"");
            }
            
            cmdBuffer.append(javaFile);
            
            if (m_Helper.getHost().isWindows())
            {
                cmdBuffer.append("\"");    
            }
            
            String javacCmd = cmdBuffer.toString();

            Object[] argCommand = new Object[1];
            argCommand[0] = javacCmd;

            LOG.logInfo(omniMessages.javacCommandUse(argCommand));


            // exec(String) splits the command on whitespace without a shell, so spaces in the
            // class path or file name affect how javac receives its arguments.
            Process cmp = cmd.exec(javacCmd);

            // stderr is drained fully before waitFor, so javac cannot stall on a full error pipe.
            // Only stderr is read.
            String sOutput = getCompilerOutput(cmp);
            int rc     = cmp.waitFor();

            if (rc == 0)
            {
        		String sFile = entry.getValue() + File.separator + m_sClName + ".class";
            	File sClassFile = new File(sFile);
                
            	// need to check that class was created even though javac returned
            	// success (rc=0)
            	
            	int nRetry;
            	// javac can exit with 0 before the class file is visible. The check runs up to 5
            	// times with 5-second pauses, about 25 seconds in all, before giving up.
            	for (nRetry=0; !sClassFile.exists() && nRetry < 5; nRetry++)
            	{
            		LOG.logInfo("Class file not found, retrying....");
            		Thread.sleep(5000);  // wait 5 seconds and check again
            	}

            	if ((!sClassFile.exists()) && (nRetry == 5))
            	{
            		// if the loop has run to exhaustion, we didn't find the file after trying for 25 seconds
            		
                    Object[] argsCl = new Object[1];
            		argsCl[0]=sClassFile.getName();
            		sError = omniMessages.classFileWriteProblem(argsCl);
            		
                    LOG.logError(sError);
            		// Thrown inside the try, this exception is not caught by the IOException or
            		// InterruptedException handlers below and leaves the method directly.
            		throw new ExprCodeGenException(sError);
            	}
            	
                LOG.logInfo(omniMessages.codeGenerationOk(argMsg));
                bSuccess = true;    
            }
            else
            {
                Object[] argRc = new Object[1];
                argRc[0] = rc;
                Object[] argOutput = new Object[1];
                argOutput[0] = sOutput;

                // On a nonzero exit code the message carries the code, javac's stderr text and
                // advice. The throw happens after the try.
                sError = omniMessages.expressionCompileError(argRc) +  '\n' + omniMessages.expressionMessageDetail(argOutput) + '\n' + omniMessages.compileErrorAdvice();
            }
        }
        catch (IOException except)
        {
            StringBuilder buffer = new StringBuilder(128);
            Object[] argMsg = new Object[1];
            argMsg[0] = except.toString();
            // A failure to start javac is reported together with the not-enough-memory advice.
            buffer.append(omniMessages.javacExecError(argMsg));
            buffer.append('\n'); 
            buffer.append(omniMessages.notEnoughMemory());
            sError = buffer.toString();
        }
        catch (InterruptedException except)
        {
           Object[] argMsg = new Object[1];
            argMsg[0] = except.toString();
            sError = omniMessages.javacInterrupted(argMsg);
        }
        if (!bSuccess)
        {   
            if (sError == null)
            {
                sError = "Unexpected error compiling Java code";
            }
            LOG.logError(sError);
            throw new ExprCodeGenException(sError);
        }
        return;
    } // end of compileCode

    // getCompilerOutput receives the output from javac by capturing stderr of the process


    private String getCompilerOutput(Process process) throws ExprCodeGenException
    {    
        InputStream errs = process.getErrorStream();
        int output_chr = 0;
        StringBuilder sOutput = new StringBuilder();

        try 
        {
            while (output_chr != -1) 
            {
                // The stream is read one byte at a time until -1. Each byte becomes one char, so
                // only single-byte text comes through unchanged.
                output_chr = errs.read();
                if (output_chr != -1)
                {
                    sOutput.append((char) output_chr);
                }
            }
            errs.close();
        }
        catch (IOException except)
        {
            String sError = omniMessages.expressionOutputReadError();
            LOG.logError(sError);
            throw new ExprCodeGenException(sError);
        }
    
        return  sOutput.toString();
    } // end of getCompilerOutput
    
    private void loadAllMethods(Expression[] arrExpr, String sClass)
        throws ExprCodeGenException {

        Class<?> exprRuntimeClass = null;

        ExprCodeGenException savedError = null;

        String sError = null;

        try {
            exprRuntimeClass = ExprClassLoader.findUserClass(sClass);
        }
        catch (ClassNotFoundException except) {
            Object[] argMsg = new Object[2];

            argMsg[0] = sClass;
            argMsg[1] = except.toString();

            sError = omniMessages.expressionClassNotFoundAtLoading(argMsg);
        }
        finally {
            // A missing class ends loading before any method is tried.
            if (sError != null) {
                LOG.logError(sError);
                throw new ExprCodeGenException(sError);
            }
        }

        // Every expression is tried. Only the first failure is rethrown, after the loop.
        for (Expression pExpr : arrExpr) {
            try {
                pExpr.loadMethod(exprRuntimeClass);
            }
            catch (ExprCodeGenException exc) {
                if (savedError == null) {
                    savedError = exc;
                }
            }
        }

        if (savedError != null) {
            throw savedError;
        }

        return;
    } // end of loadAllMethods


    // openMethod emits the opening method decl lines for this ExprRuntime,
    // and sets the return type appropriately based on Expression type

    private void openMethod(String sName, Expression pExpr)
    {
        // generate function comment
        generateMethodComments(pExpr);

        // Procedure-style methods get only a declaration, because their bodies carry their own
        // return statements. Other expressions open a single "return ( " that closeMethod balances
        // with " ); }".
        if (m_pCurrentExpr.isProc())
        {
            int type = m_pCurrentExpr.getDataType();

            if (ExprMetadata.isNumeric(type))  
            {
                if (ExprMetadata.isDecimal(type))
                {
                    writeLn(" static public BigDecimal "+sName+"(DataRow row,int colset){");
                } 
                else if (ExprMetadata.isInteger(type))
                {
                    writeLn(" static public long "+sName+"(DataRow row,int colset){");
                } 
                else 
                {
                    writeLn(" static public double "+sName+"(DataRow row,int colset){");
                }            
            }
            else if (ExprMetadata.isBoolean(type)) 
            {
                writeLn(" static public boolean "+sName+"(DataRow row,int colset){");
            }
            else if (ExprMetadata.isCharacter(type)) 
            {
                writeLn(" static public String "+sName+"(DataRow row,int colset){");         
            } 
            else 
            {
                m_pCurrentExpr.dumpExpression();
                throw new RuntimeException("ERROR: unrecognized return type("+type+") encountered in expression.");
            }

            // The null checks are written after the declaration and before any return, so a null
            // in a referenced column throws before the value is computed.
            processNullColumns();
        }
        else
        {
            if (m_pCurrentExpr.getExprType() == ConditionExpression.EXPRESSION_TYPE)    // condition expr
            {
                writeLn(" static public boolean "+sName+"(DataRow row,int colset){");         
                processNullColumns();
                writeLn("   return ( ");
            }
            else if (ExprMetadata.isCharacter(m_pCurrentExpr.getDataType()))   // string-result expr
            {
                writeLn(" static public String "+sName+"(DataRow row,int colset){");           
                processNullColumns();
                writeLn("   return ( ");
            }  
            else if (ExprMetadata.isDecimal(pExpr.getDataType()))  // decimal-result expr
            {
                writeLn(" static public BigDecimal "+sName+"(DataRow row,int colset){");           
                processNullColumns();
                writeLn("   return ( ");
            }  
            else if (ExprMetadata.isInteger(pExpr.getDataType()))  // integer-result expr
            {
                writeLn(" static public long "+sName+"(DataRow row,int colset){");           
                processNullColumns();
                // Integer results are cast to long and other non-decimal numeric results to
                // double. This makes mixed arithmetic fit the declared return type.
                writeLn("   return ( (long) ");
            } 
            else 
            {
                writeLn(" static public double "+sName+"(DataRow row,int colset){");           
                processNullColumns();
                writeLn("   return ( (double) ");
            }
        }

        return;
    } // end of method openMethod


    // generateMethodComments emits the text comments for a method

    private void generateMethodComments(Expression pExpr)
    {
        writeLn("/** "+ pExpr.getExpressionComment()+" */");

        return;
    } // end of generateMethodComments


    // closeMethod emits the closing line of the method


    private void closeMethod()
    {
        // Must mirror openMethod. Non-procedure methods close the open "return ( " as well as the
        // method body.
        if (m_pCurrentExpr.isProc())
        {
            writeLn(" }  // end of "+ m_sCurrentMethod);  
        }
        else 
        {
            writeLn(" ); }  // end of "+ m_sCurrentMethod); 
        }      

        return; 
    } // end of closeMethod


    // processNullColumns adds code that checks each null-allowed column referenced by the
    // Expression for a null value and throws an ExprException if one is found

    private void processNullColumns()
    {
        ASTName node = null;
        int col_index;
        ASTName[] nodes = null;

        // A null list means there is nothing to check, and no temporary variable is declared.
        nodes = m_pCurrentExpr.getNullColumns();

        if (nodes == null)
        {
            return;
        }

        writeTo("   /* check each null-allowed column for a null value */");

        // write decl for temp variable

        writeTo("   ColumnValue val=null;");

        for (ASTName new_node : nodes)
        {
            node = new_node;
            col_index = node.getIdx();

            if (node.isJoinResultColumn())
            {
                writeTo("   if (isJoinNull(row," + node.getJoinTableIdx() + ",colset," + col_index + ")) {");
                // For example, join table 1, column 3 is checked with isJoinNull(row,1,colset,3),
                // and the message names "( 1,3 )".
                writeTo("     throw new ExprException(\"NULL encountered for join column VALUE ( " + node.getJoinTableIdx() + "," + col_index + " ) image \" + colset + \".\",ExprException.UNDEFINED_RESULT); }");
            }
            else
            {
                writeTo("   if (isNull(row,colset,"+col_index +")) {");
                // For example, column index 3 gives the message "NULL encountered for column VALUE
                // 3 image " followed by the runtime colset.
                writeTo("     throw new ExprException(\"NULL encountered for column VALUE "+col_index+" image \" + colset + \".\",ExprException.UNDEFINED_RESULT); }");
            }
        }

        // Clearing the list makes this run only once per method. A second pass would declare val
        // twice and the generated class would not compile.
        m_pCurrentExpr.setNullColumns(null);

        return;
    } //end of processNullColums

    // genCharCompare generates a compareString() call for character-type comparison
    // operations (excluding LIKE); operands may be methods, names (columns or not) or
    // string literals

    private void genCharCompare(SimpleNode child_0, SimpleNode child_1, int cmp_op)
    {
        // these variables check the data types of the operands
        boolean bColumn=false;

        // For example, column 2 compared for equality with the literal 'x' emits compareString(
        // getStringValue( row, colset, 2),"x",23).
        SimpleNode child0 = child_0;
        SimpleNode child1 = child_1;

        // first, drill through any parentheses

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        // now generate the comparison code

        writeTo("compareString(");

        // After ignoreParens, an operand may be a method call, a column name emitted as a typed
        // getter, a plain name emitted as its token, or a literal turned into a Java string.
        switch (child0.id) 
        {
            case ExprParserTreeConstants.JJTMETHOD:    // method
                child0.jjtAccept(this,child0);
                break;
            case ExprParserTreeConstants.JJTNAME:    // name
                if ( ((ASTName) child0).isColumn())
                {
                    writeTo(" "+genCharValue((ASTName) child0));
                }
                else 
                {
                    writeTo(" "+child0.getToken());
                }
                break;
            case ExprParserTreeConstants.JJTLITERAL:    // literal
                writeTo(fixQuotes(child0.getToken()));
                break;
            default:
                // should never get here
                m_pCurrentExpr.dumpExpression();
                throw new RuntimeException("ERROR: unrecognized node type("+ExprParserTreeConstants.jjtNodeName[child0.id]+") in character comparison1.");
        }   // end of switch

        writeTo(",");

        // Write out second argument to function call
 
        switch (child1.id) 
        {
            case ExprParserTreeConstants.JJTMETHOD:    // method
                child1.jjtAccept(this,child1);
                break;
            case ExprParserTreeConstants.JJTNAME:    // name
                if ( ((ASTName)child1).isColumn())
                {
                    writeTo(" "+genCharValue((ASTName)child1));

                } 
                else 
                {
                    writeTo(" "+child1.getToken());
                }
                break;
            case ExprParserTreeConstants.JJTLITERAL:    // literal
                writeTo(fixQuotes(child1.getToken()));
                break;
            default:
                // should never get here
                m_pCurrentExpr.dumpExpression();
                throw new RuntimeException("ERROR: unrecognized node type("+ExprParserTreeConstants.jjtNodeName[child1.id]+") in character comparison2.");
        }    // end of switch

        if (bColumn) 
        {
            writeTo(",row,colset");
        } 

        // write out the comparison operator

        writeTo(","+cmp_op+")");

        return;
    } // end of genCharCompare

    // genNullReturn ensures that if someone compares a result to a null literal that we return
    // the correct null value. 

    private void genNullReturn(int returnType)

    {
        // For example, a character procedure that returns NULL gets "return nullCharValue();". Any
        // type outside these five stops generation.
        if (ExprMetadata.isCharacter(returnType))
        {
            writeTo("  return nullCharValue();");
        }
        else if (ExprMetadata.isDouble(returnType))
        {
            writeTo("  return nullDoubleValue();");
        }
        else if (ExprMetadata.isInteger(returnType))
        {
            writeTo("  return nullLongValue();");
        }
        else if (ExprMetadata.isDecimal(returnType))
        {
            writeTo("  return nullDecimalValue();");
        }
        else if (ExprMetadata.isBoolean(returnType))
        {
            writeTo("  return nullBooleanValue();");
        }
        else
        {
            throw new RuntimeException("Unknown type ("+returnType+")  encountered in genNullReturn.");
        }

        return;
    } //end of genNullReturn

    // genDecCompare generates a compareDecimal() call for decimal-type comparison
    // operations, with the generated code of both operands as arguments

    private void genDecCompare(SimpleNode child_0, SimpleNode child_1, int cmp_op)
    {

        SimpleNode child0 = child_0;
        SimpleNode child1 = child_1;

        // first, drill through any parentheses

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        // now generate the comparison code

        writeTo("compareDecimal(");

        child0.jjtAccept(this,child0);
 
        writeTo(",");

        // Write out second argument to function call

        child1.jjtAccept(this,child1);
     
        // write out the comparison operator

        writeTo(","+cmp_op+")");

        return;
    } // end of genDecCompare

    // genUpdateBeforeValue generates the Java code for the pseudo-function
    // UPDATEBEFOREVALUE() that is applied to a column reference

    private void genUpdateBeforeValue(DEMethod pMethod,SimpleNode node)
    {
        String sClass = pMethod.getRuntimeClassName();
        writeTo(sClass + ".");

        // Child 0 is the method name and child 1 the argument, which must be a column name because
        // of the cast below. For example, a decimal column at index 5 yields
        // <class>.UpdateDecimalBeforeValue(row,5).
        SimpleNode parm = (SimpleNode) node.jjtGetChild(1);

        if (parm.isCharacter())
        {
            writeTo("UpdateStringBeforeValue(");
        }
        else if (parm.isDouble())
        {
            writeTo("UpdateDoubleBeforeValue(");
        }
        else if (parm.isDecimal())
        {
                writeTo("UpdateDecimalBeforeValue(");
        }
        else if (parm.isInteger())
        {
            writeTo("UpdateIntegerBeforeValue(");
        }
        else 
        {
            throw new RuntimeException("Unknown data type (" +parm.getType()+") "+" encountered in genUpdateBeforeValue.");
        }

        writeTo("row,");
        ASTName column = (ASTName) parm;
        writeTo(String.valueOf(column.getIdx()));
        writeTo(")");

        return;
    } // end of genUpdateBeforeValue

    // genColumnValueChanged generates the Java code for the pseudo-function
    // COLUMNVALUECHANGED() that is applied to a column reference to find out if a
    // column has changed value

    private void genColumnValueChanged(DEMethod pMethod,SimpleNode node)
    {
        String sClass = pMethod.getRuntimeClassName();
        writeTo(sClass + ".");

        // As in genUpdateBeforeValue, child 1 must be a column name. An integer column at index 2
        // yields <class>.hasIntegerColumnValueChanged(row,2).
        SimpleNode parm = (SimpleNode) node.jjtGetChild(1);

        if (parm.isCharacter())
        {
            writeTo("hasStringColumnValueChanged(");
        }
        else if (parm.isDouble())
        {
            writeTo("hasDoubleColumnValueChanged(");
        }
        
        else if (parm.isDecimal())
        {
            writeTo("hasDecimalColumnValueChanged(");
        }
        else if (parm.isInteger())
        {
            writeTo("hasIntegerColumnValueChanged(");
        }
        
        else 
        {
            throw new RuntimeException("Unknown data type (" +parm.getType()+") "+" encountered in genColumnValueChanged.");
        }

        writeTo("row,");
        ASTName column = (ASTName) parm;
        writeTo(String.valueOf(column.getIdx()));
        writeTo(")");

        return;
    } // end of genColumnValueChanged

    // fixQuotes generates a Java string constant from a quoted literal, escaping any
    // quotes (") that are embedded in it and replacing the outer delimiters with '"'

    private String fixQuotes(String value)
    {
        int len=value.length();

        // An empty token yields the Java empty string literal instead of failing on charAt(0).
        if (len == 0)
        {
            return "\"\"";
        }

        // Each embedded '"' gets a backslash before it, and then the first and last characters are
        // overwritten with '"'. The outer delimiters must therefore be one character each. For
        // example, 'a"b' gives "a\"b".
        StringBuilder fixed_str = new StringBuilder(value);

        for (int ii=0;ii<len;ii++)
        {
            if (fixed_str.charAt(ii) == '"')
            {
                fixed_str.insert(ii,'\\');
                // Stepping past the inserted backslash keeps the same quote from being escaped
                // twice. len grows by one so the scan still reaches the last character.
                ii++;
                len++;
            }
        }
        len=fixed_str.length();
        fixed_str.setCharAt(0,'"');
        fixed_str.setCharAt(len-1,'"');

        return fixed_str.toString();

    } // end of fixQuotes

    // ignoreParens skips over any nesting of parentheses nodes and returns the first
    // node that is not a parentheses node

    private SimpleNode ignoreParens(SimpleNode node)
    {
        SimpleNode child = node;

        // Relies on every parentheses node having a child at index 0. A nesting such as ((a))
        // resolves to a.
        if (child.id == ExprParserTreeConstants.JJTPARENTHESES)    // parentheses
        {
            do 
            {
                child = (SimpleNode) child.jjtGetChild(0);
            }  while (child.id == ExprParserTreeConstants.JJTPARENTHESES);
        } 

        return child;
    } // end of ignoreParens


    // isDecimal determines whether a given node in the Expression is to be
    // handled as a DECIMAL operation

    private boolean isDecimal(SimpleNode node)
    {
        int expr_type = m_pCurrentExpr.getDataType();

        if (m_bTrace) LOG.debug("isDecimal:expression type="+ExprMetadata.getDataTypeString(expr_type));

        boolean expr_result = m_pCurrentExpr.getExprType() == ResultExpression.EXPRESSION_TYPE || m_pCurrentExpr.getExprType() == ProcedureExpression.EXPRESSION_TYPE;
        SimpleNode parent = (SimpleNode) node.jjtGetParent();
        boolean isLeaf = node.isLeaf();

        int arith_type = node.getArithmeticType();

        if (m_bTrace) LOG.debug("isDecimal:Node="+node.getToken()+" type="+ExprMetadata.getDataTypeString(node.getType())+" arith_type="+ExprMetadata.getDataTypeString(arith_type));


        // Order matters here. A method parameter's declared type decides first, but only a DECIMAL
        // or DOUBLE declaration ends the search; any other type falls through to the rules below.
        if (parent.id == ExprParserTreeConstants.JJTMETHOD)    // method
        {
            if (m_bTrace) LOG.debug("isDecimal:0");

            // If the method declares a fixed type for the parameter of the current
            // node, use that
            
            ASTMethod method = (ASTMethod) parent;

            int type = method.getParameterDataType(node);

            if (ExprMetadata.isDecimal(type))
            {
                return true;
            }
            else if (ExprMetadata.isDouble(type))
            {
                return false;
            }
        }

        if (m_bTrace) LOG.debug("isDecimal:1");
        // A decimal operand of a comparison stays decimal unless its sibling is a double. In that
        // case it falls through, and the rule at the boolean branch sends it to double.
        if (parent.isComparisonOp() && node.isDecimal() && !node.hasDoubleSibling())
        {
            return true; // only when not compared to doubles
        } 
        else if (ExprMetadata.isDecimal(expr_type) && isLeaf && node.isInteger() && parent.id == ExprParserTreeConstants.JJTRETURNSTMT)    // return statement
        {
            // An integer leaf whose parent is a return statement in a decimal expression is read
            // as a decimal.
            return true;
        } 
        else 
        {
            if (m_bTrace) LOG.debug("isDecimal:2");
            if (ExprMetadata.isBoolean(expr_type) && isLeaf && node.isDecimal() && node.hasDoubleSibling()) 
            {
                // a decimal compared to a double is handled as double
                return false;
            } 
            else 
            {  
                if (m_bTrace) LOG.debug("isDecimal:3");
                if (node.isComparisonOp())
                {
                    return ExprMetadata.isDecimal(arith_type);
                } 
                else 
                {
                    if (m_bTrace) LOG.debug("isDecimal:4");
                    // For result expressions of types 2 and 3 with a double data type, double
                    // arithmetic is used even over decimal operands.
                    if (expr_result && ExprMetadata.isDouble(expr_type)) 
                    {
                        return false;
                    } 
                    else if (ExprMetadata.isDecimal(arith_type) && node.hasDoubleSibling()) 
                    {
                        // decimal mixed with double, use double
                        return  false;   
                    } 
                    else 
                    {
                        return ExprMetadata.isDecimal(arith_type);
                    }
                }
            }
        }
    } // end of isDecimal


    // genCharValue generates a call to one of the get...Value() functions for a character
    // column, based on the current column

    private String genCharValue(ASTName column)
    {
        String value;
        String params;

        // Join columns carry the joined table index between row and colset, and date and time
        // columns have their own getters. For example, source column 2 gives " getStringValue(
        // row, colset, 2)".
        if (column.isJoinResultColumn())
        {
            params = "(row, " + column.getJoinTableIdx() + ", colset, " + column.getIdx() + ")";
        }
        else
        {
            params = "( row, colset, "+column.getIdx()+")";
        }

        if (column.isDate())
        {
            if (column.isJoinResultColumn())
            {
                value = " getJoinDateValue"+params;
            }
            else
            {
                value = " getDateValue"+params;
            }
        } 
        else if (column.isTime())
        {
            if (column.isJoinResultColumn())
            {
                value = " getJoinTimeValue"+params;
            }
            else
            {
                value = " getTimeValue"+params;
            }
        } 
        else 
        {
            if (column.isJoinResultColumn())
            {
                value = " getJoinStringValue"+params;
            }
            else
            {
                value = " getStringValue"+params;
            }

        }

        return value; 
    } // end of genCharValue



    ////////////////////////////////////////////////////////////////////////////////
    ///////// METHODS THAT IMPLEMENT THE VISIT ORDER OF ExprParserVisitor //////////
    ////////////////////////////////////////////////////////////////////////////////



    public Object visit(ASTStart node, Object data)
    {
        // Only the first child of the start node is visited.
        data = node.jjtGetChild(0).jjtAccept(this, data);
        return data;
    }  // end of overall new expression

    // visit(SimpleNode...) is the default implementation for any node type not implemented below;
    // reaching it indicates a programming error

    public Object visit(SimpleNode node, Object data)
    {
        // Reached only for node types without their own visit method. The expression is dumped
        // before the exception.
        m_pCurrentExpr.dumpExpression();
        throw new RuntimeException("ERROR: with node "+ node+
            " - visit acceptor is likely not implemented in class ExprCodeGen."); 
    } // end of simple node

    public Object visit(ASTPostfix node, Object data)
    {
        boolean bNoEOS = false; // if set (e.g., for in FOR stmts), don't write an EOS char in
                                // the content of the method

        String op;

        if (node.isIncrOp())
        {
            op = "++";
        }
        else  // IsDecrOp
        {
            op = "--";
        }

        if (data instanceof Boolean) 
        {
            bNoEOS = (Boolean) data;
        }

        data = node.jjtGetChild(0).jjtAccept(this,data);
        // Normally this emits "i++;". Inside a for update, where data is Boolean true, it emits
        // "i++" with no ';'.
        writeTo(op);

        if (!bNoEOS)
        {
            writeTo(";");
        }

        return data;
    }

    // visit(ASTAdd...) generates the code for the expression operator '+', either
    // binary or unary.

    public Object visit(ASTAdd node, Object data)
    {
        int num=node.jjtGetNumChildren();

        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1 = null;
        if (num > 1)
        {
            child1=(SimpleNode) node.jjtGetChild(1);
        }

        if (isDecimal(node))
        {
            writeTo(" addDecimal(");
            data = child0.jjtAccept(this,data);

            if (num > 1)
            {
                writeTo(",");
                data = child1.jjtAccept(this,data);
            }
            else   // unary add - add to zero
            {
                // In decimal arithmetic a unary plus becomes addDecimal(x,0).
                writeTo(",0");
            }


            writeTo(")"); 
            return data;
        }

        // unary operator: emit the sign first

        if (num==1)
        {
            // Outside decimal arithmetic a unary plus is written as a prefix, for example " + x".
            writeTo(" +");
        } 

        // traverse the left subtree

        data = node.jjtGetChild(0).jjtAccept(this,data);

        // if unary op, the bottom-out has been reached

        if (num==1) return data;

        // if this binary operator, continue the traversal; first, put out the operator

        writeTo(" +");

        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTAdd

    // visit(ASTSubtract...) generates the code for the expression operator '-', either
    // binary or unary.

    public Object visit(ASTSubtract node, Object data)
    {

        int num=node.jjtGetNumChildren();

        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1 = null;
        if (num > 1)
        {
            child1=(SimpleNode) node.jjtGetChild(1);
        }

        if (isDecimal(node))
        {
            if (num > 1)
            {
                writeTo(" subtractDecimal(");
            }
            else
            {
                // In decimal arithmetic a unary minus becomes negateDecimal(x) rather than a
                // subtraction from zero.
                writeTo(" negateDecimal(");
            }

            data = child0.jjtAccept(this,data);

            if (num > 1)
            {
                writeTo(",");
                data = child1.jjtAccept(this,data);
            }
            
            writeTo(")"); 
            return data;
        }

        // unary operator: emit the sign first

        if (num==1)
        {
            writeTo(" -");
        } 

        // traverse the left subtree

        data = node.jjtGetChild(0).jjtAccept(this,data);

        // if unary op, the bottom-out has been reached

        if (num==1) return data;

        // if this binary operator, continue the traversal; first, put out the operator

        writeTo(" -");

        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTSubtract


    // visit(ASTMult...) generates the code for the expression operator '*'. For decimal
    // operations the operands are passed to multiplyDecimal(); otherwise the
    // operator is emitted between the operands.
    
    public Object visit(ASTMult node, Object data)
    {
        // Multiplication, like division, expects exactly two children.
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        if (isDecimal(node))
        {
            writeTo(" multiplyDecimal(");
            data = child0.jjtAccept(this,data);
            writeTo(",");
            data = child1.jjtAccept(this,data);
            writeTo(")");
            return data;
        }

        // traverse the left subtree
        data = child0.jjtAccept(this,data);

        // now write out the operator
        writeTo(" *");

        // traverse the right subtree
        data = child1.jjtAccept(this,data);

        return data;

    } // end of method visit ASTMult

    // visit(ASTDivide...) generates the code for the expression operator '/'. For decimal
    // operations the operands are passed to divideDecimal(); otherwise the
    // operator is emitted between the operands.

    public Object visit(ASTDivide node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        if (isDecimal(node))
        {
            writeTo(" divideDecimal(");
            data = child0.jjtAccept(this,data);
            writeTo(",");
            data = child1.jjtAccept(this,data);
            writeTo(")");
            return data;
        }

        // traverse the left subtree
        data = node.jjtGetChild(0).jjtAccept(this,data);

        // now emit the operator
        writeTo(" /");

        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTDivide

    // visit(ASTModOp...) generates the code for the expression operator '%'
    public Object visit(ASTModOp node, Object data)
    {
        // traverse the left subtree
        data = node.jjtGetChild(0).jjtAccept(this,data);

        // now emit the operator
        writeTo(" %");

        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTModOp


    // visit(ASTName...) checks if a name represents a column; if so, outputs the Java
    // code that retrieves the value of the column. If the name is not a column (e.g., tran
    // attribute, variable), simply output the name as the text of the node.

    public Object visit(ASTName node, Object data)
    {
        String column_name;

        // A number of node types just return their string

        String text = node.getToken();

        // look up the symbol table entry for this name

        SimpleNode symbol = ASTIdentifier.getSymbol(text);

        // A name whose symbol is a declared variable is written as plain text, even if the node reports
        // itself as a column.
        if (symbol.id != ExprParserTreeConstants.JJTVARIABLE && node.isColumn())
        {
            if (m_bTrace) LOG.debug("ASTName: checking for join column");
            if (node.isJoinResultColumn())
            {

                // Marks the expression as using join columns. generateRuntime reads this flag to
                // set aliases on the joined tables.
                m_pCurrentExpr.setInvolvesJoinColumns(true);

                if (node.isCharacter())
                {
                    text = " getJoinStringValue(row, " + node.getJoinTableIdx() + ", colset, " + node.getIdx() + " )";
                }
                else if (node.isInteger())
                {
                    text = " getJoinIntegerValue(row, " + node.getJoinTableIdx() + ", colset, " + node.getIdx() + " )";
                }
                else if (node.isDecimal())
                {
                    Column col = node.getColumn();
                    int scale = col.getScale();
                    text = " getJoinDecimalValue(row, " + node.getJoinTableIdx() + ", colset, " + node.getIdx() + ", " + scale + " )";
                }
                else if (node.isDouble())
                {
                    text = " getJoinDoubleValue(row, " + node.getJoinTableIdx() + ", colset, " + node.getIdx() + " )";
                }
                else
                {
                    throw new RuntimeException("Unhandled join result column type.");
                }
            }
            else
            {
                if (m_bTrace) LOG.debug("ASTName: processing source column");
                if (node.isCharacter())
                {
                    if (m_bTrace) LOG.debug("ASTName:getCharValue");
                    text = genCharValue(node);
                }
                else if (node.isNumeric())
                {  
                    column_name = node.getName();

                    if (isDecimal(node))
                    {   // decimal operation, so pass the column scale

                        if (m_bTrace) LOG.debug("ASTName:getDecimalValue");
                        // For example, column index 4 with scale 2 emits
                        // getDecimalValue(row,colset,4,2). Here the scale comes from the source
                        // table metadata, whereas join columns take it from their Column.
                        int scale = ExprMetadata.getColumnScale(m_pCurrentExpr.getSrcTable(),column_name);                    
                        text = "getDecimalValue(row,colset,"+node.getIdx()+","+scale+")";
                    }
                    else if (node.isInteger())
                    {
                        if (m_bTrace) LOG.debug("ASTName:getIntegerValue");
                        text = new String(" getIntegerValue(row,colset,"+node.getIdx()+")");
                    }
                    else
                    {
                        if (m_bTrace) LOG.debug("ASTName:getDoubleValue");
                        text = " getDoubleValue(row,colset,"+node.getIdx()+")";
                    }
                }
                else 
                {
                    m_pCurrentExpr.dumpExpression();
                    throw new RuntimeException("ERROR: unsupported column data type ("+node.getType()+") encountered during expression code generation.");       
                }
            }

            writeTo(text);
            return data;
        }

        // Non-column names, such as variables or transaction attributes, are written verbatim.
        writeTo(text);

        return data;

    } // end of method visit ASTName

    // visit(ASTIdentifier...) 
    public Object visit(ASTIdentifier node, Object data)
    {
        return data;
    }

    // visit(ASTDataType...) 
    public Object visit(ASTDataType node, Object data)
    {
        return data;
    }

    // visit(ASTLiteral...) sends only its text as its output
    public Object visit(ASTLiteral node, Object data)
    {
        // Character literals are checked first, so a quoted number stays a string.
        if (node.isCharacter())
        {
            // must look for embedded quotes and put in escape '\'; also put start and
            // end quotes inside Java string delimiters
            String quoted = fixQuotes(node.getToken());
            writeTo(quoted);
            return data;
        }

        if (isDecimal(node))
        {
            // The token is passed as a string so BigDecimal keeps its exact digits. For example,
            // 1.10 stays 1.10 instead of passing through a binary double.
            writeTo(" new BigDecimal(\""+node.getToken()+"\") ");
            return data;
        }

        // TRUE and FALSE in any case become the lowercase Java keywords. Other tokens are written
        // exactly as parsed.
        if (node.getToken().equalsIgnoreCase("false"))
        {
            writeTo("false");
        }
        else if (node.getToken().equalsIgnoreCase("true"))
        {
            writeTo("true");
        }
        else 
        {
            writeTo(node.getToken());
        }

        return data;

    } // end of method visit ASTLiteral

    // visit(ASTOrNode...) generates the code for the expression operator ||.

    public Object visit(ASTOrNode node, Object data)
    {
        // traverse the left subtree
        data = node.jjtGetChild(0).jjtAccept(this,data);

        // now emit the operator
        writeTo(" ||");
        
        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTOrNode

    // visit(ASTAndNode...) generates the code for the expression operator &&.

    public Object visit(ASTAndNode node, Object data)
    {
        // traverse the left subtree
        data = node.jjtGetChild(0).jjtAccept(this,data);

        // now emit the operator
        writeTo(" &&");

        // traverse the right subtree
        data = node.jjtGetChild(1).jjtAccept(this,data);

        return data;

    } // end of method visit ASTAndNode

    // visit(ASTLikeNode...) generates a call to the Java function
    // valueMatchesPattern(), which implements SQL LIKE.

    public Object visit(ASTLikeNode node, Object data)
    {
        SimpleNode escape = null;
        int num=node.jjtGetNumChildren();

        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);
        if (num == 3) 
        {
            escape=(SimpleNode) node.jjtGetChild(2);
        }

        writeTo(" valueMatchesPattern(");
        data=child0.jjtAccept(this,data);

        writeTo(",");
        data=child1.jjtAccept(this,data);

        writeTo(",");

        // With no ESCAPE clause the pattern call gets a Java null. For example, a LIKE 'x%' gives
        // valueMatchesPattern(a,"x%",null).
        if (escape == null)
        {
            writeTo("null");
        }
        else
        {
            data=escape.jjtAccept(this,data);
        }

        writeTo(")");

        return data;

    } // end of method visit ASTLikeNode

    // visit(ASTInNode...) generates an OR of equality comparisons of the first child
    // with each of the remaining children

    public Object visit(ASTInNode node, Object data)
    {

        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child;

        int num=node.jjtGetNumChildren();
        // For example, x IN (1, 2) becomes "(x ==1 ||  x ==2)". The first child is emitted again
        // for every list value, so its code runs once per comparison.
        writeTo("(");

        // traverse each child, either outputting token-based operator into generated code or
        // call into child

        for (int ii=1;ii<num;ii++)
        {
            child=(SimpleNode) node.jjtGetChild(ii);

            // The comparison kind is chosen from the first child's own type flags, not from
            // isDecimal.
            if (child0.isCharacter()) 
            {
                genCharCompare(child0,child,ExprParserTreeConstants.JJTEQNODE);    // 23: equality

                // No separator is written after the last value, so the OR chain closes cleanly at
                // the ')'.
                if (ii < num-1)
                {
                    writeTo(" || ");
                }



            } 
            else if (child0.isDecimal()) 
            {
                genDecCompare(child0,child,ExprParserTreeConstants.JJTEQNODE);

                if (ii < num-1)
                {
                    writeTo(" || ");
                }
            } 
            else 
            {
                // traverse the contents of the tree under this '=' node
                data = child0.jjtAccept(this,data);
                // write out the comparison operator
                writeTo(" ==");
                // traverse the contents of the tree under this node (right side of
                // '=' node)
                data = child.jjtAccept(this,data);

                if (ii < num-1) 
                {
                    writeTo(" || ");
                }
            }
        }

        writeTo(")");
        return data;

    } 

    // visit(ASTNotNode...) generates the code for the expression operator !.

    public Object visit(ASTNotNode node, Object data)
    {
        // The parentheses keep '!' applied to the whole operand.
        writeTo(" !(");
        data = node.jjtGetChild(0).jjtAccept(this,data);       
        writeTo(")");
        return data;

    } // end of method visit ASTNotNode

    // Note: EQ, NE, LT, GT, LE and GE are all boolean functions; the comparison
    // operator codes passed to genCharCompare/genDecCompare are 23 to 28 in this order

    // visit(ASTEQNode...) 
    public Object visit(ASTEQNode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);
        ASTName column;

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        // A NULL literal on either side turns '=' into an isNull test on the other side, which
        // must be a column name. This check comes before the character and decimal cases.
        if (child0.isNull())
        {
            column=(ASTName) child1;

            if (column.isJoinResultColumn())
            {
                writeTo(" isJoinNull(row, " + column.getJoinTableIdx() + ", colset, " + column.getIdx() + " )");
            }
            else
            {
                writeTo(" isNull(row,colset," + column.getIdx() + ")");
            }
            return data;
        }
        else if (child1.isNull()) 
        {
            column=(ASTName) child0;

            if (column.isJoinResultColumn())
            {
                writeTo(" isJoinNull(row, " + column.getJoinTableIdx() + ", colset, " + column.getIdx() + " )");
            }
            else
            {
                writeTo(" isNull(row,colset," + column.getIdx() + ")");
            }
            return data;
        }
        else if (child0.isCharacter()) 
        {
            // Only the left operand's type selects the character path.
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTEQNODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTEQNODE);
            return data;
        }
        else 
        {
            // traverse the contents of the tree under this '=' node
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" ==");
            // traverse the contents of the tree under this node (right side of '=' node)
            data = child1.jjtAccept(this,data);  
            return data;
        }
    }  // end of ASTEQNode


    // visit(ASTNENode...) generates the code for the expression operator <>.

    public Object visit(ASTNENode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);
        ASTName column;

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        // A NULL literal on either side turns '<>' into isNotNull on the column on the other side.
        if (child0.isNull())
        {
            column=(ASTName) child1;

            if (column.isJoinResultColumn())
            {
                writeTo(" isJoinNotNull(row, " + column.getJoinTableIdx() + ", colset, " + column.getIdx() + " )");
            }
            else
            {
                writeTo(" isNotNull(row,colset," + column.getIdx() + ")");
            }
            return data;
        }
        else if (child1.isNull())
        {
            column=(ASTName) child0;

            if (column.isJoinResultColumn())
            {
                writeTo(" isJoinNotNull(row, " + column.getJoinTableIdx() + ", colset, " + column.getIdx() + " )");
            }
            else
            {
                writeTo(" isNotNull(row,colset," + column.getIdx() + ")");
            }

            return data;
        }
        else if (child0.isCharacter()) 
        {
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTNENODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTNENODE);
            return data;
        }
        else
        {
            // traverse the left side
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" !=");
            // traverse the right side
            data = child1.jjtAccept(this,data);

            return data;
        } 
    } // end of method visit ASTNENode


    // visit(ASTLTNode...) generates the code for the expression operator <.

    public Object visit(ASTLTNode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        if (child0.isCharacter()) 
        {
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTLTNODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTLTNODE);
            return data;
        }
        else
        {
            // traverse the left side
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" <");
            // traverse the right side
            data = child1.jjtAccept(this,data);
            return data;
        } 
    } // end of method visit ASTLTNode

    // visit(ASTGTNode...) generates the code for the expression operator >.

    public Object visit(ASTGTNode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        if (child0.isCharacter()) 
        {
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTGTNODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTGTNODE);
            return data;
        }
        else
        {
            // traverse the left side
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" >");
            // traverse the right side
            data = child1.jjtAccept(this,data);

            return data;
        } 
    } // end of method visit ASTGTNode

    // visit(ASTLENode...) generates the code for the expression operator <=.

    public Object visit(ASTLENode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        if (child0.isCharacter()) 
        {
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTLENODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTLENODE);
            return data;
        }
        else
        {
           // traverse the left side
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" <=");
            // traverse the right side
            data = child1.jjtAccept(this,data);
            return data;
        } 
    } // end of method visit ASTLENode

    // visit(ASTGENode...) generates the code for the expression operator >=.

    public Object visit(ASTGENode node, Object data)
    {
        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        child0 = ignoreParens(child0);
        child1 = ignoreParens(child1);

        if (child0.isCharacter()) 
        {
            genCharCompare(child0,child1,ExprParserTreeConstants.JJTGENODE);
            return data;
        }
        else if (isDecimal(node))
        {
            genDecCompare(child0,child1,ExprParserTreeConstants.JJTGENODE);
            return data;
        }
        else
        {
           // traverse the left side
            data = child0.jjtAccept(this,data);
            // write out the comparison operator
            writeTo(" >=");
           // traverse the right side
            data = child1.jjtAccept(this,data);
            return data;
        } 
    } // end of method visit ASTGENode

    // visit(ASTParentheses...) generates an expression enclosed in parens.

    public Object visit(ASTParentheses node, Object data)
    {
        writeTo("(");
        data = node.jjtGetChild(0).jjtAccept(this,data);
        writeTo(")");

        return data;

    } // end of method visit ASTParentheses


    // visit(ASTMethod...) generates the call of an expression method in its runtime class;
    // the pseudo-functions UPDATEBEFOREVALUE and COLUMNVALUECHANGED are generated separately.
    public Object visit(ASTMethod node, Object data)
    {
        SimpleNode child;

        int num=node.getNumParms();

        DEMethod pMethod = DEMethod.getMethodInstance(node);

        String sClass = pMethod.getRuntimeClassName();

        // These two pseudo-functions take a column reference rather than a value, so they bypass
        // the normal argument loop.
        if (pMethod.isUpdateBeforeValue())
        {
            genUpdateBeforeValue(pMethod,node);
            return data;
        }
        else if (pMethod.isColumnValueChanged())
        {
            genColumnValueChanged(pMethod,node);
            return data;
        }

        writeTo(sClass + "." + pMethod.getName() + "(");

        // Child 0 is the method name, so parameters start at child 1, and num counts parameters
        // only.
        int ii=1;  // skip method name in visit

        int jj;

        // do each parameter of method

        for (jj=0;jj<num;jj++)
        {
            child=(SimpleNode) node.jjtGetChild(ii);

            if (ii == 1 && pMethod.isNullConvert())
            {
                // null-converting methods get the character value of the column
                // as their first argument

                ASTName column = (ASTName) child;

                // A null-converting method receives its first argument as the column's character
                // getter call. That child must be an ASTName.
                String value = genCharValue(column);

                writeTo(value);
            }
            else
            {
                data = child.jjtAccept(this,data);
            }

            // For example, with two parameters, children 1 and 2 are written with one comma
            // between them. The break prevents a trailing comma. With no parameters the loop body
            // never runs.
            if (ii >= num) 
            {
                break;
            }

            writeTo(",");
            ii++;
        }

        // if transaction attribute, write out the row argument

        if (pMethod.isTranAttribute())
        {
            writeTo("row");
        }

        // if should do justify, append the length of the target column as an argument

        if (pMethod.isCopyJustify())
        {
            // The default of 24 applies only when the result expression has no target column. The
            // cast requires the current expression to be a ResultExpression.
            int len = 24;  // default string length

            ResultExpression result = (ResultExpression) m_pCurrentExpr;
            Column target = result.getTargetColumn();

            if (target != null) 
            {
                len = target.getColumnLength();
            }

            writeTo(",");
            writeTo(Integer.toString(len));
        }

        writeTo(")");

        return data;

    } // end of method visit ASTMethod

    // visit(ASTAssignment...) prints out the assignment statement for use inside a method.

    // a Boolean data argument of true suppresses the EOS ';', as needed in the
    // update part of a for (a;b;c) statement
    
    public Object visit(ASTAssignment node, Object data)
    {
        boolean bNoEOS = false;  

        SimpleNode child0=(SimpleNode) node.jjtGetChild(0);
        SimpleNode child1=(SimpleNode) node.jjtGetChild(1);

        if (data instanceof Boolean)
        {
            // data arrives as Boolean true only from visit(ASTForUpdate). Any other value,
            // including a node passed by genCharCompare, keeps the terminating ';'.
            bNoEOS = (Boolean) data; 
        }

        data = child0.jjtAccept(this,data);
        writeTo(" = ");       

        // cast right side down if LHS is an integer

        if (child0.isInteger())
        {
            // With an integer left side, "i = x / 2" becomes "i = (long) (x / 2) ;". The closing
            // ')' is written on both branches below so the cast stays balanced with or without the
            // ';'.
            writeTo("(long) (");
        }

        data = child1.jjtAccept(this,data);

        if (!bNoEOS)
        {
            if (child0.isInteger())
            {
                writeTo(") ;");
            }
            else
            {
                writeTo(";");
            }
        }
        else
        {
            if (child0.isInteger())
            {
                writeTo(") ");
            }
        }

        return data;

    } // end of method visit ASTAssignment

    // visit(ASTBlock...) 
    public Object visit(ASTBlock node, Object data) 
    {
        // write out block of Java

        int num=node.jjtGetNumChildren();

        writeTo(" { ");

        for (int ii=0;ii<num; ii++)
        {
            data = node.jjtGetChild(ii).jjtAccept(this,data);
        }

        writeTo(" } ");
        return data;

    } // end of method visit ASTBlock

    // visit(ASTProcedure...)
    public Object visit(ASTProcedure node, Object data)
    {
        int num = node.jjtGetNumChildren();

        for (int ii=0;ii<num;ii++)
        {
            data=node.jjtGetChild(ii).jjtAccept(this,data);
        }

        return data;
    } // end of method visit ASTProcedure


    // visit(ASTProcHeader) 
    public Object visit(ASTProcHeader node, Object data)
    {
   
        // generate function comment
        generateMethodComments(m_pCurrentExpr);


        ASTIdentifier child;
        ASTVariable var;

        // first, figure out return type and name of procedure

        int num = node.jjtGetNumChildren();

        for (int ii = 0;ii < num;ii++)
        {
            // Child 0 is the procedure name, and the remaining children are parameters written as
            // "type name" with commas between them. For example: " static public long f(", "  long
            // a", ",", "  double b", ") {".
            if (ii == 0)
            {
                child=(ASTIdentifier) node.jjtGetChild(ii);

                String proc_name = child.getToken();

                m_sCurrentMethod = proc_name;  // set this as current method

                // The name is stored on the expression, and closeMethod prints it in the end
                // marker.
                m_pCurrentExpr.setMethodName(proc_name);

                // write out return type

                int type = m_pCurrentExpr.getDataType();

                if (ExprMetadata.isNumeric(type))
                {
                    if (ExprMetadata.isDecimal(type))
                    {
                        writeLn(" static public BigDecimal "+proc_name+"(");
                    }
                    else if (ExprMetadata.isInteger(type))
                    {
                        writeLn(" static public long "+proc_name+"(");
                    }
                    else
                    {
                        writeLn(" static public double "+proc_name+"(");
                    }
                }
                else if (ExprMetadata.isBoolean(type))
                {
                    writeLn(" static public boolean "+proc_name+"(");
                }
                else if (ExprMetadata.isCharacter(type))
                {
                    writeLn(" static public String "+proc_name+"(");          
                }
                else 
                {
                    // should never get here
                    m_pCurrentExpr.dumpExpression();
                    throw new RuntimeException("ERROR: unrecognized return type("+type+") encountered in procedure.");
                }
            }
            else
            {
                var=(ASTVariable) node.jjtGetChild(ii);

                data = var.jjtAccept(this, data);

                // if need a comma, write one

                if (ii+1 < num) 
                {
                    writeTo(",");
                }
            }
        }

        writeLn(") {");  // end of procedure argument list

        return data;
    } // end of method visit ASTProcHeader

    // visit(ASTReturnDecl...)
    public Object visit(ASTReturnDecl node, Object data)
    {
        return data;
    } // end of method visit ASTReturnDecl


    // visit(ASTVariableDecl...)

    public Object visit(ASTVariableDecl node, Object data) 
    {
        SimpleNode child0;
        SimpleNode child1;

        int num=node.jjtGetNumChildren();

        child0=(SimpleNode) node.jjtGetChild(0);
        data = child0.jjtAccept(this,data);

        // variable kinds: 37 long, 38 String, 39 boolean, 40 double, 41 BigDecimal
        int kind = child0.getKind();   

        writeTo("=");

        if (num > 1)
        {
            child1=(SimpleNode) node.jjtGetChild(1);

            boolean bConstruct = false;

            // A BigDecimal variable with a non-decimal initialiser is wrapped, for example "
            // BigDecimal d=new BigDecimal(5);".
            if (kind == ExprParserConstants.DECIMAL_TYPE && !child1.isDecimal())
            {
                writeTo("new BigDecimal(");
                bConstruct = true;
            }

            data = child1.jjtAccept(this,data);

            if (bConstruct)
            {
                writeTo(")");
            }
        }
        else  // dec without init, must set to zero value of data type declared
        {
            // Without an initialiser each kind gets its zero value, for example "  long n=0;" or "
            // BigDecimal d=new BigDecimal(\"0\");".
            if (kind == ExprParserConstants.DOUBLE_TYPE)
            {
                writeTo("0");
            }
            else if (kind == ExprParserConstants.INTEGER_TYPE)
            {
                writeTo("0");
            } 
            else if (kind == ExprParserConstants.CHAR_TYPE)
            {
                writeTo("\"\"");
            } 
            else if (kind == ExprParserConstants.BOOLEAN_TYPE)
            {
                writeTo("false");
            } 
            else if (kind == ExprParserConstants.DECIMAL_TYPE)
            {
                writeTo("new BigDecimal(\"0\")");
            } 
            else 
            {
                // should never get here
                m_pCurrentExpr.dumpExpression();
                throw new RuntimeException("ERROR: unrecognized declared variable type("+kind+") encountered in a declaration.");
            }
        }

        writeTo(";");

        return data;

    } // end of method visit ASTVariableDecl


    // visit(ASTVariable) 

    public Object visit(ASTVariable node, Object data)
    {
   
        // Used for procedure parameters and declared variables alike. The kind numbers are those
        // listed in visit(ASTVariableDecl).
        int kind = node.getKind();

        // first, output type
        if (kind == ExprParserConstants.DOUBLE_TYPE)
        {
            writeTo("  double "+node.getToken());
        }
        else if (kind == ExprParserConstants.INTEGER_TYPE)
        {
            writeTo("  long "+node.getToken());
        }
        else if (kind == ExprParserConstants.CHAR_TYPE)
        {
            writeTo("  String "+node.getToken());
        }
        else if (kind == ExprParserConstants.BOOLEAN_TYPE)
        {
            writeTo("  boolean "+node.getToken());
        }
        else if (kind == ExprParserConstants.DECIMAL_TYPE)
        {
            writeTo("  BigDecimal "+node.getToken());
        }
        else   
        {
            // should never get here
            m_pCurrentExpr.dumpExpression();
            throw new RuntimeException("ERROR: unrecognized input variable type("+kind+") encountered in procedure.");
        }

        return data;
    } // end of method visit ASTVariable

    // visit(ASTIfStmt...) 
    public Object visit(ASTIfStmt node, Object data)
    {
        SimpleNode child0,child1;
        int num = node.jjtGetNumChildren();

        child0=(SimpleNode) node.jjtGetChild(0);
        child1=(SimpleNode) node.jjtGetChild(1);

        writeTo(" if (");
        data = child0.jjtAccept(this,data);
        writeTo(") ");
        data = child1.jjtAccept(this,data);

        // if there is an else clause, do it

        if (num == 3)
        {
            // A third child is the else branch.
            writeTo(" else ");
            SimpleNode child2 = (SimpleNode) node.jjtGetChild(2);
            data = child2.jjtAccept(this,data);
        }

        return data;

    } // end of method visit ASTIfStmt


    /** 
     * visit(ASTReturnStmt...) generate the return statement that returns the result of the
     * current procedure
     */

    public Object visit(ASTReturnStmt node, Object data) 
    {

        // if expression is explicitly NULL, gen return
        // null

        SimpleNode child=(SimpleNode) node.jjtGetChild(0);

        // Returning NULL produces the typed null value from genNullReturn, chosen by the
        // procedure's declared type.
        if (child.isNull())
        {
            genNullReturn(m_pCurrentExpr.getDataType());
            return data;
        }
        else 
        {
            writeTo("  return ");
            data = child.jjtAccept(this,data);
            writeTo(";");
            return data;
        }
    }  // end of method visit ASTReturnStmt


    // visit(ASTWhileStmt...)
    public Object visit(ASTWhileStmt node, Object data)
    {
	
        SimpleNode child0 = null;
        SimpleNode child1 = null;

        child0=(SimpleNode) node.jjtGetChild(0);
        child1=(SimpleNode) node.jjtGetChild(1);

        writeTo(" while (");
        data = child0.jjtAccept(this,data);
        writeTo(") ");
        data = child1.jjtAccept(this,data);

        return data;

    } // end of method visit ASTWhileStmt

    // visit(ASTSwitchStmt...)
    public Object visit(ASTSwitchStmt node, Object data) 
    {
        int num = node.jjtGetNumChildren();

        // Child 0 is the selector, cast to int, and the remaining children are labels and
        // statements. For example: " switch ((int) x) { case 1:  break; } ".
        writeTo(" switch ((int)");

        for (int ii=0; ii < num;ii++)
        {
            data=node.jjtGetChild(ii).jjtAccept(this,data);

            if (ii==0)
            {
                writeTo(") {");
            }
        }

        writeTo("} ");

        return data;

    } // end of method visit ASTSwitchStmt

    // visit(ASTSwitchLabel...)

    public Object visit(ASTSwitchLabel node, Object data) 
    {
        int num = node.jjtGetNumChildren();

        // A label with no child is the default label.
        if (num == 0) 
        {
            writeTo(" default: ");
            return data;
        }
        else
        {
            writeTo(" case ");
            data = node.jjtGetChild(0).jjtAccept(this,data);
            writeTo(": ");
            return data;
        } 
    }

    // visit(ASTBreakStmt...)
    public Object visit(ASTBreakStmt node, Object data) 
    {
        writeTo(" break; ");
        return data;
    }  // end of breakstmt

    // visit(ASTContinueStmt...)
    public Object visit(ASTContinueStmt node, Object data) 
    {
        writeTo(" continue; ");
        return data;
    } 

    // visit(ASTForStmt...)
    public Object visit(ASTForStmt node, Object data)
    {
        SimpleNode child=null;

        boolean bInit = false;
        boolean bCond = false;
        boolean bUpdate = false;

        int num = node.jjtGetNumChildren();

        // init, condition and update are each optional; determine
        // which components of the loop are present

        for (int ii=0; ii < num; ii++)
        {
            child=(SimpleNode) node.jjtGetChild(ii);

            if (child.id == ExprParserTreeConstants.JJTFORINIT)    // for init
            {
                bInit = true;
            }
            if (child.id == ExprParserTreeConstants.JJTFORUPDATE)    // for update
            {
                bUpdate = true;
            }
        }

        // if we have 4 nodes -> init,cond,update,body => gen in correct order
        // a condition is also present where the following holds:
        // >> there is an init and condition
        // >> there is a condition and update
        // >> there is only a condition

        if (num == 4 || 
            (num == 3 && (!bInit || !bUpdate)) || 
            (num == 2 && (!bInit && !bUpdate))) 
        {
            bCond = true;
        }

        // The for header depends on which parts exist. With only a body (num 1) it becomes "for (;
        // ;) ". With a condition and a body (num 2) it becomes "for (;cond; ) ". With all four
        // parts it becomes "for ( i = 0; cond; i++) ".
        writeTo(" for (");

        // traverse each child in left-to-right order, outputting
        // a ; after each statement

        for (int ii=0; ii < num; ii++)
        {

            child=(SimpleNode) node.jjtGetChild(ii);

            // if there is no init, gen proper ; for gap

            if (ii==0 && !bInit)
            {
                // With no init part, this ';' stands in its place. The next check adds a second
                // one when the condition is absent as well.
                writeTo(";");
            } 

            if (ii == 0 && !bInit && !bCond)
            {
                writeTo(" ;");
            } 

            if (ii == num-1)
            {
                writeTo(") ");
            }

            data = child.jjtAccept(this,data);

            // write a ; after the init when there is no condition

            if (ii == 0 && bInit && !bCond) 
            {
                // The init statement writes its own ';', so this adds the ';' of the empty
                // condition. For example, "i = 0;" followed by the update "i++" gives "for ( i =
                // 0;; i++) ".
                writeTo("; ");
            }

            if (bCond)
            {
                // write out a ';' after the boolean condition node

                if (child.isBoolean()) 
                {
                    // The condition is recognised only through isBoolean(). Init, update and body
                    // nodes must not report boolean, or a second ';' is emitted after them.
                    writeTo("; ");
                }
            }
        } // end of for ii

        return data;

    } // end of method visit ASTForStmt

    // visit(ASTForInit...) 
    public Object visit(ASTForInit node, Object data)
    {
        data = node.jjtGetChild(0).jjtAccept(this,data);
        return data;
    }

    // visit(ASTForUpdate...) 
    public Object visit(ASTForUpdate node, Object data) 
    {
        // pass a flag so that the update statement is generated
        // without a terminating ';'

        Boolean bNoEOS = true;
        // The caller's data is returned rather than the flag, so the ';' suppression stays inside
        // the update clause and does not reach the loop body.
        node.jjtGetChild(0).jjtAccept(this,bNoEOS);
        return data;
    }

    // visit(ASTDoStmt...))
    public Object visit(ASTDoStmt node, Object data)
    {
        int num = node.jjtGetNumChildren();

        writeTo(" do ");

        // Child 0 is the body and child 1 the condition, giving " do { ... } while (c); ".
        for (int ii=0; ii < num;ii++)
        {
            data=node.jjtGetChild(ii).jjtAccept(this,data);

            if (ii == 0)
            { 
                // after the body, emit the start of the conditional expr
                writeTo(" while (");
            }
        }

        writeTo("); ");

        return data;

    } // visit(ASTDoStmt

} // end of class ExprCodeGen
