/*
 * Lists a log directory's files by a regular-expression name pattern, gathers each file's size and
 * last-modified time into FileMetadataInfo entries sorted newest first, and serialises the results
 * to JSON through a shared ObjectMapper. getFilePatternByType builds the pattern, listFiles
 * applies it, getFileMetadata reads each file, and getFileMetadataResult chains these into one
 * result. It also deletes a named subdirectory of a base directory, but only after
 * validateDirectoryLocation confirms it is a real, non-symlinked child. Most failures are logged
 * through the given logger and turned into null, -1, empty or false returns rather than thrown;
 * the validation errors raised while deleting are the exception.
 */
package norrabex.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.listener.ListenerType;
import norrabex.metadata.model.CDCFileType;
import norrabex.metadata.model.FileMetadataInfo;
import norrabex.metadata.model.FileMetadataResults;
import norrabex.metadata.model.FileMetadataResultsList;
import norrabex.metadata.model.LocalFileMetadataParameters;
import norrabex.msg.OmniLogger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Manages utilities that manipulate files at a system level.
 */
public class LoggedFileUtil {

    /**
     * Receives the warnings and errors that the methods here report in place of throwing.
     */
    private final OmniLogger mLogger;
    /**
     * Created once per instance and reused by each call of getMetadataResultsListAsString.
     */
    private ObjectMapper objectMapper;

    /**
     * Joins directory and file names in every path built here, whatever the platform separator.
     */
    public final static String UNIVERSAL_FILE_SEPARATOR = "/";

    /**
     * Constructor
     *
     * @param logger
     */
    public LoggedFileUtil(OmniLogger logger) {
        mLogger = logger;
        objectMapper = new ObjectMapper();
    }

    /**
     * Accepts a name only if the whole name matches the regex, since String.matches anchors both
     * ends; for example, the pattern HOST1_1521.*\.log accepts HOST1_1521_a.log but not
     * xHOST1_1521.log.
     */
    private static class CDCFilenameFilter implements FilenameFilter
    {
        private final String mPattern;

        CDCFilenameFilter(String pattern) {
            mPattern = pattern;
        }

        public boolean accept(File dir, String sName){
            return sName.matches(mPattern);
        }
    }

    /**
     * Collects a FileMetadataInfo object for each existing file of the given list in the directory
     * and adds it to fileMetadata. Also returns total file size.
     *
     * @param dir
     * @param fileList
     * @param fileMetadata
     * @return total file size, or -1 if the list of files is null or empty
     */
    public long getFileMetadata(String dir, String[] fileList, List<FileMetadataInfo> fileMetadata) {
        long totalFileSize = 0;
        if(ArrayUtils.isEmpty(fileList)) {
            mLogger.warn("Cannot get size metadata. List of files is null or empty");
            // Yields -1 when the list is null or empty, which is also the case when listFiles
            // returned null for a missing directory.
            return totalFileSize - 1;
        }

        String path = dir + UNIVERSAL_FILE_SEPARATOR;
        for(String fileName : fileList) {
            String fullFilePath = path + fileName;
            Path filePath = null;
            try {
                File fileObj = new File(fullFilePath);
                // Missing files are logged and skipped, so fileMetadata only gets entries for
                // files that exist when checked.
                if(fileObj.exists()) {
                    filePath = fileObj.toPath();
                }
                else {
                    String msg = String.format("File %s does not exist", fullFilePath);
                    mLogger.warn(msg);
                }
            }
            catch(Exception e) {
                // A path the File API rejects is logged and skipped the same way, leaving filePath
                // null.
                String msg = String.format("File path \"%s\" not valid. Exception: %s; Message: %s",
                        fullFilePath, e, e.getMessage());
                mLogger.warn(msg, e);
            }

            if(null != filePath) {
                // Size is -1 and the time null when a read fails, and the entry is still added
                // with those values.
                long fileSize = getFileSize(filePath);
                String modifiedTime = getModifiedTime(filePath);

                FileMetadataInfo metadata = new FileMetadataInfo();
                metadata.setFileName(fileName);
                metadata.setFileSize(fileSize);
                metadata.setLastModifiedTime(modifiedTime);
                fileMetadata.add(metadata);
                // Summed through incrementTotalFileSize so that a wrap past Long.MAX_VALUE gets
                // logged.
                totalFileSize = incrementTotalFileSize(fileSize, totalFileSize);
            }
        }
        return totalFileSize;
    }

