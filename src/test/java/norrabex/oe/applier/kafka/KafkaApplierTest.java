package norrabex.oe.applier.kafka;

import static norrabex.oe.ListenerProcess.freePort;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.syncsort.dmx.connector.FieldProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DecoderFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.model.OmniMetaData;
import norrabex.oe.applier.StreamingRows;

/**
 * KafkaApplier as the kernel runs it (its thread started, rows written into its input pipe) for
 * request rep2 of the test model, whose Kafka target kafkatgt has a JSON table and an Avro table:
 * an insert into each and the commit reach the topics of a Kafka broker (Apache Kafka from Maven
 * Central, KRaft mode) started by the test on 127.0.0.1.
 */
@Timeout(180)
class KafkaApplierTest {

    /** The test model copied into dir, with "127.0.0.1:9092" replaced by address; returns the model name. */
    static String copyModel(Path dir, String address) throws Exception {
        for (String part : new String[] {"-network.xml", "-dataflow.xml"}) {
            String xml = Files.readString(Path.of("src/test/resources/applier/demo" + part));
            Files.writeString(dir.resolve("demo" + part), xml.replace("127.0.0.1:9092", address));
        }
        return dir.resolve("demo").toString();
    }

    @Test
    void jsonAndAvroRecordsReachTheBroker(@TempDir Path dir) throws Exception {
        int port = freePort();
        KafkaRaftServer server = startBroker(dir, port);
        String model = copyModel(dir, "127.0.0.1:" + port);
        try {
            OmniMetaData md = OmniMetaData.createInstance(model, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                    OmniMetaData.DP_ALL, "", new File("example"));
            StreamingRows.apply(new KafkaApplier(1, "rep2", md.getServer(1), md.getServer(6), "s1"), 6,
                    StreamingRows.insert("public.demo_json", 6, "ttm5"), StreamingRows.insert("public.demo_avro", 6, "ttm6"));

            Map<String, byte[]> got = new HashMap<>();
            for (ConsumerRecord<byte[], byte[]> r : consume(port, 2)) {
                got.put(r.topic(), r.value());
            }
            assertEquals("{\"record\":{\"id\":7,\"name\":\"seven\"}}", new String(got.get("demo_json"), StandardCharsets.UTF_8));
            // Avro: the Confluent prefix (magic byte, schema id), then the row's columns
            byte[] avro = got.get("demo_avro");
            assertEquals(0, avro[0]);
            assertEquals("{\"id\": 7, \"name\": \"seven\"}", avroRow(avro));
        } finally {
            OmniMetaData.removeInstance(model);
            server.shutdown();
            server.awaitShutdown();
        }
    }

    /** The first count records of topics demo_json and demo_avro at the broker on 127.0.0.1:port (waits at most a minute). */
    static List<ConsumerRecord<byte[], byte[]>> consume(int port, int count) {
        Properties c = new Properties();
        c.put("bootstrap.servers", "127.0.0.1:" + port);
        c.put("group.id", "test");
        c.put("auto.offset.reset", "earliest");
        c.put("key.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        c.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        List<ConsumerRecord<byte[], byte[]>> got = new ArrayList<>();
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(c)) {
            consumer.subscribe(List.of("demo_json", "demo_avro"));
            long end = System.currentTimeMillis() + 60000;
            while (got.size() < count && System.currentTimeMillis() < end) {
                for (ConsumerRecord<byte[], byte[]> r : consumer.poll(Duration.ofSeconds(1))) {
                    got.add(r);
                }
            }
        }
        return got;
    }

