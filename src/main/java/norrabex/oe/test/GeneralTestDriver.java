/*
 * Runs a data movement test from the command line. main checks and normalizes the arguments,
 * publishes the host name and label as system properties, loads process properties for the model
 * and host, and wraps the input file in a row source. It then loads the model metadata, refreshes
 * the local host from it and creates the ThreadManager and RequestManager singletons, in that
 * order because each step reads what the one before set up. runTest resolves the source and target
 * servers by id, may start a sink component, and starts a component that feeds file rows into the
 * downstream pipe. Afterwards main asks every thread to stop and waits 8 seconds.
 */
package norrabex.oe.test;

import java.io.IOException;

import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.DataMovementComponent;
import norrabex.oe.OmniCore;
import norrabex.oe.RequestManager;
import norrabex.oe.applier.load.test.Arguments;
import norrabex.oe.applier.load.test.CommandOptions;
import norrabex.oe.applier.load.test.OptionsResolver;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.AutoIncrement;
import norrabex.util.Globals;
import norrabex.util.ProcessProperties;

public class GeneralTestDriver {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  /**
   * Assigned only in main, so display and displayError need main to have run first; until then LOG
   * is null.
   */
  private static OmniLogger LOG;

  private final String  m_sModelName;   // Name of the model or model XML file
  private final RowSourceIF m_rowSource;
  private final String  m_sRequestId;
  private OmniHost m_localHost;
  private final int m_nSrcServerId;     // Actual input value representing ID of the source server
  private final int m_nTgtServerId;     // Actual input value representing ID of the target server

  private ThreadManager m_threadManager;
  private OmniMetaData m_omniMetaData;
  private RequestManager m_reqManager;

  
  public static void main(String[] argv)
  {
    Globals.initializeResources();
    OmniLogger.initializeLogger("", "norrabex/msg/log4jC.properties");
    LOG = OmniLogger.getOmniLogger(GeneralTestDriver.class);

    CommandOptions commandOptions = new GeneralTDCommandOptions();
    // Fewer than 7 raw arguments prints the usage and ends the run before any option parsing
    // happens.
    if (displayHelp(argv, commandOptions)) return;

    OptionsResolver resolver = new OptionsResolver(commandOptions);
    Arguments args = new Arguments(argv);
    try 
    {
      // normalizeArguments reports bad options as IllegalArgumentException; the message is logged
      // and the run stops.
      args = resolver.normalizeArguments(args);
    }
    catch (IllegalArgumentException e)
    {
        display(e.getMessage());
        return;
    }

    display("Arguments: " +  args);

    String sFilename    = args.getValue("file");
    String sModelName    = args.getValue("model");
    String sSrcServerId  = args.getValue("source_server");
    String sTgtServerId  = args.getValue("target_server");
    String sRequestId    = args.getValue("request");
    // Set before ProcessProperties.init and loadMetadata so that code reading host.name and
    // host.label from system properties sees them.
    System.setProperty("host.name", args.getValue("host"));
    System.setProperty("host.label", args.getValue("label"));

    try 
    {
      // The properties file name is derived from the model name and the host; any failure here is
      // logged and ends the run.
      ProcessProperties.init(Globals.constructFileNameFromModel(sModelName, args.getValue("host"), ""));
    }
    catch (Exception e)
    {
        displayError(e.toString());
        return;
    }

    RowSourceIF rowSource = TextRowSource.getInstance(sFilename);
    rowSource.initialize();
    GeneralTestDriver testDriver = new GeneralTestDriver(sModelName, rowSource, sRequestId, sSrcServerId, sTgtServerId);
    // Stop when the model could not be loaded, because the steps below need a usable OmniMetaData.
    if (!testDriver.loadMetadata())
      return;

    // Order matters: the local host is refreshed from the loaded metadata, and RequestManager is
    // then created with that host.
    OmniCore.refreshLocalHost(testDriver.m_omniMetaData);
    ThreadManager.createInstance();
    RequestManager.createInstance(OmniCore.getLocalHost(), null);

    testDriver.runTest(args);
    ThreadManager.getInstance().requestShutdownAll();

    testDriver.sleep(8);  // Give the threads time to shut down
  }

  // Constructor
  GeneralTestDriver(String sModelName, RowSourceIF rowSource, String sRequest, String sSrcServerId, String sTgtServerId)
  {
    m_sModelName = sModelName;
    m_rowSource  = rowSource;
    m_sRequestId = sRequest;

    // getInt turns a non-numeric id into 0, and getServer then has to find server 0 in the model.
    m_nSrcServerId = getInt(sSrcServerId);
    m_nTgtServerId = getInt(sTgtServerId);
  }

