/*
 * Reads the UNLOAD console arguments and then prints help, reports that no model is loaded, or
 * asks the executing object to unload the model. parseRequest checks the loaded model before
 * tokenizing, and execute tells its three results apart.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

public class UNLOADCommand extends Command
{
   public UNLOADCommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
   {
	  super( placeCommand, cmdArguments );
   }

   @Override
   public void execute( )
   {
       String strValue = parseRequest( ( String )m_cmdArguments.getArguments());

       // An argument other than "?", such as "Unload foo", matches no branch, so nothing is
       // printed or unloaded.
       if( strValue == null )
	   printResponse( "No model was loaded." );
       else if( strValue.equals( "?" ) )
           displaySyntax( 
                     " Unload -\n" +
                     "     - Unloads the model.\n" );
       else if( strValue.equals( "" ) )
           m_placeCommand.executeUnload( );
   }

   /**
    * Returns the first argument, an empty string if there is none,
    * or <code>null</code> if no model is loaded.
    */
   private String parseRequest( String strArguments )
   {
	String strModel = m_placeCommand.getModel();

	if( !strModel.equals( "" ) )
	{
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer( strArguments, '"' );
		 try
		    {
			// Only the first token is returned, and it is not trimmed, so any further tokens are
			// ignored.
			if( quoteTokenizer.countTokens( ) > 0 )
				return quoteTokenizer.nextToken( );
			else
				return "";
		    }
		 catch ( NoSuchElementException e )
		    {
		    	return "";
		    }
	    }
	    else
	    {
		return null;
	    }
   }
}
