/*
 * Takes batches of pending send tokens, waits for each send's acknowledgement future, records
 * statistics and latency, and passes the tokens of commit-pending units of work to the commit
 * queue. run repeatedly takes the whole ack queue as one chain linked through next, and do_token
 * handles one token at a time. wait_future blocks on the token's future and logs the result,
 * adding topic and timestamps when the result is a Kafka RecordMetadata. Subclasses supply
 * getBytesApplied to size a result of their type T. When the loop ends, the commit queue is marked
 * as draining.
 */
package norrabex.oe.applier;

import com.google.api.gax.rpc.ApiException;
import com.lanrarix.sqdata.GeneralErrorException;

import java.time.Instant;
import java.util.concurrent.ExecutionException;

import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.RowTokenCenter;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.kafka.clients.producer.RecordMetadata;

/** 
 * Base class for stream ACK processors.
 * <br>
 * It is used to verify whether the send requests were successful.
 *
 */
public abstract class StreamingAckProcessor<T> implements Runnable
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(StreamingAckProcessor.class);

    protected StreamingApplier<T> owner;
	private RowTokenCenter<T> ack_pending_token;
	private RowTokenCenter<T>  commit_pending_token;

    protected StreamingAckProcessor(StreamingApplier<T> owner, RowTokenCenter<T>  ack_pending_token, RowTokenCenter<T> commit_pending_token) {
        this.owner = owner;
		this.ack_pending_token = ack_pending_token;
        this.commit_pending_token = commit_pending_token;
    }
    
	/**
	 * Blocks until the token's acknowledgement future completes and returns its value. It returns
	 * null when the wait is interrupted or fails with an ApiException or ExecutionException;
	 * failures are logged as non-retryable apply errors, and an interrupt restores the thread's
	 * interrupt flag.
	 */
	private T wait_future(RowToken<T> token)
	{
		T meta = null;
		
		try {
			meta = token.getAck().get();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		catch (ApiException ae) {
			Object args[] = {ae.getMessage(), System.getProperty("line.separator") };
			String sMsg = omniMessages.applyErrorNonRetryable(args);
			LOG.error(sMsg);
		}
		catch (ExecutionException e) {
			Object args[] = {e.getMessage(), System.getProperty("line.separator") };
			String sMsg = omniMessages.applyErrorNonRetryable(args);
			LOG.error(sMsg);
		}
		// Only a non-null result is logged. For a RecordMetadata the line adds the row's
		// transaction commit timestamp when the row is a DataRow, and the broker timestamp,
		// converted from epoch milliseconds, when one is present.
		if (meta != null) {
        	if (meta instanceof RecordMetadata) {
        		String extraInfo = "";
        		if (token.row instanceof DataRow) {
        			DataRow dataRow = (DataRow)token.row; 
    				extraInfo = " trans time: " + dataRow.getTransactionInfo().getCommitTimestamp();
        		}
        		RecordMetadata recordMetadata = (RecordMetadata)meta;
        		if (recordMetadata.hasTimestamp()) {
               		extraInfo += " ack time: " + Instant.ofEpochMilli(recordMetadata.timestamp());
            	}

            	LOG.info("Received ACK for message for topic " + recordMetadata.topic() + extraInfo);
        	}
        	else {
        		LOG.info("Received ACK for message " + meta);
        	}
		}
		return meta;
	}
	
	/**
	 * Returns the byte count credited to the applier statistics for one acknowledged token, given
	 * its non-null acknowledgement value.
	 */
	protected abstract int getBytesApplied(T meta, RowToken<T>  token);

	/**
	 * A token with a future is a real send: success counts one record and its bytes and raises the
	 * unit of work's ack count, while a null result counts an error and disables the channel. A
	 * token without a future but with a unit of work is either a dummy, counted as applied with no
	 * bytes, or a marker passed to the commit queue when its unit of work is commit pending.
	 */
	private boolean do_token(RowToken<T>  token)
	{
		boolean keep_running = true;
		if (token.getAck() != null) {
			T result = wait_future(token);
			token.acked_at = System.nanoTime();
			if (result != null) {
                owner.getApplierStatistics().updateRecordsApplied(1L);
                owner.getApplierStatistics().updateBytesApplied(getBytesApplied(result,token));
                // Logs progress each time the running row total is a multiple of 10000, for
                // example at 10000 and 20000.
                if (owner.getApplierStatistics().getRowsApplied() % 10000 == 0) {
                    LOG.logInfo("Applied " + owner.getApplierStatistics().getRowsApplied() + " rows");
                }
				token.uow.nb_acks++;
			}
			else {
                LOG.logError(omniMessages.stAckWriteError());
                token.uow.nb_errors++;
				owner.disableChannel();
			}
            // Converts nanoseconds to milliseconds: written at 5,000,000 ns and acked at
            // 17,000,000 ns gives 12 ms. The latency is stored for failed sends as well as
            // successful ones.
            long latency = (token.acked_at - token.written_at) / 1000000;            
            owner.getLatencyDistribution().store(latency);
			token.release();
		}
		else if (token.uow != null) {
			if (token.dummy) { 
				token.acked_at = System.nanoTime();			
	            long latency = (token.acked_at - token.written_at) / 1000000;
	            owner.getLatencyDistribution().store(latency);            
	            owner.getApplierStatistics().updateRecordsApplied(1L);
	            if (owner.getApplierStatistics().getRowsApplied() % 10000 == 0) {
	                LOG.logInfo("Pseudo Applied " + owner.getApplierStatistics().getRowsApplied() + " rows");
	            }
				token.release();
			}
			else if (token.uow.commit_pending) {
				try {
					commit_pending_token.post(token);
				}
				catch (GeneralErrorException e) {
                    LOG.logInfo(omniMessages.stCommitWriteError());
					token.release();
				}
			}
			else {
				// The unit of work is not commit pending, so no commit feedback is needed and the
				// token is released.
				token.release();
			}
		}
		return keep_running;
	}

	public void run() 
	{
		boolean running = true;
		RowToken<T>  cursor = null;
		LOG.logInfo("Start ACK stream processor for " + owner.getName());
		while (running) {
			try {
				// Blocks until tokens are queued, then takes them all as one chain linked through
				// next.
				cursor = ack_pending_token.takeAll();
			}
			catch (InterruptedException e) {
				// An interrupt stops the processor, and it also disables the channel.
				Thread.currentThread().interrupt();
				owner.disableChannel();
				break;
			}
			catch (GeneralErrorException e) {
				// A queue read error ends the loop without disabling the channel.
				LOG.logInfo(omniMessages.stAckReadError());
				break;
			}

			while (cursor != null) {
				// next is saved before do_token, which may release the token.
				RowToken<T>  next = cursor.next;			
				running = do_token(cursor);
				cursor = next;
			}
		}
		// Reached on every exit from the loop, including an interrupt or a queue read error.
		commit_pending_token.setDraining(true);
		LOG.logInfo("Terminated ACK stream processor for " + owner.getName());
	}
}
