package norrabex.console;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.data.OmniLoggedException;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.OmniListener;
import norrabex.security.OmniSocketFactory;
import norrabex.util.Arguments;
import norrabex.util.Globals;
import norrabex.util.SafeBufferedReader;
import norrabex.version.OmniReplicatorVersion;

/** 
    Developer Console: Developers can use watever commands
    are availiable on the NorraBex Listener.
    For eg.
    OmniConsole PAUSENOW --developer --port=<listener port> --host=<host name>
    
*/
class OmniDeveloperConsole  implements ConsoleChainIF {

    /**
     * LOG stays null until initialize runs, and contactServer and start log through it, so
     * initialize must run first.
     */
    public static OmniLogger LOG = null;
    
    /**
     * Invoke Omni Developer Console flag. Used in invoking the developer console.
     * <p>Example:  Invoke DeveloperConsole.class Right click Run As --> Java Application.
     *              It request for Arguments when help is typed at the command, gives available commands.
     *              Syntax:
     *                   c:\java OmniConsole HELP --developer --host=localhost --port=2654
     *
     *          <li> This is an Example to invoke the Developer Console "Right click Run As --> Java Application".
     *                  <p><b> OmniConsole HELP --developer --host=localhost --port=1961 </b></p>
     *                  </li>
     */
    static final String DEVELOPER_CONSOLE = "--developer";

    private ConsoleChainIF m_nextChain;
    private String m_sServerName = null;
    private int    m_nListenerPort = 0;
    private Socket         m_socketListener = null;
    private BufferedReader m_strListenerIn  = null;
    private BufferedWriter m_strListenerOut = null;
    private static final boolean AUTOFLUSH  = true;
    private boolean m_bLocalEcho = false;
    private Arguments m_arguments = null;

	/**
	 * Empty Constructor. Initilal object of developer console.
	 */
	public OmniDeveloperConsole() {
		super();
	}

    /**
	 * This initialize method initializes the input parameters for OmniConsole,
	 * i.e. the listener host (--host) and port (--port).
 	 *
	 *@param  arguments
	 */

    private void initialize(Arguments arguments){

    	m_arguments     = arguments;
        m_sServerName   = arguments.getArgumentValue("--host");
	    // --port must be a decimal integer; otherwise parseInt throws NumberFormatException out of
	    // sendToChain.
	    m_nListenerPort = Integer.parseInt(arguments.getArgumentValue("--port"));

        Globals.initializeResources();
        OmniLogger.initializeLogger("", "norrabex/msg/log4jC.properties");
        OmniLogger.setAlertObserver(AlertHandler.getInstance());
		LOG = OmniLogger.getOmniLogger(OmniDeveloperConsole.class);
        LOG.logInfo(OmniReplicatorVersion.getVersionInfo());
    }


    private void start() {

        try{
           // This order matters because the command loop writes to the listener streams that
           // contactServer opens.
           contactServer();
           commandReadAndExecute();
        }catch(OmniLoggedException exc) {
           // A failed connection skips the command loop entirely.
           LOG.logError("Connection to the Listener failed...");
        }finally {
           System.out.println(" ");
        }
    }

    /**
     * This method creates a console session with the server.
     */
    protected void contactServer() throws OmniLoggedException {

        int    nPort      = 0;
        boolean bError     = false;
        String  sReply     = null;

        try {
            // Only the presence of the ssla and ssle system properties matters; any value enables
            // them.
            boolean bSSLAuth = (System.getProperty("ssla") != null);
            boolean bSSLEncrypt = (System.getProperty("ssle") != null);
            m_socketListener = OmniSocketFactory.createSocket(null, m_sServerName, m_nListenerPort, bSSLAuth, bSSLEncrypt, null);
            m_strListenerIn  = new SafeBufferedReader(new InputStreamReader(m_socketListener.getInputStream(), "UTF8"));
            m_strListenerOut = new BufferedWriter(new OutputStreamWriter(m_socketListener.getOutputStream(), "UTF8"));

            // The listener sends one greeting line first. End of stream before that line is
            // reported as an IOException.
            sReply = m_strListenerIn.readLine();
            if (sReply==null)
                throw new IOException("EOF on socket");
            sReply.trim();
            LOG.logInfo("Recd:" + sReply);
        }
        catch (IOException e) {
            String sError = "Error - " + e;
            LOG.logError(sError);
            // The exception is wrapped so that start can log the failure and skip the command
            // loop.
            throw new OmniLoggedException(sError);
        }
    }

