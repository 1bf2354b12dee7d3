/*
 * Keeps a name-keyed registry of components and runs one daemon thread that looks after them.
 * After an initial wait, each cycle either stops every component, stops a requested list, or
 * restarts stopped restartable components, stops stuck ones and deletes temp files. Request
 * methods on other threads set flags under m_shutdownLock and notify the monitor thread, which
 * holds that lock except while it waits. The registry is guarded by its own monitor. getInstance
 * returns null until createInstance has been called once.
 */
package norrabex.oe.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.TempFileManager;

public final class ThreadManager implements Runnable {

	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(ThreadManager.class);

	/**
	 * Milliseconds the monitor thread waits before its first cycle; a notify from a shutdown
	 * request ends the wait early.
	 */
	private static final int INITIAL_WAIT_TIME = 15000;
	/**
	 * Milliseconds between monitor cycles, also cut short by a notify.
	 */
	private static final int MONITOR_CYCLE = 10000;
	private static final int MEMORY_CUSHION = 10000000;

	private static ThreadManager m_instance;

	/**
	 * Components keyed by name; every read and write synchronizes on this map.
	 */
	private HashMap<String, AbstractComponent> m_componentMap = new HashMap<String, AbstractComponent>();

	private boolean m_bShutdownAll = false;
	private boolean m_bShutdownAllStarted = false;
	private boolean m_bShutdownList = false;
	private AbstractComponent[] m_shutdownComponents = null;
	private Object m_shutdownLock = new Object();
	private boolean m_bAutoRestart = true;
	private Object m_restartLock = new Object();

	private static final String NEWLINE = System.getProperty("line.separator");

	public static synchronized ThreadManager getInstance() {
		return m_instance;
	}

	/**
	 * Repeat calls return the existing instance without starting a second thread; the thread is a
	 * daemon, so it does not keep the JVM alive by itself.
	 */
	public static synchronized ThreadManager createInstance() {
		if (m_instance != null) {
			return m_instance;
		}
		LOG.logInfo("Starting the ThreadManager ...");
		m_instance = new ThreadManager();
		String sName = "ThreadManager";
		Thread managerThread = new Thread(m_instance, sName);
		managerThread.setDaemon(true);
		managerThread.start();
		return m_instance;
	}

	private ThreadManager() {
	}

	public void run() {
		LOG.logInfo(omniMessages.threadManagerRunning());
		// The lock is held for the whole loop and released only inside wait, so requestShutdownAll
		// and requestShutdownComponents block until this thread is waiting.
		synchronized (m_shutdownLock) {
			try {
				// An interrupt during the first wait ends the thread before any cycle runs.
				m_shutdownLock.wait(INITIAL_WAIT_TIME);
			} catch (InterruptedException e) {
				return;
			}

			while (true) {
				try {
					if (m_bShutdownAll) {
						shutdownAll();
					} else if (m_bShutdownList) {
						// The pending list is taken and the fields are cleared under the lock, so
						// a later request starts a new list instead of appending to one already
						// handled.
						AbstractComponent[] components = m_shutdownComponents;
						m_bShutdownList = false;
						m_shutdownComponents = null;
						shutdownList(components);
					} else {
						monitorThreads();
						deleteTempFiles();
					}
				} catch (Throwable allErrors) {LOG.error(allErrors.toString(),
					allErrors);
				}

				// An interrupt here is ignored and the loop goes on; nothing in the loop exits it.
				try {
					m_shutdownLock.wait(MONITOR_CYCLE);
				} catch (InterruptedException err) {}
			}
		}
	}

	public void addComponent(AbstractComponent component) {
		String sName = component.getName();
		synchronized (m_componentMap) {
			// getComponent locks the same map again, which is allowed because Java monitors are
			// reentrant.
			AbstractComponent duplicate = getComponent(sName);
			// A second component with a name already present is rejected with a warning, and the
			// registered one is kept.
			if (duplicate != null) {
				String[] args = { sName };
				LOG.logWarning(omniMessages.duplicateComponent(args));
				return;
			} else {m_componentMap.put(sName, component);
			}
		}
	}

	public void removeComponent(AbstractComponent component) {

		String sName = component.getName();
		synchronized (m_componentMap) {
			m_componentMap.remove(sName);
		}
	}

	public void removeAll() {
		synchronized (m_componentMap) {
			m_componentMap.clear();
		}
	}

	/**
	 * Returns true for null or never-started components without waiting. The component is always
	 * removed from the registry first, even when the wait later times out.
	 */
	public boolean terminateComponent(AbstractComponent component, long lTimeout)
			throws InterruptedException {
		if (component == null) {
			return true;
		}
		removeComponent(component);
		if (component.isNew()) {
			return true;
		}
		return waitComponentTerminate(component, lTimeout);
	}