    /**
     * Adds one file size to a running total and reports overflow. A long sum that passes
     * Long.MAX_VALUE wraps negative, e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE, which both
     * tests catch; the error is logged and that sum is returned as is.
     */
    public long incrementTotalFileSize(long currentFileSize, long totalFileSize) {
        long runningTotal = totalFileSize;
        long newTotal = currentFileSize + runningTotal;
        if(newTotal < 0 || newTotal < runningTotal) {
            mLogger.error(String.format("Overflow of file size running total. Previous total is %d and new file size is %d", runningTotal, currentFileSize));
            return newTotal;
        }
        else {
            runningTotal += currentFileSize;
        }
        return runningTotal;
    }

    /**
     * Returns -1 instead of throwing when the size cannot be read, including for a null path.
     */
    public long getFileSize(Path filePath) {
        long fileSize = -1;
        try {
            fileSize = Files.size(filePath);
        }
        catch(Exception e) {
            String msg = String.format("Cannot get size for file %s", filePath == null ? "null" : filePath.getFileName());
            mLogger.warn(msg, e);
        }
        return fileSize;
    }

    /**
     * FileTime.toString gives ISO-8601 text in UTC ending in Z, which sortFileMetadataInfoList
     * reads back with Instant.parse; null is returned when the time cannot be read.
     */
    public String getModifiedTime(Path filePath) {
        String lastModifiedTimeStr = null;
        try {
            lastModifiedTimeStr = Files.getLastModifiedTime(filePath).toString();
        }
        catch(NullPointerException | IOException | SecurityException e) {
            String msg = String.format("Cannot get last modified time for file %s. Exception: %s; Message: %s",
                    filePath == null ? "null" : filePath.getFileName(), e, e.getMessage());
            mLogger.warn(msg, e);
        }
        return lastModifiedTimeStr;
    }

    /**
     * Chains listFiles, getFileMetadata and the sort; with a missing directory or no matching
     * files the list stays empty and the total is -1.
     */
    public FileMetadataResults getFileMetadataResult(CDCFileType fileType, String logDir, String fileMatchPattern) {
        FileMetadataResults fileMetadataResult = new FileMetadataResults();
        List<FileMetadataInfo> fileMetadataInfoList = new ArrayList<>();
        String[] filesInDir = listFiles(logDir, fileMatchPattern);
        long totalSize = getFileMetadata(logDir, filesInDir, fileMetadataInfoList);
        sortFileMetadataInfoList(fileMetadataInfoList);

        fileMetadataResult.setFileType(fileType);
        fileMetadataResult.setDirectory(logDir);
        fileMetadataResult.setFileMetadataInfoList(fileMetadataInfoList);
        fileMetadataResult.setTotalSize(totalSize);
        return fileMetadataResult;
    }

    public void sortFileMetadataInfoList(List<FileMetadataInfo> fileMetadataInfoList) {
        try {
            fileMetadataInfoList.sort(new Comparator<FileMetadataInfo>() {
                @Override
                public int compare(FileMetadataInfo o1, FileMetadataInfo o2) {
                    // Compares o2 before o1 so newer times come first, e.g. a file modified at
                    // 10:00 sorts ahead of one modified at 09:00.
                    Instant o2Time = Instant.parse(o2.getLastModifiedTime());
                    Instant o1Time = Instant.parse(o1.getLastModifiedTime());
                    return o2Time.compareTo(o1Time);
                }
            });
        }
        catch(DateTimeParseException | NullPointerException e) {
            // A null or unparsable time stops the sort; the error is logged and the list keeps
            // whatever order the sort left it in.
            String eMsg = String.format("Failed to sort metadata output. Message: %s", e.getMessage());
            mLogger.error(eMsg, e);
        }
    }

