/*
 * Bundles a request, its source server and the CLiP message to answer, together with a sync event
 * for that task. The task kind comes from the message's request type. Error and normal responses
 * are written back into that message.
 */
package norrabex.oe;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.util.ThreadSyncEvent;

/**
 * A DBMS task holding a request, its source server and the message to respond to.
 */
final class DbmsTask
{

  private Request      m_request;
  private OmniServer   m_srcServer;
  
  //-- definitions
  static final String QUEUEDEL = "QUEUEDEL";
  static final String QUEUESTAT = "QUEUESTAT";

  private OmniMessage m_msgRequest;
  /**
   * Each task creates its own event, named "DbmsTask".
   */
  private ThreadSyncEvent  m_syncEvent = new ThreadSyncEvent("DbmsTask");
 
  DbmsTask(Request a_request, OmniServer a_server, OmniMessage a_msgRequest)
  {
    m_request = a_request;
    m_srcServer = a_server;
    m_msgRequest = a_msgRequest;
  }

  ThreadSyncEvent getEvent()
  {
    return m_syncEvent;
  }
  
  boolean isDeleteTask()
  {
      // The task counts as a delete task when the request type equals CLIP_QUEUE_DEL. A message of
      // any other type makes both this test and the statistics test false.
      return ((m_msgRequest.getRequestType() == CLiPCommand.CLIP_QUEUE_DEL) ?  true : false);
  }
  
  boolean isStatisticsTask()
  {
      return ((m_msgRequest.getRequestType() == CLiPCommand.CLIP_QUEUE_STAT) ? true : false);
  }
  
  void setErrorResponse(String a_sError)
  {
      m_msgRequest.setErrorResponse(a_sError);
  }
  
  void setResponse(String a_sResponse)
  {
      m_msgRequest.setResponse(a_sResponse);
  }
  
  Request getRequest()
  {
    return m_request;
  }
  
  OmniServer getServer()
  {
    return m_srcServer;
  }
}
