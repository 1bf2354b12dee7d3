package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.metadata.ModelInfo;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * OeTester is a base tester framework module.  A tester program should
 * subclass it.  The subclass should be instantiated and its public
 * methods invoked in at least the following order:
 *
 *    OeTester.initializeTestHarness
 *    OeTester.loadMetadata
 *    <use the metadata appropriate to the test case>
 *    OeTester.unloadMetadata
 */
public class OeTester
{
   private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   /**
    * Stays null until initializeTestHarness runs, and loadMetadata, execCommand and getOutput all
    * log through it, so the harness must be initialized first.
    */
   public static OmniLogger LOG = null;
   protected OmniMetaData  m_omniMetaData = null;
   protected String m_sModelVersion = null;
   protected String m_sModelName = null;
   protected String m_sLastStdOutput = null;
   protected String m_sLastStdError = null;
   /**
    * Only initializeTestHarness reads this, so a subclass must set it before that call for debug
    * logging to take effect.
    */
   protected boolean m_debug = false;
   private DefaultTestParameters m_defaultParameters = null;

   public OmniMetaData getMetadata()
   {
      return m_omniMetaData;
   }

   public String getModelName()
   {
      return m_sModelName;
   }

   // A tester program should call this method to initialize a test harness.
   // Message localization is set up and logging is started.
   // Debug logging is enabled when m_debug is true.
   public boolean initializeTestHarness(String logName)
   {
      String sLogFile = logName;

      try
      {
         // Any failure here is rethrown unchecked, carrying only the message text, so a tester
         // cannot continue without a logger.
         OmniLogger.initializeLogger(sLogFile, "norrabex/msg/log4jGS.properties");
         LOG = OmniLogger.getOmniLogger(OeTester.class);
         LOG.logInfo("Logger writing to file " + sLogFile);
         if (m_debug)
         {
            OmniLogger.setDebugLogging();
         }
      }
      catch (Exception e)
      {
         throw new RuntimeException("The logger failed to initialize; reason:" + e.getMessage());
      }

      // Logging is already running even when resource initialization reports false.
      return Globals.initializeResources();
   }

   // A tester program should call this method to load a model.
   // The local host is taken from the host.name system property (empty if not set).
   public boolean loadMetadata(String modelLoc, String modelName)
   {
      boolean bSucceed = false;

      m_sModelName = modelName;
      String sModelName = null;

      LOG.logInfo("Loading the model " + modelName + " located in " + modelLoc);

      // A null or empty location means the model name is used as the whole path; otherwise they
      // are joined, e.g. "models" and "Sales" give "models/Sales".
      if((null != modelLoc) && (modelLoc.length() != 0))
      {
         sModelName = modelLoc + "/" + m_sModelName;
      }
      else
      {
         sModelName = m_sModelName;
      }

      // Use the host name from the system properties.
      String sLocalHost = System.getProperty("host.name");
      // An unset and an empty host.name are treated the same, so createInstance never gets null
      // for the host.
      if (null == sLocalHost || 0 == sLocalHost.length())
      {
         sLocalHost = "";
      }
      try
      {
         m_omniMetaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, sLocalHost);
         ModelInfo modelInfo = m_omniMetaData.getModelInfo();
         m_sModelVersion = modelInfo.getModelVersion();
         Object[] model_info = {modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp()};
         LOG.logInfo(omniMessages.validationDone(model_info));
         bSucceed = true;
      }
      catch (DupeInstanceException except)
      {
         // A duplicate is not fatal: the existing instance is reused, and the load fails only if
         // that lookup returns null.
         LOG.logWarning("Metadata instance of this model already exists (why?).");
         m_omniMetaData = OmniMetaData.getInstance();
         if(m_omniMetaData == null)
         {
            LOG.logError("Attempt to access existing model instance failed!");
            bSucceed = false;
         }
         else
         {
            LOG.logInfo("Existing model instance used.");
            bSucceed = true;
         }
      }
      catch (OmniModelParseException modelExcept)
      {
         LOG.logError("ERROR encountered processing the model. Reason=" + modelExcept.toString());
      }
      catch (IOException ioExcept)
      {
         LOG.logError("ERROR encountered processing the model. Reason=" + ioExcept.toString());
      }
      catch (DirectoryException e)
      {
         LOG.logError("ERROR locating model. Reason: " + e.getMessage());
      }
      catch (InterruptedException e)
      {
         LOG.logError("INTERRUPTED while loading model");
      }

