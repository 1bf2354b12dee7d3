/*
 * Wraps an output stream and logs every byte written through write(int), escaping it as
 * LoggedInputStream does and logging one line per newline at the given level with the given
 * prefix, then forwarding the byte.
 */
package norrabex.util;

import java.io.IOException;
import java.io.OutputStream;

import norrabex.msg.OmniLogger;

import org.apache.logging.log4j.Level;

public class LoggedOutputStream extends OutputStream
{
   private OutputStream mOut;
   private OmniLogger mLogger;
   private Level mLevel;
   private String mPrefix;
   private StringBuffer mLineBuffer;

   public LoggedOutputStream(OutputStream aOut, OmniLogger aLogger, Level aLevel, String aPrefix)
   {
      mOut = aOut;
      mLogger = aLogger;
      mLevel = aLevel;
      mPrefix = aPrefix;
      mLineBuffer = new StringBuffer();
   }

   /**
    * {@inheritDoc}
    */
   public void write(int i) throws IOException
   {
      try
      {
         // The byte is buffered and logged before mOut.write, so a line is logged even if that
         // write then fails; text after the last newline stays buffered through flush and close.
         if (i >= 32 && i <= 127)
         {
            if (i == '\\')
               mLineBuffer.append("\\\\"); // escape backslash as double Backslash
            else
               mLineBuffer.append((char) i); // print char as character
         }
         else
         {
            mLineBuffer.append("\\" + Integer.toOctalString(i)); // escape char as octal
            if (i == '\n')
            {
               mLogger.log(mLevel, mPrefix + mLineBuffer.toString());
               mLineBuffer.setLength(0);
            }
         }
         mOut.write(i);
      }
      catch (IOException x)
      {
        mLogger.debug("LoggedOutputStream: Trap & Propagate exception " + x.toString());
        throw x;
      }
   }

   /**
    * {@inheritDoc}
    */
   public void close() throws IOException
   {
      mOut.close();
   }

   /**
    * {@inheritDoc}
    */
   public void flush() throws IOException
   {
      mOut.flush();
   }
}
