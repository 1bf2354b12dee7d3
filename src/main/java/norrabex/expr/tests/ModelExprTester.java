package norrabex.expr.tests;

import java.io.IOException;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.model.test.ModelLoader;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.preparer.DataRowGenerator;
import norrabex.oe.preparer.RowMapping;
import norrabex.oe.preparer.RowMappingSelector;
import norrabex.oe.statistics.PreparerStatistics;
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

/**
 * Test harness that loads a model, builds its expressions, reads test rows from a text file into
 * memory, then runs each data row through row mapping and row generation and logs every target row
 * produced. Arguments are: model name, host name, host label, server label and an optional data
 * file.
 */
public class ModelExprTester {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  // The logger to be used by all classes in this test harness.
  public static OmniLogger LOG = null;
  
  // Number of rows read from the data file.
  private int m_nRows = 0;
  
  // An array to hold rows created from test data.
  private DataRow[] m_arrRows = null;
  
  // The name of the model to load.
  private String m_sModelName = null;

  // The name of the host.
  private String m_sHostName = null;

  // The label of the host.
  private String m_sHostLabel = null;

  // The label of the server.
  private String m_sServerLabel = null;

  // The name of the file to be loaded with data rows for comparison to expression results.
  private String m_sDataFile = null;

  // A flag to indicate running in debug mode.
  private boolean m_debug = true;

  // Server id of the host machine - used for transactions.
  private int m_nServerId = 0;
  
  private OmniServer m_Server = null;

  // The instance of OmniMetaData used for this test harness.
  private OmniMetaData m_omniMetaData = null;

  /*************************************************************
   ** Procedures                                               *
   *************************************************************/

