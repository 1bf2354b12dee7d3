package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.UserData;
import norrabex.install.metadata.InstallationFile;
import norrabex.msg.OmniLogger;

/**
 * This class contains the Unix implementation of the BootInstall
 * class.  It will first attempt to discover which type of startup daemon
 * process is used on the target system.  If one is discovered then the
 * startup script for the DataMovement component will be installed for that system.
 */
public class UNIXBootInstall extends BootInstall 
{
    
    /***************************************************************************
     		Declare the class level data
     ***************************************************************************/
    
    /** Declare the logging class. */
    private static final OmniLogger LOG = 
    	OmniLogger.getOmniLogger(UNIXBootInstall.class);

    /** The run level. */
    private int m_nRunLevel=3;
    
    /** The command executor. */
    private CommandExecutorIF m_commandHandler=null;

    /** The file handler. */
    private FileHandlerIF m_fileHandler=null;
    
    /**
     * An inner private class which contains all the information that 
     * is needed for one type of Unix boot script startup configuration:
     * <ul>
     * <li> Inittab location
     * <li> Initd directory
     * <li> Initrc directories
     * <li> Shutdown script type.
     * </ul>
     */
    private class InitType
    {
		/**
		 * One entry per supported boot layout. m_sInitRcDirs holds a MessageFormat pattern whose
		 * {0} is replaced by a run level.
		 */
		final String m_sInittabLocation;
		final String m_sInitdDir;
		final String m_sInitRcDirs;
		final int m_scriptType;
		
		InitType(String sInittabLocation, String sInitdDir, String sInitRcDirs,
			int scriptType)
    	{
	    	m_sInittabLocation = sInittabLocation;
	    	m_sInitdDir = sInitdDir;
	    	m_sInitRcDirs = sInitRcDirs;
	    	m_scriptType = scriptType;
    	}
    }
    
    /** 
     * The InitType array is an array of InitType objects created with 
     * the constructor arguments:
     * <ul>
     * <li>Inittab location
     * <li>Initd directory
     * <li>Initrc directories
     * <li>Shutdown script type.
     * </ul>
     */
    InitType[] m_initTypes = 
		{ 
			new InitType("/etc", "/etc/init.d", "/etc/rc{0}.d", 
				SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS),
			new InitType("/etc", "/etc/init.d", "/etc/init.d/rc{0}.d",
				SHUT_SCRIPTS_STARTUP_RUNLEVEL),			
			new InitType("/etc", "/sbin/init.d", "/sbin/rc{0}.d",
				SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL), 
			new InitType("/etc", "", "/etc/rc.d/rc{0}.d",
				SHUT_SCRIPTS_NOLINKS_STARTUP_RUNLEVEL)
		};
    
    //---------------------------------------------------------------------------
    /**
     * Shut down scripts will be installed as a link into all lower run levels of the
     * run level specified in the /etc/inittab initdefault as in the example below:
     * <pre>
     * 		ln -s /etc/init.d/omnilistener 
     *			/etc/rc0.d/K00omnilistener /etc/rc1.d/K00omnilistener ...
     * </pre>
     */    
    private static final int SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS = 1;
    
    //---------------------------------------------------------------------------
    /**
     * Shut down scripts will be installed as a link into the run level 
     * specified in the /etc/inittab initdefault as in the example below:
     * <pre>
     * 		ln -s /etc/init.d/omnilistener 
     *			/etc/init.d/rcN.d/K00omnilistener 
     * </pre>
     */
    private static final int SHUT_SCRIPTS_STARTUP_RUNLEVEL= 2;
    
    //---------------------------------------------------------------------------
    /**
     * Shut down scripts will be installed as a link into the run level 
     * below the run level specified in the /etc/inittab initdefault as 
	 * in the example below:
     * <pre>
     *		ln -s /sbin/init.d/omnilistener 
     *			/sbin/rcN-1.d/K00omnilistener
     * </pre>
     */
    private static final int SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL= 3;
    
