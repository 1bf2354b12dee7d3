package norrabex.oe.support;

import java.util.Observable;

public class ComponentCoupler extends Observable {

	public ComponentCoupler() {
		super();
	}

	/**
	 * Synchronized so that concurrent dispatches cannot share one changed flag and lose a message.
	 */
	public synchronized void dispatch(Object message) {
		/*
		 * Mark as changed so that the observers actually get notified.
		 */
		super.setChanged();
		notifyObservers(message);
	}
}
