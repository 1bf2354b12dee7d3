/*
 * Drives one topic's connector output channel through a fixed order. acquireOutputChannel gets the
 * channel from the helper, initialize sets the producer properties and declares the topic's fields
 * once, the write methods send records, and close releases the channel. After close,
 * acquireOutputChannel and initialize must run again before any further writes.
 */
package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.internal.InternalColumnMetadata;
import com.syncsort.dmx.connector.internal.InternalOutputChannel;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.support.KafkaConnectorHelper;

/**
 * Wraps the connector output channel of one Kafka topic (the Kafka twin of
 * CloudDWOutputChannelWrapper). acquireOutputChannel must run before any other call except close.
 */
public class KafkaOutputChannelWrapper {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaOutputChannelWrapper.class);

    /**
     * The connector's success code is read once; every status is compared with it.
     */
    private static final int SUCCESS = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();

    private InternalOutputChannel m_outputChannel;
    private String m_sTopic;
    /**
     * Guards initialize from running twice. Close resets it so that a newly acquired channel can
     * be initialized.
     */
    private boolean isInitialized = false;

    public void acquireOutputChannel(String sTopic, KafkaConnectorHelper kafkaConnectorHelper,
            List<ConnectorMessage> connectorMessages) throws Exception {
        m_sTopic = sTopic;
        m_outputChannel = kafkaConnectorHelper.getOutputChannel(sTopic, connectorMessages);
        // A null channel is turned into an exception whose text includes the messages the helper
        // collected.
        if (m_outputChannel == null) {
            throw new Exception("No output channel for topic " + sTopic + ": " + connectorMessages);
        }
    }

    /**
     * Hands the producer properties to the channel and opens it for the topic, whose fields are the
     * table's mapped target fields. Runs once.
     */
    public void initialize(CSVTargetFileProperties tgtTable, KafkaConnectorHelper kafkaConnectorHelper,
            Properties streamProperties, List<ConnectorMessage> connectorMessages) throws Exception {
        if (isInitialized) {
            return;
        }
        // The properties must reach the channel before initializeIO opens it.
        m_outputChannel.updateIOProperties(streamProperties);
        List<InternalColumnMetadata> columns = new ArrayList<InternalColumnMetadata>();
        for (String fieldName : kafkaConnectorHelper.getMappedTargetFieldNames(tgtTable)) {
            // Every mapped field is declared as VARCHAR, whatever its type at the source, with the
            // same fixed remaining arguments.
            columns.add(new InternalColumnMetadata(fieldName, "VARCHAR", Types.VARCHAR, 0, 0, 0, true, false, false,
                    false, false, false));
        }
        int status = m_outputChannel.initializeIO(
                Collections.singletonList(new InternalTableMetadata(m_sTopic, columns)), connectorMessages);
        if (status != SUCCESS) {
            throw new Exception("Output channel for topic " + m_sTopic + " not initialized: " + connectorMessages);
        }
        // The flag is set only after a successful status, so a failed initialize can be retried.
        isInitialized = true;
    }

    /**
     * Returns the raw connector status without checking it, and adds messages to the caller's
     * list.
     */
    public int writeRecord(Record record, List<ConnectorMessage> connectorMessages) {
        return m_outputChannel.writeRecord(record, connectorMessages);
    }

    /**
     * Writes the records one by one. For each, returnCodes gets the 1-based number (counted on from
     * startIndex) mapped to whether it was written; a rejected record also gets an exception under
     * that number and its messages in rejectRecordInfo.
     */
    public void writeRecords(List<Record> records, HashMap<Long, List<ConnectorMessage>> rejectRecordInfo,
            HashMap<String, Exception> exceptions, ConcurrentHashMap<String, Boolean> returnCodes, long startIndex,
            List<ConnectorMessage> connectorMessages) {
        // Numbers continue after startIndex: with startIndex 10 and three records, the keys are
        // 11, 12 and 13. They are Long keys in rejectRecordInfo and String keys in the other two
        // maps.
        long recordNumber = startIndex;
        for (Record record : records) {
            recordNumber++;
            // Each record gets its own message list, so a rejection keeps only that record's
            // messages. All of them are then appended to the shared list.
            List<ConnectorMessage> recordMessages = new ArrayList<ConnectorMessage>();
            int status = m_outputChannel.writeRecord(record, recordMessages);
            String sKey = Long.toString(recordNumber);
            // A failed record does not stop the loop; the remaining records are still written.
            returnCodes.put(sKey, status == SUCCESS);
            if (status != SUCCESS) {
                rejectRecordInfo.put(recordNumber, recordMessages);
                exceptions.put(sKey, new Exception("Record " + recordNumber + " rejected by topic " + m_sTopic
                        + ": " + recordMessages));
            }
            connectorMessages.addAll(recordMessages);
        }
    }

    public void close(List<ConnectorMessage> connectorMessages) throws Exception {
        // Does nothing when no channel is held, so a second close or a close before acquire has no
        // effect.
        if (m_outputChannel != null) {
            m_outputChannel.close(connectorMessages);
            m_outputChannel = null;
            isInitialized = false;
        }
    }
}
