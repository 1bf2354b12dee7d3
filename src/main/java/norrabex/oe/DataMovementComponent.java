/*
 * Base for components that receive rows through an input pipe. A subclass calls createInputPipe to
 * create a SimpleDataPipe named after the component, and destroy releases that pipe through
 * destroyInputPipe. Statistics and latency contributions go to objects that subclasses assign;
 * each is read under its own lock. Pipe and channel notifications are accepted here and do
 * nothing. The request-state setters forward to the RequestManager singleton whenever one exists.
 */
package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.statistics.DMComponentLatencyStatistics;
import norrabex.oe.statistics.DMComponentStatistics;
import norrabex.oe.statistics.LatencyStatistics;
import norrabex.oe.statistics.LatencyStatisticsContributorIF;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.Statistics;
import norrabex.oe.statistics.StatisticsContributorIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeOwnerIF;
import norrabex.pipe.DataPipeUserIF;
import norrabex.pipe.SimpleDataPipe;

/**
 * The superclass for components which move data through an input pipe.
 */
public abstract class DataMovementComponent extends AbstractComponent
   implements DataPipeUserIF, DataPipeOwnerIF, StatisticsContributorIF, LatencyStatisticsContributorIF
{
  //NLS messages
  protected static final OmniMessages omniMessages;

  /**
   * Null until createInputPipe runs, and null again after destroyInputPipe.
   */
  protected DataPipe m_inputPipe;

  /**
   * Set only through setCSInputPipe. This class neither creates nor destroys this pipe.
   */
  private RpLogRowPipe m_csInputPipe;
  static
  {
    omniMessages = MessageLoader.getInstance().getOmniMessages();
  }

  /** Statistics for component */
  protected DMComponentStatistics m_ComponentStats = null;
  /**
   * Statistics and latency use separate locks, so a contribution of one kind never waits on the
   * other kind.
   */
  private final Object m_statsLock = new Object();

  /** cumulative latency statistics for the component */
  protected DMComponentLatencyStatistics mComponentLatencyStats = null;
  private final Object m_latencyLock = new Object();

  /**
   * Default constructor which creates a DataMovementComponent
   */
  public DataMovementComponent() {};

  public DataMovementComponent(String sName, int nShutdownPriority)
  {
    super(sName, nShutdownPriority);
  }

  public DataPipe getInputPipe()
  {
    return m_inputPipe;
  }

  public RpLogRowPipe getCSInputPipe()
  {
      return m_csInputPipe;
  }

  @Override
  public void notifyDestroy(DataPipe pipe)
  {
  }

  @Override
  public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
  {
  }

  @Override
  public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
  {
  }

  @Override
  public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
  {
  }

  @Override
  public void activateChannel(DataPipe pipe, String sChannelID)
  {
  }

  public void sendInstruction(ControlRow control)
  {
  }

  /** Return detailed status for component.  */
  @Override
  public String getDetailedStatus()
  {
    // With no input pipe there is no row count, so only the base status is returned.
    if (m_inputPipe == null)
    {
      return super.getDetailedStatus();
    }
    String sStatus = super.getDetailedStatus();
    StringBuffer buffer = new StringBuffer(sStatus.length() + 128);
    buffer.append(sStatus);
    // The field is read once into a local. Its row count, formatted through the message catalogue,
    // is then appended on a new line after the base status.
    DataPipe pipeCopy = m_inputPipe;
    Object[] args1 = { new Integer(pipeCopy.getRowCount()) };
    buffer.append(Constants.sNEWLINE);
    buffer.append(omniMessages.componentRowCount(args1));
    return buffer.toString();
  }

  @Override
  public void destroy()
  {
    // Releases only the input pipe. A second call finds the field null and does nothing.
    destroyInputPipe();
  }

  @Override
  public void contributeStatistics(Statistics collectionBox)
  {
    synchronized (m_statsLock)
    {
      // Before a subclass assigns statistics, a call returns and leaves the collection box
      // unchanged.
      if (m_ComponentStats == null)
      {
        return;
      }

      m_ComponentStats.contributeStatistics(collectionBox);
    }
  }

  @Override
  public void contributeLatencyStatistics(LatencyStatistics collectionBox)
  {
    synchronized (m_latencyLock)
    {
      if (mComponentLatencyStats == null)
      {
        return;
      }
      mComponentLatencyStats.contributeLatencyStatistics(collectionBox);
    }
  }

  public boolean isHeadOfFlow()
  {
    // Returns false here; a subclass can override it.
    return false;
  }

  protected void createInputPipe()
  {
    // Calling this again keeps the existing pipe instead of replacing it.
    if (m_inputPipe != null)
    {
      return;
    }
    // The pipe name is the component name plus "Pipe", so a component named "Apply" gets
    // "ApplyPipe".
    String sPipeName = m_sName + "Pipe";
    m_inputPipe = new SimpleDataPipe(sPipeName, this);
  }

  protected void setCSInputPipe(RpLogRowPipe csInputPipe)
  {
      m_csInputPipe = csInputPipe;
  }

  protected final void destroyInputPipe()
  {
    DataPipe pipeRef = m_inputPipe;
    // The field is cleared before destroy is called. Readers such as getDetailedStatus therefore
    // no longer see a pipe that is being torn down, and a repeated call destroys nothing twice.
    m_inputPipe = null;
    if (pipeRef != null)
    {
      pipeRef.destroy();
    }
  }

  protected final void setRequestState(String sRequestId, String sSessionId, RequestState requestState, String sError)
  {
    RequestManager requestManager = RequestManager.getInstance();
    // When RequestManager.getInstance returns null, the update is dropped without an error. The
    // three setters below follow the same pattern.
    if (requestManager != null)
    {
      requestManager.setRequestState(this, sRequestId, sSessionId, requestState, sError);
    }
  }

  protected final void setRequestErrorState(String sRequestId, String sSessionId, boolean bError, String sError)
  {
    RequestManager requestManager = RequestManager.getInstance();
    if (requestManager != null)
    {
      requestManager.setRequestErrorState(this, sRequestId, sSessionId, bError, sError);
    }
  }

  protected final void setRequestActiveState(String sRequestId, String sSessionId, boolean bActive)
  {
    RequestManager requestManager = RequestManager.getInstance();
    if (requestManager != null)
    {
      requestManager.setRequestActiveState(this, sRequestId, sSessionId, bActive);
    }
  }

  protected final void setRequestCompletedState(String sRequestId, String sSessionId, boolean bCompleted)
  {
    RequestManager requestManager = RequestManager.getInstance();
    if (requestManager != null)
    {
      requestManager.setRequestCompletedState(this, sRequestId, sSessionId, bCompleted);
    }
  }
}
