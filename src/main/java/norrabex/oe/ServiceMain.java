/*
 * Runs the OmniListener as a service: main hands a ServiceMain to WrapperManager, which calls
 * start to launch the listener, stop to halt it and controlEvent for console signals.
 */
package norrabex.oe;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class ServiceMain implements WrapperListener {
    private OmniListener m_omniListener;

    private ServiceMain() {
    }

    @Override
    public Integer start(String[] args) {
        OmniListener.main(args);
        // Returning null tells the wrapper that startup succeeded.
        return null;
    }

    @Override
    public int stop(int exitCode) {
        OmniListener.stop();
        return exitCode;
    }

    @Override
    public void controlEvent(int event) {
        // Only without a native wrapper do Ctrl-C, close and shutdown events stop the JVM, with
        // exit code 0.
        if ((!WrapperManager.isControlledByNativeWrapper()) && ((event == WrapperManager.WRAPPER_CTRL_C_EVENT) || (event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT) || (event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT))) {
            WrapperManager.stop(0);
        }
    }

    public static void main(String[] args) {
        WrapperManager.start(new ServiceMain(), args);
    }
}
