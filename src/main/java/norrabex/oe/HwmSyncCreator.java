/*
 * Returns the HwmSynchronizer that ThreadManager holds for a source server, or creates and starts
 * one when none is registered. A template synchronizer tagged with the server serves as the lookup
 * key.
 */
package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;

public class HwmSyncCreator 
{
    private static       final OmniLogger      LOG = OmniLogger.getOmniLogger( HwmSyncCreator.class );
    /**
     * Passed to createInstance as the new synchronizer's shutdown priority.
     */
    private static final int SHUT_PRIORITY_SYNCHRONIZER = 2;
    
    /**
     * returns the existing HwmSynchronizer for the source server, or creates and starts a new one
     */
    static HwmSynchronizer getHwmSynchronizer(OmniServer sourceServer)
    {
        HwmSynchronizer sync = null;
        
        // Used only as a lookup key for getComponent and never started.
        HwmSynchronizer template = HwmSynchronizer.createTemplate();
        template.setTemplateServer(sourceServer);
        AbstractComponent existingHwmSynchronizer = ThreadManager.getInstance().getComponent(template);
        if (existingHwmSynchronizer == null)
        {
            LOG.logInfo("Creating a new HwmSynchronizer for server "+sourceServer.getLabel() );
            sync = HwmSynchronizer.createInstance( SHUT_PRIORITY_SYNCHRONIZER, sourceServer);
            // Only a new synchronizer is started here; an existing one is returned as is.
            sync.start();            
        }
        else
        {
            // The cast relies on the component matched by a HwmSynchronizer template being a
            // HwmSynchronizer.
            sync = (HwmSynchronizer) existingHwmSynchronizer;
            LOG.logInfo("A HwmSynchronizer for source server "+ sourceServer.getLabel() +" already exists" );
        }
        return sync;    
    }
}
