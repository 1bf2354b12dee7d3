package norrabex.console.userversion.command;

import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 *  ProcessListCommand - base class to process the tokens and sub-tokens.
 */
public class ProcessListCommand
{
    public static OmniLogger LOG =
      OmniLogger.getOmniLogger( ProcessListCommand.class );

  protected final ResponseUpdateIF m_responseHandle;
  /**
   * Tokens in this list end an argument scan in getToken. They are compared ignoring case.
   */
  protected String [] m_arAvailableCmds = LISTCommand.LISTCMDS;

  public ProcessListCommand(ResponseUpdateIF responseHandle)
  {
    m_responseHandle = responseHandle;
  }

  /**
  * Returns the argument following the given command token, or an
  * empty string if there is none or it is itself a command token.
  */
  protected String getToken( String strMessage, String strCommand )
  {
      boolean bCommand = false;
      int iIndexArgs = -1;
      String strArgs = "";
      String strToken = "";
      QuotedStringTokenizer strTokenizer =
        new QuotedStringTokenizer(strMessage, '\"');

      // Example: "-h req1 -r" with "-h" gives "req1", and "-h" as the last token gives "". Only
      // the first token after the command is examined, then the loop stops.
      while (strTokenizer.hasMoreTokens())
      {
          // get the command token, if it is in the list, get the arguments
          strToken = strTokenizer.nextToken();
          if (!bCommand)
          {
              bCommand = isRequiredCommandToken(strToken, strCommand);
          } //end if
          else
          {
              // If that next token is itself a list command, the result stays empty rather than
              // taking the flag as a name.
              if (!isTokenCommand( strToken))
              {
                  strArgs += strToken;
              } //end if
              break;
          } //end else
      } //end while

      return strArgs;
  }

  /**
   * This returns true if any token equals the command ignoring case. Its position in the message
   * does not matter.
   */
  protected boolean isCommandToken(String strMessage, String strCommand)
  {
    boolean bCommand = false;

    QuotedStringTokenizer strTokenizer =
      new QuotedStringTokenizer( strMessage, '\"');
    String strToken = "";

    while (strTokenizer.hasMoreTokens())
    {
      // get the command token, if it is in the list, true
      strToken = strTokenizer.nextToken();

      bCommand = isRequiredCommandToken(strToken, strCommand);
      if (bCommand)
      {
        return true;
      }
    } //end while

    return false;
  }

  private boolean isTokenCommand(String strToken)
  {
      for (int iCmdCount = 0;iCmdCount < m_arAvailableCmds.length;
           iCmdCount++ )
      {
          // to avoid a list for both hosts and host, both would be found if iterate through list where host is
          // contained
          if (strToken.equalsIgnoreCase(m_arAvailableCmds[iCmdCount]))
              return true;
      }

      return false;
  }

  private boolean isRequiredCommandToken(String strToken,
                                         String strReqdToken)
  {
    // This is a whole-token match ignoring case, so "-H" matches "-h" but "-hosts" does not.
    if ( strToken.equalsIgnoreCase( strReqdToken ) )
      return true;
    else
      return false;
  }

  /**
   * Logs a bare newline, giving a blank line of output.
   */
  protected void printResponse()
  {
    final String NEWLINE = "\n";
    LOG.logInfo(NEWLINE);
  } //end printResponse()

    protected void printResponse(String strMessage)
  {
    final String NEWLINE = "\n";
    // Responses go to the logger at info level with a newline appended.
    LOG.logInfo(strMessage+NEWLINE);
  } //end printResponse()
}
