/*
 * Runs a Preparer end to end from the command line. main takes a data file, model name, source
 * server id and request id, starts logging and resources, loads the model and generates its
 * expressions, then resolves the source server and its parent host. It starts the thread and
 * request managers, creates and starts a Preparer for that server, and writes rows from the text
 * file into the Preparer's input pipe, stopping at the first row that fails. It then polls the
 * Preparer's status, dumps each request manager pipe through RPipeWFile threads, and stops the
 * Preparer before the request manager. The steps share state through the driver's fields, so main
 * must keep their order.
 */
package norrabex.oe.test;

import java.io.IOException;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniCore;
import norrabex.oe.Preparer;
import norrabex.oe.RequestManager;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowWriter;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.Globals;

public class PreparerTestDriver
{
   private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   public final static OmniLogger LOG = OmniLogger.getOmniLogger(PreparerTestDriver.class);

   /**
    * Set by loadMetadata; every later lookup of servers, requests and tables goes through this
    * instance.
    */
   OmniMetaData m_omniMetaData;
   ThreadManager m_threadManager;
   RequestManager m_reqManager;
   DataPipe m_inputPipe = null;
   DataPipe m_outputPipe = null;
   boolean m_bDebugging = true;
   /**
    * When true, the request manager is given m_outputPipe and a SourceSink drains it to a file;
    * main sets it to false, so the request manager's own pipes are dumped instead.
    */
   boolean m_buseOutPipe = false;
   
	String m_sModelName = null;
	String m_sInputFile = null;
	/**
	 * Stays -1 until main parses the third argument; getSourceServer looks up this id.
	 */
	int m_nSrcServerId = -1;
	/**
	 * validateRow rejects any row whose request id differs from this value.
	 */
	String m_sRequestId = null;
	/**
	 * Must be set before startManagers, which passes it to RequestManager.createInstance.
	 */
	OmniHost m_refSrcHost = null;
	Preparer m_preparer = null;

	
	/**
	 * The output pipe is always created here but is only used when m_buseOutPipe is true.
	 */
	PreparerTestDriver(String sModelName, String sFileName)
	{
	   m_sModelName = sModelName;
	   m_sInputFile = sFileName;
	   m_outputPipe = new SimpleDataPipe("TestPipe");
	}

	private void beginTest()
	{
	}

   /**
    * The reader runs on its own thread and is never joined, so this returns at once; main sleeps
    * after each call to give the writer time.
    */
   private void writeFile(DataPipe pipe)
   {
      // Write the rows of the pipe out for manual verification.
      RPipeWFile readPipe = new RPipeWFile(pipe);
      Thread newThread = new Thread(readPipe);
      newThread.start();
   }
   
   /**
    * The ThreadManager is created before the try block; only a failure while creating the
    * RequestManager is caught, logged and reported as false.
    */
   private boolean startManagers()
   {
      //Create the ThreadManager
      m_threadManager = ThreadManager.createInstance();

      //Create the RequestManager
      try
      {
	      if (m_buseOutPipe)
	      {
	         m_reqManager = RequestManager.createInstance(m_refSrcHost, m_outputPipe);
	      }
	      else
	      {
            m_reqManager = RequestManager.createInstance(m_refSrcHost, null);	         
	      }
         return true;
      }
      catch(Exception e)
      {
         LOG.error("[PreparerTestDriver] ERROR: could not start RequestManager; reason=" + e.toString(), e);
      }
      
      return false;
   }

   // Sleeps for the given number of seconds; returns false if interrupted.
   protected boolean sleep(int sleep_secs)
   {
   	boolean bOK = true;
   	
      System.out.println("[PreparerTestDriver] - sleeping for " + sleep_secs + " seconds . . . ");

      try
      {
         // The seconds are converted with int arithmetic, so 200 becomes 200000 ms; values above
         // about 2147483 seconds would overflow the int.
         Thread.sleep(sleep_secs * 1000);
      }
      catch (InterruptedException except)
      {
         bOK = false;
      }
      
      return bOK;
   }
   
