/*
 * Contract a LoadExecutor relies on: build and show the command, start the process, feed its
 * stdin, take its stdout, judge its exit code and stderr, and clean up.
 */
package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.OutputStream;

interface LoadExecutorImplIF
{
    String createCommand();

    /**
     * Default throws, so only implementors that override it offer the command as an argument
     * array.
     */
    default String[] createCommandAsArray() {
        throw new UnsupportedOperationException("Call createCommandAsArray method but it's not implemented");
    }

    String createDisplayableCommand();

    boolean isError(int nReturn, String stdErr);

    boolean isRecoverable();

    String getLog();

    void cleanup();

    void setStdOutput(String tablename, String output);

    long getRowsSkipped();

    void readCommandInput(OutputStream outputStream) throws InterruptedException;

    Process getProcess() throws IOException;
}
