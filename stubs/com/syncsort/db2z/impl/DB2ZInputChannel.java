/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.DataMessage;
import com.syncsort.dmx.connector.FieldProperties;
import com.syncsort.dmx.connector.InputChannel;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DB2ZInputChannel implements InputChannel {

    private static final int SUCCESS = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
    private static final int FAILURE = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();

    private final String m_publisherUrl;
    private final LinkedBlockingQueue<DB2ZDataMessage> m_queue = new LinkedBlockingQueue<>();
    private final List<DB2ZDataMessage> m_acknowledged = new ArrayList<>();
    private boolean m_open = false;

    DB2ZInputChannel(String publisherUrl) {
        m_publisherUrl = publisherUrl;
    }

    public int getFields(List<FieldProperties> fields, List<ConnectorMessage> messages) {
        return SUCCESS;
    }

    public int initializeIO(List<String> fieldNames, Properties ioProperties, List<ConnectorMessage> messages) {
        m_open = true;
        messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.INFORMATIONAL,
                "Input channel open on " + m_publisherUrl));
        return SUCCESS;
    }

    /** Takes up to max queued messages, waiting at most a second for the first. */
    public int receiveMessages(List<DataMessage> received, int max, List<ConnectorMessage> messages) {
        if (!m_open) {
            messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "Input channel not initialized"));
            return FAILURE;
        }
        try {
            DB2ZDataMessage first = m_queue.poll(1, TimeUnit.SECONDS);
            if (first != null) {
                received.add(first);
                List<DB2ZDataMessage> more = new ArrayList<>();
                m_queue.drainTo(more, max - 1);
                received.addAll(more);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return SUCCESS;
    }

    public int acknowledgeMessage(DB2ZDataMessage message, List<ConnectorMessage> messages) {
        m_acknowledged.add(message);
        return SUCCESS;
    }

    public int sendSoftKeepAliveCDCMessage(List<ConnectorMessage> messages) {
        return m_open ? SUCCESS : FAILURE;
    }

    public int close(List<ConnectorMessage> messages) {
        m_open = false;
        return SUCCESS;
    }
}
