/*
 * Supplies rows to a pipe writer by deserializing one Row object from each file in that writer's
 * input directory. initialize lists the matching files once, getNextRow then reads them one per
 * call in the order that listing returned them, and getLastRow builds the closing EOFRow; the
 * channel methods do nothing. initialize must succeed before getNextRow is called, because the
 * file list is only set there.
 */
package norrabex.pipe.test;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.msg.OmniLogger;

class PipeTestFileRowSource
  implements RowSourceIF
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestFileRowSource.class);

  String m_sTestName;
  String m_sWriterName;
  String m_sInputDirName;  // Input directory name
  String[] m_arFileNames;  // The names of row files in the input directory
  int m_nCountRows;
  
  PipeTestFileRowSource(String sTestName, String sWriterName)
  {
    m_sTestName = sTestName;
    m_sWriterName = sWriterName;
    m_nCountRows = 0;
    
    // For test "t1" and writer "W1" this gives <user.dir>/t1/in/W1, beside the t1.cfg file that
    // PipeTest reads from user.dir.
    String sFileSeparator = System.getProperty("file.separator");
    // Get the name of the input directory
    m_sInputDirName = System.getProperty("user.dir") + sFileSeparator + m_sTestName + sFileSeparator + "in" + 
                      sFileSeparator + m_sWriterName;
  }
  
  public boolean initialize()
  {
    File inDir = new File(m_sInputDirName);
    
    if (!inDir.isDirectory())
    {
      LOG.logError(m_sInputDirName + " is not a directory or is missing.");
      return false;
    }
    
    // Get all the file Names
    m_arFileNames = inDir.list(new InputFileNameFilter("Row"));
    
    // The listing is null if the directory cannot be read, and empty if no file passes the filter;
    // either case fails initialization.
    if (m_arFileNames == null ||
        m_arFileNames.length == 0)
    {
      LOG.logError("No input files found in the directory " + m_sInputDirName);
      return false;
    }
   
    // Resetting the count lets reinitialize serve rows from the first listed file again.
    m_nCountRows = 0;
    return true;
  }
  
  public void close()
  {
  }

  public boolean reinitialize()
  {
    close();
    return initialize();
  }
  
  public Row getNextRow()
    throws RowSourceException
  {
    Row nextRow = null;
    ObjectInputStream inStream = null;
    
    if (m_nCountRows >= m_arFileNames.length)
    {
      // All row files have been read
      return null;
    }
    
    // The index advances before the read, so a file that fails to deserialize is skipped on the
    // next call rather than read again.
    String sFileName = m_arFileNames[m_nCountRows++];
    File inFile = new File(m_sInputDirName, sFileName);
    
    try
    {
      // Get the row from file
      inStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(inFile)));
      nextRow = (Row) inStream.readObject();
    }
    catch (Exception excpt)
    {
      // Any failure, including a file whose object is not a Row and so fails the cast, is logged
      // and rethrown as RowSourceException.
      String sError = "Unable to read row from file " + inFile.getPath() + 
                       ". Caught exception: " + excpt.getMessage();
      LOG.logError(sError);
      throw new RowSourceException(sError);
    }
    finally
    {
      try
      {
        if (inStream != null)
        {
          inStream.close();
        }
      }
      catch (IOException e)
      {
      }
    }

    return nextRow;
  }
  
  public Row getLastRow()
  {
    // The table name follows the writer, so writer "W1" gives "TestTableW1".
    EOFRow eofRow = new EOFRow(2, "TestTable" + m_sWriterName, 
                               "content", 1);
		eofRow.assignChannel("content.1");
    return eofRow;
  }
  
  public void enableChannel(String sChannelID)
  {
  }
  
  public void enableChannels(String[] arChannelIDs)
  {
  }
  
  public void enableAllChannels()
  {
  }
  
  public void disableChannel(String sChannelID)
  {
  }
  
  public void disableChannels(String[] arChannelIDs)
  {
  }
  
  public void disableAllChannels()
  {
  }
}
