package norrabex.install.kernel;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;

import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;

/**
* Executes one or a group of shell command on a remote host using the 
* JTOpen API.  Connect and disconnect operations are no-ops since the
* API handles it in a different manner.
*/

public class AS400RemoteCommandExecutor implements CommandExecutorIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(           AS400RemoteCommandExecutor.class );
 
    /** command to be run */
    String              m_sCommand = "";

    /** output from running the command */
    String              m_sMessages = "";

    /** command call to execute AS/400 commands from Java */
    CommandCall         m_pCommandCall = null;

    
    /**
     * Constructs an AS400RemoteCommandExecutor object connected to the
     * host and remote user of the current install data.
     */
    AS400RemoteCommandExecutor()
    {
        LOG.info( "Connecting to host using JTOpen API and acquiring AS/400 command handler."); 
        // Host, user and password are read once here, so this executor stays bound to them for its
        // lifetime.
        InstallData install = InstallData.getNewInstance();
        m_pCommandCall = new CommandCall( new AS400(install.getHostData().getHostName(), 
                                install.getHostData().getRemoteUser().getUserId(),
                                install.getHostData().getRemoteUser().getPassword() ));
    }
    

    /**
     * Run a command without being in a Bourne shell. For example, commands
     * like "sh" or "ksh" will not work with this method
     * 
     * @param	cmdText	    command to be executed
     * @throws	InstallException
     */    		
    public void runCommand( String cmdText )
                 throws InstallException
    {
        CommandCall command = m_pCommandCall;
        
        m_sCommand = cmdText;

        try
        {
            LOG.info("Executing command: " + cmdText);
            // A false result is only logged. Messages are still collected and no exception is
            // raised, so callers must check getMessages().
            if ( !command.run( cmdText ))
            {
                LOG.warn( "Command did not complete sucessfully." );
            }

            // Replaces the messages from the previous command.
            showMessages( command );
        }
        catch (Exception except)
        {
            // Any failure, including one from reading messages, becomes an InstallException with
            // code 0. The cause appears only in the log.
            LOG.error( "Command failed; reason=" + except.toString(), except );
            throw new InstallException("ERROR: AS400 command failed.", 0);
        }
    }

    /**
     * Background commands are not supported on the AS/400.
     * 
     * @param	cmd	    command to be executed
     * @throws	InstallException always
     */    		
    public void runCommandInBackground( String cmd )
                 throws InstallException
    {
        // Background command not supported at this time.
        throw new InstallException("ERROR: AS400 background command not supported.", 0);
    }


    /**
     *  @return returns any messages that were generated from running a command
     */    
     public String getMessages()
    {
        return m_sMessages;
    }


    /**
     *  Method to read command output information.
     *  @return command output string
     */    
     private String getCommandOutput( Process process )
    {
        StringBuffer sOutput = new StringBuffer();
        return sOutput.toString();
    }
    

    /*
     *  Method to read and display the messages generated from running 
     *  an AS/400 command.
     */    
     private void showMessages( CommandCall command )
    {
        StringBuffer msgs = new StringBuffer();
        String msg;
        AS400Message messageList[] = command.getMessageList();
        
        // Message texts are joined with no separator between them.
        for ( int i = 0; i < messageList.length; i++ )
        {
            msg = messageList[i].getText();
            LOG.info( msg );
            msgs.append( msg );
        }
                
        m_sMessages = msgs.toString();
    }

   	// we don't do anything for these two methods. JTOpen
   	// takes care of it for us
   	public void connect()
   	{
   	    
   	}
    
   	public void disconnect()
   	{
   	    
   	}
    
    /**
     * Always true; JTOpen manages the connection itself.
     */
    public boolean isConnected()
    {
        return true;
    }
    
    /**
     * Ignored; the connected state is fixed at true.
     */
    public void setConnected( boolean a_bConnected )
    {
        
    }

}
