/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.OutputChannel;
import com.syncsort.dmx.connector.Record;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** An output channel that takes batches of change records for a set of tables. */
public interface InternalOutputChannel extends OutputChannel {

    int initializeIO(List<InternalTableMetadata> tables, List<ConnectorMessage> messages);

    void updateIOProperties(Properties properties);

    void registerEvent(CDCCloudOutputChannelListener listener);

    /** Writes a batch and fills completionStatus with its outcome (ReturnCode "0" on success). */
    int writeRecordsWait(List<Record> records, ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus,
            List<ConnectorMessage> messages);

    int beginDataProcessingForTable(String tableName, List<ConnectorMessage> messages);

    int endDataProcessingForTable(String tableName, ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus,
            List<ConnectorMessage> messages);
}
