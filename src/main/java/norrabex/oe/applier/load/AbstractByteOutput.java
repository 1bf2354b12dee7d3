/*
 * Common contract for the loader's byte sinks: writes return this so calls can be chained, and
 * close() throws no checked exception.
 */
package norrabex.oe.applier.load;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

abstract class AbstractByteOutput {

    abstract OutputStream getOutputStream();

    abstract AbstractByteOutput writeln(String text) throws IOException;

    abstract AbstractByteOutput write(String text) throws IOException;

    abstract AbstractByteOutput write(byte[] bytes) throws IOException;

    /**
     * Both implementations pass the third argument to OutputStream.write as a length, not an end
     * index.
     */
    abstract AbstractByteOutput write(byte[] bytes, int offset, int len) throws IOException;

    abstract AbstractByteOutput write(ByteArrayOutputStream baos) throws IOException;

    abstract void close();
}
