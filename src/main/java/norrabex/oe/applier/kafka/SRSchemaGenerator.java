package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.FieldProperties;

import java.util.ArrayList;

import norrabex.gdbc.SRSchemaConfiguration;

/**
 * Builds the Avro schema text registered for a schema configuration: a record named after the
 * subject (characters Avro does not allow in names become '_').
 */
public class SRSchemaGenerator {

    public String getSchemaString(SRSchemaConfiguration schemaConfig) {
        String name = schemaConfig.getSubject().replaceAll("[^A-Za-z0-9_]", "_");
        if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
            name = "_" + name;
        }
        return AvroSchemaProcessor.buildSchema(name, new ArrayList<FieldProperties>());
    }
}
