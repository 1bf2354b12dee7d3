package norrabex.oe;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Persists a list of the active requests.
 */
public class RequestPersistor extends NamePersistor 
{    
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestPersistor.class);
            
  public RequestPersistor(String sLocalHost, String sKernel)
  {
    // Slashes and colons in the kernel name become underscores, e.g. "host:1/k" becomes
    // "host_1_k".
    super("activerequests_" + Globals.constructFileNameFromModel(sKernel.replace('/','_').replace(':','_'), sLocalHost, "") + ".txt", "requests");
  }
  
  /**
   * Adds the request to the persistor if the kernel mode allows serialized requests.
   *
   * @param request the request that is being created in the system.
   */
  public synchronized void addRequest(Request request)
  {
    // When the kernel mode disallows serialized requests, nothing is recorded or removed.
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return;
    }

    int typeRequest = request.getRequestType();
    // only requests of type 1 and 3 are stored
    if ((typeRequest == Request.REP_REQUEST) || (typeRequest == Request.SYNC_REQUEST)) {
      // Calls the superclass directly because the mode was already checked; logs only when the
      // name list reports a change.
      if (super.addName(request.getLabel())) {
        Object[] args = { request.getLabel(), new Integer(request.getRequestType()) };
        LOG.logDebug(omniMessages.rmAddedRequestToPersistor(args));
      }
    }
  }

  /**
   * Remove the request from the persistor.
   *
   * @param request the request that was just removed.
   */
  public synchronized void removeRequest(Request request)
  {
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return;
    }

    int typeRequest = request.getRequestType();
    // only requests of type 1 and 3 are stored
    if ((typeRequest == Request.REP_REQUEST) || (typeRequest == Request.SYNC_REQUEST)) {
      if (super.removeName(request.getLabel())) {
        Object[] args = { request.getLabel(), new Integer(request.getRequestType()) };
        LOG.logDebug(omniMessages.rmRemRequestFromPersistor(args));
      }
    }
  }

  public boolean addName(String sNewName) {
    // The raw name operations are gated by the same mode, so in a non-serializing mode nextName
    // returns false and getName returns an empty string, ending any iteration at once.
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return false;
    }
    return super.addName(sNewName);
  }
  
  public boolean removeName(String sNewName) {
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return false;
    }
    return super.removeName(sNewName);
  }

  public boolean nextName() {
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return false;
    }

    return super.nextName();
  }
  
  public String getName() {
    if (!KernelMode.getInstance().allowsSerializedRequests()) {
      return "";
    }
    return super.getName();
  }
  
  protected String getFilePath() {
    // The file location comes from the kernel common ACTIVE_REQUEST setting.
    SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.ACTIVE_REQUEST);
    return entry.getValue();
  }

}
