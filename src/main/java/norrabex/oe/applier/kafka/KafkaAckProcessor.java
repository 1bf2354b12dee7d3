/*
 * Kafka form of the streaming acknowledgement processor; all handling except the byte count comes
 * from StreamingAckProcessor and the two token centers it is given.
 */
package norrabex.oe.applier.kafka;

import norrabex.data.RowToken;
import norrabex.data.RowTokenCenter;
import norrabex.oe.applier.StreamingAckProcessor;

import org.apache.kafka.clients.producer.RecordMetadata;

public class KafkaAckProcessor extends StreamingAckProcessor<RecordMetadata>  implements Runnable {

	public KafkaAckProcessor(KafkaApplier owner, RowTokenCenter<RecordMetadata> ack_pending_token,
			RowTokenCenter<RecordMetadata> commit_pending_token) {
		super(owner, ack_pending_token, commit_pending_token);
	}

	@Override
	protected int getBytesApplied(RecordMetadata futureResult, RowToken<RecordMetadata> token) {
			// Counts the serialized key and value sizes the producer reports for the record.
			return futureResult.serializedKeySize()+ futureResult.serializedValueSize();
		
	}
}
