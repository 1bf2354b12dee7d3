package norrabex.oe.applier.pubsub;

import norrabex.data.RowToken;
import norrabex.data.RowTokenCenter;
import norrabex.oe.applier.StreamingAckProcessor;

/**
 * Ack processor for the Pub/Sub applier. The String result is the message id from the publish
 * future that GcpPubSubRowWriter attaches to each token.
 */
public class GcpPubSubAckProcessor extends StreamingAckProcessor<String> implements Runnable {

  /*----------------------------------------------------------------------*
   *                   Constructors
   *----------------------------------------------------------------------*/
  
  /**
   * Constructor which points to the ack and commit collections.
   * 
   * @param owner  The owning applier
   * @param ack_pending_token  Collection of tokens which have not yet been acknowledged by GCP PubSub. 
   * @param commit_pending_token  Collection of tokens waiting to be committed.
   */
  GcpPubSubAckProcessor(GcpPubSubApplier owner,
      RowTokenCenter<String> ack_pending_token, RowTokenCenter<String> commit_pending_token) {

    super(owner, ack_pending_token, commit_pending_token);
  }

  @Override
  protected int getBytesApplied(String future_result, RowToken<String> token) {
    
    // The message id says nothing about size, so the count is the one put() stored on the token.
    return token.getBytesWritten();
  }

}
