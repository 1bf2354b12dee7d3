/*
 * Holds the model name, request list, command and controller handed to a worker. The references
 * are set once in the constructor and never reassigned; the list passed in is stored as given, not
 * copied.
 */
package norrabex.client.moncon.events;

import java.util.ArrayList;

import norrabex.client.moncon.genericclient.process.MonConController;

public class HandlerDetails
{
  private final MonConController m_mcController;
  private final String m_strModel;
  private final ArrayList m_listRequest;
  private final String m_strCommand;

  public HandlerDetails(String strModel , ArrayList listRequest , String strCommand, MonConController mcController)
  {
    m_strModel = strModel;
    m_listRequest = listRequest;
    m_strCommand = strCommand;
    m_mcController = mcController;
  }

  public String getModel() {return m_strModel;}
  public ArrayList getRequests() {return m_listRequest;}
  /**
   * Returns the same controller that was passed to the constructor as mcController.
   */
  public MonConController getClientMediator() {return m_mcController;}
  public String getCommand() {return m_strCommand;}
}
