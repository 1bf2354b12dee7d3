/*
 * Drives KafkaStagingWriter against a MockProducer and decodes the bytes it sent back into
 * CDCMessage objects. setUp builds the writer through its non-public constructor and sets its
 * fields directly, mapping the key 3 to one topic; 3 is also the last value passed to each EOFRow.
 * The second test reuses a sent message as the template for splitting a large payload, then
 * rejoins the pieces.
 */
package norrabex.staging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanrarix.connect.cdc.message.CDCMessage;
import com.lanrarix.connect.cdc.message.MessageType;
import com.lanrarix.connect.cdc.message.PayloadFormat;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;

import norrabex.data.EOFRow;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteBufferSerializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CDC messages as KafkaStagingWriter puts them on the staging topic, read back from the bytes
 * sent.
 */
class KafkaStagingWriterTest {

	private KafkaStagingWriter writer;
	private MockProducer<String, ByteBuffer> producer;

	@BeforeEach
	void setUp() throws Exception {
		// The no-argument constructor is not public, so reflection opens it.
		Constructor<KafkaStagingWriter> ctor = KafkaStagingWriter.class.getDeclaredConstructor();
		ctor.setAccessible(true);
		writer = ctor.newInstance();
		// With autocomplete on, every send completes at once, so history() already holds the
		// record when processRow returns.
		producer = new MockProducer<>(true, new StringSerializer(), new ByteBufferSerializer());
		writer.kafkaProducer = producer;
		writer.isDistKeysWithSourceNamePartitionScheme = false;
		KafkaStagingBase.TopicInfo topic = new KafkaStagingBase.TopicInfo();
		topic.topicName = "demo.dist.req1.KAFKA1";
		topic.partitionKey = "{\"project\":\"demo\"}";
		topic.numPartitions = 1;
		writer.serverTopicInfoHash.put(3, topic);
	}

	private CDCMessage sent(int i) throws Exception {
		ProducerRecord<String, ByteBuffer> record = producer.history().get(i);
		assertEquals("demo.dist.req1.KAFKA1", record.topic());
		// Decoding the exact value bytes checks the wire form, not just the in-memory object.
		return CDCMessage.fromByteBuffer(record.value());
	}

	@Test
	void eofRowIsSentAsCdcMessageWithHeaderMetadataAndRowBytes() throws Exception {
		EOFRow row = new EOFRow(1, "PUBLIC.ORDERS", "req1", 1, 3);
		writer.processRow(row);

		assertEquals(1, producer.history().size());
		CDCMessage message = sent(0);
		assertEquals("0.1", message.getVersion());
		assertEquals(MessageType.EOF, message.getHeader().getMessageType());
		assertEquals(PayloadFormat.Avro, message.getHeader().getPayloadFormat());
		assertEquals(1, message.getHeader().getSegmentNumber());
		assertEquals(1, message.getHeader().getTotalSegments());
		assertEquals("PUBLIC.ORDERS", message.getPayload().getMetadata().getTargetName());
		// The row carries only a target name, so the source name stays null.
		assertNull(message.getPayload().getMetadata().getSourceName());
		// Copying remaining() bytes reads the data from the buffer's current position to its
		// limit.
		byte[] data = new byte[message.getPayload().getData().remaining()];
		message.getPayload().getData().get(data);
		assertArrayEquals(row.toByteArray(), data);
	}

	@Test
	void payloadOverTheSegmentSizeIsSplitIntoSegmentsThatReassemble() throws Exception {
		writer.processRow(new EOFRow(1, "PUBLIC.ORDERS", "req1", 1, 3));
		CDCMessage template = sent(0);
		// 2 × 800 × 1024 + 5 = 1,638,405 bytes, and the expected three segments match an 800 KiB
		// limit: two full segments plus a 5-byte remainder.
		byte[] big = new byte[2 * 800 * 1024 + 5];
		// A fixed seed makes the payload the same on every run.
		new Random(7).nextBytes(big);

		// The template's header and metadata are carried into every segment, as the loop below
		// checks.
		List<CDCMessage> segments = writer.addPayloadToCDCMessage(template, big);

		assertEquals(3, segments.size());
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (int i = 0; i < segments.size(); i++) {
			// Each segment goes through toByteBuffer and fromByteBuffer, so its serialized form is
			// what gets checked.
			CDCMessage segment = CDCMessage.fromByteBuffer(segments.get(i).toByteBuffer());
			assertEquals(i + 1, segment.getHeader().getSegmentNumber());
			assertEquals(3, segment.getHeader().getTotalSegments());
			assertEquals(MessageType.EOF, segment.getHeader().getMessageType());
			assertEquals("PUBLIC.ORDERS", segment.getPayload().getMetadata().getTargetName());
			ByteBuffer data = segment.getPayload().getData();
			byte[] part = new byte[data.remaining()];
			data.get(part);
			joined.write(part);
		}
		// Joining the parts in segment-number order must give back the original bytes, so nothing
		// is lost or out of order.
		assertArrayEquals(big, joined.toByteArray());
	}
}
