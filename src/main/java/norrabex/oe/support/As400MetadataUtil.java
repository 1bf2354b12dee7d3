/*
 * Reads IBM i member data over a JDBC connection. It runs DSPFD through QSYS2.QCMDEXC to write the
 * member list of a log file into an outfile, queries that outfile into FileMetadataInfo records,
 * and serializes the collected results to JSON with Jackson. It can also create a QTEMP alias to
 * one member, select every row of a file and write those rows as text lines into a directory it
 * creates under the listener log directory. The caller sets the connection, obtains a Statement
 * from createJdbcStatement, passes that statement to each query method and closes it with
 * closeJdbcStatement. Failures are logged and rethrown as As400MetadataException.
 */
package norrabex.oe.support;

import com.ibm.as400.access.AS400JDBCConnection;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.listener.ListenerType;
import norrabex.metadata.model.CDCFileType;
import norrabex.metadata.model.FileMetadataInfo;
import norrabex.metadata.model.FileMetadataResults;
import norrabex.msg.OmniLogger;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides methods and temporary data to support IBMi metadata functions
 * such as the creation and querying of a member list metadata file and the retrieval
 * of member file contents.
 */
public class As400MetadataUtil
{
    /**
     * Generated log messages pertaining to this class and IBMi metadata functions
     */
    private final OmniLogger LOG;

    /**
     * Database connection to the IBMi machine
     */
    private AS400JDBCConnection jdbcConnection;
    
    /**
     * Provides generic support for data binding and object deserialization from/to JSON
     */
    private final ObjectMapper objectMapper;

    /**
     * Writer buffer size used by fetchFileContents: 8 * 1024 = 8192 characters.
     */
    private static final int BUF_SIZE = 8 * 1024;
    /**
     * Joins the listener log directory and the temp folder name in
     * createTempFileLocationOnListenerHost.
     */
    private static final String UNIVERSAL_FILE_SEPARATOR = "/";
    
