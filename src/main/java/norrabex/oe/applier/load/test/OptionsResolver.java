package norrabex.oe.applier.load.test;

/**
 * Resolves the commandline options for Generator instances.
 */
public class OptionsResolver 
{
    private final CommandOptions m_commandOptions;

    /**
     * Constructs a new instance based on a set of command-line
     * options provided by a CommandOptions instance.
     * @param commandOptions CommandOptions instance.
     */
    public OptionsResolver(CommandOptions commandOptions)
    {
        m_commandOptions = commandOptions;
    }

    /**
     * Takes a set of arguments as passed to a main method from the
     * command line, and normalizes each of these arguments according
     * to the set of command options constructed into this instance
     * as a CommandOptions instance.
     *
     * @param args Arguments instance.
     * @return Arguments instance containing the normalized argument values.
     * @throws IllegalArgumentException if a value is ambiguous or unknown.
     *
     */
    public Arguments normalizeArguments(Arguments args)
            throws IllegalArgumentException
    {
        // A null input is returned unchanged.
        if (args == null)
        {
            return args;
        }
        // Rewinding ensures every argument is resolved, even if the caller has already iterated.
        args.rewind();

        while ( args.next() )
        {
            // Pull each option. Resolve it against the Options
            // for the current tool.
            args.setArgument(
                resolveOption(args.getArgument())
            );
        }
        return args;
    }

    /**
     * Determines if a partial command string
     * matches one of the specified command arguments.  This is used
     * to ensure that the user does not have to enter the full
     * name of the parameter.  For example, one could enter
     * "f" instead of "filename"; the first option on the list
     * that starts with "f" is taken as the match.
     * @param sPartial partial option string.
     * @param sOptions options to match against.
     * @return index of the first matching option, or -1 if none matches.
     */
    public static int findMatch( String sPartial, String [] sOptions )
    {
        if ( sPartial==null || sOptions==null )
        {
            return -1;
        }
        int i;
        for ( i = 0; i < sOptions.length; i++ )
        {
            if (sOptions[i].startsWith(sPartial) )
            {
                return i;
            }
        }
        return -1;
    }


    private String resolveOption(String userString)
            throws IllegalArgumentException
    {
        int numMatch = 0;
        String sOption = "";
        String sArgument = "";
        // Splits at the first "=". sArgument keeps the "=", so "f=emp.txt" becomes "file=emp.txt".
        int nPos = userString.indexOf("=");
        if ( nPos >= 0 )
        {
            sArgument = userString.substring(nPos);
            userString= userString.substring(0, nPos);
        }
        // The error text names only the option part, without the value.
        String sErrorArgument = userString;
        String sErrorText = "Unrecognized option.";
        boolean bError = true;

        // Examine each option to see if the user string is a
        // prefix of it. More than one match is ambiguous.
        String sTestString = userString.toLowerCase();
        String [] sOptions = m_commandOptions.getOptions();
        for ( int i = 0; i < sOptions.length; i++ )
        {
             // An empty name, as in "=x", is a prefix of every option. A full name that also
             // prefixes a longer option, such as "file" against "filename", also matches more than
             // one.
             if ( sOptions[i].startsWith(sTestString) )
             {
                 // A second match stops the scan and reports ambiguity.
                 if ( numMatch > 0 ) // Ambiguous!
                 {
                     bError = true;
                     sErrorText = "Ambiguous. More than one match.";
                     break;
                 }

                 // Found a match.
                 sOption = sOptions[i] + sArgument;
                 numMatch++;
                 bError = false;
             }
        }

        // If nothing matched, bError is still true and the message stays "Unrecognized option."
        if ( bError )
        {
            throw new IllegalArgumentException("Error parsing argument "  +
                  sErrorArgument + ". " + sErrorText);
        }

        return sOption;
    }
}
