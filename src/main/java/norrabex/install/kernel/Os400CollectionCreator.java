/*
 * Turns stream files into objects on an IBM i host by running CL command templates through a
 * supplied CommandExecutorIF: a library of SQL objects, a config data file, or the effects of an
 * SQL script. Each public method reads its settings from the InstallData singleton. It fills the
 * key map of a fresh CommandParserAndExecutor, then runs its templates in a fixed order. The
 * backquoted names in each template match keys put in that map, so every name a template contains
 * must be added before that template runs. The collection and SQL paths stage their files in
 * ARCH1TEMP, while copyCfg builds its file inside the install library itself.
 */
package norrabex.install.kernel;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;

/**
 * 
 * Use CRTPF to create the source file.
 * Use CPYFRMSTMF to copy the Unix version of the physical file to the source file.
 * Use RUNSQLSTM to run the file.
 * Use CHGOBJOWN to set the owner to be the login user.
 * Use CHGLIB to set the collection text to the description.
 *
 */
public class Os400CollectionCreator
{
    // collection creation
    private static final String CRTPHYFILE =
        "CRTPF FILE(`SOURCELIB`/`SOURCEFILE`) RCDLEN(80)";      

    /**
     * The 92-byte records of a source physical file hold the 12 bytes of sequence number and date
     * that every source record carries, plus 80 bytes of text. That matches the 80-byte records of
     * the SOURCEFILE file made by CRTPHYFILE.
     */
    private static final String CRTSRCFILE =
        "CRTSRCPF FILE(`SOURCELIB`/`TARGETFILE`) RCDLEN(92)";        
    
    /**
     * FMTOPT(*CVTSRC) converts the plain data records into source-file layout, which RUNSQLSTM
     * needs because it reads only source members. FROMMBR reuses the file name because CPYFRMSTMF
     * writes to a member named after its file.
     */
    private static final String COPYFILE =
        "CPYF FROMFILE(`SOURCELIB`/`SOURCEFILE`) TOFILE(`SOURCELIB`/`TARGETFILE`) " +
        "FROMMBR(`SOURCEFILE`) TOMBR(`TARGETMBR`) MBROPT(*REPLACE) FMTOPT(*CVTSRC)";      
        
    /**
     * Runs the statements in member TARGETMBR under commitment control with schema.table naming.
     * Once an error above severity 30 occurs, no further statements are processed and work done
     * under commitment control is rolled back.
     */
    private static final String RUNSQL =          
         "RUNSQLSTM SRCFILE(`SOURCELIB`/`TARGETFILE`) SRCMBR(`TARGETMBR`) COMMIT(*CS) NAMING(*SQL) ERRLVL(30)";

    /**
     * OWNER is filled from the remote user id even when commands run as root, so the library ends
     * up owned by the login user.
     */
    private static final String CHGOBJOWN =          
         "CHGOBJOWN OBJ(`INSTALL_LIBRARY`) OBJTYPE(*LIB) NEWOWN(`OWNER`)";

    /**
     * TEXT needs quotes around text with spaces and the template adds none, so the DESC value must
     * carry its own single quotes.
     */
    private static final String CHGLIB =          
        "CHGLIB LIB(`INSTALL_LIBRARY`) TEXT(`DESC`)";
        
    /**
     * Copies the stream file into the member of the source file.
     */
    private static final String CPYSTMFILE_CMD =          
        "CPYFRMSTMF FROMSTMF('`TMPUNIXSTYLEFILE`') TOMBR('/QSYS.LIB/`SOURCELIB`.LIB/`SOURCEFILE`.FILE/`SOURCEFILE`.MBR') MBROPT(*REPLACE) " +
        "ENDLINFMT(`EOL`) TABEXPN(*NO)";

