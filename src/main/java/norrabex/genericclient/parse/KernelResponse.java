/*
 * Holds the fields every kernel response shares: a type code, model name, host, model object,
 * metadata and the ProcessCommandIF client, all final and set once in the constructor.
 * ResponseManager reads the type code to choose which handler gets the response.
 */
package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public class KernelResponse
{
  /*
   * Constants to identify response type
   */
  public static final int INFORMATION_RESPONSE  =   0;
  /**
   * ResponseManager tests only these two codes; a response with any other value is skipped there.
   */
  public static final int ALERT_RESPONSE        =   1;
  
  private final int m_iResponseType;
  private final String m_strModel;
  private final String m_strHost;
  private final MonConModel m_mcModel;
  private final OmniMetaData m_metadata;
  private final ProcessCommandIF m_updateUI;
  
  public KernelResponse(int iType, String strModel, String strHost, MonConModel mcModel, OmniMetaData metadata, ProcessCommandIF objCmdDetails)
  {
    m_iResponseType = iType;
    m_strModel = strModel;
    m_strHost = strHost;
    m_mcModel = mcModel;
    m_metadata = metadata;
    m_updateUI = objCmdDetails;
  }
  
  public int getResponseType()
  {
    return m_iResponseType;
  }
  
  public String getModel()
  {
    return m_strModel;
  }
  
  public MonConModel getModelObject()
  {
    return m_mcModel;
  }
  
  public OmniMetaData getMetaData()
  {
    return m_metadata;
  }
  
  public ProcessCommandIF getClient()
  {
    return m_updateUI;
  }
  
  public String getHost()
  {
    return m_strHost;
  }
}
