/*
 * A JSON-filled bean holding the name, partition count and optional replication factor of one
 * topic.
 */
package norrabex.metadata.model;

/**
 * A Kafka topic to create, as read from JSON.
 */
public class KafkaTopicConfiguration {
    private String name;
    private int partitions;
    /**
     * Partitions is a primitive int and becomes 0 when absent, while the replication factor is an
     * Integer that stays null, so a missing value can be told apart from a set one.
     */
    private Integer replicationFactor;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getPartitions() { return partitions; }
    public void setPartitions(int partitions) { this.partitions = partitions; }

    public Integer getReplicationFactor() { return replicationFactor; }
    public void setReplicationFactor(Integer replicationFactor) { this.replicationFactor = replicationFactor; }
}