    public String getMetadataResultsListAsString(FileMetadataResultsList metadataResultsList) {
        String sResult = "";
        try {
            // Returns an empty string, not null, when Jackson cannot serialise the list.
            sResult = objectMapper.writeValueAsString(metadataResultsList);
        } catch (JsonProcessingException e) {
            mLogger.error(String.format("Error serializing metadata results: %s", e.getMessage()), e);
        }
        return sResult;
    }

    /**
     * Lists files in the specified directory
     *
     * @param dir
     * @return Array of matching file names
     */
    public String[] listFiles(String dir) {
        // An empty pattern means no filter in the two-argument form.
        return listFiles(dir, "");
    }

    /**
     * Lists files in the specified directory using Java File.list(). If specified, returns list of files
     * matching the matchPattern.
     *
     * @param dir
     * @param matchPattern
     * @return Array of matching file names
     */
    public String[] listFiles(String dir, String matchPattern) {

        // Stays null, and is returned as null, when dir is missing, is not a directory or cannot
        // be listed, so callers must check for null.
        String[] filesInDir = null;
        File fileObj = null;

        try {
            fileObj = new File(dir);
            if(fileObj.exists() && fileObj.isDirectory()) {
                // A null or empty pattern lists every entry, directories included; otherwise only
                // names that the whole regex matches are kept.
                if(StringUtils.isEmpty(matchPattern)) {
                    filesInDir = fileObj.list();
                }
                else {
                    filesInDir = fileObj.list(new CDCFilenameFilter(matchPattern));
                }
            }
            else {
                String msg = String.format("%s does not exist, or is not a directory", dir);
                mLogger.warn(msg);
            }
        }
        catch(Exception e) {
            String msg = String.format("Cannot get list of files in directory %s. %s", dir, e.getMessage());
            mLogger.warn(msg, e);
        }

        return filesInDir;
    }

    /**
     * Builds the regex that listFiles uses for one log type. For LISTENER with hostname host1 and
     * port 1521 the result is HOST1_1521.*\.log. For XML with project proj and XML type network it
     * is proj-network.*\.xml, and with no XML type it is proj\-(network|dataflow).*\.xml. An
     * unknown type yields an empty string, which listFiles treats as no filter.
     */
    public String getFilePatternByType(LocalFileMetadataParameters fileInfo, String hostname) {
        StringBuilder matchPattern = new StringBuilder();
        CDCFileType type = fileInfo.getLogType();
        String options = processOptions(fileInfo);

        switch(type) {
            case LISTENER:
            {
                matchPattern.append(hostname.toUpperCase());
                matchPattern.append("_");
                matchPattern.append(fileInfo.getListenerPort());
                if(!options.isEmpty()) {
                    matchPattern.append("_");
                    matchPattern.append(options);
                }
                matchPattern.append(".*\\.log");
                break;
            }
            case KERNEL:
            {
                String fileName = Globals.constructFileNameFromModel(fileInfo.getProjectName(),
                                                                     hostname, "");
                matchPattern.append(fileName);
                if(!options.isEmpty()) {
                    matchPattern.append("_");
                    matchPattern.append(options);
                }
                matchPattern.append(".*\\.log");
                break;
            }
            case XML:
            {
                matchPattern.append(fileInfo.getProjectName());
                if(!options.isEmpty()) {
                    matchPattern.append("-");
                    matchPattern.append(options);
                    matchPattern.append(".*\\.xml");
                }
                else {
                    matchPattern.append("\\-(network|dataflow).*\\.xml");
                }
                break;
            }
            default:
            {
                mLogger.warn("Unrecognized file type");
                break;

            }
        }

        mLogger.debug(String.format("Generated match pattern for file retrieval: %s", matchPattern));
        return matchPattern.toString();
    }

