package norrabex.client.generic.controller;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.TreeSet;

import norrabex.client.generic.api.AlertRequestIF;
import norrabex.client.generic.controller.HostController.KernelCommand;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.client.generic.status.RStatAggregator;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestStatus;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.ServerComparator;
import norrabex.meta2.model.TableComparator;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.util.Assert;

/**
 * Controls a request, as defined in the model.
 * 
 */
public class RequestController implements AlertRequestIF, StatRefreshIF, Observer {

	/**
	 * Message logger for this class, with each log entry scoped to {@link RequestController}. The
	 * variable name is specified by convention.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestController.class);
	
	/**
	 * Request being controlled.
	 */
	private Request mRequest;
	
	/**
	 * Controller being used for this request.
	 */
	private Controller mController;
	
	/**
	 * Command queue associated with this request controller; see {@link CommandQueue}. The queue is
	 * created in {@link #startup} unless started passively, and discarded in {@link #shutdown}.
	 * <code>null</code> while no queue is running.
	 */
	private CommandQueue mQueue;
	
	/**
	 * Set of host-controllers corresponding to the source hosts of this dist. <code>null</code>
	 * until {@link #startup initialized}.
	 */
	private TreeMap<HostController, HostController> mSourceHosts;
	
	/**
	 * Collection of tables corresponding to the source tables of this dist. <code>null</code> until
	 * {@link #startup initialized}.
	 */
	private Collection<Table> mSourceTables;
	
	/**
	 * Set of host-controllers corresponding to the source and destination hosts of this dist.
	 * <code>null</code> until {@link #startup initialized}.
	 */
	private TreeMap<HostController, HostController> mAllHosts;
	
	/**
	 * Current status of the this request.
	 */
	private RequestStatus mStatus;
	
	/**
	 * Aggregator for all request statistics.
	 */
	private RStatAggregator mRStats;
	
	/**
	 * Aggregator for all queue statistics.
	 */
	private QStatAggregator mQStats;
	
	/**
	 * Holds the queue drain timeout in milliseconds; the public accessors of this class convert to
	 * and from seconds.
	 */
	private RequestOptions mRequestOptions;

	/**
	 * @param aRequest the request to be controlled.
	 * @param aController the controller used.
	 */
	public RequestController(Request aRequest, Controller aController) {
		mRequest = aRequest;
		mController = aController;
		
		mSourceHosts = null;
		mSourceTables = null;
		mAllHosts = null;
		mStatus = new RequestStatus(aRequest, aController);
		
		mRStats = new RStatAggregator(aRequest);
		mQStats = new QStatAggregator(aRequest);
		// The default of 300000 ms reads back as 300 from getRequestQueueDrainTimeoutOptions and
		// is sent to hosts as --queuedrain=300.
		mRequestOptions = new RequestOptions();
		// Set default timeout value for request drain (in milliseconds)
		mRequestOptions.setQueueDrainTimeout(300000L);
	}
	
	public final Controller getController() { return mController; }