    /**
     * This method reads the commands from the command file or the keyboard. It sends the commands
     * to the server and gets the output and writes to the console.
     *
     * <p>Example:  User: 
     * java norrabex.console.OmniConsole help --developer --cmdinputfile console_command.txt
     *          <li> The commands listed in 'console_command.txt' will be executed. </li>
     */
    void commandReadAndExecute() {

        String       lineIn        = "";
        String       sReply        = "";
        String       sPrefix       = "";
        String       sPrompt       = "Command";
        String       sTok          = "";
        String       sNewPrompt    = "";
        StringTokenizer sTokens;
        boolean      bResetPrompt  = false;
        boolean      bAlerts       = false;

        InputStream determineInput = null;

		try {
            determineInput = OmniConsole.getInputStream(m_arguments);
            // Only file input is echoed, because keyboard input is already visible on the screen.
            boolean bIsFile = (determineInput instanceof FileInputStream);
            BufferedReader in = new BufferedReader(new InputStreamReader(determineInput));

            System.out.println("Type help for a list of available commands.");
            System.out.println("");

            while (true) {

                System.out.print(sPrompt+">");
                System.out.flush();

//---------------------------- Following code gets repeated until exit/quit is entered ---
// System.out.println. This is displayed on the console screen  

               lineIn = in.readLine();

               // At end of input, QUIT is sent to the listener so the session ends through the
               // normal path.
               if (lineIn == null) { 
                  // must have been end of file 
                  lineIn = "QUIT";
               }

                if (bIsFile) {
                    // if reading from input file, echo command line. 
                    // this approximates interactive console input 
                    System.out.print(OmniListener.hidePasswordInRequest(lineIn));
                }

                lineIn = lineIn.trim();
                if (lineIn.length() == 0) {
                    continue;
                }

                // SLEEP, ECHO and lines starting with # are handled here and never sent to the
                // listener.
                boolean bLocalCommand = processLocal(lineIn);

                if (bLocalCommand) {
                   continue;
                }

                //---------------------------------------- Reset the prompt for all connections except one where prompt is passed during run time -------
                //
                try{
                   sTokens = new StringTokenizer(lineIn);
                   sTok = sTokens.nextToken();
                   if (sTok.equalsIgnoreCase("connect")) {
                       sTok = sTokens.nextToken();
                       // A quoted name may span several tokens, for example connect "My Model"
                       // gives the prompt My Model. A single token such as "OENG" gives OENG.
                       if (sTok.startsWith("\"")) {
                           sTok = sTok.substring(1);
                           String sTemp = sTok;

                           // If the closing quote is missing, nextToken throws
                           // NoSuchElementException. That is caught below, and the line is still
                           // sent to the listener.
                           while (!sTemp.endsWith("\"")) {
                               sTemp = sTokens.nextToken();
                               sTok = sTok + " " + sTemp;
                           }

                           int len = sTok.length();
                           sTok = sTok.substring(0,len-1);
                       }
                       sNewPrompt  = sTok;
                       bResetPrompt = true;
                   } else if (sTok.equalsIgnoreCase("shutdown")) {
                       sTok = sTokens.nextToken();
                       // Any shutdown argument starting with c or C puts the prompt back to
                       // Command.
                       if (sTok.startsWith("c") ||
                           sTok.startsWith("C")) {
                           bResetPrompt = true;
                           sNewPrompt  = "Command";
                       }
                   }
                   else if (sTok.equalsIgnoreCase("alertregister")) {
                       // Alert mode is never turned off in this method, so it lasts for the rest
                       // of the session.
                       bAlerts = true;
                       System.out.println("Entering alert notification mode");
                   }
                   else if (sTok.equalsIgnoreCase("QUIT") ||
                              sTok.equalsIgnoreCase("EXIT")) {
                       bResetPrompt = false;
                       // Both QUIT and EXIT are sent to the listener as QUIT.
                       lineIn = "QUIT";
                   } else {
                       bResetPrompt = false;
                   }
                }catch(NoSuchElementException e){}
                //----------------------------------------

                m_strListenerOut.write(lineIn);  //------This is sent to the Norrabex Server
    	        m_strListenerOut.newLine();
                // The flush makes the command reach the listener before this loop blocks waiting
                // for the reply.
                m_strListenerOut.flush();

                    while (true) {

                        if (bAlerts) {
                            System.out.println("\nWaiting for an alert notification");                        }

                        sReply = "";
                        
                        // Skip the HBT in between for all commands except ROWs
                        while (!lineIn.startsWith("+ROW")) {
                            sReply = m_strListenerIn.readLine();
                            
                            if ((sReply == null) || !(sReply.equals("+HBT"))) {
                                break;
                            }
                        }

                        while (true) {
                            // Print the reply; ROW lines are followed until the end of message
                            while (!lineIn.startsWith("+ROW")) {
                                // A null reply means the listener closed the socket. Returning
                                // here still runs the finally block that closes the input stream.
                                if (sReply == null) {
                                    sReply = "Connection with OmniListener has been terminated.";
                                    System.out.println(sReply);
                                    return;
                                } else {
                                    sReply.trim();
                                    // Empty reply lines are skipped by reading the next line.
                                    if (sReply.length() <= 0) {
                                         sReply = m_strListenerIn.readLine();
                                         continue;
                                    }    
                                }
                         
                                // The prompt changes only when a reply starts with +, so a reply
                                // starting with - leaves the old prompt in place.
                                if (bResetPrompt) {
                                if (sReply.startsWith("+")) {
                                    sPrompt = sNewPrompt;
                                    bResetPrompt = false;
                                }
                                }
    
                                // Replies shorter than four characters are used whole, so
                                // substring cannot run past the end.
                                if (sReply.length() >= 4) {
                                    sPrefix = sReply.substring(0,4);
                                } else {
                                    sPrefix = sReply;
                                }
    
                                // The end-of-message marker is never printed.
                                if ((sPrefix.equals("+EOM")) ||
                                      (sPrefix.equals("-EOM"))) {
                                    break;
                                }
                    
                                if ((sPrefix.equals("+ROW")) ||
                                      (sPrefix.equals("-ROW"))) {
                                    // This drops the five-character row prefix, so "+ROW abc"
                                    // prints as "abc".
                                    sReply = sReply.substring(5);
                                }
    
                                System.out.println(sReply);

                                // Row lines keep reading until an EOM marker. Any other line is a
                                // single-line reply and ends the read.
                                if ((sPrefix.equals("+ROW")) ||
                                      (sPrefix.equals("-ROW"))) {
                                     sReply = m_strListenerIn.readLine();
                                     continue;
                                } 
                                break;
                            }

                            break;
                        }

                        // In alert mode the loop keeps waiting for further notifications until
                        // +BYE arrives.
                        if (((sReply != null) && sReply.equals("+BYE")) || 
                            !bAlerts) {
                            break;
                        }
                    }

                // +BYE from the listener is the only way out of the command loop other than a
                // closed socket or an IOException.
                if ((sReply != null) && sReply.equals("+BYE")) {
                    break;
                }
                System.out.println("");
              }
        }
        catch (IOException e) {
            System.out.println("Error - " + e);
        }
        finally {
            try {
                if (determineInput != null) {
                    // When no --cmdinputfile was given, this closes System.in.
                    determineInput.close();
                }
            } catch (IOException e){}
        }
    } 
 

