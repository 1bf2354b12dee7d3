package norrabex.install;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Runs shell commands on an InstallHost over an SSH exec channel, logging in as root or as the
 * install user. m_sMessages keeps the text of the last run for getMessages().
 */
public class RemoteCommandHandler implements HostCommandIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RemoteCommandHandler.class);


    /*___________________ Constant field declarations section ____________________*/

    static int RESULT_ARR_SIZE = 1024;
    /**
     * Milliseconds to wait between polls of the channel in runCommand.
     */
    static int THREAD_SLEEP_TIME = 1000;

    /*________________________ Field declarations section _________________________*/

    InstallHost m_refHost = null;
    boolean m_bRootUserid = false;
    /**
     * Stays empty until a command has run. Each later run replaces it.
     */
    String  m_sMessages = "";
    /**
     * Exit status of the most recent runCommand; -1 if the channel closed without one.
     */
    int m_nExitCode = 0;

    /*____________________________ Constructor section ____________________________*/

    RemoteCommandHandler(InstallHost host, boolean bRootUserid)
    {
        m_refHost = host;
        m_bRootUserid = bRootUserid;
    }

    /*_________________________ Public interface section _________________________*/

    /*-----------------------------------------------------------------------------*/
    @Override
    public void runCommand(String cmdText) throws InstallException
    {
        InstallProperties props = m_refHost.getProperties();

        String hostname = m_refHost.getName();
        String username = "";
        String password = "";
        int port = props.getSshPort();

        JSch jsch=new JSch();
        Session session = null;
        Channel channel=null;

        try{
            java.util.Properties config = new java.util.Properties();
            // Host keys are checked against the known_hosts file under the local user's home. The
            // config passed to the session is empty, so JSch defaults apply.
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");

            //decide if this will be running as root user, or using the normal install user
            if(m_bRootUserid) {
                username = "root";
                password = m_refHost.getRootPassword();
            }else {
                username = props.getUser();
                password = m_refHost.getPassword();
            }

            session=jsch.getSession(username, hostname, port);
            session.setPassword(password);
            session.setConfig(config);

            //set timeout, hard-coded value for now
            session.setTimeout(40000);

            LOG.info("Connecting to host (" + hostname + ") remote user (" + username + ") . . .");
            // A JSchException from here, such as a refused or timed-out connect, is logged below
            // and becomes InstallException code 0.
            session.connect();
            LOG.info("Ssh connection established ");
            // Display timeout set for Ssh connection
            LOG.info("The timeout period for session is set to (" + session.getTimeout() + ").");

            channel=session.openChannel("exec");
            ((ChannelExec)channel).setCommand(cmdText);
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            // The stream is taken before channel.connect() so it is attached before the remote
            // output starts.
            InputStream ssh_in =channel.getInputStream();
            channel.connect();

            LOG.info("Executing remote command (" + cmdText + ") . . .");

            byte[] tmp=new byte[RESULT_ARR_SIZE];

    main_loop:
            while(true)
            {
                // length of the last chunk read during this polling round
                int len=0;
                // Each read writes tmp from offset 0, so only the last chunk of a round survives.
                // For example, 1500 bytes read as 1024 + 476 leave only the final 476 bytes.
                while(ssh_in.available()>0)
                {
                    int i=ssh_in.read(tmp, 0, RESULT_ARR_SIZE);
                    if(i<0)
                        break;
                    len = i;
                }

                //store messages in member
                m_sMessages = new String(tmp, 0, len);
                if(channel.isClosed())
                {
                    m_nExitCode = channel.getExitStatus();
                    ssh_in.close();
                    break main_loop;
                }
                // An interrupt during the sleep is ignored and polling continues.
                try{Thread.sleep(THREAD_SLEEP_TIME);}catch(Exception ee){}
            }

        }catch(JSchException jse){
            LOG.error("SSH protocol failed; reason=" + jse);
            // The cause is told apart only by the exception's text.
            if (jse.toString().contains("java.net.ConnectException")) {
                LOG.error("SSH connect failed with ConnectException for port: " + port + " , try using default port 22 for ssh connect ");
            }
            
            // if SSH connect times out, error message will be different and
            //  the cure is also different
            if (jse.toString().contains("java.net.SocketTimeoutException")) {
                LOG.error("SSH connect failed with SocketTimeoutException for port: " + port + " , try using different ssh port ");
            }
            throw new InstallException("Remote command failed.", 0);
        }catch(Exception e){

            // Any other failure, such as an I/O error while reading, becomes InstallException code
            // 0. The original is only logged.
            LOG.error("Remote command failed; reason=" + e);
            throw new InstallException("Remote command failed.", 0);
        }finally{
            try{
                // Disconnect happens only when a channel was opened.
                if(session != null && channel != null){
                    channel.disconnect();
                    session.disconnect();
                }
            }catch(Exception ee){}
        }

    }

    /**
     * Runs the command like runCommand, and also fails when its remote exit status is not 0.
     */
    @Override
    public void runCommandMustSucceed(String cmdText) throws InstallException {
        runCommand(cmdText);
        if (m_nExitCode != 0) {
            throw new InstallException("Remote command failed.", 0);
        }
    }
    
    
    /*-----------------------------------------------------------------------------*/
    @Override
    public void runCommandInBackground(String cmd) throws InstallException
    {
        // The trailing " &" makes the remote shell background the command. The channel is
        // disconnected right after connect, and no output is read.
        String cmdText = cmd + " &";

        InstallProperties props = m_refHost.getProperties();

        String hostname = m_refHost.getName();
        String username = "";
        String password = "";
        int port = props.getSshPort();

        java.util.Properties config = new java.util.Properties();
        JSch jsch=new JSch();
        Session session = null;
        Channel channel=null;

        try{
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");

            //decide if this will be running as root user, or using the normal install user
            if(m_bRootUserid) {
                username = "root";
                password = m_refHost.getRootPassword();
            }else {
                username = props.getUser();
                password = m_refHost.getPassword();
            }

            session=jsch.getSession(username, hostname, port);
            session.setPassword(password);
            session.setConfig(config);

            //set timeout, hard-coded value for now
            session.setTimeout(40000);

            LOG.info("Connecting to host (" + hostname + ") remote user (" + username + ") local user (" + username + ") . . .");
            session.connect();
            LOG.info("Ssh connection established ");
            // Display timeout set for Ssh connection
            LOG.info("The timeout period for session is set to (" + session.getTimeout() + ").");

            channel=session.openChannel("exec");
            ((ChannelExec)channel).setCommand(cmdText);
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            channel.connect();

            LOG.info("Executing remote command (" + cmdText + ") . . .");
            String message = "Command sent to host for execution in background; not waiting for response.";
            LOG.info(message);

            // This is a fixed notice, not output from the command.
            m_sMessages = message;  //set members field so that this can be obtained later

        }catch(JSchException jse){
            LOG.error("SSH protocol failed; reason=" + jse);
            if (jse.toString().contains("java.net.ConnectException")) {
                LOG.error("SSH connect failed with ConnectException for port: " + port + " , try using default port 22 for ssh connect ");
            }
            
            // if SSH connect times out, error message will be different and
            //  the cure is also different
            if (jse.toString().contains("java.net.SocketTimeoutException")) {
                LOG.error("SSH connect failed with SocketTimeoutException for port: " + port + " , try using different ssh port ");
            }           
            throw new InstallException("Remote command failed.", 0);
        }catch(Exception e){
            LOG.error("Remote command failed; reason=" + e);
            throw new InstallException("Remote command failed.", 0);
            
        }finally{
            try{
                if(session != null && channel != null){
                    channel.disconnect();
                    session.disconnect();
                }
            }catch(Exception ee){}
        }

    }  


    /*-----------------------------------------------------------------------------*/
    @Override
    public String getMessages()
    {
        return m_sMessages;
    }


}
