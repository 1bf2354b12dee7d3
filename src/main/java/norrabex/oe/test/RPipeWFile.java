package norrabex.oe.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import norrabex.data.Row;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;

// This RPipeWFile is a Runnable that initializes with a pipe as input and then
// runs until the pipe is empty, printing each row and writing it to a
// <pipe name>.wrj file using Java object serialization.

public class RPipeWFile implements Runnable {
    // pipe input source:
    private DataPipe m_readPipe;

    // constructor to initialize pipe input source:
    public RPipeWFile(DataPipe readPipe) {
        // The pipe is only stored here; its name and reader are fetched when run starts.
        m_readPipe = readPipe;
    }

    public void run() {
        String sPipeName = m_readPipe.getName();
        RowReader outputRowReader = m_readPipe.getRowReader();
        System.out.println("\n[RPipeWFile] Writing to " + sPipeName + ".wrj file");

        // Open an output-file stream for serializing objects:
        FileOutputStream fileOut;
        ObjectOutputStream objectOut;
        try {
            fileOut = new FileOutputStream(sPipeName + ".wrj");
            objectOut = new ObjectOutputStream(fileOut);
        } catch (Exception e) {
            System.out.println("[RPipeWFile] Error creating file for pipe " + sPipeName);
            // If the file cannot be opened, the method returns without reading any rows, so the
            // pipe is left unread.
            return;
        }

        Row outRow;
        // The pipe is checked only before each read, so the loop ends the first time it reports
        // empty, even if rows arrive later.
        while (!m_readPipe.isEmpty()) {
            try {
                // wait up to 2000 ms for a row
                outRow = outputRowReader.readRow(2000);
                printOutputRows(outRow);
                objectOut.writeObject(outRow);
            }
            catch (InterruptedException stop) {
                System.out.println("[RPipeWFile] Interrupted when attempting to read a row from pipe");
                // The first interrupt or write error ends the loop, but the stream is still closed
                // below so rows already written can be read back.
                break;
            }

            catch (IOException stop) {
                System.out.println("[RPipeWFile] Error writing to file");
                break;
            }
        }
        try {
            // closing the object stream flushes it and closes the file stream
            objectOut.close();
        } catch (IOException stop) {
            System.out.println("[RPipeWFile] Error closing file");
        }
    }

    public static void printOutputRows(Row inRow) {
        System.out.println(inRow.toString());
    }
}
