/*
 * Gives the applier Kafka access driven entirely by a KafkaMDOHolder. It opens output channels for
 * topics through the shared generic connector and checks broker reachability with a short-lived
 * consumer. It checks whether a topic exists by looking it up in the connector's object listing,
 * and builds field-name lists for the CSV tables that record loaded and rejected messages. The
 * holder's connection properties are built lazily on first use, so every method here depends on
 * the holder's brokers already being set.
 */
package norrabex.oe.support;

import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.InternalOutputChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.kafka.KafkaKerberos;
import norrabex.oe.applier.streamDB.GenericConnectorLoader;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;

public class KafkaConnectorHelper {

    public static final OmniLogger LOG =
            OmniLogger.getOmniLogger(KafkaConnectorHelper.class);

    // Detail keywords for supplementary Kafka configuration properties
    public static final String CLIENT_ID_DTL_KEYWORD = "CLIENTID";
    public static final String PRODUCER_CONFIG_DTL_KEYWORD = "PRODUCERCONFIG";
    public static final String REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD = "REJECTEDRECORDLOGDIR";
    public static final String ACKNOWLEDGEMENT_DTL_KEYWORD = "ACKNOWLEDGEMENT";

    private KafkaMDOHolder m_kafkaMDOHolder;
    private String m_requestLabel = null;

    public KafkaConnectorHelper(String requestLabel, KafkaMDOHolder kafkaMDOHolder) {
        m_kafkaMDOHolder = kafkaMDOHolder;
        m_requestLabel = requestLabel;
    }

    public Properties getKafkaConfigProperties(){
        return m_kafkaMDOHolder.getKafkaConnectionProperties();
    }

    public boolean isPartitionedBySourceTable() {
        // True only for the source-name scheme; a null scheme, left by an unrecognised scheme
        // string, gives false.
        return m_kafkaMDOHolder.getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_SOURCE_NAME;
    }

    public KafkaPartitionScheme getPartitionScheme() {
        return m_kafkaMDOHolder.getPartitionScheme();
    }

    public boolean isOneTopicPerTable() {
        return m_kafkaMDOHolder.isOneTopicPerTable();
    }

    public boolean isUseSchema() {
        return m_kafkaMDOHolder.isUseSchema();
    }

    public boolean isBatchEnabled() {
        return m_kafkaMDOHolder.isEnableBatch();
    }

    /*
     * Gets connector object for specific Kafka topic
     */
    public InternalOutputChannel getOutputChannel(String sTopic, List<ConnectorMessage> connectorMessages) {
        // Obtains a connection on every call from the holder's cached connection properties. When
        // the connector yields no connection, the method returns null and opens no channel.
        Connection connection = GenericConnectorLoader.getConnector()
                .getConnection(m_kafkaMDOHolder.getKafkaConnectionProperties(), connectorMessages);
        if (connection == null) {
            return null;
        }
        // The default object-identifier type is used with the bare topic name, and the result is
        // cast to the internal channel type that callers expect.
        return (InternalOutputChannel) connection
                .createOutputChannel(Connection.ObjectIdentifierType.OBJECT_IDENTIFIER_TYPE_DEFAULT, sTopic, connectorMessages);
    }

    /*
     * Verifies that connector can connect to Kafka
     */
    public boolean verifyConnection(List<ConnectorMessage> connectorMessages) throws Exception {
        // listTopics forces a round trip to the brokers. Any failure is logged and rethrown as a
        // plain Exception carrying the original message. The finally block closes the consumer on
        // both paths. When the method returns, it returns true.
        KafkaConsumer<Object, Object> consumer = buildConsumer();
        try {
           consumer.listTopics();
        } catch (Exception e) {
            String sResponse = "Error validating connection:"+e.getMessage();
            LOG.error(sResponse);
            throw new Exception(sResponse);
        } finally {
            consumer.close();
        }
        return true;
    }