   /**
    * Loads the model named by m_sModelName with an empty local host and generates its expressions;
    * returns true on success or when an instance already exists.
    */
   private boolean loadMetadata()
   {
   	boolean bSucceed = false;
   	Object[] messageArgs  = {m_sModelName};

      try
      {
         // generateExpression runs only on a newly created instance; if the model already exists,
         // the catch below reuses it without generating expressions again.
         m_omniMetaData = OmniMetaData.createInstance(m_sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
         ModelInfo modelInfo = m_omniMetaData.getModelInfo();
         Object[] model_info = {modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp()};
         LOG.logInfo(omniMessages.validationDone(model_info));
         m_omniMetaData.generateExpression();		
         System.out.println("[PreparerTestDriver] Expression processing completed.");
         bSucceed = true;
      }
      catch (DupeInstanceException except)
      {
         // Success is recorded before getInstance is called, so this branch always returns true.
         bSucceed = true;
         System.out.println("[PreparerTestDriver] Metadata instance of this model already exists (why?).");
         m_omniMetaData = OmniMetaData.getInstance();
      }
      catch (OmniModelParseException modelExcept)
      {
         System.out.println("ERROR encountered processing the model. Reason=" + modelExcept.toString());
      }
      catch (ExprGenerateException e)
      {
      	System.out.println("ERROR generating expressions: " + e.getMessage());
      }
      catch (IOException ioExcept)
      {
         System.out.println("ERROR encountered processing the model. Reason=" + ioExcept.toString());
      }
      catch (DirectoryException e)
      {
         System.out.println("ERROR locating model. Reason: " + e.getMessage());
      }
      catch (InterruptedException e)
      {
         System.out.println("INTERRUPTED while loading model");
      }

      if(false == bSucceed)
      {
      	return false;
      }
      return true;
   }
   
   /**
    * Reads every row from the text file, displays it, validates it against the model and writes it
    * to refPipe. Returns true only when the file ends with no unrecognized, invalid or unwritten
    * row.
    */
   private boolean loadInputData(DataPipe refPipe, String sFileName)
   {
   	boolean bOK = true;
   	int nNumRows = 0;
   	int nWritten = 0;
   	boolean bEOF = false;
   	Row row = null;
   	RowWriter rowWriter = null;
   	TextRowSource parser = null;
   	
      System.out.println("[PreparerTestDriver] Loading and validating data in test file (" + sFileName +").");

   	//Initialize this instance of the parser.
   	try
   	{
   	   // A RowSourceException from here or from getNextRow skips the loop and the close call and
   	   // returns false.
   	   parser = TextRowSource.getInstance(sFileName);

         bOK = parser.initialize();
         // On failure rowWriter stays null, but the loop below never runs because bOK is already
         // false.
         if (!bOK)
         {
         	System.out.println("[PreparerTestDriver] Error initializing TextRowSource for the file " + sFileName);
         }
         else
         {
         	rowWriter = refPipe.getRowWriter();
         }
         
         while (bOK && !bEOF)
         {
	         row = parser.getNextRow();
	         
	         // The counter also counts the final null read, so a three-row file reports 4 in the
	         // summary line below.
	         nNumRows++;
	         
	         if (null == row)
	         {
	         	bEOF = true;
	         }
	         else
	         {
		         //Process the information found in the row. 
		         if(row instanceof DataRow)
		         {
		         	TextRowSource.displayDataRow((DataRow)row, nNumRows);
		         }
		         else if(row instanceof EOFRow)
		         {
		         	TextRowSource.displayEOFRow((EOFRow)row, nNumRows);
		         }
		         else if(row instanceof EndRequestRow)
		         {
		         	TextRowSource.displayEORRow((EndRequestRow)row, nNumRows);
		         }
		         else if(row instanceof ResyncRow)
		         {
		         	TextRowSource.displayResyncRow((ResyncRow)row, nNumRows);
		         }
		         else if(row instanceof BrokenChannelRow)
	        	 {
		         	TextRowSource.displayBrokenChannelRow((BrokenChannelRow)row, nNumRows);
	        	 }
	        	 else
	        	 {
	        	    // Setting bOK and continuing ends the loop at once, so an unknown row type is
	        	    // neither validated nor written.
	        	    System.out.println("WARNING: unrecognized Row object read from the file.");
	        	    bOK = false;
	        	    continue;
	        	 }

               //Verify all is in the model
	         	if (!validateRow(row, nNumRows))
	         	{
	         		bOK = false;
	         	}
	         	else
	         	{
	         	   // A rejected write also clears bOK, so loading stops at the first row the pipe
	         	   // does not accept.
	         	   if (rowWriter.writeRow(row))
	         	   {
	         	      nWritten++;
	         	   }
	         	   else
	         	   {
	         	   	bOK = false;
	         	   }
	         	}
	         }
         }
         
         parser.close();
         System.out.println("[PreparerTestDriver] Test data rows successfully loaded and validated = " + nNumRows + ".");
         parser = null;
   	}
   	catch(RowSourceException e)
   	{
   		System.out.println(e.toString());
   		bOK = false;
   	   parser = null;
   	}
      catch (BrokenChannelException e)
      {
         System.out.println(e.toString());
         bOK = false;
         parser = null;
      }
   	finally
   	{
   		parser = null;
   	}
   	if (!bOK)
   	{
   	   System.out.println("[PreparerTestDriver] Error in test data; program is ending.");
   	}
   	return bOK;
   }

   /**
    * Checks a row against the model in a fixed order: the request exists, it matches this run's
    * request, and the source server exists. It then checks the table for data and EOF rows. The
    * target server is optional; its labels are set only when it is found.
    */
   private boolean validateRow(Row row, int rowNum)
   {
      Request request = null;
      OmniServer srcServer = null;
      OmniServer trgServer = null;
      UserTable table = null;
      OmniHost srcHost = null;
      OmniHost trgHost = null;

      // Validate the request id    
      String reqId = row.getRequestID();
      request = m_omniMetaData.getRequest(reqId);
      if (null == request)
      {
         System.out.println("WARNING: row (number " + rowNum + ") contains a request (" + reqId + ") not in the model.");
         return false;
      }
      // Only the first mismatch is reported, because each check returns false as soon as it fails.
      if (!reqId.equals(m_sRequestId))
      {
         System.out.println("WARNING: row (number " + rowNum + ") contains a request (" + reqId + ") that is different from this run's request (" + m_sRequestId + ").");
         return false;
      }
      
      // Validate the source server id
      int srcSrvId = row.getSourceServerID();
      String srcSrvLabel = null;
      String srcHostLabel = null;
      // Get the target server id.
      int trgSrvId = row.getTargetServerID();
      String trgSrvLabel = null;
      String trgHostLabel = null;

      srcServer = m_omniMetaData.getServer(srcSrvId);
      if(srcServer == null)
      {
         System.out.println("WARNING: row (number " + rowNum + ") contains a source server (" + srcSrvId + ") not in the model.");
         return false;
      }
      srcSrvLabel = srcServer.getServerLabel();
      srcHost = srcServer.getParentHost();
      // The source host label and server label together locate the row's table in the model.
      srcHostLabel = srcHost.getLabel();
      // Look up the target server and get the server label.
      trgServer = m_omniMetaData.getServer(trgSrvId);
      if(trgServer != null)
      {
         trgSrvLabel = trgServer.getServerLabel();
         trgHost = trgServer.getParentHost();
         trgHostLabel = trgHost.getLabel();
      }
      
      //Validate that the source table exists, except for row operations 4 and 5.
      if (row instanceof DataRow)
      {
         DataRow dataRow = (DataRow)row;
         int nRowOp = dataRow.getRowOperation();
         String sTableName = dataRow.getTableName();

         table = m_omniMetaData.getTable(srcHostLabel, srcSrvLabel, sTableName);
         // Data rows with row operation 4 or 5 pass even when the table is not in the model.
         if ((table == null) && (nRowOp != 4) && (nRowOp != 5))
         {
            System.out.println("WARNING: row (number " + rowNum + ") contains a table (" + sTableName + ") not in the model for server (." + srcSrvLabel + ").");
            return false;
         }
         //Look for the target table mapping id in the request.
         String sTTMId = dataRow.getTargetTableMappingID();
         TgtTableMap[] TTMs = request.getTargetTableMapping();
         // Runs only when both the request's mappings and the row's mapping id are present.
         if ((null != TTMs) && (null != sTTMId))
         {
            boolean bOK = false;
            
            for (int ii = 0; ii < TTMs.length; ii++)
            {
               if (0 == sTTMId.compareTo(TTMs[ii].getTTMID()))
               {
                  bOK = true;
               }
            }
         }
      }
      else if (row instanceof EndRequestRow)
      {
         // Nothing to validate for end-of-request rows.
      }
      else if (row instanceof EOFRow)
      {
         EOFRow eofRow = (EOFRow)row;
         String sTableName = eofRow.getTableName();

         table = m_omniMetaData.getTable(srcHostLabel, srcSrvLabel, sTableName);
         // A missing table on an EOF row is only reported; the row is still accepted.
         if ((table == null))
         {
            System.out.println("WARNING: row (number " + rowNum + ") contains a table (" + sTableName + ") not in the model for server (." + srcSrvLabel + ").");
         }
      }
      
      return true;
   }   
   
   private boolean initializeTest()
   {
      //Initialize the test and log where necessary.
      if(!initializeTestHarness())
         return false;
   
   	return true;
   }
   
   /**
    * Initialize the test harness for unit testing.
    */
   private static boolean initializeTestHarness()
   {
      String sLogFile = "";  //Use a default log file name.
       
      //Initialize the test harness.
      OmniLogger.initializeLogger(sLogFile, "log4jExprTest.properties");
      // Debug logging is always turned on here.
      OmniLogger.setDebugLogging();
      System.out.println("Loading OmniMessages . . .");
      return Globals.initializeResources();
   }   
   
   /**
    * Relies on main having set m_nSrcServerId; returns null, after printing an error, when the
    * model has no such server.
    */
   private OmniServer getSourceServer()
   {
      OmniServer server = m_omniMetaData.getServer(m_nSrcServerId);
   	
      if (null == server)
      {
         System.out.println("[PreparerTestDriver] ERROR - a server with id ("+m_nSrcServerId+") could not be found in the model.");
         return null;
      }
   	
   	return server;
   }
   
   /**
    * Sets up a SourceSink that reads m_outputPipe through a DataPipeRowSource and writes the rows
    * to PreparerOut.dat. Append is false, so any earlier file is overwritten. Only main calls
    * this, and only when m_buseOutPipe is true.
    */
   private void startSourceSink(PreparerTestDriver testDriver)
   {
      SourceSink sinkComponent;
      //Create a data pipe source object
      RowSourceIF dataMiddleSrc = new DataPipeRowSource(m_outputPipe);
      //Create a row target object for unit test purposes.
      boolean bAppendRows = false;
      RowTargetIF dataTarget = null;
      // If the file cannot be opened, the exception is swallowed and a null target is passed to
      // the SourceSink.
      try
      {
         dataTarget = TextRowTarget.getInstance("PreparerOut.dat", bAppendRows);
      }
      catch (IOException e)
      {
         // The target stays null if the file cannot be opened.
      }

      //Create and initialize a new row target Component object
      sinkComponent = new SourceSink("PreparerTarget", 2, dataMiddleSrc, dataTarget);
      //Place an input pipe into the target component.
      sinkComponent.setInputPipe(m_outputPipe);
      //Start the target component.
      sinkComponent.start();
      // Waits 200 seconds so the sink can drain the pipe before main goes on.
      testDriver.sleep(200);      
   }
   
	/**
	 * This method requires the input data file, model name, source server id
	 * and request id on the command line.
	 */
   public static void main(String[] args)
   {
   	System.out.println("Begin PreparerTestDriver.");
   	
   	// Extra arguments beyond the four are ignored.
   	if(args.length < 4)
   	{
   		System.out.println("[PreparerTestDriver] Incorrect usage: java PreparerTestDriver <Input data file> <ModelName> <Source server id> <Request id>");
   		return;
   	}
   	
   	String sFileName = args[0];
   	String sModelName = args[1];
   	String sSrcServerId = args[2];
   	String sRequestId = args[3];
   	
   	System.out.println("The test harnes is using the following parameters for this run:");
   	System.out.println("  1) input source server data file name ("+sFileName+").");
   	System.out.println("  2) model name with location qualifier ("+sModelName+").");
   	System.out.println("  3) source server id       ("+sSrcServerId+").");
      System.out.println("  4) request id       ("+sRequestId+").");
   	
   	PreparerTestDriver testDriver = new PreparerTestDriver(sModelName, sFileName);
   	
   	System.out.println("[PreparerTestDriver] Initializing test environment.");
   	// A non-numeric server id makes parseInt throw NumberFormatException, which ends main.
   	testDriver.m_nSrcServerId = Integer.parseInt(sSrcServerId);
   	testDriver.m_sRequestId = sRequestId;
   	// Set before startManagers so the request manager is created without m_outputPipe.
   	testDriver.m_buseOutPipe = false;
   	
   	if (!testDriver.initializeTest())
   		return;
   	
   	System.out.println("[PreparerTestDriver] Program will load model: "+sModelName);
   	
   	if (!testDriver.loadMetadata())
   		return;
   	
   	OmniServer server = testDriver.getSourceServer();
   	
   	if (null == server)
   	{
   		System.out.println("ERROR: Server could not be located in the model.");
   		return;
   	}
   	else
   	{
   		System.out.println("[PreparerTestDriver] Preparer test is associated with server: " + server.getServerName());
   		//Get the OmniServer's parent host.
   		testDriver.m_refSrcHost = server.getParentHost();
   		if (null == testDriver.m_refSrcHost)
   		{
   			System.out.println("ERROR: Server could not be located in the model.");
   			return;
   		}
   		else
   		{
   			String sSrcHostLabel = testDriver.m_refSrcHost.getLabel();
   			System.out.println("[PreparerTestDriver] The local source host is assumed to be: " + sSrcHostLabel);
   		}
   	}
   	
   	// Must come after the host is resolved and before the Preparer is created.
   	if (!testDriver.startManagers())
   		return;
   	
      //Refresh the test driver host.
      OmniCore.refreshLocalHost(testDriver.m_omniMetaData);
   	
      if (testDriver.m_buseOutPipe)
      {
         System.out.println("[PreparerTestDriver] Creating source sink for Preparer.");
         testDriver.startSourceSink(testDriver);
      }
      
   	// Create a Preparer associated with the source server.
   	System.out.println("[PreparerTestDriver] Creating Preparer associated with server ("+server.getServerLabel()+").");
   	// The Preparer is started before any rows are loaded, so it can take rows from its input pipe
   	// while loadInputData is still writing them.
   	testDriver.m_preparer =	new Preparer(4, server, sRequestId, "TestSession");
   	testDriver.m_preparer.start();
   	DataPipe inputPipe = testDriver.m_preparer.getInputPipe();
   	
   	// A failed load returns without stopping the Preparer or the request manager.
   	if (!testDriver.loadInputData(inputPipe, sFileName))
   		return;
   	
   	testDriver.beginTest();
   	
   	int loops = 0;

   	// The loop runs for loops 0 through 5, which is six passes of 5 seconds, about 30 seconds of
   	// polling.
   	do
   	{
   	   testDriver.sleep(5);
         System.out.println("[PreparerTestDriver] . . . Preparer status ("+testDriver.m_preparer.getStatus()+") . . .");
         System.out.println("[PreparerTestDriver] . . . Number of rows in input pipe = " + testDriver.m_preparer.getInputPipe().getRowCount());
         loops++;
   	} while (loops <= 5);
   	
      if (!testDriver.m_buseOutPipe)
      {
         // Each pipe gets its own RPipeWFile thread, with a 3 second pause before the next one
         // starts.
         DataPipe[] pipes = testDriver.m_reqManager.getPipes();
      
         // Start up individual file writers for each pipe. These run as individual threads.
         System.out.println("[PreparerTestDriver] Dump all output pipes ("+pipes.length+").");
   
         for(int ii = 0; ii < pipes.length; ii++)
         {
            System.out.println("[PreparerTestDriver] Starting RPipeWFile to print rows in output pipe ("+pipes[ii].getName()+") . . .");
            System.out.println("[PreparerTestDriver] Number of rows in pipe = " + pipes[ii].getRowCount());
            testDriver.writeFile(pipes[ii]);
            testDriver.sleep(3);
         }
      }
  
      // The Preparer is stopped first, then the request manager, with pauses between them to let
      // both wind down before the program ends.
      testDriver.m_preparer.stop();

      testDriver.sleep(3);

      testDriver.m_reqManager.stop();

      testDriver.sleep(8);

      System.out.println("End PreparerTestDriver.");
   }
}
