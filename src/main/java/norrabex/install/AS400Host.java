package norrabex.install;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.util.List;

import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.StringTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

public final class AS400Host extends InstallHost {

    /**
     * The logger is shared by all instances and set lazily by whichever constructor or main runs
     * first.
     */
    private static OmniLogger LOG = null;
    
    // Identify AS400 host type
    final static char AS400_TYPE                    = 1;
    
    // Connection handling
    AS400                   m_pHostConnection       = null;

    // DRE updates
    // CPYDRE - creates the save file in the install library that receives the DRE program.
    private static final String CPYDRE_CMD          		= "CRTSAVF FILE(`INSTALL_LIBRARY`/ORDLTRCV)";
    private static final String RSTDRE_CMD          		= "RSTOBJ OBJ(ORDLTRCV) RSTLIB(`INSTALL_LIBRARY`) DEV(*SAVF) SAVF(`INSTALL_LIBRARY`/ORDLTRCV) SAVLIB(OMNINSTALL) OBJTYPE(*PGM)  MBROPT(*ALL) ALWOBJDIF(*ALL)";
    private static final String DRESAVF_FILE              	= "ordltrcv.savf";
    private static final String ADDEXITPGM_CMD    			= "ADDEXITPGM EXITPNT(QIBM_QJO_DLT_JRNRCV) FORMAT(DRCV0100) PGMNBR(*LOW) PGM(`INSTALL_LIBRARY`/ORDLTRCV) PGMDTA(65535 10 OMNIENT) TEXT('OMNI DELETE RECEIVER EXIT')";
    private static final String DLTDRE_CMD          		= "DLTF FILE(`INSTALL_LIBRARY`/ORDLTRCV)";
    private static final String DLTDRETMP_CMD       		= "ERASE  OBJLNK('/tmp/ordltrcv.savf')";
    private static final String CPYDREAS400FMT_CMD  		= "CPYFRMSTMF FROMSTMF('/tmp/ordltrcv.savf') TOMBR('/QSYS.LIB/`INSTALL_LIBRARY`.LIB/ORDLTRCV.FILE') MBROPT(*ADD)";
    
    // Delete, create library commands
    private static final String DLTLIB_CMD          		= "DLTLIB LIB(`COMMAND_LIBRARY`)";
    private static final String CRTLIB_CMD          		= "CRTLIB LIB(`COMMAND_LIBRARY`)";
    
    // Remove the command source members
    private static final String DLTMBR1_CMD         		= "RMVM FILE(`COMMAND_LIBRARY`/COMMANDS) MBR(OMNIL)";
    private static final String DLTMBR2_CMD         		= "RMVM FILE(`COMMAND_LIBRARY`/COMMANDS) MBR(OMNIC)";

    // Delete, create temporary library commands
    private static final String DLTTLIB_CMD          		= "DLTLIB LIB(`TEMP_LIBRARY`)";
    private static final String CRTTLIB_CMD          		= "CRTLIB LIB(`TEMP_LIBRARY`)";
    private static final String CPYMBR1_CMD          		= "CPYFRMSTMF FROMSTMF('/tmp/omnil.cl') TOMBR('/QSYS.LIB/`COMMAND_LIBRARY`.LIB/COMMANDS.FILE/OMNIL.MBR')";
    private static final String CPYMBR2_CMD         		= "CPYFRMSTMF FROMSTMF('/tmp/omnic.cl') TOMBR('/QSYS.LIB/`COMMAND_LIBRARY`.LIB/COMMANDS.FILE/OMNIC.MBR')";
    private static final String CRTDIR_CMD          		= "CRTDIR DIR('`INSTALL_DIRECTORY`')";
    private static final String CRTJVA_CMD          		= "CRTJVAPGM CLSF('`INSTALL_DIRECTORY`/omni.jar') OPTIMIZE(*INTERPRET)";
    private static final String DSPJVA_CMD          		= "DSPJVAPGM CLSF('`INSTALL_DIRECTORY`/omni.jar')";
    private static final String CRTSAV1_CMD         		= "CRTSAVF FILE(`COMMAND_LIBRARY`/SAVE)";
    private static final String CRTSRC_CMD          		= "CRTSRCPF FILE(`COMMAND_LIBRARY`/COMMANDS)";
    private static final String CRTBND1_CMD         		= "CRTBNDCL PGM(`COMMAND_LIBRARY`/OMNIL) SRCFILE(`COMMAND_LIBRARY`/COMMANDS) SRCMBR(OMNIL)";
    private static final String CRTBND2_CMD         		= "CRTBNDCL PGM(`COMMAND_LIBRARY`/OMNIC) SRCFILE(`COMMAND_LIBRARY`/COMMANDS) SRCMBR(OMNIC)";
    private static final String SBMJOB_CMD          		= "SBMJOB CMD(CALL PGM(`COMMAND_LIBRARY`/OMNIL)) JOB(OMNIL) JOBD(`COMMAND_LIBRARY`/OMNIL)";
    private static final String SAVE1_CMD           		= "SAV DEV('/QSYS.LIB/`COMMAND_LIBRARY`.LIB/SAVE.FILE') OBJ(('`INSTALL_DIRECTORY`'))";
    private static final String CRTSAV2_CMD         		= "CRTSAVF FILE(`TEMP_LIBRARY`/`LIBRARY_SAVE`)";
    private static final String SAVE2_CMD           		= "SAVLIB LIB(`COMMAND_LIBRARY`) DEV(*SAVF) SAVF(`TEMP_LIBRARY`/`LIBRARY_SAVE`)";
    private static final String DLTSAV_CMD          		= "DLTF FILE(`TEMP_LIBRARY`/`LIBRARY_SAVE`)";
    private static final String DLTSAV2_CMD         		= "DLTF FILE(`COMMAND_LIBRARY`/SAVE)";
    private static final String SAVF_NAME           		= "/QSYS.LIB/`TEMP_LIBRARY`.LIB/`LIBRARY_SAVE`.SAVF";
    private static final String RSTLIB_CMD          		= "RSTLIB SAVLIB(`COMMAND_LIBRARY`) DEV(*SAVF) SAVF(`TEMP_LIBRARY`/`LIBRARY_SAVE`)";
    private static final String RSTDIR_CMD          		= "RST DEV('/QSYS.LIB/`COMMAND_LIBRARY`.LIB/SAVE.FILE') OBJ(('`INSTALL_DIRECTORY`'))";
    private static final String OMNI_SAVF           		= "v40.savf";
    private static final String SUBSYS_NAME         		= "CONNECTCDC";
    
