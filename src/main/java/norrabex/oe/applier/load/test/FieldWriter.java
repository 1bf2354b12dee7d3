/*
 * Writes text to a wrapped TextWriter, quoting strings in single quotes and passing byte arrays
 * through unquoted; each write returns this so calls chain.
 */
package norrabex.oe.applier.load.test;

public class FieldWriter
{
    private final TextWriter m_textWriter;

    public FieldWriter(TextWriter writer)
    {
        m_textWriter = writer;
    }

    public TextWriter getWriter()
    {
        return m_textWriter;
    }

    public FieldWriter write(String sText)
    {
        m_textWriter
            .write("'")
            .write(sText)
            .write("'");
        return this;
    }

    public FieldWriter write(byte[] buffer)
    {
        m_textWriter
            .write(buffer);
        return this;
    }

    public FieldWriter write(String sText, String sTerminator)
    {
        m_textWriter
            .write("'")
            .write(sText)
            .write("'")
            .write(sTerminator);
        // A space follows every terminator, so write("ab", ",") emits 'ab', and then a space.
        m_textWriter.write(" ");
        return this;
    }
}
