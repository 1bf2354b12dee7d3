package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectList;
import com.ibm.as400.access.Trace;
import com.ibm.as400.access.UserSpace;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;

import norrabex.msg.OmniLogger;
import norrabex.security.EncryptionKeys;
import norrabex.util.StringUtil;

/** The AS400ClientSession class holds information about the current AS/400
 * "logged-in" session.
 */
public class AS400ClientSession {

    /** .  Handle on the omnilogger.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400ClientSession.class);

    private AS400 m_hostConnection = null;
    private String m_sHostName;
    private String m_sUserName;
    private String m_sUserPass;

    /** .  Holds the library context name
     */
    private String m_sLibraryName = null;

    /** .  The response to be sent back to the client for this command.
     */
    private String m_sResponse = null;

    /** .  The constructor
     */
    AS400ClientSession(String host, String user, String pass) {

        m_sHostName = host;
        m_sUserName = user;

        m_sUserPass = EncryptionKeys.decryptInLinePassword(pass); //encrypted password supported
    }

    /** The method processes the 'os400sess' commands issued by the client.
     */
    boolean handleCommand(OmniMessage message) {

        // Returns true when the command failed and false on success, like every process method
        // here. The text for the client is left in m_sResponse for getResponse.
        boolean bError;
        // Reset so that every call starts fresh; each handler overwrites it with its own text.
        m_sResponse = "OS400SESS command processed.";

         //-------------------------------------------------------
        //Check to see if this is a command to execute; if so,
        //process it and return.
        //-------------------------------------------------------
        String sCommand = message.getArgumentValue("--cmd");

        // A --cmd argument takes priority, and any subcommand in the parameters is then ignored.
        if (sCommand != null) {
            return processAS400Command(sCommand);
        }

        //------------------------------------------------------------------------
        //Otherwise, we assume that this is a journal capture-related os400 session
        //command; delegate the processing to the appropriate helper method.
        //------------------------------------------------------------------------
        sCommand = message.getParm(0);

        if (sCommand.equalsIgnoreCase("jrnlst")) {
            bError = processJrnLstCommand(message);

        } else if (sCommand.equalsIgnoreCase("alljrnlist")) {
            bError = processAllJrnListCommand(message);

        } else if (sCommand.equalsIgnoreCase("crtjrnmap")) {
            bError = processCrtJrnMapCommand(message);

        } else if (sCommand.equalsIgnoreCase("dltjrnmap")) {
            bError = processDltJrnMapCommand(message);

        } else if (sCommand.equalsIgnoreCase("jrnadd")) {
            bError = processJrnAddCommand(message);

        } else if (sCommand.equalsIgnoreCase("jrndlt")) {
            bError = processJrnDltCommand(message);

        } else if (sCommand.equalsIgnoreCase("mdldlt")) {
            bError = processMdlDltCommand(message);

        } else {
            m_sResponse = "The subcommand entered is not recognized: " + sCommand;
            bError = true;
        }

        return bError;
    }

    /** The method returns the response to the client from the last command.
     */
    String getResponse() {
        return m_sResponse;
    }

    /** .  Method opens a connection to the host using supplied credentials
     * as part of the signon.
     */
    boolean connect() {

         //----------------------------------------------------------------------
        //Several checks must be made to ensure that the parameters required
        //to signon to the AS/400 host are present; if not, return error.
        //----------------------------------------------------------------------
        boolean bError = true;

        // An empty host falls back to localhost. The value is stored back, so the journal list
        // header later records the same name.
        if (m_sHostName == null || m_sHostName.length() == 0) {
            m_sHostName = "localhost";
        }

        String host = m_sHostName;

        // Missing credentials return true (failure) before any AS400 object is built.
        if ((m_sUserName == null || m_sUserPass == null) ||
                (m_sUserName.length() == 0 || m_sUserPass.length() == 0)) {
            m_sResponse = "User name and/or password required for login are missing or specified incorrectly.";
            LOG.logError(m_sResponse);
            return bError;
        }

        String user = m_sUserName;
        String password = m_sUserPass;

        //-------------------------------------------------
        //Attempt a signon to the AS/400 host.
        //-------------------------------------------------
        enableTracing();

        LOG.logInfo("Connecting to host (" + host + ") as user (" + user + ").");

        // Building the AS400 object does not sign on; validateSignon below is what checks the
        // credentials.
        m_hostConnection = new AS400(host, user, password);

        //-----------------------------------------------------------------------
        //Inhibit the password expiration warning messages.
        //-----------------------------------------------------------------------
        AS400.setPasswordExpirationWarningDays(-1);

        // setPasswordExpirationWarningDays, just above, is static, so -1 turns the warning off for
        // every AS400 object in this JVM. Any failure in this block leaves bError true and puts
        // the exception text in m_sResponse.
        try {

            //------------------------------------------------------------------------
            //Reset the GUI override for the connection so that no attempt is made
            //to display GUI error messages (if they occur).
            //------------------------------------------------------------------------
            m_hostConnection.setGuiAvailable(false);

            // With the GUI turned off, bad credentials raise an exception instead of prompting.
            // The catches run from most to least specific.
            m_hostConnection.validateSignon(user, password);

            bError = false;

        } catch (AS400SecurityException except) {
            m_sResponse = except.getMessage();
            LOG.logInfo("AS400 connection attempt encountered a security error; reason:" + except.getMessage());

        } catch (IOException except) {
            m_sResponse = except.getMessage();
            LOG.logInfo("Connection to AS/400 host failed; reason:" + except.getMessage());
            LOG.logWarning("Check the host name for correctness.");

        } catch (Exception except) {
            m_sResponse = except.getMessage();
            LOG.logInfo("Connection to AS/400 host failed; reason:" + except.getMessage());
            LOG.logWarning("Check to ensure all signon parameters are specified and are correct.");
        }

        if (!bError) {
            LOG.logInfo("Connection successful.");
        }

        return bError;
    }

    /** .  Method disconnects the session by gracefully closing any
     * open connections to the AS/400 host.
     */
    void disconnect() {

        // Null when connect has never reached the point of building the AS400 object.
        if (m_hostConnection == null) {
            return;  //nothing to do
        }

        LOG.logInfo("Disconnecting the session from the AS/400 host " + m_sHostName);

        m_hostConnection.disconnectAllServices();

        // Tracing is switched off only after the services are disconnected, so the disconnect
        // itself is still traced when debug is on.
        disableTracing();
    }

    /** .  The method executes an AS/400 command returning the
     * command execution messages back to the client.
     */
    private boolean processAS400Command(String command) {
        boolean bOK = false;

        CommandCall commandCall = new CommandCall(m_hostConnection);

        try {
            bOK = commandCall.run(command);

            if (!bOK) {
                LOG.logError("AS/400 command failed.");
            } else {
                LOG.logInfo("AS/400 command executed successfully.");
            }

            // Message texts are joined with no separator. They are collected whether or not the
            // command succeeded.
            m_sResponse = showMessages(commandCall);

            // A command that produces no messages still gets a non-empty response.
            if (m_sResponse == null || m_sResponse.length() == 0) {
                m_sResponse = "OS400SESS command processed.";  //in case cmd does not return msgs
            }

        } catch (Exception except) {
            String sMsg = "Error encountered executing AS/400 command; reason=" + except.toString();
            LOG.logError(sMsg);
            m_sResponse = sMsg;
        }

        // Inverted to the failure convention. An exception leaves bOK false, so it is reported as
        // a failure.
        return (!bOK);
    }

    /** .  Method concatenates together all messages from the command.
     */
    private String showMessages(CommandCall command) {

        StringBuilder msgs = new StringBuilder();

        AS400Message[] messageList = command.getMessageList();

        for (AS400Message as400Message : messageList) {
            String msg = as400Message.getText();
            LOG.logInfo("Command output: " + msg);
            msgs.append(msg);
        }

        return msgs.toString();
    }

