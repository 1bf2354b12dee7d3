/*
 * Logs out the current user by passing the loaded model name to the response handler, unless the
 * arguments ask for help with "?", in which case only the usage text is printed.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 * This class represents the command line command to
 * perform a LOGOUT action.
 */
public class LOGOUTCommand extends Command 
{
	public LOGOUTCommand( ResponseUpdateIF placeCommand, 
			                  CommandArgument cmdArguments )
	{
		super( placeCommand, cmdArguments );
	}
	 
	/**
	 * Executes a "LOGOUT" command.
	 */
	@Override
	public void execute()
	{
    //
    // Should not be anything on the command line
    //
    if ( parseHelp((String)m_cmdArguments.getArguments()) == true )
    {
      printResponse( " Logout -\n     - Logs out current user.\n" );
    }
    else
    {
        m_placeCommand.doLogout(getModel());
    }
	}
	
  private String getModel()
  {
    String strModel = m_placeCommand.getModel();

    return strModel;    
  }
  
  private boolean parseHelp( String strArguments )
  {
    boolean bHelp = false;

    QuotedStringTokenizer quoteTokenizer = 
      new QuotedStringTokenizer( strArguments, '\"' );    

    try
    {
      // More than one token only prints a warning; parsing goes on, so "logout a b" still logs
      // out.
      if ( quoteTokenizer.countTokens() > 1 )
      {
        printResponse( "Too many parameters." );
      }

      if ( quoteTokenizer.hasMoreTokens() )
      {
        // Only the first trimmed token is checked: "logout ?" gives help, but "logout x ?" logs
        // out.
        if ( quoteTokenizer.nextToken().trim().equals( "?" ) ) 
          bHelp = true;
      }
    }
    catch ( NoSuchElementException exception )
    {
      bHelp = false;
    }

    return bHelp;
  }
}
