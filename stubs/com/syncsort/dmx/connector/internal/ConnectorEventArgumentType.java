/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

/** Keys of the values an event argument carries. */
public enum ConnectorEventArgumentType {
    CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_SOURCE_DATA_SIZE,
    CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_RECORDS,
    CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_TRANSACTIONS,
    CONNECTOR_EVENT_ARGUMENT_TYPE_MESSAGES
}
