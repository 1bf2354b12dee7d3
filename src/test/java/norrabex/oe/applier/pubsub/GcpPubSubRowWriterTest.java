package norrabex.oe.applier.pubsub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.GrpcTransportChannel;
import com.google.api.gax.rpc.FixedTransportChannelProvider;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.TopicName;

import gcp.pubsub.PubSubServer;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.data.RowToken;
import norrabex.oe.applier.WorkingData;

/**
 * The Pub/Sub row writer publishing through the google-cloud-pubsub client to the Pub/Sub
 * stand-in on 127.0.0.1: the row's value becomes the message data and its key the ordering key,
 * unless ordering is disabled; the row's ack is the message id the service gave.
 */
@Timeout(60)
class GcpPubSubRowWriterTest {

    private static RowToken<String> row(String key, String value) {
        RowToken<String> token = new RowToken<>(null);
        token.wd = new WorkingData(64, 16, 0);
        token.wd.value_to_write = java.nio.ByteBuffer.allocate(64).put(value.getBytes(StandardCharsets.UTF_8));
        token.wd.key_to_write = java.nio.ByteBuffer.allocate(16).put(key.getBytes(StandardCharsets.UTF_8));
        return token;
    }

    @Test
    void rowsArePublishedWithOrderingKeysUnlessDisabled() throws Exception {
        try (PubSubServer service = new PubSubServer(0)) {
            ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", service.getPort()).usePlaintext().build();
            Publisher publisher = Publisher.newBuilder(TopicName.of("demo-project", "demo_tgt"))
                    .setChannelProvider(FixedTransportChannelProvider.create(GrpcTransportChannel.create(channel)))
                    .setCredentialsProvider(NoCredentialsProvider.create())
                    .setEnableMessageOrdering(true)
                    .build();
            String orderedId;
            String unorderedId;
            try {
                RowToken<String> ordered = row("k1", "{\"id\":1}");
                new GcpPubSubRowWriter(publisher, false).put(ordered);
                RowToken<String> unordered = row("k2", "{\"id\":2}");
                new GcpPubSubRowWriter(publisher, true).put(unordered);

                orderedId = (String) ordered.getAck().get(30, TimeUnit.SECONDS);
                unorderedId = (String) unordered.getAck().get(30, TimeUnit.SECONDS);
                assertEquals(10, ordered.getBytesWritten());
            } finally {
                publisher.shutdown();
                publisher.awaitTermination(10, TimeUnit.SECONDS);
                channel.shutdownNow();
            }
            // messages with different ordering keys may arrive in either order
            Map<String, PubsubMessage> got = new HashMap<>();
            for (PubSubServer.Received r : service.getReceived()) {
                assertEquals("projects/demo-project/topics/demo_tgt", r.topic);
                got.put(r.message.getData().toStringUtf8(), r.message);
            }
            assertEquals(2, got.size());
            assertEquals(orderedId, got.get("{\"id\":1}").getMessageId());
            assertEquals("k1", got.get("{\"id\":1}").getOrderingKey());
            assertEquals(unorderedId, got.get("{\"id\":2}").getMessageId());
            assertEquals("", got.get("{\"id\":2}").getOrderingKey());
        }
    }
}
