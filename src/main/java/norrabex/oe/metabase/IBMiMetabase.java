/*
 * Runs the install, remove, upgrade and version commands for a replication metabase kept in an IBM
 * i library, building on DBMetabase. Each command reads its arguments into the InstallParameters
 * constants and copies them into the connection fields. It then checks the argument count, logs
 * the settings and opens a listener connection that also logs an IBMiCmdExecutor on. Next it
 * queues SQL script specs and placeholder values, hands them to performOperation, and always
 * closes the connection. The host object checks run CL commands through that executor, so
 * getNewListenerConnection has to run before any setup method that uses them.
 */
package norrabex.oe.metabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DB2MetabaseInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.security.EncryptionKeys;
import norrabex.security.Scramble;
import norrabex.security.ScrambleException;
import norrabex.util.Globals;

/**
 * IBM i flavour of DBMetabase. It passes an IBMiQueryHelper to the base, and once logon creates an
 * executor the helper receives it, so count queries and host commands share one job.
 */
class IBMiMetabase extends DBMetabase {

    @Override
    public String getMetabaseExistsQuery(String nameStr) {
        // Counts catalog rows for the RP_PROCESS table in the given schema, and a nonzero count
        // means the metabase is there. Callers pass metabaseLibrary, which
        // initializeConnectionParameters uppercases, matching how unquoted names sit in the
        // catalog.
        return "select count(*) from qsys2.systables" +
                   " where table_schema='" + nameStr + "'" +
                   " and table_name='RP_PROCESS'";
    }

    @Override
    public String getMetabaseVersionQueryString(String sMetabaseLibray) {
        // The version is kept in the rp_directory column of the rp_process row keyed 'SCHEMA'.
        return "select rp_directory " +
                "from " + metabaseLibrary + ".rp_process " +
                "where rp_process = 'SCHEMA'";
    }

    @Override
    public String getMetabaseNameQueryString(String sMetabaseLibrary) {
        // Same 'SCHEMA' row as the version query, but the metabase name is read from rp_command.
        return "select rp_command " +
                "from " + metabaseLibrary + ".rp_process " +
                "where rp_process = 'SCHEMA'";
    }

    @Override
    public String getLatestMetabaseVersion() {
        // setupUpgradeScripts compares the installed version to this value and builds the upgrade
        // script name from both. An installed version v yields rpupg + v + "_40la.sql".
        return "40l";
    }

    @Override
    public int getNotInstalledErrorCode() {
        // Passed to checkKernelStopped by setupRemoveScripts. The constructor also adds the same
        // code to m_sDropErrors.
        return -204;
    }

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(IBMiMetabase.class);

    /**
     * Created in getNewListenerConnection and null before it. While it is null,
     * isIBMiCommand2CheckObjectExists reports every object as present without running anything.
     */
    private IBMiCmdExecutor i5CmdExecutor;
    /**
     * Rebuilt on every new listener connection. It carries the RDB, the iASP, the install and
     * metabase libraries, and the replication user.
     */
    private OmniServer i5Server; // target server all commands are executed against

    private String jdbcType;
    private String host;
    private String port;
    private String server;
    private String rpUser;
    private String rpPass;
    /**
     * Always uppercase after initializeConnectionParameters. It fills the [rpuser] placeholder and
     * names every object checked with CHKOBJ.
     */
    private String metabaseLibrary;
    private String installLibrary;
    /**
     * Empty means no independent ASP. A nonempty value raises the required argument count and
     * enables the [aspdev] clause.
     */
    private String iASP;
    /**
     * Filled by readIASPParameter, falling back to the iASP name when no RDB argument is given. It
     * is handed to the base connection and to the connection URL.
     */
    private String RDB = "";
    /**
     * True until readIASPParameter sees an iASP. It then follows FORCEINSTALLINSYSBAS, and
     * together with a nonempty iASP it turns [aspdev] into " in asp 1".
     */
    private boolean installInSysBas;
    
    // Query we use to detect if CS is running...
    private String getSQL2CheckCSRunning(String metabaseLibrary){
    	// Any row in rp_info counts as a running change selector. isChangeSelectorRunning only
    	// issues this query after CHKOBJ finds rp_info, so a missing table never makes the SQL
    	// fail.
    	return "select count(*) from " + metabaseLibrary + ".rp_info";
    }

    /**
     * Every connection field starts empty, so isGetLatestMBVersionQuery stays true until
     * parameters are read. Port ends up as "0", the same default initializeConnectionParameters
     * sets.
     */
    IBMiMetabase() {
        super(new IBMiQueryHelper());
        jdbcType = "";
        host = "";
        port = "";
        port = "0";
        server = "";
        rpUser = "";
        rpPass = "";
        metabaseLibrary = "";
        installLibrary = "";
        iASP =  "";
        installInSysBas = true;
        // Registers "-601" in m_sIgnoreErrors and "-204" in m_sDropErrors, lists kept by the base
        // class.
        m_sIgnoreErrors.add("-601");
        m_sDropErrors.add("-204");
        // The parameter values live on the InstallParameters constants, so they are cleared here
        // and each command starts from empty values.
        InstallParameters.clear();   
    }

