/*
 * Contract for routing kernel responses and recognizing connection error replies.
 */
package norrabex.genericclient.parse;

public interface ResponseManagerIF
{
  public void processKernelResponse(KernelResponse krnlResponse);
  public boolean isConnectionError(String strResponse);
}
