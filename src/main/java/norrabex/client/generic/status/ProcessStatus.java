/*
 * Tracks the latest status code and flags of one DBMS process on a host and notifies observers on
 * each status report or when its host stops being known. Each instance observes its HostStatus
 * from construction. Results pushed through init or update set the code and stamp the time. A host
 * notification resets the process to UNKNOWN only when the host is no longer RUNNING_K or PASSIVE.
 */
package norrabex.client.generic.status;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;

/**
 * Holds status information about a process on a host.
 */
public class ProcessStatus extends Observable implements Observer {
  
  private static final OmniLogger LOG =
    OmniLogger.getOmniLogger(ProcessStatus.class);
  
  public static final int KERNEL_ERROR = -2;
  public static final int ERROR = -1;
  public static final int UNKNOWN = 0;
  public static final int STARTING = 1;
  public static final int RUNNING = 2;
  public static final int STOPPING = 3;
  public static final int STOPPED = 4;
  public static final int DRAINING = 5;
  public static final int DRAINED = 6;
  
  private DbmsProcess mProcess;
  private HostStatus mHostStatus;
  private int mCode;
  private Map<String, String> mFlags;
  private long mTimestamp;
  
  /**
   * Creates a new ProcessStatus.
   */
  public ProcessStatus(DbmsProcess aProcess, HostStatus aHostStatus) {
    mProcess = aProcess;
    mHostStatus = aHostStatus;
    mCode = UNKNOWN;
    mFlags = null;
    mTimestamp = 0;
    // Without this registration, host changes would never reach setHostChanged.
    mHostStatus.addObserver(this);
  }
  
  /**
   * Takes the same path as update; a first status is handled no differently from later ones.
   */
  public void init(ProcessStatusResult aStatus) {
    update(aStatus);
  }
  
  public void update(ProcessStatusResult aStatus) {
    // The flags are replaced before the code is set and observers notified, so observers see the
    // flags of this status.
    mFlags = aStatus.getFlags();
    setCode(aStatus.getStatus());
  }
  
  public boolean getIsStoppable() {
    return mCode == RUNNING;
  }
  
  public boolean getIsStartable() {
    return mCode == STOPPED;
  }
  
  public long getTimestamp() {
    return mTimestamp;
  }
  
  public int getCode() {
    return mCode;
  }
  
  public Map<String, String> getFlags() {
    return mFlags;
  }
  
  public boolean getHasErrors() {
    return mCode < 0;
  }
  
  public HostStatus getHostStatus() {
    return mHostStatus;
  }
  
  public DbmsProcess getProcess() {
    return mProcess;
  }
  
  /**
   * Unlike HostStatus.setCode, this notifies observers even when the code is unchanged, and it
   * refreshes the timestamp each time.
   */
  public void setCode(int aCode) {
    LOG.debug(this.toString() + " setCode = " + aCode);
    mCode = aCode;
    setThisChanged();
  }
  
  private void setHostChanged() {
    // While the host is known, the code and timestamp stay as they are and no notification is
    // sent. In any other host state they are reset to UNKNOWN and 0.
    if (! mHostStatus.getIsKnown()) {
      mCode = UNKNOWN;
      mTimestamp = 0;
      _notifyObservers();
    }
  }

  private void setThisChanged() {
    mTimestamp = System.currentTimeMillis();
    _notifyObservers();
  }
  
  private void _notifyObservers() {
    setChanged();
    notifyObservers();
  }
  
  @Override
  public void update(Observable aObservable, Object aObject) {
    LOG.debug(this.toString() + " received update from " + aObservable);
    // Only HostStatus sources are acted on; notifications from any other observable are just
    // logged.
    if (aObservable instanceof HostStatus) {
      setHostChanged();
    }
  }
  
  @Override
  public String toString() {
    return "ProcessStatus[" + mProcess.getName() +
      "->" + mHostStatus + "]";
  }
  
}
