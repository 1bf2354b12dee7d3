package norrabex.oe.applier.kafka.error;

/**
 * The schema registry holds a schema of a type the applier cannot write.
 */
public class UnsupportedSchemaTypeException extends Exception {

    private static final long serialVersionUID = 1L;
}