    // Subsystem commands
    private static final String SUBSYS1_CMD         		= "CRTSBSD SBSD(`COMMAND_LIBRARY`/CONNECTCDC) POOLS((1 *BASE)) TEXT('CONNECTCDC Subsystem')";
    private static final String SUBSYS2_CMD         		= "CRTJOBQ JOBQ(`COMMAND_LIBRARY`/CONNECTCDC) TEXT('Job queue for CONNECTCDC jobs')";
    private static final String SUBSYS3_CMD         		= "CRTJOBD JOBD(`COMMAND_LIBRARY`/OMNIL) JOBQ(`COMMAND_LIBRARY`/CONNECTCDC) USER(`HOST_USER`) RQSDTA('CALL `COMMAND_LIBRARY`/OMNIL')";
    private static final String SUBSYS4_CMD         		= "ADDJOBQE SBSD(`COMMAND_LIBRARY`/CONNECTCDC) JOBQ(`COMMAND_LIBRARY`/CONNECTCDC) MAXACT(*NOMAX)";
    private static final String SUBSYS5_CMD         		= "CRTCLS CLS(`COMMAND_LIBRARY`/CONNECTCDC) PURGE(*NO) TEXT('CONNECTCDC job class')";
    private static final String SUBSYS6_CMD         		= "ADDRTGE SBSD(`COMMAND_LIBRARY`/CONNECTCDC) SEQNBR(9999) CMPVAL(*ANY) PGM(QSYS/QCMD) CLS(`COMMAND_LIBRARY`/CONNECTCDC)";
    private static final String SUBSYS7_CMD         		= "ADDAJE SBSD(`COMMAND_LIBRARY`/CONNECTCDC) JOB(OMNIL) JOBD(`COMMAND_LIBRARY`/OMNIL)";
    private static final String SUBSYS8_CMD         		= "STRSBS SBSD(`COMMAND_LIBRARY`/CONNECTCDC)"; 
    
    /**
     * This constructor leaves the host type and command handler at the values set by the
     * superclass.
     */
    AS400Host() {
        if(LOG == null)
            LOG = OmniLogger.getOmniLogger(AS400Host.class);
    }
    
    AS400Host(String a_devicenum) {
        
        super (a_devicenum);
        
        if(LOG == null)
            LOG = OmniLogger.getOmniLogger(AS400Host.class);
        
        // A host built with a device number is typed as AS/400 and starts with the UNIX handler.
        // CL work swaps in an AS400 handler when needed.
        m_nHostType = AS400_TYPE;
        
        m_commandHandler = new UNIXCommandHandler();
    }
    
    /**
     * This only reads properties and connects; no install step is run.
     */
    public static void main(String[] args) {
        
        if(LOG == null) {
            OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
            LOG = OmniLogger.getOmniLogger(AS400Host.class);
        }
        
        // This default host name is used when no argument is given.
        String  hostName = "as400.example";
        
        LOG.info("*** BEGIN AS/400 Installation Packager.");
        
        if (args.length == 0) {
            LOG.info("No host name inputted; defaulting to (" + hostName + ").");
        } else {
            hostName = args[0];
            LOG.info("Host name argument of (" + hostName + ") specified.");
        }
        AS400Host   host = new AS400Host(hostName);
        
        try {
            
            host.initialize();
            host.readProperties();
            host.connect();
            
        } catch (InstallException x) {
            LOG.error("Error creating package; reason=" + x, x);
        }
        
        LOG.info("*** END AS/400 Installation Packager.");
    }

