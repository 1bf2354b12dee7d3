/*
 * Turns a request's resolution type into the protected side's resolution setting and reports it.
 * The static factory reads the type from a RepRequest or SyncRequest, swaps it for the other known
 * value, and wraps it in an immutable instance. Callers then query the instance or have it log its
 * setting.
 */
package norrabex.oe.applier.base;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ProtectedResolutionType
{ 
    // Message catalog for this application.
    private static final OmniMessages      omniMessages
                          = MessageLoader.getInstance().getOmniMessages();
    
    // The application's logger
    public static final OmniLogger LOG = 
            OmniLogger.getOmniLogger(ProtectedResolutionType.class);
    
    public static final int MANUAL_RESOLUTION = 1;
    public static final int AUTO_RESOLUTION = 2;
    
    private final int m_typeResolution;
    
    public static ProtectedResolutionType getProtectedResolutionType(Request request)
    {
        // Stays 0 for any request that is neither a RepRequest nor a SyncRequest, which sends it
        // to the default branch.
        int resolveType = 0;
        if (request instanceof RepRequest) {
            resolveType = ((RepRequest) request).getResolutionType();
        } else if (request instanceof SyncRequest) {
            resolveType = ((SyncRequest) request).getResolutionType();
        }
        ProtectedResolutionType protResolveType = null;
        // The request's resolution type maps to the opposite protected type
        switch (resolveType)
        {
            // For example, a request of type 1 (manual) yields an instance whose
            // isAutomaticResolution returns true.
            case MANUAL_RESOLUTION: 
                protResolveType = new ProtectedResolutionType(AUTO_RESOLUTION);
                break;
            case AUTO_RESOLUTION: 
                protResolveType = new ProtectedResolutionType(MANUAL_RESOLUTION);
                break;
            // Any other value, including 0, is logged and rejected, so the factory never returns
            // null.
            default:
            {
                Object[] args = {new Integer(resolveType), request.getRequestID()};
                String sMsg = omniMessages.invalidResolveType(args);
                LOG.logError(sMsg);
                throw new IllegalArgumentException(sMsg);
            }
        }
        
        return protResolveType;
    } // end getProtectedResolutionType()
    
    /**
     * Private, so instances come only from the factory, which passes only 1 or 2.
     */
    private ProtectedResolutionType(int typeResolution)
    {
        m_typeResolution = typeResolution;
    }
    
    public boolean isAutomaticResolution()
    {
        return (m_typeResolution == AUTO_RESOLUTION);
    }

    public boolean isManualResolution()
    {
        return (m_typeResolution == MANUAL_RESOLUTION);
    }
    
    /**
     * Logs one info message for the held type; since only 1 or 2 can be stored, the switch needs
     * no default.
     */
    public void displayProperty()
    {
        switch(m_typeResolution)
        {
            case MANUAL_RESOLUTION:
                LOG.logInfo(omniMessages.shadProtManualResolve(null));
                break;
            case AUTO_RESOLUTION:
                LOG.logInfo(omniMessages.shadProtAutoResolve(null));
                break;
        }
    }

}