	/**
	 * Initializes this request, and registers the request controller with the alert adapter.
	 * 
	 * @param aMakePassive <code>true</code> to start without a command queue and without acquiring
	 *        status.
	 */
	public synchronized void startup(boolean aMakePassive) {
		LOG.info("initiating startup sequence for request \"" + mRequest.getLabel() + "\"");
		
		// These checks make a second startup fail until a non-passive shutdown has cleared both
		// host maps; a passive shutdown keeps them.
		Assert._assertState(mSourceHosts == null, "already started");
		Assert._assertState(mAllHosts == null, "already started");
		
		// ensure we won't miss any alerts...
		mController.getAlertAdapter().add(this);

		// initialize all data structures
		mSourceHosts = new TreeMap<>(HostComparator.LENIENT_COMPARATOR);
		// Key and value are the same HostController, so a host listed twice collapses into one
		// entry. Later lookups pass a Host instead, which relies on LENIENT_COMPARATOR ordering
		// Host and HostController alike.
		Iterator<Host> i = mController.getModel().getDistSourceHosts(mRequest.getDistribution());
		while (i.hasNext()) {
			HostController hc = mController.getHostController(i.next().getLabel());
			mSourceHosts.put(hc, hc);
		}

		mSourceTables = mController.getModel().getDistSourceTables(mRequest.getDistribution());
		
		// A host that is both source and target appears once, because the target loop replaces the
		// equal source entry.
		mAllHosts = new TreeMap<>(HostComparator.LENIENT_COMPARATOR);
		mAllHosts.putAll(mSourceHosts);
		i = mController.getModel().getDistTargetHosts(mRequest.getDistribution());
		while (i.hasNext()) {
			HostController hc = mController.getHostController(i.next().getLabel());
			mAllHosts.put(hc, hc);
		}

    // Passive controllers get no queue, so no RequestCommand may be built for them and isBusy
    // stays false.
    if (!aMakePassive) {
      Assert._assertState(mQueue == null);
      mQueue = new CommandQueue("RequestController[" + mRequest.getLabel() + "]");
      mQueue.startup();
    }

    // Observers are attached even when passive, so update() still acquires status once a host
    // reports ready.
    Iterator<HostController> i2 = mAllHosts.values().iterator();
    while (i2.hasNext()) {
      HostController hc = i2.next();

      RequestHostStatus rhs = mStatus.getHostStatus(hc);
      rhs.getHostStatus().addObserver(this);

      // Hosts not ready yet are covered later through update().
      if (!aMakePassive && hc.getStatus().getIsReady())
        acquireStatus(hc, rhs);
    }
		
		LOG.info("completed startup sequence for request \"" + mRequest.getLabel() + "\"");
	}
	
	/**
	 * Stops the command queue, waiting up to 1000 ms, and unregisters from the alert adapter. With
	 * aMakePassive true the host maps are kept.
	 */
	public synchronized void shutdown(boolean aMakePassive) {
		LOG.info("initiating shutdown sequence for request \"" + mRequest.getLabel() + "\"");
		
		// stop the command queue
		if (mQueue != null) {
			try {
				mQueue.shutdown(false, 1000L);
			} catch (InterruptedException ie) {
				// ignore...
			}
			// The queue reference is dropped even if the wait was interrupted, so isBusy and
			// getCommand see no queue afterwards.
			mQueue = null;
		}

		// dispose of data structures
		if (!aMakePassive) {
      if (mSourceHosts != null) {
        mSourceHosts.clear();
        mSourceHosts = null;
      }

      if (mAllHosts != null) {
        mAllHosts.clear();
        mAllHosts = null;
      }
    }
		
		mController.getAlertAdapter().remove(this, aMakePassive);
		
		LOG.info("completed shutdown sequence for request \"" +
		  mRequest.getLabel() + "\"");
	}

	@Override
  public void finalize() {
		shutdown(false);
	}

	/**
	 * Gets the request associated with this request controller.
	 * 
	 * @return the request associated with this request controller
	 */
	public Request getRequest() {
		return mRequest;
	}
	
	/*---------------- Status (via notification messages) ----------------*/
	/**
	 * Gets the status of this request on the specified host.
	 * 
	 * @param aHost the host to be checked.
	 * @return an appropriate status object representing the status of this request.
	 */
	public RequestHostStatus getStatus(Object aHost) {
		return mStatus.getHostStatus(aHost);
	}
	
	/**
	 * Sets the status of a request on a host, based on asynchronous notification from the
	 * controlled request.
	 * 
	 * @param aHost the host of the request whose status is to be updated.
	 * @param aStatus new status value.
	 */
	private void setStatus(Object aHost, RequestStatusResult aStatus) {
		mStatus.updateStatus(aHost, aStatus);
	}
	
	/**
	 * Sets the capture status of a request on a host, based on asynchronous notification from the
	 * controlled request.
	 * 
	 * @param aHost the host of the request whose status is to be updated.
	 * @param aServer the label of the server whose status is to be updated.
	 * @param aTable the name of the table whose status is to be updated.
	 * @param aIsEnabled <code>true</code> if capture is enabled for the specified table,
	 *        <code>false</code> otherwise.
	 */
	private void setCapture(Object aHost, String aServer, String aTable, boolean aIsEnabled) {
		mStatus.updateCapture(aHost, aServer, aTable, aIsEnabled);
	}
	
