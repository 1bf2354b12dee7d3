/*
 * Sends each formatted row to one topic through a shared producer, leaving the returned send
 * future on the token as its acknowledgement. The open, commit, rollback and flush methods do
 * nothing and return 0.
 */
package norrabex.oe.applier;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

import norrabex.data.RowToken;
import norrabex.msg.OmniLogger;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;

/**
 * This takes the key and value buffers prepared by the RowFormatter and
 * sends them to a Kafka topic.
 */

public class KafkaRowWriter extends RowWriter {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaRowWriter.class);
	String m_topic;
	KafkaProducer<ByteBuffer, ByteBuffer> m_producer;

	public KafkaRowWriter(KafkaProducer<ByteBuffer, ByteBuffer> producer, String topic) {
		m_topic = topic;
		m_producer = producer;
	}

	@Override
	public int open() {
		return 0;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public int put(RowToken token) {
		int rc = 0;
		ByteBuffer key = token.wd.key_to_write;
		ByteBuffer value = token.wd.value_to_write;
		
		// The key is null when the table's partition scheme yields no key, so only a present key
		// is flipped.
		if(key != null)
			key.flip();
		// Flipping sets the limit to the bytes the formatter wrote and the position back to 0;
		// without it the producer would read from the end of the written data.
		value.flip();
		
		token.written_at = System.nanoTime();
		
		// send is asynchronous, so put returns before delivery is known.
		Future<RecordMetadata> meta = m_producer.send(new ProducerRecord(m_topic, key, value));
		
		token.setAck(meta);
		
		return rc;
	}

	@Override
	public int commit(RowToken<?> token) {
		return 0;
	}

	@Override
	public int rollback(RowToken<?> token) {
		return 0;
	}

	@Override
	public int flush() {
		return 0;
	}
}
