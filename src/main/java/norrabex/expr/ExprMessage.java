package norrabex.expr;

import java.util.ArrayList;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class contains all information related to messages logged
 * from the expression handler.  All messages are stored until they
 * are output all at once (in a neat block).
 */
public class ExprMessage
{

   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   private final static OmniLogger LOG = OmniLogger.getOmniLogger(ExprMessage.class);

   /**
    * This marker is put at the start of the output messages when only
    * warnings were stored.  It must be stripped out before displaying the
    * messages to the user.
    */
   private final static String SPECIAL_DIRECTOR_FLAG = "<<WARNINGSONLY>>";

   /**
    * The list of the currently stored messages.
    */
   private static ArrayList<ExprMessage> m_pMessageList = new ArrayList<ExprMessage>(5);

   private int m_nMessageSev;
   public static final int INFO_MSGLVL = 1;
   public static final int WARNING_MSGLVL = 2;
   public static final int ERROR_MSGLVL = 3;


   private Object[] m_arrSubstitutions;
   private String m_sFullMessageText = null;

   /**
    * The only constructor is kept private since instances are only
    * created by storeMessage.
    * @param sev The severity of this message.
    */
   private ExprMessage(int sev)
   {
      m_nMessageSev = sev;
   }

   /**
    * This sets the text of a message using the constructMsgText routine
    * described below.
    * @param text A text message to log as part of this ExprMessage object.
    */
   private void addText(String text)
   {
      // The severity prefix is fixed when the text is added, e.g. "EXPR-WARNING: text".
      m_sFullMessageText = constructMsgText(text, m_nMessageSev);
   }

   /**
    * This checks the severity of the message to determine if it is an
    * error.
    * @return Returns true if this is an error (severity = ERROR_MSGLVL),
    * otherwise it returns false.
    */
   private boolean isError()
   {
      return (m_nMessageSev == ERROR_MSGLVL);
   }

   /**
    * This formats a message by adding a prefix containing the severity.
    * @param msgString A string containing the text for this message.
    * @param nSev An integer containing the severity of the message.  
    * It should be either INFO_MSGLVL, WARNING_MSGLVL, or ERROR_MSGLVL.
    * @return Returns the modified message text.
    */
   private static String constructMsgText(String msgString, int nSev)
   {
      StringBuilder sMsgLvl;

      sMsgLvl = new StringBuilder("EXPR-" + getSeverityText(nSev) + ": ");
      sMsgLvl.append(msgString);

      return sMsgLvl.toString();
   }

   /**
    * This gets the message with general information about the expression in error.
    * @param refExpression The expression object.
    * @return Returns the text of the first message for the Expression.
    */
   private static String getFirstMessage(Expression refExpression)
   {
      String sType, sExpr, sName, sMsgText;

      sType = refExpression.getExprTypeString();
      sExpr = getExprText(refExpression);
      sName = refExpression.getExprId();

      // With secure logging, the expression text is replaced by a fixed notice, while the type and
      // id are still shown.
      if( OmniLogger.secureLogging() )
      {
         Object[] argMsg = new Object[3];
         argMsg[0] = sType;
         argMsg[1] = "Normally displayed text removed by Secure Logging";
         argMsg[2] = sName;
         sMsgText = omniMessages.expressionInError( argMsg );
      }
      else
      {
         Object[] argMsg = new Object[3];
         argMsg[0] = sType;
         argMsg[1] = sExpr;
         argMsg[2] = sName;
         sMsgText = omniMessages.expressionInError( argMsg );
      }

      return constructMsgText(sMsgText, INFO_MSGLVL);
   }

   /**
    * This determines if ONLY warnings were reported during expression
    * processing.  If no ERROR_MSGLVL messages are stored, then this returns true.
    * @return True if the stored messages indicate only warnings, false otherwise.
    */
   private static boolean isWarningsOnly()
   {
      boolean bWarnings = true;

      for (ExprMessage exprMessage : m_pMessageList) {
         // Only ERROR_MSGLVL counts; info and warning messages keep the result true.
         if (exprMessage.isError()) {
            bWarnings = false;
            break;
         }
      }

      return bWarnings;
   }

   /**
    * This converts the constants for various message levels into their
    * text equivalent.
    * @param nSev A severity level constant.
    * @return A string containing the text representing the severity level.
    * If an unrecognized severity value is passed, then no error is generated
    * but the empty string is returned.
    */
   private static String getSeverityText(int nSev)
   {
      // An unknown severity gives an empty level, producing text like "EXPR-: text".
      String sSev= "";

      switch (nSev)
      {
         case INFO_MSGLVL:    // Information
            sSev= "INFO";
            break;
         case WARNING_MSGLVL:    // Warning
            sSev= "WARNING";
            break;
         case ERROR_MSGLVL:    // Error
            sSev= "ERROR";
            break;
         default:
            break;
      }

      return sSev;
   }
   
   /**
    * This routine returns a portion of an expression string in a way
    * that will not make the string too long for an error message.
    * Longer strings are cut and end with "...".
    * @param refExpression An Expression object for which the expression text is
    * to be converted to a string.
    * @return A string containing the text of the expression, modified to fit
    * the maximum length.
    */
   private static String getExprText(Expression refExpression)
   {
      // This is the maximum length of the string returned from this routine.
      short maxAllowed = 112;
      String sReturn;
      StringBuilder sExpr = new StringBuilder(refExpression.getExprString());

      if( sExpr.length() > maxAllowed )
      {
         // replace swaps three characters for three, so the length is unchanged before the cut.
         // Example: a 200-character expression keeps its first 109 characters followed by "...",
         // 112 in all. Exactly 112 characters are returned unchanged.
         sExpr.replace(maxAllowed-3, maxAllowed, "...");
         sReturn = sExpr.substring(0, maxAllowed);
      }
      else
         sReturn = sExpr.toString();

      return sReturn;
   }