	/**
	 * Checks to see if this request is currently in the middle of a control operation.
	 * 
	 * @return <code>true</code> if this request is currently in the middle of a control operation.
	 */
	public boolean isBusy() {
		return mQueue != null && mQueue.getState() == CommandQueue.STATE_RUNNING;
	}
	
	/**
	 * Gets the current status object.
	 * 
	 * @return the current status object.
	 */
	public RequestStatus getStatus() {
		return mStatus;
	}
	
	/**
	 * Gets a command from this request's queue, using the supplied comparator to match it against
	 * the given object.
	 * 
	 * @param aComp comparator object which will perform the command comparison.
	 * @param aObj object used in conjunction with the supplied {@link Comparator} to find the
	 *        command in its controlling queue.
	 * @return the matching {@link AbstractCommand}.
	 */
	public AbstractCommand getCommand(Comparator<Object> aComp, Object aObj) {
		// Only valid between a non-passive startup and the next shutdown.
		Assert._assertState(mQueue != null);
		return (AbstractCommand) mQueue.getCommand(aComp, aObj);
	}
	
	/*---------------- Request Statistics and Queue Statistics ----------------*/
	/**
	 * Gets the request statistics aggregation utility object used for managing all request
	 * statistics.
	 * 
	 * @return the request aggregator object used for managing all request statistics.
	 */
	public RStatAggregator getRequestStatAggregator() {
		return mRStats;
	}
	
	/**
	 * Gets the aggregated request statistics for this request.
	 * 
	 * @return the request statistics for this request.
	 */
	public StatisticsResult getRequestStatistics() {
		return mRStats.getAggregatedStats();
	}
	
	/**
	 * Gets the request statistics for this request on the given host.
	 *
	 * @param aHost host of interest.
	 * @return the request statistics for the specified host.
	 */
	public StatisticsResult getRequestStatistics(Host aHost) {
		return mRStats.getHostStats(aHost);
	}
	
	/**
	 * Gets the queue statistics aggregation utility object used for managing all queue statistics.
	 * 
	 * @return the queue aggregator object used for managing all queue statistics.
	 */
	public QStatAggregator getQueueStatAggregator() {
		return mQStats;
	}
	
	/**
	 * Gets the aggregated queue statistics for this request.
	 * 
	 * @return the aggregated queue statistics.
	 */
	public QueueStatistics getQueueStatistics() {
		return mQStats.getAggregatedStats();
	}
	
	/**
	 * Gets the queue statistics for the specified server of this request.
	 *
	 * @param aServer server of interest.
	 * @return the queue statistics for the specified server.
	 */
	public QueueStatistics getQueueStatistics(Server aServer) {
		return mQStats.getServerStats(aServer);
	}
	
	/*---------------- Command delegation interface ----------------*/
	/**
	 * Base class for all operations performed on this request.
	 */
	@SuppressWarnings("javadoc")
	public abstract class RequestCommand extends AbstractCommand {
		/**
		 * Binds to the queue current at construction, so create commands only while the queue is
		 * running.
		 */
		protected RequestCommand() {
			super(mQueue);
		}
		
		/**
		 * @see norrabex.client.generic.controller.AbstractCommand#doExec()
		 */
		@Override
    protected Object doExec() throws InterruptedException {
			return reqExec();
		}
		
		/**
		 * Defines the body of this request command. Implementations will generally be normal
		 * blocking calls on {@link HostController} objects, with one or more implicit
		 * (indirectly queued) commands managed by that host.
		 * 
		 * @return the result of this command. <code>null</code> can be returned.
		 * @throws InterruptedException the current thread was interrupted while waiting.
		 */
		protected abstract Object reqExec() throws InterruptedException;
	}
	
	/**
	 * Starts operations on this request, or continues a previously halted request.
	 */
	public class StartCommand extends RequestCommand {
		private Table mTable[];
		private boolean mContinue;
		
