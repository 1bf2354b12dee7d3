/*
 * Applies logging changes named by the request's parameters and reports each change as text. Each
 * parameter is handled in order: DEBUG, INFO or WARN sets the overall logging level, SQLDEBUG and
 * NOSQLDEBUG switch SQL debug logging, and a form like name(level) sets the level of one named
 * logger. Every option adds its own message to one buffer, which becomes the response, so later
 * options can override earlier ones.
 */
package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**

 * The KernelDisplayHandler class

 *

 */

public class KernelDisplayHandler extends KernelAbstractRequestHandler

{

   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

     

   public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelDisplayHandler.class);

   /**

    * Construct the handler

    * @param parent

    */

   

   public KernelDisplayHandler(RequestManager parent)

   {

      super(parent);

   }

 

   /**

    * Process the request

    */

   

   @Override
   public OmniMessage processRequest(OmniMessage msgRequest)

   {

 

      LOG.logDebug(omniMessages.rmSendingResponseTo(new Object[] {"DISPLAY"}));

      StringBuffer buffer = new StringBuffer(128);

 

      int numParams = msgRequest.getCountParms();

      for ( int i = 0; i < numParams; i++ )

      {

         String sOption = msgRequest.getParm(i);

         // Each option's message starts on a new line, so the unrecognized-option message below
         // can leave off its own trailing newline.
         buffer.append(Constants.sNEWLINE);

         if (  "DEBUG".equalsIgnoreCase(sOption) ||

               "INFO".equalsIgnoreCase(sOption) ||

               "WARN".equalsIgnoreCase(sOption) )

         {

            //-- SET THE LOGGING LEVEL OPTION

            OmniLogger.setOmniLevel(sOption);

            buffer.append("Kernel-Set logging level to " + sOption.toUpperCase() + "\n");   

         }

         //-- CHANGE SQL DEBUG
         else 
            if(  "SQLDEBUG".equalsIgnoreCase(sOption))
         {
            // While secure logging is in force, SQL debugging is refused, but only a message is
            // added; the request still succeeds.
            if (OmniLogger.secureLogging())
            {
                buffer.append("Kernel-Could not turn SQL debugging ON because Secure Logging is currently in force\n");
            }
            else
            {
               OmniLogger.setSqlDebugLogging(true);
               buffer.append("Kernel-Turned SQL debugging ON\n");   
            }
         }
         else
         if(  "NOSQLDEBUG".equalsIgnoreCase(sOption))
         {
            OmniLogger.setSqlDebugLogging(false);
            buffer.append("Kernel-Turned SQL debugging OFF" + "\n");
         }
         //-- CHANGE INDIVIDUAL LOGGING CLASS LEVELS
         else if (sOption.indexOf("(") > -1 && sOption.indexOf(")") > -1)
        {
            //-- PARSE THE LOGGING CLASS NAME AND SET THE LOGGING LEVEL

            String sClass = sOption.substring(0, sOption.indexOf("("));
            try
            {
               // This lookup only checks whether the class exists; a missing class adds a note,
               // yet a logger is still fetched by that name below.
               Class.forName(sClass);
            }
            catch (ClassNotFoundException ex)
            {
                 buffer.append("Kernel-Class not found \"" + sClass + "\"\n");
            }
            OmniLogger LOGT = OmniLogger.getOmniLogger(sClass);
            if (LOGT != null)
            {
               // For "norrabex.oe.Foo(DEBUG)" the class is "norrabex.oe.Foo" and the level is
               // "DEBUG", taken from the text between the first parentheses.
               String sLevel = sOption.substring(sOption.indexOf("(") + 1, sOption.indexOf(")"));
               try
               {
                  LOGT.setLevel(sLevel);
                  buffer.append("Kernel-Set " + sClass + " to level " + sLevel + "\n");
               }
               catch (IllegalArgumentException ex)
               {
                  // A level that setLevel rejects is reported in the text instead of failing the
                  // request.
                  buffer.append("Kernel-" + ex.getMessage());
               }

            }
            else
            {
               buffer.append("Kernel-Ignored invalid option \"" + sOption + "\"" + "\n");
            }
         }
         //-- ANYTHING ELSE
         else
         {
            buffer.append("Kernel-Ignored invalid option \"" + sOption + "\"");
         }
      }

      // Set as a normal response even if every option was ignored.
      msgRequest.setResponse(buffer.toString());

      return msgRequest;

   }

}
