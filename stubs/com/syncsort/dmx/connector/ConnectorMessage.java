/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

/** A message a connector call leaves for its caller. */
public class ConnectorMessage {

    public enum MessageSeverity { INFORMATIONAL, WARNING, ERROR }

    public MessageSeverity severity;
    public String message;

    public ConnectorMessage(MessageSeverity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public MessageSeverity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return severity + ": " + message;
    }
}
