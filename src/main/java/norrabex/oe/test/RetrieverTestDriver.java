package norrabex.oe.test;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.util.AutoIncrement;

public class RetrieverTestDriver implements Runnable
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   public static final OmniLogger LOG = OmniLogger.getOmniLogger(RetrieverTestDriver.class);

   private volatile Thread m_thread;
   
   private volatile boolean m_bStop;
   
   private String                m_sInputFile     = null;
   private String                m_sRequestId     = null;
   private OmniMetaData          m_omniMetaData;
   private DataPipe              m_inputPipe      = null;
   /** A variable representing the RowReader side of the input pipe. */
   private RowReader m_rowReader      = null;
   /** A variable representing the RowWriter side of the input pipe. */
   private RowWriter m_rowWriter      = null;
   /** A counter for DataRows in the input pipe. */
   private int                   m_nDataRows      = 0;
   
   /** a flag for testing */
   private final boolean m_bDebugging = false;
   private final long m_lTestPipeWait = 0;
   
   /*------------------------------------------------------------------------
    * Construction and Initialization Methods
    *------------------------------------------------------------------------*/

   public RetrieverTestDriver(String sRequestId, String sFileName)
   {
	   m_sRequestId  = sRequestId;
	   m_sInputFile  = sFileName;
   }

   public void initialize()
   {
	   LOG.logInfo("ReceiverTestDriver is initializing for request " + m_sRequestId);

	   //	 turn on info logging
	   OmniLogger.setInfoLogging();

	   m_omniMetaData = OmniMetaData.getInstance();

	   m_inputPipe  = new SimpleDataPipe("RetrieverInputPipe");

	   m_rowReader = m_inputPipe.getRowReader();

	   // Starts the loader thread only after the reader side of the pipe is set, so getNextRow can
	   // be called as soon as initialize returns.
	   execute();
   }

   /*------------------------------------------------------------------------
    * Run Methods
    *------------------------------------------------------------------------*/
   @Override
   public void run()
   {
  	 LOG.logInfo("Thread started to read input text data rows from file " + m_sInputFile);

	   //////////////////////////////////////////////////////////////////////
	   // Start reading rows from the text file and place them into the
	   // input pipe.
	   //////////////////////////////////////////////////////////////////////
  	   while ( !m_bStop )
  	   {
		  // One pass loads the whole file. The stop flag is set right after, so the loop body runs
		  // only once per driver.
		  loadInputData(m_inputPipe, m_sInputFile);
  		  m_bStop = true;
	   }

	   // Clears the handle once loading ends, so a null m_thread means the loader has finished.
	   m_thread = null;

	   LOG.logInfo("Thread has read file " + m_sInputFile + " and is ending.");
   }

   /**
    * This method will take the next available row from the pipe.
    * @return the next data row in the pipe or null for EOR
    */
   public DataRow getNextRow() throws InterruptedException
   {
      DataRow dataRow = null;
      boolean bGo     = false;

      do {
         Row row = null;
    	  
         // A null result counts as "nothing yet" and the loop reads again, unless the loader had
         // already finished before this read. The wait passed here is the same value used in
         // insertWithRetry.
         boolean bLoaderDone = (m_thread == null);
         row = m_rowReader.readRow(m_lTestPipeWait);

   		 // The end-of-request row ends the stream. Callers see it as a null return, the same value
   		 // that marks the end of rows.
   		 if (row instanceof EndRequestRow)
         {
            LOG.logInfo("EOR end of request row read.");
            dataRow = null;
            break;
         }
   		 else if (row == null)
   		 {
   			if (bLoaderDone)
   			{
   			   dataRow = null;
   			   break;
   			}
   			bGo = true;
   		 }
         else if (row instanceof DataRow)
         {
            dataRow = (DataRow)row;
            if (LOG.isDebugEnabled())
               LOG.logDebug("Dump of Retriever TEST ROW " + dataRow.toString());
            break;
         }
         else
         {
            // EOF, resync and broken-channel rows are consumed and skipped, so callers only ever
            // receive DataRows.
            if (LOG.isDebugEnabled())
               LOG.logInfo("Dump of bypassed TEST ROW " + row.toString());
            bGo = true;
         }
      } while ( bGo );

      return dataRow;
  }

   private void writeFile(DataPipe pipe)
   {
	   RPipeWFile readPipe = new RPipeWFile(pipe); 
	   Thread newThread = new Thread(readPipe);
	   newThread.start();
   }
   /**
    * Read all data from a text file containing rows of Omni data.  This method
    * will also do error checking when parsing the rows of data in the file.
    * Any row read will then be inserted into the input data pipe specified in
    * the call.
    *
    * @param sFileName a file name pathname to the file to be read
    * @param refPipe the input pipe which will receive the rows read from the
    *                input file.
    * @return true if there were no parsing errors, false if the file was not
    *         read correctly.
    */
   private boolean loadInputData(DataPipe refPipe, String sFileName)
   {
      boolean bOK       = true;
      int nNumRows      = 0;
      int nWritten      = 0;
      TextRowSource parser   = null;

      LOG.logInfo("Loading and validating data in test file (" + sFileName + ").");

      try
      {
         parser = TextRowSource.getInstance(sFileName);

         Row row = null;
         boolean bEOF = false;

         LOG.logInfo("Initializing the text row writer.");

         bOK = parser.initialize();
         if (!bOK)
         {
            LOG.logInfo("Error initializing TextRowSource for the file " + sFileName);
         }
         else
         {
            // The writer is taken only after the parser initializes. The loop below also tests
            // bOK, so insertWithRetry never runs with an unset writer on this path.
            m_rowWriter = refPipe.getRowWriter();
         }

         while (bOK && !bEOF)
         {
  			 row = parser.getNextRow();
             // The count is taken before the null check, so the final empty read is counted too. A
             // file of 3 rows reports 4 rows loaded.
             nNumRows++;
             if (row == null)
             {
                bEOF = true;
                break;
             }
             else if ( row instanceof DataRow )
             {
                if (LOG.isDebugEnabled())
                   TextRowSource.displayDataRow((DataRow)row, nNumRows);
                // Only DataRows add to this field. Other row kinds are still written to the pipe
                // but not counted.
                m_nDataRows++;
             }
             else if ( row instanceof EOFRow )
             {
                TextRowSource.displayEOFRow((EOFRow)row, nNumRows);
             }
             else if ( row instanceof EndRequestRow)
             {
            	TextRowSource.displayEORRow((EndRequestRow)row, nNumRows);
             }
             else if ( row instanceof ResyncRow)
             {
            	TextRowSource.displayResyncRow((ResyncRow)row, nNumRows);
             }
             else if ( row instanceof BrokenChannelRow)
             {
             	TextRowSource.displayBrokenChannelRow((BrokenChannelRow)row, nNumRows);
             }
             else
             {
                // An unrecognized row stops the load before it is written, and the rows after it
                // are not read.
                LOG.logWarning("WARNING: unrecognized Row object read from the file.");
                bOK = false;
                break;
             }

             // Every recognized row kind is forwarded in file order, including EOF and
             // end-of-request rows, which getNextRow relies on to finish.
             insertWithRetry(row);
             nWritten++;
         }
      }
      catch (RowSourceException e)
      {
         LOG.logError(e.toString());
         bOK = false;
      }
      catch (BrokenChannelException e)
      {
         LOG.logError(e.toString());
         bOK = false;
      }
      catch (InterruptedException e)
      {
    	  LOG.logError(e.toString());
          bOK = false; 
      }
      finally
      {
         if (parser != null)
         {
            // The parser is closed on every path, including parse, pipe and interrupt failures.
            parser.close();
            parser = null;
         }
      }

      if (bOK)
      {
         LOG.logInfo("Test data rows successfully loaded!");
      }
      else
      {
         LOG.logError("Load of test data rows failed.");
      }
      LOG.logInfo("Data rows loaded = " + nNumRows + " - data rows = " + m_nDataRows);

      return bOK;
   }
   
	private void insertWithRetry(Row row)
			throws InterruptedException, BrokenChannelException
	{
		boolean bRowAdded = false;
		State oldState = null;
		int nCounter = 0;
		// Keeps retrying until the pipe accepts the row. Only an interrupt or a broken channel
		// from the writer ends the loop early.
		while (!bRowAdded)
		{

			  bRowAdded = m_rowWriter.writeRow(row);
			  // The retry-success message is logged only when the first write attempt was refused.
			  if (bRowAdded && nCounter > 0)
			  {
				  LOG.logInfo(omniMessages.componentRetrySuccessful());
			  }
			  
			  if (!bRowAdded)
			  {
               LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
               m_rowWriter.waitTillReady(m_lTestPipeWait);
				   oldState = null;
			  } 
			  nCounter++;
		}
	}

   private boolean validateRow(Row row, int rowNum)
   {
      UserTable table   = null;

      // for now just make sure they are from the model
      // and that they have the same request as this run
      String reqId = row.getRequestID();
      // A row whose request differs from this run's request is rejected before any model lookup.
      if ( ! reqId.equals(m_sRequestId) )
      {
         System.out.println("WARNING: row (number " + rowNum + ") contains a request (" + reqId + ") that is different from this run's request (" + m_sRequestId + ").");
         return false;
      }
      int srcSrvId = row.getSourceServerID();
  	  // these will be set after they have been derived
      String srcSrvLabel   = null;
      String srcHostLabel  = null;
      int trgSrvId = row.getTargetServerID();
      String trgSrvLabel   = null;
      String trgHostLabel  = null;

  	  // check to assure this server is valid per the model
  	  OmniServer srcServer = m_omniMetaData.getServer(srcSrvId);
   	  if ( srcServer == null )
  	  {
  	     System.out.println("WARNING: row (number " + rowNum + ") contains a source server (" + srcSrvId + ") not in the model.");
  	     return false;
  	  }
    	else {
  	     // these will be set after they have been derived
  	     srcSrvLabel   = srcServer.getServerLabel();
  	     OmniHost srcHost  = srcServer.getParentHost();
  	     srcHostLabel  = srcHost.getLabel();
   	  }

  	  // check to assure this server is valid per the model
  	  OmniServer trgServer = m_omniMetaData.getServer(trgSrvId);
  	  // A missing target server does not reject the row. Its labels simply stay null.
  	  if ( trgServer != null )
  	  {
  	     // these will be set after they have been derived
  	     trgSrvLabel   = trgServer.getServerLabel();
  	     OmniHost trgHost  = trgServer.getParentHost();
  	     trgHostLabel  = trgHost.getLabel();
  	  }

  	  if ( row instanceof DataRow )
  	  {
  	     DataRow dataRow = (DataRow) row;

  	     int nRowOp = dataRow.getRowOperation();
  	     String sTableName = dataRow.getTableName();
  	     // validate the table against the source server of the row
           table = m_omniMetaData.getTable(srcHostLabel, srcSrvLabel, sTableName);
           // Row operations 4 and 5 are accepted even when the table is not in the model.
           if ( table == null && nRowOp != 4 && nRowOp != 5 )
           {
              System.out.println("WARNING: row (number " + rowNum + ") contains a table (" + sTableName + ") not in the model for server (." + srcSrvLabel + ").");
              return false;
           }
  	     String sTTMId = dataRow.getTargetTableMappingID();
           TgtTableMap TTMs[] = null;
  	     if (TTMs != null && sTTMId != null)
  	     {
  	        boolean bOK2 = false;
  	        for (int ii=0; ii<TTMs.length; ++ii)
  	        {
  	           if (sTTMId.compareTo(TTMs[ii].getTTMID())==0)
  	           {
  	              bOK2 = true;
  	           }
  	        }
  	     }
  	  }
  	  else if ( row instanceof EndRequestRow)
  	  {
  	  }
  	  else if ( row instanceof EOFRow )
  	  {
  	     EOFRow eofRow = (EOFRow) row;
  	     String sTableName = eofRow.getTableName();
  	     // validate the table against the source server of the row
  	     table = m_omniMetaData.getTable(srcHostLabel, srcSrvLabel, sTableName);
  	     // For EOF rows an unknown table only prints a warning. The row is still reported valid.
  	     if ( table == null )
  	     {
  	        System.out.println("WARNING: row (number " + rowNum + ") contains a table (" + sTableName + ") not in the model for server (." + srcSrvLabel + ").");
  	     }
  	  }
  	  return true;
   }

/*------------------------------------------------------------------------
 * Internal Methods
 *------------------------------------------------------------------------*/

/**
 * This method actually creates the thread that the test driver will
 * run.
 */
private void execute()
{
   // The numeric suffix gives each driver's thread a distinct name.
   final String name =
     "RetrieverTestDriver" + AutoIncrement.getNext();

   m_thread = new Thread( this, name );
   m_thread.start();
}

}
