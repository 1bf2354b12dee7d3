/*
 * Carries an information-type kernel response: it fixes the response type to INFORMATION_RESPONSE
 * through the parent constructor and adds the command type, request name and raw response lines,
 * all set once at construction and read through getters.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

/**
 * This represents the response for a command type which returns data
 * like Status Request, Statistics Request, Connection etc.
 */
public class KernelInformationResponse extends KernelResponse
{
  protected final int m_iCommandType;
  protected final String m_strRequest;
  protected final ArrayList<String> m_listResponse;
  
  public KernelInformationResponse(int iCommandType, String strModel, String strHost, String strRequest, MonConModel mcModel, OmniMetaData metadata, ProcessCommandIF objCmdDetails, ArrayList<String> arlResponse)
  {
    super(INFORMATION_RESPONSE, strModel, strHost, mcModel, metadata, objCmdDetails);
    m_strRequest = strRequest;
    m_iCommandType = iCommandType;
    m_listResponse = arlResponse;
  }
  
  public String getRequest()
  {
    return m_strRequest;
  }
  
  public int getCommandType()
  {
    return m_iCommandType;
  }
  
  public ArrayList<String> getResponse()
  {
    // Returns the same list object the constructor received, so a change made through any holder
    // is seen by all of them.
    return m_listResponse;
  }
}