		/**
		 * @param aTable array of tables to start. <code>null</code> indicates that all tables
		 *        should be started.
		 * @param aContinue <code>true</code> to continue processing a previously halted continuous
		 *        request, <code>false</code> to start a new request. Must be <code>false</code> if
		 *        a non-<code>null</code> array of tables to start is specified.
		 */
		public StartCommand(Table aTable[], boolean aContinue) {
			mTable = aTable;
			mContinue = aContinue;
		}
		
		/**
		 * Checks to see if this request is being continued.
		 * 
		 * @return <code>true</code> if this request is being continued.
		 */
		public boolean isContinue() {
			return mContinue;
		}
		
		@Override
    protected Object reqExec() throws InterruptedException {
			// Built only when debug logging is on, so listing the tables costs nothing otherwise.
			StringBuffer buf = LOG.isDebugEnabled() ? new StringBuffer("entering start()") : null;
			
			TreeMap<HostController, LinkedList<Table>> tableMap = null;
			// Continue applies to the whole request and is rejected together with a table list.
			if (mContinue) {
				Assert._assertArg(mTable == null);
				if (buf != null) {
					buf.append(": continue=");
					buf.append(mContinue);
				}
			} else if (mTable != null) {
				Assert._assertArg(mTable.length > 0);
				Assert._assertArg(!mContinue);
				// Groups the chosen tables by the controller of their host, so each host later
				// gets one start command for all its tables.
				tableMap = new TreeMap<>(HostComparator.LENIENT_COMPARATOR);
				if (buf != null) {
					buf.append(": table={");
				}
				for (int i = 0; i < mTable.length; ++i) {
					if (buf != null) {
						if (i > 0) {
							buf.append(", ");
						}
						buf.append(mTable[i]);
					}
					HostController h = mAllHosts.get(mTable[i].getServer().getHost());
					LinkedList<Table> ll = tableMap.get(h);
					if (ll == null) {
						ll = new LinkedList<>();
						tableMap.put(h, ll);
					}
					ll.add(mTable[i]);
				}
				if (buf != null) {
					buf.append("}");
				}
			}
			
			if (buf != null) {
				LOG.debug(buf.toString());
			}
			
			// Without a table list every source host is started; with one, only the hosts owning
			// the listed tables.
			Collection<HostController> hostSet = (tableMap == null) ? mSourceHosts.values() : tableMap.keySet();
			boolean result = true;
			
			// sync everyone before starting up actual request (sync with intent)
			LinkedList<KernelCommand> waitSet = new LinkedList<>();
			// All intent commands are queued before any is awaited, so hosts sync in parallel.
			for (Iterator<HostController> i = hostSet.iterator(); i.hasNext(); ) {
				HostController hc = i.next();
				KernelCommand ac = hc.new IntentRequestCommand(mRequest.getLabel());
				ac.queue();
				waitSet.addLast(ac);
			}
			
			// wait for sync commands to complete
			while (!waitSet.isEmpty()) {
				KernelCommand ac = waitSet.removeFirst();
				ac.waitCompleted();
				// Every command is awaited even after a failure, so none is still running when the
				// start phase begins or is skipped.
				result &= (ac.getStatus() == AbstractCommand.FINISHED);
			}

			// Start is sent only if every host finished its intent; otherwise nothing is started
			// and false is returned.
			if (result) {
				// if successful, start the request
				waitSet = new LinkedList<>();
				for (Iterator<HostController> i = hostSet.iterator(); i.hasNext(); ) {
					HostController hc = i.next();
					// Both arrays stay null without a table list, which asks for all tables to be
					// started.
					String tArr[] = null, servers[] = null;
					if (tableMap != null) {
						LinkedList<Table> ll = tableMap.get(hc);
						tArr = new String[ll.size()];
						servers = new String[tArr.length];
						int index = 0;
						for (Iterator<Table> j = ll.iterator(); j.hasNext(); ) {
							Table t = j.next();
							tArr[index] = t.getName();
							servers[index++] = t.getServer().getLabel();
						}
					}
					KernelCommand ac = hc.new StartRequestCommand(mRequest.getLabel(), servers, tArr, mContinue);
					ac.queue();
					waitSet.addLast(ac);				
				}
				
				// wait for commands to complete
				while (!waitSet.isEmpty()) {
					KernelCommand ac = waitSet.removeFirst();
					ac.waitCompleted();
					result &= (ac.getStatus() == AbstractCommand.FINISHED);
				}
				
				// The stop reaches every source host, including those whose start succeeded and
				// those outside the table list.
				if (!result) {
					// if start fails, back off
					new StopCommand().exec();
				}
			}
			
			LOG.debug("leaving start()");
			// True only if every intent and every start command finished.
			return result;
		}
	}
	
