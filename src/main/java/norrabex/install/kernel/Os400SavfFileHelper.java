/*
 * Restores the objects in a save file, shipped as a stream file, into a library the caller names.
 * processSavfFile fills the key map of a fresh CommandParserAndExecutor and then runs five CL
 * templates in order. It drops and recreates the library, creates an empty save file in it, copies
 * the stream bytes into that save file, and restores every object from it.
 */
package norrabex.install.kernel;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;

/**
 * 
 * Use DLTLIB and CRTLIB to recreate the target library.
 * Use CRTSAVF to create the save file.
 * Use CPYFRMSTMF to copy the stream file into the save file.
 * Use RSTOBJ to restore the objects from the save file.
 *
 */
public class Os400SavfFileHelper
{
    // command processor commands
    private static final String DLTLIB_CMD = 
        "DLTLIB LIB(`COMMAND_LIBRARY`)";
    
    private static final String CRTLIB_CMD = 
        "CRTLIB LIB(`COMMAND_LIBRARY`)";
    
    private static final String CRTSAVFFILE_CMD = 
        "CRTSAVF FILE(`COMMAND_LIBRARY`/`SAVF_FILE`)";

    /**
     * SAVLIB(ARC1INST) must match the library the objects were originally saved from. RSTLIB then
     * redirects them into COMMAND_LIBRARY.
     */
    private static final String RSTSAVFFILE_CMD = 
        "RSTOBJ OBJ(*ALL) RSTLIB(`COMMAND_LIBRARY`) DEV(*SAVF) " +
        "SAVF(`COMMAND_LIBRARY`/`SAVF_FILE`) SAVLIB(ARC1INST) ";

    /**
     * A save file has no members, so the path ends at the .FILE object. *ADD writes into the empty
     * save file created just before.
     */
    private static final String CPYSAVFFILE_CMD = 
        "CPYFRMSTMF FROMSTMF('`SOURCEFILE`') TOMBR('/QSYS.LIB/`COMMAND_LIBRARY`.LIB/`OBJNAME`.FILE') MBROPT(*ADD)";

    /**
     * Restore the save file into the given library.
     * @param a_savfFile - source file
     * @param a_commandExecutor - command executor
     * @param a_sLibraryName - library to restore into
     * @throws InstallException - for install exception
     */
    public void processSavfFile(InstallationFile a_savfFile, 
                                CommandExecutorIF a_commandExecutor, String a_sLibraryName) 
    throws InstallException
    {
        InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
        InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();      
        CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(a_commandExecutor);
        // The save file and the copy target share the target file name, so CRTSAVF and CPYFRMSTMF
        // address the same object.
        cmdParseAndExec.addSingleKeyValueToMap("SAVF_FILE", a_savfFile.getTargetFileName());
        cmdParseAndExec.addSingleKeyValueToMap("OBJNAME", a_savfFile.getTargetFileName());
        cmdParseAndExec.addSingleKeyValueToMap("COMMAND_LIBRARY", a_sLibraryName);
        cmdParseAndExec.addSingleKeyValueToMap("SOURCEFILE",a_savfFile.getSourceFileFullName(sFileSeparator));
               
        // DLTLIB removes everything in a_sLibraryName before CRTLIB makes it again empty. The
        // caller's library must hold nothing else that is still needed.
        cmdParseAndExec.parseAndRunCommand(DLTLIB_CMD);
        cmdParseAndExec.parseAndRunCommand(CRTLIB_CMD);
        cmdParseAndExec.parseAndRunCommand(CRTSAVFFILE_CMD);
        cmdParseAndExec.parseAndRunCommand(CPYSAVFFILE_CMD);
        cmdParseAndExec.parseAndRunCommand(RSTSAVFFILE_CMD);
    }
}