  private boolean loadMetadata()
  {
    boolean bSucceed = false;
    Object[] messageArgs = new Object[] { m_sModelName };

    try
    {
      String hostName = System.getProperty("host.name");
      // createInstance builds the metadata singleton from the model; DupeInstanceException below
      // means one already exists.
      m_omniMetaData = OmniMetaData.createInstance(m_sModelName) ;

      ModelInfo modelInfo = m_omniMetaData.getModelInfo();
      Object[] model_info = new Object[] {modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp()};
      LOG.logInfo(omniMessages.validationDone(model_info));
      m_omniMetaData.generateExpression();
      display("Expression processing completed.");
      bSucceed = true;
    }
    catch(DupeInstanceException e)
    {
      // An existing instance counts as success, and the driver uses it through getInstance instead
      // of building a new one.
      bSucceed = true;
      display("Metadata instance of this model already exists (why?).");
      m_omniMetaData = OmniMetaData.getInstance();
    }
    catch(OmniModelParseException e)
    {
      // This failure and the others below are only logged and leave bSucceed false, so main stops.
      displayError("ERROR encountered processing the model. Reason="+e.toString());
    }
    catch(IOException e)
    {
      displayError("ERROR encountered processing the model. Reason="+e.toString());
    }
    catch(DirectoryException e)
    {
      displayError("ERROR locating model. Reason: " + e.getMessage());
    }
    catch(InterruptedException e)
    {
      display("INTERRUPTED while loading model");
    }
    catch(ExprGenerateException e)
    {
      System.out.println("Error generating expressions. " + e.getMessage());
    }

    if (!bSucceed)
    {
      return false;
    }

    return true;
  }

  private OmniServer getServer(int serverId)
  {
    // Returns null, after logging, when the model has no server with that id; runTest turns that
    // into an IllegalArgumentException.
    OmniServer server = m_omniMetaData.getServer(serverId);
    if (server == null)
    {
      displayError("ERROR - a server with id (" + serverId + ") could not be found in the model.");
      return null;
    }

    return server;
  }

  /**
   *   Obtain the next component's incoming pipe
   */
  public DataPipe getNextComponentPipe(String sRequestId, OmniHost sourceHost, OmniHost downstreamHost, 
      OmniServer sourceServer, OmniServer targetServer)
  {
      DataPipe pipe = null;
      DataMovementComponent nextComponent = null;
      String sSessionId = sRequestId + System.currentTimeMillis();

      if (nextComponent == null)
      {
          displayError("Component creator returned null component");
      }
      if (nextComponent != null) pipe = nextComponent.getInputPipe();
      return pipe;
  }

  private void runTest(Arguments args)
  {
    OmniServer sourceServer = getServer(m_nSrcServerId);
    OmniServer targetServer = getServer(m_nTgtServerId);
    if (sourceServer == null || targetServer == null)
    {
        throw new IllegalArgumentException("Invalid Source or Target Server Id");
    }

    String sSinkName = args.getValue("sink");
    // A sink is started only when the sink option is present and not empty.
    boolean bNeedSink = sSinkName != null && !("".equals(sSinkName));

    if (bNeedSink)
    {
        DataPipe pipe = new SimpleDataPipe("");
        // The sink reads from the new pipe through DataPipeRowSource and has no row target; its
        // name gets the next AutoIncrement value appended.
        SourceSink sink = new SourceSink(sSinkName+AutoIncrement.getNext(), 2, new DataPipeRowSource(pipe), null);
        sink.setInputPipe(pipe);
        sink.start();
    }

    DataPipe outPipe = getNextComponentPipe(m_sRequestId, sourceServer.getParentHost(), targetServer.getParentHost(),
        sourceServer, targetServer);
    if (outPipe == null)
    {
        displayError("Unable to start downstream component");
        return;
    }

    // Rows read from the input file are written into the downstream component's input pipe through
    // this target.
    RowTargetIF rowTarget = new DataPipeRowTarget(outPipe);

    SourceSink sourceComponent = new SourceSink("TestDriver"+AutoIncrement.getNext(), 1, m_rowSource, rowTarget);
    sourceComponent.start();

    // Waits the full 360 seconds whenever the components finish; main requests shutdown only after
    // this returns.
    sleep(360); // Wait up to 6 minutes
  }

  private boolean sleep(int sleep_secs)
  {
    boolean bOK = true;
    display("Sleeping for " + sleep_secs + " seconds . . . ");
    try 
    {
       // sleep_secs * 1000 is int arithmetic, so 360 gives 360000 ms. An interruption ends the
       // wait early and the method returns false.
       Thread.sleep(sleep_secs * 1000);
    }
    catch(InterruptedException except)
    {
        bOK = false;
    }

    return bOK;
  }


  private static boolean displayHelp(String[] args, CommandOptions commandOptions)
  {
    boolean bHelp = false;
    // A null array also counts as too few arguments.
    if (args == null || args.length <  7)
    {
      bHelp = true;
      displayCommandFormat(commandOptions);
    }
    return bHelp;
  }


    private static void displayCommandFormat(CommandOptions commandOptions)
    {
        System.out.println("Command format is:");
        System.out.println("      java norrabex.oe.test.GeneralTestDriver " +  commandOptions.usage());
        System.out.println(" ");
    }

    private static void display(String s)
    {
        LOG.logInfo("[GeneralTestDriver] " + s);
    }

    private static void displayError(String s)
    {
        LOG.logError("[GeneralTestDriver] ERROR: " + s);
    }

  private static int getInt(String numString)
  {
    try 
    { 
      // Integer.parseInt throws NumberFormatException for null as well as for text such as "abc",
      // so both give 0.
      return Integer.parseInt(numString); 
    } 
    catch (NumberFormatException e) 
    {
        return 0;
    }
  }
}
