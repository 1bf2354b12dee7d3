package norrabex.client.moncon.ui;

import norrabex.meta2.model.generated.Model;

/**
 *Listener notified when the processing information of a model must be reloaded
 */
public interface UpdateProcessingInfoListener
{
    /**
     * Responds to a model being reloaded
     *
     */
    public void reloadProcessingInformation(Model pModel);
}
