/*
 * Builds a text job script for the Teradata TPT utility that applies one table's change data, or
 * deletes all of its rows, by writing job sections to a file one after another. getInstance hands
 * out one cached factory per server/request pair. createScript and createDeleteScript open the
 * file named by a new TptScript and call a fixed sequence of section writers. Each writer logs its
 * own IOException and returns false, which makes the create method close the file and return
 * early. Every piece of text goes through writeToScript or writeToScriptWithNL, which share
 * m_nCurrentLineLength to keep lines within MAX_LINE_LENGTH. writeInputSchema fills
 * m_arrInputFields, which the statement writers later read, so it must run before them.
 */
package norrabex.oe.applier.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.dataflow.RepRequest;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.load.TeradataControlField;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

//-----------------------------------------------------------
// This is class will produce a script that can be passed
// to the Teradata TPT(Parallel Transport) utility to load
// data to a target table.
//-----------------------------------------------------------

public class TptScriptFactory {

    /**
     * Source of the localized log message texts used by every error and info log call below.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Shared logger; each write failure is reported here, because the create methods hand back the
     * script object whether or not writing succeeded.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TptScriptFactory.class);

    // Implement as a multiton. Keep a list of multiple instances
    public static List<TptScriptFactory> m_scriptFactories = null;
    /**
     * Number of factories in m_scriptFactories. getInstance increments it on every add and uses it
     * as its loop bound, so it must stay equal to the list size.
     */
    public static int m_nFactoryCount = 0;

    /**
     * Together with m_request this is the key getInstance matches on. It also supplies the server
     * id, server name and replication user written into the script.
     */
    OmniServer m_server;
    /**
     * Its request number selects the per-request settings for the temp database and the load
     * delimiter.
     */
    RepRequest m_request;

    /**
     * File currently being written; its name is used in the error messages of the section writers.
     */
    File m_scriptFile;

    /**
     * Open writer for the current script. openScriptFile only opens a new one when this is null,
     * so both create methods clear it first.
     */
    FileWriter m_scriptWriter;

    /**
     * Target columns in script order, built by writeInputSchema. The insert, delete and update
     * writers index it, and the position of a column here fixes its IN_F number.
     */
    private TeradataControlField[] m_arrInputFields = null;
    /**
     * Number of the schema field that carries the row's operation code; writeInputSchema sets it
     * to 1, so the op code is always IN_F1.
     */
    private int m_nOpField = 1;

    /**
     * Delimiter written as the reader's TextDelimiter, re-read from properties on each
     * createScript call and defaulting to a comma.
     */
    private String m_sTPTDelimiter;

    /**
     * Longest run of characters the writers put on one script line; a single piece longer than
     * this is rejected and logged.
     */
    private static final int MAX_LINE_LENGTH              = 250;
    /**
     * Table names longer than this get a generated alternate name as the base for their log, work
     * and error table names.
     */
    private static final int MAX_USEABLE_TABLENAME_LENGTH = 27;

    /**
     * Hash of the model name, built once in the constructor and placed in every alternate name.
     */
    String m_sModelHash;

    /**
     * Characters written since the last newline. writeToScript adds to it and writeToScriptWithNL
     * resets it to 0, which is how the two decide when to wrap.
     */
    private int m_nCurrentLineLength = 0;

    /**
     * Session count used when the configured maximum is zero or negative.
     */
    private static final int DEFAULT_MAX_SESSIONS = 4;

    /**
     * Temp database setting for this server and request; getErrorSchema turns it into the schema
     * that holds the error tables.
     */
    private String m_sTempDatabase;

    /**
     * Metabase schema, used for error tables when the temp database setting is "0".
     */
    private String m_metabaseSchema;

    /**
     * Reads the model hash, temp database setting and metabase schema once, so every script this
     * factory later writes reuses these values even if the settings change.
     */
    public TptScriptFactory(OmniServer server, RepRequest request) {
        m_server = server;
        m_request = request;

        String sModelName = OmniMetaData.getInstance().getModelName();
        m_sModelHash = StringUtil.hashCode(sModelName);

        ComponentProperties hostProps = ComponentProperties.getInstance();
        m_sTempDatabase =
            hostProps.getTeradataTempDatabase(server.getServerId(),
                                              request.getRequestNumber());

        m_metabaseSchema = server.getMetabaseInfo().getSchema();
    }

    /**
    *
    * @purpose get the script factory for a server/request pair, creating it on first use.
    * @param server (server sending data)
    * @param request (Replication request being loaded)   
    * @return TptScriptFactory
    */
   public static synchronized TptScriptFactory getInstance(OmniServer server, RepRequest request) {

       /* 
        * Only get one reference for the server/request
        */
       if(m_scriptFactories != null){
           // Linear search over all cached factories; the list only grows, so the first factory
           // made for a pair is returned on every later call.
           for(int i=0; i < m_nFactoryCount; i++){
               TptScriptFactory factory =
                   m_scriptFactories.get(i);

               // Both request and server must be equal by their equals methods; a match on only
               // one of them creates a new factory.
               if (factory.m_request.equals(request) &&
                   factory.m_server.equals(server)){
                   return factory;
               }
           }
       }
       /* 
        * Create the factory for the server/request pair
        */
       TptScriptFactory scriptFactory =
           new TptScriptFactory(server,request);
       /* 
        * Save the reference in the local list.
        */
       if (m_scriptFactories == null) {
           // The list is created lazily on the first factory.
           m_scriptFactories =
               new ArrayList<TptScriptFactory>();
       }
       m_scriptFactories.add(scriptFactory);
       // Kept in step with the list size, since the search above loops to this count.
       m_nFactoryCount++;

       return scriptFactory;
   }

