package norrabex.install;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;

import norrabex.msg.OmniLogger;

/**
 * Verifies a listener port.
 *
 */

public class VerifyListenerPort
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(VerifyListenerPort.class);

    /**
     * Verifies that one can listen on the given port.
     * @param nListenerPort The port number in question.
     * @return True if listening on the port is possible.
     */
    public static boolean isListenerPortFree(int nListenerPort)
    {
        ServerSocket socket;

        try
        {
            // Binding is the test itself: an IOException means the port is in use or cannot be
            // bound by this process. Port 0 binds any free port, so it reports free whenever some
            // port can be bound.
            socket = new ServerSocket(nListenerPort);
        }
        catch(IOException except)
        {
            return false;
        }
        catch(IllegalArgumentException except)
        {
            // ServerSocket rejects numbers outside 0 to 65535 with this exception, negative
            // numbers included.
            LOG.info("Port number is too large for verification. Try smaller values.");
            return false;
        }

        try
        {
            // The probe socket is released so the port can be bound later. A failed close still
            // counts as free, because the bind succeeded.
            socket.close();
        }
        catch(IOException ignore) {}

        return true;
    }

    /**
     * Verifies that one can listen on the given port.
     * @param nListenerPort The port number in question.
     * @param sSystemDir The system directory name.
     * @return True if listening on the port is possible and the port is not assigned to a
     * service name in the services file.
     */
    public static boolean isListenerPortFree(int nListenerPort, String sSystemDir) 
    {
        LOG.info("Checking to see if port (" + nListenerPort + ") is currently active.");
        boolean bListenerPort = isListenerPortFree(nListenerPort);
        if(!bListenerPort)
            return false;
        
        // A null or empty directory skips the services file check, so the bind test alone decides.
        if(sSystemDir == null || sSystemDir.length() == 0)
        {
            LOG.info("Check of services file is bypassed for this host.");
            return true;
        }
        
        LOG.info("Checking to see if port (" + nListenerPort + ") is assigned in the services file.");
        String sFileName = sSystemDir + "//services";
        
        BufferedReader fileReader=null;
        
        // Port 80 builds " 80/" and "\t80/". These match a line like "http 80/tcp" but not "x
        // 8080/tcp", where a digit precedes "80".
        String sListenerSearch = " " + nListenerPort + "/";
        String sTabListenerSearch = "\t" + nListenerPort + "/";
        
        try
        {
            fileReader = new BufferedReader( new FileReader( sFileName ));
            String sPortInfo = "";
            while(sPortInfo != null)
            {
                sPortInfo = fileReader.readLine();
                if(sPortInfo == null)
                    break;
                
                // skip any commented lines
                if(sPortInfo.trim().indexOf('#') == 0)
                    continue;
                
                // look for either a space or a tab mark before the port number to avoid 
                // partial matches
                if( (sPortInfo.indexOf(sListenerSearch) > -1 ||
                     sPortInfo.indexOf(sTabListenerSearch) > -1))
                {
                    LOG.info("The port seems to be assigned to the service (" + sPortInfo + ").");
                    return false;
                }
            }
        }
        catch(IOException x)
        {
            // A missing or unreadable services file, FileNotFoundException included, is treated as
            // no assignment, so the port counts as free.
            LOG.warn("An error occurred reading the services file, but this will be ignored.", x );
            return true;
        }
        finally
        {
            // This runs on every exit path, including the early return on a match.
            try{if(fileReader!=null) fileReader.close();}catch(IOException ignore){}
        }
        
        return true;
    }
}
