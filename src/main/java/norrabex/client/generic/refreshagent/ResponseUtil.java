/*
 * Reads and unpacks text responses from a listener connection. getResponse returns the first
 * non-empty line as a single-line answer. A line starting with +ROW or -ROW switches to multi-line
 * mode, joining lines with newlines until a +EOM or -EOM line.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;

import norrabex.util.QuotedStringTokenizer;

class ResponseUtil
{
    static String getResponse(Connection conn) throws IOException 
    {
        StringBuffer buffer = new StringBuffer(128);
        boolean bMultiLine = false;
        while (true)
        {
            String sLine = conn.readLine();
            // A null line means the stream ended, which is reported as an IOException.
            if (sLine == null) 
                throw new IOException("Lost Connection");
            if ("".equals(sLine))
                continue;

            if (sLine.startsWith("+EOM") || sLine.startsWith("-EOM"))
                break;
            
            if (sLine.startsWith("+ROW") || sLine.startsWith("-ROW")) 
            {
                // Throw away the +ROW or -ROW but start appending the rows to produce 
                // a multi-line response. 
                bMultiLine = true;
                // Drops the five characters of marker and separator, e.g. "+ROW abc" becomes "abc"
                // and a bare "+ROW" becomes empty.
                sLine = sLine.substring(Math.min(5, sLine.length()));
            }

            if (bMultiLine && buffer.length() > 0)
                buffer.append("\n");
            
            buffer.append(sLine);
            
            if (!bMultiLine)
                break;
        }
        return buffer.toString();

    }

    static String getNextToken(QuotedStringTokenizer st) 
    {
        if (st.hasMoreTokens()) 
        {
            return st.nextToken();
        }
        else 
        {
            return "";
        }
    }

    static String extractError(String sResponse) 
    {
        // "-ERR disk full" gives "disk full"; a bare "-ERR " or any other text is returned
        // unchanged.
        if (sResponse.startsWith("-ERR ") && sResponse.length()  > 5) 
        {
            return sResponse.substring(5);
        }
        else 
        {
            return sResponse;
        }
    }

}
