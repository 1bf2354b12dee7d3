/*
 * Writes each Packet as a serialized object into its own file under
 * user.dir/testName/out/readerName. The files are numbered Packet.1, Packet.2 and so on, which is
 * the naming that InputFileNameFilter accepts. initialize checks that the directory exists and is
 * writable by creating and deleting a temporary file.
 */
package norrabex.pipe.test;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import norrabex.msg.OmniLogger;
import norrabex.pipe.Packet;

class FilePacketTarget implements PacketTargetIF
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger (FilePacketTarget.class);
    String m_sTestName   ;
    String m_sReaderName ;
    String m_sOutputDirName  ;
    
    /**
     * Pre-incremented in writePacket, so the first file is "Packet.1"; a failed write still uses
     * up its number.
     */
    int    m_nCountPkts  ;  // counts Packets to number the output file names
    
    FilePacketTarget (String sTestName, String sReaderName)
    {
        m_sTestName   = sTestName;
        m_sReaderName = sReaderName;
        m_nCountPkts  = 0;
        
        // Construct output directory name
        String sFileSeparator = System.getProperty ("file.separator");
        m_sOutputDirName = System.getProperty ("user.dir")
                          + sFileSeparator
                          + m_sTestName
                          + sFileSeparator
                          + "out"
                          + sFileSeparator
                          + m_sReaderName;
    }
    
    
    // Test whether output directory exists and files can be created in it
    public boolean initialize ()
    {
        boolean bReturn = false;
        File outDir = new File (m_sOutputDirName);
        
        if (outDir.isDirectory ())
        {
            File tempFile = null;
            try
            {
                // The file gets the prefix "pipetest" and the default ".tmp" suffix, which the
                // input filter would not accept.
                tempFile = File.createTempFile ("pipetest", null, outDir);
            }
            catch (IOException ioExcept)
            {
                tempFile = null;
                LOG.logError ("Cannot create files in the directory "
                              + m_sOutputDirName
                              + ". Check permissions.");
            }
            if (tempFile != null)
            {
                // Deleted at once; the file only proves that files can be created in the
                // directory.
                tempFile.delete ();
                bReturn = true;
            }
        }
        else
        {
            LOG.logError (m_sOutputDirName + " is not a directory or is missing.");
        }
        
        return bReturn;
    }
    
    
    public boolean writePacket (Packet pkt)
        throws PipeTestTargetException
    {
        boolean bSuccess = false;
        
        // A file already present under this name is overwritten by the FileOutputStream.
        String sFileName = "Packet." + ++m_nCountPkts;
        File   outFile   = new File (m_sOutputDirName, sFileName);
        
        ObjectOutputStream outStream = null;
        try
        {
            outFile.createNewFile ();
            outStream = new ObjectOutputStream
                                (new BufferedOutputStream
                                    (new FileOutputStream (outFile)));
            outStream.writeObject (pkt);
            bSuccess = true;
        }
        catch (IOException ioExcept)
        {
            // Failure is reported by throwing, so whenever the method returns, it returns true.
            throw new PipeTestTargetException
                (  "Unable to write packet to file " 
                   + outFile.getPath ()
                   + ". Caught IOException: "
                   + ioExcept.getMessage ());
        }
        finally
        {
            try
            {
                // Closing also flushes the buffer to the file; an IOException from close is
                // ignored.
                if (outStream != null) outStream.close ();
            }
            catch (IOException e) {};
        }
        
        return bSuccess;
    }


    public void close ()
    {
    }
}