    /** Method processes the 'jrnlst' command. Information about existing journal
     * entries is written to the control session.

    os400sess jrnlst
    os400sess jrnlst --modelname="name of model"
     */
    private boolean processJrnLstCommand(OmniMessage message) {
        boolean bError = false;
        // "ALL" is the value readJrnList treats as no model filter.
        String sListArg = "ALL";

        //---------------------------------------------------------------------------
        //This step is to prevent accidently accessing a list for which there is
        //no context yet.
        //---------------------------------------------------------------------------
        if (m_sLibraryName == null) {
            // The library context is set only by crtjrnmap or dltjrnmap earlier in this session.
            // Without it there is no user space to address.
            m_sResponse = "Library context required; issue 'crtjrnmap' command first.";
            return true;
        }

        //------------------------------------------------------------------------------
        //Let's check to see if a model name has been supplied; if not, list is global.
        //------------------------------------------------------------------------------
        String modelName = message.getArgumentValue("--modelname");

        if (modelName != null && modelName.length() != 0) {
            LOG.logInfo("Listing all journals registered for model (" + modelName + ")");
            sListArg = modelName;
        }

        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {
            m_sResponse = list.readJrnList(sListArg);

        } catch (Exception except) {
            String msg = "Error encountered reading global journal list; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'alljrnlist' command. Information about existing journal
     * entries is written to the control session.

    os400sess alljrnlist
     */
    private boolean processAllJrnListCommand(OmniMessage message) {
        boolean bError = false;
        StringBuilder entries = new StringBuilder();

        try {
            ObjectList objlist = new ObjectList(m_hostConnection,
                    "*ALL", "*ALL", "*JRN");

            Enumeration<?> enumeration = objlist.getObjects();

            while (enumeration.hasMoreElements()) {
                ObjectDescription od = (ObjectDescription) enumeration.nextElement();

                String journalLib = od.getLibrary();
                String journalName = od.getName();

                entries.append(journalLib).append("/").append(journalName);
                entries.append("\n");
            }

            m_sResponse = entries.toString();

        } catch (Exception except) {
            String msg = "Error encountered reading global journal list for server; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'crtjrnmap' command. Journal information is
     * held in a user space within the library specified with the --lib
     * parameter.

    os400sess crtjrnmap --lib=<library>
     */
    private boolean processCrtJrnMapCommand(OmniMessage message) {
        boolean bError = false;

        String libraryName = message.getArgumentValue("--lib");

        if (libraryName != null && libraryName.length() != 0) {
            // Stored uppercase to match the QSYS path built by AS400UserSpace. The context is set
            // before the space is checked, so it stays set even if creation fails.
            m_sLibraryName = libraryName.toUpperCase();

            LOG.logInfo("Library context is set to " + m_sLibraryName);

        } else {
            m_sResponse = "This command requires a library name specified with the '--lib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        // checkHeaderInfo must run before create. A space in the prior format is deleted first, so
        // create builds a new one with a current header instead of reporting it as existing.
        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {

            //--------------------------------------------------------------
            //Prior to creating a user space, we must check whether a user space
            //exists but is formatted for a previous release.
            //--------------------------------------------------------------
            list.checkHeaderInfo();

            //----------------------------------------------------------------------
            //Check to see if list already exists; if not, it is created.
            //----------------------------------------------------------------------
            boolean bListExists = list.create();

            StringBuilder msg = new StringBuilder("OS400SESS Journal list ");

            msg.append(m_sLibraryName);
            msg.append("/");
            // Must match the fixed name AS400JournalList uses for the user space.
            msg.append("JRNLIST"); //cannot change

            if (bListExists) {
                msg.append(" already exists - context set to this library.");
            } else {
                msg.append(" successfully created.");
            }

            m_sResponse = msg.toString();

            LOG.logInfo(m_sResponse);

        } catch (Exception except) {
            String msg = "Error encountered creating global list of journals; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'dltjrnmap' command. The user space holding the
     * journal information within the library specified with the --lib
     * parameter is deleted.

    os400sess dltjrnmap --lib=<library>
     */
    private boolean processDltJrnMapCommand(OmniMessage message) {
        boolean bError = false;

        String libraryName = message.getArgumentValue("--lib");

        if (libraryName != null && libraryName.length() != 0) {
            // dltjrnmap also sets the library context, and it remains on this library after the
            // list is deleted.
            m_sLibraryName = libraryName.toUpperCase();

            LOG.logInfo("Library context is set to " + m_sLibraryName);

        } else {
            m_sResponse = "This command requires a library name specified with the '--lib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {
            boolean bListNotFound = list.delete();

            StringBuilder msg = new StringBuilder("OS400SESS Journal list ");

            msg.append(m_sLibraryName);
            msg.append("/");
            msg.append("JRNLIST"); //cannot change

            // True from delete() means no space was found.
            if (bListNotFound) {
                msg.append(" does not exist.");
            } else {
                msg.append(" successfully deleted.");
            }

            m_sResponse = msg.toString();

        } catch (Exception except) {
            String msg = "Error encountered deleting global list of journals; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'jrnadd' command. Journal names and their associated
     * CS / CS lib. names, iASP names are written to the journal list user space
     * in the current library context.

     *  os400sess jrnadd --jrnname=<jrn_name> --jrnlib=<jrn_lib> --iaspname=<iASP/*NONE> --cslib=<CS_lib> --csname=RPCS400_nn --modelname="model_name"
     */
    private boolean processJrnAddCommand(OmniMessage message) {
        boolean bError = false;

        if (m_sLibraryName == null) {
            m_sResponse = "Library context required; issue 'crtjrnmap' command first.";
            return true;
        }

        String jrnName = message.getArgumentValue("--jrnname");

        if (jrnName != null && jrnName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a journal name specified with the '--jrnname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String jrnLibrary = message.getArgumentValue("--jrnlib");

        if (jrnLibrary != null && jrnLibrary.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a journal library specified with the '--jrnlib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String csName = message.getArgumentValue("--csname");

        if (csName != null && csName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a CS name specified with the '--csname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        // The CS name must fill the 10-byte ENT_CS_NAME field exactly; jrndlt does not repeat this
        // length check.
        if (csName.length() != 10) {
            m_sResponse = "'--csname' argument is 10 characters in the form 'RPCS400_nn'.";
            LOG.logError(m_sResponse);
            return true;
        }

        String csLibrary = message.getArgumentValue("--cslib");

        if (csLibrary != null && csLibrary.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a metabase library specified with the '--cslib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String modelName = message.getArgumentValue("--modelname");

        if (modelName != null && modelName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires the name of the model specified with the '--modelname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String iaspName = message.getArgumentValue("--iaspname");

        if (iaspName == null || iaspName.length() == 0) {

            // This text is always replaced by a later response, so it only reaches the log.
            m_sResponse = "The iASP name (specified via '--iaspname') is being defaulted to '*NONE'.";
            iaspName = "*NONE";
            LOG.logInfo(m_sResponse);
        }

        // The saved flag defaults to Y. Only y or n, in either case, is accepted, and it is stored
        // uppercase.
        String sMustBeSaved = "Y";
        String sSaveState = message.getArgumentValue("--save");

        if (sSaveState != null && sSaveState.length() != 0) {

            if (sSaveState.equalsIgnoreCase("Y")) {
                sMustBeSaved = "Y";
            } else if (sSaveState.equalsIgnoreCase("N")) {
                sMustBeSaved = "N";
            } else {
                m_sResponse = "The --save argument must be set to either 'y' or 'n'.";
                LOG.logError(m_sResponse);
                return true;
            }
        }

        String sDaysRetained;
        // Retention defaults to 0 days when --retain is absent. Any value Integer.parseInt accepts
        // is stored.
        int nDaysRetained = 0;
        sDaysRetained = message.getArgumentValue("--retain");

        if (sDaysRetained != null && sDaysRetained.length() != 0) {

            try {
                nDaysRetained = Integer.parseInt(sDaysRetained);
            } catch (NumberFormatException except) {
                m_sResponse = "The --retain argument must be set to a numeric value.";
                LOG.logError(m_sResponse);
                return true;
            }
        }

         //-------------------------------------------------------------------
        //Everything is in place for processing entry added request.
        //-------------------------------------------------------------------
        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {
            // Every name except the model name is uppercased so it matches stored entries. The
            // model name is kept as typed and matched case-sensitively.
            AS400JournalMappingEntry jrnEntry = new AS400JournalMappingEntry(nDaysRetained, sMustBeSaved,
                    jrnName.toUpperCase(), jrnLibrary.toUpperCase(), csName.toUpperCase(),
                    csLibrary.toUpperCase(), iaspName.toUpperCase(), modelName);

            // True means an entry matching all six keys existed and was overwritten in place.
            boolean bExists = list.addOrUpdateJrnEntry(jrnEntry);

            if (bExists) {
                m_sResponse = "OS400SESS Entry updated for journal " + jrnLibrary + "/" + jrnName +
                        " read by " + csLibrary + "/" + csName + " for model " + modelName;
            } else {
                m_sResponse = "OS400SESS Entry added for journal " + jrnLibrary + "/" + jrnName +
                        " read by " + csLibrary + "/" + csName + " for model " + modelName;
            }

        } catch (Exception except) {
            String msg = "Error encountered adding an entry to global list of journals; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'jrndlt' command. Journal names and their associated
     * CS / CS lib. names, iASP names are removed from the journal list user space
     * in the current library context.

     *  os400sess jrndlt --jrnname=<jrn_name> --jrnlib=<jrn_lib> --iaspname=<iASP/*NONE> --cslib=<CS_lib> --csname=RPCS400_nn --modelname="model_name"
     */
    private boolean processJrnDltCommand(OmniMessage message) {
        boolean bError = false;

        if (m_sLibraryName == null) {
            m_sResponse = "Library context required; issue 'crtjrnmap' command first.";
            return true;
        }

        String jrnName = message.getArgumentValue("--jrnname");

        if (jrnName != null && jrnName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a journal name specified with the '--jrnname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String jrnLibrary = message.getArgumentValue("--jrnlib");

        if (jrnLibrary != null && jrnLibrary.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a journal library specified with the '--jrnlib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String csName = message.getArgumentValue("--csname");

        if (csName != null && csName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a CS name specified with the '--csname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String csLibrary = message.getArgumentValue("--cslib");

        if (csLibrary != null && csLibrary.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a metabase library specified with the '--cslib' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String modelName = message.getArgumentValue("--modelname");

        if (modelName != null && modelName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a model name specified with the '--modelname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

        String iaspName = message.getArgumentValue("--iaspname");

        if (iaspName == null || iaspName.length() == 0) {

            m_sResponse = "The iASP name (specified via '--iaspname') is being defaulted to '*NONE'.";
            iaspName = "*NONE";
            // As in jrnadd, this text is replaced by the final response; here it is logged as a
            // warning.
            LOG.logWarning(m_sResponse);
        }

         //-------------------------------------------------------------------
        //Everything is in place for processing entry delete request.
        //-------------------------------------------------------------------
        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {

            // Library comes before name, following deleteJrnEntry's parameter order rather than
            // the entry constructor's.
            boolean bExists = list.deleteJrnEntry(jrnLibrary.toUpperCase(), jrnName.toUpperCase(),
                    csLibrary.toUpperCase(), csName.toUpperCase(), modelName, iaspName.toUpperCase());

            if (!bExists) {
                m_sResponse = "OS400SESS Entry for journal " + jrnLibrary + "/" + jrnName + " does not exists.";
            } else {
                m_sResponse = "OS400SESS Entry deleted for journal " + jrnLibrary + "/" + jrnName +
                        " read by " + csLibrary + "/" + csName + " for model " + modelName;
            }

        } catch (Exception except) {
            String msg = "Error encountered deleting an entry from global list of journals; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** Method processes the 'mdldlt' command. All journal entries registered
     * for the model are removed from the journal list user space in the current
     * library context.

     *  os400sess mdldlt --modelname="model_name"
     */
    private boolean processMdlDltCommand(OmniMessage message) {
        boolean bError = false;

        if (m_sLibraryName == null) {
            m_sResponse = "Library context required; issue 'crtjrnmap' command first.";
            return true;
        }

        String modelName = message.getArgumentValue("--modelname");

        if (modelName != null && modelName.length() != 0) {
            //continue processing
        } else {
            m_sResponse = "This command requires a model name specified with the '--modelname' argument.";
            LOG.logError(m_sResponse);
            return true;
        }

         //-------------------------------------------------------------------
        //Everything is in place for processing entry model delete request.
        //-------------------------------------------------------------------
        AS400JournalList list = new AS400JournalList(m_sLibraryName);

        try {

            // Zero when nothing matched. Even then, all slots are zeroed and the remaining entries
            // and header are rewritten.
            int entriesDeleted = list.deleteMdlEntries(modelName);

            if (entriesDeleted == 0) {
                m_sResponse = "OS400SESS Entries for model " + modelName + " not found.";
            } else {
                m_sResponse = "OS400SESS " + entriesDeleted + " entries deleted for model " + modelName;
            }

        } catch (Exception except) {
            String msg = "Error encountered deleting model entries from global list of journals; reason=" + except.toString();
            LOG.logError(msg, except);
            m_sResponse = msg;
            bError = true;
        }

        return bError;
    }

    /** .  Method outputs the list of available commands.
     */
    static String processHelpCommand() {
        return "os400sess List of available commands follows: "
                + "\nos400sess login --user=<profile> --pass=<password> --host=<i5 server> "
                + "\nos400sess crtjrnmap --lib=<library> "
                + "\nos400sess dltjrnmap --lib=<library> "
                + "\nos400sess mdldlt --modelname=\"<model_name>\" "
                + " "
                + "\nos400sess jrnadd --jrnname=<jrn_name> --jrnlib=<jrn_lib> --iaspname=<iASP/*NONE> --cslib=<CS_lib> --csname=RPCS400_nn --modelname=\"<model_name>\" "
                + "\nos400sess jrndlt --jrnname=<jrn_name> --jrnlib=<jrn_lib> --iaspname=<iASP/*NONE> --cslib=<CS_lib> --csname=RPCS400_nn --modelname=\"<model_name>\""
                + "\nos400sess jrnlst "
                + "\nos400sess jrnlst --modelname=\"<model_name>\" "
                + "\nos400sess --cmd=\"<AS/400 command>\" "
                + "\nos400sess logoff "
                + "\n";
    }

    /** Method sets tracing on for the AS/400 connection if debug logging
     * is enabled.
     */
    private void enableTracing() {

        // Toolbox Trace switches are static, so enabling them affects every connection in this
        // JVM. It happens only when debug logging is on.
        if (!LOG.isDebugEnabled()) {
            return;
        }

        LOG.logInfo("Special 'os400sess' tracing will be enabled.");

        Trace.setTraceDiagnosticOn(true);
        Trace.setTraceInformationOn(true);
        Trace.setTraceWarningOn(true);

        Trace.setTraceErrorOn(true);
        Trace.setTraceDatastreamOn(true);

        Trace.setTraceOn(true);
    }

    /** Method turns tracing off for the AS/400 connection.
     */
    private void disableTracing() {

        // Skipped when tracing is not on. Otherwise the master switch goes off first, then each
        // category.
        if (!Trace.isTraceOn()) {
            return;
        }

        LOG.logInfo("Special 'os400sess' tracing will be disabled.");

        //----------------------------------------------
        //Always want ON tracing turned off.
        //----------------------------------------------
        Trace.setTraceOn(false);
        Trace.setTraceDiagnosticOn(false);
        Trace.setTraceInformationOn(false);
        Trace.setTraceWarningOn(false);
        Trace.setTraceErrorOn(false);
        Trace.setTraceDatastreamOn(false);
    }

    /** The AS400JournalList class provides the actual logic to read/write list entries,
     * describe/add/delete an entry or the entire list itself.

    Header format for all 'os400sess' user spaces:
    Bytes       content                         type

    0 -  3      the value of the section tag    character string
    4 -  7      length of section's entries     int
    8 - 11      number of entries               int
    12- 15      next available entry's offset   int
    16- 31      name of the server              char
    32- 39      value of the format version     char
    40- X       first section entry location
     */
    private class AS400JournalList {

        /**
         * Each operation creates a fresh AS400UserSpace for JRNLIST in m_sListLibrary and closes
         * it again when it opened one. m_nEntries, m_nNextAvailableOffset and
         * m_nOffsetCurrentEntry are meaningful only after getHeaderInfo or doesEntryExist within
         * the same operation.
         */
        private AS400UserSpace m_as400Space = null;
        private String m_sListLibrary;
        private int m_nEntries = 0;
        private int m_nNextAvailableOffset = 0;
        private int m_nOffsetCurrentEntry = 0;
        private String m_sServerName = null;
        private String m_sFormatVersion = null; //unused for now

         //---------------------------------------------------
        //Constants used for processing the user space.
        //---------------------------------------------------
        private static final String m_sListName = "JRNLIST";
        /**
         * Eight characters, so it fills JRN_FMT_VERSION_LEN exactly.
         */
        static final String JRNLIST_FORMAT = "V5010   ";
        /**
         * Four characters, filling bytes 0 to 3; checkHeaderInfo and getHeaderInfo read exactly
         * this length back.
         */
        static final String JRN_EYE_CATCHER = "DTSH";
        static final String JRN_EYE_CATCHER_PRIOR = "OMNI";

        static final int JRN_EYE_OFFSET = 0;
        static final int JRN_SIZE = 4;
        static final int JRN_ENTRIES = 8;
        static final int JRN_OFFSET = 12;
        static final int JRN_SRV_NAME = 16;
        static final int JRN_SRV_NAME_LEN = 16;
        static final int JRN_FMT_VERSION = 32;
        static final int JRN_FMT_VERSION_LEN = 8;
        static final int JRN_FIRST_ENTRY = 40;

        static final int ENT_RETAIN = 4;
        static final int ENT_FLG_SAVED = 1;
        static final int ENT_FLG_UNUSED = 3;

        static final int ENT_JRN_NAME = 10;
        static final int ENT_JRN_LIB = 10;

        static final int ENT_CS_NAME = 10;
        static final int ENT_CS_LIB = 10;

        static final int ENT_IASP_NAME = 10;
        static final int ENT_MODEL_NAME = 70;

        /**
         * Each entry is a fixed 138 bytes: 4 + 1 + 3 + 10 + 10 + 10 + 10 + 10 + 70. Counting from
         * zero, entry n starts at 40 + 138 * n. With three entries they sit at 40, 178 and 316,
         * and the next available offset is 454. readJrnEntry and writeJrnEntry must cover exactly
         * these widths in this order. The header stores this size so that getHeaderInfo can refuse
         * a list written with another layout.
         */
        static final int JRN_ENTRY_SIZE = ENT_RETAIN + ENT_FLG_SAVED + ENT_FLG_UNUSED +
                ENT_JRN_NAME + ENT_JRN_LIB + ENT_CS_NAME + ENT_CS_LIB + ENT_IASP_NAME +
                ENT_MODEL_NAME;

        private AS400JournalList(String library) {
            m_sListLibrary = library;
        }

        /** The method creates an empty journal list within the supplied library.
         */
        private boolean create() throws Exception {

            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");

            //--------------------------------------------
            //Creates 3.5k user space if one does not exist.
            //--------------------------------------------
            boolean bListExists = m_as400Space.createUserSpace();

            // The header is written only for a newly created space; an existing list is left
            // untouched.
            if (!bListExists) { //if not existing prior to this call, continue

                m_as400Space.setOffset(JRN_FIRST_ENTRY); //position at the first entry
                // With no entries loaded, updateHeaderInfo records 40 as the next available offset
                // and a count of zero.
                updateHeaderInfo(); //update the release-specific header information
            }

            m_as400Space.closeUserSpace();

            return bListExists;
        }

        /** The method deletes a journal list within the supplied library.
         */
        private boolean delete() throws Exception {

            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");

            boolean bListNotFound = m_as400Space.deleteUserSpace();

            return bListNotFound;
        }

        /** The method updates the header information.  This must be called
         * each time a new entry is written.

        The format is as follows:

        Bytes       content                         type

        0 -  3      the value of the section tag    character string
        4 -  7      length of section's entries     int
        8 - 11      number of entries               int
        12- 15      next available entry's offset   int
        16- 31      name of the server              char
        32- 39      value of the format version     char
        40- X       first section entry location
         */
        private void updateHeaderInfo() throws Exception {

             //--------------------------------------------------------------
            //This is the value to set the number of next available entry at
            //when there are no journal entries registered.
            //--------------------------------------------------------------
            if (m_nEntries == 0) {
                // If every entry has been removed, the next available offset is reset to the first
                // entry position, 40, whatever the callers' arithmetic left it at.
                m_nNextAvailableOffset = JRN_FIRST_ENTRY;
            }

            int offset = m_nNextAvailableOffset;
            int size = JRN_ENTRY_SIZE;

            LOG.logInfo("Updating header information: entry size (" + size +
                    ") number of entries (" + m_nEntries + ") next avail.offset (" + offset + ").");

            //-----------------------------------------------
            //Write updated header data back to the user space
            //-----------------------------------------------
            m_as400Space.writeCharacterField(JRN_EYE_OFFSET, JRN_EYE_CATCHER);
            // The header always records this build's entry size; getHeaderInfo compares against it
            // the next time the list is read.
            m_as400Space.writeIntegerField(JRN_SIZE, size);
            m_as400Space.writeIntegerField(JRN_ENTRIES, m_nEntries);
            m_as400Space.writeIntegerField(JRN_OFFSET, m_nNextAvailableOffset);

            // The connection host name is used only when no header has been read into this object
            // yet. After getHeaderInfo, the name already stored in the space is kept.
            if (m_sServerName == null) {
                LOG.logInfo("Server name in the header is being set to connection host name of " + m_sHostName);
                m_sServerName = m_sHostName;
            }

            m_as400Space.writeCharacterField(JRN_SRV_NAME, m_sServerName);
            m_as400Space.writeCharacterField(JRN_FMT_VERSION, JRNLIST_FORMAT);
        }

        /** The method checks header information.  This must be called
         * prior to creating a user space.

        The format is as follows:

        Bytes       content                         type

        0 -  3      the value of the section tag    character string
         */
        private void checkHeaderInfo() throws Exception {

            //----------------------------------------------------
            //Instantiate a user space object for the journal list.
            //----------------------------------------------------
            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");

            //---------------------------------------------------------------
            //If the user space does not exist yet, there is nothing to check.
            //---------------------------------------------------------------
            boolean bOpened = m_as400Space.openUserSpace();

            // A missing space is not an error here; create() builds it right after.
            if (!bOpened) {
                return;
            }

            //----------------------------------------------------------------
            //Read the eye catcher to detect a list from a prior release.
            //-----------------------------------------------------------------
            String eyeTag = m_as400Space.readCharacterField(JRN_EYE_OFFSET, JRN_EYE_CATCHER.length());

            // Closed before any delete so the space is not held open while it is removed.
            m_as400Space.closeUserSpace(); //closing it so that caller can delete it

            // Only the exact prior-release tag triggers removal, and removal discards every entry
            // of the old list. Any other mismatched tag is left in place and later refused by
            // getHeaderInfo.
            if (eyeTag.equals(JRN_EYE_CATCHER_PRIOR)) {
                LOG.logWarning("Expecting eye catcher of (" + JRN_EYE_CATCHER + ") but instead read (" + eyeTag + ").");
                LOG.logWarning("Removing old list and creating list in new format.");
                delete();
            }
        }

        /** The method retrieves and logs header information.
         */
        private void getHeaderInfo() throws Exception {

            String eyeTag = m_as400Space.readCharacterField(JRN_EYE_OFFSET, JRN_EYE_CATCHER.length());
            int entrySize = m_as400Space.readIntegerField(JRN_SIZE);
            m_nEntries = m_as400Space.readIntegerField(JRN_ENTRIES);
            int offset = m_as400Space.readIntegerField(JRN_OFFSET);
            String format = m_as400Space.readCharacterField(JRN_FMT_VERSION, JRN_FMT_VERSION_LEN);

            //----------------------------------------------------------------------
            //Do some concordance checking to ensure we have the proper user space.
            //----------------------------------------------------------------------
            if (!eyeTag.equals(JRN_EYE_CATCHER)) {
                // Any tag other than the current one, including the prior-release tag, throws. The
                // command handlers catch it and return the text as the response.
                String sMsg = "User space was created by older release or has been corrupted.";
                LOG.logError(sMsg);
                LOG.logWarning("Expecting eye catcher of 'DTSH' but instead read (" + eyeTag + ").");
                throw new RuntimeException(sMsg);
            }

            // Entries are read in fixed 138-byte steps, so a list with a different entry size
            // cannot be walked and is refused.
            if (entrySize != JRN_ENTRY_SIZE) {
                String sMsg = "Entry size read (" + entrySize + ") is not compatible with this release (" + JRN_ENTRY_SIZE + ").";
                LOG.logError(sMsg);
                throw new RuntimeException(sMsg);
            }

             //--------------------------------------------------------------------
            //The server name and format version are only kept; we only demand
            //homogeneous record sizes and an eye catcher.
            //--------------------------------------------------------------------
            String serverName = m_as400Space.readCharacterField(JRN_SRV_NAME, JRN_SRV_NAME_LEN);
            String formatVersion = m_as400Space.readCharacterField(JRN_FMT_VERSION, JRN_FMT_VERSION_LEN);

            //------------------------------------------------------
            //Preset for the next available entry on a write to the user space.
            //------------------------------------------------------
            m_as400Space.setOffset(offset);
            // Leaves the position at the next free slot. The scanning callers reposition to the
            // first entry before reading.
            m_nNextAvailableOffset = offset;

            m_sServerName = serverName;
            m_sFormatVersion = formatVersion;

            LOG.logInfo("JRNLIST header: tag (" + eyeTag + ") entry size (" + entrySize +
                    ") entries (" + m_nEntries + ") next available entry (" +
                    offset + ") format (" + format + ")");
        }

        /** The method reads the entire journal list, returning its contents.
         */
        private String readJrnList(String sListOption) throws Exception {

            StringBuilder entries = new StringBuilder();

            //----------------------------------------------------
            //Instantiate a user space object for the journal list.
            //----------------------------------------------------
            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");

            //-------------------------------------------------------
            //Open it, then retrieve and display its header information.
            //-------------------------------------------------------
            m_as400Space.openUserSpace();

            getHeaderInfo();

            // The count comes from the header, not from the length of the space.
            int total = m_nEntries;

            //-------------------------------------------------------
            //Position to the beginning and start reading each entry.
            //-------------------------------------------------------
            m_as400Space.setOffset(JRN_FIRST_ENTRY);

            LOG.logDebug("Option (" + sListOption + ") passed to the jrnlst command");

            String sModelName = null; //--------------list all by default

            //------------------------------------------------------------
            //If something other than the word "ALL" was specified, it must
            //be a model name.
            //------------------------------------------------------------
            if (!(sListOption.equals("ALL"))) {
                // "ALL" is the value processJrnLstCommand passes when no model name is given, so a
                // model literally named ALL lists everything.
                sModelName = sListOption;
            }
            //----------------------------------------------------------------
            //List all if no model name was specified or list only those that
            //are for the model specified.
            //----------------------------------------------------------------
            for (int ii = 0; ii < total; ii++) {

                AS400JournalMappingEntry entryInfo = readJrnEntry();

                if (sModelName == null) { //------------------list everything, regardless

                    // Numbers are positions in the whole list, so a filtered listing can show gaps
                    // such as 1, 4, 5.
                    entries.append(ii + 1);
                    entries.append(": ");

                    LOG.logInfo(entryInfo.viewEntry());
                    entries.append(entryInfo.viewEntry());
                    entries.append("\n");

                } else if (sModelName.equals(entryInfo.getModelName().trim())) { //-----check filter

                    entries.append(ii + 1);
                    entries.append(": ");

                    LOG.logInfo(entryInfo.viewEntry());
                    entries.append(entryInfo.viewEntry());
                    entries.append("\n");
                }
            }

            m_as400Space.closeUserSpace();

            // This message depends only on the total. A model filter that matches nothing returns
            // an empty string.
            if (total == 0) {
                entries.append("No entries in the list.");
            }

            return entries.toString();
        }

        /** Method adds or updates an entry in the global journal list.
         * If an entry already exists for the journal library+jrn name, CS lib+CS name,
         * model name and iASP name, it is updated.
         */
        private boolean addOrUpdateJrnEntry(AS400JournalMappingEntry jrnEntry) throws Exception {

            //-----------------------------------------------------
            //Instantiate a user space object and open it for read/write.
            //-----------------------------------------------------
            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");
            m_as400Space.openUserSpace();

            boolean bExists = doesEntryExist(jrnEntry.getJournalLibrary(), jrnEntry.getJournalName(),
                    jrnEntry.getCSLibrary(), jrnEntry.getCSName(), jrnEntry.getModelName(),
                    jrnEntry.getASPNAme());

            if (bExists) {
                //-------------------------------------------------------------------
                //In this updating case, position the offset at the start of the
                //journal entry's data.
                //-------------------------------------------------------------------
                m_as400Space.setOffset(m_nOffsetCurrentEntry);
            }

            // A new entry needs no setOffset here. doesEntryExist read every entry in turn and
            // left the offset just past the last one, which is the next free slot (40 when the
            // list is empty). For an existing entry, the offset was moved back to that entry's
            // start above, so the entry is overwritten in place.
            writeJrnEntry(jrnEntry);

            // An update changes neither the count nor the end of the list, so the header is
            // rewritten only when an entry was appended. Example: adding a fourth entry moves the
            // next available offset from 454 to 592.
            if (!bExists) {
                m_nEntries++; //increment the number of registered journal entries
                m_nNextAvailableOffset = m_nNextAvailableOffset + JRN_ENTRY_SIZE; //move up nxt. offset
                updateHeaderInfo(); //update the header information
            }

            m_as400Space.closeUserSpace();

            String jrnLibrary = jrnEntry.getJournalLibrary();
            String jrnName = jrnEntry.getJournalName();

            if (bExists) {
                LOG.logInfo("Entry for journal " + jrnLibrary + "/" + jrnName +
                        " in model " + jrnEntry.getModelName() + " was updated.");
            } else {
                LOG.logInfo("Entry for journal " + jrnLibrary + "/" + jrnName +
                        " in model " + jrnEntry.getModelName() + " was added.");
            }

            return bExists;
        }

        /** Method deletes an entry in the global journal list.
         */
        private boolean deleteJrnEntry(String jrnLibrary, String jrnName,
                String csLibrary, String csName, String modelName, String iaspName) throws Exception {

            //-----------------------------------------------------
            //Instantiate a user space object and open it for read/write.
            //-----------------------------------------------------
            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");
            m_as400Space.openUserSpace();

            boolean bExists = doesEntryExist(jrnLibrary, jrnName, csLibrary, csName, modelName, iaspName);

            // With no entries there is nothing to compress. The space is closed and false is
            // returned, the same as for a missing entry.
            if (!bExists && m_nEntries == 0) {

                LOG.logWarning("There are currently no entries in the list.");
                m_as400Space.closeUserSpace();
                return false;
            }

            if (bExists) {

                // compressEntries must run before the count and next available offset are lowered,
                // because its loop stops at the old next available offset. Example: entries at 40,
                // 178 and 316 (next 454) with a match at 178. The entry at 316 is copied to 178,
                // slot 316 is zeroed, and the next available offset then becomes 316.
                compressEntries();

                m_nEntries--; //number of entries is reduced by one
                m_nNextAvailableOffset = m_nNextAvailableOffset - JRN_ENTRY_SIZE; //move back nxt. offset
                LOG.logDebug("Number of entries adjusted to " + m_nEntries + " and next avail. offset adjusted to " + m_nNextAvailableOffset);

                updateHeaderInfo(); //update the header information
            }

            m_as400Space.closeUserSpace();

            if (bExists) {
                LOG.logInfo("Entry for journal " + jrnLibrary + "/" + jrnName + " in model " + modelName + " was deleted.");
            } else {
                LOG.logInfo("Entry for journal " + jrnLibrary + "/" + jrnName + " in model " + modelName + " did not exist.");
            }

            return bExists;
        }

        /** Method deletes all entries for model in the global journal list.

        Approach:

        1.  Read the entire list, keeping the entries of other models in a list.

        2.  If an entry contains the model name, decrement the number of entries
        registered and skip it.

        3.  Zero all entries in the user space, then write back the kept entries
        and the header.
         */
        private int deleteMdlEntries(String modelName) throws Exception {

            int entriesDeleted = 0;
            ArrayList<AS400JournalMappingEntry> cachedEntries = new ArrayList<>();

            //-----------------------------------------------------
            //Instantiate a user space object and open it for read/write.
            //-----------------------------------------------------
            m_as400Space = new AS400UserSpace(m_sListLibrary, "JRNLIST");
            m_as400Space.openUserSpace();

            //-------------------------------------------------------
            //Retrieve and display its header information.
            //-------------------------------------------------------
            getHeaderInfo();

            // The count is captured first because m_nEntries drops inside the loop for every
            // match. The zeroing loop below must still clear every slot the list held before the
            // deletions.
            int total = m_nEntries;

            //-------------------------------------------------------
            //Position to the beginning and start reading each entry.
            //-------------------------------------------------------
            m_as400Space.setOffset(JRN_FIRST_ENTRY);

            LOG.logInfo("Deleting all entries for model (" + modelName + ").");

            for (int ii = 0; ii < total; ii++) {

                AS400JournalMappingEntry entryInfo = readJrnEntry();

                // The model name is compared case-sensitively against the trimmed 70-byte stored
                // value; jrnadd stores it without upper-casing.
                if (modelName != null && modelName.equals(entryInfo.getModelName().trim())) { //check for model name

                    LOG.logDebug("Bypassing entry for model (" + entryInfo.getModelName().trim() + ")");

                    m_nEntries--; //number of entries is reduced by one
                    m_nNextAvailableOffset = m_nNextAvailableOffset - JRN_ENTRY_SIZE;
                    entriesDeleted++;

                } else {
                    LOG.logDebug("Found entry " + (ii + 1) + " for model (" + entryInfo.getModelName().trim() + ")");
                    cachedEntries.add(entryInfo);
                }
            }

            //-------------------------------------------------------
            //Now zero out all entries so that we can reset and write
            //out all the cached entries.
            //-------------------------------------------------------
            int offset = JRN_FIRST_ENTRY;

            // Clears all old slots, including those about to be rewritten, so slots beyond the new
            // count are left as zero bytes rather than as leftover copies of moved entries.
            for (int zz = 0; zz < total; zz++) {
                m_as400Space.zeroRecord(offset, JRN_ENTRY_SIZE);
                offset += JRN_ENTRY_SIZE;
            }

            //-------------------------------------------------------
            //Position to the beginning and start writing each entry.
            //-------------------------------------------------------
            m_as400Space.setOffset(JRN_FIRST_ENTRY);

            // m_nEntries now equals the size of cachedEntries, so the kept entries are packed from
            // the first slot in their original order. Example: five entries with two for the model
            // give a next available offset of 730 - 276 = 454, which is 40 + 3 * 138.
            for (int nn = 0; nn < m_nEntries; nn++) {
                AS400JournalMappingEntry entryInfo = cachedEntries.get(nn);
                writeJrnEntry(entryInfo);
            }

            //-------------------------------------------------------
            //Now write out header information.
            //-------------------------------------------------------
            updateHeaderInfo();

            //-------------------------------------------------------
            //Close the user space.
            //-------------------------------------------------------
            m_as400Space.closeUserSpace();

            LOG.logInfo(entriesDeleted + " entries deleted.");

            return entriesDeleted;
        }

        /** The method looks for an entry in the user space for the set of criteria
         * supplied to it. This is used by add/delete methods so that we don't write
         * duplicate journal entries for the same model, CS, iASP.
         */
        private boolean doesEntryExist(String jrnLibrary, String jrnName,
                String csLibrary, String csName, String modelName, String iaspName) throws Exception {

            // Library, journal, CS and iASP names are stored fitted to their fixed widths with
            // space fill, so the search values are fitted the same way before comparing. The model
            // name is compared by trimming the stored field instead. All comparisons are exact and
            // case-sensitive, so callers pass uppercase names for everything except the model
            // name.
            String padLibrary = StringUtil.fitStringToField(jrnLibrary, ENT_JRN_LIB, ' ', false);
            String padName = StringUtil.fitStringToField(jrnName, ENT_JRN_NAME, ' ', false);
            String padCSLibrary = StringUtil.fitStringToField(csLibrary, ENT_CS_LIB, ' ', false);
            String padCSName = StringUtil.fitStringToField(csName, ENT_CS_NAME, ' ', false);
            String padASPName = StringUtil.fitStringToField(iaspName, ENT_IASP_NAME, ' ', false);

            //-------------------------------------------------------
            //Retrieve and display its header information.
            //-------------------------------------------------------
            getHeaderInfo();

            // getHeaderInfo, just above, loads m_nEntries and m_nNextAvailableOffset, which the
            // add and delete callers then adjust. It throws if the eye catcher or entry size does
            // not match.
            int total = m_nEntries;

            //-------------------------------------------------------
            //Position to the beginning and start reading each entry.
            //-------------------------------------------------------
            m_as400Space.setOffset(JRN_FIRST_ENTRY);
            LOG.logDebug("Setting offset to " + JRN_FIRST_ENTRY);

            // m_nOffsetCurrentEntry records the start of each entry before it is read. On a match,
            // it holds the start of the matching entry, which the update and compress steps rely
            // on.
            for (int ii = 0; ii < total; ii++) {

                //-----------------------------------------------------
                //Save off user space offset prior to read, in case caller
                //wants to update or delete this entry.
                //-----------------------------------------------------
                m_nOffsetCurrentEntry = m_as400Space.getOffset();

                //-----------------------------------------------------
                //Go ahead and read the entry.
                //-----------------------------------------------------
                AS400JournalMappingEntry entryInfo = readJrnEntry();

                if (padLibrary.equals(entryInfo.getJournalLibrary()) &&
                        padName.equals(entryInfo.getJournalName()) &&
                        padCSLibrary.equals(entryInfo.getCSLibrary()) &&
                        padCSName.equals(entryInfo.getCSName()) &&
                        modelName.equals(entryInfo.getModelName().trim()) &&
                        padASPName.equals(entryInfo.getASPNAme())) {

                    LOG.logInfo("Entry for journal " + jrnLibrary + "/" + jrnName +
                            " currently exists in model (" + modelName + ").");

                    // Stops at the first match, so the offset and m_nOffsetCurrentEntry refer to
                    // that entry. Because add always searches here first, the same six keys never
                    // get a second entry.
                    return true;
                }
            }

            return false;
        }

        /** The method reads the entry at the current offset and returns
         the entry data in an AS400JournalMappingEntry.
         */
        private AS400JournalMappingEntry readJrnEntry() throws Exception {

            // Reads the fields in the same order and widths as writeJrnEntry, advancing the offset
            // by 138 bytes in total, so consecutive calls walk the list one entry at a time.
            LOG.logInfo("Reading record at offset " + m_as400Space.getOffset());

            //------------------------------------------------------
            //This is a straight forward record-by-record read...
            //------------------------------------------------------
            int jrnRetain = m_as400Space.readIntegerField();

            String jrnSaveFlg = m_as400Space.readCharacterField(ENT_FLG_SAVED);

            // The three unused bytes are read only to advance the offset to the journal name.
            m_as400Space.readCharacterField(ENT_FLG_UNUSED); //skip the unused bytes

            String jrnName = m_as400Space.readCharacterField(ENT_JRN_NAME);
            String jrnLibrary = m_as400Space.readCharacterField(ENT_JRN_LIB);

            String csName = m_as400Space.readCharacterField(ENT_CS_NAME);
            String csLibrary = m_as400Space.readCharacterField(ENT_CS_LIB);

            String iaspName = m_as400Space.readCharacterField(ENT_IASP_NAME);

            String modelName = m_as400Space.readCharacterField(ENT_MODEL_NAME);

            return new AS400JournalMappingEntry(jrnRetain, jrnSaveFlg, jrnName,
                    jrnLibrary, csName, csLibrary, iaspName, modelName);
        }

        /** The method writes the entry data of an AS400JournalMappingEntry
         at the current offset.
         */
        private void writeJrnEntry(AS400JournalMappingEntry jrnEntry) throws Exception {

            //--------------------------------------------------------------
            //After padding all string fields to the proper length, we write
            //each data field to the journal list.
            //--------------------------------------------------------------
            String jrnName = jrnEntry.getJournalName();
            String jrnLibrary = jrnEntry.getJournalLibrary();
            String csName = jrnEntry.getCSName();
            String csLibrary = jrnEntry.getCSLibrary();
            String iaspName = jrnEntry.getASPNAme();
            String modelName = jrnEntry.getModelName();
            int retainDays = jrnEntry.getRetentionDays();
            String savedFlag = jrnEntry.getSavedFlag();
            // Three spaces fill ENT_FLG_UNUSED exactly.
            String unusedFlag = "   ";

            String paddedJrnName = StringUtil.fitStringToField(jrnName, ENT_JRN_NAME, ' ', false);
            String paddedJrnLibrary = StringUtil.fitStringToField(jrnLibrary, ENT_JRN_LIB, ' ', false);
            String paddedCsName = StringUtil.fitStringToField(csName, ENT_CS_NAME, ' ', false);
            String paddedCsLibrary = StringUtil.fitStringToField(csLibrary, ENT_CS_LIB, ' ', false);
            String paddedIaspName = StringUtil.fitStringToField(iaspName, ENT_IASP_NAME, ' ', false);
            String paddedModelName = StringUtil.fitStringToField(modelName, ENT_MODEL_NAME, ' ', false);

            //------------------------------------------------------------
            //All fields are ready to be written to the appropriate location
            //in the user space.
            //------------------------------------------------------------
            LOG.logInfo("Writing entry for journal " + jrnLibrary + "/" +
                    jrnName + " at offset " + m_as400Space.getOffset());

            // This field order is the stored entry layout and must stay identical to readJrnEntry.
            // The saved flag is one character ('Y' or 'N' from jrnadd).
            m_as400Space.writeIntegerField(retainDays);
            m_as400Space.writeCharacterField(savedFlag);
            m_as400Space.writeCharacterField(unusedFlag);
            m_as400Space.writeCharacterField(paddedJrnName);
            m_as400Space.writeCharacterField(paddedJrnLibrary);
            m_as400Space.writeCharacterField(paddedCsName);
            m_as400Space.writeCharacterField(paddedCsLibrary);
            m_as400Space.writeCharacterField(paddedIaspName);
            m_as400Space.writeCharacterField(paddedModelName);
        }

        /** The method compresses the list by moving the entries following the
         * current entry up by one entry.
         */
        private void compressEntries() throws Exception {

            // Starts at the entry found by the last doesEntryExist call. Each later entry is
            // copied one slot up, and the final slot is zeroed so that no stale copy of it remains
            // past the new end of the list.
            for (int offset = m_nOffsetCurrentEntry;
                    offset < m_nNextAvailableOffset;
                    offset += JRN_ENTRY_SIZE) {

                //------------------------------------------------------------
                //Check to see if we're looking at the last journal entry.
                //------------------------------------------------------------
                boolean lastEntry = ((offset == (m_nNextAvailableOffset - JRN_ENTRY_SIZE)));

                if (lastEntry) {
                    //-----------------------------------------------------------
                    //Since we're looking at the last entry, all we need to do is
                    //null out its contents.
                    //-----------------------------------------------------------
                    m_as400Space.zeroRecord(offset, JRN_ENTRY_SIZE);

                } else {
                    m_as400Space.moveRecord(offset + JRN_ENTRY_SIZE, offset, JRN_ENTRY_SIZE);
                }
            }
        }

    } //End of AS400JournalList class

    /** This class is used to hold the data for an individual journal-to-model
     * mapping entry obtained from the global journal list.
     */
    private class AS400JournalMappingEntry {

        private int m_nDaysToRetain;
        private String m_sSaved = "Y";
        private String m_sJournalName;
        private String m_sJournalLibrary;
        private String m_sCSName;
        private String m_sCSLibrary;
        private String m_sASPName;
        private String m_sModelName;

        /**
         * Entries built by jrnadd hold unpadded strings, while entries read from the space hold
         * fixed-width padded ones. writeJrnEntry fits either to the field widths.
         */
        AS400JournalMappingEntry(int jrnRetain, String jrnSaved, String jrnName,
                String jrnLibrary, String csName, String csLibrary, String iaspName, String modelName) {

            m_nDaysToRetain = jrnRetain;
            m_sSaved = jrnSaved;
            m_sJournalName = jrnName;
            m_sJournalLibrary = jrnLibrary;
            m_sCSName = csName;
            m_sCSLibrary = csLibrary;
            m_sASPName = iaspName;
            m_sModelName = modelName;
        }

        /** The method returns a string rendering of the class instance variables
         * for an easy single-shot view of a journal mapping entry.
         */
        private String viewEntry() {

            // Trimmed because entries read from the space carry their padding.
            return "Journal("
                    + m_sJournalLibrary.trim() + "/"
                    + m_sJournalName.trim()
                    + ") CS(" + m_sCSLibrary.trim() + "/" + m_sCSName.trim() + ") retain("
                    + m_nDaysToRetain + ") save("
                    + m_sSaved + ") iASP("
                    + m_sASPName.trim() + ") model("
                    + m_sModelName.trim() + ")";
        }

        private String getJournalLibrary() {
            return m_sJournalLibrary;
        }

        private String getJournalName() {
            return m_sJournalName;
        }

        private String getCSLibrary() {
            return m_sCSLibrary;
        }

        private String getCSName() {
            return m_sCSName;
        }

        private int getRetentionDays() {
            return m_nDaysToRetain;
        }

        private String getSavedFlag() {
            return m_sSaved;
        }

        private String getASPNAme() {
            return m_sASPName;
        }

        private String getModelName() {
            return m_sModelName;
        }
    }

    /** The AS400UserSpace class provides the core logic for creating/deleting
     * a user space,  opening/closing a user space and updating the contents of a user space.
     */
    private class AS400UserSpace {

        /**
         * Fill byte for a newly created space; unwritten entry slots read as zero bytes.
         */
        static final byte SPC_INITIAL_VALUE = (byte) 0x00; //primitive nullbyte, not a string
        private UserSpace m_userSpace = null;
        private String m_sLibrary; //name of the library in which the space is to reside
        private String m_sName; //name to be assigned to the user space
        /**
         * Used by the sequential read and write methods. The forms that take an explicit offset
         * read or write at that position instead.
         */
        private int m_nOffset = 0; //current read position offset into the user space

        private AS400UserSpace(String spaceLibrary, String spaceName) {
            m_sLibrary = spaceLibrary;
            m_sName = spaceName;
        }

        private int getOffset() {
            return m_nOffset;
        }

        private void setOffset(int offset) {
            LOG.logDebug("User space current position offset set to " + offset);
            m_nOffset = offset;
        }

        /** The method opens an existing user space and returns 'true' if it
         * was opened successfully.
         */
        private boolean openUserSpace() throws Exception {

            //-----------------------------------------------
            //Convenience variables.
            //-----------------------------------------------
            String libName = m_sLibrary;
            String fileName = m_sName;

            LOG.logDebug("Opening user space " + libName + "/" + fileName);

            // QSYS objects are addressed by integrated file system path:
            // /QSYS.LIB/<lib>.LIB/<name>.USRSPC.
            String usPathName = "/QSYS.LIB/" + libName + ".LIB/" + fileName + ".USRSPC";
            m_userSpace = new UserSpace(m_hostConnection, usPathName);

            //---------------------------------------------
            //Check to see that the user space exists.  If
            //not, return without creating it.
            //---------------------------------------------
            if (!m_userSpace.exists()) {
                // Returns false without creating anything; checkHeaderInfo uses this to detect a
                // list that does not exist yet.
                String sMsg = "User space " + libName + "/" + fileName + " does not exist.";
                LOG.logError(sMsg);
                return false;
            }

            getUserSpaceAttributes();

            return true;
        }

        /** The method creates a 3.5k user space and returns false if it did
         * not exist or true if it already existed.
         */
        private boolean createUserSpace() throws Exception {

            //-----------------------------------------------
            //Convenience variables.
            //-----------------------------------------------
            String libName = m_sLibrary;
            String fileName = m_sName;

            String usPathName = "/QSYS.LIB/" + libName + ".LIB/" + fileName + ".USRSPC";
            m_userSpace = new UserSpace(m_hostConnection, usPathName);

            //---------------------------------------------
            //Check to see that the user space doesn't already exist.  If so,
            //this is normal, return with no error.
            //---------------------------------------------
            if (m_userSpace.exists()) {
                LOG.logWarning("User space " + libName + "/" + fileName + " already exists.");
                // An existing space is returned as found. create() then skips writing a header, so
                // an existing list keeps its header and entries.
                return true;
            }

            //------------------------------------------------
            //Attempt to create a new user space.
            //------------------------------------------------
            LOG.logInfo("Creating user space " + libName + "/" + fileName);

            // 3584 bytes is 3.5 KB. After the 40-byte header, that holds 25 full 138-byte entries
            // (3544 / 138 = 25.7). New bytes start as SPC_INITIAL_VALUE, so unwritten slots read
            // back as zeros.
            m_userSpace.create(3584, true, " ", SPC_INITIAL_VALUE,
                    "DT Share list of journals and their readers", "*ALL");

            // Lets writes past the initial 3584 bytes extend the space, so the list can exceed 25
            // entries.
            m_userSpace.setAutoExtendible(true);

            return false;
        }

        /** The method deletes a previously created user space.
         */
        private boolean deleteUserSpace() throws Exception {

            //-----------------------------------------------
            //Convenience variables.
            //-----------------------------------------------
            String libName = m_sLibrary;
            String fileName = m_sName;

            String usPathName = "/QSYS.LIB/" + libName + ".LIB/" + fileName + ".USRSPC";
            m_userSpace = new UserSpace(m_hostConnection, usPathName);

            //---------------------------------------------
            //Check to see that the user space exists.  If not,
            //return without deleting.
            //---------------------------------------------
            if (!m_userSpace.exists()) {
                LOG.logWarning("User space " + libName + "/" + fileName + " does not exists.");
                // Returns true when there was nothing to delete, which delete() passes on as 'not
                // found'. False means the space was removed.
                return true;
            }

            //---------------------------------------------
            //Attempt a user space deletion.
            //---------------------------------------------
            m_userSpace.delete();

            LOG.logInfo("User space " + libName + "/" + fileName + " successfully deleted.");

            return false;
        }

        /** Method requests and logs the attributes of the user space.
         * @exception Exception If an error occurs.
         */
        private void getUserSpaceAttributes() throws Exception {

            LOG.logDebug("ATTRIBUTES for user space (" + m_userSpace.getName() + ") follow:");
            LOG.logDebug("  Path location (" + m_userSpace.getPath() + ").");
            LOG.logDebug("  Uses ProgramCall for user space read/write (" + m_userSpace.isMustUseProgramCall() + ").");
            LOG.logDebug("  Extendible (" + m_userSpace.isAutoExtendible() + ") Length (" + m_userSpace.getLength()
                    + ") Initial pad value (" + m_userSpace.getInitialValue() + ").");
        }

        /** Method reads a character field of a predetermined size.
         */
        private String readCharacterField(int length) throws Exception {

            LOG.logDebug("Reading character field of length " + length + " from offset " + m_nOffset);

            String charField = m_userSpace.read(m_nOffset, length);
            m_nOffset = m_nOffset + length;

            return charField;
        }

        /** Method reads a character field of a predetermined size.
         */
        private String readCharacterField(int offset, int length) throws Exception {

            LOG.logDebug("Reading character field of length " + length + " from offset " + offset);

            return m_userSpace.read(offset, length);

        }

        /** Method reads a binary integer field.
         */
        private int readIntegerField() throws Exception {

            int length = 4; //need to read four bytes
            byte[] targetBuffer = new byte[length];

            LOG.logDebug("Reading integer field from offset " + m_nOffset);

            //-------------------------------------------------------------------
            //Note here the offset is zero; we are reading into the beginning
            //of the byte buffer, not the offset which is really the target
            //location within the user space.
            //-------------------------------------------------------------------
            int rc = m_userSpace.read(targetBuffer, m_nOffset, 0, length);

            // A return of -1 means nothing could be read at this offset. It is reported as an
            // invalid offset rather than decoded from an unfilled buffer.
            if (rc == -1) {
                String msg = "The user space offset " + m_nOffset + " is invalid.";
                LOG.logError(msg);
                throw new RuntimeException(msg);
            }

            ByteBuffer intBuffer = ByteBuffer.allocate(length);
            intBuffer.put(targetBuffer);
            // Only this sequential form moves the offset; readIntegerField(int) reads at a fixed
            // position and leaves it unchanged.
            m_nOffset += length; //move the current offset up
            // ByteBuffer is big-endian by default, matching the explicit BIG_ENDIAN order used
            // when integers are written, so values round-trip.
            return intBuffer.getInt(0); //return the integer value at index 0
        }

        /** Method reads a binary integer field.
         */
        private int readIntegerField(int offset) throws Exception {

            int length = 4; //need to read four bytes
            byte[] targetBuffer = new byte[length];

            LOG.logDebug("Reading integer field from offset " + offset);

            //-------------------------------------------------------------------
            //Note here the offset is zero; we are reading into the beginning
            //of the byte buffer, not the offset which is really the target
            //location within the user space.
            //-------------------------------------------------------------------
            int rc = m_userSpace.read(targetBuffer, offset, 0, length);

            if (rc == -1) {
                String msg = "The user space offset " + offset + " is invalid.";
                LOG.logError(msg);
                throw new RuntimeException(msg);
            }

            ByteBuffer intBuffer = ByteBuffer.allocate(length);
            intBuffer.put(targetBuffer);

            return intBuffer.getInt(0); //return the integer value at index 0
        }

        /** Method writes a character field of a predetermined size.
         */
        private void writeCharacterField(String field) throws Exception {

            // CCSID 37 is a single-byte EBCDIC code page, so the byte length equals the string
            // length and offsets computed from field widths stay aligned.
            AS400Text converter = new AS400Text(field.length(), 37); //use EBCDIC on the way out
            byte[] byteField = converter.toBytes(field);

            LOG.logDebug("Writing character field of length " + field.length() + " to offset " + m_nOffset);

            m_userSpace.write(byteField, m_nOffset);
            m_nOffset = m_nOffset + byteField.length;
        }

        /** Method writes a character field of a predetermined size at the
         * specified offset.
         */
        private void writeCharacterField(int offset, String field) throws Exception {

            AS400Text converter = new AS400Text(field.length(), 37); //use EBCDIC on the way out
            byte[] byteField = converter.toBytes(field);

            LOG.logDebug("Writing character field of length " + field.length() + " to offset " + offset);

            m_userSpace.write(byteField, offset);
            m_nOffset = m_nOffset + byteField.length;
        }

        /** Method writes a binary integer field.
         */
        private void writeIntegerField(int field) throws Exception {

            int length = 4; //need to write four bytes
            ByteBuffer intBuffer = ByteBuffer.allocate(length);
            // Must match the default big-endian order used by readIntegerField.
            intBuffer.order(ByteOrder.BIG_ENDIAN);
            intBuffer.putInt(field);
            byte[] targetBuffer = intBuffer.array();

            LOG.logDebug("Writing integer field to offset " + m_nOffset);

            m_userSpace.write(targetBuffer, m_nOffset);
            m_nOffset += length; //move the offset up

        }

        /** Method writes a binary integer field at the specified offset.
         */
        private void writeIntegerField(int offset, int field) throws Exception {

            int nLength = 4; //need to write four bytes
            ByteBuffer intBuffer = ByteBuffer.allocate(nLength);
            intBuffer.order(ByteOrder.BIG_ENDIAN);
            intBuffer.putInt(field);
            byte[] targetBuffer = intBuffer.array();

            LOG.logDebug("Writing integer field to offset " + offset);

            m_userSpace.write(targetBuffer, offset);
        }

        /** Method moves a record from one location in the user space to another.
         */
        private void moveRecord(int fromOffset, int toOffset, int length) throws Exception {

            byte[] record = new byte[length];

            LOG.logDebug("Moving entry from offset " + fromOffset + " to offset " + toOffset);

            // The whole entry is read into the buffer before it is written, so the source and
            // target may be adjacent slots.
            m_userSpace.read(record, fromOffset);
            m_userSpace.write(record, toOffset);
        }

        /** Method zeroes a record in the user space at the specified location.
         */
        private void zeroRecord(int offset, int size) throws Exception {

            byte[] record = new byte[size];

            LOG.logDebug("Zeroing entry at offset " + offset + " with a size of  " + size);

            //-----------------------------------------------------------
            //Explicitly zero the buffer before writing it.
            //-----------------------------------------------------------
            for (int ii = 0; ii < record.length; ii++) {
                record[ii] = 0; //zero the record
            }

            m_userSpace.write(record, offset);
        }

        /** The method closes a user space.
         * @exception Exception If an error occurs.
         */
        private void closeUserSpace() throws Exception {

            // m_userSpace is nulled after closing, so a second close is a no-op.
            if (m_userSpace == null) {
                return;
            }

            m_userSpace.close();
            LOG.logDebug("User space closed successfully.");
            m_userSpace = null;

        }
    } //End of AS400UserSpace class
}
