/*
 * Runs shell commands on the configured remote host through a Rexec object and keeps their output.
 * The constructor takes the host name and credentials from the InstallData singleton once,
 * choosing the root user whenever one is set, and builds the single Rexec that every call reuses.
 * runCommand and runCommandInBackground both go through executeCommand, which connects if needed,
 * executes, optionally reads output through obtainResults into m_sMessages, and always
 * disconnects, so each command gets its own connection. Changes to host settings made after
 * construction are not seen by an existing instance.
 */
package norrabex.install.kernel;

import com.jscape.inet.bsd.BsdException;
import com.jscape.inet.bsd.Rexec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.brand.BrandResource;
import norrabex.install.data.HostConstants;
import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.UserData;
import norrabex.msg.OmniLogger;
import norrabex.util.Globals;

/**
 * RemoteCommandExecutor allows a caller to execute a command on a remote system.
 * 
 * The process used to execute remote commands is:<br>
 * 1. Determine if you are using a root user or not.<br>
 * 2. Get the hostname.<br>
 * 3. Get the user id and password based on root or not.<br>
 * 4. Create a "RemoteShell" object that will serve as "Rexec".<br>
 * 5. Connect to the host using Rexec.<br>
 * 6. Execute the command using the Rexec object.<br>
 *  
 */
public class RemoteCommandExecutor implements CommandExecutorIF
{

    /**
     * Logger
     */
    private static OmniLogger LOG = OmniLogger.getOmniLogger(RemoteCommandExecutor.class);

    /**
     * Root user Flag to indicate if a user login as a root.
     */
    boolean m_bRootUserid = false;

    /**
     * Command string.
     */
    String m_sCommand = "";

    /**
     * Messages for the last execution.
     */
    String m_sMessages = "";

    /**
     * Host name of the remote system.
     */
    String m_hostName = null;
    /**
     * Host user id of the remote system.
     */
    String m_hostUserId = null;
    
    /**
     * Host User password of the remote system.
     */    
    String m_hostPassword = null;

    /**
     * Boot password of the remote system.
     */
    String m_bootPassword = null;
    
    /**
     * The rexec object for executing the remote command.
     */
    Rexec m_remoteShell = null;

    /**
     * The connected flag (was connected).
     */
    private boolean m_bConnected = false;


    /**
     * Constructor. Must set connection data.
     *
     */
    RemoteCommandExecutor()
    {
        // Setup the information based on user.
        InstallData installData = InstallData.getNewInstance();

        // State flag that will be used to test later for null
        // root use data
        m_bRootUserid = ( installData.getHostData().getRootUser() != null );

        // Get the host information from stored data
        m_hostName = installData.getHostData().getHostName();

        // Determine which user id we should use: normal (non-install) or
        // root-user and use accordingly
        if (!m_bRootUserid)
        {
            // With no root user set, the remote user's id and password are used.
            m_hostUserId = installData.getHostData().getRemoteUser().getUserId();
            
            m_hostPassword = installData.getHostData().getRemoteUser().getPassword();
        }
        else
        {
            // The root user takes precedence whenever it is non-null, even if a remote user is
            // also set.
            m_hostUserId = installData.getHostData().getRootUser().getUserId();
            
            m_hostPassword = installData.getHostData().getRootUser().getPassword();
        }
        
        // Create the remote shell object to use for this run.
        m_remoteShell = 
            new Rexec(m_hostName, m_hostUserId, m_hostPassword, "", false);
    }

    
    /**
     * Run a remote command.
     * @param cmdText - command text
     * @throws InstallException - install exception
     */
    @Override
    public void runCommand(String cmdText) throws InstallException
    {
        // Passing true reads the output, so a failing status byte surfaces here as an
        // InstallException.
        executeCommand(cmdText, true);
    }

