package norrabex.oe.applier.load.test;

/**
 * Encapsulates an array of commandline options.  The constructor takes
 * an array of option keywords of this general format:
 * <br><br>
 * <code>
 *      CommandOptions myOptions =
 *          new CommandOptions( new String [] { "numrows", "file", "table", "offset" } );
 * </code>
 * <br><br>
 * This defines the names of the options. A single option is typically
 * followed by an equal sign "=" followed by a value, as in this example:
 * <br><br>
 * <code>
 *      file=employee.txt table=employee
 * </code>
 * <br><br>
 * Generally, the user does not have to specify the full name of the option.
 * Any prefix of the option name can be used, as long as it is unambiguous.
 * For example:
 * <br><br>
 * <code>
 *      f=employee.txt t=employee
 * </code>
 * <br><br>
 * In that example, "numrows" is not entered. In fact, only a single character
 * for f for file and t for table is required.
 * <br><br>
 */
public class CommandOptions
{
    /**
     * Option names in the order given. The array is kept as passed, not copied.
     */
    private final String [] m_sOptions;

    /**
     * Constructs a Command Options object using the given set
     * of options.
     * @param sOptions array of String objects.
     */
        public CommandOptions( String [] sOptions )
        {
        m_sOptions = sOptions;
        }

        /**
         * Gets an array of String objects, one for each
         * option.
         * @return array of options.
         */
        public final String [] getOptions()
        {
        // Returns the internal array itself, so changes made by a caller alter the options.
        return m_sOptions;
        }

    /**
     * Builds a string displaying the usage of the commandline program,
     * which is built according to the options that have been specified
     * using this instance.
     * @return String showing usage.
     */ 
    public final String usage()
    {
        // Produces each option followed by "=<value>", separated by single spaces, for example
        // "numrows=<value> file=<value>". An empty option array gives an empty string.
        StringBuffer buffer = new StringBuffer(128);

        for ( int i = 0; i < m_sOptions.length; i++)
        {
            // The separator goes only between options, so there is no trailing space.
            if (i > 0)
            {
                buffer.append(" ");
            }
            buffer.append(m_sOptions[i]).append("=<value>");
        }
        return buffer.toString();
    }


}