    /**
     * This method processes commands like sleep, echo to Console screen.
     * -- Process commands that are handled within this console program
     * -- Process SLEEP, ECHO, # (comments in the DeveloperConsole)
     *          Note: '#' comments in the DeveloperConsole are very popular
     *          when writing test cases etc. 
     *          ex: # Every command starting with a '#' is a comment 
     *          Lines that begin with # are not sent to the server.
     * <p>Example:  filename: console_command.txt
     *               <li> connect "OENG" </li> 
     *               <li> list </li>
     *               <li> sleep 1 </li>
     *               <li> status </li>
     *               <li> quit </li>
     *          </p>
     * @param sLine reads the sLine.
     * @return true if the command was handled locally
     */
    private boolean processLocal(String sLine ) {

        boolean bLocalCommand = true;

        StringTokenizer sTokens = new StringTokenizer(sLine);
        String sTok = null;
        // The caller passes only trimmed, non-empty lines, so there is always at least one token.
        sTok = sTokens.nextToken();

		if (m_bLocalEcho) {
			// The echoed command passes through hidePasswordInRequest so that passwords are not
			// printed.
			System.out.println("COMMAND: "+OmniListener.hidePasswordInRequest(sLine));
		}

        if (sTok.equalsIgnoreCase("SLEEP")) {
           sTok = sTokens.hasMoreTokens() ? sTokens.nextToken() : "";

           try
           {
               int nInt = Integer.parseInt(sTok);
               // The argument is in seconds, so SLEEP 2 pauses for 2000 ms.
               Thread.sleep(nInt*1000);
               System.out.println("OK\n");
            }
            catch (NumberFormatException e)
            {
               System.out.println("Second parameter should be numeric.");
            }
            catch (InterruptedException e) {}
        } else if (sTok.equalsIgnoreCase("ECHO")) {
            if (!sTokens.hasMoreTokens()) {
                System.out.println("Local echo is " +
                                   (m_bLocalEcho?"on.":"off."));
            } else {
                sTok = sTokens.nextToken();
    
                if (sTok.equalsIgnoreCase("ON")) {
                    m_bLocalEcho = true;
                    System.out.println("OK\n");
                } else if (sTok.equalsIgnoreCase("OFF")) {
                    m_bLocalEcho = false;
                    System.out.println("OK\n");
                } else {
                    System.out.println("Syntax error: ECHO [ON|OFF]");
                }
            }
		} else if (sTok.startsWith("#")) {
            // comment line, nothing to do
        } else 
        {
            bLocalCommand = false;
        }

        return bLocalCommand;
    }

    /**
     * This method sets the Chain.
     *
     * @param objChain The object of ConsoleChain object {@link ConsoleChainIF}
     */
    public void addChain(ConsoleChainIF objChain) {
        m_nextChain = objChain;
    }

    /**
     * This method sends the command to chain depending upon the user input.
     *
     * @param args from console.
     */
    public void sendToChain(String[] args) {
        Arguments argument = new Arguments(args);

        // All three flags are required. As the last link, this console exits with status 1 rather
        // than forwarding.
        if (argument.existsArgument("--host") && argument.existsArgument("--port")
                && argument.existsArgument(OmniDeveloperConsole.DEVELOPER_CONSOLE)) {
            initialize(argument);
            this.start();
        } else {
            System.out.println("\nUsage: 1. OmniConsole <--host=host name> <--port=listener port> <--developer>");
            System.exit(1);
        }
    }

   /**
     * This method returns the Chain objects.
     *
     * @return the OmniDeveloperConsole obj
     */
    public ConsoleChainIF getChain() {
        return m_nextChain;
    }

}