  /**
   ** main
   **
   ** This function starts the ModelExprTester.
   **
   **************************************************************/
  public static void main(String[] args)
   {
        // Create a ModelExprTester instance.
        ModelExprTester TestTool = new ModelExprTester();
        
        // Initialize the test harness, including the logger.
      if (TestTool.initializeTestHarness() == false)
      {
         // Something went wrong - error msg should have been logged.
         return;
      }


    // Display a start up message.
    LOG.info("***** Begin ModelExprTester - Model Expression Test *****");

    // Process input parameters to this test harness.
    if (TestTool.processArgs(args) == false)
    {
      // Exit at this point.
      return;
    }

  
    // Load the model that is to be tested.
    LOG.logInfo("We will now attempt to load the specified model " +  TestTool.getModelName());
    if (TestTool.loadMetadata() == false)
    {
       // Loading of the model failed.  Error msg logged. All done.
       LOG.logError("Could not load the specified model.");
       return;
    }

    // Build data rows in memory based on the specified input file.
    if (TestTool.loadDataRows(TestTool.m_sDataFile) == false)
    {
      // Will get an error msg from loadDataRows().  All done.
      return;
    }

    // Process the data rows from the input file.
    DataRow[] targetRows;         // numTargets X DataRow objects
    // m_nRows counts only DataRow objects from the file, so control rows such as EOF or resync
    // rows are never processed here.
    for(int rr=0; rr<TestTool.m_nRows; rr++)
   {
          LOG.debug("---------> PROCESSING SOURCE ROW ----- number -----> " + (rr+1));
          LOG.logInfo("SOURCE " +  TestTool.m_arrRows[rr].toString());
          // processSourceRow returns an empty array rather than null when nothing is generated, so
          // the inner loop needs no null check.
          targetRows=TestTool.processSourceRow(TestTool.m_arrRows[rr]);
          for( int ii=0;ii< targetRows.length; ii++)
          {
               LOG.debug("-----> Creating TARGET ROW ----- number -----> " + (ii+1));
               LOG.logInfo("TARGET " + targetRows[ii] );
          }
    }
    // All done.
    LOG.info("***** End ModelExprTester *****");
}  // end of the main() method.


/** Procure the arguments passed into the test harness.
 ** 
 * @return true if processing the arguments succeeds. 
 **         If false is returned, an error has occurred and the 
 **         test execution will be halted.
 **/
  private boolean processArgs(String[] args)
  {
     // Print out the arguments in this output file for future reference.
     if (args.length != 0)
     {
        LOG.logInfo("Arguments input to the test:");
        for(int aa = 0; aa < args.length; aa++)
        {
          LOG.logInfo("  arg" + (aa + 1) + ": " + args[aa]);
        }
     }

     // Did the user ask for help syntax?
     if(args.length != 0 && args[0].compareTo("?") == 0)
     {
        LOG.logInfo("To run ENTER: java omni.ModelExprTester <model name> <host name>  <host label> <server label> <data file name>");
        return false;
     }

    // Four arguments derive the data file from the model name, so model ORDERS reads ORDERS.in
    // from the working directory; five arguments name the file explicitly.
    int nNumParms = args.length;
    if(nNumParms == 4)
    {
        m_sModelName = args[0];
        m_sHostName = args[1];
        m_sHostLabel = args[2];
        m_sServerLabel = args[3];
        m_sDataFile = m_sModelName + ".in";
        LOG.logWarning("Expecting data file to be named " + m_sDataFile);
    } else if (nNumParms == 5)
    {
        m_sModelName = args[0];
        m_sHostName = args[1];
        m_sHostLabel = args[2];
        m_sServerLabel = args[3];
        m_sDataFile = args[4];
    } else
    {
        LOG.logError("Incorrect number of arguments - type '?' for instructions.");
        return false;
    }  /* end if then else */
    return true;
   
}  /* end processArgs() */



/** Initialize the tester prior to functional use.
 ** 
 * @return true if initialization succeeded. If false is returned, 
 *         an error has occurred and the test execution will be 
 *         halted.
 **/
  private boolean initializeTestHarness()
  {
     // Use the default logger properties.
     String sLogFile = "modelexpr.log";

     // Initialize the logging properties.
     OmniLogger.initializeLogger(sLogFile,
           "norrabex/msg/log4jK.properties");

     // Create the logger instance to be used in here.
     LOG = OmniLogger.getOmniLogger(ModelLoader.class);

     // Display a message about logging.
     LOG.logInfo("Logger writing to file " + sLogFile);

     // Turn on debug flag if specified.
     if (m_debug)
     {
        OmniLogger.setDebugLogging();
     }

     // The logger has to be set up before this call, because main logs through LOG as soon as this
     // method returns.
     return Globals.initializeResources();

  }


/** Load a metadata model into memory and validate it.
 ** 
 * @return true if loading succeeded. If loading fails, a 
 *         RuntimeException is thrown and the test execution is halted.
 **/
  private boolean loadMetadata()
  { 
    // Local variables.
    boolean bSucceed = false;

    // This must run first: getLocalHostName reads the host.name system property that
    // setHostProperties sets from the command line.
    setHostProperties();
    try
    {
      m_omniMetaData = OmniMetaData.createInstance(m_sModelName,
          OmniMetaData.RD_LOCALFILE, OmniMetaData.WD_ALLHOSTS,
          OmniMetaData.DP_ALL, getLocalHostName());
      
      // Log a successful validation message with model name and other
      // important info.
      ModelInfo modelInfo = m_omniMetaData.getModelInfo();
      Object[] model_info = {modelInfo.getModelName(),
                   modelInfo.getModelVersion(),
                   modelInfo.getModelTimeStamp()};

      LOG.logInfo(omniMessages.validationDone(model_info));
      
      // generate the expressions
      m_omniMetaData.generateExpression();
      bSucceed = true;
    } catch(DupeInstanceException except)
    {
            // An existing metadata instance for the model is reused and counted as success, so a
            // repeated load in the same JVM does not stop the run.
            LOG.logWarning("Metadata instance of this model already exists (why?).");
            m_omniMetaData = OmniMetaData.getInstance();
            LOG.logInfo("Existing model instance used.");
            bSucceed = true;
    } catch(OmniModelParseException modelExcept)    {
      LOG.logError("ERROR encountered processing the model. Reason=" +
        modelExcept.toString());
    } catch(IOException ioExcept)    {
      LOG.logError("ERROR encountered processing the model. Reason=" +
        ioExcept.toString());
    }  catch (DirectoryException e)
     {
           LOG.logError("ERROR locating model. Reason: " + e.getMessage());
     }  catch (InterruptedException e)
     {
        LOG.logError("INTERRUPTED while loading model");
     }    catch (ExprGenerateException e)
     {
        LOG.logError("Expression generation failed");
     }    
    
    // Log an appropriate message.
    if (bSucceed == false)
    {
      // Load failed. That in turn means the model is invalid.
      // An Exception was already generated.
      LOG.logError("Model was not loaded.");
      // Any load failure ends the run with an unchecked exception, after the reason has already
      // been logged by the matching catch block.
      throw new RuntimeException("fatal error");
    }
    // Every later processSourceRow call builds its row generator for the server found by this
    // label.
    m_Server = m_omniMetaData.getServerFromLabel(m_sServerLabel);
    return true;

}  // end of the loadMetadata() method.
 
private static String getLocalHostName()
{
    // Falls back to an empty name when host.name is not set.
    return System.getProperty("host.name", ""); 
}
 
