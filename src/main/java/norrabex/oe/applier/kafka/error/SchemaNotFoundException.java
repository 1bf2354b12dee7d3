package norrabex.oe.applier.kafka.error;

/**
 * The schema a record needs is not in the schema registry.
 */
public class SchemaNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;
}
