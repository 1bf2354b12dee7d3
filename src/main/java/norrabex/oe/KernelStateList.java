package norrabex.oe;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Process-wide registry of kernel states, matched by model key. Every access is synchronized on
 * this class, so the list is never read and changed at once.
 */
public class KernelStateList
{
	// ****
	// TYPES
	// ****

	// nothing so far

	// ****
	// DATA
	// ****

	// constants

	// none so far

	// instance variables

	// the list of states, with index 0 the newest

	private static LinkedList<KernelState> m_kernelStates = new LinkedList<KernelState>();

	// ****
	// PUBLIC INTERFACE
	// ****

	// ------
	// no constructors; default constructor private

	private KernelStateList()
	{
		// nothing so far
	}

	// ------
	// createOrGetKernelState - returns an existing kernel state or creates a new one
	// ------

	public static synchronized KernelState createOrGetKernelState(ModelUrl modelUrl, String sHostLabel)
		throws DupeKernelStateException
	{
		// check if there is a KernelState for this model

		if (modelUrl == null)
			return null;

		// This throws if the key matches but the ModelUrl differs. A new state is created only
		// when no key matches at all.
		KernelState kernelState = getKernelState(modelUrl);

		// create a new KernelState for this model, if one does not yet exist

		if (kernelState == null)
		{
			// create the state and add it to the front of our list

			kernelState = new KernelState(modelUrl, sHostLabel);
			// Newest first. Lookups return the first match.
			m_kernelStates.addFirst(kernelState);

			// tell the new kernel state object who to notify

			kernelState.addObserver(KernelStateObserver.getInstance());
		}
		else
			// set the new host label found
			kernelState.setHostLabel(sHostLabel);
		
		// This is null only for a null modelUrl.
		return kernelState;
	}

	// ------
	// getAllKernelStates - returns all KernelState objects
	// ------

	public static synchronized KernelState[] getAllKernelStates()
	{
		// fill out an array

		KernelState[] kernelStates = new KernelState[m_kernelStates.size()];
		// We copy into an array so callers can iterate without holding the class lock.
		int i=0;
		for(KernelState m_kernelState : m_kernelStates)
			kernelStates[i++] = m_kernelState;

		return kernelStates;
	}

	// ------
	// getKernelState - returns the KernelState associated with a particular Model
	// ------

	public static synchronized KernelState getKernelState(ModelUrl modelUrl) throws DupeKernelStateException
	{
		// locate this model so we can retrieve its state

		if (modelUrl == null)
			return null;

		int nIndex = locateKernelState(modelUrl);
		if (nIndex == -1)
			return null;

		// if the ModelUrl is not the same, throw a duplicate KernelState exception

		KernelState kernelState = m_kernelStates.get(nIndex);
		ModelUrl existingModelUrl = kernelState.getModelUrl();
		// The same key with an unequal ModelUrl is treated as a conflicting duplicate, not as a
		// match.
		if (!modelUrl.equals(existingModelUrl))
			throw new DupeKernelStateException(modelUrl.getUrl(), existingModelUrl.getUrl());

		// we found the model and its state; return the state

		return kernelState;
	}

	// ------
	// dropKernelState - removes a kernel state from the list once the kernel is stopped
	// ------

	public static synchronized void dropKernelState(ModelUrl modelUrl)
	{
		// locate this model so we can drop its state

		if (modelUrl == null)
			return;

		int nIndex = locateKernelState(modelUrl);
		if (nIndex == -1)
			return;

		// check that the KernelState is the one we want to remove

		KernelState kernelState = m_kernelStates.get(nIndex);
		ModelUrl existingModelUrl = kernelState.getModelUrl();
		// On the same kind of mismatch, a drop is silently ignored.
		if (!modelUrl.equals(existingModelUrl))
			return;

		// remove this kernel state from the list and remove the notifier
		
		m_kernelStates.remove(nIndex);
		// Detaching the observer stops state changes on the dropped object from raising alerts.
		kernelState.deleteObserver(KernelStateObserver.getInstance());
	}

	// ------
	// getActiveKernelCount - gets a count of all kernels running
	// ------

	public static synchronized int getActiveKernelCount()
	{
		// check the states of all KernelState objects

		int nNumActiveKernels = 0;
		// isKernelRunning may turn a stale STARTING into STOPPED and notify observers, all while
		// the class lock is held.
		for (KernelState currKernelState : m_kernelStates)
		{
			// check if this Kernel is running

			if (currKernelState.isKernelRunning())
				nNumActiveKernels++;
		}

		return nNumActiveKernels;
	}

	// ****
	// INTERNAL METHODS
	// ****

	// ------
	// locateKernelState - finds a kernel state for a particular KernelModel. Note that
	// the state is identified by the modelUrl's modelKey

	private static int locateKernelState(ModelUrl modelUrl)
	{
		for (ListIterator<KernelState> iter = m_kernelStates.listIterator(); iter.hasNext(); /**/)
		{
			// get the current kernel state

			int nNextIndex = iter.nextIndex();
			KernelState currentState = iter.next();

			// check if the model key matches: the key being looked up and the stored key are
			// reduced the same way

			if (comparedKey(currentState.getModelUrl().getModelKey()).equals(comparedKey(modelUrl.getModelKey())))
					return nNextIndex;
		}

		return -1;
	}

	/** The model key as it is compared. For example, "a b" is matched as "b". */
	private static String comparedKey(String modelKey)
	{
		if (modelKey.contains(" "))
		{
			String[] tokens = modelKey.split("\\s+");
			
			// use the second token as the key
			
			modelKey = tokens[1];
		}
		return modelKey;
	}
}
