package norrabex.oe.applier.kafka.error;

/**
 * A row value could not be converted to its Avro form.
 */
public class AvroConversionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AvroConversionException(Throwable cause) {
        super(cause);
    }
}
