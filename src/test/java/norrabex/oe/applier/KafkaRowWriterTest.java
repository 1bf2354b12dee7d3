package norrabex.oe.applier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.utils.Time;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import norrabex.data.RowToken;

/**
 * The Kafka row writer sending rows through a KafkaProducer (as KafkaApplier builds it) to a
 * Kafka broker (Apache Kafka from Maven Central, KRaft mode) started by the test on 127.0.0.1.
 */
@Timeout(180)
class KafkaRowWriterTest {

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static RowToken<RecordMetadata> row(String key, String value) {
        RowToken<RecordMetadata> token = new RowToken<>(null);
        token.wd = new WorkingData(64, 16, 0);
        token.wd.value_to_write = ByteBuffer.allocate(64).put(value.getBytes(StandardCharsets.UTF_8));
        token.wd.key_to_write = key == null ? null : ByteBuffer.allocate(16).put(key.getBytes(StandardCharsets.UTF_8));
        return token;
    }

    @Test
    void rowsReachTheTopicWithTheirKeys(@TempDir Path dir) throws Exception {
        int port = freePort();
        int controllerPort = freePort();
        Properties broker = new Properties();
        broker.put("process.roles", "broker,controller");
        broker.put("node.id", "1");
        broker.put("controller.quorum.voters", "1@127.0.0.1:" + controllerPort);
        broker.put("listeners", "PLAINTEXT://127.0.0.1:" + port + ",CONTROLLER://127.0.0.1:" + controllerPort);
        broker.put("advertised.listeners", "PLAINTEXT://127.0.0.1:" + port);
        broker.put("controller.listener.names", "CONTROLLER");
        broker.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        broker.put("log.dirs", dir.resolve("logs").toString());
        broker.put("offsets.topic.replication.factor", "1");
        broker.put("transaction.state.log.replication.factor", "1");
        broker.put("transaction.state.log.min.isr", "1");
        broker.put("group.initial.rebalance.delay.ms", "0");
        File config = dir.resolve("server.properties").toFile();
        try (var out = Files.newOutputStream(config.toPath())) {
            broker.store(out, null);
        }
        ByteArrayOutputStream formatOut = new ByteArrayOutputStream();
        assertEquals(0, StorageTool.execute(new String[] {"format", "-t", org.apache.kafka.common.Uuid.randomUuid().toString(),
                "-c", config.getPath()}, new PrintStream(formatOut)), formatOut.toString());
        KafkaRaftServer server = new KafkaRaftServer(new KafkaConfig(broker), Time.SYSTEM);
        server.startup();
        try {
            Properties props = new Properties();
            props.put("bootstrap.servers", "127.0.0.1:" + port);
            props.put("key.serializer", "org.apache.kafka.common.serialization.ByteBufferSerializer");
            props.put("value.serializer", "org.apache.kafka.common.serialization.ByteBufferSerializer");
            List<String> sent = new ArrayList<>();
            try (KafkaProducer<ByteBuffer, ByteBuffer> producer = new KafkaProducer<>(props)) {
                KafkaRowWriter writer = new KafkaRowWriter(producer, "demo_tgt");
                RowToken<RecordMetadata> first = row("k1", "{\"id\":1}");
                RowToken<RecordMetadata> second = row(null, "{\"id\":2}");
                writer.put(first);
                writer.put(second);
                writer.flush();
                assertEquals("demo_tgt", first.getAck().get(60, TimeUnit.SECONDS).topic());
                assertEquals("demo_tgt", second.getAck().get(60, TimeUnit.SECONDS).topic());
            }

            Properties c = new Properties();
            c.put("bootstrap.servers", "127.0.0.1:" + port);
            c.put("group.id", "test");
            c.put("auto.offset.reset", "earliest");
            c.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
            c.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
            try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(c)) {
                consumer.subscribe(List.of("demo_tgt"));
                long end = System.currentTimeMillis() + 60000;
                while (sent.size() < 2 && System.currentTimeMillis() < end) {
                    for (ConsumerRecord<String, String> r : consumer.poll(Duration.ofSeconds(1))) {
                        sent.add(r.key() + "=" + r.value());
                    }
                }
            }
            assertEquals(List.of("k1={\"id\":1}", "null={\"id\":2}"), sent);
        } finally {
            server.shutdown();
            server.awaitShutdown();
        }
    }
}
