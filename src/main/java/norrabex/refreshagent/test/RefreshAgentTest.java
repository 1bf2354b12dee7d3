package norrabex.refreshagent.test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import norrabex.metadata.OmniHost;
import norrabex.refreshagent.HostModelVersion;
import norrabex.refreshagent.RefreshAgent;
import norrabex.util.ThreadSyncEvent;

/** Test harness for the {@code RefreshAgent} class.
*/
public class RefreshAgentTest implements Observer {
 //-------------------------------------------------------------------------//
 // Main Program
 //-------------------------------------------------------------------------//

    /** Entry point to perform the test.
        @param args (Ignored) Command-line arguments.
    */
    public static void main(String[] args) {
        new RefreshAgentTest().run();
    }

    /** Run the test on the test object. */
    public void run() {
        List<OmniHost> hosts = new ArrayList<OmniHost>(2);

        // Both hosts use port 9999. The first host is also used as the local host below.
        hosts.add(new OmniHost("src", "source-host.example", "1", null, 9999));
        hosts.add(new OmniHost("tgt", "target-host.example", "2", null, 9999));

        OmniHost     localHost = hosts.get(0);
        // No metadata is supplied to the agent in this test.
        RefreshAgent agent     = new RefreshAgent("split",
                                                  null,   // Metadata
                                                  hosts,
                                                  localHost);
        // The observer is registered before any request, so messages from every step below are
        // printed through update().
        agent.getMessageDispatcher().addObserver(this);

        // An interrupt during any wait abandons the remaining steps without output.
        try {
            // Verify the kernel state by displaying it and then display the
            // model version.

            String[] kernelStates = agent.getKernelStates();

            for (String kernelState : kernelStates) {
                display(kernelState);
            }
            display("");

            HostModelVersion[] modelVersion = agent.getModelVersion();

            displayModelVersion(modelVersion);

            // Launch a model refresh and wait for it to complete before
            // looking at the model version again.

            agent.refreshModel();
            ThreadSyncEvent event = agent.getEvent();
            // The test blocks here until the refresh signals completion.
            event.waitForEvent(0L);  // 0 ==> Wait forever.
            display("Event Fired. Value: " + event.getValue());
            display("");

            // Now look at the model version again and see what it has updated
            // to.

            modelVersion = agent.getModelVersion();
            displayModelVersion(modelVersion);
        } catch (InterruptedException e) {
            // Nothing to do: just abort!
        }
    }

    /** Display the contents of the model version. */
    private static void displayModelVersion(HostModelVersion[] modelVersion) {
        display("");

        // A null array prints only the leading blank line.
        if (modelVersion == null) {
            return;
        }

        for (int i = 0; i < modelVersion.length; i++) {
            if (modelVersion[i] == null) {
                display("No model version at index: " + i);
            } else {
                display(modelVersion[i].toString());
            }
        }
        display("");
    }

 //-------------------------------------------------------------------------//
 // Implementation of the Interface Observer
 //-------------------------------------------------------------------------//

    /** Display each non-null message received from the dispatcher. */
    public void update(Observable o, Object arg) {
        // Null notifications are ignored, so only real messages are printed.
        if (arg == null) {
            return;
        } else {
            display(arg.toString());
        }
    }

 //-------------------------------------------------------------------------//
 // Private Methods
 //-------------------------------------------------------------------------//

    /** Display a line of information to the screen. */
    private static void display(String s) {
        System.out.println(s);
    }
}
