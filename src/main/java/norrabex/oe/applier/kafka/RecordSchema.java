package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.FieldProperties;

import java.util.List;

import org.apache.avro.Schema;

/**
 * An Avro schema read from a schema registry, seen as the list of connector fields it describes.
 * Field names carry the key or value prefix.
 */
public abstract class RecordSchema {

    protected final Schema mSchema;
    protected final String mFieldPrefix;
    protected final boolean mIsKey;

    protected RecordSchema(Schema schema, String fieldPrefix, boolean isKey) {
        mSchema = schema;
        mFieldPrefix = fieldPrefix;
        mIsKey = isKey;
    }

    /**
     * Adds the schema's fields to fields. Schemas with nested types are flattened; problems are
     * left in messages.
     */
    public void getSchemaFields(List<FieldProperties> fields, List<ConnectorMessage> messages) {
        AvroSchemaProcessor processor = new AvroSchemaProcessor(mSchema, mIsKey, mFieldPrefix);
        if (AvroSchemaProcessor.hasComplexTypes(mSchema)) {
            processor.getSchemaFieldsWithComplexTypes(fields, messages);
        } else {
            processor.getSchemaFields(fields, messages);
        }
    }
}