    public AS400 getConnection() {
        
        return m_pHostConnection;
    }
    
    public void setConnection(AS400 a_as400) {
        
        m_pHostConnection = a_as400;
    }
    
    /* ********************************************************************
     * Method: 	connect()
     *              
     * Purpose:  Connect to the AS/400.  For a remote install the AS/400
     *           command handler is created; then the file handler, if
     *           any, is connected.
     * ********************************************************************
     */
    public void connect() throws InstallException {
        
        LOG.info("--- Connecting . . . ");
        
        // 
        // Create a connection to the AS400 so that we can issue
        // system commands.
        //
        if (isRemote()) {
            
            // Only a remote install switches to the AS400 handler here. A local install keeps the
            // UNIX handler until a step needs CL commands.
            m_commandHandler = new AS400CommandHandler(this);
        }
        
        // A missing file handler is not an error. The connect is simply skipped until one is set.
        if (m_fileHandler == null) {
            
            // We are not ready to do this yet.
            return;
        } 
        
        if (!m_fileHandler.connect()) {
            
            // Problem connecting
            throw new InstallException("Connect failed.", 0);
        }
    }
    
    
    /* ********************************************************************
     * Method: 	configure()
     *              
     * Purpose:  Configure the AS/400.  
     * ********************************************************************
     */
    public void configure() throws InstallException {
        
        if (!isRemote()) {
            
            // Use UNIX local configuration option.
            LOG.info("Local configuration using AS/400 Q-shell.");
            
            super.configure();
            
        } else {
            
            LOG.info("--- Configuring . . . ");
            
            // The start scripts are uploaded only for a data-movement install. Otherwise any
            // copies from an earlier install are deleted.
            if (m_refProperties.isDataMovementInstall()) {

                //
                // create and upload omnil.sh
                //
                readAndParseFile(getSrcName("omnil.sh"), getTmpName("omnil.sh"));
                m_fileHandler.moveFileToHost(getTmpName("omnil.sh"), 
                        getRunLocationName("OmniListener.sh"));
                
                //
                // create and upload omnilistener
                //
                readAndParseFile(getSrcName("omnil.initd"), getTmpName("omnil.initd"));
                m_fileHandler.moveFileToHost(getTmpName("omnil.initd"), 
                        getRunLocationName("omnilistener"));
                
                // 
                // create and upload omnic.sh
                //
                readAndParseFile(getSrcName("omnic.sh"), getTmpName("omnic.sh"));
                m_fileHandler.moveFileToHost(getTmpName("omnic.sh"), 
                        getRunLocationName("OmniConsole.sh"));
            } else {
                
                // Delete files that we might have put up before.
                m_fileHandler.deleteFile(getRunLocationName("OmniListener.sh"));
                m_fileHandler.deleteFile(getRunLocationName("omnilistener"));
                m_fileHandler.deleteFile(getRunLocationName("OmniConsole.sh"));
            }
            // Get rid of any previously uploaded translation properties file
            m_fileHandler.deleteFile(getRunLocationName("JTOpen400.properties"));
        }

        // Build the CL commands for host (AS400) operation.
        installCLPrograms();
    }
    
    
    public void startListener() throws InstallException {        
        
        if (!m_refProperties.isDataMovementInstall()) {
            
            // Nothing to do.
            return;
        }
        
        LOG.info("--- Start OmniListener . . . ");
        
        // 
        // Create a connection to the AS400 so that we can issue
        // system commands.
        //
        if (!isRemote()) {
            
            // In local mode the AS400 handler replaces the UNIX handler here and is not switched
            // back afterwards.
            m_commandHandler = new AS400CommandHandler(this);
        }
        
        // Start the subsystem.
        parseAndRunCommand(SUBSYS8_CMD);
    }
    
    
    public void install() throws InstallException {
        
        // Copy file to host
        super.install();

        // The exit program is handled after the base install has copied files to the host. Its
        // failures never abort install.
        installDeleteReceiverExitProgram();
    }
    