	/**
	 * Stops all operations related to this request.
	 */
	public class StopCommand extends RequestCommand {
		/**
		 * Creates a new command.
		 */
		public StopCommand() { }
		
		@Override
    protected Object reqExec() throws InterruptedException {
			LOG.debug("entering stop()");
			
			LinkedList<KernelCommand> waitSet = new LinkedList<>();
			// Stop goes to all source hosts regardless of which were started; completion status is
			// not checked and the command always yields null.
			for (Iterator<HostController> i = mSourceHosts.values().iterator(); i.hasNext(); ) {
				HostController hc = i.next();
				KernelCommand ac = hc.new StopRequestCommand(mRequest.getLabel());
				ac.queue();
				waitSet.addLast(ac);
			}

			while (!waitSet.isEmpty()) {
				KernelCommand ac = waitSet.removeFirst();
				ac.waitCompleted();
			}
			
			LOG.debug("leaving stop()");
			return null;
		}
	}
	
	/**
	 * Enables capture for this request, on all source hosts, on one source host, or for a set of
	 * source tables. Where log-based capture is used, the queue drain timeout is passed on.
	 */
	public class EnableCaptureCommand extends RequestCommand {
		private Host mHost;
		private Table mTable[];
		
		/**
		 * Creates a new command to enable capture on all source hosts of this request.
		 */
		public EnableCaptureCommand() {
			this(null, null);
		}
		
		/**
		 * Creates a new command to enable capture for the given host.
		 * 
		 * @param aHost the source host on which capture is to be enabled.
		 */
		public EnableCaptureCommand(Host aHost) {
			this(aHost, null);
		}
		
		/**
		 * Creates a new command to enable capture for the given array of tables.
		 * 
		 * @param aTable array of tables to enable capture for. Must be a subset of the source
		 *        tables of this request.
		 */
		public EnableCaptureCommand(Table aTable[]) {
			this(null, aTable);
		}
		
		/**
		 * Creates a new command to either enable capture for a given host, or for specific tables.
		 * If both a specific host and a set of tables is given, only the tables are affected.
		 * 
		 * @param aHost host on which capture is to be enabled, or <code>null</code> for all
		 *        source hosts.
		 * @param aTable set of tables. Provided if enabling capture for a specific set of tables.
		 */
		private EnableCaptureCommand(Host aHost, Table[] aTable) {
			mHost = aHost;
			mTable = aTable;
		}

