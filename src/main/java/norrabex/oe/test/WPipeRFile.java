/*
 * Runs as a thread body that copies serialized Row objects from a file into a DataPipe. The file
 * name is derived from the pipe's name, and each row read is passed to the pipe's RowWriter and
 * then printed. The loop stops at a null object, at end of file, on a read or class error, on a
 * broken channel, or when writeRow returns false. A count of the rows handled is kept and printed
 * at the end.
 */
package norrabex.oe.test;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import norrabex.data.Row;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowWriter;

/*
 * The WPipeRFile class contains the run() method for a thread
 * that read from a file and write to pipe.
 */
public class WPipeRFile implements Runnable
{
   /**
    * Must be set, through the constructor or setInputPipe, before run is called; run reads both
    * the pipe's name and its writer from it.
    */
   private DataPipe m_writePipe;

   /**
    * Incremented after each writeRow call, including one that returned false.
    */
   int m_nRows = 0;

   public WPipeRFile (DataPipe writePipe)
   {
      m_writePipe    = writePipe;
   }

   public WPipeRFile ()
   {

   }

   public void setInputPipe (DataPipe writePipe)
   {
      m_writePipe = writePipe;
   }

   public void run()
   {
      System.out.println("[WPipeRFile] - starting - writes data rows from file to pipe.");

      String      sPipeName      = m_writePipe.getName();
      RowWriter   inputRowWriter = m_writePipe.getRowWriter();

      // A pipe named "orders" reads from "orders.rrj" in the working directory.
      String sFileName = sPipeName +".rrj";

      ObjectInputStream objectIn = null;
      FileInputStream   fileIn   = null;

      try
      {
         System.out.println("[WPipeRFile] - open input file ("+sFileName+").");
         fileIn   = new FileInputStream(sFileName);
         objectIn = new ObjectInputStream(fileIn);
      }
      catch (IOException e)
      {
         // If the file cannot be opened, the thread ends without writing any rows.
         System.out.println("[WPipeRFile] ERROR: opening input file to get data for pipe: " + sFileName);
         return;
      }

      boolean isSucceed = false;
      Row inRow = null;

      System.out.println("[WPipeRFile] - entering loop to read data and write rows to pipe ("+sPipeName+")...");

      while (true)
      {
         try
         {
            inRow = (Row) objectIn.readObject();
            if (inRow == null)
            {
                break;
            }

            // The result is checked after the catch blocks, so a false return ends the loop only
            // after the row has been counted and printed.
            isSucceed = inputRowWriter.writeRow(inRow);

            m_nRows++;
            RPipeWFile.printOutputRows(inRow);

            inRow     = null;
         }
         catch (EOFException e)
         {
            System.out.println("[WPipeRFile] END of file reading rows from file.");
            break;
         }
         catch(IOException e)
         {
            System.out.println("[WPipeRFile] Error reading rows from file");
            break;
         }
         catch(ClassNotFoundException e)
         {
            System.out.println("[WPipeRFile] ERROR: Unidentified object encountered in the file");
            break;
         }
         catch(BrokenChannelException e)
         {
            System.out.println("[WPipeRFile] ERROR: Broken channel exception");
            break;
         }

         if (!isSucceed)
         {
            System.out.println("[WPipeRFile] Error writing row to pipe");
            break;
         }

      }

      try
      {
         // Closing the underlying file stream releases the file however the loop ended.
         fileIn.close();
      }
      catch(IOException e)
      {
         System.out.println("[WPipeRFile] Error closing file");
      }
      
      System.out.println("[WPipeRFile] ROWS written to Preparer's input pipe = " + m_nRows);
      System.out.println("[WPipeRFile] - ending.");
   }
}