    //---------------------------------------------------------------------------
    /**
     * Start up and shut down scripts will be installed as real files copied
     * into the run level directory under "/etc/rc.d" as in the example below:
     * <pre>
     *		cp -p omnilistener /etc/rc.d/rcN.d/K00omnilistener
     * </pre>
     */
    private static final int SHUT_SCRIPTS_NOLINKS_STARTUP_RUNLEVEL= 4;
    
    
    /***************************************************************************
     		Constructors, Initializers, & Finalizers
     ***************************************************************************/
    /**
     *  Constructor which will be used by the BootInstall class when a new 
     * UNIXBootInstall class is created.
     */
    UNIXBootInstall()
    {        
    }

    
    /***************************************************************************
     		Methods from BootInstall
     ***************************************************************************/
    /**
     * The Unix implementation that installs the DataMovement startup script.
     * @return  a warning message or empty string if the boot script is installed okay.
     * @throws InstallException if the boot script could not be installed
     */
    @Override
    public String installBootScript()
    	throws InstallException
    {
    	String sWarning="";
    	String rootPassword="";
        
        // The private helpers use these handlers, so they only work after this method has set
        // them.
        m_commandHandler = CommandExecutorFactory.getExecutor();
        m_fileHandler = FileHandlerFactory.getHandler();

        InstallData pInstallData = InstallData.getNewInstance();
        
        // Login as 'root' is required to copy the boot script.
        // If the password is missing or left blank, the installation is bypassed.
        UserData rootUser = pInstallData.getHostData().getRootUser();
        
        // One message covers both a missing root user and an unusable password.
        sWarning = "Boot install will be bypassed - root password not specified.";
        if (rootUser == null)
        {
        	LOG.warn(sWarning);
        	return sWarning;
        }
        	
        rootPassword = rootUser.getPassword();
        
        // "<prompt>" and "unknown" are matched ignoring case and treated like an empty password.
        if ((rootPassword == null)||
        	(rootPassword.length() == 0)||
			(rootPassword.equalsIgnoreCase("<prompt>"))||
			(rootPassword.equalsIgnoreCase("unknown")))
		{
		    LOG.warn(sWarning);
			return sWarning;
		}

        // Find out what type of Unix the host system is.  If the type is
        // can not be determined then don't install the DataMovement boot
        // scripts.
        int initType = getInitType();
        // getInitType returns -1 when no entry of m_initTypes matches the host.
        if (initType < 0)
        {                	
        	sWarning = "Init startup style not supported; bypassing boot install.";
        	LOG.warn(sWarning);
        	return sWarning;
        }
        	
        // Parse the file "inittab" to determine the default run level
        readInittab(m_initTypes[initType].m_sInittabLocation);
                    
		// Depending on whether or not an "Init.d" directory exists then the
		// installation of the DataMovement startup script will vary.
		if (m_initTypes[initType].m_sInitdDir.length() > 0)
		{
		    // An empty m_sInitdDir selects the copy-only layout, which makes no links.
		    sWarning = installUsingInitdDirectory(initType);
		}
		else
		{            	
		    sWarning = installWithoutInitdDirectory(initType);                    
		}
        return sWarning;
    }

    /***************************************************************************
     		Private Methods
     ***************************************************************************/

