package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * The Request Start Command used to start a Request.
 */
public class STARTREQUESTCommand extends Command
{
    /**
     * Output Command for this class.
     *
     * @param	placeCommand	The object that executes this command.
     * @param	cmdArguments	The CommandArgument object.
     */
    public STARTREQUESTCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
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
	// The parsed name doubles as a status: "" means no name was given or no model is loaded, and
	// "TooManyParams" marks an error that parseRequest already printed.
	String strRequest = parseRequest( ( String ) m_cmdArguments.getArguments() );

	// Also reached when no model is loaded, so the syntax follows the load message.
	if( strRequest.equals( "?" ) || strRequest.equals( "" ) )
	{
            displaySyntax( 
                " StartRequest requestname -\n" +
				 "     - Starts the given request on all the source hosts.\n" +
				 "       Use \"*\" to start all the requests in the current model.\n" );
	}
	else if( strRequest.equals( "*" ) )
	    m_placeCommand.executeStartAllRequests( );
	else if ( strRequest.equals( "TooManyParams" ) )
	{
	    System.console();
		// Do nothing as already error is Thrown in the parseRequest method.
	}
	else
            m_placeCommand.executeStartRequest( strRequest );
    }

    /**
     * Parses the values given as input and returns the Request Name.
     *
     * @param		strArguments	The values given as input.
     * @return		The Name of the request.
     */
    private String parseRequest( String strArguments )
    {
	String strModel = m_placeCommand.getModel();

	// An empty model name means no model is loaded, and every request command needs one.
	if( !strModel.equals( "" ) )
	{
		String [] Requests = m_placeCommand.getRequestsOfModel();
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );
		 try
		    {
			// Quoted text counts as one token, so a request name in quotes may contain spaces.
			if( quoteTokenizer.countTokens( ) > 1 )
				throw new ExceededParametersException();

			if( quoteTokenizer.hasMoreTokens() )
				return quoteTokenizer.nextToken( ).trim( );
			else
				return "";
		    }
		 catch ( NoSuchElementException e )
		    {
		    	return "";
		    }
		 catch ( ExceededParametersException exp )
		 {
			// The usage hint uses the first request of the loaded model as its example name.
			printResponse( exp.toString() + " Too many parameters in command : \n Parameters Entered : \"" + strArguments + " \" \n Recommended usage : \" startRequest " + Requests[ 0 ] + " \"\n" );
			return "TooManyParams";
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
