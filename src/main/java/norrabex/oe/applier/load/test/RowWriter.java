/*
 * Formats rows on a TextWriter: beginRow writes a numbered prefix, writeField calls pass values to
 * a FieldWriter sharing that TextWriter, and finishRow ends the line.
 */
package norrabex.oe.applier.load.test;

public class RowWriter {


    // This writer manages the stream
    private final TextWriter	m_textWriter;
    private final FieldWriter	m_fieldWriter;
    private long		m_lRowCount;


    // Lets TextWriter manage the stream.
    public RowWriter( TextWriter textWriter )    {
	m_textWriter = textWriter;
	m_fieldWriter = new FieldWriter( m_textWriter );
    }


    public RowWriter writeField( String sText )    {
	m_fieldWriter.write( sText );
	return this;

    }

	public RowWriter writeField(byte[] buffer) {
		return this;
	}


    public RowWriter writeField( String sText, String sTerminator )    {
	m_fieldWriter.write( sText, sTerminator );
	return this;
    }


    public void beginRow()    {
		// The count starts at zero and is incremented before writing, so the first row is prefixed
		// "N I 1, ", the second "N I 2, ".
		m_lRowCount++;
		m_fieldWriter.getWriter().write("N I " + m_lRowCount + ", ");
    }


    public void finishRow()    {
	m_textWriter.writeln( "" );
    }
}
