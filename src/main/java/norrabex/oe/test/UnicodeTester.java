/*
 * Inserts one row per Unicode code point, from 0 up to a configured maximum, into a database
 * table, and labels each point as valid or explains why it is not. main runs the steps in a fixed
 * order: set up logging, pick the properties file, read the parameters, load the model metadata,
 * connect, then insert. Rows are added to a batch on one shared prepared statement. Every 1000
 * code points the batch is executed and committed, and the program pauses briefly. The connection
 * is closed in main's finally block.
 */
package norrabex.oe.test;

import java.math.BigDecimal;
import java.util.Date;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;

public class UnicodeTester extends OeTester
{
   /**
    * Upper bound that TesterParameters checks the configured CodePoints value against; the String
    * form is the same number written for messages.
    */
   public static int    MAX_SUPPORTED_CODEPOINT       = 0x10ffff;    // As defined in the Unicode table
   public static String MAX_SUPPORTED_CODEPOINT_STR   = "0x10FFFF";  // The max allowed in the Unicode table        
   
   /**
    * Holds the values read from the properties file; readInputs copies its fields into the m_s*
    * fields and m_nCodePoints below.
    */
   private TesterParameters m_Parameters  = new TesterParameters();

   private String  m_sInputPropsFile        = null;
   private String  m_sModelLoc              = null;   
   private String  m_sModelName             = null;
   private String  m_sServer                = null;
   private String  m_sTableName             = null;
   private String  m_sUser                  = null;
   /**
    * Stays -1 until readInputs runs; insertRows treats it as the highest code point and so inserts
    * m_nCodePoints + 1 rows.
    */
   private int     m_nCodePoints            = -1;
   private GdbcConnection m_Connection      = null;
   private GdbcStatement  m_pStmt           = null;
   /**
    * Created once by getPreparedStatement and then shared: insertRow adds parameter sets to its
    * batch, and commitTrans executes that batch.
    */
   private GdbcPreparedStatement m_pPreparedStmt = null;
   private OmniServer     m_Server          = null;   
   private boolean m_bDebug                 = false;
   
   //-----------------------------------------------------------------------------

   UnicodeTester()
   {}                             

   public static void main(String[] args)
   {
      UnicodeTester tester = new UnicodeTester();
      
      try
      {
         // The log is set up first, so every later step, including argument processing, can write
         // to it.
         tester.initializeTestHarness("unipoints.log");
         
         tester.processArgs(args);
         
         tester.readInputs();
         LOG.logInfo("--- START Unicode Tester --- "+new Date().toString());
         
         // Must come before connect, because connect finds the server and user by their labels in
         // the metadata loaded here.
         tester.loadMetadata(tester.m_sModelLoc, tester.m_sModelName);
         tester.connect();
            
         tester.insertRows();
      }
      catch (GenTestException except)
      {
         LOG.logError("GdbcTester ending abnormally; reason="+except.toString());
      }
      catch (Exception except)
      {
         LOG.error("GdbcTester aborted; reason="+except.toString(),except);
      }
      finally
      {
         // Runs even when an earlier step threw; disconnect does nothing if connect never stored a
         // connection.
         tester.disconnect();
      }
      
      LOG.logInfo("--- END Unicode Tester --- "+new Date().toString());
   }

   /**
    * Returns "Valid" or a reason, checking in this order: outside 0..0x10FFFF, UTF-16 surrogate
    * range, replacement character, then 0xFFFE/0xFFFF. For example, 0xDC00 passes the first test
    * and returns the surrogate message, and 0x41 falls through to "Valid".
    */
   public static String isCodePointValid(int codepoint)
   {
      if (!Character.isValidCodePoint(codepoint))
         return "Code point is undefined";
      if (codepoint >= 0xD800 && codepoint <= 0xDFFF)
         return "Code point is used for UTF-16 encoding";
      if (codepoint == 0xFFFD)
         return "Code point is the Unicode replacement character";
      if (codepoint == 0xFFFE || codepoint == 0xFFFF)
         return "Code point is 'not a character'";
      return "Valid";
   }