    /********************************************************************
     * Method:  installDeleteReceiverExitProgram()
     *      
     *
     * Purpose: perform the logic used to install the program that deletes
     *          journal receivers once they have been closed by the 
     *          journaling process on the host. Failures are logged and
     *          the install continues.
     *
     ********************************************************************/
    protected void installDeleteReceiverExitProgram() throws InstallException {
        
        boolean bInstallDeleteReceiver = ((AS400InstallProperties)m_refProperties).isDRESelected();
        
        if (!bInstallDeleteReceiver) {
            
            // Nothing to do.
            return;
        }
        
        HostCommandIF saveCmdHandler = null;
        
        try {
            
            //
            // Create a connection to the AS400 so that we can issue
            // system commands.
            //
            if (!isRemote()) {
                
                // In local mode the UNIX handler cannot run CL commands, so an AS400 handler is
                // swapped in. The finally block puts the old one back.
                saveCmdHandler = m_commandHandler;
                m_commandHandler = new AS400CommandHandler(this);
            }
            
            String installLib = ((AS400InstallProperties) getProperties()).getInstallLib();

            //
            // Check to see if the exit program, ORDLTRCV has been restored to the library yet.
            //
            if (!doesObjectExist(installLib, "ORDLTRCV", "*PGM")) {
                
                // Only upload and restore the exit program when it is not
                // already present in the install library.
                uploadDeleteReceiverExitProgram();
            }

            //
            // Now activate the exit program by registering it with the system
            //
            LOG.logInfo("Attempt to activate the exit program.");
            // This must succeed. A failure is caught below and does not stop the install.
            runCommandMustSucceed(ADDEXITPGM_CMD);
            
        } catch (Exception e) {

            // Log the error, but do not raise it, so that the install continues
            LOG.logError("Unable to install Delete Receiver Exit Program; " + 
                    "reason: " + e.getMessage());
            
            LOG.logInfo("However installation will continue.");

        } finally {
            
            //
            // Make sure we erase the previously saved savef in the tmp directory
            //
            LOG.logInfo("Erasing any previous tmp file.");
            // The temporary save file in /tmp is erased whether the upload succeeded, failed or
            // was skipped. This runs before the handler is restored, so in local mode it still
            // goes through the AS400 handler.
            parseAndRunCommand(DLTDRETMP_CMD);
            
            if (!isRemote()) {
                
                // put back original command handler.
                m_commandHandler = saveCmdHandler;
            }
        }
    }
    
    /********************************************************************
     * Method: private void uploadDeleteReceiverExitProgram() throws InstallException
     *              
     *
     * Purpose:  perform the logic to upload and restore the delete receiver exit program.
     *
     ********************************************************************/
    private void uploadDeleteReceiverExitProgram() throws InstallException {
        
        LOG.logInfo("Deleting any earlier save file containing delete receiver exit.");
        // Failure is tolerated here, since the save file may not exist yet. CRTSAVF below must
        // then succeed on a fresh file.
        parseAndRunCommand(DLTDRE_CMD);

        // 
        // create a file in the install library to store the savf file 
        // we will download
        //
        LOG.logInfo("Create a file in the install library to store the savf file.");
        runCommandMustSucceed(CPYDRE_CMD);
        
        
        //
        // Make sure we erase the previously saved savef in the tmp directory
        //
        LOG.logInfo("Erasing any previous tmp file.");
        // This clears any leftover from an earlier run before the new copy is placed in /tmp.
        parseAndRunCommand(DLTDRETMP_CMD);
         
        //
        // ftp the binary file to the hfs (remember that it came as a save file)
        //
        LOG.logInfo("Ftp/Copy the savf file to the HFS.");
        m_fileHandler.copyBinaryFileToHost(getSrcName(DRESAVF_FILE),
                "/tmp/" + DRESAVF_FILE);

        // 
        // Copy file from HFS to AS400 library
        //
        LOG.logInfo("Copy the file from the HFS to the library in QSYS.");
        // The stream file is copied into the save file created above, so CPYDRE_CMD must have
        // succeeded first.
        runCommandMustSucceed(CPYDREAS400FMT_CMD);

        //
        // Restore the program from the savef.
        //
        LOG.logInfo("Restore the delete receiver program from the savf file.");
        // The result of the restore is not checked by the handler. dreRestored inspects its
        // messages instead.
        parseAndRunCommand(RSTDRE_CMD);

        if (!dreRestored()) {
            
            // Failed to restore for some reason.
            throw new InstallException("DRE was not successfully restored", 0);
        }
    }
    
    protected void installTranslateBinaryPropertiesFile() throws InstallException {
        
        if (((AS400InstallProperties)m_refProperties).isTranslationBinary()) {
            
            m_fileHandler.copyBinaryFileToHost(getSrcName("JTOpen400.properties"), 
                    getRunLocationName("JTOpen400.properties"));
        }
    }
    
    /********************************************************************
     * Method: rememberConfiguration()
     *              
     *
     * 	For a remote install the installation configuration file is saved
     * 	in the host's temp directory.
     *
     ********************************************************************/
    void rememberConfiguration() throws InstallException {
        
        // A local install uses the superclass behaviour. A remote install copies the configuration
        // file to the host's /tmp.
        if (!isRemote()) {
            
            super.rememberConfiguration();
            
        } else {
            
            rememberRemoteConfiguration();
        }
    }
    
    
    //******** Monitoring and Control ***************************************************/
    
    boolean isMonConSupported() {
        
        // Monitoring and control are not offered for this host type.
        return false;
    }
    
