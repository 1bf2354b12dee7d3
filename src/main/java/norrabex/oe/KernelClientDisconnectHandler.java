package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.RefreshState;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelClientDisconnectHandler extends KernelAbstractRequestHandler
{
    /**
     * Message texts come from the shared loader, and the logger is public.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelClientDisconnectHandler.class);


    /**
     *  The constructor.
     *  @param parent The main <CODE>RequestManager</CODE> object for processing a request message.
     */
    public KernelClientDisconnectHandler(RequestManager parent)
    {
        super(parent);
    }


    /**
     *  Processes the disconnect of the client from the kernel.
     *  @param msgRequest The <CODE>OmniMessage</CODE> object for the disconnect request.
     *  @return Always null; no response is sent for a disconnect.
     *  @exception InterruptedException If the thread is interrupted during the request processing.
     */
    @Override
    public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
    {
        //
        // Check if a refresh was in progress, if so, end the session.
        //
        String sClient = msgRequest.getOriginator();
        if (RefreshState.isInProgress(sClient))
        {
            LOG.logInfo(omniMessages.rmTermModelRefreshSession());

            // The end request carries the disconnecting client's originator, so it ends that
            // client's refresh session and no other. It is processed right away through the parent
            // manager.
            OmniMessage msgRefreshEnd = new OmniMessage("");
            String[] args = {"end"};
            msgRefreshEnd.setRequest("REFRESHMODEL", args);
            msgRefreshEnd.setOriginator(msgRequest.getOriginator());
            m_parentReqMgr.processRequest(msgRefreshEnd);
        }

        // No response is sent, because the client is gone.
        return null;
    }
}