    private void setHostProperties()
    {
        LOG.logInfo("Setting host properties host.name=" + m_sHostName + " and host.label=" + m_sHostLabel);
        // These are JVM-wide properties, visible to all code in the process and not just to this
        // harness.
        System.setProperty("host.name", m_sHostName);
        System.setProperty("host.label", m_sHostLabel);
    }  // end of setHostProperties() method.

 
private String getModelName()
 {
         return(m_sModelName);
}  // end getModelName()


/** Parse expression test data rows into memory.
 **/
  private boolean loadDataRows(String sFileName)
   {
      // Local variables.
      Row row = null;           // data row
      boolean bOK = true;       // flag
      boolean bEOF = false;     // flag to indicate end of file
      int nNumRows = 0,
          nWritten = 0;
      TextRowSource parser = null;
      RowWriter rowWriter = null;
      RowReader rowReader = null;

      LOG.info("Loading data from test file (" + sFileName + ").");

      // Create DataPipe.
      DataPipe refPipe = new SimpleDataPipe("exprPipe");

      try
      {
          parser = TextRowSource.getInstance(sFileName);
          // Initialize the test data source and writer.
          bOK = parser.initialize();
          if (bOK)
          {
              rowWriter = refPipe.getRowWriter();
          }
          else
          {
              LOG.error("Error initializing TextRowSource for the file " + sFileName);
          }

          while (bOK && !bEOF)
          {
              // Get a row.
              row = parser.getNextRow();
              // The counter also goes up on the final read that returns null, so a file with 3
              // rows logs 4 parsed records.
              nNumRows++;
              if (row == null)
              {
                  bEOF = true;
              }
              else
              // Got a row, print, write to pipe.
              {
                  // Log the row.
                  if (row instanceof DataRow)
                  {
                      TextRowSource.displayDataRow((DataRow) row, nNumRows);
                      // Only data rows go into m_nRows and later into memory, but every recognised
                      // row, control rows included, is still written to the pipe below.
                      m_nRows++;
                  }
                  else if (row instanceof EOFRow)
                  {
                      TextRowSource.displayEOFRow((EOFRow) row, nNumRows);
                  }
                  else if (row instanceof EndRequestRow)
                  {
                      TextRowSource.displayEORRow((EndRequestRow) row, nNumRows);
                  }
                  else if (row instanceof ResyncRow)
                  {
                      TextRowSource.displayResyncRow((ResyncRow) row, nNumRows);
                  }
                  else if (row instanceof BrokenChannelRow)
                  {
                      TextRowSource.displayBrokenChannelRow(
                              (BrokenChannelRow) row, nNumRows);
                  }
                  else
                  {
                      LOG.warn("Unrecognized Row object read from the file.");
                      // An unknown row type stops loading immediately and the method returns
                      // false, so main ends before any processing.
                      bOK = false;
                      break;
                  }

                  if (rowWriter.writeRow(row) == true)
                  {
                      nWritten++;
                  }
                  else
                  {
                      // A failed write clears bOK, which ends the loop after the current row.
                      bOK = false;
                  }
              }
          } /* end while */

          // Clean up.
          parser.close();
          LOG.debug("Test records successfully parsed = " + nNumRows + ".");
          LOG.debug("Test data rows successfully loaded = " + m_nRows + ".");
          
          // build the input rows in memory.
          m_arrRows = new DataRow[m_nRows];
          rowReader = refPipe.getRowReader();
          for (int ii=0, nn=0; ii < m_nRows && nn < nWritten; nn++)
          {
              Object readBack = rowReader.readRow(0L);
              if (!(readBack instanceof DataRow))
              {
                  continue;
              }
              m_arrRows[ii] = (DataRow) readBack;
              // Sequence numbers start at 1, matching the row numbers logged by main.
              this.setTransInfo( m_arrRows[ii], ii+1);
              ii++;
          }
          
          LOG.info("Test data rows successfully loaded into memory.");
          // Null out reference variables.
          parser = null;
      }  /* end try block */
      catch (RowSourceException e)
      {
          // All three failures are handled the same way: log, clear bOK and return false, so main
          // ends without processing.
          LOG.error(e.toString(), e);
          bOK = false;
          parser = null;
      }  /* end catch block RowSourceException */
      catch (BrokenChannelException e)
      {
          LOG.error(e.toString(), e);
          bOK = false;
          parser = null;
      }  /* end catch block BrokenChannelException */
      catch (InterruptedException e)
      {
          LOG.error(e.toString(), e);
          bOK = false;
          parser = null;
      }  /* end catch block InterruptedException */
      finally
      {
          parser = null;
      } /* end finally */
      if (bOK == false)
      {
          LOG.fatal("Error in test data; program will end.");
      }
      return(bOK);
   }  // end loadDataRows().

