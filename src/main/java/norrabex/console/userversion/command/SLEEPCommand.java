/*
 * Reads an optional whole number of seconds and asks the receiver to sleep for that long,
 * defaulting to 5.
 */
package norrabex.console.userversion.command;

/**
 * This class is used to execute SLEEPCommand.
 * 
 */
public class SLEEPCommand extends Command
{
    public SLEEPCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {
        boolean bError = false;
        int seconds = 5;
        String strValue = (String)m_cmdArguments.getArguments();
        // The argument is trimmed before the "?" check, so " ? " also shows the syntax.
        strValue = strValue.trim();

        if (strValue.equals("?"))
        {
            displaySyntax(" Sleep seconds -\n" +
                "     - Console 'sleeps' for the number of seconds specified, defaulting to 5.\n"
            );
            return;
        }

        // An empty argument keeps the default of 5. "abc" prints an error and sets bError, so no
        // sleep happens, while "-3" parses and is passed on unchanged.
        if(strValue != null && strValue.length() != 0)
        {
            try
            {
                seconds = Integer.parseInt(strValue);
            }
            catch (NumberFormatException e)
            {
                printResponse("The argument ("+ strValue +") to 'sleep' command" +
                                 " should be numeric.");
                bError = true;
            }
        }
        
        if(!bError)
            m_placeCommand.executeSleep(seconds);
    }
}
