/*
 * Handles a request to read lines from a DB2 DBMS process log. It checks the argument count, finds
 * the server by its label and the process by its name in the model metadata, then passes both to
 * InfoLogProcessor.readLog along with a line limit. A failed lookup returns an error response at
 * once. The three exception types readLog can raise become a logged error response, and the same
 * message object is returned in every case.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.infolog.DBMSNotSupportedException;
import norrabex.oe.infolog.ServerNotSourceException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelReadLogHandler extends KernelAbstractRequestHandler
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelReadLogHandler.class);

    // Default is 50 lines
    private static final int DEFAULT_MAX_LINES = 50;

    public KernelReadLogHandler(RequestManager parent) {
        super(parent);
    }

    public OmniMessage processRequest(OmniMessage msgRequest) {
        // Minimum expected argument count is 2, p1, p2
        int nArgCount = msgRequest.getCountParms();
        int nExpectedCount = 2;
        Object arguments[] = {
		    new Integer(nExpectedCount),
		    new Integer(nArgCount)
	    };
	    String msg = omniMessages.rmIncorrectArgCount( arguments );
        // The error text is built before the check, holding the expected count of 2 and the actual
        // count, so verifyArgumentCount can attach it if the count is wrong.
        msgRequest = verifyArgumentCount( msgRequest, nExpectedCount, msg );
        if ( msgRequest.isError() ) {
            return msgRequest;
        }

        String sProcessName = msgRequest.getArgumentValue("--process");
        String sServerLabel = msgRequest.getArgumentValue("--server");
        // The limit comes from --maxEvents. For example, "200" gives 200, while a missing or
        // non-integer value such as "abc" gives 50.
        int nMaxLinesToRead = getMaxLinesToRead( msgRequest );

		OmniServer server = OmniMetaData.getInstance().getServerFromLabel(sServerLabel);
        // Verify that target server is a DB2.
        if ( server == null || !server.isDB2() ) {
		    Object arg[] = { sServerLabel };
            msgRequest.setErrorResponse (omniMessages.serverNotFound ( arg ) );
            return( msgRequest );
        }
		 // The cast depends on the isDB2 check above.
		 Db2DatabaseInfo dbInfo = (Db2DatabaseInfo)server.getDatabaseInfo();
        DBMSProcessInfo processInfo = dbInfo.getDBMSProcessInfo(sProcessName);
        if (processInfo == null)
        {
    	       Object arg[] = { sProcessName, sServerLabel };
               msgRequest.setErrorResponse (omniMessages.processNotFound ( arg ));
               return( msgRequest );
        }
        
        // sError stays null on success, so the finally block only sets an error when one of the
        // three caught exceptions occurred. Any other exception still passes through the finally
        // block and propagates.
        String sError = null;
        try
        {
        	msgRequest.setResponse( InfoLogProcessor.getInstance().readLog(server, processInfo, nMaxLinesToRead) );
        }
        catch ( ServerNotSourceException e )
        {
        	sError = e.getMessage();
        }
        catch ( DBMSNotSupportedException e )
        {
        	sError = e.getMessage();
        }
        catch ( GdbcSqlException e )
        {
        	sError = e.getMessage();
        }
        finally
        {
        	if ( sError != null )
        	{
        		msgRequest.setErrorResponse( sError );
        		LOG.logError( sError );	
        	}
        }
    	// The debug line is logged on success and after a caught error alike.
    	Object args[] = { "LOG" };
        LOG.logDebug( omniMessages.rmSendingResponseTo( args ) );
        return msgRequest;
    }

    private static int getMaxLinesToRead(OmniMessage msgRequest)
    {
        // A NumberFormatException is swallowed, so the method falls through to the default instead
        // of failing.
        String sMaxLines = msgRequest.getArgumentValue("--maxEvents");
        if (sMaxLines != null)
        {
        	try
        	{        	
            	return Integer.parseInt(sMaxLines);
        	}
        	catch (NumberFormatException e)
        	{
        		// Nothing, assigned to default a bit further down
        	}
        }
        return DEFAULT_MAX_LINES;
    }
}// class