    /**
     * Run a remote command in the background.
     * @param cmd - command
     * @throws InstallException - install exception
     */
    @Override
    public void runCommandInBackground(String cmd) throws InstallException
    {
        // The trailing " &" makes the remote shell background the command; for example "make"
        // becomes "make &". The output is never read.
        String cmdText = cmd + " &";
        executeCommand(cmdText, false);
    }

    /**
     * Get the messages for the last remote command.
     * @return String containing the messages or empty string if no messages.
     */
    @Override
    public String getMessages()
    {
        // Stays empty until the first foreground command, and is not changed by background
        // commands.
        return m_sMessages;
    }

    /**
     * Obtain results for the command.
     * @param remoteShell the remote shell object
     * @throws InstallException for install exception
     */
    private void obtainResults(Rexec remoteShell) throws InstallException
    {
        LOG.info("Getting command output (via remote exec input stream) . . .");

        // Get the results stream
        InputStream input = remoteShell.getInputStream();

        // The flag turns true only when the status character reads as zero, so every other outcome
        // ends in the failure branch.
        boolean bCmdSuccess = false; // so far, anyway

        try
        {
            // Get an encoding format (depending on host type )
            // Used for console messages back from command execution
            String encoding = null;

            // MVS hosts answer in EBCDIC. Both encodings are single-byte, so each byte becomes one
            // char, and a zero byte decodes to char 0 in either.
            if (InstallData.getNewInstance().getHostData().isMvs())
            {
                encoding = "Cp500"; // EBCDIC
            }
            else
            {
                encoding = "8859_1"; // ASCII
            }

            // Wrap a BufferedReader with an InputStreamReader to
            // enable uniform reading of any incoming data
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, encoding));

            // New string buffer to hold returned information
            StringBuffer buffer = new StringBuffer();

            // The first character tells if the command executed:
            //   a zero byte means success, anything else means failure.
            int in = reader.read();

            // An empty stream reads -1, not 0, so it counts as a failure and the messages hold
            // only the header line.
            if (in == 0)
            {
                buffer.append("Command seems to have executed; output, if any, follows:\n");
                bCmdSuccess = true; // to best of our knowledge, at least
            }
            else
            {
                buffer.append("Command seems to have FAILED; output, if any, follow:\n");
            }

            // Read the rest of the output until end of stream
            while ((in = reader.read()) != -1)
            {
                // Characters are appended one by one, keeping the output verbatim, line breaks
                // included.
                buffer.append( (char)in);
            }

            // Close reader and underlying input stream
            reader.close();
            input.close();

            // Set (the result - the messages)
            m_sMessages = buffer.toString();