    /**
     * Create the collection.
     * @param a_processfFile - source file
     * @param a_commandExecutor - command executor
     * @throws InstallException - for install exception
     */
    public void createCollection(InstallationFile a_processfFile, 
                                 CommandExecutorIF a_commandExecutor) 
    throws InstallException
    {
        // The DB2 for i library path becomes INSTALL_LIBRARY, the target of the final ownership
        // and text steps.
        String sInstallLib = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
        InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();      
        String sOwner = InstallData.getNewInstance().getHostData().getRemoteUser().getUserId();
        CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(a_commandExecutor);
        // No command in this class creates ARCH1TEMP, so that library must exist before the CRTPF
        // step runs.
        cmdParseAndExec.addSingleKeyValueToMap("TARGETLIB", "ARCH1TEMP");
        cmdParseAndExec.addSingleKeyValueToMap("SOURCELIB", "ARCH1TEMP");
        cmdParseAndExec.addSingleKeyValueToMap("SOURCEFILE", "SQLS");
        cmdParseAndExec.addSingleKeyValueToMap("TARGETFILE", "SQL");
        cmdParseAndExec.addSingleKeyValueToMap("INSTALL_LIBRARY",sInstallLib);
        cmdParseAndExec.addSingleKeyValueToMap("OWNER",sOwner);
        cmdParseAndExec.addSingleKeyValueToMap("TARGETMBR", "CRTCOL");
        cmdParseAndExec.addSingleKeyValueToMap("DESC", "'Archive1 Beta Release'");
        // *FIXED makes CPYFRMSTMF cut the stream into fixed-length records of the member's 80-byte
        // length instead of splitting at line ends.
        cmdParseAndExec.addSingleKeyValueToMap("EOL","*FIXED");
        // The stream path is built with the host's file separator so it resolves on the remote
        // side.
        cmdParseAndExec.addSingleKeyValueToMap("TMPUNIXSTYLEFILE",a_processfFile.getSourceFileFullName(sFileSeparator));
        
        // Once the keys are filled in, this reads CRTPF FILE(ARCH1TEMP/SQLS) RCDLEN(80). Each
        // later step needs the object made by the step before it, so the order cannot change.
        cmdParseAndExec.parseAndRunCommand(CRTPHYFILE);
        cmdParseAndExec.parseAndRunCommand(CRTSRCFILE);
        // Replaces member SQLS of ARCH1TEMP/SQLS with the stream contents, so a rerun does not
        // append to old text.
        cmdParseAndExec.parseAndRunCommand(CPYSTMFILE_CMD);
        cmdParseAndExec.parseAndRunCommand(COPYFILE);
        // Runs member CRTCOL of ARCH1TEMP/SQL, the converted copy just made by COPYFILE.
        cmdParseAndExec.parseAndRunCommand(RUNSQL);
        // Ownership and text are set last because the library exists only after the SQL has run.
        cmdParseAndExec.parseAndRunCommand(CHGOBJOWN);
        cmdParseAndExec.parseAndRunCommand(CHGLIB);
    }
    
