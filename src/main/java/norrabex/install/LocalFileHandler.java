package norrabex.install;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import norrabex.msg.OmniLogger;

public class LocalFileHandler
    implements FileHandlerIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(LocalFileHandler.class);

    InstallHost m_refHost = null;
    private String m_sCopyCmd = "cp -p ";
    private String m_sCopyDir = "cp -pr ";

    /**
     * Ctor to set the host on which the files are to be managed.
     */
    public LocalFileHandler(InstallHost host)
    {
        m_refHost = host;
        // Windows hosts use the shell's "copy"; the directory copy command stays "cp -pr ".
        if(m_refHost.isWindows())
        {
            m_sCopyCmd = "cmd /c copy ";
        }
    }

    /**
     * @see norrabex.install.FileHandlerIF#connect()
     */
    @Override
    public boolean connect()
    {
        return true;
    }

    /**
     * @see norrabex.install.FileHandlerIF#disconnect()
     */
    @Override
    public void disconnect()
    {
    }

    @Override
    public void copyFileToHost(String source, String target)
        throws InstallException
    {
        copyFileToHost(source, target, 0);
    }

    @Override
    public void moveFileToHost(String source, String target)
        throws InstallException
    {
        // Delete failures are only logged, so a source that cannot be removed stays behind without
        // an exception.
        copyFileToHost(source, target, 0);
        deleteFile(source);
    }

    @Override
    public void copyBinaryFileToHost(String source, String target)
        throws InstallException
    {
        copyFileToHost(source, target, 1);
    }

    private void copyFileToHost(String file, String target, int type)
        throws InstallException
    {
        LOG.info("Copying file (" + file + ") to (" + target + ").");
        // Checked first so a missing source gives a clear log entry rather than a failed copy
        // command.
        if(!doesFileExist(file))
        {
            LOG.error("Source install file (" + file + ") could not be located.");
            throw new InstallException("Error copying source file.", 0);
        }

        String[] copyCmd = buildCopyCommand(m_sCopyCmd, file, target);
        if(!executeHostCommand(copyCmd))
        {
            throw new InstallException("Error copying source file.", 0);
        }
    }

    @Override
    public void copyFile(String file, String target)
        throws InstallException
    {
        LOG.info("Copying file (" + file + ") to (" + target + ").");
        if(!doesFileExist(file))
        {
            LOG.error("Source install file (" + file + ") could not be located.");
            throw new InstallException("Error copying source file.", 0);
        }

        String[] copyCmd = buildCopyCommand(m_sCopyCmd, file, target);
        if(!executeHostCommand(copyCmd))
        {
            throw new InstallException("Error copying source file.", 0);
        }
    }

    /**
     * Gets a file from the host and copies it into the target file.
     */
    @Override
    public void getFileFromHost(String file, String target)
        throws InstallException
    {
        LOG.info("Copying file (" + file + ") to (" + target + ").");
        if(!doesFileExist(file))
        {
            LOG.error("File (" + file + ") could not be located.");
            throw new InstallException("ERROR Copying source file.", 0);
        }

        String[] copyCmd = buildCopyCommand(m_sCopyCmd, file, target);
        if(!executeHostCommand(copyCmd))
        {
            LOG.error("Copy of file (" + file + ") failed.");
            throw new InstallException("ERROR: Copy of file (" + file + ") failed.", 0);
        }
    }

    /**
     * Not supported by this file handler; always throws.
     */
    @Override
    public void getBinaryFileFromHost(String file, String target)
        throws InstallException
    {
        throw new InstallException("ERROR: This file handler is not implemented!", 0);
    }

    /**
     * Determines whether the specified file exists.
     * @param fileName The full path of the file
     * @return Whether the file exists
     * @throws InstallException If an error occurs while checking the existence of the file
     */
    @Override
    public boolean doesFileExist(String fileName)
        throws InstallException
    {
        File file = new File(fileName);
        // Also true for a directory of that name.
        if(file.exists())
        {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the specified directory exists.
     * @param fileName The full path of the directory
     * @return Whether the directory exists
     * @throws InstallException If an error occurs while checking the existence of the directory
     */
    @Override
    public boolean doesDirectoryExist(String fileName)
        throws InstallException
    {
        File file = new File(fileName);
        if(file.isDirectory())
        {
            return true;
        }
        return false;
    }

    /**
     * Creates a directory on the local file system.
     * Note: The parent directory of the directory to be created must exist.
     * @param fileName The fully-qualified directory path name to be created
     * @throws InstallException
     */
    @Override
    public void makeDirectory(String fileName)
        throws InstallException
    {
        File file = new File(fileName);
        // An existing path, even a plain file, is left as it is without error.
        if(!file.exists())
        {
            // mkdir creates only the last element, which is why the parent must already exist.
            if(!file.mkdir())
            {
                LOG.error("Directory (" + fileName + ") NOT created.");
                LOG.info("Note: The parent directory of the install directory MUST exist.");
                throw new InstallException("ERROR: Directory could not be created.", 0);
            }
            LOG.info("Directory (" + fileName + ") created.");
        }
    }

    /**
     * Deletes the specified file from the default file system.
     * @param fileName The fully-qualified file to be deleted
     * @throws InstallException
     */
    @Override
    public void deleteFile(String fileName)
        throws InstallException
    {
        File file = new File(fileName);
        if(file.delete())
        {
            LOG.info("File/directory (" + fileName + ") deleted.");
        }
        else
        {
            LOG.info("File/directory (" + fileName + ") NOT deleted.");
        }
    }

    /**
     * Copies the source directory into the target path. If the target exists, it will be deleted first.
     * @param sSrcPath The path to the source root directory
     * @param sSrcDir The relative path below the source root directory
     * @param sTgtPath The path to the target root directory
     * @param sTgtDir The relative path below the target root directory
     * @param bBinary Not used by this file handler
     * @throws InstallException
     */
    @Override
    public void copyDirectory(String sSrcPath, String sSrcDir, String sTgtPath, String sTgtDir, boolean bBinary)
        throws InstallException
    {
        String sFullSrcDirname = sSrcPath + m_refHost.getFileSeparator() + sSrcDir;
        String sFullTgtDirname = sTgtPath + m_refHost.getFileSeparator() + sTgtDir;
        LOG.info("Copying source directory (" + sFullSrcDirname + ") to target directory (" + sFullTgtDirname + ").");
        // Deleting first means files that exist only in the old target are gone after the copy.
        if(doesDirectoryExist(sFullTgtDirname))
        {
            deleteDirectory(sFullTgtDirname);
        }

        // The copy goes to sTgtPath, so the result is named after the source directory; sTgtDir
        // only chooses what is deleted first. Example: src "/s/lib" and tgtPath "/t" give
        // "/t/lib".
        String[] copyCmd = buildCopyCommand(m_sCopyDir, sFullSrcDirname, sTgtPath);
        if(!executeHostCommand(copyCmd))
        {
            throw new InstallException("Error copying source directory.", 0);
        }
    }

    /**
     * Removes the specified directory on the default file system.
     * @param sDirName The fully-qualified directory name to resolve
     * @return whether the directory was deleted
     */
    @Override
    public boolean deleteDirectory(String sDirName)
        throws InstallException
    {
        boolean bDeleted = false;
        File file = new File(sDirName);
        String[] existingFiles = getDirectoryContents(sDirName);
        int numFiles = existingFiles.length;
        String sDelDirElementName = null;
        // Contents go first because File.delete fails on a non-empty directory; subdirectories
        // recurse depth first.
        for(int idx = 0; idx<numFiles; idx++)
        {
            sDelDirElementName = sDirName + m_refHost.getFileSeparator() + existingFiles[idx];
            File dirEl = new File(sDelDirElementName);
            if(dirEl.isDirectory() && !Files.isSymbolicLink(dirEl.toPath()))
            {
                deleteDirectory(sDelDirElementName);
            }
            else
            {
                deleteFile(sDelDirElementName);
            }
        }
        LOG.info("Removing directory (" + sDirName + ")");
        // The result reflects only this directory; failures on its contents are logged, and the
        // directory delete then fails.
        if(file.delete())
        {
            LOG.info("Directory (" + sDirName + ") deleted.");
            bDeleted = true;
        }
        else
        {
            LOG.info("Directory (" + sDirName + ") NOT deleted.");
        }
        return bDeleted;
    }

    /**
     * Returns a list of all files under the specified directory.
     * @param sDirName The local directory to resolve
     * @return an array of files found under the specified directory
     */
    String[] getDirectoryContents(String sDirName)
    {
        LOG.info("Obtaining list of files in directory " + sDirName);
        File file = new File(sDirName);
        String[] arrFiles = file.list();
        // list() returns null when the path is not a directory or cannot be read; an empty array
        // lets callers loop without a null check.
        if(arrFiles == null)
        {
            arrFiles = new String[0];
        }
        if(LOG.isDebugEnabled())
        {
            int numFiles = arrFiles.length;
            LOG.info(numFiles + " files found in directory " + sDirName);
            for(int idx = 0; idx<numFiles; idx++)
            {
                LOG.info("Found file '" + arrFiles[idx] + "'");
            }
        }
        return arrFiles;
    }

    private String[] buildCopyCommand(String sCmd, String file, String target)
    {
        String[] prefix = sCmd.trim().split("\\s+");
        String[] cmd = new String[prefix.length + 2];
        System.arraycopy(prefix, 0, cmd, 0, prefix.length);
        cmd[prefix.length] = file;
        cmd[prefix.length + 1] = target;
        return cmd;
    }

    private boolean executeHostCommand(String[] cmd)
        throws InstallException
    {
        int rc = 0;
        Runtime runtime = Runtime.getRuntime();
        try
        {
            LOG.logInfo("Executing command: " + String.join(" ", cmd));
            Process cmp = runtime.exec(cmd);

            // Get the command results
            getCommandOutput(cmp);

            // Wait for completion
            rc = cmp.waitFor();
            if(rc == 0)
            {
                LOG.info("Command successful.");
            }
            return rc == 0;
        }
        catch(IOException x)
        {
            LOG.error("Error executing command; reason=" + x, x);

        }
        catch(InterruptedException x)
        {
            LOG.error("" + x, x);
        }
        return false;
    }

    /**
     * Reads the stderr output of the specified process until it is exhausted.
     * @param process Process handle to read from
     * @return The collected stderr output
     */
    private String getCommandOutput(Process process)
    {
        InputStream errs = process.getErrorStream();
        int output_chr = 0;
        StringBuffer sOutput = new StringBuffer();

        // Loop until stderr is exhausted
        try
        {
            while(output_chr != -1)
            {
                output_chr = errs.read();
                sOutput.append((char)output_chr);
            }
            errs.close();
        }
        catch(java.io.IOException x)
        {
            LOG.error("An I/O error was encountered obtaining output from the copy.", x);
        }
        return sOutput.toString();
    }

    /**
     * Convert the "/" characters in a command to "\"s if Windows else cmd unchanged.
     */
    private String convertSlashes(String cmd)
        throws InstallException
    {
        // If Windows then convert / characters
        if(!m_refHost.isWindows())
        {
            return cmd;
        }

        // Convert to backslashes
        StringBuffer wrkBuf = new StringBuffer(cmd);
        for(int ii = 0; ii<wrkBuf.length(); ii++)
        {
            try
            {
                // Convert slashes
                if(wrkBuf.charAt(ii) == '/')
                {
                    wrkBuf.setCharAt(ii, '\\');
                }
            }
            // Should not happen if there are no off by one errors
            catch(IndexOutOfBoundsException x)
            {
                LOG.error("An error occurred editting the Windows copy command; reason" + x, x);
                throw new InstallException("", 0);
            }
        }
        return wrkBuf.toString();
    }

    /**
     * Iterates through the files in the specified directory and converts each one in place so it is
     * readable in Open MVS. Subdirectories are skipped.
     * @param sDirName The local directory to process
     */
    static void convertDirectory(String sDirName)
        throws InstallException
    {
        File targetCatalogDir = new File(sDirName);
        File[] catalogFiles = targetCatalogDir.listFiles();
        String sFileName;
        if(catalogFiles != null)
        {
            int nLength = catalogFiles.length;
            for(int ni = 0; ni<nLength; ni++)
            {
                File file = catalogFiles[ni];
                // Subdirectories are not entered; only files directly in sDirName are converted.
                if(file.isFile()) // do not do directories
                {
                    sFileName = file.getAbsolutePath();
                    // Input and output are the same file, which is why convertFile goes through a
                    // temporary file.
                    convertFile(sFileName, sFileName);
                }
            }
        }
    }

    /**
     * Converts an ASCII file with "native2ascii -reverse" so it is readable in Open MVS.
     * @param fileName The file to convert
     * @param outFile The file to save the conversion in
     * @throws InstallException If an error occurs while converting the file
     */
    static void convertFile(String fileName, String outFile)
        throws InstallException
    {
        HostCommandIF commandHandler = new UNIXCommandHandler();
        LOG.info("Converting ascii file (" + fileName + ") so it is readable in Open MVS.");
        // Convert the file so it can be read on the MVS platform
        String cmd = "native2ascii -reverse " + fileName + " temp.msg";
        commandHandler.runCommand(cmd);
        LOG.info("Command result: " + commandHandler.getMessages());
        // Overlay the output file with the converted file
        cmd = "mv temp.msg " + outFile;
        commandHandler.runCommand(cmd);
        LOG.info("Command result: " + commandHandler.getMessages());
        // Remove the temporary file
        cmd = "rm -f temp.msg";
        // -f keeps this quiet when mv has already consumed the temporary file.
        commandHandler.runCommand(cmd);
        LOG.info("Command result: " + commandHandler.getMessages());
    }
}