    private KafkaConsumer<Object, Object> buildConsumer() {
        Properties properties = new Properties();
        // Copies the holder's properties so the consumer-only keys below do not change the
        // holder's cached object.
        properties.putAll(m_kafkaMDOHolder.getKafkaConnectionProperties());
        if ("kerberos".equals(m_kafkaMDOHolder.getAuthType())) {
            // Kerberos configuration is exported before the consumer is constructed below.
            KafkaKerberos.exportKerberosConfig(m_kafkaMDOHolder.getPrincipal(),
                    m_kafkaMDOHolder.getKeyTab(), false);
        }
        properties.put("bootstrap.servers", m_kafkaMDOHolder.getBrokersSeparatedList());
        // A random group id gives each verification consumer its own group, so it shares no
        // committed offsets with any existing consumer group.
        properties.put("group.id", UUID.randomUUID().toString());
        properties.put("key.deserializer", StringDeserializer.class.getName());
        properties.put("value.deserializer", StringDeserializer.class.getName());
        // The 30000 ms timeout is only a default; a value the user put in the properties is kept.
        if (!properties.containsKey("request.timeout.ms")) {
            properties.put("request.timeout.ms", "30000");
        }
        return new KafkaConsumer<>(properties);
    }

    /*
     * Verifies that Kafka topic exists on Kafka
     */
    public boolean topicExists(String sTopic, List<ConnectorMessage> connectorMessages) {
        Map<String, String> topicNames = new HashMap<>();
        GenericConnectorLoader.getConnector()
                .getConnection(m_kafkaMDOHolder.getKafkaConnectionProperties(), connectorMessages)
                .listObjects(topicNames, connectorMessages);
        // Builds the lookup key from the first broker and the topic, each wrapped in double quotes
        // and joined by a dot. For broker b1:9092 and topic orders, the key is "b1:9092"."orders"
        // with its quotes. Only the first broker is used even when several are configured.
        String qualifiedTopic = '"' + m_kafkaMDOHolder.getBrokers()[0] + "\".\"" + sTopic + '"';
        return topicNames.containsKey(qualifiedTopic);
    }

    /*
     * Get mapped field names for csv records table
     */
    @SuppressWarnings("deprecation")
    public List<String> getMappedTargetFieldNames(CSVTargetFileProperties tgtTable) {

        List<String> fieldNames = new ArrayList<>();
        // The list starts with the fixed Key and Partition fields, then adds the target column
        // names. For target columns a and b, the result is [Key, Partition, a, b].
        fieldNames.add("Key");
        fieldNames.add("Partition");

        TgtTableMap tgtMapping = tgtTable.getTgtTableMap(null);
		
		//We use the target columns to capture the "Source ColumnName"
		int cntCols = tgtMapping.getTgtColumnCount();
		// Target columns are indexed from 1 to the count inclusive, not from 0.
		for(int colIdx=1; colIdx<=cntCols; colIdx++) {
			
			String sPrefixedFieldName = tgtMapping.getTgtColumn(colIdx).getColumnName();
			fieldNames.add(sPrefixedFieldName);
		}
		return fieldNames;
	}
	
	/*
	 * Get loaded field names for csv records table
	 */
	public List<String> getMappedSourceFieldNames(CSVTargetFileProperties tgtTable)
	{
		
		// Unlike getMappedTargetFieldNames, there are no leading Key or Partition entries; only
		// the names of the mapped source columns, in the order the map returns them.
		List<String> fieldNames = new ArrayList<String>();
		
		TgtTableMap tgtMapping = tgtTable.getTgtTableMap(null);
		
		for(Column mappedColumn : tgtMapping.getMappedSourceColumns())
		{
			fieldNames.add(mappedColumn.getColumnName());
		}
		return fieldNames;
	}
	
	/*
	 * Get field names for csv file table for records fail to load
	 */
	public List<String> getFieldNamesForCSV()
	{
		// Fixed three-column layout used for the CSV file of records that failed to load.
		List<String> fieldNames = new ArrayList<String>();
	    fieldNames.add("Key");
	    fieldNames.add("Partition");
	    fieldNames.add("Message");
	     return fieldNames;
	}	
}
