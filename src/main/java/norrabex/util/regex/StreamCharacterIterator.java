/*
 * Reads a whole stream into memory in 8 KB chunks, closes it, and keeps its contents decoded as
 * UTF-8 for getStr.
 */
package norrabex.util.regex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The text of a stream, read to its end, for matching with RE.
 */
public class StreamCharacterIterator
{
    private final String m_sStr;

    public StreamCharacterIterator(InputStream is) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1)
            {
                bos.write(buf, 0, n);
            }
        }
        finally
        {
            // The stream is closed even when a read fails, so the caller hands it over at
            // construction.
            is.close();
        }
        // Byte sequences that are not valid UTF-8 become replacement characters rather than an
        // error.
        m_sStr = new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    public String getStr()
    {
        return m_sStr;
    }
}