    /**
     * Rename and take ownership for the collection.
     * @param a_processfFile - source file
     * @param a_commandExecutor - command executor
     * @throws InstallException - for install exception
     */
    public void renameAndOwnCollection(InstallationFile a_processfFile, 
                                       CommandExecutorIF a_commandExecutor) 
    throws InstallException
    {
        String sInstallLib = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
        InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();      
        String sOwner = InstallData.getNewInstance().getHostData().getRemoteUser().getUserId();
        CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(a_commandExecutor);
        cmdParseAndExec.addSingleKeyValueToMap("TARGETLIB", "ARCH1TEMP");
        cmdParseAndExec.addSingleKeyValueToMap("SOURCELIB", "ARCH1TEMP");
        cmdParseAndExec.addSingleKeyValueToMap("SOURCEFILE", "SQLS");
        cmdParseAndExec.addSingleKeyValueToMap("TARGETFILE", "SQL");
        cmdParseAndExec.addSingleKeyValueToMap("INSTALL_LIBRARY",sInstallLib);
        cmdParseAndExec.addSingleKeyValueToMap("OWNER",sOwner);
        cmdParseAndExec.addSingleKeyValueToMap("TARGETMBR", "CRTCOL");
        cmdParseAndExec.addSingleKeyValueToMap("DESC", "'Archive1 Beta Release'");
        cmdParseAndExec.addSingleKeyValueToMap("EOL","*FIXED");
        cmdParseAndExec.addSingleKeyValueToMap("TMPUNIXSTYLEFILE",a_processfFile.getSourceFileFullName(sFileSeparator));
        
        // These are only the last two steps of createCollection, run against a library that
        // already exists.
        cmdParseAndExec.parseAndRunCommand(CHGOBJOWN);
        cmdParseAndExec.parseAndRunCommand(CHGLIB);
    }
    
    
    /**
     * Create the cfg file.
     * @param a_cfgfFile - source file
     * @param a_commandExecutor - command executor
     * @throws InstallException - for install exception
     */
    public void copyCfg(InstallationFile a_cfgfFile, 
                        CommandExecutorIF a_commandExecutor) 
    throws InstallException
    {
        String sInstallLib = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
        InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();      
        InstallData.getNewInstance().getHostData().getRemoteUser().getUserId();
        CommandParserAndExecutor cmdParseAndExecForCfg = new CommandParserAndExecutor(a_commandExecutor);
        // SOURCELIB is the install library here, so the ARCHIVECFG file is created inside it and
        // not in a staging library.
        cmdParseAndExecForCfg.addSingleKeyValueToMap("SOURCELIB", sInstallLib);
        cmdParseAndExecForCfg.addSingleKeyValueToMap("SOURCEFILE", "ARCHIVECFG");
        cmdParseAndExecForCfg.addSingleKeyValueToMap("INSTALL_LIBRARY",sInstallLib);
        // *ALL treats CR, LF, CRLF or LFCR as a record end, so each line of the config becomes one
        // record.
        cmdParseAndExecForCfg.addSingleKeyValueToMap("EOL","*ALL");
        cmdParseAndExecForCfg.addSingleKeyValueToMap("TMPUNIXSTYLEFILE",a_cfgfFile.getSourceFileFullName(sFileSeparator));
        
        // There is no source conversion and no SQL run, so the config stays a plain data file
        // whose member is named ARCHIVECFG.
        cmdParseAndExecForCfg.parseAndRunCommand(CRTPHYFILE);
        cmdParseAndExecForCfg.parseAndRunCommand(CPYSTMFILE_CMD);
    }
    
    /**
     * Run the SQL file.
     * @param a_sqlFile - source file
     * @param a_commandExecutor - command executor
     * @throws InstallException - for install exception
     */
    public void runSqlFile(InstallationFile a_sqlFile, 
                           CommandExecutorIF a_commandExecutor) 
    throws InstallException
    {
        String sInstallLib = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
        // The application library comes from the APPLLIBRARY environment entry of the DB2 for i
        // settings.
        String sApplLib = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getEnvironment("APPLLIBRARY");
        InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();      
        InstallData.getNewInstance().getHostData().getRemoteUser().getUserId();
        CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(a_commandExecutor);
        cmdParseAndExec.addSingleKeyValueToMap("TARGETLIB", "ARCH1TEMP");
        cmdParseAndExec.addSingleKeyValueToMap("SOURCELIB", "ARCH1TEMP");
        // SQLSM, SQLM and member TPLCOL differ from createCollection's SQLS, SQL and CRTCOL, so
        // the two paths keep separate staging files in ARCH1TEMP.
        cmdParseAndExec.addSingleKeyValueToMap("SOURCEFILE", "SQLSM");
        cmdParseAndExec.addSingleKeyValueToMap("TARGETFILE", "SQLM");
        cmdParseAndExec.addSingleKeyValueToMap("INSTALL_LIBRARY",sInstallLib);
        cmdParseAndExec.addSingleKeyValueToMap("APPL_LIBRARY",sApplLib);
        cmdParseAndExec.addSingleKeyValueToMap("TARGETMBR", "TPLCOL");
        cmdParseAndExec.addSingleKeyValueToMap("EOL","*ALL");
        cmdParseAndExec.addSingleKeyValueToMap("TMPUNIXSTYLEFILE",a_sqlFile.getSourceFileFullName(sFileSeparator));
                
        // This runs the same chain as createCollection up to RUNSQL, without the ownership and
        // text steps.
        cmdParseAndExec.parseAndRunCommand(CRTPHYFILE);
        cmdParseAndExec.parseAndRunCommand(CRTSRCFILE);
        cmdParseAndExec.parseAndRunCommand(CPYSTMFILE_CMD);
        cmdParseAndExec.parseAndRunCommand(COPYFILE);
        cmdParseAndExec.parseAndRunCommand(RUNSQL);
    }    
}