            // Report a failed command with its output
            if (!bCmdSuccess)
            {
                // The exception text is the whole buffer, FAILED header plus output, with code 0.
                throw new InstallException(m_sMessages, 0);
            }
        }
        catch (IOException x)
        {
            // m_sMessages is assigned only after a full read, so on this path it still holds the
            // previous command's output.
            LOG.error("Unable to obtain command output; reason=" + x, x);

            // Convey problem upwards
            throw new InstallException("Remote command failed.", 0);
        }
    }

    /**
     * A local test program for testing this wrapper.
     * @param args - input arguments
     */
    public static void main(String[] args)
    {
        // If were called independently of Installer, logger is null
        if (LOG == null)
        {
            // LOG is already assigned by its static initializer, so this block runs only if
            // getOmniLogger returned null.
            Globals.initializeResources();
            OmniLogger.initializeLogger("install.log","norrabex/msg/log4jI.properties");
            LOG = OmniLogger.getOmniLogger(RemoteCommandExecutor.class);
        }

        // Feed up the USER alert center so that we can see what gets logged
        DisplayOutputController console = new DisplayOutputController();
        // The console client is registered so that alerts raised during the test are shown.
        AlertCenter.addClient(console);

        // Define the purpose of this process
        boolean bIsProductDefined = false;
        String sProductName = BrandResource.SHORT_NAME;
        String sFileName = "Install.properties";

        InstallData installData = InstallData.getNewInstance();
        
        // The arguments are host name, user id and password. Fewer than three arguments fails
        // here, before the try block.
        HostData hostData = new HostData(args[0], HostConstants.OS_ZOS);
        
        installData.setHostData(hostData);
        
        UserData userData = new UserData(args[1], args[2]);
        
        hostData.setRemoteUser(userData);
        // The same user is set as root, so the constructor takes the root branch.
        hostData.setRootUser(userData);
        
        // Host and user data are set first because RemoteCommandExecutor reads them only in its
        // constructor.
        CommandExecutorIF edex = CommandExecutorFactory.getExecutor("remote");
        
        String cmdText = null;
        
        try
        {
            cmdText = "env";
            // Each call connects, runs and disconnects, so "env" and "ls" use separate
            // connections.
            edex.runCommand(cmdText);
            System.out.println(edex.getMessages());
            
            cmdText = "ls";
            edex.runCommand(cmdText);
            System.out.println(edex.getMessages());
        }
        catch (Exception e)
        {
            System.out.println("problem executing command" + e.getMessage());
        }
    }

    
    /**
     * @see norrabex.install.kernel.CommandExecutorIF#connect()
     */    
     @Override
     public void connect() throws BsdException
    {
         // If connect throws, the flag is never set and stays false.
         m_remoteShell.connect();
         
         setConnected( true );
    }
    
    /**
     * @see norrabex.install.kernel.CommandExecutorIF#disconnect()
     */    
     @Override
     public void disconnect() throws BsdException
    {
         m_remoteShell.disconnect();
         
         // The flag is cleared only when disconnect returns normally.
         setConnected(false);
    }
     
    /**
     * @see norrabex.install.kernel.CommandExecutorIF#isConnected()
     */     
    @Override
    public synchronized boolean isConnected()
    {
        // Synchronized access makes the flag's latest write visible to any thread that calls this.
        return m_bConnected;
    }    

    /**
     * @see norrabex.install.kernel.CommandExecutorIF#setConnected(boolean)
     */     
    @Override
    public synchronized void setConnected(boolean a_bConnected)
    {
        m_bConnected = a_bConnected;
    }    

    /**
     * Execute the command.
     * @param cmdText command text
     * @param bGetResults true if we want the results
     * @throws InstallException for install exception
     */
    private void executeCommand(String cmdText, boolean bGetResults) throws InstallException
    {
        String host = m_hostName;
        String user = m_hostUserId;
        String password = m_hostPassword;
        
        try
        {        
            // The finally block always disconnects, so this check normally finds no connection and
            // reconnects for every command.
            if ( !isConnected() )
            {
                connect();
            }
            
            // The shared Rexec holds one command at a time, so it must be set right before
            // execute.
            m_remoteShell.setCommand(cmdText);

            LOG.info("Connecting to host (" + host + ") remote user (" + user + ") . . .");
           
            LOG.info("The timeout period is set to (" + m_remoteShell.getTimeout() + ").");

            LOG.info("Executing remote command (" + cmdText + ") . . .");
            
            m_remoteShell.execute();

            // Background calls skip reading, so their output is discarded and m_sMessages keeps
            // its earlier value.
            if (bGetResults)
            {
                obtainResults(m_remoteShell);
            }
        }
        catch (BsdException x)
        {
            // Any BsdException from connect or execute becomes a generic InstallException, and its
            // reason goes only to the log.
            LOG.error("Remote command failed; reason=" + x.getMessage());
            
            // Convey problem upwards
            throw new InstallException("Remote command failed.", 0);
        }
        finally
        {
            // Disconnect errors are swallowed so they never replace a success or the exception
            // thrown from the try block.
            try {
                disconnect();
            }
            catch (Exception e)
            {
                // no need to do anything here
            }
        }
    }    
    
}
