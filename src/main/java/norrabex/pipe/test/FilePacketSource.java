/*
 * Supplies Packets by deserializing one file per call from the directory
 * user.dir/testName/in/writerName. initialize lists the files named like "Packet.<positive
 * integer>", and getNextPacket reads them in the order of that list. getLastPacket reads the fixed
 * file "Packet.eof". initialize must run before getNextPacket, because it fills the file-name
 * array.
 */
package norrabex.pipe.test;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import norrabex.msg.OmniLogger;
import norrabex.pipe.Packet;

class FilePacketSource implements PacketSourceIF 
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger (FilePacketSource.class);
    String m_sTestName;
    String m_sWriterName;
    String m_sInputDirName;
    
    String[] m_arFileNames; // array of packet file names
    /**
     * Index of the next file to read. It is advanced before the read, so a file that fails to read
     * is not retried.
     */
    int      m_nCountPkts;  // counts packets to manage the array of file names
    
    FilePacketSource (String sTestName, String sWriterName)
    {
        m_sTestName      = sTestName;
        m_sWriterName    = sWriterName;
        m_nCountPkts     = 0;
        
        // Construct input directory name
        String sFileSeparator = System.getProperty ("file.separator");
        // With user.dir "/work", test "T" and writer "W", the directory is "/work/T/in/W".
        m_sInputDirName  = System.getProperty ("user.dir")
                          + sFileSeparator
                          + sTestName
                          + sFileSeparator
                          + "in"
                          + sFileSeparator
                          + m_sWriterName;
    }
    
    
    // Test whether input directory exists and is not empty
    // Also get the file names in the directory for future use
    public boolean initialize ()
    {
        File inDir = new File (m_sInputDirName);
        
        if (inDir.isDirectory ())
        {
            // File.list promises no order, so "Packet.10" may come before "Packet.2". "Packet.eof"
            // is excluded because its extension is not an integer.
            m_arFileNames = inDir.list (new InputFileNameFilter ("Packet"));
            if (m_arFileNames == null || m_arFileNames.length == 0)
            {
                LOG.logError ("No input files found in the directory "
                              + m_sInputDirName);
                return false;
            }
            return true;
        }
        else
        {
            LOG.logError (m_sInputDirName + " is not a directory or is missing.");
            return false;
        }
    }
    
    
    public Packet getNextPacket ()
        throws PipeTestSourceException
    {
        Packet nextPkt = null;
        
        // The index is not checked here; a call made after the last listed file throws
        // ArrayIndexOutOfBoundsException from this line, outside the try.
        String sFileName = m_arFileNames[m_nCountPkts++];
        File   inFile    = new File (m_sInputDirName, sFileName);
        
        boolean bError = false;
        String  sError = null;
        ObjectInputStream inStream = null;
        try
        {
            inStream = new ObjectInputStream
                            (new BufferedInputStream
                                (new FileInputStream (inFile)));
            nextPkt = (Packet) inStream.readObject ();
        }
        catch (Exception excpt)
        {
            bError = true;
            sError = "Unable to read packet from file " 
                     + inFile.getPath () 
                     + ". Caught exception: "
                     + excpt.getMessage ();
        }
        finally
        {
            try
            {
                // The stream is closed whether or not the read succeeded; an IOException from
                // close is ignored.
                if (inStream != null) inStream.close ();
            }
            catch (IOException e) {};
        }
        
        if (bError)
        {
            throw new PipeTestSourceException (sError);
        }
        
        return nextPkt;
    }
    
    public Packet getLastPacket ()
        throws PipeTestSourceException
    {
        Packet lastPkt = null;
        
        // Does not depend on the counter or on the filtered list, so it can be called even when
        // initialize has not run.
        File   inFile    = new File (m_sInputDirName, "Packet.eof");
        
        ObjectInputStream inStream = null;
        boolean bError = false;
        String  sError = null;
        try
        {
            inStream = new ObjectInputStream
                            (new BufferedInputStream
                                (new FileInputStream (inFile)));
            lastPkt = (Packet) inStream.readObject ();
        }
        catch (Exception excpt)
        {
            bError = true;
            sError = "Unable to EOF read packet from file " 
                     + inFile.getPath () 
                     + ". Caught exception: "
                     + excpt.getMessage ();
        }
        finally
        {
            try
            {
                if (inStream != null) inStream.close ();
            }
            catch (IOException e) {};
        }
        
        if (bError)
        {
            throw new PipeTestSourceException (sError);
        }
        
        return lastPkt;
    }


    /**
     * Nothing is held open between calls; each read closes its own stream.
     */
    public void close ()
    {
    }
}