	public AbstractComponent getComponent(String sName) {
		synchronized (m_componentMap) {
			return m_componentMap.get(sName);
		}
	}

	/**
	 * Returns the first match that is still running, or any match that can be restarted. HashMap
	 * order decides which one wins when several match.
	 */
	public AbstractComponent getComponent(AbstractComponent template) {
		if (template == null) {
			return null;
		}
		synchronized (m_componentMap) {
			Iterator iterator = m_componentMap.values().iterator();
			while (iterator.hasNext()) {AbstractComponent abstractComponent = (AbstractComponent) iterator
						.next();
				if (abstractComponent.matchesTemplate(template)
						&& ((!abstractComponent.isStopped()
								&& !abstractComponent.isStopping() && !abstractComponent
									.isShutdownSet()) || abstractComponent
								.isRestartable())) {
					return abstractComponent;
				}
			}
		}
		return null;
	}

	/**
	 * Less strict than getComponent(template): components that are stopping or have shutdown set
	 * are still included. Only stopped, non-restartable ones are left out. A null template gives
	 * an empty array.
	 */
	public AbstractComponent[] getComponents(AbstractComponent template) {
		if (template == null) {
			return new AbstractComponent[0];
		}
		LinkedList<AbstractComponent> componentList = new LinkedList<AbstractComponent>();
		synchronized (m_componentMap) {
			Iterator iterator = m_componentMap.values().iterator();
			while (iterator.hasNext()) {AbstractComponent abstractComponent = (AbstractComponent) iterator
						.next();
				if (abstractComponent.matchesTemplate(template)
						&& (!abstractComponent.isStopped() || abstractComponent
								.isRestartable())) {
					componentList.add(abstractComponent);
				}
			}
		}
		return componentList
				.toArray(new AbstractComponent[0]);
	}

	/**
	 * Finds a component only when the current thread's name equals a registered component name.
	 */
	public AbstractComponent getCurrentComponent() {
		String sThreadName = Thread.currentThread().getName();
		return getComponent(sThreadName);
	}

	public void requestShutdownAll() {
		LOG.logInfo(omniMessages.componentShutdownRequest());
		synchronized (m_shutdownLock) {
			// Only the first call sets the flags and notifies; later calls just log.
			if (!m_bShutdownAll) {
				m_bShutdownAll = true;
				m_bShutdownAllStarted = true;
				m_shutdownLock.notifyAll();
			}
		}
	}

	public boolean isRequestToShutdownAll() {
		synchronized (m_shutdownLock) {
			return this.m_bShutdownAll;
		}
	}

	public boolean isShutdownAllStarted() {
		return m_bShutdownAllStarted;
	}

	public void requestShutdownComponents(AbstractComponent[] components) {
		if (components == null) {
			return;
		}
		LOG.logInfo(omniMessages.tmShutdownComponentList());
		synchronized (m_shutdownLock) {
			// If the monitor thread has not yet taken an earlier list, the new one is appended to
			// it. For example, pending [A, B] plus [C] becomes [A, B, C].
			if (m_shutdownComponents != null) {
				AbstractComponent[] merged = Arrays.copyOf(m_shutdownComponents,
						m_shutdownComponents.length + components.length);
				System.arraycopy(components, 0, merged,
						m_shutdownComponents.length, components.length);
				components = merged;
			}
			m_bShutdownList = true;
			m_shutdownComponents = components;
			m_shutdownLock.notifyAll();
		}
	}

	public int getComponentCount() {
		synchronized (m_componentMap) {
			return m_componentMap.size();
		}
	}

	/**
	 * Counts components that have started and are not stopped, including ones still stopping.
	 */
	public int getActiveComponentCount() {
		int nCount = 0;
		synchronized (m_componentMap) {
			Iterator iterator = m_componentMap.values().iterator();
			while (iterator.hasNext()) {AbstractComponent abstractComponent = (AbstractComponent) iterator
						.next();
				if (!abstractComponent.isNew() && !abstractComponent.isStopped()) {
					nCount++;
				}
			}
		}
		return nCount;
	}

	public AbstractComponent[] getAllActiveComponents() {
		ArrayList<AbstractComponent> list = new ArrayList<AbstractComponent>();
		synchronized (m_componentMap) {
			Iterator iterator = m_componentMap.values().iterator();
			while (iterator.hasNext()) {AbstractComponent abstractComponent = (AbstractComponent) iterator
						.next();
				if (!abstractComponent.isNew() && !abstractComponent.isStopped()) {
					list.add(abstractComponent);
				}
			}
		}
		return list.toArray(new AbstractComponent[0]);
	}

