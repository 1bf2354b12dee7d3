package norrabex.pipe.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.pipe.DataPipe;

/**
 * This class is used to test a data pipe.
 * 
 * Arg[0] is the name of the test we're running. It's used to determine the configuration
 * file and the directories used by the readers and writers.
 * 
 * The test works as follows.
 * 1) Read configuration file <test name>.cfg
 * 2) Create one reader and the required number of writers based on the configuration file.
 * 3) Start a thread for the reader and a thread each for the writers.
 * 4) The writers take data from their sources and write it to the data pipe,
 *    while the reader reads from the data pipe and writes to its target.
 * 5) Wait for all writer threads to end.
 * 6) On seeing all writer threads have ended, shutdown the reader and wait for it to end.
 * 7) When the reader thread has ended, the test has ended.
 */

public class PipeTest
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTest.class);
  static final boolean LOG_DEBUG = false;
  
  /**
   *   Usage:
   *   argv[0]-> The test name. If it is <test name>, the test reads configuration
   *             information from a file named <test name>.cfg.
   */
  static final String m_sUSAGE = "Usage: PipeTest <test name>";
  
  static final long THREAD_WAIT_TIME = 1000L;  // Wait time for thread in milliseconds
  
  String m_sTestName;  // Name of the test we're running
  DataPipe m_readerPipe = null;  // Data pipe held by the reader
  
  static PipeTest m_theApp = null;  // The running test application
  
  PipeTest(String sTestName)
  {
    m_sTestName = sTestName;
  }
  
  public static void main(String args[])
  {
    if (args.length != 1)
    {
      System.err.println(m_sUSAGE);
      System.exit(1);
    }
    
    OmniLogger.setInfoLogging();
    m_theApp = new PipeTest(args[0]);
    m_theApp.run();

    return;
  }  // main
 
  static DataPipe getReaderDataPipe()
  {
    return m_theApp.m_readerPipe;
  }
  
  void run()
  {
    DataPipeReader thePipeReader = null;
    ArrayList<DataPipeWriter> arPipeWriters = new ArrayList<DataPipeWriter>();
    // The file is looked up in the working directory, so the test has to be started from the
    // directory that holds <test name>.cfg.
    String sTestCfgFileName = m_sTestName + ".cfg";
    File cfgFile = new File(System.getProperty("user.dir"), sTestCfgFileName);
    BufferedReader cfgReader = null;
    boolean bCfgError = false;
    String sErrorDesc = null;
    TestConfigParser cfgParser = new TestConfigParser(m_sTestName);
    
    try
    {
      // Read the configuration file and hold the information in memory.
      // Reading stops at the first configuration error.
      cfgReader = new BufferedReader(new FileReader(cfgFile));  // Could throw FileNotFoundException
      String sNextCfgLine = cfgReader.readLine();  // Could throw IOException
      // This counts every physical line, blank and comment lines included, so the numbers in error
      // messages match the file.
      int nLineNum = 1;
      while (sNextCfgLine != null)
      {
        sNextCfgLine = sNextCfgLine.trim();
        if (sNextCfgLine.length() == 0 ||  // This is not a line with key=value pairs
            sNextCfgLine.startsWith("#"))  // This line is a comment, so ignore it
        {
          sNextCfgLine = cfgReader.readLine();  // Could throw IOException
          nLineNum++;
          continue;
        }
        
        // Get all the parameters from the next configuration line
        StringTokenizer stAllParams = new StringTokenizer(sNextCfgLine, ";");
        // The line is not empty after trimming, so this is zero only when it holds nothing but
        // semicolons.
        if (stAllParams.countTokens() == 0)
        {    
          // Error. Invalid configuration information
          bCfgError = true;
          LOG.logError("Invalid configuration information in line " + nLineNum);
          break;
        }
        
        String sThreadTypeParam = stAllParams.nextToken();
        sThreadTypeParam = sThreadTypeParam.trim();
        StringTokenizer stThreadType = new StringTokenizer(sThreadTypeParam, "=");

        // The first parameter must be exactly name=value. "READER=" gives one token and
        // "READER=a=b" gives three, and both are rejected.
        if (stThreadType.countTokens() != 2)
        {    
          // Error. Invalid configuration information of the form "A=B;..." 
          LOG.logError("Invalid parameter in line number " + nLineNum + ": " + sThreadTypeParam);
          bCfgError = true;
          break;
        }
        
        // Add all the remaining params ("X=Y;Z=C;C=D" becomes "X=Y", "Z=C", "C=D")
        String[] arRemainingParams = getRemainingParams(stAllParams);
        
        String sThreadTypeParamName = stThreadType.nextToken().trim();  // "READER" or "WRITER"
        String sThreadTypeParamValue = stThreadType.nextToken().trim();
        // The thread type is matched case-insensitively. Any other value ends parsing as an error.
        if (sThreadTypeParamName.equalsIgnoreCase("READER"))
        {
          // Create the reader
          if (thePipeReader != null)
          {
              // Can have only one reader in the test
              LOG.logError("Configuration error in line " + nLineNum + " " +  
                           "Cannot have more than one reader in a test.");
              bCfgError = true;
              break;
          }
          
          try
          {
            thePipeReader = cfgParser.getDataPipeReader(sThreadTypeParamValue, arRemainingParams);
            if (thePipeReader == null)
            {
              // Couldn't create the reader.
              bCfgError = true;
              sErrorDesc = "Unable to create reader for configuration information in line " + nLineNum; 
            }
          }
          catch (IllegalArgumentException invArg)
          {
            bCfgError = true;
            sErrorDesc = "Configuration error in line " + nLineNum + ": " + invArg.getMessage(); 
          }
          
          if (!bCfgError)
          {
            // getReaderDataPipe() returns this field, so it stays null until a reader line has
            // been parsed without error.
            m_readerPipe = thePipeReader.getDataPipe();
          }
          else
          {
            // Couldn't create the reader
            LOG.logError(sErrorDesc);
            break;
          }
        }  // READER=<value> configuration 
        else if (sThreadTypeParamName.equalsIgnoreCase("WRITER"))
        {
          DataPipeWriter nextPipeWriter = null;
          // Order matters in the configuration file: the single READER line must come before every
          // WRITER line.
          if (thePipeReader == null)
          {
            // Reader is not defined yet. Reader configuration should precede all writer configurations
            bCfgError = true;
            LOG.logError("Configuration error in line " + nLineNum + ". " +
                         "Writer configuration before reader configuration");
            break;
          }
          else
          {
            // Create the writer
            try
            {
              nextPipeWriter = cfgParser.getDataPipeWriter(sThreadTypeParamValue,
                                                           arRemainingParams);
              if (nextPipeWriter == null)
              {
                // Couldn't create the writer.
                bCfgError = true;
                sErrorDesc = "Unable to create writer for configuration information in line " + nLineNum; 
              }
            }
            catch (IllegalArgumentException invArg)
            {
              bCfgError = true;
              sErrorDesc = "Configuration error in line " + nLineNum + ": " + invArg.getMessage(); 
            }
            
            if (!bCfgError)
            {
              arPipeWriters.add(nextPipeWriter);
            }
            else
            {
              // Could not create the writer
              LOG.logError(sErrorDesc);
              break;
            }
          }
        }
        else
        {     
          bCfgError = true;
          LOG.logError("Unrecognized configuration parameter in line " + nLineNum);
          break;
        }
                  
        // Get the next configuration line from the configuration file
        sNextCfgLine = cfgReader.readLine();  // Could throw IOException
        nLineNum++;
      }  // while
      
      // These checks run only when every line parsed. A file with no reader, no writers, or two
      // writers with the same name is rejected.
      if (!bCfgError)
      {
        if (thePipeReader == null)
        {
          bCfgError = true;
          LOG.logError("No reader defined in the configuration file " + sTestCfgFileName);
        }
        else if (arPipeWriters.size() == 0)
        {
          bCfgError = true;
          LOG.logError("No writers defined in the configuration file " + sTestCfgFileName);
        }
        else
        {
        	// Make sure each writer has a different name.
        	bCfgError =	duplicateWriterNames(arPipeWriters);
        }
      }
    }
    catch (IOException ioError)
    {
      // Error with the configuration file.
      bCfgError = true;
      System.err.println("Error reading configuration file " + sTestCfgFileName + 
                         ". " + ioError.getMessage());
    }
    finally
    {
      try
      {
        if (cfgReader != null)
        {
          cfgReader.close();
        }
      }
      catch (IOException e)
      {
      }
    }
    
    // The process exits before any thread is started, so a bad configuration never runs a partial
    // test.
    if (bCfgError)
    {
      // Invalid configuration information
      LOG.logError("Invalid configuration information!");
      System.exit(1);
    }
    
    // Run the reader
    Thread thrReader = new Thread(thePipeReader, 
                                  "Thread." + thePipeReader.getName());
    // The reader is started before the writers and runs alongside them.
    thrReader.start(); 
    
    // Create and run all the writers
    Thread[] arWriterThreads = new Thread[arPipeWriters.size()];
    int nIndex;
    for (nIndex = 0; nIndex < arWriterThreads.length; nIndex++)
    {
      DataPipeWriter currPipeWriter = arPipeWriters.get(nIndex);
      arWriterThreads[nIndex] = new Thread(currPipeWriter,
                                            "Thread." + currPipeWriter.getName());
      arWriterThreads[nIndex].start();
    }
    
    // Wait for all the writer threads to end
    try
    {
      for (nIndex = 0; nIndex < arWriterThreads.length; nIndex++)
      {
        Thread thrCurrWriter = arWriterThreads[nIndex];
        // Joining with a timeout prints one progress dot about every THREAD_WAIT_TIME ms (1 s)
        // while a writer is still running.
        while (thrCurrWriter.isAlive())
        {
          thrCurrWriter.join(THREAD_WAIT_TIME);
          System.out.print(".");
        }
      }
      
      // After the loop nIndex equals the number of writers. With three writers it reads "All 3
      // writer threads".
      System.out.println("\nAll " + nIndex + " writer threads have ended. Now wait for the reader thread to end.\n");
      // All writers have ended. Now wait for the reader to end
      if (thrReader.isAlive())
      {
        thePipeReader.setShutdown(true);
      }
      
      while (thrReader.isAlive())
      {
        thrReader.join(THREAD_WAIT_TIME);
        System.out.print(".");
      }
    }
    catch (InterruptedException e)
    {
    }
    
    System.out.println("\n\nThe test " + m_sTestName + " has ended.");
    
    return;
  }  // run

  /* Takes an enumeration of StringTokens such as "X=Y", "C=D" and 
   * returns an array with elements in order. 
   */
  private String[] getRemainingParams(StringTokenizer stTokens)
  {
    // The tokens keep the order they had on the configuration line, for example "X=Y;C=D" gives
    // {"X=Y", "C=D"}.
    ArrayList<String> arParams = new ArrayList<String>();
    while (stTokens.hasMoreTokens())
    {
      String sToken = stTokens.nextToken();
      arParams.add(sToken);
    }
    
    return arParams.toArray(new String[0]);
  }

	/**
	 * Check for writers with duplicate names in the given list of writers.
	 * Each writer must have a unique name. 
	 * @param arWriters List of writers to check
	 * @return true if two writers have the same name
	 */
	private boolean duplicateWriterNames(ArrayList<DataPipeWriter> arWriters)
	{
		// Names are compared with String equality, so "W1" and "w1" count as different writers.
		HashSet<String> mapWriterNames = new HashSet<String>();
		DataPipeWriter currWriter = null;
		String sWriterName;
		boolean bDuplicate = false;
		
		for (int nIndex = 0; nIndex < arWriters.size(); nIndex++)
		{
			currWriter = arWriters.get(nIndex);
			sWriterName = currWriter.getName();
			// The check stops at the first duplicate, so only that one name is logged.
			if (mapWriterNames.contains(sWriterName))
			{
				// Found another writer with the same name as the next writer.
				// Each writer must have a unique name, so we won't allow this.
				bDuplicate = true;
				LOG.logError("Found duplicate writer name " + sWriterName);
				break;
			}
			mapWriterNames.add(sWriterName);
		}
		return bDuplicate;
	}
  
  /**
   *  Return a log file name appropriate for this test 
   */
  private String getLogFileName()
  {
    // The file name is the test name directly followed by a 14-digit timestamp and ".log".
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
    return m_sTestName + dateFormat.format(new Date()) + ".log";
  }
}
