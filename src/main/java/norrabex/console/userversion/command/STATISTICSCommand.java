package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * The Request Statistics Command used to get the statistics of Request.
 */
public class STATISTICSCommand extends Command
{

    /**
     * File named after ">" in the arguments; it stays null unless redirection was parsed.
     */
    private String m_strFile;

    /**
     * Output Command for this class.
     *
     * @param	placeCommand	The object that executes this command.
     * @param	cmdArguments	The CommandArgument object.
     */
    public STATISTICSCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
	super( placeCommand, cmdArguments );
    }

    /**
     * Checks whether the commands using this class are valid or not.
     * If they are not valid, syntax is displayed otherwise the command
     * in the child class of <code>Command</code> is invoked.
     *
     */
    @Override
    public void execute( )
    {
	String strRequest = parseRequest( ( String ) m_cmdArguments.getArguments() );
	if( strRequest.equals( "?" ) || strRequest.equals( "" ) )
	{
            displaySyntax( 
                " Statistics requestName -\n" +
				 "     - Retrieves statistics for the specified request.\n" );
	}
	else if( m_strFile != null )
	{
		m_placeCommand.saveStatistics2File( strRequest, m_strFile );
	}
   	else
		m_placeCommand.executeStatistics( strRequest );
    }

    /**
     * Parses the values given as input and returns the
     * Request Name.
     *
     * @param		strArguments	The values given as input
     * @return		The name of the request.
     */
    private String parseRequest( String strArguments )
    {
	String strModel = m_placeCommand.getModel();
	String strRequest = "";
	String strDummy = "";
	int iToken = 0;
	String strToken = "";

	if( !strModel.equals( "" ) )
	{
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );

				try
				{
					// Counted before the first token is taken, so it is the full count, e.g. 3
					// for: name > file.
					iToken = quoteTokenizer.countTokens( );
					if( quoteTokenizer.hasMoreTokens() )
					{
						strRequest = quoteTokenizer.nextToken().trim();
					}

					// Redirection needs three tokens (request name, ">" and file name); with
					// fewer, output stays on the console.
					if( strArguments.indexOf( ">" )!= -1 )
					{
						if( iToken >= 3 )
						{

							strToken = quoteTokenizer.nextToken().trim();
							if( strToken.indexOf( ">" )!= -1 )
								m_strFile = quoteTokenizer.nextToken().trim();
						}
						else if( iToken < 3 )
							printResponse( "The statistics of the request " + strRequest + " is redirected to console." );
					}
					// Counts only the tokens still left after the name and any redirection.
					if( quoteTokenizer.countTokens( ) > 1 )
						printResponse( "Too many parameters." );

					// If a token is still left, it is read and ignored; the request name is returned.
					if( !quoteTokenizer.hasMoreTokens() )
					{
						return strRequest;
					}
					else
					{
						strDummy = quoteTokenizer.nextToken().trim();
						return strRequest;
					}
				}
				catch ( NoSuchElementException e )
				{
					return strRequest;
				}

	    }
	    else
	    {
		printResponse(
		    "The model should be loaded prior to sending commands.\nThe syntax for loading model is as follows: \nLOAD modelname -\n" +
		    "- This command will load the specified model." );
		return strRequest;
	    }

    }
}
