/*
 * Forwards messages from the GDBC library to the application's OmniLogger at the matching level:
 * info, warning or debug. Creating an instance registers it with GdbcConnectionFactory.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcLoggerIF;
import norrabex.msg.OmniLogger;

public final class GdbcLogger implements GdbcLoggerIF
{
    // **************************************************
    // *                CLASS VARIABLES                 *
    // **************************************************
    public static final OmniLogger  LOG = OmniLogger.getOmniLogger( GdbcLogger.class );
	
	// **************************************************
	// *                  CONSTRUCTORS                  *      
	// **************************************************
    public GdbcLogger()
	{
		// Registering on construction means creating an instance is all it takes to install it;
		// with no instance fields, passing this out early exposes no half-built state.
		GdbcConnectionFactory.setGdbcLoggerIF( this );
	}
	
	
	// **************************************************
	// *       INTERFACE IMPLEMENTATION - GdbcLoggerIF  *      
	// **************************************************
	@Override public void writeGdbcInfoMessage( String message )
	{
	    LOG.logInfo( message );
	}
	
	@Override
	public void writeGdbcWarnMessage( String message )
	{
	    LOG.logWarning( message ); 
	}

    @Override
    public void writeGdbcDebugMessage( String message ) 
    {
        LOG.logDebug( message );
    }
}