    /**
     * Writes the change-apply script: job header, input schema, reader, update and DDL operators,
     * a step that drops old error tables, then a step that applies the rows. Each section is
     * written only if the one before it succeeded; on the first failure the file is closed and the
     * same TptScript is returned, so failures show only in the log.
     */
    public TptScript createScript(CSVTargetFileProperties table) {

        // Built with false here and true in createDeleteScript; it supplies the file name used for
        // opening, logging and closing.
        TptScript script = new TptScript(table,false);

        // Open the file for writing
        m_scriptWriter = null;

        // A new file starts on an empty line, so the wrap counter must not carry over from the
        // previous script.
        m_nCurrentLineLength = 0;

        // The delimiter is looked up for this server and request, passing 0 as the last argument.
        m_sTPTDelimiter =
            ComponentProperties.getInstance().getTeradataLoadDelimiter(m_server.getServerId(),
                                                                       m_request.getRequestNumber(),
                                                                       0);
        // No configured delimiter falls back to a comma.
        if(m_sTPTDelimiter == null){
            m_sTPTDelimiter = ",";
        }

        Object []args ={script.getFileName()};

        LOG.logInfo(omniMessages.frsCreatingScript(args));

        // If opening fails the writer stays null, so the closeScriptFile call below only logs that
        // no script was created.
        if(!openScriptFile(script.getFileName())){
            closeScriptFile(script.getFileName());
            return script;
        }

        if(!writeHeader(table.getTableName())){
            closeScriptFile(script.getFileName());
            return script;
        }

        // Must come before the insert and delete writers, which read the fields this builds.
        if(!writeInputSchema(table)){
            closeScriptFile(script.getFileName());
            return script;
        }

        if(!writeProducerDefinition(table)){
            closeScriptFile(script.getFileName());
            return script;
        }

        // false leaves out the DeleteTask attribute that the delete script adds.
        if(!writeUpdateDefinition(table,false)){
            closeScriptFile(script.getFileName());
            return script;
        }

        // The DDL operator is defined here because the DROP_ERROR_TABLES step below applies
        // statements to it.
        if(!writeDdlDefinition(table)){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        // Error, work and log tables from an earlier run are dropped in their own step before the
        // update step.
        if(!writeBeginStep("DROP_ERROR_TABLES")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeDropErrorTables(table)){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeEndStep("DROP_ERROR_TABLES")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeBeginStep("UPDATE_TABLE")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        // With journal mapping every row becomes one unconditional INSERT. Otherwise the op code
        // in IN_F1 picks an INSERT or DELETE branch of a CASE that writeEnd closes.
        if(table.hasJournalMapping()){
            
             if(!writeJTMInsertStatement(table)){
                 closeScriptFile(script.getFileName());
                 return script;
             }
        }else{

            if(!writeInsertStatement(table)){
                closeScriptFile(script.getFileName());
                return script;
            }

            if(!writeDeleteStatement(table)){
                closeScriptFile(script.getFileName());
                return script;
            }

            if(!writeEnd()){
                closeScriptFile(script.getFileName());
                return script;
            }
        }
        
        // Both branches end here with the target operator and the reader source of the APPLY.
        if(!writeSelectStatement()){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeEndStep("UPDATE_TABLE")){
            closeScriptFile(script.getFileName());
            return script;
        }
            

        // Closing the writer flushes the finished script to disk.
        closeScriptFile(script.getFileName());

        return script;
    }

    /**
     * Writes a script that removes every row of the target table. It has no input schema or reader
     * operator: it defines the update operator with DeleteTask, drops the old error tables, then
     * applies one DELETE with no WHERE clause.
     */
    public TptScript createDeleteScript(CSVTargetFileProperties table) {

        // true here, where createScript passes false; the TptScript supplies the file name.
        TptScript script = new TptScript(table,true);

        // Open the file for writing
        m_scriptWriter = null;

        m_nCurrentLineLength = 0;

        Object []args ={script.getFileName()};

        LOG.logInfo(omniMessages.frsCreatingScript(args));

        if(!openScriptFile(script.getFileName())){
            closeScriptFile(script.getFileName());
            return script;
        }

        if(!writeHeader(table.getTableName())){
            closeScriptFile(script.getFileName());
            return script;
        }

        // true adds the DeleteTask attribute to the update operator.
        if(!writeUpdateDefinition(table,true)){
            closeScriptFile(script.getFileName());
            return script;
        }

        if(!writeDdlDefinition(table)){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeBeginStep("DROP_ERROR_TABLES")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeDropErrorTables(table)){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeEndStep("DROP_ERROR_TABLES")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeBeginStep("UPDATE_TABLE")){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        // This writer emits its own TO OPERATOR clause, so writeSelectStatement is not used in
        // this script.
        if(!writeDeleteAllStatement(table)){
            closeScriptFile(script.getFileName());
            return script;
        }
        
        if(!writeEndStep("UPDATE_TABLE")){
            closeScriptFile(script.getFileName());
            return script;
        }
            

        closeScriptFile(script.getFileName());

        return script;
    }

    /**
     * Appends text without ending the line and returns false only for a piece longer than
     * MAX_LINE_LENGTH. Example: with 240 characters on the line, a 15-character piece gives 255 >
     * 250, so it goes on a new line and the counter becomes 15. The section writers ignore this
     * return value and watch only for IOException.
     */
    private boolean writeToScript(String sText) throws IOException{

        boolean bItFits = true;

        if(sText == null){
            LOG.logInfo(" text was null when creating TPT script ");
        }

        if(m_scriptWriter == null){
            LOG.logInfo(" File writer was null when creating TPT script ");
        }

        // Check the length of the text, does it exceed the max line length?
        int nTextlen = sText.length();
        // A piece of exactly 250 characters is still accepted; only longer ones are refused.
        if(nTextlen > MAX_LINE_LENGTH){
            //
            // The text cannot be wrapped onto a single new line
            // when it is longer than the max line length, so error.
            //
            Object []args =
                {sText};

            LOG.logError(omniMessages.frsTextTooLong(args));
            return false;
        }

        // If the text will exceed the max line length
        // then put the text to the next line
        if((m_nCurrentLineLength + nTextlen) > MAX_LINE_LENGTH){
            // Write to a new line
            m_scriptWriter.write("\n"+sText);
            // The new line holds just this text, so its length becomes the counter.
            m_nCurrentLineLength = nTextlen;
        }else{
            // Write to the current line
            m_scriptWriter.write(sText);
            // Text that fits stays on the current line and adds to the running length.
            m_nCurrentLineLength += nTextlen;
        }


        // Still true here; false comes only from the early return above.
        return bItFits;
    }

    /**
     * Like writeToScript but ends the text with a newline, so the counter is reset to 0 in both
     * branches. Example: with 245 characters on the line and a 10-character piece, it writes a
     * newline, the piece and another newline.
     */
    private boolean writeToScriptWithNL(String sText) throws IOException{

        boolean bItFits = true;

        if(sText == null){
            LOG.logInfo(" text was null when creating TPT script ");
        }

        if(m_scriptWriter == null){
            LOG.logInfo(" File writer was null when creating TPT script ");
        }

        // Check the length of the text, does it exceed the max line length?
        int nTextlen = sText.length();
        if(nTextlen > MAX_LINE_LENGTH){
            //
            // The text cannot be wrapped onto a single new line
            // when it is longer than the max line length, so error.
            //
            Object []args =
                {sText};

            LOG.logError(omniMessages.frsTextTooLong(args));
            return false;
        }

        // If the text will exceed the max line length
        // then put the text to the next line
        if((m_nCurrentLineLength + nTextlen) > MAX_LINE_LENGTH){
            // Write to a new line
            m_scriptWriter.write("\n"+sText+"\n");
            // The trailing newline means the next piece starts on an empty line.
            m_nCurrentLineLength = 0;
        }else{
            // Write to the current line
            m_scriptWriter.write(sText+"\n");
            m_nCurrentLineLength = 0;
        }


        return bItFits;
    }

    /**
     * Opens a writer for the named file only when none is open. It returns false after logging any
     * IOException, which leaves the writer null.
     */
    private boolean openScriptFile(String sScriptFileName){

        boolean success = true;

        try{
            if(m_scriptWriter == null){
                // Open the script file for writing
                m_scriptFile = new File(sScriptFileName);
    
                // FileWriter on a File replaces any existing content, so rerunning a create method
                // rewrites the script from scratch.
                m_scriptWriter = new FileWriter(m_scriptFile);
            }            
        }catch(IOException except){
            success = false;

            Object []args = {sScriptFileName,except.getMessage()};

            LOG.logError(omniMessages.frsScriptFailedToOpen(args));
        }

        return success;
    }

    /**
     * Closes the current writer. A null writer is only logged as a script that was never created
     * and still returns true; false comes only from an IOException on close.
     */
    private boolean closeScriptFile(String sFileName){

        boolean success = true;

        try{
            if(m_scriptWriter == null){
                Object []args = {sFileName};
    
                LOG.logError(omniMessages.frsScriptNotCreated(args));
            }else{
                m_scriptWriter.close();                
            }
        }catch(IOException except){
            success = false;

            Object []args = {sFileName,except.getMessage()};

            LOG.logError(omniMessages.frsScriptFailedToClose(args));
        }

        return success;
    }
    /**
     * Opens the job. Dots in the table name become underscores in the job name, so "SALES.ORDERS"
     * gives "SALES_ORDERS_TPT_JOB".
     */
    private boolean writeHeader(String sTableName){

        boolean success = true;

        try{
            // DEFINE JOB Job1
            // DESCRIPTION 'Loading Teradata table'
            // (
            writeToScriptWithNL("DEFINE JOB "+ sTableName.replace('.','_') + "_TPT_JOB");
            // The description keeps the table name as given, dots included.
            writeToScriptWithNL("DESCRIPTION 'Loading changes for table "+ sTableName + "'" );
            // Opens the job body that holds all operator definitions and steps.
            writeToScriptWithNL("(");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptHeaderFailed(args));
        }

        return success;
    }

    /**
     * Defines the input record layout. IN_F1 is the op code, IN_F2 to IN_F(n+1) hold the n column
     * values, and without journal mapping IN_F(n+2) to IN_F(2n+1) hold a second copy of the
     * columns. With n = 3 that is IN_F1, IN_F2-IN_F4 and IN_F5-IN_F7.
     */
    private boolean writeInputSchema(CSVTargetFileProperties table){

        boolean success = true;

        // The target map is fetched with an empty string argument; the result fixes column order
        // for every statement writer.
        m_arrInputFields = TeradataControlField.constructTptFields(table.getTgtTableMap(""));

        // Every field is at least as wide as the null-string marker, so the marker fits in any
        // column.
        int nMinlength = table.getNullStringValue().length();

        try{
            // Example row:
            //
            // DEFINE SCHEMA Employee_Profile_Schema
            // (
            //   Employee_No     VARCHAR(11),
            //   Last_Name       VARCHAR(20),
            //   First_Name      VARCHAR(12),
            //   Soc_Sec_No      VARCHAR(9),
            //   Salary          VARCHAR(11),
            //   Dept_No         VARCHAR(6),
            //   State           VARCHAR(2),
            //   Birthdate       VARCHAR(10)
            // );
            writeToScriptWithNL("DEFINE SCHEMA " + table.getTableName().replace('.','_') + "_LOAD_SCHEMA");
            writeToScriptWithNL("(");

            // Write fields that are to be processed into the TPT script
            // as input fields
            m_nOpField = 1;
            // For the op code
            writeToScriptWithNL("IN_F"+m_nOpField+"   VARCHAR(1),");
            
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                // Offset by 2 because field numbers start at 1 and IN_F1 is the op code.
                int j = ii+2;

                writeToScript("IN_F"+j+"   VARCHAR(");
                // get the length + 2 (1 for quoting char and 1 + length for empty string)
                TeradataControlField column = m_arrInputFields[ii];
                // Precision plus 2. A precision of 10 gives VARCHAR(12); with a 15-character null
                // string the width is raised to 15.
                int length = column.getFldPrecision()+2;
                // if the NullString is in the string then we need to increase the size
                
                if(length < nMinlength){
                    length = nMinlength;
                }
                
                // With journal mapping no second group follows, so the last field ends without a
                // comma; otherwise every field in this first group keeps its comma.
                if((table.hasJournalMapping()) &&
                   (ii == (m_arrInputFields.length - 1))){
                    // Last field of a JTM script, no trailing comma
                    writeToScriptWithNL(length + ")");
                }else{
                    
                    writeToScriptWithNL(length + "),");
                }

            }
            // We need a second table for the column values if not using the JTM
            if(!table.hasJournalMapping()){
                for(int ii = 0;ii < m_arrInputFields.length;ii++){

                    // The second group continues numbering after the first, so with n = 3 the
                    // first column's copy is IN_F5.
                    int j = ii+2+m_arrInputFields.length;

                    writeToScript("IN_F"+j+"   VARCHAR(");
                    // get the length + 2 (1 for quoting char and 1 + length for empty string)
                    TeradataControlField column = m_arrInputFields[ii];
                    int length = column.getFldPrecision()+2;
                    // if the NullString is in the string then we need to increase the size
                    
                    if(length < nMinlength){
                        length = nMinlength;
                    }
                    
                    // Only the last field of the second group drops the trailing comma, because it
                    // ends the schema.
                    if(ii < (m_arrInputFields.length - 1)){
                        writeToScriptWithNL(length + "),");
                    }else{
                        writeToScriptWithNL(length + ")");
                    }  
                }
            }

            // Closes the schema with an extra blank line after it.
            writeToScriptWithNL(");\n");

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptInputSchFailed(args));
        }

        return success;
    }