    /**
     * Only XML types carry options, so LISTENER and KERNEL always get an empty string and no extra
     * separator.
     */
    private String processOptions(LocalFileMetadataParameters fileInfo) {
        StringBuilder sbOptions = new StringBuilder();
        if(fileInfo.getLogType() == CDCFileType.XML) {
            if(!StringUtils.isEmpty(fileInfo.getXmlType())) {
                sbOptions.append(fileInfo.getXmlType());
            }
        }
        return sbOptions.toString();
    }

    /**
     * True only when expectedSubDir is a direct entry of baseDir that is a real directory rather
     * than a symbolic link; an empty or unreadable baseDir gives false.
     */
    public boolean validateDirectoryLocation(String baseDir, String expectedSubDir) {
        String[] filesInBaseDir = listFiles(baseDir);
        if(filesInBaseDir == null || filesInBaseDir.length == 0) {
            mLogger.debug(String.format("No files to list in directory %s", baseDir));
            return false;
        }
        else {
            for(String fileStr : filesInBaseDir) {
                String fullPath = baseDir + UNIVERSAL_FILE_SEPARATOR + fileStr;
                Path filePath = Paths.get(fullPath);
                // isSymbolicLink and NOFOLLOW_LINKS keep a link that points to a directory
                // elsewhere from passing the check.
                if(fileStr.equals(expectedSubDir) && !Files.isSymbolicLink(filePath) &&
                        Files.isDirectory(filePath, LinkOption.NOFOLLOW_LINKS)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Throws FileValidationException unless validateDirectoryLocation accepts the target first, so
     * only a direct child of expectedBaseDir is ever removed; returns false only when an
     * IOException stops the delete part way.
     */
    public boolean deleteDirectoryIfExists(String expectedBaseDir, String dirToDelete) throws FileValidationException {
        boolean safeToDelete = validateDirectoryLocation(expectedBaseDir, dirToDelete);
        if(!safeToDelete) {
            String eMsg = "Validation failed. Directory will not be deleted.";
            throw new FileValidationException(eMsg);
        }

        String fullPath = expectedBaseDir + UNIVERSAL_FILE_SEPARATOR + dirToDelete;
        File directoryFile = new File(fullPath);
        Path directoryPath = directoryFile.toPath();

        // Checked again after validation, since the directory may be gone by now.
        if(!Files.exists(directoryPath)) {
            mLogger.debug(String.format("Directory %s does not exist and cannot be deleted", fullPath));
            return true;
        }

        try {
            deleteDirectoryIfExistsAux(directoryFile);
            return true;
        }
        catch(IOException e) {
            mLogger.warn(String.format("Directory %s failed to be deleted: %s", fullPath, e.getMessage()));
            return false;
        }
    }

    /**
     * Deletes depth first: children, then the directory once it is empty. Symbolic links and
     * special files throw FileValidationException, which propagates out of deleteDirectoryIfExists
     * uncaught, and files already removed stay removed. If listFiles returns null the directory
     * itself is left in place.
     */
    private void deleteDirectoryIfExistsAux(File file) throws IOException, FileValidationException {
        if (Files.isDirectory(file.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File subFile : fileList) {
                    deleteDirectoryIfExistsAux(subFile.getAbsoluteFile());
                }
                Files.deleteIfExists(file.toPath());
            }
        }
        else if(Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            Files.deleteIfExists(file.toPath());
        }
        else {
            throw new FileValidationException("File is not a directory or regular file, and will not be deleted.");
        }
    }

    /**
     * Check up on the settings to get the listener log directory.
     *
     * @return Full path of the listener's log directory.
     */
    public String getListenerLogDir() {
        // Reads the LOG entry from the listener settings of the shared settings singleton and
        // returns its value as the directory path.
        SettingsFactory settingsFactory = SettingsFactory.getInstance();

        SettingsEntry listenerSetting = settingsFactory.getListenerSettings().getSetting(ListenerType.LOG);
        return listenerSetting.getValue();
    }
}
