package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;

import java.util.ArrayList;

import norrabex.oe.applier.streamDB.ShareFieldImpl;
import norrabex.oe.applier.streamDB.ShareRecordImpl;

/**
 * Builds the connector record of one Kafka message: the key field, then the message field. A null
 * key or message gives a null field.
 */
public class KafkaRecordFactory {

    private KafkaRecordFactory() {
    }

    public static Record buildRecord(byte[] key, byte[] message) {
        ArrayList<Field> fields = new ArrayList<Field>(2);
        fields.add(key == null ? new ShareFieldImpl(new byte[0], true) : new ShareFieldImpl(key));
        fields.add(message == null ? new ShareFieldImpl(new byte[0], true) : new ShareFieldImpl(message));
        return new ShareRecordImpl(fields);
    }
}
