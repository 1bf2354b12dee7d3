/*
 * Callback that receives command progress reports as ResponseEvent objects.
 */
package norrabex.client.moncon.ui;

public interface CommandProgressListener {
    public void notifyCommandProgress(ResponseEvent event);
}
