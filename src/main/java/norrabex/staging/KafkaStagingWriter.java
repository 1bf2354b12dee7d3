/*
 * Reads rows from the component's input pipe and publishes them as CDC messages to Kafka staging
 * topics: one topic per target server plus a shared metadata topic. During initialize, the topics
 * are listed and any missing ones are created. Partition count and replication factor come from
 * global settings or, when those are unset, from the broker defaults; run refuses to proceed
 * unless that step succeeded. run builds the producer, sends per-table schema messages when a
 * payload format is set, and then loops reading rows. Data rows become Record or Commit messages,
 * split into segments above a size limit, and control rows become typed control messages. Commit
 * sends carry a callback that dispatches transaction feedback once the broker acknowledges them.
 */
package norrabex.staging;

import com.lanrarix.connect.cdc.message.CDCMessage;
import com.lanrarix.connect.cdc.message.Header;
import com.lanrarix.connect.cdc.message.MessageType;
import com.lanrarix.connect.cdc.message.Payload;
import com.lanrarix.connect.cdc.message.PayloadFormat;
import com.lanrarix.connect.cdc.message.PayloadMetadata;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ColumnValue;
import norrabex.data.ControlRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.data.TransHwmRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.ComponentCreator;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.kafka.AvroConverter;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.pipe.RowReader;
import norrabex.util.StringUtil;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericRecord;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.Config;
import org.apache.kafka.clients.admin.CreateTopicsResult;
import org.apache.kafka.clients.admin.DescribeConfigsResult;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.Node;
import org.apache.kafka.common.config.ConfigResource;

