/*
 * Callbacks that receive lists of StatResponseDetails, split by how a queue statistics request
 * ended, plus a call that deletes the queues of one Request.
 */
package norrabex.client.generic.api;

import java.util.ArrayList;

import norrabex.meta2.model.generated.Request;

public interface DeleteQueuesIF
{

	public void queueStatTimedout(ArrayList<StatResponseDetails> aQueueStatTimeout);

	public void queueStatErrored(ArrayList<StatResponseDetails> aQueueStatErrored);

	public void queueDeleteCriteriaFailed(ArrayList<StatResponseDetails> aQueueStatInvalid);

	public void deleteQueues(Request requestToDelete);

}