    /** An Avro record of the test table (id, name) after its Confluent prefix (magic byte, schema id), as text. */
    static String avroRow(byte[] avro) throws Exception {
        Schema schema = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"row\",\"fields\":["
                + "{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"name\",\"type\":[\"null\",\"string\"]}]}");
        return new GenericDatumReader<GenericRecord>(schema).read(null,
                DecoderFactory.get().binaryDecoder(avro, 5, avro.length - 5, null)).toString();
    }

    /** A Kafka broker (KRaft mode) on 127.0.0.1:port, its files under dir, started. */
    static KafkaRaftServer startBroker(Path dir, int port) throws Exception {
        int controllerPort = freePort();
        Properties broker = new Properties();
        broker.put("process.roles", "broker,controller");
        broker.put("node.id", "1");
        broker.put("controller.quorum.voters", "1@127.0.0.1:" + controllerPort);
        broker.put("listeners", "PLAINTEXT://127.0.0.1:" + port + ",CONTROLLER://127.0.0.1:" + controllerPort);
        broker.put("controller.listener.names", "CONTROLLER");
        broker.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        broker.put("log.dirs", dir.resolve("logs").toString());
        broker.put("offsets.topic.replication.factor", "1");
        broker.put("group.initial.rebalance.delay.ms", "0");
        File config = dir.resolve("server.properties").toFile();
        try (var out = Files.newOutputStream(config.toPath())) {
            broker.store(out, null);
        }
        ByteArrayOutputStream formatOut = new ByteArrayOutputStream();
        assertEquals(0, StorageTool.execute(new String[] {"format", "-t", Uuid.randomUuid().toString(), "-c", config.getPath()},
                new PrintStream(formatOut)), formatOut.toString());
        KafkaRaftServer server = new KafkaRaftServer(new KafkaConfig(broker), Time.SYSTEM);
        server.startup();
        return server;
    }

    /**
     * The Avro and JSON tables with separate before and after images: an update of a row whose name
     * was the letter U writes the before image with that name, not rewritten to B (only a row
     * operation column's U marks the before image).
     */
    @Test
    void separateImagesKeepADataValueU(@TempDir Path dir) throws Exception {
        int port = freePort();
        KafkaRaftServer server = startBroker(dir, port);
        String model = copyModel(dir, "127.0.0.1:" + port);
        Path dataflow = dir.resolve("demo-dataflow.xml");
        Files.writeString(dataflow, Files.readString(dataflow).replaceAll("(name=\"demo_(avro|json)\" topic=\"demo_\\2\")",
                "$1 beforeValues=\"1\" separateImage=\"1\""));
        try {
            OmniMetaData md = OmniMetaData.createInstance(model, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                    OmniMetaData.DP_ALL, "", new File("example"));
            DataRow[] updates = new DataRow[2];
            for (int t = 0; t < 2; t++) {
                updates[t] = new DataRow(t == 0 ? "public.demo_avro" : "public.demo_json", 1, DataRow.ROWOP_UPDATE, 2, "rep2", 1, 6, t == 0 ? "ttm6" : "ttm5");
                updates[t].setTransactionInfo(new TransactionRow(new Transaction("402", 1, "2026-12-14 10:00:00.000"), t + 1, null, null, (String) null));
                String[][] images = {{"7", "U"}, {"7", "seven"}};   // before (1), after (2)
                for (int image = 1; image <= 2; image++) {
                    for (int col = 1; col <= 2; col++) {
                        StringColumnValue value = new StringColumnValue();
                        value.setColumnValue(images[image - 1][col - 1]);
                        updates[t].setColumnValue(col, image, value);
                    }
                }
            }
            StreamingRows.apply(new KafkaApplier(1, "rep2", md.getServer(1), md.getServer(6), "s1"), 6, updates);

            List<String> got = new ArrayList<>();
            for (ConsumerRecord<byte[], byte[]> r : consume(port, 4)) {
                got.add(r.topic().equals("demo_json") ? new String(r.value(), StandardCharsets.UTF_8) : avroRow(r.value()));
            }
            got.sort(null);
            assertEquals(List.of("{\"id\": 7, \"name\": \"U\"}", "{\"id\": 7, \"name\": \"seven\"}",
                    "{\"record\":{\"id\":7,\"name\":\"U\"}}", "{\"record\":{\"id\":7,\"name\":\"seven\"}}"), got);
        } finally {
            OmniMetaData.removeInstance(model);
            server.shutdown();
            server.awaitShutdown();
        }
    }

    /** A registry schema's union of two non-null types gives each branch a column of its own. */
    @Test
    void unionOfTwoTypesGivesTwoColumns() {
        Schema schema = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"row\",\"fields\":["
                + "{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"v\",\"type\":[\"int\",\"string\"]}]}");
        List<FieldProperties> fields = new ArrayList<>();
        new RecordSchemaConfluent(schema, 1, "", false).getSchemaFields(fields, new ArrayList<>());
        assertEquals(3, fields.size());
        assertNotEquals(fields.get(1).getName(), fields.get(2).getName());
    }
}