		@Override
    protected Object reqExec() throws InterruptedException {
			LOG.debug("entering enableCapture(): host = " + mHost + ", table = " + mTable);
			
			LinkedList<AbstractCommand> waitSet = new LinkedList<>();
			// Host path: one command per host, without table names.
			if (mTable == null) {
				Collection<HostController> hostSet;
				
				// A host outside the source set fails the assertion rather than being skipped.
				if (mHost != null) {
					HostController hc = mSourceHosts.get(mHost);
					Assert._assert(hc != null, "host " + mHost.getLabel() + " is not source of request " +
							mRequest.getLabel());
					hostSet = new LinkedList<>();
					hostSet.add(hc);
				} else {
					hostSet = new LinkedList<>();
					hostSet.addAll(mSourceHosts.values());
				}
				
				ModelUtil m = getController().getModel();
				for (Iterator<HostController> i = hostSet.iterator(); i.hasNext(); ) {
					HostController hc = i.next();
					// pass the queue drain timeout if any source server on the host uses CDC
					String strArgs[] = ( m.isAnyDistSourceServerMSSSwithCDCEnabled(mRequest.getDistribution(), hc.getHost())) ?
							   (new String[] { "--queuedrain=" + getRequestQueueDrainTimeoutOptions()}) : null;
					// The timeout is sent in whole seconds, e.g. the default 300000 ms becomes
					// --queuedrain=300; without CDC no extra arguments are passed.
					KernelCommand ac = hc.new EnableCaptureCommand(mRequest.getLabel(), strArgs);
					ac.queue();
					waitSet.add(ac);
				}
			} else {
				// Group the tables by server, then work on each server's host.
				TreeMap<Server, TreeSet<Table> > servers = new TreeMap<>(ServerComparator.STRICT_COMPARATOR);
				// The STRICT comparators collapse a table listed twice and give each server a
				// single command with its tables in comparator order.
				for (int i = 0; i < mTable.length; ++i) {
					// Every table must be a source of this request; one foreign table fails the
					// whole command before anything is queued.
					Assert._assert(mSourceTables.contains(mTable[i]), "table " + mTable[i].getNameWithServer() +
							" is not source of request " + mRequest.getLabel());
					Server s = mTable[i].getServer();
					TreeSet<Table> t = servers.get(s);
					if (t == null) {
						t = new TreeSet<>(TableComparator.STRICT_COMPARATOR);
						servers.put(s, t);
					}
					t.add(mTable[i]);
				}
				
				for (Iterator<Map.Entry<Server, TreeSet<Table>>> i = servers.entrySet().iterator();
				i.hasNext(); ) {
					Map.Entry<Server, TreeSet<Table>> e = i.next();
					Server s = e.getKey();
					Collection<Table> c = e.getValue();
					String t[] = new String[c.size()];
					Iterator<Table> j = c.iterator();
					for (int k = 0; k < t.length; ++k) {
						t[k] = j.next().getName();
					}
					// The host controller comes from the source hosts; the command names the
					// server explicitly.
					HostController hc = mSourceHosts.get(s.getHost());
					// Here the drain timeout depends on this one server using log-based capture,
					// not on any server of the host.
					AbstractCommand ac = hc.new EnableCaptureCommand(mRequest.getLabel(),
									s.getLabel(),
									t,
									( (s.isLogBasedCapture()) ? new String[] { "--queuedrain=" +
											   getRequestQueueDrainTimeoutOptions()} : null));
					ac.queue();
					waitSet.add(ac);
				}
			}
			
			// and wait till everyone is done...
			while (!waitSet.isEmpty()) {
				// All queued entries are host KernelCommands, so the cast holds; their completion
				// status is not checked.
				KernelCommand ac = (KernelCommand) waitSet.removeFirst();
				ac.waitCompleted();
			}
			
			LOG.debug("leaving enableCapture()");
			return null;
		}
	}
	
	/**
	 * Disables capture for this request, on all source hosts, on one source host, or for a set of
	 * source tables. Where log-based capture is used, the queue drain timeout is passed on.
	 */
	public class DisableCaptureCommand extends RequestCommand {
		private Host mHost;
		private Table mTable[];
		
		/**
		 * Creates a new command to disable capture on all source hosts of this request.
		 */
		public DisableCaptureCommand() {
			this(null, null);
		}
		
		/**
		 * Creates a new command to disable capture for the given host.
		 * 
		 * @param aHost the source host on which capture is to be disabled.
		 */
		public DisableCaptureCommand(Host aHost) {
			this(aHost, null);
		}
		
		/**
		 * Creates a new command to disable capture for the given array of tables.
		 * 
		 * @param aTable array of tables to disable capture for. Must be a subset of the source
		 *        tables of this request.
		 */
		public DisableCaptureCommand(Table aTable[]) {
			this(null, aTable);
		}
		