    /**
     * jdbcConnection starts null and is only set through setJdbcConnection, so that call has to
     * come before createJdbcStatement.
     */
    public As400MetadataUtil( OmniLogger logger ) 
    {
        this.LOG = logger;
        this.jdbcConnection = null;
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Only an AS400JDBCConnection is kept. Any other Connection, or null, fails the instanceof
     * test and is ignored, and the previous value stays.
     */
    public void setJdbcConnection( Connection jConn ) 
    {
        if (jConn instanceof AS400JDBCConnection) 
        {
            this.jdbcConnection = (AS400JDBCConnection)jConn;
        }
    }

    public Connection getJdbcConnection() 
    {
        return this.jdbcConnection;
    }
 
    /**
     * Returns null, after logging, when createStatement throws SQLException.
     * queryAS400MetadataFile, createMemberAlias and getFileContents turn a null statement into
     * As400MetadataException.
     */
    public Statement createJdbcStatement() 
    {
        Statement jdbcStatement = null;

        try {
            jdbcStatement = this.jdbcConnection.createStatement();
        }
        catch (SQLException e) {
            String eMsg = String.format("Failed to create JDBC statement while getting AS400 log metadata. Exception: %s", e);
            LOG.error(eMsg);
        }

        return jdbcStatement;
    }
    
    /**
     * A null statement and a close failure are both swallowed, so this can be called in cleanup
     * without checks.
     */
    public void closeJdbcStatement(Statement jdbcStatement) 
    {
        try {
            jdbcStatement.close();
        }
        catch (NullPointerException | SQLException e) {
        }
    }

    /**
     * Builds the change selector log file name. CSLOG with cs "5" gives CS5LOG. AS400_CFG with "5"
     * gives RPCS400_05, because cs is left-padded with zeros to at least two digits; "12" stays
     * "12". Any other type yields an empty string.
     */
    public String getLogFileName( CDCFileType type, String cs ) {

        String logFileName = "";

        switch (type) {
            case CSLOG:
                logFileName = "CS" + cs + "LOG";
                break;
            case AS400_CFG:
                logFileName = "RPCS400_" + StringUtils.leftPad(cs, 2, "0");
                break;
            default:
                logFileName = "";
                break;
        }

        return logFileName;
    }

    /**
     * Same scheme for the member list outfile: CSLOG with "5" gives CS5MTA, AS400_CFG with "5"
     * gives CSCFGMTA05, and any other type gives an empty string.
     */
    public String getCSMetadataFileName( CDCFileType type, String cs ) 
    {        
        String metaFileName = "";

        switch (type) {
            case CSLOG:
                metaFileName = "CS" + cs + "MTA";
                break;
            case AS400_CFG:
                metaFileName = "CSCFGMTA" + StringUtils.leftPad(cs, 2, "0");
                break;
            default:
                metaFileName = "";
                break;
        }

        return metaFileName;
    }

    /**
     * Creates an AS400 metadata file with the specified identifier
     * @param jdbcStatement JDBC Statement object
     * @param mbLib Metabase library on AS400 machine
     * @param logFile Change Selector log file
     * @param tempLib Temporary library location on AS400 machine
     * @param metadataFile AS400 metadata file output to create
     * @return True if file created successfully
     * @throws As400MetadataException
     */
    public boolean createAS400MetadataFile( Statement jdbcStatement, String mbLib, 
                                            String logFile, String tempLib, String metadataFile ) 
                                            throws As400MetadataException 
    {
        // The method only ever returns true; a failure leaves through the exception instead.
        boolean success = true;

        // Append library name to log/metadata file names for DSPFD call
        String fullLogFile = mbLib + '/' + logFile;
        // Both names take the library/file form DSPFD expects, e.g. MB/CS5LOG and TMP/CS5MTA.
        String fullMetadataFile = tempLib + '/' + metadataFile;

        // Member list of the log file with output to metadata file
        String cmd = "DSPFD FILE(" + fullLogFile + ") TYPE(*MBRLIST) " +
                     "OUTPUT(*OUTFILE) OUTFILE(" + fullMetadataFile + ")";
        // QCMDEXC lets the CL command run as an SQL CALL. TYPE(*MBRLIST) writes one outfile row
        // per member, and queryAS400MetadataFile later reads those rows.
        String sql = "CALL QSYS2.QCMDEXC('" + cmd  + "')";

        try {
            jdbcStatement.execute(sql);
        } 
        catch (SQLException e) {
            String eMsg = String.format("Unable to create metadata file %s for file %s. Exception: %s", 
                                        fullMetadataFile, fullLogFile, e);
            LOG.warn(eMsg, e);
            throw new As400MetadataException(eMsg);
        }

        return success;
    }

    /**
     * Queries the given AS400 metadata file and collects all fetched metadata.
     * @param jdbcStatement JDBC Statement object
     * @param metaFileName Metadata file name
     * @param tempLib Temporary IBMi library location
     * @return List of file metadata, or null if the query produced no results
     *         or invalid metadata
     * @throws As400MetadataException
     */
    public List<FileMetadataInfo> queryAS400MetadataFile( Statement jdbcStatement, String metaFileName, String tempLib ) 
                                                          throws As400MetadataException 
    {
        // Stays null when execute reports no result set. It also becomes null when the column
        // count is wrong. Callers must therefore handle null as well as an empty list.
        List<FileMetadataInfo> metadataInfo = null;

        StringBuilder sqlStmt = new StringBuilder();
        // Selects exactly the five columns that fetchAS400FileMetadataResults checks for and reads
        // by position: file, member, size, change date and change time.
        sqlStmt.append("select MLFILE, MLNAME, MLSIZE, MLCHGD, MLCHGT from ")
               .append(tempLib).append(".").append(metaFileName);

        try {
            boolean status = jdbcStatement.execute(sqlStmt.toString());

            if (status) {
                metadataInfo = fetchAS400FileMetadataResults(jdbcStatement);

                if (metadataInfo == null) {
                    LOG.error("Failure fetching results from log metadata query output file");
                }
            }
        } 
        catch (SQLException e) {
            String eMsg = String.format("Failed to query metadata file. Exception: %s", e);
            LOG.warn(eMsg, e);
            throw new As400MetadataException(eMsg);
        }
        catch (NullPointerException ex) {
            // A null statement, for example from a failed createJdbcStatement, surfaces here and
            // is converted to the checked exception.
            String eMsg = String.format("Failed to query metadata file. JDBC statement null. Exception: %s", ex);
            LOG.warn(eMsg, ex);
            throw new As400MetadataException(eMsg);
        }

        return metadataInfo;
    }

    /**
     * Iterates through the results of the executed query on the metadata file and
     * collects all of the file names, sizes, and last modified times of discovered 
     * files and members.
     * @param jdbcStatement JDBC Statement object that produced the results (including metadata)
     * @return List of collected file metadata, or null if the results do not have
     *         the expected number of columns
     * @throws SQLException
     */
    public List<FileMetadataInfo> fetchAS400FileMetadataResults( Statement jdbcStatement ) 
        throws SQLException 
    {
        List<FileMetadataInfo> metadataResultList = new ArrayList<>();

        // rs may be null; the loop is then skipped and an empty list is returned.
        ResultSet rs = jdbcStatement.getResultSet();              

        while (rs != null && rs.next()) {
            ResultSetMetaData metadata = rs.getMetaData();
                    
            // Check if invalid metadata returned
            int numCols = metadata.getColumnCount();

            // The check runs on every row, but a mismatch returns null at once, so the caller
            // never receives a partial list.
            if (numCols != 5) {
                return null;
            }

            FileMetadataInfo metadataResult = new FileMetadataInfo();

            String fileName = rs.getString(1).trim();                    // MLFILE
            String memberName = rs.getString(2).trim();                  // MLNAME
            // Both parts are trimmed of surrounding blanks and joined with an underscore, e.g.
            // CS5LOG and M001 give CS5LOG_M001.
            String fullFileName = fileName + "_" + memberName;

            metadataResult.setFileName(fullFileName);

            long fileSize = 0;

            try{
                fileSize = Long.parseLong(rs.getString(3));              // MLSIZE
            } catch(NumberFormatException e) {
                // A size that is not a plain integer, including a null value, is recorded as -1 so
                // the rest of the list is still collected.
                fileSize = -1;
            }

            metadataResult.setFileSize(fileSize);
            // The date and time texts are joined with one space. A seven-character cyymmdd date
            // therefore puts the space at index 7, and a six-character yymmdd date puts it at
            // index 6.
            String lastMod = rs.getString(4).trim() + ' ' +
                             rs.getString(5).trim();                     // MLCHGD MLCHGT
            String lastModifiedTime = normalizeIBMiLastModifiedTime(lastMod);
            
            metadataResult.setLastModifiedTime(lastModifiedTime);
            metadataResultList.add(metadataResult);
        }

        return metadataResultList;
    }

    /**
     * Parses the joined date and time, treats them as UTC and returns FileTime's ISO-8601 text. On
     * a parse failure it logs a warning and returns an empty string.
     */
    public String normalizeIBMiLastModifiedTime( String as400Time ) {
        String lastModifiedTime = "";
        // Default pattern for a six-digit date; the two-digit uu year maps into 2000-2099.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("uuMMdd HHmmss");
        LocalDateTime asDate;

        // Century digit plus year-month-day form (0 = 19xx, 1 = 20xx)
        if (as400Time.indexOf(' ') == 7) {
            // The leading century digit c becomes 19 + c, so 0 yields 19 and 1 yields 20, giving a
            // four-digit year that the second pattern reads. A non-digit gives Character.digit -1,
            // i.e. 18.
            as400Time = (19 + Character.digit(as400Time.charAt(0), 10)) + as400Time.substring(1);
            format = DateTimeFormatter.ofPattern("uuuuMMdd HHmmss");
        }

        try {
            asDate = LocalDateTime.parse(as400Time, format);
            // The parsed value has no zone, so it is pinned to UTC; FileTime.toString then renders
            // it in ISO-8601 form ending in Z.
            Instant dateInstant = asDate.toInstant(ZoneOffset.UTC);
            FileTime fileTime = FileTime.from(dateInstant);
            lastModifiedTime = fileTime.toString();

        } catch (DateTimeParseException e) {
            LOG.warn(e.getMessage(), e);
        }

        return lastModifiedTime;
    }

    /**
     * Reads the final results collected from the query output of all generated
     * IBM i metadata files and serializes it as a JSON string.
     * @param metadataResults Custom <code>FileMetadataResults</code> object containing list of discovered
     *                        AS400 file and member information
     * @return String containing JSON-formatted metadata information collected from queries
     */
    public String getFileMetadataResultsAsString( FileMetadataResults metadataResults ) {

        // Stays empty when Jackson cannot serialize the results; the error is logged, not thrown.
        String sResult = "";
        
        // Final reported data will be a JSON string
        try {
            sResult = objectMapper.writeValueAsString(metadataResults);
        } 
        catch (JsonProcessingException e) {
            LOG.error(String.format("Error serializing metadata results: %s", e.getMessage()), e);
        }

        return sResult;
    }

    /**
     * Runs, e.g., create alias QTEMP.A1 for MB.CS5LOG (M001), so that a plain select on QTEMP.A1
     * reads that one member. QTEMP belongs to the job, so the alias is visible only through this
     * same connection.
     */
    public void createMemberAlias( Statement jdbcStatement, String metabaseLib, 
                                   String member, String fileName, String aliasName ) 
                                   throws As400MetadataException 
    {
        String logName = metabaseLib + "." + fileName;
        String sql = "create alias QTEMP." + aliasName + " for " + logName + 
                     " (" + member + ")";

        LOG.debug("Executing SQL to create alias for member files during IBMi log retrieval: " + sql);

        try {
            jdbcStatement.execute(sql);
        }
        catch (NullPointerException | SQLException e) {
            String eMsg = String.format("Failed to create alias for change selector log file %s, member %s. Exception: %s", 
                                        logName, member, e);
            LOG.warn(eMsg, e);
            throw new As400MetadataException(eMsg);
        }
    }

    public void getFileContents( Statement jdbcStatement, String library, 
                                 String as400FileName, String targetFileName, 
                                 String tmpDir ) 
                                 throws As400MetadataException 
    {    
        // Selects every column of every row. fetchFileContents runs only when execute reports a
        // result set; otherwise no file is written.
        String sql = "select * from " + library + "." + as400FileName;
        boolean hasResults;
        try {
            hasResults = jdbcStatement.execute(sql);
            if (hasResults) {
                fetchFileContents(jdbcStatement, targetFileName, tmpDir);
            } 
        }
        catch (NullPointerException | SQLException | IOException e) {
            String eMsg = String.format("Unable to retrieve file from iSeries.");
            LOG.warn(eMsg, e);
            throw new As400MetadataException(eMsg);
        }
    }

    /**
     * Reads the log directory from the listener LOG setting.
     * @return Value of the listener LOG setting
     */
    public String getListenerLogDir()
    {
        // Reads the LOG entry of the listener settings from the SettingsFactory singleton; it
        // serves as the base for temporary directories.
        SettingsFactory settingsFactory = SettingsFactory.getInstance();
        SettingsEntry listenerSetting = settingsFactory.getListenerSettings()
                                                    .getSetting(ListenerType.LOG);
        return listenerSetting.getValue();    
    }

    /**
     * Creates a temporary location under the listener log directory to hold
     * log files retrieved from IBM i change selector logs
     * @param dbConnId Database Connection Id
     * @param metabaseName Metabase name
     * @param serverName Server name
     * @return Path to created directory
     * @throws As400MetadataException
     */
    public String createTempFileLocationOnListenerHost( String dbConnId, 
                                                        String metabaseName, 
                                                        String serverName) 
        throws As400MetadataException
    {
        // For example, log directory L, server S, metabase M and connection 7 give L/tmpdir_S_M_7.
        String baseDir = this.getListenerLogDir() + UNIVERSAL_FILE_SEPARATOR;
        String uniqueFolderName = "tmpdir_" + serverName + "_" + metabaseName + "_" + dbConnId;
        String tmpFolder = baseDir + uniqueFolderName;

        try {
            Path tmpDirPath = new File(tmpFolder).toPath();
            // createDirectory throws when the folder already exists or its parent is missing, so
            // repeating the call with the same ids fails until the folder is removed.
            Files.createDirectory(tmpDirPath);
        } catch (NullPointerException | UnsupportedOperationException | IOException | SecurityException e) {
            String eMsg = String.format("Unable to create temporary directory %s: %s", tmpFolder, e);
            // This failure is reported only through the exception; nothing is logged here.
            throw new As400MetadataException(eMsg);
        }
    
        return tmpFolder;
    }

    /**
     * Iterates through the results of the executed query on the member file and
     * collects the contents and stores in a temporary file
     * @param jdbcStatement JDBC Statement object that produced the results (including metadata)
     * @throws SQLException
     */
    public void fetchFileContents( Statement jdbcStatement, String tmpFileName, String tmpDir ) 
        throws SQLException, IOException 
    {    
        ResultSet rs = jdbcStatement.getResultSet();                  
  
        // FileWriter creates or overwrites the target file. Try-with-resources closes the writer
        // even when reading a row throws.
        String tmpFilePath = tmpDir + '/' + tmpFileName;

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFilePath), BUF_SIZE))
        {  
            while (rs != null && rs.next()) {

                // Append each column in row to final log file
                StringBuilder fileOutput = new StringBuilder();
                ResultSetMetaData metadata = rs.getMetaData();
                int numCols = metadata.getColumnCount();

                // Each row becomes one line: column values joined by single spaces, trimmed at
                // both ends and ended with a newline. A null column is written as the text null by
                // StringBuilder.append.
                for (int i = 1; i <= numCols; i++) {

                    // columns are 1 indexed
                    fileOutput.append(rs.getString(i));
                    fileOutput.append(" ");
                }

                String trimmedOutput = fileOutput.toString().trim();
                trimmedOutput += '\n';
                writer.write(trimmedOutput);
                // Flushing after every row puts each line in the file as soon as it is built.
                writer.flush();
            }
        } catch (IOException e) {
            String eMsg = String.format("Error while writing file contents to temporary file at temp path %s.", 
                                         tmpFilePath);
            LOG.error(eMsg, e);
            // Logged with the path and rethrown; getFileContents turns it into
            // As400MetadataException.
            throw e;
        } 
    }
}