    //---------------------------------------------------------------------------
    /**
     * Installs the DataMovement start up script in the "init.d" directory.
     * A link will be created in the appropriate "rcX.d" directory.
     * The location of the boot script and the "rcX.d" directories are given 
     * in the given InitType parameter.
     * <p>
     *
     * @param initType	Indicates the "rcX.d" location.
     * @return  a warning message or empty string.
     */
    private String installUsingInitdDirectory(int initType) 
    	throws InstallException
    {
        String sInstallPath = InstallData.getNewInstance().getComponentData().getInstallPath();
        InstallationFile listenerFile = new InstallationFile
				("omnilistener", sInstallPath);
        String script = listenerFile.getTargetDirectoryFileFullName
				(sInstallPath,
             InstallData.getNewInstance().getHostData().getFileSeparator());
            
        String command = null;                    
        // {0} in the pattern is replaced by the run level. "/etc/rc{0}.d" with level 3 gives
        // "/etc/rc3.d".
        Object[] argRunLevel = {new Integer(m_nRunLevel)};
        String startDir = MessageFormat.format
            (m_initTypes[initType].m_sInitRcDirs, argRunLevel);                    
        String startLink = startDir + "/S99omnilistener";

        String[] shutdLink = null;
        switch (m_initTypes[initType].m_scriptType)
        {
            case SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS:
                // One kill link per level below the default. Level 3 gives links in rc0.d, rc1.d
                // and rc2.d.
                shutdLink = new String[m_nRunLevel];
                for (int levelIdx = 0; levelIdx < m_nRunLevel; levelIdx++)
                {
                	// This overwrites the shared argument, so it no longer holds the default level
                	// after the loop. startDir was already formatted above.
                	argRunLevel[0] = new Integer(levelIdx);
                	shutdLink[levelIdx] = MessageFormat.format
                    	(m_initTypes[initType].m_sInitRcDirs, argRunLevel) + "/K00omnilistener";
                }
                break;

            case SHUT_SCRIPTS_STARTUP_RUNLEVEL:
                shutdLink = new String[1];
                shutdLink[0] = MessageFormat.format
                    (m_initTypes[initType].m_sInitRcDirs, argRunLevel) + 
                    	"/K00omnilistener";
                break;

            case SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL:
                shutdLink = new String[1];
                // At level 0 the argument stays 0, and the kill link lands in the startup level's
                // own directory.
                if (m_nRunLevel > 0)
                {
                	argRunLevel[0] = new Integer(m_nRunLevel - 1);
                }
                shutdLink[0] = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel) + 
                	"/K00omnilistener";
                break;

            default:
            	LOG.error("Internal Error: Unrecognized shutdown script type");
            	throw new InstallException
					("Internal Error: Unrecognized shutdown script type.",0);
        }

        String sWarning="";
        
        // If startup script already exists, EXIT the script.
        // If this file already exists then the assumption is that the 
        // integrator is trying to reinstall the startup scripts.
        if ((m_fileHandler.doesFileExist(startLink)) ||
        	(m_fileHandler.doesFileExist( shutdLink[0])))
        {            	
        	sWarning = "The startup scripts already exist; bypassing boot install.";
		    LOG.warn(sWarning);
        	return sWarning;
        }
        
        // Script doesn't already exist; copy the boot script
        String bootScript = m_initTypes[initType].m_sInitdDir + "/omnilistener";
        command = "cp -p " + script + " " + bootScript;
        // The -p option keeps the mode of the installed script, so the copy stays executable.
        m_commandHandler.runCommand(command);
        
        // Link the boot script in the proper RC directory as well.
        command = "ln -s " + bootScript + " " + startLink;
        m_commandHandler.runCommand(command);
        // The messages are logged for information only. A failed link does not stop the loop or
        // change the result.
        LOG.info("Command result: " + m_commandHandler.getMessages());

		// Link the script in the shutdown run level(s)
		command = "";
        for (int linkIdx = 0; linkIdx < shutdLink.length; linkIdx++)
        {
        	command = "ln -s " + bootScript + " " + shutdLink[linkIdx];
        	m_commandHandler.runCommand(command);
        	LOG.info("Command result: " + m_commandHandler.getMessages());
        }
        
