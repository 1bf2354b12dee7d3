/*
 * Represents one on-disk output file of a logical target file and writes replicated rows into it.
 * A new file's name comes from the logical file's properties plus a timestamp and sequence number.
 * For a file already on disk, those parts are read back out of its name with a regex. Rows go
 * through a buffered writer in one of three layouts: JSON, an opcode-prefixed layout for the
 * fast-rep path, or quoted CSV with a header. The call order is construct, open(), writeRow()
 * repeatedly, flush() as needed, then close(); renameFile() refuses while the file is open. A
 * character counter and the logical file's shared statistics object drive the size and row
 * rollover check.
 */
package norrabex.oe.applier.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Ordering is by logical name, timestamp and sequence number when both files belong to a logical
 * file, otherwise by abstract path.
 */
public final class PhysicalFile implements Comparable<PhysicalFile> {

    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(
            PhysicalFile.class);

    private File  m_file;               // the physical file; allows access to all path information and so on
    private String  m_sLogicalName;     // the logical file name (without path)
    /**
     * Compared with String.compareTo in compareTo, so it orders lexically rather than as a date
     * value.
     */
    private String  m_sFileTimestamp;   // formatted file timestamp
    /**
     * Stays 0 when a parsed name has a non-numeric sequence part, and is set to -1 when a scanned
     * name does not match the file name pattern at all.
     */
    private int     m_nFileSeqno;       // the file sequence number
    private boolean m_bLastFile;        // marks the last file in a sequence of files for a given file name
    /**
     * Null for files built from a bare File until setMemberLogicalFile succeeds;
     * hasReachedSizeLimit, open, renameFile and the row writers all dereference it.
     */
    private LogicalFile m_logicalFile;  // the owning logical file
    private LogicalFileStatistics m_fileStats;    // the associated file statistics used for file rollover logic

    private FileDescriptor m_fd = null; // is null, if file is not open
    private Writer  m_writer = null;    // is null, if file is not open
    /**
     * Set by every successful write and cleared by flush, so flush can return early when nothing
     * was written since the last flush.
     */
    private boolean m_bUnflushedData = false; // marker for unflushed data
    /**
     * Volatile so a flag set through setTimeLimitReached on another thread becomes visible to the
     * thread doing the writes.
     */
    private volatile boolean m_bTimeLimitExceeded = false; // flag set when the time limit is reached

    /**
     * Counts Java chars (UTF-16 units) of the text handed to the writer, not encoded bytes. With a
     * multi-byte charset the on-disk size can be larger, but the size rollover check compares
     * against this count.
     */
    private long    m_cntSizeInChars = 0L;
    private final boolean   m_bUsedForFastRep;      // tells if the file is written in fast rep format or not
    private final boolean   m_bDeleteAfterApply;    // indicates, if files should be deleted after apply or not
    private final String    m_sTPTDelimiter;        // gives customized delimiter assigned to TPT files or null

    /**
     * Builds a brand-new file for a logical file and fails if that name already exists.
     */
    static PhysicalFile createInstance(int nFileSeqno, String sTimestampFileCreated, LogicalFile logicalFile, boolean bLastFile, boolean bUsedForFastRep, String tPTDelimiter) throws FileApplyException {
        return new PhysicalFile(nFileSeqno, sTimestampFileCreated, logicalFile, bLastFile, bUsedForFastRep, tPTDelimiter);
    }
    /**
     * Reattaches to a file left by a previous run, given its bare name inside the logical file's
     * target directory.
     */
    static PhysicalFile createInstance(LogicalFile logicalFile, String sFileName) throws FileApplyException {
        return new PhysicalFile(logicalFile, sFileName);
    }
    /**
     * Wraps a file found on disk without a logical file, parsing what it can from the name.
     */
    static PhysicalFile createInstance(File file) {
        return new PhysicalFile(file);
    }

