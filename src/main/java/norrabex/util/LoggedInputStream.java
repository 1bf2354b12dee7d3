/*
 * Wraps an input stream and logs everything read through it, one log line per newline, at the
 * given level and with the given prefix. Both read paths pass each byte to processChar, which
 * builds the line in mLineBuffer and returns the byte unchanged, so callers see the same data.
 * Mark, reset, skip, available and close pass straight to the wrapped stream, and skipped bytes
 * are not logged.
 */
package norrabex.util;

import java.io.IOException;
import java.io.InputStream;

import norrabex.msg.OmniLogger;

import org.apache.logging.log4j.Level;

public class LoggedInputStream extends InputStream
{
   private InputStream mIn;
   private OmniLogger mLogger;
   private Level mLevel;
   private String mPrefix;
   /**
    * Holds the current line's escaped text; only a newline logs and clears it.
    */
   private StringBuffer mLineBuffer;

   public LoggedInputStream(InputStream aIn, OmniLogger aLogger, Level aLevel, String aPrefix)
   {
      mIn = aIn;
      mLogger = aLogger;
      mLevel = aLevel;
      mPrefix = aPrefix;
      mLineBuffer = new StringBuffer();
   }

   /**
    * {@inheritDoc}
    */
   public int read(byte[] b, int off, int len) throws IOException
   {
      try
      {
         int n = mIn.read(b, off, len);
         // Only the n bytes actually read are logged; at end of stream n is -1 and the loop does
         // nothing.
         for (int i = off; n >= 0 && i < off + n; i++)
            processChar(b[i]);
         return n;
      }
      catch (IOException x)
      {
         mLogger.debug("LoggedInputStream: Trap & Propagate exception " + x.toString());
         throw x;
      }
   }

   /**
    * {@inheritDoc}
    */
   public int read(byte[] b) throws IOException
   {
      return read(b, 0, b.length);
   }

   /**
    * {@inheritDoc}
    */
   public int read() throws IOException
   {
      try
      {
         return processChar(mIn.read());
      }
      catch (IOException x)
      {
         mLogger.debug("LoggedInputStream: Trap & Propagate exception " + x.toString());
         throw x;
      }
   }

   private int processChar(int i)
   {
      // Bytes 32 to 127 are kept as text with the backslash doubled; others become a backslash
      // plus octal, e.g. tab 9 gives \11 and newline 10 gives \12 before the line is logged.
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
      return i;
   }

   /**
    * {@inheritDoc}
    */
   public int available() throws IOException
   {
      return mIn.available();
   }

   /**
    * {@inheritDoc}
    */
   public void close() throws IOException
   {
      mIn.close();
   }

   /**
    * {@inheritDoc}
    */
   public synchronized void mark(int readLimit)
   {
      mIn.mark(readLimit);
   }

   /**
    * {@inheritDoc}
    */
   public boolean markSupported()
   {
      return mIn.markSupported();
   }

   /**
    * {@inheritDoc}
    */
   public synchronized void reset() throws IOException
   {
      mIn.reset();
   }

   /**
    * {@inheritDoc}
    */
   public long skip(long n) throws IOException
   {
      return mIn.skip(n);
   }
}