   private void processArgs(String[] args)
   {
      LOG.logInfo("Processing program arguments to check for the input properties file.");
      
      String defaultFile = "unipoints.properties";
      // Only the first argument is used, and ".properties" is appended to it, so "unicheck"
      // becomes "unicheck.properties".
      if (args.length > 0)
      {
         m_sInputPropsFile = args[0];
         m_sInputPropsFile+=".properties";
         LOG.logInfo("The name of the scripts file is being set to '" + m_sInputPropsFile + "'");
      }
      else
      {
         m_sInputPropsFile = defaultFile;
         LOG.logInfo("The name of the scripts file is set to the default of '" + defaultFile + "'");
      }
   }

   void readInputs()
   {
      String fileName = m_sInputPropsFile;

      // processParameters returning false means the file could not be read; the run stops here,
      // before any field is overwritten.
      if (!m_Parameters.processParameters(fileName))
      {
         throw new GenTestException("Properties file (" + fileName + ") is either missing or could not be read.");
      }
      
      m_sModelLoc      = m_Parameters.m_sModelLoc;
      m_sModelName     = m_Parameters.m_sModelName;      
      m_sServer        = m_Parameters.m_sServerLabel;
      m_sTableName     = m_Parameters.m_sTableName;
      m_sUser          = m_Parameters.m_sUser;
      m_nCodePoints    = m_Parameters.m_nCodePoints;
   }
//--------------------------------------------------------------------------------------------------
   private void connect()
   {
      // Resolves the configured server label against the loaded metadata; a missing label stops
      // the run before any connection is tried.
      m_Server = 
            m_omniMetaData.getServerFromLabel (m_sServer);
      
      if (null == m_Server)
      {
         LOG.logError("Server label ("+m_sServer+") not found in model.");
         throw new GenTestException("fatal error");
      }

      boolean bOK = false;
      GdbcConnection gdbcConn = null;
      // The user must also be defined on that server in the model, because its user id and
      // password are the login credentials.
      DBMSUser updateUser = m_Server.getUser(m_sUser);
      if (null==updateUser) 
         throw new GenTestException("User "+m_sUser+" not defined in model.");
      
      try
      {        
         URLItf url = m_Server.getServerURL();
         gdbcConn = GdbcConnectionFactory.getNewConnection(url, m_Server.getEncryptionProperties());
         if (m_debug)
         {
            gdbcConn.setDebugConnection(true);
            gdbcConn.setDebugStatements(true);
         }
         
         String connUser = updateUser.getUserId();
         String password = updateUser.getPassword();
                           
         LOG.logInfo ("Connecting to the database ("+
                        m_Server.getServerName()+") as ("+connUser+").");

         // A failed login is logged and rethrown as GenTestException, which the outer
         // GdbcSqlException handler does not catch, so it ends connect.
         try
         {
            gdbcConn.connect(connUser, password);
            bOK = true;
         }
         catch (GdbcSqlException e)
         {
            LOG.logError("Error processiong connect; reason="+e.toString());
            throw new GenTestException (e.toString());
         }
                  
         if (!bOK)
         {
            throw new GenTestException("DBMS connection failed.");
         }
         // Auto-commit is turned off because insertRows commits explicitly after each batch of
         // rows.
         gdbcConn.setAutoCommit(false);
         String driver = gdbcConn.getDatabaseMetadata().getDriverVersion();
         LOG.logInfo("Driver version is "+driver);                                
      }
      catch (GdbcSqlException e)
      {
         // Any other driver error from the steps above is logged here. Whether connect then fails
         // is decided by bOK below.
         Object args[] = new Object[1];
         args[0] = e.getMessage();
         LOG.logError("Connection error; reason="+args[0]);
      }
      
      // m_Connection is assigned only after this check, so disconnect and the insert code never
      // see a connection whose login failed.
      if (!bOK) throw new GenTestException("DBMS connection not available.");
      
      m_Connection = gdbcConn;
   }
         
