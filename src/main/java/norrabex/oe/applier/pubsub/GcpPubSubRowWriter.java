package norrabex.oe.applier.pubsub;

import com.google.api.core.ApiFuture;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.protobuf.ByteString;
import com.google.pubsub.v1.PubsubMessage;

import java.nio.ByteBuffer;

import norrabex.data.RowToken;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.RowWriter;

/**
 * Implementation of the RowWriter base class for writing to GCP PubSub. 
 * The GCP PubSub library takes care of buffering and batching operations. 
 * Therefore we simply publish messages, without using timeouts; open(),
 * commit(), rollback() and flush() do nothing.
 */
public class GcpPubSubRowWriter extends RowWriter {
  /*----------------------------------------------------------------------*
   *              Private static data
   *----------------------------------------------------------------------*/
  // Logger for this class
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(GcpPubSubRowWriter.class);
 
  /*----------------------------------------------------------------------*
   *              Private instance data
   *----------------------------------------------------------------------*/
  // The GCP PubSub publisher used for this writer.
  Publisher m_producer;
  
  // Track that ordering has been disabled
  boolean m_bDisableOrdering;
  
  /*----------------------------------------------------------------------*
   *                   Constructors
   *----------------------------------------------------------------------*/
  
  /**
   * Constructs an instance of the GCP Pub/Sub writer.
   * 
   * @param producer  The Publisher to associate with this writer.
   * @param disableOrdering  boolean of whether to leave out the OrderingKey
   */
  public GcpPubSubRowWriter(Publisher producer, boolean disableOrdering) {

    // The publisher may be shared with writers of other tables on the same topic. It is closed by
    // the applier, not by this writer.
    m_producer = producer;
    m_bDisableOrdering = disableOrdering;

  }
 
  /**
   * Prepares the Writer. Does nothing in GCP PubSub case.
   */
  @Override
  public int open() {
    
    int rc = 0;
    
    return(rc);
  }


  /**
   * Writes a message to the writer.  In the case of GCP PubSub, we send both Key and Value, based on 
   * the buffers in the RowToken
   * 
   * @param tokenToWrite  RowToken containing the key and value to publish.
   */
  @Override
  public int put(RowToken tokenToWrite) {
    
    int rc = 0;
    
    ByteBuffer key   = tokenToWrite.wd.key_to_write;
    ByteBuffer value = tokenToWrite.wd.value_to_write;
    
    // The buffers arrive filled, with position at the end of the data. flip() sets limit to that
    // position and position to zero. Example: 12 bytes written gives position 0, limit 12, and 12
    // bytes copied. The value must not be null, but the key may be.
    if (key != null) {key.flip();}
    value.flip();
    
    tokenToWrite.written_at = System.nanoTime();
    
    // Use the ByteBuffer keys values in the PubSubMessage payload
    ByteString data = ByteString.copyFrom(value);
    // copyFrom consumes the remaining bytes, so put must run only once per token. A null key
    // becomes an empty ordering key.
    ByteString keyData = (key != null) ? ByteString.copyFrom(key) : ByteString.EMPTY;

    // Build a PubsubMessage 
    PubsubMessage pubsubMessage = (m_bDisableOrdering) ? 
              PubsubMessage.newBuilder().setData(data).build() :
              PubsubMessage.newBuilder().setData(data).setOrderingKeyBytes(keyData).build();
    

    // Publish returns an ApiFuture for the message id
    ApiFuture<String> messageIdFuture = m_producer.publish(pubsubMessage);
    
    // setAck links the Future returned by publish to this RowToken.
    tokenToWrite.setAck(messageIdFuture);

    // set bytes written value
    tokenToWrite.setBytesWritten(data.size() + keyData.size());
    
    return(rc);
  }


  /**
   * Commits the token. Nothing to do here.
   */
  @Override
  public int commit(RowToken<?> token) {
    
    int rc = 0;
    
    // Nothing to do here
    
    return(rc);
  }


  /**
   * Rolls back the token. Nothing really to do here.
   */
  @Override
  public int rollback(RowToken<?> token) {
    
    int rc = 0;

    // Nothing to do for GCP PubSub
        
    return(rc);
  }


  /**
   * Flushes the writer. Nothing to do for GCP PubSub.
   */
  @Override
  public int flush() {

    int rc = 0;
    
    // Nothing to do for GCP PubSub
    
    return(rc);

  }

}