    /**
     * Defines the data connector that reads delimited rows using the schema above. The private log
     * name comes from getAlternateName, so it carries the model hash, server id and table id.
     */
    private boolean writeProducerDefinition(CSVTargetFileProperties table){

        boolean success = true;

        String sReaderLogName = getAlternateName(table);

        try{
            //DEFINE OPERATOR CHANGE_DATA_FILE_READER
            //TYPE DATACONNECTOR PRODUCER
            //SCHEMA Employee_Profile_Schema
            //ATTRIBUTES
            //(
            //     VARCHAR PrivateLogName = 'employee_logfile0'
            //     VARCHAR FileName = 'employee.data'
            //     VARCHAR Format = 'Delimited'
            //     VARCHAR OpenMode = 'Read'
            //     VARCHAR TextDelimiter = '|'
            //);
            writeToScriptWithNL("DEFINE OPERATOR CHANGE_DATA_FILE_READER " );
            writeToScriptWithNL("TYPE DATACONNECTOR PRODUCER" );
            writeToScriptWithNL("SCHEMA " + table.getTableName().replace('.','_') + "_LOAD_SCHEMA");
            writeToScriptWithNL("ATTRIBUTES");
            writeToScriptWithNL("(");
            writeToScriptWithNL("VARCHAR PrivateLogName = '"+ sReaderLogName + "_reader_log',");
            // The file name is the @sourcefile job variable rather than a literal path, so the
            // data file is named when the job runs.
            writeToScriptWithNL("VARCHAR FileName = @sourcefile,");
            writeToScriptWithNL("VARCHAR Format = 'Delimited',");
            writeToScriptWithNL("VARCHAR OpenMode = 'Read',");

            // The delimiter comes from m_sTPTDelimiter, set at the start of createScript.
            writeToScriptWithNL("VARCHAR TextDelimiter = '" + m_sTPTDelimiter + "',");
            writeToScriptWithNL("VARCHAR AcceptMissingColumns = 'Yes'");

            writeToScriptWithNL(");");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptProducerFailed(args));
        }