	public String getDetailedStatusAll() {
		int counter = 0;
		StringBuilder buffer = new StringBuilder(2048);
		synchronized (m_componentMap) {
			Iterator iterator = m_componentMap.values().iterator();
			while (iterator.hasNext()) {AbstractComponent abstractComponent = (AbstractComponent) iterator
						.next();
				// Every status is preceded by a newline, and from the second on by an extra
				// newline and a space. With two components the result is NL s1 NL space NL s2.
				if (counter > 0) {
					buffer.append(NEWLINE).append(" ");
				}
				buffer.append(NEWLINE);
				buffer.append(abstractComponent.getDetailedStatus());
				counter++;
			}
		}
		return buffer.toString();
	}

	private void monitorThreads() {

		String[] args = new String[1];

		boolean bRestart;
		// The flag is copied before the map is locked, so this method never holds both locks at
		// once.
		synchronized (m_restartLock) {
			bRestart = m_bAutoRestart;
		}
		synchronized (m_componentMap) {
			Iterator<AbstractComponent> iter = m_componentMap.values().iterator();
			while (iter.hasNext()) {
				AbstractComponent current = iter.next();
				args[0] = current.getName();
				if (current.isStopped()) {
					if (!current.isRestartable()) {
						LOG.logDebug(omniMessages.componentDiscard(args));
						// Removal goes through the iterator so the loop over the map stays valid.
						iter.remove();
						current.destroy();
					} else if (bRestart && current.isReady()) {
						LOG.logInfo(omniMessages.componentRestartReady(args));
						current.start();
					}
				} else {
					// Check for stuck component.
					if (current.isStuck()) {
						LOG.logInfo(omniMessages.componentStuck(args));
						// A stuck component is only stopped here; a restartable one can be started
						// again by a later cycle once it reports stopped.
						current.stop();
					}
				}
			}

		}
	}
	private void shutdownAll() {
		LOG.logInfo(omniMessages.componentShutdownStart());
		ComponentIF[] componentArray;

		Thread[] threadArray;
		boolean bShutdownTimedOut = true;
		int nMaxLoops = 0;
		synchronized (m_componentMap) {

			ArrayList<AbstractComponent> list = new ArrayList<AbstractComponent>(m_componentMap.values());
			componentArray = list.toArray(new ComponentIF[0]);
			threadArray = new Thread[componentArray.length];

			// A low shutdown priority stops first, a very high value stops last.
			sortByShutdownPriority(componentArray);

			for (int i = 0; i < componentArray.length; i++) {
				ComponentIF currentComponent = componentArray[i];
				if (currentComponent == null)
					continue;
				// Threads are recorded even for components that are skipped below, so the join
				// phase also waits on them.
				threadArray[i] = ((AbstractComponent) currentComponent).getThread();
				if ((currentComponent.isNew()) || (currentComponent.isStopped())
						|| (currentComponent.isStopping()))
					continue;
				try {
					currentComponent.stop();
				} catch (Throwable allErrors) {
					LOG.logError("Error shutting down component:"
							+ currentComponent.getName());
					LOG.logError(allErrors.toString(), allErrors);
					LOG.logInfo("Continuing to shutdown remaining components...");
				}
			}
		}
		try {
			// Up to nine passes (nMaxLoops goes 1 through 9). Each pass gives all threads one
			// shared 60 s deadline. Once a join uses it up, that thread and every later one are
			// logged as timed out without being joined.
			while ((bShutdownTimedOut) && (++nMaxLoops < 10)) {
				bShutdownTimedOut = false;
				long lCurrentTime = System.currentTimeMillis();
				long lEndTime = lCurrentTime + 60000L;

				for (int i = 0; i < componentArray.length; i++) {
					if (threadArray[i] == null)
						continue;
					if (lCurrentTime < lEndTime) {
						threadArray[i].join(lEndTime - lCurrentTime);
						lCurrentTime = System.currentTimeMillis();
					}

					if (lCurrentTime >= lEndTime) {
						LOG.logWarning("Timeout waiting for component to stop: "
								+ componentArray[i].getName(), true);
						bShutdownTimedOut = true;
					}

				}

			}

			if (bShutdownTimedOut)
				LOG.logError(
						" Kernel shutdown command did not complete, the kernel is still running.",
						true);
		} catch (InterruptedException e) {
			return;
		} finally {
			// The finally block also runs on an interrupt. If any thread was still flagged, the
			// registry is cleared and the JVM exits with status 0.
			if (bShutdownTimedOut) {
				LOG.logWarning("Timout waiting for components to shutdown, exiting jvm.");
				removeAll();
				System.exit(0);
			}
			LOG.logInfo(omniMessages.componentShutdownDone());
		}

	}


