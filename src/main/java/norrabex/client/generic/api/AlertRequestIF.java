package norrabex.client.generic.api;

import java.util.Date;

import norrabex.meta2.model.RequestComparator;
import norrabex.protocol.CLiP.generated.RequestStatusResult;

/**
 * Request-level callbacks. A request is identified by server and request name strings, not by a
 * model object. In postRegistrationStatus, step counts progress within limit: step 2 with limit 6
 * means two of six steps are done. postRegistrationSuccess reports both success and failure, and
 * message describes which. This interface also extends RequestComparator.RequestIdentityIF.
 */
public interface AlertRequestIF
		extends RequestComparator.RequestIdentityIF
{
	/**
	 * Called when a request changes state.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the host the alert originated from
	 * @param server the name of the server the request is on (e.g. "server1" )
	 * @param request the name of the request (e.g. "rrDev" )
	 * @param state the state of the request
	 */
	void postRequestState(Date time,
			String host,
			String server,
			String request,
			RequestStatusResult state);

	/**
	 * Called when a registration stage event occurs.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the host the alert originated from
	 * @param server the name of the server (e.g. "server1" )
	 * @param request the name of the request (e.g. "rrDev" )
	 * @param type the type of stage
	 * @param step the current step (e.g. 2 )
	 * @param limit the number of steps (e.g. 6 )
	 */
	void postRegistrationStatus(Date time,
			String host,
			String server,
			String request,
			String type,
			int step,
			int limit);

	/**
	 * Called when the registration succeeds or fails.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the host the alert originated from
	 * @param server the name of the server (e.g. "server1" )
	 * @param request the name of the request (e.g. "rrDev" )
	 * @param phase the registration phase
	 * @param message a message describing the result
	 * @param deleteRequest indicates whether the request is being deleted
	 */
	void postRegistrationSuccess(Date time,
			String host,
			String server,
			String request,
			String phase,
			String message,
			boolean deleteRequest);
}