public class KafkaStagingWriter extends KafkaStagingBase {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaStagingWriter.class);

	/**
	 * Shared Jackson mapper, used only to build the index JSON that is embedded in Avro schemas.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Applied only when the supplied Kafka properties do not already set linger.ms.
	 */
	private static final long DEFAULT_LINGER_MS = 10;

	/**
	 * Each readRow waits at most this long and then returns null, so the run loop can recheck the
	 * shutdown flag.
	 */
	private static final long ROW_READER_TIMEOUT_MS = 500L;

	/**
	 * 800 KiB, which is 819,200 bytes; addPayloadToCDCMessage splits any larger payload into
	 * several segment messages.
	 */
	private static final int SEGMENT_MAX_SIZE = 800 * 1024;

	/**
	 * Stamped on every message built by createCdcMessage.
	 */
	private static final String CDC_MESSAGE_VERSION = "0.1";

	/**
	 * Created at the start of run through createKafkaProducer, then closed and set to null in
	 * destroy.
	 */
	protected Producer<String, ByteBuffer> kafkaProducer;

	/**
	 * Keyed by getTableKey (target table name, "=", target server id); filled by generateSchema
	 * and read by buildDataRowPayLoad.
	 */
	protected Map<String, Schema> avroSchemas = new HashMap<>();
	
	/**
	 * Buffer that AvroConverter.encodeGenericBlob writes into in buildDataRowPayLoad; it is closed
	 * in destroy.
	 */
	private final ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
	
	boolean isCopyPhase = false;
	
	/**
	 * Set only when initializeTopics finishes without an exception; run throws
	 * IllegalStateException while this is false.
	 */
	private boolean topicsInitialized = false;
	
	/**
	 * Assigned only for copy and sync requests; it stays null for replication requests.
	 */
	private CopyApplyMode applyMode;
	
	/**
	 * Per-table flag keyed by getTableKey. False means the table's truncate message has not yet
	 * been sent for the current copy. It becomes true after the truncate and goes back to false on
	 * a content EOF row.
	 */
	protected Map<String, Boolean> mapCopyTablesActive = new HashMap<>();
	 
	/**
	 * Used only by createTemplate, which builds an instance that is not bound to a request.
	 */
	private KafkaStagingWriter() {
		super();
	}

	public KafkaStagingWriter(int nShutdownPriority, String sRequestLabel) {
		super(ComponentCreator.getUniqueRequestThreadName("KafkaStagingWriter", sRequestLabel), nShutdownPriority, sRequestLabel);
	}

	public KafkaStagingWriter(String sName, int nShutdownPriority, Request request) {
		super(sName, nShutdownPriority, request);
	}

	/**
	 * The template carries only the request label, which the superclass's matchesTemplate can
	 * compare against.
	 */
	public static KafkaStagingWriter createTemplate(String sRequestLabel) {
		KafkaStagingWriter stagingWriter = new KafkaStagingWriter();
		stagingWriter.requestLabel = sRequestLabel;
		return stagingWriter;
	}

	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		return (template instanceof KafkaStagingWriter) && super.matchesTemplate(template);
	}

	@Override
	protected void initialize() {
		// Topics are set up before the input pipe is created. A failure in initializeTopics is
		// only logged, which leaves topicsInitialized false so that run stops with an error.
		super.initialize();
		initializeTopics();
		description = "Kafka staging writer";
		createInputPipe();
		LOG.logInfo(omniMessages.kakfkaStagingWriterCreated());
	}
	
	/**
	 * Works out the partition count and replication factor, records each topic's real partition
	 * count, and creates the missing topics, waiting on every creation future.
	 */
	private void initializeTopics() {
		String replicationFactorString = getGlobalSettings().getKafkaStagingTopicReplicationFactor();
		String numPartitionString = getGlobalSettings().getKafkaStagingTopicPartitionCount();
		AdminClient adminClient = getAdminClient();
		ListTopicsResult listTopicsResult = adminClient.listTopics();
		try {
			if (StringUtil.isNullOrEmpty(replicationFactorString)  ||
			        StringUtil.isNullOrEmpty(numPartitionString)) {
			    // Fall back to the broker defaults for unset topic settings
			    Collection<Node> brokers = adminClient.describeCluster().nodes().get();
			    // Only the first broker returned by describeCluster is consulted for the default
			    // values.
			    String brokerId = brokers.iterator().next().idString();
			    ConfigResource configResource = new ConfigResource(ConfigResource.Type.BROKER, brokerId);
	            DescribeConfigsResult result = adminClient.describeConfigs(Collections.singletonList(configResource));
	            Map<ConfigResource, Config> map = result.all().get();
	            if (StringUtil.isNullOrEmpty(replicationFactorString)) {
	                replicationFactorString = map.get(configResource).get("default.replication.factor").value();
	            }
	            if (StringUtil.isNullOrEmpty(numPartitionString)) {
	                numPartitionString = map.get(configResource).get("num.partitions").value();
	            }
			}
			// Parsing happens after the fallback, so a non-numeric value reaches the
			// NumberFormatException handler; that handler logs both raw strings and leaves
			// topicsInitialized false.
			int numPartitions = Integer.parseInt(numPartitionString);
            short replicationFactors = Short.parseShort(replicationFactorString);
            Set<String> existingTopics = listTopicsResult.names().get();
            List<NewTopic> newTopicList = new ArrayList<>();
            // A new topic records the configured count. An existing topic uses the broker's actual
            // partition count, which later decides how many partitions control messages are fanned
            // out to.
            if (!existingTopics.contains(metadataTopicName)) {
            	newTopicList.add(new NewTopic(metadataTopicName, numPartitions, replicationFactors));
            	metadataTopicNumPartitions = numPartitions;
            } else {
            	metadataTopicNumPartitions = getNumPartitionsForTopic(metadataTopicName,
            			adminClient, numPartitions);
            }

			// Repeats the metadata-topic logic for each target server's topic, storing the count
			// on its TopicInfo.
			for (Map.Entry<Integer, TopicInfo> entry : serverTopicInfoHash.entrySet()) {
				TopicInfo topicInfo = entry.getValue();
				String topicName = topicInfo.topicName;
				if (!existingTopics.contains(topicName)) {
					newTopicList.add(new NewTopic(topicName, numPartitions, replicationFactors));
					topicInfo.numPartitions = numPartitions;
				} else {
					topicInfo.numPartitions = getNumPartitionsForTopic(topicName, adminClient, numPartitions);
				}
			}

            // Each creation future is awaited in turn, so the first failure throws
            // ExecutionException before topicsInitialized is set.
            if (!newTopicList.isEmpty()) {
            	 CreateTopicsResult createTopicsResult =  adminClient.createTopics(newTopicList);
                Map<String, KafkaFuture<Void>> topicResultMap = createTopicsResult.values();
                for (Map.Entry<String, KafkaFuture<Void>> entry : topicResultMap.entrySet()) {
                	   entry.getValue().get();
                     LOG.logDebug(omniMessages.kafkaStagingTopicCreated(entry.getKey()));
                }
                LOG.logInfo(omniMessages.kafkaStagingAllTopicCreated());
            } else {
                  LOG.logInfo(omniMessages.kafkaStagingTopicAlreadyPresent());
            }
            topicsInitialized = true;

		} catch (ExecutionException | InterruptedException e) {
			// The interrupt flag is set for both exception types caught here, including
			// ExecutionException; the general handler below instead marks the component
			// non-restartable.
			LOG.logError(e.getMessage());
			Thread.currentThread().interrupt();
        } catch (NumberFormatException e) {
            LOG.logError(String.format("Number Format Exception : NumPartition - %s and RepFactors : %s", numPartitionString, replicationFactorString));            
		} catch (Exception e) {
			LOG.logError(e.getMessage());
			setRestartable(false);
		}

	}

	/**
	 * Copies the configured Kafka properties. bootstrap.servers and linger.ms are only filled in
	 * when absent, while the serializers are always overwritten to match the String keys and
	 * ByteBuffer values this writer sends.
	 */
	protected void initializeKafkaProducer() {
		Properties kafkaProducerProperties = new Properties();
		kafkaProducerProperties.putAll(kafkaProperties);
		kafkaProducerProperties.putIfAbsent("bootstrap.servers", kafkaBrokers);
		LOG.logInfo("bootstrap.servers:" + kafkaProducerProperties.get("bootstrap.servers"));
		kafkaProducerProperties.put("key.serializer","org.apache.kafka.common.serialization.StringSerializer");
		kafkaProducerProperties.put("value.serializer","org.apache.kafka.common.serialization.ByteBufferSerializer");
		kafkaProducerProperties.putIfAbsent("linger.ms", DEFAULT_LINGER_MS);
		this.kafkaProducer = createKafkaProducer(kafkaProducerProperties);
		LOG.logDebug(omniMessages.kakfaProducerInitialised());
	}
	
	/**
	 * For copy and sync requests, picks the apply mode and marks every mapped target table
	 * inactive. The first content row of each table can then trigger a truncate message.
	 * Replication requests skip all of this.
	 */
	private void initializeCopyProperties() {
		if (!request.isRepRequest()) {
			if (request.isCopyRequest()) {
				CopyRequest cpyRequest = (CopyRequest) request;
				applyMode = CopyApplyMode.getCopyApplyMode(cpyRequest.getTargetApplyMode());
			} else if (request.isSyncRequest()) {
				SyncRequest syncRequest = (SyncRequest) request;
				applyMode = CopyApplyMode.getCopyApplyMode(syncRequest.getTargetApplyMode());
			}
			TgtTableMap[] targetTableMapping = request.getTargetTableMapping();
			for (TgtTableMap tbl: targetTableMapping) {
				String tableKey = getTableKey(tbl.getTargetTableName(), tbl.getTgtServerID());
				mapCopyTablesActive.put(tableKey, false);
			}
		}
	}
	
	/**
	 * Runs in this order: copy properties, topic check, producer, schema messages, read loop. The
	 * loop ends normally only when the shutdown flag is set, for example by an EndRequestRow; then
	 * the reader is closed, destroy runs and the thread stops normally. Any exception leads to
	 * STATE_STOPPED_ERROR with the generic error text, and destroy is not called on that path.
	 */
	@Override
	public void run() {
		setState(State.STATE_RUNNING);
		Object[] arg = {m_sName};
		LOG.logInfo(omniMessages.componentRunning(arg));
    
		boolean bDiedNormally = false;
		String sError = omniMessages.unexpectedInternalError();
		RowReader rowReader = null;
		try {
			initializeCopyProperties();
			if (!topicsInitialized) {
				throw new IllegalStateException("Kafka staging topics were not initialized");
			}
	        	initializeKafkaProducer();
	        	// Schema messages are sent only when some payload format is configured.
	        	if (payLoadFormat != PayloadFormat.None) {
	        		updateRequestMetadata();
	        	}
	        	rowReader =  getInputPipe().getRowReader(); 
	            while (!isShutdownSet()) {
	                // The wait state covers only the blocking read; the previous state is restored
	                // right after it.
	                State oldState = setState(State.STATE_WAIT_PIPE_READ);
	                Row nextRow = rowReader.readRow(ROW_READER_TIMEOUT_MS);
	                setState(oldState);
	                // Null means the read timed out, so the loop goes back to check for shutdown.
	                if (nextRow == null) {
	                    continue;
	                }
	                processRow(nextRow);
	            }
	            bDiedNormally = true;
        
		}  catch (InterruptedException |IOException e) {
			LOG.logError(e.getMessage());
			Thread.currentThread().interrupt();
		}  catch (Exception e) {
			LOG.logError(e.getMessage());
			setRestartable(false);
		}
		finally {
			setState(State.STATE_STOPPING);
			if (bDiedNormally) {
				setRestartable(false);
				if (rowReader != null)
				    rowReader.close();
				destroy();
				exitThread(State.STATE_STOPPED_NORMAL);
			} else {
				if (sError == null) {
					sError = omniMessages.unexpectedInternalError();
				}
				exitThread(State.STATE_STOPPED_ERROR, sError);
			}
		}
	}
    
	/**
	 * Only the Avro format yields a non-empty schema, so other formats send nothing here. Each
	 * Schema message is sent, with a logging callback, to the metadata topic and to the target
	 * server's topic. The final flush waits for all of these sends before any row is read.
	 */
	private void updateRequestMetadata() throws IOException {
		TgtTableMap[] targetTableMapping = request.getTargetTableMapping();
		for (TgtTableMap tbl :targetTableMapping) {
			String schema = generateSchema(tbl);
			if (!StringUtil.isNullOrEmpty(schema)) {
		        CDCMessage cdcMessage = createCdcMessage(MessageType.Schema);
		        Header messageHeader = cdcMessage.getHeader();
		        // The header is forced to Json because this payload is the schema's JSON text, not
		        // an encoded record.
		        messageHeader.setPayloadFormat(PayloadFormat.Json);
		        cdcMessage.setHeader(messageHeader);
		        PayloadMetadata metadata = new PayloadMetadata();
		        metadata.setTargetName(tbl.getTargetTableName());
		        String srcTableName = tbl.getSourceTableName();
		        metadata.setSourceName(srcTableName);
		        OmniServer server = getOmniMetaData().getServer(tbl.getSrcServerID());
		        metadata.setServerName(server.getServerLabel());
		        metadata.setDbmsType(server.getServerType());
		        metadata.setDbmsVersion(server.getDbmsVersionStr());
		        Payload payload = new Payload(metadata, ByteBuffer.wrap(schema.getBytes()));  
		        cdcMessage.setPayload(payload);
		        ByteBuffer byteBuffer = cdcMessage.toByteBuffer();
				TopicInfo topicInfo = serverTopicInfoHash.get(tbl.getTgtServerID());
				sendKafkaMessageToAllPartitions(metadataTopicName,
						metadataTopicNumPartitions, topicInfo.partitionKey, byteBuffer, this::notifyKafkaMessageStatus);
				sendKafkaMessageToAllPartitions(topicInfo.topicName,
		        		topicInfo.numPartitions, topicInfo.partitionKey, byteBuffer, this::notifyKafkaMessageStatus);
			}
		}
		kafkaProducer.flush();
	}

	/**
	 * Returns null for every format except Avro. For Avro, it builds the schema from the target
	 * table's data and meta columns, using the CDCMessage schema namespace and the table's index
	 * JSON, caches it under the table key, and returns its JSON text.
	 */
	private String generateSchema(TgtTableMap tbl) {
		if (payLoadFormat == PayloadFormat.Avro) {
			String schemaNameSpace = CDCMessage.getClassSchema().getNamespace();
			UserTable targetTable = tbl.getTargetTable();
			String tableIndexJson = getTableIndexInJson(tbl);
			String tgtTableName = targetTable. getFullyQualifiedTablename();
			List<Column> dataColumns = targetTable.getDataColumns();
			List<Column> metaColumns = targetTable.getMetaColumns();
			Schema schema = AvroConverter.createSchema(dataColumns, metaColumns,
					tgtTableName, schemaNameSpace , tableIndexJson, true);
			avroSchemas.put(getTableKey(tgtTableName, tbl.getTgtServerID()), schema);
			return schema.toString();
		}
		return null;
	}

	/**
	 * Produces, for example,
	 * {"name":"T","indexes":[{"name":"PK","primaryKey":true,"unique":true,"indexColumns":[{"name":"ID","ascending":true}]}]}.
	 * "indexes" is left out when the table has no index array, and an index whose columns are null
	 * gets an empty indexColumns array.
	 */
	private String getTableIndexInJson(TgtTableMap tbl) {
		ObjectNode objectNode = objectMapper.createObjectNode();
		objectNode.put("name", tbl.getTargetTableName());
		TableIndex[] tableIndices = tbl.getTargetTable().getTableIndex();
		if (tableIndices != null) {
			ArrayNode tblIndexArrayNode = objectNode.arrayNode();
			objectNode.set("indexes", tblIndexArrayNode);
			for (TableIndex tableIndex : tableIndices) {
				ObjectNode indexNode = objectNode.objectNode();
				indexNode.put("name", tableIndex.getName());
				indexNode.put("primaryKey", tableIndex.isPrimary());
				indexNode.put("unique", tableIndex.isUnique());
				IndexColumn[] indexColumns = tableIndex.getIndexColumns();
				ArrayNode columnArrayNode = tblIndexArrayNode.arrayNode();
				indexNode.set("indexColumns", columnArrayNode);
				if (indexColumns != null) {
					for (IndexColumn indexColumn : indexColumns) {
						ObjectNode columnNode = objectNode.objectNode();
						columnNode.put("name", indexColumn.getName());
						columnNode.put("ascending", indexColumn.isAscending());
						columnArrayNode.add(columnNode);
					}
				}
				tblIndexArrayNode.add(indexNode);
			}
		}
		return objectNode.toString();
	}

	/**
	 * Rows that are neither DataRow nor ControlRow are ignored.
	 */
	protected void processRow(Row row) throws IOException {
		if (row != null) {
			if (row instanceof DataRow) {
				processDataRow(row);
			} else if (row instanceof ControlRow) {
				processControlRow(row);
			}
		}
	}
     
	/**
	 * The truncate check runs first, so a truncate message goes out before the table's first
	 * copied row. outTimer is updated once per segment, using the size of that segment's buffer.
	 */
	private void processDataRow(Row row) throws IOException {
     	startStats();
		DataRow dataRow = (DataRow) row;
		sendTruncateRowIfNeeded(dataRow);
		inTimer.updateCount(1, row.getSize());
		CDCMessage cdcMessage = createCdcMessage(MessageType.Record);
		buildRecordMetadata(cdcMessage, row);
		List<CDCMessage> cdcMessageList = buildDataRowPayLoad(cdcMessage, dataRow);
		TopicInfo topicInfo = serverTopicInfoHash.get(row.getTargetServerID());
    		for (CDCMessage cdcMessageSegment : cdcMessageList) {
    			ByteBuffer byteBuffer = cdcMessageSegment.toByteBuffer();
			int bufferSize = byteBuffer.position();
     			// Commit rows go to every partition under the source-name scheme, each send with
     			// its own CommitProcessor, so the callback runs once per acknowledged send and
     			// segment. Other rows go to a single partition chosen from their key.
     			if (dataRow.isCommit()) {
     				sendKafkaMessageToAllPartitions(topicInfo.topicName,
     						topicInfo.numPartitions, topicInfo.partitionKey,
     						byteBuffer, new CommitProcessor(dataRow));
     			} else {
     				sendKafkaMessageToDefaultPartition(topicInfo.topicName, buildDataOnlyPartitionKey(topicInfo, dataRow), byteBuffer);
     			}
     			outTimer.updateCount(1, bufferSize);
     		}
	}
    
	/**
	 * Control rows that have no message type are dropped. The payload is the row's raw bytes.
	 */
	private void processControlRow(Row row) throws IOException {
		LOG.logInfo("Processing control row: " + row.getClass().getName());
		MessageType messageType = getRowMessageType(row);
		if (messageType != null) {
			CDCMessage cdcMessage = createCdcMessage(messageType);
		    buildRecordMetadata(cdcMessage, row);
		    cdcMessage.getPayload().setData(ByteBuffer.wrap(row.toByteArray()));
		    sendKafkaMessage(cdcMessage, row);
		    // ResyncRow updates the session and resync ids that later commit feedback reads.
		    // EndRequestRow sets shutdown, so run exits normally. A content EOF row resets the
		    // table's flag, so a later copy of that table truncates again.
		    if (row instanceof ResyncRow) {
		    	ResyncRow resyncRow =  (ResyncRow) row;
		    	sessionId = resyncRow.getSessionID();
				resyncRowID = resyncRow.getResyncRowID();
		    } else if (row instanceof EndRequestRow) {
		    	setShutdown();
		    } else if (row instanceof EOFRow) {
		    	if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
		    		String tableKey = getTableKey(((EOFRow) row).getTableName(), row.getTargetServerID());
		    		mapCopyTablesActive.put(tableKey, false);
		    	}
		    	reportAndResetStats();
		    } else if (row instanceof EndSyncCopyRow) {
		    	reportAndResetStats();
		    }
		}
	}

    /**
     * If the row's target server has no topic entry, the message goes to every server topic, and
     * outTimer counts one message per topic.
     */
    private void sendKafkaMessage(CDCMessage cdcMessage, Row row) 
    		throws IOException {
	    	ByteBuffer byteBuffer = cdcMessage.toByteBuffer();
		int bufferSize = byteBuffer.position();
	    	int targetServerId = row.getTargetServerID();
		TopicInfo topicInfo = serverTopicInfoHash.get(targetServerId);
		if (topicInfo != null) {
			sendKafkaMessageToAllPartitions(topicInfo.topicName, 
					topicInfo.numPartitions, topicInfo.partitionKey, byteBuffer);
			outTimer.updateCount(1, bufferSize);
		} else {
			LOG.logInfo("Received message with no target server...");
			serverTopicInfoHash.forEach((key, value) -> { 
				sendKafkaMessageToAllPartitions(value.topicName, 
						value.numPartitions, value.partitionKey, byteBuffer);
				outTimer.updateCount(1, bufferSize);
			});
		}
    }

	/**
	 * Under the source-name partition scheme, the same record is sent explicitly to partitions 0
	 * through numPartitions-1 so that every partition carries the control message; with 3
	 * partitions that means 3 sends. Otherwise a single record is sent and the producer picks the
	 * partition from the key.
	 */
	private void sendKafkaMessageToAllPartitions(String topicName, Integer numPartitions,
			String partitionKey, ByteBuffer valueByteBuffer) {
		if (isDistKeysWithSourceNamePartitionScheme) {
			for (int i = 0; i < numPartitions; i++) {
				ProducerRecord<String, ByteBuffer>
				producerRecord = new ProducerRecord<>(topicName, i,
			   		partitionKey, valueByteBuffer);
				kafkaProducer.send(producerRecord);
			}			
	    } else {
	    	sendKafkaMessageToDefaultPartition(topicName, partitionKey, valueByteBuffer);
	    }
	}

	/**
	 * Same as the overload above, but the callback is attached to every send, so with 3 partitions
	 * it runs three times.
	 */
	private void sendKafkaMessageToAllPartitions(String topicName, Integer numPartitions,
			String partitionKey, ByteBuffer valueByteBuffer, Callback callback) {
		if (isDistKeysWithSourceNamePartitionScheme) {
			for (int i = 0; i < numPartitions; i++) {
				ProducerRecord<String, ByteBuffer>
				producerRecord = new ProducerRecord<>(topicName, i,
			   		partitionKey, valueByteBuffer);
				kafkaProducer.send(producerRecord, callback);
			}			
	    } else {
	    	sendKafkaMessageToDefaultPartition(topicName, partitionKey, valueByteBuffer, callback);
	    }
	}
	
	/**
	 * No partition is given, so the producer's partitioner chooses one from partitionKey.
	 */
	private void sendKafkaMessageToDefaultPartition(String topicName,
			String partitionKey, ByteBuffer valueByteBuffer) {
        ProducerRecord<String, ByteBuffer>
           producerRecord = new ProducerRecord<>(topicName, 
        		   partitionKey, valueByteBuffer);
		kafkaProducer.send(producerRecord);
	}

	private void sendKafkaMessageToDefaultPartition(String topicName,
			String partitionKey, ByteBuffer valueByteBuffer, Callback callback) {
        ProducerRecord<String, ByteBuffer>
           producerRecord = new ProducerRecord<>(topicName, 
        		   partitionKey, valueByteBuffer);
		kafkaProducer.send(producerRecord, callback);
	}
    
    /**
     * Applies only to content rows when the apply mode deletes on target. A table missing from the
     * map sends nothing. A table flagged false gets one Truncate message, carrying source and
     * target names, through sendKafkaMessage; the flag is then set true, so only the first row of
     * that copy triggers it.
     */
    private void sendTruncateRowIfNeeded(DataRow dataRow) throws IOException {
		if (dataRow.getRowType() == Row.ROW_TYPE_CONTENT && applyMode.isDeleteOnTarget()) {
			String tableKey = getTableKey(dataRow.getTableName(), dataRow.getTargetServerID());
			Boolean isTableActive = mapCopyTablesActive.get(tableKey);			
			if (isTableActive != null && !isTableActive) {
				CDCMessage cdcMessage = createCdcMessage(MessageType.Truncate);
				PayloadMetadata payloadMetadata = new PayloadMetadata();
				OmniMetaData omniMetaData = getOmniMetaData();
				TgtTableMap tgtTableMap = omniMetaData.getTgtTableMap(dataRow.getTargetTableMappingID());
				payloadMetadata.setSourceName(tgtTableMap.getSourceTableName());
				payloadMetadata.setTargetName(dataRow.getTableName());
				cdcMessage.getPayload().setMetadata(payloadMetadata);
				sendKafkaMessage(cdcMessage, dataRow);
				mapCopyTablesActive.put(tableKey, true);
			}			
		}     
    }

	/**
	 * Any other row type gives null, and processControlRow then sends nothing for it.
	 */
	private MessageType getRowMessageType(Row row) {
		MessageType messageType = null;
    	if (row instanceof EOFRow) {
    		messageType = MessageType.EOF;
    	} else if (row instanceof ResyncRow) {
    		messageType = MessageType.Sync;
    	} else if (row instanceof EndRequestRow) {
    		messageType = MessageType.EndReplication;
    	} else if (row instanceof BrokenChannelRow) {
    		messageType = MessageType.BrokenChannel;
    	} else if (row instanceof TransHwmRow) {
    		messageType = MessageType.TransHwm;
    	} else if (row instanceof EndSyncCopyRow) {
    		messageType = MessageType.EndSyncCopy;
    	}
		return messageType;
	}

	/**
	 * Each message starts as segment 1 of 1 with an empty Payload; addPayloadToCDCMessage changes
	 * the totals when it splits a payload.
	 */
	private CDCMessage createCdcMessage(MessageType messageType) {
		CDCMessage cdcMessage  = new CDCMessage();
		cdcMessage.setVersion(CDC_MESSAGE_VERSION);
		Header header = new Header();
		cdcMessage.setHeader(header);
		header.setSegmentNumber(1);
		header.setTotalSegments(1);
		header.setPayloadFormat(payLoadFormat);
		header.setMessageType(messageType);
		cdcMessage.setPayload(new Payload());
		return cdcMessage;
	}

	/**
	 * For data rows, adds transaction metadata and the change op, and changes the type of commit
	 * rows to Commit. The Avro format also adds server, job, journal and table-name fields. EOF
	 * rows carry only the target name, and other rows get no payload metadata.
	 */
	private void buildRecordMetadata(CDCMessage cdcMessage, Row row) {
		if (row instanceof DataRow) {
			DataRow dataRow = (DataRow) row;
			Header header = cdcMessage.getHeader();
			if (dataRow.isCommit()) {
				header.setMessageType(MessageType.Commit);
			}
			PayloadMetadata  payloadMetadata = new PayloadMetadata();
			cdcMessage.getPayload().setMetadata(payloadMetadata);      
			TransactionRow transactionInfo = dataRow.getTransactionInfo();
			Transaction transaction = transactionInfo.getTransaction();
			payloadMetadata.setTransCommitSeqno(transactionInfo.getTranCommitSeqNo());
			payloadMetadata.setCommitTimeStamp(transaction.getCommitTimestamp());
			payloadMetadata.setCommitId(transaction.getTranId());
			payloadMetadata.setRowSeq(transactionInfo.getSequence());
			payloadMetadata.setUserId(transaction.getTransactionUserName());
			payloadMetadata.setRowTimeStamp(transactionInfo.getRowTimeStamp());
			payloadMetadata.setChangeOp(getRowOperation(dataRow));
			if (payLoadFormat == PayloadFormat.Avro) {
				OmniMetaData omniMetaData = getOmniMetaData();
				TgtTableMap tgtTableMap = omniMetaData.getTgtTableMap(dataRow.getTargetTableMappingID());
				OmniServer server = omniMetaData.getServer(tgtTableMap.getSrcServerID());
				payloadMetadata.setServerName(server.getServerLabel());
				payloadMetadata.setDbmsType(server.getServerType());
				payloadMetadata.setDbmsVersion(server.getDbmsVersionStr());
				payloadMetadata.setProgramName(transactionInfo.getProgramName());
				payloadMetadata.setJobName(transactionInfo.getJobName());
				payloadMetadata.setJobUser(transactionInfo.getJobUser());
				payloadMetadata.setFileMember(transactionInfo.getFileMember());
				payloadMetadata.setReceiverLibrary(transactionInfo.getRcvrLibrary());
				payloadMetadata.setReceiverName(transactionInfo.getRcvrName());
				payloadMetadata.setJournalSeqno(transactionInfo.getJrnlSeqno());
				payloadMetadata.setSourceName(tgtTableMap.getSourceTableName());
				payloadMetadata.setTargetName(dataRow.getTableName());
			}
		} else if (row instanceof EOFRow){
			EOFRow eofRow = (EOFRow) row;
			PayloadMetadata  payloadMetadata = new PayloadMetadata();
			payloadMetadata.setTargetName(eofRow.getTableName());
			cdcMessage.getPayload().setMetadata(payloadMetadata);
		}
	}
	
	/**
	 * Content rows get an empty op. Insert gives "I", an update before-image "B", any other update
	 * "U", delete "D", and any other op an empty string.
	 */
	private String getRowOperation(DataRow dataRow) {
		String rowOperation = "";
		if (dataRow.getRowType() == Row.ROW_TYPE_CONTENT) {
			return rowOperation;
		}
		switch (dataRow.getRowOperation()) {
			case DataRow.ROWOP_INSERT: rowOperation = "I";
				break;
			case DataRow.ROWOP_UPDATE: if (dataRow.isBeforeValueRow()) {
			                             rowOperation = "B";
			                          } else {
				                    	 rowOperation = "U";
			                          }
							       break;
			case DataRow.ROWOP_DELETE: rowOperation = "D";
							       break;
			default               : rowOperation = "";
						           
		}
		return rowOperation;
	}
	
	/**
	 * The None format sends the row's raw bytes, and Avro sends a record encoded with the cached
	 * schema. Any other format keeps the empty array, giving one message with an empty payload.
	 */
	private List<CDCMessage> buildDataRowPayLoad(CDCMessage cdcMessage, DataRow row) throws IOException {
		byte[] data = new byte[0];
		if (payLoadFormat == PayloadFormat.None) {
		   data = row.toByteArray();
		} else if (payLoadFormat == PayloadFormat.Avro) {
			TgtTableMap tgtTableMap = getOmniMetaData().getTgtTableMap(row.getTargetTableMappingID());
			Schema schema = avroSchemas.get(getTableKey(tgtTableMap.getTargetTableName(), row.getTargetServerID()));
			GenericRecord avroRecord = AvroConverter.createAvroRecord(row,
					tgtTableMap.getTargetTable(), schema, true,	tgtTableMap.isJournallingOn());
			AvroConverter.encodeGenericBlob(avroRecord, outStream);
			data = outStream.toByteArray();
		}
		return addPayloadToCDCMessage(cdcMessage, data);
	}

	/**
	 * Example: 2,000,000 bytes divided by 819,200 is about 2.44, which rounds up to 3 segments:
	 * [0,819200), [819200,1638400) and [1638400,2000000). A payload of exactly 819,200 bytes stays
	 * a single message.
	 */
	public List<CDCMessage> addPayloadToCDCMessage(CDCMessage cdcMessage, byte[] bytes) throws IOException {
		List<CDCMessage> cdcMessageList = new ArrayList<>();
		int totalSize = bytes.length;
		if (totalSize <= SEGMENT_MAX_SIZE) {
			cdcMessage.getPayload().setData(ByteBuffer.wrap(bytes));
			cdcMessageList.add(cdcMessage);
		} else {
			// Split message into multiple messages
			int totalSegments = (int) Math.ceil(totalSize / (double) SEGMENT_MAX_SIZE);
			LOG.logDebug(omniMessages.dataRowPayloadSplit(totalSize, totalSegments));
			int segmentNumber = 1;
			// Set on the template before any copies are made, so every segment carries the total.
			cdcMessage.getHeader().setTotalSegments(totalSegments);
			int fromIndex = 0;
			while (segmentNumber <= totalSegments) {
				int toIndex = Math.min(SEGMENT_MAX_SIZE * segmentNumber, totalSize);
				byte[] byteSegment = Arrays.copyOfRange(bytes, fromIndex, toIndex);
				fromIndex = toIndex;
				// Serialising the template and reading it back gives each segment its own header,
				// so setting its segment number does not change the earlier segments.
				CDCMessage cdcMessageSegment = CDCMessage.fromByteBuffer(cdcMessage.toByteBuffer());
				cdcMessageSegment.getHeader().setSegmentNumber(segmentNumber++);
				cdcMessageSegment.getPayload().setData(ByteBuffer.wrap(byteSegment));
				cdcMessageList.add(cdcMessageSegment);
			}
		}
		return cdcMessageList;
	}

	/**
	 * Null or SQL-null values append nothing. Type 1 values are read as strings: integer and
	 * numeric columns are normalised by DataRow helpers and written unquoted, while others are
	 * written quoted. Type 3 values go through getClobValue under the LOB limit; if that fails,
	 * the failure is logged and the text "null" is written in quotes. Types 2 and 4 use toString
	 * in quotes, and any other type is only logged.
	 */
	private static void appendNormalizeColumnJsonValueForDistributionKey(ColumnValue colValue, Column column, int maxLobSize,
			String tableName, StringBuilder partitionKey) {
		if (colValue != null && !colValue.isNull()) {
			String colName = column.getColumnName().replaceFirst("Message.", "");
			if (colValue.getDataType() == 1) {
				String value =  ((StringColumnValue) colValue).getColumnValueString();
		    	StringBuilder tempPartitionKey = new StringBuilder();
		    	if (column.isInteger()) {
		    		DataRow.appendJsonInteger(tempPartitionKey, value.trim());
		    		partitionKey.append(addJsonField(colName, tempPartitionKey.toString(), true));
		    	} else if (column.isNumber()) {
		    		DataRow.appendJsonFloat(tempPartitionKey, value.trim());
		    		partitionKey.append(addJsonField(colName, tempPartitionKey.toString(), true));
		    	} else {
		    		partitionKey.append(addJsonField(colName, value, false));
		    	}	
			} else if (colValue.getDataType() == 3) {
				String clobValue = null;
				try {
					clobValue = DataRow.getClobValue(column, colValue, maxLobSize, tableName);
				} catch (ApplyInterruptionException e) {
					LOG.logWarning(e.getMessage());
				}  
				partitionKey.append(addJsonField(colName, clobValue, false));
		    } else if (colValue.getDataType() == 2) {
				partitionKey.append(addJsonField(colName, colValue.toString(), false));					
		    } else if (colValue.getDataType() == 4) {
				partitionKey.append(addJsonField(colName, colValue.toString(), false));					
		    } else {
		    	LOG.logWarning("Distributed Key Invalid type: " + colValue.getDataType());
		    }
		}
	}


	/**
	 * Example: ("ID", "42", true) gives "ID":42, and ("NAME", "Bo", false) gives "NAME":"Bo".
	 */
	private static String addJsonField(String colName, String colValue, Boolean isNumeric) {
		  String jsonCol = "\"" +colName + "\":";
	      if (isNumeric) {
	          jsonCol = jsonCol + colValue;
	      } else {
	          jsonCol = jsonCol + "\"" + colValue + "\"";
	      }
	      return jsonCol;
	}
	
	/**
	 * Without the source-name scheme, every row of the server uses the topic's fixed key. With it,
	 * the key is built from the row's distribution-key values, so rows with equal values share a
	 * partition.
	 */
	private String buildDataOnlyPartitionKey(TopicInfo topicInfo, DataRow dataRow) {
		String partitionKey = topicInfo.partitionKey;
		if (isDistKeysWithSourceNamePartitionScheme) {
			partitionKey = getDataOnlyPartitionKey(dataRow);
		}
		return partitionKey;
	}
	
	private String getDataOnlyPartitionKey(DataRow dataRow) {
		TgtTableMap tgtTableMap = getOmniMetaData().getTgtTableMap(dataRow.getTargetTableMappingID());
		return getPartitionKeyInJson(Arrays.asList(tgtTableMap.getDistKeyColumns()),
				tgtTableMap.getSourceTable().getFullyQualifiedTablename(), tgtTableMap.getTargetTable().getTableName(),
				tgtTableMap.getTargetTable().getMaxLobSize(), dataRow);
	}

    /**
     * Example: with source LIB.T and key columns ID=5 (integer) and NAME=Ann, the result is
     * {"sv_sending_table":"LIB.T","keys":{"ID":5,"NAME":"Ann"}}. A comma is appended after every
     * column, and the substring removes the last one.
     */
    public static String getPartitionKeyInJson(List<Column> distKeysCols, String sourceTableName, String targetTableName, int maxLobSize, DataRow dataRow) {
		String jsonPartitionKey = "{" + "\"sv_sending_table\":\"" + sourceTableName+"\"";
		StringBuilder partitionKey = new StringBuilder(",\"keys\":{");
		for (Column keyColumn : distKeysCols) {
			int colOrdinal = keyColumn.getColumnOrdinal();
			ColumnValue colValue = dataRow.getColumnValueWithOldImageForUpdate(colOrdinal);
			appendNormalizeColumnJsonValueForDistributionKey(colValue, keyColumn, maxLobSize, targetTableName, partitionKey);
			partitionKey.append(",");
		}
		jsonPartitionKey += partitionKey.substring(0, partitionKey.length() - 1);
		jsonPartitionKey += "}}";
		return jsonPartitionKey;
	}
    
    /**
     * Any failure while describing the topic falls back to the configured count.
     */
    private int getNumPartitionsForTopic(String topicName, AdminClient adminClient, int numPartitionsFromConfig) {
    	int numPartitions;
    	try {
			Map<String, TopicDescription> topicsMap = adminClient.describeTopics(
					Collections.singletonList(topicName)).allTopicNames().get();
    		numPartitions = topicsMap.get(topicName).partitions().size();
    	} catch(Exception e) {
    		numPartitions = numPartitionsFromConfig;
    	}
    	return numPartitions;
    }
    
    @Override
	public void destroy() {
    	// Closing the Kafka producer waits for pending sends to complete. Setting the field to
    	// null makes a second destroy skip the close.
    	super.destroy();
    	if (kafkaProducer != null) { 
    		kafkaProducer.close();
    		kafkaProducer = null;
    	}
    	try {
			outStream.close();
		} catch (IOException e) {
			LOG.logWarning(e.getMessage());
		}
    	LOG.logDebug(omniMessages.kakfaProducerDestroyed());
    	LOG.logInfo(omniMessages.kafkaStagingWriterDestroyed());
	}
    
	/**
	 * A protected factory, so a subclass can supply another Producer implementation.
	 */
	protected Producer<String, ByteBuffer> createKafkaProducer(Properties props) {
		return new KafkaProducer<String, ByteBuffer>(props);
	}
    
	/**
	 * Example: ("ORDERS", 7) gives "ORDERS=7".
	 */
	private String getTableKey(String tgtTableName, int serverId) {
		return tgtTableName + "=" + serverId;
	}

	/**
	 * Runs on the producer's I/O thread. It reads sessionId and resyncRowID from the outer
	 * instance when the callback fires, not when the record was sent. Send failures are only
	 * logged and dispatch no feedback.
	 */
	private class CommitProcessor implements Callback {
		
		private final DataRow dataRow;
		
		public CommitProcessor(DataRow commitRow) {
			this.dataRow = commitRow;
		}
		
		@Override
		public void onCompletion(RecordMetadata metadata, Exception exception) {
			if (exception == null) {
				if (dataRow.isCommit()) {
					Transaction trans = dataRow.getTransactionInfo().getTransaction();
		    		int tgtSvrId = dataRow.getTargetServerID();
		    		int reqId    = request.getRequestNumber();
					TranFeedbackMessage msg = new TranFeedbackMessage(trans,
								trans.getDbid(), tgtSvrId, reqId, sessionId,
								resyncRowID, true);
					omniMessageCenter.dispatch(msg);
				}
			} else {
				LOG.logError(exception.getMessage());
			}
			
		}		
	}
	
	/**
	 * Callback for schema messages; it logs the outcome of each send.
	 */
	private void notifyKafkaMessageStatus(RecordMetadata metadata, Exception exception) {
		if (exception != null) {
			LOG.error("Error writing to topic: " + metadata.topic() + " Message: " + exception.getMessage());
		} else {
			LOG.info("Message successfully written to topic " + metadata.topic() + " at: " + metadata.timestamp());
		}
	}

}
