package norrabex.oe.support;

/**
 * How records are distributed over partitions.
 * The choice depends on a specific performance requirements and the desire to maintain deterministic ordering of records.
 */
public enum KafkaPartitionScheme {

    /**
     * All records from source table will be sent to the same partition keeping insert/update/delete ordering.
     */
    KAFKA_PARTITION_SCHEME_SOURCE_NAME,

    /**
     * Records are distributed between partitions in round-robin manner. Suitable in case when insert/update/delete
     * ordering is not important and it is sufficient to declare that all insert and updates will be inserted into
     * target system independently of their order.
     */
    KAFKA_PARTITION_SCHEME_ROUND_ROBIN,

    /**
     * Records with the same key value are send to the same partition.
     */
    KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY,

    /**
     * Records with the same key values are send to the same partition. Records are redistributed between partitions
     * in round-robin manner on UPDATE.
     */
    KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY_SOURCE_NAME
}
