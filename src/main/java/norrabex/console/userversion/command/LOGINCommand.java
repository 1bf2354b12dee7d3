/*
 * Handles Login. parseLoginInformation takes a user id and an optional password from the quoted
 * arguments, and execute stores them on the response target with setLoginInformation. When a model
 * is loaded, the stored login is then checked with validateLoginfromMetadata. A LOGIN_SUCCESS
 * result sets the prompt to the model name, LOGIN_BARRED passes without a message, and any other
 * value prints an invalid-login message.
 */
package norrabex.console.userversion.command;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class handles login command
 *
 */
public class LOGINCommand extends Command
{
    /**
     * Result codes compared against the value returned by validateLoginfromMetadata.
     */
    public static int LOGIN_FAILED = 0;
    public static int LOGIN_SUCCESS = 1;
    public static int LOGIN_BARRED = 2;

    private String m_strUserID;
    /**
     * Defaults to "", so a login without a password passes an empty string rather than null.
     */
    private String m_strPassword = "";

    /**
     * Creates new LOGINCommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public LOGINCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );
    }

    public void execute()
    {
        parseLoginInformation( (String)m_cmdArguments.getArguments() );

        // A null user id means no tokens were given.
        if ( m_strUserID == null )
            displaySyntax(" Login \"loginID\" \"password\" -\n" +
                "     - Logs in with the specified userid and password.\n");
        else if ( m_strUserID.equals( "?" ) || m_strUserID.equals( "" ) )
            displaySyntax(" Login \"loginID\" \"password\" -\n" +
                "     - Logs in with the specified userid and password.\n");
        else
        {
            if ( m_strUserID != null || m_strPassword != null )
            {
                m_placeCommand.setLoginInformation( m_strUserID, m_strPassword );

                int iRetValue = 0;
                String strModel = m_placeCommand.getModel();

                // With no model loaded, the credentials are stored but not checked, and nothing is
                // printed.
                if ( !strModel.equals( "" ))
                {
                    iRetValue = m_placeCommand.validateLoginfromMetadata();

                    if ( iRetValue == LOGIN_SUCCESS || iRetValue == LOGIN_BARRED)
					{
						// A barred login keeps the current prompt and prints nothing.
						if ( iRetValue == LOGIN_SUCCESS )
                            	m_placeCommand.setPrompt( strModel );
					}
                    else
                        printResponse( "Please provide valid login id and password." );
                }
            }
        }
    }

    private void parseLoginInformation(String strArguments)
    {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');
        // Exactly two tokens set the password. With three or more only the user id is read, so
        // `login "u" "p" "x"` leaves the password "".
        int iCount = quoteTokenizer.countTokens();

        if(iCount > 0)
        {
            if ( iCount >= 1 )
                m_strUserID = quoteTokenizer.nextToken();

            if ( iCount == 2 )
                m_strPassword = quoteTokenizer.nextToken();

            iCount++;
        }
    }
}