        // An empty string tells installBootScript that nothing needs to be reported.
        return "";
    }
    
    //---------------------------------------------------------------------------
    /**
     * Installs the DataMovement startup script.  For the types of Unix systems without an
     * "init.d" directory. Install the boot script in the prescribed place only.
     * The location of the boot script and the "rcX.d" directories are given 
     * in the given InitType parameter.
     * <p>
     *
     * @param initType	Indicates the "rcX.d" location.
     * @return  a warning message or empty string.
     */
    private String installWithoutInitdDirectory(int initType) 
    	throws InstallException
    {
        String command = null;
        String sInstallPath = InstallData.getNewInstance().getComponentData().getInstallPath();
        InstallationFile listenerFile = new InstallationFile
				("omnilistener", sInstallPath);
        String script = listenerFile.getTargetDirectoryFileFullName
				(sInstallPath,
             InstallData.getNewInstance().getHostData().getFileSeparator());            
            
        Object[] argRunLevel = {new Integer(m_nRunLevel)};
        String startDir = MessageFormat.format
            (m_initTypes[initType].m_sInitRcDirs, argRunLevel);                    
        // Without init.d, both scripts are real copies in the same run-level directory.
        String startFile = startDir + "/S99omnilistener";                    
        String shutdFile = startDir + "/K00omnilistener";                    

        // If startup scripts already exists, EXIT the script.
        // This file already exists then the assumption is that the integrator is trying 
        // to reinstall the scripts.
        String sWarning = "";
        if ((m_fileHandler.doesFileExist( startFile)) ||
        	(m_fileHandler.doesFileExist( shutdFile)))
        {            	
        	sWarning = "The startup scripts already exist; bypassing boot install.";
        	LOG.warn(sWarning);
        	return sWarning;
        }
        
        // Copy the startup and shutdown boot scripts directly.                        
        command = "cp -p " + script + " " + startFile;
        m_commandHandler.runCommand(command);
                    
        command = "cp -p " + script + " " + shutdFile;
        m_commandHandler.runCommand(command);
        	
        return "";
    }
    
    //---------------------------------------------------------------------------
    /**
     * Checks which type of Unix system the installation is currently executing on.
     * The type of the Unix system is determined by finding the "inittab" file
     * and the "init.d" and "rcX.d" directories.
     * <p>
     *
     * @return  type as int or -1 if the type of system is not supported.
     */
    private int getInitType() throws InstallException
    {
    	String sFilename = "";
    	String sDirname = "";
    	boolean bMatchFound = false;
    	int initType;
                
        // Find out what type of Unix the host system is.  If the type is
        // can not be determined then don't install the boot
        // scripts.
        for (initType = 0; initType < m_initTypes.length; initType++)
        {
        	// Detection runs before readInittab, so it probes the directory for m_nRunLevel as
        	// initialised (3, for example "/etc/rc3.d").
        	Object[] argRunLevel = {new Integer(m_nRunLevel)};                	
        	sDirname = MessageFormat.format
        	(m_initTypes[initType].m_sInitRcDirs, argRunLevel);                    

        	// The first matching entry wins, so array order matters. The first two entries share
        	// "/etc/init.d" and are told apart only by where their rc directories live.
        	if (!m_fileHandler.doesDirectoryExist(sDirname))
        	{
        		LOG.info("Directory " + sDirname + " does not exist");
        		continue;
        	}
        	
        	// If an "init.d" directory needs to be searched for then make
        	// sure the one listed for this init type exists.
        	if (m_initTypes[initType].m_sInitdDir.length() > 0)
        	{                        
        		// Entries with an empty init.d directory skip this check.
        		sDirname = m_initTypes[initType].m_sInitdDir;
        		if (!m_fileHandler.doesDirectoryExist(sDirname))
        		{
        			LOG.info("Directory " + sDirname + " does not exist");
        			continue;
        		}
        	}                    
                    
            // Next, check for "inittab"                        
        	sFilename = m_initTypes[initType].m_sInittabLocation + "/inittab";
            if (!m_fileHandler.doesFileExist(sFilename))
            {
            	LOG.info("File " + sFilename + " does not exist");
            	continue;
            }                    
            	
        	bMatchFound = true;
        	break;
        }
                
        if (!bMatchFound)
        {
        	return -1;
        }

        // After the break, initType is the index of the matched entry.
        return initType;
    }
    
    //---------------------------------------------------------------------------
    /**
     * Parses the file "inittab" and stores the default run level, which
     * determines into which "rcX.d" directories the scripts are installed.
     * When the installation is remote, the file is first fetched from the host.
     * <p>
     *
     * @param sInittabLocation	The directory containing the "inittab" file.
     * @throws InstallException if the file cannot be read or no run level is found.
     */
    private void readInittab(String sInittabLocation)
    	throws InstallException
    {
    	BufferedReader fileInittab = null;
        String line;
        boolean bOK = false;
        
        LOG.info("Reading the 'inittab' boot configuration file to get the runlevel.");
        String fullFileName = sInittabLocation + "/inittab";
        String fileName = null;

		InstallSession session = InstallSession.getInstance();
		// On a remote install the host's inittab is fetched into "inittab" in the working
		// directory and parsed there.
		if (session.isRemote())
		{
			fileName = "inittab";

			m_fileHandler.getFileFromHost(fullFileName, fileName);
        }
		else
        {
			fileName = fullFileName;
        }
		
		try
		{
			LOG.info("Opening file ("  +  fileName + ").");
			fileInittab = new BufferedReader(new FileReader(fileName));
		}
		catch(IOException except)
		{
            LOG.error("Failed to open inittab file; reason=" + 
            				except.toString(),except);
            throw new InstallException("Could not open inittab.",0);
        }

        line = null;
        do
        {
            // Read the next line in the config file that the parser is
            // currently working with.
            try
            {
                // Blank lines and lines starting with '#' are skipped. The first line that
                // parseInittab accepts ends the scan.
                line = fileInittab.readLine();
                if(line == null)
                {
                    break;
                }
                else if (line.length() == 0)
                {                    
                }
                else if (line.charAt(0) == '#')
                {                    
                }
                else
                {
                	LOG.info("INITTAB:" + line);

                    // Check to see if the line contains the default run level.
                    if(parseInittab(line) == true)
                    {
                        bOK = true;
                        break;
                    }
                }
            }
            catch(IOException except)
            {
                LOG.error("Reading inittab file; reason=" + 
                		except.toString(),except);
                throw new InstallException("Error reading inittab.",0);
            }            
        } while(line != null);

        try
        {
            fileInittab.close();
        }
        catch(IOException except)
        {
            LOG.error("Error occurred closing inittab file; reason=" + except.toString(),except);
        }
        
        // Reaching the end of the file without an accepted line is an error. It is never silently
        // treated as level 3.
        if(bOK != true)
        {
            LOG.warn("Inittab parsed but run level could not be identified.");
            throw new InstallException("Run level could not be determined.",0);
        }
    }
    
    //---------------------------------------------------------------------------
    /**
     * Parses the given line looking for the default run level entry.
     * If it is found then true is returned and the run level is stored.
     * <p>
     *
     * @param line	A line from the inittab that needs to be parsed.
     * @return  true if the line holds the default run level.
     */
    private boolean parseInittab(String line) 
    	throws InstallException
    {    	
        StringTokenizer parse = null;
        String keyword = null;
        boolean runlvlFound = false;
        String sRunLevel = "";
        
        // StringTokenizer skips empty fields, so "id:3:initdefault:" yields "id", "3",
        // "initdefault", and "si::sysinit:" yields "si", "sysinit".
        parse = new StringTokenizer(line, ":");
            
        while(parse.hasMoreTokens())
        {
            try
            {
            	keyword = parse.nextToken();
	            LOG.info("INITTAB keyword extracted=" + keyword);

	            // Check for "id", "is", "init" string in the token.  These determine the
                // start up run level.  The DataMovement startup and
                // shutdown scripts will be installed into some sub-set of directories
                // based on the level.    "id:3:initdefault:"
                if((keyword.equals("is")           == true) ||
                   (keyword.equals("id")           == true) ||
                   (keyword.equals("init")         == true))
                {
                    // On a match the next two tokens are consumed. Any token after "initdefault"
                    // is tested again as a keyword, and one that does not match returns false even
                    // though m_nRunLevel has been set.
                    runlvlFound = true;
                    
                    // Parse the runlevel from the data string.  This will be used when
                    // creating links.
                    sRunLevel = parse.nextToken();
        		    LOG.info("INITTAB runlevel extracted=" + sRunLevel);                   

                    keyword = parse.nextToken();
        		    LOG.info("INITTAB initdefault keyword expected=" + keyword);                   

                    // The runlevel should be followed by the string "initdefault"
                    // which means that the entry gives the default run level.
                    if(keyword.equals("initdefault") != true)
                    {
                        // Expected keyword not found; the run level can't be set.
                        throw new InstallException("Expected 'inittab' expected was not found.",0);
                    }

                    // parseInt accepts only a decimal integer such as "3". Other text raises
                    // NumberFormatException.
                    m_nRunLevel = Integer.parseInt(sRunLevel);
                }
                else
                { 
                	return false;
                }
            }
            catch(NoSuchElementException except)
            {
                // A keyword line with fewer than three fields ends up here.
                throw new InstallException("Error parsing inittab.",0);
            }
        }

        return true;
    }
}

//==========================================================================