		/**
		 * Creates a new command to either disable capture for a given host, or for specific tables.
		 * If both a specific host and a set of tables is given, only the tables are affected.
		 * 
		 * @param aHost host on which capture is to be disabled, or <code>null</code> for all
		 *        source hosts.
		 * @param aTable set of tables. Provided if disabling capture for a specific set of tables.
		 */
		private DisableCaptureCommand(Host aHost, Table[] aTable) {
			mHost = aHost;
			mTable = aTable;
		}

		@Override
    protected Object reqExec() throws InterruptedException {
			LOG.debug("entering disableCapture(): host = " + mHost + ", table = " + mTable);
			
			LinkedList<AbstractCommand> waitSet = new LinkedList<>();
			// Mirrors EnableCaptureCommand: same grouping, assertions and drain timeout rules,
			// sending disable commands instead.
			if (mTable == null) {
				Collection<HostController> hostSet = new LinkedList<>();
				
				if (mHost != null) {
					HostController hc = mSourceHosts.get(mHost);
					Assert._assert(hc != null, "host " + mHost.getLabel() + " is not source of request " +
							mRequest.getLabel());
					hostSet = new LinkedList<>();
					hostSet.add(hc);
				} else {
					hostSet = new LinkedList<>();
					hostSet.addAll(mSourceHosts.values());
				}
				
				ModelUtil m = getController().getModel();
				for (Iterator<HostController> i = hostSet.iterator(); i.hasNext(); ) {
					HostController hc = i.next();
					// pass the queue drain timeout if any source server on the host uses CDC
					String strArgs[] = ( m.isAnyDistSourceServerMSSSwithCDCEnabled(mRequest.getDistribution(), hc.getHost())) ?
							   (new String[] { "--queuedrain=" + getRequestQueueDrainTimeoutOptions()}) : null;
					KernelCommand ac = hc.new DisableCaptureCommand(mRequest.getLabel(), strArgs);
					ac.queue();
					waitSet.add(ac);
				}
			} else {
				// Group the tables by server, then work on each server's host.
				TreeMap<Server, TreeSet<Table> > servers = new TreeMap<>(ServerComparator.STRICT_COMPARATOR);
				for (int i = 0; i < mTable.length; ++i) {
					Assert._assert(mSourceTables.contains(mTable[i]), "table " + mTable[i].getNameWithServer() +
							" is not source of request " + mRequest.getLabel());
					Server s = mTable[i].getServer();
					TreeSet<Table> t = servers.get(s);
					if (t == null) {
						t = new TreeSet<>(TableComparator.STRICT_COMPARATOR);
						servers.put(s, t);
					}
					t.add(mTable[i]);
				}
				
				for (Iterator<Map.Entry<Server, TreeSet<Table>>> i = servers.entrySet().iterator();
				i.hasNext(); ) {
					Map.Entry<Server, TreeSet<Table>> e = i.next();
					Server s = e.getKey();
					Collection<Table> c = e.getValue();
					String t[] = new String[c.size()];
					Iterator<Table> j = c.iterator();
					for (int k = 0; k < t.length; ++k) {
						t[k] = j.next().getName();
					}
					HostController hc = mSourceHosts.get(s.getHost());
					AbstractCommand ac = hc.new DisableCaptureCommand(mRequest.getLabel(),
									s.getLabel(),
									t,
									((s.isLogBasedCapture()) ? new String[] { "--queuedrain=" +
											   getRequestQueueDrainTimeoutOptions()} : null));
					ac.queue();
					waitSet.add(ac);
				}
			}
			
			// and wait till everyone is done...
			while (!waitSet.isEmpty()) {
				KernelCommand ac = (KernelCommand) waitSet.removeFirst();
				ac.waitCompleted();
			}

			LOG.debug("leaving disableCapture()");
			return null;
		}
	}
	
	/*---------------- public methods related to alerts ----------------*/
	/*
	 * Returns the label of the request controlled by this controller.
	 * @see norrabex.client.generic.api.AlertRequestIF#getRequestLabel()
	 */
	@Override
  public String getRequestLabel() {
		return mRequest.getLabel();
	}
	
