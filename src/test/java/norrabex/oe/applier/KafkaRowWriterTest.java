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
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DecoderFactory;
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
 * The Kafka row writer sending rows, raw and formatted by the JSON and Avro CDC formatters, through
 * a KafkaProducer (as KafkaApplier builds it) to a Kafka broker (Apache Kafka from Maven Central,
 * KRaft mode) started by the test on 127.0.0.1.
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

    /** An insert of the test model's table, formatted by the JSON or Avro CDC formatter as KafkaApplier does. */
    private static RowToken<RecordMetadata> formattedRow(boolean avro) throws Exception {
        norrabex.model.OmniMetaData md = norrabex.model.OmniMetaData.createInstance("src/test/resources/applier/demo",
                norrabex.model.OmniMetaData.RD_XML, norrabex.model.OmniMetaData.WD_ALLHOSTS, norrabex.model.OmniMetaData.DP_ALL, "", new File("example"));
        try {
            norrabex.dataflow.Request request = md.getRequest("rep1");
            norrabex.dataflow.TgtTableMap[] maps = request.getTargetTableMappingForServerAndTgtTable(1, 3, "public.demo_tgt");
            StreamingTargetTable table = new StreamingTargetTable(maps[0].getTargetTable(), maps, maps[0].getDistKeyColumns(), "demo_tgt");
            norrabex.data.DataRow dataRow = new norrabex.data.DataRow("public.demo_tgt", 1, 1, 2, "rep1", 1, 3, maps[0].getTTMID());
            dataRow.setTransactionInfo(new norrabex.data.TransactionRow(new norrabex.data.Transaction("401", 1, "2026-12-14 10:00:00.000"), 1, null, null, (String) null));
            norrabex.data.StringColumnValue id = new norrabex.data.StringColumnValue();
            id.setColumnValue("7");
            dataRow.setColumnValue(1, 2, id);
            norrabex.data.StringColumnValue name = new norrabex.data.StringColumnValue();
            name.setColumnValue("seven");
            dataRow.setColumnValue(2, 2, name);
            RowToken<RecordMetadata> token = new RowToken<>(null);
            token.row = dataRow;
            token.wd = new WorkingData(256, 64, 256);
            if (avro) {
                table.getTable().setSchemaRegistryUnionId(1);   // the record branch, as the registry lookup sets it
                new AvroCdcRowFormatter(table).format(token, token.wd, RowFormatter.CHGOP_INSERT);
            } else {
                new JsonCdcRowFormatter(table).format(token, token.wd, RowFormatter.CHGOP_INSERT);
            }
            return token;
        } finally {
            norrabex.model.OmniMetaData.removeInstance("src/test/resources/applier/demo");
        }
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
                writer.put(formattedRow(false));
                writer.put(formattedRow(true));
                writer.flush();
                assertEquals("demo_tgt", first.getAck().get(60, TimeUnit.SECONDS).topic());
                assertEquals("demo_tgt", second.getAck().get(60, TimeUnit.SECONDS).topic());
            }

            Properties c = new Properties();
            c.put("bootstrap.servers", "127.0.0.1:" + port);
            c.put("group.id", "test");
            c.put("auto.offset.reset", "earliest");
            c.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
            c.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
            byte[] avroValue = null;
            try (KafkaConsumer<String, byte[]> consumer = new KafkaConsumer<>(c)) {
                consumer.subscribe(List.of("demo_tgt"));
                long end = System.currentTimeMillis() + 60000;
                while (sent.size() < 4 && System.currentTimeMillis() < end) {
                    for (ConsumerRecord<String, byte[]> r : consumer.poll(Duration.ofSeconds(1))) {
                        if (sent.size() == 3) {
                            avroValue = r.value();
                        }
                        sent.add(r.key() + "=" + new String(r.value(), StandardCharsets.UTF_8));
                    }
                }
            }
            assertEquals(List.of("k1={\"id\":1}", "null={\"id\":2}", "null={\"after_image\":{\"id\":7,\"name\":\"seven\"}}"),
                    sent.subList(0, 3));
            // Avro: the Confluent prefix (magic byte, schema id), then the after and before images
            assertEquals(0, avroValue[0]);
            Schema schema = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"cdc\",\"fields\":["
                    + "{\"name\":\"after\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"row\",\"fields\":["
                    + "{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"name\",\"type\":[\"null\",\"string\"]}]}]},"
                    + "{\"name\":\"before\",\"type\":[\"null\",\"row\"]}]}");
            GenericRecord record = new GenericDatumReader<GenericRecord>(schema).read(null,
                    DecoderFactory.get().binaryDecoder(avroValue, 5, avroValue.length - 5, null));
            assertEquals("{\"after\": {\"id\": 7, \"name\": \"seven\"}, \"before\": null}", record.toString());
        } finally {
            server.shutdown();
            server.awaitShutdown();
        }
    }
}
