package norrabex.model.test;

import java.io.IOException;
import java.util.Date;

import norrabex.metadata.ModelInfo;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * This class is meant to load models for test purposes. It takes the name of
 * a model on the command line and loads the model metadata for it.
 * This is part of the test harness for testing parsing errors, loading models,
 * etc. so we can easily create and load models (i.e. so we don't have to
 * run the server to do it).
 */

public class ModelLoader
{
    /** Localized messages */
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();
    /**
     * Null until initializeTestHarness assigns it, so nothing may log before that call.
     */
    public static OmniLogger LOG = null;
    /** Input: the name of the model to load */
    private String m_sModelName = null;
    /** Internal: reference to model metadata for the model loaded. */
    private OmniMetaData m_omniMetaData = null;
    /** Internal: The version of the model that has been loaded */
    private String m_sModelVersion = null;
    /** Internal: enables debug logging. */
    private boolean m_debug = true;

    /**
     * Private, so only main creates an instance.
     */
    private ModelLoader( )
    {
    }


    /**
     * Main driver that instantiates this class and loads the model.
     * @param   args            String[].
     */
    public static void main(String[] args)
    {
        int exitStatus = 0;
        ModelLoader tester = new ModelLoader();
        try
        {
            // Must run first because it assigns LOG, which every later step and the catch block
            // below use.
            tester.initializeTestHarness();
            LOG.logInfo("--- START ModelLoader --- " + new Date().toString());
            tester.processArgs(args);
            tester.loadMetadata();
            tester.printSummary();
        }
        catch (Exception except)
        {
            LOG.error("ModelLoaderl aborted; reason=" + except.toString(),except);
            // Any exception from the steps lands here, including the RuntimeException for a wrong
            // argument count or a failed load, and the run then exits with status 9 instead of 0.
            exitStatus = 9;
        }

        LOG.logInfo("--- END ModelLoader --- " + new Date().toString());

        System.exit(exitStatus);
    }

    /**
     * Returns the local hostname from the java properties
     * using "host.name" as key.
     * @return  String.
     */
    private static String getLocalHostName()
    {
        return System.getProperty("host.name", "");
    }

    /**
     * Simple command line processing routine.
     * @param   args    String[].
     */
    private void processArgs(String[] args)
    {
        // Exactly one argument, the model name, is accepted; none or extra arguments abort the run
        // through the catch in main.
        if(args.length != 1)
        {
            throw new RuntimeException("Model name is required as input");
        }
        String modelName = args[0];
        LOG.logInfo("The name of the model being processed is " + modelName);
        m_sModelName = modelName;
    }

    /** Logs a summary of the loaded model. */
    private void printSummary()
    {
        LOG.logInfo("Model " + m_sModelName + " at version " + m_sModelVersion
                + " was loaded.");
    }

    /**
     * Initializes the logger and any other test harness related code.
     * @return  boolean.
     */
    private boolean initializeTestHarness()
    {
        String sLogFile = "modeloader.log";
        OmniLogger.initializeLogger(sLogFile, "norrabex/msg/log4jK.properties");
        LOG = OmniLogger.getOmniLogger(ModelLoader.class);
        LOG.logInfo("Logger writing to file " + sLogFile);
        // m_debug is always true here, so debug logging is always switched on.
        if (m_debug)
        {
            OmniLogger.setDebugLogging();
        }
        return Globals.initializeResources();
    }

    /**
     * Instantiates the model and loads the metadata conducting all sorts of
     * validation, syntax checking, and generation of the expressions and
     * validation at runtime, etc.
     * @return  boolean.
     */
    private boolean loadMetadata()
    {
        boolean bSucceed = false;
        Object[] args = new Object[] {m_sModelName};
        LOG.logInfo(omniMessages.validatingModel(args));
        try
        {
            // If an instance already exists, the DupeInstanceException handler below reuses it
            // instead.
            m_omniMetaData = OmniMetaData.createInstance(m_sModelName);
            ModelInfo modelInfo = m_omniMetaData.getModelInfo();
            m_sModelVersion = modelInfo.getModelVersion();
            Object[] model_info = new Object []
                                   {
                                       modelInfo.getModelName(),
                                       modelInfo.getModelVersion(),
                                       modelInfo.getModelTimeStamp()
                                   };
                LOG.logInfo(omniMessages.validationDone(model_info));
            // Runs only after the model info was read and logged; a failure here is caught below
            // and leaves bSucceed false.
            m_omniMetaData.generateExpression();
            bSucceed = true;
        }
        catch (DupeInstanceException except)
        {
            LOG.logWarning("Metadata instance of this model already " +
            "exists (why?).");
            // The existing instance is reused without reading its model info, so m_sModelVersion
            // is left as it was.
            m_omniMetaData = OmniMetaData.getInstance();
            LOG.logInfo("Existing model instance used.");
            bSucceed = true;
        }
        catch (OmniModelParseException modelExcept)
        {
            LOG.logError("ERROR encountered processing the model. Reason="
                    + modelExcept.toString());
        }
        catch (IOException ioExcept)
        {
            LOG.logError("ERROR encountered processing the model. Reason="
                    + ioExcept.toString());
        }
        catch (DirectoryException e)
        {
            LOG.logError("ERROR locating model. Reason: " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            LOG.logError("INTERRUPTED while loading model");
        }
        catch (ExprGenerateException e)
        {
            LOG.logError("Expression generation failed");
        }

        // Checked failures above are only logged; this turns all of them into one RuntimeException
        // so main exits with status 9.
        if (!bSucceed)
        {
            LOG.logError("Model was not loaded.");
            throw new RuntimeException("fatal error");
        }
        // Returns only true; failure is signalled solely by the exception above.
        return true;
    }
}