	private void shutdownList(AbstractComponent[] shutdownComponents) {
		if (shutdownComponents == null) {
			return;
		}
		LOG.logInfo(omniMessages.tmCompListShutdownStart());

		synchronized (m_componentMap) {
			for (int i = 0; i < shutdownComponents.length; i++) {
				if (shutdownComponents[i] == null) {
					continue;
				}
				// Removing the components first keeps later monitor cycles from restarting or
				// discarding them and lookups from finding them.
				m_componentMap.remove(shutdownComponents[i].getName());
			}
		}


		for (int i = 0; i < shutdownComponents.length; i++) {
			if (shutdownComponents[i] == null) {
				continue;
			}
			if ((shutdownComponents[i].isNew()) || (shutdownComponents[i].isStopped())
					|| (shutdownComponents[i].isStopping())) {
				continue;
			}
			try {
				shutdownComponents[i].stop();
			} catch (Throwable allErrors) {
				LOG.logError("Error shutting down component:"
						+ shutdownComponents[i].getName() + " error: "
						+ allErrors.getMessage());
			}
		}


		// One 60 s deadline is shared by all components in the list, not 60 s each.
		long lEndTime = System.currentTimeMillis() + 60000L;
		for (int i = 0; i < shutdownComponents.length; i++) {
			if (shutdownComponents[i] == null) {
				continue;
			}
			if (shutdownComponents[i].isNew()) {
				continue;
			}
			long lWaitTime = lEndTime - System.currentTimeMillis();
			try {
				waitComponentTerminate(
						shutdownComponents[i], 
						lWaitTime == 0L ? -1L : lWaitTime);
			} catch (InterruptedException e) {}
		}

		LOG.logInfo(omniMessages.tmCompListShutdownStart());
	}

	/**
	 * A new component returns true and is not destroyed. A stopped one is destroyed and returns
	 * true. A timeout of -1 or less never waits, so a running component returns false. Zero waits
	 * until its thread dies, and a missing thread counts as terminated. Only terminated components
	 * are destroyed.
	 */
	private boolean waitComponentTerminate(AbstractComponent component,
			long lTimeout) throws InterruptedException {
		if (component.isNew()) {
			return true;
		}
		boolean bTerminated = component.isStopped();
		if ((!bTerminated && (lTimeout > -1L))) {
			Thread compThread = component.getThread();
			if (compThread != null) {
				long lEndTime = 0L;
				if (lTimeout > 0L) {
					lEndTime = System.currentTimeMillis() + lTimeout;
				}
				// The deadline is checked only before each 5 s join, so a 12000 ms timeout checks
				// at 0, 5 and 10 s, joins until 15 s, then returns false. Each round calls stop
				// again.
				do {
					if ((lEndTime != 0L)
							&& (System.currentTimeMillis() >= lEndTime)) {
						// Timed out: the component is not terminated.
						return false;
					}
					component.stop();
					compThread.join(5000L);
				} while (compThread.isAlive());
				bTerminated = true;
			} else {
				bTerminated = true;
			}
		}
		if (bTerminated) {
			component.destroy();
		}
		return bTerminated;
	}

	/**
	 * Sorts the given array in place in ascending priority and returns the same array. Arrays.sort
	 * on objects is stable, so equal priorities keep their input order.
	 */
	protected static ComponentIF[] sortByShutdownPriority(
			ComponentIF[] componentArray) {
		Arrays.sort(componentArray, Comparator
				.comparingInt(ComponentIF::getShutdownPriority));
		return componentArray;
	}

	private void deleteTempFiles() {
		int nNumDeleted = TempFileManager.getInstance().deleteTempFiles();
		// Logs only when at least one file was deleted.
		if (nNumDeleted > 0) {
			Object[] args = new Object[] { Integer.valueOf(nNumDeleted) };
			LOG.logInfo(omniMessages.tmTempFilesDeleted(args));
		}
	}

	private long monitorMemory() {
		Runtime rt = Runtime.getRuntime();
		long lFreeMem = rt.freeMemory();
		if (isLowMemory(lFreeMem)) {
			Object[] args = { Long.valueOf(lFreeMem),
					Long.valueOf(rt.totalMemory()) };
			LOG.logInfo(omniMessages.memCushionLow(args));
		}
		return lFreeMem;
	}

	private static boolean isLowMemory(long lFreeMem) {
		return lFreeMem < 10000000L;
	}
}
