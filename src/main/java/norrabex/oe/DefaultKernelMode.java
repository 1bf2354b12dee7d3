/*
 * Kernel mode that allows serialized requests, keeps running after a refresh, and describes itself
 * with the normal-mode message text.
 */
package norrabex.oe;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DefaultKernelMode extends KernelMode 
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  @Override
  public boolean allowsSerializedRequests()
  {
    return true;
  }
  
  @Override
  public boolean shutdownAfterRefresh()
  {
    return false;
  }
  
  @Override
  public String getDescription()
  {
    return omniMessages.kernelModeNormal();
  }

}