   private void disconnect()
   {
      if (null==m_Connection) return;
      
      try
      {
         m_Connection.close();
         LOG.logInfo("Disconnected from server.");
      }
      catch (GdbcSqlException except)
      {
         LOG.logError ("Disconnect error; reason="+except.getMessage());
      }
   }
   
   private void insertRows() throws GdbcSqlException
   {
      // With the default CodePoints of 65535 this is 65536 rows, for code points 0 through 65535.
      final int NUMBER_OF_ROWS = m_nCodePoints + 1;
      // In the loop below, a commit follows code point 1000, 2000, … 65000 (65 commits for the
      // default range). The final commit after the loop logs the loop's end value, 65536, and
      // flushes the last 535 rows.
      final int COMMIT_EVERY = 1000;
      
      int nRows = 0;
      int nInvalidRows = 0;
      int nValidRows = 0;
      
      LOG.logInfo ("Inserting this number of rows -----> "+NUMBER_OF_ROWS);
      int codepoint = 0;
      LOG.logInfo ("Starting at Unicode 'codepoint' of "+codepoint);
      LOG.logInfo ("Highest codepoint to be processed: "+m_nCodePoints);

      // Now we do the row inserts
      for (codepoint = 0; codepoint < NUMBER_OF_ROWS; codepoint++)
      {
         String comment = null;

         // Check the code point for validity
         
         nRows++;
         comment = isCodePointValid(codepoint);
         // This depends on isCodePointValid returning exactly "Valid" for good points. Any other
         // text counts as invalid and becomes the row's comment.
         boolean isValid = comment.equalsIgnoreCase("Valid");
         if (!isValid)
         {
            nInvalidRows++;
         } 
         else
         {
            nValidRows++;
         }
         // Convert the code point to a String object.  If the code point is invalid,
         // we will insert the question mark for C2.         
         char[] uniChars = Character.toChars(codepoint);               
         //string that will be placed into C2 of the database
         String uniString = new String(uniChars);

         // Insert row using the parameterized 'insert'.  This will insert the row into
         // the batch buffer but not into the database.
         insertRow(codepoint, uniString, comment, isValid);

         // 'Execute' the SQL statement(s) in the batch buffer (if the batch buffer
         // has any statements) and 'commit' the rows inserted thusfar into
         // the COMMIT_EVERY batch.
         if (codepoint != 0 && codepoint % COMMIT_EVERY == 0)
            commitTrans(codepoint);

      }
      // Commit and empty out the rows of the last batch, if needed.
      commitTrans(codepoint);
      LOG.logInfo("  Invalid Rows inserted         ---> "+nInvalidRows);
      LOG.logInfo("  Valid Rows inserted           ---> "+nValidRows);
      LOG.logInfo("Total number of rows inserted -----> " + nRows);
   }
   /**
    * Executes the pending batch only if it holds statements, then commits. m_pPreparedStmt has
    * been set by insertRow before the first call from insertRows.
    */
   private void commitTrans(int codepoint) throws GdbcSqlException
   {
      // If the batch buffer for the prepared statement has any current entries,
      // then 'execute' the batch.
      if(m_pPreparedStmt.getCountBatchedStatements()!= 0)
        m_pPreparedStmt.executeBatch();
      
      LOG.logInfo ("Issuing COMMIT . . . at codepoint "+codepoint);
      m_Connection.commit();
      // Each commit is followed by a 0.2 second pause, so the default run of 66 commits adds about
      // 13 seconds.
      sleep(new BigDecimal("0.2"));
   }

   /**
    * Converts seconds to milliseconds with BigDecimal. For example, 0.2 × 1000 = 200.0, which
    * becomes 200 ms. An interrupt is turned into GenTestException.
    */
   private void sleep (BigDecimal dseconds)
   {
      java.math.BigDecimal sleepTime = null;
      java.math.BigDecimal millis    = new java.math.BigDecimal(1000);
      
      sleepTime = millis.multiply(dseconds);
      // toBigInteger drops any fraction, so 0.0005 seconds gives 0.5 and sleeps 0 ms.
      long milliSeconds = sleepTime.toBigInteger().longValue();
      
      try
      {
         Thread.sleep(milliSeconds);
      }
      catch (java.lang.InterruptedException except)
      {
         throw new GenTestException("Sleep was interrupted; reason=" + except.getMessage());
      }
   }
   
