/*
 * Immutable result of one mapping check. All three fields are fixed by a constructor, and the
 * two-argument form delegates to the full one.
 */
package norrabex.metadata.generator.mapping;

/**
 * Result of checking one source to target column mapping: its severity, the message to show and
 * the kind of issue (DEFAULT when none is given).
 */
public class MappingValidationResult {
    /**
     * There are getters for type and message only, so errorCode is not readable from outside.
     */
    private final ValidationValue type;
    private final String message;
    private final ErrorCode errorCode;

    public MappingValidationResult(ValidationValue type, String message) {
        this(type, message, ErrorCode.DEFAULT);
    }

    public MappingValidationResult(ValidationValue type, String message, ErrorCode errorCode) {
        this.type = type;
        this.message = message;
        this.errorCode = errorCode;
    }

    public ValidationValue getType() { return type; }
    public String getMessage() { return message; }
}
