/*
 * Supplies a CloudDWErrorHandlerImpl for servers whose isCloudDW returns true and null for any
 * other server, so callers must check the result before use.
 */
package norrabex.oe.applier.base;

import norrabex.metadata.OmniServer;
import norrabex.oe.applier.cloudDW.CloudDWErrorHandler;
import norrabex.oe.applier.cloudDW.CloudDWErrorHandlerImpl;

public class CloudDWErrorHandlerFactory
{
    public static CloudDWErrorHandler getCloudDWErrorHandler(OmniServer server)
    {
        CloudDWErrorHandler errorHandler = null;
        if (server.isCloudDW())
        {
            errorHandler = new CloudDWErrorHandlerImpl();
        }
        return errorHandler;
    }
}
