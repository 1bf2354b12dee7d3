package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * The Request Stop Command used to stop a Request.
 */
public class STOPREQUESTCommand extends Command
{

    /**
     * Output Command for this class.
     *
     * @param	placeCommand	The object that executes this command.
     * @param	cmdArguments	The CommandArgument object.
     */
    public STOPREQUESTCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
	super( placeCommand, cmdArguments );
    }

    /**
     * Checks whether the given commands are valid in the context
     * of the request.
     *
     */
    @Override
    public void execute(  )
    {
	String strRequest = parseRequest( ( String ) m_cmdArguments.getArguments() );
	// "" also comes back when no model is loaded, so the syntax follows the load message.
	if( strRequest.equals( "?" ) || strRequest.equals( "" ) )
	{
            displaySyntax( 
                " StopRequest requestName -\n" +
				 "     - Stops the given request on all source hosts.\n" +
				 "       Use \"*\" to stop all the requests in the current model.\n" );
	}
	else if( strRequest.equals( "*" ) )
	    m_placeCommand.executeStopAllRequests( );
   	else
            m_placeCommand.executeStopRequest( strRequest );
    }

    /**
     * If the input is valid returns the Request Name. Otherwise returns
     * an empty string.
     * 
     * @param		strArguments	The commandLine input
     * @return		The request Name.
     */
    private String parseRequest( String strArguments )
    {
	// Quoted text counts as one token, so a quoted request name may contain spaces.
	QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );
	String strModel = m_placeCommand.getModel();

	if( !strModel.equals( "" ) )
	{
			try
		    {
				// Extra tokens only print a warning; the first token is still used as the request
				// name.
				if( quoteTokenizer.countTokens( ) > 1 )
					printResponse(  "Too many parameters." );

				if( !quoteTokenizer.hasMoreTokens() )
					return "";
				else
					return quoteTokenizer.nextToken().trim();
		    }
		    catch ( NoSuchElementException e )
		    {
		    	return "";
		    }
	    }
	    else
	    {
		printResponse(
		    "The model should be loaded prior to sending commands.\nThe syntax for loading model is as follows: \nLOAD modelname -\n" +
		    "- This command will load the specified model." );
		return "";
	    }
    }
}
