/*
 * Carries the arguments for a capture-related operation. The model, command and controller go to
 * HandlerDetails, and the request, server and table list are kept here.
 */
package norrabex.client.moncon.events;

import java.util.ArrayList;

import norrabex.client.moncon.genericclient.process.MonConController;

public class HandlerCaptureDetails extends HandlerDetails
{
  private final String m_strRequest;
  private final String m_strServer;
  private final ArrayList m_lstTables;

  public HandlerCaptureDetails(
    String strModel
  , String strRequest
  , String strServer
  , ArrayList lstTables
  , String strCommand
  , MonConController mcController
  )
  {
    // The base request list is null for this type; callers read the single request through
    // getRequest.
    super(strModel, null, strCommand, mcController);
    m_strRequest = strRequest;
    m_strServer = strServer;
    m_lstTables = lstTables;
  }

  public String getRequest() {return m_strRequest;}
  public String getServer()  {return m_strServer;}
  public ArrayList getTables() {return m_lstTables;}
}
