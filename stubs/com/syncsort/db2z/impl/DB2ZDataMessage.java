/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.DataMessage;
import com.syncsort.dmx.connector.Record;

import java.util.Iterator;
import java.util.List;

/** A change (record message: insert "I", update "U" or delete "D") or a commit from the publisher. */
public class DB2ZDataMessage implements DataMessage {

    private final char m_kind;
    private final String m_objectName;
    private final String m_authenticationId;
    private final String m_transactionDateTime;
    private final String m_commitLsnHex;
    private final String m_lsnHex;
    private final List<Record> m_records;

    /** kind: 'I', 'U', 'D' for record messages, 'C' for a commit. */
    public DB2ZDataMessage(char kind, String objectName, String authenticationId, String transactionDateTime,
            String commitLsnHex, String lsnHex, List<Record> records) {
        m_kind = kind;
        m_objectName = objectName;
        m_authenticationId = authenticationId;
        m_transactionDateTime = transactionDateTime;
        m_commitLsnHex = commitLsnHex;
        m_lsnHex = lsnHex;
        m_records = records;
    }

    public boolean isRecordMessage() {
        return m_kind == 'I' || m_kind == 'U' || m_kind == 'D';
    }

    public boolean isCommitMessage() {
        return m_kind == 'C';
    }

    public boolean isDB2ZOSMessage() {
        return true;
    }

    public boolean isInsertRecordMessage() {
        return m_kind == 'I';
    }

    public boolean isDeleteRecordMessage() {
        return m_kind == 'D';
    }

    /** For an update the first record is the before image ("B"), the second the after image ("A"). */
    public String getRecordActionIndicator(boolean firstRecord) {
        if (m_kind == 'U') {
            return firstRecord ? "B" : "A";
        }
        return String.valueOf(m_kind);
    }

    public String getObjectName() {
        return m_objectName;
    }

    public String getAuthenticaionId() {
        return m_authenticationId;
    }

    public String getTransactionDateTime() {
        return m_transactionDateTime;
    }

    public String getCommitLogSequenceNumberInHex() {
        return m_commitLsnHex;
    }

    public String getLogSequenceNumberInHex() {
        return m_lsnHex;
    }

    public Iterator<Record> getRecords() {
        return m_records.iterator();
    }
}