    /**
     * Handles the METABASE install command.
     */
    @Override
    @SuppressWarnings("unused")
	public void processInstallMetabase(  OmniMessage     msg,
                                                           StringBuilder outputStr )
                                                            throws OmniExceptions     {
        boolean is_iASP = true;
        // Seven arguments every install needs, read through readParameters.
        EnumSet<InstallParameters>  installMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.JDBCType, InstallParameters.HOST,
        																		   InstallParameters.SERVER, InstallParameters.METABASE,
        																		   InstallParameters.REPLICATIONUSER, InstallParameters.REPLICATIONUSERPASSWORD, InstallParameters.INSTALLLIB);
        
        // The iASP group is optional. It is read with readIASPParameter, and it only counts toward
        // the total when an iASP is given.
        EnumSet<InstallParameters>  installlASPMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.IASP,  InstallParameters.RDB,
        																		      InstallParameters.FORCEINSTALLINSYSBAS);
        
        // The mere presence of --targetonly selects a target-only install, whatever its value.
        boolean bFullInstall = (msg.getArgumentValue("--targetonly") == null) ;
        readParameters(msg, installMetabasemandatoryCmdParams);
        // Runs after readParameters and reloads installLibrary from INSTALLLIB. It also sets iASP,
        // RDB and installInSysBas, which the count below relies on.
        readIASPParameter(msg, installlASPMetabasemandatoryCmdParams);

        // Worked count: 7 base arguments, 10 with an iASP, and 11 when --targetonly is also given,
        // since that flag is an argument too.
        int numParams = installMetabasemandatoryCmdParams.size();
        
        //Add extra parameter for Install in ASP device.
        if (!iASP.isEmpty()) {
        	numParams +=installlASPMetabasemandatoryCmdParams.size();
        }
        
        if(!bFullInstall)
        	numParams += 1;

        // Check all params were specified...
        if ( msg.getArgumentCount() < numParams ) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: "+
                                           msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE command: ";
        sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install"+Constants.sNEWLINE;
        sMsg += " JDBC type = " + jdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + host + Constants.sNEWLINE;
        sMsg += " Port = " + port + Constants.sNEWLINE;
        sMsg += " Install Library = " + installLibrary + Constants.sNEWLINE;
        sMsg += " metabaseLibrary = " + metabaseLibrary + Constants.sNEWLINE;
        sMsg += " Server = " + server + Constants.sNEWLINE;
        sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
        sMsg += " IASP = " + iASP + Constants.sNEWLINE;
        sMsg += " RDB = " + RDB + Constants.sNEWLINE;
        sMsg += " Install in SYSBAS = " + installInSysBas + Constants.sNEWLINE;

        // rpPass is left out of the logged settings, while the user name is included.
        LOG.logInfo(sMsg);

        // Opening the connection also creates the executor and logs it on. It must come before
        // setupInstallScripts, whose CHKOBJ and CHGCURLIB checks go through that executor.
        ListenerConnection  i5Conn = this.getNewListenerConnection(jdbcType, host, port, server, rpUser, rpPass, outputStr);

        try {
            // Fills m_paramsMap and m_scriptsListPart1. performOperation then runs the queued
            // scripts over the same connection.
            this.setupInstallScripts(i5Conn, bFullInstall, rpUser, rpPass, metabaseLibrary, outputStr);

            // Go do it...
            this.performOperation(i5Conn, jdbcType, host, port, server, rpUser, rpPass, false, outputStr  );
        } finally {
            // Runs even when setup or a script throws, so the connection is never left open by
            // this method.
            closeListenerConnection(i5Conn);
        }
    }

    /**
     * Handles the METABASE remove command.
     */
    @Override
    public void processRemoveMetabase(  OmniMessage     msg,
                                                           StringBuilder outputStr )
                                                            throws OmniExceptions     {

        // Same seven arguments as install. Remove takes no --targetonly and no
        // FORCEINSTALLINSYSBAS.
        EnumSet<InstallParameters>  removeMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.JDBCType, InstallParameters.HOST,
																				  InstallParameters.SERVER, InstallParameters.METABASE,
																				  InstallParameters.REPLICATIONUSER, InstallParameters.REPLICATIONUSERPASSWORD, InstallParameters.INSTALLLIB);
        
        readParameters(msg, removeMetabasemandatoryCmdParams);
        EnumSet<InstallParameters>  installlASPMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.IASP, InstallParameters.RDB);
        readIASPParameter (msg,  installlASPMetabasemandatoryCmdParams);
                                               

        // Worked count: 7 arguments, or 9 when an iASP is given.
        int numParams = removeMetabasemandatoryCmdParams.size();
        //Add extra parameter for remove in ASP device.
        if (!iASP.isEmpty()) {
        	numParams +=installlASPMetabasemandatoryCmdParams.size();
        }

        // Check all params were specified...
        if ( msg.getArgumentCount() < numParams ) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: "+
                                           msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE remove command: ";
        sMsg += " JDBC type = " + jdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + host + Constants.sNEWLINE;
        sMsg += " Port = " + port + Constants.sNEWLINE;
        sMsg += " Install Library = " + installLibrary + Constants.sNEWLINE;
        sMsg += " metabaseLibrary = " + metabaseLibrary + Constants.sNEWLINE;
        sMsg += " Server = " + server + Constants.sNEWLINE;
        sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
        sMsg += " IASP = " + iASP + Constants.sNEWLINE;
        sMsg += " RDB = " + RDB + Constants.sNEWLINE;
        
        LOG.logInfo(sMsg);

        // Opening the connection also creates the executor that setupRemoveScripts and
        // processRemoveDedicatedQueues use.
        ListenerConnection  adminConn = this.getNewListenerConnection(jdbcType, host, port, server, rpUser, rpPass, outputStr);
        
        try {
            this.setupRemoveScripts(adminConn, rpUser, rpPass, metabaseLibrary, outputStr);

            // Go do it...
            this.performOperation(adminConn, jdbcType, host, port, server, rpUser, rpPass, false, outputStr);
        
            // Runs only if the drop scripts completed without an exception, and after them.
            this.processRemoveDedicatedQueues(outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }
        
        
    }

	/**
	 * Deletes every file matching RP_LOG_* in the metabase library with one generic DLTF. It
	 * returns true whenever it does not throw.
	 */
	protected boolean processRemoveDedicatedQueues(StringBuilder outputStr) throws OmniExceptions{
		// With metabase library RPLIB this gives "DLTF FILE(RPLIB/RP_LOG_*)". The command is
		// echoed to outputStr before it runs.
		String cmd = String.format("DLTF FILE(%s/RP_LOG_*)", metabaseLibrary);
		outputStr.append(cmd + Constants.sNEWLINE);
		try {
			// The host's detail text is appended to the output whatever the outcome.
			IBMiCmdResult result = i5CmdExecutor.executeDirect(cmd);
	        outputStr.append(result.getDetails() + Constants.sNEWLINE);
	        //Succesful in removing the queues
			if ( result.getErrorbyMsgID("CPC2191") == null
            		//Suppressing the removing errors if MSGID is CPF2125
            		&& result.getErrorbyMsgID("CPF2125") == null
            		//Suppressing the removing errors if MSGID is CPC2116
            		&& result.getErrorbyMsgID("CPC2116") == null) //DLTF errors occurred
	        {
				throw new OmniExceptions( "Error returned from host trying to delete dedicated capture queues: "
						                   + result.getDetails());
	        }
		} catch (IBMiCmdExecException e) {
			//DLTF command generates exception if get the host error.
		} catch (InterruptedException e) {
			// An interrupted command becomes an OmniExceptions carrying the interruption message.
			throw new OmniExceptions(" Error returned from host trying to delete dedicated capture queues: " 
	                   + e.getMessage());
		}
		return true;
		
	}

    /**
     * Handles the METABASE upgrade command.
     */
    @Override
    public void processUpgradeMetabase( OmniMessage    msg,
                                                           StringBuilder outputStr )
                                                            throws OmniExceptions     {
    	// Here the iASP parameters are read first. readParameters then runs
    	// initializeConnectionParameters, which leaves iASP and RDB as they are.
    	EnumSet<InstallParameters>  upgradeMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.JDBCType, InstallParameters.HOST,
				  InstallParameters.SERVER, InstallParameters.METABASE,
				  InstallParameters.REPLICATIONUSER, InstallParameters.REPLICATIONUSERPASSWORD, InstallParameters.INSTALLLIB);
    	
        EnumSet<InstallParameters>  installlASPMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.IASP, InstallParameters.RDB);
        readIASPParameter (msg,  installlASPMetabasemandatoryCmdParams);
        
        readParameters(msg, upgradeMetabasemandatoryCmdParams);
              
        // Worked count: 7 arguments, or 9 when an iASP is given.
        int numParams = upgradeMetabasemandatoryCmdParams.size();
        
        //Add extra parameter for Upgrade in ASP device.
        if (!iASP.isEmpty()) {
        	numParams +=installlASPMetabasemandatoryCmdParams.size();
        }

        // Check all params were specified...
        if ( msg.getArgumentCount() < numParams ) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: "+
                                           msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE upgrade command: ";
        sMsg += " JDBC type = " + jdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + host + Constants.sNEWLINE;
        sMsg += " Port = " + port + Constants.sNEWLINE;
        sMsg += " Install Library = " + installLibrary + Constants.sNEWLINE;
        sMsg += " metabaseLibrary = " + metabaseLibrary + Constants.sNEWLINE;
        sMsg += " Server = " + server + Constants.sNEWLINE;
        sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
        sMsg += " IASP = " + iASP + Constants.sNEWLINE;
        sMsg += " RDB = " + RDB + Constants.sNEWLINE;

        LOG.logInfo(sMsg);

        // Opening the connection also creates the executor before setupUpgradeScripts inspects the
        // metabase.
        ListenerConnection  adminConn = this.getNewListenerConnection( jdbcType, host, port, server, rpUser, rpPass, outputStr);

        try {
            // Fills placeholders and queues either a full reinstall in part 1 or a single upgrade
            // script in part 2.
            this.setupUpgradeScripts(adminConn, rpUser, rpPass, outputStr );

            // Go do it...
            this.performOperation(adminConn, jdbcType, host, port, server, rpUser, rpPass, false, outputStr );
        } finally {
            closeListenerConnection(adminConn);
        }
    }

    /**
     * Handles the METABASE version command. Without connection parameters
     * the latest metabase version is returned, otherwise the installed one.
     */
    @Override
    public void processVersion(   OmniMessage     msg,
                                                       StringBuilder outputStr  )
                                                        throws OmniExceptions     {

    	// JDBCType is only required once connection details are given. With none, the latest
    	// version is answered offline.
    	EnumSet<InstallParameters>  versionmandatoryCmdMetabase = EnumSet.of(InstallParameters.JDBCType);
    	
    	EnumSet<InstallParameters>  versionoptionalCmdMetabase = EnumSet.of(InstallParameters.HOST,
				  InstallParameters.SERVER, InstallParameters.METABASE,
				  InstallParameters.REPLICATIONUSER, InstallParameters.REPLICATIONUSERPASSWORD,InstallParameters.INSTALLLIB);
    	
    	// Copies whatever connection arguments are present, so the check below can see whether any
    	// were supplied.
    	readOptionalParameters(msg, versionoptionalCmdMetabase);
    	
    	
    	// True only when all six connection values are empty. In that case the built-in latest
    	// version is returned without a connection.
    	if(isGetLatestMBVersionQuery()){
        	
        	String versionStr = getLatestMetabaseVersion();
           	outputStr.append(versionStr);
        	
        }
    	else{
        
    		// With any connection value given, all seven arguments become mandatory, and they are
    		// read again as mandatory.
    		readParameters(msg, versionmandatoryCmdMetabase);
    		readParameters(msg, versionoptionalCmdMetabase);

            EnumSet<InstallParameters>  installlASPMetabasemandatoryCmdParams = EnumSet.of(InstallParameters.IASP, InstallParameters.RDB);
            readIASPParameter (msg,  installlASPMetabasemandatoryCmdParams);
            
    		// Worked count: 6 + 1 = 7, or 9 with an iASP.
    		int numParams = versionoptionalCmdMetabase.size() + versionmandatoryCmdMetabase.size();
            //Add extra parameter for Install in ASP device.
            if (!iASP.isEmpty()) {
            	numParams +=installlASPMetabasemandatoryCmdParams.size();
            }


            if ( msg.getArgumentCount() < numParams ) {
                throw new OmniExceptions( "METABASE command error: "+(msg.getArgumentCount()-numParams) +" unknown parameters");
            }

            // Uses the base class overload that takes connection details rather than an open
            // listener connection.
            String versionStr = getInstalledMetabaseVersion(jdbcType, host, port, server, rpUser, rpPass, metabaseLibrary);
            outputStr.append(versionStr);
    	
    	}

    }

    /**
     * Prepares an install without executing anything. It sets placeholder values in m_paramsMap
     * and appends script specs to m_scriptsListPart1, which performOperation later runs in the
     * order added.
     */
    public void setupInstallScripts(ListenerConnection lsnrConn, boolean mbFull, String rpUser, String rpPass, String metabaseLibrary, StringBuilder outputStr) throws OmniExceptions {

    	// CHGJRN command template, and its [rpuser] token is replaced with the metabase library.
    	String chgJrn = "chgjrn jrn([rpuser]/QSQJRN) jrnrcv([rpuser]/QSQJRN0002) mngrcv(*SYSTEM) dltrcv(*YES)";       
    	m_paramsMap.put("[rpuser]", metabaseLibrary.toUpperCase());
        m_paramsMap.put("[rp_log]", "rp_log");
        m_paramsMap.put("%chgjrn", chgJrn.replace("[rpuser]", metabaseLibrary));
        // For library RPLIB the command has 78 characters and no quotes, so %oeclength is "00078".
        // In general it is 68 plus the library name length.
        m_paramsMap.put("%oeclength", ""+computeCommandLength(m_paramsMap.get("%chgjrn")));
        // A fresh timestamp key for each setup call.
        m_paramsMap.put("%oefeedbackkey", generateFeedBackKey());
        // The clause is only non-empty when an iASP was given and installing in SYSBAS is in
        // effect.
        m_paramsMap.put("[aspdev]", (!iASP.isEmpty() && installInSysBas)? " in asp 1" : "");
        m_paramsMap.put("[gmt_offset]",  "" + Globals.getCurrentGmtOffset());

        doesMetabaseExist(lsnrConn);
        
        // Also makes the metabase library the executor job's current library, because CHGCURLIB
        // runs first.
        boolean bMetabaseLibraryExists = isMetabaseLibraryPresent();
        
        if (bMetabaseLibraryExists) {
        	
        	// Refuses to touch a live metabase. The check only queries rp_info if that file
        	// exists.
        	if (isChangeSelectorRunning (lsnrConn)) {
        		throw new OmniExceptions("The change selectors should be stopped before removing or installing the metabase.");
        	}
 
        	// If the library has no QSQJRN journal, a script that creates it is queued first.
        	if (!isJournal4MBLibraryPresent()) {
                m_scriptsListPart1.add(new ScriptSpec("as400jrn.sql",  ";"));
        	}
        	
        	// trans_hwm marks a complete metabase. Without it the library is treated as leftovers,
        	// and a drop script is queued before the create scripts.
        	if (isTrans_HWN_ObjectPresent()) {
        		throw new OmniExceptions("The metabase already exists.");
        	}
        	else {
        		//Delete the old metabase objects
            	 m_scriptsListPart1.add(new ScriptSpec("as400drp.sql",  ";"));
        	}
        }
        else {
        	// Without the library, a library creation script is queued instead of the journal and
        	// drop steps.
        	outputStr.append("The " +  metabaseLibrary + " schema does not exist." + Constants.sNEWLINE);
        	m_scriptsListPart1.add(new ScriptSpec("as400lib.sql", ";"));
        }
        
        
        outputStr.append("The installation plan is:" + Constants.sNEWLINE);
        outputStr.append("Connect as " + rpUser + "." + Constants.sNEWLINE);
        outputStr.append("Create the tables." + Constants.sNEWLINE);
        
        // A full install queues the complete create, data and index set. Target-only queues
        // rpcreta.sql, fsdatat.sql and perfddt.sql.
        if(mbFull){
        	m_scriptsListPart1.add(new ScriptSpec("as400cre.sql", ";"));
        	m_scriptsListPart1.add(new ScriptSpec("as400cre_CS.sql", ";"));
        	m_scriptsListPart1.add(new ScriptSpec("rpcreta.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("fsdata402.sql", ";"));

	        // Create the indexes.
	        outputStr.append("Create the indexes. " + Constants.sNEWLINE);
	        m_scriptsListPart1.add(new ScriptSpec("perfdd.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("perfddt.sql", ";"));
	     }
        else{
	        m_scriptsListPart1.add(new ScriptSpec("rpcreta.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("fsdatat.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("perfddt.sql", ";"));
        }

    }

    /**
     * Checks that the kernel is stopped and that queues and registered tables allow deletion. It
     * then queues one drop script that empties the library but keeps the library itself.
     */
    public void setupRemoveScripts(ListenerConnection lsnrConn, String rpUser, String rpPass, String metabaseLibrary
    					                                                                , StringBuilder outputStr) throws OmniExceptions {
    	
    	// Passes the "not installed" SQL code so checkKernelStopped can tell a missing metabase
    	// apart from other failures.
    	checkKernelStopped(lsnrConn, rpUser,  getNotInstalledErrorCode());
    	
    	validateQueueAndRegisteredTablesForDelete(lsnrConn, metabaseLibrary, outputStr);
    
        outputStr.append("The library " + metabaseLibrary + " will NOT be deleted" + Constants.sNEWLINE);
        outputStr.append("but all the contents in the library will be deleted.." + Constants.sNEWLINE);
        
        // metabaseLibrary here is the uppercased field passed in by processRemoveMetabase.
        m_paramsMap.put("[rpuser]", metabaseLibrary);

        m_scriptsListPart1.add(new ScriptSpec("as400drp.sql", ";"));    
        
        outputStr.append(Constants.sNEWLINE);
    }

    /**
     * Fills the same placeholders as install, then confirms the metabase exists and the kernel is
     * stopped. It compares the installed version to the latest one to choose a reinstall or an
     * upgrade.
     */
    public void setupUpgradeScripts(ListenerConnection lsnrConn, String rpUser, String rpPass, StringBuilder outputStr) throws OmniExceptions {

    	getDBMSVersion(lsnrConn);
        
        String chgJrn = "chgjrn jrn([rpuser]/QSQJRN) jrnrcv([rpuser]/QSQJRN0002) mngrcv(*SYSTEM) dltrcv(*YES)";
        m_paramsMap.put("[rpuser]", metabaseLibrary);
        m_paramsMap.put("[rp_log]", "rp_log");
        m_paramsMap.put("%chgjrn", chgJrn.replace("[rpuser]", metabaseLibrary));
        m_paramsMap.put("%oeclength", ""+computeCommandLength(m_paramsMap.get("%chgjrn")));
        m_paramsMap.put("%oefeedbackkey", generateFeedBackKey());
        m_paramsMap.put("[aspdev]", (!iASP.isEmpty() && installInSysBas)? " in asp 1" : "");
        m_paramsMap.put("[gmt_offset]",  "" + Globals.getCurrentGmtOffset());

    	// This overload takes the library explicitly, unlike the catalog count used by install.
    	boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, metabaseLibrary);
    	 
    	if (!doesMetabaseExist) {
    		throw new OmniExceptions("The metabase is not installed.");
    	}
    	
    	checkKernelStopped(lsnrConn, rpUser);
    	
    	// Version and name both come from the rp_process row keyed 'SCHEMA'.
    	String installedVersion = getInstalledMetabaseVersion(lsnrConn, rpUser);
    	String installedName    = getInstalledMetabaseName(lsnrConn, rpUser);
    	String latestVersion    = getLatestMetabaseVersion();
    	
    	outputStr.append("Latest metabase version: "   + latestVersion + Constants.sNEWLINE);
    	outputStr.append("Installed metabase version: "+ installedVersion + Constants.sNEWLINE);
    	outputStr.append("Installed metabase name: "   + installedName + Constants.sNEWLINE);
    	
    	boolean mbFull = true;
    	
    	// Same version: drop everything and rerun the full create set, in the same order as a full
    	// install.
    	if(installedVersion.equals(latestVersion)){
    		outputStr.append("Reinstalling metabase."+Constants.sNEWLINE);
            if(!mbFull){
            	throw new OmniExceptions( "Installed metabase version is not the latest.");
            }

            m_scriptsListPart1.add(new ScriptSpec("as400drp.sql",  ";"));
        	m_scriptsListPart1.add(new ScriptSpec("as400cre.sql", ";"));
        	m_scriptsListPart1.add(new ScriptSpec("as400cre_CS.sql", ";"));
        	m_scriptsListPart1.add(new ScriptSpec("rpcreta.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("fsdata402.sql", ";"));

	        // Create the indexes.
	        outputStr.append("Create the indexes. " + Constants.sNEWLINE);
	        m_scriptsListPart1.add(new ScriptSpec("perfdd.sql", ";"));
	        m_scriptsListPart1.add(new ScriptSpec("perfddt.sql", ";"));
            
    	}
        else{
        	if (installedVersion.equals(latestVersion)) {
        		throw new OmniExceptions("Installed metabase is already the latest version.");
        	}
        	else {
        		outputStr.append("Upgrading metabase from version "+installedName+" to version " + getLatestMetabaseVersion());

                // Different version: one script named from both versions goes to
                // m_scriptsListPart2. Installed version v gives "rpupg" + v + "_" + latest +
                // "a.sql".
                m_scriptsListPart2.add(new ScriptSpec("rpupg"+installedVersion+"_"+latestVersion+"a.sql", ";"));
        	}

        }
       
    }
    
    /**
     * True when the catalog lists RP_PROCESS in the metabase library.
     */
    public boolean doesMetabaseExist(ListenerConnection lsnrConn) throws OmniExceptions {
    	int count = this.m_databaseQueryHelper.runCountTypeSql(lsnrConn, getMetabaseExistsQuery(metabaseLibrary));
    	return count > 0;
    }
    
    /**
     * Returns false without any SQL when rp_info does not exist. Otherwise it returns true if
     * rp_info holds at least one row.
     */
    public  boolean isChangeSelectorRunning (ListenerConnection lsnrConn)  throws OmniExceptions{
    	int count = 0;
    	if(isRp_Info_ObjectPresent())
    		count = this.m_databaseQueryHelper.runCountTypeSql(lsnrConn, getSQL2CheckCSRunning(metabaseLibrary));
    	
    	return count > 0;
    }
    
    
    /**
     * Opens the base listener connection with the RDB field added. It builds the OmniServer
     * description, creates and logs on a fresh executor, and returns the connection.
     */
    protected ListenerConnection  getNewListenerConnection( String        url,
            String        hostName,
            String        port,
            String        serverName,
            String        user,
            String        pass,
            StringBuilder outputStr)
    						throws OmniExceptions {
    	
    	// The RDB field comes from readIASPParameter, so the iASP parameters must be read before
    	// this is called.
    	ListenerConnection  conn = super.getNewListenerConnection(url, hostName, port, serverName, user, pass, RDB, outputStr );
    	
    	OmniExceptions  processingExp = null;
		URLItf uRL= null;
		// A failed URL lookup is only printed, and the OmniServer below then receives a null URL.
		try {
			uRL = GdbcConnectionFactory.getConnectionURL(url,hostName,port,serverName, RDB);
		} catch (GdbcSqlException e) {

			System.out.println("getConnectionURL failed for " +
								"host="       + hostName +
								"port="       + port +
								"server="     + serverName);
		}

    	
    	// Target server description used by the command executor.
		i5Server = new OmniServer(serverName, 
								  0, 
								  "db2400", 
								  serverName, 
								  uRL,
								  RDB, 
								  iASP, 
								  "",
								  url);
		
		// The database info names the install library, while the metabase info below names the
		// metabase library.
		Db2DatabaseInfo dbmsInfo = new Db2DatabaseInfo( installLibrary );

	    i5Server.setDatabaseInfo(dbmsInfo);

	    DB2MetabaseInfo i5MetabaseInfo = new DB2MetabaseInfo(
	    													   "", 
	    													   metabaseLibrary, 
	                                                           DbmsType.DT_DB2_AS400, 
	                                                           null);
	    i5Server.setMetabaseInfo(i5MetabaseInfo);

    	
    	try {
    		
    		// Built from the rpUser and rpPass fields rather than the user and pass arguments. The
    		// password is stored scrambled as bytes.
    		DBMSUser repUser = new DBMSUser(rpUser, Scramble.enScrambleToBA(rpPass), true, false);
    		i5Server.addUser(repUser);
                
    		// create the command executor
    		i5CmdExecutor = new IBMiCmdExecutor("CS", i5Server);
    		((IBMiQueryHelper) m_databaseQueryHelper).setAs400CmdExecutor(i5CmdExecutor);

    		conn.setAutoCommit(true);
    		
    		// Logs the executor on over the open connection, after autocommit is set.
    		i5CmdExecutor.login(conn);
    		outputStr.append("Connected as " + user + "." +Constants.sNEWLINE);
		
    		LOG.logSqlDebug("DBMS connection "+conn.getConnectionName()+" successful");
    	}
    	catch (IBMiCmdExecException | GdbcSqlException | InterruptedException | ScrambleException e) {   	
    		processingExp = new OmniExceptions( "Logon failed: " + e.getMessage());
	
    	} finally 
    	{
    		// On any caught failure the executor is logged off. The failure is then rethrown as
    		// OmniExceptions with "Logon failed: " and the cause message.
    		if (processingExp != null) {
    			i5CmdExecutor.logoff();
    			throw processingExp;
    		}
    	}
    	
    	return conn;
    }
    
    
	/** Get a feedbackKey for current operation */
	public  String generateFeedBackKey() {
		// Seventeen digits: year 4, month, day, hour, minute and second 2 each, and milliseconds
		// 3.
		String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS"; //$NON-NLS-1$
		// A new formatter each call, so no formatter is shared between threads.
		SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
		gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GST"));
		Date now = new Date();
		String key = gmtDateFormatter.format(now);
		return key;
	}
	
	/** Command length, counting each doubled single quote once, zero-padded to 5 digits. */
	public  String computeCommandLength(String strCommand) {
		// Starts from the raw length and subtracts one for each pair of adjacent single quotes.
		// The result is padded with zeros to five digits.
		int iLen = strCommand.length();
		int iLoc = -1;

		String strTemp = strCommand;
		// Example: "a''b" has length 4. The quote at 1 is followed by a quote, giving 3, and the
		// scan resumes after the pair at "b", so the result is "00003". A lone quote as in "a'b"
		// keeps the full length 3.
		while ((iLoc = strTemp.indexOf('\'')) >= 0) {

			if ((iLoc < strTemp.length() - 1) && (strTemp.charAt(iLoc + 1) == '\'')) {
				iLen--;
				// Skips the second quote of the pair so it is not counted as the start of another
				// pair. For "'''" this gives 2, not 1.
				iLoc++;
			}

			strTemp = strTemp.substring(iLoc + 1);
		}

		return padString("" + iLen, 5, true);
	}
	
	/**
	 * Fills a buffer with pad zeros, then overwrites its right end (padLeft) or left end with str.
	 * For example "78",5 gives "00078" with padLeft and "78000" without.
	 */
	public  String padString(String str, int pad, boolean padLeft) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < pad; i++)
			buffer.append("0");

		if (padLeft) {
			// If str is longer than pad, the start index is negative and StringBuffer.replace
			// throws StringIndexOutOfBoundsException.
			buffer.replace(pad - str.length(), pad, str);
		} else {
			buffer.replace(0, str.length(), str);
		}

		return buffer.toString();
	}
	
	/**
	 * Reads each parameter in the set through the base class mandatory getter. It then refreshes
	 * every connection field from all InstallParameters values, including ones outside this set.
	 */
	private void readParameters(OmniMessage msg, EnumSet <InstallParameters> cmdParameters) throws OmniExceptions{
		for (InstallParameters  i5NewInstallParam : cmdParameters ) {
					i5NewInstallParam.setParameterValue(getMandatoryCommandParameterStr(msg, i5NewInstallParam.getParameter()));
		}
		
		initializeConnectionParameters();
	}
	
	/**
	 * Stores the raw argument value for each parameter, with no mandatory check, then refreshes
	 * the connection fields.
	 */
	private void readOptionalParameters( OmniMessage msg, EnumSet <InstallParameters> cmdParameters) {
		for (InstallParameters  i5NewInstallParam : cmdParameters ) {
				i5NewInstallParam.setParameterValue((msg.getArgumentValue(i5NewInstallParam.getParameter())));
		}
		initializeConnectionParameters();
	}
	
	private boolean isGetLatestMBVersionQuery(){
		// jdbcType and port are not considered, so a version command with only JDBCType still
		// counts as a latest version query.
		return (host.isEmpty() && server.isEmpty() && rpUser.isEmpty() && rpPass.isEmpty() && metabaseLibrary.isEmpty() && installLibrary.isEmpty());
	}
	
	
	private void initializeConnectionParameters(){
        jdbcType        = InstallParameters.JDBCType.getParameterValue();
        host            = InstallParameters.HOST.getParameterValue();
        // The port is never read from the arguments and is always reset to "0".
        port            = "0"; //Default port value
        server          = InstallParameters.SERVER.getParameterValue();
        rpUser          = InstallParameters.REPLICATIONUSER.getParameterValue().toUpperCase();
        // An empty password stays empty. Any other value is taken as an inline encrypted password
        // and decrypted here.
        rpPass          = InstallParameters.REPLICATIONUSERPASSWORD.getParameterValue().isEmpty() ? InstallParameters.REPLICATIONUSERPASSWORD.getParameterValue() : EncryptionKeys.decryptInLinePassword(InstallParameters.REPLICATIONUSERPASSWORD.getParameterValue());
        // Uppercased so the catalog query, the CHKOBJ commands and the placeholders all use one
        // spelling.
        metabaseLibrary = InstallParameters.METABASE.getParameterValue().toUpperCase();
        installLibrary  = InstallParameters.INSTALLLIB.getParameterValue().toUpperCase();
       

	}
	
	private boolean isMetabaseLibraryPresent() throws OmniExceptions {
		// Example: library RPLIB gives "CHKOBJ OBJ(QSYS/RPLIB) OBJTYPE(*LIB)".
		String mbExistsEmd = "chkobj obj(QSYS/"+ metabaseLibrary +") objtype(*LIB)";
		// Both commands must succeed. Because of &&, CHKOBJ is skipped when CHGCURLIB fails, and a
		// success leaves the library as the job's current library.
		return isIBMiCommand2CheckObjectExists("chgcurlib " + metabaseLibrary) && isIBMiCommand2CheckObjectExists(mbExistsEmd.toUpperCase()); 		 
	}

	private boolean isJournal4MBLibraryPresent() throws OmniExceptions {
		// Looks for the QSQJRN journal object in the metabase library.
		return isIBMiCommand2CheckObjectExists("chkobj obj("+ metabaseLibrary +"/QSQJRN) objtype(*JRN)");
	}

	private boolean isTrans_HWN_ObjectPresent() throws OmniExceptions {
		// Looks for the trans_hwm file, which setupInstallScripts takes as the sign of an
		// installed metabase.
		return isIBMiCommand2CheckObjectExists("chkobj obj("+ metabaseLibrary +"/trans_hwm) objtype(*FILE)");
	}
	
	private boolean isRp_Info_ObjectPresent() throws OmniExceptions {
		// Guards isChangeSelectorRunning, so the rp_info count query only runs when the file
		// exists.
		return isIBMiCommand2CheckObjectExists("chkobj obj("+ metabaseLibrary +"/rp_info) objtype(*FILE)");
	}

	/**
	 * Runs the given command on the host; the object is taken to exist unless the command fails.
	 */
	private  boolean isIBMiCommand2CheckObjectExists(String chkobjcmd) throws OmniExceptions {
		
		// Starts as true, so a null executor reports the object as present without running the
		// command.
		boolean objectExists = true;
		
		OmniExceptions  exp = null;
		try { 
				if(i5CmdExecutor != null)
					this.i5CmdExecutor.executeDirect(chkobjcmd);
			} catch (IBMiCmdExecException e) {
				// Any command failure counts as "not found". No message ID is inspected.
				objectExists = false;
			} catch (InterruptedException e) {
				
					// An interruption is not read as a missing object. It is rethrown as
					// OmniExceptions after the try block.
					exp = new OmniExceptions("Cannot check if the object exists: " + e.getMessage());
			}
		if( exp != null)
			throw exp;
		
		return objectExists;
	}

	/**
	 * Reads the optional iASP group and then sets iASP, RDB, installLibrary and, when an iASP is
	 * present, installInSysBas from the InstallParameters values.
	 */
	private void readIASPParameter(OmniMessage msg, EnumSet<InstallParameters> iASP_InstallMetabase) {
		
		for (InstallParameters i5NewInstallParam : iASP_InstallMetabase ) {
			try {
				// If readParameters throws for a missing argument, the error is swallowed.
				// Parameters it set before the failure keep the values just read, and later ones
				// keep their earlier values.
				readParameters(msg, iASP_InstallMetabase);
			} catch (OmniExceptions exceptions) {
				//The iASP parameters are optional.
			}
		}
		iASP        =  InstallParameters.IASP.getParameterValue().toUpperCase();
        RDB         =  InstallParameters.RDB.getParameterValue().toUpperCase();
        installLibrary  = InstallParameters.INSTALLLIB.getParameterValue().toUpperCase();
        
        //Check of user want to install in sysbas of a pool
        if (!iASP.isEmpty()) {
        	// The force flag only counts when an iASP is given. Empty means false, and otherwise
        	// Boolean.valueOf on the trimmed text is true only for "true" in any letter case.
        	installInSysBas = (InstallParameters.FORCEINSTALLINSYSBAS.getParameterValue().isEmpty()) ? false :  Boolean.valueOf(InstallParameters.FORCEINSTALLINSYSBAS.getParameterValue().trim());
        }
        
        // Without an RDB name, the iASP name is used.
        if(RDB.isEmpty())
        	RDB = iASP;
	}
	

	
}