    // creates a physical file object
    private PhysicalFile(int nFileSeqno, String sTimestampFileCreated, LogicalFile logicalFile, boolean bLastFile, boolean bUsedForFastRep, String tPTDelimiter) throws FileApplyException {
        // create the file
        m_file = createFile(logicalFile.getFileProperties(), sTimestampFileCreated, nFileSeqno, false);
        // The later FileOutputStream would silently truncate an existing file, so an existing name
        // is rejected here instead.
        if (m_file.exists()) {
            Object[] args = {logicalFile.getTargetFileName(), m_file.getAbsolutePath()};
            String sMsg = omniMessages.fsOsFileExists(args);
            throw new FileApplyException(sMsg);
        }

        // remember the creation state
        m_sLogicalName    = logicalFile.getTargetFileName();
        m_sFileTimestamp  = sTimestampFileCreated;
        m_nFileSeqno      = nFileSeqno;
        m_logicalFile     = logicalFile;
        m_bLastFile       = bLastFile;
        m_fileStats       = logicalFile.getFileStatistics();
        m_bUsedForFastRep = bUsedForFastRep;
        m_bDeleteAfterApply= ComponentProperties.getInstance().getDeleteTPTSourceFiles();
        m_sTPTDelimiter   = tPTDelimiter;
    }
    /**
     * The logical name is taken from the logical file rather than from the parsed name. The file
     * is always marked as fast-rep and never as the last file.
     */
    private PhysicalFile(LogicalFile logicalFile, String sFilename) throws FileApplyException {
        // create the file
        m_file = new File(logicalFile.getFileProperties().getTargetFilePath(), sFilename);
        
        // check if the file exists
        if (!m_file.exists()) {
            String sMsg = " Could not find a file from a previous run with name "+ sFilename;
            throw new FileApplyException(sMsg);
        }
        
        // match the file name pattern
        Matcher matcher = getMatcher();
        // Group 2 supplies the timestamp and group 3 the sequence number. If the name does not
        // match, the timestamp stays null and the sequence number stays 0, and only an info line
        // is logged.
        if (matcher.matches()) {
            if (LOG.isDebugEnabled()) {
                Object[] args = {m_file.getAbsolutePath(), matcher.group(1),
                        matcher.group(2), matcher.group(3), matcher.group(4)};
                LOG.logDebug(omniMessages.fsFilenamePatternMatch(args));
            }
            // remember the found state
            m_sFileTimestamp = matcher.group(2);
            // A non-numeric group 3 leaves the sequence number at its default 0.
            try {
                //remember file sequence number
                m_nFileSeqno = Integer.parseInt(matcher.group(3));
            } catch(NumberFormatException nfe) {
                //ignore
            }
        } else {
            LOG.logInfo("did not find matching pattern for previous file " +sFilename );
        }
        
        m_sLogicalName    = logicalFile.getTargetFileName();
        m_logicalFile     = logicalFile;
        m_bLastFile       = false;
        m_fileStats       = logicalFile.getFileStatistics();
        m_bUsedForFastRep = true;
        m_bDeleteAfterApply= ComponentProperties.getInstance().getDeleteTPTSourceFiles();
        m_sTPTDelimiter   = null;
        
    }
    /**
     * Used for files found on disk that have no owning logical file yet. Every parsed part comes
     * from the regex groups: 1 is the logical name, 2 the timestamp, 3 the sequence number and 4
     * the suffix.
     */
    private PhysicalFile(File file) {
        // remember the file
        m_file = file;

        // check file name
        Matcher matcher = getMatcher();
        if (matcher.matches()) {
            if (LOG.isDebugEnabled()) {
                Object[] args = {m_file.getAbsolutePath(), matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4)};
                LOG.logDebug(omniMessages.fsFilenamePatternMatch(args));
            }

            // remember the found state
            m_sLogicalName   = matcher.group(1);
            m_sFileTimestamp = matcher.group(2);
            String sFileSeqno = matcher.group(3);
            try {
                //remember file sequence number
                m_nFileSeqno = Integer.parseInt(sFileSeqno);
            } catch(NumberFormatException nfe) {
                //ignore
            }
            m_bLastFile = CSVTargetFileProperties.getEorFileSuffix().compareTo(matcher.group(4)) != 0;
        } else {
            if (LOG.isDebugEnabled()) {
                Object[] args = {m_file.getAbsolutePath()};
                LOG.logDebug(omniMessages.fsFilenamePatternNoMatch(args));
            }
            // An unmatched name gets empty strings and -1 rather than null. Those values then flow
            // into createFile if isMemberLogicalFile is later asked about this file.
            m_sLogicalName    = "";
            m_sFileTimestamp  = "";
            m_nFileSeqno      =  -1;
            m_bLastFile       = false;
        }
        // Without a logical file and statistics, only the name accessors, compareTo, isEorFile,
        // isEmptyFile and deleteFile are usable until setMemberLogicalFile succeeds.
        m_logicalFile     = null;
        m_fileStats       = null;
        m_bUsedForFastRep = false;
        // Files found by scanning are always deleted by deleteFile, independent of the component
        // setting used by the other constructors.
        m_bDeleteAfterApply = true;
        m_sTPTDelimiter   = null;
    }

    /**
     * Absolute path of the current file object, which changes after a successful renameFile.
     */
    String getFullFileName() {
        return m_file.getAbsolutePath();
    }
    String getFilePath() {
        return m_file.getParent();
    }
    String getFileName() {
        return m_file.getName();
    }
    /**
     * For an unmatched scanned name this is the empty string.
     */
    String getTargetFileName() {
        return m_sLogicalName;
    }
    String getFileTimestamp() {
        return m_sFileTimestamp;
    }
    int getFileSeqno() {
        return m_nFileSeqno;
    }

    /**
     * Example: two files of logical file orders.csv with equal timestamps and sequence numbers 2
     * and 10 compare as 2 before 10 numerically, whatever the rendered names look like. Any
     * difference in name or timestamp falls back to comparing the full paths.
     */
    @Override
    public int compareTo(PhysicalFile oph) {
        // compare file names
        if (hasAssociationWithAnyLogicalFile() && oph.hasAssociationWithAnyLogicalFile()) {
            String sThisName = m_logicalFile.getTargetFileName();
            String sOphName  = oph.m_logicalFile.getTargetFileName();

            // compare the logical names as files so the platform's file name rules apply
            File thisTempFile = new File(sThisName);
            File ophTempFile = new File(sOphName);
            if (thisTempFile.compareTo(ophTempFile) == 0 && m_sFileTimestamp.compareTo(oph.m_sFileTimestamp) == 0) {
                return Integer.compare(m_nFileSeqno, oph.m_nFileSeqno);
            }
        }
        return m_file.compareTo(oph.m_file);
    }

    /**
     * True once a logical file was passed to a constructor or accepted by setMemberLogicalFile.
     */
    boolean hasAssociationWithAnyLogicalFile() {
        return m_logicalFile != null;
    }
    /**
     * Rebuilds the name this file would have under the candidate's properties, using this file's
     * own timestamp and sequence number. The rebuilt name is tried first as a data file, then with
     * the end-of-range suffix, so a marker file also counts as a member.
     */
    boolean isMemberLogicalFile(LogicalFile logicalFile) {
        // check if the stored file name (potentially renamed) matches the file that we would have created
        CSVTargetFileProperties fileProps = logicalFile.getFileProperties();
        File composedFile = createFile(fileProps, m_sFileTimestamp, m_nFileSeqno, false);
        if (m_file.compareTo(composedFile) == 0) {
            return true;
        } else {
            // check again with the marker suffix
            composedFile = createFile(fileProps, m_sFileTimestamp, m_nFileSeqno, true);
            return m_file.compareTo(composedFile) == 0;
        }
    }
    /**
     * Accepts the logical file only when the name check passes. On success the statistics object
     * is taken from it as well, which makes the rollover and row-count methods usable.
     */
    void setMemberLogicalFile(LogicalFile logicalFile) throws FileApplyException {
        // check if associating both objects is a potential fit
        if (isMemberLogicalFile(logicalFile)) {
            // if so - remember it
            m_logicalFile = logicalFile;
            m_fileStats   = logicalFile.getFileStatistics();
        } else {
            Object[] args = {m_file.getAbsolutePath(), logicalFile.getTargetFileName()};
            String sMsg = omniMessages.fsWrongFileNamePattern(args);
            throw new FileApplyException(sMsg);
        }
    }

    /**
     * Unlike getFileSize, this counts text still held in the writer's buffer.
     */
    long getCountCharsWritten() {
        return m_cntSizeInChars;
    }
    /**
     * Reads the length on disk, so characters still in the BufferedWriter are not included until a
     * flush.
     */
    long getFileSize() {
        return m_file.length();
    }
    /**
     * The count belongs to the shared statistics object, not to this instance, and fails for a
     * file with no logical file.
     */
    long getRowsWritten() {
        return m_fileStats.getCurrentFileRowsWritten();
    }

    /**
     * Either limit triggers rollover, and the size rule is checked first. Example: with a size
     * limit of 1000, exactly 1000 chars written already returns true because the test is <=.
     */
    boolean hasReachedSizeLimit() {
        boolean bReachedLimit = false;

        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        if (fileProps.isRolloverOnFileSize() && (fileProps.getRolloverSizeLimit() <= getCountCharsWritten())) {
            bReachedLimit = true;
        }
        else if (fileProps.isRolloverOnRowCount() && (fileProps.getRolloverRowLimit() <= m_fileStats.getCurrentFileRowsWritten())) {
            bReachedLimit = true;
        }

        return bReachedLimit;
    }

    /**
     * Only reports the flag; nothing here resets it, so once set it stays set for this instance.
     */
    boolean hasReachedTimeLimit() {
        return m_bTimeLimitExceeded;
    }

    void setTimeLimitReached() {
       m_bTimeLimitExceeded = true;
    }

    /**
     * For the last file the end-of-range marker is created and fully closed before the data file
     * itself is opened. Opening then truncates or creates the data file.
     */
    void open() throws FileApplyException {
        // create the end-of-range marker file for the last file
        if (m_bLastFile)
            createEORFile();

        // open file and get file descriptor and writer
        FileOutputStream fileOStream = openFile(m_file);
        m_fd = getFileDescriptor(m_file, fileOStream);
        m_writer = getFileWriter(fileOStream);
    }
    /**
     * Openness is judged by the writer alone; a failed flush nulls the writer, so the file then
     * reports closed.
     */
    boolean isOpen() {
        return m_writer != null;
    }

    /**
     * Picks the layout per row. JSON tables are written as JSON even when fast-rep is set.
     * Otherwise fast-rep files get opcode-prefixed records and all others get CSV. Statistics are
     * added only after the write succeeds, so a failed row is not counted.
     */
    void writeRow(FileApplierRow applierRow) throws FileApplyException {
        UserTable table = applierRow.getTargetTable().getUserTable();
        if (table.getFormat() == UserTable.FORMAT_JSON) {
            try {
                String rec = applierRow.getDataRow().toJsonString(table, DataRow.FORMAT_ADD_LF);
                m_writer.write(rec);
                m_bUnflushedData = true;
                // String length in chars, matching how the other writers count toward the size
                // limit.
                m_cntSizeInChars += rec.length();
                m_fileStats.addRowStatistics(applierRow, false);
            } catch (IOException | ApplyInterruptionException e) {
                Object[] args = {m_file.getAbsolutePath(), e.toString(),
                        "\n", applierRow.getRowDisplayString()};
                String sMsg = omniMessages.fsValuesIoError(args);
                throw new FileApplyException(sMsg);
            }
        }
        else if (m_bUsedForFastRep) {
            writeFastRepApplierRow(applierRow);
            // statistics flag depends on whether the target has a journal mapping
            CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
            // The boolean passed to the statistics is the inverse of whether the target has a
            // journal mapping.
            if (fileProps.hasJournalMapping()) {
                m_fileStats.addRowStatistics(applierRow, false);
            } else {
                m_fileStats.addRowStatistics(applierRow, true);
            }
        } else {
            // The header goes out only while the statistics show no rows for the current file, so
            // it precedes the first row.
            if (m_fileStats.getCurrentFileRowsWritten() == 0) {
                writeHeaderRow(applierRow);
            }
            writeApplierRow(applierRow);
            m_fileStats.addRowStatistics(applierRow, false);
        }
    }
    /**
     * On a failed flush, flushFile has already closed the writer. The writer is then dropped here,
     * so later writes fail, isOpen reports false, and close returns at once.
     */
    void flush() throws FileApplyException {
       // return, if no data needs to be flushed
       if (!m_bUnflushedData) {
           return;
       }

        // flush file resources
        try {
            flushFile(m_file, m_writer);
        } catch (FileApplyException e) {
            // set the writer to null to lock out any further attempt to use it
            m_writer = null;

            // pass on the original exception for handling by caller
            throw e;
        } finally {
            // remember that the file is flushed (even if an exception occurred)
            m_bUnflushedData = false;
        }
    }
    /**
     * When the writer is already null the method returns before the erase step, so bEraseFile has
     * no effect in that case.
     */
    void close(boolean bEraseFile) throws FileApplyException {
        if (m_writer == null) {
           return;
        }
        try {
            // closeFile flushes, syncs and then closes; the finally block clears the handles even
            // if one of those steps throws.
            closeFile(m_file, m_fd, m_writer);
        } finally {
            // set file descriptor and writer to null to prevent subsequent attempts
            // to do a low level and unchecked writer access
            m_fd     = null;
            m_writer = null;
        }

        // Reached only when closing did not throw, because an exception from closeFile propagates
        // past this step.
        if (bEraseFile)  {
            m_file.delete();
        }
    }

    /**
     * The info log and the alert are always issued, even when the component setting turns the
     * deletion off and the file stays on disk.
     */
    void deleteFile() {
        Object[] args = {m_file.getAbsolutePath()};
        String sMsg = omniMessages.fsDeletingFile(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
        
        // For files from createInstance(File) this is always true; otherwise it follows the TPT
        // source file setting read at construction.
        if(m_bDeleteAfterApply) {
            m_file.delete();
        }
    }

    /**
     * The new name keeps the file's current end-of-range status and reuses the logical file's
     * properties. The name clash and open-file checks come before the rename, and the stored
     * timestamp, sequence number and File change only after File.renameTo reports success.
     */
    void renameFile(String sNewTimestamp, int newFileSeqno) throws FileApplyException {
        // build the target file name
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        File renamedFile = createFile(fileProps, sNewTimestamp, newFileSeqno, isEorFile());

        // target file must not exist yet
        if (renamedFile.isFile()) {
            Object[] args = {m_file.getAbsolutePath(), renamedFile.getAbsolutePath()};
            String sMsg = omniMessages.fsFileNameAlreadyExists(args);
            throw new FileApplyException(sMsg);
        }

        // cannot rename files, when file is open
        if (isOpen()) {
            Object[] args = {m_file.getAbsolutePath(), renamedFile.getAbsolutePath()};
            String sMsg = omniMessages.fsRenameFileOpen(args);
            throw new FileApplyException(sMsg);
        }

        // attempt renaming
        if (!m_file.renameTo(renamedFile)) {
            Object[] args = {m_file.getAbsolutePath(), renamedFile.getAbsolutePath()};
            String sMsg = omniMessages.fsRenameFileFailed(args);
            throw new FileApplyException(sMsg);
        }

        // remember modifications
        m_sFileTimestamp = sNewTimestamp;
        m_nFileSeqno     = newFileSeqno;
        m_file           = renamedFile;
    }
    /**
     * Decided from the current name's suffix alone, not from the last-file flag.
     */
    boolean isEorFile() {
        String sName = m_file.getName();
        return sName.endsWith(CSVTargetFileProperties.getEorFileSuffix());
    }
    /**
     * Only bytes already on disk count, so an open file with buffered rows can still report empty.
     */
    boolean isEmptyFile() {
        LOG.logInfo(" The size of the physical file is: "+ m_file.length());
        return m_file.length() == 0L;
    }

    /**
     * The marker shares this file's timestamp and sequence number but carries the end-of-range
     * suffix. It is opened and closed with no content, so it ends up as an empty file that has
     * been synced to disk.
     */
    private void createEORFile() throws FileApplyException {
        // get end of range file name and create file
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        File fileLast = createFile(fileProps, m_sFileTimestamp, m_nFileSeqno, true);

        // open file and get file descriptor and writer
        FileOutputStream fileOStream = openFile(fileLast);
        FileDescriptor fd = getFileDescriptor(fileLast, fileOStream);
        Writer writer = getFileWriter(fileOStream);

        // close file
        closeFile(fileLast, fd, writer);
    }
    /**
     * Every name in this class is composed here. Both the new-file path and the membership and
     * rename checks therefore produce identical names for the same inputs.
     */
    private static File createFile(CSVTargetFileProperties fileProps, String sFileTimestamp, int fileSeqno, boolean bEorFile) {
        // compose the file name
        String sFilename = fileProps.buildPhysicalFilename(sFileTimestamp, fileSeqno, bEorFile);

        // build the file object
        return new File(fileProps.getTargetFilePath(), sFilename);
    }
    /**
     * FileOutputStream creates the file or truncates an existing one; a missing directory or a
     * permission problem surfaces as FileNotFoundException.
     */
    private FileOutputStream openFile(File file) throws FileApplyException {
        // open file
        if (LOG.isDebugEnabled()) LOG.logDebug(omniMessages.fileOpeningPhysFile(new Object[] {file.getPath()}));
        try {
            FileOutputStream fileOStream = new FileOutputStream(file);
            return fileOStream;
        } catch (FileNotFoundException e) {
            Object[] args = {file.getPath(), e.getMessage()};
            String sMsg = omniMessages.fsErrorOpeningFile(args);
            throw new FileApplyException(sMsg);
        }
    }
    /**
     * The descriptor is kept so closeFile can call sync on it after flushing.
     */
    private FileDescriptor getFileDescriptor(File file, FileOutputStream fileOStream) throws FileApplyException {
        // get file descriptor
        try {
            FileDescriptor fd = fileOStream.getFD();
            return fd;
        } catch (IOException e) {
            Object[] args = {file.getPath(), e.getMessage()};
            String sMsg = omniMessages.fsErrorGettingFD(args);
            throw new FileApplyException(sMsg);
        }
    }
    /**
     * Without a configured charset the platform default charset is used. The BufferedWriter holds
     * output in memory until a flush or close.
     */
    private Writer getFileWriter(FileOutputStream fileOStream) {
        // get file writer
        String sCharset = m_logicalFile.getFileProperties().getCharset();
        Writer writer;
        if (sCharset == null)
           writer = new BufferedWriter(new OutputStreamWriter(fileOStream));
        else
           writer = new BufferedWriter(new OutputStreamWriter(fileOStream, Charset.forName(sCharset)));

        return writer;
    }
    /**
     * On a flush failure the writer is closed and any error from that close is swallowed, so the
     * caller sees only the flush error.
     */
    private void flushFile(File file, Writer writer) throws FileApplyException {
        // flush output
        if (LOG.isDebugEnabled()) LOG.logDebug(omniMessages.fileFlushingPhysFile( new Object[] {file.getPath()}));
        try {
            writer.flush();
        } catch (IOException e) {
            // close stream and throw exception to caller
            try { writer.close(); } catch (IOException e1) { }

            Object[] args = {file.getPath(), e.getMessage()};
            String sMsg = omniMessages.fsErrorFlushing(args);
            throw new FileApplyException(sMsg);
        }
    }
    /**
     * FileDescriptor.sync asks the operating system to push its cached data for this file to the
     * storage device.
     */
    private void syncFile(File file, FileDescriptor fd) throws FileApplyException {
        // flush OS/FS cache
        try {
            fd.sync();
        } catch (IOException e) {
            Object[] args = {file.getPath(), e.getMessage()};
            String sMsg = omniMessages.fsErrorSystemFlushing(args);
            throw new FileApplyException(sMsg);
        }
    }
    /**
     * The flush must come before sync, because sync only covers bytes the writer has already
     * handed to the operating system; reversing them could leave buffered rows unsynced.
     */
    private void closeFile(File file, FileDescriptor fd, Writer writer) throws FileApplyException {
        // close file
        if (LOG.isDebugEnabled()) LOG.logDebug(omniMessages.fileClosingPhysFile(new Object[] {file.getPath()}));
        flushFile(file, writer);
        syncFile(file, fd);
        try { writer.close(); } catch (IOException e) {
            Object[] args = {file.getPath(), e.getMessage()};
            String sMsg = omniMessages.fsErrorClosingFile(args);
            throw new FileApplyException(sMsg);
        }
    }

    /**
     * Writes one line of quoted column names in the target mapping's order. Mapping positions are
     * 1-based, and the ordinal indexes the table column array as ordinal-1. Example: ordinals 3
     * then 1, quote ", delimiter comma: "name3","name1" followed by the record delimiter.
     */
    private void writeHeaderRow(FileApplierRow applierRow) throws FileApplyException {
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        fileProps.getCSVFileTable();

        DataRow dataRow = applierRow.getDataRow();
        TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID());
        TableColumn[] columns = fileProps.getTableColumns();

        String charQuote  = fileProps.getQuoteChar();
        String fldDelim   = fileProps.getFieldDelimiter();
        String recDelim   = fileProps.getRecordDelimiter();
        
        int cntCols       = tgtMapping.getTgtColumnCount();
        StringBuilder sb = new StringBuilder();

        // process header
        for(int colIdx = 1; colIdx <= cntCols; colIdx++) {
            int colOrdinal = tgtMapping.getTgtColumn(colIdx).getColumnOrdinal();
            // An ordinal of 0 or one above the column count would throw
            // ArrayIndexOutOfBoundsException here.
            TableColumn currColumn = columns[colOrdinal-1];

            if (colIdx != 1)
                sb.append(fldDelim);
            sb.append(charQuote).append(currColumn.getColumnMetadata().getColumnName()).append(charQuote);
        }
        // add record delimiter
        sb.append(recDelim);

        // write out byte content
        try {
            m_writer.write(sb.toString());
            // remember, that some data was actually written
            m_bUnflushedData = true;
            // keep track of the amount of characters written out - just do it after no exceptions occurred
            m_cntSizeInChars += sb.length();
        } catch (IOException e) {
            Object[] args = {m_file.getAbsolutePath(), e.toString()};
            String sMsg = omniMessages.fsHeaderIoError(args);
            throw new FileApplyException(sMsg);
        }
    }

    /**
     * Each record starts with a quoted opcode: U for updates with a journal mapping, B for updates
     * without one, D, I, or ? when none applies. An update without a journal mapping produces two
     * records, a B record from the single-image value followed by an A record from the new image.
     */
    private void writeFastRepApplierRow(FileApplierRow applierRow) throws FileApplyException {
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();

        DataRow dataRow = applierRow.getDataRow();
        TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID());
        fileProps.getTableColumns();

        String charQuote = fileProps.getQuoteChar();
 
        String fldDelim;
        // A TPT delimiter given at creation replaces the configured field delimiter for both
        // records, but the record delimiter still comes from the properties.
        if (m_sTPTDelimiter == null) {
            fldDelim = fileProps.getFieldDelimiter();
        } else {
            fldDelim = m_sTPTDelimiter;
        }
        String recDelim = fileProps.getRecordDelimiter();
        String nullString = fileProps.getNullStringValue();
        
        int cntCols = tgtMapping.getTgtColumnCount();
        int rowOperation = dataRow.getRowOperation();
        
        StringBuffer sb = new StringBuffer();
        StringBuffer sba = new StringBuffer();

        // process opcodes
        String sRowOp = "?";
        if (dataRow.isUpdate()) {
            if (fileProps.hasJournalMapping()) {
                sRowOp = "U";
            } else {
                sRowOp = "B";
            }
        } else {
            if (dataRow.isDelete()) {
                sRowOp = "D";
            } else {
                if (dataRow.isInsert()) {
                    sRowOp = "I";
                }
            }

        }
        sb.append(charQuote).append(sRowOp).append(charQuote);


        // Because the opcode is already in the buffer, appendColValue puts a field delimiter
        // before every column value. Example: I, values x and y, delimiter | and quote ": "I"|x|y.
        for(int colIdx = 1; colIdx <= cntCols; colIdx++) {
            ColumnValue colValue = null;
            int colOrdinal = tgtMapping.getTgtColumn(colIdx).getColumnOrdinal();

            // with journal mapping, row operations other than 3 and 6 take image 2, falling back to image 1
            if (fileProps.hasJournalMapping() &&
                (rowOperation != DataRow.ROWOP_DELETE) && (rowOperation != DataRow.ROWOP_TRUNCATE))
            {
                // Columns with no new image fall back to the old image; if both are missing the
                // column is skipped entirely by appendColValue.
                colValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
                if (colValue == null) {
                    colValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
                }
            } else {
                colValue = getColValue(dataRow, rowOperation, colOrdinal);
            }

            appendColValue(sb, colValue, fldDelim, recDelim, charQuote, nullString, applierRow.getRowDisplayString());
        }
        sb.append(recDelim);

        // add the after image row for operation 2 without journal mapping
        if ((rowOperation == DataRow.ROWOP_UPDATE) && !fileProps.hasJournalMapping()) {
            sba.append(charQuote).append("A").append(charQuote);

            for(int colIdx = 1; colIdx <= cntCols; colIdx++) {
                ColumnValue colValue = null;
                int colOrdinal = tgtMapping.getTgtColumn(colIdx).getColumnOrdinal();

                // The after-image record prefers the new image and uses the old image for columns
                // that have no new value.
                colValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
                if (colValue == null) {
                    colValue = dataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
                }
                appendColValue(sba, colValue, fldDelim, recDelim, charQuote, nullString, applierRow.getRowDisplayString());
            }
            sba.append(recDelim);
        }

        // write out byte content
        try {
            m_writer.write(sb.toString());
            // remember, that some data was actually written
            m_bUnflushedData = true;
            // keep track of the amount of characters written out - just do it after no exceptions occurred
            m_cntSizeInChars += sb.length();

            // With a journal mapping sba is empty here, so the second write adds nothing to the
            // file or to the character count.
            if (rowOperation == DataRow.ROWOP_UPDATE) {
                m_writer.write(sba.toString());
                // remember, that some data was actually written
                m_bUnflushedData = true;
                // keep track of the amount of characters written out - just do it after no exceptions occurred
                m_cntSizeInChars += sba.length();
            }
        } catch (IOException e) {
            Object[] args = {m_file.getAbsolutePath(), e.toString(),
                    recDelim, applierRow.getRowDisplayString()};
            String sMsg = omniMessages.fsValuesIoError(args);
            throw new FileApplyException(sMsg);
        }
    }

    /**
     * Writes one CSV record with each value wrapped in the quote character. A column whose value
     * object is missing is skipped with no delimiter, so later fields shift left. Example: values
     * a and NULL, delimiter comma: "a","<null string>".
     */
    private void writeApplierRow(FileApplierRow applierRow) throws FileApplyException {
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();

        DataRow dataRow = applierRow.getDataRow();
        TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID());
        fileProps.getTableColumns();

        String charQuote = fileProps.getQuoteChar();
        String fldDelim = fileProps.getFieldDelimiter();
        String recDelim = fileProps.getRecordDelimiter();
        
        int cntCols = tgtMapping.getTgtColumnCount();
        
        StringBuilder sb = new StringBuilder();
        
        for(int colIdx = 1; colIdx <= cntCols; colIdx++) {
            ColumnValue colValue = null;
            int colOrdinal = tgtMapping.getTgtColumn(colIdx).getColumnOrdinal();

            colValue =  dataRow.getColumnValue(colOrdinal);
            if (colValue != null) {
                if (sb.length() > 0)
                    sb.append(fldDelim);

                // A SQL null is written as the configured null string inside quotes.
                if (colValue.isNull()) {
                    sb.append(charQuote).append(fileProps.getNullStringValue()).append(charQuote);
                } else {
                    // only string values (data type 1) are expected
                    if (colValue.getDataType() != 1) {
                        Object[] args = {colValue.getDataType(), recDelim, applierRow.getRowDisplayString()};
                        String sMsg = omniMessages.fsWrongsValueType(args);
                        // This is an unchecked exception, so it escapes writeRow without being
                        // wrapped as FileApplyException.
                        throw new IllegalStateException(sMsg);
                    } else {
                        sb.append(charQuote).append(((StringColumnValue) colValue).getColumnValueString()).append(charQuote);
                    }
                }
            }
        }

        // add record delimiter
        sb.append(recDelim);

        // write out byte content
        try {
            m_writer.write(sb.toString());
            // remember, that some data was actually written
            m_bUnflushedData = true;
            // keep track of the amount of characters written out - just do it after no exceptions occurred
            m_cntSizeInChars += sb.length();
        } catch (IOException e) {
            Object[] args = { m_file.getAbsolutePath(), e.toString(), recDelim, applierRow.getRowDisplayString() };
            String sMsg = omniMessages.fsValuesIoError(args);
            throw new FileApplyException(sMsg);
        }
    }
    /**
     * Returns the row's single-image value for the ordinal.
     */
    private ColumnValue getColValue(DataRow dataRow, int rowOperation, int colOrdinal) {
    	ColumnValue colValue = dataRow.getColumnValue(colOrdinal);
    	return colValue;
    }
    /**
     * Adds nothing for a missing value. Otherwise a delimiter is prepended when the buffer is
     * non-empty. Nulls are wrapped in quote characters, while string values are appended exactly
     * as given, without quotes.
     */
    private void appendColValue(StringBuffer sb, ColumnValue colValue, String fldDelim, String recDelim, String charQuote, String nullString, String rowDisplay) {
        if (colValue != null) {
            if (sb.length() > 0)
                sb.append(fldDelim);

            if (colValue.isNull()) {
                sb.append(charQuote).append(nullString).append(charQuote);
            } else {
                // only string values (data type 1) are expected
                if (colValue.getDataType() != 1) {
                    Object[] args = {colValue.getDataType(), recDelim, rowDisplay};
                    String sMsg = omniMessages.fsWrongsValueType(args);
                    throw new IllegalStateException(sMsg);
                } else {
                    sb.append(((StringColumnValue) colValue).getColumnValueString());
                }
            }
        }

    }
    /**
     * The pattern is compiled on every call, with no flags, so matching is case-sensitive. Callers
     * rely on at least four capture groups.
     */
    private Matcher getMatcher() {
        // get file parsing pattern
        String sPattern = CSVTargetFileProperties.getFilenamePattern();
        int patternFlags = 0;

        // parse/analyze file name
        Pattern patternFilenameTemplate = Pattern.compile(sPattern, patternFlags);
        return patternFilenameTemplate.matcher(m_file.getName());
    }

}
