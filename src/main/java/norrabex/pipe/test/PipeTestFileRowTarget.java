/*
 * Stores each row that the pipe reader delivers as its own serialized file in
 * <user.dir>/<test>/out/<reader>. initialize checks that this directory exists and is writable,
 * and writeRow then names the files Row.1, Row.2 and so on in delivery order; close and the
 * logging methods do nothing.
 */
package norrabex.pipe.test;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import norrabex.data.Row;
import norrabex.msg.OmniLogger;

class PipeTestFileRowTarget
  implements RowTargetIF
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestFileRowTarget.class);

  String m_sTestName;
  String m_sReaderName;
  String m_sOutputDirName;
  int m_nCountRows;
  
  PipeTestFileRowTarget(String sTestName, String sReaderName)
  {
    m_sTestName = sTestName;
    m_sReaderName = sReaderName;
    m_nCountRows = 0;
    
    String sFileSeparator = System.getProperty("file.separator");
    // Get the name of the output directory
    m_sOutputDirName = System.getProperty("user.dir") + sFileSeparator + m_sTestName + sFileSeparator + "out" +  
                       sFileSeparator + sReaderName;
  }
  
  public boolean initialize()
  {
    boolean bReturn = false;
    File outDir = new File(m_sOutputDirName);
    
    if (!outDir.isDirectory())
    {
      LOG.logError(m_sOutputDirName + " is not a directory or is missing.");
      return false;
    }
 
    // Make sure we can create files in this directory.
    // Create a temporary output file in this directory. Delete it later.
    File tempFile = null;
    try
    {
      // Creating and deleting a throwaway file checks write permission up front, so a permission
      // problem fails initialization instead of the first writeRow.
      tempFile = File.createTempFile("pipetest", null, outDir);
    }
    catch (IOException ioExcept)
    {
      tempFile = null;
    }
    
    if (tempFile == null)
    {
      LOG.logError("Cannot create files in the directory " + m_sOutputDirName + 
                   ". Check permissions.");
    }
    else
    {
      tempFile.delete();
      bReturn = true;
    }
    
    return bReturn;
  }
  
  public boolean writeRow(Row row)
    throws RowTargetException
  {
    boolean bSuccess = false;
    
    // Write the row to a distinct file
    String sFileName = "Row." + ++m_nCountRows;
    // The counter is incremented before use, so the first row goes to Row.1; initialize never
    // resets it, and a file of the same name left from an earlier run is overwritten.
    File outFile = new File(m_sOutputDirName, sFileName);
    ObjectOutputStream outStream = null;
    
    try
    {
      // Write the row to file
      outStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)));
      // The Row must be Serializable; a failure shows up as an IOException and is rethrown as
      // RowTargetException, so this method either returns true or throws.
      outStream.writeObject(row);
      bSuccess = true;
    }
    catch (IOException ioExcept)
    {
      throw new RowTargetException("Unable to write row. Caught IOException: " + ioExcept.getMessage());
    }
    finally
    {
      try
      {
        if (outStream != null)
        {
          // Closing the ObjectOutputStream flushes its buffer and closes the underlying file.
          outStream.close();
        }
      }
      catch (IOException e)
      {
      }
    }
    
    return bSuccess;
  }
  
  public void close()
  {
    return;
  }
  
  public void logEnableChannel(String sChannelName)
  {
  }
  
  public void logEnableChannels(String[] arChannels)
  {
  }
  
  public void logEnableAllChannels()
  {
  }
  
  public void logDisableChannel(String sChannelName)
  {
  }
  
  public void logDisableChannels(String[] arChannels)
  {
  }
  
  public void logDisableAllChannels()
  {
  }
}
