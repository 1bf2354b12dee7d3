/*
 * Handles a request to remove a capture block from a source server. It expects one parameter, the
 * numeric server id, and finds that server in the model metadata. It then adds a registration task
 * for the server to the server's registration task list. Before the task is added,
 * ComponentCreator is asked for a registration component tied to that same list, using arguments
 * that carry the source server. "+OK" is set right after the task is added.
 */
package norrabex.oe;

import java.util.HashMap;

import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.RegistrationTask;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.support.ComponentArguments;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelRemoveCaptureBlockHandler extends KernelAbstractCaptureHandler
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelRemoveCaptureBlockHandler.class);

    /**
     * The map of registration task lists, keyed by String, is handed to the superclass.
     */
    public KernelRemoveCaptureBlockHandler(RequestManager parent, HashMap<String, RegistrationTaskList> mapRegTaskLists)
    {
        super(parent, mapRegTaskLists);
    }

    public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
    {
        // Expected argument count is 1. p1= sourceServerId
        int nArgCount = msgRequest.getCountParms();
        int nExpectedCount = 1;
 	    Object msgArgs[] = { new Integer(nExpectedCount), new Integer(nArgCount) };
	    String msg = omniMessages.rmIncorrectArgCount(msgArgs);
        msgRequest = verifyArgumentCount( msgRequest, nExpectedCount, msg );
        if (msgRequest.isError()) {
            return msgRequest;
        }

        String sServerId = msgRequest.getParm(0);
        OmniMetaData odm = OmniMetaData.getInstance();
        // A non-numeric id makes parseInt throw NumberFormatException out of processRequest.
        OmniServer srcServer = odm.getServer(Integer.parseInt(sServerId));
        // An unknown id returns an error response quoting the id, and no task is queued.
        if (srcServer == null) {
            String sResponse = "RemoveCaptureBlock: Server not found in model for serverId = " + sServerId;
            msgRequest.setErrorResponse( sResponse );
            return( msgRequest );
        }

        int nReqType = msgRequest.getRequestType();
        // The value 7 is passed with the server to RegistrationTask as its task type.
        int nTaskType = 7;
        RegistrationTaskList regTaskList = getRegistrationTaskList(srcServer);
        ComponentArguments arguments = new ComponentArguments();
		arguments.setSourceServer(srcServer);
		ComponentCreator.getRegistrationComponent(arguments, regTaskList);
        regTaskList.addTask(new RegistrationTask(srcServer, nTaskType));

        msgRequest.setResponse( "+OK" );
        // The debug line names the command by converting the request type id to its command
        // string.
        Object args[] = { CLiPCommand.getCommandStringFromId(nReqType) };
        LOG.logDebug( omniMessages.rmSendingResponseTo( args ) );
        return( msgRequest );
    }
}
