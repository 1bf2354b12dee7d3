/*
 * Packages what a status query needs for one request, namely the metadata, monitoring model,
 * command manager, local host, model name and request name, and passes all six to a Visitor's
 * queryStatus through accept. The getters expose four of them; the metadata and command manager
 * reach a visitor only through accept.
 */
package norrabex.genericclient.process;

import norrabex.genericclient.command.CommandManagerIF;
import norrabex.genericclient.data.MonConModel;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;

public final class RequestStatusVisitable implements Visitable
{
    private final MonConModel m_mcModel;
    private final OmniMetaData m_metadata;
    private final CommandManagerIF m_cmdManager;
    private final OmniHost m_hostLocal;
    private final String m_strModel;
    private final String m_strRequest;
    
    public RequestStatusVisitable(OmniMetaData objMetaData, MonConModel mcModel, CommandManagerIF cmdManager, OmniHost objLocalHost, String strModel, String strRequest)
    {
      m_metadata = objMetaData;
      m_cmdManager = cmdManager;
      m_mcModel = mcModel;
      m_strModel = strModel;
      m_strRequest = strRequest;
      m_hostLocal = objLocalHost;
    }
    
    /**
     * All fields are final, so repeated calls give the visitor the same argument references.
     */
    public void accept(Visitor visitor)
    {
      visitor.queryStatus(m_metadata, m_mcModel, m_cmdManager, m_hostLocal, m_strModel, m_strRequest);
    }
    
    public MonConModel getModelObject()
    {
      return m_mcModel;
    }
    
    public String getModel()
    {
      return m_strModel;
    }
    
    public String getRequest()
    {
      return m_strRequest;
    }
    
    
    public OmniHost getLocalHost()
    {
      return m_hostLocal;
    }
}
