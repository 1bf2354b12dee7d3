/*
 * Character counterpart of the binary large-object interface: a reader and a writer, length,
 * buffer size, truncation and closing, each able to raise GdbcSqlException.
 */
package norrabex.gdbc;

import java.io.Writer;

public interface GdbcClob {
    public GdbcReader getCharacterStream() throws GdbcSqlException;

    public Writer setCharacterStream(long pos) throws GdbcSqlException;

    public long length() throws GdbcSqlException;

    public int getBufferSize() throws GdbcSqlException;

    public void truncate(long len) throws GdbcSqlException;

    public void close() throws GdbcSqlException;
}