   /**
    * Reads every c1_key, c2_point row from the unipoints table and returns how many were fetched.
    * Any driver error becomes a fatal GenTestException.
    */
   private int doSelect()
   {
      int nRows = 0;
      StringBuffer selectKeys = new StringBuffer("SELECT ");
      selectKeys.append(" c1_key, c2_point ");
      selectKeys.append("FROM ");
      // On SQL Server the table name is qualified with the extra dbtest prefix.
      if (m_Server.isMSSQL())
        selectKeys.append("dbtest.dvtim.unipoints");
      else
        selectKeys.append("dvtim.unipoints");

      GdbcPreparedStatement selectStmt = null;
      GdbcResultSet resultSet = null;
      
      try
      {
         //create a prepared statement for the select
         selectStmt = m_Connection.createPreparedStatement(selectKeys.toString(),
                                                           GdbcStatement.SQL_QUERY);
         //execute the prepared statement
         resultSet = selectStmt.executeQuery();
         boolean moreRows = true;
         while (moreRows)
         {
            // Now we can fetch rows until there are no more.  If the fetch returns
            // an empty or null value, it could an end-of-data condition or an
            // error condition, so we must check it after each fetch.
            
            moreRows = resultSet.next();
            if (!moreRows) break;

            nRows++;
            // The value read back is logged only in debug mode; the row count is the method's
            // result.
            String value = resultSet.getCharacter(1);             
            if (m_debug)
            {
               LOG.logInfo("---------->Fetch value " + value); 
            }
         }
         // Closing and then nulling each object on the normal path lets the finally block skip
         // objects that are already closed.
         resultSet.close();
         resultSet = null;
         
         selectStmt.close();
         selectStmt = null;
      }
      catch (GdbcSqlException except)
      {
         LOG.logError("Fetch of existing keys failed; reason:" + except.getMessage());
         throw new GenTestException("fatal error");
      }
      finally
      {
         try
         {
            if (resultSet != null)
            {
               resultSet.close();
            }
            if(selectStmt!= null)
            {               
             selectStmt.close();
            }
         }
         catch (GdbcSqlException e)
         {
            LOG.logError("Error cleaning up SQL; reason="+e.getMessage());
            throw new GenTestException("fatal error");
         }
         
      }
      
      LOG.logInfo("---------->Number of rows selected: " + nRows);
      
      return nRows;
   }

   // Method that inserts 5 columns for a row using the parameterized statement
   private void insertRow(int key, String point,   // C1, C2
         String comment,                           // C5
         boolean isValid   )
   throws GdbcSqlException                                               
   {                   
      // Always returns the same statement once it exists, so every call adds to one shared batch.
      m_pPreparedStmt = getPreparedStatement();
      
      if (m_bDebug) 
      {
         LOG.logInfo("Inserting row for code point " + key
                     + " with String char len " + point.length()
               + " codept len("
               + point.codePointCount(0, point.length()));
      }

      // Set column values of the row
      m_pPreparedStmt.setInt(1, key);
      // Valid points store the text with its code point count and UTF-16 unit count. 0x41 gives 1
      // and 1, while 0x1F600 is a surrogate pair and gives 1 and 2.
      if (isValid)
      {
         m_pPreparedStmt.setCharacter(2, point);
         m_pPreparedStmt.setInt(3, point.codePointCount(0, point.length()));
         m_pPreparedStmt.setInt(4, point.length());
      } 
      else
      {
         // Invalid points store "?" with counts of 1 and 1; the comment column still records why
         // the point was rejected.
         m_pPreparedStmt.setCharacter(2, "?");
         m_pPreparedStmt.setInt(3, 1);
         m_pPreparedStmt.setInt(4, 1);
      }
      m_pPreparedStmt.setCharacter(5, comment);

      // DEBUG for code only

      String sStmt = m_pPreparedStmt.getSqlString();
      if (m_bDebug) System.out.println("Executing stmt = " + sStmt);
      
      // Let's add the current state of the parameters to the batch for the prepared statement
      // so that when we are ready to commit, they can be executed.
      m_pPreparedStmt.addBatch();
      
      if (m_bDebug) System.out.println("Row added for key " + key);
   }
   //------- End of the insert method

