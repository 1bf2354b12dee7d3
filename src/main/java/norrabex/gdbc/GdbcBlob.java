/*
 * Interface for reading and writing binary large-object data through streams, with size queries,
 * truncation and release; each operation may raise GdbcSqlException.
 */
package norrabex.gdbc;

import java.io.OutputStream;

public interface GdbcBlob {
    public GdbcInputStream getBinaryStream() throws GdbcSqlException;

    public OutputStream setBinaryStream(long pos) throws GdbcSqlException;

    public long length() throws GdbcSqlException;

    public int getBufferSize() throws GdbcSqlException;

    public void truncate(long len) throws GdbcSqlException;

    public void close() throws GdbcSqlException;
}
