/*
 * Command-line driver that takes five positional arguments, loads model metadata by name, opens
 * and initializes a text row source on the input file, looks up the source and target servers by
 * numeric ID and the request by label, then passes all four to runTest. Resource and logger setup
 * run first inside the try. Each checked exception the catches name is logged through display
 * rather than thrown.
 */
package norrabex.oe.applier.load.test;

import java.io.IOException;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.test.TextRowSource;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.test.RowSourceException;
import norrabex.util.Globals;

/**
 * <p>Test driver for the load adapter.  Loads the model metadata,
 * opens a text row source on the given input file and looks up
 * the source server, target server and request to test with.</p>
 * 
 */
public class LoadAdapterTest
{
    /**
     * Set in main only after the logger is initialized; display depends on it.
     */
    private static OmniLogger LOG;

    
    /**
     * Main method.
     * @param args command line arguments.
     */
    public static void main(String[] args)
    {
        // Fewer than five arguments prints the usage text and ends main with nothing else done;
        // arguments beyond the fifth are ignored.
        if ( displayHelp(args) )
        {
            return;
        }
        String sModelName       = args[0];
        String sInputFilename   = args[1];
        String sRequestId       = args[2];
        // Parsing happens before the try, so a non-numeric server ID throws NumberFormatException
        // out of main instead of being logged.
        int nSourceServerID     = Integer.parseInt( args[3] );
        int nTargetServerID     = Integer.parseInt( args[4] );
        OmniMetaData metaData   = null;
        TextRowSource inRows    = null;

        try
        {
            // LOG, which display uses, is only assigned after these setup calls.
            Globals.initializeResources();
            OmniLogger.initializeLogger("",
                    "norrabex/msg/log4jC.properties");
            LOG = OmniLogger.getOmniLogger(LoadAdapterTest.class);
            metaData = OmniMetaData.createInstance(
                sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL,  "");
            inRows = TextRowSource.getInstance(sInputFilename);
            // The row source is initialized before runTest receives it.
            inRows.initialize();

            OmniServer sourceServer = metaData.getServer(nSourceServerID);
            OmniServer targetServer = metaData.getServer(nTargetServerID);
            Request request = metaData.getRequest(sRequestId);

            runTest(sourceServer, targetServer, request, inRows);
        }
        catch (OmniModelParseException e)
        {
            display(">>>> ERROR: "+e.toString() );
        }
        catch (IOException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
        catch (DupeInstanceException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
        catch (InterruptedException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
        catch (DirectoryException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
        catch (ApplyInterruptionException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
        catch (RowSourceException e)
        {
            display(">>>> ERROR: "+e.toString());
        }
    }

    private static boolean displayHelp(String[] args) 
    {
        boolean bHelp = false;
        // A null array is treated like a short one, so main never indexes into it.
        if ( args == null || args.length < 5 )
        {
            bHelp = true;
            displayCommandFormat();
        }
        return bHelp;
    }

    private static void displayCommandFormat()
    {
        System.out.println("Command format is:");
        System.out.println(
      "      java norrabex.oe.applier.load.test.LoadAdapterTest " +
      "modelName inputFilename requestLabel sourceServerID targetServerID");
    }


    private static void display(String s)
    {
        // Prefixes each message with the class name tag for the log output.
        LOG.logInfo("[LoadAdapterTest] "+s);
    }

    
    private static void runTest(
            OmniServer srcServer, OmniServer tgtServer,
            Request request, TextRowSource inRows)
                throws ApplyInterruptionException, RowSourceException
                
    {
    }

}