    /********************************************************************
     * Method: installHost
     *              
     *
     * Purpose:  Install the host elements from the save file.
     *
     ********************************************************************/
    private void installHost(String sHostName) throws InstallException {
        
    	LOG.info("The following commands will be executed on the host (" + 
    			sHostName + ").");
    	
        FileHandlerIF fileHandler = getFileHandler();
        
        // A temporary library
        parseAndRunCommand(DLTTLIB_CMD);
        parseAndRunCommand(CRTTLIB_CMD);
        parseAndRunCommand(CRTSAV2_CMD);

        // Xfer the savf to the host
        String target = parseCommand(SAVF_NAME);
        fileHandler.copyBinaryFileToHost(getSrcName(OMNI_SAVF), target);

        // Restore the library files and directories
        parseAndRunCommand(RSTLIB_CMD);
        parseAndRunCommand(RSTDIR_CMD);

        // Delete the temp library to make room
        parseAndRunCommand(DLTSAV_CMD);
        parseAndRunCommand(DLTSAV2_CMD);
        parseAndRunCommand(DLTTLIB_CMD);
        
        // Rebind the Java program
        parseAndRunCommand(CRTJVA_CMD);
        parseAndRunCommand(DSPJVA_CMD);
        
        LOG.info("Install on " + sHostName + " completed");
    }
    
    /********************************************************************
     * Method: installCLPrograms()
     *              
     *
     * Purpose: install and compile the programs ran on the AS400
     *           to startup the listener and the console.
     *
     ********************************************************************/
    private void installCLPrograms() throws InstallException {

        HostCommandIF saveCmdHandler = null;
        
        //
        // Create a connection to the AS400 so that we can issue
        // system commands.
        //
        if (!isRemote()) {
            
            // In local mode the AS400 handler stays in place until the end of this method,
            // including during installSubsystem. The original handler is put back only if every
            // step returns normally.
            saveCmdHandler = m_commandHandler;
            m_commandHandler = new AS400CommandHandler(this);
        }
        
        // create the command library
        parseAndRunCommand(CRTLIB_CMD);

        // Create the source file and remove any earlier members. //
        parseAndRunCommand(CRTSRC_CMD);
        // The old members are removed so that each copy below starts a fresh member.
        parseAndRunCommand(DLTMBR1_CMD);
        parseAndRunCommand(DLTMBR2_CMD);

        // Create the OMNIL command in the command library. //
        if (m_refProperties.isDataMovementInstall()) {
            
            // Expand the omnil.cl template into a temp file.
            readAndParseFile(getSrcName("omnil.cl"), getTmpName("omnil.cl"));
            
            // For a remote install, move the file to the HFS
            // before copying it to the OS400 library file.
            if (isRemote()) {

                m_fileHandler.moveFileToHost(getTmpName("omnil.cl"), "/tmp/omnil.cl");
            }
            parseAndRunCommand(CPYMBR1_CMD);
            parseAndRunCommand(CRTBND1_CMD);
        }

        // Create the OMNIC command in the command library. //
        if (m_refProperties.isClientInstall()) {

            // Expand the omnic.cl template into a temp file.
            readAndParseFile(getSrcName("omnic.cl"), getTmpName("omnic.cl"));
            
            // For a remote install, move the file to the HFS
            // before copying it to the OS400 library file.
            if (isRemote()) {
                
                m_fileHandler.moveFileToHost(getTmpName("omnic.cl"), "/tmp/omnic.cl");
            }
            parseAndRunCommand(CPYMBR2_CMD);
            parseAndRunCommand(CRTBND2_CMD);
        }
        
        //
        // Create the subsystem.
        //
        installSubsystem();
        
        
        if (!isRemote()) {

            // Restore command handler back to what it was.
            m_commandHandler = saveCmdHandler;
        }
    }
    
    private void installSubsystem() throws InstallException {
        
   
        // 
        // Create subsystem and its supporting objects so that
        // can be started.
        //
        parseAndRunCommand(SUBSYS1_CMD);
        parseAndRunCommand(SUBSYS2_CMD);
        parseAndRunCommand(SUBSYS3_CMD);
        parseAndRunCommand(SUBSYS4_CMD);
        parseAndRunCommand(SUBSYS5_CMD);
        // Sequence 9999 with CMPVAL(*ANY) routes any job not matched by an earlier entry.
        parseAndRunCommand(SUBSYS6_CMD);
        parseAndRunCommand(SUBSYS7_CMD);        
    }

    /******************************************************************//**
     * <p><code><b>parseAndRunCommand</b></code>
     *              
     * <p><b>Purpose:</b> Translate a command template containing tokens
     *  into the actual command and run it on the host.</p>
     *  
     * @param	command - The AS400 command template to run.
     * @exception InstallException
     **********************************************************************/
    private void parseAndRunCommand(String command) throws InstallException {
        
        String realcommand = parseCommand(command);
        m_commandHandler.runCommand(realcommand);
    }
    
    /******************************************************************//**
     * <p><code><b>runCommandMustSucceed</b></code>
     *              
     * <p><b>Purpose:</b> Translate a command template containing tokens
     *  into the actual command and run it on the host; the command
     *  must succeed.</p>
     *
     * @param	command - The AS400 command template to run.
     * @exception InstallException
     **********************************************************************/
     private void runCommandMustSucceed(String command) throws InstallException {
    
         String realcommand = parseCommand(command);
         m_commandHandler.runCommandMustSucceed(realcommand);     
     }
    