        return success;
    }


    
    /**
     * Defines the update operator. It uses the configured session count, or 4 when that is zero or
     * negative, and names its log, work and error tables from the error schema plus either the
     * unqualified table name or, for names over 27 characters, the alternate name, followed by
     * _LG, _WK, _ET or _UV.
     */
    private boolean writeUpdateDefinition(CSVTargetFileProperties table, boolean bdelete){

        boolean success = true;

        int nmaxSessions =
            ComponentProperties.getInstance().getMaxTptSessions(table.getUserTable().getServerID());

        if(nmaxSessions <= 0)
        {
            nmaxSessions = DEFAULT_MAX_SESSIONS;
        }

        String sSchema = getErrorSchema(table);

        String sErrorTableName;
        
        // This naming rule must match writeDropErrorTables, or the drop step would target tables
        // other than the ones this operator uses.
        if(table.getTableName().length() > 
            MAX_USEABLE_TABLENAME_LENGTH){
            
            sErrorTableName = sSchema + "."+getAlternateName(table);
        }else{
            
            sErrorTableName = sSchema +"."+table.getUnqualifiedTableName();
        }

        try{

            // DEFINE OPERATOR TARGET_TABLE_UPDATER
            // TYPE UPDATE
            // SCHEMA Employee_Profile_Schema
            // ATTRIBUTES
            // (
            //     INTEGER MaxSessions = 6
            //     VARCHAR TargetTable = 'employee_profile'
            //     VARCHAR TdpId = 'mydatabase'
            //     VARCHAR UserName = 'editor'
            //     VARCHAR Userpassword = 'write_access'
            //     VARCHAR LogTable = 'employee_profile_log'
            //     VARCHAR PrivateLogName = 'employee_log'
            //     VARCHAR WorkTable = 'employee_workprofile'
            //     VARCHAR ErrorTable1 = 'employee_profile_ET'
            //     VARCHAR ErrorTable2 = 'employee_profile_UV'
            // );
            writeToScriptWithNL("DEFINE OPERATOR TARGET_TABLE_UPDATER ");
            writeToScriptWithNL("TYPE UPDATE");
            // The schema is not named here, so the same definition also serves the delete script,
            // which defines no schema of its own.
            writeToScriptWithNL("SCHEMA *");
            writeToScriptWithNL("ATTRIBUTES");
            writeToScriptWithNL("(");
            // Each attribute line ends with a comma except the last one before the closing
            // parenthesis.
            writeToScriptWithNL("INTEGER MaxSessions = "+nmaxSessions+",");
            writeToScriptWithNL("VARCHAR TargetTable = '"+ table.getUserTable().getFullyQualifiedTablename() +"',");
            writeToScriptWithNL("VARCHAR TdpId = '"+ m_server.getServerName() +"',");
            writeToScriptWithNL("VARCHAR UserName = '"+ m_server.getReplicationUser().getUserId() +"',");
            writeToScriptWithNL("VARCHAR UserPassword = '"+ m_server.getReplicationUser().getPassword() +"',");
            writeToScriptWithNL("VARCHAR LogTable = '"+ sErrorTableName + "_LG',");
            writeToScriptWithNL("VARCHAR PrivateLogName = 'update_log',");
            writeToScriptWithNL("VARCHAR WorkTable = '"+ sErrorTableName + "_WK',");
            writeToScriptWithNL("VARCHAR ErrorTable1 = '"+ sErrorTableName + "_ET',");
            // In the delete script ErrorTable2 takes a comma because DeleteTask is the last
            // attribute; otherwise ErrorTable2 is last and has none.
            if (bdelete) {
                writeToScriptWithNL("VARCHAR ErrorTable2 = '"+ sErrorTableName + "_UV',");
                writeToScriptWithNL("DeleteTask = 'Y'"); 
            }else{
                writeToScriptWithNL("VARCHAR ErrorTable2 = '"+ sErrorTableName + "_UV'");          
            }
            writeToScriptWithNL(");");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptUpdateDefFailed(args));
        }

        return success;
    }
    
    
    /**
     * Writes one unconditional INSERT for journal-mapped tables, listing each column and binding
     * it to IN_F2 onward. Columns that need it get NULLIF against the null string. Quotes around
     * that string are doubled because the whole statement sits inside a quoted string. With null
     * string NULL, a middle column becomes NULLIF(:IN_F3,''NULL''),.
     */
    private boolean writeJTMInsertStatement(CSVTargetFileProperties table){
        
        boolean success = true;

        try{
            
            //    APPLY
            //    ('INSERT INTO Employee_Profile (Employee_No, Last_Name,
            //                                    First_Name, Soc_Sec_No,
            //                                    Salary, Dept_No, State, Birthdate)
            //       VALUES (:Employee_No, :Last_Name, :First_Name, :Soc_Sec_No,
            //               :Salary, :Dept_No, :State, :Birthdate);')
            //    TO OPERATOR (TARGET_TABLE_UPDATER [1]
            //   );

            writeToScriptWithNL("APPLY");

            // Written without a newline, so the column list continues on this line and wraps only
            // when it would pass 250 characters.
            writeToScript("('INSERT INTO " + table.getUserTable().getFullyQualifiedTablename() + " (");

            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                TeradataControlField column = m_arrInputFields[ii];

                if(ii < (m_arrInputFields.length - 1)){
                    writeToScript(column.getColName() + ",");
                }else{
                    // The last column closes the list and ends the line.
                    writeToScriptWithNL(column.getColName() + ")");
                }
            }

            writeToScript("VALUES (");
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                // Skip field 1, because this is the operator code
                int j = ii+2;

                TeradataControlField column = m_arrInputFields[ii];
                
                if(ii < (m_arrInputFields.length - 1)){
                    
                    if(column.requiresNullif()){
                        writeToScript("NULLIF(");
                    }
                    
                    // For a NULLIF column the comma after the placeholder separates the NULLIF
                    // arguments, and the comma after its closing parenthesis separates values.
                    writeToScript(":IN_F"+j+",");
                    
                    if(column.requiresNullif()){
                        writeToScript("''"+table.getNullStringValue()+"''),");
                    }
                }else{
                    
                    if(column.requiresNullif()){
                        writeToScript("NULLIF(");
                    }
                    
                    writeToScript(":IN_F"+j);
                    
                    if(column.requiresNullif()){
                        writeToScript(",''"+table.getNullStringValue()+"'')");
                    }
                    
                    // Closes the VALUES list, the quoted statement and its parenthesis; the target
                    // and source clauses follow from writeSelectStatement.
                    writeToScriptWithNL(");')");
                }
            }

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptInsertStatementFailed(args));
        }

        return success;
    }

    /**
     * Writes the APPLY with a CASE whose first branch inserts when the op code is 'I' or 'A'.
     * Values bind to the first field group IN_F2 onward, with the same NULLIF wrapping as the
     * journal insert. The CASE stays open for writeDeleteStatement and writeEnd.
     */
    private boolean writeInsertStatement(CSVTargetFileProperties table){
        
        boolean success = true;

        try{

            // CASE
            //    WHEN ( IN_F1='I') THEN
            //      ('INSERT INTO Employee_Profile ( Employee_No, Last_Name,
            //                                       First_Name, Soc_Sec_No, Salary,
            //                                       Dept_No, State, Birthdate )
            //           VALUES (
            //                    :Employee_No,
            //                    :Last_Name,
            //                    :First_Name,
            //                    :Soc_Sec_No,
            //                    :Salary,
            //                    :Dept_No,
            //                    :State,
            //                    :Birthdate
            //                  );
            //      ')
            // END;

            writeToScriptWithNL("APPLY");

            writeToScriptWithNL("  CASE");

            // Uses m_nOpField so the tested field matches the op code field defined in the schema.
            writeToScriptWithNL("    WHEN ( IN_F"+m_nOpField+"='I' OR "+
                                           "IN_F"+m_nOpField+"='A') ");
            
            writeToScript("      THEN ('INSERT INTO " + table.getUserTable().getFullyQualifiedTablename() + " (");

            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                TeradataControlField column = m_arrInputFields[ii];

                if(ii < (m_arrInputFields.length - 1)){
                    writeToScript(column.getColName() + ",");
                }else{
                    writeToScriptWithNL(column.getColName() + ")");
                }
            }

            writeToScript("VALUES (");
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                // Skip field 1, because this is the operator code
                int j = ii+2;

                TeradataControlField column = m_arrInputFields[ii];
                
                if(ii < (m_arrInputFields.length - 1)){
                    
                    if(column.requiresNullif()){
                        writeToScript("NULLIF(");
                    }
                    
                    writeToScript(":IN_F"+j+",");
                    
                    if(column.requiresNullif()){
                        writeToScript("''"+table.getNullStringValue()+"''),");
                    }
                }else{
                    
                    if(column.requiresNullif()){
                        writeToScript("NULLIF(");
                    }
                    
                    writeToScript(":IN_F"+j);
                    
                    if(column.requiresNullif()){
                        writeToScript(",''"+table.getNullStringValue()+"'')");
                    }
                    
                    writeToScriptWithNL(");')");
                }
            }

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptInsertStatementFailed(args));
        }

        return success;
    }

    /**
     * Adds the CASE branch that deletes when the op code is 'D' or 'B'. The WHERE clause holds
     * only distribution key columns, bound to the first field group. With key columns at positions
     * 0 and 2, the second of them BIGINT, it writes K1=:IN_F2 AND K3=CAST(:IN_F4 AS BIGINT).
     */
    private boolean writeDeleteStatement(CSVTargetFileProperties table){

        boolean success = true;

        try{

            // WHEN (IN_F1='D') THEN
            //   ('DELETE FROM Employee_Profile
            //     WHERE Employee_No=:Employee_No AND Last_Name=:Last_Name
            //           AND First_Name=:First_Name;
            //   ')
            writeToScriptWithNL("    WHEN ( IN_F"+m_nOpField+"='D' OR "+
                                           "IN_F"+m_nOpField+"='B')");

            writeToScript("      THEN ('DELETE FROM " + table.getUserTable().getFullyQualifiedTablename() + " WHERE ");

            int nConditions = 0;

            // NOTE: Delete statement only needs the Distribution key columns in it's where clause
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                if(table.isDistKeyCol(m_arrInputFields[ii].getColName())){

                    // AND goes only before the second and later conditions.
                    if (nConditions > 0) {
                        writeToScript(" AND ");
                    }
                    nConditions++;

                    // Skip field 1, because this is the operator code
                    int j = ii+2;

                    TeradataControlField column = m_arrInputFields[ii];

                        // For bigint, we have to cast to bigint or teradata fails.
                        writeToScript(column.getColName() + "=");
                        // BIGINT columns wrap the placeholder in a cast.
                        if (column.isBigInt()) {
                            writeToScript("CAST(");
                        }
                        writeToScript(":IN_F" +j);
                        if (column.isBigInt()) {
                            writeToScript(" AS BIGINT)");
                        }
                }
            }
            // Ends the quoted DELETE; END follows from writeEnd.
            writeToScriptWithNL(";')"); 
            
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptDeleteStatementFailed(args));
        }

        return success;
    }

    /**
     * Writes a single APPLY of a DELETE with no WHERE clause, sent directly to the update
     * operator, then a closing parenthesis.
     */
    private boolean writeDeleteAllStatement(CSVTargetFileProperties table){

        boolean success = true;

        try{
            //    APPLY
            //    (
            //        'DELETE FROM Employee_Profile;'
            //    )
            //    TO OPERATOR ( TARGET_TABLE_UPDATER [1] );
            //);
            writeToScriptWithNL("APPLY");
            writeToScriptWithNL("(");
            writeToScriptWithNL("'DELETE FROM " + table.getUserTable().getFullyQualifiedTablename()+";'");
            writeToScriptWithNL(")");
            
            writeToScriptWithNL("TO OPERATOR ( TARGET_TABLE_UPDATER [1] ); ");
            
            writeToScriptWithNL(");");
            
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptUpdateStatementFailed(args));
        }

        return success;
    }
    
    
    /**
     * Writes a CASE branch for op code 'U'. SET binds each column to its first-group field and
     * WHERE matches every column against its second-group field. With n = 2: SET A=:IN_F2,B=:IN_F3
     * WHERE A=:IN_F4 AND B=:IN_F5.
     */
    private boolean writeUpdateStatement(CSVTargetFileProperties table){

        boolean success = true;

        try{

            // WHEN (IN_F1='U') THEN
            //   ('UPDATE Employee_Profile SET
            //    Last_Name=:Last_Name, First_Name=:First_Name,
            //    Soc_Sec_No=:Soc_Sec_No
            //     WHERE Employee_No=:Employee_No AND Last_Name=:Last_Name_old
            //     AND First_Name=:First_Name_old;
            // ')
            writeToScriptWithNL("    WHEN ( IN_F"+m_nOpField+"='U' )");

            writeToScriptWithNL("      THEN ('UPDATE " + table.getUserTable().getFullyQualifiedTablename() + " SET ");

            // Loop through the "new" values and write them out
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                // Skip field 1, because this is the operator code
                int j = ii+2;

                TeradataControlField column = m_arrInputFields[ii];

                if(ii < (m_arrInputFields.length - 1)){
                
                        writeToScript(column.getColName() + "=:IN_F"+j+",");
                    
                }else{
                    // The last SET column also starts the WHERE clause on the same line.
                    writeToScriptWithNL(column.getColName() + "=:IN_F"+j+" WHERE ");
                }
            }

            // Loop through the "old" values and write them out
            for(int ii = 0;ii < m_arrInputFields.length;ii++){

                // Skip field 1, because this is the operator code
                // Also need to shift over to the beginning of the second row
                int j = (m_arrInputFields.length)+ii+2;

                TeradataControlField column = m_arrInputFields[ii];

                if(ii < (m_arrInputFields.length - 1)){
                    // Second-group numbers start at n + 2, after the op code and the n new values.
                    writeToScript(column.getColName() + "=:IN_F"+j+" AND ");
                }else{
                    writeToScriptWithNL(column.getColName() + "=:IN_F"+j+";')");
                }
            }

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptUpdateStatementFailed(args));
        }

        return success;
    }
    
    /**
     * Closes the CASE opened by writeInsertStatement.
     */
    private boolean writeEnd(){

        boolean success = true;

        try{
            writeToScriptWithNL(" END ");

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptUpdateEndFailed(args));
        }

        return success;
    }

    /**
     * Writes the tail of the APPLY: rows go to one instance of the update operator and come from
     * one instance of the reader.
     */
    private boolean writeSelectStatement(){

        boolean success = true;

        try{
            // TO OPERATOR (TARGET_TABLE_UPDATER[1]
            //SELECT * FROM OPERATOR (CHANGE_DATA_FILE_READER
            //);
            writeToScriptWithNL(" TO OPERATOR (TARGET_TABLE_UPDATER[1])");
            writeToScriptWithNL(" SELECT * FROM OPERATOR (CHANGE_DATA_FILE_READER[1]);");
            // A closing parenthesis written after the APPLY tail.
            writeToScriptWithNL(");");

        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptSelectStatementFailed(args));
        }

        return success;
    }
    
    /**
     * Defines the DDL operator that runs the drop statements, logging in with the same server name
     * and replication user as the update operator. The private log name carries the alternate
     * name.
     */
    private boolean writeDdlDefinition(CSVTargetFileProperties table){

        boolean success = true;

        String sDropErrorTableLogName = getAlternateName(table);

        try{
            //DEFINE OPERATOR DROP_ERROR_TABLES
            //TYPE DDL
            //ATTRIBUTES
            //( 
            //    VARCHAR PrivateLogName = 'drop_error_tables_log', 
            //    VARCHAR TdpId = 'mydatabase', 
            //    VARCHAR UserName = 'editor', 
            //    VARCHAR UserPassword = 'write_access', 
            //    VARCHAR ErrorList = ['3807','2580']  
            //);
            writeToScriptWithNL("DEFINE OPERATOR DROP_ERROR_TABLES " );
            writeToScriptWithNL("TYPE DDL" );
            writeToScriptWithNL("ATTRIBUTES");
            writeToScriptWithNL("(");
            writeToScriptWithNL("VARCHAR PrivateLogName = '"+ sDropErrorTableLogName + "_drop_error_tables_log',");
            writeToScriptWithNL("VARCHAR TdpId = '"+ m_server.getServerName() +"',");
            writeToScriptWithNL("VARCHAR UserName = '"+ m_server.getReplicationUser().getUserId() +"',");
            writeToScriptWithNL("VARCHAR UserPassword = '"+ m_server.getReplicationUser().getPassword() +"',");
            // Passes a two-entry ErrorList array to the DDL operator.
            writeToScriptWithNL("VARCHAR ARRAY ErrorList = ['3807','2580']");
            writeToScriptWithNL(");");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptProducerFailed(args));
        }


        return success;
    }
    
    /**
     * Opens a named step; writeEndStep closes it.
     */
    private boolean writeBeginStep(String sStepName){

        boolean success = true;

        try{
            writeToScriptWithNL("STEP "+ sStepName);
            writeToScriptWithNL("(" );
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptProducerFailed(args));
        }


        return success;
    }
    
    /**
     * Closes a step and names it in a script comment so matching parentheses is easier to read.
     */
    private boolean writeEndStep(String sStepName){

        boolean success = true;

        try{
            writeToScriptWithNL("); /* end of STEP "+sStepName+" */");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptProducerFailed(args));
        }


        return success;
    }
    
    /**
     * Drops the error, work, unique-violation and log tables named as in writeUpdateDefinition,
     * then issues RELEASE MLOAD on the target table, all through the DDL operator.
     */
    private boolean writeDropErrorTables(BasicTargetTable table){

        boolean success = true;

        String sSchema = getErrorSchema(table);

        table.getTableName().replaceFirst(sSchema+".","");

        try{
            writeToScriptWithNL("APPLY");
            
            // Construct the error table. We need to use the alternate name if
            // it is longer than MAX_USEABLE_TABLENAME_LENGTH.
            String sErrorTableName;
            // Same name rule as writeUpdateDefinition; both places must change together.
            if(table.getTableName().length() > 
                MAX_USEABLE_TABLENAME_LENGTH){
                
                sErrorTableName = sSchema + "."+getAlternateName(table);
            }else{
                sErrorTableName = sSchema +"."+table.getUnqualifiedTableName();
            }

             
            writeToScriptWithNL("('DROP TABLE "+ sErrorTableName +"_ET;'),");
            writeToScriptWithNL("('DROP TABLE "+ sErrorTableName +"_WK;'),");
            writeToScriptWithNL("('DROP TABLE "+ sErrorTableName +"_UV;'),");
            writeToScriptWithNL("('DROP TABLE "+ sErrorTableName +"_LG'),");
            // RELEASE MLOAD uses the table name as getTableName returns it, not the error table
            // base name.
            writeToScriptWithNL("('RELEASE MLOAD " + table.getTableName()+ ";')");
            writeToScriptWithNL("TO OPERATOR (DROP_ERROR_TABLES);");
        }catch(IOException except){
            success = false;

            Object []args = {m_scriptFile.getName(),except.getMessage()};

            LOG.logError(omniMessages.frsScriptInsertStatementFailed(args));
        }

        return success;
    }

    /**
    *
    * @purpose Create a unique log name
    * @param table
    * @return String
    */
   private String getAlternateName(BasicTargetTable table) {

       // Joins the model hash, server id and table id. For server 3 and table 57 this gives M
       // followed by the hash, then _S3_T57.
       String sErrorTableName =
           "M"+m_sModelHash+
           "_S"+m_server.getServerId()+
           "_T"+table.getUserTable().getTableId();

       return sErrorTableName;
   }
   
   /**
    *
    * @purpose sets up the Mload error schema name
    * @param table
    * @return String
    */
   private String getErrorSchema(BasicTargetTable table){
       String sErrorTableSchema;
       
       // Null, empty or "1" puts error tables in the user table's own schema, "0" uses the
       // metabase schema, and any other value is taken as the schema name itself.
       if (m_sTempDatabase == null ||
           m_sTempDatabase.equals("1") ||
           m_sTempDatabase.equals("")) {

           // ERROR TABLES ARE AT TABLE LEVEL, 
           // USE TABLE SCHEMA
           sErrorTableSchema = table.getUserTable().getTableSchema();
       }else if (m_sTempDatabase.equals("0")) {
           
           // ERROR TABLES ARE AT REPLICATION LEVEL, 
           // USE METABASE SCHEMA
           sErrorTableSchema = m_metabaseSchema;
       }else{
           
           // ERROR TABLES ARE AT SERVER LEVEL, 
           // USE SPECIFIED TEMPORARY SCHEMA
           sErrorTableSchema = m_sTempDatabase;
       }
       
       return sErrorTableSchema;
   }
}
