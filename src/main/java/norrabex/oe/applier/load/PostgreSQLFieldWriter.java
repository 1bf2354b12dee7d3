/*
 * Writes a text value and then its terminator to the byte output, and returns itself so calls can
 * be chained.
 */
package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * FieldWriter for PostgreSQL load files.
 */
public final class PostgreSQLFieldWriter extends FieldWriter {
    PostgreSQLFieldWriter(AbstractByteOutput writer) {
        super(writer);
    }

	FieldWriter write(String sText, String sTerminator) throws IOException {
	    m_byteOutput.write(sText)
	                .write(sTerminator);
        return this;
	}
}