      // Every failure path ends here, so this method never returns false; callers get true or a
      // GenTestException.
      if (false == bSucceed)
      {
         LOG.logError("Model was not loaded.");
         throw (new GenTestException("fatal error"));
      }      
      return true;
   }

   // A tester program should call this method to unload a model.
   public void unloadMetadata(String modelLoc, String modelName)
   {
      // The path is rebuilt from the name stored by loadMetadata, using the same rule, so
      // removeInstance receives the name createInstance was given.
      String sModelName = null;

      if((null != modelLoc) && (modelLoc.length() != 0))
      {
         sModelName = modelLoc + "/" + m_sModelName;
      }
      else
      {
         sModelName = m_sModelName;
      }
      OmniMetaData.removeInstance(sModelName);
   }

   /**
    * This method runs an individual process with the given parameter.
    * @param sCommand
    * @return the return (exit) code from the command
    */
   public int runProcess(String sCommand)
      throws GenTestException
   {
      // The whole command line becomes a single element, which ends up right after "/C".
      String[] cmd = new String[1];
      cmd[0] = sCommand;
      return runProcess(cmd);
   }

   public int runProcess(String[] sCommand)
      throws GenTestException
   {
      int nReturn = 0;
      String[] cmd = null;

      // sCommand must hold at least one element. Otherwise it is wrapped, e.g. {"dir", "x"}
      // becomes {"cmd.exe", "/C", "dir", "x"}.
      if (! sCommand[0].equals("cmd.exe"))
      {
         int newlen = sCommand.length + 2;
         cmd = new String[newlen];
         cmd[0] = "cmd.exe";
         cmd[1] = "/C";
         System.arraycopy(sCommand, 0, cmd, 2, sCommand.length);
      }
      else
      {
         cmd = sCommand;
      }

      /**
       * Execute the process; its stdout and stderr are read by separate threads.
       */
      nReturn = execCommand(cmd);

      return nReturn;
   }

   /**
    * This method runs a process and captures the stdout and stderr output.
    * @param sCommand
    * @return the return code from the command (0 means everything is OK)
    */
   private int execCommand(String[] sCommand)
      throws GenTestException
   {
      Process process = null;
      int nReturn = 0;

      try
      {
         LOG.logInfo("Running command '" + sCommand[2] + "' as separate process . . . ");
         // Elements from index 3 on are the arguments that follow the command at index 2 in the
         // wrapped array.
         for (int ii = 3; ii < sCommand.length; ii++)
         {
            LOG.logInfo("  with argument (" + sCommand[ii] +")...");
         }

         // execute the process command.
         process = Runtime.getRuntime().exec(sCommand);

         if (null == process)
         {
            LOG.logError("Process ended with a serious error");
            nReturn = 99;
         }
         else
         {
            // Both output streams are drained on their own threads so the child cannot block on a
            // full pipe while waitFor waits.
            StreamGobbler s1 = new StreamGobbler("stdout", process.getInputStream());
            StreamGobbler s2 = new StreamGobbler("stderr", process.getErrorStream());
            s1.start();
            s2.start();

            // NOTE: There is no guarantee that the stdout threaded stream gobbler
            //       will get data before the process ends.

            // Completion of the process is interrupted if destroyed.
            nReturn = process.waitFor();

            LOG.logInfo("Process ended with return=" + nReturn);
         }
      }
      catch (InterruptedException e)
      {
         LOG.logWarning("Process was interrupted.");
         process.destroy();
      }
      catch (IOException e)
      {
         LOG.logError("Process ended with an error; reason=" + e.getMessage());
         nReturn = 99;
      }

      return nReturn;
   }

   /**
    * Reads to end of stream, ending every line, including the last, with "\n"; on a read error it
    * returns whatever was collected before it.
    */
   private String getOutput(InputStream is)
   {
      StringBuffer sOutput = new StringBuffer(512);

      try
      {
         BufferedReader reader = 
            new BufferedReader(new InputStreamReader(is));

         for (String sLine; null != (sLine = reader.readLine());)
         {
            sOutput.append(sLine).append("\n");
         }

         is.close();
      }
      catch (IOException except)
      {
         LOG.logError("Error reading test output; reason=" + except.getMessage());
      }
      return sOutput.toString();
   }

   /**
    * This class reads a process stream in a separate thread
    * and collects its lines.
    *
    */
   public class StreamGobbler implements Runnable
   {
       /**
        * StringBuffer is synchronized, so getOutput may be called from another thread, but before
        * the reading thread ends it can return partial output.
        */
       String name;
       InputStream is;
       Thread thread;
       StringBuffer m_sOutput;
       public StreamGobbler(String name, InputStream is)
       {
           this.name = name;
           this.is = is;
           m_sOutput = new StringBuffer(2048);
       }

      /**
       * Each call creates and starts a new reader thread on the same stream, so call it only once.
       */
      public void start()
      {
         thread = new Thread(this);
         thread.start();
      }

      public String getOutput()
      {
         return m_sOutput.toString();
      }
      @Override
      public void run()
      {
          try
          {
              InputStreamReader isr = new InputStreamReader(is);
              BufferedReader br = new BufferedReader(isr);
              while (true)
              {
                  String s = br.readLine();
                  if (s == null) break;
                  m_sOutput.append(s).append("\n");
              }
              is.close();
          } catch (Exception ex)
          {
              // This runs on the reader thread and reports to standard output, not to LOG.
              System.out.println("Problem reading stream " + name + "... :" + ex);
              ex.printStackTrace();
          }
      }
   }

   /**
    * Must be called before getDefaultModelLoc, which dereferences the object created here.
    */
   public void getDefaultParameters(String fileName)
   {
      m_defaultParameters = new DefaultTestParameters();
      m_defaultParameters.processParameters(fileName);
   }
   
   public String getDefaultModelLoc()
   {
   	return m_defaultParameters.m_sModelLoc;
   }
   
	private class DefaultTestParameters extends OeTestParameters
	{
	   String m_sModelLoc = null;
	   
		@Override
		protected void readParameters()
		{
	      // loadMetadata treats a null location as none, so this value can be passed to it
	      // directly.
	      m_sModelLoc = readParmDefn("ModelLoc", null, "The default model location to be used for all tests run by the tester.");
	   }
   }
}
