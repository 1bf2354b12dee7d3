/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 *
 * The cloud-warehouse connector (Snowflake behind the maker's ETL engine) cannot be had. This
 * stand-in stages what it is given: the text of every record of a table is appended as a line to
 * <staging dir>/<table>.csv, where the staging dir is "connect.etl.snowflake.staging.path" or else
 * "connect.cdc.working.dir" of the connection properties. Listeners get the applied events.
 */
package com.syncsort.dmx.connector.util;

import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.Connector;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.InputChannel;
import com.syncsort.dmx.connector.OutputChannel;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.internal.CDCCloudOutputChannelListener;
import com.syncsort.dmx.connector.internal.ConnectorEventArgumentImpl;
import com.syncsort.dmx.connector.internal.ConnectorEventArgumentType;
import com.syncsort.dmx.connector.internal.InternalCDCCompletionInfo;
import com.syncsort.dmx.connector.internal.InternalConnection;
import com.syncsort.dmx.connector.internal.InternalOutputChannel;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectorLoader {

    private static final int SUCCESS = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
    private static final int FAILURE = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();

    public static Connector loadConnector(ConnectorType type) {
        switch (type) {
            case CLOUDDW:
                return new StagingConnector();
            default:
                throw new IllegalArgumentException("No connector for " + type);
        }
    }

    static class StagingConnector implements Connector {
        public Connection getConnection(Properties properties, List<ConnectorMessage> messages) {
            String dir = properties.getProperty("connect.etl.snowflake.staging.path",
                    properties.getProperty("connect.cdc.working.dir"));
            if (dir == null || dir.isEmpty()) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "No staging directory set"));
                return null;
            }
            File stagingDir = new File(dir);
            if (!stagingDir.isDirectory() && !stagingDir.mkdirs()) {
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "Cannot create " + dir));
                return null;
            }
            return new StagingConnection(stagingDir);
        }
    }

    static class StagingConnection implements InternalConnection {
        private final File m_dir;

        StagingConnection(File dir) {
            m_dir = dir;
        }

        public OutputChannel createOutputChannel(ObjectIdentifierType type, String objectName, String objectLabel,
                List<ConnectorMessage> messages) {
            return new StagingOutputChannel(m_dir);
        }

        public OutputChannel createOutputChannel(ObjectIdentifierType type, String objectName, List<ConnectorMessage> messages) {
            return new StagingOutputChannel(m_dir);
        }

        public InputChannel createInputChannel(ObjectIdentifierType type, String objectName, List<ConnectorMessage> messages) {
            messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "Staging connection cannot be read"));
            return null;
        }

        public int listObjects(Map<String, String> objects, List<ConnectorMessage> messages) {
            File[] files = m_dir.listFiles((d, n) -> n.endsWith(".csv"));
            if (files != null) {
                for (File f : files) {
                    String name = f.getName().substring(0, f.getName().length() - 4);
                    objects.put(name, name);
                }
            }
            return SUCCESS;
        }

        public int closeConnection(List<ConnectorMessage> messages) {
            return SUCCESS;
        }
    }

    static class StagingOutputChannel implements InternalOutputChannel {
        private final File m_dir;
        private final Properties m_ioProperties = new Properties();
        private final List<CDCCloudOutputChannelListener> m_listeners = new ArrayList<>();
        private final Set<String> m_tables = new HashSet<>();

        StagingOutputChannel(File dir) {
            m_dir = dir;
        }

        public int initializeIO(List<InternalTableMetadata> tables, List<ConnectorMessage> messages) {
            for (InternalTableMetadata t : tables) {
                m_tables.add(t.getTableName());
            }
            return SUCCESS;
        }

        public void updateIOProperties(Properties properties) {
            m_ioProperties.putAll(properties);
        }

        public void registerEvent(CDCCloudOutputChannelListener listener) {
            m_listeners.add(listener);
        }

        public int writeRecord(Record record, List<ConnectorMessage> messages) {
            List<Record> one = new ArrayList<>();
            one.add(record);
            return writeRecordsWait(one, new ConcurrentHashMap<>(), messages);
        }

        /** Fields of a record: table name, operation, transaction id, data size (8 bytes), record text (staged as is). */
        public synchronized int writeRecordsWait(List<Record> records,
                ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus, List<ConnectorMessage> messages) {
            long bytes = 0;
            Set<String> transactions = new HashSet<>();
            try {
                for (Record record : records) {
                    List<byte[]> values = new ArrayList<>();
                    for (Iterator<Field> it = record.getFields(messages); it.hasNext();) {
                        values.add(it.next().getField().getBytes());
                    }
                    String table = new String(values.get(0), StandardCharsets.UTF_8);
                    transactions.add(new String(values.get(2), StandardCharsets.UTF_8));
                    bytes += ByteBuffer.wrap(values.get(3)).getLong();
                    byte[] text = values.get(4);
                    try (OutputStream out = new FileOutputStream(new File(m_dir, table + ".csv"), true)) {
                        out.write(text);
                        if (text.length == 0 || text[text.length - 1] != '\n') {
                            out.write('\n');
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                completionStatus.put(InternalCDCCompletionInfo.ExceptionErrorMessage, String.valueOf(e));
                completionStatus.put(InternalCDCCompletionInfo.ReturnCode, Integer.toString(FAILURE));
                messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, String.valueOf(e)));
                ConnectorEventArgumentImpl arg = new ConnectorEventArgumentImpl()
                        .put(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_MESSAGES, messages);
                for (CDCCloudOutputChannelListener l : m_listeners) {
                    l.OnAppliedError(arg);
                }
                return FAILURE;
            }
            completionStatus.put(InternalCDCCompletionInfo.ReturnCode, Integer.toString(SUCCESS));
            ConnectorEventArgumentImpl arg = new ConnectorEventArgumentImpl()
                    .put(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_SOURCE_DATA_SIZE, bytes)
                    .put(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_RECORDS, (long) records.size())
                    .put(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_TRANSACTIONS, (long) transactions.size());
            for (CDCCloudOutputChannelListener l : m_listeners) {
                l.OnAppliedData(arg);
            }
            return SUCCESS;
        }

        public int beginDataProcessingForTable(String tableName, List<ConnectorMessage> messages) {
            m_tables.add(tableName);
            return SUCCESS;
        }

        public int endDataProcessingForTable(String tableName,
                ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus, List<ConnectorMessage> messages) {
            completionStatus.put(InternalCDCCompletionInfo.ReturnCode, Integer.toString(SUCCESS));
            return SUCCESS;
        }

        public int close(List<ConnectorMessage> messages) {
            return SUCCESS;
        }
    }
}