     /******************************************************************//**
      * <p><code><b>parseCommand</b></code>
      *
      * <p><b>Purpose:</b> Resolve the token variables used in a command template.</p>
      *
      * @param	command - The AS400 command template.
      * @return	String - The actual command with all the tokens resolved.
      * @exception InstallException
      **********************************************************************/
     private String parseCommand(String command) throws InstallException {

         String realcommand = null;
         TemplateEnvironmentIF pTmpEnv = null;
         SingleValueMap pVariables = null;
         MultiValueMap pDummyMap = null;

         // The variable maps are rebuilt from the current properties on every call, so each
         // expanded command reflects the properties as they are now. Both kinds of template
         // failure become InstallException with code 0, and the details are logged first.
         pTmpEnv = new StringTemplateEnvironment();
         pVariables = new SingleValueMap();
         MultiValueMap pMultiVariables = new MultiValueMap();
         
         loadCommonVariables(pVariables, pMultiVariables);
         loadHostVariables(pVariables, pMultiVariables);
         
         try {
             
             realcommand = TemplateExpander.expandTemplate(command, pVariables, pMultiVariables, pTmpEnv);
             
         } catch(TemplateNotFoundException except) {
         
             LOG.error("An error occurred expanding a command template; reason=" +
                     except.toString(), except);
             
             throw new InstallException("Template not found.", 0);
             
         } catch(TemplateExpandException except) {
             
             LOG.error("An error occurred expanding a command template; reason=" +
                     except.toString(), except);
             
             throw new InstallException("Template expand error.", 0);
         }
         
         return realcommand;
     }
     
     void loadHostVariables(SingleValueMap pVariables, MultiValueMap pMultiVariables) 
             throws InstallException {
         
         AS400InstallProperties parms = (AS400InstallProperties) getProperties();
         
         // This token expands to nothing for this host type.
         pVariables.addValue("SET_ENV_VARS","");
         
         pVariables.addValue("HOST_NAME", getName());

         // Remove the trailing bin/ from the java path so that the scripts will work right.
         String pathJava = parms.getJavaPath();
         // Only a trailing "bin/" with its slash is removed; 4 is the length of "bin/". For
         // example, "/usr/java/bin/" becomes "/usr/java/". A path ending in "bin" without the
         // slash is left unchanged.
         if (pathJava.endsWith("bin/")) {
             
             pathJava = pathJava.substring(0, pathJava.length() - 4);
         }
         
         LOG.logInfo("get JAVA_HOME_DIR:" + pathJava);
         
         pVariables.addValue("JAVA_HOME_DIR", pathJava);
         
         pVariables.addValue("COMMAND_LIBRARY", parms.getCommandLib());
         pVariables.addValue("INSTALL_LIBRARY", parms.getInstallLib());
         // This token expands to "true" or "false".
         pVariables.addValue("TRANSLATE_BINARY", "" + parms.isTranslationBinary());
         pVariables.addValue("LISTENER_PROPERTIES", parms.getKernelCommandLineArgs());
         pVariables.addValue("CLIENT_PROPERTIES", parms.getClientCommandLineArgs());
         
         List<String> arrFiles = parms.getClasspathAllJarfiles(true);
         
         String sConsoleKey = "JARNAME";
         buildAS400CmdLineClasspath(pMultiVariables, sConsoleKey, arrFiles.toArray(new String[0]));
     }
     
     private void buildAS400CmdLineClasspath(MultiValueMap pMultiVariables, 
                                             String sKeyName, 
                                             String[] arrJarfiles) throws InstallException {
         
         AS400InstallProperties parms = (AS400InstallProperties) getProperties();
        
         // Each jarfile gets a value under "sKeyName" and a matching
         // terminator under the terminator key.
         String sTermKey = "TERMCHAR";
         
         // Every jarfile adds one value under sKeyName and one under TERMCHAR, so the two lists
         // stay the same length. The terminator is "+" for every entry except the last, which gets
         // "'+" to close the quoted classpath. For three jars the terminators are "+", "+", "'+".
         // With no jarfiles nothing is added under either key.
         for (int ii = 0; ii < arrJarfiles.length; ii++) {

         	 pMultiVariables.addValue(sKeyName, arrJarfiles[ii]);

             String sPunc = "+";
             if (ii == arrJarfiles.length - 1) {

                 // The last entry closes the quoted classpath.
         		sPunc = "'+";
             }
             pMultiVariables.addValue(sTermKey, sPunc);
             
         } // for each file in the collection

         // After the loop the map must report itself balanced; otherwise the install stops here.
         if (! (pMultiVariables.isBalanced())) {

             LOG.error("The classpath values were not loaded correctly for key '" + sKeyName + "'");
             throw new InstallException("Error encountered loading classpath values for key '" + sKeyName + "'", 0);
         }
     }
     
     private void rememberRemoteConfiguration() throws InstallException {
         
         /*
          * Save the installation configuration file in the temp directory of the host.
          */
         LOG.info("Save the installation configuration file in the host's temp directory.");
         
         String   fromFile = getTmpName(getConfigurationFileName());
         String   toFile = getInstallationTagName();
         m_fileHandler.copyFileToHost(fromFile, toFile);
     }
     
