/*
 * Records in a properties file in the working directory which job each component thread holds a
 * connection for, so tests can track open connections. saveConnectionInfo loads the file when
 * present, derives a key from the calling thread's name, stores the key with the job and rewrites
 * the whole file, returning the key. removeConnectionInfo later takes that key, reloads the file
 * and writes it back without that key. Both are synchronized on the class and share m_properties,
 * which getThreadName reads to find a free key.
 */
package norrabex.oe.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;

/**
 * This is used to save i5 connection information into a static file. This is strictly for testing purposes.
 *
 * !!!CAUTION - This should NEVER be turned on in production or testing with a production flavor
 * because it will not synchronize across JVM's!!!
 */
public class AS400TestConnections
{
    /**
     * The Omni Logger
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400TestConnections.class);

    /**
     * i5 connection information file
     */
    public static final String I5_CONNECTIONS_FILE = "i5connect.properties";

    /**
     * Whether or not to track iseries connections.
     */
    private static boolean AS400_CONN_TEST = false;

    /**
     * The properties read from the file.
     */
    private static Properties m_properties = null;

    /**
     * Return whether tracking or not
     */
    public static boolean isTestHarness()
    {
       ComponentProperties componentProperties = ComponentProperties.getInstance();
       // The result comes from ComponentProperties on every call; this local shadows the static
       // field of the same name, which is not read here.
       boolean AS400_CONN_TEST = componentProperties.getTrackAS400Connections();
       return AS400_CONN_TEST;
    }

    /**
     * Save connection information.
     */
    public static synchronized String saveConnectionInfo(String job)
    {
        String fileName = I5_CONNECTIONS_FILE;
        String threadName = null;
        File file = null;
        Properties props = new Properties();
        // Must be set before addConnection, because getThreadName scans m_properties to pick an
        // unused number.
        m_properties = props;
        FileInputStream inParms = null;

        try
        {
            file = new File(I5_CONNECTIONS_FILE);

            if (file.exists() && file.isFile())
            {
                inParms = new FileInputStream(I5_CONNECTIONS_FILE);
                props.load(inParms);
                inParms.close();

                threadName = addConnection(props, job);
            }
            else
            {
                LOG.logInfo("Creating an i5 connections file (" + I5_CONNECTIONS_FILE + ") does not exist.");
                // With no file the properties start empty, so the first key for each component
                // type ends in 1.
                threadName = addConnection(props, job);
            }

        }
        catch (FileNotFoundException x)
        {
            // On any failure the error is logged and null is returned, since threadName is only
            // assigned when addConnection completes.
            LOG.logError("Logic error processing i5 connections file; reason=" + x, x);
        }
        catch (IOException x)
        {
            LOG.logError("Error processing i5 connections file; reason=" + x);
        }
        return threadName;
   }

    private static String addConnection(Properties props, String jobName)
    throws FileNotFoundException, IOException
    {
        String fileName = I5_CONNECTIONS_FILE;
        FileOutputStream outParms = null;

        String threadName = null;

        // Opening the stream truncates the file; store below rewrites every loaded entry plus the
        // new one.
        outParms = new FileOutputStream(I5_CONNECTIONS_FILE);
        threadName = getThreadName();
        LOG.logInfo("Adding connection " + jobName + " for component " + threadName);

        // The key was chosen to be absent, so no existing entry is replaced.
        props.put(threadName, jobName);
        props.store(outParms, "Replicate1 i5 Connections");
        outParms.close();
        return threadName;
    }

    /**
     * Remove connection information.
     */
    public static synchronized void removeConnectionInfo(String threadName)
    {
        String fileName = I5_CONNECTIONS_FILE;
        File file = null;
        Properties props = new Properties();
        m_properties = props;
        FileInputStream inParms = null;
        FileOutputStream outParms = null;


        try
        {
            file = new File(I5_CONNECTIONS_FILE);

            // Nothing is written when the file is missing; the call only logs.
            if (!file.exists() || !file.isFile())
            {
                LOG.logError("i5 connections file NOT found.");
                return;
            }

            inParms = new FileInputStream(I5_CONNECTIONS_FILE);
            props.load(inParms);
            inParms.close();

            // A null key leaves the loaded file untouched on disk.
            if (threadName != null)
            {
                // jobName is null when the key is not in the file; the file is still rewritten
                // unchanged apart from the write itself.
                String jobName = props.getProperty(threadName);

                LOG.logInfo("Removing connection " + jobName + " for component " + threadName);
                props.remove(threadName);

                outParms = new FileOutputStream(I5_CONNECTIONS_FILE);
                props.store(outParms, "Replicate1 i5 Connections");
                outParms.close();
            }
            else
            {
                LOG.logError("Thread name is found to be NULL while removing connection");
            }
        }
        catch (FileNotFoundException x)
        {
            LOG.logError("Logic error processing i5 connections file; reason=" + x, x);
        }
        catch (IOException x)
        {
            LOG.logError("Error processing i5 connections file; reason=" + x);
        }
    }

    /**
     * Return a key made of this thread's component type and the first free number for that type.
     */
    private static String getThreadName()
    {
        String threadName = Thread.currentThread().getName();

        String compType = null;

        // Only the thread name's prefix decides the type; a name matching none of these prefixes
        // yields "Unknown".
        if (threadName.startsWith("main"))
        {
            compType = "main";
        }
        else
        if (threadName.startsWith("RequestManager"))
        {
            compType = "RequestManager";
        }
        else
        if (threadName.startsWith("RegistrationComponent"))
        {
            compType = "RegistrationComponent";
        }
        else
        if (threadName.startsWith("ExternalCsMonitor"))
        {
            compType = "ExternalCsMonitor";
        }
        else
        if (threadName.startsWith("QueueTableCleaner"))
        {
            compType = "QueueTableCleaner";
        }
        else
        if (threadName.startsWith("Preparer"))
        {
            compType = "Preparer";
        }
        else
        if (threadName.startsWith("ChangeRetriever"))
        {
            compType = "ChangeRetriever";
        }
        else
        if (threadName.startsWith("SyncRetriever"))
        {
            compType = "SyncRetriever";
        }
        else
        if (threadName.startsWith("ChangeApplier"))
        {
            compType = "ChangeApplier";
        }
        else
        if (threadName.startsWith("SyncApplier"))
        {
            compType = "SyncApplier";
        }
        else
        if (threadName.startsWith("QueueCLIPCommandProcessor"))
        {
            compType = "QueueCLIPCommandProcessor";
        }
        else
            compType = "Unknown";

        // The scan returns the lowest free number: with Preparer1 and Preparer2 stored, it tries
        // Preparer1, Preparer2, then finds Preparer3 absent and returns it. If Preparer1 was
        // removed earlier, that number is reused first.
        int threadNo = 1;
        int index = threadNo;
        String value = null;

        while (true)
        {
            // Relies on the caller having set m_properties; index and threadNo always advance
            // together, so either gives the same suffix.
            value = m_properties.getProperty(compType + index);

            if (value == null)
            {
                return compType + threadNo;
            }
            ++index; ++threadNo;
        }
    }
}
