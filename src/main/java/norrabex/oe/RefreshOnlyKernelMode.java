package norrabex.oe;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Kernel mode that does not allow serialized requests and shuts down after the refresh.
 */
public class RefreshOnlyKernelMode extends KernelMode {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();    

  /**
   * With this mode RequestPersistor records nothing and its name accessors report empty.
   */
  public boolean allowsSerializedRequests() {
    return false;
  }

  public boolean shutdownAfterRefresh() {
    return true;
  }
  
  public String getDescription() {
    return omniMessages.kernelModeForRefresh();
  }
}