	/*
	 * @see norrabex.client.generic.api.AlertRequestIF#postRequestState()
	 */
	@Override
  public void postRequestState(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, RequestStatusResult aState) {
		setStatus(aHostLabel, aState);
	}
	
	/*
	 * @see norrabex.client.generic.api.AlertRequestIF#postRegistrationStatus()
	 */
	@Override
  public void postRegistrationStatus(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, int aNumTablesSucceeded, int aNumTablesFailed) {
	}
	
	/*
	 * @see norrabex.client.generic.api.AlertRequestIF#postRegistrationSuccess()
	 */
	@Override
  public void postRegistrationSuccess(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, String aTableName, boolean aIsRegistration) {
		// The registration flag is stored as the table's capture-enabled state;
		// postRegistrationStatus keeps no counts.
		mStatus.updateCapture(aHostLabel, aServerLabel, aTableName, aIsRegistration);
	}
	
	/**
	 * Queues status requests for one host; called at startup for ready hosts and from update()
	 * whenever a host reports ready.
	 */
	private void acquireStatus(HostController aHC, RequestHostStatus aRHS) {
		// status is acquired immediately
		aHC.new GetRequestStatusCommand(aRHS).queue();
		
		// capture status is queued at the back
		if (mRequest.getHasCapture()) {
			aHC.new GetCaptureStatusCommand(aRHS).queueBack();
		}
	}
	
	/**
	 * Queues one request statistics command for the host and, when the request has capture, one
	 * queue statistics command per source server of that host at the back.
	 */
	private void acquireStatistics(HostController aHC) {
		ModelUtil mu = mController.getModel();

		// request statistics
		aHC.new GetRequestStatisticsCommand(mRStats).queue();

		// queue statistics
		if (mRequest.getHasCapture()) {
			for (Iterator<Server> j = mu.getSourceServers(mRequest.getDistribution(), aHC.getHost()); j.hasNext(); ) {
				Server s = j.next();
				aHC.new GetQueueStatisticsCommand(mQStats, s.getLabel()).queueBack();
			}
		}
	}
	
	/*
	 * @see norrabex.client.generic.controller.StatRefreshIF#refreshStats()
	 */
	@Override
  public void refreshStats() {
		// Walks the distribution's hosts from the model rather than mAllHosts, so it does not
		// depend on startup; hosts not ready are skipped.
		ModelUtil mu = mController.getModel();
		Iterator<Host> i = mu.getDistHosts(mRequest.getDistribution());
		while (i.hasNext()) {
			Host h = i.next();
			HostController hc = mController.getHostController(h.getLabel());
			if (hc.getStatus().getIsReady()) { 
				acquireStatistics(hc);
			}
		}
	}
	
	// via the Observer interface
	/*
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
  public void update(Observable aObservable, Object aArg) {
		// Other observables are ignored. Each notification while ready queues a fresh status
		// fetch, so repeated notifications repeat it.
		if (aObservable instanceof HostStatus) {
			HostStatus hs = (HostStatus) aObservable;
			if (hs.getIsReady()) {
				acquireStatus(mController.getHostController(hs.getHostLabel()), mStatus.getHostStatus(hs));
			}
		}
	}

	/**
	 * @param lTimeout Timeout value in seconds
	 */
	public void setRequestQueueDrainTimeoutOptions(long lTimeout) {
		// Stores the timeout in milliseconds, e.g. 120 becomes 120000; lTimeout must stay below
		// Long.MAX_VALUE / 1000 to fit.
		LOG.info("the request drain timeout values saved is:" + 1000*lTimeout);
		mRequestOptions.setQueueDrainTimeout(1000 * lTimeout);
		return;
	}
	
	
	/** 
	 * @return long Timeout value in seconds for cdc request drain
	 */
	public long getRequestQueueDrainTimeoutOptions() {
		LOG.info("the request drain timeout values returned is :" + mRequestOptions.getQueueDrainTimeout() / 1000);
		// Integer division drops the milliseconds, e.g. 1500 ms reads back as 1.
		return mRequestOptions.getQueueDrainTimeout() / 1000;
	}

}
