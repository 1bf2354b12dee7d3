package norrabex.oe.applier.kafka;

import org.apache.avro.Schema;

/**
 * A schema of a Confluent Schema Registry, with the registry id of its version.
 */
public class RecordSchemaConfluent extends RecordSchema {

    private final long mSchemaId;

    public RecordSchemaConfluent(Schema schema, long schemaId, String fieldPrefix, boolean isKey) {
        super(schema, fieldPrefix, isKey);
        mSchemaId = schemaId;
    }

    public long getSchemaId() {
        return mSchemaId;
    }
}
