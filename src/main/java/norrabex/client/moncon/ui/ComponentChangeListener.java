/*
 * Callback that receives a ComponentChangedEvent and may reject it by throwing
 * FunctionalityException.
 */
package norrabex.client.moncon.ui;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

public interface ComponentChangeListener {
    public void notifyChange(ComponentChangedEvent event) throws FunctionalityException;
}
