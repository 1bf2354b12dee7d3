package norrabex.client.generic.status;

import java.util.Iterator;
import java.util.Observable;
import java.util.TreeMap;

import norrabex.meta2.model.DbmsProcessImpl;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ProcessComparator;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Server;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;
import norrabex.util.Assert;

/**
 * Holds status information about a host.
 * <p>Observers receive the string {@link HostStatus#HOST_STATUS}
 * iff the code of HostStatus changed.
 */
public class HostStatus extends Observable
    implements HostComparator.HostIdentityIF{

    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(HostStatus.class);

    /**
     * The order of these codes matters. Negative codes are errors, and STARTING_K and above count
     * as running.
     */
    public static final int KERNEL_ERROR = -2;
    public static final int CONNECTION_ERROR = -1;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING_L = 1;
    public static final int ESTABLISHED_L = 2;
    public static final int PASSIVE = 3;
    public static final int STARTING_K = 4;
    public static final int RUNNING_K = 5;
    public static final int STOPPING_K = 6;

    //observer notification strings
    public static final String HOST_STATUS = "host status";
    public static final String EMAIL_STATUS = "email status";
    public static final String CURRENT_VERSION = "current version";
    public static final String NEW_VERSION= "new version";

    private Host mHost;
    private int mCode;
    private long mTimestamp;
    /**
     * Keyed by the process name combined with its server name. Both getProcessStatus methods look
     * up with this same key form.
     */
    private TreeMap<String, ProcessStatus> mProcessStatus;

    private boolean mEmailRunning;
    
    private int mCurrentVersion;
    
    private int mNewVersion;

    /**
     * Create a new HostStatus with code {@link HostStatus#DISCONNECTED}.
     * @param aHost the host to hold information about.
     */
    public HostStatus(Host aHost) {
        mHost = aHost;
        mCode = DISCONNECTED;
        mTimestamp = 0;
        mEmailRunning = false;
        // Each ProcessStatus registers itself as an observer of this host, so every host
        // notification reaches all of its processes.
        mProcessStatus = new TreeMap<String, ProcessStatus>(
                ProcessComparator.LENIENT_COMPARATOR);
        Iterator<Server> i = aHost.getServers().values().iterator();
        while (i.hasNext()) {
          Server s = i.next();
          Iterator<DbmsProcess> j =
            s.getProcesses().values().iterator();
          while (j.hasNext()) {
            DbmsProcess p = j.next();
            mProcessStatus.put(p.getNameWithServer(),
                new ProcessStatus(p, this));
          }
        }
    }

    /**
     * Initialise the identified ProcessStatus.
     * @param aServer the process' server.
     * @param aProcess the process.
     * @param aStatus the process status.
     */
    public void initProcess(String aServer, String aProcess,
            ProcessStatusResult aStatus) {
        LOG.debug("initProcess(): server=" + aServer +
            ", process=" + aProcess + ", status=" + aStatus);
        // Fails the assertion if the server and process pair was not part of the host when it was
        // constructed.
        this.getProcessStatus(aServer, aProcess).init(aStatus);
    }

    /**
     * Update the identified ProcessStatus.
     * @param aServer the process' server.
     * @param aProcess the process.
     * @param aStatus the process status.
     */
    public void updateProcess(String aServer,
            String aProcess, ProcessStatusResult aStatus) {
        LOG.debug("updateProcess(): server=" + aServer +
            ", process=" + aProcess + ", status=" + aStatus);
        this.getProcessStatus(aServer, aProcess).update(aStatus);
    }

    /**
     * Get the host.
     * @return the host.
     */
    public Host getHost() {
        return mHost;
    }

    /**
     * Is connection retryable.
     * @return true if connection is retryable,
     *     else false.
     */
    public boolean isRetryable() {
        // After KERNEL_ERROR, a retry is allowed only once more than 10000 ms have passed since
        // mTimestamp. Any other code is always retryable. setEmailRunning also moves mTimestamp,
        // which restarts this wait.
        return (mCode != KERNEL_ERROR) || ((System.currentTimeMillis() -
            mTimestamp) > 10000L);
    }

    /**
     * Get the timestamp.
     * @return the timestamp.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Set the code.
     * @param aCode the code.
     */
    public void setCode(int aCode) {
        // Observers and the timestamp are only touched when the code actually changes.
        if (aCode != mCode) {
            LOG.debug(this.toString() + " setCode = " + aCode);
            mCode = aCode;
            mTimestamp = System.currentTimeMillis();
            setChanged();
            notifyObservers(HOST_STATUS);
        }
    }

    /**
     * Get the code.
     * @return the code.
     */
    public int getCode() {
        return mCode;
    }

    /**
     * Has host errors.
     * @return true if host is in error state,
     *     else false.
     */
    public boolean getHasErrors() {
        return mCode < 0;
    }

    /**
     * Is host ready.
     * @return true iff code is ready,
     *     else false.
     */
    public boolean getIsReady() {
        return mCode == RUNNING_K;
    }

    /**
     * Is host running.
     * @return true iff host is running,
     *     else false.
     */
    public boolean getIsRunning() {
        // STOPPING_K also counts as running.
        return mCode >= STARTING_K;
    }

    /**
     * Is host known.
     * @return true iff host is running or passive,
     *     else false.
     */
    public boolean getIsKnown() {
        // STARTING_K and STOPPING_K are not known, even though they count as running.
        return (mCode == RUNNING_K || mCode == PASSIVE);
    }
 
    /**
     * Returns true iff connection is established
     * @return (mCode == ESTABLISHED_L)
     */
    public boolean getIsConnectionEstablished() {
      return (mCode == ESTABLISHED_L);
    }
    
    /**
     * Get the identified ProcessStatus.
     * @param aProcess the process identifier.
     * @return the ProcessStatus.
     */
    public ProcessStatus getProcessStatus(Object aProcess) {
        // The key must already be in the combined server and name form used by the map.
        ProcessStatus result = mProcessStatus.get(aProcess);
        Assert._assert(result != null);
        return result;
    }

    /**
     * Get the identified ProcessStatus.
     * @param aServer the server.
     * @param aProcess the process.
     * @return the ProcessStatus.
     */
    public ProcessStatus getProcessStatus(String aServer, String aProcess) {
        String s = DbmsProcessImpl.getNameWithServer(aServer, aProcess);
        ProcessStatus result = mProcessStatus.get(s);
        Assert._assert(result != null);
        return result;
    }
    
    /**
     * Set the email host flag.
     * @param aEmailRunning new value of the flag
     */
    public void setEmailRunning(boolean aEmailRunning) {
      if (aEmailRunning != mEmailRunning) {
        LOG.debug(this.toString() + " setEmailRunning = " + aEmailRunning);
        mEmailRunning = aEmailRunning;
        // This shares the timestamp with setCode, so email changes also count as a status change.
        mTimestamp = System.currentTimeMillis();
        setChanged();
        notifyObservers(EMAIL_STATUS);
      }
    }

    /**
     * Get the email host flag.
     * @return true iff this is the email host
     */
    public boolean isEmailRunning() {
      return mEmailRunning;
    }

  /**
   * Set the current model version and notify observers if it changed.
   * @param aCurrentVersion
   */
  public void setCurrentVersion(int aCurrentVersion) {
      // The constructor never sets either version, so both start at 0. This setter does not update
      // the timestamp.
      if (mCurrentVersion != aCurrentVersion) {
        mCurrentVersion = aCurrentVersion;
        setChanged();
        notifyObservers(CURRENT_VERSION);
      }
    }

    /**
     * Get the current Version
     * @return current Version
     */
    public int getCurrentVersion() {
      return mCurrentVersion;
    }

  /**
   * Set the new model version and notify observers if it changed.
   * @param aNewVersion
   */
  public void setNewVersion(int aNewVersion) {
      if (mNewVersion != aNewVersion) {
        mNewVersion = aNewVersion;
        setChanged();
        notifyObservers(NEW_VERSION);
      }
    }

    /**
     * Get the new Version
     * @return new Version
     */
    public int getNewVersion() {
      return mNewVersion;
    }


		@Override
		public String toString() {
			return "HostStatus[" + mHost.getLabel() + "]";
		}

		@Override
    public String getHostLabel() {
      return mHost.getLabel();
    }
}
