/*
 * Shortens an AS400 info message by collapsing its "--" separators and dropping the second and
 * third space-separated tokens.
 */
package norrabex.oe.infolog;

import java.util.StringTokenizer;

class As400InfoLogFormatter extends InfoLogFormatter
{

  public As400InfoLogFormatter()
  {
  }

  @Override
  String formatInfoMessage(final String sInfoMsg)
  {
    String sTmpMsg = sInfoMsg;
    sTmpMsg = sTmpMsg.replaceAll("  -- ", " ");
    sTmpMsg = sTmpMsg.replaceAll(" -- ", " ");
    sTmpMsg = sTmpMsg.replaceAll("    ", " ");
    // For main's sample, the tokens are STATUS, the stamp, 1052, Server and so on, giving "STATUS
    // Server "RD1" is shutting down " with a trailing space. Fewer than three tokens make
    // nextToken throw NoSuchElementException.
    final StringTokenizer strTok = new StringTokenizer(sTmpMsg, " ");
    String sTmpString = strTok.nextToken() + " ";

    // skip the second token which is the date/time stamp
    strTok.nextToken();

    // skip the third token
    strTok.nextToken();

    while (strTok.hasMoreTokens())
    {
      sTmpString = sTmpString + strTok.nextToken() + " ";
    }
    return sTmpString;
  }

  public static void main(final String args[])
  {
    final As400InfoLogFormatter u = new As400InfoLogFormatter();
    System.out.println(u.formatInfoMessage("STATUS  -- 20010605154008 -- 1052     Server \"RD1\" is shutting down  "));
  }

}
