package norrabex.oe.infolog;

import java.util.StringTokenizer;

class UdbInfoLogFormatter extends InfoLogFormatter
{

  //^^< Log Reader #0 >: Log file name: log.4

  @Override
  String formatInfoMessage(final String sInfoMsg)
  {
    // messages of the form "<source name>: text" lose the source name
    if (sInfoMsg.startsWith("<"))
    {
      // Splitting on '<' and '>' drops the bracketed name. For example, "< Log Reader >:
      // IMPORTANT: ..." becomes "IMPORTANT: ...". Any later '<' or '>' is removed too, and text
      // shorter than ": x" throws.
      final StringTokenizer strTok = new StringTokenizer(sInfoMsg, "<>");

      strTok.nextToken();
      String sTmpString = "";
      while (strTok.hasMoreTokens())
      {
        sTmpString = sTmpString + strTok.nextToken();
      }
      //the string sTmpString should have ': rest of message'
      return sTmpString.substring(2); //removes the leading ": " from the string
    }
    else
    {
      return sInfoMsg;
    }
  }

  public static void main(final String args[])
  {
    final UdbInfoLogFormatter u = new UdbInfoLogFormatter();
    System.out.println(u.formatInfoMessage("< Log Reader >: IMPORTANT: The total log records read in this session is 51."));
    System.out.println(u.formatInfoMessage("I know i am visible"));
  }

}
