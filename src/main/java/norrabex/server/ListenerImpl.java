/*
 * Answers listener session calls with fixed data. hello returns a constant result and bye does
 * nothing. Host info mixes literal values with the running JVM's working directory and separators.
 * Status builds one listener status that holds a single component with one extra text line.
 */
package norrabex.server;

import java.io.IOException;

import norrabex.client.generic.api.ListenerSessionIF;
import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CLiP.generated.HostInfo;
import norrabex.protocol.CLiP.generated.ListenerStatus;
import norrabex.protocol.CLiP.generated.impl.ComponentStatusImpl;
import norrabex.protocol.CLiP.generated.impl.HelloListenerResultImpl;
import norrabex.protocol.CLiP.generated.impl.HostInfoImpl;
import norrabex.protocol.CLiP.generated.impl.ListenerStatusImpl;
import norrabex.protocol.CommandError;

public class ListenerImpl implements ListenerSessionIF {
  public HelloListenerResult hello() throws IOException, CommandError {
    return new HelloListenerResultImpl(1701, "fooBar");
  }

  public void bye(boolean aShutdown) throws IOException, CommandError {
    // no code needed.
  }

  public HostInfo getHostInfo() throws IOException, CommandError {
    return new HostInfoImpl("Finux", "2.6.10", "1.4", 5, System.getProperty("user.dir"),
        System.getProperty("path.separator"), System.getProperty("file.separator"), "Omni.jar");
  }

  public ListenerStatus getStatus() throws IOException, CommandError {
    // A new status object is built on each call, so the added component and its extra text never
    // build up across calls.
    ListenerStatusImpl lsi = new ListenerStatusImpl(ListenerImpl.class.getName(), "4.0.4", "today", null);
    ComponentStatusImpl csi = new ComponentStatusImpl("myComp", "something funny", "up and running", null);
    csi.addToExtraText("<this space for rent>");
    lsi.addToComponentStatus(csi);
    return lsi;
  }
}
