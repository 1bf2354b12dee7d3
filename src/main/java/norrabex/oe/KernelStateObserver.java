package norrabex.oe;

import java.util.Observable;
import java.util.Observer;

import norrabex.util.QuotedStringTokenizer;

/**
 * Singleton that turns kernel state changes into KERNELSTATE control alerts. It is created on
 * first use.
 */
public class KernelStateObserver implements Observer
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

	private static KernelStateObserver m_instance;

	// the alert handler object to which to pass up notifications

	private ListenerAlertHandler m_alertHandler;

	// ****
	// PUBLIC INTERFACE
	// ****

	// ------
	// getInstance - retrieves the singleton instance of this class
	// ------

	public static synchronized KernelStateObserver getInstance()
	{
		// create the singleton instance if not yet created

		if (m_instance == null)
			m_instance = new KernelStateObserver();
		
		// return the singleton instance

		return m_instance;
	}

	// ****
	// PRIVATE INTERFACE
	// ****

	// ------
	// no default constructor
	// ------

	private KernelStateObserver()
	{
		// get the alert handler

		m_alertHandler = ListenerAlertHandler.getInstance();
	}

	// ------
	// update - passes a kernel state change alert to the alert handler
	// ------

	@Override
	public void update (Observable sender, Object obj)
	{
		// check that there is an alert handler

		if (m_alertHandler == null)
			return;

		// get the KernelState and model that sent the alert

		KernelState kernelState = (KernelState) sender;
		// obj is the state constant that setState passed to notifyObservers.
		String sState = (String) obj;
		ModelUrl modelUrl = kernelState.getModelUrl();
		if (modelUrl == null)
			return;

		// report state

		String sStateToReport = "STOPPED";
		// FAILED and STOPPED are both reported as STOPPED.
		if (sState == KernelState.KERNEL_STATE_RUNNING)
			sStateToReport = "STARTED";
		else if (sState == KernelState.KERNEL_STATE_STARTING)
			sStateToReport = "STARTING";
		else if (sState == KernelState.KERNEL_UPDATING_MODEL)
			sStateToReport = "MODELUPDATE";

		// create the message and use the alert handler to generate an alert

		String sModelName = QuotedStringTokenizer.getQuotedString(modelUrl.getModelName());
		// For example, KERNELSTATE model=<quoted name> state=STARTED.
		String sAlert = "KERNELSTATE model=" + sModelName + " state=" + sStateToReport;

		m_alertHandler.notifyControlAlert(sAlert, modelUrl);
	}
}