   /**
    * This function creates an expression message and fills in the
    * information from the parameters, then adds it to the stored messages.
    * @param msg_text A text message to log as part of this ExprMessage object.
    * @param sev The severity of this message - either Info, Warning, or Error
    * msg levels.
    */
   public static void storeMessage(String msg_text, int sev)
   {
      ExprMessage message = new ExprMessage(sev);

      message.addText(msg_text);

      // Messages build up in a static list shared by all expressions, until outputMessages,
      // printMessages or deleteAllMessages clears it.
      m_pMessageList.add(message);
   }


   /**
    * This logs the sequence of stored messages for a particular expression object.
    * The information included is:  the type of expression, a substring of the
    * actual Expression text (not to exceed 112 characters), the id of the
    * expression, and a sequence of messages including the
    * severity and the text of the message itself.  All stored messages are
    * removed from the system when this routine is finished.
    * @param refExpression An Expression object for which the messages will be output.
    */
   public static void printMessages(Expression refExpression)
   {
      String sFirstMsg;
      refExpression.getExprString();

      // If no messages are stored, then simply return.
      int size = m_pMessageList.size();
      // Nothing is logged, not even the expression summary, when no messages are stored.
      if (size == 0)
         return;

      // Print the expression's information
      sFirstMsg = getFirstMessage(refExpression);
      // isWarningsOnly scans the whole stored list, so every line for one expression is logged at
      // the same level. A single error makes all of them log as errors.
      if( !isWarningsOnly() )
         LOG.logError(sFirstMsg);    // Log error since errors occurred
      else
         LOG.logWarning(sFirstMsg);  // Log warning since warnings occurred

      // Loop through the messages and send them to the log
      ExprMessage[] messages = new ExprMessage[size];
      messages = m_pMessageList.toArray(messages);
      for (int ii = 0; ii < size; ii++)
      {
         ExprMessage message = messages[ii];

         if( !isWarningsOnly() )
            LOG.logError(message.m_sFullMessageText);
         else
            LOG.logWarning(message.m_sFullMessageText);
      }

      // Delete all entries included for these messages.
      m_pMessageList.clear();
   }

   /**
    * This builds a string containing the messages to output arising from
    * an expression parsing.  It also looks at the severity of the messages
    * to determine if error messages were encountered or only
    * warnings.  If warnings only, then this will prefix the string with
    * SPECIAL_DIRECTOR_FLAG.
    * The information included in the string is: a message describing the
    * expression, followed by a list of messages including the
    * severity and the text of the message itself (each message ends with a new line).
    * All stored messages are then removed from the system when this routine is finished.
    * @param refExpression An Expression object for which the messages will be output.
    * @return Returns the messages, or an empty string if none were stored.
    */
   public static String outputMessages(Expression refExpression)
   {
      String sFirstMsg;

      // Return if no messages stored for the expression
      int size = m_pMessageList.size();
      // With nothing stored the result is "", which isExprOK treats as OK, and the list is left
      // untouched.
      if (size == 0)
         return "";

      // *crude* estimate of typical expression and message size to use in starting length
      StringBuilder msgs_out = new StringBuilder(120);

      // If warnings only, then put the warnings only flag at the beginning.
      if( isWarningsOnly() )
         msgs_out.append(SPECIAL_DIRECTOR_FLAG);

      // The flag goes before the first message so callers can detect it by prefix. Any output
      // without an ERROR message gets it, including info-only output, and ExprHandler.isExprOK
      // then treats that output as not OK.
      sFirstMsg = getFirstMessage(refExpression);
      msgs_out.append(sFirstMsg);
      msgs_out.append('\n');


      ExprMessage[] messages = new ExprMessage[size];
      messages = m_pMessageList.toArray(messages);
      for (int ii = 0; ii < size; ii++)
      {
         ExprMessage message = messages[ii];

         msgs_out.append(message.m_sFullMessageText);
         msgs_out.append('\n');
      }

      // Delete all entries included for these messages.
      m_pMessageList.clear();

      return msgs_out.toString();
   }


   /**
    * This removes all messages currently stored for all Expressions in
    * the system.
    */
   public static void deleteAllMessages()
   {
      m_pMessageList.clear();
   }

   /**
    * This examines a string with messages from the parsing of an expression and determines
    * if the messages are only warnings.  If warnings only, then this strips out the
    * SPECIAL_DIRECTOR_FLAG and returns the string without the flag.
    * @param msgs A string containing messages resulting from the parsing of an expression.
    * @return Returns the modified string if there is nothing but warning messages,
    * returns null otherwise.
    */
   public static String isWarningsOnly(String msgs)
   {
      String editMsgs;

      // The result is null whenever the flag is absent, which covers output containing an error
      // and also "". Callers must test for null rather than for empty.
      if( msgs.startsWith(SPECIAL_DIRECTOR_FLAG) )
      {
         StringBuilder sEditMsgs = new StringBuilder(msgs);
         sEditMsgs.delete(0, SPECIAL_DIRECTOR_FLAG.length());
         editMsgs = sEditMsgs.toString();
      }
      else
         editMsgs = null;

      return editMsgs;
   }

}