   private GdbcPreparedStatement getPreparedStatement()
   throws GdbcSqlException
   {
      // The statement is built only on the first call and reused for the rest of the run.
      if (null != m_pPreparedStmt)   return m_pPreparedStmt;
      
      // The column order here fixes the parameter indices 1–5 that insertRow sets.
      String insertStmt = "insert into "+m_sTableName+" (c1_key, c2_point, c3_num_codepoints, c4_num_codeunits, c5_comments) values(?, ?, ?, ?, ?)";
      GdbcPreparedStatement stmt = null;
         
      LOG.logInfo ("Creating statement:"+insertStmt);
      m_pPreparedStmt = m_Connection.createPreparedStatement(insertStmt, GdbcStatement.SQL_INSERT);
      stmt = m_pPreparedStmt;
      
      return stmt;
   }  
   
   /**
    * Builds a literal insert with key and point placed straight into the SQL text. It reuses one
    * plain GdbcStatement and replaces its SQL on each call.
    */
   private GdbcStatement getStatement(int key, String point)
   throws GdbcSqlException
   {
      String insertStmt = "insert into dvtim.unipoints (c1_key, c2_point) values("+key+","+point+")";
      GdbcStatement stmt = null;
      
      // For SQL Server the same insert is rebuilt with the dbtest-qualified table name.
      if (m_Server.isMSSQL())
        insertStmt = "insert into dbtest.dvtim.unipoints (c1_key, c2_point) values("+key+","+point+")";
      
      if (null == m_pStmt)
      {         
         LOG.logInfo ("Creating stmt:"+insertStmt);
         m_pStmt = m_Connection.createStatement();
      }
      stmt = m_pStmt;
      m_pStmt.setSql(insertStmt, GdbcStatement.SQL_INSERT);
      
      return stmt;      
   }
      
   /**
    * Defines the properties this test reads. Each readParmDefn call takes a key, a default value
    * and a description.
    */
   private class TesterParameters extends OeTestParameters
   {
      String m_sModelName  = null;
      String m_sModelLoc   = null;
      String m_sServerLabel= null;
      String m_sTableName  = null;
      String m_sUser       = null;
      int    m_nCodePoints = 0;
      
      @Override
      protected void readParameters()
      {
         m_sModelName = readParmDefn ("ModelName",
                                      null,
                                      "The name of the model used in the test."); 
         
         m_sModelLoc = readParmDefn ("ModelLoc",
                                     "",
                                     "The location of the model used in the test.");
         
         m_sServerLabel = readParmDefn ("ServerLabel",
                                        null,
                                        "The label of the server containing the Unicode table we are updating.");

         m_sTableName = readParmDefn ("TableName",
                                      null,
                                      "The name of the Unicode test table that is being updated.");

         m_sUser      = readParmDefn ("User",
                                      null,
                                      "The updating user connecting to the indicated source server.");
         
         // Defaults to "65535" when the key is absent. parseInt then throws NumberFormatException
         // for text that is not a number.
         String m_sCodePoints = readParmDefn ("CodePoints",
                                               "65535",
                                               "The maximum code point generated in this test; defaults to 65535 (0xFFFF).");
         m_nCodePoints = Integer.parseInt(m_sCodePoints);
         // A value above 0x10FFFF is only logged here; it is still stored in m_nCodePoints.
         if (m_nCodePoints > MAX_SUPPORTED_CODEPOINT)
         {
            LOG.logError("The code point specification of "+m_nCodePoints+" is greater than allowed ("+MAX_SUPPORTED_CODEPOINT+")");
         }
         
      }
      
   }
   
}
