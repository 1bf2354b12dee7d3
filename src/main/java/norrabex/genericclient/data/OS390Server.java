package norrabex.genericclient.data;

/**
 * The OS390Server class maintains all the capture system information which is
 * relevant to web console for an OS390 capture system.
 */
public class OS390Server extends CaptureServer
{
  /**
   * Creates a new instance of OS390Server.
   * @param strServer Name of the capture system.
   */
  public OS390Server(String strServer)
  {
    // Created by MonConRequest.getServer when the requested type is SERVER_OS390.
    super(strServer, SERVER_OS390);
  }
}
