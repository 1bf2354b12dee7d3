package norrabex.console;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.console.userversion.ConsoleMediator;
import norrabex.msg.OmniLogger;
import norrabex.util.Arguments;
import norrabex.util.Globals;
import norrabex.version.OmniReplicatorVersion;

public class OmniUserConsole implements ConsoleChainIF {

     public static OmniLogger LOG = null;

     private ConsoleChainIF m_nextChain;
     private ConsoleMediator m_csleMediator;


	/**
	 * Empty Constructor. User console.
	 */
	public OmniUserConsole(){

	}

    /**
     *  Initialize method which sets up logging and obtains the {@link ConsoleMediator} instance.
     */
    private void initialize() {
        // Logging must be set up before commandReadAndExecute, because every printResponse call
        // writes through LOG.
        OmniLogger.initializeLogger("console.log", "norrabex/msg/log4jU.properties");
		LOG = OmniLogger.getOmniLogger(OmniUserConsole.class);
  		m_csleMediator = ConsoleMediator.getInstance();
     }

    /**
     * This method reads the command from the File or the Keyboard input.
     *
     * @param args  
     *     Arguments like:
     *    <li> --cmdinputfile <abc.txt> </li>
     *    <li> --alertfile <alert.txt> </li>
     */
    public void commandReadAndExecute(String[] args) {

        String lineIn = "";
        InputStream determineInput = null;

        //OmniConsole.ALERT_FILE gets the arguments from the commandline.
        //Example: "OmniConsole --alertfile <AlertFileName>
        //User can also specify the name of the file.
        //User can also pass the filename as --cmdinputfile <cmdfilename>

        m_csleMediator.setPrompt("Command");
        Globals.initializeResources();
        OmniLogger.setInfoLogging();

        try {

            Arguments arguments = new Arguments(args);
            String sAlertFileName = arguments.getArgumentValue(OmniConsole.ALERT_FILE);
            // The alert file is optional; without --alertfile the mediator is not given a file
            // name.
            if(sAlertFileName != null) m_csleMediator.setAlertFileName(sAlertFileName);

            determineInput  = OmniConsole.getInputStream(arguments);            
            boolean bIsFile = (determineInput instanceof FileInputStream);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(determineInput));
            printResponse(OmniReplicatorVersion.getVersionInfo(), true);            
            printResponse("To load a model",                true);
            printResponse("Type \"LOAD XXX\", where XXX is the model name.", true);
            printResponse();

            while (true) {

                // Don't print the newline characters
                printResponse(m_csleMediator.getPrompt(), false);            
                lineIn = bufReader.readLine();

                // QUIT at end of input is handed to the mediator, and the loop ends only if the
                // mediator sets its exit flag.
                if(lineIn == null) { 
                  // this is just check for eof in the file/keyboard (commandline)
                  // user can also pass --cmdinputfile <filename> in the above case
                  // when filename reaches eof, that function returns null
                  // when null then set the command to be quit, exit etc.. to end the console
                  lineIn = "QUIT";
               }

                if (bIsFile) {
                    // if reading from input file, echo command line. 
                    // this approximates interactive console input 
                    printResponse(lineIn, true);
                }
                
                printDebug(lineIn);                
                lineIn = lineIn.trim();
                // Blank lines and # comment lines never reach the mediator.
                if (lineIn.length() == 0 || lineIn.startsWith("#")) {
                    continue;
                }

                m_csleMediator.execute(lineIn);
                
                if (m_csleMediator.isExitSet()) {
                    break;    
                }
            }
        } catch (IOException exp) {
            // An IOException while reading ends the session the same way end of input does.
            printResponse("", true);
            printResponse("Reached the end of command input stream.", true);
        } finally {
            try {
                if (determineInput != null) {
                    // When no --cmdinputfile was given, this closes System.in.
                    determineInput.close();
                }
            } catch (IOException e){}
            printResponse("Console session terminated.", true);            
        }
    }

    /**
     * This method sets the Chain.
     *
     * @param objChain
     */
    public void addChain(ConsoleChainIF objChain) {
        m_nextChain = objChain;
    }

    /**
     * This method sends the command to chain depending upon the user input.
     *
     * @param args
     */
    public void sendToChain(String[] args) {

		    //No console specified
			if (isUserConsole(args)) {
              // initialize must run before commandReadAndExecute because it creates LOG and the
              // mediator.
              initialize();
        	  commandReadAndExecute(args);
			} 
		    else
		    if (m_nextChain != null) {
                m_nextChain.sendToChain(args);
            }
    }

    /**
     * This method determines the user input.
     *
     * @return true if "--developer" argument is not present
     * @param args
     */
    private boolean isUserConsole(String[] args) {
       Arguments argument = new Arguments(args);
       // The user console is the default, so any arguments without --developer are handled here,
       // even if --host or --port is given.
       return  !argument.existsArgument(OmniDeveloperConsole.DEVELOPER_CONSOLE);
    }

    /**
     * This method returns the Chain object.
     *
     * @return OmniUserConsole obj
     */
    public ConsoleChainIF getChain(){
        return m_nextChain;
    }


    /**
     * This method prints responses to console, log file
     *
     * @param strMessage
     * @param bNewline
     */
    private void printResponse(String strMessage, boolean bNewline){
    	String NEWLINE = "\n";
        // A call without the newline leaves the cursor after the prompt text, so the user types on
        // the same line.
        if (bNewline) {
            LOG.logInfo(strMessage + NEWLINE);
        } else {
            LOG.logInfo (strMessage);
        }
    }
 
    /**
     * This method prints responses to console, log file if debug
     * logging is enabled
     *
     * @param strMessage
     */
    private void printDebug(String strMessage){
    	String NEWLINE = "\n";
        if (LOG.isDebugEnabled ()) {
            LOG.logDebug(strMessage);
        }
    }

    private void printResponse() {
    	String NEWLINE = "\n";
        LOG.logInfo (NEWLINE);
    }


}