     /**
      * <p><code>dreRestored</code> -
      *
      * <i>Purpose:</i> - Evaluate the response from the DRE restore operation.
      *
      * @return boolean - True if the restore succeeded.
      */
     private boolean dreRestored() {
         
         boolean bObjectsRestored = true;
         
         // Get the messages out of the command handler to mine for information here.
         String sMsgs = m_commandHandler.getMessages();
         
         // Success is judged only by searching the command handler's messages for the text "1
         // objects restored". This must run straight after the restore command, since getMessages
         // reflects the last command run. Any message text that contains that substring counts as
         // success, and anything else, including an empty reply, counts as failure.
         if (sMsgs.indexOf("1 objects restored") == -1) {
             
             bObjectsRestored = false;
         }
         return bObjectsRestored;
     }
     
     /**
      * <p><code>doesObjectExist</code> -
      *
      * <i>Purpose:</i> - Determine whether or not an object exists in a library.
      *
      * @param sLibrary - The name of the library to search
      * @param sObjectName - the name of the object to check 
      * @param sObjectType - the type of the object.
      * @return boolean - True if the object exists in the library. False otherwise.
      */
     private boolean doesObjectExist(String sLibrary, String sObjectName, String sObjectType) 
             throws InstallException {
         
         boolean bObjExists = true;

         // Issue check object command
         StringBuffer  sbCmd = new StringBuffer("CHKOBJ OBJ(");
         sbCmd.append(sLibrary);
         sbCmd.append("/");
         sbCmd.append(sObjectName);
         sbCmd.append(") OBJTYPE(");
         sbCmd.append(sObjectType);
         sbCmd.append(")");
         
         // The built command goes through the template expander like every constant command.
         // Library or object names containing template tokens are expanded before CHKOBJ runs.
         parseAndRunCommand(sbCmd.toString());

         // Get the messages out of the command handler to mine for information here.
         String sMsgs = m_commandHandler.getMessages();

         if (sMsgs == null) {

             // no message output
             bObjExists = true;
         } else {

             // Any non-empty message text from CHKOBJ, whatever it says, is read as "object
             // absent". Only null or empty output means the object exists. An unexpected
             // informational message therefore leads to a fresh upload and restore.
             if (sMsgs.length() == 0) {

                 // no message output
                 bObjExists = true;
             } else {

                 bObjExists = false;
             }
         }
         return bObjExists;
     }

     String getTempDir() {

         return "/tmp";
     }

     String getServicesDir() {

         return "";
     }

     String getInstallationTagName() {

         // For example, a configuration file named "install.cfg" gives "/tmp/install.cfg".
         return getTempDir() + "/" + getConfigurationFileName();
     }

     void copyPrerequisiteFiles() throws InstallException {

         // Copy jt400.jar into the first jarfiles location of the install directory.
         String[] sJarfilesLocation = InstallParts.getJarfilesLocation();
         // jt400.jar goes into the first entry returned by getJarfilesLocation.
         String sPath = m_refProperties.getInstallDir() + getFileSeparator() + sJarfilesLocation[0];
         m_fileHandler.copyBinaryFileToHost(getSrcName("jt400.jar"), sPath + getFileSeparator() + "jt400.jar");
     }

     void validateBeforeInstall() throws InstallException {

         super.validateBeforeInstall();

         LOG.logInfo("Checking any requirements for the Delete Receiver Exit . . .");

         // The install library is checked only when the delete receiver exit is selected.
         if (!((AS400InstallProperties) m_refProperties).isDRESelected()) {

             LOG.logInfo("Delete Receiver Exit activation was NOT selected");
             return;
         }

         AS400DataArea csInstallInfo = null;

         try {

             String installLib = ((AS400InstallProperties) m_refProperties).getInstallLib();

             LOG.logInfo("Check to ensure that the library " + installLib + " is a valid AS/400 host install library.");

             csInstallInfo = new AS400DataArea(getName(), getUser(), getPassword());

             // The release level data area identifies a host install library.
             boolean bExists = csInstallInfo.readDataArea(installLib, "O2RLSLVL");
             if (!bExists) {

                 String sError = "The library " + installLib + " is NOT recongized as a host installation library";
                 throw new InstallException(sError, 0);
             }

             LOG.logInfo("The release level of this install library is (" + csInstallInfo.getDataAreaContents() + ")");

             bExists = csInstallInfo.readDataArea(installLib, "O2SPCLVL");
             if (bExists) {

                 LOG.logInfo("The patch level of this install library is (" + csInstallInfo.getDataAreaContents() + ")");
             }

         } catch (RuntimeException e) {

             throw new InstallException(e.getMessage(), 0);
         }
     }

 
     // Inner classes

     /**
      * Reads character data areas from an AS/400 host.
      */
     private class AS400DataArea {

         /***********************************************************************************************
          * Data Members
          ***********************************************************************************************/
         // the object used to connect to the AS/400
         private AS400  m_hostConnection     = null;
         
         // The name of the AS400
         private String m_host               = null;
         
         // The profile to use to logon
         private String m_user               = null;
         
         // The password to use to logon
         private String m_password           = null;
         