   private DataRow[] processSourceRow( DataRow inputRow)
   {
       DataRow outputRows[] = null;
       
         //create statistics objects
         PreparerStatistics stats = new PreparerStatistics("ModelExprTester", 20);
         
         // create the row generator for the target server
         DataRowGenerator rowGenerator =  new DataRowGenerator(m_Server, stats); 
         
         // retrieve appropriate RowMapping object for input Row's RowType
        RowMappingSelector rowSelector = new RowMappingSelector();
        RowMapping rowMapping=  rowSelector.selectRowMapping(inputRow);

        // process the input row
         outputRows = (DataRow[])rowGenerator.generateRows(rowMapping);
                 
         if (outputRows ==null)
            return new DataRow[0];
         else
            return outputRows;
   }

   private void setTransInfo( DataRow row, int seq)
   {
       // Every row gets the same fixed timestamp, and the input sequence makes each rowTime
       // different.
       String timeStamp = "20020315120101"; // 15 mar 2002 at 12:01:01
       String commitTime = timeStamp+"2001";
       // rowTime is the stamp followed by 123 and the sequence number, so seq 7 ends in 1237, and
       // from seq 10 onward the string is one character longer.
       String rowTime = timeStamp+"123" + seq;
       // m_nServerId is only ever 0 in this class, so every test transaction carries server id 0.
       Transaction trans = new Transaction("987654321", m_nServerId, commitTime);
       trans.setTransactionUserName("MRUSER");
       // The same rowTime value is passed for both time fields of the transaction row.
       TransactionRow tranInfo = new TransactionRow(trans, seq, null, rowTime, rowTime);
       row.setTransactionInfo( tranInfo );
   }

} // end ModelExprTester class
