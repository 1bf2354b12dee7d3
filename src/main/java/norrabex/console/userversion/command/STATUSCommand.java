package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * The Request Status Command used to get the status of a Request.
 */
public class STATUSCommand extends Command
{
   /**
    * Output Command for this class.
    *
    * @param	placeCommand	The object that executes this command.
    * @param	cmdArguments	The CommandArgument object.
    */
   public STATUSCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
   {
      super(placeCommand, cmdArguments);
   }

   /**
    * Checks whether the commands using this class are valid or not.
    * If they are not valid, syntax is displayed otherwise the command
    * in the child class of <code>Command</code> is invoked.
    *
    */
   @Override
   public void execute()
   {
      String strRequest = parseRequest((String) m_cmdArguments.getArguments());

      // "" also comes back when no model is loaded, so the syntax follows the load message.
      if (strRequest.equals("?") || strRequest.equals(""))
         displaySyntax(
            " Status requestName -\n"
            + "     - Queries the status of the specified request.\n");
      else
         m_placeCommand.executeStatusRequest(strRequest);
   }

   /**
    * Parses the values given as input and returns the
    * Request Name.
    *
    * @param		strArguments	The values given as input.
    * @return		The name of the request.
    */
   private String parseRequest(String strArguments)
   {
      // Quoted text counts as one token, so a quoted request name may contain spaces.
      QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');
      String strModel = m_placeCommand.getModel();

      // An empty model name means no model is loaded.
      if (!strModel.equals(""))
      {
         try
         {
            // Extra tokens only print a warning; the first token is still used as the request
            // name.
            if (quoteTokenizer.countTokens() > 1)
               printResponse("Too many parameters.");

            if (!quoteTokenizer.hasMoreTokens())
               return "";
            else
               return  quoteTokenizer.nextToken().trim();
         }
         catch (NoSuchElementException e)
         {
           		return "";
         }
      }
      else
      {
		printResponse(
			"The model should be loaded prior to sending commands.\nThe syntax for loading model is as follows: \nLOAD modelname -\n"
			+ "- This command will load the specified model.");
         return "";
      }
   }
}