         // The object used to get the data from the data area
         private CharacterDataArea   m_dataArea  = null;
         
         // the library in which we are searching
         private String m_library            = null;
         
         // the name of the data area that holds the contents
         private String m_sDataArea = null;
         
         // the value that is in the data area
         private String m_contents           = null;

         /**
          * Constructor to initialize with all the data needed to connect
          * @param host
          * @param user
          * @param password
          */
         AS400DataArea(String host, String user, String password) {
             
             m_host = host;
             m_user = user;
             m_password = password;
         }
         
         /**
          * <code><b>getDataAreaContents</b></code>
          *
          * @return the contents read, or the empty string if nothing was read.
          */
         private String getDataAreaContents() {
             
             if (m_contents == null) {
                 
                 LOG.logWarning("Data area was empty or was not read.");
                 
                 // return the empty string - data area is blank
                 return "";
             }
             return m_contents;
         }
         
         /**
          * <p><code><b>readDataArea</b></code>
          *
          * @param libName
          * @param dataArea
          * @return boolean - true if the data area existed.
          */
         private boolean readDataArea(String libName, String dataArea) {
             
             if (m_hostConnection == null) {
                 
                 // open a connection
                 connect();
             }
             
             openDataArea(libName, dataArea);
             
             return readDataArea();
         }
         
         /**
          * <code><b>connect</b></code> - 
          *
          * <p>Purpose: Simple connect using name of system, user and password provided
          *
          * @return boolean - always true
          */
         private boolean connect() {
             
             boolean bOK = true;

             // Create a connection to the AS400 host using the data members
             // set during construction.
             
             String host = m_host;
             String user = m_user;
             String password = m_password;

             LOG.logInfo("Connecting to host (" + host + ") user (" + user + ").");
             
             // The connection object is created once and reused for later reads on the same
             // instance. Sign-on problems show up at the first read, as one of the exceptions
             // handled in readDataArea.
             m_hostConnection = new AS400(host, user, password);
             return bOK;
         }
         
         /**
          * 
          * <code><b>openDataArea</b></code> - 
          *
          * <p>Purpose: Creates the data area object for the given library and data area.
          * 
          * @param libName
          * @param dataArea
          */
         private void openDataArea(String libName, String dataArea) {
             
             m_library = libName;
             m_sDataArea = dataArea;
             
             LOG.logInfo("Opening data area " + libName + "/" + dataArea);

             StringBuffer   usPathName = new StringBuffer("/QSYS.LIB/");
             usPathName.append(libName);
             usPathName.append(".LIB/");
             usPathName.append(dataArea);
             usPathName.append(".DTAARA");

             // Create the data area object that maps to the data area on the AS400.
             m_dataArea = new CharacterDataArea(m_hostConnection, usPathName.toString());
         }
         
         /**
          * <code><b>readDataArea</b></code> - 
          *
          * <p><b>Purpose:</b> Reads the data area into m_contents.
          *
          * @return boolean - returns a value which indicates if the data area existed or not
          * @throws RuntimeException - only thrown if some other error has occurred
          * on read.
          */
         private boolean readDataArea() throws RuntimeException {

             String areaName = m_library + "/" + m_sDataArea;
             
             Exception rtException = null;
             
             boolean bOK = false;       
             boolean bExists = true;

             try {

                 // m_contents changes only on a successful read. If a later data area is missing,
                 // the field keeps the earlier area's value. Call getDataAreaContents only after
                 // readDataArea returned true.
                 m_contents = m_dataArea.read();
                 bOK = true;
                 
             } catch(IllegalObjectTypeException except) {
                 
                 rtException = except;
                 
                 LOG.logError("Error reading data area " + areaName +
                         "; reason=" + except.getMessage());
                 
             } catch(ErrorCompletingRequestException except) {
                 
                 rtException = except;
                 
                 LOG.logError("Error reading data area " + areaName +
                         "; reason=" + except.getMessage());
                 
             } catch(AS400SecurityException except) {
                 
                 rtException = except;
                 
                 LOG.logError("Error reading data area " + areaName +
                         "; reason=" + except.getMessage());
                 
             } catch(InterruptedException except) {
                 
                 rtException = except;
                 
                 LOG.logError("Error reading data area " + areaName +
                         "; reason=" + except.getMessage());
             } catch(IOException except) {
                 
                 rtException = except;
                 
                 LOG.logError("Error reading data area " + areaName +
                         "; reason=" + except.getMessage());
             } catch(ObjectDoesNotExistException except) {

                 String sMsg = "Data area " + areaName + " does not exist.";
                 LOG.logWarning(sMsg);
                 bExists = false; 
                 bOK = true;
             }
             
             // Every catch that leaves bOK false also sets rtException, so it is never null here.
             // A missing data area is the only failure reported as false; all other read errors
             // become a RuntimeException, which validateBeforeInstall turns into an
             // InstallException.
             if (!bOK) {
                 
                 throw new RuntimeException("Error reading data area " +
                         areaName +
                         "; reason:" +
                         rtException.getMessage());
             }
             return bExists;
         }
     }
}
