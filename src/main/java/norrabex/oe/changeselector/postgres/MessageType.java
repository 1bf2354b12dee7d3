package norrabex.oe.changeselector.postgres;

/** Logical Replication message types in {@code pgoutput} encoding */
public enum MessageType {
    RELATION,  // Relation metadata (id, schema, table, columns),
    BEGIN, // Start of transaction,
    COMMIT, // Commit of a transaction,
    INSERT, // New row in table defined by {@code RELATION} id,
    UPDATE, // Update row in table defined by {@code RELATION} id,
    DELETE, // Delete row in table defined by {@code RELATION} id,
    TYPE, // Data Type,
    ORIGIN, // Origin of the data,
    TRUNCATE; // Truncate statement,

    /**
     * Maps the pgoutput tag byte to its message type. An unknown tag throws, so the caller never
     * reads the rest of the message with the wrong layout.
     */
    public static MessageType forType(char type) {
        return switch (type) {
            case 'R' -> RELATION;
            case 'B' -> BEGIN;
            case 'C' -> COMMIT;
            case 'I' -> INSERT;
            case 'U' -> UPDATE;
            case 'D' -> DELETE;
            case 'Y' -> TYPE;
            case 'O' -> ORIGIN;
            case 'T' -> TRUNCATE;
            default -> throw new IllegalArgumentException("Unsupported message type: " + type);
        };
    }

    /**
     * Reverse of forType. The switch has no default, so a new constant fails to compile until it
     * gets a case here, and it also needs a matching case in forType.
     */
    public static char forChar(MessageType type) {
        return switch (type) {
            case RELATION -> 'R';
            case BEGIN -> 'B';
            case COMMIT -> 'C';
            case INSERT -> 'I';
            case UPDATE -> 'U';
            case DELETE -> 'D';
            case TYPE -> 'Y';
            case ORIGIN -> 'O';
            case TRUNCATE -> 'T';
        };
    }
}
