/*
 * Records the result of creating one Kafka topic. The topic name and message are set by the
 * caller, and a failure is marked through setSuccess(false).
 */
package norrabex.metadata.model;

/**
 * Outcome of creating one Kafka topic. A topic counts as created until setSuccess(false).
 */
public class CreateTopicMessage {
    private String topicName;
    private boolean success = true;
    private String message;

    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
